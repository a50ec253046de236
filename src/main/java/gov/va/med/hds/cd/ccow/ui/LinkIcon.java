/*
 * Label showing a connected or broken link image for a window's context broker, and toggling the
 * link when clicked. Construction loads the two images for the chosen size, then obtains the
 * broker with this label registered as observer. Each contextChanged re-reads broker.isConnected()
 * to swap the icon and tooltip. A click breaks the external link when connected and otherwise asks
 * to rejoin the external context.
 */
package gov.va.med.hds.cd.ccow.ui;

import gov.va.med.hds.cd.ccow.IClinicalContextBroker;
import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.ccow.IContextObserver;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class LinkIcon extends JLabel implements IContextObserver, MouseListener
{
	/**
	 * Pixel sizes with matching image resources, built as "link" or "broken" plus the size plus
	 * ".png".
	 */
	public static final int SMALL_SIZE = 16;
	public static final int MEDIUM_SIZE = 32;
	public static final int LARGE_SIZE = 48;
	
	IClinicalContextBroker broker = null;
	Icon connected;
	Icon broken;
	
	public LinkIcon(IContextModule contextModule, Object window)
	{
		this(contextModule, window, MEDIUM_SIZE);
	}
	
	public LinkIcon(IContextModule contextModule, Object window, int size)
	{
		super();
		initAppearance(size);
		initBroker(contextModule, window);
	}

	/**
	 * Creates a bare label; icons and broker stay null until initAppearance and initBroker run.
	 */
	protected LinkIcon()
	{
		super();
	}
	
	protected void initAppearance(int size)
	{
		// Any other size falls back to MEDIUM_SIZE; for example, 20 loads link32.png and
		// broken32.png.
		switch(size)
		{
			case SMALL_SIZE:
			case MEDIUM_SIZE:
			case LARGE_SIZE:
				break;
			default:
				size = MEDIUM_SIZE;
		}
		connected = new ImageIcon(LinkIcon.class.getResource("link" + size + ".png"));
		broken = new ImageIcon(LinkIcon.class.getResource("broken" + size + ".png"));
		// From the main constructor this runs before any broker is set, so the label starts with
		// the broken icon.
		updateAppearance();
		addMouseListener(this);
	}
	
	public void updateContextModule(IContextModule contextModule, Object window)
	{
		initBroker(contextModule, window);
	}

	protected void initBroker(IContextModule contextModule, Object window)
	{
		// A null module keeps the previous broker, but the appearance is still refreshed.
		if (contextModule != null)
		{
			broker = contextModule.getBroker(window, this);
		}
		updateAppearance();
	}
	
	protected void updateAppearance()
	{
		if (broker != null && broker.isConnected())
		{
			setIcon(connected);
			setToolTipText("Clinical link on");
		}
		else
		{
			setIcon(broken);
			setToolTipText("Clinical link broken");
		}
	}
	
	public void contextChanged()
	{
		updateAppearance();
	}

    /**
     * Returns null; this widget displays no patient data.
     */
    public Map getDisplayedPatient() {
       return null; 
    }
	public void mouseClicked(MouseEvent e)
	{
		if (broker == null)
			return;
		// This handler only asks the broker to change state; the icon changes only when
		// updateAppearance runs.
		if (broker.isConnected())
		{
			broker.breakExternalLink();
		}
		else
		{
			broker.joinExternalContext(false);
		}
	}
	/**
	 * Only clicks matter; the other MouseListener callbacks are required by the interface and left
	 * empty.
	 */
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
}
