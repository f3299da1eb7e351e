// Stand-in for the Niagara host: writes HTML (and script) text into the writer it currently targets.
package javax.baja.io;

import java.io.IOException;
import java.io.Writer;

public class HtmlWriter extends Writer
{
  public HtmlWriter(Writer out) { this.out = out; }

  public HtmlWriter w(String s) throws IOException { out.write(String.valueOf(s)); return this; }
  public HtmlWriter w(int i) throws IOException { return w(String.valueOf(i)); }
  public HtmlWriter w(double d) throws IOException { return w(String.valueOf(d)); }
  public HtmlWriter w(boolean b) throws IOException { return w(String.valueOf(b)); }

  /** Writes ` name='value'`, the value escaped for an attribute. */
  public HtmlWriter attr(String name, String value) throws IOException
  {
    return w(" ").w(name.trim()).w("='").w(escape(value)).w("'");
  }

  /** Writes the text escaped for HTML. */
  public HtmlWriter safe(String s) throws IOException { return w(escape(s)); }

  public static String escape(String s)
  {
    if (s == null) return "";
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray())
    {
      switch (c)
      {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /** The writer output goes to; the Hx pipeline swaps it to collect onload script. */
  public Writer getWriter() { return out; }
  public void setWriter(Writer w) { out = w; }

  public void write(char[] buf, int off, int len) throws IOException { out.write(buf, off, len); }
  public void flush() throws IOException { out.flush(); }
  public void close() throws IOException { out.close(); }

  private Writer out;
}
