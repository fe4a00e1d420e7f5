/*
 * Keeps an ordered list of Layer objects that getChildren reports after the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Layers extends ViewElement
{
    public List getLayersList()
    {
        return _layers;
    }

    @Override
    public List getChildren()
    {
        List children = super.getChildren();

        appendToList(children, _layers);

        return children;
    }


    private final class LayerList extends ReportElementList
    {
        /**
         * Casting first makes a non-Layer element throw ClassCastException, and a null one fail on
         * setParent, before super.add stores it.
         */
        public void add(int index, Object element)
        {
            ((Layer)element).setParent(Layers.this);

            super.add(index, element);
        }
    }

    private List _layers = new LayerList();

}
