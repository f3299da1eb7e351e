/*
 * A notification that carries the ord of a submitted job, so that whoever receives it can locate
 * that job. The ord defaults to BOrd.NULL.
 */
package com.valdalia.vykonProUtil.util;

import javax.baja.naming.BOrd;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;

public final class BGlobalJobNotification
  extends BNotification
{
//region Properties
   public BOrd getJobOrd() { return (BOrd)get(jobOrd); }
   public void setJobOrd(BOrd v) { set(jobOrd, v, null); }
   public static final Property jobOrd = newProperty(0, BOrd.NULL,null);
//endregion Properties

//region Type
@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BGlobalJobNotification.class);
//endregion Type
   public BGlobalJobNotification ()
  {
  }
  /**
   * Used by the global command components right after submitting a job, just before they raise the
   * notification.
   */
  public BGlobalJobNotification(BOrd jobOrd)
  {
    this.setJobOrd(jobOrd);
  }
}
