package gui.bracket;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import javax.swing.JPanel;

public class Editor extends JPanel {
	public boolean zoomEnabled = true;

	
	/**
	 * Zoom factor applied to positions, stroke widths, dash lengths, font size and arrow sizes.
	 */
	public float scale = 1F;

	private double offsetX;

	/**
	 * Applied only to the x coordinate of each point, before scale.
	 */
	double scale2 = 1D;

	/**
	 * Draws one connector in screen coordinates, stores its hit band and handle regions on
	 * canvasShape, and returns the endpoint region. Every type except Straight uses PointCon; only
	 * PolylineTwo and Bezier use PointOne.
	 */
	private Region drawConnector(CanvasShape canvasShape, int imH, int imW, 
                                 Point PointStart, Point PointEnd, Point PointCon, Point PointOne, 
                                 ShapeOption arrow, int linewidth, Color linecolor, 
                                 Graphics2D g2, boolean showpoint, 
                                 ShapeType connector, String name, ShapeOption fn, int size, Color fontcolor) {
		int iy = -imH;
		Color oldcolor = g2.getColor();
		Stroke oldstroke = g2.getStroke();
		// Model to screen: x is scaled by scale2 and shifted by imW - 300, y is negated and
		// shifted by -imH, and both are then multiplied by scale. Example: imW 400, px 100, scale2
		// 1, scale 2 gives x 400; imH 100, py 50 gives y -300.
		int x1 = (int)((-(500 - 200) + imW + PointStart.getX() * scale2) * scale);
		int y1 = (int)((iy - PointStart.getY()) * scale);	
		int x2 = (int)((-(500 - 200) + imW + PointEnd.getX() * scale2) * scale);
		int y2 = (int)((iy - PointEnd.getY()) * scale);
		g2.setColor(linecolor);
		// Stroke width follows zoom but never drops below 1 pixel, so linewidth 1 at scale 0.5
		// stays 1.
		float f = linewidth * scale; if(f < 1) f = 1;
		if(canvasShape.isSelected()) {
			// The dash length scales with zoom so a selected connector keeps the same dash pattern
			// on screen.
			float dash1[] = { 5.0f * scale};
			g2.setStroke(new BasicStroke(f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 
										 20.0f, dash1, 0.0f));
		} else g2.setStroke(new BasicStroke(f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		Color endpointcolor = Color.BLUE; 
		Color middlecolor = new Color(0,255, 0); 
		if(connector == ShapeType.Straight) {
			// name must not be null, since equals is called on it. An empty or single-space name
			// draws a plain line.
			boolean hasName = !(name.equals("") || name.equals(null) || name.equals(" "));
			if(hasName) {
				g2.setFont(new Font("Arial", Font.BOLD, (int)(size * scale)));
				double x = x1 + (x2 - x1) / 2D, y = y1 + (y2 - y1) / 2D, xx = 0, yy = 0, xi = 0, yi = 0;
				FontMetrics fm = g2.getFontMetrics();
				double textw = fm.stringWidth(name), theta = 0;
				double texth = fm.getHeight();
				double di = Math.abs(x2 - x1), de = Math.abs(y2 - y1);
				// Each branch sets the text angle for one direction of the line and the ends (xx,
				// yy) and (xi, yi) of a gap as long as the text, centred on the midpoint. Equal
				// endpoints fall into the first horizontal case.
				if(x1 > x2 && y1 < y2) { 
					theta = Math.atan(de / di);
					xx = x + Math.abs(textw / 2D * Math.cos(theta));
					yy = y - Math.abs(textw / 2D * Math.sin(theta));
					xi = x - Math.abs(textw / 2D * Math.cos(theta));
					yi = y + Math.abs(textw / 2D * Math.sin(theta));
				} else if(x1 < x2 && y1 < y2) { 
					theta = Math.atan(di / de);
					xx = x - Math.abs(textw / 2D * Math.sin(theta));
					yy = y - Math.abs(textw / 2D * Math.cos(theta));
					xi = x + Math.abs(textw / 2D * Math.sin(theta));
					yi = y + Math.abs(textw / 2D * Math.cos(theta));
					theta = Math.PI / 2D + theta;
				} else if(x1 < x2 && y1 > y2) {
					theta = Math.atan(de / di);
					xx = x - Math.abs(textw / 2D * Math.cos(theta));
					yy = y + Math.abs(textw / 2D * Math.sin(theta));
					xi = x + Math.abs(textw / 2D * Math.cos(theta));
					yi = y - Math.abs(textw / 2D * Math.sin(theta));
					theta = Math.PI + theta;
				} else if(x1 > x2 && y1 > y2) {
					theta = Math.atan(di / de); 
					xx = x + Math.abs(textw / 2D * Math.sin(theta));
					yy = y + Math.abs(textw / 2D * Math.cos(theta));
					xi = x - Math.abs(textw / 2D * Math.sin(theta));
					yi = y - Math.abs(textw / 2D * Math.cos(theta));
					theta = theta + Math.PI * 3D / 2D;
				} else if(x1 >= x2 && y1 == y2) { // rightnow --> leftnow
					theta = 0D;
					xx = x + (textw / 2D); yy = y;
					xi = x - (textw / 2D); yi = y;
				} else if(x1 == x2 && y1 <= y2) { // upnow --> downnow
					theta = Math.PI / 2D;
					xx = x;	yy = y - (textw / 2D);
					xi = x;	yi = y + (textw / 2D);
				} else if(x1 <= x2 && y1 == y2) { // leftnow --> rightnow
					theta = Math.PI;
					xx = x - (textw / 2D); yy = y;
					xi = x + (textw / 2D); yi = y;
				} else if(x1 == x2 && y1 >= y2) { // downnow --> upnow
					theta = Math.PI * 3D / 2D;
					xx = x;	yy = y + (textw / 2D);
					xi = x;	yi = y - (textw / 2D);
				}
				// Mirrors the angle and adds a half turn: theta 0 becomes π, and π/2 becomes 5π/2.
				if(theta > 0D) theta = 2 * Math.PI - theta;
				theta = Math.PI + theta;
				if(fn == ShapeOption.Center) {
					g2.setColor(fontcolor);
					// The rotation about the midpoint is undone right after drawing so the line
					// and handles below are drawn unrotated.
					g2.rotate(theta, x, y);
					g2.drawString(name, (float)(x - fm.stringWidth(name) / 2D), 
								  (float)(y + fm.getHeight() / 4D));
					g2.rotate(-theta, x, y);
					g2.setColor(linecolor);
					// Only the centred label splits the line around the gap computed above; the
					// other label positions draw the whole line.
					g2.draw(new Line2D.Double(x1, y1, (int)xx, (int)yy));
					g2.draw(new Line2D.Double((int)xi, (int)yi, x2, y2));
					g2.setColor(oldcolor);
				} else if(fn == ShapeOption.Down) {
					g2.setColor(fontcolor);
					g2.rotate(theta, x, y);
					g2.drawString(name, (float)(x - fm.stringWidth(name) / 2D), (float)(y + fm.getHeight()));
					g2.rotate(-theta, x, y);
					g2.setColor(linecolor);
					g2.draw(new Line2D.Double(x1, y1, x2, y2));
					g2.setColor(oldcolor);
				} else if(fn == ShapeOption.Up) {
					g2.setColor(fontcolor);
					g2.rotate(theta, x, y);
					g2.drawString(name, (float)(x - fm.stringWidth(name) / 2D), (float)(y - fm.getHeight() / 2D));
					g2.rotate(-theta, x, y);
					g2.setColor(linecolor);
					g2.draw(new Line2D.Double(x1, y1, x2, y2));
					g2.setColor(oldcolor);
				} else if(fn == ShapeOption.Hide) {
					g2.setColor(linecolor);
					g2.draw(new Line2D.Double(x1, y1, x2, y2));
					g2.setColor(oldcolor);	
				}
			} else { 
				g2.setColor(linecolor);
				g2.draw(new Line2D.Double(x1, y1, x2, y2));
				g2.setColor(oldcolor);
			}
			// Band between the endpoints shifted by (-5, -5) and (+5, +5), kept as shapeArea. The
			// other types build the same band along their own path.
			GeneralPath generalPath = new GeneralPath(); 
			generalPath.moveTo(x1 - 5D, y1 - 5D);
			generalPath.lineTo(x2 - 5D, y2 - 5D);
			generalPath.lineTo(x2 + 5D, y2 + 5D);
			generalPath.lineTo(x1 + 5D, y1 + 5D); 
			canvasShape.shapeArea = new Area(generalPath); 
			if(showpoint) {
				g2.setColor(endpointcolor);
				// 8 by 8 handles centred on each endpoint.
				g2.fillOval(x1 - 4, y1 - 4, 8, 8);
				g2.fillOval(x2 - 4, y2 - 4, 8, 8);
			}
			g2.setColor(linecolor);
			if(arrow == ShapeOption.Arrow) {
				drawArrowHead(g2, x1, y1, x2, y2, linewidth);
			} else if(arrow == ShapeOption.DoubleArrow) {
				drawArrowHead(g2, x1, y1, x2, y2, linewidth);
				drawArrowHead(g2, x2, y2, x1, y1, linewidth);
			} else if(arrow == ShapeOption.Scale) {
				// Scale draws only perpendicular ticks at both ends, with no heads.
				drawArrow(g2, x1, y1, x2, y2);
				drawArrow(g2, x2, y2, x1, y1);
			} else if(arrow == ShapeOption.ScaleArrow) { 
				drawArrowHead(g2, x1, y1, x2, y2, linewidth);
				drawArrowHead(g2, x2, y2, x1, y1, linewidth);
				// Ticks are shifted 4*scale in x, x1 to the left and x2 to the right.
				drawArrow(g2, (int)(x1 - 4 * scale), y1, (int)(x2 + 4 * scale), y2);
				drawArrow(g2, (int)(x2 + 4 * scale), y2, (int)(x1 - 4 * scale), y1);
			}
			g2.setColor(oldcolor);
		} else if(connector == ShapeType.PolylineOne) { 
			g2.setColor(linecolor);
			int x3 = (int)((-(500 - 200) + imW + PointCon.getX() * scale2) * scale);
			int y3 = (int)((iy - PointCon.getY()) * scale);
			GeneralPath generalPath = new GeneralPath(); 
			generalPath.moveTo(x1, y1);
			generalPath.lineTo(x3, y3);
			generalPath.lineTo(x2, y2);
			g2.draw(generalPath);
			generalPath = new GeneralPath(); 
			generalPath.moveTo(x1 - 5D, y1 - 5D);
			generalPath.lineTo(x3 - 5D, y3 - 5D);
			generalPath.lineTo(x2 - 5D, y2 - 5D);
			generalPath.lineTo(x2 + 5D, y2 + 5D);
			generalPath.lineTo(x3 + 5D, y3 + 5D);
			generalPath.lineTo(x1 + 5D, y1 + 5D);
			generalPath.lineTo(x1 - 5D, y1 - 5D); 
			canvasShape.shapeArea = new Area(generalPath); 
			if(showpoint) {
				g2.setColor(Color.RED);
				g2.fillRect(x3 - 4, y3 - 4, 8, 8);
				g2.setColor(endpointcolor);
				g2.fillOval(x1 - 4, y1 - 4, 8, 8);
				g2.fillOval(x2 - 4, y2 - 4, 8, 8);
				// borderStyle and fillStyle track the bend handles only while handles are shown;
				// otherwise they keep their earlier values.
				canvasShape.borderStyle = new Region(x3 - 4, y3 - 4, x3 + 4, y3 + 4);
			}
			// Heads follow the first and last segments, so they point along the bend rather than
			// along the line between the ends.
			if(arrow == ShapeOption.Arrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
			} else if(arrow == ShapeOption.DoubleArrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
				drawArrowHead(g2, x2, y2, x3, y3, linewidth);
			} else if(arrow == ShapeOption.Scale) {
				drawArrow(g2, x1, y1, x3, y3);
				drawArrow(g2, x2, y2, x3, y3);
			} else if(arrow == ShapeOption.ScaleArrow) { 
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
				drawArrowHead(g2, x2, y2, x3, y3, linewidth);
				drawArrow(g2, (int)(x1 - 4 * scale), y1, (int)(x2 + 4 * scale), y2);
				drawArrow(g2, (int)(x2 + 4 * scale), y2, (int)(x1 - 4 * scale), y1);
			}
			g2.setColor(oldcolor);
		} else if(connector == ShapeType.Curve) {
			g2.setColor(linecolor);
			int x3 = (int)((-(500 - 200) + imW + PointCon.getX() * scale2) * scale);
			int y3 = (int)((iy - PointCon.getY()) * scale);
			g2.draw(new QuadCurve2D.Double(x1, y1, x3, y3, x2, y2));
			GeneralPath generalPath = new GeneralPath(); 
			generalPath.moveTo(x1 - 5, y1 - 5);
			generalPath.quadTo(x3 - 5D, y3 - 5D, x2 - 5D, y2 - 5D);
			generalPath.lineTo(x2 + 5, y2 + 5);
			generalPath.quadTo(x3 + 5D, y3 + 5D, x1 + 5D, y1 + 5D);
			generalPath.lineTo(x1 - 5, y1 - 5); 
			canvasShape.shapeArea = new Area(generalPath); 
			if(showpoint) {
				g2.setColor(Color.RED);
				g2.fillRect(x3 - 4, y3 - 4, 8, 8);
				g2.setColor(endpointcolor);
				g2.fillOval(x1 - 4, y1 - 4, 8, 8);
				g2.fillOval(x2 - 4, y2 - 4, 8, 8);
				canvasShape.borderStyle = new Region(x3 - 4, y3 - 4, x3 + 4, y3 + 4);
			}
			if(arrow == ShapeOption.Arrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
			} else if(arrow == ShapeOption.DoubleArrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
				drawArrowHead(g2, x2, y2, x3, y3, linewidth);
			} else if(arrow == ShapeOption.Scale) {
				drawArrow(g2, x1, y1, x3, y3);
				drawArrow(g2, x2, y2, x3, y3);
			} else if(arrow == ShapeOption.ScaleArrow) { 
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
				drawArrowHead(g2, x2, y2, x3, y3, linewidth);
				// Unlike the other types, the Curve ticks run toward the control point.
				drawArrow(g2, (int)(x1 - 4 * scale), y1, (int)(x3 + 4 * scale), y3);
				drawArrow(g2, (int)(x2 + 4 * scale), y2, (int)(x3 - 4 * scale), y3);
			}
			g2.setColor(oldcolor);
		} else if(connector == ShapeType.PolylineTwo) { 
			g2.setColor(linecolor);
			int x3 = (int)((-(500 - 200) + imW + PointCon.getX() * scale2) * scale);
			int y3 = (int)((iy - PointCon.getY()) * scale);
			int x4 = (int)((-(500 - 200) + imW + PointOne.getX() * scale2) * scale);
			int y4 = (int)((iy - PointOne.getY()) * scale);
			GeneralPath generalPath = new GeneralPath(); 
			generalPath.moveTo(x1, y1);
			generalPath.lineTo(x3, y3);
			generalPath.lineTo(x4, y4);
			generalPath.lineTo(x2, y2);
			GeneralPath areaPath = new GeneralPath(); 
			areaPath.moveTo(x1 - 5D, y1 - 5D);
			areaPath.lineTo(x3 - 5D, y3 - 5D);
			areaPath.lineTo(x4 - 5D, y4 - 5D);
			areaPath.lineTo(x2 - 5D, y2 - 5D);
			areaPath.lineTo(x2 + 5D, y2 + 5D);
			areaPath.lineTo(x4 + 5D, y4 + 5D);
			areaPath.lineTo(x3 + 5D, y3 + 5D);
			areaPath.lineTo(x1 + 5D, y1 + 5D);
			areaPath.lineTo(x1 - 5D, y1 - 5D); 
			canvasShape.shapeArea = new Area(areaPath); 
			g2.draw(generalPath); 
			if(showpoint) {
				g2.setColor(Color.RED);
				g2.fillRect(x3 - 4, y3 - 4, 8, 8);
				g2.setColor(Color.ORANGE);
				g2.fillRect(x4 - 4, y4 - 4, 8, 8);
				g2.setColor(endpointcolor);
				g2.fillOval(x1 - 4, y1 - 4, 8, 8);
				g2.fillOval(x2 - 4, y2 - 4, 8, 8);
				canvasShape.borderStyle = new Region(x3 - 4, y3 - 4, x3 + 4, y3 + 4);
				canvasShape.fillStyle = new Region(x4 - 4, y4 - 4, x4 + 4, y4 + 4);
			}
			if(arrow == ShapeOption.Arrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
			} else if(arrow == ShapeOption.DoubleArrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
				drawArrowHead(g2, x2, y2, x4, y4, linewidth);
			} else if(arrow == ShapeOption.Scale) {
				drawArrow(g2, x1, y1, x3, y3);
				drawArrow(g2, x2, y2, x4, y4);
			} else if(arrow == ShapeOption.ScaleArrow) { 
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
				drawArrowHead(g2, x2, y2, x4, y4, linewidth);
				drawArrow(g2, (int)(x1 - 4 * scale), y1, (int)(x2 + 4 * scale), y2);
				drawArrow(g2, (int)(x2 + 4 * scale), y2, (int)(x1 - 4 * scale), y1);
			}
			g2.setColor(oldcolor);
		} else if(connector == ShapeType.Bezier) {
			g2.setColor(linecolor);
			int x3 = (int)((-(500 - 200) + imW + PointCon.getX() * scale2) * scale);
			int y3 = (int)((iy - PointCon.getY()) * scale);
			int x4 = (int)((-(500 - 200) + imW + PointOne.getX() * scale2) * scale);
			int y4 = (int)((iy - PointOne.getY()) * scale);
			g2.draw(new CubicCurve2D.Double(x1, y1, x3, y3, x4, y4, x2, y2));
			GeneralPath generalPath = new GeneralPath(); 
			generalPath.moveTo(x1 - 5D, y1 - 5D);
			generalPath.curveTo(x3 - 5D, y3 - 5D, x4 - 5D, y4 - 5D, x2 - 5D, y2 - 5D);
			generalPath.lineTo(x2 + 5D, y2 + 5D);
			generalPath.curveTo(x4 + 5D, y4 + 5D, x3 + 5D, y3 + 5D, x1 + 5D, y1 + 5D);
			generalPath.lineTo(x1 - 5D, y1 - 5D); 
			canvasShape.shapeArea = new Area(generalPath); 
			if(showpoint) {
				g2.setColor(Color.RED);
				g2.fillRect(x3 - 4, y3 - 4, 8, 8);
				g2.setColor(Color.ORANGE);
				g2.fillRect(x4 - 4, y4 - 4, 8, 8);
				g2.setColor(endpointcolor);
				g2.fillOval(x1 - 4, y1 - 4, 8, 8);
				g2.setColor(endpointcolor);
				g2.fillOval(x2 - 4, y2 - 4, 8, 8);
				canvasShape.borderStyle = new Region(x3 - 4, y3 - 4, x3 + 4, y3 + 4);
				canvasShape.fillStyle = new Region(x4 - 4, y4 - 4, x4 + 4, y4 + 4);
			}
			if(arrow == ShapeOption.Arrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
			} else if(arrow == ShapeOption.DoubleArrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
				drawArrowHead(g2, x2, y2, x4, y4, linewidth);
			} else if(arrow == ShapeOption.Scale) {
				drawArrow(g2, x1, y1, x3, y3);
				drawArrow(g2, x2, y2, x4, y4);
			} else if(arrow == ShapeOption.ScaleArrow) { 
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
				drawArrowHead(g2, x2, y2, x4, y4, linewidth);
				drawArrow(g2, (int)(x1 - 4 * scale), y1, (int)(x2 + 4 * scale), y2);
				drawArrow(g2, (int)(x2 + 4 * scale), y2, (int)(x1 - 4 * scale), y1);
			}
			g2.setColor(oldcolor);
		}
		// Endpoint regions are refreshed for every connector type, in screen coordinates.
		canvasShape.startAnchor = new Region(x1 - 4, y1 - 4, x1 + 4, y1 + 4);
		canvasShape.glowStyle = new Region(x2 - 4, y2 - 4, x2 + 4, y2 + 4);
		g2.setColor(oldcolor);
		// The returned region holds the two screen endpoints, not the bounds of the whole path.
		Region r = new Region(x1, y1, x2, y2);
		// Restores the caller's stroke, which replaces the dashed selection stroke set above.
		g2.setStroke(oldstroke);
		return r;	
	}

	/**
	 * Draws a tick through (x1, y1) perpendicular to the segment, l long on each side. Example:
	 * (0,0) to (100,0) at scale 1 runs from (0,10) to (0,-10). l is truncated to int, so below
	 * scale 0.1 it is 0 and the tick vanishes.
	 */
	private void drawArrow(Graphics2D g, int x1, int y1, int x2, int y2) {
		double r = Math.abs(Point2D.distance(x1, y1, x2, y2));
		int l = (int)(10 * scale);
		g.draw(new Line2D.Double(x1 - l * (y2 - y1) / r, y1 + l * (x2 - x1) / r, 
								 x1 + l * (y2 - y1) / r, y1 - l * (x2 - x1) / r));
	}

	/**
	 * Fills a triangular head at (x1, y1) pointing away from (x2, y2), with its tip 4*scale beyond
	 * (x1, y1). The two points should differ, because the direction comes from their offsets.
	 */
	private void drawArrowHead(Graphics2D g, int x1, int y1, int x2, int y2, float linewidth) {
		double r = Math.abs(Point2D.distance(x1, y1, x2, y2));
		double l = 10F * scale, w = (linewidth + 4F) * scale;
		double di = Math.abs(x1 - x2), de = Math.abs(y1 - y2);
		double len = r + 4 * scale;
		// All three corners start on a horizontal ray from (x2, y2): the tip at distance len, both
		// base corners at len - l.
		double xv3 = x2 + len, yv3 = y2, xv2 = xv3 - l, yv2 = yv3, xv1 = xv2, yv1 = yv2;
		// Turning the base corners by this angle spreads them about w to either side of the axis.
		// Example: scale 1, linewidth 2 and r 100 give l 10, w 6, len 104 and angle atan(6/94),
		// about 0.064 rad.
		double angle = Math.atan(w / (len - l)), alpha = 0D;
		// alpha is the screen direction from (x2, y2) to (x1, y1), with y growing downward. Each
		// quadrant uses the ratio that keeps atan between 0 and π/2.
		if(y1 >= y2 && x1 >= x2) {
			alpha = Math.atan(de / di);
		} else if(y1 >= y2 && x1 <= x2) {
			alpha = Math.PI / 2D + Math.atan(di / de);
		} else if(y1 <= y2 && x1 <= x2) {
			alpha = Math.PI + Math.atan(de / di);
		} else if(y1 <= y2 && x1 >= x2) {
			alpha = Math.PI * 3D / 2D + Math.atan(di / de);
		}
		// With -alpha in these rotation formulas the tip lands on the ray through (x1, y1), and
		// the base corners sit angle to either side of it.
		double theta1 = -alpha, theta2 = -alpha + angle, theta3 = -alpha - angle;
		double sin1 = Math.sin(theta1), cos1 = Math.cos(theta1);
		double sin2 = Math.sin(theta2), cos2 = Math.cos(theta2);
		double sin3 = Math.sin(theta3), cos3 = Math.cos(theta3);
		// rotate the three corners of the head around (x2, yv1)
		double px1 = (xv3 - x2) * cos1 - (yv3 - yv1) * sin1 + x2; 
		double py1 = -1D * (xv3 - x2) * sin1 + (yv3 - yv1) * cos1 + yv1;
		double px2 = (xv2 - x2) * cos2 - (yv2 - yv1) * sin2 + x2; 
		double py2 = -1D * (xv2 - x2) * sin2 + (yv2 - yv1) * cos2 + yv1;
		double px3 = (xv1 - x2) * cos3 - (yv1 - yv1) * sin3 + x2; 
		double py3 = -1D * (xv1 - x2) * sin3 + (yv1 - yv1) * cos3 + yv1;
		int x3[] = new int[3], y3[] = new int[3];
		x3[0] = (int)Math.round(px1); x3[1] = (int)Math.round(px2); x3[2] = (int)Math.round(px3);
		y3[0] = (int)Math.round(py1); y3[1] = (int)Math.round(py2); y3[2] = (int)Math.round(py3);
		g.fillPolygon(x3, y3, 3);
	}

}
