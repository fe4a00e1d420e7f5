package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.InternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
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
*  Panel that builds automatic bar, scatter and panel graphs for the selected
*  dataset, and counts the graphs that still need to be created.
*/

public class AutoGraphsPanel extends JPanel implements ActionListener {

	  public static final String RB_DISCRETE = RB.getStringResource("Discrete.txt");
	  /**
	   * Observation count above which getScatterPanelCount skips panel counting.
	   */
	  public static int UVC_CUTOFF = 10000;

	  /**
	   * Shared by all panels: dataset name to graph key to icon.
	   */
	  public static HashMap<String, HashMap<String, Icon>> autoGraphs = new HashMap<String, HashMap<String, Icon>>();
	  static final Object[] identifiers = new String[] {"0","1","2","3", "4"};
	  protected SGDesigner designer;
	  AutoDataPanel dataPanel;
	  JTable dataTable;
	  HashMap<String, JLabel> currentGraphs = new HashMap<String, JLabel>();
	  private HashSet<String> newKeys = new HashSet<String>();

	  int[] uvc;
	  /**
	   * mapping variable name to its type
	   */
	  HashMap<String, Object> nameToType = new HashMap<String, Object>();
	  /**
	   * mapping variable name to its label
	   */
	  HashMap<String, String> nameToLabel = new HashMap<String, String>();

	  private int numOfObs = 0;
	  int[] contVars = null;

