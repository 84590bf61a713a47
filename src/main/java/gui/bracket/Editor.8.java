package gui.bracket;

import gui.TiffOutput;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * A panel that draws layers of shapes and lets them be selected, resized, skewed, rotated and
 * exported. layers holds ComponentGroup objects, and each layer's getShapes() holds CanvasShape
 * objects. Every access casts, so anything else stored there fails with ClassCastException.
 */
public class Editor extends JPanel {

    public boolean enabled = true;
    boolean dirty = false;
    LinkedList layers = new LinkedList();
    private LinkedList clipboard = new LinkedList();
    private int count2 = 0;
    int offset = 0;
    public float scale = 1.0f;
    public float scaleY = 1.0f;
    private float strokeWidth = 1.0f;
    private int fontSize = 12;
    private float tolerance = 0.1f;
    private int margin2 = 10;
    double scale2 = 1.0D;
    boolean autoFit = true;
    public boolean locked = false;
    public CanvasShape selectedItem = null;
    ComponentGroup currentNode = null;
    public boolean editing = false;
    public String mode = "";
    public IBSFrame frame;
    public DemoFrame demoFrame;

    /**
     * Renders all layers off screen at width by height and writes them to path. The output is a
     * TIFF at 600 or 300 dpi, SVG, or any format ImageIO accepts by name. scale is restored
     * afterwards.
     */
    public final void saveImage(int width, int height, String path, String format) {
        float savedScale = scale;
        try {
            // Every layer loses its selection and every shape its modified and visible flags, and
            // none of this is restored after the export.
            Iterator iterator = layers.iterator();
            while (iterator.hasNext()) {
                ComponentGroup node;
                (node = (ComponentGroup) iterator.next()).selected = false;
                node.selectedIndex = -1;
                LinkedList linkedlist;
                if ((linkedlist = node.getShapes()).size() > 0) {
                    for (int k = 0; k < linkedlist.size(); k++) {
                        CanvasShape shape;
                        (shape = (CanvasShape) linkedlist.get(k)).modified = false;
                        shape.visible = false;
                    }
                }
            }

            if (scaleY != 0.0f) {
                scale = scaleY;
            } else {
                // Without a fixed scaleY, the zoom grows with the export width relative to the
                // panel width. Scale 1.0, width 1600 and a panel 800 wide give 2.0.
                scale = scale * (float) width / (float) getWidth();
            }
            // Type 6 is TYPE_4BYTE_ABGR. JPEG has no alpha channel, so JPG gets TYPE_3BYTE_BGR (5)
            // instead.
            BufferedImage bufferedimage = new BufferedImage(width, height, 6);
            if (format.equals("JPG")) {
                bufferedimage = new BufferedImage(width, height, 5);
            }
            Graphics2D graphics2d = bufferedimage.createGraphics();
            graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
            // Style 1 is Font.BOLD.
            graphics2d.setFont(new Font("Arial", 1, fontSize));
            graphics2d.setBackground(Color.white);
            graphics2d.fillRect(0, 0, width, height);
            // Moves the origin to the image center, so the scene is drawn around the middle of the
            // picture.
            graphics2d.translate(width / 2, height / 2);
            drawScene(graphics2d);
            graphics2d.dispose();
            bufferedimage.flush();
            // 0x258 is 600 and 0x12c is 300, the dpi named by the format.
            if (format.equals("TIFF600dpi")) {
                new TiffOutput(bufferedimage, path, 0x258);
            } else if (format.equals("TIFF300dpi")) {
                new TiffOutput(bufferedimage, path, 0x12c);
            } else if (format.equals("SVG")) {
                try {
                    SvgWriter svgwriter;
                    (svgwriter = new SvgWriter()).fileName = path;
                    svgwriter.groups = layers;
                    svgwriter.width = width;
                    svgwriter.height = height;
                    svgwriter.scale = scale;
                    new Document();
                    Document document;
                    // Mode "N" uses createDocument. Every other mode, including the empty default,
                    // uses createAlternateDocument.
                    if (mode.equals("N")) {
                        document = svgwriter.createDocument(graphics2d);
                    } else {
                        document = svgwriter.createAlternateDocument(graphics2d);
                    }
                    XMLOutputter xmloutputter;
                    (xmloutputter = new XMLOutputter(Format.getPrettyFormat()))
                            .output(document, new FileOutputStream(new File(path)));
                    // Runs on the file only after the pretty-printed XML has been written to it.
                    SvgWriter.postProcess(path);
                } catch (IOException e1) {
                    Logger.getLogger(Editor.class.getName()).log(Level.SEVERE, null, e1);
                }
            } else {
                ImageIO.write(bufferedimage, format, new File(path));
            }
        } catch (IOException e) {
            // a failed export is ignored; the zoom is restored below
        }
        scale = savedScale;
    }

