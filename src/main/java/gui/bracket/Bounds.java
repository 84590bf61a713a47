package gui.bracket;

/**
 * Outline of one shape's box: the points of the named shape, rotated about the box centre, and
 * their bounding box.
 */
public final class Bounds {

	/**
	 * The outline points; define makes both arrays exactly pointCount long.
	 */
	public int[] xPoints = new int[0];

	public int[] yPoints = new int[0];

	public int pointCount;

	/**
	 * The rotation in degrees; a positive angle turns clockwise on screen.
	 */
	public double angle;

	/**
	 * Bounding box of the points, set by compute.
	 */
	public int minX, minY, maxX, maxY;

	public Bounds() {
	}

	/**
	 * Builds the points of the named ShapeType inside the box (x1,y1)-(x2,y2), y growing
	 * downward, and rotates them by angle degrees about the box centre. The coordinates arrive
	 * already zoomed, so scale is not applied again. Four-cornered shapes list bottom-left,
	 * bottom-right, top-right, top-left. The parallel kinds use that order for their ends, so
	 * their lines are 0-3 and 1-2; L_ leans like "\" and R_ like "/". Parallel curves add
	 * controls 4, 5 for the curve 0 to 3 and 6, 7 for the curve 1 to 2. Circle, RoundRectangle,
	 * Cylinder, Null and any other name give the box corners.
	 */
	public final void define(double x1, double y1, double x2, double y2, String shapeName, double angle,
			float scale) {
		this.angle = angle;
		double w = x2 - x1;
		double h = y2 - y1;
		double cx = x1 + w / 2.0;
		double cy = y1 + h / 2.0;
		double[] xs;
		double[] ys;
		if (shapeName.equals("Triangle")) {
			xs = new double[] { cx, x2, x1 };
			ys = new double[] { y1, y2, y2 };
		} else if (shapeName.equals("Rhomboid")) {
			xs = new double[] { x1, x2 - w / 4.0, x2, x1 + w / 4.0 };
			ys = new double[] { y2, y2, y1, y1 };
		} else if (shapeName.equals("Rhombus")) {
			xs = new double[] { cx, x2, cx, x1 };
			ys = new double[] { y1, cy, y2, cy };
		} else if (shapeName.equals("Pentagon")) {
			// A regular pentagon, point up, stretched to fill the box: the side corners sit at
			// 0.382 of the height and the bottom corners 0.191 of the width in from each side.
			xs = new double[] { cx, x2, x2 - w * 0.191, x1 + w * 0.191, x1 };
			ys = new double[] { y1, y1 + h * 0.382, y2, y2, y1 + h * 0.382 };
		} else if (shapeName.equals("Hexagon")) {
			xs = new double[] { x1 + w / 4.0, x2 - w / 4.0, x2, x2 - w / 4.0, x1 + w / 4.0, x1 };
			ys = new double[] { y1, y1, cy, y2, y2, cy };
		} else if (shapeName.equals("Octagon")) {
			// The corners are cut at 1/(2+sqrt 2) of each side, which is regular for a square box.
			double a = w * 0.2929;
			double b = h * 0.2929;
			xs = new double[] { x1 + a, x2 - a, x2, x2, x2 - a, x1 + a, x1, x1 };
			ys = new double[] { y1, y1, y1 + b, y2 - b, y2, y2, y2 - b, y1 + b };
		} else if (shapeName.equals("Trapezoid")) {
			xs = new double[] { x1, x2, x2 - w / 4.0, x1 + w / 4.0 };
			ys = new double[] { y2, y2, y1, y1 };
		} else if (shapeName.equals("Arrow")) {
			// Pointing right: a shaft half the box high, and a head over the right half.
			xs = new double[] { x1, cx, cx, x2, cx, cx, x1 };
			ys = new double[] { y1 + h / 4.0, y1 + h / 4.0, y1, cy, y2, y2 - h / 4.0, y2 - h / 4.0 };
		} else if (shapeName.equals("DovetailArrow")) {
			// The Arrow with a notch a quarter of the width deep cut into its tail.
			xs = new double[] { x1, cx, cx, x2, cx, cx, x1, x1 + w / 4.0 };
			ys = new double[] { y1 + h / 4.0, y1 + h / 4.0, y1, cy, y2, y2 - h / 4.0, y2 - h / 4.0, cy };
		} else if (shapeName.equals("L_ParallelLine") || shapeName.equals("R_ParallelLine")
				|| shapeName.equals("L_ParallelCurve") || shapeName.equals("R_ParallelCurve")) {
			// Each line spans half the width; "\" has its top end on the left.
			double lean = shapeName.startsWith("L_") ? 1.0 : -1.0;
			double bottomX = lean > 0 ? x1 + w / 2.0 : x1;
			double topX = lean > 0 ? x1 : x1 + w / 2.0;
			if (shapeName.endsWith("Line")) {
				xs = new double[] { bottomX, bottomX + w / 2.0, topX + w / 2.0, topX };
				ys = new double[] { y2, y2, y1, y1 };
			} else {
				// The controls sit at a third and two thirds up each line, a sixth of the width
				// to either side, so each curve is an S and stays inside the box.
				double dx = (topX - bottomX) / 3.0;
				double dy = -h / 3.0;
				double bend = lean * w / 6.0;
				xs = new double[] { bottomX, bottomX + w / 2.0, topX + w / 2.0, topX,
						bottomX + dx + bend, bottomX + 2 * dx - bend,
						bottomX + w / 2.0 + dx + bend, bottomX + w / 2.0 + 2 * dx - bend };
				ys = new double[] { y2, y2, y1, y1, y2 + dy, y2 + 2 * dy, y2 + dy, y2 + 2 * dy };
			}
		} else {
			xs = new double[] { x1, x2, x2, x1 };
			ys = new double[] { y2, y2, y1, y1 };
		}
		double rotation = Math.toRadians(angle);
		double cos = Math.cos(rotation);
		double sin = Math.sin(rotation);
		pointCount = xs.length;
		xPoints = new int[pointCount];
		yPoints = new int[pointCount];
		for (int i = 0; i < pointCount; i++) {
			xPoints[i] = (int) Math.round(cx + (xs[i] - cx) * cos - (ys[i] - cy) * sin);
			yPoints[i] = (int) Math.round(cy + (xs[i] - cx) * sin + (ys[i] - cy) * cos);
		}
	}

