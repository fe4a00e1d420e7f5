package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.text.Message;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class AutoGraphsPanel extends javax.swing.JPanel implements ActionListener
{
	public static final String RB_CONTINUOUS = RB.getStringResource("Continuous.txt");
	public static final String RB_DISCRETE = RB.getStringResource("Discrete.txt");
	public static final String RB_TIME = RB.getStringResource("Time.txt");
	/**
	 * The observation count limit. Several graph types and discrete classifications apply only
	 * below it.
	 */
	public static int UVC_CUTOFF = 10000;

	public static HashMap<String, HashMap<String, Icon>> autoGraphs = new HashMap<String, HashMap<String, Icon>>();
	public static HashMap<Icon, String> iconToFileMap = new HashMap<Icon, String>();

	static final Object[] identifiers = new String[]{"0", "1", "2", "3", "4"};

	protected SGDesigner designer;
	
	protected JLabel count;
	protected JLabel numNewGraphs;
	protected JCheckBox surprise;
	protected JCheckBox univariate;
	protected JCheckBox bivariate;
	protected JCheckBox grouped;
	protected JButton createGraphs;

	protected int iconType = 1;
	protected String mainDir;
	
	AutoDataPanel dataPanel;

	JTable dataTable;

	HashMap<String, JLabel> currentGraphs = new HashMap<String, JLabel>();
	
	JList graphList;
	
	protected JButton open;
	protected JButton save;
	protected JButton delete;
	
	private JProgressBar progressBar;
	private JLabel taskOutput;
	private JPanel progressPanel;
	private JPanel graphPanel;
	
	private int newGraphs = 0;
	private int totalNewGraphs = 0;
	private boolean varsDirty = true;
	
	private boolean generatingGraphs = false;
	
	/**
	 * Keys counted in the current count, so that a graph is not counted twice.
	 */
	private HashSet<String> newKeys = new HashSet<String>();

	boolean stopGeneratingGraphs = true;
	
	int[] uvc;				// the variable's unique value count
	int[] types;			// the variable types
	
	private int numOfObs = 0;
	private boolean[] currency = null;
	
	private void getGraphsFromNewDirectory()
	{
		// These maps are static, so clearing them also drops entries held for every other panel.
		currentGraphs.clear();
		iconToFileMap.clear();
		autoGraphs.clear();
		
		DefaultListModel model = (DefaultListModel)graphList.getModel();
		model.removeAllElements();
		
		String dataset = dataPanel.getDataSet();
		File dir = new File(mainDir, dataset);
		// If the dataset has no folder, the list stays empty and the counts and buttons are left
		// as they were.
		if(!dir.isDirectory())
			return;
		
		HashMap<String, Icon> map = autoGraphs.get(dataset);
		if(map == null)
		{
			map = new HashMap<String, Icon>();
			autoGraphs.put(dataset, map);
		}
			
		GraphFileFilter gff = new GraphFileFilter(GraphFileFilter.Type.SGD);
		File[] files = dir.listFiles(gff);
		String key;
		Icon icon;
		
		LayoutFrame saveLF = designer.currentLayout;
		if(files != null)
		{
			for(int i = 0; i < files.length; i++)
			{
				icon = getAutoChartIcon(files[i], iconType);
				if(icon != null)
				{
					// The key joins dataset and file name, and a file whose key is already shown
					// is skipped.
					key = dataset + GraphFileFilter.getFileName(files[i]);
					if(!currentGraphs.containsKey(key))
					{
						map.put(key, icon);
						iconToFileMap.put(icon, files[i].getPath());
						addIcon(icon, key);
					}
				}
			}
		}
		
		numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),  
				new String[]{Integer.toString(graphList.getModel().getSize()), Integer.toString(0)}));
		setNewGraphsCount();
		createGraphs.setEnabled(totalNewGraphs > 0);
		// Puts back the layout captured before the icons were loaded.
		designer.currentLayout = saveLF;
		
		graphList.ensureIndexIsVisible(graphList.getModel().getSize() - 1);
		
		delete.setEnabled(false);
		open.setEnabled(false);
		save.setEnabled(false);
	}
	
	int[] contVars = null;
	int[] discreteVars = null;
	int[] discrete2Vars = null;
	int[] timeVars = null;
	int[] anyVars = null;
	
	int numCV = 0;			// number of continuous variables
	int numDV = 0;			// number of discrete variables
	int numTV = 0;			// number of time variables
	int numAV = 0;
	int numD2V = 0;
	
	private void resetVars()
	{
		MyTableModel tableModel = (MyTableModel) dataTable.getModel();
		int numOfVars = tableModel.getRowCount();
		numCV = 0;
		numDV = 0;
		numTV = 0;
		numAV = 0;
		numD2V = 0;
		// Each index enters a given array at most once, so the number of rows is always enough
		// room.
		contVars = new int[numOfVars] ;
		discreteVars = new int[numOfVars];
		discrete2Vars = new int[numOfVars];
		timeVars = new int[numOfVars];
		anyVars = new int[numOfVars];
		
		if(numOfVars == 0)
			return;
		
		Arrays.fill(contVars, -1);
		Arrays.fill(discreteVars, -1);
		Arrays.fill(discrete2Vars, -1);
		Arrays.fill(contVars, -1);
		
		int sel = dataTable.getColumn(identifiers[0]).getModelIndex();
		int type = dataTable.getColumn(identifiers[3]).getModelIndex();
		
		for (int i = 0; i < numOfVars; i++)
        {
            if ((Boolean) tableModel.getValueAt(i, sel))
            {
                String tvalue = (String) ((JComboBox) tableModel.getValueAt(i, type)).getSelectedItem();

                if (RB_TIME.equals(tvalue))
                {
                    timeVars[numTV] = i;
                    numTV++;
                } else if (RB_DISCRETE.equals(tvalue))
                {
                	// An explicitly discrete variable with 100 or more unique values, or with no
                	// unique value counts, is dropped from every list.
                	if(uvc != null && uvc[i] < 100)
                	{
	            		discreteVars[numDV] = i;
	                    numDV++;
	                    discrete2Vars[numD2V] = i;
                    	numD2V++;
                	}
                } else if(RB_CONTINUOUS.equals(tvalue) || uvc == null || numOfObs == 0)
                { 
	                contVars[numCV] = i;
	                numCV++;
                }
                else
                {
                	anyVars[numAV] = i;
	                numAV++;
                }
            }
        }

        // classify the remaining variables by their type and unique value count
        for (int i = 0; i < numAV; i++)
        {
        	// Only variables with no explicit role reach here, and that branch needs uvc set and
        	// numOfObs non-zero, so this division never divides by zero. It is the unique-value
        	// share: 40 unique values in 1000 observations gives 0.04.
        	double percent = (double)uvc[anyVars[i]]/numOfObs;
        	switch(types[anyVars[i]])
        	{
        		case 0:		// numeric
        			if(numOfObs < UVC_CUTOFF && percent < .5 && uvc[anyVars[i]] < 100)
        			{
        				discreteVars[numDV] = anyVars[i];
        				numDV++;
        			}
        			// A numeric variable is always continuous, even when it is also made discrete
        			// above, so the same index can sit in both contVars and discreteVars.
        			contVars[numCV] = anyVars[i];
        			numCV++;
        			break;
        			
        		case 2:		// date-time
        			// Whether a date-time variable turns discrete depends on the continuous and
        			// discrete variables already classified, so the row order of the table changes
        			// the result.
        			if(numOfObs < UVC_CUTOFF && (numCV + numDV > 0) && percent < .5 && uvc[anyVars[i]] < 9)
        			{
        				discreteVars[numDV] = anyVars[i];
        				numDV++;
        			}
        			
        			timeVars[numTV] = anyVars[i];   // every date-time variable is also a time variable
        			numTV++;
        			break;
        			
        		default:
                	if(uvc != null && uvc[anyVars[i]] < 100)
                	{
	            		discreteVars[numDV] = anyVars[i];
	                    numDV++;
	                    discrete2Vars[numD2V] = anyVars[i];
                    	numD2V++;
                	}
        	}
        }
	
		varsDirty = false;
	}
	
	/**
	 * Counts the graphs generateGraphs could still add, following the same categories and
	 * conditions. Keys go into newKeys so a graph reachable by two routes is counted once.
	 */
	private void setNewGraphsCount()
	{	
		if(varsDirty)
			resetVars();
		
		totalNewGraphs = 0;
		newGraphs = 0;
		
		newKeys.clear();
		
		if(numCV + numDV + numTV == 0)
			return;
		
		// One scratch array serves every rotation below, since each loop overwrites all numCV
		// entries before use.
		int[] resetContVars = new int[numCV];
		
		if(surprise.isSelected())
		{
			// Scatter Matrix - one per dataset
			if(numCV > 2)
				totalNewGraphs += getScatterPlotMatrixCount(contVars, numCV);

			// Histogram panels
			if(numCV > 0)
			{
				for(int i = 0; i < numCV; i++)
					resetContVars[i] = contVars[(7+i) % numCV];
				totalNewGraphs += getHistogramPanelCount(resetContVars, numCV, discrete2Vars, numD2V);
			}
			
			// Histogram with box plot
			if(numCV > 1)
			{
				for(int i = 0; i < numCV; i++)
					resetContVars[i] = contVars[(2+i) % numCV];
				totalNewGraphs += getHistogramBoxCount(resetContVars, numCV);
			}
			
			// Bar panels
			if((numDV > 0 || numTV > 0) && numCV > 0)
			{
				for(int i = 0; i < numCV; i++)
					resetContVars[i] = contVars[(3+i) % numCV];
				
				totalNewGraphs += getBarPanelCount(timeVars, numTV, discrete2Vars, numD2V, resetContVars, numCV);
			}
			
			if(numCV + numTV > 1)
				totalNewGraphs += getSeriesPanelCount(timeVars, numTV, contVars, numCV, discrete2Vars, numD2V);
			
			if(numCV > 1 && numOfObs < UVC_CUTOFF)
			{
				for(int i = 0; i < numCV; i++)
					resetContVars[i] = contVars[(4+i) % numCV];
				totalNewGraphs += getScatterHistogramCount(resetContVars, numCV);
			}
			
			if(numCV > 1)
			{
				for(int i = 0; i < numCV; i++)
					resetContVars[i] = contVars[(6+i) % numCV];
				totalNewGraphs += getScatterPanelCount(resetContVars, numCV, discrete2Vars, numD2V);
			}
			
			// Box panels, once for each rotation of the continuous variables
			if(numCV > 0 && numDV > 0 && numOfObs < UVC_CUTOFF)
			{
				// The count sums every rotation, while generateGraphs keeps only the first
				// rotation that adds a graph in each pass.
				for (int j = 0; j < numCV; j++)
				{
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(j+8+i) % numCV];
					
					totalNewGraphs += getBoxPanelCount(resetContVars, numCV, discrete2Vars, numD2V);
				}
			}
		}
		
		if(grouped.isSelected() && numCV + numDV + numTV > 2)
		{
			totalNewGraphs += getGroupedBarCount(timeVars, numTV, discreteVars, numDV, contVars, numCV);
			
			totalNewGraphs += getGroupedScatterCount(contVars, numCV, discreteVars, numDV, false);
			
			totalNewGraphs += getGroupedBoxCount(timeVars, numTV, discreteVars, numDV, contVars, numCV);
			
			totalNewGraphs += getGroupedScatterCount(contVars, numCV, discreteVars, numDV, true);
		}
		
		if(bivariate.isSelected() && numCV + numDV + numTV > 1)
		{
			if(numCV > 0 && (numDV > 0 || numTV > 0))
			{
				totalNewGraphs += getBivariateBarCount(timeVars, numTV, discreteVars, numDV, contVars, numCV);
				totalNewGraphs += getBivariateBoxCount(timeVars, numTV, discreteVars, numDV, contVars, numCV);
			}
			
			// with at most one continuous variable, the discrete and time variables
			// also take part in the bivariate scatter plots
			
			int all = numCV;
			// The same variable can be both continuous and discrete, so contVars[0] is skipped to
			// keep it from being listed twice. With contVars[0] = 4, discreteVars = {2, 4} and
			// timeVars = {5}, all is 3 and allVars becomes {4, 2, 5}.
			if(numCV == 1)
			{
				for(int i = 0; i < numDV; i++)
				{
					if(discreteVars[i] != contVars[0])
						all++;
				}
				
				for(int i = 0; i < numTV; i++)
				{
					if(timeVars[i] != contVars[0])
						all++;
				}
			}
			else if(numCV == 0)
			{
				all = numDV + numTV;
			}
			
			// With two or more continuous variables, contVars itself is used and only its first
			// numCV entries are read.
			int[] allVars = numCV < all ? new int[all] : contVars;
				
			if(numCV < all)
			{
				for(int aa = 0; aa < numCV; aa++)
					allVars[aa] = contVars[aa];
				
				int index = numCV;
				
				for(int aa = 0; aa < numDV; aa++)
				{
					if(numCV == 0 || discreteVars[aa] != contVars[0])
						allVars[index++] = discreteVars[aa];
				}
		
				for(int aa = 0; aa < numTV; aa++)
				{
					if(numCV == 0 || timeVars[aa] != contVars[0])
						allVars[index++] = timeVars[aa];
				}
			}
			
			totalNewGraphs += getBivariateScatterCount(allVars, all, false);
			totalNewGraphs += getBivariateScatterCount(allVars, all, true);
		}

		if(univariate.isSelected())
		{	
			totalNewGraphs += getUnivariateBarCount(timeVars, numTV, discreteVars, numDV);
			totalNewGraphs += getUnivariateHistogramCount(contVars, numCV);
		}
	}
	
	LayoutFrame saveLF = null;
	int saveCount = 0;
	
	private void generateGraphs()
	{
		// Design mode is switched off for the run and switched back on when the loop finishes.
		designer.designMode = false;
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		boolean isSurprise = surprise.isSelected();
		boolean isGrouped = grouped.isSelected();
		boolean isUnivariate = univariate.isSelected();
		boolean isBivariate = bivariate.isSelected();

		resetNameToTypes();
		
		setNewGraphsCount();
		
		// stopGeneratingGraphs starts out true, so it must be cleared before this call or nothing
		// is generated.
		if(stopGeneratingGraphs || numCV + numDV + numTV == 0)
		{
    		progressBar.setVisible(false);
			setCursor(Cursor.getDefaultCursor());
			return;
		}
		
		saveLF = designer.getCurrentLayout();
		
		progressBar.setValue(newGraphs);
		progressBar.setMaximum(totalNewGraphs);
		progressBar.setIndeterminate(false);
		
		taskOutput.setText(Message.format(RB.getStringResource("GenGraphs.fmt.txt"),  
				new String[]{Integer.toString(newGraphs), Integer.toString(totalNewGraphs)}));
		progressPanel.repaint();
			
		// The list size before generation, so the message can show how many graphs this run added.
		saveCount = graphList.getModel().getSize();
			
		boolean mayBeMore = true;  // first time through does all "surprise", etc.
		boolean firstTime = true;
		generatingGraphs = true;
		
		// Each pass repeats until a pass adds no surprise graph. Setting stopGeneratingGraphs ends
		// the work at its next check.
		while(mayBeMore && !stopGeneratingGraphs)
		{	
			mayBeMore = false; // nothing new made yet in this pass
		
			if(isSurprise)
			{
				// Scatter Matrix - one per dataset
				if(!stopGeneratingGraphs && numCV > 2)
				{
					if(addScatterPlotMatrix(contVars, numCV)) 
						mayBeMore = true;
				}
				
				// Histogram panels
				if(!stopGeneratingGraphs && numCV > 0)
				{
					int[] resetContVars = new int[numCV];
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(i+7) % numCV];
					
					if(addHistogramPanel(resetContVars, numCV, discrete2Vars, numD2V))
						mayBeMore = true;
				}

				// Histogram with box plot
				if(!stopGeneratingGraphs && numCV > 1)
				{
					int[] resetContVars = new int[numCV];
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(i+2) % numCV];
					
					if(addHistogramBox(resetContVars, numCV))
						mayBeMore = true;
				}
				
				// Bar panels
				if(!stopGeneratingGraphs && (numDV > 0 || numTV > 0) && numCV > 0)
				{
					int[] resetContVars = new int[numCV];
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(i+3) % numCV];
					
					if(addBarPanel(timeVars, numTV, discrete2Vars, numD2V, resetContVars, numCV))
						mayBeMore = true;
				}

				if(!stopGeneratingGraphs && numCV + numTV > 1)
				{
					if(addSeriesPanel(timeVars, numTV, contVars, numCV, discrete2Vars, numD2V))
						mayBeMore = true;
				}
				
				if(!stopGeneratingGraphs && numCV > 1 && numOfObs < UVC_CUTOFF)
				{
					int[] resetContVars = new int[numCV];
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(i+4) % numCV];
					if(addScatterHistogram(resetContVars, numCV))
						mayBeMore = true;
				}
				
				if(!stopGeneratingGraphs && numCV > 1)
				{
					int[] resetContVars = new int[numCV];
					for(int i = 0; i < numCV; i++)
						resetContVars[i] = contVars[(i+6) % numCV];
					
					if(addScatterPanel(resetContVars, numCV, discrete2Vars, numD2V)) 
						mayBeMore = true;
				}				
				
				// Box panels: stop at the first rotation that adds a graph
				if(!stopGeneratingGraphs && numCV > 0 && numDV > 0 && numOfObs < UVC_CUTOFF)
				{
					int[] resetContVars = new int[numCV];
					for (int j = 0; j < numCV; j++)
					{
						for(int i = 0; i < numCV; i++)
							resetContVars[i] = contVars[(i+8+j) % numCV];
						
						if(addBoxPanel(resetContVars, numCV, discrete2Vars, numD2V))
						{	
							mayBeMore = true;
							break;
						}
					}
				}
			}
			
			// Group Based graphs	

			if(!stopGeneratingGraphs && isGrouped && numCV + numDV + numTV > 1)
			{							
				addGroupedBar(timeVars, numTV, discreteVars, numDV, contVars, numCV);
				
				if(!stopGeneratingGraphs)
					addGroupedScatter(contVars, numCV, discreteVars, numDV, false);
				
				// On the first pass only the first half of the grouped graphs is made, and
				// mayBeMore forces a second pass for the box and second scatter graphs.
				if(!stopGeneratingGraphs && !firstTime)
				{
					addGroupedBox(timeVars, numTV, discreteVars, numDV, contVars, numCV);
					if(!stopGeneratingGraphs)
						addGroupedScatter(contVars, numCV, discreteVars, numDV, true);
				}
				else
					mayBeMore = true;
			}
			
			// Bivariate

			if(!stopGeneratingGraphs && isBivariate && numCV + numDV + numTV > 1)
			{	
				if(numCV > 0 && (numDV > 0 || numTV > 0))
				{
					addBivariateBar(timeVars, numTV, discreteVars, numDV, contVars, numCV);
				}
				
				// with at most one continuous variable, the discrete and time variables
				// also take part in the bivariate scatter plots
				
				int all = numCV;
				if(numCV == 1)
				{
					for(int i = 0; i < numDV; i++)
					{
						if(discreteVars[i] != contVars[0])
							all++;
					}
					
					for(int i = 0; i < numTV; i++)
					{
						if(timeVars[i] != contVars[0])
							all++;
					}
				}
				else if(numCV == 0)
				{
					all = numDV + numTV;
				}
				
				int[] allVars = numCV < all ? new int[all] : contVars;
					
				if(numCV < all)
				{
					for(int aa = 0; aa < numCV; aa++)
						allVars[aa] = contVars[aa];
					
					int index = numCV;
					
					for(int aa = 0; aa < numDV; aa++)
					{
						if(numCV == 0 || discreteVars[aa] != contVars[0])
							allVars[index++] = discreteVars[aa];
					}
			
					for(int aa = 0; aa < numTV; aa++)
					{
						if(numCV == 0 || timeVars[aa] != contVars[0])
							allVars[index++] = timeVars[aa];
					}
				}

				addBivariateScatter(allVars, all, false);
				
				// On the first pass the bivariate box and second scatter graphs are likewise put
				// off to a later pass.
				if(!stopGeneratingGraphs && !firstTime)
				{
					if(numCV > 0 && (numDV > 0 || numTV > 0))
					{
						addBivariateBox(timeVars, numTV, discreteVars, numDV, contVars, numCV);
					}
					
					addBivariateScatter(allVars, all, true);
				}
				else
					mayBeMore = true;
			}
			
			// Uni-variate
			
			if(!stopGeneratingGraphs && isUnivariate && numCV + numDV + numTV > 0)
			{
				addUnivariateBar(timeVars, numTV, discreteVars, numDV);
				
				if(!stopGeneratingGraphs)
					addUnivariateHistogram(contVars, numCV);
			}
				
			firstTime = false;	
			
		} // while(mayBeMore)
		
		stopGeneratingGraphs = true;
		generatingGraphs = false;
		progressBar.setValue(0);
		progressPanel.setVisible(false);
		int generatedGraphs = graphList.getModel().getSize();
		
		numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),  
				new String[]{Integer.toString(generatedGraphs), Integer.toString(generatedGraphs-saveCount)}));

		// Recounting afterwards leaves the button enabled only if graphs are still left to add.
		setNewGraphsCount();
		createGraphs.setEnabled(totalNewGraphs > 0);
		designer.currentLayout = saveLF;
		designer.designMode = true;
	
		graphList.ensureIndexIsVisible(generatedGraphs - 1);
		graphPanel.repaint();
		
		dataPanel.update();
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	public void reset()
	{
		stopGeneratingGraphs = true;
		generatingGraphs = false;
		progressBar.setValue(0);
		progressPanel.setVisible(false);

		int generatedGraphs = graphList.getModel().getSize();
		
		numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"), 
				new String[] {Integer.toString(generatedGraphs), 
				Integer.toString(generatedGraphs - saveCount)}));
		
		totalNewGraphs = 0;
		createGraphs.setEnabled(false);
		
		// Only restored when a generation run has saved a layout.
		if(saveLF != null)
			designer.currentLayout = saveLF;
		graphPanel.repaint();
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	private int getStat(int columnId)
	{
		// currency must be set and cover columnId.
		if(currency[columnId])
			return 6;
		return 1;
	}
	
	private int getBivariateBarCount(int[] timeVars, int numTV, int[] discVars, int numDV, int[] contVars, int numCV)
	{
		// The limit here is inclusive, so exactly UVC_CUTOFF observations are still counted.
		// Without unique value counts no bar graph is counted.
		if(uvc != null && numOfObs <= UVC_CUTOFF)
		{
			String dataset = dataPanel.getDataSet(); 
			// the variable name is in column one
			int name = dataTable.getColumn(identifiers[1]).getModelIndex();
			
			TableModel tableModel = dataTable.getModel();
			// Sized to the row count, since each time or discrete variable is added at most once.
			int[] xVars = new int[dataTable.getRowCount()];
			int xCount = 0;
			
			// time variables with few unique values serve as categories too
			for(int x = 0; x < numTV; x++)
			{
				if(uvc[timeVars[x]] < 100)
					xVars[xCount++] = timeVars[x];
			}

			for(int x = 0; x < numDV; x++)
			{
				// Date-time variables are left out of the discrete pass, since automatically
				// classified ones are also in timeVars and would pair twice.
				if(types[discVars[x]] != 2)
				{
					if(uvc[discVars[x]] < 100)
						xVars[xCount++] = discVars[x];
				}
			}
			
			if(xCount == 0)
				return 0;
				
			int count = 0;
			for(int x = 0; x < xCount; x++)   // xCount already controlled for the max cardinality
			{
				String xName = ((JLabel)tableModel.getValueAt(xVars[x], name)).getText();
	
				for(int y = 0; y < numCV; y++)  // contVars do not need the max cardinality check
				{
					String yNames[] = new String[1];

					yNames[0] = ((JLabel)tableModel.getValueAt(contVars[y], name)).getText();
						
					if(contVars[y] != xVars[x])  // skip a variable paired with itself
					{
						// Keys look like "carsGRAPH_BAR_Origin_MPG" for dataset "cars", category
						// "Origin" and response "MPG". A key already shown or already counted is
						// not counted again.
						String key = dataset + "GRAPH_BAR_" + xName + "_" + yNames[0];
						if(!currentGraphs.containsKey(key) && !newKeys.contains(key))
						{
							newKeys.add(key);
							count++;
						}
					}
				}
			}

			return count;
		}
		
		return 0;
	}
	
}
