// Stand-in for the host framework's API: the tags of a component; a tag is a slot named by its id (e.g. "a:a", escaped "a$3aa").
package javax.baja.tag;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;

public class Tags
{
  public Tags(BComponent component) { this.component = component; }

  public boolean contains(Id id)
  {
    return component.getSlot(id.toString()) != null || component.getSlot(SlotPath.escape(id.toString())) != null;
  }

  private final BComponent component;
}
