// Stand-in for the host framework's API: the px editor, a view on a px file. Loading decodes the file
// into its widget tree; saving encodes it back and tells the px listeners (PxEditorEvent SAVED).
package javax.baja.px.editor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.file.BIFile;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.px.editor.event.PxEditorEvent;
import javax.baja.px.editor.event.PxEvent;
import javax.baja.px.editor.event.PxListener;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.PxDecoder;
import javax.baja.ui.px.PxEncoder;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.view.BWbView;

@NiagaraType(agent = @AgentOn(types = "baja:PxFile"))
public class BPxEditor extends BWbView
{
  public static final Type TYPE = Sys.loadType(BPxEditor.class);
  public Type getType() { return TYPE; }

  public BIFile getPxFile() { return file; }

  public void addPxListener(PxListener l) { if (!listeners.contains(l)) listeners.add(l); }
  public void removePxListener(PxListener l) { listeners.remove(l); }

  public void firePxEvent(PxEvent event)
  {
    for (PxListener l : listeners) l.pxEvent(event);
  }

  /** The component the px file's bindings resolve against (the station). */
  public BObject getCurrentValue() { return Sys.getStation(); }
  public BComponentSpace getCurrentValueSpace() { return Sys.getStation() == null ? null : Sys.getStation().getComponentSpace(); }

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    file = (BIFile)value;
    PxDecoder d = new PxDecoder(file);
    try { setContent(d.decodeDocument()); } finally { d.close(); }
    firePxEvent(new PxEditorEvent(this, PxEditorEvent.LOADED));
  }

  /** Opening the editor: the workbench's monitors see it before the next command. */
  public void loadValue(BObject value, Context cx)
  {
    super.loadValue(value, cx);
    javax.baja.ui.BWidget.getApplication().settle(2000);
  }

  protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception
  {
    PxEncoder e = new PxEncoder(file.getOutputStream());
    try { e.encodeDocument(getContent()); } finally { e.close(); }
    firePxEvent(new PxEditorEvent(this, PxEditorEvent.SAVED));
    return (BObject)file;
  }

  private BIFile file;
  private final List<PxListener> listeners = new CopyOnWriteArrayList<>();
}
