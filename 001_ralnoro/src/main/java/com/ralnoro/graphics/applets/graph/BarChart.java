/*
 * Wraps a segmented bar renderer behind the generic chart API: the constructor creates a
 * horizontal or vertical segmented bar as internalChart, and almost every method casts it to
 * SegmentedBar, Bar or Cityscape to read or write its variables, axis styles and segment legend.
 * Role names map onto axis styles in one fixed way: Category is the row axis when horizontal and
 * the column axis when vertical, Series is the row axis, and Response is the height axis. Setup
 * binds data roles to chart variables, stored with one-based indexes. PreDisplaySetup and
 * SetAxisAttributes then copy legend and axis template settings onto those styles, and
 * SetReferenceLines runs last. SetStyle swaps the renderer between orientations and carries its
 * state across; the depth and group setters each clear the other.
 */
package com.ralnoro.graphics.applets.graph;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.AppearanceScheme;
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.Font;
import com.ralnoro.graphics.util.ods.ISASAppearanceScheme;
import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASBarChart;
import com.ralnoro.graphics.util.ods.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASReferenceLine;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.Bar;
import com.ralnoro.graphics.util.ods.visualize.Cityscape;
import com.ralnoro.graphics.util.ods.visualize.DependentVariable;
import com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.GridStyle;
import com.ralnoro.graphics.util.ods.visualize.HorizontalSegmentedBar;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.LineStyle;
import com.ralnoro.graphics.util.ods.visualize.ReferenceLineStyle;
import com.ralnoro.graphics.util.ods.visualize.SegmentedBar;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;
import com.ralnoro.graphics.util.ods.visualize.VerticalSegmentedBar;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

/**
 * Keeps chartHorizontal in step with the concrete renderer type, and keeps reverseAxis as its own
 * record of category-order flips alongside the renderer's sort settings.
 */
public class BarChart extends Chart implements ISASBarChart
{
	/**
	 * True exactly when internalChart is a HorizontalSegmentedBar; the constructor and SetStyle
	 * set both together, and every role-to-axis mapping below branches on it.
	 */
	protected boolean chartHorizontal = false;
	/**
	 * Index 0 is Horizontal and 1 is Vertical, matching the styleIndex values assigned in the
	 * constructor and in SetStyle.
	 */
	protected String[] barStyles = { "Horizontal", "Vertical" };
	/**
	 * SetShape looks new shape names up in this table, and the position it finds becomes
	 * shapeIndex.
	 */
	protected String[] barShapes = ISASBarChart.ShapeTable;
	/**
	 * Toggled each time SetReverseAxis(true) finds a category variable to flip, so it records
	 * whether an odd number of flips has happened rather than reading the sort state.
	 */
	protected boolean reverseAxis = false;
	protected int BarShape = 1;

	/**
	 * Returned as is by GetFill.
	 */
	protected Fill fill = new Fill();
	/**
	 * Read by SetAxisAttributes: only a Percentage unit with a value of zero or more reaches the
	 * renderer as bar spacing.
	 */
	protected Unit barSpace = new Unit();
	/**
	 * Read by SetAxisAttributes and replaced by SetBarWidth; only a Percentage unit with a
	 * positive value reaches the renderer.
	 */
	protected Unit barWidth = new Unit();

	/**
	 * Holds the value last passed to SetErrorBarConfidenceLimits.
	 */
	protected double errorBarConfidenceLimits = 0.0;

	/**
	 * The renderer type must match the orientation, because later code casts to SegmentedBar and
	 * picks row or column styles from chartHorizontal.
	 */
	public BarChart(Component parent, int chartStyle, boolean horizontal) {
		super(parent, chartStyle);

		chartHorizontal = horizontal;

		//Instantiate the appropriate type of internal bar chart
		if (chartHorizontal) {
			internalChart = new HorizontalSegmentedBar();
			// styleIndex points into barStyles, so 0 marks Horizontal here and 1 marks Vertical
			// below.
			styleIndex = 0;
		} else {
			internalChart = new VerticalSegmentedBar();
			styleIndex = 1;
		}

		// The renderer is created after super, so it only gets the parent applet at this point.
		internalChart.setApplet(parentApplet);
		// chartType 3 and the name "Bar" identify this kind of chart to the superclass; shapeTable
		// and styleTable point it at this class's name tables.
		chartType = 3;
		chartTypeString = new String("Bar");
		shapeTable = barShapes;
		styleTable = barStyles;

		//Show the legend based on what is in the style template
		if (legend != null) {
			// ShowLegend is overridden below and also sets the segment legend's visibility, so the
			// template setting reaches the renderer as well.
			ShowLegend(legend.IsVisible());
		}
	} // constructor

	/**
	 * Defaults to a vertical chart.
	 */
	public BarChart(Component parent, int chartStyle) {
		this(parent, chartStyle, false);
	} // constructor

	/**
	 * Uses chart style 0 and a vertical chart.
	 */
	public BarChart(Component parent) {
		this(parent, 0, false);
	} // constructor

	/**
	 * Copies the template Legend onto the renderer's segment legend style: position, title and
	 * value text, border, shadow, fill, grid size and entries.
	 */
	public void PreDisplaySetup(ISASText deftext) {
		DiscreteColorLegendStyle dcs = null;
		Legend lg = null;
		Text txt = null;
		String strg = null;
		Color c = null;
		Fill f = null;
		ISASFont font = null;
		TextStyle ts = null;
		short across = 0;
		short down = 0;
		boolean lgTitleVisible = true;

		// The superclass setup runs first; without a renderer nothing below can be applied.
		super.PreDisplaySetup(deftext);

		if (internalChart == null) {
			return;
		}

		// A missing segment legend style, like a missing Legend, skips all legend work below.
		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();

		lg = (Legend)GetLegend();
		if ((lg != null) && (dcs != null)) {
			//set the position of the legend
			String position = lg.GetPosition();
			int pos;
			// The position string must be non-null because equals is called on it. Entry 2 of the
			// table maps to 0, entries 4, 5 and 6 to 2, entry 10 to 1, and any other value to 3.
			if (position.equals(ISASLegend.PositionTable[2])) {
				pos = 0;
			} else if ((position.equals(ISASLegend.PositionTable[4])) ||
					(position.equals(ISASLegend.PositionTable[5])) ||
					(position.equals(ISASLegend.PositionTable[6]))) {
				pos = 2;
			} else if (position.equals(ISASLegend.PositionTable[10])) {
				pos = 1;
			} else {
				pos = 3;
			}
			dcs.setPosition(pos);


			// The title text styles the legend's label style. Its size is first taken as given,
			// then recomputed when the unit is Percentage: a value of 5 with a graph height of 400
			// gives 20. GetUnitType must be non-null once a positive size is present.
			if ((txt = (Text)lg.GetTitle()) != null) {
				ts = dcs.getLabelStyle();
				font = txt.GetFont();
				// Saved here and applied at the end of the method, after the value-text block has
				// reused txt.
				lgTitleVisible = txt.GetVisible();
				if ((ts != null) && (font != null)) {
					if (font.GetName() != null) {
						ts.setFontFamily(font.GetName());
					}
					ts.setBold(font.GetBold());
					ts.setItalic(font.GetItalic());
					if ((font.GetSize() != null) && (font.GetSize().GetValue() > 0)) {
						ts.setSize(font.GetSize().GetValue());
						if (font.GetSize().GetUnitType().equalsIgnoreCase("Percentage")) {
							ts.setSize(((font.GetSize().GetValue() / 100.0) * graphAppletHeight));
						}
					}
				}

				if ((strg = txt.GetValue()) != null) {
					dcs.setLabel(strg);
				}

				if (txt.GetJustify() != null) {
					// The same justification is passed for both arguments.
					dcs.getLabelStyle().setJustify(txt.GetJustify(), txt.GetJustify());
				}

				if ((txt.GetJavaForeColor() != null)) {
					//Set the color of the legend title
					dcs.getLabelStyle().setColor(txt.GetJavaForeColor());
				}
			}

			// From here on txt holds the legend's value text, or null when there is none; the
			// border block below reads this value.
			if ((txt = (Text)lg.GetLabels()) != null) {
				ts = dcs.getValueStyle();
				font = txt.GetFont();
				if ((ts != null) && (font != null)) {
					if (font.GetName() != null) {
						ts.setFontFamily(font.GetName());
					}
					ts.setBold(font.GetBold());
					ts.setItalic(font.GetItalic());
					if ((font.GetSize() != null) && (font.GetSize().GetValue() > 0)) {
						ts.setSize(font.GetSize().GetValue());
						if (font.GetSize().GetUnitType().equalsIgnoreCase("Percentage")) {
							// The same Percentage scaling as for the title, applied to the value
							// style.
							ts.setSize(((font.GetSize().GetValue() / 100.0) * graphAppletHeight));
						}
					}
				}

				if (txt.GetJustify() != null) {
					ts.setJustify(txt.GetJustify(), txt.GetJustify());
				}
			}
		}

		// Runs only with a non-null border name. "None", "BlockShadowNoLine" and
		// "DropShadowNoLine" (any case) hide the border. Any name containing "Shadow",
		// case-sensitive, turns the shadow on: "DropShadowNoLine" gives no border but a shadow.
		if ((lg != null) && (dcs != null)) {
			if ((strg = lg.GetBorder()) != null) {
				if (strg.equalsIgnoreCase("None") || strg.equalsIgnoreCase("BlockShadowNoLine") ||
						strg.equalsIgnoreCase("DropShadowNoLine")) {
					dcs.setBorderVisible(false);
				} else {
					dcs.setBorderVisible(true);
				}

				//Set whether the legend should have a shadow on it or not
				if (strg.indexOf("Shadow") != -1) {
					dcs.setShadowVisible(true);
				} else {
					dcs.setShadowVisible(false);
				}

				if (lg.GetJavaBorderShadowColor() != null) {
					dcs.setShadowColor(lg.GetJavaBorderShadowColor());
				}
			}

			if (((f = (Fill)lg.GetBackground()) != null) && (f.GetJavaBackColor() != null)) {
				dcs.setFillColor(f.GetJavaBackColor());
			}

			if ((c = lg.GetJavaBorderColor()) != null) {
				dcs.setBorderColor(c);
			}

			// Zero or negative counts leave the legend's existing across and down settings
			// unchanged.
			if ((across = lg.GetAcross()) > 0) {
				dcs.setAcross(across);
			}

			if ((down = lg.GetDown()) > 0) {
				dcs.setDown(lg.GetDown());
			}

			// txt here is the value text from above, or null if the legend had none.
			if (txt != null && (!txt.GetVisible())) {
				dcs.getLabelStyle().setVisible(false);
			}

			if ((txt != null) && (txt.GetJavaForeColor() != null)) {
				//Set the color of the legend values
				dcs.getValueStyle().setColor(txt.GetJavaForeColor());
			}

			// This runs after the check above, so the label style always ends with the title's
			// visibility, or true when there was no title.
			dcs.getLabelStyle().setVisible(lgTitleVisible);

			// The legend's entry list is handed to the style as is.
			Vector v = (Vector)lg.getLegendEntriesList();
			dcs.setEntries(v);
		}
	}

	/**
	 * Reads the renderer's sort code rather than the reverseAxis field. The category variable is
	 * the row variable when horizontal and the column variable when vertical, and only sort code 3
	 * counts as reversed.
	 */
	public boolean GetReverseAxis() {
		IndependentVariable indepVar = null;

		if (internalChart == null) {
			return false;
		}

		if (chartHorizontal) {
			indepVar = ((SegmentedBar)internalChart).getRowVariable();
		} else {
			indepVar = ((SegmentedBar)internalChart).getColumnVariable();
		}

		if (indepVar == null) {
			return false;
		}

		return (indepVar.getSort() == 3);
	}