	  private Icon getBarChart(String xName, String[] yNames, int stat, String groupName, String rowName, String colName,
	                           boolean vertical, String key) {
	    String dataset = dataPanel.getDataSet();
	    //reuse the icon already built for this key
	    HashMap<String, Icon> map = autoGraphs.get(dataset);
	    if (map != null) {
	      if (map.containsKey(key)) {
	        return map.get(key);
	      }
	    }

	    HashMap<String, String> varList = new HashMap<String, String>();
	    HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();
	    varList.put("CATEGORY", xName);
	    varTypes.put(xName, Boolean.TRUE);
	    if (yNames != null) {
	      varList.put("RESPONSE", yNames[0]);
	      varTypes.put(yNames[0], Boolean.FALSE);
	    }
	    if (groupName != null) {
	      varList.put("GROUP", groupName);
	      varTypes.put(groupName, Boolean.TRUE);
	    }

	    boolean panel = rowName != null || colName != null;
	    if (rowName != null) {
	      varList.put("ROW", rowName);
	      varTypes.put(rowName, Boolean.TRUE);
	    }
	    if (colName != null) {
	      varList.put("COLUMN", colName);
	      varTypes.put(colName, Boolean.TRUE);
	    }

	    // The current layout is captured before the new frame is created and handed to
	    // extractIconFromFrame with it.
	    LayoutFrame saveLF = designer.currentLayout;
	    //the frame name is the key without the dataset prefix
	    String gname = key.substring(dataset.length()) + ".sgd";
	    LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");

	    TrellisComponent trellis = null;
	    Container contentPane = lf.getGraphPane();
	    for (int j = 0; j < contentPane.getComponentCount(); j++) {
	      if (contentPane.getComponent(j) instanceof TrellisPlot) {
	        trellis = (TrellisComponent) contentPane.getComponent(j);
	        break;
	      }
	    }
	    String dataSkin = lf.getGraphContext().style.getStyleAttribute("Skins", "dataSkin");
	    if (dataSkin == null || dataSkin.length() == 0) lf.getGDD().setSkin("CRISP");
	    // The new frame's pane must hold a TrellisPlot, since trellis is used here without a null
	    // check.
	    OverlayComponent oc = (OverlayComponent) trellis.getCellItem(0, 0);
	    BarComponent bar = vertical ? (BarComponent) getNamedPlot(lf, "BAR", dataset, varList, varTypes, null)
	        : (BarComponent) getNamedPlot(lf, "BAR_H", dataset, varList, varTypes, null);
	    if (stat == 6 || groupName==null) bar.setGroupDisplayType((byte) 1);
	    else bar.setGroupDisplayType((byte)0);
	    bar.setStatistic(stat);
	    String name;
	    if (vertical) name = "bar";
	    else name = "bar(h)";
	    bar.setElementName(name);
	    // Bar labels are shown only for a single ungrouped response, where there is one bar per
	    // category.
	    if (groupName == null && (yNames == null || yNames.length < 2))
	      bar.setShowBarLabel(true);
	    Element ee = oc.getSyntaxElement();
	    NodeList nl = ee.getElementsByTagName("Entry");
	    // Only the first Entry child is removed before the bars are appended.
	    if (nl.getLength() > 0) {
	      ee.removeChild(nl.item(0));
	    }
	    if (yNames == null || yNames.length < 2) {
	      ee.appendChild(bar.getSyntaxElement());
	      addNewPlot2OverlayComponent(oc, bar);
	    } else {
	        // Each response gets its own bar set, side by side in one category slot. The width
	        // leaves one slot of gap, and the first offset centres the cluster. Example: 3
	        // responses give width 1/4 = 0.25 and offsets -0.25, 0, 0.25, so the cluster covers
	        // 0.75 of the slot.
	        int barCount = yNames.length;
	        double barWidth = 1.0 / (1.0 + barCount);
	        double barStart = -1.0 * barWidth * barCount / 2.0 + barWidth / 2.0;
	        bar.setDiscreteOffset(barStart);
	        bar.setBarWidth(barWidth);
	        bar.setLineStyleElement("GraphData1");
	        bar.setFillStyleElement("GraphData1");

	        ee.appendChild(bar.getSyntaxElement());
	        addNewPlot2OverlayComponent(oc, bar);


	        // Each extra response reuses varList with only RESPONSE replaced. Element names bar1,
	        // bar2, and so on and style GraphData2, GraphData3, and so on must match the legend
	        // names built below.
	        for (int i = 1; i < barCount; i++) {
	          varList.put("RESPONSE", yNames[i]);
	          bar = vertical ? (BarComponent) getNamedPlot(lf, "BAR", dataset, varList, varTypes, null)
	              : (BarComponent) getNamedPlot(lf, "BAR_H", dataset, varList, varTypes, null);
	          if (panel)
	            bar.setGroupDisplayType((byte) 0);
	          else
	            bar.setGroupDisplayType((byte) 1);
	          bar.setStatistic(stat);
              bar.setElementName(name + Integer.toString(i));
	          barStart = barStart + barWidth;
	          bar.setDiscreteOffset(barStart);
	          bar.setBarWidth(barWidth);
	          bar.setLineStyleElement("GraphData" + Integer.toString(i + 1));
	          bar.setFillStyleElement("GraphData" + Integer.toString(i + 1));
	          ee.appendChild(bar.getSyntaxElement());
	          addNewPlot2OverlayComponent(oc, bar);
	        }
	      }
	    //create panel graph
	    if (panel) {

	      addClassVars(lf, oc, rowName, colName);
	      // The trellis is looked up again after addClassVars, so the legend and axis code below
	      // uses the TrellisPlot the pane holds at that point.
	      trellis = null;
	      for (int j = 0; j < contentPane.getComponentCount(); j++) {
	        if (contentPane.getComponent(j) instanceof TrellisPlot) {
	          trellis = (TrellisComponent) contentPane.getComponent(j);
	          break;
	        }
	      }

	    }
	    if (groupName != null || (yNames != null && yNames.length > 1)) {
	      String[] names = null;
	      // Legend names must equal the element names set on the bars: one name for a grouped
	      // chart, otherwise the base name followed by name1 up to name(n-1).
	      if (groupName != null)
	        names = new String[] {name};
	      else {
	        names = new String[yNames.length];
	        names[0] = name;
	        for (int i = 1; i < yNames.length; i++)
	          names[i] = name + Integer.toString(i);
	      }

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
	      Element latticeLayout = gdd.getOuterMostLayoutElement();

	      Element sidebar = gdd.gtml.dom.createElement("SideBar");
	      sidebar.setAttribute("align", "bottom");
	      sidebar.setAttribute("spaceFill", "false");
	      latticeLayout.appendChild(sidebar);
	      sidebar.appendChild(legend.getSyntaxElement());
	    }

	    String xlabel = nameToLabel.get(xName);
	    if (xlabel == null || xlabel.length() == 0) {
	      xlabel = xName;
	    }
	    String grouplabel = null;
	    if (groupName != null) {
	      grouplabel = nameToLabel.get(groupName);
	      if (grouplabel == null || grouplabel.length() == 0) {
	        grouplabel = groupName;
	      }
	    }
	    String ylabel = null;
	    if (yNames != null) {
	      ylabel = nameToLabel.get(yNames[0]);
	      if (ylabel == null || ylabel.length() == 0) {
	        ylabel = yNames[0];
	      }
	    }

	    //set title
	    String titleStr = null;
	    // Response labels are joined with commas and the last with "and". Example: A, B, C gives
	    // AppendWithComma(A, B), then AppendWithAnd of that result and C. With two responses the
	    // comma loop does not run.
	    if (yNames!=null && yNames.length>1) {
	      String result = ylabel;
	      for (int i = 1; i < yNames.length - 1; i++) {
	        String str = nameToLabel.get(yNames[i]);
	        if (str == null || str.length() == 0) {
	          str = yNames[i];
	        }
	        result = Message.format(RB.getStringResource("AppendWithComma.fmt.txt"), result, str);
	      }
	    String last = nameToLabel.get(yNames[yNames.length - 1]);
	    if (last == null || last.length() == 0) {
	      last = yNames[yNames.length - 1];
	    }
	    result = Message.format(RB.getStringResource("AppendWithAnd.fmt.txt"), result, last);
	    titleStr = panel ? Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), result, xlabel)
	        : Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), result, xlabel);
	  } else {
	      if (panel) {
	        if (groupName != null)
	          titleStr = Message.format(RB.getStringResource("CreatePanelXYGroupTitle.fmt.txt"), ylabel, xlabel, grouplabel);
	        else {
	          if (yNames != null)
	            titleStr = Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), ylabel, xlabel);
	          else
	            titleStr = Message.format(RB.getStringResource("CreatePanelXFreqTitle.fmt.txt"), xlabel);
	        }
	      }

	      else {
	        if (groupName != null)
	          titleStr = Message.format(RB.getStringResource("CreateXYGroupTitle.fmt.txt"), ylabel, xlabel, grouplabel);
	        else {
	          if (yNames != null)
	            titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), ylabel, xlabel);
	          else
	            titleStr = Message.format(RB.getStringResource("CreateXFreqTitle.fmt.txt"), xlabel);
	        }
	      }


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

	      // The category axis label appears only for a non-discrete x variable. The response axis
	      // label appears only for exactly one response. A horizontal chart swaps which axis gets
	      // which flag.
	      boolean xLabelOn = vertical ? (nameToType.get(xName) != RB_DISCRETE) : (yNames != null && yNames.length == 1);
	      boolean yLabelOn = vertical ? (yNames != null && yNames.length == 1) : (nameToType.get(xName) != RB_DISCRETE);

	      if (panel) {
	        Element ae;
	        ExternalAxis raxis = (ExternalAxis) trellis.getRowAxis(0, true);
	        if (raxis!=null){
	          //stop the trellis from listening to its row axis
	           raxis.removeAttrListener((PanelComponent)trellis);
	           raxis.setLabelOn(yLabelOn);
	           ae = raxis.getAxisOpts("Row");
	         }
	         else {
	           String bundle = "RowAxisOpts";
	           ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(),bundle);
	           if (ae == null){
	             ae = lf.getGDD().getDOM().createElement(bundle);
	             trellis.getSyntaxElement().appendChild(ae);
	           }
	         }
	        // With the label off, display is limited to ticks, tick values and line, so no axis
	        // label is drawn.
	        if (!yLabelOn)
	          ae.setAttribute("display", "TICKS TICKVALUES LINE");
	        // Row axis tick values are not fitted, while column axis values may split or rotate to
	        // fit.
	        Element discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
	        ae.appendChild(discreteOpts);
	        discreteOpts.setAttribute("tickValueFitPolicy", "none");

	         ExternalAxis caxis = (ExternalAxis) trellis.getColumnAxis(0, true);
	         if(caxis!=null){
	           //stop the trellis from listening to its column axis
	            caxis.removeAttrListener((PanelComponent)trellis);
	            caxis.setLabelOn(xLabelOn);
	            ae = caxis.getAxisOpts("Column");
	         }
	         else {
	           String bundle = "ColumnAxisOpts";
	           ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(),bundle);
	           if (ae == null){
	             ae = lf.getGDD().getDOM().createElement(bundle);
	             trellis.getSyntaxElement().appendChild(ae);
	            }
	          }
	        if (!xLabelOn)
	          ae.setAttribute("display", "TICKS TICKVALUES LINE");
	        discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
	        ae.appendChild(discreteOpts);
	        discreteOpts.setAttribute("tickValueFitPolicy", "splitrotate");

	      }
	      else{
	         InternalAxis[] axes = oc.getAllInternalAxes();
	         for (int i=0;i<axes.length;i++){
	           if (axes[i].getAxisType()== 2)
	               axes[i].setLabelOn(yLabelOn);
	           if (axes[i].getAxisType()== 0)
	               axes[i].setLabelOn(xLabelOn);
	        }
	         if (!yLabelOn)
	        	oc.updateAxisOpts("Y", "display", "TICKS TICKVALUES LINE");
	         if (!xLabelOn)
	        	oc.updateAxisOpts("X", "display", "TICKS TICKVALUES LINE");
	         oc.updateAxisOpts(1, true, "DiscreteOpts", "tickValueFitPolicy",
	                           "splitrotate");
	         oc.updateAxisOpts(2, true, "DiscreteOpts", "tickValueFitPolicy",
	                           "none");
	      }
	      return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);

	  }


		  /**
		   * Counts the scatter and scatter-panel graphs for the current dataset that still need
		   * building, and adds their keys to newKeys. Returns 0 until the unique value counts are
		   * known. contVars and discVars hold table model rows, and their first numCV and numDV
		   * entries must be valid.
		   */
		  private int getScatterPanelCount(int[] contVars, int numCV, int[] discVars, int numDV) {
		    //The UVC for dataset's variables must be known for extracting plots
			  if (uvc == null)
				  return 0;
			  String dataset = dataPanel.getDataSet();
			  // Model column of the table's "1" column, whose cells are JLabels holding variable
			  // names.
			  int name = dataTable.getColumn(identifiers[1]).getModelIndex();
			  TableModel tableModel = dataTable.getModel();
			  //count number of graphs for this dataset not already present
			  int count = 0;
			  // Above UVC_CUTOFF observations only plain scatter pairs are counted, each unordered
			  // pair once. Example: 4 continuous variables give 6 keys.
			  if (uvc == null || numOfObs > UVC_CUTOFF) {
				  for (int x = 0; x < numCV - 1; x++) {
					  String xName = ( (JLabel) tableModel.getValueAt(contVars[x], name)).getText();
					  for (int y = x + 1; y < numCV; y++) {
						  String yName = ( (JLabel) tableModel.getValueAt(contVars[y], name)).getText();
						  String key = dataset + "GRAPH_SCATTER_" + xName + "_" + yName;
						  if (!currentGraphs.containsKey(key)) {
							  if (!newKeys.contains(key)) {
								  newKeys.add(key);
								  count++;
							  }
						  }
					  }
				  }
				  return count;
			  }
			  //find the group variable and the class variables
			  int[] groupVars = new int[dataTable.getRowCount()];
			  int groupCount = 0;
			  int[] classVars = new int[dataTable.getRowCount()];
			  int classCount = 0;
			  for (int x = 0; x < numDV; x++) {
				  // Discrete variables with fewer than 5 unique values become class (panel)
				  // variables, 5 to 8 become group variables, and 9 or more are ignored.
				  if (uvc[discVars[x]] < 5) {
					  classVars[classCount++] = discVars[x];
				  } else if (uvc[discVars[x]] < 9) {
					  groupVars[groupCount++] = discVars[x];
				  }
			  }
			  // With no group variable, the class variable with the most unique values is promoted
			  // to group and removed from the class list by shifting the rest down. On a tie the
			  // earliest one wins, because the comparison is strict.
			  if (groupCount == 0 && classCount > 0) {
				  int index = 0;
				  int maxSize = uvc[classVars[0]];
				  groupCount = 1;
				  for (int x = 1; x < classCount; x++) {
					  if (maxSize < uvc[classVars[x]]) {
						  index = x;
						  maxSize = uvc[classVars[x]];
					  }
				  }
				  groupVars[0] = classVars[index];
				  classCount--;
				  for (int x = index; x < classCount; x++) {
					  classVars[x] = classVars[x + 1];
				  }
			  }
			  boolean rowgroup = false;
			  boolean colgroup = false;
			  int cIndex = 0;
			  int clIndex = 0;
			  int grIndex = 0;
			  // Continuous, class and group variables are taken round-robin through the modulo
			  // indexes, so successive keys use different pairs where enough variables exist.
			  // numCV must be at least 1 here, or the modulo throws.
			  String xName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
			  cIndex++;
			  String yName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
			  cIndex++;
			  String key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName;
			  // The class count decides how many panel keys follow. With 0 class variables only
			  // this first key is counted. With 1, the row-only key below reuses the same class
			  // variable with the next x/y pair. With 2 or more, this key carries column and row,
			  // and column-only and row-only keys follow. Any class count adds a final key with no
			  // class variable.
			  if (classCount>0){
				  String colVar = ( (JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
				  key = key + "_" + colVar;
				  clIndex++;
			  }
			  else{
				  colgroup= true;
				  rowgroup = true; //count the graph only once
			  }
			  if (classCount>1){
				  String rowVar = ( (JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
				  key = key + "_" + rowVar;
				  clIndex++;
			  }
			  else
				  colgroup = true;
			  if (groupCount > 0) {
				  String groupName = ( (JLabel) tableModel.getValueAt(groupVars[grIndex % groupCount], name)).getText();
				  key = key + "_" + groupName;
				  grIndex++;
			  }
			  // A key counts only if no graph exists for it and it was not counted before. It is
			  // then recorded in newKeys, so repeated calls never count it twice.
			  if (!currentGraphs.containsKey(key)) {
				  if (!newKeys.contains(key)) {
					  newKeys.add(key);
					  count++;
				  }
			  }
			  if (!colgroup) {
				  xName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  yName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  String colVar = ( (JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
				  key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName + "_" + colVar;
				  clIndex++;
				  if (groupCount > 0) {
					  String groupName = ( (JLabel) tableModel.getValueAt(groupVars[ grIndex % groupCount], name)).
					      getText();
					  key = key + "_" + groupName;
					  grIndex++;
				  }
				  if (!currentGraphs.containsKey(key)) {
					  if (!newKeys.contains(key)) {
						  newKeys.add(key);
						  count++;
					  }
				  }
			  }
			  if (!rowgroup) {
				  xName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  yName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  String rowVar = ( (JLabel) tableModel.getValueAt(classVars[clIndex % classCount], name)).getText();
				  key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName + "_" + rowVar;
				  clIndex++;
				  if (groupCount > 0) {
					  String groupName = ( (JLabel) tableModel.getValueAt(groupVars[ grIndex % groupCount], name)).
					      getText();
					  key = key + "_" + groupName;
					  grIndex++;
				  }
				  if (!currentGraphs.containsKey(key)) {
					  if (!newKeys.contains(key)) {
						  newKeys.add(key);
						  count++;
					  }
				  }
			  }
			  if (classCount>0){
				  xName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  yName = ( (JLabel) tableModel.getValueAt(contVars[cIndex % numCV], name)).getText();
				  cIndex++;
				  key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName ;
				  if (groupCount > 0) {
					  String groupName = ( (JLabel) tableModel.getValueAt(groupVars[ grIndex % groupCount], name)).
					      getText();
					  key = key + "_" + groupName;
					  grIndex++;
				  }
				  if (!currentGraphs.containsKey(key)) {
					  if (!newKeys.contains(key)) {
						  newKeys.add(key);
						  count++;
					  }
				  }
			  }
			  return count;
		  }

	  }
