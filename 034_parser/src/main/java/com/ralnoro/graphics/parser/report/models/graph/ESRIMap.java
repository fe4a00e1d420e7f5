/*
 * Carries a map chart's settings on top of Chart: a render algorithm name, an interval count, a
 * label flag and four extent values kept as strings, plus Layers and Crossings child elements. The
 * two child setters keep the parent links in step. getChildren extends the inherited children with
 * both, so a tree walk reaches them.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

public class ESRIMap extends Chart
{
    /**
     * These are named values for the render algorithm; the field starts at EQUALINTERVAL, but the
     * setter stores whatever string it receives without checking it against them.
     */
    public static final String EQUALINTERVAL        = "EqualInterval";
    public static final String QUANTILE             = "Quantile";
    public static final String NATURALBREAKS        = "NaturalBreaks";
    public static final String STANDARDDEVIATION    = "StandardDeviation";

    private String _renderAlgorithm = EQUALINTERVAL;
    /**
     * Defaults to 5 intervals; setNumIntervals stores any int without a range check.
     */
    private int _numIntervals = 5;
    private boolean _showLabels = false;
    /**
     * The extents stay as the raw strings they were set from, since nothing here parses or
     * compares them, and each is null until set.
     */
    private String _xMinExtent;
    private String _xMaxExtent;
    private String _yMinExtent;
    private String _yMaxExtent;
    private Layers _layers;
    private Crossings _crossings;

    public ESRIMap()
    {
    }

    public int getNumIntervals()
    {
        return _numIntervals;
    }

    public void setNumIntervals( int intervals )
    {
        _numIntervals = intervals;
    }

    public String getRenderAlgorithm()
    {
        return _renderAlgorithm;
    }

    public void setRenderAlgorithm( String algorithm )
    {
        _renderAlgorithm = algorithm;
    }

    public String getXMinExtent()
    {
        return _xMinExtent;
    }

    public void setXMinExtent(String xMinExtent)
    {
        _xMinExtent = xMinExtent;
    }

    public String getXMaxExtent()
    {
        return _xMaxExtent;
    }

    public void setXMaxExtent(String xMaxExtent)
    {
        _xMaxExtent = xMaxExtent;
    }

    public String getYMinExtent()
    {
        return _yMinExtent;
    }

    public void setYMinExtent(String yMinExtent)
    {
        _yMinExtent = yMinExtent;
    }

    public String getYMaxExtent()
    {
        return _yMaxExtent;
    }

    public void setYMaxExtent(String yMaxExtent)
    {
        _yMaxExtent = yMaxExtent;
    }

    public boolean isShowLabels()
    {
        return _showLabels;
    }

    public void setShowLabels( boolean labels )
    {
        _showLabels = labels;
    }

    public Layers getLayers()
    {
        return _layers;
    }

    public void setLayers( Layers layers )
    {
        // Detaches the old Layers first, so a replaced element does not keep this map as its
        // parent.
        if ( _layers != null ) _layers.setParent( null );
        _layers = layers;
        if ( _layers != null ) _layers.setParent( this );
    }

    public Crossings getCrossings()
    {
        return _crossings;
    }

    public void setCrossings( Crossings crossing )
    {
        if ( _crossings != null ) _crossings.setParent( null );
        _crossings = crossing;
        if ( _crossings != null ) _crossings.setParent( this );
    }

    @Override
    public List getChildren() {
        List children = super.getChildren();

        appendToList(children, _crossings);
        appendToList(children, _layers);

        return children;
    }
}
