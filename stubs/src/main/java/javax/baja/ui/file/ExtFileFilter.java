// Stand-in for the host framework's API: a file chooser filter by file extension.
package javax.baja.ui.file;

public class ExtFileFilter
{
  public ExtFileFilter(String description, String ext) { this.description = description; this.ext = ext; }
  public ExtFileFilter(String description, String[] exts) { this(description, String.join(",", exts)); }

  public String getDescription() { return description; }
  public String getExtension() { return ext; }
  public boolean accept(String fileName)
  {
    for (String e : ext.split(",")) if (fileName.toLowerCase().endsWith("." + e.toLowerCase())) return true;
    return false;
  }
  public String toString() { return description; }

  private final String description;
  private final String ext;
}
