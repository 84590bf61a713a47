/*
 * Mutable holder for a visibility flag, true by default, and integer x and y offsets.
 */
package gui.bracket;

public final class PlacementInfo {

	public boolean visible = true;
	public int offsetX;
	public int offsetY;
}
