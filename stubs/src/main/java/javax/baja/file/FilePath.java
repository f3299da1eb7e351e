// Stand-in for the Niagara host: a path in a file space; ^ starts it at the station's folder.
package javax.baja.file;

public class FilePath
{
  public FilePath(String body) { this.body = body; }

  public String getBody() { return body; }

  /** The path of the named file in this directory. */
  public FilePath merge(String name) { return new FilePath(body.endsWith("/") || body.equals("^") ? body + name : body + "/" + name); }

  public String toString() { return body; }

  private final String body;
}
