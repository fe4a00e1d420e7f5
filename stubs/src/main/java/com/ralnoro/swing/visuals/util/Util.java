// Stand-in for the maker's Swing visuals library: labels in the resource bundles mark their
// mnemonic with '&' before the letter ("&Style", "Save &as"); "&&" stands for a plain '&'.
package com.ralnoro.swing.visuals.util;

public class Util {

    /** The label as displayed: the mnemonic mark removed, "&&" turned into "&". */
    public static String getLabelWithoutMnemonic(String label) {
        if (label == null)
            return null;
        StringBuffer sb = new StringBuffer(label.length());
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (c == '&' && i + 1 < label.length()) {
                i++;
                c = label.charAt(i);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** Index of the mnemonic letter in the displayed label, or -1 when the label has none. */
    public static int getDisplayedMnemonicIndex(String label) {
        if (label == null)
            return -1;
        int removed = 0;
        for (int i = 0; i < label.length() - 1; i++) {
            if (label.charAt(i) == '&') {
                if (label.charAt(i + 1) != '&')
                    return i - removed;
                removed++;
                i++;
            }
        }
        return -1;
    }

    /** Key code of the mnemonic letter (for setMnemonic), or 0 when the label has none. */
    public static int getDisplayedMnemonic(String label) {
        int index = getDisplayedMnemonicIndex(label);
        if (index < 0)
            return 0;
        return Character.toUpperCase(getLabelWithoutMnemonic(label).charAt(index));
    }
}
