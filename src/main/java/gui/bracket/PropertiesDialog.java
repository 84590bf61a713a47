/*
 * Modal dialog that edits one ComponentGroup's position, style, border and ID settings and shows a
 * live preview. Changes to either direction combo or either color end in updatePreview, which
 * joins the control values with separator into a settings string and stores a preview
 * ComponentGroup in DiagramPanel's static model before repainting. loadSettings fills the controls
 * by splitting an existing group's settings string in that same field order. OK (or Enter)
 * validates the numeric fields and, if all pass, builds result and disposes the dialog; Cancel (or
 * Escape) only disposes it, so result is assigned only by an accepted OK.
 */
package gui.bracket;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputMap;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * Dialog for editing the position, style and border properties, with a preview
 */
public final class PropertiesDialog extends javax.swing.JDialog
{
      /**
       * Assigned only when OK is pressed with every field valid; otherwise it keeps its previous
       * value, which is null for a new dialog.
       */
      ComponentGroup result;
      /**
       * Gradient of the fill, derived from gradientPicker's selected file name by updatePreview
       * and again by okButtonActionListener.
       */
      GradientOption fillType;
      /**
       * Kind passed to the constructor; the constructor compares it with "P" to choose bundle
       * defaults, and updatePreview copies it into DiagramPanel.mode.
       */
      private String dialogKind = "";

      /**
       * Bundle loaded from gui.ibs.config; it supplies the default height, texture and gradient
       * for each kind.
       */
      private ConfigBundle mymsg;

      /**
       * Set to true as the first step of every OK press, before validation, so it stays true even
       * when errors keep the dialog open and result is not assigned.
       */
      public boolean confirmed = false;

      /**
       * Delimiter between settings fields; updatePreview and okButtonActionListener join with it
       * and loadSettings splits on it, where split reads it as a regular expression (these three
       * characters have no special regex meaning).
       */
      String separator = "#&%";

      /**
       * Created as a DiagramPanel in initComponents; updatePreview repaints it.
       */
      private javax.swing.JPanel previewPanel;
      private javax.swing.JPanel optionPanel;
      /**
       * Package-visible so the Escape action can call doClick on it.
       */
      javax.swing.JButton cancelButton;
      /**
       * Package-visible so the Enter action can call doClick on it.
       */
      javax.swing.JButton okButton;

      private javax.swing.JPanel positionPanel;
      javax.swing.JTextField heightField;
      javax.swing.JTextField horizontalField;
      javax.swing.JCheckBox lockedCheck;

      javax.swing.JTextField verticalField;

      private javax.swing.JPanel styleGroupPanel;
      private javax.swing.JLabel colorLabel;
      private javax.swing.JLabel gradientLabel;
      /**
       * Its background is the fill color itself; FillColorListener writes it, and the preview and
       * result read it back.
       */
      javax.swing.JPanel fillColorPanel;
      private javax.swing.JLabel textureLabel;
      /**
       * Its selectedFile string names the gradient; updatePreview and OK turn it into a
       * GradientOption.
       */
      ImageSelector gradientPicker;
      javax.swing.JComboBox endDirectionCombo;
      private javax.swing.JLabel endLabel;
      javax.swing.JTextField endField;

      /**
       * Its selectedFile is written unchanged as field 7 of the settings string.
       */
      ImageSelector textureChooser;
      javax.swing.JTextField fontSizeField;
      private javax.swing.JLabel fontSizeLabel;

      private javax.swing.JPanel borderPanel;
      private javax.swing.JLabel lineColorLabel;
      private javax.swing.JLabel lineSizeLabel;
      /**
       * Its background is the border line color, written out as "r,g,b" in field 10.
       */
      javax.swing.JPanel lineColorPanel;
      /**
       * Limited to 1 through 5 by its model; its value is written as field 9.
       */
      javax.swing.JSpinner lineSizeSpinner;
      private javax.swing.JLabel borderSpacerLabel2;

      javax.swing.JCheckBox dashCheck;

