package gov.va.med.hds.cd.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.dom4j.Node;
import org.jaxen.JaxenException;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * CallRequest: This class represents a VistA M RPC.
 * It can be passed to <CODE>CallQueue.add</CODE> for execution
 * on a VistA system. It represents all information
 * necessary to run an RPC on VistA.
 * 
 * <P> Only the RPC name is required. The RPC context
 * and parameters are optional.</P>
 * 
 * <P>Note that this class can be constructed from
 * an XML DOM. This constructor allows XML requests to invoke
 * VistA RPC's.
 * </P>
 */
public class CallRequest implements ICallRequest {


	//RPC schema Constants
	private static final String PARAM_ELEMENT_NAME = "param";
	/**
	 * Element names of the XML form. write() and the Node constructors must use the same names, or
	 * a request will not survive being written and read back.
	 */
	private static final String NAME_ELEMENT_NAME = "name";
	private static final String CONTEXT_ELEMENT_NAME = "context";	
	private static final String PARAMS_ELEMENT_NAME = "params";	
	private static final String SIMPLE_ELEMENT_NAME = "simple";
	private static final String LIST_ELEMENT_NAME = "list";
	private static final String MAP_ELEMENT_NAME = "map";
	private static final String SET_ELEMENT_NAME = "set";
	
	/**
	 * Set items reuse this name when they are written and when they are read.
	 */
	private static final String LIST_ITEM_ELEMENT_NAME = "item";
	
	/**
	 * Map items share the tag "item" with lists. Only the enclosing list, set or map element tells
	 * them apart.
	 */
	private static final String MAP_ITEM_ELEMENT_NAME = "item";
	private static final String MAP_ITEM_KEY_ELEMENT_NAME = "key";
	private static final String MAP_ITEM_VALUE_ELEMENT_NAME = "value";	
		
	/**
	 * The number of milliseconds to wait 
	 * for this RPC response.
	 */
	private int timeLimit = 30000; // Default is 30sec

	/**
	 * The VistA RPC name.
	 */
	private String name = "";
	/**
	 * The VistA RPC parameters.
	 */
	private List params = null;
	
	/**
	 * The VistA application context.
	 */
	private String context = "";
	
	/**
	 * The computed hash code.
	 */
	private int hashCodeValue = 0;
	/**
	 * The default RPC time limit to wait before
	 * throwing a timeout exception.
	 */
	public final static int TIME_LIMIT_DEFAULT_IN_MILLIS = 30 * 1000;
	/**
	 * The constructor just takes the RPC name.
	 * @param callName	string which is the M RPC name
	 */
	public CallRequest(String callName)
	{
		
		setCallName(callName);
	
		// The hash is cached. Each constructor ends here so the cached value covers every field
		// set above.
		computeHashCode();
	}
	/**
	 * The constructor takes the RPC name and the application context.
	 * @param context	the associated VistA application context
	 * @param callName	string which is the M RPC name
	 */
	public CallRequest(String context, String callName)
	{
	
		setContext(context);
		setCallName(callName);
	
		computeHashCode();
	}
	
	/**
	 * The constructor takes the RPC name, the application context
	 * and the RPC wait time.
	 * @param context	the associated VistA application context
	 * @param callName	string which is the M RPC name
	 * @param timeLimit	length of time to wait for RPC reply
	 */
	public CallRequest(String context, String callName, int timeLimit)
	{
		setContext(context);
		setCallName(callName);
		setCallTimeLimit(timeLimit);
	
		computeHashCode();
	}
	
	/**
	 * The constructor takes the RPC name and the RPC wait time.
	 * @param callName	string which is the M RPC name
	 * @param timeLimit	length of time to wait for RPC reply
	 */
	public CallRequest(String callName, int timeLimit)
	{
	
		setCallName(callName);
		setCallTimeLimit(timeLimit);
	
		computeHashCode();
	}
	
