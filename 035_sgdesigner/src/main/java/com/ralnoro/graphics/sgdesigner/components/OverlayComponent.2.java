package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sgdesigner.DnDAdapter;
import com.ralnoro.graphics.sgdesigner.GTMLDocument;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.components.interfaces.GTLElementInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.components.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.text.SASFormat;
import java.util.ArrayList;
import java.util.Stack;
import org.w3c.dom.Element;

/**
 * Plot container for one overlay cell in the designer. Keeps the designer's plot components in
 * plots and four discrete-axis flags, and syncs legends and axis options with the GTL element
 * elem.
 */
public class OverlayComponent extends OverlayContainer implements OverlayContainerInterface,
                              SelectableCellInterface, GTLElementInterface, UpdateInterface {

  ArrayList plots = new ArrayList(10);
  /**
   * Flags by axis: [0] X, [1] X2, [2] Y, [3] Y2. The same order is used for the firstPlots arrays
   * passed to isNonDiscreteAxes and isNonNumericAxes.
   */
  boolean[] discreteAxes= {false, false, false, false};
  protected Element elem;

  /** Reference to the StatGraphContext. */
  public StatGraphContext graph = null;


  public void makeAxesLinear() {
    for (int i=0; i<plots.size(); i++) {
      PlotComponent p = (PlotComponent)plots.get(i);
      if (p instanceof BandComponent) {
        ((BandComponent)p).setExtended(true);
      }
      Overlay o = p.getOverlay();
      // An overlay on the axis named "X" (any case) reads flag [0]. Any other X axis name reads
      // [1]. Y works the same way with [2] and [3].
      boolean disX = (o.getXAxis().equalsIgnoreCase("X") ? discreteAxes[0] : discreteAxes[1]);
      boolean disY = (o.getYAxis().equalsIgnoreCase("Y") ? discreteAxes[2] : discreteAxes[3]);
      o.setDiscreteX(disX);
      o.setDiscreteY(disY);
      o.setModel(p.getCRD());

      if (p instanceof SeriesComponent) {
        ((ScatterOverlay)o).setCurveLabelString(((SeriesComponent)p).getCurveLabelString());
        o.getPreferredInnerMargin();
      } else if (p instanceof StepComponent) {
        ((ScatterOverlay)o).setCurveLabelString(((StepComponent)p).getCurveLabelString());
        o.getPreferredInnerMargin();
      }

      // A format is copied only for data-dependent plots, and only for a dimension (1 or 2) whose
      // data range exists.
      if (o.getDataRange((byte)1)!=null && DnDAdapter.isDataDependentPlot(p)) o.getDataRange((byte)1).setFormat(p.getFormat((byte)1));
      if (o.getDataRange((byte)2)!=null && DnDAdapter.isDataDependentPlot(p)) o.getDataRange((byte)2).setFormat(p.getFormat((byte)2));
      p.setVarsModified(true);
    }
  }


  /**
   * Returns true when the dim axis (1 is X, anything else is Y) must not be discrete. That holds
   * in a panel plot or with a common primary axis, when a primary plot exists and discrete is not
   * allowed there. It also holds with a common secondary axis that has a plot and disallows
   * discrete, or when both primary and secondary have plots and neither allows discrete.
   */
  public boolean isNonDiscreteAxes(byte dim, Overlay[] firstPlots) {
    boolean common, common2;
    Overlay plot, plot2;
    if (dim==1) {
      common=isCommonXAxis(); common2=isCommonX2Axis();
      plot=firstPlots[0]; plot2=firstPlots[1];
    } else {
      common=isCommonYAxis(); common2=isCommonY2Axis();
      plot=firstPlots[2]; plot2=firstPlots[3];
    }
    boolean panel = graph.gdd.isPanelPlot();
    if (panel && plot!=null && !isDiscreteAxisAllowed(dim, true)) return true;
    if (common && plot!=null && !isDiscreteAxisAllowed(dim, true)) return true;
    if (common2 && plot2!=null && !isDiscreteAxisAllowed(dim, false)) return true; 
    if (plot!=null && !isDiscreteAxisAllowed(dim, true) && plot2!=null && !isDiscreteAxisAllowed(dim, false))
     return true; 
    return false;
  }

  /**
   * Same rules as isNonDiscreteAxes, but an axis also counts when its discrete flag is already
   * set, or when numeric is not allowed on it.
   */
  public boolean isNonNumericAxes(byte dim, Overlay[] firstPlots) {
    boolean[] discreteAxis = this.getDiscreteAxes();
    boolean common, common2;
    Overlay plot, plot2;
    boolean discrete, discrete2;
    if (dim==1) {
      common=isCommonXAxis(); common2=isCommonX2Axis();
      plot=firstPlots[0]; plot2=firstPlots[1]; 
      discrete=discreteAxis[0]; discrete2=discreteAxis[1];
    } else {
      common=isCommonYAxis(); common2=isCommonY2Axis();
      plot=firstPlots[2]; plot2=firstPlots[3]; 
      discrete=discreteAxis[2]; discrete2=discreteAxis[3];
    }
    boolean panel = graph.gdd.isPanelPlot();
    if (panel && plot!=null && (discrete || !isNumericAxisAllowed(dim, true))) return true;
    if (common && plot!=null && (discrete || !isNumericAxisAllowed(dim, true))) return true;
    if (common2 && plot2!=null && (discrete2 || !isNumericAxisAllowed(dim, false))) return true; 
    if (plot!=null && (discrete || !isNumericAxisAllowed(dim, true))  
    && plot2!=null && (discrete2 || !isNumericAxisAllowed(dim, false))) return true;
    return false;
  }

 /**
  * True when every plot other than p and its dependents is a reference, drop or line plot. This
  * includes the case where p is the only plot. An empty plot list gives false.
  */
 public boolean isOnlyNoneParmedPlot(PlotComponent p) {
   if(plots.size() == 0) return false;
   boolean regPlot = false;
   ArrayList dep = getDependentPlots(p);
   // A null dependents list is treated as having no dependents.
   if (dep==null) dep = new ArrayList();
   for(int i=0; i < plots.size(); i++) {
     Object plot = plots.get(i); 
     if (plot!=p && !dep.contains(plot) && !(plot instanceof ReferenceLineComponent) 
     && !(plot instanceof DropLineComponent) && !(plot instanceof LineComponent)) 
     {regPlot = true; break;}
   }
   return !regPlot;
 }
  
 /**
  * True only when every plot is a reference, drop or line plot. An empty list gives false.
  */
 public boolean isAllParmedPlots() {
   if(plots.size() == 0) return false;
   boolean regPlot = false;
   for(int i=0; i < plots.size(); i++) {
      if(!((plots.get(i) instanceof ReferenceLineComponent) 
      || (plots.get(i) instanceof DropLineComponent)
      || (plots.get(i) instanceof LineComponent))){ 
        regPlot = true; break;}
    }
   return !regPlot;
 }
 
 /**
  * Clears the title only on axes whose current title equals titleStamp. vertical selects dimension
  * 2 axes, otherwise dimension 1. Each AbstractAxis found here is cast to VRectAxis.
  */
 public void resetInternalAxesTitle(boolean vertical, String titleStamp){
    Simple2DOverlayComposite soc = this.getComposite();
    if (soc == null) return;
    Object[] axes = soc.getAxes();
    for(int k=0;k<axes.length;k++){
    if (axes[k] instanceof AbstractAxis) {
      VRectAxis a = (VRectAxis)axes[k];
      if ( (vertical && a.getDimension()==2) || (!vertical && a.getDimension()==1) ) {
        if ( (a.getUseTitle()) != null && (a.getUseTitle()).equals(titleStamp)) a.setUseTitle("");
      }
     } 
    }
 }
 
 /**
  * Showing an axis turns off the wall line on that edge when the axis draws its own line, then
  * reapplies the axis options from elem. Hiding an axis turns the wall line back on, except on
  * dimension 2 in a 3D view.
  */
 public void setAllAxesVisible(boolean vertical, boolean visible){
    Simple2DOverlayComposite soc = this.getComposite();
    if (soc == null) return;
    Object[] axes = soc.getAxes();
    for(int k=0;k<axes.length;k++){
    if (axes[k] instanceof AbstractAxis) {
      VRectAxis a = (VRectAxis)axes[k];
      if ( (vertical && a.getDimension()==2) || (!vertical && a.getDimension()==1) ) {
      a.setVisible(visible);
      if(visible) {
          // Picks the option bundle name. For example, a secondary X axis reads "X2AxisOpts". In a
          // 3D view, dimension 2 maps to "Z", and dimension 3 always maps to "Y".
          String type = "X";
          switch (a.getDimension()) {
            case 1:
              if (a.getPrimary()) {
                type = "X";
                if (a.getAxisStyle().isAxisLineOn()) {
                  this.getComposite().getWall().setXAxisLineOn(false);
                }
              } else {
                type = "X2";
                if (a.getAxisStyle().isAxisLineOn())
                this.getComposite().getWall().setX2AxisLineOn(false);
              }
              break;
            case 2:
              if (this.isView3D()) { 
                type = "Z";
              } else {
                if (a.getPrimary()) {
                  type = "Y";
                  if (a.getAxisStyle().isAxisLineOn())
                  this.getComposite().getWall().setYAxisLineOn(false);
                } else {
                  type = "Y2";
                  if (a.getAxisStyle().isAxisLineOn())
                  this.getComposite().getWall().setY2AxisLineOn(false);
                }
              }
              break;
            case 3: {
              type = "Y";
              break;
            }
            default:
              break;
          }
          
          String bundle = type+"AxisOpts";
          // The return value is not used. The call comes before the getInternalAxis lookups below.
          this.getAllInternalAxes();
          boolean gridVisible = false;
          // Only "on" (any case) shows the grid; any other value hides it. gridVisible also gates
          // the gridAttrs parsing further down.
          if (GTMLDocument.getBundleAttribute(elem,bundle,"gridDisplay").equalsIgnoreCase("on")) {
          this.getInternalAxis(a).setGridOn(true); gridVisible = true;
          } else {
          this.getInternalAxis(a).setGridOn(false);
          }
          String attr = GTMLDocument.getBundleAttribute(elem,bundle,"display").toLowerCase();
          AxisStyle astyle = a.getAxisStyle();
          // An empty value, "standard" or "all" turns on the line, labels, title and ticks.
          // Otherwise each keyword found turns its part on: "label" sets the title, "value" sets
          // the tick labels. Nothing is ever turned off here, so "label value" still leaves any
          // line or ticks that were already on.
          if ((attr.length() == 0) || (attr.equals("standard")) || (attr.equals("all"))) {
              astyle.setAxisLineOn(true);
              astyle.setLabelsOn(true);
              astyle.setTitleOn(true);
              astyle.setMajorTickMarksOn(true);
            } else {
              if (attr.contains("label")) astyle.setTitleOn(true);
              if (attr.contains("value")) astyle.setLabelsOn(true);
              if (attr.contains("ticks")) astyle.setMajorTickMarksOn(true);
              if (attr.contains("line")) astyle.setAxisLineOn(true);
            }
          
          attr = GTMLDocument.getBundleAttribute(elem, bundle,"label");          
          // An empty label keeps the current title.
          if (attr.length() > 0) a.setUseTitle(attr);
          if (gridVisible) {
            attr = GTMLDocument.getBundleAttribute(elem,bundle,"gridAttrs");
            // The named default style goes first, then the GridAttrs sub-bundle overrides parts of
            // it. The label and value text below follow the same order.
            GraphStyle.setDefaultLineStyle(graph, attr, a.getGridStyle(),"GridLines");
            Element e = GTMLDocument.getSubOptsBundle(elem,bundle,"GridAttrs");
            if (e != null) StatGraph.parseLineAttrs(graph, e, a.getGridStyle());
          }
          
          attr = GTMLDocument.getBundleAttribute(elem,bundle,"labelFormat"); 
          if (attr.length() > 0) {
            SASFormat fmt = SASFormat.getInstance(attr);
            // A format string that SASFormat cannot resolve leaves the current format in place.
            if (fmt != null) a.setLabelFormat(fmt);
          }
          attr = GTMLDocument.getBundleAttribute(elem,bundle,"reverse");
          // Reverse can only be switched on here, never off.
          if (attr.length() > 0 && attr.equalsIgnoreCase("true")) a.setReverse(true);
          
          // On a reversed axis the start sits at the high end. So offsetMax sets the start offset
          // and offsetMin sets the end offset. For example, with reverse=true and offsetMax=0.1,
          // the start offset is 0.1.
          attr = (a.isReverse())?GTMLDocument.getBundleAttribute(elem,bundle,"offsetMax"):GTMLDocument.getBundleAttribute(elem,bundle,"offsetMin");
          // A number gives a fixed offset, "autoCompress" offsets by tick values, and "auto" uses
          // the automatic offset. An empty value changes nothing, and any other value is reported
          // as an option error.
          if (StatGraph.isNumber(attr)) {
            a.setUserStartOffset(Double.parseDouble(attr));
            a.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
          } else if (attr.equalsIgnoreCase("autoCompress")) {
            a.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES); 
          } else if (attr.equalsIgnoreCase("auto")) {
            a.setMinOffsetBy(VRectAxis.OFFSET_BY_AUTO); 
          } else if (attr.length() > 0) StatGraph.printOptionError("OFFSETMIN", attr); 
          attr = (a.isReverse())?GTMLDocument.getBundleAttribute(elem,bundle,"offsetMin"):GTMLDocument.getBundleAttribute(elem,bundle,"offsetMax");
          if (StatGraph.isNumber(attr)) {
            a.setUserEndOffset(Double.parseDouble(attr));
            a.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);  
          } else if (attr.equalsIgnoreCase("autoCompress")) {
            a.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES); 
          } else if (attr.equalsIgnoreCase("auto")) {
            a.setMaxOffsetBy(VRectAxis.OFFSET_BY_AUTO);  
          } else if (attr.length() > 0) StatGraph.printOptionError("OFFSETMAX", attr); 
            
          attr = GTMLDocument.getBundleAttribute(elem, bundle,"labelAttrs");          
          // LabelAttrs style the axis title; ValueAttrs (below) style the tick labels.
          GraphStyle.setDefaultTextStyle(graph, attr, a.getAxisStyle().getTitleStyle(),"LabelText");
          Element e = GTMLDocument.getSubOptsBundle(elem,bundle,"LabelAttrs");
          if (e != null) StatGraph.parseTextAttrs(graph, e, a.getAxisStyle().getTitleStyle());
            
          attr = GTMLDocument.getBundleAttribute(elem, bundle,"valueAttrs");
          GraphStyle.setDefaultTextStyle(graph, attr, a.getAxisStyle().getLabelStyle(),"ValueText");
          e = GTMLDocument.getSubOptsBundle(elem,bundle,"ValueAttrs");
          if (e != null) StatGraph.parseTextAttrs(graph, e, a.getAxisStyle().getLabelStyle());
            
            
        } else {
            switch (a.getDimension()) {
            case 1: {
              if (a.getPrimary())  this.getComposite().getWall().setXAxisLineOn(true);
              else  this.getComposite().getWall().setX2AxisLineOn(true);
              break;
            }
            case 2: {
              if (this.isView3D()) break;
              if (a.getPrimary())  this.getComposite().getWall().setYAxisLineOn(true);
              else this.getComposite().getWall().setY2AxisLineOn(true);
              break;
            }
            default:
              break;
            }
        }
      }
    } 
  }
}

  /**
  *  Set up the contents of DiscreteLegendComponents associated with this overlay,
  *  or present within it.
  */
  public void updateLegends() {
    // First pass: legends in the layout's legend array that belong to this overlay. A continuous
    // legend with no overlay set adopts its parent when that parent is an OverlayComponent.
    OverlayLayout ol= (OverlayLayout)this.getLayout();
    ArrayList list = ol.getLegendArray();
    boolean update = false;
    if (list != null) {
      for (int i=0; i<list.size(); i++) {
        if (list.get(i) instanceof DiscreteLegendComponent) {
          DiscreteLegendComponent legend = (DiscreteLegendComponent)list.get(i);
	  if (legend.oc == this) {
	    legend.updateContents();
	    legend.applyHeuristics();
	    update = true;
	  }
        } else if (list.get(i) instanceof ContinuousLegendComponent) {
          ContinuousLegendComponent legend = (ContinuousLegendComponent)list.get(i);
	  if((legend.oc == null) && (legend.getParent() instanceof OverlayComponent)){
	    legend.oc = (OverlayComponent)legend.getParent();
	  }
	  if (legend.oc == this) {
	    legend.updateContents();
	    update = true;
	  }
	}
      }
    }
    // Child discrete legends are collected first and updated after the scan, last found first.
    Stack legends = new Stack();
    for (int i=0; i < this.getComponentCount(); i++) {
      if (this.getComponent(i) instanceof DiscreteLegendComponent) {
	DiscreteLegendComponent legend = (DiscreteLegendComponent)this.getComponent(i);
	legends.push(legend);
	update = true;
      }
    }
    while(!legends.isEmpty()) {
      DiscreteLegendComponent legend = (DiscreteLegendComponent)legends.pop();
      legend.updateContents();
      legend.applyHeuristics();
    }
    // A full update runs only if at least one legend was touched.
    if (update) fullUpdate();
  }

  /**
   * Layout legends are re-resolved against the whole overlay, while child legends are told about
   * this plot specifically.
   */
  public void addPlotToLegend (PlotComponent plot) {
    DiscreteLegendComponent legend = null;
    for (int i=0; i<this.getLegendCount(); i++) { 
        if (this.getLegend(i) instanceof DiscreteLegendComponent) {
        legend = (DiscreteLegendComponent)this.getLegend(i);
        legend.resolveReferences(this);
      } 
    }
    for (int i=0; i < this.getComponentCount(); i++) {
      if (this.getComponent(i) instanceof DiscreteLegendComponent) {
        legend = (DiscreteLegendComponent)this.getComponent(i);
        legend.resolveReferences(this, plot);
      }
    }
    fullUpdate();
    graph.designer.updateTemplateCode();
  }

  /**
   * Adds the plot's name, plus any CLM and CLI band names of a series, as Value entries under each
   * child discrete legend's GraphNames. Only the template code is refreshed; there is no
   * fullUpdate.
   */
  public void addComputedPlotToLegend (PlotComponent plot) {
    DiscreteLegendComponent legend = null;
    for (int i=0; i < this.getComponentCount(); i++) {
      if (this.getComponent(i) instanceof DiscreteLegendComponent) {
        legend = (DiscreteLegendComponent)this.getComponent(i);
        Element graphsElem = StatGraph.getOptionAttrsElement(legend.getSyntaxElement(),"GraphNames");
        Element newValue = graph.gdd.getDOM().createElement("Value");
	newValue.setTextContent(plot.getElementName());
 	graphsElem.appendChild(newValue);
        if (plot instanceof SeriesComponent) {
          SeriesComponent series = (SeriesComponent)plot;
	  if (series.getCLMModelBand() != null) {
            String clmName = series.getCLMModelBand().getSyntaxElement().getAttribute("name");
            newValue = graph.gdd.getDOM().createElement("Value");
	    newValue.setTextContent(clmName);
 	    graphsElem.appendChild(newValue);
          }
	  if (series.getCLIModelBand() != null) {
            String cliName = series.getCLIModelBand().getSyntaxElement().getAttribute("name");
            newValue = graph.gdd.getDOM().createElement("Value");
	    newValue.setTextContent(cliName);
 	    graphsElem.appendChild(newValue);
          }
        }
      }
    }
    graph.designer.updateTemplateCode();
  }

  /**
  *  Remove the plot from the discrete legends in the given border position of the trellis,
  *  dropping a legend and its sidebar when no plot is left in it.
  */
  private void removePlotFromGlobalLegends(TrellisPlot trellis, int position, PlotComponent plot) {
    // Border sidebar annotations for this position; the caller passes 1 to 4.
    ArrayList sideBars = trellis.getGridBorderAnnotation(position);
    if (sideBars == null) return;
    DiscreteLegendComponent legend = null;
    // Iterates over a copy because a legend may be removed from sideBars inside the loop.
    Object[] arr = sideBars.toArray();
    for (int i=0; i<arr.length; i++) {
      if (arr[i] instanceof DiscreteLegendComponent) {
 	legend = (DiscreteLegendComponent)arr[i];
	Overlay ovs[] = legend.getOverlays();
        PlotComponent plots[] = legend.getPlots();
	// n counts entries still left; plots is indexed in step with ovs. Entries are matched by
	// syntax element identity. For example, with 3 entries and one match, n becomes 2 and the
	// legend is rebuilt with the other two plots.
	int n = (ovs != null) ? ovs.length : 0;
        if (ovs != null) {
          for (int j=0; j<ovs.length; j++) {
 	    if (plots[j].getSyntaxElement() == plot.getSyntaxElement()) { ovs[j] = null; n--; }
          }
          // An empty legend is dropped from the sidebar list, from the trellis and from the DOM.
          // Its parent sidebar element is removed as well.
          if (n == 0) { 
	    sideBars.remove(legend); trellis.remove(legend);
            Element elem = legend.getSyntaxElement();
	    Element sidebar = (Element)elem.getParentNode();
            sidebar.removeChild(elem);
	    sidebar.getParentNode().removeChild(sidebar);
	  } else if (n < ovs.length) {
            PlotComponent plots2[] = new PlotComponent[n];
	    n = 0;
	    for (int j=0; j<ovs.length; j++) {
	      if (ovs[j] != null) plots2[n++] = plots[j];
	    }
	    legend.removeAll(); 
	    legend.resolveReferences(plots2);
	  }
        }
      }
    }
    // The layout is refreshed even when nothing was removed.
    graph.designer.getCurrentLayout().updateLayout();
    trellis.repaint();
  }

  /**
   * Removes the plot's overlay from this cell's legends and then from the trellis border legends.
   * A legend whose only entry is this plot is deleted along with its syntax element. Otherwise the
   * legend is re-resolved against the overlay.
   */
  public void removePlotFromLegends (PlotComponent plot) {
    DiscreteLegendComponent legend = null;
    for (int i=0; i < this.getLegendCount(); i++) {
      if (this.getLegend(i) instanceof ContinuousLegendComponent) {
        ContinuousLegendComponent clc = (ContinuousLegendComponent)this.getLegend(i);
        if (clc.getOverlay() == plot.getOverlay()) {
          this.removeLegend(clc);
	  this.getSyntaxElement().removeChild(((GTLElementInterface)clc).getSyntaxElement());
        }
      } else {
        // Every legend that is not continuous is treated as discrete here.
        legend = (DiscreteLegendComponent)this.getLegend(i);
        Overlay ovs[] = legend.getOverlays();
        if (ovs != null) {
          for (int j=0; j<ovs.length; j++) {
 	    if (ovs[j] == plot.getOverlay()) {
	      if (ovs.length == 1) {
		this.removeLegend(legend);
  	        this.getSyntaxElement().removeChild(((GTLElementInterface)legend).getSyntaxElement());
                break;
	      } else {
	        legend.resolveReferences(this); break;
	      }
            }
          }
	}
      }
    }
    for (int i=0; i < this.getComponentCount(); i++) {
      if (this.getComponent(i) instanceof DiscreteLegendComponent) {
        legend = (DiscreteLegendComponent)this.getComponent(i);
        Overlay ovs[] = legend.getOverlays();
        if (ovs != null) {
          // A child discrete legend with no overlays left is deleted even if it never held this
          // plot.
          if (ovs.length == 0) {
	    this.removeLegend(legend);
  	    this.getSyntaxElement().removeChild(((GTLElementInterface)legend).getSyntaxElement());
          } else {
            for (int j=0; j<ovs.length; j++) {
 	      if (ovs[j] == plot.getOverlay()) {
	        if (ovs.length == 1) {
		  this.removeLegend(legend);
  	          this.getSyntaxElement().removeChild(((GTLElementInterface)legend).getSyntaxElement());
                } else {
	          legend.resolveReferences(this);
                }
		break;
              }
            }
          }
        }
      }
    }
    fullUpdate();
    TrellisPlot trellis = LayoutFrame.getTrellisPlot(graph.designer.getCurrentLayout());
    // Without a trellis there are no border legends, so the template code is not refreshed on this
    // path.
    if (trellis == null) return;
    removePlotFromGlobalLegends(trellis, 3, plot);
    removePlotFromGlobalLegends(trellis, 1, plot);
    removePlotFromGlobalLegends(trellis, 2, plot);
    removePlotFromGlobalLegends(trellis, 4, plot);
    graph.designer.updateTemplateCode();
  }

}
