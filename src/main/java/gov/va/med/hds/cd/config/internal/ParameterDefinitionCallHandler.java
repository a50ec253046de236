/*
 * Parses the XML returned by the GET PARAMETER DEFINITIONS call into ParameterDefinition objects.
 * processResult calls parseResult, which reads the text with a SAXReader and turns an error
 * element into an exception. Otherwise it builds one ParameterDefinition per parameterDefinition
 * node into a list held by the handler. Any ParameterDefinitionException reaches the caller as a
 * ResultHandlerException that carries only its message.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.ParameterDefinitionException;
import gov.va.med.hds.cd.config.ResultHandlerException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.dom4j.Dom4jXPath;
import org.xml.sax.SAXException;

/**
 * Takes result from a call of GET PARAMETER DEFINITIONS.  It will return a
 * parsed list of ParameterDefinition objects.
 *
 */
public class ParameterDefinitionCallHandler implements ICallResultHandler {
	
	/**
	 * Lives as long as the handler and is never cleared, so each processResult call appends to and
	 * returns the same list instance.
	 */
	private List parameterDefinitions = new ArrayList();
		
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.config.ICallResultHandler#processResult(java.lang.String)
	 */
	public Object processResult(String callResult)
		throws ResultHandlerException {
            try {
                this.parseResult(callResult);
            }
            catch (ParameterDefinitionException e)
            {
                // Only the message is passed on; the original exception is not attached as a
                // cause.
                throw new ResultHandlerException("Exception parsing call result: " + e.getMessage());
            }
            return this.parameterDefinitions;
    }
        
    /**
    * Takes the xml string result, converts it to a document, and builds a
    * parameter definition from each parameterDefinition node.
    *
    * @param   result	String representation of the call result.
    */
   private void parseResult(String result) throws ParameterDefinitionException {
       SAXReader reader = new SAXReader();
       Document doc;
       try
       {
           // the call result needs no DTD, so refuse one and any external entities with it
           reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
       }
       catch (SAXException e)
       {
           throw new ParameterDefinitionException("couldn't configure reader for xmlTree: ",e);
       }
       try
       {
           doc = reader.read(new StringReader(result));
       }
       catch (DocumentException e)
       {
           throw new ParameterDefinitionException("couldn't get reader for xmlTree: ",e);
       }
       Node node;
       XPath xpath;
       try {
           xpath = new Dom4jXPath("/getParameterDefinitionsCallResult/error");
           node = (Node) xpath.selectSingleNode(doc);
           // An error element under the root means the call failed. Its text becomes the exception
           // message, and no definitions are built.
           if (node != null)
           {
               throw new ParameterDefinitionException(node.getText());
           }
       } catch (JaxenException e) {
           throw new ParameterDefinitionException("JaxenException at plugin root.",e);
       }
       try {
           xpath = new Dom4jXPath("/getParameterDefinitionsCallResult/parameterDefinitionList/parameterDefinition");
       } catch (JaxenException e) {
           throw new ParameterDefinitionException("JaxenException at plugin root.",e);
       }
       List resultList;
       try {
           resultList = xpath.selectNodes(doc);
       } catch (JaxenException e) {
           throw new ParameterDefinitionException("JaxenException at selectNodes.",e);
       }
       Iterator resultListIter = resultList.iterator();
       while (resultListIter.hasNext()) {
           Object pdXml = resultListIter.next();
           if (pdXml instanceof Node)
           {
               // Each node goes through the XML constructor of ParameterDefinition. If one node
               // fails, the definitions already added stay in the list and the exception ends
               // parsing.
               this.parameterDefinitions.add(new ParameterDefinition((Node)pdXml));
           }
       }
	}
}
