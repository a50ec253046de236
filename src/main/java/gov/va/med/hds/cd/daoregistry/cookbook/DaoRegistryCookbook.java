/*
 * Shows a caller with a runtime context fetching the DAO registry plugin, asking it for the
 * IMyData implementation, then reading and writing its integer value.
 */
package gov.va.med.hds.cd.daoregistry.cookbook;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class DaoRegistryCookbook {

	//tag::initLibrary[]
	private IRuntimeContext runtime;
	public DaoRegistryCookbook(IRuntimeContext runtime)
	{
		this.runtime = runtime;
	}
	//end::initLibrary[]
	public void getSetSomeData() throws Exception
	{
		//tag::getSetData[]
		IDaoRegistry registry = 
			(IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		// The registry is keyed by the interface's fully qualified class name.
		IMyData dao = 
			(IMyData)registry.getDAO(IMyData.class.getName());
		int workingData = dao.getData();
		workingData = 100;   //Change the Working Data
		dao.setData(workingData);
		//end::getSetData[]
	}
}
