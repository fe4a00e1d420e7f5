/*
 * Copies scatter-chart settings from the ods model onto a Scatter renderer, built in the
 * constructor and kept in the inherited internalChart field: line, marker, needle, area fill,
 * legend, axes, appearance pool and data roles. Most methods cast internalChart to Scatter,
 * Cityscape or Overlay. Setup binds data roles to renderer variables, PreDisplaySetup then pushes
 * marker, line, needle and legend styling through SetProperties, and SetPoolAttributes turns an
 * appearance pool into per-subgroup shapes, sizes and colors. The per-subgroup interpolation
 * setters append to the joins, fills and interpolationSorts vectors, and SetJoins copies them into
 * parallel arrays on the renderer.
 */
package com.ralnoro.graphics.applets.graph;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.ods.AppearanceScheme;
import com.ralnoro.graphics.util.ods.Axis;
import com.ralnoro.graphics.util.ods.ChartData;
import com.ralnoro.graphics.util.ods.ChartDataRole;
import com.ralnoro.graphics.util.ods.ColorSpec;
import com.ralnoro.graphics.util.ods.DataAppearancePool;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import com.ralnoro.graphics.util.ods.Font;
import com.ralnoro.graphics.util.ods.ISASAppearanceScheme;
import com.ralnoro.graphics.util.ods.ISASAxis;
import com.ralnoro.graphics.util.ods.ISASChartDataRole;
import com.ralnoro.graphics.util.ods.ISASData;
import com.ralnoro.graphics.util.ods.ISASDataAppearancePool;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASFont;
import com.ralnoro.graphics.util.ods.ISASLegend;
import com.ralnoro.graphics.util.ods.ISASLine;
import com.ralnoro.graphics.util.ods.ISASMarker;
import com.ralnoro.graphics.util.ods.ISASReferenceLine;
import com.ralnoro.graphics.util.ods.ISASScatterChart;
import com.ralnoro.graphics.util.ods.ISASText;
import com.ralnoro.graphics.util.ods.ISASUnit;
import com.ralnoro.graphics.util.ods.Legend;
import com.ralnoro.graphics.util.ods.Line;
import com.ralnoro.graphics.util.ods.Marker;
import com.ralnoro.graphics.util.ods.Text;
import com.ralnoro.graphics.util.ods.Unit;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.visualize.AxisStyle;
import com.ralnoro.graphics.util.ods.visualize.Cityscape;
import com.ralnoro.graphics.util.ods.visualize.ContinuousColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.DependentVariable;
import com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle;
import com.ralnoro.graphics.util.ods.visualize.GridStyle;
import com.ralnoro.graphics.util.ods.visualize.IndependentVariable;
import com.ralnoro.graphics.util.ods.visualize.LegendStyle;
import com.ralnoro.graphics.util.ods.visualize.LineStyle;
import com.ralnoro.graphics.util.ods.visualize.Overlay;
import com.ralnoro.graphics.util.ods.visualize.PointLabel;
import com.ralnoro.graphics.util.ods.visualize.ReferenceLineStyle;
import com.ralnoro.graphics.util.ods.visualize.Scatter;
import com.ralnoro.graphics.util.ods.visualize.SymbolVariable;
import com.ralnoro.graphics.util.ods.visualize.TextStyle;
import com.ralnoro.graphics.util.ods.visualize.Variable;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

public class ScatterChart extends Chart implements ISASScatterChart {

	/**
	 * Interpolation line. SetProperties turns a positive "Pixels" thickness into the renderer's
	 * join size and applies its style as the interpolation line style; SetLine applies the
	 * thickness at once. Its color becomes the first join color when no area fill is on.
	 */
	protected Line line = new Line();
	/**
	 * Needle line, created hidden by the constructor. When it is visible, SetProperties asks
	 * SetStyle for "Needle". Its positive pixel thickness is applied after the line's, so it wins
	 * when both are set.
	 */
	protected Line needle;
	/**
	 * Chart-wide marker, starting with symbol "CONE". SetShape rewrites its symbol. SetProperties
	 * and SetMarker copy its color into the continuous color legend and its "Percentage" size into
	 * the renderer's marker size.
	 */
	protected Marker marker = new Marker("CONE");
	/**
	 * Style names indexed by styleIndex. SetStyle matches a name case-insensitively against this
	 * table and derives the join type from the position it finds.
	 */
	protected String scatterStyles[] = ISASScatterChart.JoinTable;
	/**
	 * Names accepted by SetShape and SetPoolAttributes through Lookup.binarylookup. They are in
	 * alphabetical order, which a binary search depends on, so a new name must go into its sorted
	 * place. The position found becomes shapeIndex.
	 */
	protected String scatterShapes[] = new String[] { "Box", "Club", "Cone",
			"Cross", "Cylinder", "Diamond", "Flag", "Heart", "Hexagon",
			"None", "Point", "Prism", "Spade", "Sphere", "Star", "X" };
	/**
	 * Area fill. In SetPoolAttributes its fore color overrides the first fill color; in
	 * SetProperties its color overrides the first join color when the first subgroup is filled.
	 */
	protected Fill area = new Fill();
	/**
	 * Bubble size, passed to the renderer at the end of SetProperties whenever its value is
	 * non-zero.
	 */
	protected Unit bubbleSize = new Unit();
	/**
	 * Join type codes, one Integer per subgroup, in the order the per-subgroup interpolation
	 * setters were called. SetJoins turns this into the renderer's map joins and uses the first
	 * entry as the initial join type.
	 */
	protected Vector joins = new Vector();
	/**
	 * Runs parallel to joins: a non-null entry marks the subgroup at that position as filled.
	 * SetJoins reads fills.elementAt(i) for each join, so fills must hold at least as many entries
	 * as joins. The setters here append one entry per call.
	 */
	protected Vector fills = new Vector();
	/**
	 * Boolean sort flags. Only the Lagrange, Smooth and Spline per-subgroup setters append them,
	 * so this vector can be shorter than joins; SetJoins treats missing positions as false.
	 */
	protected Vector interpolationSorts = new Vector();
	/**
	 * Response axis id. It is null until set, and GetResponseAxisID reports that as an empty
	 * string.
	 */
	protected String responseAxisID = null;
	/**
	 * Last value passed to ShowLegend. IsLegendVisible reports it when a subgroup variable is set,
	 * and SetSubgroupVariable re-shows the group legend when it is true.
	 */
	protected boolean userSetLegend;
	protected boolean userSetMarker = false;
	/**
	 * SetProperties copies this to the renderer, so a change through SetExcludeData takes effect
	 * on the next property pass.
	 */
	protected boolean excludeData = false;

	/**
	 * Builds the Scatter renderer, points the inherited shapeTable and styleTable fields at this
	 * class's arrays, and resets both indexes to 0. odsChartType goes to the base class; Setup
	 * checks it for 5 to start in the "Join" style.
	 */
	public ScatterChart(Component graphApplet, int odsChartType) {
		super(graphApplet, odsChartType);

		// Most methods cast internalChart to Scatter, or to Cityscape or Overlay, so this field
		// must keep holding a Scatter or a subtype.
		internalChart = new Scatter();
		internalChart.setApplet(parentApplet);
		chartType = 2;
		shapeTable = scatterShapes;
		styleTable = scatterStyles;
		shapeIndex = 0;
		styleIndex = 0;
		chartTypeString = new String("Scatter");
		// The needle starts hidden, so SetProperties does not switch to the "Needle" style until
		// SetNeedlesVisible(true) or a caller makes the needle visible.
		needle = new Line();
		if (needle != null) {
			needle.SetVisible(false);
		}
	}

	/**
	 * Passes 12 as the default odsChartType.
	 */
	public ScatterChart(Component graphApplet) {
		this(graphApplet, 12);
	}

	/**
	 * Returns an empty string rather than null when no id has been set. SetResponseAxisID stores
	 * any value, null included, and reports success.
	 */
	@Override
	public String GetResponseAxisID() {
		if (responseAxisID == null) {
			return new String("");
		}
		return responseAxisID;
	}

	@Override
	public boolean SetResponseAxisID(String axisID) {
		responseAxisID = axisID;
		return true;
	}

	public Vector getInterpolationSorts() {
		return interpolationSorts;
	}

	public void setInterpolationSorts(Vector vector) {
		interpolationSorts = vector;
	}

	public Vector getFills() {
		return fills;
	}

	public void setFills(Vector vector) {
		fills = vector;
	}

	public Vector getJoins() {
		return joins;
	}

	public void setJoins(Vector vector) {
		joins = vector;
	}

