package gov.va.med.hds.cd.print.printables;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.print.ConstructionException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;
import gov.va.med.hds.util.dao.ISiteDAO;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;

/**
 * This IPrintable implementation prints the header and footer for the document being printed. This
 * printable should be initiated with other printables by passing it into a
 * java.awt.PrintJob.Graphics2D.
 */
public class HeaderFooter extends DefaultPrintable {

    // Strings for the labels besides the date & time on the footer.
    private static final String PRINTED_DATE_LABEL = "Printed On: ";
    private static final String PRINTED_BY_LABEL = "By: ";
    private static final String PAGE_NUMBER_LABEL = "Page ";
    private static final String MAX_PAGE_NUMBER_HOLDER = "999";

    /**
     * Creates the HeaderFooter object and stores the label strings to be used on the top right and
     * left for the header.
     * 
     * @throws ConstructionException
     */
    public HeaderFooter(IRuntimeContext runtime, String headerLeftLabel, String headerRightLabel)
            throws ConstructionException {
        // super must run first because it supplies getPrintDate, which init formats.
        super(runtime);
        this.headerLeftLabel = headerLeftLabel;
        this.headerRightLabel = headerRightLabel;
        init();
    }

    /**
     * Prints the header and footer. Their heights are then available through
     * getJustRenderedHeaderHeight() and getJustRenderedFooterHeight() so that the notes don't
     * print over those areas.
     * 
     * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        // The draw methods work on copies of graphics, so their translations do not change the
        // caller's context. PAGE_EXISTS is returned for every index, so the caller decides how
        // many pages there are.
        Graphics2D graphics2D = (Graphics2D) graphics;
        drawHeader(graphics2D, pageFormat, pageIndex);
        drawFooter(graphics2D, pageFormat, pageIndex);
        return Printable.PAGE_EXISTS;
    }

    /**
     * @return The height of the footer
     */
    public double getJustRenderedFooterHeight() {
        // Holds the value from the most recent print call; it is 0 before the first one. The
        // header height behaves the same way.
        return this.footerHeight;
    }

    /**
     * @return The height of the header
     */
    public double getJustRenderedHeaderHeight() {
        return this.headerHeight;
    }

