/*
 * Pairs a double-precision rectangle with an integer order value, both public and mutable.
 */
package gui.bracket;

import java.awt.geom.Rectangle2D;

public final class ImageBounds {
  public Rectangle2D.Double bounds;
  public int order;

  public ImageBounds(Rectangle2D.Double bounds, int order) {
    this.bounds = bounds;
    this.order = order;
  } // 给其中的变量赋值
}
