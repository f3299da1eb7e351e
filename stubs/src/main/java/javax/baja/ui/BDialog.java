// Stand-in for the Niagara host: modal dialogs; the shell prints them.
package javax.baja.ui;

public final class BDialog
{
  private BDialog() {}

  public static void error(BWidget owner, String title, String message, Throwable e)
  {
    String line = "dialog " + title + ": " + message + (e == null ? "" : " (" + e + ")");
    BWidgetShell shell = owner == null ? null : owner.getShell();
    if (shell != null) shell.print(line);
    else System.err.println(line);
  }
}
