/*
 * Mutable shape attributes (angle, font flags, size, label) that start at zero, false or empty.
 */
package gui.bracket;

public final class ShapeProperties {

	public double angle = 0.0;
	public boolean bold = false;
	public boolean italic = false;
	public double width = 0.0;
	public double height = 0.0;
	public String label = "";
}
