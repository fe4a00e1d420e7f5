/*
 * Persists a CSS style scheme that can refer to an external stylesheet file and can also carry CSS
 * text inside the element. Saving writes the file attribute when there is one, then the base data,
 * then the embedded CSS as the element's text. Loading records the file name, reads the stylesheet
 * from disk only for local .css or .CSS paths, then restores the base data and any non-empty
 * embedded CSS.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.CSSScheme;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * The XMLCSSScheme element
 * 
 * 
 * 
 */
class XMLCSSScheme extends XMLReportElement
   {

    XMLCSSScheme()
       {
        super();
       }

    XMLCSSScheme(String name)
       {
        super();
        setName(name);
       }

    // overrides
    // //////////////////////////////////////////////////////////////////////////////////
    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof CSSScheme)
           {
            CSSScheme styleScheme = (CSSScheme) content;
            CSSScheme defaultStyleScheme = new CSSScheme();
            String fileName = styleScheme.getFile();
            // The file attribute is written with a null default, and only when a file name is set.
            if (fileName != null)
                saveAttribute("file", fileName, null);
            super.saveElement(styleScheme);
            saveValue(styleScheme.getEmbeddedCSS());
            return true;
           }
        return false;
       } // method

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        CSSScheme styleScheme = new CSSScheme();
        String fileName = loadAttribute("file", null);
        // A missing attribute and an empty attribute are treated alike: the scheme gets no file
        // name.
        if (fileName != null && fileName.length() > 0)
           {
            styleScheme.setFile(fileName);
            // if CSS reference is a SAS content URL, don't try to read it locally.
            if (!fileName.startsWith("SBIP://./") && (fileName.endsWith(".css") || fileName.endsWith(".CSS")))
                styleScheme.readCSS(fileName);
           }
        // A null parent is passed, and no setParent call is made, so the scheme has no parent link
        // set by this method.
        super.loadElement(styleScheme, null);
        String embeddedCSS = loadValue();
        // Empty text is ignored, so a scheme with no embedded CSS keeps the value it got from its
        // constructor.
        if (embeddedCSS != null && embeddedCSS.length() > 0)
           {
            styleScheme.setEmbeddedCSS(embeddedCSS);
           }
        return styleScheme;
       } // method

   } // class
