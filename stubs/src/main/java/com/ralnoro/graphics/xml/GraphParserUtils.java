package com.ralnoro.graphics.xml;

import java.awt.Color;
import java.awt.Font;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import com.ralnoro.graphics.util.ColorParse;

/**
 * Stand-in for the maker's XML engine helper class (com.ralnoro.graphics.xml.GraphParserUtils),
 * written from its callers: SILK's ParserUtils extends it and the SILK parsers call its static
 * helpers to read attribute values, find child tags, create output elements and resolve the
 * "data.variable" names that tie a chart's roles to the data sets of the parse context.
 * <p>
 * Value types named in a parser config's Valid_Values (see validateAndConvert): Boolean, Integer,
 * Double, Color, Font, String, or a list of words separated by '|' (the value must be one of them;
 * a word written WORD=n gives the Integer n).
 */
public class GraphParserUtils {

    /** Context key of the document that output elements are created in. */
    public static final String CONTEXT_KEY_OUT_DOCUMENT = "XML_OUT_DOCUMENT";

    private static Document sharedDocument = null;

    protected GraphParserUtils() {
    }

    // ---------------------------------------------------------------- values

    /**
     * "true", "yes", "on" and "1" (any case, surrounding blanks ignored) are true; anything else,
     * null included, is false.
     */
    public static boolean getBooleanValue(String s) {
        if (s == null) return false;
        s = s.trim();
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on")
            || s.equals("1");
    }

