package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.layout.ConstraintElement;
import com.ralnoro.graphics.parser.report.models.layout.GriddedConstraint;
import com.ralnoro.graphics.parser.report.models.layout.GriddedLayout;
import com.ralnoro.graphics.parser.report.models.layout.LayoutElement;
import com.ralnoro.util.Util;

import java.util.List;

/**
 * Base for elements placed in a container's layout. It owns at most one constraint and can derive
 * a grid position from its list index.
 */
abstract public class
VisualElement
extends DataViewElement
{

    // Indicates whether or not this visual element is renderable
    public static final int RENDERABLE_TRUE = 1;
    public static final int RENDERABLE_FALSE = 0;
    /**
     * assertedRenderable starts at RENDERABLE_UNKNOWN until a subclass sets it.
     */
    public static final int RENDERABLE_UNKNOWN = -1;
	
	public
	VisualElement()
	{
	}

	public ConstraintElement
	getConstraint(){
	    
		// The constraint is created on first use with this element as its parent, so this getter
		// never returns null.
		if( _constraint == null ){
			VisualContainerInterface parent = getParentContainer();
			if( parent != null ){
				LayoutElement layout = parent.getLayout();
				if( layout instanceof GriddedLayout ){
					_constraint = new GriddedConstraint();
				}else{
					_constraint = new GriddedConstraint(); 
				}
			}else{
				// Assume gridded constraint since it does not set any
				// values, and what you get from no value is no constraint.
				_constraint = new GriddedConstraint();
			}
			
			_constraint.setParent( this );
		}
		
		return _constraint;
	}

	public void
	setConstraint( ConstraintElement constraint ){
		// Passing the constraint already held (by Util.equal) returns at once, leaving parent
		// links untouched.
		if( Util.equal( _constraint, constraint ) ){
			return;
		}
		if( _constraint != null ){
			// A current constraint recorded under another element is cleared from that element
			// too.
			if( _constraint.getParent() != this ){
				// Its parent is not me, clean up.
				VisualElement visualElement = (VisualElement)_constraint.getParent();
				_constraint.setParent( null );
				if( visualElement != null ){
					visualElement.setConstraint( null );
				}
			}
			_constraint.setParent( null );
		}
		_constraint = constraint;
		if( _constraint != null ){
			_constraint.setParent( this );
		}
	}
	
	/**
	 * getParentContainer
	 *
	 * Get the parent element as a visual container; can be null.
	 *
	 * @return VisualContainerInterface
	 **/
	public VisualContainerInterface
	getParentContainer()
	{
		ReportElement parent = getParent();
		if( parent instanceof VisualContainerInterface ){
			return(VisualContainerInterface)parent;
		}else{
			return null;
		}
	}
	
	public ConstraintElement
	getEffectiveConstraint(){
		// Under a gridded layout, a modified constraint with a row or column other than -1 wins.
		// Otherwise a copy gets its row and column from this element's index in the container.
		// Without a gridded layout the stored constraint, possibly null, is returned.
		VisualContainerInterface container = getParentContainer();
		if( container != null ){
			LayoutElement layout = container.getLayout();
			if( layout instanceof GriddedLayout ){
			    GriddedLayout gl =(GriddedLayout)layout;
				// If there is a constraint, use it, but only if it was set by
				// the user.  This is preferable to any effects that may occur
				// by list position.
				boolean hasRow = false;
				boolean hasColumn = false;;
				if (_constraint != null) {
					GriddedConstraint tempGC = null;
					if (_constraint != null && _constraint instanceof GriddedConstraint) {
						  tempGC = (GriddedConstraint)_constraint;
						  if( tempGC.getRow() != -1 ){
							  hasRow = true;
						  }
						  if( tempGC.getColumn() != -1 ){
							  hasColumn = true;
						  }
					}
				}
				
				if( _constraint != null && _constraint.isModified() 
					&& (hasRow || hasColumn) ){
					return _constraint;
				// Otherwise calculate a gridded constraint from the
				// element's position in the container.
				}else{
					List list = getParentContainer().getVisualElements();
					if( list != null ){
						ConstraintElement constraint = getConstraint();
						if( constraint instanceof GriddedConstraint ){
							// A copy is taken so the computed position never overwrites the stored
							// constraint.
							GriddedConstraint gc = (GriddedConstraint)ReportUtils.copyElement( constraint );
							int nElements = list.size();
							int columns = gl.getColumns();
							int rows = gl.getRows();
							int remainder = 0;
							int index = list.indexOf( this );
							int sentinel = 0;
							boolean found = false;
							// Row-major with rows unset: columns <= 0 become 1 to avoid dividing
							// by zero. The count is then rounded up to a multiple of columns. 7
							// elements in 3 columns give 9 cells, so rows = 3, and index 4 lands
							// at row 2, column 2.
							if (gl.getOrder().equals( "rowMajor" )  &&  rows==-1) {
								if (columns <= 0) 
									columns = 1;
								do {
									rows = nElements / columns;
									remainder = nElements % columns;
									nElements++;
								} while( remainder != 0 );

								// x is row, y is column.
								for( int x = 1; x <= rows && !found; ++x ){
									for( int y = 1; y <= columns; ++y ){
										// An element missing from the list has index -1, so no
										// cell matches and the copy keeps its own row and column.
										if( index == sentinel ){
											gc.setRow( x );
											gc.setColumn( y );
											found = true;
											break;
										}
										++sentinel;
									}
								}
							} else { // column major order.
								// Column-major, also used for row-major when rows are given. Rows
								// <= 0 become 1. With 5 elements in 2 rows the count rounds up to
								// 6, so columns = 3, and index 3 lands at column 2, row 2.
								if (rows <= 0) 
									rows = 1;
								do {
									columns = nElements / rows;
									remainder = nElements % rows;
									nElements++;
								} while( remainder != 0 );
								
								// x is column, y is row.
								for( int x = 1; x <= columns && !found; ++x ){
									for( int y = 1; y <= rows; ++y ){
										if( index == sentinel ){
											gc.setRow( y );
											gc.setColumn( x );
											found = true;
											break;
										}
										++sentinel;
									}
								}
							}

							return gc;
						}
					}
				}
			}
		}
		
		return _constraint;
	}

	/**
	 * Tri-state flag: RENDERABLE_TRUE, RENDERABLE_FALSE or RENDERABLE_UNKNOWN.
	 */
	private int assertedRenderable = VisualElement.RENDERABLE_UNKNOWN;

    protected int isAssertedRenderable()
    {
        return assertedRenderable;
    }

    protected void setAssertedRenderable( int assertedRenderable )
    {
        this.assertedRenderable = assertedRenderable;
    }
	
	public List
	getChildren(){
		List children = super.getChildren();
		appendToList( children, _constraint );
		return children;
	}

// Private Data
	private ConstraintElement
		_constraint;
}
