/*
 * Adapts a Swing HTML style sheet to the current look and feel. Every font is scaled by the ratio
 * of the UIManager "Table.font" size to the style sheet's default font size. Pure black foreground
 * or background is replaced with the "Table.foreground" and "Table.background" colors. The ratio
 * and the colors are computed once in the constructor, and scaled fonts are cached per original
 * font.
 */
package gov.va.med.hds.cd.spectrum.dhtml;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.StyleSheet;

public class CustomizedStyleSheet extends StyleSheet{

 private float fontRatio = 1.0f; // the ratio between the current font height and an internal default
  /* cache of scaled fonts: [original font]->[scaled font] */
  private Map fontMap = new Hashtable();

  private Color foreground;
  private Color background;

  public CustomizedStyleSheet() {
    setupColors();
    calcFontRatio();
  }

   private void setupColors(){
     foreground = UIManager.getColor("Table.foreground");
     background = UIManager.getColor("Table.background");
  }

  /**
   * With a default size of 12 and a table font of 15, the ratio is 15/12 = 1.25, so a 16-point
   * font becomes 20 points.
   */
  private void calcFontRatio() {
    AttributeSet attrs = new SimpleAttributeSet();
    Font defaultStyleSheetFont = super.getFont(attrs);
    float defaultSize = defaultStyleSheetFont.getSize2D();
    Font desiredFont = UIManager.getFont("Table.font");
    fontRatio = desiredFont.getSize2D() / defaultSize;
  }

  /**
   * @param a a set of attributes
   * @return a font
   */
  public Font getFont(AttributeSet a) {
    Font result = super.getFont(a);
    // An exact ratio of 1 returns the base font unchanged and bypasses the cache.
    if (fontRatio == 1.0) {
      return result;
    }
    return scaleFont(result);
  }

  /**
   * @param f a font
   * @return a font
   */
  private Font scaleFont(Font f) {
    // The cache is keyed by Font equality, so equal fonts share one scaled instance.
    Font result = (Font) fontMap.get(f);
    if (result == null) {
      float size = f.getSize2D() * fontRatio;
      result = f.deriveFont(size);
      fontMap.put(f, result);
    }
    return result;
  }

  public Color getForeground(final AttributeSet a){
    Color result = super.getForeground(a);
    // Only exact black is swapped, which includes text a document styles black on purpose.
    if(Color.black.equals(result)) {
      result = foreground;
    }
    return result;
  }

  public Color getBackground(final AttributeSet a){
    Color result = super.getBackground(a);
    if(Color.black.equals(result)) {
      result = background;
    }
    return result;
  }
}
