// Stand-in for the host framework's API: an event of a px editor (id 1: the px file was saved).
package javax.baja.px.editor.event;

import javax.baja.px.editor.BPxEditor;

public class PxEditorEvent extends PxEvent
{
  public static final int LOADED = 0;
  public static final int SAVED = 1;

  public PxEditorEvent(BPxEditor editor, int eventId) { super(PX_EDITOR_EVENT); this.editor = editor; this.eventId = eventId; }

  public int getEventId() { return eventId; }
  public BPxEditor getEditor() { return editor; }
  public String toString() { return "PxEditorEvent id " + eventId; }

  private final BPxEditor editor;
  private final int eventId;
}
