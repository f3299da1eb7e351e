// Stand-in for the Niagara host: a user command of a widget; label and icon from the module lexicon (key.label, key.icon).
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.BModule;
import javax.baja.ui.event.BInputEvent;
import javax.baja.util.Lexicon;

public class Command
{
  public Command(BWidget owner, BModule module, String key)
  {
    this.owner = owner;
    Lexicon lex = Lexicon.make(module.getModuleName());
    this.label = lex.get(key + ".label", key);
    this.icon = BImage.make(lex.get(key + ".icon"));
  }

  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public BWidget getOwner() { return owner; }
  public String getLabel() { return label; }

  /** Runs the command as the user invoked it with the input event. */
  public CommandArtifact invoke(BInputEvent input)
  {
    try { return doInvoke(new CommandEvent(input)); }
    catch (Exception e) { BDialog.error(owner, "Error", label, e); return null; }
  }

  public CommandArtifact doInvoke(CommandEvent event) throws Exception { return doInvoke(); }
  public CommandArtifact doInvoke() throws Exception { return null; }

  protected BImage icon;
  private final BWidget owner;
  private final String label;
}
