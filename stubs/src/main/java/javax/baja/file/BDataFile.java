// Stand-in for the Niagara host: a file of the station's file space; writing it prints where it went.
package javax.baja.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDataFile extends BObject implements BIFile
{
  BDataFile(BFileSpace space, FilePath path) { this.space = space; this.path = path; }

  public BFileSpace getFileSpace() { return space; }
  public FilePath getFilePath() { return path; }
  public boolean isDirectory() { return false; }

  public OutputStream getOutputStream() throws IOException
  {
    File f = space.toFile(path);
    return new FileOutputStream(f)
    {
      public void close() throws IOException
      {
        super.close();
        // Unlike Niagara's BDataFile, closing the stream in this stub also prints the file path,
        // byte count and local file through standin.Station.print.
        standin.Station.print("file " + path + " written (" + f.length() + " bytes): " + f);
      }
    };
  }

  public String toString() { return "file:" + path; }

  final BFileSpace space;
  final FilePath path;

  public static final Type TYPE = Sys.loadType(BDataFile.class);
  public Type getType() { return TYPE; }
}