	/**
	 * Passing false does nothing. Passing true flips one setting, chosen by the first match: sort
	 * 1 and 2 swap; else ascending and descending statistic sorts swap; else sort 3 becomes 0;
	 * else the sort becomes 3. Example: sort 0 with no statistic sort becomes 3 and reverseAxis
	 * becomes true.
	 */
	public void SetReverseAxis(boolean reverseit) {
		IndependentVariable indepVar = null;

		if (internalChart == null) {
			return;
		}

		if (chartHorizontal) {
			indepVar = ((SegmentedBar)internalChart).getRowVariable();
		} else {
			indepVar = ((SegmentedBar)internalChart).getColumnVariable();
		}

		//Flip the sort order here
		if ((indepVar != null) && reverseit) {
			if (indepVar.getSort() == 1) {
				indepVar.setSort(2);
			} else if (indepVar.getSort() == 2) {
				indepVar.setSort(1);
			} else if (((SegmentedBar)internalChart).getSortByStatistic() == SegmentedBar.SORT_ASCENDING_STATISTIC) {
				((SegmentedBar)internalChart).setSortByStatistic(SegmentedBar.SORT_DESCENDING_STATISTIC);
			} else if (((SegmentedBar)internalChart).getSortByStatistic() == SegmentedBar.SORT_DESCENDING_STATISTIC) {
				((SegmentedBar)internalChart).setSortByStatistic(SegmentedBar.SORT_ASCENDING_STATISTIC);
			} else if (indepVar.getSort() == 3) {
				indepVar.setSort(0);
			} else {
				indepVar.setSort(3);
			}
			// reverseAxis toggles only when a category variable exists, so with none the field
			// stays as it was.
			reverseAxis = !reverseAxis;
		}
	}

	/**
	 * Can disagree with GetReverseAxis, which only reports sort code 3; a 1/2 swap toggles this
	 * field but leaves the code outside 3.
	 */
	public boolean IsAxisReversed() {
		return reverseAxis;
	}

	/**
	 * Fills the axis's reference line style with parallel value, colour and style arrays: one slot
	 * per reference line defined on the axis, plus a zero baseline in the last slot when one is
	 * needed. The refcolor argument is overwritten by each line's own colour.
	 */
	protected void SetReferenceLines(ISASAxis axis, AxisStyle as, String role, Color refcolor) {
		ReferenceLineStyle rs = null;
		int i;
		int count = 0;
		boolean more = true;
		boolean drawBaseline = false;
		String position = null;
		Vector rLines = new Vector();
		Object value = null;
		Object minimum = null;
		double[] dVals = null;
		String[] sVals = null;
		ISASData d = null;
		ISASReferenceLine rl = null;
		ISASDataVariable dv = null;
		ISASDataVariable ev = null;
		String varID = null;
		Color[] colors = null;
		Vector rColors = new Vector();
		Vector rStyles = new Vector();
		int[] styles = null;
		double errorMin;
		double totalResponse;
		Object response, error;

		if ((rs = as.getReferenceLineStyle()) == null) {
			return;
		}

		//Draw baseline?
		if (showBaseline && role.equalsIgnoreCase("Response")) {
			if (((d = data.GetDataObject()) != null) && ((varID = GetDependentVariable(false)) != null) &&
					((dv = d.GetVariable(varID)) != null)) {
				if (((minimum = dv.GetMinimumValue()) != null) && (minimum instanceof Double) && ((Double)minimum).doubleValue() < 0.0) {
					drawBaseline = true;
				}
			}
			if (as.getDataMinValue() < 0.0) {
				drawBaseline = true;
			}

			// The error check is skipped when errorBarType is 2. Both value loops run until
			// GetValue returns null, so they cover a prefix of rows with no gaps.
			if (isErrorBarSpecified && (errorBarType != 2)) {
				if (dv != null && (varID = GetErrorBarVariable(false)) != null) {
					if ((ev = d.GetVariable(varID)) != null) {
						errorMin = Double.MAX_VALUE;
						totalResponse = 0.0;
						// For a percentage statistic each response is rescaled to a percentage of
						// the total first. Responses 30 and 70 with errors 40 and 5 give a total
						// of 100, lower ends -10 and 65, and so a baseline.
						if (this.GetStatistic().equalsIgnoreCase("percentage")) {
							for (i = 0; (response = dv.GetValue(i)) != null; i++) {
								if (response instanceof Double && response != null) {
									totalResponse += ((Double)response).doubleValue();
								}
							}
						}

						for (i = 0; (error = ev.GetValue(i)) != null; i++) {
							response = dv.GetValue(i);
							if (error instanceof Double && response instanceof Double && response != null) {
								if (this.GetStatistic().equalsIgnoreCase("percentage") && totalResponse != 0.0) {
									response = new Double(((Double)response).doubleValue() * 100.0 / totalResponse);
								}
								errorMin = Math.min(errorMin, ((Double)response).doubleValue() - ((Double)error).doubleValue());
							}
						}

						if (errorMin < 0) {
							drawBaseline = true;
						}
					}
				}
			}
		}

		//no labels drawn in axis lines
		rs.setShowLabels(false);

		// Default position: for Response, the axis grid position when auto reference lines are on
		// and a position is set, otherwise Front for a flat chart (depth 0) and Back otherwise;
		// other roles use Back.
		if (role.equalsIgnoreCase("Response")) {
			if (rs.isAutoReferenceLine() && (axis.GetGridPosition() != null)) {
				position = axis.GetGridPosition();
			} else {
				if (internalChart.getDepth() == 0) {
					position = "Front";
				} else {
					position = "Back";
				}
			}
		} else {
			//for all other values of role
			position = "Back";
		}

		//Count the reference lines and get the appropriate reference color and line style
		while (more) {
			if ((rl = ((Axis)axis).GetReferenceLine(count)) == null) {
				more = false;
			} else {
				position = rl.GetPosition();
				refcolor = rl.GetLine().GetColor();
				rLines.addElement(rl.GetValue());
				rColors.addElement(refcolor);
				rStyles.addElement(((Line)rl.GetLine()).GetStyle());
				count++;
			}
		}

		//Add another element for 0 if the 0 baseline should be drawn
		if (drawBaseline) {
			count++;
		}

		// Back clips the lines to the plot; any other position, such as Front, leaves them
		// unclipped.
		if (position.equalsIgnoreCase("Back")) {
			rs.setClipReferenceLine(true);
		} else {
			rs.setClipReferenceLine(false);
		}

		// Each slot fills either the double array or the String array, depending on the line
		// value's type; the other array keeps 0.0 or null there. A null value leaves that slot's
		// colour and style at their defaults too.
		dVals = new double[count];
		sVals = new String[count];
		colors = new Color[count];
		styles = new int[count];
		for (i = 0; i < rLines.size(); i++) {
			if ((value = rLines.elementAt(i)) != null) {
				if (value instanceof Double) {
					dVals[i] = ((Double)value).doubleValue();
				} else if (value instanceof String) {
					sVals[i] = ((String)value);
				}
				colors[i] = (Color)rColors.elementAt(i);
				styles[i] = LineStyle.getStyleForName((String)rStyles.elementAt(i));
			}
		}

		// The baseline gets the value 0.0, the grid's colour when one is set and the grid's line
		// style.
		if (drawBaseline) {
			dVals[count - 1] = 0.0;
			sVals[count - 1] = new String("0.0");
			if (as.getGrid().getColor() != null) {
				colors[count - 1] = as.getGrid().getColor();
			}
			styles[count - 1] = as.getGrid().getStyle();
		}

		rs.setDoubleValues(dVals);
		rs.setStringValues(sVals);
		rs.setLineColors(colors);
		rs.setLineStyles(styles);
	}

	/**
	 * Looks up each colour by scheme name. A null axis, outline, border or wall colour skips that
	 * group, but the text value and label colours are applied to every axis and legend style even
	 * when null.
	 */
	public void ApplyColorScheme(String scheme) {
		Color temp = null;
		AxisStyle as = null;
		Color valueColor;
		Color labelColor;
		DiscreteColorLegendStyle dcs;
		TextStyle ts;

		if (internalChart == null) {
			return;
		}

		//Set the style template settings
		if ((temp = ColorSpec.GetColorSchemeAxisLineColor(scheme)) != null) {
			// The same colour goes to all three roles; Category and Series both reach the row
			// style on a horizontal chart.
			SetAxisLineColor("Category", temp);
			SetAxisLineColor("Series", temp);
			SetAxisLineColor("Response", temp);
		}
		if ((temp = ColorSpec.GetColorSchemeOutlineColor(scheme)) != null) {
			SetOutlineColor(temp);
		}
		if ((temp = ColorSpec.GetColorSchemeBorderLineColor(scheme)) != null) {
			SetLegendBorderColor(temp);
		}
		if ((temp = ColorSpec.GetColorSchemeWallColor(scheme)) != null) {
			SetSideplaneColor(temp);
			SetBackdropColor(temp);
			SetFloorplaneColor(temp);
		}
		valueColor = ColorSpec.GetColorSchemeTextValueColor(scheme);
		labelColor = ColorSpec.GetColorSchemeTextLabelColor(scheme);

		if ((as = ((SegmentedBar)internalChart).getColumnLegendStyle()) != null) {
			SetAxisTextColor(as, valueColor, false);
			SetAxisTextColor(as, labelColor, true);
		}

		if ((as = ((SegmentedBar)internalChart).getRowLegendStyle()) != null) {
			SetAxisTextColor(as, valueColor, false);
			SetAxisTextColor(as, labelColor, true);
		}

		if ((as = ((SegmentedBar)internalChart).getGroupLegendStyle()) != null) {
			SetAxisTextColor(as, valueColor, false);
			SetAxisTextColor(as, labelColor, true);
		}

		if ((as = ((SegmentedBar)internalChart).getHeightLegendStyle()) != null) {
			SetAxisTextColor(as, valueColor, false);
			SetAxisTextColor(as, labelColor, true);
		}

		// The segment legend holds TextStyle objects directly instead of an AxisStyle, so its
		// colours are set on them.
		if ((dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle()) != null) {
			//DiscreteColorLegendStyle stores TextStyle objects
			if ((ts = dcs.getValueStyle()) != null) {
				ts.setColor(valueColor);
			}
			if ((ts = dcs.getLabelStyle()) != null) {
				ts.setColor(labelColor);
			}
		}
	}

	//Setting axis Line attributes and visibility
	public void SetAxisLineColor(String role, Object object) {
		AxisStyle as = null;
		Color color = null;

		if (object instanceof Color) {
			color = (Color)object;
		} else if (object instanceof String) {
			color = ColorSpec.GetColorFromStrg((String)object);
		} else {
			return;
		}

		if ((internalChart == null) || (role == null)) {
			return;
		}

		if (role.equalsIgnoreCase("Category")) { //Category
			if (chartHorizontal) {
				as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Category = row
			} else {
				as = ((SegmentedBar)internalChart).getColumnLegendStyle(); //Category = column
			}
		} else if (role.equalsIgnoreCase("Series")) { //Series
			as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Series = row
		} else if (role.equalsIgnoreCase("Response")) { //Response
			as = ((SegmentedBar)internalChart).getHeightLegendStyle();//Response = Height
		}

		if (as != null) {
			as.setAxisColor(color);
		}

		return;
	}

	//Getting axis Line color
	public Color GetAxisLineColor(String role) {
		AxisStyle as = null;
		Color color = null;

		if ((internalChart == null) || (role == null)) {
			return null;
		}

		if (role.equalsIgnoreCase("Category")) { //Category
			if (chartHorizontal) {
				as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Category = row
			} else {
				as = ((SegmentedBar)internalChart).getColumnLegendStyle(); //Category = column
			}
		} else if (role.equalsIgnoreCase("Series")) { //Series
			as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Series = row
		} else if (role.equalsIgnoreCase("Response")) { //Response
			as = ((SegmentedBar)internalChart).getHeightLegendStyle();//Response = Height
		}

		if (as != null) {
			color = as.getAxisColor();
		}

		return color;
	}

	//Setting axis Tick attributes and visibility
	protected void SetAxisTickColor(String role, Object object) {
		AxisStyle as = null;
		Color color = null;

		if (object instanceof Color) {
			color = (Color)object;
		} else if (object instanceof String) {
			color = ColorSpec.GetColorFromStrg((String)object);
		} else {
			return;
		}

		if ((internalChart == null) || (role == null)) {
			return;
		}

		if (role.equalsIgnoreCase("Category")) { //Category
			if (chartHorizontal) {
				as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Category = row
			} else {
				as = ((SegmentedBar)internalChart).getColumnLegendStyle(); //Category = column
			}
		} else if (role.equalsIgnoreCase("Series")) { //Series
			as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Series = row
		} else if (role.equalsIgnoreCase("Response")) { //Response
			as = ((SegmentedBar)internalChart).getHeightLegendStyle(); //Response = Height
		}

		if (as != null) {
			as.setMajorTickColor(color);
			as.setMinorTickColor(color);
		}

		return;
	}

