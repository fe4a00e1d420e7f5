/*
 * Renders an indexed face set through a Channel and maps pick results back to faces. render splits
 * coordIndex into faces at -1 entries. For each face it sets the color, normal, edge style and
 * extrusion from per-face or whole-set values, then hands the face's index range to drawIFSFace,
 * which emits the vertices and edge flags. The normal, edge and extrusion counters each advance on
 * their own, and are stepped past a face even when a MissingValueException skips it. When naming
 * is enabled, each face's number is loaded so getSelectDetail can rebuild an IndexedFaceSetDetail
 * from the pick.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AIndexedFaceSet;
import com.ralnoro.graphics.util.gtk.IndexedFaceSetDetail;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.SelectDetail;

import java.util.Stack;
import java.util.Vector;

/**
 * This class represents a rudimentary form of indexed face set rendered into a JXD channel.
 * Colors per vertex are not supported.
 */
public class IndexedFaceSet extends AIndexedFaceSet{
	
	/**
	 * Constructs a IndexedFaceSet and initializes the transform to a new JXD-specific transform object.
	 */
	public IndexedFaceSet() {
		super(new Transform());
		// Colors default to one per face. A scope of 0, one per vertex, is rejected in render.
		this.colorScope=1;
	}

	/**
	 * Draws face of the Indexed Face Set in the channel graphics context.
	 *
	 * @param glc the JXD graphics channel
	 * @param start start index of the coord index field
	 * @param end end index of the coord index field
	 * @param extruded boolean indicating if the face is being extruded
	 * @throws MissingValueException if the graphics context has invalid values for the face
	 */
	private void drawIFSFace(Channel glc, int start, int end, boolean extruded)
	throws MissingValueException
	{
		// A -2 in coordIndex is a marker, not a vertex. The vertex just before it gets edge flag
		// false, and the flag turns back on at the next real vertex. For example, 0,1,-2,2 clears
		// the flag before vertex 1 and sets it before vertex 2.
		boolean edge_flag     = true;
		
		// Walks positions start..end of coordIndex, or of the coordinates directly when there is
		// no coordIndex.
		int currIdx = start;

		// Extruded faces use the vector that render passes to setExtrusionVector just before this
		// call.
		if (extruded) {
			glc.glBegin(3);
		}
		else {
			glc.glBegin(2);
		}

		// end is inclusive.
		try {
		// render passes end = start - 1 for an empty face, for example two -1 entries in a row.
		// The body then never runs, and only an empty glBegin/glEnd pair is emitted.
		while (currIdx != end + 1) 
		{
			int cIndex = currIdx;
			// When numCoordIndexes is -1, the position itself is the coordinate index.
			if (numCoordIndexes != -1)
			{
				cIndex = (int)coordIndex.getValue(currIdx);
			}
			// A -2 entry emits no vertex; it only drives the edge flag.
			if (cIndex != -2)
			{
				if (!edge_flag){
					edge_flag = true;
					glc.glEdgeFlag(edge_flag);
				}
				// Turn the edge flag off before a -2 marker
				int nextIdx = currIdx + 1;
				// The look-ahead stays inside this face's range, so a -2 after end is never seen
				// here.
				if (nextIdx != end + 1) 
				{
					int nextIndex = nextIdx;
					if (numCoordIndexes != -1)
						nextIndex = (int)coordIndex.getValue(nextIdx);

					if (nextIndex == -2)
					{
						edge_flag = false;
						glc.glEdgeFlag(edge_flag);
					}
				}
				
				// All three components are read at the same index. A missing one throws
				// MissingValueException out to render, after the finally has closed the primitive.
				glc.glVertex(coordX.getValue(cIndex),
						     coordY.getValue(cIndex),
						     coordZ.getValue(cIndex));
			}
			currIdx++;
		}
		} finally {
		// Keeping glEnd in finally pairs it with glBegin even when a vertex lookup throws.
		glc.glEnd();
		}
	}
	
