/*
 * Builds, draws and hit-tests the markers of scatter, line, band and bubble plots with Java 2D.
 * The marker construction methods choose a Marker subclass, merge nearby points when coalescing is
 * on, and recycle Marker objects in the shared markers vector, whose live length is nElements.
 * draw projects markers to the screen through transObj, paints lines and bands in one pass and
 * markers in a second, and refills each group's pick area sectors while projecting. pick and
 * unPick reuse playIt in SELECTION mode to find markers and change the data filter's selection.
 * dataFilterChanged keeps selectedMarkers and the projectMarkers, dataValuesChanged and
 * redrawRequired flags that draw reads in step with filter events.
 */
package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.data.IOBSInterface;
import com.ralnoro.graphics.silk.band.Band;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterUpdateInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.Marker;
import com.ralnoro.graphics.silk.util.Marker2;
import com.ralnoro.graphics.silk.util.Marker3;
import com.ralnoro.graphics.silk.util.Marker4;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.UniqueValueMapper;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.util.Iterator;
import java.util.Vector;

/**
 * Receives data filter events, reports observation indices and tip text for picked markers, and
 * sends per-marker URLs and tips to registered consumers while drawing.
 */
public class ScatterObjectJ2D extends ScatterObject implements DataFilterListenerInterface, IOBSInterface, URLSourceInterface {

    /**
     * Values for renderMode: RENDER makes playIt draw each marker and SELECTION makes it hit-test
     * instead. setRenderMode accepts only these two values.
     */
    public static final int	RENDER = 1;
    public static final int	SELECTION = 2;

    /**
     * Indices of the two passes in draw. The LINES pass (join lines, splines and bands) runs
     * before the MARKERS pass, so markers are painted over the lines.
     */
    protected static final int	LINES = 0;
    protected static final int	MARKERS = 1;

    protected boolean ourPicking = false;	// This instance is picking and
						//  can modify the data
    protected boolean projectMarkers = true; // Flag denoting that markers should
						//  be projected (ie. image changed
						//  size or external method has
						//  called for it)
    protected boolean dataValuesChanged = false; // Flag denoting DATA_VALUES
						//   event has fired - will
						//   update pick area bounding box

    protected int  renderMode;		// Runtime mode (drawing or picking)
    /**
     * Level (1 to 4) of the Marker subclass held in markers. getNextMarker compares it with
     * mkrLvlNeeded, which buildSetup sets, and clears the list when they differ, so objects of the
     * wrong class are not reused.
     */
    protected int  markerLevel;		// Used to determine of a marker
					//   level change is required
    protected int  mkrLvlNeeded;	// Used to determine of a marker
					//   level change is required

    protected int	nElements;	// Number of markers drawn
    /**
     * Data limits. They are NaN until setDataLimits sets them or a successful build fills them
     * from the data minimum and maximum.
     */
    protected double	xMin;
    protected double	xMax;
    protected double	yMin;
    protected double	yMax;

    protected Point	firstMarkerLoc;	// X,Y on screen of first marker

    /**
     * Shadow colour passed to every marker draw. draw recomputes it at the start of each call and
     * sets it to null when marker shadows are off.
     */
    protected Color	effectiveShadowColor = null;

    protected Marker	pickedMarker = null;	// Marker found via pick()

    /**
     * Rebuilt by setChartBorderLineWidth. draw uses it only when the border width is above 1.
     */
    protected BasicStroke borderStroke = null;	// Used for border around chart

    /**
     * Marker objects are kept here across builds. Only the first nElements entries belong to the
     * current build; later entries are stale objects that wait to be reinitialised.
     */
    protected java.util.Vector markers;		// List of markers drawn
    protected java.util.Vector selectedMarkers; // List of markers selected

    /**
     * Holds URLConsumer entries added through addURLConsumer. draw sends each marker's URL and tip
     * to all of them when a data filter is set.
     */
    protected Vector	urlConsumers;

    /**
     * paUse is a 4 by 4 grid of sector flags that PickAreaList.getSectors fills for rectangle
     * picks. temp is a three-element scratch buffer that projection calls write screen coordinates
     * into; every drawing and picking method shares it.
     */
    protected boolean[][] paUse;
    protected double[] temp;


    /**
     * Pairs a consumer with the context object that is handed back to it on every beginURL and
     * endURL call.
     */
    class URLConsumer {
	public Object			context;
	public URLConsumerInterface	consumer;

	public URLConsumer(Object context, URLConsumerInterface consumer) {

	    this.context = context;
	    this.consumer = consumer;
	}
    }


    /**
     * Starts in RENDER mode with no markers, NaN data limits, no selection list and an empty
     * consumer list.
     */
    public ScatterObjectJ2D(Object dataSource, boolean singleUseIn) {

	super(dataSource, singleUseIn);

	renderMode = RENDER;	// Runtime mode (drawing or picking)
	mkrLvlNeeded = 0;	// Type of marker needed
	markerLevel = 1;	// Minimum marker level
	nElements = 0;
	yMin = Double.NaN;
	xMin = Double.NaN;
	yMax = Double.NaN;
	xMax = Double.NaN;
	firstMarkerLoc = new Point(-1,-1);

	selectedMarkers = null;
	urlConsumers = new Vector();

	paUse = new boolean[4][4];
	temp = new double[3];

	if( (markers = new Vector()) == null)
	    throw new OutOfMemoryError(ResourceLoader.getResourceString(rb,
		    "ScatterObject.DisplayListMemMsg",
		    "No memory for display list"));
    }


    public ScatterObjectJ2D(boolean singleUseIn) {

	this(null, singleUseIn);
    }


    /**
     * Same as passing a null data source and false for singleUseIn.
     */
    public ScatterObjectJ2D() {

	this(null, false);
    }


    public boolean getOurPicking() { return(ourPicking); }

    public void setOurPicking(boolean us) {

	ourPicking = us;
    }


    // Set picking area boundaries
    public void setPickAreaBounds(int x, int y, int w, int h) {

	Iterator itr;
	GroupData gd;
	PickAreaList pa;

	// The bounds are stored even when there are no groups yet, so buildCleanup can apply them to
	// groups that a later build creates.
	paX = x;
	paY = y;
	paWidth = w;
	paHeight = h;

	if(groups == null)
	    return;

	if( (itr = groups.iterator()) == null)
	    return;

	while(itr.hasNext()) {

	    if( (gd = (ScatterObject.GroupData)itr.next()) == null)
		continue;

	    if( (pa = gd.getPickAreaList()) == null)
		continue;
	    // The helper can create a list for a group that had none, or return null in single-use
	    // mode, so its result is stored back on every group.
	    pa = setPickAreaBounds(pa, x, y, w, h);
	    gd.setPickAreaList(pa);
	}
    }


    /**
     * Returns null in single-use mode, which keeps no pick areas. Otherwise it sets the bounds on
     * the given list, creating the list when pa is null, and returns it.
     */
    protected PickAreaList setPickAreaBounds(PickAreaList pa, int x, int y, int w, int h) {

	PickAreaList ret = null;

	if(singleUse)
	    return(ret);

	if(pa == null) {

	    if( (ret = pa = new PickAreaList()) == null)
		return(ret);
	}

	pa.setBounds(x, y, w, h);

	return((ret == null ? pa : ret));
    }


    /**
     * The vector is kept by reference. onMarker and dataFilterChanged add markers to it and remove
     * them from it; a null vector turns this tracking off.
     */
    public void setSelectedMarkers(Vector vec) {

	selectedMarkers = vec;
    }


    /**
     * Returns null for any index outside 0 to nElements - 1, so stale entries left over from
     * earlier builds are never handed out.
     */
    protected Marker getMarker(int idx) {

	if(markers == null || idx < 0 || idx >= nElements)
	    return((Marker)null);

	return((Marker)markers.elementAt(idx));
    }


    /**
     * Ordering used by both sorts: bubble plots are ordered by data size, other plots by numeric
     * X.
     */
    protected int compare(Marker m1, Marker m2) {

	if(isBubblePlot)
	    return(compare2(m1, m2));
	else
	    return(compare1(m1, m2));
    }


    /**
     * Returns -1, 0 or 1. A NaN on either side compares as equal, because both tests fail.
     */
    protected int compare1(Marker m1, Marker m2) {

	double d1, d2;

	d1 = m1.getNumericX();
	d2 = m2.getNumericX();

	if(d1 < d2)
	    return(-1);
	else if(d1 > d2)
	    return(1);
	else
	    return(0);
    }


    /**
     * Same three-way result as compare1, applied to data sizes; NaN sizes compare as equal.
     */
    protected int compare2(Marker m1, Marker m2) {

	double d1, d2;

	d1 = m1.getDataSize();
	d2 = m2.getDataSize();

	if(d1 < d2)
	    return(-1);
	else if(d1 > d2)
	    return(1);
	else
	    return(0);
    }


    /**
     * Compares an observation index with a marker's observation index. This is the key that
     * binarylookup searches on.
     */
    protected int compare(int idx, Marker m2) {

	if(idx < m2.getObsIndex())
	    return(-1);
	else if(idx > m2.getObsIndex())
	    return(1);
	else
	    return(0);
    }


    /**
     * A null marker gives -1, which callers treat as not found.
     */
    protected int binarylookup(Marker val, Vector vec, int uselen) {

	if(val == null)
	    return(-1);

	return(binarylookup(val.getObsIndex(), vec, uselen));
    }


    // Use only for single use pick areas
    protected int binarylookup(int idx, Vector vec, int uselen) {

	// The vector must be sorted by ascending observation index, and a negative uselen searches the
	// whole vector. A hit returns its position. A miss returns -(insertion point + 1), which is
	// always negative. Example: searching 6 among obs indices 2, 5, 9 ends with mi 2 and a last
	// compare of -1, giving -3, insertion point 2. An empty vector gives -1.
	int		lo, mi = 0, hi, len = uselen;
	Marker		vecEntry = null;
	int 		ret = -1;

	if(len < 0)
	    len = vec.size();

	lo = 0;
	hi = len-1;

	while(true) {

	    if(lo <= hi) {

		mi = (lo + hi) / 2;
	    }
	    else
		break;

	    vecEntry = (Marker)vec.elementAt(mi);
	    ret = compare(idx, vecEntry);

	    switch(ret) {

	    case -1:
		hi = mi - 1;
		break;

	    case 0:
		return(mi);

	    case 1:
		lo = mi + 1;
		break;
	    }
	}

	// When the last probe was below the key, the insertion point is one past mi; otherwise it is
	// mi itself.
	if(ret != 1)
	    ret = 0;

	return(-(mi + 1 + ret));
    }


    /**
     * URLs are generated only when a data filter can supply URL values and at least one consumer
     * is registered. draw checks this once per call.
     */
    protected boolean shouldWriteURLs() {

	if(dataFilter != null && urlConsumers != null && urlConsumers.size() > 0)
	    return(true);

	return(false);
    }


