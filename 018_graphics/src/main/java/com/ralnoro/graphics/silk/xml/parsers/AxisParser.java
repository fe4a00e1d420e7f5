/*
 * Converts an axis between its XML element form and an AxisInterface object, in both directions.
 * getFromXML reads the range or tick values, the log transform, the styled child elements, the
 * property attributes, the reference lines and the reference ranges, writing each into the given
 * instance or the default axis. putToXML writes the same kinds of data back out under the
 * attribute and child names that getFromXML reads. Most properties are written only when the user
 * has set them, and an element with no content is dropped. The style children are delegated to
 * LineStyleParser and TextParser, and ParserUtils handles element lookup and value conversion.
 */
package com.ralnoro.graphics.silk.xml.parsers;

import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceLine;
import com.ralnoro.graphics.silk.util.ReferenceRange;

import java.util.Hashtable;

import org.w3c.dom.Element;

public class AxisParser implements ElementParserInterface {
  /**
   * Default target, used by getFromXML when the caller passes no AxisInterface instance; it stays
   * null if a null axis was given to the constructor.
   */
  AxisInterface axis = null;

  /**
   * Supplies a fresh Axes, so getFromXML always has a target.
   */
  public AxisParser() {
    this(new Axes());
  }

  /**
   * A null argument leaves axis null, so getFromXML then returns null unless an instance is passed
   * in.
   */
  public AxisParser (AxisInterface axisIn) {
    if (axisIn != null)
      axis = axisIn;
  }

