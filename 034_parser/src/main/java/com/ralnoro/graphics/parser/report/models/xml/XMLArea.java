/*
 * Persists an Area of an image map as attributes: shape, coords, href, reportLink, nohref, alt and
 * title. The save and load methods handle the same attribute names in the same order. Each value
 * is compared with, or falls back to, the value of a newly constructed Area, and the
 * XMLViewElement base handles the shared view data after the area's own attributes.
 */
package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Area;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * The XMLArea element
 * 
 * 
 */
public class XMLArea extends XMLViewElement
   {

    XMLArea()
       {
        super();
       }

    XMLArea(String name)
       {
        super();
        setName(name);
       }

    // overrides
    // //////////////////////////////////////////////////////////////////////////////////
    boolean saveElement(ReportElement content) throws IOException
       {
        if (content instanceof Area)
           {
            Area area = (Area) content;
            // A fresh Area gives the default of every attribute, so saveAttribute can compare each
            // value against what a new Area would hold.
            Area defaultArea = new Area();
            saveAttribute("shape", area.getShape(), defaultArea.getShape());
            saveAttribute("coords", area.getCoords(), defaultArea.getCoords());
            saveAttribute("href", area.getHref(), defaultArea.getHref());
            saveAttribute("reportLink", area.getReportLink(), defaultArea.getReportLink());
            // nohref is boolean, so the boolean variant of saveAttribute is used here, and on load
            // the boolean variant of loadAttribute is used for the same attribute.
            saveAttribute("nohref", area.isNohref(), defaultArea.isNohref());
            saveAttribute("alt", area.getAlt(), defaultArea.getAlt());
            saveAttribute("title", area.getTitle(), defaultArea.getTitle());
            super.saveElement(area);
            return true;
           }
        return false;
       }

    ReportElement loadElement(ReportElement parent) throws IOException
       {
        Area area = new Area();
        area.setShape(loadAttribute("shape", area.getShape()));
        area.setCoords(loadAttribute("coords", area.getCoords()));
        area.setHref(loadAttribute("href", area.getHref()));
        area.setReportLink(loadAttribute("reportLink", area.getReportLink()));
        // The boolean overload of loadAttribute is used, with the new area's isNohref value as the
        // fallback when the attribute is missing.
        area.setNohref(loadAttribute("nohref", area.isNohref()));
        area.setAlt(loadAttribute("alt", area.getAlt()));
        area.setTitle(loadAttribute("title", area.getTitle()));
        area.setParent(parent);
        super.loadElement(area, parent);

        return area;
       }

   }
