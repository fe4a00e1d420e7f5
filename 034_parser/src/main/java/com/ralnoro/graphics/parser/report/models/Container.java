package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.graphics.parser.report.models.layout.GriddedLayout;
import com.ralnoro.graphics.parser.report.models.layout.LayoutElement;
import com.ralnoro.util.Util;

import java.util.List;

/**
 * Representation The container element is used to group TemplateElements under a common layout.
 */
public class Container extends VisualElement implements VisualContainerInterface {
    
    /**
     * Creates a default GriddedLayout on first use, so this never returns null.
     */
    public LayoutElement getLayout() {
        if (_layout == null) {
            _layout = new GriddedLayout();
            _layout.setParent(this);
        }
        return _layout;
    }
    
    /**
     * Sets layout
     * @param layout LayoutElement
     */
    public void setLayout(LayoutElement layout) {
        // Setting an equal layout again does nothing. Otherwise the current layout is detached. If
        // another container had taken it over, that container's layout is cleared too. The new
        // layout is then parented here, and null leaves none until getLayout creates a default.
        if (Util.equal(layout, _layout)) {
            return;
        }
        if (_layout != null) {
            if (_layout.getParent() != this && _layout.getParent() != null) {
                Container container = (Container)_layout.getParent();
                _layout.setParent(null);
                container.setLayout(null);
            }
            _layout.setParent(null);
        }
        _layout = layout;
        if (_layout != null) {
            _layout.setParent(this);
        }
    }

    public List getVisualElements() {
        return _visualElements;
    }

    /**
     * Overridden method which gets called just before attempting to add an object to the list.
     * <br>
     * <b>Note:</b> All objects added to this list should implement the <code>VisualElement</code> interface.
     */
    private final class VisualElementList extends ReportElementList {
        /**
         * A visual that another Container still lists is taken out of that container's list first,
         * so it is not listed twice. It is then reparented here.
         */
        public void add (int index, Object element) {
            ReportElement currentElement = (ReportElement)element;
            ReportElement re = currentElement.getParent();
            if (re != null && re != Container.this && (re instanceof Container)) {
                Container container = (Container) re;
                currentElement.setParent(null);
                List tempList = container.getVisualElements();
                tempList.remove(element);
            }
            ((VisualElement)element).setParent(Container.this);
            super.add(index, element);
        }
    }
    
    /**
     * Gets label
     * @return String
     */
    public String getLabel()
    {
        return _label;
    }
    
    /**
     * Sets label
     * @param label String
     */
    public void setLabel(String label)
    {
        _label = label;
    }

    /**
     * Order is inherited children, then the layout, then the visual elements.
     */
    public List getChildren() {
        List children = super.getChildren();
        appendToList(children, _layout);
        appendToList(children, _visualElements);
        return children;
    }
    
    private List _visualElements = new VisualElementList();
    private LayoutElement _layout;
    private String _label;
}
