package gui.bracket;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class Editor extends JPanel {
	public boolean enabled = true;
	public float scale = 1f;
	public float scaleY = 1f;
	private int fontSize = 12;
	private float tolerance = 0.1f;
	private double halfWidth;
	double scale2 = 1.0d;
	private int handleSize = 5;
	public boolean locked = false;
	public CanvasShape selectedItem = null;
	public boolean editing = false;
	public String mode = "";

	/**
	 * Fills the outline with hatching, a gradient, bands or an image chosen by texture name, then
	 * strokes the border. For a non-null shape, the outline is also stored in shape.shapeArea.
	 */
	private void drawShape(ComponentGroup cg, CanvasShape shape, Graphics2D g2, double left, double top, double right,
			double bottom, Bounds b, String texture, Stroke stroke, Color fill, Color stroke_paint, GradientOption go,
			ShapeType shapeType, int width, double currentX, double currentY, boolean dashed) {
		Stroke savedStroke = g2.getStroke();
		Color savedColor = g2.getColor();
		left = Math.round(left);
		top = Math.round(top);
		right = Math.round(right);
		bottom = Math.round(bottom);
		// handleSize is reset from scale on every call and is also the hatch spacing, so scale 2
		// puts hatch lines 10 px apart.
		handleSize = (int) (5 * scale);
		double ovalCY = top + (bottom - top) / 2.0d;
		double ovalCX = left + (right - left) / 2.0d;
		double Range = 10;
		if (shape != null) {
			// Fields 0 and 2 of the attributes are parsed as ints, and their difference over 20
			// sets the cylinder end width. A range of 0 to 60 gives 3; 0 to 200 gives 10, which is
			// cut to 5 below. With no shape, the default of 10 also ends at 5.
			String[] ss = cg.getAttributes().split("#&%");
			int from = Integer.parseInt(ss[0]);
			int to = Integer.parseInt(ss[2]);
			Range = (to - from) / 20.0d;
		}
		Shape holder = g2.getClip();
		GeneralPath clip = new GeneralPath();

		double ovalX1 = left;
		double ovalY1 = top;
		double ovalX2 = right;
		double ovalY2 = bottom;
		double cW;
		// cW is the smaller of Range and 5 before scaling, so a range whose end is below its begin
		// makes it negative.
		if (Range <= 5) {
			cW = Range;
		} else {
			cW = 5;
		}

		cW = cW * scale;

		GeneralPath temp_path = new GeneralPath();
		Shape outline;
		if (shapeType == ShapeType.Circle) {
			// b.angle is in degrees, so 90 becomes π/2, and the turn is about the shape's centre.
			double radius = (Math.PI * b.angle) / 180;

			clip.append(
					new Ellipse2D.Double((int) Math.round(left), (int) Math.round(top), (int) Math.round(right - left),
							(int) Math.round(bottom - top)),
					false);

			AffineTransform a = AffineTransform.getRotateInstance((double) 0, (int) Math.round(ovalCX),
					(int) Math.round(ovalCY));
			a.setToRotation(radius, (int) Math.round(ovalCX), (int) Math.round(ovalCY));
			outline = clip.createTransformedShape(a);
			clip.reset();
			clip.append(outline, false);
			// From here on, left to bottom hold b's bounds, so the hatching and borders below use
			// them rather than the rounded rectangle the outline was built from.
			left = Math.round(b.left);
			top = Math.round(b.top);
			right = Math.round(b.right);
			bottom = Math.round(b.bottom);
			if (shape != null) {
				shape.shapeArea = new Area(outline);
			}
		} else if (shapeType == ShapeType.RoundRectangle) {
			double radius = (Math.PI * b.angle) / 180;

			clip.append(new RoundRectangle2D.Double(left, top, right - left, bottom - top, 10, 10), false);
			AffineTransform a = AffineTransform.getRotateInstance((double) 0, ovalCX, ovalCY);
			a.setToRotation(radius, ovalCX, ovalCY);
			outline = clip.createTransformedShape(a);
			clip.reset();
			clip.append(outline, false);
			left = b.left;
			top = b.top;
			right = b.right;
			bottom = b.bottom;
			if (shape != null) {
				shape.shapeArea = new Area(outline);
			}
		} else if (shapeType == ShapeType.Cylinder) {
			double radius = (Math.PI * b.angle) / 180;

			Ellipse2D.Double e2d = new Ellipse2D.Double(left, top, cW, bottom - top);
			temp_path.append(e2d, true);
			temp_path.append(new Rectangle2D.Double(left + (cW / 2), top, (right - left - cW), bottom - top), true);
			temp_path.append(new Ellipse2D.Double((right - cW), top, cW, bottom - top), true);

			clip.append(temp_path, false);
			AffineTransform a = AffineTransform.getRotateInstance((double) 0, ovalCX, ovalCY);
			a.setToRotation(radius, ovalCX, ovalCY);
			outline = clip.createTransformedShape(a);
			clip.reset();// Cylinder
			clip.append(outline, false);
			left = b.left;
			top = b.top;
			right = b.right;
			bottom = b.bottom;
			if (shape != null) {
				shape.shapeArea = new Area(outline);
			}
		} else if (shapeType == ShapeType.L_ParallelCurve || shapeType == ShapeType.R_ParallelCurve) {
			// The outline is a curve from 0 to 3 through controls 4 and 5, a line to 2, a curve
			// back to 1 through 7 and 6, and a close at 0.
			temp_path.moveTo(b.xs[0], b.ys[0]);
			temp_path.curveTo(b.xs[4], b.ys[4], b.xs[5], b.ys[5], b.xs[3], b.ys[3]);
			temp_path.lineTo(b.xs[2], b.ys[2]);
			temp_path.curveTo(b.xs[7], b.ys[7], b.xs[6], b.ys[6], b.xs[1], b.ys[1]);
			temp_path.lineTo(b.xs[0], b.ys[0]);
			outline = temp_path;
			clip.append(outline, false);
			left = b.left;
			top = b.top;
			right = b.right;
			bottom = b.bottom;
			if (shape != null) {
				// The stored area is the polygon through points 0, 1, 4, 2, 3 and 7, not the
				// curves.
				Polygon polygon = new Polygon(new int[] { b.xs[0], b.xs[1], b.xs[4], b.xs[2], b.xs[3], b.xs[7], },
						new int[] { b.ys[0], b.ys[1], b.ys[4], b.ys[2], b.ys[3], b.ys[7], }, 6);
				shape.shapeArea = new Area(polygon);
			}
		} else {
			outline = new Polygon(b.xs, b.ys, b.count);
			left = b.left;
			top = b.top;
			right = b.right;
			bottom = b.bottom;
			clip.append(outline, false);
			if (shape != null) {
				shape.shapeArea = new Area(outline);
			}
		}
		// The centre is recomputed from b's bounds for the hatch box.
		ovalCY = top + (bottom - top) / 2.0d;
		ovalCX = left + (right - left) / 2.0d;
		// Intersecting the clip with the outline keeps hatching and texture inside the shape. Each
		// texture branch puts the saved clip back after filling.
		g2.clip(clip);
		// This box is used for diagonal hatching, where lines run from x1 - (x2 - x1) + x on one
		// edge to x1 + x on the other. A 100 by 40 shape gives 200 across and 200 down, a 45
		// degree slope. A 40 by 100 shape gives 600 across and 200 down.
		double x1 = 0, x2 = 0, y1 = 0, y2 = 0;
		double ycy = bottom - top;

		if ((right - left) == ycy) {
			x1 = left;
			x2 = left + 2 * (right - left);
			y1 = ovalCY - ycy;
			y2 = ovalCY + ycy;
		} else if ((right - left) > ycy) {
			x1 = left;
			x2 = left + 2 * (right - left);
			y1 = ovalCY - ((right - left));
			y2 = ovalCY + ((right - left));
		} else if ((right - left) < ycy) {
			x1 = ovalCX - ycy * 3;
			x2 = ovalCX + ycy * 3;
			y1 = ovalCY - ycy / 2.0d;
			y2 = ovalCY + 3 * ycy / 2.0d;

		}
		if (texture.equals("00001.jpg")) {

			g2.setColor(fill);
			// Only this branch grades over the rectangle passed in; the other branches use b's
			// bounds.
			applyGradient(g2, ovalX1, ovalY1, ovalX2, ovalY2, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);

			for (int x = 0; left + x < right; x += handleSize)
				g2.draw(new Line2D.Double(left + x, top, left + x, bottom));
			for (int y = 0; top + y < bottom; y += handleSize)
				g2.draw(new Line2D.Double(left, top + y, right, top + y));

			g2.setClip(holder);
		} else if (texture.equals("00001_d.jpg")) {

			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			// Dashed hatching is 1 px wide, 5 on and 5 off.
			float dash1[] = { 5.0f };
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0f, dash1, 0.0f));

			for (int x = 0; left + x < right; x += handleSize)
				g2.draw(new Line2D.Double(left + x, top, left + x, bottom));
			for (int y = 0; top + y < bottom; y += handleSize)
				g2.draw(new Line2D.Double(left, top + y, right, top + y));
			g2.setStroke(stroke);
			g2.setClip(holder);

		} else if (texture.equals("00003.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			for (int x = 0; left + x < right; x += handleSize)
				g2.draw(new Line2D.Double(left + x, top, left + x, bottom));
			g2.setClip(holder);

		} else if (texture.equals("00003_d.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			float dash1[] = { 5.0f };
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0f, dash1, 0.0f));

			for (int x = 0; left + x < right; x += handleSize)
				g2.draw(new Line2D.Double(left + x, top, left + x, bottom));
			g2.setStroke(stroke);
			g2.setClip(holder);

		} else if (texture.equals("00002.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			for (int y = 0; top + y < bottom; y += handleSize)
				g2.draw(new Line2D.Double(left, top + y, right, top + y));
			g2.setClip(holder);

		} else if (texture.equals("00002_d.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			float dash1[] = { 5.0f };
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0f, dash1, 0.0f));

			for (int y = 0; top + y < bottom; y += handleSize)
				g2.draw(new Line2D.Double(left, top + y, right, top + y));
			g2.setStroke(stroke);
			g2.setClip(holder);

		} else if (texture.equals("00004.jpg")) {

			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y1, x1 + x, y2));
			g2.setClip(holder);
		} else if (texture.equals("00004_d.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			float dash1[] = { 5.0f };
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0f, dash1, 0.0f));
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y1, x1 + x, y2));
			g2.setStroke(stroke);
			g2.setClip(holder);
		} else if (texture.equals("00005.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y2, x1 + x, y1));
			g2.setClip(holder);
		} else if (texture.equals("00005_d.jpg")) {

			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			float dash1[] = { 5.0f };
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0f, dash1, 0.0f));
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y2, x1 + x, y1));
			g2.setStroke(stroke);
			g2.setClip(holder);
		} else if (texture.equals("00006.jpg")) {

			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y2, x1 + x, y1));
			// widen the range on both sides for the crossing hatch
			double x0 = x1 - (x2 - x1);
			// For example, x1 0 and x2 200 become -200 and 400, so the second loop starts at -800.
			x2 += (x2 - x1);
			x1 = x0;
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y1, x1 + x, y2));
			g2.setClip(holder);
		} else if (texture.equals("00006_d.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			float dash1[] = { 5.0f };
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0f, dash1, 0.0f));
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y2, x1 + x, y1));
			// widen the range on both sides for the crossing hatch
			double x0 = x1 - (x2 - x1);
			x2 += (x2 - x1);
			x1 = x0;
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y1, x1 + x, y2));
			g2.setStroke(stroke);
			g2.setClip(holder);

		} else if (texture.equals("00000_1.jpg")) {
			g2.setColor(fill);
			// This branch fills flat and then paints bands over it, with no gradient.
			g2.fill(outline);
			paintBands(g2, (int) Math.round(b.left), (int) Math.round(b.top), (int) Math.round(b.right),
					(int) Math.round(b.bottom), fill);
			g2.setColor(stroke_paint);
			g2.setClip(holder);
		} else if (texture.equals("00000_0.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.left, b.top, b.right, b.bottom, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			g2.setClip(holder);
		} else {
			try {
				// Texture names not matched above are read as image files under texture/, relative
				// to the working directory. On an IOException nothing is filled.
				BufferedImage image = ImageIO.read(new File("texture/" + texture));
				// When locked, every pixel goes through toGray before painting. The image is read
				// again on each call, so no gray copy is kept.
				if (locked) {
					WritableRaster raster = image.getRaster();
					int[] pixels = new int[4];
					for (int col = 0; col < image.getWidth(); col++) {
						for (int row = 0; row < image.getHeight(); row++) {
							raster.getPixel(col, row, pixels);
							int red = pixels[0];
							int green = pixels[1];
							int blue = pixels[2];
							int alpha = pixels[3];
							Color pixel = new Color(red, green, blue, alpha);
							pixel = this.toGray(pixel);
							pixels[0] = pixel.getRed();
							pixels[1] = pixel.getGreen();
							pixels[2] = pixel.getBlue();
							pixels[3] = pixel.getAlpha();
							raster.setPixel(col, row, pixels);
						}
					}
				}
				// The texture rectangle is b's bounding box, so one copy of the image is stretched
				// over the box and the outline cuts it.
				Rectangle rect = new Rectangle(b.left, b.top, (b.right - b.left), (b.bottom - b.top));
				TexturePaint tp = new TexturePaint(image, rect); // texture image to fill into the shape
				Paint temp_paint = g2.getPaint(); // getting previous paint
				g2.setPaint(tp);
				g2.fill(outline);
				g2.setClip(holder);
				g2.setPaint(temp_paint); // restoring previous paint
			} catch (IOException e) {
			}

		}
		float no;

		// The border width is width * scale, rounded. Width 2 at scale 1.5 gives 3; width 1 at
		// scale 0.4 gives 0, the thinnest line Java2D draws.
		no = (float) (width);
		if (dashed) {
			float dash1[] = { 5.0f };
			g2.setStroke(new BasicStroke(Math.round(no * scale), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f,
					dash1, 0.0f));

		} else {

			g2.setStroke(new BasicStroke(Math.round(no * scale), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		}
		// Only a non-null shape gets a border; a null shape means a fill-only pass.
		if (shape != null) {
			if (shapeType == ShapeType.L_ParallelCurve || shapeType == ShapeType.R_ParallelCurve) {

				// Only the two curved sides are stroked, not the ends.
				g2.draw(new CubicCurve2D.Double(b.xs[0], b.ys[0], b.xs[4], b.ys[4], b.xs[5], b.ys[5], b.xs[3], b.ys[3]));
				g2.draw(new CubicCurve2D.Double(b.xs[1], b.ys[1], b.xs[6], b.ys[6], b.xs[7], b.ys[7], b.xs[2], b.ys[2]));

			} else if (shapeType == ShapeType.L_ParallelLine || shapeType == ShapeType.R_ParallelLine) {
				// Only sides 0-3 and 1-2 are stroked.
				g2.drawLine(b.xs[0], b.ys[0], b.xs[3], b.ys[3]);
				g2.drawLine(b.xs[1], b.ys[1], b.xs[2], b.ys[2]);
			} else if (shapeType == ShapeType.Cylinder) {
				float cylinderWidth = no;
				// With texture "00000_1", the cylinder border is 1 px whatever the width or scale.
				if (texture.equals("00000_1.jpg")) {
					if (dashed) {
						float dash1[] = { 5.0f };
						g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f, dash1,
								0.0f));

					} else {
						g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					}
				} else {
					if (dashed) {
						float dash1[] = { 5.0f };
						g2.setStroke(new BasicStroke(no * scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
								20.0f, dash1, 0.0f));

					} else {
						g2.setStroke(new BasicStroke(no * scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					}

				}
				// The border is the whole left end ellipse, the top and bottom lines, and only the
				// outer half of the right end (0 to 90 and 270 to 360 degrees). These use b's
				// bounds with no rotation.
				g2.draw(new Ellipse2D.Double(left, top, cW, bottom - top));
				g2.drawLine((int) (left + (cW / 2)), (int) top, (int) (right - (cW / 2)), (int) top);
				g2.drawLine((int) (right - (cW / 2)), (int) bottom, (int) (left + (cW / 2)), (int) bottom);
				// end 1

				g2.draw(new Arc2D.Double(right - cW, top, cW, bottom - top, 0, 90, Arc2D.OPEN));
				g2.draw(new Arc2D.Double(right - cW, top, cW, bottom - top, 270, 90, Arc2D.OPEN));
				// end 2

				if (shape.getDiagram() == FeatureType.Domain) {
					String[] ss = cg.getAttributes().split("#&%");
					int begin = Integer.parseInt(ss[0]);
					int end = Integer.parseInt(ss[2]);
					Integer.parseInt(ss[4]);
					GradientOption count = GradientOption.valueOf(ss[6]);
					String pic = ss[7];
					// Positions map as (-300 + offset + pos * scale2) * scale. An offset of 350,
					// begin 10, scale2 1 and scale 1 give 60.
					double from = (-300.0d + cg.getOffset() + begin * scale2) * scale;
					double to = (-300.0d + cg.getOffset() + end * scale2) * scale;
					// The inner rectangle's vertical extent is currentX plus or minus halfWidth,
					// scaled; these go below as its top and bottom.
					double pfrom = (currentX - halfWidth) * scale;
					double pto = (currentX + halfWidth) * scale;
					int ewidth = Integer.parseInt(ss[9]);
					String sfill = ss[10];
					StringTokenizer st = new StringTokenizer(sfill, ",");
					int r = Integer.parseInt(st.nextToken());
					int gc = Integer.parseInt(st.nextToken());
					int blue = Integer.parseInt(st.nextToken());
					Color fillx = new Color(r, gc, blue);
					g2.setStroke(stroke);
					Bounds bb = new Bounds();// registering coordinates;
					bb.set(from, (int) Math.round(pfrom), to, (int) Math.round(pto), "Rectangle", 0.0d, scale);
					bb.update();
					from = (int) Math.round(from);
					pfrom = (int) Math.round(pfrom);
					double p2 = (int) Math.round(to);
					double p2_ = (int) Math.round(pto);

					// Domain fill and border colors are always grayed, whether or not the editor
					// is locked.
					Color tfill = toGray(cg.getColor());
					Color gfillx = toGray(fillx);

					ShapeType to_ = ShapeType.Rectangle;
					// A recursive call with a null shape only fills. It sets no shapeArea, strokes
					// no border, and ends by restoring the stroke and color it found.
					drawShape(cg, null, g2, from, pfrom, p2, p2_, bb, pic, stroke, tfill, gfillx, count, to_, ewidth,
							currentX, currentY, dashed);
					no = (float) (ewidth);
					if (texture.equals("00000_1.jpg")) {
						if (dashed) {
							float dash1[] = { 5.0f };
							g2.setStroke(new BasicStroke(Math.round(1.0f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
									20.0f, dash1, 0.0f));

						} else {
							g2.setStroke(new BasicStroke(Math.round(1.0f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
						}
					} else {
						if (dashed) {
							float dash1[] = { 5.0f };
							g2.setStroke(new BasicStroke(Math.round(no * scale), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
									20.0f, dash1, 0.0f));

						} else {
							g2.setStroke(new BasicStroke(Math.round(no * scale), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
						}

					}
					// With cW at 5, pcx is 2.5, cxx is left + 1.25, and the arc width rounds to 1.
					double pcx = cW * 0.5d;
					double cxx = (left + (cW / 2)) - (pcx / 2);
					g2.draw(new Arc2D.Double((int) Math.round(cxx - (cylinderWidth * scale / 10)),
							(int) Math.round((int) bb.top), (int) Math.round(pcx / 2),
							(int) Math.round((int) (bb.bottom - bb.top)), 0, 90, Arc2D.OPEN));

					g2.draw(new Arc2D.Double((int) Math.round(cxx - (cylinderWidth * scale / 10)),
							(int) Math.round((int) bb.top), (int) Math.round(pcx / 2),
							(int) Math.round((int) (bb.bottom - bb.top)), 270, 90, Arc2D.OPEN));

					// Lines run along the inner rectangle's top and bottom, from width * scale
					// left of the shape to half that past cxx.
					Line2D.Double a = new Line2D.Double((int) Math.round(left - no * scale), Math.round(bb.top),
							(int) Math.round(cxx + no * scale / 2), Math.round(bb.top));
					Line2D.Double s = new Line2D.Double((int) Math.round(left - no * scale), Math.round(bb.bottom),
							(int) Math.round(cxx + no * scale / 2), Math.round(bb.bottom));
					g2.draw(a);
					g2.draw(s);
				}
			} else {

				// With texture "00000_1", plain shapes use the unscaled width; other textures use
				// the rounded scaled width.
				if (texture.equals("00000_1.jpg")) {
					if (dashed) {
						float dash1[] = { 5.0f };
						g2.setStroke(
								new BasicStroke(no, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f, dash1, 0.0f));

					} else {
						g2.setStroke(new BasicStroke(no, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					}
				} else {
					if (dashed) {
						float dash1[] = { 5.0f };
						g2.setStroke(new BasicStroke(Math.round(no * scale), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
								20.0f, dash1, 0.0f));

					} else {
						g2.setStroke(new BasicStroke(Math.round(no * scale), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					}

				}
				g2.draw(outline);
			}
		}
		// The stroke and color saved on entry are put back.
		g2.setStroke(savedStroke);
		g2.setColor(savedColor);
	}
}
