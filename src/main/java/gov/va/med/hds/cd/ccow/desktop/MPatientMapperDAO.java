/*
 * Fills in CCOW patient context items through M RPC calls: converting an ICN to a DFN, and looking
 * up demographics by DFN. Initialization opens an M connection for this plug-in. It builds a DFN
 * item name qualified by the first three characters of the primary station ID, and adds a test
 * suffix to that name and to the ICN name when the test-account RPC returns "0". mapSubjects runs
 * the ICN conversion first, so a DFN it produces can drive the demographic lookup in the same
 * call. Map keys are IContextItemName objects.
 */
package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.ICCowDesktopCoreConstants;
import gov.va.med.hds.cd.ccow.IContextItemName;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.ISiteDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MPatientMapperDAO
   implements IMPatientMapperDAO
{
   /**
    * Appended to both qualified item names on a test account.
    */
   private static final String TEST_FLAG = "_TEST";

   private static final String ICN_ITEM_NAME = "Patient.Id.MRN.NationalIdNumber";
   /**
    * Station "500ABC" yields "Patient.Id.MRN.DFN_500", or "Patient.Id.MRN.DFN_500_TEST" on a test
    * account.
    */
   private static final String DFN_ITEM_NAME_PREFIX = "Patient.Id.MRN.DFN_";
   private static final IContextItemName DFN_ITEM_NAME
      = ContextItemNameFactory.getName("Patient.Id.MRN.DFN");
   private static final IContextItemName PT_NAME_ITEM_NAME
      = ContextItemNameFactory.getName("Patient.Co.PatientName");
   private static final IContextItemName PT_DOB_ITEM_NAME
      = ContextItemNameFactory.getName("Patient.Co.DateTimeofBirth");
   private static final IContextItemName PT_SEX_ITEM_NAME
      = ContextItemNameFactory.getName("Patient.Co.Sex");
   private static final IContextItemName PT_SSN_ITEM_NAME
      = ContextItemNameFactory.getName("Patient.Co.SSN");

   /**
    * RPC keys passed to callRPC.
    */
   private static final String ICN_TO_DFN_RPC_KEY = "CONVERT ICN TO DFN";
   private static final String DFN_LOOKUP_RPC_KEY = "SELECT";
   private static final String TEST_VS_PROD_RPC_KEY = "TEST VS PROD";

   private IRuntimeContext runtime;
   private IMumps mumps;
   private String stationID;
   /**
    * Both qualified names are fixed at initialization.
    */
   private IContextItemName qualifiedDfnItemName;
   private IContextItemName qualifiedIcnItemName;

   public void setInitializationData(
      IRuntimeContext runtime, IConfigurationElement config, String propertyName,
      Object data
   ) throws Exception
   {
      this.runtime = runtime;
      IPluginDescriptor desc
         = runtime.getPluginRegistry(). getPluginDescriptor(
              ICCowDesktopCoreConstants.PLUGIN_ID
           );
      // The M connection is created for this core plug-in's descriptor.
      mumps = ((IMumpsFactory)runtime.getPluginInstance(
         "gov.va.med.hds.cd.m")).create(desc);
      IDaoRegistry daoRegistry
         = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
      ISiteDAO siteDao
         = (ISiteDAO)daoRegistry.getDAO(ISiteDAO.class.getName());
      stationID = siteDao.getPrimaryStationID();
      // keep only the first three characters of the station ID
      if (stationID != null && stationID.length() > 3)
      {
         // For example, "500ABC" becomes "500".
         stationID = stationID.substring(0, 3);
      }
      String testFlag = "";
      if (isTestAcct())
      {
         testFlag = TEST_FLAG;
      }
      qualifiedDfnItemName
         = ContextItemNameFactory.getName(DFN_ITEM_NAME_PREFIX + stationID + testFlag);
      qualifiedIcnItemName
         = ContextItemNameFactory.getName(ICN_ITEM_NAME + testFlag);
   }

   /**
    * Makes up to ten attempts and sleeps 300 ms after each failure, about 3 s in the worst case.
    * Only MumpsException is retried. After ten failures the last error is rethrown, so
    * setInitializationData fails.
    */
   private boolean isTestAcct()
      throws Exception
   {
      // do-until loop that retries every 3/10ths of a second.
      Exception err = null;
      for (int i=0; i < 10; i++)
      {
         try
         {
            String result = mumps.callRPC(TEST_VS_PROD_RPC_KEY);
            // Any result other than "0", null included, is treated as production.
            return "0".equals(result);
         }
         catch (MumpsException e)
         {
            err = e;
         }
         try {Thread.sleep(300);} catch (InterruptedException e) {/* */}
      }
      // if we're here, then the call has failed
      throw err;
   }

   /**
    * Both steps always run, and the ICN step goes first; the result is true if either step changed
    * the map.
    */
   public boolean mapSubjects(Map context)
   {
      boolean result = false;
      if (mapICNtoDFN(context))
      {
         result = true;
      }
      if (mapDFNtoMisc(context))
      {
         result = true;
      }
      return result;
   }

   private boolean mapICNtoDFN(Map context)
   {
      // No RPC is made when a qualified DFN is already present.
      if (context.containsKey(qualifiedDfnItemName)) return false;  //already populated
      String icn = (String)context.get(qualifiedIcnItemName);
      if (icn == null) return false;
      try
      {
         String dfn = mumps.callRPC(ICN_TO_DFN_RPC_KEY, new String[] { icn });
         // A null DFN from the RPC leaves the context untouched.
         if (dfn == null) { return false; }
         context.put(qualifiedDfnItemName, dfn);
         return true;
      }
      catch (MumpsException e)
      { /* cannot map context item */ }
      // An RPC failure is dropped without logging and reports no change.
      return false;
   }

   private boolean mapDFNtoMisc(Map context)
   {
      // first, check for the un-qualified DFN key
      boolean changedDFN = false;
      // An unqualified DFN is moved to the qualified key. When both keys are present, the
      // unqualified one is left alone.
      if (context.containsKey(DFN_ITEM_NAME)
          && !context.containsKey(qualifiedDfnItemName))
      {
         context.put(qualifiedDfnItemName, context.remove(DFN_ITEM_NAME));
         changedDFN = true;
      }
      // Taken after the move, which leaves the size unchanged (remove then put). Later growth
      // therefore counts only newly added lookup items, and the move is tracked by changedDFN.
      int contextSize = context.size();
      String dfn = (String)context.get(qualifiedDfnItemName);
      // The lookup is skipped when there is no DFN or when all five items are already present. If
      // any one is missing, a full lookup runs and can overwrite the values already there.
      if (dfn == null
          || context.containsKey(qualifiedIcnItemName)
             && context.containsKey(PT_NAME_ITEM_NAME)
             && context.containsKey(PT_DOB_ITEM_NAME)
             && context.containsKey(PT_SEX_ITEM_NAME)
             && context.containsKey(PT_SSN_ITEM_NAME))
      {
         return changedDFN;
      }
      try
      {
         String results = mumps.callRPC(DFN_LOOKUP_RPC_KEY, new String[] { dfn });
         if (results != null)
         {
            // Caret-separated fields: 0 is the name, 1 sex, 2 DOB, 3 SSN and 13 the ICN, so at
            // least 14 fields are required.
            String[] data = StringUtil.split(results, '^');
            if (data.length < 14) return changedDFN;
            storePtICN(context, data[13]);
            storePtName(context, data[0]);
            storePtDOB(context, data[2]);
            storePtSex(context, data[1]);
            storePtSSN(context, data[3]);
         }
      }
      catch (MumpsException e)
      {
         runtime.getLogger(MPatientMapperDAO.class).error("Unable to lookup information for patient DFN", e);
      }
      // Overwritten values do not change the size, so only new keys or the DFN move count as a
      // change.
      return changedDFN || context.size() > contextSize;
   }

   private boolean empty(String str)
   {
      return str == null || str.length() == 0;
   }

   private void storePtICN(Map context, String icn)
   {
      if (empty(icn)) return;
      context.put(qualifiedIcnItemName, icn);
   }

   private void storePtName(Map context, String name)
   {
      if (empty(name)) return;
      // Only the first comma is split: "DOE,JOHN Q" becomes "DOE^JOHN Q^^^^", and "DOE" becomes
      // "DOE^^^^^". Either way the result has six caret-separated fields.
      int pos = name.indexOf(',');
      if (pos != -1)
      {
         name = name.substring(0, pos)
                + "^"
                + name.substring(pos+1)
                + "^^^^";
      }
      else
      {
         name = name + "^^^^^";
      }
      context.put(PT_NAME_ITEM_NAME, name);
   }

   /**
    * Output looks like 19650412.
    */
   private static final DateFormat DOB_FMT = new SimpleDateFormat("yyyyMMdd");
   private void storePtDOB(Map context, String dob)
   {
      if (empty(dob)) return;
      try
      {
         // The DOB is converted from the M date form; if parsing fails, no DOB item is stored.
         Date date = StringUtil.fmDateToDate(dob);
         context.put(PT_DOB_ITEM_NAME, DOB_FMT.format(date));
      }
      catch (Exception e)
      {
         // invalid date format
      }
   }

   private void storePtSex(Map context, String sex)
   {
      if (empty(sex)) return;
      // Stored exactly as the lookup returned it.
      context.put(PT_SEX_ITEM_NAME, sex);
   }

   private void storePtSSN(Map context, String ssn)
   {
      if (empty(ssn)) return;
      // Stored exactly as the lookup returned it.
      context.put(PT_SSN_ITEM_NAME, ssn);
   }
}
