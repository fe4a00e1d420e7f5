package com.ralnoro.graphics.components.tilechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.ConstantCollection;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.RB;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.measures.BaseLength;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <code>TileChartModel</code> holds the display properties of a tile chart:
 * legend, color palette, tile labels, tile edges and highlights.
 *
 * @see TileChart
 */
public class TileChartModel extends GraphModel {

    private LegendModel colorLegendModel = new LegendModel();
    /**
     * setColorPaletteType checks new values against GraphConstants.COLOR_PALETTE; this initial
     * value does not go through that check.
     */
    private int colorPaletteType = GraphConstants.COLOR_PALETTE_THREE_COLOR_CONTINUOUS;
    /**
     * setDetailLevel keeps this at 1 or more.
     */
    private int detailLevel = 10;
    private double baselineValue = 0;
    private boolean localColorRange = false;

    /**
     * Holds TileChartHighlightModel entries. Each one is registered as contained model
     * "HighlightModel" plus its list index.
     */
    private ArrayList highlightList = new ArrayList();
    private TextStyle statusLineTextStyle = new TextStyle();
    private TileChartHighlightModel dataTipHighlightModel = new TileChartHighlightModel();

    private int tilePlacement = PLACEMENT_STANDARD;

    public static final int PLACEMENT_STANDARD = 0;

    public static final int PLACEMENT_ID = 1;

    /**
     * All three maps are keyed by Integer tile keys. The content map holds Integer content types,
     * the label map holds AdvancedTextStyle values and the edge map holds LineStyle values.
     */
    private HashMap tileLabelContentMap = new HashMap();
    private HashMap tileLabelStyleMap = new HashMap();
    private HashMap tileEdgeStyleMap = new HashMap();

    public final void apply(TileChartModel model) {
        if (model == null) {
            return;
        }
        disablePropertyChange();
        super.apply(model);
        this.tilePlacement = model.tilePlacement;
        // The legend and data-tip models are copied in place, and the maps and highlight list
        // below are copied into new collections, so the two models do not share them.
        this.colorLegendModel.apply(model.colorLegendModel);
        this.dataTipHighlightModel.apply(model.dataTipHighlightModel);
        this.colorPaletteType = model.colorPaletteType;
        this.detailLevel = model.detailLevel;
        this.localColorRange = model.localColorRange;
        this.layoutType = model.layoutType;
        this.discreteColorVariable = model.discreteColorVariable;
        this.discreteCategorization = model.discreteCategorization;
        this.statusLineTextStyle = model.statusLineTextStyle;
        HashMap edges = new HashMap(model.tileEdgeStyleMap);
        HashMap labels = new HashMap(model.tileLabelStyleMap);
        ArrayList highlights = new ArrayList(model.highlightList);
        this.tileLabelContentMap = new HashMap(model.tileLabelContentMap);
        this.tileEdgeStyleMap = new HashMap();
        Iterator it = edges.keySet().iterator();
        while (it.hasNext()) {
            Integer key = (Integer)it.next();
            setTileEdgeStyle((LineStyle)edges.get(key), key.intValue());
        }
        it = this.tileLabelStyleMap.keySet().iterator();
        while (it.hasNext()) {
            setContainedModel("TileLabelStyle" + it.next(), null);
        }
        this.tileLabelStyleMap = new HashMap();
        it = labels.keySet().iterator();
        while (it.hasNext()) {
            Integer key = (Integer)it.next();
            setTileLabelStyle((AdvancedTextStyle)labels.get(key), key.intValue());
        }
        resetHighlightModel();
        it = highlights.iterator();
        while (it.hasNext()) {
            addHighlightModel((TileChartHighlightModel)it.next());
        }

        enablePropertyChange();
        firePropertyChange("", null, this);
    }

    public TileChartModel() {
        // Registers the contained models before the defaults are applied. The data-tip model is
        // already registered when setDefaultDataTipModel changes it.
        setContainedModel("LegendModel", this.colorLegendModel);
        setContainedModel("DataTipHighlightModel", this.dataTipHighlightModel);
        setDefaultTileLabels();
        setDefaultEdges();
        setDefaultDataTipModel();
    }

    /**
     * Sets the default tile label content and a bold, shadowed label style.
     */
    public final void setDefaultTileLabels() {
        setTileLabelContent(GraphConstants.DATA_LABEL_ID, 1);
        final Font f = FontManager.getFont(RB.getStringResource("fontHelvetica.lcl"), Font.BOLD, 16);
        final AdvancedTextStyle ts = new AdvancedTextStyle(f, Color.white, 2, true, 0);
        // Offsets the shadow by 2 px horizontally and 2 px vertically.
        final ShadowStyle ss = new ShadowStyle(Color.black, new BaseLength("2 px"), new BaseLength("2 px"), 0);
        ss.setVisible(true);
        ts.setShadowStyle(ss);
        setTileLabelStyle(ts, 1);
    }

