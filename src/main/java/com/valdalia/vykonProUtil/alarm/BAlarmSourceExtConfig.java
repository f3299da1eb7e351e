package com.valdalia.vykonProUtil.alarm;

import javax.baja.alarm.BAlarmInstructions;
import javax.baja.alarm.BAlarmTransitionBits;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/*
 * Contains a default configuration for BAlarmSourceExt
 */
public class BAlarmSourceExtConfig
  extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "alarmInhibit"

  /**
   * Slot for the <code>alarmInhibit</code> property.
   * @see #getAlarmInhibit
   * @see #setAlarmInhibit
   */
  public static final Property alarmInhibit = newProperty(0, new BStatusBoolean(false), null);

  /**
   * Get the <code>alarmInhibit</code> property.
   * @see #alarmInhibit
   */
  public BStatusBoolean getAlarmInhibit() { return (BStatusBoolean)get(alarmInhibit); }

  /**
   * Set the <code>alarmInhibit</code> property.
   * @see #alarmInhibit
   */
  public void setAlarmInhibit(BStatusBoolean v) { set(alarmInhibit, v, null); }

  //endregion Property "alarmInhibit"

  //region Property "inhibitTime"

  /**
   * Slot for the <code>inhibitTime</code> property.
   * @see #getInhibitTime
   * @see #setInhibitTime
   */
  public static final Property inhibitTime = newProperty(0, BRelTime.DEFAULT, null);

  /**
   * Get the <code>inhibitTime</code> property.
   * @see #inhibitTime
   */
  public BRelTime getInhibitTime() { return (BRelTime)get(inhibitTime); }

  /**
   * Set the <code>inhibitTime</code> property.
   * @see #inhibitTime
   */
  public void setInhibitTime(BRelTime v) { set(inhibitTime, v, null); }

  //endregion Property "inhibitTime"

  //region Property "timeDelay"

  /**
   * Slot for the <code>timeDelay</code> property.
   * @see #getTimeDelay
   * @see #setTimeDelay
   */
  public static final Property timeDelay = newProperty(0, BRelTime.DEFAULT, null);

  /**
   * Get the <code>timeDelay</code> property.
   * @see #timeDelay
   */
  public BRelTime getTimeDelay() { return (BRelTime)get(timeDelay); }

  /**
   * Set the <code>timeDelay</code> property.
   * @see #timeDelay
   */
  public void setTimeDelay(BRelTime v) { set(timeDelay, v, null); }

  //endregion Property "timeDelay"

  //region Property "alarmEnable"

  /**
   * Slot for the <code>alarmEnable</code> property.
   * Alarm transition states that cause an alarm to be generated
   * @see #getAlarmEnable
   * @see #setAlarmEnable
   */
  public static final Property alarmEnable = newProperty(0, BAlarmTransitionBits.DEFAULT, BFacets.make(new String[]{"showNormal", "showAlert"},new BBoolean[]{BBoolean.FALSE, BBoolean.FALSE}));

  /**
   * Get the <code>alarmEnable</code> property.
   * Alarm transition states that cause an alarm to be generated
   * @see #alarmEnable
   */
  public BAlarmTransitionBits getAlarmEnable() { return (BAlarmTransitionBits)get(alarmEnable); }

  /**
   * Set the <code>alarmEnable</code> property.
   * Alarm transition states that cause an alarm to be generated
   * @see #alarmEnable
   */
  public void setAlarmEnable(BAlarmTransitionBits v) { set(alarmEnable, v, null); }

  //endregion Property "alarmEnable"

  //region Property "sourceName"

  /**
   * Slot for the <code>sourceName</code> property.
   * @see #getSourceName
   * @see #setSourceName
   */
  public static final Property sourceName = newProperty(0, BFormat.make("%parent.proxyExt.device.displayName%_%parent.displayName%"), null);

  /**
   * Get the <code>sourceName</code> property.
   * @see #sourceName
   */
  public BFormat getSourceName() { return (BFormat)get(sourceName); }

  /**
   * Set the <code>sourceName</code> property.
   * @see #sourceName
   */
  public void setSourceName(BFormat v) { set(sourceName, v, null); }

  //endregion Property "sourceName"

  //region Property "toFaultText"

  /**
   * Slot for the <code>toFaultText</code> property.
   * @see #getToFaultText
   * @see #setToFaultText
   */
  public static final Property toFaultText = newProperty(0, BFormat.make(""), null);

  /**
   * Get the <code>toFaultText</code> property.
   * @see #toFaultText
   */
  public BFormat getToFaultText() { return (BFormat)get(toFaultText); }

  /**
   * Set the <code>toFaultText</code> property.
   * @see #toFaultText
   */
  public void setToFaultText(BFormat v) { set(toFaultText, v, null); }

  //endregion Property "toFaultText"

  //region Property "toOffnormalText"

  /**
   * Slot for the <code>toOffnormalText</code> property.
   * @see #getToOffnormalText
   * @see #setToOffnormalText
   */
  public static final Property toOffnormalText = newProperty(0, BFormat.make(""), null);

  /**
   * Get the <code>toOffnormalText</code> property.
   * @see #toOffnormalText
   */
  public BFormat getToOffnormalText() { return (BFormat)get(toOffnormalText); }

  /**
   * Set the <code>toOffnormalText</code> property.
   * @see #toOffnormalText
   */
  public void setToOffnormalText(BFormat v) { set(toOffnormalText, v, null); }

  //endregion Property "toOffnormalText"

  //region Property "toNormalText"

  /**
   * Slot for the <code>toNormalText</code> property.
   * @see #getToNormalText
   * @see #setToNormalText
   */
  public static final Property toNormalText = newProperty(0, BFormat.make("%alarmData.sourceName% has returned to normal"), null);

  /**
   * Get the <code>toNormalText</code> property.
   * @see #toNormalText
   */
  public BFormat getToNormalText() { return (BFormat)get(toNormalText); }

  /**
   * Set the <code>toNormalText</code> property.
   * @see #toNormalText
   */
  public void setToNormalText(BFormat v) { set(toNormalText, v, null); }

  //endregion Property "toNormalText"

  //region Property "hyperlinkOrd"

  /**
   * Slot for the <code>hyperlinkOrd</code> property.
   * BOrd that identifies the Baja Object for which Alarm has been originated
   * @see #getHyperlinkOrd
   * @see #setHyperlinkOrd
   */
  public static final Property hyperlinkOrd = newProperty(0, BOrd.NULL, BFacets.make("ordRelativize",BBoolean.FALSE,"chooseView",BBoolean.TRUE));

  /**
   * Get the <code>hyperlinkOrd</code> property.
   * BOrd that identifies the Baja Object for which Alarm has been originated
   * @see #hyperlinkOrd
   */
  public BOrd getHyperlinkOrd() { return (BOrd)get(hyperlinkOrd); }

  /**
   * Set the <code>hyperlinkOrd</code> property.
   * BOrd that identifies the Baja Object for which Alarm has been originated
   * @see #hyperlinkOrd
   */
  public void setHyperlinkOrd(BOrd v) { set(hyperlinkOrd, v, null); }

  //endregion Property "hyperlinkOrd"

  //region Property "soundFile"

  /**
   * Slot for the <code>soundFile</code> property.
   * @see #getSoundFile
   * @see #setSoundFile
   */
  public static final Property soundFile = newProperty(0, BOrd.NULL, BFacets.make("targetType",BString.make("file:AudioFile")));

  /**
   * Get the <code>soundFile</code> property.
   * @see #soundFile
   */
  public BOrd getSoundFile() { return (BOrd)get(soundFile); }

  /**
   * Set the <code>soundFile</code> property.
   * @see #soundFile
   */
  public void setSoundFile(BOrd v) { set(soundFile, v, null); }

  //endregion Property "soundFile"

  //region Property "alarmIcon"

  /**
   * Slot for the <code>alarmIcon</code> property.
   * @see #getAlarmIcon
   * @see #setAlarmIcon
   */
  public static final Property alarmIcon = newProperty(0, BOrd.NULL, BFacets.make("targetType",BString.make("file:ImageFile")));

  /**
   * Get the <code>alarmIcon</code> property.
   * @see #alarmIcon
   */
  public BOrd getAlarmIcon() { return (BOrd)get(alarmIcon); }

  /**
   * Set the <code>alarmIcon</code> property.
   * @see #alarmIcon
   */
  public void setAlarmIcon(BOrd v) { set(alarmIcon, v, null); }

  //endregion Property "alarmIcon"

  //region Property "alarmInstructions"

  /**
   * Slot for the <code>alarmInstructions</code> property.
   * Instructions for handling alarms
   * @see #getAlarmInstructions
   * @see #setAlarmInstructions
   */
  public static final Property alarmInstructions = newProperty(0, BAlarmInstructions.DEFAULT, BFacets.make("fieldEditor",BString.make("alarm:InstructionsFE")));

  /**
   * Get the <code>alarmInstructions</code> property.
   * Instructions for handling alarms
   * @see #alarmInstructions
   */
  public BAlarmInstructions getAlarmInstructions() { return (BAlarmInstructions)get(alarmInstructions); }

  /**
   * Set the <code>alarmInstructions</code> property.
   * Instructions for handling alarms
   * @see #alarmInstructions
   */
  public void setAlarmInstructions(BAlarmInstructions v) { set(alarmInstructions, v, null); }

  //endregion Property "alarmInstructions"

  //region Property "faultAlgorithm"

  /**
   * Slot for the <code>faultAlgorithm</code> property.
   * Algorithm to determine if source should be in fault.
   * @see #getFaultAlgorithm
   * @see #setFaultAlgorithm
   */
  public static final Property faultAlgorithm = newProperty(0, new BFaultAlgorithmConfig(), null);

  /**
   * Get the <code>faultAlgorithm</code> property.
   * Algorithm to determine if source should be in fault.
   * @see #faultAlgorithm
   */
  public BFaultAlgorithmConfig getFaultAlgorithm() { return (BFaultAlgorithmConfig)get(faultAlgorithm); }

  /**
   * Set the <code>faultAlgorithm</code> property.
   * Algorithm to determine if source should be in fault.
   * @see #faultAlgorithm
   */
  public void setFaultAlgorithm(BFaultAlgorithmConfig v) { set(faultAlgorithm, v, null); }

  //endregion Property "faultAlgorithm"

  //region Property "offnormalAlgorithm"

  /**
   * Slot for the <code>offnormalAlgorithm</code> property.
   * Algorithm to determine if source should be in alarm.
   * @see #getOffnormalAlgorithm
   * @see #setOffnormalAlgorithm
   */
  public static final Property offnormalAlgorithm = newProperty(0, new BOffnormalAlgorithmConfig(), null);

  /**
   * Get the <code>offnormalAlgorithm</code> property.
   * Algorithm to determine if source should be in alarm.
   * @see #offnormalAlgorithm
   */
  public BOffnormalAlgorithmConfig getOffnormalAlgorithm() { return (BOffnormalAlgorithmConfig)get(offnormalAlgorithm); }

  /**
   * Set the <code>offnormalAlgorithm</code> property.
   * Algorithm to determine if source should be in alarm.
   * @see #offnormalAlgorithm
   */
  public void setOffnormalAlgorithm(BOffnormalAlgorithmConfig v) { set(offnormalAlgorithm, v, null); }

  //endregion Property "offnormalAlgorithm"

  //region Property "alarmClass"

  /**
   * Slot for the <code>alarmClass</code> property.
   * Alarm class to reference
   * @see #getAlarmClass
   * @see #setAlarmClass
   */
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", BFacets.make("fieldEditor",BString.make("alarm:AlarmClassFE")));

  /**
   * Get the <code>alarmClass</code> property.
   * Alarm class to reference
   * @see #alarmClass
   */
  public String getAlarmClass() { return getString(alarmClass); }

  /**
   * Set the <code>alarmClass</code> property.
   * Alarm class to reference
   * @see #alarmClass
   */
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }

  //endregion Property "alarmClass"

  //region Property "metaData"

  /**
   * Slot for the <code>metaData</code> property.
   * @see #getMetaData
   * @see #setMetaData
   */
  public static final Property metaData = newProperty(0, BFacets.DEFAULT, null);

  /**
   * Get the <code>metaData</code> property.
   * @see #metaData
   */
  public BFacets getMetaData() { return (BFacets)get(metaData); }

  /**
   * Set the <code>metaData</code> property.
   * @see #metaData
   */
  public void setMetaData(BFacets v) { set(metaData, v, null); }

  //endregion Property "metaData"

  //region Type

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAlarmSourceExtConfig.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public BIcon getIcon(){ return icon; }
  /**
   * The icon is resolved from the standard icon set and shared by every instance.
   */
  private static final BIcon icon = BIcon.std( "alarm/alarmClassExtension.png" );
}
