// Stand-in for the Niagara host: a field editor, the agent that edits a value of its type.
package javax.baja.workbench.fieldeditor;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentList;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

public abstract class BWbFieldEditor extends BWbEditor
{
  /** The first field editor registered on the value's type, loaded with the value. */
  public static BWbFieldEditor makeFor(BObject value)
  {
    AgentList list = value.getType().getAgents(null).filter(AgentFilter.is(TYPE));
    if (list.size() == 0) throw new BajaRuntimeException("No field editor for " + value.getType());
    BWbFieldEditor fe = (BWbFieldEditor)list.get(0).getInstance();
    fe.loadValue(value, null);
    return fe;
  }

  public final BObject saveValue() throws Exception { return saveValue(null); }
  public BObject saveValue(Context cx) throws Exception { return doSaveValue(getCurrentValue(), cx); }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
  public Type getType() { return TYPE; }
}
