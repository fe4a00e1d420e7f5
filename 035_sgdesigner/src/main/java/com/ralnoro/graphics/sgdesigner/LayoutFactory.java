/*
 * Builds the editor components for new layouts and ties each one to the element that describes it
 * in the graph document. newOverlayLayout and newLatticeLayout work on a GraphDefinitionDocument,
 * and the x-prefixed versions do the same steps on that document's GTMLDocument. The lattice
 * builders nest one overlay inside a single-cell lattice, so a new lattice arrives with an insert
 * placeholder. The data lattice and data panel builders only bind an existing element and set
 * default ranges, adding nothing to the document.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.sgdesigner.components.DataLatticeComponent;
import com.ralnoro.graphics.sgdesigner.components.DataPanelComponent;
import com.ralnoro.graphics.sgdesigner.components.InsertLabel;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;

import java.awt.Dimension;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class LayoutFactory {

    public static JComponent newOverlayLayout(SGDesigner designer, GraphDefinitionDocument gdd, Element layout) {
        // Registers the designer for attribute and cell events, so edits made in this overlay
        // reach the designer.
        OverlayComponent oc = new OverlayComponent(designer.getCurrentGraph(), true);
        oc.setMarginsAligned(false);
        oc.setIMPadVisible(false);
        oc.addAttrListener(designer);
        oc.addCellListener(designer);
        oc.setSyntaxElement(layout);
        InsertLabel plot = InsertLabel.newInstance(designer.getCurrentGraph());
        // The large preferred size makes the placeholder take all the room the overlay gives it.
        plot.setPreferredSize(new Dimension(1000, 1000));
        oc.addComponent(plot);
        // The entry element is created under layout in the document and then bound back to the
        // label, so the component and its syntax element stay paired.
        Element elem = gdd.addGTLEntry(layout, plot);
        plot.setSyntaxElement(elem);
        return oc;
    }
    /**
     * Same steps as newOverlayLayout, but the entry is written into a GTMLDocument instead.
     */
    public static JComponent xnewOverlayLayout(SGDesigner designer, GTMLDocument gtml, Element layout) {
        OverlayComponent oc = new OverlayComponent(designer.getCurrentGraph(), true);
        oc.setMarginsAligned(false);
        oc.setIMPadVisible(false);
        oc.addAttrListener(designer);
        oc.addCellListener(designer);
        oc.setSyntaxElement(layout);
        InsertLabel plot = InsertLabel.newInstance(designer.getCurrentGraph());
        plot.setPreferredSize(new Dimension(1000, 1000));
        oc.addComponent(plot);
        Element elem = gtml.addGTLEntry(layout, plot);
        plot.setSyntaxElement(elem);
        return oc;
    }

    public static JComponent newLatticeLayout(SGDesigner designer, LayoutFrame frame) {
        TrellisComponent trellis = new TrellisComponent(designer.getCurrentGraph());
        trellis.addMouseListeners();

        GraphDefinitionDocument gdd = frame.getGDD();
        Element root = gdd.getRootElement();
        // lattice layout
        Element layout = gdd.addGTLLayout(root, 2);
        trellis.setSyntaxElement(layout);

        // Layout is disabled while the cell, its nested overlay and the attributes are put in
        // place, and enabled only at the end. The 1x1 grid's gaps of 10 match the gutter values
        // written below.
        trellis.disableLayout();
        TrellisLayout tl = new TrellisLayout(1,1,10, 10);
        trellis.setLayout(tl);
        // overlay layout inside the single lattice cell
        Element innerLayout = gdd.addGTLLayout(layout, 0);
        OverlayComponent oc = (OverlayComponent) newOverlayLayout(designer, gdd, innerLayout);
        trellis.addCellItem(0, 0, oc);
        layout.setAttribute("columnDataRange", "data");
        layout.setAttribute("rowDataRange", "data");
        layout.setAttribute("rowGutter", "10");
        layout.setAttribute("columnGutter", "10");
        trellis.enableLayout();
        return trellis;
    }
    /**
     * Same construction as newLatticeLayout, with both layout elements added to the frame's
     * GTMLDocument.
     */
    public static JComponent xnewLatticeLayout(SGDesigner designer, LayoutFrame frame) {
        TrellisComponent trellis = new TrellisComponent(designer.getCurrentGraph());
        trellis.addMouseListeners();

        GTMLDocument gtml = frame.getGDD().getGTML();
        Element root = gtml.getRootElement();
        // lattice layout
        Element layout = gtml.addGTLLayout(root, 2);
        trellis.setSyntaxElement(layout);

        trellis.disableLayout();
        TrellisLayout tl = new TrellisLayout(1,1,10, 10);
        trellis.setLayout(tl);
        // overlay layout inside the single lattice cell
        Element innerLayout = gtml.addGTLLayout(layout, 0);
        OverlayComponent oc = (OverlayComponent) xnewOverlayLayout(designer, gtml, innerLayout);
        trellis.addCellItem(0, 0, oc);
        layout.setAttribute("columnDataRange", "data");
        layout.setAttribute("rowDataRange", "data");
        layout.setAttribute("rowGutter", "10");
        layout.setAttribute("columnGutter", "10");
        trellis.enableLayout();
        return trellis;
    }

    public static JComponent newDataLatticeLayout(StatGraphContext graph, Element layout) {
        DataLatticeComponent trellis = new DataLatticeComponent(graph);
        trellis.setSyntaxElement(layout);
        // The ranges of 2 are set on the component only; the layout element is not changed here.
        trellis.rowRange = 2;
        trellis.columnRange = 2;
        return trellis;
    }

    public static JComponent newDataPanelLayout(StatGraphContext graph, Element layout) {
        DataPanelComponent trellis = new DataPanelComponent(graph);
        trellis.setSyntaxElement(layout);
        trellis.rowRange = 2;
        trellis.columnRange = 2;
        return trellis;
    }

    /**
     * Copies every attribute with its name lower-cased and its value unchanged. Names that differ
     * only by case end up as one attribute holding the value copied last, and any existing
     * attributes of newElem with those names are overwritten.
     */
    static void copyAttributes(Node oldNode, Element newElem) {
        NamedNodeMap nnm = oldNode.getAttributes();
        for (int i=0; i<nnm.getLength(); i++) {
            Node n = nnm.item(i);
            String attr = n.getNodeName().toLowerCase();
            String val = n.getNodeValue();
            newElem.setAttribute(attr, val);
        }
    }
}
