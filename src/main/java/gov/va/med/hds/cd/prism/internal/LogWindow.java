/*
 * Gathers root-logger messages into one static text document and shows them in a frame that is
 * built only when first needed, with Copy and Clear menu items. install attaches a handler that
 * appends each message to the document whether or not the window exists, so opening the window
 * later shows earlier output. Hiding the window detaches the text area from the shared document
 * and disposes the frame. The next show builds a new frame over the same document.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LogWindow extends JFrame implements IPrismConstants
	{
	/**
	 * Shared by the collector and the current window's text area, and kept for the life of the
	 * class.
	 */
	private static Document document = new PlainDocument();
	private static JFrame logWindow;
	private static LogOutputCollector collector;

	private JTextArea textArea;

	public LogWindow(Document document)
		{
		super("HealtheVet Desktop Log Window");

		setIconImage(DesktopLookAndFeel.getDesktopIconImage());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		JMenuBar menubar = new JMenuBar();
		setJMenuBar(menubar);		

		JMenuItem item = new JMenuItem("Copy");
		item.setMnemonic('C');
		item.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				textArea.selectAll();
				// Copies the whole log, not just what the user selected.
				textArea.copy();
				}
			});

		menubar.add(item);

		item = new JMenuItem("Clear");
		item.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				// Because the text area edits the shared document, clearing it also empties the
				// collected log.
				textArea.setText(null);
				}
			});
		menubar.add(item);
								
		textArea = new JTextArea(document);
		textArea.setEditable(false);
		// Hides the caret by painting it in the background colour.
		textArea.setCaretColor(textArea.getBackground());
		getContentPane().add(new JScrollPane(textArea));
		
		setSize(new Dimension(600, 300));

		Dimension screenSize = getToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height-getHeight()) / 2);
		}

	public static void setLogWindowVisible(boolean b)
		{
		if (b)
			{
			try 
				{
				// Any exception while building or showing the frame is swallowed.
				if (logWindow == null)
					logWindow = new LogWindow(document);
				
				logWindow.setVisible(true);
				logWindow.toFront();
				}
			catch(Throwable t)
				{
				// failure to show the log window is ignored
				}
			
			}
		else 
			{
			if (logWindow != null)
				{
				((LogWindow) logWindow).textArea.setDocument(new PlainDocument());
				logWindow.dispose();
				}

			logWindow = null;
			}
		}
		
	public static void install(ILoggingCapable logging)
		{
		// Installing twice adds no second handler; uninstall removes the handler and clears
		// collector, so install can run again afterwards.
		if (isInstalled())
			return;
			
		if (collector == null)
			collector = new LogOutputCollector();

		logging.getRootLogger().addHandler(collector);
		}

	public static void uninstall(ILoggingCapable logging)
		{
		if (!isInstalled())
			return;
						
		logging.getRootLogger().removeHandler(collector);
		collector = null;
		}

	private static boolean isInstalled()
		{
		return (collector != null);
		}

	private static class LogOutputCollector implements IHandler
		{
		public void publish(ILogRecord logRecord)
			{
			append(logRecord.getMessage());
			}
		
		public void close()
			{
			}

		private void append(String s)
			{
			try 
				{
				// Carriage returns are dropped so that CRLF line endings show as single newlines,
				// and each message is inserted at the document's current end.
				s = s.replaceAll("\r", "");
				
				int docLength = document.getLength();
				document.insertString(docLength, s, null);
				}
			catch(BadLocationException e) 
				{				
				}
			}
		}
	}
