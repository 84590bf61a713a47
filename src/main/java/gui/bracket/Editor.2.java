package gui.bracket;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;
import javax.swing.JPanel;

/**
 * Swing panel that draws each ComponentGroup in layers as a horizontal bar with end ticks, link
 * lines and features. Features are scaled by scale2 (position units to pixels) and by scale
 * (zoom).
 */
public class Editor extends JPanel {
    public boolean enabled = true;
    private LinkedList edits = new LinkedList();
    private int historyIndex = 0;
    boolean dirty = false;
    LinkedList layers = new LinkedList();
    private LinkedList history = new LinkedList();
    private LinkedList clipboard = new LinkedList();
    private int mouseX = 0;
    int mouseY = 0;
    /**
     * Zoom factor applied to every computed coordinate, stroke width and font size in drawScene.
     */
    public float scale = 1.0F;
    public float zoom = 1.0F;
    private float lastScale = 1.0F;
    private int fontSize = 12;
    private float zoomStep = 0.1F;
    private FontMetrics fontMetrics;
    private int margin2 = 10;
    private double halfWidth;
    /**
     * Pixels per position unit before zoom. It is recomputed on every paint from the group
     * lengths.
     */
    double scale2 = 1.0;
    boolean autoFit = true;
    int count;
    public boolean grayscale = false;
    public CanvasShape selectedShape = null;
    public boolean dragging = false;
    public String mode = "";
    public PanelState panelState = new PanelState();
    public DemoFrame frame;
    private Graphics2D graphics;