	/**
	 * The constructor takes the RPC name and list of parameters.
	 * @param callName	string which is the M RPC name
	 * @param params	the ordered list of RPC parameters
	 */
	public CallRequest(String callName, List params)
	{
		setCallName(callName);
		setParams(params);
		
		computeHashCode();
	
	}
	/**
	 * The constructor takes the RPC name, the list
	 * of parameters and the wait time.
	 * @param callName	string which is the M RPC name
	 * @param params	the ordered list of RPC parameters
	 * @param timeLimit	length of time to wait for RPC reply
	 */	
	public CallRequest(String callName, List params, int timeLimit)
	{
		setCallName(callName);
		setParams(params);
		setCallTimeLimit(timeLimit);
		
		computeHashCode();	
	}	
	
	/**
	 * The constructor takes the RPC name, the application context
	 * and the list of parameters.
	 * @param context	the associated VistA application context
	 * @param callName	string which is the M RPC name
	 * @param params	the ordered list of RPC parameters
	 */	
	public CallRequest(String context, String callName, List params)
	{
		System.out.println("CallRequest(): context: "+context+" callName: "+callName);
		setContext(context);
		setCallName(callName);
		setParams(params);
		
		computeHashCode();
	}
	/**
	 * The constructor takes the RPC name, the application context,
	 * the list of parameters and the wait time.
	 * @param context	the associated VistA application context
	 * @param callName	string which is the M RPC name
	 * @param params	the ordered list of RPC parameters
	 * @param timeLimit	length of time to wait for RPC reply
	 */		
	public CallRequest(String context, String callName, List params, int timeLimit)
	{
		setContext(context);
		setCallName(callName);
		setParams(params);
		setCallTimeLimit(timeLimit);
						
		computeHashCode();
	}	
	/**
	 * The constructor builds a <CODE>CallRequest</CODE>
	 * from an XML DOM element.
	 * Throws <CODE>CallRequestException</CODE> if XPath node search fails.
	 * @param node the call request sub graph as a DOM
	 * @exception gov.va.med.hds.cd.m.CallRequestException thrown if there is a problem
	 * extracting data from the DOM
	 */
	public CallRequest(Node node)
		throws CallRequestException
	{

		// Any failure is wrapped in CallRequestException. This includes a missing name element,
		// which leaves a null node to dereference.
		try {
			
			/* Get the RPC name which is required */
			setCallName(
				((Node) new Dom4jXPath(NAME_ELEMENT_NAME)
					.selectSingleNode(node))
					.getText());
					
			/* Get the RPC context which is optional */		
			Node contextNode = (Node) new Dom4jXPath(CONTEXT_ELEMENT_NAME)
					.selectSingleNode(node);
			
			// Without a context element the context stays "". This matches write(), which omits an
			// empty context.
			if (contextNode != null)
				setContext(contextNode.getText());
						
			/* Get the RPC parameters */
 			setupParams(
			(Node) new Dom4jXPath(PARAMS_ELEMENT_NAME)
				.selectSingleNode(node));
		
			computeHashCode();
			
		} catch(Exception e) {
			
			throw new CallRequestException(e);
			
		} 
	}

	/**
	 * The constructor builds this object from a different
	 * sub part of the parameter DOM node.
	 * @param context	the associated VistA application context
	 * @param name		the M RPC name
	 * @param paramsNode	the DOM part which contains the parameters
	 * @exception gov.va.med.hds.cd.m.CallRequestException thrown if there is a problem
	 * extracting data from the DOM
	 */
	public CallRequest(String context, String name, Node paramsNode) 
		throws CallRequestException
	{
		// If paramsNode holds no param elements, params stays null.
		setContext(context);
		setCallName(name);
		setupParams(paramsNode);
		
		computeHashCode();	

		
	}

	/**
	 * Used by <CODE>copy()</CODE> to create an empty instance.
	 */
	protected CallRequest()
	{
	}

	/**
	 * Necessary in order to function
	 * when stored in collection types 
	 * such as <CODE>HashSet</CODE>
	 * and <CODE>HashMap</CODE>
	 * 
	 * @return hash value of this class
	 */
	public int hashCode()
	{
		// Returns the cached value. Setters and constructors refresh it, but changing the contents
		// of the params list does not.
		return hashCodeValue;
	}
	
