package gui.bracket;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

/**
 * One protein or nucleotide: its bar (vertical and horizontal position, length, the 12-field
 * "#&%" data string and colour) and the list of its shapes.
 */
public final class ComponentGroup implements Cloneable {

	/**
	 * The vertical position; a new group goes 100 below the lowest one.
	 */
	private int index;

	private int horizontal;

	private boolean locked;

	/**
	 * The sequence length, the end element of the project file.
	 */
	private int width;

	/**
	 * start#&%start direction#&%end#&%end direction#&%height#&%size#&%gradient#&%texture#&%dash
	 * #&%line size#&%line colour "r,g,b"#&%id.
	 */
	private String data;

	private Color color;

	/**
	 * The shapes (CanvasShape); every getter returns this live list.
	 */
	public LinkedList items;

	private boolean selected = false;

	/**
	 * -1 for the group's own row, else the position of the selected shape.
	 */
	private int selectedIndex = -1;

	private Region bounds = new Region();

	public ComponentGroup(int vertical, int horizontal, boolean locked, int length, String data,
			Color color, LinkedList shapes) {
		this.index = vertical;
		this.horizontal = horizontal;
		this.locked = locked;
		this.width = length;
		this.data = data;
		this.color = color;
		this.items = shapes;
	}

	/**
	 * The copy gets its own list of cloned shapes, so editing it leaves this group unchanged.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		ComponentGroup group = (ComponentGroup) super.clone();
		group.items = new LinkedList();
		for (Object shape : items) {
			group.items.add(((CanvasShape) shape).clone());
		}
		return group;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getVertical() {
		return index;
	}

	public final int getVerticalPosition() {
		return index;
	}

	public final int getYOffset() {
		return index;
	}

	public final void setYOffset(int y) {
		this.index = y;
	}

	public final int getOffsetY() {
		return index;
	}

	public final int getTop() {
		return index;
	}

	public final void setTop(int top) {
		this.index = top;
	}

	public final int getHorizontal() {
		return horizontal;
	}

	public final int getHorizontalPosition() {
		return horizontal;
	}

	public final int getXOffset() {
		return horizontal;
	}

	public final void setXOffset(int x) {
		this.horizontal = x;
	}

	public final int getLabel() {
		return horizontal;
	}

	public final void setLabel(int horizontal) {
		this.horizontal = horizontal;
	}

	public final int getPosition() {
		return horizontal;
	}

	public final void setPosition(int horizontal) {
		this.horizontal = horizontal;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final boolean getName() {
		return locked;
	}

	public final void setName(boolean locked) {
		this.locked = locked;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return width;
	}

	public final void setHeight(int length) {
		this.width = length;
	}

	public final int getLength() {
		return width;
	}

	public final void setOffset(int length) {
		this.width = length;
	}

	public final String getData() {
		return data;
	}

	public final void setData(String data) {
		this.data = data;
	}

	public final String getText() {
		return data;
	}

	public final void setText(String data) {
		this.data = data;
	}

	public final String getSettings() {
		return data;
	}

	public final String getSettingsString() {
		return data;
	}

	public final String getParameters() {
		return data;
	}

	public final Color getColor() {
		return color;
	}

	public final void setColor(Color color) {
		this.color = color;
	}

	public final LinkedList getItems() {
		return items;
	}

	public final LinkedList getChildren() {
		return items;
	}

	public final LinkedList getComponents() {
		return items;
	}

	public final LinkedList getFeatures() {
		return items;
	}

	public final LinkedList getShapes() {
		return items;
	}

	/**
	 * Replaces the list by the given one (a LinkedList), which is not copied.
	 */
	public final void setComponents(List shapes) {
		this.items = (LinkedList) shapes;
	}

	public final void setShapes(List shapes) {
		this.items = (LinkedList) shapes;
	}

	public final void setNodes(List shapes) {
		this.items = (LinkedList) shapes;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final int getChildIndex() {
		return selectedIndex;
	}

	public final void setChildIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final Region getBounds() {
		return bounds;
	}

	public final void setBounds(Region bounds) {
		this.bounds = bounds;
	}
}
