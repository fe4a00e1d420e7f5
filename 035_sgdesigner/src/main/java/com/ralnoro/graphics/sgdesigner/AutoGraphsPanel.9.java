package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.InternalAxis;
import com.ralnoro.graphics.sgdesigner.components.ModelBandComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.Icon;
import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AutoGraphsPanel extends JPanel implements ActionListener {
    
    public static final String RB_DISCRETE = RB.getStringResource("Discrete.txt");
    public static HashMap<String, HashMap<String, Icon>> autoGraphs = new HashMap<String, HashMap<String, Icon>>();

    protected SGDesigner designer;
    AutoDataPanel dataPanel;

    HashMap<String, Object> nameToType = new HashMap<String, Object>();
    HashMap<String, String> nameToLabel = new HashMap<String,String>();
    
    
    /**
     * Builds a scatter plot graph for the given roles in a new frame and returns its icon. Results
     * are cached under the current data set and key, so a repeated request returns the stored icon
     * without building a frame.
     */
    private Icon getScatterPlot(String xName, String yName, String groupName, String rowVar, String colVar, boolean loess, boolean pbspline, 
                                boolean clm, boolean cli, String key) {
        String dataset = dataPanel.getDataSet();
        HashMap<String, Icon> map = autoGraphs.get(dataset);
        if (map != null && map.containsKey(key) )
            return map.get(key);
        
        // The current layout is captured before the new frame replaces it and is handed to
        // extractIconFromFrame at the end.
        LayoutFrame saveLF = designer.currentLayout;
        HashMap<String, String> varList = new HashMap<String, String>();
        HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();
        varList.put("X", xName);
        // The flag is true only for the ROW and COLUMN class variables.
        varTypes.put(xName, false);
        varList.put("Y", yName);
        varTypes.put(yName, false);
        
        //  disable linear option if yname is discrete
        if (nameToType.get(yName)==RB_DISCRETE) {
            loess = false;
            pbspline = false;
            clm = false;
            cli = false;
        }
        // Computed after the discrete override, so this is always false when Y is discrete.
        boolean needYLinear = loess||pbspline||clm||cli;
        
        if (groupName != null) 
            varList.put("GROUP", groupName);
        
        // A paneled layout is used when either class variable is given.
        boolean panel = rowVar != null || colVar != null;
        if (rowVar != null) {
            varList.put("ROW",rowVar);
            varTypes.put(rowVar, true);
        }
        if (colVar != null)  {
            varList.put("COLUMN", colVar);
            varTypes.put(colVar, true);
        }
        
        // The key must start with the data set name, which is stripped off. For example, data set
        // "CARS" and key "CARSscatter1" give "scatter1.sgd".
        String gname = key.substring(dataset.length()) +".sgd";
        LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");

        TrellisComponent trellis = null;
        Container contentPane = lf.getGraphPane();
        // Uses the first TrellisPlot in the graph pane. The plots are added to the overlay in cell
        // (0,0).
        for (int j=0; j<contentPane.getComponentCount(); j++) {
            if (contentPane.getComponent(j) instanceof TrellisPlot) {
                trellis = (TrellisComponent) contentPane.getComponent(j);
                break;
            }
        }
        OverlayComponent oc = (OverlayComponent)trellis.getCellItem(0, 0);
        
        ScatterComponent scatter = (ScatterComponent)getNamedPlot(lf, "SCATTER", dataset, varList, varTypes, null);
        scatter.setElementName("scatter");

        // Removes the first Entry under the overlay before the scatter is added.
        Element ee = oc.getSyntaxElement();
        NodeList nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0)
            ee.removeChild(nl.item(0));
        
        ee.appendChild(scatter.getSyntaxElement());
        addNewPlot2OverlayComponent(oc, scatter); 
            
        SeriesComponent series = null;
        boolean validSeries = false;
        
        // Order here is the order of GraphNames in the legend: scatter, then fits, then band
        // names.
        ArrayList<String> namelist = new ArrayList<String>();
        namelist.add("scatter");
        if (loess) {
            series = (SeriesComponent)getNamedPlot(lf, "LOESS", dataset, varList, varTypes, scatter);
            series.setElementName("loess");
            validSeries = true;
            namelist.add("loess"); 
        }       
        if (pbspline) {
            series = (SeriesComponent)getNamedPlot(lf, "PBSPLINE", dataset, varList, varTypes, scatter);
            series.setElementName("pbspline");
            namelist.add("pbspline");
            validSeries = true;
        }     
        
        // If both loess and pbspline are set, series is the pbspline plot, so the bands attach to
        // the last fit created.
        if (validSeries && clm) {
            ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
            mb.setModelBandType(0);
            series.setCLMModelBand(mb);
            String n = series.graph.gdd.nameGen.get("CLM");
            series.setCLMName(n);
            series.getSyntaxElement().setAttribute("clm", n);
            
            Element mbElem = lf.getGDD().createGTLModelBand(0, series);
            mb.setSyntaxElement(mbElem);
            mb.setElementName(mbElem.getAttribute("name"));
            
            // Appending a node that is already a child moves it to the end, so with both bands the
            // series element still appears once, after the bands.
            ee.appendChild(series.getSyntaxElement());
            // Each band element goes ahead of the scatter element in the overlay, so bands come
            // before the scatter in document order.
            ee.insertBefore(mb.getSyntaxElement(), scatter.getSyntaxElement());
            addNewPlot2OverlayComponent(oc, series);
            namelist.add(mb.getElementName());
        }
        if (validSeries && cli) {
            ModelBandComponent mb = new ModelBandComponent(designer.getCurrentGraph());
            mb.setModelBandType(1);
            series.setCLMModelBand(mb);
            String n = series.graph.gdd.nameGen.get("CLI");
            series.setCLIName(n);
            series.getSyntaxElement().setAttribute("cli", n);
            Element mbElem = lf.getGDD().createGTLModelBand(1, series);
            mb.setSyntaxElement(mbElem);
            mb.setElementName(mbElem.getAttribute("name"));
            
            ee.appendChild(series.getSyntaxElement());
            ee.insertBefore(mb.getSyntaxElement(), scatter.getSyntaxElement());
            addNewPlot2OverlayComponent(oc,series);
            namelist.add(mb.getElementName());
        }
        // "scatter" is always in the list, so count is at least 1 and names is never null below.
        int count = namelist.size();
        String[] names = null;
        if (count > 0) {
            names = new String[count];
            for (int i=0; i<count; i++)
                names[i] = namelist.get(i);
        }
        
        // Paneled graphs place the legend as a grid border annotation and in a bottom SideBar of
        // the outermost layout element.
        if (panel) {
            addClassVars(lf, oc, rowVar,colVar);
            
            // the class variables rebuild the layout, so look up the trellis again
            trellis = null;
            for (int j=0; j<contentPane.getComponentCount(); j++) {
                if (contentPane.getComponent(j) instanceof TrellisPlot) {
                    trellis = (TrellisComponent) contentPane.getComponent(j);
                    break;
                }
            }
            if (count > 0) {
                DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph); 
                legend.setOpaque(true);
                GraphDefinitionDocument gdd = lf.getGDD();
                Element elem = gdd.createGTLDiscreteLegend(legend);
                legend.setSyntaxElement(elem);
                elem.setAttribute("border", "true");
                elem.setAttribute("opaque", "true");                
                
                trellis.addGridBorderAnnotation(legend, 3);
                trellis.setGridAnnotationFilled(false, 3);
                
                GTMLDocument.addNameListElement(gdd.getDOM(), elem, "GraphNames", "Value", names);
                legend.setGraphNames(names);
            
                Element latticeLayout=gdd.getOuterMostLayoutElement();
                
                Element sidebar=gdd.gtml.dom.createElement("SideBar");
                sidebar.setAttribute("align","bottom");
                sidebar.setAttribute("spaceFill","false");
                latticeLayout.appendChild(sidebar);
                sidebar.appendChild(legend.getSyntaxElement());
            }
        }
        else {      
            // Unpaneled graphs place the legend inside the overlay, one entry per row.
            if (count > 0) {
                DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
                legend.setAlignmentX(1.0f);
                legend.setAlignmentY(0.0f);
                legend.setOrder(0);
                legend.setAcross(1);

                legend.setClippingAllowed(false);
                
                oc.addComponent(legend);
                
                legend.setOpaque(false);
                // The legend is not opaque, so its background is taken from the wall fill to match
                // the plot area.
                legend.setBackground(oc.getComposite().getWall().getFillStyle().getColor());
       
                Element elem = lf.getGDD().createGTLDiscreteLegend(legend);
                legend.setSyntaxElement(elem);
                elem.setAttribute("location", "inside");
                elem.setAttribute("order", "rowmajor");
                elem.setAttribute("across", "1");
                elem.setAttribute("border", "true");
                elem.setAttribute("opaque", "false");              
                elem.setAttribute("displayclipped", "true");             
 
                GTMLDocument.addNameListElement(lf.getGDD().getDOM(), elem, "GraphNames", "Value", names);
                legend.setGraphNames(names);
                
                // The legend element goes inside the overlay element here, unlike the SideBar used
                // for panels.
                ee.appendChild(elem);
                 
            }
        } 
        
        EntryComponent title = new EntryComponent(lf.graph, true);
        title.setType(1);

        String titleStr;
        
        boolean xDiscrete = nameToType.get(xName)==RB_DISCRETE;
        boolean yDiscrete = nameToType.get(yName)==RB_DISCRETE;
        String xlabel =  nameToLabel.get(xName);
        // Missing or empty labels fall back to the variable name, here and for the group and Y
        // labels.
        if (xlabel==null || xlabel.length()==0)
            xlabel = xName;
        String grouplabel = null;
        if (groupName != null) {
            grouplabel =  nameToLabel.get(groupName);
            if (grouplabel==null||grouplabel.length() == 0)
                grouplabel = groupName;
        }
            
        String ylabel =  nameToLabel.get(yName);
        if (ylabel==null||ylabel.length()==0)
            ylabel = yName;
        String t1,t2;
        
        // The X label leads the title only when X is discrete and Y is not. For example, discrete
        // X "Origin" with continuous Y "MPG" gives t1 = "Origin" and t2 = "MPG".
        if (!yDiscrete && xDiscrete) {
            t1 = xlabel;
            t2 = ylabel;
        }
        else {
            t1 = ylabel;
            t2 = xlabel;
        }
        if (panel)
            if (groupName != null) 
                titleStr = Message.format(RB.getStringResource("CreatePanelXYGroupTitle.fmt.txt"), t1, t2, grouplabel);
            else
                titleStr = Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), t1, t2);
        else
            if (groupName != null)
                titleStr = Message.format(RB.getStringResource("CreateXYGroupTitle.fmt.txt"), t1, t2, grouplabel);
            else
                titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), t1, t2);
        
        title.setText(titleStr);
        title.addAttrListener(designer);
        
        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
        title.setFont(ts.getFont());
        title.setForeground(ts.getColor());
        
        Element titleElem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
        title.setSyntaxElement(titleElem);
        lf.addTitle(title);
        
        boolean xLabelOn, yLabelOn;
        // Axis labels are hidden for discrete variables. The "display" value lists ticks, values
        // and line but leaves out the label.
        xLabelOn = nameToType.get(xName)!=RB_DISCRETE;
        yLabelOn = nameToType.get(yName)!=RB_DISCRETE;
        
        if (panel) {
            // In panels the row axis carries the Y settings and the column axis carries the X
            // settings.
            ExternalAxis raxis = (ExternalAxis)trellis.getRowAxis(0, true);
            Element ae;
            if (raxis != null) {
                ae = raxis.getAxisOpts("Row");
                raxis.removeAttrListener((PanelComponent)trellis);
                raxis.setLabelOn(yLabelOn);
                // A grouped discrete Y with no fit or band gets axis type 3 with color bands at 50
                // fill transparency, and the scatter groups are clustered at width 0.5.
                if (!needYLinear && groupName != null && nameToType.get(yName) == RB_DISCRETE) {
                    if (raxis.getType() != 3)
                        raxis.setType(3);
                    raxis.setColorBands(1);
                    raxis.getColorBandsStyle().setFillTrans(50);
                    
                    scatter.setGroupDisplayType((byte) 0);
                    scatter.setClusterWidth(0.5);
                }
            }
            else {
                // Without an external axis, the settings go into the trellis RowAxisOpts element,
                // which is created if absent.
                String bundle = "RowAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
            if (!yLabelOn) 
                ae.setAttribute("display", "TICKS TICKVALUES LINE");
 
            // A new DiscreteOpts child is appended on every build. The row axis uses "none" and
            // the column axis uses "splitrotate".
            Element discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts);
            discreteOpts.setAttribute("tickValueFitPolicy", "none");
            
            ExternalAxis caxis = (ExternalAxis)trellis.getColumnAxis(0, true);
            if (caxis != null) {
                ae = caxis.getAxisOpts("Column");
                caxis.removeAttrListener((PanelComponent)trellis);
                caxis.setLabelOn(xLabelOn);
                if (!needYLinear && groupName != null && nameToType.get(xName) == RB_DISCRETE) {
                    if (caxis.getType() != 3)
                        caxis.setType(3); 
                    
                    scatter.setGroupDisplayType((byte) 0);
                    scatter.setClusterWidth(0.5);
                }
            }
            else  {
                String bundle = "ColumnAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
                
            }
            if (!xLabelOn) 
                ae.setAttribute("display","TICKS TICKVALUES LINE");
            discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts);
            discreteOpts.setAttribute("tickValueFitPolicy", "splitrotate");
        }
        else {
            if (!yLabelOn) 
                oc.updateAxisOpts("Y", "display", "TICKS TICKVALUES LINE");
            if (!xLabelOn) 
                oc.updateAxisOpts("X", "display","TICKS TICKVALUES LINE");
            oc.updateAxisOpts(1, true, "DiscreteOpts", "tickValueFitPolicy", "splitrotate");
            oc.updateAxisOpts(2, true, "DiscreteOpts", "tickValueFitPolicy", "none");
            
            InternalAxis[] axes = oc.getAllInternalAxes();
            for (int ai = 0; ai < axes.length; ai++) {
                // Internal axis type 2 takes the Y settings and type 0 takes the X settings.
                if (axes[ai].getAxisType() == 2) {
                    axes[ai].setLabelOn(yLabelOn);
                    // A fit line or band forces the Y axis to type 0.
                    if (needYLinear)
                        axes[ai].setType(0);
                }
                if (axes[ai].getAxisType() == 0) {
                    axes[ai].setLabelOn(xLabelOn);
                }
                if (groupName != null)  {
                    // The discrete X branch is only tried when the discrete Y condition fails for
                    // this axis.
                    if (!needYLinear && axes[ai].getAxisType() == 2 && nameToType.get(yName) == RB_DISCRETE) {
                        if (axes[ai].getType() != 3)
                            axes[ai].setType(3);
                        axes[ai].setColorBands(1);
                        axes[ai].getColorBandsStyle().setFillTrans(50);
                        
                        scatter.setGroupDisplayType((byte) 0);
                        scatter.setClusterWidth(0.5);
                    }
                    else 
                        if (axes[ai].getAxisType() == 0 && nameToType.get(xName) == RB_DISCRETE) {
                            if (axes[ai].getType() != 3)
                                axes[ai].setType(3); 
                            
                            scatter.setGroupDisplayType((byte) 0);
                            scatter.setClusterWidth(0.5);
                        }
                }
            }
        }

        // The template code and layout are refreshed before the icon is taken, so the icon shows
        // the finished graph.
        designer.updateTemplateCode();
        lf.updateLayout();
         
        return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
    }
      
}
