package com.valdalia.vykonProUtil.alarm;

import com.valdalia.vykonProUtil.util.BCommandNotification;

import javax.baja.alarm.BAlarmTransitionBits;
import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.fault.BStatusFaultAlgorithm;
import javax.baja.alarm.ext.offnormal.BStatusAlgorithm;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Batch model that builds one StatusAlarmExt from alarmConfig and adds a copy of it to every
 * ControlPoint the query matches.
 */
public class BBatchAddStatusAlarmExt extends BBatchAddAlarmExt {

  /*
  <p>
When set to true, the Hyperlink Ord field will be updated to a station Ord using a format.
</p>

<p>
The Hyperlink Ord Format field is used to set the value of the field. The BFormat entered will be applied
to each matching component and the resulting value will be used to update the Hyperlink Ord field.
</p>
   */

  /*@ 
  <p>
When set to true, the Hyperlink Ord field will be updated to a station Ord using a format.
</p>

<p>
The Hyperlink Ord Format field is used to set the value of the field. The BFormat entered will be applied
to each matching component and the resulting value will be used to update the Hyperlink Ord field.
</p>
 @*/
  /*^
  <p>
When set to true, the Hyperlink Ord field will be updated to a station Ord using a format.
</p>

<p>
The Hyperlink Ord Format field is used to set the value of the field. The BFormat entered will be applied
to each matching component and the resulting value will be used to update the Hyperlink Ord field.
</p>
   ^*/
  public boolean getConfigHyperlinkOrdUsingFormat() { return getBoolean(configHyperlinkOrdUsingFormat); }
  public void setConfigHyperlinkOrdUsingFormat(boolean v) { setBoolean(configHyperlinkOrdUsingFormat, v, null); }
  /**
   * Defaults to false, so each new extension keeps the hyperlink ord copied from alarmConfig.
   */
  public static final Property configHyperlinkOrdUsingFormat = newProperty(0, false, null);
  
  /*
  point slots: ^%parent.parent.enum.ordinal%.%name%<br>
notes: %name%<br>
formatted slotPath: [kX] %slotPath%  = override method on BComponent<br>
formatter in station: %format:BatchFormatter%
  */
  /*@
  point slots: ^%parent.parent.enum.ordinal%.%name%<br>
notes: %name%<br>
formatted slotPath: [kX] %slotPath%  = override method on BComponent<br>
formatter in station: %format:BatchFormatter%
 @*/
  /*^
  point slots: ^%parent.parent.enum.ordinal%.%name%<br>
notes: %name%<br>
formatted slotPath: [kX] %slotPath%  = override method on BComponent<br>
formatter in station: %format:BatchFormatter%
   ^*/
  public BFormat getHyperlinkOrdFormat() { return (BFormat)get(hyperlinkOrdFormat); }
  public void setHyperlinkOrdFormat(BFormat v) { set(hyperlinkOrdFormat, v, null); }
  /**
   * The formatted text is prefixed with "station:|" in doAddAlarmExt, so this format should yield
   * only the part after that prefix.
   */
  public static final Property hyperlinkOrdFormat = newProperty(0, BFormat.make("%slotPath%"), null);
  
  public BAlarmSourceExtConfig getAlarmConfig() { return (BAlarmSourceExtConfig)get(alarmConfig); }
  public void setAlarmConfig(BAlarmSourceExtConfig v) { set(alarmConfig, v, null); }

   /**
    * The default pairs a status offnormal config with a status fault config. makeDefaultAlarm
    * casts to exactly these types, so any other config type fails the action.
    */
   public static final Property alarmConfig = newProperty(0, makeDefaultConfig(), null);
   
   /*@ This action adds a StatusAlarmExt built from this model to each matching control point. @*/
   /*^ This action adds a StatusAlarmExt built from this model to each matching control point. ^*/
   public void addAlarmExt(){
     invoke(addAlarmExt, null, null);
   }
  
