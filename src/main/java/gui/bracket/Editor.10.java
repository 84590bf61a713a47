package gui.bracket;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.JPanel;

/**
 * Panel that edits layers of ComponentGroup objects, each holding CanvasShape objects. Mouse
 * positions are measured from the panel center, and any model change made by a drag sets dirty.
 */
public class Editor extends JPanel {
	/**
	 * When false, the drag and move handlers ignore all events.
	 */
	public boolean enabled = true;
	private LinkedList edits = new LinkedList();
	private int historyIndex = 0;
	/**
	 * Set by every drag step that changes a group or a shape.
	 */
	boolean dirty = false;
    /**
     * Holds ComponentGroup elements; they are cast on every read.
     */
    LinkedList layers = new LinkedList();
    private LinkedList history = new LinkedList();
    private LinkedList clipboard = new LinkedList();
    private int count2 = 0;
    /**
     * Last y offset given to a dragged group.
     */
    int dragOffsetY = 0;
    /**
     * Screen distances are divided by this value, so it must not be zero.
     */
    public float zoom = 1.0F;
    public float secondaryZoom = 1.0F;
    private float strokeWidth = 1;
    private int fontSize = 12;
    private float zoomStep = 0.1F;
    private FontMetrics fontMetrics;
    private int margin = 10;
    private double viewRatio;
    /**
     * Used instead of scale for resize and rotation center conversions.
     */
    double scale2 = 1;
    /**
     * When true, one scale of 600 over count serves all groups. When false, each group uses 600
     * over its own length.
     */
    boolean autoFit = true;
    int count;
    private int padding = 5;
    private int spacing = 10;
    public boolean locked = false;
    /**
     * Compared by reference against the shapes in each group.
     */
    public CanvasShape selectedItem = null;
    /**
     * Dragged as a whole when no shape is selected.
     */
    ComponentGroup activeTrack = null;
    public boolean editing = false;
    /**
     * "P" makes domain resizing set the height to 0.
     */
    public String mode = "";
    public PlacementInfo settings = new PlacementInfo();
    public IBSFrame  frame;
    public DemoFrame demoFrame;