    /**
     * Opens a URL on every consumer for observation iobs. The URL is the urlVariable value, or
     * null when the filter returns none. The tip comes from a pick at the marker's screen
     * position, joined with newlines. Returns false without calling any consumer when there are no
     * consumers or no filter; draw calls closeURLs only after a true result.
     */
    protected boolean writeURLs(long iobs) {

	Vector tipList = new Vector();
	String url = null;
	// Ten slots for the tip lines that getPickContents writes.
	String strings[] = new String[10];
	int i, n, num;
	String tipString = "";
	Object o;
	Marker m;
	URLConsumer con;

	if(urlConsumers != null && (n = urlConsumers.size()) > 0) {

	    if(dataFilter == null)
		return(false);

	    if( (o = dataFilter.getValue(urlVariable, iobs)) != null)
		url = o.toString();

	    // Single-use charts search the markers by observation index; other charts use
	    // findFirstMarkerIndex. A negative index makes getMarker return null, so no pick is made
	    // and the tip stays empty.
	    m = getMarker(singleUse ? binarylookup((int)iobs, markers, -1) : findFirstMarkerIndex((int)iobs));
	    if(m != null)
		pick(m.screenX, m.screenY, (Rectangle)null, false, 0, true, false, tipList);
	    num = getPickContents(tipList, strings);

	    for(i = 0; i < num; i++)
		tipString += strings[i] + (i == (num-1) ? "" : "\n");

	    for(i = 0; i < n; i++) {

		if( (con = (URLConsumer)urlConsumers.elementAt(i)) != null)
		    con.consumer.beginURL(con.context, url, tipString);
	    }

	    return(true);
	}

	return(false);
    }


    /**
     * Calls endURL on every registered consumer with its context. It pairs with a true result from
     * writeURLs.
     */
    protected void closeURLs() {

	int i, n;
	URLConsumer con;

	if(urlConsumers != null && (n = urlConsumers.size()) > 0) {

	    for(i = 0; i < n; i++) {

		if( (con = (URLConsumer)urlConsumers.elementAt(i)) != null)
		    con.consumer.endURL(con.context);
	    }
	}
    }


    /**
     * A bounds-checked read that returns null instead of throwing for a null list or an index past
     * the end.
     */
    protected Object pullObjectFromList(Vector list, int idx) {

	if(list == null || idx < 0 || list.size() <= idx)
	    return(null);

	return(list.elementAt(idx));
    }


    /**
     * Stores obj at slot nElements, overwriting a stale entry when the vector is long enough and
     * appending otherwise, then advances nElements. This keeps the vector's first nElements
     * entries equal to the current build.
     */
    protected boolean pushObjectToList(Vector list, Object obj) {

	int count;

	if(obj == null || list == null)
	    return(false);

	count = list.size();
	if(nElements < count)
	    list.setElementAt(obj, nElements);
	else
	    list.addElement(obj);

	nElements++;

	return(true);
    }


    /**
     * Handles one marker in the current renderMode and returns 1 if it was picked, otherwise 0
     * (always 0 in RENDER mode). When the data area is viewported, a marker outside the minDraw
     * and maxDraw range is skipped before drawing or picking. keepPartialMarkers widens the range
     * by half the data size: a bubble at x 10 with size 4 is kept while maxDrawX is at least 8.
     */
    protected int playIt(int type, int size, boolean fillit, Graphics2D g, FontRenderContext fr,
	    Font labelFont, Object obj, int pickX, int pickY,
	    Rectangle rect, boolean isSelectionEvent, int select, boolean updatePickList,
	    boolean pickObs,
	    Vector pickList, int grow, Color color, Color markerLabelColor,
	    TextStyleInterface lblAttribs, boolean keepPartialMarkers) {

	boolean	picked = false;
	double dataSize, dataX, dataY, halfSize = 0.0;
	Marker mkr = (Marker)obj;

	if(dataViewported) {

	    dataX = mkr.getNumericX();
	    dataY = mkr.getNumericY();

	    // Keep partial markers (used in bubble plots)
	    if(keepPartialMarkers) {

		dataSize = mkr.getDataSize();
		if(!Double.isNaN(dataSize))
		    halfSize = dataSize * 0.5;
	    }

	    if(dataX + halfSize < minDrawX || dataY + halfSize < minDrawY ||
	       dataX - halfSize > maxDrawX || dataY - halfSize > maxDrawY)
		return(0);
	}

	// Bubble sizes come from projecting the marker's data size through transObj and replace the
	// size passed in.
	if(isBubblePlot)
	    size = mkr.projectMarkerSize(transObj, temp);

	switch(renderMode) {

	case RENDER:
	    mkr.draw(type, size, g, fr, labelFont, fillit, color, scatterDefaults.outlinesOn,
		     markerOutlineColor, grow,
		     effectiveShadowColor, markerShadowSoftness,
		     scatterDefaults.markerShadowOffset, markerLabelColor,
		     lblAttribs, isBubblePlot | simpleMarkers,
		     !isBubblePlot);
	    break;

	case SELECTION:
	    if(rect != null)
		picked = mkr.pick(type, size, rect);
	    else
		picked = mkr.pick(type, size, pickX, pickY);
	    // Each picked marker is added to pickList only once.
	    if(updatePickList && picked)
		if(!pickList.contains(mkr))
		    pickList.addElement(mkr);
	    break;
	}

	// The selection changes only for a selection event with pickObs set and a data filter present.
	// select -1 toggles the observation, 0 clears it and 1 sets it; any other value writes the
	// current state back unchanged.
	if(isSelectionEvent && picked && pickObs) {

	    if(dataFilter != null) {

		int	idx = mkr.getObsIndex();
		boolean 	status = dataFilter.isSelected(idx);

		switch(select) {

		case -1:	// Toggle
		    status = !status;
		    break;

		case 0:		// Clear
		    status = false;
		    break;

		case 1:		// Set
		    status = true;
		    break;
		}

		dataFilter.setSelected(idx, status);
	    }
	}

	if(picked)
	    return(1);
	else
	    return(0);
    }


    /**
     * Draws a horizontal tick, size pixels wide, at each finite error bound. When both bounds
     * exist and the error bar style is absent or visible, it also draws a vertical line joining
     * them. The caller's colour is restored at the end.
     */
    protected void drawErrorBars(Graphics2D g, Marker mkr, int size) {

	int	msx, halfSize = size / 2;
	// -999 means a bound was not drawn. The joining line needs both projected y values to be above
	// -500.
	int lowY = -999;
	int	highY = -999;
	Color c = g.getColor();
	Color ebClr = null;
	double	low = mkr.getErrorLow();
	double	high = mkr.getErrorHigh();
	double	mx = mkr.getNumericX();
	double	my = mkr.getNumericY();
	LineStyleInterface	ls;

	msx = mkr.screenX;

	// Markers outside the viewported data range get no error bars, which matches the culling in
	// playIt.
	if(dataViewported) {

	    if(mx < minDrawX || my < minDrawY || mx > maxDrawX || my > maxDrawY)
		return;
	}

	// Use custom error bars color attribute if there is one
        if((ls = getErrorBars()) != null)
	    ebClr = ls.getColor();

	if(ebClr == null)
	    ebClr = Color.black;

	g.setColor(ebClr);

	if(!Double.isNaN(low)) {

	    transObj.project(mx, low, 0.0, temp);
	    lowY = (int)temp[1];
	    g.drawLine(msx - halfSize, lowY, msx + halfSize, lowY);
	}

	if(!Double.isNaN(high)) {

	    transObj.project(mx, high, 0.0, temp);
	    highY = (int)temp[1];
	    g.drawLine(msx - halfSize, highY, msx + halfSize, highY);
	}

	if(lowY > -500 && highY > -500 && (ls == null || ls.isVisible()))
	    g.drawLine(msx, lowY, msx, highY);

	g.setColor(c);
    }


    // ----------------------------- INTERFACE METHODS --------------------------


    // IObsInstance methods


    // Given a list of obs from a pick() method, generate a list
    //  of pick contents strings
    public int getPickContents(Vector v, String[] contents) {

	// Returns the number of strings written into contents, or 0 when there is no tip text or the
	// pick list is empty. The last entry in v is used by default. With a filter, the last entry
	// whose observation is selected is used instead.
	int	count, i, out = 0;
	Object	o2, o = null;
	int	iobs;

	if(tipText == null)
	    return(0);

	if( (count = v.size()) <= 0)
	    return(0);

	if( (o = v.elementAt(count-1)) == null)
	    return(0);

	// Prefer the last picked obs that is selected in the data filter
	if(dataFilter != null) {

	    for(i = count-1; i >= 0; i--) {

		if( (o2 = v.elementAt(i)) == null)
		    continue;

		if( (iobs = ((com.ralnoro.graphics.silk.util.Marker)o2).getObsIndex()) < 0)
		    continue;

		if(dataFilter.isSelected(iobs)) {

		    o = o2;
		    break;
		}
	    }
	}

	// pickedMarker is set only while doSubstitution runs; getVariable and getRoleValue read it
	// during that call. The tip counters are reset before and after, so each substitution starts
	// from zero.
	pickedMarker = (Marker)o;

	curTipVarIdx = 0;
	curTipValueIdx = 0;
	out = tipText.doSubstitution(this, dataFilter, contents);

	curTipVarIdx = 0;
	curTipValueIdx = 0;
	pickedMarker = null;

	return(out);
    }


    /**
     * Hit-tests markers against a point (when rect is null) or a rectangle and returns the number
     * of hits. The render mode is switched to SELECTION for the scan and restored afterwards. With
     * no groups the loop body runs once over the first nElements markers; with groups it walks
     * each group's own marker list.
     */
    protected int pick(int pickX, int pickY, Rectangle rect,
		     boolean isSelectionEvent, int select, boolean updatePickList,
		     boolean pickObs, Vector pickList) {

	boolean keepPartial = isBubbleStylePlot();
	boolean mappedMkr = isMappedMarker(markerShape);
	boolean constantSize = areMarkersConstantSize();
	Iterator itr;
	PickAreaList pa = null;
	int type = getMarkerTypeInt(-1, -1);
	int typeVarIdx = -1;
	int size = 10;
	Object o = null;
	Vector markers = this.markers;
	GroupData grpData;
	int i, j, k, idx, ni = 1, nj = 1, n;
	int[] indicies = null;
	int oldRenderMode = renderMode;
	int count = 0;

	// Updating a pick list requires one. The list is emptied first, so it holds only the results
	// of this pick.
	if(updatePickList && pickList == null)
	    return(0);

	if(updatePickList)
	    pickList.removeAllElements();

	if(mappedMkr)
	    typeVarIdx = dataFilter.getVariableIndex(markerShape);

	if(constantSize)
	    size = ((Number)markerSize).intValue();

	setRenderMode(SELECTION);

	if(groups != null)
	    itr = groups.iterator();
	else
	    itr = null;

	do {

	    if(itr == null) {

		nj = 1;
		ni = 1;
		n = nElements;
	    }
	    else {

		if(!itr.hasNext())
		    break;
		if( (grpData = (ScatterObject.GroupData)itr.next()) == null)
		    break;

		n = grpData.getNumberMarkers();

		// For sorted bubble plots, use sorted order
		if(isBubblePlot) {

		    // In sorted bubble plots, point picks test the markers in size order.
		    switch(sizeSorted) {

		    case -1:
		    case 1:
			indicies = grpData.getSortIndicies();
			break;
		    }
		}

		markers = grpData.getMarkers();

		// Rectangle picks with a pick area list visit only the 4 by 4 sectors that getSectors
		// marks in paUse. Each sector's observations are read with getNextObsInSector until it
		// returns a negative index.
		if(rect != null && (pa = grpData.getPickAreaList()) != null) {

		    pa.getSectors(rect, paUse);
		    nj = 4;
		    ni = 4;
		}
	    }

	    // Rectangle select
	    if(rect != null) {

		for(i = 0; i < ni; i++) {

		    for(j = 0; j < nj; j++) {

			k = 0;

			// If region contains markers
			if(singleUse || pa == null) {

			    idx = k++;
			    if(idx >= nElements)
				idx = -1;
			}
			else {

			    if(!paUse[i][j])
				continue;

			    // Get index of first obs contained in sector
			    idx = pa.getNextObsInSector(i, j, k++);
			}

			// Don't check for isMarkerOn because markers could
			//  still be selected (ie. in the group)

			while(idx >= 0 && idx < n) {

			    if( (o = markers.elementAt(idx)) == null)
				continue;

			    if(mappedMkr)
				type = getMarkerTypeInt(typeVarIdx, ((Marker)o).getObsIndex());

			    if(!constantSize && !isBubblePlot)
				size = mapMarkerSize(((Marker)o).getDataSize());

			    count += playIt(type, size, false, null, null, null, o, pickX, pickY, rect, isSelectionEvent, select,
				       updatePickList, pickObs, pickList, 0, null, null, null, keepPartial);

			    if(singleUse || pa == null) {

				idx = k++;
				if(idx >= nElements)
				    idx = -1;
			    }
			    else
				idx = pa.getNextObsInSector(i, j, k++);
			}
		    }
		}
	    }
	    else {	// Single mouse click

		// Point picks test every marker, so overlapping markers are all counted, not just the
		// first one hit.
		for(idx = 0; idx < n; idx++) {

		    // Use sorted order
		    if(indicies != null)
			o = markers.elementAt(indicies[idx]);
		    else
			o = markers.elementAt(idx);

		    if(o == null)
			continue;

		    if(mappedMkr)
			type = getMarkerTypeInt(typeVarIdx, ((Marker)o).getObsIndex());

		    if(!constantSize && !isBubblePlot)
			size = mapMarkerSize(((Marker)o).getDataSize());

		    // Iterate through all markers and draw or erase
		    //  them as necessary

		    count += playIt(type, size, false, null, null, null, o, pickX, pickY, rect, isSelectionEvent,
			       select, updatePickList, pickObs, pickList, 0, null, null, null, keepPartial);
		}
	    }
	}
	while(itr != null);

	setRenderMode(oldRenderMode);
	return(count);
    }


