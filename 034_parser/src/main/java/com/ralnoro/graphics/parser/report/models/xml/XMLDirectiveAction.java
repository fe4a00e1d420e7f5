/*
 * Maps a DirectiveAction to XML as three string attributes (directive name, directive type and
 * application name) on top of the inherited action handling. Saving returns false for other model
 * types.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.DirectiveAction;

import java.io.IOException;

class XMLDirectiveAction extends XMLAbstractAction {

    XMLDirectiveAction(){ super(); }
    XMLDirectiveAction(String name){ setName(name); }
    boolean saveElement(ReportElement report) throws IOException {
        if (report instanceof DirectiveAction) {
            DirectiveAction pe = (DirectiveAction) report;
            // Each attribute uses an empty string as its default, and the loader reads it back
            // with the same empty default, so a missing attribute loads as empty text.
            saveAttribute("directiveName",pe.getDirectiveName(),"");
            saveAttribute("directiveType",pe.getDirectiveType(),"");
            saveAttribute("applicationName",pe.getApplicationName(),"");
            super.saveElement(pe);
            return true;
        }
        return false;
    }

    ReportElement loadElement(ReportElement parent) throws IOException {
        DirectiveAction element = new DirectiveAction();
        element.setParent(parent);
        element.setDirectiveName(loadAttribute("directiveName", ""));
        element.setDirectiveType(loadAttribute("directiveType", ""));
        element.setApplicationName(loadAttribute("applicationName", ""));
        super.loadElement(element,parent);
        return element;
    }
}
