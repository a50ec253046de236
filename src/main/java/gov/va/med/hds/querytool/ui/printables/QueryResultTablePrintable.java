package gov.va.med.hds.querytool.ui.printables;

import gov.va.med.hds.cd.print.ConstructionException;
import gov.va.med.hds.cd.print.printables.DefaultPrintable;
import gov.va.med.hds.cd.print.printables.HeaderFooter;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.IQuery;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.View;

public class QueryResultTablePrintable
    extends DefaultPrintable
{
    private static final int CONSTRAINT_BUFFER = 20;

    private static final String REPORT_NAME_SUFFIX = " Report";

    private static final double TABLE_SCALE_X = 0.7;
    private static final double TABLE_SCALE_Y = 0.7;

    /**
     * Inverse of TABLE_SCALE_X (1 / 0.7). scaleX turns page units into table units, so a 500 wide
     * page area gives 714.29 table units, and these come back to 500 once the graphics is scaled
     * by 0.7.
     */
    private static final double TABLE_SCALE_INV_X = 1.4285714285714286;
    private static final double TABLE_SCALE_INV_Y = 1.4285714285714286;

    private static final int DEFAULT_CONSTRAINT_FONT_SIZE = 8;
    private static final int DEFAULT_CONSTRAINT_FONT_STYLE = Font.PLAIN;
    private static final String DEFAULT_CONSTRAINTS_FONT = "MS Sans Serif"; //$NON-NLS-1$

        // Constants for formatting constraints
    private static final String CONSTRAINTS_LABEL_FONT =
        "Arial Narrow"; //$NON-NLS-1$
    private static final int CONSTRAINTS_LABEL_STYLE =
        Font.BOLD;

    private static final int QUERY_DATE_CONTENT_STYLE =
        Font.PLAIN;
    private static final int CONSTRAINTS_LABEL_FONT_SIZE = 12;

    private static final String CONSTRAINTS_LABEL_TEXT = "Constraints"; //$NON-NLS-1$
    private static final String QUERY_DATE_LABEL_TEXT = "Query Executed On: "; //$NON-NLS-1$

    private static final int HORIZONTAL_TEXT_INSET_RIGHT = 5;
    private static final int VERTICAL_TEXT_INSET_TOP = 5;

    private static final int CONSTRAINTS_DIVIDER = 8;

    private static final int CONSTRAINTS_RIGHT_MARGIN_FUDGE_FACTOR = 8;

        // Header renderer constants
    private static final int ROW_HEADER_TOP_INSET = 2;
    private static final int ROW_HEADER_BOTTOM_INSET = 4;
    private static final int ROW_HEADER_RIGHT_INSET = 5;
    private static final int ROW_HEADER_LEFT_INSET = 5;

    private static final int HEADER_FONT_STYLE = Font.BOLD;

    private static final float HEADER_LINE_WIDTH = 1;
    private static final float HEADER_BOTTOM_LINE_WIDTH = 2;

        // Cell renderer constants
    private static final int CELL_TOP_INSET = 2;
    private static final int CELL_BOTTOM_INSET = 6;
    private static final int CELL_RIGHT_INSET = 5;
    private static final int CELL_LEFT_INSET = 5;
    private static final int CELL_FONT_STYLE = Font.PLAIN;

    private static final float CELL_LINE_WIDTH = 1f;

        // Table page mask geometry calculation constants
    private static final int NON_HEADER_PAGE_TABLE_OFFSET_TOP = 5;
    private static final int TABLE_OFFSET_BOTTOM = 5;


    private IQuery      query;
    private String      executionDate;
    private HeaderFooter headerFooter;
    private IHTMLSelectionModel constraints;
    private JTable table;

    private static final String HEADER_LEFT_LABEL = "Care Management"; //$NON-NLS-1$
    private double  constraintsCalculatedHeight = 0;
    
    private int pageCount = 0;
        // The number of header pages rendered with each table section
    private int headerPageCount = 0;
        // The height of the top page table render area
    private double  topPageRowHeight = 0;
        // List of pregenerated page descriptors
    private ArrayList tablePageDescriptors = new ArrayList();



    /**
     * Creates a QueryResultTablePrintable object
     * 
     * @param runtime The runtime context
     * @param table The JTable to output as structures to print
     * @param queryConstraints The constraints controller to print as HTML
     * @param executionDate The date this report results were originally
     * obtained on. 
     * @param query The Query object representing the data displayed
     */
    public QueryResultTablePrintable(IRuntimeContext runtime, JTable table,
            IHTMLSelectionModel queryConstraints, String executionDate, IQuery query)
        throws ConstructionException
    {
        super(runtime);

        this.table = table;
        this.constraints = queryConstraints;
        this.executionDate = executionDate;
        this.query = query;

        // query must be non-null here. Its display name becomes the header title, e.g. "Orders"
        // gives "Orders Report".
        this.headerFooter =
            new HeaderFooter(
                runtime,
                HEADER_LEFT_LABEL,
                this.query.getDisplayName() + REPORT_NAME_SUFFIX);
        
    }


    /**
     * @see Printable#print(java.awt.Graphics,java.awt.print.PageFormat,int)
     */
    public int print(Graphics graphics, PageFormat pageFormat,
        int pageIndex)
        throws PrinterException
    {
            // The first page also calculates the pagination
        if (pageIndex == 0)
        {
            processFirstPage(graphics, pageFormat);
        }

            // A page index at or past the known page count may just mean
            // that the pagination hasn't been calculated yet
        else if (pageIndex >= this.pageCount)
        {
                // Calculate the pagination on a throwaway graphics object
            if (this.pageCount == 0)
            {
                Graphics scratch = graphics.create();
                processFirstPage(scratch, pageFormat);
                scratch.dispose();
            }
            
            // Checked again because pageCount is only known once the pagination has run.
            if (pageIndex >= this.pageCount)
            {
                return NO_SUCH_PAGE;
            }
            processNonFirstPage(graphics, pageFormat, pageIndex);
        }
        else
        {
            processNonFirstPage(graphics, pageFormat, pageIndex);
        }

        return PAGE_EXISTS;
    }

    private void processFirstPage(Graphics graphics, PageFormat pageFormat)
        throws PrinterException
    {
        // Initialize any necessary state
        this.init();

            // Always need to print the non-machine generated headers
        Graphics2D g2d = printHeader(graphics, pageFormat, 0);

            // The rendered heights of the header and footer
        double  hdrFtrHeight = this.headerFooter.getJustRenderedHeaderHeight();
        double  footerHeight = this.headerFooter.getJustRenderedFooterHeight();

            // Compute what height/width we have on the page to print the
            // content that isn't constraints or part of the table
        double  heightAvailable = pageFormat.getImageableHeight() -
            hdrFtrHeight - footerHeight - TABLE_OFFSET_BOTTOM;
        double  heightAvailableConstraints = heightAvailable - CONSTRAINT_BUFFER;
        double  widthAvailable = pageFormat.getImageableWidth();

            // Calculate the content of the constraints
        Graphics2D  constraintg2d = (Graphics2D)g2d.create
        (
            0,
            (int)(hdrFtrHeight + 1),
            (int)widthAvailable,
            (int)heightAvailableConstraints
        );

        this.constraintsCalculatedHeight = this.printContraints
        (
            constraintg2d,
            widthAvailable,
            heightAvailableConstraints
        );

        constraintg2d.dispose();

            // If no columns, then no point in going further
        if (this.table.getColumnCount() > 0)
        {
                // Top page row height is page height, minus hdr/footers
                // from above (included), and minus whatever height constraints
                // took up
            this.topPageRowHeight = heightAvailable
                - this.constraintsCalculatedHeight;

                // The calculatePagination method takes the scaled 
                // dimensions for calculating page breaks
            this.calculatePagination(g2d, scaleY(heightAvailable),
                scaleX(widthAvailable - 1),
                scaleY(this.topPageRowHeight));

            Graphics2D tableg2d = (Graphics2D)g2d.create
            (
                0,
                (int)(hdrFtrHeight + this.constraintsCalculatedHeight + 1),
                (int)scaleX(widthAvailable),
                (int)scaleY(this.topPageRowHeight)
            );

                // on pagination calculated, scale page to fit
            tableg2d.scale(TABLE_SCALE_X, TABLE_SCALE_Y);

            this.printTable(0, tableg2d,
                scaleX(widthAvailable),
                scaleY(this.topPageRowHeight));
            tableg2d.dispose();
        }
        g2d.dispose();
    }

    private void processNonFirstPage
    (
        Graphics graphics,
        PageFormat pageFormat,
        int pageIndex
    )
        throws PrinterException
    {
        // Always need to print the header (which is at the
            // top of every page)
        Graphics2D g2d = printHeader(graphics, pageFormat, pageIndex);

            // The rendered heights of the header and footer
        double  hdrFtrHeight = this.headerFooter.getJustRenderedHeaderHeight();
        double  footerHeight = this.headerFooter.getJustRenderedFooterHeight();

            // Compute what height/width we have on the page to print the
            // content that isn't constraints or part of the table
        double  heightAvailable = pageFormat.getImageableHeight() -
            hdrFtrHeight - footerHeight - TABLE_OFFSET_BOTTOM;
        double  widthAvailable = pageFormat.getImageableWidth();

            // If we've gone beyond the header pages then we're in the middle
            // of table chunks
        if (pageIndex >= this.headerPageCount)
        {
            Graphics2D tableg2d = (Graphics2D)g2d.create
            (
                0,
                (int)(hdrFtrHeight + 1 + NON_HEADER_PAGE_TABLE_OFFSET_TOP),
                (int)scaleX(widthAvailable),
                (int)scaleY(heightAvailable)
            );

             // on pagination calculated, scale page to fit
            tableg2d.scale(TABLE_SCALE_X, TABLE_SCALE_Y);

            this.printTable(pageIndex, tableg2d,
                scaleX(widthAvailable),
                scaleY(heightAvailable));
            tableg2d.dispose();
        }

            // Otherwise we're on the first set of table pages
        else
        {
                // The header page height is different than subsequent pages
                // because above the table goes the constraint stuff which
                // takes up extra space
            heightAvailable = this.topPageRowHeight;

            Graphics2D tableg2d = (Graphics2D)g2d.create
            (
                0,
                (int)(hdrFtrHeight + this.constraintsCalculatedHeight + 1),
                (int)scaleX(widthAvailable),
                (int)scaleY(heightAvailable)
            );

                // on pagination calculated, scale page to fit
            tableg2d.scale(TABLE_SCALE_X, TABLE_SCALE_Y);

            this.printTable(pageIndex, tableg2d,
                scaleX(widthAvailable),
                scaleY(heightAvailable));
            tableg2d.dispose();
        }
        g2d.dispose();
    }

    /**
     * Clear any initial state in preparation of printing
     * 
     * @postconditions state is initialized to 0 again
     */
    private void init()
    {
        this.constraintsCalculatedHeight = 0;
        this.pageCount = 0;
        this.headerPageCount = 0;
        this.topPageRowHeight = 0;

        this.tablePageDescriptors.clear();
    }

    /**
     * Page units to table units, e.g. 100 becomes about 142.86. Keep it in step with
     * TABLE_SCALE_X.
     */
    private double scaleX(double val)
    {
        return (val * TABLE_SCALE_INV_X);
    }

    private double scaleY(double val)
    {
        return (val * TABLE_SCALE_INV_Y);
    }

    /**
     * Renders the headers for a page
     */
    private Graphics2D printHeader
    (
        Graphics graphics,
        PageFormat pageFormat,
        int pageIndex
    )
        throws PrinterException
    {
            // Create a graphics object to be spent within this method
        Graphics2D  g2d = (Graphics2D)graphics.create();

            // Will print the header and footer defined by this class
        this.headerFooter.print(g2d, pageFormat, pageIndex);

        // Applied after the header and footer are drawn, so all later drawing is relative to the
        // imageable origin.
        g2d.translate
        (
            pageFormat.getImageableX(),
            pageFormat.getImageableY()
        );

        return g2d;
    }


    /**
     * Page descriptors are built in print order: first one page per column band holding the header
     * row and the rows that fit below the constraints, then, for every later row band, one page
     * per column band again. Page index = row band * headerPageCount + column band. With 3 column
     * bands, 100 rows, 20 rows on the first pages and 30 on later pages: pages 0-2 show rows 0-19,
     * 3-5 rows 20-49, 6-8 rows 50-79 and 9-11 rows 80-99, for 12 pages in all.
     */
    private void calculatePagination(Graphics2D graphics,
        double height, double width, double topPageRowHeight)
    {
        int colCount = this.table.getColumnCount();
        TableColumnModel colModel = this.table.getColumnModel();
        double accumWidth;

            // First calculate pagination for header rich pages.
            // This is the first set of pages which includes the
            // first set of columns and all rows that fit within
            // the first page.
            // From here it is discovered how many columns fit within
            // the first pass
        HeaderRenderer  header = new HeaderRenderer(this.table, graphics);
        CellRenderer    cell = new CellRenderer(this.table, graphics);

        double toRowHeight = header.getHeight();
        double allCellArea = Math.max(0, topPageRowHeight - toRowHeight);
        // Room below the header row, floored to whole rows. For example, a 400 unit area with a 20
        // high header and 19 high cells gives 20 rows.
        int maxRowCount = (int)Math.floor(allCellArea / cell.getHeight());

        int startRow = 0;
        int startCol = 0;
        accumWidth = 0;
        // Rows on the header pages, capped at the table's row count. With zero rows, or no room
        // below the header row, endRow is -1 and those pages hold only the header row.
        int rowCalculated = Math.min(maxRowCount, this.table.getRowCount());

        for (int i = 0; i < colCount; ++i)
        {
                // Take in the accumulated width from the seen columns
                // and if you'd go past what's allowed, add what you have
                // so far and prepare starting conditions to start at
                // and roll to what should be included on the next page
            if (accumWidth + colModel.getColumn(i).getWidth() > width)
            {
                int endCol = i - 1;
                this.tablePageDescriptors.add
                (
                    new TablePageDescriptor
                    (
                        true,
                        startCol, endCol,
                        startRow, rowCalculated - 1
                    )
                );

                startCol = endCol = i;
                accumWidth = 0;
            }

            accumWidth += colModel.getColumn(i).getWidth();
        }

        this.tablePageDescriptors.add
        (
            new TablePageDescriptor
            (
                true,
                startCol, colCount - 1,
                startRow, rowCalculated - 1
            )
        );

            // Keep track of how many table/header pages were rendered
            // since additional pages will only include the body elements
            // after this point
        this.headerPageCount = this.tablePageDescriptors.size();
        // A copy of the header descriptors taken before any body pages are added. Every row band
        // uses the same column bands.
        Object  [] headerDescriptors = this.tablePageDescriptors.toArray();

            // Now run through each of the table pages and use that to
            // advance the rows in a similar fashion
        for (int totalRows = this.table.getRowCount();
            rowCalculated < totalRows;)
        {
            startRow = rowCalculated;
            // Body pages have no header row, so the full height is used for cells.
            maxRowCount = (int)Math.floor(height / cell.getHeight());

            int newRowsCalculated = Math.min(maxRowCount,
                this.table.getRowCount() - rowCalculated);

                // Replicate the columns for each of the page chunks that
                // have only row elements
            for (int i = 0, len = this.headerPageCount; i < len; ++i)
            {
                TablePageDescriptor desc = (TablePageDescriptor)headerDescriptors[i];

                this.tablePageDescriptors.add
                (
                    new TablePageDescriptor
                    (
                        false,
                        desc.startColumn, desc.endColumn,
                        startRow, startRow + newRowsCalculated - 1
                    )
                );
            }

            rowCalculated += newRowsCalculated;
        }

        this.pageCount = this.tablePageDescriptors.size();
    }


    /**
     * Draws one descriptor's cells in table units. It returns the y just past the last row drawn.
     */
    private double printTable(int pageIndex, Graphics2D graphics,
        double width, double height)
        throws PrinterException
    {
        TablePageDescriptor desc = (TablePageDescriptor)this.tablePageDescriptors.get(pageIndex);
        double startX = 0, startY = 0;
        int borderFlags = 0;

            // Render the header part
        if (desc.hasHeader == true)
        {
            HeaderRenderer  header = new HeaderRenderer(this.table, graphics);

                // Render headers
            for (int i = desc.startColumn; i <= desc.endColumn; ++i)
            {
                    // Render the border, but need to know if there's starting
                    // or ending edges
                borderFlags = (LINE_TOP | LINE_BOTTOM | LINE_RIGHT);

                if (i == desc.startColumn)
                {
                    borderFlags |= LINE_LEFT;
                }

                startX += header.draw(graphics, (int)startX, (int)startY, i, borderFlags);
            }

            // The extra unit leaves room for the 2 wide line under the header row.
            startY += header.getHeight() + 1;
        }

            // Render the body part now
        CellRenderer    cell = new CellRenderer(this.table, graphics);
            // Run through each of the rows of the table
            // rendering the values of the row
        for (int i = desc.startRow; i <= desc.endRow; ++i)
        {
            startX = 0;

                // Run through each of the columns rendering the values of the
                // table element
            for (int j = desc.startColumn; j <= desc.endColumn; ++j)
            {
                    // Render this element's cell
                borderFlags = (LINE_BOTTOM | LINE_RIGHT);

                    // Starting column gets a left line, starting row a top line
                if (j == desc.startColumn)
                {
                    borderFlags |= LINE_LEFT;
                }

                if (i == desc.startRow)
                {
                    borderFlags |= LINE_TOP;
                }

                try
                {
                    startX += cell.draw(graphics, (int)startX, (int)startY, i, j, borderFlags);
                }
                catch (Exception e)
                {
                    throw new PrinterException(e.getMessage());
                }
            }

            startY += cell.getHeight();
        }

        return startY;
    }

    /**
     * Returns 0 when there are no constraints, so the table starts right under the header.
     */
    private double printContraints(Graphics2D graphics,
        double maxWidth, double maxHeight)
    {
        if (this.constraints == null)
        {
            return 0;
        }

        double constraintsHeight = 0;

        constraintsHeight = this.drawConstraintsLabels(graphics,
            maxWidth, constraintsHeight);

            // Intentionally subtract off to lessen chance for clipping at edge
            // of page
        double width = maxWidth - CONSTRAINTS_RIGHT_MARGIN_FUDGE_FACTOR;
        maxHeight -= constraintsHeight;

        // Restrict the content drawing to the area below the labels
        Graphics2D g2d = (Graphics2D)graphics.create
        (
            0,
            (int)(constraintsHeight + 1),
            (int)width,
            (int)maxHeight
        );

        constraintsHeight += 
            this.drawConstraintsContent(g2d, width, maxHeight);
        g2d.dispose();

        return constraintsHeight;
    }


    /**
     * Lays out the constraints HTML at the given width and paints its root view. It returns the
     * height used, which is never more than maxHeight. Content taller than that is cut off by the
     * clip.
     */
    private double drawConstraintsContent(Graphics2D graphics,
        double suggestedWidth, double maxHeight)
    {
            // Draw the constraints
        Font font = new Font(this.DEFAULT_CONSTRAINTS_FONT,
            DEFAULT_CONSTRAINT_FONT_STYLE, DEFAULT_CONSTRAINT_FONT_SIZE);

            // Create a copy of the text pane here to display the constraints
            // object
        JEditorPane pane = new JEditorPane("text/html", 
            this.constraints.getHTML(font));

            // Let the editor pane wrap around the suggested width
        pane.setSize((int)suggestedWidth, (int)maxHeight);

            // Necessary to make sure that rendered contents conforms to the
            // properties set on it
        pane.validate();

            // Instead of calling paint on the editor pane, instead
            // dispatch to the view with a given allocation and let
            // it do what it wants with it
        View view = pane.getUI().getRootView(pane);

            // Allocate the suggested width and the full preferred height
        Rectangle  allocation = new Rectangle(
            0,
            0,
            (int)suggestedWidth,
            (int)pane.getPreferredSize().getHeight()
        );

        view.paint(graphics, allocation);

            // The reported height only applies to the range where maxheight
            // is the most it can be
        return (float)Math.min(pane.getPreferredSize().getHeight(), maxHeight);
    }


    private double drawConstraintsLabels(Graphics2D graphics,
        double maxWidth, double constraintsHeight)
    {
        Font constraintLabelFont = new Font(CONSTRAINTS_LABEL_FONT,
            CONSTRAINTS_LABEL_STYLE, CONSTRAINTS_LABEL_FONT_SIZE);

        Font queryDateFont = new Font(this.CONSTRAINTS_LABEL_FONT,
            QUERY_DATE_CONTENT_STYLE, CONSTRAINTS_LABEL_FONT_SIZE);

        String constraintsLabel = (new StringBuilder()).append(this.query.getDisplayName())
            .append(" ").append(this.CONSTRAINTS_LABEL_TEXT).toString(); //$NON-NLS-1$

        Rectangle2D constraintLabelBounds =
            constraintLabelFont.getStringBounds(constraintsLabel,
                    graphics.getFontRenderContext());

        // Measured with the bold font because that is the font the label is drawn with.
        Rectangle2D queryDateLabelBounds =
            constraintLabelFont.getStringBounds(this.QUERY_DATE_LABEL_TEXT,
                    graphics.getFontRenderContext());

        Rectangle2D queryDateBounds =
            queryDateFont.getStringBounds(this.executionDate,
                graphics.getFontRenderContext());

            // The labels will be placed in the Y direction vertical insets
            // from the top of the graphics object
        graphics.setColor(Color.BLACK);
        graphics.setFont(constraintLabelFont);

        // The baseline sits one text height plus the top inset below the top, so the bold label
        // and the plain date share a line.
        float textY = (float)(Math.max(
            constraintLabelBounds.getHeight(),
            queryDateBounds.getHeight()) + VERTICAL_TEXT_INSET_TOP);

            // Position it at the farthest recess into the page minus
            // the content and content label widths and horizontal insets
        float textX = (float)(maxWidth - HORIZONTAL_TEXT_INSET_RIGHT -
            queryDateBounds.getWidth() - queryDateLabelBounds.getWidth());

        graphics.drawString(constraintsLabel, 0, textY);

        graphics.drawString(QUERY_DATE_LABEL_TEXT, textX, textY);

            // Now render the actual content label
        graphics.setFont(queryDateFont);

        textX = (float)(maxWidth - HORIZONTAL_TEXT_INSET_RIGHT -
            queryDateBounds.getWidth());

        graphics.drawString(this.executionDate, textX, textY);

            // Set new offset in the Y plane for next row of items
        constraintsHeight += textY;
        constraintsHeight += CONSTRAINTS_DIVIDER;

        return constraintsHeight;
    }


    /**
     * Separate bits, so they can be combined with | and tested with &.
     */
    private static final int  LINE_TOP = 1;
    private static final int  LINE_BOTTOM = 2;
    private static final int  LINE_LEFT = 4;
    private static final int  LINE_RIGHT = 8;


    /**
     * Draws one header cell per call. Its height is fixed by the font when it is created, and its
     * width is taken from each column as it is drawn.
     */
    private class HeaderRenderer
    {
        public HeaderRenderer(JTable table, Graphics2D graphics)
        {
            this.table = table;

            this.calculateHeight(graphics);
        }

        public double draw(Graphics2D graphics,
            int x, int y, int col, int borders)
        {
            TableColumn column = this.table.getColumnModel().getColumn(col);

                // Set the brush and pen elements appropriately
            graphics.setColor(Color.BLACK);

            this.width = column.getWidth();

                // The pen is set to 1 always, and the color is monochrome
            graphics.setStroke(new BasicStroke(HEADER_LINE_WIDTH));

                // Snap translated indexes to ceiling of double value
                // for proper reliable rendering
            int yy = (int)Math.ceil(y + this.height);
            int xx = (int)Math.ceil(x + this.width);

                // Precisely adhere to border flags passed by caller, since
                // the mechanism is here to allow to draw left, right, top and
                // bottom lines
            if ((borders & LINE_LEFT) > 0)
            {
                graphics.drawLine(x, y, x, yy);
            }

            if ((borders & LINE_TOP) > 0)
            {
                graphics.drawLine(x, y, xx, y);
            }

            if ((borders & LINE_RIGHT) > 0)
            {
                graphics.drawLine(xx, y, xx, yy);
            }

            // The bottom line of the header row is drawn thicker, to set it apart from the body.
            graphics.setStroke(new BasicStroke(HEADER_BOTTOM_LINE_WIDTH));

            if ((borders & LINE_BOTTOM) > 0)
            {
                // Stops one unit short of the right edge.
                graphics.drawLine(x, yy, (xx - 1), yy);
            }

                // Need to remember what the previous set clip was to remain
                // a good playing citizen
            Rectangle  savedClipBounds = graphics.getClipBounds();

            double clipx = Math.ceil(x + HORIZONTAL_TEXT_INSET_RIGHT);
            double clipy = Math.ceil(y + ROW_HEADER_TOP_INSET);
            double clipWidth = Math.ceil(this.width - ROW_HEADER_LEFT_INSET -
                    ROW_HEADER_RIGHT_INSET);
            double clipHeight = Math.ceil(this.height - ROW_HEADER_BOTTOM_INSET);

            graphics.setClip
            (
                (int)clipx,
                (int)clipy,
                (int)clipWidth,
                (int)clipHeight
            );

                // Draw the text string with the appropriate rasterization and
                // font
            graphics.setFont(this.font);

            int textX = (int)Math.ceil(x + HORIZONTAL_TEXT_INSET_RIGHT);
            int textY = (int)Math.ceil(y + ROW_HEADER_TOP_INSET +
                this.fontHeight);

            graphics.drawString(column.getHeaderValue().toString(),
                textX, textY);

            graphics.setClip(savedClipBounds);

            return this.width;
        }

        public double getHeight()
        {
            return this.height;
        }


        public double getWidth()
        {
            return this.width;
        }


        private void calculateHeight(Graphics2D graphics)
        {
            this.font = new Font(this.table.getFont().getFamily(),
                HEADER_FONT_STYLE,
                this.table.getFont().getSize());

            Rectangle2D rect = this.font.getMaxCharBounds
            (
                graphics.getFontRenderContext()
            );

            this.fontHeight = rect.getHeight();
            // Row height comes from the largest character bounds of the bold table font, plus the
            // insets. All header cells are the same height.
            this.height = this.fontHeight + ROW_HEADER_TOP_INSET +
                ROW_HEADER_BOTTOM_INSET;
        }

        private Font font;
        private double height = 0;
        private double fontHeight = 0;
        private double  width = 0;
        private JTable table;

    }

    /**
     * Draws one body cell per call, using the model value's toString(). Its height is fixed by the
     * font when it is created.
     */
    private class CellRenderer
    {
        public CellRenderer(JTable table, Graphics2D graphics)
        {
            this.table = table;

            this.calculateHeight(graphics);
        }

        public double draw(Graphics2D graphics,
            int x, int y, int row, int col, int borders)
        {
            TableColumn column = this.table.getColumnModel().getColumn(col);

                // Set the brush and pen elements appropriately
            graphics.setColor(Color.BLACK);

            this.width = column.getWidth();

                // The pen is set to 1 always, and the color is monochrome
            graphics.setStroke(new BasicStroke(CELL_LINE_WIDTH));

                // Snap translated indexes to ceiling of double value
                // for proper reliable rendering
            int yy = (int)Math.ceil(y + this.height);
            int xx = (int)Math.ceil(x + this.width);

                // Precisely adhere to border flags passed by caller, since
                // the mechanism is here to allow to draw left, right, top and
                // bottom lines
            if ((borders & LINE_LEFT) > 0)
            {
                graphics.drawLine(x, y, x, yy);
            }

            if ((borders & LINE_TOP) > 0)
            {
                graphics.drawLine(x, y, xx, y);
            }

            if ((borders & LINE_RIGHT) > 0)
            {
                graphics.drawLine(xx, y, xx, yy);
            }

            if ((borders & LINE_BOTTOM) > 0)
            {
                graphics.drawLine(x, yy, xx, yy);
            }

                // Need to remember what the previous set clip was to remain
                // a good playing citizen
            Rectangle  savedClipBounds = graphics.getClipBounds();

            double clipx = Math.ceil(x + CELL_LEFT_INSET);
            double clipy = Math.ceil(y + CELL_TOP_INSET);
            double clipWidth = Math.ceil(this.width - CELL_LEFT_INSET -
                CELL_RIGHT_INSET);
            double clipHeight = Math.ceil(this.height);

            graphics.setClip
            (
                (int)clipx,
                (int)clipy,
                (int)clipWidth,
                (int)clipHeight
            );

                // Draw the text string with the appropriate rasterization and
                // font
            graphics.setFont(this.font);

            int textX = (int)Math.ceil(x + CELL_LEFT_INSET);
            int textY = (int)Math.ceil(y + CELL_TOP_INSET +
                this.fontHeight);

                // Get the column model index, because the view may be
                // reordered. Otherwise getValueAt lookup will fail
            int dataIndex = column.getModelIndex();
            Object value = this.table.getModel().getValueAt(row, dataIndex);
            String cellValue = (value == null) ? "" : value.toString(); //$NON-NLS-1$

            graphics.drawString(cellValue, textX, textY);

            graphics.setClip(savedClipBounds);

            return this.width;
        }

        public double getHeight()
        {
            return this.height;
        }


        public double getWidth()
        {
            return this.width;
        }


        private void calculateHeight(Graphics2D graphics)
        {
            this.font = new Font(this.table.getFont().getFamily(),
                CELL_FONT_STYLE,
                this.table.getFont().getSize());

            Rectangle2D rect = this.font.getMaxCharBounds
            (
                graphics.getFontRenderContext()
            );

            this.fontHeight = rect.getHeight();
            // All body rows are the same height, whatever the cell content. Pagination relies on
            // this when it counts rows as area / height.
            this.height = this.fontHeight + CELL_TOP_INSET +
                CELL_BOTTOM_INSET;
        }

        private Font font;
        private double height = 0;
        private double width = 0;
        private double  fontHeight = 0;
        private JTable table;
    }

    /**
     * One printed page: whether it has the header row, and the inclusive column and row ranges it
     * covers.
     */
    private class TablePageDescriptor
    {
        public TablePageDescriptor(boolean hasHeader,
            int startColumn, int endColumn,
            int startRow, int endRow)
        {
            this.hasHeader = hasHeader;
            this.startColumn = startColumn;
            this.endColumn = endColumn;
            this.startRow = startRow;
            this.endRow = endRow;
        }

        boolean hasHeader = false;
        int startColumn = 0, endColumn = 0, startRow = 0, endRow = 0;
    }
}
