/*
 * One flat set of alignment, visibility, font style, line end and width choices.
 */
package gui.bracket;

public enum ShapeOption {

	Up,
	Down,
	Center,
	Right,
	Left,
	Hide,
	Show,
	Position,
	Bold,
	Italic,
	Plain,
	Bold_Italic,
	Line,
	Arrow,
	DoubleArrow,
	Scale,
	ScaleArrow,
	Thin,
	Wide
}
