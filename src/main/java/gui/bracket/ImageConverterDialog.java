/*
 * Builds a small dialog for turning an image file into a TIFF. It has a text field holding the
 * source path, a >> button that fills that field from a file chooser, and Close and Convert
 * buttons below. The dialog only lays out components and wires listeners: LoadButtonListener
 * writes pathField, ConvertButtonListener reads it, and CloseButtonListener disposes the dialog.
 */
package gui.bracket;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public final class ImageConverterDialog extends JDialog {

    private JButton closeButton;
    private JPanel buttonPanel;
    private JButton convertButton;
    /**
     * Package-private so the load and convert listeners can set and read the source path directly.
     */
    JTextField pathField;
    private JButton loadButton;
    private JPanel loadPanel;

    /**
     * Creates the image converter dialog.
     *
     * @param parent the parent frame
     * @param modal the modal flag
     */
    public ImageConverterDialog(Frame parent, boolean modal) {
        super(parent, modal);
        loadPanel = new JPanel();
        pathField = new JTextField();
        loadButton = new JButton();
        buttonPanel = new JPanel();
        convertButton = new JButton();
        closeButton = new JButton();

        // Closing the window frees it, just as the Close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Image Format Converter");

        loadPanel.setBorder(BorderFactory.createTitledBorder(null, "Load Image", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 14)));
        loadPanel.setPreferredSize(new Dimension(320, 60));
        GridBagLayout loadLayout = new GridBagLayout();

        loadPanel.setLayout(loadLayout);

        pathField.setPreferredSize(new Dimension(250, 23));
        GridBagConstraints pathfieldBC = new GridBagConstraints();
        // Default GridBagConstraints put each added component in the next cell of a single row, so
        // the field and the button sit side by side.
        loadPanel.add(pathField, pathfieldBC);

        loadButton.setFont(new Font("Arial", Font.PLAIN, 12));
        loadButton.setText(">>");
        loadButton.setToolTipText("Load image in JPG/GIF/PNG/TIFF format");
        loadButton.setMaximumSize(new Dimension(147, 23));
        loadButton.setPreferredSize(new Dimension(50, 23));
        loadButton.addActionListener(new LoadButtonListener(this));
        GridBagConstraints loadbuttonBC = new GridBagConstraints();
        loadPanel.add(loadButton, loadbuttonBC);

        getContentPane().add(loadPanel, BorderLayout.CENTER);

        buttonPanel.setPreferredSize(new Dimension(320, 50));
        // With no layout manager, only the setBounds calls place the buttons. Close spans x 10 to
        // 110 and Convert spans x 160 to 310 inside the 320-wide panel; their size hints play no
        // part in placement.
        buttonPanel.setLayout(null);

        convertButton.setFont(new Font("Arial", Font.BOLD, 12));
        convertButton.setText("Convert to TIFF");
        convertButton.setMaximumSize(new Dimension(170, 23));
        convertButton.setMinimumSize(new Dimension(100, 23));
        convertButton.setPreferredSize(new Dimension(150, 23));
        convertButton.addActionListener(new ConvertButtonListener(this));
        buttonPanel.add(convertButton);
        convertButton.setBounds(160, 10, 150, 23);

        closeButton.setFont(new Font("Arial", Font.BOLD, 12));
        closeButton.setText("Close");
        closeButton.setMaximumSize(new Dimension(165, 23));
        closeButton.setPreferredSize(new Dimension(100, 23));
        closeButton.addActionListener(new CloseButtonListener(this));
        buttonPanel.add(closeButton);
        closeButton.setBounds(10, 10, 100, 23);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack sizes the window from the panels' preferred sizes: loadPanel at 320 by 60 in the
        // centre and buttonPanel at 320 by 50 below, giving a content area of 320 by 110.
        pack();
    }

}
