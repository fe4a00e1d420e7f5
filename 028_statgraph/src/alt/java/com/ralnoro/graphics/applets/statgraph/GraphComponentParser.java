/*
 * Turns attribute strings from DOM elements into component settings, typed arrays and fonts for a
 * StatGraph. load applies colors, transparencies, sizes, alignment and orientation from an element
 * to a JComponent. Transparency, size, orientation and origin reach only AbstractSGComponent
 * instances. The parse methods split a comma-separated list into arrays whose length comes from
 * parseSize, and parseColors resolves colors through ColorLoader after looking up colon-qualified
 * entries in the graph's style. The getFont methods start from a given font, may switch to a named
 * text style, and then override family, weight, style and size one attribute at a time.
 */
package com.ralnoro.graphics.applets.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;

import org.w3c.dom.Element;

public class GraphComponentParser {

    /**
     * DOM getAttribute returns an empty string for an absent attribute, which is why every check
     * compares against the empty string. Only the first color of a list is used for background and
     * foreground, and the method always returns true.
     */
    public static boolean load(StatGraph graph, Element element, JComponent object, JComponent axis) {

        String value = element.getAttribute("background");
        if (!value.equals("")) {
            object.setBackground(GraphComponentParser.parseColors(graph, value)[0]);
        }

        value = element.getAttribute("foreground");
        if (!value.equals("")) {
            object.setForeground(GraphComponentParser.parseColors(graph, value)[0]);
        }

        // Only the first number of the list is used.
        value = element.getAttribute("transparency");
        if (!value.equals("")) {
            double d[] = GraphComponentParser.parseDoubles(value);
            if (object instanceof AbstractSGComponent) {
                ((AbstractSGComponent) object).setTransparency(d[0]);
            }
        }

        value = element.getAttribute("backTransparency");
        if (!value.equals("")) {
            double d[] = GraphComponentParser.parseDoubles(value);
            if (object instanceof AbstractSGComponent) {
                ((AbstractSGComponent) object).setBackTransparency(d[0]);
            }
        }

        // Width and height are converted to pixels by the graph's unit2pixel before being stored
        // as user sizes.
        value = element.getAttribute("width");
        if (!value.equals("") && (object instanceof AbstractSGComponent)) {
            ((AbstractSGComponent) object).setUserWidth(graph.unit2pixel(value));
        }

        value = element.getAttribute("height");
        if (!value.equals("") && (object instanceof AbstractSGComponent)) {
            ((AbstractSGComponent) object).setUserHeight(graph.unit2pixel(value));
        }

        // Keywords map to AWT alignment constants, and any other text must parse as a float such
        // as "0.25" or Float.parseFloat throws. An absent attribute sets the alignment to center
        // rather than keeping the component's own value.
        value = element.getAttribute("hAlign");
        if (!value.equals("")) {
            if (value.equalsIgnoreCase("left")) {
                object.setAlignmentX(Component.LEFT_ALIGNMENT);
            } else if (value.equalsIgnoreCase("center")) {
                object.setAlignmentX(Component.CENTER_ALIGNMENT);
            } else if (value.equalsIgnoreCase("right")) {
                object.setAlignmentX(Component.RIGHT_ALIGNMENT);
            } else {
                object.setAlignmentX(Float.parseFloat(value));
            }
        } else {
            object.setAlignmentX(Component.CENTER_ALIGNMENT);
        }

        // Same rules as hAlign, with top and bottom in place of left and right.
        value = element.getAttribute("vAlign");
        if (!value.equals("")) {
            if (value.equalsIgnoreCase("top")) {
                object.setAlignmentY(Component.TOP_ALIGNMENT);
            } else if (value.equalsIgnoreCase("center")) {
                object.setAlignmentY(Component.CENTER_ALIGNMENT);
            } else if (value.equalsIgnoreCase("bottom")) {
                object.setAlignmentY(Component.BOTTOM_ALIGNMENT);
            } else {
                object.setAlignmentY(Float.parseFloat(value));
            }
        } else {
            object.setAlignmentY(Component.CENTER_ALIGNMENT);
        }

        // Any value other than horizontal, ignoring case, sets vertical; the origin attributes
        // below likewise treat everything but right or top as false.
        value = element.getAttribute("orient");
        if (!value.equals("") && (object instanceof AbstractSGComponent)) {
            ((AbstractSGComponent) object).setHorizontal(value.equalsIgnoreCase("horizontal"));
        }

        value = element.getAttribute("hOrigin");
        if (!value.equals("") && (object instanceof AbstractSGComponent)) {
            ((AbstractSGComponent) object).setHOriginRight(value.equalsIgnoreCase("right"));
        }

        value = element.getAttribute("vOrigin");
        if (!value.equals("") && (object instanceof AbstractSGComponent)) {
            ((AbstractSGComponent) object).setVOriginTop(value.equalsIgnoreCase("top"));
        }

        return true;

    }

