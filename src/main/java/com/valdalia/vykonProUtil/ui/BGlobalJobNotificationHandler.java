/*
 * Opens the job tracker in Workbench when a global job notification arrives: the handler resolves
 * the notification's job ord against the shell's active ord and passes the resolved component to
 * JobTracker.open.
 */
package com.valdalia.vykonProUtil.ui;

import com.valdalia.vykonProUtil.job.JobTracker;
import com.valdalia.vykonProUtil.util.BGlobalJobNotification;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.util.BNotificationHandler;

public final class BGlobalJobNotificationHandler
    extends BNotificationHandler
{


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGlobalJobNotificationHandler.class);

////////////////////////////////////////////////////////////////
// Handler Logic
////////////////////////////////////////////////////////////////

  public void handle(BWbShell shell, BNotification notify, Context cx)
  {
    // Any other notification type reaching this handler throws ClassCastException here.
    BGlobalJobNotification jobNotify = (BGlobalJobNotification) notify;
    // Combining with the active ord lets a relative job ord resolve against what the shell
    // currently shows.
    BOrd jobOrd = BOrd.make(shell.getActiveOrd(),jobNotify.getJobOrd()).normalize();
    // The resolved object is cast to BComponent, while the notification's own ord is passed on
    // uncombined.
    JobTracker.open(shell, (BComponent)jobOrd.resolve().get(), jobNotify.getJobOrd());
  }
}
