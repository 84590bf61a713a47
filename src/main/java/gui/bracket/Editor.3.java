package gui.bracket;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Map;
import javax.swing.JPanel;

/**
 * A panel that draws link rails, brackets and braces, and records hit regions on the drawn shapes.
 */
public class Editor extends javax.swing.JPanel {

    public boolean enabled = true;
    int offset = 0;
    public float scale = 1;
    public float scaleY = 1;
    private float strokeWidth = 1;
    private FontMetrics fontMetrics;
    private int margin2 = 10;
    private double halfWidth;
    double scale2 = 1;
    public boolean locked = false;
    public CanvasShape editedShape = null;
    public boolean editing = false;

    // Draws the upper and lower rails between consecutive shapes of arr, plus the closing
    // end pieces; rails are dashed where one end is marked italic or the other bold.
    private void drawLinkLines(int x, int y, int length, int[] arr, Map map, Color col, int stroke, boolean loose, String imageName, java.awt.Graphics2D gr2D) {
        Stroke orgStroke = gr2D.getStroke();
        Color c = gr2D.getColor();
        gr2D.setColor(col);

        // Negated so the rails are drawn on the flipped axis. drawBracket negates y the same way.
        x = -x;
        halfWidth = length / 2.0;

        fontMetrics = gr2D.getFontMetrics();
        margin2 = fontMetrics.getHeight();

        // An empty map draws nothing, but colour and stroke are still restored.
        if (map.size() > 0) {

            // Entries are taken in consecutive pairs, so an empty or one-element arr draws
            // nothing.
            for (int i = 0; i < arr.length; i++) {
                if (i != arr.length - 1) {
                    ShapeProperties sp = (ShapeProperties) map.get(arr[i]);
                    ShapeProperties sp1 = (ShapeProperties) map.get(arr[i + 1]);

                    // A pair is skipped when either key has no entry in map.
                    if (sp != null && sp1 != null) {

                        double vxSx1 = 0, vxBx1 = 0;
                        // With zero height, both rails meet at the shape's angle value.
                        if (sp.height == 0 && sp.height == 0) {
                            vxSx1 = ((-300 + y + sp.angle * scale2) * scale);
                            vxBx1 = ((-300 + y + sp.angle * scale2) * scale);

                        } else {
                            // The parallel labels swap which rail gets the +width/2 side. With
                            // y=0, angle=100, width=20, scale2=1 and scale=1, a parallel shape
                            // gives S=-210 and B=-190, and any other label gives S=-190 and
                            // B=-210.
                            if (sp.label.equals("L_ParallelLine") || sp.label.equals("L_ParallelCurve")) {
                                vxSx1 = ((-300 + y + (sp.angle - sp.width / 2.0) * scale2) * scale);
                            } else {
                                vxSx1 = ((-300 + y + (sp.angle + sp.width / 2.0) * scale2) * scale);
                            }

                            if (sp.label.equals("L_ParallelLine") || sp.label.equals("L_ParallelCurve")) {
                                vxBx1 = ((-300 + y + (sp.angle + sp.width / 2.0) * scale2) * scale);
                            } else {
                                vxBx1 = ((-300 + +y + (sp.angle - sp.width / 2.0) * scale2) * scale);

                            }
                        }

                        double vxSx2 = 0, vxBx2 = 0;

                        if (sp1.height == 0 && sp1.height == 0) {
                            vxSx2 = ((-300 + y + sp1.angle * scale2) * scale);
                            vxBx2 = ((-300 + y + sp1.angle * scale2) * scale);

                        } else {
                            if (sp1.label.equals("L_ParallelLine") || sp1.label.equals("L_ParallelCurve")) {
                                vxSx2 = ((-300 + y + (sp1.angle - sp1.width / 2.0) * scale2) * scale);

                            } else {

                                vxSx2 = ((-300 + y + (sp1.angle + sp1.width / 2.0) * scale2) * scale);
                            }

                            if (sp1.label.equals("L_ParallelLine") || sp1.label.equals("L_ParallelCurve")) {
                                vxBx2 = ((-300 + y + (sp1.angle + sp1.width / 2.0) * scale2) * scale);
                            } else {
                                vxBx2 = ((-300 + +y + (sp1.angle - sp1.width / 2.0) * scale2) * scale);

                            }
                        }

                        // The negated x is the rail centre. With x=50 and length=40, the rails sit
                        // at -70·scale and -30·scale.
                        double vyS = (x - halfWidth) * scale;
                        double vyB = (x + halfWidth) * scale;

                        Line2D.Double lnS = new Line2D.Double((int) Math.round(vxSx1), (int) Math.round(vyS), (int) Math.round(vxSx2), (int) Math.round(vyS));
                        Line2D.Double lnB = new Line2D.Double((int) Math.round(vxBx1), (int) Math.round(vyB), (int) Math.round(vxBx2), (int) Math.round(vyB));
                        boolean drawDotted = false;
                        // A rail is dashed when this shape is italic or the next one is bold.
                        if (sp.italic || sp1.bold) {
                            drawDotted = true;
                        }

                        float bW = stroke;
                        // For this image name the stroke width is used as given. Elsewhere it is
                        // multiplied by scale.
                        if (imageName.equals("00000_1.jpg")) {

                            // With more than two map entries, the italic/bold flags of the pair
                            // choose dashing. Otherwise the loose argument decides.
                            if (map.size() > 2) {
                                if (drawDotted) {
                                    float dash1[] = {5.0f};
                                    // The dash is 5 on, 5 off. The miter limit has no effect with
                                    // JOIN_ROUND.
                                    BasicStroke dashed = new BasicStroke(bW, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f, dash1, 0.0f);
                                    gr2D.setStroke(dashed);
                                } else {

                                    gr2D.setStroke(new BasicStroke(bW, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                                }
                            } else {
                                if (loose) {
                                    float dash1[] = {5.0f};
                                    BasicStroke dashed = new BasicStroke(bW, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f, dash1, 0.0f);
                                    gr2D.setStroke(dashed);
                                } else {

                                    gr2D.setStroke(new BasicStroke(bW, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                                }
                            }
                        } else {

                            if (map.size() > 2) {
                                if (drawDotted) {
                                    float dash1[] = {5.0f};
                                    BasicStroke dashed = new BasicStroke(bW * scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f, dash1, 0.0f);
                                    gr2D.setStroke(dashed);

                                } else {
                                    gr2D.setStroke(new BasicStroke(bW * scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                                }
                            } else {
                                if (loose) {
                                    float dash1[] = {5.0f};
                                    BasicStroke dashed = new BasicStroke(bW * scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f, dash1, 0.0f);
                                    gr2D.setStroke(dashed);

                                } else {
                                    gr2D.setStroke(new BasicStroke(bW * scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                                }
                            }
                        }
                        gr2D.draw(lnS);
                        gr2D.draw(lnB);

                        // ln2 and ln3 are the same segment across the second shape's ends. ln1
                        // closes the first shape's ends. End pieces go only on the first and last
                        // pair, and a pair skipped for a missing map entry gets none.
                        Line2D.Double ln1 = new Line2D.Double((int) Math.round(vxSx1), (int) Math.round(vyS), (int) Math.round(vxBx1), (int) Math.round(vyB));
                        Line2D.Double ln2 = new Line2D.Double((int) Math.round(vxSx2), (int) Math.round(vyS), (int) Math.round(vxBx2), (int) Math.round(vyB));
                        Line2D.Double ln3 = new Line2D.Double((int) Math.round(vxSx2), (int) Math.round(vyS), (int) Math.round(vxBx2), (int) Math.round(vyB));

                        if (i == 0) {
                            gr2D.draw(ln1);
                            // With only two entries, i == 0 is also arr.length - 2, so the else
                            // branch never runs. The closing end is drawn here instead.
                            if (arr.length == 2) {
                                gr2D.draw(ln2);
                            }
                        } else if (i == arr.length - 2) {
                            gr2D.draw(ln3);

                        }

                    }

                }
            }
        }
        // Restores the caller's colour and stroke so later drawing on gr2D is unaffected.
        gr2D.setColor(c);
        gr2D.setStroke(orgStroke);

    }

    /**
     * Builds the four rotated corners of the box from (x, y) to (x1, y1) for SquareBracket and
     * Brace.
     */
    private static Bounds buildBracket(double x, double y, double x1, double y1, ShapeType geometry, int startAngle) {
        Bounds bounds = new Bounds();
        bounds.angle = startAngle;

        double mx = x + ((x1 - x) / 2.0);
        double my = y + ((y1 - y) / 2.0);
        double tempx = 0;
        double tempy = 0;
        // Degrees become radians with the sign reversed. Together with the negated y term below, a
        // positive startAngle turns the corners clockwise on screen, the same way
        // AffineTransform.setToRotation turns the brace path in drawBracket.
        double angleR = (2 * Math.PI * startAngle) / 360 * (-1);
        double angle;

        if (geometry == ShapeType.SquareBracket || geometry == ShapeType.Brace) {
            bounds.xPoints = new int[4];
            bounds.yPoints = new int[4];

            // Each corner is the point (mx + r, my) rotated about the centre (mx, my).
            for (int ptNo = 0; ptNo <= 3; ++ptNo) {
                if (ptNo == 3) {
                    double r = Math.sqrt(((mx - x1) * (mx - x1)) + ((my - y) * (my - y)));
                    angle = Math.atan(((y1 - y) / 2.0) / ((x1 - x) / 2.0));
                    angle += angleR;
                    double px = mx + r;
                    double py = my;
                    tempx = ((px - mx) * Math.cos(angle)) - ((py - my) * Math.sin(angle)) + mx;
                    tempy = -((px - mx) * Math.sin(angle)) + ((py - my) * Math.cos(angle)) + my;

                } else if (ptNo == 0) {
                    double r = Math.sqrt(((mx - x) * (mx - x)) + ((my - y) * (my - y)));
                    angle = (Math.PI / 2) + Math.atan(((x1 - x) / 2.0) / ((y1 - y) / 2.0));
                    angle += angleR;
                    double px = mx + r;
                    double py = my;
                    tempx = ((px - mx) * Math.cos(angle)) - ((py - my) * Math.sin(angle)) + mx;
                    tempy = -((px - mx) * Math.sin(angle)) + ((py - my) * Math.cos(angle)) + my;

                } else if (ptNo == 1) {
                    double r = Math.sqrt(((mx - x) * (mx - x)) + ((my - y1) * (my - y1)));
                    angle = Math.PI + Math.atan(((y1 - y) / 2.0) / ((x1 - x) / 2.0));
                    angle += angleR;
                    double px = mx + r;
                    double py = my;
                    tempx = ((px - mx) * Math.cos(angle)) - ((py - my) * Math.sin(angle)) + mx;
                    tempy = -((px - mx) * Math.sin(angle)) + ((py - my) * Math.cos(angle)) + my;

                } else if (ptNo == 2) {
                    double r = Math.sqrt(((mx - x1) * (mx - x1)) + ((my - y1) * (my - y1)));
                    angle = ((3 * Math.PI) / 2) + Math.atan(((x1 - x) / 2.0) / ((y1 - y) / 2.0));
                    angle += angleR;
                    double px = mx + r;
                    double py = my;
                    tempx = ((px - mx) * Math.cos(angle)) - ((py - my) * Math.sin(angle)) + mx;
                    tempy = -((px - mx) * Math.sin(angle)) + ((py - my) * Math.cos(angle)) + my;

                }

                // The casts truncate toward zero instead of rounding, so a coordinate of 9.9999
                // from floating error lands on 9.
                int temp1 = (int) tempx;
                int temp2 = (int) tempy;
                bounds.xPoints[ptNo] = temp1;
                bounds.yPoints[ptNo] = temp2;

                // Other geometries return bounds with only the angle set.
                bounds.count = 4;

            }
        }

        return bounds;
    }

    /**
     * Draws a square bracket or brace centred on x, and stores its hit area and handle regions on
     * canvasShape. Returns the bounding region.
     */
    private Region drawBracket(CanvasShape canvasShape, int y, int xOffset, int x, int vPos, int vSize, int rotAngle, Color color, java.awt.Graphics2D g2D, ShapeType geometry, boolean isSelected, int barWidth) {
        Region region = null;
        Stroke orgStroke = g2D.getStroke();
        Color c = g2D.getColor();
        int bracketGap = 3;
        Color startMarkColor = Color.BLUE;
        Color endMarkColor = new Color(0, 255, 0);

        // Braces get the wider gap because their arcs need room.
        if (geometry == ShapeType.SquareBracket) {
            bracketGap = 3;
        } else if (geometry == ShapeType.Brace) {
            bracketGap = 5;
        }

        g2D.getStroke();

        y = -y;

        int m1 = x - vSize;
        int m2 = x + vSize;

        // The same mapping as the rails. With xOffset=0, x=100, vSize=20 and both scales 1, this
        // gives x1=-220 and x2=-180.
        int x1 = (int) ((-300 + xOffset + m1 * scale2) * scale);
        int x2 = (int) ((-300 + xOffset + m2 * scale2) * scale);

        Color boxColor = toGray(color);

        float bW = barWidth * scale;
        g2D.setStroke(new BasicStroke(bW, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        Bounds bounds = null;

        // The bracket spans the gap on both sides of the negated y. With y=50, vPos=10, gap 3 and
        // scale 1, y1=-63 and y2=-57.
        int y1 = (int) ((y - vPos) * scale - (bracketGap * scale));
        int y2 = (int) ((y - vPos) * scale + (bracketGap * scale));

        int mx = x1 + ((x2 - x1) / 2);
        int my = y1 + ((y2 - y1) / 2);

        Point2D drawPoint = new Point2D.Double();

        g2D.setColor(boxColor);
        if (geometry == ShapeType.SquareBracket) {
            bounds = buildBracket(x1, y1, x2, y2, geometry, rotAngle);
            bounds.computeBounds();
            // canvasShape must be non-null. It is written here before any check.
            canvasShape.transform = bounds;

            g2D.drawPolyline(bounds.xPoints, bounds.yPoints, bounds.count);

            if (canvasShape != null) {
                Polygon p = new Polygon(bounds.xPoints, bounds.yPoints, bounds.count);
                canvasShape.shapeArea = new Area(p);
            }
            Bounds handles;
            // Handles come from the same bracket widened by 10 on each side, so they sit outside
            // the stroke instead of on it.
            handles = buildBracket(x1 - 10, y1, x2 + 10, y2, geometry, rotAngle);
            handles.computeBounds();

            if (isSelected) {

                g2D.setColor(Color.ORANGE);
                g2D.fillRect(mx, my, 8, 8);
                g2D.setColor(startMarkColor);
                g2D.fillOval(handles.xPoints[0] - 4, handles.yPoints[0] - 4, 8, 8);
                canvasShape.startHandle = new Region(handles.xPoints[0] - 4, handles.yPoints[0] - 4, handles.xPoints[0] + 4, handles.yPoints[0] + 4);

                g2D.setColor(Color.RED);
                canvasShape.glowStyle = new Region(handles.xPoints[3] - 4, handles.yPoints[3] - 4, handles.xPoints[3] + 4, handles.yPoints[3] + 4);
                g2D.setStroke(new BasicStroke(Math.round(strokeWidth), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                // A 270° arc with an arrowhead, centred on the last handle corner, marks the
                // rotate handle. glowStyle above holds its 8×8 hit box.
                double xArc = (handles.xPoints[3] + 0) - (8 / 2.0);
                double yArc = handles.yPoints[3] - (4);
                g2D.draw(new Arc2D.Double(xArc, yArc, 8, 8, 0, 270, Arc2D.OPEN));
                drawArrowHead(g2D, handles.xPoints[3] + 4, handles.yPoints[3], handles.xPoints[3] + 4, handles.yPoints[3] - 4);

                canvasShape.borderStyle = new Region(mx, my, mx + 8, my + 8);

            }

            g2D.setColor(c);

        } else if (geometry == ShapeType.Brace) {

            // The hit polygon is stretched by twice the gap on each side, so it covers the arcs
            // that reach past y1 and y2.
            bounds = buildBracket(x1, y1 - 2 * bracketGap, x2, y2 + 2 * bracketGap, geometry, rotAngle);
            bounds.computeBounds();
            canvasShape.transform = bounds;

            GeneralPath gr = new GeneralPath();

            gr.append(new java.awt.geom.Arc2D.Double(x1, y1, (int) (2 * bracketGap * scale), (int) (2 * bracketGap * scale), 180, 90, Arc2D.OPEN), false);
            gr.append(new java.awt.geom.Line2D.Double(x1 + (int) (bracketGap * scale), y2, (x1 + (x2 - x1) / 2) - (int) (bracketGap * scale), y2), false);

            gr.append(new java.awt.geom.Arc2D.Double((x1 + (x2 - x1) / 2) - (int) (2 * bracketGap * scale), y2, (int) (2 * bracketGap * scale), (int) (2 * bracketGap * scale), 0, 90, Arc2D.OPEN), false);
            gr.append(new java.awt.geom.Arc2D.Double((x1 + (x2 - x1) / 2), y2, (int) (2 * bracketGap * scale), (int) (2 * bracketGap * scale), 90, 90, Arc2D.OPEN), false);
            gr.append(new java.awt.geom.Line2D.Double((x1 + (x2 - x1) / 2) + (int) (bracketGap * scale), y2, x2 - (int) (bracketGap * scale), y2), false);
            gr.append(new java.awt.geom.Arc2D.Double(x2 - (int) (2 * bracketGap * scale), y1, (int) (2 * bracketGap * scale), (int) (2 * bracketGap * scale), 270, 90, Arc2D.OPEN), false);

            Shape shapeTransformed = null;
            AffineTransform at;

            // The path is built unrotated and then turned about (mx, my) by rotAngle degrees.
            at = AffineTransform.getRotateInstance(0, mx, my);
            at.setToRotation(2 * Math.PI * rotAngle / 360, (double) mx, (double) my);
            shapeTransformed = gr.createTransformedShape(at);

            if (canvasShape != null) {
                Polygon p = new Polygon(bounds.xPoints, bounds.yPoints, bounds.count);
                canvasShape.shapeArea = new Area(p);
            }
            gr.reset();
            gr.append(shapeTransformed, false);
            g2D.draw(gr);
            gr.closePath();

            if (isSelected) {
                g2D.setColor(Color.ORANGE);
                g2D.fillRect(mx, my, 8, 8);
                g2D.setColor(startMarkColor);
                g2D.fillOval(bounds.xPoints[0] - 4, bounds.yPoints[0] + 4, 8, 8);
                g2D.setColor(Color.RED);
                canvasShape.borderStyle = new Region(mx, my, mx + 8, my + 8);

                g2D.setStroke(new BasicStroke(Math.round(strokeWidth), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                double xArc = (bounds.xPoints[3] + 0) - (8 / 2.0);
                double yArc = bounds.yPoints[3] + (4);
                g2D.draw(new Arc2D.Double(xArc, yArc, 8, 8, 0, 270, Arc2D.OPEN));
                drawArrowHead(g2D, bounds.xPoints[3] + 4, bounds.yPoints[3] + 8, bounds.xPoints[3] + 4, bounds.yPoints[3] - 4);

            }

            // For a brace, the start and glow regions are set even when the shape is not selected.
            // For a square bracket, they are set only while it is selected.
            canvasShape.startHandle = new Region(bounds.xPoints[0] - 4, bounds.yPoints[0] + 4, bounds.xPoints[0] + 4, bounds.yPoints[0] + 8);
            canvasShape.glowStyle = new Region(bounds.xPoints[3] - 4, bounds.yPoints[3] + 4, bounds.xPoints[3] + 4, bounds.yPoints[3] + 8);
            g2D.setColor(c);

        }
        g2D.setStroke(orgStroke);
        // geometry must be SquareBracket or Brace. bounds is only assigned in those two branches.
        region = new Region(bounds.minX, bounds.minY, bounds.maxX, bounds.maxY);

        return region;

    }

    // Quadrant-aware angle between the two points, in radians.
    private static double angleBetween(double ax, double ay, double bx, double by) {
        double angle = 0.0;
        double x = Math.abs(ax - bx);
        double y = Math.abs(ay - by);

        if (ax > bx && ay < by) {
            angle = Math.atan(y / x);
        } else if (ax < bx && ay < by) {
            angle = Math.atan(x / y) + (Math.PI / 2);
        } else if (ax < bx && ay > by) {
            angle = Math.atan(y / x) + Math.PI;
        } else if (ax > bx && ay > by) {
            angle = Math.atan(x / y) + 3 * (Math.PI / 2);

            // axis-aligned directions
        } else if (ax == bx && ay > by) {
            angle = 3 * (Math.PI / 2);
        } else if (ax < bx && ay == by) {
            angle = (Math.PI);
        } else if (ax == bx && ay < by) {
            angle = (Math.PI / 2);
        } else if (ax > bx && ay == by) {
            angle = 0.0;
        }

        return angle;
    }

}
