package gui;

/**
 * File chooser filter for the image formats the converter reads, given as "JPG/PNG/...".
 */
public class ImageFileFilter extends ExtensionFileFilter {

    /**
     * @param exts the extensions without dots, separated by "/"
     * @param description the text shown in the chooser
     */
    public ImageFileFilter(String exts, String description) {
        super(exts, description);
    }

}
