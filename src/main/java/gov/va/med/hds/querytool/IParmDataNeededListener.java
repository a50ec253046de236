package gov.va.med.hds.querytool;

import java.awt.event.ActionListener;

/**
 * Told when a query parameter needs its data read (the action command names the criterion tag).
 */
public interface IParmDataNeededListener extends ActionListener
{
}
