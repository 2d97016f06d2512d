// Stand-in for the host framework's API: the host's own image cache (none is kept here)
package com.tridium.gx.awt;

public final class ImageManager
{
  private ImageManager() { }

  public static void trimAll() { }
}
