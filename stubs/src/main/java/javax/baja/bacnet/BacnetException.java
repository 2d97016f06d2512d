// Stand-in for the host framework's API: a BACnet error answered by a device or the stack.
package javax.baja.bacnet;

public class BacnetException extends Exception
{
  public BacnetException(String msg) { super(msg); }
}
