/*
 * Draws one link between two nodes of a VectorNodeModel through a ChannelLite pipe, and keeps the
 * link's label and info text. build looks up both end nodes by the from and to indices. It then
 * draws one of three things: a polyline through the stored points, a straight segment, or, for
 * directed links, a Hermite curve with an arrowhead made by buildNLDLink. build records the end
 * positions in x1,y1,x2,y2 and buildLabel later reads them to place the label, so build must run
 * first. analyseLabel and analyseInfo turn text with literal backslash-n pairs into multi-line
 * text, and back again.
 */
package com.ralnoro.graphics.util.nld;

import com.ralnoro.graphics.util.j2d.ChannelLite;

import java.awt.Color;
import java.util.Vector;

public class NLDLink extends NLDObject {
    /**
     * A stipple of 0 leaves the line solid; any other value is passed with factor to glLineStipple
     * in build and buildNLDLink.
     */
    int stipple = 0;
    int factor = 1;
    protected double x1,x2,y1,y2;
    boolean directed;
    double width = 1;
    protected int from,to;
    /**
     * Length of each arrowhead wing in drawing units, shared by all links.
     */
    static double arrowsize = .05;
    static Color textColor = Color.white;
    /**
     * Optional bend points, each a double[] whose first two entries are x and y. When non-null,
     * build draws them in order instead of the node-to-node line and does not read the node
     * positions.
     */
    Vector points;

    /**
     * New links start undirected with their label hidden; width 1 and a solid line come from the
     * field initialisers.
     */
    public NLDLink(int s,int d) {
        from = s;
        to = d;
        showLabel = false;
        directed = false;        
    }

	/**
	 * Copies drawing settings and end indices from s; the points Vector is shared with s, so
	 * changing its contents changes both links.
	 */
	public NLDLink (NLDLink s) {
		width = s.width;
		from = s.from;
		to = s.to;
		directed = s.directed;
		stipple = s.stipple;
		factor = s.factor;
		points = s.points;
	}

