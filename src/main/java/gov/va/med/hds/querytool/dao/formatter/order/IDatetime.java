package gov.va.med.hds.querytool.dao.formatter.order;

import gov.va.med.hds.querytool.dao.formatter.IFormatter;

/**
 * Formats a date and time column.
 */
public interface IDatetime extends IFormatter
{
}
