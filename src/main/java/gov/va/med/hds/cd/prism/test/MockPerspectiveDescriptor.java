package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveLayout;

/**
 * Perspective descriptor for tests: only an id, which also serves as its name; its layout has no tree.
 */
public class MockPerspectiveDescriptor implements IPerspectiveDescriptor
{
	private String id;

	/**
	 * @param id the perspective id
	 */
	public MockPerspectiveDescriptor( String id )
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return id;
	}

	public IPerspectiveLayout getLayout()
	{
		return new MockLayout();
	}
}
