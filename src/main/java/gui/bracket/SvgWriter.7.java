package gui.bracket;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

import org.jdom.Document;
import org.jdom.Element;

public final class SvgWriter {

    private boolean dirty = false;
    private int idCounter = 0;
    /**
     * scale must be set before buildSvg; while it is 0, every transformed coordinate is 0.
     */
    public double scale = 0.0;
    public double offsetX = 0.0;
    public double height = 0.0;
    private double baseSize = 300.0;
    private double zoom = 1D;
    private int arrowLength = 10;
    private int fontSize = 12;
    private FontMetrics metrics;
    /**
     * Every element must be a ComponentGroup, or buildSvg throws ClassCastException.
     */
    public LinkedList items = new LinkedList();
    private boolean autoScale = true;
    private String fileName = "";
    public String path = "";
    private int gap = 5;

    public final Document buildSvg(Graphics2D g2d) {

        String[] directories;
        String separator = "/";

        // Only the part after the last "/" is kept. For example, "out/plan.svg" gives "plan.svg",
        // and a path with no "/" is used whole. Trailing empty parts are dropped by split, so
        // "a/b/" gives "b".
        directories = path.split(separator);

        if (directories.length > 1) {

            fileName = directories[directories.length - 1];
        }
        else {

            fileName = path;
        }

        Document doc = new Document();
        Element svgElement = new Element("svg");

        doc.addContent(svgElement);

        svgElement.setAttribute("x", "0px");
        svgElement.setAttribute("y", "0px");
        svgElement.setAttribute("width", String.valueOf(offsetX) + "px");
        svgElement.setAttribute("height", String.valueOf(height) + "px");
        // The viewBox matches width and height, so one user unit is one pixel.
        svgElement.setAttribute("viewBox", "0 0 " + String.valueOf(offsetX) + " "
                + String.valueOf(height));
        svgElement.setAttribute("enable-background",
                "new 0 0 " + String.valueOf(offsetX) + " " + String.valueOf(height));

        if (items.size() > 0) {
            if (autoScale) {
                int minBase = 1;

                for (Iterator it = items.iterator(); it.hasNext();) {
                    ComponentGroup group1 = (ComponentGroup) it.next();
                    int currentBase = group1.getLength();

                    if (currentBase > minBase) {
                        minBase = currentBase;
                    }
                }

                // minBase starts at 1, so the divisor is never 0 and zoom is at most 600. For
                // example, group lengths of 150 and 300 give a zoom of 2 for every group.
                zoom = 600D / minBase;
            }

            Iterator items1 = items.iterator();

            while (items1.hasNext()) {
                ComponentGroup group = null;
                group = (ComponentGroup) items1.next();

                if (!autoScale) {
                    // Without autoScale, each group gets its own zoom. A length of 0 gives an
                    // infinite double rather than an exception.
                    zoom = 600D / group.getLength();
                }

                int yCoord = group.getY();

                int xCoord = group.getX();
                String componentData = group.getSettings();
                // The settings need at least 11 "#&%" fields, in this order: inner left, left
                // join, inner right, right join, thickness, top left, gradient, image name, show
                // text, stroke width and "r,g,b". A missing field throws
                // ArrayIndexOutOfBoundsException, and a bad number or enum name throws as well.
                String[] dataParts = componentData.split("#&%");
                int innerLeft = Integer.parseInt(dataParts[0]);

                ShapeOption innerLeftJoin = ShapeOption.valueOf(dataParts[1]);
                int innerRight = Integer.parseInt(dataParts[2]);

                ShapeOption innerRightJoin = ShapeOption.valueOf(dataParts[3]);
                int thickness = Integer.parseInt(dataParts[4]);
                int topLeft = Integer.parseInt(dataParts[5]);

                GradientOption style = GradientOption.valueOf(dataParts[6]);
                String imageName = dataParts[7];
                boolean showText = Boolean.valueOf(dataParts[8]).booleanValue();
                int strokeWidth = Integer.parseInt(dataParts[9]);
                String colorText = dataParts[10];
                // Each of the three components must be 0 to 255, or the Color constructor throws
                // IllegalArgumentException.
                StringTokenizer colorTokens = new StringTokenizer(colorText, ",");
                int redValue = Integer.parseInt(colorTokens.nextToken());
                int greenValue = Integer.parseInt(colorTokens.nextToken());
                int blueValue = Integer.parseInt(colorTokens.nextToken());
                Color lineColor = new Color(redValue, greenValue, blueValue);
                String leftJoin = innerLeftJoin.name().toString();
                String rightJoin = innerRightJoin.name().toString();
                Color fillColor = group.getColor();
                String imageFile = fileName;

                drawBarWithLabels(yCoord, xCoord, innerLeft, leftJoin, innerRight, rightJoin, thickness,
                        topLeft, fillColor, strokeWidth, lineColor, imageName, imageFile,
                        style.name().toString(), showText, g2d, svgElement);

                LinkedList cuts = group.getShapes();
                CanvasShape poly = null;

                // This local map hides the items field for the rest of the loop body.
                Map items = new HashMap();
                int total = 0;

                if (cuts.size() > 0) {
                    for (int i = 0; i < cuts.size(); i++) {
                        poly = (CanvasShape) cuts.get(i);

                        if (poly.getDiagram() == FeatureType.CutLine) {
                            ShapeProperties property1 = new ShapeProperties();

                            // This is the midpoint of the cut. For example, a start of 10 and an
                            // end of 25 give 17.5, which is stored under key 17.
                            property1.angle = poly.getStartX() + (poly.getEndX() - poly.getStartX()) / 2D;
                            property1.bold = poly.hidden;
                            property1.italic = poly.filled;
                            // The key is the truncated midpoint, so two cut lines whose midpoints
                            // share a whole number keep only the later entry, and a cut on
                            // innerLeft or innerRight is replaced by the entries added below.
                            items.put((int) property1.angle, property1);

                            total++;
                        }
                    }
                }

                // Both inner edges always count as connector positions, even when there are no cut
                // lines.
                ShapeProperties mainProperty = new ShapeProperties();

                mainProperty.angle = innerLeft;
                items.put(innerLeft, mainProperty);
                total++;

                ShapeProperties mainProperty1 = new ShapeProperties();

                mainProperty1.angle = innerRight;
                items.put(innerRight, mainProperty1);
                total++;

                int[] axes = new int[total];
                int pointer = 0;

                for (Iterator iterator = items.keySet().iterator(); iterator.hasNext();) {
                    axes[pointer] = ((Integer) iterator.next()).intValue();
                    pointer++;
                }

                // The connectors need the positions in ascending order, and keySet of a HashMap
                // has no order.
                Arrays.sort(axes);
                drawConnectors(yCoord, xCoord, thickness, axes, items, lineColor, strokeWidth,
                        showText, g2d, svgElement);

                for (Iterator it = cuts.iterator(); it.hasNext();) {
                    CanvasShape currentShape = (CanvasShape) it.next();

                    if (currentShape.getDiagram() == FeatureType.Line) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");
                        int lineStroke = Integer.parseInt(labelParts[0]);

                        ShapeOption startArrow = ShapeOption.valueOf(labelParts[1]);
                        int p1x = (int) currentShape.getStartX();
                        int p1y = currentShape.getStartY();
                        int p2x = (int) currentShape.getEndX();
                        int p2y = currentShape.getEndY();
                        int c1x = currentShape.getCtrl1X();
                        int c1y = currentShape.getCtrl1Y();
                        int c2x = currentShape.getCtrl2X();
                        int c2y = currentShape.getCtrl2Y();
                        // This maps shape coordinates to SVG coordinates. x becomes (x * zoom +
                        // xCoord - baseSize) * scale, and y becomes -(yCoord + y) * scale, so y is
                        // flipped but never zoomed. For example, with baseSize 300, xCoord 100, x
                        // 50, zoom 2 and scale 0.5, x gives -50; with yCoord 20 and y 10, y gives
                        // -15. The int cast truncates toward zero.
                        int p1xx = (int) ((-baseSize + xCoord + p1x * zoom) * scale);
                        int p1yy = (int) ((-yCoord - p1y) * scale);
                        int p2xx = (int) ((-baseSize + xCoord + p2x * zoom) * scale);
                        int p2yy = (int) ((-yCoord - p2y) * scale);
                        int c1xx = (int) ((-baseSize + xCoord + c1x * zoom) * scale);
                        int c1yy = (int) ((-yCoord - c1y) * scale);
                        int c2xx = (int) ((-baseSize + xCoord + c2x * zoom) * scale);
                        int c2yy = (int) ((-yCoord - c2y) * scale);
                        boolean selected = currentShape.selected;

                        // A missing kind defaults to Straight, and this writes the default back
                        // into the shape itself.
                        if (currentShape.kind == null) {
                            currentShape.kind = ShapeType.Straight;
                        }

                        ShapeOption lineAlign = ShapeOption.Center;
                        int fontSize1 = 10;
                        String labelText = "";
                        ShapeOption fontFamily = ShapeOption.Center;
                        Color textColour = Color.BLACK;

                        // Any label longer than two fields needs at least five: text, alignment
                        // and font size follow at positions 2 to 4. The text colour then comes
                        // from the fill colour.
                        if (labelParts.length > 2) {
                            labelText = labelParts[2];
                            fontFamily = ShapeOption.valueOf(labelParts[3]);
                            fontSize1 = Integer.parseInt(labelParts[4]);
                            labelText = labelText.trim();
                            textColour = currentShape.getFillColor();
                        }

                        // A kind outside these five draws nothing.
                        if (currentShape.kind == ShapeType.Straight) {
                            drawLabeledLine(p1xx, p1yy, p2xx, p2yy, lineStroke,
                                    currentShape.getBorderColor(), startArrow.name().toString(),
                                    labelText, fontFamily.name().toString(), fontSize1, textColour, selected, svgElement,
                                    g2d);
                        } else if (currentShape.kind == ShapeType.Bezier) {
                            drawCubicCurve(p1xx, p1yy, c1xx, c1yy, c2xx, c2yy, p2xx, p2yy,
                                    lineStroke, currentShape.getBorderColor(),
                                    startArrow.name().toString(), selected, svgElement);
                        } else if (currentShape.kind == ShapeType.Curve) {
                            drawSmoothCurve(p1xx, p1yy, c1xx, c1yy, p2xx, p2yy, lineStroke,
                                    currentShape.getBorderColor(), startArrow.name().toString(), selected, svgElement);
                        } else if (currentShape.kind == ShapeType.PolylineOne) {
                            drawPolyline(p1xx, p1yy, c1xx, c1yy, p2xx, p2yy, lineStroke,
                                    currentShape.getBorderColor(), startArrow.name().toString(), selected, svgElement);
                        } else if (currentShape.kind == ShapeType.PolylineTwo) {
                            drawPolyline4(p1xx, p1yy, c1xx, c1yy, c2xx, c2yy, p2xx, p2yy,
                                    lineStroke, currentShape.getBorderColor(),
                                    startArrow.name().toString(), selected, svgElement);
                        }
                    } else if (currentShape.getDiagram() == FeatureType.Bracket) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");
                        int lineStroke = Integer.valueOf(labelParts[0]);

                        int p1x = (int) currentShape.getExactStartX();
                        int p1y = (int) currentShape.getExactStartY();
                        int p2x = (int) currentShape.getExactEndX();
                        int bend = (int) currentShape.getThickness();
                        Color color1 = currentShape.getBorderColor();
                        // The shapes in the branches below call kind.name() with no null default,
                        // so their kind must be set.
                        String bracketType = currentShape.kind.name().toString();

                        addBracket(yCoord, xCoord, p1x, p1y, p2x, bend,
                                lineStroke, color1, bracketType, svgElement);
                    } else if (currentShape.getDiagram() == FeatureType.Note) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");

                        String noteText = labelParts[0];
                        int textSize = Integer.parseInt(labelParts[1]);
                        ShapeOption fontFamily = ShapeOption.valueOf(labelParts[2]);
                        double angle = currentShape.getThickness();
                        // Position 3 of a note label is skipped, so the label still needs at least
                        // five fields.
                        int noteThickness = Integer.parseInt(labelParts[4]);
                        Color shadowColor = currentShape.getShadowColor();
                        Boolean hasShadow = currentShape.selected;
                        String fontType = "Arial";

                        // A sixth field, when present, overrides the Arial font.
                        if (labelParts.length > 5) {
                            fontType = labelParts[5];
                        }

                        int xCoordinate = (int) currentShape.getStartX();
                        int yCoordinate = currentShape.getStartY();
                        String alignment = fontFamily.name().toString();
                        Color borderColor = currentShape.getBorderColor();

                        drawLabel(yCoord, xCoord, noteText, xCoordinate, yCoordinate, textSize,
                                alignment, angle, borderColor, fontType, g2d, svgElement);
                    } else if (currentShape.getDiagram() == FeatureType.Site) {
                        String lineLabel = currentShape.getLabel();
                        // A site label needs at least seven fields. Its width and height come from
                        // the exact end X and Y.
                        String[] labelParts = lineLabel.split("#&%");
                        String name = labelParts[0];

                        String shape1 = labelParts[1];
                        int x = (int) currentShape.getExactStartX();
                        int y = (int) currentShape.getExactStartY();
                        int ext = Integer.parseInt(labelParts[2]);
                        boolean border = Boolean.valueOf(labelParts[3]).booleanValue();
                        int angle = Integer.valueOf(labelParts[4]);
                        GradientOption gradient = GradientOption.valueOf(labelParts[5]);
                        String shadow = labelParts[6];
                        int width1 = (int) currentShape.getExactEndX();
                        int height1 = (int) currentShape.getExactEndY();
                        double slope = currentShape.getThickness();
                        Color borderColor = currentShape.getBorderColor();
                        Color fill = currentShape.getFillColor();
                        Color spot = currentShape.getShadowColor();
                        String shapeKind = currentShape.kind.name().toString();
                        String solid = gradient.toString();
                        String image = fileName;

                        drawChartCell(yCoord, xCoord, name, x, y, width1, height1, slope, ext,
                                border, borderColor, shape1, ext, fill, "Center", angle, spot,
                                shadow, image, shapeKind, solid, currentShape.getData(), g2d, svgElement);
                    } else if (currentShape.getDiagram() == FeatureType.Domain) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");
                        int codomain = 1;

                        ShapeOption codomainType = ShapeOption.valueOf(labelParts[0]);
                        ShapeOption domainType = ShapeOption.valueOf(labelParts[1]);
                        String domainLabel = labelParts[2];

                        ShapeOption domainSize = ShapeOption.valueOf(labelParts[3]);
                        int population = Integer.parseInt(labelParts[4]);
                        GradientOption lightSource = GradientOption.Horizontal;
                        String domainData = "00000_0.jpg";

                        // A label with more than five fields must have all eight. With only five,
                        // the defaults of 1, Horizontal and "00000_0.jpg" apply.
                        if (labelParts.length > 5) {
                            codomain = Integer.valueOf(labelParts[5]);
                            lightSource = GradientOption.valueOf(labelParts[6]);
                            domainData = labelParts[7];
                        }

                        int d1 = (int) currentShape.getStartX();
                        String codomainPair = codomainType.name().toString();
                        int d2 = (int) currentShape.getEndX();
                        String domainPair = domainType.name().toString();
                        Color domainColor = currentShape.getBorderColor();
                        String type = domainSize.name().toString();
                        Color drawColor = currentShape.getFillColor();
                        Color shadowColor = currentShape.getShadowColor();
                        String shape = fileName;

                        // The height of the rectangle is the bar's thickness, not a value taken
                        // from the shape.
                        drawLabeledRect(yCoord, xCoord, d1, codomainPair, d2, domainPair,
                                thickness, domainColor, domainLabel, type, population, drawColor,
                                codomain, shadowColor, domainData, shape, lightSource.name().toString(),
                                currentShape.getData(), g2d, svgElement);
                    } else if (currentShape.getDiagram() == FeatureType.CutLine) {
                        String lineLabel = currentShape.getLabel();
                        String[] labelParts = lineLabel.split("#&%");
                        int codomain = 1;

                        ShapeOption codomainType = ShapeOption.valueOf(labelParts[0]);
                        ShapeOption domainType = ShapeOption.valueOf(labelParts[1]);
                        String domainLabel = labelParts[2];

                        ShapeOption domainSize = ShapeOption.valueOf(labelParts[3]);
                        int population = Integer.parseInt(labelParts[4]);
                        GradientOption partitionLine = GradientOption.Horizontal;
                        String domainData = "00000_0.jpg";

                        if (labelParts.length > 5) {
                            codomain = Integer.valueOf(labelParts[5]);
                            partitionLine = GradientOption.valueOf(labelParts[6]);
                            domainData = labelParts[7];
                        }

                        int d1 = (int) currentShape.getStartX();
                        String codomainPair = codomainType.name().toString();
                        int d2 = (int) currentShape.getEndX();
                        String domainPair = domainType.name().toString();
                        // Unlike a Domain, the depth of a cut line comes from its exact end Y. Cut
                        // lines were also counted as connector positions above.
                        int depth = (int) currentShape.getExactEndY();
                        Color domainColor = currentShape.getBorderColor();
                        String type = domainSize.name().toString();
                        Color drawColor = currentShape.getFillColor();
                        Color shadowColor = currentShape.getShadowColor();
                        String shape = fileName;

                        drawLabeledRectAlt(yCoord, xCoord, d1, codomainPair, d2, domainPair, depth,
                                domainColor, domainLabel, type, population, drawColor, codomain,
                                shadowColor, domainData, shape, currentShape.kind.name().toString(),
                                partitionLine.name().toString(),
                                currentShape.getData(), g2d, svgElement);
                    } else if (currentShape.getDiagram() == FeatureType.Polygon) {
                        String lineLabel = currentShape.getLabel();
                        // A polygon label needs six fields: name, arrow type, stroke, edge count,
                        // shading and texture.
                        String[] labelParts = lineLabel.split("#&%");

                        String polygonName = labelParts[0];
                        int polygonStroke = Integer.parseInt(labelParts[2]);
                        ShapeOption startArrowType = ShapeOption.valueOf(labelParts[1]);
                        int totalEdges = Integer.valueOf(labelParts[3]);
                        GradientOption shadingType = GradientOption.valueOf(labelParts[4]);

                        String customDrawnTexture = labelParts[5];

                        // polygons are positioned against the flipped vertical axis
                        int flippedY = -yCoord;

                        // The exact start is the centre and the exact end X is the width. For
                        // example, a centre of 40 and a width of 20 give left 30 and right 50,
                        // before zoom and scale.
                        double left = currentShape.getExactStartX() - currentShape.getExactEndX() / 2D;
                        double right = currentShape.getExactStartX() + currentShape.getExactEndX() / 2D;

                        double l = (-baseSize + xCoord + left * zoom) * scale;
                        double r = (-baseSize + xCoord + right * zoom) * scale;
                        // The vertical edges apply zoom only to the half height, not to the
                        // centre. For example, with yCoord 20, start Y 10, height 8, zoom 2 and
                        // scale 1, t is -38 and b is -22.
                        double t = (flippedY - currentShape.getExactStartY()
                                - currentShape.getExactEndY() / 2D * zoom) * scale;
                        double b = (flippedY - currentShape.getExactStartY()
                                + currentShape.getExactEndY() / 2D * zoom) * scale;

                        PolygonOutline zone = new PolygonOutline();

                        zone.setBounds(l, t, r, b, currentShape.kind.name().toString(),
                                currentShape.getThickness(), scale);
                        // setBounds and computePoints must run before the boundsX1..yPoints reads
                        // below, because those values are taken from the zone afterwards.
                        zone.computePoints();

                        // The edges are truncated to whole pixels and then widened back to double.
                        double ll = (int) l;
                        double tt = (int) t;
                        double rr = (int) r;
                        double bb = (int) b;
                        double xx = zone.boundsX1;
                        double yy = zone.boundsY1;
                        double ww = zone.boundsX2;
                        double hh = zone.boundsY2;
                        int[] dm = zone.xPoints;
                        int[] dp = zone.yPoints;
                        Color dx = currentShape.getBorderColor();
                        double dy = (int) currentShape.getThickness();
                        String textureAlign = shadingType.name().toString();
                        String pattern = currentShape.getKind().name().toString();
                        Color first = currentShape.getFillColor();
                        String last = startArrowType.name().toString();
                        Color alpha = currentShape.getShadowColor();
                        String beta = fileName;

                        boolean showDebugInfo = false;

                        drawShape(null, null, ll, tt, rr, bb, xx, yy, ww, hh, dm, dp, dx, dy,
                                textureAlign, pattern, polygonName, polygonStroke, first, last,
                                totalEdges, alpha, customDrawnTexture, beta, currentShape.getData(),
                                showDebugInfo, g2d, svgElement);
                    }
                }
            }
        }

        return doc;
    }

    /**
     * Rewrites an SVG file in place: adds the SVG and XLink namespaces to the root element
     * and writes image references as xlink:href.
     */
    @SneakyThrows
    public static boolean addSvgNamespaces(String inputFile) {

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        PrintWriter pw = null;

        // Lines inside the file use the system separator, but the final break is always "\r\n".
        String EOL = "\r\n";

        try {
            File out = new File(inputFile);

            fis = new FileInputStream(out);
            // The default charset is used for both reading and writing.
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            StringBuffer sb = new StringBuffer();
            String line;
            String nsSvg = "xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" ";
            int index;
            int indexXlink;

            while ((line = br.readLine()) != null) {
                // This assumes the tag starts the line: the first four characters are dropped
                // whatever they are, so text before "<svg" on the same line would be cut.
                if ((index = line.indexOf("<svg")) >= 0) {
                    sb.append("<svg " + nsSvg + line.substring(4));
                } else if ((index = line.indexOf("<image")) >= 0) {
                    // An <image> line that has no "xlink" is not copied at all; only its line
                    // break is kept.
                    if ((indexXlink = line.indexOf("xlink")) >= 0) {
                        // The one character before "xlink" is dropped and " xlink:href" takes its
                        // place along with "xlink". For example, `<image xlink="a.png"/>` becomes
                        // `<image xlink:href="a.png"/>`.
                        sb.append(line.substring(0, indexXlink - 1) + " xlink:href"
                                + line.substring(indexXlink + 5));
                    }
                } else {
                    sb.append(line);
                }
                sb.append(System.getProperty("line.separator"));
            }
            //Adding a line break after the last line
            sb.append(EOL);

            // The whole file is read into memory before this line because opening the output
            // stream truncates the same file; writing while still reading would lose the rest of
            // the input.
            fos = new FileOutputStream(out);

            pw = new PrintWriter(fos);
            String str = sb.toString();

            pw.write(str.toCharArray());
            pw.flush();
        } catch (IOException ex) {
            // IOException is rethrown unchanged; @SneakyThrows lets checked exceptions leave
            // without a throws clause.
            throw ex;
        } finally {
            // Close files and IO objects
            if (pw != null) {
                // Closing the writer also closes fos. Closing an already closed stream has no
                // effect.
                pw.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (br != null) {
                br.close();
            }
            if (isr != null) {
                isr.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
        // This always returns true; failures surface only as exceptions.
        return true;
    }

    /**
     * Fills the given rectangle with hatch lines selected by the pattern image name;
     * names ending in "_d" draw dashed lines.
     */
    private void drawPattern(double xOrigin, double yOrigin, double xEnd, double yEnd, String pattern,
                             Color outlineColor, int strokeWidth, String style, Element svgElement) {
        String solid = "";

        int yCenter = (int) (yOrigin + ((yEnd - yOrigin) / 2.0));
        int xCenter = (int) (xOrigin + ((xEnd - xOrigin) / 2.0));

        int xx1 = 0;
        int xx2 = 0;
        int yy1 = 0;
        int yy2 = 0;

        int h = (int) (yEnd - yOrigin);

        // The box xx1..yy2 is centred on the rectangle for the diagonal patterns. For example, x
        // from 0 to 10 and y from 0 to 10 give xx1 0, xx2 20, yy1 -5 and yy2 15.
        if ((int) (xEnd - xOrigin) == h) {
            xx1 = (int) xOrigin;
            xx2 = xx1 + (int) ((xEnd - xOrigin) * 2D);
            yy1 = yCenter - h;
            yy2 = yCenter + h;
        } else if ((int) (xEnd - xOrigin) > h) {
            xx1 = (int) xOrigin;
            xx2 = xx1 + (int) ((xEnd - xOrigin) * 2D);
            yy1 = (int) (yCenter - (xEnd - xOrigin));
            yy2 = (int) (yCenter + (xEnd - xOrigin));
        } else if ((int) (xEnd - xOrigin) < h) {
            // If the rectangle is taller than wide, the box spans three heights on each side of
            // the centre. Its top is half a height above the centre and its bottom is one and a
            // half heights below.
            xx1 = xCenter - (h * 3);
            xx2 = xCenter + (h * 3);
            yy1 = yCenter - (h / 2);
            yy2 = yCenter + (h * 3) / 2;
        }

        // A pattern name not matched below draws nothing.
        if (pattern.equals("00001.jpg")) {
            //Vertical:
            int pos = 0;

            while ((xOrigin + pos) < xEnd) {
                drawClippedLine((int) (xOrigin + pos), (int) yOrigin, (int) (xOrigin + pos),
                        (int) yEnd, strokeWidth, outlineColor, style, solid, svgElement);
                // gap must stay positive, or these loops never end.
                pos = pos + gap;
            }

            //Horizontal:
            pos = 0;

            while ((yOrigin + pos) < yEnd) {
                drawClippedLine((int) xOrigin, (int) (yOrigin + pos), (int) xEnd,
                        (int) (yOrigin + pos), strokeWidth, outlineColor, style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00001_d.jpg")) {
            // The "_d" variants pass "5,3,2" as the dash pattern; the rest is the same as the
            // solid variant.
            String strokePattern = "5,3,2";
            //Vertical:
            int pos = 0;

            while ((xOrigin + pos) < xEnd) {
                drawClippedLine((int) (xOrigin + pos), (int) yOrigin, (int) (xOrigin + pos),
                        (int) yEnd, strokeWidth, outlineColor, style, strokePattern, svgElement);
                pos = pos + gap;
            }

            //Horizontal:
            pos = 0;

            while ((yOrigin + pos) < yEnd) {
                drawClippedLine((int) xOrigin, (int) (yOrigin + pos), (int) xEnd,
                        (int) (yOrigin + pos), strokeWidth, outlineColor, style, strokePattern,
                        svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00003.jpg")) {
            int pos = 0;

            while ((xOrigin + pos) < xEnd) {
                drawClippedLine((int) (xOrigin + pos), (int) yOrigin, (int) (xOrigin + pos),
                        (int) yEnd, strokeWidth, outlineColor, style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00003_d.jpg")) {
            String strokePattern = "5,3,2";
            int pos = 0;

            while ((xOrigin + pos) < xEnd) {
                drawClippedLine((int) (xOrigin + pos), (int) yOrigin, (int) (xOrigin + pos),
                        (int) yEnd, strokeWidth, outlineColor, style, strokePattern, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00002.jpg")) {
            //Horizontal:
            int pos = 0;

            while ((yOrigin + pos) < yEnd) {
                drawClippedLine((int) xOrigin, (int) (yOrigin + pos), (int) xEnd,
                        (int) (yOrigin + pos), strokeWidth, outlineColor, style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00002_d.jpg")) {
            String strokePattern = "5,3,2";
            //Horizontal:
            int pos = 0;

            while ((yOrigin + pos) < yEnd) {
                drawClippedLine((int) xOrigin, (int) (yOrigin + pos), (int) xEnd,
                        (int) (yOrigin + pos), strokeWidth, outlineColor, style, strokePattern,
                        svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00004.jpg")) {
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            // The sweep starts one box width left of xx1, so every line runs from (start, yy1) to
            // (start + width, yy2). For example, with the box above, width 20 gives lines from
            // (-20 + pos, -5) to (pos, 15) for pos 0 to 35: eight lines.
            int startPoint = xx1 - stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy1, xx1 + pos, yy2, strokeWidth, outlineColor,
                        style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00004_d.jpg")) {
            String strokePattern = "5,3,2";
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy1, xx1 + pos, yy2, strokeWidth, outlineColor,
                        style, strokePattern, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00005.jpg")) {
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                // This is the same sweep as 00004 with the y ends swapped, so the lines slant the
                // other way.
                drawClippedLine(startPoint + pos, yy2, xx1 + pos, yy1, strokeWidth, outlineColor,
                        style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00005_d.jpg")) {
            String strokePattern = "5,3,2";
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy2, xx1 + pos, yy1, strokeWidth, outlineColor,
                        style, strokePattern, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00006.jpg")) {
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int farPoint = xx2 + stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy2, xx1 + pos, yy1, strokeWidth, outlineColor,
                        style, solid, svgElement);
                pos = pos + gap;
            }

            // The second pass starts three box widths further left and shifts its far end by three
            // widths. For example, width 20 gives secondStart -80 and runs for pos 0 to 115: 24
            // lines.
            int secondWidth = farPoint - startPoint;
            int secondStart = startPoint - secondWidth;
            pos = 0;

            while ((secondStart + pos) < farPoint) {
                drawClippedLine(secondStart + pos, yy1, startPoint + pos, yy2, strokeWidth, outlineColor,
                        style, solid, svgElement);
                pos = pos + gap;
            }
            return;
        }

        if (pattern.equals("00006_d.jpg")) {
            String strokePattern = "5,3,2";
            int stopWidth = xx2 - xx1;
            int stopPoint = xx2;
            int startPoint = xx1 - stopWidth;
            int farPoint = xx2 + stopWidth;
            int pos = 0;

            while ((startPoint + pos) < stopPoint) {
                drawClippedLine(startPoint + pos, yy2, xx1 + pos, yy1, strokeWidth, outlineColor,
                        style, strokePattern, svgElement);
                pos = pos + gap;
            }

            int secondWidth = farPoint - startPoint;
            int secondStart = startPoint - secondWidth;
            pos = 0;

            while ((secondStart + pos) < farPoint) {
                drawClippedLine(secondStart + pos, yy1, startPoint + pos, yy2, strokeWidth, outlineColor,
                        style, strokePattern, svgElement);
                pos = pos + gap;
            }
        }
    }
}
