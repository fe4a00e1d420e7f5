// Stand-in for the workspace server's graph-designer procedure (PROC SGDESIGN) writing through the
// ODSGRAPH tagset: for a submitted program such as
//   ods tagsets.odsgraph path='DIR' file='graph.xml' data='data.xml';
//   proc sgdesign sgd='FILE' designmode; dynamic NAME='VALUE' ...; run;
// it reads the graph definition FILE (a .sgd zip or its graph XML), binds each dynamic variable
// (DynVar LIB.DATASET.COLUMN) to its data set and each dynamic scalar reference dyn(NAME) in its
// texts to the VALUE the dynamic statement gives NAME, and writes DIR/graph.xml (a SASReport whose View
// holds the StatGraph, columns named DATASET#COLUMN) and DIR/data.xml (a SASReport DataModel with
// one IQData per data set, read through the workspace's data connection, rio.MVAConnection, where
// librefs are schemas and a libref assigned to the path of an earlier one reads that one's).
package com.ralnoro.iom.ods;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

public final class GraphDesignProcedure {

    private static final Pattern ODS = Pattern.compile(
        "ods\\s+tagsets\\.odsgraph\\s+path\\s*=\\s*'((?:[^']|'')*)'\\s+file\\s*=\\s*'((?:[^']|'')*)'"
            + "\\s+data\\s*=\\s*'((?:[^']|'')*)'", Pattern.CASE_INSENSITIVE);
    private static final Pattern PROC = Pattern.compile("proc\\s+sgdesign\\s+sgd\\s*=\\s*'((?:[^']|'')*)'",
        Pattern.CASE_INSENSITIVE);
    private static final Pattern DYNAMIC = Pattern.compile("\\bdynamic((?:\\s*\\w+\\s*=\\s*'(?:[^']|'')*')*)\\s*;",
        Pattern.CASE_INSENSITIVE);
    private static final Pattern SCALAR = Pattern.compile("(\\w+)\\s*=\\s*'((?:[^']|'')*)'");
    private static final Pattern REFERENCE = Pattern.compile("dyn\\(\\s*(\\w+)\\s*\\)", Pattern.CASE_INSENSITIVE);

    private GraphDesignProcedure() {
    }

    /**
     * Runs the procedure when the program holds one (with its ODS destination); notes and errors
     * go to the log. Returns false when the program has no PROC SGDESIGN step.
     */
    public static boolean run(String code, Connection db, List<String> log) {
        // Only the first PROC SGDESIGN step and the first ODSGRAPH statement in the program are
        // read, and the ODS statement is matched even when it comes after the step, whereas the
        // real server runs every step in the order written.
        Matcher p = PROC.matcher(code);
        Matcher o = ODS.matcher(code);
        if (!p.find())
            return false;
        if (!o.find()) {
            log.add("WARNING: No ODS destination is open for PROC SGDESIGN; no output is written.");
            return true;
        }
        File dir = new File(unquote(o.group(1)));
        try {
            Document gtml = readDefinition(new File(unquote(p.group(1))));
            Map<String, String[]> vars = dynamicVariables(gtml);
            Map<String, String> scalars = new LinkedHashMap<String, String>();
            Matcher d = DYNAMIC.matcher(code);
            // The first dynamic statement anywhere after the PROC statement is taken, even one in
            // a later step, whereas in the real server a dynamic statement applies only to the
            // step it belongs to.
            for (Matcher a = SCALAR.matcher(d.find(p.end()) ? d.group(1) : ""); a.find();)
                scalars.put(a.group(1).toUpperCase(), unquote(a.group(2)));
            Document data = newDocument();
            Element report = data.createElement("SASReport");
            data.appendChild(report);
            Element model = data.createElement("DataModel");
            report.appendChild(model);
            Map<String, String> tables = new LinkedHashMap<String, String>();
            for (String[] v : vars.values())
                tables.put(v[0] + "." + v[1], v[1]);
            for (Map.Entry<String, String> t : tables.entrySet())
                model.appendChild(readTable(db, data, t.getKey(), t.getValue()));
            dir.mkdirs();
            Document graph = graphReport(gtml, vars);
            resolve(graph.getDocumentElement(), scalars);
            write(graph, new File(dir, unquote(o.group(2))));
            write(data, new File(dir, unquote(o.group(3))));
            log.add("NOTE: PROCEDURE SGDESIGN wrote " + unquote(o.group(2)) + " and " + unquote(o.group(3))
                + " to " + dir.getPath() + ".");
        } catch (Exception e) {
            log.add("ERROR: " + e.getMessage());
        }
        return true;
    }

    private static String unquote(String s) {
        return s.replace("''", "'");
    }

