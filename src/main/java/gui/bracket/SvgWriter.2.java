package gui.bracket;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.LinkedList;
import org.jdom.Element;

public final class SvgWriter {

    public double scale = 0;
    public double offsetX = 0;
    public double offsetY = 0;
    private double baseOffset = 300;
    private double zoom = 1;

    public LinkedList items = new LinkedList();

    /** Corners of the rectangle (x1, y1)-(x2, y2) rotated by textAngle degrees around its center. */
    private static Bounds GetBracketPolygonArray(double x1, double y1, double x2, double y2, String shape, int textAngle) {
        // Corners are built in the order top-left, bottom-left, bottom-right, top-right. Drawn as
        // an unclosed path, this gives a three-sided bracket that opens toward the y1 side.
        final Bounds b = new Bounds();
        int offset = 0;
        b.angle = textAngle;
        final double centerX = x1 + ((x2 - x1) / 2);
        final double centerY = y1 + ((y2 - y1) / 2);
        double px = 0;
        double py = 0;
        double angle = 0;
        // This converts degrees to radians and negates them, so a positive textAngle turns
        // clockwise on screen, where y grows downward. For example, 90 gives -π/2.
        double angleOffset = -2 * Math.PI * textAngle / 360;
        if (shape == "SquareBracket" || shape == "Brace") {
            b.xPoints = new int[4];
            b.yPoints = new int[4];
            for (int it = 0; it <= 3; ++it) {
                double dist = 0;

                if (it == 3) {
                    // Each corner lies half a diagonal from the center. A zero-width or
                    // zero-height box divides by zero in doubles, and atan then returns ±π/2
                    // instead of throwing.
                    dist = Math.sqrt(Math.pow(centerX - x2, 2) + Math.pow(centerY - y1, 2));
                    angle = Math.atan((y2 - y1) / 2 / ((x2 - x1) / 2));
                    double t = angle + angleOffset;
                    px = ((centerX + dist) - centerX) * Math.cos(t) - ((centerY + offset) - centerY) * Math.sin(t) + centerX;
                    // Because offset is 0 here, this reduces to centerY - dist·sin(t). The minus
                    // sign flips the maths y axis to screen y.
                    py = -1 * ((centerX + dist) - centerX) * Math.sin(t) + ((centerY + offset) - centerY) * Math.cos(t) + centerY;
                } else if (it == 0) {
                    dist = Math.sqrt(Math.pow(centerX - x1, 2) + Math.pow(centerY - y1, 2));
                    angle = (Math.PI / 2) + Math.atan((x2 - x1) / 2 / ((y2 - y1) / 2));
                    double t = angle + angleOffset;
                    px = ((centerX + dist) - centerX) * Math.cos(t) - ((centerY + offset) - centerY) * Math.sin(t) + centerX;
                    py = -1 * ((centerX + dist) - centerX) * Math.sin(t) + ((centerY + offset) - centerY) * Math.cos(t) + centerY;
                } else if (it == 1) {
                    dist = Math.sqrt(Math.pow(centerX - x1, 2) + Math.pow(centerY - y2, 2));
                    angle = Math.PI + Math.atan((y2 - y1) / 2 / ((x2 - x1) / 2));
                    double t = angle + angleOffset;
                    px = ((centerX + dist) - centerX) * Math.cos(t) - ((centerY + offset) - centerY) * Math.sin(t) + centerX;
                    py = -1 * ((centerX + dist) - centerX) * Math.sin(t) + ((centerY + offset) - centerY) * Math.cos(t) + centerY;
                } else if (it == 2) {
                    dist = Math.sqrt(Math.pow(centerX - x2, 2) + Math.pow(centerY - y2, 2));
                    angle = (3 * Math.PI / 2) + Math.atan((x2 - x1) / 2 / ((y2 - y1) / 2));
                    double t = angle + angleOffset;
                    px = ((centerX + dist) - centerX) * Math.cos(t) - ((centerY + offset) - centerY) * Math.sin(t) + centerX;
                    py = -1 * ((centerX + dist) - centerX) * Math.sin(t) + ((centerY + offset) - centerY) * Math.cos(t) + centerY;
                }
                // The (int) cast truncates toward zero, so rotated corners can move by up to one
                // pixel.
                b.xPoints[it] = (int) px;
                b.yPoints[it] = (int) py;
                b.pointCount = 4;
            }
        }

        return b;
    }