	/** 
	 * Necessary in order to function
	 * when stored in collection types 
	 * such as <CODE>HashSet</CODE>
	 * and <CODE>HashMap</CODE>
	 * @param obj	the object to compare
	 * @return true if objects are the same
	 */
	public boolean equals(Object obj)
	{
		// The time limit is neither compared nor hashed, so requests that differ only in wait time
		// are equal.
		if (!(obj instanceof CallRequest)) return false;
		CallRequest that = (CallRequest) obj;
		return	name.equals(that.name)
			&&	context.equals(that.context) 
			&&  paramsEqual(that);
	}
	
	/**
	 * Allows this object type to be marshalled into
	 * an XML DOM.
	 */
	public void write(Element parent) {
		
		constructName(parent);

		constructContext(parent);
		constructParams(parent);

	}

	/* Private Methods */	
	/* Construct DOM methods */
	private void constructContext(Element parent) {
		
		// An empty context is not written; the reader falls back to "".
		if ( !context.equals("")) {
			Element contextElement =parent.addElement(CONTEXT_ELEMENT_NAME);
		
			contextElement.addText(getContext());			
		}
	}
	private void constructName(Element parent) {
		
		Element name = parent.addElement(NAME_ELEMENT_NAME);
		name.addText(getCallName());		
	}	
	
	private void constructParams(Element parent) {
		
		// The params element is written even when there are no parameters, so the reader always
		// finds it.
		Element params = parent.addElement(PARAMS_ELEMENT_NAME);
		
		// Parameters are optional as some RPC's 
		// simply do not have any input parameters
		
		if (getParams() != null) {
			
			Iterator it = getParams().iterator();
			 
			while (it.hasNext()) {
				
				constructParam(it.next(), params);
			}		
		}
	}
	
	private void constructParam(Object o, Element parent) {
		
		Element param = parent.addElement(PARAM_ELEMENT_NAME);
		
		// List is tested before Set and Map, and anything else is written as a simple param
		// through toString(). Item text passes through replaceCDATATags so it can sit inside a
		// CDATA section.
		if ( o instanceof List) {
			
			Element list = param.addElement(LIST_ELEMENT_NAME);
			
			Iterator it = ((List)o).iterator();
			
			while (it.hasNext()) {
				
				Element item = list.addElement(LIST_ITEM_ELEMENT_NAME);				
				item.addCDATA(StringUtil.replaceCDATATags(it.next().toString()));
			}
						
		} else if ( o instanceof Set) {
			
			Element set = param.addElement(SET_ELEMENT_NAME);
			
			Iterator it = ((Set)o).iterator();
			
			while (it.hasNext()) {
				
				Element item = set.addElement(LIST_ITEM_ELEMENT_NAME);
				item.addCDATA(StringUtil.replaceCDATATags(it.next().toString()));
			}			
		
		} else if (o instanceof Map) {
			
			Element mapElem = param.addElement(MAP_ELEMENT_NAME);
			
			Map map = (Map) o;
			
			Set set = map.keySet();
			
			Iterator it = set.iterator();

			while (it.hasNext()) {
				
				Object key = it.next();
				Object value = map.get(key);
				
				Element item = mapElem.addElement(MAP_ITEM_ELEMENT_NAME);
				
				Element keyElem = item.addElement(MAP_ITEM_KEY_ELEMENT_NAME);
				
				// Keys are written as plain text, not CDATA, and are read back without
				// restoreCDATATags.
				keyElem.addText(key.toString());
				
				Element valueElem = item.addElement(MAP_ITEM_VALUE_ELEMENT_NAME);
				
				valueElem.addCDATA(StringUtil.replaceCDATATags(value.toString()));
				
			}
			
		} else {
		
		Element simple = param.addElement(SIMPLE_ELEMENT_NAME);
				
		simple.addCDATA(StringUtil.replaceCDATATags(o.toString()));
		}
		
	}

	
	/**
	 * Null and an empty list are treated as the same: no parameters. A request with null params
	 * equals one whose params list is empty.
	 */
	private boolean paramsEqual(CallRequest that) {
		
		// If both are null or empty then they are the same
		if ( (params == null || params.isEmpty()) && (that.params == null || that.params.isEmpty())) return true;
		
		// If only this have null then they are not the same
		if ( params != null && that.params == null) return false;
		
		// If only that have null then they are not the same
		if ( params == null && that.params != null) return false;
		
		// At this point; either:
		// I have a list and that has a list
		// They are the same length 
		// Their iterated values are equal
		if ( params.size() != that.params.size()) return false;
		
		// The sizes already match, so both iterators run out together. Position matters.
		Iterator it = params.iterator();
		Iterator thatIt = that.params.iterator();
		
		while (it.hasNext()) {

			if (!paramsAreEqual(it.next(),thatIt.next()))
				return false;
		}
		return true;
	}	
	
