// Stand-in for the host framework's API: the marker of views that fill the largest form factor
package javax.baja.web;

import javax.baja.sys.BInterface;

public interface BIFormFactorMax extends BInterface
{
}
