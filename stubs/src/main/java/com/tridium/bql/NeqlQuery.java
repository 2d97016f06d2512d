// Stand-in for the host framework's API: runs the neql tag queries the parts write
// (n:history='<id>', n:point, n:name="<name>", n:child->(...), joined by and/or/not) over the components below a base.
package com.tridium.bql;

import java.util.ArrayList;
import java.util.List;

import javax.baja.control.BControlPoint;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;

public final class NeqlQuery
{
  private NeqlQuery() { }

  /** Runs the query body (the text after "neql:") against base; a base that is no component means the station. */
  public static BBqlTable run(BObject base, String body)
  {
    BqlQuery.Expr condition = new BqlQuery.Parser(body, NeqlQuery::term).parse();
    List<BObject> matches = new ArrayList<>();
    BObject root = base instanceof BComponent ? base : Sys.getStation();
    collect((BComponent)root, condition, matches);
    return BqlQuery.table("*", matches);
  }

  private static void collect(BComponent c, BqlQuery.Expr condition, List<BObject> matches)
  {
    if (condition.test(c)) matches.add(c);
    for (BComponent child : c.getChildComponents()) collect(child, condition, matches);
  }

  /** A tag test, "n:child->" steps in front of it, or a bracketed condition after such steps. */
  private static BqlQuery.Expr term(BqlQuery.Parser p)
  {
    String token = p.next();
    if (token.startsWith("n:child->"))
    {
      String rest = token.substring("n:child->".length());
      BqlQuery.Expr inner;
      if (rest.isEmpty())
      {
        if ("(".equals(p.peek())) { p.pos++; inner = p.or(); p.expect(")"); }
        else inner = term(p);
      }
      else
      {
        p.tokens.set(p.pos - 1, rest);
        p.pos--;
        inner = term(p);
      }
      return o -> {
        for (BComponent child : ((BComponent)o).getChildComponents()) if (inner.test(child)) return true;
        return false;
      };
    }
    String op = p.peek();
    if (op != null && BqlQuery.isOperator(op))
    {
      p.pos++;
      String value = BqlQuery.literal(p.next());
      String opl = op.toLowerCase();
      return o -> BqlQuery.compare(tag((BComponent)o, token), value, opl);
    }
    return o -> tag((BComponent)o, token) != null;
  }

  /** The value of a tag on a component: n:name and n:point are implied, others are slots named by the tag id. */
  static Object tag(BComponent c, String id)
  {
    if (id.equals("n:name")) return c.getName();
    if (id.equals("n:point") && c instanceof BControlPoint) return Boolean.TRUE;
    BValue v = c.get(id);
    if (v == null) v = c.get(SlotPath.escape(id));
    return v;
  }
}