    private void AddBracket(int margin, int shift, int center, int level, int halfLength, int t, int width, Color color, String shape, Element gE) {
        // The offset is the half-height of the bracket box in pixels, applied after scaling.
        int offset = 3;
        if (shape.equals("SquareBracket")) {
            offset = 3;
        } else if (shape.equals("ShapeEnum.Brace")) {
            offset = 5;
        }

        int start = center - halfLength;
        int end = center + halfLength;
        // Layout units go to pixels as (shift - baseOffset + start·zoom)·scale. For example,
        // center 400, halfLength 50, shift 0, zoom 1 and scale 2 give x1 = (350-300)·2 = 100 and
        // x2 = 300. While scale is still 0, every bracket collapses to x = 0.
        int x1 = (int) ((-this.baseOffset + shift + start * this.zoom) * scale);
        int x2 = (int) ((-this.baseOffset + shift + end * this.zoom) * scale);
        // With margin 10, level 5, scale 2 and offset 3, this gives y1 = -33 and y2 = -27.
        int y1 = (int) ((-margin - level) * scale) - offset;
        int y2 = (int) ((-margin - level) * scale) + offset;

        Element g = new Element("g");
        if (shape.equals("SquareBracket")) {
            g.setAttribute("transform", "rotate(0)");
            Element p = new Element("path");
            Bounds sb = new Bounds();
            sb = GetBracketPolygonArray(x1, y1, x2, y2, shape, t);
            sb.rotate();
            String pts = ((float) sb.xPoints[0] + offsetX / 2) + "," + ((float) sb.yPoints[0] + offsetY / 2);
            for (int it = 1; it < sb.xPoints.length; ++it) {
                pts += " L " + ((float) sb.xPoints[it] + offsetX / 2) + "," + ((float) sb.yPoints[it] + offsetY / 2);
            }
            p.setAttribute("d", "M " + pts);
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", gui.ColorFormat.toSvg(color));
            // Strokes are never thinner than 1. Otherwise the width is floor(width·scale + 1), so
            // width 2 at scale 1.5 gives 4.
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : "" + (int) (width * scale + 1));
            g.addContent(p);
        } else if (shape.equals("Brace")) {

            int top = (int) ((-margin - level) * scale) - offset;
            int bottom = (int) ((-margin - level) * scale) + offset;
            // Negative angles are brought into 0..359, so -30 becomes 330.
            if (t < 0) {t = (int) (t + 360);}
            double x = x1 + (x2 - x1) / 2;
            // Integer division, but bottom - top is always 2·offset, so y is exactly the baseline.
            double y = top + (bottom - top) / 2;
            // The translate, rotate, translate sequence pivots the whole brace around its own
            // center. The pivot includes the same offsetX/2 and offsetY/2 shift as every
            // coordinate, so it stays on the drawn shape.
            g.setAttribute("transform",
                    new StringBuilder().append("translate(").append(x + offsetX / 2).append(",")
                    .append(y + offsetY / 2).append(") rotate(").append(t)
                    .append(") translate(-").append(x + offsetX / 2).append(",-")
                    .append(y + offsetY / 2).append(") ").toString());
            int mid = x1 + (x2 - x1) / 2;
            double width1 = offset * 2;
            double height1 = offset * 2;
            double x3 = x1; double y3 = top;
            // left arc
            Element p = new Element("path");
            String pts = new StringBuilder().append(x3 + offsetX / 2).append(",").append(y3 + offsetY / 2).toString();
            // This is a relative arc with radius 2·offset. Starting at (x1, top), it ends at (x1 +
            // 2·offset, bottom), on the height of the left line.
            p.setAttribute("d", new StringBuilder().append("M").append(pts).append(" a").append((float) width1).append(",").append((float) height1)
                    .append(" 0 0,0 ").append((float) width1).append(",").append((float) height1).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", gui.ColorFormat.toSvg(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
            // left line
            int lineStartX = x1 + offset;
            int lineEndX = mid - offset;
            p = new Element("path");
            pts = new StringBuilder().append(lineStartX + offsetX / 2).append(",").append(bottom + offsetY / 2).toString();
            p.setAttribute("d", new StringBuilder().append("M").append(pts).append(" L")
                    .append(lineEndX + offsetX / 2).append(",")
                    .append(bottom + offsetY / 2).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", gui.ColorFormat.toSvg(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
            // arc into the middle tip
            pts = new StringBuilder().append((mid - offset * 2) + offsetX / 2).append(",").append(bottom + offsetY / 2).toString();
            width1 = offset * 2; height1 = offset * 2;
            p = new Element("path");
            p.setAttribute("d", new StringBuilder().append("M").append(pts).append(" a")
                    .append((float) width1).append(",")
                    .append((float) height1).append(" 0 0,1 ")
                    .append((float) width1).append(",")
                    .append((float) height1).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", gui.ColorFormat.toSvg(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
            // arc out of the middle tip
            x = mid; y = bottom + offset * 2;
            pts = new StringBuilder().append(x + offsetX / 2).append(",").append(y + offsetY / 2).toString();
            width1 = offset * 2; height1 = offset * 2;
            p = new Element("path");
            p.setAttribute("d", new StringBuilder().append("M").append(pts)
                    .append(" a").append((float) width1).append(",")
                    .append((float) height1).append(" 0 0,1 ")
                    .append((float) width1).append(",")
                    .append((float) -height1).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", gui.ColorFormat.toSvg(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
            // right line
            lineStartX = mid + offset;
            lineEndX = x2 - offset;
            pts = new StringBuilder().append(lineStartX + offsetX / 2).append(",").append(bottom + offsetY / 2).toString();
            p = new Element("path");
            p.setAttribute("d", new StringBuilder().append("M").append(pts).append(" L")
                    .append(lineEndX + offsetX / 2).append(",")
                    .append(bottom + offsetY / 2).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", gui.ColorFormat.toSvg(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
            // right arc
            int arcX = x2 - offset * 2; int arcY = top + offset * 2;
            width1 = offset * 2; height1 = offset * 2;
            pts = new StringBuilder().append(arcX + offsetX / 2).append(",").append(arcY + offsetY / 2).toString();
            p = new Element("path");
            p.setAttribute("d", new StringBuilder().append("M")
                    .append(pts).append(" a")
                    .append((float) width1).append(",").append((float) height1).append(" 0 0,0 ")
                    .append((float) width1).append(",").append((float) -height1).toString());
            p.setAttribute("fill", "none");
            p.setAttribute("stroke", gui.ColorFormat.toSvg(color));
            p.setAttribute("stroke-width", (width * scale) < 1 ? "1" : String.valueOf((int) (width * scale + 1)));
            g.addContent(p);
        }
        gE.addContent(g);
    }

    /**
     * x and y are the text baseline start, shifted by half of offsetX and offsetY like every other
     * element.
     */
    private void AddText(int size, double x, double y, String text, Element gE) {
        Element t = new Element("text");
        gE.addContent(t);
        t.setAttribute("font-family", "'Arial-BoldMT'");
        t.setAttribute("font-size", String.valueOf(size));
        t.setAttribute("x", String.valueOf((float) (x + offsetX / 2)));
        t.setAttribute("y", String.valueOf((float) (y + offsetY / 2)));
        t.setText(text);
    }

    private void AddColoredText(int size, double x, double y, Color color, String text, Element gE) {
        Element t = new Element("text");
        gE.addContent(t);
        t.setAttribute("fill", gui.ColorFormat.toSvg(color));
        t.setAttribute("font-family", "'Arial-BoldMT'");
        t.setAttribute("font-size", String.valueOf(size));
        t.setAttribute("x", String.valueOf((float) (x + offsetX / 2)));
        t.setAttribute("y", String.valueOf((float) (y + offsetY / 2)));
        t.setText(text);
    }

    /**
     * This method is static, so unlike AddText it does not apply the offsetX/2 and offsetY/2
     * shift. Callers must pass coordinates that are already final.
     */
    private static void AddRotatedText(int size, double x, double y, Color color, double t, String text, Graphics2D g2d, Element gE) {
        Element textElement = new Element("text");
        gE.addContent(textElement);
        textElement.setAttribute("fill", gui.ColorFormat.toSvg(color));
        FontMetrics fm = g2d.getFontMetrics();
        // The (int) cast drops any fraction of a negative angle, so -30.5 becomes 329.
        // Non-negative angles keep their fraction.
        if (t < 0) {t = (int) (t + 360);}
        // Text is centered on x using the width in the Graphics2D's current font, not a font of
        // the given size. The quarter-height drop lowers the baseline toward vertical centering on
        // y.
        textElement.setAttribute("x", String.valueOf(x - fm.stringWidth(text) / 2d));
        textElement.setAttribute("y", String.valueOf(y + (fm.getHeight() / 4d)));
        textElement.setAttribute("font-size", String.valueOf(size));
        textElement.setAttribute("transform", new StringBuilder().append("translate(").append(x)
                .append(",").append(y).append(") rotate(").append(t)
                .append(") translate(-").append(x).append(",-")
                .append(y).append(") ").toString());
        textElement.setText(text);
    }
}
