/*
 * Renders an axis through a Channel by recording primitive callbacks into display lists and
 * replaying them. Create allocates root, highlight and four per-axis lists, and the root list
 * replays axis list 0 and the highlight list. BuildSetup, BuildCleanup and BuildError open, close
 * or blank the list that highlightBuild and axisIndex select. Draw replays the visible axis's
 * list, then draws the tick and axis labels as text, capturing tick label bounds so that the axis
 * label avoids them.
 */
package com.ralnoro.graphics.util.ods.visual.jxd;

import com.ralnoro.graphics.util.jxd.Bbox;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.ods.visual.Axis;
import com.ralnoro.graphics.util.ods.visual.TickMarkInfo;

import java.awt.Color;

public class JxdAxis extends Axis {
	/**
	 * Channel primitive code: 1 for lines, 2 for triangles and polygons.
	 */
	protected int glMode;
	protected int vertexCount;
	
	/**
	 * For the root and highlight lists, 0 means the id has not been generated yet.
	 */
	protected long rootId;
	protected long[] axisId;
	protected long highlightId;
	
	protected Channel ch;
	
	protected double[] pt3d;
	
	/**
	 * One box per major tick, filled as tick labels are drawn and read when placing the axis
	 * label.
	 */
	protected Bbox[] tickBboxes;
	
	public JxdAxis(Object parent, Object object) {
		super(parent);
		
		if (object instanceof Channel) {
			ch = (Channel) object;
		} else {
			ch = null;
		}
		
		pt3d = new double[3];
		axisId = new long[4];
		if (axisId!=null) {
			for (int idx=0; idx<4; idx++) axisId[idx] = 0;
		}
		rootId = 0;
		highlightId = 0;
		
		tickBboxes = null;
	}
	
	protected boolean BuildCleanup() {
		ch.glEndList();
		
		return true;
	}
	
	/**
	 * Closes the current list, then records an empty list under the same id, discarding the
	 * partial build.
	 */
	protected void BuildError() {
		long id = 0;
		
		ch.glEndList();
		if (highlightBuild) {
			id = highlightId;
		} else {
			id = axisId[axisIndex];
		}
		
		ch.glNewList(id, false);
		ch.glEndList();
	}
	
	protected boolean BuildSetup() {
		if (highlightBuild) {
			ch.glNewList(highlightId, false);
		} else {
			ch.glNewList(axisId[axisIndex], false);
		}
		
		return true;
	}
	
	/**
	 * Root and highlight ids are generated once only, but the axis lists get new ids on each call.
	 */
	public boolean Create() {
		if (ch==null) return false;
		
		if (rootId==0) {
			rootId = ch.glGenLists(1);
		}
		
		if (highlightId==0) {
			highlightId = ch.glGenLists(1);
		}
		
		for (int idx=0; idx<axisId.length; idx++) {
			axisId[idx] = ch.glGenLists(1);
		}
		
		if (rootId!=0) {
			ch.glNewList(rootId, false);
			
			ch.glCallList(axisId[0]);
			ch.glCallList(highlightId);
			
			ch.glEndList();
		}
		
		return true;
	}
	
