package gov.va.med.hds.cd.m.internal;

import com.sun.msv.verifier.jarv.TheFactoryImpl;

import gov.va.med.hds.cd.m.CallRequestCacheEntry;
import gov.va.med.hds.cd.m.CallRequestCacheException;
import gov.va.med.hds.cd.m.CallRequestException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.ICallRequestCache;
import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.m.TimedResult;
import gov.va.med.hds.cd.m.ValidationFailedException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.iso_relax.verifier.Schema;
import org.iso_relax.verifier.Verifier;
import org.iso_relax.verifier.VerifierConfigurationException;
import org.iso_relax.verifier.VerifierFactory;
import org.jaxen.JaxenException;
import org.jaxen.dom4j.Dom4jXPath;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A two way cache of results from VistaLink calls.  It will
 * write a cache to an output stream and also read the cache
 * from an inputstream for future use.    
 */
public class CallRequestCache implements ICallRequestCache {	
	
	/**
	 * true if this class should print out debug
	 * info. 
	 */
	private static final boolean PRINT_DEBUG_INFO = false;
	
	/**
	 * The path of the validating schema file
	 */
	public static final String VALIDATING_SCHEMA_PATH = 
			"/gov/va/med/hds/cd/m/internal/xml/CallRequestCacheSchema.xsd";
	
    /**
    * Constructs the two way cache
    */
   public CallRequestCache(IRuntimeContext runtime) throws CallRequestCacheException {
	   // A null runtime is accepted. In that case write does not refresh the user info from the
	   // security plugin, and it keeps whatever load set, or else an empty user info.
	   this.runtime = runtime;
	   
	   try{
		   // The schema is compiled once, here, so that every later validate call can create a
		   // verifier from it. A missing or malformed schema resource makes construction itself
		   // fail.
		   compileSchema();
	   }catch (ValidationFailedException e) {
		   throw new CallRequestCacheException(e);
	   }
   }
   
   /**
    * gets the result from the given CallRequest
    *
    * @param callRequest - the request whose result is to be retrieved
    * from the internal Map data structure.
	* @return a TimedResult for the result corresponding to callRequest.  If 
	* not result exists a null value will be returned.
    */
   public TimedResult getResult(ICallRequest callRequest){
      	
	  // Lookup relies on ICallRequest equals and hashCode. This returns null when no result has
	  // been added for an equal request.
	  return (TimedResult)cache.get(callRequest);        	
   }
   
   /**
    * Adds the given request result to the internally held map.
    * 
    * @param request The call request that corresponds to <code>result</code>.
    * @param result TimedResult The TimedResult to add to the internal map.
    */
   public void add(ICallRequest request, TimedResult result) 
       throws CallRequestCacheException {
   	   // The first result stored for a request wins. A later add with an equal request is ignored
   	   // rather than replacing it.
   	   if(!cache.containsKey(request)){
   		   try{
   			   // The key stored is request.copy(), not the caller's object. This keeps the key
   			   // apart from later changes the caller makes, as long as copy returns a distinct
   			   // object. A key whose hash code changed after insertion could no longer be found.
   			   cache.put(request.copy(), result);
   		   }catch(CallRequestException e){
   			   throw new CallRequestCacheException(e);
   		   }
   	   }
   }
   
   /**
    * Is a result for the given request contained in the cache?
    * 
    * @param request The request to test for in the cache.
    * @return boolean true if <code>request</code> is contained in the
    * internal hashmap.  false otherwise.
    */
   public boolean contains(ICallRequest request){
	   return cache.containsKey(request);
   }
      
