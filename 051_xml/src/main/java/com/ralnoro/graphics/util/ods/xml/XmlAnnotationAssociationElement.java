package com.ralnoro.graphics.util.ods.xml;

import com.ralnoro.graphics.util.annotate.AnnotationListInterface;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Creates an annotation list from the graph and registers it under the element's name, so the
 * annotation data handler can find it by that name.
 */
public  class XmlAnnotationAssociationElement extends XmlBaseElement {

    private  GraphData graphData           = null;           // graph
                                                                   // data

    private String tag = "AnnotationAssociation";

    //
    // constructor
    //
    XmlAnnotationAssociationElement(GraphData graphData) {
        this.graphData = graphData;          // save graph data
    }

    //
    // start annotation association element
    //
    public void start(String name, Attributes attributes)
    throws IOException {

        // annotation
        // association
        // -------------------------------------------------------------------

        String id     = attributes.getValue("name");
        String chart  = attributes.getValue("chart");

        // The name attribute is required because it is the only key for later lookup.
        if (id == null) {
            throw(new IOException());
        } else {

            // get a new annotation list

            AnnotationListInterface annotationList = graphData.getGraph().NewAnnotationList();

            // save the annotation list in table

            graphData.setAnnotationList(id, annotationList);

            // set owning chart

            if (chart != null) {
                // The chart attribute is looked up as a chart ID. An unknown ID passes null to
                // SetId.
                annotationList.SetId(graphData.getChart(chart));
            }
        }
    }

    //
    // end annotation association element
    //
    public void end(String name, CharArrayWriter data)
    throws IOException {
    }

    //
    // return associated element name
    //
    public String getName() {
        return this.tag;
    }

}