	public synchronized void Draw(Object object, boolean drawHighlight) {
		int tickCount, tick;
		
		String s;
		
		int hjust, vjust;
		
		TickMarkInfo tick_info;
		
		Object hlObject = null, hattObject = null;
		
		double[] point = new double[3];
		
		tickCount = GetNumberMajorTickMarks();
		
		if (visible==false || ch==null) return;
		
		int polyMode = ch.getPolygonMode();
		
		// Point render maps to mode 1, wireframe to 2 and every other render mode to 3.
		switch (renderMode) {
			case PointRender :
				ch.glPolygonMode(1);
				break;
			
			case WireFrameRender :
				ch.glPolygonMode(2);
				break;
			
			default :
				ch.glPolygonMode(3);
				break;
		}
		
		axisIndex = IsPrimaryAxisVisible();
		
		if (highlightOn && drawHighlight) DrawHighlight(object);
		
		// Draw the axis line
		
		ch.glCallList(axisId[axisIndex]);
		
		// Draw the tick labels
		
		OnColor(valueColor_r, valueColor_g, valueColor_b);
		
		// Skips ticks with no info or no label. Each drawn label writes its bounds into
		// tickBboxes[tick], so tickBboxes must hold at least tickCount boxes.
		for (tick=0; tick<tickCount; tick++) {
			if ((tick_info=(TickMarkInfo)tickMarks.elementAt(tick))==null) continue;
			
			s = GetTickMarkLabel(tick_info);
			
			if (s==null) continue;
			
			hjust = GetLeftRightJustification(tick_info);
			vjust = GetTopBottomJustification(tick_info);
			
			if ((valuesVisible==true) && (point!=null)) {
				CalculateValueLocation(tick_info, point);
				OnText(s, point[0], point[1], point[2], hjust, vjust, (Object)tickBboxes[tick]);
			}
		}
		
		if (labelVisible) {
			hjust = GetLeftRightJustification();
			vjust = GetTopBottomJustification();
			
			s = GetAxisLabel();
			
			if (useAltLabelPos==true) {
				pt3d[0] = altLabelPosX;
				pt3d[1] = altLabelPosY;
				pt3d[2] = altLabelPosZ;
			} else {
				pt3d[0] = labelPosX[axisIndex];
				pt3d[1] = labelPosY[axisIndex];
				pt3d[2] = labelPosZ[axisIndex];
			}
			
			// Moves the label out of any tick label box it overlaps before drawing it without
			// capturing bounds.
			MovePoint(s, pt3d, hjust, vjust, tickBboxes);
			
			OnColor(labelColor_r, labelColor_g, labelColor_b);
			OnText(s, pt3d[0], pt3d[1], pt3d[2], hjust, vjust, null);
		}
	}
	
	/**
	 * Takes a Bbox array or a single Bbox; null or any other type leaves the point alone. Boxes
	 * are tested in order, so a point moved out of one box can land in a later one. The point
	 * moves 10% of the box size past the box edge: for an X axis with index 0 and a box spanning y
	 * 2 to 4, y becomes 1.8.
	 */
	protected void MovePoint(String text, double[] ptc, int hjust, int vjust, Object bboxes) {
		
		int bbox_count = 1;
		
		Bbox tempbb = null, mybboxes[] = null;
		
		if (bboxes==null) return;
		else if (bboxes instanceof Bbox[]) {
			mybboxes = (Bbox[]) bboxes;
			bbox_count = mybboxes.length;
		}
		else if (bboxes instanceof Bbox) {
			mybboxes = null;
			bbox_count = 1;
		}
		else return;
		
		for (int bbox=0; bbox<bbox_count; bbox++) {
			// Check text against each bounding box.
			
			if (mybboxes!=null)
				tempbb = mybboxes[bbox];
			else
				tempbb = (Bbox)bboxes;
			
			if (PointInBox(ptc[0], ptc[1], ptc[2], tempbb)) {
				double width, height;
				width = tempbb.xmax - tempbb.xmin;
				height = tempbb.ymax - tempbb.ymin;
				
				// Push the point just outside the box, away from the plot area
				switch (dimension) {
				case DIMENSION_X:
					if (axisIndex==0)
						ptc[1] = tempbb.ymin - (0.1*height);
					else
						ptc[1] = tempbb.ymax + (0.1*height);
					break;
					
				case DIMENSION_Y:
				case DIMENSION_Z:
					if (axisIndex==0)
						ptc[0] = tempbb.xmin - (0.1*width);
					else
						ptc[0] = tempbb.xmax + (0.1*width);
					break;
				}
			}
		}
	}
	
	/**
	 * Any other mode keeps the previous glMode.
	 */
	protected void OnBeginPrimitive(int mode) {
		
		switch (mode) {
			case GLLines:
				glMode = 1;
				
				break;
			
			case GLTriangles:
			case GLPolygons:
				glMode = 2;
				
				break;
			
			default:
				break;
				
		} // end switch
		
		vertexCount = 0;
		ch.glBegin(glMode);
	}
	
