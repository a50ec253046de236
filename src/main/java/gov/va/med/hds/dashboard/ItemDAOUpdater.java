package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.Iterator;

public class ItemDAOUpdater {

  /**
   * Method updateDirtyItems.
   * @param itemTypes - iterator over IDashboardEntry instances
   * @param flush - whether or not to flush unsigned items
   * @throws Exception
   */
  public void updateDirtyItems(Iterator itemTypes, boolean flush) 
      throws Exception 
  {
    // When flush is false, types that require a signature are skipped. When flush is true, every
    // type's DAO is updated with flush. DAOs that are not IDashboardItemDAO are ignored, and any
    // exception stops the remaining types.
    while (itemTypes.hasNext()) {
      IDashboardEntry entry = (IDashboardEntry) itemTypes.next();
      IItemEntry itemEntry = entry.getItemEntry();
      // Should unsigned items be saved?
      if (!flush && itemEntry.requiresSignature())
        continue;
      IDataAccessObject dao = itemEntry.getItemDAOInstance();
      if (dao instanceof IDashboardItemDAO) {
        ((IDashboardItemDAO) dao).updateItems(flush);
      }
    }
  }

}
