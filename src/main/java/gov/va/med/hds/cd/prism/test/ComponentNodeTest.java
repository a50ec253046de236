package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.internal.ComponentNode;

import junit.framework.TestCase;

/**
 * Unit tests for ComponentNode.
 * @see gov.va.med.hds.cd.prism.perspective.internal.ComponentNode
 */
public class ComponentNodeTest extends TestCase {

	private ComponentNode node;

	/**
	 * Creates the unit test.
	 * @param name the test name
	 */
	public ComponentNodeTest(final String name) {
		super(name);
	}
	
	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// A new node per test, so values set in one test do not carry into the next.
		node = new ComponentNode("test");
	}

	/**
	 * Tests setting the flex value.
	 */
	public void testSetFlex() {
		// set positive value
		node.setFlex(4);
		assertEquals(4, node.getFlex());
		// set zero flex
		node.setFlex(0);
		assertEquals(0, node.getFlex());
		// ensure cannot set negative
		try {
			// Zero is accepted, but negatives must throw IllegalArgumentException.
			node.setFlex(-1);
			// Reaching fail means no exception was thrown; the empty catch is the passing path.
			fail("expected illegal argument exception");
		}
		catch (IllegalArgumentException e) { }
	}
	
	/**
	 * Tests setting the minimum height.
	 */
	public void testSetMinHeight() {
		// set positive value
		node.setMinHeight(4);
		assertEquals(4, node.getMinHeight());
		// set zero minimum height
		node.setMinHeight(0);
		assertEquals(0, node.getMinHeight());
		// ensure cannot set negative
		try {
			node.setMinHeight(-1);
			fail("expected illegal argument exception");
		}
		catch (IllegalArgumentException e) { }
		// ensure cannot set higher than max
		node.setMaxHeight(56);
		// The minimum may not exceed the maximum: with a maximum of 56, a minimum of 57 must
		// throw.
		try {
			node.setMinHeight(57);
			fail("expected illegal argument exception");
		}
		catch (IllegalArgumentException e) { }
	}
	
}
