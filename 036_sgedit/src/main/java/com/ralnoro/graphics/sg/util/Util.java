/*
 * Static helpers for the graph editor. They load images and build custom cursors from class-path
 * resources, draw dashed selection borders and make matching Swing borders, and turn line pattern
 * names and numbers into strokes. They also read name lists from DOM elements, compare DOM
 * elements structurally, and convert the styled runs of a text pane into SGText runs. Image lookup
 * tries the given class first and falls back to Util's own package, and createCursor relies on
 * getTransparentImage never returning null. No mutable state is kept; the marker name table is
 * built once when the class loads.
 */
package com.ralnoro.graphics.sg.util;

import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.styles.StyleUtils;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.xml.transform.TransformerFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers shared by the graph editor and designer: images and cursors from the class path,
 * selection borders, line strokes, rich text read back from a text pane, and comparison of XML
 * elements. The mnemonic helpers come from the Swing visuals Util.
 */
public class Util extends com.ralnoro.swing.visuals.util.Util {

    /**
     * The marker symbol names of the graph language, indexed by the symbol numbers of
     * com.ralnoro.graphics.util.Markers.
     */
    public static final String[] GLMarkerNames = markerNames();

    /**
     * Asks for symbol names by index from 0 and stops at the first null, so the array holds the
     * names of all consecutive indices that have one; the next index asked for is names.size(),
     * the count added so far.
     */
    private static String[] markerNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (String n = StyleUtils.getMarkerSymbolName(0); n != null;
             n = StyleUtils.getMarkerSymbolName(names.size()))
            names.add(n);
        return names.toArray(new String[names.size()]);
    }

    /** Color of the dashed border drawn around a selected element. */
    static final Color SELECTION_COLOR = new Color(0, 0, 128);

    /**
     * The image named name, looked up beside the class c (beside this class when c is null).
     * Null when there is no such image.
     */
    public static Image getImage(Class c, String name) {
        // A null class means the lookup is made beside Util itself.
        URL url = (c == null ? Util.class : c).getResource(name);
        // A resource missing beside c is retried in Util's package; when c is null that retry
        // would repeat the same lookup, hence the c != null test.
        if (url == null && c != null)
            url = Util.class.getResource(name);
        if (url == null)
            return null;
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * Like getImage, but read completely and with an alpha channel, as cursors need.
     */
    public static Image getTransparentImage(Class c, String name) {
        URL url = (c == null ? Util.class : c).getResource(name);
        // Unlike getImage, the retry here runs even when c was null and so repeats the same
        // lookup.
        if (url == null)
            url = Util.class.getResource(name);
        BufferedImage img = null;
        try {
            // ImageIO.read gives null for data it cannot decode, so src is checked before its size
            // is read.
            BufferedImage src = url == null ? null : ImageIO.read(url);
            if (src != null) {
                // Copying onto a TYPE_INT_ARGB image adds an alpha channel whatever the source
                // format and yields a fully loaded image, unlike a Toolkit image.
                img = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.drawImage(src, 0, 0, null);
                g.dispose();
            }
        } catch (java.io.IOException e) {
        }
        // A missing or unreadable file yields a blank, fully transparent 16 by 16 image instead of
        // null, so createCursor always has an image to pass on.
        if (img == null)
            img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        return img;
    }

    /**
     * A custom cursor from the image file beside this class, with the given hot spot; the default
     * cursor when the platform has no custom cursors.
     */
    public static Cursor createCursor(String name, Point hotSpot, String file) {
        // A hot spot outside the image or a headless environment makes createCustomCursor throw;
        // any exception gives the default cursor.
        try {
            Image img = getTransparentImage(null, file);
            return Toolkit.getDefaultToolkit().createCustomCursor(img, hotSpot, name);
        } catch (Exception e) {
            return Cursor.getDefaultCursor();
        }
    }

    /** The dashed stroke of selection borders. */
    static Stroke getSelectionStroke(float width) {
        // Dash and gap are each three times the width, so width 2 gives 6-unit dashes and 6-unit
        // gaps; phase 0 starts every border with a dash at the same corner.
        return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
            new float[] {3f * width, 3f * width}, 0f);
    }

    /**
     * Draws the selection border (a dashed rectangle) just inside a w by h area.
     */
    public static void drawSelectionBorder(Graphics2D g, float width, int w, int h) {
        // Stroke and color are saved here and restored at the end so the caller's graphics state
        // is unchanged.
        Stroke old = g.getStroke();
        Color oldColor = g.getColor();
        g.setStroke(getSelectionStroke(width));
        g.setColor(SELECTION_COLOR);
        // The inset keeps the stroke inside the area: width 3 gives inset ceil(1.5) = 2, so the
        // rectangle starts at 1,1 and for w = 100 is 96 wide; negative origins and sizes are
        // clamped to 0.
        int inset = (int) Math.ceil(width / 2);
        g.drawRect(inset - 1 < 0 ? 0 : inset - 1, inset - 1 < 0 ? 0 : inset - 1,
            Math.max(0, w - 2 * inset), Math.max(0, h - 2 * inset));
        g.setStroke(old);
        g.setColor(oldColor);
    }

    /**
     * A border that draws the selection border around a component.
     */
    public static Border getSelectionBorder(float width) {
        // The thickness is the width rounded and at least 1 (0.3 gives 1, 2.6 gives 3); Swing
        // takes dash length and spacing relative to the thickness, so 3 and 3 match the
        // 3-times-width dashes of getSelectionStroke.
        int t = Math.max(1, Math.round(width));
        return BorderFactory.createDashedBorder(SELECTION_COLOR, t, 3f, 3f, false);
    }

    /**
     * The stroke of line pattern pattern (an index of LineInterface.stipNames) and the given
     * width.
     */
    public static Stroke getStroke(int pattern, float width) {
        // The width is rounded to a whole number of at least 1 before the lookup, so 0.4 and 1.4
        // both give a width of 1.
        return SASLinePatterns.getStroke(pattern, Math.max(1, Math.round(width)));
    }

    /**
     * The line pattern number for a pattern name (LineInterface.stipNames, case ignored); 0, the
     * default pattern, for an unknown name.
     */
    public static int getLineEnum(String name) {
        if (name != null) {
            // The name is trimmed and compared ignoring case; the first matching index wins.
            for (int i = 0; i < LineInterface.stipNames.length; i++)
                if (LineInterface.stipNames[i].equalsIgnoreCase(name.trim()))
                    return i;
        }
        return 0;
    }

    /**
     * A transformer factory of the JDK's own implementation, whatever factory the class path
     * names.
     */
    public static TransformerFactory getJavaInternalTransformerFactory() {
        try {
            return TransformerFactory.newDefaultInstance();
        } catch (Throwable t) {
            return TransformerFactory.newInstance();
        }
    }

    /**
     * The attribute attrName of every child element named tag of elem, in document order, for
     * lists written as &lt;tag Value="..."/&gt;&lt;tag Value="..."/&gt;. Null when elem has no
     * such child.
     */
    public static Vector<String> getNameListValues(org.w3c.dom.Element elem, String tag, String attrName) {
        // A null element returns null, just as an element without matching children does.
        if (elem == null)
            return null;
        Vector<String> list = null;
        NodeList nl = elem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            // Only direct element children are looked at, with tag names compared ignoring case;
            // deeper descendants are not searched.
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equalsIgnoreCase(tag)) {
                // The vector is made on the first match, which is why no match returns null rather
                // than an empty vector.
                if (list == null)
                    list = new Vector<String>();
                list.add(((org.w3c.dom.Element) n).getAttribute(attrName));
            }
        }
        return list;
    }

    /**
     * True when both elements have the same name, the same attributes and the same children
     * (compared the same way, text nodes by their trimmed value). Two nulls are the same.
     */
    public static boolean isSame(org.w3c.dom.Element a, org.w3c.dom.Element b) {
        if (a == b)
            return true;
        if (a == null || b == null)
            return false;
        // Element names must match exactly, case included, unlike the case-free match of
        // getNameListValues.
        if (!a.getNodeName().equals(b.getNodeName()))
            return false;
        NamedNodeMap aa = a.getAttributes(), ba = b.getAttributes();
        // Equal counts plus every attribute of a being found in b with an equal value means the
        // two attribute sets match exactly, whatever their order.
        if (aa.getLength() != ba.getLength())
            return false;
        for (int i = 0; i < aa.getLength(); i++) {
            Attr at = (Attr) aa.item(i);
            if (!b.hasAttribute(at.getName()) || !at.getValue().equals(b.getAttribute(at.getName())))
                return false;
        }
        // children drops comments, processing instructions and whitespace-only text, so
        // indentation and line breaks do not affect the result.
        ArrayList<Node> ac = children(a), bc = children(b);
        if (ac.size() != bc.size())
            return false;
        for (int i = 0; i < ac.size(); i++) {
            Node x = ac.get(i), y = bc.get(i);
            // Types must match pair by pair, so a text node never equals a CDATA section with the
            // same content.
            if (x.getNodeType() != y.getNodeType())
                return false;
            // Elements are compared by recursion; text and CDATA compare trimmed values, so outer
            // spaces are ignored but inner ones count.
            if (x.getNodeType() == Node.ELEMENT_NODE) {
                if (!isSame((org.w3c.dom.Element) x, (org.w3c.dom.Element) y))
                    return false;
            } else if (!x.getNodeValue().trim().equals(y.getNodeValue().trim()))
                return false;
        }
        return true;
    }

    /**
     * Collects element children and text or CDATA children with non-blank content, in document
     * order; every other kind of child is skipped.
     */
    private static ArrayList<Node> children(org.w3c.dom.Element e) {
        ArrayList<Node> list = new ArrayList<Node>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE)
                list.add(n);
            else if ((n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                     && n.getNodeValue().trim().length() > 0)
                list.add(n);
        }
        return list;
    }

    /**
     * The text of pane as runs of one font and color each. Font sizes in the pane are shown
     * scaled by fontScale, so they are divided by it again here.
     */
    public static RichTextInterface[] getRichText(JTextPane pane, Object graph, double fontScale) {
        StyledDocument doc = pane.getStyledDocument();
        ArrayList<RichTextInterface> runs = new ArrayList<RichTextInterface>();
        // The default root holds one element per paragraph and each paragraph holds its character
        // runs; every non-empty run becomes one SGText.
        Element root = doc.getDefaultRootElement();
        for (int p = 0; p < root.getElementCount(); p++) {
            Element para = root.getElement(p);
            for (int i = 0; i < para.getElementCount(); i++) {
                Element run = para.getElement(i);
                String text;
                try {
                    // A run's text is read by its offsets; an offset error skips only that run.
                    text = doc.getText(run.getStartOffset(), run.getEndOffset() - run.getStartOffset());
                } catch (BadLocationException e) {
                    continue;
                }
                // A styled document always ends with an implicit newline held by the last run of
                // the last paragraph; removing it keeps a trailing line break out of the result,
                // while the newlines ending earlier paragraphs stay.
                if (text.endsWith("\n") && p == root.getElementCount() - 1 && i == para.getElementCount() - 1)
                    text = text.substring(0, text.length() - 1);
                // A run left empty, such as a final run that held only the implicit newline, adds
                // nothing.
                if (text.length() == 0)
                    continue;
                AttributeSet as = run.getAttributes();
                // Bold and italic combine as Font style bits, so text both bold and italic gets
                // BOLD | ITALIC.
                int style = (StyleConstants.isBold(as) ? Font.BOLD : 0) | (StyleConstants.isItalic(as) ? Font.ITALIC : 0);
                int size = StyleConstants.getFontSize(as);
                // Sizes are divided back by the display scale: size 24 shown at fontScale 2 gives
                // 12; a scale of 0 or less keeps sizes as shown.
                if (fontScale > 0)
                    size = (int) Math.round(size / fontScale);
                SGText t = new SGText(new Font(StyleConstants.getFontFamily(as), style, size),
                                      StyleConstants.getForeground(as));
                t.setText(text);
                // Subscript and superscript are carried over per run along with font and color; no
                // other run attributes are read.
                t.setSubscript(StyleConstants.isSubscript(as));
                t.setSuperscript(StyleConstants.isSuperscript(as));
                runs.add(t);
            }
        }
        return runs.toArray(new RichTextInterface[runs.size()]);
    }
}
