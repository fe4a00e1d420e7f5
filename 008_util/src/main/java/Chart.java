import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataAppearancePool;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASChart;
import com.ralnoro.graphics.util.ods.ISASChartData;
import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.MySubString;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.Cityscape;
import com.ralnoro.graphics.util.ods.visualize.DependentVariable;
import com.ralnoro.graphics.util.ods.visualize.GridStyle;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.LegendStyle;
import com.ralnoro.graphics.util.ods.visualize.Overlay;
import com.ralnoro.graphics.util.ods.visualize.ReferenceLineStyle;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;
import com.ralnoro.graphics.util.ods.visualize.Visualization;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

/**
 * This is a base class for charting classes which implements several interfaces: ISASChart - common screen-oriented features ILegend -
 * interface related to elements returned from subclass' GetLegend() method.
 */
public abstract class Chart implements ISASChart, ILegend {
	protected int	odsChartType					= 0;
	protected int	chartType						= 0;
	protected int	shapeIndex						= -1;
	protected int	styleIndex						= -1;
	/**
	 * Last pointer position, shared by the pan, rotate and zoom gestures. Each Begin, Do and Stop
	 * method overwrites it.
	 */
	protected int	prevX;
	protected int	prevY;
	protected String						chartTypeString					= null;
	protected String						curScheme						= null;
	protected String[]						shapeTable						= null;
	protected String[]						styleTable						= null;
	protected ISASChartData					data							= null;
	protected Visualization					internalChart					= null;
	protected Channel						channel							= null;
	/**
	 * Last pointer position for scrolling. It is kept apart from prevX and prevY so that a scroll
	 * does not disturb a drag gesture.
	 */
	protected Point							oldPosition						= new Point();
	protected Color							textColor						= null;
	protected static final Color			DEFAULT_TEXT_COLOR				= Color.black;

	public static final int					AllAxisGrids					= 0;
	public static final int					HorizontalAxisGrid				= 1;
	public static final int					VerticalAxisGrid				= 2;
	public static final int					DepthAxisGrid					= 3;
	public static final int					VerticalAxis2Grid				= 4;

	public static final int					AllAxes							= 0;
	public static final int					HorizontalAxis					= 1;
	public static final int					VerticalAxis					= 2;
	public static final int					DepthAxis						= 3;

	public static final int					AllWalls						= 0;
	public static final int					BackWall						= 1;
	public static final int					Floor							= 2;
	public static final int					SideWall						= 3;

	public static final int					Horizontal						= 0;
	public static final int					Vertical						= 1;

	public static final int					PieType							= 1;
	public static final int					ScatterType						= 2;
	public static final int					SegmentedBarType				= 3;

	/** Whether labels are visible. */
	protected boolean						LabelsVisible					= false;

	/** Whether the baseline is shown. */
	protected boolean						showBaseline					= true;

	protected boolean						matchColor						= false;
	protected DataAppearancePool			appPool							= null;

	/** Index into ISASChart.StyleByTable; -1 when not set. */
	protected int							StyleBy							= -1;

	protected Legend						legend							= null;
	protected Line							outline							= null;
	protected Text							labels							= null;

	/**
	 *
	 * @param target
	 *            the target component
	 */
	public Chart(Component target, int odsChartType) {
		// The channel is bound to the target component and addNotify is called at once, before any
		// chart work uses it.
		channel = new Channel(target);
		if (channel != null) {
			channel.addNotify();
		}

		this.odsChartType = odsChartType;

		// The legend, outline and labels always exist from construction, so their getters never
		// return null.
		legend = new Legend(this);
		outline = new Line();
		labels = new Text();
	}
	
	/**
	 * Prepare for panning.
	 * 
	 * @see #DoPan( int, int )
	 * @see #StopPan( int, int )
	 */
	public void BeginPan( int x, int y )   {
		 prevX = x;
		 prevY = y;
	}

	/**
	 *  Prepare for rotating.
	 *
	 * @see #DoRotate( int, int )
	 * @see #StopRotate( int, int )
	 */
	public void BeginRotate( int x, int y )   {
		 prevX = x;
		 prevY = y;
		 if ( internalChart != null )
			  internalChart.beginRotating( channel );
	}
	/**
	 * Prepare for zooming.
	 * @see #DoZoom( int, int )
	 * @see #StopZoom( int, int )
	 */
	public void BeginZoom( int x, int y )   {
		 prevX = x;
		 prevY = y;
	}
	
	public void Build() {
		// makeModel must run before makeChart, which draws from that model.
		if (internalChart != null) {
			internalChart.makeModel(channel);
			internalChart.makeChart(channel);
		}
	}

	/**
	 * Define the colors used in graphs.
	 *
	 * @param colorList
	 *            list of colors separated by '|', ' ' or ','. Colors are applied in order of arrival.
	 */
	public boolean DefineColors(String colorList) {
		int nCnt = 1;
		String[] parameters = null;

		if (colorList == null || colorList.length() <= 0) {
			return (false);
		}

		// Every separator adds one slot, and runs of separators are not merged. "red,blue green"
		// has two separators and so gives three entries. "red, blue" also gives three, because the
		// comma and the space each count.
		for (int i = 0; i < colorList.length(); i++) {
			if (colorList.charAt(i) == '|' || colorList.charAt(i) == ' ' || colorList.charAt(i) == ',') {
				nCnt++;
			}
		}

		parameters = new String[nCnt];
		if (parameters == null) {
			return (false);
		}

		int nPrev = 0;
		int n = 0;
		for (int i = 0; i < colorList.length(); i++) {
			if (colorList.charAt(i) == '|' || colorList.charAt(i) == ' ' || colorList.charAt(i) == ',') {
				parameters[n++] = MySubString.substring(colorList, nPrev, i - 1);
				nPrev = i + 1;
			}

		}
		// The text after the last separator becomes the final entry, so a list with no separator
		// gives a single entry.
		parameters[n] = MySubString.substring(colorList, nPrev, -1);

		return DefineColors(parameters);
	}

	/**
	 *
	 * @param args
	 *            list of individual string-encoded colors.
	 */
	protected boolean DefineColors(String[] args) {
		Color[] myColors = null;

		if (internalChart == null || args == null) {
			return (false);
		}

		// An empty array is rejected before any color is converted, so the map colors are left
		// unchanged.
		if (args.length <= 0) {
			return (false);
		}

		myColors = new Color[args.length];
		if (myColors == null) {
			return (false);
		}

		for (int i = 0; i < args.length; i++) {
			myColors[i] = ColorSpec.GetColorFromStrg(args[i]);
		}

		// The converted colors replace the whole map list in order. The first entry becomes the
		// foreground color returned by GetForegroundColor.
		setMapColors(myColors);

		return (true);
	}

	/**
	 *  Perform panning.
	 *
	 * @see #BeginPan( int, int )
	 * @see #StopPan( int, int )
	 * @param x
	 *            the x coordinate of the display location
	 * @param y
	 *            the y coordinate of the display location
	 */
	public void DoPan( int x, int y )   {
		 // The previous point goes to the chart before it is overwritten, so each call moves by
		 // the offset from the last event. BeginPan must run first for the first step to start at
		 // the press point.
		 if ( internalChart != null )   {
			  internalChart.doPanning( channel, x, y, prevX, prevY );
		 }

		 prevX = x;
		 prevY = y;
	}

	/**
	 * Perform rotation.
	 *
	 * @param x
	 *            the x coordinate of the display location
	 * @param y
	 *            the y coordinate of the display location
	 * @see #BeginRotate( int, int )
	 * @see #StopRotate( int, int )
	 */
	public void DoRotate( int x, int y )   {
		 // The offset is measured from the last event, as in panning. BeginRotate must have stored
		 // the start point and told the chart that rotation began.
		 if ( internalChart != null )   {
			  internalChart.doRotating( channel, x, y, prevX, prevY );
		 }

		 prevX = x;
		 prevY = y;
	}

	/**
	 *  Perform zooming.
	 *
	 * @see #BeginZoom( int, int )
	 * @see #StopZoom( int, int )
	 * @param x
	 *            the x coordinate of the display location
	 * @param y
	 *            the y coordinate of the display location
	 */
	public void DoZoom( int x, int y )   {
		 if ( internalChart != null )   {
			  // Only vertical motion is passed to zooming. x is still recorded so that prevX stays
			  // current for the other gestures.
			  internalChart.doZooming( channel, y, prevY );
		 }

		 prevX = x;
		 prevY = y;
	}

	/**
	 *
	 * @param colorlist
	 *            list of colors
	 * @param color
	 *            color to look for
	 * @return the index of the color in the list, or -1 if not found
	 */
	protected int FindColorInList(java.util.Vector colorlist, Color color) {
		Color tempColor = null;

		if (colorlist == null || colorlist.size() <= 0) {
			return (-1);
		}

		// Entries that are not Colors, or are null, are skipped but still count toward the index.
		// The first equal entry wins. A null color never matches, so the result is -1.
		for (int i = 0; i < colorlist.size(); i++) {

			if (!(colorlist.elementAt(i) instanceof Color)) {
				continue;
			}

			tempColor = (Color) colorlist.elementAt(i);
			if (tempColor == null) {
				continue;
			}

			if (tempColor.equals(color)) {
				return (i);
			}
		}

		return (-1);
	}

	/**
	 * Get the current chart drawing mode.
	 *
	 * @return boolean <i>true</i>: The chart is in 2D drawing mode <i>false</i>: The chart is not in 2D drawing mode
	 */
	public boolean Get2DView() {
		if (internalChart == null) {
			return (false);
		}

		// Depth codes as used in this class are 0 for the flat view, 1 for the non-navigable 3D
		// view and 2 for navigable 3D (see GetNavigate). This method checks only for 0.
		if (internalChart.getDepth() == 0) {
			return (true);
		} // 2D

		return (false); // 3D
	}

	/**
	 *
	 * @param bHeight
	 *            used to get a reference to the height legend. Otherwise, retrieve the horizontal legend.
	 */
	public Object GetAxisStyle(boolean bHeight) {
		AxisStyle style = null;

		// true selects the height axis style and false the column axis style. Non-Cityscape charts
		// have neither, so the result is null.
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (null);
		}

		if (bHeight) {
			style = ((Cityscape) internalChart).getHeightLegendStyle();
		} else {
			style = ((Cityscape) internalChart).getColumnLegendStyle();
		}

