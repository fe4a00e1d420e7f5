package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
This slider provides a JSlider with multiple range functionality allowing
you to pick minimum and maximum values.
<br><br><code>RangeSlider</code> is a drop in replacement for <code>JSlider</code>.
<br><br>This slider overrides the <code>JSlider.getUIClassID</code> method and
returns <code>RangeSliderUI</code>.  <code>RangeSlider</code> sets the ui class
for that id when <code>updateUI</code> is executed:
<pre>
<code>UIManager.put("RangeSliderUI", "com.ralnoro.graphics.util.WindowsRangeSliderUI");
UIManager.put("RangeSliderUI", "com.ralnoro.graphics.util.MetalRangeSliderUI");</code>
</pre>

@see com.ralnoro.graphics.util.RangeSliderUI
@see com.ralnoro.graphics.util.MultipleBoundedRangeModel
*/
public class RangeSlider extends JSlider { 
    /** RangeSlider part specified in setCalculation method. */
    public static final int RANGE_MIN = -1;
    /** RangeSlider part specified in setCalculation method. */
    public static final int RANGE_MID = 0;
    /** RangeSlider part specified in setCalculation method. */
    public static final int RANGE_MAX = 1;

    /** Popup menu. */
    protected JPopupMenu _popupMenu = null;
    /** True if cursor feedback for drag operations. */
    protected boolean _isCursorFeedback = false;
    /** True if click create is on. */
    protected boolean _isClickCreate = false;
    /** True if ALAF. */
    protected boolean _isALAF = false;

