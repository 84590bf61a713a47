package gui.bracket;

import java.util.ResourceBundle;

/**
 * Reads the default values of the dialogs from the bundle "gui.ibs.config"
 * (/gui/ibs/config.properties).
 */
public final class ConfigBundle {

    private final ResourceBundle bundle;

    private ConfigBundle(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Loads a bundle.
     *
     * @param baseName the bundle's base name, e.g. "gui.ibs.config"
     * @return the bundle
     */
    public static ConfigBundle load(String baseName) {
        return new ConfigBundle(ResourceBundle.getBundle(baseName));
    }

    /** Same as {@link #load(String)}. */
    public static ConfigBundle getBundle(String baseName) {
        return load(baseName);
    }

    /**
     * Gives a value; a missing key throws java.util.MissingResourceException.
     *
     * @param key the key
     * @return the value
     */
    public String getString(String key) {
        return bundle.getString(key);
    }

    /** Same as {@link #getString(String)}. */
    public String get(String key) {
        return getString(key);
    }

    /** Same as {@link #getString(String)}. */
    public String getValue(String key) {
        return getString(key);
    }

}
