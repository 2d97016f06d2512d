// Stand-in for the host framework's API: the launcher. It boots one in-process station on a home folder and does the host's part for the commands read from standard input.
package com.tridium.sys;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.security.BPermissions;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.BFolder;
import javax.baja.util.BServiceContainer;

/**
 * In this stub, the launcher boots one in-process station with an admin user and answers commands
 * read one line at a time, echoing each line before its answer. Each new instance becomes the one
 * current() returns, and boot stops any earlier station first.
 */
public class Nre
{
  /** Usage: java com.tridium.sys.Nre <station home folder>; then one command a line on standard input. */
  public static void main(String[] args) throws Exception
  {
    if (args.length < 1)
    {
      System.err.println("usage: Nre <station home folder>");
      System.exit(2);
    }
    Nre nre = new Nre(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    nre.boot(new File(args[0]));
    nre.loop();
    System.exit(0);
  }

  /** Boots the station on home as main does, runs the commands in input, and returns all that was printed. */
  public static String run(File home, String input) throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(buf, true, "UTF-8");
    Nre nre = new Nre(new BufferedReader(new StringReader(input)), out);
    nre.boot(home);
    nre.loop();
    nre.shutdown();
    return buf.toString("UTF-8");
  }

  public Nre(BufferedReader in, PrintStream out)
  {
    this.in = in;
    this.out = out;
    current = this;
  }

  /** The running start: dialogs and wizards print to its output and read the user's answer from its input. */
  public static Nre current() { return current; }
  public PrintStream out() { return out; }

  /** The next input line (a dialog's answer), or null at the end of input. */
  public String readLine() throws IOException
  {
    String line = in.readLine();
    if (line != null) out.println("> " + line);
    return line;
  }

  //////////////////////////////////////////////////////////////// boot

  public BStation boot(File home) throws Exception
  {
    shutdown();
    threadsAtBoot = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
    home.mkdirs();
    Sys.setStationHome(home);
    BStation station = new BStation();
    Sys.setStation(station);
    BServiceContainer services = new BServiceContainer();
    station.add("Services", services);
    addIfPresent(services, "UserService", "baja:UserService");
    addIfPresent(services, "JobService", "baja:JobService");
    addIfPresent(services, "AlarmService", "alarm:AlarmService");
    addIfPresent(services, "BackupService", "backup:BackupService");
    addIfPresent(services, "PlatformServices", "platform:PlatformServiceContainer");
    BUserService users = services.get("UserService") instanceof BUserService ? (BUserService)services.get("UserService") : null;
    if (users != null)
    {
      BUser admin = new BUser();
      admin.setPermissions(BPermissions.all);
      users.add("admin", admin);
      BUser.setCurrentAuthenticatedUser(admin);
      context = new BasicContext(admin);
    }
    station.add("Drivers", Sys.hasType("driver:DriverContainer") ? (BValue)Sys.getType("driver:DriverContainer").getInstance() : new BFolder());
    Sys.getRegistry().registerParts();
    station.startTree();
    Sys.setSteadyState(true);
    station.steadyStateTree();
    javax.baja.workbench.tool.BWbService.startServices();
    out.println("station started at " + home.getAbsolutePath());
    return station;
  }

  private static void addIfPresent(BComponent parent, String name, String spec)
  {
    if (Sys.hasType(spec)) parent.add(name, (BValue)Sys.getType(spec).getInstance());
  }

