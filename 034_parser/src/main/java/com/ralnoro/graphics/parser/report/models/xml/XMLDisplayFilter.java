/*
 * Converts a DisplayFilter report element to and from XML without adding any attributes, children
 * or text of its own; all content goes through the rich-text handling inherited from XMLRichText.
 * Saving accepts only DisplayFilter instances and reports false for anything else, while loading
 * always builds a new DisplayFilter, links it to the given parent and then lets the superclass
 * fill it.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.DisplayFilter;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * The report XML serializer class for 'DisplayFilter' objects.
 * 
 * @see com.ralnoro.graphics.parser.report.models.DisplayFilter
 */
class XMLDisplayFilter extends XMLRichText {

    XMLDisplayFilter() {
        // do nothing
    }

    XMLDisplayFilter(String name) {
        setName(name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement(com.ralnoro
     * .graphics.parser.report.models.ReportElement)
     */
    @Override
    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof DisplayFilter) {
            DisplayFilter displayfilter = (DisplayFilter) report;
            @SuppressWarnings("unused")
            DisplayFilter defaultDisplayFilter = new DisplayFilter();
            // Only DisplayFilter input reaches the inherited writer, and the method reports true
            // once that writer returns.
            super.saveElement(displayfilter);
            return true;
        } // else we cannot handle this report element
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement(com.ralnoro
     * .graphics.parser.report.models.ReportElement)
     */
    @Override
    ReportElement loadElement(ReportElement parent) throws IOException {

        DisplayFilter displayfilter = new DisplayFilter();
        // The parent link is set before super.loadElement runs, so the inherited loading code
        // works on a filter that is already attached to its parent.
        displayfilter.setParent(parent);
        super.loadElement(displayfilter, parent);

        return displayfilter;
    }

} // end XMLDisplayFilter
