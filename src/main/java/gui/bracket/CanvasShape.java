package gui.bracket;

import java.awt.Color;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.LinkedList;
import java.util.List;

/**
 *  This class is used to keep geometric shape drawn on canvas.
 */
public final class CanvasShape implements Cloneable{

	/**
	 * The type of shape.
	 */
	public FeatureType diagram;

	/**
	 * The starting x-coordinate of the shape.
	 */
	public double startX;

	/**
	 * The starting y-coordinate of the shape.
	 */
	public int startY;

	/**
	 * The ending x-coordinate of the shape.
	 */
	public double endX;

	/**
	 * The ending y-coordinate of the shape.
	 */
	private int endY;

	/**
	 * The points of polygon.
	 */
	public List points = new LinkedList();

	/**
	 * For keeping index of the vertex selected.
	 */
	public int selectedPoint = -1;

	/**
	 * If shape is selected.
	 */
	public boolean selected = false;

	/**
	 * Among the constructors, only the one taking isBold and isItalic can set this true, from
	 * isBold.
	 */
	public boolean hidden = false;

	/**
	 * Among the constructors, only the one taking isBold and isItalic can set this true, from
	 * isItalic.
	 */
	public boolean filled = false;

	/**
	 * Constructors fill ctrl1 only for PolylineOne, Curve, PolylineTwo and Bezier, and ctrl2 only
	 * for PolylineTwo and Bezier; otherwise they stay 0.
	 */
	private int ctrl1X, ctrl1Y, ctrl2X, ctrl2Y;

	/**
	 * The label text that is drawn inside the canvas.
	 */
	public String label;

	/**
	 * The border color of the shape if any.
	 */
	private Color borderColor;

	/**
	 * Feature's style if any.
	 */
	private Region style;

	/**
	 * Visible or hidde feature.
	 */
	public boolean visible;

	/**
	 * Starting x-coordinate of the mouse.
	 */
	private double exactStartX;

	/**
	 * Starting y-coordinate of the mouse.
	 */
	private double exactStartY;

	/**
	 * Ending x-coordinate of the mouse.
	 */
	public double exactEndX;

	/**
	 * ending y-coordinate of the mouse.
	 */
	public double exactEndY;

	/**
	 * The stroke width of the shape used to draw.
	 */
	private double thickness;

	/**
	 * The kind of shape.
	 */
	public ShapeType kind;

	/**
	 * The interiro color of the shape if any.
	 */
	private Color fillColor;

	/**
	 * The color of the shadow if any.
	 */
	private Color shadowColor;

	public boolean modified = false;

	public Point2D.Double anchor1, anchor2, anchor3, anchor4, anchor5, anchor6;

	public Area shapeArea = null;

	public Area outlineArea = null;

	public Area boundsArea = null;

	public Area clipArea = null;

	public Area strokeArea = null;

	public Area handleArea = null;

	public boolean movable = false;

	public boolean resizable = false;

	public boolean rotatable = false;

	public boolean highlighted = false;

	public boolean dashed = false;

	public Area selectionArea = null;

	public Area rotatedArea = null;

	public Area hitArea = null;

	public Area maskArea = null;

	public boolean flipped = false;

	public boolean mirrored = false;

	public boolean rounded = false;

	public boolean closed = false;

	public Region borderStyle = null;

	public Region fillStyle = null;

	public boolean shadow = false;

	public boolean glow = false;

	public Region shadowStyle = null;

	public Region glowStyle = null;

	public boolean animated = false;

	public boolean snapped = false;

	/**
	 * Each shape gets its own Bounds at construction, but clone copies the reference, so a clone
	 * shares it with the original.
	 */
	public Bounds transform = new Bounds();

	public String name;

	/**
	 * Constructor for a shape given by its starting point.
	 * 
	 * @param diag
	 *           - Feature type.
	 * @param x
	 *           - starting x-coord.
	 * @param y
	 *           - starting y-coord.
	 * @param label
	 *           - The label text.
	 * @param borderColor
	 *           - The border color.
	 * @param shadowColor
	 *           - The shadow color.
	 * @param selected
	 *           - If the shape has been selected.
	 * @param thickness
	 *           - The stroke width.
	 * @param name
	 *           - The name of the shape.
	 */
	public CanvasShape(FeatureType diag, int x, int y, String label,
			Color borderColor, Color shadowColor, boolean selected, int thickness,
			String name) {

		// Start fields and exact start fields both take (x, y); end coordinates, kind and
		// fillColor keep their defaults.
		this.diagram = diag;
		this.startX = x;
		this.startY = y;
		this.exactStartX = x;
		this.exactStartY = y;
		this.label = label;
		this.borderColor = borderColor;
		this.shadowColor = shadowColor;
		this.selected = selected;
		this.thickness = thickness;
		this.name = name;
	}

