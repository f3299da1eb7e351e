// Stand-in for the Niagara host: a generated report: its name, file name, mime type and content bytes.
package javax.baja.report;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BReport extends BStruct
{
  public static final Property name = newProperty(0, "", null);
  public static final Property fileName = newProperty(0, "", null);
  public static final Property mimeType = newProperty(0, "", null);

  public BReport() {}

  public BReport(String name, String fileName, String mimeType, byte[] content)
  {
    setString(BReport.name, name);
    setString(BReport.fileName, fileName);
    setString(BReport.mimeType, mimeType);
    this.content = content;
  }

  public String getFileName() { return getString(fileName); }
  public String getMimeType() { return getString(mimeType); }
  public byte[] getContent() { return content; }

  /** A copy shares the content bytes. */
  public BValue newCopy()
  {
    BReport r = (BReport)super.newCopy();
    r.content = content;
    return r;
  }

  public String toString(Context cx) { return getFileName() + " (" + getMimeType() + ", " + content.length + " bytes)"; }

  private byte[] content = new byte[0];

  public static final Type TYPE = Sys.loadType(BReport.class);
  public Type getType() { return TYPE; }
}
