package gov.va.med.hds.querytool.ui;

import javax.swing.JComponent;
import java.awt.Cursor;

/**
 * The card panel of the query tool pages.
 */
public interface IQueryPages
{
  /**
   * Select page.
   */
  boolean selectPage(String pageKey);

  /**
   * Adds a page.
   */
  void addPage(String pageKey, JComponent page);

  /**
   * Contains.
   */
  boolean contains(String pageKey);

  /**
   * Returns the cursor of the pages.
   */
  Cursor getCursor();

  /**
   * Sets the cursor of the pages (a wait cursor while work goes on).
   */
  void setCursor(Cursor cursor);
}