	/**
	 * Constructor for a shape given by the start and end points of the mouse.
	 * 
	 * @param diag
	 *           - Feature type.
	 * @param x
	 *           - x-coord of the mouse when it is pressed.
	 * @param y
	 *           - y-coord of the mouse when it is pressed.
	 * @param label
	 *           - The label text.
	 * @param fillColor
	 *           - The interior color.
	 * @param kind
	 *           - The type of object.
	 * @param ex
	 *           - x-coord of the mouse when it is released on screen.
	 * @param ey
	 *           - y-coord of the mouse when it is released on screen.
	 * @param thickness
	 *           - The stroke width.
	 * @param borderColor
	 *           - The border color.
	 * @param shadowColor
	 *           - The shadow color.
	 * @param selected
	 *           - If the shape has been selected.
	 * @param name
	 *           - The name of the shape.
	 */
	public CanvasShape(FeatureType diag, int x, int y, String label,
			Color fillColor, ShapeType kind, int ex, int ey, int thickness,
			Color borderColor, Color shadowColor, boolean selected, String name) {
		// The press point goes to both start and exact start; the release point goes only to
		// exactEndX and exactEndY, so endX and endY stay 0.
		this.selected = selected;
		this.kind = kind;
		this.diagram = diag;
		this.startX = x;
		this.startY = y;
		this.label = label;
		this.borderColor = borderColor;
		this.kind = kind;
		this.diagram = diag;
		this.exactStartX = x;
		this.exactStartY = y;
		this.exactEndX = ex;
		this.exactEndY = ey;
		this.thickness = thickness;
		this.fillColor = fillColor;
		this.shadowColor = shadowColor;
		this.name = name;
	}

	/**
	 * Constructor for a shape given by its starting and ending x-coordinates.
	 * 
	 * @param diag
	 *           - Feature type.
	 * @param s
	 *           - starting x-coord.
	 * @param y
	 *           - ending x-coord.
	 * @param label
	 *           - The label text.
	 * @param color1
	 *           - The border color.
	 * @param kind
	 *           - The type of object.
	 * @param ex
	 *           - not used.
	 * @param ey
	 *           - The stroke width.
	 */
	public CanvasShape(FeatureType diag, int s, int y, String label,
			Color color1, ShapeType kind, int ex, int ey) {
		// Arguments map differently from their names: y becomes endX, ey becomes thickness, and ex
		// is not read. startY, endY and all exact fields stay 0.
		this.kind = kind;

		// initial coordinates
		this.diagram = diag;
		this.startX = s;
		this.endX = y;

		// coordinates inside canvas
		this.label = label;
		this.borderColor = color1;
		thickness = ey;
	}

	public CanvasShape(FeatureType diag, double startX, double startY,
			String label, Color outline, Color fill, Color shadow,
			ShapeType kind, double exactEndY, double thickness,
			boolean isBold, boolean isItalic,
			boolean selected, String name) {
		// isBold is stored in hidden and isItalic in filled; the startY argument goes to endX, so
		// the startY field stays 0.
		this.selected = selected;
		this.hidden = isBold;
		this.filled = isItalic;

		this.kind = kind;
		this.diagram = diag;

		// initial coordinates
		this.startX = startX;
		this.endX = startY;

		// coordinates inside canvas
		this.label = label;
		this.borderColor = outline;
		this.exactEndY = exactEndY;
		this.thickness = thickness;
		this.fillColor = fill;
		this.shadowColor = shadow;
		this.name = name;
	}

