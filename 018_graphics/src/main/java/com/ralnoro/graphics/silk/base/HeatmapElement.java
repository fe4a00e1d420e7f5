package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.common.heatmap.HeatmapBinningUtility;
import com.ralnoro.graphics.data.GTKNumericDataFilterVariable;
import com.ralnoro.graphics.data.GTKStringDataFilterVariable;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.HeatmapElementPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.Bin;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A heat map plot to visualize a bivariate distribution.
 * <P>
 * A heat map is used to visualize the intensity of values in a color-coded
 * matrix.
 */
public class HeatmapElement extends AbstractHeatmapElement {
	/**
	 * Property ids this element answers. They are also recorded as user-settable properties in the
	 * constructor.
	 */
	public static int[] supportedHeatmapElementProperties =
			{
					HeatmapElementPropertyInterface.SHOW_OUTLINE, HeatmapElementPropertyInterface.X_GAP, HeatmapElementPropertyInterface.Y_GAP, HeatmapElementPropertyInterface.X_BIN_AXIS, HeatmapElementPropertyInterface.Y_BIN_AXIS, HeatmapElementPropertyInterface.X_END_LABELS, HeatmapElementPropertyInterface.Y_END_LABELS,
					HeatmapElementPropertyInterface.X_NUMBER_OF_BINS, HeatmapElementPropertyInterface.Y_NUMBER_OF_BINS, HeatmapElementPropertyInterface.X_BIN_TO_DATA_RANGE, HeatmapElementPropertyInterface.Y_BIN_TO_DATA_RANGE, HeatmapElementPropertyInterface.X_NUMERIC, HeatmapElementPropertyInterface.Y_NUMERIC,
					GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS
			};

	protected static ResourceBundle rbUI = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	/**
	 * Label for the bin count shown in tips when no color role is set.
	 */
	protected static SILKNumber statName_Frequency = new SILKNumber(0,
			ResourceLoader.getResourceString(HeatmapElement.rbUI, "RoleSelectionTable.Frequency.txt", "Frequency"),
			"Frequency");

	public HeatmapElement() {
		initRoles();
		initHeatmapObject();
		initUIPanel();
		setSupportedProperties(supportedHeatmapElementProperties);
		userSetProperties.appendProperties(supportedHeatmapElementProperties);
	}

