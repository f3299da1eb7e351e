package com.valdalia.vykonPro.exporters;

import com.tridium.pdf.BPdfFlowPane;
import com.tridium.pdf.BWidgetToPdf;
import com.tridium.pdf.gx.PdfDocument;
import com.valdalia.vykonPro.history.BPeakTracker;

import javax.baja.gx.BFont;
import javax.baja.pdf.BPdfExporter;
import javax.baja.pdf.PdfOp;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMonth;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.util.UiLexicon;

/**
 * BPeakTrackerViewPdf
 *
 * This class extends BPdfExporter and adds a PDF export for the PeakTracker
 * as a view for PX.
 *
 */
public class BPeakTrackerViewPdf
        extends BPdfExporter
{
    @Override
    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BPeakTrackerViewPdf.class);

    /**
     * Callback for extender method.
     */
    public void export(PdfOp op)
            throws Exception
    {
        // Define the paper size and orientation
        // using Op X and Y values
        int pageWidth = op.getWidth();
        int pageHeight = op.getHeight();
        // Swaps the sides so the page is always landscape. For example, a 612 x 792 op becomes a
        // 792 x 612 page. A square page is left as it is.
        if (pageHeight > pageWidth)
        {
            // Landscape is best
            pageWidth = op.getHeight();
            pageHeight = op.getWidth();
        }
        // The title and the table model both read base, so it has to be set before getMainFrame()
        // is called below.
        base = (BPeakTracker) op.get();
        PdfDocument doc = new PdfDocument(op.getOutputStream(), pageWidth, pageHeight);
        BWidgetToPdf exporter = new BWidgetToPdf();
        exporter.renderDocument(getMainFrame(), doc, op);
    }

    /**
     * Build the main frame for this exporter
     *
     * @return the flow pane holding the title and the table
     */
    public BWidget getMainFrame()
    {
        // Build the main flow pane
        BPdfFlowPane flow = new BPdfFlowPane();

        // Add a title
        final BLabel titleLabel = new BLabel(base.getDisplayName(null) + " - Monthly Peak Values");
        titleLabel.setFont(BFont.make("24pt Tahoma"));
        titleLabel.setHalign(BHalign.make("center"));
        flow.add(null, titleLabel);

        flow.add(null, buildPane());
        flow.setupPane();
        return flow;
    }

    /**
     * Build the main widget for the PeakTracker view
     *
     * @return a BorderPane
     */
    private BWidget buildPane()
    {
        return new BBorderPane(buildPeakTable());
    }

    /**
     * Build a table that shows the peak values for the Calendar Months
     *
     * @return The Table
     */
    private BTable buildPeakTable()
    {
        // peakTable is a single field, so each build reuses the same table and replaces its model.
        peakTable.setModel(new PeakTrackerTableModel());
        peakTable.setMultipleSelection(false);

        return peakTable;

    }

    /**
     * The model class for the table
     */
    class PeakTrackerTableModel
            extends TableModel
    {
        @Override
        public int getRowCount()
        {
            return 12; // 12 Months
        }

        @Override
        public int getColumnCount()
        {
            return 3; // Month, timestamp, value
        }

        @Override
        public String getColumnName(int col)
        {
            switch (col)
            {
                case 0:
                    return "Month";
                case 1:
                    return "Timestamp";
                case 2:
                    return "Value";
                default:
                    // Only columns 0 to 2 exist. Any other column index throws.
                    throw new IllegalStateException();
            }
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            if (col == 0) // Get the Month names
            {
                // Only rows 0 to 11 match. Any other row falls through and ends as an empty
                // string.
                for (int i = 0; i < 12; i++)
                {
                    if (row == i)
                    {
                        // The row number is used as the month ordinal, so row 0 shows the first
                        // month.
                        return monthLex.getText(BMonth.make(i).getTag());
                    }
                }
            }

            if (col == 1) // Get the slot timestamps
            {
                Object[] tstamps = base.getChildren(BAbsTime.class);
                for (int i = 0; i < 12; i++)
                {
                    if (row == i)
                    {
                        // This needs at least 13 BAbsTime children. With fewer, the array index is
                        // out of bounds.
                        return tstamps[i + 1]; // skip timestamp at parent
                    }
                }
            }

            if (col == 2) // Get the slot values
            {
                Object[] peaks = base.getChildren(BStatusNumeric.class);
                // Facets are read again for every value cell, and both f and num are kept in
                // shared fields.
                f = base.getFacets();
                for (int i = 0; i < 12; i++)
                {
                    if (row == i)
                    {
                        // This needs at least 13 BStatusNumeric children. The cast fails if a
                        // child is not a BStatusNumeric.
                        num = (BStatusNumeric) peaks[i + 1]; // skip peak value at parent
                        return BString.make(BDouble.toString(num.getValue(), f));
                    }
                }
            }

            // This is the result for any row or column that no branch above matched.
            return "";
        }

        @Override
        public boolean isColumnSortable(int col)
        {
            return false;
        }

        @Override
        public void sortByColumn(int col, boolean ascending)
        {
            if (col == 0)
            {
                System.out.println("sort by column for col 1 ");
            }
        }

    }

    // Attributes
    BPeakTracker base = null;
    BTable peakTable = new BTable();
    BFacets f = null;
    BStatusNumeric num = null;
    public static final UiLexicon monthLex = UiLexicon.makeUiLexicon(BMonth.class);

}
