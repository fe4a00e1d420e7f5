package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;
import com.ralnoro.graphics.sgdesigner.components.StatGraphRootParser;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AutoGraphsPanel extends JPanel implements ActionListener{

	/**
	 * Observation-count limit above which histogram-box plots are not generated. It is static, so
	 * it applies to every panel.
	 */
	public static int UVC_CUTOFF = 10000;
	/**
	 * Static icon cache keyed by dataset and then by graph key, shared by all panels.
	 */
	public static HashMap<String, HashMap<String, Icon>> autoGraphs = new HashMap<String, HashMap<String, Icon>>();

	/**
	 * identifiers[1] names the table column whose JLabel cells hold the variable names.
	 */
	final static Object[] identifiers = {"0", "1", "2", "3", "4" };
	protected SGDesigner designer;
	
	AutoDataPanel dataPanel;
	JTable dataTable;
	
	HashMap<String, JLabel> currentGraphs = new HashMap<String, JLabel>();
	JList graphList;
	private JProgressBar progressBar;
	private JLabel taskOutput;
	private JPanel progressPanel;
	private int newGraphs = 0;
	private int totalNewGraphs = 0;
	/**
	 * Keys counted for the current generation run but not yet added to currentGraphs.
	 */
	private HashSet<String> newKeys = new HashSet<String>();
	
	int [] uvc;
	HashMap<String, String> nameToLabel = new HashMap<String, String>();
	HashMap<String, Integer> nameToIndex = new HashMap<String, Integer>();
	
	private int numOfObs = 0;
	int[] contVars = null;

	/**
	 * Determine if the number of observations is small enough to make
	 * histogram-box plots for each continuous variable.
	 * @return True, if a new histogram-box plot has to be generated.
	 */
	private boolean addHistogramBox(int[] contVars, int numCV){
		// No histogram-box plot is made without unique-value counts or when the observation count
		// exceeds UVC_CUTOFF. The method returns true only when an icon was added.
		if(uvc == null||numOfObs > UVC_CUTOFF) return false;

		String dataset = dataPanel.getDataSet();
		int name = this.dataTable.getColumn(identifiers[1]).getModelIndex();
		TableModel tableModel = this.dataTable.getModel();
		// Only the first continuous variable is used for the key and the plot.
		String cName = ((JLabel)tableModel.getValueAt(contVars[0], name)).getText();
		String key = dataset + "GRAPH_HISTOGRAM_BOX_" + cName;
		if(!currentGraphs.containsKey(key)){
			return addIcon(getHistogramBoxPlot(cName, key, true, true), key);	
		}
		return false;
	}
	
	private Icon getHistogramBoxPlot(String xName, String key, boolean normal, boolean kernel){
		String dataset = dataPanel.getDataSet();
		HashMap<String, Icon> map = autoGraphs.get(dataset);
		// Icons are cached per dataset, so a cached key returns without building a frame.
		if(map!=null&&map.containsKey(key)) return map.get(key);

		
		LayoutFrame saveLF = designer.currentLayout;
		HashMap<String, String> varList = new HashMap<String, String>();
		HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();
		
		varList.put("X", xName);
		varTypes.put(xName, false);
		// The graph name is the key without its dataset prefix. For example, dataset "D" and key
		// "DGRAPH_HISTOGRAM_BOX_x" give "GRAPH_HISTOGRAM_BOX_x.sgd".
		String gname = key.substring(dataset.length())+".sgd";
		LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");
		
		TrellisComponent trellis = null;
		//This is basically a newstaticdataframe, except the trellis plot has already been created.
		Container contentPane = lf.getGraphPane();
		for(int j=0; j<contentPane.getComponentCount(); j++){
			if(contentPane.getComponent(j) instanceof TrellisPlot){
				trellis = (TrellisComponent)contentPane.getComponent(j);
				break;
			}
		}

		Element latticeElem = trellis.getSyntaxElement();
		OverlayComponent oc = (OverlayComponent)trellis.getCellItem(0, 0);
		
		HistogramComponent hist = (HistogramComponent)getNamedPlot(lf, "HISTOGRAM", dataset, varList, varTypes, null);
		hist.setElementName("histogram");
		Element ee = oc.getSyntaxElement();
		
		NodeList nl = ee.getElementsByTagName("Entry");
		// Only the first Entry element is removed before the histogram element is appended.
		if(nl.getLength()>0)ee.removeChild(nl.item(0));
		ee.appendChild(hist.getSyntaxElement());
		addNewPlot2OverlayComponent(oc, hist);
		
		int count = 0;
		if(normal)count++;
		if(kernel)count++;
		// One legend entry per requested curve. The array is null when neither curve is requested,
		// and the legend is then skipped.
		String [] legendValues = count>0?new String[count]:null;
		SeriesComponent series;
		if(normal){
			// Create a normal curve
			series = (SeriesComponent)getNamedPlot(lf, "NORMAL", dataset, varList, varTypes, hist);
			int plot = GraphDefinitionDocument.getPlotEnum("NORMAL");
			series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series, dataset));
			series.setElementName("normal");
			legendValues[0] = "normal";
			ee.appendChild(series.getSyntaxElement());
			addNewPlot2OverlayComponent(oc, series);
		}
		if(kernel){
			// create the Kernel plot
			series = (SeriesComponent)getNamedPlot(lf, "KERNEL", dataset, varList, varTypes, hist);
			int plot = GraphDefinitionDocument.getPlotEnum("KERNEL");
			series.setSyntaxElement(lf.getGDD().createGTLPlot(plot, series, dataset));
			ee.appendChild(series.getSyntaxElement());
			series.setElementName("kernel");
			// The kernel label goes into slot 1 when a normal curve precedes it, and slot 0
			// otherwise, so legendValues has no gaps.
			legendValues[normal?1:0] = "kernel";
			addNewPlot2OverlayComponent(oc, series);
			// When both curves are drawn, the kernel gets the second fit line style so it differs
			// from the normal curve.
			if(normal)series.setLineStyleElement("GraphFit2");
		}
		
		if(count>0){
			DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
			legend.setAlignmentX(1.0f);
			legend.setAlignmentY(0.0f);
			legend.setOrder(0);
			legend.setAcross(1);
			legend.setClippingAllowed(false);
			oc.addComponent(legend);
			legend.setOpaque(false);
			legend.setBackground(oc.getComposite().getWall().getFillStyle().getColor());
			Element elem = lf.getGDD().createGTLDiscreteLegend(legend);
			legend.setSyntaxElement(elem);
			elem.setAttribute("location", "inside");
			elem.setAttribute("order", "rowmajor");
			elem.setAttribute("across", "1");
			elem.setAttribute("border", "true");
			elem.setAttribute("opaque", "false");
			elem.setAttribute("displayclipped", "true");
			GTMLDocument.addNameListElement(lf.getGDD().getDOM(), elem,
					"GraphNames", "Value", legendValues);
			legend.setGraphNames(legendValues);
			
			ee.appendChild(elem);
			legend.resolveReferences(oc);

		}
		
		// A second row is added for the box plot. The weights give the histogram row 80% of the
		// height and the box row 20%.
		trellis.addRow();
		latticeElem.setAttribute("rows", Integer.toString(2));
		String [] wts = new String[2];
		wts[0] = Double.toString(0.80);
		wts[1] = Double.toString(0.20);
		TrellisLayout tl = (TrellisLayout)trellis.getLayout();
		tl.setRowWeights2(wts);
		String str = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"), wts[0], wts[1]);
		latticeElem.setAttribute("rowWeights", str);
		
		Element innerLayout = lf.getGDD().addGTLLayout(latticeElem, 0);
		
		JComponent ol = LayoutFactory.newOverlayLayout(designer, lf.getGDD(), innerLayout);
		trellis.addCellItem(1, 0, ol);
		OverlayComponent oc2 = (OverlayComponent)trellis.getCellItem(1, 0);
		
		// varList is reused for the box plot, which takes the same variable in the Y role.
		varList.clear();
		varList.put("Y", xName);
		varTypes.put(xName, false);
		
		BoxComponent box = (BoxComponent)getNamedPlot(lf, "BOX_H", dataset, varList, varTypes, null);
		box.setElementName("box");
		ee = oc2.getSyntaxElement();
		nl = ee.getElementsByTagName("Entry");
		
		if(nl.getLength()>0)ee.removeChild(nl.item(0));
		ee.appendChild(box.getSyntaxElement());
		addNewPlot2OverlayComponent(oc2, box);

		//We need this for the external y-axis.
		trellis.externalizeAxes(lf.graph, (byte) 1);
		trellis.externalizeAxes(lf.graph, (byte) 2);

		EntryComponent title = new EntryComponent(lf.graph, true);
		title.setType(1);
		// Falls back to the variable name when it has no label or an empty one.
		String xlabel = nameToLabel.get(xName);
		if (xlabel==null||xlabel.length()==0)
			xlabel = xName;
		String titleStr = Message.format(RB.getStringResource("CreateDistributionTitle.fmt.txt"), xlabel);
		title.setText(titleStr);
		title.addAttrListener(designer);
		TextStyle ts = new TextStyle();
		GraphStyle.setDefaultTextStyle(lf.graph, "TitleText",ts,"ValueText");
		title.setFont(ts.getFont());
	    title.setForeground(ts.getColor());
	    Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
		designer.updateTemplateCode();
	    title.setSyntaxElement(titleELem);
		lf.addTitle(title);
		
		//We need this for the external y-axis and any possible title.
		trellis.externalizeAxes(lf.graph, (byte) 1);
		trellis.externalizeAxes(lf.graph, (byte) 2);
		ExternalAxis raxis = (ExternalAxis)trellis.getRowAxis(0, true);
		raxis.setLabelOn(true);
		raxis.setLabel(RB.getStringResource("Percent.txt"));

		ExternalAxis caxis = (ExternalAxis)trellis.getColumnAxis(0, true);
		Element ae = caxis.getAxisOpts("Column");
		ae.setAttribute("display", "TICKS TICKVALUES LINE");

		return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
	}

	/**
	 * Returns 0 or 1. The key is recorded in newKeys so the same matrix is counted only once
	 * before it reaches currentGraphs.
	 */
	private int getScatterPlotMatrixCount(int[] contVars, int numCV){
		String dataset = dataPanel.getDataSet();

		int name = this.dataTable.getColumn(identifiers[1]).getModelIndex();
		TableModel tableModel = this.dataTable.getModel();
		int count = 0;
		String [] vars = new String[numCV];
		String cName = ((JLabel)tableModel.getValueAt(contVars[0], name)).getText();
		vars[0]=cName;
		String key = dataset + "GRAPH_ScatterMatrix_" + cName;
		// Variable names are joined with "_" in contVars order. For example, a, b, c give
		// dataset+"GRAPH_ScatterMatrix_a_b_c".
		for(int h=1; h<numCV; h++){ 
			vars[h] = ((JLabel)tableModel.getValueAt(contVars[h], name)).getText();
			key += "_" + vars[h];
		}
		
		if(!currentGraphs.containsKey(key) && !newKeys.contains(key)){
			newKeys.add(key);
			count++;
		}

		return count;
	}

	private boolean addScatterPlotMatrix(int[] contVars, int numCV){
		String dataset = dataPanel.getDataSet();

		int name = this.dataTable.getColumn(identifiers[1]).getModelIndex();
		TableModel tableModel = this.dataTable.getModel();
		String [] vars = new String[numCV];
		String cName = ((JLabel)tableModel.getValueAt(contVars[0], name)).getText();
		vars[0]=cName;
		// This key must be built exactly as in getScatterPlotMatrixCount so that counted keys
		// match added ones.
		String key = dataset + "GRAPH_ScatterMatrix_" + cName;
		for(int h=1; h<numCV; h++){ 
			vars[h] = ((JLabel)tableModel.getValueAt(contVars[h], name)).getText();
			key += "_" + vars[h];
		}
		
		if(!currentGraphs.containsKey(key)){
			return addIcon(getScatterPlotMatrix(vars, key), key);	
		}
		return false;
	}
	
	private Icon getScatterPlotMatrix(String [] vars, String key){
		String dataset = dataPanel.getDataSet();
		HashMap<String, Icon> map = autoGraphs.get(dataset);
		if(map!=null&&map.containsKey(key)) return map.get(key);

		LayoutFrame saveLF = designer.currentLayout;
		String gname = key.substring(dataset.length())+".sgd";
		LayoutFrame lf = new LayoutFrame(gname, designer);
		lf.getGraphPane().setBorder(new CompoundBorder(new LineBorder(Color.black, 1), new EmptyBorder(10, 10, 3, 10)));
		GraphDefinitionDocument gdd = lf.getGDD();

		String varNames = GraphDefinitionDocument.convertToSASSafeString(vars[0]);
		for(int i=1; i<vars.length;i++)
			varNames += ","+ GraphDefinitionDocument.convertToSASSafeString(vars[i]);

		DataModel model = designer.workspace.createDataModel(dataset, "*");
		TrellisComponent trellis = new TrellisComponent(designer.getCurrentGraph());
		Element root = gdd.getRootElement();
		
		Element layout = gdd.addGTLLayout(root, 2);
		trellis.setSyntaxElement(layout);
		TrellisLayout tl = new TrellisLayout(1,1,10,10);
		trellis.setLayout(tl);
		
		lf.getGraphPane().add(trellis);
		ScatterPlotMatrixComponent sm = new ScatterPlotMatrixComponent(designer.getCurrentGraph());
		String name = "ScatterPlotMatrix";
		Element plot = gdd.getDOM().createElement("ScatterMatrix");
		GTMLDocument.addNameListElement(gdd.getDOM(), plot, "ColumnVars", "Value", vars);
		// One ColumnVar attribute per variable, from ColumnVar0 to ColumnVar(n-1).
		for(int i=0; i<vars.length; i++){
			gdd.setVarAttr("ColumnVar"+i, dataset, vars[i], plot, false);
		}
		plot.setAttribute("_id", name);
		plot.setAttribute("name", name);
		plot.setAttribute("diagonal", "histogram kernel");
		layout.appendChild(plot);
		sm.setComputed(true);
		sm.setSyntaxElement(plot);
		sm.setDataModel(model);
		sm.setVariables(vars);
		trellis.addCellItem(0, 0, sm);
		
		int len = vars.length;
		// Up to 4 variables keep the default size. Each extra variable adds 150 px in both
		// directions. For example, 6 variables give 940x780.
		if(len>4)gdd.setSize(new Dimension(640+150*(len-4),480+(len-4)*150));
		
		return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
	}
	
	/**
	 * Rebuilds the frame as a data lattice over rowVar and colVar, with protoType as the per-cell
	 * prototype. Plots without a syntax element are left out of the prototype.
	 */
	private void addClassVars(LayoutFrame lf, OverlayComponent protoType, String rowVar, String colVar){
		TrellisPlot oldTrellis = getTrellisPlot(lf);
		Element elem = protoType.getSyntaxElement();
		Node latticeElem = elem.getParentNode();
		// The prototype element and then its lattice are detached from the document before the new
		// lattice is built.
		latticeElem.removeChild(elem);
		latticeElem.getParentNode().removeChild(latticeElem);
		
		/*We need to create a prototype overlay that is layout free.
		 * Otherwise, we'll have inset overlays inside the new overlay.
		 */
		Element protoElem = lf.getGDD().newGTLLayout(7);
		for(int i=0; i<protoType.getPlotCount(); i++){
			PlotComponent p = protoType.getPlot(i);
			Element se = p.getSyntaxElement();
			if(se!=null){
				protoElem.appendChild(p.getSyntaxElement());
			}
		}
		PanelComponent.copyPrototypeOptions(elem, protoElem);
		protoType.setSyntaxElement(protoElem);
		
    	// The graph pane is emptied so that only the new lattice is in it. The old trellis is
    	// disposed only after the new one is built.
    	lf.getGraphPane().removeAll();
    	TrellisPlot newTrellis = initStaticDataLattice2(lf, dataPanel.getDataSet(), rowVar, colVar);
    	PanelComponent newPanel = (PanelComponent)newTrellis;

    	for(int i=0; i<protoType.getPlotCount(); i++){
			if(protoType.getPlot(i).getDataModel() != null) {
				// point the plot's data model at the new panel's model
				protoType.getPlot(i).getDataModel().name = newPanel.getModel().name;
			}
			// Every prototype plot gets a shared Y range across all pages.
			protoType.getPlot(i).getOverlay().yUnionAllPages = true;
    	}
    	
    	Element newLayout = newPanel.getSyntaxElement();
    	newPanel.addPrototype(lf.graph, protoType);
    	newLayout.appendChild(protoType.getSyntaxElement());
    	int width = 640;
    	int height = 480;
    	boolean newsize = false;
    	if(rowVar!=null){
    		// Height grows 150 px for each row-variable level beyond 2 and is capped at 1000. For
    		// example, 5 levels give 480+450=930, and 6 levels give 1080, capped to 1000. This
    		// needs uvc to be set and rowVar to be in nameToIndex.
    		int c = uvc[nameToIndex.get(rowVar)];
    		height += Math.max(0, (c-2) * 150);
    		height = Math.min(1000, height);
    		newsize = height!=480;
    	}
    	if(colVar!=null){
    		int c = uvc[nameToIndex.get(colVar)];
    		// Width grows 200 px for each column-variable level beyond 3 and is capped at 1200.
    		// For example, 5 levels give 640+400=1040, and 6 levels give 1240, capped to 1200.
    		width += Math.max(0, (c-3)*200);
    		width = Math.min(1200, width);
    		newsize|= width!=640;
    	}
    	// The document size is set only when either dimension left its 640x480 default.
    	if(newsize)
    		lf.getGDD().setSize(new Dimension(width,height));
    	((TrellisComponent)oldTrellis).dispose();
	}
	
	/**
	 * Adds classification variables to a computed plot: its child elements
	 * (except the inner margin) are moved into a layout-free prototype that
	 * is placed in a new data lattice, together with any side bars.
	 */
	private void addClassVars2ComputedPlot(LayoutFrame lf, OverlayComponent protoType, String rowVar, String colVar){
		TrellisPlot oldTrellis = getTrellisPlot(lf);
		Element elem = protoType.getSyntaxElement();
		Node latticeElem = elem.getParentNode();
		// Side bars are collected before the lattice is detached and are then appended to the new
		// layout.
		NodeList sidebars = ((Element)latticeElem).getElementsByTagName("SideBar");
		latticeElem.removeChild(elem);
		latticeElem.getParentNode().removeChild(latticeElem);
		
		/*We need to create a prototype overlay that is layout free.
		 * Otherwise, we'll have inset overlays inside the new overlay.
		 */
		Element protoElem = lf.getGDD().newGTLLayout(7);
		NodeList nl = elem.getChildNodes();
		ArrayList<Node> list = new ArrayList<Node>();
		// Copy the matching children into a list first, because the NodeList from getChildNodes is
		// live and moving each node into protoElem would shift the remaining indices. InnerMargin
		// is left behind on the old element.
		for(int i=0; i<nl.getLength(); i++){
			Node n = nl.item(i);
			if(n instanceof Element&&!n.getNodeName().equals("InnerMargin")){
				list.add(n);
			}
		}
		for(int i=0; i<list.size(); i++){
			protoElem.appendChild(list.get(i));
		}
		PanelComponent.copyPrototypeOptions(elem, protoElem);
		protoType.setSyntaxElement(protoElem);
		
    	lf.getGraphPane().removeAll();
    	TrellisPlot newTrellis = initStaticDataLattice2(lf, dataPanel.getDataSet(), rowVar, colVar);
    	PanelComponent newPanel = (PanelComponent)newTrellis;
    	Element newLayout = newPanel.getSyntaxElement();
    	newLayout.appendChild(protoType.getSyntaxElement());
    	for(int i=0; i<sidebars.getLength(); i++)
    		newLayout.appendChild(sidebars.item(i));
    	((TrellisComponent)oldTrellis).dispose();
	}
	
	public static TrellisComponent getTrellisPlot(LayoutFrame frame){
		TrellisComponent trellis = null;
		//This is basically a newstaticdataframe, except the trellis plot has already been created.
		Container contentPane = frame.getGraphPane();
		for(int j=0; j<contentPane.getComponentCount(); j++){
			if(contentPane.getComponent(j) instanceof TrellisPlot){
				trellis = (TrellisComponent)contentPane.getComponent(j);
				break;
			}
		}		
		return trellis;
	}
	
	private BufferedImage getImageFromGDD(GraphDefinitionDocument gdd, Style iStyle, int iw, int ih){
		LayoutFrame savedLayout = designer.currentLayout;
		LayoutFrame tf = new LayoutFrame("temp", designer);
		designer.desktop.add(tf, 0);
		tf.graph.style.setGraphStyle(iStyle);
		tf.setGDD(gdd);
		tf.setGraphSize(new Dimension(iw, ih));
		// tf is made the current layout while the document is submitted and parsed, and the
		// previous layout is restored on both return paths.
		designer.currentLayout = tf;
		designer.workspace.submitGDD(tf.getGDD(), false, false);
		double sizeFactor = StatGraphContext.dataSizeScaleFactor;
		double gapFactor = StatGraphContext.gapScaleFactor;
		// For icons under 100 px tall, the parser scale is the height over 480. For example, ih=48
		// gives 0.1.
		if(ih<100)StatGraphRootParser.iconScale = (double)ih/480.0;
		if(ih<200){
			// This gives a data size factor of 1.0 below 100 px and 0.9 from 100 to 199 px. The
			// saved factors are put back after painting.
			int pad = ih<100?10:9;
			StatGraphContext.dataSizeScaleFactor = 0.10*pad;
		}
		StatGraphRootParser.parseStatGraph(designer, tf.getGraphPane(), tf.getGDD(), true);
		if (tf.getGraphPane()!=null&&tf.getGraphPane().getComponentCount()!=0) {
			if (ih<200) {
				// Small icons get a tighter border and grid gaps, 2 px below 100 px tall and 4 px
				// otherwise.
				int pad = ih<100? 2: 4;
				tf.graph.rootPanel.setBorder(BorderFactory.createEmptyBorder(pad, pad,pad,pad));
				TrellisComponent trellis = getTrellisPlot(tf);
				TrellisLayout tl = (TrellisLayout)trellis.getLayout();
				tl.setGridHGap(pad);
				tl.setGridVGap(pad);
			}
			tf.getGraphPane().invalidate();
			tf.getGraphPane().validate();
			// The image has no alpha channel.
			BufferedImage bImg = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
			Graphics g = bImg.createGraphics();
			tf.getGraphPane().paint(g);
			designer.desktop.remove(tf);
			g.dispose();
			tf.dispose();
			StatGraphRootParser.iconScale = 0.;
			StatGraphContext.dataSizeScaleFactor = sizeFactor;
			StatGraphContext.gapScaleFactor = gapFactor;
			designer.currentLayout = savedLayout;
			return bImg;
		}
		// Parsing produced no components, so no image is made and null is returned.
		designer.currentLayout = savedLayout;
		return null;
	}
	
	/**
	 * This always returns true. The progress text and bar update only while the progress panel is
	 * visible.
	 */
	private boolean addIcon(Icon icon, String key){
		JLabel label = new JLabel(icon);
		DefaultListModel model = (DefaultListModel)graphList.getModel();
		currentGraphs.put(key,label);
		model.addElement(label);
		// Scrolls the list so the newly added graph is shown.
		graphList.ensureIndexIsVisible(model.size()-1);
		newGraphs++;

		if(progressPanel!=null&&progressPanel.isVisible()){
			progressBar.setValue(newGraphs);
			taskOutput.setText(Message.format(RB.getStringResource("GenGraphs.fmt.txt"), Integer.toString(newGraphs), Integer.toString(totalNewGraphs)));
			progressPanel.repaint();
		}
		return true;		
	}
	
	private void addNewPlot2OverlayComponent(OverlayComponent oc, PlotComponent theAddedPlot){
		// All four build flags are passed as false.
		boolean[] auto = new boolean[]{false, false, false, false};
		oc.addPlot(theAddedPlot);
		oc.build(auto);
	}
	
	public void updateLibsAndData(){
		dataPanel.update();
	}
}
