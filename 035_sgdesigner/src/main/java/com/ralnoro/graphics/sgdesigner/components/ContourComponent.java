package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.sg.interfaces.ContourInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultLineInterface;
import com.ralnoro.graphics.sg.interfaces.LineStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.Element;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

/**
 * Plot component for the contourplotParm. Implements attribute methods for contourType, colorModel,
 * reverseColorModel, gridded, and lineAttrs. Also implements getXVar, getYVar, and getZVar.
 */
public class ContourComponent extends PlotComponent
implements ContourInterface, LineStyleElementInterface, DefaultLineInterface, AttrListener {

    /**
     * Create a new (empty/unbuilt) component
     */
    public ContourComponent(StatGraphContext graph) {
        super(graph);
        // MyOContour.draw reads this back-reference, so it is set before setDefaultValues or any
        // drawing can run.
        overlay = new MyOContour();
        ((MyOContour)overlay).setCtr(this);
        setDefaultValues();
    }

    /**
     * Returns true if Contour has lines
     * @return true if Contour has lines
     */
    public boolean hasLine(){
        // The has* flags live on the overlay and are set by setContourType and setDefaultValues.
        OContour contour = (OContour)overlay;
        return contour.hasLines;
    }

    /**
     * returns true if Contour has a ramp
     * @return true if Contour has a ramp
     */
    public boolean hasRamp(){
        OContour contour = (OContour)overlay;
        return contour.hasAreaFill||contour.hasSmoothFill;
    }

    /**
     * returns true if Contour has labels
     * @return true if Contour has labels
     */
    public boolean hasLabel(){
        OContour contour = (OContour)overlay;
        return contour.hasLineLabels;
    }

    /**
     * sets contour type
     * @param type contour type
     */
    public void setContourType(String type){
        OContour contour = (OContour)overlay;
        type = type.toLowerCase();
        // Matching is case-insensitive and by substring, so "LabeledLineFill" sets lines, labels
        // and area fill all at once.
        contour.hasLines = type.indexOf("line")>-1;
        // Labels count only when lines are drawn; "labeled" alone gives no lines and no labels.
        contour.hasLineLabels = contour.hasLines?type.indexOf("labeled")>-1:false;
        contour.hasAreaFill = type.indexOf("fill")>-1;
        // Area fill wins over gradient. For example, "linefillgradient" gives lines and area fill
        // with no smooth fill.
        contour.hasSmoothFill = contour.hasAreaFill?false:type.indexOf("gradient")>-1;

        contour.updateDisplay();

        // The stored attribute is rebuilt from the flags, not taken from the argument. For
        // example, "labeledgradient" is stored as "GRADIENT".
        updateAttr("contourType", getContourTypeString());
        // Uses the first ContinuousLegendComponent in oc, if any.
        ContinuousLegendComponent clc = null;
        if(oc!=null){
            int n=oc.getComponentCount();
            for(int i=0;i<n;i++){
                if(oc.getComponent(i) instanceof ContinuousLegendComponent){
                    clc = (ContinuousLegendComponent)oc.getComponent(i);
                    break;
                }
            }
        }
        if(clc!=null){
            boolean existing = clc.isVisible();
            // The continuous legend is shown only when the contour has a color ramp, matching
            // hasRamp.
            clc.setVisible(contour.hasAreaFill||contour.hasSmoothFill);

            if(clc.isVisible()){
                // Default bounds are applied only when the legend was hidden before, so a legend
                // that was already showing keeps its size.
                if(!existing)
                clc.setBounds(0,0,640,480);
                clc.resolveReferences(oc);
            }
        }
        needLegendUpdate = true;
        redraw();
    }

    private String getContourTypeString(){
        OContour contour = (OContour)overlay;
        StringBuffer sb = new StringBuffer();
        // The order is label, line, then fill. No flags gives an empty string.
        if(contour.hasLineLabels){
            sb=sb.append("LABELEDLINE");
            if(contour.hasAreaFill){
                sb=sb.append("FILL");
            }
            else if(contour.hasSmoothFill){
                sb = sb.append("GRADIENT");
            }
        }
        else if(contour.hasLines){
            sb=sb.append("LINE");
            if(contour.hasAreaFill){
                sb=sb.append("FILL");
            }
            else if(contour.hasSmoothFill){
                sb = sb.append("GRADIENT");
            }
        }
        else if(contour.hasAreaFill){
            sb=sb.append("FILL");
        }
        else if(contour.hasSmoothFill){
            sb = sb.append("GRADIENT");
        }
        return sb.toString();
    }

    /**
     * Returns contour type
     * @return contour type
     */
    public String getContourType(){
        return getContourTypeString();
    }

    /**
     * If true, reversed the default ramp order
     * @return true if reversed
     */
    public boolean isReverseColorRamp() {
        if (elem == null) return false;
        // A missing attribute reads as an empty string and counts as not reversed.
        return elem.getAttribute("reverseColorModel").equalsIgnoreCase("true");
    }
    /*
     * reverse colors in the ramp
     */
    public void reverseColorRamp() {
        OContour contour = (OContour)overlay;
        // Swaps the first and third colors and leaves the middle one alone, so the ramp must hold
        // at least three colors. A second call restores the order.
        Color[] ramps = contour.rampColors;
        Color tc = ramps[0];
        ramps[0] = ramps[2];
        ramps[2] = tc;

        contour.updateDisplay();

        needLegendUpdate = true;
        redraw();

        // The attribute is toggled to match the swap: set to "true", or removed to go back to the
        // default order.
        if(!isReverseColorRamp())
        updateAttr("reverseColorModel", "true");
        else
        unsetAttr("reverseColorModel");
    }

    /**
     * Returns line pattern, or -1 if match
     * @return line pattern
     */
    public int getLinePattern(){
        int s1 = getDefaultLinePattern();
        int s2 = ((OContour)overlay).lineStyle;
        // -1 means the pattern equals the style element default, so nothing overrides it.
        if(s1==s2) return -1;
        return s2; //no match necessary
    }

    /**
     * Sets line pattern
     * @param lineStyle line pattern
     */
    public void setLinePattern(int lineStyle){
            // -1 resets to the default pattern and removes the override from the bundle.
            boolean defaultLine = lineStyle == -1;
        if(defaultLine)lineStyle = getDefaultLinePattern();
        ((OContour)overlay).setLineStyle(lineStyle);

        if(defaultLine)
        removeBundleAttribute("LineAttrs", "pattern");
        else
        setBundleAttribute("LineAttrs", "pattern", StatGraphContext.toLinePattern(lineStyle));

        needLegendUpdate = true;
        redraw();
    }

    /**
     * Returns line color
     * @return line color
     */
    public Color getLineColor(){
        Color c2, c1 = getDefaultLineColor();
        c2 = ((OContour)overlay).lineColor;
        // Only RGB values are compared, so equal colors in different Color objects still count as
        // the default. null means no override.
        if((c1!=null)&&c2!=null&&c1.getRGB()==c2.getRGB())
            return null;
        else
            return c2;
    }

    /**
     * Sets line color
     * @param c line color
     */
    public void setLineColor(Color c){
            // null resets to the default color and removes the override.
            boolean defaultColor = c==null;
        if(defaultColor) c = getDefaultLineColor();
        ((OContour)overlay).setLineColor(c);

        if(defaultColor)
        removeBundleAttribute("LineAttrs", "color");
        else
        setBundleAttribute("LineAttrs", "color", StatGraphContext.toSASColor(c));

        needLegendUpdate = true;
        redraw();
    }

    /**
     * Sets the line thickness
     * @param thickness new thickness (if not matched)
     */
    public void setLineWidth(int thickness){
        // -1 resets to the default thickness and removes the override.
        boolean defaultLine = thickness==-1;
        if(defaultLine) thickness = getDefaultLineWidth();
        ((OContour)overlay).setLineThickness(thickness);

        if(defaultLine)
        removeBundleAttribute("LineAttrs", "thickness");
        else
        setBundleAttribute("LineAttrs", "thickness", Integer.toString(thickness));

        needLegendUpdate = true;
        redraw();
    }

    /**
     * Returns thickness of line
     * @return thickness of line
     */
    public int getLineWidth(){
        int s1 = getDefaultLineWidth();
        int s2 = ((OContour)overlay).lineThickness;
        if(s1==s2) return -1;
        return s2; //no match necessary
    }

    private void setDefaultValues(){
        OContour contour = (OContour)overlay;

        // The defaults give labeled lines with no fill, so the contour type reads "LABELEDLINE".
        contour.hasSmoothFill=false;
        contour.hasLines=true;
        contour.hasLineLabels=true;
        contour.hasAreaFill=false;

        contour.numLev=10;
        // The level count of 10 is marked as a hint.
        contour.numLevHint=true;
        contour.setGridded(false);

        // A null context falls back to "ThreeColorRamp", the three colors that reverseColorRamp
        // swaps.
        contour.rampColors = graph.style.getRampColors(null, "ThreeColorRamp");

        LineAttrs ls = new LineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, "", ls, "GraphDataStyleDefault");

        contour.lineColor = ls.getColor();
        contour.lineStyle = ls.getLinePattern();
        contour.lineThickness = ls.getWidth();

        contour.labelStyle=1;
        contour.labelOrientation=0;
        contour.labelPosition=1;
        TextStyle labelStyle= new TextStyle();
        GraphStyle.setDefaultTextStyle(graph, "", labelStyle, "ValueText");
        contour.labelTextStyle = labelStyle;
    }

    /**
     * Creates empty ContourComponent.  Should not be used out side of this packages
     * @param graph StatGraphContext
     * @param overlay Overlay
     */
    public ContourComponent(StatGraphContext graph, Overlay overlay) {
        super(graph, overlay);
        setDefaultValues();
    }

    /**
     * Get the X variable for the overlay
     * @return variable name
     */
    public String getXVar() {
        // Role 10 is the role setXVar maps. 11 is Y and 12 is Z.
        return getCRD().getColumnName(Roles.XVALUE);
    }

    /**
     * Set the X variable for this plot
     * @param name X variable name
     */
    public void setXVar(String name) {
        // A null name is ignored, so cloning never clears a role on the target.
        if(name==null) return;
        mapName2Role(name, Roles.XVALUE);
    }

    /**
     * Get the Y variable for the overlay
     * @return variable name
     */
    public String getYVar() {
        return getCRD().getColumnName(Roles.YVALUE);
    }

    /**
     * Set the Y variable for this plot
     * @param name Y variable name
     */
    public void setYVar(String name) {
        if(name==null) return;
        mapName2Role(name, Roles.YVALUE);
    }

    /**
     * Get the Z variable for the overlay
     * @return variable name
     */
    public String getZVar() {
        return getCRD().getColumnName(Roles.ZVALUE);
    }

    /**
     * Set the Z variable for this plot
     * @param name Z variable name
     */
    public void setZVar(String name) {
        if(name==null) return;
        mapName2Role(name, Roles.ZVALUE);
    }

    protected String[] getSupportedRoles() {
        return new String[] {"x","y","z"};
    }

    protected String[] getSyntaxNames() {
        return new String[]{"ContourPlotParm"};
    }

    protected String getRequiredRole(){
        return "x";
    }

    public void build(){
        super.build();

        // These are zeroed after super.build, so they replace any offsets build set on both axes.
        xAxis.setUserStartOffset(0.0);
        xAxis.setUserEndOffset(0.0);
        yAxis.setUserStartOffset(0.0);
        yAxis.setUserEndOffset(0.0);
    }

    /**
     * Clone all the data related to this PlotComponent into the provided plot.
     * @param toPlot target plot
     */
    public void clonePlotData(PlotComponent toPlot){
        super.clonePlotData(toPlot);
        ContourComponent np=(ContourComponent) toPlot;
        np.setXVar(getXVar());
        np.setYVar(getYVar());
        np.setZVar(getZVar());
    }
    /**
     * Clones this component to a new PlotComponent of the same type
     * @return clone PlotComponent
     */
    public PlotComponent clonePlot(boolean cloneData){
        // The syntax element and axes are set before build, and attributes are copied only after
        // build has run.
        ContourComponent np = new ContourComponent(graph);
        np.setSyntaxElement(getSyntaxElement());
        np.setElementName(getElementName());
        np.setXAxis(getOverlay().getXAxis());
        np.setYAxis(getOverlay().getYAxis());
        if(cloneData) clonePlotData(np);
        np.build();
        PlotComponent.copyAllAttrs(this, np);
        return np;
    }

     /**
     * Returns lineattrs style element name
     * @return lineattrs style element
     */
    public String getLineStyleElement(){
        // Requires elem to be non-null. An empty attribute falls back to "GraphDataDefault".
        String str=elem.getAttribute("lineAttrs");
        return str.length()>0?str:"GraphDataDefault";
    }

    /**
     * Sets lineattrs style element to a new style.
     * @param element new style element
     */
    public void setLineStyleElement(String element){
        elem.setAttribute("lineAttrs", element);
        // Only values the bundle gives change the overlay. A null color or a negative pattern or
        // thickness leaves the current value.
        Color c = getBundleContrastColor("lineAttrs", "LineAttrs");
        if(c!=null)
        ((OContour)overlay).setLineColor(c);
        int p = getBundleLinePattern("lineAttrs", "LineAttrs");
        if(p>=0)
        ((OContour)overlay).setLineStyle(p);
        int lw = getBundleLineThickness("lineAttrs", "LineAttrs");
        if(lw>=0)
        ((OContour)overlay).setLineThickness(lw);

        setStyleElementModified("lineAttrs");

        needLegendUpdate = true;
        super.redraw();
    }

    /**
     * Returns default color for the line in the overlay
     * @return Default line color
     */
    public Color getDefaultLineColor(){
        String str=elem.getAttribute("lineAttrs");
        if(str.length()==0) str="GraphDataDefault";
        DataStyleElement ds=getDataStyleElement(str);
        return ds.getContrastColor();
    }

    /**
     * Returns the source of the contrast color as a descriptive String.
     * @return contrast color source
     */
    public String getDefaultLineColorSource() {
        return RB_AUTO;
    }

    /**
     * Returns default line pattern for the line in the overlay
     * @return Default line pattern
     */
    public int getDefaultLinePattern(){
        String str=elem.getAttribute("lineAttrs");
        if(str.length()==0) str="GraphDataDefault";
        DataStyleElement ds=getDataStyleElement(str);
        return ds.getLineStyle();
    }

    /**
     * Returns the source of the line pattern as a descriptive String.
     * @return line pattern source
     */
    public String getDefaultLinePatternSource() {
        return RB_AUTO;
    }

    /**
     * Returns default line width for the line in the overlay
     * @return Default line width
     */
    public int getDefaultLineWidth(){
        String str=elem.getAttribute("lineAttrs");
        if(str.length()==0) str="GraphDataDefault";
        DataStyleElement ds=getDataStyleElement(str);
        return ds.getLineThickness().getSizeValue();
    }

    /**
     * Returns the source of the line width as a descriptive String.
     * @return line width source
     */
    public String getDefaultLineWidthSource() {
        return RB_AUTO;
    }


    /**
     * Returns name of colormodel style element
     * @return colormodel style element
     */
    public String getColorModelStyleElement(){
        String str=elem.getAttribute("colorModel");
        return str.length()>0?str:"ThreeColorRamp";
    }

    /**
     * Sets colormodel style element to a new style.
     * @param styleElem new colormodel style element
     */
    public void setColorModelStyleElement(String styleElem){
        OContour contour = (OContour)overlay;
        // The ramp is fetched fresh in default order, so a saved reversal has to be applied again.
        contour.rampColors = graph.style.getRampColors(toContextName(styleElem), "ThreeColorRamp");

        if(isReverseColorRamp()){
            Color tc = contour.rampColors[0];
            contour.rampColors[0] = contour.rampColors[2];
            contour.rampColors[2] = tc;
        }

        contour.updateDisplay();
        needLegendUpdate = true;
        redraw();
        updateAttr("colorModel", styleElem);
    }

    /**
     * Returns text style for contour
     * @return text style
     */
    public TextStyle getTextStyle(){
        return ((OContour)overlay).labelTextStyle;
    }

    /**
     * Sets text style for contour
     * @param style text style
     */
    public void setTextStyle(TextStyle style){
        ((OContour)overlay).labelTextStyle = style;
    }

    public TextInterface getLabelTextStyle(){
        // Each call makes a new wrapper and registers this component as its listener.
        DesignerTextStyle dts = new DesignerTextStyle(oc, graph, getTextStyle(), elem, "lineLabelAttrs", "GraphValueText");
        dts.addAttrListener(this);
        return dts;
    }

    public void attrChanged(AttrEvent e){
        e.getName();
        e.getSubName();

        // Only changes coming from a DesignerTextStyle regenerate the template code.
        if(e.getSource() instanceof DesignerTextStyle){
            graph.designer.updateTemplateCode();
        }
    }

    public boolean isDiscreteLegendSupported(){
        OContour ctr = (OContour)overlay;
        // A discrete legend is offered only when contour lines are drawn.
        return ctr.hasLines;
    }

    public static MyOContour createMyOContour(){
        return new MyOContour();
    }



   static class MyOContour extends OContour{
       ContourComponent ctr;
       public MyOContour(){
       }

       public void setCtr(ContourComponent ctr){
           this.ctr=ctr;
       }

       public boolean draw(){
           // Without a syntax element, drawing falls straight to OContour and skips updateDisplay
           // and the label-style sync.
           if(ctr.getSyntaxElement()==null)return super.draw();
           updateDisplay();
           String type = ctr.getSyntaxElement().getAttribute("contourType").toLowerCase();
           // Label style follows the syntax attribute "contourType", read case-insensitively, not
           // the hasLineLabels flag.
           if(type.indexOf("labeled")>-1){
               contour.setLabelStyle(1);
           }
           else{
               contour.setLabelStyle(0);
           }
           return super.draw();
       }
        /**
        * Returns the group values to use for discrete legend generation.  Returns null for contourplot
        * @return values for discrete legend generation
        */
       public String[] getGroupValues(){
           // A contour plot has no group values, so null is returned.
           return null;
       }
   }

   public static ArrayList toGTLCode(Element e, StringBuffer sb){
       ArrayList list=new ArrayList();
       GTMLDocument.beginStatement("contourplotparm", sb);
       GTMLDocument.addTemplateOption(e, "_id", sb, true);

       // x, y and z come before the slash. All other options follow it.
       GTMLDocument.addTemplateOption(e, "x", sb);
       GTMLDocument.addTemplateOption(e, "y", sb);
       GTMLDocument.addTemplateOption(e, "z", sb);
       GTMLDocument.addSlash(sb);
       PlotComponent.addCommonPlotOptions(e,sb);
       GTMLDocument.addTemplateOption(e, "contourType", sb);
       GTMLDocument.addTemplateOption(e, "colorModel", sb);
       GTMLDocument.addTemplateOption(e, "reverseColorModel", sb);
       GTMLDocument.addTemplateOption(e, "gridded", sb);
       String str = GTMLDocument.getLineAttrs(e, "lineAttrs", "LineAttrs");
       GTMLDocument.addTemplateOption("lineattrs", str, sb);
       str = GTMLDocument.getTextAttrs(e, "lineLabelAttrs", "LineLabelAttrs");
       GTMLDocument.addTemplateOption("linelabelattrs", str, sb);
       GTMLDocument.endStatement(sb);

       // Whatever sb already held is included in the returned code, since the options are appended
       // to it.
       list.add(new String[]{"code", sb.toString()});

       return list;
   }
}
