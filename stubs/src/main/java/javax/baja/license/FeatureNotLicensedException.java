// Stand-in for the host framework's API: a feature that is not licensed.
package javax.baja.license;

public class FeatureNotLicensedException extends LicenseException
{
  public FeatureNotLicensedException() { super(); }
  public FeatureNotLicensedException(String msg) { super(msg); }
}
