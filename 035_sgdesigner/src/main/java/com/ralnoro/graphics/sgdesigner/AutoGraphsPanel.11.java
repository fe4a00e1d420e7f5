package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.InternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AutoGraphsPanel extends JPanel implements ActionListener {
  public static final String RB_DISCRETE = RB.getStringResource("Discrete.txt");
  
  /**
   * Above this number of observations, unique value counts are not used to split discrete
   * variables.
   */
  public static int UVC_CUTOFF = 10000;
  
  /**
   * Built icons, keyed by dataset and then by graph key. The map is static, so all panels share
   * it.
   */
  public static HashMap<String, HashMap<String, Icon>> autoGraphs = new HashMap<>();

  static final Object[] identifiers = {
    "0", "1", "2", "3", "4"
  };
  
  protected SGDesigner designer;
  AutoDataPanel dataPanel;
  JTable dataTable;
  HashMap<String, JLabel> currentGraphs = new HashMap<>();
  int[] uvc;
  // Variable name to type and to label.
  HashMap<String, Object> nameToType = new HashMap<>();
  HashMap<String, String> nameToLabel = new HashMap<>();
 
  private int numOfObs = 0;

  int[] contVars = null;
  int[] timeVars = null;

  /**
   * Method to generate and add a new series panel if all required series have not been displayed.
   */
  private boolean addSeriesPanel(int[] timeVars, int numTV, int[] contVars, int numCV, int[] discVars, int numDV) {
  	// Every series graph needs a time variable on X.
  	if(numTV == 0){
  		return(false);
  	}
  	String dataset = dataPanel.getDataSet();
	// Column "1" of the table holds JLabels whose text is the variable name.
	int name = dataTable.getColumn(identifiers[1]).getModelIndex();
  	TableModel tableModel = dataTable.getModel();
  	String xName, key;
  	int[] groupVars;
  	int[] classVars;
  	int groupCount=0, classCount=0;
  	boolean groupIsClass;
  	//  Use unique value counts only if they exist and the table is not too large.
	  if (uvc != null && numOfObs <= UVC_CUTOFF) {
	  	// These arrays are sized to the row count because every discrete variable is a table row.
	  	groupVars = new int[dataTable.getRowCount()];
		classVars = new int[dataTable.getRowCount()];
	  	for(int x=0; x < numDV && uvc != null; x++){
	  		// Discrete variables with fewer than 5 unique values become class (panel) variables,
	  		// those with 5 to 8 become group variables, and those with 9 or more are left out.
	  		if(uvc[discVars[x]] < 5){
	  			classVars[classCount++] = discVars[x];
	  		}
	  		else if(uvc[discVars[x]] < 9){
	  			groupVars[groupCount++] = discVars[x];
	  		} 
		}
		groupIsClass = false;
		// With no group candidate, the class variable with the most unique values becomes the
		// single group, and the first one wins a tie. It is removed from classVars by shifting the
		// rest left, so classVars[0] is the next class variable.
		if((groupCount == 0) && (classCount > 0)){
			groupIsClass = true;
			int index = 0;
			int maxSize = uvc[classVars[0]];
			groupCount = 1;
			for(int x=1; x < classCount; x++){
				if(maxSize < uvc[classVars[x]]){
					index = x;
					maxSize = uvc[classVars[x]];
				}
			}
			groupVars[0] = classVars[index];
		  	classCount--;
		  	for(int x=index; x < classCount; x++){
		  		classVars[x] = classVars[x+1];
		  	}	
		}
		// Check for graphs without a group.
		ArrayList<Integer> relatives;
		for (int x = 0; x < numTV && uvc != null; x++) {
			xName = ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
			key = dataset + "GRAPH_TIMESERIES_" + xName;
			for (int y = 0; y < numCV; y++) {
				// Skip variables that have backward relatives.
				if (hasBackwardRelatives(contVars, numCV, y))
					continue;		
				String yNames[] = { ((JLabel)tableModel.getValueAt(contVars[y], name)).getText() };
				key += "_" + yNames[0];
				relatives = getForwardRelatives(contVars, numCV, y);
				int size = (relatives != null) ? relatives.size() : 0;
				if (size > 0) {
					String aName = yNames[0];
					yNames = new String[size+1];
					yNames[0] = aName;
					for (int i = 0; i < size; i++) {
						yNames[i+1] = ((JLabel)tableModel.getValueAt(contVars[relatives.get(i)], name)).getText();
						key += "_" + yNames[i+1];
					}	
				}
				String rowVar = null, key1 = key;
				if (classCount > 0) {
					rowVar = ((JLabel)tableModel.getValueAt(classVars[0], name)).getText();
					key1 += "_" + rowVar;
				}
				else if (groupIsClass) {
					rowVar = ((JLabel)tableModel.getValueAt(groupVars[0], name)).getText();
					key1 += "_" + rowVar;
				}
				// Each call adds at most one graph, the first whose key is not in currentGraphs,
				// and returns. Calling it repeatedly adds the remaining graphs one by one.
				if (!currentGraphs.containsKey(key1)) 
					return addIcon(getSeriesPlot(xName, yNames, null, rowVar, null, key1), key1);
			}
		}
	    // Check if graphs with groups can be added.
		for (int x = 0; x < numTV && uvc != null; x++){
			xName = ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
			key = dataset + "GRAPH_TIMESERIES_" + xName;
			for (int y = 0; y < numCV; y++){	
				String yNames[] = { ((JLabel)tableModel.getValueAt(contVars[y], name)).getText() };
				key += "_" + yNames[0];
				String rowVar = null, key1 = key;
				if (classCount > 0) {
					rowVar = ((JLabel)tableModel.getValueAt(classVars[0], name)).getText();
					key1 += "_" + rowVar;
				}
				String groupVar = null, key2=key1;
				if(groupCount > 0){
					// This picks the first group variable whose graph is not shown yet. If every
					// one is shown, key2 keeps the last key and nothing is added for this pair.
					for(int i = 0; i < groupCount; i++){
						groupVar = ((JLabel)tableModel.getValueAt(groupVars[i], name)).getText();
						key2 = key1 + "_" + groupVar;
						if (!currentGraphs.containsKey(key2)) 
							break;
					}
				}
				if (!currentGraphs.containsKey(key2))
					return addIcon(getSeriesPlot(xName, yNames, groupVar, rowVar, null, key2), key2);
			}
		}
  	}
  	else {
		for(int x = 0; x < numTV; x++){
			xName = ((JLabel)tableModel.getValueAt(timeVars[x], name)).getText();
			for(int y = 0; y < numCV; y++){
				String yNames[] = { ((JLabel)tableModel.getValueAt(contVars[y], name)).getText() };
				key = dataset + "GRAPH_TIMESERIES_" + xName + "_" + yNames[0];
				if (!currentGraphs.containsKey(key)) 
					return addIcon(getSeriesPlot(xName, yNames, null, null, null, key), key);
			}
		}
	}
	return(false);
  }

  /**
   * Method to generate a series plot frame with its overlay, legend sidebar and title,
   * and to return its icon.
   */
  private Icon getSeriesPlot(String xName, String[] yNames, String groupName, String rowVar, String colVar, String key) {
  	String dataset = dataPanel.getDataSet();
  	// Icons are cached per dataset and key, so a graph already built is not rebuilt.
  	HashMap<String, Icon> map = autoGraphs.get(dataset);
	if ((map != null) && map.containsKey(key))
		return(map.get(key));
  	// The current layout is kept so it can be passed to extractIconFromFrame after the new frame
  	// is built.
  	LayoutFrame saveLF = designer.currentLayout;
  	// Map plot roles to variables and variables to whether they are class variables.
	HashMap<String, String> varList = new HashMap<>();
	HashMap<String, Boolean> varTypes = new HashMap<>();
	varList.put("X", xName); varTypes.put(xName, false);
	varList.put("Y", yNames[0]); varTypes.put(yNames[0], false);
	if(groupName != null){
		varList.put("GROUP", groupName);
	}
	boolean panel = (rowVar != null) || (colVar != null);    	
	if (rowVar != null) {
		varList.put("ROW", rowVar); 
		varTypes.put(rowVar, true);
	}
	if (colVar != null) {
		varList.put("COLUMN", colVar); 
		varTypes.put(colVar, true);
	}
	// The key must start with the dataset name. For dataset "D" and key "DGRAPH_TIMESERIES_T_Y",
	// the graph name is "GRAPH_TIMESERIES_T_Y.sgd".
	String gname = key.substring(dataset.length())+ ".sgd";
	LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");
	TrellisComponent trellis = null;
	Container contentPane = lf.getGraphPane();
	for (int j = 0; j < contentPane.getComponentCount(); j++) {
		if (contentPane.getComponent(j) instanceof TrellisPlot) { 
			trellis = (TrellisComponent)contentPane.getComponent(j);
			break;
		}
	}
	// This assumes the new frame holds a TrellisPlot; otherwise trellis is null here and the cast
	// call throws.
	OverlayComponent oc = (OverlayComponent)trellis.getCellItem(0,0);
	SeriesComponent series = (SeriesComponent)getNamedPlot(lf, "SERIES", dataset, varList, varTypes, null);
	series.setElementName("series");
	Element ee = oc.getSyntaxElement();
	NodeList nl = ee.getElementsByTagName("Entry");
	// Only the first Entry under the overlay element is removed before the series elements are
	// appended.
	if(nl.getLength() > 0){
		ee.removeChild(nl.item(0));			
	}
	// Each extra Y gets its own element name ("series1", "series2", …) and the next GraphData
	// style, so the lines differ. These names must match the legend names built below.
	if (yNames.length > 1) {
		series.setLineStyleElement("GraphData1");
		ee.appendChild(series.getSyntaxElement());
		addNewPlot2OverlayComponent(oc, series);
		for (int i = 1; i < yNames.length; i++) {
			// varList is reused, so only the "Y" role changes between series.
			varList.put("Y", yNames[i]); varTypes.put(yNames[i], false);
			series = (SeriesComponent)getNamedPlot(lf, "SERIES", dataset, varList, varTypes, null);
			series.setElementName("series" + Integer.toString(i));
			series.setLineStyleElement("GraphData" + Integer.toString(i+1));
			ee.appendChild(series.getSyntaxElement());
			addNewPlot2OverlayComponent(oc, series);
		}	
	}
	else {
		ee.appendChild(series.getSyntaxElement());
		addNewPlot2OverlayComponent(oc, series);
	}
	if(panel){
		addClassVars(lf, oc, rowVar, colVar);
		trellis = null;
		// The trellis is looked up again after addClassVars, so the legend and axis code below use
		// whatever TrellisPlot the pane holds now.
		for (int j = 0; j < contentPane.getComponentCount(); j++) {
			if (contentPane.getComponent(j) instanceof TrellisPlot) { 
				trellis = (TrellisComponent)contentPane.getComponent(j);
				break;
			}
		}
	}
	// Add legend if required.			 
	if(groupName != null || yNames.length > 1){
		String names[] = null;
		// With a group, the legend lists only "series", the single plot split by group. Otherwise
		// it lists every series name.
		if(groupName != null){
			names = new String[1];
			names[0] = "series";
		}
		else {
			names = new String[yNames.length]; 
			names[0] = "series";
			for (int i = 1; i < yNames.length; i++) 
				names[i] = "series" + Integer.toString(i);
		}
		DiscreteLegendComponent legend =
				new DiscreteLegendComponent(lf.graph);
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
		// Add a sidebar for the legend.
		Element latticeLayout = gdd.getOuterMostLayoutElement();
		Element sidebar = gdd.gtml.dom.createElement("SideBar");
		sidebar.setAttribute("align", "bottom");
		sidebar.setAttribute("spaceFill", "false");
		latticeLayout.appendChild(sidebar);
		sidebar.appendChild(legend.getSyntaxElement());	
	}
	String xlabel = nameToLabel.get(xName);
	if(xlabel == null || xlabel.length() == 0){
		xlabel = xName;
	}
	String grouplabel = null;
	if(groupName != null){
		grouplabel = nameToLabel.get(groupName);
		if(grouplabel == null || grouplabel.length() == 0){
			grouplabel = groupName;
		}	
	}	 
	String yLabel = nameToLabel.get(yNames[0]);
	if(yLabel == null || yLabel.length() == 0){
		yLabel = yNames[0];
	}
	if(yNames.length > 1){
		// Labels are joined pairwise. For labels A, B and C, AppendWithComma joins A and B, then
		// AppendWithAnd appends C. Empty or missing labels fall back to the variable name.
		for(int i=1; i < yNames.length-1; i++){
			String str = nameToLabel.get(yNames[i]);
			if(str == null || str.length() == 0){
				str = yNames[i];
			}
			yLabel = Message.format(RB.getStringResource("AppendWithComma.fmt.txt"), yLabel, str);
		}
		String str = nameToLabel.get(yNames[yNames.length-1]);
		if(str == null || str.length() == 0){
			str = yNames[yNames.length-1];
		}
		yLabel = Message.format(RB.getStringResource("AppendWithAnd.fmt.txt"), yLabel, str);
	}
	EntryComponent title = new EntryComponent(lf.graph, true);
	title.setType(1);
	final String titleStr;	
	if(panel) {
		if(groupName != null){
			titleStr = Message.format(RB.getStringResource("CreatePanelXYGroupTitle.fmt.txt"), yLabel, xlabel, grouplabel);
		}
		else {
			titleStr = Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), yLabel, xlabel);
		}	
	}
	else {
		if(groupName != null){
			titleStr = Message.format(RB.getStringResource("CreateXYGroupTitle.fmt.txt"), yLabel, xlabel, grouplabel);
		}
		else {
			titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), yLabel, xlabel);
		}	
	}
	title.setText(titleStr);
	title.addAttrListener(designer);
	TextStyle ts=new TextStyle();
	GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
	title.setFont(ts.getFont());
	title.setForeground(ts.getColor());
	Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
	designer.updateTemplateCode();
	title.setSyntaxElement(titleELem);
	lf.addTitle(title);
	boolean xLabelOn = nameToType.get(xName) != RB_DISCRETE;
	// The Y label is off when several series share the axis. Each label is also off when the
	// variable's type entry is RB_DISCRETE.
	boolean yLabelOn = (yNames!=null) && (yNames.length==1) && (nameToType.get(yNames[0]) != RB_DISCRETE);
	if(panel){
		Element ae;
		// If there is no external row axis, an existing RowAxisOpts element under the trellis is
		// reused, or a new one is created, so the options below always have a parent.
		ExternalAxis raxis = (ExternalAxis)trellis.getRowAxis(0, true);
		if (raxis != null) {
			ae = raxis.getAxisOpts("Row");
			raxis.removeAttrListener(((PanelComponent)trellis));
			raxis.setLabelOn(yLabelOn);
		}
		else {
			String bundle = "RowAxisOpts";
			ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
			if (ae == null) {
				ae = lf.getGDD().getDOM().createElement(bundle);
				trellis.getSyntaxElement().appendChild(ae);
			}
		}
		Element discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
		ae.appendChild(discreteOpts);
		discreteOpts.setAttribute("tickValueFitPolicy", "none");
		if(!yLabelOn) {
			// The display list omits the label, which hides it while keeping ticks, tick values
			// and the axis line.
			ae.setAttribute("display", "TICKS TICKVALUES LINE");
		}			
		ExternalAxis caxis = (ExternalAxis)trellis.getColumnAxis(0, true);
		if (caxis != null) {
			ae = caxis.getAxisOpts("Column");
			caxis.removeAttrListener(((PanelComponent)trellis));
			caxis.setLabelOn(xLabelOn);
		}
		else {
			String bundle = "ColumnAxisOpts";
			ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
			if (ae == null) {
				ae = lf.getGDD().getDOM().createElement(bundle);
				trellis.getSyntaxElement().appendChild(ae);
			}
		}
		if(!xLabelOn) {
			ae.setAttribute("display", "TICKS TICKVALUES LINE");
		}
		discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
		ae.appendChild(discreteOpts);
		discreteOpts.setAttribute("tickValueFitPolicy", "splitrotate");
	}
	else { 
		if(!yLabelOn) {
			oc.updateAxisOpts("Y", "display", "TICKS TICKVALUES LINE");
		}
		if(!xLabelOn) {
			oc.updateAxisOpts("X", "display", "TICKS TICKVALUES LINE");
		}
		// Rotate X labels.
		 oc.updateAxisOpts(1, true, "DiscreteOpts", "tickValueFitPolicy", "splitrotate");
		 oc.updateAxisOpts(2, true, "DiscreteOpts", "tickValueFitPolicy", "none");
		InternalAxis[] axes = oc.getAllInternalAxes();
		for (int ai = 0; ai < axes.length; ai++) {
			// Axes of type 0 follow the X label setting and axes of type 2 follow the Y label
			// setting. Other types are left unchanged.
			if (axes[ai].getAxisType() == 0)
				axes[ai].setLabelOn(xLabelOn);
			if (axes[ai].getAxisType() == 2)
				axes[ai].setLabelOn(yLabelOn);
		}
	}
	designer.updateTemplateCode();
	lf.updateLayout();
  	return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
  }
  
  

}
