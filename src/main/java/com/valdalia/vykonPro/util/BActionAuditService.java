package com.valdalia.vykonPro.util;

import com.tridium.history.audit.BAuditHistoryService;
import com.tridium.history.audit.BAuditRecord;
import com.valdalia.vykonPro.point.BAuditExt;

import javax.baja.control.BControlPoint;
import javax.baja.history.BHistoryRecord;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BIcon;
import javax.baja.sys.BLink;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BServiceContainer;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

// ============================================================================
// This service listens to the audit history and hands the records of invoked
// actions to the audit extensions of the target points.
// ============================================================================

@NiagaraType
@NiagaraProperty(
  name="worker",
  type="BVykonProWorker",
  defaultValue="new BVykonProWorker()"
)
@NiagaraAction(
  name = "checkRecord",
  defaultValue = "new BAuditRecord()",
  parameterType = "history:HistoryRecord",
  flags = 16
)
public class BActionAuditService
   extends BAbstractService
   implements BIService
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "worker"
////////////////////////////////////////////////////////////////

/**
 * Slot for the <code>worker</code> property.
 * @see #getWorker
 * @see #setWorker
 */
public static final Property worker = newProperty(0, new BVykonProWorker(), null);

/**
 * Get the <code>worker</code> property.
 * @see #worker
 */
public BVykonProWorker getWorker() { return (BVykonProWorker)get(worker); }

/**
 * Set the <code>worker</code> property.
 * @see #worker
 */
public void setWorker(BVykonProWorker v) { set(worker,v,null); }

////////////////////////////////////////////////////////////////
// Action "checkRecord"
////////////////////////////////////////////////////////////////

/**
 * Slot for the <code>checkRecord</code> action.
 * @see #checkRecord(BHistoryRecord parameter)
 */
public static final Action checkRecord = newAction(16, new BAuditRecord(), null);

/**
 * Invoke the <code>checkRecord</code> action.
 * @see #checkRecord
 */
public void checkRecord(BHistoryRecord parameter) { invoke(checkRecord, parameter, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BActionAuditService.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  /**
   * Use an immutable static instance to return the array of
   * service types supported by this class.
   * The return type always has length of at least one.
   * The first element in the array is the default service type.
   */
  public Type[] getServiceTypes() { return serviceTypes; }

  /**
   * We are only allowed to be in service containers.
   * @return true if parent is BServiceContainer
   */
  public boolean isParentLegal(BComponent comp)
  {
    return comp instanceof BServiceContainer;
  }

  /**
   * ServiceStarted.
   * @exception Exception
   */
  public void serviceStarted() throws Exception
  {
    // Links to the audit service before the base class starts the service.
    checkLink();
    super.serviceStarted();
  }

  /**
   * ServiceStopped
   * @exception Exception
   */
  public void serviceStopped() throws Exception
  {
    super.serviceStopped();
  }
  
  /**
   * Station startup.
   */
  public void stationStarted()
  {
    // Checked again at station start, so the link is made if the audit service was not found when
    // this service started.
    checkLink();
  }
  
  /**
   * Links the audit history service's lastRecord to checkRecord.
   */
  private void checkLink()
  {
    // Link the audit history service "lastRecord" slot if the service exists
    BAuditHistoryService service = (BAuditHistoryService)Sys.getService(BAuditHistoryService.TYPE);
    // Nothing to do without an audit service, or when checkRecord is already a link target; this
    // keeps repeated checks from adding duplicate links.
    if (service == null || isLinkTarget(checkRecord))
    {
      return;
    }
    // Links the audit service's lastRecord slot to checkRecord, enabled, so each new audit record
    // is passed to this service.
    BLink link = new BLink(service.getHandleOrd(), "lastRecord", "checkRecord", true);
    // A single dynamic slot named auditLink is reused: it is added the first time and replaced
    // afterwards.
    if (get("auditLink") == null)
    {
      add("auditLink", link);
    }
    else
    {
      set("auditLink", link, null);
    }
  }
  
  /**
   * This service processes post's on the worker thread.
   * @param action The action.
   * @param argument The argument.
   * @param cx The context.
   * @return the created future.
   */
  public IFuture post(Action action, BValue argument, Context cx)
  {
    // Only checkRecord is queued on the worker, so audit processing runs on the worker's thread
    // instead of the posting thread. Other actions take the default path.
    if (action == checkRecord)
    {
      BVykonProWorker worker = getWorker();
      return worker.post(new Invocation(this, action, argument, cx));
    }
    else
    {
      return super.post(action, argument, cx);
    }
  }
  
  /**
   * Pass records of invoked actions to the audit extensions of the target point.
   * @param history The history record.
   */
  public void doCheckRecord(BHistoryRecord history)
  {
    // The argument must be a BAuditRecord; any other record type fails this cast.
    BAuditRecord rec = (BAuditRecord)history;
    // Only records whose operation is exactly "Invoked" are examined; all other audit operations
    // are ignored.
    if (rec.getOperation().equals("Invoked"))
    { // An action was invoked. Let the audit extensions of the target determine if there is a match
      // The record's target is used as a slot path under the station to find the component the
      // action was invoked on.
      BOrd targetOrd = BOrd.make("station:|slot:" + rec.getTarget());
      BComponent comp = (BComponent)targetOrd.resolve().get();
      // Targets that are not control points are ignored. A point with no audit extensions gets an
      // empty loop.
      if (comp != null && comp instanceof BControlPoint)
      { // Only points are checked, so cast and look for their audit extensions
        BAuditExt[] extensions = ((BControlPoint)comp).getChildren(BAuditExt.class);
        for (int i = 0; i < extensions.length; i++)
        {
          extensions[i].checkRecord(rec);
        }
      }
    }
  }
  
  @Override
  public BIcon getIcon() { return icon; }


  private static final BIcon icon = BIcon.std("navOnly/histories.png");
  /**
   * Single entry, so this service's own type is also its default service type.
   */
  private static Type[] serviceTypes = new Type[] { TYPE };
  
}
