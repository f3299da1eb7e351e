/*
 * Runs a BQL query against the station's alarm database and returns the rows as a UTF-8 CSV
 * report. handleGenerate first writes a byte order mark and the formatted header lines. It then
 * rewrites the query so a uuid column is available, and writes a label row. After that it writes
 * one row per alarm, fetching the full alarm record by uuid whenever a cell's text still holds a %
 * pattern. The output buffer, cursor and column arrays are instance fields that each call
 * overwrites. Each run's outcome lands in lastExecutionTime, faultCause and status.
 */
package com.valdalia.vykonPro.report;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.baja.alarm.AlarmDbConnection;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.TextUtil;
import javax.baja.report.BReport;
import javax.baja.report.BReportSource;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BFormat;
import javax.baja.util.BUuid;

public class BAlarmQueryToCsv
        extends BReportSource {

    /**
     * Pattern for the report and file name; resolveReportName formats it against this component,
     * so by default it joins the station name with the parent's name.
     */
    public static final Property reportName = newProperty(256,
            BFormat.make("%componentSpace.rootComponent.stationName%_%parent.name%"), null);

    public BFormat getReportName() {
        return (BFormat) get(reportName);
    }

    public void setReportName(BFormat v) {
        set(reportName, v, null);
    }

    /**
     * Each line of this multi-line pattern is formatted separately and written above the data,
     * followed by one blank line.
     */
    public static final Property reportHeader = newProperty(256,
            BFormat.make("Alarm report from %componentSpace.rootComponent.stationName%\n%time()%"),
            BFacets.make("multiLine", BBoolean.TRUE));

    public BFormat getReportHeader() {
        return (BFormat) get(reportHeader);
    }

    public void setReportHeader(BFormat v) {
        set(reportHeader, v, null);
    }

    /**
     * BQL text appended to alarm:/|bql: at run time; line breaks become spaces before use, so the
     * query may span several lines.
     */
    public static final Property alarmQuery = newProperty(256,
            "select timestamp,alarmData.msgText where timestamp in bqltime.weektodate",
            BFacets.make("multiLine", BBoolean.TRUE, "fieldWidth", BInteger.make(120)));

    public String getAlarmQuery() {
        return getString(alarmQuery);
    }

    public void setAlarmQuery(String v) {
        setString(alarmQuery, v, null);
    }

    public static final Property lastExecutionTime = newProperty(1, BAbsTime.NULL, null);

    public BAbsTime getLastExecutionTime() {
        return (BAbsTime) get(lastExecutionTime);
    }

    public void setLastExecutionTime(BAbsTime v) {
        set(lastExecutionTime, v, null);
    }

    public static final Property faultCause = newProperty(1, "",
            BFacets.make("multiLine", BBoolean.TRUE, "fieldWidth", BInteger.make(120)));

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

    public static final Type TYPE = Sys.loadType(BAlarmQueryToCsv.class);

    /**
     * Returns null when the component is not running; otherwise it returns a report even after a
     * failure, holding whatever was written before the error.
     */
    public BReport handleGenerate() throws Exception {

        if (!isRunning()) {
            return null;
        }

        StringBuffer faultLog = new StringBuffer();
        setLastExecutionTime(Clock.time());

        BAlarmService alarmService = (BAlarmService) Sys.getService(BAlarmService.TYPE);
        byteStream = new ByteArrayOutputStream();
        out = new PrintStream(byteStream);
        rowCursor = null;
        // The connection serves the per-row record lookups and is closed by try-with-resources
        // before the catch and finally blocks run.
        try (AlarmDbConnection conn = alarmService.getAlarmDb().getDbConnection(null)) {

            // write UTF-8 byte order mark
            out.write(0xef);
            out.write(0xbb);
            out.write(0xbf);
            // The newline after the byte order mark leaves the first line otherwise empty, so the
            // header lines start on the second line.
            out.print('\n');

            // write report header
            String[] headers = TextUtil.splitAndTrim(getReportHeader().toString(), '\n');
            for (int i = 0; i < headers.length; i++) {
                BFormat headerFormat = BFormat.make(headers[i]);
                // Unescaping, escaping and unescaping again turns slot-path escape sequences
                // produced by the format into plain characters.
                String line = SlotPath.unescape(SlotPath.escape(SlotPath.unescape(headerFormat.format(this))));
                out.println(line);
            }
            out.println("");

            String select = getAlarmQuery();

            // replace line breaks with spaces
            select = select.replace('\n', ' ');
            // Only this lower-case copy is tested, so SELECT and select both match, while the
            // query sent keeps its original casing.
            String selectTest = select.toLowerCase();
            stripUuid = false;
            // the uuid column is needed to look up alarm records; it is added and later
            // left out of the output when the query doesn't select it itself
            if (!selectTest.startsWith("select *")) {
                if (selectTest.toLowerCase().startsWith("select")) {
                    // Any occurrence of uuid in the text, even in a where clause, counts as
                    // selecting it. Example: select timestamp,alarmData.msgText where ... becomes
                    // select uuid, timestamp,alarmData.msgText where ..., since the six characters
                    // of select are cut off and the rest is kept.
                    if (!(selectTest.toLowerCase().indexOf("uuid") > -1)) {
                        select = "select uuid," + select.substring(selectTest.indexOf("select") + 6);
                        stripUuid = true;
                    }
                } else {
                    // The fault is only logged here; the unchanged text is still resolved below.
                    faultLog.append("enter a properly formatted select statement");
                }
            }
            StringBuffer query = new StringBuffer();
            query.append("alarm:/|bql:");
            query.append(select.toString());
            BOrd aqOrd = BOrd.make(query.toString());
            result = (BITable) aqOrd.resolve(this).get();

            bqlColCount = result.getColumns().size();
            bqlCols = new Column[bqlColCount];
            for (int j = 0; j < bqlColCount; j++) {
                bqlCols[j] = result.getColumns().get(j);
            }
            colCx = new Context[bqlColCount];
            bqlColNames = new String[bqlColCount];
            bqlColLabels = new String[bqlColCount];
            quote = new boolean[bqlColCount];
            firstCol = true;
            for (int j = 0; j < bqlColCount; j++) {
                // Each column's facets are wrapped in a context so that cells are later formatted
                // with that column's facets.
                colCx[j] = new BasicContext(Sys.getStation().getSysInfo(), bqlCols[j].getFacets());
                Type t = bqlCols[j].getType();
                // Numbers, booleans, relative and absolute times are written bare; every other
                // type is wrapped in double quotes with inner quotes doubled.
                quote[j] = (!t.is(BNumber.TYPE) && !t.is(BBoolean.TYPE) && !t.is(BRelTime.TYPE) && !t.is(BAbsTime.TYPE));
                bqlColNames[j] = bqlCols[j].getName();
                String dname = bqlCols[j].getDisplayName(null);
                bqlColLabels[j] = dname;
                // The column whose display name is uuid, in any case, is the lookup key for alarm
                // records; its index stays in uuidCol for the row loop.
                if (dname.equalsIgnoreCase("uuid")) {
                    uuidCol = j;
                }

                // Labels are made CSV-safe by turning commas into underscores and double quotes
                // into single quotes, so the header row needs no quoting. A uuid column added by
                // this method is left out of the header, matching the data rows.
                if (!stripUuid || (!dname.equalsIgnoreCase("uuid"))) {
                    dname = dname.replace(',', '_');
                    dname = dname.replace('"', '\'');
                    if (firstCol) {
                        firstCol = false;
                    } else {
                        out.print(",");
                    }
                    out.print(dname);
                }
            }
            out.print('\n');

            rowCursor = result.cursor();
            // The do-while lets the first next() choose between writing data rows and writing the
            // no-results message.
            if (rowCursor.next()) {
                do {
                    boolean firstDataCol = true;
                    for (int j = 0; j < bqlColCount; j++) {
                        if (!stripUuid || (j != uuidCol)) {
                            BObject cell = (BObject) rowCursor.cell(bqlCols[j]);
                            String text;
                            if (cell instanceof BAbsTime) {
                                // Timestamps are written in the station's local time zone rather
                                // than through the column context.
                                text = ((BAbsTime) cell).toString(BFacets.make("TimeZone", BTimeZone.getLocal()));
                            } else {
                                // showUnits is turned off so numeric cells carry no unit suffix in
                                // the CSV.
                                text = cell.toString(new BasicContext(colCx[j], BFacets.make("showUnits", BBoolean.FALSE)));
                                // A % in the text marks an unformatted pattern such as a message
                                // text. It is formatted against the full alarm record found by
                                // this row's uuid, and line breaks are flattened so the row stays
                                // on one CSV line.
                                if (text.indexOf("%") > -1) {
                                    // we need to do an alarm record lookup to get the content
                                    BUuid alarmId = (BUuid) BUuid.DEFAULT.decodeFromString(rowCursor.cell(bqlCols[uuidCol]).toString());
                                    BAlarmRecord rec = conn.getRecord(alarmId);
                                    text = BFormat.make(SlotPath.unescape(cell.toString())).format(rec).replace('\n',' ');
                                }
                            }
                            if (firstDataCol) {
                                firstDataCol = false;
                            } else {
                                out.print(',');
                            }
                            if (quote[j]) {
                                out.print('"');
                                // CSV quoting doubles inner quotes: say "hi" is written as "say
                                // ""hi""".
                                out.print(TextUtil.replace(text, "\"", "\"\""));
                                out.print('"');
                            } else {
                                out.print(text);
                            }
                        }
                    }
                    out.print("\n");
                } while (rowCursor.next());
            } else {
                // The message goes into the CSV as well as the fault log, so the report shows why
                // it is empty, and the run ends with fault status.
                out.println("select statement did not return any results");
                faultLog.append("select statement did not return any results");
            }
        } catch (Exception ex) {
            // Failures go to standard output and are recorded as a fault; the partly written
            // buffer is still returned as the report.
            System.out.println(getSlotPath() + " , failed to generate report");
            ex.printStackTrace();
            faultLog.append("failed to generate report");
        } finally {
            // Closing the print stream flushes it into byteStream, which is read after the try
            // block.
            out.close();
            if (rowCursor != null) {
                rowCursor.close();
            }
        }

        String faults = faultLog.toString() ;
        // Any text in faultLog sets fault status; a clean run clears an earlier fault cause and
        // restores ok.
        if (faults.length() > 0){
            setFaultCause(faults);
            setStatus(BStatus.fault);
        }else{
            setFaultCause("");
            setStatus(BStatus.ok);
        }

        String fileName = resolveReportName();
        // The display name has no extension, the file name adds .csv, and the bytes are the whole
        // buffer including the byte order mark.
        return new BReport(fileName, fileName + ".csv", "text/csv", byteStream.toByteArray());
    }

    private String resolveReportName() {
        BFormat pattern = getReportName();
        // Unescaping then escaping the formatted name yields a slot-path-escaped string, which is
        // then trimmed of surrounding whitespace.
        String s = SlotPath.escape(SlotPath.unescape(pattern.format(this)));
        return s.trim();
    }

    /**
     * True during a run when handleGenerate itself added the uuid column, telling the header and
     * row loops to skip it.
     */
    private boolean stripUuid = false;

    private ByteArrayOutputStream byteStream;
    private PrintStream out;
    private boolean firstCol = true;
    private BITable result = null;
    private TableCursor rowCursor = null;
    /**
     * Per-column arrays sized to bqlColCount and indexed in the result's column order; they are
     * rebuilt on each run.
     */
    Context[] colCx = null;
    boolean quote[] = null;
    int bqlColCount = -1;
    int uuidCol = -1;
    Column[] bqlCols = null;
    String[] bqlColNames = null;
    String[] bqlColLabels = null;
}
