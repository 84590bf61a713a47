/*
 * Modal dialog for resizing the editor canvas and choosing a zoom level. It shows width and height
 * fields, a scale combo and a keep-ratio box, and other classes in this package read and write its
 * package-private fields directly. The width and height key adapters keep the two fields tied
 * through aspectRatio and decimalFormat. ScaleComboListener writes zoom from the combo index.
 * OkListener reads all of these to resize the canvas, and CancelListener only disposes.
 * initComponents must run before any listener fires, because it builds every field they use.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Responsible for showing a dialog for changing the size of the editor canvas.
 */
public final class CanvasSizeDialog extends JDialog {

	/**
	 * Level of zoom set by the user. Default no zoom.
	 */
	double zoom = 1;

	/**
	 * For holding the canvas reference.
	 */
	Editor canvas;

	/**
	 * Copied from the canvas size, rounded to whole pixels, and used to seed the two text fields.
	 */
	private int originalWidth, originalHeight;

	/**
	 * width/height ratio. Default 4/3.
	 */
	double aspectRatio;

	/**
	 * If you want to use a decimal format for number.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("##.##");

	private JButton cancelButton;
	private JPanel buttonPanel;
	private JLabel heightLabel;
	JTextField heightField;
	JComboBox scaleCombo;
	private JLabel spacerLabel1;
	private JLabel spacerLabel2;
	private JPanel sizePanel;
	private JButton okButton;
	JCheckBox keepRatioBox;
	private JLabel widthLabel;
	JTextField widthField;

	/**
	 * Constructor, associates with Editor and parent frame.
	 */
	public CanvasSizeDialog(Editor c, Frame parent, boolean modal) {
		// Always modal, so the caller blocks until OK, Cancel or the close box disposes the
		// dialog.
		super(parent, true);
		canvas = c;
		setPreferredSize(new Dimension(560, 180));
		initComponents();
	}

	/**
	 * Builds the dialog components.
	 */
	private void initComponents() {
		sizePanel = new JPanel();
		widthLabel = new JLabel();
		widthField = new JTextField();
		scaleCombo = new JComboBox();
		heightLabel = new JLabel();
		heightField = new JTextField();
		keepRatioBox = new JCheckBox();
		buttonPanel = new JPanel();
		cancelButton = new JButton();
		spacerLabel1 = new JLabel();
		spacerLabel2 = new JLabel();
		okButton = new JButton();

		// Closing the window disposes it just like Cancel does, so the canvas is left unchanged.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Canvas Size");
		sizePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
				"Canvas Size", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
						"Arial", 1, 14)));
		sizePanel.setPreferredSize(new java.awt.Dimension(300, 120));
		// Cells fill row by row in add order: width label, width field, combo, then height label,
		// height field, checkbox. Reordering the add calls below moves the widgets.
		sizePanel.setLayout(new java.awt.GridLayout(2, 3, 10, 10));

		widthLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		widthLabel.setText("Width (pix)");
		sizePanel.add(widthLabel);

		widthField.setHorizontalAlignment(SwingConstants.CENTER);
		widthField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		widthField.addKeyListener(new WidthKeyAdapter(this));

		sizePanel.add(widthField);

		scaleCombo.setModel(new DefaultComboBoxModel(new String[] { "70%", "80%",
				"90%", "100%", "150%", "200%", "250%", "300%", "350%", "400%",
				"450%", "500%", "550%", "600%", "650%", "700%", "750%", "800%" }));
		// Index 3 is "100%", which matches the initial zoom of 1. The listener is added after this
		// call, so the initial selection does not fire ScaleComboListener.
		scaleCombo.setSelectedIndex(3);
		scaleCombo.setPreferredSize(new java.awt.Dimension(100, 20));
		scaleCombo.addActionListener(new ScaleComboListener(this));

		sizePanel.add(scaleCombo);

		heightLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		heightLabel.setText("Height (pix)");
		sizePanel.add(heightLabel);

		heightField.setHorizontalAlignment(SwingConstants.CENTER);
		heightField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		heightField.addKeyListener(new HeightKeyAdapter(this));

		sizePanel.add(heightField);

		keepRatioBox.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		// Ticked by default, so the first key release in either field already recomputes the other
		// field from aspectRatio.
		keepRatioBox.setSelected(true);
		keepRatioBox.setText("Keep width-height ratio");
		sizePanel.add(keepRatioBox);

		getContentPane().add(sizePanel, java.awt.BorderLayout.CENTER);

		buttonPanel.setPreferredSize(new java.awt.Dimension(399, 30));
		buttonPanel.setLayout(new java.awt.GridLayout(1, 0));

		cancelButton.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		cancelButton.setText("Cancel");
		cancelButton.setMaximumSize(new java.awt.Dimension(120, 23));
		cancelButton.setPreferredSize(new java.awt.Dimension(90, 23));
		cancelButton.addActionListener(new CancelListener(this));

		buttonPanel.add(cancelButton);

		// The two empty labels fill the middle cells of the one-row grid, which puts Cancel at the
		// left end and OK at the right end.
		buttonPanel.add(spacerLabel1);
		buttonPanel.add(spacerLabel2);

		okButton.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		okButton.setText("OK");
		okButton.setMaximumSize(new java.awt.Dimension(120, 23));
		okButton.setPreferredSize(new java.awt.Dimension(90, 23));
		okButton.addActionListener(new OkListener(this));

		buttonPanel.add(okButton);

		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

		pack();
		// fill in the current canvas size
		originalWidth = (int) Math.round(canvas.getWidth());
		originalHeight = (int) Math.round(canvas.getHeight());
		// Integer text such as "640" parses cleanly in the key adapters and in OkListener.
		widthField.setText(originalWidth + "");
		heightField.setText(originalHeight + "");
		// Reset to 4/3 whatever the canvas shape. With keep-ratio ticked, typing width 800 sets
		// the height to 600. Each key release then stores the ratio of the current field values.
		aspectRatio = (double) 4 / 3;
	}
}
