// Stand-in for the host framework's API: a drawing surface; nothing is painted, calls do nothing.
package javax.baja.gx;

public class Graphics
{
  public void setBrush(BBrush b) {}
  public void setFont(BFont f) {}
  public void drawString(String s, double x, double y) {}
  public void drawImage(BImage img, double x, double y) {}
  public void drawImage(BImage img, double x, double y, double w, double h) {}
  public void translate(double x, double y) {}
  public void transform(BTransform t) {}
  public void push() {}
  public void pop() {}
}
