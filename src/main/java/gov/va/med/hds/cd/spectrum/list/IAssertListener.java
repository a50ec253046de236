/*
 * Callback contract that AssertList invokes with each AssertEvent it fires.
 */
package gov.va.med.hds.cd.spectrum.list;

import java.util.EventListener;

	public interface IAssertListener extends EventListener
		{
		public void valueChanged(AssertEvent e);
		}
