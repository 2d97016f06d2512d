// Stand-in for the host framework's API: the Hx agent of a px canvas pane
package com.tridium.hx.px;

import javax.baja.hx.px.BHxPxWidget;

public abstract class BHxPxCanvasPane extends BHxPxWidget
{
}