    /**
     * Retrieve the security information from the Runtime. This will be used to provide the security
     * information in the footer.
     */
    private void init()
            throws ConstructionException {
        // Any failure of the security lookup, DAO lookup or name building becomes a
        // ConstructionException, so the object is never half-initialised.
        try {
            // Retrieve security information.
            userInfo = ((ISecurity) getRuntime().getPluginInstance("gov.va.med.hds.cd.security")).getUserInfo();

            // Get division and integration names to print in the footer.
            ISiteDAO siteDao = (ISiteDAO) ((IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry")).getDAO(ISiteDAO.class.getName());

            divisionName = siteDao.getDivisionName();

            integrationName = siteDao.getIntegrationName();

            userName = buildUserName();

            printDateTime = buildPrintDateTime();
        } catch (Exception e) {
            throw new ConstructionException(e);
        }
    }

    /**
     * Retrieve the date and time printed from the printDate retrieved from the server.
     * 
     * @return The date and time printed.
     */
    private String buildPrintDateTime() {
        // Build the date/time string
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        // The output is two-digit month, day and year followed by a 12-hour time with an AM/PM
        // marker, using the JVM's default locale and time zone.
        return dateFormat.format(getPrintDate());
    }

    private void drawHeader(Graphics2D g2d, PageFormat pageFormat, int pageIndex) {
        // reinitialize the headerHeight
        headerHeight = 0;
        // Create a new graphic context so that we may manipulate the graphics
        // without affecting the previous graphics reference
        Graphics2D graphics = (Graphics2D) g2d.create();

        // Set the origin of the graphics context to the upper left corner (just inside
        // the imageable area). All subsequent graphics operations should be at a positive
        // offset from this origin.
        graphics.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        // Retrieve the fonts for the text to be displayed and their descriptions
        Font headerLeftFont = new Font(HEADER_LEFT_LABEL_FONT,
                HEADER_LEFT_LABEL_STYLE,
                HEADER_LEFT_LABEL_FONT_SIZE);
        Rectangle2D headerLeftLabelBounds = headerLeftFont.getStringBounds(headerLeftLabel,
                graphics.getFontRenderContext());
        Font headerRightFont = new Font(HEADER_RIGHT_LABEL_FONT,
                HEADER_RIGHT_LABEL_STYLE,
                HEADER_RIGHT_LABEL_FONT_SIZE);
        Rectangle2D headerRightLabelBounds = headerRightFont.getStringBounds(headerRightLabel,
                graphics.getFontRenderContext());

        // ================== Create and draw a box ======================
        double width, height;
        // determine the width of the box
        width = pageFormat.getImageableWidth();
        // determine the height of the box
        headerHeight = Math.max(headerLeftLabelBounds.getHeight(),
                headerRightLabelBounds.getHeight())
                + VERTICAL_TEXT_INSET_TOP + VERTICAL_TEXT_INSET_BOTTOM;
        height = headerHeight;

        drawBox(0, 0, width, height, graphics);

        // =============================================================
        // Draw the strings for the header labels
        // =============================================================
        graphics.setFont(headerLeftFont);
        // Both labels share one baseline at the taller label's bounds height.
        double textY = Math.max(headerLeftLabelBounds.getHeight(),
                headerRightLabelBounds.getHeight());
        graphics.drawString(headerLeftLabel, (float) HORIZONTAL_TEXT_INSET_LEFT, (float) textY);
        graphics.setFont(headerRightFont);
        // Right-aligns the right label so it ends 5 points inside the box edge.
        double rightX = width - HORIZONTAL_TEXT_INSET_RIGHT - headerRightLabelBounds.getWidth();
        graphics.drawString(headerRightLabel, (float) rightX, (float) textY);
        graphics.dispose();
    }

    /**
     * Create a rectangle and draw it in the given graphics object based on the parameters provided.
     * 
     * @param originX The upper x axis of the box to be drawn.
     * @param originY The upper y axis of the box to be drawn.
     * @param width The width of the box to be drawn.
     * @param height The height of the box to be drawn.
     * @param graphics The graphics object to draw the box.
     */
    private void drawBox(double originX,
            double originY,
            double width,
            double height,
            Graphics2D graphics) {
        graphics.setColor(Color.BLACK);
        // Coordinates are truncated to int. drawRect spans x to x + width, so the outline is one
        // pixel wider and taller than the arguments.
        graphics.drawRect((int) originX, (int) originY, (int) width, (int) height);
    }

    /**
     * Draw the footer. This will contain the division and integration names, the print date,
     * the user who printed and the page number.
     * 
     * @param g2d The Graphics2D to be printed onto.
     * @param pageFormat The pageFormat containing margins, orientation, and dimensions.
     * @param pageIndex The index of the page.
     */
    private void drawFooter(Graphics2D g2d, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        // reinitialize the footerHeight
        footerHeight = 0;

        // Create a new graphic context so that we may manipulate the graphics
        // without affecting the previous graphics reference
        Graphics2D graphics = (Graphics2D) g2d.create();

        // Set the origin of the graphics context to the upper left corner (just inside
        // the imageable area). All subsequent graphics operations should be at a positive
        // offset from this origin.
        graphics.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        // Set the fonts and determine the strings to be printed
        Font footerContentFont = new Font(FOOTER_CONTENT_FONT,
                FOOTER_CONTENT_FONT_STYLE,
                FOOTER_CONTENT_FONT_SIZE);
        Font footerLabelFont = new Font(FOOTER_LABEL_FONT,
                FOOTER_LABEL_FONT_STYLE,
                FOOTER_LABEL_FONT_SIZE);
        String dateTime = buildPrintDateTime();
        String printedBy = buildUserName();
        String pageNumber = Integer.toString(pageIndex + 1);

        // Footer content string bounds
        footerContentFont.getStringBounds(divisionName, graphics.getFontRenderContext());
        footerContentFont.getStringBounds(integrationName, graphics.getFontRenderContext());

        // Determine the dimensional bounds of the text to be printed
        Rectangle2D printedDateLabelBounds = footerLabelFont.getStringBounds(PRINTED_DATE_LABEL,
                graphics.getFontRenderContext());
        footerLabelFont.getStringBounds(PRINTED_BY_LABEL, graphics.getFontRenderContext());
        Rectangle2D printedDateBounds = footerContentFont.getStringBounds(dateTime,
                graphics.getFontRenderContext());
        footerContentFont.getStringBounds(printedBy, graphics.getFontRenderContext());
        // Space is reserved for three digits so the labels to the left stay put from page 1 to
        // page 999.
        Rectangle2D maxPageNumberBounds = footerLabelFont.getStringBounds(MAX_PAGE_NUMBER_HOLDER,
                graphics.getFontRenderContext());
        Rectangle2D pageNumberLabelBounds = footerLabelFont.getStringBounds(PAGE_NUMBER_LABEL,
                graphics.getFontRenderContext());
        Rectangle2D pageNumberBounds = footerLabelFont.getStringBounds(pageNumber,
                graphics.getFontRenderContext());

        // Determine the width of the box
        double width = pageFormat.getImageableWidth();

        // Determine the height of the box
        double textHeight = Math.max(printedDateLabelBounds.getHeight(),
                printedDateBounds.getHeight());
        // Two text lines plus 6 points above and 3 below. For example, a textHeight of 12 gives 24
        // + 6 + 3 = 33 points.
        footerHeight = (textHeight * 2) + FOOTER_INSET_TOP + VERTICAL_TEXT_INSET_BOTTOM;

        // Subtract the height of the footer from the imageable height to
        // determine where to start drawing the footer box.
        double originY = pageFormat.getImageableHeight() - footerHeight;

        // Draw the footer box
        drawBox(0, originY, width, footerHeight, graphics);

        // Draw the text
        graphics.setFont(footerContentFont);
        // The first baseline sits one text height below the box top. The second line adds another
        // text height plus 3 points.
        double textLine1Y = originY + textHeight;
        double textLine2Y = textLine1Y + textHeight + FOOTER_INTERNAL_SPACING;
        graphics.drawString(divisionName, (float) HORIZONTAL_TEXT_INSET_LEFT, (float) textLine1Y);
        graphics.drawString(integrationName, (float) HORIZONTAL_TEXT_INSET_LEFT, (float) textLine2Y);

        // Calculate starting locations to use the same left and right width
        double pageNumberX = width - HORIZONTAL_TEXT_INSET_RIGHT - maxPageNumberBounds.getWidth();
        // Layout runs right to left: the page number slot, "Page ", a 20-point gap, the date, then
        // "Printed On: ". "By: " uses the same x so both label lines start aligned.
        double pageNumberLabelX = pageNumberX - pageNumberLabelBounds.getWidth();
        double dateTimeX = pageNumberLabelX - FOOTER_INTERNAL_SPACING_LARGE
                - printedDateBounds.getWidth();
        double printedLabelX = dateTimeX - printedDateLabelBounds.getWidth();

        // Draw the field label strings on the footer. Draw the second field
        // so that it lines up to the left of the first field.
        graphics.setFont(footerLabelFont);
        graphics.drawString(PRINTED_DATE_LABEL, (float) printedLabelX, (float) textLine1Y);
        graphics.drawString(PRINTED_BY_LABEL, (float) printedLabelX, (float) textLine2Y);
        graphics.setFont(footerContentFont);
        graphics.drawString(dateTime, (float) dateTimeX, (float) textLine1Y);
        graphics.drawString(printedBy, (float) dateTimeX, (float) textLine2Y);
        graphics.setFont(footerLabelFont);
        graphics.drawString(PAGE_NUMBER_LABEL, (float) pageNumberLabelX, (float) textLine2Y);
        // The actual number is right-aligned inside the "999" slot, so "7" and "123" end at the
        // same x.
        pageNumberX = width - HORIZONTAL_TEXT_INSET_RIGHT - pageNumberBounds.getWidth();
        graphics.drawString(pageNumber, (float) pageNumberX, (float) textLine2Y);
        graphics.dispose();
    }

    /**
     * Build a username string from the first name, last name and prefix (prefix is optional).
     * 
     * @return The user name as prefix first last.
     */
    private String buildUserName() {
        // An empty prefix is left out, giving "First Last" instead of "Prefix First Last". The
        // prefix must not be null, since equals is called on it.
        return (userInfo.getPrefix().equals("") ? "" : userInfo.getPrefix() + " ")
                + userInfo.getFirstName() + " " + userInfo.getLastName();
    }

    // INSET and MARGIN constants
    private static final double VERTICAL_TEXT_INSET_TOP = 3;
    private static final double VERTICAL_TEXT_INSET_BOTTOM = 3;
    private static final double VERTICAL_TEXT_LINE_SPACING = 3;
    private static final double HORIZONTAL_TEXT_INSET_RIGHT = 5;
    private static final double HORIZONTAL_TEXT_INSET_LEFT = 5;

    // Header Constants
    private static final String HEADER_LEFT_LABEL_FONT = "Arial Narrow";
    private static final int HEADER_LEFT_LABEL_STYLE = Font.BOLD;
    private static final int HEADER_LEFT_LABEL_FONT_SIZE = 14;

    private static final String HEADER_RIGHT_LABEL_FONT = "Arial Narrow";
    private static final int HEADER_RIGHT_LABEL_STYLE = Font.ITALIC;
    private static final int HEADER_RIGHT_LABEL_FONT_SIZE = 14;

    // ===================== Footer Constants ========================
    private static final String FOOTER_CONTENT_FONT = "Arial Narrow";
    private static final int FOOTER_CONTENT_FONT_STYLE = Font.PLAIN;
    private static final int FOOTER_CONTENT_FONT_SIZE = 10;

    private static final String FOOTER_LABEL_FONT = "Arial Narrow";
    private static final int FOOTER_LABEL_FONT_STYLE = Font.BOLD;
    private static final int FOOTER_LABEL_FONT_SIZE = 10;

    private static final double FOOTER_INSET_TOP = 6;
    private static final double FOOTER_INTERNAL_SPACING = 3;
    private static final double FOOTER_INTERNAL_SPACING_LARGE = 20;
    private static final String PAGE_NUMBER_FORMAT = "###";

    // Padding factor between printed label, the data, page label and page number.
    private static final double PAGE_NUMBER_SPACER_WIDTH = 20;

    private static final String DATE_TIME_PATTERN = "MM/dd/yy, hh:mma";

    private String headerRightLabel;
    private String headerLeftLabel;

    private double headerHeight = 0;
    private double footerHeight = 0;

    // variables for storing the footer information
    private String divisionName = null;
    private String integrationName = null;

    private IUserInfo userInfo;
    private String userName;
    private String printDateTime;
}
