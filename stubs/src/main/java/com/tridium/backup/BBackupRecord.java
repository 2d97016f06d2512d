// Stand-in for the host framework's API: the record of one station backup, kept under the backup service.
package com.tridium.backup;

import javax.baja.backup.BBackupService;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BBackupRecord extends BComponent
{
  public static final Property timestamp = newProperty(0, BAbsTime.DEFAULT, null);
  public static final Property host = newProperty(0, "", null);
  public static final Property path = newProperty(0, "", null);
  public static final Property user = newProperty(0, "", null);

  public static final Type TYPE = Sys.loadType(BBackupRecord.class);
  public Type getType() { return TYPE; }

  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }
  public String getHost() { return getString(host); }
  public void setHost(String v) { setString(host, v, null); }
  public String getPath() { return getString(path); }
  public void setPath(String v) { setString(path, v, null); }
  public String getUser() { return getString(user); }
  public void setUser(String v) { setString(user, v, null); }

  /** Adds this record to the service's records as backup1, backup2, ... */
  public void append(BBackupService service)
  {
    int n = 1;
    while (service.getSlot("backup" + n) != null) n++;
    service.add("backup" + n, this);
  }
}
