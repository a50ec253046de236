package gov.va.med.hds.querytool;

/**
 * The query tool asks the server whether the user holds the export key; without it the user may neither
 * print nor export results.
 */
public class QueryToolExportKeyJobTest extends QueryToolFixture
{
	protected void beforeStart()
	{
		server.getData().selectOne("querytool/keys/holder[@key='ORRC QUERY RESULT EXPORT']").detach();
	}

	public void testPrintAndExportNeedTheKey()
	{
		assertFalse(qt.isActionAuthorized("Export..."));
		assertFalse(qt.isActionAuthorized("Print..."));
		assertTrue(qt.isActionAuthorized("View Report"));
	}
}