	/**
	 * Constructor taking the exact start and end points.
	 * 
	 * @param diag
	 *           - Feature type.
	 * @param s
	 *           - start mouse x-coord inside canvas.
	 * @param y
	 *           - start mouse y-coord inside canvas.
	 * @param ex
	 *           - end mouse x-coord inside canvas.
	 * @param ey
	 *           - end mouse y-coord inside canvas.
	 * @param thickness
	 *           - The stroke width.
	 * @param label
	 *           - The inital string buffer for the text label.
	 * @param borderColor
	 *           - The initial color of the outline of shape
	 * @param fillColor
	 *           - The interior color of the shape.
	 * @param shadowColor
	 *           - The shadow color of the shape.
	 * @param kind
	 *           - The type of object.
	 * @param selected
	 *           - If its is selected.
	 * @param name
	 *           - The name of the shape.
	 */
	public CanvasShape(FeatureType diag, int s, int y, int ex, int ey,
			int thickness, String label, Color borderColor, Color fillColor,
			Color shadowColor, ShapeType kind, boolean selected, String name) {
		// Only the exact coordinates are set; startX, startY, endX and endY stay 0.
		this.selected = selected;
		this.kind = kind;
		this.diagram = diag;
		this.exactStartX = s;
		this.exactStartY = y;
		this.exactEndX = ex;
		this.exactEndY = ey;
		this.thickness = thickness;
		this.label = label;
		this.borderColor = borderColor;
		this.fillColor = fillColor;
		this.shadowColor = shadowColor;
		this.name = name;
	}

	/**
	 * Constructor taking the exact start point, end x-coordinate and stroke width.
	 * 
	 * @param diag
	 *           - Feature type.
	 * @param borderColor
	 *           - The initial color of the outline of shape
	 * @param x
	 *           - start mouse x-coord inside canvas.
	 * @param y
	 *           - start mouse y-coord inside canvas.
	 * @param ex
	 *           - end mouse x-coord inside canvas.
	 * @param ey
	 *           - The stroke width.
	 * @param label
	 *           - The inital string buffer for the text label.
	 * @param kind
	 *           - The type of object.
	 * @param name
	 *           - The name of the shape.
	 */
	public CanvasShape(FeatureType diag, Color borderColor, int x, int y, int ex,
			int ey, String label, ShapeType kind, String name) {
		// ey is stored as the stroke width, not as exactEndY, which stays 0.
		this.diagram = diag;
		this.exactStartX = x;
		this.exactStartY = y;
		this.exactEndX = ex;
		this.thickness = ey;
		this.label = label;
		this.borderColor = borderColor;
		this.kind = kind;
		this.name = name;
	}

	/**
	 * Constructor for the curves.
	 * 
	 * @param diag
	 *           - Feature type.
	 * @param x
	 *           - start mouse x-coord inside canvas.
	 * @param y
	 *           - start mouse y-coord inside canvas.
	 * @param e
	 *           - end mouse x-coord inside canvas.
	 * @param ey
	 *           - end mouse y-coord inside canvas.
	 * @param ctrlX1
	 *           - control point x-coord.
	 * @param ctrlY1
	 *           - control point y-coord.
	 * @param ctrlX2
	 *           - control point x-coord. for two control shapes Bezier and PolylineTwo.
	 * @param ctrlY2
	 *           - control point y--coord. for two control shapes Bezier and
	 *           PolylineTwo.
	 * @param fontName
	 *           - The label text.
	 * @param fontColor
	 *           - The border color of the shape.
	 * @param outColor
	 *           - The interior color of the shape.
	 * @param kind
	 *           - The type of object, e.g. Bezier, Curve, PolylineOne or PolylineTwo.
	 * @param selected
	 *           - If its is selected.
	 * @param name
	 *           - The name of the shape; e.g, Curve
	 */
	public CanvasShape(FeatureType diag, int x, int y, int e, int ey,
			Integer ctrlX1, Integer ctrlY1, Integer ctrlX2, Integer ctrlY2,
			String fontName, Color fontColor, Color outColor, ShapeType kind,
			boolean selected, String name) {
		this.diagram = diag;
		this.startX = x;
		this.startY = y;
		this.endX = e;
		this.endY = ey;
		this.label = fontName;
		this.borderColor = fontColor;
		this.fillColor = outColor;
		this.kind = kind;
		this.selected = selected;
		// One-control kinds default to the midpoint of start and end: (0,0) to (100,40) gives
		// control (50,20). If ctrlX1 is given, ctrlY1 must be too, since unboxing a null Integer
		// throws NullPointerException.
		if (kind == ShapeType.PolylineOne || kind == ShapeType.Curve) {
			if (ctrlX1 == null) {
				this.ctrl1X = x + ((e - x) / 2);
				this.ctrl1Y = y + ((ey - y) / 2);
			} else {
				this.ctrl1X = ctrlX1;
				this.ctrl1Y = ctrlY1;
			}
		} else {
			if (kind == ShapeType.PolylineTwo || kind == ShapeType.Bezier) {
				// Defaults apply only when both ctrlX1 and ctrlX2 are null; otherwise all four are
				// unboxed, so any null among them throws. Integer division truncates: (0,0) to
				// (100,40) gives (33,13) and (67,27).
				if (ctrlX1 == null && ctrlX2 == null) {
					this.ctrl1X = x + ((e - x) / 3);
					this.ctrl1Y = y + ((ey - y) / 3);
					this.ctrl2X = e - ((e - x) / 3);
					this.ctrl2Y = ey - ((ey - y) / 3);
				} else {
					this.ctrl1X = ctrlX1;
					this.ctrl1Y = ctrlY1;
					this.ctrl2X = ctrlX2;
					this.ctrl2Y = ctrlY2;
				}
			}
		}
		this.name = name;
	}

