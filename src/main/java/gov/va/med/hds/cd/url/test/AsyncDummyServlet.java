package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;

import java.io.IOException;

/**
 * This class is a simple servlet that asynchronously writes a string of text 
 * to the client.  There is a delay before the write, to simulate an 
 * asynchronous action.
 */
public class AsyncDummyServlet implements IServlet 
{
	
	public static final String EXPECTED_OUTPUT = 
		"The quick brown fox asynchronously jumped over the lazy dogs.";
		
	public static final String EXPECTED_CONTENT_TYPE = "text/plain";
	
	public void service(IServletRequest request, IServletResponse response)
		throws IOException
	{
		// simulate a delay to ensure the caller being tested is waiting on us before we reply.
		
		try	{
			// The half-second sleep makes sure the caller is already blocked waiting for the
			// response; an interrupt only shortens the wait.
			Thread.sleep(500);
		}
		catch (InterruptedException ie)	{}
		
		request.parsePostedFormData();
		// The tests post "body=TheBody"; a missing or different value fails the request with an
		// IOException.
		if (!"TheBody".equals(request.getParameter("body"))) {
			throw new IOException("body missing");
		}
		
		response.setContentType(EXPECTED_CONTENT_TYPE);
		response.getWriter().write(EXPECTED_OUTPUT);
	}
}
