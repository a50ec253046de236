package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.ISensitiveList;

/**
 * Reads the sensitive patients found by a run.
 */
public interface ISensitiveDataDAO extends IDataAccessObject
{
  /**
   * Returns the number of patients that have sensitive records resulting from
   * this query.
   *
   * @return the number of sensitive patients.
   * @throws QueryDAOException when the number isn't returned property.
   */
  int getSize() throws QueryDAOException;

  /**
   * Should be used to remove a patient from the sensitive list after access has been given.
   *
   * @param patientKey the patient to remove from sensitive list.
   * @throws QueryDAOException when the server doesn't remove the patient.
   */
  void remove(Object patientKey) throws QueryDAOException;

  /**
   * Returns a sensitive message for a given patient's record.
   * <p>
   *  The message is asynchronous - it is retrieved using a call-back.
   *  The receiver gets the detail once the message is retrieved from the server.
   *
   * @param patientKey the patient id.
   * @param receivable the object that will receive the message detail.
   * @throws QueryDAOException when the call fails.
   */
  void getSensitiveMessage(Object patientKey, IDetailReceivable receivable) throws QueryDAOException;

  /**
   * Retrieves the list of sensitive patients, adding each item to the list given.
   *
   * @param list the collection to add sensitive list items to.
   */
  void getList(ISensitiveList list);
}
