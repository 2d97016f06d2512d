// Stand-in for the host framework's API: a licensed feature (never handed out here).
package javax.baja.license;

public interface Feature
{
  String getVendorName();
  String getFeatureName();
  String get(String attribute);
  String get(String attribute, String def);
  int geti(String attribute, int def);
  boolean getb(String attribute, boolean def);
  void check() throws FeatureNotLicensedException;
  /** When the feature expires, in millis; Long.MAX_VALUE for never. */
  default long getExpiration() { return Long.MAX_VALUE; }
}
