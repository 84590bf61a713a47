/*
 * Dialog base with a confirmed flag; getData returns null and setData does nothing unless a
 * subclass overrides them.
 */
package gui.bracket;

import java.awt.Frame;

import javax.swing.JDialog;

public abstract class BaseDialog extends JDialog {

	public boolean confirmed = false;

	public BaseDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
	}

	public CanvasShape getData()
	{
		return null;
	}
	
	public void setData(CanvasShape shape)
	{
		
	}
}
