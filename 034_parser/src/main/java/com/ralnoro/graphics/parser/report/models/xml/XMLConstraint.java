/*
 * Abstract base for the XML mapping of layout constraint elements. Saving writes the inherited
 * attributes only for ConstraintElement models and returns false for anything else. Loading fills
 * a model that a subclass has already created, and sets its parent before the inherited loading
 * runs.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.layout.ConstraintElement;

import java.io.IOException;

/*package*/ abstract class XMLConstraint extends XMLReportElement {

    XMLConstraint(){ super(); }
    XMLConstraint(String name){ setName(name); }

    /*package*/ boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof ConstraintElement) {
            ConstraintElement ce = (ConstraintElement) report;
            super.saveElement(ce);
            return true;
        }
        return false;
    }

    /*package*/ void loadElement(ReportElement element, ReportElement parent) throws IOException {
        ConstraintElement ce = (ConstraintElement)element;
        ce.setParent(parent);
        super.loadElement(ce,parent);
    }
}