      private javax.swing.JLabel borderSpacerLabel;
      javax.swing.JComboBox startDirectionCombo;
      private javax.swing.JLabel startLabel;
      javax.swing.JTextField startField;
      private javax.swing.JLabel endDirectionLabel;
      private javax.swing.JLabel horizontalLabel;
      private javax.swing.JLabel startDirectionLabel;
      private javax.swing.JLabel verticalLabel;
      private javax.swing.JLabel heightLabel;
      private javax.swing.JLabel positionSpacerLabel;

      private javax.swing.JPanel idPanel;
      /**
       * Grey text marks the id given to the constructor; loadSettings turns it black once it loads
       * a stored non-blank id.
       */
      javax.swing.JTextField idField;
      private javax.swing.JLabel idLabel;

      // Construction
      public PropertiesDialog(java.awt.Frame frame, String dialogName, boolean modal, javax.swing.ImageIcon[] icons,
                  javax.swing.ImageIcon[] icons2, String type, String id)
      {
            // The dialog is always modal: the modal argument is not read. dialogName is used as
            // the title here, but setTitle below replaces it with an empty title.
            super(frame, dialogName, true);

            this.dialogKind = type;
            // Set before initComponents so that its closing pack() sizes the window to 780×590
            // rather than to the components' computed size.
            setPreferredSize(new java.awt.Dimension(780, 590));

            mymsg = ConfigBundle.getBundle("gui.ibs.config");

            // Must run first, because every later step reads the components it creates.
            initComponents();

            setTitle("");
            endField.requestFocus();

            // Each selector is given a reference to this dialog before setup receives its icon
            // set.
            textureChooser.refresher = this;
            textureChooser.setup(icons, "Text");

            gradientPicker.refresher = this;
            gradientPicker.setup(icons2, "Gradient");

            // Kind "P" reads the protein bundle keys and keeps the gray fill set in
            // initComponents; any other kind reads the nucleotide keys and switches the fill to
            // black. Both branches show the given id. type must not be null, or equals throws
            // NullPointerException.
            if (type.equals("P"))
            {
                  heightField.setText(mymsg.getString("ProteinDialog.protein.height"));
                  textureChooser.selectedFile = mymsg.getString("ProteinDialog.protein.texture.SelectTextureFile");
                  textureChooser.syncSelection();
                  gradientPicker.selectedFile = mymsg.getString("ProteinDialog.protein.gradient");
                  idField.setText(id);
            }
            else
            {
                  heightField.setText(mymsg.getString("ProteinDialog.nucleotide.height"));
                  fillColorPanel.setBackground(Color.BLACK);
                  textureChooser.selectedFile = mymsg.getString("ProteinDialog.nucleotide.texture.SelectTextureFile");
                  textureChooser.syncSelection();
                  gradientPicker.selectedFile = mymsg.getString("ProteinDialog.nucleotide.gradient");
                  idField.setText(id);
            }
            // Gradient is synced once here for both kinds, while the texture was already synced
            // inside each branch.
            gradientPicker.syncSelection();
            // Light grey id text; loadSettings replaces it with black when a stored id is present.
            Color cc = new Color(204, 204, 204);
            idField.setForeground(cc);
            // First preview; it needs gradientPicker.selectedFile set above, since updatePreview
            // parses that name.
            updatePreview();
            endField.requestFocus();

            // Enables key event delivery to this window even when no key listener is registered on
            // it.
            enableEvents(java.awt.AWTEvent.KEY_EVENT_MASK);
            //Escape action
            InputMap iMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            // The WHEN_IN_FOCUSED_WINDOW map makes Escape work whichever component has focus; its
            // action clicks cancelButton, so the normal cancel listener runs.
            iMap.put(KeyStroke.getKeyStroke("ESCAPE"), "ESCAPE");
            rootPane.getActionMap().put("ESCAPE", new PropertiesCancelAction(this, "ESCAPE"));
            //Enter action
            iMap.put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
            // Enter clicks okButton the same way, so it goes through the full validation.
            rootPane.getActionMap().put("ENTER", new PropertiesOkAction(this, "ENTER"));
      }

