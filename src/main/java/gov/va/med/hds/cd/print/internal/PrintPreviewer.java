/*
 * Shows a printable as page images in a dialog with Previous, Next and Close buttons. init first
 * renders every page into an image, so the printable is asked for each page only once, and then
 * builds the dialog. After that the buttons only move the current index through showPage, which
 * clamps it and sets the icon, the count text and the button states.
 */
package gov.va.med.hds.cd.print.internal;

import gov.va.med.hds.cd.print.IPrintPreviewable;
import gov.va.med.hds.cd.print.IPrintable;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The print service's previewer (extension gov.va.med.hds.cd.print.previewer):
 * a dialog that shows the pages of a printable, as they would be printed
 * with the given page format, one page at a time.
 */
public class PrintPreviewer implements IPrintPreviewable {

	/**
	 * A printable that never answers NO_SUCH_PAGE is cut off after this many pages.
	 */
	private static final int MAX_PAGES = 200;

	private List pages = new ArrayList();
	private int current;
	private JDialog dialog;
	private JLabel pageLabel = new JLabel("", SwingConstants.CENTER);
	private JLabel countLabel = new JLabel();
	private JButton previous = new JButton("Previous");
	private JButton next = new JButton("Next");

	/**
	 * Renders the pages of the printable and shows them in a dialog.
	 *
	 * @see gov.va.med.hds.cd.print.IPrintPreviewable#init(IRuntimeContext, IPrintable, PageFormat, String)
	 */
	public void init(IRuntimeContext runtime, IPrintable printable, PageFormat pf, String title) {
		try {
			// If rendering throws, the pages rendered before the failure stay in the list, and the
			// label also shows the error.
			renderPages(printable, pf);
		} catch (PrinterException e) {
			runtime.getLogger(getClass()).error("Print preview failed", e);
			pageLabel.setText("Print preview failed: " + e.getMessage());
		}
		dialog = new JDialog();
		dialog.setTitle(title);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JPanel buttons = new JPanel();
		buttons.add(previous);
		buttons.add(countLabel);
		buttons.add(next);
		JButton close = new JButton("Close");
		buttons.add(close);
		previous.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(current - 1);
			}
		});
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(current + 1);
			}
		});
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		pageLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		dialog.getContentPane().add(new JScrollPane(pageLabel), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		showPage(0);
		dialog.setSize(700, 800);
		dialog.setLocationRelativeTo(null);
		// JDialog's no-argument constructor makes a modeless dialog, so this call returns while
		// the dialog stays open.
		dialog.setVisible(true);
	}

	private void renderPages(Printable printable, PageFormat pf) throws PrinterException {
		// The image has one pixel per point of the page format, rounded up: a 612 by 792 point
		// page gives a 612 by 792 image.
		int width = (int) Math.ceil(pf.getWidth());
		int height = (int) Math.ceil(pf.getHeight());
		for (int i = 0; i < MAX_PAGES; i++) {
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			g.setColor(Color.BLACK);
			// Pages are asked for in order from 0. Each one is drawn on a fresh white image, with
			// black as the current colour.
			int result = printable.print(g, pf, i);
			g.dispose();
			// The first answer other than PAGE_EXISTS ends the run, and that page's image is
			// dropped.
			if (result != Printable.PAGE_EXISTS)
				break;
			pages.add(image);
		}
	}

	private void showPage(int index) {
		int count = pages.size();
		if (count > 0) {
			// Clamped into range: with 3 pages, index 5 gives page 3 of 3 and index -1 gives page
			// 1 of 3.
			current = Math.max(0, Math.min(index, count - 1));
			pageLabel.setIcon(new ImageIcon((BufferedImage) pages.get(current)));
			countLabel.setText("Page " + (current + 1) + " of " + count);
		} else {
			countLabel.setText("No pages");
		}
		// With no pages, current stays 0, so both tests fail and both buttons are disabled.
		previous.setEnabled(current > 0);
		next.setEnabled(current < count - 1);
	}
}
