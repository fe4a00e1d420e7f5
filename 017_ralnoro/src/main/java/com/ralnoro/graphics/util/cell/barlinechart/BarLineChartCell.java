package com.ralnoro.graphics.util.cell.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.util.cell.AlignableComponentConstraints;
import com.ralnoro.graphics.util.cell.AxisCellModel;
import com.ralnoro.graphics.util.cell.Cell;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;

/**
 * A cell that listens for property changes and keeps per-role variables for bars, second bars,
 * lines and second lines. Each has value, high and low arrays, plus selection and label variables.
 */
public class BarLineChartCell extends Cell implements PropertyChangeListener
{
	/**
	 * An alpha of zero makes anything painted with this color fully transparent.
	 */
	private static final java.awt.Color INVISIBLE_COLOR = new java.awt.Color(0, 0, 0, 0);

	private final transient Object categoryRole;
	private final transient Object categorySortRole;
	private final transient Object styleByRole;
	private final transient Object subgroupRole;
	private final transient Object barRole;
	private final transient Object bar2Role;
	private final transient Object lineRole;
	private final transient Object line2Role;
	private final transient Object outsideBarLabelRole;
	private final transient Object insideBarLabelRole;
	private final transient Object outsideMarkerLabelRole;
	private final transient Object selectionRole;
	private final transient Object barSelectionRole;
	private final transient Object bar2SelectionRole;
	private final transient Object lineSelectionRole;
	private final transient Object line2SelectionRole;
	private final transient StringVariable categoryVariable;
	private final transient StringVariable subgroupVariable;
	private final transient Variable categorySortVariable;
	private final transient Variable styleByVariable;
	private final transient Variable barVariableArray[];
	private final transient Variable barHighVariableArray[];
	private final transient Variable barLowVariableArray[];
	private final transient Variable lineVariableArray[];
	private final transient Variable lineHighVariableArray[];
	private final transient Variable lineLowVariableArray[];
	private final transient Variable bar2VariableArray[];
	private final transient Variable bar2HighVariableArray[];
	private final transient Variable bar2LowVariableArray[];
	private final transient Variable line2VariableArray[];
	private final transient Variable line2HighVariableArray[];
	private final transient Variable line2LowVariableArray[];
	private final transient Variable barSelectionVariableArray[];
	private final transient Variable bar2SelectionVariableArray[];
	private final transient Variable lineSelectionVariableArray[];
	private final transient Variable line2SelectionVariableArray[];
	private final transient NumericVariable selectedPercentageVariable;
	private final transient Variable outsideBarLabelVariableArray[];
	private final transient Variable insideBarLabelVariableArray[];
	private final transient Variable outsideMarkerLabelVariableArray[];

	private final transient StringToNumericMapper categoryAxisMapper = new StringToNumericMapper();
	private final transient int categoryUniqueValueCount;

	// Transient fields that do not need to be saved
	private final transient DataSource dataSource;
	private final transient BarLineChartCellModel cellModel;
	private final transient GraphModel graphModel;
	private final transient BarLineChartModel barLineChartModel;
	private final transient double responseAxisRangeMin;
	private final transient double responseAxisRangeMax;
	private final transient double response2AxisRangeMin;
	private final transient double response2AxisRangeMax;
	private final transient int maxBarsPerCategory;
	private final transient int preferredCategoryAxisStride;
	/**
	 * The only non-final stride field, so it can change after construction while the preferred
	 * stride cannot.
	 */
	private transient int maxPreferredCategoryAxisStride;
	private final transient int barVariableCount;
	private final transient int barHighVariableCount;
	private final transient int barLowVariableCount;
	private final transient int bar2VariableCount;
	private final transient int bar2HighVariableCount;
	private final transient int bar2LowVariableCount;
	private final transient int totalBarVariableCount;
	private final transient int lineVariableCount;
	private final transient int lineHighVariableCount;
	private final transient int lineLowVariableCount;
	private final transient int line2VariableCount;
	private final transient int line2HighVariableCount;
	private final transient int line2LowVariableCount;
	private final transient int totalLineVariableCount;
	private final transient StringMissingValueReplacement categoryVariableMRValue = new StringMissingValueReplacement();
	/**
	 * Unlike the category replacement, this starts as null and is not final, so any code reading
	 * it must handle null.
	 */
	private transient StringMissingValueReplacement subgroupVariableMRValue = null;
	private final transient boolean stackBars;
	private final transient boolean stackLines;
	private final transient FillStyle []fillStyles;
	private final transient StrokeLineStyle []lineStyles;
	private final transient MarkerStyle []markerStyles;
	private final transient FillStyle upperThresholdFillStyle;
	private final transient FillStyle lowerThresholdFillStyle;
	private final transient FillStyle errorFillStyle;
	private final transient AxisCellModel categoryAxisCellModel;
	private final transient boolean isVerticalOrientation;
	private transient AdvancedTextStyle outsideBarLabelTextStyle;
	private transient AdvancedTextStyle insideBarLabelTextStyle;
	private transient AdvancedTextStyle outsideMarkerLabelTextStyle;

	private final transient boolean isCategoryAxisIntegrated;
	/**
	 * Starts at zero and stays non-final, so its value depends on whatever assigns it after
	 * construction.
	 */
	private transient double categoryAxisStride = 0;

	final double angle = Math.atan(1); /* an inclination of 45 degrees*/
	/**
	 * For the 45-degree angle above, this is cos(π/4), about 0.7071. The sine is equal, so a
	 * length along that slant keeps about 71% of itself on each axis.
	 */
	final double cosAng = Math.cos(angle);
	final double distortionFactor = 0.3;
	final int minimumDataLabelFontSize = 8;

	private transient double waterfallFinalResponseValues[];
	/**
	 * Boxed rather than primitive, so null can mean "no value" as distinct from a height of zero.
	 */
	private transient Double initialBarHeight;
	/**
	 * Both waterfall IDs start as null until assigned.
	 */
	private transient String waterfallInitialBarID = null;
	private transient String waterfallFinalBarID = null;

	/**
	 * These two start as null and are neither private nor transient, so other classes in this
	 * package can read or reset them.
	 */
	Dimension cachedPreferredSize = null;
	AlignableComponentConstraints cachedAlignableComponentConstraints = null;

}
