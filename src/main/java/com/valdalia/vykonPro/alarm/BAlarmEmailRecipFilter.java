package com.valdalia.vykonPro.alarm;

import com.valdalia.vykonPro.util.BVykonProService;

import java.util.ArrayList;

import javax.baja.alarm.BAlarmClass;
import javax.baja.alarm.BAlarmClassFolder;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BIAlarmClassFolder;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BCompositeTopic;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;

/**
 * Passes an alarm on to route only if it passes every enabled filter. The escalation filter needs
 * the alarm's class to be linked to this component through the topic for its escalation level. The
 * notes filter rejects notes stamped with the last update time. Failing alarms are dropped.
 */
public class BAlarmEmailRecipFilter extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "filterNotes"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code filterNotes} property.
   * filterNotes property is for filtering recipients based on
   * notes. If Notes exists, but no text beyond time-stamp then
   * filterNotes property must be set to true
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#getFilterNotes
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#setFilterNotes
   */
  public static final Property filterNotes = newProperty(256, false, null);
  
  /**
   * Get the {@code filterNotes} property.
   * filterNotes property is for filtering recipients based on
   * notes. If Notes exists, but no text beyond time-stamp then
   * filterNotes property must be set to true
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#filterNotes
   */
  public boolean getFilterNotes() { return getBoolean(filterNotes); }
  
  /**
   * Set the {@code filterNotes} property.
   * filterNotes property is for filtering recipients based on
   * notes. If Notes exists, but no text beyond time-stamp then
   * filterNotes property must be set to true
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#filterNotes
   */
  public void setFilterNotes(boolean v) { setBoolean(filterNotes, v, null); }

////////////////////////////////////////////////////////////////
// Property "filterEscalation"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code filterEscalation} property.
   * filterEsclation property is for filtering recipients based on
   * the escalation level. If selected, the recipient link level must
   * match the escalation level if recipient has to receive email
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#getFilterEscalation
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#setFilterEscalation
   */
  public static final Property filterEscalation = newProperty(256, false, null);
  
  /**
   * Get the {@code filterEscalation} property.
   * filterEsclation property is for filtering recipients based on
   * the escalation level. If selected, the recipient link level must
   * match the escalation level if recipient has to receive email
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#filterEscalation
   */
  public boolean getFilterEscalation() { return getBoolean(filterEscalation); }
  
  /**
   * Set the {@code filterEscalation} property.
   * filterEsclation property is for filtering recipients based on
   * the escalation level. If selected, the recipient link level must
   * match the escalation level if recipient has to receive email
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#filterEscalation
   */
  public void setFilterEscalation(boolean v) { setBoolean(filterEscalation, v, null); }

////////////////////////////////////////////////////////////////
// Action "filterAlarm"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code filterAlarm} action.
   * filterAlarm action for filtering recipients based on
   * the notes or escalation level.
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#filterAlarm(BAlarmRecord arg)
   */
  public static final Action filterAlarm = newAction(24, new BAlarmRecord(), null);
  
  /**
   * Invoke the {@code filterAlarm} action.
   * filterAlarm action for filtering recipients based on
   * the notes or escalation level.
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#filterAlarm
   */
  public void filterAlarm(BAlarmRecord arg) { invoke(filterAlarm, arg, null); }

