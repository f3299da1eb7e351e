// Stand-in for the Niagara host: a PDF export: the object, the stream, and the page size in points.
package javax.baja.pdf;

import javax.baja.file.ExportOp;
import javax.baja.gx.BSize;

public class PdfOp extends ExportOp
{
  public PdfOp(ExportOp op, BSize page)
  {
    super(op.getTarget(), op.getOutputStream());
    this.page = page;
  }

  public int getWidth() { return (int)Math.round(page.width() * 72); }
  public int getHeight() { return (int)Math.round(page.height() * 72); }

  private final BSize page;
}