  public void shutdown()
  {
    // One-shot threads that the parts started during this run (they carry the default "Thread-"
    // names) may finish first, for up to two seconds, so that what they print lands in this run's output.
    long end = System.currentTimeMillis() + 2000;
    // Each thread started since boot whose name begins with Thread- is joined against one shared
    // two-second deadline. The wait is about two seconds in all, with at least 1 ms per thread,
    // and a thread still running after that is left running.
    if (threadsAtBoot != null)
      for (Thread t : Thread.getAllStackTraces().keySet())
        if (!threadsAtBoot.contains(t) && t.getName().startsWith("Thread-") && t != Thread.currentThread())
          try { t.join(Math.max(1, end - System.currentTimeMillis())); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    threadsAtBoot = null;
    BStation old = Sys.getStation();
    javax.baja.workbench.tool.BWbService.stopServices();
    if (old != null) old.stopTree();
    Sys.setSteadyState(false);
    Sys.setStation(null);
  }

  //////////////////////////////////////////////////////////////// commands

  public void loop() throws IOException
  {
    String line;
    while ((line = in.readLine()) != null)
    {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      out.println("> " + line);
      if (line.equals("quit")) break;
      try
      {
        String answer = execute(line);
        if (answer != null && !answer.isEmpty()) out.println(answer);
      }
      catch (Throwable e)
      {
        Throwable t = e;
        while (t.getCause() != null && t.getMessage() == null) t = t.getCause();
        out.println("error: " + t);
      }
    }
  }

  public String execute(String line) throws Exception
  {
    String[] w = line.split("\\s+", 2);
    String cmd = w[0], rest = w.length > 1 ? w[1] : "";
    switch (cmd)
    {
      case "add": return add(rest.split("\\s+"));
      case "set": return set(rest.split("\\s+", 3));
      case "invoke": return invoke(rest.split("\\s+", 3));
      case "show": return show(resolve(rest.trim()));
      case "wait": return waitJob(rest.trim());
      default:
        Class<?> c;
        // Any other command word is turned into a class name and loaded; for example, form loads
        // com.tridium.sys.NreFormCommand.
        try { c = Class.forName("com.tridium.sys.Nre" + Character.toUpperCase(cmd.charAt(0)) + cmd.substring(1) + "Command"); }
        catch (ClassNotFoundException e) { return "unknown command: " + cmd; }
        return ((NreCommand)c.getDeclaredConstructor().newInstance()).run(this, rest);
    }
  }

  public BObject resolve(String ord) { return BOrd.make(ord).get(Sys.getStation()); }

  private String add(String[] a) throws Exception
  {
    if (a.length < 3) return "usage: add <parent ord> <name> <module:Type>";
    BComponent parent = (BComponent)resolve(a[0]);
    BValue child = (BValue)Sys.getType(a[2]).getInstance();
    Property p = parent.add(a[1], child);
    BValue added = parent.get(p);
    return "added " + (added instanceof BComponent ? ((BComponent)added).getNavOrd() : p.getName());
  }

  private String set(String[] a) throws Exception
  {
    if (a.length < 3) return "usage: set <ord> <property> <value>";
    BComplex target = (BComplex)resolve(a[0]);
    Property p = target.getProperty(a[1]);
    if (p == null) return "error: no property " + a[1];
    target.set(p, decode(target.get(p), p, a[2]));
    return a[1] + " = " + format(target.get(p));
  }

  private static BValue decode(BValue current, Property p, String text) throws Exception
  {
    BSimple proto = current instanceof BSimple ? (BSimple)current : p.getDefaultValue() instanceof BSimple ? (BSimple)p.getDefaultValue() : null;
    // A complex property takes a new value of the type the text names (as a property sheet offers the types to pick).
    if (proto == null && text.matches("\\w+:\\w+") && Sys.hasType(text)) return (BValue)Sys.getType(text).getInstance();
    // A simple of another type than the slot holds is given as <module:Type> <text> (a BValue slot takes any simple).
    String[] typed = text.split(" ", 2);
    if (typed.length == 2 && typed[0].matches("\\w+:\\w+") && Sys.hasType(typed[0]) && Sys.getType(typed[0]).getInstance() instanceof BSimple)
      return (BValue)((BSimple)Sys.getType(typed[0]).getInstance()).decodeFromString(typed[1]);
    if (proto == null) throw new IllegalArgumentException("not a simple: " + p.getName());
    return (BValue)proto.decodeFromString(text);
  }

  private String invoke(String[] a) throws Exception
  {
    if (a.length < 2) return "usage: invoke <ord> <action> [<arg>]";
    BComponent target = (BComponent)resolve(a[0]);
    Action action = target.getAction(a[1]);
    if (action == null) return "error: no action " + a[1];
    BValue arg = null;
    if (a.length > 2)
    {
      BValue def = action.getParameterDefault();
      arg = def instanceof BSimple ? (BValue)((BSimple)def).decodeFromString(a[2]) : (BValue)BOrd.make(a[2]).get(Sys.getStation());
    }
    BValue r = target.invoke(action, arg, context);
    return r == null ? "invoked " + a[1] : "result: " + (r instanceof BComponent ? show(r) : format(r));
  }

  private String waitJob(String ord) throws Exception
  {
    BComponent job = (BComponent)resolve(ord);
    long end = System.currentTimeMillis() + 120000L;
    // The job state is polled every 50 ms for up to two minutes. A job that has not finished by
    // then is shown in its current state, not reported as an error.
    while (System.currentTimeMillis() < end)
    {
      BValue state = job.get("jobState");
      String s = state == null ? "" : state.toString();
      if (s.equals("success") || s.equals("failed") || s.equals("canceled")) break;
      Thread.sleep(50);
    }
    if (job instanceof javax.baja.job.BJob) return show(job) + "\n  log:\n    " + ((javax.baja.job.BJob)job).log().toString().replace("\n", "\n    ");
    return show(job);
  }

  /** A component's slots with their values, then its actions. */
  public static String show(BObject o)
  {
    StringBuilder sb = new StringBuilder();
    if (!(o instanceof BComplex)) return format(o);
    BComplex c = (BComplex)o;
    sb.append(c instanceof BComponent ? ((BComponent)c).getNavOrd() : c.getName()).append(" (").append(c.getType()).append(')');
    if (c.getName() != null && !c.getDisplayName(null).equals(SlotPath.unescape(c.getName()))) sb.append(" \"").append(c.getDisplayName(null)).append('"');
    for (Slot s : c.getSlots())
    {
      if (s instanceof Property)
      {
        BValue v = c.get((Property)s);
        sb.append("\n  ").append(s.getName()).append(" = ").append(format(v));
        if (v != null) sb.append("  [").append(v.getType()).append(']');
      }
      else if (s instanceof Action) sb.append("\n  action ").append(s.getName());
    }
    return sb.toString();
  }

  public static String format(BObject v)
  {
    if (v == null) return "null";
    if (v instanceof BComponent) return "{" + v.getType() + "}";
    if (v instanceof BComplex)
    {
      StringBuilder sb = new StringBuilder("{");
      for (Property p : ((BComplex)v).getPropertiesArray())
        sb.append(sb.length() > 1 ? ", " : "").append(p.getName()).append('=').append(format(((BComplex)v).get(p)));
      return sb.append('}').toString();
    }
    if (v instanceof BSimple)
    {
      try { return ((BSimple)v).encodeToString(); } catch (IOException e) { return v.toString(); }
    }
    return v.toString();
  }

  public static Type type(String spec) { return Sys.getType(spec); }

  /** The station's services. */
  public static ServiceManager getServiceManager() { return new ServiceManager(); }

  /** The thread group of the process's own threads. */
  public static final ThreadGroup mainThreadGroup = Thread.currentThread().getThreadGroup();
  /** The context of the user who types the commands: the station's admin. */
  public Context context() { return context; }

  /**
   * Each constructor sets this, so the most recently made Nre is the one that dialogs print to and
   * read from.
   */
  private static volatile Nre current;
  private java.util.Set<Thread> threadsAtBoot;
  private Context context;
  private final BufferedReader in;
  private final PrintStream out;
}
