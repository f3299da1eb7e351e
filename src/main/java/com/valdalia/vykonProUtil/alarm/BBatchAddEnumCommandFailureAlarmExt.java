package com.valdalia.vykonProUtil.alarm;

import com.valdalia.vykonProUtil.util.BCommandNotification;

import javax.baja.alarm.BAlarmTransitionBits;
import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.fault.BEnumFaultAlgorithm;
import javax.baja.alarm.ext.offnormal.BEnumCommandFailureAlgorithm;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Action component that adds an alarm source extension, with an enum command-failure offnormal
 * algorithm and an enum fault algorithm, to every EnumPoint the inherited query matches. All
 * settings come from alarmConfig.
 */
public class BBatchAddEnumCommandFailureAlarmExt
  extends BBatchAddAlarmExt
{

  /*+ 
    <slot name="configHyperlinkOrdUsingFormat" 
    displayName="Configure HyperlinkOrd Using Format" type="boolean" default="false"/> 
   -*/
  /*+ 
    Boolean describing whether hyperlinkord should be configured using hyperlinkordformat
    type: boolean displayName: Configure HyperlinkOrd Using Format
    default false
    -*/

/**
   Slot:configHyperlinkOrdUsingFormat
   Boolean describing whether hyperlinkord should be configured using hyperlinkordformat
   @return Boolean value
*/
  public boolean getConfigHyperlinkOrdUsingFormat() { return getBoolean(configHyperlinkOrdUsingFormat); }

  /**
   Slot:configHyperlinkOrdUsingFormat
   Boolean describing whether hyperlinkord should be configured using hyperlinkordformat
   @param v boolean value
*/
  public void setConfigHyperlinkOrdUsingFormat(boolean v) { setBoolean(configHyperlinkOrdUsingFormat, v, null); }

  /**
   * When true, each added extension gets a hyperlink ord built from hyperlinkOrdFormat for its own
   * point. When false, it keeps the one in alarmConfig.
   */
  public static final Property configHyperlinkOrdUsingFormat = newProperty(0,false,null);

  //format for building the hyperlink path to each point in the station
  
  /*+
   <slot name="hyperlinkOrdFormat"
   displayName="Hyperlink Ord Format" type="baja:Format" default="BFormat.make(&quot;%slotPath%&quot;)"/>
  -*/
  /*+ 
  Format used to build the hyperlink ord of each added extension
  type: baja:Format displayName: Hyperlink Ord Format
  default "BFormat.make("%slotPath%")"
  -*/

  /**
  Slot:hyperlinkOrdFormat
  Format used to build the hyperlink ord of each added extension
  @return BFormat
  */
  public BFormat getHyperlinkOrdFormat() { return (BFormat)get(hyperlinkOrdFormat); }
  
  /**
  Slot:hyperlinkOrdFormat
  Format used to build the hyperlink ord of each added extension
  @param v BFormat
  */
  public void setHyperlinkOrdFormat(BFormat v) { set(hyperlinkOrdFormat, v, null); }
  
  public static final Property hyperlinkOrdFormat = newProperty(0,BFormat.make("%slotPath%"),null);

  /*+ 
    <slot name="alarmConfig" 
    displayName="Alarm Config" type="com.valdalia.vykonProUtil.alarm.BAlarmSourceExtConfig"/> 
   -*/ 
  /*+ 
    Alarm config contains properties used to config source extensions
    type: com.valdalia.vykonProUtil.alarm.BAlarmSourceExtConfig
    displayName: Alarm Config
    default makeDefaultConfig()
    -*/ 

  
/**
   Slot:alarmConfig
   Config used for alarm extension
   @return BAlarmSourceExtConfig object
*/
  public BAlarmSourceExtConfig getAlarmConfig() { return (BAlarmSourceExtConfig)get(alarmConfig); }

  /**
   Slot:alarmConfig
   Config used for alarm extension
   @param v BAlarmSourceExtConfig object
*/
  public void setAlarmConfig(BAlarmSourceExtConfig v) { set(alarmConfig, v, null); }

  /**
   * The default comes from a static method because it runs during class initialization, before any
   * instance exists.
   */
  public static final Property alarmConfig = newProperty(0,makeDefaultConfig(),null);

  /*+ 
    <slot name="addAlarmExt" displayName="Add AlarmExt"> 
   -*/ 
  /*+ Action used to call method to add alarm extensions to the list of points
     that is configured in the batch add object. 
    type: Action 
    flags: 
    displayName: Add AlarmExt
    -*/ 
  public void addAlarmExt() { invoke(addAlarmExt, null, null); }
  /**
   * Invoking addAlarmExt runs doAddAlarmExt.
   */
  public static final Action addAlarmExt = newAction(0, null);
  public Type getType() { return TYPE; } 
  public static final Type TYPE = Sys.loadType(BBatchAddEnumCommandFailureAlarmExt.class);
  
  /**
   * The algorithm config types set here must match the casts in makeDefaultAlarm. An alarmConfig
   * holding other algorithm configs makes the action throw a ClassCastException.
   */
  private static BAlarmSourceExtConfig makeDefaultConfig()
  {
      BAlarmSourceExtConfig asec = new BAlarmSourceExtConfig();
      BEnumCommandFailureAlgorithmConfig offnormal = new BEnumCommandFailureAlgorithmConfig();
      asec.setOffnormalAlgorithm(offnormal);
      BEnumFaultAlgorithmConfig fault = new BEnumFaultAlgorithmConfig();
      asec.setFaultAlgorithm(fault);
      return asec;    
  }
  
  /**
   * Builds the template extension in the inherited ase field from the current alarmConfig. It is
   * rebuilt on each run, so config edits take effect on the next run.
   */
  private void makeDefaultAlarm()
  {
      ase = new BAlarmSourceExt();
      // Struct values are copied with newCopy so the template never takes the config's own
      // instances.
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
      BEnumFaultAlgorithm faultAlgorithm = new BEnumFaultAlgorithm();
      faultAlgorithm.setValidValues(((BEnumFaultAlgorithmConfig)getAlarmConfig().getFaultAlgorithm()).getValidValues());
      BEnumCommandFailureAlgorithm offnormalAlgorithm = new BEnumCommandFailureAlgorithm();
      // The feedback value is a struct, so it is copied as well rather than moved out of the
      // config.
      offnormalAlgorithm.setFeedbackValue((BStatusEnum)((BEnumCommandFailureAlgorithmConfig)getAlarmConfig().getOffnormalAlgorithm()).getFeedbackValue().newCopy());
      ase.setFaultAlgorithm(faultAlgorithm);
      ase.setOffnormalAlgorithm(offnormalAlgorithm);
  }
  
  public void doAddAlarmExt()
  {
      // Cleared on each run so the confirmation lists only this run's points.
      message = new StringBuffer();
      BITable table = buildQuery("EnumPoint");
      // Built after the query and before the loop, so every point in one run gets the same
      // settings.
      makeDefaultAlarm();
      //loop through the points in the list and add their alarm source extensions
      try(TableCursor cursor = table.cursor())
      {
          while(cursor.next())
          {
              BComponent comp = (BComponent)cursor.get();
              // Each point gets its own copy of the template. The shared template itself is never
              // added.
              BAlarmSourceExt ext = (BAlarmSourceExt)ase.newCopy();
              if(getConfigHyperlinkOrdUsingFormat()){
                  // With the default %slotPath% format, the ord is station:| followed by the
                  // point's slot path.
                  BOrd hord = BOrd.make("station:|"+getHyperlinkOrdFormat().format(comp));
                  ext.setHyperlinkOrd(hord);
              }
              // The trailing ? lets a repeat run add another extension under a numbered name
              // instead of failing on the existing one.
              comp.add("EnumCommandFailureAlarmExt?",ext);
              if(this.getDisplayConfirmation())
                  message.append("added EnumCommandFailureAlarmExt to "+comp.getSlotPath()+'\n');
          }
      }
      catch (Exception e)
      {
          // Any failure stops the loop. Points already handled keep their extensions, and the
          // confirmation below still lists them.
          System.out.println(getSlotPath()+" - error adding alarm extensions");
          e.printStackTrace();
      }
      // Shown even when the loop failed or matched no points; in that case the message may be
      // partial or empty.
      if(this.getDisplayConfirmation())
      {
          BCommandNotification notify = new BCommandNotification();
          notify.setDialogTitle("Batch add EnumCommandFailureAlarmExt confirmation");
          notify.setDialogMessage(message.toString());
          notify.raise(false);
      }
  }

}
