/*
 * Receives either the list of parameter definitions or a ParameterDefinitionException from a
 * definition query.
 */
package gov.va.med.hds.cd.config;

import java.util.List;

public interface IParameterDefinitionCallListener {

	void callSucceeded(List parameterDefinitions);

	void callFailed(ParameterDefinitionException exception);
    
}
