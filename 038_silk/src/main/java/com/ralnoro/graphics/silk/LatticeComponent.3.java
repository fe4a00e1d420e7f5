package com.ralnoro.graphics.silk;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LatticePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.UniqueValueMapper;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.w3c.dom.Element;

public class LatticeComponent
	extends SILKComponent
	implements GraphInterface, DataFilterListenerInterface, PropertyInterface,
			   LatticePropertyInterface, RoleInterface, MouseListener, ActionListener {

	/**
	 * Selects the chart type built in createComponent. Types 5 and 8 have no axes.
	 */
	private int componentType = 0;

	/**
	 * The statgraph-based JComponents.
	 */
	private JComponent[] components = null;

	/**
	 * The data source.
	 */
	private Object dataSource;

	/**
	 * The (filtered) data.
	 */
	private DataFilterReadInterface filter = null;

	/**
	 * The row variable.
	 */
	private String row = null;

	/**
	 * The column variable.
	 */
	private String col = null;

	/**
	 * The category variable.
	 */
	private String category = null;

	/**
	 * The response variable(s).
	 */
	private String[] response = null;

	/**
	 * The Y variable.
	 */
	private String yVariable = null;

	/**
	 * The number of columns.
	 */
	private int columns = 1;

	/**
	 * The number of rows.
	 */
	private int rows = 1;

	/**
	 * The number of divisions. If only one of the row/col variables is set, then this is
	 * the desired number of divisions, if there is enough data.
	 */
	private int numDivisions = -1;

	/**
	 * The number of divisions value set by the user. It is kept apart from numDivisions
	 * so that it is not lost when wrapping is switched off and on again.
	 */
	private int userSetNumDivisions = -1;

	/**
	 * Maximum number of divisions.
	 */
	private int maxDivisions = -1;

	/**
	 * Flags if wrapping of the cells is enabled.
	 */
	private boolean wrapEnabled = true;

	/**
	 * An array of the unique values of the (first/outer) BY variable.
	 */
	private Object[] primaryByVariableValues = null;

	/**
	 * An array of the unique values of the second BY variable.
	 */
	private Object[] secondaryByVariableValues = null;

	/** The minimum cell size. */
	private Dimension minCellSize = null;

	/** Indicates whether the cell size has been set or not. */
	private boolean cellSizeSet = false;
	/**
	 * The TrellisPlot that contains each of the SILK components.
	 */
	private TrellisPlot lattice = null;

	/**
	 * The TrellisLayout.
	 */
	private TrellisLayout layout = null;

	/**
	 * An array of booleans indicating if a component is located in a particular cell.
	 */
	private boolean[][] componentInCell = null;
	/**
	 * Indicates if there is an invalid variable assignment.
	 */
	private boolean invalidVariableAssignment = false;

	private boolean externalAxes = false;
	private boolean showExternalAxes = false;
	private boolean xAxesVisible = true;
	private boolean yAxesVisible = true;
	private ArrayList externalXAxes = null;
	private ArrayList externalYAxes = null;
	/**
	 * Sort orders for the column and row BY values. Only -1 and 1 pass through unchanged.
	 */
	private int sortOrderX = 0;
	private int sortOrderY = 0;

	/**
	 * Sets up the external axes of this lattice plot, one for each row and one for each column.
	 */
	private void setupExternalAxes(boolean validateLayout) {
		// Pie and table lattices have no axes.
		if ((componentType == 5) || (componentType == 8)) {
			return;
		}
		else if (components == null) {
			return;
		}

		// externalAxes is the request. showExternalAxes records whether external axes are actually
		// shown.
		if (!this.externalAxes) {
			this.showExternalAxes = false;
			displayInternalAxes(true);
			return;
		}

		// A single chart keeps its own internal axes even when external axes are requested.
		if (components.length == 1) {
			// We're displaying one and only one chart so reset the external axes to false.
			this.showExternalAxes = false;
			//Enable inner axes for the single chart.
			displayInternalAxes(true);
			return;
		}

		this.showExternalAxes = true;

		AxisComponent tempAxis;

		RoleInterface r = null;
		Hashtable context = new Hashtable();
		// The internal axis settings must be captured before they are hidden just below, and are
		// applied to the new external axes at the end.
		Element xAxesXML = getInternalAxisStatgraphXML(0, context);
		Element yAxesXML = getInternalAxisStatgraphXML(1, context);
		displayInternalAxes(false);

		layout.setExternalAxesAlignment(1);

		// The first non-null component that implements RoleInterface decides whether the category
		// and response roles are discrete.
		for (int cntr = 0; cntr < components.length; cntr++) {
			if (components[cntr] != null) {
				if (r == null) {
					if (components[cntr] instanceof RoleInterface) {
						r = (RoleInterface)components[cntr];
            break;
          }
					continue;
        }
			}
		}

		boolean numericYAxis, numericXAxis;
		// The Y axis counts as numeric when there is no first response. Otherwise it is numeric
		// only if the variable is numeric and its role is not discrete.
		if (this.response != null ) {
    	if (this.response[0] != null) {
    		if (this.filter.isNumericVariable(this.response[0])
    				&& !r.isDiscrete(RoleInterface.ROLE_RESPONSE)) {
    			numericYAxis = true;
    		} else {
    			numericYAxis = false;
    		}
    	} else {
    		numericYAxis = true;
    	}
		} else {
  		numericYAxis = true;
		}
		if (this.category == null) {
			numericXAxis = true;
		} else if (this.filter.isNumericVariable(this.category)
      				&& !r.isDiscrete(RoleInterface.ROLE_CATEGORY)) {
			numericXAxis = true;
		} else {
			numericXAxis = false;
		}

		boolean equalSpaceX = true;
		boolean equalSpaceY = true;
		// Equal spacing is turned off only for line (1) and scatter (2) lattices, and only on a
		// discrete role.
		if ((this.componentType == 2) || (this.componentType == 1)) {
			if ((this.response != null) && (this.response[0] != null)
					&& (r.isDiscrete(RoleInterface.ROLE_RESPONSE))) {
				equalSpaceY = false;
			}
			if ((this.category != null) && (r.isDiscrete(RoleInterface.ROLE_CATEGORY))) {
				equalSpaceX = false;
			}
		}

		//y-axes
		for (int j = 0; j < this.rows; j++) {
			// An existing AxisComponent is reused. Anything else in the slot is replaced by a new
			// axis, which is wired to every graph in that row and recorded so updateExternalAxes
			// can put it back.
			Object obj = this.lattice.getRowAxis(j, true);
			if ((obj != null) && (obj instanceof AxisComponent)) {
				tempAxis = (AxisComponent)obj;
				tempAxis.setEqualSpace(equalSpaceY);
				PropertyInterface p = null;
		 		for (int i = 0; i < components.length; i++) {
					if (components[i] != null) {
					  if (components[i] instanceof PropertyInterface) {
					  	p = (PropertyInterface)components[i];
              break;
            }
					}
				}
				this.initExternalYAxes(tempAxis, numericYAxis);
			} else {
				if (obj != null) {
					this.externalYAxes.remove(obj);
				}
				this.lattice.removeRowAxis(j, true);
				tempAxis = new AxisComponent();
				tempAxis.setDimension((byte) 2);
				tempAxis.addMouseListener(this);
				tempAxis.setPropertyValue(200, new Boolean(false));
				tempAxis.setStyle(this.style);
				tempAxis.applyPropertyChanges();
				tempAxis.setEqualSpace(equalSpaceY);

				this.initExternalYAxes(tempAxis, numericYAxis);
				this.lattice.addRowAxis(j, tempAxis, true);

				Object o = null;
				GraphInterface g = null;
				for (int i = 0; i < this.columns; i++) {
					o = this.lattice.getCellItem(j, i);
					if (o instanceof GraphInterface) {
						g = (GraphInterface)o;
						g.setExternalAxis("Y", tempAxis);
					}
				}
				this.externalYAxes.add(tempAxis);
			}
		}

		//x-axes
		for (int j = 0; j < this.columns; j++) {
			// Same as the Y pass, by column. Reused X axes also get their label refreshed from the
			// category.
			Object obj = this.lattice.getColumnAxis(j, true);
			if ((obj != null) && (obj instanceof AxisComponent)) {
				tempAxis = (AxisComponent)obj;
				tempAxis.setInnerMarginAdjust(true);
				tempAxis.setEqualSpace(equalSpaceX);
				this.initExternalXAxes(tempAxis, numericXAxis);
				tempAxis.setLabel(this.filter.getVariableDescription(this.category));
			} else {
				if (obj != null) {
					this.externalXAxes.remove(obj);
				}
				this.lattice.removeColumnAxis(j, true);
				tempAxis = new AxisComponent(1, this.category);
				tempAxis.setInnerMarginAdjust(true);
				tempAxis.addMouseListener(this);
				tempAxis.setPropertyValue(200, new Boolean(false));
				tempAxis.setStyle(this.style);
				tempAxis.applyPropertyChanges();
				tempAxis.setEqualSpace(equalSpaceX);
				this.initExternalXAxes(tempAxis, numericXAxis);
				this.lattice.addColumnAxis(j, tempAxis, true);

				Object o = null;
				GraphInterface g = null;
				for (int i = 0; i < this.rows; i++) {
					o = this.lattice.getCellItem(i, j);
					if (o instanceof GraphInterface) {
						g = (GraphInterface)o;
						g.setExternalAxis("X", tempAxis);
					}
				}
				this.externalXAxes.add(tempAxis);
			}
		}

		context = new Hashtable();
		this.initAxesFromXML(0, context, xAxesXML);
		this.initAxesFromXML(1, context, yAxesXML);

		// The range and margin listeners are installed only after every row and column axis is in
		// place.
		this.lattice.installColumnRangeListeners();
		this.lattice.installRowRangeListeners();
		this.lattice.installMarginListeners();

		if (validateLayout) {
			invalidate();
			validate();
		}
	}

	/**
	 * Set initial values on the given X external axis.
	 *
	 * @param axis X external axis.
	 * @param numericXAxis boolean indicating if the X axis is numeric or not.
	 */
	private void initExternalXAxes(AxisComponent axis, boolean numericXAxis) {
		if (axis == null) {
    	return;
	  }
		// The first component that implements PropertyInterface serves as the template for every
		// external axis.
		PropertyInterface p = null;
		for (int i = 0; i < this.components.length; i++) {
			if (this.components[i] != null) {
			  if (this.components[i] instanceof PropertyInterface) {
			  	p = (PropertyInterface)this.components[i];
			  	break;
        }
			}
		}

		if (numericXAxis) {
			//This is a numeric x-axis. If we have a histogram, then we need to set
			//the numMajorTickMarks equal to the number-of-bins + 1. Otherwise,
			//the components using this axis may look very strange.
			Object o;
			int numBins = -1;
			// A bin count makes ticks fall on bin edges, so 10 bins give 11 major ticks. Auto
			// calculation is turned off first so it does not override the count. The second
			// property is the fallback when the first is not a Number.
			if ((p != null) && (category != null)) {
				o = p.getPropertyValue(805);
				if ((o != null) && (o instanceof Number)) {
					numBins = ((Number)o).intValue();
				} else if ((o = p.getPropertyValue(333664)) instanceof Number) {
					numBins = ((Number)o).intValue();
				}
			}
			if (numBins > 0) {
				axis.setAutoCalculate(false); //Prevents auto setting of the ticks
				axis.setNumMajorTickMarks(numBins + 1);
			}
		}

		// Reads after the axis selection below come from the X axis of the template.
		if (p instanceof PropertyInterface) {

			//Set the values on the axis so that ordinal varnames are displayed properly.
	  	Object axisFormat = p.getPropertyValue(19055);
			((AxisInterface)axis).setValues(axisFormat);
			p.setPropertyValue(238, "X"); //Needed to ensure the right axis values display
			Object o;

			o = p.getPropertyValue(229);
			if (o instanceof Boolean) {
				axis.setGridLines(o);
			}

			o = p.getPropertyValue(204);
			if (o instanceof String) {
				axis.setLabel(o);
			}

			o = p.getPropertyValue(267);
			axis.setPropertyValue(267, o);
			o = p.getPropertyValue(19067);
			if (o instanceof Number) {
				axis.setMinDiscreteTickCount(((Integer)o).intValue());
			}
			axis.applyPropertyChanges();
			p.applyPropertyChanges();
		}
	}

	/**
	 * Set initial values on the given Y external axis.
	 *
	 * @param axis Y external axis.
	 * @param numericYAxis boolean indicating if the Y axis is numeric or not.
	 */
	private void initExternalYAxes(AxisComponent axis, boolean numericYAxis) {
		if (axis == null) {
    	return;
	  }
		PropertyInterface p = null;

		// A single Y variable or single response supplies the label. With no response or several
		// responses, the label is left empty because one label cannot name them all. A String
		// label from the template later overrides any of these.
		if (this.yVariable != null) {
    	axis.setLabel(this.filter.getVariableDescription(this.yVariable));
	  } else {
			if (this.response == null) {
    		axis.setLabel("");
			} else if (this.response.length > 1) {
    		axis.setLabel("");
	  	} else {
    		axis.setLabel(this.filter.getVariableDescription(this.response[0]));
	  	}
		}

	 	for (int i = 0; i < this.components.length; i++) {
			if (this.components[i] != null) {
			  if (this.components[i] instanceof PropertyInterface) {
			  	p = (PropertyInterface)this.components[i];
			  	break;
        }
			}
		}

		if (numericYAxis) {
			//This is a numeric y-axis. If we have a histogram, then we need to set
			//the numMajorTickMarks equal to the number-of-bins + 1. Otherwise,
			//the components using this axis may look very strange.
			Object o;
			int numBins = -1;
			if ((p != null) && (yVariable != null)) {
				o = p.getPropertyValue(806);
				if ((o != null) && (o instanceof Number)) {
					numBins = ((Number)o).intValue();
				} else if ((o = p.getPropertyValue(333665)) instanceof Number) {
					numBins = ((Number)o).intValue();
				}
			}
			if (numBins > 0) {
				axis.setAutoCalculate(false); //Prevents auto setting of the ticks
				axis.setNumMajorTickMarks(numBins + 1);
				axis.setInnerMarginAdjust(true);
			} else if ((this.componentType == 4) && (yVariable != null)) {
				axis.setInnerMarginAdjust(false);
			} else {
				axis.setInnerMarginAdjust(true);
			}
    } else {
			axis.setInnerMarginAdjust(true);
		}

		if (p instanceof PropertyInterface) {

			//Set the values on the axis so that ordinal varnames are displayed properly.
	  	Object axisFormat = p.getPropertyValue(19054);
			((AxisInterface)axis).setValues(axisFormat);
			p.setPropertyValue(238, "Y"); //Needed to ensure the right axis values display
			Object o;
			o = p.getPropertyValue(229);
			if (o instanceof Boolean) {
				axis.setGridLines(o);
			}

			o = p.getPropertyValue(204);
			if (o instanceof String) {
				axis.setLabel(o);
			}

			o = p.getPropertyValue(237);
		}
	}

	/**
	 * Updates the axes (external) for this lattice.
	 */
	private void updateExternalAxes() {
		 //Stick the axes back in the lattice
		if (this.yAxesVisible && (this.externalYAxes != null)) {
			for (int j = 0; j < this.externalYAxes.size(); j++) {
				if (this.externalYAxes.get(j) instanceof AxisComponent) {
					AxisComponent axis = (AxisComponent)this.externalYAxes.get(j);
					this.lattice.addRowAxis(j, axis, true);
				}
			}
		} else {
			for (int j = 0; j < this.rows; j++) {
				this.lattice.getRowAxis(j, true);
				this.lattice.removeRowAxis(j, true);
			}
		}
		if (this.xAxesVisible && (this.externalXAxes != null)) {
			for (int j = 0; j < this.externalXAxes.size(); j++) {
				if (this.externalXAxes.get(j) instanceof AxisComponent) {
					AxisComponent axis = (AxisComponent)this.externalXAxes.get(j);
					this.lattice.addColumnAxis(j, axis, true);
				}
			}
		} else {
			for (int j = 0; j < this.columns; j++) {
				this.lattice.getColumnAxis(j, true);
				this.lattice.removeColumnAxis(j, true);
			}
		}
	}

	/**
	 * Removes the given axes (external) from this lattice.
	 *
	 * @param axis The external axes to be removed from this lattice:
	 * 0 for the X axes and 1 for the Y axes.
	 */
	private void removeExternalAxes(int axis) {
		// displayInternalAxes always calls this with 0 and then 1, so both axis lists and both
		// axis sets end up cleared.
		switch (axis) {
			case 0:
				for (int j = 0; j < this.rows; j++) {
					this.lattice.getRowAxis(j, true);
					this.lattice.removeRowAxis(j, true);
				}
				this.externalXAxes.clear();
				break;
			case 1:
				for (int j = 0; j < this.columns; j++) {
					this.lattice.getColumnAxis(j, true);
					this.lattice.removeColumnAxis(j, true);
				}
				this.externalYAxes.clear();
				break;
		}
	}

	/**
	 * Displays or hides the X and Y axes of each component if external axes are not used.
	 *
	 * @param show boolean indicating if we want to show (true) or hide (false) the internal axes.
	 */
	private void displayInternalAxes(boolean show) {
		// Pie and table lattices have no axes.
		if ((componentType == 5) || (componentType == 8)) {
			return;
		}
		Hashtable context = null;
		Element xAxesXML = null;
		Element yAxesXML = null;
		PropertyInterface p;
		// The axis settings are captured before the external axes are removed, and are restored
		// onto the internal axes after visibility is set.
		if (show) {
			xAxesXML = getAxisStatgraphXML(0, context);
			yAxesXML = getAxisStatgraphXML(1, context);
			layout.setExternalAxesAlignment(0);
			this.removeExternalAxes(0);
			this.removeExternalAxes(1);
		}
		for (int cntr = 0; cntr < components.length; cntr++) {
			if (components[cntr] != null) {
			  // Only components that are both graphs and property holders are changed. Other cells
			  // are left alone.
			  if ((components[cntr] instanceof GraphInterface) && (components[cntr] instanceof PropertyInterface)) {
			  	p = (PropertyInterface)components[cntr];
				  // Each visibility value applies to the axis selected just before it, so every
				  // select-then-set pair must stay in this order.
				  p.setPropertyValue(238, new Integer(0));
				  // An axis is shown only if it is requested here and that axis direction is also
				  // enabled.
				  p.setPropertyValue(237, Boolean.valueOf(show) && this.xAxesVisible);
				  p.setPropertyValue(238, new Integer(1));
				  p.setPropertyValue(237, Boolean.valueOf(show) && this.yAxesVisible);

					if (show) {
						p.setPropertyValue(32, new Integer(5));
						p.setPropertyValue(33, new Integer(5));
					} else {
						p.setPropertyValue(32, new Integer(0));
						p.setPropertyValue(33, new Integer(0));
					}
					p.applyPropertyChanges();
				}
			}
		}
		if (show) {
			initInternalAxesFromXML(0, context, xAxesXML);
			initInternalAxesFromXML(1, context, yAxesXML);
		}
	}

	/**
	 * Returns an array of the unique values for the given variable.
	 *
	 * @param var the variable name for which we obtain the unique values.
	 * @param sortOrder an int value indicating the sort order.
	 * @return array of the unique values for the given variable.
	 */
	private Object[] getUniqueValues(Object var, int sortOrder) {
		// An unknown variable flags an invalid assignment as a side effect before returning null.
		if ((filter == null) || (var == null)) {
			return null;
		} else {
			UniqueValueMapper uvm = new UniqueValueMapper();
			int varIndex = filter.getVariableIndex(var);
			if (varIndex < 0) {
				invalidVariableAssignment = true;
				return null;
			} else {
				int numObs = filter.getNumberObservations(varIndex);
				for (int i = 0; i < numObs; i++) {
					uvm.addValue(filter.getValue(varIndex,i));
				}
				//Determine the sort order
				int sort = 0;
				// Any sort order other than -1 or 1 is passed as 0.
				switch (sortOrder) {
					case -1:
						sort = -1;
						break;
					case 1:
						sort = 1;
						break;
					default:
						sort = 0;
				}
				return uvm.getValues(sort);
			}
		}
	}

	/**
	 * Computes the number of rows and columns in this lattice.
	 */
	private void computeNumberOfCharts() {
		int size1 = 0;
		int size2 = 0;
		int varIndex = -1;
		Object[] uniqueValues;
		int remainder = 0;
		if ((dataSource == null) || (filter == null)) {
			return;
		}
		// The flag is cleared first so that only this pass's lookups can set it again.
		invalidVariableAssignment = false;

		if ((col != null) && (row != null)) {
			varIndex = filter.getVariableIndex(row);
			if (varIndex < 0) {
				invalidVariableAssignment = true;
				return;
			} else {
				this.primaryByVariableValues = getUniqueValues(row,
						this.sortOrderY);
				if (this.primaryByVariableValues != null) {
					size1 = this.primaryByVariableValues.length;
				}
			}

			varIndex = filter.getVariableIndex(col);
			if (varIndex < 0) {
				invalidVariableAssignment = true;
				return;
			} else {
				this.secondaryByVariableValues = getUniqueValues(col, this.sortOrderX);
				if (this.secondaryByVariableValues != null) {
					size2 = this.secondaryByVariableValues.length;
				}
			}

			//Now set the number of columns and rows based off the BY values
			this.rows = size1;
			this.columns = size2;
		} else { // (col == null) || (row == null)
			// With neither variable set, var is null and the lattice collapses to 0x0.
			String var = (row != null) ? row : col;
			int sOrder = (row != null) ? this.sortOrderY : this.sortOrderX;
			uniqueValues = getUniqueValues(var, sOrder);
			if (uniqueValues == null) {
				this.columns = this.rows = 0;
				return;
			}
			this.primaryByVariableValues = uniqueValues;
			size1 = uniqueValues.length;

			//See if we have a valid variable assignment for the BY variables
			varIndex = filter.getVariableIndex(var);
			if (varIndex < 0) {
				invalidVariableAssignment = true;
				return;
			}

			// A user value from 1 to size1 is kept. A larger value is capped at size1. A value of
			// 0 or less gives -1 so the square-grid sizing below is used. With wrapping off, every
			// value goes on one line.
			if (this.wrapEnabled) {
				if ((this.userSetNumDivisions > 0) && (this.userSetNumDivisions <= size1)) {
					this.numDivisions = this.userSetNumDivisions;
				} else if (this.userSetNumDivisions >= size1) {
					this.numDivisions = size1;
				} else {
					this.numDivisions = -1;
				}
			} else {
				this.numDivisions = size1;
			}

			//Now set the number of columns and rows based off the BY values
			if ((this.numDivisions != -1) && (this.numDivisions <= size1)) {
				if (row != null) {
					this.rows = this.numDivisions;
					this.columns = size1 / this.rows;
					remainder = size1 % this.rows;
					if (remainder > 0) this.columns++;
				} else {
					this.columns = this.numDivisions;
					this.rows = size1 / this.columns;
					remainder = size1 % this.columns;
					if (remainder > 0) this.rows++;

				}
			} else {
				// gridSize[0] always goes to the dimension of the variable that is set, and it
				// becomes numDivisions.
				int[] gridSize = computeGridSize(size1);
				if ((gridSize != null) && (gridSize.length == 2)) {
					if (row != null) {
						this.rows = gridSize[0];
						this.columns = gridSize[1];
					} else {
						this.rows = gridSize[1];
						this.columns = gridSize[0];
					}
					this.numDivisions = gridSize[0];
				} else {
					if (row != null) {
						this.rows = size1;
						this.columns = 1;
					} else {
						this.rows = 1;
						this.columns = size1;
					}
				}
			}
			// The value count bounds the divisions a user can choose.
			this.maxDivisions = size1;
		} // else (col == null) || (row == null)

		// This is reached only on success. Every early return above leaves the previous cell array
		// and, except for the empty case, the previous row and column counts.
		this.componentInCell = new boolean[this.rows][this.columns];

	}

	/**
	 * Returns the two side lengths of a (nearly) square grid that holds the given
	 * number of charts, based on the square root of that number.
	 *
	 * @param size the number of charts in our lattice
	 * @return an int array with 2 elements, or null if size is 3 or less.
	 */
	private int[] computeGridSize(int size) {
			// The grid is sized from the square root of the chart count. A perfect square gives an
			// equal grid: 9 gives 3x3. If the root rounds down, the result is ceil by enough: 5
			// gives 3 by ceil(5/3)=2. If the root rounds up, one more is added: 8 gives 4 by
			// ceil(8/4)=2. Counts of 3 or less return null so the caller uses a single row or
			// column.
			if (size <= 3)
				return null;
			double sqrt = Math.sqrt(size);
			long round = Math.round(sqrt);
			double ceil = Math.ceil(sqrt);
			int[] gridSize = new int[2];
			// The tolerance lets perfect squares such as 4 or 16 count as exact despite floating
			// point error.
			if (Math.abs(sqrt - round) < 0.0001) {
				gridSize[0] = gridSize[1] = (int)sqrt;
			} else {
				if (((sqrt - round) > 0)) {
	  		  gridSize[0] = (int)ceil;
					gridSize[1] = (int)Math.ceil(size / ceil);
				} else {
					gridSize[0] = (int)(ceil + 1);
					gridSize[1] = (int)Math.ceil(size / (ceil + 1));
				}
		  }
			return gridSize;
	}

	/**
	 * Creates and returns the component to be displayed inside a cell, which corresponds
	 * to the given primary and secondary BY variable values.
	 *
	 * @param compType the component type to create
	 * @param primaryByVariableValue the unique value of the primary BY variable that is used
	 * by this plot.
	 * @param secondaryByVariableValue the unique value of the secondary BY variable that is used
	 * by this plot.
	 *
	 * @return the newly created component
	 */
	private JComponent createComponent(int compType, Object primaryByVariableValue, Object secondaryByVariableValue) {
		JComponent rc = null;
	  switch (compType) {
	  	case 1: rc = createLineComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 2: rc = createScatterComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 3: rc = createBarComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 4:
    		rc = createHistogramComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 6: rc = createBoxComponent(primaryByVariableValue, secondaryByVariableValue);
  			break;
	  	case 5: rc = createPieComponent(primaryByVariableValue, secondaryByVariableValue);
  			break;
	  	case 7: rc = createSpectrumComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 8: rc = createTableComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 9: rc = create3DComponent("com.ralnoro.graphics.silk.Scatter3DComponent", primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 10: rc = create3DComponent("com.ralnoro.graphics.silk.Bar3DComponent", primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 11: rc = create3DComponent("com.ralnoro.graphics.silk.SurfaceComponent", primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 12: rc = createDensityPlotComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 13: rc = createSequencePlotComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 14: rc = createHistogramParmComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 17: rc = createIcicleComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 18: rc = createDTreeComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 19: rc = createConstellationComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	case 20: rc = createHeatmapComponent(primaryByVariableValue, secondaryByVariableValue);
	  		break;
	  	// Unknown types fall back to an empty label.
	  	default: rc = new JLabel();
	  }
	  // Chart tips are turned off in every cell.
	  if (rc instanceof BaseComponentInterface) {
		  ((BaseComponentInterface)rc).setChartTipsOn(false);
	  }
	  // A set cell size is applied as both the preferred and the minimum size.
	  if (this.cellSizeSet) {
			rc.setPreferredSize(this.minCellSize);
			rc.setMinimumSize(this.minCellSize);
		}
		return rc;
	}

	/**
	 * Creates and returns a 3D component
	 *
	 * @param className an String indicating the class name of the 3D component
	 *
	 * @return the newly created 3D component, or null if it cannot be created
	 */
	private JComponent create3DComponent(String className, Object primaryByVariableValue, Object secondaryByVariableValue) {
		try {
			// The class is loaded by name, so a missing or non-instantiable class yields null
			// instead of an exception.
			Class cls = Class.forName(className);
			Object o = cls.newInstance();
			if (!(o instanceof JComponent)) {
				return null;
			}
			// The data source is set before the where clause so that the clause filters this
			// lattice's data.
			if (o instanceof SourceInterface) {
				((SourceInterface)o).setDataSource(this.dataSource);
			}
			String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
			if (o instanceof GraphInterface) {
				((GraphInterface)o).applyWhereClause(whereClause, true);
			}
			return (JComponent)o;
		} catch (ClassNotFoundException e) {
			return null;
		} catch (InstantiationException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * Creates and returns the HeatmapComponent used as sequence plot inside a cell,
	 * which corresponds to the given primary and secondary BY variable values.
	 *
	 * @param primaryByVariableValue the unique value of the primary BY variable that is used
	 * by this plot.
	 * @param secondaryByVariableValue the unique value of the secondary BY variable that is used
	 * by this plot.
	 *
	 * @return the newly created HeatmapComponent
	 */
	private JComponent createSequencePlotComponent(Object primaryByVariableValue, Object secondaryByVariableValue) {
		HeatmapComponent heat = new HeatmapComponent();
		heat.setDataSource(this.dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		heat.applyWhereClause(whereClause, true);
		return heat;
	}

	/**
	 * Creates and returns a DensityPlotComponent to be displayed inside a cell,
	 * which corresponds to the given primary and secondary BY variable values.
	 *
	 * @param primaryByVariableValue the unique value of the primary BY variable that is used
	 * by this plot.
	 * @param secondaryByVariableValue the unique value of the secondary BY variable that is used
	 * by this plot.
	 *
	 * @return the newly created DensityPlotComponent
	 */
	private JComponent createDensityPlotComponent(Object primaryByVariableValue, Object secondaryByVariableValue) {
		DensityPlotComponent dp = new DensityPlotComponent();
		dp.setDataSource(this.dataSource);
		String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
		dp.applyWhereClause(whereClause, true);
		return dp;
	}


	private LinePlotComponent createLineComponent(Object primaryByVariableValue, Object secondaryByVariableValue) {
	  LinePlotComponent line = new LinePlotComponent();
	  line.setDataSource(this.dataSource);
	  String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
	  line.applyWhereClause(whereClause, true);
	  return line;
	}

	private BaseScatterComponent createScatterComponent(Object primaryByVariableValue, Object secondaryByVariableValue) {
	  BaseScatterComponent scatter = new BaseScatterComponent();
	  scatter.setDataSource(this.dataSource);
	  String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
	  scatter.applyWhereClause(whereClause, true);
	  return scatter;
	}

	private VerticalBarComponent createBarComponent(Object primaryByVariableValue, Object secondaryByVariableValue) {
	  VerticalBarComponent bar = new VerticalBarComponent();
	  bar.setDataSource(this.dataSource);
	  String whereClause = buildWhereClause(primaryByVariableValue, secondaryByVariableValue);
	  bar.applyWhereClause(whereClause, true);
	  return bar;
	}
}
