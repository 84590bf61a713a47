package gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one or more extensions, separated by "/" ("XML" or "JPG/PNG"). Matching
 * ignores case, and directories are always accepted so the user can navigate.
 */
public class ExtensionFileFilter extends FileFilter {

    private final String[] extensions;
    private final String description;

    /**
     * @param ext the extension(s) without the dot, e.g. "XML" or "JPG/PNG"; "" accepts
     *            directories only
     * @param description the text shown in the chooser, returned unchanged by getDescription
     */
    public ExtensionFileFilter(String ext, String description) {
        this.extensions = ext.split("/");
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String ext : extensions) {
            if (!ext.isEmpty() && name.endsWith("." + ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }

}
