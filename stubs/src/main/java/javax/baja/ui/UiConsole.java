// Stand-in for the host framework's API: where dialogs, choosers and wizards print what they show
// and read the user's answer: the running start (com.tridium.sys.Nre), whose next input line is
// the answer. Without a start, output goes to System.out and there is no input.
package javax.baja.ui;

import java.io.IOException;

import com.tridium.sys.Nre;

public final class UiConsole
{
  private UiConsole() {}

  /** The start's input and output (used when no start is running as Nre.current()). */
  public static synchronized void set(java.io.BufferedReader in, java.io.PrintStream out)
  {
    input = in;
    output = out;
  }

  /** Next input line (trimmed), or null at the end of input. */
  public static String readLine()
  {
    Nre nre = Nre.current();
    try
    {
      String line;
      if (nre != null) line = nre.readLine();
      else if (input != null) { line = input.readLine(); if (line != null) print("> " + line + "\n"); }
      else return null;
      return line == null ? null : line.trim();
    }
    catch (IOException e)
    {
      return null;
    }
  }

  public static void print(String text)
  {
    Nre nre = Nre.current();
    if (nre != null) nre.out().print(text);
    else if (output != null) output.print(text);
    else System.out.print(text);
  }

  public static void println(String text) { print(text + "\n"); }

  private static java.io.BufferedReader input;
  private static java.io.PrintStream output;
}
