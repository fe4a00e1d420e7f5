package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.util.DateTimeTickSpacer;
import com.ralnoro.graphics.util.RangeSlider;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.event.MouseInputAdapter;

public class Axes implements AxisInterface,PropertyInterface,GeometryInterface,RenderInterface,RoleInterface,UpdateInterface,PropertyChangeListener,TextListenerInterface
{
    protected double[] startPoint;
    protected double[] endPoint;
    protected boolean isXAxis;
    protected Object[] tickMarkValues;
    protected double minValue;
    protected double maxValue;
    protected boolean fireEvent;
    protected TextAttrib labelStyle;
    protected TextAttrib valueLabelStyle;
    protected boolean rebuildRequired;
    protected boolean hidingValueLabelsIsRequired;
    protected RangeModel rangeModel;
    protected RangeSlider rangeSlider;
    protected boolean rangeMinSet = false;
    protected boolean rangeMaxSet = false;
    protected boolean lowValueTip = false;
    protected boolean highValueTip = false;
    protected String rangeSliderToolTipStr = " ";
    protected int rangeSliderToolTipX;
    protected int rangeSliderToolTipY;
    protected DateTimeTickSpacer timeTickSpacer;
    protected boolean dateTime;
    protected boolean externalAxis = false;
    private boolean useUserSetMinMax = false;
    private boolean layoutRangeModel = true;
    private boolean reverseEnabled = true;
    private boolean logTransformEnabled = true;
    /**
     * Fraction of the first or last tick interval used by applyThreshold. setThreshold accepts
     * only 0 to 1.
     */
    private double threshold = 0.3;

    private boolean honorThresh = false;

    protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(supportedProperties);
    protected TransformObject defaultTransformObject;

    private PropertyChangeSupport _propertyListeners = new PropertyChangeSupport(this);
    protected double logBase = 10;
    protected int axisType = 1;
    /**
     * NaN means no data range has been given yet, which blocks the log transform.
     */
    private double fullDataMin = Double.NaN;
    private double fullDataMax = Double.NaN;

    private ResourceBundle resourceBundle = null;
    protected int margin = -1;
    /**
     * NaN means the user has not set this bound; hasUserSetMin and hasUserSetMax test for it.
     */
    protected double userMin = Double.NaN;
    protected double userMax = Double.NaN;
    protected Object[] tickValueList = null;
    protected String[] tickDisplayList = null;
    protected Object[] internalTickValueList = null;
    protected String[] internalTickDisplayList = null;
    protected boolean distinctRangeSliderBackground = false;

    /**
     * Each handler resets or sets the tooltip text and then asks for a type 4 redraw so the slider
     * tooltip is repainted. fireEvent is set before every redraw request in this class.
     */
    class AxesMouseListener extends MouseInputAdapter
    {
        @Override
        public void mouseReleased(MouseEvent e)
        {

            // Releasing the mouse clears both value tip flags along with the tooltip text.
            Axes.this.highValueTip = false;
            Axes.this.lowValueTip = false ;
            Axes.this.rangeSliderToolTipStr = "        ";
            Axes.this.fireEvent = true;
            RedrawEvent re = new RedrawEvent(this);
            re.type = 4;
            Axes.this.fireRedrawEvent(re);

        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
            // An index of -1 means no range is under the pointer. The text then stays blank and
            // the last tooltip position is kept.
            int rangeIndex = Axes.this.rangeSlider.getRangeIndex();
            Axes.this.rangeSliderToolTipStr = " ";
            if (rangeIndex > -1)
            {
                Axes.this.rangeSliderToolTipStr = getReferenceValueTooltipText(rangeIndex, Axes.this.rangeSlider.getRangePart());
                Axes.this.rangeSliderToolTipX = e.getX();
                Axes.this.rangeSliderToolTipY = e.getY();
            }
            Axes.this.fireEvent = true;
            RedrawEvent re = new RedrawEvent(this);
            re.type = 4;
            Axes.this.fireRedrawEvent(re);

        }

