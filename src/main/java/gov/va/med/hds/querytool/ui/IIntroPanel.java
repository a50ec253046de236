package gov.va.med.hds.querytool.ui;

/**
 * The introduction panel.
 */
public interface IIntroPanel
{
}
