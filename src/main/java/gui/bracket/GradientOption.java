/*
 * Gradient directions and fills, plus Null and Default entries, with ordinals in declaration
 * order.
 */
package gui.bracket;

public enum GradientOption {
	Horizontal,
	Vertical,
	Right,
	Bottom_left_to_top_right,
	Up,
	Bottom_right_to_top_left,
	Left,
	Top_right_to_bottom_left,
	Down,
	Top_left_to_bottom_right,
	Center_to_Border,
	Center,
	Null,
	Default
}
