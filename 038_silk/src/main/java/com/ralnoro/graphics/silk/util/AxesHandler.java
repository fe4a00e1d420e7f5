/*
 * Presents a master Axes plus any added axes as a single axis, keeping them in one list with the
 * master at index 0. Setters and property writes go to every entry, while most queries read the
 * first AxisInterface entry, normally the master. Style getters first copy the style of the entry
 * at index 1 into the master, so the master mirrors the first added axis. An axis added with sync
 * receives the master's user-set line and text styles. A PropertyMulticaster holds the master and
 * each added axis as listeners and serves the label and values text objects, and applying property
 * changes repaints the given Component when one was supplied.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.util.PropertyMulticaster;

import java.awt.Component;
import java.util.ArrayList;

import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LinePropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
public class AxesHandler  implements AxisInterface, PropertyInterface {

    /**
     * Raw list of entries; index 0 is the master and index 1, when present, is the axis that style
     * getters and most property reads copy from or defer to.
     */
    private ArrayList axes = null;
    /**
     * Also the source for sync when an axis is added.
     */
    private Axes master_axis = null;
    private Component component = null;  // required to perform repaint for PropertyInterface
    /**
     * Multicaster with the master and every added axis registered as listeners; consulted for the
     * label and values text objects in getPropertyValue.
     */
    private PropertyMulticaster pm = null;


    /**
     * comp may be null, in which case applyPropertyChanges updates the axes but skips the repaint.
     */
    public AxesHandler(Component comp) {
        axes = new ArrayList();

        master_axis = new Axes();

        // the master axis should not draw any grid lines
        master_axis.setGridLines(new Boolean(false));
        // The master must go in first so it sits at index 0, which getAxisInterface and the index
        // 1 lookups rely on.
        axes.add(master_axis);

        component = comp;
        pm = new PropertyMulticaster();
        pm.addListener(master_axis);
    }

    /**
     * No component, so property changes are applied without a repaint.
     */
    public AxesHandler() {
        this(null);
    }

    public void add(Object axis)
    {
        // Adds with sync on, so the new axis picks up the master's user-set styles.
        add(axis, true);
    }

    /**
     * An object that is not both an AxisInterface and a PropertyInterface is ignored without
     * error. There is no duplicate check, so adding the same axis twice lists it twice, and each
     * broadcast loop then calls it twice.
     */
    public void add(Object axis, boolean sync)
    {
        if (axis instanceof AxisInterface && axis instanceof PropertyInterface) {
            axes.add(axis);
            pm.addListener((PropertyInterface)axis);
            // Only properties the master marks as user-set are copied, so the new axis keeps its
            // own values for everything else.
            if (sync && axis instanceof AxisInterface) {
                syncAttributes(master_axis, (AxisInterface)axis);
            }
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry. Nothing stops the master from being
     * removed, and after that index 0 holds whatever came next.
     */
    public void remove(Object axis)
    {
        axes.remove(axis);
        if (axis instanceof PropertyInterface) {
            pm.removeListener((PropertyInterface)axis);
        }
    }

    public void removeAll()
    {
        // Index 1 is always the one removed, so the master at index 0 stays while each removal
        // shifts the rest down; e.g. with three entries, two passes leave only the master.
        while (axes.size() > 1) {
            remove(axes.get(1));
        }
        // Runs after the loop and clears every listener from the multicaster, including the one
        // registered for the master.
        pm.removeAllListeners();
    }

    /*
    returns the first axis in the list, which is normally the master axis
    */
    public AxisInterface getAxisInterface()
    {
        // Scans from index 0 and returns the first AxisInterface entry, or null when none
        // qualifies.
        for (int i=0; i<axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                return (AxisInterface)axes.get(i);
            }
        }
        return null;
    }

    public void syncAllAxes() {
    }

    /**
     * Copies from ls1 to ls2 only the color, width and visibility that ls1 has user-set values
     * for. Nothing happens when either argument is null or is not a LineAttrib.
     */
    private void syncLineAttributes (LineStyleInterface ls1, LineStyleInterface ls2) {
        if (null == ls1 || null == ls2)
            return;

        if (ls1 instanceof LineAttrib && ls2 instanceof LineAttrib) {
            LineAttrib line1 = (LineAttrib)ls1;
            LineAttrib line2 = (LineAttrib)ls2;

            if (line1.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_COLOR))
                line2.setColor(line1.getColor());
            if (line1.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_WIDTH))
                line2.setWidth(line1.getWidth());
            if (line1.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_VISIBLE))
                line2.setVisible(line1.isVisible());
        }
    }

    /**
     * Copies from ts1 to ts2 only the user-set text properties. Nothing happens when either
     * argument is null or is not a TextAttrib.
     */
    private void syncTextAttributes (TextStyleInterface ts1, TextStyleInterface ts2) {
        if (null == ts1 || null == ts2)
            return;

        if (ts1 instanceof TextAttrib && ts2 instanceof TextAttrib) {
            TextAttrib text1 = (TextAttrib)ts1;
            TextAttrib text2 = (TextAttrib)ts2;

            if (text1.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VISIBLE))
                text2.setVisible(text1.isVisible());
            if (text1.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_COLOR))
                text2.setColor(text1.getColor());
            if (text1.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FONT))
                text2.setFont(text1.getFont());
            // setJustification takes both parts, so if either part is user-set, both are copied
            // together, including the one that was not set.
            if (text1.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY) ||
                text1.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY) )
                text2.setJustification(text1.getHorizontalJustification(),
                                       text1.getVerticalJustification());
            if (text1.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_TRANSPARENCY))
                text2.setTransparency(text1.getTransparency());
        }
    }

    /**
     * Pushes refAxis's user-set styles into axis for the axis line, major ticks, minor ticks, grid
     * lines, label and values. Unset properties are left alone.
     */
    private void syncAttributes(AxisInterface refAxis, AxisInterface axis) {

        if (null == refAxis || null == axis)
            return;

        // NO NEED TO DO ANYTHING IF SOURCE AND DESTINATION ARE THE SAME
        if (refAxis == axis) {
            return;
        }

        // Line-styled parts first, then the two text-styled parts; each pair is skipped inside the
        // helper if either side is null.
        syncLineAttributes(refAxis.getLine(), axis.getLine());
        syncLineAttributes(refAxis.getMajorTicks(), axis.getMajorTicks());
        syncLineAttributes(refAxis.getMinorTicks(), axis.getMinorTicks());
        syncLineAttributes(refAxis.getGridLines(), axis.getGridLines());

        syncTextAttributes(refAxis.getLabel(), axis.getLabel());
        syncTextAttributes(refAxis.getValues(), axis.getValues());
    }

    /* override these to copy more than color, width and visibility */
    protected void copyLineStyleProperties(LineStyleInterface to_ls, LineStyleInterface from_ls) {
        // Copies color, width and visibility into to_ls whether or not they were user-set, then
        // hands both styles to syncUserSetProperties so that to_ls also follows from_ls on which
        // properties count as user-set.
        if (null == to_ls || null == from_ls)
            return;

        to_ls.setColor(from_ls.getColor());
        to_ls.setWidth(from_ls.getWidth());
        to_ls.setVisible(from_ls.isVisible());
        syncUserSetProperties(to_ls, from_ls);
    }

    /**
     * For each of color, width and visibility that from_ls has no user-set value for, calls
     * setCurrentValueAsDefault on to_ls. For example, if from_ls has only its width user-set,
     * color and visibility are marked on to_ls and width is not. Runs only when both are
     * LineAttrib.
     */
    protected void syncUserSetProperties(LineStyleInterface to_ls, LineStyleInterface from_ls) {
        LineAttrib la1 = null;
        LineAttrib la2 = null;

        if (to_ls instanceof LineAttrib)
            la1 = (LineAttrib)to_ls;
        if (from_ls instanceof LineAttrib)
            la2 = (LineAttrib)from_ls;

        if (la1 != null && la2 != null) {
            if (!la2.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_COLOR)) {
                la1.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_COLOR);
            }
            if (!la2.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_WIDTH)) {
                la1.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_WIDTH);
            }
            if (!la2.hasUserSetValue(LinePropertyInterface.LINE_PROPERTY_VISIBLE)) {
                la1.setCurrentValueAsDefault(LinePropertyInterface.LINE_PROPERTY_VISIBLE);
            }
        }
    }


    /* override these to copy more than color, font, visibility, justification and transparency */
    protected void copyTextStyleProperties(TextStyleInterface to_ts, TextStyleInterface from_ts) {
        // Same pattern as the line version: an unconditional copy of five text properties, then a
        // pass over user-set state.
        if (null == to_ts || null == from_ts)
            return;
        to_ts.setColor(from_ts.getColor());
        to_ts.setFont(from_ts.getFont());
        to_ts.setVisible(from_ts.isVisible());
        // Horizontal and vertical justification travel together through the single setter.
        to_ts.setJustification(from_ts.getHorizontalJustification(), from_ts.getVerticalJustification());
        to_ts.setTransparency(from_ts.getTransparency());
        syncUserSetProperties(to_ts, from_ts);
    }

    /**
     * Covers six properties, with horizontal and vertical justification checked separately, so
     * to_ls can end up with one marked and the other not.
     */
    protected void syncUserSetProperties(TextStyleInterface to_ts, TextStyleInterface from_ts) {
        TextAttrib ta1 = null;
        TextAttrib ta2 = null;

        if (to_ts instanceof TextAttrib)
            ta1 = (TextAttrib)to_ts;
        if (from_ts instanceof TextAttrib)
            ta2 = (TextAttrib)from_ts;

        if (ta1 != null && ta2 != null) {
            if (!ta2.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_VISIBLE)) {
                ta1.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VISIBLE);
            }
            if (!ta2.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_COLOR)) {
                ta1.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_COLOR);
            }
            if (!ta2.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_FONT)) {
                ta1.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_FONT);
            }
            if (!ta2.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY)) {
                ta1.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_H_JUSTIFY);
            }
            if (!ta2.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY)) {
                ta1.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_V_JUSTIFY);
            }
            if (!ta2.hasUserSetValue(TextPropertyInterface.TEXT_PROPERTY_TRANSPARENCY)) {
                ta1.setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_TRANSPARENCY);
            }
        }
    }

    public boolean isRebuildRequired()
    {
        boolean rebuild = false;
        // Starts at 1 to skip the master. |= does not short-circuit, so every Axes entry is asked.
        // The result is false when only the master is present or no later entry is an Axes.
        for (int i=1; i<axes.size(); i++) {
            if (axes.get(i) instanceof Axes) {
                rebuild |= ((Axes)axes.get(i)).isRebuildRequired();
            }
        }
        return rebuild;
    }

    public boolean isVisible()
    {
        // Reads the first AxisInterface entry and answers false if that entry is missing or is not
        // an Axes.
        AxisInterface axis = getAxisInterface();
        if (axis instanceof Axes) {
            return ((Axes)axis).isVisible();
        }
        return false;
    }

    //
    // AxisInterface
    //
    public LineStyleInterface getLine()
    {
        // When an entry exists beyond the master, the master's line style is overwritten from
        // index 1 before it is returned, so callers see the first added axis's style through the
        // master's object. add only stores AxisInterface entries, which is what the cast to index
        // 1 depends on.
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            if (axes != null && axes.size() > 1)
                copyLineStyleProperties(axis.getLine(), ((AxisInterface)axes.get(1)).getLine());
            return axis.getLine();
        }
        return null;
    }
    public boolean setLine(Object line)
    {
        // The setter call comes before the &&, so every axis is updated even after one fails. The
        // result is true only if all succeed, and also true when no entry is an AxisInterface.
        boolean returnVal = true;
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                returnVal = ((AxisInterface)axes.get(i)).setLine(line) && returnVal;
            }
        }
        return returnVal;
    }
    public TextStyleInterface getLabel()
    {
        // Same refresh-then-return pattern as getLine, applied to the label text style.
        AxisInterface axis  = getAxisInterface();
        if (axis != null) {
            if (axes != null && axes.size() > 1)
                copyTextStyleProperties(axis.getLabel(), ((AxisInterface)axes.get(1)).getLabel());
            return axis.getLabel();
        }
        return null;
    }
    public boolean setLabel(Object labelIn)
    {
        // Broadcast like setLine, with the same all-must-succeed result.
        boolean returnVal = true;
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                returnVal = ((AxisInterface)axes.get(i)).setLabel(labelIn) && returnVal;
            }
        }
        return returnVal;
    }
    public String getLabelString()
    {
        // Unlike getLabel, this performs no refresh from index 1 and reads the first axis
        // directly.
        AxisInterface axis  = getAxisInterface();
        if (axis != null) {
            return axis.getLabelString();
        }
        return null;
    }
    public TextStyleInterface getValues()
    {
        // Same refresh-then-return pattern, for the tick value text style.
        AxisInterface axis  = getAxisInterface();
        if (axis != null) {
            if (axes != null && axes.size() > 1)
                copyTextStyleProperties(axis.getValues(), ((AxisInterface)axes.get(1)).getValues());
            return axis.getValues();
        }
        return null;
    }
    public boolean setValues(Object valuesIn)
    {
        // Broadcast like setLine.
        boolean returnVal = true;
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                returnVal = ((AxisInterface)axes.get(i)).setValues(valuesIn) && returnVal;
            }
        }
        return returnVal;
    }
    public LineStyleInterface getMajorTicks()
    {
        // Refreshes the master's major tick style from index 1, then returns it.
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            if (axes != null && axes.size() > 1)
                copyLineStyleProperties(axis.getMajorTicks(), ((AxisInterface)axes.get(1)).getMajorTicks());
            return axis.getMajorTicks();
        }
        return null;
    }
    public boolean setMajorTicks(Object ticks)
    {
        boolean returnVal = true;
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                returnVal = ((AxisInterface)axes.get(i)).setMajorTicks(ticks) && returnVal;
            }
        }
        return returnVal;
    }
    public LineStyleInterface getMinorTicks()
    {
        // Refreshes the master's minor tick style from index 1, then returns it.
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            if (axes != null && axes.size() > 1)
                copyLineStyleProperties(axis.getMinorTicks(), ((AxisInterface)axes.get(1)).getMinorTicks());
            return axis.getMinorTicks();
        }
        return null;
    }
    public boolean setMinorTicks(Object ticks)
    {
        boolean returnVal = true;
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                returnVal = ((AxisInterface)axes.get(i)).setMinorTicks(ticks) && returnVal;
            }
        }
        return returnVal;
    }
    public LineStyleInterface getGridLines()
    {
        // Refreshes the master's grid line style from index 1. The master was built with grid
        // lines off, and that setting is overwritten by index 1's visibility here.
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            if (axes != null && axes.size() > 1)
                copyLineStyleProperties(axis.getGridLines(), ((AxisInterface)axes.get(1)).getGridLines());
            return axis.getGridLines();
        }
        return null;
    }
    public boolean setGridLines(Object lines)
    {
        // Broadcast like setLine.
        boolean returnVal = true;
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                returnVal = ((AxisInterface)axes.get(i)).setGridLines(lines) && returnVal;
            }
        }
        return returnVal;
    }

    public boolean setAxis(Object low, Object high, int nMajor, int nMinor,
                           Object[] values, Boolean autoCalculate, Boolean equallySpacedDiscrete)
    {
        // Every entry, the master included, receives the same range, tick counts and values, so
        // they all share one scale. The result is true only if every call succeeds.
        boolean returnVal = true;
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                returnVal = ((AxisInterface)axes.get(i)).setAxis(low, high,
                                                                 nMajor, nMinor,
                                                                 values,
                                                                 autoCalculate,
                                                                 equallySpacedDiscrete) && returnVal;
            }
        }
        return returnVal;
    }

    public boolean isAxisAutoCalculated()
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.isAxisAutoCalculated();
        }
        // Fallback used when no AxisInterface entry exists.
        return true;
    }

    public double[] getEndPoint(boolean high, boolean screen)
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.getEndPoint(high, screen);
        }
        return null;
    }

    public Object[] getTickMarkValues(boolean formatted)
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.getTickMarkValues(formatted);
        }
        return null;
    }

    public int getNumberMajorTicks()
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.getNumberMajorTicks();
        }
        // Returns 0 when no entry exists.
        return 0;
    }

    public int getNumberMinorTicks()
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.getNumberMinorTicks();
        }
        return 0;
    }

    public void setMultiRole(boolean multi)
    {
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                ((AxisInterface)axes.get(i)).setMultiRole(multi);
            }
        }
    }

    public void setThreshold(double value)
    {
    }

    public ReferenceLineInterface addReferenceLine(Object value, String label)
    {
        // Every axis gets the line, but each returned ReferenceLineInterface is discarded, so null
        // is always returned. The line can be fetched afterwards through getReferenceLine or
        // getReferenceLineByValue, which read the first axis.
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                ((AxisInterface)axes.get(i)).addReferenceLine(value, label);
            }
        }
        return null;
    }

    public boolean removeReferenceLine(Object id, boolean nearest)
    {
        // Broadcast with the all-must-succeed result.
        boolean returnVal = true;
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                returnVal = ((AxisInterface)axes.get(i)).removeReferenceLine(id, nearest) && returnVal;
            }
        }
        return returnVal;
    }

    public boolean removeAllReferenceLines()
    {
        boolean returnVal = true;
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                returnVal = ((AxisInterface)axes.get(i)).removeAllReferenceLines() && returnVal;
            }
        }
        return returnVal;
    }

    public ReferenceLineInterface getReferenceLineByValue(Object value, boolean nearest)
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            // Looks up only the first axis, which holds the same reference lines as the others
            // because addReferenceLine broadcasts.
            return axis.getReferenceLineByValue(value, nearest);
        }
        return null;
    }

    public ReferenceLineInterface getReferenceLine(int index)
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.getReferenceLine(index);
        }
        return null;
    }

    public int getNumberReferenceLines()
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.getNumberReferenceLines();
        }
        return 0;
    }


    public boolean setRangeModel(Object obj)
    {
        // Broadcast so all axes share one range model.
        boolean returnVal = true;
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                returnVal = ((AxisInterface)axes.get(i)).setRangeModel(obj) && returnVal;
            }
        }
        return returnVal;
    }

    public Object getRangeModel(boolean createFlag)
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            // createFlag is passed unchanged to the first axis.
            return axis.getRangeModel(createFlag);
        }
        return null;
    }

    public int getTimeSplittingPolicy()
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.getTimeSplittingPolicy();
        }
        // Fallback used when no AxisInterface entry exists.
        return 2;
    }

    public void setTimeSplittingPolicy(int policy)
    {
        // Broadcast to every entry; there is no result to combine.
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                ((AxisInterface)axes.get(i)).setTimeSplittingPolicy(policy);
            }
        }
    }

    public boolean isFixedFormat()
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.isFixedFormat();
        }
        // Returns true when no entry exists.
        return true;
    }

    public void setFixedFormat(boolean fix)
    {
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                ((AxisInterface)axes.get(i)).setFixedFormat(fix);
            }
        }
    }

    public Object getTransformInfo(int transformType)
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.getTransformInfo(transformType);
        }
        return null;
    }

    public int getTransformType()
    {
        AxisInterface axis = getAxisInterface();
        if (axis != null) {
            return axis.getTransformType();
        }
        // Returns -1 when no entry exists.
        return -1;
    }

    public void setTransformType(int type, Object transInfo)
    {
        // Type and info go to every axis together.
        for (int i = 0; i < axes.size(); i++) {
            if (axes.get(i) instanceof AxisInterface) {
                ((AxisInterface)axes.get(i)).setTransformType(type, transInfo);
            }
        }
    }


    //
    // PropertyInterface
    //
    public boolean isPropertySupported(int id)
    {
       boolean rc = false;
       // These six ids are reported as supported even when only the master is present. Any other
       // id is answered by the entry at index 1, and is false when there is none.
       switch(id) {
          case AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE:
          case AxisPropertyInterface.AXIS_VISIBLE:
          case AxisPropertyInterface.AXIS_SUPPORTS_LABEL_EDIT_GUI:
          case AxisPropertyInterface.AXIS_LABEL_TEXT_OBJECT:
          case AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT:
          case AxisPropertyInterface.AXIS_SUPPORTS_GRIDLINE: {
              rc = true;
              break;
          }
          default: {
             if (axes != null && axes.size() > 1) {
                Object o = axes.get(1);
                if (o != null && o instanceof PropertyInterface) {
                   PropertyInterface p = (PropertyInterface) o;
                   rc = p.isPropertySupported(id);
                }
             }
             break;
          }
       }

       return rc;
    }

    public boolean isPropertyPending(int id)
    {
       // Pending state is read only from the entry at index 1; with only the master present, every
       // id reports not pending.
       if (axes == null || axes.size() < 2) {
          return false;
       }

       Object o = axes.get(1);
       if (o != null && o instanceof PropertyInterface) {
          PropertyInterface p = (PropertyInterface) o;
          return p.isPropertyPending(id);
       }
       return false;
    }

    public Object getPropertyValue(int id)
    {
       // With only the master present, AXIS_VISIBLE reads false and every other id reads null.
       if (axes == null || axes.size() < 2) {
          if (id == AxisPropertyInterface.AXIS_VISIBLE) {
             return new Boolean(false);
          } else
          {
             return null;
          }
       }

       // These three ids read false whenever an added axis exists, regardless of what the axes
       // themselves hold.
       if (id == AxisPropertyInterface.AXIS_SUPPORTS_LABEL_EDIT_GUI) {
          return Boolean.FALSE;
       }
       if (id == AxisPropertyInterface.AXIS_GRID_LINES_VISIBLE || id == AxisPropertyInterface.AXIS_SUPPORTS_GRIDLINE) {
          return Boolean.FALSE;
       }
       else if (id == AxisPropertyInterface.AXIS_LABEL_TEXT_OBJECT) {
          // Refreshes the master's label style from index 1, then asks the multicaster, which has
          // the master and the added axes as listeners, for the combined value.
          copyTextStyleProperties(getAxisInterface().getLabel(), ((AxisInterface)axes.get(1)).getLabel());
          return pm.getPropertyValue(AxisPropertyInterface.AXIS_LABEL_TEXT_OBJECT);
       }
       else if (id == AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT) {
          // Same as the label case, applied to the values text style.
          copyTextStyleProperties(getAxisInterface().getValues(), ((AxisInterface)axes.get(1)).getValues());
          return pm.getPropertyValue(AxisPropertyInterface.AXIS_VALUES_TEXT_OBJECT);
       }

       // Every other id is answered by the entry at index 1.
       Object o = axes.get(1);
       if (o != null && o instanceof PropertyInterface) {
          PropertyInterface p = (PropertyInterface) o;
          return p.getPropertyValue(id);
       }
       return null;
    }

    public boolean setPropertyValue(int id, Object value)
    {
       // Fails only on an empty list; with just the master present, the write still reaches it.
       if (axes == null || axes.size() == 0) {
          return false;
       }

       boolean return_flag = true;
       int numAxes = axes.size();
       for (int i = 0; i < numAxes; i++) {
          Object o = axes.get(i);
          if (o != null && o instanceof PropertyInterface) {
             PropertyInterface p = (PropertyInterface) o;
             // The write comes before the &&, so every PropertyInterface entry, the master at
             // index 0 included, receives the value even if an earlier one fails.
             return_flag = p.setPropertyValue(id, value) && return_flag;
          }
       }
       return return_flag;
    }
    public int getNumberPendingProperties()
    {
       // Always 0; the per-axis pending counts are not combined.
       return 0;
    }

    public boolean applyPropertyChanges()
    {
       // Uses a null source.
       return applyPropertyChanges(null);
    }

    public boolean applyPropertyChanges(Object source)
    {
       boolean returnValue = true;
       int size = axes.size();
       for (int i=0; i<size; i++) {
          Object o = axes.get(i);
          if (o != null && o instanceof PropertyInterface) {
             PropertyInterface p = (PropertyInterface) o;
             // Every entry applies its changes even after an earlier one fails, and the result is
             // true only if all succeed.
             returnValue = p.applyPropertyChanges(source) && returnValue;
          }
       }

       // Repaints once, after all axes have applied their changes; skipped when the handler was
       // built without a component.
       if (component != null) {
          component.repaint();
       }

       return returnValue;
    }

    public void cancelPropertyChanges()
    {
       // With an empty list there is nothing to cancel.
       if (axes == null || axes.size() <= 0) {
          return;
       }

       int size = axes.size();
       for (int i=0; i<size; i++) {
          Object o = axes.get(i);
          if (o != null && o instanceof PropertyInterface) {
             PropertyInterface p = (PropertyInterface) o;
             p.cancelPropertyChanges();
          }
       }
    }

    public void cancelPropertyChanges(Object source)
    {
       // The source is ignored and every entry's changes are cancelled.
       cancelPropertyChanges();
    }

    public int[] getPendingChanges()
    {
        // Always null, whatever the axes hold.
        return null;
    }

    public int[] getPendingChanges(Object source)
    {
        return null;
    }

    public boolean hasUserSetValue(int id)
    {
        // With two or more entries this is true for every id. With only the master present, it is
        // true only for AXIS_VISIBLE.
        boolean rc = true;
        if (axes == null || axes.size() < 2) {
           if (id == AxisPropertyInterface.AXIS_VISIBLE)
              rc = true;
           else
              rc = false;
        }
        return rc;
    }

}
