// Stand-in for the host framework's API: registry information about a module.
package javax.baja.registry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.baja.sys.Sys;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class ModuleInfo
{
  public ModuleInfo(String name) { this(name, "1.0", ""); }

  public ModuleInfo(String name, String vendorVersion, String description)
  {
    this.name = name;
    this.vendorVersion = vendorVersion;
    this.description = description;
  }

  public String getModuleName() { return name; }
  public String getName() { return name; }
  /**
   * This stub always answers "vendor", whatever the module; the framework's ModuleInfo gives the
   * vendor the module itself declares.
   */
  public String getVendor() { return "vendor"; }
  public String getVendorVersion() { return vendorVersion; }
  public String getDescription() { return description; }
  public String toString() { return name; }

  /** The modules of the jars installed in the system home's modules folder, as their META-INF/module.xml names them. */
  public static List<ModuleInfo> installed()
  {
    List<ModuleInfo> list = new ArrayList<>();
    File[] jars = new File(Sys.getNiagaraHome(), "modules").listFiles((d, n) -> n.endsWith(".jar"));
    for (File jar : jars == null ? new File[0] : jars)
    {
      try (ZipFile zip = new ZipFile(jar))
      {
        ZipEntry e = zip.getEntry("META-INF/module.xml");
        if (e == null) continue;
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element m = f.newDocumentBuilder().parse(zip.getInputStream(e)).getDocumentElement();
        list.add(new ModuleInfo(m.getAttribute("moduleName"), m.getAttribute("vendorVersion"), m.getAttribute("description")));
      }
      catch (Exception ignore) { }
    }
    return list;
  }

  private final String name;
  private final String vendorVersion;
  private final String description;
}
