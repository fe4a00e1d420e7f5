package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.xml.SILKParser;

import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Parser Viewer elements.
 */
public class ViewParser implements ElementParserInterface
{
    public ViewParser()
    {
        super();
    }

    /**
     * parses the given XML element.
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param element is the XMLElement parse
     * @param instance is an object to be associated with the parse. This can be <code>null</code>.
     *
     * @return always <code>null</code>
     */
    public Object getFromXML(Hashtable context, Element element, Object instance)
    {
        // Loads the view contents first, so getCharts below returns the charts to be sized.
        SILKParser.load(context, element);

        // Matched by literal qualified name, so the prefix must be exactly "style:".
        String width = element.getAttribute("style:width");
        String height = element.getAttribute("style:height");
        if((width != null && width.length() > 0) || (height != null && height.length() > 0))
        {
            // A dimension that is not given keeps the chart's current maximum. Width "400px" alone
            // sets only the maximum width to 400.
            int w = 0;
            int h = 0;
            boolean hasW = width != null && width.length() > 0;
            boolean hasH = height != null && height.length() > 0;

            if(width != null && width.length() > 0)
            {
                // "400px" -> "400", cut at the first 'p'.
                if(width.endsWith("px"))
                    width = width.substring(0, width.indexOf((int)'p'));

                w = ParserUtils.getIntValue(width);
            }

            if(height != null && height.length() > 0)
            {
                if(height.endsWith("px"))
                    height = height.substring(0, height.indexOf((int)'p'));

                h = ParserUtils.getIntValue(height);
            }

            // Only charts that are JComponents receive the maximum size. Others are skipped.
            Object[] charts = SILKParser.getCharts(context);
            for(int i = 0; i < charts.length; i++)
            {
                if(charts[i] instanceof JComponent)
                {
                    Dimension max = ((JComponent) charts[i]).getMaximumSize();
                    ((JComponent) charts[i]).setMaximumSize(new Dimension(hasW ? w : max.width, hasH ? h : max.height));
                }
            }
        }

        // Results live in the context, not in a returned object.
        return null;
    }

    /**
     * generates an ODS Element from the given object
     *
     * @param context is a Hashtable context used by the derived parsers
     * @param instance is an object to parse
     *
     * @return always <code>null</code>
     */
    public Element putToXML(Hashtable context, Object instance)
    {
        return null;
    }

    /**
     * @return this parser's internal data
     */
    public Object getObject()
    {
        return null;
    }
}
