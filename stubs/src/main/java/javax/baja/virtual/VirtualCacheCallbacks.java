// Stand-in for the host framework's API: how long virtual components stay cached.
package javax.baja.virtual;

import javax.baja.sys.BRelTime;

public interface VirtualCacheCallbacks
{
  BRelTime MIN_CACHE_LIFE = BRelTime.makeSeconds(60);
}