    /**
     * Sets the default edge styles for each tile edge key.
     */
    public final void setDefaultEdges() {
        // Key -1 gets a plain gray line. Keys 1 to 4 step down from black 3 px to black 1 px, gray
        // 1 px and light gray 1 px.
        setTileEdgeStyle(new LineStyle(Color.gray), -1);
        LineStyle ls = new LineStyle(Color.black, new BaseLength("3 px"), GraphConstants.TRUE);
        setTileEdgeStyle(ls, 1);
        BaseLength b = new BaseLength("1 px");
        ls = new LineStyle(Color.black, b, GraphConstants.TRUE);
        setTileEdgeStyle(ls, 2);
        setTileEdgeStyle(new LineStyle(Color.gray, b, GraphConstants.TRUE), 3);
        setTileEdgeStyle(new LineStyle(Color.lightGray, b, GraphConstants.TRUE), 4);
    }

    public final void setDefaultDataTipModel() {
        dataTipHighlightModel.setStyle(TileChartHighlightModel.STYLE_HIGH_DETAIL_BOX);
        // An alpha of 200 out of 255 makes the tip background about 78% opaque.
        dataTipHighlightModel.setBackground(new FillStyle(new Color(250, 250, 185, 200)));
        final Font f = FontManager.getFont(RB.getStringResource("fontHelvetica.lcl"), Font.PLAIN, 10);
        dataTipHighlightModel.setTextStyle(new TextStyle(f, Color.black, 2, true));
    }

    /**
     * Sets the color legend model.
     *
     * @throws IllegalArgumentException
     *             if colorLegendModel == null
     */
    public final void setLegendModel(LegendModel colorLegendModel) throws IllegalArgumentException {
        if (colorLegendModel == null) {
            throw new IllegalArgumentException();
        }
        final LegendModel old = this.colorLegendModel;
        this.colorLegendModel = colorLegendModel;
        firePropertyChange("colorLegendModel", old, colorLegendModel);
    }

    public final LegendModel getLegendModel() {
        return this.colorLegendModel;
    }

    /**
     * Currently has no effect.
     *
     * @param colors
     */
    public final void setColorRange(final Color[] colors) {
    }

    /**
     * @throws IllegalArgumentException
     *             if type is not a valid color palette constant from
     *             GraphConstants.
     */
    public final void setColorPaletteType(int type) throws IllegalArgumentException {
        // Validation runs before anything is changed, so an invalid type throws and leaves the
        // palette as it was.
        GraphConstants.COLOR_PALETTE.validate(type);
        int old = colorPaletteType;
        colorPaletteType = type;
        firePropertyChange("colorPaletteType", old, colorPaletteType);
    }

    public final int getColorPaletteType() {
        return this.colorPaletteType;
    }

    /**
     * Sets the level of detail used by the tile chart.
     *
     * @param newDetailLevel
     *            Number signifying the desired level of detail.
     * @throws IllegalArgumentException
     *             if newDetailLevel < 1
     */
    public final void setDetailLevel(final int newDetailLevel) {
        if (newDetailLevel < 1) {
            throw new IllegalArgumentException();
        }
        final int old = getDetailLevel();
        detailLevel = newDetailLevel;
        firePropertyChange("detailLevel", old, newDetailLevel);
    }

    public final int getDetailLevel() {
        return this.detailLevel;
    }

    public final void setTileLabelContent(int type, int key) {
        // Replaces any earlier content type for this key. The event always reports 0 as the old
        // value.
        tileLabelContentMap.put(new Integer(key), new Integer(type));
        firePropertyChange("tileLabelContent", 0, type);
    }

    public final int getTileLabelContent(int key) {
        Integer i = (Integer)tileLabelContentMap.get(new Integer(key));
        // A key with no entry reads as 10601.
        return i == null ? GraphConstants.DATA_LABEL_NONE : i.intValue();
    }

    public final void setTileLabelStyle(AdvancedTextStyle textStyle, int key) {
        // The style is stored by reference, not copied, and it replaces any earlier contained
        // model registered under the same "TileLabelStyle" key name.
        tileLabelStyleMap.put(new Integer(key), textStyle);
        setContainedModel("TileLabelStyle" + key, textStyle);
        firePropertyChange("tileLabelStyle", null, textStyle);
    }

    public final AdvancedTextStyle getTileLabelStyle(int key) {
        AdvancedTextStyle ret = (AdvancedTextStyle)tileLabelStyleMap.get(new Integer(key));
        if (ret == null) {
            ret = null;
        }
        return ret;
    }