    /** The integer written in s ("12", " 12 ", "12.0"); 0 when s is null or not a number. */
    public static int getIntValue(String s) {
        if (s == null) return 0;
        s = s.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** The number written in s; NaN when s is null or not a number. */
    public static double getDoubleValue(String s) {
        if (s == null) return Double.NaN;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * The XML text of a value: colors as #RRGGBB, fonts as name-style-size, arrays and vectors
     * as comma-separated lists, null as "".
     */
    public static String getString(Object o) {
        if (o == null) return "";
        if (o instanceof Color) {
            Color c = (Color) o;
            String hex = Integer.toHexString(c.getRGB() & 0xFFFFFF).toUpperCase();
            while (hex.length() < 6) hex = "0" + hex;
            return "#" + hex;
        }
        if (o instanceof Font) {
            Font f = (Font) o;
            String style = f.isBold() ? (f.isItalic() ? "BOLDITALIC" : "BOLD") : (f.isItalic() ? "ITALIC" : "PLAIN");
            return f.getName() + "-" + style + "-" + f.getSize();
        }
        if (o instanceof Object[]) {
            Object[] a = (Object[]) o;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < a.length; i++) {
                if (i > 0) sb.append(',');
                sb.append(getString(a[i]));
            }
            return sb.toString();
        }
        if (o instanceof int[]) {
            int[] a = (int[]) o;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < a.length; i++) {
                if (i > 0) sb.append(',');
                sb.append(a[i]);
            }
            return sb.toString();
        }
        if (o instanceof double[]) {
            double[] a = (double[]) o;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < a.length; i++) {
                if (i > 0) sb.append(',');
                sb.append(a[i]);
            }
            return sb.toString();
        }
        if (o instanceof Vector) {
            return getString(((Vector) o).toArray());
        }
        return o.toString();
    }

    /**
     * Splits s at any of the delimiter characters, trimming each piece; empty pieces are dropped.
     * Returns an empty array for null.
     */
    public static String[] parseStringArray(String s, String delim) {
        if (s == null) return new String[0];
        StringTokenizer st = new StringTokenizer(s, delim == null ? "," : delim);
        Vector v = new Vector();
        while (st.hasMoreTokens()) {
            String t = st.nextToken().trim();
            if (t.length() > 0) v.addElement(t);
        }
        String[] rc = new String[v.size()];
        v.copyInto(rc);
        return rc;
    }

    /**
     * Converts an attribute value to the type named in a config's Valid_Values (see the class
     * comment). Returns null when the value does not fit; with no Valid_Values the text is
     * returned as it is.
     */
    public static Object validateAndConvert(Object valids, String value, Hashtable context) {
        if (value == null) return null;
        if (valids == null) return value;
        String v = valids.toString().trim();
        String val = value.trim();
        if (v.length() == 0 || v.equalsIgnoreCase("String")) return value;
        if (v.equalsIgnoreCase("Boolean")) {
            if (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("false") || val.equalsIgnoreCase("yes")
                || val.equalsIgnoreCase("no") || val.equals("1") || val.equals("0")
                || val.equalsIgnoreCase("on") || val.equalsIgnoreCase("off"))
                return getBooleanValue(val) ? Boolean.TRUE : Boolean.FALSE;
            return null;
        }
        if (v.equalsIgnoreCase("Integer")) {
            try {
                return new Integer(Integer.parseInt(val));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (v.equalsIgnoreCase("Double")) {
            double d = getDoubleValue(val);
            return Double.isNaN(d) ? null : new Double(d);
        }
        if (v.equalsIgnoreCase("Color")) {
            return getColor(val);
        }
        if (v.equalsIgnoreCase("Font")) {
            return Font.decode(val);
        }
        // enumeration
        String[] words = parseStringArray(v, "|");
        for (int i = 0; i < words.length; i++) {
            String w = words[i];
            int eq = w.indexOf('=');
            String name = eq < 0 ? w : w.substring(0, eq).trim();
            if (name.equalsIgnoreCase(val)) {
                if (eq < 0) return name;
                return new Integer(getIntValue(w.substring(eq + 1)));
            }
        }
        return null;
    }

    /** #RRGGBB, 0xRRGGBB, "r g b" / "r,g,b" or a color name; null when none fits. */
    public static Color getColor(String s) {
        if (s == null) return null;
        s = s.trim();
        try {
            if (s.startsWith("#")) return new Color(Integer.parseInt(s.substring(1), 16));
            if (s.startsWith("0x") || s.startsWith("0X")) return new Color(Integer.parseInt(s.substring(2), 16));
        } catch (NumberFormatException e) {
            return null;
        }
        String[] rgb = parseStringArray(s, ", ");
        if (rgb.length == 3) {
            try {
                return new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
            } catch (RuntimeException e) {
                // not numbers: try a name
            }
        }
        return ColorParse.getColorFromString(s);
    }

    // ---------------------------------------------------------------- XML text

    /** Escapes &, <, >, " and ' so that s can stand in XML text or an attribute. */
    public static String buildValidXMLString(String s) {
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Undoes buildValidXMLString (for text that was escaped twice). */
    public static String convertValidXMLString(String s) {
        if (s == null || s.indexOf('&') < 0) return s;
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
            .replace("&amp;", "&");
    }

    /** The text held directly and in the descendants of e; "" for null. */
    public static String getElementText(Element e) {
        if (e == null) return "";
        return e.getTextContent();
    }

    /** The element written as XML text, without an XML declaration. */
    public static String toString(Element e) {
        return toString(e, false);
    }

    /** The node written as XML text; indent chooses an indented layout. */
    public static String toString(Node n, boolean indent) {
        if (n == null) return "";
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(n), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- elements

    /**
     * The first child element of parent with the given tag name (any case), or null.
     */
    public static Element getChildWithTagName(String tagName, Element parent) {
        return getChildWithTagName(tagName, parent, 1);
    }

    /**
     * The index-th (counting from 1) child element of parent with the given tag name (any case),
     * or null. Only direct children are searched.
     */
    public static Element getChildWithTagName(String tagName, Element parent, int index) {
        if (tagName == null || parent == null || index < 1) return null;
        NodeList kids = parent.getChildNodes();
        int found = 0;
        for (int i = 0; i < kids.getLength(); i++) {
            Node n = kids.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && tagName.equalsIgnoreCase(((Element) n).getTagName())) {
                if (++found == index) return (Element) n;
            }
        }
        return null;
    }

    /** The document that output elements of this context are created in. */
    public static Document getDocument(Hashtable context) {
        Object o = context == null ? null : context.get(CONTEXT_KEY_OUT_DOCUMENT);
        if (o instanceof Document) return (Document) o;
        Document d;
        if (context == null) {
            if (sharedDocument == null) sharedDocument = newDocument();
            d = sharedDocument;
        } else {
            d = newDocument();
            if (d != null) context.put(CONTEXT_KEY_OUT_DOCUMENT, d);
        }
        return d;
    }

    static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            return null;
        }
    }

    /** A new, unattached element of the context's output document. */
    public static Element newElement(Hashtable context, String tagName) {
        return getDocument(context).createElement(tagName);
    }

    /** A new, unattached text node of the context's output document. */
    public static Text newTextNode(Hashtable context, String text) {
        return getDocument(context).createTextNode(text == null ? "" : text);
    }

    /**
     * The attributes of the element's Meta children, as name to value; null when it has none.
     */
    public static Hashtable parseMetaData(Element element) {
        if (element == null) return null;
        Hashtable rc = null;
        Element meta;
        for (int i = 1; (meta = getChildWithTagName("Meta", element, i)) != null; i++) {
            NamedNodeMap atts = meta.getAttributes();
            for (int j = 0; j < atts.getLength(); j++) {
                if (rc == null) rc = new Hashtable();
                Node a = atts.item(j);
                rc.put(a.getNodeName(), a.getNodeValue());
            }
        }
        return rc;
    }

    // ---------------------------------------------------------------- data names

    /**
     * The data part of a qualified variable name: "sales.Region" and "sales#Region" give "sales".
     * A name with no qualifier is a plain data name (as the writers put in nodeData, linkData and
     * the like) and is returned as it is.
     */
    public static String getDataID(String name) {
        if (name == null) return null;
        int i = qualifierIndex(name);
        return i > 0 ? name.substring(0, i).trim() : name.trim();
    }

    /**
     * The variable part of a qualified name: "sales.Region" and "sales#Region" give "Region";
     * a name with no qualifier is returned as it is. Also gives the field name of a
     * "Class.FIELD" reflection string.
     */
    public static String getVariableID(String name) {
        if (name == null) return null;
        int i = qualifierIndex(name);
        return i >= 0 ? name.substring(i + 1).trim() : name.trim();
    }

    private static int qualifierIndex(String name) {
        return Math.max(name.lastIndexOf('.'), name.lastIndexOf('#'));
    }

    /** The data set stored in the context under name, or null. */
    public static Object getDataFromContext(Hashtable context, String name) {
        if (context == null || name == null) return null;
        return context.get(name.trim());
    }

    /**
     * The name under which data is stored in the context; when it is stored under none, the
     * data's own name (getName()) or a name made from its identity, which is then registered.
     */
    public static String getNameForDataObject(Object data, Hashtable context) {
        if (data == null) return null;
        if (context != null) {
            Object list = context.get(GraphParser.CONTEXT_KEY_DATALIST);
            if (list instanceof Vector) {
                Vector v = (Vector) list;
                for (int i = 0; i < v.size(); i++) {
                    Object key = v.elementAt(i);
                    if (key != null && context.get(key) == data) return key.toString();
                }
            }
        }
        String name = null;
        try {
            Object n = data.getClass().getMethod("getName").invoke(data);
            if (n != null) name = n.toString();
        } catch (Exception e) {
            // no getName
        }
        if (name == null || name.length() == 0) name = "Data" + Integer.toHexString(System.identityHashCode(data));
        if (context != null) {
            context.put(name, data);
            GraphParser.addData(context, name);
        }
        return name;
    }
}
