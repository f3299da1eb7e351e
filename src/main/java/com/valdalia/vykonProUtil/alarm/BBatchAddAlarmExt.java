package com.valdalia.vykonProUtil.alarm;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.collection.BITable;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBatchAddAlarmExt base class for batch adding alarm extensions
 * to control points found by name.
 */
public abstract class BBatchAddAlarmExt
        extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "startOrd"

  /**
   * Slot for the <code>startOrd</code> property.
   * @see #getStartOrd
   * @see #setStartOrd
   */
  public static final Property startOrd = newProperty(0, BOrd.make("station:|slot:/"), null);

  /**
   * Get the <code>startOrd</code> property.
   * @see #startOrd
   */
  public BOrd getStartOrd() { return (BOrd)get(startOrd); }

  /**
   * Set the <code>startOrd</code> property.
   * @see #startOrd
   */
  public void setStartOrd(BOrd v) { set(startOrd, v, null); }

  //endregion Property "startOrd"

  //region Property "pointName"

  /**
   * Slot for the <code>pointName</code> property.
   * @see #getPointName
   * @see #setPointName
   */
  public static final Property pointName = newProperty(0, "enter point name", null);

  /**
   * Get the <code>pointName</code> property.
   * @see #pointName
   */
  public String getPointName() { return getString(pointName); }

  /**
   * Set the <code>pointName</code> property.
   * @see #pointName
   */
  public void setPointName(String v) { setString(pointName, v, null); }

  //endregion Property "pointName"

  //region Property "findExactName"

  /**
   * Slot for the <code>findExactName</code> property.
   * @see #getFindExactName
   * @see #setFindExactName
   */
  public static final Property findExactName = newProperty(0, true, null);

  /**
   * Get the <code>findExactName</code> property.
   * @see #findExactName
   */
  public boolean getFindExactName() { return getBoolean(findExactName); }

  /**
   * Set the <code>findExactName</code> property.
   * @see #findExactName
   */
  public void setFindExactName(boolean v) { setBoolean(findExactName, v, null); }

  //endregion Property "findExactName"

  //region Property "displayConfirmation"

  /**
   * Slot for the <code>displayConfirmation</code> property.
   * @see #getDisplayConfirmation
   * @see #setDisplayConfirmation
   */
  public static final Property displayConfirmation = newProperty(0, true, null);

  /**
   * Get the <code>displayConfirmation</code> property.
   * @see #displayConfirmation
   */
  public boolean getDisplayConfirmation() { return getBoolean(displayConfirmation); }

  /**
   * Set the <code>displayConfirmation</code> property.
   * @see #displayConfirmation
   */
  public void setDisplayConfirmation(boolean v) { setBoolean(displayConfirmation, v, null); }

  //endregion Property "displayConfirmation"

  //region Type

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBatchAddAlarmExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BIcon getIcon(){ return icon; }
  private static final BIcon icon = BIcon.std( "alarm.png" );

  /**
   * Resolves a BQL query for points of the given control type under startOrd. Example: startOrd
   * "station:|slot:/", type "BooleanPoint" and pointName "FanStatus" produce
   * "station:|slot:/|bql:select * from control:BooleanPoint where name='FanStatus'".
   */
  protected BITable buildQuery(String type)
  {
    StringBuffer builder = new StringBuffer();
    builder.append(getStartOrd().toString());
    builder.append("|bql:select * ");
    builder.append("from control:" + type);
    // With findExactName off, the pattern becomes like '*FanStatus*', which matches any name that
    // contains the text.
    if (getFindExactName())
      builder.append(" where name='" + getPointName() + "'");
    else
      builder.append(" where name like '*" + getPointName() + "*'");

    BOrd query = BOrd.make(builder.toString());

    // The ord is resolved without a base, so startOrd has to be a complete station ord like the
    // default.
    return (BITable) query.resolve().get();
  }

  protected BComponent[] comps;
  /**
   * Each action run replaces this buffer with a new one.
   */
  protected StringBuffer message;

  /**
   * This is the template extension, rebuilt from alarmConfig on each run and copied once for each
   * point.
   */
  protected BAlarmSourceExt ase;
}