    /**
     * Stores a copy of the given line style for the edge key.
     */
    public final void setTileEdgeStyle(LineStyle textStyle, int key) {
        // A copy is stored, so later changes to the caller's LineStyle do not reach the model. The
        // event name carries the key, for example "tileEdgeStyle-1".
        LineStyle lineStyle = new LineStyle();
        lineStyle.apply(textStyle);
        tileEdgeStyleMap.put(new Integer(key), lineStyle);
        firePropertyChange("tileEdgeStyle" + key, null, lineStyle);
    }

    public final LineStyle getTileEdgeStyle(int key) {
        // Returns the stored copy itself, so edits to it change the model without firing an event.
        // Returns null for an unknown key.
        LineStyle ret = (LineStyle)tileEdgeStyleMap.get(new Integer(key));
        if (ret == null) {
            ret = null;
        }
        return ret;
    }

    public final void setStatusLineTextStyle(TextStyle textStyle) {
        TextStyle old = this.statusLineTextStyle;
        // Unlike the other style setters, this one accepts null.
        this.statusLineTextStyle = textStyle;
        firePropertyChange("statusLineTextStyle", old, textStyle);
    }

    public final TextStyle getStatusLineTextStyle() {
        return statusLineTextStyle;
    }

    /**
     * Specifies how a tile is placed withinthe tile chart.
     * 
     * @throws IllegalArgumentException
     *             if placement is not PLACEMENT_STANDARD or PLACEMENT_ID
     */
    public final void setTilePlacement(int placement) {
        switch (placement) {
            case PLACEMENT_ID:
            case PLACEMENT_STANDARD:
                break;
            default:
                throw new IllegalArgumentException();
        }
        int old = this.tilePlacement;
        this.tilePlacement = placement;

        firePropertyChange("tilePlacement", old, this.tilePlacement);
    }

    public final int getTilePlacement() {
        return tilePlacement;
    }

    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (_o == null || !(_o instanceof TileChartModel)) {
            return false;
        }
        TileChartModel o = (TileChartModel)_o;

