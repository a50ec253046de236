package gov.va.med.hds.cd.mum.test;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.AssertionFailedError;

/**
 * Collects assertion failures instead of stopping at the first, so that a test can report every
 * wrong value at once: showErrors fails with all of them.
 */
public class AssertionList
{
	private final List errors = new ArrayList();

	/**
	 * @param expected the expected value
	 * @param actual the value found
	 */
	public void assertEquals(Object expected, Object actual)
	{
		try
		{
			Assert.assertEquals(expected, actual);
		}
		catch (AssertionFailedError e)
		{
			errors.add(e);
		}
	}

	/**
	 * @param message what is compared
	 * @param expected the expected value
	 * @param actual the value found
	 */
	public void assertEquals(String message, Object expected, Object actual)
	{
		try
		{
			Assert.assertEquals(message, expected, actual);
		}
		catch (AssertionFailedError e)
		{
			errors.add(e);
		}
	}

	/**
	 * @param expected the expected value
	 * @param actual the value found
	 */
	public void assertEquals(long expected, long actual)
	{
		assertEquals(new Long(expected), new Long(actual));
	}

	/**
	 * @param expected the expected value
	 * @param actual the value found
	 */
	public void assertEquals(int expected, int actual)
	{
		assertEquals(new Integer(expected), new Integer(actual));
	}

	/**
	 * @param o the object that must not be null
	 */
	public void assertNotNull(Object o)
	{
		if (o == null)
		{
			errors.add(new AssertionFailedError("Expected a value, was null"));
		}
	}

	/**
	 * Records an exception as a failure.
	 * @param t the exception
	 */
	public void addError(Throwable t)
	{
		errors.add(t);
	}

	/**
	 * Fails with every recorded failure, if there is any.
	 * @throws AssertionFailedError listing the failures
	 */
	public void showErrors()
	{
		if (errors.isEmpty())
		{
			return;
		}
		StringBuffer sb = new StringBuffer(errors.size() + " failure(s):");
		for (int i = 0; i < errors.size(); i++)
		{
			Throwable t = (Throwable) errors.get(i);
			sb.append("\n  ").append(t instanceof AssertionFailedError ? t.getMessage() : t.toString());
		}
		errors.clear();
		throw new AssertionFailedError(sb.toString());
	}
}
