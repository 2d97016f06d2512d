// Stand-in for the host framework's API: the platform service that tells about the host system.
package com.tridium.platform;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BSystemPlatformService extends BAbstractService
{
  public static final Type TYPE = Sys.loadType(BSystemPlatformService.class);
  public Type getType() { return TYPE; }

  /** The name of the operating system the station runs on. */
  public String getOsName()
  {
    return System.getProperty("os.name", "");
  }
}
