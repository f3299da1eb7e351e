// Stand-in for the Niagara host: the history: part of an ord (/device/name, or name in this station, then ?params).
package javax.baja.history;

import javax.baja.naming.OrdQuery;
import javax.baja.sys.Sys;

public class HistoryQuery extends OrdQuery
{
  public HistoryQuery(String scheme, String body) { super(scheme, body); }

  public BHistoryId getHistoryId()
  {
    String b = getBody();
    int qm = b.indexOf('?');
    String[] names = (qm < 0 ? b : b.substring(0, qm)).replaceFirst("^/+", "").split("/");
    return names.length == 2 ? BHistoryId.make(names[0], names[1]) : BHistoryId.make(Sys.getStation().getStationName(), names[0]);
  }
}