	protected void initUIPanel() {
		addChartTabInfo("com.ralnoro.graphics.silk.ui.HeatmapPanel",
				ResourceLoader.
						getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS",
								"HeatmapElement.Heatmap.txt", "Heatmap"));
	}

	/**
	 * The binning utility.
	 */
	HeatmapBinningUtility hbu = new HeatmapBinningUtility();

	/**
	 * Responds to changes in roles.
	 *
	 * @param e A RoleEvent details the role change
	 */
	public void roleChanged(RoleEvent e) {
		if (e.type != RoleEvent.SET_SORT_ORDER &&
				(xRole.equals(e.role) || yRole.equals(e.role) || (colorRole.equals(e.role)))) {
			// If a displayed variable changes reset to accomodate
			rebuildBinsRequired = true;
			forceBuild = true;
			if (xRole.equals(e.role)) {
				xDataRange = null;
				if (e.type == RoleEvent.SET_ROLE) {
					if (filter.isNumericVariable(roles.getVariable(xRole, 0))) {
						// numeric
						updateSortableRoles(xRole, 2);
					} else {
						// discrete
						updateSortableRoles(xRole, 1);
					}
				}
			} else if (yRole.equals(e.role)) {
				yDataRange = null;
				if (e.type == RoleEvent.SET_ROLE) {
					if (filter.isNumericVariable(roles.getVariable(yRole, 0))) {
						// numeric
						updateSortableRoles(yRole, 2);
					} else {
						// discrete
						updateSortableRoles(yRole, 1);
					}
				}
			}

			// Any change to x, y or color invalidates the binned color variable. getDataRange then
			// returns null for the color dimension until the bins are rebuilt, and the color range
			// listeners (a color ramp may be shared with other charts) drop the old bin range.
			colorGTKVariable = null;
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte) RangeChangedEvent.CHANGED, null, (byte) ViewportInterface.DIMENSION_ALL));
			if (colorRole.equals(e.role)) {
				// Only a color-role change rebuilds at once; x and y changes wait for their ranges
				// to be set again.
				buildBins();
			}
		} else if (e.type == RoleEvent.SET_SORT_ORDER) {
			rebuildBinsRequired = true;
			forceBuild = true;
			if (xRole.equals(e.role)) {
				xDataRange = null;
			} else if (yRole.equals(e.role)) {
				yDataRange = null;
			}
			fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
		}

		super.roleChanged(e);
	}

	private boolean rebuildBinsRequired = false;
	private boolean forceBuild = false;
	private boolean isBuildingBins = false;

	/**
	 * Rebuilds the bins and rewires the heatmap's variables to them. It fires layer, range and
	 * color-ramp events, and listeners may call back into methods that call this one, so
	 * isBuildingBins blocks re-entry until the flags are cleared at the end.
	 */
	private void buildBins() {
		if (!rebuildBinsRequired || isBuildingBins) {
			return;
		}
		if (roles.getVariable(xRole, 0) == null || roles.getVariable(yRole, 0) == null) {
			return;
		}
		// roleChanged nulls these ranges, so no bins are built for a new x or y variable until a
		// range has been set again.
		if (xDataRange == null || yDataRange == null) {
			return;
		}
		DataRange xdr = null;
		DataRange ydr = null;
		if (filter == null) {
			return;
		}
		xdr = getRange((byte) ViewportInterface.DIMENSION_X, xRole, hbu.isXBinToDataRange());
		ydr = getRange((byte) ViewportInterface.DIMENSION_Y, yRole, hbu.isYBinToDataRange());
		boolean xDiscrete = !filter.isNumericVariable(roles.getVariable(xRole, 0));
		boolean yDiscrete = !filter.isNumericVariable(roles.getVariable(yRole, 0));
		if (xdr == null || ydr == null) {
			return;
		}
		// Unless forceBuild is set, an unchanged pair of ranges reuses the existing bins. Role and
		// bin-property changes set forceBuild because they alter bins without changing either
		// range.
		if (!forceBuild && xdr.equals(hbu.getXRange()) && ydr.equals(hbu.getYRange())) {
			return;
		}
		// Set only after every early return, so a skipped build never leaves the guard on.
		isBuildingBins = true;

		hbu.setXVariable(getGTKVariable(roles.getVariable(xRole, 0)));
		hbu.setYVariable(getGTKVariable(roles.getVariable(yRole, 0)));
		hbu.setColorVariable(getGTKVariable(roles.getVariable(colorRole, 0)));
		hbu.computeBins(xdr, ydr, xDiscrete, yDiscrete);

		xGTKVariable = hbu.getXBinVariable();

		yGTKVariable = hbu.getYBinVariable();

		if (hbu.getColorVariable() != null) {
			colorGTKVariable = hbu.getBinColorVariable();
		} else {
			// With no color variable, the per-bin observation count drives the color.
			colorGTKVariable = hbu.getBinCountVariable();
		}
		heatmap.setXVariable(xGTKVariable);

		// Use the bin size only when the binning utility computed no
		// explicit bin boundaries for a numeric variable.
		if (hbu.getXBinBoundaries() == null && xGTKVariable instanceof NumericVariable) {
			heatmap.setXStep(hbu.getXBinSize());
		}

		heatmap.setYVariable(yGTKVariable);

		// If heatmap has explicit boundaries, don't re-set w/ STEP
		if (hbu.getYBinBoundaries() == null && yGTKVariable instanceof NumericVariable) {
			heatmap.setYStep(hbu.getYBinSize());
		}

		heatmap.setColorVariable(colorGTKVariable);

		// The heatmap must reconnect to the new bin variables before the layer-changed
		// notification redraws it.
		rebuildRequired = true;
		heatmap.setReconnectRequired(true);
		fireLayerListenerChanged(LayerChangedEvent.AXIS_FIXED_TICKS);

		// discrete axes need their tick marks and axes recalculated
		if (xDiscrete || yDiscrete) {
			fireLayerListenerChanged(LayerChangedEvent.RESET_RANGES);
		}
		// force the color ramp to re-assign colors based on bin data
		fireRangeChangeEvent(new RangeChangedEvent(this, (byte) RangeChangedEvent.CHANGED, null, (byte) ViewportInterface.DIMENSION_ALL));
		initColorRamp();
		fireLayerListenerChanged(LayerChangedEvent.REBUILD_LEGEND);

		// Cleared only after a completed build. getLegendEntries reads rebuildBinsRequired to tell
		// whether the build actually ran.
		forceBuild = false;
		rebuildBinsRequired = false;
		isBuildingBins = false;
	}

	/**
	 * Uses the current axis range when it suits the variable type. A new range is built from the
	 * whole variable when there is none, when binning to the data range, or when the type does not
	 * match.
	 */
	private DataRange getRange(byte dimension, SILKNumber role, boolean binToDataRange) {
		// method determines what appropriate range to use.
		DataRange dr = getDataRange(dimension);
		boolean numericVar = (filter.isNumericVariable(roles.getVariable(role, 0)));

		// the range does not match the variable type unless it is continuous
		// for a numeric variable or discrete for a character variable
		boolean mismatchedRange = !((dr instanceof ContinuousRange && numericVar) ||
				(dr instanceof DiscreteRange && !numericVar));

		// dr is null on first use, and if role changes variable types
		if (dr == null || binToDataRange || mismatchedRange) {
			// force new range
			Object var = roles.getVariable(role, 0);
			// Without infoFilter the current range is returned as is, which may be null or of the
			// wrong type.
			if (infoFilter != null) {
				if (filter.isNumericVariable(var)) {
					Object min = infoFilter.getMinimumValue(var);
					Object max = infoFilter.getMaximumValue(var);
					// A minimum or maximum that is not a Number gives a NaN end on the range.
					double m1 = Double.NaN;
					if (min instanceof Number) {
						m1 = ((Number) min).doubleValue();
					}
					double m2 = Double.NaN;
					if (max instanceof Number) {
						m2 = ((Number) max).doubleValue();
					}
					dr = new ContinuousRange(m1, m2);
				} else {
					// discrete: the range consists of the variable's unique values
					Object[] uv = infoFilter.getUniqueValues(var, true);
					dr = new DiscreteRange(uv);
				}
			}
		}
		return dr;
	}

	/**
	 * A null name gives null, which leaves the binning utility without a color variable when no
	 * color role is set.
	 */
	private Variable getGTKVariable(Object varName) {
		if (varName == null) {
			return null;
		}
		if (filter.isNumericVariable(varName)) {
			GTKNumericDataFilterVariable var = new GTKNumericDataFilterVariable();
			var.connectFrom(filter, varName);
			return var;
		} else {
			GTKStringDataFilterVariable var = new GTKStringDataFilterVariable();
			var.connectFrom(filter, varName);
			return var;
		}
	}

	/**
	 * Returns the preferred minimum and maximum values for a requested role.
	 *
	 * @param which the role(s) whose preferred range is needed
	 * @return the preferred range, or null if no roles are given or there is
	 * no data filter
	 */
	public DataRange getPreferredRange(Object which) {
		if (which == null || filter == null) {
			return null;
		}
		Object role = null;
		Enumeration enumeration = Extract.elements(which);
		DataRange range = null;

		while (enumeration.hasMoreElements()) {
			role = enumeration.nextElement();
			if (role != null && RoleInterface.ROLE_COLOR.equals(role)) {
				// Builds the bins first so that the color variable exists when the superclass
				// computes the color range. The scan stops at the first color role.
				if (rebuildRequired) {
					// This needs to be done so the COLOR ROLE and all the
					// assicoiated fields are setup before the next call
					// to init the ranges.
					buildBins();
					return super.getPreferredRange(which);
				}
			}
		}
		return super.getPreferredRange(which);
	}

	/**
	 * Bin range adjustment for heatmap yields simple DataRange return.
	 *
	 * @param origRange the range to adjust
	 * @return the unchanged range
	 */
	protected DataRange adjustRange(DataRange origRange, int binCount, boolean isDiscrete,
									boolean endLabels, double step, double[] binBoundaries) {
		return origRange;
	}

	/**
	 * Returns the value of a property specified by an integer ID.
	 *
	 * @param id an integer identifying the property value to return.
	 * @return the value of the property.
	 */
	public Object getPropertyValue(int id) {
		Object rc = null;

		switch (id) {

			case GraphPropertyInterface.GRAPH_LEGEND_NAMES:
			case GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES: {
				// return only available legend as an array of one (or no) elements
				Vector legNames = new Vector();
				if (isLegendValid(colorRole)) {
					legNames.add(colorRole);
				}
				Object[] ln = new Object[legNames.size()];
				legNames.copyInto(ln);
				rc = ln;
				break;
			}

			case GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER: {
				rc = rampName;
				break;
			}

			case LegendPropertyInterface.LEGEND_VARIABLE: {
				// if my color role or one of its synonyms are named as the
				// current legend, return the color variable name
				if (currentLegend == null) {
					rc = null;
				} else if (colorRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
						colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
					rc = roles.getVariable(colorRole, 0);
				}
				break;
			}

			case BaseElementPropertyInterface.X_FIXED_TICKS: {
				if (heatmap.isXBinAxis()) {
					rc = hbu.getTickmarkValuesForDimension((byte) ViewportInterface.DIMENSION_X,
							heatmap.isXEndLabels());
				}
				break;
			}

			case BaseElementPropertyInterface.Y_FIXED_TICKS: {
				if (heatmap.isYBinAxis()) {
					rc = hbu.getTickmarkValuesForDimension((byte) ViewportInterface.DIMENSION_Y,
							heatmap.isYEndLabels());
				}
				break;
			}

			case BaseElementPropertyInterface.ELEMENT_CAN_DRAW: {
				if (roles.getVariable(xRole, 0) != null && roles.getVariable(yRole, 0) != null) {
					return Boolean.TRUE;
				}
				return Boolean.FALSE;
			}

			case BaseElementPropertyInterface.ERROR_IDS: {
				// ids of the required roles that are missing
				Vector<Integer> v = new Vector<Integer>();
				if (roles.getVariable(xRole, 0) == null) {
					// 2 and 3 are the ids reported for a missing x and a missing y role.
					v.addElement(new Integer(2));
				}
				if (roles.getVariable(yRole, 0) == null) {
					v.addElement(new Integer(3));
				}
				if (v.size() > 0) {
					int[] errIds = new int[v.size()];
					for (int i = 0; i < v.size(); i++) {
						errIds[i] = ((Number) v.elementAt(i)).intValue();
					}
					return errIds;
				} else {
					return null;
				}
			}

			case HeatmapElementPropertyInterface.X_BIN_TO_DATA_RANGE:
				rc = hbu.isXBinToDataRange();
				break;

			case HeatmapElementPropertyInterface.Y_BIN_TO_DATA_RANGE:
				rc = hbu.isYBinToDataRange();
				break;

			case HeatmapElementPropertyInterface.X_NUMBER_OF_BINS:
				rc = hbu.getXNumberOfBins();
				break;

			case HeatmapElementPropertyInterface.Y_NUMBER_OF_BINS:
				rc = hbu.getYNumberOfBins();
				break;

			default:
				// punt and let base class look for values, if there are any.
				break;
		}
		// A null result, including a color-legend lookup that did not match, falls through to the
		// superclass. The cases that return directly skip this step.
		if (rc != null) {
			return rc;
		} else {
			return super.getPropertyValue(id);
		}
	}

	protected Object getLegendEntries(SILKNumber currentLegend) {
		if (currentLegend == null) {
			return null;
		}
		if (filter == null) {
			return null;
		}
		if (rebuildBinsRequired) {
			buildBins();
			// The color ramp is reset only when the build actually completed.
			if (rebuildBinsRequired == false) {
				// force the color ramp to re-assign colors based on bin data
				initColorRamp();
			}
		}

		if (colorRole != null &&
				(colorRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
						colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName()))) {
			Vector legendEntries = new Vector();
			// The color dimension is always a ContinuousRange or null here.
			ContinuousRange r = (ContinuousRange) getDataRange((byte) ViewportInterface.DIMENSION_ALL, false);
			if (r == null) {
				return null;
			}
			if (colorMapper == null) {
				initColorRamp();
			}
			if (colorMapper == null) {
				// can't do much without a color ramp
				return null;
			}
			// Entries are the minimum, the neutral value if the range contains it, then the
			// maximum. For example, a range of 0 to 10 with a neutral value of 5 gives three
			// entries: 0, 5 and 10.
			Color c = colorMapper.getColor(r.getMin());
			double cv = r.getMin();
			MarkerStyleInterface msi = new MarkerAttrib(true, c);
			legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
			if ((c = colorMapper.getNeutralColor()) != null &&
					r.contains(new ContinuousPoint(colorMapper.getNeutralValue()))) {
				cv = colorMapper.getNeutralValue();
				msi = new MarkerAttrib(true, c);
				legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));
			}
			c = colorMapper.getColor(r.getMax());
			cv = r.getMax();
			msi = new MarkerAttrib(true, c);
			legendEntries.addElement(new LegendEntry(new Double(cv), msi, null));

			return legendEntries;
		}
		return null;
	}

	protected void drawChart(Graphics g) {
		if (roles.getVariable(xRole, 0) == null || roles.getVariable(yRole, 0) == null) {
			return;
		}
		if (rebuildBinsRequired) {
			buildBins();
		}
		super.drawChart(g);
	}

	protected DataRange getDataRange(byte dimension, boolean globalRange) {
		if (dimension == 4) {
			// color dimension: range of the binned color values
			if (colorGTKVariable != null) {
				// Assumes the bin color or count variable is numeric.
				NumericVariable nv = (NumericVariable) colorGTKVariable;
				double min = nv.getMin();
				double max = nv.getMax();
				// Without a color role the colors come from bin counts, so the ramp starts at
				// zero. For example, counts from 3 to 12 give the range [0, 12].
				if (!isRoleSet(colorRole)) {
					min = 0;
				}

				// No values, or a single value that is missing, gives a NaN range rather than one
				// from a missing value.
				if (colorGTKVariable.getUniqueValueCount() == 0) {
					min = Double.NaN;
					max = Double.NaN;
				} else if (colorGTKVariable.getUniqueValueCount() == 1 &&
						(Object) colorGTKVariable instanceof NumericVectorVariable) {
					NumericVectorVariable nvv = (NumericVectorVariable) (Object) colorGTKVariable;
					try {
						int idx = nvv.getFirstOccurringValueIndex(0);
						nvv.value.getValue(idx);
					} catch (MissingValueException e) {
						// only occurring value is a missing value
						min = Double.NaN;
						max = Double.NaN;
					}
				}

				return new ContinuousRange(min, max);
			} else {
				return null;
			}
		}
		return super.getDataRange(dimension, globalRange);
	}

	/**
	 * Respond to DvrDataFilterEvent indicating a change to the filter used by this map.
	 * This override notes the dataFilterChanged and sets a flag to rebuild bins if necessary.
	 *
	 * @param evt an object encapsulating the change to the data filter
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		// Only marks the bins stale. The rebuild happens on the next draw, legend or range
		// request.
		rebuildBinsRequired = true;
		super.dataFilterChanged(evt);
	}

	/**
	 * Makes selection by a rectangular region, in screen coordinates.
	 *
	 * @param select specifies that selection occurs
	 * @param selectRegion the rectangular region to select
	 * @param event the mouse event that triggered the selection
	 * @return false if the region is not a rectangle, true otherwise
	 */

	public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
		if (!(selectRegion instanceof Rectangle)) {
			return false;
		}
		Rectangle selectArea = (Rectangle) selectRegion;
		Vector<SelectResult> obs = heatmap.getSelected(selectArea);

		Vector<String> xdr = null;
		Vector<String> ydr = null;

		StringPipe xStringPipe = null;
		StringPipe yStringPipe = null;

		ContinuousRange xcr = null;
		ContinuousRange ycr = null;

		Object[] bin2D = null;
		Bin xbin = null;
		Bin ybin = null;

		int[] obsIndices;

		// Keyed by observation index so that observations shared between selected results are sent
		// once, in first-seen order.
		LinkedHashMap<Integer, Integer> selectedIndices = new LinkedHashMap<Integer, Integer>();
		for (int i = obs.size() - 1; i >= 0; i--) {
			bin2D = hbu.getBinCorrespondingToSelectResult(obs.elementAt(i));
			if (bin2D != null) {
				xbin = (Bin) bin2D[0];
				ybin = (Bin) bin2D[1];
				if (xbin != null && ybin != null) {
					obsIndices = hbu.getObservationIndices(xbin.getIndex(), ybin.getIndex());
					appendIndices(selectedIndices, obsIndices);
				}
			}
		}

		if (selectedIndices.size() > 0) {
			int[] selectedObs = new int[selectedIndices.size()];
			Iterator<Integer> it = selectedIndices.keySet().iterator();
			int count = 0;
			while (it.hasNext()) {
				selectedObs[count++] = it.next().intValue();
			}
			// An empty hit leaves the current selection untouched, yet the method still returns
			// true.
			filter.setSelected(selectedObs, true);
		}
		return true;
	}

	private void appendIndices(LinkedHashMap<Integer, Integer> selectedIndices, int[] obsIndices) {
		if (selectedIndices == null || obsIndices == null) {
			return;
		}
		// Insert the indices from obsIndices into selectedIndices hash
		// if not already present.
		for (int i = 0; i < obsIndices.length; i++) {
			// The map serves as an ordered set; the value is unused.
			if (!selectedIndices.containsKey(obsIndices[i])) {
				selectedIndices.put(obsIndices[i], obsIndices[i]);
			}
		}
	}

	/**
	 * Draws selected items.
	 *
	 * @param g a <code>java.awt.Graphics</code> object into which to
	 * draw the selected elements
	 */
	protected void drawSelected(Graphics g) {
		if (selections == null || !selections.hasMoreSelections()) {
			heatmap.setSelected(null);
		} else {
			Vector<Integer> selBins = new Vector<Integer>();
			while (selections.hasMoreSelections()) {
				int obsIndex = selections.nextSelectedIndex();
				// Observations that fall in no bin report a negative index and are not
				// highlighted.
				int xBinIndex = hbu.getXBinIndex(obsIndex);
				int yBinIndex = hbu.getYBinIndex(obsIndex);
				if (xBinIndex >= 0 && yBinIndex >= 0) {
					selBins.add(new Integer(hbu.getBinVariableIndex(xBinIndex, yBinIndex)));
				}
			}
			if (selBins.size() > 0) {
				int[] selectedBins = new int[selBins.size()];
				for (int i = 0; i < selectedBins.length; i++) {
					selectedBins[i] = selBins.elementAt(i).intValue();
				}
				heatmap.setSelected(selectedBins);
				heatmap.getChannel().setSingleBufferGraphics(g);
				heatmap.drawSelected();
			}
		}
	}

	/**
	 * Applies a change to the specified map element.
	 *
	 * @param whichChange specifies the type of change to apply to the map,
	 * reflecting the property that generated the change.
	 * @param data an object that contains information to apply to the
	 * change. What kind of data this object contains is dependent on the
	 * specific change.
	 */
	protected void applyChange(int whichChange, Object data) {
		switch (whichChange) {
			case HeatmapElementPropertyInterface.X_BIN_TO_DATA_RANGE: {
				// Each bin setting only marks the bins stale and forces the next build. Data of
				// the wrong type is ignored here, but it is still passed to the superclass.
				if (data instanceof Boolean) {
					hbu.setXBinToDataRange(((Boolean) data).booleanValue());
					userSetProperties.set(whichChange);
					forceBuild = true;
					rebuildBinsRequired = true;
				}
				break;
			}

			case HeatmapElementPropertyInterface.Y_BIN_TO_DATA_RANGE: {
				if (data instanceof Boolean) {
					hbu.setYBinToDataRange(((Boolean) data).booleanValue());
					userSetProperties.set(whichChange);
					forceBuild = true;
					rebuildBinsRequired = true;
				}
				break;
			}

			case HeatmapElementPropertyInterface.X_NUMBER_OF_BINS: {
				if (data instanceof Number) {
					hbu.setXNumberOfBins(((Number) data).intValue());
					userSetProperties.set(whichChange);
					forceBuild = true;
					rebuildBinsRequired = true;
				}
				break;
			}

			case HeatmapElementPropertyInterface.Y_NUMBER_OF_BINS: {
				if (data instanceof Number) {
					hbu.setYNumberOfBins(((Number) data).intValue());
					userSetProperties.set(whichChange);
					forceBuild = true;
					rebuildBinsRequired = true;
				}
				break;
			}
		}
		super.applyChange(whichChange, data);
	}

	/**
	 * Returns a tip text associated with whatever this ChartLayer has
	 * determined is at the given point.
	 *
	 * @param screenX the x screen coordinate to describe.
	 * @param screenY the y screen coordinate to describe.
	 * @return a String describing the point, or null.
	 */
	public String getTipText(int screenX, int screenY) {
		// A 1x1 region at the pointer. Results are scanned from last to first, and the first one
		// that maps to a bin supplies the tip.
		Rectangle selectArea = new Rectangle(screenX, screenY, 1, 1);
		Vector<SelectResult> obs = heatmap.getSelected(selectArea);

		Vector<String> xdr = null;
		Vector<String> ydr = null;

		StringPipe xStringPipe = null;
		StringPipe yStringPipe = null;

		ContinuousRange xcr = null;
		ContinuousRange ycr = null;

		Object[] bin2D = null;
		Bin bin = null;
		DataRange ranges[] = new DataRange[2];

		LinkedHashMap<Integer, Integer> selectedIndices = new LinkedHashMap<Integer, Integer>();
		for (int i = obs.size() - 1; i >= 0; i--) {
			bin2D = hbu.getBinCorrespondingToSelectResult(obs.elementAt(i));
			if (null != bin2D) {
				String tt = getTipText((Bin) bin2D[0], (Bin) bin2D[1]);
				return tt;
			}
		}

		return null;
	}

	//UTILITY METHODS

	private String getTipText(Bin xBin, Bin yBin) {
		if (xBin == null || yBin == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		Message binMessage =
				new Message(ResourceLoader.getResourceString(rb, "HeatmapElement.BinRange.fmt.txt",
						"{0}= [{1}, {2}]"));
		Object dataVariable = roles.getVariable(xRole, 0);
		Object desc = filter.getVariableDescription(dataVariable);
		if (dataVariable != null) {
			if (filter.isNumericVariable(dataVariable)) {
				sb.append(binMessage
						.toString(new Object[]{desc,
								getFormattedValue(dataVariable, new Double(xBin.getMin())),
								getFormattedValue(dataVariable, new Double(xBin.getMax()))}));
			} else {
				sb.append(desc);
				sb.append(" \t=\t ");
				sb.append(xBin.getDiscreteValue());
			}
		}

		dataVariable = roles.getVariable(yRole, 0);
		desc = filter.getVariableDescription(dataVariable);
		if (dataVariable != null) {
			sb.append("\n");
			if (filter.isNumericVariable(dataVariable)) {
				sb.append(binMessage.toString(new Object[]{desc,
						getFormattedValue(dataVariable, new Double(yBin.getMin())),
						getFormattedValue(dataVariable, new Double(yBin.getMax()))}));
			} else {
				sb.append("\n");
				sb.append(desc);
				sb.append(" \t=\t ");
				sb.append(yBin.getDiscreteValue());
			}
		}

		dataVariable = roles.getVariable(colorRole, 0);
		if (dataVariable != null) {
			desc = filter.getVariableDescription(dataVariable);
			sb.append("\n");
			sb.append(desc);
			sb.append(" \t=\t ");
			sb.append(getFormattedValue(dataVariable,
					new Double(hbu.getBinColorValue(xBin.getIndex(), yBin.getIndex()))));
		} else {
			sb.append("\n");
			// With no color variable the tip shows the bin count under the Frequency label,
			// formatted Best8.0.
			sb.append(statName_Frequency.toString().trim());
			sb.append(" \t=\t ");
			SASFormat nf = SASFormat.getInstance("Best8.0");
			sb.append(nf.format(new Double(hbu.getBinCount(xBin.getIndex(), yBin.getIndex()))));
		}

		// Puts tabs before each opening bracket so that the bin ranges line up after the variable
		// names.
		return sb.toString().replaceAll("\\[", "\t \t\\[");
	}

	protected Object getLegendTitle(SILKNumber currentLegend) {
		if (currentLegend == null) {
			return null;
		}
		// if my color role or one of its synonyms are named as the
		// current legend, return the color variable name
		if (colorRole.toString().equalsIgnoreCase(currentLegend.toString()) ||
				colorRole.getEnglishName().equalsIgnoreCase(currentLegend.getEnglishName())) {
			return filter.getVariableDescription(roles.getVariable(colorRole, 0));
		} else {
			return null;
		}
	}

	/**
	 * This method determines whether the specified legend is a 'continuous' or
	 * a 'discrete' legend.  A discrete legend is one where each specific entry
	 * in the list of "categories" is represented by a unique marker.
	 *
	 * @return true if this map implies a continuous legend
	 */
	protected boolean isContinuousLegend(SILKNumber currentLegend) {
		// for heatmap (and subclasses) only continuous legend is returned
		return true;
	}

	private boolean drSetX = false;
	private boolean drSetY = false;

	/**
	 * Sets the data range for the requested axis and role.
	 *
	 * @param dim identifies which axis this data range applies to.
	 * @param index specifies the role of this data range for axes that may
	 * have more than one role plot on the axes.
	 * @param range the corresponder DataRange to set to the axis/role.
	 */
	public void setDataRange(byte dim, int index, DataRange range) {
		super.setDataRange(dim, index, range);
		// Range updates matter here only when at least one axis is not binning to its full data
		// range.
		if ((dim == 1 || dim == 2) &&
				(hbu.isXBinToDataRange() == false || hbu.isYBinToDataRange() == false)) {
			rebuildBinsRequired = true;
			if (dim == 1) {
				// Marks that this axis was just given a data range, so the setRange call that
				// follows for the same axis does not switch useDataRange off.
				drSetX = true;
				useDataRangeX = true;
			} else if (dim == 2) {
				drSetY = true;
				useDataRangeY = true;
			}
			// Builds at once only when both roles and both data ranges are present; otherwise the
			// build waits for a later request.
			if (isRoleSet(xRole) && isRoleSet(yRole) && xDataRange != null && yDataRange != null) {
				buildBins();
			}
		}
	}

	/**
	 * Sets the range for the requested axis and role. Bins are rebuilt from
	 * this range unless a data range was just set for the same axis.
	 *
	 * @param dim identifies which axis this range applies to.
	 * @param index specifies the role of this range for axes that may
	 * have more than one role plot on the axes.
	 * @param range the corresponder DataRange to set to the axis/role.
	 */
	public void setRange(byte dim, int index, DataRange range) {
		super.setRange(dim, index, range);
		// A plain range set, not paired with setDataRange, makes this axis bin to its range
		// instead of its data range.
		if ((dim == 1 && drSetX == false) ||
				(dim == 2 && drSetY == false)) {
			rebuildBinsRequired = true;
			if (dim == 1) {
				useDataRangeX = false;
			} else if (dim == 2) {
				useDataRangeY = false;
			}
			if (isRoleSet(xRole) && isRoleSet(yRole)) {
				buildBins();
			}
		}
		// The pairing flag lasts for exactly one setRange call on that axis.
		if (dim == 1) {
			drSetX = false;
		} else if (dim == 2) {
			drSetY = false;
		}
	}

	public double[] getXBoundaries() {
		return hbu.getXBinBoundaries();
	}

	public void setXBoundaries(double[] boundaries) {
		// The binning utility gets the boundaries before the superclass, so getXBoundaries reads
		// them back from it.
		hbu.setXBinBoundaries(boundaries);
		super.setXBoundaries(boundaries);
	}

	public double[] getYBoundaries() {
		return hbu.getYBinBoundaries();
	}

	public void setYBoundaries(double[] boundaries) {
		hbu.setYBinBoundaries(boundaries);
		super.setYBoundaries(boundaries);
	}

	protected boolean isContinuousColorMapping() {
		return true;
	}

	public void dispose() {
		// The binning utility is released after the superclass has disposed the element.
		super.dispose();
		if (hbu != null) {
			hbu.dispose();
		}
	}
}
