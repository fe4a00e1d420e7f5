/*
 * Builds one 2D primitive from vertices added with vertex(). end() then copies the drawing state,
 * sizes the screen arrays, and either queues the primitive on the state's display list or projects
 * and draws it at once. computeScreen maps each model point through the channel's TransInfo, with
 * optional angular, vertical, radial or conal lens distortion, into both the double array dscr and
 * the integer Polygon screen. render draws from those arrays according to type and fillmode, and
 * picking tests the integer polygon against a rectangle. Static helpers draw wide, round-capped
 * and stippled segments, carrying stipple phase between segments in state.stippleHistory.
 */
package com.ralnoro.graphics.util.j2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;

class JPolygon implements Drawable {
    /**
     * Integer screen coordinates with one slot per vertex, allocated in end() and overwritten by
     * each computeScreen; fills, outlines and picking read it.
     */
    Polygon screen;
    /**
     * Model vertices as Point3 with z fixed at 1.0; in render mode 3 end() multiplies them in
     * place by w2m.
     */
    Vector model;
    /**
     * Reset to false at the start of each computeScreen; while it is true, render returns false
     * without drawing.
     */
    boolean clip;
    /**
     * Vertex count, one per vertex() call; loops index model, screen and dscr by it, so it must
     * match their lengths.
     */
    int size;
    /**
     * Drawing path in render: 0 dots at vertices, 1 open polyline, 3 fan of lines from the first
     * vertex, anything else follows fillmode; the no-argument constructor uses 2.
     */
    int type;
    Color color, edgecolor;
    Stack namelist;
    /**
     * Copied from the state in end(); render treats 0 as draw nothing, 1 as vertex dots, 2 as
     * outline plus polyline, 4 as fill plus edge-coloured outline, and any other value as a plain
     * fill.
     */
    int fillmode;
    boolean pickable;
    /**
     * True once the model points carry the w2m transform, so computeScreen calls Model2Screen
     * instead of World2Screen.
     */
    boolean optimized;
    /**
     * Cleared by computeScreen; intersects then rebuilds screen as a new Polygon so getBounds is
     * not served from bounds cached before the points changed.
     */
    boolean clean;
    int lineWidth;
    /**
     * Copy of the channel's stipple pattern when capability 7 is on, else null for solid lines;
     * positive entries are drawn runs and negative entries gaps, each as long as its absolute
     * value.
     */
    int[] stipplePattern;
    /**
     * Unrounded screen positions, kept in step with screen; line drawing reads these so stipple
     * and wide-line geometry keep their fractional part.
     */
    Point3[] dscr;
    
    /**
     * Scratch point shared by every instance; computeScreen copies each model point into it so the
     * stored model is never transformed by projection.
     */
    static Point3 tpnt = new Point3();
    
    static final double FZERO = 1e-15;
    
    /**
     * Defaults to type 2, which render and intersects handle through their fillmode-driven and
     * general branches.
     */
    JPolygon() {
        model = new Vector();
        type = 2;
        optimized = false;
    }
    
    JPolygon(int type) {
        model = new Vector();
        this.type = type;
        optimized = false;
    }
    
    /**
     * Appends (x, y, 1.0); state is not read. Call it only before end(), because screen and dscr
     * are sized there from size.
     */
    void vertex(StateLite state, double x, double y) {
        Point3 pnt = new Point3(x,y,1.0);
        model.addElement(pnt);
        size++;
    }
    
    
    
