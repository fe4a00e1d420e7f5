/*
 * Models one chart area: an orientation string plus six child parts. The parts are the chart list,
 * axes, OLAP axes, border line, walls and annotation associations. Each setter detaches the
 * previous child and attaches the new one, and getChildren appends all six after the inherited
 * children. The chart list is the only part created on demand; the other getters return null until
 * set.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class ChartArea extends ViewElement
{
    /**
     * Any string is accepted; the value is "Vertical" until set.
     */
    public void setOrientation(String orientation)
    {
        _orientation = orientation;
    }

    public String getOrientation()
    {
        return _orientation;
    }

    //-----------------------------------------------------------------------------------

    public ChartList getChartList()
    {
        // The first call creates an empty ChartList and links it to this area, so callers can add
        // charts without a null check. Later calls return the same instance until setChartList
        // replaces it.
        if (_chartList == null)
        {
            _chartList = new ChartList();
            _chartList.setParent(this);
        }

        return _chartList;
    }

    //-----------------------------------------------------------------------------------

    public void setChartList(ChartList list)
    {
        // Null detaches and clears the list, but the next getChartList call then creates a fresh
        // empty one.
        if (_chartList != null)
        {
            _chartList.setParent(null);
        }
        _chartList = list;
        if (_chartList != null)
        {
            _chartList.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public Axes getAxes()
    {
        return _axes;
    }

    /**
     * Axes, OLAP axes, border line, walls and annotation associations all use this
     * detach-then-attach order, and null only clears the part.
     */
    public void setAxes(Axes axes)
    {
        if (_axes != null)
        {
            _axes.setParent(null);
        }
        _axes = axes;
        if (_axes != null)
        {
            _axes.setParent(this);
        }
    }


    //-----------------------------------------------------------------------------------

    public AxesOlap getAxesOlap()
    {
        return _axesOlap;
    }

    public void setAxesOlap(AxesOlap axesOlap)
    {
        if (_axesOlap != null)
        {
            _axesOlap.setParent(null);
        }
        _axesOlap = axesOlap;
        if (_axesOlap != null)
        {
            _axesOlap.setParent(this);
        }
    }


    //-----------------------------------------------------------------------------------

    public Line getChartBorderLine()
    {
        return _chartBorderLine;
    }

    public void setChartBorderLine(Line chartBorderLine)
    {
        if (_chartBorderLine != null)
        {
            _chartBorderLine.setParent(null);
        }
        _chartBorderLine = chartBorderLine;
        if (_chartBorderLine != null)
        {
            _chartBorderLine.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public Walls getWalls()
    {
        return _walls;
    }

    public void setWalls(Walls walls)
    {
        if (_walls != null)
        {
            _walls.setParent(null);
        }
        _walls = walls;
        if (_walls != null)
        {
            _walls.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public AnnotationAssociations getAnnotationAssociations()
    {
        return _annotationAssociations;
    }

    public void setAnnotationAssociations(AnnotationAssociations annotationAssociations)
    {
        if (_annotationAssociations != null)
        {
            _annotationAssociations.setParent(null);
        }
        _annotationAssociations = annotationAssociations;
        if (_annotationAssociations != null)
        {
            _annotationAssociations.setParent(this);
        }
    }

    //-----------------------------------------------------------------------------------

    public List getChildren()
    {
        List list = super.getChildren();
        // Order is annotation associations, axes, OLAP axes, border line, chart list, walls. The
        // chart list field is read directly rather than through getChartList, so it is passed as
        // null if no list was ever requested or set.
        appendToList(list, _annotationAssociations);
        appendToList(list, _axes);
        appendToList(list, _axesOlap);
        appendToList(list, _chartBorderLine);
        appendToList(list, _chartList); 
        appendToList(list, _walls);

        return list;
    }

    //-----------------------------------------------------------------------------------

    private String _orientation = "Vertical";
    
    /**
     * Child parts, each null or parented to this area by its setter.
     */
    private ChartList             _chartList;
    private Line                  _chartBorderLine;
    private Walls                 _walls;
    private Axes                  _axes;
    private AnnotationAssociations _annotationAssociations;
    private AxesOlap              _axesOlap;
}
