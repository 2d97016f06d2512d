// Stand-in for the host framework's API: a page of the diagnostics (spy) tree
package javax.baja.spy;

public abstract class Spy
{
  /** The root of the spy tree. */
  public static final SpyDir ROOT = new SpyDir();

  /** Writes this page. */
  public abstract void write(SpyWriter out) throws Exception;

  /** The child page of the name, or null. */
  public Spy find(String name) { return null; }
}
