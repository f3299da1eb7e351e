// Stand-in for the Niagara host: the Workbench shell running as an applet in a browser; it prints the documents the browser shows.
package com.tridium.workbench.shell;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbShell;

public class BNiagaraWbApplet extends BWbShell
{
  public BNiagaraWbApplet(PrintStream out, BOrd activeOrd, String host) { super(out, activeOrd); this.host = host; }

  /** The station's web address of the ord. */
  public URL ordToUrl(BOrd ord) throws MalformedURLException
  {
    return new URL("http://" + host + "/ord?" + ord.normalize().toString().replace("|", "%7C").replace(" ", "%20"));
  }

  /** The browser shows the document in the target frame. */
  public void showDocument(URL url, String target) { print("browser " + target + " " + url); }

  private final String host;

  public static final Type TYPE = Sys.loadType(BNiagaraWbApplet.class);
  public Type getType() { return TYPE; }
}
