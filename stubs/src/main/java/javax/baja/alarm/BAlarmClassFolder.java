// Stand-in for the Niagara host: a folder of alarm classes; its composite topics pass on the topics of the classes inside.
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BCompositeTopic;

public class BAlarmClassFolder extends BComponent implements BIAlarmClassFolder
{
  public void started() { for (BCompositeTopic t : getChildren(BCompositeTopic.class)) t.relink(); }

  public void changed(Property p, Context cx) { if (get(p) instanceof BCompositeTopic) ((BCompositeTopic)get(p)).relink(); }

  public static final Type TYPE = Sys.loadType(BAlarmClassFolder.class);
  public Type getType() { return TYPE; }
}
