package gui.bracket;

import java.awt.GraphicsEnvironment;

public class GetLocalFontFamily {
	/**
	 * Prints every installed font family name, one per line.
	 */
	public static void main(String args[]) {
		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();

		//************ GET NAMES OF LOCAL FONTS	******************
		String fontFamilyNames[] = ge.getAvailableFontFamilyNames();
		for (int i = 0; i < fontFamilyNames.length; i++)
			System.out.println(fontFamilyNames[i]);
	}

	// Checks whether a font family with the given name is installed locally.
	public static boolean isFontAvailable(String fontname) {
		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		String fontNames[] = ge.getAvailableFontFamilyNames();
		int count = 0;
		for (int i = 0; i < fontNames.length; i++) {
			// Exact, case-sensitive match; returns false when nothing matches, including when no
			// families are installed.
			if (fontNames[i].equals(fontname))
				return true;
			count++;
		}
		if (count > 0)
			return false;
		return false;
	}
}
