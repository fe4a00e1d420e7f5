package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.CustomBaseLineValueInterface;
import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterComponentInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObjectJ2D;
import com.ralnoro.graphics.silk.scatter.Wall;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.DataOptionsDialog;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.ScatterAdvancedPanel;
import com.ralnoro.graphics.silk.ui.ScatterPanel;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.ToolTip;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A Swing component that holds one scatter chart with its axes, wall and two legends. It routes
 * numbered properties to itself or to those parts, and opens its own property and data dialogs.
 */
public class ScatterComponent extends JComponent
implements CellItemInterface, ActionListener, MouseListener, MouseMotionListener,
ViewportInterface, Printable, TransformInterface, RoleInterface, URLSourceInterface,
TextListenerInterface, UpdateInterface, GraphBackgroundInterface, PropertyInterface,
LayerInterface, DataRangeInterface, RedrawListener, DataFilterListenerInterface,
ScatterComponentInterface, CustomBaseLineValueInterface, RoleListenerInterface,
ViewportListenerInterface
{
	/************ start protected data   **************************************/
	protected boolean viewUpdate;		/* draw is indeed required      */
	protected boolean callShowTip;		/* should call the show temp tip */
	protected boolean restrictPan;		/* should restrict pan to esteblished viewport */
	protected boolean tipsOn;		/* true if tool tips are to be presented to the user */
	protected boolean noBackBufferDraw; /* true for direct on-screen draw */
	protected boolean printToPage;	/* true if printing to page */

	/* The following define the portion of the component 
	   within which the chart is to be drawn */
	protected int clipAreaX;	    /* the x location of the upper left corner of the clip area */
	protected int clipAreaY;	    /* the y location of the upper left corner of the clip area */
	protected int clipAreaWidth;	/* the width of the clip area */
	protected int clipAreaHeight;	/* the height of the clip area */
	protected int xMargin;			/* the gap to the right and left of the plot area */
	protected int yMargin;			/* the gap above and below of the plot area */

	protected int imageFitStyle;       /* how the background image is fitted */
	protected int imageX;              /* x position of the background image */
	protected int imageY;              /* y position of the background image */
	protected double imageBlend;       /* blend value of the background image */
	protected Image backImage;

	/**
	 * Checked for null by several property cases, which skip their effect until a chart is set.
	 */
	protected ScatterObjectJ2D chart;		/* primary chart object         */

	protected Axes xAxis;           /* the x Axes of the scatter plot  */
	protected Axes yAxis;           /* the y Axes of the scatter plot  */
	protected Wall wall;

	protected Frame parentFrame;
	protected TabbedPropertiesDialog newPropDlg;
	protected DataOptionsDialog newDataDlg;

	protected LegendObjectJ2D grpLegend;			/* group legend object */
	protected LegendObjectJ2D shpLegend;			/* marker shape legend object */

	/**
	 * Chosen by property 23, and the last place the default branch looks for a property.
	 */
	protected LegendObjectJ2D curLegend;			/* the currently active legend */

	protected Vector marginListeners;
	protected Vector dataRangeListeners;

	protected PropertyList pendingProperties; /* for out-of-order or delayed properties */

	/**
	 * Chosen by property 238, and the first place the default branch looks for a property.
	 */
	protected PropertyInterface curPropAxis;   /* either the xAxis or the yAxis primarily to support property-dialog use */

	protected ResourceBundle resbld; // localized strings

	protected boolean xReverse = false; // true for reverse X axis scale labeling
	protected boolean yReverse = false; // true for reverse Y axis scale labeling

	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected AxisZoomPanHandler yAxisZoomHandler = null;

	/************ end protected data   **************************************/

	/* these deal with the "handling" of provided properties, whether they
	   be valued or null for pending verification, execution or storage. */
	protected boolean handleProperty (int property, Object ivalue,
			boolean execute, boolean peek)
	{
		int i;
		ToolTip tiptxt;
		Object obj, sbgObj, egbObj, orbObj;

		sbgObj = egbObj = orbObj = null;
		// Storing without executing needs a pending list, so with none every property is refused
		// here before any check.
		if (!execute && pendingProperties == null) { return false; }

		/* pass the property value forward... from value-event type
		   to matching object... or just use whatever you are passed */
		if (ivalue != null && ivalue instanceof PropertyEvent) {
			obj = ((PropertyEvent) ivalue).value;
		} else {
			obj = ivalue;
		}

		switch (property) {
			case 0:
				if (peek) { return true; }
				if (execute) {
					setColorScheme (obj);
				}
				break;
			case 2:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						tipsOn = ((Boolean) obj).booleanValue ();
					}
				} else {
					return false;
				}
				break;
			case 3:
				if (peek) { return true; }
				if ((tiptxt = getTipBackGround ()) != null && obj != null && obj instanceof Font) {
					if (execute) {
						tiptxt.setFontObject ((Font) obj);
					}
				} else {
					return false;
				}
				break;
			case 4:
				if (peek) { return true; }
				if ((tiptxt = getTipBackGround ()) != null && obj != null && obj instanceof Color) {
					if (execute) {
						tiptxt.setChartTipTextColor (obj);
					}
				} else {
					return false;
				}
				break;
			case 5:
				if (peek) { return true; }
				if ((tiptxt = getTipBackGround ()) != null && obj != null && obj instanceof Color) {
					if (execute) {
						tiptxt.setChartTipBorderColor (obj);
					}
				} else {
					return false;
				}
				break;
			case 6:
				if (peek) { return true; }
				if ((tiptxt = getTipBackGround ()) != null && obj != null && obj instanceof Color) {
					if (execute) {
						tiptxt.setSolidBackground (obj);
					}
				} else {
					return false;
				}
				break;
			case 8:
				if (peek) { return true; }
				if ((tiptxt = getTipBackGround ()) != null && obj != null && obj instanceof Number) {
					if (execute) {
						tiptxt.setChartTipOpacity (((Number) obj).doubleValue ());
					}
				} else {
					return false;
				}
				break;
			case 10:
				break;
			case 13:
			case 14:
			case 15:
				if (peek) { return true; }

				// Only the argument matching this property carries the value. The other two stay
				// null from their setup at the top of the method.
				switch (property) {	 /* hold all three in particular variables for setGradientBackground */
					case 13:
						sbgObj = obj;
						break;
					case 14:
						egbObj = obj;
						break;
					case 15:
						orbObj = obj;
						break;
				}

				if (execute) {
					setGradientBackground (sbgObj, egbObj, orbObj);
				}

				break;
			case 16:
				if (peek) { return true; }
				// Null is accepted here and passed on as the image.
				if (obj != null && !(obj instanceof Image)) { return false; }
				if (execute) {
					setImageBackground ((Image) obj, new Integer (imageFitStyle), imageX, imageY,
						imageBlend);
				}
				break;
			case 17:
				if (peek) { return true; }
				if (obj == null || (!(obj instanceof Number || obj instanceof String))) { return false; }
				if (execute) {
					// The fit style may be a Number or a String and is passed as is, with the
					// current image and position.
					setImageBackground (backImage, obj, imageX, imageY,
						imageBlend);
				}
				break;
			case 18:
				if (peek) { return true; }

				if (obj == null || (!(obj instanceof Number))) { return false; }
				if (execute) {
					// Only the x position is replaced. The current image, fit style, y position
					// and blend are passed again unchanged.
					setImageBackground (backImage, new Integer (imageFitStyle), ((Number) obj).intValue (), imageY,
						imageBlend);
				}
				break;
			case 19:
				if (peek) { return true; }

				if (obj == null || (!(obj instanceof Number))) { return false; }
				if (execute) {
					setImageBackground (backImage, new Integer (imageFitStyle), imageX, ((Number) obj).intValue (),
						imageBlend);
				}
				break;
			case 20:
				if (peek) { return true; }

				if (obj != null && !(obj instanceof Image)) { return false; }
				if (execute) {
					setImageBackground ((Image) obj, new Integer (imageFitStyle), imageX, imageY,
						imageBlend);
				}
				break;
			case 21:
				if (peek) { return true; }
				if (obj == null || !(obj instanceof Color)) { return false; }
				if (execute) {
					setSolidBackground (obj);
				}
				break;
			case 22:
				if (peek) { return true; }

				if (execute) {
					repaint ();
				}
				break;
			case 23:
				/* selects the legend that later legend properties apply to */
				if (peek) { return true; }
				if (obj != null && chart != null) {
					// Role values 2 and 6 both pick the group legend, and 18 picks the shape
					// legend. Any other role returns false and leaves curLegend as it was.
					i = chart.getRoleIntValue (obj);
					switch (i) {
						case 2:
						case 6:
							curLegend = grpLegend;
							break;
						case 18:
							curLegend = shpLegend;
							break;
						default:
							return false;
					}
					return true;
				} else {
					return false;
				}
			case 24:
			case 25:
				// These two properties are recognised for peek but always rejected.
				if (peek) { return true; }
				return false;
			case 26:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute && wall != null) {
						wall.setVisible (((Boolean) obj).booleanValue ());
					}
				} else {
					return false;
				}
				break;
			case 27:
				if (peek) { return true; }
				if (obj == null) { return false; }
				// A non-Color value passes the null check and returns true without changing the
				// wall.
				if (execute && wall != null && obj instanceof Color) {
					wall.setSolidBackground ((Color) obj);
				}
				break;
			case 28:
				if (peek) { return true; }
				break;
			case 29:
				if (peek) { return true; }
				if (execute) {
					setStyle (obj);
				}
				break;
			case 31:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						setBrushRestricted (((Boolean) obj).booleanValue ());
					}
				} else {
					return false;
				}
				break;
			case 32:
				if (peek) { return true; }
				if (obj != null && obj instanceof Number) {
					if (execute) {
						xMargin = ((Number) obj).intValue ();
					}
				} else {
					return false;
				}
				break;
			case 33:
				if (peek) { return true; }
				if (obj != null && obj instanceof Number) {
					if (execute) {
						yMargin = ((Number) obj).intValue ();
					}
				} else {
					return false;
				}
				break;
			case 34:
				if (peek) { return true; }
				if (execute && (obj instanceof Boolean)) {
					if (xAxisZoomHandler != null) {
						xAxisZoomHandler.setZoomPanEnabled (((Boolean) obj).booleanValue ());
					}
					if (yAxisZoomHandler != null) {
						yAxisZoomHandler.setZoomPanEnabled (((Boolean) obj).booleanValue ());
					}
					viewUpdate = true;
				}
				break;
			case 37:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute && chart != null) {
						chart.setUseSimpleMarkers (((Boolean) obj).booleanValue ());
					}
				} else {
					return false;
				}
				break;
			case 38:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						if (((Boolean) obj).booleanValue ()) {
							// A true value turns on direct drawing, but a false value does not
							// turn it off. The false value is still passed to the chart.
							noBackBufferDraw = true;
						}
						if (chart != null) {
							chart.setUsageMode (2, (Boolean) obj);
						}
					}
				} else {
					return false;
				}
				break;
			case 62:
				if (peek) { return true; }
				if (execute) {
					setId (obj);
				}
				break;
			case 238:
				/* selects the axis that later axis properties apply to */
				if (peek) { return true; }
				if (obj != null && obj instanceof Number) {

					// Any number returns true, but only 0 and 1 change curPropAxis. Other values
					// keep the axis already chosen.
					switch (((Number) obj).intValue ()) {
						case 0:
							curPropAxis = xAxis;
							break;
						case 1:
							curPropAxis = yAxis;
							break;
						default:
					}
					return true;
				} else {
					return false;
				}
			case 244:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						boolean bval = ((Boolean) obj).booleanValue ();

						// The reverse flag changes only while a chart exists. Without one the
						// value is ignored but the call still returns true.
						if (chart != null) {
							xReverse = bval;
							viewUpdate = true;
						}
					}
				} else {
					return false;
				}
				break;
			case 245:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						boolean bval = ((Boolean) obj).booleanValue ();

						if (chart != null) {
							yReverse = bval;
							viewUpdate = true;
						}
					}
				} else {
					return false;
				}
				break;
			case 443:
				if (peek) { return true; }
				if (obj == null || (!(obj instanceof String || obj instanceof Number))) { return false; }
				if (execute) {
					setLegendPosition (null, obj);
				}
				break;
			case 604:
			case 605:
				if (peek) { return true; }

				if (obj == null) { return false; }
				// Property 605 sets title 1 and 604 sets title 0. A value that is neither a String
				// nor a TextStyleInterface passes the null check but changes nothing.
				i = ((property == 605) ? 1 : 0);

				if (execute) {
					if (obj instanceof String) {
						setTitle (i, (String) obj);
					} else if (obj instanceof TextStyleInterface) {
						setTitle (i, (TextStyleInterface) obj);
					}
				}
				break;

			case 606:
				if (peek) { return true; }

				if (obj == null) { return false; }

				if (execute) {
					if (obj instanceof String) {
						setFootnote (0, (String) obj);

					} else if (obj instanceof TextStyleInterface) {
						setFootnote (0, (TextStyleInterface) obj);
					}
				}
				break;

			case 2059:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						restrictPan = ((Boolean) obj).booleanValue ();
					}
				} else {
					return false;
				}
				break;
			case 2060:
				if (peek) { return true; }
				if (obj != null && obj instanceof Boolean) {
					if (execute) {
						printToPage = ((Boolean) obj).booleanValue ();
					}
				} else {
					return false;
				}
				break;

			default:
				// The order sets priority: the axis picked by property 238 gets a property before
				// the chart, and the chart before the legend picked by property 23. A property
				// supported by more than one of them reaches only the first.
				if (curPropAxis != null && curPropAxis.isPropertySupported (property)) {
					if (peek) { return true; }
					return curPropAxis.setPropertyValue (property, obj);
				} else if (chart != null && chart.isPropertySupported (property)) {
					if (peek) { return true; }
					return chart.setPropertyValue (property, obj);
				} else if (curLegend != null && curLegend.isPropertySupported (property)) {
					if (peek) { return true; }
					return curLegend.setPropertyValue (property, obj);
				} else {
					return false;
				}
		}

		// Only cases that break out of the switch get here. Cases 23 and 238 and the delegate
		// branches return earlier, so their values are never stored as pending.
		if (!execute) {
			pendingProperties.store (property, obj);
		}

		return true;
	}

	protected boolean insideChartArea (Point p)
	{
		// Both edges are included. With clipAreaX 10 and clipAreaWidth 100, x from 10 to 110
		// counts as inside.
		return (p.x >= clipAreaX
				&& p.x <= (clipAreaX + clipAreaWidth)
				&& p.y >= clipAreaY
				&& p.y <= (clipAreaY + clipAreaHeight));
	}

	/**
	 * Moves a point onto the nearest edge of the same inclusive area, so a brush drag cannot leave
	 * the chart. With the area at 10,20 and size 100 by 200, the point (5, 300) becomes (10, 220).
	 * The point passed in is not modified.
	 */
	protected Point limitBrushPoint (Point p)
	{
		Point np;
		int ix = p.x;
		int iy = p.y;

		if (ix < clipAreaX) { ix = clipAreaX; }
		else if (ix > (clipAreaX + clipAreaWidth)) { ix = clipAreaX + clipAreaWidth; }

		if (iy < clipAreaY) { iy = clipAreaY; }
		else {
			if (iy > (clipAreaY + clipAreaHeight)) { iy = clipAreaY + clipAreaHeight; }
		}

		np = new Point (ix, iy);

		return np;
	}

	/**
		ensures that the new properties dialog is available
		@param listenerIn a PropertyInterface and/or JComponent to use in place of this component
		@return the existing or new properties dialog
	*/
	protected TabbedPropertiesDialog ensurePropertyDialog (Object listenerIn)
	{
		JComponent gfxlistener = this;
		PropertyInterface propInterface = this;

		if (newPropDlg != null) { return newPropDlg; }

		if (listenerIn != null && listenerIn instanceof PropertyInterface) {
			propInterface = (PropertyInterface) listenerIn;
		}

		if (listenerIn != null && listenerIn instanceof JComponent) {
			gfxlistener = (JComponent) listenerIn;
		}

		if ((newPropDlg = new TabbedPropertiesDialog (
					parentFrame, gfxlistener, ResourceLoader.getResourceString (
						resbld, "ScatterComponent.Scatter_Properties_Dialog_Title.txt", "Scatter Properties"))) == null) {
			return null;
		}

		// Runs only when the dialog is first built, before any tab label is looked up.
		loadNLSStrings ();

		newPropDlg.addTab (ResourceLoader.getResourceString (
				resbld, "ScatterComponent.Graph_Panel_Title.txt", "Graph"),
			new GraphPanel (propInterface, getTipBackGround ()));

		newPropDlg.addTab (ResourceLoader.getResourceString (
					resbld, "ScatterComponent.Plot_Panel_Title.txt", "Plot"),
			new ScatterPanel (propInterface));
		newPropDlg.addTab (ResourceLoader.getResourceString (
					resbld, "ScatterComponent.Axis_Panel_Title.txt", "Axis"),
			new AxisPanel (propInterface, propInterface));
		newPropDlg.addTab (ResourceLoader.getResourceString (
					resbld, "ScatterComponent.Legend_Panel_Title.txt", "Legend"),
			new LegendPanel (propInterface));

		newPropDlg.addTab (ResourceLoader.getResourceString (
					resbld, "ScatterComponent.TitleAndFootnote_Panel_Title.txt", "Title/Footnote"),
			new TitlePanel (propInterface, gfxlistener));

		newPropDlg.addTab (ResourceLoader.getResourceString (
					resbld, "ScatterComponent.Advanced_Panel_Title.txt", "Advanced"),
			new ScatterAdvancedPanel (propInterface));

		// Chosen by index into the tabs just added, so changing the order of addTab calls changes
		// which tab opens first.
		newPropDlg.setActiveTab (1);

		return newPropDlg;
	}

	/**
		creates the new data options dialog (if necessary)
		@param listenerIn a RoleInterface and/or JComponent to use in place of this component
		@return the existing or new dialog
	*/
	protected DataOptionsDialog ensureDataDialog (Object listenerIn)
	{
		JComponent gfxlistener = this;
		RoleInterface roleListener = this;

		if (newDataDlg != null) { return newDataDlg; }

		if (listenerIn != null) {
			if (listenerIn instanceof RoleInterface) {
				roleListener = (RoleInterface) listenerIn;
			}

			if (listenerIn instanceof JComponent) {
				gfxlistener = (JComponent) listenerIn;
			}
		}

		newDataDlg = new DataOptionsDialog (roleListener, gfxlistener, parentFrame);

		return newDataDlg;
	}

	/**
		throws a MarginChangeEvent to all registered margin listeners.
	*/
	protected void throwMarginChangeEvent ()
	{
		MarginListener mls[], iso;
		MarginChangeEvent ee = null;
		int i, md;

		md = i = 0;

		if (marginListeners != null) {
			md = i = marginListeners.size ();
			if (i > 0) {
				if ((mls = new MarginListener[i]) == null) { return; }
				ee = new MarginChangeEvent (this);
				// Listeners are copied first, so one that adds or removes a listener while
				// handling the event does not disturb this loop. All listeners share one event,
				// and no event is made when there are no listeners.
				marginListeners.copyInto (mls);

				for (i = 0; i < md; i++) {
					if ((iso = mls[i]) != null) {
						iso.marginChanged (ee);
					}
				}
			}
		}
	}

	protected void throwRangeChangeEvent (Object sourceIn, byte typeIn, DataRange rangeIn,
		byte dimensionIn)
	{
		RangeChangeListener rcls[], iso;
		RangeChangedEvent ee = null;
		int i, md;

		md = i = 0;

		if (dataRangeListeners != null) {
			md = i = dataRangeListeners.size ();
			if (i > 0) {
				if ((rcls = new RangeChangeListener[i]) == null) { return; }
				ee = new RangeChangedEvent (sourceIn, typeIn, rangeIn, dimensionIn);
				// Uses the same copy-then-notify rule as margin events, and skips null entries.
				dataRangeListeners.copyInto (rcls);

				for (i = 0; i < md; i++) {
					if ((iso = rcls[i]) != null) {
						iso.rangeChanged (ee);
					}
				}
			}
		}
	}

	public void mouseClicked (MouseEvent e) { }

	public void mouseEntered (MouseEvent e) { }

	public void mouseExited (MouseEvent e)
	{
		// Clearing the flag before the repaint keeps a pending tip from being drawn once the mouse
		// has left.
		callShowTip = false;
		repaint ();
	}

}
