// Stand-in for the host framework's API: a column of a table.
package javax.baja.collection;

public class Column
{
  public Column(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public String getDisplayName(javax.baja.sys.Context cx)
  {
    return name;
  }

  public String toString()
  {
    return name;
  }

  private final String name;
}
