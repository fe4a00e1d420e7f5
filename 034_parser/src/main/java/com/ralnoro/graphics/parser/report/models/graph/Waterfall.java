package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

/**
 * Model of a waterfall chart. It holds seven optional child elements, at most one of each, plus
 * attributes. Most attributes are kept as strings. Only the flags and the initial bar value are
 * typed.
 */
public class Waterfall extends Chart
{
/**
 * Sets the shape of a bar.
 */
public void setBarShape(String barShape) {
	_barShape = barShape;
}

/**
 * Returns the shape of a bar.
 * @return the bar shape.
 */
public String getBarShape() {
	return _barShape;
}
/**
 * Sets the breadth of space between bars in a vertical chart or between heightbars in a horizontal chart.
 */
public void setBarSpace(String barSpace) {
	_barSpace = barSpace;
}
/**
 * Returns the breadth of space between bars in a vertical chart or between heightbars in a horizontal chart.
 */

public String getBarSpace() {
	return _barSpace;
}
/**
 * Specifies how to create style for bars.
 */
public void setStyleBy(String styleBy) {
	_styleBy = styleBy;
}
/**
 * Returns how to create style for bars.
 */
public String getStyleBy() {
	return _styleBy;
}
/**
 * Sets the width of the bars described with barshape= attribute.
 */
public void setBarWidth(String barWidth)
{
	_barWidth = barWidth;
}
/**
 * Returns the width of the bars described with barshape= attribute.
 */
public String getBarWidth() {
	return _barWidth;
}
/**
 * Sets whether the categories axis is displayed horizontally or vertically.
 */
public void setCategoryAxis(String categoryAxis)
{
	_categoryAxis = categoryAxis;
}

/**
 * Returns whether the categories axis is displayed horizontally or vertically.
 */
public String getCategoryAxis() {
	return _categoryAxis;
}
/**
 * Sets whether zero-height bars are displayed.
 */
public void setIncludeZeroHeightBars(boolean	includeZeroHeightBars) {
	_includeZeroHeightBars = includeZeroHeightBars;
}
/**
 * Returns whether zero-height bars are displayed.
 */
public boolean getIncludeZeroHeightBars() {
	return _includeZeroHeightBars;
}
/**
 * Specifies the relative position of each label for each bar.
 */
public void setLabelPosition(String	labelPosition)
{
	_labelPosition = labelPosition;
}
/**
 * Returns the relative position of each label for each bar.
 */
public String getLabelPosition() {
	return _labelPosition;
}
/**
 * Sets whether data labels for bars in vertical waterfall graphs are displayed as sums or percentages.
 */
public void setLabelStatistic(String labelStatistic)
{
	_labelStatistic = labelStatistic;
}

/**
 * Returns whether data labels for bars in vertical waterfall graphs are displayed as sums or percentages.
 */
public String getLabelStatistic() {
	return _labelStatistic;
}
/**
 * Sets the response axis for the graph.
 */
public void setResponseAxis(String responseAxis) {
	_responseAxis = responseAxis;
}
/**
 * Returns the response axis for the graph.
 */
public String getResponseAxis() {
	return _responseAxis;
}

/**
 * Sets whether a line showing the baseline and a line showing the zero line (for a vertical waterfall chart) or the height line (for a horizontal waterfall chart) are displayed.
 */
public void setShowBaseLine(boolean showBaseLine) {
	_showBaseLine = showBaseLine;
}
/**
 * Returns whether a line showing the baseline and a line showing the zero line (for a vertical waterfall chart) or the height line (for a horizontal waterfall chart) are displayed. 
 */
public boolean getShowBaseLine()
{
	return _showBaseLine;
}
public void setTransparent(boolean isTransparent)
{
	_isTransparent = isTransparent;
}
public boolean isTransparent() {
	return _isTransparent;
}
/**
 * Returns the value for the initial bar in the waterfall graph.  
 */
public double getInitialBarValue() {
	return _initialBarValue;
}
/**
 * Sets the value for the initial bar in the waterfall graph.  
 */
public void setInitialBarValue(double initialBarValue) {
	_initialBarValue = initialBarValue;
}
/**
 * Returns whether the final bar in the waterfall chart is displayed. 
 */
public boolean isShowFinalBar() {
	return _showFinalBar;
}
/**
 * Specifies whether to display the final bar in the waterfall chart.
 */
public void setShowFinalBar(boolean showFinalBar) {
	_showFinalBar = showFinalBar;
}
/**
 * Returns the trend line type.
 */
public String getTrendlineType() {
	return _trendlineType;
}
/** 
 * Sets the trend line type.
 */
public void setTrendlineType(String trendlineType) {
	_trendlineType = trendlineType;
}

public Fill getFill() {
	return _fill;
}

/**
 * The old fill has its parent cleared before it is replaced, and the new fill is then parented to
 * this chart. Passing null detaches the old fill and leaves the slot empty. The other child
 * setters below follow the same pattern.
 */
public void setFill(Fill fill) {
	if(_fill != null){
		_fill.setParent(null);
	}
	_fill = fill;
	if(_fill != null){
		_fill.setParent(this);
	}
}
public Fill getInitialBarFill() {
	return _initialBarFill;
}

public void setInitialBarFill(Fill initialBarFill) {
	if(_initialBarFill != null)
	{
		_initialBarFill.setParent(null);
	}
	_initialBarFill = initialBarFill;
	if(_initialBarFill != null)
	{
		_initialBarFill.setParent(this);
	}
}
public Fill getFinalBarFill() {
	return _finalBarFill;
}

public void setFinalBarFill(Fill finalBarFill) {
	if(_finalBarFill != null)
	{
		_finalBarFill.setParent(null);
	}
	_finalBarFill = finalBarFill;
	if(_finalBarFill != null)
	{
		_finalBarFill.setParent(this);
	}
}
public Text getLabels()
{
	return _labels;
}
public void setLabels(Text labels)
{
	if(_labels != null)
	{
		_labels.setParent(null);
	}
	_labels = labels;
	if(_labels != null)
	{
		_labels.setParent(this);
	}
}
public Line getOutline()
{
	return _outline;
}
public void setOutline(Line outline)
{
	if(_outline != null)
	{
		_outline.setParent(null);
	}
	_outline = outline;
	if(_outline != null)
	{
		_outline.setParent(this);
	}
}
public Text getInitialBarLabel()
{
	return _initialBarLabel;
}
public void setInitialBarLabel(Text initialBarLabel)
{
	if(_initialBarLabel != null)
	{
		_initialBarLabel.setParent(null);
	}
	_initialBarLabel = initialBarLabel;
	if(_initialBarLabel != null)
	{
		_initialBarLabel.setParent(this);
	}
}
public Text getFinalBarLabel()
{
	return _finalBarLabel;
}
public void setFinalBarLabel(Text finalBarLabel)
{
	if(_finalBarLabel!= null)
	{
		_finalBarLabel.setParent(null);
	}
	_finalBarLabel = finalBarLabel;
	if(_finalBarLabel != null)
	{
		_finalBarLabel.setParent(this);
	}
}



/**
 * Adds this chart's child slots after the children from the superclass. The order is fixed: fill,
 * final bar fill, final bar label, initial bar fill, initial bar label, labels, outline.
 */
public List getChildren()
{
	List children = super.getChildren();
	appendToList(children, this._fill);
	appendToList(children, this._finalBarFill);
	appendToList(children, this._finalBarLabel);
	appendToList(children, this._initialBarFill);
	appendToList(children, this._initialBarLabel);
	appendToList(children, this._labels);
	appendToList(children, this._outline);
	return children;
}

// child elements
//fill 0:1
//finalbarfill 0:1
//finalbarlabel 0:1
//initialbarfill 0:1
//initialbarlabel 0:1
//labels 0:1
//outline 0:1


private Fill _fill;
private Text _labels;
private Line _outline;
private Fill _initialBarFill;
private Fill _finalBarFill;
private Text _initialBarLabel;
private Text _finalBarLabel;

// attributes
private String _barShape;
private String _barSpace;
private String _styleBy;
private String _barWidth;
private String _categoryAxis;
/**
 * Zero-height bars are included and the baseline is shown unless these are set to false.
 */
private boolean _includeZeroHeightBars = true;
/**
 * Label position starts as "Outside" rather than null.
 */
private String _labelPosition = "Outside";
private String _labelStatistic;
private String _responseAxis;
private boolean _showBaseLine = true;
private boolean _isTransparent;
private String _trendlineType;
/**
 * NaN marks an initial bar value that has not been set, so an explicit 0 stays distinct from
 * unset.
 */
private double _initialBarValue = Double.NaN;
private boolean _showFinalBar;

}
