/*
 * Holds the settings and owned child elements of one chart axis, as the parser fills it in through
 * setters. Scalar settings are plain fields. Many numeric-looking ones, such as limits, tick
 * counts and offsets, are kept as raw strings and are never parsed here. Each child element setter
 * detaches the old child and parents the new one to this axis. getChildren then reports those
 * children in a fixed order after the inherited ones. Field initializers supply the defaults that
 * hold before any setter runs.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class Axis extends ViewElement {
  /**
   * Values for the label orientation property. The horizontal one is the default held by
   * _labelOrientation, and setLabelOrientation accepts any string, not only these two.
   */
  public static final String LABELORIENTATION_VERTICAL = "Vertical";
  public static final String LABELORIENTATION_HORIZONTAL = "Horizontal";

  /**
   * Role and position are free strings with no default, so they stay null until set.
   */
  public void setRole(String role) {
    _role = role;
  }
  public String getRole() {
    return _role;
  }

  public void setPosition(String position) {
    _position = position;
  }
  public String getPosition() {
    return _position;
  }

  public void setScale(String scale) {
    _scale = scale;
  }

  public String getScale() {
    return _scale;
  }
  /**
   * Stores the number as its Double.toString text, so 0 becomes "0.0" and 2.5 becomes "2.5";
   * getBaseLineValue returns that text form.
   */
  public void setBaseLineValue(double baseLineValue) {
    _baseLineValue = Double.toString(baseLineValue);
  }

  /**
   * Keeps the text exactly as passed, with no parsing or check. This overload and the double one
   * share one field, so the last call wins.
   */
  public void setBaseLineValue(String baseLineValue) {
    _baseLineValue = baseLineValue;
  }

  public String getBaseLineValue() {
    return _baseLineValue;
  }

  /**
   * Boolean properties like this one default to false unless a field initializer below says
   * otherwise.
   */
  public void setShowGroupValueBrackets(boolean showGroupValueBrackets) {
    _showGroupValueBrackets = showGroupValueBrackets;
  }

  public boolean getShowGroupValueBrackets() {
    return _showGroupValueBrackets;
  }

  public void setGridPosition(String gridPosition) {
    _gridPosition = gridPosition;
  }

  public String getGridPosition() {
    return _gridPosition;
  }

  public void setLabelOrientation(String labelOrientation) {
    _labelOrientation = labelOrientation;
  }

  public String getLabelOrientation() {
    return _labelOrientation;
  }

  /**
   * Held as a double that defaults to 10; nothing here rejects a base of zero, one or a negative
   * number.
   */
  public void setLogarithmicBase(double logarithmicBase) {
    _logarithmicBase = logarithmicBase;
  }

  public double getLogarithmicBase() {
    return _logarithmicBase;
  }

  public void setLogarithmicPowerVisible(boolean logarithmicPowerVisible) {
    _logarithmicPowerVisible = logarithmicPowerVisible;
  }

  public boolean getLogarithmicPowerVisible() {
    return _logarithmicPowerVisible;
  }

  public void setMajorTickAppearance(String majorTickAppearance) {
    _majorTickAppearance = majorTickAppearance;
  }

  public String getMajorTickAppearance() {
    return _majorTickAppearance;
  }

  /**
   * Tick counts, like the minimum, maximum, offsets and spacing, are kept as raw strings that
   * nothing here parses, so null means the value was never set.
   */
  public void setMajorTickCount(String majorTickCount) {
    _majorTickCount = majorTickCount;
  }

  public String getMajorTickCount() {
    return _majorTickCount;
  }

  public void setMaximum(String maximum) {
    _maximum = maximum;
  }

  public String getMaximum() {
    return _maximum;
  }

  public void setMinimum(String minimum) {
    _minimum = minimum;
  }

  public String getMinimum() {
    return _minimum;
  }

  public void setMinorTickAppearance(String minorTickAppearance) {
    _minorTickAppearance = minorTickAppearance;
  }

  public String getMinorTickAppearance() {
    return _minorTickAppearance;
  }

  public void setMinorTickCount(String minorTickCount) {
    _minorTickCount = minorTickCount;
  }

  public String getMinorTickCount() {
    return _minorTickCount;
  }

  public void setReverseAxis(boolean reverseAxis) {
    _reverseAxis = reverseAxis;
  }

  public boolean getReverseAxis() {
    return _reverseAxis;
  }

  public void setScrollBarVisible(boolean scrollBarVisible) {
    _scrollBarVisible = scrollBarVisible;
  }

  public boolean getScrollBarVisible() {
    return _scrollBarVisible;
  }

  public void setStartOffset(String startOffset) {
    _startOffset = startOffset;
  }

  public String getStartOffset() {
    return _startOffset;
  }

  public void setEndOffset(String endOffset) {
    _endOffset = endOffset;
  }

  public String getEndOffset() {
    return _endOffset;
  }

  public void setGroupSpacing(String groupSpacing) {
    _groupSpacing = groupSpacing;
  }

  public String getGroupSpacing() {
    return _groupSpacing;
  }

  public void setTicksBeginAtZero(boolean ticksBeginAtZero) {
    _ticksBeginAtZero = ticksBeginAtZero;
  }

  public boolean getTicksBeginAtZero() {
    return _ticksBeginAtZero;
  }

  /**
   * Visibility defaults to true and, unlike the other boolean properties, is read through
   * isVisible rather than a get-prefixed getter.
   */
  public void setVisible(boolean isVisible) {
    _isVisible = isVisible;
  }

  public boolean isVisible() {
    return _isVisible;
  }

  public void setMajorTickLength(String majorTickLength) {
    _majorTickLength = majorTickLength;
  }

  public String getMajorTickLength() {
    return _majorTickLength;
  }

  public void setAxisFittingPolicy(String axisFittingPolicy){
      _axisFittingPolicy = axisFittingPolicy;
  }

  public  String getAxisFittingPolicy(){
      return _axisFittingPolicy;
  }

  /**
   * Starts false through its initializer, which matches the Java default for a boolean field.
   */
  public void setAdjustValueMagnitudeEnabled(boolean adjustValueMagnitudeEnabled) {
    _adjustValueMagnitudeEnabled = adjustValueMagnitudeEnabled;
  }

  public boolean getAdjustValueMagnitudeEnabled() {
    return _adjustValueMagnitudeEnabled;
  }

  public void setAppendLabelStatistic(boolean appendLabelStatistic) {
    _appendLabelStatistic = appendLabelStatistic;
  }

  public boolean getAppendLabelStatistic() {
    return _appendLabelStatistic;
  }

  public Line getGrid() {
    return _grid;
  }

  /**
   * Every child setter follows the same three steps: clear the old child's parent, store the new
   * one, then set the new child's parent to this axis. Skipping the first step would leave a
   * replaced child still naming this axis as its parent.
   */
  public void setGrid(Line grid) {
    if (_grid != null)
      _grid.setParent(null);

    _grid = grid;

    if (_grid != null)
      _grid.setParent(this);
  }

  public Text getGroupLabel() {
    return _groupLabel;
  }

  public void setGroupLabel(Text groupLabel) {
    if (_groupLabel != null)
      _groupLabel.setParent(null);

    _groupLabel = groupLabel;

    if (_groupLabel != null)
      _groupLabel.setParent(this);
  }

  public Text getGroupValue() {
    return _groupValue;
  }

  public void setGroupValue(Text groupValue) {
    if (_groupValue != null)
      _groupValue.setParent(null);

    _groupValue = groupValue;

    if (_groupValue != null)
      _groupValue.setParent(this);
  }

  public AxisReferenceLines getAxisReferenceLines() {
    return _axisReferenceLines;
  }

  /**
   * Passing the object that is already held clears its parent and then restores it, so it ends
   * attached; passing null detaches the old child and leaves the field empty.
   */
  public void setAxisReferenceLines(AxisReferenceLines axisReferenceLines) {
    if (_axisReferenceLines != null)
      _axisReferenceLines.setParent(null);

    _axisReferenceLines = axisReferenceLines;

    if (_axisReferenceLines != null)
      _axisReferenceLines.setParent(this);
  }

  public GroupTickValues getGroupTickValues() {
    return _groupTickValues;
  }

  public void setGroupTickValues(GroupTickValues groupTickValues) {
    if (_groupTickValues != null)
      _groupTickValues.setParent(null);

    _groupTickValues = groupTickValues;

    if (_groupTickValues != null)
      _groupTickValues.setParent(this);
  }

  public Text getGroupAxisValues() {
    return _groupAxisValues;
  }

  public void setGroupAxisValues(Text groupAxisValues) {
    if (_groupAxisValues != null)
      _groupAxisValues.setParent(null);

    _groupAxisValues = groupAxisValues;

    if (_groupAxisValues != null)
      _groupAxisValues.setParent(this);
  }

  public Text getLabel() {
    return _label;
  }

  public void setLabel(Text label) {
    if (_label != null)
      _label.setParent(null);

    _label = label;

    if (_label != null)
      _label.setParent(this);
  }

  public Line getLine() {
    return _line;
  }

  public void setLine(Line line) {
    if (_line != null)
      _line.setParent(null);

    _line = line;

    if (_line != null)
      _line.setParent(this);
  }

  public Line getMajorTick() {
    return _majorTick;
  }

  public void setMajorTick(Line majorTick) {
    if (_majorTick != null)
      _majorTick.setParent(null);

    _majorTick = majorTick;

    if (_majorTick != null)
      _majorTick.setParent(this);
  }

  public Line getMinorTick() {
    return _minorTick;
  }

  public void setMinorTick(Line minorTick) {
    if (_minorTick != null)
      _minorTick.setParent(null);

    _minorTick = minorTick;

    if (_minorTick != null)
      _minorTick.setParent(this);
  }

  public Text getValue() {
    return _value;
  }

  public void setValue(Text value) {
    if (_value != null)
      _value.setParent(null);

    _value = value;

    if (_value != null)
      _value.setParent(this);
  }

  public TickValues getTickValues() {
    return _tickValues;
  }

  public void setTickValues(TickValues tickValues) {
    if (_tickValues != null)
      _tickValues.setParent(null);

    _tickValues = tickValues;

    if (_tickValues != null)
      _tickValues.setParent(this);
  }

  public Text getAxisValues() {
    return _axisValues;
  }

  public void setAxisValues(Text axisValues) {
    if (_axisValues != null)
      _axisValues.setParent(null);

    _axisValues = axisValues;

    if (_axisValues != null)
      _axisValues.setParent(this);
  }


  public AxisFittings getAxisFittings() {
    return _axisFittings;
  }

  public void setAxisFittings(AxisFittings axisFittings) {
    if (_axisFittings != null)
      _axisFittings.setParent(null);

    _axisFittings = axisFittings;

    if (_axisFittings != null)
      _axisFittings.setParent(this);
  }

  /**
   * The increment is a plain string property with no child object, so it is not part of
   * getChildren.
   */
  public String getIncrement() {
    return _increment;
  }

  public void setIncrement(String increment) {
    _increment = increment;
  }

  /**
   * Starts from the base children list and appends the child fields in a fixed order: reference
   * lines, axis values, grid, group axis values, group label, group tick values, group value,
   * label, line, major tick, minor tick, tick values, value, and fittings last. Fields that were
   * never set are still null when passed to appendToList.
   */
  @Override
  public List getChildren() {
    List result = super.getChildren();

    appendToList(result, _axisReferenceLines);
    appendToList(result, _axisValues);
    appendToList(result, _grid);
    appendToList(result, _groupAxisValues);
    appendToList(result, _groupLabel);
    appendToList(result, _groupTickValues);
    appendToList(result, _groupValue);
    appendToList(result, _label);
    appendToList(result, _line);
    appendToList(result, _majorTick);
    appendToList(result, _minorTick);
    appendToList(result, _tickValues);
    appendToList(result, _value);
    appendToList(result, _axisFittings);

    return result;
  }

  /**
   * Fields without an initializer start as null or false; those with one give a new axis its
   * defaults before the parser sets anything.
   */
  private String _role;
  private String _position;
  private String _scale = "Linear";
  private String _baseLineValue;
  private boolean _showGroupValueBrackets;
  private String _gridPosition = "Back";
  private String _labelOrientation = LABELORIENTATION_HORIZONTAL;
  private double _logarithmicBase = 10;
  private boolean _logarithmicPowerVisible = false;
  /**
   * Both tick appearances default to "Outside" independently, and each setter changes only its own
   * field.
   */
  private String _majorTickAppearance = "Outside";
  private String _majorTickCount;
  private String _maximum;
  private String _minimum;
  private String _minorTickAppearance = "Outside";
  private String _minorTickCount;
  private boolean _reverseAxis;
  /**
   * The scroll bar and the axis itself count as visible unless a setter turns them off.
   */
  private boolean _scrollBarVisible = true;
  private String _startOffset;
  private String _endOffset;
  private String _groupSpacing;
  private boolean _ticksBeginAtZero;
  private boolean _isVisible = true;
  private String _majorTickLength;
  private String _axisFittingPolicy;
  private String _increment;
  private boolean _adjustValueMagnitudeEnabled = false;
  private boolean _appendLabelStatistic;
  /**
   * The child elements below are owned through the setters above, which keep their parent links in
   * step with these fields.
   */
  private AxisReferenceLines _axisReferenceLines;
  private Line _grid;
  private Text _groupLabel;
  private Text _groupValue;
  private GroupTickValues _groupTickValues;
  private Text _groupAxisValues;
  private Text _label;
  private Line _line;
  private Line _majorTick;
  private Line _minorTick;
  private Text _value;
  private TickValues _tickValues;
  private Text _axisValues;
  private AxisFittings _axisFittings;

}
