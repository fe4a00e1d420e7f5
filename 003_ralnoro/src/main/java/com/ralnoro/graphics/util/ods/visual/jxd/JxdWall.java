/*
 * Records wall geometry through the channel ch into one of two list ids, and replays the chosen
 * list when the wall is drawn. Create generates the primary and secondary ids. BuildSetup opens
 * the list picked by secondaryBuild, the On* callbacks forward primitives, colors, normals, edge
 * flags, names and vertices to ch, and BuildCleanup closes the list; BuildError instead closes it
 * and overwrites it with an empty one. Draw picks primary or secondary through
 * IsPrimaryWallVisible, sets capabilities 1 and 3 from location and isLighted, calls the list and
 * then restores both capabilities to their earlier states.
 */
package com.ralnoro.graphics.util.ods.visual.jxd;

import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.ods.visual.Wall;

import java.awt.Color;

public class JxdWall extends Wall {
		// Variables.
	protected Channel ch;  // JXD objects
	/**
	 * Mode passed to glBegin; OnVertex also reads it to split mode 1 into two-vertex runs.
	 */
	protected int glMode;          // GL drawing mode
	protected int vertexCount;     // Vertex count
	/**
	 * Zero means no id has been generated yet, and Create replaces it only while it is still zero.
	 */
	protected long primaryWallId;
	protected long secondaryWallId;


/******************************************************************************/
public JxdWall (Object ch) {
  this(ch, null);
}


/******************************************************************************/
public JxdWall (Object ch, Object obj) {
  super(obj);
  // The instanceof test is also false for null, so any non-Channel argument leaves ch null; Create
  // then returns false, and the methods that test ch do nothing.
  if(ch != null && ch instanceof Channel)
    this.ch = (Channel)ch;
  else
    this.ch = null;
  this.vertexCount=0;
  this.primaryWallId = 0L;
  this.secondaryWallId = 0L;
}


/******************************************************************************/
protected boolean BuildCleanup() {
  ch.glEndList();
  return(true);
}


/******************************************************************************/
protected void BuildError() {
  long id;
  ch.glEndList();
  // Replace the list being built with an empty one.
  if(this.secondaryBuild)
    id = this.secondaryWallId;
  else
    id = primaryWallId;
  ch.glNewList(id, false);
  ch.glEndList();
}


/******************************************************************************/
protected boolean BuildSetup() {
  if(this.secondaryBuild)
    ch.glNewList(secondaryWallId, false);
  else
    ch.glNewList(primaryWallId, false);
  return(true);
}


/******************************************************************************/
public boolean Create () {
  if (ch == null)
    return false;
  // Each id is generated only once, so repeated Create calls keep the lists already built.
  if (primaryWallId == 0) {
    primaryWallId = ch.glGenLists(1L);
  }
  if (secondaryWallId == 0) {
    secondaryWallId = ch.glGenLists(1L);
  }
  return(true);
}


/******************************************************************************/
public synchronized void Draw(Object context, boolean doSelection) {
// Entry.
  if(!visible)
    return;
  if (ch == null)
    return;
	// Save the enable state of the capabilities changed below.
	boolean eFlag1 = ch.glIsEnabled(1);
	boolean eFlag2 = ch.glIsEnabled(3);
// Set lighting.
  if(isLighted) {
    ch.glEnable(3);
  }
  else {
    ch.glDisable(3);
  }
// Draw the wall.
  long wallID;
  if (IsPrimaryWallVisible())
    wallID = primaryWallId;
  else
    wallID = secondaryWallId;
  // Capability 1 depends on the wall location.
  switch (location){
    // Any location other than these three leaves capability 1 in the state saved above.
    case FLOATING:
      ch.glEnable(1);
      break;
     case PRIMARY:
     case SECONDARY:
       ch.glDisable(1);
       break;
  }
  ch.glCallList(wallID);
// Cleanup.
	if(eFlag1)
    ch.glEnable(1);
  else
    ch.glDisable(1);
	if(eFlag2)
    ch.glEnable(3);
  else
    ch.glDisable(3);
// Exit.
  return;
}


/******************************************************************************/
public void DrawHighlight(Object context) {
  return;
}


/******************************************************************************/
protected void OnBeginPrimitive(int type) {
	// Map the primitive type to a drawing mode.
  switch(type) {
    // A type matching none of these cases keeps the previous glMode, which is 0 until a mapped
    // type has been seen.
    case GLLines :
      glMode = 1;
      break;
    case GLTriangles :
    case GLPolygons :
      glMode = 2;
      break;
  }
  // Resetting the count here makes the pairing in OnVertex start fresh for each primitive.
  vertexCount = 0;
  ch.glBegin(glMode);
	// Exit.
  return;
}


/******************************************************************************/
protected void OnColor (double r, double g, double b) {
  // AWT Color accepts float components only in the range 0 to 1 and throws
  // IllegalArgumentException for anything outside it.
  OnColor(new Color((float)r, (float)g, (float)b));
}


/******************************************************************************/
protected void OnColor (double r, double g, double b, double a) {
  // The alpha value is dropped, so the color is sent fully opaque.
  OnColor(r, g, b);
}


/******************************************************************************/
protected void OnColor (Color color) {
	// Entry.
  if (color == null)
    return;
  if(ch == null)
    return;
  ch.glColor(color);
  // Exit.
  return;
}


/******************************************************************************/
protected void OnEdge (boolean edgeFlag) {

  if (ch == null)
    return;

  ch.glEdgeFlag(edgeFlag);
  return;
}


/******************************************************************************/
protected void OnEndPrimitive (int type) {
  if (ch == null)
    return;
  else
    ch.glEnd();
  return;
}


/******************************************************************************/
protected void OnMarker (int wall, double x, double y, double z, double angle) {}


/******************************************************************************/
protected void OnNameSegment (int name) {
  // Boxes the int so that both overloads push names through the same call.
  OnNameSegment(new Integer(name));
}


/******************************************************************************/
protected void OnNameSegment (Object name) {
  if (ch == null)
    return;
  ch.glPushName(name);
  return;
}


/******************************************************************************/
protected void OnNormal (double x, double y, double z) {
  if (ch == null)
    return;
  ch.glNormal(x, y, z);
  return;
}


/******************************************************************************/
protected void OnText(String str, double x, double y, double z, int len, int rule, Object obj) {}


/******************************************************************************/
protected void OnVertex (double x, double y, double z) {
  if (ch == null)
    return;
  // In mode 1, restart the primitive after every two vertices.
  if(glMode == 1) {
    // vertexCount is reset here, at primitive start and in the constructor. In mode 1 the third
    // vertex closes the current two-vertex primitive and becomes vertex 1 of the next one.
    vertexCount++;
    // Example: five vertices in mode 1 give the runs (1,2), (3,4) and (5); vertex 3 raises the
    // count to 3, ends the first run and restarts the count at 1.
    if(vertexCount > 2) {
      ch.glEnd();
      ch.glBegin(glMode);
      vertexCount = 1;
    }
  }
  ch.glVertex(x, y, z);
  return;
}


} // End JxdWall class.
