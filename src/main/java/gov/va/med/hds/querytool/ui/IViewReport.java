/*
 * Contract for the report view panel. It receives detail and patient-detail data, is a query page,
 * shows the report through an HTML selection model, prints through a helper and notifies
 * IQueryAction listeners.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;

/** Requirements for the panel that is used to view the report. */
public interface IViewReport extends IDetailReceivable, IPatDetailReceivable, IQueryPage
{
	/**
	 * Supplies the HTML selection model that holds the displayed report.
	 */
	public abstract void setQueryHTMLModel(IHTMLSelectionModel reportDisplay);
	public abstract void setRuntime(IRuntimeContext newRuntime);
	public abstract void setQueryModel(IQueryTool queryTool);
	public abstract void initialize();
	public abstract void addQueryActionListener(IQueryAction listener);
	public abstract void removeQueryActionListener(IQueryAction listener);
	public abstract void setPrintHelper(IPrintHelper printhelper);
}
