package gui.bracket;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Canvas that draws the layer list centred on the panel. Model x values pass through scale2 and a
 * fixed -300 shift, then through scale for zoom.
 */
public class Editor extends JPanel {

    public boolean enabled = true;
    boolean dirty = false;

    /**
     * Holds ComponentGroup entries; getCurrentNode casts to that type.
     */
    LinkedList layers = new LinkedList();
    private LinkedList history = new LinkedList();

    /**
     * Index into layers used by getCurrentNode. It must stay within 0..size-1 or get throws
     * IndexOutOfBoundsException.
     */
    private int count2 = 0;

    int offset = 0;

    public float scale = 1.0f;
    private int fontSize = 12;

    private FontMetrics fontMetrics;

    /**
     * Tick length in pixels, and the height of each tick's selection rectangle. It is not
     * multiplied by scale.
     */
    private int margin2 = 10;
    /**
     * Ticks start this far above or below the layer line, in unscaled units.
     */
    private double halfWidth;

    /**
     * Multiplies selection values along x before the -300 shift and the zoom.
     */
    double scale2 = 1.0;

    public boolean locked = false;

    public boolean editing = false;

    /**
     * Draws the ticks for a semicolon-separated list of integer positions and joins them to a
     * label centred at start. It records one hit rectangle per value in bracket.points. It returns
     * the bounds of the shape drawn by drawItem when lineType is not Null, otherwise the padded
     * label bounds. Any token that is not an integer makes parseInt throw.
     */
    private Region drawValueNode(
            ComponentGroup node,
            CanvasShape bracket,
            int layerY,
            int originX,
            String selection,
            String label,
            int start,
            int level,
            int fontSize,
            boolean showValues,
            Color labelColor,
            Color fillColor,
            Color lineColor,
            ShapeType lineType,
            boolean dash,
            double angle,
            double thickness,
            double height,
            int strokeW,
            GradientOption gradient,
            String compareLabel,
            Graphics2D g,
            boolean canvas) {

        Region itemBounds = null;
        Region bounds = null;
        Stroke oldStroke = g.getStroke();
        Color oldColor = g.getColor();

        // Flipped so that a larger layerY is drawn higher, because AWT y grows downward.
        layerY = -layerY;
        new Region();
        if (label.trim().equals("")) {
            // a blank label still takes up some width
            label = "     ";
        }
        // The label font follows the zoom and the size is truncated. For example, fontSize 12 at
        // scale 1.3 gives 15.6, which becomes 15.
        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
        // An empty selection gives zero tokens. That case falls into the general branch, draws no
        // ticks and leaves bracket.points empty.
        StringTokenizer st = new StringTokenizer(selection, ";");
        int tokenCount = st.countTokens();


        // Stroke width follows the zoom. The caller's stroke is restored before drawItem and again
        // before returning.
        g.setStroke(new BasicStroke(strokeW * this.scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        if (tokenCount == 1) {
            int x = Integer.parseInt(st.nextToken());

            // Screen x before zoom. For example, originX 100, x 50 and scale2 2 give -300 + 100 +
            // 100 = -100, which becomes -150 at scale 1.5.
            double xLeft = -300.0 + originX + x * this.scale2;

            double tagX = (start * this.scale2 + originX - 300.0) * this.scale;
            double tagY = (layerY - level) * this.scale;

            Rectangle2D.Double selectionRect;
            // A non-negative level places the tick and label above the layer line. A negative
            // level places them below, so every y offset changes sign between the branches.
            if (level >= 0) {
                g.setColor(Color.BLACK);

                selectionRect = new Rectangle2D.Double(((int) Math.round(xLeft * this.scale) - 10), (layerY - this.halfWidth) * this.scale - this.margin2, 20.0, this.margin2);
                Line2D.Double Vline = new Line2D.Double(Math.round(xLeft * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale), Math.round(xLeft * this.scale), (layerY - this.halfWidth) * this.scale - this.margin2);
                Line2D.Double Hline = new Line2D.Double(Math.round(xLeft * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), tagX, tagY);

                g.setColor(this.toGray(lineColor));
                g.draw(Hline);
                g.draw(Vline);

                g.setColor(this.toGray(labelColor));
                if(showValues){
                        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));
                // Value text uses the unscaled fontSize and the fontMetrics field, so its size
                // does not follow the zoom.
                g.drawString(String.valueOf(x), (float) (xLeft * this.scale + 2), (float) ((layerY - this.halfWidth) * this.scale - this.fontMetrics.getDescent()));
                }

                g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
                // The label is drawn as text only when there is no shape. Otherwise drawItem is
                // handed the label.
                if (lineType == ShapeType.Null) {
                    g.drawString(label, ((float) (tagX - g.getFontMetrics().stringWidth(label) / 2.0)), (float) (tagY - g.getFontMetrics().getDescent()));
                }
                // The vertical extent is padded by 20 px on each side so the label is easy to hit.
                bounds = new Region(tagX - g.getFontMetrics().stringWidth(label) / 2.0, tagY + 20, tagX + g.getFontMetrics().stringWidth(label) / 2.0, tagY - g.getFontMetrics().getHeight() - 20);

            } else {
                g.setColor(Color.BLACK);

                selectionRect = new Rectangle2D.Double(xLeft * this.scale - 10, (layerY + this.halfWidth) * this.scale, 20.0, this.margin2);
                Line2D.Double Vline = new Line2D.Double(Math.round(xLeft * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale), Math.round(xLeft * this.scale), (layerY + this.halfWidth) * this.scale + this.margin2);
                Line2D.Double Hline = new Line2D.Double(Math.round(xLeft * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale) + this.margin2, Math.round(tagX), tagY);

                g.setColor(this.toGray(lineColor));
                g.draw(Hline);
                g.draw(Vline);

                g.setColor(this.toGray(labelColor));
                if(showValues){
                        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));
                g.drawString(String.valueOf(x), (float) (xLeft * this.scale + 2), (float) ((layerY + this.halfWidth) * this.scale) + this.fontMetrics.getAscent());
                }

                g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
                if (lineType == ShapeType.Null) {
                    g.drawString(label, ((float) (tagX - g.getFontMetrics().stringWidth(label) / 2.0)), (float) (tagY + g.getFontMetrics().getAscent()));
                }
                bounds = new Region(tagX - g.getFontMetrics().stringWidth(label) / 2.0, tagY - 20, tagX + g.getFontMetrics().stringWidth(label) / 2.0, tagY + g.getFontMetrics().getHeight() + 20);
            }
            ImageBounds p = new ImageBounds(selectionRect, x);
            // Replaced, not appended, so the hit targets always match the current selection
            // string.
            bracket.points.clear();
            bracket.points.add(p);
        } else if (tokenCount == 2) {
            g.setColor(this.toGray(lineColor));

            LinkedList myList = new LinkedList();
            for (int d = 0; d < tokenCount; d++) {
                myList.add(Integer.parseInt(st.nextToken()));
            }
            // Sorting ensures Min is left of max whatever order the tokens were typed in.
            Collections.sort(myList);
            // The round trip through String only unboxes the sorted Integer.
            int Min = Integer.parseInt(String.valueOf(myList.getFirst())),
                    max = Integer.parseInt(String.valueOf(myList.getLast()));

            g.setColor(Color.BLACK);
            double Left = -300.0 + originX + Min * this.scale2,
                    Right = -300.0 + originX + max * this.scale2;
            double tagX = (start * this.scale2 + originX - 300.0) * this.scale;
            double tagY = (layerY - level) * this.scale;

            Rectangle2D.Double selectionRect;
            Rectangle2D.Double selectionRect2;
            if (level >= 0) {
                selectionRect = new Rectangle2D.Double(Left * this.scale - 10, (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), 20.0, this.margin2);
                selectionRect2 = new Rectangle2D.Double(Right * this.scale - 10, (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), 20.0, this.margin2);

                Line2D.Double myShape = new Line2D.Double(Math.round(Left * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale), Math.round(Left * this.scale), (layerY - this.halfWidth) * this.scale - this.margin2);
                g.draw(myShape);

                g.draw(new Line2D.Double(Math.round(Right * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale), Math.round(Right * this.scale), (layerY - this.halfWidth) * this.scale - this.margin2));

                // The connectors end at the label's left and right edges, so the two ticks bracket
                // the text. The width is measured with the scaled label font set earlier, before
                // showValues switches to the unscaled font.
                g.draw(new Line2D.Double(Math.round(Left * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), Math.round(tagX - g.getFontMetrics().stringWidth(label) / 2.0), tagY));

                g.draw(new Line2D.Double(Math.round(Right * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), Math.round(tagX + g.getFontMetrics().stringWidth(label) / 2.0), tagY));

                g.setColor(this.toGray(labelColor));
                if(showValues){
                        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));
                // The lower value is right-aligned 2 px left of its tick, and the upper value
                // starts 2 px right of its tick, so the two numbers sit outside the bracket.
                g.drawString(String.valueOf(Min), ((float) (Left * this.scale - 2 - this.fontMetrics.stringWidth(String.valueOf(Min)))), (float) ((layerY - this.halfWidth) * this.scale - this.fontMetrics.getDescent()));

                g.drawString(String.valueOf(max), (float) (Right * this.scale + 2), (float) ((layerY - this.halfWidth) * this.scale - this.fontMetrics.getDescent()));
                }

                g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
                if (lineType == ShapeType.Null) {
                    g.drawString(label, ((float) (tagX - g.getFontMetrics().stringWidth(label) / 2.0)), (float) (tagY - g.getFontMetrics().getDescent()));
                }
                bounds = new Region(tagX - g.getFontMetrics().stringWidth(label) / 2.0, tagY + 20, tagX + g.getFontMetrics().stringWidth(label) / 2.0, tagY - g.getFontMetrics().getHeight() - 20);
            } else {
                selectionRect = new Rectangle2D.Double(Left * this.scale - 10, (layerY + this.halfWidth) * this.scale, 20.0, this.margin2);
                selectionRect2 = new Rectangle2D.Double(Right * this.scale - 10, (layerY + this.halfWidth) * this.scale, 20.0, this.margin2);

                g.setColor(this.toGray(lineColor));
                g.draw(new Line2D.Double(Math.round(Left * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale), Math.round(Left * this.scale), (layerY + this.halfWidth) * this.scale + this.margin2));
                g.draw(new Line2D.Double(Math.round(Right * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale), Math.round(Right * this.scale), (layerY + this.halfWidth) * this.scale + this.margin2));
                // Same edge anchoring as above. The current font is still the scaled label font at
                // this point.
                g.draw(new Line2D.Double(Math.round(Left * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale + this.margin2), Math.round(tagX - g.getFontMetrics().stringWidth(label) / 2.0), tagY));

                g.draw(new Line2D.Double(Math.round(Right * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale + this.margin2), Math.round(tagX + g.getFontMetrics().stringWidth(label) / 2.0), tagY));

                g.setColor(this.toGray(labelColor));
                if(showValues){
                        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));
                g.drawString(String.valueOf(Min), Math.round(Left * this.scale) - 2L - this.fontMetrics.stringWidth(String.valueOf(Min)), (float) ((layerY + this.halfWidth) * this.scale + this.fontMetrics.getAscent()));

                g.drawString(String.valueOf(max), (float) (Right * this.scale + 2), (float) ((layerY + this.halfWidth) * this.scale) + this.fontMetrics.getAscent());

                }

                g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
                if (lineType == ShapeType.Null) {
                    g.drawString(label, ((float) (tagX - g.getFontMetrics().stringWidth(label) / 2.0)), (float) (tagY + g.getFontMetrics().getAscent()));
                }
                bounds = new Region(tagX - g.getFontMetrics().stringWidth(label) / 2.0, tagY - 20, tagX + g.getFontMetrics().stringWidth(label) / 2.0, tagY + g.getFontMetrics().getHeight() + 20);
            }
            ImageBounds p1 = new ImageBounds(selectionRect, Min);
            ImageBounds p2 = new ImageBounds(selectionRect2, max);
            bracket.points.clear();
            bracket.points.add(p1);
            bracket.points.add(p2);
        } else {
            g.setColor(this.toGray(lineColor));

            LinkedList myList = new LinkedList();
            for (int d = 0; d < tokenCount; d++) {
                myList.add(Integer.parseInt(st.nextToken()));
            }
            Collections.sort(myList);

            double tagY, tagX;
            g.setColor(Color.BLACK);

            tagX = (start * this.scale2 + originX - 300.0) * this.scale;
            tagY = (layerY - level) * this.scale;

            Rectangle2D.Double selectionRect;
            Line2D.Double Vline, Hline;

            // Cleared once before the loop so that each value adds exactly one hit rectangle.
            bracket.points.clear();
            if (level >= 0) {
                for (Iterator i = myList.iterator(); i.hasNext();) {
                    int val = Integer.parseInt(String.valueOf(i.next()));

                    double xLeft = -300.0 + originX + val * this.scale2;

                    selectionRect = new Rectangle2D.Double(xLeft * this.scale - 10, (layerY - this.halfWidth) * this.scale - this.margin2, 20.0, this.margin2);

                    ImageBounds  p1 = new ImageBounds(selectionRect, val);
                    bracket.points.add(p1);
                    Vline = new Line2D.Double(Math.round(xLeft * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale), Math.round(xLeft * this.scale), (layerY - this.halfWidth) * this.scale - this.margin2);
                    g.draw(Vline);
                    Hline = new Line2D.Double(Math.round(xLeft * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), Math.round(tagX), tagY);
                    g.draw(Hline);

                    g.setColor(this.toGray(labelColor));
                    if(showValues){
                        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));
                    g.drawString(String.valueOf(val), (float) (xLeft * this.scale + 2), (float) ((layerY - this.halfWidth) * this.scale - this.fontMetrics.getDescent()));
                    }
                }

                g.setColor(this.toGray(labelColor));
                g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
                if (lineType == ShapeType.Null) {
                    g.drawString(label, ((float) (tagX - g.getFontMetrics().stringWidth(label) / 2.0)), (float) (tagY - g.getFontMetrics().getDescent()));
                }
                bounds = new Region(tagX - g.getFontMetrics().stringWidth(label) / 2.0, tagY + 20, tagX + g.getFontMetrics().stringWidth(label) / 2.0, tagY - g.getFontMetrics().getHeight() - 20);
            } else {
                for (Iterator i = myList.iterator(); i.hasNext();) {
                    g.setColor(this.toGray(lineColor));

                    int val = Integer.parseInt(String.valueOf(i.next()));

                    double xLeft = -300.0 + originX + val * this.scale2;

                    selectionRect = new Rectangle2D.Double(xLeft * this.scale - 10, (layerY + this.halfWidth) * this.scale, 20.0, this.margin2);
                    ImageBounds p1 = new ImageBounds(selectionRect, val);
                    bracket.points.add(p1);
                    Vline = new Line2D.Double(Math.round(xLeft * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale), Math.round(xLeft * this.scale), (layerY + this.halfWidth) * this.scale + this.margin2);
                    g.draw(Vline);
                    Hline = new Line2D.Double(Math.round(xLeft * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale + this.margin2), Math.round(tagX), tagY);
                    g.draw(Hline);

                    g.setColor(this.toGray(labelColor));
                    if(showValues){
                        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));
                    g.drawString(String.valueOf(val), Math.round(xLeft * this.scale + 2), (float) ((layerY + this.halfWidth) * this.scale) + this.fontMetrics.getAscent());

                    }
                }

                g.setColor(this.toGray(labelColor));
                g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
                if (lineType == ShapeType.Null) {
                    g.drawString(label, ((float) (tagX - g.getFontMetrics().stringWidth(label) / 2.0)), (float) (tagY + g.getFontMetrics().getAscent()));
                }
                bounds = new Region(tagX - g.getFontMetrics().stringWidth(label) / 2.0, tagY - 20, tagX + g.getFontMetrics().stringWidth(label) / 2.0, tagY + g.getFontMetrics().getHeight() + 20);
            }
        }

        // Leaves the unscaled base font on the context for whatever is drawn next.
        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));

        if (lineType != ShapeType.Null) {
            g.setStroke(oldStroke);

            // The box for drawItem is centred on (start, level) in model units. Its width is
            // thickness along x and its height is height times scale2, and both are then zoomed.
            // For example, start 40 and thickness 10 span 35..45 before mapping.
            double x = start,
                    y = level;
            bracket.setExactStartX(x);
            bracket.setExactStartY(y);
            double edgeLeft, edgeRight, edgeTop, edgeBottom;
            edgeLeft = x - thickness / 2.0;
            edgeRight = x + thickness / 2.0;
            edgeLeft = (-300.0 + originX + edgeLeft * this.scale2) * this.scale;
            edgeRight = (-300.0 + originX + edgeRight * this.scale2) * this.scale;
            edgeTop = ((layerY - y) - height / 2.0 * this.scale2) * this.scale;
            edgeBottom = ((layerY - y) + height / 2.0 * this.scale2) * this.scale;

            Color columnColor = Color.BLUE;
            Color secondColor = new Color(0, 255, 0);
            // Passes half the box height, the box centre and its four edges. The stroke has
            // already been restored to the caller's.
            itemBounds = drawItem(g, node, bracket, dash, layerY, fillColor, lineColor, oldColor, labelColor, oldStroke, strokeW, fontSize, label, ShapeOption.Center, compareLabel, gradient, lineType, (edgeBottom - edgeTop) / 2.0, edgeLeft + (edgeRight - edgeLeft) / 2.0, edgeTop + (edgeBottom - edgeTop) / 2.0, edgeLeft, edgeTop, edgeRight, edgeBottom, angle, canvas);

        }
        g.setStroke(oldStroke);

        // A shape's bounds take precedence over the text-label bounds.
        if (itemBounds == null) {
            return bounds;
        }
        return itemBounds;
    }

    /**
     * Draws a single line of text centred on (start, level), rotated by angle degrees about that
     * centre, with an optional border. When canvas is true it also draws and stores the edit
     * handles on style. It returns the extents computed by Bounds.
     */
    private Region drawTextBox(
            CanvasShape style,
            int layerY,  final int originx, final String myString,
            int start, int level,  int fontSize, ShapeOption font,
            double angle, Color labelColor, boolean canvas,
            int strokeW, Color lineColor, boolean dash,String fontFamily,
            Graphics2D g) {
        Color oldColor;
        layerY = -layerY;
        oldColor = g.getColor();
        g.setColor(labelColor);
        Stroke oldStroke = g.getStroke();
        // If no option matches, the font already set on g stays in use.
        if (font == ShapeOption.Bold) {
            g.setFont(new java.awt.Font(fontFamily, java.awt.Font.BOLD, (int) (fontSize * this.scale)));
        } else if (font == ShapeOption.Italic) {
            g.setFont(new java.awt.Font(fontFamily, java.awt.Font.ITALIC, (int) (fontSize * this.scale)));
        } else if (font == ShapeOption.Plain) {
            g.setFont(new java.awt.Font(fontFamily, java.awt.Font.PLAIN, (int) (fontSize * this.scale)));
        } else if (font == ShapeOption.Bold_Italic) {
            g.setFont(new java.awt.Font(fontFamily, java.awt.Font.ITALIC | java.awt.Font.BOLD, (int) (fontSize * this.scale)));
        }
        FontMetrics fm = g.getFontMetrics();

        double x1 = (start * this.scale2 + originx - 300) * this.scale;
        double y1 = (layerY - level) * this.scale;
        // Box edges are centred on the text anchor. For example, a text 80 px wide at x1 = 200
        // spans 160..240.
        double x1Left = (x1 - fm.stringWidth(myString) / 2.0);
        double x1Right = (x1 + fm.stringWidth(myString) / 2.0);
        double y1Up = y1 - fm.getHeight() / 2.0;
        double y1Down = (y1 + fm.getHeight() / 2.0);

        Bounds test3;
        test3 = new Bounds();
        // Bounds receives the unrotated box plus the angle. The corner and side handles below come
        // from its arrays and are drawn in unrotated device space.
        test3.init(x1Left, y1Up, x1Right, y1Down, "Rectangle", angle, this.scale);
        test3.computeHandles();

        // Each handle shape is kept in a separate style field so it can be hit-tested on its own
        // after painting.
        if (canvas) {
            g.setColor(Color.RED);
            g.fillOval((int) (x1 - 4), (int) (y1 - 4), 8, 8);
            g.setColor(Color.ORANGE);
            Ellipse2D.Double hdl1 = new Ellipse2D.Double((int) test3.pointX[0] - 4, (int) test3.pointY[0] - 4, 8.0, 8.0);
            style.outlineArea = new Area(hdl1);
            Ellipse2D.Double hdl2 = new Ellipse2D.Double((int) test3.pointX[1] - 4, (int) test3.pointY[1] - 4, 8.0, 8.0);
            style.boundsArea = new Area(hdl2);
            Ellipse2D.Double hdl3 = new Ellipse2D.Double((int) test3.pointX[2] - 4, (int) test3.pointY[2] - 4, 8.0, 8.0);
            style.clipArea = new Area(hdl3);
            Ellipse2D.Double hdl4 = new Ellipse2D.Double((int) test3.pointX[3] - 4, (int) test3.pointY[3] - 4, 8.0, 8.0);
            style.strokeArea = new Area(hdl4);

            g.fill(hdl4);
            g.fill(hdl3);
            g.fill(hdl2);
            g.fill(hdl1);


            Rectangle2D.Double hdl5 = new Rectangle2D.Double((int) test3.handleX[0] - 4, (int) test3.handleY[0] - 4, 8.0, 8.0);
            style.selectionArea = new Area(hdl5);
            Rectangle2D.Double hdl6 = new Rectangle2D.Double((int) test3.handleX[1] - 4, (int) test3.handleY[1] - 4, 8.0, 8.0);
            style.rotatedArea = new Area(hdl6);
            Rectangle2D.Double hdl7 = new Rectangle2D.Double((int) test3.handleX[2] - 4, (int) test3.handleY[2] - 4, 8.0, 8.0);
            style.hitArea = new Area(hdl7);
            Rectangle2D.Double hdl8 = new Rectangle2D.Double((int) test3.handleX[3] - 4, (int) test3.handleY[3] - 4, 8.0, 8.0);
            style.maskArea = new Area(hdl8);

            g.fill(hdl8);
            g.fill(hdl7);
            g.fill(hdl6);
            g.fill(hdl5);


                Rectangle2D.Double hdl9;
                g.setColor(Color.RED);
                // The default handle position is used unless a stored anchor exists and dashed is
                // set.
                if (style.handleArea == null || style.dashed == false || style.anchor6 == null) {


                    // Centre-to-first-corner distance, which keeps the default handle clear of the
                    // text at any size.
                    double defaultLength = Math.sqrt(Math.pow(test3.pointX[0] - x1, 2) + Math.pow(test3.pointY[0] - y1, 2));



                    // The handle sits defaultLength + 10 px right of the box and 20 px above its
                    // top. For example, x1Right 100 with defaultLength 50 puts it at x 160.
                    hdl9 = new Rectangle2D.Double(x1Right + defaultLength + 15 - 5, y1Up - 5 - 15, 10.0, 10.0);
                    style.handleArea = new Area(hdl9);

                    double x9 = x1Right + defaultLength + 15 - 5;
                    double y9 = y1Up - 5 - 15;

                    // A 270-degree open arc with an arrowhead drawn at its gap.
                    Arc2D myArc = new Arc2D.Double(x9, y9, 10, 10, 0, 270, Arc2D.OPEN);

                    g.draw(myArc);
                    drawArrowHead(g, (int) (x1Right + defaultLength + 15 + 5), (int) (y1Up + 0 - 15), (int) (x1Right + defaultLength + 15 + 5), (int) y9);

                } else {

                    double x8 = style.anchor6.x;
                    double y8 = style.anchor6.y;

                    hdl9 = new Rectangle2D.Double((int) x8 - 5, (int) y8 - 5, 10.0, 10.0);
                    style.handleArea = new Area(hdl9);


                    g.drawOval((int) x8 - 5, ((int) y8 - 5), 10, 10);
                    drawArrowHead(g, (int) (x8 + 5), (int) (y8 + 0), (int) (x8 + 5), (int) (y8 - 5));
                }
                style.borderStyle = new Region(x1 - 5, y1 - 5, x1 + 10, y1 + 10);
 
        }

        float strokeWidth;
        BasicStroke str;
        strokeWidth = (float) (strokeW);
        if (dash == false) {
            str = new java.awt.BasicStroke(strokeWidth * scale,
                    java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND);
        } else {
            // A one-element dash array uses equal dash and gap lengths, 5 units each. The miter
            // limit has no effect with JOIN_ROUND.
            float dash1[] = {5.0f};
            str = new java.awt.BasicStroke(strokeWidth * scale,
                    java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND,
                    20.0f, dash1, 0.0f);
        }
        g.setStroke(str);
        // Degrees are converted to radians. The same pivot is used here and in the inverse
        // rotation below, and any mismatch would shift every later drawing on g.
        g.rotate(angle * 2 * Math.PI / 360, x1, y1);
        // A zero stroke width draws no border.
        if (strokeW > 0) {
            g.setColor(lineColor);
            g.drawRect((int) (x1 - fm.stringWidth(myString) / 2.0), (int) (y1 - fm.getHeight() / 2.0), fm.stringWidth(myString), (int) fm.getHeight());
        }
        g.setColor(labelColor);

        // Adding a quarter of the line height to y1 puts the baseline roughly at mid-box, so the
        // text looks vertically centred.
        g.drawString(myString, (float) (x1 - fm.stringWidth(myString) / 2.0), (float) (y1 + fm.getHeight() / 4.0));
        // Undoes the rotation so that later drawing is not rotated.
        g.rotate(-angle * 2 * Math.PI / 360, x1, y1);
        Region bounds = null;
        bounds = new Region(test3.minX, test3.minY, test3.maxX, test3.maxY);

        g.setStroke(oldStroke);
        g.setColor(oldColor);

        return bounds;
    }

        @Override
    public void paint(Graphics g) {
        // Lets Swing clear the background first, so stale frames do not show through.
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // Puts (0,0) at the panel centre. All model coordinates are relative to it.
        g2d.translate(this.getWidth() / 2, this.getHeight() / 2);

        // With no layers, the splash image is shown only outside editing mode. While editing, an
        // empty panel is left blank.
        if (layers.isEmpty()) {
            if (!editing) {
                // The image must be on the classpath at this path. getResource returns null when
                // it is not found.
                ImageIcon image = new ImageIcon(Editor.class.getResource("/gui/ibs/image/CUCKOO.jpg"));

                int width = image.getIconWidth();
                int height = image.getIconHeight();

                // Centred on the translated origin, which is the panel centre.
                g2d.drawImage(image.getImage(), (- width / 2),  ( - height / 2), null, null);
                return;
            }
        } else {
            // Receives the same translated, antialiased context.
            drawScene((Graphics2D) g);

        }
    }

    /**
     * Returns the live list, so changes made by callers show up on the next paint.
     */
    public final LinkedList getNodes() {
        return layers;
    }

    /**
     * Stores the given list itself and leaves count2 unchanged, so the current index may now be
     * out of range.
     */
    public final void setNodes(LinkedList nodes) {
        this.layers = nodes;
    }

    public final void setCurrentIndex(int currentIndex) {
        this.count2 = currentIndex;
    }

    /**
     * Throws IndexOutOfBoundsException when count2 is outside the list, and ClassCastException
     * when the entry is not a ComponentGroup.
     */
    public final ComponentGroup getCurrentNode() {

        return (ComponentGroup) layers.get(count2);
    }

    /**
     * Stored in offset. Nothing shown here checks it against the list size.
     */
    public final void setLastIndex(int lastIndex) {
        this.offset = lastIndex;
    }

    public final int getLastIndex() {
        return offset;
    }

}
