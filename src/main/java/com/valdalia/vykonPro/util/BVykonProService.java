/*
 * Runs as a station service that publishes itself through a static accessor while running and
 * carries a BVykonProWorker in its worker property. The framework's serviceStarted call stores
 * this instance in a static field, and serviceStopped clears it. Because of that, getInstance
 * returns null before the service starts and after it stops, so callers must check for null. The
 * service accepts only a BServiceContainer as its parent. It reports its own TYPE as the one
 * service type it provides.
 */
package com.valdalia.vykonPro.util;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BServiceContainer;

/**
 * VykonPro service; holds the shared worker and exposes the running instance.
 */

public final class BVykonProService
  extends BAbstractService
  implements BIService
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "worker"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code worker} property.
   * @see com.valdalia.vykonPro.util.BVykonProService#getWorker
   * @see com.valdalia.vykonPro.util.BVykonProService#setWorker
   */
  public static final Property worker = newProperty(4, 
      new BVykonProWorker(), null);
  
  /**
   * Get the {@code worker} property.
   * @see com.valdalia.vykonPro.util.BVykonProService#worker
   */
  public BVykonProWorker getWorker() { return (BVykonProWorker) get(worker); }
  
  /**
   * Set the {@code worker} property.
   * @see com.valdalia.vykonPro.util.BVykonProService#worker
   */
  public void setWorker(BVykonProWorker v) { set(worker, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
public Type getType() { return TYPE; }
  /**
   * The serviceTypes array further down reads this field, so TYPE must stay declared above it.
   */
  public static final Type TYPE = Sys.loadType(BVykonProService.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

/////////////////////////////////////////////////////////////////////////
// Constructor
/////////////////////////////////////////////////////////////////////////

  public BVykonProService(){}

  /////////////////////////////////////////////////////////////////////////
// Component
/////////////////////////////////////////////////////////////////////////
  public boolean isParentLegal(BComponent parent)
  {
    // Any other parent is refused, so the service can be placed only inside a service container.
    return parent instanceof BServiceContainer;
  }

  /////////////////////////////////////////////////////////////////////////
// Service
/////////////////////////////////////////////////////////////////////////

  @Override
public synchronized void serviceStarted()
  {
    // From this point getInstance hands this running instance to callers anywhere in the station.
    INSTANCE = this;
  }

  @Override
public synchronized void serviceStopped()
  {
    // Clearing the field means no caller obtains a stopped service through getInstance.
    INSTANCE = null;
  }

 /////////////////////////////////////////////////////////////////////////
// Instance
/////////////////////////////////////////////////////////////////////////

  public static BVykonProService getInstance()
  {
    return INSTANCE;
  }
  
  @Override
public Type[] getServiceTypes() { return serviceTypes; }
  
  /**
   * Static fields initialize in textual order, so this array must stay below TYPE or it would be
   * built before TYPE is loaded.
   */
  private static Type[] serviceTypes = { TYPE };
  
  /////////////////////////////////////////////////////////////////////////
// Fields
/////////////////////////////////////////////////////////////////////////
    private static BVykonProService INSTANCE = null;

    public BIcon getIcon() { return icon; }
  /**
   * The icon is resolved once from this module's images and shared by every instance.
   */
  private static final BIcon icon = BIcon.make(BOrd.make("module://vykonPro/images/vykonDual16.png"));
  
}
