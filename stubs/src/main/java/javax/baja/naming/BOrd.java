// Stand-in for the host framework's API: an object resolution descriptor: scheme:body queries joined by '|'.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BOrd.class);
  public Type getType() { return TYPE; }

  public static BOrd make(String s)
  {
    if (s == null || s.trim().isEmpty() || s.trim().equals("null")) return NULL;
    return new BOrd(s.trim());
  }

  public static BOrd make(BOrd base, String child) { return make(base, make(child)); }

  public static BOrd make(BOrd base, BOrd child)
  {
    if (base == null || base.isNull()) return child;
    if (child == null || child.isNull()) return base;
    return new BOrd(base.s + "|" + child.s);
  }

  public static BOrd make(BOrd base, OrdQuery q) { return make(base, q.toString()); }
  public static BOrd make(OrdQuery q) { return make(q.toString()); }

  public static BOrd make(OrdQuery[] qs)
  {
    StringBuilder sb = new StringBuilder();
    for (OrdQuery q : qs) sb.append(sb.length() == 0 ? "" : "|").append(q);
    return make(sb.toString());
  }

  private BOrd(String s) { this.s = s; }

  /** The ord itself. */
  public BOrd getOrd() { return this; }

  /** The space the object lives in, or null when it is in none that can be named. */
  public static javax.baja.space.BSpace toSpace(javax.baja.sys.BObject obj)
  {
    return obj instanceof javax.baja.space.BSpace ? (javax.baja.space.BSpace)obj : null;
  }

  public boolean isNull() { return this == NULL || s.equals("null"); }

  public OrdQuery[] parse()
  {
    List<OrdQuery> l = new ArrayList<>();
    if (isNull()) return new OrdQuery[0];
    for (String part : s.split("\\|"))
    {
      String p = part.trim();
      if (p.isEmpty()) continue;
      int c = p.indexOf(':');
      if (c < 0) throw new SyntaxException("Invalid ord: " + s);
      String scheme = p.substring(0, c), body = p.substring(c + 1);
      if (scheme.equals("slot")) l.add(new SlotPath(body));
      else if (scheme.equals("file")) l.add(new javax.baja.file.FilePath(body));
      else if (scheme.equals("view")) l.add(new ViewQuery(body));
      else l.add(new BasicQuery(scheme, body));
    }
    return l.toArray(new OrdQuery[0]);
  }

  /**
   * The ord one step up: a slot path loses its last name ("station:|slot:/A/Pt/out" gives
   * "station:|slot:/A/Pt"), any other last query is dropped. NULL when nothing is left.
   */
  public BOrd getParent()
  {
    if (isNull()) return null;
    OrdQuery[] qs = parse();
    if (qs.length == 0) return NULL;
    OrdQuery last = qs[qs.length - 1];
    String body = last.getBody();
    List<OrdQuery> l = new ArrayList<>(java.util.Arrays.asList(qs).subList(0, qs.length - 1));
    if ((last.getScheme().equals("slot") || last.getScheme().equals("virtual")) && body.replaceAll("/+$", "").contains("/"))
    {
      String trimmed = body.replaceAll("/+$", "");
      String up = trimmed.substring(0, trimmed.lastIndexOf('/'));
      l.add(last.getScheme().equals("slot") ? new SlotPath(up.isEmpty() ? "/" : up) : new BasicQuery("virtual", up.isEmpty() ? "/" : up));
    }
    return l.isEmpty() ? NULL : make(l.toArray(new OrdQuery[0]));
  }

  public BOrd relativizeToSession() { return strip(true); }
  /**
   * normalize returns the ord as it is in this stub, unlike Niagara's BOrd, which folds redundant
   * queries together.
   */
  public BOrd normalize() { return this; }

  private BOrd strip(boolean session)
  {
    List<OrdQuery> l = new ArrayList<>();
    for (OrdQuery q : parse()) if (!q.isHost() && !(session && q.getScheme().equals("station"))) l.add(q);
    return l.isEmpty() ? NULL : make(l.toArray(new OrdQuery[0]));
  }

  //////////////////////////////////////////////////////////////// resolution

  public BObject get() { return resolve(null, null).get(); }
  public BObject get(BObject base) { return resolve(base, null).get(); }
  public BObject get(BObject base, Context cx) { return resolve(base, cx).get(); }
  public OrdTarget resolve() { return resolve(null, null); }
  public OrdTarget resolve(BObject base) { return resolve(base, null); }

  public OrdTarget resolve(BObject base, Context cx)
  {
    if (isNull()) throw new NullOrdException("null ord");
    BObject cur = base;
    ViewQuery view = null;
    for (OrdQuery q : parse())
    {
      String scheme = q.getScheme(), body = q.getBody();
      try
      {
        switch (scheme)
        {
          case "local": case "ip": cur = BLocalHost.INSTANCE; break;
          case "fox": case "foxs": case "foxwss": case "station": cur = Sys.getStation(); break;
          case "slot": cur = resolveSlot(cur, body); break;
          case "h": cur = BComponentSpace.INSTANCE.findByHandle(body); break;
          case "service": cur = Sys.getService(Sys.getType(body)); break;
          case "view": view = (ViewQuery)q; break;
          default: cur = scheme(scheme).resolve(cur, body, cx);
        }
      }
      catch (UnresolvedException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        throw new UnresolvedException(s + ": " + e.getMessage(), e);
      }
      if (cur == null) throw new UnresolvedException(s);
    }
    return new OrdTarget(this, base, cur, view, cx);
  }

  private static BObject resolveSlot(BObject cur, String body)
  {
    BObject o = body.startsWith("/") || !(cur instanceof BComplex) ? Sys.getStation() : cur;
    for (String name : body.split("/"))
    {
      if (name.isEmpty() || name.equals(".")) continue;
      if (name.equals("..")) { o = ((BComplex)o).getParent(); continue; }
      if (!(o instanceof BComplex)) return null;
      BValue v = ((BComplex)o).get(name);
      if (v == null) throw new UnresolvedException("slot:" + body);
      o = v;
    }
    return o;
  }

  private static OrdScheme scheme(String scheme) throws Exception
  {
    synchronized (SCHEMES)
    {
      OrdScheme os = SCHEMES.get(scheme);
      if (os == null)
      {
        String cn = "javax.baja.naming." + Character.toUpperCase(scheme.charAt(0)) + scheme.substring(1) + "Scheme";
        try { os = (OrdScheme)Class.forName(cn).getDeclaredConstructor().newInstance(); }
        catch (ClassNotFoundException e) { throw new UnresolvedException("Unknown ord scheme: " + scheme); }
        SCHEMES.put(scheme, os);
      }
      return os;
    }
  }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String str) { return make(str); }
  public String toString() { return s; }

  private static final Map<String, OrdScheme> SCHEMES = new HashMap<>();
  private final String s;
}
