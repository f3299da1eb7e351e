// Stand-in for the Niagara host: offnormal while a valid feedback value differs from the commanded boolean value.
package javax.baja.alarm.ext.offnormal;

import java.util.Map;

import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanCommandFailureAlgorithm extends BTwoStateAlgorithm
{
  public static final Property feedbackValue = newProperty(0, new BStatusBoolean(), null);

  public BStatusBoolean getFeedbackValue() { return (BStatusBoolean)get(feedbackValue); }
  public void setFeedbackValue(BStatusBoolean v) { set(feedbackValue, v, null); }

  protected boolean isNormal(BStatusValue out)
  {
    BStatusBoolean fb = getFeedbackValue();
    return !fb.getStatus().isValid() || !(out instanceof BStatusBoolean) || ((BStatusBoolean)out).getValue() == fb.getValue();
  }

  public void writeAlarmData(BStatusValue out, Map<String, BObject> map) { map.put("feedbackValue", BString.make(getFeedbackValue().valueToString(null))); }

  public static final Type TYPE = Sys.loadType(BBooleanCommandFailureAlgorithm.class);
  public Type getType() { return TYPE; }
}