	/**
	 * Reverses the axis chosen by whichAxis: 1 is the column axis and 2 the row axis. 3 is the
	 * height axis, or Plot1's height axis when the renderer is an Overlay. 4 is Plot2's height
	 * axis and casts to Overlay without a check, so it only works on overlay charts. Any other
	 * value does nothing.
	 */
	public void SetReverseAxis(boolean rev, int whichAxis) {
		Scatter s = (Scatter) internalChart;

		switch (whichAxis) {
		case 1:
			s.getColumnLegendStyle().setReverseAxis(rev);
			break;

		case 2:
			s.getRowLegendStyle().setReverseAxis(rev);
			break;

		case 3:
			if (s instanceof Overlay) {
				((Overlay) s).getHeightLegendStylePlot1().setReverseAxis(rev);
				break;
			} else {
				s.getHeightLegendStyle().setReverseAxis(rev);
				break;
			}

		case 4:
			((Overlay) s).getHeightLegendStylePlot2().setReverseAxis(rev);
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the joins, fills and interpolationSorts vectors into parallel arrays on the renderer.
	 * Example: joins [1, 9], fills [Integer(1), null] and an empty interpolationSorts give map
	 * joins [1, 9], filled joins [true, false], spline sorts [false, false] and an initial join
	 * type of 1. Nothing happens without a renderer or when joins is null or empty.
	 */
	public void SetJoins() {
		int j[] = null;
		Integer intObj = null;
		Scatter sct = null;
		boolean f[] = null;
		boolean sorts[] = null;
		Fill apFills[] = null;
		int count;
		int i, cidx;

		// If there is no chart, don't do anything
		if (internalChart == null) {
			return;
		}

		sct = (Scatter) internalChart;

		// if there are joins specified...
		if (joins != null) {
			// ...get the count
			count = joins.size();

			// If there are joins...
			if (count > 0) {
				// ...allocate a int array of join ids
				if ((j = new int[count]) == null)
					return;

				// Both arrays start all false. A null join entry leaves its type at 0 and its fill
				// flag false, and a position past the end of interpolationSorts leaves its sort
				// flag false.
				f = new boolean[count];
				sorts = new boolean[count];

				cidx = 0;
				for (i = 0; i < count; i++) {
					cidx++;
					if ((interpolationSorts != null)
							&& (i < interpolationSorts.size())) {
						// Compares by identity with Boolean.TRUE. The setters in this class add
						// the Boolean.TRUE and Boolean.FALSE constants, so their flags match.
						if ((Boolean) interpolationSorts.elementAt(i) == Boolean.TRUE)
							sorts[i] = true;
						else
							sorts[i] = false;
					}

					if ((intObj = (Integer) joins.elementAt(i)) != null) {
						j[i] = intObj.intValue();

						// Store whether there is an area in this subgroup or
						// not.
						if (fills != null) {
							// Reads fills at the join's position, so a fills vector shorter than
							// joins makes this throw. A null fills vector leaves every flag false.
							if (fills.elementAt(i) != null)
								f[i] = true;
							else
								f[i] = false;
						}
					}
				}

				// Set the initial join type, which is set when the chart is
				// created
				sct.setJoinType(j[0]);

				// Set join type for each subgroup
				sct.setMapJoins(j);

				// Which groups are filled?
				sct.setFilledJoins(f);

				// Which groups' joins should be sorted before they're drawn?
				sct.setSplineSorts(sorts);
			}
		}
	}

	/**
	 * Reports whether any subgroup has a filled join, as last set by SetJoins. Returns false when
	 * the renderer has no filled-join array yet.
	 */
	public boolean hasAreas() {
		Scatter sct = (Scatter) internalChart;
		int i;
		boolean b[] = sct.getFilledJoins();

		if (b == null)
			return false;

		for (i = 0; i < b.length; i++) {
			if (b[i])
				return true;
		}
		return false;
	}

	/**
	 * Runs the base setup first and SetProperties second, so this class's styling is written after
	 * whatever the base setup wrote.
	 */
	@Override
	public void PreDisplaySetup(ISASText AllData) {

		super.PreDisplaySetup(AllData);
		SetProperties();
	}

	/**
	 * Pushes the stored model objects onto the renderer just before display. This covers the
	 * exclude flag, point labels, marker color and size, line and needle thickness and style, join
	 * colors, legend layout, borders, fonts and colors, and bubble size. Most steps write only
	 * values that are present, so missing settings leave the renderer's current ones.
	 */
	public void SetProperties() {

		Color c, lc, bc;
		Color upColor;
		ContinuousColorLegendStyle ccs;
		DiscreteColorLegendStyle dcs;
		short across;
		Legend lg;
		Text txt;
		ISASUnit unit;
		Fill f;
		String text;
		String labelJust;
		String valueJust;
		boolean fillOn;

		boolean lgTitleVisible;

		lgTitleVisible = true;
		c = lc = bc = null;
		upColor = null;
		ccs = null;
		dcs = null;
		across = 0;
		lg = null;
		txt = null;
		unit = null;
		text = null;
		f = null;
		text = null;
		labelJust = null;
		valueJust = null;

		// Without a renderer nothing is applied; every later step casts internalChart.
		if (internalChart == null) {
			return;
		}

		((Scatter) internalChart).SetExcludeData(excludeData);

		// The Size role's variable name is looked up only to decide whether point labels get the
		// chart's text color. With no Size role the labels keep their default color.
		String bubbleName = null;
		if (data.GetRole("Size") != null)
			bubbleName = data.GetRole("Size").GetVariable();

		internalChart.setLabelsVisible(LabelsVisible);
		if (LabelsVisible) {
			Scatter myChart = (Scatter) internalChart;
			PointLabel pl = new PointLabel(myChart);
			DataVariable v1;

			v1 = (DataVariable) data.GetDataObject().GetVariable("Size");

			if (bubbleName != null) {
				pl.setColor(GetTextColor());
			}
			myChart.setPointLabels(pl);
		}

		// A marker color becomes the start color of the continuous color legend. If the current
		// end color has the same RGB as the new color, the old start color moves to the end first,
		// so the ramp keeps two colors. Example: start blue and end red with a red marker give
		// start red and end blue.
		if (marker != null) {

			c = marker.GetJavaColor();

			if (c != null) {
				if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
					upColor = ccs.getEndColor();
					if (upColor != null && (upColor.getRed() == c.getRed())
							&& (upColor.getGreen() == c.getGreen())
							&& (upColor.getBlue() == c.getBlue()))
						ccs.setEndColor(ccs.getStartColor());
					ccs.setStartColor(c);
				}
			}

			// get the new size and set it in percentage of available area
			if ((unit = marker.GetSize()) != null) {
				if ((text = unit.GetUnitType()) == null)
					;
				else if (text.equalsIgnoreCase("Percentage")) {
					double v;
					v = unit.GetValue();
					// A "Percentage" size is stored as a fraction, and setSasGraph(true) is
					// called: 5 percent becomes 0.05. A null unit type, other unit types and
					// values of 0 or below are ignored.
					if (v > 0) {
						internalChart.setSasGraph(true);
						((Scatter) internalChart).setMarkerSize(v / 100.0);
					}
				}
			}
		}

		// Only a "Pixels" thickness above 0 becomes the join size; other unit types leave the join
		// size unchanged.
		if (line != null) {
			// line thickness in pixels becomes the join size
			if ((unit = line.GetThickness()) != null) {
				if ((text = unit.GetUnitType()) == null)
					;
				else if (text.equalsIgnoreCase("Pixels")) {
					double v;
					v = unit.GetValue();
					if (v > 0) {
						((Scatter) internalChart).setJoinSize(v);
					}
				}
			}
		}

		// The needle's thickness is applied after the line's, even while the needle is hidden, so
		// a positive pixel thickness here replaces the one taken from the line.
		if (needle != null) {
			// needle thickness in pixels becomes the join size
			if ((unit = needle.GetThickness()) != null) {
				if ((text = unit.GetUnitType()) == null)
					;
				else if (text.equalsIgnoreCase("Pixels")) {
					double v;
					v = unit.GetValue();
					if (v > 0) {
						((Scatter) internalChart).setJoinSize(v);
					}
				}
			}
		}

		// A visible needle asks SetStyle for "Needle", which replaces the style chosen by Setup or
		// a caller and rewrites the renderer's map joins.
		if (needle != null && needle.GetVisible()) {
			SetStyle("Needle");
		}

		if (line != null) {
			((Scatter) internalChart).setInterpLineStyle(line.GetStyle());
		}

		if (needle != null) {
			((Scatter) internalChart).setNeedleLineStyle(needle.GetStyle());
		}

		// Do we have an areafill?
		fillOn = ((fills != null) && (fills.size() > 0) && (fills
				.elementAt(0) != null));

		// If so, set the color of the border if we have an area border
		if (fillOn) {
			// Only the first subgroup's fill decides this branch. The area color goes into the
			// first slot of the array from getMapJoinColors, and the array is set back. When there
			// is no array, or it is empty, a one-element array is made.
			if (area != null) {
				// check to see if line color defined in the Area object
				lc = area.GetJavaColor();
				if (lc != null) {
					Color lineclrs[] = ((Scatter) internalChart)
							.getMapJoinColors();
					if (lineclrs == null || lineclrs.length < 1)
						lineclrs = new Color[1];
					lineclrs[0] = lc;
					((Scatter) internalChart).setMapJoinColors(lineclrs);
				}
			}

			// No areafill; set the color of the border, if we have a line color
		} else if (line != null) {
			// check to see if line color defined in the line object
			lc = line.GetJavaColor();
			// Without an area fill, the line's color becomes the first join color, with the same
			// one-element fallback as the area branch.
			if (lc != null) {
				Color lineclrs[] = ((Scatter) internalChart).getMapJoinColors();
				if (lineclrs == null || lineclrs.length < 1)
					lineclrs = new Color[1];
				lineclrs[0] = lc;
				((Scatter) internalChart).setMapJoinColors(lineclrs);

			}

		}

		lg = null;
		// Legend settings go to the discrete group legend: position, border, shadow, title, fill,
		// layout and text styles. The continuous color legend gets a smaller set.
		if ((lg = (Legend) GetLegend()) != null) {
			String position;
			String lg_label;
			Color tc; // title font color
			double titleHeight; // title font size (height here)

			lg_label = null;
			tc = null;
			titleHeight = 12;

			int pos;
			position = lg.GetPosition();
			// Maps the legend position to the renderer's code by comparing it with
			// ISASLegend.PositionTable. Entry 2 gives 0; entries 4, 5 and 6 give 2; entry 10 gives
			// 1; any other position gives 3. GetPosition must not return null here.
			if (position.equals(ISASLegend.PositionTable[2]))
				pos = 0;
			else if (position.equals(ISASLegend.PositionTable[4])
					|| position.equals(ISASLegend.PositionTable[5])
					|| position.equals(ISASLegend.PositionTable[6]))
				pos = 2;
			else if (position.equals(ISASLegend.PositionTable[10]))
				pos = 1;
			else
				pos = 3;
			((Scatter) internalChart).getGroupLegendStyle().setPosition(pos);

			// The title supplies the legend label, its color, its justification and its height. A
			// "Percentage" font size becomes that share of graphAppletHeight: 5 with a height of
			// 400 gives 20. Without a title or title font the height stays at 12.
			txt = (com.ralnoro.graphics.util.ods.Text) lg.GetTitle();

			if (txt != null) {
				lg_label = txt.GetValue();
				tc = txt.GetJavaForeColor();
				labelJust = txt.GetJustify();

				if (txt.GetFont() != null) {
					titleHeight = txt.GetFont().GetSize().GetValue();
					if ((txt.GetFont() != null)
							&& (txt.GetFont().GetSize() != null)
							&& (txt.GetFont().GetSize().GetUnitType() != null)
							&& (txt.GetFont().GetSize().GetUnitType()
									.equalsIgnoreCase("Percentage")))
						titleHeight = graphAppletHeight * (titleHeight / 100.0);
				}

				// Recorded here and applied last to the group legend's label style, so it decides
				// that style's final visibility.
				lgTitleVisible = txt.GetVisible();
			}

			txt = null;

			txt = (com.ralnoro.graphics.util.ods.Text) lg.GetLabels();

			if (txt != null) {
				valueJust = txt.GetJustify();
			}

			f = (Fill) lg.GetBackground();
			if (f != null)
				bc = f.GetJavaBackColor();

			// The border color comes from the legend itself and the fill color from its background
			// fill. Either may be null, and a null color is not applied.
			c = lg.GetJavaBorderColor();

			dcs = ((Scatter) internalChart).getGroupLegendStyle();
			if (dcs != null) {
				// Border names "None", "BlockShadowNoLine" and "DropShadowNoLine" hide the border
				// line, and any name containing "Shadow" turns the shadow on. Example:
				// "DropShadow" shows both, "DropShadowNoLine" shows only the shadow, and "None"
				// shows neither.
				if ((text = lg.GetBorder()) != null) {
					if (text.equalsIgnoreCase("None")
							|| text.equalsIgnoreCase("BlockShadowNoLine")
							|| text.equalsIgnoreCase("DropShadowNoLine")) {
						dcs.setBorderVisible(false);
					} else {
						dcs.setBorderVisible(true);
					}
					if (text.indexOf("Shadow") != -1) {
						dcs.setShadowVisible(true);
					} else {
						dcs.setShadowVisible(false);
					}
					if (lg.GetJavaBorderShadowColor() != null)
						dcs.setShadowColor(lg.GetJavaBorderShadowColor());
				}

				if (lg_label != null) {
					dcs.setLabel(lg_label);
				}
				if (bc != null)
					dcs.setFillColor(bc);
				if (c != null)
					dcs.setBorderColor(c);
				// Across and down counts are applied only when positive, so 0 keeps the renderer's
				// own layout.
				if ((across = lg.GetAcross()) > 0) {
					dcs.setAcross(across);
				}
				if (lg.GetDown() > 0) {
					dcs.setDown(lg.GetDown());
				}
				if ((txt != null) && (!txt.GetVisible())) {
					dcs.getLabelStyle().setVisible(false);
				}
				if (tc != null) {
					dcs.getLabelStyle().setColor(tc);
				}
				if (titleHeight > 0) {
					dcs.getLabelStyle().setSize(titleHeight);
				}
				if (labelJust != null)
					dcs.getLabelStyle().setJustify(labelJust, labelJust);
				if (valueJust != null)
					dcs.getValueStyle().setJustify(valueJust, valueJust);
				// This runs after the labels-visibility check above, so the title's visibility is
				// what the label style ends with.
				dcs.getLabelStyle().setVisible(lgTitleVisible);
			}

			// The continuous color legend gets border visibility, label, fill, border color and
			// title color, but no shadow, layout, size or justification.
			ccs = ((Scatter) internalChart).getColorLegendStyle();
			if (ccs != null) {
				if ((text = lg.GetBorder()) != null) {
					if (text.equalsIgnoreCase("None")
							|| text.equalsIgnoreCase("BlockShadowNoLine")
							|| text.equalsIgnoreCase("DropShadowNoLine")) {
						ccs.setBorderVisible(false);
					} else {
						ccs.setBorderVisible(true);
					}
				}

				if (lg_label != null) {
					ccs.setLabel(lg_label);
				}
				if (bc != null)
					ccs.setFillColor(bc);
				if (c != null)
					ccs.setBorderColor(c);
				if (tc != null) {
					ccs.getLabelStyle().setColor(tc);
				}
			}
		}

		// Copies bold, italic and font family from the title font to the label style, and from the
		// labels font to the value style. The title, the labels and both fonts are dereferenced
		// without checks, so a legend with a group legend style must have all four.
		if ((lg != null) && (dcs != null)) {
			TextStyle ts;
			txt = (Text) lg.GetTitle();
			Font font = (Font) txt.GetFont();

			ts = dcs.getLabelStyle();
			ts.setBold(font.GetBold());
			ts.setItalic(font.GetItalic());
			ts.setFontFamily(font.GetName());

			txt = (Text) lg.GetLabels();
			font = (Font) txt.GetFont();

			ts = dcs.getValueStyle();
			ts.setBold(font.GetBold());
			ts.setItalic(font.GetItalic());
			ts.setFontFamily(font.GetName());
			// A positive labels font size is set as given. When its unit type is "Percentage", it
			// is replaced by that share of graphAppletHeight: 4 with a height of 500 gives 20. The
			// unit type must be non-null once the size is positive.
			if (font.GetSize() != null) {
				if (font.GetSize().GetValue() > 0) {
					ts.setSize(font.GetSize().GetValue());
					if (font.GetSize().GetUnitType()
							.equalsIgnoreCase("Percentage")) {
						ts.setSize(font.GetSize().GetValue() / 100
								* graphAppletHeight);
					}
				}
			}
			if (txt.GetJavaForeColor() != null) {
				dcs.getValueStyle().setColor(txt.GetJavaForeColor());
			}

			// The legend's entries list is handed to the group legend style as a Vector.
			dcs.setEntries((Vector) lg.getLegendEntriesList());
		}

		// The same font copying as for the group legend. The value color here is set even when the
		// labels text has no color.
		if ((lg != null) && (ccs != null)) {
			TextStyle ts;
			txt = (Text) lg.GetTitle();
			Font font = (Font) txt.GetFont();

			ts = ccs.getLabelStyle();
			ts.setBold(font.GetBold());
			ts.setItalic(font.GetItalic());
			ts.setFontFamily(font.GetName());

			txt = (Text) lg.GetLabels();
			font = (Font) txt.GetFont();

			ts = ccs.getValueStyle();
			ts.setBold(font.GetBold());
			ts.setItalic(font.GetItalic());
			ts.setFontFamily(font.GetName());
			ccs.getValueStyle().setColor(txt.GetJavaForeColor());
		}

		// A value of 0 is skipped and leaves the renderer's bubble size as it is.
		if (bubbleSize.GetValue() != 0)
			((Scatter) internalChart).setBubbleSize(bubbleSize.GetValue());
	}

	/**
	 * Copies an axis's reference lines to its reference-line style. Lines are read by index from 0
	 * until GetReferenceLine returns null. Example: values 10.0 and "Q1" give doubles [10.0, 0.0]
	 * and strings [null, "Q1"], with one color and style per index.
	 */
	protected void SetReferenceLines(ISASAxis axis, AxisStyle as, Color refColor) {
		ReferenceLineStyle rs = null;
		int count = 0;
		boolean more = true;
		String position = null;
		Vector rLines = new Vector();
		Object value = null;
		double dVals[] = null;
		String sVals[] = null;
		Color colors[] = null;
		Vector rColors = new Vector();
		Vector rStyles = new Vector();
		int styles[] = null;
		int i = 0;
		ISASReferenceLine rl = null;
		Color color = null;

		if ((rs = as.getReferenceLineStyle()) == null)
			return;

		// Reference-line labels are turned off on every axis passed through here.
		rs.setShowLabels(false);

		// Count, and cache up reference lines and colors
		while (more) {
			if ((rl = ((Axis) axis).GetReferenceLine(count)) == null) {
				more = false;
				continue;
			}
			position = rl.GetPosition();
			color = rl.GetLine().GetColor();
			rLines.addElement(rl.GetValue());
			rColors.addElement(color);
			rStyles.addElement(((Line) rl.GetLine()).GetStyle());
			count++;
		}

		// If we have any reference lines, set the position to front, or back
		if (count > 0) {
			// position holds the position of the last line read. Earlier lines' positions are not
			// consulted, and "Back" in any case clips the lines.
			if (position.equalsIgnoreCase("Back"))
				rs.setClipReferenceLine(true);
			else
				rs.setClipReferenceLine(false);
		}

		// Transfer the cached up reference lines and colors to the cityscape.
		// The reference lines may have either String or double values,
		// so we need an array of each of these.
		dVals = new double[count];
		// The arrays are sized to the line count even when it is 0. An axis with no reference
		// lines therefore installs empty arrays, which replace any earlier ones.
		sVals = new String[count];
		colors = new Color[count];
		styles = new int[count];

		for (i = 0; i < rLines.size(); i++) {
			if ((value = rLines.elementAt(i)) == null)
				continue;

			// A value that is neither Double nor String leaves both arrays at their defaults for
			// that index but still gets a color and style. A null value skips all three.
			if (value instanceof Double)
				dVals[i] = ((Double) value).doubleValue();
			else if (value instanceof String)
				sVals[i] = (String) value;

			colors[i] = (Color) rColors.elementAt(i);
			styles[i] = (LineStyle.getStyleForName((String) rStyles
					.elementAt(i)));

		}

		// Line styles are stored as the integer codes LineStyle.getStyleForName returns for the
		// style names read above.
		rs.setDoubleValues(dVals);
		rs.setStringValues(sVals);
		rs.setLineColors(colors);
		rs.setLineStyles(styles);
	}

	/**
	 * Applies a named color scheme. The wall color goes to side plane, backdrop and floor. The
	 * axis line color goes to the axes and the legend border, then the outline color, then the
	 * border-line color to the legend border. Last, the text value and label colors go to the axis
	 * and legend text styles. Null scheme colors are skipped, except the two text colors, which
	 * are applied as returned.
	 */
	@Override
	public void ApplyColorScheme(String schemeName) {
		Color temp = null;
		Color valueColor;
		Color labelColor;
		AxisStyle as = null;

		if (internalChart == null) {
			return;
		}

		if ((temp = ColorSpec.GetColorSchemeWallColor(schemeName)) != null) {
			SetSideplaneColor(temp);
			SetBackdropColor(temp);
			SetFloorplaneColor(temp);
		}

		// On an OverlayChart the axis line color goes to all three roles for indexes 0 and 1
		// through its indexed setter. Other charts use this class's role setter.
		if ((temp = ColorSpec.GetColorSchemeAxisLineColor(schemeName)) != null) {
			if (this instanceof OverlayChart) {
				((OverlayChart) this).SetAxisLineColor("Category", temp, 0);
				((OverlayChart) this).SetAxisLineColor("Series", temp, 0);
				((OverlayChart) this).SetAxisLineColor("Response", temp, 0);
				((OverlayChart) this).SetAxisLineColor("Category", temp, 1);
				((OverlayChart) this).SetAxisLineColor("Series", temp, 1);
				((OverlayChart) this).SetAxisLineColor("Response", temp, 1);
			} else {
				SetAxisLineColor("Category", temp);
				SetAxisLineColor("Series", temp);
				SetAxisLineColor("Response", temp);
			}

			SetLegendBorderColor(temp);
		}

		if ((temp = ColorSpec.GetColorSchemeOutlineColor(schemeName)) != null) {
			SetOutlineColor(temp);
		}

		// Applied after the axis line color, so a scheme with a border-line color decides the
		// final legend border color.
		if ((temp = ColorSpec.GetColorSchemeBorderLineColor(schemeName)) != null) {
			SetLegendBorderColor(temp);
		}

		valueColor = ColorSpec.GetColorSchemeTextValueColor(schemeName);
		labelColor = ColorSpec.GetColorSchemeTextLabelColor(schemeName);

		if ((as = ((Scatter) internalChart).getColumnLegendStyle()) != null) {
			SetAxisTextColor(as, valueColor, false);
			SetAxisTextColor(as, labelColor, true);
		}
		if ((as = ((Scatter) internalChart).getRowLegendStyle()) != null) {
			SetAxisTextColor(as, valueColor, false);
			SetAxisTextColor(as, labelColor, true);
		}
		if ((as = ((Scatter) internalChart).getHeightLegendStyle()) != null) {
			SetAxisTextColor(as, valueColor, false);
			SetAxisTextColor(as, labelColor, true);
		}

		// The Overlay's Plot1 and Plot2 height legend styles get the same text colors as the main
		// axes, and below, so does its Plot2 group legend.
		if (this instanceof OverlayChart) {
			if ((as = ((Overlay) internalChart).getHeightLegendStylePlot2()) != null) {
				SetAxisTextColor(as, valueColor, false);
				SetAxisTextColor(as, labelColor, true);
			}
			if ((as = ((Overlay) internalChart).getHeightLegendStylePlot1()) != null) {
				SetAxisTextColor(as, valueColor, false);
				SetAxisTextColor(as, labelColor, true);
			}
		}

		TextStyle ts = null;
		DiscreteColorLegendStyle dcs = null;
		ContinuousColorLegendStyle ccs = null;
		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			if ((ts = dcs.getValueStyle()) != null) {
				ts.setColor(valueColor);
			}
			if ((ts = dcs.getLabelStyle()) != null) {
				ts.setColor(labelColor);
			}
		}
		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			if ((ts = ccs.getValueStyle()) != null) {
				ts.setColor(valueColor);
			}
			if ((ts = ccs.getLabelStyle()) != null) {
				ts.setColor(labelColor);
			}
		}

