package com.ralnoro.graphics.xml;

import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributesImpl;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterUpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.xml.data.DataValueParserInterface;

/**
 * Stand-in for the maker's XML engine (com.ralnoro.graphics.xml.GraphParser), written from its
 * callers (SILKParser, SILKXMLParser, the SILK parsers). A parse fills a context Hashtable:
 * <ul>
 * <li>the data section (<code>&lt;Data&gt;&lt;IQData name=".."&gt;&lt;EmbeddedData&gt;&lt;Variables&gt;
 * &lt;Variable name=".." type="Numeric|String" label=".." sasFormat=".."/&gt;...</code>, then the values
 * as <code>ValuesList/Values/Value</code>, as a run of <code>V</code> elements or as
 * <code>Rows/Row</code> holding quoted strings, the layouts Filter2XML writes) becomes one data
 * filter per IQData, stored under its name and listed under DATA_LIST;</li>
 * <li>the formats section (<code>&lt;Formats&gt;&lt;Format&gt;&lt;any name=".."/&gt;</code>) is kept as
 * name to attribute table under FORMAT_LIST;</li>
 * <li>the view is walked by {@link #load}: each tag with a registered parser
 * (GraphParserFactory) is read by it; the charts it makes are stored under their names and listed
 * under CHART_LIST.</li>
 * </ul>
 */
public class GraphParser {

    public static final double VERSION_PRE_9_2 = 9.1;
    public static final double VERSION_9_2_C = 9.15;
    public static final double VERSION_9_2 = 9.2;
    public static final double VERSION_9_2_S2DVR = 9.21;

    public static final String CONTEXT_KEY_XMLTYPE = "XML_TYPE";
    public static final String CONTEXT_KEY_DATALIST = "DATA_LIST";
    public static final String CONTEXT_KEY_CHARTLIST = "CHART_LIST";
    public static final String CONTEXT_KEY_STYLELIST = "STYLE_LIST";
    public static final String CONTEXT_KEY_FORMATLIST = "FORMAT_LIST";
    public static final String CONTEXT_KEY_APPLET_CONTEXT = "APPLET_CONTEXT";
    public static final String CONTEXT_KEY_XML_DOCUMENT = "XML_DOCUMENT";
    public static final String CONTEXT_KEY_XML_VERSION = "XML_VERSION";
    public static final String CONTEXT_KEY_META_TABLE = "META_TABLE";
    public static final String CONTEXT_KEY_DATA_REPOSITORY = "DATA_REPOSITORY";
    /** Context key of the file saveAsXML writes to. */
    public static final String CONTEXT_KEY_XML_FILE = "XML_FILE";

    private static PrintStream errorStream = System.err;
    private static PrintStream outputStream = System.out;

    protected boolean quietMode = false;

    protected GraphParser() {
    }

    // ---------------------------------------------------------------- streams

    public static PrintStream getErrorStream() {
        return errorStream;
    }

    public static void setErrorStream(PrintStream out) {
        errorStream = out;
    }

    public static PrintStream getOutputStream() {
        return outputStream;
    }

    public static void setOutputStream(PrintStream out) {
        outputStream = out;
    }

    public void setQuietMode(boolean quiet) {
        quietMode = quiet;
    }

    protected void error(String msg, Exception e) {
        if (!quietMode && errorStream != null) {
            errorStream.println(msg);
            if (e != null) e.printStackTrace(errorStream);
        }
    }

    // ---------------------------------------------------------------- DOM

    /** The root element of the XML read from r, or null when it cannot be read. */
    public static Element getElement(Reader r) {
        return getElement(new InputSource(r));
    }

    /** The root element of the XML read from in, or null when it cannot be read. */
    public static Element getElement(InputStream in) {
        return getElement(new InputSource(in));
    }