    /**
     * Draws all layers and stores a hit region on each group and each feature. Nothing is drawn
     * when layers is empty.
     */
    private void drawScene(Graphics2D g) {
        graphics = g;
        if (this.layers.size() > 0) {
            // With autoFit every group shares one scale taken from the longest group, so equal
            // positions line up across groups. For a longest length of 1200, scale2 is 600 / 1200
            // = 0.5. The count starts at 1, so groups of length 0 or 1 give scale2 = 600 rather
            // than a division by zero.
            if (this.autoFit) {
                this.count = 1;
                // Elements of layers must be ComponentGroup, or the loop throws
                // ClassCastException.
                for (ComponentGroup node : (LinkedList<ComponentGroup>) this.layers) {
                    int length = node.getLength();
                    if (length > this.count) {
                        this.count = length;
                    }
                }
                this.scale2 = 600.0 / this.count;
            }

            for (ComponentGroup node : (LinkedList<ComponentGroup>) this.layers) {
                // Without autoFit each group is stretched to its own 600 units. The division is in
                // double, so a length of 0 yields Infinity here instead of throwing.
                if (!this.autoFit) {
                    this.scale2 = 600.0 / node.getLength();
                }

                int nodeY = node.getOffsetY();
                int nodeX = node.getOffsetX();
                // Property fields in order: 0 start position, 1 start tick option, 2 end position,
                // 3 end tick option, 4 bar width, 5 font size, 6 gradient, 7 image name, 8
                // suppress flag, 9 line thickness, 10 colour as "r,g,b". Fewer than 11 fields
                // throws ArrayIndexOutOfBoundsException. A malformed number throws
                // NumberFormatException, and an unknown enum name throws IllegalArgumentException.
                String[] parts = node.getProperties().split("#&%");
                int id1 = Integer.parseInt(parts[0]);
                ShapeOption op1 = ShapeOption.valueOf(parts[1]);
                int id2 = Integer.parseInt(parts[2]);
                ShapeOption op2 = ShapeOption.valueOf(parts[3]);
                int width = Integer.parseInt(parts[4]);
                int fontSize = Integer.parseInt(parts[5]);
                String fg = parts[10];
                GradientOption grad = GradientOption.valueOf(parts[6]);
                String image = parts[7];
                boolean suppress = Boolean.valueOf(parts[8]);
                int thick = Integer.parseInt(parts[9]);
                StringTokenizer tk = new StringTokenizer(fg, ",");
                // The colour needs three comma-separated integers in 0..255. With fewer tokens
                // nextToken throws, and out-of-range values make the Color constructor throw.
                Color color = new Color(Integer.parseInt(tk.nextToken()), Integer.parseInt(tk.nextToken()), Integer.parseInt(tk.nextToken()));
                // The stroke width truncates the zoom: at scale 1.9 it is 1, at scale 2.5 it is 2.
                // Scales below 1 are held at 1 so the outline never vanishes.
                if (this.scale < 1.0F) {
                    g.setStroke(new BasicStroke(1.0F));
                } else {
                    g.setStroke(new BasicStroke((int) this.scale));
                }

                Color fillColor = this.toGray(node.getColor());
                Color lineColor = this.toGray(color);
                Stroke str = g.getStroke();
                // Y is negated, so a larger offsetY draws the group higher on screen.
                int top = -nodeY;
                this.halfWidth = width / 2.0;
                // The field is overwritten from the local per-group font size on every group. 12
                // at scale 1.5 gives 18, and 12 at scale 0.3 truncates to 3.
                this.fontSize = (int) (fontSize * this.scale);
                // Positions map to x = -300 + offsetX + position * scale2, so a group's 600 units
                // run from -300 to 300 around the origin before zoom is applied. For scale2 = 0.5,
                // offsetX = 0 and id1 = 200, left is -200, which becomes -400 pixels at scale 2.
                double left = -300.0 + nodeX + id1 * this.scale2;
                double right = -300.0 + nodeX + id2 * this.scale2;
                g.setFont(new Font("Arial", 1, this.fontSize));
                this.fontMetrics = g.getFontMetrics();
                // Labels are pushed one text line beyond the bar edge, so label spacing follows
                // the current font size.
                this.margin2 = this.fontMetrics.getHeight();
                double labelOffset = this.halfWidth * this.scale + this.margin2;
                double half = this.halfWidth;
                double topEdge = (top - this.halfWidth) * this.scale;
                double bottomEdge = (top + this.halfWidth) * this.scale;
                // Rounding puts the bar's top and bottom edges on whole pixels.
                double roundedTop = Math.round(topEdge);
                double roundedBottom = Math.round(bottomEdge);
                Geometry geometry = new Geometry();
                geometry.setShape(left * this.scale, roundedTop, right * this.scale, roundedBottom, "Rectangle", 0.0, this.scale);
                geometry.update();
                this.drawShape(node, null, g, geometry.left, roundedTop, geometry.right, roundedBottom, geometry, image, str, fillColor, lineColor, grad, ShapeType.Rectangle, thick, top, half, false);
                if (node.isSelected()) {
                    // handles at the four corners of the selected bar
                    g.setColor(Color.ORANGE);
                    // The cast binds to right alone, so the unscaled position is truncated before
                    // it is multiplied by scale. Each handle is a 10 px circle centred on the x
                    // value, placed 10 to 20 px above the top edge or 10 to 20 px below the bottom
                    // edge.
                    Ellipse2D.Double topRight = new Ellipse2D.Double((int) right * this.scale - 5.0F, (int) roundedTop - 20, 10.0, 10.0);
                    Ellipse2D.Double topLeft = new Ellipse2D.Double((int) left * this.scale - 5.0F, (int) roundedTop - 20, 10.0, 10.0);
                    Ellipse2D.Double bottomLeft = new Ellipse2D.Double((int) left * this.scale - 5.0F, (int) roundedBottom + 10.0, 10.0, 10.0);
                    g.fill(new Ellipse2D.Double((int) right * this.scale - 5.0F, (int) roundedBottom + 10.0, 10.0, 10.0));
                    g.fill(bottomLeft);
                    g.fill(topLeft);
                    g.fill(topRight);
                }

                float temp = thick;
                // When the image field is exactly this name the line is 1 px wide whatever the
                // thickness or zoom. Otherwise thickness * scale is rounded, so 3 at scale 1.5
                // gives 5. Cap and join 1 are BasicStroke.CAP_ROUND and JOIN_ROUND.
                if (image.equals("00000_1.jpg")) {
                    g.setStroke(new BasicStroke(1.0F, 1, 1));
                } else {
                    g.setStroke(new BasicStroke(Math.round(temp * this.scale), 1, 1));
                }

                g.setColor(Color.BLACK);
                // Down draws the tick and label below the bar, and Up draws them above. Any other
                // option draws nothing for this end.
                if (op1 == ShapeOption.Down) {
                    g.draw(new Line2D.Double((int) Math.round(left * this.scale), (top + this.halfWidth) * this.scale, (int) Math.round(left * this.scale), top * this.scale + labelOffset));
                    // The label is centred on the tick by subtracting half its string width. The
                    // baseline sits an ascent below the tick end so the text starts where the tick
                    // stops. On the Up side the descent is subtracted instead.
                    g.drawString(String.valueOf(id1), (int) Math.round(left * this.scale - this.fontMetrics.stringWidth(String.valueOf(id1)) / 2.0), (int) Math.round(top * this.scale + labelOffset + this.fontMetrics.getAscent()));
                } else if (op1 == ShapeOption.Up) {
                    g.draw(new Line2D.Double((int) Math.round(left * this.scale), (top - this.halfWidth) * this.scale, (int) Math.round(left * this.scale), top * this.scale - labelOffset));
                    g.drawString(String.valueOf(id1), (int) Math.round(left * this.scale - this.fontMetrics.stringWidth(String.valueOf(id1)) / 2.0), (int) Math.round(top * this.scale - labelOffset - this.fontMetrics.getDescent()));
                } else {
                    ShapeOption option = ShapeOption.Hide;
                }

                if (op2 == ShapeOption.Down) {
                    // The end tick is placed at geometry.right, while the start tick is placed at
                    // left * scale.
                    g.draw(new Line2D.Double(Math.round(geometry.right), (top + this.halfWidth) * this.scale, Math.round(geometry.right), top * this.scale + labelOffset));
                    g.drawString(String.valueOf(id2), (int) Math.round(Math.round(geometry.right) - this.fontMetrics.stringWidth(String.valueOf(id2)) / 2.0), (int) Math.round(top * this.scale + labelOffset + this.fontMetrics.getAscent()));
                } else if (op2 == ShapeOption.Up) {
                    g.draw(new Line2D.Double(Math.round(geometry.right), (top - this.halfWidth) * this.scale, Math.round(geometry.right), top * this.scale - labelOffset));
                    g.drawString(String.valueOf(id2), (int) Math.round(Math.round(geometry.right) - this.fontMetrics.stringWidth(String.valueOf(id2)) / 2.0), (int) Math.round(top * this.scale - labelOffset - this.fontMetrics.getDescent()));
                } else {
                    ShapeOption hiddenop = ShapeOption.Hide;
                }

                // This restores the zoom-based stroke saved before the bar was drawn, so the
                // thickness stroke does not carry over into link lines and features.
                g.setStroke(str);
                // The hit region is the bar's horizontal extent plus 10 px of padding above and
                // below its width.
                node.setRegion(new Region(left * this.scale, (top - this.halfWidth) * this.scale - 10.0, right * this.scale, (top + this.halfWidth) * this.scale + 10.0));
                LinkedList elements = node.getFeatures();
                // cut positions of the bar, keyed by their integer position
                Map map = new HashMap();
                if (elements.size() > 0) {
                    for (int index = 0; index < elements.size(); index++) {
                        CanvasShape shape = (CanvasShape) elements.get(index);
                        if (shape.getDiagram() == FeatureType.CutLine) {
                            ShapeProperties properties = new ShapeProperties();
                            // The angle field holds the cut's midpoint, not an angle. For start
                            // 100 and end 110 it is 105.0, with key 105 and width 10.
                            properties.angle = shape.getStart() + (shape.getEnd() - shape.getStart()) / 2.0;
                            properties.bold = shape.hidden;
                            properties.italic = shape.filled;
                            properties.width = shape.getEnd() - shape.getStart();
                            properties.height = shape.getShapeHeight();
                            properties.label = shape.getKind().name().toString();
                            map.put((int) properties.angle, properties);
                        }
                    }
                }

                ShapeProperties properties = new ShapeProperties();
                properties.angle = id1;
                properties.width = 0.0;
                properties.height = 0.0;
                properties.label = "Null";
                map.put(id1, properties);
                ShapeProperties endProperties = new ShapeProperties();
                endProperties.angle = id2;
                endProperties.width = 0.0;
                endProperties.height = 0.0;
                endProperties.label = "Null";
                map.put(id2, endProperties);
                // HashMap iteration order is unspecified, so the keys are copied out and sorted
                // before drawLinkLines sees them. After sorting, cuts[0] is the smallest position
                // and the last entry is the largest.
                int[] cuts = new int[map.size()];
                int index = 0;
                Iterator iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    cuts[index] = (Integer) iterator.next();
                    index++;
                }

                Arrays.sort(cuts);
                // Link lines are drawn before the features, so features paint over them.
                this.drawLinkLines(nodeY, nodeX, width, cuts, map, this.toGray(color), thick, suppress, image, g);
                // Features are drawn in list order, so later ones cover earlier ones where they
                // overlap.
                for (CanvasShape shape : (LinkedList<CanvasShape>) elements) {
                    Region reg = new Region();
                    if (shape.getDiagram() == FeatureType.Domain) {
                        // In mode "N" the label must carry all eight fields. The other branch also
                        // accepts five, filling in stroke 1, gradient "Null" and the "00000_0.jpg"
                        // picture. Field order: 0 start tick option, 1 end tick option, 2 text, 3
                        // text option, 4 margin, 5 stroke, 6 gradient, 7 picture.
                        if (this.mode.equals("N")) {
                            String[] subparts = shape.getLabel().split("#&%");
                            ShapeOption startOption = ShapeOption.valueOf(subparts[0]);
                            ShapeOption endOption = ShapeOption.valueOf(subparts[1]);
                            String txt = subparts[2];
                            ShapeOption op3 = ShapeOption.valueOf(subparts[3]);
                            int margin = Integer.parseInt(subparts[4]);
                            double height = shape.getShapeHeight();
                            double size = shape.getShapeSize();
                            int stroke = Integer.valueOf(subparts[5]);
                            GradientOption gradient = GradientOption.valueOf(subparts[6]);
                            String picture = subparts[7];
                            // Start and end are truncated to integers, so tick labels and
                            // positions show whole units only.
                            double startX = (int) shape.getStart();
                            double endX = (int) shape.getEnd();
                            Color fc = this.toGray(shape.getFillColor());
                            Color bg = this.toGray(shape.getTextColor());
                            Color ln = this.toGray(shape.getLineColor());
                            ShapeType type = shape.kind;
                            boolean marked = shape.isMarked();
                            boolean dashed = shape.dashed;
                            Color oldColor = g.getColor();
                            Stroke oldStroke = g.getStroke();
                            int shapeTop = -nodeY;
                            // The band is half of height * 2 * scale2 tall, centred on the bar.
                            // For height 20 and scale2 0.5, shapeHeight is 20 and the band spans 5
                            // px either side of the centre line.
                            double shapeHeight = (int) (height * 2.0 * this.scale2);
                            double from = -300.0 + nodeX + startX * this.scale2;
                            double to = -300.0 + nodeX + (startX + (endX - startX)) * this.scale2;
                            double unitScale = this.scale2;
                            double offset = this.halfWidth * this.scale + this.margin2;
                            double x1 = from * this.scale;
                            double x2 = to * this.scale;
                            double y1;
                            double y2;
                            // In this mode a band thinner than the bar is widened to the bar's own
                            // width. In the other mode only a height of 0 falls back to the bar
                            // width.
                            if (shapeHeight / 4.0 < this.halfWidth) {
                                y1 = (shapeTop - this.halfWidth) * this.scale;
                                y2 = (shapeTop + this.halfWidth) * this.scale;
                            } else {
                                y1 = (shapeTop - shapeHeight / 4.0) * this.scale;
                                y2 = (shapeTop + shapeHeight / 4.0) * this.scale;
                            }

                            double halfHeight = (y2 - y1) / 2.0;
                            Color highlight = Color.BLUE;
                            new Color(0, 255, 0);
                            double centerX = x1 + (x2 - x1) / 2.0;
                            double centerY = y1 + (y2 - y1) / 2.0;
                            new Region();
                            this.drawValueNode(g, node, shape, marked, shapeTop, fc, ln, oldColor, bg, oldStroke, stroke, margin, txt, op3, picture, gradient, type, halfHeight, centerX, centerY, x1, y1, x2, y2, size, dashed);
                            // Stroke width follows zoom unless the picture is exactly this name,
                            // which keeps it unscaled. The dashed variant uses 5-unit dashes with
                            // a miter limit of 20.
                            if (!picture.equals("00000_1.jpg")) {
                                if (dashed) {
                                    float[] dash = {5.0F};
                                    g.setStroke(new BasicStroke(stroke * this.scale, 1, 1, 20.0F, dash, 0.0F));
                                } else {
                                    g.setStroke(new BasicStroke(stroke * this.scale, 1, 1));
                                }
                            } else if (dashed) {
                                float[] dash = {5.0F};
                                g.setStroke(new BasicStroke(stroke, 1, 1, 20.0F, dash, 0.0F));
                            } else {
                                g.setStroke(new BasicStroke(stroke, 1, 1));
                            }

                            g.setColor(bg);
                            // This font has the same size as the one set before fontMetrics was
                            // taken, so those metrics still measure these labels.
                            g.setFont(new Font("Arial", 1, (int) (fontSize * this.scale)));
                            if (startOption == ShapeOption.Down) {
                                // Tick x positions come from shape.transform rather than from x1
                                // and x2.
                                Line2D.Double ln1 = new Line2D.Double(Math.round(shape.transform.left), (shapeTop + this.halfWidth) * this.scale, Math.round(shape.transform.left), shapeTop * this.scale + offset);
                                g.setColor(ln);
                                g.draw(ln1);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) startX), (float) (shape.transform.left - this.fontMetrics.stringWidth(String.valueOf((int) startX)) / 2.0), (float) (shapeTop * this.scale + offset + this.fontMetrics.getAscent()));
                            } else if (startOption == ShapeOption.Up) {
                                Line2D.Double ln1 = new Line2D.Double(Math.round(shape.transform.left), (shapeTop - this.halfWidth) * this.scale, Math.round(shape.transform.left), shapeTop * this.scale - offset);
                                g.setColor(ln);
                                g.draw(ln1);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) startX), (float) (shape.transform.left - this.fontMetrics.stringWidth(String.valueOf((int) startX)) / 2.0), (float) (shapeTop * this.scale - offset - this.fontMetrics.getDescent()));
                            } else {
                                ShapeOption hop = ShapeOption.Hide;
                            }

                            if (endOption == ShapeOption.Down) {
                                Line2D.Double ln1 = new Line2D.Double(Math.round(shape.transform.right), (shapeTop + this.halfWidth) * this.scale, Math.round(shape.transform.right), shapeTop * this.scale + offset);
                                g.setColor(ln);
                                g.draw(ln1);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) endX), (float) (shape.transform.right - this.fontMetrics.stringWidth(String.valueOf((int) endX)) / 2.0), (float) (shapeTop * this.scale + offset + this.fontMetrics.getAscent()));
                            } else if (endOption == ShapeOption.Up) {
                                Line2D.Double ln1 = new Line2D.Double(Math.round(shape.transform.right), (shapeTop - this.halfWidth) * this.scale, Math.round(shape.transform.right), shapeTop * this.scale - offset);
                                g.setColor(ln);
                                g.draw(ln1);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) endX), (float) (shape.transform.right - this.fontMetrics.stringWidth(String.valueOf((int) endX)) / 2.0), (float) (shapeTop * this.scale - offset - this.fontMetrics.getDescent()));
                            } else {
                                ShapeOption hop = ShapeOption.Hide;
                            }

                            g.setStroke(oldStroke);
                            reg = new Region(x1 * this.scale, (shapeTop - this.halfWidth) * this.scale - 10.0, x2 * this.scale, (shapeTop + this.halfWidth) * this.scale + 10.0);
                        } else {
                            String[] subparts = shape.getLabel().split("#&%");
                            ShapeOption startOption = ShapeOption.valueOf(subparts[0]);
                            ShapeOption endOption = ShapeOption.valueOf(subparts[1]);
                            String txt = subparts[2];
                            ShapeOption op3 = ShapeOption.valueOf(subparts[3]);
                            int margin = Integer.parseInt(subparts[4]);
                            double height = shape.getShapeHeight();
                            double size = shape.getShapeSize();
                            int stroke;
                            GradientOption gradient;
                            String picture;
                            // Labels with only five fields get default stroke, gradient and
                            // picture values.
                            if (subparts.length > 5) {
                                stroke = Integer.valueOf(subparts[5]);
                                gradient = GradientOption.valueOf(subparts[6]);
                                picture = subparts[7];
                            } else {
                                stroke = 1;
                                gradient = GradientOption.valueOf("Null");
                                picture = "00000_0.jpg";
                            }

                            double startX = (int) shape.getStart();
                            double endX = (int) shape.getEnd();
                            Color fc = this.toGray(shape.getFillColor());
                            Color bg = this.toGray(shape.getTextColor());
                            Color ln = this.toGray(shape.getLineColor());
                            ShapeType type = shape.kind;
                            boolean marked = shape.isMarked();
                            boolean dashed = shape.dashed;
                            Color oldColor = g.getColor();
                            Stroke oldStroke = g.getStroke();
                            int shapeTop = -nodeY;
                            double from = -300.0 + nodeX + startX * this.scale2;
                            double to = -300.0 + nodeX + (startX + (endX - startX)) * this.scale2;
                            double unitScale = this.scale2;
                            double offset = this.halfWidth * this.scale + this.margin2;
                            double x1 = from * this.scale;
                            double x2 = to * this.scale;
                            double y1;
                            double y2;
                            if (height == 0.0) {
                                y1 = (shapeTop - this.halfWidth) * this.scale;
                                y2 = (shapeTop + this.halfWidth) * this.scale;
                            } else {
                                int shapeHeight = (int) (height * 2.0 * this.scale2);
                                y1 = (shapeTop - shapeHeight / 4.0) * this.scale;
                                y2 = (shapeTop + shapeHeight / 4.0) * this.scale;
                            }

                            double halfHeight = (y2 - y1) / 2.0;
                            Color highlight = Color.BLUE;
                            new Color(0, 255, 0);
                            double centerX = x1 + (x2 - x1) / 2.0;
                            double centerY = y1 + (y2 - y1) / 2.0;
                            new Region();
                            // This branch rounds the band corners to whole pixels before drawing,
                            // while the "N" branch passes them unrounded.
                            this.drawValueNode(g, node, shape, marked, shapeTop, fc, ln, oldColor, bg, oldStroke, stroke, margin, txt, op3, picture, gradient, type, halfHeight, centerX, centerY, (int) Math.round(x1), (int) Math.round(y1), (int) Math.round(x2), (int) Math.round(y2), size, dashed);
                            float strokeWidth = stroke;
                            if (!picture.equals("00000_1.jpg")) {
                                if (dashed) {
                                    float[] dash = {5.0F};
                                    g.setStroke(new BasicStroke(Math.round(strokeWidth * this.scale), 1, 1, 20.0F, dash, 0.0F));
                                } else {
                                    g.setStroke(new BasicStroke(Math.round(strokeWidth * this.scale), 1, 1));
                                }
                            } else if (dashed) {
                                float[] dash = {5.0F};
                                g.setStroke(new BasicStroke(Math.round(strokeWidth), 1, 1, 20.0F, dash, 0.0F));
                            } else {
                                g.setStroke(new BasicStroke(Math.round(strokeWidth), 1, 1));
                            }

                            g.setFont(new Font("Arial", 1, (int) (fontSize * this.scale)));
                            if (startOption == ShapeOption.Down) {
                                Line2D.Double s = new Line2D.Double(Math.round(shape.transform.left), (shapeTop + this.halfWidth) * this.scale, Math.round(shape.transform.left), shapeTop * this.scale + offset);
                                g.setColor(ln);
                                g.draw(s);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) startX), (float) (shape.transform.left - this.fontMetrics.stringWidth(String.valueOf((int) startX)) / 2.0), (float) (shapeTop * this.scale + offset + this.fontMetrics.getAscent()));
                            } else if (startOption == ShapeOption.Up) {
                                Line2D.Double s = new Line2D.Double(Math.round(shape.transform.left), (shapeTop - this.halfWidth) * this.scale, Math.round(shape.transform.left), shapeTop * this.scale - offset);
                                g.setColor(ln);
                                g.draw(s);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) startX), (float) (shape.transform.left - this.fontMetrics.stringWidth(String.valueOf((int) startX)) / 2.0), (float) (shapeTop * this.scale - offset - this.fontMetrics.getDescent()));
                            } else {
                                ShapeOption hop = ShapeOption.Hide;
                            }

                            if (endOption == ShapeOption.Down) {
                                Line2D.Double s = new Line2D.Double(Math.round(shape.transform.right), (shapeTop + this.halfWidth) * this.scale, Math.round(shape.transform.right), shapeTop * this.scale + offset);
                                g.setColor(ln);
                                g.draw(s);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) endX), (float) (shape.transform.right - this.fontMetrics.stringWidth(String.valueOf((int) endX)) / 2.0), (float) (shapeTop * this.scale + offset + this.fontMetrics.getAscent()));
                            } else if (endOption == ShapeOption.Up) {
                                Line2D.Double s = new Line2D.Double(Math.round(shape.transform.right), (shapeTop - this.halfWidth) * this.scale, Math.round(shape.transform.right), shapeTop * this.scale - offset);
                                g.setColor(ln);
                                g.draw(s);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) endX), (float) (shape.transform.right - this.fontMetrics.stringWidth(String.valueOf((int) endX)) / 2.0), (float) (shapeTop * this.scale - offset - this.fontMetrics.getDescent()));
                            } else {
                                ShapeOption hop = ShapeOption.Hide;
                            }

                            g.setColor(oldColor);
                            g.setStroke(oldStroke);
                            reg = new Region(x1 * this.scale, (shapeTop - this.halfWidth) * this.scale - 10.0, x2 * this.scale, (shapeTop + this.halfWidth) * this.scale + 10.0);
                        }
                    }

                    if (shape.getDiagram() == FeatureType.CutLine) {
                        if (this.mode.equals("N")) {
                            String[] subparts = shape.getLabel().split("#&%");
                            // The results are discarded, but valueOf still throws on an unknown
                            // name, so the first two fields must be valid options even though no
                            // ticks are drawn for cut lines.
                            ShapeOption.valueOf(subparts[0]);
                            ShapeOption.valueOf(subparts[1]);
                            String txt = subparts[2];
                            ShapeOption op3 = ShapeOption.valueOf(subparts[3]);
                            int margin = Integer.parseInt(subparts[4]);
                            double height = shape.getShapeHeight();
                            double size = shape.getShapeSize();
                            int stroke = Integer.valueOf(subparts[5]);
                            GradientOption gradient = GradientOption.valueOf(subparts[6]);
                            String picture = subparts[7];
                            double startX = (int) shape.getStart();
                            double endX = (int) shape.getEnd();
                            Color fc = this.toGray(shape.getFillColor());
                            Color bg = this.toGray(shape.getTextColor());
                            Color ln = this.toGray(shape.getLineColor());
                            ShapeType type = shape.kind;
                            boolean marked = shape.isMarked();
                            boolean dashed = shape.dashed;
                            Color oldColor = g.getColor();
                            Stroke oldStroke = g.getStroke();
                            int shapeTop = -nodeY;
                            int shapeHeight = (int) (height * 2.0 * this.scale2);
                            double from = -300.0 + nodeX + startX * this.scale2;
                            double to = -300.0 + nodeX + (startX + (endX - startX)) * this.scale2;
                            double unitScale = this.scale2;
                            double bandHalf = this.halfWidth;
                            float zoomFactor = this.scale;
                            int textHeight = this.margin2;
                            double x1 = from * this.scale;
                            double x2 = to * this.scale;
                            double y1;
                            double y2;
                            // Integer division truncates here: a shapeHeight of 22 gives 5, not
                            // 5.5, unlike the Domain branch, which divides by 4.0.
                            if (shapeHeight / 4 < this.halfWidth) {
                                y1 = (shapeTop - this.halfWidth) * this.scale;
                                y2 = (shapeTop + this.halfWidth) * this.scale;
                            } else {
                                y1 = (shapeTop - shapeHeight / 4) * this.scale;
                                y2 = (shapeTop + shapeHeight / 4) * this.scale;
                            }

                            double halfHeight = (y2 - y1) / 2.0;
                            Color highlight = Color.BLUE;
                            new Color(0, 255, 0);
                            double centerX = x1 + (x2 - x1) / 2.0;
                            double centerY = y1 + (y2 - y1) / 2.0;
                            new Region();
                            this.drawValueNode(g, node, shape, marked, shapeTop, fc, ln, oldColor, bg, oldStroke, stroke, margin, txt, op3, picture, gradient, type, halfHeight, centerX, centerY, x1, y1, x2, y2, size, dashed);
                            g.setStroke(oldStroke);
                            reg = new Region(x1 * this.scale, (shapeTop - this.halfWidth) * this.scale - 10.0, x2 * this.scale, (shapeTop + this.halfWidth) * this.scale + 10.0);
                        } else {
                            String[] subparts = shape.getLabel().split("#&%");
                            ShapeOption.valueOf(subparts[0]);
                            ShapeOption.valueOf(subparts[1]);
                            String txt = subparts[2];
                            ShapeOption op3 = ShapeOption.valueOf(subparts[3]);
                            int margin = Integer.parseInt(subparts[4]);
                            double height = shape.getShapeHeight();
                            double size = shape.getShapeSize();
                            int stroke;
                            GradientOption gradient;
                            String picture;
                            if (subparts.length > 5) {
                                stroke = Integer.valueOf(subparts[5]);
                                gradient = GradientOption.valueOf(subparts[6]);
                                picture = subparts[7];
                            } else {
                                stroke = 1;
                                gradient = GradientOption.valueOf("Null");
                                picture = "00000_0.jpg";
                            }

                            double startX = (int) shape.getStart();
                            double endX = (int) shape.getEnd();
                            Color fc = this.toGray(shape.getFillColor());
                            Color bg = this.toGray(shape.getTextColor());
                            Color ln = this.toGray(shape.getLineColor());
                            ShapeType type = shape.kind;
                            boolean marked = shape.isMarked();
                            boolean dashed = shape.dashed;
                            Color oldColor = g.getColor();
                            Stroke oldStroke = g.getStroke();
                            int shapeTop = -nodeY;
                            double from = -300.0 + nodeX + startX * this.scale2;
                            double to = -300.0 + nodeX + (startX + (endX - startX)) * this.scale2;
                            double unitScale = this.scale2;
                            double bandHalf = this.halfWidth;
                            float zoomFactor = this.scale;
                            int textHeight = this.margin2;
                            double x1 = from * this.scale;
                            double x2 = to * this.scale;
                            double y1;
                            double y2;
                            if (height == 0.0) {
                                y1 = (shapeTop - this.halfWidth) * this.scale;
                                y2 = (shapeTop + this.halfWidth) * this.scale;
                            } else {
                                int shapeHeight = (int) (height * 2.0 * this.scale2);
                                y1 = (shapeTop - shapeHeight / 4.0) * this.scale;
                                y2 = (shapeTop + shapeHeight / 4.0) * this.scale;
                            }

                            double halfHeight = (y2 - y1) / 2.0;
                            Color highlight = Color.BLUE;
                            new Color(0, 255, 0);
                            double centerX = x1 + (x2 - x1) / 2.0;
                            double centerY = y1 + (y2 - y1) / 2.0;
                            new Region();
                            this.drawValueNode(g, node, shape, marked, shapeTop, fc, ln, oldColor, bg, oldStroke, stroke, margin, txt, op3, picture, gradient, type, halfHeight, centerX, centerY, (int) Math.round(x1), (int) Math.round(y1), (int) Math.round(x2), (int) Math.round(y2), size, dashed);
                            g.setColor(oldColor);
                            g.setStroke(oldStroke);
                            reg = new Region(x1 * this.scale, (shapeTop - this.halfWidth) * this.scale - 10.0, x2 * this.scale, (shapeTop + this.halfWidth) * this.scale + 10.0);
                        }
                    } else if (shape.getDiagram() == FeatureType.Site) {
                        String[] subparts = shape.getLabel().split("#&%");
                        String txt = subparts[0];
                        String id = subparts[1];
                        int posX = (int) shape.getPosX();
                        int posY = (int) shape.getPosY();
                        int rad = Integer.parseInt(subparts[2]);
                        boolean center = Boolean.valueOf(subparts[3]);
                        int lineSize = Integer.valueOf(subparts[4]);
                        GradientOption gradient = GradientOption.valueOf(subparts[5]);
                        String picture = subparts[6];
                        reg = this.drawShapeRegion(node, shape, nodeY, nodeX, txt, id, posX, posY, rad, center, this.toGray(shape.getTextColor()), this.toGray(shape.getFillColor()), this.toGray(shape.getLineColor()), shape.kind, shape.isMarked(), shape.getShapeSize(), shape.getShapeWidth(), shape.getShapeHeight(), lineSize, gradient, picture, g, shape.dashed);
                    } else if (shape.getDiagram() == FeatureType.Note) {
                        // Note label fields: 0 text, trimmed, 1 text size, 2 alignment, 4 text
                        // width, 5 optional font name, defaulting to Arial. Field 3 is not read,
                        // but it must still be present.
                        String[] subparts = shape.getLabel().split("#&%");
                        String txt = subparts[0].trim();
                        int textSize = Integer.parseInt(subparts[1]);
                        ShapeOption align = ShapeOption.valueOf(subparts[2]);
                        double size = shape.getShapeSize();
                        int textWidth = Integer.parseInt(subparts[4]);
                        Color textColor = shape.getLineColor();
                        Boolean bold = shape.dashed;
                        String font;
                        if (subparts.length > 5) {
                            font = subparts[5];
                        } else {
                            font = "Arial";
                        }

                        reg = this.drawTextBox(shape, nodeY, nodeX, txt, (int) shape.startX, shape.startY, textSize, align, size, this.toGray(shape.getFillColor()), shape.isMarked(), textWidth, textColor, bold.booleanValue(), font, g);
                    } else if (shape.getDiagram() == FeatureType.Line) {
                        // Line label fields: 0 width, 1 arrow option, and optionally 2 text, 3
                        // alignment, 4 text size. When those are absent the text is empty,
                        // centred, at size 10.
                        String[] subparts = shape.getLabel().split("#&%");
                        int lineWidth = Integer.parseInt(subparts[0]);
                        ShapeOption arrow = ShapeOption.valueOf(subparts[1]);
                        String txt;
                        ShapeOption textAlign;
                        int textSize;
                        if (subparts.length > 2) {
                            txt = subparts[2];
                            textAlign = ShapeOption.valueOf(subparts[3]);
                            textSize = Integer.parseInt(subparts[4]);
                            txt = txt.trim();
                        } else {
                            txt = "";
                            textAlign = ShapeOption.Center;
                            textSize = 10;
                        }

                        int startX = (int) shape.getStart();
                        int startY = shape.getStartY();
                        Point start = new Point(startX, startY);
                        int endX = (int) shape.getEnd();
                        int endY = shape.getEndY();
                        Point end = new Point(endX, endY);
                        int control1X = shape.getControl1X();
                        int control1Y = shape.getControl1Y();
                        Point p1 = new Point(control1X, control1Y);
                        int control2X = shape.getControl2X();
                        int control2Y = shape.getControl2Y();
                        Point p2 = new Point(control2X, control2Y);
                        // A missing kind is written back into the shape, so it stays Straight on
                        // later paints.
                        if (shape.kind == null) {
                            shape.kind = ShapeType.Straight;
                        }

                        reg = this.drawLineRegion(shape, nodeY, nodeX, start, end, p1, p2, arrow, lineWidth, this.toGray(shape.getFillColor()), g, shape.isMarked(), shape.kind, txt, textAlign, textSize, this.toGray(shape.getTextColor()));
                    } else if (shape.getDiagram() == FeatureType.Polygon) {
                        // Polygon label fields: 0 text, 1 text option, 2 side size, 3 line size, 4
                        // gradient, 5 picture.
                        String[] subparts = shape.getLabel().split("#&%");
                        String txt = subparts[0];
                        int sideSize = Integer.parseInt(subparts[2]);
                        ShapeOption textOption = ShapeOption.valueOf(subparts[1]);
                        int lineSize = Integer.valueOf(subparts[3]);
                        GradientOption gradient = GradientOption.valueOf(subparts[4]);
                        String picture = subparts[5];
                        reg = this.drawPolygonRegion(node, shape, nodeY, nodeX, (int) shape.getPosX(), (int) shape.getPosY(), shape.getShapeWidth(), shape.getShapeHeight(), shape.getShapeSize(), txt, textOption, sideSize, this.toGray(shape.getFillColor()), this.toGray(shape.getTextColor()), this.toGray(shape.getLineColor()), g, shape.kind, shape.isMarked(), lineSize, gradient, picture, shape.dashed);
                    } else if (shape.getDiagram() == FeatureType.Bracket) {
                        String[] subparts = shape.getLabel().split("#&%");
                        int span = Integer.valueOf(subparts[0]);
                        // Only the span is read from the label. Width and size are truncated to
                        // int.
                        reg = this.drawBracketRegion(shape, nodeY, nodeX, (int) shape.getPosX(), (int) shape.getPosY(), (int) shape.getShapeWidth(), (int) shape.getShapeSize(), this.toGray(shape.getFillColor()), g, shape.kind, shape.isMarked(), span);
                    }

                    // Every feature gets a region each pass. Types that match no branch get the
                    // empty Region created at the top of the loop.
                    shape.setStyle(reg);
                }
            }
        }

        // The Graphics passed in is disposed here, so a caller must hand in a copy it no longer
        // needs and must not draw with it after this method returns.
        g.dispose();
    }
}
