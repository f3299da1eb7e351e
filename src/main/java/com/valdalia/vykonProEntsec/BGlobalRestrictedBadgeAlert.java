/*
 * Raises an alarm whenever a badge on a configured comma-separated list is swiped at any access
 * reader found under the Drivers folder. At station start a BQL query collects the AccessReader
 * components, and a subscriber watches each reader's lastBadgeRead slot. Each swipe enqueues a
 * task for a worker thread. That task stores the reader's history and the swipe time, then invokes
 * checkBadge. checkBadge reads the history records stamped at that time and raises an alert
 * through AlarmSupport for each listed credential that matches. The addBadgeToAlert action lists
 * the badges from the access control service and appends the chosen one to the list.
 */
package com.valdalia.vykonProEntsec;

import com.tridium.orion.OrionSession;
import com.tridiumx.accessDriver.BAccessReader;
import com.tridiumx.accessDriver.BSecAlarmSourceInfo;
import com.tridiumx.entsec.access.BAccessControlService;
import com.tridiumx.entsec.access.history.BBadgeSwipeRecord;
import com.tridiumx.entsec.access.orion.BBadge;

import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;
import javax.baja.util.Queue;
import javax.baja.util.Worker;

/**
 * The component is itself the alarm source. Its alarm behaviour comes from alarmInfo, and alerts
 * and acknowledgements go through the AlarmSupport built in started.
 */
