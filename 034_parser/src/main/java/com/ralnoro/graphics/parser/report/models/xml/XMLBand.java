/*
 * Shared XML handling for bands, the view containers that hold an optional gridded layout and an
 * ordered list of visual elements. Saving writes the base view data, then the layout if there is
 * one, then one child element for each visual element, chosen by its runtime type. Loading sets
 * the parent and base data, attaches a GriddedLayout child if one is found, then walks the
 * element's child nodes in document order and rebuilds the visual element list. Subclasses create
 * the concrete band and pass it to loadElement(element, parent).
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Band;
import com.ralnoro.graphics.parser.report.models.Container;
import com.ralnoro.graphics.parser.report.models.Image;
import com.ralnoro.graphics.parser.report.models.Line;
import com.ralnoro.graphics.parser.report.models.LinkedContainer;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.SASProcessContainer;
import com.ralnoro.graphics.parser.report.models.VisualElement;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.layout.GriddedLayout;
import com.ralnoro.graphics.parser.report.models.layout.LayoutElement;
import com.ralnoro.graphics.parser.report.models.table.Table;
import com.ralnoro.graphics.parser.report.models.text.Text;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * The base XMLBand
 *
 *
 */
abstract class XMLBand extends XMLViewElement
   {
    XMLBand()
       {
        super();
       }

    XMLBand(String name)
       {
        super();
        setName(name);
       }

    @Override
    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof Band)
           {
            Band band = (Band) content;
            super.saveElement(band);
            LayoutElement layout = band.getLayout();
            // The layout is written only when it exists, is marked modified and is a
            // GriddedLayout; any other layout type, or an unmodified one, produces no layout
            // element.
            if (layout != null && layout.isModified())
               {
                if (layout instanceof GriddedLayout)
                   {
                    saveSubelement("GriddedLayout", layout, XMLGriddedLayout.class);
                   }
               }
            // The list is raw, and its items are cast to VisualElement one by one in
            // saveAllSubelements.
            List list = band.getVisualElements();
            saveAllSubelements(list);
            return true;
           }
        return false;
       }

    void loadElement(ReportElement element, ReportElement parent) throws IOException
       {
        if (element instanceof Band)
           {
            Band band = (Band) element;
            band.setParent(parent);
            super.loadElement(band, parent);

            ReportElement layout = null;
            // The GriddedLayout child is optional; when it is absent, the band keeps whatever
            // layout it already had.
            layout = loadSubelement("GriddedLayout", XMLGriddedLayout.class, band);
            if (layout != null)
               {
                band.setLayout((LayoutElement) layout);
               }

            loadAllSubelements(band);
           }
       }

    /**
     * Items are written in list order, and each one is cast to VisualElement, so the list must
     * hold only VisualElement objects. An item that matches none of the listed types is skipped
     * without error.
     */
    protected void saveAllSubelements(List list) throws IOException
       {
        int sz = list.size();
        VisualElement visualElement;
        for (int i = 0; i < sz; i++)
           {
            visualElement = (VisualElement) list.get(i);

            // The first matching instanceof test wins, so if one of these model types extends
            // another, the subtype must be tested first; LinkedContainer and SASProcessContainer
            // come before Container for this reason.
            if (visualElement instanceof Image)
               {
                saveSubelement("Image", visualElement, XMLImage.class);
               }
            else if (visualElement instanceof Text)
               {
                saveSubelement("Text", visualElement, XMLText.class);
               }
            else if (visualElement instanceof Table)
               {
                saveSubelement("Table", visualElement, XMLTable.class);
               }
            else if (visualElement instanceof Graph)
               {
                saveSubelement("Graph", visualElement, XMLGraph.class);
               }
            else if (visualElement instanceof LinkedContainer)
               {
                saveSubelement("LinkedContainer", visualElement, XMLLinkedContainer.class);
               }
            else if (visualElement instanceof SASProcessContainer)
               {
                saveSubelement("SASProcessContainer", visualElement, XMLSASProcessContainer.class);
               }
            else if (visualElement instanceof Container)
               {
                saveSubelement("Container", visualElement, XMLContainer.class);
               }
            else if (visualElement instanceof Line)
               {
                saveSubelement("Line", visualElement, XMLLine.class);
               }
           }
       }

    /**
     * Child nodes are visited in document order, and the results are collected in a temporary list
     * that is added to the band in one step at the end, so the saved order of visual elements
     * survives a reload.
     */
    protected void loadAllSubelements(Band band) throws IOException
       {

        ArrayList loadedElements = new ArrayList();
        Node node = getElement().getFirstChild();
        String nodeName = null;
        if (node != null)
           {
            while (node != null)
               {
                int nodeType = node.getNodeType();
                // Text, comment and other non-element nodes are skipped, as are elements whose
                // names are not listed below, such as the GriddedLayout child that loadElement
                // reads separately.
                if (nodeType == Node.ELEMENT_NODE)
                   {
                    nodeName = node.getNodeName();
                    if (nodeName.equals("Image"))
                       {
                        loadedElements.add(loadSubelement("Image", node, XMLImage.class, band));
                       }
                    else if (nodeName.equals("Text"))
                       {
                        loadedElements.add(loadSubelement("Text", node, XMLText.class, band));
                       }
                    else if (nodeName.equals("Table"))
                       {
                        loadedElements.add(loadSubelement("Table", node, XMLTable.class, band));
                       }
                    else if (nodeName.equals("Graph"))
                       {
                        loadedElements.add(loadSubelement("Graph", node, XMLGraph.class, band));
                       }
                    else if (nodeName.equals("LinkedContainer"))
                       {
                        loadedElements.add(loadSubelement("LinkedContainer", node, XMLLinkedContainer.class, band));
                       }
                    else if (nodeName.equals("Container"))
                       {
                        loadedElements.add(loadSubelement("Container", node, XMLContainer.class, band));
                       }
                    else if (nodeName.equals("SASProcessContainer"))
                       {
                        loadedElements.add(loadSubelement("SASProcessContainer", node, XMLSASProcessContainer.class, band));
                       }
                    else if (nodeName.equals("Line"))
                       {
                        loadedElements.add(loadSubelement("Line", node, XMLLine.class, band));
                       }

                   }
                node = node.getNextSibling();
               }
           }
        // The loaded elements are appended to the existing list, so a band that already holds
        // visual elements keeps them ahead of the loaded ones.
        band.getVisualElements().addAll(loadedElements);
       }
   }
