package com.valdalia.vykonPro.alarm;

import com.valdalia.vykonPro.util.BVykonProService;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.data.BIDataValue;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;
import java.util.Arrays;

/**
 * Receives an alarm record, copies it, keeps only the alarm data keys listed in keysToInclude, and
 * fires the copy on the alarm topic. Keys the alarm lacks are dropped without error.
 */
public class BAlarmDataFilter
    extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "keysToInclude"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code keysToInclude} property.
   * Pass in comma separated keys to be retained in the new alarm.
   * @see com.valdalia.vykonPro.alarm.BAlarmDataFilter#getKeysToInclude
   * @see com.valdalia.vykonPro.alarm.BAlarmDataFilter#setKeysToInclude
   */
  public static final Property keysToInclude = newProperty(0, "enter alarmData keys to keep separated by commas", null);
  
  /**
   * Get the {@code keysToInclude} property.
   * Pass in comma separated keys to be retained in the new alarm.
   * @see com.valdalia.vykonPro.alarm.BAlarmDataFilter#keysToInclude
   */
  public String getKeysToInclude() { return getString(keysToInclude); }
  
  /**
   * Set the {@code keysToInclude} property.
   * Pass in comma separated keys to be retained in the new alarm.
   * @see com.valdalia.vykonPro.alarm.BAlarmDataFilter#keysToInclude
   */
  public void setKeysToInclude(String v) { setString(keysToInclude, v, null); }

////////////////////////////////////////////////////////////////
// Action "receive"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code receive} action.
   * @see com.valdalia.vykonPro.alarm.BAlarmDataFilter#receive(BAlarmRecord arg)
   */
  public static final Action receive = newAction(24, new BAlarmRecord(), null);
  
  /**
   * Invoke the {@code receive} action.
   * @see com.valdalia.vykonPro.alarm.BAlarmDataFilter#receive
   */
  public void receive(BAlarmRecord arg) { invoke(receive, arg, null); }

////////////////////////////////////////////////////////////////
// Topic "alarm"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code alarm} topic.
   * @see com.valdalia.vykonPro.alarm.BAlarmDataFilter#fireAlarm
   */
  public static final Topic alarm = newTopic(8, null);
  
  /**
   * Fire an event for the {@code alarm} topic.
   * @see com.valdalia.vykonPro.alarm.BAlarmDataFilter#alarm
   */
  public void fireAlarm(BAlarmRecord event) { fire(alarm, event, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmDataFilter.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    
    @Override
    public void started() throws Exception {
        // doReceive sizes its arrays from filteredkeys, so the key list is parsed here, at start.
        initializeKeys();
    }
  
    @Override
    public void changed(Property property, Context cx) {
        super.changed(property, cx);

        
        // Edits made during startup are skipped because started() parses the list anyway.
        if(Sys.atSteadyState() && isRunning()) {
            if(property.equals(keysToInclude)) {
                initializeKeys();
            }   
        }
    }

    /**
     * Example: "a, b" gives {"a","b"} and " a " gives {"a"}. An empty string gives an empty array,
     * so every received alarm leaves with empty alarm data.
     */
    private void initializeKeys() {
        if(getKeysToInclude().length() > 0) {
            if(getKeysToInclude().indexOf(",") > -1) {
                filteredkeys = TextUtil.splitAndTrim(getKeysToInclude(), ',');
            } else {
                filteredkeys = new String[1];
                filteredkeys[0] = getKeysToInclude().trim();
            }
        } else {
            filteredkeys = new String[0];
        }
    }
      
    @Override
    public IFuture post(Action action, BValue arg, Context cx) {
        // When the service exists, receive runs on its worker thread rather than on the caller's
        // thread.
        if (action == receive && BVykonProService.getInstance() != null)
          return BVykonProService.getInstance().getWorker().post(new Invocation(this, action, arg, cx));
        return super.post(action, arg, cx);
    }
    
 
    public void doReceive( BAlarmRecord alarm) {
        // The incoming record is copied first, so the sender's record is never changed.
        BAlarmRecord myalarm = (BAlarmRecord) alarm.newCopy();

        
        filteredvalues = new BIDataValue[filteredkeys.length];
        String[] keys = new String[filteredkeys.length];
        // n counts the listed keys that exist on this alarm. Both arrays are filled only up to n.
        int n = 0;
        
        for(int i = 0; i < filteredkeys.length; i++) {
            if(myalarm.getAlarmFacet(filteredkeys[i]) != null) { //does the key exist?
                keys[n] = filteredkeys[i];
                // msgText is treated as a format pattern and resolved against the record, then
                // slot-path unescaped. The new alarm therefore carries finished text, not the
                // pattern.
                if(filteredkeys[i].equals("msgText")) {
                    String s = ((BString) myalarm.getAlarmFacet("msgText")).toString();
                    
                    BFormat f = BFormat.make(s);
                    s = f.format(myalarm);
                    s = SlotPath.unescape(s);
                    filteredvalues[n] = BString.make(s);
                } else {
                    filteredvalues[n] = (BIDataValue) myalarm.getAlarmFacet(filteredkeys[i]);
                }
                n++;
            }
        }

        // Trims both arrays to the found keys. Example: keys "a,b,c" with only b present gives one
        // entry.
        BFacets b = BFacets.make(Arrays.copyOf(keys, n), Arrays.copyOf(filteredvalues, n));

        // Replaces all of the copy's alarm data, not just the listed keys.
        myalarm.setAlarmData(b);
        
        
        fireAlarm(myalarm);
    }
  
    public BIcon getIcon() { return icon; }
    private static final BIcon icon = BIcon.std("filter.png");

    private String[] filteredkeys;
    private BIDataValue[] filteredvalues;
   
}
