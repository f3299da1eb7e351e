// Stand-in for the Niagara host: an exporter agent writing an object into a file format.
package javax.baja.file;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BExporter extends BComponent
{
  public abstract String getFileExtension();
  public abstract String getFileMimeType();
  public abstract void export(ExportOp op) throws Exception;

  public static final Type TYPE = Sys.loadType(BExporter.class);
  public Type getType() { return TYPE; }
}