        // Only the class and the parent's state are compared. Highlights, maps and the legend do
        // not affect equality.
        return super.equals(o);
    }

    public int hashCode() {
        return getClass().getName().hashCode();
    }

    /**
     * Adds a highlight model to the chart.
     */
    public void addHighlightModel(TileChartHighlightModel _style) {
        highlightList.add(_style);
        // update properties
        int index = highlightList.size() - 1;
        setContainedModel("HighlightModel" + index, _style);
        firePropertyChange("highlightModel", null, highlightList);
    }

    public void removeHighlightModel(TileChartHighlightModel _style) {
        // remove
        int key = highlightList.indexOf(_style);
        highlightList.remove(_style);
        if (key >= 0) {
            for (int i = key; i < highlightList.size(); i++) {
                setContainedModel("HighlightModel" + i, (TileChartHighlightModel)highlightList.get(i));
            }
            key = highlightList.size();
        }
        setContainedModel("HighlightModel" + key, null);
        firePropertyChange("highlightModel", null, highlightList);
    }

    /**
     * Removes the first highlight model with the given name.
     */
    public void removeHighlightModel(String _name) {
        TileChartHighlightModel tcsm = null;
        Iterator it = highlightList.iterator();
        while (it.hasNext()) {
            tcsm = (TileChartHighlightModel)it.next();
            if (tcsm.getName().equals(_name)) {
                removeHighlightModel(tcsm);
                // Stopping right after the removal keeps the iterator from being used on a list it
                // no longer matches, which would throw ConcurrentModificationException.
                break;
            }
            tcsm = null;
        }

    }

    public void resetHighlightModel() {
        // Registrations are cleared before the list is emptied, because size() is 0 afterwards.
        for (int i = 0; i < highlightList.size(); i++) {
            setContainedModel("HighlightModel" + i, null);
        }
        highlightList.clear();
        firePropertyChange("highlightModel", null, highlightList);
    }

    public TileChartHighlightModel[] getHighlightModelList() {
        // The array is new, but its elements are the live highlight models.
        return (TileChartHighlightModel[])highlightList.toArray(new TileChartHighlightModel[0]);
    }

    public TileChartHighlightModel getDataTipHighlightModel() {
        return dataTipHighlightModel;
    }

    public void setDataTipHighlightModel(final TileChartHighlightModel _datTipModel) {
        // Replaces the reference, unlike apply, which copies into the existing data-tip model.
        this.dataTipHighlightModel = _datTipModel;
        firePropertyChange("dataTipHighlightModel", null, dataTipHighlightModel);
    }

    public final void setLocalColorRange(boolean b) {
        boolean old = isLocalColorRange();
        this.localColorRange = b;
        firePropertyChange("localColorRange", old, b);
    }

    public boolean isLocalColorRange() {
        return localColorRange;
    }

    /**
     * How the tiles are arranged: standard, toggle or flow.
     */
    public static final int LAYOUT_STANDARD = 0;

    public static final int LAYOUT_TOGGLE = 1;

    public static final int LAYOUT_FLOW = 2;

    public static final ConstantCollection LAYOUT = new ConstantCollection("TileChartModel.",
        new ConstantCollection.Element[] {
            new ConstantCollection.Element(LAYOUT_STANDARD, "LAYOUT_STANDARD", "Standard"),
            new ConstantCollection.Element(LAYOUT_TOGGLE, "LAYOUT_TOGGLE", "Toggle"),
            new ConstantCollection.Element(LAYOUT_FLOW, "LAYOUT_FLOW", "Flow")
        });

    private int layoutType = LAYOUT_STANDARD;
    private boolean discreteColorVariable = false;
    private boolean discreteCategorization = false;

    /**
     * @throws IllegalArgumentException
     *             if type is not a constant of LAYOUT
     */
    public final void setLayoutType(int type) throws IllegalArgumentException {
        LAYOUT.validate(type);
        int old = this.layoutType;
        this.layoutType = type;
        firePropertyChange("layoutType", old, this.layoutType);
    }

    public final int getLayoutType() {
        return layoutType;
    }

    /**
     * Specifies whether the color variable holds discrete values rather than a continuous
     * measure.
     */
    public final void setDiscreteColorVariable(boolean b) {
        boolean old = isDiscreteColorVariable();
        this.discreteColorVariable = b;
        firePropertyChange("discreteColorVariable", old, b);
    }

    public boolean isDiscreteColorVariable() {
        return discreteColorVariable;
    }

    /**
     * Specifies whether the color values are categorized discretely, one color per value.
     */
    public final void setDiscreteCategorization(boolean b) {
        boolean old = isDiscreteCategorization();
        this.discreteCategorization = b;
        firePropertyChange("discreteCategorization", old, b);
    }

    public boolean isDiscreteCategorization() {
        return discreteCategorization;
    }

    /**
     * Sets the level (1 for the top tiles) whose tiles carry the labels: the tile label content
     * and style move from the current label level to this one.
     *
     * @throws IllegalArgumentException
     *             if level < 1
     */
    public final void setDataLabelLevel(int level) {
        if (level < 1) {
            throw new IllegalArgumentException();
        }
        final int old = getDataLabelLevel();
        if (level != old) {
            Integer oldKey = new Integer(old);
            Integer content = (Integer)tileLabelContentMap.remove(oldKey);
            AdvancedTextStyle style = (AdvancedTextStyle)tileLabelStyleMap.remove(oldKey);
            setContainedModel("TileLabelStyle" + old, null);
            if (content != null) {
                setTileLabelContent(content.intValue(), level);
            }
            if (style != null) {
                setTileLabelStyle(style, level);
            }
        }
        firePropertyChange("dataLabelLevel", old, level);
    }

    /**
     * The lowest level that has a tile label style; 1 when there is none.
     */
    public final int getDataLabelLevel() {
        int level = 0;
        Iterator it = tileLabelStyleMap.keySet().iterator();
        while (it.hasNext()) {
            int key = ((Integer)it.next()).intValue();
            if (key >= 1 && (level == 0 || key < level)) {
                level = key;
            }
        }
        return level == 0 ? 1 : level;
    }

    /**
     * Sets the outline of the tiles at a level (1 for the top tiles); the same as
     * setTileEdgeStyle(style, level).
     */
    public final void putOutlineLineStyle(LineStyle style, int level) {
        setTileEdgeStyle(style, level);
    }

    /**
     * Returns the outline of the tiles at a level, or null when the level has none.
     */
    public final LineStyle getOutlineLineStyle(int level) {
        return getTileEdgeStyle(level);
    }

    /**
     * Sets the value given the first color of the palette: the minimum of the color legend.
     * Double.NaN, the default, takes the lowest color value of the data.
     */
    public final void setMinimumColorValue(double value) {
        getLegendModel().setMinimum(value);
    }

    public final double getMinimumColorValue() {
        return getLegendModel().getMinimum();
    }

    /**
     * Sets the value given the last color of the palette: the maximum of the color legend.
     * Double.NaN, the default, takes the highest color value of the data.
     */
    public final void setMaximumColorValue(double value) {
        getLegendModel().setMaximum(value);
    }

    public final double getMaximumColorValue() {
        return getLegendModel().getMaximum();
    }
}
