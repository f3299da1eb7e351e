// Stand-in for the Niagara host: offnormal while a valid feedback value differs from the commanded enum value.
package javax.baja.alarm.ext.offnormal;

import java.util.Map;

import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumCommandFailureAlgorithm extends BTwoStateAlgorithm
{
  public static final Property feedbackValue = newProperty(0, new BStatusEnum(), null);

  public BStatusEnum getFeedbackValue() { return (BStatusEnum)get(feedbackValue); }
  public void setFeedbackValue(BStatusEnum v) { set(feedbackValue, v, null); }

  protected boolean isNormal(BStatusValue out)
  {
    BStatusEnum fb = getFeedbackValue();
    return !fb.getStatus().isValid() || !(out instanceof BStatusEnum) || ((BStatusEnum)out).getValue().getOrdinal() == fb.getValue().getOrdinal();
  }

  public void writeAlarmData(BStatusValue out, Map<String, BObject> map) { map.put("feedbackValue", BString.make(getFeedbackValue().valueToString(null))); }

  public static final Type TYPE = Sys.loadType(BEnumCommandFailureAlgorithm.class);
  public Type getType() { return TYPE; }
}
