package com.ralnoro.graphics.silk;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A grid of graph components, one per combination of by-variable values, each limited to its cell
 * by a where clause. Cells are indexed row by row as r * columns + c, and componentInCell[r][c]
 * records which cells hold a component.
 */
public class LatticeComponent 
	extends SILKComponent 
	implements GraphInterface, DataFilterListenerInterface, 
	PropertyInterface, LatticePropertyInterface, RoleInterface, 
	MouseListener, ActionListener
{
	private JComponent components[] = null;
	private Object             dataSource;
	private DataFilterReadInterface filter                 = null;
	private String             row                         = null;
	private String             col                         = null;
	private String             category                    = null;
	private String[]           response                    = null;
	private String             group                       = null;
	private String             subgroup                    = null;
	private String             yVariable                   = null;
	private String             statisticType               = null;
	private int                columns                     = 1;
	private int                rows                        = 1;
	private int                type                        = 1;
	private int                numDivisions                = -1;
	private int                userSetNumDivisions         = -1;
	private Object[] primaryByVariableValues   = null;
	private Object[] secondaryByVariableValues = null;
	private String             primaryByVariable   = null;
	private String             secondaryByVariable = null;
	private int                hGap                        = 0;
	private int                vGap                        = 0;
	private Dimension          minCellSize                 = null;
	private Dimension          cellSize                    = new Dimension(0, 0);
	private boolean            cellSizeSet                 = false;

	private TrellisPlot	       lattice                     = null;
	private TrellisLayout      layout                      = null;

	private Color              cellHeaderColor1            = null;
	private Color              cellHeaderColor2            = null;
	private Color              cellHeaderColor3            = null;
	private boolean            internalCellHeaders         = true;
	private boolean            showCellHeaderHilite        = true;
	private boolean            showNumObs                  = false;
	private boolean            showComponentBorder         = true;
	private boolean            showLabelBorder             = true;
	private Color              labelColor                  = null;
	private boolean            printToOnePage              = true;
	private boolean[][]        componentInCell             = null;
	private Color              backgroundColor             = null;
	private String             msg2                        = null;
	private Border             border                      = null;
	private int                sortOrderX                  = 0;
	private int                sortOrderY                  = 0;
	private boolean            aggressiveMonitoring        = true;
	private String             currentWhereClause          = null;
	
	private BaseHistComponent createHistogramComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		BaseHistComponent hist = new BaseHistComponent();
		hist.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		hist.applyWhereClause(whereClause, true);
		
		return hist;
	}
	
	private HistogramParmComponent createHistogramParmComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		HistogramParmComponent hist = new HistogramParmComponent();
		hist.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		hist.applyWhereClause(whereClause, true);
		
		return hist;
	}
	
	private PieComponent createPieComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		PieComponent pie = new PieComponent();
		pie.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		pie.applyWhereClause(whereClause, true);
		
		return pie;
	}
	
	private BoxPlotComponent createBoxComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		BoxPlotComponent box = new BoxPlotComponent();
		box.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		box.applyWhereClause(whereClause, true);
		
		return box;
	}
	
	private JTableComponent createTableComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		JTableComponent table = new JTableComponent(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		table.applyWhereClause(whereClause, true);
		
		// The table's current size becomes its preferred size so the lattice layout sizes the cell
		// from it.
		table.setPreferredSize(table.getSize());
		return table;
	}
	
	private SpectrumPlotComponent createSpectrumComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		SpectrumPlotComponent spect = new SpectrumPlotComponent();
		spect.setDataSource(dataSource);
		DataFilterReadInterface fltr = spect.getFilter();
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		// The where clause goes through the spectrum plot's filter, and the roles are set after
		// it.
		fltr.applyWhereClause(whereClause, true);
		spect.setRole(category, RoleInterface.ROLE_X);
		
		if (yVariable != null)
			spect.setRole(yVariable, RoleInterface.ROLE_Y);
		
		if (response != null)
			spect.setRole(response[0], RoleInterface.ROLE_RESPONSE);
		
		spect.setRole(statisticType, RoleInterface.ROLE_STATISTIC_TYPE);
		
		return spect;
	}
	
	private Icicle createIcicleComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		Icicle icicle = new Icicle();
		icicle.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		icicle.applyWhereClause(whereClause, true);
		
		return icicle;
	}
	
	private DecisionTree createDTreeComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		DecisionTree dTree = new DecisionTree();
		dTree.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		dTree.applyWhereClause(whereClause, true);
		dTree.setFitToPageMode(true);
		dTree.setPropertyValue(5032, false);
		dTree.applyPropertyChanges();
		
		return dTree;
	}
	
	private ConstComponent createConstellationComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		ConstComponent cosntComp = new ConstComponent();
		cosntComp.setModelMode(1);
		cosntComp.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		cosntComp.applyWhereClause(whereClause, true);
		cosntComp.setPropertyValue(872, 1);
		cosntComp.setPropertyValue(873, java.lang.Boolean.FALSE);
		cosntComp.applyPropertyChanges();
		
		return cosntComp;
	}
	
	private BaseHeatmapComponent createHeatmapComponent(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		BaseHeatmapComponent bec = new BaseHeatmapComponent();
		bec.setDataSource(dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		bec.applyWhereClause(whereClause, true);
		return bec;
	}
	
	private StripLabel createStripLabel(String labl, int obsNo, int total, Color hdrClr)
	{
		StripLabel label = null;
		label = new StripLabel(labl);
		label.setForeground(labelColor);
		
		if (showLabelBorder)
			label.setBorder(border);
		
		label.setHorizontalAlignment(SwingConstants.CENTER);
		if (showCellHeaderHilite && obsNo != -1 && total != -1)
		{
			// The hilite marks this value's share of the header width. Example: value 2 of 5 gives
			// low 0.4 and high 0.6. Passing -1 skips the hilite.
			double lowPercentage  = (double)obsNo / total;
			double highPercentage = (double)(obsNo + 1) / total;
			
			label.setLow(lowPercentage);
			label.setHigh(highPercentage);
			
			label.setHilite(hdrClr);
		}
		label.setFont(label.getFont().deriveFont(computeStripLabelFontSize(label)));
		return label;
	}

    
	private float computeStripLabelFontSize(JLabel label)
	{
    	float font_size = label.getFont().getSize();
        
        if (cellSize != null)
        {
        	// About 0.0292 points per pixel of cell height after 50 pixels are set aside, clamped
        	// to 9..16. Example: height 450 gives 11.7; the default 0x0 cell gives a negative
        	// value and so 9.
        	double cellHeight = cellSize.height - 50;
        	font_size = (float) (cellHeight * .021 * 1.38889);
            if (font_size < 9.0f) {
                font_size = 9.0f;
            }
            else if (font_size > 16.0f)
            {
                font_size = 16.0f;
            }


        }
        return font_size;
    }

	private Object replaceWithMissingNotation(Object value)
	{
		if (value instanceof Number)
		{
			// NaN numbers become ".", the missing-value notation in the where clause; other
			// values, null included, pass through.
			if (Double.isNaN(((Number)value).doubleValue()))			
				value = ".";
		}
		
		return value;
	}
	
	private String buildWhereClause(Object primaryByVariableValue, Object secondaryByVariableValue)
	{
		// With no by values there is no cell filter, and null is handed to applyWhereClause.
		if (primaryByVariableValue == null && secondaryByVariableValue == null)
			return null;

		// Quoting is decided before NaN becomes ".", so a missing numeric value is written
		// unquoted, as in (X = .), while strings are quoted, as in (Region = "East").
		String quote1 = (primaryByVariableValue instanceof Number)? "":"\"";
		String quote2 = (secondaryByVariableValue instanceof Number)? "":"\"";
		
		primaryByVariableValue = replaceWithMissingNotation(primaryByVariableValue);
		secondaryByVariableValue = replaceWithMissingNotation(secondaryByVariableValue);
		StringBuffer sb = new StringBuffer();
		
		// With only a primary value the clause names primaryByVariable, but with both values it
		// names the row and col variables, e.g. (Sex = "F" & Age = 12).
		if (secondaryByVariableValue == null)
		{
			sb.append("(");
			sb.append(primaryByVariable);
			sb.append(" = ");
			sb.append(quote1);
			sb.append(primaryByVariableValue);
			sb.append(quote1);
			sb.append(")");
		}
		else
		{		
			sb.append("(");
			sb.append(row);
			sb.append(" = ");
			sb.append(quote1);
			sb.append(primaryByVariableValue);
			sb.append(quote1);
			sb.append(" & ");
			sb.append(col);
			sb.append(" = ");
			sb.append(quote2);
			sb.append(secondaryByVariableValue);
			sb.append(quote2);
			sb.append(")");
		}
		
		// The component's own where clause is ANDed on last, so every cell shows a subset of the
		// currently filtered data and never widens it.
		if (currentWhereClause != null && currentWhereClause.trim().length() > 0)
		{
			sb.append(" & ");
			sb.append("(");
			sb.append(currentWhereClause);
			sb.append(")");
		}

		return sb.toString();
	}

	// set the lattice to the size of the area that is drawn inside of the
	// axes and the labels.
	private void setLatticeSize()
	{
		// No-op until the lattice exists; the lattice always fills the chart area inside the axes
		// and labels.
		if (lattice == null) return;
		Rectangle r = graphLayout.getChartArea();
		if (r != null)
		{
			lattice.setBounds(r);
		}
	}
	
  /**
   * Return the number of divisions being displayed by the LatticeComponent.
   */
  public int getNumberOfDivisions()
  {
	  return numDivisions;
  }
  
  /**
   * return the number of divisions set by the user, i.e., using 
   * LatticeComponent.setNumberOfDivisions().
   */
  public int getUserSetNumberOfDivisions()
  {
	  return userSetNumDivisions;
  }
  
  /**
   * Set the number of divisions in a lattice and rebuild the lattice.
   * @param num Number of divisions to display.
   */
  public void setNumberOfDivisions(int num)
  {
	  // Kept apart from numDivisions, which holds what is displayed.
	  userSetNumDivisions = num;
	  
      rebuildLattice();
  }
  
  public boolean setCellSize(Dimension d)
  {
	  if (d == null) return false;
	  
	  // Copies the dimension, so later changes to the caller's object do not move the cells.
	  // Setting a size also makes printing compute its size from the cells.
	  cellSize = new Dimension(d);
	  minCellSize = new Dimension(d);
	  cellSizeSet = true;
	  setLatticeSize();
  	  
	  return true;
  }
  
  public boolean setCellSize(int w, int ht)
  {
	  // Unlike the Dimension overload, this rejects zero and negative sizes.
	  if (w <= 0 || ht <= 0)
		  return false;
	  
	  cellSize = new Dimension(w, ht);
	  minCellSize = new Dimension(w, ht);
	  cellSizeSet = true;
	  setLatticeSize();
	  
	  return true;
  }
  
  public Dimension getCellSize()
  {
	  // Returns the minimum cell size, which setCellSize keeps equal to the size it was given.
	  return minCellSize;
  }
  
	/**
	 * changes the font size of the cell header
	 */
	public void updateCellHeaderFontSize() {
		if (components != null) {
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					// Cells past the end of components, or holding a non-graph component, have no
					// headers to update.
					int index = r * columns + c;
					if (index < components.length) {
						if (components[index] instanceof GraphInterface) {
							int numHdrs = layout.getCell(r, c).getNumHeaders();
							for (int i = 0; i < numHdrs; i++) {
								StripLabel label = (StripLabel) lattice.getCellHeader(r, c, i);
								label.setFont(label.getFont().deriveFont(computeStripLabelFontSize(label)));
							}
						}
					}
				}
			}
		}
	}

	public void setShowCellHeaderHilite(boolean flag) {
		boolean cellHeaderChanged = (flag != showCellHeaderHilite);
		showCellHeaderHilite = flag;

		if (cellHeaderChanged && components != null) {
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					if ((r * columns + c) < components.length) {
						if (components[r * columns + c] instanceof GraphInterface) {
							int numHdrs = layout.getCell(r, c).getNumHeaders();
							for (int i = 0; i < numHdrs; i++) {
								StripLabel label = (StripLabel) lattice.getCellHeader(r, c, i);

								if (showCellHeaderHilite) {
									Color clr;
									// Header 0 uses color 1; header 1 uses color 2 only when there
									// is a secondary by-variable, otherwise it is the count header
									// and uses color 3.
									if (i == 0)
										clr = cellHeaderColor1;
									else if (i == 1 && secondaryByVariable != null)
										clr = cellHeaderColor2;
									else
										clr = cellHeaderColor3;

									label.setHilite(clr);
								} else
									label.setHilite(backgroundColor);
							}
						}
					}
				}
			}
			repaint();
		}
	}

	public void setShowNumberObs(boolean flag) {
		// Counts are only shown in internal headers; otherwise the flag is not even stored.
		if (!internalCellHeaders)
			return;

		boolean showNumObsChanged = (flag != showNumObs);
		showNumObs = flag;

		if (showNumObsChanged && components != null) {
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					if ((r * columns + c) < components.length) {
						if (components[r * columns + c] instanceof GraphInterface) {
							int index;
							// The count header goes after the by-value headers: index 2 with two
							// by-variables, else 1.
							if (secondaryByVariable != null)
								index = 2;
							else
								index = 1;

							if (!showNumObs)
								lattice.removeCellHeader(r, c, index);
							else {
								int nobs = ((GraphInterface) components[r * columns + c]).getFilter().getNumberObservations(null);

								// msg2 gets {0} as the cell's count and {1} as the count for the
								// whole filter.
								Object[] args = { Integer.valueOf(nobs), Integer.valueOf(filter.getNumberObservations(null)) };

								String result = MessageFormat.format(msg2, args);

								StripLabel label = createStripLabel(result, -1, -1, cellHeaderColor3);
								lattice.addCellHeader(r, c, index, label);
							}
						}
					}
				}
			}

			validate();
			repaint();
		}
	}

	/**
	 * This methods shows/hides the border around the cell headers.
	 */
	public void setShowLabelBorder(boolean flag)
	{
		// Read when headers are created, so it affects headers built after this call.
		showLabelBorder = flag;
	}
	
	/**
	 * This method shows/hides the border around the graph 
	 * component placed inside the lattice component.
	 */
	public void setShowComponentBorder(boolean flag)
	{
		showComponentBorder = flag;
	}
	
	/**
	 * Currently has no effect.
	 */
	public void setShowAxisLabels(boolean flag)
	{
	}
	
	public String getResponseVariable(){return response[0]; }
	public String getResponseVariable(int indx){ if(indx>=response.length) return null; else return response[indx];}
	public String getCategoryVariable(){return category;}
	public String getGroupVariable(){return group;}
	public String getRowVariable() { return row; }
	public String getColVariable() { return col; }

	public boolean setResponseVariable(String resp)
	{

		if (resp == null) return false;
		// response must already hold an array; only its first entry is replaced.
		response[0] = resp;
		return true;
	}

	public boolean setCategoryVariable(String cat)
	{
		if (cat == null) return false;
		category = cat;
		return true;
	}
	
	public boolean setGroupVariable(String grp)
	{
		if (grp == null) return false;
		group = grp;
		return true;
	}
	
	public boolean setSubgroupVariable(String sub_group)
	{
		if (sub_group == null) return false;
		subgroup = sub_group;
		return true;
	}
	
	public boolean setRowVariable(String rowVar)
	  {
		  if (rowVar == null) return false;
		  row = rowVar;
		  
		  return true;
	  }
	  
	  public boolean setColVariable(String colVar)
	  {
		  if (colVar == null) return false;
		  col = colVar;
		  
		  return true;
	  }
	  
	public void setAggressiveMonitoring(boolean flag)
	{
		aggressiveMonitoring = flag;
	}
	
	public boolean isMonitoringAggressive()
	{
		return aggressiveMonitoring;
	}
	
	private boolean areByVariableValuesConsistent()
	{
		// The row variable's values use sortOrderY and the column variable's use sortOrderX; the
		// secondary lookup below swaps to the other order.
		int sortOrder      = (row == primaryByVariable)? sortOrderY:sortOrderX;
		Object[] newByVarValuesList = getUniqueValues(primaryByVariable, sortOrder);
		
		if ((newByVarValuesList == null) || newByVarValuesList.length != primaryByVariableValues.length)
			return false;
		
		if (secondaryByVariable != null)
		{
			sortOrder  = (sortOrder == sortOrderY)? sortOrderX:sortOrderY;
			newByVarValuesList = getUniqueValues(secondaryByVariable, sortOrder);
			
			// Only the count of secondary values is compared here; a change in the values
			// themselves is caught by the per-cell observation check.
			if (newByVarValuesList.length != secondaryByVariableValues.length)
				return false;
			
			// Each cell is probed by temporarily narrowing the shared filter, so prevWhereClause
			// must be restored on every exit path or the whole component stays filtered to one
			// cell.
			String prevWhereClause = filter.getWhereClause();
			for (int r = 0; r < rows; r++)
			{
				for (int c = 0; c < columns; c++)
				{
					String whereClause = buildWhereClause(primaryByVariableValues[r], secondaryByVariableValues[c]);
					String clause = prevWhereClause + " & " + whereClause;
					
					filter.applyWhereClause(clause, true);
					int nobs = filter.getNumberObservations(null);
					// The grid is stale when a cell that holds a component now has no
					// observations, or an empty cell now has some; either case returns false.
					if ((componentInCell[r][c] && nobs <= 0) || (!componentInCell[r][c] && nobs > 0))
					{
						// restore the filter before leaving
						filter.applyWhereClause(prevWhereClause, true);
						return false;
					}
				}
			}
			
			filter.applyWhereClause(prevWhereClause, true);
			return true;
		}
		
		return true;
	}

	/** @unimplemented */
	public void setInnerMargin(int t, int l, int b, int r) { return; }
	public void setOuterMargin(int t, int l, int b, int r) { return; }
	
	public int getNumberOfPages()
	{
		if (printToOnePage)
			return 1;
		else
		{
			// Must match numCharts in print, one page per combination of by-variable values.
			int numCharts = secondaryByVariable == null? primaryByVariableValues.length : primaryByVariableValues.length * secondaryByVariableValues.length;
			return numCharts;
		}
	}
	
	boolean printDebugging = false;
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		// Nothing has been built yet, so there is no page to print.
		if (components == null) return Printable.NO_SUCH_PAGE;
		
		int numCharts = secondaryByVariable == null? primaryByVariableValues.length : primaryByVariableValues.length * secondaryByVariableValues.length;
		
		verifySize();

		if (printDebugging)
		{
			System.out.println("lattice size : " + getSize());
			System.out.println("hGap = " + hGap + " vGap = " + vGap);
			System.out.println("cell size : " + cellSize);
			System.out.println("min cell size : " + minCellSize);
			// Debug mode only dumps the sizes and prints nothing.
			return Printable.NO_SUCH_PAGE;
		}
		
		if (printToOnePage)
		{
			if ( pageIndex == 0 )
			{
//				scale image
				Graphics2D g2 = (Graphics2D)graphics;
				Dimension d;

				if (!cellSizeSet)
					d = getSize();
				else
				{
					int c = 0;
					// Finds the first cell that holds a component; with none there is nothing to
					// size the page from.
					for (c = 0; c < components.length && components[c] == null; c++)
					{
					}
					
					if (c>= components.length) return Printable.NO_SUCH_PAGE;
					
					Dimension compD = getComponentSize();
					Dimension stripLabelD1 = new Dimension(0, 0);
					Dimension stripLabelD2 = new Dimension(0, 0);
					Dimension stripLabelD3 = new Dimension(0, 0);
	
					if (layout.getCell(0, 0).getNumHeaders() > 0)
					{
						Component stripLabel = lattice.getCellHeader(0, 0, 0);
						if (stripLabel != null )
							stripLabelD1 = stripLabel.getSize();
							
						if (secondaryByVariable != null)
							stripLabel = lattice.getCellHeader(0, 0, 1);
						else
							stripLabel = null;
						
						if (stripLabel != null)
							stripLabelD2 = stripLabel.getSize();
						
						if (showNumObs)
							stripLabel = lattice.getCellHeader(0, 0, 2);
						else
							stripLabel = null;
						
						if (stripLabel != null)
							stripLabelD3 = stripLabel.getSize();
					}
					
					
					// Component widths are separated by vGap and heights by hGap, so both gaps
					// must stay swapped the same way as in the lattice layout. Example: 3 columns
					// of 200 wide with vGap 10 give 620.
					int wd = compD.width * columns + vGap * (columns - 1);
					int ht = (compD.height + stripLabelD1.height + stripLabelD2.height 
							+ stripLabelD3.height) * rows + hGap * (rows - 1);
					int w = 0;
					int h = 0;
					Rectangle r = graphLayout.getChartArea();
					if (r != null)
					{
						// Adds the space outside the chart area (axes, labels, margins), the
						// difference between the component size and the chart area.
						w = compWidth - r.width;
						h = compHeight - r.height;
					}
					
					wd += w; ht += h;
					d = new Dimension(wd, ht);
				}
				
				double scaleX = pageFormat.getImageableWidth()/d.width;
				double scaleY = pageFormat.getImageableHeight()/d.height;
				// The smaller scale keeps the aspect ratio; the leftover space on the other axis
				// is split evenly to center the image.
				double scale = Math.min(scaleX, scaleY);
				double w = scale * d.width;
				double ht = scale * d.height;
				int xTrans = (int)java.lang.Math.max((pageFormat.getImageableWidth() - w)/2, 0);
				int yTrans = (int)java.lang.Math.max((pageFormat.getImageableHeight() - ht)/2, 0);
				g2.translate(pageFormat.getImageableX() + xTrans, pageFormat.getImageableY() + yTrans);
				AffineTransform defaultXfm = g2.getTransform();
				AffineTransform xfm = new AffineTransform(defaultXfm);
				xfm.scale(scale, scale);
				g2.setTransform(xfm);
				
				Rectangle bounds = getBounds();
				// The component is resized to the computed print size only while painting, then
				// put back; the validate calls make the layout follow each size change.
				setBounds(bounds.x, bounds.y, d.width, d.height);
				
				validate();
				
				paint((java.awt.Graphics2D)g2);
				this.setBounds(bounds);
				validate();
				
				return Printable.PAGE_EXISTS;
			}
			else
				return Printable.NO_SUCH_PAGE;
		}
		else
		{
			// print one lattice cell to a page. 
			
			int r;
			int c;
			
			// Type 1 numbers pages row by row, otherwise column by column. With 3 columns, page 4
			// is row 1, column 1 in type 1.
			if (type == 1)
			{
				r = pageIndex / columns;
				c = pageIndex % columns;
			}
			else
			{
				r = pageIndex % rows;
				c = pageIndex / rows;
			}
			
			if (pageIndex < numCharts && componentInCell[r][c])
			{
				Graphics2D g2 = (Graphics2D)graphics;
				g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
				Dimension[] labelSizes = getLabelSizes();
				Dimension cSize = getComponentSize();
				int cWidth = cSize.width;
				int cHeight = cSize.height;
				
				// determine scaling value
				if (labelSizes != null)
				{
					for (int i = 0; i < labelSizes.length; i++)
						cHeight += labelSizes[i].height;
				}
				
				double scaleX = pageFormat.getImageableWidth()/cWidth;
				double scaleY = pageFormat.getImageableHeight()/cHeight;
				double scale = Math.min(scaleX, scaleY);
				AffineTransform defaultXfm = g2.getTransform();
				AffineTransform xfm = new AffineTransform(defaultXfm);
				xfm.scale(scale, scale);
				g2.setTransform(xfm);
				
				// How many labels do we have to worry about?
				int numLabels = secondaryByVariable == null? 1 : 2;
				
				if (showNumObs)
					numLabels += 1;

				// Build Image
				BufferedImage buffImg = new BufferedImage(cWidth, cHeight, BufferedImage.TYPE_INT_RGB);
				initBuffer(buffImg, cWidth, cHeight, getBackground());
				Graphics2D g3 = (Graphics2D)buffImg.getGraphics();
				
				for (int i = 0; i < numLabels; i++)
				{
					StripLabel label = (StripLabel)lattice.getCellHeader(r, c, i);
					
					int labelHeight = label.getSize().height;
					int labelWidth =  label.getSize().width;
					
					int ht = labelHeight;
					int wd = labelWidth;
					
					if (labelSizes != null)
					{
						ht = labelSizes[i].height;
						wd = labelSizes[i].width;
					}
					
					// Each header is painted at its print size and then restored, and the graphics
					// moves down by that height so the next header or the component starts below
					// it.
					label.setSize(wd, ht);
					label.paint(g3);
					label.setSize(labelWidth, labelHeight);
					g3.translate(0, ht);
				}
				
				Dimension s = components[pageIndex].getSize();
				components[pageIndex].setSize(cWidth, cSize.height);
				components[pageIndex].paint(g3);
				
				// The buffer is drawn at unscaled size through the scaled transform, so the whole
				// cell fits the page.
				g2.drawImage(buffImg, 0, 0, getBackground(), this);
				components[pageIndex].setSize(s);
				return Printable.PAGE_EXISTS;
			}
			
			return Printable.NO_SUCH_PAGE;
			
		}
	}
}
