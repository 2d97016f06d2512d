// Stand-in for the host framework's API: a history import that reads a BACnet trend log of a device.
package com.tridium.bacnet.history;

import javax.baja.driver.history.BHistoryImport;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BBacnetHistoryImport extends BHistoryImport
{
  public static final Type TYPE = Sys.loadType(BBacnetHistoryImport.class);
  public Type getType() { return TYPE; }
}
