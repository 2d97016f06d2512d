/*
 * A daemon thread that polls the Fox session list once per second. While running, it registers a
 * StationSession for each newly connected session and unregisters sessions that have disconnected,
 * keyed by session in a map that only this thread touches. While not running, each pass
 * unregisters and forgets every session. The loop never exits, and errors are logged so polling
 * goes on.
 */
package com.honeywell.hon.wb.wbservice;

import com.tridium.fox.sys.BFoxSession;

import java.util.HashMap;
import java.util.Iterator;

public class StationMonitor extends Thread
{
  private HashMap stationSessions = new HashMap();
  private volatile boolean running = false;

  /**
   * As a daemon, this thread does not keep the process alive on exit.
   */
  public StationMonitor() { setDaemon(true);
  }

  boolean isRunning() {
    return this.running;
  }

  void setRunning(boolean value) {
    this.running = value;
  }

  public void run()
  {
    BHonWbService.log.finer("Started Station Monitor");

    while (true)
      try {
        if (!isRunning())
			unregisterAll();
		else {
			syncSessions();
		}

        Thread.sleep(1000L);
	}
      catch (Throwable t)
	{
        // Catching Throwable keeps the loop alive through failures in registration or sleep.
        BHonWbService.log.warning(t.getMessage());
      }
  }

  private void syncSessions()
  {
    BFoxSession[] sessions = BFoxSession.list();

    for (int i = 0; i < sessions.length; ++i) {

		BFoxSession session = sessions[i];

		if (session.isConnected()) {

          if (this.stationSessions.containsKey(session)) {

				continue;
			}
			String s = "Registering session " + session.getStationName();
			BHonWbService.log.finer(s);

			StationSession stationSession = new StationSession(session);
			// Kept only once registered, so a failed registration is tried again on the next pass.
			stationSession.register();
			this.stationSessions.put(session, stationSession);
        } else {

			// A session that is still listed but no longer connected is unregistered once and
			// removed, so it registers again if it reconnects.
			if (this.stationSessions.containsKey(session)) {

				String s = "Unregistering session " + session.getStationName();
				BHonWbService.log.finer(s);

				StationSession stationSession = (StationSession) this.stationSessions.remove(session);
				stationSession.unregister();
			}
		}
	}
  }

  private void unregisterAll()
  {
    for (Iterator stationSessionKeys = this.stationSessions.keySet().iterator(); stationSessionKeys.hasNext();) {
      Object key = stationSessionKeys.next();
      BHonWbService.log.finer("Unregistering session " + ((key != null) ? ((BFoxSession)key).getStationName() : ""));

      StationSession stationSession = (StationSession)this.stationSessions.get(key);
      stationSession.unregister();
    }

    // The map is cleared after the loop rather than during it, so the iterator stays valid.
    this.stationSessions.clear();
  }
}
