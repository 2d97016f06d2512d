// Stand-in for the host framework's API: the pending result of posted work.
package javax.baja.util;

public interface IFuture
{
  default boolean isDone() { return true; }
  default Object get() { return null; }
}
