/*
 * Exposes the per-patient data column count and the underlying table model.
 */
package gov.va.med.hds.dashboard;

import javax.swing.table.TableModel;

public interface IDashPatients {
    public int getNumDataCols();
    public TableModel getInternalModel();
}