   /**
    * Pulls contents of all addToCache calls and writes them to the given
    * output stream.
    *
    * @param stream - the outputStream to which the information should
    *        be written
    */
   public void write(OutputStream stream)
       throws CallRequestCacheException {
   	  
	  //add an entry for the userInfo
	  addUserInfoToCache();
	  //write out the map elements
   	  writeMapElements(stream);
   }//write

   
   /**
    * loads the information in this cache from the
    * given InputStream.
    */
   public void load(InputStream stream) throws CallRequestCacheException {	  
	  SAXReader reader = new SAXReader(); 
	   
		Document document;

		//try and retrieve the document
	    try{
	    	// do not resolve external entities while parsing the cache
	    	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    	// Any failure here, including a parser that rejects one of the features above,
	    	// surfaces as CallRequestCacheException.
	    	document = reader.read(stream);	        
	    }catch(Exception e){
	    	throw new CallRequestCacheException(e);
	    }
        
        //retrieve the userInfo (if there is one)
        Node userInfoNode;
        
        try{
            String userInfoSelectStr = "/callRequestCache/userInfo";       
            Dom4jXPath xpath = new Dom4jXPath(userInfoSelectStr);
        	
            // This is null when the document has no userInfo element, and that null is passed
            // straight to the MumpsUserInfo constructor.
            userInfoNode = (Node) xpath.selectSingleNode(document);
        	
            // Load replaces any user info already held; it does not merge.
            userInfo = new MumpsUserInfo(userInfoNode);
        }catch(JaxenException e){
        	throw new CallRequestCacheException(e);
        }                
        
        //retrieve the call entries
        List list;
        
        try{
            String callEntrySelectStr = "/callRequestCache/calls/callEntry";       
            Dom4jXPath xpath = new Dom4jXPath(callEntrySelectStr);
        	
            // An empty list (no calls element) leaves the cache unchanged.
            list = xpath.selectNodes(document);
        }catch(JaxenException e){
        	throw new CallRequestCacheException(e);
        }   
        
        Iterator it = list.iterator();
        while(it.hasNext()){
        	Node entry = (Node) it.next();
        	// Entries go through add. So a request repeated in the file keeps its first result,
        	// and results already in the cache before load are never overwritten.
        	addToCache(entry);
        }
   }
   
   /**
    * Validates that the given {@link InputStream} is contains valid XML
    * for a call request cache node. 
    * @param stream The cache to validate.
    * @throws ValidationFailedException thrown if the cache does
    * not conform to the XSD schema.
    */
   public void validate(InputStream stream)
      throws ValidationFailedException{
        
     Verifier verifier;
            
     try{
         verifier = schema.newVerifier();
     }catch(VerifierConfigurationException e){
         throw new ValidationFailedException(e);
     }           
     
     // Errors and fatal errors are rethrown so verification stops at the first problem. Warnings
     // are ignored and never fail validation.
     verifier.setErrorHandler(new ErrorHandler(){
               public void error(SAXParseException exception) throws SAXException{
            	   throw new SAXException(exception);
               }

               public void fatalError(SAXParseException exception) throws SAXException{
            	   throw new SAXException(exception);
               }

               public void warning(SAXParseException exception) throws SAXException{

               }
            }
     );
     
     try{
         verifier.verify(new InputSource(stream));
     }catch(Exception e){
    	 // Every failure, including a read error on the stream, is reported as a validation
    	 // failure naming the schema path.
    	 throw new ValidationFailedException(
    			 "Failed validation against schema file " 
    			 + VALIDATING_SCHEMA_PATH + " ", e);
     }
   }

   /**
    * Compiles the schema for this CallRequestCache so validation can be done before
    * inserting items into the cache.
    * @throws ValidationFailedException thrown if the schema could
    * not compile.
    */
   private void compileSchema() throws ValidationFailedException{
       Class myClass = getClass();
       InputStream schemaStream;        
       
       // The leading slash makes the path resolve from the classpath root rather than relative to
       // this class's package.
       schemaStream = myClass.getResourceAsStream(VALIDATING_SCHEMA_PATH);
       VerifierFactory factory = new TheFactoryImpl();
         
       try{
    	   schema = factory.compileSchema(schemaStream);
       }catch(Exception e){
           throw new ValidationFailedException(e);
       }finally{
    	   if(schemaStream != null){
    		   try{
    			   schemaStream.close();
    		   }catch(IOException e){
    		   }
    	   }
       }
   }

   /**
    * 
    * @return the userInfo that owns this cache.
    */
   public IMumpsUserInfo retrieveUserInfo(){
	   return userInfo;
   }
   
   /**
    * This is a debug helper. It prints each key's hash code against the request's and shows
    * whether equals matches, to trace why a lookup misses.
    */
   private void printHashCodes(ICallRequest callRequest){
	   Iterator it = cache.keySet().iterator();
	   
	   System.out.println("Request hashCode(" + 
			   callRequest.getCallName() + ") " + 
			   callRequest.hashCode());
	   
	   while(it.hasNext()){
		   ICallRequest key = (ICallRequest) it.next();
		   
		   if(callRequest.equals(key)){
			   System.out.println("(" + 	
				   key.getCallName() + ")" +
				   key.hashCode() + " == " +
				   "request(" + 
				   callRequest.getCallName() + ")" + 
				   callRequest.hashCode()
				   
				   );
		   }else{
			   System.out.println("(" + 	
					   key.getCallName() + ")" +
					   key.hashCode() + " != " +
					   "request(" + 
					   callRequest.getCallName() + ")" + 
					   callRequest.hashCode()
					   
					   );
		   }
	   }		   
   }
   
