// Stand-in for the host framework's API: the table a bql:/neql: query answers (rows and columns in memory).
package com.tridium.bql;

import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BObject;

import com.tridium.data.BDataRow;

public class BBqlTable extends BObject implements BITable<Object>
{
  /** Rows are the selected objects themselves ("select *") or BDataRows of the columns. */
  public BBqlTable(Column[] columns, List<Object> rows)
  {
    this.columns = new ColumnList(columns);
    this.rows = rows;
  }

  public ColumnList getColumns() { return columns; }

  public int size() { return rows.size(); }

  public TableCursor<Object> cursor()
  {
    return new TableCursor<Object>()
    {
      public boolean next() { return ++index < rows.size(); }

      public Object get() { return rows.get(index); }

      public BObject cell(Column column)
      {
        Object row = rows.get(index);
        if (row instanceof BDataRow) return ((BDataRow)row).cell(column);
        return (BObject)row;
      }

      private int index = -1;
    };
  }

  private final ColumnList columns;
  private final List<Object> rows;
}