    /**
     * Order matters: the arrays must be sized from size before projection, and the model must be
     * pre-transformed before any drawing.
     */
    void end(StateLite state) {
        ChannelLite ch = state.ch;
        
        color = state.color;
        lineWidth = state.lineWidth;
        edgecolor = state.edgecolor;
        
        // Cloned so later changes to the channel pattern do not alter this primitive's dashes.
        if (ch.state.capabilities[7]) {
            stipplePattern = ch.state.stipplePattern.clone();
        } else {
            stipplePattern = null;
        }
        
        // Both arrays start at zero and computeScreen fills them; their length equals size, so
        // doLine draws xpoints.length - 1 = size - 1 segments.
        int[] px = new int[size];
        int[] py = new int[size];
        screen = new Polygon(px,py,size);
        
        dscr = new Point3[size];
        for (int i = 0; i < size; i++) {
            dscr[i] = new Point3();
        }
        
        namelist = state.namelist;
        clean = true;
        
        fillmode = state.fillmode;
        
        // Capability 0 gates picking for every type; types other than 2 also need capability 1.
        pickable = state.capabilities[0];
        if (type != 2) {
            pickable &= state.capabilities[1];
        }
        
        // Folds w2m into the model points once, so later frames only apply the model-to-screen
        // step.
        if (state.render_mode == 3) {
            optimized = true;
            Matrix3 w2m = ch.trans.w2m;
            for (int i = 0; i < size; i++) {
                ((Point3)model.elementAt(i)).postMultiply(w2m);
            }
        }

	// Modes 3 and above defer drawing to the display list, and mode 0 draws straight into the back
	// buffer; modes 1 and 2 neither queue nor draw here.
	if (state.render_mode >= 3) {
	    state.displaylist.addElement(this);
	} else if (state.render_mode == 0) {
	    Graphics gc = ch.getBackbufferGC();
	    // Must precede render, which only reads screen and dscr.
	    computeScreen(ch);
	    render(state, gc);
	}
    }
    
    /**
     * Returns true unless clip is set.
     */
    public boolean computeScreen(ChannelLite ch) {
        StateLite state = ch.state;
        TransInfo trans = ch.trans;
        Vector model = this.model;
        Polygon screen = this.screen;
        
        clip = false;
        clean = false;
        
        Viewport viewport = trans.GetViewport();
        double lensFactor = state.lensFactor;
        double lensHeight = trans.getRadialFactor(state.thetaLensFac);
        
        // Recomputes the viewport's logR for the current lensFactor once, before radialDistortion
        // reads it, then clears the flag so later calls skip it.
        if (state.dirtyLensFlag) {
            viewport.computeLogR(lensFactor);
            state.dirtyLensFlag = false;
        }

	// Computed once per call and shared by every vertex's radial or conal distortion.
	Point3 lensOriginalLocation = trans.getLensOriginalLocation(lensHeight);

        for (int i = 0; i < size; i++) {
            tpnt.copy((Point3)model.elementAt(i));
            // Capability 2 turns the lens on. Angular distortion also needs capability 3, a moving
            // transform, and a direction strictly between minAngle and maxAngle; it runs before
            // projection, while the other lenses run on screen coordinates.
            if (state.capabilities[2]) {
		if (state.capabilities[3] && trans.moved && trans.movingDir > state.minAngle && trans.movingDir < state.maxAngle) {
		    angularDistortion(tpnt, trans.movingDir, lensHeight, state.minAngle, state.maxAngle);
		}

		if (optimized) {
		    trans.Model2Screen(tpnt);
		} else {
		    trans.World2Screen(tpnt);
		}
		
		// lensDirection 6 selects the vertical lens and 0 the radial lens; any other value is
		// passed to conalDistortion as its dir.
		if (state.lensDirection == 6) {
		    verticalDistortion(tpnt, viewport, trans, state.lensFactor);
		} else if (state.lensDirection == 0) {
		    radialDistortion(tpnt, lensOriginalLocation, viewport, trans.movingDir, state.lensFactor);
		} else {
		    conalDistortion(tpnt, lensOriginalLocation, viewport, trans.movingDir, state.lensFactor, state.lensDirection);
		}
            } else {
		if (optimized) {
		    trans.Model2Screen(tpnt);
		} else {
		    trans.World2Screen(tpnt);
		}
            }
            
            // dscr keeps the fraction, while the int cast truncates toward zero: 12.7 becomes 12
            // and -0.5 becomes 0.
            dscr[i].x = tpnt.x;
            dscr[i].y = tpnt.y;
            screen.xpoints[i] = (int) tpnt.x;
            screen.ypoints[i] = (int) tpnt.y;
        }
        
        return !clip;
    }
    
