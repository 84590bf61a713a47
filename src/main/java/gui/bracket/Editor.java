/*
 * Draws a list of ComponentGroup layers on a Swing panel and turns mouse and key input into edits
 * of them. Each group is a horizontal bar with optional end ticks and numbers, rails between cut
 * positions, and CanvasShape features: domains, cut lines, sites, notes, lines, polygons and
 * brackets. paint moves the origin to the panel centre and gives drawScene a copy of the context;
 * drawScene reads each group's '#&%'-separated data string and stores screen regions and handle
 * areas on every group and shape. The mouse handlers test the regions stored by the last paint,
 * and drag handlers set dirty so that mouseReleased records one undo snapshot per drag. saveImage
 * reuses drawScene on an off-screen image for raster, TIFF and SVG export, and centerContent
 * shifts all groups so the drawing's bounding box is centred.
 */
package gui.bracket;

import gui.Snapshot;
import gui.TiffOutput;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The drawing canvas: draws each ComponentGroup in layers as a horizontal bar with end ticks, link
 * lines and features, and lets the features be selected, moved, resized, rotated and exported.
 * Model x values pass through scale2 and a fixed -300 shift, then through scale for zoom; mouse
 * positions are measured from the panel centre.
 */
public class Editor extends JPanel {
    /**
     * When false, the mouse handlers ignore all events.
     */
    public boolean enabled = true;
    //for undo ,save state
    private LinkedList edits = new LinkedList();
    /**
     * Position in edits of the snapshot that matches the current layers. -1 means nothing has been
     * pushed since construction or reset. pushHistory advances it; undo and redo move it within 0
     * to edits.size() - 1.
     */
    private int historyIndex = -1;
    /**
     * Set by the drag handlers and by resizeItem, skewItem and rotateItem whenever a mouse drag
     * changes something. mouseReleased pushes one history snapshot for the whole drag when it is
     * set, then clears it, so a long drag is a single undo step.
     */
    boolean dirty = false;
    /**
     * ComponentGroups drawn by this editor, each holding its CanvasShape items. Undo and redo
     * replace the contents with clones from a snapshot.
     */
    LinkedList layers = new LinkedList();

    private LinkedList history = new LinkedList();
    private LinkedList clipboard = new LinkedList();

    /**
     * Index into layers that getCurrentNode returns. setCurrentIndex sets it, and deleteSelection
     * puts it back to 0 when it reselects the first group.
     */
    private int count2 = 0;
    /**
     * Last y offset given to a dragged group, or the index given to setLastIndex.
     */
    int offset = 0;

    /**
     * Zoom factor applied to every computed coordinate, stroke width and font size. Screen
     * distances are divided by it, so it must not be zero.
     */
    public float scale = 1.0f;
    /**
     * When not zero, saveImage uses this value as the export zoom. When zero, the export zoom is
     * the current zoom scaled by the ratio of export width to panel width.
     */
    public float scaleY = 1;
    /**
     * Width of the stroke for the rotation-handle arcs drawn by drawBracket and drawItem. It is
     * rounded but not multiplied by scale where it is used, so those marks keep the same thickness
     * at every zoom.
     */
    private float strokeWidth = 1.0f;

    /**
     * Font size in pixels after zoom. drawScene sets it for each group from the group's own size
     * times scale; drawValueNode uses it for position numbers, and saveImage uses it for the
     * export context's starting font.
     */
    private int fontSize = 12;
    /**
     * Step that zoomIn adds and zoomOut subtracts; from zoom 1.0 one step gives 1.1 or 0.9.
     */
    private float tolerance = 0.1f;
    /**
     * Metrics of the bold Arial font last set by drawScene or drawLinkLines. They give label
     * widths, ascent and descent when tick numbers and site values are placed.
     */
    private FontMetrics fontMetrics;

    /**
     * Height of one text line in the current font, refreshed from fontMetrics while drawing. It is
     * how far tick lines reach past the bar edge and the gap before their labels.
     */
    private int margin2 = 10;
    /**
     * Half the bar thickness, in unzoomed units, of the group being drawn: its width field over
     * two. Features, rails and site ticks are placed around the bar's centre line with it. Each
     * group overwrites it, so it matches the group of the current pass.
     */
    private double halfWidth;
    /**
     * Horizontal factor from model units to pixels before zoom. With autoFit it is 600 over the
     * longest group length, so that group spans 600 pixels; a longest length of 300 gives 2.0. A
     * model x then lands at (-300 + group offset + x * scale2) * scale.
     */
    double scale2 = 1.0;
    /**
     * Panel width over height as recorded by updateAspectRatio; setZoom derives the new height
     * from the new width with it.
     */
    private double aspectRatio = 4.0 / 3.0;
    /**
     * When true, drawScene and centerContent give every group one shared scale2 taken from the
     * longest length. When false, each group is stretched to 600 pixels over its own length.
     * markDirty turns it back on.
     */
    boolean autoFit = true;
    /**
     * Longest group length found by the last autoFit pass, at least 1. The drag handler derives
     * its unitScale, 600 / count, from it.
     */
    int count;
    /**
     * Spacing in pixels between hatch lines in texture fills. drawShape sets it to 5 times the
     * zoom each time it runs.
     */
    private int handleSize = 5;
    private int margin = 10;

    /**
     * The grayscale flag: toGray grays every colour while it is set.
     */
    public boolean locked = false;
    /**
     * Shape being edited. mousePressed and duplicateSelection set it; deselectAll, and a press
     * that hits no shape, clear it. adjustPolyline and the stretch methods act on it.
     */
    public CanvasShape selectedItem = null;
    /**
     * Group picked by pressing on its bar when no shape was hit. While it is set and no shape is
     * selected, a drag moves the whole group.
     */
    ComponentGroup activeTrack = null;
    private boolean ready = false;
    /**
     * While false and there are no groups, paint shows the start image instead of an empty canvas.
     */
    public boolean editing = false;

    /**
     * Drawing mode. "N" selects the alternate domain and cut-line layout and the toSvg export
     * path. "P" keeps domains flat when resized and removes their rotation handle. Any other
     * value, including the empty default, takes the remaining branches.
     */
    public String mode = "";
    public PlacementInfo settings = new PlacementInfo();
    /**
     * Frame whose undo and redo menu items and buttons are turned on and off here. pushHistory
     * does nothing while it is null; reset, undo and redo need it to be set.
     */
    public IBSFrame frame;
    public DemoFrame demoFrame;
    /**
     * Context given to the last drawScene call. centerContent measures note text with its fonts,
     * and returns at once while it is null.
     */
    private Graphics2D graphics;

    /**
     * Clears the undo history, so the next pushHistory stores snapshot 0, and turns off both undo
     * and redo controls. frame must be set.
     */
    public final void reset(){
        this.historyIndex = -1;
        this.edits.clear();
        frame.undoEditItem.setEnabled(false);
        frame.undoButton.setEnabled(false);
        frame.redoEditItem.setEnabled(false);
        frame.redoButton.setEnabled(false);

    }

    /**
     * Sets up the white canvas, its mouse listeners and its key bindings. The bindings go into the
     * WHEN_IN_FOCUSED_WINDOW map, so they fire whenever the enclosing window has focus, not only
     * when this panel has it.
     */
    public Editor() {
        this.setBackground(new Color(255, 255, 255));

        this.addMouseListener(new PanelMouseAdapter(this));
        this.addMouseMotionListener(new MouseMotionHandler(this));

        this.setLayout(new BorderLayout());

        // Gives the panel a starting size so that updateAspectRatio below records 800 / 600 rather
        // than dividing two zero dimensions.
        setSize(800, 600);
        this.updateAspectRatio();
        // Lets key events reach the panel; the named bindings below are then resolved through the
        // input map and the action map.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        // Each binding puts a key stroke name in the input map and an action object under the same
        // name in the action map. Each action class receives this editor and the name.
        // moveSelected accepts the same eight arrow and control-arrow names.
        InputMap im = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

        im.put(KeyStroke.getKeyStroke("LEFT"),
                "LEFT");
        getActionMap().put("LEFT",
                new LeftAction(this, "LEFT"));

        im.put(KeyStroke.getKeyStroke("DOWN"),
                "DOWN");
        getActionMap().put("DOWN",
                new ArrowDownAction(this, "DOWN"));

        im.put(KeyStroke.getKeyStroke("RIGHT"),
                "RIGHT");
        getActionMap().put("RIGHT",
                new ArrowRightAction(this, "RIGHT"));

        im.put(KeyStroke.getKeyStroke("UP"),
                "UP");
        getActionMap().put("UP",
                new ArrowUpAction(this, "UP"));

        im.put(KeyStroke.getKeyStroke("control UP"),
                "control UP");
        getActionMap().put("control UP",
                new CtrlArrowUpAction(this, "control UP"));

        im.put(KeyStroke.getKeyStroke("control DOWN"),
                "control DOWN");
        getActionMap().put("control DOWN",
                new CtrlArrowDownAction(this, "control DOWN"));

        im.put(KeyStroke.getKeyStroke("control LEFT"),
                "control LEFT");
        getActionMap().put("control LEFT",
                new CtrlArrowLeftAction(this, "control LEFT"));

        im.put(KeyStroke.getKeyStroke("control RIGHT"),
                "control RIGHT");
        getActionMap().put("control RIGHT",
                new CtrlArrowRightAction(this, "control RIGHT"));
        im.put(KeyStroke.getKeyStroke("DELETE"),
                "DELETE");
        getActionMap().put("DELETE",
                new RefreshAction(this, "DELETE"));
        // The name is the key that links both maps, so the input-map entry and the action-map
        // entry must match exactly, spacing included.
        im.put(KeyStroke.getKeyStroke("control  V"),
                "control  V");
        getActionMap().put("control  V",
                new DuplicateSelectionAction(this, "control  V"));
        im.put(KeyStroke.getKeyStroke("control  MINUS"),
                "control  MINUS");
        getActionMap().put("control  MINUS",
                new ZoomOutAction(this, "control  MINUS"));
        im.put(KeyStroke.getKeyStroke("control  BACK_SLASH"),
                "control  BACK_SLASH");
        getActionMap().put("control  BACK_SLASH",
                new ZoomResetAction(this, "control  BACK_SLASH"));
        im.put(KeyStroke.getKeyStroke("control  R"),
                "control  R");
        getActionMap().put("control  R",
                new ResetAction(this, "control  R"));
        im.put(KeyStroke.getKeyStroke("control  Y"),
                "control  Y");
        getActionMap().put("control  Y",
                new RemoveSelectedAction(this, "control  Y"));
        im.put(KeyStroke.getKeyStroke("control  Z"),
                "control  Z");
        getActionMap().put("control  Z",
                new AddFileAction(this, "control  Z"));
        im.put(KeyStroke.getKeyStroke("control G"),
                "control G");
        getActionMap().put("control G",
                new RepaintAction(this, "control G"));

    }

    /**
     * Snaps the free control point of the selected polyline to a corner of the rectangle spanned
     * by two of its points, so its bends become right angles. For PolylineOne, control 1 is
     * snapped against the start and end. computeAnchorPoint picks which of the two corners to use
     * from the side of the diagonal the control point is on. Nothing happens unless a Line shape
     * is selected.
     */
    public final void adjustPolyline() {
        if (selectedItem == null) {
            return;
        }
        // Only Line features have control points; any other selected feature is left unchanged.
        if (selectedItem.getDiagram() !=FeatureType.Line) {
            return;
        }
        // For PolylineOne the single bend is control 1, judged against the start and the end.
        if (selectedItem.kind ==ShapeType.PolylineOne) {
            Point2D.Double p=computeAnchorPoint ((int)selectedItem.getStartX(),selectedItem.getStartY(),
                    (int)selectedItem.getEndX(),selectedItem.getEndY(), selectedItem.getCtrl1X(), selectedItem.getCtrl1Y());
            selectedItem.setCtrl1X((int) p.x);
            selectedItem.setCtrl1Y((int)p.y);

        }
        else if (selectedItem.kind == ShapeType.PolylineTwo) {
            // For PolylineTwo, the flags set by checkHandleHit tell which handle was grabbed.
            // animated (the start) or shadow (control 1) snaps control 1 between the start and
            // control 2. snapped (the end) or glow (control 2) snaps control 2 between the end and
            // control 1.
            if (selectedItem.animated || selectedItem.shadow) {

                Point2D.Double p=computeAnchorPoint ((int)selectedItem.getStartX(),selectedItem.getStartY(),
                        (int) selectedItem.getCtrl2X(),selectedItem.getCtrl2Y(), selectedItem.getCtrl1X(), selectedItem.getCtrl1Y());
                selectedItem.setCtrl1X((int) p.x);
                selectedItem.setCtrl1Y((int)p.y);


            } else if (selectedItem.snapped || selectedItem.glow) {

                // Here the end and control 1 span the rectangle and control 2 is the point being
                // placed.
                Point2D. Double p=computeAnchorPoint ((int)selectedItem.getEndX(),selectedItem.getEndY(),
                        (int) selectedItem.getCtrl1X(),(int)selectedItem.getCtrl1Y(), selectedItem.getCtrl2X(), selectedItem.getCtrl2Y());
                selectedItem.setCtrl2X((int) p.x);
                selectedItem.setCtrl2Y((int)p.y);

            }
        }

        // Repaint so the new bend shows at once; no history is pushed here.
        this.repaint();
    }

    /**
     * Returns one of the two free corners, (eX, sY) or (sX, eY), of the axis-aligned rectangle
     * whose opposite corners are (sX, sY) and (eX, eY). It takes the angle of (cX, cY) around the
     * rectangle's midpoint and compares it with the angles of the two points. The four branches
     * order the two points so that one set of comparisons serves each diagonal direction.
     */
    private static Point2D.Double computeAnchorPoint(int sX, int sY, int eX, int eY, int cX, int cY) {
        // If (cX, cY) falls in no range of the chosen branch, the result stays at (0, 0).
        Point2D.Double point = new Point2D.Double();
        // Case one: the start is lower on screen (larger y) and left of the end, so the segment
        // rises to the right.
        if (sY>eY && sX < eX) {
            int startX = sX;


            int startY = sY;


            int endX = eX;


            int endY = eY;

            // Midpoint by integer division; for start (0, 10) and end (5, 0) it is (2, 5).
            int middleX = startX + (endX - startX) / 2;
            int middleY = startY + (endY - startY) / 2;

            // Clockwise angle, with y down, of the start as seen from the midpoint. The start lies
            // down and left, between pi/2 and pi, so it is pi minus the acute angle.
            double endTan = Math.PI - Math.atan((double) Math.abs(middleY - startY) / Math.abs(middleX - startX));

            // Acute angle between the x axis and the direction from the midpoint to the end. The
            // comparisons below add 3pi/2 to it to place a bound in the upper-right quarter, where
            // the end lies.
            double mXmYmTan = Math.atan((double) Math.abs(middleY - endY) / Math.abs(middleX - endX));


            //program assumptions:
            // -- the origin is at the top Left
            // -- X is positive to the right, y is positive DOWN, thetas are positive CLOCK-wise

            //get angle

            int mouseX = cX,
                    mouseY = cY;
            // The control point's angle is built per quadrant from absolute offsets, running
            // clockwise from 0 to 2pi. An offset of zero on one axis gives atan of 0 or of
            // infinity, that is 0 or pi/2, so points on an axis still get a defined angle.
            double deltaX = Math.abs(mouseX - middleX);
            double deltaY = Math.abs(mouseY - middleY);
            double mouseTan = 0;
            // Right of and below the midpoint: the angle is the plain acute angle, 0 to pi/2.
            if (mouseX >= middleX && mouseY >= middleY)
                mouseTan = Math.atan(deltaY / deltaX);

            else if (mouseX <= middleX && mouseY >= middleY)
                mouseTan = Math.PI / 2 + Math.atan(deltaX / deltaY);

            else if (mouseX <= middleX && mouseY <= middleY)

                mouseTan = Math.PI + Math.atan(deltaY / deltaX);

            else if (mouseX >= middleX && mouseY <= middleY)
                mouseTan = Math.PI + Math.PI / 2.0 + Math.atan(deltaX / deltaY);
            // -- snap to the corner on the mouse's side of the line
            if ((0 <= mouseTan && mouseTan < endTan) ||
                    (mXmYmTan + 3 * Math.PI / 2 < mouseTan && mouseTan < 2 * Math.PI)) {
                // Angles from the positive x axis round to the start direction, or in the last
                // part before 2pi, put the control point below or right of the diagonal. It snaps
                // to the bottom-right corner, end x with start y.
                point.x = endX;
                point.y = startY;
            } else if (mouseTan >= endTan && mXmYmTan + 3 * Math.PI / 2 >= mouseTan) {
                // Between the start direction and the upper bound the control point is on the
                // upper-left side, so it snaps to the top-left corner, start x with end y.
                point.x = startX;
                point.y = endY;

            }

        }
        else if (sY >= eY && sX >= eX) {
            // Case two: the start is at or below and at or right of the end, so the segment rises
            // to the left. Seen from the midpoint, the start now lies down and right.
            int startX = sX;


            int startY = sY;


            int endX = eX;


            int endY = eY;

            int middleX = startX + (endX - startX) / 2;
            int middleY = startY + (endY - startY) / 2;

            // The start lies down and right of the midpoint, so its clockwise angle is the plain
            // acute angle.
            double endTan = Math.atan((double) Math.abs(middleY - startY) / Math.abs(middleX - startX));

            // The end lies up and left of the midpoint, so its clockwise angle is pi plus the
            // acute angle.
            double mXmYmTan = Math.PI + Math.atan((double) Math.abs(middleY - endY) / Math.abs(middleX - endX));


            //program assumptions:
            // -- the origin is at the top Left
            // -- X is positive to the right, y is positive DOWN, thetas are positive CLOCK-wise

            //get angle

            int mouseX = cX,
                    mouseY = cY;
            double deltaX = Math.abs(mouseX - middleX);
            double deltaY = Math.abs(mouseY - middleY);
            double mouseTan = 0;
            if (mouseX >= middleX && mouseY >= middleY)
                mouseTan = Math.atan(deltaY / deltaX);

            else if (mouseX <= middleX && mouseY >= middleY)
                mouseTan = Math.PI / 2 + Math.atan(deltaX / deltaY);

            else if (mouseX <= middleX && mouseY <= middleY)

                mouseTan = Math.PI + Math.atan(deltaY / deltaX);

            else if (mouseX >= middleX && mouseY <= middleY)
                mouseTan = Math.PI + Math.PI / 2.0 + Math.atan(deltaX / deltaY);
            // -- snap to the corner on the mouse's side of the line
            if ((0 <= mouseTan && mouseTan < endTan) ||
                    (mXmYmTan < mouseTan && mouseTan < 2 * Math.PI)) {
                // Angles up to the start direction, or past the end's direction, put the control
                // point on the upper-right side; it snaps to the top-right corner, start x with
                // end y.
                point.x = startX;
                point.y = endY;
            } else if (mouseTan >= endTan && mXmYmTan >= mouseTan) {
                // Between the two directions the control point is on the lower-left side, so it
                // snaps to the bottom-left corner, end x with start y.
                point.x = endX;
                point.y = startY;

            }
        }
        else if (sY < eY && sX > eX) {
            // Case three: the start is above and right of the end, which is case one with the
            // points reversed. Swapping them lets the ranges of case one apply unchanged.
            int startX = eX;


            int startY = eY;


            int endX = sX;


            int endY = sY;

            int middleX = startX + (endX - startX) / 2;
            int middleY = startY + (endY - startY) / 2;

            double endTan = Math.PI - Math.atan((double) Math.abs(middleY - startY) / Math.abs(middleX - startX));

            double mXmYmTan = Math.atan((double) Math.abs(middleY - endY) / Math.abs(middleX - endX));


            //program assumptions:
            // -- the origin is at the top Left
            // -- X is positive to the right, y is positive DOWN, thetas are positive CLOCK-wise

            //get angle

            int mouseX = cX,
                    mouseY = cY;
            double deltaX = Math.abs(mouseX - middleX);
            double deltaY = Math.abs(mouseY - middleY);
            double mouseTan = 0;
            if (mouseX >= middleX && mouseY >= middleY)
                mouseTan = Math.atan(deltaY / deltaX);

            else if (mouseX <= middleX && mouseY >= middleY)
                mouseTan = Math.PI / 2 + Math.atan(deltaX / deltaY);

            else if (mouseX <= middleX && mouseY <= middleY)

                mouseTan = Math.PI + Math.atan(deltaY / deltaX);

            else if (mouseX >= middleX && mouseY <= middleY)
                mouseTan = Math.PI + Math.PI / 2.0 + Math.atan(deltaX / deltaY);
            // -- snap to the corner on the mouse's side of the line
            if ((0 <= mouseTan && mouseTan < endTan) ||
                    (mXmYmTan + 3 * Math.PI / 2 < mouseTan && mouseTan < 2 * Math.PI)) {
                // Same choice as in case one, in terms of the swapped points.
                point.x = endX;
                point.y = startY;
            } else if (mouseTan >= endTan && mXmYmTan + 3 * Math.PI / 2 >= mouseTan) {
                point.x = startX;
                point.y = endY;

            }

        }
        else if (sY <= eY && sX <= eX) {
            // Case four: the start is at or above and at or left of the end. The points are
            // swapped so the ranges of case two apply. Ties on either axis fall to case two or
            // this case, since cases one and three need strict inequalities.
            int startX = eX;


            int startY = eY;

            int endX = sX;


            int endY = sY;

            int middleX = startX + (endX - startX) / 2;
            int middleY = startY + (endY - startY) / 2;

            // After the swap the new start lies down and right of the midpoint, as in case two.
            double endTan = Math.atan((double) Math.abs(middleY - startY) / Math.abs(middleX - startX));

            double mXmYmTan = Math.PI + Math.atan((double) Math.abs(middleY - endY) / Math.abs(middleX - endX));


            //program assumptions:
            // -- the origin is at the top Left
            // -- X is positive to the right, y is positive DOWN, thetas are positive CLOCK-wise

            //get angle

            int mouseX = cX,
                    mouseY = cY;
            double deltaX = Math.abs(mouseX - middleX);
            double deltaY = Math.abs(mouseY - middleY);
            double mouseTan = 0;
            if (mouseX >= middleX && mouseY >= middleY)
                mouseTan = Math.atan(deltaY / deltaX);

            else if (mouseX <= middleX && mouseY >= middleY)
                mouseTan = Math.PI / 2 + Math.atan(deltaX / deltaY);

            else if (mouseX <= middleX && mouseY <= middleY)

                mouseTan = Math.PI + Math.atan(deltaY / deltaX);

            else if (mouseX >= middleX && mouseY <= middleY)
                mouseTan = Math.PI + Math.PI / 2.0 + Math.atan(deltaX / deltaY);
            // -- snap to the corner on the mouse's side of the line
            if ((0 <= mouseTan && mouseTan < endTan) ||
                    (mXmYmTan < mouseTan && mouseTan < 2 * Math.PI)) {
                // Upper-right side: corner with the swapped start x and end y.
                point.x = startX;
                point.y = endY;
            } else if (mouseTan >= endTan && mXmYmTan >= mouseTan) {
                // Lower-left side: corner with the swapped end x and start y.
                point.x = endX;
                point.y = startY;

            }
        }

        // Callers truncate the result to int before storing it in the control fields.
        return point;
    }

    /**
     * Makes the selected Line horizontal by copying one end's y onto the other. If the start
     * handle was grabbed (animated), the end takes the start's y. If the end handle was grabbed
     * (snapped), the start takes the end's y. With neither flag set, nothing changes.
     */
    public final void stretchLineHorizontal() {
        if (selectedItem == null) {
            return;
        }
        if (selectedItem.getDiagram() != FeatureType.Line) {
            return;
        }

        // animated comes from the start-point region drawn by drawConnector, so the grabbed start
        // point stays fixed.
        if (selectedItem.animated) {
            selectedItem.setEndY(selectedItem.getStartY());
        }
        else if (selectedItem.snapped) {
            // snapped comes from the end-point region, so the grabbed end point stays fixed.
            selectedItem.setStartY(selectedItem.getEndY());
        }

        this.repaint();
    }

    /**
     * Makes the selected Line vertical by copying one end's x onto the other, using the same
     * animated and snapped handle flags as stretchLineHorizontal.
     */
    public final void stretchLineVertical() {

        if (selectedItem == null) {
            return;
        }
        if (selectedItem.getDiagram() != FeatureType.Line) {
            return;
        }
        // The grabbed start keeps its x and the end is moved under it.
        if (selectedItem.animated) {
            selectedItem.setEndX(selectedItem.getStartX());
        } else if (selectedItem.snapped) {
            selectedItem.setStartX(selectedItem.getEndX());
        }
        // Only a repaint; the change enters history at the next pushHistory.
        this.repaint();
    }

