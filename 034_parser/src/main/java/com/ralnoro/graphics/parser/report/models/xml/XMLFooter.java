package com.ralnoro.graphics.parser.report.models.xml;

import com.ralnoro.graphics.parser.report.models.Footer;
import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.io.IOException;

/**
 * The report XML serializer class for 'Footer' objects.
 * 
 * @see com.ralnoro.graphics.parser.report.models.Footer
 */
class XMLFooter extends XMLRepeatingBand {

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.graphics.parser.report.models.xml.XMLElement#saveElement(com.ralnoro
     * .graphics.parser.report.models.ReportElement)
     */
    @Override
    boolean saveElement(ReportElement report) throws IOException {
        // Only Footer elements are handled here; the band attributes and content are written by
        // XMLRepeatingBand.
        if (report instanceof Footer) {
            // getSASReport() is checked for null first, so a footer not attached to a report is
            // saved with its style unchanged.
            Footer footer = (Footer) report;

            // when the report uses CSS styles, a band styled "TableFooter"
            // is saved with the "Footer" style name instead
            if (footer.getSASReport() != null
                    && footer.getSASReport().getCSSStyles()
                    && "TableFooter".equals(footer.getStyleName()))
                footer.setStyleName("Footer");

            // The rename is applied to the model itself, so the footer keeps the "Footer" style
            // name after saving.
            super.saveElement(footer);
            return true;
        } // else we cannot handle this report element
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ralnoro.graphics.parser.report.models.xml.XMLElement#loadElement(com.ralnoro
     * .graphics.parser.report.models.ReportElement)
     */
    @Override
    ReportElement loadElement(ReportElement parent) throws IOException {

        Footer footer = new Footer();
        footer.setParent(parent);
        super.loadElement(footer, parent);

        return footer;
    }

} // end XMLFooter
