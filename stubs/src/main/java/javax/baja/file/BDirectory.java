// Stand-in for the Niagara host: a directory of the station's file space.
package javax.baja.file;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDirectory extends BDataFile
{
  BDirectory(BFileSpace space, FilePath path) { super(space, path); }

  public boolean isDirectory() { return true; }
  public OutputStream getOutputStream() throws IOException { throw new IOException(path + " is a directory"); }

  public static final Type TYPE = Sys.loadType(BDirectory.class);
  public Type getType() { return TYPE; }
}
