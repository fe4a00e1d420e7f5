/*
 * Writes and reads the data and variable attributes and the text value of an ActionValue, for
 * subclasses such as the by-group value handler. On save, attributes are compared against a new
 * instance of the same runtime class, then the base element data and finally the element's text
 * content are written. On load, the subclass supplies an already created object, which gets the
 * attributes, its parent, the base data and then the text value.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.ActionValue;

import java.io.IOException;

/**
 * The actions to provide basic function of ActionValue
 * 
 * 
 */
abstract class XMLActionValue extends XMLReportElement
   {

    // overrides
    // //////////////////////////////////////////////////////////////////////////////////
    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof ActionValue)
           {
            ActionValue action = (ActionValue) content;
            ActionValue defaultAction = null;
            try
               {
                // Reflection on the runtime class requires each concrete ActionValue to have a
                // no-argument constructor; any failure surfaces as an IOException with only the
                // cause's message.
                defaultAction = (ActionValue) content.getClass().newInstance();
               }
            catch (Exception e)
               {
                throw new IOException(e.getMessage());
               }
            saveAttribute("data", action.getData(), defaultAction.getData());
            saveAttribute("variable", action.getVariable(), defaultAction.getVariable());
            super.saveElement(action);
            // The value is written after the attributes and the base element data, and on load it
            // is read last, in the same order.
            saveValue(action.getValue());
            return true;
           }
        return false;
       }

    ReportElement loadElement(ActionValue action, ReportElement parent) throws IOException
       {
        action.setData(loadAttribute("data", action.getData()));
        action.setVariable(loadAttribute("variable", action.getVariable()));
        action.setParent(parent);
        super.loadElement(action, parent);
        action.setValue(loadValue());
        return action;
       }

   }