	public CanvasShape(FeatureType diag, int x, int y, int e, int ey,
			Integer ctrlX1, Integer ctrlY1, Integer ctrlX2, Integer ctrlY2,
			String fontName, Color fontColor, ShapeType kind,
			boolean selected) {
		// Same control point rules as the constructor above, but fillColor and name are not set
		// and stay null.
		this.diagram = diag;
		this.startX = x;
		this.startY = y;
		this.endX = e;
		this.endY = ey;
		this.label = fontName;
		this.borderColor = fontColor;
		this.kind = kind;
		this.selected = selected;
		if (kind == ShapeType.PolylineOne || kind == ShapeType.Curve) {
			if (ctrlX1 == null) {
				this.ctrl1X = x + ((e - x) / 2);
				this.ctrl1Y = y + ((ey - y) / 2);
			} else {
				this.ctrl1X = ctrlX1;
				this.ctrl1Y = ctrlY1;
			}
		} else if (kind == ShapeType.PolylineTwo || kind == ShapeType.Bezier) {
			if (ctrlX1 == null && ctrlX2 == null) {
				this.ctrl1X = x + ((e - x) / 3);
				this.ctrl1Y = y + ((ey - y) / 3);
				this.ctrl2X = e - ((e - x) / 3);
				this.ctrl2Y = ey - ((ey - y) / 3);
			} else {
				this.ctrl1X = ctrlX1;
				this.ctrl1Y = ctrlY1;
				this.ctrl2X = ctrlX2;
				this.ctrl2Y = ctrlY2;
			}
		}
	}

	public CanvasShape(FeatureType diag, int x, int y, String label,
			Color outline, Color fill, Color shadow, boolean selected) {
		// endX takes y; kind is fixed to Rectangle and thickness to 0.
		this.selected = selected;
		this.diagram = diag;
		this.startX = x;
		this.startY = y;
		this.endX = y;
		this.label = label;
		this.borderColor = outline;
		this.fillColor = fill;
		this.shadowColor = shadow;
		this.hidden = false;
		this.filled = false;
		this.kind = ShapeType.Rectangle;
		this.thickness = 0;
	}

	/**
	 * For making exact copies of CanvasShape.
	 * 
	 * @return object - The clone.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Shallow copy: areas, colors, styles, anchors and transform are shared with the original.
		// Only points is replaced, with a new list holding the same polygon vertices.
		CanvasShape shape = (CanvasShape) super.clone();
		shape.points = new LinkedList(points);
		return shape;
	}

	/**
	 * Returns the starting x-coordinate.
	 * 
	 * @return double - startX.
	 */
	public final double getStartX() {
		return startX;
	}

	/**
	 * Sets the starting x-coordinate.
	 * 
	 * @param x
	 *           - startX.
	 */
	public final void setStartX(double x) {
		this.startX = x;
	}

	/**
	 * Returns the ending x-coordind.
	 * 
	 * @return double - endX.
	 */
	public final double getEndX() {
		return endX;
	}

	/**
	 * Sets the ending x-coordinate.
	 * 
	 * @param x
	 *           - endX.
	 */
	public final void setEndX(double x) {
		this.endX = x;
	}

