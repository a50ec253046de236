package gov.va.med.hds.querytool;

import java.awt.event.ActionListener;

/**
 * Told when a query needs its definition read (the action command names what is needed).
 */
public interface IDataNeededListener extends ActionListener
{
}