	/**
	 * Collections match only collections of the same kind. Everything else compares by toString(),
	 * so "1" equals Integer 1.
	 */
	private boolean paramsAreEqual(Object o1, Object o2) {
		
            if (o1 instanceof List && o2 instanceof List) {
                return testListEquals((List) o1, (List) o2);
            } 
            else if (o1 instanceof Map && o2 instanceof Map) {
                return testMapEquals((Map) o1, (Map) o2);
            }
            else if (o1 instanceof Set && o2 instanceof Set) {
                return testSetEquals((Set) o1, (Set) o2);
            }
            return o1.toString().equals(o2.toString());
	}

	// Sets are compared by the string values of their members
	private boolean testSetEquals(Set s1, Set s2) {
		
		// Each member of s1 is looked up in s2 by string value, which is a linear scan per member.
		if (s1.size() != s2.size()) return false;
		
		Iterator it = s1.iterator();
		
		while (it.hasNext()) {
			
			if ( isInSet(it.next().toString(), s2) == false)
				return false;
		}	
		return true;
	}
	
	private boolean isInSet(String s, Set set) {
		
		Iterator it = set.iterator();
		
		while (it.hasNext()) {
			if (s.equals(it.next().toString())) return true;
		}
		return false;
	}

	// Maps are compared by the string values of their keys and values
	private boolean testMapEquals(Map m1, Map m2) {
		
		if (m1.size() != m2.size()) return false;
		
		Iterator it = m1.keySet().iterator();
		Iterator it2 = m2.keySet().iterator();
		
		while (it.hasNext()) {
			
			Object it1Key = it.next();
			
			// Every key of m1 must appear in m2 with the same value. Keys and values are both
			// compared as strings.
			if ( !keyMatchesKeyAndValue(it1Key.toString(), m1.get(it1Key).toString(), m2))
				return false;
		}			

		return true;
	}
	
	private boolean keyMatchesKeyAndValue(String key, String value, Map map) {
		
		Iterator it = map.keySet().iterator();
		
		while (it.hasNext()) {
			
			Object matchKey = it.next();
			
			if (key.equals(matchKey.toString())) {
				
				Object keyValue = map.get(matchKey);
			
				// A null value in the map never matches.
				if ( keyValue != null && value.equals(keyValue.toString())) {
					
					return true;
				}				
			}
		}
		return false;
	}

	private boolean testListEquals(List c1, List c2) {

		if (c1.size() != c2.size()) return false;

		Iterator c1It = c1.iterator();
		Iterator c2It = c2.iterator();
		
		while ( c1It.hasNext() ) {
			
			if ( !c1It.next().toString().equals(c2It.next().toString()) ) 
				return false;
		}
		
		return true;
	}
		
	private void computeHashCode()
	{	
		// This is a sum of string hashes, which stays consistent with equals because equals
		// compares by toString(). Example: name "X" (88), context "" (0) and params ["A",
		// ["B","C"]] give 88 + 65 + 66 + 67 = 286.
		hashCodeValue = 
			name.hashCode() + context.hashCode() + computeParamsHashCode();
	}
	
	private int computeParamsHashCode()
	{
		int result = 0;
		if ( params != null
			 && params.size() > 0)
		{
			Iterator it = params.iterator();
			
			while (it.hasNext()) {
				
				Object o = it.next();
				
				// List and Set are both Collection and are hashed alike. Element order does not
				// change the sum.
				if ( o instanceof Collection) {
					int val = computeCollectionHashCode( (Collection)o);
					result += val;
				} else if ( o instanceof Map) {
					int val = computeMapHashCode( (Map)o);
					result += val;
				} else {
					int val = o.toString().hashCode();										
					result += val;					
				}
			}	
		} /* Else zero size parameter is allowed */

				
		return result;
	}

