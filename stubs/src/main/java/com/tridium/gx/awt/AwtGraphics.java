// Stand-in for the host framework's API: a Graphics over a java.awt.Graphics2D (draws AWT images; BImages are not painted)
package com.tridium.gx.awt;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.baja.gx.Graphics;

public class AwtGraphics extends Graphics
{
  public AwtGraphics(Graphics2D g) { this.g = g; }

  public Graphics2D getAwtGraphics() { return g; }

  public void translate(double x, double y) { g.translate(x, y); }

  public void push() { stack.push(g.getTransform()); }

  public void pop() { if (!stack.isEmpty()) g.setTransform(stack.pop()); }

  private final Graphics2D g;
  private final Deque<AffineTransform> stack = new ArrayDeque<>();
}
