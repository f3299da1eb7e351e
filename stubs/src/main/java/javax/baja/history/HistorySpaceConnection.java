// Stand-in for the Niagara host: a connection to the history space; closing it throws nothing.
package javax.baja.history;

import javax.baja.collection.BITable;
import javax.baja.sys.BAbsTime;

public interface HistorySpaceConnection extends AutoCloseable
{
  boolean exists(BHistoryId id);
  /** The records of the history timestamped from start to end, both included. */
  BITable<BHistoryRecord> timeQuery(BIHistory history, BAbsTime start, BAbsTime end);
  void close();
}
