/*
 * Swing action bound to an editor that calls deleteSelection on it when triggered.
 */
package gui.bracket;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RefreshAction extends AbstractAction {

	/**
	 * For accessing the canvas.
	 */
	private Editor canvas;

	/**
	 * Constructor.
	 */
	RefreshAction(Editor canvas, String name) {
		super(name);
		this.canvas = canvas;
	}

	/**
	 * Implement deleteselction method.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Whatever deleteSelection does to the selection happens on each trigger, with no
		// confirmation step.
		canvas.deleteSelection();
	}
}