	//Setting axis Grid line attributes and visibility
	protected void SetAxisGridLineColor(String role, Object object) {
		AxisStyle as = null;
		Color color = null;
		ReferenceLineStyle rs = null;

		if (object instanceof Color) {
			color = (Color)object;
		} else if (object instanceof String) {
			color = ColorSpec.GetColorFromStrg((String)object);
		} else {
			return;
		}

		if ((internalChart == null) || (role == null)) {
			return;
		}

		if (role.equalsIgnoreCase("Category")) { //Category
			if (chartHorizontal) {
				as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Category = row
			} else {
				as = ((SegmentedBar)internalChart).getColumnLegendStyle(); //Category = column
			}
		} else if (role.equalsIgnoreCase("Series")) { //Series
			as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Series = row
		} else if (role.equalsIgnoreCase("Response")) { //Response
			as = ((SegmentedBar)internalChart).getHeightLegendStyle(); //Response = Height
		}

		if (as != null) {
			as.getGrid().setColor(color);
			//Also set the same color on the reference line style
			if ((rs = as.getReferenceLineStyle()) != null) {
				rs.setGridLineColor(color);
			}
		}

		return;
	}

	//Setting axis Grid line attributes and visibility
	protected void SetAxisGridLineStyle(String role, String style) {
		AxisStyle as = null;
		ReferenceLineStyle rs = null;

		if ((internalChart == null) || (role == null)) {
			return;
		}

		if (role.equalsIgnoreCase("Category")) { //Category
			if (chartHorizontal) {
				as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Category = row
			} else {
				as = ((SegmentedBar)internalChart).getColumnLegendStyle(); //Category = column
			}
		} else if (role.equalsIgnoreCase("Series")) { //Series
			as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Series = row
		} else if (role.equalsIgnoreCase("Response")) { //Response
			as = ((SegmentedBar)internalChart).getHeightLegendStyle(); //Response = Height
		}

		if (as != null) {
			as.getGrid().setStyle(LineStyle.getStyleForName(style));
			//Also set the same style on the reference line style
			if ((rs = as.getReferenceLineStyle()) != null) {
				rs.setGridLineStyle(LineStyle.getStyleForName(style));
			}
		}

		return;
	}

	/**
	 * Touches only the reference line colour, not the grid.
	 */
	protected void SetAxisReferenceLineColor(String role, Object object) {
		AxisStyle as = null;
		Color color = null;
		ReferenceLineStyle rs = null;

		if (object instanceof Color) {
			color = (Color)object;
		} else if (object instanceof String) {
			color = ColorSpec.GetColorFromStrg((String)object);
		} else {
			return;
		}

		if ((internalChart == null) || (role == null)) {
			return;
		}

		if (role.equalsIgnoreCase("Category")) { //Category
			if (chartHorizontal) {
				as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Category = row
			} else {
				as = ((SegmentedBar)internalChart).getColumnLegendStyle(); //Category = column
			}
		} else if (role.equalsIgnoreCase("Series")) { //Series
			as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Series = row
		} else if (role.equalsIgnoreCase("Response")) { //Response
			as = ((SegmentedBar)internalChart).getHeightLegendStyle(); //Response = Height
		}

		if (as != null) {
			if ((rs = as.getReferenceLineStyle()) != null) {
				rs.setLineColor(color);
			}
		}

		return;
	}

	/**
	 * Touches only the reference line style, not the grid.
	 */
	protected void SetAxisReferenceLineStyle(String role, String style) {
		AxisStyle as = null;
		ReferenceLineStyle rs = null;

		if ((internalChart == null) || (role == null)) {
			return;
		}

		if (role.equalsIgnoreCase("Category")) { //Category
			if (chartHorizontal) {
				as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Category = row
			} else {
				as = ((SegmentedBar)internalChart).getColumnLegendStyle(); //Category = column
			}
		} else if (role.equalsIgnoreCase("Series")) { //Series
			as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Series = row
		} else if (role.equalsIgnoreCase("Response")) { //Response
			as = ((SegmentedBar)internalChart).getHeightLegendStyle(); //Response = Height
		}

		if (as != null) {
			if ((rs = as.getReferenceLineStyle()) != null) {
				rs.setLineStyle(LineStyle.getStyleForName(style));
			}
		}

		return;
	}

	/**
	 * A null or unrecognised role is ignored.
	 */
	public void SetAxisLineVisible(String role, boolean vis) {
		AxisStyle as = null;

		if ((internalChart == null) || (role == null)) {
			return;
		}

		if (role.equalsIgnoreCase("Category")) { //Category
			if (chartHorizontal) {
				as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Category = row
			} else {
				as = ((SegmentedBar)internalChart).getColumnLegendStyle(); //Category = column
			}
		} else if (role.equalsIgnoreCase("Series")) { //Series
			as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Series = row
		} else if (role.equalsIgnoreCase("Response")) { //Response
			as = ((SegmentedBar)internalChart).getHeightLegendStyle();//Response = Height
		}

		if (as != null) {
			as.setAxisLineVisible(vis);
		}

		return;
	}

	/**
	 * False also covers a null role, an unrecognised role or a missing style.
	 */
	public boolean GetAxisLineVisible(String role) {
		AxisStyle as = null;

		if ((internalChart == null) || (role == null)) {
			return false;
		}

		if (role.equalsIgnoreCase("Category")) { //Category
			if (chartHorizontal) {
				as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Category = row
			} else {
				as = ((SegmentedBar)internalChart).getColumnLegendStyle(); //Category = column
			}
		} else if (role.equalsIgnoreCase("Series")) { //Series
			as = ((SegmentedBar)internalChart).getRowLegendStyle(); //Series = row
		} else if (role.equalsIgnoreCase("Response")) { //Response
			as = ((SegmentedBar)internalChart).getHeightLegendStyle();//Response = Height
		}

		if (as != null) {
			return as.getAxisLineVisible();
		} else {
			return false;
		}
	}

	/**
	 * Unlike IsLegendVisible, this and the legend accessors below expect a non-null segment legend
	 * style, since they call it without checking.
	 */
	public int GetLegendAcross() {
		DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return 0;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();
		return dcs.getAcross();
	}