   public static final Action addAlarmExt = newAction(0, null);
   

   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BBatchAddStatusAlarmExt.class);
   
  /**
   * Each call returns a fresh config, so every model instance owns its own algorithm configs.
   */
  private static BAlarmSourceExtConfig makeDefaultConfig(){
    BAlarmSourceExtConfig config = new BAlarmSourceExtConfig();
    BStatusAlgorithmConfig offnormal = new BStatusAlgorithmConfig();
    config.setOffnormalAlgorithm(offnormal);
    BStatusFaultAlgorithmConfig fault = new BStatusFaultAlgorithmConfig();
    config.setFaultAlgorithm(fault);
    return config;
  }
  
  /**
   * Rebuilds the shared template in ase from the current alarmConfig. Struct values are copied, so
   * the template never takes the config's own instances as children.
   */
  private void makeDefaultAlarm(){
    ase = new BAlarmSourceExt();
    ase.setAlarmInhibit((BStatusBoolean)getAlarmConfig().getAlarmInhibit().newCopy());
    ase.setInhibitTime((BRelTime)getAlarmConfig().getInhibitTime().newCopy());
    ase.setTimeDelay((BRelTime)getAlarmConfig().getTimeDelay().newCopy());
    ase.setAlarmEnable((BAlarmTransitionBits)getAlarmConfig().getAlarmEnable().newCopy());
    ase.setSourceName(getAlarmConfig().getSourceName());
    ase.setToFaultText(getAlarmConfig().getToFaultText());
    ase.setToOffnormalText(getAlarmConfig().getToOffnormalText());
    ase.setToNormalText(getAlarmConfig().getToNormalText());
    ase.setHyperlinkOrd(getAlarmConfig().getHyperlinkOrd());
    ase.setSoundFile(getAlarmConfig().getSoundFile());
    ase.setAlarmIcon(getAlarmConfig().getAlarmIcon());
    ase.setAlarmInstructions(getAlarmConfig().getAlarmInstructions());
    ase.setAlarmClass(getAlarmConfig().getAlarmClass());
    ase.setMetaData(getAlarmConfig().getMetaData());
    BStatusFaultAlgorithm faultAlgorithm = new BStatusFaultAlgorithm();
    // Throws ClassCastException unless the fault config is a BStatusFaultAlgorithmConfig. The
    // offnormal cast below needs a BStatusAlgorithmConfig in the same way.
    faultAlgorithm.setFaultValues(((BStatusFaultAlgorithmConfig)getAlarmConfig().getFaultAlgorithm()).getFaultValues());
    BStatusAlgorithm offnormalAlgorithm = new BStatusAlgorithm();
    offnormalAlgorithm.setAlarmValues(((BStatusAlgorithmConfig)getAlarmConfig().getOffnormalAlgorithm()).getAlarmValues());
    ase.setFaultAlgorithm(faultAlgorithm);
    ase.setOffnormalAlgorithm(offnormalAlgorithm);
  }

  /**
   * Each run clears the message, so the dialog lists only the points handled by this invocation.
   */
  public void doAddAlarmExt() {
    message = new StringBuffer();
    BITable table = buildQuery("ControlPoint");
    BComponent comp;
    // Built before the try block, so a config cast failure aborts the action before any point is
    // changed. Edits to alarmConfig take effect on the next invocation.
    makeDefaultAlarm();
    try (TableCursor<BComponent> cursor = (TableCursor<BComponent>) table.cursor()) {
      while (cursor.next()) {
        comp = cursor.get();
        // Every point gets its own copy, because a single component cannot be parented under two
        // points.
        BAlarmSourceExt ext = (BAlarmSourceExt) ase.newCopy();
        if (getConfigHyperlinkOrdUsingFormat()) {
          BOrd hord = BOrd.make("station:|" + getHyperlinkOrdFormat().format(comp));
          ext.setHyperlinkOrd(hord);
        }
        // The trailing "?" lets the framework pick a unique slot name. Running the action twice
        // adds a second extension instead of failing on the name.
        comp.add("StatusAlarmExt?", ext);
        if (getDisplayConfirmation()) {
          message.append("added StatusAlarmExt to " + comp.getSlotPath() + '\n');
        }
      }
    } catch (Exception exception) {
      System.out.println(getSlotPath() + " - error adding alarm extensions");
      exception.printStackTrace();
    }
    // With no matching points, the dialog opens with an empty message.
    if (getDisplayConfirmation()) {
      BCommandNotification notify = new BCommandNotification();
      notify.setDialogTitle("Batch add StatusAlarmExt confirmation");
      notify.setDialogMessage(message.toString());
      notify.raise(false);
    }
  }
}
