/*
 * Holds a rectangle as two corner points and tests whether an integer point lies inside it.
 */
package gui.bracket;

import java.text.DecimalFormat;

public final class Region
{
  public double minX;

  public double maxX;

  public double minY;

  public double maxY;

  private DecimalFormat format = new DecimalFormat("######.#");

  public Region()
  {
  }

  public Region(double minX, double minY, double maxX, double maxY)
  {
    this.minX = minX;

    this.maxX = maxX;

    this.minY = minY;

    this.maxY = maxY;
  }

  /**
   * Each axis accepts its bounds in either order, and edges count as inside. So Region(10, 0, 0,
   * 5) contains both (5, 3) and (0, 5).
   */
  public final boolean contains(int x, int y)
  {
    boolean result = false;

    if (((x >= this.minX) && (x <= this.maxX)) || ((x >= this.maxX) && (x <= this.minX)))
    {
      if (((y >= this.minY) && (y <= this.maxY)) || ((y >= this.maxY) && (y <= this.minY)))
      {
        result = true;
      }
    }

    return result;
  }

  @Override
  public final String toString()
  {
    // Rounds to at most one decimal and drops a zero fraction, so a minX of 12.0 and a minY of
    // 3.46 print as "12,3.5" before the tab.
    return this.format.format(this.minX) + "," + this.format.format(this.minY) + "\t" + this.format.format(this.maxX) + "," + this.format.format(this.maxY);
  }
}
