package com.valdalia.vykonPro.point;

import com.tridium.history.audit.BAuditRecord;

import javax.baja.control.BPointExtension;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Admin fields are filled from emergency actions and operator fields from ordinary override
 * actions; user and timestamp show whichever pair matches the point's active level.
 */
@NiagaraProperties({
@NiagaraProperty(
		name = "user",
		type = "String",
		defaultValue = "",
		flags = 65),
@NiagaraProperty(
		name = "timestamp",
		type = "BAbsTime",
		defaultValue = "BAbsTime.DEFAULT",
		flags = 65),
@NiagaraProperty(
		name = "adminUser",
		type = "String",
		defaultValue = "",
		flags = 69),
@NiagaraProperty(
		name = "adminTimestamp",
		type = "BAbsTime",
		defaultValue = "BAbsTime.DEFAULT",
		flags = 69),
@NiagaraProperty(
		name = "operatorUser",
		type = "String",
		defaultValue = "",
		flags = 69),
@NiagaraProperty(
		name = "operatorTimestamp",
		type = "BAbsTime",
		defaultValue = "BAbsTime.DEFAULT",
		flags = 69)})
public class BAuditExt extends BPointExtension
{
  /*@ $com.valdalia.vykonPro.point.BAuditExt(3946405597)1.0$ @*/

  //region Property "user"

  /**
   * Slot for the {@code user} property.
   * @see #getUser
   * @see #setUser
   */
  public static final Property user = newProperty(65, "", null);

  /**
   * Get the {@code user} property.
   * @see #user
   */
  public String getUser() { return getString(user); }

  /**
   * Set the {@code user} property.
   * @see #user
   */
  public void setUser(String v) { setString(user, v, null); }

  //endregion Property "user"

  //region Property "timestamp"

  /**
   * Slot for the {@code timestamp} property.
   * @see #getTimestamp
   * @see #setTimestamp
   */
  public static final Property timestamp = newProperty(65, BAbsTime.DEFAULT, null);

  /**
   * Get the {@code timestamp} property.
   * @see #timestamp
   */
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }

  /**
   * Set the {@code timestamp} property.
   * @see #timestamp
   */
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  //endregion Property "timestamp"

  //region Property "adminUser"

  /**
   * Slot for the {@code adminUser} property.
   * @see #getAdminUser
   * @see #setAdminUser
   */
  public static final Property adminUser = newProperty(69, "", null);

  /**
   * Get the {@code adminUser} property.
   * @see #adminUser
   */
  public String getAdminUser() { return getString(adminUser); }

  /**
   * Set the {@code adminUser} property.
   * @see #adminUser
   */
  public void setAdminUser(String v) { setString(adminUser, v, null); }

  //endregion Property "adminUser"

  //region Property "adminTimestamp"

  /**
   * Slot for the {@code adminTimestamp} property.
   * @see #getAdminTimestamp
   * @see #setAdminTimestamp
   */
  public static final Property adminTimestamp = newProperty(69, BAbsTime.DEFAULT, null);

  /**
   * Get the {@code adminTimestamp} property.
   * @see #adminTimestamp
   */
  public BAbsTime getAdminTimestamp() { return (BAbsTime)get(adminTimestamp); }

  /**
   * Set the {@code adminTimestamp} property.
   * @see #adminTimestamp
   */
  public void setAdminTimestamp(BAbsTime v) { set(adminTimestamp, v, null); }

  //endregion Property "adminTimestamp"

  //region Property "operatorUser"

  /**
   * Slot for the {@code operatorUser} property.
   * @see #getOperatorUser
   * @see #setOperatorUser
   */
  public static final Property operatorUser = newProperty(69, "", null);

  /**
   * Get the {@code operatorUser} property.
   * @see #operatorUser
   */
  public String getOperatorUser() { return getString(operatorUser); }

  /**
   * Set the {@code operatorUser} property.
   * @see #operatorUser
   */
  public void setOperatorUser(String v) { setString(operatorUser, v, null); }

  //endregion Property "operatorUser"

  //region Property "operatorTimestamp"

  /**
   * Slot for the {@code operatorTimestamp} property.
   * @see #getOperatorTimestamp
   * @see #setOperatorTimestamp
   */
  public static final Property operatorTimestamp = newProperty(69, BAbsTime.DEFAULT, null);

  /**
   * Get the {@code operatorTimestamp} property.
   * @see #operatorTimestamp
   */
  public BAbsTime getOperatorTimestamp() { return (BAbsTime)get(operatorTimestamp); }

  /**
   * Set the {@code operatorTimestamp} property.
   * @see #operatorTimestamp
   */
  public void setOperatorTimestamp(BAbsTime v) { set(operatorTimestamp, v, null); }

  //endregion Property "operatorTimestamp"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAuditExt.class);

  //endregion Type

  /*@ $com.valdalia.vykonPro.point.BAuditExt(3946405597)1.0$ @*/

  @Override
  public void started() throws Exception
  {
    super.started();
  }

  @Override
  public void onExecute(BStatusValue out, Context context)
  {
    // Runs on every execution of the point, so user and timestamp follow the current override
    // level.
    checkLevel(out.getStatus());
  }

  private void checkLevel(BStatus status)
  {
    if(status.isOverridden())
    {
      Object activeLevel = status.getFacets().get("activeLevel");
      String level = activeLevel == null ? "" : activeLevel.toString();
      // An overridden status without an activeLevel facet leaves user and timestamp as they were
      // after the previous call.
      if(level.length() > 0)
      {
        // Level "1" shows the admin pair that checkRecord fills from emergency actions; level "8"
        // shows the operator pair filled from ordinary ones.
        if(level.equals("1"))
        {
          setUser(getAdminUser());
          setTimestamp(getAdminTimestamp());
        }
        else if(level.equals("8"))
        {
          setUser(getOperatorUser());
          setTimestamp(getOperatorTimestamp());
        }
        else
        {
          // Any other overridden level clears the shown user and timestamp.
          setUser("");
          setTimestamp(BAbsTime.DEFAULT);
        }
      }
    }
    else
    {
      // When not overridden, only the shown fields are cleared; the stored admin and operator
      // pairs are kept.
      setUser("");
      setTimestamp(BAbsTime.DEFAULT);
    }
  }

  public void checkRecord(BAuditRecord rec)
  {
    // Slot names must match exactly; records for any other slot leave the stored pairs untouched
    // but still refresh the shown user below.
    if(rec.getSlotName().equals("override") || rec.getSlotName().equals("active") || rec.getSlotName().equals("inactive"))
    {
      setOperatorUser(rec.getUserName());
      setOperatorTimestamp(rec.getTimestamp());
    }
    else if(rec.getSlotName().equals("emergencyOverride") || rec.getSlotName().equals("emergencyActive") || rec.getSlotName().equals("emergencyInactive"))
    {
      setAdminUser(rec.getUserName());
      setAdminTimestamp(rec.getTimestamp());
    }
    else if(rec.getSlotName().equals("auto"))
    {
      // Returning to auto clears only the operator pair; the admin pair stays until an
      // emergencyAuto record arrives.
      setOperatorUser("");
      setOperatorTimestamp(BAbsTime.DEFAULT);
    }
    else if(rec.getSlotName().equals("emergencyAuto"))
    {
      setAdminUser("");
      setAdminTimestamp(BAbsTime.DEFAULT);
    }
    // Runs after the stored pairs change, so the shown user already reflects this record.
    checkLevel(getParentPoint().getStatus());
  }

}
