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

    /**
     * The icon with a small four-pointed star drawn over its top-left corner, the mark of a
     * "new" action.
     */
    public static javax.swing.Icon getNewIcon(javax.swing.Icon icon) {
        int w = icon == null ? 16 : Math.max(icon.getIconWidth(), 8);
        int h = icon == null ? 16 : Math.max(icon.getIconHeight(), 8);
        java.awt.image.BufferedImage img =
            new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        if (icon != null)
            icon.paintIcon(null, g, 0, 0);
        g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        int c = 3, r = 3;
        java.awt.Polygon star = new java.awt.Polygon(
            new int[] {c, c + 1, c + r, c + 1, c, c - 1, c - r, c - 1},
            new int[] {c - r, c - 1, c, c + 1, c + r, c + 1, c, c - 1}, 8);
        g.setColor(new java.awt.Color(255, 200, 0));
        g.fillPolygon(star);
        g.setColor(new java.awt.Color(160, 110, 0));
        g.drawPolygon(star);
        g.dispose();
        return new javax.swing.ImageIcon(img);
    }

    /**
     * One icon drawn over the other: base first, then overlay at the bottom-left corner.
     */
    public static javax.swing.Icon getCompoundIcon(javax.swing.Icon base, javax.swing.Icon overlay) {
        int w = Math.max(base == null ? 0 : base.getIconWidth(), overlay == null ? 0 : overlay.getIconWidth());
        int h = Math.max(base == null ? 0 : base.getIconHeight(), overlay == null ? 0 : overlay.getIconHeight());
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Math.max(w, 1),
            Math.max(h, 1), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        if (base != null)
            base.paintIcon(null, g, 0, 0);
        if (overlay != null)
            overlay.paintIcon(null, g, 0, h - overlay.getIconHeight());
        g.dispose();
        return new javax.swing.ImageIcon(img);
    }
}
