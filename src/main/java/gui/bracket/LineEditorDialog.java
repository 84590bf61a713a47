/*
 * Provides a dialog for editing one line shape on a diagram: start and end coordinates, stroke
 * width, dash, color, arrow style and an ID. Each updatePreview call rebuilds a single CanvasShape
 * from the controls and shows it in the preview panel, and colorPanel's background serves as the
 * stored color. Listener classes in the package reach into the package-private controls and
 * fields, and Enter and Escape click OK and Cancel. confirm validates the four coordinates and,
 * only when all pass, stores the built shape for getData and disposes the dialog. setData fills
 * the controls from an existing shape.
 */
package gui.bracket;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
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

public final class LineEditorDialog extends BaseDialog {

    CanvasShape shape;
    /**
     * Joins the fields of the label that confirm builds and splits it again in setData.
     * String.split treats it as a regex, but none of its three characters is special there, so it
     * matches literally.
     */
    String separator = "#&%";
    /**
     * This is only a default; the constructor replaces it with the type argument before any
     * preview is built.
     */
    ShapeType lineType = ShapeType.Straight;
    /**
     * Passed unchanged into every CanvasShape built here and may be null.
     */
    Integer anchor1 = null;
    /**
     * anchor2 to anchor4 follow the same rule as anchor1. The constructor fills the four from the
     * start anchor, end anchor, start node and end node indexes, in that order.
     */
    Integer anchor2 = null;
    Integer anchor3 = null;
    Integer anchor4 = null;
    /**
     * DashItemListener keeps this in step with dashCheckBox, and both shape builders read it. It
     * starts false, matching the unchecked box.
     */
    boolean dashed = false;
    private String initialId = "";

    // -------------------------------------------------------------------------
    /**
     * Instantiates a new line editor dialog.
     *
     * @param owner the frame instance
     * @param title the title of the dialog
     * @param modal the modal flag
     * @param type the line type
     * @param startAnchorIndex the start anchor index
     * @param endAnchorIndex the end anchor index
     * @param startNodeIndex the start node index
     * @param endNodeIndex the end node index
     * @param barWidth the bar width used to preset X2
     * @param initialId the initial ID text
     */
    public LineEditorDialog(Frame owner, String title, boolean modal, ShapeType type, Integer startAnchorIndex, Integer endAnchorIndex, Integer startNodeIndex, Integer endNodeIndex, double barWidth, String initialId) {

        super(owner, title, true);
        this.initialId = initialId;
        this.setPreferredSize(new Dimension(700, 380));
        this.lineType = type;

        // Initialize GUI
        previewPanel = new DiagramPanel();
        optionsPanel = new JPanel();
        leftLabel = new JLabel();
        rightLabel = new JLabel();
        positionPanel = new JPanel();
        x1Label = new JLabel();
        x1Field = new JTextField();
        y1Label = new JLabel();
        y1Field = new JTextField();
        x2Label = new JLabel();
        x2Field = new JTextField();
        y2Label = new JLabel();
        y2Field = new JTextField();
        strokePanel = new JPanel();
        lineSizeLabel = new JLabel();
        widthSpinner = new JSpinner();
        dashCheckBox = new JCheckBox();
        emptyLabel = new JLabel();
        colorLabel = new JLabel();
        colorPanel = new JPanel();
        styleLabel = new JLabel();
        styleCombo = new JComboBox<String>();
        cancelButton = new JButton();
        okButton = new JButton();
        idPanel = new JPanel();
        idLabel = new JLabel();
        idField = new JTextField();
        statusPanel = new JPanel();
        statusLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(700, 320));
        setPreferredSize(new Dimension(800, 470));
        setResizable(false);