        @Override
        public void mouseDragged(MouseEvent e)
        {
            int rangeIndex = Axes.this.rangeSlider.getRangeIndex();
            Axes.this.rangeSliderToolTipStr = " ";
            if (rangeIndex > -1)
            {
                Axes.this.rangeSliderToolTipStr = getReferenceValueTooltipText(rangeIndex, Axes.this.rangeSlider.getRangePart());
                Axes.this.rangeSliderToolTipX = e.getX();
                Axes.this.rangeSliderToolTipY = e.getY();
            }
            Axes.this.fireEvent = true;
            RedrawEvent re = new RedrawEvent(this);
            re.type = 4;
            Axes.this.fireRedrawEvent(re);
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            Axes.this.rangeSliderToolTipStr = " ";
            Axes.this.fireEvent = true;
            RedrawEvent re = new RedrawEvent(this);
            re.type = 4;
            Axes.this.fireRedrawEvent(re);

        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            Axes.this.rangeSliderToolTipStr = " ";
            Axes.this.fireEvent = true;
            RedrawEvent re = new RedrawEvent(this);
            re.type = 4;
            Axes.this.fireRedrawEvent(re);
        }
    }

    //========================= TOOLTIPS AND REPLACEMENT CATEGORIES FOR REF RANGES
    private ArrayList replace = null;
    private ArrayList tooltips = null;

    /**
    Axes method to set the replacement text for a reference range property such as lowValue, lowInclusive, etc..
    @param propertyName the property name of the reference range value
    @param replacementText reference range property replacement text
    @param value the reference range property's VALUE (e.g. lowValue = 20)
    **/
    public void setReferenceValueReplacementText(String propertyName, String replacementText, Object value)
    {
        // first check to see if this already exists, if so, remove it (it will be added again below)
        for (int i = 0; i < replace.size(); i++)
        {
            // Removes every earlier entry with the same property name, ignoring case, and an equal
            // value. This keeps at most one entry per pair, and the new one goes at the end.
            ReplacementElement r = (ReplacementElement) replace.get(i);
            if (r.getPropertyName().equalsIgnoreCase(propertyName) && r.getValue().equals(value))
            {
                replace.remove(i);
                // Steps back so the element that shifted into slot i is checked as well.
                i--;
            }
        }
        replace.add(new ReplacementElement(propertyName, replacementText, value));
    }

    /**
    Axes method to set the tool tip text for a reference range.
    @param part the portion of the reference range that is being tooltipped (lower, upper, etc...)
    @param text reference range property tooltip text
    @param args assumed that the argument has the property by which you want to tool tip, such
    as "lowValue".  Acceptable strings: "lowValue", "lowInclusive", "highValue", "highInclusive"
    **/
    public void setReferenceValueTooltipText(int part, String text, Object args)
    {
        // first check to see if this already exists, if so, remove it (it will be added again below)
        for (int i = 0; i < tooltips.size(); i++)
        {
            // Tooltips are unique per part. The arguments play no part in the match, so a new call
            // for a part replaces the old text and arguments.
            TooltipText t = (TooltipText) tooltips.get(i);
            if (t.getPart() == part)
            {
                tooltips.remove(i);
                i--;
            }
        }
        tooltips.add(new TooltipText(part, text, args));
    }

