package com.ralnoro.graphics.parser.report.models.graph;

import java.util.List;

/**
 * Tile.
 */
public class Tile extends Chart {

    /**
     * These are the layout names. The layout defaults to STANDARD, but setLayout stores any string
     * without checking it against these constants.
     */
    public final static String STANDARD = "Standard";
    public final static String TOGGLE = "Toggle";
    public final static String FLOW = "Flow";

    /**
     * Gets the base line.
     * @return The baseline.
     */
    public double getBaseLine()
    {
        return _baseLine;
    }

    /**
     * Sets the base line.
     * @param line The baseline.
     */
    public void setBaseLine(double line)
    {
        _baseLine = line;
    }

    /**
     * Gets the label level.
     * @return The label level.
     */
    public int getLabelLevel()
    {
        return _labelLevel;
    }

    /**
     * Sets the label level.
     * @param level The label level.
     */
    public void setLabelLevel(int level)
    {
        _labelLevel = level;
    }

    /**
     * Gets the detail level.
     * @return The detail level.
     */
    public int getDetailLevel()
    {
        return _detailLevel;
    }

    /**
     * Sets the detail level.
     * @param detailLevel The detail level.
     */
    public void setDetailLevel(int detailLevel)
    {
        _detailLevel = detailLevel;
    }

    /**
     * Gets whether the tile is symmetric.
     * @return Indicates whether the tile is symmetric.
     */
    public boolean isSymmetric()
    {
        return _isSymmetric;
    }

    /**
     * Sets whether the tile is symmetric.
     * @param isSymmetric Indicates whether the tile is symmetric.
     */
    public void setSymmetric(boolean isSymmetric)
    {
        _isSymmetric = isSymmetric;
    }

    /**
     * Gets the layout.
     * @return The layout.
     */
    public String getLayout()
    {
        return _layout;
    }

    /**
     * Sets the layout.
     * @param layout The layout.
     */
    public void setLayout(String layout)
    {
        _layout = layout;
    }

    /**
     * Gets the color ramps.
     * @return The color ramps.
     */
    public ColorRamps getColorRamps()
    {
        return _colorRamps;
    }

    /**
     * Sets the color ramps.
     * @param colorRamps The color ramps.
     */
    public void setColorRamps(ColorRamps colorRamps)
    {
        // The old color ramps are detached before replacement, so only the current element names
        // this tile as its parent. Null clears the field.
        if (_colorRamps != null) _colorRamps.setParent(null);
        _colorRamps = colorRamps;
        if (_colorRamps != null) _colorRamps.setParent(this);
    }

    /**
     * Gets the border styles.
     * @return The border styles.
     */
    public BorderStyles getBorderStyles()
    {
        return _borderStyles;
    }

    /**
     * Sets the border styles.
     * @param borderStyles The border styles.
     */
    public void setBorderStyles(BorderStyles borderStyles)
    {
        if (_borderStyles != null) _borderStyles.setParent(null);
        _borderStyles = borderStyles;
        if (_borderStyles != null) _borderStyles.setParent(this);
    }

    /**
     * Gets the high lights.
     * @return The high lights.
     */
    public HighLights getHighLights()
    {
        return _highLights;
    }

    /**
     * Sets the high lights.
     * @param highLights The high lights.
     */
    public void setHighLights(HighLights highLights)
    {
        if (_highLights != null) _highLights.setParent(null);
        _highLights = highLights;
        if (_highLights != null) _highLights.setParent(this);
    }

    /**
     * Gets the labels.
     * @return The labels.
     */
    public Text getLabels()
    {
        return _labels;
    }

    /**
     * Sets the labels.
     * @param labels The labels.
     */
    public void setLabels(Text labels)
    {
        // The same detach-then-attach order applies to the labels. Passing null removes the
        // current label element.
        if (_labels != null) _labels.setParent(null);
        _labels = labels;
        if (_labels != null) _labels.setParent(this);
    }

    /**
     * Gets the missing color.
     * @return The missing color.
     */
    public String getMissingColor()
    {
        return _missingColor;
    }

    /**
     * Sets the missing color.
     * @param missingColor The missing color.
     */
    public void setMissingColor(String missingColor)
    {
        _missingColor = missingColor;
    }

    /**
     * Gets the min legend value.
     * @return The min legend value.
     */
    public String getMinLegendValue()
    {
        return _minLegendValue;
    }

    /**
     * Sets the min legend value.
     * @param minLegendValue The min legend value.
     */
    public void setMinLegendValue(String minLegendValue)
    {
        _minLegendValue = minLegendValue;
    }

    /**
     * Gets the max legend value.
     * @return The max legend value.
     */
    public String getMaxLegendValue()
    {
        return _maxLegendValue;
    }

    /**
     * Sets the max legend value.
     * @param maxLegendValue The max legend value.
     */
    public void setMaxLegendValue(String maxLegendValue)
    {
        _maxLegendValue = maxLegendValue;
    }

    /**
     * Gets the root path.
     * @return The root path.
     */
    public RootPath getRootPath()
    {
        return _rootPath;
    }

    /**
     * Gets the root path as a string array.
     * @return The root path as a string array.
     */
    public String[] getRootPathAsStringArray()
    {
        // The result is null when no root path is set. Otherwise it has one slot per node, in list
        // order. An entry that is not a Node leaves its slot null, so the length always equals the
        // list size. For example, nodes "A" and "B" give {"A", "B"}.
        String[] path = null;
        if (_rootPath != null)
        {
            List nodeList = _rootPath.getNodeList();
            if (nodeList != null)
            {
                path = new String[nodeList.size()];
                for (int i = 0; i < nodeList.size(); i++)
                {
                    // The list is raw, so each entry is type-checked before the cast. A mismatched
                    // entry is skipped rather than throwing.
                    if (nodeList.get(i) instanceof Node)
                    {
                        Node node = (Node)nodeList.get(i);
                        path[i] = node.getValue();
                    }
                }
            }
        }
        return path;
    }

    /**
     * Sets the root path.
     * @param rootPath The root path.
     */
    public void setRootPath(RootPath rootPath)
    {
        if (_rootPath != null) _rootPath.setParent(null);
        _rootPath = rootPath;
        // Setting the root path makes this tile its parent. Nodes inside it still have the
        // RootPath as their parent.
        if (_rootPath != null) _rootPath.setParent(this);
    }

    @Override
    public List getChildren()
    {
        // Base children come first, then border styles, color ramps, highlights, root path and
        // labels. Unset children reach appendToList as null.
        List children = super.getChildren();
        appendToList(children, _borderStyles);
        appendToList(children, _colorRamps);
        appendToList(children, _highLights);
        appendToList(children, _rootPath);
        appendToList(children, _labels);
        return children;
    }

    private double _baseLine;
    /**
     * The label level starts at -1. The detail level and baseline start at 0.
     */
    private int _labelLevel = -1;
    private int _detailLevel;
    private boolean _isSymmetric;
    private String _layout = STANDARD;
    private String _missingColor;
    private String _minLegendValue;
    private String _maxLegendValue;
    private BorderStyles _borderStyles;
    private ColorRamps _colorRamps;
    private HighLights _highLights;
    private RootPath _rootPath;
    private Text _labels;
}
