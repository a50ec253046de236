/*
 * Pairs an RPC request with its timed result and converts that pair to and from a dom4j element.
 * The Node constructor reads a "result" child and an optional "elapsedTime" child, then rebuilds
 * the request from the same node. construct writes a "callEntry" element holding the request's own
 * elements followed by result and elapsedTime, which is the layout the Node constructor reads
 * back. Parse failures are wrapped in CallRequestCacheException.
 */
package gov.va.med.hds.cd.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.io.Serializable;

import org.dom4j.Element;
import org.dom4j.Node;
import org.jaxen.dom4j.Dom4jXPath;

public class CallRequestCacheEntry implements Serializable {
	
	public static final String CALL_ENTRY_RESULT_ELEMENT_NAME =
		"result";
	public static final String CALL_ENTRY_RESULT_ELAPSED_TIME_NAME =
			"elapsedTime";	
		
	public static final String CALL_ENTRY_ROOT_ELEMENT_NAME =
			"callEntry";
	
	/**
	 * Only the request is checked. A null result is accepted, and construct then writes an empty
	 * result with elapsed time 0.
	 */
	public CallRequestCacheEntry(
		ICallRequest request, 
		TimedResult result) 
		throws CallRequestCacheException
	{
		if ( request == null) {
			throw new CallRequestCacheException(
				"The CallRequest cannot be null");
		}
		
		this.request = request;
		this.result = result;
	}
	
	/**
	 * A missing result child makes getText run on null, and the catch below wraps that failure.
	 */
	public CallRequestCacheEntry(Node node) throws CallRequestCacheException {
		
		try {
		Node resultNode = (Node)
				new Dom4jXPath(CALL_ENTRY_RESULT_ELEMENT_NAME)
				.selectSingleNode(node);
			
		String r = resultNode.getText();

		// Undoes the CDATA tag replacement done in construct, so the round trip returns the
		// original result text.
		String resultTemp = StringUtil.restoreCDATATags(r);
		
		/* Get the elapsed time, which is optional */
		Node timeNode = (Node)
			new Dom4jXPath(CALL_ENTRY_RESULT_ELAPSED_TIME_NAME)
				.selectSingleNode(node);
			
			// Stays 0 when elapsedTime is absent. For example, text "250" gives 250. Non-numeric
			// text throws, and that is wrapped below.
			long elapsedTime = 0;
			
			if (timeNode != null)
				elapsedTime = Long.parseLong(timeNode.getText());

		result = new TimedResult(resultTemp, elapsedTime);
		
		// Reuses the same node because the request's name, context and params elements are
		// siblings of result.
		request = new CallRequest(node);
		
		} catch(Exception e) {
			throw new CallRequestCacheException(e);
		}
		
	}
	
			
	public void construct(Element parent) {
		System.out.println("******** construct() *********");
		Element entry = parent.addElement(CALL_ENTRY_ROOT_ELEMENT_NAME);
				
		request.write(entry);
		
		Element resultElement = entry.addElement(CALL_ENTRY_RESULT_ELEMENT_NAME);
	
				
				if ( result != null 
					 && !result.equals("") )
				{
					System.out.println("result.result: "+result.result);
				resultElement.addCDATA(StringUtil.replaceCDATATags(result.result));
				}
				System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
				Element timeElement = entry.addElement(CALL_ENTRY_RESULT_ELAPSED_TIME_NAME);
			
				// Written even for a null result, as 0.
				timeElement.addText(String.valueOf(result != null ? result.elapsedTime : 0L));	
		
	}
	
	public ICallRequest getRequest() {
		return request;
	}


	/**
	 * @return the TimedResult which contains both the elapsed
	 *  time and the result string. 
	 */
	public TimedResult getResult() {
		return result;
	}
	
	private ICallRequest request = null;
	private TimedResult result = null;

}
