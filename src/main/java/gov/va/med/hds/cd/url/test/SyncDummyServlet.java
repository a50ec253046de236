package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;

import java.io.IOException;

/**
 * This class is a simple servlet that synchronously writes a string of text 
 * to the client.  This servlet accepts no parameters.
 */
public class SyncDummyServlet implements IServlet {
	
	public static final String EXPECTED_OUTPUT = 
		"The quick brown fox\tjumped over\nthe lazy dogs.";
		
	public static final String EXPECTED_CONTENT_TYPE = "text/html";
	
	public void service(IServletRequest request, IServletResponse response)
		throws IOException
	{		
		// This literal must match EXPECTED_CONTENT_TYPE, or the content-type assertions in the
		// tests fail.
		response.setContentType("text/html");
		response.getWriter().write(EXPECTED_OUTPUT);
	}
	
	/**
	 * This servlet reads no request input.
	 */
	public boolean acceptsInput() {
		return false;
	}
}