	/**
	 * Sets minX, minY, maxX and maxY from the first pointCount points, whether define or the
	 * caller filled them.
	 */
	public final void compute() {
		minX = xPoints[0];
		maxX = xPoints[0];
		minY = yPoints[0];
		maxY = yPoints[0];
		for (int i = 1; i < pointCount; i++) {
			minX = Math.min(minX, xPoints[i]);
			maxX = Math.max(maxX, xPoints[i]);
			minY = Math.min(minY, yPoints[i]);
			maxY = Math.max(maxY, yPoints[i]);
		}
	}

	// Canvas handles (Editor): the box's centre and half sizes, its corner and side handles, and
	// the handle drags, which change the half sizes while the centre stays put.

	/**
	 * Centre of the box, in the units of the coordinates given to setup.
	 */
	public double centerX, centerY;

	/**
	 * Half the unrotated width and height of the box.
	 */
	public double halfWidth, halfHeight;

	/**
	 * Corner handles, turned with the box: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
	 */
	public double[] cornerX = new double[4], cornerY = new double[4];

	/**
	 * Side handles, at the middle of the side from corner i to corner i + 1: 0 top, 1 right, 2
	 * bottom, 3 left.
	 */
	public double[] edgeX = new double[4], edgeY = new double[4];

	/**
	 * define, then the centre, half sizes and handles of the box (x1,y1)-(x2,y2).
	 */
	public final void setup(double x1, double y1, double x2, double y2, String shapeName, double angle,
			float scale) {
		define(x1, y1, x2, y2, shapeName, angle, scale);
		centerX = x1 + (x2 - x1) / 2.0;
		centerY = y1 + (y2 - y1) / 2.0;
		halfWidth = Math.abs(x2 - x1) / 2.0;
		halfHeight = Math.abs(y2 - y1) / 2.0;
		placeHandles();
	}

	/**
	 * Takes the centre and half sizes back from the corner handles, dropping any value written
	 * over them since the handles were placed.
	 */
	public final void refresh() {
		centerX = (cornerX[0] + cornerX[2]) / 2.0;
		centerY = (cornerY[0] + cornerY[2]) / 2.0;
		halfWidth = Math.hypot(cornerX[1] - cornerX[0], cornerY[1] - cornerY[0]) / 2.0;
		halfHeight = Math.hypot(cornerX[2] - cornerX[1], cornerY[2] - cornerY[1]) / 2.0;
	}

	/**
	 * Follows a drag of corner handle corner by (dx, dy) on screen: the box grows or shrinks about
	 * its centre so that this corner moves with the pointer. A half size can end up negative.
	 */
	public final void resize(int corner, int dx, int dy) {
		double rotation = Math.toRadians(angle);
		// the drag in the box's own unturned axes
		double along = dx * Math.cos(rotation) + dy * Math.sin(rotation);
		double across = -dx * Math.sin(rotation) + dy * Math.cos(rotation);
		halfWidth += (corner == 1 || corner == 2) ? along : -along;
		halfHeight += (corner == 2 || corner == 3) ? across : -across;
		placeHandles();
	}

	/**
	 * Follows a drag of side handle edge by (dx, dy) on screen: only the size across that side
	 * changes, about the centre.
	 */
	public final void skew(int edge, int dx, int dy) {
		double rotation = Math.toRadians(angle);
		double along = dx * Math.cos(rotation) + dy * Math.sin(rotation);
		double across = -dx * Math.sin(rotation) + dy * Math.cos(rotation);
		if (edge == 0) {
			halfHeight -= across;
		} else if (edge == 1) {
			halfWidth += along;
		} else if (edge == 2) {
			halfHeight += across;
		} else if (edge == 3) {
			halfWidth -= along;
		}
		placeHandles();
	}

	/**
	 * Puts the corner and side handles around the centre, turned by angle like the points.
	 */
	private void placeHandles() {
		double rotation = Math.toRadians(angle);
		double cos = Math.cos(rotation);
		double sin = Math.sin(rotation);
		double[] dx = { -halfWidth, halfWidth, halfWidth, -halfWidth };
		double[] dy = { -halfHeight, -halfHeight, halfHeight, halfHeight };
		for (int i = 0; i < 4; i++) {
			int next = (i + 1) % 4;
			double sideX = (dx[i] + dx[next]) / 2.0;
			double sideY = (dy[i] + dy[next]) / 2.0;
			cornerX[i] = centerX + dx[i] * cos - dy[i] * sin;
			cornerY[i] = centerY + dx[i] * sin + dy[i] * cos;
			edgeX[i] = centerX + sideX * cos - sideY * sin;
			edgeY[i] = centerY + sideX * sin + sideY * cos;
		}
	}
}
