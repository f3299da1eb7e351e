package com.valdalia.vykonProUtil.alarm;

import com.valdalia.vykonProUtil.util.BCommandNotification;

import javax.baja.alarm.BAlarmTransitionBits;
import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.offnormal.BBooleanChangeOfStateAlgorithm;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * BBatchAddBooleanChangeOfStateAlarmExt adds a boolean change of state
 * alarm extension to each matching BooleanPoint.
 */
public class BBatchAddBooleanChangeOfStateAlarmExt
        extends BBatchAddAlarmExt
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "configHyperlinkOrdUsingFormat"

  /**
   * Slot for the <code>configHyperlinkOrdUsingFormat</code> property.
   * @see #getConfigHyperlinkOrdUsingFormat
   * @see #setConfigHyperlinkOrdUsingFormat
   */
  public static final Property configHyperlinkOrdUsingFormat = newProperty(0, false, null);

  /**
   * Get the <code>configHyperlinkOrdUsingFormat</code> property.
   * @see #configHyperlinkOrdUsingFormat
   */
  public boolean getConfigHyperlinkOrdUsingFormat() { return getBoolean(configHyperlinkOrdUsingFormat); }

  /**
   * Set the <code>configHyperlinkOrdUsingFormat</code> property.
   * @see #configHyperlinkOrdUsingFormat
   */
  public void setConfigHyperlinkOrdUsingFormat(boolean v) { setBoolean(configHyperlinkOrdUsingFormat, v, null); }

  //endregion Property "configHyperlinkOrdUsingFormat"

  //region Property "hyperlinkOrdFormat"

  /**
   * Slot for the <code>hyperlinkOrdFormat</code> property.
   * @see #getHyperlinkOrdFormat
   * @see #setHyperlinkOrdFormat
   */
  public static final Property hyperlinkOrdFormat = newProperty(0, BFormat.make("%slotPath%"), null);

  /**
   * Get the <code>hyperlinkOrdFormat</code> property.
   * @see #hyperlinkOrdFormat
   */
  public BFormat getHyperlinkOrdFormat() { return (BFormat)get(hyperlinkOrdFormat); }

  /**
   * Set the <code>hyperlinkOrdFormat</code> property.
   * @see #hyperlinkOrdFormat
   */
  public void setHyperlinkOrdFormat(BFormat v) { set(hyperlinkOrdFormat, v, null); }

  //endregion Property "hyperlinkOrdFormat"

  //region Property "alarmConfig"

  /**
   * Slot for the <code>alarmConfig</code> property.
   * @see #getAlarmConfig
   * @see #setAlarmConfig
   */
  public static final Property alarmConfig = newProperty(0, makeDefaultConfig(), null);

  /**
   * Get the <code>alarmConfig</code> property.
   * @see #alarmConfig
   */
  public BAlarmSourceExtConfig getAlarmConfig() { return (BAlarmSourceExtConfig)get(alarmConfig); }

  /**
   * Set the <code>alarmConfig</code> property.
   * @see #alarmConfig
   */
  public void setAlarmConfig(BAlarmSourceExtConfig v) { set(alarmConfig, v, null); }

  //endregion Property "alarmConfig"

  //region Action "addAlarmExt"

  /**
   * Slot for the <code>addAlarmExt</code> action.
   * @see #addAlarmExt()
   */
  public static final Action addAlarmExt = newAction(0, null);

  /**
   * Invoke the <code>addAlarmExt</code> action.
   * @see #addAlarmExt
   */
  public void addAlarmExt() { invoke(addAlarmExt, null, null); }

  //endregion Action "addAlarmExt"

  //region Type

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBatchAddBooleanChangeOfStateAlarmExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  private static BAlarmSourceExtConfig makeDefaultConfig()
  {
    // This is the slot default. Its offnormal algorithm is replaced with the change of state
    // config so that the cast in makeDefaultAlarm holds for a new instance.
    BAlarmSourceExtConfig alarmConfig = new BAlarmSourceExtConfig();
    BBooleanChangeOfStateAlgorithmConfig offnormalAlgorithm = new BBooleanChangeOfStateAlgorithmConfig();
    alarmConfig.setOffnormalAlgorithm(offnormalAlgorithm);

    return alarmConfig;
  }

  /**
   * Builds the template from the current alarmConfig on every run, so edits to the config apply to
   * the next run.
   */
  private void makeDefaultAlarm()
  {

    ase = new BAlarmSourceExt();
    // The status value is a struct that already belongs to the config, so the extension receives a
    // copy.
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

    BBooleanChangeOfStateAlgorithm changeOfStateAlgorithm = new BBooleanChangeOfStateAlgorithm();
    // The cast requires a BBooleanChangeOfStateAlgorithmConfig. Any other type throws here,
    // outside the try, so no point is changed and no dialog appears.
    changeOfStateAlgorithm.setAlarmValue(
            ((BBooleanChangeOfStateAlgorithmConfig)getAlarmConfig().getOffnormalAlgorithm()).getAlarmValue());
    ase.setOffnormalAlgorithm(changeOfStateAlgorithm);
  }

  /**
   * Handler for the addAlarmExt action. It adds one change of state extension to every matching
   * BooleanPoint.
   */
  public void doAddAlarmExt()
  {
    message = new StringBuffer();
    // A resolve failure here also escapes the try and ends the action.
    BITable cmp = buildQuery("BooleanPoint");

    // load the default info
    makeDefaultAlarm();

    try (TableCursor<BComponent> tc = (TableCursor<BComponent>)cmp.cursor())
    {
      // loop through the points
      while (tc.next())
      {
        BComponent component = tc.get();
        // Each point gets its own copy, because one component cannot be parented in two places and
        // the template must stay unparented.
        BAlarmSourceExt alarmExt = (BAlarmSourceExt)ase.newCopy();
        if (getConfigHyperlinkOrdUsingFormat())
        {
          // The format is evaluated against the point, not the extension. The default %slotPath%
          // gives "slot:/.../FanStatus", which becomes "station:|slot:/.../FanStatus". This
          // replaces the config hyperlinkOrd only when the flag is on.
          BOrd hyperlinkOrd = BOrd.make("station:|" + getHyperlinkOrdFormat().format(component));
          alarmExt.setHyperlinkOrd(hyperlinkOrd);
        }
        // add the alarm extension to the point
        component.add("BooleanChangeOfStateAlarmExt?", alarmExt);
        // The trailing "?" in the add name lets the framework pick a free name by appending a
        // number, so running again adds a second extension instead of failing.
        if (getDisplayConfirmation())
          message.append("added BooleanChangeOfStateAlarmExt to " + component.getSlotPath() + '\n');
      }
    }
    catch (Exception e)
    {
      // Any exception stops the loop. Points already handled keep their extensions, and the dialog
      // below still lists them.
      System.out.println(getSlotPath() + " - error adding alarm extensions");
      e.printStackTrace();
    }

    // Runs after the catch, so the dialog also follows a partial failure. Its message is empty
    // when no point matched.
    if (getDisplayConfirmation())
    {
      BCommandNotification notify = new BCommandNotification();
      notify.setDialogTitle("Batch add BooleanChangeOfStateAlarmExt confirmation");
      notify.setDialogMessage(message.toString());
      notify.raise(false);
    }
  }
}
