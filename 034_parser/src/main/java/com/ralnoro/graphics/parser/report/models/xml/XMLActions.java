/*
 * Maps an Actions container to an XML element with one child element for each contained action,
 * and back. The single action list is handed to five type-specific handlers, one for each action
 * tag: URL, report link, section link, composite and directive. Loading builds the container and
 * sets its parent first, so that each child action is created with the container as its parent.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.Actions;

import java.io.IOException;

/**
 * The actions to provide basic function of Action
 * 
 * 
 */
class XMLActions extends XMLReportElement
   {
    XMLActions()
       {
        super();
       }

    XMLActions(String name)
       {
        super();
        setName(name);
       }

    // overrides
    // //////////////////////////////////////////////////////////////////////////////////
    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof Actions)
           {
            Actions actions = (Actions) content;
            super.saveElement(actions);
            // The whole action list is passed to each handler; each handler's saveElement only
            // accepts its own action type and returns false for the others.
            saveSubelements("URLAction", actions.getActionList(), XMLURLAction.class);
            saveSubelements("ReportLinkAction", actions.getActionList(), XMLReportLinkAction.class);
            saveSubelements("SectionLinkAction", actions.getActionList(), XMLSectionLinkAction.class);
            saveSubelements("CompositeAction", actions.getActionList(), XMLCompositeAction.class);
            saveSubelements("DirectiveAction", actions.getActionList(), XMLDirectiveAction.class);
            return true;
           }
        return false;
       } // method

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        Actions actions = new Actions();
        actions.setParent(parent);
        super.loadElement(actions, parent);
        // Children are loaded tag by tag, so after a reload the list holds all URL actions first,
        // then report links, section links, composites and directives, whatever order they had in
        // the XML.
        actions.getActionList().addAll(loadSubelements("URLAction", XMLURLAction.class, actions));
        actions.getActionList().addAll(loadSubelements("ReportLinkAction", XMLReportLinkAction.class, actions));
        actions.getActionList().addAll(loadSubelements("SectionLinkAction", XMLSectionLinkAction.class, actions));
        actions.getActionList().addAll(loadSubelements("CompositeAction", XMLCompositeAction.class, actions));
        actions.getActionList().addAll(loadSubelements("DirectiveAction", XMLDirectiveAction.class, actions));
        return actions;
       } // method

   } // class