      /**
       * returns the accepted result
       */
      public final ComponentGroup getResult()
      {
            // Null until an OK press passes validation.
            return result;
      }

      /**
       * Sets the vertical position to be displayed
       * 
       * @param position
       *            the position to display
       */
      public final void setVerticalPosition(int position)
      {
            // Only fills the text field; the value is checked by isInteger and parsed when OK is
            // pressed.
            verticalField.setText(String.valueOf(position));
      }

      /**
       * Checks whether the selected texture is one of the bundled texture files; no action is taken
       */
      public final void checkTextures()
      {
            if (textureChooser.selectedFile.equals("00000_0.jpg") || textureChooser.selectedFile.equals("00001.jpg")
                        || textureChooser.selectedFile.equals("00001_d.jpg")
                        || textureChooser.selectedFile.equals("00002.jpg")
                        || textureChooser.selectedFile.equals("00002_d.jpg")
                        || textureChooser.selectedFile.equals("00003.jpg")
                        || textureChooser.selectedFile.equals("00003_d.jpg")
                        || textureChooser.selectedFile.equals("00004.jpg")
                        || textureChooser.selectedFile.equals("00004_d.jpg")
                        || textureChooser.selectedFile.equals("00005.jpg")
                        || textureChooser.selectedFile.equals("00005_d.jpg")
                        || textureChooser.selectedFile.equals("00006.jpg"))
            {
            }
            else if (textureChooser.selectedFile.equals("00006_d.jpg"))
            {
            }
      }

      /**
       * Load settings from current Model
       */
      public final void loadSettings(ComponentGroup currentModel)
      {
            // Fields by index: 0 start, 1 start direction, 2 end, 3 end direction, 4 height, 5
            // font size, 6 gradient, 7 texture, 8 dash, 9 line size, 10 line color "r,g,b", 11 id,
            // the same order that updatePreview and OK write.
            String model = currentModel.getSettingsString();
            // A limit of -1 keeps trailing empty fields, so an empty id after the last separator
            // still gives a blank element at index 11.
            String[] set = model.split(separator, -1);

            startField.setText(set[0]);
            // When the stored direction differs from the current selection, the combo's item
            // listener runs updatePreview before the other fields are loaded; the updatePreview
            // call at the end brings the preview up to date.
            startDirectionCombo.setSelectedItem(set[1]);

            endField.setText(set[2]);
            endDirectionCombo.setSelectedItem(set[3]);

            heightField.setText(set[4]);

            // Fill color comes from the model's getColor, not from the settings string.
            fillColorPanel.setBackground(currentModel.getColor());

            // Field 10 holds three decimal components, for example "0,0,255" for blue. Fewer than
            // three tokens throws NoSuchElementException, non-numeric text throws
            // NumberFormatException, and Color rejects components outside 0–255 with
            // IllegalArgumentException.
            String lineColor = set[10];
            StringTokenizer tok = new StringTokenizer(lineColor, ",");
            Color myColor = new Color(Integer.parseInt(tok.nextToken()), Integer.parseInt(tok.nextToken()),
                        Integer.parseInt(tok.nextToken()));
            lineColorPanel.setBackground(myColor);

            fontSizeField.setText(set[5]);

            // for backward compatibility
            if (set.length > 6)
            {
                  // Strings with more than six fields carry gradient, texture and dash at indexes
                  // 6 to 8.
                  gradientPicker.selectedFile = set[6];
                  gradientPicker.syncSelection();
                  textureChooser.selectedFile = set[7];
                  // Boolean.valueOf yields true only for "true" in any letter case; any other text
                  // clears the check box.
                  dashCheck.setSelected(Boolean.valueOf(set[8]));
            }
            else
            {
                  // Shorter strings fall back to gradient Default, texture 00000_0.jpg and dash
                  // off.
                  gradientPicker.selectedFile = "Default";
                  gradientPicker.syncSelection();
                  textureChooser.selectedFile = "00000_0.jpg";
                  dashCheck.setSelected(false);
            }
            // Texture is synced once here for both branches.
            textureChooser.syncSelection();

            // Position and lock state come from the model's getters, not from the settings string.
            verticalField.setText(String.valueOf(currentModel.getVerticalPosition()));
            horizontalField.setText(String.valueOf(currentModel.getHorizontalPosition()));
            lockedCheck.setSelected(currentModel.isLocked());

            // Integer.valueOf throws NumberFormatException if field 9 is not an integer.
            lineSizeSpinner.setValue(Integer.valueOf(set[9]));

            // A non-blank stored id replaces the constructor's id and turns black; a blank one
            // leaves the constructor's id and its grey text as they were.
            if (!set[11].trim().equals("") && set[11].trim() != null)
            {
                  idField.setText(set[11]);
                  idField.setForeground(Color.BLACK);
            }
            // Final refresh after every control holds the loaded values.
            updatePreview();
      }

