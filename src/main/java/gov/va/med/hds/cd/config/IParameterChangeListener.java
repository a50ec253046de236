/*
 * Declares the callback that receives a ParameterChangeEvent when a parameter change is reported.
 */
package gov.va.med.hds.cd.config;

import java.util.EventListener;

public interface IParameterChangeListener  extends EventListener {

	public void parameterChanged(ParameterChangeEvent event);
	
}
