// Stand-in for the host framework's API: an error in JSON text or access.
package com.tridium.json;

public class JSONException extends RuntimeException
{
  public JSONException(String message)
  {
    super(message);
  }
}
