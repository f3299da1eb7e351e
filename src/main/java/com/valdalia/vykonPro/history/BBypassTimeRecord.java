package com.valdalia.vykonPro.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.history.BHistoryRecord;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One stored bypass interval: when it started, when it ended, and how long it lasted. The facets
 * show seconds on both times but not on the duration.
 */
@NiagaraType
@NiagaraProperty(
        name = "timestamp",
        type = "BAbsTime",
        defaultValue = "BAbsTime.NULL",
        flags = Flags.SUMMARY,
        facets = {
                @Facet("BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE)")
        }
)
@NiagaraProperty(
        name = "timestampEnd",
        type = "BAbsTime",
        defaultValue = "BAbsTime.NULL",
        flags = Flags.SUMMARY,
        facets = {
                @Facet("BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE)")
        }
)
@NiagaraProperty(
        name = "elapsedTime",
        type = "BRelTime",
        defaultValue = "BRelTime.make(0)",
        flags = Flags.SUMMARY,
        facets = {
                @Facet("BFacets.make(BFacets.SHOW_SECONDS, BBoolean.FALSE)")
        }
)
public class BBypassTimeRecord extends BHistoryRecord

{
/*+ ------------------------------------------------------------ BEGIN GENERATED CODE ------------------------------------------------------------ +*/
//region NiagaraProperties

  ////////////////////////////////////////////////////////////////
// Property "timestamp"
////////////////////////////////////////////////////////////////
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags summary */
/*+ @baja.property-facets BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE) @baja.property-end */
/*+ @baja.property-end */
public static final Property timestamp = newProperty(Flags.SUMMARY, BAbsTime.NULL, BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE));
  //@ Get the {@code timestamp} property.
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags summary */
/*+ @baja.property-facets BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE) @baja.property-end */
/*+ @baja.property-end */
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  //@ Set the {@code timestamp} property.
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags summary */
/*+ @baja.property-facets BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE) @baja.property-end */
/*+ @baja.property-end */
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "timestampEnd"
////////////////////////////////////////////////////////////////
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags summary */
/*+ @baja.property-facets BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE) @baja.property-end */
/*+ @baja.property-end */
public static final Property timestampEnd = newProperty(Flags.SUMMARY, BAbsTime.NULL, BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE));
  //@ Get the {@code timestampEnd} property.
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags summary */
/*+ @baja.property-facets BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE) @baja.property-end */
/*+ @baja.property-end */
  public BAbsTime getTimestampEnd() { return (BAbsTime)get(timestampEnd); }
  //@ Set the {@code timestampEnd} property.
/*+ @baja.property-default BAbsTime.NULL @baja.property-flags summary */
/*+ @baja.property-facets BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE) @baja.property-end */
/*+ @baja.property-end */
  public void setTimestampEnd(BAbsTime v) { set(timestampEnd, v, null); }

  ////////////////////////////////////////////////////////////////
// Property "elapsedTime"
////////////////////////////////////////////////////////////////
/*+ @baja.property-default BRelTime.make(0) @baja.property-flags summary */
/*+ @baja.property-facets BFacets.make(BFacets.SHOW_SECONDS, BBoolean.FALSE) @baja.property-end */
/*+ @baja.property-end */
public static final Property elapsedTime = newProperty(Flags.SUMMARY, BRelTime.make(0), BFacets.make(BFacets.SHOW_SECONDS, BBoolean.FALSE));
  //@ Get the {@code elapsedTime} property.
/*+ @baja.property-default BRelTime.make(0) @baja.property-flags summary */
/*+ @baja.property-facets BFacets.make(BFacets.SHOW_SECONDS, BBoolean.FALSE) @baja.property-end */
/*+ @baja.property-end */
  public BRelTime getElapsedTime() { return (BRelTime)get(elapsedTime); }
  //@ Set the {@code elapsedTime} property.
/*+ @baja.property-default BRelTime.make(0) @baja.property-flags summary */
/*+ @baja.property-facets BFacets.make(BFacets.SHOW_SECONDS, BBoolean.FALSE) @baja.property-end */
/*+ @baja.property-end */
  public void setElapsedTime(BRelTime v) { set(elapsedTime, v, null); }

  //endregion Properties

//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBypassTimeRecord.class);

//endregion Type

  public BBypassTimeRecord()
  {
    // The no-argument form gives the history database an empty record to fill through doRead.
    setTimestamp(BAbsTime.NULL);
    setTimestampEnd(BAbsTime.NULL);
    setElapsedTime(BRelTime.make(0));
  }

  // Values are stored as given; elapsed is not recomputed from the two times.
  public BBypassTimeRecord(BAbsTime timestamp, BAbsTime timestampEnd, BRelTime elapsed)
  {
    setTimestamp(timestamp);
    setTimestampEnd(timestampEnd);
    setElapsedTime(elapsed);
  }

  public Property getElapsedTimeProperty()
  {
    return elapsedTime;
  }

  public Property getTimestampProperty()
  {
    return timestamp;
  }

  public Property getTimestampEndProperty()
  {
    return timestampEnd;
  }

  // Fields are read in the same order doWrite emits them: timestamp, timestampEnd, elapsedTime.
  // Changing either order or adding a field makes existing stored records unreadable.
  protected void doRead(DataInput in)
          throws IOException
  {
    setTimestamp((BAbsTime)BAbsTime.DEFAULT.decode(in));
    setTimestampEnd((BAbsTime)BAbsTime.DEFAULT.decode(in));
    setElapsedTime((BRelTime)BRelTime.DEFAULT.decode(in));
  }

  protected void doWrite(DataOutput out)
          throws IOException
  {
    getTimestamp().encode(out);
    getTimestampEnd().encode(out);
    getElapsedTime().encode(out);
  }

  // Records are declared variable-size, so the database does not assume a fixed byte length per
  // record.
  public boolean isFixedSize()
  {
    return false;
  }

  // Produces the three values separated by single spaces, each formatted with the given context.
  public String toString(Context cx)
  {
    StringBuffer s = new StringBuffer(32);
    s.append(getTimestamp().toString(cx));
    s.append(" ");
    s.append(getTimestampEnd().toString(cx));
    s.append(" ");
    s.append(getElapsedTime().toString(cx));
    return s.toString();
  }
}
