/*
 * Maps a report Body to XML through the XMLBand base, which writes its layout and visual elements.
 * Before saving, a report that uses CSS styles has its body style name changed from ReportBody to
 * Body. Loading creates an empty Body, sets its parent and lets the band code fill it in.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Body;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * The XMLBody element
 *
 *
 */

class XMLBody extends XMLBand
   {

    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof Body)
           {
            Body body = (Body) content;
            // with CSS styles, the report body style is saved under the name Body
            if (body.getSASReport() != null && body.getSASReport().getCSSStyles() && "ReportBody".equals(body.getStyleName()))
               body.setStyleName("Body");
            super.saveElement(body);
            return true;
           }
        return false;
       }

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        Body body = new Body();
        body.setParent(parent);
        super.loadElement(body, parent);

        return body;
       }

   }