    /**
    Axes method to get the tool tip text for a reference range.
    @param rangeIndex the index of the range that is being tooltipped
    @param part the portion of the reference range that is being tooltipped (lower, upper, etc...)
    **/
    public String getReferenceValueTooltipText(int rangeIndex, int part)
    {
        // Returns null when there is no range at rangeIndex, or when no tooltip is registered for
        // the part. A negative slider extent shows only the label of the low value, whatever
        // tooltips are set.
        ReferenceRange range = this.rangeModel.getRangeAt(rangeIndex);
        String tooltip = null;
        String text = null;
        Object[] args = null;
        if (range != null)
        {
            if (this.rangeSlider.getExtent(rangeIndex) >= 0)
            {
                for (int i = 0; i < tooltips.size(); i++)
                {
                    TooltipText t = (TooltipText) tooltips.get(i);
                    if (t.getPart() == part)
                    {
                        text = t.getText();
                        Object o = t.getArgs();
                        int type = com.ralnoro.graphics.util.Extract.getSourceType(o);
                        int num = com.ralnoro.graphics.util.Extract.getNumberItems(o, type);
                        // One argument per property name. A name that is not one of the four
                        // recognised ones leaves its slot null.
                        args = new Object[num];
                        // get the arguments for the tooltip replacement
                        for (int j = 0; j < num; j++)
                        {
                            // this may throw an exception if the argument is invalid,
                            // this a legitimate exception at this point
                            String propName = com.ralnoro.graphics.util.Extract.getObject(o, j, type).toString();
                            if (propName.equalsIgnoreCase("lowValue"))
                            {
                                Object lv = range.getLowValue();
                                // A low value that is not a Double keeps d at 0, so it always goes
                                // through the tick label lookup.
                                double d = 0;
                                if (lv instanceof Double)
                                {
                                    d = ((Double) lv).doubleValue();
                                }

                                // treat Infinity as a special case.  The column or value may contain
                                // a +/- Infinity as missing value
                                if (d != Double.NEGATIVE_INFINITY && d != Double.POSITIVE_INFINITY)
                                {
                                    // need to check to see if there is a label for this
                                    args[j] = getTickMarkLabel(lv);

                                }
                                else
                                {
                                    //the column or value does contain a +/- Infinity, it will
                                    // be treated as a missing value
                                    args[j] = lv;
                                }
                            }
                            else if (propName.equalsIgnoreCase("lowInclusive"))
                            {
                                // Replacement text is looked up by the Boolean value, so true and
                                // false can each have their own text. Without one, the default
                                // comparison operator is used.
                                String txt = getReplacementText("lowInclusive",new Boolean(range.getLowInclusive()));
                                if (txt == null)
                                {
                                    if (range.getLowInclusive())
                                    {
                                        txt = LOW_INCLUSIVE_VALUE_TRUE;
                                    }
                                    else
                                    {
                                        txt = LOW_INCLUSIVE_VALUE_FALSE;
                                    }
                                }
                                args[j] = txt;
                            }
                            else if (propName.equalsIgnoreCase("highValue"))
                            {
                                Object hv = range.getHighValue();
                                double d = 0;
                                if (hv instanceof Double)
                                {
                                    d = ((Double) hv).doubleValue();
                                }

                                // treat Infinity as a special case.
                                // The column or value may contain
                                // a +/- Infinity as missing value
                                if (d != Double.NEGATIVE_INFINITY && d != Double.POSITIVE_INFINITY)
                                {
                                    // need to check to see if there is a label for this
                                    args[j] = getTickMarkLabel(hv);
                                }
                                else
                                {
                                    //the column or value does contain a +/- Infinity,
                                    // it will be treated as a missing value
                                    args[j] = hv;
                                }
                            }
                            else if (propName.equalsIgnoreCase("highInclusive"))
                            {
                                String txt = getReplacementText("highInclusive", new Boolean(range.getHighInclusive()));
                                if (txt == null)
                                {
                                    if (range.getHighInclusive())
                                    {
                                        txt = HIGH_INCLUSIVE_VALUE_TRUE;
                                    }
                                    else
                                    {
                                        txt = HIGH_INCLUSIVE_VALUE_FALSE;
                                    }
                                }
                                args[j] = txt;
                            }
                        }
                    }
                }
                // Both are set only when a tooltip for this part was found. With text "{1} {0}",
                // argument names "lowValue" and "lowInclusive" and an inclusive low of 20, the
                // result is ">=" followed by the label of 20.
                if (text != null && args != null)
                {
                    tooltip = MessageFormat.format(text, args);
                }
            }
            else
            {
                Object lv = getTickMarkLabel(range.getLowValue());
                tooltip = lv.toString();
            }
        }
        return tooltip;
    }

    /**
    Returns the user's replacement text for a reference range property value, or null if none is set
    @param propertyName the property name of the reference range value
    @param value the reference range property's VALUE (e.g. lowValue = 20)
    **/
    private String getReplacementText(String propertyName, Object value)
    {
        // The first match wins. Names are compared ignoring case and values with equals, so a
        // Boolean key only matches a Boolean value.
        String text = null;

        for (int i = 0; i < replace.size(); i++)
        {
            ReplacementElement r = (ReplacementElement) replace.get(i);
            if (propertyName.equalsIgnoreCase(r.getPropertyName()) && value.equals(r.getValue()))
            {
                text = r.getReplacementText();
                break;
            }
        }
        return text;
    }

