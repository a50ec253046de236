package gov.va.med.hds.cd.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration service lists the parameter definitions of the stand-in VistA server's data
 * (XHD GET PARAMETER DEFINITION LIST), each with its own entities in order of precedence.
 */
public class ParameterDefinitionJobTest extends ServicesFixture
{
	protected void setUp() throws Exception
	{
		start(new String[] { IConfigurator.PLUGIN_ID }, "");
		login();
	}

	public void testDefinitionsWithTheirEntities() throws Exception
	{
		final List result = new ArrayList();
		IConfigurator configurator = (IConfigurator) runtime.getPluginInstance(IConfigurator.PLUGIN_ID);
		configurator.parameterDefinitionQuery(new IParameterDefinitionCallListener() {
			public void callSucceeded(List parameterDefinitions)
			{
				result.addAll(parameterDefinitions);
			}

			public void callFailed(ParameterDefinitionException exception)
			{
				result.add(exception);
			}
		});
		for (int n = 0; n < 100 && result.isEmpty(); n++) {
			Thread.sleep(100);
		}
		IParameterDefinition timeout = (IParameterDefinition) result.get(2);
		assertEquals("XHD TIMEOUT", timeout.getFullName());
		assertEquals(2, timeout.getEntities().size());
		IEntity user = (IEntity) timeout.getEntities().get(0);
		assertEquals("USER", user.getName());
		assertEquals(1f, user.getPrecedence(), 0f);
		assertEquals("SYSTEM", ((IEntity) timeout.getEntities().get(1)).getName());
	}
}
