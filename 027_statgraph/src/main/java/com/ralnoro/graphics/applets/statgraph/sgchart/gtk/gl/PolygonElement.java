/*
 * Draws polygons for a chart: the data rows are vertices, and consecutive rows sharing an id form
 * one polygon. The id is numeric, or a trimmed string when the string id channel is connected.
 * init records how many data values there are as vertexCount and makes the element report a single
 * value. On the first render getBBoxMap scans the rows once to build a map from each id to its
 * bounding box and first valid row. render uses that map to rotate each polygon about its box
 * centre, and drawLabel uses it to place labels. When drawOutsideLabel is set, render draws only
 * the labels, through renderOusideLabel; split labels are positioned by adjustAlignmentForSplit
 * and its two helpers.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.APolygonElement;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.util.gtk.gl.Transform;

import java.awt.Color;
import java.awt.FontMetrics;
import java.util.HashMap;
import java.util.Iterator;

public class PolygonElement extends APolygonElement  {

	// maps each id value to its BBoxInfo; built lazily on first render
	HashMap bboxMap = null;


	/**
	 * Creates an element that draws its polygons and, when a label is connected, their labels in
	 * the same pass.
	 */
	public PolygonElement()
	{
		this(false);
	}
	/**
	 * With drawOutsideLabel true, render draws no polygons and only the label of every id in the
	 * bounding-box map.
	 */
	public PolygonElement(boolean drawOutsideLabel)
	{
		super(new Transform());
		this.drawOutsideLabel = drawOutsideLabel;
	}



	/**
	 *  Purpose -- initialize attributes and properties using the 
	 * provided initAction object.
	 */

	public void init(AInitAction initAction)
	{
		// The action's count is pushed here, read after super.init as the vertex count, then
		// popped and replaced by 1, so later users of the action see this element as a single
		// value.
		initAction.pushValueCount();

		// init the superclass so that our attributes, etc.
		// get defined.
		super.init(initAction);

		// all the data values are vertices of the polygons,
		// while this element itself holds a single value
		this.vertexCount = initAction.getValueCount();

		// A count of -1 is treated as a single vertex.
		if ( vertexCount == -1 )
		this.vertexCount = 1;

		// The element reports one value of its own; vertices are read by row index in render and
		// getBBoxMap.
		setValueCount(1);

		initAction.popValueCount();   
		initAction.setValueCount(1);

		// Clearing the map makes the next render rebuild it from the newly initialised data.
		bboxMap = null;
	}



	/**
	 * The idea is to build a hashmap which maps id value (this can be a String or a Double)
	 * to a BBoxInfo, which contains the observation number
	 * and a bounding box for each id
	 * @return the map, or null if there is no valid observation
	 */
	private HashMap getBBoxMap()
	{
		boolean numericID;
		int firstID;
		Vec3d first, firstSeg;
		int i;
		int firstSegi;
		Object thisID, curID = null;

		Vec3d coord = new Vec3d(0,0,0);
		i = 0;
		
		// Skips leading rows whose x or y is missing; if every row up to vertexCount is missing
		// there is nothing to bound and null is returned.
		while (true)
		{
			try
			{
				/*
				 * Doing this will make sure that there is data on this observation 
				 * number.
				 */
				coord.x = coordX.getValue(i);
				coord.y = coordY.getValue(i);

				break; // we made it !!
			}
			catch (MissingValueException mve)
			{
				// nope
				if(++i >= vertexCount)
				{
					return null;
				}
			}
		}

		HashMap map = new HashMap();

		// Ids come from the numeric id channel, boxed as Double, unless the string id channel is
		// connected; a missing id uses the exception's missing-value object as its key.
		numericID = !stringID.isConnected();
		try
		{
			curID =numericID ? new Double(id.getValue(i)) : stringID.getValue(i).trim();
		}
		catch (MissingValueException mve)
		{
			curID = mve.getMissingValue();
		}

		first = new Vec3d(coord);
		firstSeg = new Vec3d(coord);
		// index records the first row of the group with valid coordinates, which drawLabel later
		// uses for the label text, colour and rotation.
		BBoxInfo bbi = new BBoxInfo();
		bbi.bbox = new BoundingBox();
		bbi.index = i;
		map.put(curID, bbi);
		bbi.bbox.union(coord);
		
		
		firstID = firstSegi = i++;
		while (i < vertexCount)
		{
			try
			{
				thisID =numericID ? new Double(id.getValue(i)) : stringID.getValue(i).trim();
			}
			catch (MissingValueException mve)
			{
				thisID = mve.getMissingValue();
			}
			
			// A different id starts a new group; its entry is created only when a row with valid
			// coordinates arrives, so a group whose rows all lack coordinates gets no entry.
			if (!thisID.equals(curID))
			{
				if (first != null && firstSeg != null)
				{
					first = firstSeg = null;
				}
				
				curID = thisID;
				firstSegi = firstID = i;
				if(bbi != null)
					bbi = null;
			}
			try
			{
				coord.x = coordX.getValue(i);
				coord.y = coordY.getValue(i);
				if (first == null)
					first = new Vec3d(coord);
				if (firstSeg == null)
					firstSeg = new Vec3d(coord);

				// First valid row of the current group. If the same id reappears after another id,
				// put replaces the earlier entry, so the map keeps the later run.
				if(bbi == null)
				{
					bbi = new BBoxInfo();
					bbi.bbox = new BoundingBox();
					bbi.index = i;
					map.put(curID, bbi);
				}
				bbi.bbox.union(coord);
			}
			catch (MissingValueException mve)
			{
				// Rows with a missing coordinate are left out of the box.
				if (i != firstSegi)
				{
					firstSegi = i + 1;
					firstSeg = null;
				}
			}
			
			i++;
		}

		
		if (firstID != i)
		{
			if(bbi != null)
				bbi = null;
		}
		return map;
		
	}
	

	/**
	 * Draws one polygon per run of rows with the same id, closing each ring with edge flags off,
	 * then resets the channel state it changed. A missing coordinate splits a polygon into rings:
	 * rows 0 to 3 with id A and row 2 missing emit row0, row1, then row0 and row0 with hidden
	 * edges, then row3, and on close row3 and row0 with hidden edges.
	 */
	public void render(ABuildAction buildAction) throws MissingValueException
	{
		BuildAction ba = BuildAction.castBuildAction(buildAction);
		Channel ch = ba.getChannel();

		ch.setSubpixelRendering(isSubpixelRendering());

		ch.setDrawPolyOutline(true);

		// The map is built once and reused until init clears it; with no valid row at all nothing
		// is drawn.
		if (bboxMap == null)
			bboxMap = getBBoxMap();
			
			if(bboxMap == null)
				return;

			// labels drawn outside are rendered on their own
			if(drawOutsideLabel)
			{
				renderOusideLabel(ch);
				return;
			}
			
		ch.glDPIScaleFactor(getDPIScaleFactor());

		ch.glSkinType(getSkinType());

		ch.glSkinCategory(3);

		boolean drawFillPattern = fillPatternOn.getValue();
		
		// Attributes pushed here are popped at the end of the method, after all polygons.
		ch.glPushAttrib(0);

		// The polygon mode is picked from the fill, edge and fill-pattern switches, e.g. fill and
		// edge on with a pattern gives 11, and fill and edge both off gives 8.
		if(fillOn.getValue() && edgeOn.getValue())
		{
			if(drawFillPattern)
				ch.glPolygonMode(11);
			else
				ch.glPolygonMode(4);
		}
		else if(fillOn.getValue())
		{
			if(drawFillPattern)
				ch.glPolygonMode(9);
			else
				ch.glPolygonMode(3);
		}
		else if (edgeOn.getValue())
		{

			if(drawFillPattern)
				ch.glPolygonMode(10);
			else
				ch.glPolygonMode(2);
		}
		else
		{
			ch.glPolygonMode(8);   
		}


		boolean numericID;
		int firstID;
		Vec3d first, firstSeg;
		int i;
		int firstSegi;
		boolean resetFirstSeg;
		Object thisID, curID =null;
		boolean labeled;
		double angle;


		// Ids are read exactly as in getBBoxMap, so they match the map's keys.
		numericID = !stringID.isConnected();
		labeled = label.isConnected();

		Vec3d coord = new Vec3d(0,0,0);
		BBoxInfo bbi = null;
		i = 0;

		while (true)
		{
			try
			{
				/*
				 * Doing this will make sure that we 
				 * have a valid first poly
				 */
				coord.x = coordX.getValue(i);
				coord.y = coordY.getValue(i);

				break;
			}
			catch (MissingValueException mve)
			{
				// nope
				if(++i >= vertexCount)
				{
					return;
				}
			}
		}

		try
		{
			curID =numericID ? new Double(id.getValue(i)) : stringID.getValue(i).trim();
		}

		catch (MissingValueException mve)
		{
			curID = mve.getMissingValue();
		}

		ch.glPushMatrix();
		// Each polygon is rotated about its bounding-box centre by the rotate value of the group's
		// first row; a group without a map entry is drawn unrotated.
		angle = rotate.getValue(i);
		bbi = (BBoxInfo) bboxMap.get(curID);
		if(bbi != null)
			ch.glRotate(bbi.bbox.getCenter().x, bbi.bbox.getCenter().y, 1, 0, 0, 1, angle);

		// grow the vertex buffer to hold all the vertices
		if(vertexCount > 10)
		{
			// Lets the vertex buffer grow by the whole vertex count at once; it is set back to 10
			// at the end.
			ch.setVertexBufferReallocationSize(vertexCount);
		}
		ch.glBegin(2);

		// set our fill color and edge color
		ch.glColor(color.getValue(i));
		ch.glEdgeColor(edgeColor.getValue(i));

		int stipplePattern = SASLinePatterns.getStipplePattern(edgePattern.getValue(i));
		int stippleFactor = SASLinePatterns.getStippleFactor(edgePattern.getValue(i));
		// Stippling is used only for a positive factor with a pattern whose low 16 bits are not
		// all set; the repeat factor is scaled and rounded, e.g. stippleScaleFactor 1.5 and factor
		// 2 give (int)(0.5 + 3.0) = 3. Capability 6 is disabled at each polygon end and after the
		// loop.
		boolean stippleNeeded = ( stippleFactor > 0 && (stipplePattern & 0xffff) != 0xffff );
		if (stippleNeeded)
		{
			ch.glEnable(6);
			ch.glLineStipple((int)(0.5 + stippleScaleFactor*stippleFactor), (short) stipplePattern);
		}

		ch.glLineWidth(edgeWidth.getValue(i));
		if(drawFillPattern)
		{
			ch.glFillPatternColor(fillPatternColor.getValue(i));
			ch.glFillPatternType(fillPatternType.getValue(i));
			ch.glFillPatternWidth(fillPatternWidth.getValue(i));
			ch.glFillPatternScaleFactor(fillPatternScaleFactor.getValue(i));      
		}

		// The first valid vertex starts both the polygon (first) and its current ring (firstSeg).
		ch.glEdgeFlag(true);          // specify GL_TRUE
		ch.glVertex(coord.x,coord.y,coord.z);
		first = new Vec3d(coord);

		firstSeg = new Vec3d(coord);
		resetFirstSeg = false;

		firstID = firstSegi = i++;

		while (i < vertexCount)
		{

			try
			{
				thisID =numericID ? new Double(id.getValue(i)) : stringID.getValue(i).trim();
			}
			catch (MissingValueException mve)
			{
				thisID =  mve.getMissingValue();
			}

			// A new id ends the current polygon: if it has a vertex, it is closed back to the ring
			// start and the polygon start with edge flags off, so the closing lines are not drawn
			// as edges.
			if (!thisID.equals(curID))
			{
				if (first != null && firstSeg != null)
				{     	       

					replaceObservation(ch, firstID); // replace by copying refs of first observation

					ch.glEdgeFlag(false);  // specify GL_FALSE
					ch.glVertex(firstSeg.x,firstSeg.y,firstSeg.z);
					ch.glVertex(first.x,first.y,first.z);
					ch.glEdgeFlag(true);  // specify GL_TRUE
					first = firstSeg = null;
				}
				// The label is drawn after glEnd and glPopMatrix, so the polygon's rotation matrix
				// does not apply to it; drawLabel applies its own angle.
				ch.glEnd();

				ch.glPopMatrix();
				ch.glDisable(6);

				if(labeled)
					drawLabel(ch,curID);
				curID = thisID;
				firstSegi = firstID = i;
				ch.glPushMatrix();
				angle = rotate.getValue(i);
				bbi = (BBoxInfo) bboxMap.get(curID);
				if(bbi != null)   // this could happen if all the data are bad, ie. missing values
				ch.glRotate(bbi.bbox.getCenter().x, bbi.bbox.getCenter().y, 1, 0, 0, 1, angle);
				ch.glBegin(2);


				// Colour, stipple, width and fill pattern for the new polygon come from its first
				// row, even when that row's coordinates are missing.
				ch.glColor(color.getValue(i));
				ch.glEdgeColor(edgeColor.getValue(i));

				stipplePattern = SASLinePatterns.getStipplePattern(edgePattern.getValue(i));
				stippleFactor = SASLinePatterns.getStippleFactor(edgePattern.getValue(i));
				stippleNeeded = ( stippleFactor > 0 && (stipplePattern & 0xffff) != 0xffff );
				if (stippleNeeded)
				{
					ch.glEnable(6);
					ch.glLineStipple((int)(0.5 + stippleScaleFactor*stippleFactor), (short) stipplePattern);
				}

				ch.glLineWidth(edgeWidth.getValue(i));
				if(drawFillPattern)
				{
					ch.glFillPatternColor(fillPatternColor.getValue(i));
					ch.glFillPatternType(fillPatternType.getValue(i));
					ch.glFillPatternWidth(fillPatternWidth.getValue(i));
					ch.glFillPatternScaleFactor(fillPatternScaleFactor.getValue(i));      
				}
			}
			try
			{
				coord.x = coordX.getValue(i);
				coord.y = coordY.getValue(i);

				// Valid rows are always emitted; first and firstSeg are taken from the first valid
				// vertex after a polygon start or after a missing row.
				ch.glVertex(coord.x,coord.y,coord.z);
				if (first == null)
					first = new Vec3d(coord);
				if (firstSeg == null || resetFirstSeg)
				{
					firstSeg = new Vec3d(coord);
					resetFirstSeg = false;
				}
			}
			catch (MissingValueException mve)
			{
				// A missing row closes the current ring with hidden edges and makes the next valid
				// vertex start a new ring; a missing row right at a ring start does nothing, so
				// consecutive gaps give no empty rings.
				if (i != firstSegi)
				{
					if (firstSeg != null && first != null)
					{
						ch.glEdgeFlag(false);  // specify GL_FALSE
						ch.glVertex(firstSeg.x,firstSeg.y,firstSeg.z);
						ch.glVertex(first.x,first.y,first.z);

					}
					ch.glEdgeFlag(true);  // specify GL_TRUE
					firstSegi = i + 1;
					resetFirstSeg = true;              
				}
			}

			i++;
		}
		// After the loop the last ring is closed back to its start, then the last polygon is
		// closed back to its first vertex, ended and labelled.
		if (firstID != firstSegi && firstSeg != null)
		{
			ch.glEdgeFlag(false);  // specify GL_FALSE
			ch.glVertex(firstSeg.x,firstSeg.y,firstSeg.z);
		}
		if (firstID != i)
		{      
			replaceObservation(ch, firstID); // replace by copying refs of first observation
			ch.glEdgeFlag(false);
			// If the last group had no valid vertex, it is ended without a closing vertex or
			// label.
			if (first != null)
			{
				ch.glVertex(first.x,first.y,first.z);
				ch.glEnd();
				ch.glPopMatrix();

				if(labeled)
					drawLabel(ch,curID);
			}
			else
			{
				ch.glEnd();
				ch.glPopMatrix();
			}
		}
		// Channel state changed above is reset so later elements start from the defaults.
		ch.glDisable(6);
		ch.setVertexBufferReallocationSize(10); // restore our reallocation size back to default.
		ch.glPopAttrib();
		ch.glSkinType(0);
		ch.glSkinCategory(0);

		ch.setDrawPolyOutline(false);
	}
	
	/**
	 * Draws one label per id in the map, without any polygon; HashMap iteration order decides the
	 * drawing order.
	 */
	public void renderOusideLabel(Channel ch) throws MissingValueException
	{
		double angle = (labelRotation == 2)?90:0;
		
		for(Iterator it = bboxMap.keySet().iterator(); it.hasNext();)
		{
			Object key = it.next();
			
			drawLabel(ch, key);
		}
		
		
	}
	
	
	
	/**
	 * Places and draws the label for one id at a point derived from its bounding box, and returns
	 * that point, or null when the id has no map entry.
	 */
	private Vec3d drawLabel(Channel ch, Object curID) throws MissingValueException
	{
		Vec3d labelCoord;
		
		BBoxInfo bbi = (BBoxInfo) bboxMap.get(curID);

		if(bbi == null)
			return null;

		// The channel's current outline settings are saved so they can be restored after drawing
		// when this element overrides them.
		boolean outlineRasterLabel = ch.isOutlinedRasterLabel();
		double backlight = ch.getRasterLabelBacklight();
		int outlineWidth = ch.getRasterLabelOutlineWidth();

		if(labelOutlineOn.getValue())
		{
			ch.setOutlinedRasterLabel(true);
			ch.setRasterLabelBacklight(labelBacklight.getValue());
			ch.setRasterLabelOutlineWidth(labelOutlineWidth.getValue());
		}

		// Text, colour and rotation come from the group's first valid row.
		String curLabel = label.getValue(bbi.index);
		Color curLabelColor = labelColor.getValue(bbi.index);
		double curAngle = rotate.getValue(bbi.index);

		int hAlign, vAlign;
		Vec3d size = bbi.bbox.getSize();
		Vec3d center = bbi.bbox.getCenter();
		
		// Positions 2 to 5 anchor at the middle of the left, right, bottom or top box edge,
		// anything else at the centre. labelLocation 2 replaces that coordinate with the axis
		// extent plus offset; 1 moves it outward by DEFAULT_INSIDELABEL_GAP, other values inward.
		// E.g. centre (50,20), size (40,10), position 2, location 1 give x = 50 - 20 - gap.
		switch(labelPosition)
		{
			case 2:
				labelCoord = new Vec3d(center.x - (size.x / 2), center.y,center.z);
				if(labelLocation == 2)
					labelCoord.x = (xMin - alignmentOffsetY);
				else
				{
					int val = (labelLocation == 1  ? -DEFAULT_INSIDELABEL_GAP : DEFAULT_INSIDELABEL_GAP);
					labelCoord.x += val;
				}
				// hAlign uses the codes splitJustifyToGTKJustify produces (0 left, 2 right, 1
				// centre): an inside label at the left edge is left-aligned so it extends into the
				// box, otherwise right-aligned.
				hAlign = (labelLocation == 0 ? 0 : 2);
				vAlign = 1;
		
				break;
				
			case 3:
				labelCoord = new Vec3d(center.x + (size.x / 2), center.y,center.z);
				if(labelLocation == 2)
					labelCoord.x = (xMax + alignmentOffsetY2);
				else
				{
					int val = (labelLocation == 1  ? DEFAULT_INSIDELABEL_GAP : -DEFAULT_INSIDELABEL_GAP);
					labelCoord.x += val;
				}
					
				// Mirror of the left edge: inside labels are right-aligned so they extend into the
				// box.
				hAlign = (labelLocation == 0 ? 2 : 0);
				vAlign = 1;
		
				break;

			case 4:
				
				labelCoord = new Vec3d(center.x, center.y - (size.y / 2),center.z);
				if(labelLocation == 2)
					labelCoord.y = (yMin - alignmentOffsetX);
				else
				{
					int val = (labelLocation == 1  ? -DEFAULT_INSIDELABEL_GAP : DEFAULT_INSIDELABEL_GAP);
					labelCoord.y += val;
				}
				
				hAlign = 1;
				vAlign =  (labelLocation == 0 ? 3 : 0);
				break;
				
			case 5:				
				labelCoord = new Vec3d(center.x, center.y + (size.y / 2),center.z);
				if(labelLocation == 2)
					labelCoord.y = (yMax + alignmentOffsetX2);
				else
				{
					int val = (labelLocation == 1  ? DEFAULT_INSIDELABEL_GAP : -DEFAULT_INSIDELABEL_GAP);
					labelCoord.y += val;
				}
				
				hAlign = 1;
				vAlign = (labelLocation == 0 ? 0 : 3);
				break;
				

			default:
				labelCoord =center; 
				hAlign = 1;
				vAlign = 1;
		}
		
		// labelRotation 1 draws horizontally, 2 draws at 90 degrees unless the polygon is rotated;
		// otherwise the row's rotate value is used.
		if(labelRotation == 1)
			curAngle = 0;
		else if((labelRotation== 2) && !rotatedPolygon)
			curAngle = 90;
		
		
		double extraX = 0;
		double extraY = 0;
		
		// adjustAlignmentForSplit returns the angle and writes the new alignment and extra offset
		// into the two arrays.
		if(labelSplit)
		{
			// This code basically handles the horizontal alignment of the label when it is split 
			int[] align = new int[] {hAlign,vAlign};
			double[] delta = new double[2];
			curAngle = adjustAlignmentForSplit(curLabel, labelCoord, curAngle, align, delta);
			hAlign = align[0];
			vAlign = align[1];

			extraX = delta[0];
			extraY = delta[1];
		}		
		
		RasterLabel.drawRasterLabel(ch,curLabel, curLabelColor, curAngle, hAlign, vAlign, false, false,-1,-1, getFont(),null,false,null,0,0,labelCoord.x + extraX, labelCoord.y + extraY,labelCoord.z,rotatedPolygon);
		
		// Outline settings are restored only if they were overridden above.
		if(labelOutlineOn.getValue())
		{
			ch.setOutlinedRasterLabel(outlineRasterLabel);
			ch.setRasterLabelBacklight(backlight);
			ch.setRasterLabelOutlineWidth(outlineWidth);
		}
		return labelCoord;
	}	
	
 /**
  * Works out alignment and extra offset for a multi-line label and returns the angle unchanged;
  * align and delta are two-element arrays read and written in place for the caller.
  */
 private double adjustAlignmentForSplit(String curLabel, Vec3d labelCoord, double curAngle, int[] align, double[] delta) 
 {
int hAlign = align[0];
int vAlign = align[1];
double extraX=  0;
double extraY = 0;

int justify  = multiLineJustify;

// AUTO justification follows the horizontal alignment: 0 gives left, 2 right, anything else
// centre.
if(justify == Overlay.SPLIT_JUSTIFY_AUTO)
{
 if(hAlign == 0) 
	 justify = Overlay.SPLIT_JUSTIFY_LEFT;
 else if(hAlign == 2)
	 justify = Overlay.SPLIT_JUSTIFY_RIGHT;
 else
	 justify = Overlay.SPLIT_JUSTIFY_CENTER;
}


// For 90-degree labels outside the axis, horizontal alignment is forced to centre and the label
// moves by its measured width, or half of it, along y, or half its height along x, by side and
// justification; the halving is integer division, e.g. width 41 gives 20.
if(labelLocation == 2 && labelRotation == 2)
{ 
   // for perpendicular, outside axis, we don't want to worry about hAlign,  it 
   // makes it hard to control positioning 
   // Instead, we masquerade vAlign and hAlign to get the positioning correct
   FontMetrics fm;
   fm = StatGraph.getFontMetrics(getFont());

     int width = Overlay.getTextWidth(fm, curLabel);
     int height = Overlay.getTextHeight(fm,curLabel,false);
	 
   hAlign = 1;          // center alignment in horizontal direction to get proper positioning 
   if( justify == Overlay.SPLIT_JUSTIFY_CENTER)
   {
   vAlign = 1;          // center alignment in vertical direction to get proper positioning 
	   if(labelPosition == 5)
	    		 {
	    		extraY += width / 2;
	    		 }
	    else if(labelPosition == 4)
	    	{    		 
	    			extraY -= (width/2);
	    	}
	    else if(labelPosition == 3)
	    	{     		
	    		extraX += (height/2);
	    	}
	    else 
	    	{  	    		
	    		extraX -= (height/2);
		}
   }
   else if( justify == Overlay.SPLIT_JUSTIFY_LEFT)
   {
  vAlign = 3;          // base  in vertical direction to get proper positioning 
    		 
	    		if(labelPosition == 5)
	    		 {
	    			 
	    		 }
	    	    else if(labelPosition == 4)
	    		 {
	    			 extraY -= width;
	    		 }
		    		 
	    		else if(labelPosition == 3)	
	    		 {
	    		extraY -= ( width / 2);
	    		extraX += (height/2);		    	
	    		 }
	    		else
	    		 {
	    		extraY -= ( width / 2);	    								    			 
	    		extraX -= (height/2);
	    		 }

   }
   else // right
   { 
	   vAlign = 0;
 	    		if(labelPosition == 5)
    		 {
    			extraY += width; 
    		 }
    		else if(labelPosition == 4)
    		 {
    			 
    		 }
    		else if(labelPosition == 3)	
    		 {
    		extraY += (width / 2);  
    				 		extraX += (height/2);
    		 }
    		else
    		 {
		    	extraY += (width / 2);			    	    				 				    			 
  				 extraX -= (height/2);
    		 }
   }
   
} // rotated perpendicular outside axis
else if((labelRotation== 2) && !rotatedPolygon)
{

	
	// Labels not inside the box get the same shifts as the axis branch above; inside labels
	// (labelLocation 0) get different ones, e.g. a centred label at position 5 moves by minus half
	// its width instead of plus.
	boolean insideLabel = true;
	if (labelLocation == 0)
	{
		insideLabel = true;
	}
	else
	{
		insideLabel = false;
	}
	
	 FontMetrics fm;
	   fm = StatGraph.getFontMetrics(getFont());

	     int width = Overlay.getTextWidth(fm, curLabel);
	     int height = Overlay.getTextHeight(fm,curLabel,false);
		 
	   hAlign = 1;          // center alignment in horizontal direction to get proper positioning 
	   if( justify == Overlay.SPLIT_JUSTIFY_CENTER)
	   {
	   vAlign = 1;          // center alignment in vertical direction to get proper positioning 
		   if(labelPosition == 5)
		    		 {
		    		extraY += insideLabel ? -(width / 2) :  (width / 2);
		    		 }
		    else if(labelPosition == 4)
		    	{    		 
		    		extraY += insideLabel ?  (width / 2) : -(width/2);
		    	}
		    else if(labelPosition == 3)
		    	{     		
		    		extraX += insideLabel ? -(height/2) : (height/2);
		    	}
		    else 
		    	{  	    		
		    		extraX += insideLabel ? (height/2) : -(height/2);
			}
	   }
	   else if( justify == Overlay.SPLIT_JUSTIFY_LEFT)
	   {
	  vAlign = 3;          // base  in vertical direction to get proper positioning 
	    		 
		    		if(labelPosition == 5)
		    		 {
		    			 if(insideLabel)
		    				 extraY -= width;
		    		 }
		    	    else if(labelPosition == 4)
		    		 {
		    			 if(insideLabel)
		    				;
		    			 else   			 
		    				 extraY -= width;
		    		 }
			    		 
		    		else if(labelPosition == 3)	
		    		 {
		    		extraY -= ( width / 2);
		    		
		    			if(insideLabel)
		    				extraX -=(height/2);
		    			else    		
		    			extraX +=(height/2);
		    		 }
		    		else
		    		 {
		    		extraY -= ( width / 2);	 // adjust so we are below the axis	    									    			 
		    		if(insideLabel)
		    			extraX +=(height/2);
		    		else
		    			extraX -=(height/2);
		    		 }

	   }
	   else // right
	   { 
		   vAlign = 0;
	 	    		if(labelPosition == 5)
	    		 {
	    			if(insideLabel)
	    				;
	    			else
	    				extraY += width;
	    		 }
	    		else if(labelPosition == 4)
	    		 {
	    			 if(insideLabel)
	    			 extraY += width;
	    		 }
	    		else if(labelPosition == 3)	
	    		 {
	    		extraY += (width / 2);  
	    		if(insideLabel)
	    			extraX -= (height/2);
	    		else
	    			extraX += (height/2);
	    		 }
	    		else
	    		 {
			    	extraY += (width / 2);			    	    				 				    			 
			    	if(insideLabel)
	  				 extraX += (height/2);
			    	else
	  				 extraX -= (height/2);
	    		 }
	   }
	
}

else // horizontal
{


FontMetrics fm;
fm = StatGraph.getFontMetrics(getFont());

 {
 // For horizontal labels the anchor x is moved so the justified block lines up with the alignment
 // point, and that move is applied along the label's angle, e.g. dx = -30 at 90 degrees gives
 // extraX about 0 and extraY -30; the alignment then becomes the justification itself.
 double labelX = offsetSplitLabelX(curLabel,fm,labelCoord.x,hAlign,justify);
 
 // shift along the label's direction by the horizontal offset
 double dx = labelX - labelCoord.x;
 double rads = Math.toRadians(curAngle);
 extraX = dx * Math.cos(rads);
 extraY = dx * Math.sin(rads);
 
  hAlign = splitJustifyToGTKJustify(justify);

}
}


align[0] = hAlign;
align[1] = vAlign;

delta[0] = extraX;
delta[1] = extraY;
return curAngle;
 }
  
 /**
  * Maps a split justification to the label alignment codes: left 0, right 2, centre and anything
  * else 1.
  */
 private int splitJustifyToGTKJustify(int justify) 
 {
if(justify == Overlay.SPLIT_JUSTIFY_LEFT)
  return 0;
else if(justify == Overlay.SPLIT_JUSTIFY_RIGHT)
	  return 2;
else if(justify == Overlay.SPLIT_JUSTIFY_CENTER)
	  return 1;
else
	return 1;

 }
 
 //
 //
 // modify the x positioning of the label based on hJustify and multiLineJustify
 private double offsetSplitLabelX(String text, FontMetrics fm, double x,
			int horizontalJustify, int multiLineJustify) 
	{
// The anchor moves by the text width or half of it when alignment and justification differ, e.g.
// right alignment (2) with left justification, x 100 and width 60 give 40; centre alignment with
// centre justification leaves x unchanged.
int width = Overlay.getTextWidth(fm, text);
double auxX  = x;
 
if(horizontalJustify == 2)
  {
	if(multiLineJustify == Overlay.SPLIT_JUSTIFY_LEFT)
	   auxX = x -  width;
	else if (multiLineJustify == Overlay.SPLIT_JUSTIFY_CENTER)
		auxX = x -  (width * .5);
	else
		auxX = x;
  }
else if(horizontalJustify == 0)
{
	if(multiLineJustify == Overlay.SPLIT_JUSTIFY_RIGHT)
	     auxX = x +  width;
		else if (multiLineJustify == Overlay.SPLIT_JUSTIFY_CENTER)
		     auxX = x +  (width * .5);
		else
			auxX = x;

}
else if(horizontalJustify == 1)
{
if(multiLineJustify == Overlay.SPLIT_JUSTIFY_RIGHT)
	auxX = x + (width * .5);	        	        	
else if(multiLineJustify == Overlay.SPLIT_JUSTIFY_LEFT)
	auxX = x - (width * .5);
	        	       
}

return auxX;

	}
	
	

	/**
	 * Per-id entry in the bounding-box map: the box of the id's valid vertices and the first row
	 * with valid coordinates.
	 */
	static class BBoxInfo
	{
		public BoundingBox bbox;
		public int index;
	}

}