    private double halfWidth;
    private double aspectRatio = 1.3333333333333333D;

    public final void updateAspectRatio() {
        aspectRatio = (double) getWidth() / (double) getHeight();
    }

    /**
     * The new width is the current width rescaled from the old zoom to d, rounded to a multiple of
     * 100. The height follows from aspectRatio and is rounded the same way. At width 800, scale
     * 1.0 and d 1.5 the panel becomes 1200 by 900. scale may be assigned only after the width is
     * computed, since the width divides by the old value.
     */
    public final void setZoom(double d) {
        int newWidth;
        int newHeight = (int) Math.round((newWidth = (int) Math.round(getWidth() * d / scale / 100.0D) * 100)
                / aspectRatio / 100.0D) * 100;
        scale = (float) d;
        setPreferredSize(new Dimension(newWidth, newHeight));
        setSize(newWidth, newHeight);
        repaint();
    }

    public final void setCanvasSize(int i, int j, float f) {
        scale = f;
        setSize(i, j);

        setPreferredSize(new Dimension(i, j));
        repaint();
    }

    /**
     * The size is always 800 by 600 pixels (0x320 by 0x258).
     */
    public final void resetCanvasSize(int i, int j) {
        setSize(0x320, 0x258);
        setPreferredSize(new Dimension(0x320, 0x258));
        repaint();
    }

    /**
     * Moves one step of tolerance (0.1 by default). The panel is neither resized nor repainted
     * here.
     */
    public final void zoomIn() {
        scale += tolerance;
    }

    public final void zoomOut() {
        scale -= tolerance;
    }

    public final float getZoom() {
        return scale;
    }

    public final void markDirty(boolean flag) {
        autoFit = true;
    }

    /**
     * Hides every shape and drops its anchors 1, 2, 5 and 6, then forgets the selected item and
     * layer. anchor3 and anchor4 are left as they are.
     */
    public final void clearSelection() {
        for (int i = 0; i < layers.size(); i++) {
            ComponentGroup node;
            LinkedList linkedlist = (node = (ComponentGroup) layers.get(i)).getShapes();
            for (int j = 0; j < linkedlist.size(); j++) {
                CanvasShape shape;
                (shape = (CanvasShape) linkedlist.get(j)).setVisible(false);
                shape.modified = false;
                shape.anchor1 = null;
                shape.anchor2 = null;
                shape.anchor5 = null;
                shape.anchor6 = null;
            }

        }

        selectedItem = null;
        currentNode = null;
    }