    // Given a Point or Rectangle, find obs
    //  index of Marker objects that are beneath the point/region.
    //  If isSelectEvent is true, then set the DataFilter to
    //  SELECT the markers if 'select' is SET, or UNSELECT
    //  the markers if 'select' is CLEAR.  Return the number of markers picked.
    public int pick(Object region,
		    boolean isSelectEvent, int select, boolean updatePickList,
		    boolean pickObs, Vector pickList) {

	// Only Rectangle and Point regions are picked. Any other object, and null, returns 0.
	if(region == null)
	    return(0);

	if(region instanceof Rectangle) {

	    return(pick((Rectangle)region, isSelectEvent, select,
			updatePickList, pickObs, pickList));
	}
	else if(region instanceof Point) {

	    return(pick(((Point)region).x, ((Point)region).y,
			isSelectEvent, select, updatePickList, pickObs, pickList));
	}
	else
	    return(0);
    }


    // X,Y point
    public int pick(int x, int y,
		boolean isSelectEvent, int select, boolean updatePickList,
		boolean pickObs, Vector pickList) {

	// Passing a null rectangle makes the shared pick method test a point.
	return(pick(x, y, null, isSelectEvent, select, updatePickList, pickObs,
		    pickList));
    }


    // Rectangle
    public int pick(Rectangle rect,
		     boolean isSelectEvent, int select, boolean updatePickList,
		     boolean pickObs, Vector pickList) {

	// The x and y arguments are ignored when a rectangle is given, so zeros are passed.
	return(pick(0, 0, rect, isSelectEvent, select, updatePickList, pickObs,
		    pickList));
    }


    // Given a Point or Rectangle, find any obs
    //  that are in the pickList and remove them from the DataFilter.
    public int unPick(Object region, Vector pickList) {

	// With a null region every marker in pickList is deselected. Otherwise only the pickList
	// markers that the region hits are deselected, tested with the same shape and size rules as
	// pick. Returns the number passed to the filter for deselection; it is 0 for an empty list, a
	// missing filter or an unsupported region type.
	boolean mappedMkr = isMappedMarker(markerShape);
	boolean constantSize = areMarkersConstantSize();
	Vector removeList;
	Marker mkr;
	boolean picked, regionIsRect = region != null && region instanceof Rectangle,
		regionIsPoint = region != null && region instanceof Point;
	int type = getMarkerTypeInt(-1, -1);
	int typeVarIdx = -1;
	int i, n = pickList == null ? 0 : pickList.size(),
	    count = 0;
	int size = 10;

	if(n <= 0)
	    return(0);

	if(dataFilter == null)
	    return(0);

	if(region != null && !regionIsRect && !regionIsPoint)
	    return(0);

	if(mappedMkr)
	    typeVarIdx = dataFilter.getVariableIndex(markerShape);

	if(constantSize)
	    size = ((Number)markerSize).intValue();

	// A null region removes everything, so the whole pick list is copied.
	if(region == null)
	    removeList = new Vector(pickList);
	else {

	    if( (removeList = new Vector()) == null)
		return(0);

	    for(i = 0; i < n; i++) {

		if( (mkr = (Marker)pickList.elementAt(i)) == null)
		    continue;

		if(mappedMkr)
		    type = getMarkerTypeInt(typeVarIdx, mkr.getObsIndex());

		if(!constantSize && !isBubblePlot)
		    size = mapMarkerSize(mkr.getDataSize());

		if(regionIsRect)
		    picked = mkr.pick(type, size, (Rectangle)region);
		else if(regionIsPoint)
		    picked = mkr.pick(type, size, ((Point)region).x, ((Point)region).y);
		else
		    continue;

		if(picked)
		    removeList.addElement(mkr);
	    }
	}

	count = removeList.size();
	dataFilter.setSelected(removeList, false, this);

	return(count);
    }


    // Set Proxy runtime mode
    public boolean setRenderMode(int mode) {

	// Unknown modes are rejected, and renderMode keeps its previous value.
	switch(mode) {

	case RENDER:
	case SELECTION:
	    renderMode = mode;
	    return(true);

	default:
	    return(false);
	}
    }


    // NaN limits fall back to the data min/max
    public boolean setDataLimits(double xmin, double ymin, double xmax, double ymax) {

	// Example: setDataLimits(NaN, 0, 100, NaN) keeps 0 and 100 and takes xMin and yMax from the
	// category minimum and the response maximum.
	if(Double.isNaN(xmin))
	    xMin = dataMin[CATEGORY];
	else
	    xMin = xmin;

	if(Double.isNaN(ymin))
	    yMin = dataMin[RESPONSE];
	else
	    yMin = ymin;

	if(Double.isNaN(xmax))
	    xMax = dataMax[CATEGORY];
	else
	    xMax = xmax;

	if(Double.isNaN(ymax))
	    yMax = dataMax[RESPONSE];
	else
	    yMax = ymax;

	return(true);
    }


    // ------------------------ PRIVATE AND PROTECTED METHODS ------------------------


    // -------------- ScatterObject MARKER CONSTRUCTION METHODS --------------


    // Determines the marker level needed for the build
    protected boolean buildSetup() {

	// Resetting nElements makes the next build overwrite markers from slot 0.
	nElements = 0;
	largestMarkerDrawn = 0;

	// The level selects the Marker subclass in getNextMarker. Glyph shapes need 4. Coalescing,
	// variable size or opacity, error bounds, labels or a spline join need 3. Character category
	// or response data need 2. Anything else needs 1. For example, a numeric plot with a label
	// variable needs level 3.
	if(isMarkerShapeAGlyph())	// Glyphs are the most demanding marker shapes
	    mkrLvlNeeded = 4;
	else if(scatterDefaults.coalesceOn ||
		(markerSize != null && markerSize instanceof String) ||
		(markerOpacity != null && markerOpacity instanceof String) ||
		(respErrorLow != null) || (respErrorHigh != null) ||
		(labelVariable != null) || hasSplineJoin(-1))
	    mkrLvlNeeded = 3;
	else if(categoryIsCharacter || responseIsCharacter)
	    mkrLvlNeeded = 2;
	else
	    mkrLvlNeeded = 1;

	return(true);
    }


    protected boolean buildCleanup() {

	// Non-single-use charts reapply the stored pick area bounds to every group, which gives groups
	// created by the build a pick area list.
	if(!singleUse)
	    setPickAreaBounds(paX, paY, paWidth, paHeight);

	return(true);
    }


    // Error handler called in case of an error during the build
    protected void buildError() {

	// Drops the partial build by resetting the count. The Marker objects stay in the vector for
	// reuse.
	nElements = 0;
    }


    // Normally called from onMarker before a new marker is needed -
    //  If no existing marker is close enough to coalesce with, return -2,
    //  else return the index of the marker already created that is
    //  within the coalesce distance.  If unable to coalesce, return -1
    protected int coalesce(Object x, Object y, double size) {

	// Distance is Euclidean in data units and is compared squared, so no square root is needed.
	// The first existing marker within coalesceDistance absorbs the point, and each call scans
	// every marker. SUM and MEAN add the point's size and increase the count; other statistics add
	// 1. Example: a marker at (1, 1) with size 2, and coalesceDistance 1, absorbs a point at (1.5,
	// 1) with size 3 because 0.25 < 1; under SUM it becomes size 5 with count 2.
	double xmkrval, ymkrval, xdistsq, ydistsq, xval, yval, cdistsq, d;
	int n = 0, i;
	Marker m;

	if(x == null || y == null || !(x instanceof Number) ||
	    !(y instanceof Number))
	    return(-1);

	// With no markers yet there is nothing to merge with, so a new marker is needed.
	if( (n = nElements) <= 0)
	    return(-2);

	cdistsq = coalesceDistance * coalesceDistance;
	xval = ((Number)x).doubleValue();
	yval = ((Number)y).doubleValue();

	for(i = 0; i < n; i++) {

	    m = (Marker)pullObjectFromList(markers, i);
	    if(m == null)
		continue;

	    xmkrval = m.getNumericX();
	    ymkrval = m.getNumericY();
	    xdistsq = xval - xmkrval;
	    xdistsq *= xdistsq;

	    ydistsq = yval - ymkrval;
	    ydistsq *= ydistsq;

	    if((xdistsq + ydistsq) < cdistsq) {

		switch(coalesceStatistic) {

		case ScatterInterface.SUM:
		case ScatterInterface.MEAN:
		    d = m.getDataSize() + size;
		    m.setCount(m.getCount() + 1);
		    break;

		default:
		    d = m.getDataSize() + 1.0;
		    break;
		}

		m.setDataSize(d);
		// The size range grows with each merge, so later size mapping covers the merged totals.
		updateMinMax(d, SIZE);
		return(i);
	    }
	}

	return(-2);
    }


    // Allocate a new marker object or pull it from the list
    protected Marker getNextMarker(ScatterObject.GroupData gd, Image img, Object x, Object y, Object z,
				  int iobs, double dataSize, double dataOpacity, double opacity, String label,
				  double errLow, double errHigh) {

	Marker m;

	// The slot at nElements may hold a stale marker from an earlier build. If so, it is
	// reinitialised instead of allocating a new one.
	m = (Marker)pullObjectFromList(markers, nElements);

	// If different marker level is needed, need to wipe out existing
	//  list of markers
	if(mkrLvlNeeded != markerLevel) {

	    // This happens on the first marker after buildSetup has reset nElements to 0, so the new
	    // object lands in slot 0. After that markerLevel matches mkrLvlNeeded and no further
	    // clearing occurs during the build.
	    markers.removeAllElements();
	    m = null;
	}

	if(m == null) {

	    switch(mkrLvlNeeded) {

	    case 2:
		m = new Marker2(gd.getIndex(), img, x, y, z, iobs, dataSize,
				dataOpacity, opacity, label, errLow, errHigh);
		markerLevel = 2;
		break;

	    case 3:
		m = new Marker3(gd.getIndex(), img, x, y, z, iobs, dataSize,
				dataOpacity, opacity, label, errLow, errHigh);
		markerLevel = 3;
		break;

	    case 4:
		m = new Marker4(gd.getIndex(), img, x, y, z, iobs, dataSize,
				dataOpacity, opacity, label, errLow, errHigh);
		markerLevel = 4;
		break;

	    default:
		m = new Marker(gd.getIndex(), img, x, y, z, iobs, dataSize, dataOpacity,
			       opacity, label, errLow, errHigh);
		markerLevel = 1;
		break;
	    }

	    if(!pushObjectToList(markers, m))
		return(null);
	}
	else {

	    // A reused marker is counted here directly, because pushObjectToList is skipped for it.
	    m.init(gd.getIndex(), img, x, y, z, iobs, dataSize, dataOpacity, opacity,
		   label, errLow, errHigh);
	    nElements++;
	}

	// Every new or reused marker is also registered with its group, whose own marker list draw and
	// pick walk.
	gd.addMarker(m);

	return(m);
    }


