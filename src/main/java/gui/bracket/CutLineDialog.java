/*
 * Modal editor that turns the user's position, width, height, line size, line color, side and
 * style choices into a CanvasShape. Control changes call refreshPreview, which builds a one-shape
 * Domain preview and puts it in the static DiagramPanel.model. OkButtonListener repeats that build
 * as a CutLine shape named from the ID field, stores it in result and disposes the dialog. Widgets
 * are package-visible so that the listener and action classes can read and drive them. Callers
 * construct the dialog, may call setData to load an existing shape, show it, and then read
 * getData, which stays null unless OK succeeded.
 */
package gui.bracket;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public final class CutLineDialog extends BaseDialog {


	/**
	 * Null until OK passes validation. It stays null after Cancel, Escape or closing the window,
	 * and getData returns it as it stands.
	 */
	CanvasShape result;

	/**
	 * Separator for the fields of the shape label. String.split treats it as a regular expression,
	 * but none of its three characters is special there. Index 5 of the split label carries the
	 * line size.
	 */
	String delimiter = "#&%";
	/**
	 * Style last resolved from styleChooser.selectedFile by refreshPreview or OK. An unrecognized
	 * name leaves the previous value in place.
	 */
	ShapeType style = ShapeType.L_ParallelLine;
  /**
   * Loaded from the gui.ibs.config bundle by both constructors. The coreSize constructor reads the
   * texture file and the width ratios from it.
   */
  private ConfigBundle config;



	/**
	 * ID passed in by the caller. The coreSize constructor shows it in grey in the ID field.
	 */
	private String defaultId = "";

	/**
	 * Keeps the form defaults (position 10, width 5, height 5). Type "P" labels the dialog a
	 * protein dash and any other value a nucleotide dash. super always receives true, so the
	 * dialog is modal whatever modal holds.
	 */
	public CutLineDialog(Frame parent, String title,
			ImageIcon arr[], boolean modal,
			String type, String id) {
		super(parent, title, true);
		this.defaultId = id;
		this.setPreferredSize(new Dimension(780, 380));
        config = ConfigBundle.load("gui.ibs.config");
		// initComponents creates every widget, so it must run before any widget is touched below.
		initComponents();
		styleChooser.trackUpdater = this;
		styleChooser.setup(arr,"ShapeCutline");
	    setTitle(title);

		if (type.equals("P")) {
			dashTypeLabel.setText("Protein Dash");
		} else {
			dashTypeLabel.setText("Nucleotide Dash");
		}
		noteLabel.setText("Users can drag the element for absolute positioning, resize it and rotate it through the mouse.");
		// Draws the first preview from the numbers now in the fields. refreshPreview would throw
		// NumberFormatException on text that is not numeric.
		refreshPreview();
		widthField.requestFocus();
		// Lets this window receive key events through processKeyEvent.
		this.enableEvents(AWTEvent.KEY_EVENT_MASK);

		// WHEN_IN_FOCUSED_WINDOW makes Escape and Enter fire whichever child has focus. Both
		// actions only click Cancel or OK, so keyboard and mouse share one path.
		InputMap imap = this.rootPane
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		imap.put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE");
		this.rootPane.getActionMap().put("ESCAPE",
				new CancelAction(this, "ESCAPE"));

		imap.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
		this.rootPane.getActionMap().put("ENTER", new OkAction(this, "ENTER"));

	}

	/**
	 * Sizes the cut line from the core size. The configured ratio (cutline.whratep for type "P",
	 * cutline.whraten otherwise) times coreSize, rounded, becomes both width and height, and
	 * position is half of that plus 10. For example, coreSize 40 with ratio 0.5 gives width 20,
	 * height 20 and position 20.
	 */
	public CutLineDialog(Frame parent, String title, ImageIcon arr[], boolean modal,
			int coreSize, String type, String id) {
		super(parent, title, true);
		this.defaultId = id;
		this.setPreferredSize(new Dimension(780, 380));
        config = ConfigBundle.load("gui.ibs.config");

		initComponents();
		setTitle(title);
		styleChooser.trackUpdater = this;
        styleChooser.selectedFile = config.getString("cutline.SelectTextureFile");
		styleChooser.setup(arr,"ShapeCutline");


		if (type.equals("P")) {
			// Double.valueOf throws if the configured value is not a number.
			double f = Double.valueOf(config.getString("cutline.whratep"));
			int size = (int) Math.round(coreSize * f);
			// Integer division: a size of 31 gives position 15 + 10 = 25.
			int pos = size / 2+10;
			positionField.setText(String.valueOf(pos));
			widthField.setText(String.valueOf(size));
			heightField.setText(String.valueOf(size));
			dashTypeLabel.setText("Protein Dash");
		} else {
			   double f = Double.valueOf(config.getString("cutline.whraten"));
			   int length = (int) Math.round(coreSize * f);
			   // (int)(length / 2.0) truncates toward zero just as length / 2 does, so both
			   // branches place the position alike; length 31 also gives 25.
			   int pos = (int) (length / 2.0)+10;
			   positionField.setText(String.valueOf(pos));
			   widthField.setText(String.valueOf(length));
			   heightField.setText(String.valueOf(length));
			   dashTypeLabel.setText("Nucleotide Dash");
		}


		// The default ID starts grey. setData turns the text black only when the shape has a
		// non-blank name.
		this.idField.setText(this.defaultId);
		Color gray = new Color(204, 204, 204);
		idField.setForeground(gray);
		noteLabel.setText("Users can drag the element for absolute positioning, resize it and rotate it through the mouse.");
		refreshPreview();
		widthField.requestFocus();
		this.enableEvents(AWTEvent.KEY_EVENT_MASK);

		// Same Escape and Enter binding as the other constructor, through the Dash variants, which
		// also just click Cancel or OK.
		InputMap imap = this.rootPane
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		imap.put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE");
		this.rootPane.getActionMap().put("ESCAPE",
				new CancelDashAction(this, "ESCAPE"));

		imap.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
		this.rootPane.getActionMap().put("ENTER",
				new OkDashAction(this, "ENTER"));

	}



    @Override
	public final CanvasShape getData() {
		return result;
	}

    /**
     * Loads an existing shape into the controls and redraws. The label must split into at least
     * six fields with an integer at index 5; otherwise this throws part way, after the color,
     * position and width have already changed.
     */
    @Override
	public final void setData(CanvasShape data) {
		this.colorPanel.setBackground(data.getShadowColor());

		String temp[] = data.getLabel().split(delimiter);

		// Position is the midpoint of the truncated coordinates: start 100 and end 140 give width
		// 40 and position 120.
		int startX = (int) data.getStartX();
		int width = Math.abs(startX - (int) data.getEndX());
		int position = (int) (startX + width / 2d);

		this.positionField.setText(String.valueOf(position));
		this.widthField.setText(String.valueOf(width));

		// refreshPreview resolves style again from the chooser, so the chooser selection set below
		// is what counts.
		style = data.getKind();

		this.lineSizeSpinner.setValue(Integer.valueOf(temp[5]));



		// hidden maps to index 1 (Left) and filled to index 2 (Right), the reverse of the
		// index-to-flag mapping in refreshPreview and OkButtonListener. If both flags are set,
		// hidden wins.
		if (data.hidden) {
			sideCombo.setSelectedIndex(1);
		} else if (data.filled) {
			sideCombo.setSelectedIndex(2);
		} else {
			sideCombo.setSelectedIndex(0);
		}

		// Height comes from the exact end Y, truncated to int.
		this.heightField.setText(String.valueOf((int) data.getExactEndY()));

		// Only the four parallel kinds move the chooser. Any other kind leaves the current
		// selection, and refreshPreview then takes the style from that selection.
		if (style == ShapeType.L_ParallelLine) {
			styleChooser.selectedFile = "L_ParallelLine";
			styleChooser.syncSelection();
		} else if (style == ShapeType.L_ParallelCurve) {
			styleChooser.selectedFile = "L_ParallelCurve";
			styleChooser.syncSelection();
		} else if (style == ShapeType.R_ParallelLine) {
			styleChooser.selectedFile = "R_ParallelLine";
			styleChooser.syncSelection();
		} else if (style == ShapeType.R_ParallelCurve) {
			styleChooser.selectedFile = "R_ParallelCurve";
			styleChooser.syncSelection();
		}

		// Only a non-blank name replaces the ID text, and it is shown in black to set it apart
		// from the grey default.
		if (data.name != null && !data.name.trim().equals("") && data.name.trim() != null){
			this.idField.setText(data.name);
			this.idField.setForeground(Color.black);
		}

		refreshPreview();
	}

	/**
	 * Builds a throwaway preview shape from the current controls without any validation. Blank or
	 * non-numeric position, width or height text throws NumberFormatException. Position must be an
	 * integer, while width and height may carry decimals, which are truncated.
	 */
	public final void refreshPreview() {
		LinkedList al = new LinkedList();

		int position = Integer
				.parseInt(this.positionField.getText().trim());
		int total_width = (int) Double.parseDouble(this.widthField.getText().trim());
		// Begin and end sit half the width on either side of position, with integer halving, so an
		// odd width loses one: position 120 and width 41 give 100 and 140.
		int begin = position - total_width/2;
		int end = position + total_width /2;


		int height = (int) Double.parseDouble(this.heightField.getText().trim());
		int lineSize = ((Integer) this.lineSizeSpinner.getValue()).intValue();
		// Label fields joined by delimiter. Index 5 holds the line size, which setData reads back;
		// the other fields are fixed text.
		String temp = "Hide" + delimiter + "Hide" + delimiter + " " + delimiter
				+ "Hide" + delimiter + "0" + delimiter + lineSize + delimiter
				+ "Null" + delimiter + "00000_0.jpg";


		// Combo index 0 leaves both flags false, 1 sets hG and 2 sets wG. Any other index keeps
		// the false defaults.
		boolean hG = false;
		boolean wG = false;
		if (this.sideCombo.getSelectedIndex() == 0) {
			hG = false;
			wG = false;
		} else if (this.sideCombo.getSelectedIndex() == 1) {
			hG = true;
			wG = false;
		} else if (this.sideCombo.getSelectedIndex() == 2) {
			hG = false;
			wG = true;
		}

		// Maps the chooser's selected name to a style. A name that matches none of the four keeps
		// the previous style.
		if (styleChooser.selectedFile.equals("L_ParallelLine")) {
			style = ShapeType.L_ParallelLine;
		} else if (styleChooser.selectedFile.equals("L_ParallelCurve")) {
			style = ShapeType.L_ParallelCurve;
		} else if (styleChooser.selectedFile.equals("R_ParallelLine")) {
			style = ShapeType.R_ParallelLine;
		} else if (styleChooser.selectedFile.equals("R_ParallelCurve")) {
			style = ShapeType.R_ParallelCurve;
		}

		// The preview uses FeatureType.Domain and a fixed id, unlike the CutLine shape that OK
		// builds with the ID field text.
		CanvasShape cs = new CanvasShape(FeatureType.Domain,
				begin,
				end,
				temp,
				Color.white,
				Color.white,
				this.colorPanel.getBackground(),
				style,
				height, 0.0, hG,

				wG, false,"id" );

		al.add(cs);

		// DiagramPanel.model is static, so this replaces the class-wide shape list with just the
		// preview shape before the preview panel repaints.
		DiagramPanel.model.setShapes(al);
		this.previewPanel.repaint();

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		javax.swing.ButtonGroup buttonGroup1 = new javax.swing.ButtonGroup();
		unusedLabel = new javax.swing.JLabel();
		ellipseButton = new javax.swing.JRadioButton();
		javax.swing.JLabel jLabel7 = new javax.swing.JLabel();
		javax.swing.JLabel jLabel17 = new javax.swing.JLabel();
		javax.swing.JLabel jLabel18 = new javax.swing.JLabel();
		previewPanel = new DiagramPanel();
		optionPanel = new javax.swing.JPanel();
		cancelButton = new javax.swing.JButton();
		okButton = new javax.swing.JButton();
		locationPanel = new javax.swing.JPanel();
		positionLabel = new javax.swing.JLabel();
		positionField = new javax.swing.JTextField();
		spacerLabelA = new javax.swing.JLabel();
		spacerLabelB = new javax.swing.JLabel();
		widthLabel = new javax.swing.JLabel();
		widthField = new javax.swing.JTextField();
		heightLabel = new javax.swing.JLabel();
		heightField = new javax.swing.JTextField();
		borderPanel = new javax.swing.JPanel();
		lineSizeLabel = new javax.swing.JLabel();
		lineSizeSpinner = new javax.swing.JSpinner();
		lineColorLabel = new javax.swing.JLabel();
		colorPanel = new javax.swing.JPanel();
		stylePanel = new javax.swing.JPanel();
		styleLabel = new javax.swing.JLabel();
		styleChooser = new ImageSelector();
		dashTypeLabel = new javax.swing.JLabel();
		sideCombo = new javax.swing.JComboBox();
		idPanel = new javax.swing.JPanel();
		idLabel = new javax.swing.JLabel();
		idField = new javax.swing.JTextField();
		notePanel = new javax.swing.JPanel();
		noteLabel = new javax.swing.JLabel();

		unusedLabel.setText("jLabel6");
		ellipseButton.setText("Ellipse");
		ellipseButton.addActionListener(new EllipseListener(this));

		// Closing through the window frame disposes the dialog without setting result, just as
		// Cancel does.
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(753, 355));
		setResizable(false);
		previewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
				"Preview", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
						"Arial", 1, 14)));
		previewPanel.setMinimumSize(new java.awt.Dimension(280, 240));
		previewPanel.setPreferredSize(new java.awt.Dimension(280, 200));
		previewPanel.setLayout(new java.awt.BorderLayout());
		// The preview fills the center, the options go east and the note strip goes south.
		getContentPane().add(previewPanel, java.awt.BorderLayout.CENTER);

		optionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
				"Option", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
						"Arial", 1, 14)));
		optionPanel.setMinimumSize(new java.awt.Dimension(450, 200));
		optionPanel.setPreferredSize(new java.awt.Dimension(450, 200));
		cancelButton.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new CancelButtonListener(this));

		okButton.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		okButton.setText("OK");
		// OK validates, builds result and disposes, while Cancel only disposes.
		okButton.addActionListener(new OkButtonListener(this));

		locationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
				"Location", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
						"Arial", 1, 12)));
		// Two rows by four columns, filled in add order: the position label and field plus two
		// blank spacers, then the width and height label/field pairs.
		locationPanel.setLayout(new java.awt.GridLayout(2, 4, 10, 10));
		positionLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		positionLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		positionLabel.setText("Position");
		locationPanel.add(positionLabel);
		positionField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Default position 10 and sizes 5 keep refreshPreview parseable when the first constructor
		// leaves them unchanged.
		positionField.setText("10");
		locationPanel.add(positionField);
		locationPanel.add(spacerLabelA);
		locationPanel.add(spacerLabelB);
		widthLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		widthLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		widthLabel.setText("Width");
		widthLabel.setToolTipText("");
		locationPanel.add(widthLabel);
		widthField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		widthField.setText("5");
		// The width and height listeners redraw the preview when input-method text changes.
		widthField.addInputMethodListener(new WidthInputListener(this));

		locationPanel.add(widthField);
		heightLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		heightLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		heightLabel.setText("Height");
		heightLabel.setToolTipText("");
		locationPanel.add(heightLabel);
		heightField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		heightField.setText("5");
		heightField.setToolTipText("");
		heightField.addInputMethodListener(new HeightInputListener(this));

		locationPanel.add(heightField);
		borderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
				"Border", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
						"Arial", 1, 12)));
		borderPanel.setLayout(new java.awt.GridLayout(1, 4, 10, 10));
		lineSizeLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		lineSizeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lineSizeLabel.setText("Line Size");
		borderPanel.add(lineSizeLabel);
		// Line size starts at 1 and can only be 1 or 2, in steps of 1. Its value ends up at label
		// index 5.
		lineSizeSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 2, 1));
		borderPanel.add(lineSizeSpinner);
		lineColorLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		lineColorLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lineColorLabel.setText("Line Color");
		borderPanel.add(lineColorLabel);
		// The swatch's background is the line color itself. It defaults to black, changes through
		// the chooser opened on mouse press, and is read by refreshPreview and OK.
		colorPanel.setBackground(java.awt.Color.black);
		colorPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		colorPanel.setToolTipText("");
		colorPanel.addMouseListener(new ColorSwatchListener(this));

		borderPanel.add(colorPanel);
		stylePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
				"Style", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
						"Arial", 1, 12)));
		stylePanel.setLayout(new java.awt.GridLayout(1, 4, 10, 10));
		styleLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		styleLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		styleLabel.setText("Parallel Line");
		stylePanel.add(styleLabel);
		stylePanel.add(styleChooser);
		dashTypeLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		dashTypeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		dashTypeLabel.setText("Protein Dash");
		stylePanel.add(dashTypeLabel);
		// Index order matters: refreshPreview, OK and setData map 0, 1 and 2 to none, hG/hidden
		// and wG/filled.
		sideCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[]{
					"None", "Left", "Right"}));
		// Changing the side selection redraws the preview.
		sideCombo.addActionListener(new StyleComboListener(this));

		stylePanel.add(sideCombo);
		idPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
						"Arial", 1, 12)));
		idLabel.setFont(new java.awt.Font("\u5b8b\u4f53", java.awt.Font.BOLD, 12));
		idLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		idLabel.setText("ID");
		idLabel.setPreferredSize(new java.awt.Dimension(50, 15));
		idPanel.add(idLabel);
		// ID text starts white. The coreSize constructor turns it grey, and setData turns a real
		// name black.
		idField.setForeground(new java.awt.Color(255, 255, 255));
		idField.setPreferredSize(new java.awt.Dimension(250, 25));
		idField.addFocusListener(new FieldFocusListener(this));
		idField.addKeyListener(new FieldKeyListener(this));
		idPanel.add(idField);

		// Stacks the ID, location, style and border panels at full width, with Cancel and OK side
		// by side below them at 89 by 25 pixels.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(optionPanel);
		optionPanel.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(idPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
				.addComponent(locationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
				.addComponent(stylePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
				.addComponent(borderPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE))
				.addContainerGap())
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(114, 114, 114)))));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addComponent(idPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 46, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(locationPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(stylePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(borderPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(30, 30, 30)));

		getContentPane().add(optionPanel, java.awt.BorderLayout.EAST);
		notePanel.setPreferredSize(new Dimension(700, 30));
		noteLabel.setHorizontalAlignment(0);
		noteLabel.setPreferredSize(new Dimension(700, 20));
		notePanel.add(noteLabel);
		getContentPane().add(notePanel, java.awt.BorderLayout.PAGE_END);
		// pack sizes the window from the preferred sizes set above.
		pack();
	}


	/**
	 * Package-visible widgets are read or driven by the listener and action classes, and the
	 * private ones are used only inside this dialog.
	 */
	javax.swing.JButton cancelButton;
	javax.swing.JTextField positionField;
	javax.swing.JPanel colorPanel;
	ImageSelector styleChooser;
	private javax.swing.JLabel widthLabel;
	javax.swing.JComboBox sideCombo;
	private javax.swing.JLabel heightLabel;
	private javax.swing.JLabel spacerLabelA;
	private javax.swing.JLabel idLabel;
	private javax.swing.JLabel lineSizeLabel;
	private javax.swing.JLabel lineColorLabel;
	private javax.swing.JLabel styleLabel;
	private javax.swing.JLabel spacerLabelB;
	private javax.swing.JLabel unusedLabel;
	private javax.swing.JLabel dashTypeLabel;
	private javax.swing.JLabel noteLabel;
	private javax.swing.JPanel notePanel;
	private javax.swing.JPanel locationPanel;
	private javax.swing.JPanel stylePanel;
	private javax.swing.JPanel idPanel;
	private javax.swing.JPanel borderPanel;
	private javax.swing.JRadioButton ellipseButton;
	javax.swing.JSpinner lineSizeSpinner;
	javax.swing.JTextField idField;
	javax.swing.JTextField heightField;
	private javax.swing.JPanel optionPanel;
	javax.swing.JButton okButton;
	private javax.swing.JPanel previewPanel;
	private javax.swing.JLabel positionLabel;
	javax.swing.JTextField widthField;

}
