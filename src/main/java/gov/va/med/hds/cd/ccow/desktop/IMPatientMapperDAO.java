package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.IContextMapper;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * Data access object that maps CCOW patient context items.
 */
interface IMPatientMapperDAO extends IDataAccessObject, IContextMapper
{
}
