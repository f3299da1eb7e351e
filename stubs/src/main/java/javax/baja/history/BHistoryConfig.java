// Stand-in for the Niagara host: the configuration of a history (id, record type, source, time zone, interval); dynamic slots allowed.
package javax.baja.history;

import javax.baja.naming.BOrdList;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;

public class BHistoryConfig extends BComponent
{
  public static final Property id = newProperty(0, BHistoryId.NULL, null);
  public static final Property recordType = newProperty(0, BTypeSpec.make("history", "NumericTrendRecord"), null);
  public static final Property source = newProperty(0, BOrdList.NULL, null);
  public static final Property timeZone = newProperty(0, BTimeZone.DEFAULT, null);
  public static final Property interval = newProperty(0, BCollectionInterval.IRREGULAR, null);

  public BHistoryId getId() { return (BHistoryId)get(id); }
  public void setId(BHistoryId v) { set(id, v, null); }
  public BTypeSpec getRecordType() { return (BTypeSpec)get(recordType); }
  public void setRecordType(BTypeSpec v) { set(recordType, v, null); }
  public void setSource(BOrdList v) { set(source, v, null); }
  public BTimeZone getTimeZone() { return (BTimeZone)get(timeZone); }
  public void setTimeZone(BTimeZone v) { set(timeZone, v, null); }
  public BCollectionInterval getInterval() { return (BCollectionInterval)get(interval); }
  public void setInterval(BCollectionInterval v) { set(interval, v, null); }

  public static final Type TYPE = Sys.loadType(BHistoryConfig.class);
  public Type getType() { return TYPE; }
}
