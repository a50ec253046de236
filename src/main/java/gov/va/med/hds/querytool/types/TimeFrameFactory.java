package gov.va.med.hds.querytool.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.IValueFactory;
import gov.va.med.hds.util.dao.IServerDateDAO;

import java.util.Date;

/**
 * Creates time frame values whose reference date is the server date
 * at the time the value is requested.
 */
public class TimeFrameFactory implements IValueFactory {

     private IRuntimeContext runtime;
     
     /* (non-Javadoc)
      * @see gov.va.med.hds.querytool.IValueFactory#getValue(gov.va.med.hds.cd.runtime.IRuntimeContext)
      */
     public IValue getValue(IRuntimeContext runtime) {
          
          // Kept so sendError can reach the logger.
          this.runtime = runtime;
          
          //Create the value to be returned
          TimeFrame value = new TimeFrame();  
          IDaoRegistry daoRegistry;
          
          //Get access to the DAO registry
          try {
               daoRegistry =
                    (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
          }
          catch(Exception e) {
               // Failures are logged and answered with null rather than thrown. TypeFactory skips
               // setting the editor id on a null value.
               sendError("Error retrieving the DaoRegistry plugin.");
               return null;
          }
          
          //Get DAO of interest from the Dao registy and populate the value
          Date date;
          IServerDateDAO serverDateDAO;
          try {
               serverDateDAO = 
                    (IServerDateDAO)daoRegistry.getDAO(IServerDateDAO.class.getName());
               date = serverDateDAO.getDate();
          } 
          catch(Exception e1) {
               sendError("ServerDateDAO failed to return a date.");
               return null;
          }
          
          // The reference date comes from the server's date at creation time, not the client
          // clock.
          value.setReferenceDate(date);
          
          return value;
     }
     
     /**
      * Logs an error message.
      * @param message - Message to be logged
      */
     private void sendError(String message) {
     	// The logger is looked up on each error. This needs getValue to have stored the runtime
     	// first.
     	ILogger logger = runtime.getLogger(TimeFrameFactory.class);
			logger.error(message);     	
     }
}
