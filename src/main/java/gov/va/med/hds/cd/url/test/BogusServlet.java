package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;

import java.io.IOException;

/**
 * This class is a simple servlet that simply throws an IOException.
 */
public class BogusServlet implements IServlet {
	
	public void service(IServletRequest request, IServletResponse response)
		throws IOException
	{
		// This always fails, so any request routed to this servlet shows up as an IOException.
		throw new IOException("This servlet should not have been invoked!");
	}
}
