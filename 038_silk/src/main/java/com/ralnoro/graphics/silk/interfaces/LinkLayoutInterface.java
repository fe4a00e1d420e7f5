package com.ralnoro.graphics.silk.interfaces;

import java.awt.Point;

/**
 * Break points are ordered by index between the from node and the to node.
 */
public interface LinkLayoutInterface
{
    public NodeLayoutInterface getFromNode();
    public NodeLayoutInterface getToNode();
    
    void setOrthogonal(boolean state);
    boolean isOrthogonal();

    void setCustomBreakPointsUsed(boolean state);
    boolean isCustomBreakPointsUsed();

    int getNumBreakPoints();
    Point[] getBreakPoints();    // return a copy
    void addBreakPoint(Point pt);
    /**
     * Takes the point first and the index second.
     */
    void insertBreakPointAt(Point pt, int index);
    void removeBreakPoint(Point pt);
    void removeBreakPointAt(int index);
    void removeAllBreakPoints();
    Point getBreakPoint(int index);    // return reference withouth creating a new one
    void moveBreakPoint(Point pt, int startIndex, int endIndex);

    // Returns the point where the link starts from node a to node b          
    void getFromLinkPoint(Point fromPt, Point toPt);

    // Returns the point where the link ends at node b                        
    void getToLinkPoint(Point fromPt, Point toPt);
}
