// Stand-in for the host framework's API: a widget counting down a timeout.
package com.tridium.workbench.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTimeoutMeter extends BWidget
{
  public static final Type TYPE = Sys.loadType(BTimeoutMeter.class);
  public Type getType() { return TYPE; }

  public BTimeoutMeter() {}
  public BTimeoutMeter(double timeout) { this.timeout = timeout; }

  public double getTimeout() { return timeout; }
  public void setCurrent(int millis) { current = millis; }
  private int current;
  public void start() {}
  public void stop() {}

  private double timeout;
}
