/*
 * Maps control characters inside text to XML elements, where the tag name itself says which
 * character is meant. Saving writes only the inherited attributes, and loading picks the factory
 * method from the tag.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.text.ControlCharacter;

import java.io.IOException;

class XMLControlCharacter extends XMLReportElement {

    XMLControlCharacter(){ super(); }
    XMLControlCharacter(String name){ setName(name); }
    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof ControlCharacter) {
            ControlCharacter pe = (ControlCharacter) report;
            super.saveElement(pe);
            return true;
        }
        return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
        ControlCharacter element = null;
        // Tag names are compared case-sensitively: Br selects newLineBreak, Tab selects newTab and
        // NBSP selects newNBSP.
        String controlCharType = getElement().getTagName();
        if (controlCharType.equals("Br"))
            element = ControlCharacter.newLineBreak();
        else if (controlCharType.equals("Tab"))
            element = ControlCharacter.newTab();
        else if (controlCharType.equals("NBSP"))
            element = ControlCharacter.newNBSP();
        element.setParent(parent);
        super.loadElement(element,parent);
        return element;
    }
}
