/*
 * Builds a modal editor for one bracket shape, made of an option panel with location, style and ID
 * inputs, a live preview and a status line. The input widgets are package-visible so the listener
 * classes in this package can read and write them, while bracketStyle and colorPanel's background
 * hold the chosen type and color. Construction, setData, type changes and color changes all end in
 * updatePreview, which rebuilds a single shape from the current inputs. setData fills the inputs
 * from an existing shape, and BracketOkListener validates them and stores the new shape in result,
 * which getData returns.
 */
package gui.bracket;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings({"serial", "unused"})
public final class BracketDialog extends BaseDialog {

    // The confirmed shape; it stays null until BracketOkListener accepts the inputs, and getData
    // hands it to the caller.
    CanvasShape result;
    // Passed to String.split as a regular expression in setData; the part of a shape's label
    // before its first match is read as the line size.
    private String separator = "#&%";
    // Current bracket kind; it starts as SquareBracket to match the combo's initial index 1, and
    // TypeListener, setData and the OK listener set or read it.
    ShapeType bracketStyle = ShapeType.SquareBracket;
    // ID shown in the ID field when the dialog opens, drawn in grey.
    private String id = "";
    private JPanel locationPanel;
    private JPanel stylePanel;
    private JPanel idPanel;
    private JPanel previewPanel;
    JButton cancelButton;
    JButton okButton;
    private JLabel rightLabel1;
    private JLabel rightLabel2;
    private JLabel rightLabel3;
    private JLabel rightLabel4;
    private JLabel statusLabel;
    private JPanel statusPanel;
    JComboBox typeCombo;
    private JLabel emptyLabel1;
    private JLabel emptyLabel2;
    // Its background doubles as the stored bracket color: the color chooser and setData write it,
    // and updatePreview and BracketOkListener read it.
    JPanel colorPanel;
    private JLabel colorLabel;
    JTextField widthField;
    private JLabel typeLabel;
    private JLabel widthLabel;

