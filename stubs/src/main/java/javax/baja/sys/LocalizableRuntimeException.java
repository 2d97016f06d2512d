// Stand-in for the host framework's API: an exception of the host.
package javax.baja.sys;

public class LocalizableRuntimeException extends BajaRuntimeException
{
  public LocalizableRuntimeException() { super(); }
  /**
   * The message is just the key: lexModule and args are ignored, where the host framework looks
   * the text up in that module's lexicon.
   */
  public LocalizableRuntimeException(String lexModule, String key) { super(key); }
  public LocalizableRuntimeException(String lexModule, String key, Object[] args) { super(key); }
  public LocalizableRuntimeException(String msg) { super(msg); }
  public LocalizableRuntimeException(String msg, Throwable cause) { super(msg, cause); }
  public LocalizableRuntimeException(Throwable cause) { super(cause); }
}
