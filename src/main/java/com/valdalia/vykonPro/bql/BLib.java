/*
 * Static BQL helper functions that turn schedules, control points, status values and tags into
 * display text or flags. The schedule functions go from the given schedule up to its root weekly
 * schedule for facets. They then print each time slot as its effective value, its start and its
 * finish. The tag functions scan every tag of a Taggable object and either join the tags into text
 * or stop at the first one whose id text matches.
 */
package com.valdalia.vykonPro.bql;

import java.util.Collection;
import java.util.Iterator;

import javax.baja.control.BControlPoint;
import javax.baja.data.BIDataValue;
import javax.baja.schedule.BDailySchedule;
import javax.baja.schedule.BDaySchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.schedule.BWeekSchedule;
import javax.baja.schedule.BWeekdaySchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Tag;
import javax.baja.tag.Taggable;
import javax.baja.tag.Tags;

public class BLib extends BObject {

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLib.class);

////////////////////////////////////////////////////////////////
// Aggregator Arrays
////////////////////////////////////////////////////////////////

  public static final Type[] cycles = new Type[]{ BCycles.TYPE };
  /**
   * Like cycles above, each array holds a single aggregator type from this package under the
   * field's name.
   */
  public static final Type[] reltimeSum = new Type[]{ BRelTimeSum.TYPE };
  public static final Type[] reltimeSumD = new Type[]{ BRelTimeSumDays.TYPE };
  public static final Type[] relTimeSumH = new Type[]{ BRelTimeSumHours.TYPE };
  public static final Type[] runtime = new Type[]{ BRuntime.TYPE };

  public static BString tsEvent(BObject obj, BTimeSchedule sched)
  {
    // The root must be a BWeeklySchedule, or the cast throws ClassCastException. Its facets are
    // used to format the effective value.
    BWeeklySchedule top = (BWeeklySchedule)sched.getRootSchedule();
    BFacets facets = top.getFacets();
    StringBuffer sb = new StringBuffer();
    // Gives one entry of the form "value from start to finish".
    sb.append(sched.getEffectiveValue().getValueValue().toString(facets)+" from ");
    sb.append(sched.getStart()+" to "+sched.getFinish());
    return BString.make(sb.toString().trim());
  }

  public static BString dsEvent(BObject obj, BDailySchedule sched)
  {
    BWeeklySchedule top = (BWeeklySchedule)sched.getRootSchedule();
    BFacets facets = top.getFacets();
    StringBuffer sb = new StringBuffer();
    // Slots are read in time order and joined with " | ". A day with no slots gives an empty
    // string.
    BTimeSchedule[] times = sched.getDay().getTimesInOrder();
    for (int i = 0; i < times.length; i++)
    {
      if (i != 0)
        sb.append(" | ");
      sb.append(times[i].getEffectiveValue().getValueValue().toString(facets)+" from ");
      sb.append(times[i].getStart()+" to "+times[i].getFinish());
    }
    return BString.make(sb.toString().trim());
  }

  public static BString dEvent(BObject obj, BDaySchedule sched)
  {
    BWeeklySchedule top = (BWeeklySchedule)sched.getRootSchedule();
    BFacets facets = top.getFacets();
    StringBuffer sb = new StringBuffer();
    // Uses the same format as dsEvent, but reads the day schedule directly instead of through a
    // daily schedule.
    BTimeSchedule[] times = sched.getTimesInOrder();
    for (int i = 0; i < times.length; i++)
    {
      if (i != 0)
        sb.append(" | ");
      sb.append(times[i].getEffectiveValue().getValueValue().toString(facets)+" from ");
      sb.append(times[i].getStart()+" to "+times[i].getFinish());
    }
    return BString.make(sb.toString().trim());
  }

  public static BString wsEvent(BObject obj, BWeekSchedule sched)
  {
    BWeeklySchedule top = (BWeeklySchedule)sched.getRootSchedule();
    BFacets facets = top.getFacets();
    StringBuffer sb = new StringBuffer();
    BDailySchedule[] days = sched.schedulesInOrder(null);
    for (int i = 0; i < days.length; i++)
    {
      if (i != 0)
        sb.append(" | ");
      // Each day starts with its display name and a space, and its slots are joined with " , ".
      // trim removes the trailing space left when the last day has no slots.
      sb.append(days[i].getDisplayName(null)+" ");
      BTimeSchedule[] times = days[i].getDay().getTimesInOrder();
      for (int k = 0; k < times.length; k++)
      {
        if (k != 0)
          sb.append(" , ");
        sb.append(times[k].getEffectiveValue().getValueValue().toString(facets)+" from ");
        sb.append(times[k].getStart()+" to "+times[k].getFinish());
      }
    }
    return BString.make(sb.toString().trim());
  }

  public static BBoolean isToday(BObject obj, BWeekdaySchedule sched)
  {
    BAbsTime current = Clock.time();
    // True when the ordinal of the current weekday from Clock.time() is in the schedule's weekday
    // set.
    boolean result = sched.getSet().contains(current.getWeekday().getOrdinal());
    return BBoolean.make(result);
  }

  public static BString showFacets(BObject obj, BControlPoint point)
  {
    String r;
    // Without facets the raw value text is returned. With facets the value is formatted by them.
    if (point.getFacets() == null || point.getFacets() == BFacets.NULL)
    {
      r = point.getOutStatusValue().getValueValue().toString();
    } else {
      BFacets f = point.getFacets();
      r = point.getOutStatusValue().getValueValue().toString(f);
    }
    return BString.make(r);
  }

  public static BString showFacets(BObject obj, BStatusValue val)
  {
    String r;
    // Works like the control point form, but takes the facets from the status value itself.
    if (val.getStatusValueFacets() == null || val.getStatusValueFacets() == BFacets.NULL)
    {
      r = val.getValueValue().toString();
    } else {
      BFacets f = val.getStatusValueFacets();
      r = val.getValueValue().toString(f);
    }
    return BString.make(r);
  }

  public static BString tags(BObject obj)
  {
    // Builds "id=value" pairs joined by commas. An object with no tags gives an empty string, and
    // a non-Taggable object gives a fixed message instead.
    String t = "";
    if (obj instanceof Taggable)
    {
      Tags tags = ((Taggable)obj).tags();
      Collection<Tag> collection = tags.getAll();
      Iterator<Tag> i = collection.iterator();
      boolean first = true;
      while (i.hasNext())
      {
        Tag tag = i.next();
        if (first)
        {
          first = false;
        } else {
          t += ",";
        }
        t += tag.getId()+"="+tag.getValue();
      }
    } else {
      t = "the object is not Taggable";
    }
    return BString.make(t);
  }

  public static BString tagsForNs(BObject obj, BString ns)
  {
    String t = "";
    if (obj instanceof Taggable)
    {
      Tags tags = ((Taggable)obj).tags();
      Collection<Tag> collection = tags.getAll();
      Iterator<Tag> i = collection.iterator();
      String nameSpace = ns.toString(null);
      boolean first = true;
      while (i.hasNext())
      {
        Tag tag = i.next();
        // Keeps only the tags whose id dictionary exactly equals ns.
        String dictionary = tag.getId().getDictionary();
        // A null or empty namespace matches no tag, so the result is then an empty string rather
        // than every tag.
        if (nameSpace != null && nameSpace.length() > 0)
        {
          if (dictionary.equals(nameSpace))
          {
            if (first)
            {
              first = false;
            } else {
              t += ",";
            }
            t += tag.getId()+"="+tag.getValue();
          }
        }
      }
    } else {
      t = "the object is not Taggable";
    }
    return BString.make(t);
  }

  public static BBoolean hasTag(BObject obj, BString id) {
    if (obj instanceof Taggable) {
      Tags tags = ((Taggable) obj).tags();
      Collection<Tag> collection = tags.getAll();
      Iterator<Tag> i = collection.iterator();
      while (i.hasNext()) {
        Tag tag = i.next();
        // Compares the whole id text with id. The first match ends the scan.
        if (tag.getId().toString().equals(id.toString())) {
          return BBoolean.TRUE;
        }
      }
    }
    // Gives FALSE both for a non-Taggable object and for an object without a matching tag.
    return BBoolean.FALSE;
  }

  public static BIDataValue tagValue(BObject obj, BString id) {
    if (obj instanceof Taggable) {
      Tags tags = ((Taggable) obj).tags();
      Collection<Tag> collection = tags.getAll();
      Iterator<Tag> i = collection.iterator();
      while (i.hasNext()) {
        Tag tag = i.next();
        if (tag.getId().toString().equals(id.toString())) {
          return tag.getValue();
        }
      }
    }
    // Returned when the object is not Taggable or has no tag with that id.
    return BString.make("");
  }
}
