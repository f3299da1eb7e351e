/*
 * Builds a CSV attendance report for the station over a configurable dynamic time range.
 * handleGenerate resolves the range against the current clock and writes headers to an in-memory
 * PrintStream. It then queries one of two sources: the station's AttendanceRecord history through
 * BQL when the access control service's attendance consolidator is unoperational, otherwise an
 * Orion SQL query against the database named by dbOrd. Both query methods write to the shared
 * byteStream and out fields, so handleGenerate must create them first. Each pairs a Clock In
 * followed by the same owner's Clock Out into one row with hours worked; an unmatched record gets
 * "-" placeholders, and failures set status and faultCause.
 */
package com.valdalia.vykonProEntsec.report;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.bql.util.BDynamicTimeRangeType;
import com.tridium.orion.BOrionDatabase;
import com.tridium.orion.BOrionService;
import com.tridium.orion.OrionSession;
import com.tridiumx.entsec.access.BAccessControlService;
import com.tridiumx.entsec.access.history.BAttendanceOrionRec;
import com.tridiumx.entsec.securityUtil.orion.BSecurityHistoryConsolidator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.baja.collection.BIRandomAccessTable;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.Row;
import javax.baja.collection.Tables;
import javax.baja.naming.BOrd;
import javax.baja.rdb.BRdbms;
import javax.baja.report.BReport;
import javax.baja.report.BReportSource;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BAttendanceReport generates a report of clock in/out times for all owners in the specified
 * time range.
 *
 */
public class BAttendanceReport extends BReportSource
{
  
  /**
   * Resolved only on the Orion path; an unresolvable ORD there ends in a caught exception and a
   * fault status.
   */
  public BOrd getDbOrd() { return (BOrd)get(dbOrd); }
  public void setDbOrd(BOrd v) { set(dbOrd, v, null); }
  //ORD to the Entsec history database
  public static final Property dbOrd = newProperty(256, BOrd.NULL, null);
    
  public BDynamicTimeRange getTimeRange() { return (BDynamicTimeRange)get(timeRange); }
  public void setTimeRange(BDynamicTimeRange v) { set(timeRange, v, null); }
  /**
   * Defaults to last week; start and end are recomputed from the clock on every generation.
   */
  public static final Property timeRange = newProperty(0, BDynamicTimeRange.make(BDynamicTimeRangeType.lastWeek), null);
  
