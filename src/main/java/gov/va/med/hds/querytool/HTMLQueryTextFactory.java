/*
 * Renders a query's constraints into an HTML selection model. updateText clears the model and
 * rebuilds the whole text inside an HTML body styled with the look-and-feel label font and the
 * table foreground and background colours. It then walks the constraints, emitting each value as
 * plain text or as a selectable object. Values that share an ID with the value before them stay on
 * one line, separated by a space, and a change of ID starts a new line.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.spectrum.linkpanel.HTML;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.UIManager;

public class HTMLQueryTextFactory
{
	/* Public */
	static public void updateText(IHTMLSelectionModel model, IQuery q)
	{
		StringBuffer html = new StringBuffer();
		// The model is flagged as changing before it is cleared and refilled, and
		// setChanging(false) at the end closes that bracket, so the full rebuild happens between
		// the two calls.
		model.setChanging(true);
		model.clear();
		
		Font textFont = UIManager.getFont("Label.font");
		
		model.addHTMLText("<html><header></header><body STYLE=\"font-family:"+
			textFont.getFontName()+";"+
			"font-size:"+textFont.getSize()+";"+
			"color:"+getForegroundHexColor()+";"+
			"background-color:"+getBackgroundHexColor()+";"+
			"\">"+
			html.toString());
			
		if(q != null) {
			getConstraintFullHTML(model,q);
		} else {
			model.addHTMLText("No query selected.");
		}
		model.addHTMLText("<br></body></html>");
		model.setChanging(false);
	}

	
	/* Internal */
	static private String getForegroundHexColor()
	{
		Color systemColor = UIManager.getColor("Table.foreground");
		// Masking drops the alpha byte, and OR-ing in 0x1000000 forces a seven-digit hex string
		// whose leading 1 substring(1) removes, which zero-pads to six digits: RGB 0x00000A gives
		// "100000a", then "#00000a".
		int rgb = 0x1000000|(systemColor.getRGB() & 0x00ffffff);
		return("#"+Integer.toHexString(rgb).substring(1));
	}

	static private String getBackgroundHexColor()
	{
		Color systemColor = UIManager.getColor("Table.background");
		int rgb = 0x1000000|(systemColor.getRGB() & 0x00ffffff);
		return("#"+Integer.toHexString(rgb).substring(1));
	}
	
	static private void getConstraintFullHTML(IHTMLSelectionModel model, IQuery q)
	{
		Object priorTag = null;
		boolean first = true;
		// The first flag keeps a line break from appearing before the first value; priorTag starts
		// null, so the first item always takes the new-group branch. IDs A, A, B produce A, space,
		// A, break, B.
		for(Iterator i = q.getConstraints().iterator(); i.hasNext(); ) {
			IValue item = (IValue)i.next();
			if(!item.getID().equals(priorTag))
			{
				if(first){
					first = false;
				} else {
					model.addHTMLText("<br>");
				}
			} else {
				model.addHTMLText(HTML.spaces(1));
			}
			getValueFullHTML(model,item);
			priorTag = item.getID();
		}
	}

	static private void getValueFullHTML(IHTMLSelectionModel model, IValue v)
	{
		String spacing = null;
		String result1 = new String();
		String result2 = new String();
		String style  = null;
		
		String tag = v.getID();
		// IDs whose third and fourth characters are "00" are not indented, and all others get
		// INDENT spaces. "ab00" has no indent; "ab10" is indented. The length check guarantees
		// substring(2,4) has four characters to read.
		if((tag.length() > 3) && tag.substring(2,4).equals("00"))
		{
			spacing = "";
		} else {
			spacing = HTML.spaces(INDENT);
		}

		if((v.getDisplayText() != null)  && (v.getDisplayText().length() > 0)) {
			result1 += HTML.encode(v.getDisplayText());
		}

		// Default text becomes the second part. It is purple when the value already holds values
		// and blue otherwise, and a space separates it from any display text.
		if((v.getDefaultDisplayText() != null) && (v.getDefaultDisplayText().length() > 0)) {
			if(result1.length() > 0) {
				result1 += HTML.spaces(1);
			}
			result2 += v.getDefaultDisplayText();
			if((v.getValues() != null) && (v.getValues().size() > 0)) {
				style = "style=\"color: #800080\"";
			} else {
				style = "style=\"color: #0000FF\"";
			}
		}

		if(result1.length() > 0) {
			model.addHTMLText(spacing+result1);
			// Clearing spacing after the first part is emitted means the indent appears once per
			// value, not before both parts.
			spacing = "";
		}
		if(result2.length() > 0)
		{
			// Read-only values are plain text, escaped here; others become selectable objects
			// carrying the style, which escape their own text, with the indent emitted separately
			// so only result2 is selectable.
			if(v.isReadOnly()) {
				model.addHTMLText(spacing+HTML.encode(result2));
			} else {
				if(spacing.length() > 0) {
					model.addHTMLText(spacing);
				}
				model.addSelectableObject(v, result2, style);
			}
		}
	}
	
	/* Constants */
	private static int INDENT = 5;
}
