/*
 * Keeps a user-sized list of ord slots named relatedPoint1..N and copies the current value of each
 * control point they resolve to into the metaData facets of the cached alarm source extension.
 * Changing numberOfItems adds or removes slots through initSlots, and subscribeItems then resolves
 * every ord, subscribes to each point and merges one name-to-value facet per point. The inner
 * subscriber refreshes a single entry whenever a subscribed point's out property changes. Removing
 * or remapping a slot strips that point's key from the metadata, and status and faultCause report
 * slots that fail to resolve.
 */
package com.valdalia.vykonPro.alarm;

import java.util.HashMap;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BRelatedMetadata is nested under an alarm source extension
 *  and contains ord references to a configurable number of
 *  control points, whose current value is added as alarm 
 *  metadata.
 */

@NiagaraType
@NiagaraProperties({
    @NiagaraProperty(
        name = "numberOfItems",
        type = "int",
        defaultValue = "0",
        facets = {
            @Facet(
                name = "BFacets.MIN",
                value = "BInteger.make(0)"
            )
        },
        flags = 256
    ),
    @NiagaraProperty(
        name = "status",
        type = "BStatus",
        defaultValue = "BStatus.DEFAULT",
        flags = 1
    ),
    @NiagaraProperty(
        name = "faultCause",
        type = "String",
        defaultValue = "",
        flags = 1
    )
})
public class BRelatedMetadata extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "numberOfItems"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code numberOfItems} property.
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#getNumberOfItems
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#setNumberOfItems
   */
  public static final Property numberOfItems = newProperty(256, 0, BFacets.make(BFacets.MIN, BInteger.make(0)));
  
  /**
   * Get the {@code numberOfItems} property.
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#numberOfItems
   */
  public int getNumberOfItems() { return getInt(numberOfItems); }
  
  /**
   * Set the {@code numberOfItems} property.
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#numberOfItems
   */
  public void setNumberOfItems(int v) { setInt(numberOfItems, v, null); }

////////////////////////////////////////////////////////////////
// Property "status"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code status} property.
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#getStatus
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#setStatus
   */
  public static final Property status = newProperty(1, BStatus.DEFAULT, null);
  
  /**
   * Get the {@code status} property.
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#status
   */
  public BStatus getStatus() { return (BStatus)get(status); }
  
  /**
   * Set the {@code status} property.
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#status
   */
  public void setStatus(BStatus v) { set(status, v, null); }

