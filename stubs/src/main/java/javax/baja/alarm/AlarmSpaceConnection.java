// Stand-in for the host framework's API: a connection to the alarm space of the station.
package javax.baja.alarm;

public interface AlarmSpaceConnection extends AlarmDbConnection
{
}
