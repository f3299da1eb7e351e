// Stand-in for the Niagara host: makes a report on generate and sends it out on its route topic.
package javax.baja.report;

import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public abstract class BReportSource extends BComponent
{
  public static final Action generate = newAction(0, null);
  public static final Topic route = newTopic(0, null);

  public abstract BReport handleGenerate() throws Exception;

  public void doGenerate() throws Exception
  {
    BReport r = handleGenerate();
    if (r != null) fire(route, r, null);
  }

  public static final Type TYPE = Sys.loadType(BReportSource.class);
  public Type getType() { return TYPE; }
}
