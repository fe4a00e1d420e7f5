/*
 * Maps a heatmap element onto a HeatmapComponent and back. Most attributes go through a
 * SILKElementInfoReader bound to the component and driven by a config resource. This parser
 * handles the color range type, the continuous and discrete color ramps stored as child elements,
 * and the color list itself. Both directions do this extra work only when the component has a
 * chart. setObject rebinds the reader whenever the component changes, because the reader holds the
 * instance it reads from and writes to.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.HeatmapComponent;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.util.ColorRamp;
import com.ralnoro.graphics.util.ColorParse;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

import com.ralnoro.graphics.silk.heatmap.HeatmapChart;
import com.ralnoro.graphics.silk.interfaces.HeatmapPropertyInterface;
/**
 * The parser implementation for a HeatmapComponent. 
 * 
 * @see com.ralnoro.graphics.silk.xml.parsers.ChartParser
 */
public class HeatmapParser extends ChartParser {
    private HeatmapComponent heatmap = null;

    /**
     * Bound to the current heatmap. It also supplies the element name that getTagName returns.
     */
    SILKElementInfoReader heatmapInfo = null;

    public HeatmapParser() {
        this(new HeatmapComponent());
    }

    public HeatmapParser(HeatmapComponent instance) {
        this.heatmap = instance;

        //create the XML info readers
        String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/heatmap.config";
        heatmapInfo = new SILKElementInfoReader(configFile);
        heatmapInfo.setInstance(heatmap);

    }

    protected void loadFromStatgraph(Hashtable context, Element element) {
        // Config-driven attributes are applied first, and may create the chart that the steps
        // below need.
        ParserUtils.parseElement(context, element, heatmapInfo);

        //for handling the colorRangeType and the colorRamps
        if (heatmap.getChart() == null) {
            return;
        }

        String type = element.getAttribute("colorRangeType");
        // Only continuous, in any letter case, changes the type, using code 2, the same code used
        // for the continuous ramp below. Any other value leaves the chart's current type.
        if ((type.length()>0) && (type.equalsIgnoreCase("continuous"))) {
            heatmap.getChart().setColorRangeType(2);
        }

        Element colorRamp = ParserUtils.getChildWithTagName("continuousColorRamp", element);
        if (colorRamp != null) {
            // The second argument selects which ramp is set: 2 for continuous and 1 for discrete.
            heatmap.getChart().setColorRamp(getColorRamp(colorRamp), 2);
        }

        colorRamp = ParserUtils.getChildWithTagName("discreteColorRamp", element);
        if (colorRamp != null) {
            heatmap.getChart().setColorRamp(getColorRamp(colorRamp), 1);
        }

        //setting the color list
        String colList = element.getAttribute("colorList");
        if ( (colList != null) && (colList.length() > 0) ) {
            heatmap.getChart().setColorList(parseColorList(colList));
        }
    }

    /**
     * Reverses the writer's "(c1,c2,...)" format: all parentheses are stripped, the rest is split
     * on commas, and each piece goes to ColorParse. For example, "(red,blue)" becomes "red,blue".
     * The first pass finds a comma at 3 and adds "red". The second pass finds no comma, adds
     * substring(4), "blue", and ends the loop.
     */
    private Color[] parseColorList(String colList) {
        Vector colors = new Vector();
        colList = colList.replace("(","");
        colList = colList.replace(")","");
        
        int index = -1;
        do {
            int lastIndex = index + 1;
            index = colList.indexOf(",", lastIndex);
            if ((index >= 0) && (index < colList.length())) {
                colors.add(ColorParse.getColorFromString(colList.substring(lastIndex, index)));
            } else {
                colors.add(ColorParse.getColorFromString(colList.substring(lastIndex)));
            }
        } while ((index >= 0) && (index < colList.length()));

        Color[] colorList = null;
        if (colors.size() > 0) {
            colorList = new Color[colors.size()];
            for (int i=0; i<colors.size(); i++) {
                colorList[i] = (Color) colors.elementAt(i);
            }
        }

        return colorList;
    }
    
    protected void loadFromODS(Hashtable context, Element element) {

    }

