// Stand-in for the host framework's API: the columns of a table.
package javax.baja.collection;

public class ColumnList
{
  public ColumnList(Column[] columns)
  {
    this.columns = columns.clone();
  }

  public int size()
  {
    return columns.length;
  }

  public Column get(int index)
  {
    return columns[index];
  }

  public Column get(String name)
  {
    for (Column c : columns)
      if (c.getName().equals(name)) return c;
    return null;
  }

  public Column[] list()
  {
    return columns.clone();
  }

  private final Column[] columns;
}
