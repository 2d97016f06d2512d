// Stand-in for the host framework's API: runs the bql queries the parts write
// ("select * | <paths> | count(1) from <module:Type> [where <conditions>]") over the components below a base.
package com.tridium.bql;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.baja.collection.Column;
import javax.baja.naming.SyntaxException;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.data.BDataRow;

public final class BqlQuery
{
  private BqlQuery() { }

  /** Runs the query body (the text after "bql:") against base; a base that holds no slots means the station. */
  public static BBqlTable run(BObject base, String body)
  {
    String text = body.trim();
    String lower = text.toLowerCase(Locale.ROOT);
    // Only select queries with one from clause are understood here; any other form of query throws
    // a SyntaxException.
    if (!lower.startsWith("select ")) throw new SyntaxException("bql: expected select: " + body);
    int from = indexOfWord(lower, "from");
    if (from < 0) throw new SyntaxException("bql: expected from: " + body);
    String select = text.substring(7, from).trim();
    String rest = text.substring(from + 4).trim();
    int where = indexOfWord(rest.toLowerCase(Locale.ROOT), "where");
    String typeSpec = (where < 0 ? rest : rest.substring(0, where)).trim();
    Expr condition = where < 0 ? null : new Parser(rest.substring(where + 5)).parse();

    Type type = Sys.getType(typeSpec);
    List<BObject> matches = new ArrayList<>();
    // A base that is not a BComplex queries the whole station through Sys.getStation().
    BObject root = base instanceof BComplex ? base : Sys.getStation();
    collect(root, type, condition, matches);
    return table(select, matches);
  }

  /** Builds the answer for the select list over the matched objects. */
  static BBqlTable table(String select, List<BObject> matches)
  {
    if (select.equals("*"))
      return new BBqlTable(new Column[]{new Column("*")}, new ArrayList<Object>(matches));

    List<String> exprs = new ArrayList<>();
    for (String s : select.split(",")) exprs.add(s.trim());
    Column[] columns = new Column[exprs.size()];
    for (int i = 0; i < columns.length; i++) columns[i] = new Column(exprs.get(i));

    List<Object> rows = new ArrayList<>();
    // A lone count(...) column counts every match, whatever its argument; no other aggregate is
    // known, so count mixed with other columns is read as a slot path.
    if (exprs.size() == 1 && exprs.get(0).toLowerCase(Locale.ROOT).startsWith("count("))
    {
      Map<String, BObject> cells = new LinkedHashMap<>();
      cells.put(columns[0].getName(), BInteger.make(matches.size()));
      rows.add(new BDataRow(cells));
      return new BBqlTable(columns, rows);
    }
    for (BObject match : matches)
    {
      Map<String, BObject> cells = new LinkedHashMap<>();
      for (String e : exprs) cells.put(e, toBObject(path(match, e)));
      rows.add(new BDataRow(cells));
    }
    return new BBqlTable(columns, rows);
  }

  private static void collect(BObject obj, Type type, Expr condition, List<BObject> matches)
  {
    if (obj.getType().is(type) && (condition == null || condition.test(obj))) matches.add(obj);
    if (!(obj instanceof BComplex)) return;
    BComplex c = (BComplex)obj;
    for (Property p : c.getPropertiesArray())
    {
      BValue v = c.get(p);
      if (v instanceof BComplex) collect(v, type, condition, matches);
    }
  }