	/**
	 * Returns the starting y-coord.
	 * 
	 * @return int - startY.
	 */
	public final int getStartY() {
		return startY;
	}

	/**
	 * Sets the starting y-coord.
	 * 
	 * @param y
	 *           - startY.
	 */
	public final void setStartY(int y) {
		this.startY = y;
	}

	/**
	 * Returns the ending y-coord.
	 * 
	 * @return int - endY.
	 */
	public final int getEndY() {
		// Only the curve constructors set endY; otherwise it is 0 until setEndY is called.
		return endY;
	}

	/**
	 * Sets the ending y-coord.
	 * 
	 * @param y
	 *           - endY.
	 */
	public final void setEndY(int y) {
		this.endY = y;
	}

	@Override
	public final String toString() {
		// Tab-separated diagram, label, border RGB and style. Throws NullPointerException when
		// borderColor is null. No constructor sets style, so it prints as "null" until setStyle is
		// called.
		String good = diagram + "\t" + label + "\t" + borderColor.getRed()
				+ "," + borderColor.getGreen() + "," + borderColor.getBlue()
				+ "\t" + style;
		return good;
	}

	/**
	 * Returns the name of the shape.
	 */
	public final String getName() {
		return name;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final Color getFillColor() {
		return fillColor;
	}

	public final Color getShadowColor() {
		return shadowColor;
	}

	/**
	 * Returns the ctrlX1 for two controlled curves.
	 * 
	 * @return int - ctrl1X.
	 */
	public final int getCtrl1X() {
		return ctrl1X;
	}

	/**
	 * Sets the ctrX1 for The two controlled curves.
	 * 
	 * @param c
	 *           - The new ctrlX1.
	 */
	public final void setCtrl1X(int c) {
		this.ctrl1X = c;
	}

	/**
	 * Returns the ctrX2 for the Two controlled curves.
	 * 
	 * @return int - the ctrlX2.
	 */
	public final int getCtrl2X() {
		return ctrl2X;
	}

	/**
	 * Sets the ctrlX2 for Two controlled curves.
	 * 
	 * @param c
	 *           - the new ctrlX2.
	 */
	public final void setCtrl2X(int c) {
		this.ctrl2X = c;
	}

	/**
	 * Returns the ctrlY1 for two controlled curves.
	 * 
	 * @return int - ctrl1Y.
	 */
	public final int getCtrl1Y() {
		return ctrl1Y;
	}

	/**
	 * Sets the ctrlY1 for two Controlled curves.
	 * 
	 * @param c
	 *           - the new ctrlY1 for curves.
	 */
	public final void setCtrl1Y(int c) {
		this.ctrl1Y = c;
	}

	/**
	 * Non-zero from construction only for PolylineTwo and Bezier.
	 */
	public final int getCtrl2Y() {
		return ctrl2Y;
	}

	public final void setCtrl2Y(int ctrl2y) {
		ctrl2Y = ctrl2y;
	}

	public final Area getShapeArea() {
		return shapeArea;
	}

	public final boolean isModified() {
		return modified;
	}

	public final void setModified(boolean modified) {
		this.modified = modified;
	}

	public final ShapeType getKind() {
		return kind;
	}

	public final double getExactStartX() {
		return exactStartX;
	}

	public final void setExactStartX(double exactstartx) {
		exactStartX = exactstartx;
	}

	public final double getExactStartY() {
		return exactStartY;
	}

	public final void setExactStartY(double exactstarty) {
		exactStartY = exactstarty;
	}

	public final double getExactEndY() {
		return exactEndY;
	}

	public final double getThickness() {
		return thickness;
	}

	public final void setThickness(double thickness) {
		this.thickness = thickness;
	}

	public final double getExactEndX() {
		return exactEndX;
	}

	public final void setExactEndX(double exactendx) {
		exactEndX = exactendx;
	}

	public final void setExactEndY(double exactendy) {
		exactEndY = exactendy;
	}

	public final FeatureType getDiagram() {
		return diagram;
	}

	public final String getLabel() {
		return label;
	}

	public final Color getBorderColor() {
		return borderColor;
	}

	public final Region getStyle() {
		return style;
	}

	public final void setStyle(Region style) {
		this.style = style;
	}

	/**
	 * No constructor sets visible, so it is false until setVisible(true).
	 */
	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
}
