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
 * Help > About: the program's name and version, closed with OK.
 */
public class AboutDialog extends JDialog {

    /**
     * @param owner the main window
     * @param modal the modal flag
     * @param kind passed as 2 by the Help menu; the content does not depend on it
     */
    public AboutDialog(Frame owner, boolean modal, int kind) {
        super(owner, modal);
        setTitle("About");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JLabel text = new JLabel("<html><center><b>IBS 1.0</b><br>Illustrator for Biological Sequences</center></html>", SwingConstants.CENTER);
        text.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
        getContentPane().add(text, BorderLayout.CENTER);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

}
