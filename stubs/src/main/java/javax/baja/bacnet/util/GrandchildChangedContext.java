// Stand-in for the host framework's API: the context of a change inside a structured value.
package javax.baja.bacnet.util;

import javax.baja.sys.BasicContext;

public class GrandchildChangedContext extends BasicContext
{
  public GrandchildChangedContext(int arrayIndex, byte[] encodedValue)
  {
    this.arrayIndex = arrayIndex;
    this.encodedValue = encodedValue;
  }

  public int getArrayIndex() { return arrayIndex; }
  public byte[] getEncodedValue() { return encodedValue; }

  private final int arrayIndex;
  private final byte[] encodedValue;
}
