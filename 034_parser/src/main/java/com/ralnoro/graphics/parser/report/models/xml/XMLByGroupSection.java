/*
 * Persists a by-group section: it adds the variable and break attributes to what the XMLSection
 * base writes and reads. Each attribute is compared with, or falls back to, the value of a newly
 * built ByGroupSection. The section's own attributes are handled before the base data on both save
 * and load.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ByGroupSection;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * The ByGroupSection element
 * 
 * 
 */

class XMLByGroupSection extends XMLSection
   {
    XMLByGroupSection()
       {
        super();
       }

    XMLByGroupSection(String name)
       {
        super();
        setName(name);
       }

    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof ByGroupSection)
           {
            ByGroupSection by = (ByGroupSection) content;
            // A new ByGroupSection gives the defaults that variable and break are compared
            // against.
            ByGroupSection defaultby = new ByGroupSection();
            saveAttribute("variable", by.getVariable(), defaultby.getVariable());
            saveAttribute("break", by.getBreak(), defaultby.getBreak());
            super.saveElement(by);
            return true;
           }
        return false;
       }

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        ByGroupSection by = new ByGroupSection();
        by.setVariable(loadAttribute("variable", by.getVariable()));
        by.setBreak(loadAttribute("break", by.getBreak()));
        by.setParent(parent);
        super.loadElement(by, parent);

        return by;
       }

   }