    /**
     * Returns the index of the marker that now holds the point: an existing index when the point
     * was coalesced, otherwise the new marker's slot. When coalescing is off, or x or y is not
     * numeric, the marker keeps count 0. A -2 result starts a new coalescing marker, with size 1
     * for FREQUENCY or count 1 for SUM and MEAN.
     */
    protected int onMarker(ScatterObject.GroupData gd, Image img, Object x, Object y, Object z,
			   int iobs, double dataSize, double dataOpacity, double opacity,
			   String label, double errLow, double errHigh) {

	Marker m;
	int	out, idx, n = 0;

	if(scatterDefaults.coalesceOn)
	    idx = coalesce(x, y, dataSize);
	else
	    idx = -1;

	// If don't coalesce this marker
	switch(idx) {

	case -2:
	    // Count starts at 1 because setting it here w/o going through
	    //   coalesce() code
	    switch(coalesceStatistic) {

	    case ScatterInterface.FREQUENCY:
		dataSize = 1;
		break;

	    case ScatterInterface.SUM:
	    case ScatterInterface.MEAN:
		n = 1;
		break;
	    }

	    updateMinMax(dataSize, SIZE);
	    break;

	case -1:
	    break;

	default:
	    return(idx);
	}

	m = getNextMarker(gd, img, x, y, z, iobs, dataSize, dataOpacity, opacity, label, errLow,
			  errHigh);
	if(m != null) {

	    m.setCount(n);

	    // Build a vector of selected markers, used only in drawSelectedMarkers() -
	    //  This may not be ideal in large data sets.
	    if(dataFilter != null && dataFilter.isSelected(iobs) && selectedMarkers != null) {

		// contains keeps the list free of duplicates. dataFilterChanged relies on this when it
		// removes a marker by its first index.
		if(!selectedMarkers.contains(m))
		    selectedMarkers.addElement(m);
	    }
	}

	// getNextMarker has advanced nElements, so nElements - 1 is the slot of the new marker.
	out = nElements - 1;

	return(out);
    }


    // No text output for scatter markers
    protected void onText(String text, double x, double y, double z, int justLR, int justTB, Object obj) {}


    /**
     * Sorts the index array, not the vector, into ascending compare order over its first n
     * entries. Each pass moves the largest remaining entry to the end and shrinks the range, and
     * the sort stops after a pass with no swaps. Equal entries keep their order. Returns false
     * when the vector holds fewer than n markers.
     */
    protected boolean bubblesort(java.util.Vector sortlist, int []indicies, int n) {

	int	holder, i, count = n;
	boolean done;

	if(sortlist == null || sortlist.size() < n)
	    return(false);

	while(true) {

	    done = true;
	    for(i = 0; i < (count - 1); i++) {

		if(compare((Marker)sortlist.elementAt(indicies[i]), (Marker)sortlist.elementAt(indicies[i+1])) > 0) {

		    holder = indicies[i];
		    indicies[i] = indicies[i+1];
		    indicies[i+1] = holder;
		    done = false;
		}
	    }

	    count--;
	    if(done == true)
		break;
	}

	return(true);
    }


    /**
     * Ascending heap sort of the index array. It uses a 1-based max-heap stored in indicies, where
     * node k sits at slot k - 1 with children 2k and 2k + 1. While parent is above 1 the loop
     * builds the heap by sifting nodes down. After that, each round moves the root to the end of
     * the shrinking range curlen and sifts the displaced element down. Equal entries may change
     * order.
     */
    protected boolean heapsort(java.util.Vector sortlist, int []indicies, int n) {

	int	parent, curnode, largest_child, curlen, holder;

	if(sortlist == null || sortlist.size() < n)
	    return(false);

	// Starting one above n / 2 lets the first decrement land on the last parent node. For example,
	// n 7 sifts nodes 3, 2 and 1.
	parent = n / 2 + 1;
	curlen = n;

	while(true) {

	    // Swap root element with last element, update length of unsorted list (curlen)
	    if(parent > 1) {
		parent--;
		holder = indicies[parent - 1];
	    }
	    else {
		holder = indicies[curlen - 1];
		indicies[curlen - 1] = indicies[0];
		curlen--;

		// When the range is empty, the last displaced element is the smallest and goes to the
		// front.
		if(curlen == 0) {

		    indicies[0] = holder;
		    break;
		}
	    }

	    // Sift down (just as in buildheap)
	    curnode = parent;
	    largest_child = parent + parent;
	    while(largest_child <= curlen) {

		if(largest_child < curlen) {

		    if(compare((Marker)sortlist.elementAt(indicies[largest_child-1]),
		       (Marker)sortlist.elementAt(indicies[largest_child])) < 0)
			largest_child++;
		}

		if(compare((Marker)sortlist.elementAt(holder),
		    (Marker)sortlist.elementAt(indicies[largest_child - 1])) < 0) {

		    indicies[curnode - 1] = indicies[largest_child - 1];
		    curnode = largest_child;
		    largest_child = largest_child + largest_child;
		}
		else
		    largest_child = curlen + 1;
	    }

	    indicies[curnode - 1] = holder;
	}

	return(true);
    }


    protected boolean sortMarkers(java.util.Vector markers, int[] indicies, int nindicies, int order) {

	int i;
	boolean result;

	if(indicies == null || nindicies <= 0 || indicies.length < nindicies)
	    return(false);

	// The automatic choice sends lists above sortLimit to heap sort, which scales as n log n.
	// Smaller lists use bubble sort, which is quadratic but keeps equal entries in order.
	switch(scatterDefaults.sortAlgorithm) {

	case 1:		// Bubble sort
	    result = bubblesort(markers, indicies, nindicies);
	    break;

	case 2:		// Heap sort
	    result = heapsort(markers, indicies, nindicies);
	    break;

	default:	// Choose by list size
	    if(nindicies > scatterDefaults.sortLimit)
		result = heapsort(markers, indicies, nindicies);
	    else
		result = bubblesort(markers, indicies, nindicies);
	    break;
	}

	// Descending order so reverse list
	if(order == -1) {

	    // Reversing the ascending result gives descending order. For example, 1 2 3 4 5 becomes 5
	    // 4 3 2 1, with the middle entry left in place.
	    for(i = 0; i < nindicies / 2; i++) {
		int holder = indicies[i];
		indicies[i] = indicies[nindicies - i - 1];
		indicies[nindicies - i - 1] = holder;
	    }
	}

	return(result);
    }


    // Recomputes the size limits for averaged coalesced markers and
    //  adjusts marker shapes for character category/response data
    protected void finalizeMarkers(UniqueValueMapper catMapper, UniqueValueMapper respMapper) {

	boolean	runLoop = false;
	int	i, n = nElements;
	Marker	mkr = null;

	// Nothing is done unless the vector holds every marker of the build.
	if(n <= 0 || markers == null || markers.size() < n)
	    return;

	if(scatterDefaults.coalesceOn && coalesceStatistic == 3) {

	    // When coalesceStatistic is 3, the size range is reset to NaN so that only each marker's
	    // size divided by its count defines it. The new range then replaces the minimum and
	    // maximum marker data values.
	    dataMax[SIZE] = dataMin[SIZE] = Double.NaN;

	    for(i = 0; i < n; i++) {

		if( (mkr = getMarker(i)) != null)
		    updateMinMax(mkr.getDataSize() / (double)mkr.getCount(), SIZE);
	    }

	    setMinimumMarkerDataValue(dataMin[SIZE]);
	    setMaximumMarkerDataValue(dataMax[SIZE]);
	}

	// The per-marker pass runs only for character axes or groups. Character axes need each
	// marker's shape adjusted with the category and response value mappers.
	if(categoryIsCharacter || responseIsCharacter || groupVariable != null)
	    runLoop = true;

	// If there's no point in looping
	if(!runLoop)
	    return;

	for(i = 0; i < n; i++) {

	    if( (mkr = getMarker(i)) == null)
		continue;

	    if(categoryIsCharacter || responseIsCharacter)
		mkr.adjustShape(catMapper, respMapper);

	    if(!isBubblePlot) {

		if(scatterDefaults.coalesceOn) {

		    switch(coalesceStatistic) {

		    case ScatterInterface.MEAN:
			mkr.getDataSize();
			mkr.getCount();
			break;

		    default:
			mkr.getDataSize();
			break;
		    }
		}
		else
		    mkr.getDataSize();
	    }
	}
    }


    /**
     * Join style 6 is the spline style that draw renders with cardSpline. With no per-group styles
     * only the default style is checked. Otherwise the entries from index 1 up to the first n are
     * checked, or all entries when n is negative.
     */
    protected boolean hasSplineJoin(int nToSearch) {

	int	i, n = nToSearch;

	if(joinStyle == null)
	    return(defaultJoinStyle == 6);

	if(n < 0)
	    n = joinStyle.length;
	n = Math.min(n, joinStyle.length);

	for(i = 1; i < n; i++) {

	    if(joinStyle[i] == 6)
		return(true);
	}

	return(false);
    }


    /**
     * Returns the largest join style among the first n per-group entries (all entries when n is
     * negative), or the default style when there is no array. draw treats a result above 0 as join
     * lines being on.
     */
    protected int getMaxJoinStyle(int nToSearch) {

	int	i, max, n = nToSearch;

	max = defaultJoinStyle;
	if(joinStyle == null)
	    return(defaultJoinStyle);

	if(n < 0)
	    n = joinStyle.length;
	n = Math.min(n, joinStyle.length);

	max = joinStyle[0];
	for(i = 1; i < n; i++) {

	    if(joinStyle[i] > max)
		max = joinStyle[i];
	}

	return(max);
    }


    /**
     * True when any group is a band group. draw uses it to turn on band point collection in the
     * lines pass.
     */
    protected boolean hasBands(int nToSearch) {

	Iterator itr;
	GroupData gd;
	int	n = nToSearch;

	if(groups != null && (itr = groups.iterator()) != null) {

	    n = Math.min(n, groups.size());
	    while(itr.hasNext()) {

		if( (gd = (GroupData)itr.next()) == null)
		    continue;

		if(gd.isBand())
		    return(true);
	    }
	}

	return(false);
    }


    /**
     * The largest marker count among band groups, or 0 if there are none. draw doubles it to check
     * that the shared point arrays can hold both edges of a band.
     */
    protected int getMaxGroupCount(int nToSearch) {

	Iterator itr;
	GroupData gd;
	int	max = 0, n = nToSearch;

	if(groups != null && (itr = groups.iterator()) != null) {

	    n = Math.min(n, groups.size());
	    while(itr.hasNext()) {

		if( (gd = (GroupData)itr.next()) == null)
		    continue;
		if(gd.isBand()) {

		    if(gd.getNumberMarkers() > max)
			max = gd.getNumberMarkers();
		}
	    }
	}

	return(max);
    }