	public void SetLegendAcross(int across) {
		DiscreteColorLegendStyle dcs = null;
		if (internalChart == null) {
			return;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();
		dcs.setAcross(across);

		return;
	}

	public String GetLegendLabel() {
		DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return null;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();
		return dcs.getLabel();
	}

	public void SetLegendLabel(String label) {
		DiscreteColorLegendStyle dcs = null;
		if (internalChart == null) {
			return;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();
		dcs.setLabel(label);

		return;
	}

	//Getting and Setting Legend Border attributes and visibility
	public Color GetLegendBorderColor() {
		DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return null;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();
		return dcs.getBorderColor();
	}

	public void SetLegendBorderColor(Color color) {
		DiscreteColorLegendStyle dcs = null;
		if (internalChart == null) {
			return;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();
		dcs.setBorderColor(color);

		return;
	}

	public boolean IsLegendBorderVisible() {
		DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return false;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();
		return dcs.isBorderVisible();
	}

	public void SetLegendBorderVisible(boolean vis) {
		DiscreteColorLegendStyle dcs = null;
		if (internalChart == null) {
			return;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();
		dcs.setBorderVisible(vis);

		return;
	}

	//Getting and Setting Legend Fill attributes and visibility
	public Color GetLegendFillColor() {
		DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return null;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();
		return dcs.getFillColor();
	}

	public void SetLegendFillColor(Color color) {
		DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();
		dcs.setFillColor(color);

		return;
	}

	/**
	 * Returns the live style object, so changes made through it reach the renderer.
	 */
	public Object GetLegendStyle() {
		DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return null;
		}

		dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle();

		return dcs;
	}

	/**
	 * Replaces the renderer's whole segment legend style; null or any other type is ignored.
	 */
	public void SetLegendStyle(Object legStyleIn) {
		if (internalChart == null) {
			return;
		}
		if (legStyleIn == null) {
			return;
		}
		if (!(legStyleIn instanceof DiscreteColorLegendStyle)) {
			return;
		}

		((SegmentedBar)internalChart).setSegmentLegendStyle((DiscreteColorLegendStyle)legStyleIn);

		return;
	}

	//Setting Axis attributes including Tick and Label attributes
	public void SetAxisAttributes(ISASAxis axis, ISASText deftext) {
		boolean gridOn = false;
		int count = -1;
		Double min = null;
		Double max = null;
		double textangle = 0.0;
		double v = 0.0;
		String role = null;
		String s = null;
		Color c = null;
		AxisStyle as = null;
		GridStyle gs = null;
		Text text = null;
		ISASLine line = null;
		ISASUnit unit = null;
		ISASFont font = null;
		Color globalc = null;
		Color gridColor = null;
		String lineStyle = null;
		ChartData cd = (ChartData)data;

		if (axis == null) {
			return;
		}

		// The role must be non-null, since equalsIgnoreCase is called on it below.
		role = ((Axis)axis).GetRole();

		//Retrieve the grid style
		if ((line = axis.GetGrid()) != null) {
			gridOn = line.IsVisible();
			if (line instanceof Line) {
				gridColor = ((Line)line).GetJavaColor();
				lineStyle = ((Line)line).GetStyle();
			}
		}

		// c is still null here, so globalc is the default text's foreground colour whenever
		// deftext is given; it is the fallback for any text colour not set on the axis.
		if ((c == null) && (deftext != null)) {
			globalc = ((Text)deftext).GetJavaForeColor();
		}

		// Category applies only when an independent variable is bound. Its grid index is 2 on a
		// horizontal chart and 1 on a vertical one, matching the ShowGrid cases.
		if (this.GetIndependentVariable(false) != null && role.equalsIgnoreCase("Category")) {
			if (chartHorizontal) {
				as = ((SegmentedBar)internalChart).getRowLegendStyle();
				ShowGrid(2, gridOn);
			} else {
				as = ((SegmentedBar)internalChart).getColumnLegendStyle();
				ShowGrid(1, gridOn);
			}

			//Check to see if we have a list categorization
			ChartDataRole cdr = (ChartDataRole)cd.GetRole("Category");
			// For a List categorization, missing entries become NaN and strings are trimmed before
			// becoming fixed midpoints: " A " becomes "A". An empty list sets nothing.
			if (cdr != null && cdr.GetCategorization().equalsIgnoreCase("List")) {
				Vector list = new Vector(cdr.GetListCategorizationLength());
				Object curElement = null;
				for (int h = 0; h < cdr.GetListCategorizationLength(); h++) {
					curElement = cdr.GetListCategorization(h);
					if (curElement instanceof MissingValues) {
						curElement = new Double(Double.NaN);
					} else if (curElement instanceof String) {
						curElement = new String(((String)curElement).trim());
					}
					list.addElement(curElement);
				}
				if (list.size() > 0) {
					((Bar)internalChart).setFixedMidpointList(list);
				}
			}

			//Also set the GROUP spacing here if the grouped variable is defined
			if (this.GetGroupVariable(false) != null) {
				// Group spacing is forwarded only as a Percentage of zero or more.
				if (((unit = axis.GetGroupSpacing()) != null) && ((s = unit.GetUnitType()) != null)) {
					if (s.equalsIgnoreCase("Percentage") && ((v = unit.GetValue()) >= 0.0)) {
						((Bar)internalChart).setGroupSpacePercent(v);
					}
				}

				//For GROUP variable, set the list categorization
				cdr = (ChartDataRole)cd.GetRole("Group");
				// Unlike the category list, a missing entry here is replaced but never added, so
				// the group list holds only non-missing values.
				if (cdr != null && cdr.GetCategorization().equalsIgnoreCase("List")) {
					Vector list = new Vector(cdr.GetListCategorizationLength());
					Object curElement = null;
					for (int h = 0; h < cdr.GetListCategorizationLength(); h++) {
						curElement = cdr.GetListCategorization(h);
						if (curElement instanceof MissingValues) {
							curElement = new Double(Double.NaN);
						} else {
							list.addElement(curElement);
						}
					}
					if (list.size() > 0) {
						((Bar)internalChart).setFixedGroupList(list);
					}
				}
			}

			//Also set the BAR spacing here
			if (((unit = GetBarSpace()) != null) && ((s = unit.GetUnitType()) != null)) {
				// Bar space accepts zero, while bar width below needs a strictly positive
				// percentage.
				if (s.equalsIgnoreCase("Percentage") && ((v = unit.GetValue()) >= 0.0)) {
					((Bar)internalChart).setBarSpacePercent(v);
				}
			}

			//Also set the BAR WIDTH here
			if (((unit = GetBarWidth()) != null) && ((s = unit.GetUnitType()) != null)) {
				if (s.equalsIgnoreCase("Percentage") && ((v = unit.GetValue()) > 0.0)) {
					((Bar)internalChart).setBarWidthPercent(v);
				}
			}
		} else if (role.equalsIgnoreCase("Series") && !chartHorizontal) {
			as = ((SegmentedBar)internalChart).getRowLegendStyle();
			ShowGrid(3, gridOn);
		} else if ((this.GetDependentVariable(false) != null && role.equalsIgnoreCase("Response"))) {
			as = ((SegmentedBar)internalChart).getHeightLegendStyle();
			// The Response grid index is 1 on a horizontal chart and 2 on a vertical one, the
			// reverse of Category.
			if (chartHorizontal) {
				ShowGrid(1, gridOn);
			} else {
				ShowGrid(2, gridOn);
			}
		}

		// as stays null when the role matched none of the cases, and then none of the styling
		// below runs.
		if (as != null) {
			if (!((Axis)axis).GetVisible()) {
				// A hidden axis is switched off here; nothing in this method turns a visible one
				// back on.
				as.setAxisType(AxisStyle.NO_AXIS);
			}

			// n minor ticks make n + 1 minor intervals: 4 ticks give 5 intervals. A negative count
			// leaves the setting alone.
			if ((count = axis.GetMinorTickCount()) >= 0) {
				as.setMinorIntervals(count + 1);
			}

			if ((line = axis.GetMajorTick()) != null) {
				as.setMajorTicksVisible(line.IsVisible());
				if ((c = line.GetColor()) != null) {
					as.setMajorTickColor(c);
				}
			}

			if ((line = axis.GetMinorTick()) != null) {
				as.setMinorTicksVisible(line.IsVisible());
				if ((c = line.GetColor()) != null) {
					as.setMinorTickColor(c);
				}
			}

			//Set the Axis Label
			if ((text = (Text)axis.GetLabel()) != null) {
				as.setLabelVisible(text.GetVisible());
				this.setAxisTextAngle(as, text.GetBaselineAngle(), true);
				// A label font also sizes the label through SetTextSize, which reads deftext's
				// font, so deftext must be non-null here.
				if ((font = (Font)text.GetFont()) != null) {
					SetAxisTextFont(as, font, true);
					SetTextSize(as.getLabelStyle(), font, deftext.GetFont());
				}
			}

			//Set the Axis Values
			if ((text = (Text)axis.GetValues()) != null) {
				as.setValuesVisible(text.GetVisible());
				if (text.GetFont() != null) {
					SetAxisTextFont(as, text.GetFont(), false);
					SetTextSize(as.getValueStyle(), text.GetFont(), deftext.GetFont());
					// Records the value text height in axisValuesTextHeight after sizing.
					axisValuesTextHeight = as.getValueStyle().getSize();
				}
				// Only the vertical chart's category values set tick label orientation. A user-set
				// angle of exactly 90 or 0 picks that orientation; anything else uses the default.
				if (role.equalsIgnoreCase("Category") && !chartHorizontal) {
					textangle = text.GetBaselineAngle();
					if (textangle == 90.0 && text.isUserSetBaselineAngle()) {
						as.setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_90);
					} else if (textangle == 0.0 && text.isUserSetBaselineAngle()) {
						as.setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_0);
					} else {
						as.setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_DEFAULT);
					}
				}
			}

			//Set Value Labels
			Vector values = null;
			// Each element of the values list must be a Text. Its value and colour fill parallel
			// arrays of the same length.
			if ((values = (Vector)(axis.GetValuesList())) != null) {
				values = (Vector)axis.GetValuesList();
				int size = values.size();
				String[] labels = new String[size];
				Color[] colors = new Color[size];
				for (int i = 0; i < values.size(); i++) {
					labels[i] = ((Text)values.elementAt(i)).GetValue();
					colors[i] = ((Text)values.elementAt(i)).GetJavaForeColor();
				}
				as.setValueLabels(labels);
				as.setValueColors(colors);
			}

			//set grid colors
			gs = as.getGrid();
			ReferenceLineStyle rs = as.getReferenceLineStyle();

			// The grid colour and style go to both the grid and the reference line style, as in
			// the role-based setters above.
			if (gridColor != null) {
				if (gs != null) {
					gs.setColor(gridColor);
				}
				if (rs != null) {
					rs.setGridLineColor(gridColor);
				}
			}

			if (lineStyle != null) {
				int styleInt = LineStyle.getStyleForName(lineStyle);
				if (gs != null) {
					gs.setStyle(styleInt);
				}
				if (rs != null) {
					rs.setGridLineStyle(styleInt);
				}
			}

			//Set the Values text color
			if ((text = (Text)axis.GetValues()) != null) {
				c = text.GetJavaForeColor();
			}
			// A values text without its own colour falls back to the default text colour. c is
			// reset afterwards so the label lookup below starts clean.
			if (c == null) {
				c = globalc;
			}
			SetAxisTextColor(as, c, false);
			c = null;

			//Set the Axis label text color
			if ((text = (Text)axis.GetLabel()) != null) {
				c = text.GetJavaForeColor();
				if ((s = text.GetValue()) != null) {
					as.setLabel(s);
				}
			}
			if (c == null) {
				c = globalc;
			}
			SetAxisTextColor(as, c, true);
		}

		//Apply the axis text attributes to the group axis style
		if (this.GetGroupVariable(false) != null && role.equalsIgnoreCase("Category")) {
			if ((as = ((SegmentedBar)internalChart).getGroupLegendStyle()) != null) {
				if ((text = (Text)axis.GetGroupValues()) != null) {
					c = text.GetJavaForeColor();
					as.setValuesVisible(text.GetVisible());
				}

				if ((text != null) && (font = text.GetFont()) != null) {
					this.SetAxisTextFont(as, font, false);
					SetTextSize(as.getValueStyle(), font, deftext.GetFont());
					axisValuesTextHeight = as.getValueStyle().getSize();
				}
				if (c == null) {
					c = globalc;
				}
				this.SetAxisTextColor(as, c, false);
				c = null;
			}

			String gAxisLabel = null;
			// The group label is styled through the Bar view of the renderer, while its visibility
			// is set on the group style fetched above.
			if ((text = (Text) axis.GetGroupLabel()) != null) {
				AxisStyle tempAxisStyle = ((Bar)internalChart).getGroupLegendStyle();
				Color tempLabelColor = text.GetJavaForeColor();

				if ((font = text.GetFont()) != null) {
					SetAxisTextFont(tempAxisStyle, font, true);
					SetTextSize(tempAxisStyle.getLabelStyle(), font, deftext.GetFont()); 
				}

				if ((gAxisLabel = text.GetValue()) != null) {
					tempAxisStyle.setLabel(gAxisLabel); 
				}

				as.setLabelVisible(text.GetVisible());

				if (tempLabelColor != null) {
					TextStyle tempTextStyle = tempAxisStyle.getLabelStyle();
					tempTextStyle.setColor(text.GetJavaForeColor());
				}
			}


			//Set GROUP Value Labels
			Vector values = null;
			// Group value labels fill parallel arrays just as the category value labels do.
			if ((values = (Vector)(axis.GetGroupValuesList())) != null) {
				int size = values.size();
				String[] labels = new String[size];
				Color[] colors = new Color[size];
				for (int i = 0; i < size; i++) {
					labels[i] = ((Text)values.elementAt(i)).GetValue();
					colors[i] = ((Text)values.elementAt(i)).GetJavaForeColor();
				}
				as.setValueLabels(labels);
				as.setValueColors(colors);
			}
		}

		//Setting the axis line attributes here
		if ((line = (Line)axis.GetLine()) != null) {
			if ((c = line.GetColor()) != null) {
				SetAxisLineColor(role, c);
			}
			SetAxisLineVisible(role, line.IsVisible());
		}

		if (as != null) {
			min = axis.GetMinimum();
			max = axis.GetMaximum();
			count = axis.GetMajorTickCount();

			//Set the number of explicit intervals
			if (count > 1) {
				as.setFixedIntervals(true);
				as.setIntervals(count - 1);
			}

			// Setting either bound fixes the data range; the bound that was not given keeps its
			// current value.
			if ((min != null) || (max != null)) {
				as.setFixedDataRange(true);
				if (min != null) {
					as.setDataMinValue(min.doubleValue());
				}
				if (max != null) {
					as.setDataMaxValue(max.doubleValue());
				}
			}

			// Runs last because SetReferenceLines reads the data minimum set just above when
			// deciding on a zero baseline.
			SetReferenceLines(axis, as, role, gridColor);
		}
	}

	/**
	 * Clears the renderer's fixed category and group lists whenever a renderer exists. The role
	 * lists themselves are cleared only when GetCategorization returns the same String instance as
	 * table entry 5, since == compares identity.
	 */
	public boolean RemoveAllListCategorization() {
		ChartData cd = (ChartData)data;

		ChartDataRole cdr = (ChartDataRole)cd.GetRole("Category");
		//clear list categorization
		if (cdr != null && cdr.GetCategorization() == ISASChartDataRole.categorizationTypes[5]) {
			cdr.RemoveAllListCategorization();
		}
		if (internalChart != null) {
			((Bar)internalChart).setFixedMidpointList(null);
		}

		cdr = (ChartDataRole)cd.GetRole("Group");
		//clear list categorization
		if (cdr != null && cdr.GetCategorization() == ISASChartDataRole.categorizationTypes[5]) {
			cdr.RemoveAllListCategorization();
		}
		if (internalChart != null) {
			((Bar)internalChart).setFixedGroupList(null);
		}
		return true;
	}

	/**
	 * Applies the full font to the value and label text of every axis style, but only the family
	 * name to the segment legend. There is no null check on internalChart.
	 */
	public boolean SetTextFont(ISASFont f) {
		DiscreteColorLegendStyle dcs = null;
		AxisStyle as1 = null;
		AxisStyle as2 = null;
		TextStyle ts = null;
		String name = null;

		as1 = ((SegmentedBar)internalChart).getColumnLegendStyle();
		as2 = ((SegmentedBar)internalChart).getRowLegendStyle();
		name = f.GetName();
		if (as1 != null) {
			SetAxisTextFont(as1, f, false);
			SetAxisTextFont(as1, f, true);
		}
		if (as2 != null) {
			SetAxisTextFont(as2, f, false);
			SetAxisTextFont(as2, f, true);
		}
		if ((as1 = ((SegmentedBar)internalChart).getGroupLegendStyle()) != null) {
			SetAxisTextFont(as1, f, false);
			SetAxisTextFont(as1, f, true);
		}
		if ((as1 = ((SegmentedBar)internalChart).getHeightLegendStyle()) != null) {
			SetAxisTextFont(as1, f, false);
			SetAxisTextFont(as1, f, true);
		}
		if ((dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle()) != null) {
			if (((ts = dcs.getValueStyle()) != null) && (name != null)) {
				ts.setFontFamily(name);
			}

			if (((ts = dcs.getLabelStyle()) != null) && (name != null)) {
				ts.setFontFamily(name);
			}
		}

		return true;
	}

	/**
	 * Stores the colour in textColor, then applies it to every axis style, both segment legend
	 * text styles and the stat label style.
	 */
	public boolean SetTextColor(Color c) {
		DiscreteColorLegendStyle dcs = null;
		AxisStyle as = null;
		TextStyle ts = null;

		textColor = c;

		if ((as = ((SegmentedBar)internalChart).getColumnLegendStyle()) != null) {
			SetAxisTextColor(as, c, false);
			SetAxisTextColor(as, c, true);
		}
		if ((as = ((SegmentedBar)internalChart).getRowLegendStyle()) != null) {
			SetAxisTextColor(as, c, false);
			SetAxisTextColor(as, c, true);
		}

		if ((as = ((SegmentedBar)internalChart).getGroupLegendStyle()) != null) { //group legend style
			SetAxisTextColor(as, c, true);
			SetAxisTextColor(as, c, false);
		}

		if ((as = ((SegmentedBar)internalChart).getHeightLegendStyle()) != null) {
			SetAxisTextColor(as, c, false);
			SetAxisTextColor(as, c, true);
		}
		if ((dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle()) != null) {
			if ((ts = dcs.getValueStyle()) != null) {
				ts.setColor(c);
			}
			if ((ts = dcs.getLabelStyle()) != null) {
				ts.setColor(c);
			}
		}

		//stat labels
		if ((ts = ((SegmentedBar)internalChart).getStatLabelStyle()) != null) {
			ts.setColor(c);
		}

		return true;
	}