    /**
     * Copies either a selected group or the shape currently marked for editing, then pushes one
     * history snapshot and rebuilds the component list. Copies of shapes become the new selection
     * and the original is hidden, so the next key move or drag acts on the copy.
     */
    public final void duplicateSelection() throws CloneNotSupportedException {//复制

        // Groups are checked in layer order. The first selected group found is cloned and the scan
        // stops there, so at most one group is copied per call.
        for(int i=0;i<this.layers.size();i++){
            ComponentGroup e =( ComponentGroup)this.layers.get(i);
            if(e.isSelected()){
                // The clone is appended as a new group whose top value is 100 less than the
                // original's, and the original is deselected.
                ComponentGroup e2=(ComponentGroup)e.clone();
                e2.setTop(e.getTop()-100);
                this.layers.add(e2);

                e.setSelected(false);
                break;
            }
            // In a group that is not selected, the first shape that is both visible and modified
            // (the marks mousePressed sets on a picked shape) is copied. The break at the end
            // leaves only this inner loop, so later groups are still scanned.
            LinkedList nodes=e.getItems();
            for(int j=0;j<nodes.size();j++){
                CanvasShape anno=(CanvasShape)nodes.get(j);
                // Shapes without both marks are skipped.
                if(!anno.isVisible()||!anno.isModified()){
                    continue;
                }
                // Domains and cut lines shift right by 20 units at both ends and keep their height
                // (exact end y).
                if (anno.getDiagram() ==FeatureType.Domain) {

                    CanvasShape copy = (CanvasShape)anno.clone();
                    copy.setStartX(anno.getStartX() + 20);
                    copy.setEndX(anno.getEndX() + 20);
                    copy.setExactEndY(anno.getExactEndY());
                    this.selectedItem = copy;

                    nodes.add(copy);
                }


                // This is a separate test from the domain test above; a shape has only one diagram
                // type, so at most one copy is made.
                if (anno.getDiagram() ==FeatureType.CutLine) {

                    CanvasShape copy = (CanvasShape)anno.clone();
                    copy.setStartX(anno.getStartX() + 20);
                    copy.setEndX(anno.getEndX() + 20);
                    copy.setExactEndY(anno.getExactEndY());
                    this.selectedItem = copy;

                    nodes.add(copy);
                }
                else if (anno.getDiagram() ==FeatureType.Site) {
                    // Sites and notes shift by 30 units in x and in y through their start point.
                    CanvasShape copy = (CanvasShape)anno.clone();
                    copy.setStartX(anno.getStartX() + 30);
                    copy.setStartY(anno.getStartY() + 30);

                    this.selectedItem = copy;
                    nodes.add(copy);
                } else if (anno.getDiagram()==FeatureType.Note) {
                    CanvasShape copy = (CanvasShape)anno.clone();
                    copy.setStartX(anno.getStartX() + 30);
                    copy.setStartY(anno.getStartY() + 30);

                    this.selectedItem = copy;
                    nodes.add(copy);
                } else if (anno.getDiagram()== FeatureType.Line) {
                    // Lines shift both end points by 30 in x and y; their control points keep the
                    // original values.
                    CanvasShape copy = (CanvasShape)anno.clone();
                    copy.setStartX(anno.getStartX() + 30);
                    copy.setStartY(anno.getStartY() + 30);
                    copy.setEndX(anno.getEndX() + 30);
                    copy.setEndY(anno.getEndY() + 30);
                    this.selectedItem = copy;
                    nodes.add(copy);
                } else if (anno.getDiagram()==FeatureType.Polygon) {
                    // Polygons shift their exact centre by 30 in each direction.
                    CanvasShape copy = (CanvasShape)anno.clone();
                    copy.setExactStartX(anno.getExactStartX() + 30);
                    copy.setExactStartY(anno.getExactStartY() + 30);
                    this.selectedItem = copy;
                    nodes.add(copy);
                }else if (anno.getDiagram()==FeatureType.Bracket) {
                    // Brackets shift their exact centre the same way as polygons.
                    CanvasShape copy = (CanvasShape)anno.clone();
                    copy.setExactStartX(anno.getExactStartX() + 30);
                    copy.setExactStartY(anno.getExactStartY() + 30);
                    this.selectedItem = copy;
                    nodes.add(copy);
                }
                // The copy is marked modified and visible, the marks mousePressed uses for the
                // picked shape; the original loses both.
                this.selectedItem.modified = true;
                this.selectedItem.setVisible(true);
                anno.setVisible(false);
                anno.setModified(false);
                break;
            }
        }
        this.repaint();
        // The duplicate becomes one undo step.
        try {
            this.pushHistory();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        this.refreshList();

    }

    /**
     * Removes shapes or a group. A selected group is dropped from layers, the first remaining
     * group becomes selected, and a snapshot is pushed. In each group visited, the first visible
     * shape is also removed, with its own snapshot. The component list is rebuilt once at the end.
     */
    public final void deleteSelection() {//删除
        // e is kept for the shape step below even after it has been removed from layers.
        for(int i=0;i<this.layers.size();i++){
            ComponentGroup e =( ComponentGroup)this.layers.get(i);
            // Group removal comes first; the shape step below still runs for the removed group.
            if(e.isSelected()){
                this.layers.remove(i);
                // When groups remain, selection moves to the first one with its selected index at
                // 0, and getCurrentNode's index goes back to 0.
                if(this.layers.size()>0){
                    this.count2=0;
                    ( (ComponentGroup)this.layers.get(0)).setSelected(true);
                    ((ComponentGroup)this.layers.get(0)).setSelectedIndex(0);
                }

                this.repaint();
                try {
                    this.pushHistory();
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
            }
            // Only the first visible shape of each group is removed. Visibility is the selection
            // mark that mousePressed sets on the picked shape.
            LinkedList nodes=e.getItems();
            int size=nodes.size();
            for(int j=0;j<size;j++){
                CanvasShape anno=(CanvasShape)nodes.get(j);
                // Unmarked shapes are kept.
                if(!anno.isVisible()){
                    continue;
                }
                // Removing by index is safe here because the loop breaks right after.
                nodes.remove(j);
                this.repaint();
                try {
                    this.pushHistory();
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }
                break;

            }
        }
        this.refreshList();
    }

    /**
     * Rebuilds the list model from scratch: each node is followed by its annotations, and the
     * annotation counter restarts at 1 for every node, as in IBSFrame.refreshComponentList.
     */
    public final void refreshList() {
        // componentListModel is reached through the class, so this rebuild changes the list shared
        // through IBSFrame.
        IBSFrame.componentListModel.clear();
        int k=1;
        // k numbers the groups from 1 in layer order and goes to describeProtein with the group.
        for(ComponentGroup e:(LinkedList<ComponentGroup>) this.layers){
            IBSFrame.componentListModel.addElement(IBSFrame.describeProtein(e, k));

            // A group's shapes follow it directly in the list, in their drawing order.
            LinkedList nodes=e.getItems();
            int cnt=1;
            for(CanvasShape anno:(LinkedList<CanvasShape>)nodes){
                IBSFrame.componentListModel.addElement(IBSFrame.describeComponent(anno, cnt));
                cnt++;
            }
            k++;
        }

    }

    /**
     * Steps historyIndex back by one, clamped at 0, and replaces layers with copies of that
     * snapshot's groups and shapes. With an empty history it only shows a dialog.
     */
    public final void undo() throws CloneNotSupportedException {
        if(edits.size()>0){
            // The clamp means undo at index 0 reloads snapshot 0 instead of failing. With three
            // snapshots and index 2, undo loads snapshot 1.
            historyIndex--;
            if(historyIndex<0){
                historyIndex=0;
            }
            // The snapshot itself stays in edits; only copies go into layers.
            Snapshot state=(Snapshot)edits.get(historyIndex);
            this.layers.clear();
            for(ComponentGroup e:(LinkedList<ComponentGroup>) state.nodes){
                // Each group is cloned with an emptied item list that is refilled with cloned
                // shapes, so dragging a restored shape does not change the stored snapshot.
                ComponentGroup node=(ComponentGroup)e.clone();
                node.items.clear();
                for(CanvasShape anno:(LinkedList<CanvasShape>)e.getItems()){
                    CanvasShape anno2=(CanvasShape)anno.clone();
                    node.items.add(anno2);
                }
                this.layers.addLast(node);
            }

            this.refreshList();
            this.repaint();
            // Undo is offered only above index 0 and redo only below the last index. redo and
            // pushHistory apply the same rule.
            if(historyIndex<=0){
                this.frame.undoEditItem.setEnabled(false);
                this.frame.undoButton.setEnabled(false);
            }else{
                this.frame.undoEditItem.setEnabled(true);
                this.frame.undoButton.setEnabled(true);
            }
            // At the last snapshot there is nothing to redo.
            if(historyIndex==edits.size()-1){
                this.frame.redoEditItem.setEnabled(false);
                this.frame.redoButton.setEnabled(false);
            }else{
                this.frame.redoEditItem.setEnabled(true);
                this.frame.redoButton.setEnabled(true);
            }
        }else{
            // showConfirmDialog is used here to show the message.
            JOptionPane.showConfirmDialog(null, "No operation!");
        }

    }

    /**
     * Steps historyIndex forward, clamped to the last snapshot, and loads it as undo does. With
     * three snapshots and index 0, redo loads snapshot 1.
     */
    public final void redo() throws CloneNotSupportedException {
        if(edits.size()>0){
            // The clamp means redo at the last index reloads that snapshot.
            historyIndex++;
            // Any index past the end is pulled back to the last snapshot.
            if(historyIndex>=edits.size()-1){
                historyIndex=edits.size()-1;
            }
            Snapshot state=(Snapshot)edits.get(historyIndex);
            this.layers.clear();
            for(ComponentGroup e:(LinkedList<ComponentGroup>) state.nodes){
                ComponentGroup node=(ComponentGroup)e.clone();
                node.items.clear();
                for(CanvasShape anno:(LinkedList<CanvasShape>)e.getItems()){
                    CanvasShape anno2=(CanvasShape)anno.clone();
                    node.items.add(anno2);
                }
                this.layers.addLast(node);
            }

            this.refreshList();
            this.repaint();
            if(historyIndex<=0){
                this.frame.undoEditItem.setEnabled(false);
                this.frame.undoButton.setEnabled(false);
            }else{
                this.frame.undoEditItem.setEnabled(true);
                this.frame.undoButton.setEnabled(true);
            }
            if(historyIndex==edits.size()-1){
                this.frame.redoEditItem.setEnabled(false);
                this.frame.redoButton.setEnabled(false);
            }else{
                this.frame.redoEditItem.setEnabled(true);
                this.frame.redoButton.setEnabled(true);
            }
        }else{
            JOptionPane.showConfirmDialog(null, "No operation!");
        }

    }

    /**
     * Records the current layers as a new snapshot. Snapshots after historyIndex (the redo branch)
     * are dropped first, then deep copies of every group and shape are appended. At most five are
     * kept. The first snapshot after reset lands at index 0, and undo stays off until a second one
     * exists.
     */
    public final void pushHistory() throws CloneNotSupportedException {
        // Without a frame there are no controls to update, so nothing is recorded.
        if(frame==null){
            return;
        }
        // On an empty list there is no redo branch to drop.
        if(edits.size()>0){
            // Removing from the end down to historyIndex + 1 drops the redo branch. With five
            // snapshots and index 2, snapshots 4 and 3 are removed, and the new one becomes index
            // 3.
            for(int i=edits.size()-1;i>historyIndex;i--){
                edits.remove(i);
            }
        }
        // The snapshot owns its own copies, so later edits to layers do not reach it.
        Snapshot state=new Snapshot();
        state.nodes=new LinkedList<ComponentGroup>();
        state.nodes.clear();
        for(ComponentGroup e:(LinkedList<ComponentGroup>) this.layers){
            // Each group and each shape is cloned so the snapshot shares no objects with the live
            // drawing.
            ComponentGroup node=(ComponentGroup)e.clone();

            // ComponentGroup.clone must give the copy its own items list. If the list were shared, this
            // clear() would also empty the source node before its items are copied.
            node.items.clear();
            for(CanvasShape anno:(LinkedList<CanvasShape>)e.getItems()){
                CanvasShape anno2=(CanvasShape)anno.clone();
                node.items.add(anno2);
            }
            state.nodes.addLast(node);
        }
        if(edits.size()>0 && edits.getLast()==state){
            return;

        }
        // The new snapshot becomes the current one.
        edits.addLast(state);
        historyIndex++;
        // Bounded to five entries: when a sixth arrives the oldest is dropped, and the new
        // snapshot sits at index 4.
        if(edits.size()>5){
            edits.removeFirst();
            historyIndex=4;
        }
        // Control states follow the same rule as in undo and redo.
        if(historyIndex<=0){
            this.frame.undoEditItem.setEnabled(false);
            this.frame.undoButton.setEnabled(false);
        }else{
            this.frame.undoEditItem.setEnabled(true);
            this.frame.undoButton.setEnabled(true);
        }
        if(historyIndex==edits.size()-1){
            this.frame.redoEditItem.setEnabled(false);
            this.frame.redoButton.setEnabled(false);
        }else{
            this.frame.redoEditItem.setEnabled(true);
            this.frame.redoButton.setEnabled(true);
        }
    }

    public final double getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Paints every group and its shapes onto g, and stores on each group and shape the screen
     * regions used for hit testing. scale2 is settled first: with autoFit one value serves all
     * groups; otherwise each group sets its own inside the loop. g is disposed at the end, so
     * callers pass a copy.
     */
    private void drawScene(Graphics2D g) {
        // Kept for centerContent, which measures note text with this context's fonts.
        graphics = g;
        // With no groups nothing is drawn, but g is still disposed below.
        if (this.layers.size() > 0) {
            if (this.autoFit) {
                // count starts at 1, so groups whose lengths are all 0 or less still give a finite
                // scale2 of 600.
                this.count = 1;
                for (ComponentGroup node : (LinkedList<ComponentGroup>) this.layers) {
                    int length = node.getLength();
                    if (length > this.count) {
                        this.count = length;
                    }
                }
                // For a longest length of 1200, scale2 is 0.5, so each unit is half a pixel before
                // zoom.
                this.scale2 = 600.0 / this.count;
            }

            for (ComponentGroup node : (LinkedList<ComponentGroup>) this.layers) {
                if (!this.autoFit) {
                    // Without autoFit each group is stretched to 600 pixels; groups of lengths 100
                    // and 300 get 6.0 and 2.0.
                    this.scale2 = 600.0 / node.getLength();
                }

                // The group's index is its height above the panel centre in unzoomed units,
                // positive upward; it is negated below because screen y grows downward.
                int nodeY = node.getIndex();
                int nodeX = node.getHorizontal();
                // The group data string holds '#&%'-separated fields read by position: 0 start
                // value, 1 start tick option, 2 end value, 3 end tick option, 4 bar width, 5 font
                // size, 6 gradient, 7 texture name, 8 the flag passed to drawLinkLines as loose, 9
                // outline thickness, 10 outline colour as "r,g,b". Fewer than eleven fields throws
                // ArrayIndexOutOfBoundsException.
                String[] parts = node.getData().split("#&%");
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
                // The colour text must hold three comma-separated integers from 0 to 255; Color
                // rejects values outside that range.
                Color color = new Color(Integer.parseInt(tk.nextToken()), Integer.parseInt(tk.nextToken()), Integer.parseInt(tk.nextToken()));
                // The stroke follows the zoom but stays at least 1 pixel; zoom 2.5 gives width 2
                // because of the int cast.
                if (this.scale < 1.0F) {
                    g.setStroke(new BasicStroke(1.0F));
                } else {
                    g.setStroke(new BasicStroke((int) this.scale));
                }

                // toGray returns colours unchanged unless grayscale (locked) is on.
                Color fillColor = this.toGray(node.getColor());
                Color lineColor = this.toGray(color);
                Stroke str = g.getStroke();
                // Screen y of the bar's centre line before zoom; a group at index 100 is drawn at
                // y = -100, above the panel centre.
                int top = -nodeY;
                // halfWidth is replaced for every group, so rails, features and sites of this
                // group use this group's bar width.
                this.halfWidth = width / 2.0;
                // The fontSize field now holds the zoomed size for this group; drawValueNode reads
                // it for position numbers.
                this.fontSize = (int) (fontSize * this.scale);
                // Screen ends of the bar before zoom. With offset 0, start value 1 and scale2 2.0,
                // left is -300 + 0 + 2 = -298, so the bar starts near the left end of a 600 pixel
                // span centred on the origin.
                double left = -300.0 + nodeX + id1 * this.scale2;
                double right = -300.0 + nodeX + id2 * this.scale2;
                // Tick numbers and margin2 depend on this font, so it must be set before
                // fontMetrics is read.
                g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                this.fontMetrics = g.getFontMetrics();
                this.margin2 = this.fontMetrics.getHeight();
                // Ticks reach from the bar edge out to half the bar plus one text line, and their
                // numbers sit just beyond.
                double labelOffset = this.halfWidth * this.scale + this.margin2;
                double half = this.halfWidth;
                // Top and bottom edges in zoomed pixels; rounding keeps the fill on whole pixels.
                double topEdge = (top - this.halfWidth) * this.scale;
                double bottomEdge = (top + this.halfWidth) * this.scale;
                double roundedTop = Math.round(topEdge);
                double roundedBottom = Math.round(bottomEdge);
                // The Bounds is filled from the rectangle with rotation 0, and drawShape then
                // reads its corner and extent fields.
                Bounds geometry = new Bounds();
                geometry.define(left * this.scale, roundedTop, right * this.scale, roundedBottom, "Rectangle", 0.0, this.scale);
                geometry.compute();
                // The bar is drawn as an unrotated rectangle with no owning shape, so drawShape
                // fills it but stores no hit area and draws no outline.
                this.drawShape(node, null, g, geometry.minX, roundedTop, geometry.maxX, roundedBottom, geometry, image, str, fillColor, lineColor, grad, ShapeType.Rectangle, thick, top, half, false);
                if (node.isSelected()) {
                    // handles at the four corners of the selected bar
                    g.setColor(Color.ORANGE);
                    // The selection dots are 10 pixels across and sit 20 pixels above the top edge
                    // and 10 below the bottom edge, at the bar's two end x values.
                    Ellipse2D.Double topRight = new Ellipse2D.Double((int) right * this.scale - 5.0F, (int) roundedTop - 20, 10.0, 10.0);
                    Ellipse2D.Double topLeft = new Ellipse2D.Double((int) left * this.scale - 5.0F, (int) roundedTop - 20, 10.0, 10.0);
                    Ellipse2D.Double bottomLeft = new Ellipse2D.Double((int) left * this.scale - 5.0F, (int) roundedBottom + 10.0, 10.0, 10.0);
                    g.fill(new Ellipse2D.Double((int) right * this.scale - 5.0F, (int) roundedBottom + 10.0, 10.0, 10.0));
                    g.fill(bottomLeft);
                    g.fill(topLeft);
                    g.fill(topRight);
                }

                float temp = thick;
                // For texture 00000_1.jpg the tick stroke stays 1 pixel; other textures scale the
                // group's thickness with zoom.
                if (image.equals("00000_1.jpg")) {
                    g.setStroke(new BasicStroke(1.0F, 1, 1));
                } else {
                    g.setStroke(new BasicStroke(Math.round(temp * this.scale), 1, 1));
                }

                g.setColor(Color.BLACK);
                // Start tick: Down draws from the lower edge downward with the number below it, Up
                // draws upward with the number above it, and any other option draws nothing.
                if (op1 == ShapeOption.Down) {
                    g.draw(new Line2D.Double((int) Math.round(left * this.scale), (top + this.halfWidth) * this.scale, (int) Math.round(left * this.scale), top * this.scale + labelOffset));
                    g.drawString(String.valueOf(id1), (int) Math.round(left * this.scale - this.fontMetrics.stringWidth(String.valueOf(id1)) / 2.0), (int) Math.round(top * this.scale + labelOffset + this.fontMetrics.getAscent()));
                } else if (op1 == ShapeOption.Up) {
                    g.draw(new Line2D.Double((int) Math.round(left * this.scale), (top - this.halfWidth) * this.scale, (int) Math.round(left * this.scale), top * this.scale - labelOffset));
                    g.drawString(String.valueOf(id1), (int) Math.round(left * this.scale - this.fontMetrics.stringWidth(String.valueOf(id1)) / 2.0), (int) Math.round(top * this.scale - labelOffset - this.fontMetrics.getDescent()));
                } else {
                    ShapeOption option = ShapeOption.Hide;
                }

                if (op2 == ShapeOption.Down) {
                    // The end tick is placed at geometry.maxX, while the start tick is placed at
                    // left * scale.
                    g.draw(new Line2D.Double(Math.round(geometry.maxX), (top + this.halfWidth) * this.scale, Math.round(geometry.maxX), top * this.scale + labelOffset));
                    g.drawString(String.valueOf(id2), (int) Math.round(Math.round(geometry.maxX) - this.fontMetrics.stringWidth(String.valueOf(id2)) / 2.0), (int) Math.round(top * this.scale + labelOffset + this.fontMetrics.getAscent()));
                } else if (op2 == ShapeOption.Up) {
                    g.draw(new Line2D.Double(Math.round(geometry.maxX), (top - this.halfWidth) * this.scale, Math.round(geometry.maxX), top * this.scale - labelOffset));
                    g.drawString(String.valueOf(id2), (int) Math.round(Math.round(geometry.maxX) - this.fontMetrics.stringWidth(String.valueOf(id2)) / 2.0), (int) Math.round(top * this.scale - labelOffset - this.fontMetrics.getDescent()));
                } else {
                    ShapeOption hiddenop = ShapeOption.Hide;
                }

                g.setStroke(str);
                // The group's hit region is the bar's extent widened by 10 pixels above and below.
                // mousePressed falls back to it when no shape was hit.
                node.setBounds(new Region(left * this.scale, (top - this.halfWidth) * this.scale - 10.0, right * this.scale, (top + this.halfWidth) * this.scale + 10.0));
                LinkedList elements = node.getItems();
                // cut positions of the bar, keyed by their integer position
                Map map = new HashMap();
                // Each cut line adds its centre, span, height and kind under the integer part of
                // its centre. Two cut lines with the same integer centre keep only the later one.
                if (elements.size() > 0) {
                    for (int index = 0; index < elements.size(); index++) {
                        CanvasShape shape = (CanvasShape) elements.get(index);
                        // Only cut lines break the rails; other features sit on top of the bar.
                        if (shape.getDiagram() == FeatureType.CutLine) {
                            ShapeProperties properties = new ShapeProperties();
                            // The properties object is used as a record: angle holds the centre
                            // position, width the span, height the cut height and label the kind's
                            // name. bold and italic carry the shape's hidden and filled flags,
                            // which decide dashed rails.
                            properties.angle = shape.getStartX() + (shape.getEndX() - shape.getStartX()) / 2.0;
                            properties.bold = shape.hidden;
                            properties.italic = shape.filled;
                            properties.width = shape.getEndX() - shape.getStartX();
                            properties.height = shape.getExactEndY();
                            properties.label = shape.getKind().name().toString();
                            // The key is the centre truncated to int, so a centre of 100.5 is
                            // stored under 100.
                            map.put((int) properties.angle, properties);
                        }
                    }
                }

                // The bar's start and end are added as zero-width entries, so rails always run
                // from one end through every cut to the other. A cut whose integer centre equals
                // the start or end value is replaced by that end entry.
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
                // The key set has no order, so the positions are copied out and sorted below.
                int[] cuts = new int[map.size()];
                int index = 0;
                Iterator iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    cuts[index] = (Integer) iterator.next();
                    index++;
                }

                // Ascending positions; drawLinkLines draws rails between each neighbouring pair.
                Arrays.sort(cuts);
                // Rails are drawn before the shapes, so shapes paint over them.
                this.drawLinkLines(nodeY, nodeX, width, cuts, map, this.toGray(color), thick, suppress, image, g);
                // Shapes are drawn in list order, so later items cover earlier ones. Each branch
                // computes a screen box, calls a drawing helper, and keeps a region that setStyle
                // stores for hit testing.
                for (CanvasShape shape : (LinkedList<CanvasShape>) elements) {
                    Region reg = new Region();
                    // Domain labels hold, by position: 0 start tick, 1 end tick, 2 text, 3 text
                    // position, 4 text size, 5 stroke, 6 gradient, 7 texture. In mode N all eight
                    // fields must be present.
                    if (shape.getDiagram() == FeatureType.Domain) {
                        // Mode N uses the bar-or-taller height rule and scaled tick strokes; the
                        // other branch takes height 0 as "bar thickness" and accepts short labels.
                        if (this.mode.equals("N")) {
                            String[] subparts = shape.getLabel().split("#&%");
                            ShapeOption startOption = ShapeOption.valueOf(subparts[0]);
                            ShapeOption endOption = ShapeOption.valueOf(subparts[1]);
                            String txt = subparts[2];
                            ShapeOption op3 = ShapeOption.valueOf(subparts[3]);
                            int margin = Integer.parseInt(subparts[4]);
                            // The exact end y holds the domain's height in model units and the
                            // thickness its rotation.
                            double height = shape.getExactEndY();
                            double size = shape.getThickness();
                            int stroke = Integer.valueOf(subparts[5]);
                            GradientOption gradient = GradientOption.valueOf(subparts[6]);
                            String picture = subparts[7];
                            // Positions are truncated to whole units before mapping, so a start of
                            // 10.7 is drawn at 10.
                            double startX = (int) shape.getStartX();
                            double endX = (int) shape.getEndX();
                            Color fc = this.toGray(shape.getBorderColor());
                            Color bg = this.toGray(shape.getFillColor());
                            Color ln = this.toGray(shape.getShadowColor());
                            ShapeType type = shape.kind;
                            boolean marked = shape.isVisible();
                            boolean dashed = shape.selected;
                            Color oldColor = g.getColor();
                            Stroke oldStroke = g.getStroke();
                            int shapeTop = -nodeY;
                            // shapeHeight / 4 is the half height in pixels; height 10 with scale2
                            // 2 gives shapeHeight 40 and a box from 10 above to 10 below the
                            // centre line.
                            double shapeHeight = (int) (height * 2.0 * this.scale2);
                            double from = -300.0 + nodeX + startX * this.scale2;
                            double to = -300.0 + nodeX + (startX + (endX - startX)) * this.scale2;
                            double unitScale = this.scale2;
                            double offset = this.halfWidth * this.scale + this.margin2;
                            double x1 = from * this.scale;
                            double x2 = to * this.scale;
                            double y1;
                            double y2;
                            // The box is never thinner than the bar in this mode; halfWidth is
                            // this group's half bar width.
                            if (shapeHeight / 4.0 < this.halfWidth) {
                                y1 = (shapeTop - this.halfWidth) * this.scale;
                                y2 = (shapeTop + this.halfWidth) * this.scale;
                            } else {
                                y1 = (shapeTop - shapeHeight / 4.0) * this.scale;
                                y2 = (shapeTop + shapeHeight / 4.0) * this.scale;
                            }

                            // halfHeight and the centre are passed on for label placement and the
                            // rotation handle.
                            double halfHeight = (y2 - y1) / 2.0;
                            Color highlight = Color.BLUE;
                            new Color(0, 255, 0);
                            // Centre of the unrotated box, used as the label anchor.
                            double centerX = x1 + (x2 - x1) / 2.0;
                            double centerY = y1 + (y2 - y1) / 2.0;
                            new Region();
                            // drawItem paints the box and, when the shape is marked, its handles;
                            // the ticks and numbers are drawn afterwards, on top.
                            this.drawItem(g, node, shape, marked, shapeTop, fc, ln, oldColor, bg, oldStroke, stroke, margin, txt, op3, picture, gradient, type, halfHeight, centerX, centerY, x1, y1, x2, y2, size, dashed);
                            // The tick stroke scales with zoom except for texture 00000_1.jpg, and
                            // the shape's selected flag makes it dashed.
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

                            // Numbers use the fill colour bg and tick lines the shadow colour ln.
                            g.setColor(bg);
                            g.setFont(new Font("Arial", Font.BOLD, (int) (fontSize * this.scale)));
                            // Ticks use the edges of the transform that drawItem stored, so they
                            // follow the drawn box rather than startX and endX.
                            if (startOption == ShapeOption.Down) {
                                Line2D.Double ln1 = new Line2D.Double(Math.round(shape.transform.minX), (shapeTop + this.halfWidth) * this.scale, Math.round(shape.transform.minX), shapeTop * this.scale + offset);
                                g.setColor(ln);
                                g.draw(ln1);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) startX), (float) (shape.transform.minX - this.fontMetrics.stringWidth(String.valueOf((int) startX)) / 2.0), (float) (shapeTop * this.scale + offset + this.fontMetrics.getAscent()));
                            } else if (startOption == ShapeOption.Up) {
                                Line2D.Double ln1 = new Line2D.Double(Math.round(shape.transform.minX), (shapeTop - this.halfWidth) * this.scale, Math.round(shape.transform.minX), shapeTop * this.scale - offset);
                                g.setColor(ln);
                                g.draw(ln1);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) startX), (float) (shape.transform.minX - this.fontMetrics.stringWidth(String.valueOf((int) startX)) / 2.0), (float) (shapeTop * this.scale - offset - this.fontMetrics.getDescent()));
                            } else {
                                ShapeOption hop = ShapeOption.Hide;
                            }

                            if (endOption == ShapeOption.Down) {
                                Line2D.Double ln1 = new Line2D.Double(Math.round(shape.transform.maxX), (shapeTop + this.halfWidth) * this.scale, Math.round(shape.transform.maxX), shapeTop * this.scale + offset);
                                g.setColor(ln);
                                g.draw(ln1);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) endX), (float) (shape.transform.maxX - this.fontMetrics.stringWidth(String.valueOf((int) endX)) / 2.0), (float) (shapeTop * this.scale + offset + this.fontMetrics.getAscent()));
                            } else if (endOption == ShapeOption.Up) {
                                Line2D.Double ln1 = new Line2D.Double(Math.round(shape.transform.maxX), (shapeTop - this.halfWidth) * this.scale, Math.round(shape.transform.maxX), shapeTop * this.scale - offset);
                                g.setColor(ln);
                                g.draw(ln1);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) endX), (float) (shape.transform.maxX - this.fontMetrics.stringWidth(String.valueOf((int) endX)) / 2.0), (float) (shapeTop * this.scale - offset - this.fontMetrics.getDescent()));
                            } else {
                                ShapeOption hop = ShapeOption.Hide;
                            }

                            g.setStroke(oldStroke);
                            // The hit region covers the domain's width and the bar thickness plus
                            // 10 pixels, whatever the box height.
                            reg = new Region(x1, (shapeTop - this.halfWidth) * this.scale - 10.0, x2, (shapeTop + this.halfWidth) * this.scale + 10.0);
                        } else {
                            // Other modes: labels written with only five fields get stroke 1, no
                            // gradient and texture 00000_0.jpg.
                            String[] subparts = shape.getLabel().split("#&%");
                            ShapeOption startOption = ShapeOption.valueOf(subparts[0]);
                            ShapeOption endOption = ShapeOption.valueOf(subparts[1]);
                            String txt = subparts[2];
                            ShapeOption op3 = ShapeOption.valueOf(subparts[3]);
                            int margin = Integer.parseInt(subparts[4]);
                            double height = shape.getExactEndY();
                            double size = shape.getThickness();
                            int stroke;
                            GradientOption gradient;
                            String picture;
                            // More than five fields means the stroke, gradient and texture fields
                            // 5 to 7 are present.
                            if (subparts.length > 5) {
                                stroke = Integer.valueOf(subparts[5]);
                                gradient = GradientOption.valueOf(subparts[6]);
                                picture = subparts[7];
                            } else {
                                stroke = 1;
                                gradient = GradientOption.valueOf("Null");
                                picture = "00000_0.jpg";
                            }

                            double startX = (int) shape.getStartX();
                            double endX = (int) shape.getEndX();
                            Color fc = this.toGray(shape.getBorderColor());
                            Color bg = this.toGray(shape.getFillColor());
                            Color ln = this.toGray(shape.getShadowColor());
                            ShapeType type = shape.kind;
                            boolean marked = shape.isVisible();
                            boolean dashed = shape.selected;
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
                            // Height 0 gives the bar's thickness. Any other height uses height *
                            // scale2 / 2 on each side, even when that is thinner than the bar.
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
                            // In this mode the box is rounded to whole pixels before drawItem.
                            this.drawItem(g, node, shape, marked, shapeTop, fc, ln, oldColor, bg, oldStroke, stroke, margin, txt, op3, picture, gradient, type, halfHeight, centerX, centerY, (int) Math.round(x1), (int) Math.round(y1), (int) Math.round(x2), (int) Math.round(y2), size, dashed);
                            // Local copy as a float so the rounded, zoomed width can be computed
                            // below.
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

                            g.setFont(new Font("Arial", Font.BOLD, (int) (fontSize * this.scale)));
                            if (startOption == ShapeOption.Down) {
                                Line2D.Double s = new Line2D.Double(Math.round(shape.transform.minX), (shapeTop + this.halfWidth) * this.scale, Math.round(shape.transform.minX), shapeTop * this.scale + offset);
                                g.setColor(ln);
                                g.draw(s);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) startX), (float) (shape.transform.minX - this.fontMetrics.stringWidth(String.valueOf((int) startX)) / 2.0), (float) (shapeTop * this.scale + offset + this.fontMetrics.getAscent()));
                            } else if (startOption == ShapeOption.Up) {
                                Line2D.Double s = new Line2D.Double(Math.round(shape.transform.minX), (shapeTop - this.halfWidth) * this.scale, Math.round(shape.transform.minX), shapeTop * this.scale - offset);
                                g.setColor(ln);
                                g.draw(s);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) startX), (float) (shape.transform.minX - this.fontMetrics.stringWidth(String.valueOf((int) startX)) / 2.0), (float) (shapeTop * this.scale - offset - this.fontMetrics.getDescent()));
                            } else {
                                ShapeOption hop = ShapeOption.Hide;
                            }

                            if (endOption == ShapeOption.Down) {
                                Line2D.Double s = new Line2D.Double(Math.round(shape.transform.maxX), (shapeTop + this.halfWidth) * this.scale, Math.round(shape.transform.maxX), shapeTop * this.scale + offset);
                                g.setColor(ln);
                                g.draw(s);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) endX), (float) (shape.transform.maxX - this.fontMetrics.stringWidth(String.valueOf((int) endX)) / 2.0), (float) (shapeTop * this.scale + offset + this.fontMetrics.getAscent()));
                            } else if (endOption == ShapeOption.Up) {
                                Line2D.Double s = new Line2D.Double(Math.round(shape.transform.maxX), (shapeTop - this.halfWidth) * this.scale, Math.round(shape.transform.maxX), shapeTop * this.scale - offset);
                                g.setColor(ln);
                                g.draw(s);
                                g.setColor(bg);
                                g.drawString(String.valueOf((int) endX), (float) (shape.transform.maxX - this.fontMetrics.stringWidth(String.valueOf((int) endX)) / 2.0), (float) (shapeTop * this.scale - offset - this.fontMetrics.getDescent()));
                            } else {
                                ShapeOption hop = ShapeOption.Hide;
                            }

                            // Colour and stroke are put back so the next shape starts from the
                            // group's settings.
                            g.setColor(oldColor);
                            g.setStroke(oldStroke);
                            reg = new Region(x1, (shapeTop - this.halfWidth) * this.scale - 10.0, x2, (shapeTop + this.halfWidth) * this.scale + 10.0);
                        }
                    }

                    // Cut lines are read like domains but draw no ticks. Their tick options are
                    // still parsed, so an unknown option name throws IllegalArgumentException.
                    if (shape.getDiagram() == FeatureType.CutLine) {
                        if (this.mode.equals("N")) {
                            String[] subparts = shape.getLabel().split("#&%");
                            ShapeOption.valueOf(subparts[0]);
                            ShapeOption.valueOf(subparts[1]);
                            String txt = subparts[2];
                            ShapeOption op3 = ShapeOption.valueOf(subparts[3]);
                            int margin = Integer.parseInt(subparts[4]);
                            double height = shape.getExactEndY();
                            double size = shape.getThickness();
                            int stroke = Integer.valueOf(subparts[5]);
                            GradientOption gradient = GradientOption.valueOf(subparts[6]);
                            String picture = subparts[7];
                            double startX = (int) shape.getStartX();
                            double endX = (int) shape.getEndX();
                            Color fc = this.toGray(shape.getBorderColor());
                            Color bg = this.toGray(shape.getFillColor());
                            Color ln = this.toGray(shape.getShadowColor());
                            ShapeType type = shape.kind;
                            boolean marked = shape.isVisible();
                            boolean dashed = shape.selected;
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
                            // Integer division here: shapeHeight 42 gives 42 / 4 = 10, so the box
                            // reaches 10 pixels each side.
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
                            this.drawItem(g, node, shape, marked, shapeTop, fc, ln, oldColor, bg, oldStroke, stroke, margin, txt, op3, picture, gradient, type, halfHeight, centerX, centerY, x1, y1, x2, y2, size, dashed);
                            g.setStroke(oldStroke);
                            reg = new Region(x1, (shapeTop - this.halfWidth) * this.scale - 10.0, x2, (shapeTop + this.halfWidth) * this.scale + 10.0);
                        } else {
                            // Same as the domain branch for other modes, without ticks.
                            String[] subparts = shape.getLabel().split("#&%");
                            ShapeOption.valueOf(subparts[0]);
                            ShapeOption.valueOf(subparts[1]);
                            String txt = subparts[2];
                            ShapeOption op3 = ShapeOption.valueOf(subparts[3]);
                            int margin = Integer.parseInt(subparts[4]);
                            double height = shape.getExactEndY();
                            double size = shape.getThickness();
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

                            double startX = (int) shape.getStartX();
                            double endX = (int) shape.getEndX();
                            Color fc = this.toGray(shape.getBorderColor());
                            Color bg = this.toGray(shape.getFillColor());
                            Color ln = this.toGray(shape.getShadowColor());
                            ShapeType type = shape.kind;
                            boolean marked = shape.isVisible();
                            boolean dashed = shape.selected;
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
                            // Height 0 means bar thickness, as for domains.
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
                            this.drawItem(g, node, shape, marked, shapeTop, fc, ln, oldColor, bg, oldStroke, stroke, margin, txt, op3, picture, gradient, type, halfHeight, centerX, centerY, (int) Math.round(x1), (int) Math.round(y1), (int) Math.round(x2), (int) Math.round(y2), size, dashed);
                            g.setColor(oldColor);
                            g.setStroke(oldStroke);
                            reg = new Region(x1, (shapeTop - this.halfWidth) * this.scale - 10.0, x2, (shapeTop + this.halfWidth) * this.scale + 10.0);
                        }
                    } else if (shape.getDiagram() == FeatureType.Site) {
                        // Site labels hold: 0 a ';'-separated list of positions, 1 the tag text, 2
                        // font size, 3 whether position numbers are shown, 4 stroke, 5 gradient, 6
                        // texture.
                        String[] subparts = shape.getLabel().split("#&%");
                        String txt = subparts[0];
                        String id = subparts[1];
                        // The exact start gives the tag's position along the group and its height
                        // above the bar, truncated to whole units.
                        int posX = (int) shape.getExactStartX();
                        int posY = (int) shape.getExactStartY();
                        // Field 2 becomes drawValueNode's font size before zoom.
                        int rad = Integer.parseInt(subparts[2]);
                        boolean center = Boolean.valueOf(subparts[3]);
                        int lineSize = Integer.valueOf(subparts[4]);
                        GradientOption gradient = GradientOption.valueOf(subparts[5]);
                        String picture = subparts[6];
                        reg = this.drawValueNode(node, shape, nodeY, nodeX, txt, id, posX, posY, rad, center, this.toGray(shape.getFillColor()), this.toGray(shape.getBorderColor()), this.toGray(shape.getShadowColor()), shape.kind, shape.isVisible(), shape.getThickness(), shape.getExactEndX(), shape.getExactEndY(), lineSize, gradient, picture, g, shape.selected);
                    } else if (shape.getDiagram() == FeatureType.Note) {
                        // Note labels hold the text in field 0, its size in 1, the style option in
                        // 2 and the frame stroke in 4. Field 5, when present, names the font
                        // family, and Arial is used otherwise.
                        String[] subparts = shape.getLabel().split("#&%");
                        String txt = subparts[0].trim();
                        int textSize = Integer.parseInt(subparts[1]);
                        ShapeOption align = ShapeOption.valueOf(subparts[2]);
                        double size = shape.getThickness();
                        int textWidth = Integer.parseInt(subparts[4]);
                        Color textColor = this.toGray(shape.getShadowColor());
                        Boolean bold = shape.selected;
                        String font;
                        // Older labels with five fields fall back to Arial.
                        if (subparts.length > 5) {
                            font = subparts[5];
                        } else {
                            font = "Arial";
                        }

                        // Notes are anchored at their start point, not the exact start fields; the
                        // thickness is the rotation in degrees, and the selected flag dashes the
                        // frame.
                        reg = this.drawTextBox(shape, nodeY, nodeX, txt, (int) shape.startX, shape.startY, textSize, align, size, this.toGray(shape.getBorderColor()), shape.isVisible(), textWidth, textColor, bold.booleanValue(), font, g);
                    } else if (shape.getDiagram() == FeatureType.Line) {
                        // Line labels hold the line width in field 0 and the arrow style in field
                        // 1. Text, its position and its size are optional fields 2 to 4,
                        // defaulting to no text, centred, size 10.
                        String[] subparts = shape.getLabel().split("#&%");
                        int lineWidth = Integer.parseInt(subparts[0]);
                        ShapeOption arrow = ShapeOption.valueOf(subparts[1]);
                        String txt;
                        ShapeOption textAlign;
                        int textSize;
                        // More than two fields means the text fields 2 to 4 are present.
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

                        // End points and both control points are in model units, y measured up
                        // from the group's centre line.
                        int startX = (int) shape.getStartX();
                        int startY = shape.getStartY();
                        Point start = new Point(startX, startY);
                        int endX = (int) shape.getEndX();
                        int endY = shape.getEndY();
                        Point end = new Point(endX, endY);
                        int control1X = shape.getCtrl1X();
                        int control1Y = shape.getCtrl1Y();
                        Point p1 = new Point(control1X, control1Y);
                        int control2X = shape.getCtrl2X();
                        int control2Y = shape.getCtrl2Y();
                        Point p2 = new Point(control2X, control2Y);
                        // A line without a kind is drawn, and from now on stored, as Straight.
                        if (shape.kind == null) {
                            shape.kind = ShapeType.Straight;
                        }

                        reg = this.drawConnector(shape, nodeY, nodeX, start, end, p1, p2, arrow, lineWidth, this.toGray(shape.getBorderColor()), g, shape.isVisible(), shape.kind, txt, textAlign, textSize, this.toGray(shape.getFillColor()));
                    } else if (shape.getDiagram() == FeatureType.Polygon) {
                        // Polygon labels hold: 0 text, 1 text position, 2 text size, 3 stroke, 4
                        // gradient, 5 texture. The exact start is the centre, the exact end the
                        // width and height, and the thickness the rotation.
                        String[] subparts = shape.getLabel().split("#&%");
                        String txt = subparts[0];
                        int sideSize = Integer.parseInt(subparts[2]);
                        ShapeOption textOption = ShapeOption.valueOf(subparts[1]);
                        int lineSize = Integer.valueOf(subparts[3]);
                        GradientOption gradient = GradientOption.valueOf(subparts[4]);
                        String picture = subparts[5];
                        // The exact centre is truncated to int before drawing.
                        reg = this.buildShape(node, shape, nodeY, nodeX, (int) shape.getExactStartX(), (int) shape.getExactStartY(), shape.getExactEndX(), shape.getExactEndY(), shape.getThickness(), txt, textOption, sideSize, this.toGray(shape.getBorderColor()), this.toGray(shape.getFillColor()), this.toGray(shape.getShadowColor()), g, shape.kind, shape.isVisible(), lineSize, gradient, picture, shape.selected);
                    } else if (shape.getDiagram() == FeatureType.Bracket) {
                        // Bracket labels need only field 0, the stroke width. The exact end x is
                        // the half width and the thickness the rotation.
                        String[] subparts = shape.getLabel().split("#&%");
                        int span = Integer.valueOf(subparts[0]);
                        // The exact end x is passed as vSize and the thickness as the rotation
                        // angle.
                        reg = this.drawBracket(shape, nodeY, nodeX, (int) shape.getExactStartX(), (int) shape.getExactStartY(), (int) shape.getExactEndX(), (int) shape.getThickness(), this.toGray(shape.getBorderColor()), g, shape.kind, shape.isVisible(), span);
                    }

                    // Each shape keeps the region returned by its helper; shapes whose type
                    // matched no branch get an empty Region.
                    shape.setStyle(reg);
                }
            }
        }

        // Disposing here is why paint and saveImage pass a created copy instead of their own
        // context.
        g.dispose();
    }

    // Draws the upper and lower rails between consecutive shapes of arr, plus the closing
    // end pieces; rails are dashed where one end is marked italic or the other bold.
    private void drawLinkLines(int x, int y, int length, int[] arr, Map map, Color col, int stroke, boolean loose, String imageName, java.awt.Graphics2D gr2D) {
        // Stroke and colour are saved and restored at the end, so the caller's settings survive.
        Stroke orgStroke = gr2D.getStroke();
        Color c = gr2D.getColor();
        gr2D.setColor(col);

        // x carries the group's index and y its horizontal offset, matching the call in drawScene;
        // x is negated to the screen centre line.
        x = -x;
        // Recomputes halfWidth from the bar width passed in, the same value drawScene set.
        halfWidth = length / 2.0;

        // margin2 is refreshed from the context's current font.
        fontMetrics = gr2D.getFontMetrics();
        margin2 = fontMetrics.getHeight();

        // The map always holds at least the two bar ends when called from drawScene.
        if (map.size() > 0) {

            // Each neighbouring pair of sorted positions gets one upper and one lower rail.
            for (int i = 0; i < arr.length; i++) {
                if (i != arr.length - 1) {
                    ShapeProperties sp = (ShapeProperties) map.get(arr[i]);
                    ShapeProperties sp1 = (ShapeProperties) map.get(arr[i + 1]);

                    // Both positions must be in the map to draw a segment.
                    if (sp != null && sp1 != null) {

                        double vxSx1 = 0, vxBx1 = 0;
                        // A zero-height entry (a bar end) is one x for both rails. A cut line
                        // gives its two edges: for L_ParallelLine and L_ParallelCurve the upper
                        // rail meets the left edge and the lower rail the right edge, and other
                        // kinds mirror that. A cut at 100 with width 10 and scale2 1 has edges 95
                        // and 105 before the shift.
                        if (sp.height == 0 && sp.height == 0) {
                            vxSx1 = ((-300 + y + sp.angle * scale2) * scale);
                            vxBx1 = ((-300 + y + sp.angle * scale2) * scale);

                        } else {
                            // Left-hand kinds put the upper rail at the cut's left edge.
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

                        // Same edge rule for the right-hand entry of the pair.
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

                        // Upper and lower rails lie on the bar's top and bottom edges.
                        double vyS = (x - halfWidth) * scale;
                        double vyB = (x + halfWidth) * scale;

                        // Rails are rounded to whole pixels.
                        Line2D.Double lnS = new Line2D.Double((int) Math.round(vxSx1), (int) Math.round(vyS), (int) Math.round(vxSx2), (int) Math.round(vyS));
                        Line2D.Double lnB = new Line2D.Double((int) Math.round(vxBx1), (int) Math.round(vyB), (int) Math.round(vxBx2), (int) Math.round(vyB));
                        // A segment is dashed when its left entry carries the italic flag or its
                        // right entry the bold flag; drawScene fills those from the cut line's
                        // filled and hidden flags.
                        boolean drawDotted = false;
                        if (sp.italic || sp1.bold) {
                            drawDotted = true;
                        }

                        // Width of the rails before zoom, taken from the group's thickness field.
                        float bW = stroke;
                        // Texture 00000_1.jpg keeps the stroke at its given width; other textures
                        // scale it by zoom.
                        if (imageName.equals("00000_1.jpg")) {

                            // With cut lines present, each segment follows its own dash rule. With
                            // only the two bar ends, the group's loose flag decides dashing
                            // instead.
                            if (map.size() > 2) {
                                if (drawDotted) {
                                    float dash1[] = {5.0f};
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

                            // Same choice as above with the width scaled by zoom.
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
                        // Both rails of the segment use the stroke just chosen.
                        gr2D.draw(lnS);
                        gr2D.draw(lnB);

                        // ln1 closes the left end of the first segment. ln2 and ln3 are the same
                        // line at the right-hand entry: ln2 closes the only segment when there are
                        // two positions, and ln3 closes the last segment when there are more.
                        Line2D.Double ln1 = new Line2D.Double((int) Math.round(vxSx1), (int) Math.round(vyS), (int) Math.round(vxBx1), (int) Math.round(vyB));
                        Line2D.Double ln2 = new Line2D.Double((int) Math.round(vxSx2), (int) Math.round(vyS), (int) Math.round(vxBx2), (int) Math.round(vyB));
                        Line2D.Double ln3 = new Line2D.Double((int) Math.round(vxSx2), (int) Math.round(vyS), (int) Math.round(vxBx2), (int) Math.round(vyB));

                        // Interior segments get no closing line; the cut lines drawn over them
                        // provide their ends.
                        if (i == 0) {
                            gr2D.draw(ln1);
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
        // Colour and stroke return to the caller's values.
        gr2D.setColor(c);
        gr2D.setStroke(orgStroke);

    }

    /**
     * Builds the four corners of the box (x, y)-(x1, y1) turned by startAngle degrees about its
     * centre, for SquareBracket and Brace; other kinds return a Bounds with no points. Each corner
     * comes from its distance to the centre and its angle plus the rotation, and is truncated to
     * int.
     */
    private static Bounds buildBracket(double x, double y, double x1, double y1, ShapeType geometry, int startAngle) {
        Bounds bounds = new Bounds();
        // The angle is kept in degrees on the result.
        bounds.angle = startAngle;

        // Centre of the box; all four corners turn about it.
        double mx = x + ((x1 - x) / 2.0);
        double my = y + ((y1 - y) / 2.0);
        double tempx = 0;
        double tempy = 0;
        // Degrees to radians, negated. The formulas below turn a positive angle counter-clockwise
        // on screen, so the negation makes a positive startAngle turn clockwise, matching the
        // brace's AffineTransform rotation.
        double angleR = (2 * Math.PI * startAngle) / 360 * (-1);
        double angle;

        // Only the two bracket kinds get corner points.
        if (geometry == ShapeType.SquareBracket || geometry == ShapeType.Brace) {
            bounds.xPoints = new int[4];
            bounds.yPoints = new int[4];

            // Each corner is the point (mx + r, my) rotated about the centre (mx, my).
            for (int ptNo = 0; ptNo <= 3; ++ptNo) {
                // Unturned, the corners come out as 0 top-left, 1 bottom-left, 2 bottom-right and
                // 3 top-right, so a polyline through them in order is open at the top.
                if (ptNo == 3) {
                    // Corner 3: angle of the top-right corner above the centre, from the box's
                    // half height over half width.
                    double r = Math.sqrt(((mx - x1) * (mx - x1)) + ((my - y) * (my - y)));
                    angle = Math.atan(((y1 - y) / 2.0) / ((x1 - x) / 2.0));
                    angle += angleR;
                    double px = mx + r;
                    double py = my;
                    tempx = ((px - mx) * Math.cos(angle)) - ((py - my) * Math.sin(angle)) + mx;
                    tempy = -((px - mx) * Math.sin(angle)) + ((py - my) * Math.cos(angle)) + my;

                } else if (ptNo == 0) {
                    // Corner 0: the top-left corner, a quarter turn plus the angle from half width
                    // over half height.
                    double r = Math.sqrt(((mx - x) * (mx - x)) + ((my - y) * (my - y)));
                    angle = (Math.PI / 2) + Math.atan(((x1 - x) / 2.0) / ((y1 - y) / 2.0));
                    angle += angleR;
                    double px = mx + r;
                    double py = my;
                    tempx = ((px - mx) * Math.cos(angle)) - ((py - my) * Math.sin(angle)) + mx;
                    tempy = -((px - mx) * Math.sin(angle)) + ((py - my) * Math.cos(angle)) + my;

                } else if (ptNo == 1) {
                    // Corner 1: the bottom-left corner, half a turn plus the acute angle.
                    double r = Math.sqrt(((mx - x) * (mx - x)) + ((my - y1) * (my - y1)));
                    angle = Math.PI + Math.atan(((y1 - y) / 2.0) / ((x1 - x) / 2.0));
                    angle += angleR;
                    double px = mx + r;
                    double py = my;
                    tempx = ((px - mx) * Math.cos(angle)) - ((py - my) * Math.sin(angle)) + mx;
                    tempy = -((px - mx) * Math.sin(angle)) + ((py - my) * Math.cos(angle)) + my;

                } else if (ptNo == 2) {
                    // Corner 2: the bottom-right corner, three quarter turns plus the angle from
                    // half width over half height.
                    double r = Math.sqrt(((mx - x1) * (mx - x1)) + ((my - y1) * (my - y1)));
                    angle = ((3 * Math.PI) / 2) + Math.atan(((x1 - x) / 2.0) / ((y1 - y) / 2.0));
                    angle += angleR;
                    double px = mx + r;
                    double py = my;
                    tempx = ((px - mx) * Math.cos(angle)) - ((py - my) * Math.sin(angle)) + mx;
                    tempy = -((px - mx) * Math.sin(angle)) + ((py - my) * Math.cos(angle)) + my;

                }

                // Truncated, not rounded, to pixel coordinates.
                int temp1 = (int) tempx;
                int temp2 = (int) tempy;
                bounds.xPoints[ptNo] = temp1;
                bounds.yPoints[ptNo] = temp2;

                // The count is set on every pass; the value after the loop is 4.
                bounds.pointCount = 4;

            }
        }

        // Callers then compute the extent on this Bounds before reading minX and its neighbours.
        return bounds;
    }

    /**
     * Draws a SquareBracket as an open polyline or a Brace as a path of arcs and lines, turned by
     * rotAngle degrees, and stores its transform, hit area and handle regions on the shape. The
     * bracket spans vSize units either side of x and sits vPos units above the bar; y is the group
     * index and xOffset its horizontal offset. Returns the extent of the turned corners.
     */
    private Region drawBracket(CanvasShape canvasShape, int y, int xOffset, int x, int vPos, int vSize, int rotAngle, Color color, java.awt.Graphics2D g2D, ShapeType geometry, boolean isSelected, int barWidth) {
        Region region = null;
        Stroke orgStroke = g2D.getStroke();
        Color c = g2D.getColor();
        // Vertical half size of the bracket before zoom: 3 for a square bracket, 5 for a brace.
        int bracketGap = 3;
        Color startMarkColor = Color.BLUE;
        Color endMarkColor = new Color(0, 255, 0);

        if (geometry == ShapeType.SquareBracket) {
            bracketGap = 3;
        } else if (geometry == ShapeType.Brace) {
            bracketGap = 5;
        }

        g2D.getStroke();

        // Index to screen y, as elsewhere.
        y = -y;

        // Model ends of the bracket; x 50 with vSize 10 gives 40 and 60.
        int m1 = x - vSize;
        int m2 = x + vSize;

        // Model ends mapped to zoomed pixels and truncated.
        int x1 = (int) ((-300 + xOffset + m1 * scale2) * scale);
        int x2 = (int) ((-300 + xOffset + m2 * scale2) * scale);

        // The drawing colour goes through toGray; drawScene passes a colour already converted.
        Color boxColor = toGray(color);

        // The stroke width, label field 0, scales with zoom.
        float bW = barWidth * scale;
        g2D.setStroke(new BasicStroke(bW, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        Bounds bounds = null;

        // The bracket box is 2 * gap * scale tall and centred vPos units above the bar's centre
        // line.
        int y1 = (int) ((y - vPos) * scale - (bracketGap * scale));
        int y2 = (int) ((y - vPos) * scale + (bracketGap * scale));

        // Centre of the box; the orange handle and the brace rotation use it.
        int mx = x1 + ((x2 - x1) / 2);
        int my = y1 + ((y2 - y1) / 2);

        Point2D drawPoint = new Point2D.Double();

        g2D.setColor(boxColor);
        // The two kinds differ in path and in where their handle regions go.
        if (geometry == ShapeType.SquareBracket) {
            // The polyline through the turned corners is the drawn bracket, and the same corners
            // form its hit area.
            bounds = buildBracket(x1, y1, x2, y2, geometry, rotAngle);
            bounds.compute();
            canvasShape.transform = bounds;

            // drawPolyline leaves the top open between corners 3 and 0.
            g2D.drawPolyline(bounds.xPoints, bounds.yPoints, bounds.pointCount);

            // The hit area is the closed polygon of the four corners.
            if (canvasShape != null) {
                Polygon p = new Polygon(bounds.xPoints, bounds.yPoints, bounds.pointCount);
                canvasShape.shapeArea = new Area(p);
            }
            Bounds handles;
            // A second box 10 pixels wider on each side places the handles just outside the
            // bracket's ends.
            handles = buildBracket(x1 - 10, y1, x2 + 10, y2, geometry, rotAngle);
            handles.compute();

            // For a square bracket, handle regions are stored only while it is selected: an orange
            // square at the centre (borderStyle), a blue dot at outer corner 0 (shadowStyle) and a
            // rotation arc at outer corner 3 (glowStyle). The drag handler changes the width from
            // borderStyle and rotates from glowStyle.
            if (isSelected) {

                g2D.setColor(Color.ORANGE);
                g2D.fillRect(mx, my, 8, 8);
                g2D.setColor(startMarkColor);
                g2D.fillOval(handles.xPoints[0] - 4, handles.yPoints[0] - 4, 8, 8);
                // shadowStyle is an 8 pixel box around the blue dot.
                canvasShape.shadowStyle = new Region(handles.xPoints[0] - 4, handles.yPoints[0] - 4, handles.xPoints[0] + 4, handles.yPoints[0] + 4);

                g2D.setColor(Color.RED);
                // glowStyle is the box around the rotation mark at corner 3.
                canvasShape.glowStyle = new Region(handles.xPoints[3] - 4, handles.yPoints[3] - 4, handles.xPoints[3] + 4, handles.yPoints[3] + 4);
                g2D.setStroke(new BasicStroke(Math.round(strokeWidth), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                // A three-quarter arc with an arrowhead marks the rotation handle.
                double xArc = (handles.xPoints[3] + 0) - (8 / 2.0);
                double yArc = handles.yPoints[3] - (4);
                g2D.draw(new Arc2D.Double(xArc, yArc, 8, 8, 0, 270, Arc2D.OPEN));
                drawArrowHead(g2D, handles.xPoints[3] + 4, handles.yPoints[3], handles.xPoints[3] + 4, handles.yPoints[3] - 4);

                // borderStyle is the orange centre square used for width drags.
                canvasShape.borderStyle = new Region(mx, my, mx + 8, my + 8);

            }

            g2D.setColor(c);

        } else if (geometry == ShapeType.Brace) {

            // The brace box is taller by two gaps on each side, and its hit area uses those
            // corners.
            bounds = buildBracket(x1, y1 - 2 * bracketGap, x2, y2 + 2 * bracketGap, geometry, rotAngle);
            bounds.compute();
            canvasShape.transform = bounds;

            GeneralPath gr = new GeneralPath();

            // Brace path, unturned: quarter arcs at both ends and two at the middle, joined by
            // straight runs along y2; each arc has diameter 2 * gap * scale.
            gr.append(new java.awt.geom.Arc2D.Double(x1, y1, (int) (2 * bracketGap * scale), (int) (2 * bracketGap * scale), 180, 90, Arc2D.OPEN), false);
            // Run along y2 from the left arc to the middle.
            gr.append(new java.awt.geom.Line2D.Double(x1 + (int) (bracketGap * scale), y2, (x1 + (x2 - x1) / 2) - (int) (bracketGap * scale), y2), false);

            // The two middle arcs meet at the brace's centre point.
            gr.append(new java.awt.geom.Arc2D.Double((x1 + (x2 - x1) / 2) - (int) (2 * bracketGap * scale), y2, (int) (2 * bracketGap * scale), (int) (2 * bracketGap * scale), 0, 90, Arc2D.OPEN), false);
            gr.append(new java.awt.geom.Arc2D.Double((x1 + (x2 - x1) / 2), y2, (int) (2 * bracketGap * scale), (int) (2 * bracketGap * scale), 90, 90, Arc2D.OPEN), false);
            gr.append(new java.awt.geom.Line2D.Double((x1 + (x2 - x1) / 2) + (int) (bracketGap * scale), y2, x2 - (int) (bracketGap * scale), y2), false);
            gr.append(new java.awt.geom.Arc2D.Double(x2 - (int) (2 * bracketGap * scale), y1, (int) (2 * bracketGap * scale), (int) (2 * bracketGap * scale), 270, 90, Arc2D.OPEN), false);

            Shape shapeTransformed = null;
            AffineTransform at;

            // The path is turned clockwise by rotAngle degrees about the box centre; setToRotation
            // replaces the zero rotation created just before.
            at = AffineTransform.getRotateInstance(0, mx, my);
            at.setToRotation(2 * Math.PI * rotAngle / 360, (double) mx, (double) my);
            shapeTransformed = gr.createTransformedShape(at);

            // The hit area uses the corners of the taller box, not the thin path.
            if (canvasShape != null) {
                Polygon p = new Polygon(bounds.xPoints, bounds.yPoints, bounds.pointCount);
                canvasShape.shapeArea = new Area(p);
            }
            // The path is rebuilt from the turned shape before drawing.
            gr.reset();
            gr.append(shapeTransformed, false);
            // closePath comes after drawing, so the drawn brace is open.
            g2D.draw(gr);
            gr.closePath();

            // Selection draws the centre square, a dot by corner 0 and a rotation mark by corner
            // 3.
            if (isSelected) {
                g2D.setColor(Color.ORANGE);
                g2D.fillRect(mx, my, 8, 8);
                g2D.setColor(startMarkColor);
                // The dot sits 4 pixels below corner 0.
                g2D.fillOval(bounds.xPoints[0] - 4, bounds.yPoints[0] + 4, 8, 8);
                g2D.setColor(Color.RED);
                canvasShape.borderStyle = new Region(mx, my, mx + 8, my + 8);

                g2D.setStroke(new BasicStroke(Math.round(strokeWidth), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                double xArc = (bounds.xPoints[3] + 0) - (8 / 2.0);
                double yArc = bounds.yPoints[3] + (4);
                g2D.draw(new Arc2D.Double(xArc, yArc, 8, 8, 0, 270, Arc2D.OPEN));
                drawArrowHead(g2D, bounds.xPoints[3] + 4, bounds.yPoints[3] + 8, bounds.xPoints[3] + 4, bounds.yPoints[3] - 4);

            }

            // For a brace, the shadowStyle and glowStyle regions are stored whether or not it is
            // selected, 4 to 8 pixels below the corners, matching the marks.
            canvasShape.shadowStyle = new Region(bounds.xPoints[0] - 4, bounds.yPoints[0] + 4, bounds.xPoints[0] + 4, bounds.yPoints[0] + 8);
            canvasShape.glowStyle = new Region(bounds.xPoints[3] - 4, bounds.yPoints[3] + 4, bounds.xPoints[3] + 4, bounds.yPoints[3] + 8);
            g2D.setColor(c);

        }
        // The caller's stroke returns before the region is built.
        g2D.setStroke(orgStroke);
        // The returned region is the extent of the turned corners.
        region = new Region(bounds.minX, bounds.minY, bounds.maxX, bounds.maxY);

        return region;

    }

    // Quadrant-aware angle between the two points, in radians.
    private static double angleBetween(double ax, double ay, double bx, double by) {
        // Angle of (ax, ay) around (bx, by), counter-clockwise on screen from the positive x axis,
        // in 0 to 2pi. A point directly above gives pi/2 and one directly below 3pi/2. Equal
        // points return 0.
        double angle = 0.0;
        double x = Math.abs(ax - bx);
        double y = Math.abs(ay - by);

        // Above and right of the centre: the acute angle, 0 to pi/2.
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
            // Directly below the centre on screen.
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

	/**
	 * Fills the outline of a feature or bar and, for a feature, draws its border. Circle,
	 * RoundRectangle and Cylinder build the outline from the box and turn it by b.angle degrees;
	 * parallel curves use b's cubic points; every other type uses b's polygon. The fill is clipped
	 * to the outline and chosen by the texture name. With a shape, the outline becomes its hit
	 * area.
	 */
	private void drawShape(ComponentGroup cg, CanvasShape shape, Graphics2D g2, double left, double top, double right,
			double bottom, Bounds b, String texture, Stroke stroke, Color fill, Color stroke_paint, GradientOption go,
			ShapeType shapeType, int width, double currentX, double currentY, boolean dashed) {
		Stroke savedStroke = g2.getStroke();
		Color savedColor = g2.getColor();
		// The box is rounded to whole pixels before shapes are built from it.
		left = Math.round(left);
		top = Math.round(top);
		right = Math.round(right);
		bottom = Math.round(bottom);
		// Hatch spacing follows the zoom: 5 pixels at zoom 1 and 10 at zoom 2.
		handleSize = (int) (5 * scale);
		// Centre of the box, used to turn the round kinds.
		double ovalCY = top + (bottom - top) / 2.0d;
		double ovalCX = left + (right - left) / 2.0d;
		// Range sets the cylinder end-cap width. For a shape it is one twentieth of the group's
		// span (end value minus start value); without a shape it stays 10. It is capped at 5
		// before zoom, so a span of 60 gives caps 3 * scale wide.
		double Range = 10;
		// Only shapes read the group data; the bar passes null.
		if (shape != null) {
			String[] ss = cg.getData().split("#&%");
			int from = Integer.parseInt(ss[0]);
			int to = Integer.parseInt(ss[2]);
			Range = (to - from) / 20.0d;
		}
		// The caller's clip is saved and put back after the fill.
		Shape holder = g2.getClip();
		GeneralPath clip = new GeneralPath();

		double ovalX1 = left;
		double ovalY1 = top;
		double ovalX2 = right;
		double ovalY2 = bottom;
		double cW;
		// The cap is at most 5 units before zoom.
		if (Range <= 5) {
			cW = Range;
		} else {
			cW = 5;
		}

		// Cap width in pixels.
		cW = cW * scale;

		GeneralPath temp_path = new GeneralPath();
		Shape outline;
		// Circle: an ellipse inscribed in the box, turned about the box centre.
		if (shapeType == ShapeType.Circle) {
			// b.angle is in degrees; this converts it to radians.
			double radius = (Math.PI * b.angle) / 180;

			clip.append(
					new Ellipse2D.Double((int) Math.round(left), (int) Math.round(top), (int) Math.round(right - left),
							(int) Math.round(bottom - top)),
					false);

			// setToRotation below replaces this zero rotation about the same centre.
			AffineTransform a = AffineTransform.getRotateInstance((double) 0, (int) Math.round(ovalCX),
					(int) Math.round(ovalCY));
			a.setToRotation(radius, (int) Math.round(ovalCX), (int) Math.round(ovalCY));
			outline = clip.createTransformedShape(a);
			clip.reset();
			clip.append(outline, false);
			// From here on the box is b's extent, which covers the turned outline.
			left = Math.round(b.minX);
			top = Math.round(b.minY);
			right = Math.round(b.maxX);
			bottom = Math.round(b.maxY);
			if (shape != null) {
				shape.shapeArea = new Area(outline);
			}
		} else if (shapeType == ShapeType.RoundRectangle) {
			double radius = (Math.PI * b.angle) / 180;

			// Corners are rounded with a 10 pixel arc.
			clip.append(new RoundRectangle2D.Double(left, top, right - left, bottom - top, 10, 10), false);
			AffineTransform a = AffineTransform.getRotateInstance((double) 0, ovalCX, ovalCY);
			a.setToRotation(radius, ovalCX, ovalCY);
			outline = clip.createTransformedShape(a);
			clip.reset();
			clip.append(outline, false);
			left = b.minX;
			top = b.minY;
			right = b.maxX;
			bottom = b.maxY;
			if (shape != null) {
				shape.shapeArea = new Area(outline);
			}
		} else if (shapeType == ShapeType.Cylinder) {
			double radius = (Math.PI * b.angle) / 180;

			// Cylinder outline: an ellipse cap at each end joined by a rectangle between the caps'
			// centres.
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
			left = b.minX;
			top = b.minY;
			right = b.maxX;
			bottom = b.maxY;
			if (shape != null) {
				shape.shapeArea = new Area(outline);
			}
		} else if (shapeType == ShapeType.L_ParallelCurve || shapeType == ShapeType.R_ParallelCurve) {
			// Parallel curves use b's points 0 to 3 as corners and 4 to 7 as the Bezier controls
			// of the two curved sides.
			temp_path.moveTo(b.xPoints[0], b.yPoints[0]);
			temp_path.curveTo(b.xPoints[4], b.yPoints[4], b.xPoints[5], b.yPoints[5], b.xPoints[3], b.yPoints[3]);
			temp_path.lineTo(b.xPoints[2], b.yPoints[2]);
			temp_path.curveTo(b.xPoints[7], b.yPoints[7], b.xPoints[6], b.yPoints[6], b.xPoints[1], b.yPoints[1]);
			temp_path.lineTo(b.xPoints[0], b.yPoints[0]);
			outline = temp_path;
			clip.append(outline, false);
			left = b.minX;
			top = b.minY;
			right = b.maxX;
			bottom = b.maxY;
			if (shape != null) {
				// The hit area is a simpler hexagon through the four corners and two control
				// points.
				Polygon polygon = new Polygon(new int[] { b.xPoints[0], b.xPoints[1], b.xPoints[4], b.xPoints[2], b.xPoints[3], b.xPoints[7], },
						new int[] { b.yPoints[0], b.yPoints[1], b.yPoints[4], b.yPoints[2], b.yPoints[3], b.yPoints[7], }, 6);
				shape.shapeArea = new Area(polygon);
			}
		} else {
			// All other kinds are the polygon of b's points; Bounds builds them from the kind
			// name.
			outline = new Polygon(b.xPoints, b.yPoints, b.pointCount);
			left = b.minX;
			top = b.minY;
			right = b.maxX;
			bottom = b.maxY;
			clip.append(outline, false);
			if (shape != null) {
				shape.shapeArea = new Area(outline);
			}
		}
		// Centre recomputed from the final extent, for the diagonal hatch frame.
		ovalCY = top + (bottom - top) / 2.0d;
		ovalCX = left + (right - left) / 2.0d;
		// g2.clip intersects with the current clip, so hatching stays inside the outline.
		g2.clip(clip);
		double x1 = 0, x2 = 0, y1 = 0, y2 = 0;
		// Diagonal hatch frame: x1..x2 and y1..y2 are chosen so lines from (x - (x2 - x1), y1) to
		// (x, y2), stepped by handleSize, sweep the whole box. In the first two cases the run and
		// the rise are both twice the width, giving 45 degree lines; a square box of side 20 gives
		// x from left to left + 40 and y from the centre ± 20.
		double ycy = bottom - top;

		// A square box uses its own height for the rise.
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
			// Boxes taller than wide get a frame six heights wide and two heights tall, placed
			// lower than the centre.
			x1 = ovalCX - ycy * 3;
			x2 = ovalCX + ycy * 3;
			y1 = ovalCY - ycy / 2.0d;
			y2 = ovalCY + 3 * ycy / 2.0d;

		}
		// The texture name picks the fill: 00001 a grid, 00002 horizontal lines, 00003 vertical
		// lines, 00004 and 00005 the two diagonals, 00006 both diagonals, and a _d suffix dashes
		// the lines. 00000_0.jpg is a plain fill with the gradient, 00000_1.jpg a plain fill with
		// shaded bands, and any other name is loaded as an image from the texture folder.
		if (texture.equals("00001.jpg")) {

			g2.setColor(fill);
			// This branch spans the gradient over the box passed in; the others use b's extent.
			applyGradient(g2, ovalX1, ovalY1, ovalX2, ovalY2, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);

			// Lines are drawn every handleSize pixels, and the clip trims them to the outline.
			for (int x = 0; left + x < right; x += handleSize)
				g2.draw(new Line2D.Double(left + x, top, left + x, bottom));
			for (int y = 0; top + y < bottom; y += handleSize)
				g2.draw(new Line2D.Double(left, top + y, right, top + y));

			// The clip is put back in each branch so later drawing is not confined to this shape.
			g2.setClip(holder);
		} else if (texture.equals("00001_d.jpg")) {

			// Dashed grid: the same lines drawn with a 1 pixel dashed stroke, and the caller's
			// stroke put back afterwards.
			g2.setColor(fill);
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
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
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			for (int x = 0; left + x < right; x += handleSize)
				g2.draw(new Line2D.Double(left + x, top, left + x, bottom));
			g2.setClip(holder);

		} else if (texture.equals("00003_d.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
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
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			for (int y = 0; top + y < bottom; y += handleSize)
				g2.draw(new Line2D.Double(left, top + y, right, top + y));
			g2.setClip(holder);

		} else if (texture.equals("00002_d.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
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
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			// One diagonal family, starting one frame width to the left so the lines cover the
			// whole box.
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y1, x1 + x, y2));
			g2.setClip(holder);
		} else if (texture.equals("00004_d.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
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
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y2, x1 + x, y1));
			g2.setClip(holder);
		} else if (texture.equals("00005_d.jpg")) {

			g2.setColor(fill);
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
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
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			// First diagonal family of the cross hatch.
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y2, x1 + x, y1));
			// widen the range on both sides for the crossing hatch
			double x0 = x1 - (x2 - x1);
			x2 += (x2 - x1);
			x1 = x0;
			for (int x = 0; (x1 - (x2 - x1)) + x < x2; x += handleSize)
				g2.draw(new Line2D.Double((x1 - (x2 - x1)) + x, y1, x1 + x, y2));
			g2.setClip(holder);
		} else if (texture.equals("00006_d.jpg")) {
			g2.setColor(fill);
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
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
			// Bands take the place of the gradient for this texture.
			g2.setColor(fill);
			g2.fill(outline);
			// paintBands draws over the plain fill one row at a time.
			paintBands(g2, (int) Math.round(b.minX), (int) Math.round(b.minY), (int) Math.round(b.maxX),
					(int) Math.round(b.maxY), fill);
			g2.setColor(stroke_paint);
			g2.setClip(holder);
		} else if (texture.equals("00000_0.jpg")) {
			// Plain fill; applyGradient sets either the colour or a gradient paint.
			g2.setColor(fill);
			applyGradient(g2, b.minX, b.minY, b.maxX, b.maxY, fill, go);
			g2.fill(outline);
			g2.setColor(stroke_paint);
			g2.setClip(holder);
		} else {
			// The file is read relative to the working directory. If it cannot be read, the
			// IOException is ignored and no fill is drawn.
			try {
				BufferedImage image = ImageIO.read(new File("texture/" + texture));
				// In grayscale mode each pixel is read into a four-entry array as red, green, blue
				// and alpha, passed through toGray and written back.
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
				// One tile covers b's extent, so the image is stretched over the shape rather than
				// repeated at its own size.
				Rectangle rect = new Rectangle(b.minX, b.minY, (b.maxX - b.minX), (b.maxY - b.minY));
				// The previous paint is saved next and restored after the fill.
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

		// Border width before zoom, from the width parameter.
		no = (float) (width);
		// A dashed border uses a 5 pixel dash and a rounded, zoomed width.
		if (dashed) {
			float dash1[] = { 5.0f };
			g2.setStroke(new BasicStroke(Math.round(no * scale), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 20.0f,
					dash1, 0.0f));

		} else {

			g2.setStroke(new BasicStroke(Math.round(no * scale), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		}
		// Borders are drawn only when a shape is given; for the bar (shape null) this method only
		// fills.
		if (shape != null) {
			// Parallel curves draw only their two long curved sides; the ends stay open.
			if (shapeType == ShapeType.L_ParallelCurve || shapeType == ShapeType.R_ParallelCurve) {

				g2.draw(new CubicCurve2D.Double(b.xPoints[0], b.yPoints[0], b.xPoints[4], b.yPoints[4], b.xPoints[5], b.yPoints[5], b.xPoints[3], b.yPoints[3]));
				g2.draw(new CubicCurve2D.Double(b.xPoints[1], b.yPoints[1], b.xPoints[6], b.yPoints[6], b.xPoints[7], b.yPoints[7], b.xPoints[2], b.yPoints[2]));

			} else if (shapeType == ShapeType.L_ParallelLine || shapeType == ShapeType.R_ParallelLine) {
				// Parallel lines draw their two long sides as straight lines.
				g2.drawLine(b.xPoints[0], b.yPoints[0], b.xPoints[3], b.yPoints[3]);
				g2.drawLine(b.xPoints[1], b.yPoints[1], b.xPoints[2], b.yPoints[2]);
			} else if (shapeType == ShapeType.Cylinder) {
				// The unzoomed width is kept for the small arc offset below.
				float cylinderWidth = no;
				// Texture 00000_1.jpg uses a 1 pixel border.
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
				// Left cap, drawn in full.
				g2.draw(new Ellipse2D.Double(left, top, cW, bottom - top));
				g2.drawLine((int) (left + (cW / 2)), (int) top, (int) (right - (cW / 2)), (int) top);
				g2.drawLine((int) (right - (cW / 2)), (int) bottom, (int) (left + (cW / 2)), (int) bottom);
				// end 1

				g2.draw(new Arc2D.Double(right - cW, top, cW, bottom - top, 0, 90, Arc2D.OPEN));
				// Lower quarter of the right cap; with the arc above it forms the cap's outer
				// half.
				g2.draw(new Arc2D.Double(right - cW, top, cW, bottom - top, 270, 90, Arc2D.OPEN));
				// end 2

				if (shape.getDiagram() == FeatureType.Domain) {
					// For a domain, the group's bar is drawn again from the group data: a
					// rectangle from the start value to the end value, the bar thickness around
					// the centre line passed as currentX, with the group's texture and colours. A
					// small arc and two short lines are then drawn at the cylinder's left cap
					// along the bar's edges.
					String[] ss = cg.getData().split("#&%");
					int begin = Integer.parseInt(ss[0]);
					int end = Integer.parseInt(ss[2]);
					Integer.parseInt(ss[4]);
					GradientOption count = GradientOption.valueOf(ss[6]);
					String pic = ss[7];
					// Bar ends in zoomed pixels, mapped like every other x.
					double from = (-300.0d + cg.getHorizontal() + begin * scale2) * scale;
					double to = (-300.0d + cg.getHorizontal() + end * scale2) * scale;
					// currentX holds the bar's centre line here (drawScene passes shapeTop through
					// drawItem), so pfrom and pto are the bar's top and bottom.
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
					// A Bounds for the bar rectangle, filled the same way drawScene fills it for
					// the bar.
					Bounds bb = new Bounds();// registering coordinates;
					bb.define(from, (int) Math.round(pfrom), to, (int) Math.round(pto), "Rectangle", 0.0d, scale);
					bb.compute();
					from = (int) Math.round(from);
					pfrom = (int) Math.round(pfrom);
					double p2 = (int) Math.round(to);
					double p2_ = (int) Math.round(pto);

					// Bar colours come from the group, converted for grayscale.
					Color tfill = toGray(cg.getColor());
					Color gfillx = toGray(fillx);

					ShapeType to_ = ShapeType.Rectangle;
					// Called with no shape, so this nested call only fills and cannot recurse
					// again.
					drawShape(cg, null, g2, from, pfrom, p2, p2_, bb, pic, stroke, tfill, gfillx, count, to_, ewidth,
							currentX, currentY, dashed);
					// The group's thickness field now sets the stroke for the cap marks.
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
					// The arc is a quarter-width copy of the cap, moved left by a tenth of the
					// stroke.
					double pcx = cW * 0.5d;
					double cxx = (left + (cW / 2)) - (pcx / 2);
					// Right half of a narrow ellipse at the left cap.
					g2.draw(new Arc2D.Double((int) Math.round(cxx - (cylinderWidth * scale / 10)),
							(int) Math.round((int) bb.minY), (int) Math.round(pcx / 2),
							(int) Math.round((int) (bb.maxY - bb.minY)), 0, 90, Arc2D.OPEN));

					g2.draw(new Arc2D.Double((int) Math.round(cxx - (cylinderWidth * scale / 10)),
							(int) Math.round((int) bb.minY), (int) Math.round(pcx / 2),
							(int) Math.round((int) (bb.maxY - bb.minY)), 270, 90, Arc2D.OPEN));

					// The two lines run from just left of the cap to its middle along the bar's
					// top and bottom edges.
					Line2D.Double a = new Line2D.Double((int) Math.round(left - no * scale), Math.round(bb.minY),
							(int) Math.round(cxx + no * scale / 2), Math.round(bb.minY));
					Line2D.Double s = new Line2D.Double((int) Math.round(left - no * scale), Math.round(bb.maxY),
							(int) Math.round(cxx + no * scale / 2), Math.round(bb.maxY));
					g2.draw(a);
					g2.draw(s);
				}
			} else {

				// Other kinds stroke the whole outline, with the unzoomed width for texture
				// 00000_1.jpg and the zoomed width otherwise.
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
				// The full outline, including the turned shapes built above.
				g2.draw(outline);
			}
		}
		// The caller's stroke and colour are put back.
		g2.setStroke(savedStroke);
		g2.setColor(savedColor);
	}

	/**
	 * Fills a clip shaped as a bar that ends in a narrow ellipse, starting bevelThickness before
	 * center_x, using the same texture names as drawShape. It puts back the clip and the stroke.
	 * The hatch frame uses the same three proportion cases as drawShape, centred on the bar's
	 * centre line.
	 */
	private void paintStyled(ComponentGroup cg, CanvasShape figure,
			Graphics2D g, double x1, double y1, double x2, double y2,
			Bounds fillBounds, String byType, Stroke stroke, Color c1,
			Color c2, GradientOption gradiantKind, int bevelThickness,
			double arc_x, double arc_y, double center_x) {
		Stroke o = g.getStroke();

		Shape shape;
		// The caller's clip is saved and put back in each branch.
		Shape oldClip = g.getClip();
		GeneralPath newClip = new GeneralPath();

		double xs = x1;
		double ys = y1;
		double bw = x2;
		double bh = y2;
		// dToInner is 5 pixels at zoom 1; the ellipse is a quarter of that wide and as tall as the
		// bar.
		double dToInner = 5 * scale;

		double dInner = dToInner * 0.5;
		// c11x is half of dToInner right of center_x, and c11y the middle of the box.
		double c11x = center_x + dToInner / 2.0;
		double c11y = y1 + (y2 - y1) / 2.0;
		double fevl = (c11x - dInner / 2.0);
		double fevw = dInner / 2.0;
		// The clip spans the bar thickness of the current group around c11y.
		double fevy = c11y - (halfWidth * scale);
		double fevh = (halfWidth * scale) * 2.0;

		// clip region: a bar that ends in an ellipse
		GeneralPath path = new GeneralPath();
		// Rectangle from bevelThickness before center_x up to the ellipse.
		path.append(new Rectangle2D.Double(
				(int) Math.round((center_x - bevelThickness * scale)),
				(int) Math.round(fevy),
				(int) Math.round(c11x - center_x - fevw
						+ (bevelThickness * scale)),
				(int) Math.round(fevh)), true);
		// The ellipse closes the right end of the clip.
		path.append(new Ellipse2D.Double(
				(int) Math.round(fevl - bevelThickness * scale / 2.0f),
				(int) Math.round(fevy), (int) Math.round(fevw),
				(int) Math.round(fevh)), true);

		shape = path;

		newClip.append(shape, true);

		// Horizontal middle of the box, used for tall boxes.
		double o_x2 = x1 + (x2 - x1) / 2.0;

		// Fills and hatch lines below are confined to this bar shape.
		g.clip(newClip);
		double angleHalfDegreeSecondPoint_x = 0;
		double angle0SecondPoint_x = 0;
		double angleHalfDegreeSecondPoint_y = 0;
		double angle0SecondPoint_y = 0;

		// Same hatch frame rule as in drawShape.
		double h1 = y2 - y1;
		if ((x2 - x1) == h1) {// 1:1
			angleHalfDegreeSecondPoint_x = x1;
			angle0SecondPoint_x = x1 + (x2 - x1) * 2;
			angleHalfDegreeSecondPoint_y = c11y - h1;
			angle0SecondPoint_y = c11y + h1;
		} else if ((x2 - x1) > h1) {
			angleHalfDegreeSecondPoint_x = x1;
			angle0SecondPoint_x = x1 + (x2 - x1) * 2;
			angleHalfDegreeSecondPoint_y = c11y - (x2 - x1);
			angle0SecondPoint_y = c11y + (x2 - x1);
		} else if ((x2 - x1) < h1) {
			// Tall boxes get a wide, short frame around the horizontal middle.
			angleHalfDegreeSecondPoint_x = o_x2 - h1 * 3;
			angle0SecondPoint_x = o_x2 + h1 * 3;
			angleHalfDegreeSecondPoint_y = c11y - h1 / 2.0;
			angle0SecondPoint_y = c11y + h1 * 3 / 2.0;
		}
		// Texture names pick the fill as in drawShape.
		if (byType.equals("00001.jpg")) {
			g.setColor(c1);
			applyGradient(g, x1, y1, x2, y2, c1, gradiantKind);
			g.fill(shape);
			g.setColor(c2);
			// Vertical grid lines across x1..x2, every handleSize pixels.
			for (int i = 0; (x1 + i) < x2; i += handleSize) {
				g.draw(new Line2D.Double(x1 + i, ys, x1 + i, bh));
			}
			for (int j = 0; (y1 + j) < y2; j += handleSize) {
				g.draw(new Line2D.Double(xs, y1 + j, bw, y1 + j));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00001_d.jpg")) {
			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);
			g.fill(shape);
			g.setColor(c2);

			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));

			for (int i = 0; (x1 + i) < x2; i += handleSize) {
				g.draw(new Line2D.Double(x1 + i, ys, x1 + i, bh));
			}
			for (int j = 0; (y1 + j) < y2; j += handleSize) {
				g.draw(new Line2D.Double(xs, y1 + j, bw, y1 + j));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00003.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			for (int i = 0; (x1 + i) < x2; i += handleSize) {
				g.draw(new Line2D.Double(x1 + i, ys, x1 + i, bh));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00003_d.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));
			for (int i = 0; (x1 + i) < x2; i += handleSize) {
				g.draw(new Line2D.Double(x1 + i, ys, x1 + i, bh));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00002.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);

			for (int j = 0; (y1 + j) < y2; j += handleSize) {
				g.draw(new Line2D.Double(xs, y1 + j, bw, y1 + j));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00002_d.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));
			for (int j = 0; (y1 + j) < y2; j += handleSize) {
				g.draw(new Line2D.Double(xs, y1 + j, bw, y1 + j));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00004.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);

			// One diagonal family from the frame computed above, starting one frame width to the
			// left.
			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			// Lines start one span left of the frame, so the sloped lines also cover its left
			// part.
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angleHalfDegreeSecondPoint_y,
						lineEndX + i, angle0SecondPoint_y));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00004_d.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));

			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angleHalfDegreeSecondPoint_y,
						lineEndX + i, angle0SecondPoint_y));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00005.jpg")) {

			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);

			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angle0SecondPoint_y,
						lineEndX + i, angleHalfDegreeSecondPoint_y));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00005_d.jpg")) {
			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));

			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angle0SecondPoint_y,
						lineEndX + i, angleHalfDegreeSecondPoint_y));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00006.jpg")) {
			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			// The second family reaches one span further right.
			double outerLimitX = angle0SecondPoint_x + span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angle0SecondPoint_y,
						lineEndX + i, angleHalfDegreeSecondPoint_y));
			}
			// The second family covers a wider range, twice the first span.
			double span2 = outerLimitX - lineStartX;
			double limitX2 = outerLimitX;
			double lineEndX2 = lineStartX;
			double lineStartX2 = lineStartX - span2;
			for (int j = 0; (lineStartX2 + j) < limitX2; j += handleSize) {
				g.draw(new Line2D.Double(lineStartX2 + j, angleHalfDegreeSecondPoint_y,
						lineEndX2 + j, angle0SecondPoint_y));
			}

			g.setClip(oldClip);
		} else if (byType.equals("00006_d.jpg")) {
			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);

			g.fill(shape);
			g.setColor(c2);
			float[] dashes = {5};

			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 20f, dashes, 0.0f));

			double span = angle0SecondPoint_x - angleHalfDegreeSecondPoint_x;
			double limitX = angle0SecondPoint_x;
			double lineEndX = angleHalfDegreeSecondPoint_x;
			double lineStartX = angleHalfDegreeSecondPoint_x - span;
			double outerLimitX = angle0SecondPoint_x + span;
			for (int i = 0; (lineStartX + i) < limitX; i += handleSize) {
				g.draw(new Line2D.Double(lineStartX + i, angle0SecondPoint_y,
						lineEndX + i, angleHalfDegreeSecondPoint_y));
			}
			double span2 = outerLimitX - lineStartX;
			double limitX2 = outerLimitX;
			double lineEndX2 = lineStartX;
			double lineStartX2 = lineStartX - span2;
			for (int j = 0; (lineStartX2 + j) < limitX2; j += handleSize) {
				g.draw(new Line2D.Double(lineStartX2 + j, angleHalfDegreeSecondPoint_y,
						lineEndX2 + j, angle0SecondPoint_y));
			}
			g.setStroke(stroke);

			g.setClip(oldClip);
		} else if (byType.equals("00000_1.jpg")) {
			// This branch paints bands without a plain fill first.
			g.setColor(c1);
			if (scale < 1) {
				g.setStroke(new BasicStroke(1));
			} else {
				g.setStroke(new BasicStroke((int) scale));
			}
			// Bands are drawn over fillBounds' extent.
			paintBands(g, Math.round(fillBounds.minX), Math.round(fillBounds.minY),
					Math.round(fillBounds.maxX), Math.round(fillBounds.maxY), c1);

			g.setColor(c2);
			g.setClip(oldClip);
		} else if (byType.equals("00000_0.jpg")) {
			// Plain fill with the gradient.
			g.setColor(c1);
			applyGradient(g, fillBounds.minX, fillBounds.minY, fillBounds.maxX,
					fillBounds.maxY, c1, gradiantKind);
			g.fill(shape);
			g.setColor(c2);
			g.setClip(oldClip);
		} else {// 텍스쳐
			try {

				BufferedImage inputImage = null;
				inputImage = ImageIO
						.read(new File("texture/" + byType));
				if (locked) {// 회색화
					WritableRaster rast = inputImage.getRaster();
					int[] pixels = new int[4];

					for (int k = 0; k < inputImage.getWidth(); k++) {
						for (int l = 0; l < inputImage.getHeight(); l++) {
							rast.getPixel(k, l, pixels);
							Color cp = toGray(new Color(pixels[0], pixels[1],
									pixels[2], pixels[3]));
							pixels[0] = cp.getRed();
							pixels[1] = cp.getGreen();
							pixels[2] = cp.getBlue();
							pixels[3] = cp.getAlpha();
							rast.setPixel(k, l, pixels);
						}
					}
				}
				// One tile stretched over fillBounds' extent.
				TexturePaint tp = new TexturePaint(inputImage, new Rectangle(
						(int) fillBounds.minX, (int) fillBounds.minY,
						(int) (fillBounds.maxX - fillBounds.minX),
						(int) (fillBounds.maxY - fillBounds.minY)));
				Paint op = g.getPaint();
				g.setPaint(tp);

				g.fill(shape);
				g.setClip(oldClip);
				g.setPaint(op);
			} catch (IOException e) {
			}
		}
		// The stroke is put back; the clip was put back in the branch.
		g.setStroke(o);
	}

	/**
	 * Shades a box with one-pixel horizontal lines. The upper rows add a brightness that falls
	 * from 57 + gap * (half - 1) at the top to 57 at the middle; the lower rows add (row - half) *
	 * gap / 2. Each channel is clamped at 255. For a box 21 pixels tall, half is 10 and gap 10, so
	 * row 0 adds 147, row 9 adds 57, row 10 adds 0 and row 19 adds 45.
	 */
	private void paintBands(Graphics2D g, double x1, double y1, double x2,
			double y2, Color base) {
		// h is the box width; each line is inset one pixel on both sides.
		int h = (int) (x2 - x1);
		int he = (int) Math.round((y2 - y1));
		// Boxes of height 1 or less are left unshaded.
		if (he <= 1) {
			return;
		}
		double gap = 1;
		// Only he - 1 rows are painted.
		int half = he - 1;
		int[][] matrix = new int[he - 1][3];
		// Rows above half form the upper part.
		half = (int) Math.round(half / 2.0);
		// half is at least 1, so the gap below stays finite.
		half = half == 0 ? 1 : half;
		// gap spreads 100 brightness steps over the upper rows.
		gap = 100 / (double) half;
		gap = gap == 0 ? 1 : gap;
		// Filled from the middle upward: row half - 1 gets 57, and each row above gets gap more.
		for (int i = half - 1; i >= 0; i--) {
			matrix[i] = new int[] { (int) (57 + (gap * ((half - 1) - i))),
					(int) (57 + (gap * ((half - 1) - i))),
					(int) (57 + (gap * ((half - 1) - i))) };
		}
		// The lower rows rise at half the rate.
		gap = 100 / (double) half;
		gap = gap * 0.5;
		gap = gap == 0 ? 1 : gap;
		// Lower rows start at 0 added brightness at the middle.
		for (int j = half; j < he - 1; j++) {
			matrix[j] = new int[] { (int) ((j - half) * gap),
					(int) ((j - half) * gap), (int) ((j - half) * gap) };
		}
		// Each row's added brightness goes onto the base colour.
		int rgb[] = new int[] { base.getRed(), base.getGreen(), base.getBlue() };
		for (int i = 0; i < matrix.length; i++) {
			int[] is = matrix[i];
			int r = rgb[0] + is[0];
			int gr = rgb[1] + is[1];
			int b = rgb[2] + is[2];
			// Clamping keeps Color within 0 to 255.
			r = r > 255 ? 255 : r;
			gr = gr > 255 ? 255 : gr;
			b = b > 255 ? 255 : b;
			g.setColor(new Color(r, gr, b));
			// Lines run from x1 + 1 to x1 + h - 1.
			g.drawLine((int) x1 + 1, (int) y1 + i, (int) x1 + 1 + h - 2, (int) y1
					+ i);
		}
	}

	/**
	 * Sets g2's colour or paint for filling the box (x11, y11)-(x22, y22). Null gives a plain
	 * colour; the other options give a white-to-colour gradient in the named direction. Linear
	 * gradients are cyclic, so they repeat past their end points; the radial ones do not.
	 */
	private void applyGradient(Graphics2D g2, double x11, double y11,
			double x22, double y22, Color c2, GradientOption gradiantKind) {
		// The colour is set first, so Null leaves a plain colour, and the paint set by a later
		// branch replaces it.
		Color c22 = toGray(c2);
		g2.setColor(c22);
		// Null keeps the plain, possibly gray, colour.
		if (gradiantKind == GradientOption.Null) {
			g2.setColor(toGray(c2));
		} else if (gradiantKind == GradientOption.Default) {
			// Default runs from white at the vertical middle to the colour at the bottom, and
			// being cyclic it mirrors above the middle.
			g2.setPaint(new GradientPaint(0, (float) (y11 + (y22 - y11) / 2.0),
					Color.WHITE, 0, (float) y22, toGray(c2), true));
		} else if (gradiantKind == GradientOption.Top_left_to_bottom_right) {
			// The diagonal options run from white at the first named corner to the colour at the
			// second.
			g2.setPaint(new GradientPaint((float) x11, (float) y11, Color.WHITE,
					(float) x22, (float) y22, c2, true));
		} else if (gradiantKind == GradientOption.Right) {
			// Right, Left, Up and Down put white on the opposite side and the colour on the named
			// side, across the box's middle.
			g2.setPaint(new GradientPaint((float) x11, (float) (y11 + (y22 - y11) / 2.0), Color.WHITE,
					(float) x22, (float) (y11 + (y22 - y11) / 2.0), c2, true));
		} else if (gradiantKind == GradientOption.Bottom_left_to_top_right) {
			g2.setPaint(new GradientPaint((float) x11, (float) y22, Color.WHITE,
					(float) x22, (float) y11, c2, true));
		} else if (gradiantKind == GradientOption.Up) {
			// Up: white at the bottom, colour at the top.
			g2.setPaint(new GradientPaint((float) (x11 + (x22 - x11) / 2.0), (float) y22,
					Color.WHITE, (float) (x11 + (x22 - x11) / 2.0), (float) y11, c2, true));
		} else if (gradiantKind == GradientOption.Bottom_right_to_top_left) {
			g2.setPaint(new GradientPaint((float) x22, (float) y22, Color.WHITE,
					(float) x11, (float) y11, c2, true));
		} else if (gradiantKind == GradientOption.Left) {
			g2.setPaint(new GradientPaint((float) x22, (float) (y11 + (y22 - y11) / 2.0), Color.WHITE,
					(float) x11, (float) (y11 + (y22 - y11) / 2.0), c2, true));
		} else if (gradiantKind == GradientOption.Top_right_to_bottom_left) {
			g2.setPaint(new GradientPaint((float) x22, (float) y11, Color.WHITE,
					(float) x11, (float) y22, c2, true));
		} else if (gradiantKind == GradientOption.Down) {
			g2.setPaint(new GradientPaint((float) (x11 + (x22 - x11) / 2.0), (float) y11,
					Color.WHITE, (float) (x11 + (x22 - x11) / 2.0), (float) y22, c2, true));
		} else if (gradiantKind == GradientOption.Center_to_Border) {
			// Radial: the colour holds to 20% of the radius and then fades to white at the radius,
			// which is half the longer side. Center below does the reverse.
			Color c1 = Color.WHITE;

			// Fractions for the three colour stops.
			float[] dist = { 0.0f, 0.20f, 1.0f };
			Color[] colors = { c2, c2, c1 };
			Point2D.Float testCenter = new Point2D.Float(
					(float) (x11 + (x22 - x11) / 2.0),
					(float) (y11 + (y22 - y11) / 2.0));
			// Radius starts at 1 and is replaced by half the longer side.
			double rx = 1;

			if ((x22 - x11) == (y22 - y11)) {// 1:1
				rx = (y22 - y11) / 2.0;
			} else if ((x22 - x11) < (y22 - y11)) {
				rx = (y22 - y11) / 2.0;
			} else if ((x22 - x11) > (y22 - y11)) {
				rx = (x22 - x11) / 2.0;
			}
			// A box with no size still gets radius 1, since RadialGradientPaint needs a positive
			// radius.
			rx = rx <= 0 ? 1 : rx;
			RadialGradientPaint test = new RadialGradientPaint(testCenter,
					(float) Math.floor(rx), dist, colors,
					MultipleGradientPaint.CycleMethod.NO_CYCLE);

			g2.setPaint(test);

		} else if (gradiantKind == GradientOption.Center) {
			// Center: white holds to 20% and fades to the colour at the edge.
			Color c1 = Color.WHITE;
			float[] dist = { 0.0f, 0.20f, 1.0f };
			Color[] colors = { c1, c1, c2 };
			Point2D.Float testCenter = new Point2D.Float(
					(float) (x11 + (x22 - x11) / 2.0),
					(float) (y11 + (y22 - y11) / 2.0));
			double ry = 1;

			if ((x22 - x11) == (y22 - y11)) {// 1:1
				ry = (y22 - y11) / 2.0;
			} else if ((x22 - x11) < (y22 - y11)) {
				ry = (y22 - y11) / 2.0;
			} else if ((x22 - x11) > (y22 - y11)) {
				ry = (x22 - x11) / 2.0;
			}
			ry = ry <= 0 ? 1 : ry;
			RadialGradientPaint test = new RadialGradientPaint(testCenter,
					(float) Math.floor(ry), dist, colors,
					MultipleGradientPaint.CycleMethod.NO_CYCLE);

			g2.setPaint(test);
		} else if (gradiantKind == GradientOption.Vertical) {
			// Vertical runs in x from the middle to the right edge, repeating cyclically.
			g2.setPaint(new GradientPaint((float) (x11 + (x22 - x11) / 2.0), 0,
					Color.WHITE, (float) x22, 0, toGray(c2), true));
		} else if (gradiantKind == GradientOption.Horizontal) {
			// Horizontal uses the same stops as Default.
			g2.setPaint(new GradientPaint(0, (float) (y11 + (y22 - y11) / 2.0),
					Color.WHITE, 0, (float) y22, toGray(c2), true));
		}
	}

	/**
	 * Maps a polygon feature from model units to pixels and draws it through drawItem. The centre
	 * is (centerX, centerY) above the group; the size workWidth by workHeight is scaled by scale2;
	 * radian is passed on as the rotation. markingOffSet_X is the group index and markingOffSet_Y
	 * its horizontal offset, as drawScene passes them.
	 */
	private Region buildShape(ComponentGroup compGr, CanvasShape figure, int markingOffSet_X, int markingOffSet_Y, int centerX, int centerY, double workWidth,
			double workHeight, double radian, String shapeName,
			ShapeOption shape, int offSetFinalY, Color shapecolor,
			Color textColor, Color c1, Graphics2D g2, ShapeType state,
			boolean opaqueBackGround, int bevelThickness,
			GradientOption gradiantKind, String texturePath, boolean paintTexture) {
		// Group index to screen y.
		int localMarkingOffset_x = -markingOffSet_X;

		Color old = g2.getColor();
		Stroke o = g2.getStroke();

		// Left and right in model units, half the width each side of the centre.
		double x1 = centerX - workWidth / 2.0;
		double x2 = centerX + workWidth / 2.0;

		// Example: centre 100, width 20, offset 0, scale2 2 and zoom 1 give x1 = -300 + 180 = -120
		// and x2 = -80.
		x1 = (-300 + markingOffSet_Y + (x1 * scale2)) * scale;
		x2 = (-300 + markingOffSet_Y + (x2 * scale2)) * scale;

		// The height is scaled by scale2 like the width, while the vertical position is not.
		double y1 = (localMarkingOffset_x - centerY - (workHeight / 2.0 * scale2)) * scale;
		double y2 = (localMarkingOffset_x - centerY + (workHeight / 2.0 * scale2)) * scale;

		// Centre of the unturned box, the label anchor.
		double center_x_not_moved = x1 + (x2 - x1) / 2.0;
		double center_y_not_moved = y1 + (y2 - y1) / 2.0;

		Region drawnShape = null;

		// Arguments follow drawItem's parameter order: the screen centre line goes in as its
		// thickness, bevelThickness as the stroke width, offSetFinalY as the label size, shapeName
		// as the label and texturePath as the texture.
		drawnShape = drawItem(
				g2,
				compGr,
				figure,
				opaqueBackGround,
				localMarkingOffset_x,
				shapecolor,
				c1,
				old,
				textColor,
				o,
				bevelThickness,
				offSetFinalY,
				shapeName,
				shape,
				texturePath,
				gradiantKind,
				state,
				(y2 - y1) / 2.0,
				center_x_not_moved,
				center_y_not_moved,
				x1,
				y1,
				x2,
				y2,
				radian,
				paintTexture);
		// The caller's stroke is put back.
		g2.setStroke(o);

		return drawnShape;
	}

	/**
	 * Draws a Line feature from start to end in one of five kinds: Straight; PolylineOne and Curve
	 * through PointCon; PolylineTwo and Bezier through PointCon and then PointOne. It stores a hit
	 * area 5 pixels either side of the path, control-point regions when showpoint is set, and the
	 * end regions shadowStyle and glowStyle. The returned region spans start to end.
	 */
	private Region drawConnector(CanvasShape canvasShape, int imH, int imW, 
                                 Point PointStart, Point PointEnd, Point PointCon, Point PointOne, 
                                 ShapeOption arrow, int linewidth, Color linecolor, 
                                 Graphics2D g2, boolean showpoint, 
                                 ShapeType connector, String name, ShapeOption fn, int size, Color fontcolor) {
		// imH is the group index, negated to screen y.
		int iy = -imH;
		Color oldcolor = g2.getColor();
		Stroke oldstroke = g2.getStroke();
		// -(500 - 200) is the -300 shift used everywhere; imW is the group's horizontal offset.
		int x1 = (int)((-(500 - 200) + imW + PointStart.getX() * scale2) * scale);
		// Model y is up from the group's centre line, so it is subtracted.
		int y1 = (int)((iy - PointStart.getY()) * scale);	
		int x2 = (int)((-(500 - 200) + imW + PointEnd.getX() * scale2) * scale);
		int y2 = (int)((iy - PointEnd.getY()) * scale);
		g2.setColor(linecolor);
		// The stroke is at least 1 pixel, so a line stays visible at low zoom.
		float f = linewidth * scale; if(f < 1) f = 1;
		// A selected line is dashed, with a dash that scales with zoom.
		if(canvasShape.isSelected()) {
			float dash1[] = { 5.0f * scale};
			g2.setStroke(new BasicStroke(f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 
										 20.0f, dash1, 0.0f));
		} else g2.setStroke(new BasicStroke(f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		Color endpointcolor = Color.BLUE; 
		Color middlecolor = new Color(0,255, 0); 
		// Only Straight lines draw text.
		if(connector == ShapeType.Straight) {
			// Text is drawn only for a name other than empty or a single space.
			boolean hasName = !(name.equals("") || name.equals(null) || name.equals(" "));
			if(hasName) {
				g2.setFont(new Font("Arial", Font.BOLD, (int)(size * scale)));
				// The text is centred on the line's midpoint. xx, yy and xi, yi are half the text
				// width along the line either side of it, where a Center label breaks the line.
				double x = x1 + (x2 - x1) / 2D, y = y1 + (y2 - y1) / 2D, xx = 0, yy = 0, xi = 0, yi = 0;
				FontMetrics fm = g2.getFontMetrics();
				// theta starts as the line's quadrant angle.
				double textw = fm.stringWidth(name), theta = 0;
				double texth = fm.getHeight();
				double di = Math.abs(x2 - x1), de = Math.abs(y2 - y1);
				// Start right of and above the end on screen.
				if(x1 > x2 && y1 < y2) { 
					theta = Math.atan(de / di);
					xx = x + Math.abs(textw / 2D * Math.cos(theta));
					yy = y - Math.abs(textw / 2D * Math.sin(theta));
					xi = x - Math.abs(textw / 2D * Math.cos(theta));
					yi = y + Math.abs(textw / 2D * Math.sin(theta));
				} else if(x1 < x2 && y1 < y2) { 
					// Start left of and above the end; the angle is measured from the vertical and
					// then moved into the second quarter.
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
					// Horizontal line drawn right to left.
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
				// The quadrant angle becomes a clockwise rotation plus half a turn. A
				// left-to-right horizontal line starts at pi, becomes 2pi - pi = pi and then 2pi,
				// so its text is upright.
				if(theta > 0D) theta = 2 * Math.PI - theta;
				// Half a turn is added in every case.
				theta = Math.PI + theta;
				// Center breaks the line around the text; Down and Up draw the full line with the
				// text below or above it; Hide draws only the line.
				if(fn == ShapeOption.Center) {
					g2.setColor(fontcolor);
					// The context is turned about the midpoint only while the text is drawn.
					g2.rotate(theta, x, y);
					g2.drawString(name, (float)(x - fm.stringWidth(name) / 2D), 
								  (float)(y + fm.getHeight() / 4D));
					g2.rotate(-theta, x, y);
					g2.setColor(linecolor);
					// Line in two parts, leaving a gap where the text is.
					g2.draw(new Line2D.Double(x1, y1, (int)xx, (int)yy));
					g2.draw(new Line2D.Double((int)xi, (int)yi, x2, y2));
					g2.setColor(oldcolor);
				} else if(fn == ShapeOption.Down) {
					// Down places the text one line height below the midpoint in the turned frame.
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
			// Hit area for a straight line: a band reaching 5 pixels up-left and down-right of the
			// segment. The path is left open, and Area closes it.
			GeneralPath generalPath = new GeneralPath(); 
			generalPath.moveTo(x1 - 5D, y1 - 5D);
			generalPath.lineTo(x2 - 5D, y2 - 5D);
			generalPath.lineTo(x2 + 5D, y2 + 5D);
			generalPath.lineTo(x1 + 5D, y1 + 5D); 
			// mousePressed and handleMouseMoved test this area.
			canvasShape.shapeArea = new Area(generalPath); 
			// End dots are shown only while the line is marked.
			if(showpoint) {
				g2.setColor(endpointcolor);
				g2.fillOval(x1 - 4, y1 - 4, 8, 8);
				g2.fillOval(x2 - 4, y2 - 4, 8, 8);
			}
			g2.setColor(linecolor);
			// Arrow puts a head at the start point, DoubleArrow at both ends, Scale a cross bar at
			// each end, and ScaleArrow heads plus bars 4 pixels beyond the ends.
			if(arrow == ShapeOption.Arrow) {
				drawArrowHead(g2, x1, y1, x2, y2, linewidth);
			} else if(arrow == ShapeOption.DoubleArrow) {
				drawArrowHead(g2, x1, y1, x2, y2, linewidth);
				drawArrowHead(g2, x2, y2, x1, y1, linewidth);
			} else if(arrow == ShapeOption.Scale) {
				// Cross bars at both ends, perpendicular to the line.
				drawArrow(g2, x1, y1, x2, y2);
				drawArrow(g2, x2, y2, x1, y1);
			} else if(arrow == ShapeOption.ScaleArrow) { 
				drawArrowHead(g2, x1, y1, x2, y2, linewidth);
				drawArrowHead(g2, x2, y2, x1, y1, linewidth);
				// The bars sit 4 zoomed pixels outside the ends, next to the heads.
				drawArrow(g2, (int)(x1 - 4 * scale), y1, (int)(x2 + 4 * scale), y2);
				drawArrow(g2, (int)(x2 + 4 * scale), y2, (int)(x1 - 4 * scale), y1);
			}
			g2.setColor(oldcolor);
		} else if(connector == ShapeType.PolylineOne) { 
			// PolylineOne: straight pieces from the start to the control point and on to the end.
			g2.setColor(linecolor);
			// The control point is mapped like the end points.
			int x3 = (int)((-(500 - 200) + imW + PointCon.getX() * scale2) * scale);
			int y3 = (int)((iy - PointCon.getY()) * scale);
			GeneralPath generalPath = new GeneralPath(); 
			generalPath.moveTo(x1, y1);
			generalPath.lineTo(x3, y3);
			generalPath.lineTo(x2, y2);
			g2.draw(generalPath);
			// Hit area: the bent path offset 5 pixels up-left, then back along it offset 5 pixels
			// down-right.
			generalPath = new GeneralPath(); 
			generalPath.moveTo(x1 - 5D, y1 - 5D);
			generalPath.lineTo(x3 - 5D, y3 - 5D);
			generalPath.lineTo(x2 - 5D, y2 - 5D);
			generalPath.lineTo(x2 + 5D, y2 + 5D);
			generalPath.lineTo(x3 + 5D, y3 + 5D);
			generalPath.lineTo(x1 + 5D, y1 + 5D);
			generalPath.lineTo(x1 - 5D, y1 - 5D); 
			canvasShape.shapeArea = new Area(generalPath); 
			// The red square marks the control point; its region is borderStyle, which
			// checkHandleHit reads as the shadow handle.
			if(showpoint) {
				g2.setColor(Color.RED);
				g2.fillRect(x3 - 4, y3 - 4, 8, 8);
				g2.setColor(endpointcolor);
				g2.fillOval(x1 - 4, y1 - 4, 8, 8);
				g2.fillOval(x2 - 4, y2 - 4, 8, 8);
				// Stored only while the line is marked.
				canvasShape.borderStyle = new Region(x3 - 4, y3 - 4, x3 + 4, y3 + 4);
			}
			// Heads and bars point along the first and last pieces, toward the control point.
			if(arrow == ShapeOption.Arrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
			} else if(arrow == ShapeOption.DoubleArrow) {
				// The end's head points away from the control point.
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
			// Curve: a quadratic curve with PointCon as its control.
			g2.setColor(linecolor);
			int x3 = (int)((-(500 - 200) + imW + PointCon.getX() * scale2) * scale);
			int y3 = (int)((iy - PointCon.getY()) * scale);
			// The curve passes near, not through, the control point.
			g2.draw(new QuadCurve2D.Double(x1, y1, x3, y3, x2, y2));
			// Hit area: the curve offset 5 pixels to both sides, closed at the ends.
			GeneralPath generalPath = new GeneralPath(); 
			generalPath.moveTo(x1 - 5, y1 - 5);
			generalPath.quadTo(x3 - 5D, y3 - 5D, x2 - 5D, y2 - 5D);
			generalPath.lineTo(x2 + 5, y2 + 5);
			generalPath.quadTo(x3 + 5D, y3 + 5D, x1 + 5D, y1 + 5D);
			generalPath.lineTo(x1 - 5, y1 - 5); 
			canvasShape.shapeArea = new Area(generalPath); 
			// Same handle layout as PolylineOne.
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
				// Bars for curves are placed 4 pixels beyond the ends toward the control point's
				// side.
				drawArrow(g2, (int)(x1 - 4 * scale), y1, (int)(x3 + 4 * scale), y3);
				drawArrow(g2, (int)(x2 + 4 * scale), y2, (int)(x3 - 4 * scale), y3);
			}
			g2.setColor(oldcolor);
		} else if(connector == ShapeType.PolylineTwo) { 
			// PolylineTwo: three straight pieces through PointCon and then PointOne.
			g2.setColor(linecolor);
			// First and second control points mapped to pixels.
			int x3 = (int)((-(500 - 200) + imW + PointCon.getX() * scale2) * scale);
			int y3 = (int)((iy - PointCon.getY()) * scale);
			int x4 = (int)((-(500 - 200) + imW + PointOne.getX() * scale2) * scale);
			int y4 = (int)((iy - PointOne.getY()) * scale);
			GeneralPath generalPath = new GeneralPath(); 
			generalPath.moveTo(x1, y1);
			generalPath.lineTo(x3, y3);
			generalPath.lineTo(x4, y4);
			generalPath.lineTo(x2, y2);
			// Hit area built separately so the drawn path stays a simple polyline.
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
			// The path is drawn after its hit area is stored.
			g2.draw(generalPath); 
			// Red square at control 1 (borderStyle, the shadow handle) and orange square at
			// control 2 (fillStyle, the glow handle).
			if(showpoint) {
				g2.setColor(Color.RED);
				g2.fillRect(x3 - 4, y3 - 4, 8, 8);
				g2.setColor(Color.ORANGE);
				g2.fillRect(x4 - 4, y4 - 4, 8, 8);
				g2.setColor(endpointcolor);
				g2.fillOval(x1 - 4, y1 - 4, 8, 8);
				g2.fillOval(x2 - 4, y2 - 4, 8, 8);
				canvasShape.borderStyle = new Region(x3 - 4, y3 - 4, x3 + 4, y3 + 4);
				// fillStyle is what checkHandleHit turns into the glow flag.
				canvasShape.fillStyle = new Region(x4 - 4, y4 - 4, x4 + 4, y4 + 4);
			}
			// The start's head points along the first piece and the end's along the last.
			if(arrow == ShapeOption.Arrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
			} else if(arrow == ShapeOption.DoubleArrow) {
				drawArrowHead(g2, x1, y1, x3, y3, linewidth);
				// The end's head points away from control 2.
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
			// Bezier: a cubic curve with both control points.
			g2.setColor(linecolor);
			int x3 = (int)((-(500 - 200) + imW + PointCon.getX() * scale2) * scale);
			int y3 = (int)((iy - PointCon.getY()) * scale);
			int x4 = (int)((-(500 - 200) + imW + PointOne.getX() * scale2) * scale);
			int y4 = (int)((iy - PointOne.getY()) * scale);
			// The curve starts toward control 1 and arrives from control 2.
			g2.draw(new CubicCurve2D.Double(x1, y1, x3, y3, x4, y4, x2, y2));
			// Hit area: the curve offset 5 pixels to each side, closed at the ends.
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
		// End regions are stored on every draw, selected or not; checkHandleHit turns shadowStyle
		// into animated (start) and glowStyle into snapped (end).
		canvasShape.shadowStyle = new Region(x1 - 4, y1 - 4, x1 + 4, y1 + 4);
		canvasShape.glowStyle = new Region(x2 - 4, y2 - 4, x2 + 4, y2 + 4);
		g2.setColor(oldcolor);
		// The region spans only the two end points; control points can lie outside it.
		Region r = new Region(x1, y1, x2, y2);
		g2.setStroke(oldstroke);
		return r;	
	}

	/**
	 * Draws a cross bar through (x1, y1), perpendicular to the line toward (x2, y2), reaching 10 *
	 * scale on each side. For a horizontal line at zoom 1 it is a vertical bar 20 pixels long.
	 */
	private void drawArrow(Graphics2D g, int x1, int y1, int x2, int y2) {
		// Line length, used to make the direction a unit vector.
		double r = Math.abs(Point2D.distance(x1, y1, x2, y2));
		// Half length of the bar, truncated to whole pixels.
		int l = (int)(10 * scale);
		// The perpendicular is the direction (dx, dy) turned a quarter turn to (dy, -dx).
		g.draw(new Line2D.Double(x1 - l * (y2 - y1) / r, y1 + l * (x2 - x1) / r, 
								 x1 + l * (y2 - y1) / r, y1 - l * (x2 - x1) / r));
	}

	/**
	 * Fills a triangular head whose tip lies 4 * scale beyond (x1, y1) on the line from (x2, y2),
	 * pointing away from (x2, y2). The base is 10 * scale behind the tip and its half width is
	 * (linewidth + 4) * scale. Each corner is a point on the x axis at the right distance from
	 * (x2, y2), turned by the line's angle plus or minus the half angle.
	 */
	private void drawArrowHead(Graphics2D g, int x1, int y1, int x2, int y2, float linewidth) {
		// Distance between the two points.
		double r = Math.abs(Point2D.distance(x1, y1, x2, y2));
		// l is the head length and w its half width, both zoomed.
		double l = 10F * scale, w = (linewidth + 4F) * scale;
		double di = Math.abs(x1 - x2), de = Math.abs(y1 - y2);
		// The tip lies 4 zoomed pixels past (x1, y1).
		double len = r + 4 * scale;
		// Corner points before turning: the tip at distance len and the base at len - l on the x
		// axis through (x2, y2).
		double xv3 = x2 + len, yv3 = y2, xv2 = xv3 - l, yv2 = yv3, xv1 = xv2, yv1 = yv2;
		// Half angle that puts the base corners w to each side at distance len - l.
		double angle = Math.atan(w / (len - l)), alpha = 0D;
		// alpha is the direction from (x2, y2) to (x1, y1), counter-clockwise on screen, in four
		// quarters.
		if(y1 >= y2 && x1 >= x2) {
			alpha = Math.atan(de / di);
		} else if(y1 >= y2 && x1 <= x2) {
			alpha = Math.PI / 2D + Math.atan(di / de);
		} else if(y1 <= y2 && x1 <= x2) {
			alpha = Math.PI + Math.atan(de / di);
		} else if(y1 <= y2 && x1 >= x2) {
			alpha = Math.PI * 3D / 2D + Math.atan(di / de);
		}
		// Negated angles, because the formulas below turn counter-clockwise for negative values on
		// screen.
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
		// Filled, unlike the open heads drawn for rotation handles.
		g.fillPolygon(x3, y3, 3);
	}

    /**
     * Draws a site feature: short ticks at one or more positions on the bar, leader lines from the
     * ticks to a label placed start units along and level units above the bar (below when level is
     * negative), and optionally the position numbers. It rebuilds bracket.points with one
     * clickable box per position. When lineType is not Null it also draws a box around the label
     * through drawItem and returns that box's region instead of the text's.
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

        // Group index to screen y.
        layerY = -layerY;
        new Region();
        if (label.trim().equals("")) {
            // a blank label still takes up some width
            label = "     ";
        }
        // The label font scales with zoom. Position numbers use the fontSize field, which
        // drawScene already zoomed, not this parameter.
        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
        // selection is a ';'-separated list of integer positions; a non-numeric entry throws
        // NumberFormatException.
        StringTokenizer st = new StringTokenizer(selection, ";");
        int tokenCount = st.countTokens();


        // Ticks and leaders use the site's stroke, zoomed.
        g.setStroke(new BasicStroke(strokeW * this.scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // One position: a single tick and one leader from its top to the label.
        if (tokenCount == 1) {
            int x = Integer.parseInt(st.nextToken());

            // Position mapped to unzoomed screen x.
            double xLeft = -300.0 + originX + x * this.scale2;

            // Label anchor: start units along the group and level units above the centre line.
            // Start 50, level 30, scale2 2, offset 0, zoom 1 and group index 100 give (-200,
            // -130).
            double tagX = (start * this.scale2 + originX - 300.0) * this.scale;
            // Label height above the centre line, zoomed.
            double tagY = (layerY - level) * this.scale;

            Rectangle2D.Double selectionRect;
            // level 0 or more puts the label above: the tick rises one text line from the bar's
            // top edge. Negative levels mirror everything below the bottom edge.
            if (level >= 0) {
                g.setColor(Color.BLACK);

                // The clickable box is 20 pixels wide and one text line tall, centred on the tick
                // above the bar.
                selectionRect = new Rectangle2D.Double(((int) Math.round(xLeft * this.scale) - 10), (layerY - this.halfWidth) * this.scale - this.margin2, 20.0, this.margin2);
                // Vertical tick from the bar's top edge up one text line.
                Line2D.Double Vline = new Line2D.Double(Math.round(xLeft * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale), Math.round(xLeft * this.scale), (layerY - this.halfWidth) * this.scale - this.margin2);
                // Leader from the top of the tick to the label anchor.
                Line2D.Double Hline = new Line2D.Double(Math.round(xLeft * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), tagX, tagY);

                g.setColor(this.toGray(lineColor));
                g.draw(Hline);
                g.draw(Vline);

                g.setColor(this.toGray(labelColor));
                // Numbers are shown only when the site's field 3 is true.
                if(showValues){
                        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));
                g.drawString(String.valueOf(x), (float) (xLeft * this.scale + 2), (float) ((layerY - this.halfWidth) * this.scale - this.fontMetrics.getDescent()));
                }

                g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
                // With a Null line type the label is drawn as plain text here; otherwise the box
                // drawn at the end carries it.
                if (lineType == ShapeType.Null) {
                    g.drawString(label, ((float) (tagX - g.getFontMetrics().stringWidth(label) / 2.0)), (float) (tagY - g.getFontMetrics().getDescent()));
                }
                // Text region, widened 20 pixels above and below; its y values are given bottom
                // first.
                bounds = new Region(tagX - g.getFontMetrics().stringWidth(label) / 2.0, tagY + 20, tagX + g.getFontMetrics().stringWidth(label) / 2.0, tagY - g.getFontMetrics().getHeight() - 20);

            } else {
                // Below the bar: the same elements mirrored downward.
                g.setColor(Color.BLACK);

                // Box under the bottom edge, one text line tall.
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
            // points is rebuilt on every paint, so the boxes match the last drawn positions; each
            // box keeps its model position as its order.
            ImageBounds p = new ImageBounds(selectionRect, x);
            // Old boxes are dropped before the new one is added.
            bracket.points.clear();
            bracket.points.add(p);
        } else if (tokenCount == 2) {
            // Two positions: the ticks are sorted, each leader goes to the nearer side of the
            // label, the smaller number is drawn left of its tick and the larger right of it.
            g.setColor(this.toGray(lineColor));

            LinkedList myList = new LinkedList();
            for (int d = 0; d < tokenCount; d++) {
                myList.add(Integer.parseInt(st.nextToken()));
            }
            // Sorting makes Min the left tick and max the right one.
            Collections.sort(myList);
            // Values go through String because the list holds them as untyped objects.
            int Min = Integer.parseInt(String.valueOf(myList.getFirst())),
                    max = Integer.parseInt(String.valueOf(myList.getLast()));

            g.setColor(Color.BLACK);
            // Both positions mapped to unzoomed x.
            double Left = -300.0 + originX + Min * this.scale2,
                    Right = -300.0 + originX + max * this.scale2;
            double tagX = (start * this.scale2 + originX - 300.0) * this.scale;
            double tagY = (layerY - level) * this.scale;

            Rectangle2D.Double selectionRect;
            Rectangle2D.Double selectionRect2;
            // Above the bar when level is 0 or more.
            if (level >= 0) {
                // One clickable box per tick, each 20 pixels wide.
                selectionRect = new Rectangle2D.Double(Left * this.scale - 10, (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), 20.0, this.margin2);
                selectionRect2 = new Rectangle2D.Double(Right * this.scale - 10, (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), 20.0, this.margin2);

                Line2D.Double myShape = new Line2D.Double(Math.round(Left * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale), Math.round(Left * this.scale), (layerY - this.halfWidth) * this.scale - this.margin2);
                g.draw(myShape);

                g.draw(new Line2D.Double(Math.round(Right * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale), Math.round(Right * this.scale), (layerY - this.halfWidth) * this.scale - this.margin2));

                // Left leader ends at the label's left edge.
                g.draw(new Line2D.Double(Math.round(Left * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), Math.round(tagX - g.getFontMetrics().stringWidth(label) / 2.0), tagY));

                g.draw(new Line2D.Double(Math.round(Right * this.scale), (int) Math.round((layerY - this.halfWidth) * this.scale - this.margin2), Math.round(tagX + g.getFontMetrics().stringWidth(label) / 2.0), tagY));

                g.setColor(this.toGray(labelColor));
                if(showValues){
                        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));
                // The smaller number sits left of its tick, right-aligned 2 pixels from it.
                g.drawString(String.valueOf(Min), ((float) (Left * this.scale - 2 - this.fontMetrics.stringWidth(String.valueOf(Min)))), (float) ((layerY - this.halfWidth) * this.scale - this.fontMetrics.getDescent()));

                g.drawString(String.valueOf(max), (float) (Right * this.scale + 2), (float) ((layerY - this.halfWidth) * this.scale - this.fontMetrics.getDescent()));
                }

                g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
                if (lineType == ShapeType.Null) {
                    g.drawString(label, ((float) (tagX - g.getFontMetrics().stringWidth(label) / 2.0)), (float) (tagY - g.getFontMetrics().getDescent()));
                }
                bounds = new Region(tagX - g.getFontMetrics().stringWidth(label) / 2.0, tagY + 20, tagX + g.getFontMetrics().stringWidth(label) / 2.0, tagY - g.getFontMetrics().getHeight() - 20);
            } else {
                // Below the bar: boxes under the bottom edge.
                selectionRect = new Rectangle2D.Double(Left * this.scale - 10, (layerY + this.halfWidth) * this.scale, 20.0, this.margin2);
                selectionRect2 = new Rectangle2D.Double(Right * this.scale - 10, (layerY + this.halfWidth) * this.scale, 20.0, this.margin2);

                g.setColor(this.toGray(lineColor));
                g.draw(new Line2D.Double(Math.round(Left * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale), Math.round(Left * this.scale), (layerY + this.halfWidth) * this.scale + this.margin2));
                g.draw(new Line2D.Double(Math.round(Right * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale), Math.round(Right * this.scale), (layerY + this.halfWidth) * this.scale + this.margin2));
                g.draw(new Line2D.Double(Math.round(Left * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale + this.margin2), Math.round(tagX - g.getFontMetrics().stringWidth(label) / 2.0), tagY));

                g.draw(new Line2D.Double(Math.round(Right * this.scale), (int) Math.round((layerY + this.halfWidth) * this.scale + this.margin2), Math.round(tagX + g.getFontMetrics().stringWidth(label) / 2.0), tagY));

                g.setColor(this.toGray(labelColor));
                if(showValues){
                        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));
                // Left number right-aligned next to its tick.
                g.drawString(String.valueOf(Min), Math.round(Left * this.scale) - 2L - this.fontMetrics.stringWidth(String.valueOf(Min)), (float) ((layerY + this.halfWidth) * this.scale + this.fontMetrics.getAscent()));

                g.drawString(String.valueOf(max), (float) (Right * this.scale + 2), (float) ((layerY + this.halfWidth) * this.scale) + this.fontMetrics.getAscent());

                }

                g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, (int) (fontSize * this.scale)));
                if (lineType == ShapeType.Null) {
                    g.drawString(label, ((float) (tagX - g.getFontMetrics().stringWidth(label) / 2.0)), (float) (tagY + g.getFontMetrics().getAscent()));
                }
                bounds = new Region(tagX - g.getFontMetrics().stringWidth(label) / 2.0, tagY - 20, tagX + g.getFontMetrics().stringWidth(label) / 2.0, tagY + g.getFontMetrics().getHeight() + 20);
            }
            // Two boxes, in ascending order of position.
            ImageBounds p1 = new ImageBounds(selectionRect, Min);
            ImageBounds p2 = new ImageBounds(selectionRect2, max);
            bracket.points.clear();
            bracket.points.add(p1);
            bracket.points.add(p2);
        } else {
            // Three or more positions, or none: every tick leads to the label centre. An empty
            // list also lands here and draws only the label.
            g.setColor(this.toGray(lineColor));

            LinkedList myList = new LinkedList();
            for (int d = 0; d < tokenCount; d++) {
                myList.add(Integer.parseInt(st.nextToken()));
            }
            // Sorted so the boxes are stored in ascending order.
            Collections.sort(myList);

            double tagY, tagX;
            g.setColor(Color.BLACK);

            tagX = (start * this.scale2 + originX - 300.0) * this.scale;
            tagY = (layerY - level) * this.scale;

            Rectangle2D.Double selectionRect;
            Line2D.Double Vline, Hline;

            // Boxes are added as the ticks are drawn.
            bracket.points.clear();
            if (level >= 0) {
                // Above the bar: one tick, leader and box per position.
                for (Iterator i = myList.iterator(); i.hasNext();) {
                    int val = Integer.parseInt(String.valueOf(i.next()));

                    double xLeft = -300.0 + originX + val * this.scale2;

                    // 20 pixel box centred on the tick.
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
                // Text region, widened 20 pixels on each side.
                bounds = new Region(tagX - g.getFontMetrics().stringWidth(label) / 2.0, tagY + 20, tagX + g.getFontMetrics().stringWidth(label) / 2.0, tagY - g.getFontMetrics().getHeight() - 20);
            } else {
                // Below the bar: the same per position, mirrored.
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

        // The font goes back to the zoomed group size for whatever is drawn next.
        g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, this.fontSize));

        // A line type other than Null wraps the label in a box. The site's start and level are
        // written to its exact centre fields, which the drag and hit code read. thickness is the
        // box width and height its height in units scaled by scale2; angle is the rotation.
        if (lineType != ShapeType.Null) {
            g.setStroke(oldStroke);

            // Start and level in model units.
            double x = start,
                    y = level;
            // The box centre is kept on the shape.
            bracket.setExactStartX(x);
            bracket.setExactStartY(y);
            double edgeLeft, edgeRight, edgeTop, edgeBottom;
            // Box edges in model units, then mapped to pixels.
            edgeLeft = x - thickness / 2.0;
            edgeRight = x + thickness / 2.0;
            edgeLeft = (-300.0 + originX + edgeLeft * this.scale2) * this.scale;
            edgeRight = (-300.0 + originX + edgeRight * this.scale2) * this.scale;
            // The height is scaled by scale2 like the width; the position is not.
            edgeTop = ((layerY - y) - height / 2.0 * this.scale2) * this.scale;
            edgeBottom = ((layerY - y) + height / 2.0 * this.scale2) * this.scale;

            Color columnColor = Color.BLUE;
            Color secondColor = new Color(0, 255, 0);
            // drawItem draws the box, its label at the centre and, when dash is set, its handles.
            itemBounds = drawItem(g, node, bracket, dash, layerY, fillColor, lineColor, oldColor, labelColor, oldStroke, strokeW, fontSize, label, ShapeOption.Center, compareLabel, gradient, lineType, (edgeBottom - edgeTop) / 2.0, edgeLeft + (edgeRight - edgeLeft) / 2.0, edgeTop + (edgeBottom - edgeTop) / 2.0, edgeLeft, edgeTop, edgeRight, edgeBottom, angle, canvas);

        }
        g.setStroke(oldStroke);

        // Returns the box region when one was drawn, otherwise the text region.
        if (itemBounds == null) {
            return bounds;
        }
        return itemBounds;
    }

    /**
     * Draws a note: text in the chosen style, centred start units along and level units above the
     * bar, turned by angle degrees about that point, with a rectangle frame when strokeW is
     * positive. When canvas is set it also draws and stores handle areas at the four corners and
     * four edge midpoints of the turned box, a centre dot and a rotation handle. Returns the
     * turned box's extent.
     */
    private Region drawTextBox(
            CanvasShape style,
            int layerY,  final int originx, final String myString,
            int start, int level,  int fontSize, ShapeOption font,
            double angle, Color labelColor, boolean canvas,
            int strokeW, Color lineColor, boolean dash,String fontFamily,
            Graphics2D g) {
        Color oldColor;
        // Group index to screen y.
        layerY = -layerY;
        oldColor = g.getColor();
        g.setColor(labelColor);
        Stroke oldStroke = g.getStroke();
        // A style other than the four font options keeps the context's current font.
        if (font == ShapeOption.Bold) {
            g.setFont(new java.awt.Font(fontFamily, java.awt.Font.BOLD, (int) (fontSize * this.scale)));
        } else if (font == ShapeOption.Italic) {
            g.setFont(new java.awt.Font(fontFamily, java.awt.Font.ITALIC, (int) (fontSize * this.scale)));
        } else if (font == ShapeOption.Plain) {
            g.setFont(new java.awt.Font(fontFamily, java.awt.Font.PLAIN, (int) (fontSize * this.scale)));
        } else if (font == ShapeOption.Bold_Italic) {
            g.setFont(new java.awt.Font(fontFamily, java.awt.Font.ITALIC | java.awt.Font.BOLD, (int) (fontSize * this.scale)));
        }
        // Metrics of the chosen font size the box.
        FontMetrics fm = g.getFontMetrics();

        // Note anchor in zoomed pixels.
        double x1 = (start * this.scale2 + originx - 300) * this.scale;
        double y1 = (layerY - level) * this.scale;
        // Unturned box around the text, one line tall.
        double x1Left = (x1 - fm.stringWidth(myString) / 2.0);
        double x1Right = (x1 + fm.stringWidth(myString) / 2.0);
        // The box's vertical extent is the font height centred on the anchor.
        double y1Up = y1 - fm.getHeight() / 2.0;
        double y1Down = (y1 + fm.getHeight() / 2.0);

        Bounds test3;
        test3 = new Bounds();
        // A Bounds built from the unturned box and the angle gives the turned corners and edge
        // midpoints used for handles.
        test3.setup(x1Left, y1Up, x1Right, y1Down, "Rectangle", angle, this.scale);
        test3.compute();

        // canvas carries the shape's visible mark, so handles appear only on the picked note.
        if (canvas) {
            g.setColor(Color.RED);
            // Red dot at the note's centre.
            g.fillOval((int) (x1 - 4), (int) (y1 - 4), 8, 8);
            g.setColor(Color.ORANGE);
            // Corner handles are stored as outlineArea, boundsArea, clipArea and strokeArea, and
            // edge handles as selectionArea, rotatedArea, hitArea and maskArea. checkHandleHit
            // maps them to the movable, resizable, rotatable, highlighted, flipped, mirrored,
            // rounded and closed flags.
            Ellipse2D.Double hdl1 = new Ellipse2D.Double((int) test3.cornerX[0] - 4, (int) test3.cornerY[0] - 4, 8.0, 8.0);
            style.outlineArea = new Area(hdl1);
            Ellipse2D.Double hdl2 = new Ellipse2D.Double((int) test3.cornerX[1] - 4, (int) test3.cornerY[1] - 4, 8.0, 8.0);
            style.boundsArea = new Area(hdl2);
            Ellipse2D.Double hdl3 = new Ellipse2D.Double((int) test3.cornerX[2] - 4, (int) test3.cornerY[2] - 4, 8.0, 8.0);
            style.clipArea = new Area(hdl3);
            Ellipse2D.Double hdl4 = new Ellipse2D.Double((int) test3.cornerX[3] - 4, (int) test3.cornerY[3] - 4, 8.0, 8.0);
            style.strokeArea = new Area(hdl4);

            g.fill(hdl4);
            g.fill(hdl3);
            g.fill(hdl2);
            g.fill(hdl1);


            // Edge handles are squares; corner handles are circles.
            Rectangle2D.Double hdl5 = new Rectangle2D.Double((int) test3.edgeX[0] - 4, (int) test3.edgeY[0] - 4, 8.0, 8.0);
            style.selectionArea = new Area(hdl5);
            Rectangle2D.Double hdl6 = new Rectangle2D.Double((int) test3.edgeX[1] - 4, (int) test3.edgeY[1] - 4, 8.0, 8.0);
            style.rotatedArea = new Area(hdl6);
            Rectangle2D.Double hdl7 = new Rectangle2D.Double((int) test3.edgeX[2] - 4, (int) test3.edgeY[2] - 4, 8.0, 8.0);
            style.hitArea = new Area(hdl7);
            Rectangle2D.Double hdl8 = new Rectangle2D.Double((int) test3.edgeX[3] - 4, (int) test3.edgeY[3] - 4, 8.0, 8.0);
            style.maskArea = new Area(hdl8);

            g.fill(hdl8);
            g.fill(hdl7);
            g.fill(hdl6);
            g.fill(hdl5);


                Rectangle2D.Double hdl9;
                g.setColor(Color.RED);
                // While a rotation drag is under way (handleArea set, dashed on, anchor6 holding
                // the mouse), the rotation handle follows the mouse. Otherwise it sits right of
                // and above the box at the centre-to-corner radius plus 15 pixels.
                if (style.handleArea == null || style.dashed == false || style.anchor6 == null) {


                    // Distance from the centre to corner 0.
                    double defaultLength = Math.sqrt(Math.pow(test3.cornerX[0] - x1, 2) + Math.pow(test3.cornerY[0] - y1, 2));



                    // The handle box is 10 pixels square and becomes handleArea.
                    hdl9 = new Rectangle2D.Double(x1Right + defaultLength + 15 - 5, y1Up - 5 - 15, 10.0, 10.0);
                    style.handleArea = new Area(hdl9);

                    double x9 = x1Right + defaultLength + 15 - 5;
                    double y9 = y1Up - 5 - 15;

                    Arc2D myArc = new Arc2D.Double(x9, y9, 10, 10, 0, 270, Arc2D.OPEN);

                    g.draw(myArc);
                    drawArrowHead(g, (int) (x1Right + defaultLength + 15 + 5), (int) (y1Up + 0 - 15), (int) (x1Right + defaultLength + 15 + 5), (int) y9);

                } else {

                    // anchor6 is the last mouse point of the rotation drag, in screen pixels.
                    double x8 = style.anchor6.x;
                    double y8 = style.anchor6.y;

                    hdl9 = new Rectangle2D.Double((int) x8 - 5, (int) y8 - 5, 10.0, 10.0);
                    style.handleArea = new Area(hdl9);


                    g.drawOval((int) x8 - 5, ((int) y8 - 5), 10, 10);
                    drawArrowHead(g, (int) (x8 + 5), (int) (y8 + 0), (int) (x8 + 5), (int) (y8 - 5));
                }
                // borderStyle is a small region at the note's centre.
                style.borderStyle = new Region(x1 - 5, y1 - 5, x1 + 10, y1 + 10);
 
        }

        float strokeWidth;
        BasicStroke str;
        // Frame stroke width before zoom.
        strokeWidth = (float) (strokeW);
        // The dash flag comes from the shape's selected field.
        if (dash == false) {
            str = new java.awt.BasicStroke(strokeWidth * scale,
                    java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND);
        } else {
            float dash1[] = {5.0f};
            str = new java.awt.BasicStroke(strokeWidth * scale,
                    java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND,
                    20.0f, dash1, 0.0f);
        }
        g.setStroke(str);
        // The turn is applied about the text centre for the frame and text only, and undone right
        // after, so later drawing is not turned.
        g.rotate(angle * 2 * Math.PI / 360, x1, y1);
        // A stroke of 0 draws no frame.
        if (strokeW > 0) {
            g.setColor(lineColor);
            g.drawRect((int) (x1 - fm.stringWidth(myString) / 2.0), (int) (y1 - fm.getHeight() / 2.0), fm.stringWidth(myString), (int) fm.getHeight());
        }
        g.setColor(labelColor);

        // Text baseline a quarter of the line height below the centre.
        g.drawString(myString, (float) (x1 - fm.stringWidth(myString) / 2.0), (float) (y1 + fm.getHeight() / 4.0));
        // Undoes the turn applied above.
        g.rotate(-angle * 2 * Math.PI / 360, x1, y1);
        Region bounds = null;
        // The region is the turned box's extent.
        bounds = new Region(test3.minX, test3.minY, test3.maxX, test3.maxY);

        g.setStroke(oldStroke);
        g.setColor(oldColor);

        return bounds;
    }

        /**
         * Turns on antialiasing, moves the origin to the panel centre, and draws either the start
         * image (no groups and not editing) or the scene. Every coordinate computed in this class
         * assumes this centred origin; the mouse handlers subtract half the panel size to match.
         */
        @Override
    public void paint(Graphics g) {
        // The superclass paints the background first.
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;
        // Antialiasing is set on the panel context before the copy is made, so drawScene inherits
        // it.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // Origin at the panel centre: a model point at screen 0, 0 appears in the middle.
        g2d.translate(this.getWidth() / 2, this.getHeight() / 2);

        // With no groups there is nothing to draw except possibly the start image.
        if (layers.isEmpty()) {
            // While editing, an empty canvas stays blank.
            if (!editing) {
                // The image is loaded from the class path on each paint while it is shown.
                ImageIcon image = new ImageIcon(Editor.class.getResource("/gui/ibs/image/CUCKOO.jpg"));

                int width = image.getIconWidth();
                int height = image.getIconHeight();

                // Drawn centred on the translated origin.
                g2d.drawImage(image.getImage(), (- width / 2),  ( - height / 2), null, null);
                return;
            }
        } else {
            // Receives a copy of the translated, antialiased context, since drawScene disposes it.
            drawScene((Graphics2D) g.create());

        }
    }

    /**
     * Returns the list itself, so changes through it show on the next paint.
     */
    public final LinkedList getNodes() {
        return layers;
    }

    /**
     * Replaces the list that is drawn; history is not touched, so a pushHistory is needed before
     * the new content can be undone to.
     */
    public final void setNodes(LinkedList nodes) {
        this.layers = nodes;
    }

    /**
     * Sets the index that getCurrentNode reads.
     */
    public final void setCurrentIndex(int currentIndex) {
        this.count2 = currentIndex;
    }

    /**
     * Throws IndexOutOfBoundsException when count2 is not a valid index, for example when layers
     * is empty.
     */
    public final ComponentGroup getCurrentNode() {

        // No bounds check is made here; LinkedList.get checks the index.
        return (ComponentGroup) layers.get(count2);
    }

    public final void setLastIndex(int lastIndex) {
        this.offset = lastIndex;
    }

    public final int getLastIndex() {
        return offset;
    }

    /**
     * Exports the drawing at width by height. It clears all selection marks so no handles are
     * drawn, picks an export zoom, paints with drawScene into an off-screen image, and writes it
     * as TIFF at 600 or 300 dpi, as SVG, or through ImageIO for any other format name. The zoom is
     * restored afterwards even when writing fails; the cleared selections stay cleared.
     */
    public final void saveImage(int width, int height, String path, String format) {
        // The zoom is saved because drawing at export size changes scale.
        float savedScale = scale;
        try {
            // Every group and shape loses its selection marks before drawing.
            Iterator iterator = layers.iterator();
            while (iterator.hasNext()) {
                ComponentGroup node;
                (node = (ComponentGroup) iterator.next()).setSelected(false);
                // -1 leaves no group index selected.
                node.setSelectedIndex(-1);
                LinkedList linkedlist;
                if ((linkedlist = node.getItems()).size() > 0) {
                    for (int k = 0; k < linkedlist.size(); k++) {
                        CanvasShape shape;
                        (shape = (CanvasShape) linkedlist.get(k)).modified = false;
                        // Clearing visible and modified removes the marks that drawScene turns
                        // into handles and dashed selections.
                        shape.visible = false;
                    }
                }
            }

            // A non-zero scaleY fixes the export zoom. Otherwise the zoom grows with the export
            // width: an 800 pixel panel at zoom 1 exported 1600 wide draws at zoom 2.
            if (scaleY != 0.0f) {
                scale = scaleY;
            } else {
                scale = scale * (float) width / (float) getWidth();
            }
            // JPEG has no alpha channel, so JPG gets TYPE_3BYTE_BGR instead.
            BufferedImage bufferedimage = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
            // The format name is compared exactly, so "jpg" in lower case keeps the ABGR image.
            if (format.equals("JPG")) {
                bufferedimage = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
            }
            // This context stays open after drawScene so the SVG writer can use it.
            Graphics2D graphics2d = bufferedimage.createGraphics();
            graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
            graphics2d.setFont(new Font("Arial", Font.BOLD, fontSize));
            // setBackground alone does not paint; the fillRect below does the fill.
            graphics2d.setBackground(Color.white);
            // The background is filled before drawing.
            graphics2d.fillRect(0, 0, width, height);
            // Centring the origin matches paint, so drawScene's coordinates land at the same place
            // relative to the image centre.
            graphics2d.translate(width / 2, height / 2);
            // drawScene disposes what it is given, so it gets a copy and graphics2d stays usable
            // for the SVG writer below.
            drawScene((Graphics2D) graphics2d.create());
            // flush only releases cached resources; the pixels stay in the image.
            bufferedimage.flush();
            // The dpi named by the format.
            if (format.equals("TIFF600dpi")) {
                // TiffOutput gets the image, the path and the dpi value.
                new TiffOutput(bufferedimage, path, 600);
            } else if (format.equals("TIFF300dpi")) {
                new TiffOutput(bufferedimage, path, 300);
            } else if (format.equals("SVG")) {
                // SVG is built from the group data, not from the painted image.
                try {
                    // The writer gets the path, the live groups, the export size and the export
                    // zoom.
                    SvgWriter svgwriter;
                    (svgwriter = new SvgWriter()).path = path;
                    // The live list is passed, so the cleared selections above also apply to the
                    // SVG.
                    svgwriter.items = layers;
                    svgwriter.offsetX = width;
                    svgwriter.height = height;
                    svgwriter.scale = scale;
                    Document document;
                    // Mode "N" uses toSvg. Every other mode, including the empty default, uses
                    // buildSvg.
                    if (mode.equals("N")) {
                        document = svgwriter.toSvg(graphics2d);
                    } else {
                        document = svgwriter.buildSvg(graphics2d);
                    }
                    XMLOutputter xmloutputter;
                    // The stream is closed in the finally block even if output fails.
                    FileOutputStream svgOut = new FileOutputStream(new File(path));
                    try {
                        (xmloutputter = new XMLOutputter(Format.getPrettyFormat()))
                                .output(document, svgOut);
                    } finally {
                        // Closing here ensures the file is complete before namespaces are added.
                        svgOut.close();
                    }
                    // Namespaces are added to the written file in a second step.
                    SvgWriter.addSvgNamespaces(path);
                } catch (IOException e1) {
                    Logger.getLogger(Editor.class.getName()).log(Level.SEVERE, null, e1);
                }
            } else {
                // The format name goes to ImageIO unchanged. When no writer matches, ImageIO.write
                // returns false and nothing is written, with no error raised.
                ImageIO.write(bufferedimage, format, new File(path));
            }
            // The export context is released after every format.
            graphics2d.dispose();
        } catch (IOException e) {
            // a failed export is logged; the zoom is restored below
            Logger.getLogger(Editor.class.getName()).log(Level.SEVERE, null, e);
        }
        // The panel zoom is restored whether or not the export succeeded.
        scale = savedScale;
    }

    /**
     * Records the current width over height; setZoom depends on it.
     */
    public final void updateAspectRatio() {
        // Cast to double so 800 / 600 gives 1.333 rather than 1.
        aspectRatio = (double) getWidth() / (double) getHeight();
    }

    /**
     * Resizes the panel for a new zoom d. The width is the current width times d / scale, rounded
     * to hundreds; the height is that width over aspectRatio, also rounded to hundreds. At zoom 1
     * with an 800 by 600 panel, d = 1.5 gives 1200 by 900.
     */
    public final void setZoom(double d) {
        int newWidth;
        // scale is updated only after this, since the ratio d / scale needs the old zoom.
        int newHeight = (int) Math.round((newWidth = (int) Math.round(getWidth() * d / scale / 100.0D) * 100)
                / aspectRatio / 100.0D) * 100;
        // The new zoom applies from the next paint.
        scale = (float) d;
        // Both preferred and actual size are set, so a scroll pane around the panel can follow.
        setPreferredSize(new Dimension(newWidth, newHeight));
        setSize(newWidth, newHeight);
        repaint();
    }

    /**
     * Sets zoom and size directly, with no rounding.
     */
    public final void setCanvasSize(int i, int j, float f) {
        scale = f;
        setSize(i, j);

        setPreferredSize(new Dimension(i, j));
        repaint();
    }

    /**
     * Ignores its arguments and returns to 800 by 600 (0x320 by 0x258).
     */
    public final void resetCanvasSize(int i, int j) {
        setSize(0x320, 0x258);
        setPreferredSize(new Dimension(0x320, 0x258));
        repaint();
    }

    /**
     * Only changes the zoom factor; nothing is resized or repainted here.
     */
    public final void zoomIn() {
        scale += tolerance;
    }

    /**
     * No lower bound is applied here, so callers must keep the zoom above zero.
     */
    public final void zoomOut() {
        scale -= tolerance;
    }

    /**
     * Current zoom factor.
     */
    public final float getZoom() {
        return scale;
    }

    /**
     * Ignores its argument and turns autoFit back on, so the next paint rescales all groups to the
     * longest one.
     */
    public final void markDirty(boolean flag) {
        // The flag parameter has no effect here.
        autoFit = true;
    }

    /**
     * Clears every shape's selection marks and drag anchors 1, 2, 5 and 6, and the selected shape
     * and active group. Group selection flags stay as they are.
     */
    public final void deselectAll() {
        for (int i = 0; i < layers.size(); i++) {
            ComponentGroup node;
            LinkedList linkedlist = (node = (ComponentGroup) layers.get(i)).getItems();
            for (int j = 0; j < linkedlist.size(); j++) {
                CanvasShape shape;
                (shape = (CanvasShape) linkedlist.get(j)).setVisible(false);
                // modified is the second selection mark, set with visible by mousePressed.
                shape.modified = false;
                shape.anchor1 = null;
                shape.anchor2 = null;
                shape.anchor5 = null;
                shape.anchor6 = null;
            }

        }

        // After this no drag has a target until the next press.
        selectedItem = null;
        activeTrack = null;
    }

    /**
     * Tests a point against each handle region drawn for a marked (modified) shape and sets one
     * flag per region: true inside it, false outside or when that region was never drawn. Each hit
     * also stores the grab point: anchor1 in model x with screen y, anchor3 in pixels, and anchor5
     * for some handles. Returns true if any handle was hit; an unmarked shape returns false with
     * its flags unchanged.
     */
    private boolean checkHandleHit(ComponentGroup node, CanvasShape item, int x, int y) {
        boolean flag = false;
        // Only a shape already picked by an earlier press can have its handles grabbed.
        if (item.modified) {
            // Counts hits; several overlapping handles can all be set at once.
            int hitCount = 0;
            // borderStyle: control 1 of a line, a bracket's centre square, a note's centre; it
            // sets shadow.
            if (item.borderStyle != null) {
                if (item.borderStyle.contains(x, y)) {
                    item.shadow = true;
                    // Model x from screen x, the inverse of (-300 + offset + x * scale2) * scale,
                    // truncated. With zoom 1, offset 0 and scale2 2, screen x -100 gives (-100 +
                    // 300) / 2 = 100.
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
                    // anchor3 keeps the raw pixel point, from which resize and skew measure
                    // movement.
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.shadow = false;
                }
            } else {
                item.shadow = false;
            }
            // fillStyle: control 2 of a line; it sets glow.
            if (item.fillStyle != null) {
                if (item.fillStyle.contains(x, y)) {
                    item.glow = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.glow = false;
                }
            } else {
                item.glow = false;
            }
            // shadowStyle: a line's start or a bracket's dot at corner 0; it sets animated.
            if (item.shadowStyle != null) {
                if (item.shadowStyle.contains(x, y)) {
                    item.animated = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
                    // anchor5 here is in model x, while the glowStyle handle below stores it in
                    // pixels.
                    item.anchor5 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.animated = false;
                }
            } else {
                item.animated = false;
            }
            // glowStyle: a line's end or a bracket's rotation mark; it sets snapped.
            if (item.glowStyle != null) {
                if (item.glowStyle.contains(x, y)) {
                    item.snapped = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    // rotateItem measures from anchor5 in pixels, which this sets for the
                    // glowStyle handle.
                    item.anchor5 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.snapped = false;
                }
            } else {
                item.snapped = false;
            }
            // Corner and edge areas from drawItem and drawTextBox follow, mapped to movable,
            // resizable, rotatable, highlighted, flipped, mirrored, rounded and closed.
            if (item.outlineArea != null) {
                if (item.outlineArea.contains(x, y)) {
                    item.movable = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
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
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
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
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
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
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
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
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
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
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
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
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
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
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.closed = false;
                }
            } else {
                item.closed = false;
            }
            // handleArea is the rotation handle drawn by drawItem and drawTextBox; it sets dashed.
            if (item.handleArea != null) {
                if (item.handleArea.contains(x, y)) {
                    item.dashed = true;
                    item.anchor1 = new java.awt.geom.Point2D.Double(
                            (int) (((double) x + (300D - (double) node.getHorizontal()) * (double) scale) / scale2 / (double) scale), y);
                    // the rotation drag measures its turn from this screen point
                    item.anchor5 = new java.awt.geom.Point2D.Double(x, y);
                    // anchor3 is set for every hit, so any following drag measures from this
                    // press.
                    item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
                    hitCount++;
                } else {
                    item.dashed = false;
                }
            } else {
                item.dashed = false;
            }
            // Any hit counts, regardless of which handle.
            if (hitCount != 0) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Resizes a box shape from a corner handle. The mouse movement since anchor3 is applied to the
     * shape's transform, and the new box is converted back to model units for the exact width and
     * height (exact end x and y). Each is at least 2, and parallel kinds are at least as tall as
     * wide. anchor3 then moves to the mouse, so the next drag event applies only its own movement.
     */
    private void resizeItem(ComponentGroup node, CanvasShape item, int x, int y, int handle) {
        // anchor4 is the current mouse point in pixels.
        item.anchor4 = new java.awt.geom.Point2D.Double(x, y);
        double dx = item.anchor4.x - item.anchor3.x;
        double dy = item.anchor4.y - item.anchor3.y;
        // refresh and resize are Bounds methods; the centre and half sizes read below come from
        // the resized transform.
        item.transform.refresh();
        // Movement is truncated to whole pixels.
        item.transform.resize(handle, (int) dx, (int) dy);

        // Box edges in pixels after resizing.
        double left = (item.transform.centerX - item.transform.halfWidth);
        double right = (item.transform.centerX + item.transform.halfWidth);
        double top = (item.transform.centerY - item.transform.halfHeight);
        double centerY = item.transform.centerY;
        double halfHeight = item.transform.halfHeight;

        // Pixel x back to model units: right 40 with zoom 1, offset 0 and scale2 2 gives (40 +
        // 300) / 2 = 170.
        double scaledLeft = (left / scale + 300D - node.getHorizontal()) / scale2;

        double scaledRight = (right / scale + 300D - node.getHorizontal()) / scale2;

        // originY and newHalfHeight together reduce to the transform's half height divided by zoom
        // and scale2, apart from rounding; half height 20 at zoom 1 and scale2 2 gives 10.
        double originY = Math.round(-node.getIndex() - item.transform.centerY / scale);

        // Half of the model width.
        double newHalfWidth = Math.abs(scaledRight - scaledLeft) / 2D;

        // Half of the model height, scaled by scale2 like the width.
        double newHalfHeight = Math.abs((-node.getIndex() - originY - top / scale) / scale2);

        // Minimum half size 1 keeps the shape from collapsing or flipping.
        if (newHalfWidth <= 1.0D) {
            newHalfWidth = 1.0D;
        }
        if (newHalfHeight <= 1.0D) {
            newHalfHeight = 1.0D;
        }
        // Parallel kinds are kept at least as tall as wide.
        if (item.getKind() == ShapeType.L_ParallelLine
                || item.getKind() == ShapeType.R_ParallelLine
                || item.getKind() == ShapeType.L_ParallelCurve
                || item.getKind() == ShapeType.R_ParallelCurve) {
            if (newHalfHeight < newHalfWidth) {
                newHalfHeight = newHalfWidth;
            }
        }

        // Stored as full width and height.
        item.setExactEndX(newHalfWidth * 2D);
        item.setExactEndY(newHalfHeight * 2D);

        // The next drag event measures from here.
        item.anchor3 = new java.awt.geom.Point2D.Double(x, y);
        // mouseReleased turns this into one history snapshot.
        dirty = true;
    }

    /**
     * Same conversion as resizeItem, with the movement applied through the transform's skew for
     * edge handles 0 to 3.
     */
    private void skewItem(ComponentGroup node, CanvasShape item, int x, int y, int handle) {
        item.anchor4 = new java.awt.geom.Point2D.Double(x, y);
        double dx = item.anchor4.x - item.anchor3.x;
        double dy = item.anchor4.y - item.anchor3.y;
        item.transform.refresh();
        // skew is the Bounds method for edge handles.
        item.transform.skew(handle, (int) dx, (int) dy);

        double left = (item.transform.centerX - item.transform.halfWidth);
        double right = (item.transform.centerX + item.transform.halfWidth);
        double top = (item.transform.centerY - item.transform.halfHeight);
        double centerY = item.transform.centerY;
        double halfHeight = item.transform.halfHeight;

        double scaledLeft = (left / scale + 300D - node.getHorizontal()) / scale2;

        double scaledRight = (right / scale + 300D - node.getHorizontal()) / scale2;

        double originY = Math.round(-node.getIndex() - item.transform.centerY / scale);

        double newHalfWidth = Math.abs(scaledRight - scaledLeft) / 2D;

        double newHalfHeight = Math.abs((-node.getIndex() - originY - top / scale) / scale2);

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

    /**
     * Turns a shape by the angle the mouse swept around the shape's centre since anchor5, adding
     * it in degrees to the thickness field, which holds the rotation. The result is kept within
     * -360 to 360. anchor5 then moves to the mouse, so each drag event adds only its own step.
     */
    final void rotateItem(ComponentGroup node, CanvasShape item, int x, int y) {
        // anchor6 is also read by drawItem and drawTextBox to draw the rotation handle at the
        // mouse.
        item.anchor6 = new java.awt.geom.Point2D.Double(x, y);
        double x1 = item.anchor6.x;
        double y1 = item.anchor6.y;
        double x2 = item.anchor5.x;
        double y2 = item.anchor5.y;
        // Centre of the shape in pixels from its exact start fields.
        int centerY = (int) ((-node.getIndex() - item.getExactStartY()) * (double) scale);
        // Exact start x mapped like every other model x.
        int centerX = (int) (((double) node.getHorizontal() + item.getExactStartX() * (double) scale2 - 300D) * (double) scale);

        // Both angles are counter-clockwise on screen, from angleBetween.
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
        // Counter-clockwise mouse movement lowers the value: a sweep from 0 to pi/2 gives delta
        // -90, so a rotation of 30 becomes -60.
        double delta = -(angle1 - angle2) * 360D / 6.2831853071795862D;
        double angle = item.getThickness() + delta;
        // 370 becomes 10.
        if (angle >= 360D) {
            angle %= 360D;
        }
        // -370 becomes -10.
        if (angle <= -360D) {
            angle = -((-angle) % 360D);
        }

        // The thickness field holds the rotation for box features.
        item.setThickness(angle);
        dirty = true;
        // The next step is measured from here.
        item.anchor5 = new java.awt.geom.Point2D.Double(x, y);
    }

    /**
     * Draws a box feature and its handles. width and height are the right and bottom pixel
     * coordinates, as callers pass x2 and y2. It stores the Bounds as the shape's transform, fills
     * and outlines through drawShape, draws the label, and when drawHandles is set draws and
     * stores four corner handles, four edge handles and a rotation handle. Returns the box's
     * extent.
     */
    private Region drawItem(Graphics2D g2, ComponentGroup node, CanvasShape item, boolean drawHandles, double thickness, Color fillColor, Color borderColor_hover,
            Color borderColor, Color labelColor, Stroke stroke, int opacity,
            double fontSize, String label, ShapeOption labelPosition, String shapeType, GradientOption gradient, ShapeType shapeType2,
            double harfHeight, double midX2, double midY2, double startX, double startY,
            double width, double height, double rotation, boolean mirror) {
        // The caller's stroke is put back before returning.
        Stroke originalStroke = g2.getStroke();
        // The box is rounded to whole pixels.
        double roundedX = (double) Math.round(startX);
        double roundedY = (double) Math.round(startY);
        double roundedWidth = (double) Math.round(width);
        double roundedHeight = (double) Math.round(height);

        // Built from the kind name, the rotation and the zoom; compute then fills its corners,
        // edges and extent.
        Bounds bounds;
        (bounds = new Bounds()).setup(
                roundedX, roundedY, roundedWidth, roundedHeight, shapeType2.name().toString(), rotation,
                scale);
        // The corner, edge and extent fields read below are filled by this call.
        bounds.compute();
        // The transform is kept so resizeItem and skewItem can work from it.
        item.transform = bounds;
        // The transform's centre is replaced with the shape's exact start in model units.
        item.transform.centerX = item.getExactStartX();
        item.transform.centerY = item.getExactStartY();

        // thickness goes to drawShape as currentX and harfHeight as currentY.
        drawShape(node, item, g2, roundedX, roundedY, roundedWidth, roundedHeight, bounds, shapeType, stroke, fillColor,
                borderColor_hover, gradient, shapeType2, opacity, thickness, harfHeight, mirror);
        // Local colour value.
        Color GREEN = new Color(0, 0xff, 0);
        // drawHandles carries the shape's visible mark.
        if (drawHandles) {
            g2.setColor(Color.RED);
            g2.setColor(Color.orange);
            // Corner handles are 6 pixel circles, stored as outlineArea, boundsArea, clipArea and
            // strokeArea.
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
            // Edge handles are 6 pixel squares, stored as selectionArea, rotatedArea, hitArea and
            // maskArea.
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
            // Domains do not show the edge squares, but the areas are still stored and
            // checkHandleHit still tests them.
            if (item.getDiagram() != FeatureType.Domain) {
                g2.fill(side3);
                g2.fill(side2);
                g2.fill(side1);
                g2.fill(side0);
            }
            // Colour for the rotation handle.
            g2.setColor(Color.RED);

            // Parallel kinds, cylindrical domains and domains in mode P get no rotation handle.
            // The && pairs bind before the ||.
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
                // The handle stroke uses the unzoomed field width.
                g2.setStroke(new BasicStroke(
                        Math.round(strokeWidth),
                        1,
                        1));

                // During a rotation drag the handle is drawn at the mouse (anchor6); otherwise it
                // is placed beside the box.
                if (item.handleArea != null && item.dashed && item.anchor6 != null) {
                    double x1 = item.anchor6.x;
                    double y1 = item.anchor6.y;
                    Rectangle2D.Double handle = new Rectangle2D.Double((int) x1 - 5, (int) y1 - 5, 10D, 10D);
                    item.handleArea = new Area(handle);
                    g2.drawOval((int) x1 - 5, (int) y1 - 5, 10, 10);

                    drawArrowHead(g2, (int) (x1 + 5D), (int) (y1 + 0.0D), (int) (x1 + 5D), (int) (y1 - 5D));
                } else {
                    // radius is the distance from the box centre to corner 0, so the handle stays
                    // clear of the box at any rotation.
                    double radius = Math.sqrt(Math.pow(bounds.cornerX[0] - midX2, 2D)
                            + Math.pow(bounds.cornerY[0] - midY2, 2D));
                    // The handle sits right of the box's right edge by the radius plus 10, and 20
                    // pixels above its top.
                    double arcX = roundedWidth + radius + 15D - 5D;
                    double arcY = roundedY - 5D - 15D;
                    g2.draw(new Arc2D.Double(arcX, arcY, 10D, 10D, 0.0D, 270D, 0));
                    drawArrowHead(g2, (int) (roundedWidth + radius + 15D + 5D), (int) (roundedY + 0.0D - 15D),
                            (int) (roundedWidth + radius + 15D + 5D), (int) arcY);
                    // handleArea matches the drawn arc's bounds.
                    Rectangle2D.Double handle = new Rectangle2D.Double(arcX, arcY, 10D, 10D);
                    item.handleArea = new Area(handle);
                }
            }
        }

        // Colour and stroke go back to the caller's before the label.
        g2.setColor(borderColor);
        g2.setStroke(stroke);

        // The label colour comes from drawScene's fill colour argument.
        g2.setColor(labelColor);

        // Label size scales with zoom.
        g2.setFont(new Font("Arial", Font.BOLD,
                (int) (fontSize * (double) scale)));
        // Label placement: Up above the box's top, Center on its middle, Down below its bottom;
        // Hide draws nothing.
        if (labelPosition == ShapeOption.Up) {
            g2.drawString(
                    label,
                    (float) ((double) midX2 - (double) g2
                    .getFontMetrics().stringWidth(label) / 2D),
                    bounds.minY - 5 - g2.getFontMetrics().getLeading()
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
                    bounds.maxY + 5 + g2.getFontMetrics().getLeading()
                    + g2.getFontMetrics().getAscent());
        } else if (labelPosition == ShapeOption.Hide) {
        }
        // The extent of the turned box is returned for hit testing.
        Region region = new Region(bounds.minX, bounds.minY,
                bounds.maxX, bounds.maxY);
        g2.setStroke(originalStroke);
        return region;
    }

    /**
     * Draws an open arrowhead of two strokes, not filled, for the rotation handle marks. Its tip
     * lies 3 pixels beyond (i, j) on the line from (k, l), with a base 4 pixels back and barbs 3
     * pixels to each side; these sizes do not follow the zoom.
     */
    private static void drawArrowHead(Graphics2D g2, int i, int j, int k, int l) {
        // Distance between the two points.
        double length = Math.abs(Point2D.distance(i, j, k, l));
        double dx = Math.abs(i - k);
        double dy = Math.abs(j - l);
        // The tip lies 3 pixels past (i, j).
        double shaft = length + 3.0D;
        // Corner points before turning lie on the x axis through (k, l).
        double tipX = k + shaft;
        double tipY = l;
        // The base is 4 pixels behind the tip.
        double upperX = tipX - 4.0D;
        double upperY = tipY;
        double lowerX = upperX;
        double pivotY = upperY;
        // half-angle between the shaft and each barb
        double barbAngle = Math.atan(3.0D / (shaft - 4.0D));
        // phi is the direction from (k, l) to (i, j), counter-clockwise on screen, in four
        // quarters.
        double phi = 0.0D;
        // (i, j) below and right of (k, l).
        if (j >= l && i >= k) {
            phi = Math.atan(dy / dx);
        } else if (j >= l && i <= k) {
            phi = 1.5707963267948966D + Math.atan(dx / dy);
        } else if (j <= l && i <= k) {
            phi = 3.1415926535897931D + Math.atan(dy / dx);
        } else if (j <= l && i >= k) {
            phi = 4.71238898038469D + Math.atan(dx / dy);
        }
        // Negated angles turn the points to the line's direction on screen.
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

        // Upper barb, tip, lower barb: drawn as an open V.
        int[] xpoints = new int[3];
        int[] ypoints = new int[3];
        xpoints[0] = (int) roundedUpperX;
        xpoints[1] = (int) roundedTipX;
        xpoints[2] = (int) roundedLowerX;

        ypoints[0] = (int) roundedUpperY;
        ypoints[1] = (int) roundedTipY;
        ypoints[2] = (int) roundedLowerY;

        // drawPolyline leaves the base open.
        g2.drawPolyline(xpoints, ypoints, 3);
    }

	// Hit-tests the press against the items of every layer (topmost first) and selects what was hit;
	// falls back to selecting a whole layer when no item was hit.
	static void mousePressed(Editor editor, MouseEvent event) {
		// While the editor is disabled, presses change nothing.
		if (editor.enabled) {
			// Mouse position relative to the panel centre, the same origin paint draws from.
			int px = event.getX() - editor.getWidth() / 2;
			int py = event.getY() - editor.getHeight() / 2;
			// Counts shapes picked in the search below.
			int hits = 0;
			// First pass: a shape already marked visible keeps its selection if one of its handles
			// was hit, and the press ends there. Shapes before it lose their marks and drag
			// anchors; shapes after it are left as they are.
			for (int k = 0; k < editor.layers.size(); k++) {
				ComponentGroup node = (ComponentGroup) editor.layers.get(k);
				// Group selections are cleared as the pass goes.
				node.setSelected(false);
				LinkedList items = node.getItems();
				for (int m = 0; m < items.size(); m++) {
					CanvasShape item = (CanvasShape) items.get(m);
					// checkHandleHit also needs the modified mark, which the previous press set
					// with visible.
					if (item.isVisible() && editor.checkHandleHit(node, item, px, py)) {
						return;
					}
					// An unhit shape loses every selection mark and anchor.
					item.setVisible(false);
					item.modified = false;
					item.anchor1 = null;
					item.anchor2 = null;
					item.anchor3 = null;
					item.anchor4 = null;
					item.anchor5 = null;
					item.anchor6 = null;
				}
			}
			// No handle was hit: clear the selection and search for a shape under the point.
			editor.selectedItem = null;
			editor.activeTrack = null;
			// Set when a site was grabbed by one of its position boxes; that ends the whole
			// search.
			boolean handleHit = false;
			// Groups and their shapes are searched from last to first, so the topmost drawn shape
			// in a group wins. After a hit the search goes on with the next group down, so each
			// group yields at most one shape.
			nodes:
			for (int k = editor.layers.size() - 1; k >= 0; k--) {
				ComponentGroup node = (ComponentGroup) editor.layers.get(k);
				LinkedList items = node.getItems();
				for (int m = items.size() - 1; m >= 0; m--) {
					CanvasShape item = (CanvasShape) items.get(m);
					// Domains are picked through the hit area drawn for them.
					if (item.getDiagram() == FeatureType.Domain && item.shapeArea.contains(px, py)) {
						item.setVisible(true);
						item.modified = true;
						editor.selectedItem = item;
						// anchor1 keeps the press in model x and screen y, anchor3 in pixels;
						// drags measure movement from them.
						item.anchor1 = new Point2D.Double((int) ((px + (300.0 - node.getHorizontal()) * editor.scale) / editor.scale2 / editor.scale), py);
						item.anchor3 = new Point2D.Double(px, py);
						hits++;
						continue nodes;
					}
					// Cut lines are picked the same way as domains.
					if (item.getDiagram() == FeatureType.CutLine) {
						if (!item.shapeArea.contains(px, py)) {
							continue;
						}
						item.setVisible(true);
						item.modified = true;
						editor.selectedItem = item;
						item.anchor1 = new Point2D.Double((int) ((px + (300.0 - node.getHorizontal()) * editor.scale) / editor.scale2 / editor.scale), py);
						item.anchor3 = new Point2D.Double(px, py);
						hits++;
						continue nodes;
					}
					// Mark shapes use their stored region. A Wide mark is grabbed at its grips;
					// any mark is grabbed inside its region, and that test also accepts points
					// between the region's min corner and the origin.
					if (item.getDiagram() == FeatureType.Mark) {
						// Field 1 of a mark's label tells whether it is Wide.
						String[] parts = item.getLabel().split("#&%");
						Region box = item.getStyle();
						// grips at (x2, y2) and at x2 mirrored about x1
						boolean onGrip = px >= box.maxX - 2.0 && px <= box.maxX + 2.0 && py >= box.maxY - 2.0 && py <= box.maxY + 2.0
								|| px >= box.minX + box.minX - box.maxX - 2.0 && px <= box.minX + box.minX - box.maxX + 2.0
								&& py >= box.maxY - 2.0 && py <= box.maxY + 2.0;
						// Only Wide marks have grips.
						if (onGrip && parts[1].equals("Wide")) {
							item.setVisible(true);
							editor.selectedItem = item;
							hits++;
							continue nodes;
						}
						// getStyle returns the region stored by drawScene through setStyle.
						Region area = item.getStyle();
						// The x test accepts either order of minX and maxX.
						boolean inside = (px >= area.minX && px <= area.maxX || px >= area.maxX && px <= area.minX
								|| px >= area.minX && px <= 0.0 || px >= 0.0 && px <= area.minX)
								&& (py >= area.minY && py <= area.maxY || py >= area.maxY && py <= area.minY
								|| py >= area.minY && py <= 0.0 || py >= 0.0 && py <= area.minY);
						if (!inside) {
							continue;
						}
						item.setVisible(true);
						editor.selectedItem = item;
						hits++;
						continue nodes;
					}
					// A line is picked from its band and then handle-tested at once, so pressing
					// on an end or control point starts dragging that point directly.
					if (item.getDiagram() == FeatureType.Line) {
						if (!item.shapeArea.contains(px, py)) {
							continue;
						}
						item.setVisible(true);
						item.modified = true;
						editor.selectedItem = item;
						item.anchor1 = new Point2D.Double((int) ((px + (300.0 - node.getHorizontal()) * editor.scale) / editor.scale2 / editor.scale), py);
						// The modified mark was set just above, as checkHandleHit requires.
						editor.checkHandleHit(node, item, px, py);
						hits++;
						continue nodes;
					}
					// Sites are first checked for a press on one of their position boxes. A hit
					// selects the site, sets selectedPoint to that box's position and animated to
					// true, and ends the search.
					if (item.getDiagram() == FeatureType.Site) {
						// Reset first, so a site picked by its body moves whole.
						item.selectedPoint = -1;
						item.animated = false;
						// The boxes were rebuilt by drawValueNode on the last paint.
						if (item.points.size() > 0) {
							for (int h = 0; h < item.points.size(); h++) {
								ImageBounds handle = (ImageBounds) item.points.get(h);
								// handle.order is the model position of the box.
								if (handle.bounds.contains(px, py)) {
									item.selectedPoint = handle.order;
									item.animated = true;
									item.modified = true;
									editor.selectedItem = item;
									item.anchor1 = new Point2D.Double((int) ((px + (300.0 - node.getHorizontal()) * editor.scale) / editor.scale2
											/ editor.scale), py);
									item.anchor3 = new Point2D.Double(px, py);
									item.anchor5 = new Point2D.Double(px, py);
									item.setVisible(true);
									handleHit = true;
									break nodes;
								}
							}
						}
					}
					// Any other shape, and a site not hit on a position box, is picked by its hit
					// area or, without one, by its stored region.
					if (item.shapeArea != null) {
						if (!item.shapeArea.contains(px, py)) {
							continue;
						}
					} else if (item.getStyle() == null || !item.getStyle().contains(px, py)) {
						continue;
					}
					// Both selection marks are set so checkHandleHit can test handles on the next
					// press.
					item.modified = true;
					editor.selectedItem = item;
					item.anchor1 = new Point2D.Double((int) ((px + (300.0 - node.getHorizontal()) * editor.scale) / editor.scale2 / editor.scale), py);
					item.anchor3 = new Point2D.Double(px, py);
					item.anchor5 = new Point2D.Double(px, py);
					item.setVisible(true);
					hits++;
					continue nodes;
				}
			}
			// When no shape was hit, the topmost group whose bar region contains the point is
			// selected and becomes activeTrack, so a drag moves the whole group.
			if (!handleHit && hits <= 0) {
				for (int k = editor.layers.size() - 1; k >= 0; k--) {
					ComponentGroup node = (ComponentGroup) editor.layers.get(k);
					if (node.getBounds().contains(px, py)) {
						node.setSelected(true);
						editor.activeTrack = node;
						break;
					}
				}
			}
			editor.repaint();
		}
	}

	// Ends a drag and records the change in the history if anything was modified.
	static void mouseReleased(Editor editor, MouseEvent event) {
		// Disabled editors ignore releases.
		if (editor.enabled) {
			// A release with nothing selected only repaints.
			if (editor.selectedItem != null) {
				// Drag anchors are cleared so the next drag starts fresh; anchor3 and anchor4 are
				// kept.
				editor.selectedItem.anchor2 = null;
				editor.selectedItem.anchor1 = null;
				editor.selectedItem.anchor6 = null;
				editor.selectedItem.anchor5 = null;
			}
			// Repaint so handles return to their resting places.
			editor.repaint();
			// One snapshot for the whole drag, and only when something changed.
			if (editor.dirty && editor.frame != null) {
				try {
					editor.pushHistory();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
			// Cleared even when no frame exists, so the next drag starts clean.
			editor.dirty = false;
		}
	}

    // Moves the active group, or moves, resizes or rotates the selected shape, to follow the mouse.
    static void handleMouseDragged(Editor editor, MouseEvent event) {
        // Disabled editors ignore drags.
        if (editor.enabled) {
            // Mouse position relative to the panel centre.
            int mouseX = event.getX() - editor.getWidth() / 2;
            int mouseY = event.getY() - editor.getHeight() / 2;
            // This is the shared pixels-per-unit unitScale before zoom: 600 pixels span count units,
            // so a count of 1200 gives 0.5. When autoFit is off, each group replaces it with 600
            // over its own length.
            double unitScale = 600.0 / editor.count;
            // With an active group and no selected shape, the whole group is moved and the layer
            // scan is skipped. This path always uses the unitScale from count, even when autoFit is
            // off.
            if (editor.activeTrack != null && editor.selectedItem == null) {
                // Screen y grows down and the index grows up, so the index is the negated y over
                // zoom.
                int offsetY = (int) (-mouseY / editor.scale);
                // For example, count 1200, length 600 and zoom 1 give unitScale 0.5, so the x offset
                // is 150 plus mouseX.
                int offsetX = (int) (mouseX / editor.scale + (300.0 - editor.activeTrack.getLength() * unitScale / 2.0));
                // The group's centre line follows the mouse.
                editor.activeTrack.setIndex(offsetY);
                // A locked group moves only vertically.
                if (!editor.activeTrack.isLocked()) {
                    editor.activeTrack.setXOffset(offsetX);
                }
                // offset records the last y given to a dragged group.
                editor.offset = offsetY;
                editor.repaint();
                editor.dirty = true;
                return;
            }
            // Walks the groups looking for the selected shape or a selected group.
            int groupIndex = 0;
            while (groupIndex < editor.layers.size()) {
                ComponentGroup group = (ComponentGroup) editor.layers.get(groupIndex);
                // With autoFit off, this group's unitScale is used for every conversion in this pass.
                if (!editor.autoFit) {
                    unitScale = 600.0 / group.getLength();
                }
                // In an unselected group the selected shape is looked for. Once found, its branch
                // runs and this group's scan ends; later groups are still walked.
                if (!group.isSelected()) {
                    for (Iterator iterator = group.getItems().iterator(); iterator.hasNext();) {
                        CanvasShape shape = (CanvasShape) iterator.next();
                        // Only the selected shape reacts to the drag.
                        if (shape != editor.selectedItem) {
                            continue;
                        }
                        // A site grabbed by a position box moves that position by whole units:
                        // anchor2 is the new model x, and the difference from anchor1 shifts the
                        // box's order.
                        if (shape.getDiagram() == FeatureType.Site) {
                            if (shape.animated) {
                                // If anchor1 was cleared, this event only records the starting
                                // point.
                                if (shape.anchor1 == null) {
                                    shape.anchor1 = new Point2D.Double(
                                            (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                            mouseY);
                                    editor.dirty = true;
                                } else {
                                    // anchor2 is the current mouse point in model x.
                                    shape.anchor2 = new Point2D.Double(
                                            (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                            mouseY);
                                    // Movement in whole model units since the last event.
                                    int deltaX = (int) (shape.anchor2.x - shape.anchor1.x);
                                    // Only the box whose order matches selectedPoint moves.
                                    if (shape.points.size() > 0) {
                                        int movedCount = 0;
                                        String positions = "";
                                        for (int k = 0; k < shape.points.size(); k++) {
                                            ImageBounds site = (ImageBounds) shape.points.get(k);
                                            if (shape.selectedPoint == site.order) {
                                                // A move to 0 or below, or past the group length, is
                                                // refused and stops the loop.
                                                if (site.order + deltaX <= 0 || site.order + deltaX > group.getLength()) {
                                                    break;
                                                }
                                                site.order += deltaX;
                                                shape.selectedPoint = site.order;
                                                movedCount++;
                                            }
                                            shape.points.set(k, site);
                                        }
                                        if (movedCount > 0) {
                                            // Rebuild the stored data: the site positions first, then the other six fields unchanged
                                            for (int k = 0; k < shape.points.size(); k++) {
                                                ImageBounds site = (ImageBounds) shape.points.get(k);
                                                if (k < shape.points.size() - 1) {
                                                    positions = positions + site.order + ";";
                                                } else {
                                                    positions = positions + site.order;
                                                }
                                            }
                                            // Copying fields 1 to 6 needs the label to have all
                                            // seven site fields.
                                            String[] fields = shape.getLabel().split("#&%");
                                            String data = positions;
                                            // Fields 1 to 6 are kept as they were.
                                            for (int k = 1; k < 7; k++) {
                                                data = data + "#&%" + fields[k];
                                            }
                                            shape.label = data;
                                        }
                                    }
                                    // The next event measures from this point.
                                    shape.anchor1 = new Point2D.Double(
                                            (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                            mouseY);
                                    editor.dirty = true;
                                }
                            } else if (!shape.movable && !shape.resizable && !shape.rotatable
                                    && !shape.highlighted) {
                                // Without a box grab, corner handles resize, edge handles skew,
                                // the rotation handle turns the site, and otherwise its exact
                                // centre follows the mouse.
                                if (!shape.flipped && !shape.mirrored && !shape.rounded && !shape.closed) {
                                    // dashed comes from the rotation handle.
                                    if (shape.dashed) {
                                        editor.rotateItem(group, shape, mouseX, mouseY);
                                    } else {
                                        // This converts screen x to model x. With zoom 1, offsetX
                                        // 0 and unitScale 0.5, the panel center maps to 600; the
                                        // result is truncated to a whole unit. Model y points up,
                                        // so the screen y is subtracted.
                                        shape.setExactStartX((double) (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale)
                                                / unitScale / editor.scale));
                                        shape.setExactStartY((double) (int) (-group.getIndex() - mouseY / editor.scale));
                                        editor.dirty = true;
                                    }
                                } else {
                                    // When several edge flags are set, the last one tested wins.
                                    int edge = 0;
                                    if (shape.flipped) {
                                        edge = 0;
                                    }
                                    if (shape.mirrored) {
                                        edge = 1;
                                    }
                                    if (shape.rounded) {
                                        edge = 2;
                                    }
                                    if (shape.closed) {
                                        edge = 3;
                                    }
                                    // The site's transform must exist from a previous paint.
                                    editor.skewItem(group, shape, mouseX, mouseY, edge);
                                }
                            } else {
                                // When several corner flags are set, the last one tested wins.
                                int corner = 0;
                                if (shape.movable) {
                                    corner = 0;
                                }
                                if (shape.resizable) {
                                    corner = 1;
                                }
                                if (shape.rotatable) {
                                    corner = 2;
                                }
                                if (shape.highlighted) {
                                    corner = 3;
                                }
                                // Corner 0 to 3 follows the flag order above.
                                editor.resizeItem(group, shape, mouseX, mouseY, corner);
                            }
                            // The site has been handled; the scan of this group ends.
                            break;
                        }
                        // Brackets: borderStyle, the centre square, sets shadow and drags the
                        // width.
                        if (shape.getDiagram() == FeatureType.Bracket) {
                            // shadow comes from the centre square drawn while selected.
                            if (shape.shadow) {
                                shape.anchor2 = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                        mouseY);
                                int halfWidth;
                                // Which drag direction widens depends on the order of the
                                // bracket's end points 0 and 3. With the first at or left of the
                                // other, dragging right shrinks the half width. For example, half width 20 and a 5 unit drag right
                                // gives 15; with the anchors reversed it gives 25. dragStart must
                                // have been set when the grab began.
                                if (shape.transform.xPoints[0] <= shape.transform.xPoints[3]) {
                                    if (shape.anchor2.x >= shape.anchor1.x) {
                                        halfWidth = -1 * (int) (shape.anchor2.x - shape.anchor1.x) + (int) shape.getExactEndX();
                                    } else {
                                        halfWidth = (int) (shape.anchor1.x - shape.anchor2.x) + (int) shape.getExactEndX();
                                    }
                                } else if (shape.anchor2.x >= shape.anchor1.x) {
                                    halfWidth = (int) (shape.anchor2.x - shape.anchor1.x) + (int) shape.getExactEndX();
                                } else {
                                    halfWidth = -1 * (int) (shape.anchor1.x - shape.anchor2.x) + (int) shape.getExactEndX();
                                }
                                shape.anchor1 = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                        mouseY);
                                editor.dirty = true;
                                // Widths of zero or less are ignored, so the half width stays at
                                // least 1.
                                if (halfWidth > 0) {
                                    shape.setExactEndX((double) halfWidth);
                                }
                            } else if (shape.snapped) {
                                // snapped comes from the rotation mark at corner 3, and rotateItem
                                // turns the bracket; any other press moves its exact centre.
                                editor.dirty = true;
                                editor.rotateItem(group, shape, mouseX, mouseY);
                            } else {
                                // The bracket's exact centre follows the mouse in whole units.
                                shape.setExactStartX((double) (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale)
                                        / unitScale / editor.scale));
                                shape.setExactStartY((double) (int) (-group.getIndex() - mouseY / editor.scale));
                                editor.dirty = true;
                            }
                            break;
                        }
                        // Polygons use the same handle rules as sites grabbed by their body.
                        if (shape.getDiagram() == FeatureType.Polygon) {
                            // No corner handle held.
                            if (!shape.movable && !shape.resizable && !shape.rotatable
                                    && !shape.highlighted) {
                                if (!shape.flipped && !shape.mirrored && !shape.rounded && !shape.closed) {
                                    if (shape.dashed) {
                                        editor.rotateItem(group, shape, mouseX, mouseY);
                                    } else {
                                        shape.setExactStartX((double) (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale)
                                                / unitScale / editor.scale));
                                        shape.setExactStartY((double) (int) (-group.getIndex() - mouseY / editor.scale));
                                        editor.dirty = true;
                                    }
                                } else {
                                    // Edge flags choose the skew edge; the last set flag wins.
                                    int edge = 0;
                                    if (shape.flipped) {
                                        edge = 0;
                                    }
                                    if (shape.mirrored) {
                                        edge = 1;
                                    }
                                    if (shape.rounded) {
                                        edge = 2;
                                    }
                                    if (shape.closed) {
                                        edge = 3;
                                    }
                                    editor.skewItem(group, shape, mouseX, mouseY, edge);
                                }
                            } else {
                                int corner = 0;
                                if (shape.movable) {
                                    corner = 0;
                                }
                                if (shape.resizable) {
                                    corner = 1;
                                }
                                if (shape.rotatable) {
                                    corner = 2;
                                }
                                if (shape.highlighted) {
                                    corner = 3;
                                }
                                editor.resizeItem(group, shape, mouseX, mouseY, corner);
                            }
                            break;
                        }
                        // A note changes only when no corner or edge handle is held; its corner
                        // and edge handles have no effect here.
                        if (shape.getDiagram() == FeatureType.Note) {
                            // All eight handle flags must be off.
                            if (!shape.movable && !shape.resizable && !shape.rotatable && !shape.highlighted
                                    && !shape.flipped && !shape.mirrored && !shape.rounded && !shape.closed) {
                                // dashed means the rotation handle was grabbed.
                                if (shape.dashed) {
                                    // anchor6 is read by drawTextBox to draw the handle at the
                                    // mouse.
                                    shape.anchor6 = new Point2D.Double(mouseX, mouseY);
                                    double currentX = shape.anchor6.x;
                                    double currentY = shape.anchor6.y;
                                    double startX = shape.anchor5.x;
                                    double startY = shape.anchor5.y;
                                    // The rotation centre is the note's start point in pixels.
                                    int centerY = (int) ((-group.getIndex() - shape.getStartY()) * editor.scale);
                                    int centerX = (int) ((group.getHorizontal() + shape.getStartX() * editor.scale2 - 300.0) * editor.scale);
                                    double currentAngle = angleBetween(currentX, currentY, centerX, centerY);
                                    double startAngle = angleBetween(startX, startY, centerX, centerY);
                                    // Keep the angle difference continuous across the positive x axis
                                    if (currentX > centerX && currentY < centerY && startX > centerX && startY > centerY) {
                                        currentAngle += 6.283185307179586;
                                    } else if (currentX > centerX && currentY > centerY && startX > centerX && startY < centerY) {
                                        startAngle += 6.283185307179586;
                                    }
                                    // Same angle step and range rule as rotateItem.
                                    double rotation = shape.getThickness() + -(currentAngle - startAngle) * 360.0 / 6.283185307179586;
                                    if (rotation >= 360.0) {
                                        rotation %= 360.0;
                                    }
                                    if (rotation <= -360.0) {
                                        rotation = -(-rotation % 360.0);
                                    }
                                    shape.setThickness(rotation);
                                    editor.dirty = true;
                                    shape.anchor5 = new Point2D.Double(mouseX, mouseY);
                                } else {
                                    // Notes are moved through their start point rather than the
                                    // exact start fields.
                                    shape.setStartX((double) (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale)
                                            / unitScale / editor.scale));
                                    // Start y is stored as an int.
                                    shape.setStartY((int) (-group.getIndex() - mouseY / editor.scale));
                                    editor.dirty = true;
                                }
                            }
                            // The note has been handled.
                            break;
                        }
                        if (shape.getDiagram() == FeatureType.Bracket) {
                            if (shape.shadow) {
                                shape.anchor2 = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                        mouseY);
                                int halfWidth;
                                if (shape.transform.xPoints[0] <= shape.transform.xPoints[3]) {
                                    if (shape.anchor2.x >= shape.anchor1.x) {
                                        halfWidth = -1 * (int) (shape.anchor2.x - shape.anchor1.x) + (int) shape.getExactEndX();
                                    } else {
                                        halfWidth = (int) (shape.anchor1.x - shape.anchor2.x) + (int) shape.getExactEndX();
                                    }
                                } else if (shape.anchor2.x >= shape.anchor1.x) {
                                    halfWidth = (int) (shape.anchor2.x - shape.anchor1.x) + (int) shape.getExactEndX();
                                } else {
                                    halfWidth = -1 * (int) (shape.anchor1.x - shape.anchor2.x) + (int) shape.getExactEndX();
                                }
                                shape.anchor1 = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                        mouseY);
                                editor.dirty = true;
                                if (halfWidth > 0) {
                                    shape.setExactEndX((double) halfWidth);
                                }
                            } else if (shape.snapped) {
                                shape.anchor6 = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                        mouseY);
                                double pointX = (int) ((-300.0 + group.getHorizontal() + shape.anchor6.x * editor.scale2)
                                        * editor.scale);
                                double pointY = 1.0 * shape.anchor6.y / editor.scale;
                                int left = (int) shape.getExactStartX() - (int) shape.getExactEndX();
                                int right = (int) shape.getExactStartX() + (int) shape.getExactEndX();
                                int leftPx = (int) ((-300.0 + group.getHorizontal() + left * editor.scale2) * editor.scale);
                                int rightPx = (int) ((-300.0 + group.getHorizontal() + right * editor.scale2) * editor.scale);
                                int topPx = (int) ((-group.getIndex() - shape.getExactStartY() - shape.getExactEndY()) * editor.scale);
                                int bottomPx = (int) ((-group.getIndex() - shape.getExactStartY() + shape.getExactEndY()) * editor.scale);
                                shape.setThickness((double) (int) (angleBetween(pointX, pointY, leftPx + (rightPx - leftPx) / 2,
                                        topPx + (bottomPx - topPx) / 2) * 360.0 / 6.283185307179586));
                                editor.dirty = true;
                            } else {
                                shape.setExactStartX((double) (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale)
                                        / unitScale / editor.scale));
                                shape.setExactStartY((double) (int) (-group.getIndex() - mouseY / editor.scale));
                                editor.dirty = true;
                            }
                            break;
                        }
                        // Domains: corner handles resize and edge handles skew around a rounded
                        // centre; the rotation handle turns the box; otherwise the domain slides
                        // along the bar.
                        if (shape.getDiagram() == FeatureType.Domain) {
                            // No corner handle held.
                            if (!shape.movable && !shape.resizable && !shape.rotatable
                                    && !shape.highlighted) {
                                if (!shape.flipped && !shape.mirrored && !shape.rounded && !shape.closed) {
                                    // dashed means the rotation handle was grabbed.
                                    if (shape.dashed) {
                                        shape.anchor6 = new Point2D.Double(mouseX, mouseY);
                                        double currentX = shape.anchor6.x;
                                        double currentY = shape.anchor6.y;
                                        double startX = shape.anchor5.x;
                                        double startY = shape.anchor5.y;
                                        // The turn is measured about the domain's middle on the
                                        // bar's centre line.
                                        int centerY = (int) (-group.getIndex() * editor.scale);
                                        int centerX = (int) ((group.getHorizontal()
                                                + (shape.getStartX() + (shape.getEndX() - shape.getStartX()) / 2.0) * editor.scale2 - 300.0)
                                                * editor.scale);
                                        double currentAngle = angleBetween(currentX, currentY, centerX, centerY);
                                        double startAngle = angleBetween(startX, startY, centerX, centerY);
                                        // Keep the angle difference continuous across the positive x axis
                                        if (currentX > centerX && currentY < centerY && startX > centerX && startY > centerY) {
                                            currentAngle += 6.283185307179586;
                                        } else if (currentX > centerX && currentY > centerY && startX > centerX && startY < centerY) {
                                            startAngle += 6.283185307179586;
                                        }
                                        // Domain rotation is not kept within -360 to 360 here.
                                        shape.setThickness(shape.getThickness() + -(currentAngle - startAngle) * 360.0 / 6.283185307179586);
                                        editor.dirty = true;
                                        shape.anchor5 = new Point2D.Double(mouseX, mouseY);
                                    } else {
                                        // Sliding: anchor2 is the current model x.
                                        shape.anchor2 = new Point2D.Double(
                                                (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                                mouseY);
                                        // Movement in whole units.
                                        int deltaX = (int) (shape.anchor2.x - shape.anchor1.x);
                                        // The move is applied only if both ends stay within 1 and
                                        // the group length.
                                        if (!(shape.getStartX() + deltaX < 1.0) && !(shape.getEndX() + deltaX > group.getLength())) {
                                            shape.setStartX(shape.getStartX() + deltaX);
                                            shape.setEndX(shape.getEndX() + deltaX);
                                            shape.anchor1 = new Point2D.Double(
                                                    (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                                    mouseY);
                                            editor.dirty = true;
                                        }
                                    }
                                } else {
                                    // flipped and rounded end the drag with no change; mirrored
                                    // and closed skew through edges 1 and 3.
                                    int edge = 0;
                                    if (shape.flipped) {
                                        return;
                                    }
                                    if (shape.mirrored) {
                                        edge = 1;
                                    }
                                    if (shape.rounded) {
                                        return;
                                    }
                                    if (shape.closed) {
                                        edge = 3;
                                    }
                                    // anchor4 is the current mouse point in pixels.
                                    shape.anchor4 = new Point2D.Double(mouseX, mouseY);
                                    double deltaX = shape.anchor4.x - shape.anchor3.x;
                                    double deltaY = shape.anchor4.y - shape.anchor3.y;
                                    // refresh and skew are Bounds methods; the fields read after
                                    // them come from the skewed transform.
                                    shape.transform.refresh();
                                    shape.transform.skew(edge, (int) deltaX, (int) deltaY);
                                    double left = shape.transform.centerX - shape.transform.halfWidth;
                                    double right = shape.transform.centerX + shape.transform.halfWidth;
                                    double top = shape.transform.centerY - shape.transform.halfHeight;
                                    double centerY = shape.transform.centerY;
                                    double halfHeight = shape.transform.halfHeight;
                                    // Box edges back in model units with scale2.
                                    double startX = (left / editor.scale + 300.0 - group.getHorizontal()) / editor.scale2;
                                    double endX = (right / editor.scale + 300.0 - group.getHorizontal()) / editor.scale2;
                                    // This maps the box from panel pixels back to model units.
                                    // With zoom 1, offsetX 0 and scale2 1, a center of 100 maps to
                                    // 400. Resizing converts with scale2, not with the unitScale used
                                    // for moving.
                                    double middle = Math.round((shape.transform.centerX / editor.scale + 300.0 - group.getHorizontal())
                                            / editor.scale2);
                                    // Half width in model units.
                                    double halfWidth = Math.abs(endX - startX) / 2.0;
                                    // Height is stored as twice the half height over scale2, the
                                    // inverse of drawScene's height * 2 * scale2 / 4. A half
                                    // height of 20 pixels at zoom 1 and scale2 2 gives 20.
                                    double height = Math.abs(-group.getIndex() - top / editor.scale) * 4.0 / (2.0 * editor.scale2);
                                    if (halfWidth <= 1.0) {
                                        halfWidth = 1.0;
                                    }
                                    if (height <= 1.0) {
                                        height = 1.0;
                                    }
                                    // Parallel kinds keep a height of at least twice the half
                                    // width.
                                    if ((shape.getKind() == ShapeType.L_ParallelLine || shape.getKind() == ShapeType.R_ParallelLine
                                            || shape.getKind() == ShapeType.L_ParallelCurve
                                            || shape.getKind() == ShapeType.R_ParallelCurve)
                                            && height < halfWidth * 2.0) {
                                        height = halfWidth * 2.0;
                                    }
                                    shape.setExactEndX(halfWidth);
                                    // Mode P keeps domains flat.
                                    if (editor.mode.equals("P")) {
                                        height = 0.0;
                                    }
                                    shape.setExactEndY(height);
                                    // The span is clipped at 1 on the left and at the group length
                                    // on the right.
                                    if (middle - halfWidth < 1.0) {
                                        halfWidth = middle - 1.0;
                                    } else if (middle + halfWidth > group.getLength()) {
                                        halfWidth = group.getLength() - middle;
                                    }
                                    shape.setStartX((double) (int) (middle - halfWidth));
                                    shape.setEndX((int) (middle + halfWidth));
                                    shape.anchor3 = new Point2D.Double(mouseX, mouseY);
                                    editor.dirty = true;
                                }
                            } else {
                                // Corner handles resize the domain about its rounded centre.
                                int corner = 0;
                                if (shape.movable) {
                                    corner = 0;
                                }
                                if (shape.resizable) {
                                    corner = 1;
                                }
                                if (shape.rotatable) {
                                    corner = 2;
                                }
                                if (shape.highlighted) {
                                    corner = 3;
                                }
                                // Movement since anchor3 in pixels.
                                shape.anchor4 = new Point2D.Double(mouseX, mouseY);
                                double deltaX = shape.anchor4.x - shape.anchor3.x;
                                double deltaY = shape.anchor4.y - shape.anchor3.y;
                                shape.transform.refresh();
                                shape.transform.resize(corner, (int) deltaX, (int) deltaY);
                                double left = shape.transform.centerX - shape.transform.halfWidth;
                                double right = shape.transform.centerX + shape.transform.halfWidth;
                                double top = shape.transform.centerY - shape.transform.halfHeight;
                                double centerY = shape.transform.centerY;
                                double halfHeight = shape.transform.halfHeight;
                                double startX = (left / editor.scale + 300.0 - group.getHorizontal()) / editor.scale2;
                                double endX = (right / editor.scale + 300.0 - group.getHorizontal()) / editor.scale2;
                                double middle = Math.round((shape.transform.centerX / editor.scale + 300.0 - group.getHorizontal())
                                        / editor.scale2);
                                // Same height conversion as for edge handles.
                                double height = Math.abs(-group.getIndex() - top / editor.scale) * 4.0 / (2.0 * editor.scale2);
                                double halfWidth = Math.abs(endX - startX) / 2.0;
                                if (halfWidth <= 1.0) {
                                    halfWidth = 1.0;
                                }
                                if (height <= 1.0) {
                                    height = 1.0;
                                }
                                if ((shape.getKind() == ShapeType.L_ParallelLine || shape.getKind() == ShapeType.R_ParallelLine
                                        || shape.getKind() == ShapeType.L_ParallelCurve
                                        || shape.getKind() == ShapeType.R_ParallelCurve)
                                        && height < halfWidth * 2.0) {
                                    height = halfWidth * 2.0;
                                }
                                // Mode P keeps domains flat here too.
                                if (editor.mode.equals("P")) {
                                    height = 0.0;
                                }
                                shape.setExactEndY(height);
                                // The left end stays at 1 or more.
                                if (middle - halfWidth < 1.0) {
                                    halfWidth = middle - 1.0;
                                }
                                // Start and end are set from the centre and half width.
                                shape.setStartX((double) (int) (middle - halfWidth));
                                shape.setEndX((int) (middle + halfWidth));
                                shape.setExactEndX(halfWidth);
                                shape.anchor3 = new Point2D.Double(mouseX, mouseY);
                                editor.dirty = true;
                            }
                            break;
                        }
                        // Cut lines only slide, by whole units, and only while both ends stay
                        // within 1 and the group length.
                        if (shape.getDiagram() == FeatureType.CutLine) {
                            // anchor2 is the current mouse point in model x.
                            shape.anchor2 = new Point2D.Double(
                                    (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                    mouseY);
                            int deltaX = (int) (shape.anchor2.x - shape.anchor1.x);
                            // A refused move keeps anchor1, so the mouse must come back before the
                            // cut moves again.
                            if (!(shape.getStartX() + deltaX < 1.0) && !(shape.getEndX() + deltaX > group.getLength())) {
                                shape.setStartX(shape.getStartX() + deltaX);
                                shape.setEndX(shape.getEndX() + deltaX);
                                shape.anchor1 = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                        mouseY);
                                editor.dirty = true;
                            }
                        } else {
                            // Any other type of shape is not dragged here.
                            if (shape.getDiagram() != FeatureType.Line) {
                                continue;
                            }
                            // Line handles: animated moves the start, snapped the end, shadow
                            // control 1 and glow control 2, each converted to model units.
                            if (shape.animated) {
                                shape.setStartX((int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale));
                                shape.setStartY((int) (-group.getIndex() - mouseY / editor.scale));
                                editor.dirty = true;
                            } else if (shape.snapped) {
                                // snapped comes from the end-point region.
                                shape.setEndX((int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale));
                                shape.setEndY((int) (-group.getIndex() - mouseY / editor.scale));
                                editor.dirty = true;
                            } else if (shape.shadow) {
                                // shadow comes from control 1's square.
                                shape.setCtrl1X((int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale)
                                        / unitScale / editor.scale));
                                shape.setCtrl1Y((int) (-group.getIndex() - mouseY / editor.scale));
                                editor.dirty = true;
                            } else if (shape.glow) {
                                shape.setCtrl2X((int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale));
                                shape.setCtrl2Y((int) (-group.getIndex() - mouseY / editor.scale));
                                editor.dirty = true;
                            } else {
                                // Move the whole line with its end points and control points
                                shape.anchor2 = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                        mouseY);
                                int deltaX = (int) (shape.anchor2.x - shape.anchor1.x);
                                // deltaY is in model units pointing up, so the screen difference
                                // is negated.
                                int deltaY = (int) (-shape.anchor2.y / editor.scale + shape.anchor1.y / editor.scale);
                                shape.setCtrl1X(shape.getCtrl1X() + deltaX);
                                shape.setCtrl2X(shape.getCtrl2X() + deltaX);
                                shape.setCtrl1Y(shape.getCtrl1Y() + deltaY);
                                shape.setCtrl2Y(shape.getCtrl2Y() + deltaY);
                                shape.setStartX(shape.getStartX() + deltaX);
                                shape.setEndX(shape.getEndX() + deltaX);
                                shape.setStartY(shape.getStartY() + deltaY);
                                shape.setEndY(shape.getEndY() + deltaY);
                                shape.anchor1 = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getHorizontal()) * editor.scale) / unitScale / editor.scale),
                                        mouseY);
                                editor.dirty = true;
                            }
                        }
                        break;
                    }
                    groupIndex++;
                    continue;
                }
                // A selected group is moved the same way as the active group, but with the unitScale
                // of this pass, which is per group when autoFit is off.
                int offsetY = (int) (-mouseY / editor.scale);
                // A selected group is placed from the mouse like the active group.
                int offsetX = (int) (mouseX / editor.scale + (300.0 - group.getLength() * unitScale / 2.0));
                // Its index follows the mouse's vertical position.
                group.setIndex(offsetY);
                // A locked group moves only vertically.
                if (!group.isLocked()) {
                    group.setXOffset(offsetX);
                }
                // offset records the last y given to a dragged group.
                editor.offset = offsetY;
                editor.dirty = true;
                // Only the first selected group is moved per event.
                break;
            }
            // Repaint after the scan; a drag that changed nothing still repaints.
            editor.repaint();
            return;
        }
    }

    // Shows the hand cursor while the mouse is over a line.
    static void handleMouseMoved(Editor editor, MouseEvent event) {
        // Disabled editors keep the current cursor.
        if (editor.enabled) {
            // Mouse position relative to the panel centre.
            int mouseX = event.getX() - editor.getWidth() / 2;
            int mouseY = event.getY() - editor.getHeight() / 2;
            int overLine = 0;
            // The scan stops at the first matching line in a group but continues through the other
            // groups.
            for (int k = 0; k < editor.layers.size(); k++) {
                ComponentGroup group = (ComponentGroup) editor.layers.get(k);
                for (Iterator iterator = group.getItems().iterator(); iterator.hasNext();) {
                    CanvasShape shape = (CanvasShape) iterator.next();
                    // Only Line shapes with a hit area from a previous paint count.
                    if (shape.getDiagram() == FeatureType.Line && shape.shapeArea != null && shape.shapeArea.contains(mouseX, mouseY)) {
                        overLine = 1;
                        break;
                    }
                }
            }
            // Over anything but a line the default cursor is shown.
            Cursor defaultCursor = Cursor.getDefaultCursor();
            if (overLine == 1) {
                editor.setCursor(new Cursor(12));
                return;
            }
            editor.setCursor(defaultCursor);
        }
    }

	/**
	 * Moves or resizes the first visible shape in the specified direction.
	 *
	 * @param s The direction in which to move the selected shape.
	 */
