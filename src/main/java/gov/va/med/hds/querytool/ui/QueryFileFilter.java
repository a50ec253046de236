package gov.va.med.hds.querytool.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and text files (*.txt) in the export file chooser.
 */
public class QueryFileFilter extends FileFilter
{
  /**
   * Accepts folders and files ending in .txt.
   */
  public boolean accept(File f)
  {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
  }

  /**
   * Returns the description shown in the chooser.
   */
  public String getDescription()
  {
    return "Text files (*.txt)";
  }
}
