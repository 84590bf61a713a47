package gui.bracket;

import java.util.LinkedList;

/**
 * A project as loaded from or saved to a file: canvas size, zoom, the groups and the mode
 * ("P" protein, "N" nucleotide).
 */
public final class DocumentData {

	public int width;

	public int height;

	public float zoom;

	/**
	 * The ComponentGroup list, kept as given, not copied.
	 */
	public LinkedList nodes;

	public String type;

	public DocumentData(int width, int height, float rate, LinkedList groups, String type) {
		this.width = width;
		this.height = height;
		this.zoom = rate;
		this.nodes = groups;
		this.type = type;
	}
}
