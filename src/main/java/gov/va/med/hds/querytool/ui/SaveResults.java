/*
 * Writes every row of a TableModel to a text file, with tab-separated cells and each row ended by
 * "\n". A name without an extension gets ".txt" added to its canonical path. The file is then
 * created and checked for write access, which throws CantWriteFileException, before any data is
 * written. Write failures are wrapped in ResultSaveException, and the writer is closed in a
 * finally block.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ResultSaveException;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.File;
import java.io.FileWriter;

import javax.swing.table.TableModel;

/**
 * Saves the results in the specified file
 */
public class SaveResults
{
  /**
   * Cell text is written unescaped, so a tab inside a value shifts the cells after it by one
   * column.
   */
  public static final String DELIMITER = "\t";

  /**
   * Saves the results in the JTable to a file
   */
  public static void saveReport(TableModel results, File outputfile)
        throws ResultSaveException, CantWriteFileException
  {
    FileWriter outputFile = null;
    String ext = FileUtilities.getFileExtension(outputfile);
    if (ext == null)
    {
      try
      {
        // For example, a chosen file "report" becomes "<canonical dir>/report.txt".
        outputfile = new File(outputfile.getCanonicalPath() + ".txt");
      }
      catch (Exception e)
      {
        if (outputfile != null)
        {
          throw new ResultSaveException(
                "Error opening file to save:" + outputfile.toString(), e);
        }
        throw new ResultSaveException("Error opening file to save", e);
      }
    }

    try
    {
      // createNewFile returns false for an existing file, without an exception, so an existing
      // file is accepted and FileWriter later overwrites it.
      outputfile.createNewFile();
    }
    catch (Exception e)
    {
      throw new CantWriteFileException(
        "No access to create file:" + outputfile.toString());
    }

    if (!outputfile.canWrite())
    {
      throw new CantWriteFileException("No access to create file:" + outputfile.toString());
    }

    try{
      try
      {
        outputFile = new FileWriter(outputfile);
        // For example, two rows of three cells where the middle one is null are written as
        // "a\t\tc\n" for each row.
        for (int i=0;i<results.getRowCount();i++)
        {
          boolean first = true;
          for (int j=0;j<results.getColumnCount();j++)
          {
            if (first)
            {
              first = false;
            }else
            {
              outputFile.write(DELIMITER);
            }
            Object item = results.getValueAt(i,j);
            if (item != null)
            {
              outputFile.write(item.toString());
            }
          }
          outputFile.write("\n");
        }
      }
      catch (Exception e)
      {
        throw new ResultSaveException("Error creating file:" + outputfile.toString(), e);
      }
    }
    finally
    {
      // An exception thrown while closing replaces any exception already leaving the try block.
      try
      {
        if (outputFile != null)
        {
          outputFile.close();
        }
      }
      catch (Exception e)
      {
        if (outputfile != null)
        {
          throw new ResultSaveException(
                "Error closing file:" + outputfile.toString(), e);
        }
        throw new ResultSaveException("Error closing file", e);
      }
    }
  }

}
