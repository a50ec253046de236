package gov.va.med.hds.cd.mum.update;

/**
 * Raised when this workstation may not update now, for example while another update holds the
 * update lock.
 */
public class UnauthorizedUpdateException extends UpdateException {

	/**
	 * @param message the reason the update was refused
	 */
	public UnauthorizedUpdateException(String message) {
		super(message);
	}
}
