// Stand-in for the host framework's API: a command of the start beyond add/set/invoke/show/wait/quit; Nre loads com.tridium.sys.Nre<Name>Command.
package com.tridium.sys;

public interface NreCommand
{
  /** Runs the command with the rest of its input line; returns the text to print. */
  String run(Nre nre, String args) throws Exception;
}
