/*
 * Maps a ContextValue action value to and from XML, adding nothing beyond the inherited
 * XMLActionValue handling. Saving returns false for any other model type. Loading creates a
 * ContextValue, sets its parent and lets the base class read the rest.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.ContextValue;

import java.io.IOException;

class XMLContextValue extends XMLActionValue {

    XMLContextValue(){ super(); }
    XMLContextValue(String name){ setName(name); }
    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof ContextValue) {
            ContextValue pe = (ContextValue) report;
            super.saveElement(pe);
            return true;
        }
        return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
        ContextValue element = new ContextValue();
        element.setParent(parent);
        super.loadElement(element,parent);
        return element;
    }
}
