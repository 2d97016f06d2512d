// Stand-in for the host framework's API: what a command leaves behind (for undo/redo).
package javax.baja.ui;

public interface CommandArtifact
{
  default void undo() throws Exception {}
  default void redo() throws Exception {}
}
