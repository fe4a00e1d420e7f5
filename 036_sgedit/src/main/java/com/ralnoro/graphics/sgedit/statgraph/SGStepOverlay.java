/*
 * Step-plot series overlay for the editor that reports overlay type 2 and builds stamps: each
 * stamp shares the original's graph and element, keeps mainCopy pointing at it, gets a numbered
 * name, and is paired with the matching stamp of the enclosing graph overlay.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;

import java.awt.Component;
import java.util.ArrayList;

import org.w3c.dom.Element;

public class SGStepOverlay extends SGSeriesOverlay {

  public SGStepOverlay(StatGraphContext graph, Element elem, int type) {
    super(graph, elem, type);
  }
  public int getOverlayType() {
    return 2;
  }
  /**
   * Bare constructor used by newStamp, which fills in graph, element, owner and name.
   */
  SGStepOverlay(int type) {
    super(type);
  }

  public  com.ralnoro.graphics.sgedit.statgraph.Stampable newStamp() {
    if(clones == null) clones = new ArrayList();
    SGStepOverlay clone = new SGStepOverlay(type);
    clone.graph = graph;
    clone.elem  = elem;
    clone.mainCopy = this;
    clone.name = name + ": " + (numOfCopies+1);
    // The stamp also copies the original's data-selectable setting.
    clone.setDataSelectable(dataSelectable);
    clones.add(clone);

    Element celem = (Element) elem.cloneNode(false);
    celem.setAttribute("name", clone.name);
    graph.addElementObjectPair(celem, clone);
    graph.addSGElementElementPair(clone, celem);

    SGOverlayContainer c = getContainer();
    CompositeComponent component = null;
    if (c instanceof SGGraphOverlay) {
      // numOfCopies still holds the old count, so it selects the zero-based matching stamp, whose
      // first CompositeComponent becomes the stamp's container.
      SGGraphOverlay overlay = (SGGraphOverlay) ((SGGraphOverlay) c).getStamp(numOfCopies);
      Component [] cc = overlay.getComponents();
      for (int i=0; i<cc.length; i++) {
        if (cc[i] instanceof CompositeComponent) {
          component = (CompositeComponent)cc[i];
          break;
        }
      }
    }
    if (component != null) graph.addSGElementContainerPair(clone, component);
    numOfCopies++;
    return clone;
  }
}