    // Creates the widgets first, then configures and lays them out, then fills widthField from
    // defaultSize and idField from id, and draws the first preview. That order matters because
    // updatePreview reads the text fields, spinners and colorPanel, so they must already hold
    // values. ESC and ENTER are bound last.
    @SuppressWarnings("null")
    public BracketDialog(Frame owner, String title, boolean modal, int defaultSize, String id) {
        super(owner, title, true);
        this.id = id;
        this.setPreferredSize(new Dimension(900, 380));

        this.placeholderLabel = new JLabel();
        this.ellipseRadio = new JRadioButton();
        this.optionPanel = new JPanel();
        this.rightLabel4 = new JLabel();
        this.rightLabel1 = new JLabel();
        this.rightLabel3 = new JLabel();
        this.cancelButton = new JButton();
        this.rightLabel2 = new JLabel();
        this.okButton = new JButton();
        this.locationPanel = new JPanel();
        this.centralXLabel = new JLabel();
        this.centerXField = new JTextField();
        this.centralYLabel = new JLabel();
        this.centerYField = new JTextField();
        this.widthLabel = new JLabel();
        this.widthField = new JTextField();
        this.emptyLabel1 = new JLabel();
        this.emptyLabel2 = new JLabel();
        this.stylePanel = new JPanel();
        this.rotationLabel = new JLabel();
        this.rotationSpinner = new JSpinner();
        this.typeLabel = new JLabel();
        this.typeCombo = new JComboBox();
        this.colorLabel = new JLabel();
        this.colorPanel = new JPanel();
        this.lineSizeLabel = new JLabel();
        this.lineSizeSpinner = new JSpinner();
        this.idPanel = new JPanel();
        this.idLabel = new JLabel();
        this.idField = new JTextField();
        // The preview area is a DiagramPanel; updatePreview writes the shape through
        // DiagramPanel.model and repaints this panel.
        this.previewPanel = new DiagramPanel();
        this.statusPanel = new JPanel();
        this.statusLabel = new JLabel();



        placeholderLabel.setText("jLabel6");

        ellipseRadio.setText("Ellipse");
        ellipseRadio.addActionListener(new BracketEllipseListener(this));

        // Closing from the title bar disposes the dialog as Cancel does and leaves result as it
        // is.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(700, 360));

        optionPanel.setBorder(BorderFactory.createTitledBorder(null, "Option", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        optionPanel.setMinimumSize(new Dimension(450, 200));
        optionPanel.setPreferredSize(new Dimension(620, 440));

        cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new BracketCancelListener(this));

        okButton.setFont(new Font("Arial", Font.BOLD, 12));
        okButton.setText("OK");
        okButton.addActionListener(new BracketOkListener(this));

        locationPanel.setBorder(BorderFactory.createTitledBorder(null, "Location", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        // Two rows of four cells, filled left to right in add order (label, field, label, field);
        // the two empty labels pad the last two cells of the second row.
        locationPanel.setLayout(new GridLayout(2, 4, 10, 10));

        centralXLabel.setFont(new Font("Arial", Font.BOLD, 12));
        centralXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        centralXLabel.setText("Central X");
        locationPanel.add(centralXLabel);

        centerXField.setHorizontalAlignment(JTextField.CENTER);
        // Default center is 50,50, which setData replaces when an existing shape is edited.
        centerXField.setText("50");
        centerXField.setToolTipText("");
        locationPanel.add(centerXField);

        centralYLabel.setFont(new Font("Arial", Font.BOLD, 12));
        centralYLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        centralYLabel.setText("Central Y");
        locationPanel.add(centralYLabel);

        centerYField.setHorizontalAlignment(JTextField.CENTER);
        centerYField.setText("50");
        locationPanel.add(centerYField);

        widthLabel.setFont(new Font("Arial", Font.BOLD, 12));
        widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        widthLabel.setText("Width");
        widthLabel.setToolTipText("");
        locationPanel.add(widthLabel);

        widthField.setHorizontalAlignment(JTextField.CENTER);
        // Placeholder width; the constructor replaces it with 10% of defaultSize after pack.
        widthField.setText("10");
        widthField.setToolTipText("");
        locationPanel.add(widthField);
        locationPanel.add(emptyLabel1);
        locationPanel.add(emptyLabel2);

        stylePanel.setBorder(BorderFactory.createTitledBorder(null, "Style", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));
        // Same 2x4 grid: rotation and type fill the first row and color and line size the second,
        // in add order.
        stylePanel.setLayout(new GridLayout(2, 4, 10, 10));

        rotationLabel.setFont(new Font("Arial", Font.BOLD, 12));
        rotationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rotationLabel.setText("Rotation Angle");
        stylePanel.add(rotationLabel);

        // No model is set, so the default number model applies: Integer values starting at 0 with
        // no bounds. The (Integer) casts in updatePreview and BracketOkListener depend on that.
        rotationSpinner.setToolTipText("rotation angle");
        rotationSpinner.setMinimumSize(new Dimension(41, 10));
        rotationSpinner.setPreferredSize(new Dimension(41, 10));
        stylePanel.add(rotationSpinner);

        typeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        typeLabel.setText("Type");
        typeLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        stylePanel.add(typeLabel);

        // Item order is a contract: index 0 means Brace and index 1 SquareBracket in both
        // TypeListener and setData, so reordering or adding items needs both updated.
        typeCombo.setModel(new DefaultComboBoxModel(new String[]{"Brace", "SquareBracket"}));
        typeCombo.setSelectedIndex(1);
        typeCombo.setToolTipText("");
        typeCombo.setPreferredSize(new Dimension(140, 28));
        // Registered after setSelectedIndex(1), so setting the initial selection sends no item
        // event to TypeListener.
        typeCombo.addItemListener(new TypeListener(this));

        stylePanel.add(typeCombo);

        colorLabel.setFont(new Font("Arial", Font.BOLD, 12));
        colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        colorLabel.setText("Color");
        stylePanel.add(colorLabel);

        // Black is the initial bracket color.
        colorPanel.setBackground(Color.black);
        colorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        colorPanel.setToolTipText("");
        // Pressing the swatch opens a color chooser through ColorClickListener.
        colorPanel.addMouseListener(new ColorClickListener(this));
        stylePanel.add(colorPanel);

        lineSizeLabel.setFont(new Font("Arial", Font.BOLD, 12));
        lineSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lineSizeLabel.setText("Line Size");
        stylePanel.add(lineSizeLabel);

        // Line size ranges from 1 to 5 in steps of 1, starting at 1, and is later passed on as
        // text.
        lineSizeSpinner.setModel(new SpinnerNumberModel(1, 1, 5, 1));
        stylePanel.add(lineSizeSpinner);

        idPanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12)));

        idLabel.setFont(new Font("宋体", Font.BOLD, 12));
        idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        idLabel.setText("ID");
        idLabel.setPreferredSize(new Dimension(50, 15));
        idPanel.add(idLabel);

        // This white text color is replaced by grey once the ID is filled in at the end of the
        // constructor.
        idField.setForeground(new Color(255, 255, 255));
        idField.setPreferredSize(new Dimension(250, 25));
        idField.addFocusListener(new BracketIdFocusListener(this));
        idField.addKeyListener(new BracketIdKeyListener(this));
        idPanel.add(idField);

        GroupLayout optionPanelLayout = new GroupLayout(optionPanel);
        optionPanel.setLayout(optionPanelLayout);
        // Horizontally, one column holds the button row (a 205 gap, then Cancel and OK at 122 wide
        // with 18 between) and the style, location and ID panels, which stretch to the column
        // width. A flexible gap follows, then a column of the four right labels at 122 wide each.
        optionPanelLayout.setHorizontalGroup(
            optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, optionPanelLayout.createSequentialGroup().addContainerGap().addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addGroup(optionPanelLayout.createSequentialGroup().addGap(205, 205, 205).addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(okButton, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)).addComponent(stylePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(locationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(idPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(rightLabel1, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE).addComponent(rightLabel3, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE).addComponent(rightLabel2, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE).addComponent(rightLabel4, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        // Vertically, the ID panel sits at the top. After 23 pixels the right labels start 28
        // lower in steps of 36 (26 high plus a 10 gap), while the style panel, 100 high, sits 74
        // below with the buttons under it. The location panel is in a separate parallel branch
        // starting 60 from the top at 81 high, so its position does not follow the ID panel.
        optionPanelLayout.setVerticalGroup(
            optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(optionPanelLayout.createSequentialGroup().addContainerGap().addComponent(idPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(23, 23, 23).addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(optionPanelLayout.createSequentialGroup().addGap(28, 28, 28).addComponent(rightLabel4, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addComponent(rightLabel1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addComponent(rightLabel3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addComponent(rightLabel2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addContainerGap(45, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.TRAILING, optionPanelLayout.createSequentialGroup().addGap(74, 74, 74).addComponent(stylePanel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(optionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)).addContainerGap()))).addGroup(optionPanelLayout.createSequentialGroup().addGap(60, 60, 60).addComponent(locationPanel, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE).addContainerGap(139, Short.MAX_VALUE)));

        // BorderLayout puts the options on the right, the preview in the center (which takes any
        // extra size when the window grows) and the status line at the bottom.
        getContentPane().add(optionPanel, BorderLayout.EAST);

        previewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Preview", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        previewPanel.setMinimumSize(new Dimension(280, 200));
        previewPanel.setPreferredSize(new Dimension(600, 440));

        previewPanel.setLayout(new BorderLayout());
        getContentPane().add(previewPanel, BorderLayout.CENTER);

        statusPanel.setPreferredSize(new Dimension(700, 30));

        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setPreferredSize(new Dimension(700, 20));
        statusPanel.add(statusLabel);

        getContentPane().add(statusPanel, BorderLayout.PAGE_END);

        pack();
        this.setTitle(title);
        statusLabel.setText("Users can drag the element for absolute positioning, resize it and rotate it through the mouse.");
        // Width defaults to 10% of defaultSize, rounded: 250 gives 25, and 255 gives 25.5, which
        // rounds to 26.
        int size = (int) Math.round((defaultSize * 10.0 / 100.0));
        widthField.setText(String.valueOf(size));
        // The ID field shows the id passed in, in light grey (204,204,204); setData switches it to
        // black only when the shape has a non-blank name.
        idField.setText(this.id);
        Color col = new Color(204, 204, 204);
        idField.setForeground(col);

        // Draws the first preview; every location field holds numeric text at this point, as
        // updatePreview requires.
        updatePreview();
        widthField.requestFocus();
        // Enables delivery of key events to this dialog's own event processing, whether or not key
        // listeners are registered.
        enableEvents(AWTEvent.KEY_EVENT_MASK);

        // WHEN_IN_FOCUSED_WINDOW bindings fire whichever component has focus. ESC and ENTER map to
        // actions that click Cancel and OK, so the keys run exactly the button listeners.
        InputMap im = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", new BracketEscapeAction(this, "ESCAPE"));
        im.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
        rootPane.getActionMap().put("ENTER", new BracketEnterAction(this, "ENTER"));
    }

    // Returns the shape built by BracketOkListener, or null if OK never succeeded, for example
    // after Cancel, ESC or closing the window.
    @Override
    public final CanvasShape getData() {
        return this.result;
    }

    // Copies an existing shape into the inputs: exact start X goes to center X, exact start Y to
    // center Y, exact end X to width and thickness to rotation, each truncated to int (12.9
    // becomes 12). The line size is the label's text before the separator, parsed as an integer,
    // so non-numeric text there makes Integer.valueOf throw before the type and ID are applied.
    @Override
    public final void setData(CanvasShape data) {
        colorPanel.setBackground(data.getBorderColor());
        final String lineSize = data.getLabel();
        final String[] info = lineSize.split(separator);
        double startX = (double) data.getExactStartX();
        double startY = (double) data.getExactStartY();
        double endX = (double) data.getExactEndX();
        int rotation = (int) data.getThickness();
        
        centerXField.setText(String.valueOf((int) startX));
        centerYField.setText(String.valueOf((int) startY));
        widthField.setText(String.valueOf((int) endX));
        rotationSpinner.setValue(rotation);


        // Stored before the combo is changed. setSelectedIndex fires TypeListener only if the
        // index differs, and that listener derives the same kind from the index, so both paths
        // agree.
        bracketStyle = data.getKind();
        lineSizeSpinner.setValue(Integer.valueOf(info[0]));

        // A kind other than Brace or SquareBracket leaves the combo as it is, while bracketStyle
        // keeps that kind.
        if (bracketStyle == ShapeType.Brace) {
            typeCombo.setSelectedIndex(0);
        } else if (bracketStyle == ShapeType.SquareBracket) {
            typeCombo.setSelectedIndex(1);
        }
        // A null or blank name keeps the constructor's id, still in grey.
        if (data.name != null && !data.name.trim().equals("") && data.name.trim() != null) {
            idField.setText(data.name);
            idField.setForeground(Color.BLACK);
        }

        // Redraws even when the combo did not change, because location, rotation and color may
        // have.
        updatePreview();
    }

    // Builds one bracket shape from the current inputs, hands a one-element list to
    // DiagramPanel.model and repaints the preview panel. The location fields go through
    // Double.parseDouble and a cast, so "12.7" draws at 12; empty or non-numeric text throws
    // NumberFormatException, so this must only run when the fields hold numbers. The shape's ID is
    // the fixed text "id", not idField's content.
    public final void updatePreview() {

        List<CanvasShape> ar = new LinkedList<CanvasShape>();
        int startX = (int) Double.parseDouble(centerXField.getText().trim());
        int startY = (int) Double.parseDouble(centerYField.getText().trim());

        int width = (int) Double.parseDouble(widthField.getText().trim());
        int rotation = (Integer) rotationSpinner.getValue();
        // Line size is passed as text, such as "3".
        String lineSize = lineSizeSpinner.getValue().toString();

        Color overlayColor = colorPanel.getBackground();

        ar.add(new CanvasShape(FeatureType.Bracket, overlayColor, startX, startY,
            width, rotation, lineSize, bracketStyle, "id"));

        // The model is reached through the DiagramPanel class, not through this dialog's
        // previewPanel reference; only the repaint targets the panel itself.
        DiagramPanel.model.setNodes(ar);
        previewPanel.repaint();
    }
    private JLabel centralXLabel;
    private JLabel centralYLabel;
    private JPanel optionPanel;
    // These fields and spinners are package-visible because BracketOkListener reads them directly.
    JTextField centerXField;
    JTextField centerYField;
    private JLabel placeholderLabel;
    private JLabel rotationLabel;
    private JLabel idLabel;
    JTextField idField;
    private JLabel lineSizeLabel;
    JSpinner lineSizeSpinner;
    JSpinner rotationSpinner;
    private JRadioButton ellipseRadio;
}
