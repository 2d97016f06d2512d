// Stand-in for the host framework's API: an event of the px framework (type 0: px editor events).
package javax.baja.px.editor.event;

public class PxEvent
{
  public static final int PX_EDITOR_EVENT = 0;

  public PxEvent(int eventType) { this.eventType = eventType; }

  public int getEventType() { return eventType; }
  public String toString() { return getClass().getSimpleName() + " type " + eventType; }

  private final int eventType;
}