    // Check first, middle and last marker to see if marker x,y changed - if
    //  so, re-project all markers.  If not, leave them alone
    protected boolean checkForProjectChanges() {

	// A pending reprojection request wins. Otherwise the first, middle and last markers are
	// reprojected as samples, for example indices 0, 2 and 4 for five markers. Any change in their
	// screen position means every marker must be reprojected. The three sampled markers keep their
	// new positions either way.
	int n = nElements,
	    ix, iy;
	Marker m;

	if(projectMarkers)
	    return(true);

	if(markers == null || n <= 0)
	    return(false);

	m = getMarker(0);
	ix = m.screenX;
	iy = m.screenY;

	m.projectMarker(transObj, temp);
	if(ix != m.screenX || iy != m.screenY)
	    return(true);

	m = getMarker(n/2);
	ix = m.screenX;
	iy = m.screenY;

	m.projectMarker(transObj, temp);
	if(ix != m.screenX || iy != m.screenY)
	    return(true);

	m = getMarker(n-1);
	ix = m.screenX;
	iy = m.screenY;

	m.projectMarker(transObj, temp);
	if(ix != m.screenX || iy != m.screenY)
	    return(true);

	return(false);
    }


    // ---------------------- BuildInterface METHODS -----------------------------


    public boolean create(Object createData) {

	return(true);
    }


    // Read data from source & build internal data structures
    public boolean build(Object bldPtr) {

	boolean status;

	// The old entries refer to markers of the previous build, so they are cleared first.
	if(selectedMarkers != null)
	    selectedMarkers.removeAllElements();

	status = super.build(bldPtr);

	if(status) {

	    // Don't set these values while dataMin/dataMax are NaN
	    if(Double.isNaN(xMin))
		xMin = dataMin[CATEGORY];
	    if(Double.isNaN(xMax))
		xMax = dataMax[CATEGORY];
	    if(Double.isNaN(yMin))
		yMin = dataMin[RESPONSE];
	    if(Double.isNaN(yMax))
		yMax = dataMax[RESPONSE];
	}

	// The next draw reprojects every marker and refills the pick areas, even when the build
	// failed.
	projectMarkers = true;

	return(status);
    }


    // Read data from source into internal data structures, and draw everything
    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {

	// Draws even when the build fails. drawData is not used.
	boolean status = build(buildData);

	draw(drawContext, false);

	return(status);
    }


    /**
     * Redraws the markers in list over the normal plot. With useColorAsSelection they are drawn in
     * the selection colour. Otherwise they use their group or variable colours with a grow value:
     * half of a constant size, so 10 gives 5, or (min + max) / 4 for variable sizes, so min 4 and
     * max 12 give 4. The stroke and colour are restored at the end.
     */
    public void drawSelectedMarkers(Graphics2D g, FontRenderContext fr, java.util.Vector list) {

	Marker m;
	int i, curGrpIdx = -1, type = getMarkerTypeInt(-1, -1), typeVarIdx = -1, size = 10;
	int clrVarIdx = -1, grpVarIdx = -1, grpIdxVarIdx = -1;
	int grow = 0, idx, n;
	Object value;
	boolean mappedMkr = isMappedMarker(markerShape), fillit = scatterDefaults.fillShapes,
		constantSize = areMarkersConstantSize(), useColor = useColorAsSelection(),
		areGroups = hasGroups(true), keepPartial = isBubbleStylePlot(), markersOn = areMarkersOn();
	double d;
	Color c = g.getColor(), c2 = null, c3 = getMarkerLabelColor();
	Stroke s = null;
	Font labelFont = getMarkerLabelFont();
	GroupData grpData = null;

	n = list.size();

	// Nothing is drawn while markers are hidden, unless selected markers are set to always show.
	if(!scatterDefaults.alwaysShowSelectedMarkers && !markersOn)
	    return;

	if(mappedMkr)
	    typeVarIdx = dataFilter.getVariableIndex(markerShape);

	// A colour taken from a colour variable applies only when selectionIndicator is not 1.
	if(markerColor != null && markerColor instanceof String && contRamp != null &&
		selectionIndicator != 1)
	    clrVarIdx = dataFilter.getVariableIndex(markerColor);

	if(constantSize)
	    size = ((Number)markerSize).intValue();

	if(hasGroups(true)) {

	    grpVarIdx = dataFilter.getVariableIndex(groupVariable);
	    if(groupIndexVariable != null)
		grpIdxVarIdx = dataFilter.getVariableIndex(groupIndexVariable);
	}

	if(useColor)
	    g.setColor(getSelectionColor());
	else {

	    if(markerColor != null && markerColor instanceof Color)
		g.setColor((Color)markerColor);

	    if(markerSize instanceof Number)
		grow = ((Number)markerSize).intValue() >> 1;
	    else
		grow = (minMarkerSize + maxMarkerSize) >> 2;
	}

	// Bubble plots use a wider pen
	if(isBubblePlot) {

	    s = g.getStroke();
	    g.setStroke(new BasicStroke(scatterDefaults.bubbleThickness));
	}

	for(i = 0; i < n; i++) {

	    m = (Marker)list.elementAt(i);
	    idx = m.getIndex();

	    if(!(scatterDefaults.alwaysShowSelectedMarkers || isMarkerOn(idx)))
		continue;

	    if(!useColor && (areGroups || nRespVarsToShow > 1)) {

		// The group colour is fetched again only when the marker's index changes, which saves one
		// ramp query per marker.
		if(idx != curGrpIdx) {
		    g.setColor(clrRamp.query(idx, true, null));
		    curGrpIdx = idx;
		}
	    }

	    if(mappedMkr) {

		value = dataFilter.getValue(typeVarIdx, m.getObsIndex());
		type = getMarkerMapping(value);
		fillit = getMarkerFillMapping(value);
	    }

	    if(!Double.isNaN(m.getNumericX()) && !Double.isNaN(m.getNumericY())) {

		// Markers are reprojected only while draw has reprojection pending. Otherwise the screen
		// positions from the last draw are used.
		if(projectMarkers)
		    m.projectMarker(transObj, temp);

		if(clrVarIdx >= 0) {

		    d = getNumericValue(clrVarIdx, m.getObsIndex());
		    c2 = clrRamp.queryDouble(d, discreteColor, null);
		}

		if(grpVarIdx >= 0 && !maxGroupsExceeded &&
		   (value = dataFilter.getValue(grpVarIdx, m.getObsIndex())) != null) {

		    grpData = getGroupData(value);

		    if(grpIdxVarIdx >= 0) {

			// A colour stored on the group data takes priority over a colour derived from the
			// group index variable.
			if((grpData != null && grpData.getColor() != null)) {

			    c2 = grpData.getColor();
			}
			else {

			    if((idx = getGroupIndexValue(grpIdxVarIdx, i)) >= 0)
				c2 = clrRamp.query(idx, true, null);
			}
		    }
		}

		if(!constantSize && !isBubblePlot)
		    size = mapMarkerSize(m.getDataSize());

		// Skip markers with negative X positions on character category axes
		if(!categoryIsCharacter || !(m.getNumericX() < 0))
		{
		    // Drawing goes through playIt, so viewport culling and bubble sizing match the main
		    // draw.
		    playIt(type, size, fillit, g, fr, labelFont, m, 0, 0, null,
			false, 0, false, false, null, grow, c2, c3, markerLabelAttribs, keepPartial);
		}
	    }
	}

	if(s != null)
	    g.setStroke(s);
	g.setColor(c);
    }


    /**
     * Joins m1 to m2 in one of five styles. Optional fills down to the base y use the shared
     * xPoints and yPoints arrays, which need at least four entries. A null m1 draws nothing, and
     * so does a null m2 except with style 5, so the first marker of a line only starts it. Unknown
     * styles draw nothing.
     */
    public void drawSimpleLine(Graphics2D g, Marker m1, Marker m2, int style, boolean fill,
				  Color fillColor, int base) {

	int halfx;
	Color save = null;

	if(m1 == null)
	    return;
	else if(style != 5 && m2 == null)
	    return;

	switch(style) {

	// Style 1 is a straight segment, filled as the trapezoid under it down to the base.
	case 1:

	    if(fill) {

		if(fillColor != null) {
		    save = g.getColor();
		    g.setColor(fillColor);
		}

		xPoints[0] = xPoints[3] = m1.screenX;
		xPoints[1] = xPoints[2] = m2.screenX;

		yPoints[0] = m1.screenY;
		yPoints[1] = m2.screenY;
		yPoints[3] = yPoints[2] = base;

		g.fillPolygon(xPoints, yPoints, 4);

		if(save != null)
		    g.setColor(save);
	    }

	    g.drawLine(m1.screenX, m1.screenY,
		       m2.screenX, m2.screenY);
	    break;

	// Style 2 goes vertically from m1 to m2's height, then horizontally to m2. Its fill is the
	// rectangle under m2's height.
	case 2:

	    if(fill) {

		if(fillColor != null) {
		    save = g.getColor();
		    g.setColor(fillColor);
		}

		xPoints[0] = xPoints[3] = m1.screenX;
		xPoints[1] = xPoints[2] = m2.screenX;

		yPoints[0] = yPoints[1] = m2.screenY;
		yPoints[3] = yPoints[2] = base;

		g.fillPolygon(xPoints, yPoints, 4);

		if(save != null)
		    g.setColor(save);
	    }

	    g.drawLine(m1.screenX, m1.screenY,
		       m1.screenX, m2.screenY);
	    g.drawLine(m1.screenX, m2.screenY,
		       m2.screenX, m2.screenY);
	    break;

	// Style 3 steps at the horizontal midpoint. For example, m1 at (10, 50) and m2 at (30, 20)
	// give the segments (10,50)-(20,50), (20,50)-(20,20) and (20,20)-(30,20), filled as two
	// rectangles.
	case 3:

	    halfx = (m1.screenX + m2.screenX)/2;

	    if(fill) {

		if(fillColor != null) {
		    save = g.getColor();
		    g.setColor(fillColor);
		}

		xPoints[0] = xPoints[3] = m1.screenX;
		xPoints[2] = xPoints[1] = halfx;

		yPoints[0] = yPoints[1] = m1.screenY;
		yPoints[3] = yPoints[2] = base;

		g.fillPolygon(xPoints, yPoints, 4);

		xPoints[3] = xPoints[0] = halfx;
		xPoints[1] = xPoints[2] = m2.screenX;

		yPoints[0] = yPoints[1] = m2.screenY;
		yPoints[3] = yPoints[2] = base;

		g.fillPolygon(xPoints, yPoints, 4);

		if(save != null)
		    g.setColor(save);
	    }

	    g.drawLine(m1.screenX, m1.screenY,
		       halfx, m1.screenY);
	    g.drawLine(halfx, m1.screenY,
		       halfx, m2.screenY);

	    g.drawLine(halfx, m2.screenY,
		       m2.screenX, m2.screenY);
	    break;

	// Style 4 goes horizontally at m1's height to m2's x, then vertically to m2. Its fill lies
	// under m1's height.
	case 4:

	    if(fill) {

		if(fillColor != null) {
		    save = g.getColor();
		    g.setColor(fillColor);
		}

		xPoints[0] = xPoints[3] = m1.screenX;
		xPoints[1] = xPoints[2] = m2.screenX;

		yPoints[0] = yPoints[1] = m1.screenY;
		yPoints[3] = yPoints[2] = base;

		g.fillPolygon(xPoints, yPoints, 4);

		if(save != null)
		    g.setColor(save);
	    }

	    g.drawLine(m1.screenX, m1.screenY, m2.screenX, m1.screenY);
	    g.drawLine(m2.screenX, m1.screenY, m2.screenX, m2.screenY);
	    break;

	case 5:		// Vertical line to the base
	    g.drawLine(m1.screenX, m1.screenY, m1.screenX, base);
	    break;
	}
    }


