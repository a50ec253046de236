package gov.va.med.hds.cd.prism.perspective;

import javax.swing.SwingConstants;

/**
 * Interface implemented by all nodes in the perspective layout hierarchy
 */
public interface ILayoutNode extends SwingConstants {

	// Value for properties that aren't specified
	public static final int UNSPECIFIED		= -1;

	// Values that can be returned by getAlign
	public static final int START			= 1;
	/**
	 * This CENTER is 2 and hides SwingConstants.CENTER, which is 0.
	 */
	public static final int CENTER			= 2;
	public static final int END				= 3;
	public static final int BASELINE		= 4;
	public static final int STRETCH			= 5;

	public IContainerNode getParent();
	public int getFlex();
	/**
	 * Size properties return UNSPECIFIED (-1) when they are not set.
	 */
	public int getHeight();
	public int getWidth();
	public int getMinHeight();
	public int getMaxHeight();
	public int getMinWidth();
	public int getMaxWidth();
	public int getOrientation();
	public int getAlign();
}
