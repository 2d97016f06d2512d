// Stand-in for the host framework's API: a point with prioritized inputs.
package javax.baja.control;

import javax.baja.sys.BInterface;

public interface BIWritablePoint extends BInterface
{
}