	/**
	 * The float Color constructor throws IllegalArgumentException for components outside 0 to 1.
	 */
	protected void OnColor(double red, double green, double blue) {
		
		OnColor(new Color((float)red, (float)green, (float)blue));
		
	}
	
	protected void OnColor(double red, double green, double blue, double alpha) {
		
		// Alpha is ignored.
		OnColor(red, green, blue);
		
	}
	
	protected void OnColor(Color color) {
		if (color==null || ch==null) return;
		
		ch.glColor(color);
	}
	
	protected void OnEdge(boolean flag) {
		if (ch==null) return;
		ch.glEdgeFlag(flag);
	}
	
	protected void OnEndPrimitive(int mode) {
		
		if (ch!=null)
			ch.glEnd();
		
	}
	
	protected void OnMarker(int type, double x, double y, double z, double size) {}
	
	protected void OnNameSegment(int value) {
		OnNameSegment(new Integer(value));
	}
	
	protected void OnNameSegment(Object name) {
		if (ch==null) return;
		ch.glPushName(name);
	}
	
	protected void OnNormal(double nx, double ny, double nz) {
		if (ch==null) return;
		ch.glNormal(nx, ny, nz);
	}
	
	/**
	 * Trimming comes before drawing and measuring, so the captured bounds match the drawn text.
	 */
	protected void OnText(String s, double x, double y, double z, int hjust, int vjust, Object bbox) {
		int appx, appy;
		
		if (s==null) return;
		
		String myString = s.trim();
		
		// Map axis justification to channel text alignment
		switch (hjust) {
			case CENTER_JUSTIFY:
				appx = 1;
				break;
			case RIGHT_JUSTIFY:
				appx = 2;
				break;
			default:
				appx = 0;
				break;
		}
		
		switch (vjust) {
			case CENTER_JUSTIFY:
				appy = 1;
				break;
			case TOP_JUSTIFY:
				appy = 0;
				break;
			default:
				appy = 3;
				break;
		}
		
		ch.glTextAlign(appx, appy);
		
		ch.gl2DText(myString, x, y, z);
		
		if (bbox!=null && bbox instanceof Bbox) {
			ch.glGetText2DBbox(myString, x, y, z, 0, (Bbox)bbox);
		}
	}
	
	/**
	 * Each pair of vertices becomes its own segment. For A, B, C and D, the counter runs 1 and 2,
	 * then C makes it 3, which restarts the primitive and resets it to 1, giving A-B and C-D.
	 */
	protected void OnVertex(double x, double y, double z) {
		if (ch==null) return;
		
		// In line mode, restart the primitive after every two vertices
		if (glMode==1) {
			vertexCount++;
			
			if (vertexCount>2) {
				ch.glEnd();
				
				ch.glBegin(glMode);
				
				vertexCount=1;
				
			}
		}
		ch.glVertex(x, y, z);
	}
	
	/**
	 * X and Y axes test the x-y plane and the Z axis tests x-z; edges count as inside.
	 */
	boolean PointInBox(double x, double y, double z, Bbox bb) {
		boolean result = false;
		
		if (bb==null) return false;
		
		switch (dimension) {
		case DIMENSION_X:
		case DIMENSION_Y:
			result = (x>=bb.xmin) && (x<=bb.xmax) && (y>=bb.ymin) && (y<=bb.ymax);
			break;
			
		case DIMENSION_Z:
			result = (x>=bb.xmin) && (x<=bb.xmax) && (z>=bb.zmin) && (z<=bb.zmax);
			break;
		}
		
		return result;
	}
	
	/**
	 * On success, replaces all tick boxes with fresh empty ones; on failure, the old boxes stay.
	 */
	public boolean SetNumberMajorTickMarks(int countTick, double minValue, double maxValue) {
		boolean ok = super.SetNumberMajorTickMarks(countTick, minValue, maxValue);
		
		if (ok) {
			tickBboxes = new Bbox[countTick];
			for (int tick=0; tick<countTick; tick++) {
				tickBboxes[tick] = new Bbox();
			}
		}
		
		return ok;
	}
}
