// Stand-in for the Niagara host: a field editor, the agent that edits a value of its type.
package javax.baja.workbench.fieldeditor;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentList;
import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

public abstract class BWbFieldEditor extends BWbEditor
{
  public static final Topic pluginModified = newTopic(0, null);
  public static final Topic actionPerformed = newTopic(0, null);
  public static final Action setModified = newAction(Flags.HIDDEN, null);

  /** The user changed the value in the editor. */
  public void doSetModified() { fire(pluginModified, null, null); }

  public static BWbFieldEditor makeFor(BObject value) { return makeFor(value, null); }

  /** The first field editor registered on the value's type, loaded with the value and the context's facets. */
  public static BWbFieldEditor makeFor(BObject value, Context cx)
  {
    AgentList list = value.getType().getAgents(null).filter(AgentFilter.is(TYPE));
    if (list.size() == 0) throw new BajaRuntimeException("No field editor for " + value.getType());
    BWbFieldEditor fe = (BWbFieldEditor)list.get(0).getInstance();
    fe.loadValue(value, cx);
    return fe;
  }

  public final BObject saveValue() throws Exception { return saveValue(null); }
  public BObject saveValue(Context cx) throws Exception { return doSaveValue(getCurrentValue(), cx); }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
  public Type getType() { return TYPE; }
}
