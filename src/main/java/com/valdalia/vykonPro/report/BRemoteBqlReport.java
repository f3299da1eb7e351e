/*
 * Queries a list of Niagara stations, runs one BQL query on each remote station over a Fox
 * session, and merges the results into one CSV report. The station name is the first column of
 * each row. The label row is written once, from the first station whose query returns a table.
 * Failures found before that are queued in the failed map and written right after the labels,
 * while later failures are written in place. If no table ever comes back, the finally block writes
 * a two-column station,fault listing instead. failed and first are reset at the start of each
 * call.
 */
package com.valdalia.vykonPro.report;

import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.nd.BNiagaraStation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.fox.BFoxProxySession;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.TextUtil;
import javax.baja.report.BReport;
import javax.baja.report.BReportSource;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

public class BRemoteBqlReport
        extends BReportSource {

    /**
     * Formatted against this component and escaped by resolveReportName; by default it joins the
     * station name with this component's own name.
     */
    public static final Property reportName = newProperty(256,
            BFormat.make("%componentSpace.rootComponent.stationName%_%name%"), null);

    public BFormat getReportName() {
        return (BFormat) get(reportName);
    }

    public void setReportName(BFormat v) {
        set(reportName, v, null);
    }

    public static final Property reportHeader = newProperty(256,
            BFormat.make("Report from %componentSpace.rootComponent.stationName%\n%time()%"),
            BFacets.make("multiLine", BBoolean.TRUE));

    public BFormat getReportHeader() {
        return (BFormat) get(reportHeader);
    }

    public void setReportHeader(BFormat v) {
        set(reportHeader, v, null);
    }

    /**
     * Resolved without a base object; the cursor treats every row of its table as a station, so
     * the query must return station components.
     */
    public static final Property stationQuery = newProperty(256,
            BOrd.make("station:|slot:/Drivers/NiagaraNetwork|bql:select * from niagaraDriver:NiagaraStation"), null);

    public BOrd getStationQuery() {
        return (BOrd) get(stationQuery);
    }

    public void setStationQuery(BOrd v) {
        set(stationQuery, v, null);
    }

    /**
     * Resolved against a Fox session for each station, so the station: scheme here refers to the
     * remote station rather than the local one.
     */
    public static final Property remoteQuery = newProperty(256,
            BOrd.make("station:|slot:/|bql:select name as 'Point',valueWithFacets as 'Value' from control:ControlPoint"),
            null);

    public BOrd getRemoteQuery() {
        return (BOrd) get(remoteQuery);
    }

    public void setRemoteQuery(BOrd v) {
        set(remoteQuery, v, null);
    }

    public static final Property lastExecutionTime = newProperty(1, BAbsTime.NULL, null);

    public BAbsTime getLastExecutionTime() {
        return (BAbsTime) get(lastExecutionTime);
    }

    public void setLastExecutionTime(BAbsTime v) {
        set(lastExecutionTime, v, null);
    }

    public static final Property faultCause = newProperty(1, "", null);

    public String getFaultCause() {
        return getString(faultCause);
    }

    public void setFaultCause(String v) {
        setString(faultCause, v, null);
    }

    public static final Property status = newProperty(1, BStatus.ok, null);

    public BStatus getStatus() {
        return (BStatus) get(status);
    }

    public void setStatus(BStatus v) {
        set(status, v, null);
    }

    @Override
    public Type getType() {
        return TYPE;
    }


    public static final Type TYPE = Sys.loadType(BRemoteBqlReport.class);

    /**
     * Returns null when not running; otherwise it returns the buffered CSV, even when the run
     * failed partway.
     */
    public BReport handleGenerate() throws Exception {

        if (!isRunning()) {
            return null;
        }

        // failed and first are fields that outlive a call, so they are reset before any station is
        // visited.
        failed.clear();
        first = true;
        StringBuffer faultLog = new StringBuffer();
        setLastExecutionTime(Clock.time());
        try {
            byteStream = new ByteArrayOutputStream();
            out = new PrintStream(byteStream);

            // Each trimmed header line is formatted against this component, and slot-path escapes
            // are turned back into plain characters.
            String[] headers = TextUtil.splitAndTrim(getReportHeader().toString(), '\n');
            for (int i = 0; i < headers.length; i++) {
                BFormat headerFormat = BFormat.make(headers[i]);
                String line = SlotPath.unescape(SlotPath.escape(SlotPath.unescape(headerFormat.format(this))));
                out.println(line);
            }
            out.println("");

            BNiagaraStation station = null;

            BITable stationList = (BITable) getStationQuery().resolve().get();

            TableCursor<BNiagaraStation> cursor = stationList.cursor();

            while (cursor.next()) {
                station = cursor.get();

                // Down or disabled stations are not contacted. Before the label row exists, the
                // reason is queued in failed. Afterwards it is written as the station name
                // followed by bqlColCount + 1 commas, so the quoted reason lands in the fault
                // cause column. Example with two query columns: S1,,,"reason".
                if (station.getStatus().isDisabled() || station.getStatus().isDown()) {
                    if (first) {
                        failed.put(station.getStationName(), "station status is " + station.getStatus());
                    } else {
                        out.print(station.getStationName());
                        for (int j = 0; j <= bqlColCount; j++) {
                            out.print(",");
                        }
                        out.print('"');
                        out.print("station status is " + station.getStatus());
                        out.print('"');
                        out.print('\n');
                    }
                    continue;
                }
                BFoxClientConnection clientConnection = station.getClientConnection();
                // A separate proxy session is opened to the station's remote host, using the port,
                // Fox or Foxs choice and credentials of the driver's client connection.
                BFoxProxySession session = BFoxProxySession.make(station.getRemoteHost(), clientConnection.getPort(), clientConnection.getUseFoxs(), clientConnection.getCredentials());
                // The interest name is built from the current time in milliseconds, so each
                // engagement gets a fresh name.
                String interest = "int" + Clock.time().getMillis();
                if (session != null) {
                    try {
                        // Engaging and resolving can throw; the per-station catch records the
                        // failure and the finally closes the session either way.
                        session.engageNoRetry(interest);
                        result = (BITable) getRemoteQuery().resolve(session).get();

                        if (result != null) {
                            // The column arrays are rebuilt from each station's result, so their
                            // sizes follow the most recent station, and bqlColCount also sets the
                            // comma count of later failure rows.
                            bqlColCount = result.getColumns().size();
                            bqlCols = new Column[bqlColCount];
                            for (int j = 0; j < bqlColCount; j++) {
                                bqlCols[j] = result.getColumns().get(j);
                            }
                            colCx = new Context[bqlColCount];
                            bqlColNames = new String[bqlColCount];
                            bqlColLabels = new String[bqlColCount];
                            quote = new boolean[bqlColCount];
                            for (int j = 0; j < bqlColCount; j++) {
                                colCx[j] = new BasicContext(Sys.getStation().getSysInfo(), bqlCols[j].getFacets());
                                Type t = bqlCols[j].getType();
                                // Numbers, booleans, relative and absolute times are written bare;
                                // all other column types are quoted.
                                quote[j] = (!t.is(BNumber.TYPE) && !t.is(BBoolean.TYPE) && !t.is(BRelTime.TYPE) && !t.is(BAbsTime.TYPE));
                                bqlColNames[j] = bqlCols[j].getName();
                                bqlColLabels[j] = bqlCols[j].getDisplayName(null);
                            }

                            // Only the first station that returns a table writes the label row. It
                            // holds station, then the trimmed labels with commas turned into
                            // underscores and double quotes into single quotes, then fault cause.
                            if (first) {
                                first = false;
                                // output cols
                                out.print("station");
                                for (int j = 0; j < bqlColCount; j++) {
                                    String name = bqlColLabels[j].trim();
                                    name = name.replace(',', '_');
                                    name = name.replace('"', '\'');
                                    out.print(",");
                                    out.print(name);
                                }
                                out.print(",fault cause");
                                out.print("\n");
                                // output failures
                                if (failed.size() > 0) {
                                    Iterator i = failed.keySet().iterator();
                                    while (i.hasNext()) {
                                        Object key = i.next();
                                        Object val = failed.get(key);
                                        out.print(key.toString());
                                        for (int k = 0; k <= bqlColCount; k++) {
                                            out.print(",");
                                        }
                                        out.print('"');
                                        out.print(val.toString());
                                        out.print('"');
                                        out.print('\n');
                                    }
                                }
                            }
                        } else {
                            // A null table gets a row with an unquoted message under fault cause.
                            // It is the only per-station case that also adds to faultLog and so
                            // sets fault status.
                            out.print(station.getStationName());
                            for (int j = 0; j <= bqlColCount; j++) {
                                out.print(",");
                            }
                            out.print("bql query didn't return any results for this station");
                            out.print('\n');
                            faultLog.append("bql query didn't return any results\n");
                            // continue still runs the finally block below, so the session is
                            // closed.
                            continue;
                        }

                        rowCursor = result.cursor();
                        // Each data row is the station name followed by one comma-prefixed cell
                        // per query column; nothing is written for the fault cause column.
                        while (rowCursor.next()) {
                            out.print(station.getStationName());
                            for (int j = 0; j < bqlColCount; j++) {
                                BObject cell = (BObject) rowCursor.cell(bqlCols[j]);
                                Type type = cell.getType();
                                String text;
                                // Simple values other than absolute and relative times, numbers
                                // and statuses are written in their encoded string form.
                                // Everything else, including complex values, is formatted with the
                                // column context and units turned off.
                                if ((cell.isSimple()) && (type != BAbsTime.TYPE) && (!type.is(BNumber.TYPE)) && (!type.is(BStatus.TYPE)) && (!type.is(BRelTime.TYPE))) {
                                    text = ((BSimple) cell).encodeToString();
                                } else {
                                    text = cell.toString(new BasicContext(colCx[j], BFacets.make("showUnits", BBoolean.FALSE)));
                                }
                                out.print(',');
                                if (quote[j]) {
                                    out.print('"');
                                    // Quotes inside a quoted value are doubled, as CSV requires.
                                    out.print(TextUtil.replace(text, "\"", "\"\""));
                                    out.print('"');
                                } else {
                                    out.print(text);
                                }

                            }
                            out.print("\n");
                        }
                    } catch (Exception ex) {
                        System.out.println(getSlotPath());
                        ex.printStackTrace();
                        // As with down stations, the exception is queued until the label row
                        // exists; otherwise it is written in place as an unquoted fault cause
                        // cell.
                        if (first) {
                            failed.put(station.getStationName(), ex);
                        } else {
                            out.print(station.getStationName());
                            for (int j = 0; j <= bqlColCount; j++) {
                                out.print(",");
                            }
                            out.print(ex);
                            out.print('\n');
                        }
                    } finally {
                        // Runs on success, failure and continue alike, so every session opened
                        // above is closed.
                        session.close();
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println(getSlotPath());
            ex.printStackTrace();
            // Only errors outside the per-station handling reach faultLog from here, such as a
            // failing station query.
            faultLog.append(ex).append('\n');
        } finally {
            // If no station ever produced a table, the label row was never written. Queued
            // failures then go under a plain station,fault header, each with a single comma before
            // the quoted reason.
            if (first && (failed.size() > 0)) {
                // output cols
                out.print("station,fault");
                out.print('\n');
                // output failures
                Iterator i = failed.keySet().iterator();
                while (i.hasNext()) {
                    Object key = i.next();
                    Object val = failed.get(key);
                    out.print(key.toString());
                    out.print(",");
                    out.print('"');
                    out.print(val.toString());
                    out.print('"');
                    out.print('\n');
                }
            }
            // Closing flushes the print stream into byteStream before it is read below.
            out.close();
        }

        String faults = faultLog.toString() ;
        // Any faultLog text sets fault status; otherwise the cause is cleared and status returns
        // to ok.
        if (faults.length() > 0){
            setFaultCause(faults);
            setStatus(BStatus.fault);
        }else{
            setFaultCause("");
            setStatus(BStatus.ok);
        }

        String fileName = resolveReportName();
        // The report carries the resolved name, the same name with .csv, the CSV media type and
        // the buffered bytes.
        return new BReport(fileName, fileName + ".csv", "text/csv", byteStream.toByteArray());
    }

    private String resolveReportName() {
        BFormat pattern = getReportName();
        // Unescaping then escaping the formatted pattern yields a slot-path-escaped name, which is
        // then trimmed.
        String s = SlotPath.escape(SlotPath.unescape(pattern.format(this)));
        return s.trim();
    }

    /**
     * True until the label row has been written in the current run; decides whether a failure is
     * queued or written in place.
     */
    private boolean first = true;
    private BNiagaraStation[] stations = null;
    /**
     * Maps a station name to its failure reason, either a status message or an exception; a
     * repeated name replaces the earlier entry.
     */
    private HashMap failed = new HashMap();
    private ByteArrayOutputStream byteStream;
    private PrintStream out;
    private BITable result = null;
    private TableCursor rowCursor = null;
    /**
     * Per-column arrays indexed like the most recent result's columns; bqlColCount stays -1 until
     * some station returns a table.
     */
    Context[] colCx = null;
    boolean quote[] = null;
    int bqlColCount = -1;
    Column[] bqlCols = null;
    String[] bqlColNames = null;
    String[] bqlColLabels = null;
}
