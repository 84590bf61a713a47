package gui.bracket;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class Editor extends JPanel {
	public boolean enabled = true;

	public float scale = 1.0f;

	private double halfWidth;
	double scale2 = 1;

	private int handleSize = 5;

	public boolean locked = false;

	public CanvasShape selectedItem = null;

	public boolean editing = false;

	public String mode = "";

	private void paintStyled(ComponentGroup cg, CanvasShape figure,
			Graphics2D g, double x1, double y1, double x2, double y2,
			Bounds fillBounds, String byType, Stroke stroke, Color c1,
			Color c2, GradientOption gradiantKind, int bevelThickness,
			double arc_x, double arc_y, double center_x) {
		Stroke o = g.getStroke();

		Shape shape;
		Shape oldClip = g.getClip();
		GeneralPath newClip = new GeneralPath();

		double xs = x1;
		double ys = y1;
		double bw = x2;
		double bh = y2;
		// The clip is centred on c11y and reaches halfWidth*scale above and below it, not y1..y2.
		// With scale 1, dToInner is 5, dInner 2.5, c11x is center_x+2.5, fevl is center_x+1.25 and
		// fevw is 1.25.
		double dToInner = 5 * scale;

		double dInner = dToInner * 0.5;
		double c11x = center_x + dToInner / 2.0;
		double c11y = y1 + (y2 - y1) / 2.0;
		double fevl = (c11x - dInner / 2.0);
		double fevw = dInner / 2.0;
		double fevy = c11y - (halfWidth * scale);
		double fevh = (halfWidth * scale) * 2.0;

		// clip region: a bar that ends in an ellipse
		GeneralPath path = new GeneralPath();
		// With scale 1 and bevelThickness 2, the bar starts at center_x-2 and is 3.25 wide, so it
		// ends at fevl. Every edge is rounded to whole pixels before the shape is built.
		path.append(new Rectangle2D.Double(
				(int) Math.round((center_x - bevelThickness * scale)),
				(int) Math.round(fevy),
				(int) Math.round(c11x - center_x - fevw
						+ (bevelThickness * scale)),
				(int) Math.round(fevh)), true);
		path.append(new Ellipse2D.Double(
				(int) Math.round(fevl - bevelThickness * scale / 2.0f),
				(int) Math.round(fevy), (int) Math.round(fevw),
				(int) Math.round(fevh)), true);

		shape = path;

		newClip.append(shape, true);

		double o_x2 = x1 + (x2 - x1) / 2.0;

		// clip() intersects with the caller's clip, so the figure never paints outside it. Each
		// branch below puts oldClip back after painting.
		g.clip(newClip);
		double angleHalfDegreeSecondPoint_x = 0;
		double angle0SecondPoint_x = 0;
		double angleHalfDegreeSecondPoint_y = 0;
		double angle0SecondPoint_y = 0;

		double h1 = y2 - y1;
		// These two points set the slope of the diagonal hatching, and the vertical reach is at
		// least the width. For a 10x10 cell at the origin, c11y is 5, the first point is (0,-5)
		// and the second is (20,15).
		if ((x2 - x1) == h1) {// 1:1
			angleHalfDegreeSecondPoint_x = x1;
			angle0SecondPoint_x = x1 + (x2 - x1) * 2;
			angleHalfDegreeSecondPoint_y = c11y - h1;
			angle0SecondPoint_y = c11y + h1;
		} else if ((x2 - x1) > h1) {
			angleHalfDegreeSecondPoint_x = x1;
			angle0SecondPoint_x = x1 + (x2 - x1) * 2;
			angleHalfDegreeSecondPoint_y = c11y - (x2 - x1);
			angle0SecondPoint_y = c11y + (x2 - x1);
		} else if ((x2 - x1) < h1) {
			angleHalfDegreeSecondPoint_x = o_x2 - h1 * 3;
			angle0SecondPoint_x = o_x2 + h1 * 3;
			angleHalfDegreeSecondPoint_y = c11y - h1 / 2.0;
			angle0SecondPoint_y = c11y + h1 * 3 / 2.0;
		}
		if (byType.equals("00001.jpg")) {
			g.setColor(c1);
			// Only this style sizes its gradient to the figure's own corners. The others use
			// fillBounds.
			applyGradient(g, x1, y1, x2, y2, c1, gradiantKind);
			g.fill(shape);
			g.setColor(c2);
			// The lines span y1..y2, and the clip trims them to the shape. The step is handleSize,
			// and a line exactly at x2 is not drawn.
			for (int i = 0; (x1 + i) < x2; i += handleSize) {
				g.draw(new Line2D.Double(x1 + i, ys, x1 + i, bh));
			}
			for (int j = 0; (y1 + j) < y2; j += handleSize) {
				g.draw(new Line2D.Double(xs, y1 + j, bw, y1 + j));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00001_d.jpg")) {
			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);
			g.fill(shape);
			g.setColor(c2);

			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));

			for (int i = 0; (x1 + i) < x2; i += handleSize) {
				g.draw(new Line2D.Double(x1 + i, ys, x1 + i, bh));
			}
			for (int j = 0; (y1 + j) < y2; j += handleSize) {
				g.draw(new Line2D.Double(xs, y1 + j, bw, y1 + j));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00003.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			for (int i = 0; (x1 + i) < x2; i += handleSize) {
				g.draw(new Line2D.Double(x1 + i, ys, x1 + i, bh));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00003_d.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));
			for (int i = 0; (x1 + i) < x2; i += handleSize) {
				g.draw(new Line2D.Double(x1 + i, ys, x1 + i, bh));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00002.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);

			for (int j = 0; (y1 + j) < y2; j += handleSize) {
				g.draw(new Line2D.Double(xs, y1 + j, bw, y1 + j));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00002_d.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));
			for (int j = 0; (y1 + j) < y2; j += handleSize) {
				g.draw(new Line2D.Double(xs, y1 + j, bw, y1 + j));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00004.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);

			// Each line runs span to the right over the full vertical reach. Starting span to the
			// left keeps the whole clip covered. With points at x 0 and 20, span is 20 and lines
			// start at -20, -15 and so on up to 15, which is 8 lines.
			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angleHalfDegreeSecondPoint_y,
						lineEndX + i, angle0SecondPoint_y));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00004_d.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));

			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angleHalfDegreeSecondPoint_y,
						lineEndX + i, angle0SecondPoint_y));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00005.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);

			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				// The y ends are swapped against the 00004 branches, so the hatch slopes the other
				// way.
				g.draw(new Line2D.Double(lineStartX + i, angle0SecondPoint_y,
						lineEndX + i, angleHalfDegreeSecondPoint_y));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00005_d.jpg")) {
			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));

			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angle0SecondPoint_y,
						lineEndX + i, angleHalfDegreeSecondPoint_y));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00006.jpg")) {
			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			double outerLimitX = angle0SecondPoint_x + span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angle0SecondPoint_y,
						lineEndX + i, angleHalfDegreeSecondPoint_y));
			}
			// The second pass draws the opposite slope over a wider range. With span 20, span2 is
			// 60 and starts run from -80 up to 35, which is 24 lines.
			double span2 = outerLimitX - lineStartX;
			double limitX2 = outerLimitX;
			double lineEndX2 = lineStartX;
			double lineStartX2 = lineStartX - span2;
			for (int j = 0; (lineStartX2 + j) < limitX2; j += handleSize) {
				g.draw(new Line2D.Double(lineStartX2 + j, angleHalfDegreeSecondPoint_y,
						lineEndX2 + j, angle0SecondPoint_y));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00006_d.jpg")) {
			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));

			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			double outerLimitX = angle0SecondPoint_x + span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angle0SecondPoint_y,
						lineEndX + i, angleHalfDegreeSecondPoint_y));
			}
			double span2 = outerLimitX - lineStartX;
			double limitX2 = outerLimitX;
			double lineEndX2 = lineStartX;
			double lineStartX2 = lineStartX - span2;
			for (int j = 0; (lineStartX2 + j) < limitX2; j += handleSize) {
				g.draw(new Line2D.Double(lineStartX2 + j, angleHalfDegreeSecondPoint_y,
						lineEndX2 + j, angle0SecondPoint_y));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00000_1.jpg")) {
			g.setColor(c1);
			// A cast of a scale below 1 would give a zero-width stroke, so the width is held at 1.
			if (scale < 1) {
				g.setStroke(new BasicStroke(1));
			} else {
				g.setStroke(new BasicStroke((int) scale));
			}
			// This style paints bands instead of filling the shape with a gradient.
			paintBands(g, Math.round(fillBounds.left), Math.round(fillBounds.top),
					Math.round(fillBounds.right), Math.round(fillBounds.bottom), c1);

			g.setColor(c2);
			g.setClip(oldClip);
		} else if (byType.equals("00000_0.jpg")) {
			g.setColor(c1);
			applyGradient(g, fillBounds.left, fillBounds.top, fillBounds.right,
					fillBounds.bottom, c1, gradiantKind);
			g.fill(shape);
			g.setColor(c2);
			g.setClip(oldClip);
		} else {// 텍스쳐
			try {

				BufferedImage inputImage = null;
				// The texture is read from a path relative to the working directory on every
				// paint. An IOException leaves the figure unpainted.
				inputImage = ImageIO
						.read(new File("texture/" + byType));
				// When locked, the loaded image is turned gray pixel by pixel through toGray
				// before it is used.
				if (locked) {// 회색화
					WritableRaster rast = inputImage.getRaster();
					int[] pixels = new int[4];

					for (int k = 0; k < inputImage.getWidth(); k++) {
						for (int l = 0; l < inputImage.getHeight(); l++) {
							rast.getPixel(k, l, pixels);
							Color cp = toGray(new Color(pixels[0], pixels[1],
									pixels[2], pixels[3]));
							pixels[0] = cp.getRed();
							pixels[1] = cp.getGreen();
							pixels[2] = cp.getBlue();
							pixels[3] = cp.getAlpha();
							rast.setPixel(k, l, pixels);
						}
					}
				}
				// The anchor rectangle is fillBounds, so one texture tile is stretched over the
				// figure's bounds and starts at its top-left corner.
				TexturePaint tp = new TexturePaint(inputImage, new Rectangle(
						(int) fillBounds.left, (int) fillBounds.top,
						(int) (fillBounds.right - fillBounds.left),
						(int) (fillBounds.bottom - fillBounds.top)));
				Paint op = g.getPaint();
				g.setPaint(tp);

				g.fill(shape);
				g.setClip(oldClip);
				g.setPaint(op);
			} catch (IOException e) {
			}
		}
		// This puts back the stroke saved at entry. The dashed branches only reset it to the
		// stroke argument.
		g.setStroke(o);
	}

	/**
	 * One band is drawn per row, he-1 rows in all. Each band is inset one pixel from both sides.
	 */
	private void paintBands(Graphics2D g, double x1, double y1, double x2,
			double y2, Color base) {
		int h = (int) (x2 - x1);
		int he = (int) Math.round((y2 - y1));
		// With one row or fewer there is nothing to draw.
		if (he <= 1) {
			return;
		}
		double gap = 1;
		int half = he - 1;
		int[][] matrix = new int[he - 1][3];
		half = (int) Math.round(half / 2.0);
		half = half == 0 ? 1 : half;
		gap = 100 / (double) half;
		gap = gap == 0 ? 1 : gap;
		// The upper half brightens upward from an offset of 57. For he 11 there are 10 rows and
		// half is 5, with gap 20. Rows 0 to 4 get 137, 117, 97, 77, 57, and rows 5 to 9 get 0, 10,
		// 20, 30, 40 at half the gap.
		for (int i = half - 1; i >= 0; i--) {
			matrix[i] = new int[] { (int) (57 + (gap * ((half - 1) - i))),
					(int) (57 + (gap * ((half - 1) - i))),
					(int) (57 + (gap * ((half - 1) - i))) };
		}
		gap = 100 / (double) half;
		gap = gap * 0.5;
		gap = gap == 0 ? 1 : gap;
		for (int j = half; j < he - 1; j++) {
			matrix[j] = new int[] { (int) ((j - half) * gap),
					(int) ((j - half) * gap), (int) ((j - half) * gap) };
		}
		int rgb[] = new int[] { base.getRed(), base.getGreen(), base.getBlue() };
		for (int i = 0; i < matrix.length; i++) {
			int[] is = matrix[i];
			int r = rgb[0] + is[0];
			int gr = rgb[1] + is[1];
			int b = rgb[2] + is[2];
			// The offsets are never negative, so only the upper bound of 255 needs clamping.
			r = r > 255 ? 255 : r;
			gr = gr > 255 ? 255 : gr;
			b = b > 255 ? 255 : b;
			g.setColor(new Color(r, gr, b));
			g.drawLine((int) x1 + 1, (int) y1 + i, (int) x1 + 1 + h - 2, (int) y1
					+ i);
		}
	}

	/**
	 * This always sets the gray of c2 first, so GradientOption.Null fills with plain gray. The
	 * directional cases end at c2 itself, while Default, Vertical and Horizontal end at its gray.
	 */
	private void applyGradient(Graphics2D g2, double x11, double y11,
			double x22, double y22, Color c2, GradientOption gradiantKind) {
		Color c22 = toGray(c2);
		g2.setColor(c22);
		if (gradiantKind == GradientOption.Null) {
			g2.setColor(toGray(c2));
		} else if (gradiantKind == GradientOption.Default) {
			// The paint is cyclic from white at mid-height to gray at y22, so it mirrors back
			// upward. For y 0..20 it is white at 10 and gray at 0 and 20.
			g2.setPaint(new GradientPaint(0, (float) (y11 + (y22 - y11) / 2.0),
					Color.WHITE, 0, (float) y22, toGray(c2), true));
		} else if (gradiantKind == GradientOption.Top_left_to_bottom_right) {
			g2.setPaint(new GradientPaint((float) x11, (float) y11, Color.WHITE,
					(float) x22, (float) y22, c2, true));
		} else if (gradiantKind == GradientOption.Right) {
			g2.setPaint(new GradientPaint((float) x11, (float) (y11 + (y22 - y11) / 2.0), Color.WHITE,
					(float) x22, (float) (y11 + (y22 - y11) / 2.0), c2, true));
		} else if (gradiantKind == GradientOption.Bottom_left_to_top_right) {
			g2.setPaint(new GradientPaint((float) x11, (float) y22, Color.WHITE,
					(float) x22, (float) y11, c2, true));
		} else if (gradiantKind == GradientOption.Up) {
			g2.setPaint(new GradientPaint((float) (x11 + (x22 - x11) / 2.0), (float) y22,
					Color.WHITE, (float) (x11 + (x22 - x11) / 2.0), (float) y11, c2, true));
		} else if (gradiantKind == GradientOption.Bottom_right_to_top_left) {
			g2.setPaint(new GradientPaint((float) x22, (float) y22, Color.WHITE,
					(float) x11, (float) y11, c2, true));
		} else if (gradiantKind == GradientOption.Left) {
			g2.setPaint(new GradientPaint((float) x22, (float) (y11 + (y22 - y11) / 2.0), Color.WHITE,
					(float) x11, (float) (y11 + (y22 - y11) / 2.0), c2, true));
		} else if (gradiantKind == GradientOption.Top_right_to_bottom_left) {
			g2.setPaint(new GradientPaint((float) x22, (float) y11, Color.WHITE,
					(float) x11, (float) y22, c2, true));
		} else if (gradiantKind == GradientOption.Down) {
			g2.setPaint(new GradientPaint((float) (x11 + (x22 - x11) / 2.0), (float) y11,
					Color.WHITE, (float) (x11 + (x22 - x11) / 2.0), (float) y22, c2, true));
		} else if (gradiantKind == GradientOption.Center_to_Border) {
			Color c1 = Color.WHITE;

			float[] dist = { 0.0f, 0.20f, 1.0f };
			Color[] colors = { c2, c2, c1 };
			Point2D.Float testCenter = new Point2D.Float(
					(float) (x11 + (x22 - x11) / 2.0),
					(float) (y11 + (y22 - y11) / 2.0));
			double rx = 1;

			// The radius is half the longer side. Corners past it take the last stop colour
			// because of NO_CYCLE.
			if ((x22 - x11) == (y22 - y11)) {// 1:1
				rx = (y22 - y11) / 2.0;
			} else if ((x22 - x11) < (y22 - y11)) {
				rx = (y22 - y11) / 2.0;
			} else if ((x22 - x11) > (y22 - y11)) {
				rx = (x22 - x11) / 2.0;
			}
			// RadialGradientPaint rejects a radius that is not positive, so the radius is held at
			// 1 or more.
			rx = rx <= 0 ? 1 : rx;
			RadialGradientPaint test = new RadialGradientPaint(testCenter,
					(float) Math.floor(rx), dist, colors,
					MultipleGradientPaint.CycleMethod.NO_CYCLE);

			g2.setPaint(test);

		} else if (gradiantKind == GradientOption.Center) {
			Color c1 = Color.WHITE;
			float[] dist = { 0.0f, 0.20f, 1.0f };
			// This is the reverse of Center_to_Border: white at the centre up to 20% of the
			// radius, then fading to c2 at the rim.
			Color[] colors = { c1, c1, c2 };
			Point2D.Float testCenter = new Point2D.Float(
					(float) (x11 + (x22 - x11) / 2.0),
					(float) (y11 + (y22 - y11) / 2.0));
			double ry = 1;

			if ((x22 - x11) == (y22 - y11)) {// 1:1
				ry = (y22 - y11) / 2.0;
			} else if ((x22 - x11) < (y22 - y11)) {
				ry = (y22 - y11) / 2.0;
			} else if ((x22 - x11) > (y22 - y11)) {
				ry = (x22 - x11) / 2.0;
			}
			ry = ry <= 0 ? 1 : ry;
			RadialGradientPaint test = new RadialGradientPaint(testCenter,
					(float) Math.floor(ry), dist, colors,
					MultipleGradientPaint.CycleMethod.NO_CYCLE);

			g2.setPaint(test);
		} else if (gradiantKind == GradientOption.Vertical) {
			g2.setPaint(new GradientPaint((float) (x11 + (x22 - x11) / 2.0), 0,
					Color.WHITE, (float) x22, 0, toGray(c2), true));
		} else if (gradiantKind == GradientOption.Horizontal) {
			g2.setPaint(new GradientPaint(0, (float) (y11 + (y22 - y11) / 2.0),
					Color.WHITE, 0, (float) y22, toGray(c2), true));
		}
	}

	private Region buildShape(ComponentGroup compGr, CanvasShape figure, int markingOffSet_X, int markingOffSet_Y, int centerX, int centerY, double workWidth,
			double workHeight, double radian, String shapeName,
			ShapeOption shape, int offSetFinalY, Color shapecolor,
			Color textColor, Color c1, Graphics2D g2, ShapeType state,
			boolean opaqueBackGround, int bevelThickness,
			GradientOption gradiantKind, String texturePath, boolean paintTexture) {
		int localMarkingOffset_x = -markingOffSet_X;

		Color old = g2.getColor();
		Stroke o = g2.getStroke();

		double x1 = centerX - workWidth / 2.0;
		double x2 = centerX + workWidth / 2.0;

		// The y offset moves x here, and the negated x offset moves y below. With centerX 400,
		// workWidth 100, a zero offset and both scales at 1, x1 is 50 and x2 is 150.
		x1 = (-300 + markingOffSet_Y + (x1 * scale2)) * scale;
		x2 = (-300 + markingOffSet_Y + (x2 * scale2)) * scale;

		// Y grows downward as centerY grows upward. Only the half height is multiplied by scale2,
		// not centerY. With centerY 100, workHeight 40 and a zero offset, y1 is -120 and y2 is
		// -80.
		double y1 = (localMarkingOffset_x - centerY - (workHeight / 2.0 * scale2)) * scale;
		double y2 = (localMarkingOffset_x - centerY + (workHeight / 2.0 * scale2)) * scale;

		double center_x_not_moved = x1 + (x2 - x1) / 2.0;
		double center_y_not_moved = y1 + (y2 - y1) / 2.0;

		Region drawnShape = null;

		drawnShape = drawItem(
				g2,
				compGr,
				figure,
				opaqueBackGround,
				localMarkingOffset_x,
				shapecolor,
				c1,
				old,
				textColor,
				o,
				bevelThickness,
				offSetFinalY,
				shapeName,
				shape,
				texturePath,
				gradiantKind,
				state,
				(y2 - y1) / 2.0,
				center_x_not_moved,
				center_y_not_moved,
				x1,
				y1,
				x2,
				y2,
				radian,
				paintTexture);
		g2.setStroke(o);

		return drawnShape;
	}
}
