/*
 * Ids of the built-in actions, all prefixed with the package name so they can be looked up like
 * any other action id, plus one property key.
 */
package gov.va.med.hds.cd.prism.action;

/**
 * Defined constants for built-in actions.
 */
public interface IActionConstants {

	/**
	 * Ids are matched as exact strings, so mixed casing such as printPreview must be reproduced
	 * exactly.
	 */
	public static final String EXIT_ACTION				= "gov.va.med.hds.cd.prism.action.exit";

	public static final String UNDO_ACTION				= "gov.va.med.hds.cd.prism.action.undo";
	public static final String REDO_ACTION				= "gov.va.med.hds.cd.prism.action.redo";
	public static final String CUT_ACTION				= "gov.va.med.hds.cd.prism.action.cut";
	public static final String COPY_ACTION				= "gov.va.med.hds.cd.prism.action.copy";
	public static final String PASTE_ACTION				= "gov.va.med.hds.cd.prism.action.paste";
	public static final String DELETE_ACTION			= "gov.va.med.hds.cd.prism.action.delete";

	public static final String ABOUT_ACTION				= "gov.va.med.hds.cd.prism.action.about";

	public static final String PRINT_ACTION				= "gov.va.med.hds.cd.prism.action.print";
	public static final String PRINT_PREVIEW_ACTION		= "gov.va.med.hds.cd.prism.action.printPreview";
	public static final String PAGE_SETUP_ACTION		= "gov.va.med.hds.cd.prism.action.pageSetup";

	/**
	 * Same text as the property name Swing's AbstractAction reports when its enabled state
	 * changes.
	 */
	public static final String ENABLED					= "enabled";
}
