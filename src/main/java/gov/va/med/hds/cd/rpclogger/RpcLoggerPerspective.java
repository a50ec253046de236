/*
 * A tabbed pane, exposed as an IVisualComponent, that holds a Log tab with an RpcLogger and a
 * Lists tab with a ListsPanel. The tabs are built in setInitializationData rather than in the
 * constructor because both need the runtime context passed there.
 */
package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Responsible for building the various rpc logging
 * perspectives.
 *
 */
public class RpcLoggerPerspective extends JTabbedPane
		implements IVisualComponent  {

    /**
     * Insertion indexes: Log is added first at 0, then Lists at 1.
     */
    private static final int LOG_TAB_INDEX = 0;
    private static final String LOG_TAB_NAME = "Log";
    private static final int LISTS_TAB_INDEX = 1;
    private static final String LISTS_TAB_NAME = "Lists";
    private IRuntimeContext runtime;

	/**
	 * Constructor
	 */
	public RpcLoggerPerspective() {
		super();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent#getComponent()
	 */
	public JComponent getComponent() {
		return this;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent#setInitializationData(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
	 */
	public void setInitializationData(
	    IRuntimeContext runtime,
        IConfigurationElement config,
        String propertyName,
        Object data) throws Exception {
	    // runtime must be set before initComponents, which hands it to both tabs; config,
	    // propertyName and data are not used.
	    this.runtime = runtime;
		initComponents();
	}

	private void initComponents() {
	    add(new RpcLogger(LOG_TAB_NAME, runtime), LOG_TAB_INDEX);
        add(new ListsPanel(LISTS_TAB_NAME, runtime), LISTS_TAB_INDEX);
	}

}
