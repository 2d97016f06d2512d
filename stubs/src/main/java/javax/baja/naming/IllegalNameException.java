// Stand-in for the host framework's API: an ord exception.
package javax.baja.naming;

public class IllegalNameException extends javax.baja.sys.BajaRuntimeException
{
  public IllegalNameException() { super(); }
  public IllegalNameException(String msg) { super(msg); }
  public IllegalNameException(String msg, Throwable cause) { super(msg, cause); }
}