    public void build(ChannelLite pipe,Object owner) {
        if (hide) return;
        if (cull) return;
        // A negative index marks an unattached end, and a link from a node to itself is not drawn.
        if (from < 0 || to < 0 || from == to) return;
        if (!(owner instanceof VectorNodeModel)) return;
        VectorNodeModel nodes = (VectorNodeModel) owner;
        // Tags the drawing that follows with the name "A" plus index, the same name buildLabel
        // loads for the label.
        pipe.glLoadName("A"+index);
        NLDNode node,otherNode;
        node = (NLDNode) nodes.elementAt(from);
        otherNode = (NLDNode) nodes.elementAt(to);
        if (node == otherNode) return;
        // The link is skipped only when both ends are hidden; with one end hidden it is still
        // drawn.
        if (node.hide && otherNode.hide) return;
        // The border type is set to 0 while drawing and restored from oldBdr at the end.
        int oldBdr = pipe.getBorderType();
        pipe.setBorderType(0);
        pipe.glLineWidth((int)width);
        if (!selected) pipe.glColor(color);
        else pipe.glColor(selectColor);        
        // Stipple is switched on only for a patterned link; the glDisable(7) after drawing turns
        // it off again on every path that reaches it.
        if (stipple != 0) {
            pipe.glEnable(7);
            pipe.glLineStipple(factor,stipple);
        }
        if (points != null) {
        	pipe.glBegin(1);
        	for (int j = 0; j < points.size(); j++) {
        		double [] pt = (double []) points.elementAt(j);
        		pipe.glVertex(pt[0],pt[1],0.);
        	}
        	pipe.glEnd();
        } else {
	        // These positions stay in the fields so that buildLabel can center the label between
	        // them.
	        x1=node.xpos;
	        y1=node.ypos;
	        x2=otherNode.xpos;
	        y2=otherNode.ypos;
	        if (directed) {
	        	// The curve ends at the point the target's arrowTip returns for a line coming from
	        	// x1,y1, not at the target's position, and the arrowhead is drawn there.
	        	double [] pt = otherNode.arrowTip(x1,y1);
	            buildNLDLink(pipe,x1,y1,pt[0],pt[1]);
	        } else {
	            pipe.glBegin(1);
	            pipe.glVertex(x1,y1,0.);
	            pipe.glVertex(x2,y2,0.);
	            pipe.glEnd();
	        }
	    }
        // Resets the width to 1 and restores the border type, so this link's settings do not carry
        // over into later drawing.
        pipe.glDisable(7);
        pipe.glLineWidth(1.0F);
        pipe.setBorderType(oldBdr);
        return;
    }
    /**
     * Draws a cubic Hermite curve from (x1,y1) to (x2,y2) with 11 vertices, then an arrowhead at
     * the end. Both tangents are half the chord length and lean pi/8 to either side of the chord,
     * so the curve bows to the left of the travel direction. Example: from (0,0) to (1,0), M0 is
     * about (0.462,0.191) and M1 about (0.462,-0.191), and the vertex at t=0.5 lies near
     * (0.5,0.048).
     */
    protected void buildNLDLink(ChannelLite pipe,double x1,double y1,double x2,double y2) {
        int numPoints = 10;
        double nX0=0.,nY0=0.;
        double Px0 = x1;
        double Py0 = y1;
        double Px1 = x2;
        double Py1 = y2;
        double distance = Math.sqrt((Px1-Px0)*(Px1-Px0) + (Py1-Py0)*(Py1-Py0));
        double angle,alpha=.125 * Math.PI;
        // When the end points are equal, the angle is 0 and the tangents are zero because distance
        // is 0, so every vertex falls on the one point.
        if (distance == 0) angle = 0.;
        else angle = Math.atan2(Py1-Py0,Px1-Px0);
        double Mx0 = .5 * distance * Math.cos(angle + alpha);
        double My0 = .5 * distance * Math.sin(angle + alpha);
        double Mx1 = .5 * distance * Math.cos(angle - alpha);
        double My1 = .5 * distance * Math.sin(angle - alpha);
        if (stipple != 0) {
            pipe.glEnable(7);
            pipe.glLineStipple(factor,stipple);
        }
        int oldBdr = pipe.getBorderType();
        pipe.setBorderType(0);
        double x,y;
        double t,t3,t2,h00,h10,h01,h11;
        int i = 0;                
        // Hermite curve between the two end points
        pipe.glBegin(1);
        for (i = 0;i <= numPoints;i++) {
            t = (1. * i) / numPoints;
            t3 = t*t*t;
            t2 = t*t;
            h00 = 2*t3 - 3*t2 + 1;
            h10 = t3 - 2*t2 + t;
            h01 = -2*t3 + 3*t2;
            h11 = t3 - t2;
            x = h00 * Px0 + h10 * Mx0 + h01 * Px1 + h11 * Mx1;
            y = h00 * Py0 + h10 * My0 + h01 * Py1 + h11 * My1;
            pipe.glVertex(x,y,0.);
            // Keeps the vertex at t=0.8 so that the arrowhead follows the last stretch of the
            // curve rather than the straight chord.
            if (i == (numPoints-2)) {
                nX0 = x;
                nY0 = y;
            }
        }
        pipe.glEnd();
        double angle2 = .125 * Math.PI;
        double dX = nX0 - Px1;
        double dY = nY0 - Py1;
        // The angle runs from the tip back toward the saved vertex. Each wing lies pi/8 to either
        // side of it, so for a tip approached from the left along the x axis the wings point back
        // to the left, one up and one down.
        if (dX*dX + dY*dY == 0.) angle = 0.;
        else angle = Math.atan2(dY,dX);
        double ldX,ldY,rdX,rdY;
        ldX = arrowsize * Math.cos(angle - angle2);
        ldY = arrowsize * Math.sin(angle - angle2);
        rdX = arrowsize * Math.cos(angle + angle2);
        rdY = arrowsize * Math.sin(angle + angle2);
        // Draws the triangle under polygon mode 0, restores the previous mode, and then draws the
        // wing-tip-wing outline over it.
        int oldPoly = pipe.getPolygonMode();
        pipe.glPolygonMode(0);
        pipe.glBegin(2);
        pipe.glNormal(0.,0.,1.);
        pipe.glVertex(Px1,Py1);
        pipe.glVertex(Px1+ldX,Py1+ldY);
        pipe.glVertex(Px1+rdX,Py1+rdY);
        pipe.glEnd();
        pipe.glPolygonMode(oldPoly);
        pipe.glBegin(1);
        pipe.glNormal(0.,0.,1.);
        pipe.glVertex(Px1+ldX,Py1+ldY);
        pipe.glVertex(Px1,Py1);
        pipe.glVertex(Px1+rdX,Py1+rdY);
        pipe.glEnd();
        if (stipple != 0) 
            pipe.glDisable(7);        
        pipe.setBorderType(oldBdr);
    }
    /**
     * Draws the label in textColor at the midpoint of the positions saved by the last build; it
     * does not check hide or showLabel itself.
     */
    void buildLabel(ChannelLite pipe) { 
        pipe.glLoadName("A"+index);
        pipe.glColor(textColor);
        pipe.gl2DText(label,(x1+x2)/2,(y1+y2)/2,1.0);
    }
    /**
     * The indices are returned boxed as Integer; -1 is what build treats as an unattached end.
     */
    public Object getFromNode()  {           return new Integer(from);} 
    public Object getToNode()  {             return new Integer(to);}
    /**
     * When mlabel is null, label is rewritten so that each literal backslash-n pair becomes
     * newLine. Leading pairs are stripped and a trailing pair is dropped, so "a\nb\n" written with
     * literal pairs becomes "a", newLine, "b". When mlabel is set, label is rebuilt as its entries
     * joined by newLine.
     */
    public void analyseLabel() {
        if (mlabel == null) {
            int n,newL,Lsize;
            newL = label.indexOf("\\n");
            while (newL == 0 && label.length() >= 2) {
                label = label.substring(2);                
                newL = label.indexOf("\\n");
            }
            if (newL == -1) return;
            StringBuffer lc = new StringBuffer();     
            Lsize = label.length();
            n = 0;
            while (newL != -1) {
                // A backslash in front of the pair is left out together with the pair, and the
                // text is still split at that point.
                if (label.charAt(newL-1)=='\\') 
                    lc.append(label.substring(n,newL-1));
                else lc.append(label.substring(n,newL));
                n = newL + 2;
                // A newLine is added only when text follows, so a pair at the very end adds
                // nothing.
                if (n<Lsize) {
                    lc.append(newLine);
                    newL = label.indexOf("\\n",n);
                } else newL = -1;
            }
            if (n<Lsize) {
                lc.append(label.substring(n,Lsize));
            }
            label = new String(lc);
        } else {
            int size = mlabel.size();
            StringBuffer lc = new StringBuffer();
            lc.append((String) mlabel.elementAt(0));
            for (int i = 1; i < size; i++) {
                lc.append(newLine);
                lc.append((String) mlabel.elementAt(i));
            }
            label = new String(lc);
        }
    }
    /**
     * When minfo is null, info is split at literal backslash-n pairs into a new minfo Vector and
     * info itself stays unchanged. When minfo is set, info is rebuilt from it with newLine after
     * every entry, the last one included.
     */
    public void analyseInfo() {
        if (minfo == null) {
            int n,newL,Lsize;
            newL = info.indexOf("\\n");
            while (newL == 0 && info.length() >= 2) {
                info = info.substring(2);                
                newL = info.indexOf("\\n");
            }
           // Text with no pair leaves minfo null, so a later call tries to split it again.
           if (newL == -1) return;
            minfo = new Vector();
            Lsize = info.length();
            n = 0;
            while (newL != -1) {
                if (info.charAt(newL-1)=='\\') 
                    minfo.addElement(info.substring(n,newL-1));
                else minfo.addElement(info.substring(n,newL));
                n = newL + 2;
                if (n<Lsize) {
                    newL = info.indexOf("\\n",n);
                } else newL = -1;
            }
            if (n<Lsize) {
                minfo.addElement(info.substring(n,Lsize));
            }
            return;
        } else {
            int size = minfo.size();
            StringBuffer ic = new StringBuffer();
            for (int i = 0; i < size; i++) {
                ic.append((String) minfo.elementAt(i));
                ic.append(newLine);
            }
            info = new String(ic);
        }
    }
    public void setLineWidth(double s) { width = s;}
    public double getLineWidth()       {return width;}
    public int getFromIndex()          {return from;}
    public void setFromIndex(int i)    {from = i;}
    public int getToIndex()            {return to;}
    public void setToIndex(int i)      {to = i;}
    public int getStipple()            {return stipple;}
    public void setStipple(int i)      {stipple = i;}
    public int getStippleFactor()      {return factor;}
    public void setStippleFactor(int i){factor = i;}
    public double getWidth()           {return width;}
    public void setWidth(double wd)    {width = wd;}
    public boolean isDirected()        {return directed;}
    public void setDirected(boolean d) {directed = d;}
	public void setPoints(Vector pointLink) {
		points = pointLink;
	}
}