    // Moves the active group, or moves, resizes or rotates the selected shape, to follow the mouse.
    static void handleMouseDragged(Editor editor, MouseEvent event) {
        if (editor.enabled) {
            // Mouse positions are taken relative to the panel center. handleMouseMoved uses the
            // same centered coordinates for hit testing.
            int mouseX = event.getX() - editor.getWidth() / 2;
            int mouseY = event.getY() - editor.getHeight() / 2;
            // This is the shared pixels-per-unit scale before zoom: 600 pixels span count units,
            // so a count of 1200 gives 0.5. When autoFit is off, each group replaces it with 600
            // over its own length.
            double scale = 600.0 / editor.count;
            // With an active group and no selected shape, the whole group is moved and the layer
            // scan is skipped. This path always uses the scale from count, even when autoFit is
            // off.
            if (editor.activeTrack != null && editor.selectedItem == null) {
                // Screen y grows downward, so the offset is negated.
                int offsetY = (int) (-mouseY / editor.zoom);
                // For example, count 1200, length 600 and zoom 1 give scale 0.5, so the x offset
                // is 150 plus mouseX.
                int offsetX = (int) (mouseX / editor.zoom + (300.0 - editor.activeTrack.getLength() * scale / 2.0));
                editor.activeTrack.setOffsetY(offsetY);
                // Horizontally fixed groups keep their x offset and move only vertically.
                if (!editor.activeTrack.isHorizontallyFixed()) {
                    editor.activeTrack.setOffsetX(offsetX);
                }
                editor.dragOffsetY = offsetY;
                editor.repaint();
                editor.dirty = true;
                return;
            }
            int groupIndex = 0;
            // groupIndex advances only past unselected groups. The first selected group is dragged
            // and the scan stops there, so later groups are not visited.
            while (groupIndex < editor.layers.size()) {
                ComponentGroup group = (ComponentGroup) editor.layers.get(groupIndex);
                // With autoFit off, this group's scale is used for every conversion in this pass.
                if (!editor.autoFit) {
                    scale = 600.0 / group.getLength();
                }
                // The selected shape is only looked for inside unselected groups, and it is
                // matched by identity.
                if (!group.isSelected()) {
                    for (Iterator iterator = group.getShapes().iterator(); iterator.hasNext();) {
                        CanvasShape shape = (CanvasShape) iterator.next();
                        if (shape != editor.selectedItem) {
                            continue;
                        }
                        if (shape.getType() == ShapeType.Site) {
                            // The first event of a site drag only records the start point. Nothing
                            // moves until the next event.
                            if (shape.startGrabbed) {
                                if (shape.dragStart == null) {
                                    shape.dragStart = new Point2D.Double(
                                            (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                            mouseY);
                                    editor.dirty = true;
                                } else {
                                    shape.dragCurrent = new Point2D.Double(
                                            (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                            mouseY);
                                    int deltaX = (int) (shape.dragCurrent.x - shape.dragStart.x);
                                    // With no sites nothing moves, but dragStart is still reset,
                                    // so the step is discarded.
                                    if (shape.sites.size() > 0) {
                                        int movedCount = 0;
                                        String positions = "";
                                        for (int k = 0; k < shape.sites.size(); k++) {
                                            SiteMarker site = (SiteMarker) shape.sites.get(k);
                                            if (shape.selectedSite == site.position) {
                                                // A step that would put the site at or below 0, or
                                                // past the group length, stops the scan. dragStart
                                                // is still reset below, so the blocked part of the
                                                // drag is dropped rather than saved up.
                                                if (site.position + deltaX <= 0 || site.position + deltaX > group.getLength()) {
                                                    break;
                                                }
                                                site.position += deltaX;
                                                shape.selectedSite = site.position;
                                                movedCount++;
                                            }
                                            shape.sites.set(k, site);
                                        }
                                        if (movedCount > 0) {
                                            // Rebuild the stored data: the site positions first, then the other six fields unchanged
                                            for (int k = 0; k < shape.sites.size(); k++) {
                                                SiteMarker site = (SiteMarker) shape.sites.get(k);
                                                if (k < shape.sites.size() - 1) {
                                                    // Positions are joined with ";" and have no trailing
                                                    // separator. For example, sites at 10, 25 and 40
                                                    // give "10;25;40".
                                                    positions = positions + site.position + ";";
                                                } else {
                                                    positions = positions + site.position;
                                                }
                                            }
                                            // The stored data must split into at least seven "#&%"
                                            // fields, or the copy below throws. String.split drops
                                            // trailing empty strings, so empty final fields count
                                            // as missing. Field 0 is replaced and fields 1 to 6
                                            // are carried over unchanged.
                                            String[] fields = shape.getData().split("#&%");
                                            String data = positions;
                                            for (int k = 1; k < 7; k++) {
                                                data = data + "#&%" + fields[k];
                                            }
                                            shape.data = data;
                                        }
                                    }
                                    // This is reset on every event, so deltaX is the step since
                                    // the previous event, not since the grab began.
                                    shape.dragStart = new Point2D.Double(
                                            (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                            mouseY);
                                    editor.dirty = true;
                                }
                            } else if (!shape.corner0Grabbed && !shape.corner1Grabbed && !shape.corner2Grabbed
                                    && !shape.corner3Grabbed) {
                                if (!shape.edge0Grabbed && !shape.edge1Grabbed && !shape.edge2Grabbed && !shape.edge3Grabbed) {
                                    if (shape.rotating) {
                                        editor.rotateShape(group, shape, mouseX, mouseY);
                                    } else {
                                        // This converts screen x to model x. With zoom 1, offsetX
                                        // 0 and scale 0.5, the panel center maps to 600; the
                                        // result is truncated to a whole unit. Model y points up,
                                        // so the screen y is subtracted.
                                        shape.setPositionX((double) (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom)
                                                / scale / editor.zoom));
                                        shape.setPositionY((double) (int) (-group.getOffsetY() - mouseY / editor.zoom));
                                        editor.dirty = true;
                                    }
                                } else {
                                    // If more than one edge flag is set, the highest index wins,
                                    // because each later test overwrites the value.
                                    int edge = 0;
                                    if (shape.edge0Grabbed) {
                                        edge = 0;
                                    }
                                    if (shape.edge1Grabbed) {
                                        edge = 1;
                                    }
                                    if (shape.edge2Grabbed) {
                                        edge = 2;
                                    }
                                    if (shape.edge3Grabbed) {
                                        edge = 3;
                                    }
                                    editor.dragEdge(group, shape, mouseX, mouseY, edge);
                                }
                            } else {
                                // As with edges, the highest grabbed corner index wins.
                                int corner = 0;
                                if (shape.corner0Grabbed) {
                                    corner = 0;
                                }
                                if (shape.corner1Grabbed) {
                                    corner = 1;
                                }
                                if (shape.corner2Grabbed) {
                                    corner = 2;
                                }
                                if (shape.corner3Grabbed) {
                                    corner = 3;
                                }
                                editor.dragCorner(group, shape, mouseX, mouseY, corner);
                            }
                            // Only the first shape matching the selection is handled in this
                            // group. The outer loop still moves on to the next group.
                            break;
                        }
                        if (shape.getType() == ShapeType.Bracket) {
                            if (shape.handle1Grabbed) {
                                shape.dragCurrent = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                        mouseY);
                                Anchor first = shape.firstAnchor;
                                Anchor second = shape.secondAnchor;
                                int halfWidth;
                                // Which drag direction widens depends on anchor order. With the
                                // first anchor at or before the second, dragging right shrinks the
                                // half width. For example, half width 20 and a 5 unit drag right
                                // gives 15; with the anchors reversed it gives 25. dragStart must
                                // have been set when the grab began.
                                if (first.position <= second.position) {
                                    if (shape.dragCurrent.x >= shape.dragStart.x) {
                                        halfWidth = -1 * (int) (shape.dragCurrent.x - shape.dragStart.x) + (int) shape.getHalfWidth();
                                    } else {
                                        halfWidth = (int) (shape.dragStart.x - shape.dragCurrent.x) + (int) shape.getHalfWidth();
                                    }
                                } else if (shape.dragCurrent.x >= shape.dragStart.x) {
                                    halfWidth = (int) (shape.dragCurrent.x - shape.dragStart.x) + (int) shape.getHalfWidth();
                                } else {
                                    halfWidth = -1 * (int) (shape.dragStart.x - shape.dragCurrent.x) + (int) shape.getHalfWidth();
                                }
                                shape.dragStart = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                        mouseY);
                                editor.dirty = true;
                                // Only a positive half width is stored. dragStart was already
                                // reset, so a step that would reach 0 or below is discarded, not
                                // deferred.
                                if (halfWidth > 0) {
                                    shape.setHalfWidth((double) halfWidth);
                                }
                            } else if (shape.handle2Grabbed) {
                                editor.dirty = true;
                                editor.rotateShape(group, shape, mouseX, mouseY);
                            } else {
                                shape.setPositionX((double) (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom)
                                        / scale / editor.zoom));
                                shape.setPositionY((double) (int) (-group.getOffsetY() - mouseY / editor.zoom));
                                editor.dirty = true;
                            }
                            break;
                        }
                        if (shape.getType() == ShapeType.Polygon) {
                            if (!shape.corner0Grabbed && !shape.corner1Grabbed && !shape.corner2Grabbed
                                    && !shape.corner3Grabbed) {
                                if (!shape.edge0Grabbed && !shape.edge1Grabbed && !shape.edge2Grabbed && !shape.edge3Grabbed) {
                                    if (shape.rotating) {
                                        editor.rotateShape(group, shape, mouseX, mouseY);
                                    } else {
                                        shape.setPositionX((double) (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom)
                                                / scale / editor.zoom));
                                        shape.setPositionY((double) (int) (-group.getOffsetY() - mouseY / editor.zoom));
                                        editor.dirty = true;
                                    }
                                } else {
                                    int edge = 0;
                                    if (shape.edge0Grabbed) {
                                        edge = 0;
                                    }
                                    if (shape.edge1Grabbed) {
                                        edge = 1;
                                    }
                                    if (shape.edge2Grabbed) {
                                        edge = 2;
                                    }
                                    if (shape.edge3Grabbed) {
                                        edge = 3;
                                    }
                                    editor.dragEdge(group, shape, mouseX, mouseY, edge);
                                }
                            } else {
                                int corner = 0;
                                if (shape.corner0Grabbed) {
                                    corner = 0;
                                }
                                if (shape.corner1Grabbed) {
                                    corner = 1;
                                }
                                if (shape.corner2Grabbed) {
                                    corner = 2;
                                }
                                if (shape.corner3Grabbed) {
                                    corner = 3;
                                }
                                editor.dragCorner(group, shape, mouseX, mouseY, corner);
                            }
                            break;
                        }
                        if (shape.getType() == ShapeType.Note) {
                            if (!shape.corner0Grabbed && !shape.corner1Grabbed && !shape.corner2Grabbed && !shape.corner3Grabbed
                                    && !shape.edge0Grabbed && !shape.edge1Grabbed && !shape.edge2Grabbed && !shape.edge3Grabbed) {
                                if (shape.rotating) {
                                    shape.rotateCurrent = new Point2D.Double(mouseX, mouseY);
                                    double currentX = shape.rotateCurrent.x;
                                    double currentY = shape.rotateCurrent.y;
                                    double startX = shape.rotateStart.x;
                                    double startY = shape.rotateStart.y;
                                    int centerY = (int) (-group.getOffsetY() - shape.getY1() * editor.zoom);
                                    int centerX = (int) ((-group.getOffsetX() + shape.getX1() * editor.scale2 - 300.0) / editor.zoom);
                                    double currentAngle = angleTo(currentX, currentY, centerX, centerY);
                                    double startAngle = angleTo(startX, startY, centerX, centerY);
                                    // Keep the angle difference continuous across the positive x axis
                                    if (currentX > centerX && currentY < centerY && startX > centerX && startY > centerY) {
                                        currentAngle += 6.283185307179586;
                                    } else if (currentX > centerX && currentY > centerY && startX > centerX && startY < centerY) {
                                        startAngle += 6.283185307179586;
                                    }
                                    // This converts radians to degrees with the sign flipped, so a
                                    // change of 0.1 radian turns the rotation by about -5.73
                                    // degrees. rotateStart is reset below, so each event adds only
                                    // its own step.
                                    double rotation = shape.getRotation() + -(currentAngle - startAngle) * 360.0 / 6.283185307179586;
                                    // The rotation is wrapped into the open range -360 to 360. 370
                                    // becomes 10, -370 becomes -10, and exactly 360 becomes 0.
                                    if (rotation >= 360.0) {
                                        rotation %= 360.0;
                                    }
                                    if (rotation <= -360.0) {
                                        rotation = -(-rotation % 360.0);
                                    }
                                    shape.setRotation(rotation);
                                    editor.dirty = true;
                                    shape.rotateStart = new Point2D.Double(mouseX, mouseY);
                                } else {
                                    // Notes are moved through X1 and Y1 rather than the position
                                    // fields.
                                    shape.setX1((double) (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom)
                                            / scale / editor.zoom));
                                    shape.setY1((int) (-group.getOffsetY() - mouseY / editor.zoom));
                                    editor.dirty = true;
                                }
                            }
                            break;
                        }
                        if (shape.getType() == ShapeType.Bracket) {
                            if (shape.handle1Grabbed) {
                                shape.dragCurrent = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                        mouseY);
                                Anchor first = shape.firstAnchor;
                                Anchor second = shape.secondAnchor;
                                int halfWidth;
                                if (first.position <= second.position) {
                                    if (shape.dragCurrent.x >= shape.dragStart.x) {
                                        halfWidth = -1 * (int) (shape.dragCurrent.x - shape.dragStart.x) + (int) shape.getHalfWidth();
                                    } else {
                                        halfWidth = (int) (shape.dragStart.x - shape.dragCurrent.x) + (int) shape.getHalfWidth();
                                    }
                                } else if (shape.dragCurrent.x >= shape.dragStart.x) {
                                    halfWidth = (int) (shape.dragCurrent.x - shape.dragStart.x) + (int) shape.getHalfWidth();
                                } else {
                                    halfWidth = -1 * (int) (shape.dragStart.x - shape.dragCurrent.x) + (int) shape.getHalfWidth();
                                }
                                shape.dragStart = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                        mouseY);
                                editor.dirty = true;
                                if (halfWidth > 0) {
                                    shape.setHalfWidth((double) halfWidth);
                                }
                            } else if (shape.handle2Grabbed) {
                                shape.rotateCurrent = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                        mouseY);
                                double pointX = (int) ((-300.0 + group.getOffsetX() + shape.rotateCurrent.x * editor.scale2)
                                        * editor.zoom);
                                double pointY = 1.0 * shape.rotateCurrent.y / editor.zoom;
                                int left = (int) shape.getPositionX() - (int) shape.getHalfWidth();
                                int right = (int) shape.getPositionX() + (int) shape.getHalfWidth();
                                int leftPx = (int) ((-300.0 + group.getOffsetX() + left * editor.scale2) * editor.zoom);
                                int rightPx = (int) ((-300.0 + group.getOffsetX() + right * editor.scale2) * editor.zoom);
                                int topPx = (int) ((-group.getOffsetY() - shape.getPositionY() - shape.getHeight()) * editor.zoom);
                                int bottomPx = (int) ((-group.getOffsetY() - shape.getPositionY() + shape.getHeight()) * editor.zoom);
                                shape.setRotation((double) (int) (angleTo(pointX, pointY, leftPx + (rightPx - leftPx) / 2,
                                        topPx + (bottomPx - topPx) / 2) * 360.0 / 6.283185307179586));
                                editor.dirty = true;
                            } else {
                                shape.setPositionX((double) (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom)
                                        / scale / editor.zoom));
                                shape.setPositionY((double) (int) (-group.getOffsetY() - mouseY / editor.zoom));
                                editor.dirty = true;
                            }
                            break;
                        }
                        if (shape.getType() == ShapeType.Domain) {
                            if (!shape.corner0Grabbed && !shape.corner1Grabbed && !shape.corner2Grabbed
                                    && !shape.corner3Grabbed) {
                                if (!shape.edge0Grabbed && !shape.edge1Grabbed && !shape.edge2Grabbed && !shape.edge3Grabbed) {
                                    if (shape.rotating) {
                                        shape.rotateCurrent = new Point2D.Double(mouseX, mouseY);
                                        double currentX = shape.rotateCurrent.x;
                                        double currentY = shape.rotateCurrent.y;
                                        double startX = shape.rotateStart.x;
                                        double startY = shape.rotateStart.y;
                                        // The rotation center is the middle of x1 to x2 at the
                                        // group's y offset, in panel pixels. It must be in the
                                        // same frame as the mouse points it is compared with.
                                        int centerY = (int) (-group.getOffsetY() * editor.zoom);
                                        int centerX = (int) ((group.getOffsetX()
                                                + (shape.getX1() + (shape.getX2() - shape.getX1()) / 2.0) * editor.scale2 - 300.0)
                                                * editor.zoom);
                                        double currentAngle = angleTo(currentX, currentY, centerX, centerY);
                                        double startAngle = angleTo(startX, startY, centerX, centerY);
                                        // Keep the angle difference continuous across the positive x axis
                                        if (currentX > centerX && currentY < centerY && startX > centerX && startY > centerY) {
                                            currentAngle += 6.283185307179586;
                                        } else if (currentX > centerX && currentY > centerY && startX > centerX && startY < centerY) {
                                            startAngle += 6.283185307179586;
                                        }
                                        shape.setRotation(shape.getRotation() + -(currentAngle - startAngle) * 360.0 / 6.283185307179586);
                                        editor.dirty = true;
                                        shape.rotateStart = new Point2D.Double(mouseX, mouseY);
                                    } else {
                                        shape.dragCurrent = new Point2D.Double(
                                                (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                                mouseY);
                                        int deltaX = (int) (shape.dragCurrent.x - shape.dragStart.x);
                                        // Both ends must stay within 1 to the group length. When a
                                        // move is refused, dragStart is not reset, so the next
                                        // event measures from the last accepted point. The shape
                                        // catches up once the mouse is back in range. For example,
                                        // x1 of 3 with a delta of -5 is refused.
                                        if (!(shape.getX1() + deltaX < 1.0) && !(shape.getX2() + deltaX > group.getLength())) {
                                            shape.setX1(shape.getX1() + deltaX);
                                            shape.setX2(shape.getX2() + deltaX);
                                            shape.dragStart = new Point2D.Double(
                                                    (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                                    mouseY);
                                            editor.dirty = true;
                                        }
                                    }
                                } else {
                                    int edge = 0;
                                    if (shape.edge0Grabbed) {
                                        // Edges 0 and 2 leave a domain unchanged. Returning here
                                        // also skips the repaint at the end of the handler. This
                                        // test comes first, so grabbing edge 0 together with edge
                                        // 1 still returns.
                                        return;
                                    }
                                    if (shape.edge1Grabbed) {
                                        edge = 1;
                                    }
                                    if (shape.edge2Grabbed) {
                                        return;
                                    }
                                    if (shape.edge3Grabbed) {
                                        edge = 3;
                                    }
                                    shape.resizeCurrent = new Point2D.Double(mouseX, mouseY);
                                    double deltaX = shape.resizeCurrent.x - shape.resizeStart.x;
                                    double deltaY = shape.resizeCurrent.y - shape.resizeStart.y;
                                    // The box is rebuilt from the shape before each step, and the
                                    // delta is measured from the previous event. resizeStart must
                                    // already be set when the grab begins.
                                    shape.frameBox.refresh();
                                    shape.frameBox.dragEdge(edge, (int) deltaX, (int) deltaY);
                                    double left = shape.frameBox.centerX - shape.frameBox.halfWidth;
                                    double right = shape.frameBox.centerX + shape.frameBox.halfWidth;
                                    double top = shape.frameBox.centerY - shape.frameBox.halfHeight;
                                    double centerY = shape.frameBox.centerY;
                                    double halfHeight = shape.frameBox.halfHeight;
                                    double startX = (left / editor.zoom + 300.0 - group.getOffsetX()) / editor.scale2;
                                    double endX = (right / editor.zoom + 300.0 - group.getOffsetX()) / editor.scale2;
                                    // This maps the box from panel pixels back to model units.
                                    // With zoom 1, offsetX 0 and scale2 1, a center of 100 maps to
                                    // 400. Resizing converts with scale2, not with the scale used
                                    // for moving.
                                    double middle = Math.round((shape.frameBox.centerX / editor.zoom + 300.0 - group.getOffsetX())
                                            / editor.scale2);
                                    double halfWidth = Math.abs(endX - startX) / 2.0;
                                    // Height is twice the distance from the group's y offset to
                                    // the box top, in model units. With offsetY 0, top -20, zoom 1
                                    // and scale2 1 this gives 40.
                                    double height = Math.abs(-group.getOffsetY() - top / editor.zoom) * 4.0 / (2.0 * editor.scale2);
                                    // Half width and height never drop below 1 before the style
                                    // and mode rules below are applied.
                                    if (halfWidth <= 1.0) {
                                        halfWidth = 1.0;
                                    }
                                    if (height <= 1.0) {
                                        height = 1.0;
                                    }
                                    // Parallel styles keep the height at least twice the half
                                    // width. A half width of 15 forces the height up to 30.
                                    if ((shape.getStyle() == ShapeStyle.L_ParallelLine || shape.getStyle() == ShapeStyle.R_ParallelLine
                                            || shape.getStyle() == ShapeStyle.L_ParallelCurve
                                            || shape.getStyle() == ShapeStyle.R_ParallelCurve)
                                            && height < halfWidth * 2.0) {
                                        height = halfWidth * 2.0;
                                    }
                                    shape.setHalfWidth(halfWidth);
                                    // Mode "P" sets the height to 0 after all the minimums above,
                                    // so it overrides them.
                                    if (editor.mode.equals("P")) {
                                        height = 0.0;
                                    }
                                    shape.setHeight(height);
                                    // The half width is shrunk so that x1 stays at 1 or more and
                                    // x2 within the group length. A middle of 5 with half width 8
                                    // becomes 4, giving x1 1 and x2 9. Only one side is clamped
                                    // per event.
                                    if (middle - halfWidth < 1.0) {
                                        halfWidth = middle - 1.0;
                                    } else if (middle + halfWidth > group.getLength()) {
                                        halfWidth = group.getLength() - middle;
                                    }
                                    shape.setX1((double) (int) (middle - halfWidth));
                                    shape.setX2((int) (middle + halfWidth));
                                    shape.resizeStart = new Point2D.Double(mouseX, mouseY);
                                    editor.dirty = true;
                                }
                            } else {
                                int corner = 0;
                                if (shape.corner0Grabbed) {
                                    corner = 0;
                                }
                                if (shape.corner1Grabbed) {
                                    corner = 1;
                                }
                                if (shape.corner2Grabbed) {
                                    corner = 2;
                                }
                                if (shape.corner3Grabbed) {
                                    corner = 3;
                                }
                                shape.resizeCurrent = new Point2D.Double(mouseX, mouseY);
                                double deltaX = shape.resizeCurrent.x - shape.resizeStart.x;
                                double deltaY = shape.resizeCurrent.y - shape.resizeStart.y;
                                shape.frameBox.refresh();
                                shape.frameBox.dragCorner(corner, (int) deltaX, (int) deltaY);
                                double left = shape.frameBox.centerX - shape.frameBox.halfWidth;
                                double right = shape.frameBox.centerX + shape.frameBox.halfWidth;
                                double top = shape.frameBox.centerY - shape.frameBox.halfHeight;
                                double centerY = shape.frameBox.centerY;
                                double halfHeight = shape.frameBox.halfHeight;
                                double startX = (left / editor.zoom + 300.0 - group.getOffsetX()) / editor.scale2;
                                double endX = (right / editor.zoom + 300.0 - group.getOffsetX()) / editor.scale2;
                                double middle = Math.round((shape.frameBox.centerX / editor.zoom + 300.0 - group.getOffsetX())
                                        / editor.scale2);
                                double height = Math.abs(-group.getOffsetY() - top / editor.zoom) * 4.0 / (2.0 * editor.scale2);
                                double halfWidth = Math.abs(endX - startX) / 2.0;
                                if (halfWidth <= 1.0) {
                                    halfWidth = 1.0;
                                }
                                if (height <= 1.0) {
                                    height = 1.0;
                                }
                                if ((shape.getStyle() == ShapeStyle.L_ParallelLine || shape.getStyle() == ShapeStyle.R_ParallelLine
                                        || shape.getStyle() == ShapeStyle.L_ParallelCurve
                                        || shape.getStyle() == ShapeStyle.R_ParallelCurve)
                                        && height < halfWidth * 2.0) {
                                    height = halfWidth * 2.0;
                                }
                                if (editor.mode.equals("P")) {
                                    height = 0.0;
                                }
                                shape.setHeight(height);
                                // The half width is shrunk so that x1 stays at 1 or more. A middle
                                // of 5 with half width 8 gives x1 1 and x2 9.
                                if (middle - halfWidth < 1.0) {
                                    halfWidth = middle - 1.0;
                                }
                                shape.setX1((double) (int) (middle - halfWidth));
                                shape.setX2((int) (middle + halfWidth));
                                shape.setHalfWidth(halfWidth);
                                shape.resizeStart = new Point2D.Double(mouseX, mouseY);
                                editor.dirty = true;
                            }
                            break;
                        }
                        if (shape.getType() == ShapeType.CutLine) {
                            shape.dragCurrent = new Point2D.Double(
                                    (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                    mouseY);
                            int deltaX = (int) (shape.dragCurrent.x - shape.dragStart.x);
                            // Same bounds rule as for domains: x1 plus the step must stay at 1 or
                            // more and x2 plus the step within the group length. Otherwise
                            // dragStart is kept.
                            if (!(shape.getX1() + deltaX < 1.0) && !(shape.getX2() + deltaX > group.getLength())) {
                                shape.cutStart = shape.getX1() + deltaX;
                                shape.cutMiddle = shape.getY1() + deltaX;
                                shape.cutEnd = shape.getX2() + deltaX;
                                shape.dragStart = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                        mouseY);
                                editor.dirty = true;
                            }
                        } else {
                            // Shapes of any other type are skipped, and the scan of this group
                            // goes on.
                            if (shape.getType() != ShapeType.Line) {
                                continue;
                            }
                            // The end point and control point flags are tested in this order, so
                            // only the first one that is set moves.
                            if (shape.startGrabbed) {
                                shape.setStartX((int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom));
                                shape.setStartY((int) (-group.getOffsetY() - mouseY / editor.zoom));
                                editor.dirty = true;
                            } else if (shape.endGrabbed) {
                                shape.setEndX((int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom));
                                shape.setEndY((int) (-group.getOffsetY() - mouseY / editor.zoom));
                                editor.dirty = true;
                            } else if (shape.handle1Grabbed) {
                                shape.setX1((double) (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom)
                                        / scale / editor.zoom));
                                shape.setY1((int) (-group.getOffsetY() - mouseY / editor.zoom));
                                editor.dirty = true;
                            } else if (shape.handle2Grabbed) {
                                shape.setX2((int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom));
                                shape.setY2((int) (-group.getOffsetY() - mouseY / editor.zoom));
                                editor.dirty = true;
                            } else {
                                // Move the whole line with its end points and control points
                                shape.dragCurrent = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                        mouseY);
                                int deltaX = (int) (shape.dragCurrent.x - shape.dragStart.x);
                                // Stored y points up, so an upward mouse move gives a positive
                                // delta; 10 pixels at zoom 2 give 5. dragStart holds model x but
                                // raw screen y, hence the division by zoom here.
                                int deltaY = (int) (-shape.dragCurrent.y / editor.zoom + shape.dragStart.y / editor.zoom);
                                shape.setX1(shape.getX1() + deltaX);
                                shape.setX2(shape.getX2() + deltaX);
                                shape.setY1(shape.getY1() + deltaY);
                                shape.setY2(shape.getY2() + deltaY);
                                shape.setStartX(shape.getStartX() + deltaX);
                                shape.setEndX(shape.getEndX() + deltaX);
                                shape.setStartY(shape.getStartY() + deltaY);
                                shape.setEndY(shape.getEndY() + deltaY);
                                shape.dragStart = new Point2D.Double(
                                        (int) ((mouseX + (300.0 - group.getOffsetX()) * editor.zoom) / scale / editor.zoom),
                                        mouseY);
                                editor.dirty = true;
                            }
                        }
                        break;
                    }
                    groupIndex++;
                    continue;
                }
                // A selected group is moved the same way as the active group, but with the scale
                // of this pass, which is per group when autoFit is off.
                int offsetY = (int) (-mouseY / editor.zoom);
                int offsetX = (int) (mouseX / editor.zoom + (300.0 - group.getLength() * scale / 2.0));
                group.setOffsetY(offsetY);
                if (!group.isHorizontallyFixed()) {
                    group.setOffsetX(offsetX);
                }
                editor.dragOffsetY = offsetY;
                editor.dirty = true;
                break;
            }
            // A repaint happens after any completed scan, even if nothing changed.
            editor.repaint();
            return;
        }
    }

    // Shows the hand cursor while the mouse is over a line.
    static void handleMouseMoved(Editor editor, MouseEvent event) {
        if (editor.enabled) {
            int mouseX = event.getX() - editor.getWidth() / 2;
            int mouseY = event.getY() - editor.getHeight() / 2;
            int overLine = 0;
            for (int k = 0; k < editor.layers.size(); k++) {
                ComponentGroup group = (ComponentGroup) editor.layers.get(k);
                for (Iterator iterator = group.getShapes().iterator(); iterator.hasNext();) {
                    CanvasShape shape = (CanvasShape) iterator.next();
                    // Hit areas are tested in the same panel-centered coordinates as drags. Lines
                    // without a hit area are never hit.
                    if (shape.getType() == ShapeType.Line && shape.hitArea != null && shape.hitArea.contains(mouseX, mouseY)) {
                        overLine = 1;
                        // This leaves only the inner loop. The outer loop keeps scanning, but the
                        // result stays 1.
                        break;
                    }
                }
            }
            Cursor defaultCursor = Cursor.getDefaultCursor();
            if (overLine == 1) {
                // 12 is Cursor.HAND_CURSOR. Returning here keeps the default cursor from replacing
                // it.
                editor.setCursor(new Cursor(12));
                return;
            }
            editor.setCursor(defaultCursor);
        }
    }

}