  /** The value of a dotted path on an object, e.g. "parent.slotPath" or "displayName.toLowerCase". */
  static Object path(Object obj, String path)
  {
    Object v = obj;
    for (String seg : path.split("\\."))
    {
      if (v == null) return null;
      // Only these segment words and plain slot names are understood; any other method or function
      // name is looked up as a slot.
      if (seg.equals("toLowerCase")) { v = v.toString().toLowerCase(Locale.ROOT); continue; }
      if (seg.equals("toUpperCase")) { v = v.toString().toUpperCase(Locale.ROOT); continue; }
      if (seg.equals("type") && v instanceof BObject) { v = ((BObject)v).getType().toString(); continue; }
      if (!(v instanceof BComplex)) return null;
      BComplex c = (BComplex)v;
      switch (seg)
      {
        case "parent": v = c.getParent(); break;
        case "name": v = c.getName(); break;
        case "displayName": v = c.getDisplayName(null); break;
        case "slotPath": v = c.getSlotPath(); break;
        case "slotPathOrd": v = c.getSlotPathOrd(); break;
        case "navOrd": v = c instanceof BComponent ? ((BComponent)c).getNavOrd() : c.getSlotPathOrd(); break;
        case "handleOrd": v = c instanceof BComponent ? ((BComponent)c).getHandleOrd() : null; break;
        case "handle": v = c instanceof BComponent ? ((BComponent)c).getHandle() : null; break;
        default: v = c.get(seg);
      }
    }
    return v;
  }

  static BObject toBObject(Object v)
  {
    if (v == null || v instanceof BObject) return (BObject)v;
    return BString.make(v.toString());
  }

  private static int indexOfWord(String s, String word)
  {
    boolean quoted = false;
    char q = 0;
    for (int i = 0; i + word.length() <= s.length(); i++)
    {
      char c = s.charAt(i);
      if (quoted) { if (c == q) quoted = false; continue; }
      if (c == '\'' || c == '"') { quoted = true; q = c; continue; }
      if (s.startsWith(word, i) && (i == 0 || s.charAt(i - 1) == ' ')
          && (i + word.length() == s.length() || s.charAt(i + word.length()) == ' '))
        return i;
    }
    return -1;
  }

  ////////////////////////////////////////////////////////////////// conditions

  interface Expr { boolean test(Object obj); }

  /** Evaluates a single term; bql terms are paths compared with literals, neql terms are tags. */
  interface TermFactory { Expr term(Parser p); }

  static final class Parser
  {
    Parser(String text) { this(text, null); }

    Parser(String text, TermFactory terms)
    {
      this.tokens = tokenize(text);
      this.terms = terms;
    }

    Expr parse()
    {
      Expr e = or();
      if (pos < tokens.size()) throw new SyntaxException("Unexpected '" + tokens.get(pos) + "'");
      return e;
    }

    Expr or()
    {
      Expr left = and();
      while (peekWord("or")) { pos++; Expr l = left, r = and(); left = o -> l.test(o) || r.test(o); }
      return left;
    }

    Expr and()
    {
      Expr left = not();
      while (peekWord("and")) { pos++; Expr l = left, r = not(); left = o -> l.test(o) && r.test(o); }
      return left;
    }

    Expr not()
    {
      if (peekWord("not")) { pos++; Expr e = not(); return o -> !e.test(o); }
      if ("(".equals(peek())) { pos++; Expr e = or(); expect(")"); return e; }
      return terms != null ? terms.term(this) : comparison();
    }

    Expr comparison()
    {
      String left = next();
      String op = peek();
      if (op == null || !isOperator(op)) return o -> truthy(operand(o, left));
      pos++;
      String right = next();
      String opl = op.toLowerCase(Locale.ROOT);
      if (opl.equals("like"))
      {
        Pattern p = likePattern(literal(right));
        return o -> { Object v = operand(o, left); return v != null && p.matcher(v.toString()).matches(); };
      }
      return o -> compare(operand(o, left), operand(o, right), opl);
    }

    boolean peekWord(String w) { String t = peek(); return t != null && t.equalsIgnoreCase(w); }
    String peek() { return pos < tokens.size() ? tokens.get(pos) : null; }
    String next()
    {
      if (pos >= tokens.size()) throw new SyntaxException("Unexpected end of query");
      return tokens.get(pos++);
    }
    void expect(String t) { if (!t.equals(next())) throw new SyntaxException("Expected " + t); }

    final List<String> tokens;
    final TermFactory terms;
    int pos;
  }

  static boolean isOperator(String t)
  {
    switch (t.toLowerCase(Locale.ROOT))
    {
      case "=": case "==": case "!=": case "<>": case "<": case ">": case "<=": case ">=": case "like": return true;
      default: return false;
    }
  }