      /**
       * Rebuilds a preview ComponentGroup from the current controls and repaints the preview.
       * Start and end are fixed at 1 and 200 and the id at the literal "id", so the start, end and
       * id fields do not affect the preview; the other fields follow the order loadSettings reads.
       * It reads components created by initComponents, so it can only run after that method.
       */
      public final void updatePreview()
      {
            // The file 00000_1.jpg maps to GradientOption.Null; any other name is cut at its first
            // dot and looked up as a constant, so "Default" stays "Default". A dot at index 0 is
            // not stripped, and a name with no matching constant makes valueOf throw
            // IllegalArgumentException.
            if (gradientPicker.selectedFile.equals("00000_1.jpg"))
            {
                  fillType = GradientOption.Null;
            }
            else
            {
                  String type = gradientPicker.selectedFile;
                  if (type.indexOf(".") > 0)
                  {
                        type = type.substring(0, type.indexOf("."));
                  }
                  fillType = GradientOption.valueOf(type);
            }

            // With Down and Hide directions, height 25, font size 12, gradient Default, texture
            // 00000_0.jpg, no dash, line size 1 and black lines this gives
            // 1#&%Down#&%200#&%Hide#&%25#&%12#&%Default#&%00000_0.jpg#&%false#&%1#&%0,0,0#&%id.
            String text = "1" + separator + startDirectionCombo.getSelectedItem() + separator + "200" + separator
                        + endDirectionCombo.getSelectedItem() + separator + heightField.getText().trim() + separator
                        + fontSizeField.getText().trim() + separator + fillType.name().toString() + separator
                        + textureChooser.selectedFile + separator + dashCheck.isSelected() + separator
                        + lineSizeSpinner.getValue() + separator + lineColorPanel.getBackground().getRed() + ","
                        + lineColorPanel.getBackground().getGreen() + "," + lineColorPanel.getBackground().getBlue()
                        + separator + "id";

            // Preview state goes into static fields of DiagramPanel, shared at class level rather
            // than passed to previewPanel. The group sits at position 0,0, takes 200 to match the
            // fixed end field, and has an empty child list.
            DiagramPanel.mode = this.dialogKind;
            DiagramPanel.model = new ComponentGroup(0, 0, lockedCheck.isSelected(), 200, text,
                        fillColorPanel.getBackground(), new LinkedList());

            // Repaints after the static model is replaced.
            previewPanel.repaint();
      }

      /**
       * Lets the user choose the fill color
       * 
       * @param evt
       *            not used
       */
      void chooseFillColor(MouseEvent evt)
      {
            // The chooser opens on the current fill. Confirming it runs FillColorListener; the
            // cancel listener is null, so cancelling leaves the fill unchanged.
            JColorChooser chooser = new JColorChooser();
            chooser.setColor(fillColorPanel.getBackground());
            gui.AppSettings.showDialog(JColorChooser.createDialog(this, "Color Choose", true, chooser,
                        new FillColorListener(this, chooser), null));
      }

