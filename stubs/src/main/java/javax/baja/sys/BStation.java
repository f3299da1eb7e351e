// Stand-in for the Niagara host: the root component of the station.
package javax.baja.sys;

public class BStation extends BComponent
{
  public static final Property stationName = newProperty(0, "station", null);

  public String getStationName() { return getString(stationName); }

  /** Station-wide settings read by components (e.g. maxOverrideDuration). */
  public static final Property sysInfo = newProperty(0, BFacets.NULL, null);

  public BFacets getSysInfo() { return BFacets.make((BFacets)get(sysInfo), BFacets.make("stationName", BString.make(getStationName()))); }

  public static final Type TYPE = Sys.loadType(BStation.class);
  public Type getType() { return TYPE; }
}
