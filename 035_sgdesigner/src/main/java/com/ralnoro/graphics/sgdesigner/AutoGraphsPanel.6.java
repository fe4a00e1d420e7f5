package com.ralnoro.graphics.sgdesigner;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class AutoGraphsPanel extends JPanel implements ActionListener {
	public static int UVC_CUTOFF = 10000;
	static final Object[] identifiers = {"0","1","2","3","4"};
	AutoDataPanel dataPanel;
	JTable dataTable;
	HashMap<String,JLabel> currentGraphs = new HashMap<String,JLabel>();
	int[] uvc;
	int[] types;

	private int numOfObs = 0;
	private int[] precision = null;
	private boolean[] currency = null;

	int[] contVars = null;
	int[] timeVars = null;

	/******************************************************
	 Adds a bar chart panel built from the given time, discrete
	 and continuous variables, trying several configurations
	 until one gives a graph that is not shown yet.
	 *******************************************************/
	private boolean addBarPanel(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV) {
		// No bar panel is built without unique value counts, with more than UVC_CUTOFF
		// observations, or without a continuous variable to chart.
		if (uvc == null || numOfObs > UVC_CUTOFF || numCV == 0) {
			return false;
		}
		String dataset = dataPanel.getDataSet();
		int nameCol = dataTable.getColumn(identifiers[1]).getModelIndex();
		TableModel tableModel = dataTable.getModel();

		//get the discretized values to use in the chart
		int[] xVars = new int[dataTable.getRowCount()];
		int xCount = 0;
		boolean vertical = true;
		for(int x = 0; x < numTV; x++) {
			if(uvc[timeVars[x]] < 100) xVars[xCount++] = timeVars[x];
		}
		int[] groupVars = new int[dataTable.getRowCount()];
		int groupCount = 0;
		int[] classVars = new int[dataTable.getRowCount()];
		int classCount = 0;
		for(int x = 0; x < numDV; x++) {
			// Discrete variables are sorted by unique value count: under 5 become class (panel)
			// variables, 5 to 8 become group variables, and 9 to 99 become x candidates unless
			// their type is 2.
			if(uvc[discVars[x]] < 5) classVars[classCount++] = discVars[x];
			else if(uvc[discVars[x]] < 9) groupVars[groupCount++] = discVars[x];
			else if(types[discVars[x]] != 2 && uvc[discVars[x]] < 100)
				xVars[xCount++] = discVars[x];
		}
			
		// With no x candidate, the last group or class variable is taken as x and removed from its
		// list by decrementing the count.
		if (xCount == 0) {
			if (groupCount > 0) {
				xVars[0] = groupVars[--groupCount];
				xCount = 1;
			}
			else if (classCount > 0) {
				xVars[0] = classVars[--classCount];
				xCount = 1;
			}
		}
		if (xCount == 0) {
			return false;
		}


		//no group variables: use the class variable with the largest uvc as group
		boolean groupIsClass = false;			//class var is also group var
		// The class variable with the most unique values becomes the group, and the later entries
		// shift left so classVars stays packed and in order.
		if (groupCount == 0 && classCount > 0) {
			groupIsClass = true;
			int index = 0;											//get variable with largest uvc
			int maxSize = uvc[classVars[0]];
			groupCount = 1;
			for(int x = 1; x < classCount; x++) {
				if(maxSize < uvc[classVars[x]]) {
					index = x;
					maxSize = uvc[classVars[x]];
				}
			}
			groupVars[0] = classVars[index];
			classCount--;
			for(int x = index; x < classCount; x++) {
				classVars[x] = classVars[x + 1];
			}

		}
		int clIndex = 0;
		int grIndex = 0;
		int xIndex  = 0;
		int yIndex  = 0;
		//First configuration
		vertical = (precision == null || precision[xVars[xIndex]] < 13);		
		String xName = ((JLabel)tableModel.getValueAt(xVars[xIndex++], nameCol)).getText();
		String[] tempNames = new String[numCV];
		int yCount = 0;
		int stat = 0;
		for(int y = 0; y < numCV; y++) {
			// Only currency variables are charted together, and all of them must share one
			// statistic; a mismatch resets yCount to 0, which skips this configuration.
			if(currency[contVars[y]]) {
				tempNames[yCount++] = ((JLabel)tableModel.getValueAt(contVars[y], nameCol)).getText();
				if(yCount == 1) stat = getStat(contVars[y]);
				else if(stat != getStat(contVars[y])) {yCount = 0; break;}
			}
		}
		// This configuration needs at least two y variables.
		if(yCount > 1) {
			String[] yNames = new String[yCount];
			// The key lists the dataset and every role's variable name; a graph is added only if
			// its key is not in currentGraphs.
			String key = dataset + "GRAPH_BARPANEL_" + xName;
			for(int y = 0; y < yCount; y++) {
				yNames[y] = tempNames[y];
				key += "_" + yNames[y];
			}
			String rowVar = null;
			String colVar = null;
			if(classCount > 0) {
				rowVar = ((JLabel)tableModel.getValueAt(classVars[clIndex++], nameCol)).getText();
				key += "_" + rowVar;
			}
			else if(groupIsClass) {
				rowVar = ((JLabel)tableModel.getValueAt(groupVars[grIndex++], nameCol)).getText();
				key += "_" + rowVar;
			}
			if(classCount > 1) {
				colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex++], nameCol)).getText();
				key += "_" + colVar;
			}
			else if(groupIsClass && classCount == 1) {
				colVar = ((JLabel)tableModel.getValueAt(groupVars[grIndex++], nameCol)).getText();
				key += "_" + colVar;
			}
			if(!currentGraphs.containsKey(key)) {
				return addIcon(getBarChart(xName,yNames,stat,null,rowVar,colVar,vertical,key),key);
			}
			// Each rejected configuration moves x to the next candidate, wrapping by xCount; for
			// example, with xCount 2 and xIndex 3 it picks xVars[1].
			xName = ((JLabel)tableModel.getValueAt(xVars[xIndex%xCount], nameCol)).getText();
			xIndex++;
		}
		//Second configuration
		for(int y = 0; y < numCV; y++) {
			// Only the first continuous variable with no backward relatives and at least one
			// forward relative is tried, because of the break below.
			if(!hasBackwardRelatives(contVars,numCV,y)) {
				ArrayList<Integer> relatives = getForwardRelatives(contVars,numCV,y);
				if(relatives != null && relatives.size() >= 1) {
					stat = getStat(contVars[y]);
					int size = relatives.size();
					String[] yNames = new String[size + 1];
					yNames[0] = ((JLabel)tableModel.getValueAt(contVars[y], nameCol)).getText();
					String key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames[0];
					for(int yy = 0; yy < size; yy++) {
						yNames[yy + 1] = ((JLabel)tableModel.getValueAt(contVars[relatives.get(yy)], nameCol)).getText();
						key += "_" + yNames[yy + 1];
					}
					String rowVar = null;
					String colVar = null;
					if(classCount > 0) {
						// Class and group indices wrap by their counts, so later configurations
						// reuse variables in turn.
						rowVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
						key += "_" + rowVar;
						clIndex++;
					}
					else if(groupIsClass) {
						rowVar = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
						key += "_" + rowVar;
						grIndex++;
					}
					if(classCount > 1) {
						colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
						key += "_" + colVar;
						clIndex++;
					}
					else if(groupIsClass && classCount == 1) {
						colVar = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
						key += "_" + colVar;
						grIndex++;
					}
					if(!currentGraphs.containsKey(key) && yNames.length > 1) {
						return addIcon(getBarChart(xName,yNames,stat,null,rowVar,colVar,vertical,key),key);
					}
					xName = ((JLabel)tableModel.getValueAt(xVars[xIndex%xCount], nameCol)).getText();
					xIndex++;
					break;
				}
			}
		}
		// The remaining configurations need a class variable, so classCount is at least 1 below.
		if(classCount == 0) return false;
		boolean rowgroup = false;
		boolean colgroup = false;

		//Third configuration
		yIndex = 0;
		// The y variables restart from the first continuous variable and wrap by numCV; with numCV
		// 1, every later configuration uses the same y.
		stat = getStat(contVars[yIndex]);
		String[] yNames = {((JLabel)tableModel.getValueAt(contVars[yIndex], nameCol)).getText()};
		yIndex++;
		String key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames[0];
		String rowVar = null;
		String colVar = null;
		String groupName = null;
		if(classCount > 0) {
			colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
			key += "_" + colVar;
			clIndex++;
		}
		else {
			colgroup = true;
			rowgroup = true;
		}
		if(classCount > 1) {
			rowVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
			key += "_" + rowVar;
			clIndex++;
		}
		else colgroup = true;
		if(groupCount > 0) {
			groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
			key += "_" + groupName;
			grIndex++;
		}
		// The single y variable must not also be the x, group or row variable.
		if(!xName.equals(yNames[0]) && !yNames[0].equals(groupName) && !yNames[0].equals(rowVar) &&
				!yNames[0].equals(groupName) && !currentGraphs.containsKey(key) && !currentGraphs.containsKey(key)) {
			return addIcon(getBarChart(xName,yNames,stat,groupName,rowVar,colVar,vertical,key),key);
		}
		else
		{
			//Fourth configuration
			if(!colgroup) {
				xName = ((JLabel)tableModel.getValueAt(xVars[xIndex%xCount], nameCol)).getText();
				xIndex++;
				stat = getStat(contVars[yIndex%numCV]);
				yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[yIndex%numCV], nameCol)).getText()};
				yIndex++;
				colVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
				key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames[0] + "_" + colVar;
				clIndex++;
				if(groupCount > 0) {
					groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
					key += "_" + groupName;
					grIndex++;
				}
				if(!xName.equals(yNames[0]) && !groupName.equals(yNames[0]) && !currentGraphs.containsKey(key)) {
					return addIcon(getBarChart(xName,yNames,stat,groupName,colVar,null,vertical,key),key);
				}
				colgroup = true;
			}	
			//Fifth configuration
			if(!rowgroup) {
				xName = ((JLabel)tableModel.getValueAt(xVars[xIndex%xCount], nameCol)).getText();
				xIndex++;
				stat = getStat(contVars[yIndex%numCV]);
				yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[yIndex%numCV], nameCol)).getText()};
				yIndex++;
				rowVar = ((JLabel)tableModel.getValueAt(classVars[clIndex%classCount], nameCol)).getText();
				key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames[0] + "_" + rowVar;
				clIndex++;
				if(groupCount > 0) {
					groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
					key += "_" + groupName;
					grIndex++;
				}
				if(!currentGraphs.containsKey(key)) {
					return addIcon(getBarChart(xName,yNames,stat,groupName,null,rowVar,vertical,key),key);
				}
			}	
			//Sixth configuration
			if(classCount > 0) {
				xName = ((JLabel)tableModel.getValueAt(xVars[xIndex%xCount], nameCol)).getText();
				xIndex++;
				stat = getStat(contVars[yIndex%numCV]);
				yNames = new String[]{((JLabel)tableModel.getValueAt(contVars[yIndex%numCV], nameCol)).getText()};
				key = dataset + "GRAPH_BARPANEL_" + xName + "_" + yNames[0];
				yIndex++;
				if(groupCount > 0) {
					groupName = ((JLabel)tableModel.getValueAt(groupVars[grIndex%groupCount], nameCol)).getText();
					key += "_" + groupName;
					grIndex++;
				}
				if(!currentGraphs.containsKey(key)) {
					return addIcon(getBarChart(xName,yNames,stat,groupName,null,null,vertical,key),key);
				}
			}
		}
		// Every configuration tried gave a graph already shown.
		return false;
	}
}
