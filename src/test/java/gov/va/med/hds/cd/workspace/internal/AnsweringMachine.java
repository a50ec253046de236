package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.workspace.test.ITelephoneListener;
import gov.va.med.hds.cd.workspace.test.TelephoneEvent;

/**
 * Test fixture model that listens to telephone events and counts the rings.
 */
public class AnsweringMachine implements ITelephoneListener
{
	/** Rings heard. */
	int rings;

	/** {@inheritDoc} */
	public void telephoneRang(TelephoneEvent e)
	{
		rings++;
	}

	/** {@inheritDoc} */
	public void telephoneAnswered(TelephoneEvent e)
	{
	}

	/** {@inheritDoc} */
	public void telephoneHungUp(TelephoneEvent e)
	{
	}
}
