// Stand-in for the host framework's API: an ord exception.
package javax.baja.naming;

public class NullOrdException extends javax.baja.sys.BajaRuntimeException
{
  public NullOrdException() { super(); }
  public NullOrdException(String msg) { super(msg); }
  public NullOrdException(String msg, Throwable cause) { super(msg, cause); }
}
