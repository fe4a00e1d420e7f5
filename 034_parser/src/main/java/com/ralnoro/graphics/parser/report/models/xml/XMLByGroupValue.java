/*
 * Binds the ByGroupValue model type to XML. The data and variable attributes and the text value
 * are all handled by XMLActionValue, so this class only adds the type check on save and creates
 * the new object on load.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.ByGroupValue;

import java.io.IOException;

/**
 * The XMLByGroupValue element
 * 
 * 
 */
class XMLByGroupValue extends XMLActionValue
   {
    XMLByGroupValue()
       {
        super();
       }

    XMLByGroupValue(String name)
       {
        super();
        setName(name);
       }

    // overrides
    // //////////////////////////////////////////////////////////////////////////////////
    boolean saveElement(ReportElement content) throws IOException
       {
        // The type check lets the caller find out, from the false return, that the content is not
        // a ByGroupValue.
        if (content instanceof ByGroupValue)
           {
            ByGroupValue action = (ByGroupValue) content;
            super.saveElement(action);
            return true;
           }
        return false;
       } // method

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        ByGroupValue action = new ByGroupValue();
        // The parent is set here, and set again in the base loadElement, before any attributes are
        // read.
        action.setParent(parent);
        super.loadElement(action, parent);

        return action;
       } // method

   } // class