    /* here is where we actually do the drawing, given an updated screen and rendering context */
    public boolean render(StateLite state, Graphics gc) {
        // Nothing is drawn for a clipped or empty primitive, and false tells the caller so.
        if (clip || size == 0) return false;
        
        gc.setColor(color);
        
        switch (type) {
            case 0:
                for (int i = 0; i < size; i++) {
                    gc.drawOval(screen.xpoints[i], screen.ypoints[i], 2, 2);
                }
                break;
            case 1:
                doLine(state, gc);
                break;
            case 3:
                // Joins every later vertex to vertex 0; four vertices give three lines.
                for (int i = 1; i < size; i++) {
                    gc.drawLine(screen.xpoints[0], screen.ypoints[0],
                        screen.xpoints[i], screen.ypoints[i]);
                }
                break;
            default:
                switch (fillmode) {
                    case 0: break;
                    case 1:
                        for (int i=0; i< size; i++) {
                            gc.drawOval(screen.xpoints[i], screen.ypoints[i],2,2);
                        }
                        break;
                    case 2:
                        // Closed outline, then the open polyline over the unrounded points, which
                        // can add width and stippling.
                        gc.drawPolygon(screen);
                        doLine(state, gc);
                        break;
                    case 4:
                        gc.fillPolygon(screen);
                        // Fill in the primitive's colour, then outline in edgecolor; gc keeps
                        // edgecolor for the doLine that follows.
                        gc.setColor(edgecolor);
                        gc.drawPolygon(screen);
                        doLine(state, gc);
                        break;
                    default:
                        gc.fillPolygon(screen);
                        // Triangles get an outline over the fill as well.
                        if (size == 3) gc.drawPolygon(screen);
                        break;
                }
                break;
        }
        
        return true;
    }
    
    /**
     * Draws an open polyline from dscr[i] to dscr[i+1], with no closing edge. Stipple history is
     * reset here, so the dash phase runs on across this polyline's segments but restarts for each
     * polyline.
     */
    private void doLine(StateLite state, Graphics gc) {
        int segs = screen.xpoints.length - 1;
        if (stipplePattern != null) {
            int[] stippleHistory = state.stippleHistory;
            stippleHistory[1] = stippleHistory[0] = 0;
            for (int i = 0; i < segs; i++) {
                stipple(state, gc, stipplePattern, state.stippleHistory,
                    dscr[i].x, dscr[i].y, dscr[i+1].x, dscr[i+1].y, lineWidth);
            }
        } else {
            for (int i = 0; i < segs; i++) {
                drawSegment(state, gc,
                    dscr[i].x, dscr[i].y, dscr[i+1].x, dscr[i+1].y, lineWidth);
            }
        }
    }
    
    final int size() { return size; }
    
    public final Stack getNameList() { return namelist; }
    
    /**
     * Picks by rectangle overlap; gc is not used, and pickInRevOrder gives the same result.
     */
    public boolean pick(Graphics gc, Rectangle r) {
        if (!pickable) return false;
        if (intersects(r)) {
            return true;
        }
        return false;
    }
    
    public boolean pickInRevOrder(Graphics gc, Rectangle r) {
        if (!pickable) return false;
        if (intersects(r)) {
            return true;
        }
        return false;
    }

    public final boolean isClipped() {
        return clip;
    }
    
    /**
     * Rejects cheaply on the bounding box, then applies a test chosen by type.
     */
    final boolean intersects(Rectangle r) {
        if (!clean) {
            screen = new Polygon(screen.xpoints,screen.ypoints,screen.npoints);
            clean = true;
        }
        if (screen.getBounds().intersects(r)) {
            int x1, y1, x2, y2;
            switch (type) {
                // Points count as hit only when a vertex lies inside r.
                case 0:
                    for (int i = 0; i < size; i++) {
                        if (r.contains(screen.xpoints[i], screen.ypoints[i]))
                            return true;
                    }
                    break;
                case 1:
                    x1 = r.x;
                    y1 = r.y;
                    x2 = x1 + r.width;
                    y2 = y1 + r.height;
                    // test every pixel of the pick rectangle against the polygon
                    for (int px = x1; px < x2; px++) {
                        for (int py = y1; py < y2; py++) {
                            if (screen.contains(px, py))
                                return true;
                        }
                    }
                    break;
                default:
                    x1 = r.x;
                    y1 = r.y;
                    x2 = x1 + r.width;
                    y2 = y1 + r.height;
                    // A 1×1 rectangle is an exact point-in-polygon test.
                    if (r.width == 1 && r.height == 1)
                        return screen.contains(x1, y1);
                    // The remaining checks cover a polygon inside r (through its first vertex), r
                    // inside the polygon (through its corner), and boundaries that cross (through
                    // each of r's four edges).
                    if (r.contains(screen.xpoints[0],screen.ypoints[0])) return true;
                    if (inside(x1,y1)) return true;
                    if (lineIntersects(x1, y1, x2, y1)) return true;
                    if (lineIntersects(x2, y1, x2, y2)) return true;
                    if (lineIntersects(x2, y2, x1, y2)) return true;
                    if (lineIntersects(x1, y2, x1, y1)) return true;
                    break;
            }
        }
        return false;
    }
    