		return (style);
	}

	/**
	 * Retrieves the graphics image of this component.
	 *
	 * @see java.awt.Image
	 * @return a reference to the back buffer (a graphics image).
	 */
	public Image GetBackbuffer() {
		if (channel == null) {
			return (null);
		}

		return (channel.getBackbuffer());
	}

	/**
	 * Retrieves the color of the back plane.
	 *
	 * @see #GetFloorplaneColor
	 * @see #GetSideplaneColor
	 * @see #IsBackdropOn
	 * @see #SetBackdropColor
	 * @see #ShowBackdrop
	 * @return the color used in the back plane of a 3D chart.
	 */
	public Color GetBackdropColor() {
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (null);
		}

		return (((Cityscape) internalChart).getBackplaneColor());
	}

	/**
	 * Get the current BackgroundColor
	 *
	 * @return Color if the Color object is not <code>null</code>, otherwise return null
	 */
	public Color GetBackgroundColor() {
		if (internalChart == null) {
			return null;
		}

		return (internalChart.getBackgroundColor());
	}

	/**
	 * Obtain a handle to the current chart data.
	 *
	 * @return ChartData the current chart data
	 */
	public ChartData GetChartData() {
		return ((ChartData) data);
	}

	/**
	 * @return the chart type.
	 */
	public int GetChartType() {
		return (chartType);
	}

	/**
	 * Gets the type of chart as a string.
	 *
	 * @return a copy of the string identifying the current chart type.
	 */
	public String GetChartTypeString() {
		String retVal = new String(chartTypeString);

		return (retVal);
	}

	/**
	 * Determine the current color scheme in use.
	 *
	 * @return String if successful
	 * @return null otherwise
	 *
	 * @see #UseColorScheme(String, Color[])
	 * @see com.ralnoro.graphics.util.ods.ColorSpec
	 */
	public String GetColorSchemeName() {
		if (curScheme == null) {
			return (null);
		}

		return new String(curScheme);
	}

	/**
	 *
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value.
	 * @return null always
	 * @see #SetColorVariable(String,boolean)
	 */
	public String GetColorVariable(boolean bReverse) {
		return null;
	}

	/**
	 *
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #GetColorVariable(boolean)
	 * @see #SetColorVariable(String,boolean)
	 */
	public Object GetColorVariableValue(boolean bReverse) {
		return null;
	}

	/**
	 *
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #SetDependentVariable(String,boolean)
	 */
	public String GetDependentVariable(boolean bReverse) {
		return null;
	}

	/**
	 *
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #GetDependentVariable
	 * @see #SetDependentVariable
	 */
	public Object GetDependentVariableValue(boolean bReverse) {
		return null;
	}

	/**
	 *
	 * @return null always
	 * @see #SetDepthVariable(String, boolean)
	 */
	public Object[] GetDepthBoundedValues() {
		return null;
	}

	/**
	 *
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #GetDepthBoundedValues()
	 * @see #GetDepthVariableValue(boolean)
	 * @see #SetDepthVariable(String,boolean)
	 */
	public String GetDepthVariable(boolean bReverse) {
		return null;
	}

	/**
	 * The value of the variable used for depth.
	 *
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @see #GetDepthBoundedValues()
	 * @see #GetDepthVariable(boolean)
	 * @see #SetDepthVariable(String,boolean)
	 */
	public Object GetDepthVariableValue(boolean bReverse) {
		return null;
	}

	/**
	 * Determine whether a pie chart is rendered as a ring or not.
	 *
	 * @see #SetDonutStyle
	 * @return true, false
	 */
	public boolean GetDonutStyle() {
		return (false);
	}

	/**
	 * Retrieve the most-recent chart-related error message.
	 *
	 * @see #Build()
	 */
	protected String GetErrorMessage() {
		if (internalChart == null) {
			return null;
		}

		return internalChart.getErrorMessage();
	}

	/**
	 * Retrieves the color of the floor plane.
	 *
	 * @see #GetBackdropColor
	 * @see #GetSideplaneColor
	 * @see #IsFloorplaneOn
	 * @see #SetFloorplaneColor
	 * @see #ShowFloorplane
	 * @return the color used in the floor plane of a 3D chart.
	 */
	public Color GetFloorplaneColor() {
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (null);
		}
		return (((Cityscape) internalChart).getFloorplaneColor());
	}

	/**
	 * Get the first color of the assigned color list.
	 *
	 * @return the first map color, or null if there is none.
	 *
	 * @see #DefineColors
	 */
	public Color GetForegroundColor() {
		Vector colors = null;

		if (internalChart == null) {
			return (null);
		}

		colors = getMapColors();
		if (colors == null || colors.size() <= 0) {
			return (null);
		}

		return (Color) colors.elementAt(0);
	}

	/**
	 * For some, a full variable name is delimited by a colon and the number of the data object where the variable resides.
	 *
	 * @param sFullName
	 *            name with colon and number
	 * @param bNumeric
	 *            whether to check for numeric or not
	 */
	protected int GetFullNameIndex(String sFullName, boolean bNumeric) {
		int index = -1, n = -1;
		String sIndex = null;

		if (sFullName == null) {
			return (-1);
		}

		// In numeric mode the name must contain a colon, and the result is -1 without one. The
		// leading part is parsed with Integer.parseInt, which throws NumberFormatException if that
		// part is not an integer. Non-numeric mode ignores any colon and looks the whole string up
		// by name.
		if (bNumeric) {
			n = sFullName.indexOf(':');
			if (n < 0) {
				return (-1);
			}

			sIndex = MySubString.substring(sFullName, 0, n - 1);
			if (sIndex == null) {
				return (-1);
			}

			index = Integer.parseInt(sIndex);
		}

		else {
			index = GetVariableIndex(sFullName);
		}

		return (index);
	}

	/**
	 * Retrieve the position for a grid
	 *
	 * @param nGrid
	 *            the type of grid to retrieve
	 * @return indicates the position on a 3D chart: "Front", "Back"; "None" if the chart has no grids, null for an unknown grid type.
	 */
	public String GetGridPosition(int nGrid) {
		GridStyle theGrid = null;
		AxisStyle axisStyle = null;
		ReferenceLineStyle referenceLines = null;

		if (internalChart == null) {
			return ("None");
		}

		if (!(internalChart instanceof Cityscape)) {
			return ("None");
		}

		// The three cases use the same rule. A visible grid or clipped reference lines mean
		// "Back", and unclipped reference lines mean "Front". With no axis style, or no grid and
		// no reference lines, the method falls through to "Back". AllAxisGrids is not handled and
		// gives null.
		switch (nGrid) {
			case HorizontalAxisGrid:
				axisStyle = ((Cityscape) internalChart).getColumnLegendStyle();
				if (axisStyle != null) {
					theGrid = axisStyle.getGrid();
					if (theGrid != null) {
						if (theGrid.getVisible()) {
							return "Back";
						}
					}

					referenceLines = axisStyle.getReferenceLineStyle();
					if (referenceLines != null) {
						if (referenceLines.isClipReferenceLine()) {
							return "Back";
						}
						return "Front";
					}
				}
				break;

			case VerticalAxisGrid:
				axisStyle = ((Cityscape) internalChart).getHeightLegendStyle();
				if (axisStyle != null) {
					theGrid = axisStyle.getGrid();
					if (theGrid != null) {
						if (theGrid.getVisible()) {
							return "Back";
						}
					}

					referenceLines = axisStyle.getReferenceLineStyle();
					if (referenceLines != null) {
						if (referenceLines.isClipReferenceLine()) {
							return "Back";
						}
						return "Front";
					}
				}
				break;

			case DepthAxisGrid:
				axisStyle = ((Cityscape) internalChart).getRowLegendStyle();
				if (axisStyle != null) {
					theGrid = axisStyle.getGrid();
					if (theGrid != null) {
						if (theGrid.getVisible()) {
							return "Back";
						}
					}

					referenceLines = axisStyle.getReferenceLineStyle();
					if (referenceLines != null) {
						if (referenceLines.isClipReferenceLine()) {
							return "Back";
						}
						return "Front";
					}
				}
				break;

			default:
				return null;
		}

		return "Back";
	}

	/**
	 *
	 * @return null always
	 * @see #GetIndependentBoundedValues
	 */
	public Object[] GetGroupBoundedValues() {
		return null;
	}

	/**
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #GetGroupVariableValue(boolean)
	 * @see #SetGroupVariable(String,boolean)
	 */
	public String GetGroupVariable(boolean bReverse) {
		return null;
	}

	/**
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #GetGroupVariable(boolean)
	 * @see #SetGroupVariable(String,boolean)
	 */
	public Object GetGroupVariableValue(boolean bReverse) {
		return null;
	}

	/**
	 * @return null always
	 * @see #SetIndependentVariable(String,boolean)
	 * @see #SetDependentVariable(String,boolean)
	 */
	public Object[] GetIndependentBoundedValues() {
		return null;
	}

	/**
	 * Method to retrieve the name of the independent variable.
	 *
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #GetIndependentVariableValue(boolean)
	 * @see #SetIndependentVariable(String,boolean)
	 */
	public String GetIndependentVariable(boolean bReverse) {
		return null;
	}

	/**
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #GetIndependentVariable(boolean)
	 * @see #SetIndependentVariable(String,boolean)
	 */
	public Object GetIndependentVariableValue(boolean bReverse) {
		return null;
	}

	/**
	 * Getter for the internal visualization.
	 */
	public Visualization GetInternalChart() {
		return (internalChart);
	}

	/**
	 * Obtain labels for any object displayed by means of text.
	 */
	public ISASText GetLabels() {
		return (labels);
	}

	/**
	 * Obtain a reference to the legend
	 *
	 * @see com.ralnoro.graphics.util.ods.ILegend
	 */
	public ISASLegend GetLegend() {
		return (legend);
	}

	/**
	 *
	 * @return 0 always
	 */
	public int GetLegendAcross() {
		return 0;
	}

	/**
	 *
	 * @return null always
	 */
	public Color GetLegendBorderColor() {
		return null;
	}

	/**
	 * Get the color of the legend interior
	 *
	 * @return null always
	 */
	public Color GetLegendFillColor() {
		return null;
	}

	/**
	 *
	 * @return null always
	 * @see #SetLegendLabel(String)
	 */
	public String GetLegendLabel() {
		return null;
	}

	/**
	 * Like a struct, this has all the attributes associated with the plot area legend/key.
	 *
	 * @return null always
	 * @see #GetAxisStyle
	 */
	public Object GetLegendStyle() {
		return null;
	}

	/**
	 *
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #GetColorVariableValue(boolean)
	 * @see #SetNamedColorVariable(String, boolean)
	 */
	public String GetNamedColorVariable(boolean bReverse) {
		return (null);
	}

	/**
	 * Obtain the rendering mode of the current chart.
	 *
	 * @return boolean <i>true</i>: The chart is in navigable 3D mode <i>false</i>: otherwise
	 */
	public boolean GetNavigate() {
		if (internalChart == null) {
			return (false);
		}

		// Only depth 2 counts as navigable, and depth 1 returns false here as well as from
		// Get2DView.
		if (internalChart.getDepth() == 2) {
			return (true);
		}

		return (false);
	}

	/**
	 *
	 * @param varname
	 *            name of variable to look up
	 */
	protected long GetNumberMissingValues(String varname) {
		long n = -1;
		DataVariable theVar = null;
		Data rectData = null;

		if (data == null || varname == null) {
			return (-1);
		}

		rectData = (Data) ((ChartData) data).GetDataObject();

		if (rectData == null) {
			return (-1);
		}

		theVar = (DataVariable) rectData.GetVariable(varname);

		// The result is -1 when the variable is not found, as well as when data or the name is
		// missing, so -1 never means zero missing values.
		if (theVar != null) {
			n = theVar.GetNumberMissingValues();
		}

		return (n);
	}

	/**
	 *
	 * @param varname
	 *            variable to find
	 */
	protected long GetNumberValues(String varname) {
		Data rectData = null;

		if (data == null || varname == null) {
			return (-1);
		}

		rectData = (Data) ((ChartData) data).GetDataObject();

		if (rectData == null) {
			return (-1);
		}

		// This is the observation count of the whole data object. varname is checked only for null
		// and does not select a variable.
		return (rectData.GetNumberObservations());
	}

	/**
	 * Retrieve the type of ODS chart (bar, line, etc.) represented by this graphic.
	 *
	 * @return int representation of ODS chart type
	 */
	public int GetODSChartType() {
		return (odsChartType);
	}

	/**
	 * Determines whether you prefer a "flipped" presentation or not.
	 *
	 * @see #SetOtherMode
	 */
	public boolean GetOtherMode() {
		return (false);
	}

	/**
	 * Represents outlines in .ods-style: permits boolean on/off toggle.
	 *
	 * @see com.ralnoro.graphics.util.ods.Line
	 */
	public ISASLine GetOutline() {
		return (outline);
	}

	/**
	 * Retrieves the color of element outlines.
	 *
	 * @return the edge color of the chart.
	 * @see #SetOutlineColor(Color)
	 */
	public Color GetOutlineColor() {
		if (internalChart == null) {
			return (null);
		}

		return (internalChart.getEdgeColor());
	}

	/**
	 * Determines whether the axis is reversed or not.
	 *
	 * @see #SetReverseAxis(boolean)
	 */
	public boolean GetReverseAxis() {
		return (false);
	}

	/**
	 * Number-to-shape mapping.
	 *
	 * @return String
	 *
	 * @see #GetShapeVariable(boolean)
	 * @see #GetShapes
	 * @see #SetShape(String)
	 * @see #SetShapeVariable(String,boolean)
	 */
	public String GetShape() {
		// shapeIndex is -1 until a shape is selected, so this returns null in that state.
		if (shapeTable == null || shapeIndex < 0 || shapeIndex >= shapeTable.length) {
			return (null);
		}

		return (new String(shapeTable[shapeIndex]));
	}

	/**
	 *
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #GetShape
	 * @see #SetShape(String)
	 * @see #SetShapeVariable(String,boolean)
	 */
	public String GetShapeVariable(boolean bReverse) {
		return (null);
	}

	/**
	 *
	 * @return the string-array of shapes
	 * @see #GetShape
	 * @see #GetShapeVariable(boolean)
	 * @see #SetShape(String)
	 * @see #SetShapeVariable(String,boolean)
	 */
	public String[] GetShapes() {
		return (shapeTable);
	}

	/**
	 * Retrieves the color of the side plane.
	 *
	 * @see #GetBackdropColor
	 * @see #GetFloorplaneColor
	 * @see #IsSideplaneOn
	 * @see #SetSideplaneColor
	 * @see #ShowSideplane
	 * @return the color used in the side plane of a 3D chart.
	 */
	public Color GetSideplaneColor() {
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (null);
		}

		return (((Cityscape) internalChart).getSideplaneColor());
	}

	/**
	 * @see #GetStyles
	 * @see #SetStyle(String)
	 */
	public String GetStyle() {
		// styleIndex is -1 until a style is selected, so this returns null in that state.
		if (styleTable == null || styleIndex < 0 || styleIndex >= styleTable.length) {
			return (null);
		}

		return (new String(styleTable[styleIndex]));
	}

	/**
	 * Retrieve the indicator used to distinguish between different categories (color vs. shape vs. style).
	 *
	 * @see ISASChart#StyleByTable
	 * @see #SetStyleBy(String)
	 */
	public String GetStyleBy() {
		String retVal = null;

		// StyleBy is -1 until SetStyleBy succeeds. Out-of-range values give null rather than an
		// exception.
		if (StyleBy < 0 || ISASChart.StyleByTable == null || StyleBy >= ISASChart.StyleByTable.length) {
			return (null);
		}

		retVal = new String(ISASChart.StyleByTable[StyleBy]);

		return (retVal);
	}

	/**
	 *
	 * @return the string-array of styles
	 * @see #GetStyle
	 * @see #SetStyle(String)
	 */
	public String[] GetStyles() {
		return (styleTable);
	}

	/**
	 *
	 * @return null always
	 * @see #GetSubgroupVariable
	 * @see #SetSubgroupVariable
	 */
	public Object[] GetSubgroupBoundedValues() {
		return null;
	}

	/**
	 *
	 * @param bReverse
	 *            indicates whether you want to get the computationally valid value
	 * @return null always
	 * @see #GetSubgroupVariableValue
	 * @see #GetSubgroupBoundedValues
	 * @see #SetSubgroupVariable
	 */
	public String GetSubgroupVariable(boolean bReverse) {
		return null;
	}

	/**
	 * @see #GetSubgroupBoundedValues
	 * @see #GetSubgroupVariable
	 * @see #SetSubgroupVariable
	 */
	public Object GetSubgroupVariableValue(boolean bReverse) {
		return null;
	}

	/**
	 * Returns color used in rendered axes, partitions, and so on.
	 *
	 * @return a Color object
	 * @see #SetTextColor
	 */
	public Color GetTextColor() {
		return (textColor);
	}

	/**
	 *
	 * @return null always
	 * @see #SetTickmarkOrientation
	 */
	public String GetTickmarkOrientation() {
		return null;
	}

	/**
	 *
	 * @return the tip style: "None", "Stationary" or "Tracking"
	 */
	public String GetTipStyle() {
		String message = null;
		int iMessage = -1;

		if (internalChart == null) {
			return (null);
		}

		iMessage = internalChart.getPickMode();

		// This reverses SetTipStyle's codes: 0 is "None", 1 is "Stationary" and 2 is "Tracking".
		// Any other pick mode returns null.
		switch (iMessage) {
			case 0:
				message = new String("None");
				break;

			case 1:
				message = new String("Stationary");
				break;

			case 2:
				message = new String("Tracking");
				break;
		}

		return (message);
	}

	/**
	 * Retrieve the description of a defined variable from the current data.
	 *
	 * @param objVarName
	 *            variable name
	 */
	protected String GetVariableDescription(Object objVarName) {
		ISASDataVariable aVar = GetVariableObject(objVarName);

		if (aVar == null) {
			return null;
		}

		return (aVar.GetDescription());
	}

	/**
	 *
	 * @param name
	 *            used to look up the index
	 */
	protected int GetVariableIndex(String name) {
		int n = -1;
		ISASData internalData = null;
		ISASDataVariable dvTest = null;

		if (data == null || name == null) {
			return (-1);
		}

		internalData = data.GetDataObject();
		if (internalData == null) {
			return (-1);
		}

		// This is a linear scan over every variable index. It returns the first variable whose
		// name matches exactly, or -1. Indices whose object lookup fails are skipped.
		for (int i = 0; i < internalData.GetNumberOfVariables(); i++) {
			dvTest = GetVariableObject(new Integer(i));
			if (dvTest == null) {
				continue;
			}

			if (name.equals(dvTest.GetName())) {
				n = i;
				break;
			}
		}
		return (n);
	}

	/**
	 *
	 * @param varid
	 *            can be either a string or an integer.
	 * @param bColon
	 *            true to prefix the index and a colon.
	 * @see #GetVariableIndex(String)
	 * @see #GetVariableObject(Object)
	 */
	protected String GetVariableName(Object varid, boolean bColon) {
		String sName = "", sNumber = "";
		ISASDataVariable dv = null;

		if ((dv = GetVariableObject(varid)) == null) {
			return null;
		}

		sName = dv.GetName();
		if (sName == null) {
			return null;
		}

		if (bColon == false) {
			return (sName);
		}

		if (bColon == true) {
			if (varid instanceof Integer) {
				sNumber = ((Integer) varid).toString();
				if (sNumber == null) {
					return null;
				}
			}
		}

		// An Integer id yields a name like "3:Sales". A String id leaves sNumber empty, which
		// gives ":Sales".
		String sTemp = new StringBuffer(String.valueOf(sNumber)).append(":")
				.append(sName).toString();

		return (sTemp);
	}

	/**
	 *
	 * @param varid
	 *            can be either a string or an integer.
	 * @see #GetVariableIndex(String)
	 */
	protected ISASDataVariable GetVariableObject(Object varid) {
		ISASDataVariable aVar = null;
		ISASData rectData = null;

		if (data == null || varid == null) {
			return null;
		}

		rectData = data.GetDataObject();
		if (rectData == null) {
			return null;
		}

		// Only Integer ids (looked up by position) and String ids (looked up by name) are
		// accepted. Any other type yields null.
		if (varid instanceof Integer) {
			aVar = rectData.GetVariableByIndex((Integer) varid);
		} else if (varid instanceof String) {
			aVar = rectData.GetVariable((String) varid);
		} else {
			return null;
		}

		return (aVar);
	}

	public boolean IsAxisOn(int whichaxis) {
		return (false);
	}

	/**
	 * Acquire visibility status of the back plane.
	 *
	 * @return true if the back plane is visible, otherwise false.
	 * @see #GetBackdropColor
	 * @see #ShowBackdrop
	 */
	public boolean IsBackdropOn() {
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		return (((Cityscape) internalChart).isBackplaneVisible());
	}

	/**
	 *
	 * @param x
	 * @param y
	 */
	protected boolean IsDrillableLocation(int x, int y) {
		if (internalChart == null) {
			return (false);
		}

		return (internalChart.isPickableLocation(channel, x, y));
	}

	/**
	 * Acquire the visibility status of the floor plane.
	 *
	 * @return true if the floor plane is visible, otherwise false.
	 * @see #GetFloorplaneColor
	 * @see #ShowFloorplane
	 */
	public boolean IsFloorplaneOn() {
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		return (((Cityscape) internalChart).isFloorplaneVisible());
	}

	/**
	 *
	 * @param nType
	 *            the type of grid to check
	 * @return true if the grid is on, otherwise false.
	 * @see #GetGridPosition
	 * @see #SetGridPosition(int,String)
	 * @see #ShowGrid
	 */
	public boolean IsGridOn(int nType) {
		return (false);
	}

	/**
	 * Determines whether the legend should also be rendered with an outline or not.
	 *
	 * @return visibility of the legend border.
	 * @see #SetLegendBorderVisible
	 */
	public boolean IsLegendBorderVisible() {
		return (false);
	}

	/**
	 * Determines whether a legend appears or not.
	 *
	 * @return visibility of the legend.
	 * @see #ShowLegend(boolean)
	 */
	public boolean IsLegendVisible() {
		return (false);
	}

	/**
	 * Whether the scroll bar of the legend is shown.
	 *
	 * @return scrollability of the legend
	 * @see #SetScrollableLegend(boolean)
	 */
	public boolean IsScrollableLegend() {
		if (internalChart == null) {
			return (false);
		}
		// The legends of these visualizations have no scroll bar.
		return (false);
	}

	/**
	 *
	 * @param x
	 * @param y
	 * @param bPick
	 *            whether to pick the chart or not
	 */
	protected boolean IsScrollableLocation(int x, int y, boolean bPick) {
		if (internalChart == null) {
			return (false);
		}

		// Picking runs first when requested, so the scroll test sees the picked element.
		if (bPick) {
			internalChart.pickChart(channel, x, y);
		}

		// The legends of these visualizations have no scroll bar.
		return (false);
	}

	public boolean IsScrollbarChangeable() {
		if (internalChart == null) {
			return (false);
		}

		// The legends of these visualizations have no scroll bar.
		return (false);
	}

	/**
	 * Checks for visibility of the side plane.
	 *
	 * @return true if the side plane is visible, otherwise false.
	 * @see #GetSideplaneColor
	 * @see #ShowSideplane
	 */
	public boolean IsSideplaneOn() {
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		return (((Cityscape) internalChart).isSideplaneVisible());
	}

	/**
	 *
	 * @return true if the chart uses simple geometry, otherwise false
	 * @see #SetSimpleThreshold(int)
	 */
	public boolean IsSimpleGeometry() {
		if (internalChart == null) {
			return (false);
		}

		return (internalChart.isSimpleGeometry());
	}

	/**
	 * Check the visibility of a given wall surrounding a 3D chart.
	 *
	 * @param nWall
	 *            the wall plane to check.
	 * @return true if the wall is visible, otherwise false.
	 */
	public boolean IsWallOn(int nWall) {
		boolean v1 = false, v2 = false, v3 = false;

		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		// The cases fall through on purpose. AllWalls checks the back wall, then the side wall,
		// then the floor, and the result is true if any of them is visible. BackWall and SideWall
		// break after their own check. Reordering the cases changes what AllWalls covers.
		switch (nWall) {
			case BackWall:
			case AllWalls:
				v1 = IsBackdropOn();
				if (nWall == BackWall) {
					break;
				}

			case SideWall:
				v2 = IsSideplaneOn();
				if (nWall == SideWall) {
					break;
				}

			case Floor:
				v3 = IsFloorplaneOn();
				break;

			default:
				return (false);
		}

		return (v1 == true || v2 == true || v3 == true);
	}

	/**
	 * Performs setup before rendering legends, labels, and previously muted elements.
	 *
	 * @param labels
	 *            labels specification
	 */
	public void PreDisplaySetup(ISASText labels) {
		Color color = null;
		ISASFont font = null;
		ISASLine outline = null;
		Text textComponent = (Text) labels;

		// outline/stroking color
		outline = GetOutline();
		// When the outline is hidden, the edge color is set to null so that edges are not drawn. A
		// visible outline with no color leaves the current edge color as it is.
		if (outline != null) {
			if (outline.IsVisible()) {
				color = ((Line) outline).GetJavaColor();
				if (color != null) {
					internalChart.setEdgeColor(color);
				}
			} else {
				internalChart.setEdgeColor(null); // invisible
			}
		}

		// text color
		if (textComponent != null) {
			color = textComponent.GetJavaForeColor();
			font = textComponent.GetFont();
		}

		// text color
		if (color == null) {
			color = DEFAULT_TEXT_COLOR;
		}
		SetTextColor(color);

		// fonts
		if (font != null && font.GetName() != null) {
			SetTextFont(font);
		}
	}

	public void ResizeChart(int width, int height) {
		if (channel == null) {
			return;
		}

		// The viewport is resized before Build, so the model and chart are rebuilt at the new
		// size.
		channel.glViewport(0, 0, width, height);
		Build();
	}

	/**
	 * Applies a "squashed" effect to the chart to emulate a drawing in two dimensions.
	 *
	 * @param b2D
	 *            switches between 2D and 3D components
	 * @return false if a depth variable prevents the 2D view, otherwise true
	 */
	public boolean Set2DView(boolean b2D) {
		boolean bShowHorz = false;
		boolean bShowVert = false;
		boolean bShowDepth = false;

		if (internalChart == null) {
			return (false);
		}

		// These grid states are read before the depth changes and re-applied after it. ShowGrid's
		// grid visibility depends on the depth variable, so each setting has to be pushed again
		// after a mode switch.
		bShowHorz = IsGridOn(HorizontalAxisGrid);
		bShowVert = IsGridOn(VerticalAxisGrid);
		bShowDepth = IsGridOn(DepthAxisGrid);

		// With a depth variable present, a flat view is refused. Depth is set to 1 instead and
		// false is returned, so callers can tell the request was not honoured.
		if (GetDepthVariable(false) != null && b2D) {
			internalChart.setDepth(1);

			ShowGrid(HorizontalAxisGrid, bShowHorz);
			ShowGrid(VerticalAxisGrid, bShowVert);
			ShowGrid(DepthAxisGrid, bShowDepth);

			return false;
		}

		if (b2D) {
			internalChart.setDepth(0);
		} else {
			internalChart.setDepth(1);
		}

		ShowGrid(HorizontalAxisGrid, bShowHorz);
		ShowGrid(VerticalAxisGrid, bShowVert);
		ShowGrid(DepthAxisGrid, bShowDepth);

		return true;
	}

	/**
	 *
	 * @param doTitle
	 *            title object
	 * @param doLabels
	 *            labels object
	 */
	public void SetAxisAttributes(ISASAxis doTitle, ISASText doLabels) {
	}

	/**
	 *
	 * @param name
	 * @param outline
	 */
	protected void SetAxisLineColor(String name, Object outline) {
	}

	/**
	 *
	 * @param bHeight
	 *            whether to use height legend or not
	 * @param objStyle
	 *            axis style
	 */
	public void SetAxisStyle(boolean bHeight, Object objStyle) {
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return;
		}

		// A null or non-AxisStyle object is ignored, so the current style stays.
		if (objStyle == null || !(objStyle instanceof AxisStyle)) {
			return;
		}

		if (bHeight) {
			((Cityscape) internalChart).setHeightLegendStyle((AxisStyle) objStyle);
		} else {
			((Cityscape) internalChart).setColumnLegendStyle((AxisStyle) objStyle);
		}
	}

	/**
	 *
	 * @param objStyle
	 *            object to set values color
	 * @param color
	 *            color to set values to
	 * @param bLabel
	 *            whether to set the label color or not
	 */
	protected void SetAxisTextColor(Object objStyle, Color color, boolean bLabel) {
		TextStyle target = null;

		if (objStyle == null || color == null) {
			return;
		}

		// bLabel picks the label style, and false picks the value style. Objects that are neither
		// AxisStyle nor LegendStyle are ignored.
		if (bLabel) {
			if (objStyle instanceof AxisStyle) {
				target = ((AxisStyle) objStyle).getLabelStyle();
			} else if (objStyle instanceof LegendStyle) {
				target = ((LegendStyle) objStyle).getLabelStyle();
			}
		} else {
			if (objStyle instanceof AxisStyle) {
				target = ((AxisStyle) objStyle).getValueStyle();
			} else if (objStyle instanceof LegendStyle) {
				target = ((LegendStyle) objStyle).getValueStyle();
			}
		}

		if (target != null)
			target.setColor(color);
	}

	/**
	 * @param objStyle
	 *            object to set values font
	 * @param font
	 *            font to set values to
	 * @param bLabel
	 *            whether to set the label font or not
	 */
	protected void SetAxisTextFont(Object objStyle, ISASFont font, boolean bLabel) {
		TextStyle target = null;

		if (objStyle == null || font == null) {
			return;
		}

		if (bLabel) {
			if (objStyle instanceof AxisStyle) {
				target = ((AxisStyle) objStyle).getLabelStyle();
			} else if (objStyle instanceof LegendStyle) {
				target = ((LegendStyle) objStyle).getLabelStyle();
			}
		} else {
			if (objStyle instanceof AxisStyle) {
				target = ((AxisStyle) objStyle).getValueStyle();
			} else if (objStyle instanceof LegendStyle) {
				target = ((LegendStyle) objStyle).getValueStyle();
			}
		}

		if (target == null)
			return;

		// The family changes only when the font is named, but bold and italic are always copied
		// from the font.
		if (font.GetName() != null)
			target.setFontFamily(font.GetName());
		target.setBold(font.GetBold());
		target.setItalic(font.GetItalic());

	}

	/**
	 * Method to set the back plane color of the chart. Only applies to 3D charts.
	 *
	 * @param color
	 *            the java.awt.Color to use
	 * @see #GetBackdropColor
	 * @see #ShowBackdrop
	 */
	public boolean SetBackdropColor(Color color) {
		if (internalChart == null || color == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		internalChart.setBackplaneColor(color);

		return (true);
	}

	/**
	 * Set the color of the chart's underlying graphics image.
	 *
	 * @see #GetBackgroundColor
	 * @param color
	 *            the background color
	 */
	public boolean SetBackgroundColor(Color color) {
		if (internalChart == null || color == null) {
			return (false);
		}

		internalChart.setBackgroundColor(color);

		return (true);
	}

	/**
	 * Sets outline attributes for a chart.
	 *
	 * @param outline
	 *            outline value
	 */
	public void SetBorder(ISASLine outline) {
		Color outlineColor = null;

		if (outline == null || internalChart == null) {
			return;
		}

		// Edge visibility always follows the outline. Edge and axis-line colors change only when
		// the outline has a color, and axis lines are recoloured only when the outline is visible.
		internalChart.setBackplaneEdgeVisible(outline.IsVisible());

		// outline-specific
		outlineColor = outline.GetColor();
		if (outlineColor != null) {
			internalChart.setBackplaneEdgeColor(outlineColor);
			if (outline.IsVisible()) {
				// OverlayChart's form takes an extra index. "Response" is set for both index 0 and
				// index 1, and "Category" and "Series" pass -1. Other charts use the two-argument
				// form, which does nothing in this class.
				if (this instanceof OverlayChart) {
					((OverlayChart) this).SetAxisLineColor("Category", outlineColor, -1);
					((OverlayChart) this).SetAxisLineColor("Response", outlineColor, 0);
					((OverlayChart) this).SetAxisLineColor("Response", outlineColor, 1);
					((OverlayChart) this).SetAxisLineColor("Series", outlineColor, -1);
				} else {
					SetAxisLineColor("Category", outlineColor);
					SetAxisLineColor("Response", outlineColor);
					SetAxisLineColor("Series", outlineColor);
				}
			}
		}
	}

	/**
	 * Set the chart boundaries on the screen.
	 *
	 * @param x1
	 *            The x coordinate for chart's left edge
	 * @param y1
	 *            The y coordinate for chart's top edge
	 * @param x2
	 *            The x coordinate for chart's right edge
	 * @param y2
	 *            The y coordinate for chart's bottom edge
	 * @return boolean <i>true</i>: Chart boundaries set successful <i>false</i>: Failed setting chart boundaries
	 */
	public boolean SetBounds(int x1, int y1, int x2, int y2) {
		int x = 0;
		int y = 0;
		int w, h;

		if (internalChart == null || channel == null) {
			return (false);
		}

		// The centre and absolute size are taken, so the two corners may be given in any order.
		// For example, (10,40) and (50,20) give centre (30,30) with w=40 and h=20.
		x = (x1 + x2) / 2;
		y = (y1 + y2) / 2;

		if (x1 < x2) {
			w = x2 - x1;
		} else {
			w = x1 - x2;
		}
		if (y1 < y2) {
			h = y2 - y1;
		} else {
			h = y1 - y2;
		}

		// Both sides must be more than 5 pixels. A smaller rectangle returns false and builds no
		// pick list.
		if (w > 5 && h > 5) {
			internalChart.buildPickList(channel, x, y, w, h);
		} else {
			return false;
		}

		return (true);
	}

	/**
	 * Sets the data used in the chart.
	 *
	 * @see #Build()
	 * @see #GetChartData
	 * @param adata
	 *            the data to use in the chart
	 */
	public void SetChartData(ISASChartData adata) {
		// The data is stored even when there is no chart yet. It must be a ChartData, because the
		// cast below assumes it.
		data = adata;
		if (data == null) {
			return;
		}
		if (internalChart == null) {
			return;
		}

		// Setup runs before the data is attached, so the observation limit is raised before
		// setRectangularData sees the rows.
		Setup();

		// The title is cleared on every data change. SetTitle has to be called again afterwards.
		internalChart.setTitle(null); // reset

		internalChart.setRectangularData((Data)((ChartData) data).GetDataObject());
 
	}

	/**
	 *
	 * @param name
	 *            a variable corresponding to a color variable
	 * @param bReverse
	 *            indicates whether you want to configure the computationally valid value.
	 * @see #GetColorVariable(boolean)
	 * @see #GetColorVariableValue(boolean)
	 * @see #GetNamedColorVariable(boolean)
	 */
	public boolean SetColorVariable(String name, boolean bReverse) {
		return (false);
	}

	/**
	 *
	 * @param data
	 *            DataAppearancePool object, or null to clear it
	 */
	public boolean SetDataAppearancePool(Object data) {
		// Null clears the pool. An object of the wrong type is rejected and the current pool is
		// kept.
		if (data == null) {
			appPool = null;
		} else {
			if (!(data instanceof DataAppearancePool)) {
				return (false);
			}

			appPool = (DataAppearancePool) data;
		}

		return (true);
	}

	/**
	 *
	 * @param name
	 *            the variable used to set the dependent variable
	 * @param bReverse
	 *            indicates whether you want to configure the computationally valid value.
	 * @return false always
	 * @see #GetDependentVariable(boolean)
	 * @see #GetDependentVariableValue(boolean)
	 * @see #SetIndependentVariable(String,boolean)
	 */
	public boolean SetDependentVariable(String name, boolean bReverse) {
		return (false);
	}

	/**
	 *
	 * @param name
	 * @param bReverse
	 * @return false always
	 * @see #GetColorVariable(boolean)
	 * @see #GetColorVariableValue(boolean)
	 * @see #GetDepthBoundedValues
	 * @see #GetDepthVariableValue(boolean)
	 */
	public boolean SetDepthVariable(String name, boolean bReverse) {
		return (false);
	}

	/**
	 * Defines whether a ring or not.
	 *
	 * @param bYes
	 *            whether to have a ring-shaped pie chart or not
	 * @see #GetDonutStyle
	 */
	public void SetDonutStyle(boolean bYes) {
	}

	/**
	 *
	 * @param background
	 *            background values
	 */
	public void SetFloorAttributes(ISASFill background) {
		// Only a Fill supplies a color. Any other ISASFill is ignored.
		if (background == null || !(background instanceof Fill)) {
			return;
		}

		SetFloorplaneColor(((Fill) background).GetJavaForeColor());
	}

	/**
	 * Sets the color of the floor plane. Only applies to 3D charts.
	 *
	 * @see #GetBackdropColor
	 * @see #GetSideplaneColor
	 * @see #IsFloorplaneOn
	 * @see #GetFloorplaneColor
	 * @see #ShowFloorplane
	 *
	 */
	public boolean SetFloorplaneColor(Color color) {
		if (internalChart == null || color == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		internalChart.setFloorplaneColor(color);

		return (true);
	}

	/**
	 * Set the foreground color, that is the first entry of the map colors. If the color already occurs elsewhere in the list, it is
	 * swapped with the former first color.
	 *
	 * @return boolean <i>true</i> The operation was successful. <i>false</i> The operation failed.
	 *
	 * @param color
	 *            Color that will become the base color
	 */
	public boolean SetForegroundColor(Color color) {
		int i;
		Color tempColor = null;
		Vector oldColors = null;

		if (internalChart == null || color == null) {
			return (false);
		}

		oldColors = getMapColors();
		if (oldColors == null || oldColors.size() <= 0) {
			return (false);
		}

		// Both positions are written back into the vector from getMapColors, which is then passed
		// to setMapColors. For example, if [red, green, blue] is given blue, it becomes [blue,
		// green, red]. Given yellow, which is not in the list, it becomes [yellow, green, blue]
		// and red is dropped.
		tempColor = (Color) oldColors.elementAt(0);
		i = FindColorInList(oldColors, color);
		if (i >= 0) {
			oldColors.setElementAt(tempColor, i);
		}
		oldColors.setElementAt(color, 0);

		setMapColors(oldColors);

		return (true);
	}

	/**
	 * Set the position for a grid on a 3D chart.
	 *
	 * @param nGrid
	 *            the type of grid to position
	 * @param pos
	 *            the position string ( "Front", "Back")
	 * @return boolean <i>true</i>: the grid position was set <i>false</i>: failed to set the grid position
	 */
	public boolean SetGridPosition(int nGrid, String pos) {
		GridStyle theGrid = null;
		AxisStyle axisStyle = null;
		ReferenceLineStyle referenceLines = null;

		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		// Depth determines visibility
		boolean b3D = false;
		if (GetDepthVariable(false) != null) {
			b3D = true;
		}

		boolean bBack = false;
		if ("Back".equals(pos))
			bBack = true;

		// The cases fall through. AllAxisGrids applies horizontal, then depth, then vertical, and
		// HorizontalAxisGrid and DepthAxisGrid break after their own block. VerticalAxis2Grid is
		// not handled here and returns false.
		switch (nGrid) {
			case AllAxisGrids:
			case HorizontalAxisGrid:
				axisStyle = ((Cityscape) internalChart).getColumnLegendStyle();
				if (axisStyle != null) {
					referenceLines = axisStyle.getReferenceLineStyle();
					if (referenceLines != null) {
						referenceLines.setClipReferenceLine(bBack);
					}

					theGrid = axisStyle.getGrid();
					if (theGrid != null) {
						// A grid line is shown only when a depth variable is set and the position
						// is "Back". Reference lines clip for "Back" whatever the depth. Any
						// string other than exactly "Back", including null, counts as front.
						if (b3D && bBack) {
							theGrid.setVisible(true);
						} else {
							theGrid.setVisible(false);
						}
					}
				}

				if (nGrid == HorizontalAxisGrid) {
					break;
				}

			case DepthAxisGrid:
				axisStyle = ((Cityscape) internalChart).getRowLegendStyle();
				if (axisStyle != null) {
					referenceLines = axisStyle.getReferenceLineStyle();
					if (referenceLines != null) {
						referenceLines.setClipReferenceLine(bBack);
					}

					theGrid = axisStyle.getGrid();
					if (theGrid != null) {
						if (b3D && bBack) {
							theGrid.setVisible(true);
						} else {
							theGrid.setVisible(false);
						}
					}
				}

				if (nGrid == DepthAxisGrid) {
					break;
				}

			case VerticalAxisGrid:
				axisStyle = ((Cityscape) internalChart).getHeightLegendStyle();
				if (axisStyle != null) {
					referenceLines = axisStyle.getReferenceLineStyle();
					if (referenceLines != null) {
						referenceLines.setClipReferenceLine(bBack);
					}

					theGrid = axisStyle.getGrid();
					if (theGrid != null) {
						if (b3D && bBack) {
							theGrid.setVisible(true);
						} else {
							theGrid.setVisible(false);
						}
					}
				}

				break;

			default:
				return (false);
		}

		return (true);
	}

	/**
	 *
	 * @param name
	 *            String that represents the group name
	 * @param bReverse
	 *            indicates whether you want to configure the computationally valid value.
	 * @return false always
	 * @see #GetGroupBoundedValues
	 * @see #GetGroupVariableValue( boolean )
	 * @see #GetIndependentVariable
	 * @see #SetIndependentVariable
	 * @see #SetSubgroupVariable
	 */
	public boolean SetGroupVariable(String name, boolean bReverse) {
		return (false);
	}

	/**
	 * Set the image displayed in the graphics image.
	 *
	 * @param image
	 *            a java.awt.image specifying the image to use, or null to remove the background image.
	 * @param fit
	 * @param center
	 * @see #GetBackbuffer()
	 * @see Image
	 * @return boolean indicating whether successful
	 */
	public boolean SetImage(Image image, boolean fit, boolean center, int xStart, int yStart) {
		int imageMode;

		if (internalChart == null) {
			return (false);
		}

		if (image == null) {
			channel.removeBackgroundImage();
		} else {
			// The mode is chosen in priority order. Fit gives 0, then center gives 1, then a start
			// point with both coordinates at 0 or more gives 3, and anything else gives 2. The
			// start position is passed in every mode, even when it is negative.
			if (fit) {
				imageMode = 0;
			} else if (center) {
				imageMode = 1;
			} else if (xStart >= 0 && yStart >= 0) {
				imageMode = 3;
			} else {
				imageMode = 2;
			}

			channel.setBackgroundImage(image, imageMode);
			channel.setBackgroundImagePosition(xStart, yStart);
		}

		return (true);
	}

	/**
	 * Set the independent variable.
	 *
	 * @return false always
	 *
	 * @param name
	 *            The new independent variable to use.
	 * @param bReverse
	 *            indicates whether you want to configure the computationally valid value.
	 * @see #GetDependentVariable
	 * @see #GetIndependentBoundedValues
	 * @see #GetIndependentVariableValue
	 * @see #SetGroupVariable(String,boolean)
	 */
	public boolean SetIndependentVariable(String name, boolean bReverse) {
		return (false);
	}

	/**
	 * Method to indicate where labels are placed in a chart.
	 *
	 * @param name
	 *            string that represents the label position.
	 * @return false always
	 */
	public boolean SetLabelPosition(String name) {
		return (false);
	}

	/**
	 * Method to indicate which statistic is used to render a chart employing labels.
	 *
	 * @param name
	 *            a statistic, such as Mean, StdDev, and so on.
	 * @return false always
	 */
	public boolean SetLabelStatistic(String name) {
		return (false);
	}

	/**
	 * Sets whether labels are visible.
	 *
	 * @param b
	 *            whether labels are visible
	 * @return true always
	 */
	public boolean SetLabelsVisible(boolean b) {
		LabelsVisible = b;

		return (true);
	}

	/**
	 *
	 * @param nCols
	 *            number of columns
	 */
	public void SetLegendAcross(int nCols) {
	}

	/**
	 * Set the value of the legend object's border color.
	 *
	 * @see #IsLegendBorderVisible
	 * @see #SetForegroundColor(Color)
	 * @param color
	 *            the color used for the legend border
	 */
	public void SetLegendBorderColor(Color color) {
	}

	/**
	 * Sets whether the legend border is visible.
	 *
	 * @param bVisible
	 *            whether to make the legend border visible
	 * @see #IsLegendBorderVisible
	 * @see #IsLegendVisible
	 */
	public void SetLegendBorderVisible(boolean bVisible) {
	}

	/**
	 * Set the value of the legend object's fill color.
	 *
	 * @see #IsLegendBorderVisible
	 * @see #SetForegroundColor(Color)
	 *
	 * @param color
	 *            the color used for background of the legend
	 */
	public void SetLegendFillColor(Color color) {
	}

	/**
	 * Set the title/label describing a legend.
	 *
	 * @param sCaption
	 *            The text to be used as a label.
	 * @see #IsLegendVisible
	 * @see #GetLegendLabel()
	 */
	public void SetLegendLabel(String sCaption) {
	}

	/**
	 * Define the position of various attributes for the legend.
	 */
	public void SetLegendStyle(Object style) {
	}

	/**
	 * Method to indicate whether figure marks (error bars, bar edges, and so on) match the color of their associated chart elements.
	 *
	 * @param b
	 *            true when outlines match colors.
	 * @see #SetMatchOutline
	 */
	public boolean SetMatchColor(boolean b) {
		matchColor = b;

		return (true);
	}

	/**
	 * Determines whether error bars, chart borders, or any other figure mark uses specified outline color.
	 *
	 * @param b
	 *            whether to dynamically apply specified outline or not.
	 * @return false always
	 * @see #SetMatchColor
	 */
	public boolean SetMatchOutline(boolean b) {
		return (false);
	}

	/**
	 *
	 * @param name
	 *            variable for holding value
	 * @param bReverse
	 *            indicates whether you want to configure the computationally valid value.
	 * @return false always
	 * @see #GetColorVariable(boolean)
	 * @see #GetColorVariableValue(boolean)
	 * @see #GetNamedColorVariable(boolean)
	 */
	public boolean SetNamedColorVariable(String name, boolean bReverse) {
		return (false);
	}

	/**
	 * Allows 3D effects and interaction on a chart.
	 *
	 * @param b3D
	 *            switches between 3D and 2D graphics
	 * @return true if the chart exists, otherwise false
	 * @see #GetNavigate
	 */
	public boolean SetNavigate(boolean b3D) {
		boolean bShowHorz = false;
		boolean bShowVert = false;
		boolean bShowDepth = false;

		if (internalChart == null) {
			return (false);
		}

		bShowHorz = IsGridOn(HorizontalAxisGrid);
		bShowVert = IsGridOn(VerticalAxisGrid);
		bShowDepth = IsGridOn(DepthAxisGrid);

		// Navigable 3D (depth 2) needs a depth variable. Without one the request is downgraded.
		// Get2DView is read before setDepth, so a flat chart stays at 0 and anything else goes to
		// 1.
		if (GetDepthVariable(false) == null) {
			b3D = false;
		}

		if (b3D) {
			internalChart.setDepth(2);
		} else if (Get2DView()) {
			internalChart.setDepth(0);
		} else {
			internalChart.setDepth(1);
		}

		ShowGrid(HorizontalAxisGrid, bShowHorz);
		ShowGrid(VerticalAxisGrid, bShowVert);
		ShowGrid(DepthAxisGrid, bShowDepth);

		return (true);
	}

	/**
	 * Assigns a new setting for the type of ODS chart represented by this graphic. 
	 * 
	 * @param aodsChartType the new chart type
	 */
	public void SetODSChartType(int aodsChartType) {
		odsChartType = aodsChartType;
	}

	/**
	 * Sets rendering style for the current chart.
	 *
	 * @param b
	 *            value not used
	 * @see #GetOtherMode
	 */
	public void SetOtherMode(boolean b) {
	}

	/**
	 * Set the color of element outlines.
	 *
	 * @param color
	 *            the color to use in outline
	 * @see #GetOutlineColor
	 */
	public boolean SetOutlineColor(Color color) {
		if (internalChart == null) {
			return (false);
		}

		// Null is passed through, which is the same value PreDisplaySetup uses to hide edges.
		internalChart.setEdgeColor(color);

		return true;
	}

	/**
	 * Apply the colors of the <i>DataAppearancePool</i>.
	 *
	 * @param pool
	 *            property with the specific colors to assign
	 */
	public void SetPoolAttributes(ISASDataAppearancePool pool) {
		Color[] colorArray = null;
		if (pool == null || !(pool instanceof DataAppearancePool)) {
			return;
		}

		// The pool's colors replace all map colors. A pool with no color array leaves the map
		// colors unchanged.
		colorArray = ((DataAppearancePool) pool).GetColors();
		if (colorArray != null) {
			setMapColors(colorArray);
		}
	}

	/**
	 * Reverse the axis against which independent variable values are assessed.
	 * 
	 * @param bReverse
	 *            whether to reverse the axis or not
	 * @see #GetReverseAxis
	 */
	public void SetReverseAxis(boolean bReverse) {
	}

	/**
	 * Rotates the chart view around the vertical axis.
	 *
	 * @param angle
	 *            the view angle
	 * @return boolean <i>true</i>: Successfully rotated the chart view <i>false</i>: Failed to rotate the chart view
	 */
	public boolean SetRotate(double angle) {
		if (internalChart == null) {
			return (false);
		}

		internalChart.setRotation(angle);

		return true;
	}

	/**
	 * Sets whether or not the legend is scrollable.
	 * 
	 * @param bScrollable whether the legend can be scrolled
	 * @see #IsScrollableLegend()
	 */
	public boolean SetScrollableLegend(boolean bScrollable) {
		return (false);
	}

	/**
	 * Assigns a set of shapes to be associated with the current variable.
	 *
	 * @return false always
	 * @see #GetShapeVariable(boolean)
	 * @see #GetShapes( )
	 * @see #SetShapeVariable(String,boolean)
	 */
	public boolean SetShape(String alist) {
		return (false);
	}

	/**
	 *
	 * @param name
	 *            variable name
	 * @param bReverse
	 *            indicates whether you want to configure the computationally valid value.
	 * @return false always
	 * @see #GetShape
	 * @see #SetShape(String)
	 */
	public boolean SetShapeVariable(String name, boolean bReverse) {
		return (false);
	}

	/**
	 *
	 * @param background
	 *            background with side wall
	 */
	public void SetSideWallAttributes(ISASFill background) {
		if (background == null || !(background instanceof Fill)) {
			return;
		}

		SetSideplaneColor(((Fill) background).GetJavaForeColor());
	}

	/**
	 * Sets the color of the side plane. Only applies to 3D charts.
	 *
	 * @return true if successful or false
	 * @see #GetSideplaneColor
	 * @see #IsSideplaneOn
	 * @see #ShowSideplane
	 */
	public boolean SetSideplaneColor(Color color) {
		if (internalChart == null || color == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		internalChart.setSideplaneColor(color);

		return (true);
	}

	/**
	 * Forces simple geometry using the given threshold size; a value of zero or less turns forced simple geometry off.
	 * 
	 * @param maxCount
	 *            specified value
	 */
	public void SetSimpleThreshold(int maxCount) {
		if (internalChart == null) {
			return;
		}

		// Zero or negative turns forcing off and leaves the previous threshold in place. A
		// positive value both enables forcing and stores the threshold.
		if (maxCount <= 0) {
			internalChart.setForceSimpleGeometry(false);
		} else {
			internalChart.setForceSimpleGeometry(true);
			internalChart.setThresholdSize(maxCount);
		}
	}

	/**
	 * @param name
	 * @return false always
	 */
	public boolean SetStatistic(String name) {
		return (false);
	}

	/**
	 * Assigns a set of styles to be associated with the current variable.
	 *
	 * @return false always
	 * @see #GetStyles( )
	 */
	public boolean SetStyle(String alist) {
		return (false);
	}

	/**
	 * Set what a legend entry matches -- a color, a shape, or a style.
	 *
	 * @param aValue
	 *            the indicator used to control legend entries.
	 * @see ISASChart#GetStyleBy( )
	 * @see ISASChart#StyleByTable
	 */
	public boolean SetStyleBy(String aValue) {
		int rc = 0;

		// A negative lookup result leaves the current StyleBy unchanged and returns false.
		rc = Lookup.binarylookup(aValue, ISASChart.StyleByTable, -1, true);

		if (rc < 0) {
			return false;
		}

		StyleBy = rc;

		return true;
	}

	/**
	 *
	 * @param name
	 *            variable that is a list of subgroup values
	 * @param bReverse
	 *            indicates whether you want to configure the computationally valid value.
	 * @return false always
	 * @see #GetSubgroupBoundedValues
	 * @see #GetSubgroupVariableValue
	 */
	public boolean SetSubgroupVariable(String name, boolean bReverse) {
		return (false);
	}

	/**
	 * Method to set tick mark labels and other text to a specified color.
	 *
	 * @return false always
	 * @see #GetTextColor()
	 */
	public boolean SetTextColor(Color color) {
		return (false);
	}

	/**
	 * Method to set tick mark labels and other text to a specified font.
	 *
	 * @return false always
	 */
	public boolean SetTextFont(ISASFont font) {
		return (false);
	}

	/**
	 *
	 * @param nPosition
	 * @return false always
	 */
	public boolean SetTickmarkOrientation(int nPosition) {
		return (false);
	}

	/**
	 * Determines the roll effect of the image.
	 *
	 * @param angle
	 *            the view angle
	 * @return boolean <i>true</i>: Successfully tilted the chart view <i>false</i>: Failed to tilt the chart view
	 */
	public boolean SetTilt(double angle) {
		if (internalChart == null) {
			return (false);
		}

		internalChart.setTilt(angle);

		return (true);
	}

	/**
	 * Set the location to show the popup tool tip.
	 *
	 * @param x
	 *            The x coordinate for tool tip location
	 * @param y
	 *            The y coordinate for tool tip location
	 * @see #SetTipStyle(String)
	 */
	public void SetTipLocation(int x, int y) {
		if (internalChart == null || channel == null) {
			return;
		}

		internalChart.probeChart(channel, x, y);
	}

	/**
	 * Set the style of tool tip behavior.
	 *
	 * @return boolean <i>true</i>: Tool tip visibility style set successful <i>false</i>: Failed setting tool tip visibility style
	 *
	 * @param sValue
	 *            Tool tip behavior specification: "None", "False" or "F" for none, "Tracking", anything else is stationary.
	 * @see #GetTipStyle( )
	 * @see #SetTipLocation( int, int )
	 */
	public boolean SetTipStyle(String sValue) {
		String sTip = null;
		int nMode;

		if (internalChart == null) {
			return (false);
		}

		// A null value is normalised to "NONE" and then matched without case as none.
		if (sValue == null) {
			sTip = new String("NONE");
		} else {
			sTip = sValue;
		}

		if (sTip == null) {
			return (false);
		}

		// Matching ignores case. A null value counts as none. Any text that is not none, false, f
		// or tracking selects the stationary mode (1), not an error.
		if (sTip.equalsIgnoreCase("None") || sTip.equalsIgnoreCase("False") || sTip.equalsIgnoreCase("F")) {
			nMode = 0;
		} else if (sTip.equalsIgnoreCase("Tracking")) {
			nMode = 2;
		} else {
			nMode = 1;
		}

		internalChart.setPickMode(nMode);

		return (true);
	}

	/**
	 * Configures the title to be displayed at the top of the graph.
	 *
	 * @param title
	 *            the title textual value
	 * @see #SetChartData(ISASChartData)
	 */
	public void SetTitle(String title) {
		if (internalChart != null) {
			internalChart.setTitle(title);
		}
	}

	/**
	 * Sets the sort order of an independent variable (category) from the role of its data variable.
	 *
	 * @see #SetDependentVariable(String,boolean)
	 * @param objVariable
	 *            the independent variable
	 * @param varid
	 *            index of the data variable
	 */
	protected void SetVariableSortOrder(Object objVariable, int varid) {
		IndependentVariable indVar;
		DataVariable dv = null;
		int order;
		ChartDataRole role = null;
		int sort = 0;

		if (objVariable == null || !(objVariable instanceof IndependentVariable)) {
			return;
		}

		indVar = (IndependentVariable) objVariable;

		// When there is no data, no such variable or no role, order defaults to 3, which the
		// switch below maps to sort 0.
		if (data != null) {
			dv = (DataVariable) GetVariableObject(new Integer(varid));
			if (dv != null) {
				role = (ChartDataRole) dv.GetVariableRoleObject();
				if (role != null) {
					order = role.GetSortOrderAsInteger();
				} else {
					order = 3;
				}
			} else {
				order = 3;
			}
		} else {
			order = 3;
		}

		// The role's sort order is mapped to the value passed to setSort. Order 0 gives 1, order 4
		// gives 2, and every other order, including the default 3, gives 0.
		switch (order) {
			case 0:
				sort = 1;
				break;

			case 4:
				sort = 2;
				break;

			default:
				sort = 0;
				break;
		}

		indVar.setSort(sort);
	}

	public void SetWallAttributes(ISASFill border) {
		// Only a Fill is used, and its foreground color becomes the back plane color.
		if (border == null || !(border instanceof Fill)) {
			return;
		}
		SetBackdropColor(((Fill) border).GetJavaForeColor());
	}

	/**
	 * Sets one color for all three walls at once. Only applies to 3D charts.
	 * 
	 * @return true if the walls were colored, otherwise false
	 */
	public boolean SetWallColor(Color color) {
		if (internalChart == null || color == null) {
			return (false);
		}
		if (!(internalChart instanceof Cityscape)) {
			return false;
		}

		// All three planes take the same color. A non-Cityscape chart is left untouched.
		internalChart.setBackplaneColor(color);
		internalChart.setSideplaneColor(color);
		internalChart.setFloorplaneColor(color);

		return (true);
	}

	/**
	 * Maps a statistic name to the statistic code of a dependent variable.
	 *
	 * @param varid
	 *            variable that is related to the statistic
	 * @param sStatistic
	 *            statistic method
	 */
	protected void SetdvStatistic(Object varid, String sStatistic) {
		DependentVariable dv = null;

		if (varid == null || !(varid instanceof DependentVariable)) {
			return;
		}

		dv = (DependentVariable)varid;

		// Null and "NoStatistic" both clear the statistic to 0. "Sum" and "Frequency" share code
		// 7. Names are compared without case. An unrecognised name leaves the dependent variable's
		// current statistic unchanged.
		if (sStatistic == null || sStatistic.equalsIgnoreCase("NoStatistic")) {
			dv.setStatistic(0);
		} else if (sStatistic.equalsIgnoreCase("Sum") || sStatistic.equalsIgnoreCase("Frequency")) {
			dv.setStatistic(7);
		} else if (sStatistic.equalsIgnoreCase("Percentage")) {
			dv.setStatistic(8);
		} else if (sStatistic.equalsIgnoreCase("Mean")) {
			dv.setStatistic(2);
		} else if (sStatistic.equalsIgnoreCase("CumulativePercentage")) {
			dv.setStatistic(10);
		} else if (sStatistic.equalsIgnoreCase("CumulativeFrequency")) {
			dv.setStatistic(9);
		}
	}

	/**
	 *
	 * @return true if successful, otherwise false.
	 * @see #SetChartData(ISASChartData)
	 */
	protected boolean Setup() {
		Data rectData = null;

		if (internalChart == null) {
			return (false);
		}

		if (data instanceof ChartData) {
			rectData = (Data) ((ChartData) data).GetDataObject();

			if (rectData != null) {
				// Update the number of observations
				if (internalChart.getMaxObservations() < rectData.GetTotalNumberObservations()) {
					internalChart.setMaxObservations(rectData.GetTotalNumberObservations());
				}
			}
		}

		return (true);
	}

	/**
	 * Shows or hides an axis.
	 *
	 * @param nWhichAxis
	 *            indicates the axis.
	 * @param bState
	 *            whether to make the axis visible
	 * @return false always
	 */
	public boolean ShowAxis(int nWhichAxis, boolean bState) {
		return (false);
	}

	/**
	 * Render the back plane or not.
	 *
	 * @param bState
	 *            whether to make the back plane visible.
	 * @return true if the back plane was changed successfully or otherwise false.
	 * @see #GetBackdropColor
	 * @see #SetBackdropColor
	 * @see #IsBackdropOn
	 */
	public boolean ShowBackdrop(boolean bState) {
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		internalChart.setBackplaneVisible(bState);

		return (true);
	}

	/**
	 * Method to turn display of a baseline on or off.
	 *
	 * @param showBaseline
	 *            whether to show the baseline or not
	 */
	public boolean ShowBaseline(boolean showBaseline) {
		this.showBaseline = showBaseline;

		return (true);
	}

	/**
	 * Displays the floor plane of a 3D chart.
	 *
	 * @param bVisible
	 *            whether to make the floor visible
	 * @return true if the floor plane was changed successfully or otherwise false.
	 * @see #GetFloorplaneColor
	 * @see #SetFloorplaneColor
	 * @see #IsFloorplaneOn
	 */
	public boolean ShowFloorplane(boolean bVisible) {
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		internalChart.setFloorplaneVisible(bVisible);

		return (true);
	}

	/**
	 * Determines whether the grid should be visible or not.
	 *
	 * @param nType
	 *            specifies the type of grid to change.
	 * @param bState
	 *            whether to make the specified grid visible or not
	 * @return true if the grid was changed successfully or otherwise false
	 * @see #IsGridOn
	 * @see #SetGridPosition
	 */
	public boolean ShowGrid(int nType, boolean bState) {
		AxisStyle axisStyle = null;
		GridStyle theGrid = null;
		ReferenceLineStyle referenceLines = null;
		boolean b2D = true;

		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		// Depth determines visibility
		if (GetDepthVariable(false) != null) {
			b2D = false; // 3D
		}

		// The cases fall through as in SetGridPosition. AllAxisGrids covers horizontal, depth and
		// vertical, but not VerticalAxis2Grid. Reference lines follow bState in every mode. Grid
		// lines are forced off whenever no depth variable is set.
		switch (nType) {
			case AllAxisGrids:
			case HorizontalAxisGrid:
				axisStyle = ((Cityscape) internalChart).getColumnLegendStyle();
				if (axisStyle != null) {
					referenceLines = axisStyle.getReferenceLineStyle();
					if (referenceLines != null) {
						referenceLines.setAutoReferenceLine(bState);
					}

					theGrid = axisStyle.getGrid();
					if (theGrid != null) {
						if (b2D) {
							theGrid.setVisible(false);
						} else {
							theGrid.setVisible(bState);
						}
					}
				}

				if (nType == HorizontalAxisGrid) {
					break;
				}

			case DepthAxisGrid:
				axisStyle = ((Cityscape) internalChart).getRowLegendStyle();
				if (axisStyle != null) {
					referenceLines = axisStyle.getReferenceLineStyle();
					if (referenceLines != null) {
						referenceLines.setAutoReferenceLine(bState);
					}

					theGrid = axisStyle.getGrid();
					if (theGrid != null) {
						if (b2D) {
							theGrid.setVisible(false);
						} else {
							theGrid.setVisible(bState);
						}
					}
				}
				if (nType == DepthAxisGrid) {
					break;
				}

			case VerticalAxisGrid:
				axisStyle = ((Cityscape) internalChart).getHeightLegendStyle();
				if (axisStyle != null) {
					referenceLines = axisStyle.getReferenceLineStyle();
					if (referenceLines != null) {
						referenceLines.setAutoReferenceLine(bState);
					}

					theGrid = axisStyle.getGrid();
					if (theGrid != null) {
						if (b2D) {
							theGrid.setVisible(false);
						} else {
							theGrid.setVisible(bState);
						}
					}
				}

				break;

			case VerticalAxis2Grid:
				// This case casts the chart to Overlay rather than Cityscape. It is reached only
				// through an explicit VerticalAxis2Grid request.
				axisStyle = ((Overlay) internalChart).getHeightLegendStylePlot2();
				if (axisStyle != null) {
					referenceLines = axisStyle.getReferenceLineStyle();
					if (referenceLines != null) {
						referenceLines.setAutoReferenceLine(bState);
					}

					theGrid = axisStyle.getGrid();
					if (theGrid != null) {
						if (b2D) {
							theGrid.setVisible(false);
						} else {
							theGrid.setVisible(bState);
						}
					}
				}

				break;

			default:
				return (false);
		}

		return (true);
	}

	/**
	 * Displays or hides a legend on the graph.
	 *
	 * @param bRender
	 *            whether to show the legend
	 * @return false always
	 */
	public boolean ShowLegend(boolean bRender) {
		return (false);
	}

	/**
	 * Indicate whether the side wall should appear. Only applies to 3D charts.
	 *
	 * @param bVisible
	 *            whether to make the sideplane visible
	 * @return true if the sideplane was changed successfully or otherwise false
	 * @see #GetSideplaneColor
	 * @see #IsSideplaneOn
	 * @see #SetSideplaneColor(Color)
	 */
	public boolean ShowSideplane(boolean bVisible) {
		if (internalChart == null || !(internalChart instanceof Cityscape)) {
			return (false);
		}

		internalChart.setSideplaneVisible(bVisible);

		return (true);
	}

	/**
	 * Set the visibility of a given wall surrounding a 3D chart.
	 *
	 * @param nWhichWall
	 *            the wall to show/hide
	 * @param bState
	 *            whether to make the wall visible.
	 * @return boolean <i>true</i>: The wall status was changed successfully <i>false</i>: The wall state could not be changed
	 */
	public boolean ShowWall(int nWhichWall, boolean bState) {
		if (internalChart == null) {
			return (false);
		}

		// The cases fall through in the same order as IsWallOn. AllWalls sets back, side and floor
		// in turn. The result is true for any known wall even when the chart is not a Cityscape,
		// because the ShowBackdrop, ShowSideplane and ShowFloorplane results are ignored.
		switch (nWhichWall) {
			case BackWall:
			case AllWalls:
				ShowBackdrop(bState);
				if (nWhichWall == BackWall) {
					break;
				}

			case SideWall:
				ShowSideplane(bState);
				if (nWhichWall == SideWall) {
					break;
				}

			case Floor:
				ShowFloorplane(bState);
				break;

			default:
				return (false);
		}

		return (true);
	}

	/**
	 * Finish panning.
	 *
	 * @see #BeginPan( int, int )
	 * @see #DoPan( int, int )
	 * @param x
	 *            the x coordinate of the display location
	 * @param y
	 *            the y coordinate of the display location
	 */
	public void StopPan( int x, int y )   {
		 prevX = x;
		 prevY = y;
	}

	/**
	 * Finish rotating.
	 *
	 * @see #BeginRotate( int, int )
	 * @see #DoRotate( int, int )
	 * @param x
	 *            the x coordinate of the display location
	 * @param y
	 *            the y coordinate of the display location
	 */
	public void StopRotate( int x, int y )   {
		 if ( internalChart != null )
			  internalChart.stopRotating( channel );

		 prevX = x;
		 prevY = y;
	}

	/**
	 * Finish zooming.
	 *
	 * @see #BeginZoom( int, int )
	 * @see #DoZoom( int, int )
	 * @param x
	 *            the x coordinate of the display location
	 * @param y
	 *            the y coordinate of the display location
	 */
	public void StopZoom( int x, int y )   {
		 prevX = x;
		 prevY = y;
	}

	/**
	 * Replaces the map colors with a named color scheme, or with the given colors if the scheme is unknown.
	 *
	 * @param aValue
	 *            the name of the color scheme
	 * @param aValues
	 *            colors used when the scheme name is not known
	 *
	 * @return the previous color list, or null if there was none
	 *
	 * @see #DefineColors(String)
	 * @see #GetColorSchemeName()
	 */
	public Color[] UseColorScheme(String aValue, Color[] aValues) {
		Color[] theLegacyValue = null;
		Vector oldColors = null;
		Color[] schemeColors = ColorSpec.GetColorScheme(aValue);

		if (internalChart == null) {
			return (null);
		}

		// A known scheme name takes precedence, and aValues is used only when the name is not
		// recognised. The result is null and nothing changes only when neither supplies colors.
		if (schemeColors == null && aValues == null) {
			return (null);
		}

		if (schemeColors == null) {
			schemeColors = aValues;
			curScheme = null;
		} else {
			curScheme = new String(aValue);
		}
		// The old colors are captured before the new ones are set, so the return value is the
		// previous list. The return is null when the old list was empty, even though the colors
		// were still replaced.
		oldColors = getMapColors();
		setMapColors(schemeColors);

		if (oldColors == null || oldColors.size() <= 0) {
			return (null);
		}

		theLegacyValue = new Color[oldColors.size()];
		if (theLegacyValue == null) {
			return (null);
		}

		for (int i = 0; i < theLegacyValue.length; i++) {
			theLegacyValue[i] = (Color) oldColors.elementAt(i);
		}

		return (theLegacyValue);
	}
	
	/**
	 * Perform scrolling.
	 * @param x x coordinate
	 * @param y y coordinate
	 */
	public void doScroll( int x, int y )   {
		if ( internalChart != null && channel != null )   {
			// The chart receives the old position before it is moved, so each step scrolls by the
			// offset since the last event.
			oldPosition.move( x, y );
		}
	}

	/**
	 * Notify the chart scrolling has stopped. 
	 * @param x the x coordinate of the display location
	 * @param y the y coordinate of the display location
	 */
	public void endScroll( int x, int y )   {
		if ( internalChart != null && channel != null )   {
			oldPosition.move( x, y );
		}
	}

	/**
	 * Paints to the screen to display the current chart.
	 */
	public synchronized void paint( Graphics g )   {
		// makeChart only builds the display lists of these visualizations, so the chart draws
		// itself onto the given Graphics, as in paint2. Both methods lock on this chart.
		internalChart.showChart( channel, g );
	}

	public synchronized void paint2( Graphics graphics )   {
		internalChart.showChart( channel, graphics );
	}
	
	/**
	 * Notify the chart scrolling has started.
	 * @param x the x coordinate of the display location
	 * @param y the y coordinate of the display location
	 */
	public void startScroll( int x, int y )   {
		// The position is recorded even when there is no chart, so a later doScroll measures from
		// the press point.
		oldPosition.move( x, y );

	}
	
	/**
	 * The colors of the visualization's map fills, in order; these visualizations keep fills
	 * rather than colors. Null without a chart.
	 */
	protected Vector getMapColors() {
		Vector fills = (internalChart == null) ? null : internalChart.getMapFills();
		if (fills == null) {
			return (null);
		}
		Vector colors = new Vector();
		for (int i = 0; i < fills.size(); i++) {
			colors.addElement(((Fill) fills.elementAt(i)).GetJavaColor());
		}
		return (colors);
	}

	/**
	 * Replaces the visualization's map fills with solid fills of the given colors, in order.
	 */
	protected void setMapColors(Color[] colors) {
		Fill[] fills = new Fill[colors.length];
		for (int i = 0; i < colors.length; i++) {
			fills[i] = new Fill();
			fills[i].SetColor(colors[i]);
		}
		internalChart.setMapFills(fills);
	}

	protected void setMapColors(Vector colors) {
		Color[] c = new Color[colors.size()];
		colors.copyInto(c);
		setMapColors(c);
	}

	public boolean isLinguisticSort() {
		return (internalChart != null && internalChart.isLinguisticSort());
	}

	/**
	 * Sorts category values by the locale's collation when true.
	 */
	public void setLinguisticSort(boolean linguisticSort) {
		if (internalChart != null) {
			internalChart.setLinguisticSort(linguisticSort);
		}
	}

	/**
	 * The legend of the areas under plot lines; the base chart has none.
	 */
	public ISASLegend GetAreaLegend() {
		return (null);
	}

	/**
	 * Transparency of the data elements; the base chart draws them opaque.
	 */
	public boolean GetTransparencyEnabled() {
		return (false);
	}

	public void SetTransparencyEnabled(boolean transparencyEnabled) {
	}

}
