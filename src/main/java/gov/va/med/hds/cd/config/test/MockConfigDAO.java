/*
 * Provides an IConfigDAO that builds its parameter category tree from a bundled XML resource when
 * constructed, while its write and query methods do nothing. The constructor calls getTree
 * (resource to bytes to String) and then buildParameterTree (dom4j parse, Jaxen XPath selection),
 * and wraps the resulting root in a ParameterTree. getParameterTree and getParameterRoot ignore
 * the plugin id and hand every caller those same two objects. The configuration field is passed
 * into each ParameterCategory, but at construction it is still null, because setConfiguration can
 * only run afterwards.
 */
package gov.va.med.hds.cd.config.test;

import gov.va.med.hds.cd.config.ConfigDAOException;
import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IConfigDAO;
import gov.va.med.hds.cd.config.IConfigDAOListener;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterTree;
import gov.va.med.hds.cd.config.ParameterCategoryException;
import gov.va.med.hds.cd.config.internal.ParameterCategory;
import gov.va.med.hds.cd.config.internal.ParameterTree;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

/**
 * Mock IConfigDAO that builds its parameter tree from the bundled
 * MockCallResults.xml resource.
 */
class MockConfigDAO implements IConfigDAO {
    
    /**
     * Both are set once in the constructor and never replaced; paramRoot stays null if building
     * failed or found no categories.
     */
    private IParameterTree paramTree;
    private IParameterCategory paramRoot;
    private IConfiguration configuration;
    
    /**
	 * Builds the parameter tree from the MockCallResults.xml resource.
	 */
	public MockConfigDAO() {
		
		// Both checked exceptions are printed and swallowed, so construction still succeeds with a
		// null root. A missing resource is different: getResourceAsStream returns null, reading it
		// throws NullPointerException, and neither catch handles that.
		try {
		    paramRoot = buildParameterTree(getTree());
		} catch (IOException e) {
		    e.printStackTrace();
		} catch (ParameterCategoryException e) {
		    e.printStackTrace();
		}
		// Runs after either catch as well, so paramTree is always assigned, possibly around a null
		// root.
		paramTree = new ParameterTree(paramRoot);

	} // end ctor()
	