        previewPanel.setBorder(BorderFactory.createTitledBorder(null, "Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        previewPanel.setMinimumSize(new Dimension(280, 200));
        previewPanel.setPreferredSize(new Dimension(280, 440));
        previewPanel.setLayout(new BorderLayout());

        getContentPane().add(previewPanel, BorderLayout.CENTER);

        optionsPanel.setBorder(BorderFactory.createTitledBorder(null, "Options", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        optionsPanel.setMinimumSize(new Dimension(450, 200));
        optionsPanel.setPreferredSize(new Dimension(450, 440));

        positionPanel.setBorder(BorderFactory.createTitledBorder(null, "Position", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        // Two rows of four cells, filled in add order. The X1 and Y1 pairs make the top row and X2
        // and Y2 the bottom row, so moving an add call moves its cell.
        positionPanel.setLayout(new GridLayout(2, 4, 10, 10));

        x1Label.setFont(new Font("Arial", Font.BOLD, 12));
        x1Label.setHorizontalAlignment(SwingConstants.TRAILING);
        x1Label.setText("X1");
        positionPanel.add(x1Label);

        x1Field.setHorizontalAlignment(JTextField.CENTER);
        // These defaults give a horizontal line from (0, 60) to (80, 60). The constructor later
        // replaces X2 with a value derived from barWidth.
        x1Field.setText("0");
        positionPanel.add(x1Field);

        positionPanel.add(y1Label);
        y1Label.setFont(new Font("Arial", Font.BOLD, 12));
        y1Label.setHorizontalAlignment(SwingConstants.TRAILING);
        y1Label.setText("Y1");

        y1Field.setHorizontalAlignment(JTextField.CENTER);
        y1Field.setText("60");
        positionPanel.add(y1Field);

        x2Label.setFont(new Font("Arial", Font.BOLD, 12));
        x2Label.setHorizontalAlignment(SwingConstants.TRAILING);
        x2Label.setText("X2");
        positionPanel.add(x2Label);

        x2Field.setHorizontalAlignment(JTextField.CENTER);
        x2Field.setText("80");
        positionPanel.add(x2Field);

        y2Label.setFont(new Font("Arial", Font.BOLD, 12));
        y2Label.setHorizontalAlignment(SwingConstants.TRAILING);
        y2Label.setText("Y2");
        positionPanel.add(y2Label);

        y2Field.setHorizontalAlignment(JTextField.CENTER);
        y2Field.setText("60");
        positionPanel.add(y2Field);

        strokePanel.setBorder(BorderFactory.createTitledBorder(null, "Stroke", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        strokePanel.setLayout(new GridLayout(2, 4, 10, 10));

        lineSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        lineSizeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        lineSizeLabel.setText("Line Size");
        strokePanel.add(lineSizeLabel);

        // Width starts at 1 and steps by 1 between 1 and 5. confirm writes its value as the first
        // label field.
        widthSpinner.setModel(new SpinnerNumberModel(1, 1, 5, 1));
        strokePanel.add(widthSpinner);

        dashCheckBox.setText("Dash");
        dashCheckBox.setToolTipText("");
        dashCheckBox.addItemListener(new DashItemListener(this));
        strokePanel.add(dashCheckBox);

        // emptyLabel fills the last cell of the first row, so the Color label and swatch start the
        // second row.
        strokePanel.add(emptyLabel);

        colorLabel.setFont(new Font("Arial", Font.BOLD, 12));
        colorLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        colorLabel.setText("Color");
        strokePanel.add(colorLabel);

        // The swatch's background is the line color itself, and black is the starting color.
        // updatePreview and confirm read it, while ColorChooserListener and setData write it.
        colorPanel.setBackground(Color.black);
        colorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        colorPanel.addMouseListener(new ColorMouseListener(this));
        strokePanel.add(colorPanel);

        styleLabel.setFont(new Font("Arial", Font.BOLD, 12));
        styleLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        styleLabel.setText("Style");
        strokePanel.add(styleLabel);

        // These five names are the style values that go into CanvasShape labels, and setData
        // selects one by its exact text.
        styleCombo.setModel(new DefaultComboBoxModel<String>(new String[]{"Line", "Arrow", "DoubleArrow", "Scale", "ScaleArrow"}));
        styleCombo.addItemListener(new ItemStateRelay(this));
        strokePanel.add(styleCombo);

        cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new LineEditorCancelRelay(this));

        okButton.setFont(new Font("Arial", Font.BOLD, 12));
        okButton.setText("OK");
        okButton.addActionListener(new LineEditorConfirmRelay(this));

        idPanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));

        idLabel.setFont(new java.awt.Font("宋体", java.awt.Font.BOLD, 12));
        // 4 is SwingConstants.RIGHT, which aligns the text to the right, as the TRAILING setting
        // does for the other labels.
        idLabel.setHorizontalAlignment(4);
        idLabel.setText("ID");
        idLabel.setPreferredSize(new java.awt.Dimension(45, 15));
        idPanel.add(idLabel);

        // This white text color is replaced with light gray later in the constructor, once
        // initialId is in the field.
        idField.setForeground(new java.awt.Color(255, 255, 255));
        idField.setPreferredSize(new java.awt.Dimension(250, 25));
        idField.addFocusListener(new FrameFocusListener(this));
        idField.addKeyListener(new FrameKeyListener(this));
        idPanel.add(idField);

        // GroupLayout stacks, from top to bottom: the ID panel, the position panel, the stroke
        // panel, Cancel and OK side by side, and a row for leftLabel and rightLabel. The
        // horizontal group holds the two panels near 420 wide and indents Cancel by 119 pixels.
        GroupLayout optionsPanelLayout = new GroupLayout(optionsPanel);
        optionsPanel.setLayout(optionsPanelLayout);
        optionsPanelLayout.setHorizontalGroup(
                optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(optionsPanelLayout.createSequentialGroup().addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(optionsPanelLayout.createSequentialGroup().addComponent(leftLabel, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE).addGap(204, 204, 204).addComponent(rightLabel, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)).addGroup(optionsPanelLayout.createSequentialGroup().addContainerGap().addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, optionsPanelLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(positionPanel, GroupLayout.PREFERRED_SIZE, 418, GroupLayout.PREFERRED_SIZE).addComponent(strokePanel, GroupLayout.PREFERRED_SIZE, 420, GroupLayout.PREFERRED_SIZE).addGroup(optionsPanelLayout.createSequentialGroup().addGap(119, 119, 119).addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(okButton, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)))).addComponent(idPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap()));
        optionsPanelLayout.setVerticalGroup(
                optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(optionsPanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(idPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(positionPanel, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(strokePanel, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(okButton, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(leftLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(rightLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))));

        getContentPane().add(optionsPanel, BorderLayout.EAST);

        statusPanel.setPreferredSize(new Dimension(700, 30));
        statusLabel.setPreferredSize(new Dimension(700, 20));
        statusPanel.add(statusLabel);

        getContentPane().add(statusPanel, BorderLayout.PAGE_END);

        pack();

        // Initialize data
        setTitle(title);
        this.anchor1 = startAnchorIndex;
        this.anchor2 = endAnchorIndex;
        this.anchor3 = startNodeIndex;
        this.anchor4 = endNodeIndex;
        statusLabel.setText("Press the shortcut key: 'Ctrl + |' to be vertical;  'Ctrl + -' to be horizontal; 'Ctrl + R' to get right angle;");

        // X2 defaults to a rounded quarter of barWidth. For example, barWidth 320 gives 25 * 320 /
        // 100 = 80, and 250 gives 62.5, which Math.round turns into 63.
        int width = (int) Math.round(25 * barWidth / 100);
        x2Field.setText(String.valueOf(width));

        idField.setText(initialId);
        // Light gray marks the ID as initial text. setData turns it black when the shape already
        // has a non-blank name.
        Color color = new Color(204, 204, 204);
        idField.setForeground(color);

        // The first preview is built here so the panel shows the default line before any edit.
        // Every position field must already hold text that parses.
        updatePreview();

        widthSpinner.requestFocus();

        this.enableEvents(AWTEvent.KEY_EVENT_MASK);

        // Bindings in the root pane's WHEN_IN_FOCUSED_WINDOW map apply while focus is anywhere in
        // the dialog, unless the focused component handles the key first. Each action clicks a
        // button instead of repeating that button's logic.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", new EscapeKeyAction(this, "ESCAPE"));
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        rootPane.getActionMap().put("ENTER", new EnterKeyAction(this, "ENTER"));
    }

    // -------------------------------------------------------------------------
    /**
     * Gets the data from the input controls of the dialog
     *
     * @return the controls data
     */
    @Override
    public final CanvasShape getData() {

        // Stays null until confirm builds a shape from valid input; no other method here assigns
        // it.
        return shape;
    }

    // -------------------------------------------------------------------------
    /**
     * Sets the input controls data from the specified data object
     *
     * @param data the data object
     */
    @Override
    public final void setData(CanvasShape data) {

        colorPanel.setBackground(data.getBorderColor());
        // The label is expected in the layout confirm writes: width, style, a blank field, an
        // arrow option and a size. parameters[0] and [1] must exist, and a width that is not an
        // integer makes Integer.valueOf throw NumberFormatException.
        String[] parameters = data.getLabel().split(separator);
        widthSpinner.setValue(Integer.valueOf(parameters[0]));
        // On this non-editable combo, a style text that is not in the list leaves the current
        // selection unchanged.
        styleCombo.setSelectedItem(parameters[1]);
        // All four texts written here are read back by Double.parseDouble in updatePreview, so
        // each must parse as a number.
        x1Field.setText(String.valueOf((int) data.getStartX()));
        y1Field.setText(String.valueOf(data.getStartY()));
        x2Field.setText(String.valueOf((int) data.getEndX()));
        y2Field.setText(String.valueOf(data.getEndY()));
        ShapeOption arrow = ShapeOption.Hide;
        int size = 3;
        if (parameters.length > 4) {
            arrow = ShapeOption.valueOf(parameters[3]);
            size = Integer.parseInt(parameters[4]);
        }
        // Changing the box's state fires DashItemListener, which updates dashed. When the box
        // already has that state, no event fires and dashed is left as it was.
        if (data.isSelected()) {
            dashCheckBox.setSelected(true);
        } else {
            dashCheckBox.setSelected(false);
        }

        //name
        if (data.name != null && !data.name.trim().equals("") && data.name.trim() != null) {
            idField.setText(data.name);
            idField.setForeground(java.awt.Color.BLACK);
        }

        updatePreview();
    }

    // -------------------------------------------------------------------------
    /**
     * Updates the preview field.
     */
    final void updatePreview() {

        List<CanvasShape> nodes = new LinkedList<CanvasShape>();
        // The preview gets only the style name as its label text, such as Arrow, not the
        // five-field label that confirm builds.
        String params = String.valueOf(styleCombo.getSelectedItem());

        // Each field is parsed as a double and cut toward zero, so 12.7 gives 12 and -3.9 gives
        // -3. No validation runs here, so empty or non-numeric text makes Double.parseDouble throw
        // NumberFormatException.
        int xs = (int) Double.parseDouble(x1Field.getText().trim());
        int ys = (int) Double.parseDouble(y1Field.getText().trim());
        int xe = (int) Double.parseDouble(x2Field.getText().trim());
        int ye = (int) Double.parseDouble(y2Field.getText().trim());
        // The preview uses the shorter constructor, without the extra Color.BLACK argument and the
        // ID that confirm passes.
        CanvasShape shp = new CanvasShape(FeatureType.Line, xs, ys, xe, ye, anchor1, anchor2, anchor3, anchor4, params, colorPanel.getBackground(), lineType, dashed);

        nodes.add(shp);

        // model is reached through the DiagramPanel class, so it is static, class-level state
        // rather than a field of previewPanel. The repaint below is what redraws the panel.
        DiagramPanel.model.setNodes(nodes);

        previewPanel.repaint();
    }

    // -------------------------------------------------------------------------
    /**
     * Validates the position fields, builds the line from the input controls
     * and closes the dialog; shows the validation errors otherwise.
     */
    final void confirm() {

        // confirmed turns true as soon as this method runs, before validation, and stays true when
        // the errors are shown.
        confirmed = true;
        // All four fields are checked before any message appears, so a single dialog lists every
        // invalid coordinate, one line each.
        boolean x1Valid = InputValidators.isInteger(x1Field);
        boolean y1Valid = InputValidators.isInteger(y1Field);
        boolean x2Valid = InputValidators.isInteger(x2Field);
        boolean y2Valid = InputValidators.isInteger(y2Field);
        StringBuffer errors = new StringBuffer();
        if (!x1Valid) {
            errors.append("X1 : should be a positive integer \n");
        }
        if (!y1Valid) {
            errors.append("Y1 : should be a positive integer \n");
        }
        if (!x2Valid) {
            errors.append("X2 : should be a positive integer \n");
        }
        if (!y2Valid) {
            errors.append("Y2 : should be a positive integer \n");
        }
        if (x1Valid && y1Valid && x2Valid && y2Valid) {
            // Builds five separator-joined fields. For example, width 2 and style Arrow give
            // 2#&%Arrow#&% #&%X#&%0, where X is ShapeOption.Hide as a string; setData reads the
            // fields back by position.
            String params = widthSpinner.getValue() + separator + styleCombo.getSelectedItem() + separator + " " + separator + ShapeOption.Hide + separator + "0";
            int xs = (int) Double.parseDouble(x1Field.getText().trim());
            int ys = (int) Double.parseDouble(y1Field.getText().trim());
            int xe = (int) Double.parseDouble(x2Field.getText().trim());
            int ye = (int) Double.parseDouble(y2Field.getText().trim());
            String id = idField.getText();
            // Unlike the preview shape, this one also gets Color.BLACK and idField's current text,
            // untrimmed.
            shape = new CanvasShape(FeatureType.Line, xs, ys, xe, ye, anchor1, anchor2, anchor3, anchor4, params, colorPanel.getBackground(), Color.BLACK, lineType, dashed, id);
            shape.setModified(true);
            shape.setVisible(true);
            // shape is set before dispose, so a caller that reads getData after the dialog closes
            // sees the new shape.
            dispose();
            return;
        }
        // Reached only when some field failed. The dialog stays open with its input so the values
        // can be corrected.
        JOptionPane.showConfirmDialog(this, errors.toString(), "Properties Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
    }

    /**
     * The listener and key action classes in this package read and write the package-private
     * controls below directly.
     */
    JButton cancelButton;
    private JLabel colorLabel;
    JPanel colorPanel;
    private JPanel optionsPanel;
    JCheckBox dashCheckBox;
    private JLabel rightLabel;
    private JLabel idLabel;
    private JLabel emptyLabel;
    private JLabel leftLabel;
    private JLabel statusLabel;
    private JPanel statusPanel;
    private JPanel positionPanel;
    private JPanel strokePanel;
    private JPanel idPanel;
    JSpinner widthSpinner;
    JTextField idField;
    JButton okButton;
    private JPanel previewPanel;
    private JLabel lineSizeLabel;
    /**
     * Declared as a raw JComboBox, so getSelectedItem returns Object, which is turned into text
     * with String.valueOf or string concatenation.
     */
    JComboBox styleCombo;
    private JLabel styleLabel;
    private JLabel x1Label;
    JTextField x1Field;
    private JLabel x2Label;
    JTextField x2Field;
    private JLabel y1Label;
    JTextField y1Field;
    private JLabel y2Label;
    JTextField y2Field;
}
