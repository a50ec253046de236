package gov.va.med.hds.cd.spectrum.longlist;

import java.util.EventListener;

/**
 *
 * Specifies a class will listen to ILongListComponent events
 */
public interface ILongListComponentListener extends EventListener{
	/**
	 * e.getID() holds one of the ILongListEvent constants.
	 */
	public void actionPerformed(ILongListEvent e);
}
