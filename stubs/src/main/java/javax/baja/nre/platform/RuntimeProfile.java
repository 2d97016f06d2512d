// Stand-in for the host framework's API: the runtime profiles a module jar is built for
package javax.baja.nre.platform;

public enum RuntimeProfile
{
  rt, ux, wb, se, doc
}