    private boolean checkHandleHit(ComponentGroup node, CanvasShape item, int x, int y) {
        boolean flag = false;
        // Handles are tested only while the item is marked modified. Every area is tested, not
        // just the first one hit, and each flag is set either true or false, so no state from an
        // earlier press lingers. When areas overlap, the last one tested decides anchor1 and
        // anchor3.
        if (item.modified) {
            int hitCount = 0;
            if (item.borderStyle != null) {
                if (item.borderStyle.containsPoint(x, y)) {
                    item.shadow = true;
                    // The screen x is converted to model units as (x / scale + 300 - offsetX) /
                    // scale2 and truncated to an int, while y stays in screen units. With x 150,
                    // offsetX 100, scale 1 and scale2 1 this gives 350. anchor3 keeps the raw
                    // screen point so that later drags can measure their deltas from it.
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.shadow = false;
                }
            } else {
                item.shadow = false;
            }
            if (item.fillStyle != null) {
                if (item.fillStyle.containsPoint(x, y)) {
                    item.glow = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.glow = false;
                }
            } else {
                item.glow = false;
            }
            if (item.glowArea != null) {
                if (item.glowArea.containsPoint(x, y)) {
                    item.animated = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    // anchor5 is set as well here, because rotateItem reads it as the previous
                    // drag point.
                    item.anchor5 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.animated = false;
                }
            } else {
                item.animated = false;
            }
            if (item.glowStyle != null) {
                if (item.glowStyle.containsPoint(x, y)) {
                    item.snapped = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    item.anchor5 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.snapped = false;
                }
            } else {
                item.snapped = false;
            }
            if (item.outlineArea != null) {
                if (item.outlineArea.contains(x, y)) {
                    item.movable = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.movable = false;
                }
            } else {
                item.movable = false;
            }
            if (item.boundsArea != null) {
                if (item.boundsArea.contains(x, y)) {
                    item.resizable = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.resizable = false;
                }
            } else {
                item.resizable = false;
            }
            if (item.clipArea != null) {
                if (item.clipArea.contains(x, y)) {
                    item.rotatable = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.rotatable = false;
                }
            } else {
                item.rotatable = false;
            }
            if (item.strokeArea != null) {
                if (item.strokeArea.contains(x, y)) {
                    item.highlighted = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.highlighted = false;
                }
            } else {
                item.highlighted = false;
            }
            if (item.selectionArea != null) {
                if (item.selectionArea.contains(x, y)) {
                    item.flipped = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.flipped = false;
                }
            } else {
                item.flipped = false;
            }
            if (item.rotatedArea != null) {
                if (item.rotatedArea.contains(x, y)) {
                    item.mirrored = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.mirrored = false;
                }
            } else {
                item.mirrored = false;
            }
            if (item.hitArea != null) {
                if (item.hitArea.contains(x, y)) {
                    item.rounded = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.rounded = false;
                }
            } else {
                item.rounded = false;
            }
            if (item.maskArea != null) {
                if (item.maskArea.contains(x, y)) {
                    item.closed = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.closed = false;
                }
            } else {
                item.closed = false;
            }
            if (item.handleArea != null) {
                if (item.handleArea.contains(x, y)) {
                    item.dashed = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor5 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getOffsetX()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.dashed = false;
                }
            } else {
                item.dashed = false;
            }
            // The result is true when the point lies in at least one handle area, and false
            // otherwise or when the item is not modified.
            if (hitCount != 0) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    private void resizeItem(ComponentGroup node, CanvasShape item, int x, int y, int handle) {
        item.anchor4 = new java.awt.geom.Point2D.Double(x, y);
        // anchor3 must hold the previous drag point, as set by checkHandleHit or by the previous
        // call. The delta is truncated to whole pixels before the resize.
        double dx = item.anchor4.x - item.anchor3.x;
        double dy = item.anchor4.y - item.anchor3.y;
        item.transform.refresh();
        item.transform.resize(handle, (int) dx, (int) dy);

        double left = (item.transform.centerX - item.transform.halfWidth);
        double right = (item.transform.centerX + item.transform.halfWidth);
        double top = (item.transform.centerY - item.transform.halfHeight);
        double centerY = item.transform.centerY;
        double halfHeight = item.transform.halfHeight;

        double scaledLeft = (left / scale + 300D - node.getOffsetX()) / scale2;

        double scaledRight = (right / scale + 300D - node.getOffsetX()) / scale2;

        double originY = Math.round(-node.getOffsetY() - item.transform.centerY / scale);

        // This equals halfWidth / scale / scale2, so a halfWidth of 60 at scale 2 and scale2 1
        // gives 30.
        double newHalfWidth = Math.abs(scaledRight - scaledLeft) / 2D;

        // This is roughly the transform's half height in model units: a halfHeight of 40 at scale
        // 2 and scale2 1 gives 20. Rounding originY can shift it by up to half a unit before the
        // division by scale2.
        double newHalfHeight = Math.abs((-node.getOffsetY() - originY - top / scale) / scale2);

        // Each half extent is clamped to at least 1, so a drag that collapses or inverts the shape
        // still leaves it 2 units wide and tall.
        if (newHalfWidth <= 1.0D) {
            newHalfWidth = 1.0D;
        }
        if (newHalfHeight <= 1.0D) {
            newHalfHeight = 1.0D;
        }
        // The parallel line and curve kinds are never made flatter than they are wide.
        if (item.getKind() == ShapeType.L_ParallelLine
                || item.getKind() == ShapeType.R_ParallelLine
                || item.getKind() == ShapeType.L_ParallelCurve
                || item.getKind() == ShapeType.R_ParallelCurve) {
            if (newHalfHeight < newHalfWidth) {
                newHalfHeight = newHalfWidth;
            }
        }

        item.setExactEndX(newHalfWidth * 2D);
        item.setExactEndY(newHalfHeight * 2D);

        // Moving anchor3 to the current point makes each call apply only the movement since the
        // last one.
        item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
        dirty = true;
    }

    private void skewItem(ComponentGroup node, CanvasShape item, int x, int y, int handle) {
        item.anchor4 = new java.awt.geom.Point2D.Double(x, y);
        // These are the same steps as in resizeItem, but the transform is skewed instead of
        // resized. anchor3 must hold the previous drag point.
        double dx = item.anchor4.x - item.anchor3.x;
        double dy = item.anchor4.y - item.anchor3.y;
        item.transform.refresh();
        item.transform.skew(handle, (int) dx, (int) dy);

        double left = (item.transform.centerX - item.transform.halfWidth);
        double right = (item.transform.centerX + item.transform.halfWidth);
        double top = (item.transform.centerY - item.transform.halfHeight);
        double centerY = item.transform.centerY;
        double halfHeight = item.transform.halfHeight;

        double scaledLeft = (left / scale + 300D - node.getOffsetX()) / scale2;

        double scaledRight = (right / scale + 300D - node.getOffsetX()) / scale2;

        double originY = Math.round(-node.getOffsetY() - item.transform.centerY / scale);

        double newHalfWidth = Math.abs(scaledRight - scaledLeft) / 2D;

        double newHalfHeight = Math.abs((-node.getOffsetY() - originY - top / scale) / scale2);

        if (newHalfWidth <= 1.0D) {
            newHalfWidth = 1.0D;
        }
        if (newHalfHeight <= 1.0D) {
            newHalfHeight = 1.0D;
        }
        if (item.getKind() == ShapeType.L_ParallelLine
                || item.getKind() == ShapeType.R_ParallelLine
                || item.getKind() == ShapeType.L_ParallelCurve
                || item.getKind() == ShapeType.R_ParallelCurve) {
            if (newHalfHeight < newHalfWidth) {
                newHalfHeight = newHalfWidth;
            }
        }

        item.setExactEndX(newHalfWidth * 2D);
        item.setExactEndY(newHalfHeight * 2D);

        item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
        dirty = true;
    }

    final void rotateItem(ComponentGroup node, CanvasShape item, int x, int y) {
        item.anchor6 = new java.awt.geom.Point2D.Double(x, y);
        double x1 = item.anchor6.x;
        double y1 = item.anchor6.y;
        double x2 = item.anchor5.x;
        double y2 = item.anchor5.y;
        int centerY = (int) ((-node.getOffsetY() - item.getExactStartY()) * (double) scale);
        // This is the inverse of the model conversion in checkHandleHit: screen x = (offsetX +
        // startX * scale2 - 300) * scale and screen y = (-offsetY - startY) * scale. Both angles
        // are therefore measured about the item's center as drawn.
        int centerX = (int) (((double) node.getOffsetX() + item.getExactStartX() * (double) scale2 - 300D) * (double) scale);

        double angle1 = angleBetween(x1, y1, centerX, centerY);
        double angle2 = angleBetween(x2, y2, centerX, centerY);
        // keep the angle difference continuous when the drag crosses the zero direction
        if (x1 > (double) centerX && y1 < (double) centerY && x2 > (double) centerX
                && y2 > (double) centerY) {
            angle1 += 6.2831853071795862D;
        } else if (x1 > (double) centerX && y1 > (double) centerY && x2 > (double) centerX
                && y2 < (double) centerY) {
            angle2 += 6.2831853071795862D;
        }
        // This converts radians to degrees and negates the result. An angle1 - angle2 of -π/2 adds
        // 90 degrees.
        double delta = -(angle1 - angle2) * 360D / 6.2831853071795862D;
        double angle = item.getThickness() + delta;
        // The rotation is stored through setThickness and kept strictly between -360 and 360.
        // Java's % keeps the sign, so 370 becomes 10 and -370 becomes -10.
        if (angle >= 360D) {
            angle %= 360D;
        }
        if (angle <= -360D) {
            angle = -((-angle) % 360D);
        }

        item.setThickness(angle);
        dirty = true;
        // Storing the current point makes the next call add only the turn since this drag event.
        item.anchor5 = new java.awt.geom.Point2D.Double(x, y);
    }

    /**
     * Draws one shape with its label and, when drawHandles is set, its handles. The shape's
     * transform and all handle hit areas are replaced on every call, so hit tests always use the
     * last painted positions. The returned Region spans the bounds.
     */
    private Region drawItem(Graphics2D g2, ComponentGroup node, CanvasShape item, boolean drawHandles, double thickness, Color fillColor, Color borderColor_hover,
            Color borderColor, Color labelColor, Stroke stroke, int opacity,
            double fontSize, String label, ShapeOption labelPosition, String shapeType, GradientOption gradient, ShapeType shapeType2,
            double harfHeight, double midX2, double midY2, double startX, double startY,
            double width, double height, double rotation, boolean mirror) {
        Stroke originalStroke = g2.getStroke();
        // Positions and sizes are rounded to whole pixels before Bounds is built and the shape is
        // drawn.
        double roundedX = (double) Math.round(startX);
        double roundedY = (double) Math.round(startY);
        double roundedWidth = (double) Math.round(width);
        double roundedHeight = (double) Math.round(height);

        Bounds bounds;
        (bounds = new Bounds()).setup(
                roundedX, roundedY, roundedWidth, roundedHeight, shapeType2.name().toString(), rotation,
                scale);
        bounds.compute();
        item.transform = bounds;
        item.transform.centerX = item.getExactStartX();
        item.transform.centerY = item.getExactStartY();

        drawShape(node, item, g2, roundedX, roundedY, roundedWidth, roundedHeight, bounds, shapeType, stroke, fillColor,
                borderColor_hover, gradient, shapeType2, opacity, thickness, harfHeight, mirror);
        Color GREEN = new Color(0, 0xff, 0);
        if (drawHandles) {
            g2.setColor(Color.RED);
            g2.setColor(Color.orange);
            // Corner handles are 6 px circles centered on the bounds corners, and edge handles are
            // 6 px squares. Their areas are the hit targets tested in checkHandleHit.
            Ellipse2D.Double corner0 = new Ellipse2D.Double(
                    (int) bounds.cornerX[0] - 3, (int) bounds.cornerY[0] - 3, 6D, 6D);
            item.outlineArea = new Area(corner0);
            Ellipse2D.Double corner1 = new Ellipse2D.Double((int) bounds.cornerX[1] - 3, (int) bounds.cornerY[1] - 3, 6D, 6D);
            item.boundsArea = new Area(corner1);
            Ellipse2D.Double corner2 = new Ellipse2D.Double((int) bounds.cornerX[2] - 3, (int) bounds.cornerY[2] - 3, 6D, 6D);
            item.clipArea = new Area(corner2);
            Ellipse2D.Double corner3 = new Ellipse2D.Double((int) bounds.cornerX[3] - 3, (int) bounds.cornerY[3] - 3, 6D, 6D);
            item.strokeArea = new Area(corner3);
            g2.fill(corner3);
            g2.fill(corner2);
            g2.fill(corner1);
            g2.fill(corner0);
            Rectangle2D.Double side0 = new Rectangle2D.Double((int) bounds.edgeX[0] - 3,
                    (int) bounds.edgeY[0] - 3, 6D, 6D);
            item.selectionArea = new Area(side0);
            Rectangle2D.Double side1 = new Rectangle2D.Double((int) bounds.edgeX[1] - 3,
                    (int) bounds.edgeY[1] - 3, 6D, 6D);
            item.rotatedArea = new Area(side1);
            Rectangle2D.Double side2 = new Rectangle2D.Double((int) bounds.edgeX[2] - 3,
                    (int) bounds.edgeY[2] - 3, 6D, 6D);
            item.hitArea = new Area(side2);
            Rectangle2D.Double side3 = new Rectangle2D.Double((int) bounds.edgeX[3] - 3,
                    (int) bounds.edgeY[3] - 3, 6D, 6D);
            item.maskArea = new Area(side3);
            // The edge hit areas are stored for Domain items as well, even though their squares
            // are not painted.
            if (item.getDiagram() != FeatureType.Domain) {
                g2.fill(side3);
                g2.fill(side2);
                g2.fill(side1);
                g2.fill(side0);
            }
            g2.setColor(Color.RED);

            // && binds tighter than ||, so the four parallel kinds never get a rotation handle,
            // while Cylinder items and items drawn in mode "P" lose it only when their diagram is
            // Domain.
            if (shapeType2 == ShapeType.L_ParallelCurve
                    || shapeType2 == ShapeType.R_ParallelCurve
                    || shapeType2 == ShapeType.L_ParallelLine
                    || shapeType2 == ShapeType.R_ParallelLine
                    || shapeType2 == ShapeType.Cylinder
                    && item.getDiagram() == FeatureType.Domain
                    || mode.equals("P")
                    && item.getDiagram() == FeatureType.Domain) {
                // nothing to do ...
            } else {
                g2.setStroke(new BasicStroke(
                        Math.round(strokeWidth),
                        1,
                        1));

                // While a rotation drag is under way the handle follows the pointer at anchor6.
                // Otherwise it sits beside the shape, offset by the distance from corner 0 to the
                // middle.
                if (item.handleArea != null && item.dashed && item.anchor6 != null) {
                    double x1 = item.anchor6.x;
                    double y1 = item.anchor6.y;
                    Rectangle2D.Double handle = new Rectangle2D.Double((int) x1 - 5, (int) y1 - 5, 10D, 10D);
                    item.handleArea = new Area(handle);
                    g2.drawOval((int) x1 - 5, (int) y1 - 5, 10, 10);

                    drawArrowHead(g2, (int) (x1 + 5D), (int) (y1 + 0.0D), (int) (x1 + 5D), (int) (y1 - 5D));
                } else {
                    double radius = Math.sqrt(Math.pow(bounds.cornerX[0] - midX2, 2D)
                            + Math.pow(bounds.cornerY[0] - midY2, 2D));
                    double arcX = roundedWidth + radius + 15D - 5D;
                    double arcY = roundedY - 5D - 15D;
                    g2.draw(new Arc2D.Double(arcX, arcY, 10D, 10D, 0.0D, 270D, 0));
                    drawArrowHead(g2, (int) (roundedWidth + radius + 15D + 5D), (int) (roundedY + 0.0D - 15D),
                            (int) (roundedWidth + radius + 15D + 5D), (int) arcY);
                    Rectangle2D.Double handle = new Rectangle2D.Double(arcX, arcY, 10D, 10D);
                    item.handleArea = new Area(handle);
                }
            }
        }

        g2.setColor(borderColor);
        g2.setStroke(stroke);

        g2.setColor(labelColor);

        // The bold label font is scaled with the zoom and truncated: size 12 at scale 1.5 becomes
        // 18.
        g2.setFont(new Font("Arial", 1,
                (int) (fontSize * (double) scale)));
        // Up puts the baseline 5 px plus leading and descent above the top, so descenders clear
        // the shape. Down puts it 5 px plus leading and ascent below the bottom. Center adds a
        // quarter of the line height to midY2 to lower the text toward the middle. Hide draws
        // nothing.
        if (labelPosition == ShapeOption.Up) {
            g2.drawString(
                    label,
                    (float) ((double) midX2 - (double) g2
                    .getFontMetrics().stringWidth(label) / 2D),
                    bounds.top - 5 - g2.getFontMetrics().getLeading()
                    - g2.getFontMetrics().getDescent());
        } else if (labelPosition == ShapeOption.Center) {
            g2.drawString(
                    label,
                    (float) ((double) midX2 - (double) g2
                    .getFontMetrics().stringWidth(label) / 2D),
                    (float) ((double) midY2 + (double) g2.getFontMetrics()
                    .getHeight() / 4D));
        } else if (labelPosition == ShapeOption.Down) {
            g2.drawString(
                    label,
                    (float) ((double) midX2 - (double) g2
                    .getFontMetrics().stringWidth(label) / 2D),
                    bounds.bottom + 5 + g2.getFontMetrics().getLeading()
                    + g2.getFontMetrics().getAscent());
        } else if (labelPosition == ShapeOption.Hide) {
        }
        Region region = new Region(bounds.left, bounds.top,
                bounds.right, bounds.bottom);
        // Only the stroke is restored; the color and font stay as the label left them.
        g2.setStroke(originalStroke);
        return region;
    }

    /**
     * Draws an open arrowhead as a three-point polyline. The tip lies on the line from (k, l)
     * through (i, j), 3 px beyond (i, j). Both barb ends sit shaft - 4 from (k, l), turned by
     * barbAngle to either side. For (i, j) 5 px straight below (k, l), the tip lands 8 px below
     * (k, l).
     */
    private static void drawArrowHead(Graphics2D g2, int i, int j, int k, int l) {
        double length = Math.abs(Point2D.distance(i, j, k, l));
        double dx = Math.abs(i - k);
        double dy = Math.abs(j - l);
        double shaft = length + 3.0D;
        double tipX = k + shaft;
        double tipY = l;
        double upperX = tipX - 4.0D;
        double upperY = tipY;
        double lowerX = upperX;
        double pivotY = upperY;
        // half-angle between the shaft and each barb
        double barbAngle = Math.atan(3.0D / (shaft - 4.0D));
        double phi = 0.0D;
        // phi is the direction from (k, l) to (i, j) in screen coordinates, with y pointing down.
        // It is found quadrant by quadrant so that it covers the full circle.
        if (j >= l && i >= k) {
            phi = Math.atan(dy / dx);
        } else if (j >= l && i <= k) {
            phi = 1.5707963267948966D + Math.atan(dx / dy);
        } else if (j <= l && i <= k) {
            phi = 3.1415926535897931D + Math.atan(dy / dx);
        } else if (j <= l && i >= k) {
            phi = 4.71238898038469D + Math.atan(dx / dy);
        }
        double tipAngle = -phi;
        double upperAngle = -phi + barbAngle;
        double lowerAngle = -phi - barbAngle;

        // rotate the tip and both barb ends about (k, l)
        double rotatedTipX = (tipX - k) * Math.cos(tipAngle) - (tipY - pivotY) * Math.sin(tipAngle) + k;
        double rotatedTipY = -1.0D * (tipX - k) * Math.sin(tipAngle) + (tipY - pivotY) * Math.cos(tipAngle) + pivotY;
        double roundedTipX = (int) Math.round(rotatedTipX);
        double roundedTipY = (int) Math.round(rotatedTipY);
        double rotatedUpperX = (upperX - k) * Math.cos(upperAngle) - (upperY - pivotY) * Math.sin(upperAngle) + k;
        double rotatedUpperY = -1.0D * (upperX - k) * Math.sin(upperAngle) + (upperY - pivotY) * Math.cos(upperAngle) + pivotY;
        double roundedUpperX = (int) Math.round(rotatedUpperX);
        double roundedUpperY = (int) Math.round(rotatedUpperY);
        double rotatedLowerX = (lowerX - k) * Math.cos(lowerAngle) - (pivotY - pivotY) * Math.sin(lowerAngle) + k;
        double rotatedLowerY = -1.0D * (lowerX - k) * Math.sin(lowerAngle) + (pivotY - pivotY) * Math.cos(lowerAngle) + pivotY;
        double roundedLowerX = (int) Math.round(rotatedLowerX);
        double roundedLowerY = (int) Math.round(rotatedLowerY);

        int[] xpoints = new int[3];
        int[] ypoints = new int[3];
        xpoints[0] = (int) roundedUpperX;
        xpoints[1] = (int) roundedTipX;
        xpoints[2] = (int) roundedLowerX;

        ypoints[0] = (int) roundedUpperY;
        ypoints[1] = (int) roundedTipY;
        ypoints[2] = (int) roundedLowerY;

        g2.drawPolyline(xpoints, ypoints, 3);
    }
}