  static List<String> tokenize(String s)
  {
    List<String> tokens = new ArrayList<>();
    int i = 0;
    while (i < s.length())
    {
      char c = s.charAt(i);
      if (Character.isWhitespace(c)) { i++; continue; }
      if (c == '\'' || c == '"')
      {
        int j = i + 1;
        while (j < s.length() && s.charAt(j) != c) j++;
        tokens.add(s.substring(i, Math.min(j + 1, s.length())));
        i = j + 1;
        continue;
      }
      if (c == '(' || c == ')') { tokens.add(String.valueOf(c)); i++; continue; }
      if ("=!<>".indexOf(c) >= 0)
      {
        int j = i + 1;
        if (j < s.length() && "=>".indexOf(s.charAt(j)) >= 0 && !(c == '=' && s.charAt(j) == '>')) j++;
        tokens.add(s.substring(i, j));
        i = j;
        continue;
      }
      int j = i;
      while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "'\"()=!<>".indexOf(s.charAt(j)) < 0)
      {
        if (s.charAt(j) == '-' && j + 1 < s.length() && s.charAt(j + 1) == '>') { j += 2; continue; }
        j++;
      }
      tokens.add(s.substring(i, j));
      i = j;
    }
    return tokens;
  }

  static boolean isLiteral(String t)
  {
    return t.startsWith("'") || t.startsWith("\"") || t.equalsIgnoreCase("null") || t.equalsIgnoreCase("true")
      || t.equalsIgnoreCase("false") || t.matches("-?[0-9]+(\\.[0-9]+)?");
  }

  /** The text of a literal token; quoted strings lose their quotes and $xx escapes are decoded. */
  static String literal(String t)
  {
    if (t.equalsIgnoreCase("null")) return null;
    if (t.startsWith("'") || t.startsWith("\""))
      t = t.substring(1, t.length() > 1 && t.charAt(t.length() - 1) == t.charAt(0) ? t.length() - 1 : t.length());
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < t.length(); i++)
    {
      char c = t.charAt(i);
      if (c == '$' && i + 2 < t.length() && isHex(t.charAt(i + 1)) && isHex(t.charAt(i + 2)))
      {
        sb.append((char)Integer.parseInt(t.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else sb.append(c);
    }
    return sb.toString();
  }

  private static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }

  static Object operand(Object obj, String token)
  {
    return isLiteral(token) ? literal(token) : path(obj, token);
  }

  static boolean truthy(Object v)
  {
    return v != null && !"false".equals(v.toString());
  }

  static boolean compare(Object a, Object b, String op)
  {
    // All comparisons work on text. Ordering is numeric only when both sides parse as doubles: 9 <
    // 10 holds numerically, but 'b' > 'abc' as strings.
    if (op.equals("=") || op.equals("==")) return a == null ? b == null : b != null && a.toString().equals(b.toString());
    if (op.equals("!=") || op.equals("<>")) return a == null ? b != null : b == null || !a.toString().equals(b.toString());
    if (a == null || b == null) return false;
    int c;
    try { c = Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString())); }
    catch (NumberFormatException e) { c = a.toString().compareTo(b.toString()); }
    switch (op)
    {
      case "<": return c < 0;
      case ">": return c > 0;
      case "<=": return c <= 0;
      default: return c >= 0;
    }
  }

  /** '%' and '*' match any text, '_' one character; a backslash takes the next character as it is. */
  static Pattern likePattern(String like)
  {
    StringBuilder re = new StringBuilder();
    for (int i = 0; i < like.length(); i++)
    {
      char c = like.charAt(i);
      // Only these wildcard forms are known; any other character matches itself, quoted.
      if (c == '\\' && i + 1 < like.length()) re.append(Pattern.quote(String.valueOf(like.charAt(++i))));
      else if (c == '%' || c == '*') re.append(".*");
      else if (c == '_') re.append('.');
      else re.append(Pattern.quote(String.valueOf(c)));
    }
    return Pattern.compile(re.toString(), Pattern.DOTALL);
  }
}