  /**
   * A passed AxisInterface instance takes precedence over the stored axis, and the same object is
   * returned after it has been updated.
   */
  public Object getFromXML(Hashtable context, Element element, Object instance) {
    AxisInterface ai = axis;
    if (instance != null && instance instanceof AxisInterface) {
      ai = (AxisInterface)instance;
    }
    if (ai == null)
      return null;

    // Read before the range branch, because both setAxis calls pass it on.
    boolean equallySpacedDiscrete = false;
    String esd = element.getAttribute("equallySpacedDiscrete");
    if (esd != null && esd.length() > 0) {
      equallySpacedDiscrete = ParserUtils.getBooleanValue(esd);
    }

    // parseAxisRange decides whether the axis range attributes are read.
    boolean parseAxisRange = true;
    // When this is false, every range attribute below (values, discrete, nMajor, nMinor, low,
    // high, autocalculate) is ignored.
    String pAxisRange = element.getAttribute("parseAxisRange");
    if (pAxisRange != null && pAxisRange.length() > 0) {
      parseAxisRange = ParserUtils.getBooleanValue(pAxisRange);
    }
    if (parseAxisRange) {
      // Check to see if values are hard-coded into the xml.
      String values = element.getAttribute("values");
      if (values != null && values.length() > 0) {
        // Explicit values take priority over the low and high range; with discrete="true" they
        // stay strings, and otherwise each is converted to a Double, so "0,5,10" gives 0.0, 5.0
        // and 10.0.
        String[] valueList = ParserUtils.parseStringArray(values,",");
        String discrete = element.getAttribute("discrete");
        if (discrete != null && discrete.length() > 0 && discrete.equalsIgnoreCase("true")) {
          // Autocalculation is passed as false, because the values fix the ticks.
          ai.setAxis(null, null, 0, 0, valueList, new Boolean(false), new Boolean(equallySpacedDiscrete));
        } else {
          Double[] vals = new Double[valueList.length];
          for (int i = 0; i < vals.length; i ++)
            vals[i] = new Double(ParserUtils.getDoubleValue(valueList[i]));
          ai.setAxis(null, null, 0, 0, vals, new Boolean(false), new Boolean(equallySpacedDiscrete));
        }
      } else {
        // Parse the user min and max range, nmajor and nminor ticks and
        // the autocalculate flag; -1 means the tick count is not given.
        String nMajor = element.getAttribute("nMajor");
        // -1 marks an nMajor or nMinor that is not given; a given value replaces it.
        int numMajor = -1;
        if (nMajor != null && nMajor.length() > 0) {
          numMajor = ParserUtils.getIntValue(nMajor);
        }
        String nMinor = element.getAttribute("nMinor");
        int numMinor = -1;
        if (nMinor != null && nMinor.length() > 0) {
          numMinor = ParserUtils.getIntValue(nMinor);
        }
        String low = element.getAttribute("low");
        // low and high stay null when absent and are parsed as whole numbers when present.
        Integer lowValue = null;
        if (low != null && low.length() > 0) {
          lowValue = new Integer(ParserUtils.getIntValue(low));
        }
        String high = element.getAttribute("high");
        Integer highValue = null;
        if (high != null && high.length() > 0) {
          highValue = new Integer(ParserUtils.getIntValue(high));
        }
        String auto = element.getAttribute("autocalculate");
        // Autocalculation defaults to true unless the attribute says otherwise.
        boolean autoCalc = true;
        if (auto != null && auto.length() > 0) {
          autoCalc = ParserUtils.getBooleanValue(auto);
        }

        ai.setAxis(lowValue, highValue, numMajor, numMinor, null, new Boolean(autoCalc), new Boolean(equallySpacedDiscrete));
      }
    }

    String axisTransform = element.getAttribute("axisTransform");
    if (axisTransform != null && axisTransform.length() > 0) {
      // Only "Log" is recognized, ignoring case and surrounding spaces; it maps to transform type
      // 2, which putToXML writes back as "Log".
      if ("Log".equalsIgnoreCase(axisTransform.trim())) {
        String logBase = element.getAttribute("logBase");
        // The axis's current transform info is the default base; a logBase attribute replaces it
        // only when it parses to a number that is not NaN.
        Object base = ai.getTransformInfo(2);
        if (logBase != null && logBase.length() > 0) {
          double lb = ParserUtils.getDoubleValue(logBase);
          if (!Double.isNaN(lb)) {
            base = new Double(lb);
          }
        }
        ai.setTransformType(2, base);
      }
    }

    // Each optional child is parsed against the axis's current style, so attributes missing from
    // the XML keep their existing values.
    Element line = ParserUtils.getChildWithTagName("Line", element);
    if (line != null) {
      LineStyleParser.parseLineStyle(line, ai.getLine());
    }

    Element label = ParserUtils.getChildWithTagName("Label", element);
    if (label != null) {
      ai.setLabel(TextParser.parseTextElement(label, ai.getLabel()));
    }

    Element vals = ParserUtils.getChildWithTagName("Values", element);
    if (vals != null) {
      ai.setValues(TextParser.parseTextElement(vals, ai.getValues()));
    }

    Element majorTicks = ParserUtils.getChildWithTagName("MajorTicks", element);
    if (majorTicks != null) {
      ai.setMajorTicks(LineStyleParser.parseLineStyle(majorTicks, ai.getMajorTicks()));
    }

    Element minorTicks = ParserUtils.getChildWithTagName("MinorTicks", element);
    if (minorTicks != null) {
      ai.setMinorTicks(LineStyleParser.parseLineStyle(minorTicks, ai.getMinorTicks()));
    }

    Element gridlines = ParserUtils.getChildWithTagName("GridLines", element);
    if (gridlines != null) {
      ai.setGridLines(LineStyleParser.parseLineStyle(gridlines, ai.getGridLines()));
    }

    // visible and threshold are applied only when the axis supports properties.
    String visible = element.getAttribute("visible");
    if (visible != null && visible.length() > 0 &&
        ai instanceof PropertyInterface) {
      ((PropertyInterface)ai).setPropertyValue(AxisPropertyInterface.AXIS_VISIBLE,
          new Boolean(ParserUtils.getBooleanValue(visible)));
    }
    // "thresh" wins when both spellings are present; putToXML writes the name "threshold".
    String thresholdVal = element.getAttribute("thresh");
    if (thresholdVal == null || thresholdVal.length() == 0)
      thresholdVal = element.getAttribute("threshold");
    if (thresholdVal != null && thresholdVal.length() > 0 &&
        ai instanceof PropertyInterface) {
      ((PropertyInterface)ai).setPropertyValue(AxisPropertyInterface.AXIS_THRESHOLD,
          new Double(ParserUtils.getDoubleValue(thresholdVal)));
    }
    if (element.hasAttribute("reverse")) {
      ((PropertyInterface)ai).setPropertyValue(AxisPropertyInterface.AXIS_REVERSE_CURRENT,
          new Boolean(ParserUtils.getBooleanValue(element.getAttribute("reverse"))));
    }
    // Only rotated="true" has an effect, setting policy 4; putToXML writes rotated for policy 4 or
    // 5.
    if (element.hasAttribute("rotated") &&
        ParserUtils.getBooleanValue(element.getAttribute("rotated"))) {
      ((PropertyInterface)ai).setPropertyValue(AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY, new Integer(4));
    }
    // viewMin and viewMax become the user-set minimum and maximum; putToXML writes them back only
    // when they are numbers and not NaN.
    if (element.hasAttribute("viewMin")) {
      ((PropertyInterface)ai).setPropertyValue(AxisPropertyInterface.AXIS_USER_SET_MIN,
          new Double(ParserUtils.getDoubleValue(element.getAttribute("viewMin"))));
    }
    if (element.hasAttribute("viewMax")) {
      ((PropertyInterface)ai).setPropertyValue(AxisPropertyInterface.AXIS_USER_SET_MAX,
          new Double(ParserUtils.getDoubleValue(element.getAttribute("viewMax"))));
    }
    ((PropertyInterface)ai).applyPropertyChanges();
    
    // Check for reference lines and reference ranges.
    // Iterate through reference line elements.
    Element refline = null;
    // Child indices start at 1, and the loop ends at the first index with no ReferenceLine child.
    int index = 1;
    while ((refline = ParserUtils.getChildWithTagName("ReferenceLine", element, index)) != null) {
      String value = refline.getAttribute("value");
      // A ReferenceLine whose value is blank is skipped, but the index still advances.
      if ((value != null) && (value.trim().length() != 0)) {
        ReferenceLine rLine = new ReferenceLine(new Double(ParserUtils.getDoubleValue(value)));
        
        // Line style properties
        LineStyleInterface lsi = LineStyleParser.parseLineStyle(refline, null);
        rLine.setLine(lsi);

        // Hide the line color from the text style parsing, then restore it.
        String textColor = null;
        // Once the text style has been parsed, the color attribute is restored, so the DOM element
        // keeps the attributes it had.
        if (refline.hasAttribute("color")) {
          textColor = refline.getAttribute("color");
        }
        if (textColor != null) {
          refline.removeAttribute("color");
        } 
        TextStyleInterface tsi = TextParser.parseTextElement(refline, rLine.getLabel());
        rLine.setLabel(tsi);
        if (textColor != null) {
          refline.setAttribute("color", textColor);
        } 
        
        // Get the label, stored as a String for this reference line.
        String lbl = refline.getAttribute("label");
        // A non-empty label attribute replaces the label text; the same string is also passed to
        // addReferenceLine.
        if (lbl != null && lbl.length() > 0)
          rLine.setLabel(lbl);
        
        // sameSideLabel
        String sameSideLabel = refline.getAttribute("sameSideLabel");
        if (sameSideLabel != null && sameSideLabel.length() > 0) {
          rLine.setSameLabelSide(ParserUtils.getBooleanValue(sameSideLabel));            
        }
        
        // add the new refline
        ai.addReferenceLine(rLine, lbl);
      }
      index++;
    }
    
    // The attribute names a key in the context table. The model is set before the ranges are read,
    // so the ReferenceRange loop adds to the model that getRangeModel(true) returns afterwards.
    String referenceValues = element.getAttribute("referenceValues");
    if (referenceValues != null && referenceValues.length() > 0) {
      // get the RangeModel from the context
      RangeModel rangeModel = (RangeModel)context.get(referenceValues);
      ai.setRangeModel(rangeModel);
    }
    
    // Iterate through reference range elements.
    // There can be any number of reference ranges, and the range model needs
    // to be accessed through the axis.getRangeModel method.
    Element referenceRange = null;
    index = 1;
    // Unlike the reference-line loop, the index is advanced in the loop condition.
    while ((referenceRange = ParserUtils.getChildWithTagName("ReferenceRange", element, index++)) != null) {
      ReferenceRange rr = new ReferenceRange();

      // Each bound and each inclusive flag is set only when its attribute exists; otherwise the
      // new range keeps its defaults.
      if (referenceRange.hasAttribute("low")) {
        rr.setLowValue(new Double(ParserUtils.getDoubleValue(referenceRange.getAttribute("low"))));
      }
      if (referenceRange.hasAttribute("lowInclusive")) {
        rr.setLowInclusive(ParserUtils.getBooleanValue(referenceRange.getAttribute("lowInclusive"))); 
      }
      if (referenceRange.hasAttribute("high")) {
        rr.setHighValue(new Double(ParserUtils.getDoubleValue(referenceRange.getAttribute("high"))));
      }
      if (referenceRange.hasAttribute("highInclusive")) {
        rr.setHighInclusive(ParserUtils.getBooleanValue(referenceRange.getAttribute("highInclusive"))); 
      }
      
      // add the new reference range
      RangeModel model = (RangeModel)ai.getRangeModel(true);
      model.add(rr);
    }

    return ai;
  }

