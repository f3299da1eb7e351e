// Stand-in for the Niagara host: how an alarm source names its alarms: class, source name and texts.
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

public class BAlarmSourceInfo extends BComponent
{
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);
  public static final Property sourceName = newProperty(0, BFormat.make("%parent.displayName%"), null);
  public static final Property toFaultText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property toOffnormalText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property toNormalText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property metaData = newProperty(0, BFacets.NULL, null);

  /**
   * Only some properties get accessors in this stub, unlike the Niagara class, which also has
   * getters and setters for the fault and normal texts.
   */
  public String getAlarmClass() { return getString(alarmClass); }
  public BFormat getSourceName() { return (BFormat)get(sourceName); }
  public void setSourceName(BFormat v) { set(sourceName, v, null); }
  public BFormat getToOffnormalText() { return (BFormat)get(toOffnormalText); }
  public void setToOffnormalText(BFormat v) { set(toOffnormalText, v, null); }
  public BFacets getMetaData() { return (BFacets)get(metaData); }

  public static final Type TYPE = Sys.loadType(BAlarmSourceInfo.class);
  public Type getType() { return TYPE; }
}
