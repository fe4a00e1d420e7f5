/*
 * Loads a node-link diagram from XML into the inherited node and link lists. Each load picks one
 * source: the xmlFile URL resolved against the viewer's code base, otherwise the inline xmlParam
 * text, otherwise the viewer's alternate HTML. It parses that source with a DOM parser whose
 * factory turns off external entities and external DTDs, then hands the document to an XML2NLD
 * loader bound to this model and the viewer. Expanding a node, drag and drop, and layer switching
 * each rewrite xmlFile or xmlParam into a request and run the same load, and some of them then
 * compare node counts before and after.
 */
package com.ralnoro.graphics.util.nld;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLModel extends NLDModel {

    /**
     * Created on the first successful parse and reused by every later load.
     */
    private XML2NLD x2n = null;

    /**
     * Document base used to retry after a failed load; once it is set, later failures of the
     * no-argument load no longer retry.
     */
    public URL doc = null;

    /**
     * Set from the viewer's code base at the start of each no-argument load and used to resolve
     * relative xmlFile names.
     */
    public URL code = null;
    /**
     * The last document parsed by the no-argument load; set to null when a load starts.
     */
    private Document document = null;

    /**
     * Stores the viewer first, because the load reads its code base, document base and alternate
     * HTML.
     */
    public boolean loadModel(NLDViewer nv) {
        viewer = nv;
        return xml();
    }

    ;

    /**
     * Depends on viewer having been set already.
     */
    public boolean loadModel() {
        return xml();
    }

    ;

    // Factory whose parsers do not resolve external entities or external DTDs.
    private static DocumentBuilderFactory newFactory() {
        // setFeature throws ParserConfigurationException for a feature the implementation does not
        // support; the first such failure skips the remaining settings, and the factory is
        // returned with those settings left at their defaults.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException pce) {
            // the parser does not support these features
        }
        return dbf;
    }

    /**
     * Returns false after reporting through dispError or the console when no document could be
     * built; on success it refreshes the node and link counts from the lists that XML2NLD filled.
     */
    private boolean xml() {

        DocumentBuilder db = null;
        InputSource is = null;
        Exception ex = null;

        code = viewer.getCodeBase();

        DocumentBuilderFactory dbf = newFactory();
        try {

            db = dbf.newDocumentBuilder();
        }

        catch (ParserConfigurationException pce) {
            System.out.println(GRS(appRB, "StatusText.pce", "ParserConfigurationException=") + pce);
            return false;
        }

        // Cleared first so that a failed parse leaves getDocument returning null instead of the
        // previous tree.
        document = null;

        try {

            // xmlFile takes precedence over xmlParam and the alternate HTML; a relative name such
            // as tree.xml is resolved against the code base, while an absolute URL string is used
            // as given.
            if (xmlFile != null) {
                URL url = new URL(code, xmlFile);
                if (url == null) {
                    code = viewer.getDocumentBase();
                    url = new URL(code, xmlFile);
                }
                if (url != null) {
                    document = getDocument(db, url);
                }
            } else if (xmlParam != null) {
                StringReader reader = new StringReader(xmlParam);
                is = new InputSource(reader);
                if (is == null) {
                    dispError(GRS(appRB, "StatusText.errorAccess", "Error accessing XML source."));
                    return false;
                }
                document = db.parse(is);

            } else {

                String xml = viewer.getAltHtml();
                // An empty alternate HTML string counts as having no source and leads to the
                // access error.
                if (xml != null && xml.length() > 0) {
                    is = new InputSource(new StringReader(xml));
                }

                if (is == null) {
                    dispError(GRS(appRB, "StatusText.errorAccess", "Error accessing XML source."));
                    return false;
                }
                document = db.parse(is);
            }
        } catch (SAXParseException pe) {

            // An error in the XML itself is not retried against another base.
            ex = pe;
            pe.printStackTrace();
            document = null;
        } catch (Exception e) {

            ex = e;

            // For other failures while loading a file, such as a missing file, the same name is
            // tried once against the document base, so tree.xml that is not found next to the code
            // is then looked for next to the page; doc stays set afterwards, so this retry happens
            // only on the first such failure.
            if (doc == null && xmlFile != null) {
                try {
                    doc = viewer.getDocumentBase();
                    URL url = new URL(doc, xmlFile);
                    if (url != null) {
                        document = getDocument(db, url);
                    }
                } catch (Exception e1) {
                    ex = e1;
                    e1.printStackTrace();
                    document = null;
                }
            } else {
                e.printStackTrace();
                document = null;
            }
        }

        if (document == null) {

            String errorMsg = GRS(appRB, "StatusText.internalException", "Internal Exception:") + ex;

            // A missing file gets its own message naming xmlFile; any other cause is shown with
            // the exception text.
            if (ex instanceof FileNotFoundException) {
                errorMsg = GRS(appRB, "StatusText.xmlfile", "XML file '") + xmlFile + GRS(appRB, "StatusText.notfound", "' not found.");
            }
            dispError(errorMsg);
            return false;
        }

        if (x2n == null) {
            x2n = new XML2NLD();
        }

        // The loader receives the model, the document and the viewer before load runs.
        x2n.setNLDModel(this);
        x2n.setDoc(document);
        x2n.setNLDViewer(viewer);
        x2n.load();

        // numLinks and numNodes are refreshed after loading; loadChildren and updateTree compare
        // against these values.
        numLinks = links.size();
        numNodes = nodes.size();

        return true;
    }

    ;

    /**
     * The argument only has to be non-null. The document comes from xmlFile resolved against code,
     * with a document-base retry whenever doc is unset and the same error reporting as the
     * no-argument load, and the result is not stored in document.
     */
    private boolean xml(String s) {

        if (s == null) {
            return false;
        }

        DocumentBuilder db = null;
        Document d = null;
        InputSource is;
        Exception ex = null;

        DocumentBuilderFactory dbf = newFactory();
        try {
            db = dbf.newDocumentBuilder();
        }

        catch (ParserConfigurationException pce) {
            System.out.println(GRS(appRB, "StatusText.pce", "ParserConfigurationException=") + pce);
            return false;
        }

        try {

            URL url = new URL(code, xmlFile);
            if (url == null) {
                code = viewer.getDocumentBase();
                url = new URL(code, xmlFile);
            }
            if (url != null) {
                d = getDocument(db, url);
            }

            is = new InputSource(url.toString());

            if (is == null) {
                dispError(GRS(appRB, "StatusText.errorAccess", "Error accessing XML source."));
                return false;
            }

            d = db.parse(is);
        }

        catch (SAXParseException pe) {

            ex = pe;
            pe.printStackTrace();
            d = null;
        } catch (Exception e) {

            ex = e;

            if (doc == null) {
                try {
                    doc = viewer.getDocumentBase();
                    URL url = new URL(doc, xmlFile);
                    if (url != null) {
                        d = getDocument(db, url);
                    }
                } catch (Exception e1) {
                    ex = e1;
                    e1.printStackTrace();
                    d = null;
                }
            } else {
                e.printStackTrace();
                d = null;
            }
        }

        if (d == null) {

            String errorMsg = GRS(appRB, "StatusText.internalException", "Internal Exception:") + ex;

            if (ex instanceof FileNotFoundException) {
                errorMsg = GRS(appRB, "StatusText.xmlfile", "XML file '") + xmlFile + GRS(appRB, "StatusText.notfound", "' not found.");
            }
            dispError(errorMsg);
            return false;
        }

        if (x2n == null) {
            x2n = new XML2NLD();
        }

        x2n.setNLDModel(this);
        x2n.setDoc(d);
        x2n.setNLDViewer(viewer);
        x2n.load();

        numLinks = links.size();
        numNodes = nodes.size();

        return true;
    }

    ;

    /**
     * Parses the resource at url, passing its string form to the parser as the system id; IO and
     * parse errors propagate to the caller.
     */
    private Document getDocument(DocumentBuilder db, URL url) throws IOException, SAXException {
        Document d = null;
        InputSource is;

        is = new InputSource(url.toString());
        if (is == null) {
            dispError(GRS(appRB, "StatusText.errorAccess", "Error accessing XML source."));
            return null;
        }

        d = db.parse(is);
        return d;
    }

    ;

    /**
     * Builds a request from the node's own action, or from the model's action when userAction is
     * set, for example expand.jsp?EXPANDID=n7 for node n7, and loads it. A node with no action and
     * no userAction returns false without loading. dupCheck is set to true and stays true.
     */
    public boolean loadChildren(int index) {

        NLDNode n = (NLDNode) nodes.elementAt(index);
        dupCheck = true;
        int ncnt = numNodes;

        if (n.action != null) {
            xmlFile = n.action + "?EXPANDID=" + n.id;
        } else if (userAction) {
            xmlFile = action + "?EXPANDID=" + n.id;
        } else {
            return false;
        }

        xml();

        // True only if the load added nodes; a failed load leaves numNodes unchanged and therefore
        // gives false.
        return numNodes > ncnt;
    }

    ;

    /**
     * Text beginning with <?xml is treated as inline XML, and xmlFile is cleared so the load
     * reaches the xmlParam branch. Anything else becomes xmlFile, which takes precedence over any
     * earlier xmlParam.
     */
    public boolean updateTree(String sourceURL) {

        if (sourceURL.startsWith("<?xml")) {
            xmlFile = null;
            xmlParam = sourceURL;
        } else {
            xmlFile = sourceURL;
        }

        int ncnt = numNodes;

        xml();

        return numNodes > ncnt;
    }

    ;


    /**
     * Sends the dragged and drop ids to the model action, for example act?DRAGGEDID=a&DROPATID=b,
     * with dupCheck forced on during the load and restored afterwards; it returns true whenever
     * userAction is set, whatever the load's result.
     */
    public boolean updateDragAndDrop(NLDNode dragged, NLDNode drop) {
        boolean cdc = dupCheck;
        dupCheck = true;
        int ncnt = numNodes;

        if (userAction) {
            xmlFile = action + "?DRAGGEDID=" + dragged.id + "&DROPATID=" + drop.id;
            xml();
        } else {
            return false;
        }

        dupCheck = cdc;
        return true;
    }

    ;

    /**
     * The entry at layerIndex of node.getVarXMLs() must be a String and is passed to updateTree,
     * so it may be inline XML or a URL. The counts are then refreshed, and true is returned
     * whether or not nodes were added.
     */
    public boolean loadLayer(NLDNode node, int layerIndex) {
        String newXml = (String) node.getVarXMLs().elementAt(layerIndex);
        updateTree(newXml);
        numNodes = nodes.size();
        numLinks = links.size();
        return true;
    }

    ;


    /**
     * Null before the first load and after a failed one; xml(String) does not change it.
     */
    public Document getDocument() {
        return document;
    }


}