    /**
     * Paints the chart in layers: constant range bands, regression line, baseline, then a LINES
     * pass and a MARKERS pass over the groups, then the chart border. The graphics state it
     * changes is put back, and so is scatterDefaults.outlinesOn. The redraw, reprojection and
     * tangent flags are cleared at the end. It returns at once when there is no graphics object,
     * transform, temp buffer, group list or filter.
     */
    public void draw(Object p, boolean callHighlightDraw) {

	double	dataSize;
	double intercept = getMinY(false), slope = 0.0, x1, x2, y1, y2;
	Graphics2D g;
	FontRenderContext	fr;
	Composite	c = null;
	Stroke s = null;
	Object o, rhVal = null;	// Used for anti-alias hint
	int j, n, idx, type = getMarkerTypeInt(-1, -1), iBaseLine = 0, size = 10,
	    ix1, ix2, iy1, iy2, iGrp, nGrps = 1, maxPoints = 0;
	int	which, turn = 0, typeVarIdx = -1, clrVarIdx = -1, js = defaultJoinStyle, np = 0;
	int[] indicies = null;
	boolean mappedMkr = isMappedMarker(markerShape), fillit = scatterDefaults.fillShapes,
		areGroups = false, outlinesOn = scatterDefaults.outlinesOn, constantSize = areMarkersConstantSize(),
		markersOn = areMarkersOn(), localAreaFillOn = scatterDefaults.areaFillOn, writeURLs = shouldWriteURLs(),
		didWriteURLs = false, localBandPlot = false, keepPartial = isBubbleStylePlot(), joinLinesOn;
	Paint oldPaint = null;
	Color clr = null, fillColor = null, mkrLblClr = getMarkerLabelColor();
	Iterator	itr = null;
	GroupData	gd;
	Vector	mkrList;
	Marker	m;
	PickAreaList pa = null;
	Font labelFont = getMarkerLabelFont();

	if(p == null || transObj == null || temp == null || groups == null ||
	   dataFilter == null)
	    return;

	if(mappedMkr)
	    typeVarIdx = dataFilter.getVariableIndex(markerShape);

	if(markerColor != null && markerColor instanceof String && contRamp != null)
	    clrVarIdx = dataFilter.getVariableIndex(markerColor);

	g = (Graphics2D)p;
	fr = g.getFontRenderContext();
	oldPaint = g.getPaint();

	if(areMarkerShadowsOn()) {

	    // Calculate effective shadow color if using the softness attribute - the soft-ness
	    //  is simulated with translucency
	    if(markerShadowSoftness < 1.0) {

		// Softness below 1 becomes alpha, clamped to 0 to 255. For example, softness 0.4 gives
		// alpha 102.
		int a = (int)(255.0 * markerShadowSoftness);
		a = Math.min(a, 255);
		a = Math.max(a, 0);
		effectiveShadowColor = new Color(markerShadowColor.getRed(),
			markerShadowColor.getGreen(), markerShadowColor.getBlue(),
			a);
	    }
	    else
		effectiveShadowColor = markerShadowColor;
	}
	else
	    effectiveShadowColor = null;

	// Draw range band(s) behind data?
	if(constOnlyBands != null && (nConstBands > 0) && verifyPoints(4)) {

	    // The band x extent comes from the corners of the chart border area. Each band is a
	    // quadrilateral whose first two vertices lie at its second value and whose last two lie at
	    // its first value; turn 2 marks where the second edge begins.
	    transObj.project(cbArea[0], cbArea[1], 0.0, temp);
	    ix1 = (int)temp[0];
	    transObj.project(cbArea[2], cbArea[3], 0.0, temp);
	    ix2 = (int)temp[0];

	    for(int i = 0; i < nConstBands; i++) {

		// Skip special (hi/lo) bands
		if(Double.isNaN(constOnlyBands[i][0]) || Double.isNaN(constOnlyBands[i][1]))
		    continue;

		np = 0;
		// V1
		transObj.project(cbArea[0], constOnlyBands[i][1], 0.0, temp);
		xPoints[np] = ix1;
		yPoints[np++] = (int)temp[1];
		// V2
		xPoints[np] = ix2;
		yPoints[np++] = (int)temp[1];
		turn = np;
		// V3
		transObj.project(cbArea[0], constOnlyBands[i][0], 0.0, temp);
		xPoints[np] = ix2;
		yPoints[np++] = (int)temp[1];
		// V4
		xPoints[np] = ix1;
		yPoints[np++] = (int)temp[1];

		clr = (disRamp == null ? null : disRamp.query(i, true, null));

		Band.draw(g, xPoints, yPoints, np, turn, scatterDefaults.bandOpacity, clr);
	    }
	}

	// Draw regression line behind data points
	if(!noRegression && !categoryIsCharacter && !responseIsCharacter &&
	   regressionLine != null && regressionLine.isVisible()) {

	    // Must manually turn on anti-aliasing if not using custom prefs elsewhere -
	    //  otherwise, this vector will override the custom setting
	    if(scatterDefaults.antiAliasLines) {

		rhVal =     g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    }

	    // The regression line spans the data's category range. It is skipped when either end is
	    // undefined.
	    x1 = dataMin[CATEGORY];
	    x2 = dataMax[CATEGORY];
	    y1 = getLinearRegressionY(x1);
	    y2 = getLinearRegressionY(x2);

	    if(!Double.isNaN(x1) && !Double.isNaN(x2) && !Double.isNaN(y1) && !Double.isNaN(y2)) {

		transObj.project(x1, y1, 0.0, temp);
		ix1 = (int)temp[0];
		iy1 = (int)temp[1];

		transObj.project(x2, y2, 0.0, temp);
		ix2 = (int)temp[0];
		iy2 = (int)temp[1];

		if(regressionLine.getColor() != null)
		    g.setColor(regressionLine.getColor());

		if(regressionLine.getWidth() > 1) {

		    s = g.getStroke();
		    g.setStroke(new BasicStroke(regressionLine.getWidth()));
		}

		g.drawLine(ix1, iy1, ix2, iy2);

		if(s != null)
		    g.setStroke(s);
		s = null;
	    }

	    if(rhVal != null)
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, rhVal);
	    rhVal = null;
	}

	// Area fills draw four-point polygons, so they are turned off when the shared arrays are
	// shorter than that.
	if(scatterDefaults.areaFillOn &&
	   (xPoints == null || xPoints.length < 4 || yPoints == null || yPoints.length < 4))
	    localAreaFillOn = false;

	// Defined as base variable for drawing line styles - root X of data chart area could be
	//  negative or positive
	transObj.project(cbArea[0], cbArea[1], 0.0, temp);
	// The default base is the projected y of the chart area's first corner. A horizontal baseline
	// replaces it with the projected intercept.
	iBaseLine = (int)temp[1];

	if(baseLineValue != null) {

	    slope = getBaseLineSlope();
	    intercept = getBaseLineIntercept();

	    if(slope == 0.0) {

		transObj.project(getMinX(false), intercept, 0.0, temp);
		iBaseLine = (int)temp[1];
	    }
	}

	// Determine the number groups and if they exist
	if( (nRespVarsToShow < 2 && groupVariable == null) || groups == null) {

	    // Groups are drawn one by one only with several responses or a group variable. Otherwise
	    // the single group stored under the null key is used.
	    nGrps = 1;
	    areGroups = false;
	}
	else {

	    nGrps = groups.size();
	    areGroups = true;
	}

	localBandPlot = hasBands(nGrps);
	joinLinesOn = getMaxJoinStyle(nGrps) > 0;

	if(constantSize)
	    size = ((Number)markerSize).intValue();

