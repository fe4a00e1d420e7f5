package com.ralnoro.graphics.silk;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.JVerticalLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.StripLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.LegendBuilder;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class LatticeComponent extends SILKComponent implements GraphInterface, DataFilterListenerInterface, PropertyInterface, LatticePropertyInterface, RoleInterface, MouseListener, ActionListener
{
	private int componentType = 0;
	private JComponent components[] = null;
	private String whereClauses[] = null;
	private DataFilterReadInterface filter = null;
	private String row = null, col = null;
	private int columns = 1, rows = 1;
	private int type = 1; // 2 fills cells column by column, otherwise row by row
	private Object[] primaryByVariableValues = null;
	private Object[] secondaryByVariableValues = null;

	private String primaryByVariable = null;
	private String secondaryByVariable = null;
	private Object[] myRoles = null;
	private TrellisPlot lattice = null;
	private TrellisLayout layout = null;
	private Color cellHeaderColor1 = null, cellHeaderColor2 = null, cellHeaderColor3 = null;
	private boolean internalCellHeaders = true;
	private boolean showNumObs = false;
	private boolean showComponentBorder = true;
	private boolean showCellHeaderPrefix = true;
	private Color labelColor = null;

	private boolean componentInCell[][] = null;
	private Component toolbar = null;
	private boolean invalidVariableAssignment = false;
	private boolean secondCall = false;
	private ResourceBundle rb = null;
	private boolean externalAxes = false;
	private String msg1 = null; // by variable header format
	private String msg2 = null; // number of observations format
	private Border border = null;
	private int xValueCount = -1;
	private int yValueCount = -1;
	private boolean equalizeValueCount = true;
	private boolean useVariableDescription = true;
	protected LegendBuilder legendBuilder = null;
	private boolean rebuilding = false;

	private boolean isViewportScrollEnabled = false;

	private JLabel invalidVarLabel = new JLabel(
			ResourceLoader.getResourceString(
					rb,"LatticeComponent.Error.InvalidVariableValues.txt",
					"Invalid variable values!"), JLabel.CENTER);

	private boolean blockDataEvents = false;
	private String currentWhereClause = null;

	public boolean createByVariableLattice()
	{
		if( this.filter == null )
			return false;

		// if var changes make sure we clean out old one
		legendBuilder.removeAllCharts();
		removeLegends();

		// A missing primary by variable takes the same invalid-assignment path as a bad value.
		if( primaryByVariable == null )
			invalidVariableAssignment = true;

		if( invalidVariableAssignment )
		{
			lattice.addCellItem(0, 0, invalidVarLabel);
			return false;
		}
		// A zero dimension means the by variable has no values, so there is nothing to lay out.
		if( rows == 0 || columns == 0 )
		{
			lattice.addCellItem(0, 0, new JLabel(ResourceLoader.getResourceString(
					rb,"LatticeComponent.Error.NoChartData.txt",
					"No chart data"), JLabel.CENTER));
			return false; // must have zero obs
		}

		// Add rows and columns
		for( int cntr = columns; --cntr > 0; )
			lattice.addColumn();

		// Like the column loop above, this adds rows - 1 rows, so rows = 3 adds 2.
		for( int cntr = rows; --cntr > 0; )
			lattice.addRow();

		setLatticeSize();

		verifySize();


		if(! this.rebuilding)
			disableLayout(); // speed drawing

		int r = -1;
		int c = -1;
		int nobs = 0;

		// Turn off data listening to avoid repeats
		filter.removeDataFilterListener(this);
		Vector charts = new Vector();

		if( col != null && row != null )
		{
			// 2-D lattice
			components = new JComponent[primaryByVariableValues.length*secondaryByVariableValues.length];
			whereClauses = new String[primaryByVariableValues.length*secondaryByVariableValues.length];

			for( r = 0; r < rows; r++ )
			{
				for( c = 0; c < columns; c++ )
				{
					String whereClause = buildWhereClause(primaryByVariableValues[r], secondaryByVariableValues[c]);
					// Raise the flag around the probe clauses below so that their filter changes
					// are not handled as data events; it is cleared before any cell component is
					// built.
					blockDataEvents = true;

					// The count probe must leave the filter as it found it, because the parent
					// total read at 217 uses that state. With an active clause it counts
					// "(current) & cell" and then puts the current clause back; otherwise it
					// counts the cell clause alone and then clears it.
					if(secondCall && currentWhereClause != null)
					{
						// do additive filtering
						StringBuffer sb = new StringBuffer();
						sb.append("(");
						sb.append(currentWhereClause);
						sb.append(")");
						sb.append(" & ");
						sb.append(whereClause);
						filter.applyWhereClause(sb.toString(), true);
						nobs = filter.getNumberObservations(null);
						filter.applyWhereClause(currentWhereClause, true);
					}
					else
					{
						filter.applyWhereClause(whereClause, true);
						nobs = filter.getNumberObservations(null);
						filter.applyWhereClause(null, true);
					}

					blockDataEvents = false;
					JComponent comp;
					// A cell with no observations gets an empty label and leaves its components
					// slot null. Later instanceof checks are false on null, so such cells are
					// skipped without a special case.
					if( nobs > 0 )
					{
						int index = (r * columns) + c;
						components[index] = createComponent(componentType, primaryByVariableValues[r], secondaryByVariableValues[c]);
						whereClauses[index] = whereClause;
						comp = components[index];
						componentInCell[r][c] = true;

						if( showComponentBorder )
							comp.setBorder(this.border); // set each one's border

						components[index].addMouseListener(this);
						components[index].addMouseMotionListener(this);

						if(components[index] instanceof GraphInterface)
						{
							GraphInterface gi = (GraphInterface)components[index];
							gi.enablePopup(false); // turn off popups on sub items
							if( this.toolbar != null && toolbar.isVisible() )
								gi.setActionMode(this.getActionMode()); // apply current toolbar action mode
						}

						if(components[index] instanceof PropertyInterface)
						{
							PropertyInterface pi = (PropertyInterface)components[index];

							// we're the ones who want legends -- turn off sub legend
							pi.setPropertyValue(64, Boolean.FALSE);
							pi.setPropertyValue(34, new Boolean(this.isViewportScrollEnabled)); // copy viewport scroll setting to sub chart
							pi.applyPropertyChanges();
							charts.add(components[index]);
						}
					}
					else
					{
						comp = new JLabel();
						componentInCell[r][c] = false;
						comp.addMouseListener(this);
					}

					lattice.addCellItem(r, c, comp);
					Object val1 = replaceWithMissingNotation(getFormattedValue(primaryByVariable, primaryByVariableValues[r]));
					Object val2 = replaceWithMissingNotation(getFormattedValue(secondaryByVariable, secondaryByVariableValues[c]));

					if(internalCellHeaders)
					{
						String result = getByVarText(primaryByVariable, val1, msg1);
						StripLabel label1 = createStripLabel(result, r, primaryByVariableValues.length, cellHeaderColor1);
						result = getByVarText(secondaryByVariable, val2, msg1);
						StripLabel label2 = createStripLabel(result, c, secondaryByVariableValues.length, cellHeaderColor2);
						lattice.addCellHeader(r, c, 0, label1);
						lattice.addCellHeader(r, c, 1, label2);

						// filter on parent whereclause
						Object[] args = {new Integer(nobs), new Integer(filter.getNumberObservations(null))};
						result = MessageFormat.format(msg2, args);
						if(showNumObs)
						{
							StripLabel label3 = createStripLabel(result, -1, -1, cellHeaderColor3);
							lattice.addCellHeader(r, c, 2, label3);
						}
					}
				}
			}
		}
		else
		{
			// A 1-D lattice always uses internal headers, so external headers can only come from
			// the 2-D path.
			this.internalCellHeaders = true; // only support internal cell headers for single by var lattices

			// 1-D lattice

			components = new JComponent[primaryByVariableValues.length];
			whereClauses = new String[primaryByVariableValues.length];

			int cntr = 0;

			// Unlike the 2-D path, every value gets a component here, whatever its observation
			// count.
			for( ; cntr < primaryByVariableValues.length; cntr++ )
			{
				// create using original values -- components might use numeric values, not formatted vals
				components[cntr] = createComponent(componentType, primaryByVariableValues[cntr], null);
				whereClauses[cntr] = buildWhereClause(primaryByVariableValues[cntr], null);

				if(this.showComponentBorder)
					components[cntr].setBorder(border);

				components[cntr].addMouseListener(this);
				components[cntr].addMouseMotionListener(this);

				if(components[cntr] instanceof GraphInterface)
				{
					GraphInterface gi = (GraphInterface)components[cntr];
					gi.enablePopup(false); // turn off popups on sub items

					if( this.toolbar != null && toolbar.isVisible() )
						gi.setActionMode(this.getActionMode()); // apply current toolbar action mode
				}

				if(components[cntr] instanceof PropertyInterface)
				{
					PropertyInterface pi = (PropertyInterface)components[cntr];
					pi.setPropertyValue(64, Boolean.FALSE);
					pi.setPropertyValue(34, new Boolean(this.isViewportScrollEnabled));  // copy viewport scroll setting to sub chart
					pi.applyPropertyChanges();
					charts.add(components[cntr]);
				}

				// Type 8 is read through JTableComponent. Every other type is cast to
				// GraphInterface, so it must implement that interface.
				if( componentType == 8 ) // table component
					nobs = ((JTableComponent)components[cntr]).getFilter().getNumberObservations(null);
				else
					nobs = ((GraphInterface)components[cntr]).getFilter().getNumberObservations(null);

				// Type 2 fills column by column. For example, with rows = 2 and columns = 3, cntr
				// = 3 lands in (1, 1) for type 2 and in (1, 0) otherwise.
				if(type == 2)
				{
					r = cntr%rows;
					c = cntr/rows;
				}
				else
				{
					r = cntr/columns;
					c = cntr%columns;
				}

				lattice.addCellItem(r, c, components[cntr]);

				Object val1 = replaceWithMissingNotation(getFormattedValue(primaryByVariable, primaryByVariableValues[cntr]));

				if(internalCellHeaders)
				{
					String result = getByVarText(primaryByVariable, val1, msg1);
					StripLabel label1 = createStripLabel(result, cntr, primaryByVariableValues.length, cellHeaderColor1);
					lattice.addCellHeader(r, c, 0, label1);
					// filter on parent whereclause
					Object[] args = {new Integer(nobs), new Integer(filter.getNumberObservations(null))};
					result = MessageFormat.format(msg2, args);

					if(showNumObs)
					{
						StripLabel label2 = createStripLabel(result, -1, -1, cellHeaderColor3);
						lattice.addCellHeader(r, c, 1, label2);
					}
				}
				componentInCell[r][c] = true;

			}

			// Fill the cells left over after the last value with empty labels, using the same
			// placement rule. For example, 5 values in a 2 x 3 grid leaves cntr = 5 blank.
			for( ; cntr < rows*columns; cntr++ )
			{
				JComponent comp = new JLabel();
				comp.addMouseListener(this);
				if(type == 2)
				{
					lattice.addCellItem(cntr%rows, cntr/rows, comp);
					componentInCell[cntr%rows][cntr/rows] = false;
				}
				else
				{
					lattice.addCellItem(cntr/columns, cntr%columns, comp);
					componentInCell[cntr/columns][cntr%columns] = false;
				}
			}
		}

		if(! internalCellHeaders)
		{
			addExternalHeaders();
		}

		legendBuilder.addCharts(charts);


		// don't add legends while rebuilding
		if(! this.rebuilding)
		{
			// Sub legends are hidden because this component draws the legend for all the charts
			// passed to legendBuilder.
			setComponentLegendsVisible(false); // disable sub legends
			updateLegends(true);
		}
		// Value counts are shared before equalization runs, so the sub charts are equalized with
		// the common counts.
		setValueCounts();

		if( this.externalAxes )
			setupExternalAxes(false);

		doEqualization();

		// Turn data listening back on
		filter.addDataFilterListener(this);
		applyColorScheme();

		// This pairs with disableLayout above; both are skipped while rebuilding.
		if(! this.rebuilding )
			enableLayout(); // turn on drawing

		if(compWidth > 0 && compHeight > 0)
			setAxesFontHeights(compWidth, compHeight); // set axes font heights of sub components

		setupResponseSort();
		return true;
	}

	private void addExternalHeaders()
	{
		if(lattice == null || primaryByVariableValues == null) return;

		if( this.internalCellHeaders ) return;

		// When the role at index 1 has a variable, primary values label the rows with vertical
		// text and secondary values label the columns. Otherwise primary values label the columns.
		// Each loop indexes the value array up to rows or columns.
		boolean latticeYRoleSet = getVariable(this.myRoles[1]) != null;
		Font font = this.style.getTextStyleElement("LabelText").getFont();

		if(latticeYRoleSet)
		{
			for( int cntr = 0; cntr < rows; cntr++ )
			{
				// External headers use the raw toString of each value, not the formatted value
				// with missing notation used in cell headers.
				String txt = getByVarText(primaryByVariable, primaryByVariableValues[cntr].toString(), this.msg1);
				JLabel l = new JVerticalLabel(txt, false);
				l.setFont(font.deriveFont(computeStripLabelFontSize(l)));
				l.setForeground(labelColor);
				lattice.addRowHeader(cntr, l);
			}

			if( this.secondaryByVariableValues != null )
			{
				for( int cntr = 0; cntr < columns; cntr++ )
				{
					String txt = getByVarText(secondaryByVariable, secondaryByVariableValues[cntr].toString(), this.msg1);
					JLabel l = new JLabel(txt, JLabel.CENTER);
					l.setFont(font.deriveFont(computeStripLabelFontSize(l)));
					l.setForeground(labelColor);
					lattice.addColumnHeader(cntr, l);
				}
			}
		}
		else
		{
			for( int cntr = 0; cntr < columns; cntr++ )
			{
				String txt = getByVarText(primaryByVariable, primaryByVariableValues[cntr].toString(), this.msg1);
				JLabel l = new JLabel(txt, JLabel.CENTER);
				l.setFont(font.deriveFont(computeStripLabelFontSize(l)));
				l.setForeground(labelColor);
				lattice.addColumnHeader(cntr, l);
			}
		}

	}

	/**
	 * This removes headers only once internalCellHeaders is true, so it is meant to run after
	 * switching to internal headers.
	 */
	private void removeExternalHeaders()
	{
		if(lattice == null) return;

		if(internalCellHeaders)
		{
			for(int i = 0; i < rows; i++)
			{
				lattice.removeRowHeader(i);
			}
			for(int i = 0; i < columns; i++)
			{
				lattice.removeColumnHeader(i);
			}
		}
	}

	private void addInternalHeaders()
	{
		if(lattice == null || primaryByVariableValues == null) return;
		if(! internalCellHeaders) return;

		Font font = this.style.getTextStyleElement("LabelText").getFont();
		String result = null;

		if(primaryByVariable != null && secondaryByVariable != null)
		{
			for(int i = 0; i < rows; i++)
			{
				for(int j = 0; j < columns; j++)
				{
					result = getByVarText(primaryByVariable, primaryByVariableValues[i], msg1);
					StripLabel label1 = createStripLabel(result, i, primaryByVariableValues.length, cellHeaderColor1);
					label1.setFont(font.deriveFont(computeStripLabelFontSize(label1)));
					label1.setForeground(labelColor);
					lattice.addCellHeader(i, j, 0, label1);

					result = getByVarText(secondaryByVariable, secondaryByVariableValues[j], msg1);
					StripLabel label2 = createStripLabel(result, j, secondaryByVariableValues.length, cellHeaderColor2);
					label2.setFont(font.deriveFont(computeStripLabelFontSize(label2)));
					label2.setForeground(labelColor);
					lattice.addCellHeader(i, j, 1, label2);

					int index = (i * columns) + j;

					int nobs = 0;

					// An empty 2-D cell has a null component, so its count stays 0.
					if(components[index] instanceof ComponentInterface)
					{
						ComponentInterface ci = (ComponentInterface)components[index]; // get interface to avoid special case
						DataFilterReadInterface dfri = ci.getFilter();
						nobs = dfri.getNumberObservations(-1); // get without class level filtering
					}

					// applied where clause to parent filter to get total
					Object[] args = {new Integer(nobs), new Integer(this.filter.getNumberObservations(null))};
					result = MessageFormat.format(msg2, args);

					if(showNumObs)
					{
						StripLabel label3 = createStripLabel(result, -1, -1, cellHeaderColor3);
						label3.setFont(font.deriveFont(computeStripLabelFontSize(label3)));
						label3.setForeground(labelColor);
						lattice.addCellHeader(i, j, 2, label3);
					}
				}
			}
		}
		else
		{
			for(int i = 0; i < primaryByVariableValues.length; i++)
			{
				int r = -1;
				int c = -1;
				int nobs = 0;

				if(type == 2)
				{
					r = i%rows;
					c = i/rows;
				}
				else
				{
					r = i/columns;
					c = i%columns;
				}

				result = getByVarText(primaryByVariable, primaryByVariableValues[i], msg1);
				StripLabel label1 = createStripLabel(result, i, primaryByVariableValues.length, cellHeaderColor1);
				lattice.addCellHeader(r, c, 0, label1);

				if(components[i] instanceof ComponentInterface)
				{
					ComponentInterface ci = (ComponentInterface)components[i]; // get interface to avoid special case
					DataFilterReadInterface dfri = ci.getFilter();
					nobs = dfri.getNumberObservations(-1); // get without class level filtering
				}

				// applied where clause to parent filter to get total
				Object[] args = {new Integer(nobs), new Integer(this.filter.getNumberObservations(null))};
				result = MessageFormat.format(msg2, args);

				if(showNumObs)
				{
					StripLabel label2 = createStripLabel(result, -1, -1, cellHeaderColor3);
					lattice.addCellHeader(r, c, 1, label2);
				}
			}
		}
	}

	/**
	 * This removes headers only once internalCellHeaders is false, so it is meant to run after
	 * switching to external headers.
	 */
	private void removeInternalHeaders()
	{
		if(lattice == null) return;
		if(internalCellHeaders) return;

		// remove cell headers -- count headers -- might have data header
		for(int i = 0; i < rows; i++)
		{
			for(int j = 0; j < columns; j++)
			{
				int numHdrs = layout.getCell(i, j).getNumHeaders(); // count headers
				// Removing from the last index to the first keeps the lower indices valid if a
				// removal shifts later headers down.
				for(int k = numHdrs-1; k >= 0; k--)
				{
					lattice.removeCellHeader(i, j, k);
				}
			}
		}
	}

	/**
	 * With the prefix on, msg gets {0} as the variable description (or the variable itself) and
	 * {1} as the value. Without the prefix, only the value's text is returned, or null for a null
	 * value.
	 */
	private String getByVarText(Object byVariable, Object value, String msg)
	{
		if(showCellHeaderPrefix)
		{
			Object varInfo = (useVariableDescription) ? filter.getVariableDescription(byVariable) : byVariable;
			Object[] args = {varInfo, value};
			return MessageFormat.format(msg, args);
		}

		if(value != null)
		{
			return value.toString();
		}

		return null;
	}

	/**
	 * Only component types 3 and 4 share counts. The largest x count, y count and cluster count
	 * are taken across all sub components, and the response statistic flag is true if any sub
	 * component reports true. For example, x counts of 3 and 5 with xValueCount = -1 give 5 on
	 * every chart.
	 */
	private void setValueCounts()
	{
		int xCount = 0;
		int yCount = 0;
		int clusterBarCounter = -1;
		boolean showRespStatOnAxis = false;

		switch(componentType)
		{
			case 3:
			case 4:
				if(this.equalizeValueCount)
				{
					if( components == null ) return;

					for( int i = 0; i < components.length; i++ )
					{
						if(components[i] instanceof PropertyInterface)
						{
							PropertyInterface p = (PropertyInterface)components[i];
							Object v1 = p.getPropertyValue(42);
							Object v2 = p.getPropertyValue(43);
							Object tempClusterCount = p.getPropertyValue(826);
							Object tempRespStat = p.getPropertyValue(829);

							if( v1 instanceof Number )
							{
								xCount = Math.max(xCount, ((Number)v1).intValue());
							}

							if( v2 instanceof Number )
							{
								yCount = Math.max(yCount, ((Number)v2).intValue());
							}

							if( tempClusterCount instanceof Number )
							{
								clusterBarCounter = Math.max(clusterBarCounter, ((Number)tempClusterCount).intValue());
							}
							// Once any component reports true, later components cannot turn the
							// flag back off.
							if( tempRespStat instanceof Boolean && !showRespStatOnAxis )
							{
								showRespStatOnAxis = ((Boolean)tempRespStat).booleanValue();
							}
						}
					}

				}

				// The configured counts act as a floor. With equalizeValueCount off, they are the
				// only source.
				xCount = Math.max(xCount, this.xValueCount);
				yCount = Math.max(yCount, this.yValueCount);

				if( components != null )
				{
					for( int i = 0; i < components.length; i++ )
					{
						if(components[i] instanceof PropertyInterface)
						{
							PropertyInterface p = (PropertyInterface)components[i];

							p.setPropertyValue(828, showRespStatOnAxis);

							// Counts that are not positive are not pushed, so each sub chart keeps
							// its own count. The response statistic flag is always pushed.
							if( xCount > 0 )
							{
								p.setPropertyValue(40, new Integer(xCount));
							}

							if( yCount > 0 )
							{
								p.setPropertyValue(41, new Integer(yCount));
							}

							if( clusterBarCounter > 0 )
							{
								p.setPropertyValue(827, clusterBarCounter);
							}
							p.applyPropertyChanges();
						}
					}
				}
				break;
		}
	}

}
