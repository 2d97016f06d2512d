// Stand-in for the host framework's API: one row of a query answer, a value per column.
package com.tridium.data;

import java.util.Map;

import javax.baja.collection.Column;
import javax.baja.sys.BObject;

public class BDataRow extends BObject
{
  public BDataRow(Map<String, BObject> cells)
  {
    this.cells = cells;
  }

  public BObject cell(Column column)
  {
    return cells.get(column.getName());
  }

  public String toString()
  {
    return cells.toString();
  }

  private final Map<String, BObject> cells;
}
