/*
 * Maps a Crumbtrail to and from XML entirely through the inherited XMLRichText handling. This
 * class only adds the type check on save, returning false for other models, and creates the
 * Crumbtrail model on load before setting its parent and delegating.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Crumbtrail;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

class XMLCrumbtrail extends XMLRichText {

    XMLCrumbtrail(){ super(); }
    XMLCrumbtrail(String name){ setName(name); }
    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof Crumbtrail) {
            Crumbtrail pe = (Crumbtrail) report;
            Crumbtrail defaultElement = new Crumbtrail();
            super.saveElement(pe);
            return true;
        }
        return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
        Crumbtrail element = new Crumbtrail();
        element.setParent(parent);
        super.loadElement(element,parent);
        return element;
    }
}
