/*
 * Turns the XML text returned by the configuration call into a tree of parameter categories bound
 * to the given configuration. processResult parses the text, keeps the root in pRoot and returns
 * it, wrapping any parse failure in ResultHandlerException. A reply with an error element fails
 * with that element's text. Otherwise each pluginParameterCategory under configTree is read in
 * document order: the first becomes the root and the rest are inserted as its children.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.ParameterCategoryException;
import gov.va.med.hds.cd.config.ResultHandlerException;

import java.io.StringReader;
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

public class ConfigurationCallHandler
implements ICallResultHandler
{

	private IConfiguration configuration = null;

	private IParameterCategory pRoot = null;

	public ConfigurationCallHandler(IConfiguration configuration){
		this.configuration = configuration;
	}
	
	public Object processResult(String callResult) throws ResultHandlerException {
		try{
			pRoot = buildParameterTree(callResult);
		}catch(ParameterCategoryException e){
			throw new ResultHandlerException("ParameterCategoryException Caught: " + e);
		}
		return pRoot;
	}
	
	private IParameterCategory buildParameterTree(String xmlTree)
		throws ParameterCategoryException{
		IParameterCategory treeNode = null;
		SAXReader reader = new SAXReader();
		try{
			// These settings turn off external entities and external DTD loading; if the parser
			// rejects any of them, parsing continues with the parser's defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}catch(SAXException e){
			// parser does not support these features; continue with its defaults
		}
		List results;
		Document doc;
		XPath xpath;
		try{
			doc = reader.read(new StringReader(xmlTree));
		}catch(DocumentException e){
			throw new ParameterCategoryException("couldn't get reader for xmlTree: ", e);
		}
		try{
			xpath = new Dom4jXPath("/getConfigurationCallResult/error");
			Node node = (Node)xpath.selectSingleNode(doc);
			// An error element means the back end reported failure, and its text becomes the
			// exception message.
			if(node!=null){
				throw new ParameterCategoryException(node.getText());
			}
		}catch(JaxenException e){
			throw new ParameterCategoryException("JaxenException at plugin root.", e);
		}
		try{
			xpath = new Dom4jXPath("/getConfigurationCallResult/configTree/pluginParameterCategory");
		}catch(JaxenException e){
			throw new ParameterCategoryException("JaxenException at plugin root.", e);
		}
		try{
			results = xpath.selectNodes(doc);
		} catch(JaxenException e){
			throw new ParameterCategoryException("JaxenException at selectNodes.", e);
		}
			
		Iterator resultIter = results.iterator();
		// With no category elements, the result is null rather than an exception.
		if( !resultIter.hasNext() ){
			return null;
		}
		Object object = resultIter.next();
		// If the first result is not a Node, treeNode stays null, the remaining results are
		// skipped and null is returned.
		if( object instanceof Node ){
			try{
				treeNode = new ParameterCategory((Node)object, configuration);
			} catch (ParameterCategoryException e){
				throw new ParameterCategoryException("couldn't establish root node.", e);
			}
		}
		if( treeNode != null ){
			while( resultIter.hasNext() ){
				Object xmlCat = resultIter.next();
				if( xmlCat instanceof Node ){
					try{
						// Later categories become children of the first rather than siblings: for
						// elements A, B and C, A is the root with children B and C.
						treeNode.insert(new ParameterCategory((Node)xmlCat,treeNode, configuration));
					} catch (ParameterCategoryException e) {
						throw new ParameterCategoryException("couldn't insert child node.", e);
					}
					
				}
			}
		}
		return treeNode;
	}
}
