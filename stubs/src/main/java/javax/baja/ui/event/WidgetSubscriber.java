// Stand-in for the host framework's API: a subscriber to a widget's events (actionPerformed and
// other topics fired on it).
package javax.baja.ui.event;

import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Subscriber;

public class WidgetSubscriber extends Subscriber
{
  public WidgetSubscriber() {}

  public void event(BComponentEvent event)
  {
    if (event.getId() != BComponentEvent.TOPIC_FIRED || !(event.getValue() instanceof BWidgetEvent)) return;
    BWidgetEvent e = (BWidgetEvent)event.getValue();
    switch (event.getSlotName())
    {
      case "actionPerformed": actionPerformed(e); break;
      case "selectionModified": selectionModified(e); break;
      default: break;
    }
  }

  public void actionPerformed(BWidgetEvent event) {}
  public void selectionModified(BWidgetEvent event) {}
}
