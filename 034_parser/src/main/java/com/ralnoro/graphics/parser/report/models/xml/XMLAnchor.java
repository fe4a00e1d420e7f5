/*
 * Persists an Anchor layout element as four attributes: dimension, target, targetDimension and
 * offset. On save, each value is compared with a freshly constructed Anchor, and the XMLLayout
 * base is called afterwards. On load, a new Anchor supplies its own values as fallbacks for
 * missing attributes, then the parent and the base layout data are set.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.layout.Anchor;

import java.io.IOException;

/**
 * The element is called Anchor
 *
 *
 */

class XMLAnchor extends XMLLayout
   {
    XMLAnchor()
       {
        super();
       }

    XMLAnchor(String name)
       {
        super();
        setName(name);
       }

    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof Anchor)
           {
            Anchor anchor = (Anchor) content;
            // The new Anchor only serves as the source of default values, so saveAttribute can
            // tell which values differ from a freshly constructed anchor.
            Anchor defaultanchor = new Anchor();
            saveAttribute("dimension", anchor.getDimension(), defaultanchor.getDimension());
            saveAttribute("target", anchor.getTarget(), defaultanchor.getTarget());
            saveAttribute("targetDimension", anchor.getTargetDimension(), defaultanchor.getTargetDimension());
            saveAttribute("offset", anchor.getOffset(), defaultanchor.getOffset());
            super.saveElement(anchor);
            return true;
           }
        return false;
       }

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        Anchor anchor = new Anchor();
        // The new anchor's own getters act as fallbacks, so any attribute missing from the XML
        // keeps the constructor default.
        anchor.setDimension(loadAttribute("dimension", anchor.getDimension()));
        anchor.setTarget(loadAttribute("target", anchor.getTarget()));
        anchor.setTargetDimension(loadAttribute("targetDimension", anchor.getTargetDimension()));
        anchor.setOffset(loadAttribute("offset", anchor.getOffset()));
        anchor.setParent(parent);
        super.loadElement(anchor, parent);

        return anchor;
       }

   }