    private final boolean pointOnSides(int x, int y) {
        int[] px = screen.xpoints;
        int[] py = screen.ypoints;
        int c1, c2;
        int x1, y1, x2, y2;
        int i;
        x1 = px[size-1];
        y1 = py[size-1];
        for (i = 0; i < size; i++) {
            x2 = px[i];
            y2 = py[i];
            
            c1 = (x-x1)*(x1-y2);
            if (c1 < 0 || c1 > 1) { x1 = x2; y1 = y2; continue; }
            c2 = (y-y1)*(y2-y1);
            if (c1 == c2) return true;
            x1 = x2; y1 = y2;
        }
        return false;
    }
    
    /**
     * Intersects segment (l1,t1)-(r1,b1) with each polygon edge from the previous vertex to the
     * current one, starting with the closing edge from the last vertex. atan is the crossing's
     * parameter along the rectangle edge and intersects its parameter along the polygon edge.
     * Example: edge (0,0)-(10,0) against (2,-4)-(6,4) gives atan = 32/80 = 0.4 and intersects =
     * (4-2)/4 = 0.5, a hit at (4,0).
     */
    private final boolean lineIntersects(int l1, int t1, int r1, int b1) {
        int l2, t2;
        int[] px = screen.xpoints;
        int[] py = screen.ypoints;
        int tmp1, tmp2, tmp3, tmp4;
        int x2, y2, x1, y1;
        int i;
        double atan, intersects;
        
        x1 = px[size-1];
        y1 = py[size-1];
        
        for (i = 0; i < size; i++) {
            l2 = x2 = px[i];
            t2 = y2 = py[i];
            
            tmp1 = (l2 - x1) * (t1 - y1);
            tmp2 = (x1 - l1) * (t2 - y1);
            tmp3 = (r1 - l1) * (t2 - y1);
            tmp4 = (l2 - x1) * (b1 - t1);
            
            // A zero cross product means the two segments are parallel, so that edge is skipped.
            if (Math.abs(tmp3-tmp4) <= Float.MIN_VALUE) {
                x1 = x2; y1 = y2;
                continue;
            }
            
            atan =  (tmp1 + tmp2) / ((double)(tmp3-tmp4));
            if (atan < 0.0 || atan > 1.0) {
                x1 = x2; y1 = y2;
                continue;
            }
            intersects = (atan*(r1-l1)+(l1-x1))/((double)(l2-x1));
            
            if (intersects >= 0.0 && intersects <= 1.0) return true;
            x1 = x2; y1 = y2;
        }
        return false;
    }
    
    /**
     * Even-odd rule: counts edges that a ray from (x,y) toward +x crosses. Example: square
     * (0,0),(10,0),(10,10),(0,10) and point (5,5); only the edge at x=10 lies to the right, giving
     * 1 crossing, so the point is inside.
     */
    private final boolean inside(int x, int y) {
        if (screen.getBounds().contains(x,y)) {
            int j, numIntersections = 0, i;
            int[] xpoints = screen.xpoints;
            int[] ypoints = screen.ypoints;
            int numPoints = screen.npoints;
            for (i = 0; i < numPoints; i++) {
                j = (i+1)%numPoints;
                
                int px = xpoints[j]-xpoints[i];
                int py = ypoints[j]-ypoints[i];
                
                // Horizontal edges never cross the ray's row and are skipped.
                if (py != 0) {
                    int ax = x-xpoints[i];
                    int ay = y-ypoints[i];
                    // These nudges shift the ratio when an edge endpoint lies exactly on row y.
                    if (ypoints[i] == y) ay--;
                    if (ypoints[j] == y) py++;
                    float atan = (float)ay/py;
                    if (atan >= 0 && atan <= 1) {
                        if ((int)(atan*px) > ax) numIntersections++;
                    }
                }
            }
            return (numIntersections % 2) != 0;
        } else {
            return false;
        }
    }
    
