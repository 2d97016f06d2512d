// Stand-in for the host framework's API: a connection to the alarm database.
package javax.baja.alarm;

import javax.baja.util.BUuid;

public interface AlarmDbConnection extends AutoCloseable
{
  BAlarmRecord getRecord(BUuid uuid);

  /** Releases the connection; the stand-in's connections hold nothing to release. */
  default void close() { }
}
