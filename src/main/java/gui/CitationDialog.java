package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Help > Citation: shows an HTML page from the class path, closed with OK.
 */
public class CitationDialog extends JDialog {

    /**
     * @param owner the main window
     * @param modal the modal flag
     * @param htmlResource the class-path page, e.g. "/gui/ibs/citation.html"
     * @param width the page area's width
     * @param height the page area's height
     */
    public CitationDialog(Frame owner, boolean modal, String htmlResource, int width, int height) {
        super(owner, modal);
        setTitle("Citation");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JEditorPane page = new JEditorPane();
        page.setContentType("text/html");
        page.setEditable(false);
        try {
            page.setPage(getClass().getResource(htmlResource));
        } catch (IOException e) {
            e.printStackTrace();
        }
        JScrollPane scrollPane = new JScrollPane(page);
        scrollPane.setPreferredSize(new Dimension(width, height));
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

}
