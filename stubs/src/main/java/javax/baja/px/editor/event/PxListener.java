// Stand-in for the host framework's API: a listener to px events.
package javax.baja.px.editor.event;

public interface PxListener
{
  void pxEvent(PxEvent event);
}
