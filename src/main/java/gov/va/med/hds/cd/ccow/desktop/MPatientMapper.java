/*
 * A context mapper that hands mapSubjects to a DAO. The DAO is fetched from the DAO registry, by
 * the IMPatientMapperDAO interface name, on the first call. setInitializationData only stores the
 * runtime. If the lookup fails, the failure is logged and mapSubjects returns false. dao then
 * stays null, so the lookup is tried again on the next call.
 */
package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.IContextMapper;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.Map;

/**
 * Proxy to the MPatientMapper DAO, which is created on first use.
 */
public class MPatientMapper
   implements IExecutableExtension, IContextMapper
{
   IRuntimeContext runtime;
   /**
    * Null until a registry lookup succeeds.
    */
   IMPatientMapperDAO dao = null;

   public void setInitializationData(
      IRuntimeContext runtime, IConfigurationElement config, String propertyName,
      Object data)
   {
      this.runtime = runtime;
   }


   public boolean mapSubjects(Map context)
   {
      if (dao == null)
      {
         // Lazy dao creation.
         try
         {
            IDaoRegistry daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
            // The registry key is the interface's fully qualified class name.
            dao = (IMPatientMapperDAO)daoRegistry.getDAO(IMPatientMapperDAO.class.getName());
         }
         catch (Exception e)
         {
            runtime.getLogger(MPatientMapper.class).error("Could not create an MPatientMapper DAO.");
         }
      }
      if (dao != null)
      {
         return dao.mapSubjects(context);
      }
      // With no DAO available, reports that nothing changed.
      return false;
   }
}
