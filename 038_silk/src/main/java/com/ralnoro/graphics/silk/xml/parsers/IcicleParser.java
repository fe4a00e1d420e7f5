package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.Icicle;
import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.xml.SILKXMLParser;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Parser that reads and writes an Icicle as Statgraph XML. Reading and writing ODS XML do nothing.
 */
public class IcicleParser extends ChartParser {

    /**
     * The Icicle associated with this parser.
     */

    private Icicle iplot = null;

    /**
     * Constructs a new parser transform.
     */

    public IcicleParser() {
        this(null);
    }

    /**
     * Constructs a new parser transform with the given Icicle.
     * @param trv The Icicle.
     */

    public IcicleParser(Icicle trv) {
        super();
        iplot = trv;
    }

    /**
     * Loads an icicle from a Statgraph XML node.
     * @param context The load context.
     * @param node The XML node.
     */

    protected void loadFromStatgraph(Hashtable context, Element node) {
      // Versions strictly above 9.2 use the newer layout. Version 9.2 itself and anything older
      // use the 9.2 layout.
      double sgVersion = SILKXMLParser.getInstance().getCurrentVersion(context);
      if (sgVersion > SILKXMLParser.VERSION_9_2)
        load_version_S2DVR(context, node);
      else
        load_version_920(context, node);
    }

    /**
     * Loads an icicle written by a version after 9.2 from a Statgraph XML node.
     * @param context The load context.
     * @param node The XML node.
     */

    protected void load_version_S2DVR(Hashtable context, Element node) {
      // Loads into the icicle given at construction or through setObject; a new one is created
      // only when none exists.
      if (iplot == null) {
        iplot = new Icicle();
      }

      Element treeTag = ParserUtils.getChildWithTagName("TreeModel", node);
      if (treeTag != null) {
        TreeModelParser tp = new TreeModelParser();
        // The existing tree model is filled in place, then the data source is looked up in the
        // context by the node's treeModel attribute.
        tp.getFromXML(context, treeTag, iplot.getTreeModel());
        String source = node.getAttribute("treeModel");
        if (source != null) {
          iplot.setDataSource(context.get(source));
        }
      }
      else {
        // Without a TreeModel child, the node itself is read as the tree model, and the parser's
        // result becomes the data source.
        TreeModelParser tp = new TreeModelParser();
        tp.getFromXML(context, node, iplot.getTreeModel());
        iplot.setDataSource((TreeModelInterface) tp.getObject());
      }
    }

    /**
     * Loads a version 9.2 icicle from a Statgraph XML node.
     * @param context The load context.
     * @param node The XML node.
     */

    protected void load_version_920(Hashtable context, Element node) {
        if (iplot == null) {
            iplot = new Icicle();
        }
        Element treeTag = ParserUtils.getChildWithTagName("TreeModel", node);
        if (treeTag != null) {
            TreeModelParser tp = new TreeModelParser();
            tp.getFromXML(context, treeTag, iplot.getTreeModel());
        }
        // Unlike the newer layout, the data source is looked up even when there is no TreeModel
        // child.
        String source = node.getAttribute("treeModel");
        if (source != null) {
            iplot.setDataSource(context.get(source));
        }
    }

    /**
     * Loads an icicle from an ODS XML node.
     * Not supported.
     * @param context The load context.
     * @param node The XML node.
     */

    protected void loadFromODS(Hashtable context, Element node) {
    }

    /**
     * Returns an ODS XML representation of the Icicle.
     * Not supported.
     * @param context The save context.
     * @param obj The icicle.
     * @return The XML node.
     */

    protected Element getODSXML(Hashtable context, Object obj) {
      return null;
    }

    /**
     * Returns the Statgraph XML representation of the Icicle.
     * @param context The save context.
     * @param obj The icicle.
     * @return The XML node.
     */

    protected Element getStatgraphXML(Hashtable context, Object obj) {
      Icicle tree = null;
      if (!(obj instanceof Icicle)) {
        return null;
      }
      tree = (Icicle) obj;
      Element ret = ParserUtils.newElement(context, "Icicle");
      TreeModelParser tp = new TreeModelParser(tree.getTreeModel());
      Element treeEl = tp.putToXML(context,null);
      if (treeEl != null) {
        ret.appendChild(treeEl);
        // Stores the tree element's name so that loading can find the data source in the context
        // under that name.
        ret.setAttribute("treeModel", treeEl.getAttribute("name"));
      }
      // An Icicle element with neither attributes nor children yields null, so an empty icicle
      // writes nothing.
      if (ret.getAttributes().getLength() == 0 && ret.getChildNodes().getLength() == 0) {
          return null;
      }
      return ret;
    }

    /**
     * Returns the Icicle associated with this parser.
     * @return The icicle.
     */

    public Object getObject() {
        // Created lazily so callers always get a non-null icicle.
        if (iplot == null) {
            iplot = new Icicle();
        }
        return iplot;
    }

    /**
     * Sets the Icicle associated with this parser.
     * @param obj The icicle.
     * @return Whether the parser object was set properly.
     */

    public boolean setObject(Object obj) {
        if (obj == null || !(obj instanceof Icicle)) {
            return false;
        }
        else {
            iplot = (Icicle) obj;
            return true;
        }
    }
}
