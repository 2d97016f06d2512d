// Stand-in for the host framework's API: a thread that carries a context (the host's action threads).
package com.tridium.util;

public class ContextThread extends Thread
{
  public ContextThread(Runnable r, String name) { super(r, name); }
}
