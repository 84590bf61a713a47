package gui.bracket;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BoundsTest {

  @Test
  void pointsTurnClockwiseAboutTheCentreAndBoundTheShape() {
    Bounds b = new Bounds();
    b.define(0, 0, 40, 20, "Triangle", 90, 1f);
    b.compute();
    // The apex, top centre, ends on the right.
    assertEquals(3, b.pointCount);
    assertEquals(30, b.xPoints[0]);
    assertEquals(10, b.yPoints[0]);
    assertArrayEquals(new int[] {10, -10, 30, 30}, new int[] {b.minX, b.minY, b.maxX, b.maxY});
  }

  @Test
  void parallelKindsKeepTheirEndsAndLinesWhereTheDiagramReadsThem() {
    Bounds line = new Bounds();
    line.define(0, 0, 20, 40, "L_ParallelLine", 0, 1f);
    // Ends 0, 1 at the bottom and 2, 3 at the top; lines 0-3 and 1-2 run parallel, and an L_
    // line has its top end on the left.
    assertArrayEquals(new int[] {40, 40, 0, 0}, line.yPoints);
    assertEquals(line.xPoints[3] - line.xPoints[0], line.xPoints[2] - line.xPoints[1]);
    assertEquals(0, line.xPoints[3]);
    assertEquals(20, line.xPoints[1]);

    Bounds curve = new Bounds();
    curve.define(0, 0, 20, 40, "R_ParallelCurve", 0, 1f);
    curve.compute();
    assertEquals(8, curve.pointCount);
    assertArrayEquals(new int[] {0, 0, 20, 40}, new int[] {curve.minX, curve.minY, curve.maxX, curve.maxY});
  }
}
