/*
 * Pings a host on a schedule by opening a TCP connection to pingHost and pingPort. It counts
 * consecutive failures and raises pingFail once the count passes pingFailureLimit. A one-shot
 * clock ticket fires the asynchronous ping action, and each doPing schedules the next ticket
 * before doing its work, so the cycle keeps running while the component is enabled. Pings are
 * skipped while status is fault; checkForService sets that fault when the VykonPro service is
 * absent or disabled. A success clears pingFail only in automatic restore mode; otherwise only
 * resetFail clears it.
 */
package com.valdalia.vykonPro.util;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

public class BConnectionFailover
  extends BComponent 
{
/**
 * Fault here makes doPing return early until a later checkForService finds the service present and
 * enabled.
 */
public BStatus getStatus() { return (BStatus)get(status); }
public void setStatus(BStatus v) { set(status, v, null); }
public static final Property status = newProperty(Flags.READONLY|Flags.TRANSIENT, BStatus.ok, null);

public String getFaultCause() { return getString(faultCause); }
public void setFaultCause(String v) { setString(faultCause, v, null); }
public static final Property faultCause = newProperty(Flags.READONLY|Flags.TRANSIENT, "", null);

public boolean getEnabled() { return getBoolean(enabled); }
public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
/**
 * Turning this off cancels the pending ticket in changed, and doPing then stops rescheduling, so
 * pinging stops.
 */
public static final Property enabled = newProperty(0, true, BFacets.makeBoolean("enabled", "disabled"));

public boolean getRestoreMode() { return getBoolean(restoreMode); }
public void setRestoreMode(boolean v) { setBoolean(restoreMode, v, null); }
/**
 * True means automatic: a successful ping clears pingFail by itself.
 */
public static final Property restoreMode = newProperty(0, false, BFacets.makeBoolean("automatic", "manual"));

public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }
public void setPingFrequency(BRelTime v) { set(pingFrequency, v, null); }
/**
 * Default is 5*60*1000 ms, that is five minutes between pings.
 */
public static final Property pingFrequency = newProperty(0, BRelTime.make(5*60*1000), null);

public String getPingHost() { return getString(pingHost); }
public void setPingHost(String v) { setString(pingHost, v, null); }
/**
 * The placeholder default is not empty, so doPing passes the empty-host check and tries to resolve
 * it as a host name.
 */
public static final Property pingHost = newProperty(Flags.OPERATOR|Flags.SUMMARY, "enter host address here", null);

public int getPingPort() { return getInt(pingPort); }
public void setPingPort(int v) { setInt(pingPort, v, null); }
public static final Property pingPort = newProperty(Flags.OPERATOR, 80, null);

public int getPingTimeout() { return getInt(pingTimeout); }
public void setPingTimeout(int v) { setInt(pingTimeout, v, null); }
/**
 * In seconds; doPing multiplies it by 1000 for the socket connect timeout, and 0 gives an infinite
 * timeout in java.net.Socket.
 */
public static final Property pingTimeout = newProperty(0, 5, BFacets.make("units", BUnit.getUnit("second"),"min",BInteger.make(0)));

public int getPingFailureLimit() { return getInt(pingFailureLimit); }
public void setPingFailureLimit(int v) { setInt(pingFailureLimit, v, null); }
public static final Property pingFailureLimit = newProperty(0, 3, BFacets.make("min", BInteger.make(1)));

public int getNumberOfPingFails() { return getInt(numberOfPingFails); }
public void setNumberOfPingFails(int v) { setInt(numberOfPingFails, v, null); }
/**
 * Consecutive failures only; any successful connect or resetFail sets it back to 0.
 */
public static final Property numberOfPingFails = newProperty(Flags.READONLY, 0, null);

public BStatusString getPingStatus() { return (BStatusString)get(pingStatus); }
public void setPingStatus(BStatusString v) { set(pingStatus, v, null); }
public static final Property pingStatus = newProperty(Flags.READONLY|Flags.SUMMARY, new BStatusString(), null);

public BStatusBoolean getPingFail() { return (BStatusBoolean)get(pingFail); }
public void setPingFail(BStatusBoolean v) { set(pingFail, v, null); }
public static final Property pingFail = newProperty(Flags.READONLY|Flags.SUMMARY, new BStatusBoolean(), null);

public BAbsTime getLastPingTime() { return (BAbsTime)get(lastPingTime); }
public void setLastPingTime(BAbsTime v) { set(lastPingTime, v, null); }
public static final Property lastPingTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);

public void ping() { invoke(ping, null, null); }
/**
 * ASYNC, so invoking it goes through post and runs off the caller's thread.
 */
public static final Action ping = newAction(Flags.ASYNC, null);

