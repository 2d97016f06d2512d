// Stand-in for the host framework's API: a plugin refusing to save its value.
package javax.baja.workbench;

public class CannotSaveException extends Exception
{
  public CannotSaveException() {}
  public CannotSaveException(String msg) { super(msg); }
  public CannotSaveException(String msg, Throwable cause) { super(msg, cause); }
}
