/*
 * Draws each list cell as a centered opaque label whose Integer value indexes an ImageSelector's
 * icon array, with a tooltip chosen by the selector's category. One label instance serves every
 * cell, so colors and icon are set again on each call.
 */
package gui.bracket;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

final class IconListRenderer extends JLabel implements ListCellRenderer {

	private ImageSelector iconSet;

	public IconListRenderer(ImageSelector iconSet) {
		this.iconSet = iconSet;
		this.setOpaque(true);
		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.setVerticalAlignment(SwingConstants.CENTER);
	}

	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The cell value is an index into the selector's arrays, not the icon itself; a value that
		// is not an Integer fails this cast.
		int selectedIndex = (int) ((Integer)value);
		if (isSelected) {
			this.setBackground(list.getSelectionBackground());
			this.setForeground(list.getSelectionForeground());
		} else {
			this.setBackground(list.getBackground());
			this.setForeground(list.getForeground());
		}

		ImageIcon icon = iconSet.icons[selectedIndex];
		String[] descriptions = iconSet.descriptions;
		this.setIcon(icon);

		if (icon != null) {
			// Text gets an empty tooltip, Shape and Gradient read static label tables at the same
			// index, and any other category keeps whatever tooltip the shared label already has.
			if (iconSet.category.equals("Text")) {
				this.setToolTipText("");
			} else if (iconSet.category.equals("Shape")) {
				this.setToolTipText(ImageSelector.shapeLabels[selectedIndex]);
			} else if (iconSet.category.equals("ShapeSite")) {
				// For ShapeSite, index 12 shows None instead of a table label, so a value of 12
				// gives the tooltip None.
				if (selectedIndex == 12) {
					this.setToolTipText("None");
				} else {
					this.setToolTipText(ImageSelector.shapeLabels[selectedIndex]);
				}
			} else if (iconSet.category.equals("Gradient")) {
				this.setToolTipText(ImageSelector.gradientLabels[selectedIndex]);
			} else if (iconSet.category.equals("ShapeCutline")) {
				this.setToolTipText(iconSet.icons[selectedIndex].getDescription());
			}

			// The font follows the list only when the cell has an icon.
			this.setFont(list.getFont());
		}

		return this;
	}
}
