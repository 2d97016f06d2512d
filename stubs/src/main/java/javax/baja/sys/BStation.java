// Stand-in for the host framework's API: the station: the root component.
package javax.baja.sys;

public class BStation extends BComponent
{
  public static final Property stationName = newProperty(0, "station", null);
  public static final Type TYPE = Sys.loadType(BStation.class);
  public Type getType() { return TYPE; }

  public String getStationName() { return getString(stationName); }
  public String getName() { return getStationName(); }

  /** The host the station runs on: the local host. */
  public javax.baja.naming.BLocalHost getHost() { return javax.baja.naming.BLocalHost.INSTANCE; }
}
