package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.AuthenticationFailedException;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.DisconnectFailedException;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * An instance of this class is responsible for taking a JAAS CallbackHandler and using it to
 * load or abort an authenticated Subject.  Upon success, the calling LoginModule
 * will possess VistaLink credentials objects.
 */
public abstract class LoginModuleBase implements LoginModule {
   
   public static final String SERVER_NAME_KEY = "server";
   public static final String SERVER_PORT_KEY = "port";
   
   
   /**
    * This key is package-private, so only classes in this package can put the runtime context into
    * the options.
    */
   static final String RUNTIME_CONTEXT_KEY = "runtime";
   // for GUI
   static final String MAIN_FRAME_KEY = "frame";
   
   /**
    * Reads the server name, server port and runtime context from the options
    * and remembers the subject.
    * @param subject The javax.security.auth.Subject to be authenticated.
    * @param callbackHandler The javax.security.auth.callback.CallbackHandler for this request.
    * @param sharedState State shared with other configured LoginModules.
    * @param options Options specified in the login Configuration for this particular LoginModule.
    */
   public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
   
   	//initialize the known values in this login module
   	serverName = (String) options.get(SERVER_NAME_KEY);
   	
   	// The port option must be a String holding a decimal number. A non-numeric value makes
   	// parseInt throw NumberFormatException out of initialize. A missing one leaves serverPort at
   	// 0.
   	String port = (String) options.get(SERVER_PORT_KEY);
   	
   	if (port != null) {
   		serverPort = Integer.parseInt(port);
   	}
   	
   	// A missing entry leaves runtime null.
   	runtime= (IRuntimeContext) options.get(RUNTIME_CONTEXT_KEY);
   	   	   	
   	this.subject = subject;
   }
    
   /**
    * Connections are created before authenticating. If createConnections throws, authenticate is
    * never called.
    */
   public boolean login() throws LoginException {
	   
      boolean result = false;

      //start the connections to the vista link servers
      createConnections();
      
      //authenticate
      result = authenticate();
      
      //and return the result
      return result;
   }
    
    /**
     * For this LoginModuleBase, commit is always successful.  All work is done in authenticate().
     * @return boolean Whether the log in satisfied the LoginModuleBase.
     * @exception LoginException Any internal exception is passed back to the calling application.
     */
    public boolean commit() throws LoginException {
        return true;
    }

    /**
     * For this LoginModuleBase, abort is always successful.
     * @return boolean Whether the log in satisfied the LoginModuleBase.
     * @exception LoginException Any internal exception is passed back to the calling application.
     */
    public boolean abort() throws LoginException {
       
    	try{        	
        	// True is returned only when shutdown succeeds. Any failure is rethrown as a
        	// LoginException carrying the stack trace as its message.
        	shutdownConnections();
        	
        	return true;
        }catch(Exception e){
        	throw new LoginException(ExceptionStackTrace.getStackTrace(e));
        }
    }
    
    /**
     * For our LoginModuleBase, logout can be done at any time.
     * @return boolean Whether the log out satisfied the LoginModuleBase.
     * @exception LoginException Any internal exception is passed back to the calling application.
     */
    public boolean logout() throws LoginException {
         try {
            
            // Connections are shut down before principals are removed. If shutdown throws, the
            // subject keeps its principals.
            shutdownConnections();
            
         	//get all of the principals
         	Set allPrincipals = subject.getPrincipals();
         	
         	//get all of the principals that I added
         	Set principalsIAdded = subject.getPrincipals(getPrincipalClass());
         	
         	//for each principal, remove it from the subject
         	Iterator iterator = principalsIAdded.iterator();
         	
         	while (iterator.hasNext()) {
         		// Subject.getPrincipals(Class) returns a separate set, so removing from the live
         		// set while iterating it does not interfere. Only principals of getPrincipalClass
         		// are removed; those of other modules stay.
         		allPrincipals.remove(iterator.next());
         	}
         	
            return true;
        } catch ( Exception e ) {
            throw new LoginException(ExceptionStackTrace.getStackTrace(e));
        }
    }
    
    /**
     * If this login module is destroyed without logging out, make sure that
     * its connections are shut down anyway.
     * @exception Exception Any unexpected exception is passed back to the garbage collector.
     */
    protected void finalize() throws Exception {
      // This runs at collection even after abort or logout, so shutdownConnections may be called a
      // second time and has to tolerate that.
      shutdownConnections();
    }

    
    //abstract methods
    /**
     * Sets up the connections between the client and
     * the server.
     * @throws ConnectionFailedException
     */
    protected abstract void createConnections() 
    	throws ConnectionFailedException, UserCancelledAuthenticationException;
    
    /**
     * Calls the method to authenticate against the various
     * connections.
     * @throws AuthenticationFailedException
     */
    protected abstract boolean authenticate() throws AuthenticationFailedException;
    
    /**
     * Shuts down the connection between the client
     * and its associated server.
     * @throws DisconnectFailedException
     */
    protected abstract void shutdownConnections() throws DisconnectFailedException;
    
    /**
     * Returns the class to be used for all principals managed
     * by the inheriting login modules.  This will be used for
     * verifying that initiated calls have the proper principals.
     * @return Class
     */
    protected abstract Class getPrincipalClass();
    
    /*
     * Abstract subclass needs access to these properties
     */
    protected String serverName = "";
    protected int serverPort = 0;
   
    protected IRuntimeContext runtime = null;
    
	protected Subject subject = null;
	
	/**
	 * This is set by createConnections in subclasses and stays null until then.
	 */
	protected IMumps mumps = null;
	
}