public final void moveSelected(String s) {

    // x and y are one-unit steps in model space; up is +1 in y because model y points up.
    int x = 0, y = 0;

    // Plain and control variants give the same step; the control variants resize some types below.
    if(s.equals("LEFT")) {
    	x = -1;
        y = 0;
    } else if (s.equals("RIGHT")) {
    	x = 1;
        y = 0;
    } else if (s.equals("UP")) {
        x = 0;
        y = 1;
    } else if (s.equals("DOWN")) {
        x = 0;
        y = -1;
    } else if (s.equals("control UP")) {
        x = 0;
        y = 1;
    } else if (s.equals("control DOWN")) {
        x = 0;
        y = -1;
    } else if (s.equals("control LEFT")) {
        x = -1;
        y = 0;
    } else if (s.equals("control RIGHT")) {
        x = 1;
        y = 0;
    }

    // One change per call: a selected group is only deselected; otherwise the first visible shape
    // in layer order changes.
    int size = layers.size();
    for (int i = 0; i < size; i++) {
        ComponentGroup layer = (ComponentGroup) layers.get(i);

        // Deselection consumes the key press.
        if (layer.isSelected()) {
            layer.setSelected(false);
            return;
        }
        // The first visible shape is the one marked by mousePressed or duplicateSelection.
        LinkedList shapes = layer.getItems();
        for (Iterator iterator = shapes.iterator(); iterator.hasNext();) {
            CanvasShape shape = (CanvasShape) iterator.next();
            // Hidden shapes are skipped.
            if (shape.isVisible()) {
                // Notes and sites move their start point; the control variants act like plain
                // arrows for them.
                if (shape.getDiagram() == FeatureType.Note || shape.getDiagram() == FeatureType.Site) {
                    shape.setStartX(shape.getStartX() + x);
                    shape.setStartY(shape.getStartY() + y);
                    repaint();
                    return;
                    
                }   else if (shape.getDiagram() == FeatureType.Polygon) 
                {
                	// For polygons, control up and down grow or shrink the height by one while
                	// shifting the centre by y / 2, which integer division makes 0 for steps of
                	// ±1. Control left and right do the same for the width. Shrinking stops at a
                	// size of 1.
                	if(s.equals("control UP"))
                	{
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactEndY(shape.getExactEndY() + y);
                        shape.setExactStartY(shape.getExactStartY() + y/2);
                	} else if(s.equals("control DOWN")) {
                		// A height below 1 is refused.
                		if (shape.getExactEndY() + y < 1) break;
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactEndY(shape.getExactEndY() + y);
                        shape.setExactStartY(shape.getExactStartY() + y/2);
                	} else if(s.equals("control LEFT")) {
                		// A width below 1 is refused.
                		if (shape.getExactEndX() + x < 1) break;
                        shape.setExactStartX(shape.getExactStartX() + x/2);
                        shape.setExactEndX(shape.getExactEndX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	} else if(s.equals("control RIGHT")) {
                        shape.setExactStartX(shape.getExactStartX() + x/2);
                        shape.setExactEndX(shape.getExactEndX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	} else {
                        // Plain arrows move the exact centre one unit.
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	}
                    repaint();
                    return;
                	
                } else if(shape.getDiagram() == FeatureType.Bracket) { 
                	// Brackets follow the same rules as polygons.
                	if(s.equals("control UP"))
                	{
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactEndY(shape.getExactEndY() + y);
                        shape.setExactStartY(shape.getExactStartY() + y/2);
                	} else if(s.equals("control DOWN")) {
                		if (shape.getExactEndY() + y < 1) break;
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactEndY(shape.getExactEndY() + y);
                        shape.setExactStartY(shape.getExactStartY() + y/2);
                	} else if(s.equals("control LEFT")) {
                		if (shape.getExactEndX() + x < 1) break;
                        shape.setExactStartX(shape.getExactStartX() + x/2);
                        shape.setExactEndX(shape.getExactEndX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	} else if(s.equals("control RIGHT")) {
                        shape.setExactStartX(shape.getExactStartX() + x/2);
                        shape.setExactEndX(shape.getExactEndX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	} else {
                        shape.setExactStartX(shape.getExactStartX() + x);
                        shape.setExactStartY(shape.getExactStartY() + y);
                	}
                	
                    repaint();
                    return;
                } else if (shape.getDiagram() == FeatureType.Domain) {

					// Only move while the domain stays inside the sequence
					if (shape.getEndX() + x <= layer.getLength() && shape.getStartX() + x >= 0) {
						// Control up and down change the domain's height.
						if(s.equals("control UP"))
		                {
		                	shape.setExactEndY(shape.getExactEndY() + y);
		                } else if(s.equals("control DOWN")) {
		                	// The height can shrink only to 1, and the end only to one unit past
		                	// the start.
		                	if (shape.getExactEndY() + y < 1) break;
		                	shape.setExactEndY(shape.getExactEndY() + y);
		                } else if(s.equals("control LEFT")) {
		                	// The end stays at least one unit right of the start.
		                	if (shape.getEndX() + x < shape.getStartX() + 1) break;
		                	shape.setEndX(shape.getEndX() + x);
		                } else if(s.equals("control RIGHT")) {
		                	shape.setEndX(shape.getEndX() + x);
		                } else {
		                	shape.setStartX(shape.getStartX() + x);
    						shape.setEndX(shape.getEndX() + x);
		                }
						repaint();
						return;
					}
					// A move that would leave the group is ignored.
					return;

                } else if (shape.getDiagram() == FeatureType.CutLine) {
						
					// Cut lines follow the same rules as domains.
					if (shape.getEndX() + x <= layer.getLength() && shape.getStartX() + x >= 0) {
						if(s.equals("control UP"))
                        {
                        	shape.setExactEndY(shape.getExactEndY() + y);
                        } else if(s.equals("control DOWN")) {
                        	// Height stays at least 1.
                        	if (shape.getExactEndY() + y < 1) break;
                        	shape.setExactEndY(shape.getExactEndY() + y);
                        } else if(s.equals("control LEFT")) {
                        	if (shape.getEndX() + x < shape.getStartX() + 1) break;
                        	shape.setEndX(shape.getEndX() + x);
                        } else if(s.equals("control RIGHT")) {
                        	shape.setEndX(shape.getEndX() + x);
                        } else {
                        	shape.setStartX(shape.getStartX() + x);
	    					shape.setEndX(shape.getEndX() + x);
                        }
						repaint();
						return;
					}
					// A move that would leave the group is ignored.
					return;

                } else if (shape.getDiagram() == FeatureType.Line) {
                	
                    // With control held only the grabbed point of the line moves
                    if (s.equals("control UP")) {
                    	// Control variants move only the point whose handle flag is set.
                    	if (shape.animated) {
                    		shape.setStartY( shape.getStartY() + y );
                    	} else if (shape.snapped) {
                    		shape.setEndY( shape.getEndY() + y );
                    	} else if (shape.shadow) {
                    		shape.setCtrl1Y( shape.getCtrl1Y() + y );
                    	} else
                        if (shape.glow) {
                    		shape.setCtrl2Y( shape.getCtrl2Y() + y );
                    	}
                    } else if (s.equals("control DOWN")) {
                    	if (shape.animated) {
                    		shape.setStartY( shape.getStartY() + y );
                    	} else
                    	if (shape.snapped) {
                    		shape.setEndY( shape.getEndY() + y );
                    	} else
                        if (shape.shadow) {
                    		shape.setCtrl1Y( shape.getCtrl1Y() + y );
                        } else
                        if (shape.glow) {
                        	shape.setCtrl2Y( shape.getCtrl2Y() + y );
                        }
                    } else if (s.equals("control LEFT")) {
                    	if (shape.animated) {
                    		shape.setStartX( shape.getStartX() + x );
                    	} else
                    	if (shape.snapped) {
                    		shape.setEndX( shape.getEndX() + x );
                    	} else
                        if (shape.shadow) {
                    		shape.setCtrl1X( shape.getCtrl1X() + x );
                        } else
                        if (shape.glow) {
                        	shape.setCtrl2X( shape.getCtrl2X() + x );
                        }
                    } else if (s.equals("control RIGHT")) {
                    	if (shape.animated) {
                    		shape.setStartX( shape.getStartX() + x );
                    	}else
                    	if (shape.snapped) {
                    		shape.setEndX( shape.getEndX() + x );
                        } else
                        if (shape.shadow) {
                    		shape.setCtrl1X( shape.getCtrl1X() + x );
                        } else
                        if (shape.glow) {
                        	shape.setCtrl2X( shape.getCtrl2X() + x );
                        }
                    } else {
    					// Plain arrows shift the whole line, control points included.
    					shape.setStartX(shape.getStartX() + x);
    					shape.setStartY(shape.getStartY() + y);
    					shape.setEndX(shape.getEndX() + x);
    					shape.setEndY(shape.getEndY() + y);
    					shape.setCtrl1X(shape.getCtrl1X() + x);
    					shape.setCtrl1Y(shape.getCtrl1Y() + y);
    					shape.setCtrl2X(shape.getCtrl2X() + x);
    					shape.setCtrl2Y(shape.getCtrl2Y() + y);
                    }
					// Each key press repaints but does not push history.
					repaint();
					return;
                	
                } else {
                	// Other types of visible shape end the call unchanged.
                	return;
                }
            }
        }
    }
}
 


	/**
	 * Sets the grayscale mode of the panel.
	 *
	 * @param grayscale true to enable grayscale mode, false otherwise.
	 */
	public final void setGrayscale(boolean grayscale) {
		
		// Grayscale is applied at the next paint through toGray.
		this.locked = grayscale;
	}
	
	/**
	 * Converts a color to grayscale when grayscale mode is on.
	 *
	 * @param color the color to convert.
	 * @return the grayscale color, or the color itself.
	 */
	private Color toGray(Color color) {

		// Outside grayscale mode colours pass through unchanged.
		if (locked) {
			int r = color.getRed();
			int g = color.getGreen();
			int b = color.getBlue();
			// Luma weights 0.3, 0.59 and 0.11; pure red (255, 0, 0) gives 76.
			int avg = (int) (r * 0.3 + g * 0.59 + b * 0.11);
			int alpha = color.getAlpha();
			// Packs alpha and three equal channels into one ARGB int.
			int pixel = (alpha << 24) + (avg << 16) + (avg << 8) + avg;
			// true keeps the alpha byte.
			Color newColor = new Color(pixel, true);
			return newColor;
		}
		// Same object returned when not in grayscale.
		return color;
	}

	/**
	 * Centers the content within the diagram panel.
	 * This method calculates the bounds of all components and shifts each layer so they are centered.
	 */
	public final void centerContent() { 
		
		// Needs a context from a previous drawScene for note font metrics; before the first paint
		// it returns at once.
		if ( graphics == null ) return;
		
		double minY = 0, maxY = 0, minX = 0, maxX = 0;
		double maxCount = 0;

		if (layers.size() > 0) {
			// Scale the longest sequence to a width of 600
			if (autoFit) {
				count = 1;
				for (Iterator iterator = layers.iterator(); iterator.hasNext();) {
					ComponentGroup layer = (ComponentGroup) iterator.next();
					int temp = layer.getLength();
					if (temp > count) {
						count = temp;
					} 			
				}
				maxCount = count;
				scale2 = 600.0 / count;
			}
			
			for (Iterator iterator = layers.iterator(); iterator.hasNext();) {
				ComponentGroup layer = (ComponentGroup) iterator.next();
				
				String[] rows1 = layer.getData().split("#&%");
				
				int offset = -layer.getIndex();
				int oMargin = layer.getHorizontal();
				
				int start = Integer.parseInt(rows1[0]);
				
				int end = Integer.parseInt(rows1[2]);
				
				halfWidth = Integer.parseInt(rows1[4]) / 2.0;
								
				double xStart = -300.0 + oMargin + start*scale2;
				double xEnd = -300.0 + oMargin + end*scale2;
				double yStart = offset - halfWidth;
				double yEnd = offset + halfWidth;
				
				if (xEnd > maxX) {
					maxX = xEnd;
				}
				if (xStart < minX) {
					minX = xStart;
				}
				if (yEnd > maxY) {
					maxY = yEnd;
				}
				if (yStart < minY) {
					minY = yStart;
				}

				for (Iterator rows = layer.getItems().iterator(); rows.hasNext();) {
					CanvasShape shape = (CanvasShape) rows.next();
					if (shape.getDiagram() == FeatureType.Domain) {
						
						double height = shape.getExactEndY();
						
						if (!mode.equals("N")) {
							int yDomain;
							double domainStart, domainEnd;
							if ((yDomain = (int) (height * 2.0 * scale2)) / 4 < halfWidth) {
								domainStart = Math.round(offset - halfWidth);
								domainEnd = Math.round(offset + halfWidth);
							} else {
								domainStart = offset - yDomain / 4;
								domainEnd = offset + yDomain / 4;
							}
							
							if (domainEnd > maxY) {
								maxY = domainEnd;
							}
							if (domainStart < minY) {
								minY = domainStart;
							}
						}

					} else if (shape.getDiagram() == FeatureType.CutLine) {
					
						double height = shape.getExactEndY();
						double cutStart, cutEnd;
							
						// With names only, an empty cut line keeps the sequence width
						if(mode.equals("N"))
						{
							if (height == 0.0) {
								cutStart = offset - halfWidth;
								cutEnd = offset + halfWidth;
							} else {
								int yCutline = (int) (height * 2.0 * scale2);
								cutStart = offset - yCutline / 4.0;
								cutEnd = offset + yCutline / 4.0;
							}
								
						} else
						{
							int yCutline;
							if((yCutline = (int) (height * 2.0 * scale2)) / 4 < halfWidth)
							{
								cutStart = Math.round(offset - halfWidth);
								cutEnd = Math.round(offset + halfWidth);
							} else
							{
								cutStart = offset - yCutline / 4;
								cutEnd = offset + yCutline / 4;
							}
						}
						
						if (cutEnd > maxY) {
							maxY = cutEnd;
						}
						if (cutStart < minY) {
							minY = cutStart;
						}

					} else if (shape.getDiagram() == FeatureType.Site) {
						
						int xsite = (int) shape.getExactStartX();
						int ysite = (int) shape.getExactStartY();
						double maxxsite = xsite;
						double maxysite = ysite;
						double maxwidthsite = shape.getExactEndX();
						double maxheightsite = shape.getExactEndY();
						
						double xPos = maxxsite - maxwidthsite/2.0;
						double endX = maxxsite + maxwidthsite/2.0;

						// Calculate actual point of the annotation
						double Xpos = -300.0 + oMargin + xPos*scale2;
						double Xend = -300.0 + oMargin + endX*scale2;
						double startY = offset - maxysite - maxheightsite/2.0*scale2;
						double endY2 = offset - maxysite + maxheightsite/2.0*scale2;
						
						// find the largest x, y range 
						if (Xend > maxX) {
							maxX = Xend;
						}
						if (Xpos < minX) {
							minX = Xpos;
						}
						if (endY2 > maxY) {
							maxY = endY2;
						}
						if (startY < minY) {
							minY = startY;
						}

					} else			
					if (shape.getDiagram() == FeatureType.Note) {
						
						String fontName;
						String[] textAttr = shape.getLabel().split("#&%");
						
						String datavalue = textAttr[0].trim();
						double Xne = shape.startX;
						double Yne = shape.startY;
						double midxNote = Xne * scale2 + oMargin - 300.0;
						double midNote = offset - Yne;
						
	                    ShapeOption textStyle = ShapeOption.valueOf(textAttr[2]);
	                    int fsize = Integer.parseInt(textAttr[1]);
	                    
	                    if (textAttr.length > 5) {
	                    	fontName = textAttr[5];
	                    }
	                    else {
	                    	fontName = "Arial";
	                    }
	                    
	                    if (textStyle == ShapeOption.Bold) {
	                        graphics.setFont(new Font(fontName, Font.BOLD, fsize));
	                    } else if (textStyle == ShapeOption.Italic) {
	                        graphics.setFont(new Font(fontName, Font.ITALIC, fsize));
	                    } else if (textStyle == ShapeOption.Plain) {
	                        graphics.setFont(new Font(fontName, Font.PLAIN, fsize));
	                    } else if (textStyle == ShapeOption.Bold_Italic) {
	                        graphics.setFont(new Font(fontName, Font.BOLD + Font.ITALIC, fsize));
	                    }
	                    
	                    FontMetrics noteMetrics = graphics.getFontMetrics();
						double minXNote = midxNote - noteMetrics.stringWidth(datavalue) / 2.0;
						double maxXNote = midxNote + noteMetrics.stringWidth(datavalue) / 2.0;
						double minYNote = midNote - noteMetrics.getHeight() / 2.0;
						double maxYNote = midNote + noteMetrics.getHeight() / 2.0;

						if (maxXNote > maxX) {
							maxX = maxXNote;
						}
						if (minXNote < minX) {
							minX = minXNote;
						}
						if (maxYNote > maxY) {
							maxY = maxYNote;
						}
						if (minYNote < minY) {
							minY = minYNote;
						}	
							
					}  else if (shape.getDiagram() == FeatureType.Line) {
						
						// Get start, end and control coordinates of the line
						int oStartX = (int) shape.getStartX();
						int oStartY = shape.getStartY();
						int oEndX = (int) shape.getEndX();
						int oEndY = shape.getEndY();
						
						int oCtrl1X = shape.getCtrl1X();
						int oCtrl1Y = shape.getCtrl1Y();
						int oCtrl2X = shape.getCtrl2X();
						int oCtrl2Y = shape.getCtrl2Y();
							
						if (shape.kind == null) {
							shape.kind = ShapeType.Straight;
						}
						
						double sMaxX = 0, sMinX = 0, sMaxY = 0, sMinY = 0;
						
						if (shape.kind == ShapeType.Straight) {

							sMaxX = Math.max(oStartX, oEndX );
		            		sMinX = Math.min(oStartX, oEndX );
		            		sMaxY = Math.max(oStartY, oEndY );
		            		sMinY = Math.min(oStartY, oEndY );
									
						}else if ((shape.kind == ShapeType.PolylineOne) || (shape.kind == ShapeType.Curve)) {
					
		            		sMaxX = Math.max(Math.max(oStartX, oEndX), oCtrl1X );
		            		sMinX = Math.min(Math.min(oStartX, oEndX), oCtrl1X );
		            		sMaxY = Math.max(Math.max(oStartY, oEndY), oCtrl1Y );
		            		sMinY = Math.min(Math.min(oStartY, oEndY), oCtrl1Y );
									
						}else if ((shape.kind == ShapeType.PolylineTwo) || (shape.kind == ShapeType.Bezier)) {

		            		sMaxX = Math.max(Math.max(Math.max(oStartX, oEndX), oCtrl1X ), oCtrl2X );
		            		sMinX = Math.min(Math.min(Math.min(oStartX, oEndX), oCtrl1X ), oCtrl2X );
		            		sMaxY = Math.max(Math.max(Math.max(oStartY, oEndY), oCtrl1Y ), oCtrl2Y );
		            		sMinY = Math.min(Math.min(Math.min(oStartY, oEndY), oCtrl1Y ), oCtrl2Y );
									
						}
								
						double temp = -300.0 + oMargin + sMinX*scale2;
						double temp1 = offset - sMinY;
						double temp2 = -300.0 + oMargin + sMaxX*scale2;
						double temp3 = offset - sMaxY;

						if (temp2 > maxX) {
							maxX = temp2;
						}
						if (temp < minX) {
							minX = temp;
						}
						// screen y grows downwards, so the lowest line point gives the largest value
						if (temp1 > maxY) {
							maxY = temp1;
						}
						if (temp3 < minY) {
							minY = temp3;
						}
						
					} else			
					if (shape.getDiagram() == FeatureType.Polygon) {
						
						double Xsite = shape.getExactStartX();
						double Ysite = shape.getExactStartY();
						double maxwidthsite = shape.getExactEndX();
						double maxheightsite = shape.getExactEndY();
						
						double xPos = Xsite - maxwidthsite/2.0;
						double endX = Xsite + maxwidthsite/2.0;

						// Calculate actual point of the annotation
						double Xpos = -300.0 + oMargin + xPos*scale2;
						double Xend = -300.0 + oMargin + endX*scale2;
						double startY = offset - Ysite - maxheightsite/2.0*scale2;
						double endY2 = offset - Ysite + maxheightsite/2.0*scale2;
						
						// find the largest x, y range 
						if (Xend > maxX) {
							maxX = Xend;
						}
						if (Xpos < minX) {
							minX = Xpos;
						}
						if (endY2 > maxY) {
							maxY = endY2;
						}
						if (startY < minY) {
							minY = startY;
						}
					    	
					} else			
					if (shape.getDiagram() == FeatureType.Bracket) {
						
						double Xsite = shape.getExactStartX();
						double Ysite = shape.getExactStartY();
						double gapX = shape.getExactEndX();
						double xPos = Xsite - gapX;
						double endX = Xsite + gapX;
						
						// Calculate actual point of the annotation
						double Xpos = (int)(-300.0 + oMargin + xPos*scale2);
						double Xend = (int)(-300.0 + oMargin + endX*scale2);
						int Y = 3;
						if (shape.kind == ShapeType.SquareBracket) {
							Y = 3;
						} else if (shape.kind == ShapeType.Brace) {
							Y = 5;
						}
						double startY = (int)(offset - Ysite - Y);
						double endY2 = (int)(offset - Ysite + Y);
						
						// find the largest x, y range 
						if (Xend > maxX) {
							maxX = Xend;
						}
						if (Xpos < minX) {
							minX = Xpos;
						}
						if (endY2 > maxY) {
							maxY = endY2;
						}
						if (startY < minY) {
							minY = startY;
						}
					} 
					
				}
				
			}
			
			// center point of the whole drawing
			double centerY = minY + (maxY - minY) / 2.0;
			double centerX = minX + (maxX - minX) / 2.0;
			if (centerY == 0.0 && centerX == 0.0) {
				return;
			}
			int yShift = (int) -centerY;

			for (Iterator iterator2 = layers.iterator(); iterator2.hasNext();) {
				ComponentGroup layer = (ComponentGroup) iterator2.next();
				
				int yOffset = layer.getIndex();
				int xOffset = layer.getHorizontal();
						
				scale2 = 600.0 / maxCount;
				// The x offset is drawn unscaled (x = -300 + offset + position * scale2), so the
				// shift is centerX itself, truncated toward zero.
				int leftAdjust = (int) centerX; 
				
				if (centerY != 0.0) {	
					layer.setIndex(yOffset - yShift);
				}
				
				if (centerX != 0.0) {	
					layer.setXOffset(xOffset - leftAdjust);
				}
			}
		}
	}

	/**
	 * Returns the lowest vertical index over the groups; a new group goes 100 below it. layers
	 * must not be empty.
	 */
	public final int getMinIndex() {
		int min = ((ComponentGroup) layers.getFirst()).getIndex();
		for (Object node : layers) {
			min = Math.min(min, ((ComponentGroup) node).getIndex());
		}
		return min;
	}
}