public class BGlobalRestrictedBadgeAlert 
extends BComponent
implements BIAlarmSource {

////////////////////////////////////////////////////////////////
// Property: lastTimestamp
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the <code>lastTimestamp</code> property of this class.
	 *
	 * @seen BGlobalRestrictedBadgeAlert#getLastTimestamp()
	 * @seen BGlobalRestrictedBadgeAlert#setLastTimestamp(BAbsTime v)
	 */
	public static final Property lastTimestamp = newProperty(4, BAbsTime.NULL, null);
	/**
	 * Holds the swipe time of the latest reader event. doCheckBadge uses it as both the start and
	 * the end of its history query, so only records stamped at exactly this time are examined.
	 */
	public BAbsTime getLastTimestamp() { return (BAbsTime)get(lastTimestamp); }
	public void setLastTimestamp(BAbsTime v) { set(lastTimestamp, v, null); }

       //=============================================================================
       // Property: badgesToAlert
       //=============================================================================

       public static final Property badgesToAlert =  newProperty(0, "", null);
       /**
        * Comma-separated credentials to alarm on. Entries are trimmed when split and compared by
        * exact string equality, so "A, B" matches the badges "A" and "B".
        */
       public String getBadgesToAlert() {return getString(badgesToAlert); }
       public void setBadgesToAlert(String v) {setString(badgesToAlert, v, null); }

       //=============================================================================
       // Property: alarmInfo
       //=============================================================================

       public static final Property alarmInfo =  newProperty(0, initAlarmSourceInfo(), null);
       /**
        * The default comes from initAlarmSourceInfo, and started upgrades any value that is not a
        * BSecAlarmSourceInfo.
        */
       public BAlarmSourceInfo getAlarmInfo() {return (BAlarmSourceInfo)get(alarmInfo); }
       public void setAlarmInfo(BAlarmSourceInfo v) {set(alarmInfo, v, null); }


       //=============================================================================
       // Action: ackAlarm
       //=============================================================================

       public static final Action ackAlarm =  newAction( 4, new BAlarmRecord(), null);
       /**
        * Returns the result of AlarmSupport.ackAlarm wrapped as a BBoolean.
        */
       public BBoolean ackAlarm(BAlarmRecord v) {return (BBoolean)invoke(ackAlarm, v, null); }

       //=============================================================================
       // Action: checkBadge
       //=============================================================================
       public static final Action checkBadge =  newAction( 4, null);
       /**
        * Invoke the <code>checkBadge</code> Action.
        * @see #checkBadge()
        */
       public void checkBadge() { invoke(checkBadge, null, null); }


       //=============================================================================
       // Action: addBadgeToAlert
       //=============================================================================

       public static final Action addBadgeToAlert =  newAction( 0, BDynamicEnum.DEFAULT, null);
       /**
        * The parameter default is supplied by getActionParameterDefault, so the action offers the
        * current badge names as choices.
        */
       public void addBadgeToAlert(BDynamicEnum v) {invoke(addBadgeToAlert, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  ///////////////////////////////////////////////////////////
  // Type
  ///////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGlobalRestrictedBadgeAlert.class);
  
  /**
   * The alarm info must be upgraded before AlarmSupport is created, because support is built from
   * whatever getAlarmInfo returns at that moment.
   */
  public void started() {
      if ( !(getAlarmInfo() instanceof BSecAlarmSourceInfo) )
      {
        setAlarmInfo(BSecAlarmSourceInfo.make (getAlarmInfo()));  
      }
      support = new AlarmSupport(this, getAlarmInfo());
      
      // The worker drains the queue that ReaderSubscriber fills, running swipe tasks one at a time
      // in arrival order.
      thread = new Worker(queue);
      thread.start("BadgeTesting");
  }
  
  @Override
    public void stationStarted()
      throws Exception
    {
    super.stationStarted();
    // Readers are looked up only once, here; this code subscribes to no reader added later.
    BOrd qord = BOrd.make ("station:|slot:/Drivers|bql:select * from accessDriver:AccessReader");
        
    BITable readers = (BITable)qord.resolve().get ();
    
    readerSub = new ReaderSubscriber();
    for (TableCursor<BAccessReader> cursor = readers.cursor (); cursor.next ();)
        readerSub.subscribe(cursor.get());
  }
  
  /**
   * Stops the worker so no further queued checks run, then drops every reader subscription.
   */
  public void stopped()
    {
    if (thread.isRunning())
      thread.stop();
    
    if (readerSub != null)
    {
      readerSub.unsubscribeAll();
    }
    }
  
  /**
   * Only addBadgeToAlert gets the live badge list; every other action keeps the inherited default.
   */
  public BValue getActionParameterDefault (Action action)
  {
    if (action == addBadgeToAlert)
      return getBadges ();
    else
      return super.getActionParameterDefault (action);
  }
   
   public BDynamicEnum getBadges()
     {
     Context cx = getSession().getSessionContext();
     BOrd serviceOrd = BOrd.make("service:entsec:AccessControlService");
     BAccessControlService service = (BAccessControlService) serviceOrd.resolve(this).get();
     
     // Lease the access control service
     service.lease();
     
     OrionSession session = service.createSession(cx);
     
     // Get all badges
     BBadge[] badges = (BBadge[]) session.scan(BBadge.ORION_TYPE).toArray();
     
     // Collect the escaped badge names
     String[] name = null;
     Array names = new Array(String.class);
     
     // Each badge's display string is escaped so it is valid as an enum tag. doAddBadgeToAlert
     // later reads the chosen tag back with getDisplayTag. With no badges the range is empty.
     for (int i=0; i<badges.length; i++)
         names.add(SlotPath.escape(badges[i].toString(cx)));
     
     name = (String[]) names.trim();
     // Ordinal 0 preselects the first badge in the range.
     int current = 0;
     BEnumRange range = BEnumRange.make(name);

     // The session is closed only after the scan results have been copied into names.
     session.close();
     session = null;
     
     return BDynamicEnum.make(current, range);
 }
   
  /**
   * Drops change handling while the component or its worker is not running; otherwise the
   * superclass handles the change.
   */
  public void changed(Property prop, Context cx)
  {
  if (!isRunning()) return;  // no alerting when stopped
  if (!thread.isRunning()) return; // no alerting when stopping
  super.changed(prop, cx);
  }
  
 //////////////////////////////////////////////////
 // Action handlers
 //////////////////////////////////////////////////
     
 public BBoolean doAckAlarm(BAlarmRecord ackRequest)
   throws Exception
    {
    return BBoolean.make(support.ackAlarm(ackRequest));
    }
 
 public void doAddBadgeToAlert(BDynamicEnum badge, Context cx)
   {
 
   // Keeps the existing list and appends the chosen tag only if it is absent. With "A,B": choosing
   // "B" leaves "A,B", and choosing "C" gives "A,B,C". With an empty list, choosing "A" gives "A"
   // with no leading comma.
   StringBuffer sb = new StringBuffer();
   String currentBadges = getBadgesToAlert();
   String newBadge = badge.getDisplayTag(cx);
   if (currentBadges.length() > 0) {
      sb.append(currentBadges);
   }
   // The check uses the trimmed entries, so "A, B" already counts as containing "B".
   if (!java.util.Arrays.asList(TextUtil.splitAndTrim(currentBadges, ',')).contains(newBadge)) {
       if (currentBadges.length() > 0)
           sb.append(",");
       sb.append(badge.getDisplayTag(cx));
   }
   
   setBadgesToAlert(sb.toString().trim());
   }
   
   /**
    * Runs on the worker thread through the task queued by ReaderSubscriber. It relies on history
    * and lastTimestamp having just been set by that same task.
    */
   public void doCheckBadge()
     throws Exception
     {
     BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
     BHistoryDatabase db = service.getDatabase();
     try (
           HistorySpaceConnection conn = db.getConnection(null);) {

         // Start and end are the same instant, so several records sharing that timestamp are all
         // checked.
         BITable<BHistoryRecord> coll = conn.timeQuery(this.history, getLastTimestamp(), getLastTimestamp());
         if (coll != null)
           try (TableCursor cursor = coll.cursor())
           {
           while (cursor.next())
           {
           BBadgeSwipeRecord record = (BBadgeSwipeRecord) cursor.get();
           
           String credential = record.getBadge();
           // The list is re-split for every record, so a credential listed twice raises two alerts
           // for one swipe.
           String[] badges = TextUtil.splitAndTrim(getBadgesToAlert().toString(), ',');
           for (int i=0; i<badges.length; i++)
           {

             if (credential.equals(badges[i]))
             {
               String badge = record.getBadge();
               String reader = record.getReader();
               String owner = record.getOwner();
               String activity = record.getActivity().toString();
               String granted = Boolean.toString(record.getGranted());
              BString[] data = {BString.make(badge), BString.make(reader), BString.make(owner), BString.make(granted),
                                BString.make(activity)};
               
               // Alarm data keys come from advCols. The data array must stay in the same order:
               // badge, reader, owner, granted, activity.
               support.newAlert (BFacets.make(advCols, data));
             }
           }
           }
           }
       }
     }
   
   /////////////////////////////////////////////////////////////
 // Plumbing
 ///////////////////////////////////////////////////////////// 
    static BSecAlarmSourceInfo  initAlarmSourceInfo()
      {

      // Builds the default alarm info used for the alarmInfo property.
      BSecAlarmSourceInfo asi = new BSecAlarmSourceInfo();

      asi.setFlags(BAlarmSourceInfo.toFaultText, 4);
      asi.setFlags(BAlarmSourceInfo.toNormalText, 4);

      // The alarm source name is taken from the parent component's display name.
      asi.setSourceName(BFormat.make("%parent.displayName%"));

      // To Offnormal
      BFormat f = BFormat.make("Badge %alarmData.badge% used at reader %alarmData.reader% by %alarmData.owner%");
      // The placeholders refer to the alarm data keys in advCols, so renaming a key breaks the
      // message.
      asi.setToOffnormalText(f);
      
      int flags = 5;
      // Shows the toOffnormalText slot under the label "To Alert Text".
      BNameMap map  = BNameMap.make (BNameMap.NULL, "toOffnormalText", "To Alert Text");
      asi.add ("displayNames", map, flags);

      return asi;

     }
    // Keys of the alarm data raised for a matching badge swipe,
    // available for message formatting
    public static String advCols[] = { "badge",
                                       "reader",
                                       "owner",
                                       "granted",
                                       "activity" };

    
    public BIcon getIcon(){ return icon; }
    private static final BIcon icon = BIcon.std("alarm/alarmClassExtension.png");
   
    
    // Private members
    private Worker thread = null;
    /**
     * Shared between the subscriber, which adds tasks, and the worker, which runs them.
     */
    private Queue queue = new Queue();
    /**
     * Set by each queued task just before checkBadge, and read by doCheckBadge as the history to
     * query.
     */
    private BIHistory history = null;
    private AlarmSupport support;
    private BComponent historyConfig = null;
    
    // Subscribers
    
    private class ReaderSubscriber extends Subscriber
    {
      @Override
      public void event(BComponentEvent event)
      {
      // Only events with id 0 on the lastBadgeRead slot are handled; every other change is
      // ignored.
      if (event.getId()  != 0 ||!event.getSlotName().equals("lastBadgeRead")) return;
      BAccessReader reader = (BAccessReader)event.getSourceComponent();
      // The new slot value is cast to a swipe record, and its timestamp is captured here on the
      // event thread.
      BAbsTime swipeTime = ((BBadgeSwipeRecord)event.getValue()).getTimestamp();
      // Setting the history and time, then checking, happens inside one task, so each check sees
      // its own reader and time even when swipes arrive in quick succession.
      queue.enqueue((Runnable)() -> { history = reader.getHistory(); setLastTimestamp(swipeTime); checkBadge(); });
      }
      
    }
    
    /**
     * Created in stationStarted, so it stays null until then; stopped checks for null before
     * unsubscribing.
     */
    ReaderSubscriber readerSub = null;
     
}