	protected void SetVariableSortOrder(Object ivIn, int idx) {
		// Order 3 is the default when the variable or its role is not found. Orders 1 and 5 become
		// ascending and descending statistic sorts on the renderer; every other order goes to the
		// superclass.
		int order = 3;
		DataVariable dv = null;
		ChartDataRole cdr = null;

		if (data != null && (dv = (DataVariable)GetVariableObject(new Integer(idx))) != null && (cdr = (ChartDataRole)dv.GetVariableRoleObject()) != null) {
			order = cdr.GetSortOrderAsInteger();
		}

		//Sorting by statistic is handled by the bar chart itself
		switch (order) {
			case 1:
				// Without a renderer these cases return without reaching the superclass.
				if (internalChart == null)
					return ;
				((SegmentedBar)internalChart).setSortByStatistic(SegmentedBar.SORT_ASCENDING_STATISTIC);
			break;
			case 5:
				if (internalChart == null)
					return ;
				((SegmentedBar)internalChart).setSortByStatistic(SegmentedBar.SORT_DESCENDING_STATISTIC);
			break;
			default:
				super.SetVariableSortOrder(ivIn, idx);
		}
	}

	/**
	 * Returns false unless data is a ChartData with a data object and a renderer exists. Each role
	 * found is bound through the matching setter, so their side effects, such as sort order and
	 * statistic, apply here too.
	 */
	protected boolean Setup() {
		Integer index = null;
		ChartData cd = null;
		ISASData d = null;

		super.Setup();

		if ((data == null) || (!(data instanceof ChartData)) || (internalChart == null)) {
			return false;
		}
		cd = (ChartData)data;

		d = cd.GetDataObject();
		if (d == null) {
			return false;
		}

		// Each setup resets the bar shape to Block.
		SetShape("Block");

		//Independent and dependent variables
		if ((index = (Integer)cd.GetVariableByRole("IndependentX", 1, true)) != null) {
			SetIndependentVariable(GetVariableName(index, true), true);
		}

		if ((index = (Integer)cd.GetVariableByRole("IndependentY", 1, true)) != null) {
			// Depth is bound before group. SetGroupVariable in turn calls SetDepthVariable with a
			// null name, so the order of these two calls matters when both roles are present.
			SetDepthVariable(GetVariableName(index, true), true);
		}

		if ((index = (Integer)cd.GetVariableByRole("Dependent", 1, true)) != null) {
			SetDependentVariable(GetVariableName(index, true), true);
		}

		if ((index = (Integer)cd.GetVariableByRole("Subgroup", 1, true)) != null) {
			// With no Subgroup role the segment variable is cleared directly, so one left from an
			// earlier setup does not remain.
			SetSubgroupVariable(GetVariableName(index, true), true);
		} else {
			((SegmentedBar)internalChart).setSegmentVariable(null);
		}

		if ((index = (Integer)cd.GetVariableByRole("Group", 1, true)) != null) {
			SetGroupVariable(GetVariableName(index, true), true);
		}

		if ((index = (Integer)cd.GetVariableByRole("Frequency", 1, true)) != null) {
			SetStatLabelVariable(GetVariableName(index, true), true);
		}

		if ((index = (Integer)cd.GetVariableByRole("Error", 1, true)) != null) {
			SetErrorBarVariable(GetVariableName(index, true), true);
		}
		DependentVariable dv = null;
		// Runs after the dependent variable is bound, which already set its statistic, so the
		// renderer keeps that statistic as the original.
		if ((dv = ((SegmentedBar)internalChart).getHeightVariable()) != null) {
			((Bar)internalChart).setOriginalResponseStatistic(dv.getStatistic());
		}

		return true;
	}

	/**
	 * Fails when no height variable is bound. Frequency, in any case, sets the renderer's
	 * frequency flag and makes the response axis show integer values; any other statistic clears
	 * both.
	 */
	public boolean SetStatistic(String newStat) {
		SegmentedBar bar = null;
		DependentVariable dv = null;
		AxisStyle as = null;

		if (internalChart == null) {
			return false;
		}

		bar = (SegmentedBar)internalChart;
		if ((dv = bar.getHeightVariable()) == null) {
			return false;
		}
		((SegmentedBar)internalChart).setDvIsFreq((newStat != null) && newStat.equalsIgnoreCase("Frequency"));
		SetdvStatistic(dv, newStat);

		if ((as = bar.getHeightLegendStyle()) != null) {
			if ((newStat != null) && newStat.equalsIgnoreCase("Frequency")) {
				as.setIntegerValues(true);
			} else {
				as.setIntegerValues(false);
			}
		}

		return true;
	}

	public String GetStatistic() {
		DependentVariable dv = null;
		AxisStyle as = null;

		if (internalChart == null) {
			return null;
		}

		if ((dv = ((SegmentedBar)internalChart).getHeightVariable()) == null) {
			return null;
		}

		// While the frequency flag is set, "Frequency" is reported whatever statistic the variable
		// holds.
		if (((SegmentedBar)internalChart).getDvIsFreq()) {
			return "Frequency";
		} else {
			return GetdvStatistic(dv);
		}
	}

	/**
	 * Only a vertical chart has this setting. Orientation 0 reports Horizontal and 1 reports
	 * Vertical; any other code gives null.
	 */
	public String GetTickmarkOrientation() {
		AxisStyle as = null;
		String result = null;

		if ((internalChart == null) || chartHorizontal) {
			return null;
		}

		as = ((Cityscape)internalChart).getColumnLegendStyle();
		if (as == null) {
			return null;
		}

		switch (as.getTickmarkOrientation()) {
			case 0:
				result = "Horizontal";
				break;
			case 1:
				result = "Vertical";
				break;

		}

		return result;
	}

	/**
	 * Direction 0 and 1 pick the 0 and 90 degree orientations. Any other direction changes nothing
	 * but still returns true.
	 */
	public boolean SetTickmarkOrientation(int direction) {
		AxisStyle as = null;

		if ((internalChart == null) || chartHorizontal) {
			return false;
		}

		as = ((Cityscape)internalChart).getColumnLegendStyle();
		if (as == null) {
			return false;
		}

		switch (direction) {
			case 0:
				as.setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_0);
				break;
			case 1:
				as.setTickmarkOrientation(AxisStyle.TICKMARK_ANGLE_90);
				break;
			default:
		}