  /**
   * Cleared at the start of each generation and set to the exception's text when a query fails.
   */
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }
  public static final Property faultCause = newProperty(1, "", null);
  
  /** Slot for the <code>status</code> property. */
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  /**
   * Reset to ok before each query and set to fault on a caught exception.
   */
  public static final Property status = newProperty(1, BStatus.ok, null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAttendanceReport.class);

  /* ------------------------------------------------------------
   *  Generation
   *  ------------------------------------------------------------ */

  public BReport handleGenerate()
    throws Exception
  {
    //Get report items
    BAbsTime currentTime = Clock.time();
    // Start and end come from the same currentTime, so both bounds refer to one instant.
    BAbsTime reportStart = getTimeRange().getStartTime(currentTime);
    BAbsTime reportStop = getTimeRange().getEndTime(currentTime);
    String n = Sys.getStation().getStationName().toString();

    //Setup PrintStream and report headers
    byteStream = new ByteArrayOutputStream();
    // A fresh buffer per generation, so rows from an earlier report are never carried over.
    out = new PrintStream(byteStream);
    out.println("Attendance Report For " + n + " Station");
    out.println("Report Date: " + reportStart.toDateString(null) + " - " + reportStop.toDateString(null));
    out.println("");
    // Each following row holds the owner, the clock-in time, the clock-out time and hours worked,
    // with "-" for any missing value.
    out.println("Last Name, First Name,Clock In, Clock Out, Hours Worked");
    
    //get the attendance history for the station - may be Niagara or Orion
    BAccessControlService acs = (BAccessControlService)Sys.getService(BAccessControlService.TYPE);

    // Reset before querying so a fault from an earlier run does not persist.
    setStatus(BStatus.ok);
    setFaultCause("");
    BSecurityHistoryConsolidator consolidator = acs.getAttendanceHistory();
    if(consolidator.isUnoperational()) niagaraAttendanceQuery(reportStart,reportStop);
    else orionAttendanceQuery(reportStart,reportStop);
      
    // Returned even after a failed query; the body then holds the headers plus any rows printed
    // before the exception.
    return new BReport("AttendanceReport", "attendanceReport.csv", "text/csv", byteStream.toByteArray());
  } //generate  

  private void orionAttendanceQuery(BAbsTime start, BAbsTime stop)
    throws Exception
    {
      //Run Orion
      try
      {
        //Create a Orion Session and run the query
        BOrionService os = (BOrionService)Sys.getService(BOrionService.TYPE);

        // Kept in a field along with odb; only this path sets them.
        rdbms = (BRdbms)getDbOrd().resolve(this).get();

        odb = os.getOrionDatabase(rdbms);
        OrionSession osession = odb.createSession(null);
        StringBuffer sb = new StringBuffer();
        // The two ? markers bind in order to start and stop, giving inclusive bounds; ordering by
        // owner then timestamp keeps each owner's records adjacent and in time order, which the
        // pairing loop depends on.
        sb.append("SELECT * FROM entsec_AttendanceOrionRec WHERE (((entsec_AttendanceOrionRec.activityTimestamp >=?)");
        sb.append(" AND (entsec_AttendanceOrionRec.activityTimestamp <=?))");
        sb.append("AND (entsec_AttendanceOrionRec.hidden = 'false')) ");
        sb.append("ORDER BY entsec_AttendanceOrionRec.owner,entsec_AttendanceOrionRec.activityTimestamp ASC");
        BSimple[] params = new BSimple[] {start, stop};

        //Write query data to output stream
        BAttendanceOrionRec[] recs = (BAttendanceOrionRec[])osession.select(BAttendanceOrionRec.ORION_TYPE,
                                                                            sb.toString(),
                                                                            params).toArray();
        // Closed after the rows are copied into the array; if select throws, this line is not
        // reached.
        osession.close();               
        
        // Set when record i+1 has already been printed as the Clock Out of a pair.
        boolean skipNextRow = false;                   
        for(int i = 0; i< recs.length ; i++)
        {
          // Example: A In 08:00, A Out 16:30, A Out 17:00, B In 09:00 gives a paired A row, then A
          // with only a clock-out of 17:00, then B with only a clock-in of 09:00.
          if(skipNextRow) skipNextRow = false;  
          else if(i == recs.length-1)
          {
            // The last record has no successor to pair with, so it is printed alone; any activity
            // other than "Clock In" lands in the clock-out column.
            if(recs[i].getActivity().toString().equals("Clock In"))
              out.println(recs[i].getOwner() + ","
                      + recs[i].getActivityTimestamp() + ",-,-");
            else
              out.println(recs[i].getOwner() + ",-," +
                      recs[i].getActivityTimestamp() + ",-");
          }
          else
          {
            // A record followed by another owner's record is the last of its owner and cannot
            // pair.
            if(recs[i].getOwner().equals(recs[i + 1].getOwner()))
            {
              if(recs[i].getActivity().toString().equals("Clock In"))
              {
                if(recs[i + 1].getActivity().toString().equals("Clock Out"))
                {
                  skipNextRow = true;
                  // Example: in at 08:00 and out at 16:30 gives 30,600,000 ms, printed as a
                  // BRelTime of 8.5 hours.
                  BRelTime hoursWorked = BRelTime.make(recs[i + 1].getActivityTimestamp().getMillis() -
                                                  recs[i].getActivityTimestamp().getMillis());

                  out.println(recs[i].getOwner() + "," + recs[i].getActivityTimestamp() + "," +
                              recs[i+1].getActivityTimestamp() + "," + hoursWorked);                     
                }
                else
                {
                  skipNextRow = false;
                  out.println(recs[i].getOwner() +  "," + recs[i].getActivityTimestamp() + ",-,-");
                }   
              }
              else
              {
                skipNextRow = false;
                out.println(recs[i].getOwner() + ",-," + recs[i].getActivityTimestamp() + ",-");
              }
            }
            else
            {
              skipNextRow = false;
              //last record of this owner has no pair
              if(recs[i].getActivity().toString().equals("Clock In"))
                out.println(recs[i].getOwner() + "," + recs[i].getActivityTimestamp() + ",-,-");
              else
                out.println(recs[i].getOwner() + ",-," + recs[i].getActivityTimestamp() + ",-");
            }
          }
         }//for end
        // Closing flushes the PrintStream into byteStream before handleGenerate reads the bytes;
        // on failure this is skipped.
        out.close();
      }
      catch (Exception e)
      {
        // The exception is not rethrown, so generation still returns a report.
        e.printStackTrace();
        setStatus(BStatus.fault);
        setFaultCause(String.valueOf(e));
      }
    }//Orion Attendance Query end
  
  private void niagaraAttendanceQuery(BAbsTime start, BAbsTime stop)
    throws Exception
  {
    // Run BQL
    try
    {
      //Create BQL query and run it
      StringBuffer sb = new StringBuffer();  //BQL Query Statement
      // The history ORD is built from the station name and piped into a BQL select.
      sb.append("history:/" + Sys.getStation().getStationName() + "/AttendanceRecord");
      sb.append("|bql:select * ");
      // Bounds compare timestamp millis inclusively, mirroring the Orion query.
      sb.append("WHERE (((activityTimestamp.millis >='" + start.getMillis() + "')"); 
      sb.append(" AND (activityTimestamp.millis <='" + stop.getMillis()+ "'))");
      sb.append("AND (hidden = 'false')) ");
      sb.append("ORDER BY owner,activityTimestamp ASC");

      boolean skipNextRow = false;
      BOrd qord = BOrd.make(sb.toString());
      BITable list = (BITable)qord.resolve().get();

      //Get all columns and rows in query
      ColumnList columns = list.getColumns();
      // Columns are picked by position, so they depend on the column order that select * returns
      // from the history.
      Column tstampCol = columns.get(1);
      Column activityCol = columns.get(2);
      Column ownerCol = columns.get(3);
      // Slurped into a random-access table so the loop can look ahead to row j+1.
      BIRandomAccessTable rat = Tables.slurp(list);

      //Iterate through all rows and write data to output stream
      for(int j = 0; j < rat.size(); j++)
      {
        Row row = rat.get(j);
        BAbsTime activityTimestamp = (BAbsTime)row.cell(tstampCol);
        String activity = row.cell(activityCol).toString();
        String owner = row.cell(ownerCol).toString();

        // A row consumed as the Clock Out of the previous pair is skipped without being examined.
        if(skipNextRow) skipNextRow = false;      
        else if(j == rat.size()-1) //lastRow
        {
          if(activity.equals("Clock In"))
            out.println(owner + "," + activityTimestamp + ",-,-");
          else
            out.println(owner + ",-," + activityTimestamp + ",-");
        }  
        else
        {
    
          // The next row is read only to decide pairing; it is printed on the next iteration
          // unless it was paired.
          Row nextRow = rat.get(j+1);  
          BAbsTime nextTimestamp = (BAbsTime)nextRow.cell(tstampCol);
          String nextActivity = nextRow.cell(activityCol).toString();
          String nextOwner = nextRow.cell(ownerCol).toString();

          //if the current row and the next row belong to the same owner,
          // then record the clock in/out pair for the hours worked report.
          if(owner.equals(nextOwner))
          {
            if(activity.equals("Clock In"))
            {
              if(nextActivity.equals("Clock Out"))
              {
                skipNextRow = true;
                // The difference of the two timestamps in millis becomes hours worked, as on the
                // Orion path.
                BRelTime hoursWorked = BRelTime.make(nextTimestamp.getMillis() - activityTimestamp.getMillis());
                out.println(owner + "," + activityTimestamp + "," + nextTimestamp + ","+ hoursWorked);
              }
              else //consecutive clock ins
              {
                skipNextRow = false;
                out.println(owner + "," + activityTimestamp + ",-,-");
              } 
            }
            else //consecutive clock outs
            {
              skipNextRow = false;
              out.println(owner + ",-," + activityTimestamp + ",-");
            }
          }
          else //next row contains data from a new owner
          {
            skipNextRow = false;
            if(activity.equals("Clock In"))
              out.println(owner + "," + activityTimestamp + ",-,-");
            else
              out.println(owner + ",-," + activityTimestamp + ",-");
          }
        }

      }//for end
      // Flushes and closes the shared stream; skipped if an exception occurs first.
      out.close();
    }
    catch (Exception e)
    {
      // Exception is reported through status and faultCause rather than propagated.
      e.printStackTrace();
      setStatus(BStatus.fault);
      setFaultCause(String.valueOf(e));
    }
  }//niagaraAttendance End

  private BRdbms rdbms = null;
  private BOrionDatabase odb = null;
  
  /**
   * Created in handleGenerate and written by whichever query method runs; its bytes become the
   * report body.
   */
  private ByteArrayOutputStream byteStream;
  private PrintStream out;
}
