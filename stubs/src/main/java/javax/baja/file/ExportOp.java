// Stand-in for the Niagara host: one export: the object exported and the stream it goes to.
package javax.baja.file;

import java.io.OutputStream;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;

public class ExportOp
{
  public static ExportOp make(OrdTarget target, OutputStream out) { return new ExportOp(target, out); }

  protected ExportOp(OrdTarget target, OutputStream out) { this.target = target; this.out = out; }

  public BObject get() { return target.get(); }
  public OrdTarget getTarget() { return target; }
  public OutputStream getOutputStream() { return out; }

  private final OrdTarget target;
  private final OutputStream out;
}
