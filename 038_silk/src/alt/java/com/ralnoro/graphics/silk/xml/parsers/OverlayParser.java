package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.OverlayComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.SILKParserFactory;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Parser of the &lt;overlay&gt; tag.
 * <p>
 * The following is the XML that this parser can read:
 * <pre>
 * &lt;Overlay&gt;
 *
 * [ contains axis opts, and charts. ]
 *
 * &lt;/Overlay&gt;
 * </pre>
 *
 * @see  com.ralnoro.graphics.silk.OverlayComponent
 * @see  com.ralnoro.graphics.silk.xml.SILKParser
 */
public
class OverlayParser
    extends ChartParser
{

    /** A overlay plot either created or initialized by the XML. */

    private
    OverlayComponent overlay = null;

    /** Default empty constructor. */

    public
    OverlayParser ()
    {
        // The overlay is created lazily, by `loadFromStatgraph` or `getObject`.
        overlay = null;
        return;
    }

    /** Parse the overlay's charts and axis options from the Statgraph XML. */

    protected void loadFromStatgraph (Hashtable context, Element doc)
    {
        if (overlay == null)
        {
            overlay = new OverlayComponent();
        }

        // Let SILKParser actually parse the doc and create the charts.

        // We need to remove the old charts from this context, and then re-add

        // them after we call SILKParser.load.

        Vector chartList = (Vector)context.get("CHART_LIST");

        // `CHART_LIST` holds the names of charts already in the context. It is snapshotted so they
        // can be hidden while the overlay's children load and restored afterwards.
        if (chartList == null)
        {
            chartList = new Vector();
        }

        // Copy the chart names into an array.

        String chartArray[] = new String [chartList.size()];

        chartList.copyInto(chartArray);

        // Remove the charts.

        for (int i = 0; i < chartArray.length; i++)
        {
            // After these removals, `CHART_LIST` should hold only the charts created by the nested
            // load.
            SILKParser.removeChart(context, chartArray[i]);
        }

        // Re-add them from the XML.

        SILKParser.load(context, doc);
        // `allCharts[i]` is paired with `allChartArray[i]`, so `getCharts` and `CHART_LIST` must
        // list charts in the same order.
        Object allCharts[] = SILKParser.getCharts(context);
        Vector allChartList = (Vector)context.get("CHART_LIST");

        if (allChartList == null)
        {
            return; // We have an empty overlay!
        }

        // Copy the chart names into an array.

        String allChartArray[] = new String [allChartList.size()];

        allChartList.copyInto(allChartArray);

        // Iterate through the charts, checking for validity.

        for (int i = 0; i < allCharts.length; i++)
        {
            Object curChart = allCharts[i];

            // Charts that are not `LayerInterface` are neither added to the overlay nor removed
            // from the context.
            if ((curChart instanceof LayerInterface) == true)
            {
                // Retrieve the metadata for the chart from the context.

                Hashtable metaData =
                    SILKParser.getMetaData(curChart, context);

                // Pull the axis mappings out.

                Object xAxisTmpMap = null;
                Object yAxisTmpMap = null;

                if (metaData != null)
                {
                    xAxisTmpMap = metaData.get("xAxis");
                    yAxisTmpMap = metaData.get("yAxis");
                }

                // Use defaults if we didn't get the mappings from the context.

                int xAxisMap = 0;
                int yAxisMap = 1;

                if (xAxisTmpMap != null && (xAxisTmpMap instanceof Number) == true)
                {
                    xAxisMap = ((Number)xAxisTmpMap).intValue();
                }

                if (yAxisTmpMap != null && (yAxisTmpMap instanceof Number) == true)
                {
                    yAxisMap = ((Number)yAxisTmpMap).intValue();
                }

                // Set the mappings for the chart.

                ((LayerInterface)curChart).setXAxisMapping(xAxisMap);
                ((LayerInterface)curChart).setYAxisMapping(yAxisMap);

                // Add the chart to the overlay container.

                overlay.addLayer((LayerInterface)curChart);

                // Remove the chart now added to the overlay container.

                SILKParser.removeChart(context, allChartArray[i]);
            }
        }

        // Re-add the original charts to the context.

        for (int i = 0; i < chartArray.length; i++)
        {
            // The charts hidden before the nested load are put back, so the outer context sees its
            // original charts plus any non-layer charts from this overlay.
            SILKParser.addChart(context, chartArray[i]);
        }

        // Parse the axis options and add them to the overlay container.

        Element axisOpts = null;

        // `AxisOpts` indices start at 1. `type` matches "x" or "y" ignoring case; other values
        // parse nothing, but the overlay is still rebuilt on every pass.
        for (int axNum = 1;
                (axisOpts = ParserUtils.getChildWithTagName("AxisOpts", doc,
                        axNum++)) != null; /* empty */)
        {
            String type = axisOpts.getAttribute("type");
            AxisInterface axis = null;

            if (type.equalsIgnoreCase("x") == true)
            {
                axis = overlay.getAxis("X");
            }
            else if (type.equalsIgnoreCase("y") == true)
            {
                axis = overlay.getAxis("Y");
            }

            // Parse the axis ops.

            if (axis != null)
            {
                ParserUtils.parseAxisOpts(axis, axisOpts);
            }

            // Rebuild the overlay.

            overlay.build(new Boolean(true));
        }
        return;
    }

    /** Does nothing. */

    protected void loadFromODS (Hashtable context, Element doc)
    {
        return;
    }

    /** Not yet implemented. */

    protected  Element getODSXML (Hashtable context, Object chart)
    {
        return null;
    }

    /** Parse the Overlay chart and create XML for it. */

    protected Element getStatgraphXML (Hashtable context, Object chart)
    {
        // A chart passed in takes precedence over the parser's own; with neither, an empty overlay
        // is used, so an `Overlay` tag is always returned.
        OverlayComponent curOverlay = overlay;

        if (chart instanceof OverlayComponent)
        {
            curOverlay = (OverlayComponent)chart;
        }
        if (curOverlay == null)
        {
            curOverlay = new OverlayComponent();
        }

        // Build the tag that we will return.

        Element tagRef = ParserUtils.newElement(context, "Overlay");

        // Retrieve all the charts in the overlay.

        LayerInterface charts[] = curOverlay.getCharts();

        for (int i = 0; i < charts.length; i++)
        {
            // Fetch the parser and convert this chart to XML.

            ElementParserInterface parser =
                SILKParserFactory.loadParser(charts[i]);

            // Charts with no parser are left out of the XML.
            if (parser != null)
            {
                Element curElement = parser.putToXML(context,
                        charts[i]);

                tagRef.appendChild(curElement);
            }
        }
        return tagRef;
    }

    /** Retrieve the overlay chart object being parsed. */

    public Object getObject ()
    {
        // Created lazily so callers always receive an overlay.
        if (overlay == null)
        {
            overlay = new OverlayComponent();
        }
        return overlay;
    }

    /** Setting the object is not supported. */

    public
    boolean setObject (Object obj)
    {
        /* Don't allow anyone to set the object. */
        return false;
    }
}
