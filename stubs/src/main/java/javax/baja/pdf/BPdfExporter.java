// Stand-in for the Niagara host: an exporter writing a PDF on a page of its page size (inches).
package javax.baja.pdf;

import javax.baja.file.BExporter;
import javax.baja.file.ExportOp;
import javax.baja.gx.BSize;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPdfExporter extends BExporter
{
  public static final Property pageSize = newProperty(0, BSize.make(8.5, 11), null);

  public BSize getPageSize() { return (BSize)get(pageSize); }

  public String getFileExtension() { return "pdf"; }
  public String getFileMimeType() { return "application/pdf"; }

  public final void export(ExportOp op) throws Exception { export(new PdfOp(op, getPageSize())); }

  public abstract void export(PdfOp op) throws Exception;

  public static final Type TYPE = Sys.loadType(BPdfExporter.class);
  public Type getType() { return TYPE; }
}
