// Stand-in for the host framework's API: the container of the platform services.
package com.tridium.platform;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BPlatformServiceContainer extends BAbstractService
{
  /** The system platform service is held here, as in the host's Services/PlatformServices/SystemService. */
  public static final Property SystemService = newProperty(0, new BSystemPlatformService(), null);
  public static final Action restartStation = newAction(0, null);

  public static final Type TYPE = Sys.loadType(BPlatformServiceContainer.class);
  public Type getType() { return TYPE; }

  /** No host process is here to restart; the station keeps running. */
  public void doRestartStation() { }
}
