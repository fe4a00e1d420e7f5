package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.InternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Panel that builds thumbnail graphs for the variables of the current data set and caches the
 * results as icons.
 */
public class AutoGraphsPanel extends JPanel implements ActionListener  {
    
    /**
     * The box plot count and add methods do nothing when the data set has more observations than
     * this.
     */
    public static int UVC_CUTOFF = 10000;

    /**
     * Icon cache shared by all instances, keyed first by data set name and then by graph key.
     * Graph keys start with the data set name.
     */
    public static HashMap<String, HashMap<String, Icon>> autoGraphs = new HashMap<String, HashMap<String, Icon>>();
    
    /**
     * Column identifiers of the data table. Column identifiers[1] holds JLabels whose text is the
     * variable name.
     */
    static final Object[] identifiers = new String[] {"0", "1", "2", "3", "4"};
    
    protected SGDesigner designer;
    
    protected JLabel count;
    
    AutoDataPanel dataPanel;
    
    JTable dataTable;
    
    HashMap<String, JLabel> currentGraphs = new HashMap<String, JLabel>();
    
    private HashSet<String> newKeys = new HashSet<String>();
    
    /**
     * Starts true. The add loops run only while it is false and stop at the next check once it is
     * set.
     */
    boolean stopGeneratingGraphs = true;

    /**
     * Indexed by data table row. When null, no box plots are counted or added.
     */
    int[] uvc;
    
    double[] minvalues;
    
    double[] maxvalues;
        
    int[] types;

    HashMap<String, String> nameToLabel = new HashMap<String, String>();
    
    HashMap<String, Integer> nameToIndex = new HashMap<String, Integer>();

    private int numOfObs = 0;
    
    private int[] precision = null;
    
    int[] contVars = null;
    
    int[] timeVars = null;
            
    /**
     * Builds a histogram for xName, with optional normal and kernel fits and optional row and
     * column panelling. Returns the cached icon when the key is already stored. The key must begin
     * with the data set name; for data set "CARS" and key "CARSGRAPH_HIST_MPG" the frame is named
     * "GRAPH_HIST_MPG.sgd".
     */
    private Icon getHistogramPlot(String xName, String rowVar, String colVar,  boolean normal, boolean kernel, String key) {
        
        String dataset = dataPanel.getDataSet();
                
        HashMap<String, Icon> map = autoGraphs.get(dataset);
        if (map != null && map.containsKey(key)) {
            return map.get(key);
        }
                        
        LayoutFrame saveLF = designer.currentLayout;
        
        HashMap<String, String> varList = new HashMap<String, String>();
        HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();
        varList.put("X", xName);
        // The analysis variable is marked FALSE and class variables TRUE in varTypes.
        varTypes.put(xName, Boolean.FALSE);
        boolean panel = rowVar != null || colVar != null;
        if (rowVar != null) {
            varList.put("ROW", rowVar);
            varTypes.put(rowVar, Boolean.TRUE);
        }
        if (colVar != null) {
            varList.put("COLUMN", colVar);
            varTypes.put(colVar, Boolean.TRUE);
        }
        
        String gname = key.substring(dataset.length()) + ".sgd";
        LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");
        
        TrellisComponent trellis = null;
        Container contentPane = lf.getGraphPane();
        // The new frame is expected to hold a trellis whose cell (0, 0) is an overlay. Nothing
        // here handles a frame without one.
        for(int j = 0; j < contentPane.getComponentCount(); j++) {
            if (contentPane.getComponent(j) instanceof TrellisPlot) {
               trellis = (TrellisComponent)contentPane.getComponent(j);
               break;
            }
        }
        OverlayComponent oc = (OverlayComponent)trellis.getCellItem(0, 0);
        
        HistogramComponent hist = (HistogramComponent)getNamedPlot(lf, "HISTOGRAM", dataset, varList, varTypes, null);
        hist.setElementName(xName);
        
        // Only the first Entry child is removed before the histogram syntax is appended.
        Element ee = oc.getSyntaxElement();
        NodeList nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0) {
            ee.removeChild(nl.item(0));
        }
        ee.appendChild(hist.getSyntaxElement());
        addNewPlot2OverlayComponent(oc, hist);
        
