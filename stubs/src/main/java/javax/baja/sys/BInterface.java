// Stand-in for the host framework's API: the base of typed interfaces.
package javax.baja.sys;

public interface BInterface
{
  Type getType();
}
