package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IParameterDefinition;
import gov.va.med.hds.cd.config.ParameterDefinitionException;
import gov.va.med.hds.cd.config.ResultHandlerException;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes result from a call of GET PARAMETER DEFINITIONS.  It will return a
 * parsed list of ParameterDefinition objects.
 *
 */
public class ParameterDefinitionListHandler implements ICallResultHandler {
	
	private List parameterDefinitions = new ArrayList();
		
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.config.ICallResultHandler#processResult(java.lang.String)
	 */
	public Object processResult(String callResult)
		throws ResultHandlerException {
            // Cleared first, so the same list object is returned each time and an earlier result
            // is replaced by the next one.
            this.parameterDefinitions.clear();
            try {
                this.parseResult(callResult);
            }
            catch (ParameterDefinitionException e)
            {
                throw new ResultHandlerException("ParameterDefinitionException caught: " + e.getMessage());
            }
            return this.parameterDefinitions;
    }
        
    /**
    * Splits the result into lines and builds a parameter definition from
    * each line.
    *
    * @param   callResult	String representation of the call result.
    */
   private void parseResult(String callResult) throws ParameterDefinitionException {
         // One definition per line. String.split drops trailing empty strings, so a final newline
         // adds nothing.
         String[] results = callResult.split("\n");
         for (int i = 0; i < results.length; i++)
         {             
           // The first line that fails aborts the parse; lines parsed before it stay in the list
           // until the next call clears it.
           IParameterDefinition pDef = 
              new ParameterDefinition(results[i]);
           this.parameterDefinitions.add(pDef);
         }
	}
}
