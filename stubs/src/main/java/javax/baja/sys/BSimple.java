// Stand-in for the Niagara host: an immutable value encoded to and from text.
package javax.baja.sys;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class BSimple extends BValue
{
  public boolean isSimple() { return true; }
  public BValue newCopy() { return this; }

  public abstract String encodeToString() throws IOException;
  public abstract BObject decodeFromString(String s) throws IOException;

  public void encode(DataOutput out) throws IOException { out.writeUTF(encodeToString()); }
  public BObject decode(DataInput in) throws IOException { return decodeFromString(in.readUTF()); }

  public String toString()
  {
    try { return encodeToString(); }
    catch (IOException e) { return super.toString(); }
  }
}
