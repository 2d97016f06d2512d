// Stand-in for the host framework's API: reads JSON text into JSONObject, JSONArray and plain values.
package com.tridium.json;

public class JSONTokener
{
  public JSONTokener(String source)
  {
    this.s = source == null ? "" : source;
  }

  public Object nextValue()
  {
    skip();
    if (pos >= s.length()) throw new JSONException("Unexpected end of JSON text");
    char c = s.charAt(pos);
    if (c == '{')
    {
      pos++;
      JSONObject o = new JSONObject();
      skip();
      if (peek() == '}') { pos++; return o; }
      while (true)
      {
        skip();
        String key = nextString();
        skip();
        expect(':');
        Object v = nextValue();
        o.put(key, v == NULL ? null : v);
        skip();
        if (peek() == ',') { pos++; continue; }
        expect('}');
        return o;
      }
    }
    if (c == '[')
    {
      pos++;
      JSONArray a = new JSONArray();
      skip();
      if (peek() == ']') { pos++; return a; }
      while (true)
      {
        Object v = nextValue();
        a.put(v == NULL ? null : v);
        skip();
        if (peek() == ',') { pos++; continue; }
        expect(']');
        return a;
      }
    }
    if (c == '"' || c == '\'') return nextString();
    int start = pos;
    while (pos < s.length() && ",]}: \t\r\n".indexOf(s.charAt(pos)) < 0) pos++;
    String word = s.substring(start, pos);
    if (word.equals("true")) return Boolean.TRUE;
    if (word.equals("false")) return Boolean.FALSE;
    if (word.equals("null")) return NULL;
    try
    {
      if (word.contains(".") || word.contains("e") || word.contains("E")) return Double.valueOf(word);
      long l = Long.parseLong(word);
      if (l == (int)l) return Integer.valueOf((int)l);
      return Long.valueOf(l);
    }
    catch (NumberFormatException e)
    {
      return word;
    }
  }

  private String nextString()
  {
    char q = s.charAt(pos);
    if (q != '"' && q != '\'') throw new JSONException("Expected a string at " + pos);
    pos++;
    StringBuilder sb = new StringBuilder();
    while (pos < s.length())
    {
      char c = s.charAt(pos++);
      if (c == q) return sb.toString();
      if (c == '\\' && pos < s.length())
      {
        char e = s.charAt(pos++);
        switch (e)
        {
          case 'n': sb.append('\n'); break;
          case 'r': sb.append('\r'); break;
          case 't': sb.append('\t'); break;
          case 'b': sb.append('\b'); break;
          case 'f': sb.append('\f'); break;
          case 'u': sb.append((char)Integer.parseInt(s.substring(pos, pos + 4), 16)); pos += 4; break;
          default: sb.append(e);
        }
      }
      else sb.append(c);
    }
    throw new JSONException("Unterminated string");
  }

  private void skip()
  {
    while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
  }

  private char peek()
  {
    return pos < s.length() ? s.charAt(pos) : 0;
  }

  private void expect(char c)
  {
    if (peek() != c) throw new JSONException("Expected '" + c + "' at " + pos);
    pos++;
  }

  private static final Object NULL = new Object();
  private final String s;
  private int pos;
}