    private static Document newDocument() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /** The graph XML of a definition: the file itself, or the first GRAPH entry of a .sgd zip. */
    static Document readDefinition(File f) throws Exception {
        byte[] bytes = Files.readAllBytes(f.toPath());
        if (bytes.length > 1 && bytes[0] == 'P' && bytes[1] == 'K') {
            try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                ZipEntry e;
                while ((e = z.getNextEntry()) != null)
                    if (e.getName().toUpperCase().startsWith("GRAPH")) {
                        bytes = z.readAllBytes();
                        break;
                    }
            }
        }
        DocumentBuilderFactory f2 = DocumentBuilderFactory.newInstance();
        f2.setExpandEntityReferences(false);
        return f2.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
    }

    /** Name to {libref, data set, column} of each bound DynVar. */
    static Map<String, String[]> dynamicVariables(Document gtml) {
        Map<String, String[]> vars = new LinkedHashMap<String, String[]>();
        NodeList dv = gtml.getElementsByTagName("DynVar");
        for (int i = 0; i < dv.getLength(); i++) {
            Element e = (Element) dv.item(i);
            String[] parts = e.getTextContent().trim().split("\\.");
            if (parts.length == 3)
                vars.put(e.getAttribute("name"), new String[] { parts[0].toUpperCase(), parts[1].toUpperCase(), parts[2] });
            else if (parts.length == 2)
                vars.put(e.getAttribute("name"), new String[] { "WORK", parts[0].toUpperCase(), parts[1] });
        }
        return vars;
    }

    /**
     * SASReport/View/StatGraph: the definition's StatGraph without its Meta, its design size as
     * the size, and every attribute naming a dynamic variable set to DATASET#COLUMN.
     */
    static Document graphReport(Document gtml, Map<String, String[]> vars) throws Exception {
        Element graph = (Element) gtml.getElementsByTagName("StatGraph").item(0);
        if (graph == null)
            throw new IOException("the graph definition has no StatGraph");
        Document out = newDocument();
        Element report = out.createElement("SASReport");
        out.appendChild(report);
        Element view = out.createElement("View");
        report.appendChild(view);
        Element sg = (Element) out.importNode(graph, true);
        view.appendChild(sg);
        NodeList meta = sg.getElementsByTagName("Meta");
        for (int i = meta.getLength() - 1; i >= 0; i--)
            meta.item(i).getParentNode().removeChild(meta.item(i));
        if (sg.hasAttribute("designWidth") && !sg.hasAttribute("width"))
            sg.setAttribute("width", sg.getAttribute("designWidth"));
        if (sg.hasAttribute("designHeight") && !sg.hasAttribute("height"))
            sg.setAttribute("height", sg.getAttribute("designHeight"));
        bind(sg, vars);
        return out;
    }

    private static void bind(Element e, Map<String, String[]> vars) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            String[] v = vars.get(a.getNodeValue());
            if (v != null && !a.getNodeName().startsWith("_"))
                a.setNodeValue(v[1] + "#" + v[2]);
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element)
                bind((Element) c, vars);
    }

    /** Each dyn(NAME) in the texts and attribute values below e, with NAME a dynamic scalar, written as its value. */
    private static void resolve(Node e, Map<String, String> scalars) {
        if (e.getNodeType() == Node.TEXT_NODE || e.getNodeType() == Node.ATTRIBUTE_NODE) {
            Matcher m = REFERENCE.matcher(e.getNodeValue());
            StringBuffer b = new StringBuffer();
            while (m.find()) {
                String v = scalars.get(m.group(1).toUpperCase());
                m.appendReplacement(b, Matcher.quoteReplacement(v == null ? m.group() : v));
            }
            e.setNodeValue(m.appendTail(b).toString());
        }
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; attrs != null && i < attrs.getLength(); i++)
            resolve(attrs.item(i), scalars);
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            resolve(c, scalars);
    }

    /**
     * IQData of one data set (LIBREF.NAME, a table of the libref's schema): its columns and rows, read
     * with workspace SQL (the name as a name literal) through db, a rio.MVAConnection.
     */
    static Element readTable(Connection db, Document doc, String qualified, String name) throws SQLException {
        String[] ln = qualified.split("\\.");
        Element iq = doc.createElement("IQData");
        iq.setAttribute("name", name);
        Element variables = doc.createElement("Variables");
        iq.appendChild(variables);
        Element values = doc.createElement("ValuesList");
        iq.appendChild(values);
        if (!ln[0].matches("[A-Z_][A-Z0-9_]*") || !ln[1].matches("[A-Z_][A-Z0-9_]*"))
            throw new SQLException("invalid data set name " + qualified);
        try (PreparedStatement s = db.prepareStatement("SELECT * FROM " + ln[0] + ".'" + ln[1] + "'n");
             ResultSet rs = s.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            boolean[] numeric = new boolean[n + 1];
            for (int c = 1; c <= n; c++) {
                int t = md.getColumnType(c);
                numeric[c] = t != Types.CHAR && t != Types.VARCHAR && t != Types.LONGVARCHAR && t != Types.CLOB
                    && t != Types.NCHAR && t != Types.NVARCHAR;
                Element v = doc.createElement("Variable");
                v.setAttribute("name", md.getColumnName(c));
                v.setAttribute("type", numeric[c] ? "Numeric" : "Character");
                v.setAttribute("label", md.getColumnLabel(c));
                variables.appendChild(v);
            }
            int rows = 0;
            while (rs.next()) {
                rows++;
                for (int c = 1; c <= n; c++) {
                    Element v = doc.createElement("V");
                    String s2;
                    if (numeric[c]) {
                        double d = rs.getDouble(c);
                        s2 = rs.wasNull() ? "." : (d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d));
                    } else {
                        s2 = rs.getString(c);
                        s2 = s2 == null ? "" : s2.trim();
                    }
                    v.setTextContent(s2);
                    values.appendChild(v);
                }
            }
            values.setAttribute("valuesCount", Integer.toString(rows));
        }
        return iq;
    }

    static void write(Document doc, File f) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream os = new FileOutputStream(f)) {
            t.transform(new DOMSource(doc), new StreamResult(os));
        }
    }
}
