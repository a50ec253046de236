package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.table.TableModel;

/**
 * The report results as a table model.
 */
public interface IResultsTable extends TableModel
{
  /**
   * Resets the model to initial state (row buffer clear)
   */
  void reset() throws QueryDAOException;

  /**
   * Method setSortColumn
   * @param displayField IDisplayField
   * @param ascending boolean
   * @throws QueryDAOException
   */
  void setSortColumn(IDisplayField displayField, boolean ascending) throws QueryDAOException;

  /**
   * Method getDetailRequest
   * @param rowIndex int
   * @param detailReceivable IDetailReceivable
   */
  void getDetailRequest(int rowIndex, IDetailReceivable detailReceivable);

  /**
   * Method getPatientDetailRequest
   * @param row int
   * @param patDetailReceivable IPatDetailReceivable
   */
  void getPatientDetailRequest(int row, IPatDetailReceivable patDetailReceivable);

  /**
   * Sets the runtime.
   */
  void setRuntime(IRuntimeContext runtime);

  /**
   * Sets the sort column.
   */
  void setSortColumn(int columnPosition, int direction) throws QueryDAOException;

  /**
   * Returns the sort column position.
   */
  int getSortColumnPosition();

  /**
   * Returns the sort direction.
   */
  int getSortDirection();

  /**
   * Clear models.
   */
  void clearModels();
}
