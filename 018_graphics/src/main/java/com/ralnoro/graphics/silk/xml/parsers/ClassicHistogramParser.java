/*
 * Reads and writes a classic histogram's settings as XML. All the work goes through one reader
 * built from the histogram config resource. Loading and saving both hand the element and the
 * reader's target to ParserUtils. The ODS direction does nothing.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.HistogramComponent;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Handle parsing of Classic Histograms to and from XML.
 * @invisible
 */
public class ClassicHistogramParser extends ChartParser
{
    // Actual histogram.
    SILKElementInfoReader histogramInfo = null;

    public ClassicHistogramParser()
    {
        this(null);
    }

    public ClassicHistogramParser(HistogramComponent instance)
    {
        String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/histogram_classic.config";
        // The reader is built per parser, then pointed at the given histogram, which is null from
        // the no-argument constructor.
        histogramInfo = new SILKElementInfoReader(configFile);
        histogramInfo.setInstance(instance);
    }

	protected void loadFromStatgraph(Hashtable context, Element element)
	{
		ParserUtils.parseElement(context, element, histogramInfo);
	}

	protected void loadFromODS(Hashtable context, Element element) {}

    protected Element getODSXML(Hashtable context, Object object)
    {
//
// Currently ODS does not do classic histogram charts
//
        return(null);
    }

    protected Element getStatgraphXML(Hashtable context, Object object)
    {
		return(ParserUtils.toXML("HistogramClassic", context, object, histogramInfo));
    }

    public Object getObject()
    {
        return(histogramInfo.getXmlTarget());
    }

    public boolean setObject(Object instance)
    {
        // Anything other than a non-null HistogramComponent is rejected with false, and the
        // current target is kept.
        if ( instance != null && instance instanceof HistogramComponent )
        {
            histogramInfo.setInstance(instance);
            return(true);
        }
		return(false);
    }
}
