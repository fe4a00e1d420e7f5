/*
 * Maps a needle plot between StatGraph XML and a PropertyInterface instance. Both directions are
 * delegated to ParserUtils and driven by a SILKElementInfoReader loaded from a config resource.
 * The ODS hooks do nothing.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
* Parser for the Needle chart element.
*/
public class NeedleParser extends ScatterParser 
{
    SILKElementInfoReader needleInfo = null;

    
    
    public NeedleParser() {
        this(null);
    }
    
    /**
     * The no-argument constructor passes null here, so the reader starts without an instance until
     * setObject supplies one.
     */
    public NeedleParser(PropertyInterface needle) {
        String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/needle.config";
        needleInfo = new SILKElementInfoReader(configFile);
        needleInfo.setInstance(needle);
    }
    

    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.xml.parsers.ScatterParser#loadFromStatgraph(java.util.Hashtable, org.w3c.dom.Element)
     */
    protected void loadFromStatgraph(Hashtable context, Element element) {
        
        ParserUtils.parseElement(context, element, needleInfo);
    }
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.xml.parsers.ScatterParser#loadFromODS(java.util.Hashtable, org.w3c.dom.Element)
     */
    protected void loadFromODS(Hashtable context, Element element) {
    }
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.xml.parsers.ScatterParser#getODSXML(java.util.Hashtable, java.lang.Object)
     */
    protected Element getODSXML(Hashtable context, Object object) {
        return null;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.graphics.silk.xml.parsers.ScatterParser#getStatgraphXML(java.util.Hashtable, java.lang.Object)
     */
    protected Element getStatgraphXML(Hashtable context, Object object) {
        // Writes under the NeedlePlot tag from getTagName, using the same info reader that parsing
        // fills.
        Element result = ParserUtils.toXML(this.getTagName(), context, object, needleInfo);
        return result;
    }
 
    public String getTagName() {
        return "NeedlePlot";
    }
    
    public Object getObject() {

        // Returns whatever the info reader reports as its XML target, not a field of this parser.
        return needleInfo.getXmlTarget();
    }
    
    public boolean setObject(Object instance) {
        // Only PropertyInterface instances are accepted; null or any other type returns false and
        // leaves the reader's instance unchanged.
        if (instance != null && instance instanceof PropertyInterface) {
            if (needleInfo != null) {
                needleInfo.setInstance(instance);
            }
            return true;
        }
        return false;
    }

}
