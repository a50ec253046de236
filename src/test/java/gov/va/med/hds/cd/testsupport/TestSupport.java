package gov.va.med.hds.cd.testsupport;

import gov.va.med.hds.util.io.StreamUtilities;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import junit.framework.Assert;
import vistaserver.VistaServer;

/**
 * What the desktop's tests share: the stand-in VistA server and the repository's plug-in
 * descriptors (plugins/&lt;id&gt;/manifest.xml, read from the repository root), and finding
 * windows, components, buttons and menu items of the running desktop.
 */
public final class TestSupport
{
	/** prefix of the runtime's own plug-ins, which the runtime enters itself */
	private static final String BUILT_IN = "gov.va.med.hds.cd.runtime";

	private TestSupport()
	{
	}

	/**
	 * Starts the stand-in VistA server on a free port with its own data.
	 * @return the running server
	 */
	public static VistaServer startServer() throws Exception
	{
		return VistaServer.start(0, new File(VistaServer.DEFAULT_DATA_DIR));
	}

	/**
	 * The desktop settings that point at the server.
	 * @param server the running stand-in
	 * @param extra extra settings elements
	 * @return the settings document, for TestRuntime.readSettings
	 */
	public static ByteArrayInputStream settings(VistaServer server, String extra) throws IOException
	{
		return new ByteArrayInputStream(server.getSettingsXml(extra).getBytes("UTF-8"));
	}

	/**
	 * The descriptor of a plug-in, without its XML declaration.
	 * @param pluginId the plug-in's folder under plugins/
	 * @return the manifest's text
	 */
	public static String manifest(String pluginId) throws IOException
	{
		return strip(read(new File("plugins/" + pluginId + "/manifest.xml")));
	}

	/**
	 * Descriptors as one registry document.
	 * @param descriptors plugin elements
	 * @return the document, for TestRuntime.readPluginDescriptors
	 */
	public static ByteArrayInputStream registry(String descriptors) throws IOException
	{
		return new ByteArrayInputStream(("<registry>" + descriptors + "</registry>").getBytes("UTF-8"));
	}

	/**
	 * Descriptors as one registry document, in the map's order.
	 * @param manifests plug-in id to its plugin element
	 * @return the document, for TestRuntime.readPluginDescriptors
	 */
	public static ByteArrayInputStream registry(Map manifests) throws IOException
	{
		StringBuffer descriptors = new StringBuffer();
		for (Iterator it = manifests.values().iterator(); it.hasNext();) {
			descriptors.append(it.next());
		}
		return registry(descriptors.toString());
	}

	/**
	 * Enters a plug-in's descriptor from plugins/ and those of every plug-in it requires, once each; the runtime's
	 * own plug-ins are left out, a plug-in with no descriptor is entered bare.
	 * @param id the plug-in's id
	 * @param manifests plug-in id to its plugin element, filled in order
	 * @param desktopClass class that stands in for the desktop shell (gov.va.med.hds.cd.prism), which keeps its
	 * extension points but loses its class and contributions; null keeps the shell
	 * @param dropUnloadable true to drop the class and contributions of a plug-in whose class does not load here
	 */
	public static void collect(String id, Map manifests, String desktopClass, boolean dropUnloadable)
		throws IOException
	{
		if (manifests.containsKey(id) || id.startsWith(BUILT_IN)) {
			return;
		}
		if (!new File("plugins/" + id + "/manifest.xml").exists()) {
			manifests.put(id, "<plugin id=\"" + id + "\" name=\"" + id + "\" version=\"1.0.0\">"
				+ "<prerequisites><requires plugin=\"" + BUILT_IN + "\" version=\"1.0\"/></prerequisites></plugin>");
			return;
		}
		String xml = manifest(id);
		boolean standIn = desktopClass != null && "gov.va.med.hds.cd.prism".equals(id);
		if (standIn || dropUnloadable && !classLoads(xml)) {
			// keeps the extension points, drops the class and the contributions
			xml = xml.replaceFirst("(<plugin\\b[^>]*?)\\sclass=\"[^\"]*\"", "$1")
				.replaceFirst("(?s)<extensions>.*</extensions>", "");
			if (standIn) {
				xml = xml.replaceFirst("<plugin\\b", "<plugin class=\"" + desktopClass + "\"");
			}
		}
		manifests.put(id, xml);
		Matcher m = Pattern.compile("<requires\\s+plugin=\"([^\"]+)\"").matcher(xml);
		List required = new ArrayList();
		while (m.find()) {
			required.add(m.group(1));
		}
		for (int i = 0; i < required.size(); i++) {
			collect((String) required.get(i), manifests, desktopClass, dropUnloadable);
		}
	}

