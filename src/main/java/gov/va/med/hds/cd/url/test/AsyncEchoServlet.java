package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;

import java.io.IOException;

/**
 * This class is a simple servlet that echoes back the parameter "echo" that is 
 * passed in as part of a form POST.  The content type for the mime response is 
 * also "echoed" in the parameter "contentType", and is mandatory.
 */
public class AsyncEchoServlet implements IServlet {
	
	public void service(IServletRequest request, IServletResponse response)
		throws IOException
	{
		request.parsePostedFormData();
		
		String contentType = request.getParameter("contentType");
		// The content type is whatever the caller posted, so the test controls the returned type
		// along with the body.
		response.setContentType(contentType);
		
		String result = request.getParameter("echo");
		response.getWriter().print(result);
	}
}
