/*
 * Base for the XML handlers of report actions: it writes and reads the label, show and target
 * attributes of an AbstractAction and its nested Parameter elements. Subclasses call saveElement
 * and loadElement(action, parent) from their own overrides, and then add their own child elements
 * after these. On save, each attribute is compared with the value of a freshly built instance of
 * the same concrete class. On load, attributes are applied to an action the subclass has already
 * created, then the parent link, the base element data and the parameters are filled in.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.AbstractAction;

import java.io.IOException;

/**
 * The actions to provide basic function of Action
 * 
 * 
 */
abstract class XMLAbstractAction extends XMLReportElement
   {

    // overrides
    // //////////////////////////////////////////////////////////////////////////////////
    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof AbstractAction)
           {
            AbstractAction action = (AbstractAction) content;
            AbstractAction defaultAction = null;
            try
               {
                // The default instance is built by reflection from the runtime class, so every
                // concrete action saved here needs an accessible no-argument constructor; any
                // failure is rethrown as an IOException carrying only the original message.
                defaultAction = (AbstractAction) content.getClass().newInstance();
               }
            catch (Exception e)
               {
                throw new IOException(e.getMessage());
               }
            saveAttribute("label", action.getLabel(), defaultAction.getLabel());
            String defShowValue = defaultAction.getShow();
            // The default show value is mapped onto one of the three known keywords, and anything
            // else becomes an empty string; for example a default of "replace" gives "replace",
            // while a default of "popup" gives "".
            String defShowValueString = "";
            if (defShowValue.equals("new"))
               {
                defShowValueString = "new";
               }
            else if (defShowValue.equals("replace"))
               {
                defShowValueString = "replace";
               }
            else if (defShowValue.equals("target"))
               {
                defShowValueString = "target";
               }
            // Only the keywords new, replace and target are written; for any other show value no
            // show attribute is saved at all, so after a reload the action keeps its constructor
            // default.
            String showValue = action.getShow();
            if (showValue.equals("new"))
               {
                saveAttribute("show", "new", defShowValueString);
               }
            else if (showValue.equals("replace"))
               {
                saveAttribute("show", "replace", defShowValueString);
               }
            else if (showValue.equals("target"))
               {
                saveAttribute("show", "target", defShowValueString);
               }
            saveAttribute("target", action.getTarget(), defaultAction.getTarget());
            super.saveElement(action);

            saveSubelements("Parameter", action.getParameterList(), XMLParameter.class);
            return true;
           }
        return false;
       }

    ReportElement loadElement(AbstractAction action, ReportElement parent) throws IOException
       {
        // The action's current value is passed as the fallback, so an attribute missing from the
        // XML leaves whatever the subclass's constructor set.
        action.setLabel(loadAttribute("label", action.getLabel()));
        String showValue = loadAttribute("show", "");
        if (showValue.equals("new"))
           {
            action.setShow("new");
           }
        else if (showValue.equals("replace"))
           {
            action.setShow("replace");
           }
        else if (showValue.equals("target"))
           {
            action.setShow("target");
           }
        // The same attribute is read again, with the value left by the block above as the
        // fallback, so when the attribute is present its raw text is what the action ends up with.
        action.setShow(loadAttribute("show", action.getShow()));
        action.setTarget(loadAttribute("target", action.getTarget()));
        action.setParent(parent);
        super.loadElement(action, parent);

        // Parameters are appended to the existing list, after the base element data has been
        // loaded, with this action passed as their parent.
        action.getParameterList().addAll(loadSubelements("Parameter", XMLParameter.class, action));

        return action;
       }

   }
