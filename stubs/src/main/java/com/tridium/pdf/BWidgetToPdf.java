// Stand-in for the Niagara host: prints a widget tree into a PDF document: labels as text lines, tables as rows of cells.
package com.tridium.pdf;

import javax.baja.pdf.PdfOp;
import javax.baja.sys.BObject;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;

import com.tridium.pdf.gx.PdfDocument;

public class BWidgetToPdf
{
  /** Renders the widget, then writes the document out. */
  public void renderDocument(BWidget root, PdfDocument doc, PdfOp op) throws Exception
  {
    render(root, doc);
    doc.close();
  }

  private void render(BWidget w, PdfDocument doc)
  {
    if (w instanceof BLabel)
    {
      BLabel l = (BLabel)w;
      for (String line : l.getText().split("\n", -1)) doc.text(line, l.getFont().getSize(), l.getFont().isBold(), l.getHalign().getTag());
    }
    else if (w instanceof BTable && ((BTable)w).getModel() != null)
    {
      TableModel m = ((BTable)w).getModel();
      String[] cells = new String[m.getColumnCount()];
      for (int c = 0; c < cells.length; c++) cells[c] = m.getColumnName(c);
      doc.row(cells, true);
      for (int r = 0; r < m.getRowCount(); r++)
      {
        for (int c = 0; c < cells.length; c++) cells[c] = text(m.getValueAt(r, c));
        doc.row(cells, false);
      }
    }
    if (w instanceof BPdfFlowPane && !((BPdfFlowPane)w).getLayout().isEmpty())
    {
      for (Object[] e : ((BPdfFlowPane)w).getLayout())
      {
        double h = (Double)e[2];
        if (h <= doc.getPageSpace() && h > doc.getSpaceLeft()) doc.newPage();
        render((BWidget)e[0], doc);
      }
    }
    else for (BWidget k : w.getChildren(BWidget.class)) render(k, doc);
  }

  private static String text(Object v) { return v == null ? "" : v instanceof BObject ? ((BObject)v).toString(null) : v.toString(); }
}
