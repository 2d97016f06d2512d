// Stand-in for the host framework's API: a cursor over the rows of a table.
package javax.baja.collection;

import javax.baja.sys.BObject;

public interface TableCursor<T> extends AutoCloseable
{
  /** Moves to the next row; false when no row is left. */
  boolean next();

  /** The current row: the object itself for "select *", else a row of cells. */
  T get();

  /** The value of the given column in the current row. */
  BObject cell(Column column);

  /** Releases the cursor; the stand-in's cursors hold nothing to release. */
  default void close() { }
}
