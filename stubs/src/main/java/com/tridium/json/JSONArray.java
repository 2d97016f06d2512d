// Stand-in for the host framework's API: a plain JSON array.
package com.tridium.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JSONArray
{
  public JSONArray()
  {
  }

  /** Parses the given JSON text; it must hold an array. */
  public JSONArray(String source)
  {
    Object value = new JSONTokener(source).nextValue();
    if (!(value instanceof JSONArray))
      throw new JSONException("A JSONArray text must start with '['");
    list.addAll(((JSONArray)value).list);
  }

  public JSONArray(Collection<?> values)
  {
    if (values != null)
      for (Object v : values) list.add(JSONObject.wrap(v));
  }

  public JSONArray put(Object value)
  {
    list.add(JSONObject.wrap(value));
    return this;
  }

  public JSONArray put(boolean value) { return put((Object)Boolean.valueOf(value)); }
  public JSONArray put(int value) { return put((Object)Integer.valueOf(value)); }

  /** Replaces the value at the index; the array grows with nulls when the index is past its end. */
  public JSONArray put(int index, Object value)
  {
    while (list.size() <= index) list.add(null);
    list.set(index, JSONObject.wrap(value));
    return this;
  }

  public Object get(int index)
  {
    if (index < 0 || index >= list.size() || list.get(index) == null)
      throw new JSONException("JSONArray[" + index + "] not found.");
    return list.get(index);
  }

  public Object opt(int index) { return index < 0 || index >= list.size() ? null : list.get(index); }

  public String getString(int index) { return get(index).toString(); }

  public JSONObject getJSONObject(int index) { return (JSONObject)get(index); }

  public int length() { return list.size(); }

  public List<Object> toList()
  {
    List<Object> result = new ArrayList<>();
    for (Object v : list) result.add(JSONObject.unwrap(v));
    return result;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder("[");
    for (int i = 0; i < list.size(); i++)
    {
      if (i > 0) sb.append(',');
      sb.append(JSONObject.valueToString(list.get(i)));
    }
    return sb.append(']').toString();
  }

  private final List<Object> list = new ArrayList<>();
}