    private class TooltipText
    {
        private int part;
        private String text = null;
        private Object arguments = null;

        TooltipText(int part, String txt, Object args)
        {
            this.part = part;
            text = txt;
            this.arguments = args;

        }
        int getPart()
        {
            return this.part;
        }
        String getText()
        {
            return this.text;
        }
        Object getArgs()
        {
            return this.arguments;
        }
    }

    private class ReplacementElement
    {

        private String propertyName = null;
        private String replacementText = null;
        private Object value = null;

        ReplacementElement(String propName, String text, Object val)
        {
            this.propertyName = propName;
            this.replacementText = text;
            this.value = val;
        }
        String getPropertyName()
        {
            return this.propertyName;
        }
        String getReplacementText()
        {
            return this.replacementText;
        }
        Object getValue()
        {
            return this.value;
        }
    }
    // add this string to the tooltip if the ref range property "lowInclusive" property is true.
    private static final String LOW_INCLUSIVE_VALUE_TRUE = ">=";
    // add this string to the tooltip if the ref range property "lowInclusive" property is false.
    private static final String LOW_INCLUSIVE_VALUE_FALSE = ">";
    // add this string to the tooltip if the ref range property "highInclusive" property is true.
    private static final String HIGH_INCLUSIVE_VALUE_TRUE = "<=";
    // add this string to the tooltip if the ref range property "highInclusive" property is false
    private static final String HIGH_INCLUSIVE_VALUE_FALSE = "<";
    //================== END TOOLTIP AND REPLACEMENT CATEGORIES FOR REF RANGES

    public boolean isExternalAxis()
    {
        return externalAxis;
    }

    public void setExternalAxis(boolean externalAxis)
    {
        this.externalAxis = externalAxis;

    }

    public boolean isUserSetValueFont()
    {
        return this.valueLabelStyle.hasUserSetValue(9002);
    }

    public boolean isUserSetLabelFont()
    {
        return this.labelStyle.hasUserSetValue(9002);
    }

    public boolean isRangeMaxSet()
    {
        return rangeMaxSet;
    }

    public void setRangeMaxSet(boolean rangeMaxSet)
    {
        this.rangeMaxSet = rangeMaxSet;
    }

    public boolean isRangeMinSet()
    {
        return rangeMinSet;
    }

    public void setRangeMinSet(boolean rangeMinSet)
    {
        this.rangeMinSet = rangeMinSet;
    }

    boolean isUseUserSetMinMax()
    {
        return useUserSetMinMax;
    }

    void setUseUserSetMinMax(boolean useUserSetMinMax)
    {
        this.useUserSetMinMax = useUserSetMinMax;
    }

    /**
     * Snaps each end of the axis to the outer tick when the data comes close enough to it;
     * otherwise the axis starts or ends at the data value. It needs a numeric first tick and more
     * than three ticks; otherwise nothing changes. Date/time axes skip the threshold and take the
     * wider of the tick and data bounds.
     */
    private void applyThreshold()
    {
        // The null check must come before tickMarkValues[0] is read.
        if (tickMarkValues != null && (tickMarkValues[0] instanceof Number) && tickMarkValues.length > 3)
        {
            if (dateTime)
            {
                minValue = startPoint[getAxisIndex()] = Math.min(timeTickSpacer.getTickMin(), timeTickSpacer.getDataMin());
                maxValue = endPoint[getAxisIndex()] = Math.max(timeTickSpacer.getTickMax(), timeTickSpacer.getDataMax());
            }
            else
            {
                double tmv0 = ((Number) tickMarkValues[0]).doubleValue();
                // A user-set minimum replaces the first tick, except on axis type 2, the log
                // transform type in setTransformType.
                if (hasUserSetMin() && axisType != 2)
                {
                    tmv0 = userMin;
                }
                double tmv1 = ((Number) tickMarkValues[1]).doubleValue();
                int num = tickMarkValues.length;
                double tmv2 = ((Number) tickMarkValues[num - 2]).doubleValue();
                double tmv3 = ((Number) tickMarkValues[num - 1]).doubleValue();
                if (hasUserSetMax() && axisType != 2)
                {
                    tmv3 = userMax;
                }

                // With ticks 0, 10, …, 100 and a threshold of 0.3, a minimum below 0 + 10 * 0.3 =
                // 3 snaps the start to 0; a minimum of 4 keeps the start at 4.
                if (minValue < tmv0 + (tmv1 - tmv0) * threshold)
                {
                    startPoint[getAxisIndex()] = tmv0;
                    minValue = tmv0;
                }
                else
                {
                    startPoint[getAxisIndex()] = minValue;
                }
                // With the same ticks, a maximum above 100 - (100 - 90) * 0.3 = 97 snaps the end
                // to 100; a maximum of 95 stays at 95.
                if (maxValue > tmv3 - (tmv3 - tmv2) * threshold)
                {
                    endPoint[getAxisIndex()] = tmv3;
                    maxValue = tmv3;
                }
                else
                {
                    endPoint[getAxisIndex()] = maxValue;
                }
            }
        }
    }

