package gov.va.med.hds.cd.m;

import java.util.List;

import org.dom4j.Element;

/**
 * ICallRequest represents a VistA M RPC request.
 * An instance of this interface can be used as a parameter
 * to <CODE>ICallQueue.add</CODE>.
 * It represents all information
 * necessary to run an RPC.
 * 
 * <P> Only the RPC name is required. The RPC context and
 * parameters are optional.</P>
 * 
 * <P> Note that this type can be written to
 * an XML DOM.</P>
 * 
 * @see CallRequest
 */
public interface ICallRequest {

	/**
	 * Sets the RPC execution time limit in milliseconds.
	 * @param timeLimit	The time to wait for RPC reply.
	 */
	public void setCallTimeLimit(int timeLimit);

	/**
	 * Gets the RPC execution time limit in milliseconds.
	 * @return The time to wait for RPC response.
	 */
	public int getCallTimeLimit();

	/**
	 * Sets the VistA RPC name to run.
	 * @param name The RPC name to use
	 */
	public void setCallName(String name);

	/**
	 * Gets the VistA RPC name that will be run.
	 * @return name The RPC name to run
	 */
	public String getCallName();

	/**
	 * Sets the ordered RPC parameters which are usually of
	 * type String or List.
	 * @param params RPC parameters.
	 */
	public void setParams(List params);

	/**
	 * Gets the ordered RPC parameters.
	 * @return the list of parameters values
	 */
	public List getParams();

	/**
	 * Sets the VistA application context
	 * under which to run the RPC.
	 * @param context	the associated VistA
	 *  Application context, e.g. "HL7 XML"
	 */
	public void setContext(String context);

	/**
	 * Gets the VistA application context
	 * under which the RPC is run.
	 * @return string the associated VistA Application context,
	 * e.g. "HL7 XML". May be an empty string, i.e. "".
	 */
	public String getContext();

	/**
	 * Allows this object type to be marshalled into
	 * an XML DOM.
	 * @param parent	parent element
	 */
	public void write(Element parent);

	/**
	 * Makes a deep copy of this object,
	 * in a generic way.
	 *
	 * @return the ICallRequest copy of this
	 * 
	 */
	ICallRequest copy() throws CallRequestException;

}