    /**
     * With width 1 or less it draws a one-pixel line, skipped when either x lies outside the short
     * range. Wider lines are filled as a quad, with discs at both ends when capStyle is 1.
     */
    static void drawSegment(StateLite state, Graphics gc, double sx, double sy, double ex, double ey, int lineWidth) {
        if (lineWidth <= 1) {
            int[] xpoints = new int[] {(int)sx,(int)ex};
            int[] ypoints = new int[] {(int)sy,(int)ey};
            if (sx < Short.MIN_VALUE || sx > Short.MAX_VALUE || ex < Short.MIN_VALUE || ex > Short.MAX_VALUE) {
                return;
            }
            gc.drawLine((int)sx,(int)sy,(int)ex,(int)ey);
        } else {
            makeWideLine(state, state.wideLineX, state.wideLineY, sx, sy, ex, ey, lineWidth);
            int[] xpoints = state.wideLineX;
            int[] ypoints = state.wideLineY;
            
            // Fills all xpoints.length entries, of which makeWideLine writes indices 0 to 3.
            gc.fillPolygon(xpoints,ypoints,xpoints.length);
            
            if (state.capStyle == 1) {
                double radius = lineWidth/2.0;
                // Centres each disc on its endpoint; lineWidth 4 gives offset 1.5, so a disc of
                // diameter 4 starts at sx - 1.5.
                double offset = radius - 0.5;
                gc.fillOval((int)(sx-offset),(int)(sy-offset),lineWidth,lineWidth);
                gc.fillOval((int)(ex-offset),(int)(ey-offset),lineWidth,lineWidth);
            }
        }
    }
    
    /**
     * Writes the four rounded corners of a rectangle around the segment into xpoints and ypoints:
     * start plus half-width perpendicular, end plus it, end minus it, then start minus it. It uses
     * state.pt1 to pt3 as scratch.
     */
    static void makeWideLine(StateLite state, int[] xpoints, int[] ypoints, double sx, double sy, double ex, double ey, int lineWidth) {
        double thick = lineWidth/2.0;
        Point3 v1 = state.pt1;
        Point3 v2 = state.pt2;
        Point3 v3 = state.pt3;
        
        v1.set(ex-sx,ey-sy,1.0);
        
        // Either perpendicular works, because the corners are placed on both sides of the segment.
        if (v1.y/v1.x > 0.0) {
            v2.set(-v1.y,v1.x,1.0);
        } else {
            v2.set(v1.y,-v1.x,1.0);
        }
        
        v2.normalize();
        v2.scale(thick);
        
        v3.set(sx,sy,1.0);
        v3.add(v2);
        
        xpoints[0] = (int)(v3.x+0.5);
        ypoints[0] = (int)(v3.y+0.5);
        
        Point3 p0 = new Point3(v3.x, v3.y, 1);
        
        v3.add(v1);
        
        xpoints[1] = (int)(v3.x+0.5);
        ypoints[1] = (int)(v3.y+0.5);
        
        Point3 p1 = new Point3(v3.x, v3.y, 1);
        
        v2.normalize();
        // Flips to the other side and moves a full lineWidth, from +thick to -thick.
        v2.scale(-lineWidth);
        
        v3.add(v2);
        
        xpoints[2] = (int)(v3.x+0.5);
        ypoints[2] = (int)(v3.y+0.5);
        
        Point3 p2 = new Point3(v3.x, v3.y, 1);
        
        v3.sub(v1);
        
        xpoints[3] = (int)(v3.x+0.5);
        ypoints[3] = (int)(v3.y+0.5);
        
        Point3 p3 = new Point3(v3.x, v3.y, 1);
    }
    