////////////////////////////////////////////////////////////////
// Property "faultCause"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code faultCause} property.
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#getFaultCause
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#setFaultCause
   */
  public static final Property faultCause = newProperty(1, "", null);
  
  /**
   * Get the {@code faultCause} property.
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#faultCause
   */
  public String getFaultCause() { return getString(faultCause); }
  
  /**
   * Set the {@code faultCause} property.
   * @see com.valdalia.vykonPro.alarm.BRelatedMetadata#faultCause
   */
  public void setFaultCause(String v) { setString(faultCause, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelatedMetadata.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
    MySubscriber subscriber;
    
    @Override
    public void started() {
        // The subscriber must exist before subscribeItems runs, because subscribeItems starts by
        // calling unsubscribeAll on it.
        subscriber = new MySubscriber();
        
        // Before steady state the ords are not resolved here; stationStarted performs the first
        // subscription instead.
        if (Sys.atSteadyState())
            subscribeItems();
        
        BComponent parent = getParent().getParentComponent();

        // ase is the extension whose metadata every other method updates, and each of those
        // methods checks it for null first.
        ase = (BAlarmSourceExt)parent;
        
        if (ase != null) {
            Slot s = parent.getSlot("metaData");
            // ORs an extra flag bit into the extension's metaData slot while keeping the flags it
            // already has.
            parent.setFlags(s, parent.getFlags(s) | 0x10000);
        }
    }
        
    @Override
    public void stopped() {
        // Null only if stopped runs without started having run first.
        if (subscriber != null)
            subscriber.unsubscribeAll();
    }
    
    public void stationStarted() {
       subscribeItems(); 
    }
    
    @Override
    public void changed(Property prop, Context cx) {

        // Skipping changes while not running keeps slot loading and shutdown from adding or
        // removing slots or resubscribing.
        if (!isRunning())   // ignore changes when initializing or stopping
            return;
        
        // A new count rebuilds the slot list; a change to any relatedPoint slot revalidates only
        // that ord.
        if (prop.equals(numberOfItems)) {
            initSlots();  
        } else if (prop.getName().startsWith(SLOT_NAME))
            validateOrd(prop.getName());
        
        super.changed(prop, cx);
    }
        
    public boolean isParentLegal(BComponent parent) { 
        return parent instanceof BAlarmSourceExt;
    }

    
    @Override
    public void removed(Property property, BValue oldValue, Context context) {
     
        // Only the relatedPoint ord slots contributed metadata, so only they need their key
        // removed.
        if (property.getName().startsWith(SLOT_NAME)) {
            BOrd compOrd = (BOrd)oldValue;
            // A default ord never resolved to a point, so nothing was posted for it.
            if (compOrd != BOrd.DEFAULT) {
                try {
                    BComponent comp = (BComponent)compOrd.resolve(this).get();
                    if (ase != null)
                        ase.setMetaData(BFacets.makeRemove(ase.getMetaData(), comp.getName()));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Recounts the ord slots that remain so numberOfItems matches, e.g. removing one of three
        // slots sets it to 2. The resulting changed call reaches initSlots with equal counts, so
        // it only resubscribes.
        int numSlots = getChildren(BOrd.class).length;
        
        if (getNumberOfItems() != numSlots)
            setNumberOfItems(numSlots);
        
        subscribeItems();
        
        super.removed(property, oldValue, context);
    }
    
    private void initSlots() {
        int numOrds = getNumberOfItems();
        int numSlots = getChildren(BOrd.class).length;
        
        // Slots are assumed to be numbered contiguously from 1. Example: raising the count from 2
        // to 4 adds relatedPoint3 and relatedPoint4, and lowering it from 4 to 1 removes
        // relatedPoint2 through relatedPoint4.
        if (numOrds > numSlots) {
             for(int i = numSlots + 1; i <= numOrds; i++ ) {
                 add(SLOT_NAME + i, BOrd.DEFAULT, 256);
             }
        }else if (numOrds < numSlots) {
            for(int i = numOrds + 1; i <= numSlots; i++ ) {
                // The metadata must be cleared before the slot is removed, because removeMetadata
                // reads the ord out of that slot.
                removeMetadata(SLOT_NAME + i);
                 remove(SLOT_NAME + i);
            }
        }
        // Resubscribes so that new empty slots are skipped and points from removed slots stop
        // sending events.
        subscribeItems();   
    }
    
    private void removeMetadata(String slot) {
        BComponent comp;
        BOrd compOrd = (BOrd)get(slot);
        
        if (compOrd != BOrd.DEFAULT) {
            try {
                comp = (BComponent)compOrd.resolve(this).get();
                // The key is the point's name, the same key that subscribeItems and updateMetadata
                // write.
                if (comp != null &&  (ase != null)) //null component won't be posted to the metadata
                    ase.setMetaData(BFacets.makeRemove(ase.getMetaData(), comp.getName()));
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void subscribeItems() {
        // Dropping every subscription first ensures that points from remapped or removed slots no
        // longer trigger updates.
        subscriber.unsubscribeAll();
        
        // Stays DEFAULT when no slot resolves to a control point; in that case the extension's
        // metadata is left untouched.
        BFacets facets = BFacets.DEFAULT;
        boolean fault = false;
        

        for(Property p : getPropertiesArray()) {
            String slotName = p.getName();
            // Skips every property that is not a relatedPoint slot holding an ord.
            if (!slotName.startsWith(SLOT_NAME) || !(get(p) instanceof BOrd))
                continue;
           
            BOrd objOrd = (BOrd)get(slotName);
            
            //if slot is default, ignore; allows empty slots in list
            if (objOrd != BOrd.DEFAULT) {
                try {
                    BObject object = objOrd.resolve(this).get();
                    //skip slots that are incorrectly mapped
                    if (object != null && object instanceof BControlPoint) { 
                        BControlPoint point = (BControlPoint)object;
                        subscriber.subscribe(point);
                        // Adds an entry whose key is the point name and whose value is the point's
                        // current value carrying the point's own facets.
                        facets = BFacets.make(facets, BFacets.make(point.getName(), 
                            point.getValueWithFacets(point.getFacets())));
                        // Records which point name this slot last contributed, so validateOrd can
                        // remove the stale key after a remap.
                        keys.put(slotName, point.getName()); //save key for later reconciliation
                    }    
                } catch(Exception e) {
                    // A failure marks the whole component as faulted and names the slot in
                    // faultCause, but the loop goes on to the remaining slots; the last failing
                    // slot's name is the one kept.
                    fault = true;
                    setStatus(BStatus.fault);
                    setFaultCause(slotName + CAUSE);
                    System.out.println(getSlotPath());
                    e.printStackTrace(); 
                }    
            }
        }
        // Here only exceptions count as faults; an ord that resolves to something other than a
        // control point is simply skipped.
        if (!fault) {
            setStatus(BStatus.ok);
            setFaultCause("");
        }
        
        // Merges the collected values into the existing metadata, so entries that did not come
        // from this component are kept.
        if (facets != BFacets.DEFAULT && ase != null)
            ase.setMetaData(BFacets.make(ase.getMetaData(), facets));
    }
    
    public class MySubscriber extends Subscriber {
        
        public void event(BComponentEvent event)
        {
            // Only changes to a point's out property matter; every other component event is
            // ignored.
            if (event.getId() != BComponentEvent.PROPERTY_CHANGED || !event.getSlotName().equals("out"))
                return;

            try
            {
                // Exceptions are printed rather than thrown out of the subscriber callback.
                updateMetadata(event.getSourceComponent());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private void updateMetadata(BComponent source) {
        if (source instanceof BControlPoint) {
            BControlPoint point = (BControlPoint)source;
            // Uses the same point-name key as subscribeItems, so this replaces the existing entry
            // instead of adding a second one.
            BFacets facet = BFacets.make(point.getName(),
                                    point.getValueWithFacets(point.getFacets()));
            if (ase != null)
                ase.setMetaData(BFacets.make(ase.getMetaData(), facet));
        } 
    }
    
    private void validateOrd(String slot) {
        boolean fault = false;
        
        BOrd checkOrd = (BOrd)get(slot);
        // A default ord is flagged as a fault up front, but resolution is still attempted; if it
        // throws, the catch block records the fault instead.
        if (checkOrd == BOrd.DEFAULT) 
            fault = true;
        
        try {
            BObject obj = checkOrd.resolve(this).get();
                
            if (obj != null && obj instanceof BControlPoint) {
                BControlPoint point = (BControlPoint)obj;
                //if new name is different from old name, then 
                //  remove old meta from alarm source ext and add new metadata
                String oldName = keys.get(slot);
                // Example: if relatedPoint1 used to map to a point named SupplyTemp and now maps
                // to ReturnTemp, the SupplyTemp key is removed here and the resubscription below
                // adds ReturnTemp.
                if ((oldName != null) && !oldName.equals(point.getName()) && (ase != null))
                    ase.setMetaData(BFacets.makeRemove(ase.getMetaData(), oldName));
                
                // subscribeItems sets status on its own, but the block below then overwrites it
                // according to this slot's result.
                subscribeItems();
                
            } else {  //not correctly mapped to control point
                fault = true;
            }
            
            if ( fault) {
                setStatus(BStatus.fault);
                setFaultCause(slot + CAUSE);
            } else {
                setStatus(BStatus.ok);
                setFaultCause("");
            }
            
        } catch(Exception e) {
            setStatus(BStatus.fault);
            setFaultCause(slot + CAUSE);
            System.out.println(getSlotPath());
            e.printStackTrace(); 
        }
    }
    
    // Slot names are this prefix followed by a 1-based index.
    private static String SLOT_NAME = "relatedPoint";
    // Appended to the failing slot's name to form faultCause.
    private static String CAUSE = " must be mapped to a valid Control Point ord in the station";
    private BAlarmSourceExt ase;   //alarm source extension
    // Maps each slot name to the name of the point it last contributed as a metadata key.
    private HashMap<String, String> keys = new HashMap<>();  //store latest slot name and the corresponding cp key
}
