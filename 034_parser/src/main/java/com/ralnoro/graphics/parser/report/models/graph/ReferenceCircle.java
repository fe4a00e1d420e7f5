/*
 * Describes one reference circle: a radius plus an optional fill and line, each child attached
 * through a setter that clears the old element's parent and makes this circle the new one's
 * parent. getChildren adds the fill, then the line, after the base children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class ReferenceCircle extends ViewElement {
	
	/**
	 * Constructor.
	 *
	 */
	public ReferenceCircle()
	{
		super();
	}	

    public void setCircleRadius(double circleRadius) 
    {
		_circleRadius = circleRadius;
	}

    public double getCircleRadius() 
    {
		return _circleRadius;
	}
       
	/**
	 * Adds the fill before the line, even though the fields and accessors list the line first.
	 */
	@Override
    public List getChildren()
    {
        List children = super.getChildren();
        appendToList( children, _circleFill );
        appendToList( children, _circleLine );
        return children;
    }

	public Line getCircleLine() 
	{
		return _circleLine;
	}
	
    /**
     * Detaches the old line before the field is overwritten. Passing null only clears the slot.
     */
    public void setCircleLine(Line circleLine)
    {
        if (_circleLine != null)
        {
            _circleLine.setParent( null );
        }
		_circleLine = circleLine;
        if (_circleLine != null)
        {
            _circleLine.setParent( this );
        }
	}
	
    public Fill getCircleFill() 
    {
		return _circleFill;
	}

    public void setCircleFill(Fill circleFill)
    {
        if (_circleFill != null)
        {
            _circleFill.setParent( null );
        }
		_circleFill = circleFill;
        if (_circleFill != null)
        {
            _circleFill.setParent( this );
        }
	}
    
	/**
	 * The radius starts at -1.0 rather than 0.0, so a radius that was never set differs from one
	 * set to zero, unless a caller sets -1.0 itself.
	 */
	private double _circleRadius = -1.0;
	private Line _circleLine;
	private Fill _circleFill;
}