////////////////////////////////////////////////////////////////
// Topic "route"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code route} topic.
   * route topic for propagating the filtered alarm
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#fireRoute
   */
  public static final Topic route = newTopic(0, null);
  
  /**
   * Fire an event for the {@code route} topic.
   * route topic for propagating the filtered alarm
   * @see com.valdalia.vykonPro.alarm.BAlarmEmailRecipFilter#route
   */
  public void fireRoute(BAlarmRecord event) { fire(route, event, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmEmailRecipFilter.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
    public IFuture post(Action action, BValue arg, Context cx) {
        // When the service exists, filterAlarm runs on its worker thread.
        if (action == filterAlarm && BVykonProService.getInstance() != null)
            return BVykonProService.getInstance().getWorker().post(new Invocation(this, action, arg, cx));
        return super.post(action, arg, cx);
    }
    
    public void doFilterAlarm(BAlarmRecord alarm) {       
        if (accept(alarm))
            fireRoute(alarm);
    }
    
    /**
     * Both checks must pass, and a disabled check counts as passed. Results are held in fields
     * shared across calls, so each branch resets its flag before use.
     */
    public boolean accept (BAlarmRecord alarm) {
        if (getFilterEscalation()) {
            acceptEscalation = false;

            // With no "escalated" facet, or an empty one, classes linked from the "alarm" topic
            // are used.
            String escLevel = alarm.getAlarmFacet("escalated") != null
                    ? alarm.getAlarmFacet("escalated").toString() : null;
            
            if (escLevel == null || escLevel.length() == 0) {
                aclasses = getSubscribedAlarmClasses("alarm");
            } else {
                // Only the last character is read as the level. Example: a value ending in "2"
                // selects escalatedAlarm2. A non-digit last character throws
                // NumberFormatException.
                int level = Integer.parseInt(escLevel.substring(escLevel.length() - 1));
                aclasses = getSubscribedEscalatedAlarmClasses(level);
            }

            // Accepts when the alarm class name equals the name of any linked alarm class.
            for(int i = 0; i < aclasses.length; i++) {
                if (alarm.getAlarmClass().equals(aclasses[i])) {
                    acceptEscalation = true;
                }
            }
        } else {
            acceptEscalation = true;    // MUST be true in order to return true below
        }
        
       if (getFilterNotes()) {
            acceptNotes = false;
            
            // Accepts when there are no notes. Otherwise it accepts only if the notes do not
            // contain the last update time.
            if (alarm.getAlarmFacet("notes") != null) {
                String note = alarm.getAlarmFacet("notes").toString();  //parsed String
                // The timestamp is rendered without seconds, so it matches the notes only when
                // written in that same form.
                BFacets f = BFacets.make("SHOW_SECONDS", BBoolean.make(false));
                String timestamp = alarm.getLastUpdate().toString(f);
                
                if (note.indexOf(timestamp) == -1) { //no timestamp of the last update in notes
                    acceptNotes = true;
                }
            } else {
                acceptNotes = true;    // no notes.  MUST be true in order to return true below
            }
      
        } else {
            acceptNotes = true;    // do not filter notes.  MUST be true in order to return true below
       }


       if (acceptNotes && acceptEscalation)   {
            return true;
       } else {
            return false;
       }
    }
    
    public String[] getSubscribedEscalatedAlarmClasses(int level) {
        // Levels outside 1 to 3 yield no classes, so the escalation filter rejects the alarm.
        if (level < 1 || level > 3)
            return new String[0];
        
        // Example: level 3 reads links from the "escalatedAlarm3" topic.
        return getSubscribedAlarmClasses("escalatedAlarm" + level);
    }
    
    /*
    The following code lines are seen twice with a (very slight) variation for handling one level of indirection in some ALCs
     */
    private String[] getSubscribedAlarmClasses(String sourceSlotName) {

        // Scans the links on this component and collects the name of each alarm class whose
        // sourceSlotName topic feeds it. Returns an empty array when nothing matches.
        ArrayList classes = new ArrayList();
        SlotCursor c = getProperties();
        BComponent srcComp;
        while (c.next(BLink.class)) {
            try {
                BLink link = (BLink) c.get();
                // Inactive links are activated so their source component can be resolved.
                if (!link.isActive())
                    link.activate();
                srcComp = link.getSourceComponent();
    
                // A direct link from an alarm class topic with the wanted name.
                if ((srcComp instanceof BAlarmClass)
                        && link.getSourceSlotName().equals(sourceSlotName)) {
                    classes.add(srcComp.getName());
                    continue;
                }
 
                // A link from an alarm class folder is followed back through the folder's
                // composite topic mirror, repeating through nested folders. The loop stops at a
                // matching alarm class or at the first source that is not a folder.
                while (srcComp instanceof BIAlarmClassFolder) {
                    BAlarmClassFolder folder = (BAlarmClassFolder) srcComp;
                    String folderSlotName = link.getSourceSlotName();
                    link = ((BCompositeTopic) folder.get(folderSlotName)).getMirror().link;      // follow the link through the alarm class folder
                    srcComp = link.getSourceComponent();            

                    if ((srcComp instanceof BAlarmClass)
                            && link.getSourceSlotName().equals(sourceSlotName)) {
                        classes.add(srcComp.getName());
                        break;
                    }
                }      
            } catch(Exception e) {
                // A failure on one link is printed and that link is skipped; the other links are
                // still scanned.
                System.out.println(getSlotPath() + " - " + e.getMessage());
            }
        }
        String [] array = new String[classes.size()];
        return (String []) classes.toArray(array);
    }    
    
    String [] aclasses = null;
    private boolean acceptEscalation = false;   //default is false
    private boolean acceptNotes = false;    //default is false
}
