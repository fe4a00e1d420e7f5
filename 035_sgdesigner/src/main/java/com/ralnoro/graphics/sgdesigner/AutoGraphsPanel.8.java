package com.ralnoro.graphics.sgdesigner;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class AutoGraphsPanel extends JPanel implements ActionListener {

    public static int UVC_CUTOFF = 10000;

    static final Object[] identifiers = new String[] { "0", "1", "2", "3",
	"4" };

    AutoDataPanel dataPanel;
    JTable dataTable;
    HashMap<String, JLabel> currentGraphs = new HashMap<String, JLabel>();
    private HashSet<String> newKeys = new HashSet<String>();

    boolean stopGeneratingGraphs = true;
    int[] uvc;

    private int numOfObs = 0;

    int[] contVars = null;

    private boolean addScatterPanel(int[] contVars, int numCV, int[] discVars,
	    int numDV) {
	if (uvc == null)
	    return false;
	String dataset = dataPanel.getDataSet();
	int nameColumn = dataTable.getColumn(identifiers[1]).getModelIndex();
	TableModel tableModel = dataTable.getModel();
	// Above UVC_CUTOFF observations the unique-value counts are not used: only plain scatter pairs
	// are tried, in order (0,1), (0,2), …, (1,2), …, and the first pair not in currentGraphs is
	// added. If every pair exists, or numCV is below 2, the method returns false.
	if (uvc == null || numOfObs > UVC_CUTOFF) { //ignore too much data
	    for (int x = 0; x < numCV - 1; x++) {
		String xName = ((JLabel) tableModel.getValueAt(
			contVars[x], nameColumn)).getText();
		for (int y = x + 1; y < numCV; y++) {
		    String yName = ((JLabel) tableModel.getValueAt(
			    contVars[y], nameColumn)).getText();
		    String key = dataset + "GRAPH_SCATTER_" + xName + "_"
		    + yName;
		    if (!currentGraphs.containsKey(key))
			return addIcon(getScatterPlot(xName, yName, null, null, null, false, false, false, false, key), key);
		}
	    }
	} else {
	    int[] groupVars = new int[dataTable.getRowCount()];
	    int groupCount = 0;
	    int[] classVars = new int[dataTable.getRowCount()];
	    int classCount = 0;
	    for (int x = 0; x < numDV; x++) {
		// Discrete variables are split by unique-value count. Those with 0 to 4 values become
		// class variables and those with 5 to 8 become group variables. Those with 9 or more are
		// left out.
		if (uvc[discVars[x]] < 5) {
		    classVars[classCount++] = discVars[x];
		} else if (uvc[discVars[x]] < 9) {
		    groupVars[groupCount++] = discVars[x];
		}
	    }    

	    //if only class variables we can get more plots
	    if (groupCount == 0 && classCount > 0) {
		//find "best" one
		int i = 0;
		// With no group variable, the class variable with the most unique values is promoted to
		// group. The strict < keeps the first one on a tie. Example: counts {3, 4, 2} promote the
		// second, and the class list becomes {3, 2} in its old order.
		int maxSize = uvc[classVars[0]];
		groupCount = 1;
		for (int x = 1; x < classCount; x++) {
		    if (maxSize < uvc[classVars[x]]) {
			i = x;
			maxSize = uvc[classVars[x]];
		    }
		}
		groupVars[0] = classVars[i];
		classCount--;
		for (int x = i; x < classCount; x++) { //shift elements down
		    classVars[x] = classVars[x + 1];
		}
	    }

	    boolean rowgroup = false;
	    boolean colgroup = false;
	    
	    int cIndex = 0;
	    int clIndex = 0;
	    int grIndex = 0;

	    // Continuous variables are taken two at a time, cycling with % numCV, so numCV must be at
	    // least 1. With numCV = 3 the attempts use (0,1), (2,0), (1,2). With numCV = 1, x and y
	    // are the same variable.
	    String xName = ((JLabel) tableModel.getValueAt(
		    contVars[cIndex % numCV], nameColumn)).getText();
	    cIndex++;
	    String yName = ((JLabel) tableModel.getValueAt(
		    contVars[cIndex % numCV], nameColumn)).getText();
	    cIndex++;
	    // The key gets each chosen variable appended in this order, so it must be built the same
	    // way in every attempt for the currentGraphs lookup to match.
	    String key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName;
	    String rowVar = null;
	    String colVar = null;
	    String groupName = null;
	    // The last three plot flags are true only when no class variable is used.
	    boolean panel = classCount > 0;

	    //handle class variables
	    if (classCount > 0) {
		colVar = ((JLabel) tableModel.getValueAt(
			classVars[clIndex % classCount], nameColumn)).getText();
		key += "_" + colVar;
		clIndex++;
	    }
	    else {
		// colgroup and rowgroup mark the follow-up steps to skip. No class variable skips both.
		// One class variable skips only the column step.
		colgroup = true;
		rowgroup = true;
	    }
	    if (classCount > 1) {
		rowVar = ((JLabel) tableModel.getValueAt(
			classVars[clIndex % classCount], nameColumn)).getText();
		key += "_" + rowVar;
		clIndex++;
	    }
	    else {
		colgroup = true;
	    }

	    if (groupCount > 0) {
		groupName = ((JLabel) tableModel.getValueAt(
			groupVars[grIndex % groupCount], nameColumn)).getText();
		key += "_" + groupName;
		grIndex++;
	    }

	    // Each call adds at most one graph: it tries progressively simpler panels and returns at
	    // the first key not already shown.
	    if (!currentGraphs.containsKey(key)) {
		return addIcon(getScatterPlot(xName, yName, groupName, rowVar, colVar, false, !panel, !panel, !panel, key), key);
	    }

	    //try the next column variable
	    if (!colgroup) {
		xName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;
		yName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;
		colVar = ((JLabel) tableModel.getValueAt(
			classVars[clIndex % classCount], nameColumn)).getText();
		key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName + "_" + colVar;
		clIndex++;

		if (groupCount > 0) {
		    groupName = ((JLabel) tableModel.getValueAt(
			    groupVars[grIndex % groupCount], nameColumn)).getText();
		    key += "_" + groupName;
		    grIndex++;
		}

		if (!currentGraphs.containsKey(key)) {
		    return addIcon(getScatterPlot(xName, yName, groupName, rowVar, colVar, false, !panel, !panel, !panel, key), key);
		}
		
		//column step done
		colgroup = true;
	    }

	    //try paring down to just col variable
	    if (!rowgroup) {
		xName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;
		yName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;
		rowVar = ((JLabel) tableModel.getValueAt(
			classVars[clIndex % classCount], nameColumn)).getText();
		key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName + "_" + rowVar;
		clIndex++;

		if (groupCount > 0) {
		    groupName = ((JLabel) tableModel.getValueAt(
			    groupVars[grIndex % groupCount], nameColumn)).getText();
		    key += "_" + groupName;
		    grIndex++;
		}

		if (!currentGraphs.containsKey(key)) {
		    return addIcon(getScatterPlot(xName, yName, groupName, null, colVar, false, !panel, !panel, !panel, key), key);
		}
		
	    }

	    // Last attempt: group variable only, with no class variables.
	    if (classCount > 0) {
		//try removing class variables altogether
		xName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;
		yName = ((JLabel) tableModel.getValueAt(
			contVars[cIndex % numCV], nameColumn)).getText();
		cIndex++;

		key = dataset + "GRAPH_SCATTERPANEL_" + xName + "_" + yName;

		if (groupCount > 0) {
		    groupName = ((JLabel) tableModel.getValueAt(
			    groupVars[grIndex % groupCount], nameColumn)).getText();
		    key += "_" + groupName;
		    grIndex++;
		}

		if (!currentGraphs.containsKey(key)) {
		    return addIcon(getScatterPlot(xName, yName, groupName, null, null, false, true, true, true, key), key);
		}
	    }
	    return false;
       }
       return false;
    }

    private int getGroupedScatterCount (int[] contVars, int numCV, int[] discVars, int numDV, boolean mirror) {
	int count = 0;
	String dataset = dataPanel.getDataSet();
	int nameColumn = dataTable.getColumn(identifiers[1]).getModelIndex();
	TableModel tableModel = dataTable.getModel();

	// With fewer than two continuous variables, discrete ones stand in as axes. Those with 9 to 99
	// unique values are added first. Those below 9 are added only until there are two. vars is
	// sized numCV + numDV, so it cannot overflow.
	if (numCV < 2) {
	    int[] vars = new int[numCV + numDV];
	    for (int i = 0; i < numCV; i++)
		vars[i] = contVars[i];
	    int numX = numCV;
	    for (int x = 0; x < numDV; x++) {
		if (uvc[discVars[x]] < 100 && uvc[discVars[x]] >= 9) {
		    vars[numX++] = discVars[x];
		}
	    }
	    for (int x = 0; x < numDV && numX < 2; x++) {
		if (uvc[discVars[x]] < 9) {
		    vars[numX++] = discVars[x];
		}
	    }
	    contVars = vars;
	    numCV = numX;
	}

	for (int x = 0; x < numCV - 1; x++) {
	    String xName = ((JLabel) tableModel.getValueAt(
		    contVars[x], nameColumn)).getText();
	    for (int y = x + 1; y < numCV; y++) {
		if (x == y)
		    continue;
		String yName = ((JLabel) tableModel.getValueAt(
			contVars[y], nameColumn)).getText();
		// mirror swaps the axes, so the key reads y then x.
		if (mirror) {
		    xName = yName;
		    yName = ((JLabel) tableModel.getValueAt(contVars[x],
			    nameColumn)).getText();
		}
		String key = dataset + "GRAPH_SCATTER_" + xName + "_" + yName;
		// Every discrete variable that is not one of the two axes becomes the group of a separate
		// graph.
		for (int g = 0; g < numDV; g++) {
		    if (discVars[g] == contVars[x] || discVars[g] == contVars[y])
			continue;
		    String gName = ((JLabel) tableModel.getValueAt(
			    discVars[g], nameColumn)).getText();
		    String key1 = key + "_" + gName;
		    // newKeys records counted keys so that later counts skip them. Keys must be built
		    // exactly as in addGroupedScatter for the count to match what gets added.
		    if (!currentGraphs.containsKey(key1) && !newKeys.contains(key1)) {
			newKeys.add(key1);
			count++;
		    }
		}
	    }
	}
	return count;
    }

    private void addGroupedScatter(int[] contVars, int numCV, int[] discVars,
	    int numDV, boolean mirror) {
	String dataset = dataPanel.getDataSet();
	int nameColumn = dataTable.getColumn(identifiers[1]).getModelIndex();
	TableModel tableModel = dataTable.getModel();
	if (numCV < 2) {
	    int[] vars = new int[numCV + numDV];
	    for (int i = 0; i < numCV; i++)
		vars[i] = contVars[i];
	    int numX = numCV;
	    for (int x = 0; x < numDV; x++) {
		if (uvc[discVars[x]] < 100 && uvc[discVars[x]] >= 9) {
		    vars[numX++] = discVars[x];
		}
	    }
	    for (int x = 0; x < numDV && numX < 2; x++) {
		if (uvc[discVars[x]] < 9) {
		    vars[numX++] = discVars[x];
		}
	    }
	    contVars = vars;
	    numCV = numX;
	}		
	for (int x = 0; x < numCV - 1; x++) {
	    String xName = ((JLabel) tableModel.getValueAt(
		    contVars[x], nameColumn)).getText();
	    // Generation runs only while stopGeneratingGraphs is false, and that field starts out
	    // true. Checking it in the loop lets generation stop partway through.
	    for (int y = x + 1; y < numCV && !stopGeneratingGraphs; y++) {
		if (x == y)
		    continue;
		String yName = ((JLabel) tableModel.getValueAt(
			contVars[y], nameColumn)).getText();
		if (mirror) {
		    xName = yName;
		    yName = ((JLabel) tableModel.getValueAt(contVars[x],
			    nameColumn)).getText();
		}
		String key = dataset + "GRAPH_SCATTER_" + xName + "_" + yName;
		for (int g = 0; g < numDV && !stopGeneratingGraphs; g++) {
		    if (discVars[g] == contVars[x] || discVars[g] == contVars[y])
			continue;
		    String gName = ((JLabel) tableModel.getValueAt(
			    discVars[g], nameColumn)).getText();
		    String key1 = key + "_" + gName;
		    if (!currentGraphs.containsKey(key1)) {
			addIcon(getScatterPlot(xName, yName, gName, null, null, false, false, false, false, key1), key1);
		    }
		}
	    }
	}
    }

    private int getBivariateScatterCount(int[] contVars, int numCV,
	    boolean mirror) {
	String dataset = dataPanel.getDataSet();
	int nameColumn = dataTable.getColumn(identifiers[1]).getModelIndex();
	TableModel tableModel = dataTable.getModel();
	int count = 0;
	int xMax = numCV - 1;
	for (int x = 0; x < xMax; x++) {
	    String xName = ((JLabel) tableModel.getValueAt(
		    contVars[x], nameColumn)).getText();
	    for (int y = x + 1; y < numCV; y++) {
		String yName = ((JLabel) tableModel.getValueAt(
			contVars[y], nameColumn)).getText();
		if (mirror) {
		    xName = yName;
		    yName = ((JLabel) tableModel.getValueAt(contVars[x],
			    nameColumn)).getText();
		}
		String key = dataset + "GRAPH_SCATTER_" + xName + "_" + yName;
		// Counts only pairs neither shown nor counted before. The key format must match
		// addBivariateScatter.
		if (!currentGraphs.containsKey(key) && !newKeys.contains(key)) {
		    newKeys.add(key);
		    count++;
		}
	    }
	}
	return count;
    }

    private void addBivariateScatter(int[] contVars, int numCV, boolean mirror) {
	String dataset = dataPanel.getDataSet();
	int nameColumn = dataTable.getColumn(identifiers[1]).getModelIndex();
	TableModel tableModel = dataTable.getModel();
	int xMax = numCV - 1;
	for (int x = 0; x < xMax && !stopGeneratingGraphs; x++) {	    
	    String xName = ((JLabel) tableModel.getValueAt(
		    contVars[x], nameColumn)).getText();	    
	    for (int y = x + 1; y < numCV && !stopGeneratingGraphs; y++) {
		String yName = ((JLabel) tableModel.getValueAt(
			contVars[y], nameColumn)).getText();
		if (mirror) {
		    xName = yName;
		    yName = ((JLabel) tableModel.getValueAt(contVars[x],
			    nameColumn)).getText();
		}
		String key = dataset + "GRAPH_SCATTER_" + xName + "_" + yName;
		if (!currentGraphs.containsKey(key)) {
		    addIcon(getScatterPlot(xName, yName, null, null, null, false, false, false, false, key), key);
		}
	    }
	}
    }

}