	if(markersOn || joinLinesOn) {

	    // With no opacity variable, a uniform opacity below 1 is applied as one alpha composite
	    // for all marker and line drawing.
	    if(markerOpacity == null && opacity1 < 1.0) {

		c = g.getComposite();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)opacity1));
	    }

	    // If marker size is 0 skip outline rendering
	    if(constantSize && size < 2)
		scatterDefaults.outlinesOn = false;
	}

	// This must run before the passes. It decides whether markers reuse their screen positions or
	// are reprojected, and that decision also controls pick area rebuilding.
	projectMarkers = checkForProjectChanges();

	// Draw baseline behind data points
	if(baseLineValue != null && baseLine != null && baseLine.isVisible()) {

	    // Must manually turn on anti-aliasing if not using custom prefs elsewhere -
	    //  otherwise, this vector will override the custom setting
	    if(scatterDefaults.antiAliasLines) {

		rhVal =     g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    }

	    if(getBaseLineThickness() > 1) {

		s = g.getStroke();
		g.setStroke(new BasicStroke(getBaseLineThickness()));
	    }
	    else
		s = null;

	    // If horizontal line, use base line value
	    if(slope == 0.0) {

		// A horizontal baseline spans the projected x range of the chart area at the base height.
		transObj.project(cbArea[0], cbArea[1], 0.0, temp);
		x1 = (int)temp[0];
		transObj.project(cbArea[2], cbArea[3], 0.0, temp);
		x2 = (int)temp[0];

		g.drawLine((int)x1, iBaseLine, (int)x2, iBaseLine);
	    }
	    else {	// Use base line slope and intercept

		// A sloped baseline is evaluated at both x edges before projection. For example, slope 2
		// and intercept 1 from x 0 to 10 give y 1 and 21.
		y1 = slope * cbArea[0] + intercept;
		y2 = slope * cbArea[2] + intercept;

		transObj.project(cbArea[0], y1, 0.0, temp);
		x1 = temp[0];
		y1 = temp[1];
		transObj.project(cbArea[2], y2, 0.0, temp);
		x2 = temp[0];
		y2 = temp[1];

		g.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
	    }

	    if(rhVal != null)
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, rhVal);
	    rhVal = null;
	    if(s != null)
		g.setStroke(s);
	}

	s = null;

	// Bubble plots use a wider pen
	if(isBubblePlot) {

	    s = g.getStroke();
	    g.setStroke(new BasicStroke(scatterDefaults.bubbleThickness));
	}

	// Pass 0 draws lines, splines and bands, and pass 1 draws markers, so markers end up on top.
	for(which = 0; which <= 1; which++) {

	    switch(which) {

	    case LINES:
		if(!joinLinesOn && !localBandPlot)
		    continue;

		// Must manually turn on anti-aliasing if not using custom preference elsewhere -
		//  otherwise, this vector will override the custom setting
		if(scatterDefaults.antiAliasLines) {

		    rhVal =     g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		if(localBandPlot) {

		    // Bands need room for both edges of the widest band group. When the arrays are too
		    // small, the bands are drawn as ordinary lines instead.
		    maxPoints = 2 * getMaxGroupCount(nGrps);
		    if(!verifyPoints(maxPoints))
			localBandPlot = false;
		}
		break;

	    case MARKERS:
		if(!markersOn)
		    continue;

		// Must manually turn on anti-aliasing if not using custom preference elsewhere -
		//  otherwise, this vector will override the custom setting
		if(isBubblePlot && scatterDefaults.antiAliasBubbles) {

		    rhVal =     g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		else
		    rhVal = null;
		s = null;
		break;
	    }

	    if(areGroups) {

		itr = groups.iterator();
		iGrp = 0;
	    }
	    else {

		itr = null;
		iGrp = 0;
	    }

	    while(true) {

		if(itr != null) {

		    if(!itr.hasNext())
			break;
		    gd =  (GroupData)itr.next();
		    if(gd == null)
			break;
		}
		else {

		    // Fetch 'null' group
		    if(groupMap != null) {

			// Without groups, the markers live in the group mapped to the null key.
			if( (gd = (GroupData)groupMap.get(null)) == null)
			    break;
		    }
		    else
			break;
		}

		if( (mkrList = gd.getMarkers()) == null)
		    break;
		n = mkrList.size();

		// Non-single use charts maintain a quadtree for the purpose
		//  of picking - the sector counts are cleared before the
		//  markers are added again while drawing
		if(!singleUse) {

		    // Sector counts are cleared only when markers will be reprojected, because only then
		    // does addPoint below add each marker again.
		    pa = gd.getPickAreaList();

		    // If we're recalculating the marker values and
		    // recalculating the sectors, initialize the sector
		    // counts array before calling addPoint()
		    if(projectMarkers && pa != null)
			pa.clearCounts();
		}

		// For sorted line charts, use sorted marker list - it will replace original order, but
		//  will render lines more correctly
		switch(catSorted) {

		case -1:
		case 1:
		    // With category sorting set to -1 or 1, the group's sort indices give the drawing
		    // order, and pick area points are added under the sorted index.
		    indicies = gd.getSortIndicies();
		    break;

		default:
		    indicies = null;
		    break;
		}

		boolean localMarkersOn;

		// If a group and group is a band, don't draw markers
		if(gd != null) {

		    // Band groups never draw markers. Other groups follow the per-group marker switch.
		    if(gd.isBand())
			localMarkersOn = false;
		    else
			localMarkersOn = isMarkerOn(iGrp);
		}
		else
		    localMarkersOn = markersOn;

		// In an ungrouped plot that is not a band plot, gd is cleared so the colours fall back to
		// the defaults below.
		if(itr == null && !localBandPlot)
		    gd = null;

		// If can't get a joinLine reference, use default look as last resort
		switch(which) {

		case LINES:
		    // Line colour falls back from the per-group join line colour to the group colour, then
		    // the default join line colour, then black.
		    if((clr = getJoinLineColor(iGrp)) == null) {

			if(gd != null)
			    clr = gd.getColor();
			else if(defaultJoinLine != null && defaultJoinLine.getColor() != null)
			    clr = defaultJoinLine.getColor();
			else
			    clr = Color.black;
		    }

		    // Area fill is used only for an ungrouped plot.
		    if(localAreaFillOn && !areGroups) {

			if(areaFillColor != null)
			    fillColor = areaFillColor;
			else
			    fillColor = getJoinLineColor(0);
		    }
		    else
			fillColor = null;

		    // If line width > 1, use wider stroke
		    if(getJoinLineThickness(iGrp) > 1) {

			s = g.getStroke();
			g.setStroke(new BasicStroke(getJoinLineThickness(iGrp)));
		    } else
		    	s = null;

		    break;

		case MARKERS:
		    if((clr = getMarkerColor(iGrp)) == null) {

			if(gd == null) {

			    if(markerColor instanceof Color)
				clr = (Color)markerColor;
			    else
				clr = defaultMarkerColor;
			}
			else
			    clr = getGroupColor(gd.value, iGrp);
		    }
		    break;
		}

		if(clr != null) {

		    g.setColor(clr);
		    clr = null;
		}

		if(which == LINES) {

		    // If band plot line, reset number of points
		    if(localBandPlot && gd != null && gd.isBand()) {

			// BAND_START and BAND_OPEN begin a new polygon. BAND_END continues it, and turn
			// records where its reversed second edge starts.
			switch(gd.getType()) {

			case GroupData.BAND_START:
			case GroupData.BAND_OPEN:
			    np = 0;
			    turn = 0;
			    break;

			case GroupData.BAND_END:
			    turn = np;
			    break;
			}
		    }

		    js = getJoinLineStyle(iGrp);

		    // Check for spline line style
		    if(js == 6) {

			// Can't draw spline if no obj was created!
			if(cardSpline == null) {

			    if(s != null)
				g.setStroke(s);

			    if(itr == null)
				break;

			    iGrp++;
			    continue;
			}

			// Always update spline for good looking lines
			if(updateTangents)
			    cardSpline.calculateTangentVectors(mkrList, indicies, n);

			cardSpline.drawCurve(g, transObj, mkrList, indicies, n);

			if(s != null)
			    g.setStroke(s);

			if(itr == null)
			    break;

			iGrp++;

			// Skip rest of loop
			continue;
		    }
		}

		Marker lastMkr = null;

		for(j = 0; j < n; j++) {

		    switch(which) {

		    case LINES:
			// If band plot and a poly band, reverse order of second set of band points
			if(localBandPlot && gd != null && gd.getType() == GroupData.BAND_END)
			    idx = n - j - 1;
			else
			    idx = j;
			break;

		    default:
			idx = j;
		    }

		    if(indicies != null)
			idx = indicies[idx];
		    m = (Marker)mkrList.elementAt(idx);

		    if(m == null)
			continue;

		    if(Double.isNaN(m.getNumericX()) || Double.isNaN(m.getNumericY())) {

			// Break contiguous lines at missing values
			if(scatterDefaults.skipMiss)
			    lastMkr = null;

			continue;
		    }

		    // If using custom baseLine line, use this algorithm
		    if(which == LINES && js == 5 && slope != 0.0) {

			// Style 5 with a sloped baseline drops each vertical line to the baseline's projected
			// height at that marker's x.
			transObj.project(m.getNumericX(), m.getNumericX() * slope + intercept, 0.0, temp);
			iBaseLine = (int)temp[1];
		    }

		    // Screen positions are reused when nothing has changed; otherwise projectMarker
		    // recomputes them. A false result from projectMarker stops the rest of this group's
		    // markers.
		    if((!projectMarkers && !dataValuesChanged) ||
		       m.projectMarker(transObj, temp)) {

			if(!singleUse && (projectMarkers || dataValuesChanged) &&
				pa != null) {
			    // Each projected marker is added back to the group's pick area under its index in
			    // the group's list.
			    pa.addPoint(m.screenX, m.screenY, idx);
			}

			// Draw marker
			if(which == MARKERS) {

			    if(!constantSize && !isBubblePlot)
				size = mapMarkerSize(m.getDataSize());

			    // Draw error bars behind marker
			    if(haveErrorBars && !errorBarsFront && !isBubblePlot)
				drawErrorBars(g, m, size);

			    if(localMarkersOn) {

				if(mappedMkr) {

				    o =  dataFilter.getValue(typeVarIdx, m.getObsIndex());
				    type = getMarkerMapping(o);
				    fillit = getMarkerFillMapping(o);
				}

				// Auto-generate tip and pass URL to consumers
				if(writeURLs)
				    didWriteURLs = writeURLs(m.getObsIndex());

				if(clrVarIdx >= 0) {

				    dataSize = getNumericValue(clrVarIdx, m.getObsIndex());
				    clr = clrRamp.queryDouble(dataSize, discreteColor, null);
				}

				playIt(type, size, fillit, g, fr, labelFont, m, 0, 0, null, false, 0,
				    false, false, null, 0, clr, mkrLblClr, markerLabelAttribs, keepPartial);

				// Close URL Tag (if we opened one)
				if(didWriteURLs)
				    closeURLs();
			    }

			    // Draw error bars in front of markers
			    if(haveErrorBars && errorBarsFront && !isBubblePlot)
				drawErrorBars(g, m, size);
			}

			// Draw lines - band line styles collect points for the band drawn after
			//  the marker loop
			if(which == LINES) {

			    // Band groups only collect points here. The polygon is drawn after the loop.
			    if(localBandPlot && gd.isBand()) {

				xPoints[np] = m.screenX;
				yPoints[np++] = m.screenY;
			    }
			    else {

				if(js == 5)
				    drawSimpleLine(g, m, null, js, localAreaFillOn, fillColor, iBaseLine);
				else
				    drawSimpleLine(g, lastMkr, m, js, localAreaFillOn, fillColor, iBaseLine);
			    }
			}

			// lastMkr stays on the previous drawn marker, so a missing value breaks the line only
			// when skipMiss clears it.
			lastMkr = m;
		    }
		    else
			break;
		}

		// Draw complex band - must be outside of j loop
		if(which == LINES && localBandPlot && gd != null && gd.isBand()) {

		    // Open bands close down to the base line, and constant bands close at the projected
		    // band value. At least two collected points are needed. Two closing corners are then
		    // added at the close height, under the last x and the first x.
		    iy1 = iBaseLine;
		    boolean bandDone = false;

		    switch(gd.getType()) {

		    case GroupData.BAND_START:
			break;

		    case GroupData.BAND_END:	// No band drawn, but placeholders are there
			bandDone = true;
			break;

		    case GroupData.BAND_CONST:
			{
			    double d = gd.getBandValue();

			    if(!Double.isNaN(d)) {

				transObj.project(cbArea[0], d, 0.0, temp);
				iy1 = (int)temp[1];
			    }
			}
			// Fall through to close the band at iy1

		    case GroupData.BAND_OPEN:
			if(np >= 2) {

			    turn = np;
			    xPoints[np] = xPoints[np - 1];
			    yPoints[np++] = iy1;
			    xPoints[np] = xPoints[0];
			    yPoints[np++] = iy1;
			    bandDone = true;
			}
			break;
		    }

		    if(bandDone)
			Band.draw(g, xPoints, yPoints, np, turn, scatterDefaults.bandOpacity, clr);
		}

		if(s != null)
		    g.setStroke(s);

		if(itr == null)
		    break;
		iGrp++;
	    }

	    if(rhVal != null)
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, rhVal);

	    if(s != null)
		g.setStroke(s);

	    // Restore the outline setting
	    scatterDefaults.outlinesOn = outlinesOn;
	}

	if(c != null)
		g.setComposite(c);

	// Draw border around plotting region AFTER baseline and data drawn
	if(scatterDefaults.chartBorderOn) {

	    // If chart border area has been set, use it
 	    if(cbArea != null && !Double.isNaN(cbArea[0]) && !Double.isNaN(cbArea[1]) &&
		!Double.isNaN(cbArea[2]) && !Double.isNaN(cbArea[3])) {

		transObj.project(cbArea[0], cbArea[1], 0.0, temp);
		ix1 = (int)temp[0];
		iy1 = (int)temp[1];
		transObj.project(cbArea[2], cbArea[3], 0.0, temp);
		ix2 = (int)temp[0];
		iy2 = (int)temp[1];

		g.setPaint(chartBorderColor);
		s = null;
		// The border rectangle spans the two projected chart area corners, inclusive of both
		// edges. A wider stroke is used only for widths above 1.
		if(chartBorderLineWidth > 1 && borderStroke != null) {

		    s = g.getStroke();
		    g.setStroke(borderStroke);
		}

		g.drawRect(ix1, iy2, ix2 - ix1 + 1, iy1 - iy2 + 1);

		if(s != null)
		    g.setStroke(s);
	    }
	}

	g.setPaint(oldPaint);
	// Clearing these flags makes the next draw reuse screen positions unless a build, a new data
	// source, a data value event or a detected transform change sets them again.
	redrawRequired = false;
	dataValuesChanged = false;
	updateTangents = false;
	projectMarkers = false;
    }


    public void drawHighlight(Object p) {}


    // ----------------------------- DataFilterListener METHODS --------------------------


    public void dataFilterChanged(DvrDataFilterEvent evt) {

	// Data source changes set ourDataChanged. Selection events update selectedMarkers, colour
	// events request a redraw, and value events force reprojection and clear the pick areas.
	int	first, last, iobs = -1, i, j, idx, k, type = 0;
	Marker	mkr = null;

	if(evt == null)
	    return;

	switch(evt.type) {

	case DvrDataFilterEvent.SOURCE_CHANGE:		// Data changed
	    ourDataChanged = true;
	    break;

	case DvrDataFilterEvent.DATA_COLOR:		// Exclude
	    // With a group variable, colour events are ignored. Otherwise they share the selection
	    // handling below.
	    if(groupVariable != null)
		break;

	case DvrDataFilterEvent.DATA_SELECTION:		// Select
	    if(dataFilter != null) {

		first = 0;

		type = Extract.getSourceType(evt.oldValue);

		if(evt.newValue == null)
		    return;
		// newValue holds the number of affected observations. oldValue is either a list of their
		// indices, read with Extract in its source type, or null, meaning observations 0 to count
		// - 1.
		last = ((Number)evt.newValue).intValue() - 1;

		for(i = first; i <= last; i++) {

		    if(evt.oldValue == null) {	// Use raw index

			iobs = i;
		    }
		    else {

			iobs = Extract.getInteger(evt.oldValue, i, type);
		    }

		    if(singleUse) {

			// Observations without a marker are skipped.
			if( (idx = binarylookup(iobs, markers, -1)) < 0)
			    continue;
		    }
		    else {

			if( (idx = findFirstMarkerIndex(iobs)) < 0)
			    continue;
		    }

		    for(j = 0; j < nRespVarsToShow; j++) {

			// Update marker - there should be an equivalent set of markers
			//  if there are multiple responses
			if( (mkr = getMarker(idx + j)) == null)
			    continue;

			switch(evt.type) {

			case DvrDataFilterEvent.DATA_SELECTION:
			    if(selectedMarkers == null)
				break;
			    if(dataFilter.isSelected(iobs)) {

				// No duplicates in selectedMarkers list, otherwise problems
				//  when deselecting
				if(!selectedMarkers.contains(mkr)) {

				    selectedMarkers.addElement(mkr);
				}
			    }
			    else {

				if( (k = selectedMarkers.indexOf(mkr)) >= 0)
				    selectedMarkers.removeElementAt(k);
			    }
			    break;

			case DvrDataFilterEvent.DATA_COLOR:
			    redrawRequired = true;
			    break;
			}
		    }
		}
	    }
	    break;

	case DvrDataFilterEvent.DATA_VALUE_CHANGE:
	case DvrDataFilterEvent.DATA_GRAPHED:
	    ourDataChanged = ourDataChanged || isOurVariable(evt.varStartIndex, evt.varEndIndex);

	    // The next draw will reproject the markers and refill the pick areas cleared here.
	    dataValuesChanged = true;

	    clearAllPickAreas();
	    break;
	}
    }


    // -----------------------------------------------------------------------------------
    //
    //		ENHANCED RENDER METHODS
    //
    // -----------------------------------------------------------------------------------


    // Events
    public boolean setChartBorderLineWidth(int newWidth) {

	if(!super.setChartBorderLineWidth(newWidth))
	    return(false);

	// The stroke is built once here and reused by every draw.
	borderStroke = new BasicStroke(chartBorderLineWidth);

	return(true);
    }


    public boolean setDataSource(Object source, Object id) {

	if(!super.setDataSource(source, id))
	    return(false);

	// Markers from the old source no longer apply to selection or picking, and the next draw must
	// reproject.
	if(selectedMarkers != null)
	    selectedMarkers.removeAllElements();

	clearAllPickAreas();

	projectMarkers = true;

	return(true);
    }


    // ------------------------------- GETTERS -----------------------------



    // Get variables
    public Object getVariable(Object role) {

	// While a tip is being built, the Y role answers with the picked marker's response variable.
	// When several responses are shown, the marker's index chooses it. All other cases go to the
	// superclass.
	if(role == null)
	    return(null);

	Object out = null;

	// For the response role of a picked marker, return its response variable
	int irole = getRoleIntValue(role);

	if(pickedMarker != null && irole == RoleInterface.ROLE_Y_ENUM) {

	    int idx;

	    if(nRespVarsToShow > 1)
		idx = pickedMarker.getIndex();
	    else
		idx = 0;
	    out = responseVariables.elementAt(idx);
	}
	else
	    out = super.getVariable(role);

	return(out);
    }


    // Display values of the picked marker for tip substitution
    public Object getRoleValue(Object role, int which) {

	Object out = null;
	int varIdx = -1, idx, irole;

	// Only which 2 is answered here, from pickedMarker; other values go to the superclass. It
	// returns null with no role or no picked marker, so it gives values only during
	// getPickContents.
	if(which != 2)
	    return(super.getRoleValue(role, which));

	if(role == null || pickedMarker == null)
	    return(null);

	irole = getRoleIntValue(role);

	switch(irole) {

	case RoleInterface.ROLE_CATEGORY_ENUM:
	case RoleInterface.ROLE_X_ENUM:

	    if(categoryVariable != null)
		out = getFormattedValue(categoryVariable, pickedMarker.getX());
	    break;

	case RoleInterface.ROLE_RESPONSE_ENUM:
	case RoleInterface.ROLE_Y_ENUM:
	    if(nRespVarsToShow > 1)
		idx = pickedMarker.getIndex();
	    else
		idx = 0;

	    if(responseVariables.elementAt(idx) != null)
		out = getFormattedValue(responseVariables.elementAt(idx), pickedMarker.getY());

	    break;

	case RoleInterface.ROLE_OPACITY_ENUM:

	case RoleInterface.ROLE_TRANSPARENCY_ENUM:

	    if(markerOpacity != null && markerOpacity instanceof String)
		out = getFormattedValue(markerOpacity, pickedMarker.getDataOpacity());
	    break;

	case RoleInterface.ROLE_SIZE_ENUM:

	    if(markerSize != null && markerSize instanceof String)
		out = getFormattedValue(markerSize, pickedMarker.getDataSize());
	    break;

	case RoleInterface.ROLE_SHAPE_ENUM:
	    if(markerShape != null && markerShape instanceof String)
		out = getFormattedValue(markerShape,
			dataFilter.getValue(markerShape, pickedMarker.getObsIndex()));
	    break;

	case RoleInterface.ROLE_COLOR_ENUM:
	    if(markerColor != null && markerColor instanceof String) {

		if(dataFilter != null && (varIdx = dataFilter.getVariableIndex(markerColor)) >= 0) {

		    out = getFormattedValue(markerColor,
			getNumericValue(varIdx, pickedMarker.getObsIndex()));
		}
	    }
	    break;

	case RoleInterface.ROLE_GROUP_ENUM:
	    if(groupVariable != null && dataFilter != null) {
		out = getFormattedValue(groupVariable,
			dataFilter.getValue(groupVariable, pickedMarker.getObsIndex()));
	    }
	    break;

	case RoleInterface.ROLE_LABEL_ENUM:
	    out = pickedMarker.getLabel();
	    break;

	case RoleInterface.ROLE_TIP_ENUM:
	    out = getTipString(pickedMarker.getObsIndex());
	    // Each tip role consumed advances curTipValueIdx, which getPickContents resets around
	    // substitution.
	    curTipValueIdx++;
	    break;
	}

	return(out);
    }


    public long getObservationIndex(Object o) {

	// Expects a Marker, as held in pick lists. null gives -1.
	if(o == null)
	    return(-1);

	return(((Marker)o).getObsIndex());
    }


    // URL CONSUMERS

    public synchronized void addURLConsumer(Object context, URLConsumerInterface consumer) {

	// A consumer that is already registered, compared by equals, is not added again and keeps its
	// original context.
	int i, n = 0;
	Object o;
	URLConsumer con;

	if(consumer == null || urlConsumers == null)
	    return;

	n = urlConsumers.size();

	// Don't add the same consumer more than once
	for(i = 0; i < n; i++) {

	    if( (o = urlConsumers.elementAt(i)) == null)
		continue;

	    if(o instanceof URLConsumer) {

		con = (URLConsumer)o;
		if(consumer.equals(con.consumer))
		    break;
	    }
	}

	if(i < n)
	    return;

	urlConsumers.addElement(new URLConsumer(context, consumer));
    }


    public synchronized void removeURLConsumer(URLConsumerInterface consumer) {

	// Removes the first entry whose consumer equals the argument. Unknown consumers are ignored.
	int i, n = 0;
	Object o;
	URLConsumer con;

	if(consumer == null || urlConsumers == null)
	    return;

	n = urlConsumers.size();

	for(i = 0; i < n; i++) {

	    if( (o = urlConsumers.elementAt(i)) == null)
		continue;

	    if(o instanceof URLConsumer) {

		con = (URLConsumer)o;
		if(consumer.equals(con.consumer))
		    break;
	    }
	}

	if(i >= n)
	    return;

	urlConsumers.removeElementAt(i);
    }


    public void drawEditedMarkers(Graphics2D g, FontRenderContext fr, Vector markers, Point moveDistance) {

        // Draws ghost copies of markers at their screen positions shifted by moveDistance. They
        // use the marker colour when it is a Color and gray otherwise, at 25% opacity, two pixels
        // larger and without labels. Each marker's screen position is restored after drawing, so
        // nothing is moved. markerSize must be a Number.
        if(markers == null)
            return;

        if(moveDistance == null)
            return;

        if(transObj == null)
            return;

	int screenX, screenY, size, i, type = getMarkerTypeInt(-1, -1);
	Marker m;

	size = ((Number)markerSize).intValue();

	Color clr = Color.gray;
	Object o = getMarkerColor();
	if(o instanceof Color)
	    clr = (Color)o;

	Composite save = null;

	save = g.getComposite();
	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));

	for(i = 0; i < markers.size(); i++) {

	    m = (Marker)markers.elementAt(i);
	    screenX = m.screenX;
	    screenY = m.screenY;
	    m.screenX += moveDistance.x;
	    m.screenY += moveDistance.y;

	    m.draw(type, size + 2, g, fr, null, true, clr, scatterDefaults.outlinesOn,
		markerOutlineColor, -1,
		effectiveShadowColor, markerShadowSoftness,
		scatterDefaults.markerShadowOffset, null, null, isBubblePlot | simpleMarkers,
		!isBubblePlot);

	    m.screenX = screenX;
	    m.screenY = screenY;
	}

	g.setComposite(save);
    }


    public void moveMarkers(Vector markers, Point moveDistance) {

        // Writes a drag back to the data. Each marker's shifted screen position is unprojected to
        // data coordinates and stored, through the filter's update interface, as the category
        // value and first response value of its observation. Nothing happens unless the filter
        // supports updates, and positions whose unprojection gives null are skipped.
        if(!(dataFilter instanceof DataFilterUpdateInterface))
            return;

        if(transObj == null)
            return;

        if(responseVariables == null)
            return;

        if(markers == null)
            return;

        if(moveDistance == null)
            return;

        Marker m;
        int i, obs, newScreenX, newScreenY;
        double[] dataXY;
        DataFilterUpdateInterface updateInterface = (DataFilterUpdateInterface)dataFilter;

        for(i = 0; i < markers.size(); i++) {

            m = (Marker)markers.elementAt(i);
            obs = m.getObsIndex();

            newScreenX = m.screenX + moveDistance.x;
            newScreenY = m.screenY + moveDistance.y;
            dataXY = transObj.unProject(newScreenX, newScreenY, 0.0, null);
            if(dataXY != null)
                updateInterface.setValue(new Object[] { categoryVariable, responseVariables.elementAt(0) },
                    obs, new Double[] { new Double(dataXY[0]), new Double(dataXY[1]) } );
        }
    }
}
