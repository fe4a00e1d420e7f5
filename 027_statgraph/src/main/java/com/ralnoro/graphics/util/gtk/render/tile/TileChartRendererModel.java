/*
 * Holds the settings a tile chart is drawn from, plus two dirty flags that tell the renderer how
 * much of its tile tree to redo. The setters for the tile, size and colour variables and for the
 * data tree raise treeToBeRecreated. setLayout and setDetailLevel raise treeToBeReattached. Every
 * other setter only stores its value. Both flags start true, so the first render builds
 * everything, and this class never lowers them except through their public setters.
 */
package com.ralnoro.graphics.util.gtk.render.tile;

import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.LineStyle;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.Statistic;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import com.ralnoro.graphics.util.gtk.render.RendererUtil;

import java.awt.Color;
import java.awt.Image;

/**
 * What a tile chart shows: the tile-by variables (one level of nesting each), the size
 * variable that sets tile areas, the colour variable and its mapper, and display settings.
 * The size statistic defaults to the sum and the colour statistic to the mean; Statistic.MIN
 * and Statistic.MAX change them.
 */
public class TileChartRendererModel {
	private RendererUtil.TileChartLayout layout = RendererUtil.TileChartLayout.LAYOUT_STANDARD;
	private RendererUtil.Skin skin = RendererUtil.Skin.NONE;
	/**
	 * Stored and returned as the caller's array, not a copy, so changing its elements later does
	 * not raise treeToBeRecreated.
	 */
	private Variable[] tileVariables;
	private NumericVariable sizeVariable;
	private Variable colorVariable;
	/**
	 * No dirty flag is tied to this: setColorVariableDiscrete changes neither flag, unlike
	 * setColorVariable.
	 */
	private boolean colorVariableDiscrete = false;
	private ColorMapper colorMapper;
	private Color fillAttrColor = new Color(0xB9, 0xCF, 0xE7);
	private Color missingColor = Color.lightGray;
	/**
	 * The outline and text style objects are created here and handed out by their getters
	 * directly, so a caller that changes one in place edits this model's style.
	 */
	private LineStyle outlineLineStyle = new LineStyle();
	/**
	 * The level that outlineLineStyle applies to; only the two-argument setOutlineLineStyle
	 * changes it, and the one-argument form keeps the current level.
	 */
	private int outlineLevel = 1;
	private TextStyle dataLabelTextStyle = new TextStyle();
	private TextStyle statusLineTextStyle = new TextStyle();
	private int dataLabelLevel = 1;
	private boolean dataLabelVisible = true;
	private int detailLevel = -1;
	private boolean statusLineVisible = true;
	private boolean showCHMargin = false;
	private Variable[] dataTipVariables;
	private DataTreeGroupNode dataTree;
	/**
	 * Only code in this package can set it, because setRootTile is package-private, while
	 * getRootTile is public.
	 */
	private Tile rootTile;
	private boolean sizeRoleIsFrequencyRole = false;
	private boolean allMissingRows = false;
	private boolean includeMissingDiscreteValue = false;
	/**
	 * Statistic codes are held as plain ints, and their setters store any int without checking it
	 * against Statistic's constants.
	 */
	private int sizeStat = Statistic.SUM;
	private int colorStat = Statistic.MEAN;
	/**
	 * Starts at 1; setDataDPIScaleFactor stores any double unchecked, including zero and negative
	 * values.
	 */
	private double dataDPIScaleFactor = 1;
	private Image chImage;
	private NumericVariable chPipe;
	/**
	 * Both dirty flags start true, so the first render after construction builds and attaches the
	 * tree without any setter having been called.
	 */
	private boolean treeToBeReattached = true;
	private boolean treeToBeRecreated = true;

	public RendererUtil.TileChartLayout getLayout() {
		return layout;
	}

	public void setLayout(RendererUtil.TileChartLayout layout) {
		this.layout = layout;
		// Raises only the reattach flag; treeToBeRecreated is left as it was.
		treeToBeReattached = true;
	}

	public RendererUtil.Skin getSkin() {
		return skin;
	}

	public void setSkin(RendererUtil.Skin skin) {
		this.skin = skin;
	}

	public Variable[] getTileVariable() {
		return tileVariables;
	}

	public void setTileVariable(Variable[] vars) {
		tileVariables = vars;
		// Always raises the recreate flag, even when vars is the same array as before, since
		// nothing is compared.
		treeToBeRecreated = true;
	}

	public NumericVariable getSizeVariable() {
		return sizeVariable;
	}

	public void setSizeVariable(NumericVariable v) {
		sizeVariable = v;
		treeToBeRecreated = true;
	}

	public Variable getColorVariable() {
		return colorVariable;
	}

	public void setColorVariable(Variable v) {
		colorVariable = v;
		treeToBeRecreated = true;
	}

	public boolean isColorVariableDiscrete() {
		return colorVariableDiscrete;
	}

	public void setColorVariableDiscrete(boolean b) {
		colorVariableDiscrete = b;
	}

