/*
 * Contract for the main query page, which listens to the query tool, acts as a query page and
 * reports user actions to IQueryAction listeners.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolListener;

/**
 * interface for the main query panel.
 */
public interface IQueryMainPage extends IQueryToolListener, IQueryPage
{
	/**
	 * Binds the page to the query tool that it shows.
	 */
	public abstract void setModel(IQueryTool queryTool);

	public void addQueryActionListener(IQueryAction listener);
	public void removeQueryActionListener(IQueryAction listener);
	public IHTMLSelectionModel getQueryHTMLSelectionModel();
}
