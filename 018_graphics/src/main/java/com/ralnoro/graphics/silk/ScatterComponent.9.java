package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.ImageListInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.StyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.scatter.Wall;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Style;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.util.ColorParse;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class ScatterComponent extends JComponent implements
ActionListener, CellItemInterface, CustomBaseLineValueInterface,
DataFilterListenerInterface, DataRangeInterface, GraphBackgroundInterface,
LayerInterface, MouseListener, MouseMotionListener, Printable,
PropertyInterface, RedrawListener, RoleInterface, RoleListenerInterface,
ScatterComponentInterface, TextListenerInterface, TransformInterface,
UpdateInterface, URLSourceInterface, ViewportInterface,
ViewportListenerInterface {

	protected int compWidth;
	protected int compHeight;

	protected Title titles;
	protected Footnote footnotes;

	protected Wall wall;
	protected ScatterObjectJ2D chart;

	protected ColorSchemeInterface scheme;
	protected ColorSchemeInterface userScheme;
	protected StyleInterface style;

	protected int actionMode;
	protected int selectBehavior;

	protected double imageBlend;
	protected Color backColor;
	protected Color backColor2;
	protected Color tipBackColor;
	protected Color tipBackColor2;
	protected Color tipTextColor;
	protected Color tipBorderColor;
	protected GradientPaint gp;
	protected Boolean selectCrop;
	protected Color selectColor;

	protected boolean stylesEnabled;

	protected DataFilterReadInterface dataFilter;
	protected boolean dataListen;

	protected ImageListInterface imageList;
	protected Image gpBackImage;

	protected boolean tipsOn;

	protected boolean bufferUpdateRequired;
	protected boolean legendUpdateRequired;
	protected boolean noToolBar;

	protected ResourceBundle resbld;

	protected Component toolBar;

	protected int gradientOrientation;

	protected Axes xAxis;
	protected Axes yAxis;

	protected JPopupMenu menu;
	protected Frame parentFrame;

	protected LegendObjectJ2D grpLegend;
	protected LegendObjectJ2D shpLegend;

	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected AxisZoomPanHandler yAxisZoomHandler = null;

	// --------- GraphBackgroundInterface ----------
	/**
	 * @inheritDoc
	 */
	public boolean supportsGradientBackground() {
		return true;
	}
	
	/**
	 * Sets a gradient background.
	 * <p>
	 * Colors may be given as Color objects or as color strings. A null start
	 * color uses the current background color; a null end color uses the
	 * current second background color, or the background color if none is set.
	 * The orientation may be a name such as "Left to right" or a number from
	 * 0 to 4; null keeps the current orientation.
	 * @param startColor The color to use for color one.
	 * @param endColor The color to use for color two.
	 * @param orientation The direction of the gradient.
	 * @return <B>True</B> if successful; <B>False</B> otherwise
	 */
	public boolean setGradientBackground(final Object startColor, final Object endColor, final Object orientation) {
		// Starts from the current orientation, so a null orientation keeps it.
		int orient = gradientOrientation;
		Color c1;
		Color c2;
		GradientPaint gpNew = null;
		Image img = null;
		Graphics2D g = null;

		if (startColor == null)
			c1 = backColor;
		else if (startColor instanceof Color)
			c1 = (Color)startColor;
		else if (startColor instanceof String) {
			if ((c1 = ColorParse.getColorFromString((String)startColor)) == null)
				return false;
		}
		else
			return false;
		// A null end color falls back to the second background color, then to the background
		// color.
		if (endColor == null) {
			if (backColor2 == null)
				c2 = backColor;
			else
				c2 = backColor2;
		}
		else if (endColor instanceof Color)
			c2 = (Color)endColor;
		else if (endColor instanceof String) {
			if ((c2 = ColorParse.getColorFromString((String)endColor)) == null)
				return false;
		}
		else
			return false;
		if (orientation != null) {
			if (orientation instanceof String) {
				// NLS ISSUE
				if (((String)orientation).equalsIgnoreCase("Left to right"))
					orient = 0;
				else if (((String)orientation).equalsIgnoreCase("Right to left"))
					orient = 1;
				else if (((String)orientation).equalsIgnoreCase("Top to bottom"))
					orient = 2;
				else if (((String)orientation).equalsIgnoreCase("Bottom to top"))
					orient = 3;
				else if (((String)orientation).equalsIgnoreCase("Diagonal"))
					orient = 4;
				else
					return false;
			}
			else if (orientation instanceof Number)
				orient = ((Number)orientation).intValue();
			else
				return false;
		}

		// Endpoints are in component pixels at the time of the call. With compWidth 400 and
		// compHeight 300, orientation 0 runs from (0,150) to (400,150), and 4 runs from (0,0) to
		// (400,300). Values outside 0 to 4 are rejected.
		int x1, x2, y1, y2;
		switch (orient) {
			case 0: // left to right
				x1 = 0;
				y1 = y2 = compHeight / 2;
				x2 = compWidth;
				break;
			case 1: // right to left
				x1 = compWidth;
				y1 = y2 = compHeight / 2;
				x2 = 0;
				break;
			case 2: // top to bottom
				x1 = x2 = compWidth / 2;
				y1 = 0;
				y2 = compHeight;
				break;
			case 3: // bottom to top
				x1 = x2 = compWidth / 2;
				y1 = compHeight;
				y2 = 0;
				break;
			case 4: // diagonal
				x1 = y1 = 0;
				x2 = compWidth;
				y2 = compHeight;
				break;
			default:
				return false;
		}

		if ((gpNew = new GradientPaint(x1, y1, c1, x2, y2, c2)) == null)
			return false;
		if ((img = createImage()) == null)
			return false;
		if ((g = getGraphics2D(img)) == null)
			return false;
		g.setPaint(gpNew);
		// The whole gradient is prerendered into an image of the current component size.
		g.fillRect(0, 0, compWidth, compHeight);
		g.dispose();

		// Fields are assigned only after the paint and image were built, so any earlier return of
		// false leaves the gradient, colors and orientation exactly as they were.
		gp = gpNew;
		gpBackImage = img;
		backColor = c1;
		backColor2 = c2;
		gradientOrientation = orient;
		// The flag is written while holding the lock on this component, which is also the lock
		// setDataListening holds.
		synchronized (this) {
			bufferUpdateRequired = true;
		}
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public Color getSolidBackground() {
		// While a gradient is set, its start color is reported as the solid background.
		if (gp != null)
			return gp.getColor1();
		return getBackground();
	}

	/**
	 * @inheritDoc
	 */
	public boolean setSolidBackground(final Object c) {
		Color color;
		if (c == null)
			return false;
		if (c instanceof Color)
			color = (Color)c;
		else if (c instanceof String) {
			if ((color = ColorParse.getColorFromString((String)c)) == null)
				return false;
		}
		else
			return false;
		setBackground(color);
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public void redrawGraphBackground(final Component c) {
		this.repaint();
	}

	// ---------- Usage Modes --------------------------
	/**
	 * @inheritDoc
	 */
	public boolean getUsageMode(final int mode) {
		// Only mode 2 is passed to the chart. Every other mode reads as false and is ignored when
		// set.
		switch (mode) {
			case 2:
				if (chart == null)
					return false;
				return chart.getUsageMode(mode);
			default:
				return false;
		}
	}

	/**
	 * @inheritDoc
	 */
	public void setUsageMode(final int mode, final boolean on) {
		switch (mode) {
			case 2:
				if (chart != null)
					chart.setUsageMode(mode, on);
				break;
			default:
				break;
		}
		return;
	}
	
	// --------- Toolbars --------------------
	
	protected Component createToolBar() {
		// A toolbar is built only once, and never after a null toolbar was set.
		if (!noToolBar && toolBar == null) {
			if ((toolBar = new SILKToolbar(parentFrame)) != null) {
				// NLS strings are loaded before the toolbar title is read from the resource
				// bundle.
				this.loadNLSStrings();
				((SILKToolbar)toolBar).setTitle(ResourceLoader.getResourceString(resbld, "ScatterComponent.Scatter_Toolbar_Title.txt", "Scatter Toolbar"));
				((SILKToolbar)toolBar).addListener(this);
			}
		}
		return toolBar;
	}
	
	public Component getToolBar() {
		if ((toolBar = createToolBar()) == null)
			return null;
		return toolBar;
	}
	
	public boolean setToolBar(final Component toolBarIn) {
		// Passing null stops createToolBar from building a default toolbar until a non-null
		// toolbar is set.
		noToolBar = (toolBarIn == null);
		toolBar = toolBarIn;
		if (toolBar != null) {
			if (toolBar instanceof SILKToolbar)
				((SILKToolbar)toolBar).addListener(this);
		}
		return true;
	}
	
	// -------- Context Menu ---------------

	/**
	 * @inheritDoc
	 */
	public JPopupMenu getPopupMenu() {
		if (menu == null) {
			// The menu is built once and added as a child. Later calls return the same instance.
			if ((menu = buildMenu()) != null)
				this.add(menu);
		}
		return menu;
	}

	// ---------- Mouse Action Modes and Selection ---------------------
	public int getActionMode() {
		return actionMode;
	}

	public boolean setActionMode(final int mode) {
		switch (mode) {
			case 1:
				break;
			// These modes drop the current brush before switching. Mode 1 keeps it.
			case 2:
			case 3:
			case 4:
			case 6:
				removeBrush(true);
				break;
			// Edit mode is refused when the component is not editable.
			case 9:
				if (!isEditable())
					return false;
				removeBrush(true);
				break;
			// Mode 5 is never stored. It resets the viewport and returns true when there is no
			// chart.
			case 5:
				// resets the view instead of changing the mode
				if (chart == null)
					return true;
				return resetViewport();
			default:
				return false;
		}
		actionMode = mode;
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public int getSelectionBehavior() {
		return selectBehavior;
	}

	/**
	 * @inheritDoc
	 */
	public Object getSelectionBehaviorValue() {
		Object out = null;
		switch (selectBehavior) {
			case 2:
				out = selectCrop;
				break;
			case 1:
				out = selectColor;
			default:
				break;
		}
		return out;
	}

	/**
	 * @inheritDoc
	 */
	public boolean setSelectionBehavior(final int behavior, final Object value) {
		// a value of the wrong type is ignored, the behavior is still set
		switch (behavior) {
			case 2:
				// A null value clears the stored crop flag or color.
				if (value == null || value instanceof Boolean)
					selectCrop = (Boolean)value;
				break;
			case 1:
				if (value == null || value instanceof Color)
					selectColor = (Color)value;
				break;
			case 0:
				break;
			default:
				return false;
		}
		selectBehavior = behavior;
		// Each behavior turns on its own model attribute. Switching behavior never turns a
		// previous one off.
		switch (behavior) {
			case 2:
				this.setHonorModelAttribute(GraphInterface.MODEL_GRAPHED, true);
				break;
			case 1:
				this.setHonorModelAttribute(GraphInterface.MODEL_COLOR, true);
				break;
			case 0:
				this.setHonorModelAttribute(GraphInterface.MODEL_SELECTIONS, true);
			default:
				break;
		}
		return true;
	}

	// ------------- Tips --------------------
	/**
	 * @inheritDoc
	 */
	public boolean areChartTipsOn() {
		return tipsOn;
	}

	public void setChartTipsOn(final boolean on) {
		tipsOn = on;
		return;
	}

	/**
	 * @inheritDoc
	 */
	public TipInterface getChartTip() {
	    return this.getTipBackGround();
	}

	// --------- Styles and Color Schemes -------------
	public String getStyle() {
		if (style == null)
			return null;
		return style.getStyleName();
	}

	/**
	 * @inheritDoc
	 */
	public boolean setStyle(final Object newStyle) {
		Image img = null;
		double d;
		boolean b;
		String name = null;
		String fit = null;

		// Both null and "None" clear the style.
		if (newStyle == null)
			style = null;
		else if (newStyle instanceof StyleInterface)
			style = (StyleInterface)newStyle;
		else if (newStyle instanceof String) {
			if (((String)newStyle).equalsIgnoreCase("None"))
				style = null;
            else
                style = new Style((String)newStyle);
        }
        else
            return false;

        if (style != null) {
            // The style's color scheme is applied first. The items below then adjust the
            // background image, chart, wall and axes.
            setColorScheme(style.getColorScheme());
            // The background image is touched only when styles are enabled and an image list
            // exists. Otherwise the current image stays.
            if (stylesEnabled && imageList != null) {
                if ((name = style.getStringItemByName("BackgroundImage")) != null) {
                    // The image list is checked for an already loaded image before loading it by
                    // name.
                    if ((img = imageList.getImageByName(name, false)) == null)
                        img = imageList.loadImage(name, null, true);
                }
                if (img != null) {
                    fit = style.getStringItemByName("BackgroundImageFit");
                    // If the style gives no blend, the previous blend value is kept and reused.
                    if (!Double.isNaN(d = style.getNumericItemByName("BackgroundImageBlend")))
                        imageBlend = d;
                }
                // This also runs when no image was found, which removes any background image when
                // the style names none.
                setImageBackground(img, fit, 0, 0, imageBlend);
            }
            if (chart != null) {
                chart.setChartBorderOn(style.getBooleanItemByName("ChartBorderOn", chart
                                .isChartBorderOn()));
                if (!Double.isNaN(d = style.getNumericItemByName("ChartBorderLineWidth")))
                    chart.setChartBorderLineWidth((int)d);
                chart.setOpacityValue(style.getItemByName("ChartOpacity"));
            }
            if (wall != null) {
                wall.setVisible(style.getBooleanItemByName("ShowWall", wall.isVisible()));
                wall.setOpacityValue(style.getItemByName("WallOpacity"));
            }

            // Grid lines default to on when the style does not mention them.
            b = style.getBooleanItemByName("GridLinesOn", true);

            if (xAxis != null)
                xAxis.setGridLines(new Boolean(b));
            if (yAxis != null)
                yAxis.setGridLines(new Boolean(b));
        }
        else
            this.setImageBackground(null, null, 0, 0, imageBlend);
        return true;
    }

	/**
	 * @inheritDoc
	 */
	public ColorSchemeInterface getColorScheme() {
		return scheme;
	}

	/**
	 * @inheritDoc
	 */
	public String getColorSchemeName() {
		if (scheme == null)
			return null;
		return scheme.getSchemeName();
	}

	/**
	 * @inheritDoc
	 */
	public boolean setColorScheme(final Object newScheme) {
		com.ralnoro.graphics.styles.Style mainStyle = null;
		Color c = null;
		Color[] clrs = null;
		ColorInterface colorRamp = null;
		Object o;
		Color wc;
		// The custom scheme is fetched once and reused by later calls.
		if (userScheme == null)
			userScheme = getCustomScheme();
		if (newScheme == null) {
			scheme = null;
		} else if (newScheme instanceof com.ralnoro.graphics.styles.Style) {
			scheme = new ColorScheme((com.ralnoro.graphics.styles.Style)newScheme);
		} else if (newScheme instanceof ColorSchemeInterface) {
			scheme = (ColorSchemeInterface) newScheme;
		} else if (newScheme instanceof String) {
			// "User Defined" selects the custom scheme, or clears the scheme when there is none.
			if (((String) newScheme).equalsIgnoreCase("User Defined")) {
				if (userScheme != null)
					scheme = userScheme;
				else
					scheme = null;
			} else {
				scheme = new ColorScheme((String) newScheme);
			}
		} else {
			return false;
		}

		// Only a ColorScheme carries a full style. Without one, the legends keep their style and
		// the selection color comes from scheme item 8 alone.
		if (scheme instanceof ColorScheme) {
			mainStyle = ((ColorScheme) scheme).getStyle();
		}
		// A null scheme returns here, leaving every color already applied in place.
		if (scheme == null)
			return true;

		chart.setSelectionColor(scheme.getColorSchemeItemColor(8));

		if (mainStyle != null) {
			if (grpLegend != null) {
				grpLegend.applyStyle(mainStyle);
			}
			if (shpLegend != null) {
				shpLegend.applyStyle(mainStyle);
			}

			// The style's "Selection" line color replaces the item 8 selection color set just
			// above.
			chart.setSelectionColor(mainStyle.getStyleElement("Selection")
					.getAsDataStyle().getLineColor());
		}

		// When a gradient is active, it is kept. The new start color is item 1, and the end color
		// is averaged from the old gradient colors and item 1.
		if ((c = scheme.getColorSchemeItemColor(1)) != null) {
			if (gp != null)
				setGradientBackground(c, getAverageShading(gp.getColor1(), gp.getColor2(), c), null);
			else
				setSolidBackground(c);
		}

		if (wall != null) {
			wall.setSolidBackground(scheme.getColorSchemeItemColor(15));
		}

		wc = scheme.getColorSchemeItemColor(15);
		if (xAxis != null) {
			// c still holds the item 1 background color here and may be null. It is reused for
			// titles and other items only after the axes are set.
			xAxis.setBackgroundColor(c);
			xAxis.setWallColor(wc);
		}
		if (yAxis != null) {
			yAxis.setBackgroundColor(c);
			yAxis.setWallColor(wc);
		}
		if (xAxisZoomHandler != null){
			xAxisZoomHandler.setStyle(scheme.getStyle());
		}
		if (yAxisZoomHandler != null){
			yAxisZoomHandler.setStyle(scheme.getStyle());
		}

		if (titles != null) {
			c = scheme.getColorSchemeItemColorByName("Titles");
			titles.setColor(c);
		}
		if (footnotes != null) {
			c = scheme.getColorSchemeItemColorByName("Titles");
			footnotes.setColor(c);
		}

		if ((c = scheme.getColorSchemeItemColorByName("Tool_Tip")) != null) {
			tipBackColor = c;
			// The tip becomes a solid color by dropping the second tip color.
			tipBackColor2 = null;
		}

		if((c = scheme.getColorSchemeItemColorByName("Grid Lines")) != null) {
			if (xAxis != null)
				xAxis.setGridLines(c);
			if (yAxis != null)
				yAxis.setGridLines(c);
		}

		if((c = scheme.getColorSchemeItemColorByName("Axis Lines")) != null) {

			if (xAxis != null) {
				xAxis.setLine(c);
				xAxis.setMajorTicks(c);
				xAxis.setLabel(scheme.getColorSchemeItemColorByName("Text Labels"));
				xAxis.setValues(scheme.getColorSchemeItemColorByName("Text Values"));
			}
			if (yAxis != null) {
				yAxis.setLine(c);
				yAxis.setMajorTicks(c);
				yAxis.setLabel(scheme.getColorSchemeItemColorByName("Text Labels"));
				yAxis.setValues(scheme.getColorSchemeItemColorByName("Text Values"));
			}
		}

		if (chart != null) {
			clrs = scheme.getDataColors(false, true);

			if ((colorRamp = chart.getColorRamp(true)) != null)
				colorRamp.setColors(clrs);
			if ((colorRamp = chart.getColorRamp(false)) != null)
				colorRamp.setColors(scheme.getRampColors(false, true, true));

			// the first data color becomes the marker color unless the
			// marker color is set to something other than a plain color
			if (clrs != null && clrs.length > 0) {
				chart.setDefaultMarkerColor(clrs[0]);
				if ((o = chart.getMarkerColor()) == null || o instanceof Color)
					chart.setMarkerColor(clrs[0]);
			}

			chart.setRebuildRequired(true);

			if ((c = scheme.getColorSchemeItemColorByName("Outlines")) != null) {
				chart.setMarkerOutlineColor(c);
				chart.setJoinLineColor(c);
			}
			if ((c = scheme.getColorSchemeItemColorByName("Border Lines")) != null) {
				chart.setChartBorderColor(c);
				tipBorderColor = c;
			}
			if ((c = scheme.getColorSchemeItemColorByName("Text Values")) != null)
				tipTextColor = c;

			bufferUpdateRequired = true;
		}

		if (grpLegend != null) {
			// With no group role but a Color variable, the legend shows the continuous color ramp
			// with its breaks. Otherwise it lists the discrete group values and their colors.
			if (chart.getGroup() == null && chart.getVariable("Color") != null) {
				if ((colorRamp = chart.getColorRamp()) != null)
					grpLegend.setValues(colorRamp.getColors(), null, colorRamp
							.getBreaks(), null, true);
			} else {
				Object[] v = chart.getValues(RoleInterface.ROLE_GROUP);
				grpLegend.setValues(chart.getColors(RoleInterface.ROLE_GROUP, v), null,
						v, null, false);
			}
			grpLegend.setBackgroundColor(scheme
					.getColorSchemeItemColorByName("Legend"));
			grpLegend.setBorder(scheme
					.getColorSchemeItemColorByName("Border Lines"));
			grpLegend.setTitle(scheme
					.getColorSchemeItemColorByName("Text Labels"));
			grpLegend.setLabel(scheme
					.getColorSchemeItemColorByName("Text Values"));
			legendUpdateRequired = true;
		}
		if (shpLegend != null) {
			shpLegend.setBackgroundColor(scheme
					.getColorSchemeItemColorByName("Legend"));
			shpLegend.setBorder(scheme
					.getColorSchemeItemColorByName("Border Lines"));
			shpLegend.setTitle(scheme
					.getColorSchemeItemColorByName("Text Labels"));
			shpLegend.setLabel(scheme
					.getColorSchemeItemColorByName("Text Values"));
		}

		return true;
	}

	// --------- DataListening --------------------------
	/**
	 * @inheritDoc
	 */
	public DataFilterReadInterface getFilter() {
		return dataFilter;
	}

	/**
	 * @inheritDoc
	 */
	public DataFilterReadInterface getFilter(final Object id) { return this.getFilter(); }

	/**
	 * @inheritDoc
	 */
	public synchronized boolean setDataListening(final boolean listen) {
		// Listeners are switched before the flag changes, and both happen under the lock on this
		// component.
		setupListeners(listen);
		dataListen = listen;
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public boolean isDataListening() {
		return dataListen;
	}

	/**
	 * @inheritDoc
	 */
	public AxisInterface getAxis(final Object which) {
		if (which == null)
			return null;
		// Two role values map to each axis. Any other role, including an unknown one, gives null.
		int irole = chart.getRoleIntValue(which);
		switch (irole) {
		case 1:
		case 24:
			return xAxis;
		case 17:
		case 25:
			return yAxis;
		default:
			return null;
		}
	}

	/**
	 * External axes are not supported.
	 */
	public boolean setExternalAxis(final Object which, final AxisInterface axis) {
		return false;
	}
	
}