    /**
     * Walks the segment through pattern boundaries, where offset is the distance from sx to the
     * next boundary. Drawn entries run from sx0 to that boundary, and gap entries move sx0 one
     * pixel past it. Example: pattern {4,-2} on a fresh segment of length 10 draws 0→4, skips 4→6,
     * then draws 7→10, leaving index 0 and carry 0.
     */
    static void stipple(StateLite state, Graphics gc, int[] stipplePattern, int[] stippleHistory, double sx, double sy, double ex, double ey, int lineWidth)  {
        double cx, cy;
        double sx0 = sx;
        double sy0 = sy;
        double dx = ex - sx;
        double dy = ey - sy;
        double length = Math.sqrt(dx*dx + dy*dy);
        
        double vx = dx/length;
        double vy = dy/length;
        
        int mod = stippleHistory[0];
        double offset;
        
        // A positive carry continues the dash that was cut off at the end of the previous segment.
        if (stippleHistory[1] > 0) {
            offset = stippleHistory[1];
        } else {
            offset = Math.abs(stipplePattern[mod]);
        }
        
        while (length > offset) {
            cx = sx + vx*offset;
            cy = sy + vy*offset;
            if (stipplePattern[mod] > 0) {
                drawSegment(state, gc, sx0,sy0,cx,cy, lineWidth);
            } else {
                sx0 = sx + vx*(offset+1);
                sy0 = sy + vy*(offset+1);
            }
            mod = (mod+1)%stipplePattern.length;
            offset += Math.abs(stipplePattern[mod]);
        }
        
        // Finishes a dash that runs past the end of the segment.
        if (stipplePattern[mod] > 0) {
            drawSegment(state, gc, sx0,sy0,sx + vx*length, sy + vy*length, lineWidth);
        }
        // Saves the pattern index and the whole pixels left in the current entry for the next
        // segment.
        stippleHistory[0] = mod;
        stippleHistory[1] = (int)(offset-length);
    }
    
    /** Perform angular distortion around the movement angle, within the range [min,max]. */
    static double angularDistortion(Point3 pnt, double angle, double lensHeight, double min, double max) {
        double tx = -pnt.x;
        double ty = -pnt.y;
        double d = Math.sqrt(pnt.x*pnt.x + pnt.y*pnt.y);
        if (d != 0.0) {
            double theta = Math.atan2(pnt.y, pnt.x);
            double fac = 1.0;
            // Wide ranges treat the whole circle as the lens, measuring the offset in units of π
            // and wrapping it into [-1,1].
            if (max - min >= 5.969026041820607) {
                // get status of lens -1 (fully compressed), 0 (no distortion), 1 (fully opened)
                fac = (theta-angle)/(Math.PI);
                if (fac < -1.0) {
                    fac += 2.0;
                } else if (fac > 1.0) {
                    fac -= 2.0;
                }
                // compute foreshortening factor
                double shortened;
                if (fac < 0.0) {
                    shortened = -(lensHeight + 1.0)/(lensHeight - 1.0/fac);
                } else if (fac > 0.0){
                    shortened = (lensHeight + 1.0)/(lensHeight + 1.0/fac);
                } else {
                    shortened = 0.0;
                }
                theta = angle + shortened*Math.PI;
            } else if (max > Math.PI && (theta > min || theta < (max - 2.0*Math.PI))) {
                // This range wraps past π, so both angles are moved into [0, 2π) before they are
                // compared.
                if (angle < 0.0) {
                    angle += 2.0*Math.PI;
                }
                if (theta < 0.0) {
                    theta += 2.0*Math.PI;
                }
                // get status of lens -1 (fully compressed), 0 (no distortion), 1 (fully opened)
                if (theta < angle) {
                    fac = (theta-angle)/(angle-min);
                } else if (theta > angle) {
                    fac = (theta-angle)/(max-angle);
                } else {
                    fac = 0.0;
                }
                // compute foreshortening factor
                if (fac < 0.0) {
                    theta = angle + -(lensHeight + 1.0)/(lensHeight - 1.0/fac)*(angle-min);
                } else if (fac > 0.0){
                    theta = angle + (lensHeight + 1.0)/(lensHeight + 1.0/fac)*(max-angle);
                } else {
                    theta = angle;
                }
            } else if (theta > min && theta < max) {
                // get status of lens -1 (fully compressed), 0 (no distortion), 1 (fully opened)
                if (theta < angle) {
                    fac = (theta-angle)/(angle-min);
                } else if (theta > angle) {
                    fac = (theta-angle)/(max-angle);
                } else {
                    fac = 0.0;
                }
                // compute foreshortening factor
                if (fac < 0.0) {
                    theta = angle + -(lensHeight + 1.0)/(lensHeight - 1.0/fac)*(angle-min);
                } else if (fac > 0.0){
                    theta = angle + (lensHeight + 1.0)/(lensHeight + 1.0/fac)*(max-angle);
                } else {
                    theta = angle;
                }
            }
            double nx = Math.cos(theta);
            double ny = Math.sin(theta);
            pnt.x = d*nx;
            pnt.y = d*ny;
            return Math.abs(fac*d);
        }
        return 0.0;
    }
    
