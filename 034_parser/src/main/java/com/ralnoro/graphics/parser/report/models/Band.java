/*
 * Keeps a band's visual elements and its layout, and keeps their parent links in step with the
 * lists that hold them. Adding an element through the list makes this band its parent, and takes
 * it out of another band's list if it was there. Setting a layout makes the layout's previous
 * owner drop it. getLayout creates a default GriddedLayout when none is set. getEffectiveLayout
 * returns a copy of that layout, grown so its row and column counts cover every element's
 * constraint, and getChildren lists the layout before the elements.
 */
package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.layout.GriddedConstraint;
import com.ralnoro.graphics.parser.report.models.layout.GriddedLayout;
import com.ralnoro.graphics.parser.report.models.layout.LayoutElement;

import java.util.List;

/**
 * Representation of a band: a container of visual elements laid out by a LayoutElement.
 */
public abstract class Band extends ViewElement implements VisualContainerInterface  
{
    public List getVisualElements()
    {
        return _visualElements;
    }

    /**
     * Overridden method that gets called just before attempting to add an object to the list.
     * <br>
     * <b>Note:</b> All objects added to this list should implement the <code>VisualElement</code> interface.
     * 
     */
    private final class VisualElementList extends ReportElementList
    {
        /**
         * Each insert on this list comes here. Only an element whose parent is a different Band is
         * removed from its old list first; a parent of any other type keeps the element in its own
         * list while the parent link moves to this band.
         */
        public void add (int index, Object element)
        {
            ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();
            if (re != null && re != Band.this && (re instanceof Band))
            {
                Band band = (Band) re;
                
                currentElement.setParent(null);
                List tempList = band.getVisualElements();
                tempList.remove(element);
            }
            ((VisualElement)element).setParent(Band.this);
            super.add(index, element);
        }
    }
    
    public void setLayout(LayoutElement newLayoutElement)
    {
        if ( newLayoutElement != null )
        {
            // The cast expects the layout's current parent to implement VisualContainerInterface;
            // that owner is told to drop the layout, so the layout ends up in one container only.
            VisualContainerInterface parentOfNewLayout = (VisualContainerInterface)newLayoutElement.getParent();
            if ( (parentOfNewLayout != null) && (parentOfNewLayout != this) )
                parentOfNewLayout.setLayout(null);
        }
            
        // Passing in the layout already held keeps its parent link; only a layout being replaced
        // is detached.
        if ( (_layoutElement != null) && (_layoutElement != newLayoutElement) )
            _layoutElement.setParent(null);
        _layoutElement = newLayoutElement;
        if ( _layoutElement != null )
            _layoutElement.setParent(this);
    }
    
    public LayoutElement getLayout() 
    {
        if ( _layoutElement == null )
        {
            // Created lazily, so callers never get null here, and the default layout then counts
            // as a child in getChildren.
            _layoutElement = new GriddedLayout();
            _layoutElement.setParent(this);
        }
        return _layoutElement;
    }
    
    /**
     * isModified
     * @return true if the band has visual elements, a modified layout or attribute extensions
     */
    public boolean isModified()
    {
        // Reads the field rather than getLayout(), so checking a band never creates the default
        // layout.
        if ((_visualElements.size() > 0) ||
                (_layoutElement != null && _layoutElement.isModified()) ||
                ((getAttributeExtensions().size() > 0) ))
            return true;

        return false;
    }
    
    public LayoutElement getEffectiveLayout() {
        LayoutElement layout = getLayout();
        
        if (layout instanceof GriddedLayout) {
        	// The stored layout is copied and left unchanged. The cast below expects every
        	// element's effective constraint to be a GriddedConstraint.
        	GriddedLayout theLayout = (GriddedLayout)ReportUtils.copyElement(layout);
        	int maxRows = theLayout.getRows(); 
            int maxColumns = theLayout.getColumns();
            
            int size = _visualElements.size();
            for (int i = 0; i < size; i++) {
                VisualElement element = (VisualElement)_visualElements.get(i);
    
                GriddedConstraint constraint = (GriddedConstraint)element.getEffectiveConstraint();
    
                int row = constraint.getRow();
                // The counts only grow. Example: a layout of 2 rows and 3 columns, with elements
                // at row 4, column 1 and at row 1, column 5, gives 4 rows and 5 columns.
                if (row > maxRows) {
                    maxRows = row;
                }
    
                int column = constraint.getColumn();
                if (column > maxColumns) {
                    maxColumns = column;
                }
            }
    
            theLayout.setRows(maxRows);
        	theLayout.setColumns(maxColumns);
            return theLayout;
        }
        else {
        	return layout;
        }
    }
    
    public List getChildren() {
        List children = super.getChildren();
        appendToList(children, _layoutElement);
        appendToList(children, _visualElements);
        return children;
    }
    
    private List _visualElements = new VisualElementList();
    private LayoutElement _layoutElement;
}