	private static boolean classLoads(String xml)
	{
		Matcher m = Pattern.compile("<plugin\\b[^>]*?\\sclass=\"([^\"]+)\"").matcher(xml);
		if (!m.find()) {
			return true;
		}
		try {
			Class.forName(m.group(1), false, TestSupport.class.getClassLoader());
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	private static String strip(String manifest)
	{
		return manifest.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
	}

	private static String read(File file) throws IOException
	{
		return new String(StreamUtilities.convertStreamToByteArray(new FileInputStream(file), true), "UTF-8");
	}

	/**
	 * The first showing window of a type whose title starts as given.
	 * @param type Window or a subclass
	 * @param titleStart start of a frame's or dialog's title, or null for any window
	 * @return the window, or null if none shows
	 */
	public static Window showingWindow(Class type, String titleStart)
	{
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			String title = windows[i] instanceof Frame ? ((Frame) windows[i]).getTitle()
				: windows[i] instanceof Dialog ? ((Dialog) windows[i]).getTitle() : null;
			if (type.isInstance(windows[i]) && windows[i].isShowing()
					&& (titleStart == null || title != null && title.startsWith(titleStart))) {
				return windows[i];
			}
		}
		return null;
	}

	/**
	 * Waits up to 30 s for a showing window whose title starts as given; fails if none comes.
	 * @param titleStart start of a frame's or dialog's title
	 * @return the window
	 */
	public static Window waitForWindow(String titleStart) throws InterruptedException
	{
		return waitForWindow(Window.class, titleStart, 300);
	}

	/**
	 * Waits for a showing window of a type; fails if none comes.
	 * @param type Window or a subclass
	 * @param titleStart start of its title, or null for any
	 * @param tries how many tenths of a second to wait
	 * @return the window
	 */
	public static Window waitForWindow(Class type, String titleStart, int tries) throws InterruptedException
	{
		for (int n = 0; n < tries; n++) {
			Window window = showingWindow(type, titleStart);
			if (window != null) {
				return window;
			}
			Thread.sleep(100);
		}
		Assert.fail("no window " + (titleStart != null ? titleStart : type.getName()));
		return null;
	}

	/**
	 * Starts a thread that closes each showing dialog whose title starts as given, as a user would,
	 * until the thread is interrupted.
	 * @param titleStart start of the dialogs' titles, or null for any
	 * @param messages receives each closed dialog's option-pane message, or else its title
	 * @return the running thread
	 */
	public static Thread closeDialogs(final String titleStart, final List messages)
	{
		Thread closer = new Thread() {
			public void run()
			{
				while (!isInterrupted()) {
					Dialog dialog = (Dialog) showingWindow(Dialog.class, titleStart);
					if (dialog != null) {
						JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class);
						messages.add(pane != null ? String.valueOf(pane.getMessage()) : dialog.getTitle());
						dialog.dispose();
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.start();
		return closer;
	}

	/**
	 * The components of a type in a container and all its descendants, parents before children.
	 * @param parent the container
	 * @param type component class
	 * @return list of components
	 */
	public static List findAll(Container parent, Class type)
	{
		List found = new ArrayList();
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				found.add(children[i]);
			}
			if (children[i] instanceof Container) {
				found.addAll(findAll((Container) children[i], type));
			}
		}
		return found;
	}

	/**
	 * The first component of a type in a container and its descendants.
	 * @param parent the container
	 * @param type component class
	 * @return the component, or null if there is none
	 */
	public static Component find(Container parent, Class type)
	{
		List found = findAll(parent, type);
		return found.isEmpty() ? null : (Component) found.get(0);
	}

	/**
	 * The first button (push, toggle, radio or check box) with a text; fails if there is none.
	 * @param parent the container
	 * @param text the button's text
	 * @return the button
	 */
	public static AbstractButton button(Container parent, String text)
	{
		List buttons = findAll(parent, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			if (text.equals(((AbstractButton) buttons.get(i)).getText())) {
				return (AbstractButton) buttons.get(i);
			}
		}
		Assert.fail("no button " + text + " in " + parent);
		return null;
	}

	/**
	 * The item of a menu with a text; fails if there is none.
	 * @param menu the menu
	 * @param text the item's text
	 * @return the item
	 */
	public static JMenuItem menuItem(JMenu menu, String text)
	{
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		Assert.fail("no item " + text + " in " + menu.getText());
		return null;
	}

	/**
	 * The item of a menu bar's menu; fails if there is none.
	 * @param bar the menu bar
	 * @param menu the menu's text
	 * @param item the item's text
	 * @return the item
	 */
	public static JMenuItem menuItem(JMenuBar bar, String menu, String item)
	{
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			if (m != null && menu.equals(m.getText())) {
				return menuItem(m, item);
			}
		}
		Assert.fail("no menu " + menu);
		return null;
	}
}