  /**
   * Uses "Axis" as the element name.
   */
  public Element putToXML(Hashtable context, Object instance) {
    return putToXML(context, instance, "Axis");
  }
  
  /**
   * Returns null when the instance is not an AxisInterface, or when nothing was written to the
   * element.
   */
  public Element putToXML(Hashtable context, Object instance, String tagName) {
    AxisInterface axis = null;
    if (instance instanceof AxisInterface) {
      axis = (AxisInterface)instance;
    }
    if (axis == null)
      return null;
    if (tagName == null)
      tagName = "Axis";
    
    Element rc = ParserUtils.newElement(context, tagName);
    // Explicit tick values are written only when the axis is not autocalculated, as a comma-joined
    // list; three Double ticks 0, 5 and 10 give "0.0,5.0,10.0".
    if (!axis.isAxisAutoCalculated()) {
      Object values[] = axis.getTickMarkValues(false);
      String vals = "";
      for (int i = 0; i < values.length; i++) {
        vals += values[i];
        if (i< values.length -1)
          vals += ",";
      }
      rc.setAttribute("values", vals);
      boolean discrete = ((Axes)axis).isDiscrete();
      rc.setAttribute("discrete", new Boolean(discrete).toString());
    }

    // A style child is appended only when its sub-parser returns an element.
    LineStyleParser lineParser = new LineStyleParser();
    Element e = lineParser.putToXML(context, axis.getLine(), "Line");
    if (e != null)
      rc.appendChild(e);

    TextParser textParser = new TextParser();
    e = textParser.putToXML(context, axis.getLabel(), "Label");
    if (e != null)
      rc.appendChild(e);

    e = textParser.putToXML(context, axis.getValues(), "Values");
    if (e != null)
      rc.appendChild(e);

    e = lineParser.putToXML(context, axis.getMajorTicks(), "MajorTicks");
    if (e != null)
      rc.appendChild(e);

    e = lineParser.putToXML(context, axis.getMinorTicks(), "MinorTicks");
    if (e != null)
      rc.appendChild(e);

    e = lineParser.putToXML(context, axis.getGridLines(), "GridLines");
    if (e != null)
      rc.appendChild(e);

    // Save out reflines
    int num = axis.getNumberReferenceLines();
    // Each reference line becomes one element that holds its value, its line style, its text
    // style, its label and sameSideLabel, matching what getFromXML reads.
    for (int i = 0; i < num; i++) {
      ReferenceLineInterface rli = axis.getReferenceLine(i);
      Element r = ParserUtils.newElement(context, "ReferenceLine");
      r.setAttribute("value", rli.getValue().toString());
      LineStyleParser lParser = new LineStyleParser();
      lParser.putToXML(context, rli.getLine(), r);
      TextParser tParser = new TextParser();
      tParser.putToXML(context, rli, r);
      r.setAttribute("label", rli.getLabelString());
      r.setAttribute("sameSideLabel", rli.getSameLabelSide() + "");
      if (r != null)
        rc.appendChild(r);
    }
    
    // Save ReferenceRanges
    RangeModel rm = (RangeModel)axis.getRangeModel(false);
    // getRangeModel(false) can give null here, and then no ranges are written.
    if (rm != null) {
      for(int i = 0; i < rm.ranges(); i++) {
        ReferenceRange  r = rm.getRangeAt(i);
        Element rr = ParserUtils.newElement(context, "ReferenceRange");
        rr.setAttribute("low", r.getLowValue().toString());
        rr.setAttribute("lowInclusive", r.getLowInclusive() + "");
        rr.setAttribute("high", r.getHighValue().toString());
        rr.setAttribute("highInclusive", r.getHighInclusive() + "");
        rc.appendChild(rr);        
      }
    }

    // Transform type 2 is the only one written; any other type adds no attribute.
    int transformType = axis.getTransformType();
    switch (transformType) {
    case 2:
       rc.setAttribute("axisTransform","Log");
       Object o = axis.getTransformInfo(transformType);
       if (o instanceof Number)
         rc.setAttribute("logBase",o.toString());
       break;
    // default: Don't save special case defaults.
    }

    // visible, threshold, reverse and rotated are written only when set by the user; viewMin and
    // viewMax are written whenever they hold a number that is not NaN.
    if (axis instanceof PropertyInterface) {
      PropertyInterface pi = (PropertyInterface)axis;
      if (pi.hasUserSetValue(AxisPropertyInterface.AXIS_VISIBLE)) {
        rc.setAttribute("visible",pi.getPropertyValue(AxisPropertyInterface.AXIS_VISIBLE).toString());
      }
      if (pi.hasUserSetValue(AxisPropertyInterface.AXIS_THRESHOLD)) {
        rc.setAttribute("threshold",pi.getPropertyValue(AxisPropertyInterface.AXIS_THRESHOLD).toString());
      }
      if (pi.hasUserSetValue(AxisPropertyInterface.AXIS_REVERSE_CURRENT)) {
        rc.setAttribute("reverse",pi.getPropertyValue(AxisPropertyInterface.AXIS_REVERSE_CURRENT).toString());
      }
      if (pi.hasUserSetValue(AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY)) {
        int pv = ((Number)pi.getPropertyValue(AxisPropertyInterface.AXIS_COLLISION_RESOLUTION_POLICY)).intValue();
        if (pv == 4 || pv == 5) {
          rc.setAttribute("rotated","true");
        }
      }
      Object uMin = pi.getPropertyValue(AxisPropertyInterface.AXIS_USER_SET_MIN);
      if ((uMin instanceof Number) && !Double.isNaN(((Number)uMin).doubleValue())) {
        rc.setAttribute("viewMin",((Number)uMin).doubleValue() + "");
      }
      Object uMax = pi.getPropertyValue(AxisPropertyInterface.AXIS_USER_SET_MAX);
      if ((uMax instanceof Number) && !Double.isNaN(((Number)uMax).doubleValue())) {
        rc.setAttribute("viewMax",((Number)uMax).doubleValue() + "");
      }

    }
    // An axis with nothing to save yields null rather than an empty element.
    if (rc.getAttributes().getLength() == 0 && rc.getChildNodes().getLength() == 0)
      return null;

    return rc;
  }

  /**
   * Returns null even when an axis was supplied to the constructor.
   */
  public Object getObject() {
    return null;
  }
}
