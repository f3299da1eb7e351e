/*
 * Turns a history reference into the table a transform graph reads from. It builds a history ord
 * from the node's data source format, adds start, end and optional delta query parameters, and
 * checks operator read permission on each history query in that ord for the context's user. It
 * then resolves the ord against the base object and wraps the resulting table in a quantized or
 * non-quantized series table, chosen by the quantization interval. Input tables handed in from
 * upstream bypass all of this and are returned unchanged.
 */
package com.valdalia.vykonProTransform.source;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.seriestransform.interval.BSeriesInterval;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.quantize.BNonQuantizedTable;
import com.tridium.seriestransform.quantize.BQuantizationTable;
import com.tridium.seriestransform.source.BHistorySourceNode;

import java.util.LinkedList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistoryQuery;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.security.BPermissions;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

public class BHistorySourceNodeDelta extends BHistorySourceNode {

    /**
     * Defaults to false; when true, getHistoryOrdParams adds delta=true to the history ord's query
     * parameters.
     */
    public static final Property deltaValues = newProperty(0, false, null);

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BHistorySourceNodeDelta.class);

    public boolean getDeltaValues() { return getBoolean(deltaValues); }

    public void setDeltaValues(boolean val) { setBoolean(deltaValues, val, null); }

    protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] inputTables, GraphNodeParams params,
                                                BOrd base, Context cx) throws TransformException {

        // Any upstream input wins: the node only queries a history when it has no input tables.
        if (inputTables.length > 0)
            return inputTables;

        // Build the ord from the data source and date range
        BSeriesTransformTable newTable;
        BOrd schemaOrd = BOrd.NULL;

        // Values in params, keyed by property name, override the node's own dataSource and
        // dateRange settings for this resolve.
        BFormat relativeSource = (BFormat) params.get(dataSource.getName(), getDataSource());
        BDynamicTimeRange timeRange = (BDynamicTimeRange) params.get(dateRange.getName(), getDateRange());
        boolean useDelta = getDeltaValues();
        // For example, a set range with delta on yields "?start=<start>;end=<end>;delta=true", and
        // delta alone yields "?delta=true".
        String historyOrdParams = getHistoryOrdParams(timeRange, useDelta);
        String format = relativeSource.getFormat();

        // A null or empty format leaves schemaOrd at BOrd.NULL, its initial value.
        if (null != format && format.length() > 0) {

            // Resolve the format to build the ord string
            BObject object = base.get();
            String ord = relativeSource.format(object);

            // A RuntimeException from BOrd.make also leaves schemaOrd at BOrd.NULL.
            try {
                schemaOrd = BOrd.make(ord + historyOrdParams);
            } catch (RuntimeException e) {

            }
        }

        // Look up the table to be returned.
        List tableList = new LinkedList();
        if (schemaOrd != BOrd.DEFAULT) {

            // Verify the permissions for the user (Context)
            OrdQuery[] queries = schemaOrd.parse();
            // Only HistoryQuery segments of the parsed ord are permission-checked; other query
            // kinds pass through.
            for (int i = 0; i < queries.length; i++) {
                OrdQuery query = queries[i];
                if (query instanceof HistoryQuery) {
                    HistoryQuery historyQuery = (HistoryQuery) query;
                    BHistoryId historyId = historyQuery.getHistoryId();
                    BHistoryService hService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
                    BHistoryDatabase hDatabase = hService.getDatabase();
                    BIHistory history = null;
                    // The connection is closed by try-with-resources; if fetching fails, the slot
                    // path and stack trace are printed and history stays null.
                    try (HistoryDatabaseConnection conn = hDatabase.getDbConnection(null)) {
                        history = conn.getHistory(historyId);
                    } catch (Exception ex) {
                        System.out.println(getSlotPath());
                        ex.printStackTrace();
                    }

                    // Make sure we have a context (USER)
                    if (null != cx && null != cx.getUser()) {
                        // The read check runs only when the context carries a user; a null context
                        // or a context without a user skips it.
                        BPermissions permissions = cx.getUser().getPermissionsFor(history);

                        if (!permissions.hasOperatorRead()) {
                            // The stored key is resolved here with the history query text as its
                            // single format argument.
                            String msg = lex.getText(INVALID_PERMISSIONS_KEY, new Object[]{historyQuery.toString()});
                            throw new SourceException(msg);
                        }
                    }
                }
            }

            // Resolve onto the componentSpace
            BObject temp = schemaOrd.get(base.get());

            // Make sure we got a table
            if (temp instanceof BITable) {
                BITable dataTable = (BITable) temp;

                // Create the series table
                setStatus(BStatus.ok);
                BSeriesInterval interval = getQuantInterval();
                // An interval of none keeps the raw rows unquantized; any other interval quantizes
                // the rows to that interval.
                if (interval.getDesc() == BSeriesIntervalEnum.none)
                    newTable = new BNonQuantizedTable(getName(), getSchema(),
                            dataTable);
                else
                    newTable = new BQuantizationTable(getName(), getSchema(), interval,
                            dataTable);
                tableList.add(newTable);

                // The list never holds more than one table, so the returned array has length one.
                return (BSeriesTransformTable[]) tableList.toArray(new BSeriesTransformTable[0]);
            }
        }

        // If we got here, we have a problem
        throw new SourceException(INVALID_DATA_SRC);
    }

    /**
     * Builds the history ord parameters for the date range and the delta option
     *
     * @param useDelta True for adding the delta history ord
     */
    private String getHistoryOrdParams(BDynamicTimeRange dateRange, boolean useDelta) {
        // The result is empty when the range is DEFAULT and delta is off; "?" opens the first
        // parameter and ";" joins later ones.
        StringBuffer histOrdStr = new StringBuffer();

        // Check for valid dateRange
        if (dateRange != BDynamicTimeRange.DEFAULT) {

            // add the parameters to the ord string
            BAbsTime now = BAbsTime.now();
            // Start and end are both computed from the same now, so a relative range such as the
            // last hour resolves against a single instant.
            BAbsTime start = dateRange.getStartTime(now);
            BAbsTime end = dateRange.getEndTime(now);
            histOrdStr.append("?start=" + start.encodeToString() + ";");
            histOrdStr.append("end=" + end.encodeToString());
        }

        // Check for useDelta
        if (useDelta) {

            // Are we in a range or not
            if (histOrdStr.length() > 0)
                histOrdStr.append(";delta=true");
            else
                histOrdStr.append("?delta=true");
        }
        return histOrdStr.toString();
    }

    /**
     * The lexicon comes from the parent BHistorySourceNode class, so fault texts are looked up in
     * that class's module lexicon.
     */
    private static final Lexicon lex = Lexicon.make(BHistorySourceNode.class);
    private static final String INVALID_DATA_SRC = lex.getText("fault.msg.invalidHistorySource");
    /**
     * Only the key is kept, because this message needs an argument filled in when the exception is
     * thrown.
     */
    private static final String INVALID_PERMISSIONS_KEY = "fault.msg.invalidPermissions";

}
