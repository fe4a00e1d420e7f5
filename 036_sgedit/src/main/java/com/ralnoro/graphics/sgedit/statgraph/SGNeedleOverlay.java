/*
 * Interactive needle overlay that inherits its editing behavior from SGSeriesOverlay and adds its
 * own overlay type and stamping. newStamp builds a numbered clone that shares the graph and
 * element, carries the plot type and data selection setting, and registers a renamed copy of the
 * element. It also links the clone to the matching stamp of its graph overlay container.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.sg.interfaces.NeedleInterface;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;

import java.awt.Component;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * The interactive version of the needle overlay.
 */
public class SGNeedleOverlay extends SGSeriesOverlay implements NeedleInterface {
    /**
     * Passes the graph, element and plot type straight to the series overlay.
     */
    public SGNeedleOverlay(StatGraphContext graph, Element elem, int type) {
        super(graph, elem, type);
    }

    @Override
    public int getOverlayType() {
        return 3;
    }

    /**
     * Constructor for copies.
     * @param type the type of plot
     */
    SGNeedleOverlay(int type) {
        super(type);
    }

    @Override
    public Stampable newStamp() {
        if (clones == null) {
            clones = new ArrayList();
        }
        // The clone keeps the same plot type as its origin.
        SGNeedleOverlay clone = new SGNeedleOverlay(this.type);

        clone.graph = this.graph;
        clone.elem = this.elem;
        clone.mainCopy = this;
        clone.name = name + ": " + (numOfCopies + 1);
        // Copies the data selection setting so the stamp responds to selection the same way as its
        // origin.
        clone.setDataSelectable(this.dataSelectable);

        clones.add(clone);

        //Create "recipe" element for clone
        Element celem = (Element) elem.cloneNode(false);
        celem.setAttribute("name", clone.name);

        //Add clone element/SGElement pairs to graphics context
        graph.addElementObjectPair(celem, clone);
        graph.addSGElementElementPair(clone, celem);

        // The container's stamp at the current count supplies the first CompositeComponent, which
        // is registered as the clone's container.
        SGOverlayContainer c = getContainer();
        CompositeComponent component = null;
        if (c instanceof SGGraphOverlay) {
            SGGraphOverlay sggo =
                (SGGraphOverlay) ((SGGraphOverlay) c).getStamp(numOfCopies);
            Component[] cc = sggo.getComponents();
            for (int i = 0; i < cc.length; i++) {
                if (cc[i] instanceof CompositeComponent) {
                    component = (CompositeComponent) cc[i];
                    break;
                }
            }
        }

        if (component != null) {
            graph.addSGElementContainerPair(clone, component);
        }
        // Incremented after use, so the next stamp takes the next container stamp index.
        numOfCopies++;
        return clone;
    }
}
