/*
 * Reads and writes a SASProcessParameterAttributes element as XML. To save, the base class writes
 * the common element data first, then each entry of the parameter attribute list becomes a
 * SASProcessParameterAttribute sub-element handled by XMLSASProcessParameterAttribute. To load, a
 * new object is built, the base class fills its common data against the given parent, and the
 * loaded sub-elements are added to its list.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.SASProcessParameterAttributes;

import java.io.IOException;

/**
 * This persistence class is used to serialize
 * SASProcessParameterAttributes. It contains XMLSASProcessParameterAttribute
 * sub-elements.
 * 
 */
class XMLSASProcessParameterAttributes extends XMLReportElement
{
    XMLSASProcessParameterAttributes()
    {
        super();
    }

    XMLSASProcessParameterAttributes(String aName)
    {
        super();
        setName(aName);
    }

    @Override
    boolean saveElement(ReportElement aElement) throws IOException
    {
        // Any other element type is rejected with false before anything is written.
        if (!(aElement instanceof SASProcessParameterAttributes)) {
            return false;
        }
        SASProcessParameterAttributes persisted = (SASProcessParameterAttributes) aElement;
        SASProcessParameterAttributes dummy = new SASProcessParameterAttributes();

        super.saveElement(persisted);
        saveSubelements("SASProcessParameterAttribute", persisted.getParameterAttributeList(),
                        XMLSASProcessParameterAttribute.class);
        return true;
    }

    @Override
    ReportElement loadElement(ReportElement parent) throws IOException
    {
        SASProcessParameterAttributes added = new SASProcessParameterAttributes();
        super.loadElement(added, parent);
        // The sub-elements are loaded with the new object as their parent and appended to its list
        // in the order they are read.
        added.getParameterAttributeList().addAll(loadSubelements("SASProcessParameterAttribute",
                                                                 XMLSASProcessParameterAttribute.class,
                                                                 added));
        return added;
    }
}