    /** New range action. */
    private AbstractAction _newRange = new AbstractAction() {
        // Each of these actions forwards to the installed UI and requires it to be a
        // BasicRangeSliderUI. Any other UI makes the cast fail with ClassCastException.
        public void actionPerformed(ActionEvent evt) {
            ((BasicRangeSliderUI)getUI()).newRange();
        }
    };
    /** New value action. */
    private AbstractAction _newValue = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            ((BasicRangeSliderUI)getUI()).newValue();
        }
    };
    /** Range value action. */
    private AbstractAction _rangeValue = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            ((BasicRangeSliderUI)getUI()).rangeValue();
        }
    };
    /** Include exclude action. */
    private AbstractAction _includeExclude = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            ((BasicRangeSliderUI)getUI()).includeExclude();
        }
    };
    /** Delete action. */
    private AbstractAction _delete = new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
            ((BasicRangeSliderUI)getUI()).delete();
        }
    };

    /**
    Override the method so the UI instance is set when the 
    Look and Feel changes.
    */
    public String getUIClassID() {
        // Must equal _UI_CLASS_ID, the key updateUI registers with UIManager. If the two differ,
        // UIManager.getUI finds no UI class for this component.
        return "RangeSliderUI";
    }

    /**
    Updates the UI depending on the toolkit.  For Windows, 
    the <code>WindowsRangeSliderUI</code> is used.  For all others,
    the <code>MetalRangeSliderUI</code> is used.
    */
    public void updateUI() {
        // Label components are refreshed first so a label table follows the new look and feel
        // along with the slider.
        super.updateLabelUIs();
        // The UI class is registered for the id on every call, before UIManager.getUI looks it up
        // below. If the lookup runs first, the id has no class the first time. Only the exact
        // look-and-feel id "Windows" selects the Windows UI.
        if (UIManager.getLookAndFeel().getID().equals("Windows"))
            UIManager.put(_UI_CLASS_ID, "com.ralnoro.graphics.util.WindowsRangeSliderUI");
        else
            UIManager.put(_UI_CLASS_ID, "com.ralnoro.graphics.util.MetalRangeSliderUI");
        // The alternate UI is built directly and skips the UIManager lookup, though the
        // registration above still happens.
        if (_isALAF)
            setUI(new AlternateRangeSliderUI(this));
        else
            setUI((RangeSliderUI)UIManager.getUI(this));
    }

    /**
    Returns true if alternate look and feel.
    */
    public boolean isALAF() {
        return _isALAF;
    }

    /**
    Sets alternate look and feel.
    @param isALAF True for alternate look and feel.
    */
    public void setALAF(boolean isALAF) {
        // updateUI runs at once, so changing the flag swaps the installed UI immediately.
        _isALAF = isALAF;
        updateUI();
    }


    /**
    Constructs a horizontal <code>RangeSlider</code>.  
    Sets the minimum value to <code>0</code> and the maximum value
    to <code>10000</code>.
    @see #setThumbSize
    */
    public RangeSlider() {
        this(JSlider.HORIZONTAL);
    }

    /**
    Constructs a <code>RangeSlider</code> with the specified orientation.
    Sets the minimum value to <code>0</code> and the maximum value
    to <code>10000</code>.
    @see #setThumbSize
    @param orientation One of <code>SwingConstants.HORIZONTAL</code> or
    <code>SwingConstants.VERTICAL</code>.
    */
    public RangeSlider(int orientation) {
        // The superclass constructor builds a plain model with the same 0 to 10000 bounds. That
        // model is replaced by a MultipleBoundedRangeModel, and updateUI runs again so the UI is
        // installed against the replacement.
        super(orientation, 0, 10000, 0);
        setModel(new MultipleBoundedRangeModel(0, 10000));
        updateUI();
    }

    /**
    Constructs a horizontal range slider 
    with the specified minimum and maximum values.
    @param min Minimum value.
    @param max Maximum value.
    */
    public RangeSlider(int min, int max) {
        // The slider is horizontal and takes its initial value and extent from the model.
        this(new MultipleBoundedRangeModel(min, max));
    }

    /**
    Constructs a horizontal range slider 
    with the specified minimum value, maximum value, and initial value.
    @param min Minimum value.
    @param max Maximum value.
    @param value Initial value.
    */
    public RangeSlider(int min, int max, int value) {
        this(JSlider.HORIZONTAL, min, max, value);
    }

    /**
    Constructs a range slider with the specified orientation, minimum value, 
    maximum value, and initial value.
    @param orientation Orientation.
    @param min Minimum value.
    @param max Maximum value.
    @param value Initial value.
    */
    public RangeSlider(int orientation, int min, int max, int value) {
        // The slider starts with an extent of 0.
        this(orientation, min, max, value, 0);
    }

    /**
    Constructs a horizontal range slider 
    using the specified <code>BoundedRangeModel</code>.
    @param model BoundedRangeModel to use.
    */
    public RangeSlider(BoundedRangeModel model) {
        // The superclass builds a default model first, and the caller's model replaces it. Any
        // BoundedRangeModel is accepted here. Only the visible minimum and maximum, ranges and
        // isExclusive have a fallback for other model types; the other range methods cast the
        // model and throw ClassCastException.
        super(JSlider.HORIZONTAL);
        setModel(model);
        updateUI();
    }

    /**
    Constructs a range slider with the specified orientation, minimum value, 
    maximum value, initial value, and range.
    @param orientation Orientation.
    @param min Minimum value.
    @param max Maximum value.
    @param value Initial value.
    @param range Initial range.
    */
    public RangeSlider(int orientation, int min, int max, int value, int range) {
        super(orientation, min, max, value);
        // MultipleBoundedRangeModel takes (value, extent, min, max), which is a different order
        // from this constructor's parameters.
        setModel(new MultipleBoundedRangeModel(value, range, min, max));
        updateUI();
    }

    /**
    Returns the thumb size.  <code>Dimension</code> is a surrogate for width
    and height and allows one method to return both sizes.
    @see #setThumbSize
    */
    public Dimension getThumbSize() {
        // Like the actions, this accessor and the other UI accessors below require a
        // BasicRangeSliderUI.
        return ((BasicRangeSliderUI)getUI()).getThumbSize();
    }

    /**
    Sets the thumb size.
    @see #getThumbSize
    @param thumbSize The size. 
    */
    public void setThumbSize(int thumbSize) {
        ((BasicRangeSliderUI)getUI()).setThumbSize(thumbSize);
    }

    /**
    Returns the track buffer distance.
    */
    public int getTrackBuffer() {
        return ((BasicRangeSliderUI)getUI()).getTrackBuffer();
    }

    public void setColorScheme(Color color) {
        ((BasicRangeSliderUI)getUI()).setColorScheme(color);
    }

    /**
    Returns the value at the specified index.
    @param index Index: 0 &le; index &le; ranges() - 1
    @return The value at the specified index.
    */
    public int getValue(int index) {
        // No index check is made here; the index goes to the model as given.
        return ((MultipleBoundedRangeModel)getModel()).getValue(index);
    }

    /**
    Sets the value for the specified range.
    @param index Index: 0 &le; index &le; ranges() - 1
    @param value New value.
    @see MultipleBoundedRangeModel#setValue
    */
    public void setValue(int index, int value) { 
        ((MultipleBoundedRangeModel)getModel()).setValue(index, value);
    }

    /**
    Returns true if the value parameter for the specified range 
    is inclusive.
    @param index Index: 0 &le; index &le; ranges() - 1
    @return True if the value parameter for the specified range is inclusive.
    */
    public boolean getValueInclusive(int index) {
        return ((MultipleBoundedRangeModel)getModel()).getValueInclusive(index);
    }

    /**
    Sets the value parameter for the specified range to be inclusive or exclusive.
    @param index Index: 0 &le; index &le; ranges() - 1
    @param isInclusive True if the value parameter should be inclusive.
    @see MultipleBoundedRangeModel#setValueInclusive
    */
    public void setValueInclusive(int index, boolean isInclusive) { 
        ((MultipleBoundedRangeModel)getModel()).setValueInclusive(index, isInclusive);
    }

    /** 
    Returns the extent parameter for the specified range. 
    @param index Index: 0 &le; index &le; ranges() - 1
    @return The extent.
    @see MultipleBoundedRangeModel#getExtent
    */
    public int getExtent(int index) {
        return ((MultipleBoundedRangeModel)getModel()).getExtent(index);
    }

    /** 
    Sets the extent parameter for the specified range. 
    @param index Index: 0 &le; index &le; ranges() - 1
    @param extent New extent value.
    @see MultipleBoundedRangeModel#setExtent
    */
    public void setExtent(int index, int extent) {
        ((MultipleBoundedRangeModel)getModel()).setExtent(index, extent);
    }

    /** 
    Returns true if the extent parameter for the specified range 
    is inclusive. 
    @param index Index: 0 &le; index &le; ranges() - 1
    @return True if the extent parameter for the specified range is inclusive.
    @see MultipleBoundedRangeModel#getExtentInclusive
    */
    public boolean getExtentInclusive(int index) {
        return ((MultipleBoundedRangeModel)getModel()).getExtentInclusive(index);
    }

    /** 
    Sets the extent parameter for the specified range to be inclusive or exclusive.
    @param index Index: 0 &le; index &le; ranges() - 1
    @param isInclusive True if the extent parameter should be inclusive.
    @see MultipleBoundedRangeModel#setExtentInclusive
    */
    public void setExtentInclusive(int index, boolean isInclusive) { 
        ((MultipleBoundedRangeModel)getModel()).setExtentInclusive(index, isInclusive);
    }

    /**
    Sets the value and extent of the specified range.
    @param index Index: 0 &le; index &le; ranges() - 1
    @param rangeValue The range's current value.
    @param rangeExtent The range's extent.
    */
    public void setRange(int index, int rangeValue, int rangeExtent) {
        ((MultipleBoundedRangeModel)getModel()).setRange(index, rangeValue, rangeExtent);
    }

    /**
    Sets the value and extent of the specified range and whether
    they are inclusive.
    @param index Index: 0 &le; index &le; ranges() - 1
    @param rangeValue The range's current value.
    @param rangeValueIsInclusive True if the value is inclusive.
    @param rangeExtent The range's extent.
    @param rangeExtentIsInclusive True if the extent is inclusive.
    */
    public void setRange(int index, int rangeValue, boolean rangeValueIsInclusive,
        int rangeExtent, boolean rangeExtentIsInclusive) {
        ((MultipleBoundedRangeModel)getModel()).setRange(
            index, rangeValue, rangeValueIsInclusive, rangeExtent, rangeExtentIsInclusive);
    }

    /** 
    Returns the visible minimum, or 0 if the model is not a
    <code>MultipleBoundedRangeModel</code>.
    @return The visible minimum.
    */
    public int getVisibleMinimum() {
        // The fallback 0, like 10000 in getVisibleMaximum, matches the default constructors'
        // bounds, not the bounds of whatever model is installed.
        int minimum = 0;
        if (getModel() instanceof MultipleBoundedRangeModel)
            minimum = ((MultipleBoundedRangeModel)getModel()).getVisibleMinimum();
        return minimum;
    }

    /**
    Sets the visible minimum if the model is a
    <code>MultipleBoundedRangeModel</code>.
    @param minimum The new minimum value.
    */
    public void setVisibleMinimum(int minimum) {
        if (getModel() instanceof MultipleBoundedRangeModel)
            ((MultipleBoundedRangeModel)getModel()).setVisibleMinimum(minimum);
    }
    
    /** 
    Returns the visible maximum, or 10000 if the model is not a
    <code>MultipleBoundedRangeModel</code>.
    @return The visible maximum.
    */
    public int getVisibleMaximum() {
        // The fallback 10000 does not depend on the current model's maximum.
        int maximum = 10000;
        if (getModel() instanceof MultipleBoundedRangeModel)
            maximum = ((MultipleBoundedRangeModel)getModel()).getVisibleMaximum();
        return maximum;
    }

    /**
    Sets the visible maximum if the model is a
    <code>MultipleBoundedRangeModel</code>.
    @param maximum The new maximum value.
    */
    public void setVisibleMaximum(int maximum) {
        if (getModel() instanceof MultipleBoundedRangeModel)
            ((MultipleBoundedRangeModel)getModel()).setVisibleMaximum(maximum);
    }

    /**
    Adds a range.
    @param value Value of the new range.
    @param valueInclusive True if the value is inclusive.
    @param extent Extent of the new range.
    @param extentInclusive True if the extent is inclusive.
    */
    public void add(int value, boolean valueInclusive,
        int extent, boolean extentInclusive) {
        ((MultipleBoundedRangeModel)getModel()).add(value, valueInclusive,
            extent, extentInclusive);
    }

    /**
    Removes the specified range.
    @param index The selected range for this model.
    */
    public void remove(int index) {
        ((MultipleBoundedRangeModel)getModel()).remove(index);
    }

    /**
    Returns the number of ranges for this model.
    @return The number of ranges for this model.
    */
    public int ranges() {
        // Any other model type reports 0 ranges, which makes paramString list none.
        int count = 0;
        if (getModel() instanceof MultipleBoundedRangeModel)
            count = ((MultipleBoundedRangeModel)getModel()).ranges();
        return count;
    }

    /**
    Returns true if the ranges are allowed to overlap.
    @return True if the ranges are allowed to overlap.
    */
    public boolean isOverlap() {
        return ((MultipleBoundedRangeModel)getModel()).isOverlap();
    }

    /**
    Sets overlap of ranges.
    @param overlap True to allow ranges to overlap.
    */
    public void setOverlap(boolean overlap) {
        ((MultipleBoundedRangeModel)getModel()).setOverlap(overlap);
    }

    /** 
    Returns true if the ranges and extents are within bounds.
    @return True if the ranges and extents are within bounds.
    */
    public boolean isBounded() {
        return ((MultipleBoundedRangeModel)getModel()).isBounded();
    }

    /** 
    Sets the bound setting for the ranges and extents.
    @param bound True to restrict values and extents to model range.
    */
    public void setBounded(boolean bound) {
        ((MultipleBoundedRangeModel)getModel()).setBounded(bound);
    }

    /**
    Writes the default fields, then reinstalls the ui.
    */
    private void writeObject(ObjectOutputStream out)
        throws IOException {
        // After the fields are written, the current UI is installed on this slider again. Nothing
        // happens when no UI is set.
        out.defaultWriteObject();
        if (ui != null)
            ui.installUI(this);
    }

    /**
    Returns a string representation of this <code>RangeSlider</code>.
    @return A string representation of this <code>RangeSlider</code>.
    */
    protected String paramString() {
        // The string stays empty when the model has no ranges or is of another type.
        String modelString = "";
        if (getModel() instanceof MultipleBoundedRangeModel) {
            // There is one line per range: index, value, extent, value-inclusive and
            // extent-inclusive, separated by two spaces. For example, range 0 with value 10,
            // extent 20, inclusive value and exclusive extent gives "\n  0  10  20  true  false".
            // ranges() is read again on each pass.
            for (int index = 0; index < ranges(); index++)
                modelString += "\n  " + index + 
                    "  " + getValue(index) +
                    "  " + getExtent(index) +
                    "  " + getValueInclusive(index) +
                    "  " + getExtentInclusive(index);
        }
        return super.paramString() +
            ", model=" + modelString;
    }

    /**
    Returns the <code>AccessibleContext</code> associated with this 
    range slider.
    @return The <code>AccessibleContext</code> associated with this 
    range slider.
    */
    public AccessibleContext getAccessibleContext() {
        // The context is created on the first request and the same instance is returned
        // afterwards.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleRangeSlider(this);
        }
        return accessibleContext;
    }

    /**
    Returns the action for a new range.
    @return The action for a new range.
    */
    public Action getNewRangeAction() {
        return _newRange;
    }

    /**
    Returns the action for a new value.
    @return The action for a new value.
    */
    public Action getNewValueAction() {
        return _newValue;
    }

    /**
    Returns the action for a range value.
    @return The action for a range value.
    */
    public Action getRangeValueAction() {
        return _rangeValue;
    }

    /**
    Returns the action for a include exclude.
    @return The action for a include exclude.
    */
    public Action getIncludeExcludeAction() {
        return _includeExclude;
    }

    /**
    Returns the action for a delete.
    @return The action for a delete.
    */
    public Action getDeleteAction() {
        return _delete;
    }

    /**
    Returns the insets for painting the focus.
    */
    public Insets getFocusInsets() {
        return ((BasicRangeSliderUI)getUI()).getFocusInsets();
    }

    /**
    Returns the value for the <code>popupMenu</code> property.
    @see #setPopupMenu
    @return The value for the <code>popupMenu</code> property.
    */
    public JPopupMenu getPopupMenu() {
        return _popupMenu;
    }

    /**
    Sets the value for the <code>popupMenu</code> property.
    @see #getPopupMenu
    @param popupMenu The value for the <code>popupMenu</code> property.
    */
    public void setPopupMenu(JPopupMenu popupMenu) {
        _popupMenu = popupMenu;
    }

    /**
    Returns true for showing cursor feedback when doing a drag operation.
    @see #setCursorFeedback
    @return True for showing cursor feedback when doing a drag operation.
    */
    public boolean isCursorFeedback() {
        return _isCursorFeedback;
    }

    /**
    Sets cursor feedback when doing a drag operation.
    @see #isCursorFeedback
    @param cursorFeedback True for showing cursor feedback when doing a drag operation.
    */
    public void setCursorFeedback(boolean cursorFeedback) {
        _isCursorFeedback = cursorFeedback;
    }

    /**
    Returns true if the ranges are forced to be exclusive.
    @see #setExclusive
    @return True for the ranges to be forced to be exclusive.
    */
    public boolean isExclusive() {
        if (getModel() instanceof MultipleBoundedRangeModel)
            return ((MultipleBoundedRangeModel)getModel()).isExclusive();
        else
            return false;
    }

    /**
    Sets the ranges to be exclusive and enables the include exclude
    action accordingly.
    @see #isExclusive
    @param exclusive True for the ranges to be forced to be exclusive.
    */
    public void setExclusive(boolean exclusive) {
        ((MultipleBoundedRangeModel)getModel()).setExclusive(exclusive);
        // The include/exclude action is enabled only while ranges are forced exclusive and
        // disabled otherwise.
        getIncludeExcludeAction().setEnabled(exclusive);
    }

    /**
    Returns true if the click create feature is turned on.
    @see #setClickCreate
    @return True for click create is on.
    */
    public boolean isClickCreate() {
        return _isClickCreate;
    }

    /**
    Sets click create feature is on.
    @see #isClickCreate
    @param clickCreate True for click create is on.
    */
    public void setClickCreate(boolean clickCreate) {
        _isClickCreate = clickCreate;
    }

    /**
    Returns the current tick spacing for range values.  If a minor
    tick spacing has been set, then this is the one used.  If only
    a major tick spacing has been set, then that is used as the tick
    spacing.  If no tick spacing has been used, zero is returned.
    */
    public int getTickSpacing() {
        int tickSpacing = 0;
        int majorTickSpacing = getMajorTickSpacing();
        int minorTickSpacing = getMinorTickSpacing();

        // Minor spacing wins when both are set. Major 10 with minor 2 gives 2, major 10 with minor
        // 0 gives 10, and neither set gives 0.
        if (minorTickSpacing > 0)
            tickSpacing = minorTickSpacing;
        else if (majorTickSpacing > 0)
            tickSpacing = majorTickSpacing;
        return tickSpacing;
    }

    /**
    Override the method to set spacing used in the <code>BoundedRangeModel</code>.
    @param value The new major tick spacing.
    */
    public void setMajorTickSpacing(int value) {
        // The superclass call must come first because getTickSpacing reads the new value back. The
        // model gets that spacing only while snapping is on, otherwise 0. All three setters push
        // it, so the model always follows the latest combination. A MultipleBoundedRangeModel is
        // required.
        super.setMajorTickSpacing(value);
        ((MultipleBoundedRangeModel)getModel()).setSpacing(
            getSnapToTicks() ? getTickSpacing() : 0);
    }

    /**
    Override the method to set spacing used in the <code>BoundedRangeModel</code>.
    @param value The new minor tick spacing.
    */
    public void setMinorTickSpacing(int value) {
        // Same order and rule as setMajorTickSpacing.
        super.setMinorTickSpacing(value);
        ((MultipleBoundedRangeModel)getModel()).setSpacing(
            getSnapToTicks() ? getTickSpacing() : 0);
    }

    /**
    Override the method to set spacing used in the <code>BoundedRangeModel</code>.
    @param snapToTicks Whether the extents should be rounded to the closest
    tick on mouse drag.
    */
    public void setSnapToTicks(boolean snapToTicks) {
        // getSnapToTicks is read back right after the superclass call, so that call must come
        // first. Turning snapping off sets the model spacing to 0.
        super.setSnapToTicks(snapToTicks);
        ((MultipleBoundedRangeModel)getModel()).setSpacing(
            getSnapToTicks() ? getTickSpacing() : 0);
    }

    /**
    Returns the current index of the range last accessed.
    @see #getRangePart
    @return The current range last accessed.
    */
    public int getRangeIndex() {
        return ((BasicRangeSliderUI)getUI()).getRangeIndex();
    }

    /**
    Returns the current range part of the range last accessed.
    Possible values are: <code>RANGE_MIN</code>, <code>RANGE_MID</code>,
    and <code>RANGE_MAX</code>.
    @see #getRangeIndex
    @return The current range part last accessed.
    */
    public int getRangePart() {
        return ((BasicRangeSliderUI)getUI()).getRangePart();
    }

    /**
    Sets the position calculations for all ranges.  Allows tweaking
    the look of a range slider.
    @see BasicRangeSliderUI#setCalculation
    @param range The range part.
    @param extra Allows tweaking the look at the ends of the range slider.
    @param extraMid Allows tweaking the look at the middle of the range slider.
    */
    public void setCalculation(int range, double extra, double extraMid) {
        ((BasicRangeSliderUI)getUI()).setCalculation(range, extra, extraMid);
    }

    /**
    AccessibleRangeSlider implements accessibility support for the 
    <code>RangeSlider</code> class.
     */
    protected static class AccessibleRangeSlider 
        extends JComponent.AccessibleJComponent {    
        private final RangeSlider slider;
           
        /**
        Creates a new AccessibleRangeSlider instance.
        @param slider RangeSlider that you want to supply accessible information about.
        */
        protected AccessibleRangeSlider(RangeSlider slider) {
            // AccessibleJComponent is an inner class of JComponent, so its constructor needs an
            // enclosing instance. The qualified super call supplies the slider.
            slider.super();
            this.slider = slider;
        }           

        /**
        Returns the accessible state of the range slider;
        affects the state of the existing StateSet, including
        BUSY (when the value of the range slider is being adjusted)
        and VERTICAL/HORIZONTAL orientation.
        @return the StateSet representing the current state
        of the accessible object
        @see AccessibleState
        @see AccessibleStateSet
         */	// overrides superclass method
        public AccessibleStateSet getAccessibleStateSet() {
            AccessibleStateSet states = super.getAccessibleStateSet();
            // BUSY is added only while the slider reports its value as adjusting.
            if (slider.getValueIsAdjusting()) {
                states.add(AccessibleState.BUSY);  
            }
            // Exactly one orientation state is added. Any orientation other than VERTICAL counts
            // as HORIZONTAL.
            if (slider.getOrientation() == SwingConstants.VERTICAL) {
                states.add(AccessibleState.VERTICAL);
            } 
            else {
                states.add(AccessibleState.HORIZONTAL);
            }
            return states;           
        }

        /**
        Gets the role of this accessible object (SLIDER).
        @return AccessibleRole.SLIDER - AccessibleRole describing
        the role of the object
        @see AccessibleRole
        */
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.SLIDER;            
        } 
    }

    /** UI class id. */
    private static final String _UI_CLASS_ID = "RangeSliderUI";
}
