/*
 * Modal dialog for editing a text note shape: its text, font size, style and family, text and line
 * colors, center position, angle, border line size, dash flag and ID. Most settings travel inside
 * the shape's label as fields joined by the separator, and setData splits such a label back into
 * the controls. refreshPreview builds a sample Note shape from the current controls and draws it
 * through the static DiagramPanel model. The helper listeners in this package reach the
 * package-visible fields directly; TextPropertiesOkListener validates the input and stores the
 * finished shape in result, which getData returns and which stays null if the dialog closes any
 * other way.
 */
package gui.bracket;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public final class TextPropertiesDialog extends BaseDialog {


	/**
	 * Written only by TextPropertiesOkListener after the fields pass validation; Cancel, Escape
	 * and the window close button leave it null.
	 */
	CanvasShape result ;

	/**
	 * Package-visible so EnterAction and EscapeAction can click these buttons, routing keyboard
	 * shortcuts through the same listeners as mouse clicks.
	 */
	JButton okButton;
	JButton cancelButton;
	JComboBox fontCombo;
	JComboBox fontStyleCombo;
	JTextField fontSizeField;
	JSpinner angleSpinner;
	JSpinner lineSizeSpinner;
	JTextField textField;
	JTextField centralXField;
	JTextField centralYField;
	/**
	 * The two swatches' background colors are the stored colors: the chooser listeners write them,
	 * while refreshPreview, setData and the OK listener read them.
	 */
	JPanel lineColorPanel;
	JPanel textColorPanel;
	/**
	 * Becomes the boolean constructor argument of the built shape; setData loads it from the
	 * shape's selected flag.
	 */
	JCheckBox dashCheckBox;
	/**
	 * Delimiter between label fields. For example, text "Hi", size 32, Bold, angle 0, line size 1
	 * and font Arial give "Hi#&%32#&%Bold#&%0#&%1#&%Arial"; typed text that itself contains the
	 * delimiter would shift the later fields when setData splits the label.
	 */
	String separator = "#&%";


	private JLabel angleLabel;
	private JLabel centralXLabel;
	private JLabel centralYLabel;
	private JLabel emptyLabel;
	private JLabel fontLabel;
	private JLabel fontSizeLabel;
	private JLabel fontStyleLabel;
	private JLabel idLabel;
	private JLabel lineSizeLabel;
	private JLabel lineFiller1;
	private JLabel lineFiller2;
	private JLabel lineColorLabel;
	private JLabel spacerLabel;
	private JLabel textColorLabel;

	private JPanel borderPanel;
	private JPanel idPanel;
	private JPanel locationPanel;
	private JPanel optionsPanel;
	private JPanel previewPanel;
	private JPanel stylePanel;
	private JPanel textPanel;
	/**
	 * Shows initialText in light gray until setData loads a non-blank shape name, which it shows
	 * in black.
	 */
	JTextField idField;
	private String initialText = "";

	/**
	 * The modal argument does not reach the superclass: the literal true is passed, so the dialog
	 * is always modal.
	 */
	public TextPropertiesDialog( Frame frame, String title, boolean modal,String sstr) {
		super( frame, title, true );

		this.initialText = sstr;
		
		// This preferred size drives the later pack; together with the minimum size and
		// setResizable(false) it fixes the window at 740x550.
		setPreferredSize( new Dimension( 740, 550 ));
		// The preview is a DiagramPanel; refreshPreview draws into it by replacing the nodes of
		// the static DiagramPanel.model, which every reader of that field shares.
		this.previewPanel = new DiagramPanel();
		this.optionsPanel = new JPanel();
		this.textPanel = new JPanel();
		this.textField = new JTextField();
		this.stylePanel = new JPanel();
		this.fontSizeLabel = new JLabel();
		this.fontSizeField = new JTextField();
		this.textColorLabel = new JLabel();
		this.textColorPanel = new JPanel();
		this.fontStyleLabel = new JLabel();
		this.fontStyleCombo = new JComboBox<>();
		this.fontLabel = new JLabel();
		this.fontCombo = new JComboBox<>();
		this.locationPanel = new JPanel();
		this.centralXLabel = new JLabel();
		this.centralXField = new JTextField();
		this.centralYLabel = new JLabel();
		this.centralYField = new JTextField();
		this.angleLabel = new JLabel();
		this.angleSpinner = new JSpinner();
		this.emptyLabel = new JLabel();
		this.cancelButton = new JButton();
		this.okButton = new JButton();
		this.borderPanel = new JPanel();
		this.lineSizeLabel = new JLabel();
		this.lineSizeSpinner = new JSpinner();
		this.dashCheckBox = new JCheckBox();
		this.spacerLabel = new JLabel();
		this.lineColorLabel = new JLabel();
		this.lineColorPanel = new JPanel();
		this.lineFiller1 = new JLabel();
		this.lineFiller2 = new JLabel();
		this.idPanel = new JPanel();
		this.idLabel = new JLabel();
		this.idField = new JTextField();
		setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		setMinimumSize( new Dimension( 700, 320 ));
		setResizable( false );
		previewPanel.setBorder( BorderFactory.createTitledBorder(null,"Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)) );
		previewPanel.setMinimumSize( new Dimension( 280, 240 ));
		previewPanel.setLayout(new BorderLayout());
		getContentPane().add( previewPanel, BorderLayout.CENTER );

		optionsPanel.setBorder(BorderFactory.createTitledBorder(null,"Option", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
		optionsPanel.setMinimumSize(new Dimension(271, 240));
		optionsPanel.setPreferredSize(new Dimension(400, 100));

		textPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(""), "Text", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
		textPanel.setPreferredSize(new Dimension(400, 65));

		textField.setHorizontalAlignment(SwingConstants.CENTER);
		textField.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		textField.setPreferredSize(new Dimension(350, 25));
		textPanel.add(textField);


		
		stylePanel.setBorder(BorderFactory.createTitledBorder(null,"Style", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
		fontSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
		fontSizeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		fontSizeLabel.setText("Font Size");
		
		fontSizeField.setHorizontalAlignment(SwingConstants.CENTER);
		// The default font size is the text 32; the OK listener re-validates whatever the user
		// types here.
		fontSizeField.setText("32");
		
		textColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
		textColorLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		textColorLabel.setText("Text Color");
		
		// Black is the default text color; pressing the swatch opens the chooser that replaces it.
		textColorPanel.setBackground(Color.black);
		textColorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		textColorPanel.addMouseListener(new TextColorClickListener(this));
		
		
		fontStyleLabel.setFont(new Font("Arial", Font.BOLD, 12));
		fontStyleLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		fontStyleLabel.setText("Font Style");
		
		// Selecting a style writes that item's exact string into the label, and setData selects it
		// back by the same string.
		fontStyleCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Bold", "Italic", "Bold_Italic", "Plain" }));
		// After construction, only this listener, the two color choosers and setData call
		// refreshPreview; edits to other fields appear in the preview only once one of these runs.
		fontStyleCombo.addItemListener(new FontStyleListener(this));
		fontLabel.setFont(new Font("Arial", Font.BOLD, 12));
		fontLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fontLabel.setText("Font");
		// Editable, so the user may type a family name that is not installed; the OK listener
		// copies whatever is selected into the label's sixth field.
		fontCombo.setEditable(true);
		GroupLayout groupLayout = new GroupLayout(stylePanel);
		stylePanel.setLayout(groupLayout);
		
		
		// Three rows: font size plus text color, then font style, then font family. Each fixed
		// control is 84 wide, and the font combo stretches to the remaining width.
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
							.addComponent(fontSizeLabel, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addComponent(fontSizeField, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addComponent(textColorLabel, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addComponent(textColorPanel, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
							)				
				.addGroup(groupLayout.createSequentialGroup()
							.addComponent(fontStyleLabel, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addComponent(fontStyleCombo, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
							)
				.addGroup(groupLayout.createSequentialGroup()
							.addComponent(fontLabel, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addComponent(fontCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							)

				);
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()					
						.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(fontSizeLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
									.addComponent(fontSizeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
									.addComponent(textColorLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
									.addComponent(textColorPanel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
							)
						.addGap(10, 10, 10)
						.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(fontStyleLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
									.addComponent(fontStyleCombo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
							)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(fontLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
									.addComponent(fontCombo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)							
							)							
						.addContainerGap(12, Short.MAX_VALUE)
				)
				);


		
		locationPanel.setBorder(BorderFactory.createTitledBorder(null,"Location", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
		// Grid cells fill row by row in add order: Central X label, field, Central Y label and
		// field form row one; Angle label, spinner and a blank label fill row two.
		locationPanel.setLayout(new java.awt.GridLayout(2, 4, 10, 10));

		centralXLabel.setFont(new Font("Arial", Font.BOLD, 12));
		centralXLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		centralXLabel.setText("Central X");
		locationPanel.add(centralXLabel);

		centralXField.setHorizontalAlignment(SwingConstants.CENTER);
		// The default center is (0, 60); the OK listener requires integer text here and parses
		// both fields as doubles before truncating.
		centralXField.setText("0");
		locationPanel.add(centralXField);

		centralYLabel.setFont(new Font("Arial", Font.BOLD, 12));
		centralYLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		centralYLabel.setText("Central Y");
		
		locationPanel.add(centralYLabel);

		centralYField.setHorizontalAlignment(SwingConstants.CENTER);
		centralYField.setText("60");
		locationPanel.add(centralYField);

		angleLabel.setFont(new Font("Arial", Font.BOLD, 12));
		// 11 is the value of SwingConstants.TRAILING, so this label aligns like the others.
		angleLabel.setHorizontalAlignment(11);
		angleLabel.setText("Angle");
		locationPanel.add(angleLabel);

		// The angle is an integer from -360 to 360 in steps of 1, starting at 0; refreshPreview
		// and the OK listener cast its value to Integer.
		angleSpinner.setModel(new SpinnerNumberModel(0, -360, 360, 1));
		locationPanel.add(angleSpinner);
		
		// Takes the last cell of row two so the angle controls stay in their columns.
		locationPanel.add(emptyLabel);

		cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
		cancelButton.setText("Cancel");
		// Cancel only disposes; Escape reaches this same listener through EscapeAction.
		cancelButton.addActionListener(new TextPropertiesCancelListener(this));

		okButton.setFont(new Font("Arial", Font.BOLD, 12));
		okButton.setText("OK");
		// OK validates and builds the result; Enter reaches this same listener through
		// EnterAction.
		okButton.addActionListener(new TextPropertiesOkListener(this));
		
		borderPanel.setBorder(BorderFactory.createTitledBorder(null,"Border", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
		// Row one holds Line Size, its spinner, Dash and a spacer; row two holds Line Color, its
		// swatch and two fillers, giving eight cells in add order.
		borderPanel.setLayout(new java.awt.GridLayout(2, 4, 10, 10));

		lineSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
		lineSizeLabel.setHorizontalAlignment(11);
		lineSizeLabel.setText("Line Size");
		borderPanel.add(lineSizeLabel);

		// Border line size ranges from 0 to 5 and starts at 0; it is stored as the label's fifth
		// field.
		lineSizeSpinner.setModel(new SpinnerNumberModel(0, 0, 5, 1));
		borderPanel.add(lineSizeSpinner);

		dashCheckBox.setFont(new Font("Arial", Font.BOLD, 12));
		dashCheckBox.setText("Dash");
		dashCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		borderPanel.add(dashCheckBox);

		spacerLabel.setFont(new Font("Arial", Font.BOLD, 12));
		spacerLabel.setHorizontalAlignment(11);
		borderPanel.add(spacerLabel);

		lineColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
		lineColorLabel.setHorizontalAlignment(11);
		lineColorLabel.setText("Line Color");
		borderPanel.add(lineColorLabel);

		lineColorPanel.setBackground(new Color(0, 0, 0));
		// Pressing the swatch opens the line color chooser; its OK handler updates this background
		// and redraws the preview.
		lineColorPanel.addMouseListener(new LineColorClickListener(this));
		
		// An empty layout whose gaps give the swatch a preferred size of 84x25 that can grow to
		// fill its grid cell.
		GroupLayout groupLayout2 = new GroupLayout(lineColorPanel);
		lineColorPanel.setLayout(groupLayout2);
		groupLayout2.setHorizontalGroup(
				groupLayout2.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGap(0, 84, Short.MAX_VALUE)
				);
		groupLayout2.setVerticalGroup(
				groupLayout2.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGap(0, 25, Short.MAX_VALUE)
				);
		
		borderPanel.add(lineColorPanel);
		borderPanel.add(lineFiller1);
		borderPanel.add(lineFiller2);

		idPanel.setBorder(BorderFactory.createTitledBorder(null,"", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
		idLabel.setFont(new Font("宋体", Font.BOLD, 12));
		idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		idLabel.setText("ID");
		idLabel.setPreferredSize(new Dimension(65, 15));
		idPanel.add(idLabel);
		// This white foreground is overwritten with light gray after pack, once the initial text
		// is set.
		idField.setForeground(new java.awt.Color(255, 255, 255));
		idField.setPreferredSize(new java.awt.Dimension(250, 25));
		idField.addFocusListener(new TextPropertiesFocusRelay(this));
		idField.addKeyListener(new TextPropertiesKeyRelay(this));
		idPanel.add(idField);
	
		
		// Stacks the ID, Text, Style, Location and Border panels top to bottom with the Cancel and
		// OK buttons last; all panels stretch to the options panel's width.
		GroupLayout groupLayout3 = new GroupLayout(optionsPanel);
		optionsPanel.setLayout(groupLayout3);
		groupLayout3.setHorizontalGroup(
				groupLayout3.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupLayout3.createSequentialGroup()
								.addContainerGap()
								.addGroup(groupLayout3.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(textPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
										.addComponent(idPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGroup(groupLayout3.createSequentialGroup()
												.addGap(70, 70, 70)
												.addComponent(cancelButton)
												.addGap(18, 18, 18)
												.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
										.addComponent(stylePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(locationPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(borderPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap())
				);
		groupLayout3.setVerticalGroup(
				groupLayout3.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupLayout3.createSequentialGroup()
								.addComponent(idPanel, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(textPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(stylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(locationPanel, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(borderPanel, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(groupLayout3.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
										.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		// The options sit on the east side and the preview takes the remaining center area.
		getContentPane().add(optionsPanel, BorderLayout.EAST);

		pack();
		 
		setTitle(title);

		// Font names are added after pack. Because the combo is editable, selecting "Arial" shows
		// that text even if no installed family has that name.
		loadFontNames();
		fontCombo.setSelectedItem("Arial");
		// Seeds the ID field with the constructor's text in gray; it is later read back unchanged
		// as the shape's name if the user never edits it.
		idField.setText(this.initialText);
		Color c = new Color(204, 204, 204);
		idField.setForeground(c);

		// Draws the default settings at once, so the preview is not empty when the dialog first
		// appears.
		refreshPreview();
		textField.requestFocus();
		 
		enableEvents( AWTEvent.KEY_EVENT_MASK );
		final javax.swing.InputMap iminst;
		// WHEN_IN_FOCUSED_WINDOW bindings fire wherever focus is inside the dialog, so Escape and
		// Enter act as Cancel and OK from any field.
		iminst = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		iminst.put(KeyStroke.getKeyStroke( "ESCAPE"),"ESCAPE"); 
		rootPane.getActionMap().put("ESCAPE", new EscapeAction(this,"ESCAPE"));
		iminst.put(KeyStroke.getKeyStroke( "ENTER"),"ENTER"); 
		rootPane.getActionMap().put("ENTER", new EnterAction(this,"ENTER"));

	}


	/**
	 * Returns null until a valid OK has built the shape.
	 */
	@Override
	public final CanvasShape getData() {
		return this.result;
	}

	

	/**
	 * Appends every family name the local graphics environment reports, after any items already in
	 * the combo.
	 */
	private void loadFontNames() {
		java.awt.GraphicsEnvironment ge;
		ge = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] fontNameArray = ge.getAvailableFontFamilyNames();

		for (int i = 0; i < fontNameArray.length; i++)
			fontCombo.addItem( fontNameArray[i] );
	}



	/**
	 * Loads an existing shape into the controls. Its label must hold at least five delimited
	 * fields, with the fourth and fifth parseable as integers; otherwise the array access or
	 * Integer.valueOf throws.
	 */
	@Override
	public final void setData(CanvasShape p) {


  
		
		
		textColorPanel.setBackground(p.getBorderColor());
		// For example, "Hi#&%32#&%Bold#&%45#&%2#&%Courier" splits into [Hi, 32, Bold, 45, 2,
		// Courier]; the label refreshPreview builds has only five fields, so it falls back to
		// Arial for the font.
		String sArray[] =  p.getLabel().split( separator );
		textField.setText(sArray[0]);
		fontSizeField.setText(sArray[1]);
		fontStyleCombo.setSelectedItem(sArray[2]);

		angleSpinner.setValue(java.lang.Integer.valueOf(sArray[3]));

		// X is truncated with an int cast, while Y is written without one, so a floating Y shows
		// with a decimal such as 60.0; the OK listener parses both as doubles anyway.
		centralXField.setText(String.valueOf((int) p.getStartX()));
		centralYField.setText(String.valueOf(p.getStartY()));

		lineSizeSpinner.setValue(java.lang.Integer.valueOf(sArray[4]));

		String fontStr = "Arial";
		// The sixth field is optional; when it is absent the font defaults to Arial.
		if (sArray.length > 5)
			fontStr = sArray[5];

		fontCombo.setSelectedItem(fontStr);

		// This replaces the angle parsed from the label above, so the spinner shows the shape's
		// thickness value. That value is in the same constructor position that TextPropertiesOkListener fills
		// with the angle.
		angleSpinner.setValue((int) p.getThickness());
		// The line color comes from getShadowColor, and the text color set earlier comes from
		// getBorderColor.
		lineColorPanel.setBackground(p.getShadowColor());
		dashCheckBox.setSelected(p.selected);


		// Only a non-null, non-blank name replaces the gray initial text, and the text turns black
		// to mark it as a real value.
		if (p.name != null && !p.name.trim().equals("") && p.name.trim() != null) {
			idField.setText(p.name);
			idField.setForeground(Color.BLACK);
		}

		// Redraws the preview from the freshly loaded controls.
		refreshPreview();
	}

	/**
	 * Builds a sample Note at (20, 20) with fixed text "text" and size 70, using the current
	 * style, angle, line size, colors and dash flag, then shows it as the only node in the shared
	 * model. For example, Italic with angle 30 and line size 2 gives
	 * "text#&%70#&%Italic#&%30#&%2".
	 */
	public final void refreshPreview() {

		LinkedList<CanvasShape> diagramArrayList = new LinkedList<CanvasShape>();
		// No font field is appended, so the preview label carries five fields, unlike the six that
		// the OK listener writes.
		String labelString = "text" + separator + "70" + separator + fontStyleCombo.getSelectedItem()  + separator + angleSpinner.getValue() + separator + lineSizeSpinner.getValue();
		// The cast holds because the spinner model was created from int values and setData stores
		// Integers.
		int angle = (java.lang.Integer) angleSpinner.getValue();
		
		CanvasShape diagramLink =
				new CanvasShape(
						FeatureType.Note,
						20, 20,
						labelString,
						textColorPanel.getBackground(),
						lineColorPanel.getBackground(),
						dashCheckBox.isSelected(),
						angle,
						"id");


		diagramArrayList.add(diagramLink);
		 // Replaces the static model's node list with this one-element list, so the preview shows
		 // this sample shape and nothing else.
		 DiagramPanel.model.setNodes(diagramArrayList);
		previewPanel.repaint();

	}
	

}
