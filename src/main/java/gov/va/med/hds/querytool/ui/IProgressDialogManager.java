package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryTool;

	/**
	 * Instances of this class manage the display of the progress pane that is displayed when a query
	 * is run. It acts as both a view and controller class for the progress display. In particular,
	 * it can set the message text and start and stop waiting.
	 */
	public interface IProgressDialogManager extends IQueryPage
	{
	/**
	 * Shows text in the progress display while a query runs. startWaiting and stopWaiting bracket
	 * that wait.
	 */
	public abstract void setMessageText(String text);
	public abstract void startWaiting();
	public abstract void stopWaiting();
	public abstract void setQueryModel(IQueryTool queryTool);
	}
