// Stand-in for the host framework's API: a workbench's fox session to a station. The start's
// workbench has one session, connected to the in-process station while it runs.
package com.tridium.fox.sys;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxSession extends BComponent
{
  public static final Type TYPE = Sys.loadType(BFoxSession.class);
  public Type getType() { return TYPE; }

  /** The open sessions: the one to the start's station (a new session for each station started). */
  public static synchronized BFoxSession[] list()
  {
    javax.baja.ui.BWidget.getApplication().polled();
    BStation s = Sys.getStation();
    if (s == null) return new BFoxSession[0];
    if (current == null || current.station != s) { current = new BFoxSession(); current.station = s; }
    return new BFoxSession[]{current};
  }

  public boolean isConnected() { return station != null && station == Sys.getStation() && station.isRunning(); }
  public String getStationName()
  {
    BStation s = Sys.getStation();
    return s == null ? "" : s.getStationName();
  }
  public BOrd getAbsoluteOrd() { return BOrd.make("ip:localhost|fox:"); }
  public BOrd getOrd() { return getAbsoluteOrd(); }
  public String toString() { return "fox session " + getStationName(); }

  private static BFoxSession current;
  private BStation station;
}
