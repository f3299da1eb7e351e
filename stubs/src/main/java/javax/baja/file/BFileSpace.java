// Stand-in for the Niagara host: the station's file space, on disk in the station's folder (standin.home/<stationName>, with a shared/ directory).
package javax.baja.file;

import java.io.File;
import java.io.IOException;

import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFileSpace extends BObject
{
  /** The file space of the running station; its folder is made with a shared/ directory. */
  public static BFileSpace station()
  {
    String home = System.getProperty("standin.home", new File(System.getProperty("java.io.tmpdir"), "standin").getPath());
    BFileSpace s = new BFileSpace(new File(home, Sys.getStation().getStationName()));
    new File(s.root, "shared").mkdirs();
    return s;
  }

  /** A module's file shipped on the class path, from the body of its ord (module://name/path). */
  public static BIFile module(String body)
  {
    String[] p = body.replaceFirst("^//", "").split("/", 2);
    java.net.URL u = BFileSpace.class.getClassLoader().getResource(p[0]);
    BFileSpace s = null;
    try { if (u != null && p.length == 2) s = new BFileSpace(new File(u.toURI())); }
    catch (Exception e) { s = null; }
    if (s == null || !s.toFile(new FilePath(p[1])).isFile()) throw new UnresolvedException("module:" + body);
    return s.resolve(new FilePath(p[1]));
  }

  private BFileSpace(File root) { this.root = root; }

  /** The disk file of a path (^a/b or a/b, inside the station's folder). */
  public File toFile(FilePath p)
  {
    String b = p.getBody();
    while (b.startsWith("^") || b.startsWith("/")) b = b.substring(1);
    for (String n : b.split("/")) if (n.equals("..")) throw new UnresolvedException("file:" + p);
    return b.isEmpty() ? root : new File(root, b);
  }

  /** The file or directory at the path, present or not. */
  public BIFile resolve(FilePath p) { return toFile(p).isDirectory() ? new BDirectory(this, p) : new BDataFile(this, p); }

  public BDirectory makeDir(FilePath p, Context cx) throws IOException
  {
    File f = toFile(p);
    if (!f.isDirectory() && !f.mkdirs()) throw new IOException("Cannot make directory " + p);
    return new BDirectory(this, p);
  }

  public BIFile makeFile(FilePath p, Context cx) throws IOException
  {
    File f = toFile(p);
    if (f.isDirectory()) throw new IOException(p + " is a directory");
    f.getParentFile().mkdirs();
    f.createNewFile();
    return new BDataFile(this, p);
  }

  private final File root;

  public static final Type TYPE = Sys.loadType(BFileSpace.class);
  public Type getType() { return TYPE; }
}
