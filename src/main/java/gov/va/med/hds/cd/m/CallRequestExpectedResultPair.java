/*
 * Abstract holder of a request and its expected result text; subclasses decide how a returned
 * string is matched against it.
 */
package gov.va.med.hds.cd.m;

public abstract class CallRequestExpectedResultPair {
	public ICallRequest request;
	public String expectedResult;

	public CallRequestExpectedResultPair(
		ICallRequest aRequest,
		String aExpectedResult) {

		request = aRequest;
		expectedResult = aExpectedResult;

	}

	public abstract boolean matchesExpectedResult(String toCompare)
			throws Exception;

}
