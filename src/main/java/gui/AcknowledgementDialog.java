/*
 * Builds a small dialog owned by the main window, with an HTML-formatted label centred above a row
 * holding one OK button that disposes the dialog; pack then sizes the window to that content.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Help > Acknowledgement: a plain page naming the program, closed with OK.
 */
public class AcknowledgementDialog extends JDialog {

    /**
     * @param owner the main window
     * @param modal the modal flag
     */
    public AcknowledgementDialog(Frame owner, boolean modal) {
        super(owner, modal);
        setTitle("Acknowledgement");
        // Closing from the title bar disposes the dialog, just as OK does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JLabel text = new JLabel("<html><center><b>Acknowledgement</b><br>IBS 1.0 - Illustrator for Biological Sequences</center></html>", SwingConstants.CENTER);
        text.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
        getContentPane().add(text, BorderLayout.CENTER);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Sizes the window to the label with its 20/30-pixel empty border plus the button row;
        // showing it is left to the caller.
        pack();
    }

}
