/*
 * Writes a Container's label, layout and child visual elements to XML, and rebuilds a Container
 * from them. Loading reads the children back tag by tag into one list. After a round trip the
 * children are therefore grouped by type in the fixed order Image, Text, Table, Graph, Container,
 * LinkedContainer, SASProcessContainer, Line. The one-argument loader creates a plain Container
 * and delegates to the two-argument form, which fills a model created elsewhere.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Container;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.layout.GriddedLayout;
import com.ralnoro.graphics.parser.report.models.layout.LayoutElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;

class XMLContainer extends XMLVisualElement {

    XMLContainer(){ super(); }
    XMLContainer(String name){ setName(name); }
    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof Container) {
            Container cont = (Container)report;
            Container defaultContainer = new Container();
            List list = cont.getVisualElements();
            int listSize = list.size();
            saveAttribute("label", cont.getLabel(), defaultContainer.getLabel());
            super.saveElement(cont);
            // The layout and the children are written only when the container has at least one
            // visual element, so an empty container writes no layout either.
            if (listSize > 0) {
                LayoutElement layoutElement = cont.getLayout();
                if (layoutElement != null) {
                    // Only a GriddedLayout is written; other layout types are dropped on save.
                    if (layoutElement instanceof GriddedLayout) {
                        saveSubelement("GriddedLayout",layoutElement,XMLGriddedLayout.class);
                    }
                }
                // Each of these calls receives the whole mixed child list, not a sublist filtered
                // by type.
                saveSubelements("Image",list,XMLImage.class);
                saveSubelements("Text",list,XMLText.class);
                saveSubelements("Table",list,XMLTable.class);
                saveSubelements("Graph",list,XMLGraph.class);
                saveSubelements("Container",list,XMLContainer.class);
                saveSubelements("LinkedContainer",list,XMLLinkedContainer.class);
                saveSubelements("SASProcessContainer",list,XMLSASProcessContainer.class);
                saveSubelements("Line",list,XMLLine.class);
            }
            return true;
        }
        return false;
    }

    void loadElement(ReportElement element, ReportElement parent) throws IOException {
        // Records how many attributes the element carries before any of them are read.
        NamedNodeMap nodeMap = getElement().getAttributes();
        nAttributes = nodeMap.getLength();
        Container container = (Container)element;
        container.setLabel(loadAttribute("label", container.getLabel()));
        container.setParent(parent);
        super.loadElement(element,parent);
        ReportElement reportElement = null;
        // Only a GriddedLayout child is read. When it is absent, the container keeps whatever
        // layout it already had.
        reportElement = loadSubelement("GriddedLayout",XMLGriddedLayout.class,container);
        if (reportElement != null){
            LayoutElement layoutElement = (LayoutElement)reportElement;
            container.setLayout(layoutElement);
        }
        // Children are gathered in a temporary list in tag order and appended to the container in
        // one step, after the layout is set.
        ArrayList al = new ArrayList();
        al.addAll(loadSubelements("Image",XMLImage.class,container));
        al.addAll(loadSubelements("Text",XMLText.class,container));
        al.addAll(loadSubelements("Table",XMLTable.class,container));
        al.addAll(loadSubelements("Graph",XMLGraph.class,container));
        al.addAll(loadSubelements("Container",XMLContainer.class,container));
        al.addAll(loadSubelements("LinkedContainer",XMLLinkedContainer.class,container));
        al.addAll(loadSubelements("SASProcessContainer",XMLSASProcessContainer.class,container));
        al.addAll(loadSubelements("Line",XMLLine.class,container));
        container.getVisualElements().addAll(al);
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
        Container container = new Container();
        loadElement(container,parent);
        return container;
    }

    /**
     * Attribute count of the element this instance loaded most recently, set by the two-argument
     * loader.
     */
    int nAttributes = 0;

}
