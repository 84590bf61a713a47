/*
 * Paints a centred sample of the diagram elements held in the static model, in the layout chosen
 * by the static mode flag. paint moves the origin to the panel centre and calls drawDiagram.
 * drawDiagram parses the model's settings string, draws a horizontal axis bar with optional end
 * ticks, then walks the model's features. For each feature it parses the label and dispatches on
 * its FeatureType to the domain, cut line, site, note, line, bracket or polygon drawing code.
 * Bars, domains, cut lines, polygons and site markers are filled through drawFilledShape, which
 * clips to the shape, fills it with a gradient, a line pattern, a shading or a texture image
 * chosen by name, and then strokes its outline. The axis step must run first, because it sets
 * halfSpan and metrics, which the feature code reads. The font, stroke and colour that one feature
 * leaves on the shared Graphics2D are what the next feature starts from.
 */
package gui.bracket;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public final class DiagramPanel extends JPanel {

    /**
     * Point size put back on the graphics after each domain and cut line feature, so the next
     * feature starts from a 12 pt bold Arial rather than the font the marker code chose.
     */
    private int titleFontSize = 12;
    /**
     * Multiplier for feature geometry. It scales domain and cut line widths, marker and caption y
     * offsets and the polygon's y range, and it is handed to every Bounds.define call. At 1 the
     * coordinates equal the worked numbers given in the comments below.
     */
    private float scale = 1f;
    /**
     * Axis origin in units. With unit 1 the bar runs from (originX + 1) * unit = -99 to (originX +
     * 200) * unit = 100, so after paint's centring translate it sits roughly centred. Connector
     * lines in mode P start at originX * unit = -100, and site legs sit at originX + 30 and
     * further right.
     */
    private double originX = -100;
    /**
     * Bar height in mode P. drawSite uses 0 instead outside mode P.
     */
    private double height = 10;
    /**
     * Pixels per axis unit. It multiplies axis positions, tick lengths on the bar, connector y
     * values, site positions and the polygon's fixed x range.
     */
    private double unit = 1;
    /**
     * Point size for the axis numbers and site text; notes draw at this size plus 2.
     */
    private int labelFontSize = 10;
    /**
     * Font metrics cached by the axis step of drawDiagram after it sets the label font; read only
     * there, to centre the 1 and 200 tick labels.
     */
    private FontMetrics metrics;
    /**
     * Length of every tick mark, in pixels for feature markers and times unit on the axis. It also
     * sets the non-parallel domain height in mode P and adds to the site junction height.
     */
    private int tickLength = 10;
    /**
     * Field separator inside the settings string and the feature labels. StringTokenizer treats
     * each of its three characters as a delimiter and drops empty fields, so "5#&%Up" yields "5"
     * and "Up", but a lone '#' inside a name also splits it. The domain and site code replace the
     * whole sequence with a NUL first, so they split only on the full sequence.
     */
    private String separator = "#&%";
    /**
     * Shared source of settings, offset, colour and features. Being static, it is the same model
     * for every panel. It must be assigned before the first paint, or drawDiagram throws a
     * NullPointerException.
     */
    public static ComponentGroup model;
    /**
     * Gap in pixels between successive grid, stripe and hatch lines in drawFilledShape and
     * drawCylinderCap.
     */
    private int gridStep = 5;
    private boolean highlighted = false;
    /**
     * Written only by drawDiagram's axis step: siteEnd / 2 by integer division in mode P (15 gives
     * 7.0), and 6 otherwise. Captions, returned regions and drawCylinderCap's vertical extent all
     * read it afterwards.
     */
    private double halfSpan;          // half height of segment rect
    /**
     * Multiplies the domain, cut line and short section heights before they are truncated to int;
     * at 1 a mode P domain spans y -5 to 5.
     */
    private double factor = 1;        // scaling factor
    /**
     * Layout switch shared by all panels. Exactly "P" selects the first layout everywhere it is
     * tested, and any other value, including the empty default, selects the second. It must not be
     * null, since equals is called on it.
     */
    public static String mode = "";

    /**
     * Sets a white background and a BorderLayout; all drawing happens in paint.
     */
    public DiagramPanel() {
        this.setBackground(new Color(255, 255, 255));
        this.setLayout(new BorderLayout());
    }

    /**
     * Returns its argument unchanged; every colour that the axis, domain, cut line, bracket and
     * polygon code pass on goes through it.
     */
    private Color identityColor(Color c) {
        return c;
    }

    /**
     * Parses model.getSettings(), draws the axis bar for the current mode, then draws each feature
     * in list order, so later features paint over earlier ones. The settings fields are: an int,
     * the ShapeOption for the tick at 1, an int, the ShapeOption for the tick at 200, int siteEnd,
     * an int, then an optional GradientOption and background name. A missing field throws
     * NoSuchElementException, an unknown enum name IllegalArgumentException and a non-number
     * NumberFormatException; each aborts the whole paint.
     */
    private void drawDiagram(Graphics2D g2) {
        // StringTokenizer drops empty fields, so two separators in a row shift every later field
        // one place to the left.
        StringTokenizer siteInfo = new StringTokenizer(model.getSettings(), separator);
        int siteStart = Integer.parseInt(siteInfo.nextToken());
        ShapeOption siteStartOpt = ShapeOption.valueOf(siteInfo.nextToken());
        int siteMode = Integer.parseInt(siteInfo.nextToken());
        ShapeOption siteEndOpt = ShapeOption.valueOf(siteInfo.nextToken());
        int siteEnd = Integer.parseInt(siteInfo.nextToken());
        int mapLength = Integer.parseInt(siteInfo.nextToken());
        // Vertical offset handed to the cut line helpers and drawBracket, which negate it: an
        // offset of 30 places their markers and captions at y -30 * scale.
        int ftY = model.getOffsetY();
        model.getColor();
        GradientOption axisGrad;
        String axisBg;
        // The gradient and background come as a pair, so with only one trailing token the second
        // nextToken throws. Without them the bar uses a Horizontal gradient and the name
        // "00000.jpg", which matches no pattern key in drawFilledShape and is therefore read as an
        // image from the texture folder.
        if (siteInfo.hasMoreTokens()) {
            axisGrad = GradientOption.valueOf(siteInfo.nextToken());
            axisBg = siteInfo.nextToken();
        } else {
            axisGrad = GradientOption.Horizontal;
            axisBg = "00000.jpg";
        }

        // Mode P bar, height units thick and centred on y 0. Worked with the defaults (unit 1,
        // originX -100, height 10): startX -99, endX 100, startY -5, endY 5.
        if (mode.equals("P")) {
            Color sc = identityColor(model.getColor());
            String backgroundImg = axisBg;
            GradientOption fill = axisGrad;
            Graphics2D g = g2;
            int mapHeight = siteEnd;
            ShapeOption firstTick = siteEndOpt;
            ShapeOption lastTick = siteStartOpt;
            int length = ftY;
            DiagramPanel this1 = this;
            Color fish = Color.BLACK;
            // The integer division happens before widening, so an odd siteEnd loses its half: 15
            // gives 7.0 and 4 gives 2.0.
            this1.halfSpan = (double) (mapHeight / 2);
            g.setFont(new Font("Arial", Font.BOLD, this1.labelFontSize));
            this1.metrics = g.getFontMetrics();
            double startX = (this1.originX + 1) * this1.unit;
            double startY = -this1.height / 2 * this1.unit;
            double endX = (this1.originX + 1) * this1.unit + (200 - 1) * this1.unit;
            double endY = -this1.height / 2 * this1.unit
                    + this1.height * this1.unit;

            // Stroke in force on entry. drawFilledShape puts it back when done, so the tick lines
            // below are drawn with it.
            Stroke rectStroke = g.getStroke();

            // This Bounds supplies the rectangle's points and extents, since drawFilledShape fills
            // every kind except Circle, RoundRectangle, Cylinder and the parallel curves as a
            // polygon from bi.xPoints, bi.yPoints and bi.pointCount.
            final Bounds bi = new Bounds();

            bi.define(startX, startY, endX, endY, "Rectangle", 0, this1.scale);
            bi.compute();

            // Grey fill, black line, outline width 1, solid. The last argument is the cap width,
            // which drawFilledShape reads only for Cylinder shapes.
            this1.drawFilledShape(g, startX, startY, endX, endY, bi, backgroundImg, rectStroke, Color.GRAY,
                    new Color(0, 0, 0), fill, ShapeType.Rectangle, 1, false, 20);

            // Tick at position 1 (x -99), chosen by the second settings field. Down draws from the
            // bar's bottom edge at y 5 to y 9, with the label centred below it at baseline 13 plus
            // half the font height. Up mirrors this to y -9 with the baseline at -11. Hide or any
            // other option draws nothing.
            if (lastTick == ShapeOption.Down) {
                Shape siteMarker = new Line2D.Double((this1.originX + 1)
                        * this1.unit, this1.height / 2 * this1.unit,
                        (this1.originX + 1) * this1.unit, (this1.height / 2 + 4)
                        * this1.unit);
                g.draw(siteMarker);
                g.drawString("1", (float) ((this1.originX + 1) * this1.unit - this1.metrics
                        .stringWidth("1") / 2.0), (float) ((this1.height / 2 + 4) * this1.unit
                        + 4 + this1.metrics.getHeight() / 2.0));
            } else if (lastTick == ShapeOption.Up) {
                Shape siteMarker = new Line2D.Double((this1.originX + 1) * this1.unit, -this1.height / 2 * this1.unit,
                        (this1.originX + 1) * this1.unit, -(this1.height / 2 + 4)
                        * this1.unit);
                g.draw(siteMarker);
                g.drawString("1",
                        (float) ((this1.originX + 1) * this1.unit - this1.metrics
                                .stringWidth("1") / 2.0), (float) ((-this1.height / 2 - 4)
                                * this1.unit - 2));
            } else if (lastTick == ShapeOption.Hide) ;

            // Same rule at position 200 (x 100), chosen by the fourth settings field.
            if (firstTick == ShapeOption.Down) {
                Shape siteMarker = new Line2D.Double((this1.originX + 200) * this1.unit, this1.height / 2 * this1.unit,
                        (this1.originX + 200) * this1.unit, (this1.height / 2 + 4)
                        * this1.unit);
                g.draw(siteMarker);
                g.drawString("200",
                        (float) ((this1.originX + 200) * this1.unit - this1.metrics
                                .stringWidth("200") / 2.0), (float) ((this1.height / 2 + 4)
                                * this1.unit + 4 + this1.metrics.getHeight() / 2.0));
            } else if (firstTick == ShapeOption.Up) {
                Shape siteMarker = new Line2D.Double((this1.originX + 200) * this1.unit, -this1.height / 2 * this1.unit,
                        (this1.originX + 200) * this1.unit, -(this1.height / 2 + 4)
                        * this1.unit);
                g.draw(siteMarker);
                g.drawString("200",
                        (float) ((this1.originX + 200) * this1.unit - this1.metrics
                                .stringWidth("200") / 2.0), (float) ((-this1.height / 2 - 4)
                                * this1.unit - 2));
            } else if (firstTick == ShapeOption.Hide) ;

            Region r = new Region(startX * this1.scale, (length - this1.halfSpan) * this1.scale - 10,
                    endX * this1.scale, (length + this1.halfSpan) * this1.scale + 10);
        } else {
            Color sc = identityColor(model.getColor());
            String backgroundImg = axisBg;
            GradientOption fill = axisGrad;
            Graphics2D g = g2;
            ShapeOption firstTick = siteEndOpt;
            ShapeOption lastTick = siteStartOpt;
            int length = ftY;
            DiagramPanel this1 = this;

            g.setFont(new Font("Arial", Font.BOLD, this1.labelFontSize));
            this1.metrics = g.getFontMetrics();
            double startX = (this1.originX + 1) * this1.unit;
            double startY = -6 * this1.unit;
            double endX = (this1.originX + 1) * this1.unit + (200 - 1) * this1.unit;
            double endY = (6) * this1.unit;
            this1.halfSpan = (double) (6);
            Stroke rectStroke = g.getStroke();

            final Bounds bi = new Bounds();

            bi.define(startX, startY, endX, endY, "Rectangle", 0, this1.scale);
            bi.compute();

            this1.drawFilledShape(g, startX, startY, endX, endY, bi, backgroundImg, rectStroke, Color.GRAY,
                    new Color(0, 0, 0), fill, ShapeType.Rectangle, 1, false, 20);

            if (lastTick == ShapeOption.Down) {
                Shape siteMarker = new Line2D.Double((this1.originX + 1) * this1.unit,
                        1 * this1.unit, (this1.originX + 1) * this1.unit, (1 + tickLength) * this1.unit);
                g.draw(siteMarker);
                // With the defaults the Down label baseline is 11 + 4 plus half the font height;
                // the Up label sits at -11 - 2 = -13.
                g.drawString("1", (float) ((this1.originX + 1) * this1.unit - this1.metrics
                        .stringWidth("1") / 2.0), (float) ((1 + tickLength) * this1.unit
                        + 4 + this1.metrics.getHeight() / 2.0));
            } else if (lastTick == ShapeOption.Up) {
                Shape siteMarker = new Line2D.Double((this1.originX + 1) * this1.unit, -1 * this1.unit, (this1.originX + 1)
                        * this1.unit, -(1 + tickLength) * this1.unit);
                g.draw(siteMarker);
                g.drawString("1",
                        (float) ((this1.originX + 1) * this1.unit - this1.metrics
                                .stringWidth("1") / 2.0), (float) ((-1 - tickLength)
                                * this1.unit - 2));
            } else if (lastTick == ShapeOption.Hide) ;

            // Position 200 tick at x 100, with the same rules as the tick at 1.
            if (firstTick == ShapeOption.Down) {
                Shape siteMarker = new Line2D.Double((this1.originX + 200) * this1.unit,
                        1 * this1.unit, (this1.originX + 200) * this1.unit, (1 + tickLength) * this1.unit);
                g.draw(siteMarker);
                g.drawString("200",
                        (float) ((this1.originX + 200) * this1.unit - this1.metrics
                                .stringWidth("200") / 2.0), (float) ((1 + tickLength)
                                * this1.unit + 4 + this1.metrics.getHeight() / 2.0));
            } else if (firstTick == ShapeOption.Up) {
                Shape siteMarker = new Line2D.Double((this1.originX + 200) * this1.unit,
                        -1 * this1.unit, (this1.originX + 200) * this1.unit, -(1 + tickLength)
                        * this1.unit);
                g.draw(siteMarker);
                g.drawString("200",
                        (float) ((this1.originX + 200) * this1.unit - this1.metrics
                                .stringWidth("200") / 2.0), (float) ((-1 - tickLength)
                                * this1.unit - 2));
            } else if (firstTick == ShapeOption.Hide) ;

            Region r = new Region(startX * this1.scale, (length - this1.halfSpan) * this1.scale - 10,
                    endX * this1.scale, (length + this1.halfSpan) * this1.scale + 10);
        }

        // Features are drawn in list order. Each element of the raw list is cast to CanvasShape,
        // so any other element type throws ClassCastException. A FeatureType not tested below
        // draws nothing.
        LinkedList features = model.getFeatures();
        if (features.size() > 0) {
            for (CanvasShape canvasshape : (LinkedList<CanvasShape>) features) {
                CanvasShape diagramObject = canvasshape;
                // Domain: a small shape at the origin, 40 * scale wide (20 * scale for the four
                // parallel kinds), with optional end markers, an optional caption and, in mode P
                // only, red dashed connector lines.
                if (diagramObject.getDiagram() == FeatureType.Domain) {

                    if (mode.equals("P")) {
                        // Label fields, split on the whole separator so a name may hold #, & or %:
                        StringTokenizer pi = new StringTokenizer(diagramObject
                                .getLabel().replace(separator, "\0"), "\0");
                        // Field order after splitting: start marker option, end marker option,
                        // caption text, caption position, an int, the fill pattern number, then an
                        // optional gradient and background pair. A missing required field throws
                        // NoSuchElementException.
                        ShapeOption optB = ShapeOption.valueOf(pi.nextToken());
                        ShapeOption optC = ShapeOption.valueOf(pi.nextToken());
                        String label = pi.nextToken();
                        ShapeOption optD = ShapeOption.valueOf(pi.nextToken());
                        Integer.parseInt(pi.nextToken());
                        diagramObject.getExactEndY();
                        // The feature's thickness, truncated, is passed to Bounds.define as its
                        // sixth argument, where the axis bar passes 0.
                        int rectangleScaling = (int) diagramObject.getThickness();
                        // This number reaches drawFilledShape as lineWidth, the outline stroke
                        // width used whenever the outline is not dashed.
                        int type = Integer.valueOf(pi.nextToken());
                        GradientOption gradOpt;
                        String bgName;
                        if (pi.hasMoreTokens()) {
                            gradOpt = GradientOption.valueOf(pi.nextToken());
                            bgName = pi.nextToken();
                        } else {
                            gradOpt = GradientOption.Horizontal;
                            bgName = "00000.jpg";
                        }
                        // The hidden flag selects the connector set that meets a vertical line at
                        // x -100, and the filled flag selects the set that meets x 100. Hidden
                        // wins when both are set.
                        boolean draw = diagramObject.hidden;
                        boolean dontfill = diagramObject.filled;
                        diagramObject.getStartX();
                        diagramObject.getEndX();
                        Color sc = identityColor(diagramObject.getBorderColor());
                        ShapeType shapeIdentity = diagramObject.kind;
                        // The selected flag makes drawFilledShape draw a 1 px dashed outline
                        // instead of a solid one.
                        boolean dashed = diagramObject.selected;
                        boolean dontdraw = dontfill;
                        boolean filled = draw;
                        String backgroundImg = bgName;
                        GradientOption fill = gradOpt;
                        int fillPattern = type;
                        boolean showDash = dashed;
                        ShapeType shape = shapeIdentity;
                        Graphics2D g = g2;
                        Color fishbone = sc;
                        ShapeOption mapEnd = optC;
                        String siteName = label;
                        ShapeOption mapStart = optB;
                        ShapeOption leftGfs = optD;
                        DiagramPanel this1 = this;
                        int spaceFromLabel = 0, pl_cl_distance;
                        // The four parallel kinds get a shape 20 * scale wide and a cap width of
                        // 5. Every other kind gets a shape 40 * scale wide and, in this layout, a
                        // cap width of 0.
                        if ((shape == ShapeType.L_ParallelCurve) || (shape == ShapeType.R_ParallelCurve)
                                || (shape == ShapeType.L_ParallelLine) || (shape == ShapeType.R_ParallelLine)) {
                            spaceFromLabel = 5;
                            pl_cl_distance = 5;
                        } else {
                            spaceFromLabel = 0;
                            pl_cl_distance = 10;
                        }

                        Stroke rectStroke = g.getStroke();

                        double startX = (0) * this1.scale;
                        double endX = (0)
                                * this1.scale + pl_cl_distance * this1.scale * 4;
                        double labelLength = (endX - startX);
                        double centerX = startX + labelLength / 2;
                        double startY;
                        double endY;

                        // Height choice at factor 1 and unit 1. Non-parallel kinds get rectHeight
                        // (int)(10 * 2 * 1) = 20 and span y -5 to 5; parallel kinds get (int)(10 *
                        // 1) << 2 = 40 and span y -10 to 10. The cast happens before the shift, so
                        // factor 1.5 gives 15 << 2 = 60.
                        if (spaceFromLabel == 0) {
                            int rectHeight = (int) (tickLength * 2 * this1.factor);
                            startY = -rectHeight * this1.unit / 4;
                            endY = rectHeight * this1.unit / 4;

                        } else {
                            int rectHeight = (int) ((10 * this1.factor)) << 2;
                            startY = -rectHeight * this1.unit / 4;
                            endY = rectHeight * this1.unit / 4;
                        }

                        final Bounds bi = new Bounds();

                        bi.define(startX, startY, endX, endY, shape.name()
                                .toString(), rectangleScaling, this1.scale);
                        bi.compute();

                        this1.drawFilledShape(g, startX, startY, endX, endY, bi, backgroundImg, rectStroke, sc,
                                new Color(0, 0, 0), fill, shape, fillPattern, showDash,
                                spaceFromLabel);

                        // Start marker at the shape's left extent bi.minX, running tickLength px
                        // down from y 0 (Down) or up (Up). The number 100 is shifted left by half
                        // the width of "60" in the current font. Down puts its baseline at
                        // tickLength plus the ascent, so the text hangs below the tick; Up puts it
                        // at minus tickLength minus the descent, so the text sits above it.
                        if (mapStart == ShapeOption.Down) {
                            Shape siteMarker = new Line2D.Double(Math
                                    .round(bi.minX), 0 * this1.scale, Math
                                    .round(bi.minX), 0 * this1.scale
                                    + tickLength);
                            g.draw(siteMarker);
                            g.drawString("100", (float) (bi.minX - (g
                                    .getFontMetrics().stringWidth("60") / 2.0)),
                                    0 * this1.scale + tickLength + g.getFontMetrics().getAscent());
                        } else if (mapStart == ShapeOption.Up) {
                            Shape siteMarker = new Line2D.Double(Math.round(bi.minX),
                                    0 * this1.scale, Math.round(bi.minX), 0
                                    * this1.scale - tickLength);
                            g.draw(siteMarker);
                            g.drawString("100", (float) (bi.minX - (g
                                    .getFontMetrics().stringWidth("60") / 2.0)),
                                    0 * this1.scale - tickLength - g.getFontMetrics().getDescent());
                        } else if (mapStart == ShapeOption.Hide) ;

                        // End marker at bi.maxX, labelled 140 and shifted by half the width of
                        // "80"; its placement otherwise matches the start marker.
                        if (mapEnd == ShapeOption.Down) {
                            Shape siteMarker = new Line2D.Double(Math
                                    .round(bi.maxX), 0 * this1.scale, Math
                                    .round(bi.maxX), 0 * this1.scale
                                    + tickLength);
                            g.draw(siteMarker);
                            g.drawString("140", (float) (bi.maxX - (g
                                    .getFontMetrics().stringWidth("80") / 2.0)),
                                    0 * this1.scale + tickLength + g.getFontMetrics().getAscent());
                        } else if (mapEnd == ShapeOption.Up) {
                            Shape siteMarker = new Line2D.Double(Math.round(bi.maxX),
                                    0 * this1.scale, Math.round(bi.maxX), 0
                                    * this1.scale - tickLength);
                            g.draw(siteMarker);
                            g.drawString("140", (float) (bi.maxX - (g
                                    .getFontMetrics().stringWidth("80") / 2.0)),
                                    0 * this1.scale - tickLength - g.getFontMetrics().getDescent());
                        } else if (mapEnd == ShapeOption.Hide) ;

                        // Caption position. Up puts the baseline above -halfSpan * scale by the
                        // leading and the descent. Center puts it a third of the font height below
                        // y 0, which roughly centres the glyphs on the axis. Down hangs it below
                        // halfSpan * scale by the leading and the ascent. halfSpan comes from the
                        // axis step, so in mode P it follows siteEnd, not this shape's height.
                        if (leftGfs == ShapeOption.Up) {
                            g.drawString(siteName, (float) (centerX
                                    * this1.scale - g.getFontMetrics()
                                    .stringWidth(siteName) / 2.0),
                                    (float) ((0 - this1.halfSpan) * this1.scale
                                            - g.getFontMetrics().getLeading()
                                            - g.getFontMetrics()
                                            .getDescent()));
                        } else if (leftGfs == ShapeOption.Center) {
                            g.drawString(siteName,
                                    (float) (centerX * this1.scale - g
                                            .getFontMetrics().stringWidth(
                                                    siteName) / 2.0),
                                    (float) (0 * this1.scale + (g.getFontMetrics().getHeight() / 3.0)));
                        } else if (leftGfs == ShapeOption.Down) {
                            g
                                    .drawString(
                                            siteName,
                                            (float) (centerX
                                                    * this1.scale - g
                                                    .getFontMetrics()
                                                    .stringWidth(siteName) / 2.0),
                                            (float) ((0 + this1.halfSpan)
                                                    * this1.scale)
                                                    + g.getFontMetrics()
                                                    .getLeading()
                                                    + g.getFontMetrics().getAscent());
                        } else if (leftGfs == ShapeOption.Hide) ;

                        // Resets the font after the markers and the caption.
                        g.setFont(new Font("Arial", Font.BOLD, this1.titleFontSize));

                        // Red 2 px dashed stroke for the connector lines. It is not reset
                        // afterwards, so later features start with it, and those that save
                        // g.getStroke() before calling drawFilledShape return to it.
                        float dash1[] = {5.0f};
                        g.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND,
                                BasicStroke.JOIN_ROUND, 20f, dash1, 0f));

                        double glowstartX = 0, glowstartY = 0, glowstopY = 0, glowendY = 0, stopX = 0, stopY = 0,
                                startP = 0, endP = 0;
                        double edgeHeight = height;
                        g.setColor(Color.RED);
                        // With draw, a vertical line at x = originX*unit = -100 joins lines to the
                        // shape's corner x values at y ±height/2. With dontdraw, the lines run
                        // from the corners to a vertical line at x 100. When neither flag is set,
                        // every value stays 0 and both lines shrink to a point at the origin.
                        if (draw) {
                            // Worked for draw with height 10 and unit 1: both lines start at x
                            // -100, the upper at y -5 and the lower at y 5, and each runs level to
                            // one of the shape's corner x values. L kinds use corners 3 and 1; all
                            // other kinds use corners 2 and 0.
                            if ((shape == ShapeType.L_ParallelCurve)
                                    || (shape == ShapeType.L_ParallelLine)) {
                                glowstartX = (this1.originX + 0) * this1.unit;
                                stopX = (this1.originX + 0) * this1.unit;
                                glowstartY = -this1.height / 2 * this1.unit;
                                stopY = -this1.height / 2 * this1.unit
                                        + edgeHeight * this1.unit;

                                startP = bi.xPoints[3];
                                endP = bi.xPoints[1];

                                glowstopY = -this1.height / 2 * this1.unit;
                                glowendY = -this1.height / 2 * this1.unit
                                        + edgeHeight * this1.unit;
                            } else {
                                glowstartX = (this1.originX + 0) * this1.unit;
                                stopX = (this1.originX + 0) * this1.unit;
                                glowstartY = -this1.height / 2 * this1.unit;
                                stopY = -this1.height / 2 * this1.unit
                                        + edgeHeight * this1.unit;

                                startP = bi.xPoints[2];
                                endP = bi.xPoints[0];

                                glowstopY = -this1.height / 2 * this1.unit;
                                glowendY = -this1.height / 2 * this1.unit
                                        + edgeHeight * this1.unit;
                            }

                            // Vertical joining segment at x -100 from y -5 to 5; glowendY and
                            // stopY hold the same value.
                            Shape segmentMarker = new Line2D.Double((int) Math.round(glowstartX),
                                    (int) Math.round(glowstartY), (int) Math.round(stopX),
                                    (int) Math.round(glowendY));
                            g.draw(segmentMarker);
                        } else if (dontdraw) {
                            // For dontdraw the lines run level from corners 2 and 0 (L kinds) or 3
                            // and 1 (other kinds) to x 100, again at y -5 and 5.
                            if ((shape == ShapeType.L_ParallelCurve)
                                    || (shape == ShapeType.L_ParallelLine)) {
                                glowstartX = bi.xPoints[2];
                                stopX = bi.xPoints[0];
                                glowstartY = -this1.height / 2 * this1.unit;
                                stopY = -this1.height / 2 * this1.unit
                                        + edgeHeight * this1.unit;

                                startP = 100;
                                endP = 100;

                                glowstopY = -this1.height / 2 * this1.unit;
                                glowendY = -this1.height / 2 * this1.unit
                                        + edgeHeight * this1.unit;
                            } else {
                                glowstartX = bi.xPoints[3];
                                stopX = bi.xPoints[1];
                                glowstartY = -this1.height / 2 * this1.unit;
                                stopY = -this1.height / 2 * this1.unit
                                        + edgeHeight * this1.unit;

                                startP = 100;
                                endP = 100;

                                glowstopY = -this1.height / 2 * this1.unit;
                                glowendY = -this1.height / 2 * this1.unit
                                        + edgeHeight * this1.unit;
                            }

                            // Vertical joining segment at x 100, fixed in pixels whatever unit or
                            // scale hold.
                            Shape segmentMarker = new Line2D.Double(100, (int) Math.round(glowstartY),
                                    100, (int) Math.round(glowendY));
                            g.draw(segmentMarker);
                        }

                        // All connector coordinates are rounded to whole pixels before drawing.
                        final Line2D.Double upperLine = new Line2D.Double((int) Math.round(glowstartX),
                                (int) Math.round(glowstartY), (int) Math.round(startP), (int) Math.round(glowstopY));
                        final Line2D.Double lowerLine = new Line2D.Double((int) Math.round(stopX),
                                (int) Math.round(stopY), (int) Math.round(endP), (int) Math.round(glowendY));

                        g.draw(upperLine);
                        g.draw(lowerLine);
                        Region region = new Region(startX * this1.scale, (0 - this1.halfSpan) * this1.scale - 10,
                                endX * this1.scale, (0 + this1.halfSpan) * this1.scale + 10);

                    } else {
                        // Outside mode P the layout changes. Markers read 60 and 80 in a 12 pt
                        // font, captions sit 20 px further from the shape, and no connector lines
                        // are drawn. The label is split as in mode P.
                        StringTokenizer pi = new StringTokenizer(diagramObject
                                .getLabel().replace(separator, "\0"), "\0");
                        // Same field order and defaults as the mode P domain label.
                        ShapeOption optB = ShapeOption.valueOf(pi.nextToken());
                        ShapeOption optC = ShapeOption.valueOf(pi.nextToken());
                        String label = pi.nextToken();
                        ShapeOption optD = ShapeOption.valueOf(pi.nextToken());
                        Integer.parseInt(pi.nextToken());
                        diagramObject.getExactEndY();
                        int rectangleScaling = (int) diagramObject.getThickness();
                        int type = Integer.valueOf(pi.nextToken());
                        GradientOption gradOpt;
                        String bgName;
                        if (pi.hasMoreTokens()) {
                            gradOpt = GradientOption.valueOf(pi.nextToken());
                            bgName = pi.nextToken();
                        } else {
                            gradOpt = GradientOption.Horizontal;
                            bgName = "00000.jpg";
                        }
                        diagramObject.getStartX();
                        diagramObject.getEndX();
                        Color sc = identityColor(diagramObject.getBorderColor());
                        ShapeType shapeIdentity = diagramObject.kind;
                        boolean dashed = diagramObject.selected;
                        String backgroundImg = bgName;
                        GradientOption fill = gradOpt;
                        int fillPattern = type;
                        boolean showDash = dashed;
                        ShapeType shape = shapeIdentity;
                        Graphics2D g = g2;
                        Color fishbone = sc;
                        ShapeOption mapEnd = optC;
                        String siteName = label;
                        ShapeOption mapStart = optB;
                        ShapeOption leftGfs = optD;
                        DiagramPanel this1 = this;
                        int spaceFromLabel = 0, pl_cl_distance;

                        // Here non-parallel kinds get spaceFromLabel 10, so they also get a cap
                        // width of 10 and a taller shape.
                        if ((shape == ShapeType.L_ParallelCurve) || (shape == ShapeType.R_ParallelCurve)
                                || (shape == ShapeType.L_ParallelLine) || (shape == ShapeType.R_ParallelLine)) {
                            spaceFromLabel = 5;
                            pl_cl_distance = 5;
                        } else {
                            spaceFromLabel = 10;
                            pl_cl_distance = 10;
                        }
                        Stroke rectStroke = g.getStroke();

                        double startX = (0) * this1.scale;
                        double endX = (0)
                                * this1.scale + pl_cl_distance * this1.scale * 4;
                        double labelLength = (endX - startX);
                        double centerX = startX + labelLength / 2;
                        // Height at factor 1 and unit 1. Non-parallel kinds give (int)(20 * 1) <<
                        // 2 = 80 and span y -20 to 20; parallel kinds give (int)(10 * 1) << 2 = 40
                        // and span y -10 to 10.
                        int rectHeight = (int) ((spaceFromLabel << 1) * this1.factor) << 2;
                        double startY = -rectHeight * this1.unit / 4;
                        double endY = rectHeight * this1.unit / 4;

                        final Bounds bi = new Bounds();

                        bi.define(startX, startY, endX, endY, shape.name()
                                .toString(), rectangleScaling, this1.scale);
                        bi.compute();

                        this1.drawFilledShape(g, startX, startY, endX, endY, bi, backgroundImg, rectStroke, sc,
                                new Color(0, 0, 0), fill, shape, fillPattern, showDash,
                                spaceFromLabel);

                        // The markers and the caption below use a 12 pt bold font; the title font
                        // comes back after the caption.
                        g.setFont(new Font("Arial", Font.BOLD, 12));

                        if (mapStart == ShapeOption.Down) {
                            Shape siteMarker = new Line2D.Double(Math
                                    .round(bi.minX), 0 * this1.scale, Math
                                    .round(bi.minX), 0 * this1.scale
                                    + tickLength);
                            g.draw(siteMarker);
                            g.drawString("60", (float) (bi.minX - (g
                                    .getFontMetrics().stringWidth("60") / 2.0)),
                                    0 * this1.scale + tickLength + g.getFontMetrics().getAscent());
                        } else if (mapStart == ShapeOption.Up) {
                            Shape siteMarker = new Line2D.Double(Math.round(bi.minX),
                                    0 * this1.scale, Math.round(bi.minX), 0
                                    * this1.scale - tickLength);
                            g.draw(siteMarker);
                            g.drawString("60", (float) (bi.minX - (g
                                    .getFontMetrics().stringWidth("60") / 2.0)),
                                    0 * this1.scale - tickLength - g.getFontMetrics().getDescent());
                        } else if (mapStart == ShapeOption.Hide) ;

                        if (mapEnd == ShapeOption.Down) {
                            Shape siteMarker = new Line2D.Double(Math
                                    .round(bi.maxX), 0 * this1.scale, Math
                                    .round(bi.maxX), 0 * this1.scale
                                    + tickLength);
                            g.draw(siteMarker);
                            g.drawString("80", (float) (bi.maxX - (g
                                    .getFontMetrics().stringWidth("80") / 2.0)),
                                    0 * this1.scale + tickLength + g.getFontMetrics().getAscent());
                        } else if (mapEnd == ShapeOption.Up) {
                            Shape siteMarker = new Line2D.Double(Math.round(bi.maxX),
                                    0 * this1.scale, Math.round(bi.maxX), 0
                                    * this1.scale - tickLength);
                            g.draw(siteMarker);
                            g.drawString("80", (float) (bi.maxX - (g
                                    .getFontMetrics().stringWidth("80") / 2.0)),
                                    0 * this1.scale - tickLength - g.getFontMetrics().getDescent());
                        } else if (mapEnd == ShapeOption.Hide) ;

                        // With halfSpan 6 and scale 1, an Up caption's baseline is -26 less the
                        // leading and the descent, and a Down caption's baseline is 26 plus the
                        // leading and the ascent.
                        if (leftGfs == ShapeOption.Up) {
                            g.drawString(siteName, (float) (centerX
                                    * this1.scale - g.getFontMetrics()
                                    .stringWidth(siteName) / 2.0),
                                    (float) ((0 - this1.halfSpan) * this1.scale - 20
                                            - g.getFontMetrics().getLeading()
                                            - g.getFontMetrics()
                                            .getDescent()));
                        } else if (leftGfs == ShapeOption.Center) {
                            g.drawString(siteName,
                                    (float) (centerX * this1.scale - g
                                            .getFontMetrics().stringWidth(
                                                    siteName) / 2.0),
                                    (float) (0 * this1.scale + (g.getFontMetrics().getHeight() / 3.0)));
                        } else if (leftGfs == ShapeOption.Down) {
                            g
                                    .drawString(
                                            siteName,
                                            (float) (centerX
                                                    * this1.scale - g
                                                    .getFontMetrics()
                                                    .stringWidth(siteName) / 2.0),
                                            (float) ((0 + this1.halfSpan)
                                                    * this1.scale) + 20
                                                    + g.getFontMetrics()
                                                    .getLeading()
                                                    + g.getFontMetrics().getAscent());
                        } else if (leftGfs == ShapeOption.Hide) ;

                        g.setFont(new Font("Arial", Font.BOLD, this1.titleFontSize));

                        final Region region = new Region(startX * this1.scale, (0 - this1.halfSpan) * this1.scale - 10,
                                endX * this1.scale, (0 + this1.halfSpan) * this1.scale + 10);
                    }
                } else if (diagramObject.getDiagram() == FeatureType.CutLine) {

                    // Cut line. Its label is split by StringTokenizer on any one of '#', '&' or
                    // '%', so those characters cannot appear in the caption without shifting the
                    // later fields. Field order and defaults match the domain label.
                    if (mode.equals("P")) {
                        StringTokenizer pi = new StringTokenizer(diagramObject
                                .getLabel(), separator);
                        ShapeOption optB = ShapeOption.valueOf(pi.nextToken());
                        ShapeOption optC = ShapeOption.valueOf(pi.nextToken());
                        String label = pi.nextToken();
                        ShapeOption optD = ShapeOption.valueOf(pi.nextToken());
                        Integer.parseInt(pi.nextToken());
                        diagramObject.getExactEndY();
                        int rectangleScaling = (int) diagramObject.getThickness();
                        int type = Integer.valueOf(pi.nextToken());
                        GradientOption gradOpt;
                        String bgName;
                        if (pi.hasMoreTokens()) {
                            gradOpt = GradientOption.valueOf(pi.nextToken());
                            bgName = pi.nextToken();
                        } else {
                            gradOpt = GradientOption.Horizontal;
                            bgName = "00000.jpg";
                        }
                        boolean draw = diagramObject.hidden;
                        boolean dontfill = diagramObject.filled;
                        diagramObject.getStartX();
                        diagramObject.getEndX();
                        Color sc = identityColor(diagramObject.getBorderColor());
                        ShapeType shapeIdentity = diagramObject.kind;
                        boolean dashed = diagramObject.selected;
                        // As for the domain, hidden picks the connector set ending at x -100 and
                        // filled picks the set ending at x 100.
                        boolean dontdraw = dontfill;
                        String backgroundImg = bgName;
                        GradientOption fill = gradOpt;
                        int fillPattern = type;
                        boolean showDash = dashed;
                        ShapeType shape = shapeIdentity;
                        Graphics2D g = g2;
                        Color fishbone = sc;
                        ShapeOption mapEnd = optC;
                        String siteName = label;
                        ShapeOption mapStart = optB;
                        ShapeOption leftGfs = optD;

                        // Mode P cut line: the same drawing as a mode P domain, except that the
                        // markers and caption sit at y -ftY * scale.
                        drawHatchShape(ftY, mapStart, mapEnd,
                                siteName, leftGfs, fishbone, g, shape, showDash,
                                rectangleScaling, fillPattern, fill, backgroundImg, draw, dontdraw);
                    } else {
                        // Outside mode P the same label feeds drawShortSection, which draws no
                        // connector lines, so the hidden and filled flags are not read.
                        StringTokenizer pi = new StringTokenizer(diagramObject
                                .getLabel(), separator);
                        ShapeOption optB = ShapeOption.valueOf(pi.nextToken());
                        ShapeOption optC = ShapeOption.valueOf(pi.nextToken());
                        String label = pi.nextToken();
                        ShapeOption optD = ShapeOption.valueOf(pi.nextToken());
                        Integer.parseInt(pi.nextToken());
                        diagramObject.getExactEndY();
                        int rectangleScaling = (int) diagramObject.getThickness();
                        int type = Integer.valueOf(pi.nextToken());
                        GradientOption gradOpt;
                        String bgName;
                        if (pi.hasMoreTokens()) {
                            gradOpt = GradientOption.valueOf(pi.nextToken());
                            bgName = pi.nextToken();
                        } else {
                            gradOpt = GradientOption.Horizontal;
                            bgName = "00000.jpg";
                        }
                        diagramObject.getStartX();
                        diagramObject.getEndX();
                        Color sc = identityColor(diagramObject.getBorderColor());
                        ShapeType shapeIdentity = diagramObject.kind;
                        boolean dashed = diagramObject.selected;
                        String backgroundImg = bgName;
                        GradientOption fill = gradOpt;
                        int fillPattern = type;
                        boolean showDash = dashed;
                        ShapeType shape = shapeIdentity;
                        Graphics2D g = g2;
                        Color fishbone = sc;
                        ShapeOption mapEnd = optC;
                        String siteName = label;
                        ShapeOption mapStart = optB;
                        ShapeOption leftGfs = optD;

                        drawShortSection(ftY, mapStart, mapEnd,
                                siteName, leftGfs, fishbone, g, shape, showDash,
                                rectangleScaling, fillPattern, fill, backgroundImg);
                    }
                } else if (diagramObject.getDiagram() == FeatureType.Site) {

                    // Site label fields: the ';'-separated site list, a skipped field, an int, a
                    // boolean, an int, a GradientOption and a background name. All seven are
                    // required. Boolean.valueOf gives true only for "true" in any case, so any
                    // other text turns the position labels off. The label is split on the whole
                    // separator, so the name may hold #, & or %.
                    StringTokenizer pi = new StringTokenizer(diagramObject
                            .getLabel().replace(separator, "\0"), "\0");
                    String label = pi.nextToken();
                    pi.nextToken();
                    diagramObject.getStartX();
                    diagramObject.getStartY();
                    int type = Integer.parseInt(pi.nextToken());
                    boolean dashed = Boolean.valueOf(pi.nextToken());
                    int fillColor = Integer.valueOf(pi.nextToken()).intValue();
                    GradientOption fill = GradientOption.valueOf(pi.nextToken());
                    String backgroundImg = pi.nextToken();
                    String siteName = label;
                    boolean showDash = dashed;
                    // Colour roles in drawSite: the border colour fills the marker shape, the fill
                    // colour draws all text, and the shadow colour draws the legs and is the
                    // marker's line colour.
                    Color sc = diagramObject.getBorderColor();
                    ShapeType shapeName = diagramObject.kind;
                    Color fishbone = diagramObject.getFillColor();
                    Color linegraphFill = diagramObject.getShadowColor();
                    Graphics2D g = g2;

                    drawSite(siteName, showDash, sc, backgroundImg, fill, shapeName, fishbone, linegraphFill, g);
                } else if (diagramObject.getDiagram() == FeatureType.Note) {

                    // Note fields are the text, an int size, a style option and a rotation string,
                    // split on any one separator character. The text actually drawn is the fixed
                    // string "Note Text", centred on x 0.
                    StringTokenizer pi = new StringTokenizer(diagramObject
                            .getLabel(), separator);
                    String label = pi.nextToken();
                    int noteSize = Integer.parseInt(pi.nextToken());
                    ShapeOption style = ShapeOption.valueOf(pi.nextToken());
                    String slant = pi.nextToken();
                    Color sc = diagramObject.getBorderColor();
                    Graphics2D g = g2;
                    Color fish = sc;
                    String backgroundImg = slant;
                    ShapeOption strystyle = style;
                    DiagramPanel this1 = this;
                    String stext = "Note Text";

                    g.setColor(fish);
                    // The style picks the Arial weight at labelFontSize + 2; any other option
                    // keeps the font already on g.
                    if (strystyle == ShapeOption.Bold)
                        g.setFont(new Font("Arial", Font.BOLD, this1.labelFontSize + 2));
                    else if (strystyle == ShapeOption.Italic)
                        g.setFont(new Font("Arial", Font.ITALIC, this1.labelFontSize + 2));
                    else if (strystyle == ShapeOption.Plain)
                        g.setFont(new Font("Arial", Font.PLAIN, this1.labelFontSize + 2));
                    else if (strystyle == ShapeOption.Bold_Italic)
                        g.setFont(new Font("Arial", Font.BOLD + Font.ITALIC, this1.labelFontSize + 2));

                    FontMetrics fm = g.getFontMetrics();

                    // The centre line sits 30 units above the bar's top: y -35 with height 10.
                    double ypos = -(this1.height / 2 + 30) * this1.unit;

                    // Rotation string: each of "90", "45", "135", "-135", "-90" and "-45" turns
                    // the text by minus that many degrees about (0, ypos) and turns it back
                    // afterwards. Graphics2D measures positive angles clockwise on screen, so "90"
                    // makes the text read upward. "0" draws the text unrotated, and any other
                    // string draws nothing. In every case the baseline sits a quarter of the font
                    // height below ypos.
                    if (backgroundImg.equals("90")) {
                        g.rotate(-Math.PI / 2, 0.0, ypos);
                        g
                                .drawString(
                                        stext,
                                        (float) (0 - fm
                                                .stringWidth(stext) / 2.0),
                                        (float) (ypos + fm.getHeight() / 4.0));
                        // Rotating back by the opposite angle about the same point restores the
                        // prior transform, so later features are not turned.
                        g.rotate(Math.PI / 2, 0.0, ypos);
                        g.setFont(new Font("Arial", Font.BOLD, this1.labelFontSize));

                    } else if (backgroundImg.equals("45")) {
                        g.rotate(-Math.PI / 4, 0.0, ypos);
                        g
                                .drawString(
                                        stext,
                                        (float) (0 - fm
                                                .stringWidth(stext) / 2.0),
                                        (float) (ypos + fm.getHeight() / 4.0));
                        g.rotate(Math.PI / 4, 0.0, ypos);
                    } else if (backgroundImg.equals("135")) {
                        g.rotate(-(3 * Math.PI / 4), 0.0, ypos);
                        g
                                .drawString(
                                        stext,
                                        (float) (0 - fm
                                                .stringWidth(stext) / 2.0),
                                        (float) (ypos + fm.getHeight() / 4.0));
                        g.rotate(3 * Math.PI / 4, 0.0, ypos);
                    } else if (backgroundImg.equals("-135")) {
                        g.rotate(3 * Math.PI / 4, 0.0, ypos);
                        g
                                .drawString(
                                        stext,
                                        (float) (0 - fm
                                                .stringWidth(stext) / 2.0),
                                        (float) (ypos + fm.getHeight() / 4.0));
                        g.rotate(-(3 * Math.PI / 4), 0.0, ypos);
                    } else if (backgroundImg.equals("-90")) {
                        g.rotate(Math.PI / 2, 0.0, ypos);
                        g
                                .drawString(
                                        stext,
                                        (float) (0 - fm
                                                .stringWidth(stext) / 2.0),
                                        (float) (ypos + fm.getHeight() / 4.0));
                        g.rotate(-Math.PI / 2, 0.0, ypos);
                    } else if (backgroundImg.equals("-45")) {
                        g.rotate(Math.PI / 4, 0.0, ypos);
                        g.drawString(stext, (float) (0 - fm
                                .stringWidth(stext) / 2.0), (float) (ypos
                                + fm.getHeight() / 4.0));
                        g.rotate(-Math.PI / 4, 0.0, ypos);
                    } else if (backgroundImg.equals("0")) {
                        g.drawString(stext, (float) (0 - fm
                                .stringWidth(stext) / 2.0), (float) (ypos
                                + fm.getHeight() / 4.0));
                    }

                    // The note font is replaced by the label font for the next feature.
                    g.setFont(new Font("Arial", Font.BOLD, this1.labelFontSize));

                } else if (diagramObject.getDiagram() == FeatureType.Line) {
                    // Line sample: the whole label must be a ShapeOption name, which sets the
                    // arrow style; the feature's kind picks the path.
                    drawLineSample(ShapeOption.valueOf(diagramObject
                            .getLabel()), diagramObject.getBorderColor(), g2,
                            diagramObject.kind);

                } else if (diagramObject.getDiagram() == FeatureType.Bracket) {

                    // String.split reads separator as a regular expression, so only the full
                    // three-character sequence splits here. The cut line and note StringTokenizer
                    // fields split on any one of the characters. Empty fields keep their position
                    // here, except trailing ones.
                    String sitesData[] = diagramObject.getLabel().split(
                            separator);
                    // The first field is passed to drawBracket as lineWidth, the stroke width of a
                    // solid bracket. The thickness becomes the rotation in degrees and isVisible
                    // becomes the dashed flag.
                    int slant = Integer.valueOf(sitesData[0]);
                    diagramObject.getExactStartX();
                    diagramObject.getExactStartY();
                    diagramObject.getExactEndX();
                    drawBracket(ftY, (int) diagramObject
                            .getThickness(), identityColor(diagramObject.getBorderColor()),
                            g2, diagramObject.kind, diagramObject.isVisible(),
                            slant);

                } else if (diagramObject.getDiagram() == FeatureType.Polygon) {

                    // Polygon fields by index: 1 zone option, 2 angle, 3 fill pattern, 4 gradient,
                    // 5 background; index 0 is not read here. With fewer than six fields an
                    // ArrayIndexOutOfBoundsException is thrown, because, unlike the other kinds,
                    // the polygon has no default gradient and background.
                    String sitesData[] = diagramObject.getLabel().split(
                            separator);
                    int angle = Integer.parseInt(sitesData[2]);
                    ShapeOption zoneType = ShapeOption.valueOf(sitesData[1]);
                    int type = Integer.valueOf(sitesData[3]);
                    GradientOption gradOpt;
                    String bgName;

                    gradOpt = GradientOption.valueOf(sitesData[4]);
                    bgName = sitesData[5];
                    diagramObject.getExactStartX();
                    diagramObject.getExactStartY();
                    double endX = diagramObject.exactEndX;
                    double endY = diagramObject.exactEndY;
                    int rectangleScaling = (int) diagramObject.getThickness();
                    Color sc = identityColor(diagramObject.getBorderColor());
                    ShapeType shapeIdentity = diagramObject.kind;
                    boolean dashed = diagramObject.selected;
                    String backgroundImg = bgName;
                    GradientOption fill = gradOpt;
                    int fillPattern = type;
                    boolean showDash = dashed;
                    ShapeType shape = shapeIdentity;
                    Graphics2D g = g2;
                    int mapScaling = rectangleScaling;
                    DiagramPanel this1 = this;

                    final Stroke rectStroke = g.getStroke();

                    // Fixed box above the axis: with unit 1, scale 1 and height 10, x runs from -5
                    // to 35 and y from -10 - 50 - 20 = -80 to -40.
                    int startX1 = (int) (-5 * this1.unit);
                    int endX1 = (int) (35 * this1.unit);
                    int startY1 = (int) ((-this1.height - 50 - 20) * this1.scale);
                    int endY1 = (int) ((-this1.height - 50 + 20) * this1.scale);

                    final Bounds bi = new Bounds();

                    bi.define(startX1, startY1, endX1, endY1, shape
                            .name().toString(), mapScaling, this1.scale);
                    bi.compute();

                    // The thickness again goes to Bounds.define as its sixth argument; the outline
                    // width is the pattern number and the cap width is 5.
                    this1.drawFilledShape(g, startX1, startY1, endX1, endY1, bi, backgroundImg, rectStroke,
                            sc, new Color(0, 0, 0), fill, shape, fillPattern,
                            showDash, 5);

                    final Region region = new Region(bi.minX, bi.minY, bi.maxX,
                            bi.maxY);
                }
            }
        }
    }

    /**
     * Draws a cut line in mode P, with the same shape, red dashed connectors and size rules as the
     * inline mode P domain code. The markers and caption are placed about y = -ftY * scale, while
     * the shape and connectors stay centred on y 0. Returns a region spanning the shape's width
     * and a band halfSpan * scale plus 10 px either side of -ftY * scale. Leaves the red dashed
     * stroke, the red colour and the title font on g2.
     */
    private Region drawHatchShape(int ftY, ShapeOption msp, ShapeOption mep, String name, ShapeOption gfs,
                                  Color sc, Graphics2D g2, ShapeType shape, boolean showDash, int mapScaling,
                                  int fillPattern, GradientOption fill, String backgroundImg, boolean draw,
                                  boolean dontdraw) {

        int spaceFromLabel, pl_cl_distance;

        if ((shape == ShapeType.L_ParallelCurve) || (shape == ShapeType.R_ParallelCurve)
                || (shape == ShapeType.L_ParallelLine) || (shape == ShapeType.R_ParallelLine)) {
            spaceFromLabel = 5;
            pl_cl_distance = 5;
        } else {
            spaceFromLabel = 0;
            pl_cl_distance = 10;
        }

        final Stroke rectStroke = g2.getStroke();
        // Positive offsets move the markers upward: ftY 30 puts them on y -30 * scale.
        int labelBuffer = -ftY;

        double startX = (0) * scale;
        double endX = (0) * scale + pl_cl_distance * scale * 4;
        double labelLength = (endX - startX);
        double centerX = (startX + labelLength / 2);
        double startY;
        double endY;
        if (spaceFromLabel == 0) {
            // Same heights as the inline code: (10 << 1) * 1 = 20 gives y -5 to 5, and the
            // parallel case gives 40 and y -10 to 10.
            int rectHeight = (int) ((tickLength << 1) * factor);
            startY = -rectHeight * unit / 4;
            endY = rectHeight * unit / 4;
        } else {
            int rectHeight = (int) (10 * factor) << 2;
            startY = -rectHeight * unit / 4;
            endY = rectHeight * unit / 4;
        }
        final Bounds bi = new Bounds();

        bi.define(startX, startY, endX, endY, shape.name()
                .toString(), mapScaling, scale);
        bi.compute();

        drawFilledShape(g2, startX, startY, endX, endY, bi, backgroundImg, rectStroke, sc, new Color(0, 0, 0), fill,
                shape, fillPattern, showDash, spaceFromLabel);

        // The start marker drops tickLength px from the shifted baseline; its labels follow the
        // same offsets as the inline domain markers, including the centring on the widths of "60"
        // and "80".
        if (msp == ShapeOption.Down) {
            Shape siteMarker = new Line2D.Double(Math.round(bi.minX), labelBuffer * scale, Math.round(bi.minX),
                    labelBuffer * scale + tickLength);
            g2.draw(siteMarker);
            g2.drawString("100",
                    (float) (bi.minX - (g2.getFontMetrics().stringWidth("60") / 2.0)), (float) (labelBuffer * scale
                            + tickLength + g2.getFontMetrics().getAscent()));
        } else if (msp == ShapeOption.Up) {
            Shape siteMarker = new Line2D.Double(Math.round(bi.minX), labelBuffer * scale, Math.round(bi.minX),
                    labelBuffer * scale - tickLength);
            g2.draw(siteMarker);
            g2.drawString("100",
                    (float) (bi.minX - (g2.getFontMetrics().stringWidth("60") / 2.0)), (float) (labelBuffer * scale
                            - tickLength - g2.getFontMetrics().getDescent()));
        } else if (msp == ShapeOption.Hide) ;

        if (mep == ShapeOption.Down) {
            Shape siteMarker = new Line2D.Double(Math.round(bi.maxX), labelBuffer * scale, Math.round(bi.maxX),
                    labelBuffer * scale + tickLength);
            g2.draw(siteMarker);
            g2.drawString("140",
                    (float) (bi.maxX - (g2.getFontMetrics().stringWidth("80") / 2.0)), (float) (labelBuffer * scale
                            + tickLength + g2.getFontMetrics().getAscent()));
        } else if (mep == ShapeOption.Up) {
            Shape siteMarker = new Line2D.Double(Math.round(bi.maxX), labelBuffer * scale, Math.round(bi.maxX),
                    labelBuffer * scale - tickLength);
            g2.draw(siteMarker);
            g2.drawString("140",
                    (float) (bi.maxX - (g2.getFontMetrics().stringWidth("80") / 2.0)), (float) (labelBuffer * scale
                            - tickLength - g2.getFontMetrics().getDescent()));
        } else if (mep == ShapeOption.Hide) ;

        if (gfs == ShapeOption.Up) {
            g2.drawString(name, (float) (centerX * scale - g2.getFontMetrics()
                    .stringWidth(name) / 2.0), (float) ((labelBuffer - halfSpan) * scale
                    - g2.getFontMetrics().getLeading() - g2.getFontMetrics()
                    .getDescent()));
        } else if (gfs == ShapeOption.Center) {
            g2.drawString(name, (float) (centerX * scale - g2.getFontMetrics()
                    .stringWidth(name) / 2.0), (float) (labelBuffer * scale + (g2
                    .getFontMetrics().getHeight() / 3.0)));
        } else if (gfs == ShapeOption.Down) {
            g2.drawString(name, (float) (centerX * scale - g2.getFontMetrics()
                    .stringWidth(name) / 2.0), (float) ((labelBuffer + halfSpan) * scale)
                    + g2.getFontMetrics().getLeading()
                    + g2.getFontMetrics().getAscent());
        } else if (gfs == ShapeOption.Hide) ;

        g2.setFont(new Font("Arial", Font.BOLD, titleFontSize));

        float dash[] = {5.0f};
        g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND, 20f, dash, 0f));

        double glowstartX = 0, glowstartY = 0, glowstopY = 0, glowendY = 0, stopX = 0, stopY = 0, startP = 0,
                endP = 0;
        double edgeHeight = height;
        g2.setColor(Color.RED);

        // Connector geometry is identical to the inline mode P domain code and does not depend on
        // ftY.
        if (draw) {
            if ((shape == ShapeType.L_ParallelCurve)
                    || (shape == ShapeType.L_ParallelLine)) {
                glowstartX = (originX + 0) * unit;
                stopX = (originX + 0) * unit;
                glowstartY = -height / 2 * unit;
                stopY = -height / 2 * unit
                        + edgeHeight * unit;

                startP = bi.xPoints[3];
                endP = bi.xPoints[1];

                glowstopY = -height / 2 * unit;
                glowendY = -height / 2 * unit
                        + edgeHeight * unit;
            } else {
                glowstartX = (originX + 0) * unit;
                stopX = (originX + 0) * unit;
                glowstartY = -height / 2 * unit;
                stopY = -height / 2 * unit
                        + edgeHeight * unit;

                startP = bi.xPoints[2];
                endP = bi.xPoints[0];

                glowstopY = -height / 2 * unit;
                glowendY = -height / 2 * unit
                        + edgeHeight * unit;
            }

            Shape segmentMarker = new Line2D.Double((int) Math.round(glowstartX),
                    (int) Math.round(glowstartY), (int) Math.round(stopX),
                    (int) Math.round(glowendY));
            g2.draw(segmentMarker);

        } else if (dontdraw) {
            if ((shape == ShapeType.L_ParallelCurve)
                    || (shape == ShapeType.L_ParallelLine)) {
                glowstartX = bi.xPoints[2];
                stopX = bi.xPoints[0];
                glowstartY = -height / 2 * unit;
                stopY = -height / 2 * unit
                        + edgeHeight * unit;

                startP = 100;
                endP = 100;

                glowstopY = -height / 2 * unit;
                glowendY = -height / 2 * unit
                        + edgeHeight * unit;
            } else {
                glowstartX = bi.xPoints[3];
                stopX = bi.xPoints[1];
                glowstartY = -height / 2 * unit;
                stopY = -height / 2 * unit
                        + edgeHeight * unit;

                startP = 100;
                endP = 100;

                glowstopY = -height / 2 * unit;
                glowendY = -height / 2 * unit
                        + edgeHeight * unit;
            }

            Shape segmentMarker = new Line2D.Double(100, (int) Math.round(glowstartY),
                    100, (int) Math.round(glowendY));

            g2.draw(segmentMarker);
        }

        final Line2D.Double upperLine = new Line2D.Double((int) Math.round(glowstartX),
                (int) Math.round(glowstartY), (int) Math.round(startP), (int) Math.round(glowstopY));
        final Line2D.Double lowerLine = new Line2D.Double((int) Math.round(stopX),
                (int) Math.round(stopY), (int) Math.round(endP), (int) Math.round(glowendY));

        g2.draw(upperLine);
        g2.draw(lowerLine);

        // Worked with ftY 0, halfSpan 5, scale 1 and a non-parallel kind: x 0 to 40 and y -15 to
        // 15.
        return new Region(startX * scale, (labelBuffer - halfSpan) * scale - 10,
                endX * scale, (labelBuffer + halfSpan) * scale + 10);
    }

    /**
     * Draws a cut line outside mode P: the shape sized like the non-P inline domain, markers
     * labelled 60 and 80, and a caption. The markers and caption sit about y = -ftY * scale.
     * Unlike the non-P domain branch, the caption gets no extra 20 px gap. Returns the same kind
     * of region as drawHatchShape.
     */
    private Region drawShortSection(int ftY, ShapeOption msp, ShapeOption mep, String name, ShapeOption gfs,
                                    Color sc, Graphics2D g2, ShapeType shape, boolean showDash, int mapScaling,
                                    int fillPattern, GradientOption fill, String backgroundImg) {

        int spaceFromLabel, pl_cl_distance;

        if ((shape == ShapeType.L_ParallelCurve) || (shape == ShapeType.R_ParallelCurve)
                || (shape == ShapeType.L_ParallelLine) || (shape == ShapeType.R_ParallelLine)) {
            spaceFromLabel = 5;
            pl_cl_distance = 5;
        } else {
            spaceFromLabel = 10;
            pl_cl_distance = 10;
        }

        final Stroke rectStroke = g2.getStroke();
        int labelBuffer = -ftY;

        double startX = (0) * scale;
        double endX = (0) * scale + pl_cl_distance * scale * 4;
        double labelLength = (endX - startX);
        double centerX = (startX + labelLength / 2);
        // Non-parallel kinds: (10 << 1) * factor = 20, shifted to 80, so y -20 to 20. Parallel
        // kinds: 40, so y -10 to 10.
        int rectHeight = (int) (((spaceFromLabel << 1) * factor)) << 2;
        double startY = -rectHeight * unit / 4;
        double endY = rectHeight * unit / 4;
        final Bounds bi = new Bounds();

        bi.define(startX, startY, endX, endY, shape.name()
                .toString(), mapScaling, scale);
        bi.compute();

        drawFilledShape(g2, startX, startY, endX, endY, bi, backgroundImg, rectStroke, sc, new Color(0, 0, 0), fill,
                shape, fillPattern, showDash, spaceFromLabel);

        // The markers and caption use 12 pt; the title font is restored at the end.
        g2.setFont(new Font("Arial", Font.BOLD, 12));
        if (msp == ShapeOption.Down) {
            Shape siteMarker = new Line2D.Double(Math.round(bi.minX), labelBuffer * scale, Math.round(bi.minX),
                    labelBuffer * scale + tickLength);
            g2.draw(siteMarker);
            g2.drawString("60",
                    (float) (bi.minX - (g2.getFontMetrics().stringWidth("60") / 2.0)), (float) (labelBuffer * scale
                            + tickLength + g2.getFontMetrics().getAscent()));
        } else if (msp == ShapeOption.Up) {
            Shape siteMarker = new Line2D.Double(Math.round(bi.minX), labelBuffer * scale, Math.round(bi.minX),
                    labelBuffer * scale - tickLength);
            g2.draw(siteMarker);
            g2.drawString("60",
                    (float) (bi.minX - (g2.getFontMetrics().stringWidth("60") / 2.0)), (float) (labelBuffer * scale
                            - tickLength - g2.getFontMetrics().getDescent()));
        } else if (msp == ShapeOption.Hide) ;

        if (mep == ShapeOption.Down) {
            Shape siteMarker = new Line2D.Double(Math.round(bi.maxX), labelBuffer * scale, Math.round(bi.maxX),
                    labelBuffer * scale + tickLength);
            g2.draw(siteMarker);
            g2.drawString("80",
                    (float) (bi.maxX - (g2.getFontMetrics().stringWidth("80") / 2.0)), (float) (labelBuffer * scale
                            + tickLength + g2.getFontMetrics().getAscent()));
        } else if (mep == ShapeOption.Up) {
            Shape siteMarker = new Line2D.Double(Math.round(bi.maxX), labelBuffer * scale, Math.round(bi.maxX),
                    labelBuffer * scale - tickLength);
            g2.draw(siteMarker);
            g2.drawString("80",
                    (float) (bi.maxX - (g2.getFontMetrics().stringWidth("80") / 2.0)), (float) (labelBuffer * scale
                            - tickLength - g2.getFontMetrics().getDescent()));
        } else if (mep == ShapeOption.Hide) ;

        if (gfs == ShapeOption.Up) {
            g2.drawString(name, (float) (centerX * scale - g2.getFontMetrics()
                    .stringWidth(name) / 2.0), (float) ((labelBuffer - halfSpan) * scale
                    - g2.getFontMetrics().getLeading() - g2.getFontMetrics()
                    .getDescent()));
        } else if (gfs == ShapeOption.Center) {
            g2.drawString(name, (float) (centerX * scale - g2.getFontMetrics()
                    .stringWidth(name) / 2.0), (float) (labelBuffer * scale + (g2
                    .getFontMetrics().getHeight() / 3.0)));
        } else if (gfs == ShapeOption.Down) {
            g2.drawString(name, (float) (centerX * scale - g2.getFontMetrics()
                    .stringWidth(name) / 2.0), (float) ((labelBuffer + halfSpan) * scale)
                    + g2.getFontMetrics().getLeading()
                    + g2.getFontMetrics().getAscent());
        } else if (gfs == ShapeOption.Hide) ;

        g2.setFont(new Font("Arial", Font.BOLD, titleFontSize));

        return new Region(startX * scale, (labelBuffer - halfSpan) * scale - 10,
                endX * scale, (labelBuffer + halfSpan) * scale + 10);
    }

    /**
     * Builds the body for the kind, clips to it, fills it according to the background key,
     * restores the clip, then strokes the outline according to the kind. For every kind except
     * Circle, the box passed in is replaced by bi's extents before filling, so patterns and
     * gradients cover the drawn, possibly rotated, shape. On return the colour is lineColor and
     * the stroke is rectStroke, whatever the fill branch set.
     */
    private void drawFilledShape(Graphics2D g2, double startX, double startY, double endX, double endY, Bounds bi,
                                 String backgroundImg, Stroke rectStroke, Color fillColor, Color lineColor,
                                 GradientOption fill, ShapeType shape, int lineWidth, boolean dashed,
                                 double capWidth) {
        // Box centre truncated to int. It is the rotation pivot and the centre of the hatch area,
        // and it is computed from the caller's box before that box is replaced by bi's extents.
        int centerY = (int) (startY + (endY - startY) / 2.0);
        int centerX = (int) (startX + (endX - startX) / 2.0);
        // Half the caller's box height, handed on to drawCylinderCap.
        double halfHeight = (endY - startY) / 2.0;
        Shape clip = g2.getClip();
        GeneralPath path = new GeneralPath();
        GeneralPath outline = new GeneralPath();
        Shape body;
        // Circle keeps the caller's box as its fill area, unlike every other kind.
        if (shape == ShapeType.Circle) {
            body = new Ellipse2D.Double(startX, startY, endX - startX, endY - startY);
            path.append(body, false);
        } else if (shape == ShapeType.RoundRectangle) {
            double rotation = Math.PI * bi.angle / 180.0;
            path.append(new RoundRectangle2D.Double(startX, startY, endX - startX, endY - startY, 10.0, 10.0), false);
            AffineTransform rot = AffineTransform.getRotateInstance(0.0, centerX, centerY);
            rot.setToRotation(rotation, centerX, centerY);
            body = path.createTransformedShape(rot);
            path.reset();
            path.append(body, false);
            startX = bi.minX;
            startY = bi.minY;
            endX = bi.maxX;
            endY = bi.maxY;
        } else if (shape == ShapeType.Cylinder) {
            double rotation = Math.PI * bi.angle / 180.0;
            outline.append(new Ellipse2D.Double(startX, startY, capWidth, endY - startY), true);
            outline.append(new Rectangle2D.Double(startX + capWidth / 2.0, startY, endX - startX - capWidth,
                    endY - startY), true);
            outline.append(new Ellipse2D.Double(endX - capWidth, startY, capWidth, endY - startY), true);
            path.append(outline, false);
            AffineTransform rot = AffineTransform.getRotateInstance(0.0, centerX, centerY);
            rot.setToRotation(rotation, centerX, centerY);
            body = path.createTransformedShape(rot);
            path.reset();
            path.append(body, false);
            startX = bi.minX;
            startY = bi.minY;
            endX = bi.maxX;
            endY = bi.maxY;
        } else if (shape != ShapeType.L_ParallelCurve && shape != ShapeType.R_ParallelCurve) {
            body = new Polygon(bi.xPoints, bi.yPoints, bi.pointCount);
            startX = bi.minX;
            startY = bi.minY;
            endX = bi.maxX;
            endY = bi.maxY;
            path.append(body, false);
        } else {
            outline.moveTo(bi.xPoints[0], bi.yPoints[0]);
            outline.curveTo(bi.xPoints[4], bi.yPoints[4], bi.xPoints[5], bi.yPoints[5], bi.xPoints[3], bi.yPoints[3]);
            outline.lineTo(bi.xPoints[2], bi.yPoints[2]);
            outline.curveTo(bi.xPoints[7], bi.yPoints[7], bi.xPoints[6], bi.yPoints[6], bi.xPoints[1], bi.yPoints[1]);
            outline.lineTo(bi.xPoints[0], bi.yPoints[0]);
            body = outline;
            path.append(body, false);
            startX = bi.minX;
            startY = bi.minY;
            endX = bi.maxX;
            endY = bi.maxY;
        }
        // setClip replaces the current clip rather than intersecting it, so the fill is confined
        // to the body alone. Each fill branch below puts the saved clip back.
        g2.setClip(path);

        // area covered by the diagonal hatch lines
        int hatchStartX = 0;
        int hatchEndX = 0;
        int hatchTopY = 0;
        int hatchBottomY = 0;
        // Hatch area, sized so the diagonal lines cover the box. Square or wide boxes use x from
        // startX to startX + 2w and y at centre ± w (for a square w equals h). Tall boxes use x at
        // centre ± 3h and y from centre - h/2 to centre + 3h/2. Worked for a 40 × 10 box from (0,
        // -5): x 0 to 80, y -40 to 40.
        int boxHeight = (int) (endY - startY);
        if ((int) (endX - startX) == boxHeight) {
            hatchStartX = (int) startX;
            hatchEndX = (int) startX + (int) ((endX - startX) * 2.0);
            hatchTopY = centerY - boxHeight;
            hatchBottomY = centerY + boxHeight;
        } else if ((int) (endX - startX) > boxHeight) {
            hatchStartX = (int) startX;
            hatchEndX = (int) startX + (int) ((endX - startX) * 2.0);
            hatchTopY = (int) (centerY - (endX - startX));
            hatchBottomY = (int) (centerY + (endX - startX));
        } else if ((int) (endX - startX) < boxHeight) {
            hatchStartX = centerX - boxHeight * 3;
            hatchEndX = centerX + boxHeight * 3;
            hatchTopY = centerY - boxHeight / 2;
            hatchBottomY = centerY + boxHeight * 3 / 2;
        }

        // Background keys: "00001.jpg" grid, "00003.jpg" vertical stripes, "00002.jpg" horizontal
        // stripes, "00004.jpg" and "00005.jpg" diagonal hatch slanting opposite ways, "00006.jpg"
        // crossed hatch. Each has a "_d" variant drawn with a 1 px dashed stroke. "00000_1.jpg"
        // gives a solid fill plus shading, "00000_0.jpg" the gradient only, and any other name is
        // loaded as an image file. Pattern branches fill with the gradient first, then draw lines
        // in lineColor, all clipped to the body.
        if (backgroundImg.equals("00001.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            // Lines every gridStep px from startX while still left of endX: a box from 0 to 40
            // with step 5 gets lines at x 0, 5, ..., 35, eight in all, and none on the right edge.
            for (int offset = 0; startX + offset < endX; offset += gridStep) {
                g2.draw(new Line2D.Double((int) (startX + offset), (int) startY, (int) (startX + offset), (int) endY));
            }
            for (int offset = 0; startY + offset < endY; offset += gridStep) {
                g2.draw(new Line2D.Double((int) startX, (int) (startY + offset), (int) endX, (int) (startY + offset)));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00001_d.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            float[] dash = {5.0F};
            // The dashed variants set this stroke and restore rectStroke afterwards; the solid
            // variants keep whatever stroke g2 already had.
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            for (int offset = 0; startX + offset < endX; offset += gridStep) {
                g2.draw(new Line2D.Double((int) (startX + offset), (int) startY, (int) (startX + offset), (int) endY));
            }
            for (int offset = 0; startY + offset < endY; offset += gridStep) {
                g2.draw(new Line2D.Double((int) startX, (int) (startY + offset), (int) endX, (int) (startY + offset)));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00003.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            for (int offset = 0; startX + offset < endX; offset += gridStep) {
                g2.draw(new Line2D.Double((int) (startX + offset), (int) startY, (int) (startX + offset), (int) endY));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00003_d.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            for (int offset = 0; startX + offset < endX; offset += gridStep) {
                g2.draw(new Line2D.Double((int) (startX + offset), (int) startY, (int) (startX + offset), (int) endY));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00002.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            for (int offset = 0; startY + offset < endY; offset += gridStep) {
                g2.draw(new Line2D.Double((int) startX, (int) (startY + offset), (int) endX, (int) (startY + offset)));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00002_d.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            for (int offset = 0; startY + offset < endY; offset += gridStep) {
                g2.draw(new Line2D.Double((int) startX, (int) (startY + offset), (int) endX, (int) (startY + offset)));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00004.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            // Each line runs from (from + offset, top) down to (hatchStartX + offset, bottom), so
            // all lines share the same slant, and the first starts a full span left of the area.
            // Worked with the area from x 0 to 80: from is -80, and lines continue while -80 +
            // offset < 80, giving offsets 0 to 155 in steps of 5, 32 lines.
            int span = hatchEndX - hatchStartX;
            int limit = hatchEndX;
            int base = hatchStartX;
            int from = hatchStartX - span;
            for (int offset = 0; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchTopY, base + offset, hatchBottomY));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00004_d.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            int offset = 0;
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            int span = hatchEndX - hatchStartX;
            int limit = hatchEndX;
            int base = hatchStartX;
            int from = hatchStartX - span;
            for (; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchTopY, base + offset, hatchBottomY));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00005.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            int span = hatchEndX - hatchStartX;
            int limit = hatchEndX;
            int base = hatchStartX;
            int from = hatchStartX - span;
            for (int offset = 0; from + offset < limit; offset += gridStep) {
                // Same lines with top and bottom swapped, so they slant the other way.
                g2.draw(new Line2D.Double(from + offset, hatchBottomY, base + offset, hatchTopY));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00005_d.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            int span = hatchEndX - hatchStartX;
            int limit = hatchEndX;
            int base = hatchStartX;
            int from = hatchStartX - span;
            for (int offset = 0; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchBottomY, base + offset, hatchTopY));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00006.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            int span = hatchEndX - hatchStartX;
            int limit = hatchEndX;
            int base = hatchStartX;
            int from = hatchStartX - span;
            // Crossed hatch. The first set has the "00005.jpg" slant. The second set runs from
            // from2 + offset to from + offset, a horizontal run of span2 = far - from = 3 × span,
            // so it is shallower. Worked with span 80: from -80, far 160, span2 240, from2 -320;
            // the second set uses offsets 0 to 475, 96 lines.
            int far = hatchEndX + span;
            for (int offset = 0; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchBottomY, base + offset, hatchTopY));
            }
            int span2 = far - from;
            int limit2 = far;
            int base2 = from;
            int from2 = from - span2;
            for (int offset = 0; from2 + offset < limit2; offset += gridStep) {
                g2.draw(new Line2D.Double(from2 + offset, hatchTopY, base2 + offset, hatchBottomY));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00006_d.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            int offset = 0;
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            int span = hatchEndX - hatchStartX;
            int limit = hatchEndX;
            int base = hatchStartX;
            int from = hatchStartX - span;
            int far = hatchEndX + span;
            for (; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchBottomY, base + offset, hatchTopY));
            }
            int span2 = far - from;
            int limit2 = far;
            int base2 = from;
            int from2 = from - span2;
            for (int offset2 = 0; from2 + offset2 < limit2; offset2 += gridStep) {
                g2.draw(new Line2D.Double(from2 + offset2, hatchTopY, base2 + offset2, hatchBottomY));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00000_1.jpg")) {
            // Solid colour fill, then paintShading's rows over the box; the gradient option is not
            // applied in this branch.
            g2.setColor(fillColor);
            g2.fill(body);
            paintShading(g2, startX, startY, endX, endY, fillColor);
            g2.setColor(lineColor);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00000_0.jpg")) {
            g2.setColor(fillColor);
            applyShapeGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(body);
            g2.setColor(lineColor);
            g2.setClip(clip);
        } else {
            // Any other name is read from texture/ under the working directory. TexturePaint
            // anchors one copy of the image to the box, so the image is stretched to the box and
            // repeats beyond it. On IOException the clip is restored and the body is left
            // unfilled. After a successful fill the previous paint is restored.
            try {
                File file = new File("texture/" + backgroundImg);
                BufferedImage image = ImageIO.read(file);
                Rectangle rectangle = new Rectangle((int) startX, (int) startY, (int) (endX - startX),
                        (int) (endY - startY));
                TexturePaint paint = new TexturePaint(image, rectangle);
                Paint previousPaint = g2.getPaint();
                g2.setPaint(paint);
                g2.fill(body);
                g2.setClip(clip);
                g2.setPaint(previousPaint);
            } catch (IOException e) {
                g2.setClip(clip);
            }
        }

        // Outline stroke: dashed outlines are always 1 px, and solid ones use lineWidth, which the
        // domain, cut line and polygon callers fill with the label's pattern number.
        float width = lineWidth;
        if (dashed) {
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0F, dash, 0.0F));
        } else {
            g2.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        }
        // Outline by kind. Parallel curves draw only their two curves, and parallel lines only
        // segments 0–3 and 1–2, so their ends stay open. Cylinder draws its own edges, and every
        // other kind strokes the body.
        if (shape != ShapeType.L_ParallelCurve && shape != ShapeType.R_ParallelCurve) {
            if (shape != ShapeType.L_ParallelLine && shape != ShapeType.R_ParallelLine) {
                // Cylinder outline, not rotated: the left cap as a full ellipse, the top and
                // bottom edges between the cap centres, and only the right half of the right cap
                // (arcs 0–90° and 270–360°).
                if (shape == ShapeType.Cylinder) {
                    float capLineWidth = width;
                    g2.setStroke(new BasicStroke(width * scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                    g2.draw(new Ellipse2D.Double(startX, startY, capWidth, endY - startY));
                    g2.drawLine((int) (startX + capWidth / 2.0), (int) startY, (int) (endX - capWidth / 2.0),
                            (int) startY);
                    g2.drawLine((int) (endX - capWidth / 2.0), (int) endY, (int) (startX + capWidth / 2.0),
                            (int) endY);
                    double rightCapX = endX - capWidth;
                    double rightCapY = startY;
                    double rightCapHeight = endY - startY;
                    g2.draw(new Arc2D.Double(rightCapX, rightCapY, capWidth, rightCapHeight, 0.0, 90.0, Arc2D.OPEN));
                    g2.draw(new Arc2D.Double(rightCapX, rightCapY, capWidth, rightCapHeight, 270.0, 90.0,
                            Arc2D.OPEN));
                    // Next an inner cap is shaded. A box the size of the second-layout axis bar (x
                    // -99 to 100, y -6 to 6 at unit 1) is built, its colour is parsed from "0,0,0"
                    // as black, and drawCylinderCap is called every time with the shading key
                    // "00000_1.jpg", a grey fill and a Horizontal gradient.
                    GradientOption barGrad = GradientOption.Horizontal;
                    String barTexture = "00000_1.jpg";
                    double barLeft = (this.originX + 1.0) * unit;
                    double barRight = (this.originX + 1.0) * unit + 199.0 * unit;
                    double barTop = -6.0 * unit;
                    double barBottom = 6.0 * unit;
                    StringTokenizer tokenizer = new StringTokenizer("0,0,0", ",");
                    Color barColor = new Color(Integer.parseInt(tokenizer.nextToken()),
                            Integer.parseInt(tokenizer.nextToken()), Integer.parseInt(tokenizer.nextToken()));
                    g2.setStroke(rectStroke);
                    Bounds bar = new Bounds();
                    bar.define(barLeft, (int) Math.round(barTop), barRight, (int) Math.round(barBottom), "Rectangle",
                            0.0, this.scale);
                    bar.compute();
                    // Only when the cylinder's own key is the shading key are two quarter arcs
                    // drawn near the left cap over the bar's height, from an ellipse capWidth / 4
                    // wide. Lines run from the cylinder's left edge to the arcs along the bar's
                    // top and bottom. Worked with startX 0, capWidth 20, scale 1 and line width 1:
                    // arc centre 10, and the ellipse box starts at 5 - 0.1, rounded to 5, and is 5
                    // wide.
                    if (backgroundImg.equals("00000_1.jpg")) {
                        g2.setStroke(new BasicStroke(Math.round(1.0F), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                        double arcWidth = capWidth * 0.5;
                        double arcCenterX = startX + capWidth / 2.0;
                        double arcX = arcCenterX - arcWidth / 2.0;
                        double arcY = bar.minY;
                        double arcHalf = arcWidth / 2.0;
                        double arcHeight = bar.maxY - bar.minY;
                        g2.draw(new Arc2D.Double((int) Math.round(arcX - capLineWidth * scale / 10.0F),
                                (int) Math.round(arcY), (int) Math.round(arcHalf), (int) Math.round(arcHeight), 0.0,
                                90.0, Arc2D.OPEN));
                        g2.draw(new Arc2D.Double((int) Math.round(arcX - capLineWidth * scale / 10.0F),
                                (int) Math.round(arcY), (int) Math.round(arcHalf), (int) Math.round(arcHeight), 270.0,
                                90.0, Arc2D.OPEN));
                        Line2D.Double topEdge = new Line2D.Double((int) Math.round(startX - 1.0F * scale),
                                Math.round(bar.minY), (int) Math.round(arcCenterX - arcHalf + 1.0F * scale / 2.0F),
                                Math.round(bar.minY));
                        Line2D.Double bottomEdge = new Line2D.Double((int) Math.round(startX - 1.0F * scale),
                                Math.round(bar.maxY), (int) Math.round(arcCenterX - arcHalf + 1.0F * scale / 2.0F),
                                Math.round(bar.maxY));
                        g2.draw(topEdge);
                        g2.draw(bottomEdge);
                    }
                    double barStartX = (int) Math.round(barLeft);
                    double barStartY = (int) Math.round(barTop);
                    double barEndX = (int) Math.round(barRight);
                    double barEndY = (int) Math.round(barBottom);
                    // The bar box is rounded to whole pixels before being passed as
                    // drawCylinderCap's box; the cylinder's own startX and capWidth place the cap.
                    drawCylinderCap(g2, barStartX, barStartY, barEndX, barEndY, bar, barTexture, rectStroke,
                            Color.GRAY, barColor, barGrad, 0.0, halfHeight, startX, capWidth);
                } else {
                    g2.draw(body);
                }
            } else {
                g2.drawLine(bi.xPoints[0], bi.yPoints[0], bi.xPoints[3], bi.yPoints[3]);
                g2.drawLine(bi.xPoints[1], bi.yPoints[1], bi.xPoints[2], bi.yPoints[2]);
            }
        } else {
            g2.draw(new CubicCurve2D.Double(bi.xPoints[0], bi.yPoints[0], bi.xPoints[4], bi.yPoints[4], bi.xPoints[5],
                    bi.yPoints[5], bi.xPoints[3], bi.yPoints[3]));
            g2.draw(new CubicCurve2D.Double(bi.xPoints[1], bi.yPoints[1], bi.xPoints[6], bi.yPoints[6], bi.xPoints[7],
                    bi.yPoints[7], bi.xPoints[2], bi.yPoints[2]));
        }
        // Leaves lineColor as the current colour and puts the caller's stroke back, so the next
        // drawing starts from both.
        g2.setColor(lineColor);
        g2.setStroke(rectStroke);
    }

    /**
     * Fills a small cap shape with the pattern named by backgroundImg. The cap is a rectangle from
     * cylinderX - 1 to the left side of an ellipse capWidth / 4 wide, both reaching halfSpan *
     * scale either side of the box's vertical centre. Unlike drawFilledShape, it intersects the
     * existing clip, uses applyGradient, and restores the stroke it found on entry.
     */
    private void drawCylinderCap(Graphics2D g2, double startX, double startY, double endX, double endY, Bounds bi,
                                 String backgroundImg, Stroke rectStroke, Color fillColor, Color lineColor,
                                 GradientOption fill, double rotation, double halfHeight, double cylinderX,
                                 double capWidth) {
        Stroke previousStroke = g2.getStroke();
        Shape clip = g2.getClip();
        GeneralPath path = new GeneralPath();
        double left = startX;
        double top = startY;
        double right = endX;
        double bottom = endY;
        GeneralPath capPath = new GeneralPath();
        double arcWidth = capWidth * 0.5;
        double arcCenterX = cylinderX + capWidth / 2.0;
        double centerY = startY + (endY - startY) / 2.0;
        double arcX = arcCenterX - arcWidth / 2.0;
        // Worked with the bar box (y -6 to 6) and halfSpan 6 at scale 1: the cap spans y -6 to 6.
        // In mode P halfSpan follows siteEnd instead, so the cap height changes with the settings.
        double arcY = centerY - halfSpan * scale;
        double arcHalf = arcWidth / 2.0;
        double arcHeight = halfSpan * scale * 2.0;
        // Worked with cylinderX 0 and capWidth 20: arc centre 10 and arcHalf 5, so the rectangle
        // covers x -1 to 5 and the ellipse x 4 to 9.
        capPath.append(new Rectangle2D.Double((int) Math.round(cylinderX - 1.0), (int) Math.round(arcY),
                (int) Math.round(arcCenterX - cylinderX - arcHalf + 1.0), (int) Math.round(arcHeight)), true);
        capPath.append(new Ellipse2D.Double((int) Math.round(arcX - 1.0), (int) Math.round(arcY),
                (int) Math.round(arcHalf), (int) Math.round(arcHeight)), true);
        GeneralPath capShape = capPath;
        path.append(capShape, true);
        double centerX = startX + (endX - startX) / 2.0;
        g2.clip(path);

        // area covered by the diagonal hatch lines
        double hatchStartX = 0.0;
        double hatchEndX = 0.0;
        double hatchTopY = 0.0;
        double hatchBottomY = 0.0;
        double boxHeight = endY - startY;
        // Same hatch area rules as drawFilledShape, in double precision with exact comparisons.
        if (endX - startX == boxHeight) {
            hatchStartX = startX;
            hatchEndX = startX + (endX - startX) * 2.0;
            hatchTopY = centerY - boxHeight;
            hatchBottomY = centerY + boxHeight;
        } else if (endX - startX > boxHeight) {
            hatchStartX = startX;
            hatchEndX = startX + (endX - startX) * 2.0;
            hatchTopY = centerY - (endX - startX);
            hatchBottomY = centerY + (endX - startX);
        } else if (endX - startX < boxHeight) {
            hatchStartX = centerX - boxHeight * 3.0;
            hatchEndX = centerX + boxHeight * 3.0;
            hatchTopY = centerY - boxHeight / 2.0;
            hatchBottomY = centerY + boxHeight * 3.0 / 2.0;
        }

        // Same keys as drawFilledShape, but each fills capShape; pattern lines span the whole box
        // and are cut to the cap by the clip. The plain grid key takes its gradient from the box,
        // and the other keys take theirs from bi's extents.
        if (backgroundImg.equals("00001.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, startX, startY, endX, endY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            for (int offset = 0; startX + offset < endX; offset += gridStep) {
                g2.draw(new Line2D.Double(startX + offset, top, startX + offset, bottom));
            }
            for (int offset = 0; startY + offset < endY; offset += gridStep) {
                g2.draw(new Line2D.Double(left, startY + offset, right, startY + offset));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00001_d.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            for (int offset = 0; startX + offset < endX; offset += gridStep) {
                g2.draw(new Line2D.Double(startX + offset, top, startX + offset, bottom));
            }
            for (int offset = 0; startY + offset < endY; offset += gridStep) {
                g2.draw(new Line2D.Double(left, startY + offset, right, startY + offset));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00003.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            for (int offset = 0; startX + offset < endX; offset += gridStep) {
                g2.draw(new Line2D.Double(startX + offset, top, startX + offset, bottom));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00003_d.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            for (int offset = 0; startX + offset < endX; offset += gridStep) {
                g2.draw(new Line2D.Double(startX + offset, top, startX + offset, bottom));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00002.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            for (int offset = 0; startY + offset < endY; offset += gridStep) {
                g2.draw(new Line2D.Double(left, startY + offset, right, startY + offset));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00002_d.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            for (int offset = 0; startY + offset < endY; offset += gridStep) {
                g2.draw(new Line2D.Double(left, startY + offset, right, startY + offset));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00004.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            double span = hatchEndX - hatchStartX;
            double limit = hatchEndX;
            double base = hatchStartX;
            double from = hatchStartX - span;
            for (int offset = 0; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchTopY, base + offset, hatchBottomY));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00004_d.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            int offset = 0;
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            double span = hatchEndX - hatchStartX;
            double limit = hatchEndX;
            double base = hatchStartX;
            double from = hatchStartX - span;
            for (; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchTopY, base + offset, hatchBottomY));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00005.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            double span = hatchEndX - hatchStartX;
            double limit = hatchEndX;
            double base = hatchStartX;
            double from = hatchStartX - span;
            for (int offset = 0; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchBottomY, base + offset, hatchTopY));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00005_d.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            double span = hatchEndX - hatchStartX;
            double limit = hatchEndX;
            double base = hatchStartX;
            double from = hatchStartX - span;
            for (int offset = 0; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchBottomY, base + offset, hatchTopY));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00006.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            double span = hatchEndX - hatchStartX;
            double limit = hatchEndX;
            double base = hatchStartX;
            double from = hatchStartX - span;
            double far = hatchEndX + span;
            for (int offset = 0; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchBottomY, base + offset, hatchTopY));
            }
            double span2 = far - from;
            double limit2 = far;
            double base2 = from;
            double from2 = from - span2;
            for (int offset = 0; from2 + offset < limit2; offset += gridStep) {
                g2.draw(new Line2D.Double(from2 + offset, hatchTopY, base2 + offset, hatchBottomY));
            }
            g2.setClip(clip);
        } else if (backgroundImg.equals("00006_d.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            int offset = 0;
            float[] dash = {5.0F};
            g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 20.0F, dash, 0.0F));
            double span = hatchEndX - hatchStartX;
            double limit = hatchEndX;
            double base = hatchStartX;
            double from = hatchStartX - span;
            double far = hatchEndX + span;
            for (; from + offset < limit; offset += gridStep) {
                g2.draw(new Line2D.Double(from + offset, hatchBottomY, base + offset, hatchTopY));
            }
            double span2 = far - from;
            double limit2 = far;
            double base2 = from;
            double from2 = from - span2;
            for (int offset2 = 0; from2 + offset2 < limit2; offset2 += gridStep) {
                g2.draw(new Line2D.Double(from2 + offset2, hatchTopY, base2 + offset2, hatchBottomY));
            }
            g2.setStroke(rectStroke);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00000_1.jpg")) {
            g2.setColor(fillColor);
            if (this.scale < 1.0F) {
                g2.setStroke(new BasicStroke(1.0F));
            } else {
                g2.setStroke(new BasicStroke((int) this.scale));
            }
            paintShading(g2, Math.round(bi.minX), Math.round(bi.minY), Math.round(bi.maxX), Math.round(bi.maxY),
                    fillColor);
            g2.setColor(lineColor);
            g2.setClip(clip);
        } else if (backgroundImg.equals("00000_0.jpg")) {
            g2.setColor(fillColor);
            applyGradient(g2, bi.minX, bi.minY, bi.maxX, bi.maxY, fillColor, fill);
            g2.fill(capShape);
            g2.setColor(lineColor);
            g2.setClip(clip);
        } else {
            try {
                File file = new File("texture/" + backgroundImg);
                BufferedImage image = ImageIO.read(file);
                Rectangle rectangle = new Rectangle(bi.minX, bi.minY, bi.maxX - bi.minX, bi.maxY - bi.minY);
                TexturePaint paint = new TexturePaint(image, rectangle);
                Paint previousPaint = g2.getPaint();
                g2.setPaint(paint);
                g2.fill(capShape);
                g2.setClip(clip);
                g2.setPaint(previousPaint);
            } catch (IOException e) {
                g2.setClip(clip);
            }
        }
        // Restores the stroke found on entry; each branch already restored the clip.
        g2.setStroke(previousStroke);
    }

    /**
     * Turns a GradientOption into the paint for the box. Every linear option runs from white to
     * the colour and cycles, so beyond the second point it reflects back toward white. Null keeps
     * a plain colour. Default and Horizontal are identical: white at mid-height to the colour at
     * endY, with x fixed at 0. Vertical runs from white at mid-width to the colour at endX. The
     * edge and corner options put white at one edge or corner and the colour at the opposite one.
     */
    private void applyGradient(Graphics2D g2, double startX, double startY, double endX, double endY, Color color,
                               GradientOption fill) {
        g2.setColor(color);
        if (fill == GradientOption.Null) {
            g2.setColor(color);
            return;
        }
        if (fill == GradientOption.Default) {
            g2.setPaint(new GradientPaint(0.0F, (float) (startY + (endY - startY) / 2.0), Color.white, 0.0F,
                    (float) endY, color, true));
            return;
        }
        if (fill == GradientOption.Top_left_to_bottom_right) {
            g2.setPaint(new GradientPaint((float) startX, (float) startY, Color.white, (float) endX, (float) endY,
                    color, true));
            return;
        }
        if (fill == GradientOption.Right) {
            g2.setPaint(new GradientPaint((float) startX, (float) (startY + (endY - startY) / 2.0), Color.white,
                    (float) endX, (float) (startY + (endY - startY) / 2.0), color, true));
            return;
        }
        if (fill == GradientOption.Bottom_left_to_top_right) {
            g2.setPaint(new GradientPaint((float) startX, (float) endY, Color.white, (float) endX, (float) startY,
                    color, true));
            return;
        }
        if (fill == GradientOption.Up) {
            g2.setPaint(new GradientPaint((float) (startX + (endX - startX) / 2.0), (float) endY, Color.white,
                    (float) (startX + (endX - startX) / 2.0), (float) startY, color, true));
            return;
        }
        if (fill == GradientOption.Bottom_right_to_top_left) {
            g2.setPaint(new GradientPaint((float) endX, (float) endY, Color.white, (float) startX, (float) startY,
                    color, true));
            return;
        }
        if (fill == GradientOption.Left) {
            g2.setPaint(new GradientPaint((float) endX, (float) (startY + (endY - startY) / 2.0), Color.white,
                    (float) startX, (float) (startY + (endY - startY) / 2.0), color, true));
            return;
        }
        if (fill == GradientOption.Top_right_to_bottom_left) {
            g2.setPaint(new GradientPaint((float) endX, (float) startY, Color.white, (float) startX, (float) endY,
                    color, true));
            return;
        }
        if (fill == GradientOption.Down) {
            g2.setPaint(new GradientPaint((float) (startX + (endX - startX) / 2.0), (float) startY, Color.white,
                    (float) (startX + (endX - startX) / 2.0), (float) endY, color, true));
            return;
        }
        // Radial options use a radius of half the larger side, truncated to int, so a 40 × 10 box
        // gives 20. Center_to_Border keeps the colour out to 20 % of the radius and fades to white
        // at the rim; Center is the reverse. RadialGradientPaint rejects a radius of 0, so the
        // larger side must be at least 2 px.
        if (fill == GradientOption.Center_to_Border) {
            float[] fractions = {0.0F, 0.2F, 1.0F};
            Color[] colors = {color, color, Color.WHITE};
            Point2D.Float center = new Point2D.Float((float) (startX + (endX - startX) / 2.0),
                    (float) (startY + (endY - startY) / 2.0));
            double radius = 0.0;
            if (endX - startX == endY - startY) {
                radius = (endY - startY) / 2.0;
            } else if (endX - startX < endY - startY) {
                radius = (endY - startY) / 2.0;
            } else if (endX - startX > endY - startY) {
                radius = (endX - startX) / 2.0;
            }
            g2.setPaint(new RadialGradientPaint(center, (int) radius, fractions, colors,
                    MultipleGradientPaint.CycleMethod.NO_CYCLE));
            return;
        }
        if (fill == GradientOption.Center) {
            float[] fractions = {0.0F, 0.2F, 1.0F};
            Color[] colors = {Color.WHITE, Color.WHITE, color};
            Point2D.Float center = new Point2D.Float((float) (startX + (endX - startX) / 2.0),
                    (float) (startY + (endY - startY) / 2.0));
            double radius = 0.0;
            if (endX - startX == endY - startY) {
                radius = (endY - startY) / 2.0;
            } else if (endX - startX < endY - startY) {
                radius = (endY - startY) / 2.0;
            } else if (endX - startX > endY - startY) {
                radius = (endX - startX) / 2.0;
            }
            g2.setPaint(new RadialGradientPaint(center, (int) radius, fractions, colors,
                    MultipleGradientPaint.CycleMethod.NO_CYCLE));
            return;
        }
        if (fill == GradientOption.Vertical) {
            g2.setPaint(new GradientPaint((float) (startX + (endX - startX) / 2.0), 0.0F, Color.white, (float) endX,
                    0.0F, color, true));
            return;
        }
        if (fill == GradientOption.Horizontal) {
            g2.setPaint(new GradientPaint(0.0F, (float) (startY + (endY - startY) / 2.0), Color.white, 0.0F,
                    (float) endY, color, true));
        }
    }

    /**
     * Same option mapping as applyGradient, option for option. drawFilledShape uses this one and
     * drawCylinderCap uses the other, so changing one mapping leaves the other as it is.
     */
    private void applyShapeGradient(Graphics2D g2, double startX, double startY, double endX, double endY,
                                    Color color, GradientOption fill) {
        g2.setColor(color);
        if (fill == GradientOption.Null) {
            g2.setColor(color);
            return;
        }
        if (fill == GradientOption.Default) {
            g2.setPaint(new GradientPaint(0.0F, (float) (startY + (endY - startY) / 2.0), Color.white, 0.0F,
                    (float) endY, color, true));
            return;
        }
        if (fill == GradientOption.Top_left_to_bottom_right) {
            g2.setPaint(new GradientPaint((float) startX, (float) startY, Color.white, (float) endX, (float) endY,
                    color, true));
            return;
        }
        if (fill == GradientOption.Right) {
            g2.setPaint(new GradientPaint((float) startX, (float) (startY + (endY - startY) / 2.0), Color.white,
                    (float) endX, (float) (startY + (endY - startY) / 2.0), color, true));
            return;
        }
        if (fill == GradientOption.Bottom_left_to_top_right) {
            g2.setPaint(new GradientPaint((float) startX, (float) endY, Color.white, (float) endX, (float) startY,
                    color, true));
            return;
        }
        if (fill == GradientOption.Up) {
            g2.setPaint(new GradientPaint((float) (startX + (endX - startX) / 2.0), (float) endY, Color.white,
                    (float) (startX + (endX - startX) / 2.0), (float) startY, color, true));
            return;
        }
        if (fill == GradientOption.Bottom_right_to_top_left) {
            g2.setPaint(new GradientPaint((float) endX, (float) endY, Color.white, (float) startX, (float) startY,
                    color, true));
            return;
        }
        if (fill == GradientOption.Left) {
            g2.setPaint(new GradientPaint((float) endX, (float) (startY + (endY - startY) / 2.0), Color.white,
                    (float) startX, (float) (startY + (endY - startY) / 2.0), color, true));
            return;
        }
        if (fill == GradientOption.Top_right_to_bottom_left) {
            g2.setPaint(new GradientPaint((float) endX, (float) startY, Color.white, (float) startX, (float) endY,
                    color, true));
            return;
        }
        if (fill == GradientOption.Down) {
            g2.setPaint(new GradientPaint((float) (startX + (endX - startX) / 2.0), (float) startY, Color.white,
                    (float) (startX + (endX - startX) / 2.0), (float) endY, color, true));
            return;
        }
        if (fill == GradientOption.Center_to_Border) {
            float[] fractions = {0.0F, 0.2F, 1.0F};
            Color[] colors = {color, color, Color.WHITE};
            Point2D.Float center = new Point2D.Float((float) (startX + (endX - startX) / 2.0),
                    (float) (startY + (endY - startY) / 2.0));
            double radius = 0.0;
            if (endX - startX == endY - startY) {
                radius = (endY - startY) / 2.0;
            } else if (endX - startX < endY - startY) {
                radius = (endY - startY) / 2.0;
            } else if (endX - startX > endY - startY) {
                radius = (endX - startX) / 2.0;
            }
            g2.setPaint(new RadialGradientPaint(center, (int) radius, fractions, colors,
                    MultipleGradientPaint.CycleMethod.NO_CYCLE));
            return;
        }
        if (fill == GradientOption.Center) {
            float[] fractions = {0.0F, 0.2F, 1.0F};
            Color[] colors = {Color.WHITE, Color.WHITE, color};
            Point2D.Float center = new Point2D.Float((float) (startX + (endX - startX) / 2.0),
                    (float) (startY + (endY - startY) / 2.0));
            double radius = 0.0;
            if (endX - startX == endY - startY) {
                radius = (endY - startY) / 2.0;
            } else if (endX - startX < endY - startY) {
                radius = (endY - startY) / 2.0;
            } else if (endX - startX > endY - startY) {
                radius = (endX - startX) / 2.0;
            }
            g2.setPaint(new RadialGradientPaint(center, (int) radius, fractions, colors,
                    MultipleGradientPaint.CycleMethod.NO_CYCLE));
            return;
        }
        if (fill == GradientOption.Vertical) {
            g2.setPaint(new GradientPaint((float) (startX + (endX - startX) / 2.0), 0.0F, Color.white, (float) endX,
                    0.0F, color, true));
            return;
        }
        if (fill == GradientOption.Horizontal) {
            g2.setPaint(new GradientPaint(0.0F, (float) (startY + (endY - startY) / 2.0), Color.white, 0.0F,
                    (float) endY, color, true));
        }
    }

    /**
     * For SquareBracket and Brace, computes the four corners of the box rotated by mapScaling
     * degrees about its centre, and stores mapScaling in bi.angle; any other kind gets a Bounds
     * with no points. Each corner is placed from its distance to the centre and its angle, with
     * sine subtracted from the centre y, so angles run counterclockwise on screen before the
     * rotation is added.
     */
    private static Bounds buildBracketGeometry(double startX, double startY, double endX, double endY, ShapeType type, int mapScaling) {
        Bounds bi = new Bounds();
        bi.angle = mapScaling;
        double centerX = startX + (endX - startX) / 2;
        double centerY = startY + (endY - startY) / 2;
        double startR;
        double offsetRotation;
        double rotationAngle;
        double angle;
        double edgeX;
        double px = 0;
        double py = 0;

        // Negated, so that positive degrees turn the corners clockwise on screen, the same
        // direction in which the Brace path's AffineTransform turns.
        rotationAngle = -Math.PI * ((double) mapScaling) / (double) (180);

        // Worked unrotated with the box x -25 to 55, y -53 to -47. The centre is (15, -50) and the
        // half diagonal about 40.1, so the points come out about (-25, -53), (-25, -47), (55, -47)
        // and (55, -53): top-left, bottom-left, bottom-right, top-right. A polyline through them
        // therefore opens at the top.
        if ((type == ShapeType.SquareBracket) || (type == ShapeType.Brace)) {
            bi.xPoints = new int[4];
            bi.yPoints = new int[4];

            for (int i = 0; i <= 3; i++) {
                if (i == 3) {
                    startR = Math.sqrt(Math.pow(centerX - endX, 2)
                            + Math.pow(centerY - startY, 2));
                    offsetRotation = Math.atan(((endY - startY) / 2)
                            / ((endX - startX) / 2));
                    angle = offsetRotation;
                    angle += rotationAngle;
                    edgeX = centerX + startR;
                    px = (edgeX - centerX) * Math.cos(angle) - (centerY - centerY)
                            * Math.sin(angle) + centerX;
                    py = -1 * (edgeX - centerX) * Math.sin(angle) + (centerY - centerY)
                            * Math.cos(angle) + centerY;
                } else if (i == 0) {
                    startR = Math.sqrt(Math.pow(centerX - startX, 2)
                            + Math.pow(centerY - startY, 2));
                    offsetRotation = (Math.PI / 2)
                            + Math.atan(((endX - startX) / 2)
                            / ((endY - startY) / 2));
                    angle = offsetRotation;
                    angle += rotationAngle;
                    edgeX = centerX + startR;
                    px = (edgeX - centerX) * Math.cos(angle) - (centerY - centerY)
                            * Math.sin(angle) + centerX;
                    py = -1 * (edgeX - centerX) * Math.sin(angle) + (centerY - centerY)
                            * Math.cos(angle) + centerY;
                } else if (i == 1) {
                    startR = Math.sqrt(Math.pow(centerX - startX, 2)
                            + Math.pow(centerY - endY, 2));
                    offsetRotation = (Math.PI + Math
                            .atan(((endY - startY) / 2)
                                    / ((endX - startX) / 2)));
                    angle = offsetRotation;
                    angle += rotationAngle;
                    edgeX = centerX + startR;
                    px = (edgeX - centerX) * Math.cos(angle) - (centerY - centerY)
                            * Math.sin(angle) + centerX;
                    py = -1 * (edgeX - centerX) * Math.sin(angle) + (centerY - centerY)
                            * Math.cos(angle) + centerY;
                } else if (i == 2) {
                    startR = Math.sqrt(Math.pow(centerX - endX, 2)
                            + Math.pow(centerY - endY, 2));
                    offsetRotation = ((3 * Math.PI) / 2)
                            + Math.atan(((endX - startX) / 2)
                            / ((endY - startY) / 2));
                    angle = offsetRotation;
                    angle += rotationAngle;
                    edgeX = centerX + startR;
                    px = (edgeX - centerX) * Math.cos(angle) - (centerY - centerY)
                            * Math.sin(angle) + centerX;
                    py = -1 * (edgeX - centerX) * Math.sin(angle) + (centerY - centerY)
                            * Math.cos(angle) + centerY;
                }

                // Truncation is toward zero: a coordinate computed as -24.9999 becomes -24, so a
                // corner can land one pixel inside the box.
                bi.xPoints[i] = (int) px;
                bi.yPoints[i] = (int) py;

                bi.pointCount = 4;
            }
        }

        return bi;
    }

    /**
     * Draws a bracket above the axis, with x from -25 to 55 units and a band about (-ftY - 50) *
     * scale, 3 px either side for SquareBracket and 5 px for Brace. The shape must be one of these
     * two; for any other kind bi stays null and building the Region throws NullPointerException.
     * The stroke is restored and the colour stays sc.
     */
    private Region drawBracket(int ftY, int mapScaling, Color sc, Graphics2D g2, ShapeType shape, boolean showDash, int lineWidth) {
        int additionalSpacePercent = 3;
        if (shape == ShapeType.SquareBracket) {
            additionalSpacePercent = 3;
        } else if (shape == ShapeType.Brace) {
            additionalSpacePercent = 5;
        }

        final Stroke rectStroke = g2.getStroke();
        int startY = -ftY;
        int startX = (int) (-25 * unit);
        int endX = (int) (55 * unit);
        float width = lineWidth;

        if (showDash) {
            float dash[] = {5.0f};
            g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND, 20f, dash, 0f));
        } else {
            g2.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND));
        }

        Bounds bi = null;
        // Worked with ftY 0 and scale 1: SquareBracket spans y -53 to -47, Brace spans y -55 to
        // -45, and the rotation centre is (15, -50).
        int topY = (int) ((startY - 50) * scale) - additionalSpacePercent;
        int bottomY = (int) ((startY - 50) * scale) + additionalSpacePercent;
        int xe = startX + (endX - startX) / 2;
        int ye = topY + (bottomY - topY) / 2;

        g2.setColor(sc);

        if (shape == ShapeType.SquareBracket) {
            bi = buildBracketGeometry(startX, topY, endX, bottomY, shape, mapScaling);
            bi.compute();
            g2.drawPolyline(bi.xPoints, bi.yPoints, bi.pointCount);
        } else if (shape == ShapeType.Brace) {
            // For Brace, bi uses a box 10 px taller on each side, y -65 to -35, and only supplies
            // the returned region; the curve itself is built below.
            bi = buildBracketGeometry(startX, topY - 2 * additionalSpacePercent, endX,
                    bottomY + 2 * additionalSpacePercent, shape, mapScaling);
            bi.compute();

            // Brace path, worked with ftY 0 and scale 1: the left end curls from (-25, -50) down
            // to (-20, -45), a line runs to x 10, two quarter arcs dip to a tip at (15, -40), a
            // line runs from x 20 to 50, and the right end curls up to (55, -50).
            GeneralPath p = new GeneralPath();
            p.append(new Arc2D.Double(startX, topY, 2 * additionalSpacePercent, 2 * additionalSpacePercent, 180, 90,
                    Arc2D.OPEN), false);
            p.append(new Line2D.Double(startX + additionalSpacePercent, bottomY,
                    startX + (endX - startX) / 2 - additionalSpacePercent, bottomY), false);
            p.append(new Arc2D.Double(startX + (endX - startX) / 2 - 2 * additionalSpacePercent, bottomY,
                    2 * additionalSpacePercent, 2 * additionalSpacePercent,
                    0, 90, Arc2D.OPEN), false);
            p.append(new Arc2D.Double(startX + (endX - startX) / 2, bottomY,
                    2 * additionalSpacePercent, 2 * additionalSpacePercent,
                    90, 90, Arc2D.OPEN), false);
            p.append(new Line2D.Double(startX + (endX - startX) / 2 + additionalSpacePercent, bottomY,
                    endX - additionalSpacePercent, bottomY), false);
            p.append(new Arc2D.Double(endX - 2 * additionalSpacePercent,
                    topY, 2 * additionalSpacePercent, 2 * additionalSpacePercent,
                    270, 90, Arc2D.OPEN), false);

            // Rotates the path by mapScaling degrees about (xe, ye); positive degrees turn it
            // clockwise on screen.
            AffineTransform rot = AffineTransform.getRotateInstance(0, xe, ye);
            rot.setToRotation(2 * Math.PI * ((double) mapScaling) / (360), xe,
                    ye);

            Shape s = p.createTransformedShape(rot);
            p.reset();
            p.append(s, false);

            g2.draw(p);
            p.closePath();
        }

        g2.setStroke(rectStroke);
        final Region region = new Region(bi.minX, bi.minY, bi.maxX,
                bi.maxY);
        return region;
    }

    /**
     * Paints horizontal 1 px rows from startY + 1 downward, one fewer row than the box height,
     * each row w - 2 px wide starting at startX + 1. The top half adds 57 plus a step per row away
     * from the middle; the bottom half adds 0 plus a smaller step per row below the middle. Each
     * value is added to the colour's RGB and capped at 255. The box must be at least 2 px tall: 1
     * px gives an empty array whose first write throws, and 0 gives a negative array size.
     */
    private void paintShading(Graphics2D g2, double startX, double startY, double endX,
                              double endY, Color color) {
        int gradientStartX = (int) (endX - startX);
        int gradientStartY = (int) (endY - startY);
        Color startColor = color;
        int startRGB[] = {startColor.getRed(), startColor.getGreen(),
                startColor.getBlue()};
        int gradientValues[][] = new int[gradientStartY - 1][3];
        int lightStep, darkStep;

        // Worked with height 12: 11 rows and middle 5. lightStep is 100 / 5 = 20, so rows 0 to 4
        // add 137, 117, 97, 77 and 57. darkStep is (int)(20 * 0.7) = 14, so rows 5 to 10 add 0,
        // 14, 28, 42, 56 and 70. On black this runs from light grey at the top to black at the
        // middle row.
        int middle = gradientValues.length / 2;
        if (middle == 0)
            middle = 1;

        if ((lightStep = 100 / middle) == 0)
            lightStep = 1;

        for (int fade1 = middle - 1; fade1 >= 0; fade1--) {
            gradientValues[fade1][0] = 57 + (middle - 1 - fade1)
                    * lightStep;
            gradientValues[fade1][1] = 57 + (middle - 1 - fade1)
                    * lightStep;
            gradientValues[fade1][2] = 57 + (middle - 1 - fade1)
                    * lightStep;
        }

        if ((darkStep = (int) (100 / middle * 0.7)) == 0)
            darkStep = 1;

        for (int fade2 = middle; fade2 < gradientValues.length; fade2++) {
            gradientValues[fade2][0] = (fade2 - middle) * darkStep;
            gradientValues[fade2][1] = (fade2 - middle) * darkStep;
            gradientValues[fade2][2] = (fade2 - middle) * darkStep;
        }

        int values2[][] = gradientValues;
        for (int n = 0; n < values2.length; n++) {
            int red = startRGB[0] + values2[n][0];
            int green = startRGB[1] + values2[n][1];
            int blue = startRGB[2] + values2[n][2];
            // Only the upper bound needs clamping, since every added value is zero or positive.
            if (red > 255)
                red = 255;
            if (green > 255)
                green = 255;
            if (blue > 255)
                blue = 255;
            g2.setColor(new Color(red, green, blue));
            // Each row is inset 1 px from each side of the box, so a box under 3 px wide paints
            // nothing.
            g2.fillRect((int) startX + 1, (int) startY + n + 1,
                    gradientStartX - 2, 1);
        }

    }

    /**
     * Draws the site legs above the bar and a caption or marker at their junction, 50 units (40 +
     * tickLength) above the bar's top edge. The names in the list are only counted, not drawn; the
     * caption is always the word Site. With showDash, each leg's position is written beside it.
     */
    private void drawSite(String siteName, boolean showDash, Color color,
                          String backgroundImg, GradientOption fill, ShapeType shapeIdentity,
                          Color fishbone, Color link, Graphics2D g2) {
        String name = "Site";

        // Outside mode P the legs start at the axis, so only this site's height is 0.
        double height = this.height;
        if (!mode.equals("P")) {
            height = 0;
        }

        int otc = 40 + tickLength;
        g2.setFont(new Font("Arial", Font.BOLD, labelFontSize));
        // Positions come only from the number of ';' fields. An empty list counts 0 and reaches
        // the multi-site branch with no positions, where getFirst throws NoSuchElementException.
        StringTokenizer siteLength = new StringTokenizer(siteName, ";");
        int siteCount = siteLength.countTokens();
        double startX;
        double intersection;
        // One site: a single vertical leg at x (originX + 100) * unit = 0. In mode P it runs from
        // y -5 to -55; outside mode P it runs from 0 to -50.
        if (siteCount == 1) {
            startX = (originX + 100) * unit;
            intersection = (-height / 2 - otc) * unit;

            Shape s = new Line2D.Double(startX, -height / 2 * unit,
                    startX, intersection);

            g2.setColor(link);
            g2.draw(s);
            g2.setColor(fishbone);
            if (showDash)
                g2.drawString("100",
                        (float) (startX + 2),
                        (float) (-height / 2 * unit - 2));
            g2.setColor(fishbone);
            if (shapeIdentity == ShapeType.Null) {
                g2.drawString(name,
                        (float) (startX - g2.getFontMetrics()
                                .stringWidth(name) / 2.0),
                        (float) (intersection - 2 * unit));
            }
        } else {
            LinkedList shorts = new LinkedList();
            // at most six evenly spaced sites are drawn
            if (siteCount > 6) {
                siteCount = 6;
            }

            // Sites sit at 30, 60, ... and at most 180 units from originX, whatever their names.
            for (int n = 1; n <= siteCount; n++) {
                shorts.add(n * 30);
            }

            Collections.sort(shorts);
            // The junction x is the midpoint of the first and last positions: three sites give (30
            // + 90) / 2 = 60, so x = -40 at unit 1.
            int middle = (Integer.parseInt(String.valueOf(shorts.getFirst())) + Integer
                    .parseInt(String.valueOf(shorts.getLast()))) / 2;
            g2.setColor(link);

            startX = (originX + middle) * unit;
            intersection = (-height / 2 - otc) * unit;

            for (Object swim : shorts) {
                int rest = Integer.parseInt(String.valueOf(swim));
                g2.setColor(link);

                // Each leg rises tickLength units straight up from the bar's top, then runs
                // diagonally to the junction.
                Shape s = new Line2D.Double((originX + rest) * unit,
                        -height / 2 * unit, (originX + rest) * unit,
                        (-height / 2 - tickLength) * unit);
                g2.draw(s);

                s = new Line2D.Double((originX + rest) * unit, (-height
                        / 2 - tickLength)
                        * unit, startX, intersection);
                g2.draw(s);

                g2.setColor(fishbone);

                if (showDash)
                    g2.drawString(String.valueOf(rest),
                            (float) ((originX + rest) * unit + 2),
                            (float) (-height / 2 * unit - 2));
            }
            g2.setColor(fishbone);
            if (shapeIdentity == ShapeType.Null) {
                g2.drawString(name,
                        (float) (startX - g2.getFontMetrics()
                                .stringWidth(name) / 2.0),
                        (float) (intersection - 2 * unit));
            }
        }

        g2.setFont(new Font("Arial", Font.BOLD, labelFontSize));
        // With a shape kind, a 40 × 40 box centred on the junction is filled through
        // drawFilledShape in the border colour, with the leg colour as its line colour and an
        // outline width of 1. The caption's baseline is then placed 5 px below the junction rather
        // than above it.
        if (shapeIdentity != ShapeType.Null) {
            int startX1 = (int) startX - 20;
            int intersection1 = (int) intersection - 20;
            int middle3 = (int) startX + 20;
            int middle4 = (int) intersection + 20;

            Bounds bi = new Bounds();
            bi.define(startX1, intersection1, middle3, middle4, shapeIdentity.name()
                    .toString(), 0, scale);
            bi.compute();
            drawFilledShape(g2, startX1, intersection1, middle3, middle4, bi, backgroundImg, g2
                    .getStroke(), color, link, fill, shapeIdentity, 1, false, 20);

            g2.setColor(fishbone);
            g2.drawString(name,
                    (float) (startX - g2.getFontMetrics().stringWidth(name) / 2.0),
                    (float) (intersection + 5));
        }
    }

    /**
     * Draws one fixed line sample from (-100, -30) to (20, -30), whose path depends on the kind;
     * its coordinates do not use unit, and scale only moves the ScaleArrow barbs. Arrow adds a
     * head at the start only. DoubleArrow adds heads at both ends, Scale adds perpendicular barbs
     * at both ends, and ScaleArrow adds heads plus barbs set 4 * scale px further out. Each head
     * is aimed along the path's first or last segment or control line.
     */
    private void drawLineSample(ShapeOption arrow, Color sc, Graphics2D g2, ShapeType shapeIdentity) {
        g2.setColor(sc);
        final Color blue = Color.BLUE;
        final Color green = new Color(0, 255, 0);
        if (shapeIdentity == ShapeType.Straight) {
            Shape line = new Line2D.Double(-100, -30, +20, -30);
            g2.draw(line);
            if (arrow == ShapeOption.Arrow) {
                drawArrowHead(g2, -100, -30, +20, -30);
            } else if (arrow == ShapeOption.DoubleArrow) {
                drawArrowHead(g2, -100, -30, +20, -30);
                drawArrowHead(g2, +20, -30, -100, -30);
            } else if (arrow == ShapeOption.Scale) {
                drawArrowBarb(g2, -100, -30, +20, -30);
                drawArrowBarb(g2, +20, -30, -100, -30);
            } else if (arrow == ShapeOption.ScaleArrow) {
                drawArrowHead(g2, -100, -30, +20, -30);
                drawArrowHead(g2, +20, -30, -100, -30);
                // The ScaleArrow barbs are aimed along the horizontal line between the end points,
                // even for bent paths.
                drawArrowBarb(g2, (int) (-100 - 4 * scale), -30,
                        (int) (+20 + 4 * scale), -30);
                drawArrowBarb(g2, (int) (+20 + 4 * scale), -30,
                        (int) (-100 - 4 * scale), -30);
            }

        } else if (shapeIdentity == ShapeType.PolylineOne) {
            GeneralPath gp = new GeneralPath();
            gp.moveTo((float) (-100), (float) (-30));
            gp.lineTo((float) (-40), (float) (-60));
            gp.lineTo((float) (20), (float) (-30));
            g2.draw(gp);
            if (arrow == ShapeOption.Arrow) {
                drawArrowHead(g2, -100, -30, -40, -60);
            } else if (arrow == ShapeOption.DoubleArrow) {
                drawArrowHead(g2, -100, -30, -40, -60);
                drawArrowHead(g2, +20, -30, -40, -60);
            } else if (arrow == ShapeOption.Scale) {
                drawArrowBarb(g2, -100, -30, -40, -60);
                drawArrowBarb(g2, +20, -30, -40, -60);
            } else if (arrow == ShapeOption.ScaleArrow) {
                drawArrowHead(g2, -100, -30, -40, -60);
                drawArrowHead(g2, +20, -30, -40, -60);
                drawArrowBarb(g2, (int) (-100 - 4 * scale), -30,
                        (int) (+20 + 4 * scale), -30);
                drawArrowBarb(g2, (int) (+20 + 4 * scale), -30,
                        (int) (-100 - 4 * scale), -30);
            }

        } else if (shapeIdentity == ShapeType.Curve) {
            QuadCurve2D.Double q = new QuadCurve2D.Double(-100, -30, -40, -60,
                    20, -30);
            g2.draw(q);

            if (arrow == ShapeOption.Arrow) {
                drawArrowHead(g2, -100, -30, -40, -60);
            } else if (arrow == ShapeOption.DoubleArrow) {
                drawArrowHead(g2, -100, -30, -40, -60);
                drawArrowHead(g2, +20, -30, -40, -60);
            } else if (arrow == ShapeOption.Scale) {
                drawArrowBarb(g2, -100, -30, -40, -60);
                drawArrowBarb(g2, +20, -30, -40, -60);
            } else if (arrow == ShapeOption.ScaleArrow) {
                drawArrowHead(g2, -100, -30, -40, -60);
                drawArrowHead(g2, +20, -30, -40, -60);
                drawArrowBarb(g2, (int) (-100 - 4 * scale), -30,
                        (int) (+20 + 4 * scale), -30);
                drawArrowBarb(g2, (int) (+20 + 4 * scale), -30,
                        (int) (-100 - 4 * scale), -30);
            }

        } else if (shapeIdentity == ShapeType.PolylineTwo) {
            GeneralPath gp = new GeneralPath();
            gp.moveTo((float) (-100), (float) (-30));
            gp.lineTo((float) (-60), (float) (-60));
            gp.lineTo((float) (-20), (float) (0));
            gp.lineTo((float) (20), (float) (-30));
            g2.draw(gp);

            if (arrow == ShapeOption.Arrow) {
                drawArrowHead(g2, -100, -30, -60, -60);
            } else if (arrow == ShapeOption.DoubleArrow) {
                drawArrowHead(g2, -100, -30, -60, -60);
                drawArrowHead(g2, +20, -30, -20, 0);
            } else if (arrow == ShapeOption.Scale) {
                drawArrowBarb(g2, -100, -30, -60, -60);
                drawArrowBarb(g2, +20, -30, -20, 0);
            } else if (arrow == ShapeOption.ScaleArrow) {
                drawArrowHead(g2, -100, -30, -60, -60);
                drawArrowHead(g2, +20, -30, -20, 0);
                drawArrowBarb(g2, (int) (-100 - 4 * scale), -30,
                        (int) (+20 + 4 * scale), -30);
                drawArrowBarb(g2, (int) (+20 + 4 * scale), -30,
                        (int) (-100 - 4 * scale), -30);
            }
        } else if (shapeIdentity == ShapeType.Bezier) {
            CubicCurve2D.Double c = new CubicCurve2D.Double(-100, -30, -60, -60,
                    -20, 0, 20, -30);
            g2.draw(c);

            if (arrow == ShapeOption.Arrow) {
                drawArrowHead(g2, -100, -30, -60, -60);
            } else if (arrow == ShapeOption.DoubleArrow) {
                drawArrowHead(g2, -100, -30, -60, -60);
                drawArrowHead(g2, +20, -30, -20, 0);
            } else if (arrow == ShapeOption.Scale) {
                drawArrowBarb(g2, -100, -30, -60, -60);
                drawArrowBarb(g2, +20, -30, -20, 0);
            } else if (arrow == ShapeOption.ScaleArrow) {
                drawArrowHead(g2, -100, -30, -60, -60);
                drawArrowHead(g2, +20, -30, -20, 0);
                drawArrowBarb(g2, (int) (-100 - 4 * scale), -30,
                        (int) (+20 + 4 * scale), -30);
                drawArrowBarb(g2, (int) (+20 + 4 * scale), -30,
                        (int) (-100 - 4 * scale), -30);
            }
        }
    }

    /**
     * Draws a 12 px barb centred on the first point and perpendicular to the direction from
     * (orthX, -30) toward (topX, topY). The first point's y is always -30, which every sample end
     * point uses. Worked for (-100, -30) toward (20, -30): distance 120, barb from (-100, -24) to
     * (-100, -36).
     */
    private static void drawArrowBarb(Graphics2D g2, int orthX, int orthY,
                                      int topX, int topY) {
        double dist = Math.abs(Point2D.distance(orthX, -30, topX, topY));
        Line2D.Double barb = new Line2D.Double(
                orthX - (6 * (topY - (-30)) / dist), (-30)
                + (6 * (topX - orthX) / dist), orthX
                + (6 * (topY - (-30)) / dist), (-30)
                - (6 * (topX - orthX) / dist));
        g2.draw(barb);
    }

    /**
     * Draws an open arrowhead with its tip at (orthX, -30) and two wings 10 units along the
     * direction toward (topX, topY), so the head points away from that point. Worked for (-100,
     * -30) toward (20, -30): the wings end at (-90, -33.3) and (-90, -26.7). The tip y is always
     * -30.
     */
    private static void drawArrowHead(Graphics2D g2, int orthX, int orthY,
                                      int topX, int topY) {
        GeneralPath gp = new GeneralPath();
        double dist = Math.abs(Point2D.distance(orthX, -30, topX, topY));
        double leftX = orthX + (10.0 * ((topX - orthX) + ((topY - (-30)) / 3.0)) / dist);
        double leftY = (-30) + (10.0 * ((topY - (-30)) - ((topX - orthX) / 3.0)) / dist);
        double rightX = orthX + (10.0 * ((topX - orthX) - ((topY - (-30)) / 3.0)) / dist);
        double rightY = (-30) + (10.0 * ((topY - (-30)) + ((topX - orthX) / 3.0)) / dist);
        gp.moveTo((float) (orthX), (float) (-30));
        gp.lineTo((float) (leftX), (float) (leftY));
        gp.moveTo((float) (orthX), (float) (-30));
        gp.lineTo((float) (rightX), (float) (rightY));

        g2.draw(gp);
    }

    /**
     * Clears through super.paint, turns on antialiasing and dithering, and moves the origin to the
     * panel centre, so all diagram coordinates are relative to the centre. It then redraws
     * everything from the model, so the settings and labels are parsed again on every repaint.
     */
    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_ENABLE);
        g2.translate(this.getSize().width / 2, this.getSize().height / 2);
        drawDiagram(g2);
    }

}