	private int computeMapHashCode(Map map) {
		
		int result = 0;
		Iterator it = map.keySet().iterator();
		while ( it.hasNext() ) {
			
			Object key = it.next();
			result += key.toString().hashCode();
			result += map.get(key).toString().hashCode();
		}

		return result;
	}
	private int computeCollectionHashCode(Collection list) {
		
		int result = 0;
		
		Iterator it = list.iterator();
		
		while (it.hasNext()) {
			
			Object next = it.next();
			int val = next.toString().hashCode();
			result += val;			
		}

		return result;
	}

	
	private void setupParams(Node paramsNode)
		throws CallRequestException
	{
		
		try {
			
			// params is created only when at least one param element exists. Otherwise it keeps
			// its current value, which is null for a new request.
			List p = new Dom4jXPath(PARAM_ELEMENT_NAME)
				.selectNodes(paramsNode);
			
			if ( p.size() > 0)
			{
				params = new ArrayList(p.size());
				
				for (Iterator iterator = p.iterator(); iterator.hasNext();) {
					
					addParam( (Node) iterator.next() );
				}
			}
			
		} catch(Exception e) {
			
			throw new CallRequestException(e);
		}
	} 
	
	/*
	   Handle the following cases
	   
	   case 1: RPC param of simple type 
	   case 2: RPC param of type list 
	   case 3: RPC param of type map
	   case 4: RPC param of type set
	 */
	private void addParam(Node node)
		throws Exception
	{
		
		// case 1
		Node simple = (Node) new Dom4jXPath(SIMPLE_ELEMENT_NAME)
			.selectSingleNode(node);
		// Children are checked in the order simple, list, map, set, and the first one found wins.
		// A param element with none of them adds nothing and takes no position in params.
		if ( simple != null) {	
			params.add(StringUtil.restoreCDATATags(simple.getText()));
			return;
		}
		
		// case 2
		Node list = (Node) new Dom4jXPath(LIST_ELEMENT_NAME)
			.selectSingleNode(node);
		if ( list != null) {
			
			addListParam(list);
			return;
			
		}
			
		// case 3
		Node map = (Node)new Dom4jXPath(MAP_ELEMENT_NAME)
			.selectSingleNode(node);
		if ( map != null) {
			addMapParam(map);
			return;
		}
		
		// case 4
		Node set = (Node)new Dom4jXPath(SET_ELEMENT_NAME)
			.selectSingleNode(node);
		if ( set != null) {
			addSetParam(set);
			return;
		}				
	}

	private void addMapParam(Node node) throws JaxenException {
		
		List mapNodes = new Dom4jXPath(MAP_ITEM_ELEMENT_NAME)
			.selectNodes(node);

		Map map = new HashMap();
		
		Iterator it = mapNodes.iterator();
		
		Dom4jXPath path = new Dom4jXPath(MAP_ITEM_KEY_ELEMENT_NAME);
		Dom4jXPath path1 = new Dom4jXPath(MAP_ITEM_VALUE_ELEMENT_NAME);
				
		while ( it.hasNext() ) {
			
			Node item = (Node)it.next();
			
			String key = ((Node)path.selectSingleNode(item)).getText();
			// Values are restored from their CDATA-safe form, while keys are taken as plain text.
			// A duplicate key keeps the last value.
			String value = StringUtil.restoreCDATATags(((Node)path1.selectSingleNode(item)).getText());
			map.put(key, value);			
		}	
		
		params.add(map);			
	}

	private void addListParam(Node node) throws JaxenException {
		
List listNodes = new Dom4jXPath(LIST_ITEM_ELEMENT_NAME)
			.selectNodes(node);

		ArrayList list = new ArrayList(listNodes.size());
		
		Iterator it = listNodes.iterator();

		while ( it.hasNext() ) {
			
			Node item = (Node)it.next();
			
			String text = StringUtil.restoreCDATATags(item.getText());

			list.add(text);			
		}
		
		params.add(list);
	}
	