    private static Element getElement(InputSource src) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(null);
            Document d = b.parse(src);
            return d.getDocumentElement();
        } catch (Exception e) {
            if (errorStream != null) errorStream.println("GraphParser: " + e.getMessage());
            return null;
        }
    }

    // ---------------------------------------------------------------- parse

    /**
     * Reads the three sections into the context (any may be null) and returns it.
     */
    public Hashtable parse(Hashtable context, String dataString, String viewString, String formatString) {
        if (context == null) context = new Hashtable();
        if (hasElement(formatString)) {
            Element f = getElement(new StringReader(formatString.trim()));
            if (f != null) parseFormats(context, f);
        }
        if (hasElement(dataString)) {
            Element d = getElement(new StringReader(dataString.trim()));
            if (d != null) parseData(context, d);
        }
        if (hasElement(viewString)) {
            Element v = getElement(new StringReader(viewString.trim()));
            if (v != null) {
                String version = v.getAttribute("version");
                if (version != null && version.length() > 0) context.put(CONTEXT_KEY_XML_VERSION, version);
                Document doc = v.getOwnerDocument();
                context.put(CONTEXT_KEY_XML_DOCUMENT, doc);
                // the root itself may be a registered tag: load works on children, so give it a holder
                doc.removeChild(v);
                Element holder = doc.createElement("View");
                holder.appendChild(v);
                doc.appendChild(holder);
                load(context, holder);
            }
        }
        return context;
    }

    /**
     * Whether the text holds an element (declarations and comments alone are not read).
     */
    static boolean hasElement(String xml) {
        if (xml == null) return false;
        String t = xml.replaceAll("(?s)<!--.*?-->", "").replaceAll("(?s)<\\?.*?\\?>", "");
        return t.matches("(?s).*<[A-Za-z_].*");
    }

    /**
     * Reads the registered tags among the element's descendants: a tag with a parser is read by
     * it, any other tag is searched further.
     */
    public void load(Hashtable context, Element tagElem) {
        NodeList kids = tagElem.getChildNodes();
        for (int n = 0; n < kids.getLength(); n++) {
            Node child = kids.item(n);
            if (child.getNodeType() != Node.ELEMENT_NODE) continue;
            Element kid = (Element) child;
            ElementParserInterface loader = GraphParserFactory.loadParser(kid.getTagName());
            if (loader != null) loader.getFromXML(context, kid, null);
            else load(context, kid);
        }
    }

    protected void parseFormats(Hashtable context, Element formats) {
        Hashtable table = (Hashtable) context.get(CONTEXT_KEY_FORMATLIST);
        if (table == null) {
            table = new Hashtable();
            context.put(CONTEXT_KEY_FORMATLIST, table);
        }
        NodeList all = formats.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            NamedNodeMap atts = e.getAttributes();
            String name = null;
            Hashtable values = new Hashtable();
            for (int j = 0; j < atts.getLength(); j++) {
                Node a = atts.item(j);
                values.put(a.getNodeName(), a.getNodeValue());
                if (a.getNodeName().toLowerCase().endsWith("name")) name = a.getNodeValue();
            }
            if (name != null) table.put(name, values);
        }
    }

    /**
     * Reads every IQData under the element (or the element itself) into a data filter.
     */
    protected void parseData(Hashtable context, Element dataElem) {
        Vector iq = new Vector();
        if ("IQData".equalsIgnoreCase(dataElem.getTagName())) iq.addElement(dataElem);
        NodeList all = dataElem.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if ("IQData".equalsIgnoreCase(e.getTagName())) iq.addElement(e);
        }
        for (int i = 0; i < iq.size(); i++) {
            Element e = (Element) iq.elementAt(i);
            String name = e.getAttribute("name");
            if (name == null || name.trim().length() == 0) name = "Data" + i;
            Object model = readIQData(context, e);
            if (model != null) {
                context.put(name.trim(), model);
                addData(context, name.trim());
            }
        }
    }

    /**
     * One IQData as a data filter over a table: its Variables give the columns (labels are not
     * kept), the values come in one of the
     * three layouts described on the class. Numeric values are Doubles, missing ones NaN; a missing
     * string is the empty string. Every column thus holds one class of value.
     */
    protected Object readIQData(Hashtable context, Element iqData) {
        NodeList varList = iqData.getElementsByTagName("Variable");
        int numVars = varList.getLength();
        if (numVars == 0) return null;
        String[] names = new String[numVars];
        String[] formats = new String[numVars];
        boolean[] numeric = new boolean[numVars];
        for (int i = 0; i < numVars; i++) {
            Element v = (Element) varList.item(i);
            names[i] = v.getAttribute("name").trim();
            if (names[i].length() == 0) names[i] = "Var" + i;
            String fmt = v.hasAttribute("sasFormat") ? v.getAttribute("sasFormat") : v.getAttribute("SASFormat");
            formats[i] = fmt != null && fmt.trim().length() > 0 ? fmt.trim() : null;
            String type = v.getAttribute("type").trim();
            numeric[i] = !(type.equalsIgnoreCase("String") || type.equalsIgnoreCase("Character"));
        }
        Vector[] cols = new Vector[numVars];
        for (int i = 0; i < numVars; i++) cols[i] = new Vector();

        NodeList rowList = iqData.getElementsByTagName("Row");
        NodeList valuesList = iqData.getElementsByTagName("Values");
        if (rowList.getLength() > 0) {
            for (int r = 0; r < rowList.getLength(); r++) {
                String[] vals = splitQuoted(((Element) rowList.item(r)).getTextContent());
                for (int c = 0; c < numVars; c++) {
                    String s = c < vals.length ? vals[c] : null;
                    cols[c].addElement(convert(s, numeric[c], s == null));
                }
            }
        } else if (valuesList.getLength() > 0) {
            for (int r = 0; r < valuesList.getLength(); r++) {
                Element values = (Element) valuesList.item(r);
                int c = 0;
                NodeList kids = values.getChildNodes();
                for (int k = 0; k < kids.getLength() && c < numVars; k++) {
                    Node n = kids.item(k);
                    if (n.getNodeType() != Node.ELEMENT_NODE) continue;
                    cols[c].addElement(readValue(context, (Element) n, numeric[c]));
                    c++;
                }
                for (; c < numVars; c++) cols[c].addElement(convert(null, numeric[c], true));
            }
        } else {
            NodeList vs = iqData.getElementsByTagName("V");
            for (int k = 0; k < vs.getLength(); k++) {
                int c = k % numVars;
                cols[c].addElement(readValue(context, (Element) vs.item(k), numeric[c]));
            }
            int rows = (vs.getLength() + numVars - 1) / numVars;
            for (int c = 0; c < numVars; c++) while (cols[c].size() < rows) cols[c].addElement(convert(null, numeric[c], true));
        }

        // the data set as a table; SILK's FilterFactory gives the filter the charts read it through
        final Class[] classes = new Class[numVars];
        for (int c = 0; c < numVars; c++) classes[c] = numeric[c] ? Double.class : String.class;
        int rows = numVars == 0 ? 0 : cols[0].size();
        DefaultTableModel table = new DefaultTableModel(names, rows) {
            private static final long serialVersionUID = 1L;

            public Class getColumnClass(int column) {
                return classes[column];
            }

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (int c = 0; c < numVars; c++)
            for (int r = 0; r < rows && r < cols[c].size(); r++) table.setValueAt(cols[c].elementAt(r), r, c);
        DataFilterReadInterface filter = FilterFactory.getDataSourceFilter(table);
        if (filter instanceof DataFilterUpdateInterface) {
            for (int c = 0; c < numVars; c++)
                if (formats[c] != null) ((DataFilterUpdateInterface) filter).setFormat(names[c], formats[c]);
        }
        return filter;
    }

    /** One Value or V element: missing (attribute missing/m/M), structured or plain text. */
    protected Object readValue(Hashtable context, Element v, boolean numeric) {
        if (v.hasAttribute("missing") || v.hasAttribute("m") || v.hasAttribute("M")) return convert(null, numeric, true);
        Element structured = null;
        NodeList kids = v.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) {
            if (kids.item(i).getNodeType() == Node.ELEMENT_NODE) {
                structured = (Element) kids.item(i);
                break;
            }
        }
        if (structured != null) {
            DataValueParserInterface p = GraphParserFactory.loadDataValueParser(structured.getTagName());
            if (p != null) {
                try {
                    p.init(context);
                    feed(p, structured);
                    return p.getDataValue();
                } catch (Exception e) {
                    error("GraphParser: bad " + structured.getTagName() + " value", e);
                    return convert(null, numeric, true);
                }
            }
        }
        return convert(v.getTextContent(), numeric, true);
    }

    private void feed(DataValueParserInterface p, Element e) throws Exception {
        AttributesImpl atts = new AttributesImpl();
        NamedNodeMap map = e.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node a = map.item(i);
            atts.addAttribute("", a.getNodeName(), a.getNodeName(), "CDATA", a.getNodeValue());
        }
        p.startElement(e.getTagName(), atts);
        NodeList kids = e.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) {
            Node n = kids.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) feed(p, (Element) n);
            else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                char[] c = n.getNodeValue().toCharArray();
                p.characters(c, 0, c.length);
            }
        }
        p.endElement(e.getTagName());
    }

    /**
     * Text to a value: for numeric columns a Double ("." or blank is missing: NaN); for string
     * columns the text (blank counts as missing, the empty string, when blankIsMissing). Null text
     * is missing.
     */
    protected Object convert(String s, boolean numeric, boolean blankIsMissing) {
        if (numeric) {
            String t = s == null ? "" : s.trim();
            if (t.length() == 0 || t.equals(".")) return new Double(Double.NaN);
            try {
                return new Double(Double.parseDouble(t));
            } catch (NumberFormatException e) {
                return new Double(Double.NaN);
            }
        }
        if (s == null || (blankIsMissing && s.trim().length() == 0)) return "";
        return s;
    }

    /** The quoted strings in s: <code>"a" "b c" ""</code> gives a, b c and the empty string. */
    static String[] splitQuoted(String s) {
        Vector v = new Vector();
        if (s != null) {
            int i = 0;
            while (true) {
                int start = s.indexOf('"', i);
                if (start < 0) break;
                int end = s.indexOf('"', start + 1);
                if (end < 0) break;
                v.addElement(s.substring(start + 1, end));
                i = end + 1;
            }
        }
        String[] rc = new String[v.size()];
        v.copyInto(rc);
        return rc;
    }

    // ---------------------------------------------------------------- context lists

    private static Vector list(Hashtable context, String key) {
        Object o = context.get(key);
        if (o instanceof Vector) return (Vector) o;
        Vector v = new Vector();
        context.put(key, v);
        return v;
    }

    /** Lists a chart name under CHART_LIST; false when it is listed already. */
    public static boolean addChart(Hashtable context, String chartName) {
        if (context == null || chartName == null) return false;
        Vector v = list(context, CONTEXT_KEY_CHARTLIST);
        if (v.contains(chartName)) return false;
        v.addElement(chartName);
        return true;
    }

    /**
     * Drops a chart from CHART_LIST; the chart stays in the context, so that addChart can list it
     * again (container parsers unlist the charts before theirs while they load).
     */
    public boolean removeChart(Hashtable context, String chartName) {
        if (context == null || chartName == null) return false;
        return list(context, CONTEXT_KEY_CHARTLIST).removeElement(chartName);
    }

    /** Lists a data name under DATA_LIST; false when it is listed already. */
    public static boolean addData(Hashtable context, String dataName) {
        if (context == null || dataName == null) return false;
        Vector v = list(context, CONTEXT_KEY_DATALIST);
        if (v.contains(dataName)) return false;
        v.addElement(dataName);
        return true;
    }

    /** Lists a style name under STYLE_LIST; false when it is listed already. */
    public boolean addStyle(Hashtable context, String styleName) {
        if (context == null || styleName == null) return false;
        Vector v = list(context, CONTEXT_KEY_STYLELIST);
        if (v.contains(styleName)) return false;
        v.addElement(styleName);
        return true;
    }

    /** The data stored under name, or null. */
    public static Object getData(String name, Hashtable context) {
        if (context == null || name == null) return null;
        return context.get(name.trim());
    }

    /** The data sets named in DATA_LIST, in order. */
    public Object[] getDataModels(Hashtable context) {
        return listed(context, CONTEXT_KEY_DATALIST);
    }

    /** The charts named in CHART_LIST, in order. */
    public Object[] getCharts(Hashtable context) {
        return listed(context, CONTEXT_KEY_CHARTLIST);
    }

    private Object[] listed(Hashtable context, String key) {
        if (context == null || !(context.get(key) instanceof Vector)) return new Object[0];
        Vector names = (Vector) context.get(key);
        Vector rc = new Vector();
        for (int i = 0; i < names.size(); i++) {
            Object o = context.get(names.elementAt(i));
            if (o != null) rc.addElement(o);
        }
        return rc.toArray();
    }

    /** The XML type stored in the context (0, STATGRAPH, when none). */
    public int getXMLType(Hashtable context) {
        Object o = context == null ? null : context.get(CONTEXT_KEY_XMLTYPE);
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    public boolean setAppletContext(Hashtable context, Object applet) {
        if (context == null) return false;
        if (applet == null) context.remove(CONTEXT_KEY_APPLET_CONTEXT);
        else context.put(CONTEXT_KEY_APPLET_CONTEXT, applet);
        return true;
    }

    public boolean setDataRepository(SourceInterface dri, Hashtable context) {
        if (context == null) return false;
        if (dri == null) context.remove(CONTEXT_KEY_DATA_REPOSITORY);
        else context.put(CONTEXT_KEY_DATA_REPOSITORY, dri);
        return true;
    }

    public static SourceInterface getDataRepository(Hashtable context) {
        Object o = context == null ? null : context.get(CONTEXT_KEY_DATA_REPOSITORY);
        return o instanceof SourceInterface ? (SourceInterface) o : null;
    }

    /** The metadata table kept for an object, or null. */
    public Hashtable getMetaData(Object container, Hashtable context) {
        if (container == null || context == null) return null;
        Object all = context.get(CONTEXT_KEY_META_TABLE);
        return all instanceof Hashtable ? (Hashtable) ((Hashtable) all).get(container) : null;
    }

    /** Keeps a metadata table for an object; false when there is nothing to keep. */
    public boolean addMetaData(Object container, Hashtable context, Hashtable metaTable) {
        if (container == null || context == null || metaTable == null) return false;
        Object all = context.get(CONTEXT_KEY_META_TABLE);
        if (!(all instanceof Hashtable)) {
            all = new Hashtable();
            context.put(CONTEXT_KEY_META_TABLE, all);
        }
        ((Hashtable) all).put(container, metaTable);
        return true;
    }

    // ---------------------------------------------------------------- versions

    public String getCurrentXMLVersion() {
        return "9.2";
    }

    /** The version of the parsed XML: 9.2 when the context names none. */
    public double getCurrentVersion(Hashtable context) {
        Object o = context == null ? null : context.get(CONTEXT_KEY_XML_VERSION);
        if (o == null) return VERSION_9_2;
        double d = GraphParserUtils.getDoubleValue(o.toString());
        return Double.isNaN(d) ? VERSION_PRE_9_2 : d;
    }

    // ---------------------------------------------------------------- output

    /**
     * The element describing obj, written by the parser of the tag obj's class is registered
     * under (null when there is none).
     */
    public Element getXMLElement(Hashtable context, Object obj) {
        if (obj == null) return null;
        if (context == null) context = new Hashtable();
        ElementParserInterface p = GraphParserFactory.loadParser(obj);
        if (p == null) {
            error("GraphParser: no parser writes " + obj.getClass().getName(), null);
            return null;
        }
        return p.putToXML(context, obj);
    }

    public String getXML(Hashtable context, Object obj, boolean saveViewState) {
        if (context == null) context = new Hashtable();
        context.put("SAVE_VIEW_STATE", saveViewState ? Boolean.TRUE : Boolean.FALSE);
        Element e = getXMLElement(context, obj);
        return e == null ? null : GraphParserUtils.toString(e);
    }

    /**
     * The object's view together with the data it shows: a Gdata document with a Data section
     * (every data filter named in DATA_LIST or shown by obj) and the view element.
     */
    public String getStandAloneXML(Hashtable context, Object obj, boolean saveViewState) {
        if (context == null) context = new Hashtable();
        String view = getXML(context, obj, saveViewState);
        Vector data = new Vector();
        Object[] models = getDataModels(context);
        for (int i = 0; i < models.length; i++) if (!data.contains(models[i])) data.addElement(models[i]);
        if (obj instanceof SourceInterface) {
            Object ds = ((SourceInterface) obj).getDataSource();
            if (ds != null && !data.contains(ds)) data.addElement(ds);
        }
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\"?>\n<Gdata>\n<Data>\n");
        for (int i = 0; i < data.size(); i++) {
            if (!(data.elementAt(i) instanceof DataFilterReadInterface)) continue;
            // name the data as the view refers to it
            GraphParserUtils.getNameForDataObject(data.elementAt(i), context);
            Vector lines = new Vector();
            if (Filter2XML.saveAsXML((DataFilterReadInterface) data.elementAt(i), lines, false, true)) {
                for (int j = 0; j < lines.size(); j++) sb.append(lines.elementAt(j)).append('\n');
            }
        }
        sb.append("</Data>\n");
        if (view != null) sb.append(view).append('\n');
        sb.append("</Gdata>\n");
        return sb.toString();
    }

    /**
     * Reads the element into an existing object through the parser of the element's tag.
     */
    public boolean initComponentFromXML(Object obj, Element element, Hashtable context) {
        if (obj == null || element == null) return false;
        if (context == null) context = new Hashtable();
        ElementParserInterface p = GraphParserFactory.loadParser(element.getTagName());
        if (p == null) return false;
        return p.getFromXML(context, element, obj) != null;
    }

    /**
     * Writes the stand-alone XML of an object to the file named in the context under XML_FILE;
     * an existing file is replaced only when overWrite is true.
     */
    public boolean saveAsXML(Object obj, Hashtable context, boolean overWrite) {
        if (obj == null || context == null || context.get(CONTEXT_KEY_XML_FILE) == null) return false;
        java.io.File f = new java.io.File(context.get(CONTEXT_KEY_XML_FILE).toString());
        if (f.exists() && !overWrite) return false;
        String xml = getStandAloneXML(context, obj, true);
        try {
            FileWriter w = new FileWriter(f);
            w.write(xml);
            w.close();
            return true;
        } catch (java.io.IOException e) {
            error("GraphParser: cannot write " + f, e);
            return false;
        }
    }
}
