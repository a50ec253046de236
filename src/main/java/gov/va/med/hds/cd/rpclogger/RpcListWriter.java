/*
 * Writes an array of logged RPC calls to an XML file, with all the work done inside the
 * constructor and no state kept afterwards. The constructor opens the file and hands the stream to
 * write. write builds a dom4j document with one rpc element per entry and pretty-prints it. Each
 * rpc element holds a name, an optional context, params and a result. Every param becomes a list,
 * set, map or simple element, and its text goes into CDATA after passing through
 * StringUtil.replaceCDATATags.
 */
package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.cd.m.TimedResult;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/** 
 * Given an rpc list and a specified file name, constructs an xml list
 * of the rpcs in the file
 */
class RpcListWriter  {
	
	// Constants
	private static final String PER_RPC_TAG = "rpc";
	private static final String ROOT_TAG = "rpclist";
	private static final String PARAM_TAG = "param";
	private static final String NAME_TAG = "name";
	private static final String RESULT_TAG = "result";
	private static final String CONTEXT_TAG = "context";
	private static final String PARAMS_TAG = "params";
	private static final String SIMPLE_TAG = "simple";
	private static final String LIST_TAG = "list";
	private static final String MAP_TAG = "map";
	private static final String SET_TAG = "set";
	/**
	 * Lists and maps share the same "item" child name, and set items also reuse LIST_ITEM_TAG.
	 */
	private static final String LIST_ITEM_TAG = "item";
	private static final String MAP_ITEM_TAG = "item";
	private static final String MAP_ITEM_KEY_TAG = "key";
	private static final String MAP_ITEM_VALUE_TAG = "value";

	/**
	 * FileOutputStream truncates an existing file. The finally block closes the stream even when
	 * writing fails, and any exception still reaches the caller.
	 */
	public RpcListWriter(RPCLogEventObject[] rpcList, File file) 
	  throws Exception {
	  FileOutputStream fos = new FileOutputStream(file);
	  try {
	    write(fos, rpcList);
	  } finally {
	    fos.close();
	  }
	}
	
	private void write(OutputStream os, RPCLogEventObject[] rpcList) 
	  throws Exception {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement(ROOT_TAG);
		
		// A null array still produces a file, holding only an empty rpclist root.
		if (rpcList != null) {
      for(int i = 0; i < rpcList.length; i++) {
  		  addRpc(root, rpcList[i]);
  		}
		}
		
		XMLWriter writer =  
		  new XMLWriter(os, OutputFormat.createPrettyPrint());
		writer.write(document);
		writer.flush();
		writer.close();
	}
	
	private void addRpc(Element parent, RPCLogEventObject rpc) {
		Element elem = parent.addElement(PER_RPC_TAG);
		// The call order fixes the child order inside each rpc element: name, context, params,
		// result.
		constructName(elem, rpc.request.getCallName());
		constructContext(elem, rpc.request.getContext());
		constructParams(elem, rpc.request.getParams());
		constructResult(elem, rpc.result);
	}
	
	private void constructResult(Element parent, TimedResult result) {
		Element name = parent.addElement(RESULT_TAG);
		name.addCDATA(StringUtil.replaceCDATATags(result.result));
	}
	
	private void constructName(Element parent, String rpcName) {
		Element name = parent.addElement(NAME_TAG);
		name.addText(rpcName);
	}
	
	private void constructContext(Element parent, String context) {
		// If no context, just return
		if ( !context.equals("")) {
		  Element contextElement = parent.addElement(CONTEXT_TAG);
		  contextElement.addText(context);
		}
	}
	
	private void constructParams(Element parent, List params) {
		// The params element is always written, and it stays empty when params is null or has no
		// entries.
		Element elem = parent.addElement(PARAMS_TAG);
		if (params != null) {
		  Iterator it = params.iterator();
		  while (it.hasNext()) {
			  Object param = it.next();
			  constructParam(param, elem);
		  }
		}
	}
	
	private void constructParam(Object o, Element parent) {
		Element param = parent.addElement(PARAM_TAG);
	  // List is tested before Set and Map, and anything that is none of these falls through to a
	  // simple element built from toString.
	  if (o instanceof List) {
	  	// Add list and list items
	  	Element list = param.addElement(LIST_TAG);
	  	Iterator it = ((List) o).iterator();
	  	while (it.hasNext()) {
	  		Element item = list.addElement(LIST_ITEM_TAG);
	  		// Have to replace any instances of "]]>" in xml text in cdata
	  		// otherwise can get parsing errors, must be broken up
	  		item.addCDATA(StringUtil.replaceCDATATags(it.next().toString()));
	  	}
	  }
	  else if (o instanceof Set) {
	  	// Add set and set items
	  	Element set = param.addElement(SET_TAG);
	  	Iterator it = ((Set) o).iterator();
	  	while (it.hasNext()) {
	  		Element item = set.addElement(LIST_ITEM_TAG);
	  		item.addCDATA(StringUtil.replaceCDATATags(it.next().toString()));
	  	}
	  }
	  else if (o instanceof Map) {
	  	Element mapElem = param.addElement(MAP_TAG);
	  	// Add map and map items
	  	Map map = (Map) o;
	  	// Add the map items
	  	Set set = map.keySet();
	  	Iterator it = set.iterator();
	  	while (it.hasNext()) {
	  	  Object key = it.next();
	  	  Object value = map.get(key);
	  	  // Add the key value pair
	  	  Element item = mapElem.addElement(MAP_ITEM_TAG);
	  	  Element keyElem = item.addElement(MAP_ITEM_KEY_TAG);
	  	  // Keys are written as plain text while values go into CDATA. Entries follow the map's
	  	  // own key iteration order, so a HashMap gives no fixed order.
	  	  keyElem.addText(key.toString());
	  	  Element valueElem = item.addElement(MAP_ITEM_VALUE_TAG);
	  	  valueElem.addCDATA(
	  	    StringUtil.replaceCDATATags(value.toString()));  	  
	  	}
	  }
	  else {
	  	Element simple = param.addElement(SIMPLE_TAG);
	  	simple.addCDATA(StringUtil.replaceCDATATags(o.toString()));
	  }
	}
}
