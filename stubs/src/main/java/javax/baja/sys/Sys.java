// Stand-in for the host framework's API: the system: type registry, station, services, homes and the licence manager.
package javax.baja.sys;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.baja.license.LicenseManager;
import javax.baja.naming.BLocalHost;
import javax.baja.registry.Registry;

public final class Sys
{
  /** Module of a class by its package, longest prefix wins. */
  public static final Map<String, String> MODULES = new LinkedHashMap<>();
  static
  {
    MODULES.put("com.honeywell.hon", "honBACnetUtilities");
    MODULES.put("com.honeywell.point", "easyDatabaseManager");
    MODULES.put("com.honeywell.galileo", "easyDatabaseManager");
    MODULES.put("com.honeywell.easytemplating", "easyTemplating");
    MODULES.put("com.honeywell.easybinding", "easyBinding");
    MODULES.put("javax.baja.sys", "baja");
    MODULES.put("javax.baja.util", "baja");
    MODULES.put("javax.baja.naming", "baja");
    MODULES.put("javax.baja.file", "baja");
    MODULES.put("javax.baja.job", "baja");
    MODULES.put("javax.baja.user", "baja");
    MODULES.put("javax.baja.security", "baja");
    MODULES.put("javax.baja.status", "baja");
    MODULES.put("javax.baja.registry", "baja");
    MODULES.put("javax.baja.agent", "baja");
    MODULES.put("javax.baja.collection", "baja");
    MODULES.put("javax.baja.category", "baja");
    MODULES.put("javax.baja.space", "baja");
    MODULES.put("javax.baja.tag", "baja");
    MODULES.put("javax.baja.units", "baja");
    MODULES.put("javax.baja.ui", "bajaui");
    MODULES.put("javax.baja.workbench", "workbench");
    MODULES.put("javax.baja.px", "bajaui");
    MODULES.put("javax.baja.hx", "hx");
    MODULES.put("javax.baja.web", "web");
    MODULES.put("javax.baja.file.types.text", "baja");
    MODULES.put("javax.baja.bacnet", "bacnet");
    MODULES.put("javax.baja.control", "control");
    MODULES.put("javax.baja.driver", "driver");
    MODULES.put("javax.baja.schedule", "schedule");
    MODULES.put("javax.baja.alarm", "alarm");
    MODULES.put("javax.baja.history", "history");
    MODULES.put("javax.baja.virtual", "baja");
    MODULES.put("com.tridium.bacnet", "bacnet");
    MODULES.put("com.tridium.bacnetAws", "bacnetAws");
    MODULES.put("com.tridium.bacnetOws", "bacnetOws");
    MODULES.put("com.tridium.kitpx", "kitPx");
    MODULES.put("javax.baja.converters", "converters");
    MODULES.put("com.tridium.template", "template");
    MODULES.put("com.tridium.history", "history");
    MODULES.put("com.tridium.net", "net");
    MODULES.put("com.tridium.web", "web");
    MODULES.put("com.tridiumx.ps", "electronicSignature");
  }

  /**
   * The longest listed package that prefixes the name followed by a dot wins, so
   * com.tridium.bacnetAws.BFoo gets bacnetAws, not bacnet; an unlisted name gives its third part,
   * e.g. com.acme.io.BFoo gives io.
   */
  public static String moduleOf(String className)
  {
    String best = null, module = null;
    for (Map.Entry<String, String> e : MODULES.entrySet())
    {
      String p = e.getKey();
      if ((className.startsWith(p + ".")) && (best == null || p.length() > best.length())) { best = p; module = e.getValue(); }
    }
    if (module != null) return module;
    String[] parts = className.split("\\.");
    // javax.baja.X... or com.tridium.X... : X is the module
    return parts.length > 3 ? parts[2] : parts[0];
  }

  //////////////////////////////////////////////////////////////// types

  public static synchronized Type loadType(Class<?> cls)
  {
    Type t = byClass.get(cls);
    if (t == null)
    {
      // Any class gets a type on first request, cached by class and by its string form, while the
      // host framework only has the types its modules declare.
      t = new Type(cls, moduleOf(cls.getName()));
      byClass.put(cls, t);
      bySpec.put(t.toString(), t);
    }
    return t;
  }

  /** Checks that a module of the name has types here; throws ModuleNotFoundException otherwise. */
  public static void loadModule(String name)
  {
    for (String spec : classIndex().keySet()) if (spec.startsWith(name + ":")) return;
    throw new ModuleNotFoundException(name);
  }
  public static Type getType(Class<?> cls) { return loadType(cls); }

  public static Type getType(String spec)
  {
    Type t;
    synchronized (Sys.class) { t = bySpec.get(spec); }
    if (t != null) return t;
    String cn = classIndex().get(spec);
    if (cn == null) throw new TypeNotFoundException(spec);
    try
    {
      return loadType(Class.forName(cn));
    }
    catch (ClassNotFoundException e)
    {
      throw new TypeNotFoundException(spec);
    }
  }

  public static boolean hasType(String spec)
  {
    try { getType(spec); return true; } catch (TypeNotFoundException e) { return false; }
  }