	public ColorMapper getColorMapper() {
		return colorMapper;
	}

	public void setColorMapper(ColorMapper m) {
		colorMapper = m;
	}

	public Color getFillAttrColor() {
		return fillAttrColor;
	}

	public void setFillAttrColor(Color c) {
		fillAttrColor = c;
	}

	public Color getMissingColor() {
		return missingColor;
	}

	public void setMissingColor(Color c) {
		missingColor = c;
	}

	public LineStyle getOutlineLineStyle() {
		return outlineLineStyle;
	}

	public int getOutlineLevel() {
		return outlineLevel;
	}

	public void setOutlineLineStyle(LineStyle ls) {
		outlineLineStyle = ls;
	}

	/**
	 * @param level the nesting level whose tiles get this outline; deeper tiles get a thin one
	 */
	public void setOutlineLineStyle(LineStyle ls, int level) {
		outlineLineStyle = ls;
		outlineLevel = level;
	}

	public TextStyle getDataLabelTextStyle() {
		return dataLabelTextStyle;
	}

	public void setDataLabelTextStyle(TextStyle ts) {
		dataLabelTextStyle = ts;
	}

	public TextStyle getStatusLineTextStyle() {
		return statusLineTextStyle;
	}

	public void setStatusLineTextStyle(TextStyle ts) {
		statusLineTextStyle = ts;
	}

	public int getDataLabelLevel() {
		return dataLabelLevel;
	}

	/** The nesting level (1 the outermost) whose tiles are labelled. */
	public void setDataLabelLevel(int level) {
		dataLabelLevel = level;
	}

	public boolean isDataLabelVisible() {
		return dataLabelVisible;
	}

	public void setDataLabelVisible(boolean b) {
		dataLabelVisible = b;
	}

	public int getDetailLevel() {
		return detailLevel;
	}

	/** The deepest nesting level drawn; -1 or less draws every level. */
	public void setDetailLevel(int level) {
		detailLevel = level;
		// Like setLayout, this raises only the reattach flag.
		treeToBeReattached = true;
	}

	public boolean isStatusLineVisible() {
		return statusLineVisible;
	}

	public void setStatusLineVisible(boolean b) {
		statusLineVisible = b;
	}

	public boolean isShowCHMargin() {
		return showCHMargin;
	}

	public void setShowCHMargin(boolean b) {
		showCHMargin = b;
	}

	public Variable[] getDataTipVariableArray() {
		return dataTipVariables;
	}

	public void setDataTipVariableArray(Variable[] vars) {
		dataTipVariables = vars;
	}

	public DataTreeGroupNode getDataTree() {
		return dataTree;
	}

	public void setDataTree(DataTreeGroupNode root) {
		dataTree = root;
		// A null root is stored as given and still raises the recreate flag.
		treeToBeRecreated = true;
	}

	public Tile getRootTile() {
		return rootTile;
	}

	void setRootTile(Tile t) {
		rootTile = t;
	}

	public boolean getSizeRoleIsFrequencyRole() {
		return sizeRoleIsFrequencyRole;
	}

	public void setSizeRoleIsFrequencyRole(boolean b) {
		sizeRoleIsFrequencyRole = b;
	}

	public boolean getISAllMissingRows() {
		return allMissingRows;
	}

	public void setIsAllMissingRows(boolean b) {
		allMissingRows = b;
	}

	public boolean isIncludeMissingDiscreteValue() {
		return includeMissingDiscreteValue;
	}

	public void setIncludeMissingDiscreteValue(boolean b) {
		includeMissingDiscreteValue = b;
	}

	public int getSizeStat() {
		return sizeStat;
	}

	public void setSizeStat(int stat) {
		sizeStat = stat;
	}

	public int getColorStat() {
		return colorStat;
	}

	public void setColorStat(int stat) {
		colorStat = stat;
	}

	public double getDataDPIScaleFactor() {
		return dataDPIScaleFactor;
	}

	public void setDataDPIScaleFactor(double f) {
		dataDPIScaleFactor = f;
	}

	public Image getCHImage() {
		return chImage;
	}

	/** The tag drawn on tiles holding rows that a highlighting rule matched. */
	public void setCHImage(Image img) {
		chImage = img;
	}

	public NumericVariable getCHPipe() {
		return chPipe;
	}

	/** Non-zero values mark the rows that a highlighting rule matched. */
	public void setCHPipe(NumericVariable v) {
		chPipe = v;
	}

	public boolean isTreeToBeReattached() {
		return treeToBeReattached;
	}

	public void setTreeToBeReattached(boolean b) {
		treeToBeReattached = b;
	}

	public boolean isTreeToBeRecreated() {
		return treeToBeRecreated;
	}

	/**
	 * Together with setTreeToBeReattached, this is the only way to lower a dirty flag; passing
	 * true raises it just as the data setters do.
	 */
	public void setTreeToBeRecreated(boolean b) {
		treeToBeRecreated = b;
	}
}
