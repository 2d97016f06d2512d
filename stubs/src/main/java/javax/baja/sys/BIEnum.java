// Stand-in for the host framework's API: a value readable as an enum.
package javax.baja.sys;

public interface BIEnum extends BInterface
{
  Type TYPE = Sys.loadType(BIEnum.class);
  BEnum getEnum();
}
