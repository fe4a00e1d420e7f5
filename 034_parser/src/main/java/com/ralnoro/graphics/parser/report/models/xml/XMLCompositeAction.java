/*
 * Persists a composite action, which is a regular action whose children are further actions kept
 * in five separate typed lists. The XMLAbstractAction base writes and reads the label, show,
 * target and parameters first; each list then becomes a group of child elements under its own tag.
 * Nested composites are handled by this same class, so composites can nest to any depth. On load,
 * each list is filled only from the children that carry its tag.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.actions.CompositeAction;

import java.io.IOException;

/**
 * The CompositeAction
 * 
 * 
 */
class XMLCompositeAction extends XMLAbstractAction
   {
    XMLCompositeAction()
       {
        super();
       }

    XMLCompositeAction(String name)
       {
        super();
        setName(name);
       }

    // overrides
    // //////////////////////////////////////////////////////////////////////////////////
    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof CompositeAction)
           {
            CompositeAction action = (CompositeAction) content;
            super.saveElement(action);
            // Each list goes to a handler for one tag, so the lists stay apart in the XML, and
            // after a reload each child lands back in the list for its own type.
            saveSubelements("URLAction", action.getURLActionList(), XMLURLAction.class);
            saveSubelements("ReportLinkAction", action.getReportLinkActionList(), XMLReportLinkAction.class);
            saveSubelements("SectionLinkAction", action.getSectionLinkActionList(), XMLSectionLinkAction.class);
            saveSubelements("CompositeAction", action.getCompositeActionList(), XMLCompositeAction.class);
            // Directive actions are stored here under the tag DirectionAction, and loadElement
            // reads the same tag, so the save and load in this class agree with each other.
            saveSubelements("DirectionAction", action.getDirectiveActionList(), XMLDirectiveAction.class);
            return true;
           }
        return false;
       } // method

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        CompositeAction action = new CompositeAction();
        // The parent is set before anything is loaded, and the composite itself is passed as the
        // parent of each nested action.
        action.setParent(parent);
        super.loadElement(action, parent);

        action.getURLActionList().addAll(loadSubelements("URLAction", XMLURLAction.class, action));
        action.getReportLinkActionList().addAll(loadSubelements("ReportLinkAction", XMLReportLinkAction.class, action));
        action.getSectionLinkActionList().addAll(loadSubelements("SectionLinkAction", XMLSectionLinkAction.class, action));
        // Nested composites are loaded by this same class, so each level of nesting gets its own
        // handler.
        action.getCompositeActionList().addAll(loadSubelements("CompositeAction", XMLCompositeAction.class, action));
        action.getDirectiveActionList().addAll(loadSubelements("DirectionAction", XMLDirectiveAction.class, action));

        return action;
       } // method

   } // class
