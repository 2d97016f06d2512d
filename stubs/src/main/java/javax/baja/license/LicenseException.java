// Stand-in for the host framework's API: a licence failure.
package javax.baja.license;

public class LicenseException extends SecurityException
{
  public LicenseException() { super(); }
  public LicenseException(String msg) { super(msg); }
}
