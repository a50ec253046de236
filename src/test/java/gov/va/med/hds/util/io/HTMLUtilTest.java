package gov.va.med.hds.util.io;

import java.util.Map;

import junit.framework.TestCase;

/**
 * cdtp URL queries and posted forms as the servlet requests read them.
 */
public class HTMLUtilTest extends TestCase
{
	public void testParsesQuery()
	{
		Map m = HTMLUtil.parseQueryParameters("async&echo=a%20b+c&ids[]=1&ids[]=2");
		assertEquals("", m.get("async"));
		assertEquals("a b c", m.get("echo"));
		String[] ids = (String[]) m.get("ids[]");
		assertEquals(2, ids.length);
		assertEquals("2", ids[1]);
		// the task pages' links repeat a plain name and read it as a list
		String[] taskIds = (String[]) HTMLUtil.parseQueryParameters("inner&taskID=5&taskID=7").get("taskID[]");
		assertEquals(2, taskIds.length);
		assertEquals("7", taskIds[1]);
		assertTrue(HTMLUtil.parseQueryParameters(null).isEmpty());
	}
}
