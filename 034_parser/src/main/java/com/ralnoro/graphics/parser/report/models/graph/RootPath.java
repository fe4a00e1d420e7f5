/*
 * Models a path as an ordered list of Node elements owned by this element; getChildren reports the
 * base class's children followed by those nodes.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

/**
 * A RootPath for a Tile.
 */
public class RootPath extends ViewElement {

    /**
     * Returns the node list.
     * @return The node list.
     */
    public List getNodeList()
    {
        return _nodeList;
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList(children, _nodeList);
        return children;
    }

    private final class NodeList extends ReportElementList
    {
        /**
         * The cast runs before insertion, so a non-Node element throws ClassCastException and is
         * never added, while a Node gets this RootPath as its parent first.
         */
        @Override
        public void add(int index, Object element)
        {
            ((Node)element).setParent(RootPath.this);
            super.add(index, element);
        }
    }

    private List _nodeList = new NodeList();
}
