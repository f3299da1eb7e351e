// Stand-in for the Niagara host: a file or directory of a file space.
package javax.baja.file;

import java.io.IOException;
import java.io.OutputStream;

public interface BIFile
{
  BFileSpace getFileSpace();
  FilePath getFilePath();
  boolean isDirectory();
  OutputStream getOutputStream() throws IOException;
}
