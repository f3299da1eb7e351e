/*
 * Lets one component send the same command to many string writable points at once. Each action
 * first runs buildQuery. buildQuery resolves a BQL query under the start ord for StringWritable
 * components whose name equals or contains the configured point name, and stores the matches in
 * points. The action then passes points, a command code and its argument to a
 * BGlobalStringCommandJob and keeps the ord returned by submit in jobOrd. When display
 * confirmation is on, it also raises a BGlobalJobNotification for that job.
 */
package com.valdalia.vykonProUtil.points;

import com.valdalia.vykonProUtil.job.BGlobalStringCommandJob;
import com.valdalia.vykonProUtil.util.BGlobalJobNotification;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.control.util.BStringOverride;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BGlobalStringWritableCommand extends BGlobalCommand
{
//region Properties
   public BFacets getFacets() { return (BFacets)get(facets); }
   public void setFacets(BFacets v) { set(facets, v, null); }
   /**
    * Defaults to no facets; getSlotFacets returns whatever is set here for the actions that carry
    * a value.
    */
   public static final Property facets = newProperty(0, BFacets.NULL,null);
//endregion Properties

//region Actions
   public void emergencyOverride(BString parameter) { invoke(emergencyOverride, parameter, null); }
   public static final Action emergencyOverride = newAction(0,BString.make(""),null);
   public void emergencyAuto() { invoke(emergencyAuto, null, null); }
   public static final Action emergencyAuto = newAction(0,null);
   public void override(BStringOverride parameter) { invoke(override, parameter, null); }
   /**
    * override, auto and set are declared with flag value 256, while the emergency pair uses 0.
    */
   public static final Action override = newAction(256,new BStringOverride(),null);
   public void auto() { invoke(auto, null, null); }
   public static final Action auto = newAction(256,null);
   public void set(BString parameter) { invoke(set, parameter, null); }
   public static final Action set = newAction(256,BString.DEFAULT,null);
//endregion Actions

   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BGlobalStringWritableCommand.class);
   @Override
   public BFacets getSlotFacets(Slot slot)
   {
      // Only override, emergencyOverride and set take a value, so only their argument editors get
      // the configured facets. The other slots fall through to the parent.
      if (slot == override || slot == emergencyOverride || slot == set)
         return getFacets();
      else
         return super.getSlotFacets(slot);
   }

//region Actions

   public void doEmergencyOverride(BString parameter, Context cx)
   {
      // The query is rebuilt on every invocation, so the targeted points reflect the station at
      // that moment. The job codes 0 to 4 used by the five actions follow their declaration order,
      // from emergencyOverride to set. emergencyAuto and auto pass null because they carry no
      // argument.
      buildQuery();
      BGlobalStringCommandJob command = new BGlobalStringCommandJob(points,0,parameter);
      jobOrd = command.submit(cx);
      if (getDisplayConfirmation())
         makeConfirmation(jobOrd);
   }
   public void doEmergencyAuto(Context cx)
   {
      buildQuery();
      BGlobalStringCommandJob command = new BGlobalStringCommandJob(points,1,null);
      jobOrd = command.submit(cx);
      if (getDisplayConfirmation())
         makeConfirmation(jobOrd);
   }
   public void doOverride(BStringOverride parameter, Context cx)
   {
      buildQuery();
      BGlobalStringCommandJob command = new BGlobalStringCommandJob(points,2,parameter);
      jobOrd = command.submit(cx);
      if (getDisplayConfirmation())
         makeConfirmation(jobOrd);
   }
   public void doAuto(Context cx)
   {
      buildQuery();
      BGlobalStringCommandJob command = new BGlobalStringCommandJob(points,3,null);
      jobOrd = command.submit(cx);
      if (getDisplayConfirmation())
         makeConfirmation(jobOrd);
   }
   public void doSet(BString parameter, Context cx)
   {
      buildQuery();
      BGlobalStringCommandJob command = new BGlobalStringCommandJob(points,4,parameter);
      jobOrd = command.submit(cx);
      if (getDisplayConfirmation())
         makeConfirmation(jobOrd);
   }
//endregion Actions

@Override
public void buildQuery()
{
   StringBuffer sb = new StringBuffer();
   sb.append(getStartOrd().toString());
   sb.append("|bql:select * ");
   sb.append("from control:StringWritable");
   // A quote cannot appear in a slot name; use its escaped form so it cannot end the literal
   String name = getPointName().replace("'", "$27");
   // For example, with start ord station:|slot:/Drivers, exact matching and name Mode, this builds
   // station:|slot:/Drivers|bql:select * from control:StringWritable where name='Mode'.
   if (getFindExactName())
      sb.append(" where name='" + name+"'");
   else
      sb.append(" where name like '*"+name+"*'");
   BOrd qord = BOrd.make(sb.toString());
   // Resolution runs outside the try, so a failure there aborts the action. Errors while reading
   // rows are only printed with the slot path, and the points read before the error are kept.
   BITable table = (BITable)qord.resolve().get();
   Array array = new Array(BControlPoint.class);
   try (TableCursor tc = table.cursor())
   {
      while (tc.next())
      {
         array.add((BControlPoint)tc.get());
      }
   }
   catch (Exception e)
   {
      System.out.println(getSlotPath());
      System.out.println(e);
   }
   array.trim();
   points = new BControlPoint[array.size()];
   points = (BControlPoint[])array.array();
}
   private void makeConfirmation(BOrd jobOrd)
   {
      BGlobalJobNotification notify = new BGlobalJobNotification(jobOrd);
      notify.raise(false);
   }
   private static final BIcon icon = BIcon.std("control/stringPoint.png");
   public BIcon getIcon() { return icon; }

   StringBuffer message;
   /**
    * Replaced by every action, so it names only the most recently submitted job.
    */
   private BOrd jobOrd;
}