      /**
       * Lets the user choose the line color
       * 
       * @param evt
       *            not used
       */
      void chooseLineColor(MouseEvent evt)
      {
            // Same flow as the fill color, but LineColorListener writes lineColorPanel, which
            // becomes field 10 of the settings.
            JColorChooser chooser = new JColorChooser();
            chooser.setColor(lineColorPanel.getBackground());
            gui.AppSettings.showDialog(JColorChooser.createDialog(this, "Color Choose", true, chooser,
                        new LineColorListener(this, chooser), null));
      }

      /**
       * Cancel the dialog
       * 
       * @param evt
       *            not used
       */
      void cancelButtonActionListener(ActionEvent evt)
      {
            // Disposes without touching result or confirmed, so getResult keeps whatever it held
            // before.
            this.dispose();
      }

      /**
       * Validates the input; if it is valid, stores the result and closes the dialog, otherwise shows the errors
       * 
       * @param evt
       *            not used
       */
      void okButtonActionListener(ActionEvent evt)
      {
            confirmed = true;
            // Start, end, height and font size are checked by the verify method of an
            // InputValidators instance, while vertical and horizontal are checked by the static
            // isInteger; every check runs, so all failures are reported together.
            boolean startValid = new InputValidators().verify(startField);
            boolean endValid = new InputValidators().verify(endField);
            boolean heightValid = new InputValidators().verify(heightField);
            boolean fontSizeValid = new InputValidators().verify(fontSizeField);
            boolean verticalValid = InputValidators.isInteger(verticalField);
            boolean horizontalValid = InputValidators.isInteger(horizontalField);

            // Each failed check adds its own line; the text is shown only when at least one check
            // failed.
            StringBuffer errors = new StringBuffer();
            if (!startValid)
            {
                  errors.append("Start : should be a positive integer \n");
            }
            if (!endValid)
            {
                  errors.append("End : should be a positive integer \n");
            }
            if (!heightValid)
            {
                  errors.append("Height : should be a positive integer \n");
            }
            if (!fontSizeValid)
            {
                  errors.append("Font Size : should be a positive integer \n");
            }
            if (!verticalValid)
            {
                  errors.append("Vertical Position: should be an integer \n");
            }
            if (!horizontalValid)
            {
                  errors.append("Horizontal Position : should be an integer \n");
            }

            if (startValid && endValid && heightValid && fontSizeValid && verticalValid && horizontalValid)
            {
                  // Same gradient-name mapping as in updatePreview, so an unknown name throws here
                  // as well.
                  if (gradientPicker.selectedFile.equals("00000_1.jpg"))
                  {
                        fillType = GradientOption.Null;
                  }
                  else
                  {
                        String type = gradientPicker.selectedFile;
                        if (type.indexOf(".") > 0)
                        {
                              type = type.substring(0, type.indexOf("."));
                        }
                        fillType = GradientOption.valueOf(type);
                  }

                  // The id is taken untrimmed, while start, end, height and font size are trimmed
                  // before joining.
                  String id = idField.getText();
                  // For start 1 Down, end 120 Hide, height 25, font size 12, gradient Default,
                  // texture 00000_0.jpg, no dash, line size 1, black lines and id A this gives
                  // 1#&%Down#&%120#&%Hide#&%25#&%12#&%Default#&%00000_0.jpg#&%false#&%1#&%0,0,0#&%A.
                  String text = startField.getText().trim() + separator + startDirectionCombo.getSelectedItem()
                              + separator + endField.getText().trim() + separator
                              + endDirectionCombo.getSelectedItem() + separator + heightField.getText().trim()
                              + separator + fontSizeField.getText().trim() + separator + fillType.name().toString()
                              + separator + textureChooser.selectedFile + separator + dashCheck.isSelected()
                              + separator + lineSizeSpinner.getValue() + separator
                              + lineColorPanel.getBackground().getRed() + ","
                              + lineColorPanel.getBackground().getGreen() + ","
                              + lineColorPanel.getBackground().getBlue() + separator + id;

                  // Vertical, horizontal and end are parsed from the untrimmed field text; end is
                  // the fourth constructor argument, where the preview passes a fixed 200.
                  result = new ComponentGroup(Integer.parseInt(verticalField.getText()),
                              Integer.parseInt(horizontalField.getText()), lockedCheck.isSelected(),
                              Integer.parseInt(endField.getText()), text, fillColorPanel.getBackground(),
                              new LinkedList());
                  // dispose ends the modal dialog, and return skips the error message.
                  this.dispose();
                  return;
            }
            // Reached only when some check failed; the dialog stays open for corrections and
            // result is left unchanged.
            JOptionPane.showConfirmDialog(this, errors.toString(), "Properties Error", JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE, null);
      }