	/**
	 * Method to build XML configuration tree into IParameterCategory structure.
	 * @param xmlTree
	 * @return IParameterCategory
	 * @throws ParameterCategoryException
	 */
	private IParameterCategory 
	buildParameterTree( String xmlTree ) throws ParameterCategoryException
	{
	    IParameterCategory treeNode = null;

	    SAXReader reader = new SAXReader();
	
	    Document doc;
	    try
	    {
	        doc = reader.read( new StringReader( xmlTree ) );
	    }
	    catch (DocumentException e)
	    {
	        throw new ParameterCategoryException( "couldn't get reader for xmlTree: ", e );
	    }
	
	    XPath path;
	    try
	    {
	        // Only pluginParameterCategory elements directly under configTree under the
	        // getConfigurationCallResult document element are matched.
	        path = new Dom4jXPath( "/getConfigurationCallResult/configTree/pluginParameterCategory" );
	    }
	    catch ( JaxenException e )
	    {
	        throw new ParameterCategoryException( "JaxenException at plugin root.", e );
	    }
	 
	    List results;
	    try
	    {
	        results = path.selectNodes( doc );
	    }
	    catch ( JaxenException e )
	    {
	        throw new ParameterCategoryException( "JaxenException at selectNodes.", e );
	    }
	
	    Iterator resultIter = results.iterator();
	    
	    // No match yields null rather than an exception.
	    if( !resultIter.hasNext() )
	    {
	        return null;
	    }
	    	
	    Object object = resultIter.next();
	    
	    // A first result that is not a Node leaves treeNode null, so the block below is skipped
	    // and null is returned.
	    if( object instanceof Node )
	    {
	        try
	        {
	            treeNode = new ParameterCategory( ( Node )object, configuration );
	        }
	        catch ( ParameterCategoryException e )
	        {
	            throw new ParameterCategoryException( "couldn't establish root node.", e );
	        }
	    }
	    
	    
	    // The first match becomes the root and each later match becomes a direct child of it. For
	    // results [A, B, C], A is the root and B and C are inserted under A, even though all three
	    // are siblings in the XML.
	    if( treeNode != null )
	    {
	      
	        while( resultIter.hasNext() )
	        {
	            Object xmlCat = resultIter.next();
	            
	            if( xmlCat instanceof Node )
	            {
	                try
	                {
	                    // The three-argument constructor receives treeNode as parent; insert then
	                    // attaches the new category to it.
	                    treeNode.insert( new ParameterCategory( ( Node )xmlCat, treeNode, configuration ) );
	                }
	                catch ( ParameterCategoryException e )
	                {
	                    throw new ParameterCategoryException( "couldn't insert child node.", e );
	                }
	            }
	            
	        }
	    }
	    
	    return treeNode;      
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.hds.cd.config.IConfigDAO#putParameterTree(gov.va.med.hds.cd.config.IParameterTree)
	 */
	@Override
	public void putParameterTree(IParameterTree parameterTree) {
		// Not implemented here.
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.hds.cd.config.IConfigDAO#removeParameterCategory(gov.va.med.hds.cd.config.IParameterCategory)
	 */
	@Override
	public void removeParameterCategory(IParameterCategory pc) {
		// Not implemented here.
	}

	/**
	 * This and the other mutators below have empty bodies, so changes made through
	 * MockConfiguration reach only the in-memory tree.
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName,
			Object data) throws Exception {
		// Not implemented here.
	}
	
	
	/**
	 * Reads the input stream fully into a byte array.  If {@code close}
	 * is true, closes the stream before returning.
	 * @param in input stream
	 * @param close true if the input stream should be closed before returning
	 * @return byte array
	 * @throws IOException
	 */
	private static byte[] inputStreamToByteArray(InputStream in, boolean close)
			throws IOException
	{
		byte[] result = null;
		
		ByteArrayOutputStream slurpBuffer = new ByteArrayOutputStream();
		
		// Reads in 1024-byte chunks until read returns -1 at end of stream; each chunk is appended
		// to the growing buffer.
		byte[] buffer = new byte[1024];
		
		int bytesRead;
		
		while ((bytesRead = in.read(buffer)) != -1)
			slurpBuffer.write(buffer, 0, bytesRead);
		
		result = slurpBuffer.toByteArray();
		
		if (close)
		{
			// Errors on close are ignored so the bytes already read are still returned. If read
			// throws, the stream is left open because the close comes after the loop.
			try {in.close();} catch (IOException ioe) {}
		}
		
		
		return result;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.config.IConfigDAO#insertParameterCategory(gov.va.med.hds.cd.config.IParameterCategory, gov.va.med.hds.cd.config.IParameterCategory)
	 */
	@Override
	public void insertParameterCategory(IParameterCategory pc,
			IParameterCategory parent) throws ConfigDAOException {
		
	}
	
	private String getTree() throws IOException
	{
		
		// The name has no leading slash, so Class.getResourceAsStream looks for it in this class's
		// package. new String(byte[]) decodes with the platform default charset, so non-ASCII
		// content depends on the JVM's default encoding.
		return new String( inputStreamToByteArray( this.getClass().getResourceAsStream( "MockCallResults.xml" ),
                true ) );	
	}

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.config.IConfigDAO#query(gov.va.med.hds.cd.m.ICallRequest, gov.va.med.hds.cd.config.ICallResultHandler, gov.va.med.hds.cd.config.IConfigDAOListener)
     */
    @Override
    public void query(ICallRequest request, ICallResultHandler handler,
            IConfigDAOListener listener) {
        
    }

	public void removeParameterCategory(IParameterCategory pc,
			IParameterCategory parent) throws ParameterCategoryException, NumberFormatException, ConfigDAOException {
		
	}

	public void addParameterToCategory(IParameter parameter,
			IParameterCategory pc) throws ConfigDAOException {
		
	}

	public void removeParameterFromCategory(IParameter parameter,
			IParameterCategory pc) throws ConfigDAOException {
		
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.config.IConfigDAO#updateParameterCategory(gov.va.med.hds.cd.config.IParameterCategory)
	 */
	@Override
	public void updateParameterCategory(IParameterCategory pc)
			throws ConfigDAOException {
		
	}

	@Override
	public void deleteParameterCategory(IParameterCategory pc,
			boolean deleteSubCategories) throws ConfigDAOException {
		
	}
	
	/**
	 * The tree was already built in the constructor with the null value of this field, and those
	 * categories keep the reference they received; this assignment does not change it.
	 */
	public void setConfiguration(IConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * pluginID is ignored; MockConfiguration reads this and getParameterRoot to seed its
	 * projection maps.
	 */
	public IParameterTree getParameterTree(String pluginID) {
		return paramTree;
	}

	public IParameterCategory getParameterRoot(String pluginID) {
		return paramRoot;
	}

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.config.IConfigDAO#putParameter(java.lang.String, java.lang.String)
     */
    @Override
    public void putParameter(String key, String value) throws ConfigDAOException {
        
    }

} // end MockConfigDAO Class definition