        // xName must be in nameToIndex, and its index must be valid for minvalues and maxvalues.
        int index = nameToIndex.get(xName).intValue();    
        // A column whose max is not greater than its min, such as one with a single value, gets no
        // normal or kernel fit.
        boolean validRange = maxvalues[index] > minvalues[index];
        if (! validRange) {
            normal = kernel = false;
        }
        
        if (normal) {
            SeriesComponent series = (SeriesComponent)getNamedPlot(lf, "NORMAL", dataset, varList, varTypes, hist);
            int plot = GraphDefinitionDocument.getPlotEnum("NORMAL");
            series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series, dataset));
            series.setElementName("Normal");
            ee.appendChild(series.getSyntaxElement());
            addNewPlot2OverlayComponent(oc, series);
        }
        
        if (kernel) {
            SeriesComponent series = (SeriesComponent)getNamedPlot(lf, "KERNEL", dataset, varList, varTypes, hist);
            int plot = GraphDefinitionDocument.getPlotEnum("KERNEL");
            series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series, dataset));
            ee.appendChild(series.getSyntaxElement());
            series.setElementName("Kernel");
            addNewPlot2OverlayComponent(oc, series);
            // When both fits are drawn, the kernel line is given a second fit style so it differs
            // from the normal line.
            if (normal) {
                series.setLineStyleElement("GraphFit2");
            }
        }
        
        // One legend entry per drawn plot, from 1 to 3.
        int count = 1; // from histogram
        if (normal) {
            count++;
        }
        if (kernel) {
            count++;
        }
        
        // names stays null when only the histogram is drawn. Otherwise normal only gives [x,
        // Normal], kernel only gives [x, Kernel] and both give [x, Normal, Kernel].
        String[] names = null;
        if (count > 1) {
            names = new String[count];
            names[0] = xName;
            if (normal) {
               names[1] = "Normal";
            }
            if (kernel) {
               names[count -1] = "Kernel";
            }
        }
        
        // Panelled graphs get a bottom sidebar legend, and only when a fit is drawn. Unpanelled
        // graphs get a legend inside the overlay.
        if (panel) {
            addClassVars2ComputedPlot(lf, oc, rowVar, colVar);

            // The graph pane is scanned again so trellis matches its contents after the class
            // variables are added.
            trellis = null;
            for(int j = 0; j < contentPane.getComponentCount(); j++) {
                if (contentPane.getComponent(j) instanceof TrellisPlot) {
                   trellis = (TrellisComponent)contentPane.getComponent(j);
                   break;
                }
            }
            
            if (count > 1) {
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

                // force the legend to be placed at the bottom
                Element latticeLayout = gdd.getOuterMostLayoutElement();
                Element sidebar = gdd.gtml.dom.createElement("SideBar");
                sidebar.setAttribute("align", "bottom");
                sidebar.setAttribute("spaceFill", "false");
                latticeLayout.appendChild(sidebar);
                sidebar.appendChild(legend.getSyntaxElement());
            }
        }
        else if (count > 0) {
            DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
            legend.setAlignmentX(1.0F);
            legend.setAlignmentY(0.0F);
            legend.setOrder(0); // row major
            legend.setAcross(1);
            legend.setClippingAllowed(false);
            oc.addComponent(legend);
            legend.setOpaque(false);
            // The legend is not opaque, so its background takes the wall fill color to match the
            // plot area.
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
            ee.appendChild(elem);
            legend.resolveReferences(oc);
        }
        
        String xLabel = nameToLabel.get(xName);
        // Falls back to the variable name when no label exists or the label is empty.
        if (xLabel == null || xLabel.length() == 0) {
            xLabel = xName;
        }
        
        String titleStr;
        // Panelled graphs use a different title format resource.
        if (rowVar == null && colVar == null) {
            titleStr = Message.format(
                        RB.getStringResource(
                           "CreateDistributionTitle.fmt.txt"), xLabel);
        } 
        else {
            titleStr = Message.format(
                        RB.getStringResource(
                           "CreatePanelDistributionTitle.fmt.txt"), xLabel);
        }
            
        EntryComponent title = new EntryComponent(lf.graph, true);
        title.setType(1);
        title.setText(titleStr);
        title.addAttrListener(designer);

        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
        title.setFont(ts.getFont());
        title.setForeground(ts.getColor());

        Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
        designer.updateTemplateCode();
        title.setSyntaxElement(titleELem);
        lf.addTitle(title);
        
        // set the cross-panels axis orientation values for new panel case
        if (panel) {
            Element ae;
            ExternalAxis raxis = (ExternalAxis)trellis.getRowAxis(0, true);		// removing the row axis from the listener list
            // An existing axis is detached from the trellis listener before its options are
            // edited. Without an axis, the options element is found or created under the trellis
            // syntax.
            if (raxis != null) {
                raxis.removeAttrListener((PanelComponent)trellis);
                ae = raxis.getAxisOpts("Row");
            }
            else {
                String bundle = "RowAxisOpts";
                ae =  StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
            Element discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts); 
            discreteOpts.setAttribute("tickValueFitPolicy", "none");
            
            ExternalAxis caxis = (ExternalAxis)trellis.getColumnAxis(0, true);	// removing the column axis from the listener list
            if (caxis != null) {
                caxis.removeAttrListener((PanelComponent)trellis);
                caxis.setLabelOn(false);
                ae = caxis.getAxisOpts("Column");
            }
            else {
                String bundle = "ColumnAxisOpts";
                ae =  StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
            ae.setAttribute("display", "TICKS TICKVALUES LINE");
            discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts); 
            discreteOpts.setAttribute("tickValueFitPolicy", "splitrotate");
        }
        else { // axis orientation values for not panel case
            // Axes of type 0 have their labels turned off.
            InternalAxis[] axes = oc.getAllInternalAxes();
            for (int i = 0; i < axes.length; i++) {
                if (axes[i].getAxisType() == 0) {
                    axes[i].setLabelOn(false);
                }
            }
            oc.updateAxisOpts("X", "display", "TICKS TICKVALUES LINE");
            oc.updateAxisOpts(1, true, "DiscreteOpts", "tickValueFitPolicy", "splitrotate");
            oc.updateAxisOpts(2, true, "DiscreteOpts", "tickValueFitPolicy", "none");
        }

        // The saved current layout is passed on along with the new frame.
        return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
    }
     
    /**
     * Counts the grouped box plots addGroupedBox would create that are neither shown nor counted
     * before. Its selection rules and keys must stay in step with addGroupedBox. Each counted key
     * goes into newKeys, so a later call does not count it again.
     */
    private int getGroupedBoxCount(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV) {
        
        // Same early exit as addGroupedBox, so the count matches what is added.
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            return 0;
        }
                  
        String dataset = dataPanel.getDataSet();
        
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
                
        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        
        int[] groupVars = new int[dataTable.getRowCount()];
        int groupCount = 0;
        
        // A variable can group when it has fewer than 9 distinct values. It can be an x axis when
        // it has fewer than 100 distinct values and more than 2 observations per value by integer
        // division. For example, 240 obs / 80 values = 3 qualifies, but 239 / 80 = 2 does not. A
        // zero uvc entry here throws on the division.
        for (int x = 0; x < numTV; x++) {
            if (uvc[timeVars[x]] < 9) {
                groupVars[groupCount++] = timeVars[x];
            }
            if (uvc[timeVars[x]] < 100 && (numOfObs / uvc[timeVars[x]]) > 2) {
                xVars[xCount++] = timeVars[x];
            }
        }
        
        for (int x = 0; x < numDV; x++) {
            // Discrete variables of type 2 can still be x axes but never grouping variables.
            if (types[discVars[x]] != 2 && uvc[discVars[x]] < 9) {
                groupVars[groupCount++] = discVars[x];
            }
            if (uvc[discVars[x]] < 100 && (numOfObs / uvc[discVars[x]]) > 2) {
                xVars[xCount++] = discVars[x];
            }
        }
        
        if (groupCount == 0) {
            return 0;
        }
                
        String xName;
        String yName;
        String gName;
        String key;
        String key1;
             
        int count = 0;
        // The loops run from the last candidate back to the first. The key is dataset +
        // "GRAPH_BOX_" + x + "_" + y, and grouped plots add "_" + group.
        for (int x = xCount - 1; x >= 0; x--) { // x
             xName = ((JLabel)tableModel.getValueAt(xVars[x], name)).getText();
             for (int y = numCV - 1; y >= 0; y--) { // y
                yName = ((JLabel)tableModel.getValueAt(contVars[y], name)).getText();
                if (contVars[y] == xVars[x]) {  // cannot plot same var on both axes
                    continue;
                }

                // key is for x-y graph
                key = dataset + "GRAPH_BOX_" + xName + "_" + yName;
                for (int g = groupCount - 1; g >= 0; g--) { // group
                    // The group variable must differ from both the x and the y variable.
                    if (groupVars[g] != xVars[x] && groupVars[g] != contVars[y]) {
                        gName = ((JLabel)tableModel.getValueAt(groupVars[g], name)).getText();
                        key1 = key + "_" + gName;
                        
                        if (currentGraphs.containsKey(key1) || newKeys.contains(key1)) {
                            continue;
                        }
                        newKeys.add(key1); // do not increase the counter twice
                        count++;
                    }
                }
             }
        }
        return count;
    }
    
    /**
     * Builds and adds the grouped box plots counted by getGroupedBoxCount. It skips keys already
     * shown and stops as soon as stopGeneratingGraphs is set.
     */
    private void addGroupedBox(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV) {
        
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            return;
        }
        
        String dataset = dataPanel.getDataSet();
        
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        
        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        
        int[] groupVars = new int[dataTable.getRowCount()];
        int groupCount = 0;
        
        boolean vertical = false;
        
        for (int x = 0; x < numTV; x++) {
            if (uvc[timeVars[x]] < 9) {
                groupVars[groupCount++] = timeVars[x];
            }
            if (uvc[timeVars[x]] < 100 && (numOfObs / uvc[timeVars[x]]) > 2) {
                xVars[xCount++] = timeVars[x];
            }
        }
        
        for (int x = 0; x < numDV; x++) {
            if (types[discVars[x]] != 2 && uvc[discVars[x]] < 9) {
                groupVars[groupCount++] = discVars[x];
            }
            if (uvc[discVars[x]] < 100 && (numOfObs / uvc[discVars[x]]) > 2) {
                xVars[xCount++] = discVars[x];
            }
        }
        
        if (groupCount == 0) {
            return;
        }
                
        String xName;
        String yName;
        String gName;
        String key;
        String key1;
             
        for (int x = xCount - 1; x >= 0 && ! stopGeneratingGraphs; x--) { // x
             xName = ((JLabel)tableModel.getValueAt(xVars[x], name)).getText();
             // The plot is drawn vertical when the x variable's precision is 13 or more.
             vertical = precision != null && precision[xVars[x]] >= 13;
             for (int y = numCV - 1; y >= 0 && ! stopGeneratingGraphs; y--) { // y
                yName = ((JLabel)tableModel.getValueAt(contVars[y], name)).getText();
                if (contVars[y] == xVars[x]) {  // cannot plot same var on both axes
                    continue;
                }

                // key is for x-y graph
                key = dataset + "GRAPH_BOX_" + xName + "_" + yName;
                for (int g = groupCount - 1; g >= 0 && ! stopGeneratingGraphs; g--) { // group
                    if (groupVars[g] != xVars[x] && groupVars[g] != contVars[y]) {
                        gName = ((JLabel)tableModel.getValueAt(groupVars[g], name)).getText();
                        key1 = key + "_" + gName;
                        
                        // Only currentGraphs is checked here. Keys left in newKeys by the count
                        // method are still built.
                        if (currentGraphs.containsKey(key1)) {
                            continue;
                        }
                        addIcon(getBoxPlot(xName, yName, gName, null, null, vertical, key1), key1);
                    }
                }
             }
        }
        return;
    }
    
    /**
     * Counts the ungrouped box plots addBivariateBox would create. It uses the same x rules as the
     * grouped count, with no grouping variable needed.
     */
    private int getBivariateBoxCount(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV) {
        
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            return 0;
        }
                  
        String dataset = dataPanel.getDataSet();
        
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
                
        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        
        boolean vertical = false;
        
        for (int x = 0; x < numTV; x++) {
            if (uvc[timeVars[x]] < 100 && (numOfObs / uvc[timeVars[x]]) > 2) {
                xVars[xCount++] = timeVars[x];
            }
        }
        
        for (int x = 0; x < numDV; x++) {
            if (uvc[discVars[x]] < 100 && (numOfObs / uvc[discVars[x]]) > 2) {
                xVars[xCount++] = discVars[x];
            }
        }
        
        if (xCount == 0) {
            return 0;
        }
                
        String xName;
        String yName;
        String key;
             
        int count = 0;
        for (int x = xCount - 1; x >= 0; x--) { // x
             xName = ((JLabel)tableModel.getValueAt(xVars[x], name)).getText();
             vertical = precision != null && precision[xVars[x]] >= 13;
             for (int y = numCV - 1; y >= 0; y--) { // y
                yName = ((JLabel)tableModel.getValueAt(contVars[y], name)).getText();
                if (contVars[y] == xVars[x]) {  // cannot plot same var on both axes
                    continue;
                }

                // key is for x-y graph
                key = dataset + "GRAPH_BOX_" + xName + "_" + yName;

                // The key has no group suffix, so it never collides with a grouped box key.
                if (currentGraphs.containsKey(key) || newKeys.contains(key)) {
                    continue;
                }
                newKeys.add(key); // do not increase the counter twice
                count++;
             }
        }
        
        return count;
    }
    
    /**
     * Builds and adds one box plot per x and y pair that is not already shown, and stops when
     * stopGeneratingGraphs is set.
     */
    private void addBivariateBox(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV) {
        
        if (uvc == null || numOfObs > UVC_CUTOFF) {
            return;
        }
          
        String dataset = dataPanel.getDataSet();
        
        int name = dataTable.getColumn(identifiers[1]).getModelIndex();
        TableModel tableModel = dataTable.getModel();
        
        int[] xVars = new int[dataTable.getRowCount()];
        int xCount = 0;
        
        boolean vertical = false;
        
        for (int x = 0; x < numTV; x++) {
            if (uvc[timeVars[x]] < 100 && (numOfObs / uvc[timeVars[x]]) > 2) {
                xVars[xCount++] = timeVars[x];
            }
        }
        
        for (int x = 0; x < numDV; x++) {
            if (uvc[discVars[x]] < 100 && (numOfObs / uvc[discVars[x]]) > 2) {
                xVars[xCount++] = discVars[x];
            }
        }
        
        if (xCount == 0) {
            return;
        }
                
        String xName;
        String yName;
        String key;
             
        for (int x = xCount - 1; x >= 0 && ! stopGeneratingGraphs; x--) { // x
            xName = ((JLabel)tableModel.getValueAt(xVars[x], name)).getText();
            vertical = precision != null && precision[xVars[x]] >= 13;
            for (int y = numCV - 1; y >= 0 && ! stopGeneratingGraphs; y--) { // y
               yName = ((JLabel)tableModel.getValueAt(contVars[y], name)).getText();
               if (contVars[y] == xVars[x]) {  // cannot plot same var on both axes
                   continue;
               }

               // key is for x-y graph
               key = dataset + "GRAPH_BOX_" + xName + "_" + yName;
               
               if (currentGraphs.containsKey(key)) {
                   continue;
               }
               addIcon(getBoxPlot(xName, yName, null, null, null, vertical, key), key);
            }
        }
        
        return;
    }
}
