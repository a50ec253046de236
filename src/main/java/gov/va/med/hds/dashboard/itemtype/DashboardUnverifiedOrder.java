/*
 * Dashboard item for orders awaiting verification that can be signed. It keeps text in a
 * StringBuffer and passes sign state to a private SignableObject. Completion and readiness to sign
 * are one flag: setComplete goes through setReadyToSign, which updates the signable and the
 * inherited complete flag. Setting an ID on an item that is already complete marks it signed,
 * without changing its status.
 */
package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.ISignaturePatient;
import gov.va.med.hds.signature.SignableObject;

public class DashboardUnverifiedOrder extends AbstractDashboardItem implements ISignableItem {

	public static final String ITEM_TYPE_ID = "dashboard.unverified";

	private SignableObject sign = new SignableObject();

	public DashboardUnverifiedOrder() {
		super();
		itemTypeID = ITEM_TYPE_ID;
	}

	public Object createDataType() {
		return new StringBuffer();
	}

	public boolean isReadyToSign() {
		return sign.isReadyToSign();
	}

	public boolean isSigned() {
		return sign.isSigned();
	}

	public void setReadyToSign(boolean readyToSign) {
		sign.setReadyToSign(readyToSign);
		// Uses the superclass setComplete directly; this class's own setComplete calls back here
		// and would recurse without end.
		super.setComplete(readyToSign);
	}

	public void setSigned(boolean signed) {
		sign.setSigned(signed);
	}

	public boolean isComplete() {
		return isReadyToSign();
	}

	public void setComplete(boolean complete) {
		setReadyToSign(complete);
	}

	public ISignaturePatient getSignaturePatient() {
		return
			new ISignaturePatient() {
				public Object getPatientId() {
					return ((IDashboardPatient)getPatient()).getPatientId();
				}
					public PatientLine getPatientLine(){
						IDashboardPatient patient = (IDashboardPatient)getPatient();
						return new PatientLine(
							patient.getPatientName(),
							patient.getSsn(),
							patient.getDob(),
							patient.getAge(),false);
					}
			};
	}

	public void setID(String itemID) {
		super.setID(itemID);
		if(isComplete()){
			setSigned(true);
		}
	}
}
