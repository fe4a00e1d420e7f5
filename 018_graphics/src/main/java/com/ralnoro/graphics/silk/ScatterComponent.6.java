package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.StyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.scatter.Wall;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.LegendEntry;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ToolTip;
import com.ralnoro.graphics.util.PropertyList;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JComponent;

public class ScatterComponent extends JComponent implements ActionListener, RedrawListener, MouseListener, MouseMotionListener, PropertyInterface,
ViewportListenerInterface, TextListenerInterface, RoleListenerInterface, CellItemInterface, TransformInterface, ViewportInterface,ScatterComponentInterface, DataFilterListenerInterface, CustomBaseLineValueInterface, RoleInterface, LayerInterface, GraphBackgroundInterface, UpdateInterface, DataRangeInterface, Printable, URLSourceInterface{
	
	protected boolean xReverse = false;
	
	/** set the y axis reversed */
	protected boolean yReverse = false;
	
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected AxisZoomPanHandler yAxisZoomHandler = null;

	
	protected static Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	protected static Cursor moveCursorOpen = null;
	protected static Cursor moveCursorClose = null;
	protected boolean mouseDown;
	protected boolean restrictPan;
	protected boolean tipsOn;
	protected boolean printToPage;
	protected int actionMode;
	protected int xMargin;
	protected int yMargin;
	protected int gradientOrientation;
	protected int imageFitStyle;
	protected int imageX;
	protected int imageY;
	protected double imageBlend;
	protected Object clrVarValue;
	protected Image backImage;
	protected Color backColor;
	protected Color backColor2;
	protected Color tipBackColor;
	protected Cursor cursor;
	protected Toolkit tk;
	protected ScatterObjectJ2D chart;
	protected Wall wall;
	protected StyleInterface style;
	protected DataFilterReadInterface dataFilter;
	protected Title titles;
	protected Footnote footnotes;
	protected Rectangle brushRect;
	
	/** The shape legend and the legend currently in use. */
	protected LegendObjectJ2D shpLegend;
	protected LegendObjectJ2D curLegend;
	protected PropertyList pendingProperties;
	protected PropertyInterface curPropAxis;
	
	
	protected double[] temp;
	
	protected String nlsGroupLegend;
	protected String nlsColorLegend;
	protected String nlsShapeLegend;
	
	/**
	 * Returns null when running headless, when there is no toolkit or resource name, or when the
	 * image cannot be loaded; the hot spot is given in image pixels.
	 */
	protected Cursor getCustomCursor(int xHot, int yHot, String resName){
		Image img = null;
		if (resName != null && tk != null && !GraphicsEnvironment.isHeadless()){
			img = ResourceLoader.getImage(this, resName);
			if (img == null) return null;
			return (tk.createCustomCursor(img,new Point(xHot, yHot), resName));
		} else {
			return (null);
		}
	}
	
	/**
	 * In pan mode the cursor is reset on every call; elsewhere, inside the brush rectangle it is
	 * set only when the open/closed state differs, and outside it is always reset to the normal
	 * cursor.
	 */
	protected void checkCursor(int x, int y){
		// action mode 9 is the hand (pan) mode
		if(isEditable() && actionMode == 9){
			if (mouseDown) {
				setCursor(cursor = moveCursorClose);
			} else {
				setCursor(cursor = moveCursorOpen); 
			}
		} else {
			// With no brush rectangle the point is never inside a brush.
			boolean insideBrush = (brushRect==null) ? false : brushRect.contains(x,y);
			if (insideBrush){
				if (mouseDown && cursor != moveCursorClose){
					setCursor(cursor = moveCursorClose);
				} else if (!mouseDown && cursor != moveCursorOpen){
					setCursor(cursor = moveCursorOpen);
				}
			} else {
				setCursor(cursor = normalCursor);
			}
		}
	}
	
	protected void setupListeners(boolean show) {
		// Registration needs both a filter and a chart; if either is missing the call does
		// nothing, in either direction.
		if ( dataFilter == null || chart == null) return;
		
		if ( show ) {
			dataFilter.addDataFilterListener( chart );
			dataFilter.addDataFilterListener( this );
		}
		else {
			dataFilter.removeDataFilterListener( chart );
			dataFilter.removeDataFilterListener( this );
		}
	}
	
	/**
	 * Lookup order matters: pending values win, then the current axis, then the current legend,
	 * then the chart, and only then this component's own values below.
	 */
	protected Object fetchProperty( int id ) {
		Object out = null;
		Object[] temp;
		MarkerStyleInterface[] ms = null;
		LineStyleInterface[] ls = null;

		if(isPropertyPending(id)){
			return(pendingProperties.getValueById(id));
		}
		if(curPropAxis != null && curPropAxis.isPropertySupported(id)){
			// The axis may report the reverse properties 244 and 245, but they are answered from
			// this component's xReverse and yReverse flags instead.
			switch(id){
			case 244:
			case 245:
				break;
			default:
				return(curPropAxis.getPropertyValue(id));
			}
		} else if (curLegend != null && curLegend.isPropertySupported(id) && id != 443) {
			return(curLegend.getPropertyValue(id));
		} else {
			if (chart != null && chart.isPropertySupported(id)) {
				return(chart.getPropertyValue(id));
			}
		}

		ToolTip tbg;
		int n, i;

		switch (id) {
		case 0: out = getColorScheme(); break;
		case 2: out = new Boolean( tipsOn ); break;
		case 3:

			if( (tbg = getTipBackGround()) != null ) {
				out = tbg.getFontObject();
			}

			break;
		case 4:

			if( (tbg = getTipBackGround()) != null ) {
				out = tbg.getChartTipTextColor();
			}

			break;
		case 5:

			if( (tbg = getTipBackGround()) != null ) {
				out = tbg.getChartTipBorderColor();
			}

			break;
		case 6: out = tipBackColor; break;
		case 7: out = getTipBackGround(); break;
		case 8:

			if( (tbg = getTipBackGround()) != null ) {
				out = new Double(tbg.getChartTipOpacity());
			}

			break;
		// Properties 9 and 10 both return the graph background.
		case 9: 
		case 10: out = getGraphBackground(); break;
		case 11: out = new Boolean(supportsGradientBackground()); break;
		case 12: out = new Boolean(supportsImageBackground()); break;
		case 13: out = backColor; break;
		case 14: out = backColor2; break;
		case 15: out = new Integer(gradientOrientation);break;
		case 16: out = backImage; break;
		case 17: out = new Integer(imageFitStyle); break;
		case 18: out = new Integer(imageX); break;
		case 19: out = new Integer(imageY); break;
		case 20: out = new Double(imageBlend); break;
		case 21: out = getSolidBackground(); break;
		case 23:
			// The legend title follows the legend in use: the shape name for the shape legend, the
			// color name when a color value is set, otherwise the group name.
			loadNLSStrings();
			if ( curLegend == null ) {
				out = null;
			} else if ( curLegend == shpLegend ) {			
				out = nlsShapeLegend;
			} else if ( clrVarValue != null ) { 
				out = nlsColorLegend;
			} else { 
				out = nlsGroupLegend;
			}
			break;
		// Names are collected in a fixed order (color, group, shape), so at most three are
		// returned; group is listed when a group role is set or there is more than one response.
		// With no names the result is null rather than an empty array.
		case 24:
		case 25:
			loadNLSStrings();

			n = 0;

			if((temp = new Object[3]) == null) {
				break;
			}

			if(chart.getVariable(RoleInterface.ROLE_COLOR) != null) {
				temp[n++] = nlsColorLegend;
			}

			if(chart.getVariable(RoleInterface.ROLE_GROUP) != null || chart.getNumberResponse() > 1) {
				temp[n++] = nlsGroupLegend;
			}

			if(chart.getVariable(RoleInterface.ROLE_SHAPE) != null) {
				temp[n++] = nlsShapeLegend;
			}

			if( n <= 0 ) {
				break;
			}

			if((out = new String[n]) != null) {
				for(i = 0; i < n; i++) {
					((String[]) out)[i] = (String)temp[i];
				}
			}

			temp = null;
			break;
		case 26: if (wall!=null) out = new Boolean(wall.isVisible()); break;
		case 27: if(wall!=null) out = wall.getGraphBackground(); break;
		case 28: out =  new Boolean(getStylesEnabled()); break;
		case 29: out = style; break;
		case 31: 
			out = new Boolean(isBrushRestricted()); break;
		case 	32:
			out = new Integer(xMargin);
			break;
		case 	33:
			out = new Integer(yMargin);
			break;
		case 34:
			// Null unless both axis handlers exist; true only when zooming and panning are enabled
			// on both axes.
			if(xAxisZoomHandler != null && yAxisZoomHandler != null){
				out = new Boolean(xAxisZoomHandler.isZoomPanEnabled() && yAxisZoomHandler.isZoomPanEnabled());
			}
			break;
		case 2059:
			out = new Boolean( restrictPan );
			break;
		case 2060:
			out = new Boolean(printToPage);
			break;
		case 244:
			out = new Boolean(xReverse);
			break;
		case 245:
			out = new Boolean(yReverse);
			break;
		case 433: {
			if( chart == null ) break;
			int lne;
			Vector<LegendEntry> v = new Vector<LegendEntry>();
			ls = chart.getLineStyles();
			ms = chart.getMarkerStyles();

			// Equal-length style arrays are paired into one entry each; otherwise line-only
			// entries come first, then marker-only entries, so two line styles and three marker
			// styles give five entries.
			if (ls != null && ms != null && ls.length == ms.length) {
				for(lne = 0; lne < ls.length; lne++) {
					v.addElement(new LegendEntry(this.getId(),ms[lne], ls[lne]));
				}
			} else {
				if( ls != null ) {
					for(lne = 0; lne < ls.length; lne++) {
						v.addElement(new LegendEntry(this.getId(),null, ls[lne]));
					}
				}

				if( ms != null ) {
					for(lne = 0; lne < ms.length; lne++) {
						v.addElement(new LegendEntry(this.getId(),ms[lne], null));
					}
				}
			}
			out = v;
			break;
		}
		case 443:
			if( curLegend == null ) break;
			out = curLegend.getLegendNumber(curLegend.getPosition());
			break;
		case 37: {
			if (chart==null) break;
				out = new Boolean( chart.isUsingSimpleMarkers() ); 
				break;
		}

		case 38: {
			// Reports whether usage mode 2 is set on the chart; null when there is no chart.
			if(chart != null) out= new Boolean(chart.getUsageMode(2));
			
			break;
		}

		case 601: return(titles.getTitle(0));
		case 602: return(titles.getTitle(1));
		case 603: return(footnotes.getFootnote(0));

		default: break;
		}

		return(out);
	}
	
}
