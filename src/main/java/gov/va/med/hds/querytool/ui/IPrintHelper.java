package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.IQueryTool;

import javax.swing.JTable;

/**
 * Prints the report results.
 */
public interface IPrintHelper extends IPrintActionHandlerProvider
{
  /**
   * The runtime is kept even if the print plugin cannot be started; the handlers look the plugin
   * up again on each action.
   */
  void setRuntime(IRuntimeContext r);

  /**
   * Detaches the listener from the previous tool's "Print..." action before switching, so a
   * replaced tool no longer drives the enabling state. The new tool must not be null, since its
   * action is looked up at once.
   */
  void setQueryModel(IQueryTool qt);

  /**
   * Do print.
   */
  void doPrint();

  /**
   * Sets the table.
   */
  void setTable(JTable table);

  /**
   * Sets the date time string.
   */
  void setDateTimeString(String date);

  /**
   * Sets the HTML model.
   */
  void setHTMLModel(IHTMLSelectionModel features);
}
