package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ISensitiveList;

import javax.swing.text.Document;

/**
 * Sensitive data dealing state.
 * 
 *
 */
public class SensitiveReview extends AbstractQueryState implements IQueryToolState {
    /**
     * These three fields are plain holders, each null until its setter is called. Nothing here
     * ties the message document to an item of the list.
     */
    private ISensitiveList sensitiveList;
    private Document sensitiveMessage;
    private IRunQuery runQuery;

    /**
     * Constructor.
     * 
     */
    public SensitiveReview() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param runtime
     */
    public SensitiveReview(IRuntimeContext runtime) {
        super(runtime);
    }

    /**
     * Sets the sensitive message document model.
     * 
     * @param message - the sensitive message document model.
     * @see AbstractQueryState#setSensitiveMessage(Document)
     */
    public void setSensitiveMessage(Document message) {
        this.sensitiveMessage = message;

    }

    /**
     * returns the sensitive message document model.
     * 
     * @return the sensitive message document model.
     * @see AbstractQueryState#getSensitiveMessage()
     */
    public Document getSensitiveMessage() {
        return sensitiveMessage;
    }

    /**
     * returns the sensitive patient list model
     * 
     * @return the sensitive patient list model
     * @see AbstractQueryState#getSensitivePatientList()
     */
    public ISensitiveList getSensitivePatientList() {
        return sensitiveList;
    }

    /**
     * sets the sensitive patient list model
     * 
     * @param sensitiveList - the sensitive patient list model
     * @see AbstractQueryState#setSensitivePatientList(ISensitiveList)
     */
    public void setSensitivePatientList(ISensitiveList sensitiveList) {
        this.sensitiveList = sensitiveList;
    }


    /**
     * Returns the run query model.
     * 
     * @return the run query model.
     * @see IQueryToolState#getRunModel()
     */
    public IRunQuery getRunModel() {
        // Kept in this instance's own field, as in the other run states. A run model set on one
        // state object is not visible from another, so it must be set on each state that needs it.
        return runQuery;
    }

    /**
     * Sets the run query model.
     * 
     * @param runQuery - the run query model.
     * @see IQueryToolState#setRunModel(IRunQuery)
     */
    public void setRunModel(IRunQuery runQuery) {
        this.runQuery = runQuery;
    }

}
