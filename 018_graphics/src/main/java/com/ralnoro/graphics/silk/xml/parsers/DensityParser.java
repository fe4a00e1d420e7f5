package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Density plot support is read and written only for statgraph documents; the ODS paths do nothing.
 */
public class DensityParser extends ChartParser {
    // the attributes that can be parsed are read from a config file so we don't have the XML code everywhere
    SILKElementInfoReader densityInfo = null;
    public DensityParser() {
        this(null);
    }

    /**
     * The instance may be null and be set later through setObject.
     */
    public DensityParser(PropertyInterface sc) {
        String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/density.config";
        densityInfo = new SILKElementInfoReader(configFile);
        densityInfo.setInstance(sc);
    }

    /**
     * Reads the element - THIS IS CALLED IF THE XML DOCUMENT IS A
     * STATGRAPH XML DOCUMENT
     */
    protected void loadFromStatgraph(Hashtable context, Element element ) {
        ParserUtils.parseElement(context, element, densityInfo);
    }

    protected void loadFromODS( Hashtable context, Element element ) {
    }

    protected Element getODSXML( Hashtable context, Object object ) {

        return null;
    }

    /**
     * Writes the element - THIS IS CALLED IF THE XML DOCUMENT IS A
     * STATGRAPH XML DOCUMENT
     */
    protected Element getStatgraphXML( Hashtable context, Object object ) {
        Element rc = ParserUtils.toXML(getTagName(), context, object, densityInfo);
        return rc;
    }

    public String getTagName() {
        return("DensityPlot");
    }

    /**
     * Returns the reader's target, which may be null until an instance is set.
     */
    public Object getObject() {
        return densityInfo.getXmlTarget();
    }

    /**
     * Only a PropertyInterface is accepted; anything else returns false and leaves the current
     * instance.
     */
    public boolean setObject(Object instance) {
        if (instance != null && instance instanceof PropertyInterface) {
            if (densityInfo != null)
                densityInfo.setInstance(instance);
            return true;
        }
        return false;
    }

}
