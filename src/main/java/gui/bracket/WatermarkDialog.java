/*
 * Modal dialog that edits one Domain rectangle, packing the text, position, gradient, texture and
 * line-size options into a single label string joined by separator, while the three colors travel
 * as separate shape colors. The constructor builds the widgets, sets up the gradient and texture
 * selectors, derives a default end position from the domain size, and draws a first preview.
 * updatePreview turns the current widget values into a CanvasShape and makes it the only shape in
 * the static DiagramPanel.model; setData does the reverse by splitting a shape's label. The static
 * handle* methods take the dialog as their first argument. handleOk validates the fields and
 * stores the finished shape in watermark before disposing, so getData returns a shape only after a
 * successful OK.
 */
package gui.bracket;

import gui.AppSettings;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public final class WatermarkDialog extends BaseDialog{
	/**
	 * Resource bundle "gui.ibs.config"; the constructor reads the DomainDialog.whrate key from it,
	 * so it must be loaded before that read.
	 */
	private ConfigBundle config;
	/**
	 * ID text put in idField by the constructor and shown in grey until setData supplies a
	 * non-blank name.
	 */
	private String initialText = "";
	/**
	 * Result of the dialog: assigned only in handleOk after all checks pass, so it stays null when
	 * the dialog is cancelled, closed, or OK fails validation.
	 */
	CanvasShape watermark;
	/**
	 * Joins the eight label parts in the fixed order start combo, end combo, name, location, font
	 * size, line size, gradient name, texture file; setData splits on it, so the name part must
	 * not contain it or the later parts shift position.
	 */
	String separator = "#&%";
	/**
	 * Recomputed from gradientPicker.selectedFile on every updatePreview and handleOk; its name(),
	 * not the file name, is what goes into the label.
	 */
	GradientOption imageType;
	/**
	 * The end field default is the domain size scaled by the configured width rate, rounded, plus
	 * 10: with size 100 and a rate of 1.5, round(150.0) = 150 and the field shows "160".
	 */
	public WatermarkDialog(Frame parent, String title, boolean modal,
			javax.swing.ImageIcon[] textureIcons,javax.swing.ImageIcon[] gradientIcons,int intialDomainSize,String initText) {
		super(parent, title, true);
		initialText = initText;
		this.setPreferredSize(new Dimension(709, 550));
		config = ConfigBundle.getBundle("gui.ibs.config");
		// Creates every widget; all later steps in the constructor use these fields, so this call
		// must come first.
		initComponents();
		this.setTitle(title);
		textureChooser.repainter = this;
		textureChooser.setup(textureIcons, "Text");
		// Both selectors need selectedFile set before updatePreview at the end of the constructor
		// reads them; syncSelection applies the chosen file to the selector.
		textureChooser.selectedFile="00000_0.jpg";
		textureChooser.syncSelection();
		gradientPicker.repainter=this;
		gradientPicker.selectedFile="Default";
		gradientPicker.setup(gradientIcons, "Gradient");
		// Double.valueOf throws NumberFormatException if the configured rate is not a number,
		// which aborts construction.
		Double domain_width_rate = Double.valueOf(config.getString("DomainDialog.whrate"));
		int initEnd=(int)Math.round(intialDomainSize*domain_width_rate);
		endField.setText(String.valueOf(initEnd+10));
		idField.setText(initialText);
    // The initial ID text is drawn light grey; setData turns it black only when the shape has
    // a non-blank name.
    Color color=new Color(204,204,204);
    idField.setForeground(color);
    // Runs only after endField holds the derived value, so the first preview uses it rather than
    // the "20" set in initComponents.
    updatePreview();
		endField.requestFocus();
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		  // WHEN_IN_FOCUSED_WINDOW makes Escape and Enter work whichever child holds focus; Escape
		  // ends up calling cancelButton.doClick through WatermarkEscapeKeyAction.
		  InputMap iMap = this.rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		  iMap.put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE");
		  this.rootPane.getActionMap().put("ESCAPE", new WatermarkEscapeKeyAction(this, "ESCAPE"));
	 
		  iMap.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
		  this.rootPane.getActionMap().put("ENTER", new ProxyClickAction(this, "ENTER"));
	}
	/**
	 * Returns null unless handleOk succeeded; setData never assigns watermark.
	 */
	@Override
	public final CanvasShape getData(){
		return (CanvasShape) watermark;
	}
	
	/**
	 * Fills the widgets from an existing shape: border, fill and shadow colors go to the style,
	 * text and line color panels, the same order updatePreview passes them to the CanvasShape
	 * constructor. The label must split into at least eight parts, or an
	 * ArrayIndexOutOfBoundsException follows.
	 */
	@Override
	public final void setData(CanvasShape w){
		colorPanel.setBackground(w.getBorderColor());
		textColorPanel.setBackground(w.getFillColor());
		lineColorPanel.setBackground(w.getShadowColor());
		String[] data=w.getLabel().split(separator);
		// The (int) casts drop any fraction of the stored start and end positions.
		startField.setText(String.valueOf((int)w.getStartX()));
		startCombo.setSelectedItem(data[0]);
		endField.setText(String.valueOf((int)w.getEndX()));
		endCombo.setSelectedItem(data[1]);
		nameField.setText(data[2]);
		locationCombo.setSelectedItem(data[3]);
		fontSizeField.setText(data[4]);
		dashBox.setSelected(w.selected);
		// Integer.valueOf throws NumberFormatException if the sixth label part is not an integer.
		lineSizeSpinner.setValue(Integer.valueOf(data[5]));
		// The label stores a GradientOption name such as "Default"; updatePreview finds no "." in
		// it, so it passes the name unchanged to GradientOption.valueOf and the value survives the
		// round trip.
		gradientPicker.selectedFile=data[6];
		gradientPicker.syncSelection();
		if(data[7]==null){
			textureChooser.selectedFile="00000_0.jpg";
		}else textureChooser.selectedFile=data[7];
	  textureChooser.syncSelection(); 
	  // A null or blank name keeps the grey initial ID text.
	  if(w.name!=null && !w.name.trim().equals("") && w.name!=null){
	  	idField.setText(w.name);
      idField.setForeground(Color.BLACK);
	  }
	  
	  
	  // Redraws the preview so it shows the loaded shape rather than the defaults.
	  this.updatePreview();
	}
	
	/**
	 * Builds a preview shape from the widgets without validating them: parseInt throws
	 * NumberFormatException for a non-integer start, and the end is parsed as a double and
	 * truncated, so "12.7" becomes 12.
	 */
	public final void updatePreview() {
		LinkedList<CanvasShape> shapes = new LinkedList<CanvasShape>();
		String name = nameField.getText();
		if (name.equals("") || name == null) {
			// An empty name is stored as a single space; a name of only spaces stays as typed
			// here, while handleOk turns it into one space too.
			name = " ";
		}
		int start = Integer.parseInt(startField.getText().trim());
		int end =(int) Double.parseDouble(endField.getText().trim());
	    // The spinner model allows only 1 to 5, and its Integer value is unboxed by the cast.
	    int lineSize=(int) this.lineSizeSpinner.getValue();
	    // "00000_1.jpg" maps straight to GradientOption.Null; any other file loses everything from
	    // its first "." on, so "abc.jpg" becomes "abc", and valueOf throws
	    // IllegalArgumentException if no constant has that name. A name starting with "." is not
	    // cut.
	    if(gradientPicker.selectedFile.equals("00000_1.jpg")){
	    	imageType=GradientOption.Null;
	    }else{
	    	String filename = gradientPicker.selectedFile;
			if(filename.indexOf(".")>0) {
				filename = filename.substring(0,filename.indexOf("."));
			}
			imageType = GradientOption.valueOf(filename);
	    }
	    
		// With the initial widget values and the "Default" gradient this yields "Hide#&%Hide#&%
		// #&%Center#&%20#&%1#&%Default#&%00000_0.jpg".
		String savedState = startCombo.getSelectedItem() + separator+ endCombo.getSelectedItem() + separator
				+ name + separator+ locationCombo.getSelectedItem() + separator+fontSizeField.getText().trim()
				+ separator+lineSize  +separator+ imageType.name().toString()
				+separator+ textureChooser.selectedFile;		
		
		// The preview shape always gets the id "id"; the text in idField is used only by handleOk.
		CanvasShape feature=new CanvasShape(FeatureType.Domain,start,end,savedState,colorPanel.getBackground(),
        	            this.textColorPanel.getBackground(),this.lineColorPanel.getBackground()
        	           ,ShapeType.Rectangle,0d,0d,
        	            false,false,this.dashBox.isSelected(),
        	            "id");
		shapes.add(feature);
		// Replaces every shape in the static DiagramPanel.model with this one shape and sets the
		// static mode to "P" before repainting.
		DiagramPanel.model.setShapes(shapes);
		DiagramPanel.mode="P";
		this.previewPanel.repaint();
	}

	/**
	 * Only disposes; watermark keeps its current value, so getData still returns null unless an
	 * earlier OK succeeded.
	 */
	static void handleCancel(WatermarkDialog dialog, ActionEvent e) {
		dialog.dispose();
	}

	/**
	 * Collects one message per failed check and, only if every check passes, builds the final
	 * shape and closes the dialog; otherwise it shows the messages and leaves the dialog open for
	 * correction.
	 */
	static void handleOk(WatermarkDialog dialog, ActionEvent e) {
		boolean startValid = new InputValidators().verify(dialog.startField);
		boolean endValid = new InputValidators().verify(dialog.endField);
		// A blank name, including one of only spaces, is replaced by a single space below.
		boolean nameEmpty = InputValidators.isBlank(dialog.nameField);
		boolean endAfterStart = InputValidators.isLessThan(dialog.startField, dialog.endField);
		boolean fontSizeValid = new InputValidators().verify(dialog.fontSizeField);
		String name;
		if (nameEmpty) {
			name = " ";
		} else {
			name = dialog.nameField.getText();
		}
		StringBuffer errors = new StringBuffer();
		if (!startValid) {
			errors.append("Start Position : should be a positive integer \n");
		}
		if (!endValid) {
			errors.append("End Position : should be a positive integer \n");
		}
		// The ordering message is added only when both positions parsed, so start "abc" with end
		// "5" reports just the start error, while start 30 with end 20 reports only the ordering
		// error.
		if (startValid && endValid && !endAfterStart) {
			errors.append("End Position should be greater than Start Position \n");
		}
		if (!fontSizeValid) {
			errors.append("Font Size : should be a positive integer \n");
		}
		if (startValid && endValid && endAfterStart && fontSizeValid) {
			int start = Integer.parseInt(dialog.startField.getText().trim());
			int end = (int) Double.parseDouble(dialog.endField.getText().trim());
			int lineSize = (int) dialog.lineSizeSpinner.getValue();
			// Same gradient-to-GradientOption mapping as in updatePreview; it runs only after
			// validation, but valueOf can still throw for an unknown gradient name.
			if (dialog.gradientPicker.selectedFile.equals("00000_1.jpg")) {
				dialog.imageType = GradientOption.Null;
			} else {
				String filename = dialog.gradientPicker.selectedFile;
				if (filename.indexOf(".") > 0) {
					filename = filename.substring(0, filename.indexOf("."));
				}
				dialog.imageType = GradientOption.valueOf(filename);
			}
			String savedState = dialog.startCombo.getSelectedItem() + dialog.separator + dialog.endCombo.getSelectedItem()
					+ dialog.separator + name + dialog.separator + dialog.locationCombo.getSelectedItem()
					+ dialog.separator + dialog.fontSizeField.getText().trim() + dialog.separator + lineSize
					+ dialog.separator + dialog.imageType.name().toString() + dialog.separator
					+ dialog.textureChooser.selectedFile;
			// The ID is taken as it stands, so it may still be the grey initial text passed to the
			// constructor.
			String id = dialog.idField.getText();
			dialog.watermark = new CanvasShape(FeatureType.Domain, start, end, savedState, dialog.colorPanel.getBackground(),
					dialog.textColorPanel.getBackground(), dialog.lineColorPanel.getBackground(),
					ShapeType.Rectangle, 0d, 0d, false, false, dialog.dashBox.isSelected(), id);
			// The shape is marked modified and visible before the dialog closes, so it is ready as
			// soon as getData returns it.
			dialog.watermark.setModified(true);
			dialog.watermark.setVisible(true);
			dialog.dispose();
			return;
		}
		// DEFAULT_OPTION shows just an OK button; the return value is ignored and the dialog stays
		// open.
		JOptionPane.showConfirmDialog(dialog, errors.toString(), "Properties Error", JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE, null);
	}

	/**
	 * The three item-change handlers only redraw the preview; they do not validate.
	 */
	static void handleStartPositionChange(WatermarkDialog dialog, ItemEvent e) {
		dialog.updatePreview();
	}

	static void handleEndPositionChange(WatermarkDialog dialog, ItemEvent e) {
		dialog.updatePreview();
	}

	static void handleLocationChange(WatermarkDialog dialog, ItemEvent e) {
		dialog.updatePreview();
	}

	/**
	 * Opens a modal chooser seeded with the current text color; the OK action goes to
	 * WatermarkTextColorListener, which receives the chooser to read the picked color. No cancel
	 * listener is given, so cancelling leaves the panel color unchanged.
	 */
	static void handleTextColorPress(WatermarkDialog dialog, MouseEvent e) {
		JColorChooser tcc = new JColorChooser();
		tcc.setColor(dialog.textColorPanel.getBackground());
		AppSettings.showDialog(JColorChooser.createDialog(dialog, "Color Choose",
				true, tcc,
				new WatermarkTextColorListener(dialog, tcc),
				null));
	}

	/**
	 * Same chooser flow for the main color panel, whose background becomes the shape's border
	 * color.
	 */
	static void handleStyleColorPress(WatermarkDialog dialog, MouseEvent e) {
		JColorChooser tcc = new JColorChooser();
		tcc.setColor(dialog.colorPanel.getBackground());
		AppSettings.showDialog(JColorChooser.createDialog(dialog, "Color Choose",
				true, tcc,
				new WatermarkColorListener(dialog, tcc),
				null));
	}

	/**
	 * Same chooser flow for the line color panel, whose background becomes the shape's shadow
	 * color.
	 */
	static void handleLineColorPress(WatermarkDialog dialog, MouseEvent e) {
		JColorChooser tcc = new JColorChooser();
		tcc.setColor(dialog.lineColorPanel.getBackground());
		AppSettings.showDialog(JColorChooser.createDialog(dialog, "Color Choose",
				true, tcc,
				new WatermarkLineColorListener(dialog, tcc),
				null));
	}

	/**
	 * Lays out the preview panel in the center and the option panel on the east, with fixed sizes
	 * and the window not resizable; pack() at the end sizes the window from the preferred sizes.
	 */
	private void initComponents() {
		ButtonGroup buttonGroup1 = new ButtonGroup();
		previewPanel = new DiagramPanel();
		optionPanel = new JPanel();
		leftLabel = new JLabel();
		rightLabel = new JLabel();
		bottomLabel = new JLabel();
		cancelButton = new JButton();
		okButton = new JButton();
		positionPanel = new JPanel();
		startLabel = new JLabel();
		startField = new JTextField();
		startCombo = new JComboBox();
		startSpacerLabel = new JLabel();
		endLabel = new JLabel();
		endField = new JTextField();
		endCombo = new JComboBox();
		endSpacerLabel = new JLabel();
		textPanel = new JPanel();
		nameLabel = new JLabel();
		nameField = new JTextField();
		locationLabel = new JLabel();
		locationCombo = new JComboBox();
		fontSizeLabel = new JLabel();
		fontSizeField = new JTextField();
		textColorLabel = new JLabel();
		colorPanel = new JPanel();
		textColorPanel = new JPanel();
		colorLabel = new JLabel();
		stylePanel = new JPanel();
		gradientLabel = new JLabel();
		gradientPicker = new ImageSelector();
		textureLabel = new JLabel();
		textureChooser = new ImageSelector();
		styleSpacerLabel = new JLabel();
		borderPanel = new JPanel();
		lineSizeLabel = new JLabel();
		lineSizeSpinner = new JSpinner();
		dashBox = new JCheckBox();
		borderSpacerLabel = new JLabel();
		lineColorLabel = new JLabel();
		lineColorPanel = new JPanel();
		borderExtraLabel = new JLabel();
		idPanel = new JPanel();
		idLabel = new JLabel();
		idField = new JTextField();

		//======== this ========
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setMinimumSize(new Dimension(640, 320));
		setResizable(false);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== previewPanel ========
		{
			previewPanel.setBorder(BorderFactory.createTitledBorder(null, "Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
			previewPanel.setMinimumSize(new Dimension(280, 440));
			previewPanel.setPreferredSize(new Dimension(280, 440));
			previewPanel.setLayout(new BorderLayout());
		}
		contentPane.add(previewPanel, BorderLayout.CENTER);

		//======== optionPanel ========
		{
			optionPanel.setBorder(BorderFactory.createTitledBorder(null, "Option", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
			optionPanel.setMinimumSize(new Dimension(450, 440));
			optionPanel.setPreferredSize(new Dimension(450, 440));

			//---- cancelButton ----
			cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
			cancelButton.setText("Cancel");
			cancelButton.setMaximumSize(new Dimension(100, 27));
			cancelButton.setPreferredSize(new Dimension(85, 27));
			cancelButton.addActionListener(new WatermarkCancelForwarder(this));

			//---- okButton ----
			okButton.setFont(new Font("Arial", Font.BOLD, 12));
			okButton.setText("OK");
			okButton.addActionListener(new WatermarkOkForwarder(this));

			//======== positionPanel ========
			{
				positionPanel.setBorder(BorderFactory.createTitledBorder(null, "Position", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
				positionPanel.setLayout(new GridLayout(2, 4, 10, 10));

				//---- startLabel ----
				startLabel.setFont(new Font("Arial", Font.BOLD, 12));
				startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				startLabel.setText("Start");
				positionPanel.add(startLabel);

				//---- startField ----
				startField.setHorizontalAlignment(SwingConstants.CENTER);
				// Initial positions 10 and 20; the constructor then replaces the end value with
				// the one derived from the domain size.
				startField.setText("10");
				positionPanel.add(startField);

				//---- startCombo ----
				startCombo.setModel(new DefaultComboBoxModel(new String[] {
					"Down",
					"Up",
					"Hide"
				}));
				// Index 2 selects "Hide" for both start and end, which is also what the first
				// label records.
				startCombo.setSelectedIndex(2);
				startCombo.addItemListener(new BatchItemStateForwarder(this));
				positionPanel.add(startCombo);

				//---- startSpacerLabel ----
				startSpacerLabel.setFont(new Font("Arial", Font.BOLD, 12));
				startSpacerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				positionPanel.add(startSpacerLabel);

				//---- endLabel ----
				endLabel.setFont(new Font("Arial", Font.BOLD, 12));
				endLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				endLabel.setText("End");
				positionPanel.add(endLabel);

				//---- endField ----
				endField.setHorizontalAlignment(SwingConstants.CENTER);
				endField.setText("20");
				positionPanel.add(endField);

				//---- endCombo ----
				endCombo.setModel(new DefaultComboBoxModel(new String[] {
					"Down",
					"Up",
					"Hide"
				}));
				endCombo.setSelectedIndex(2);
				endCombo.addItemListener(new EndPositionListener(this));
				positionPanel.add(endCombo);

				//---- endSpacerLabel ----
				endSpacerLabel.setFont(new Font("Arial", Font.BOLD, 12));
				endSpacerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				positionPanel.add(endSpacerLabel);
			}

			//======== textPanel ========
			{
				textPanel.setBorder(BorderFactory.createTitledBorder(null, "Text", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
				textPanel.setLayout(new GridLayout(2, 4, 10, 10));

				//---- nameLabel ----
				nameLabel.setFont(new Font("Arial", Font.BOLD, 12));
				nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				nameLabel.setText("Name");
				textPanel.add(nameLabel);

				//---- nameField ----
				nameField.setHorizontalAlignment(SwingConstants.CENTER);
				textPanel.add(nameField);

				//---- locationLabel ----
				locationLabel.setFont(new Font("Arial", Font.BOLD, 12));
				locationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				locationLabel.setText("Location");
				textPanel.add(locationLabel);

				//---- locationCombo ----
				locationCombo.setModel(new DefaultComboBoxModel(new String[] {
					"Center",
					"Down",
					"Up",
					"Hide"
				}));
				locationCombo.addItemListener(new LocationListener(this));
				textPanel.add(locationCombo);

				//---- fontSizeLabel ----
				fontSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
				fontSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				fontSizeLabel.setText("Font Size");
				textPanel.add(fontSizeLabel);

				//---- fontSizeField ----
				fontSizeField.setHorizontalAlignment(SwingConstants.CENTER);
				fontSizeField.setText("20");
				textPanel.add(fontSizeField);

				//---- textColorLabel ----
				textColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
				textColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				textColorLabel.setText("Text Color");
				textPanel.add(textColorLabel);

				//---- textColorPanel ----
				textColorPanel.setBackground(Color.black);
				textColorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
				textColorPanel.setToolTipText("");
				textColorPanel.addMouseListener(new TextColorListener(this));
				textPanel.add(textColorPanel);
			}

			//======== stylePanel ========
			{
				stylePanel.setBorder(BorderFactory.createTitledBorder(null, "Style", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
				stylePanel.setLayout(new GridLayout(2, 4, 10, 10));

				//---- colorLabel ----
				colorLabel.setFont(new Font("Arial", Font.BOLD, 12));
				colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				colorLabel.setText("Color");
				stylePanel.add(colorLabel);

				//---- colorPanel ----
				colorPanel.setBackground(Color.blue);
				colorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
				colorPanel.addMouseListener(new StyleColorListener(this));
				stylePanel.add(colorPanel);

				//---- gradientLabel ----
				gradientLabel.setFont(new Font("Arial", Font.BOLD, 12));
				gradientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				gradientLabel.setText("Gradient");
				stylePanel.add(gradientLabel);

				//---- gradientPicker ----
				stylePanel.add(gradientPicker);

				//---- textureLabel ----
				textureLabel.setFont(new Font("Arial", Font.BOLD, 12));
				textureLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				textureLabel.setText("Texture");
				stylePanel.add(textureLabel);

				//---- textureChooser ----
				stylePanel.add(textureChooser);
				stylePanel.add(styleSpacerLabel);
			}

			//======== borderPanel ========
			{
				borderPanel.setBorder(BorderFactory.createTitledBorder(null, "Border", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
				borderPanel.setLayout(new GridLayout(2, 4, 10, 10));

				//---- lineSizeLabel ----
				lineSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
				lineSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				lineSizeLabel.setText("Line Size");
				borderPanel.add(lineSizeLabel);

				//---- lineSizeSpinner ----
				lineSizeSpinner.setModel(new SpinnerNumberModel(1, 1, 5, 1));
				borderPanel.add(lineSizeSpinner);

				//---- dashBox ----
				dashBox.setFont(new Font("Arial", Font.BOLD, 12));
				dashBox.setText("Dash");
				borderPanel.add(dashBox);

				//---- borderSpacerLabel ----
				borderSpacerLabel.setFont(new Font("Arial", Font.BOLD, 12));
				borderSpacerLabel.setHorizontalAlignment(SwingConstants.CENTER);
				borderPanel.add(borderSpacerLabel);

				//---- lineColorLabel ----
				lineColorLabel.setFont(new Font("Arial", Font.BOLD, 12));
				lineColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				lineColorLabel.setText("Line Color");
				borderPanel.add(lineColorLabel);

				//---- lineColorPanel ----
				lineColorPanel.setBackground(Color.black);
				lineColorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
				lineColorPanel.setToolTipText("");
				// A press on the line color panel goes through WatermarkLineColorMouseListener to
				// handleLineColorPress.
				lineColorPanel.addMouseListener(new WatermarkLineColorMouseListener(this));
				borderPanel.add(lineColorPanel);
				borderPanel.add(borderExtraLabel);
			}

			//======== idPanel ========
			{
				idPanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));

				//---- idLabel ----
				idLabel.setFont(new Font("宋体", Font.BOLD, 12));
				idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				idLabel.setText("ID");
				idLabel.setPreferredSize(new Dimension(50, 15));
				idPanel.add(idLabel);

				//---- idField ----
				idField.setForeground(new Color(255, 255, 255));
				idField.setPreferredSize(new Dimension(250, 25));
				// The focus and key listeners on the ID field have empty handlers.
				idField.addFocusListener(new WatermarkIdFocusListener(this));
				idField.addKeyListener(new WatermarkIdKeyListener(this));
				idPanel.add(idField);
			}

			// GroupLayout with fixed pixel gaps and sizes; the four option sections are each 430
			// wide, and textPanel is placed by its own 145-pixel top gap rather than in the main
			// vertical chain.
			GroupLayout optionPanelLayout = new GroupLayout(optionPanel);
			optionPanel.setLayout(optionPanelLayout);
			optionPanelLayout.setHorizontalGroup(
				optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(optionPanelLayout.createSequentialGroup()
						.addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(optionPanelLayout.createSequentialGroup()
								.addGap(10, 10, 10)
								.addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(textPanel, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE)
									.addComponent(borderPanel, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(optionPanelLayout.createSequentialGroup()
										.addGap(24, 24, 24)
										.addComponent(bottomLabel, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
									.addGroup(optionPanelLayout.createSequentialGroup()
										.addComponent(leftLabel, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
										.addGap(298, 298, 298)
										.addComponent(rightLabel, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))))
							.addGroup(optionPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(idPanel, GroupLayout.PREFERRED_SIZE, 422, GroupLayout.PREFERRED_SIZE))
							.addGroup(optionPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(positionPanel, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE))
							.addGroup(optionPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(stylePanel, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE))
							.addGroup(optionPanelLayout.createSequentialGroup()
								.addGap(117, 117, 117)
								.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);
			optionPanelLayout.setVerticalGroup(
				optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(optionPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(idPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(positionPanel, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
						.addGap(62, 62, 62)
						.addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(GroupLayout.Alignment.TRAILING, optionPanelLayout.createSequentialGroup()
								.addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(leftLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.addComponent(rightLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
								.addGap(151, 151, 151)
								.addComponent(bottomLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addGap(118, 118, 118))
							.addGroup(optionPanelLayout.createSequentialGroup()
								.addGap(36, 36, 36)
								.addComponent(stylePanel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(borderPanel, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
								.addContainerGap())))
					.addGroup(optionPanelLayout.createSequentialGroup()
						.addGap(145, 145, 145)
						.addComponent(textPanel, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);
		}
		contentPane.add(optionPanel, BorderLayout.EAST);
		pack();
	}


	private JPanel previewPanel;
	private JPanel optionPanel;
	private JLabel leftLabel;
	private JLabel rightLabel;
	private JLabel bottomLabel;
	/**
	 * Package-private widgets are read directly by the static handlers and the listener classes,
	 * for example cancelButton by WatermarkEscapeKeyAction.
	 */
	JButton cancelButton;
	JButton okButton;
	private JPanel positionPanel;
	private JLabel startLabel;
	JTextField startField;
	JComboBox startCombo;
	private JLabel startSpacerLabel;
	private JLabel endLabel;
	JTextField endField;
	JComboBox endCombo;
	private JLabel endSpacerLabel;
	private JPanel textPanel;
	private JLabel nameLabel;
	JTextField nameField;
	private JLabel locationLabel;
	JComboBox locationCombo;
	private JLabel fontSizeLabel;
	JTextField fontSizeField;
	private JLabel textColorLabel;
	JPanel textColorPanel;
	private JPanel stylePanel;
	private JLabel colorLabel;
	JPanel colorPanel;
	private JLabel gradientLabel;
	ImageSelector gradientPicker;
	private JLabel textureLabel;
	ImageSelector textureChooser;
	private JLabel styleSpacerLabel;
	private JPanel borderPanel;
	private JLabel lineSizeLabel;
	JSpinner lineSizeSpinner;
	JCheckBox dashBox;
	private JLabel borderSpacerLabel;
	private JLabel lineColorLabel;
	JPanel lineColorPanel;
	private JLabel borderExtraLabel;
	private JPanel idPanel;
	private JLabel idLabel;
	JTextField idField;
}