    /**
     * Counts commas, plus one for non-blank text: "" and "  " give 0, "a" gives 1 and "1, 2,3"
     * gives 3. An empty entry between commas still counts.
     */
    private static int parseSize(String attrValue) {
        int size = 0;
        if (!attrValue.trim().equals("")) {
            size++;
        }
        for (int i = 0; i < attrValue.length(); i++) {
            if (attrValue.charAt(i) == ',') {
                size++;
            }
        }
        return size;
    }

    public static String[] parseStrings(String value) {
        String[] array = new String[parseSize(value)];

        int strlen = value.length();
        int arrlen = array.length;
        String token;
        int pos = 0;
        int lastPos = 0;
        int i = 0;

        // Each pass takes the text up to the next comma, or to the end once indexOf returns -1,
        // which also ends the loop. The i < arrlen guard keeps a blank input, sized 0, from
        // storing its single token. Example: "a, b" yields "a" and then " b", trimmed to {"a",
        // "b"}.
        while (pos >= 0) {
            pos = value.indexOf(",", lastPos);
            token = value.substring(lastPos, (pos > 0) ? pos : strlen);
            lastPos = pos + 1;

            if (i < arrlen) {
                array[i] = token.trim();
                ++i;
            }
        }

        return array;
    }

    public static int[] parseInts(String value) {
        int[] array = new int[parseSize(value)];

        int strlen = value.length();
        int arrlen = array.length;
        String token;
        int pos = 0;
        int lastPos = 0;
        int i = 0;

        while (pos >= 0) {
            pos = value.indexOf(",", lastPos);
            token = value.substring(lastPos, (pos > 0) ? pos : strlen);
            lastPos = pos + 1;

            if (i < arrlen) {
                // Each trimmed token must be a valid int, so "1,,2" throws NumberFormatException
                // on the empty middle entry.
                array[i] = Integer.parseInt(token.trim());
                ++i;
            }
        }

        return array;
    }

    public static double[] parseDoubles(String value) {
        double[] array = new double[parseSize(value)];

        int strlen = value.length();
        int arrlen = array.length;
        String token;
        int pos = 0;
        int lastPos = 0;
        int i = 0;

        while( pos >= 0 ) {
            pos = value.indexOf(",", lastPos);
            token = value.substring(lastPos, (pos > 0) ? pos : strlen);
            lastPos = pos + 1;

            if( i < arrlen ) {
                // Double.parseDouble throws on an empty or non-numeric entry.
                array[i] = Double.parseDouble(token.trim());
                ++i;
            }
        }

        return array;
    }

    public static boolean[] parseBooleans(String value) {
        boolean[] array = new boolean[parseSize(value)];

        int strlen = value.length();
        int arrlen = array.length;
        String token;
        int pos = 0;
        int lastPos = 0;
        int i = 0;

        while( pos >= 0 ) {
            pos = value.indexOf(",", lastPos);
            token = value.substring(lastPos, (pos > 0) ? pos : strlen);
            lastPos = pos + 1;

            if( i < arrlen ) {
                // Only a token equal to true, ignoring case, gives true; anything else gives
                // false.
                array[i] = token.trim().equalsIgnoreCase("true");
                ++i;
            }
        }

        return array;
    }