      // this method initializes the components
      private void initComponents()
      {
            GroupLayout layout;

            // The preview is a DiagramPanel, the panel that updatePreview repaints.
            previewPanel = new DiagramPanel();
            optionPanel = new javax.swing.JPanel();
            positionPanel = new javax.swing.JPanel();
            startLabel = new javax.swing.JLabel();
            startField = new javax.swing.JTextField();
            startDirectionCombo = new javax.swing.JComboBox<String>();
            startDirectionLabel = new javax.swing.JLabel();
            endLabel = new javax.swing.JLabel();
            endField = new javax.swing.JTextField();
            endDirectionCombo = new javax.swing.JComboBox<String>();
            endDirectionLabel = new javax.swing.JLabel();
            heightLabel = new javax.swing.JLabel();
            heightField = new javax.swing.JTextField();
            verticalLabel = new javax.swing.JLabel();
            verticalField = new javax.swing.JTextField();
            horizontalLabel = new javax.swing.JLabel();
            horizontalField = new javax.swing.JTextField();
            lockedCheck = new javax.swing.JCheckBox();
            positionSpacerLabel = new javax.swing.JLabel();
            styleGroupPanel = new javax.swing.JPanel();
            colorLabel = new javax.swing.JLabel();
            fillColorPanel = new javax.swing.JPanel();
            gradientLabel = new javax.swing.JLabel();
            gradientPicker = new ImageSelector();
            textureLabel = new javax.swing.JLabel();
            textureChooser = new ImageSelector();
            fontSizeLabel = new javax.swing.JLabel();
            fontSizeField = new javax.swing.JTextField();
            borderPanel = new javax.swing.JPanel();
            lineSizeLabel = new javax.swing.JLabel();
            lineSizeSpinner = new javax.swing.JSpinner();
            dashCheck = new javax.swing.JCheckBox();
            borderSpacerLabel = new javax.swing.JLabel();
            lineColorLabel = new javax.swing.JLabel();
            lineColorPanel = new javax.swing.JPanel();
            borderSpacerLabel2 = new javax.swing.JLabel();
            cancelButton = new javax.swing.JButton();
            okButton = new javax.swing.JButton();
            idPanel = new javax.swing.JPanel();
            idLabel = new javax.swing.JLabel();
            idField = new javax.swing.JTextField();

            // Closing from the window frame disposes the dialog like Cancel, leaving result
            // unchanged.
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            setMinimumSize(new java.awt.Dimension(560, 320));
            setResizable(false);

            previewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Preview",
                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                        new java.awt.Font("Arial", java.awt.Font.BOLD, 14)));
            previewPanel.setMinimumSize(new java.awt.Dimension(280, 300));
            previewPanel.setPreferredSize(new java.awt.Dimension(280, 440));
            previewPanel.setLayout(new java.awt.BorderLayout());

            // The preview fills the center; the option panel is added on the east side at the end
            // of this method.
            getContentPane().add(previewPanel, java.awt.BorderLayout.CENTER);

            optionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Option",
                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                        new java.awt.Font("Arial", java.awt.Font.BOLD, 14)));
            optionPanel.setMinimumSize(new java.awt.Dimension(450, 300));
            optionPanel.setPreferredSize(new java.awt.Dimension(450, 440));

            positionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Position",
                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                        new java.awt.Font("Arial", java.awt.Font.BOLD, 12)));
            positionPanel.setMinimumSize(new java.awt.Dimension(310, 130));
            positionPanel.setPreferredSize(new java.awt.Dimension(310, 130));
            // A 4×4 grid filled row by row in add order: the Start row, the End row, Height and
            // Vertical, then Horizontal, Locked and a spacer. Adding or removing a cell shifts
            // every later one.
            positionPanel.setLayout(new java.awt.GridLayout(4, 4, 10, 10));

            startLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            startLabel.setText("Start");
            positionPanel.add(startLabel);

            startField.setHorizontalAlignment(SwingConstants.CENTER);
            startField.setText("1");
            positionPanel.add(startField);

            // Index 2 selects Hide. The item listener is added after the default selection, so no
            // preview update fires while the dialog is still being built.
            startDirectionCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "Down", "Up", "Hide" }));
            startDirectionCombo.setSelectedIndex(2);
            startDirectionCombo.addItemListener(new StartDirectionListener(this));
            positionPanel.add(startDirectionCombo);

            startDirectionLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            startDirectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            startDirectionLabel.setToolTipText("");
            // Has no text; it fills the fourth cell of the Start row.
            positionPanel.add(startDirectionLabel);

            endLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            endLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            endLabel.setText("End");
            positionPanel.add(endLabel);

            endField.setHorizontalAlignment(SwingConstants.CENTER);
            endField.setFocusCycleRoot(true);
            positionPanel.add(endField);

            endDirectionCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "Down", "Up", "Hide" }));
            endDirectionCombo.setSelectedIndex(2);
            endDirectionCombo.addItemListener(new EndDirectionListener(this));
            positionPanel.add(endDirectionCombo);

            endDirectionLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            endDirectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            endDirectionLabel.setToolTipText("");
            // Has no text; it fills the fourth cell of the End row.
            positionPanel.add(endDirectionLabel);

            heightLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            heightLabel.setText("Height");
            positionPanel.add(heightLabel);

            heightField.setHorizontalAlignment(SwingConstants.CENTER);
            // Default 25, which the constructor replaces with the bundle height for the dialog's
            // kind.
            heightField.setText("25");
            heightField.setToolTipText("");
            positionPanel.add(heightField);

            verticalLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            verticalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            verticalLabel.setText("Vertical");
            positionPanel.add(verticalLabel);

            verticalField.setHorizontalAlignment(SwingConstants.CENTER);
            // Vertical and horizontal start at 0 until setVerticalPosition or loadSettings change
            // them.
            verticalField.setText("0");
            positionPanel.add(verticalField);

            horizontalLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            horizontalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            horizontalLabel.setText("Horizontal");
            positionPanel.add(horizontalLabel);

            horizontalField.setHorizontalAlignment(SwingConstants.CENTER);
            horizontalField.setText("0");
            positionPanel.add(horizontalField);

            lockedCheck.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            // New groups are locked by default; the preview passes this state on too.
            lockedCheck.setSelected(true);
            lockedCheck.setText("Locked");
            lockedCheck.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            lockedCheck.setHorizontalAlignment(SwingConstants.LEFT);
            positionPanel.add(lockedCheck);
            // Spacer that fills the sixteenth grid cell.
            positionPanel.add(positionSpacerLabel);

            styleGroupPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Style",
                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                        new java.awt.Font("Arial", java.awt.Font.BOLD, 12)));
            // A 2×4 grid holding exactly the eight components added below, two label and control
            // pairs per row.
            styleGroupPanel.setLayout(new java.awt.GridLayout(2, 4, 10, 10));

            colorLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            colorLabel.setText("Color");
            styleGroupPanel.add(colorLabel);

            // Default gray fill, which the constructor turns black for any kind other than "P".
            fillColorPanel.setBackground(Color.gray);
            fillColorPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
            // Clicks on the color swatch go to PropertiesFillColorListener.
            fillColorPanel.addMouseListener(new PropertiesFillColorListener(this));
            styleGroupPanel.add(fillColorPanel);

            gradientLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            gradientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            gradientLabel.setText("Gradient");
            gradientLabel.setToolTipText("");
            styleGroupPanel.add(gradientLabel);
            styleGroupPanel.add(gradientPicker);

            textureLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            textureLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            textureLabel.setText("Texture");
            textureLabel.setToolTipText("");
            styleGroupPanel.add(textureLabel);
            styleGroupPanel.add(textureChooser);

            fontSizeLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            fontSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            fontSizeLabel.setText("Font Size");
            styleGroupPanel.add(fontSizeLabel);

            fontSizeField.setHorizontalAlignment(SwingConstants.CENTER);
            fontSizeField.setText("12");
            styleGroupPanel.add(fontSizeField);

            borderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Border",
                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                        new java.awt.Font("Arial", java.awt.Font.BOLD, 12)));
            // A 2×4 grid; the seven components below fill seven of its cells, with spacers keeping
            // Line Color at the start of the second row.
            borderPanel.setLayout(new java.awt.GridLayout(2, 4, 10, 10));

            lineSizeLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            lineSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            lineSizeLabel.setText("Line Size");
            borderPanel.add(lineSizeLabel);

            // Starts at 1 and ranges from 1 to 5 in steps of 1.
            lineSizeSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 5, 1));
            borderPanel.add(lineSizeSpinner);

            dashCheck.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            dashCheck.setText("Dash");
            dashCheck.setHorizontalAlignment(SwingConstants.LEFT);
            borderPanel.add(dashCheck);

            borderSpacerLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            borderSpacerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            borderPanel.add(borderSpacerLabel);

            lineColorLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            lineColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            lineColorLabel.setText("Line Color");
            borderPanel.add(lineColorLabel);

            lineColorPanel.setBackground(Color.black);
            lineColorPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
            // Clicks on the line color swatch go to PropertiesLineColorListener.
            lineColorPanel.addMouseListener(new PropertiesLineColorListener(this));
            borderPanel.add(lineColorPanel);
            borderPanel.add(borderSpacerLabel2);

            cancelButton.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            cancelButton.setText("Cancel");
            // doClick from the Escape action fires this listener too.
            cancelButton.addActionListener(new PropertiesCancelButtonListener(this));

            okButton.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12)); // NOI18N
            okButton.setText("OK");
            // doClick from the Enter action fires this listener too.
            okButton.addActionListener(new PropertiesOkButtonListener(this));

            idPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "",
                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                        new java.awt.Font("Arial", java.awt.Font.BOLD, 12)));

            idLabel.setFont(new java.awt.Font("宋体", java.awt.Font.BOLD, 12)); // NOI18N
            idLabel.setHorizontalAlignment(SwingConstants.LEFT);
            idLabel.setText("ID");
            idLabel.setPreferredSize(new java.awt.Dimension(40, 15));
            idPanel.add(idLabel);

            // White text here is replaced by grey in the constructor and by black in loadSettings.
            idField.setForeground(new Color(255, 255, 255));
            idField.setPreferredSize(new java.awt.Dimension(250, 25));
            idField.addFocusListener(new EditorFocusListener(this));
            // InputKeyAdapter does nothing on key presses.
            idField.addKeyListener(new InputKeyAdapter(this));
            idPanel.add(idField);

            // Horizontally, the id, position, style and border panels share one column that starts
            // at 430 wide and may stretch, while the Cancel and OK buttons, each 107 wide, are
            // aligned to the trailing edge with gaps of 54 and 61.
            layout = new GroupLayout(optionPanel);
            optionPanel.setLayout(layout);
            layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(idPanel, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
                                    .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(borderPanel, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
                                        .addComponent(styleGroupPanel, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
                                        .addComponent(positionPanel, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)))
                                .addContainerGap())
                            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                                .addGap(54, 54, 54)
                                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                                .addGap(61, 61, 61))))
            );
            // Vertically, the panels stack as id, position (191), style (121) and border (103),
            // then the button row (30 high), with a fixed 50-pixel gap at the bottom.
            layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(idPanel, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(positionPanel, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(styleGroupPanel, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(borderPanel, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addGap(50, 50, 50))
            );

            // Options sit east of the preview.
            getContentPane().add(optionPanel, java.awt.BorderLayout.EAST);

            // Because the constructor set a preferred size before this method runs, pack sizes the
            // dialog to 780×590.
            pack();
      }

}
