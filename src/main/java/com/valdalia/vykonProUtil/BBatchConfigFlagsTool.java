/*
 * Finds writable control points of one chosen kind under a start ord whose names match a text,
 * then sets or clears the HIDDEN flag on selected slots of each. The hideSlots and unhideSlots
 * actions run doHideSlots and doUnhideSlots, which share buildQuery and the slotBits field. Each
 * handler rebuilds slotBits from actionSlotBits when it starts, so the bit set in force is the one
 * stored at invocation. The two handlers differ only in the flag update: hiding ORs the HIDDEN bit
 * in, unhiding masks it out, and other flags on the slot are left as they were. With
 * displayConfirmation on, each matched component's slot path is listed in a notification dialog at
 * the end.
 */
package com.valdalia.vykonProUtil;

import com.valdalia.vykonProUtil.enums.BPointTypeEnum;
import com.valdalia.vykonProUtil.util.BActionSlotBits;
import com.valdalia.vykonProUtil.util.BCommandNotification;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * 
 * Tool for hiding and unhiding action slots
 * 
 *
 */
public class BBatchConfigFlagsTool extends BComponent {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  public static final Property startOrd = newProperty(Flags.HIDDEN, BOrd.make("station:|slot:/"), null);
  
  public BOrd getStartOrd() { return (BOrd)get(startOrd); }
  
  /**
   * startOrd's string form becomes the start of the query ord, so only components beneath it are
   * searched.
   */
  public void setStartOrd(BOrd v) { set(startOrd, v, null); }

  public static final Property componentName = newProperty(Flags.HIDDEN, "enter component name", null);
  
  public String getComponentName() { return getString(componentName); }
  
  /**
   * componentName is placed between quotes in the where clause as typed, either as the exact name
   * or inside a like pattern.
   */
  public void setComponentName(String v) { setString(componentName, v, null); }

////////////////////////////////////////////////////////////////
// findExactName
////////////////////////////////////////////////////////////////
   
   public static final Property findExactName = newProperty(Flags.HIDDEN, true, null);

////////////////////////////////////////////////////////////////
// findExactName
////////////////////////////////////////////////////////////////
   
   public boolean getFindExactName() { return getBoolean(findExactName); }
   
   /**
    * True matches the name exactly; false matches any name containing componentName.
    */
   public void setFindExactName(boolean v) { setBoolean(findExactName, v, null); }
  /**
   * Start at BooleanWritable and count up to StringWritable
   */
  public static final Property componentType = newProperty(Flags.HIDDEN, BDynamicEnum.make(0, BEnumRange.make(BPointTypeEnum.TYPE)), null);
  
  /**
   * Start at BooleanWritable and count up to StringWritable
   */
  public BEnum getComponentType() { return (BEnum)get(componentType); }
  
  /**
   * Start at BooleanWritable and count up to StringWritable
   */
  public void setComponentType(BEnum v) { set(componentType, v, null); }

  /**
   * Display confirmation message when the action completes
   */
  public static final Property displayConfirmation = newProperty(0, true, null);
  
  /**
   * Display confirmation message when the action completes
   */
  public boolean getDisplayConfirmation() { return getBoolean(displayConfirmation); }
  
  /**
   * Display confirmation message when the action completes
   */
  public void setDisplayConfirmation(boolean v) { setBoolean(displayConfirmation, v, null); }
   
////////////////////////////////////////////////////////////////
// flagBits
////////////////////////////////////////////////////////////////
   
   public static final Property flagBits = newProperty(Flags.HIDDEN | Flags.READONLY, 0, null);

////////////////////////////////////////////////////////////////
// flagBits
////////////////////////////////////////////////////////////////
   
   public int getFlagBits() { return getInt(flagBits); }
   
   public void setFlagBits(int v) { setInt(flagBits, v, null); }
   
////////////////////////////////////////////////////////////////
// actionSlotBits
////////////////////////////////////////////////////////////////
   
   /**
    * Bit set selecting which slots the actions affect
    */
   public static final Property actionSlotBits = newProperty(Flags.HIDDEN | Flags.READONLY, 0, null);

////////////////////////////////////////////////////////////////
// actionSlotBits
////////////////////////////////////////////////////////////////
   
   /**
    * Bit set selecting which slots the actions affect
    */
   public int getActionSlotBits() { return getInt(actionSlotBits); }
   
   /**
    * Bit set selecting which slots the actions affect
    */
   public void setActionSlotBits(int v) { setInt(actionSlotBits, v, null); }
    
   
   
////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////
   
   /**
    * Slot for the {@code hideSlots} action.
    * @see #hideSlots()
    */
   public static final Action hideSlots = newAction(Flags.HIDDEN, null);
   
   /**
    * Invoke the {@code hideSlots} action.
    * @see #hideSlots
    */
   public void hideSlots() { invoke(hideSlots, null, null); }
   
   /**
    * Slot for the {@code unhideSlots} action.
    * @see #unhideSlots()
    */
   public static final Action unhideSlots = newAction(Flags.HIDDEN, null);
   