    public static Color[] parseColors(StatGraph graph, String value) {
        Color[] array = new Color[GraphComponentParser.parseSize(value)];

        int strlen = value.length();
        int arrlen = array.length;
        String token;
        int pos = 0;
        int lastPos = 0;
        int i = 0;

        while (pos >= 0) {
            pos = value.indexOf(",", lastPos);
            token = value.substring(lastPos, (pos > 0) ? pos : strlen);
            lastPos = pos + 1;

            if (i < arrlen) {
                String token2 = token.trim();
                // A token such as "a:b" is split at its first colon and resolved through
                // graph.style.getAttribute("a", "b"), and the returned string goes to ColorLoader;
                // tokens without a colon go to ColorLoader as written.
                int index = token2.indexOf(':');
                if (index >= 0) {
                    token2 = graph.style.getAttribute(token2.substring(0, index), token2.substring(index + 1, token2.length()));
                }
                array[i] = ColorLoader.get(token2);
                ++i;
            }
        }

        return array;
    }

    /**
     * Returns a font built from the element's font attributes, falling back
     * to the given font for anything not specified.
     */
    public static Font getFont(StatGraph graph, Element element, Font font) {

        Font defaultFont = font;

        String defaultFontFamily = defaultFont.getFamily();
        int defaultFontSize = defaultFont.getSize();

        // A font attribute names a style element; if it is found, its TextStyle font replaces the
        // passed-in font as the base for every later attribute, and an unknown name leaves the
        // base unchanged.
        String fontStyle = element.getAttribute("font");
        if (!fontStyle.equals("")) {
            Element style = graph.style.getElement(fontStyle);
            if (style != null) {
                TextStyle txt = new TextStyle();
                graph.updateTextStyle(txt, style);
                defaultFont = txt.getFont();
            }
        }

        // get the font family from the attributes
        String fontFamily = element.getAttribute("fontFamily");
        String name = (!fontFamily.equals("")) ? fontFamily : defaultFont.getFamily();

        String bold = element.getAttribute("fontWeight");
        int style = defaultFont.getStyle();
        // Any non-empty weight sets bold, and "normal" then clears it with XOR, which works
        // because the OR has just made sure the bit is set. For example, a bold italic base (style
        // 3) with fontWeight="normal" gives 3|1=3 and then 3^1=2, plain italic.
        if (bold.length() > 0) {
            style |= Font.BOLD;
            if (bold.equalsIgnoreCase("normal")) {
                style ^= Font.BOLD;
            }
        }

        String italic = element.getAttribute("fontStyle");
        // Italic follows the same set-then-clear rule, driven by fontStyle.
        if (italic.length() > 0) {
            style |= Font.ITALIC;
            if (italic.equalsIgnoreCase("normal")) {
                style ^= Font.ITALIC;
            }
        }

        String fontSize = element.getAttribute("fontSize");
        // A given size passes through unit2points; without one the base font's size is kept.
        int size = (!fontSize.equals("")) ? graph.unit2points(fontSize) : defaultFont.getSize();

        return new Font(name, style, size);

    }

    /**
     * Same steps as the other getFont, but attribute names are built from prefix: the style name
     * is the prefix attribute itself, and the others append Family, Weight, Style and Size, so
     * prefix "label" reads labelFamily and labelSize.
     */
    public static Font getFont(StatGraph graph, Element element, String prefix, Font font) {

        Font defaultFont = font;

        String defaultFontFamily = defaultFont.getFamily();
        int defaultFontSize = defaultFont.getSize();

        String fontStyle = element.getAttribute(prefix);
        if (!fontStyle.equals("")) {
            Element style = graph.style.getElement(fontStyle);
            if (style != null) {
                TextStyle txt = new TextStyle();
                graph.updateTextStyle(txt, style);
                defaultFont = txt.getFont();
            }
        }

        // get the font family from the attributes
        String fontFamily = element.getAttribute(prefix + "Family");
        String name = (!fontFamily.equals("")) ? fontFamily : defaultFont.getFamily();

        String bold = element.getAttribute(prefix + "Weight");
        int style = defaultFont.getStyle();
        // Weight and style use the same set-then-clear rule as the unprefixed method.
        if (bold.length() > 0) {
            style |= Font.BOLD;
            if (bold.equalsIgnoreCase("normal")) {
                style ^= Font.BOLD;
            }
        }

        String italic = element.getAttribute(prefix + "Style");
        if (italic.length() > 0) {
            style |= Font.ITALIC;
            if (italic.equalsIgnoreCase("normal")) {
                style ^= Font.ITALIC;
            }
        }

        String fontSize = element.getAttribute(prefix + "Size");
        int size = (!fontSize.equals("")) ? graph.unit2points(fontSize) : defaultFont.getSize();

        return new Font(name, style, size);

    }
}
