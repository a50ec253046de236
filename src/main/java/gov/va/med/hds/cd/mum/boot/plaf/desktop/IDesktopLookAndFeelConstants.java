/*
 * Declares MARGIN, a shared spacing constant of 6.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

public interface IDesktopLookAndFeelConstants
{
	public static final int MARGIN = 6;
}
