// Stand-in for the host framework's API: a mutable width and height.
package javax.baja.gx;

public class Size
{
  public Size() {}
  public Size(double width, double height) { this.width = width; this.height = height; }

  public double width() { return width; }
  public double height() { return height; }
  public double getWidth() { return width; }
  public double getHeight() { return height; }
  public void set(double width, double height) { this.width = width; this.height = height; }
  public String toString() { return width + "," + height; }

  public double width;
  public double height;
}