    protected Element getODSXML(Hashtable context, Object object) {
        return null;
    }

    protected Element getStatgraphXML(Hashtable context, Object object) {

        // The config reader writes the common attributes. The rest of this method adds only what
        // loadFromStatgraph reads separately.
        Element rc = ParserUtils.toXML(getTagName(), context, object, heatmapInfo);

        if (object instanceof HeatmapComponent) {

            if (((HeatmapComponent)object).getChart() == null) {
                return rc;
            }
            //the colorRangeType
            int type = ((HeatmapComponent)object).getChart().getColorRangeType();
            // The continuous case writes colorRangeType. The discrete case writes no type, since
            // the loader changes the type only for continuous.
            if (type == HeatmapChart.COLOR_RANGE_CONTINUOUS) {
                rc.setAttribute("colorRangeType", "continuous");

                //now the user set ColorRamp
                if (((HeatmapComponent)object).getChart().hasUserSetValue(HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP)) {
                    ColorRampParser crp = new ColorRampParser();
                    Element el = crp.putToXML(context, ((HeatmapComponent)object).getChart().getPropertyValue(HeatmapPropertyInterface.CONTINUOUS_COLOR_RAMP));
                    if (el != null) {
                        // The ramp element is renamed so that loadFromStatgraph finds it again by
                        // its continuousColorRamp tag.
                        rc.appendChild(el.getOwnerDocument().renameNode(el, null, "continuousColorRamp"));
                    }
                }

            } else {
                //the discrete ramp is written only when the user set it
                if (((HeatmapComponent)object).getChart().hasUserSetValue(HeatmapPropertyInterface.DISCRETE_COLOR_RAMP)) {
                    ColorRampParser crp = new ColorRampParser();
                    Element el = crp.putToXML(context, ((HeatmapComponent)object).getChart().getPropertyValue(HeatmapPropertyInterface.DISCRETE_COLOR_RAMP));
                    if (el != null) {
                        // Renamed to discreteColorRamp, the tag the loader looks up for the
                        // discrete ramp.
                        rc.appendChild(el.getOwnerDocument().renameNode(el, null, "discreteColorRamp"));
                    }
                }
            }

            //setting the color list
            Color[] colorList = ((HeatmapComponent)object).getChart().getColorList();
            if ((colorList != null) && (colorList.length > 0)) {
                StringBuffer colList = new StringBuffer();
                colList.append("(");
                for (int i=0; i<colorList.length; i++) {
                    // Colors are joined with commas inside one pair of parentheses, the format
                    // parseColorList reads back.
                    colList.append(ColorParse.getColorStrg(colorList[i], false));
                    if (i < (colorList.length - 1)) {
                        colList.append(",");
                    }
                }
                colList.append(")");
                rc.setAttribute("colorList", colList.toString());
            }

            return rc;
        } else {
            return rc;
        }
    }
    
    public Object getObject() {
        return heatmap;
    }

    /**
     * Comes from the ElementName property of the heatmap config, so the loaded and written tag is
     * set there and not in code.
     */
    public String getTagName() {
        return(this.heatmapInfo.props.getProperty("ElementName"));
    }

    public boolean setObject(Object instance) {
        if (instance != null && instance instanceof HeatmapComponent) {
            this.heatmap = (HeatmapComponent) instance;
            // we need to reset the config file reader too
            String configFile = "com/ralnoro/graphics/silk/xml/parsers/config/heatmap.config";
            // A new reader is bound to the new instance. Otherwise config-driven attributes would
            // still go to the previous heatmap.
            heatmapInfo = new SILKElementInfoReader(configFile);
            heatmapInfo.setInstance(heatmap);

            return true;
        }
        return false;
    }

    /**
     * Fills a fresh ColorRamp from the element through ColorRampParser with no context, so the
     * ramp is built only from the element's own content.
     */
    private ColorInterface getColorRamp(Element element) {
        ColorRamp rc = new ColorRamp();
        ColorRampParser crp = new ColorRampParser();
        crp.getFromXML(null, element, rc);
        return rc;
    }

}