   /**
    * Adds the given node to the cache in this CallRequestCache
    * @throws CallRequestCacheException 
    */
   private void addToCache(Node entry) throws CallRequestCacheException{
   	   CallRequestCacheEntry item = new CallRequestCacheEntry(entry);
   	
   	   add(item.getRequest(), item.getResult());
   }   
   
   /**
    * Adds the current mumps user info to the cache
    */
   private void addUserInfoToCache() throws CallRequestCacheException{
       
       //test to see if there is a runtime context from which to
       //retrieve the current mumps info
	   if(runtime != null){	           
		   try{
	           // A plugin instance that is not an ISecurity, or any other failure in this block,
	           // is wrapped as CallRequestCacheException, and nothing is written.
	           ISecurity security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");

	           Subject subject = security.getSubject();

	           //retrieve the mumpsUserInfo
	           Set principals = subject.getPrincipals((Class) IMumpsUserInfo.class);
	           	           
	           //try and find just one mumps user info?
	           if(principals.size() != 1){
	        	   // Only IMumpsUserInfo principals are counted.
	        	   // Zero, or two or more, aborts the write before any output.
	        	   throw new CallRequestCacheException("There must be 1 and only 1 principal in the subjects " +
	        			   "that are a subclass of " + IMumpsUserInfo.class.getName() 
	        			   + " There were " + principals.size());
	           }else{
	        	   // A new MumpsUserInfo is built from the single IMumpsUserInfo principal.
	        	   userInfo = (MumpsUserInfo) new MumpsUserInfo(
	        		   (IMumpsUserInfo) principals.iterator().next());
	           }
	           
		   }catch(Exception e){
			   throw new CallRequestCacheException(e);
		   }         
	   }
   }
   
   /**
    * Writes out the current map elements of this call request cache
    */
   private void writeMapElements(OutputStream stream)
      throws CallRequestCacheException{
   	
	  //create the document
      Document document = DocumentHelper.createDocument();
      //add the root node
      Element root = document.addElement("callRequestCache");
      
      //add the user info
      if(userInfo == null){
    	  // This ensures the document always has a userInfo element. The empty user info also
    	  // stays in the field for later calls.
    	  userInfo = new MumpsUserInfo();
      }
      userInfo.writeXml(root);
      
      //add the calls node
      Element calls = root.addElement("calls");
      
      // HashMap iteration order is unspecified, so entries may be written in an order different
      // from insertion. Load does not depend on that order.
      Set keys = cache.keySet();      
      Iterator it = keys.iterator();
      
      //add each key and result to the tree
      while(it.hasNext()){
    	 ICallRequest request = (ICallRequest) it.next();
    	 TimedResult result = (TimedResult) cache.get(request);
    	 
    	 CallRequestCacheEntry entry = new CallRequestCacheEntry(request, result);
    	 
    	 entry.construct(calls);
      }
   	
      XMLWriter writer;
   	
      try{
         // Pretty printing adds whitespace between elements. Load selects entries by XPath, so
         // that whitespace does not change which entries are found.
         writer = new XMLWriter(stream, OutputFormat.createPrettyPrint() );
      }catch(UnsupportedEncodingException e){
         throw new CallRequestCacheException("Couldn't create an XMLWriter", e);
      }
      try{
         // The stream is left open; closing it is the caller's job.
         writer.write(document);
      }catch(IOException e){
         throw new CallRequestCacheException("Write the map elements", e);
      }
   }


   /**
    * An internally held map of cached call simulators
    */
   private HashMap cache = new HashMap();
   
   /**
    * The user info that owns this cache.   This can be null.
    */
   private MumpsUserInfo userInfo = null;
   
   /**
    * The runtome context to be used for retrieving user information
    */
   private IRuntimeContext runtime = null;
   
   /**
    * The schema to be used to validate request caches loaded
    */
   private Schema schema = null;
}
