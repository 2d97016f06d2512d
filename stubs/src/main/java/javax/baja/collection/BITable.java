// Stand-in for the host framework's API: a table of rows (the answer of a bql:/neql: query).
package javax.baja.collection;

public interface BITable<T>
{
  /** Walks the rows from the first; each call gives a fresh cursor. */
  TableCursor<T> cursor();

  ColumnList getColumns();
}