public void resetFail() { invoke(resetFail, null, null); }
public static final Action resetFail = newAction(0, null);

  //region Type
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BConnectionFailover.class);

  //endregion Type
    
  //region Component behaviour
  
  @Override
  public void started()
  {
    // Status is set before scheduling so the first ping already sees any service fault.
    checkForService();
    if(getEnabled())
    {
      initClockTicket();
    }
  }
  
  @Override 
  public void stopped()
  {
    if(ticket != null)
    {
      // Cancelling the ticket stops further pings once the component leaves the running station.
      ticket.cancel();
    }
  }
    
  private final void checkForService()
  {
    if( BVykonProService.getInstance() == null)
    {
      setStatus(BStatus.fault);
      setFaultCause("This component requires the VykonPro service in the station");
    }
    else  if(BVykonProService.getInstance().isDisabled())
    {
      setStatus(BStatus.fault);
      setFaultCause("The vykonPro service is disabled");
    }
    else
    {
      setStatus(BStatus.ok);
      setFaultCause("");
    }
  }
  
  public void clockChanged(BRelTime value)
  {
    if(getEnabled())
    {
      initClockTicket();      
    }
  }
  
  public void changed(Property property, Context context)
  {
    super.changed(property, context);
    // Changes during station load or while stopped are ignored; started does the initial
    // scheduling.
    if( !Sys.atSteadyState() || !isRunning() )
    {
      return;
    }

    if(property.equals(pingFrequency) )
    {
      if(getEnabled())
      {
        initClockTicket();
      }
    }
    if(property.equals(enabled) )
    {
      if(getEnabled())
      {
        initClockTicket();
      }
      else if(ticket != null)
      {
        ticket.cancel();
      }
    }
  }  
  
  void initClockTicket()
  {
    // Any previous ticket is cancelled first so that rescheduling never leaves two pending pings.
    if (ticket != null)
    {
      ticket.cancel();
    }
    ticket = Clock.schedule(this, getPingFrequency(), ping, null);
  }

  @Override
  public IFuture post(Action a, BValue arg, Context cx ) 
  {
    if( a == ping && BVykonProService.getInstance() != null) //the ping runs on the service's worker thread when the service is present
    {
      return BVykonProService.getInstance().getWorker().post(new Invocation(this, a, arg, cx ));
    }
    else
    {
      return super.post(a, arg, cx );
    }
  }
 
@SuppressWarnings("resource")
public void doPing() throws Exception
{
  if(getEnabled())
  {
    // Rescheduling comes before every early return, so a fault or an empty host still leaves the
    // next ping queued.
    initClockTicket();
  }
  
  if(getStatus().isFault() )
  {
    // Re-checking lets the component recover by itself once the service is added or enabled.
    checkForService();
    if(getStatus().isFault() )
    {
      return;
    }
  }
  
  if(getPingHost().length() == 0)
  { 
    // The status string is changed in place; lastPingTime is not updated on this path.
    getPingStatus().setValue( "ping host not set"); 
    return;
  }
  
  Socket socket = new Socket();
  try
  {

    InetSocketAddress isa = new InetSocketAddress(InetAddress.getByName(getPingHost()),getPingPort());
    // Only the connect is tested; the socket is closed in finally without sending data.
    socket.connect(isa, getPingTimeout()*1000);  
    getPingStatus().setValue("ping successfull " + getPingHost());
    
    //in automatic restore mode clear the fail state, otherwise leave it for a manual reset
    if(getPingFail().getValue() && getRestoreMode() )
    {
      getPingFail().setValue(false);
    }
    // A success resets the count even in manual mode, while pingFail stays set there.
    setNumberOfPingFails(0);
  }
  catch(Exception e)
  {
    getPingStatus().setValue("ping failed " + getPingHost());
    
    setNumberOfPingFails(getNumberOfPingFails( ) + 1);
    // The test is strictly greater, so with the default limit of 3 the flag is set on the fourth
    // consecutive failure.
    if(getNumberOfPingFails( ) > getPingFailureLimit())
    {
      getPingFail().setValue(true);
    }
    e.printStackTrace();
  }
  finally
  {
    if(socket != null)
    {
      socket.close();
    }
  }
  // Both successful and failed attempts record the time; early returns do not.
  setLastPingTime(Clock.time());
}

  /**
   * Manual reset of the fail state; this is the only way pingFail clears when restoreMode is
   * manual.
   */
  public void doResetFail()
{
  getPingFail().setValue(false);
  setNumberOfPingFails(0);
  getPingStatus().setValue("cleared ping fail state at time - " + Clock.time());
  
}
  
  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.std("gears.png");
  
  /**
   * Holds the pending one-shot ping ticket; it is null until the first scheduling.
   */
  Clock.Ticket ticket;  
  //endregion Component behaviour
}
