// Stand-in for the Niagara host: modal dialogs; the shell of their owner prints them with their content.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDialog extends BWidget
{
  protected BDialog(BWidget owner, String title, BWidget content)
  {
    this.owner = owner;
    this.title = title;
    if (content != null) add("content", content);
  }

  public static void error(BWidget owner, String title, String message, Throwable e)
  {
    String line = "dialog " + title + ": " + message + (e == null ? "" : " (" + e + ")");
    BWidgetShell shell = owner == null ? null : owner.getShell();
    if (shell != null) shell.print(line);
    else System.err.println(line);
  }

  /** Shows the content with an OK button until the user closes it. */
  public static void message(BWidget owner, String title, BWidget content) { new BDialog(owner, title, content).show(); }

  /** Shows the content with the given buttons until the user closes it. */
  public static void open(BWidget owner, String title, BWidget content, int buttons) { new BDialog(owner, title, content).show(); }

  /** Prints the title, then the content's widget tree. */
  protected void show()
  {
    // Prints the dialog and returns at once, and open ignores its buttons argument; a modal
    // Niagara dialog blocks until the user closes it.
    StringBuilder sb = new StringBuilder();
    for (BWidget k : getChildWidgets()) k.dump(sb, "  ");
    print("dialog " + title + (sb.length() == 0 ? "" : ":\n" + sb.toString().replaceAll("\n$", "")));
  }

  public void close() { print("dialog " + title + " closed"); }

  protected void print(String line)
  {
    BWidgetShell shell = owner == null ? null : owner instanceof BWidgetShell ? (BWidgetShell)owner : owner.getShell();
    if (shell != null) shell.print(line);
    else standin.Station.print(line);
  }

  protected final BWidget owner;
  protected final String title;

  public static final Type TYPE = Sys.loadType(BDialog.class);
  public Type getType() { return TYPE; }
}