    /**
     * Values outside 0 to 1 are ignored without notice, and so is NaN, because both comparisons
     * fail. An accepted value is marked as user set even when no redraw follows.
     */
    @Override
    public void setThreshold(double thresholdVal)
    {
        if (thresholdVal >= 0 && thresholdVal <= 1)
        {
            this.userSetProperties.set(247);
            this.threshold = thresholdVal;
            // Bounds are recomputed and a redraw fired only while honorThresh is true. Otherwise
            // the new threshold just waits for the next applyThreshold call.
            if (this.honorThresh)
            {
                applyThreshold();
                RedrawEvent e = new RedrawEvent(this);
                // Slots 0 and 1 hold the start point, slots 2 and 4 hold the end point, and slots
                // 3 and 5 are zero.
                double[] bbox =
                {
                    startPoint[0], startPoint[1], endPoint[0], 0.0, endPoint[1], 0.0
                };
                e.newBoundingBox = bbox;
                e.type = 2;
                this.fireRedrawEvent(e);
            }
        }
    }

    /**
     * Changes the axis between the type 1 and type 2 transforms, and fires one property change
     * when the type or log base actually changes. Discrete axes return before any state or event
     * changes.
     */
    @Override
    public void setTransformType(int type, Object transInfo)
    {
        if (this.isDiscrete())
        {
            return; // no transform for discrete axes
        }

        // we need to prepare for property change notifications.  This has a couple
        // implications
        // 1. We will need to store the old value
        // 2. We need to know the type of property change notification we are firing

        int oldAxisType = this.axisType;
        double oldLogBase = this.logBase;
        Object oldValue = null;
        Object newValue = null;
        String propertyName = null;
        boolean typeChanged = false;

        switch (type)
        {
            case 2:
                {
                    // the log transform needs positive, non-constant data;
                    // otherwise issue a message and leave the axis unchanged
                    if (this.isLogTransformPermitted() == false)
                    {
                        System.out.println(ResourceLoader.getResourceString(resourceBundle, "Axis.LogTransformError.txt", "Cannot set log transform for variable with values less than or equal to 0"));
                        return;
                    }

                    this.axisType = type;
                    // A non-numeric transInfo keeps the previous log base.
                    if (transInfo instanceof Number)
                    {
                        this.logBase = ((Number) transInfo).doubleValue();
                    }
                    // Transform index 0 is used for the x axis and 1 for the other axis.
                    if (this.isXAxis)
                    {
                        this.defaultTransformObject.setTransformType(0, this.axisType, new Double(this.logBase));
                    }
                    else
                    {
                        this.defaultTransformObject.setTransformType(1, this.axisType, new Double(this.logBase));
                    }
                }
                break;

            case 1:
                this.axisType = type;
                if (this.isXAxis)
                {
                    this.defaultTransformObject.setTransformType(0, this.axisType, null);
                }
                else
                {
                    this.defaultTransformObject.setTransformType(1, this.axisType, null);
                }
                break;

            // Any other type leaves the state alone, so the checks below find no change and fire
            // nothing.
            default:
                break;
        }

        // A type change wins over a base change. A base change alone is reported only while the
        // axis is type 2.
        if (this.axisType != oldAxisType)
        {
            propertyName = "AXIS_TRANSFORM_TYPE";
            oldValue = new Integer(oldAxisType);
            newValue = new Integer(this.axisType);
            typeChanged = true;
        }
        else if (oldLogBase != this.logBase && this.axisType == 2)
        {
            propertyName = "AXIS_LOG_BASE";
            oldValue = new Double(oldLogBase);
            newValue = new Double(this.logBase);
            typeChanged = true;
        }
        if (typeChanged)
        {
            this._propertyListeners.firePropertyChange(propertyName,oldValue,newValue);
        }
    }