	private void addSetParam(Node node) throws JaxenException {
		
		List listNodes = new Dom4jXPath(LIST_ITEM_ELEMENT_NAME)
					.selectNodes(node);

				// A HashSet drops duplicate item texts and does not keep document order.
				Set set = new HashSet(listNodes.size());
				
				Iterator it = listNodes.iterator();

				while ( it.hasNext() ) {
					
					Node item = (Node)it.next();
					
					String text = StringUtil.restoreCDATATags(item.getText());

					set.add(text);	
				}
				params.add(set);
	}
	/**
	 * Sets the RPC execution time limit default in milliseconds.
	 * @param timeLimitInMillis	Time to wait for RPC response
	 */
	public void setCallTimeLimit(int timeLimitInMillis)
	{
		// The time limit is not part of the hash, so this recompute leaves the value unchanged.
		timeLimit = timeLimitInMillis;
		computeHashCode();
	}
	
	/**
	 * Gets the RPC execution time limit in milliseconds.
	 * @return the max time to wait for RPC response
	 */
	public int getCallTimeLimit()
	{
		return timeLimit;
	}
	/**
	 * Sets the VistA RPC name.
	 * @param name The RPC name
	 */
	public void setCallName(String name)
	{
		this.name = name;
		computeHashCode();
	}
	
	/**
	 * Gets the VistA RPC name.
	 * @return The RPC name
	 */
	public String getCallName()
	{
		return name;
	}
	/**
	 * Sets the ordered RPC parameters.
	 * @param params list of parameters
	 */
	public void setParams(List params)
	{
		// The list is kept by reference, not copied. Changing its contents later leaves the cached
		// hash stale until setParams is called again.
		this.params = params;
		computeHashCode();
	}
	/**
	 * Gets the ordered RPC parameters.
	 * @return values which are the RPC parameters
	 */
	public List getParams()
	{
		return params;
	}
	
	/**
	 * Sets the VistA application context
	 * under which to run the RPC.
	 * @param context	the associate application context, e.g. "HL7 XML"
	 */	
	public void setContext(String context)
	{
		this.context = context;
		computeHashCode();
	}
	
	/**
	 * Gets the VistA application context
	 * under which the RPC is run.
	 * @return context	the associate application context, e.g. "HL7 XML"
	 */
	public String getContext() {
		return context;
	}
	
	/**
	 * name and context are assigned directly, without refreshing the hash. setParams must run last
	 * so the copy's hash covers all three fields.
	 */
	public ICallRequest copy() throws CallRequestException {
		CallRequest that = new CallRequest();
		that.name = this.name; //String is immutable object type
		that.context = this.context; //String is immutable object type
		that.timeLimit = this.timeLimit;
		try {
			that.setParams(createParamsDeepCopy());
		} catch(Exception e) {
			throw new CallRequestException("Could not perform params deep copy", e);
		}
		return that;
	}
	
	private List createParamsDeepCopy() 
		throws IllegalAccessException, InstantiationException {
		// Missing params and an empty params list both become null in the copy.
		if ( params == null
				 || params.size() == 0)
				 return null;
							
		ArrayList list = new ArrayList(params.size());

		for (int i = 0; i < params.size(); i++) {
			list.add(createParamDeepCopy(params.get(i)));
		}				
		
		return list;
	}
	
	private Object createParamDeepCopy(Object object)
		throws IllegalAccessException, InstantiationException {
		if ( object == null) return null;
		// List elements are copied as their toString() values into the fixed-size list from
		// Arrays.asList. An empty list becomes a new empty list.
		if ( object instanceof List) {
			List list = (List)object;
			if ( list.size() == 0) return new ArrayList();
			Object[] objects = list.toArray();
			Object[] newObjects = new Object[objects.length];
			for (int i = 0; i < objects.length; i++) {
				newObjects[i] = objects[i].toString();
			}
			return Arrays.asList(newObjects);
		} 
		else if ( object instanceof Set) {
			
			Set set = (Set)object;
			if ( set.size() == 0) return new HashSet();
			// The new set holds the same member objects as the original.
			Set newSet = new HashSet(set.size());
			newSet.addAll(set);
		    return newSet;		
		} else if ( object instanceof Map) {
	
			// Create a new instance of the map
			Map newMap = (Map) object.getClass().newInstance();
			
			// Put the entries into the map
			newMap.putAll((Map) object);

			return newMap;
		}
		// Any other value is copied as its string form.
		return object.toString(); // Strings are immutable 
	}
}
