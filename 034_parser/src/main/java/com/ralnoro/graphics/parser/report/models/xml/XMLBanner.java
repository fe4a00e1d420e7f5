/*
 * Maps a Banner to XML: it adds nothing of its own, and all of the work is done by the
 * XMLViewElement base, after the type check on save and after the parent is set on load.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Banner;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * The XMLBanner element
 *
 *
 */

class XMLBanner extends XMLViewElement
   {

    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof Banner)
           {
            Banner banner = (Banner) content;
            super.saveElement(banner);
            return true;
           }
        return false;
       }

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        Banner banner = new Banner();
        // The parent is set before the base loadElement runs, so the base code can already see
        // where the banner sits.
        banner.setParent(parent);
        super.loadElement(banner, parent);

        return banner;
       }

   }
