package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * A list of Walls in a 3-dimensional plot. The number of Wall elements
 * in this list should be equal to the number of contour levels in the plot.
 * Thus, the background is represented by the first Wall element in this list.
 */
public class Walls extends ViewElement {

    /**
     * Returns the list of Walls.
     * @return The list of Walls.
     */
    public List getWalls()
    {
        return _walls;
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _walls);
        return children;
    }

    /**
     * Adding through this list sets this Walls as the parent. Non-Wall elements fail the cast
     * before they are stored. By the class rule, index 0 is the background, so insertion order
     * matters.
     */
    private final class WallList extends ReportElementList
    {
        @Override
        public void add(int index, Object element)
        {
            ((Wall)element).setParent(Walls.this);
            super.add(index, element);
        }
    }

    private WallList _walls = new WallList();
}
