package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.dao.UtilDaoException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Mock implementation of IServerDateDAO. The mock returns
 * a fixed date.
 *
 */
public class MockMServerDateDAO implements IServerDateDAO {

	/**
	 * Returns a mocked up date, fixed at 07/01/2003.
	 *
	 * @throws UtilDaoException upon failure.
	 */
	public Date getDate() throws UtilDaoException {

		// A new formatter is made on each call because SimpleDateFormat is not thread-safe;
		// parsing uses the default time zone, so the returned instant depends on the zone while
		// the day stays fixed.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		String start = "07/01/2003";
		Date date;
		try {
			date = format.parse(start);
		} catch (ParseException e) {
			// The pattern matches the fixed string, so this cannot occur, but ParseException is
			// checked and must be handled.
			throw new UtilDaoException(e);
		}

		return date;
	}

	/**
	 * Does nothing.
	 */
	public void setInitializationData(
		IRuntimeContext runtime,
		IConfigurationElement config,
		String propertyName,
		Object data)
		throws Exception {
		
	}

}
