/*
 * A dashboard item that can be signed. A private SignableObject holds its ready-to-sign and signed
 * state, and that state drives the item's completion. setComplete and isComplete both go through
 * readiness to sign, and setReadyToSign also updates the inherited completion flag, so the two
 * stay in step. When an ID is assigned, a ready item is marked signed. Patient details for signing
 * are read from the item's patient only when asked for.
 */
package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.ISignaturePatient;
import gov.va.med.hds.signature.SignableObject;

/**
 * Implementation of a signable item for the dashboard. 
 */
public class DashboardSignable extends AbstractDashboardItem implements
        ISignableItem {

    public static final String ITEM_TYPE_ID = "dashboard.signable";

    private boolean requiresEncounter = false;
    
    /**
     * Every ISignableItem query in this class reads its answer from this object.
     */
    private SignableObject sign = new SignableObject();

    /**
     * CTOR. 
     */
    public DashboardSignable() {
        itemTypeID = ITEM_TYPE_ID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.dashboard.itemtype.AbstractDashboardItem#createDataType()
     */
    public Object createDataType() {
        return new StringBuffer();
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.signature.ISignableItem#isReadyToSign()
     */
    public boolean isReadyToSign() {
        return sign.isReadyToSign();
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.signature.ISignableItem#isSigned()
     */
    public boolean isSigned() {
        return sign.isSigned();
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.signature.ISignableItem#setReadyToSign(boolean)
     */
    public void setReadyToSign(boolean readyToSign) {
        sign.setReadyToSign(readyToSign);
        // This calls the superclass version directly because this class's own setComplete calls
        // setReadyToSign, which would make the two methods call each other without end.
        super.setComplete(readyToSign);
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.signature.ISignableItem#setSigned(boolean)
     */
    public void setSigned(boolean signed) {

        sign.setSigned(signed);
        // The item's status is set to "complete" along with the signed flag.
        setStatus("complete");
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.dashboard.itemtype.AbstractDashboardItem#isComplete()
     */
    public boolean isComplete() {
        // Completion means readiness to sign, so the superclass's completion state is not
        // consulted.
        return isReadyToSign();
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.dashboard.itemtype.AbstractDashboardItem#setComplete(boolean)
     */
    public void setComplete(boolean complete) {
        // For example, setComplete(true) makes both isReadyToSign() and isComplete() return true.
        setReadyToSign(complete);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.signature.ISignableItem#getSignaturePatient()
     */
    public ISignaturePatient getSignaturePatient() {
        // Each call returns a new view that reads getPatient() on every method call, so it
        // reflects the current patient. That patient must be an IDashboardPatient, or the cast
        // throws ClassCastException.
        return new ISignaturePatient() {

            public Object getPatientId() {
                return ((IDashboardPatient) DashboardSignable.this.getPatient()).getPatientId();
            }

            public PatientLine getPatientLine() {
                IDashboardPatient dashPat = (IDashboardPatient) DashboardSignable.this.getPatient();
                return new PatientLine(dashPat.getPatientName(), dashPat.getSsn(), dashPat.getDob(), dashPat.getAge(), false);
            }
            
        };
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.dashboard.itemtype.AbstractDashboardItem#setID(java.lang.String)
     */
    public void setID(String id) {
        super.setID(id);
        // if this item is complete, set it to signed
        if (isComplete()) {
            // Signing here also sets the status to "complete".
            setSigned(true);
        }
    }
    
    /**
     * Set the requires encounter flag. Default is false.
     * @param requiresEncounter
     */
    public void setRequiresEncounter(boolean requiresEncounter) {
        this.requiresEncounter = requiresEncounter;
    }
    
    /**
     * @return the requires encounter flag
     */
    public boolean isRequiresEncounter() {
        return requiresEncounter;
    }

}
