// Stand-in for the host framework's API: a workbench side bar.
package javax.baja.workbench.sidebar;

import javax.baja.sys.BInterface;

public interface BIWbSideBar extends BInterface
{
}