    /**
     * Scales the offset from the lens origin so that each side spans a half-viewport, divides y by
     * the aspect, and remaps the distance logarithmically through viewport.logR. It clamps the
     * result to maxR and scales it back per side. A point on the origin stays there; the return
     * value is d/maxR.
     */
    static double radialDistortion(Point3 pnt, Point3 lensOriginalLocation, Viewport viewport, double angle, double lensFactor) {
        
        double tx = (pnt.x > lensOriginalLocation.x)?
        ((pnt.x-lensOriginalLocation.x)*(viewport.wby2/lensOriginalLocation.x)):
                ((pnt.x-lensOriginalLocation.x)*(viewport.wby2/(viewport.width-lensOriginalLocation.x)));
        double ty = ((pnt.y > lensOriginalLocation.y)?
        ((pnt.y-lensOriginalLocation.y)*(viewport.hby2/lensOriginalLocation.y)):
                ((pnt.y-lensOriginalLocation.y)*(viewport.hby2/(viewport.height-lensOriginalLocation.y))))/viewport.aspect;
        
        double d = Math.sqrt(tx*tx + ty*ty);
        double r = Math.log(lensFactor*d + 1)/viewport.logR;
        if (r < 1) {
            r *= viewport.maxR;
        } else {
            r = viewport.maxR;
        }
        
        double angle2;
        if (d == 0.0) {
            pnt.x = lensOriginalLocation.x;
            pnt.y = lensOriginalLocation.y;
            angle2 = 0.0;
        } else {
            angle2 = Math.atan2(ty,tx);
            double nx = Math.cos(angle2);
            double ny = Math.sin(angle2);
            if (nx > 0.0) {
                pnt.x = lensOriginalLocation.x + (r*nx*(viewport.width - lensOriginalLocation.x)/viewport.wby2);
            } else {
                pnt.x = lensOriginalLocation.x + (r*nx*(lensOriginalLocation.x/viewport.wby2));
            }
            if (ny > 0.0) {
                pnt.y = lensOriginalLocation.y + (viewport.aspect*r*ny*(viewport.height - lensOriginalLocation.y)/viewport.hby2);
            } else {
                pnt.y = lensOriginalLocation.y + (viewport.aspect*r*ny*(lensOriginalLocation.y/viewport.hby2));
            }
        }
        return d/viewport.maxR;
    }
    
