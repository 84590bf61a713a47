package gui.bracket;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Builds an SVG document as a JDOM tree from the ComponentGroup entries in items. Set scale,
 * offsetX, height and path before calling toSvg.
 */
public final class SvgWriter {

    public double scale = 0;
    public double offsetX = 0;
    public double height = 0;

    private int fontSize = 12;
    public LinkedList items = new LinkedList();

    public String path = "";
    private String fileName = "";

    /**
     * Every item's shapes are written as children of one root svg element. A shape whose options
     * string has too few "#&%" fields throws ArrayIndexOutOfBoundsException. A bad number throws
     * NumberFormatException, and an unknown option name throws IllegalArgumentException. Any of
     * these stops the whole export.
     */
    public final Document toSvg(Graphics2D G) {

        // "dir/chart.svg" gives the file name "chart.svg". A path without "/" is used whole.
        String[] s = path.split("/");
        if (s.length > 1) {
            fileName = s[s.length - 1];
        } else {
            fileName = path;
        }
        Document doc = new Document();
        Element e = new Element("svg");
        doc.addContent(e);
        e.setAttribute("x", "0px");
        e.setAttribute("y", "0px");
        // The offsetX and height fields are doubles, so these attributes come out in the form
        // "600.0px".
        e.setAttribute("width", offsetX + "px");
        e.setAttribute("height", height + "px");
        e.setAttribute("viewBox", "0 0 " + offsetX + " " + height);
        e.setAttribute("enable-background", "new 0 0 " + offsetX + " " + height);

        if (items.size() > 0) {
            // With autoScale, every item shares one zoom taken from the longest item. With lengths
            // 300 and 1200, zoom is 600 / 1200 = 0.5. maxLength starts at 1, so zoom never exceeds
            // 600 and never divides by zero.
            if (autoScale) {
                int maxLength = 1;
                int length;
                for (Object a : items) {
                    ComponentGroup item = (ComponentGroup) a;
                    length = item.getLength();
                    if (length > maxLength) {
                        maxLength = length;
                    }
                }
                zoom = 600D / maxLength;
            }
            for (Object a : items) {
                ComponentGroup item = (ComponentGroup) a;
                if (!autoScale) {
                    // Each item gets its own zoom here. Because this is double division, a length
                    // of 0 gives an infinite zoom rather than an exception.
                    zoom = 600D / item.getLength();
                }
                int absoluteTopHeight = item.getAbsoluteTopHeight();
                int absoluteFromLeft = item.getAbsoluteFromLeft();
                // The bar options need at least 11 fields. The order is: start offset, start
                // arrow, end offset, end arrow, width, height, gradient, texture, fill, chart
                // width, and "r,g,b" line colour.
                String[] sp = item.getBarOptions().split("#&%");
                // These locals hide the offsetX and height fields, which are only used above for
                // the root size.
                int offsetX = Integer.parseInt(sp[0]);
                ShapeOption startArrowOption = ShapeOption.valueOf(sp[1]);
                int endOffsetX = Integer.parseInt(sp[2]);
                ShapeOption endArrowOption = ShapeOption.valueOf(sp[3]);
                int width = Integer.parseInt(sp[4]);
                int height = Integer.parseInt(sp[5]);
                int chartWidth = Integer.parseInt(sp[9]);
                GradientOption gradientOption = GradientOption.valueOf(sp[6]);
                String texture = sp[7];
                boolean fill = Boolean.valueOf(sp[8]);
                String rgbLineColor = sp[10];
                // The colour string needs three comma-separated integers. A missing token throws
                // NoSuchElementException, and a value outside 0-255 makes Color throw.
                StringTokenizer rgbToken = new StringTokenizer(rgbLineColor, ",");
                Color lineColor = new Color(Integer.parseInt(rgbToken.nextToken()), Integer.parseInt(rgbToken.nextToken()),
                        Integer.parseInt(rgbToken.nextToken()));
                String startArrowType = startArrowOption.name().toString();
                String endArrowType = endArrowOption.name().toString();
                Color textColor = item.getTextColor();

                drawBarWithLabels(absoluteTopHeight, absoluteFromLeft, offsetX, startArrowType, endOffsetX,
                        endArrowType, width, height, textColor, chartWidth, lineColor, texture, fileName, gradientOption.name().toString(), false, G, e);

                LinkedList<CanvasShape> shapes = item.getShapes();
                ShapeProperties triangle;
                Map<Integer, ShapeProperties> triangles = new HashMap<Integer, ShapeProperties>();
                int triangleSize = 0;
                int count;
                if (shapes.size() > 0) {
                    for (count = 0; count < shapes.size(); count++) {
                        CanvasShape next = shapes.get(count);
                        if (next.getFeatureType() == FeatureType.CutLine) {
                            triangle = new ShapeProperties();
                            // The connector position is the midpoint of the cut line. Start 100
                            // and end 150 give 125.0, which is stored under key 125.
                            triangle.position = next.getStartX() + (next.getEndX() - next.getStartX()) / 2D;
                            triangle.startMark = next.startMark;
                            triangle.endMark = next.endMark;
                            triangles.put((int) triangle.position, triangle);
                            triangleSize++;
                        }
                    }
                }
                // The bar's own start and end offsets are added as plain entries. A cut line whose
                // midpoint truncates to either offset is replaced by an entry without marks.
                triangle = new ShapeProperties();
                triangle.position = offsetX;
                triangles.put(offsetX, triangle);
                triangleSize++;
                triangle = new ShapeProperties();
                triangle.position = endOffsetX;
                triangles.put(endOffsetX, triangle);
                triangleSize++;
                // チャート連結
                int[] keys = new int[triangleSize];
                int index = 0;
                for (Iterator keyIterator = triangles.keySet().iterator(); keyIterator.hasNext(); index++) {
                    keys[index] = ((Integer) keyIterator.next());
                }
                // HashMap key order is not defined, so the keys are sorted to hand drawConnectors
                // its positions from left to right.
                Arrays.sort(keys);
                drawConnectors(absoluteTopHeight, absoluteFromLeft, width, keys, triangles, lineColor, chartWidth, fill, G, e);
                // 罫線群
                for (CanvasShape shape : shapes) {
                    Region r = new Region();
                    if (shape.getFeatureType() == FeatureType.Line) { // Lines                                
                        sp = shape.getOptions().split("#&%");
                        int lineWidth = Integer.parseInt(sp[0]);
                        ShapeOption lineTypeOption = ShapeOption.valueOf(sp[1]);
                        int x1 = (int) shape.getStartX();
                        int y1 = (int) (shape.getStartY());
                        int x2 = (int) shape.getEndX();
                        int y2 = (int) (shape.getEndY());
                        int cx1 = (int) (shape.getControl1X());
                        int cy1 = (int) (shape.getControl1Y());
                        int cx2 = (int) (shape.getControl2X());
                        int cy2 = (int) (shape.getControl2Y());
                        // X is zoomed and shifted, while y is only negated and scaled. With
                        // baseSize 300, fromLeft 320, x 50, zoom 2 and scale 1, x becomes (−300 +
                        // 320 + 100) × 1 = 120. With topHeight 40 and y 10, y becomes −50. The int
                        // cast truncates toward zero.
                        x1 = (int) ((-baseSize + absoluteFromLeft + x1 * zoom) * scale);
                        y1 = (int) ((-absoluteTopHeight + -y1) * scale);
                        x2 = (int) ((-baseSize + absoluteFromLeft + x2 * zoom) * scale);
                        y2 = (int) ((-absoluteTopHeight + -y2) * scale);
                        cx1 = (int) ((-baseSize + absoluteFromLeft + cx1 * zoom) * scale);
                        cy1 = (int) ((-absoluteTopHeight + -cy1) * scale);
                        cx2 = (int) ((-baseSize + absoluteFromLeft + cx2 * zoom) * scale);
                        cy2 = (int) ((-absoluteTopHeight + -cy2) * scale);
                        boolean selected = shape.selected;
                        // A missing type defaults to Straight and is written back into the shape
                        // itself.
                        if (shape.shapeType == null) {
                            shape.shapeType = ShapeType.Straight;
                        }
                        ShapeOption centerOption = ShapeOption.Center;
                        Color border = Color.BLACK;
                        String label;
                        ShapeOption labelPlaceOption;
                        int rotateDegree;
                        // Labelled lines need fields 2-4 (text, placement, rotation), so three or
                        // four fields throw. Unlabelled lines use an empty label, Center
                        // placement, rotation 10 and a black border.
                        if (sp.length > 2) { // ラベルあり
                            label = sp[2];
                            labelPlaceOption = ShapeOption.valueOf(sp[3]);
                            rotateDegree = Integer.parseInt(sp[4]);
                            label = label.trim();
                            border = shape.getTextColor();
                        } else { // ラベルなし                                
                            label = "";
                            labelPlaceOption = ShapeOption.Center;
                            rotateDegree = 10;
                        }
                        String lineType = lineTypeOption.name().toString();
                        String labelPlace = labelPlaceOption.name().toString();
                        Color shapeColor = shape.getLineColor();

                        // A shape type outside these five draws nothing.
                        if (shape.shapeType == ShapeType.Straight) { // 直線
                            drawLabeledLine(x1, y1, x2, y2, lineWidth, shapeColor, lineType, label, labelPlace, rotateDegree, border, selected, e, G);
                        } else if (shape.shapeType == ShapeType.Bezier) { // ベジエ
                            drawCubicCurve(x1, y1, cx1, cy1, cx2, cy2, x2, y2, lineWidth, shapeColor, lineType, selected, e);
                        } else if (shape.shapeType == ShapeType.Curve) { // 三点曲線
                            drawSmoothCurve(x1, y1, cx1, cy1, x2, y2, lineWidth, shapeColor, lineType, selected, e);
                        } else if (shape.shapeType == ShapeType.PolylineOne) { // ポリライン                                
                            drawPolyline(x1, y1, cx1, cy1, x2, y2, lineWidth, shapeColor, lineType, selected, e);
                        } else if (shape.shapeType == ShapeType.PolylineTwo) { // ポリライン2                                
                            drawPolyline4(x1, y1, cx1, cy1, cx2, cy2, x2, y2, lineWidth, shapeColor, lineType, selected, e);
                        }
                    } else if (shape.getFeatureType() == FeatureType.Bracket) {
                        sp = shape.getOptions().split("#&%");
                        // Bracket options need only field 0, the level.
                        int requiredLevel = Integer.valueOf(sp[0]);
                        int startAngleX = (int) shape.getCenterX();
                        int startAngleY = (int) shape.getCenterY();
                        int endAngleX = (int) shape.getWidth();
                        int endAngleY = (int) shape.getThickness();

                        Color shapeColor = shape.getLineColor();
                        // shapeType must be non-null here, because the Straight default is applied
                        // only to Line shapes.
                        String lineType = shape.shapeType.name().toString();

                        addBracket(absoluteTopHeight, absoluteFromLeft, startAngleX, startAngleY, endAngleX, endAngleY, requiredLevel, shapeColor, lineType, e);
                    } else if (shape.getFeatureType() == FeatureType.Note) {
                        // Note fields are: 0 text, 1 size, 2 size option, 4 arrow index. Field 3
                        // is not read. Field 5, the font, is optional and defaults to Arial.
                        sp = shape.getOptions().split("#&%");
                        String value = sp[0];
                        int fontSize = Integer.parseInt(sp[1]);
                        ShapeOption fontSizeOption = ShapeOption.valueOf(sp[2]);
                        double fontThickness = shape.getThickness();
                        int arrowIndex = Integer.parseInt(sp[4]);
                        shape.getFillColor();
                        Boolean selected = shape.selected;
                        String font = "Arial";
                        if (sp.length > 5) {
                            font = sp[5];
                        }
                        int textX = (int) shape.getStartX();
                        int textY = (int) shape.getStartY();
                        String fontSizeType = fontSizeOption.name().toString();
                        Color noteColor = shape.getLineColor();

                        // Note positions are passed as raw shape coordinates, without the zoom and
                        // scale step used for lines.
                        drawLabel(absoluteTopHeight, absoluteFromLeft, value, textX, textY, fontSize, fontSizeType, fontThickness, noteColor, font, G, e);
                    } else if (shape.getFeatureType() == FeatureType.Site) {
                        // Site fields are: 0 text, 1 font, 2 size, 3 bold, 4 border thickness, 5
                        // gradient, 6 texture. Boolean.valueOf gives true only for "true",
                        // ignoring case.
                        sp = shape.getOptions().split("#&%");
                        String value = sp[0];
                        String font = sp[1];
                        int startAngleX = (int) shape.getCenterX();
                        int startAngleY = (int) shape.getCenterY();
                        int fontSize = Integer.parseInt(sp[2]);
                        boolean bold = Boolean.valueOf(sp[3]);
                        int borderThickness = Integer.valueOf(sp[4]);
                        GradientOption shapeGradientOption = GradientOption.valueOf(sp[5]);
                        String shapeTexture = sp[6];
                        int endAngleX = (int) shape.getWidth();
                        int endAngleY = (int) shape.getHeight();
                        double lineThickness = shape.getThickness();

                        Color shapeColor = shape.getLineColor();
                        Color shadow = shape.getTextColor();
                        Color border = shape.getFillColor();
                        String align = "Center";
                        boolean showLabels = shape.isLabelVisible();

                        // fontSize fills two parameters, and the alignment is always Center.
                        drawAxisTicks(absoluteTopHeight, absoluteFromLeft, value, startAngleX, startAngleY, endAngleX, endAngleY,
                                lineThickness, fontSize, bold, shapeColor, font, fontSize, shadow, align, borderThickness, border, shapeTexture, fileName, shape.shapeType.name().toString(), shapeGradientOption.toString(), showLabels, G, e);
                    } else if (shape.getFeatureType() == FeatureType.Domain) {
                        // Domain and CutLine use the same eight-field layout. Field 1 supplies the
                        // end type even though its variable says vertical.
                        sp = shape.getOptions().split("#&%");
                        ShapeOption startHorizontalOption = ShapeOption.valueOf(sp[0]);
                        ShapeOption startVerticalOption = ShapeOption.valueOf(sp[1]);
                        String value = sp[2];
                        ShapeOption fontSizeOption = ShapeOption.valueOf(sp[3]);
                        int fontSize = Integer.parseInt(sp[4]);
                        double barHeight = shape.getHeight();
                        double fontThickness = shape.getThickness();
                        int arrowIndex = Integer.valueOf(sp[5]);
                        GradientOption shapeGradientOption = GradientOption.valueOf(sp[6]);
                        String shapeTexture = sp[7];
                        int startAngleX = (int) shape.getStartX();
                        String startAngleType = startHorizontalOption.name().toString();
                        int endAngleX = (int) shape.getEndX();
                        String endAngleType = startVerticalOption.name().toString();
                        Color shapeColor = shape.getLineColor();
                        String align = fontSizeOption.name().toString();
                        Color shadow = shape.getTextColor();
                        Color border = shape.getFillColor();
                        String lineType = shape.shapeType.name().toString();
                        String fillGradientOption = shapeGradientOption.name().toString();
                        boolean showLabel = shape.isLabelVisible();

                        addShape(item, shape, absoluteTopHeight, absoluteFromLeft, startAngleX, startAngleType, endAngleX, endAngleType, (int) barHeight, fontThickness, shapeColor, value, align, fontSize, shadow, arrowIndex, border, shapeTexture, fileName, lineType, fillGradientOption, showLabel, G, e);
                    } else if (shape.getFeatureType() == FeatureType.CutLine) {
                        sp = shape.getOptions().split("#&%");
                        ShapeOption startHorizontalOption = ShapeOption.valueOf(sp[0]);
                        ShapeOption startVerticalOption = ShapeOption.valueOf(sp[1]);
                        String value = sp[2];
                        ShapeOption fontSizeOption = ShapeOption.valueOf(sp[3]);
                        int fontSize = Integer.parseInt(sp[4]);
                        double barHeight = shape.getHeight();
                        double fontThickness = shape.getThickness();
                        int arrowIndex = Integer.valueOf(sp[5]);
                        GradientOption fillGradientOption = GradientOption.valueOf(sp[6]);
                        String shapeTexture = sp[7];
                        int startAngleX = (int) shape.getStartX();
                        String startAngleType = startHorizontalOption.name().toString();
                        int endAngleX = (int) shape.getEndX();
                        String endAngleType = startVerticalOption.name().toString();
                        Color shapeColor = shape.getLineColor();
                        String align = fontSizeOption.name().toString();
                        Color shadow = shape.getTextColor();
                        Color border = shape.getFillColor();
                        String lineType = shape.shapeType.name().toString();
                        String fillGradientType = fillGradientOption.name().toString();
                        boolean showLabel = shape.isLabelVisible();
                        drawChartCellAlt(item, shape, absoluteTopHeight, absoluteFromLeft, startAngleX, startAngleType, endAngleX, endAngleType, (int) barHeight, fontThickness, shapeColor, value, align, fontSize, shadow, arrowIndex, border, shapeTexture, fileName, lineType, fillGradientType, showLabel, G, e);

                    } else if (shape.getFeatureType() == FeatureType.Polygon) { // 多角形
                        // Polygon fields are: 0 text, 1 size option, 2 size, 3 arrow index, 4
                        // gradient, 5 texture.
                        sp = shape.getOptions().split("#&%");
                        String value = sp[0];
                        int fontSize = Integer.parseInt(sp[2]);
                        ShapeOption textSizeOption = ShapeOption.valueOf(sp[1]);
                        int arrowIndex = Integer.valueOf(sp[3]);
                        GradientOption shapeGradientOption = GradientOption.valueOf(sp[4]);
                        String shapeTexture = sp[5];

                        // The box spans the centre plus or minus half the width. A centre of 100
                        // and width 40 give 80 to 120 before the transform.
                        double startAngleX = shape.getCenterX() - shape.getWidth() / 2.0;
                        double startAngleY = shape.getCenterY();
                        double barHeight = shape.getHeight();
                        double endAngleX = shape.getCenterX() + shape.getWidth() / 2.0;
                        double endAngleY = shape.getCenterY();
                        barHeight = shape.getHeight();

                        // 矩形
                        startAngleX = (-baseSize + absoluteFromLeft + startAngleX * zoom) * scale;
                        endAngleX = (-baseSize + absoluteFromLeft + endAngleX * zoom) * scale;
                        // Here the half-height is zoomed, unlike the centre y. The start edge gets
                        // the smaller y.
                        startAngleY = (-absoluteTopHeight + -startAngleY - barHeight / 2.0 * zoom) * scale;
                        endAngleY = (-absoluteTopHeight + -endAngleY + barHeight / 2.0 * zoom) * scale;

                        Bounds b = new Bounds();
                        double lineThickness = shape.getThickness();
                        b.set(startAngleX, startAngleY, endAngleX, endAngleY, shape.getShapeKind().name().toString(), lineThickness, scale);
                        // Bounds is computed from the fractional coordinates. The truncation below
                        // affects only the corners passed as the first four values, not the bound
                        // points.
                        b.compute();

                        startAngleX = (int) (startAngleX);
                        endAngleX = (int) (endAngleX);
                        startAngleY = (int) (startAngleY);
                        endAngleY = (int) (endAngleY);
                        double x3 = b.boundX1;
                        double x4 = b.boundY1;
                        double x5 = b.boundX2;
                        double x6 = b.boundY2;
                        int[] ax = b.xPoints;
                        int[] ay = b.yPoints;

                        Color color = shape.getLineColor();
                        String gradient = shapeGradientOption.name().toString();
                        String shapeOption = shape.getShapeKind().name().toString();
                        Color shadow = shape.getTextColor();
                        String arrow = textSizeOption.name().toString();
                        Color border = shape.getFillColor();
                        String tex = fileName;

                        shape.getHeight();
                        int wide = (int) lineThickness;
                        boolean boundsShape = false;
                        drawPolygon(null, null, startAngleX, startAngleY, endAngleX, endAngleY, x3, x4, x5, x6, ax, ay, color, wide, gradient,
                                shapeOption, value, fontSize, shadow, arrow, arrowIndex, border, shapeTexture, tex, shape.isLabelVisible(), boundsShape, G, e);
                    }
                    // Every shape, of any feature type, gets a new empty Region as its style.
                    shape.setStyle(r);
                }
            }
        }
        return doc;
    }
    private int gap = 5;

    private int idCounter = 0;
    /**
     * zoom is a field, so its value carries over from item to item and from one call to the next.
     */
    private double baseSize = 300;
    private double zoom = 1;
    private int arrowLength = 10;
    private FontMetrics metrics;
    private boolean autoScale = true;
    private boolean dirty = false;

    /**
     * The same instance is returned. Color is immutable, so sharing it is harmless.
     */
    private Color copyColor(Color color) {
        return color;
    }

    private static void copyTexture(String file, String dst) {
        File tbl = new File(file + ".file");
        tbl.mkdir();
        File org = new File("texture/" + dst);
        File dstFile = new File(file + ".file/" + dst);
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(org));
            bos = new BufferedOutputStream(new FileOutputStream(dstFile));
            byte mappedbyte[] = new byte[5120];
            int len;
            // read returns −1 at end of input. Only len bytes are written, because the last read
            // may fill the 5120-byte buffer only partly.
            while ((len = bis.read(mappedbyte)) != -1) {
                bos.write(mappedbyte, 0, len);
            }
            bos.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