  public static Registry getRegistry() { return Registry.INSTANCE; }

  /** Every B class on the class path under the host's and the parts' packages, by type spec. */
  public static synchronized Map<String, String> classIndex()
  {
    if (classIndex == null)
    {
      classIndex = new HashMap<>();
      for (String root : new String[]{"javax/baja", "com/tridium", "com/tridiumx", "com/honeywell"})
      {
        try
        {
          Enumeration<URL> urls = Sys.class.getClassLoader().getResources(root);
          while (urls.hasMoreElements()) indexUrl(urls.nextElement(), root);
        }
        catch (IOException ignore) { }
      }
    }
    return classIndex;
  }

  private static void indexUrl(URL url, String root) throws IOException
  {
    if ("file".equals(url.getProtocol()))
    {
      Path dir;
      try { dir = Paths.get(url.toURI()); } catch (Exception e) { return; }
      Path base = dir;
      for (int i = 0; i < root.split("/").length; i++) base = base.getParent();
      final Path b = base;
      try (Stream<Path> s = Files.walk(dir))
      {
        s.filter(p -> p.toString().endsWith(".class")).forEach(p -> indexClass(b.relativize(p).toString().replace(File.separatorChar, '/')));
      }
    }
    else if ("jar".equals(url.getProtocol()))
    {
      JarFile jar = ((JarURLConnection)url.openConnection()).getJarFile();
      for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); )
      {
        String n = e.nextElement().getName();
        if (n.startsWith(root) && n.endsWith(".class")) indexClass(n);
      }
    }
  }

  private static void indexClass(String path)
  {
    String cn = path.substring(0, path.length() - 6).replace('/', '.');
    String simple = cn.substring(cn.lastIndexOf('.') + 1);
    // Only top-level classes named B plus an uppercase letter count, keyed by module and the name
    // without the B, e.g. javax.baja.sys.BString gives baja:String; when two classes give the same
    // key, the first one found keeps it.
    if (simple.contains("$") || simple.length() < 2 || simple.charAt(0) != 'B' || !Character.isUpperCase(simple.charAt(1))) return;
    classIndex.putIfAbsent(moduleOf(cn) + ":" + simple.substring(1), cn);
  }

  //////////////////////////////////////////////////////////////// station

  public static BStation getStation() { return station; }
  public static void setStation(BStation s) { station = s; }
  public static boolean isStation() { return station != null; }
  public static boolean isStationStarted() { return station != null && station.isRunning(); }
  public static boolean atSteadyState() { return steadyState; }
  public static void setSteadyState(boolean b) { steadyState = b; }
  /**
   * The loopback address and the name localhost are fixed here, where the host framework reports
   * the machine's own address and name.
   */
  public static java.net.InetAddress getLocalHost() { return java.net.InetAddress.getLoopbackAddress(); }
  public static String getHostName() { return "localhost"; }

  @SuppressWarnings("unchecked")
  public static <T extends BComponent> T getService(Type type)
  {
    // Walks the Services tree depth first and returns the first match, rather than looking the
    // service up in the host framework's service registry.
    BComponent s = station == null ? null : findService(station.get("Services"), type);
    // the Drivers container is a service of the station too
    if (s == null && station != null && station.get("Drivers") instanceof BComponent && station.get("Drivers").getType().is(type))
      s = (BComponent)station.get("Drivers");
    if (s == null) throw new ServiceNotFoundException(String.valueOf(type));
    return (T)s;
  }

  private static BComponent findService(BValue container, Type type)
  {
    if (!(container instanceof BComponent)) return null;
    for (BComponent c : ((BComponent)container).getChildComponents())
    {
      if (c.getType().is(type)) return c;
      if (c instanceof BIService)
        for (Type t : ((BIService)c).getServiceTypes()) if (t.is(type)) return c;
      BComponent deeper = findService(c, type);
      if (deeper != null) return deeper;
    }
    return null;
  }

  //////////////////////////////////////////////////////////////// homes

  /** The station home: the folder the start was given. */
  public static File getStationHome() { return stationHome; }
  /** The system home (!): a folder under the station home. */
  public static File getNiagaraHome() { return new File(stationHome, "sys_home"); }
  /** The user home (~): a folder under the station home. */
  public static File getNiagaraUserHome() { return new File(stationHome, "user_home"); }
  public static File getUserHome() { return getNiagaraUserHome(); }

  public static void setStationHome(File home)
  {
    stationHome = home.getAbsoluteFile();
    getNiagaraHome().mkdirs();
    getNiagaraUserHome().mkdirs();
  }

  public static LicenseManager getLicenseManager() { return LicenseManager.INSTANCE; }

  private static final Map<Class<?>, Type> byClass = new HashMap<>();
  private static final Map<String, Type> bySpec = new HashMap<>();
  private static Map<String, String> classIndex;
  private static volatile BStation station;
  private static volatile boolean steadyState;
  /**
   * Until setStationHome runs, all the homes sit under the working directory.
   */
  private static File stationHome = new File(System.getProperty("user.dir"));

  private Sys() { }
}