    @Override
    public int getTransformType()
    {
        return this.axisType;
    }

    /**
     * Only type 2 has extra info, the log base, returned as a new Double on each call. Every other
     * type gives null.
     */
    @Override
    public Object getTransformInfo(int transformType)
    {
        switch (transformType)
        {
            case 2:
                return new Double(this.logBase);
            default:
                break;
        }
        return null;
    }

    /**
     * Allowed only after setFullDataRange has given two non-NaN values with a positive minimum and
     * a non-zero span. Data from 0 to 100 is refused because 0 is not above 0, and 5 to 5 is
     * refused as constant.
     */
    private boolean isLogTransformPermitted()
    {
        return (logTransformEnabled && !Double.isNaN(fullDataMin)
                && !Double.isNaN(fullDataMax)
                && fullDataMin > 0 && fullDataMax != fullDataMin);
    }

    /**
    Resources concerning Property change listeners
    **/
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        this._propertyListeners.addPropertyChangeListener(l);
    }

    /**
    Resources concerning Property change listeners
    **/
    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        this._propertyListeners.removePropertyChangeListener(l);
    }

    /**
    returns true if the axis is currently required to hide label
    **/
    public boolean isHideValues()
    {
        return hidingValueLabelsIsRequired;
    }

    /**
    Responds to text attribute updates by requesting a full rebuild
    **/
    @Override
    public void textUpdated(DvrTextEvent evt)
    {
        RedrawEvent e = new RedrawEvent(this);
        e.type = 3;
        this.fireEvent = true;

        fireRedrawEvent(e);
    }

    /**
    Whether the range model should be laid out in the slider by this object.
    @return true if the layout SHOULD be completed by this object, false if
    the caller will take care of it
    **/
    public boolean isLayoutRangeModel()
    {
        return layoutRangeModel;
    }

    /**
    Whether the range model should be laid out in the slider by this object.
    @param layoutRangeModel Whether the range model should be laid out
    **/
    public void setLayoutRangeModel(boolean layoutRangeModel)
    {
        this.layoutRangeModel = layoutRangeModel;
    }

    /**
    Text engraved
    **/
    public boolean isTextEngraved()
    {
        return SILKUtilities.useGraphEngraving();
    }

    /**
    Text engraved.  This is not implemented; engraving follows
    SILKUtilities.useGraphEngraving()
    **/
    public void setTextEngraved(boolean textEngraved)
    {
    }

    /**
     * Stores the full data range, which decides whether a log transform is allowed. Passing NaN
     * for either bound blocks the log transform.
     */
    public void setFullDataRange(double min, double max)
    {
        this.fullDataMin = min;
        this.fullDataMax = max;
        if (this.rangeModel != null)
        {
            // The range model prefers the computed axis end points and falls back to the raw data
            // range only when those are null.
            double[] endPt = getEndPoint(false, false);
            if (endPt != null)
            {
                this.rangeModel.setMinimum(new Double(endPt[0]));
                this.rangeModel.setMaximum(new Double(endPt[1]));
            }
            else
            {
                this.rangeModel.setMinimum(new Double(this.fullDataMin));
                this.rangeModel.setMaximum(new Double(this.fullDataMax));
            }
        }
        // Every call marks the axis for a rebuild, even when the range model is absent.
        this.rebuildRequired = true;
    }

    public double getFullDataMin()
    {
        return this.fullDataMin;
    }

    public double getFullDataMax()
    {
        return this.fullDataMax;
    }

    public void setMargin(int val)
    {
        margin = val;
    }

    public double getUserMax()
    {
        return userMax;
    }

    /**
     * useUserSetMinMax is true only while both bounds are non-NaN. For example, setUserMin(5) with
     * userMax still NaN leaves it false, and passing NaN clears a bound.
     */
    public void setUserMax(double userMax)
    {
        this.userMax = userMax;
        this.useUserSetMinMax = (this.hasUserSetMin() && this.hasUserSetMax());
        this.fireEvent = true;
        RedrawEvent e = new RedrawEvent(this);
        e.type = 6;
        fireRedrawEvent(e);
    }

    public double getUserMin()
    {
        return userMin;
    }

    public void setUserMin(double userMin)
    {
        this.userMin = userMin;
        this.useUserSetMinMax = (this.hasUserSetMin() && this.hasUserSetMax());
        this.fireEvent = true;
        RedrawEvent e = new RedrawEvent(this);
        e.type = 6;
        fireRedrawEvent(e);
    }

    public boolean hasUserSetMin()
    {
        return !Double.isNaN(userMin);
    }

    public boolean hasUserSetMax()
    {
        return !Double.isNaN(userMax);
    }

    /**
     * Sets both bounds before recomputing the flag, so only one type 6 redraw is fired instead of
     * two.
     */
    public void setUserMinMax(double min, double max)
    {
        userMin = min;
        userMax = max;
        this.useUserSetMinMax = (this.hasUserSetMin() && this.hasUserSetMax());
        this.fireEvent = true;
        RedrawEvent e = new RedrawEvent(this);
        e.type = 6;
        fireRedrawEvent(e);
    }

    public void setReverseEnabled(boolean enabled)
    {
        this.reverseEnabled = enabled;
    }

    public boolean isReverseEnabled()
    {
        return this.reverseEnabled;
    }

    public boolean isDateTime()
    {
        return this.dateTime;
    }

    public void setDateTime(boolean b)
    {
        this.dateTime = b;
    }
    private boolean fixedTicks = false;

    /**
     * Only whether the array is null is kept; its contents are not stored.
     */
    public void setFixedTicks(Object[] fixedTicks)
    {
        this.fixedTicks = (fixedTicks != null);
    }

    public boolean isLogTransformEnabled()
    {
        return this.logTransformEnabled;
    }

    public void setLogTransformEnabled(boolean logTransformEnabled)
    {
        this.logTransformEnabled = logTransformEnabled;
    }

    /**
     * All four lists are reset, the public ones and the internal ones.
     */
    public void clearTickValueList()
    {
        this.setTickValueList(null);
        this.setInternalTickValueList(null);
        setTickDisplayList(null);
        setInternalTickDisplayList(null);
    }

    public Object[] getTickValueList()
    {
        return this.tickValueList;
    }

    /**
     * Also overwrites the internal list. Setting the internal list afterwards lets the two differ
     * until the next call here.
     */
    public void setTickValueList(Object[] list)
    {
        this.tickValueList = list;
        this.setInternalTickValueList(list);
    }

    public String[] getTickDisplayList()
    {
        return this.tickDisplayList;
    }

    public void setTickDisplayList(String[] list)
    {
        this.tickDisplayList = list;
        this.setInternalTickDisplayList(list);
    }

    public Object[] getInternalTickValueList()
    {
        return this.internalTickValueList;
    }

    public void setInternalTickValueList(Object[] internalTickValueList)
    {
        this.internalTickValueList = internalTickValueList;
    }

    public String[] getInternalTickDisplayList()
    {
        return this.internalTickDisplayList;
    }

    public void setInternalTickDisplayList(String[] internalTickDisplayList)
    {
        this.internalTickDisplayList = internalTickDisplayList;
    }

    public boolean isRangeSliderBackgroundComputed()
    {
        return this.distinctRangeSliderBackground;
    }

    /**
     * The flag must be stored before the colors are recomputed so the update sees the new value.
     */
    public void computeDistinctRangeSliderBackground(boolean flag)
    {
        this.distinctRangeSliderBackground = flag;
        updateRangeSliderColors();
    }
}