    /**
     * Works like radialDistortion, but weakens the lens by the square of mult. For dir 1 to 4,
     * mult is the point's fractional distance from the right, left, bottom or top edge; other dirs
     * keep 1. Example: with lensFactor 10, maxR 100 and d 10, r = log 101 / log 1001 ≈ 0.668,
     * which places the point at 66.8.
     */
    static double conalDistortion(Point3 pnt, Point3 lensOriginalLocation, Viewport viewport, double angle, double lensFactor, int dir) {
        
        double tx = (pnt.x > lensOriginalLocation.x)?
        ((pnt.x-lensOriginalLocation.x)*(viewport.wby2/lensOriginalLocation.x)):
                ((pnt.x-lensOriginalLocation.x)*(viewport.wby2/(viewport.width-lensOriginalLocation.x)));
        double ty = ((pnt.y > lensOriginalLocation.y)?
        ((pnt.y-lensOriginalLocation.y)*(viewport.hby2/lensOriginalLocation.y)):
                ((pnt.y-lensOriginalLocation.y)*(viewport.hby2/(viewport.height-lensOriginalLocation.y))))/viewport.aspect;
        
        double d = Math.sqrt(tx*tx + ty*ty);
        
        double mult = 1.0;
        switch (dir) {
            case 1:
                mult = (viewport.width - pnt.x)/viewport.width;
                break;
            case 2:
                mult = pnt.x/viewport.width;
                break;
            case 3:
                mult = (viewport.height - pnt.y)/viewport.height;
                break;
            case 4:
                mult = pnt.y/viewport.height;
                break;
        }
        
        // This changes only the local copy; the caller's lensFactor is left as it was.
        lensFactor *= Math.pow(mult,2.0);
        
        double r = Math.log(lensFactor*d + 1)/Math.log(lensFactor*viewport.maxR + 1);
        if (r < 1) {
            r *= viewport.maxR;
        } else {
            r = viewport.maxR;
        }
        
        double angle2;
        if (d == 0.0) {
            pnt.x = lensOriginalLocation.x;
            pnt.y = lensOriginalLocation.y;
            angle2 = 0.0;
        } else {
            angle2 = Math.atan2(ty,tx);
            double nx = Math.cos(angle2);
            double ny = Math.sin(angle2);
            if (nx > 0.0) {
                pnt.x = lensOriginalLocation.x + (r*nx*(viewport.width - lensOriginalLocation.x)/viewport.wby2);
            } else {
                pnt.x = lensOriginalLocation.x + (r*nx*(lensOriginalLocation.x/viewport.wby2));
            }
            if (ny > 0.0) {
                pnt.y = lensOriginalLocation.y + (viewport.aspect*r*ny*(viewport.height - lensOriginalLocation.y)/viewport.hby2);
            } else {
                pnt.y = lensOriginalLocation.y + (viewport.aspect*r*ny*(lensOriginalLocation.y/viewport.hby2));
            }
        }
        return d/viewport.maxR;
    }
    
    /**
     * Finds the first band whose lensRange is at least pnt.y, or the last band above all of them.
     * Within size2 of the band's lensLocs centre, x is stretched linearly by sqrt(length). Beyond
     * it, the clamped fraction of the remaining width is compressed logarithmically. Example:
     * width 1000, centre 500, length 4 and x 775 give f = 225/450 = 0.5, then log 3/log 5 ≈ 0.683,
     * and x = 600 + 400·0.683 ≈ 773.
     */
    static double verticalDistortion(Point3 pnt, Viewport viewport, TransInfo trans, double lensFactor) {
        double[] lensLocs = trans.lensLocs;
        double[] lensRange = trans.lensRange;
        double[] lensValues = trans.lensValues;
        
        int i = 0;
        
        if (pnt.y > lensRange[lensRange.length-1]) {
            i = lensRange.length-1;
        } else {
            while (pnt.y > lensRange[i]) i++;
        }
        
        double length = lensValues[i];
        double squareroot = Math.sqrt(length);
        double size = viewport.width/10;
        double size2 = size/squareroot;
        double f = 0.0;
        
        // Bands with strength 1 or less leave the point as it is.
        if (length <= 1.0) {
            return 1.0;
        }
        
        if (pnt.x == lensLocs[i]) {
            return 1.0;
        } else if (pnt.x > lensLocs[i]) {
            if (pnt.x > lensLocs[i]+size2) {
                f = Math.max(0.0, Math.min(0.95, (pnt.x-lensLocs[i]-size2)/(viewport.width-lensLocs[i]-size2)));
                f = Math.log(length*f+1)/Math.log(length+1);
                
                pnt.x = lensLocs[i] + size + (viewport.width-lensLocs[i]-size)*f;
            } else {
                // Inside the inner zone, 30 pixels from the centre becomes 30·100/50 = 60 pixels
                // when width is 1000 and length is 4.
                pnt.x = lensLocs[i] + (size*(pnt.x - lensLocs[i]))/size2;
            }
        } else {
            if (pnt.x < lensLocs[i]-size2) {
                f = Math.max(0.0, Math.min(0.95, (lensLocs[i]-size2-pnt.x)/(lensLocs[i]-size2)));
                f = Math.log(length*f+1)/Math.log(length+1);
                
                pnt.x = lensLocs[i] - size - (lensLocs[i]-size)*f;
            } else {
                pnt.x = lensLocs[i] - (size*(lensLocs[i] - pnt.x))/size2;
            }
        }
        
        return f;
    }
    
}
