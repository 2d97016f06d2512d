// Stand-in for the host framework's API: an ord exception.
package javax.baja.naming;

public class InvalidOrdBaseException extends javax.baja.sys.BajaRuntimeException
{
  public InvalidOrdBaseException() { super(); }
  public InvalidOrdBaseException(String msg) { super(msg); }
  public InvalidOrdBaseException(String msg, Throwable cause) { super(msg, cause); }
}
