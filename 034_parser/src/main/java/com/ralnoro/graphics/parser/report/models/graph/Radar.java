/*
 * Models a radar or star chart: strings for graph, star, sector and text modes, numeric layout
 * values for angle, spacing, grid size and sector width, and five child elements for labels,
 * reference circles and fills. Scalar setters store values unchecked. Child setters clear the
 * replaced element's parent and make this radar the new one's parent. getChildren appends those
 * children after Chart's.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

public class Radar extends Chart {
	
	/**
	 * Constructor.
	 *
	 */
	public Radar()
	{
		super();
		
		// The star legend starts as the string "None" rather than null, unlike every other String
		// property in this class.
		_starLegend = "None";
	}	

    public void setCircularGraphType(String circularGraphType) 
    {
		_circularGraphType = circularGraphType;
	}

    public String getCircularGraphType() 
    {
		return _circularGraphType;
	}

    public void setStarType(String starType) 
    {
		_starType = starType;
	}

    public String getStarType() 
    {
		return _starType;
	}

    public void setSectorType(String sectorType)
    {
		_sectorType = sectorType;
	}

    public String getSectorType()
    {
		return _sectorType;
	}

    public void setStarLegend(String starLegend) 
    {
		_starLegend = starLegend;
	}

    public String getStarLegend()
    {
		return _starLegend;
	}

    public void setStartAngle(double startAngle)
    {
		_startAngle = startAngle;
	}

    public double getStartAngle()
    {
		return _startAngle;
	}

    public void setCellSpacing(double cellSpacing) 
    {
		_cellSpacing = cellSpacing;
	}

    public double getCellSpacing()
    {
		return _cellSpacing;
	}

    public void setMakeSpider(boolean makeSpider) 
    {
		_makeSpider = makeSpider;
	}

    public boolean getMakeSpider() 
    {
		return _makeSpider;
	}
    
    /**
     * Column and row counts are ints that start at 0 and are not range-checked, so a zero or
     * negative grid size is kept as given.
     */
    public void setNumberOfColumns(int numberOfColumns) 
    {
		_numberOfColumns = numberOfColumns;
	}

    public int getNumberOfColumns()
    {
		return _numberOfColumns;
	}

    public void setNumberOfRows(int numberOfRows)
    {
		_numberOfRows = numberOfRows;
	}


    public int getNumberOfRows()
    {
		return _numberOfRows;
	}


    public void setTextMode(String textMode)
    {
		_textMode = textMode;
	}


    public String getTextMode() 
    {
		return _textMode;
	}


    public void setVariableType(String variableType)
    {
		_variableType = variableType;
	}


    public String getVariableType()
    {
		return _variableType;
	}


    /**
     * Sector width is an int, while start angle and cell spacing are doubles; each starts at zero.
     */
    public void setSectorWidth(int sectorWidth) 
    {
		_sectorWidth = sectorWidth;
	}


    public int getSectorWidth() 
    {
		return _sectorWidth;
	}


    public Fill getTopFill() 
    {
		return _topFill;
	}


    /**
     * Detaches the current top fill before replacing it, then attaches the new one. Passing null
     * leaves the slot empty.
     */
    public void setTopFill(Fill topFill) 
    {
        if (_topFill != null)
        {
            _topFill.setParent( null );
        }
		_topFill = topFill;
        if (_topFill != null)
        {
            _topFill.setParent( this );
        }
	}


	public Fill getSideFill() 
	{
		return _sideFill;
	}


    public void setSideFill(Fill sideFill)
    {
        if (_sideFill != null)
        {
            _sideFill.setParent( null );
        }
		_sideFill = sideFill;
        if (_sideFill != null)
        {
            _sideFill.setParent( this );
        }
	}
   

    public TileFills getTileFills()
    {
		return _tileFills;
	}


    /**
     * Uses the same detach-then-attach steps for a TileFills container as for the single Fill
     * slots above.
     */
    public void setTileFills(TileFills tileFills)
    {
        if (_tileFills != null)
        {
            _tileFills.setParent( null );
        }
		_tileFills = tileFills;
        if (_tileFills != null)
        {
            _tileFills.setParent( this );
        }
	}


    public ReferenceCircles getReferenceCircles()
    {
		return _referenceCircles;
	}


    /**
     * ReferenceCircles sets itself as the parent of each circle added to it by index. Attaching it
     * here makes the chain radar, then container, then circle.
     */
    public void setReferenceCircles(ReferenceCircles referenceCircles)
    {
        if (_referenceCircles != null)
        {
            _referenceCircles.setParent( null );
        }
		_referenceCircles = referenceCircles;
        if (_referenceCircles != null)
        {
            _referenceCircles.setParent( this );
        }
	}


    public Text getLabels() 
    {
		return _labels;
	}


    public void setLabels(Text labels)
    {
        if (_labels != null)
        {
            _labels.setParent( null );
        }
		_labels = labels;
        if (_labels != null)
        {
            _labels.setParent( this );
        }
	}

    
    /**
     * Adds this radar's children after Chart's in this order: labels, reference circles, side
     * fill, tile fills, top fill. Unset slots reach appendToList as null.
     */
    @Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList( children, _labels );
        appendToList( children, _referenceCircles );
        appendToList( children, _sideFill );
        appendToList( children, _tileFills );
        appendToList( children, _topFill );
        return children;
    }

    private String _circularGraphType;
	private String _starType;
	private String _starLegend;
	/**
	 * Written out as 0.0, which is the same value a double field has by default.
	 */
	private double _startAngle = 0.00000000000000000000;
	private boolean _makeSpider;
	private double _cellSpacing;
	private int _numberOfColumns;
	private int _numberOfRows;
	private String _textMode;
	private String _variableType;
	private String _sectorType;
	private int _sectorWidth;
	
	/**
	 * Each child is null or, once assigned through its setter, has this radar as its parent.
	 */
	private Fill _topFill;
	private Fill _sideFill;
	private TileFills _tileFills;
	private ReferenceCircles _referenceCircles;
	private Text _labels;
}
