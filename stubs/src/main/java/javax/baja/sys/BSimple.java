// Stand-in for the host framework's API: an immutable value that encodes to a string.
package javax.baja.sys;

import java.io.IOException;

public abstract class BSimple extends BValue
{
  public abstract String encodeToString() throws IOException;
  public abstract BObject decodeFromString(String s) throws IOException;

  public int hashCode()
  {
    try { return encodeToString().hashCode(); } catch (IOException e) { return 0; }
  }

  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (o == null || o.getClass() != getClass()) return false;
    try { return encodeToString().equals(((BSimple)o).encodeToString()); } catch (IOException e) { return false; }
  }

  public String toString(Context cx) { return toString(); }

  public String toString()
  {
    try { return encodeToString(); } catch (IOException e) { return super.toString(); }
  }

}
