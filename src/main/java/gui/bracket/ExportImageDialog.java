/*
 * Shows a modal Swing form that exports the editor's drawing to a JPG, PNG, TIFF or SVG file, and
 * converts the size the user types between cm, mm, inch and pixels. The size is held as a pixel
 * pair at 72 dpi (widthPixels, heightPixels) plus aspectRatio. The static handlers take the dialog
 * as their first argument. After each keystroke they rebuild that pair from the text fields, and
 * when the unit or resolution changes they rewrite the fields from it. On export they pass the
 * pair, scaled to the chosen dpi, to Editor.saveImage. The chosen path is held only in the
 * disabled path field and in AppSettings.lastExportPath.
 */
package gui.bracket;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import gui.AppSettings;
import gui.ExtensionFileFilter;

public class ExportImageDialog extends JDialog{//JDialog ExportImageDialog

    /**
     * Gives the starting size, the node count that onBrowse checks, and the saveImage call that
     * onExport makes.
     */
    Editor image;

    // image size in pixels at 72 dpi
    int widthPixels;
    int heightPixels;
    /**
     * Width divided by height of the current field values. When keepRatioBox is ticked, the edit
     * handlers use it to derive the other side, then recompute it from the pair they end up with.
     */
    double aspectRatio;

    /**
     * "0.##" prints up to two fraction digits with a period separator, so 12.7 shows as "12.7"
     * and 2125.98 as "2125.98".
     */
    DecimalFormat formatter = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));

    private JButton cancelButton;

    /**
     * Disabled, so the user cannot type into it; only onBrowse fills it, and onExport reads it.
     */
    JTextField filePathField;
    private JPanel filePanel;
    private JLabel heightLabel;
    JTextField heightField;
    private JLabel spacerLabelA;
    private JLabel spacerLabelB;
    private JPanel mainPanel;
    private JPanel buttonPanel;
    private JButton exportButton;
    private JPanel parameterPanel;
    /**
     * Starts ticked. While ticked, an edit to one side rewrites the other so that aspectRatio is
     * kept.
     */
    JCheckBox keepRatioBox;
    JComboBox dpiCombo;
    private JLabel resolutionLabel;
    private JButton browseButton;
    JComboBox unitCombo;
    JLabel unitLabel;
    private JLabel widthLabel;
    JTextField widthField;

    /**
     * The dialog is always created modal, because true is passed to super whatever modal holds.
     */
    public ExportImageDialog(Editor image, Frame frame, boolean modal) {
        super(frame, true);
        this.image = image;
        setPreferredSize(new Dimension(560, 260));

        mainPanel = new JPanel();
        filePanel = new JPanel();
        filePathField = new JTextField();
        browseButton = new JButton();
        parameterPanel = new JPanel();
        widthLabel = new JLabel();
        widthField = new JTextField();
        unitCombo = new JComboBox();
        heightLabel = new JLabel();
        heightField = new JTextField();
        unitLabel = new JLabel();
        resolutionLabel = new JLabel();
        dpiCombo = new JComboBox();
        keepRatioBox = new JCheckBox();
        buttonPanel = new JPanel();
        cancelButton = new JButton();
        spacerLabelA = new JLabel();
        spacerLabelB = new JLabel();
        exportButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Export Image");

        mainPanel.setPreferredSize(new Dimension(367, 200));
        mainPanel.setLayout(new BorderLayout());

        filePanel.setBorder(BorderFactory.createTitledBorder(null, "Export File", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        filePanel.setPreferredSize(new Dimension(367, 60));
        filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.LINE_AXIS));

        filePathField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        filePathField.setEnabled(false);
        filePathField.setMaximumSize(new Dimension(1500, 25));
        filePathField.setPreferredSize(new Dimension(300, 25));
        filePanel.add(filePathField);

        browseButton.setFont(new Font("Arial", Font.BOLD, 14));
        browseButton.setText(">>");
        browseButton.addActionListener(new ExportImageBrowseRelay(this));
        filePanel.add(browseButton);

        mainPanel.add(filePanel, BorderLayout.SOUTH);

        parameterPanel.setBorder(BorderFactory.createTitledBorder(null, "Image Parameter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        parameterPanel.setPreferredSize(new Dimension(360, 130));
        parameterPanel.setLayout(new GridLayout(3, 3, 10, 10));

        widthLabel.setFont(new Font("Arial", Font.BOLD, 12));
        widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        widthLabel.setText("Width");
        parameterPanel.add(widthLabel);

        widthField.setFont(new Font("Arial", Font.PLAIN, 12));
        widthField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        widthField.addKeyListener(new ExportImageWidthRelay(this));
        parameterPanel.add(widthField);

        unitCombo.setFont(new Font("Arial", Font.BOLD, 12));
        // The item order matters, because code elsewhere uses indexes as well as strings: index 0
        // is "cm" and index 2 is "pix".
        unitCombo.setModel(new DefaultComboBoxModel(new String[] { "cm", "mm", "pix", "inch" }));
        // Starts on "pix", matching the " pix" label and the pixel values that the end of the
        // constructor writes into the fields.
        unitCombo.setSelectedIndex(2);
        unitCombo.addItemListener(new ExportImageUnitRelay(this));
        parameterPanel.add(unitCombo);

        heightLabel.setFont(new Font("Arial", Font.BOLD, 12));
        heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        heightLabel.setText("Height");
        parameterPanel.add(heightLabel);

        heightField.setFont(new Font("Arial", Font.PLAIN, 12));
        heightField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        heightField.addKeyListener(new ExportImageHeightRelay(this));
        parameterPanel.add(heightField);

        unitLabel.setFont(new Font("Arial", Font.BOLD, 12));
        unitLabel.setText(" pix");
        parameterPanel.add(unitLabel);

        resolutionLabel.setFont(new Font("Arial", Font.BOLD, 12));
        resolutionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        resolutionLabel.setText("Resolution");
        parameterPanel.add(resolutionLabel);

        dpiCombo.setFont(new Font("Arial", Font.BOLD, 12));
        // Index 0 is "72 dpi", which the cm branch of onUnitChanged tests by index rather than by
        // text.
        dpiCombo.setModel(new DefaultComboBoxModel(new String[] { "72 dpi", "300 dpi", "600 dpi", "vector image" }));
        dpiCombo.addItemListener(new ExportImageResolutionRelay(this));
        parameterPanel.add(dpiCombo);

        keepRatioBox.setFont(new Font("Arial", Font.BOLD, 12));
        keepRatioBox.setSelected(true);
        keepRatioBox.setText("Keep width-height ratio");
        parameterPanel.add(keepRatioBox);

        mainPanel.add(parameterPanel, BorderLayout.CENTER);

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        buttonPanel.setPreferredSize(new Dimension(399, 30));
        buttonPanel.setLayout(new GridLayout(1, 0));

        cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
        cancelButton.setText("Cancel");
        cancelButton.setMaximumSize(new Dimension(120, 23));
        cancelButton.setPreferredSize(new Dimension(90, 23));
        cancelButton.addActionListener(new ExportImageCancelRelay(this));
        buttonPanel.add(cancelButton);

        buttonPanel.add(spacerLabelA);
        buttonPanel.add(spacerLabelB);

        exportButton.setFont(new Font("Arial", Font.BOLD, 12));
        exportButton.setText("Export");
        exportButton.setMaximumSize(new Dimension(120, 23));
        exportButton.setPreferredSize(new Dimension(90, 23));
        exportButton.addActionListener(new ExportImageExportRelay(this));
        buttonPanel.add(exportButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Lays out the dialog at the preferred sizes set above before the fields receive their
        // first values.
        pack();

        // The fields start as the editor's size rounded to whole pixels, shown in pix at 72 dpi to
        // match the default combo choices.
        widthPixels = Math.round(image.getWidth());
        heightPixels = Math.round(image.getHeight());

        widthField.setText(String.valueOf(widthPixels));
        heightField.setText(String.valueOf(heightPixels));
        // Float division, so 800 by 600 gives about 1.3333 rather than the integer 1.
        aspectRatio = (float)(widthPixels) / (float)(heightPixels);
    }

    /**
     * Does nothing while the editor has no nodes. The accept-all filter is turned off, so any
     * chosen file comes back under one of the filters that match the selected resolution.
     */
    static void onBrowse(ExportImageDialog dialog, ActionEvent event) {
        if (dialog.image.getNodes().size() > 0) {
            JFileChooser chooser = new JFileChooser(AppSettings.lastExportPath);
            chooser.setAcceptAllFileFilterUsed(false);
            if (dialog.dpiCombo.getSelectedItem().equals("72 dpi")) {
                chooser.addChoosableFileFilter(new ExtensionFileFilter("JPG", "JPG (*.JPG 72dpi)"));
                chooser.addChoosableFileFilter(new ExtensionFileFilter("PNG", "PNG (*.PNG 72dpi)"));
            } else if (dialog.dpiCombo.getSelectedItem().equals("300 dpi")) {
                chooser.addChoosableFileFilter(new ExtensionFileFilter("TIFF", "TIFF (*.TIFF 300dpi)"));
            } else if (dialog.dpiCombo.getSelectedItem().equals("600 dpi")) {
                chooser.addChoosableFileFilter(new ExtensionFileFilter("TIFF", "TIFF (*.TIFF 600dpi)"));
            } else if (dialog.dpiCombo.getSelectedItem().equals("vector image")) {
                chooser.addChoosableFileFilter(new ExtensionFileFilter("SVG", "SVG (*.SVG)"));
            }
            if (chooser.showSaveDialog(dialog) == JFileChooser.APPROVE_OPTION) {
                String path = chooser.getSelectedFile().getPath();
                // The extension is chosen from the prefix of the active filter's description and
                // is appended only when missing. The check is case-insensitive, so "plot" becomes
                // "plot.png" and "PLOT.PNG" is left as it is.
                if (chooser.getFileFilter().getDescription().startsWith("PNG")) {
                    if (!path.toUpperCase().endsWith(".PNG")) {
                        path = path + ".png";
                    }
                } else if (chooser.getFileFilter().getDescription().startsWith("JPG")) {
                    if (!path.toUpperCase().endsWith(".JPG")) {
                        path = path + ".jpg";
                    }
                } else if (chooser.getFileFilter().getDescription().startsWith("TIFF")) {
                    if (!path.toUpperCase().endsWith(".TIFF")) {
                        path = path + ".tiff";
                    }
                } else if (chooser.getFileFilter().getDescription().startsWith("SVG")
                        && !path.toUpperCase().endsWith(".SVG")) {
                    path = path + ".svg";
                }
                // Stored so that the next file chooser and the next export start from this path.
                AppSettings.lastExportPath = path;
                dialog.filePathField.setText(path);
            }
        }
    }

    /**
     * Rebuilds the stored 72 dpi pair after the width field changes. For example, with aspectRatio
     * 1.3333 and keep-ratio ticked, typing 400 sets the height to 300. In cm, 10 gives widthPixels
     * (int)(10*72/2.54) = 283. In pix at 300 dpi, 2125 gives (int)(2125*72/300) = 510.
     */
    static void onWidthEdited(ExportImageDialog dialog, KeyEvent event) {
        try {
            // Text that does not parse, such as an empty field in the middle of typing, throws
            // here, and the method returns with both the fields and the stored pair unchanged.
            double width = Double.parseDouble(dialog.widthField.getText());
            double height = Double.parseDouble(dialog.heightField.getText());
            if (dialog.keepRatioBox.isSelected()) {
                height = width / dialog.aspectRatio;
                // setText fires no key event, so writing the height here does not start
                // onHeightEdited.
                dialog.heightField.setText(dialog.formatter.format(height));
            }
            // With the box ticked this gives back the same ratio. With it unticked, the ratio the
            // user typed is kept for the next edit made with the box ticked.
            dialog.aspectRatio = (float) width / height;
            if (dialog.unitCombo.getSelectedItem().equals("pix")) {
                // In pix the fields count pixels at the selected resolution, so they are scaled
                // down to 72 dpi; for 72 dpi and vector image the divisor is 72 and the values
                // pass through unchanged.
                dialog.widthPixels = (int) (width * 72.0 / pixelDpi(dialog));
                dialog.heightPixels = (int) (height * 72.0 / pixelDpi(dialog));
            } else if (dialog.unitCombo.getSelectedItem().equals("cm")) {
                dialog.widthPixels = (int) (width * 72.0 / 2.54);
                dialog.heightPixels = (int) (height * 72.0 / 2.54);
            } else if (dialog.unitCombo.getSelectedItem().equals("mm")) {
                dialog.widthPixels = (int) (width * 72.0 / 25.4);
                dialog.heightPixels = (int) (height * 72.0 / 25.4);
            } else if (dialog.unitCombo.getSelectedItem().equals("inch")) {
                dialog.widthPixels = (int) (width * 72.0);
                dialog.heightPixels = (int) (height * 72.0);
            }
        } catch (NumberFormatException e) {
            return;
        }
    }

    /**
     * Rewrites both fields in the newly chosen unit from the stored pair, which it never changes.
     * JComboBox fires one item event for the entry that is deselected and one for the entry that
     * is selected. Both see the new selection, so the second run writes the same text again.
     */
    static void onUnitChanged(ExportImageDialog dialog, ItemEvent event) {
        if (dialog.unitCombo.getSelectedItem().equals("pix")) {
            // At 72 dpi and for vector images, the field values are the stored pixel pair itself.
            if (!dialog.dpiCombo.getSelectedItem().equals("72 dpi") && !dialog.dpiCombo.getSelectedItem().equals("vector image")) {
                if (dialog.dpiCombo.getSelectedItem().equals("300 dpi")) {
                    // at most 18 cm wide
                    if (2125.984251968504 < dialog.widthPixels * 300 / 72) {
                        dialog.widthField.setText(dialog.formatter.format(2125.984251968504));
                        dialog.heightField.setText(dialog.formatter.format(1535.4330708661416));
                    } else {
                        dialog.widthField.setText(String.valueOf(dialog.widthPixels * 300 / 72));
                        dialog.heightField.setText(String.valueOf(dialog.heightPixels * 300 / 72));
                    }
                } else if (dialog.dpiCombo.getSelectedItem().equals("600 dpi")) {
                    // 4251.97 is 18 cm at 600 dpi, and 3070.87 is 13 cm at 600 dpi. Below that
                    // limit, the stored pair is shown scaled to 600 dpi.
                    if (4251.968503937008 < dialog.widthPixels * 600 / 72) {
                        dialog.widthField.setText(dialog.formatter.format(4251.968503937008));
                        dialog.heightField.setText(dialog.formatter.format(3070.8661417322833));
                    } else {
                        dialog.widthField.setText(String.valueOf(dialog.widthPixels * 600 / 72));
                        dialog.heightField.setText(String.valueOf(dialog.heightPixels * 600 / 72));
                    }
                }
            } else {
                dialog.widthField.setText(String.valueOf(dialog.widthPixels));
                dialog.heightField.setText(String.valueOf(dialog.heightPixels));
            }
            dialog.unitLabel.setText(" pix");
            return;
        }
        if (dialog.unitCombo.getSelectedItem().equals("cm")) {
            dialog.unitLabel.setText(" cm");
            // Only index 0, "72 dpi", skips the limit; vector image and both TIFF resolutions are
            // capped. For example, widthPixels 720 is 25.4 cm, which is over 18, so the fields
            // become "18.00" and "13.50".
            if (dialog.dpiCombo.getSelectedIndex() == 0) {
                dialog.widthField.setText(dialog.formatter.format(dialog.widthPixels / 72.0 * 2.54));
                dialog.heightField.setText(dialog.formatter.format(dialog.heightPixels / 72.0 * 2.54));
                return;
            }
            if (18.0 < dialog.widthPixels / 72.0 * 2.54) {
                dialog.heightField.setText("13.50");
                dialog.widthField.setText("18.00");
                return;
            }
            dialog.widthField.setText(dialog.formatter.format(dialog.widthPixels / 72.0 * 2.54));
            dialog.heightField.setText(dialog.formatter.format(dialog.heightPixels / 72.0 * 2.54));
            return;
        }
        if (dialog.unitCombo.getSelectedItem().equals("mm")) {
            // The 18 cm limit applies only to the TIFF resolutions. The width in mm is divided by
            // 10 so it can be compared in cm; for example, 600 pixels is 211.67 mm, or 21.17 cm,
            // which gives "180.00" and "130.00".
            if (!dialog.dpiCombo.getSelectedItem().equals("300 dpi") && !dialog.dpiCombo.getSelectedItem().equals("600 dpi")) {
                dialog.widthField.setText(dialog.formatter.format(dialog.widthPixels / 72.0 * 25.4));
                dialog.heightField.setText(dialog.formatter.format(dialog.heightPixels / 72.0 * 25.4));
            } else if (18.0 < dialog.widthPixels / 72.0 * 25.4 / 10.0) {
                dialog.widthField.setText("180.00");
                dialog.heightField.setText("130.00");
            } else {
                dialog.widthField.setText(dialog.formatter.format(dialog.widthPixels / 72.0 * 25.4));
                dialog.heightField.setText(dialog.formatter.format(dialog.heightPixels / 72.0 * 25.4));
            }
            dialog.unitLabel.setText(" mm");
            return;
        }
        if (dialog.unitCombo.getSelectedItem().equals("inch")) {
            if (dialog.dpiCombo.getSelectedItem().equals("300 dpi") || dialog.dpiCombo.getSelectedItem().equals("600 dpi")) {
                dialog.unitLabel.setText(" inch");
                // 7.0866 inch is 18 cm, and 5.1181 inch is 13 cm. At 72 dpi and for vector images,
                // the inch values are shown without any limit.
                if (7.086614173228346 < dialog.widthPixels / 72.0) {
                    dialog.widthField.setText(dialog.formatter.format(7.086614173228346));
                    dialog.heightField.setText(dialog.formatter.format(5.118110236220472));
                    return;
                }
                dialog.widthField.setText(dialog.formatter.format(dialog.widthPixels / 72.0));
                dialog.heightField.setText(dialog.formatter.format(dialog.heightPixels / 72.0));
                return;
            }
            dialog.widthField.setText(dialog.formatter.format(dialog.widthPixels / 72.0));
            dialog.heightField.setText(dialog.formatter.format(dialog.heightPixels / 72.0));
            dialog.unitLabel.setText(" inch");
        }
    }

    /**
     * Mirror of onWidthEdited with the roles swapped: while keep-ratio is ticked, the width
     * becomes height times aspectRatio. For example, with a ratio of 1.3333, typing a height of
     * 300 writes 400 into the width field.
     */
    static void onHeightEdited(ExportImageDialog dialog, KeyEvent event) {
        try {
            // A value that does not parse ends the method here, and the fields and the stored pair
            // are left as they were.
            double height = Double.parseDouble(dialog.heightField.getText());
            double width = Double.parseDouble(dialog.widthField.getText());
            if (dialog.keepRatioBox.isSelected()) {
                width = height * dialog.aspectRatio;
                dialog.widthField.setText(dialog.formatter.format(width));
            }
            // Recomputed from the final pair, in the same way as in onWidthEdited.
            dialog.aspectRatio = (float) width / height;
            if (dialog.unitCombo.getSelectedItem().equals("pix")) {
                dialog.widthPixels = (int) (width * 72.0 / pixelDpi(dialog));
                dialog.heightPixels = (int) (height * 72.0 / pixelDpi(dialog));
            } else if (dialog.unitCombo.getSelectedItem().equals("cm")) {
                dialog.widthPixels = (int) (width * 72.0 / 2.54);
                dialog.heightPixels = (int) (height * 72.0 / 2.54);
            } else if (dialog.unitCombo.getSelectedItem().equals("mm")) {
                dialog.widthPixels = (int) (width * 72.0 / 25.4);
                dialog.heightPixels = (int) (height * 72.0 / 25.4);
            } else if (dialog.unitCombo.getSelectedItem().equals("inch")) {
                dialog.widthPixels = (int) (width * 72.0);
                dialog.heightPixels = (int) (height * 72.0);
            }
        } catch (NumberFormatException e) {
            return;
        }
    }

    /**
     * In pix at 72 dpi or with a vector image, the fields go back to the stored pair. A TIFF
     * resolution forces the unit to cm and caps the size. Any other combination leaves the fields
     * as they are.
     */
    static void onResolutionChanged(ExportImageDialog dialog, ItemEvent event) {
        if (dialog.unitCombo.getSelectedItem().equals("pix")
                && (dialog.dpiCombo.getSelectedItem().equals("72 dpi") || dialog.dpiCombo.getSelectedItem().equals("vector image"))) {
            dialog.widthField.setText(String.valueOf(dialog.widthPixels));
            dialog.heightField.setText(String.valueOf(dialog.heightPixels));
            dialog.unitCombo.setSelectedIndex(2);
            dialog.unitLabel.setText("pix");
        }
        if (dialog.dpiCombo.getSelectedItem().equals("300 dpi")) {
            // Switching the unit first runs onUnitChanged when the unit was not already cm. The
            // capped size written after it then replaces what it wrote.
            dialog.unitCombo.setSelectedIndex(0);
            dialog.unitLabel.setText("cm");
            capTiffSize(dialog);
            return;
        }
        // Same sequence as 300 dpi: the unit switches to cm, then the capped size is written.
        if (dialog.dpiCombo.getSelectedItem().equals("600 dpi")) {
            dialog.unitCombo.setSelectedIndex(0);
            dialog.unitLabel.setText("cm");
            capTiffSize(dialog);
        }
    }

    /**
     * Scales the stored size by one factor when it passes 18 x 13.5 cm, so the image ratio is
     * kept, and shows it in cm. setText fires no key event, so the stored size is set here to
     * match the fields.
     */
    private static void capTiffSize(ExportImageDialog dialog) {
        // A factor of 1.0 keeps any size that already fits. For example, 720 by 360 is 25.4 by
        // 12.7 cm, so the factor is min(18/25.4, 13.5/12.7) = 0.7087, and the pair becomes 510 by
        // 255, which shows as 17.99 by 9 cm.
        double cmScale = Math.min(1.0, Math.min(18.0 / (dialog.widthPixels / 72.0 * 2.54), 13.5 / (dialog.heightPixels / 72.0 * 2.54)));
        // The int cast truncates, so the scaled size can be up to one pixel below the exact
        // product.
        dialog.widthPixels = (int) (dialog.widthPixels * cmScale);
        dialog.heightPixels = (int) (dialog.heightPixels * cmScale);
        dialog.heightField.setText(dialog.formatter.format(dialog.heightPixels / 72.0 * 2.54));
        dialog.widthField.setText(dialog.formatter.format(dialog.widthPixels / 72.0 * 2.54));
    }

    /**
     * Dots per inch that pix values in the fields are measured in. Every choice other than the two
     * TIFF resolutions, vector image included, counts as 72.
     */
    private static double pixelDpi(ExportImageDialog dialog) {
        if (dialog.dpiCombo.getSelectedItem().equals("300 dpi")) {
            return 300.0;
        }
        if (dialog.dpiCombo.getSelectedItem().equals("600 dpi")) {
            return 600.0;
        }
        return 72.0;
    }

    /**
     * Closing the window also disposes of the dialog, because of DISPOSE_ON_CLOSE.
     */
    static void onCancel(ExportImageDialog dialog, ActionEvent event) {
        dialog.dispose();
    }

    /**
     * Collects every input error into one message and shows it. Nothing is written until the path
     * is set and both sizes are positive numbers.
     */
    static void onExport(ExportImageDialog dialog, ActionEvent event) {
        boolean widthValid = InputValidators.isPositiveDouble(dialog.widthField);
        boolean heightValid = InputValidators.isPositiveDouble(dialog.heightField);
        boolean pathEmpty = InputValidators.isBlank(dialog.filePathField);
        StringBuffer buffer = new StringBuffer();
        if (pathEmpty) {
            buffer.append("Export File : Please choose an export file\n");
        }
        if (!widthValid) {
            buffer.append("Width : should be a positive number \n");
        }
        if (!heightValid) {
            buffer.append("Height : should be a positive number \n");
        }
        if (!pathEmpty && widthValid && heightValid) {
            String path = dialog.filePathField.getText();
            // The TIFF and SVG extensions are appended when missing. A 72 dpi path keeps whatever
            // extension onBrowse gave it.
            if ((dialog.dpiCombo.getSelectedItem().equals("300 dpi") || dialog.dpiCombo.getSelectedItem().equals("600 dpi"))
                    && !path.toUpperCase().endsWith(".TIFF")) {
                path = path + ".tiff";
            } else if (dialog.dpiCombo.getSelectedItem().equals("vector image") && !path.toUpperCase().endsWith(".SVG")) {
                path = path + ".svg";
            }
            File file = new File(path);
            // 0 is JOptionPane.YES_OPTION, so a new file is exported without asking. If creating
            // the file fails, the IOException is only logged and answer stays YES.
            int answer = 0;
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Logger.getLogger(ExportImageDialog.class.getName()).log(Level.SEVERE, null, e);
                }
            } else {
                // Choosing No or closing the prompt returns a value other than YES_OPTION, so
                // nothing is saved.
                answer = JOptionPane.showConfirmDialog(dialog, "Image file already exists.Would you like to overwrite it?",
                        "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null);
            }
            if (answer == JOptionPane.YES_OPTION) {
                dialog.image.scaleY = 0.0F;
                if (dialog.dpiCombo.getSelectedItem().equals("72 dpi")) {
                    // Only a path ending in .PNG, in any case, is saved as PNG; every other 72 dpi
                    // path is saved with the JPG format.
                    if (path.toUpperCase().endsWith(".PNG")) {
                        dialog.image.saveImage(dialog.widthPixels, dialog.heightPixels, path, "PNG");
                    } else {
                        dialog.image.saveImage(dialog.widthPixels, dialog.heightPixels, path, "JPG");
                    }
                } else if (dialog.dpiCombo.getSelectedItem().equals("300 dpi")) {
                    if (!path.toUpperCase().endsWith(".TIFF")) {
                        path = path + ".tiff";
                    }
                    // The 72 dpi pair is scaled in integer math, so a width of 510 becomes
                    // 510*300/72 = 2125 pixels.
                    dialog.image.saveImage(dialog.widthPixels * 300 / 72, dialog.heightPixels * 300 / 72, path, "TIFF300dpi");
                } else if (dialog.dpiCombo.getSelectedItem().equals("600 dpi")) {
                    if (!path.toUpperCase().endsWith(".TIFF")) {
                        path = path + ".tiff";
                    }
                    // Same scaling at 600 dpi: 510 becomes 510*600/72 = 4250 pixels.
                    dialog.image.saveImage(dialog.widthPixels * 600 / 72, dialog.heightPixels * 600 / 72, path, "TIFF600dpi");
                } else if (dialog.dpiCombo.getSelectedItem().equals("vector image")) {
                    if (!path.toUpperCase().endsWith(".SVG")) {
                        path = path + ".svg";
                    }
                    dialog.image.saveImage(dialog.widthPixels, dialog.heightPixels, path, "SVG");
                }
                // Recorded only after a confirmed save, with any extension that was appended.
                AppSettings.lastExportPath = path;
                if (dialog.dpiCombo.getSelectedItem().equals("vector image")) {
                    JOptionPane.showMessageDialog(dialog, "Image export to  " + path
                            + "  successfully ! Please open the SVG file with Adobe Illustrator or other SVG editing software.");
                    return;
                }
                JOptionPane.showMessageDialog(dialog, "Image export to  " + path + "  successfully !");
            }
            return;
        }
        // The dialog stays open after this error message, so the user can correct the listed
        // fields.
        JOptionPane.showConfirmDialog(dialog, buffer.toString(), "Parameter Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
    }

}//JDialog ExportImageDialog
