package gui;

import java.awt.Frame;

/**
 * Help > Contact Us: the same HTML page dialog as CitationDialog, with its own title.
 */
public class ContactDialog extends CitationDialog {

    /**
     * @param owner the main window
     * @param modal the modal flag
     * @param htmlResource the class-path page, e.g. "/gui/ibs/contact.html"
     * @param width the page area's width
     * @param height the page area's height
     */
    public ContactDialog(Frame owner, boolean modal, String htmlResource, int width, int height) {
        super(owner, modal, htmlResource, width, height);
        setTitle("Contact Us");
    }

}