		if (this instanceof OverlayChart) {
			if ((dcs = ((Overlay) internalChart).getGroupLegendStylePlot2()) != null) {
				if ((ts = dcs.getValueStyle()) != null) {
					ts.setColor(valueColor);
				}
				if ((ts = dcs.getLabelStyle()) != null) {
					ts.setColor(labelColor);
				}
			}
		}

	}

	/**
	 * SetAxisLineColor. A PUBLIC METHOD that takes the given color and set the
	 * color for the specified axis line.
	 * 
	 * @param role
	 *            the axis, can be (Category, Series, Response)
	 * @param c
	 *            The color to set to
	 */
	@Override
	public void SetAxisLineColor(String role, java.lang.Object c) {
		AxisStyle as = null;
		Color color = null;

		// A Color is used as is and a String is parsed by ColorSpec.GetColorFromStrg. Any other
		// type, null included, leaves the axis unchanged.
		if (c instanceof Color)
			color = (Color) c;
		else if (c instanceof String)
			color = ColorSpec.GetColorFromStrg((String) c);
		else
			return;

		// Roles are matched case-insensitively: Category selects the column axis, Series the row
		// axis and Response the height axis. Any other role changes nothing.
		if (internalChart != null && role != null) {
			if (role.equalsIgnoreCase("Category")) {
				as = ((Cityscape) internalChart).getColumnLegendStyle();
			} else if (role.equalsIgnoreCase("Series")) {
				as = ((Cityscape) internalChart).getRowLegendStyle();
			} else if (role.equalsIgnoreCase("Response")) {
				as = ((Cityscape) internalChart).getHeightLegendStyle();
			}

			if (as != null) {
				as.setAxisColor(color);
			}
		}

	}

	/**
	 * Uses the same role-to-axis mapping as SetAxisLineColor. An unknown role, or a missing
	 * renderer or axis style, gives null.
	 */
	@Override
	public Color GetAxisLineColor(String role) {
		Color color;
		color = null;
		AxisStyle as = null;
		if (internalChart != null && role != null) {
			if (role.equalsIgnoreCase("Category")) {
				as = ((Cityscape) internalChart).getColumnLegendStyle();
			} else if (role.equalsIgnoreCase("Series")) {
				as = ((Cityscape) internalChart).getRowLegendStyle();
			} else if (role.equalsIgnoreCase("Response")) {
				as = ((Cityscape) internalChart).getHeightLegendStyle();
			}

			if (as != null) {
				color = as.getAxisColor();
				return color;
			}
		}

		return null;
	}

	/**
	 * Same role mapping as SetAxisLineColor; only the line's visibility changes.
	 */
	@Override
	public void SetAxisLineVisible(String role, boolean visible) {
		AxisStyle as = null;

		if (internalChart != null && role != null) {
			if (role.equalsIgnoreCase("Category")) {
				as = ((Cityscape) internalChart).getColumnLegendStyle();
			} else if (role.equalsIgnoreCase("Series")) {
				as = ((Cityscape) internalChart).getRowLegendStyle();
			} else if (role.equalsIgnoreCase("Response")) {
				as = ((Cityscape) internalChart).getHeightLegendStyle();
			}

			if (as != null) {
				as.setAxisLineVisible(visible);
			}
		}

	}

	/**
	 * Returns false for a hidden line, and also for an unknown role or a missing axis style.
	 */
	@Override
	public boolean GetAxisLineVisible(String role) {
		boolean visible;
		visible = false;
		AxisStyle as = null;

		if (internalChart != null && role != null) {
			if (role.equalsIgnoreCase("Category")) {
				as = ((Cityscape) internalChart).getColumnLegendStyle();
			} else if (role.equalsIgnoreCase("Series")) {
				as = ((Cityscape) internalChart).getRowLegendStyle();
			} else if (role.equalsIgnoreCase("Response")) {
				as = ((Cityscape) internalChart).getHeightLegendStyle();
			}

			if (as != null) {
				visible = as.getAxisLineVisible();
				return visible;
			}
		}

		return false;
	}

	/**
	 * Copies one model axis onto the renderer axis its role picks. Category maps to the column
	 * axis only when an independent variable is set; Series always maps to the row axis; Response
	 * maps to the height axis only when a dependent variable is set. It then sets visibility,
	 * ticks, grid, label and value fonts, sizes and colors, reference lines, value labels, the
	 * axis line, interval counts and any fixed data range.
	 */
	@Override
	public void SetAxisAttributes(ISASAxis axis, ISASText deftext) {
		boolean gridOn;
		gridOn = true;

		int count;
		count = -1;
		Double baseline;
		Double min;
		Double max;
		String role, s;
		role = s = null;
		AxisStyle as;
		as = null;

		GridStyle gs;
		Text text;
		ISASLine gridLine;
		Color tickColor;
		tickColor = null;
		Color globalc, c, gridColor;
		String labels[];
		Color colors[];
		String gridStyle;

		ISASLine line;
		text = null;
		c = gridColor = null;
		line = null;
		gridStyle = null;
		gridLine = null;
		globalc = null;
		baseline = min = max = null;
		gs = null;
		// The inherited data must be a ChartData, or this cast fails.
		ChartData cd = (ChartData) data;

		if (axis == null)
			return;
		role = ((Axis) axis).GetRole();

		// Grid visibility defaults to on. A grid line supplies visibility, and a Line grid also
		// supplies color and style.
		if ((gridLine = axis.GetGrid()) != null) {
			gridOn = gridLine.IsVisible();
			if (gridLine instanceof Line) {
				gridColor = ((Line) gridLine).GetJavaColor();
				gridStyle = ((Line) gridLine).GetStyle();
			}
		}

		// c is still null at this point, so the default text's fore color becomes the fallback for
		// both value and label text.
		if (c == null) {
			if (deftext != null)
				globalc = ((Text) deftext).GetJavaForeColor();
		}

		// ShowGrid receives 1 for Category, 2 for Response and 3 for Series. role must be non-null
		// here.
		if (GetIndependentVariable(false) != null
				&& role.equalsIgnoreCase("Category")) {
			ShowGrid(1, gridOn);
			as = ((Cityscape) internalChart).getColumnLegendStyle();
			ChartDataRole cdr = (ChartDataRole) cd.GetRole("Category");
			// A "List" categorization fixes the category order. String.trim removes whitespace at
			// both ends, unlike the subgroup list in Setup, which strips only trailing spaces. The
			// Category role and its categorization must be non-null.
			if (cdr.GetCategorization().equalsIgnoreCase("List")) {
				Vector list = new Vector(cdr.GetListCategorizationLength());
				Object curElement = null;
				for (int h = 0; h < cdr.GetListCategorizationLength(); h++) {
					curElement = cdr.GetListCategorization(h);

					// If the element is a MissingValues object, change it to
					// NaN
					if (curElement instanceof MissingValues) {
						curElement = new Double(Double.NaN);
					}
					// If the element is a String, trim all trailing white space
					// since the XML parser does not remove trailing white space
					// from String values. All other objects types are ignored.
					else if (curElement instanceof String)
						curElement = new String(((String) curElement).trim());

					list.addElement(curElement);
				}
				// An empty list leaves any earlier fixed category list in place.
				if (list.size() > 0)
					((Cityscape) internalChart).setFixedCategoryList(list);
			}
		} else if (role.equalsIgnoreCase("Series")) {
			as = ((Cityscape) internalChart).getRowLegendStyle();
			ShowGrid(3, gridOn);
		} else if (GetDependentVariable(false) != null
				&& role.equalsIgnoreCase("Response")) {
			ShowGrid(2, gridOn);
			as = ((Cityscape) internalChart).getHeightLegendStyle();
			// Only the Response axis supplies a baseline, which becomes the needle end value
			// below.
			baseline = ((Axis) axis).GetBaseLineValue();
		}

		// Set text, colors and min and max here
		if (as != null) {

			// A hidden axis is set to NO_AXIS, while a visible one keeps its current type.
			if (((Axis) axis).GetVisible() == false) {
				as.setAxisType(AxisStyle.NO_AXIS);
			}

			// set if the tick marks on the axis begin at zero

			as.setTicksBeginAtZero(axis.GetTicksBeginAtZero());

			// set the baseline value for the needle chart
			if (baseline != null && internalChart != null) {
				((Scatter) internalChart).setNeedleEndValue(baseline);
			}

			// set if major and minor ticks are visible

			if ((gridLine = axis.GetMajorTick()) != null) {
				// Tick colors are applied only when present, and c keeps the last tick color read.
				as.setMajorTicksVisible(gridLine.IsVisible());
				if ((c = gridLine.GetColor()) != null)
					as.setMajorTickColor(c);

				tickColor = c;
			}

			if ((gridLine = axis.GetMinorTick()) != null) {
				as.setMinorTicksVisible(gridLine.IsVisible());
				if ((c = gridLine.GetColor()) != null)
					as.setMinorTickColor(c);
			}

			// The label text sets visibility, angle, font and size. deftext must be non-null when
			// the label has a font, because its font is passed as the size fallback.
			if ((text = (Text) axis.GetLabel()) != null) {
				as.setLabelVisible(text.GetVisible());
				setAxisTextAngle(as, text.GetBaselineAngle(), true);
				if (text.GetFont() != null) {
					SetAxisTextFont(as, text.GetFont(), true);
					SetTextSize(as.getLabelStyle(), text.GetFont(), deftext
							.GetFont());
				}
			}

			if ((text = (Text) axis.GetValues()) != null) {

				as.setValuesVisible(text.GetVisible());
				if (text.GetFont() != null) {
					SetAxisTextFont(as, text.GetFont(), false);
					SetTextSize(as.getValueStyle(), text.GetFont(), deftext
							.GetFont());

					// The value text size is recorded in the inherited axisValuesTextHeight field.
					axisValuesTextHeight = as.getValueStyle().getSize();
				}
			}

			gs = as.getGrid();
			ReferenceLineStyle rs = as.getReferenceLineStyle();

			// A grid color goes both to the grid and to the reference-line style's grid line
			// color; the grid style below is handled the same way.
			if (gridColor != null) {
				if (gs != null)
					gs.setColor(gridColor);
				if (rs != null)
					rs.setGridLineColor(gridColor);
			}

			if (gridStyle != null) {
				int styleInt = LineStyle.getStyleForName(gridStyle);
				if (gs != null)
					gs.setStyle(styleInt);
				if (rs != null)
					rs.setGridLineStyle(styleInt);
			}

			// Now do reference lines.
			// Send reference lines to cityscape and set unique color/style for
			// all lines
			SetReferenceLines(axis, as, gridColor);

			// get the axis text color

			if ((text = (Text) axis.GetValues()) != null)
				c = text.GetJavaForeColor();

			// When the axis has values text, that text's color is used, or the default text color
			// if it has none. When the axis has no values text, c still holds any tick color read
			// above, and only a null c falls back to the default text color.
			if (c == null)
				c = globalc;
			SetAxisTextColor(as, c, false);

			// get the axis label text color

			c = null;
			// The label text supplies both the label color and the label string. A null string
			// keeps the axis's current label.
			if ((text = (Text) axis.GetLabel()) != null) {
				c = text.GetJavaForeColor();

				if ((s = text.GetValue()) != null)
					as.setLabel(s);
			}

			if (c == null)
				c = globalc;
			SetAxisTextColor(as, c, true);

			// Get label values
			c = null;
			labels = null;
			colors = null;

			// Builds one label and one color per entry of the values list. The list must be
			// non-null and hold only Text objects.
			Vector v = (Vector) axis.GetValuesList();

			int size = v.size();
			labels = new String[size];
			colors = new Color[size];
			for (int i = 0; i < v.size(); ++i) {
				labels[i] = ((Text) v.elementAt(i)).GetValue();
				colors[i] = ((Text) v.elementAt(i)).GetJavaForeColor();
			}

			as.setValueLabels(labels);
			as.setValueColors(colors);
		}

		// set the axis line color and line visibility

		if ((line = (Line) axis.GetLine()) != null) {
			// The line color goes through the role setters, so an unknown role ignores it.
			// Visibility follows the line's IsVisible.
			if ((c = line.GetColor()) != null)
				SetAxisLineColor(role, c);
			SetAxisLineVisible(role, line.IsVisible());
		}

		if (as != null) {
			// A minor tick count n gives n + 1 minor intervals, so 3 minor ticks make 4 intervals.
			// A negative count is ignored.
			if ((count = axis.GetMinorTickCount()) >= 0) {
				as.setMinorIntervals(count + 1);
			}

			min = axis.GetMinimum();
			max = axis.GetMaximum();
			count = axis.GetMajorTickCount();

			// A major tick count n above 1 fixes n - 1 intervals, so 5 ticks make 4 intervals.
			// Counts of 0 or 1 leave the intervals as they were.
			if (count > 1) {
				as.setFixedIntervals(true);
				as.setIntervals(count - 1);
			}

			// Either bound alone fixes the data range. The missing bound keeps its current value.
			if (min != null || max != null) {
				as.setFixedDataRange(true);
				if (min != null)
					as.setDataMinValue(min.doubleValue());
				if (max != null)
					as.setDataMaxValue(max.doubleValue());
			}
		}
	}

	/**
	 * Reads the group legend's column count. The group legend style is dereferenced without a
	 * check, so it must exist.
	 */
	@Override
	public int GetLegendAcross() {
		int across;
		DiscreteColorLegendStyle dcs = null;

		across = 0;

		if (internalChart == null) {
			return across;
		}

		dcs = ((Scatter) internalChart).getGroupLegendStyle();
		across = dcs.getAcross();
		return across;
	}

	/**
	 * Has the same precondition as GetLegendAcross.
	 */
	@Override
	public void SetLegendAcross(int across) {
		DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return;
		}

		dcs = ((Scatter) internalChart).getGroupLegendStyle();
		dcs.setAcross(across);
	}

	/**
	 * The getters prefer the group legend and fall back to the color legend. The label, border and
	 * fill setters below write to both.
	 */
	@Override
	public String GetLegendLabel() {

		DiscreteColorLegendStyle dcs = null;
		ContinuousColorLegendStyle ccs;

		if (internalChart == null) {
			return null;
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			return dcs.getLabel();
		} else if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			return ccs.getLabel();
		}
		return null;
	}

	@Override
	public void SetLegendLabel(String label) {
		DiscreteColorLegendStyle dcs = null;
		ContinuousColorLegendStyle ccs;
		if (internalChart == null) {
			return;
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			dcs.setLabel(label);
		}

		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			ccs.setLabel(label);
		}
	}

	@Override
	public Color GetLegendBorderColor() {
		Color ret;
		ret = null;
		DiscreteColorLegendStyle dcs = null;
		ContinuousColorLegendStyle ccs;
		if (internalChart == null) {
			return null;
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			ret = dcs.getBorderColor();
			return ret;
		} else if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			ret = ccs.getBorderColor();
			return ret;
		}
		return null;
	}

	@Override
	public void SetLegendBorderColor(Color c) {
		DiscreteColorLegendStyle dcs = null;
		ContinuousColorLegendStyle ccs;
		if (internalChart == null) {
			return;
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			dcs.setBorderColor(c);
		}

		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			ccs.setBorderColor(c);
		}
	}

	@Override
	public boolean IsLegendBorderVisible() {
		boolean vis;
		vis = false;
		DiscreteColorLegendStyle dcs = null;
		ContinuousColorLegendStyle ccs;
		if (internalChart == null) {
			return false;
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			vis = dcs.isBorderVisible();
			return vis;
		} else if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			vis = ccs.isBorderVisible();
			return vis;
		}
		return false;
	}

	@Override
	public void SetLegendBorderVisible(boolean visible) {
		DiscreteColorLegendStyle dcs = null;
		ContinuousColorLegendStyle ccs;
		if (internalChart == null) {
			return;
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			dcs.setBorderVisible(visible);
		}

		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			ccs.setBorderVisible(visible);
		}

	}

	@Override
	public Color GetLegendFillColor() {
		Color ret;
		ret = null;
		DiscreteColorLegendStyle dcs = null;
		ContinuousColorLegendStyle ccs;

		if (internalChart == null) {
			return null;
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			ret = dcs.getFillColor();
			return ret;
		}

		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			ret = ccs.getFillColor();
			return ret;
		}
		return null;
	}

	@Override
	public void SetLegendFillColor(Color c) {
		DiscreteColorLegendStyle dcs = null;
		ContinuousColorLegendStyle ccs;
		if (internalChart == null) {
			return;
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			dcs.setFillColor(c);
		}

		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			ccs.setFillColor(c);
		}

	}

	/**
	 * Returns whichever legend style exists, checking the group legend first.
	 */
	@Override
	public Object GetLegendStyle() {
		DiscreteColorLegendStyle dcs = null;
		ContinuousColorLegendStyle ccs;

		if (internalChart == null) {
			return null;
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null)
			return dcs;

		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null)
			return ccs;
		return null;
	}

	/**
	 * Installs the style by its runtime type, as the group legend or as the color legend. Null and
	 * other types are ignored.
	 */
	@Override
	public void SetLegendStyle(Object legStyleIn) {
		if (internalChart == null) {
			return;
		}
		if (legStyleIn == null) {
			return;
		}
		if ((legStyleIn instanceof DiscreteColorLegendStyle)
				|| (legStyleIn instanceof ContinuousColorLegendStyle)) {
			if (legStyleIn instanceof DiscreteColorLegendStyle) {
				((Scatter) internalChart)
						.setGroupLegendStyle((DiscreteColorLegendStyle) legStyleIn);
			} else if (legStyleIn instanceof ContinuousColorLegendStyle) {
				((Scatter) internalChart)
						.setColorLegendStyle((ContinuousColorLegendStyle) legStyleIn);
			}
		}
		return;
	}

	/**
	 * Applies an appearance pool in this order: base attributes, default marker names, the chart
	 * marker's shape and size, per-shape marker types and sizes, per-line styles and join sizes,
	 * fill colors, alternate fills, marker and line colors, and grid and reference-line looks.
	 * Only a DataAppearancePool is accepted.
	 */
	@Override
	public void SetPoolAttributes(ISASDataAppearancePool ap) {
		int markerCount;
		int i;
		Fill fills[];
		Color areaColors[];

		Color c;
		ISASMarker mkr, poolMkr;
		ISASUnit unit;

		String shapes[];
		String text = null, unitType;
		double sizes[];

		if (ap == null)
			return;
		if (!(ap instanceof DataAppearancePool))
			return;

		// The base class handles the pool first, and everything below is written after it.
		super.SetPoolAttributes(ap);

		// Number of data markers in the pool's scheme. The marker steps below are skipped when it
		// is 0.
		markerCount = ((AppearanceScheme) ap.GetAppearanceScheme())
				.GetNumberDataMarkers();

		// If the name of any marker is "default", name it
		for (i = 0; i < markerCount; i++) {

			mkr = ap.GetMarkerSymbol(i);

			// A marker named "default" is renamed from its position modulo 14 through
			// GetStringForShape: marker 15 becomes 15 % 14 = 1, "Box". Every marker from the pool
			// must be non-null.
			if (mkr.GetSymbol() != null
					&& mkr.GetSymbol().equalsIgnoreCase("default")) {
				mkr.SetSymbol(GetStringForShape(i % 14));
			}
		}

		// A hidden chart marker becomes the shape "None". With no marker, text stays null and
		// SetShape returns false without changing the shape.
		mkr = GetMarker();

		if (mkr != null) {

			if (mkr.GetVisible() == false)
				text = "None";
			else
				text = mkr.GetSymbol();
		}

		SetShape(text);

		// The first pool marker's "Percentage" size sets the chart-wide marker size, so 4 becomes
		// 0.04.
		if (ap != null && markerCount > 0
				&& (unit = ap.GetMarkerSize(0)) != null
				&& (unitType = unit.GetUnitType()) != null
				&& unitType.equalsIgnoreCase("Percentage")) {
			double v1 = unit.GetValue();
			if (v1 > 0) {
				internalChart.setSasGraph(true);
				((Scatter) internalChart).setMarkerSize(v1 / 100.0);
			}
		}

		// Each pool shape name becomes a marker type and a size. A null name counts as "Cross",
		// and a name still absent from scatterShapes after translation becomes "Default", which
		// ends at type 0. Example: "Circle" becomes "Sphere", type 3.
		if (ap != null && (shapes = ((DataAppearancePool) ap).GetShapes()) != null) {
			int markerType = -1;
			int shapeidx = -1;
			int shapeIdx[] = new int[shapes.length];
			sizes = new double[shapes.length];

			for (i = 0; i < shapes.length; i++) {
				text = shapes[i];
				if (text == null)
					text = "Cross";

				// translate shape strings from model into
				// strings known to alipanel
				if (text.equalsIgnoreCase("Cube")
						|| text.equalsIgnoreCase("Square"))
					text = "Box";
				else if (text.equalsIgnoreCase("Plus"))
					text = "Cross";
				else if (text.equalsIgnoreCase("Dot")
						|| text.equalsIgnoreCase("Circle")
						|| text.equalsIgnoreCase("Balloon"))
					text = "Sphere";
				else if (text.equalsIgnoreCase("Triangle")
						|| text.equalsIgnoreCase("Pyramid")
						|| text.equalsIgnoreCase("Default"))
					text = "Cone";
				else if (text.equalsIgnoreCase("Y"))
					text = "Flag";
				else if (text.equalsIgnoreCase("Z"))
					text = "Prism";
				else if (text.equalsIgnoreCase("\""))
					text = "Spade";
				else if (text.equalsIgnoreCase("#"))
					text = "Heart";
				else if (text.equalsIgnoreCase("$"))
					text = "Diamond";
				else if (text.equalsIgnoreCase("%"))
					text = "Club";
				else if (text.equalsIgnoreCase("Paw"))
					text = "Hexagon";
				else if (text.equalsIgnoreCase("Hash"))
					text = "Cylinder";
				else if (text.equalsIgnoreCase("Asterisk"))
					text = "Star";

				shapeidx = Lookup.binarylookup(text, scatterShapes, -1, true);
				if (shapeidx < 0)
					text = "Default";

				if (text.equalsIgnoreCase("Box")) {
					markerType = 1;
				} else if (text.equalsIgnoreCase("Club")) {
					markerType = 11;
				} else if (text.equalsIgnoreCase("Cross")) {
					markerType = 4;
				} else if (text.equalsIgnoreCase("Cylinder")) {
					markerType = 13;
				} else if (text.equalsIgnoreCase("Diamond")) {
					markerType = 10;
				} else if (text.equalsIgnoreCase("Flag")) {
					markerType = 5;
				} else if (text.equalsIgnoreCase("Heart")) {
					markerType = 9;
				} else if (text.equalsIgnoreCase("None")) {
					markerType = 14;
				} else if (text.equalsIgnoreCase("Pillar")) {
					markerType = 18;
				} else if (text.equalsIgnoreCase("Point")) {
					markerType = 19;
				} else if (text.equalsIgnoreCase("Prism")) {
					markerType = 7;
				} else if (text.equalsIgnoreCase("Spade")) {
					markerType = 8;
				} else if (text.equalsIgnoreCase("Sphere")) {
					markerType = 3;
				} else if (text.equalsIgnoreCase("Star")) {
					markerType = 2;
				} else if (text.equalsIgnoreCase("Hexagon")) {
					markerType = 12;
				} else if (text.equalsIgnoreCase("X")) {
					markerType = 6;
				} else if (text.equalsIgnoreCase("Cone")) {
					markerType = 0;
				} else
					markerType = 0;

				shapeIdx[i] = markerType;
				// Default size fraction, kept unless the pool gives a positive "Percentage" size
				// for this index; 3 percent, for example, becomes 0.03.
				sizes[i] = 0.023255813953;
				if ((unit = ap.GetMarkerSize(i)) != null
						&& (unitType = unit.GetUnitType()) != null
						&& unitType.equalsIgnoreCase("Percentage")) {
					double v1 = unit.GetValue();
					if (v1 > 0)
						sizes[i] = v1 / 100.0;
				}

			}
			((Scatter) internalChart).setMapShapes(shapeIdx);
			((Scatter) internalChart).setMapMarkerSizes(sizes);
		}

		// One style name per data line of the scheme, null entries included, passed as a Vector.
		if (ap != null) {
			String s = null;
			Vector styleVec = new Vector();
			int numLines = ((AppearanceScheme) ap.GetAppearanceScheme())
					.GetNumberDataLines();
			for (i = 0; i < numLines; i++) {
				s = ap.GetLineStyle(i);
				styleVec.addElement(s);
			}

			((Scatter) internalChart).setSubgroupLineStyles(styleVec);
		}

		if (ap != null) {
			int numLines = ((AppearanceScheme) ap.GetAppearanceScheme())
					.GetNumberDataLines();
			Vector joinSizeVec = new Vector();
			for (i = 0; i < numLines; i++) {
				double joinSize = 1.0;
				// A thickness with any non-null unit type becomes the join size as given. Without
				// one the size is 1.0.
				if ((unit = ap.GetLineThickness(i)) != null
						&& unit.GetUnitType() != null) {
					joinSize = unit.GetValue();
				}
				joinSizeVec.addElement(new Double(joinSize));
			}
			((Scatter) internalChart).setSubgroupJoinSizes(joinSizeVec);
		}

		// Fill colors per subgroup. Without patterns there is one color per fill, or a single null
		// slot when there are no fills. With patterns the array has max(patterns, fills) slots,
		// and a pattern keyed by the Integer index wins, falling back to that index's fill when
		// the pattern has no color. Example: patterns {0: no color, 2: red} and fills [F0, F1, F2]
		// give [F0, F1, red]. An area fore color then replaces slot 0.
		ISASAppearanceScheme apScheme = ap.GetAppearanceScheme();
		fills = ((DataAppearancePool) ap).GetFills();
		Hashtable patterns = apScheme.GetPatterns();
		areaColors = null;

		if ((patterns == null) || (patterns.isEmpty())) {
			if (fills != null) {
				areaColors = new Color[fills.length];
				for (i = 0; i < fills.length; i++) {
					areaColors[i] = fills[i].GetJavaColor();
				}
			} else {
				areaColors = new Color[1];
			}
		} else

		{
			if (fills == null)
				areaColors = new Color[patterns.size()];
			else
				areaColors = new Color[Math.max(patterns.size(), fills.length)];

			// Iterate through the patterns.
			for (i = 0; i < areaColors.length; i++) {
				Integer index = new Integer(i);
				if (patterns.containsKey(index)) {
					areaColors[i] = ((Fill) patterns.get(index)).GetJavaColor();
					if (areaColors[i] == null) {
						// Take the first fill if we have one
						if ((fills != null) && (i < fills.length)) {
							areaColors[i] = fills[i].GetJavaColor();
						}
					}
				}
				// Not a pattern here - pick one from the fills
				else {
					if ((fills != null) && (i < fills.length)) {
						areaColors[i] = fills[i].GetJavaColor();
					}
				}
			}
		}

		// If an interpolation Area color has been specified, that color will
		// take precedence over all of the other colors above
		if (area.GetJavaForeColor() != null)
			areaColors[0] = area.GetJavaForeColor();

		((Scatter) internalChart).setFillColors(areaColors);

		// replace the map fills with the altfills if they exist
		fills = null;

		// Alternate fills replace the renderer's map fills only when usePlotContrast is set;
		// otherwise the map fills stay as they were.
		if (((DataAppearancePool) ap).GetAltFills() != null)
			fills = ((DataAppearancePool) ap).GetAltFills();

		if (usePlotContrast && fills != null) {
			internalChart.setMapFills(fills);
		}

		// Marker and line colors come from the renderer's map fills, so they follow the
		// alternate-fill step above.
		if (markerCount > 0) {
			SetMarkerColors(ap);
			SetLineColors(ap);
		}

		// set the grid lines and reference line color and style if the
		// appearance pool contains AppearanceScheme
		if (ap != null) {
			// Set the grid lines color and style
			Line gridLines;
			// The scheme must define "GridLines" and "ReferenceLines" lines, since both are
			// dereferenced without checks. Their color and style go to the Vertical, Depth and
			// Horizontal axes through the helpers below, which write to each axis's reference-line
			// style.
			gridLines = (Line) ((AppearanceScheme) ap.GetAppearanceScheme())
					.GetLine("GridLines");

			Color gridLinesColor;
			String gridLinesStyle;

			gridLinesColor = gridLines.GetColor();
			gridLinesStyle = gridLines.GetStyle();

			// Set for all axes if appearance pool contains valid gridline color
			if (gridLinesColor != null) {
				SetAxisGridLineColor("Vertical", gridLinesColor);
				SetAxisGridLineColor("Depth", gridLinesColor);
				SetAxisGridLineColor("Horizontal", gridLinesColor);
			}
			// Set for all axes if appearance pool contains valid gridline style
			if (gridLinesStyle != null) {
				SetAxisGridLineStyle("Vertical", gridLinesStyle);
				SetAxisGridLineStyle("Depth", gridLinesStyle);
				SetAxisGridLineStyle("Horizontal", gridLinesStyle);
			}
			// Set the reference lines color and style
			Line refLines;
			refLines = (Line) ((AppearanceScheme) ap.GetAppearanceScheme())
					.GetLine("ReferenceLines");

			Color refLinesColor;
			String refLinesStyle;

			refLinesColor = refLines.GetColor();
			refLinesStyle = refLines.GetStyle();

			// Set for all axes if appearance pool contains valid REFERENCElINE
			// color.
			if (refLinesColor != null) {
				SetAxisReferenceLineColor("Vertical", refLinesColor);
				SetAxisReferenceLineColor("Depth", refLinesColor);
				SetAxisReferenceLineColor("Horizontal", refLinesColor);
			}
			if (refLinesStyle != null) {
				SetAxisReferenceLineStyle("Vertical", refLinesStyle);
				SetAxisReferenceLineStyle("Depth", refLinesStyle);
				SetAxisReferenceLineStyle("Horizontal", refLinesStyle);
			}
		}
	}

	/**
	 * Sets the font of the axis and legend texts.
	 * 
	 * @param f
	 */
	@Override
	public boolean SetTextFont(ISASFont f) {
		AxisStyle as = null;
		TextStyle vts = null;
		TextStyle lts = null;
		ContinuousColorLegendStyle ccs = null;
		DiscreteColorLegendStyle dcs = null;

		String name = null;

		if (f == null)
			return false;
		name = f.GetName();

		// Applies the font family, bold and italic to the value and label text of all three axes;
		// sizes are not changed.
		if ((as = ((Cityscape) internalChart).getColumnLegendStyle()) != null) {
			SetAxisTextFont(as, f, false);
			SetAxisTextFont(as, f, true);
		}

		if ((as = ((Cityscape) internalChart).getRowLegendStyle()) != null) {
			SetAxisTextFont(as, f, false);
			SetAxisTextFont(as, f, true);
		}

		if ((as = ((Cityscape) internalChart).getHeightLegendStyle()) != null) {
			SetAxisTextFont(as, f, false);
			SetAxisTextFont(as, f, true);
		}

		if (internalChart == null) {
			return false;
		}

		// When both legend styles exist, only the group legend's text styles get the font, because
		// they replace the color legend's in vts and lts.
		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			vts = ccs.getValueStyle();
			lts = ccs.getLabelStyle();
		}
		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			vts = dcs.getValueStyle();
			lts = dcs.getLabelStyle();
		}

		if (vts != null) {

			if (name != null) {
				vts.setFontFamily(name);
			}

			vts.setBold(f.GetBold());
			vts.setItalic(f.GetItalic());

		}
		if (lts != null) {
			if (name != null) {
				lts.setFontFamily(name);
			}

			lts.setBold(f.GetBold());
			lts.setItalic(f.GetItalic());

		}

		return true;
	}

	/**
	 * Stores the color in the inherited textColor field and applies it to every axis's value and
	 * label text, the overlay's extra axes and both legends' text. The color is not checked for
	 * null.
	 */
	@Override
	public boolean SetTextColor(Color c) {
		AxisStyle as = null;
		TextStyle ts = null;
		LegendStyle ls = null;
		ContinuousColorLegendStyle ccs = null;
		DiscreteColorLegendStyle dcs = null;
		textColor = c;

		if ((as = ((Cityscape) internalChart).getColumnLegendStyle()) != null) {
			SetAxisTextColor(as, c, false);
			SetAxisTextColor(as, c, true);
		}

		if ((as = ((Cityscape) internalChart).getRowLegendStyle()) != null) {
			SetAxisTextColor(as, c, false);
			SetAxisTextColor(as, c, true);
		}

		if ((as = ((Cityscape) internalChart).getHeightLegendStyle()) != null) {
			SetAxisTextColor(as, c, false);
			SetAxisTextColor(as, c, true);
		}

		if (this instanceof OverlayChart) {
			if ((as = ((Overlay) internalChart).getHeightLegendStylePlot2()) != null) {
				SetAxisTextColor(as, c, false);
				SetAxisTextColor(as, c, true);
			}
			if ((as = ((Overlay) internalChart).getHeightLegendStylePlot1()) != null) {
				SetAxisTextColor(as, c, false);
				SetAxisTextColor(as, c, true);
			}
		}

		if (internalChart == null) {
			return false;
		}
		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			if ((ts = ccs.getValueStyle()) != null) {
				ts.setColor(c);
			}

			if ((ts = ccs.getLabelStyle()) != null) {
				ts.setColor(c);
			}
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			if ((ts = dcs.getValueStyle()) != null) {
				ts.setColor(c);
			}

			if ((ts = dcs.getLabelStyle()) != null) {
				ts.setColor(c);
			}
		}

		if (this instanceof OverlayChart) {
			if ((dcs = ((Overlay) internalChart).getGroupLegendStylePlot2()) != null) {
				if ((ts = dcs.getValueStyle()) != null) {
					ts.setColor(c);
				}

				if ((ts = dcs.getLabelStyle()) != null) {
					ts.setColor(c);
				}
			}
		}

		return true;
	}

	/**
	 * Reads the renderer's containsNegativeResponses field directly.
	 */
	public boolean IncludesNegativeResponses() {
		return ((Scatter) internalChart).containsNegativeResponses;
	}

	/**
	 * After the base setup, binds data roles to renderer variables: IndependentX to the column,
	 * IndependentY to the row (depth), Subgroup to the group, Dependent to the height, Color and
	 * Shape to the marker color and shape, and Size to the bubble. Returns false only when the
	 * data is not ChartData or there is no renderer. Otherwise it returns true, whatever the
	 * individual setters return.
	 */
	@Override
	protected boolean Setup() {
		boolean ret;
		boolean hasSubgroupVariable;

		ret = false;

		ChartData cd;
		ISASChartDataRole role;
		Integer index;
		ISASData d;
		String name, shapeName, colorName;

		hasSubgroupVariable = false;
		index = null;
		name = colorName = shapeName = null;
		role = null;
		cd = null;
		d = null;

		super.Setup();

		if (data == null || !(data instanceof ChartData) || internalChart == null)
			return ret;

		cd = (ChartData) data;
		d = cd.GetDataObject();

		// Chart type 5 starts in the "Join" style; any other type re-applies the current style
		// index.
		if (odsChartType == 5) {
			SetStyle("Join");
		} else {
			SetStyle(scatterStyles[styleIndex]);
		}

		if ((index = (Integer) cd.GetVariableByRole("IndependentX", 1, true)) != null) {
			SetIndependentVariable(GetVariableName(index, true), true);
		}

		if ((index = (Integer) cd.GetVariableByRole("IndependentY", 1, true)) != null) {
			SetDepthVariable(GetVariableName(index, true), true);
		}

		if ((index = (Integer) cd.GetVariableByRole("Subgroup", 1, true)) != null) {
			if ((role = cd.GetRole("Subgroup")) != null) {
				// When missing values are enabled for the Subgroup role, the renderer's
				// missing-retained flag is set.
				if (role.GetMissingEnabled())
					((Scatter) internalChart).setMissingRetained(true);
			}

			SetSubgroupVariable(GetVariableName(index, true), true);
			hasSubgroupVariable = true;

			// Set the variable's values. If the role has a listcategorization,
			// and the categorization type is List, the user must have ordered
			// the values.
			ChartDataRole cdr = (ChartDataRole) cd.GetRole("Subgroup");
			if (cdr != null) {
				// Besides the object list, the numeric form of the list categorization is passed
				// to the renderer. An empty list leaves both earlier lists in place.
				if (cdr.GetCategorization().equalsIgnoreCase("List")) {
					Vector list = new Vector(cdr
							.GetListCategorizationLength());
					Object curElement = null;
					for (int i = 0; i < cdr.GetListCategorizationLength(); i++) {
						curElement = cdr.GetListCategorization(i);

						// If the element is a MissingValues object, change it
						// to NaN
						if (curElement instanceof MissingValues) {
							curElement = new Double(Double.NaN);
						}
						// If the element is a String, trim all trailing white
						// space since the XML parser does not remove trailing
						// white space from String values. All other objects
						// types are ignored.
						else if (curElement instanceof String) {
							curElement = new String(
									trimTrailingBlanks((String) curElement));
						}

						list.addElement(curElement);
					}
					if (list.size() > 0) {
						((Cityscape) internalChart).setFixedSubgroupList(list);
						((Cityscape) internalChart)
								.setFixedNumericSubgroupList(cdr
										.GetNumericListCategorization());
					}
				}
			}
		}

		SetColorVariable(null, true);

		// The Color and Shape roles are read with false as the last argument and used as names.
		// The other roles are read as Integer indexes and turned into names by GetVariableName.
		colorName = (String) cd.GetVariableByRole("Color", 1, false);

		shapeName = (String) cd.GetVariableByRole("Shape", 1, false);

		if ((index = (Integer) cd.GetVariableByRole("Dependent", 1, true)) != null) {
			SetDependentVariable(name = GetVariableName(index, true), true);
		}

		// With a subgroup variable the named color variable is reset with null. Only without one
		// does the Color role's name become the named color variable.
		if (hasSubgroupVariable)
			SetNamedColorVariable(null, false);
		else if (colorName != null)
			SetNamedColorVariable(colorName, false);

		SetShapeVariable(shapeName, false);

		// The Size role's index is resolved to the data variable's name before SetSizeVariable is
		// called.
		Integer sizeId = (Integer) cd.GetVariableByRole("Size", 1, true);

		if (sizeId != null) {

			String sizeName = cd.GetDataObject().GetVariableByIndex(sizeId)
					.GetName();

			SetSizeVariable(sizeName, false);
		}

		return true;
	}

	/**
	 * Strips only trailing ' ' characters; tabs and leading spaces stay. Null, and strings that
	 * are empty or entirely whitespace, come back unchanged: "abc  " gives "abc", while "   "
	 * stays "   ".
	 */
	public static String trimTrailingBlanks(String s) {
		if ((s == null) || (s.trim().length() == 0)) {
			return s;
		} else {
			int b = s.length();
			// b ends at the string's length minus its run of trailing spaces.
			for (int i = s.length() - 1; i >= 0; --i) {
				if (s.charAt(i) == ' ') {
					--b;
				} else {
					break;
				}
			}
			return s.substring(0, b);
		}
	}

	/*
	 * @function Checks if Axis Information is available and checks the axis
	 * visibility
	 * 
	 * @param the Axis ID
	 * 
	 * @returns true if axis is present and visible
	 */
	@Override
	public boolean IsAxisOn(int whichAxis) {
		boolean vIsOn;
		boolean hIsOn;
		boolean dIsOn;
		vIsOn = hIsOn = dIsOn = false;
		AxisStyle as = null;

		if (internalChart == null) {
			return false;
		}

		// The cases fall through. 0 checks the column, row and height axes and is true if any is
		// on; 1 checks only the column, 3 only the row and 2 only the height. An axis is on when
		// its type is not 0, and any other whichAxis gives false.
		switch (whichAxis) {
		case 0:
		case 1:
			as = ((Cityscape) internalChart).getColumnLegendStyle();
			if (as != null) {
				hIsOn = as.getAxisType() != 0;
			}
			if (whichAxis == 1)
				break;

		case 3:
			as = ((Cityscape) internalChart).getRowLegendStyle();
			if (as != null) {
				dIsOn = as.getAxisType() != 0;
			}
			if (whichAxis == 3)
				break;

		case 2:
			as = ((Cityscape) internalChart).getHeightLegendStyle();
			if (as != null)
				vIsOn = as.getAxisType() != 0;
			break;

		default:
			return false;
		}

		return (vIsOn || hIsOn || dIsOn);
	}

	/*
	 * @function Displays the axis information passed to it
	 * 
	 * @param whichAxis Tells where the axis is located (i.e. X, Y, Z).
	 * 
	 * @param show sets the axis if true
	 */
	@Override
	public boolean ShowAxis(int whichAxis, boolean show) {
		AxisStyle as = null;
		if (internalChart == null)
			return false;

		// Uses the same fall-through as IsAxisOn: 0 shows or hides all three axes, while 1, 3 and
		// 2 touch only the column, row and height axis. Any other value returns false.
		switch (whichAxis) {
		case 0:
		case 1:
			as = ((Cityscape) internalChart).getColumnLegendStyle();

			if (as != null) {
				if (show)
					as.setAxisType(AxisStyle.LINE_AXIS);
				else
					as.setAxisType(AxisStyle.NO_AXIS);
			}
			if (whichAxis == 1) {
				break;
			}
			// fall through

		case 3:
			as = ((Cityscape) internalChart).getRowLegendStyle();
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
			// fall through
		case 2:
			as = ((Cityscape) internalChart).getHeightLegendStyle();
			if (as != null) {
				if (show)
					as.setAxisType(AxisStyle.LINE_AXIS);
				else
					as.setAxisType(AxisStyle.NO_AXIS);
			}
			break;

		default:
			return false;

		}

		return true;
	}

	@Override
	public boolean IsGridOn(int whichGrid) {
		boolean vIsOn;
		boolean hIsOn;
		boolean dIsOn;
		vIsOn = hIsOn = dIsOn = false;
		AxisStyle as = null;
		GridStyle grid = null;
		ReferenceLineStyle rs = null;
		if (internalChart == null) {
			return false;
		}

		// Uses the same fall-through as IsAxisOn. A grid counts as on when its reference-line
		// style has automatic reference lines or the grid is visible. The vertical case reads
		// Plot1's height axis on overlay charts.
		switch (whichGrid) {
		case 0:
		case 1:
			as = ((Cityscape) internalChart).getColumnLegendStyle();

			if (as != null) {
				if ((rs = as.getReferenceLineStyle()) != null)
					hIsOn = rs.isAutoReferenceLine();
				if ((grid = as.getGrid()) != null)
					hIsOn = hIsOn || grid.getVisible();
			}

			if (whichGrid == 1)
				break;
			// fall through

		case 3:
			as = ((Cityscape) internalChart).getRowLegendStyle();
			if (as != null) {
				if ((rs = as.getReferenceLineStyle()) != null)
					dIsOn = rs.isAutoReferenceLine();
				if ((grid = as.getGrid()) != null)
					dIsOn = dIsOn || grid.getVisible();
			}
			if (whichGrid == 3)
				break;
			// fall through
		case 2:
			as = null;
			grid = null;
			if (this instanceof OverlayChart) {
				as = ((Overlay) internalChart).getHeightLegendStylePlot1();
			} else {
				as = ((Cityscape) internalChart).getHeightLegendStyle();
			}

			if (as != null) {
				if ((rs = as.getReferenceLineStyle()) != null)
					vIsOn = rs.isAutoReferenceLine();
				if ((grid = as.getGrid()) != null)
					vIsOn = vIsOn || grid.getVisible();
			}
			break;

		default:
			return false;
		}

		return (vIsOn || hIsOn || dIsOn);
	}

	/*
	 * @function Checks if Legend Information is available and checks if the
	 * Legend is visible
	 * 
	 * @returns true if Legend is visible
	 */
	@Override
	public boolean IsLegendVisible() {
		ContinuousColorLegendStyle ccs = null;
		DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return false;
		}

		// With a color variable, the continuous legend's visibility is the answer. Otherwise, with
		// a subgroup variable, userSetLegend is the answer as long as a group legend style exists.
		// Otherwise the group legend's own visibility is returned.
		if (GetColorVariable(false) != null) {

			if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
				return ccs.getVisible();
			} else {
				return false;
			}
		} else if (GetSubgroupVariable(false) != null) {

			if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
				return userSetLegend;
			} else {
				return false;
			}
		}

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null) {
			return dcs.getVisible();
		} else {
			return false;
		}
	}

	/**
	 * The request is stored in userSetLegend before the base call, so SetSubgroupVariable can
	 * restore it later. Then both legend styles' visibility is set.
	 */
	@Override
	public boolean ShowLegend(boolean show) {
		userSetLegend = show;
		ContinuousColorLegendStyle ccs = null;
		DiscreteColorLegendStyle dcs = null;

		super.ShowLegend(show);

		if (internalChart == null) {
			return false;
		}

		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null)
			ccs.setVisible(show);

		if ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null)
			dcs.setVisible(show);

		return true;
	}

	/*
	 * @function Accesses the independent variable name
	 * 
	 * @param fullName if true the name also has the "{" and "}"
	 * 
	 * @returns The variable name
	 */
	@Override
	public String GetIndependentVariable(boolean fullName) {
		IndependentVariable indVar = null;
		int index;
		if (internalChart == null) {
			return null;
		}

		if ((indVar = ((Scatter) internalChart).getColumnVariable()) == null) {
			return null;
		}

		if ((index = indVar.getIndex()) <= 0) { // get
			// the
			// variable
			// index
			// and
			// make
			// sure
			// it
			// is
			// positive
			return null;
		}

		// Renderer variable indexes are 1-based, with 0 or less meaning none, so one is subtracted
		// before the name lookup: a stored 3 is looked up as index 2.
		return GetVariableName(new Integer(index - 1), fullName);
	}

	/**
	 * When formatted is true, the renderer returns the clicked column in display form; otherwise
	 * it returns the raw value. The depth, dependent, subgroup and color getters below follow the
	 * same pattern.
	 */
	@Override
	public Object GetIndependentVariableValue(boolean formatted) {
		Object value = null;
		if (formatted) {
			value = ((Scatter) internalChart).getClickedColumn(true);
		} else {
			value = ((Scatter) internalChart).getClickedColumnValue();
		}
		return value;
	}

	/*
	 * @function Sets the name of the independent variable given an index
	 * 
	 * @param name Name of the variable
	 * 
	 * @returns true
	 */

	@Override
	public boolean SetIndependentVariable(String name, boolean indexEncoded) {
		int idx = -1;
		IndependentVariable indVar = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded); // get index from name

		// A name that does not resolve to an index removes the column variable.
		if (idx < 0) {
			((Scatter) internalChart).setColumnVariable(null); // reset the
			// column
			// variable
			// to null
		} else {
			indVar = ((Scatter) internalChart).getColumnVariable();
			if (indVar == null) {
				indVar = new IndependentVariable();
				((Scatter) internalChart).setColumnVariable(indVar);
			}
			if (indVar != null) {
				// A variable whose stored label equals the new description, ignoring case, counts
				// as unchanged and keeps any fixed data range and intervals. A different variable
				// releases both, so the column axis rescales to the new data.
				boolean changedVariable = true;
				String label = indVar.getUserLabel();
				if (label != null
						&& label.equalsIgnoreCase(GetVariableDescription(new Integer(
								idx))))
					changedVariable = false;
				// The 0-based data index is stored plus one, matching the subtraction in the
				// getters.
				indVar.setIndex(idx + 1); // set by the index
				indVar.setUserLabel(GetVariableDescription(new Integer(idx))); // set
																				// by
																				// the
																				// description
																				// (label)
				SetVariableSortOrder(indVar, idx);
				AxisStyle as;
				if ((as = ((Cityscape) internalChart).getColumnLegendStyle()) != null) {
					if (changedVariable) {
						as.setFixedDataRange(false);
						as.setFixedIntervals(false);
					}
				}

			}
		}
		return true;
	}

	/*
	 * @function Accesses the depth variable name
	 * 
	 * @param fullName if true the name also has the "{" and "}"
	 * 
	 * @returns The variable name
	 */
	@Override
	public String GetDepthVariable(boolean fullName) {
		IndependentVariable indVar = null;
		int index;
		if (internalChart == null) {
			return null;
		}

		if ((indVar = ((Scatter) internalChart).getRowVariable()) == null) {
			return null;
		}

		if ((index = indVar.getIndex()) <= 0) { // get
			// the
			// variable
			// index
			// and
			// make
			// sure
			// it
			// is
			// positive
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	@Override
	public Object GetDepthVariableValue(boolean formatted) {
		Object value = null;
		if (formatted) {
			value = ((Scatter) internalChart).getClickedRow(true);
		} else {
			value = ((Scatter) internalChart).getClickedRowValue();
		}
		return value;
	}

	/*
	 * @function Sets the name of the depth variable given an index
	 * 
	 * @param name Name of the variable
	 * 
	 * @returns true
	 */

	@Override
	public boolean SetDepthVariable(String name, boolean indexEncoded) {
		int idx = -1;
		IndependentVariable indVar = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded); // get index from name

		if (idx < 0) {
			// Removing the depth variable also calls SetNavigate(false).
			SetNavigate(false);
			((Scatter) internalChart).setRowVariable(null); // reset the row
			// variable to null
		} else {
			indVar = ((Scatter) internalChart).getRowVariable();
			if ((indVar == null)
					&& ((indVar = new IndependentVariable()) != null)) {
				((Scatter) internalChart).setRowVariable(indVar);
			}
			if (indVar != null) {
				indVar.setIndex(idx + 1); // set by the index
				indVar.setUserLabel(GetVariableDescription(new Integer(idx))); // set
																				// by
																				// the
																				// description
																				// (label)
				SetVariableSortOrder(indVar, idx);
				// Setting a depth variable calls Set2DView(false).
				Set2DView(false);
			}
		}

		return true;
	}

	/*
	 * @function Accesses the dependent variable name
	 * 
	 * @param fullName if true the name also has the "{" and "}"
	 * 
	 * @returns The variable name
	 */
	@Override
	public String GetDependentVariable(boolean fullName) {
		int index;
		DependentVariable depVar = null;

		if (internalChart == null) {
			return null;
		}

		if ((depVar = ((Scatter) internalChart).getHeightVariable()) == null) {
			return null;
		}

		if ((index = depVar.getIndex()) <= 0) { // get
			// the
			// variable
			// index
			// and
			// make
			// sure
			// it
			// is
			// positive
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	@Override
	public Object GetDependentVariableValue(boolean formatted) {
		Object value = null;
		if (formatted) {
			value = ((Scatter) internalChart).getClickedHeight(true);
		} else {
			value = ((Scatter) internalChart).getClickedHeightValue();
		}
		return value;
	}

	/*
	 * @function Sets the name of the dependent variable given an index
	 * 
	 * @param name Name of the variable
	 * 
	 * @returns true
	 */

	@Override
	public boolean SetDependentVariable(String name, boolean indexEncoded) {
		int idx = -1;
		DependentVariable depVar = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded); // get index from name

		if (idx < 0) {
			((Scatter) internalChart).setHeightVariable(null);
		} else {
			depVar = ((Scatter) internalChart).getHeightVariable();
			if (depVar == null) {
				depVar = new DependentVariable();
				if (depVar != null) {
					// Set the height variable on the chart
					((Scatter) internalChart).setHeightVariable(depVar);
				}
			}
			if (depVar != null) {
				// Same unchanged-variable test as in SetIndependentVariable, applied here to the
				// height axis. null is passed to SetdvStatistic before the axis check.
				boolean changedVariable = true;
				String label = depVar.getUserLabel();
				if (label != null
						&& label.equalsIgnoreCase(GetVariableDescription(new Integer(
								idx))))
					changedVariable = false;
				depVar.setIndex(idx + 1); // set by the index
				depVar.setUserLabel(GetVariableDescription(new Integer(idx))); // set
																				// by
																				// the
																				// description
																				// (label)
				SetdvStatistic(depVar, null);
				AxisStyle as;
				if ((as = ((Cityscape) internalChart).getHeightLegendStyle()) != null) {
					if (changedVariable) {
						as.setFixedDataRange(false);
						as.setFixedIntervals(false);
					}
				}
			}

		}
		return true;
	}

	/*
	 * @function Accesses the subgroup variable name
	 * 
	 * @param fullName if true the name also has the "{" and "}"
	 * 
	 * @returns The variable name
	 */
	@Override
	public String GetSubgroupVariable(boolean fullName) {
		IndependentVariable indVar = null;
		int index;
		if (internalChart == null) {
			return null;
		}

		if ((indVar = ((Scatter) internalChart).getGroupVariable()) == null) {
			return null;
		}

		if ((index = indVar.getIndex()) <= 0) { // get
			// the
			// variable
			// index
			// and
			// make
			// sure
			// it
			// is
			// positive
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	@Override
	public Object GetSubgroupVariableValue(boolean formatted) {
		Object value = null;
		if (formatted) {
			value = ((Scatter) internalChart).getClickedGroup(true);
		} else {
			value = ((Scatter) internalChart).getClickedGroupValue();
		}
		return value;
	}

	/*
	 * @function Sets the name of the subgroup variable given an index
	 * 
	 * @param name Name of the variable
	 * 
	 * @returns true
	 */

	@Override
	public boolean SetSubgroupVariable(String name, boolean indexEncoded) {
		int idx = -1;
		IndependentVariable indVar = null;
		com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle dcs = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded); // get index from name

		// Removing the subgroup hides the group legend, except on overlay charts.
		if (idx < 0) {
			((Scatter) internalChart).setGroupVariable(null); // reset the group
																// variable to
																// null
			if (((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null)
					&& !(this instanceof OverlayChart))

				dcs.setVisible(false);
		} else {
			// if the user had turned the legend on, make it be visible again
			if (userSetLegend
					&& ((dcs = ((Scatter) internalChart).getGroupLegendStyle()) != null))
				dcs.setVisible(true);

			// A subgroup variable and a continuous color variable are not kept together: the color
			// variable is cleared just below, and SetColorVariable clears the group variable.
			indVar = ((Scatter) internalChart).getGroupVariable();
			if (indVar == null) {
				indVar = new IndependentVariable();
			}

			((Scatter) internalChart).setColorVariable(null);

			((Scatter) internalChart).setGroupVariable(indVar);
			indVar.setIndex(idx + 1); // set by the index
			indVar.setUserLabel(GetVariableDescription(new Integer(idx))); // set
																			// by
																			// the
																			// description
																			// (label)
			SetVariableSortOrder(indVar, idx);
		}
		return true;
	}

	/*
	 * @function Accesses the color variable name
	 * 
	 * @param fullName if true the name also has the "{" and "}"
	 * 
	 * @returns The variable name
	 */
	@Override
	public String GetColorVariable(boolean fullName) {
		int index;
		DependentVariable depVar = null;

		if (internalChart == null) {
			return null;
		}

		if ((depVar = ((Scatter) internalChart).getColorVariable()) == null) {
			return null; // return null if depVar is null
		}

		if ((index = depVar.getIndex()) <= 0) { // get
			// the
			// variable
			// index
			// and
			// make
			// sure
			// it
			// is
			// positive
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	// Start of marker discrete variable stuff

	/*
	 * @function Accesses the color variable name
	 * 
	 * @param fullName if true the name also has the "{" and "}"
	 * 
	 * @returns The variable name
	 */
	@Override
	public String GetNamedColorVariable(boolean fullName) {
		int index;
		SymbolVariable symVar = null;

		if (internalChart == null) {
			return null;
		}

		if ((symVar = ((Scatter) internalChart).getMarkerColorVariable()) == null) {
			return null; // return null if symVar is null
		}

		if ((index = symVar.getIndex()) <= 0) { // get
			// the
			// variable
			// index
			// and
			// make
			// sure the index is not below zero
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	@Override
	public Object GetColorVariableValue(boolean formatted) {
		Object value = null;
		if (formatted) {
			value = ((Scatter) internalChart).getClickedColor(true);
		} else {
			value = ((Scatter) internalChart).getClickedColorValue();
		}
		return value;
	}

	/**
	 * Turns on bubbles sized by the named variable, scaled with its maximum and then its minimum
	 * value. The bubble label is the name string exactly as passed. Returns false when the name
	 * does not resolve or the variable object is missing.
	 */
	public boolean SetSizeVariable(String name, boolean indexEncoded) {
		int idx = -1;
		ISASDataVariable dv = null;
		Variable visualizeVariable = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded); // get index from name

		if (idx < 0)
			return false;

		if ((dv = GetVariableObject(new Integer(idx))) == null)
			return false;

		visualizeVariable = new Variable();

		((Scatter) internalChart).setBubbleLabel(name);
		// Stored 1-based, like the other variables.
		visualizeVariable.setIndex(idx + 1); // set by the index
		((Scatter) internalChart).setSizeVariable(visualizeVariable);
		((Scatter) internalChart).setBubble(true);
		((Scatter) internalChart).setBubbleScale(dv.GetMaximumValue(), dv
				.GetMinimumValue());

		return true;
	}

	/**
	 * Reads the renderer's bubble flag, which SetSizeVariable sets.
	 */
	public boolean IsBubble() {
		return ((Scatter) internalChart).isBubble();
	}

	/*
	 * @function Sets the name of the color variable given an index
	 * 
	 * @param name Name of the variable
	 * 
	 * @returns true
	 */

	@Override
	public boolean SetColorVariable(String name, boolean indexEncoded) {
		int idx = -1;
		String type = null;
		DependentVariable depVar = null;
		ISASDataVariable dv = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded); // get index from name

		if (idx < 0) {
			((Scatter) internalChart).setColorVariable(null); // reset the color
																// variable to
																// null
		} else {
			if ((dv = GetVariableObject(new Integer(idx))) == null) {
				return false; // return false if dv is null
			}

			// A continuous color variable cannot have type "Text"; a null type also fails.
			if (((type = dv.GetType()) == null)
					|| type.equalsIgnoreCase("Text")) {
				return false; // return false if type s not supported
			}

			depVar = ((Scatter) internalChart).getColorVariable();

			if (depVar == null) {
				if ((depVar = new DependentVariable()) == null) {
					return false; // return false if depVar is null
				}
				((Scatter) internalChart).setColorVariable(depVar);
			}

			// Installing a continuous color variable removes the group variable, and then the
			// named color setter is called with "none".
			SetdvStatistic(depVar, null);

			((Scatter) internalChart).setGroupVariable(null);

			// "none" goes index-encoded to SetNamedColorVariable, which calls back here with
			// "none" in turn. When "none" gives a negative index, each call resets the other
			// variable, so the two color variables are not both set.
			depVar.setIndex(idx + 1); // set by the index
			depVar.setUserLabel(GetVariableDescription(new Integer(idx))); // set
																			// by
																			// the
																			// description
																			// (label)

			SetNamedColorVariable("none", true);
		}
		return true;
	}

	/*
	 * @function Sets the name of the color variable given an index
	 * 
	 * @param name Name of the variable
	 * 
	 * @returns true
	 */

	@Override
	public boolean SetNamedColorVariable(String name, boolean indexEncoded) {
		int idx = -1;
		String type = null;
		SymbolVariable symVar = null;
		ISASDataVariable dv = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded); // get index from name

		if (idx < 0) {
			((Scatter) internalChart).setMarkerColorVariable(null); // reset
																	// the
			// variable
																	// to null
		} else {
			if ((dv = GetVariableObject(new Integer(idx))) == null) {
				return false; // return false if dv is null
			}

			// Named colors reject a null type and "Numeric", the opposite of SetColorVariable's
			// test.
			if (((type = dv.GetType()) == null)
					|| type.equalsIgnoreCase("Numeric")) {
				return false; // return false if dv type is null or Numeric
			}

			symVar = ((Scatter) internalChart).getMarkerColorVariable();

			if (symVar == null) {
				if ((symVar = new SymbolVariable()) == null) {
					return false; // return false if symVar is null
				}
				((Scatter) internalChart).setMarkerColorVariable(symVar);
			}

			SetdvStatistic(symVar, null); // set the statistic to null

			symVar.setIndex(idx + 1); // set by the index
			symVar.setUserLabel(GetVariableDescription(new Integer(idx))); // set
																			// by
																			// the
																			// description
																			// (label)

			SetColorVariable("none", true);
		}
		return true;
	}

	/*
	 * @function Accesses the shape variable name
	 * 
	 * @param fullName if true the name also has the "{" and "}"
	 * 
	 * @returns The variable name
	 */
	@Override
	public String GetShapeVariable(boolean fullName) {

		SymbolVariable symVar = null;
		int index;

		if (internalChart == null) {
			return null;
		}

		if ((symVar = ((Scatter) internalChart).getMarkerShapeVariable()) == null) {
			return null; // return null if symVar is null
		}

		if ((index = symVar.getIndex()) <= 0) { // get
			// the
			// variable
			// index
			// and
			// make
			// sure
			// it
			// is
			// positive
			return null;
		}

		return GetVariableName(new Integer(index - 1), fullName);
	}

	/*
	 * @function Sets the name of the shape variable given an index
	 * 
	 * @param name Name of the variable
	 * 
	 * @returns true
	 */
	@Override
	public boolean SetShapeVariable(String name, boolean indexEncoded) {
		int idx = -1;
		String type = null;
		SymbolVariable depVar = null;
		ISASDataVariable dv = null;

		if (internalChart == null) {
			return false;
		}

		idx = GetFullNameIndex(name, indexEncoded); // get index from name

		if (idx < 0) {
			((Scatter) internalChart).setMarkerShapeVariable(null); // reset the
																	// shape
																	// variable
																	// to null
		} else {
			if ((dv = GetVariableObject(new Integer(idx))) == null) {
				return false; // return false if dv is null
			}

			// Like named colors, shape variables reject null and "Numeric" types. Unlike
			// SetNamedColorVariable, this does not touch any color variable.
			if (((type = dv.GetType()) == null)
					|| type.equalsIgnoreCase("Numeric")) {
				return false; // return false if type is null or numeric
			}

			depVar = ((Scatter) internalChart).getMarkerShapeVariable();

			if (depVar == null) {
				if ((depVar = new SymbolVariable()) == null) {
					return false; // return false if depVar is null
				}
				((Scatter) internalChart).setMarkerShapeVariable(depVar);
			}

			SetdvStatistic(depVar, null); // set the statistic to null

			depVar.setIndex(idx + 1); // set by the index
			depVar.setUserLabel(GetVariableDescription(new Integer(idx))); // set
																			// by
																			// the
																			// description
																			// (label)

		}
		return true;
	}

	@Override
	public String GetShape() {
		int markerType = -1;
		String result = null;

		if (internalChart == null) {
			return null;
		}

		markerType = ((Scatter) internalChart).getMarkerType();

		// Type 4 has no case and falls to the default "Cross", as getShapeForString expects. Types
		// 15 to 17 give "Circle", "Pyramid" and "Square", names that SetShape translates to
		// "Sphere", "Cone" and "Box".
		switch (markerType) {
		case 0:
			result = "Cone";
			break;
		case 1:
			result = "Box";
			break;
		case 2:
			result = "Star";
			break;
		case 3:
			result = "Sphere";
			break;
		case 5:
			result = "Flag";
			break;
		case 6:
			result = "X";
			break;
		case 7:
			result = "Prism";
			break;
		case 8:
			result = "Spade";
			break;
		case 9:
			result = "Heart";
			break;
		case 10:
			result = "Diamond";
			break;
		case 11:
			result = "Club";
			break;
		case 12:
			result = "Hexagon";
			break;
		case 13:
			result = "Cylinder";
			break;
		case 14:
			result = "None";
			break;
		case 15:
			result = "Circle";
			break;
		case 16:
			result = "Pyramid";
			break;
		case 17:
			result = "Square";
			break;
		case 18:
			result = "Pillar";
			break;
		case 19:
			result = "Point";
			break;
		default:
			result = "Cross";
			break;
		}
		return result;
	}

	/**
	 * Translates aliases, checks the result against scatterShapes, then updates shapeIndex, the
	 * marker's symbol and the renderer's marker type. Example: "Dot" becomes "Sphere", found at
	 * position 13, marker type 3. A null name, no renderer, or a name absent from scatterShapes
	 * after translation, such as "Pillar", returns false and changes nothing.
	 */
	@Override
	public boolean SetShape(String newShape) {
		int markerType = -1;
		int shapeidx = -1;
		String text = newShape;
		int shapes[] = null;
		int newShapes[] = null;

		if (internalChart == null)
			return false;

		if (text == null)
			return false;

		// translate shape strings from model into
		// strings known to alipanel
		if (text.equalsIgnoreCase("Cube") || text.equalsIgnoreCase("Square"))
			text = "Box";
		else if (text.equalsIgnoreCase("Plus"))
			text = "Cross";
		else if (text.equalsIgnoreCase("Dot")
				|| text.equalsIgnoreCase("Circle")
				|| text.equalsIgnoreCase("Balloon"))
			text = "Sphere";
		else if (text.equalsIgnoreCase("Triangle")
				|| text.equalsIgnoreCase("Pyramid")
				|| text.equalsIgnoreCase("Default"))
			text = "Cone";
		else if (text.equalsIgnoreCase("Y"))
			text = "Flag";
		else if (text.equalsIgnoreCase("Z"))
			text = "Prism";
		else if (text.equalsIgnoreCase("\""))
			text = "Spade";
		else if (text.equalsIgnoreCase("#"))
			text = "Heart";
		else if (text.equalsIgnoreCase("$"))
			text = "Diamond";
		else if (text.equalsIgnoreCase("%"))
			text = "Club";
		else if (text.equalsIgnoreCase("Paw"))
			text = "Hexagon";
		else if (text.equalsIgnoreCase("Hash"))
			text = "Cylinder";
		else if (text.equalsIgnoreCase("Asterisk"))
			text = "Star";

		shapeidx = Lookup.binarylookup(text, scatterShapes, -1, true);

		if (shapeidx < 0)
			return false;

		// shapeIndex is the position in scatterShapes, not the marker type.
		shapeIndex = shapeidx;
		markerType = getShapeForString(text);
		marker.SetSymbol(text);
		((Scatter) internalChart).setMarkerType(markerType);

		return true;
	}

	/**
	 * Maps a shape name or alias to the renderer's marker type, case-insensitively. Any unmatched
	 * name gives 0, the same type as "Cone". strg must be non-null.
	 */
	public int getShapeForString(String strg) {

		int markerType;
		markerType = 0;

		if (strg.equalsIgnoreCase("Box") || strg.equalsIgnoreCase("Cube")
				|| strg.equalsIgnoreCase("Square")) {
			markerType = 1;
		} else if (strg.equalsIgnoreCase("Club")) {
			markerType = 11;
		} else if (strg.equalsIgnoreCase("Cross")
				|| strg.equalsIgnoreCase("Plus")) {
			markerType = 4;
		} else if (strg.equalsIgnoreCase("Cylinder")) {
			markerType = 13;
		} else if (strg.equalsIgnoreCase("Diamond")) {
			markerType = 10;
		} else if (strg.equalsIgnoreCase("Flag")) {
			markerType = 5;
		} else if (strg.equalsIgnoreCase("Heart")) {
			markerType = 9;

		} else if (strg.equalsIgnoreCase("None")) {
			markerType = 14;
		} else if (strg.equalsIgnoreCase("Pillar")) {
			markerType = 18;
		} else if (strg.equalsIgnoreCase("Point")) {
			markerType = 19;

		} else if (strg.equalsIgnoreCase("Prism")) {
			markerType = 7;
		} else if (strg.equalsIgnoreCase("Spade")) {
			markerType = 8;
		} else if (strg.equalsIgnoreCase("Sphere")
				|| strg.equalsIgnoreCase("Balloon")
				|| strg.equalsIgnoreCase("Circle") || strg.equalsIgnoreCase("Dot")) {
			markerType = 3;
		} else if (strg.equalsIgnoreCase("Star")
				|| strg.equalsIgnoreCase("Asterisk")) {
			markerType = 2;
		} else if (strg.equalsIgnoreCase("X")) {
			markerType = 6;
		} else if (strg.equalsIgnoreCase("Cone")
				|| strg.equalsIgnoreCase("Default")
				|| strg.equalsIgnoreCase("Pyramid")
				|| strg.equalsIgnoreCase("Triangle")) {
			markerType = 0;

		} else if (strg.equalsIgnoreCase("Hexagon")) {
			markerType = 12;
		}
		return markerType;
	}

	/**
	 * @return String
	 */
	@Override
	public String GetStyle() {
		Scatter sct = (Scatter) internalChart;
		int type = -1;

		if (internalChart == null)
			return super.GetStyle();

		// The join type doubles as an index into scatterStyles. A type past the end, or -1, defers
		// to the base class.
		type = sct.getJoinType(); // get the current join type
		// from the chart

		if (type >= scatterStyles.length || type == -1) {
			return super.GetStyle();
		}
		return scatterStyles[type]; // return the corresponding
		// string
	}

	/**
	 * SetStyle This public method sets the style of the scatter chart
	 * 
	 * @param style
	 * @return boolean
	 */
	@Override
	public boolean SetStyle(String style) {
		// Sets the style for the whole chart. styleIndex follows the name's position in
		// scatterStyles, and so does the join type, except that positions 12 and 14 swap. Each
		// entry of the renderer's map joins is then overwritten with that type. style must be
		// non-null.
		Scatter sct = (Scatter) internalChart;
		int i, v;
		int j[];

		// Find the style index for the given style string
		for (i = 0; i < scatterStyles.length; i++)
			if (style.equalsIgnoreCase(scatterStyles[i]))
				break;

		// An unknown name returns false and leaves styleIndex unchanged.
		if (i >= scatterStyles.length)
			return false;
		styleIndex = i;

		// styleIndex was set just above, so without a renderer the index still changes even though
		// false is returned.
		if (internalChart == null)
			return false;

		// Determine the join type from the style
		switch (styleIndex) {
		case 0:
			v = 0;
			break;
		case 1:
			v = 1;
			break;
		case 2:
			v = 2;
			break;
		case 3:
			v = 3;
			break;
		case 4:
			v = 4;
			break;

		case 5:
			v = 5;
			break;
		case 6:
			v = 6;
			break;
		case 7:
			v = 7;
			break;
		case 8:
			v = 8;
			break;
		case 9:
			v = 9;
			break;

		case 10:
			v = 10;
			break;

		case 11:
			v = 11;
			break;
		// Positions 12 and 14 map to join types 14 and 12; every other position maps to itself.
		case 12:
			v = 14;
			break;
		case 13:
			v = 13;
			break;
		case 14:
			v = 12;
			break;

		default: // should never occur
			return false;
		}
		sct.setJoinType(v);
		// set the joins -- j will be an int array of joins
		j = sct.getMapJoins();
		// Every entry of the array from getMapJoins is replaced and the array is set back, so
		// per-subgroup join choices made earlier are lost.
		if ((j != null) && (j.length > 0)) {
			for (int q = 0; q < j.length; q++) {
				j[q] = v;
			}
			sct.setMapJoins(j);
		}
		return true;
	}

	// ----------Added bounded variables ----------

	/*
	 * @return Object array
	 */
	@Override
	public Object[] GetIndependentBoundedValues() {
		// Values picked on the chart for the column variable, as the renderer returns them with
		// false; null without a renderer. The dependent, depth and group versions below work the
		// same way.
		if (internalChart != null) {
			return ((Scatter) internalChart).getPickedColumnValues(false);
		} else
			return null;
	}

	public Object[] GetDependentBoundedValues() {
		if (internalChart != null) {
			return ((Scatter) internalChart).getPickedHeightValues(false);
		} else
			return null;
	}

	/*
	 * @return Object array
	 */
	@Override
	public Object[] GetDepthBoundedValues() {
		if (internalChart != null) {
			return ((Scatter) internalChart).getPickedRowValues(false);
		} else
			return null;
	}

	/*
	 * @return Object array
	 */
	@Override
	public Object[] GetGroupBoundedValues() {
		if (internalChart != null) {
			return ((Scatter) internalChart).getPickedGroupValues(false);
		} else
			return null;
	}

	@Override
	public boolean GetExcludeData() {
		return this.excludeData;
	}

	@Override
	public boolean SetExcludeData(boolean exclude) {
		this.excludeData = exclude;
		return true;
	}

	// Start ISASScatterChart implementation
	@Override
	public ISASUnit GetBubbleSize() {
		return bubbleSize;
	}

	@Override
	public ISASLine GetLine() {
		return line;
	}

	/**
	 * Accepts a Line or null and rejects any other ISASLine with false. A positive "Pixels"
	 * thickness reaches the renderer's join size at once instead of waiting for SetProperties.
	 */
	@Override
	public boolean SetLine(ISASLine lineIn) {
		ISASUnit unit;
		String text;
		double v;

		unit = null;
		text = null;
		if (lineIn == null)
			line = null;
		else if (lineIn instanceof Line)
			line = (Line) lineIn;
		else
			return false;

		if (internalChart != null && line != null
				&& (unit = line.GetThickness()) != null
				&& (text = unit.GetUnitType()) != null
				&& text.equalsIgnoreCase("Pixels") && (v = unit.GetValue()) > 0) {

			((Scatter) internalChart).setJoinSize(v);
		}

		return true;
	}

	@Override
	public ISASMarker GetMarker() {
		return marker;
	}

	@Override
	public boolean SetMarker(ISASMarker markerIn) {
		Color c, upColor;
		c = upColor = null;
		ContinuousColorLegendStyle ccs;
		ccs = null;
		ISASUnit unit;
		String text;
		unit = null;
		text = null;

		// Uses the same type checks as SetLine. A null marker is stored and leaves the renderer
		// untouched.
		if (markerIn == null)
			marker = null;
		else if (markerIn instanceof Marker)
			marker = (Marker) markerIn;
		else
			return false;

		userSetMarker = true;

		// Repeats SetProperties' marker steps at once and also sets the marker type from the
		// symbol through getShapeForString. The renderer is cast without a check, so it must
		// exist.
		if (marker != null) {
			c = marker.GetJavaColor();

			if (c != null) {
				if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
					upColor = ccs.getEndColor();
					if (upColor != null && (upColor.getRed() == c.getRed())
							&& (upColor.getGreen() == c.getGreen())
							&& (upColor.getBlue() == c.getBlue()))
						ccs.setEndColor(ccs.getStartColor());
					ccs.setStartColor(c);
				}
			}

			// get the new size and set it in percentage of available area
			if ((unit = marker.GetSize()) != null) {
				if ((text = unit.GetUnitType()) == null)
					;
				else if (text.equalsIgnoreCase("Percentage")) {
					double v;
					v = unit.GetValue();
					if (v > 0) {
						internalChart.setSasGraph(true);
						((Scatter) internalChart).setMarkerSize(v / 100.0);
					}
				}
			}
			((Scatter) internalChart).setMarkerType(getShapeForString(marker
					.GetSymbol()));
		}
		return true;
	}

	@Override
	public ISASFill GetArea() {
		return area;
	}

	@Override
	public ISASLine GetNeedle() {
		return needle;
	}

	/**
	 * Returns a new String holding the style name at styleIndex.
	 */
	@Override
	public String GetInterpolation() {
		return new String(scatterStyles[styleIndex]);
	}

	/**
	 * The same flag drives both skipping and retaining missing values.
	 */
	@Override
	public boolean SetBreaksVisible(boolean visible) {
		if (internalChart == null)
			return false;

		((Scatter) internalChart).setSkipMissingValue(visible);
		((Scatter) internalChart).setMissingRetained(visible);

		return true;
	}

	@Override
	public boolean SetInterpolation(String style) {
		return SetStyle(style);
	}

	/**
	 * stacked is not used; this selects the "Area" style.
	 */
	@Override
	public boolean SetInterpolationArea(boolean stacked) {
		return SetInterpolation("Area");
	}

	public boolean SetInterpolationArea() {
		return SetInterpolationArea(false);
	}

	/**
	 * Appends join type 0 and a fill entry for the next subgroup position. subGroup and stacked
	 * are not used, so the position follows call order.
	 */
	@Override
	public boolean SetInterpolationAreaValue(Object subGroup, boolean stacked) {

		// Encode the join type and call SetJoins
		if (joins == null)
			return false;

		int jtype;
		jtype = 0;

		joins.addElement(new Integer(jtype));
		if (fills != null) {
			fills.addElement(new Integer(1)); // Use the same color for the line
			// and body of the area
		}

		SetJoins();
		return true;
	}

	public boolean SetInterpolationAreaValue(Object subGroup) {
		return SetInterpolationAreaValue(subGroup, false);
	}

	@Override
	public boolean SetInterpolationJoin(boolean fill) {
		return SetInterpolationJoinValue(null, fill);
	}

	public boolean SetInterpolationJoin() {
		return SetInterpolationJoin(false);
	}

	/**
	 * Moves styleIndex to "Join" when that exact name exists, without touching the renderer's join
	 * type. Then it appends join type 1, plus a filled entry only when fill is true.
	 */
	@Override
	public boolean SetInterpolationJoinValue(Object subGroup, boolean fill) {

		SetStyleIndex("Join");

		// Encode the join type and call SetJoins
		if (joins == null)
			return false;

		int jtype;
		jtype = 1;

		joins.addElement(new Integer(jtype));
		if (fills != null) {
			if (fill == true) {
				fills.addElement(new Integer(1));
				// Use the same color for the line and body of the area
			} else {
				fills.addElement(null);
			}
		}

		SetJoins();
		return true;
	}

	public boolean SetInterpolationJoinValue(Object subGroup) {
		return SetInterpolationJoinValue(subGroup, false);
	}

	/**
	 * Sets a chart-wide Lagrange degree, parametric flag and one-element sort array, then selects
	 * the "Lagrange" style; fill is not used.
	 */
	@Override
	public boolean SetInterpolationLagrange(int degree, boolean sort,
			boolean parametric, boolean fill) {
		((Scatter) internalChart).setLagrangeDegree(degree);
		((Scatter) internalChart).setParametricSpline(parametric);
		boolean a[] = { sort };
		((Scatter) internalChart).setSplineSorts(a);
		return SetInterpolation("Lagrange");
	}

	public boolean SetInterpolationLagrange(int degree, boolean sort,
			boolean parametric) {
		return SetInterpolationLagrange(degree, sort, parametric, false);
	}

	@Override
	public boolean SetInterpolationLagrangeValue(Object subGroup, int degree,
			boolean sort, boolean parametric, boolean fill) {
		// Encode the join type and call SetJoins
		if (joins == null)
			return false;

		int jtype;
		jtype = 10;

		((Scatter) internalChart).setLagrangeDegree(degree);
		((Scatter) internalChart).setParametricSpline(parametric);

		// Appends join type 10 with its sort flag and fill entry. Degree and parametric are
		// chart-wide, so the last call sets them for every subgroup.
		joins.addElement(new Integer(jtype));
		if (interpolationSorts != null) {
			if (sort == true) {
				interpolationSorts.addElement(Boolean.TRUE);
			} else {
				interpolationSorts.addElement(Boolean.FALSE);
			}
		}
		if (fills != null) {
			if (fill == true) {
				fills.addElement(new Integer(1));
				// Use the same color for the line and body of the area
			} else {
				fills.addElement(null);
			}
		}

		SetJoins();
		return true;
	}

	public boolean SetInterpolationLagrangeValue(Object subGroup, int degree,
			boolean sort, boolean parametric) {
		return SetInterpolationLagrangeValue(subGroup, degree, sort,
				parametric, false);
	}

	/**
	 * Selects "Needle" or "None" for the whole chart.
	 */
	@Override
	public boolean SetInterpolationNone(boolean needle) {
		boolean status;
		if (needle)
			status = SetInterpolation("Needle");
		else
			status = SetInterpolation("None");
		return status;
	}

	/**
	 * Returns false and changes nothing; the value variant below does the same.
	 */
	public boolean SetInterpolationMap(boolean fill) {
		return false;
	}

	public boolean SetInterpolationMapValue(Object subGroup, boolean fill) {
		return false;
	}

	public boolean SetInterpolationNone() {
		return SetInterpolationNone(false);
	}

	@Override
	public boolean SetInterpolationNoneValue(Object subGroup, boolean needle) {

		if (joins == null)
			return false;

		// Needle subgroups get join type 5 and plain ones 0, and neither is filled.
		if (needle)
			joins.addElement(new Integer(5));
		else
			joins.addElement(new Integer(0));

		if (fills != null) {
			fills.addElement(null);
		}

		SetJoins();
		return true;
	}

	public boolean SetInterpolationNoneValue(Object subGroup) {
		return SetInterpolationNoneValue(subGroup, false);
	}

	/**
	 * Builds the style name from the type: "Linear" gives "Linear Regression". intercept,
	 * confidencelevel and ctype are not used here.
	 */
	@Override
	public boolean SetInterpolationRegression(String rtype, boolean intercept,
			short confidencelevel, String ctype, boolean showEqn) {
		((Scatter) internalChart).setShowRegressionEquation(showEqn);
		return SetInterpolation(rtype + " Regression");
	}

	@Override
	public boolean SetInterpolationRegressionValue(Object subGroup,
			String rtype, boolean intercept, short confidencelevel,
			String ctype, boolean showEqn) {
		// Encode the join type and call SetJoins
		if (joins == null)
			return false;

		// set the equation
		((Scatter) internalChart).setShowRegressionEquation(showEqn);

		// Regression will be either "Cubic", "Quadratic" or "Linear"
		if (rtype.equalsIgnoreCase("Linear")) {
			// Linear, Quadratic and Cubic append join types 6, 7 and 8. Any other type appends no
			// join, though the fill entry below is still added.
			joins.addElement(new Integer(6));
		} else if (rtype.equalsIgnoreCase("Quadratic")) {
			joins.addElement(new Integer(7));
		} else if (rtype.equalsIgnoreCase("Cubic")) {
			joins.addElement(new Integer(8));
		}

		if (fills != null) {
			fills.addElement(null);
		}

		SetJoins();
		return true;
	}

	/**
	 * Sets a chart-wide smooth percentage, parametric flag and one-element sort array, then
	 * selects the "Smooth" style; fill is not used.
	 */
	@Override
	public boolean SetInterpolationSmooth(short percentage, boolean sort,
			boolean parametric, boolean fill) {
		((Scatter) internalChart).setSmoothPercentage(percentage);
		((Scatter) internalChart).setParametricSpline(parametric);
		boolean a[] = { sort };
		((Scatter) internalChart).setSplineSorts(a);
		return SetInterpolation("Smooth");
	}

	public boolean SetInterpolationSmooth(short percentage, boolean sort,
			boolean parametric) {
		return SetInterpolationSmooth(percentage, sort, parametric, false);
	}

	@Override
	public boolean SetInterpolationSmoothValue(Object group, short percentage,
			boolean sort, boolean parametric, boolean fill) {
		// Encode the join type and call SetJoins
		if (joins == null)
			return false;

		((Scatter) internalChart).setSmoothPercentage(percentage);
		((Scatter) internalChart).setParametricSpline(parametric);

		// Join type 11 marks a smoothed subgroup; percentage and parametric are chart-wide.
		joins.addElement(new Integer(11));
		if (interpolationSorts != null) {
			if (sort == true) {
				interpolationSorts.addElement(Boolean.TRUE);
			} else {
				interpolationSorts.addElement(Boolean.FALSE);
			}
		}

		if (fills != null) {
			if (fill == true) {
				fills.addElement(new Integer(1));
				// Use the same color for the line and body of the area
			} else {
				fills.addElement(null);
			}
		}

		SetJoins();
		return true;
	}

	/**
	 * Delegates with fill false; group is passed on, and the value setter does not use it.
	 */
	public boolean SetInterpolationSmooth(String group, short percentage,
			boolean sort, boolean parametric) {
		return SetInterpolationSmoothValue(group, percentage, sort, parametric,
				false);
	}

	/**
	 * Appends a spline join for the next subgroup, then replaces the renderer's sort array with a
	 * single flag and selects "Spline" through SetStyle, which rewrites every map join. The sort
	 * array is set after SetJoins so that SetJoins does not overwrite this flag.
	 */
	@Override
	public boolean SetInterpolationSpline(boolean sort, boolean parametric,
			boolean fill) {
		// Encode the join type and call SetJoins
		if (joins == null)
			return false;

		((Scatter) internalChart).setParametricSpline(parametric);

		joins.addElement(new Integer(9));
		if (fills != null) {
			if (fill == true) {
				fills.addElement(new Integer(1));
				// Use the same color for the line and body of the area
			} else {
				fills.addElement(null);
			}
		}

		SetJoins();

		boolean a[] = { sort };
		((Scatter) internalChart).setSplineSorts(a);
		return SetInterpolation("Spline");
	}

	public boolean SetInterpolationSpline(boolean sort, boolean parametric) {
		return SetInterpolationSpline(sort, parametric, false);
	}

	@Override
	public boolean SetInterpolationSplineValue(Object subGroup, boolean sort,
			boolean parametric, boolean fill) {
		// Encode the join type and call SetJoins
		if (joins == null)
			return false;

		((Scatter) internalChart).setParametricSpline(parametric);

		// Join type 9 marks a spline subgroup; the parametric flag is chart-wide.
		joins.addElement(new Integer(9));
		if (interpolationSorts != null) {
			if (sort == true) {
				interpolationSorts.addElement(Boolean.TRUE);
			} else {
				interpolationSorts.addElement(Boolean.FALSE);
			}
		}

		if (fills != null) {
			if (fill == true) {
				fills.addElement(new Integer(1));
				// Use the same color for the line and body of the area
			} else {
				fills.addElement(null);
			}
		}

		SetJoins();

		return true;
	}

	public boolean SetInterpolationSpline(String subGroup, boolean sort,
			boolean parametric) {
		return SetInterpolationSplineValue(subGroup, sort, parametric, false);
	}

	@Override
	public boolean SetInterpolationStep(String stepplacement, boolean join,
			boolean fill) {
		// The style name is built from placement and join flag: ("Left", false) gives "Step Left
		// No Join". If no style has that exact name, styleIndex keeps its value.
		String joinString = (join) ? "" : " No Join";
		SetStyleIndex("Step " + stepplacement + joinString);

		// Encode the join type and call SetJoins
		return SetInterpolationStepValue(null, stepplacement, join, fill);
	}

	public boolean SetInterpolationStep(String stepplacement, boolean join) {
		return SetInterpolationStep(stepplacement, join, false);
	}

	@Override
	public boolean SetInterpolationStepValue(Object subGroup,
			String stepplacement, boolean join, boolean fill) {
		int jtype;

		// Join types by placement: Center gives 2, or 14 without a join; Right gives 3, or 13;
		// Left, Default, null or anything else gives 4, or 12.
		if (stepplacement == null) {
			if (join)
				jtype = 4;
			else
				jtype = 12;

		} else {
			if (stepplacement.equalsIgnoreCase("Center")) {
				if (join)
					jtype = 2;
				else
					jtype = 14;
			} else if (stepplacement.equalsIgnoreCase("Left")
					|| stepplacement.equalsIgnoreCase("Default")) {
				if (join)
					jtype = 4;
				else
					jtype = 12;
			} else if (stepplacement.equalsIgnoreCase("Right")) {
				if (join)
					jtype = 3;
				else
					jtype = 13;
			} else {
				if (join)
					jtype = 4;
				else
					jtype = 12;
			}

		}
		// The join type is worked out before this check, so a null joins vector only ends the call
		// with false.
		if (joins == null)
			return false;

		joins.addElement(new Integer(jtype));
		if (fills != null) {
			if (fill == true) {
				fills.addElement(new Integer(1));
				// Use the same color for the line and body of the area
			} else {
				fills.addElement(null);
			}
		}

		SetJoins();
		return true;
	}

	/**
	 * Method SetNeedlesVisible.
	 * 
	 * @param needlesOn
	 */
	public void SetNeedlesVisible(boolean needlesOn) {
		// Turning needles on creates the needle line if needed. Turning them off sets the "None"
		// style first and needs the needle to exist.
		if (needlesOn) {
			if (needle == null)
				needle = new Line();
			needle.SetVisible(true);
			SetStyle("Needle");
		} else {
			SetStyle("None");
			needle.SetVisible(false);
		}
	}

	/**
	 * Method IsNeedlesVisible.
	 * 
	 * @return boolean
	 */
	public boolean IsNeedlesVisible() {
		if ((needle != null) && needle.GetVisible())
			return true;

		return false;
	}

	/**
	 * Returns the field's array itself, so changing it changes what SetShape and SetPoolAttributes
	 * accept.
	 */
	public String[] getScatterShapes() {
		return scatterShapes;
	}

	@Override
	public void SetDepthAxisStyle(java.lang.Object axisStyleIn) {
		if (internalChart != null)
			((Scatter) internalChart)
					.setRowLegendStyle((com.ralnoro.graphics.util.ods.visualize.AxisStyle) axisStyleIn);
	}

	/**
	 * The marker color is read back as the continuous color legend's start color, where SetMarker
	 * and SetProperties put it. Returns null when there is no such legend.
	 */
	public Color GetMarkerColor() {
		ContinuousColorLegendStyle ccs;
		if ((ccs = ((Scatter) internalChart).getColorLegendStyle()) != null) {
			return ccs.getStartColor();
		} else {
			return null;
		}
	}

	/**
	 * SetSubgroupJoinSizes This method is called to set the join sizes of the
	 * subgroup lines.
	 * 
	 * @param v
	 *            The Vector containing the sizes
	 */
	public void SetSubgroupJoinSizes(Vector v) {
		((Scatter) internalChart).setSubgroupJoinSizes(v);
	}

	/**
	 * Method GetSubgroupJoinSizes.
	 * 
	 * @return Vector
	 */
	public Vector GetSubgroupJoinSizes() {
		// Reads the renderer's list, as set by SetPoolAttributes or SetSubgroupJoinSizes.
		return ((Scatter) internalChart).getSubgroupJoinSizes();
	}

	/**
	 * Set the axis mjr grid line color for the given axis.
	 * 
	 * @param axis
	 * @param c
	 */
	public void SetAxisGridLineColor(String axis, Color c) {
		// "Vertical" selects GetAxisStyle(true), "Horizontal" GetAxisStyle(false) and "Depth" the
		// depth axis style. The color goes to that axis's reference-line style as its grid line
		// color, and other names are ignored.
		AxisStyle as = null;
		ReferenceLineStyle rs = null;

		if (axis.equalsIgnoreCase("Vertical"))
			as = (AxisStyle) GetAxisStyle(true);
		else if (axis.equalsIgnoreCase("Horizontal"))
			as = (AxisStyle) GetAxisStyle(false);
		else if (axis.equalsIgnoreCase("Depth"))
			as = (AxisStyle) GetDepthAxisStyle();

		if (as != null) {
			rs = as.getReferenceLineStyle();
			if (rs != null)
				rs.setGridLineColor(c);
		}
	}

	/**
	 * Set the axis mjr grid line style for the given axis.
	 * 
	 * @param axis
	 * @param style
	 */
	public void SetAxisGridLineStyle(String axis, String style) {
		// Uses the same axis selection. The style name becomes a LineStyle code for the grid lines
		// of the reference-line style.
		AxisStyle as = null;
		ReferenceLineStyle rs = null;

		if (axis.equalsIgnoreCase("Vertical"))
			as = (AxisStyle) GetAxisStyle(true);
		else if (axis.equalsIgnoreCase("Horizontal"))
			as = (AxisStyle) GetAxisStyle(false);
		else if (axis.equalsIgnoreCase("Depth"))
			as = (AxisStyle) GetDepthAxisStyle();

		if (as != null) {
			rs = as.getReferenceLineStyle();
			if (rs != null)
				rs.setGridLineStyle(LineStyle.getStyleForName(style));
		}
	}

	/**
	 * Set the color of the reference line for the given axis.
	 * 
	 * @param axis
	 * @param c
	 */
	public void SetAxisReferenceLineColor(String axis, Color c) {
		// Uses the same axis selection, but sets the reference lines' own color rather than their
		// grid line color.
		AxisStyle as = null;
		ReferenceLineStyle rs = null;

		if (axis.equalsIgnoreCase("Vertical"))
			as = (AxisStyle) GetAxisStyle(true);
		else if (axis.equalsIgnoreCase("Horizontal"))
			as = (AxisStyle) GetAxisStyle(false);
		else if (axis.equalsIgnoreCase("Depth"))
			as = (AxisStyle) GetDepthAxisStyle();

		if (as != null) {
			rs = as.getReferenceLineStyle();
			if (rs != null)
				rs.setLineColor(c);
		}
	}

	/**
	 * Set the line style of the reference line for the given axis.
	 * 
	 * @param axis
	 * @param style
	 */
	public void SetAxisReferenceLineStyle(String axis, String style) {
		// Uses the same axis selection and sets the reference lines' own style code.
		AxisStyle as = null;
		ReferenceLineStyle rs = null;

		if (axis.equalsIgnoreCase("Vertical"))
			as = (AxisStyle) GetAxisStyle(true);
		else if (axis.equalsIgnoreCase("Horizontal"))
			as = (AxisStyle) GetAxisStyle(false);
		else if (axis.equalsIgnoreCase("Depth"))
			as = (AxisStyle) GetDepthAxisStyle();

		if (as != null) {
			rs = as.getReferenceLineStyle();
			if (rs != null)
				rs.setLineStyle(LineStyle.getStyleForName(style));
		}
	}

	public boolean IsParametricSpline() {
		return ((Scatter) internalChart).getParametricSpline();
	}

	public void SetParametricSpline(boolean b) {
		((Scatter) internalChart).setParametricSpline(b);
	}

	/**
	 * The renderer's degree is narrowed with an int cast.
	 */
	public int GetLagrangeDegree() {
		return (int) ((Scatter) internalChart).getLagrangeDegree();
	}

	public void SetLagrangeDegree(int degree) {
		((Scatter) internalChart).setLagrangeDegree(degree);
	}

	/**
	 * The renderer's percentage is narrowed with a short cast.
	 */
	public short GetSmoothPercentage() {
		return (short) ((Scatter) internalChart).getSmoothPercentage();
	}

	public void SetSmoothPercentage(short p) {
		((Scatter) internalChart).setSmoothPercentage(p);
	}

	public boolean[] GetSplineSorts() {
		return ((Scatter) internalChart).getSplineSorts();
	}

	/**
	 * Matches exactly and case-sensitively, unlike SetStyle; no match leaves styleIndex unchanged.
	 * Only the index moves, not the renderer's join type.
	 */
	private void SetStyleIndex(String join) {
		for (int i = 0; i < scatterStyles.length; i++) {
			if (scatterStyles[i].equals(join)) {
				styleIndex = i;
				break;
			}
		}
	}

	/**
	 * SetMarkerColors This private PROCEDURE uses the Cityscape's map fill
	 * colors to set the marker's map colors.
	 * 
	 * @param ap
	 *            An instance of a DataAppearancePool object.
	 */
	private void SetMarkerColors(ISASDataAppearancePool ap) {
		// The locals fills and marker hide the fields of the same names.
		Fill fill;
		Marker marker;
		int i;
		int count = 0;
		Vector fills = null;
		Color markerColors[] = null;

		// Needs at least one scheme marker and a non-empty map-fill vector on the renderer.
		if (ap == null
				|| ((count = ((AppearanceScheme) ap.GetAppearanceScheme())
						.GetNumberDataMarkers()) <= 0)
				|| ((fills = ((Scatter) internalChart).getMapFills()) == null || fills
						.size() <= 0)) {
			return;
		}

		// One color per marker or per fill, whichever count is larger, cycling through the fills:
		// 3 fills and 5 markers use fills 0, 1, 2, 0, 1.
		markerColors = new Color[Math.max(fills.size(), count)];
		fill = null;
		for (i = 0; i < markerColors.length; i++) {
			fill = (Fill) fills.elementAt(i % fills.size());
			markerColors[i] = fill.GetJavaColor();
		}
		// Under the "Custom" scheme, a scheme marker's own color, when set, replaces the fill
		// color at its index.
		if (curScheme.equalsIgnoreCase("Custom")) {
			marker = null;
			for (i = 0; i < count; i++) {
				if (((marker = (Marker) ap.GetAppearanceScheme().GetDataMarker(
						i)) != null)
						&& (marker.GetJavaColor() != null)) {
					markerColors[i] = marker.GetJavaColor();
				}
			}
		}

		((Scatter) internalChart).setMapMarkerColors(markerColors);
	}

	/**
	 * SetLineColors This private PROCEDURE uses the Cityscape's map fill colors
	 * to set the plot area line's map colors.
	 * 
	 * @param ap
	 *            An instance of a DataAppearancePool object.
	 */
	private void SetLineColors(ISASDataAppearancePool ap) {
		// The locals line and fills hide the fields of the same names.
		Line line;
		Fill fill;
		Color lineColors[];
		int i;
		int count = 0;
		Vector fills = null;
		// Returns when there are no map fills, or when both the data-line count and the map fills
		// are empty. With lines but an empty fill vector it goes on with an array of null colors.
		if (ap == null
				|| ((fills = ((Scatter) internalChart).getMapFills()) == null)
				|| (((count = ((AppearanceScheme) ap.GetAppearanceScheme())
						.GetNumberDataLines()) <= 0) && fills.size() <= 0)) {
			return;
		}

		// Sized to the larger of the fill count and the line count. The loop below runs only while
		// the fill vector is non-empty, so the modulo never divides by zero.
		lineColors = new Color[Math.max(fills.size(), count)];
		fill = null;
		// without map fills there is nothing to cycle through
		for (i = 0; fills.size() > 0 && i < lineColors.length; i++) {
			fill = (Fill) fills.elementAt(i % fills.size());
			lineColors[i] = fill.GetJavaColor();
		}
		// Under the "Custom" scheme, a filled subgroup with an area color uses that color for its
		// line. Otherwise the scheme's data-line color, when set, replaces the fill color.
		if (curScheme.equalsIgnoreCase("Custom")) {
			line = null;
			boolean b[] = ((Scatter) internalChart).getFilledJoins();
			Color areaColors[] = ((Scatter) internalChart).getFillColors();

			for (i = 0; i < count; i++) {
				if ((b != null) && (i < b.length) && (b[i])
						&& (areaColors != null) && (i < areaColors.length)
						&& areaColors[i] != null) {
					lineColors[i] = areaColors[i];
				} else if (((line = (Line) ap.GetAppearanceScheme().GetDataLine(
						i)) != null)
						&& (line.GetJavaColor() != null)) {
					lineColors[i] = line.GetJavaColor();
				}
			}
		}

		// An outline color, when present, is applied last and replaces the first line color set by
		// every step above.
		Line oline = (Line) GetOutline();
		if (oline != null && oline.GetJavaColor() != null
				&& lineColors.length > 0) {
			lineColors[0] = oline.GetJavaColor();
		}

		((Scatter) internalChart).setMapJoinColors(lineColors);
	}

	/**
	 * GetStringForShape
	 * 
	 * @param shape
	 * @return String
	 */
	public String GetStringForShape(int shape) {
		// Reverse of getShapeForString for types 0 to 19: 15, 16 and 17 give "Sphere", "Cone" and
		// "Box", and any other value gives null. SetPoolAttributes calls it only with values 0 to
		// 13.
		String shapeString = null;
		switch (shape) {
		case 0:
			shapeString = "Cone";
			break;
		case 1:
			shapeString = "Box";
			break;
		case 2:
			shapeString = "Star";
			break;
		case 3:
			shapeString = "Sphere";
			break;
		case 4:
			shapeString = "Cross";
			break;
		case 5:
			shapeString = "Flag";
			break;
		case 6:
			shapeString = "X";
			break;
		case 7:
			shapeString = "Prism";
			break;
		case 8:
			shapeString = "Spade";
			break;
		case 9:
			shapeString = "Heart";
			break;
		case 10:
			shapeString = "Diamond";
			break;
		case 11:
			shapeString = "Club";
			break;
		case 12:
			shapeString = "Hexagon";
			break;
		case 13:
			shapeString = "Cylinder";
			break;
		case 14:
			shapeString = "None";
			break;
		case 15:
			shapeString = "Sphere";
			break;
		case 16:
			shapeString = "Cone";
			break;
		case 17:
			shapeString = "Box";
			break;
		case 18:
			shapeString = "Pillar";
			break;
		case 19:
			shapeString = "Point";
			break;
		default:
			break;
		}
		return shapeString;
	}
}
