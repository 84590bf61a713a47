package gui.bracket;

/**
 * Kinds of outline: filled shapes first, then the parallel lines and curves, then the connector
 * lines and brackets. Reordering the constants changes their ordinals.
 */
public enum ShapeType {

	RoundRectangle,
	Rectangle,
	Circle,
	Triangle,
	Rhomboid,
	Rhombus,
	Pentagon,
	Hexagon,
	Octagon,
	Trapezoid,
	Arrow,
	DovetailArrow,
	Cylinder,
	Null,
	L_ParallelLine,
	R_ParallelLine,
	L_ParallelCurve,
	R_ParallelCurve,
	Straight,
	PolylineOne,
	Curve,
	PolylineTwo,
	Bezier,
	Brace,
	SquareBracket
}