   /**
    * Invoke the {@code unhideSlots} action.
    * @see #unhideSlots
    */
   public void unhideSlots() { invoke(unhideSlots, null, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
   ////////////////////////////////////////////////////////////////
   // Object
   ////////////////////////////////////////////////////////////////
   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BBatchConfigFlagsTool.class);
   
   /**
    * Handler for hideSlots. For each queried component, every ordinal whose bit is set and whose
    * tagged slot exists on that component gets HIDDEN added. Slots missing on a component are
    * skipped rather than treated as an error, and a component is listed in the message even when
    * none of its slots matched.
    */
   public void doHideSlots()
   {
      StringBuffer message = new StringBuffer();
            
      BOrd qord = BOrd.make(buildQuery());          
      // Resolution sits outside the try, so a failing query ends the action before any flags
      // change and before any dialog appears.
      BITable list = (BITable)qord.resolve().get();   
      
      // Rebuilt on every run from the stored int so that later changes to actionSlotBits are
      // picked up; the field is shared with doUnhideSlots.
      slotBits = new BActionSlotBits(getActionSlotBits());
      
      // getOrdinals gives the candidate ordinals walked for each component; getBit below decides
      // which of them apply.
      int[] ordinals = slotBits.getOrdinals();
      
      // walk the query results
      try(TableCursor<BComponent> cursor = list.cursor())
      {   
         while(cursor.next())
         {            
            // store component
            BComponent comp = cursor.get();      
            
            for(int j=0; j<ordinals.length; j++)
            { 
               // only selected slots that exist on this component
               if(slotBits.getBit(ordinals[j]) && (comp.getSlot(slotBits.getTag(ordinals[j])) != null))
               {                  
                  // getTag turns the ordinal into the slot name, and the lookup is repeated after
                  // the null check in the condition.
                  Slot s = comp.getSlot(slotBits.getTag(ordinals[j]));
                  // OR keeps every other flag: a slot already hidden is unchanged, and a slot with
                  // other flags keeps them alongside HIDDEN.
                  comp.setFlags(s, comp.getFlags(s) | Flags.HIDDEN);
               }
            }                    
            
            if(getDisplayConfirmation())
            {
               // Listed by slot path rather than display name, one per line.
               message.append("hiding slots for " + comp.getSlotPath() + '\n');
            }
         }      
      }
      catch(Exception e)
      {
         // A failure stops the walk. Components already handled keep their new flags, the error
         // goes to standard output with this tool's path, and the dialog below still shows the
         // partial list.
         System.out.println(getSlotPath() + " - error hiding slots");
         e.printStackTrace();
      }      
      
      if(getDisplayConfirmation())
      {
         BCommandNotification notify = new BCommandNotification();
         notify.setDialogTitle("Batch config flags tool confirmation");
         notify.setDialogMessage(message.toString());
         notify.raise(false);
      }
   }
   
   /**
    * Handler for unhideSlots. It uses the same query, bit filtering and slot lookup as doHideSlots
    * and differs only in clearing the flag and in its messages.
    */
   public void doUnhideSlots()
   {
      StringBuffer message = new StringBuffer();
            
      BOrd qord = BOrd.make(buildQuery());          
      BITable list = (BITable)qord.resolve().get();   
      
      slotBits = new BActionSlotBits(getActionSlotBits());
      
      int[] ordinals = slotBits.getOrdinals();
      
      // walk the query results
      try(TableCursor<BComponent> cursor = list.cursor())
      {   
         while(cursor.next())
         {            
            // store component
            BComponent comp = cursor.get();    
            
            for(int j=0; j<ordinals.length; j++)
            { 
               // only selected slots that exist on this component
               if(slotBits.getBit(ordinals[j]) && (comp.getSlot(slotBits.getTag(ordinals[j])) != null))
               {
                  Slot s = comp.getSlot(slotBits.getTag(ordinals[j]));
                  // AND with the complement clears just the HIDDEN bit; a slot that was not hidden
                  // keeps its flags exactly.
                  comp.setFlags(s, comp.getFlags(s) & ~Flags.HIDDEN);
               }
            }                    
            
            if(getDisplayConfirmation())
            {
               message.append("unhiding slots for " + comp.getSlotPath() + '\n');
            }
         }      
      }
      catch(Exception e)
      {
         // Same failure handling as doHideSlots: earlier components stay changed and the dialog
         // still follows.
         System.out.println(getSlotPath() + " - error unhiding slots");
         e.printStackTrace();
      }      
      
      if(getDisplayConfirmation())
      {
         BCommandNotification notify = new BCommandNotification();
         notify.setDialogTitle("Batch config flags tool confirmation");
         notify.setDialogMessage(message.toString());
         notify.raise(false);
      }
   }
   
   /**
    * Builds the query ord from startOrd, the point type ordinal, componentName and findExactName.
    * With the default start ord, ordinal 2, exact match off and name SP, the result is
    * station:|slot:/|bql:select * from control:NumericWritable where name like '*SP*'.
    */
   private String buildQuery()
   {
      StringBuffer sb = new StringBuffer();
      sb.append(getStartOrd().toString());
      sb.append("|bql:select * ");
            
      int t = getComponentType().getOrdinal();
      // Ordinals 0 to 3 map to the four writable point types in that order. Any other ordinal adds
      // no from clause, which leaves the query over components of any type under startOrd, still
      // filtered by name.
      switch(t)
      {
         case 0:
            sb.append("from control:BooleanWritable");
            break;
         case 1:
            sb.append("from control:EnumWritable");
            break;            
         case 2:
            sb.append("from control:NumericWritable");
            break;            
         case 3:
            sb.append("from control:StringWritable");
            break;            
      }
      
      // The name filter is always applied here; no setting drops it.
      if(getFindExactName())
      {
         sb.append(" where name='" + getComponentName() + "'");
      }
      else
      {
         sb.append(" where name like '*" + getComponentName() + "*'");
      }
      
      return sb.toString();
   }
   
   ////////////////////////////////////////////////////////////////
   // Framework
   ////////////////////////////////////////////////////////////////
   @Override
   public BIcon getIcon() { return icon; }
   /**
    * Standard flag icon returned by getIcon.
    */
   private static final BIcon icon = BIcon.std("flag.png");
   
   // internal constructs
   private BActionSlotBits slotBits;
}
