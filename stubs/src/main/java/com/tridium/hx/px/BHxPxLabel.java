// Stand-in for the host framework's API: the Hx agent of a px label
package com.tridium.hx.px;

import javax.baja.hx.HtmlWriter;
import javax.baja.hx.HxOp;
import javax.baja.hx.PropertiesCollection;
import javax.baja.hx.px.BHxPxWidget;
import javax.baja.ui.BLabel;

public abstract class BHxPxLabel extends BHxPxWidget
{
  /** Writes the label's element: its image, then its text. */
  public void write(HxOp op) throws Exception
  {
    BLabel label = (BLabel)op.get();
    HtmlWriter w = op.getHtmlWriter();
    w.w("<div id='").w(HtmlWriter.escape(op.getPath())).w("'>");
    if (!label.getImage().isNull()) w.w("<img src='").w(HtmlWriter.escape(label.getImage().encodeToString())).w("'/>");
    w.w(HtmlWriter.escape(label.getText())).w("</div>");
  }

  /** Writes the script that sets the label's image and text. */
  public void update(int width, int height, boolean firstTime, HxOp op) throws Exception
  {
    BLabel label = (BLabel)op.get();
    PropertiesCollection props = new PropertiesCollection.Properties();
    props.add("title", label.getText());
    props.add("dataset.image", label.getImage().encodeToString());
    props.write(op);
  }
}
