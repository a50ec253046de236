/*
 * Declares the data access operations for configuration storage: saving a whole parameter tree or
 * one key/value parameter; creating, updating, linking and removing parameter categories; and
 * running a call request whose outcome is handed to callback objects instead of being returned.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.m.ICallRequest;

public interface IConfigDAO extends IDataAccessObject {
    /**
     * Holds this interface's own fully qualified name as a string constant.
     */
    public final static String INTERFACE_NAME = "gov.va.med.hds.cd.config.IConfigDAO";

    public void setConfiguration(IConfiguration configuration);
    
    public void putParameterTree(IParameterTree tree)
            throws ConfigDAOException;
    
    public void updateParameterCategory(IParameterCategory category) 
            throws ConfigDAOException;
    
    public void insertParameterCategory(IParameterCategory category,
    									IParameterCategory parent)
    		throws ConfigDAOException;
    
    public void addParameterToCategory(IParameter parameter,
			IParameterCategory category)
			throws ConfigDAOException;
    
    public void removeParameterCategory(IParameterCategory category)
        	throws ParameterCategoryException, ConfigDAOException;
    
    /**
     * Unlike the one-argument overload, this names the parent explicitly and also declares
     * NumberFormatException.
     */
    public void removeParameterCategory(IParameterCategory category,
    									IParameterCategory parent)
		throws ParameterCategoryException, 
			NumberFormatException, 
			ConfigDAOException;

    public void removeParameterFromCategory(IParameter parameter,
			IParameterCategory category)
			throws ConfigDAOException;

    public void deleteParameterCategory(IParameterCategory category,
    									boolean removeFromParent)
    		throws ConfigDAOException;
    
    public void putParameter(String key, String value)
            throws ConfigDAOException;
    
    /**
     * Returns void, so the result can reach the caller only through the handler and listener
     * arguments.
     */
    public void query(ICallRequest request, ICallResultHandler resultsHandler, 
            IConfigDAOListener listener);

}