		return true;
	}

	/**
	 * The cases fall through: 0 checks all three axes, 1 only the horizontal one, 3 only depth and
	 * 2 only vertical. The result is true if any checked axis has a nonzero type. On a horizontal
	 * chart the horizontal axis is the height style, the vertical axis is the row style and there
	 * is no depth axis.
	 */
	public boolean IsAxisOn(int whichAxis) {
		boolean vIsOn = false;
		boolean hIsOn = false;
		boolean dIsOn = false;
		AxisStyle as = null;

		if (internalChart == null) {
			return false;
		}

		switch (whichAxis) {
			case 0:
			case 1:
				if (chartHorizontal) {
					as = ((Cityscape)internalChart).getHeightLegendStyle();
				} else {
					as = ((Cityscape)internalChart).getColumnLegendStyle();
				}
				if (as != null) {
					hIsOn = as.getAxisType() == 0 ? false : true;
				}
				if (whichAxis == 1) {
					break;
				}
			case 3:
				as = null;
				if (chartHorizontal) {
					dIsOn = false;
				} else {
					as = ((Cityscape)internalChart).getRowLegendStyle();
				}
				if (as != null) {
					dIsOn = as.getAxisType() == 0 ? false : true;
				}
				if (whichAxis == 3) {
					break;
				}
			case 2:
				as = null;
				if (chartHorizontal) {
					as = ((Cityscape)internalChart).getRowLegendStyle();
				} else {
					as = ((Cityscape)internalChart).getHeightLegendStyle();
				}
				if (as != null) {
					vIsOn = as.getAxisType() == 0 ? false : true;
				}
				break;
			default:
				return false;
		}
		return vIsOn || hIsOn || dIsOn;
	}

	/**
	 * Uses the same fall-through as IsAxisOn, with 0 changing all three axes. It returns true for
	 * any known index even when a style is absent.
	 */
	public boolean ShowAxis(int whichAxis, boolean show) {
		AxisStyle as = null;

		if (internalChart == null) {
			return false;
		}

		switch (whichAxis) {
			case 0:
			case 1:
				if (chartHorizontal) {
					as = ((Cityscape)internalChart).getHeightLegendStyle();
				} else {
					as = ((Cityscape)internalChart).getColumnLegendStyle();
				}
				if (as != null) {
					if (show) {
						as.setAxisType(AxisStyle.LINE_AXIS);
					} else {
						as.setAxisType(AxisStyle.NO_AXIS);
					}
				}
				if (whichAxis == 1) {
					break;
				}
			case 3:
				if (chartHorizontal) {
					as = null;
				} else {
					as = ((Cityscape)internalChart).getRowLegendStyle();
				}
				if (as != null) {
					if (show) {
						as.setAxisType(AxisStyle.LINE_AXIS);
					} else {
						as.setAxisType(AxisStyle.NO_AXIS);
					}
				}
				if (whichAxis == 3) {
					break;
				}
			case 2:
				if (chartHorizontal) {
					as = ((Cityscape)internalChart).getRowLegendStyle();
				} else {
					as = ((Cityscape)internalChart).getHeightLegendStyle();
				}
				if (as != null) {
					if (show) {
						as.setAxisType(AxisStyle.LINE_AXIS);
					} else {
						as.setAxisType(AxisStyle.NO_AXIS);
					}
				}
				break;
			default:
				return false;
		}

		return true;
	}

	/**
	 * A grid counts as on when its auto reference lines are on or its grid style is visible. Index
	 * 0 checks every axis, as in IsAxisOn.
	 */
	public boolean IsGridOn(int whichGrid) {
		boolean vIsOn = false;
		boolean hIsOn = false;
		boolean dIsOn = false;
		AxisStyle as = null;
		GridStyle grid = null;
		ReferenceLineStyle rs = null;

		if (internalChart == null) {
			return false;
		}

		switch (whichGrid) {
			case 0:
			case 1:
				if (chartHorizontal) {
					as = ((Cityscape)internalChart).getHeightLegendStyle();
				} else {
					as = ((Cityscape)internalChart).getColumnLegendStyle();
				}
				if (as != null) {
					if ((rs = as.getReferenceLineStyle()) != null) {
						//Auto reference lines => grids
						hIsOn = rs.isAutoReferenceLine();
					}
					if ((grid = as.getGrid()) != null) {
						hIsOn = hIsOn ? true : grid.getVisible();
					}
				}
				if (whichGrid == 1) {
					break;
				}
			case 3:
				as = null;
				grid = null;
				if (chartHorizontal) {
					dIsOn = false;
				} else {
					as = ((Cityscape)internalChart).getRowLegendStyle();
				}
				if (as != null) {
					if ((rs = as.getReferenceLineStyle()) != null) {
						//Auto reference lines => grids
						dIsOn = rs.isAutoReferenceLine();
					}
					if ((grid = as.getGrid()) != null) {
						dIsOn = dIsOn ? true : grid.getVisible();
					}
				}
				if (whichGrid == 3) {
					break;
				}
			case 2:
				as = null;
				grid = null;
				if (chartHorizontal) {
					as = ((Cityscape)internalChart).getRowLegendStyle();
				} else {
					as = ((Cityscape)internalChart).getHeightLegendStyle();
				}
				if (as != null) {
					if ((rs = as.getReferenceLineStyle()) != null) {
						//Auto reference lines => grids
						vIsOn = rs.isAutoReferenceLine();
					}
					if ((grid = as.getGrid()) != null) {
						vIsOn = vIsOn ? true : grid.getVisible();
					}
				}
				break;
			default:
				return false;
		}

		return vIsOn || hIsOn || dIsOn;
	}

	/**
	 * Index 0 sets all three styles whatever the orientation; 1, 3 and 2 fall through as in
	 * ShowAxis. Grid styles follow show only when a depth variable is bound; otherwise they are
	 * hidden and only the auto reference lines carry the setting.
	 */
	public boolean ShowGrid(int whichGrid, boolean show) {
		AxisStyle as = null;
		GridStyle grid = null;
		ReferenceLineStyle rs = null;
		boolean depthVar = false;

		if (internalChart == null) {
			return false;
		}

		// A horizontal chart never has a depth variable, so its grid styles are always hidden
		// here.
		depthVar = GetDepthVariable(false) == null ? false : true;
		switch (whichGrid) {
			case 0:
				if (((as = ((Cityscape)internalChart).getHeightLegendStyle()) != null)) { // Response
					if ((rs = as.getReferenceLineStyle()) != null)
					{
						rs.setAutoReferenceLine(show);
					}
					if ((grid = as.getGrid()) != null) {
						if (!depthVar)
						{
							grid.setVisible(false);
						}
						else
						{
							grid.setVisible(show);
						}
					}
				}
				if (((as = ((Cityscape)internalChart).getColumnLegendStyle()) != null)) { // Column
					if ((rs = as.getReferenceLineStyle()) != null)
					{
						rs.setAutoReferenceLine(show);
					}
					if ((grid = as.getGrid()) != null) {
						if (!depthVar)
						{
							grid.setVisible(false);
						}
						else
						{
							grid.setVisible(show);
						}
					}
				}
				if (((as = ((Cityscape)internalChart).getRowLegendStyle()) != null)) { // Row
					if ((rs = as.getReferenceLineStyle()) != null)
					{
						rs.setAutoReferenceLine(show);
					}
					if ((grid = as.getGrid()) != null) {
						if (!depthVar)
						{
							grid.setVisible(false);
						}
						else
						{
							grid.setVisible(show);
						}
					}
				}
				break;
			case 1:
				if (chartHorizontal) {
					as = ((Cityscape)internalChart).getHeightLegendStyle();
				} else {
					as = ((Cityscape)internalChart).getColumnLegendStyle();
				}
				if (as != null) {
					if ((rs = as.getReferenceLineStyle()) != null)
					{
						rs.setAutoReferenceLine(show);
					}
					if ((grid = as.getGrid()) != null) {
						if (!depthVar)
						{
							grid.setVisible(false);
						}
						else
						{
							grid.setVisible(show);
						}
					}
				}
				if (whichGrid == 1) {
					break;
				}
			case 3:
				// A horizontal chart has no Series grid, so index 3 stops here.
				if (chartHorizontal)
				{
					break; //graph would have no Series grid
				}
				as = ((Cityscape)internalChart).getRowLegendStyle();
				if ((as = ((Cityscape)internalChart).getRowLegendStyle()) != null) {
					if ((rs = as.getReferenceLineStyle()) != null)
					{
						rs.setAutoReferenceLine(show);
					}
					if ((grid = as.getGrid()) != null) {
						if (!depthVar)
						{
							grid.setVisible(false);
						}
						else
						{
							grid.setVisible(show);
						}
					}
				}
				if (whichGrid == 3) {
					break;
				}
			case 2:
				if (chartHorizontal) {
					as = ((Cityscape)internalChart).getRowLegendStyle();
				} else {
					as = ((Cityscape)internalChart).getHeightLegendStyle();
				}
				if (as != null) {
					if ((rs = as.getReferenceLineStyle()) != null)
					{
						rs.setAutoReferenceLine(show);
					}
					if ((grid = as.getGrid()) != null) {
						if (!depthVar)
						{
							grid.setVisible(false);
						}
						else
						{
							grid.setVisible(show);
						}
					}
				}
				break;
			default:
				return false;
		}

		return true;
	}

	/**
	 * Returns "None" without a Cityscape renderer and null for index 0 or any other unknown index.
	 * Otherwise a visible grid or clipped reference lines give Back, unclipped reference lines
	 * give Front, and a missing style falls back to Back.
	 */
	public String GetGridPosition(int whichGrid) {
		AxisStyle as = null;
		GridStyle grid = null;
		ReferenceLineStyle rs = null;
		if ((internalChart == null) || (!(internalChart instanceof Cityscape))) {
			return "None";
		}
		switch (whichGrid) {
		case 1:
			if (chartHorizontal) {
				as = ((Cityscape)internalChart).getHeightLegendStyle();
			} else {
				as = ((Cityscape)internalChart).getColumnLegendStyle();
			}
			if (as != null) {
				if ((grid = as.getGrid()) != null) {
					if (grid.getVisible()) {
						return "Back";
					}
				}
				if ((rs = as.getReferenceLineStyle()) != null) {
					if (rs.isClipReferenceLine()) {
						return "Back";
					}
					return "Front";
				}
			}
			break;

		case 2:
			if (chartHorizontal) {
				as = ((Cityscape)internalChart).getRowLegendStyle();
			} else {
				as = ((Cityscape)internalChart).getHeightLegendStyle();
			}
			if (as != null) {
				if ((grid = as.getGrid()) != null) {
					if (grid.getVisible()) {
						return "Back";
					}
				}
				if ((rs = as.getReferenceLineStyle()) != null) {
					if (rs.isClipReferenceLine()) {
						return "Back";
					}

					return "Front";
				}
			}
			break;

		case 3:
			if (chartHorizontal) {
			    return "Back";
			}
			as = ((Cityscape)internalChart).getRowLegendStyle();
			if (as != null) {
				if ((grid = as.getGrid()) != null) {
					if (grid.getVisible()) {
						return "Back";
					}
				}
				if ((rs = as.getReferenceLineStyle()) != null) {
					if (rs.isClipReferenceLine()) {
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
	 * Only an exact, case-sensitive "Back" clips; any other string means unclipped. Grids become
	 * visible only with a depth variable and a Back position. Index 0 falls through all three
	 * axes.
	 */
	public boolean SetGridPosition(int whichGrid, String position) {
		AxisStyle as = null;
		GridStyle grid = null;
		ReferenceLineStyle rs = null;
		if (internalChart == null) {
			return false;
		}
		boolean depthVar = GetDepthVariable(false) == null ? false : true;
		boolean clip = "Back".equals(position) ? true : false;

		switch (whichGrid) {
		case 0:
		case 1:
			if (chartHorizontal) {
				as = ((Cityscape)internalChart).getHeightLegendStyle();
			} else {
				as = ((Cityscape)internalChart).getColumnLegendStyle();
			}
			if (as != null) {
				if ((rs = as.getReferenceLineStyle()) != null) {
				    rs.setClipReferenceLine(clip);
				} 
				if ((grid = as.getGrid()) != null) {
				    if (!depthVar) {
				        grid.setVisible(false);
				    } else {
				        if(clip)
				            grid.setVisible(true);
				        else
							grid.setVisible(false);
				    }
				} 
			}

			if (whichGrid == 1) {
				break;
			}
		case 3:
			if (chartHorizontal) {
				as = null;
			} else {
				as = ((Cityscape)internalChart).getRowLegendStyle();			
			}
			if (as != null) { 
				if ((rs = as.getReferenceLineStyle()) != null) {
				    rs.setClipReferenceLine(clip);
				}
			    if ((grid = as.getGrid()) != null) {
			        if (!depthVar) { 
				        grid.setVisible(false);
				    } else {
						if(clip)
							grid.setVisible(true);
						else
							grid.setVisible(false); 
					}
				}
			}
			if (whichGrid == 3) {
				break;
			}
		case 2:
			if (chartHorizontal) {
				as = ((Cityscape)internalChart).getRowLegendStyle();
			} else {
				as = ((Cityscape)internalChart).getHeightLegendStyle();
			}
			if (as != null) { 
				if ((rs = as.getReferenceLineStyle()) != null) {
				    rs.setClipReferenceLine(clip);
				} 
			    if ((grid = as.getGrid()) != null) {
			        if (!depthVar) { 
				        grid.setVisible(false);
				    } else {
				        if(clip)
				            grid.setVisible(true);
				        else 
				            grid.setVisible(false);
					}
				}
			}
			break;
		default:
			return false;
		}
		return true;
	}

	public boolean IsLegendVisible() {
		DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return false;
		}

		if ((dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle()) == null) {
			return false;
		}
		return dcs.getVisible();
	}

	/**
	 * The superclass records the state first; the return value reports only whether the segment
	 * legend could be updated.
	 */
	public boolean ShowLegend(boolean show) {
		DiscreteColorLegendStyle dcs = null;

		super.ShowLegend(show);
		if (internalChart == null) {
			return false;
		}

		if ((dcs = ((SegmentedBar)internalChart).getSegmentLegendStyle()) == null) {
			return false;
		}
		dcs.setVisible(show);
		return true;
	}

	/**
	 * Variable indexes are stored one-based, with 0 or less meaning unbound: a stored 3 names data
	 * variable 2.
	 */
	public String GetIndependentVariable(boolean fullName) {
		IndependentVariable indepVar = null;
		int index = 0;
		if (internalChart == null) {
			return null;
		}

		if (chartHorizontal) {
			indepVar = ((SegmentedBar)internalChart).getRowVariable();
		} else {
			indepVar = ((SegmentedBar)internalChart).getColumnVariable();
		}

		if (indepVar == null) {
			return null;
		}
		if ((index = indepVar.getIndex()) <= 0) {
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	/**
	 * Reads the row or column the user clicked, matching the category axis for the orientation,
	 * either formatted or as the raw value.
	 */
	public Object GetIndependentVariableValue(boolean formatted) {
		Object value = null;

		if (internalChart == null) {
			return null;
		}

		if (chartHorizontal) {
			if (formatted) {
				value = ((SegmentedBar)internalChart).getClickedRow(true);
			}  else {
				value = ((SegmentedBar)internalChart).getClickedRowValue();
			}
		} else {
			if (formatted) {
				value = ((SegmentedBar)internalChart).getClickedColumn(true);
			}  else {
				value = ((SegmentedBar)internalChart).getClickedColumnValue();
			}
		}

		return value;
	}

	/**
	 * A name that does not resolve to an index clears the category variable. Otherwise the
	 * variable is created if missing, then indexed and labelled.
	 */
	public boolean SetIndependentVariable(String name, boolean indexEncoded) {
		boolean isReverse = false;
		int idx = -1;
		IndependentVariable indepVar = null;
		ChartData cd = null;
		Data d = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded);
		if (idx < 0) {
			if (chartHorizontal) {
				((SegmentedBar)internalChart).setRowVariable(null);
			} else {
				((SegmentedBar)internalChart).setColumnVariable(null);
			}
		} else {
			if (chartHorizontal) {
				indepVar = ((SegmentedBar)internalChart).getRowVariable();
			} else {
				indepVar = ((SegmentedBar)internalChart).getColumnVariable();
			}
			if (indepVar == null) {
				indepVar = new IndependentVariable();
				if (chartHorizontal) {
					((SegmentedBar)internalChart).setRowVariable(indepVar);
				} else {
					((SegmentedBar)internalChart).setColumnVariable(indepVar);
				}
			}
			if (indepVar != null) {
				indepVar.setIndex(idx + 1);
				indepVar.setUserLabel(GetVariableDescription(new Integer(idx)));

				//Honor a reversed data order
				if (((cd = (ChartData)data) != null) && ((d = (Data)cd.GetDataObject()) != null)) {
					// Data stored in reverse order reverses the axis once, unless it is already
					// reversed; only unreversed data gets the role's sort order. Reversed data
					// with reverseAxis already set gets neither.
					isReverse = d.GetReverseDataOrder();
				}
				if (isReverse && !reverseAxis) {
					SetReverseAxis(true);
				} else if (!isReverse) {
					SetVariableSortOrder(indepVar, idx);
				}
			}
		}
		return true;
	}

	/**
	 * Depth exists only on a vertical chart, where it is the row variable.
	 */
	public String GetDepthVariable(boolean fullName) {
		IndependentVariable indepVar = null;
		int index = 0;

		if ((internalChart == null) || (chartHorizontal)) {
			return null;
		}

		if ((indepVar = ((SegmentedBar)internalChart).getRowVariable()) == null) {
			return null;
		}
		if ((index = indepVar.getIndex()) <= 0) {
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	public Object GetDepthVariableValue(boolean formatted) {
		Object value = null;

		if ((internalChart == null) || (chartHorizontal)) {
			return null;
		}
		if (formatted) {
			value = ((SegmentedBar)internalChart).getClickedRow(true);
		} else {
			value = ((SegmentedBar)internalChart).getClickedRowValue();
		}

		return value;
	}

	/**
	 * Clearing depth also turns navigation off. Setting it clears the group variable, applies the
	 * sort order and leaves 2D view.
	 */
	public boolean SetDepthVariable(String name, boolean indexEncoded) {
		int idx = -1;
		IndependentVariable indepVar = null;

		if ((internalChart == null) || (chartHorizontal)) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded);
		if (idx < 0) {
			((SegmentedBar)internalChart).setRowVariable(null);
			SetNavigate(false);
		} else {
			indepVar = ((SegmentedBar)internalChart).getRowVariable();
			if (indepVar == null) {
				if ((indepVar = new IndependentVariable()) != null) {
					((SegmentedBar)internalChart).setRowVariable(indepVar);
				}
			}
			if (indepVar != null) {
				// not allow both DEPTH and GROUP for vertical bar chart
				SetGroupVariable(null, false);

				indepVar.setIndex(idx + 1);
				indepVar.setUserLabel(GetVariableDescription(new Integer(idx)));

				SetVariableSortOrder(indepVar, idx);

				//set 2D view to false when changing DEPTH variable
				Set2DView(false);
			}
		}
		return true;
	}

	public String GetDependentVariable(boolean fullName) {
		DependentVariable depVar = null;
		int index = 0;

		if (internalChart == null) {
			return null;
		}

		depVar = ((SegmentedBar)internalChart).getHeightVariable();
		if (depVar == null) {
			return null;
		}
		if ((index = depVar.getIndex()) <= 0) {
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	public Object GetDependentVariableValue(boolean formatted) {
		Object value = null;

		if (internalChart == null) {
			return null;
		}

		if (formatted) {
			value = ((SegmentedBar)internalChart).getClickedHeight(true);
		} else {
			value = ((SegmentedBar)internalChart).getClickedHeightValue();
		}

		return value;
	}

	/**
	 * After binding, the data variable's own statistic is pushed through SetStatistic, which also
	 * updates the frequency flag and the integer axis setting.
	 */
	public boolean SetDependentVariable(String name, boolean indexEncoded) {
		int idx = -1;
		DependentVariable depVar = null;
		DataVariable datavar = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded);
		if (idx < 0) {
			((SegmentedBar)internalChart).setHeightVariable(null);
		} else {
			depVar = ((SegmentedBar)internalChart).getHeightVariable();
			if (depVar == null) {
				depVar = new DependentVariable();
				((SegmentedBar)internalChart).setHeightVariable(depVar);
			}
			if (depVar != null) {
				depVar.setIndex(idx + 1);
				depVar.setUserLabel(GetVariableDescription(new Integer(idx)));
				if ( (datavar = (DataVariable)GetVariableObject(new Integer(idx))) != null)
				{
				    SetStatistic(datavar.GetStatistic());
				}
			}
		}

		return true;
	}

	public String GetStatLabelVariable(boolean fullName) {
		DependentVariable depVar = null;
		int index = 0;

		if (internalChart == null) {
			return null;
		}

		depVar = ((SegmentedBar)internalChart).getStatLabelVariable();
		if (depVar == null) {
			return null;
		}
		if ((index = depVar.getIndex()) <= 0) {
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	/**
	 * Same binding pattern as the dependent variable, without any statistic update.
	 */
	public boolean SetStatLabelVariable(String name, boolean indexEncoded) {
		int idx = -1;
		DependentVariable depVar = null;
		DataVariable datavar = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded);
		if (idx < 0) {
			((SegmentedBar)internalChart).setStatLabelVariable(null);
		} else {
			depVar = ((SegmentedBar)internalChart).getStatLabelVariable();
			if (depVar == null) {
				depVar = new DependentVariable();
				((SegmentedBar)internalChart).setStatLabelVariable(depVar);
			}
			if (depVar != null) {
				depVar.setIndex(idx + 1);
				depVar.setUserLabel(GetVariableDescription(new Integer(idx)));
			}
		}

		return true;
	}

	public String GetErrorBarVariable(boolean fullName) {
		DependentVariable depVar = null;
		int index = 0;

		if (internalChart == null) {
			return null;
		}

		depVar = ((SegmentedBar)internalChart).getErrorBarVariable();
		if (depVar == null) {
			return null;
		}
		if ((index = depVar.getIndex()) <= 0) {
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	/**
	 * The bound variable is what SetReferenceLines reads for lower error ends.
	 */
	public boolean SetErrorBarVariable(String name, boolean indexEncoded) {
		int idx = -1;
		DependentVariable depVar = null;
		DataVariable datavar = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded);
		if (idx < 0) {
			((SegmentedBar)internalChart).setErrorBarVariable(null);
		} else {
			depVar = ((SegmentedBar)internalChart).getErrorBarVariable();
			if (depVar == null) {
				depVar = new DependentVariable();
				((SegmentedBar)internalChart).setErrorBarVariable(depVar);
			}
			if (depVar != null) {
				depVar.setIndex(idx + 1);
				depVar.setUserLabel(GetVariableDescription(new Integer(idx)));
			}
		}

		return true;
	}

	public String GetGroupVariable(boolean fullName) {
		IndependentVariable indepVar = null;
		int index = 0;
		if (internalChart == null)
		{
			return null;
		}
		indepVar = ((SegmentedBar)internalChart).getGroupVariable();
		if (indepVar == null)
		{
			return null;
		}
		if ((index = indepVar.getIndex()) <= 0)
		{
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	/**
	 * Unlike the other value getters, this one and the subgroup getter do not check for a missing
	 * renderer.
	 */
	public Object GetGroupVariableValue(boolean formatted) {
		Object value = null;

		if (formatted) {
			value = ((SegmentedBar)internalChart).getClickedGroup(true);
		} else {
			value = ((SegmentedBar)internalChart).getClickedGroupValue();
		}

		return value;
	}

	/**
	 * A group whose missing-value count is at least its value count is cleared rather than bound:
	 * 10 values all missing gives no group. Binding a group also clears depth.
	 */
	public boolean SetGroupVariable(String name, boolean indexEncoded) {
		int idx = -1;
		IndependentVariable indepVar = null;
		if (internalChart == null)
		{
			return false;
		}
		idx = GetFullNameIndex(name, indexEncoded);
		if (idx < 0) {
			((SegmentedBar)internalChart).setGroupVariable(null);
		} else {
			// all missing value, set to null
			if (this.GetNumberMissingValues(name) >= this.GetNumberValues(name)) {
				((SegmentedBar)internalChart).setGroupVariable(null);
			}
			// GROUP requires the DEPTH as null
			else {
				indepVar = ((SegmentedBar)internalChart).getGroupVariable();
				if (indepVar == null) {
					indepVar = new IndependentVariable();
				}
				((SegmentedBar)internalChart).setGroupVariable(indepVar);
				// not allow both DEPTH and GROUP for vertical bar chart
				SetDepthVariable(null, false);

				indepVar.setIndex(idx + 1);
				indepVar.setUserLabel(this.GetVariableDescription(new Integer(idx)));
				this.SetVariableSortOrder(indepVar, idx);
			}
		}
		return true;
	}

	public String GetSubgroupVariable(boolean fullName) {
		IndependentVariable indepVar = null;
		int index = 0;
		if (internalChart == null)
		{
			return null;
		}
		indepVar = ((SegmentedBar)internalChart).getSegmentVariable();
		if (indepVar == null)
		{
			return null;
		}
		if ((index = indepVar.getIndex()) <= 0)
		{
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	public Object GetSubgroupVariableValue(boolean formatted) {
		Object value = null;

		if (formatted) {
			value = ((SegmentedBar)internalChart).getClickedSegment(true);
		} else {
			value = ((SegmentedBar)internalChart).getClickedSegmentValue();
		}

		return value;
	}

	/**
	 * The segment variable is created if missing, then indexed, labelled and given its sort order.
	 */
	public boolean SetSubgroupVariable(String name, boolean indexEncoded) {
		int idx = -1;
		IndependentVariable indepVar = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded);
		if (idx < 0) {
			((SegmentedBar)internalChart).setSegmentVariable(null);
		} else {
			indepVar = ((SegmentedBar)internalChart).getSegmentVariable();
			if (indepVar == null) {
				indepVar = new IndependentVariable();
			}
			((SegmentedBar)internalChart).setSegmentVariable(indepVar);
			indepVar.setIndex(idx + 1);
			indepVar.setUserLabel(GetVariableDescription(new Integer(idx)));

			SetVariableSortOrder(indepVar, idx);
		}

		return true;
	}

	/**
	 * The name must first be found in barShapes. shapeIndex is updated before the geometry check,
	 * so a table name outside the six handled here returns false with shapeIndex already changed.
	 * Geometry codes: Block 0, Cylinder 1, Prism 3, Pentagon 4, Hexagon 5, Star 7.
	 */
	public boolean SetShape(String newShape) {
		int shapeidx = 0;
		if (internalChart == null) {
			return false;
		}

		if ((shapeidx = (Lookup.binarylookup(newShape, barShapes, -1, true))) < 0) {
			return false;
		}

		shapeIndex = shapeidx;

		if (newShape.equalsIgnoreCase("Block"))
		{
			((SegmentedBar)internalChart).setGeometryType(0);
		}
		else if (newShape.equalsIgnoreCase("Cylinder"))
		{
			((SegmentedBar)internalChart).setGeometryType(1);
		}
		else if (newShape.equalsIgnoreCase("Hexagon"))
		{
			((SegmentedBar)internalChart).setGeometryType(5);
		}
		else if (newShape.equalsIgnoreCase("Pentagon"))
		{
			((SegmentedBar)internalChart).setGeometryType(4);
		}
		else if (newShape.equalsIgnoreCase("Prism"))
		{
			((SegmentedBar)internalChart).setGeometryType(3);
		}
		else if (newShape.equalsIgnoreCase("Star"))
		{
			((SegmentedBar)internalChart).setGeometryType(7);
		}
		else
		{
			return (false);
		}

		return true;
	}

	/**
	 * Acts only when the orientation changes; the same orientation or an unknown style returns
	 * false. It builds the other renderer type from the current one and moves the category
	 * variable and its axis style between the row and column slots.
	 */
	public boolean SetStyle(String style) {
		IndependentVariable iv = null;
		AxisStyle as = null;

		if (internalChart == null) {
			return false;
		}

		// Captured before the swap and set again on the new renderer afterwards.
		boolean formatSetByChart = ((SegmentedBar)internalChart).getFormatSetByChart();
		boolean isSubgrouped = ((SegmentedBar)internalChart).isSubgrouped();
		int statLabelPosition = ((SegmentedBar)internalChart).getStatLabelPosition();
		boolean errorBar = ((SegmentedBar)internalChart).getErrorBarSpecified();

		//Do we need to transform anything?
		if (style.equalsIgnoreCase("Vertical") && chartHorizontal) {
			//Flip it over -- switch to vertical
			iv = ((SegmentedBar)internalChart).getRowVariable();
			as = ((SegmentedBar)internalChart).getRowLegendStyle();
			internalChart = new VerticalSegmentedBar((SegmentedBar)internalChart);
			((SegmentedBar)internalChart).setRowVariable(null);
			((SegmentedBar)internalChart).setColumnVariable(iv);
			((SegmentedBar)internalChart).setColumnLegendStyle(as);
			chartHorizontal = false;
			styleIndex = 1;
		} else if (style.equalsIgnoreCase("Horizontal") && !chartHorizontal) {
			//Flip it over -- switch to horizontal
			iv = ((SegmentedBar)internalChart).getColumnVariable();
			as = ((SegmentedBar)internalChart).getColumnLegendStyle();
			internalChart = new HorizontalSegmentedBar((SegmentedBar)internalChart);
			((SegmentedBar)internalChart).setColumnVariable(null);
			((SegmentedBar)internalChart).setRowVariable(iv);
			((SegmentedBar)internalChart).setRowLegendStyle(as);
			chartHorizontal = true;
			styleIndex = 0;
		} else {
			return false;
		}

		internalChart.setApplet(parentApplet);

		((SegmentedBar)internalChart).setFormatSetByChart(formatSetByChart);
		((SegmentedBar)internalChart).setIsSubgrouped(isSubgrouped);
		((SegmentedBar)internalChart).setStatLabelPosition(statLabelPosition);
		((SegmentedBar)internalChart).setErrorBarSpecified(errorBar);

		// Each successful switch flips the category order once and toggles reverseAxis.
		SetReverseAxis(true);

		return true;
	}

	public Object[] GetIndependentBoundedValues() {
		if (internalChart != null) {
			if (chartHorizontal) {
				return ((SegmentedBar)internalChart).getPickedRowValues(false);
			}
			return ((SegmentedBar)internalChart).getPickedColumnValues(false);
		}
		return null;
	}

	/**
	 * Always returns picked row values, whatever the orientation.
	 */
	public Object[] GetDepthBoundedValues() {
		if (internalChart != null) {
			return ((SegmentedBar)internalChart).getPickedRowValues(false);
		}
		return null;
	}

	public Object[] GetGroupBoundedValues() {
		if (internalChart != null) {
			return ((SegmentedBar)internalChart).getPickedGroupValues(false);
		}
		return null;
	}

	public Object[] GetSubgroupBoundedValues() {
		if (internalChart != null) {
			return ((SegmentedBar)internalChart).getPickedSegmentValues(false);
		}
		return null;
	}

	/**
	 * Returns the stored template unit, which can differ from what the renderer uses;
	 * GetInternalBarWidth reads the renderer instead.
	 */
	public ISASUnit GetBarSpace() {
		return barSpace;
	}

	public ISASUnit GetBarWidth() {
		return barWidth;
	}

	/**
	 * The unit is stored even when it is null or not a percentage; only a positive Percentage
	 * reaches the renderer. Always returns true.
	 */
	public boolean SetBarWidth(ISASUnit newUnit) {
		String s = null;
		double v;

		barWidth = (Unit)newUnit;
		if ((barWidth != null) && ((s = barWidth.GetUnitType()) != null)) {
			if (s.equalsIgnoreCase("Percentage") && ((v = barWidth.GetValue()) > 0.0)) {
				((Bar)internalChart).setBarWidthPercent(v);
			}
		}

		return true;
	}

	/**
	 * Always reports the renderer's current width as a Percentage unit.
	 */
	public ISASUnit GetInternalBarWidth() {
		Unit u = new Unit();
		double v = 0.0;

		v = ((Bar)internalChart).getBarWidthPercent();
		u.SetValue(v);
		u.SetUnitType("Percentage");

		return u;
	}

	public boolean SetCalculatePctByGroup(boolean calculate) {
		if (internalChart == null) {
			return false;
		}

		((SegmentedBar)internalChart).setG100Option(calculate);

		return true;
	}

	public boolean SetBarShape(String shape) {
		return SetShape(shape);
	}

	/**
	 * The superclass parses the style into StyleBy, and this maps it to the renderer's code: 0 to
	 * 2, 1 to 0, 3 to 3, 4 to 4 and 5 to 1. Any other value, such as 2, uses the initial 1.
	 */
	public boolean SetStyleBy(String style) {
		//set behavior of the chart
		SegmentedBar internalChart = (SegmentedBar)this.internalChart;
		int by = 1;
		if (!super.SetStyleBy(style)) {
			return false;
		}
		//map the chosen style onto the internal chart's setting
		switch (StyleBy) {

		case 0:
			by = 2;
			break;
		case 1:
			by = 0;
			break;
		case 3:
			by = 3;
			break;
		case 4:
			by = 4;
			break;
		case 5:
			by = 1;
			break;
		}

		((SegmentedBar)this.internalChart).setStyleBy(by);
		return true;
	}

	public boolean IncludesNegativeResponses() {
		return ((SegmentedBar)internalChart).containsNegativeResponses;
	}

	public boolean CanFitHAxisTextHorizontal() {
		return ((SegmentedBar)internalChart).canFitHAxisTextHorizontal();
	}

	/**
	 * Only "outside" and "inside", in any case, are recognised; any other string returns false.
	 */
	public boolean SetLabelPosition(String position) {
		if (position.equalsIgnoreCase("outside")) {
			return ((SegmentedBar)internalChart).setStatLabelPosition(SegmentedBar.STAT_LABEL_POSITION_OUTSIDE);
		} else if (position.equalsIgnoreCase("inside")) {
			return ((SegmentedBar)internalChart).setStatLabelPosition(SegmentedBar.STAT_LABEL_POSITION_INSIDE);
		}

		return false;
	}

	public void SetFixedGroupList(Vector list) {
		((Bar)internalChart).setFixedGroupList(list);
	}

	public boolean SetSortOrder(String sortOrder) {
		return ((SegmentedBar)internalChart).setSortOrder(sortOrder);
	}

	public String GetSortOrder() {
		return ((SegmentedBar)internalChart).getSortOrder();
	}

	/**
	 * Applies an appearance scheme after the superclass: fill patterns, axis line and tick
	 * colours, grid and reference line colour and style, then stat label text. The scheme must
	 * supply the Axis, GridLines and ReferenceLines lines and the Values text, since they are used
	 * without null checks.
	 */
	public void SetPoolAttributes(ISASDataAppearancePool ap) {
		super.SetPoolAttributes(ap);

		if (ap == null) {
			return;
		}
		ISASAppearanceScheme apScheme = ap.GetAppearanceScheme();

		// custom fill patterns
		if (apScheme != null) {
			int numFills = ((AppearanceScheme)apScheme).GetNumberDataFills();
			String[] patterns = new String[numFills];
			for (int i = 0; i < numFills; i++) {
				patterns[i] = ((AppearanceScheme)apScheme).GetDataFill(i).GetPattern();
			}
			((SegmentedBar)internalChart).setPatterns(patterns);
		}
		if (apScheme == null) {
			return;
		}

		// axis line and axis tick colors
		Line axisLine = (Line)apScheme.GetLine("Axis");
		Color lineColor = axisLine.GetColor();
		if (lineColor != null) {
			SetAxisLineColor("Category", lineColor);
			SetAxisLineColor("Series", lineColor);
			SetAxisLineColor("Response", lineColor);
			SetAxisTickColor("Category", lineColor);
			SetAxisTickColor("Series", lineColor);
			SetAxisTickColor("Response", lineColor);
		}

		// axis grid lines
		Line gridLines = (Line)apScheme.GetLine("GridLines");
		Color gridLinesColor = gridLines.GetColor();
		String gridLinesStyle = gridLines.GetStyle();

		if (gridLinesColor != null) {
			SetAxisGridLineColor("Category", gridLinesColor);
			SetAxisGridLineColor("Series", gridLinesColor);
			SetAxisGridLineColor("Response", gridLinesColor);
		}
		if (gridLinesStyle != null) {
			SetAxisGridLineStyle("Category", gridLinesStyle);
			SetAxisGridLineStyle("Series", gridLinesStyle);
			SetAxisGridLineStyle("Response", gridLinesStyle);
		}

		// reference lines
		Line refLines = (Line)apScheme.GetLine("ReferenceLines");
		Color refLinesColor = refLines.GetColor();
		String refLinesStyle = refLines.GetStyle();
		if (refLinesColor != null) {
			SetAxisReferenceLineColor("Category", refLinesColor);
			SetAxisReferenceLineColor("Series", refLinesColor);
			SetAxisReferenceLineColor("Response", refLinesColor);
		}
		if (refLinesStyle != null) {
			SetAxisReferenceLineStyle("Category", refLinesStyle);
			SetAxisReferenceLineStyle("Series", refLinesStyle);
			SetAxisReferenceLineStyle("Response", refLinesStyle);
		}

		TextStyle statLabelStyle = GetStatLabelStyle();
		ISASText valueText = apScheme.GetText("Values");
		ISASFont valueFont = valueText.GetFont();
		if(statLabelStyle != null)
		{
			statLabelStyle.setFontFamily(valueFont.GetName());
			statLabelStyle.setBold(valueFont.GetBold());
			statLabelStyle.setItalic(valueFont.GetItalic());
			statLabelStyle.setColor(valueText.GetJavaForeColor());
			statLabelStyle.setVisible(valueText.GetVisible());
			statLabelStyle.setDropShadowEnabled(valueText.GetDropShadowEnabled());
			// A drop shadow on stat labels switches the chart to software rendering.
			if(valueText.GetDropShadowEnabled())
				SetSoftwareRendering(true);
		
			String strg = null;
			Unit tempUnit = (Unit)valueFont.GetSize();
			if ((strg = tempUnit.GetUnitType()) != null)
			{
				double textSize = 0.0;
				double pointSize = 0.0;
				// A Percentage size is relative to the graph height (3 with a height of 500 gives
				// 15), Points are used as given, and any other unit leaves the size unchanged.
				if (strg.equalsIgnoreCase("Percentage")) {
					if ((textSize = tempUnit.GetValue()) > 0)
						statLabelStyle.setSize(graphAppletHeight * textSize * .01);
				} else if (strg.equalsIgnoreCase("Points")) {
					if ((pointSize = tempUnit.GetValue()) > 0)
						statLabelStyle.setSize(pointSize);
				}
			}
		}
	}

	public boolean SetErrorBarShape(String newShape) {
		if (internalChart == null) {
			return false;
		}

		if (newShape.equalsIgnoreCase("Square")) {
			((SegmentedBar)internalChart).setErrorBarType(0);
			this.SetErrorBarType(0);
		} else if (newShape.equalsIgnoreCase("I")) {
			((SegmentedBar)internalChart).setErrorBarType(1);
			this.SetErrorBarType(1);
		} else if (newShape.equalsIgnoreCase("T")) {
			((SegmentedBar)internalChart).setErrorBarType(2);
			this.SetErrorBarType(2);
		} else {
			return false;
		}

		((Bar)internalChart).setErrorBarSpecified(true);
		this.SetisErrorBarSpecified(true);
		this.SetisStatLabelSpecified(false);

		return true;
	}

	public boolean SetErrorBarConfidenceLimits(double limit) {
		errorBarConfidenceLimits = limit;

		return true;
	}

	/**
	 * On a horizontal chart the vertical axis is the row style; on a vertical chart it is the
	 * height style.
	 */
	public Object GetAxisStyle(boolean vertical) {
		AxisStyle as = null;

		if (internalChart == null)
		{
			return null;
		}

		if (chartHorizontal) // vertical axis is the row axis
		{
			if(vertical)
			{
				as = ((Cityscape)internalChart).getRowLegendStyle();			
			}
			else
			{
				as = ((Cityscape)internalChart).getHeightLegendStyle();			
			}
		} // vertical axis is the height axis
		else
		{
			if(vertical)
			{
				as = ((Cityscape)internalChart).getHeightLegendStyle();			
			}
			else
			{
				as = ((Cityscape)internalChart).getColumnLegendStyle();			
			}
		}

		return as;
	}

	/**
	 * Depth is the column style on a horizontal chart and the row style on a vertical one.
	 */
	public Object GetDepthAxisStyle() {
		AxisStyle as = null;

		if (internalChart == null) {
			return null;
		}
		if (chartHorizontal)
		{
			as = ((Cityscape)internalChart).getColumnLegendStyle();			
		} else {
			as = ((Cityscape)internalChart).getRowLegendStyle();			
		}
		return as;
	}

	public boolean isHorizontal() {
		return chartHorizontal;
	}

	public TextStyle GetStatLabelStyle() {
		return ((SegmentedBar)internalChart).getStatLabelStyle();
	}

	public void SetStatLabelStyle(TextStyle ts) {
		((SegmentedBar)internalChart).setStatLabelStyle(ts);
	}

	public void SetStatLabelSizeSetByUser(boolean userSet) {
		((SegmentedBar)internalChart).setStatLabelSizeSetByUser(userSet);
	}

	public double GetMaxBarWidthPercent() {
		return ((SegmentedBar)internalChart).getMaxBarWidthPercent();
	}

	/**
	 * Ignored on a horizontal chart.
	 */
	public void SetDepthAxisStyle(Object as) {
		if ((internalChart != null) && !chartHorizontal) {
			((SegmentedBar)internalChart).setRowLegendStyle((AxisStyle)as);
		}
	}
	/**
	 * Keeps this chart's flag and the renderer's flag in step.
	 */
	public void SetisStatLabelSpecified(boolean specified) {
		this.isLabelStatSpecified = specified;
		((Bar)internalChart).setStatLabelSpecified(specified);
	}

	/**
	 * With reverseAxis set, it clears the flag and flips once more; when a category variable
	 * exists the sort changes again and the flag ends true.
	 */
	public void OrderCategoryAxisByData() {
		if (reverseAxis) {
			reverseAxis = false;
			SetReverseAxis(true);
		}
	}
	/**
	 * Returns a new default Line on each call.
	 */
	public ISASLine GetJoinLine() {
		Line lineStyle = new Line();
		return lineStyle;
	}
	public ISASFill GetFill() {
		return fill;
	}
	/**
	 * Returns false only when there is no renderer.
	 */
	public boolean SetIncludeZeroHeightBars(boolean includeZero) {
		if (internalChart == null) {
			return(false);
		}

		((SegmentedBar)internalChart).setIncludeZeroHeightBars(includeZero);

		return(true);
	}
}
