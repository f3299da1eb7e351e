// Stand-in for the Niagara host: the window a widget tree is shown in; it prints what it shows outside the tree.
package javax.baja.ui;

import java.io.PrintStream;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWidgetShell extends BWidget
{
  protected BWidgetShell(PrintStream out) { this.out = out; }

  /** Shows the text in the status bar. */
  public void showStatus(String text) { print("status: " + text); }

  /** Prints a line of what the shell shows (status, dialogs, navigation). */
  public void print(String line) { if (out != null) out.println(line); }

  /** Queues the user's answer to the next dialog the shell shows. */
  public void answer(String text) { answers.add(text); }
  /** The user's answer to the dialog being shown, or null when the user cancels it. */
  public String takeAnswer() { return answers.poll(); }

  public void setContent(BWidget w) { setChildWidget("content", w); }
  public BWidget getContent() { return (BWidget)get("content"); }

  private final PrintStream out;
  private final java.util.ArrayDeque<String> answers = new java.util.ArrayDeque<>();

  public static final Type TYPE = Sys.loadType(BWidgetShell.class);
  public Type getType() { return TYPE; }
}
