package gov.va.med.hds.cd.prism;

/**
 * Well-known ids to be used while extending the healthevet application.
 * This namespace tightly incorporates the idea of menu path providing a
 * location for a menu contribution.
 */
public interface IMenuConstants
{
	/**
	 * File menu. Generally contains application level functions such as print
	 * or exit that are logically scoped outside of individual perspectives.
	 */
	public static final String MENU_FILE = "file";
	/**
	 * Edit menu. Generally contains functions that affect an encounter or a
	 * patient chart.
	 */
	public static final String MENU_EDIT = "edit";
	/**
	 * View menu. Generally contains general workflow related items such as
	 * select clinicians.
	 */
	public static final String MENU_VIEW = "view";
	/**
	 * Tools menu.
	 */
	public static final String MENU_TOOLS = "tools";
	/**
	 * Help menu. Generally contains links to help and support oriented sites.
	 */
	public static final String MENU_HELP = "help";
}