	  /**
	   * Used in Picking. Reads the face number from the selected entry of the name stack and builds
	   * the detail for that face.
	   *
	   * @param selectBufferEntry the name stack left by the pick.
	   * @param index where the selected entry starts; that slot holds the entry's length, and the
	   * entry's last slot is the face number loaded in render (or null when none was loaded).
	   * @return an IndexedFaceSetDetail containing the details of the selected IndexedFaceSet.
	   */
	public SelectDetail getSelectDetail(Object selectBufferEntry, int index)
	{
		// The entry is cast to Stack but only read through the Vector methods elementAt.
		Vector selectBuffer=(Stack)selectBufferEntry;
		// The slot at index holds the entry's length. For example, index 4 with length 3 gives
		// last = 6, so the entry covers slots 4..6.
		int last = index + ((Integer)selectBuffer.elementAt(index)).intValue() - 1;
		Integer  value = (Integer)selectBuffer.elementAt(last);
		// A null face number yields no detail rather than an exception.
		if (value == null)
			return null;
		IndexedFaceSetDetail ifsDetail = new IndexedFaceSetDetail(this,value);
		ifsDetail.computeDetails();
		return ifsDetail;
	}
	
	  /**
	   * Renders the given IndexedFaceSet given the data and graphics context. If a value in the 
	   * IndexedFaceSet fields is MISSING_VALUE or null it may not be rendered or rendered with defaults. 
	   * Faces for which a MissingValueException is caught are skipped.
	   *
	   * @param buildAction an IndexedFaceSet BuildAction object containing graphics context and current rendering state
	   */
	public  void render(ABuildAction buildAction)
	throws MissingValueException
	{
		// A single Vec3d is reused for every face's normal.
		Vec3d    normal = new Vec3d();
		// This check runs before anything is pushed, so no attribute state is left behind.
		if(colorScope==0)
			throw new RuntimeException("JXD does not support Colors per vertex");
		
		//Setup the basic Channel information
		BuildAction castBuildAction=BuildAction.castBuildAction(buildAction);
		Channel glc=castBuildAction.getChannel();
		int valueIndex=castBuildAction.getValueIndex();
		// Naming is decided once for the whole set, from the value at the value index.
		boolean setName =selectDetailEnabled.getValue(valueIndex);

		//	Save current attributes for IFS
		glc.glPushAttrib(0);
		// The try pairs the glPushAttrib above with the glPopAttrib at the end. A
		// MissingValueException thrown outside the face loop, such as from the scope-2 edge
		// values, still restores the attributes.
		try {

		// Scope 2 sets the edge style once for the whole set at the value index. Scope 1 sets it
		// per face inside the loop.
		if (edgeScope == 2)
		{
			// If edges are on, get edge colors. Otherwise don't bother.
			// Call polygon mode so we have good edges
			if (edgeOn.getValue(valueIndex))
			{
				glc.glEdgeColor(edgeColor.getValue(valueIndex));
				//Make sure the edges are visible
				glc.glPolygonMode(BuildAction.getJXDFillStyle(fillOn.getValue(valueIndex),true));
			}
			else
			{
				//default back to fill style
				glc.glPolygonMode(BuildAction.getJXDFillStyle(fillOn.getValue(valueIndex),false));
			}
		}
		// Changes to disable and front-face state sit between glPushAttrib and glPopAttrib.
		if (!solid)
		{
			glc.glDisable(1);
		}
		if (!ccw)
		{
			glc.glFrontFace(1);
		}
		
		
		
		// Position in colorIndex, or in color when there is no colorIndex. It advances by one per
		// face, or by two when it lands on a -1.
		int colorIndexNo = 0;
		// These per-face counters each advance once per face, independently of the coordinate
		// position.
		int normalPir    = 0; /* per face */
		// Per-face edge value index, used when edgeScope is 1.
		int edgeIndex = 0;
		// The extrusion value index chosen for the current face.
		int extruIndex = 0;
		// Position in extrudeVectorIndex, or the extrusion value index itself when there is no
		// extrudeVectorIndex.
		int extruIIdx = 0;
		// Running face number loaded as the pick name.
		int formerIIdx = 0;
		int currIdx;
		int endIdx;
		int numCoordIdx;
		int loopCntr;
		// Reused for every extruded face.
		Vec3d extru = new Vec3d ();

		// If any of the numXIndex objects are -1 then that implies that vertices are meant 
		// to be interpreted in order. If numCoordIndexes == -1 then the loop counter is being 
		// interpreted as the index into the appropriate field. 
		if (numCoordIndexes == -1)
		{
			// Without coordIndex, all coordinates form a single face.
			numCoordIdx = numCoords;
		}
		else
		{
			// Number of coordIndex entries the loop walks.
			numCoordIdx = numCoordIndexes;
		}
		
		if(colorScope==2)
		{
			// Scope 2 sets one color for the whole set before any face is drawn.
			glc.glColor(color.getValue(valueIndex));
		}

		// Each pass consumes one face. loopCntr stops on the -1 terminator or on the last index,
		// and finally steps past it. For example, 0,1,2,-1,3,4,5 gives faces 0..2 and 4..6.
		for (loopCntr = 0; loopCntr < numCoordIdx; )
		{
			// Saved once the face's extent is known. A -1 never matches, so a missing coordIndex
			// entry leaves the counters alone.
			int faceNormalPir = -1, faceEdgeIndex = -1, faceExtruIIdx = -1;
			try
			{
				//Set the beginning index of the current vertex
				currIdx = loopCntr;
				if (numCoordIndexes != -1)
				{
					//Find the last vertex of the face
					int coord = (int)coordIndex.getValue(loopCntr);
					// If a coordIndex lookup throws during this scan, the exception comes before
					// the snapshot below, so the face counters stay at -1 and the catch leaves
					// them alone.
					while ( coord != -1 && loopCntr < numCoordIndexes - 1)
					{
						loopCntr++;
						coord = (int)coordIndex.getValue(loopCntr);
					}
					// A last face with no trailing -1 ends at the last entry inclusive. For
					// example, with ...,-1,3,4,5 the scan stops on 5 at the last index, and endIdx
					// is that index.
					if (coord == -1)
					{
						endIdx = loopCntr - 1;
					}
					else
					{
						endIdx = loopCntr;
					}
				}
				else
				{
					endIdx = numCoords - 1;
					// Setting loopCntr to the last index makes the loop end after this one face.
					loopCntr = endIdx;
				}
				// The snapshot lets the catch tell whether this face already advanced a counter
				// before it failed, so no counter is stepped twice.
				faceNormalPir = normalPir; faceEdgeIndex = edgeIndex; faceExtruIIdx = extruIIdx;
				
				if(setName)
				{
					// The face number replaces the top name, and getSelectDetail reads it back. It
					// increments before anything that can throw, so numbering stays aligned even
					// when a later step skips the face.
					glc.glLoadName(new Integer(formerIIdx));
					formerIIdx++;
				}
				
				
				if(colorScope==1)
				{
					if(numColorIndexes!=-1)
					{
						// A -1 separator is skipped
						int colorIdx = (int)colorIndex.getValue(colorIndexNo++);
						if (colorIdx == -1)
						{
							colorIdx = (int)colorIndex.getValue(colorIndexNo++);
						}
						glc.glColor(color.getValue(colorIdx));
						
					}
					else
					{
						// Without colorIndex, face n takes color n.
						glc.glColor(color.getValue(colorIndexNo++));
					}
				}

				//Normal code section 
				if(numNormals != -1 && !normalPerVertex)
				{
					int normalIdx;
					// A count of 0 or -1 normal indexes means normals are taken in face order.
					if (numNormalIndexes > 0)
					{
						// Same pattern as colorIndex: a -1 entry costs one extra read, so
						// normalPir can advance by two for one face.
						normalIdx = (int)normalIndex.getValue(normalPir++);
						if (normalIdx == -1)
						{
							normalIdx = (int)normalIndex.getValue(normalPir++);
						}
					}
					else
					{
						normalIdx = normalPir;
						normalPir++;
					}

					// A missing component throws after normalPir has advanced, so the catch does
					// not step it again.
					normal.set(normalX.getValue(normalIdx),
							normalY.getValue(normalIdx),
							normalZ.getValue(normalIdx));				
					glc.glNormal(normal.x,normal.y,normal.z);				
				}

				//Edge code section
				if (edgeScope == 1)
				{
					// If edges are on, get edge colors. Otherwise don't bother.
					// Call polygon mode so we have good edges
					if (edgeOn.getValue(edgeIndex))
					{
						glc.glEdgeColor(edgeColor.getValue(edgeIndex));
						//Make sure the edges are visible
						glc.glPolygonMode(BuildAction.getJXDFillStyle(fillOn.getValue(edgeIndex), true));
					}
					else
					{
						//default back to fill style
						glc.glPolygonMode(BuildAction.getJXDFillStyle(fillOn.getValue(edgeIndex), false));
					}
					// Advances only after the edge values were read; if a read throws, the catch
					// advances it.
					edgeIndex++;
				}
			
				// An all-zero normal is never sent. glEnable(0) is issued instead, including when
				// normal 0 is missing.
				if (numNormals == -1) 
				{
					// Use the first normal, if present, as the face normal
					double unitX = 0.0;
					double unitY = 0.0;
					double unitZ = 0.0;
					try 
					{
						unitX = normalX.getValue(0);
						unitY = normalY.getValue(0);
						unitZ = normalZ.getValue(0);
					}
					catch(MissingValueException e)
					{
						//Do nothing because the default values have already been set.
					}
					
					// Exactly zero in all three components counts as no normal.
					if ((unitX != 0) ||
							(unitY != 0) ||
							(unitZ != 0))
					{
						glc.glNormal(unitX, unitY, unitZ);
					}
					else
					{
						glc.glEnable(0);
					}
				}

				/* extrusion code */

				if (extrudeScope == 1)
				{
					if (numExtrudeVectorIndexes != -1)
					{
						// Same skip-one-separator pattern as colorIndex and normalIndex.
						extruIndex = (int)extrudeVectorIndex.getValue(extruIIdx++);
						if (extruIndex == -1)
						{
							extruIndex = (int)extrudeVectorIndex.getValue(extruIIdx++);
						}
					}
					else
					{
						extruIndex = extruIIdx;
						extruIIdx++;
					}
				}
				else if (extrudeScope == 2)
				{
					// With scope 2, the whole set uses the value index. With any other scope
					// besides 1, extruIndex keeps its initial 0.
					extruIndex = valueIndex;
				}

				// With extrudeScope neither 1 nor 2, this reads the value at index 0.
				if (!extrudeOn.getValue(extruIndex))
				{
					drawIFSFace(glc, currIdx, endIdx, false);
				}
				else
				{
					// Vector components and thickness all come from the same extrusion value
					// index.
					extru.x = extrudeVectorX.getValue(extruIndex);
					extru.y = extrudeVectorY.getValue(extruIndex);
					extru.z = extrudeVectorZ.getValue(extruIndex);
					// Scale by the thickness
					extru.scale(extrudeThickness.getValue(extruIndex));
						
					// Must come before drawIFSFace with extruded true, which relies on the vector
					// already being set.
					glc.setExtrusionVector(extru.x, extru.y, extru.z);
					drawIFSFace(glc, currIdx, endIdx, true);
				}

			}
			catch(MissingValueException e) 
			{
				// Skip faces with missing values, keeping the per-face counters in step
				if (numNormals != -1 && !normalPerVertex && normalPir == faceNormalPir)
				{
					// Mirrors the normal step: a -1 separator at normalPir is skipped first, then
					// the entry the face would have used. For example, normalPir 2 with
					// normalIndex[2] = -1 ends at 4. If reading normalIndex[normalPir] throws,
					// only the single step is taken.
					try
					{
						if (numNormalIndexes > 0 && (int)normalIndex.getValue(normalPir) == -1)
							normalPir++;
					}
					catch(MissingValueException e2) { }
					normalPir++;
				}
				// Edge values are read directly at edgeIndex, so a single step keeps it aligned
				// with the faces.
				if (edgeScope == 1 && edgeIndex == faceEdgeIndex)
				{
					edgeIndex++;
				}
				if (extrudeScope == 1 && extruIIdx == faceExtruIIdx)
				{
					// Same separator handling as for normals, applied to extrudeVectorIndex.
					try
					{
						if (numExtrudeVectorIndexes != -1 && (int)extrudeVectorIndex.getValue(extruIIdx) == -1)
							extruIIdx++;
					}
					catch(MissingValueException e2) { }
					extruIIdx++;
				}
			}
			finally
			{
				// This also runs after an exception, so the loop always moves forward.
				loopCntr++;
			}
		}
		} finally {
		//Restore the previous attributes
		glc.glPopAttrib();
		}
	}
}
