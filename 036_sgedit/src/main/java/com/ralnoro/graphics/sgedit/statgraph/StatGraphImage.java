/*
 * Swing panel that renders a statistical graph held in a DOM document. The constructor optionally
 * reads a data file through SAX into the root parser's graph, sets the resolution, loads the DOM
 * with the given styles, and then points the graph at the first nested JPanel of this panel.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.BaseStatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.DataParser;
import com.ralnoro.graphics.sg.util.NameGenerator;
import com.ralnoro.graphics.sgedit.statgraph.parser.StatGraphRootParser;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.BorderLayout;
import java.io.BufferedInputStream;
import java.io.FileInputStream;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.ParserAdapter;

public class StatGraphImage extends BaseStatGraphPanel {
    /**
     * Public static, so one generator is shared by every instance.
     */
    public static NameGenerator nameGenerator = new NameGenerator();

    private StatGraphRootParser sgroot;
    Document dom;
    
    /**
     * Follows only the first child at each level and returns the first JPanel met below the given
     * component, or null when the chain ends; every first child on the way must be a JComponent
     * for the cast.
     */
    JComponent findFirstCell(JComponent comp) {
        JComponent c = comp;
    	while (true) {
            if (c.getComponentCount() > 0) {
            	JComponent child = (JComponent)c.getComponent(0);
            	if (child instanceof JPanel) {
            		return child;
            	}
            	c = child;
            }
            else
            	break;
        }
    	return null;
    }
    
    public StatGraphImage(String dataXML, Document dom, StyleCollection styles, double dpi) {
        super();
        setOpaque(true);
        this.dom = dom;
        setLayout(new BorderLayout());
        sgroot = new StatGraphRootParser(this, false);
        // Data is parsed into the graph before the DOM is loaded; with a null path no data is
        // read.
        if (dataXML != null)
          parseData(sgroot, dataXML);
        sgroot.setDpi(dpi);
        // The base panel's graph must be set before load, as it is the same graph the parser
        // fills.
        super.graph = sgroot.graph;        
        sgroot.load(dom, styles);
        // The container search only finds cells once load has added components.
        sgroot.graph.setGraphContainer(findFirstCell(this));        
        setVisible(true);
        addNotify();
        validate();
    }

    /**
     * `data` is a file path opened with FileInputStream. Parse errors are printed to standard
     * error, not thrown, so the graph keeps whatever was read before the failure.
     */
    void parseData(StatGraphRootParser root, String data) {
        SAXParserFactory dpf = SAXParserFactory.newInstance();
        try {
            // If the parser does not support a feature, the exception is ignored and the default
            // setting stays in effect.
            dpf.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
        } catch (SAXNotSupportedException snse) {
        } catch (SAXNotRecognizedException snre) {
        } catch (ParserConfigurationException pce) {
        }
        // do not resolve external entities from the data file
        try {
            dpf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dpf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXNotSupportedException snse) {
        } catch (SAXNotRecognizedException snre) {
        } catch (ParserConfigurationException pce) {
        }
        // No validation and no namespace handling; element names reach the handler as written.
        dpf.setValidating(false);
        dpf.setNamespaceAware(false);

        DataParser handler = null;

        try {
            SAXParser parser = dpf.newSAXParser();
            ParserAdapter pa = new ParserAdapter(parser.getParser());
            handler = new DataParser(root.graph);
            pa.setContentHandler(handler);

            FileInputStream fis = new FileInputStream(data);
            InputSource src = new InputSource(new BufferedInputStream(fis));
            parser.parse(src, handler);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        handler = null;
    }
}
