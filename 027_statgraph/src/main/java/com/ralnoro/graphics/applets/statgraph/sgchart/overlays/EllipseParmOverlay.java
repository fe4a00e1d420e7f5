/*
 * Builds one EllipseOverlay per usable data row from the origin, semimajor, semiminor and slope
 * roles, and gives each ellipse the fill, outline and fill-pattern look of its group. setModel
 * does the main work in two passes. First it fills per-group attribute arrays from the palettes,
 * any GROUP attribute map, the fixed-* flags and the missing-value attributes. Then it reads the
 * role columns, sorted by group when groupOrder is 1 or 2, and creates the ellipses, looking up
 * each one's group position. Palettes and constants must be set before setModel, which reads them;
 * drawing, ranges, margins and style setters are forwarded to the live ellipses, while the legend
 * methods report the per-group arrays.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;

/**
 * This class is an array of EllipseOverlay objects with an identifying group.
 */
public class EllipseParmOverlay extends Overlay {

	/**
	 * Number of groups whose attributes are held in the group* arrays. setModel sets it from the
	 * raw group variable's unique values, then subtracts one when the missing group is left out.
	 */
	private int nGroups = 1;

	/**
	 * Count of live ellipses at the front of the ellipses array. Every forwarding loop stops here,
	 * so it can be smaller than the array length, and it can be 0 after a model with no usable
	 * rows.
	 */
	private int numEllipses = 1;

	/**
	 * Starts with one default ellipse so that getters reading ellipses[0] have a target before any
	 * model is set.
	 */
	protected EllipseOverlay[] ellipses = { new EllipseOverlay(), };

	/**
	 * Start offsets into the line color, fill color, line style, fill-pattern color and
	 * fill-pattern palettes. A group at position gi takes entry (offset + gi) modulo the palette
	 * length.
	 */
	protected int cCnt, fCnt, lCnt, fpcCnt, fpCnt;

	protected Color[] lColors, fColors, fpColors;

	protected LineAttrs[] lStyles;

	protected int[] fPatterns;

	/**
	 * Optional one-based per-row indexes. When one is set, it replaces the group position used to
	 * pick a palette entry, and it is read at the first row of each group; a null array leaves the
	 * group position in use.
	 */
	public double[] colorIndex = null, fillColorIndex = null, 
							styleIndex = null, fillPatternColorIndex = null,
							fillPatternIndex = null;

	/**
	 * Used in place of a role column that is not mapped. With the NaN defaults, a missing radius
	 * column drops every ellipse, while missing origins are drawn at 0.
	 */
	private double constantXRadius = Double.NaN, constantYRadius = Double.NaN,
		constantXOrigin = Double.NaN, constantYOrigin = Double.NaN, constantSlope = Double.NaN;

	/**
	 * Per-group attributes indexed by packed group position. setModel fills them, and they are
	 * read both when styling the ellipses and when reporting legend colors, patterns and widths.
	 */
	protected Color[] groupFillColors;
	protected Color[] groupLineColors;
	protected LineAttrs[] groupLineStyles;
	/**
	 * Filled only on the attribute-map path when fill transparency is not forced, and read only
	 * under that same condition, where it carries each group's mapped fill transparency.
	 */
	protected FillAttrs[] groupFillStyles;

	protected Color[] groupFillPatternColors;
	protected int[] groupFillPatterns;

	/**
	 * Kept so that isFillOn, isEdgeOn and isFillPatternOn can answer when there are no ellipses;
	 * the legend methods also read them directly.
	 */
	private boolean fillOn, edgeOn, fillPatternOn;

	private double fillTransparency = 0;

	/**
	 * When true and edges are on, addObstacles registers each ellipse with the label placer.
	 */
	private boolean labelProtected = false;

	/**
	 * When set, every group takes entry 0 of the matching palette instead of a mapped or indexed
	 * value, and isMargeAttrMapRequired stops asking to merge the attribute map for that aspect.
	 */
	private boolean fixedFillColor = false;
	private boolean fixedOutlineColor = false;
	private boolean fixedOutlinePattern = false;
	private boolean fixedFillPatternColor = false;
	private boolean fixedFillPattern = false;

	/**
	 * Applied to the missing-value group when missing groups are shown and no attribute-map value
	 * overrides them.
	 */
	private LineAttrs missingLineAttrs = new LineAttrs();

	private FillAttrs missingFillAttrs = new FillAttrs();

	private FillPatternAttrs missingFillPatternAttrs = new FillPatternAttrs();

	/**
	 * Handed to the attribute-map legend code through the getAttrMapDefault*Attrs methods.
	 */
	private LineAttrs defaultLineAttrs = new LineAttrs();

	private FillAttrs defaultFillAttrs = new FillAttrs();

	private FillPatternAttrs defaultFillPatternAttrs = new FillPatternAttrs();

	/**
	 * With colorPriority on, each line style or fill pattern is held for styleColorCount
	 * consecutive group positions before advancing, so colors cycle first. A count of 0 or less
	 * turns the grouping off.
	 */
	private int styleColorCount = 1;
	private boolean colorPriority = false;

	
	public void setStyleColorCount(int count) {
		styleColorCount = count;
	}

	public int getStyleColorCount() {
		return styleColorCount;
	}

	public void setColorPriority(boolean b) {
		colorPriority = b;
	}

	public boolean isColorPriority() {
		return colorPriority;
	}

	public boolean isFixedFillColor() {
		return fixedFillColor;
	}

	public void setFixedFillColor(boolean fixedFillColor) {
		this.fixedFillColor = fixedFillColor;
	}

	public boolean isFixedOutlineColor() {
		return fixedOutlineColor;
	}

	public void setFixedOutlineColor(boolean fixedOutlineColor) {
		this.fixedOutlineColor = fixedOutlineColor;
	}

	public boolean isFixedOutlinePattern() {
		return fixedOutlinePattern;
	}

	public void setFixedOutlinePattern(boolean fixedOutlinePattern) {
		this.fixedOutlinePattern = fixedOutlinePattern;
	}

	public boolean isFixedFillPatternColor() {
		return fixedFillPatternColor;
	}

	public void setFixedFillPatternColor(boolean fixedFillPatternColor) {
		this.fixedFillPatternColor = fixedFillPatternColor;
	}

	public boolean isFixedFillPattern() {
		return fixedFillPattern;
	}

	public void setFixedFillPattern(boolean fixedFillPattern) {
		this.fixedFillPattern = fixedFillPattern;
	}

	/**
	 * Returns if a non-label is protected. That is, if when a  
	 * label is being placed the non-label is treated 
	 * as an obstacle. This is typically true when 
	 * this line represents actual data (e.g. like a 
	 * smooth, predict or regression line) rather than 
	 * axis-lines, band role lines or other non-labels lines.
	 * @return true if protected, otherwise false (the default).
	 */
	public boolean isProtectedLine() {
		return labelProtected;
	}
	
	/**
	 * Turns on or off line protection (the ability for the label engine to 
	 * treat this line as a protected no-label). By default, this
	 * is false.
	 * @param b true if protected (false if free game).
	 */
	public void setProtectedLine(boolean b) {
		labelProtected = b;
	}
	
	/**
	 * Gets the fill transparency.
	 * @return fill transparency.  
	 */
    public double getFillTransparency() {
    	return fillTransparency;
    }

  /*
	 * Sets transparency of area.
	 */
    public void setFillTransparency(double transparency) {
    	fillTransparency = transparency;
    }

	/**
	 * Picks a group's line color. gi is the group position unless colorIndex is set, in which case
	 * row i's one-based entry is used. Example: colorIndex[i] = 2, cCnt = 3 and four colors give
	 * gi = 1 and entry (3 + 1) % 4 = 0.
	 */
	private Color getIndexedColor(int i, int gi) {
		if (colorIndex != null)
			gi = (int) (colorIndex[i]) - 1;
		return lColors[(cCnt + gi) % lColors.length];
	}

	/**
	 * Same scheme as getIndexedColor, applied to the fill palette with fCnt and fillColorIndex.
	 */
	private Color getIndexedFillColor(int i, int gi) {
		if (fillColorIndex != null)
			gi = (int) (fillColorIndex[i]) - 1;
		return fColors[(fCnt + gi) % fColors.length];
	}

	/**
	 * Picks a line style for group gi, or for row i's one-based styleIndex entry. With
	 * colorPriority on, styleColorCount = 3 and lCnt = 0, positions 0 to 2 get style 0 and
	 * positions 3 to 5 get style 1. Without it, position 4 with lCnt = 1 and three styles gets (1
	 * + 4) % 3 = 2. The palette entry itself is returned.
	 */
	private LineAttrs getIndexedStyle(int i, int gi) {
		if (styleIndex != null)
			gi = (int) (styleIndex[i]) - 1;
		if (colorPriority && styleColorCount > 0) {
			int colorCycle = lCnt + gi / styleColorCount;
			return lStyles[colorCycle % lStyles.length];
		} else {
			return lStyles[(lCnt + gi) % lStyles.length];
		}
	}

	/**
	 * Same scheme as getIndexedColor, applied to the fill-pattern color palette with fpcCnt and
	 * fillPatternColorIndex.
	 */
	private Color getIndexedFillPatternColor(int i, int gi) {
		if (fillPatternColorIndex != null)
			gi = (int) (fillPatternColorIndex[i]) - 1;
		return fpColors[(fpcCnt + gi) % fpColors.length];
	}

	/**
	 * Fill-pattern counterpart of getIndexedStyle, with the same colorPriority grouping over fpCnt
	 * and the pattern palette.
	 */
	private int getIndexedFillPattern(int i, int gi) {
		if (fillPatternIndex != null)
			gi = (int) (fillPatternIndex[i]) - 1;
		if (colorPriority && styleColorCount > 0) {
			int colorCycle = fpCnt + gi / styleColorCount;
			return fPatterns[colorCycle % fPatterns.length];
		} else {
			return fPatterns[(fpCnt + gi) % fPatterns.length];
		}
	}

	/**
	 * Stores the offset and fill palette and flags each live ellipse to reconnect. The group fill
	 * colors are not recomputed until setModel runs again.
	 */
	public void setFillColors(int cnt, Color[] colors) {
		fCnt = cnt;
		fColors = colors;
		if (ellipses == null)
			return;
		for (int i = 0; i < numEllipses; i++)
			ellipses[i].needConnect = true;
	}

	/**
	 * Returns one color per shown group with transparency applied. A group uses its own mapped
	 * transparency when the GROUP map is used without forced fill transparency; otherwise it uses
	 * fillTransparency. The result is null if group colors were never built and empty when fill is
	 * off. The length is capped by nGroups, which drops the trailing unused slot left when the
	 * missing group is excluded.
	 */
	public Color[] getFillColors() {
		if (isFillOn()) {
			if (groupFillColors == null)
				return null;
			Color[] cls = new Color[Math.min(nGroups, groupFillColors.length)];
			for (int i = 0; i < cls.length; i++) 
			{
				if (!useFillTransparency && hasAttrVar("GROUP")) 
					cls[i] =  applyTransparency(groupFillColors[i], groupFillStyles[i].getTransparency());
			
				else
					cls[i] = applyDataTransparency(groupFillColors[i], fillTransparency);
			}
			return cls;
		}
		return new Color[0];
	}

	public void setLineColors(int cnt, Color[] colors) {
		cCnt = cnt;
		lColors = colors;
		if (ellipses == null)
			return;
		for (int i = 0; i < numEllipses; i++)
			ellipses[i].needConnect = true;
	}

	/**
	 * Same null, empty and length rules as getFillColors, with data transparency applied to each
	 * group's line color.
	 */
	public Color[] getLineColors() {
		if (isEdgeOn()) {
			if (groupLineColors == null)
				return null;
			Color[] cls = new Color[Math.min(nGroups, groupLineColors.length)];
			for (int i = 0; i < cls.length; i++) 
			{
					cls[i] = applyDataTransparency(groupLineColors[i]);
			}
			return cls;
		}
		return new Color[0];
	}

	/**
	 * Reads one pattern per group from groupLineStyles when edges are on; otherwise returns an
	 * empty array.
	 */
	public int[] getLinePatterns() {
		if (isEdgeOn()) {
			int[] lp = new int[nGroups];
			for (int i = 0; i < nGroups; i++)
				lp[i] = groupLineStyles[i].getLinePattern();
			return lp;
		}
		return new int[0];
	}

	/**
	 * Fill-pattern-color counterpart of setFillColors.
	 */
	public void setFillPatternColors(int cnt, Color[] colors) {
		fpcCnt = cnt;
		fpColors = colors;
		if (ellipses == null)
			return;
		for (int i = 0; i < numEllipses; i++)
			ellipses[i].needConnect = true;
	}

	/**
	 * Same null, empty and length rules as getFillColors, with data transparency applied to each
	 * group's pattern color.
	 */
	public Color[] getFillPatternColors() {
		if (isFillPatternOn()) {
			if (groupFillPatternColors == null)
				return null;
			Color[] cls = new Color[Math.min(nGroups, groupFillPatternColors.length)];
			for (int i = 0; i < cls.length; i++) 
			{
				cls[i] = applyDataTransparency(groupFillPatternColors[i]);
			}
			return cls;
		}
		return new Color[0];
	}

	/**
	 * Fill-pattern counterpart of setFillColors.
	 */
	public void setFillPatterns(int cnt, int[] patterns) {
		fpCnt = cnt;
		fPatterns = patterns;
		if (ellipses == null)
			return;
		for (int i = 0; i < numEllipses; i++)
			ellipses[i].needConnect = true;
	}

	/**
	 * Returns the per-group array itself, whose length is the group count before any missing-group
	 * exclusion.
	 */
	public int[] getFillPatterns() {
		if (isFillPatternOn()) {
			return groupFillPatterns;
	 	}
		return new int[0];
	}

	/**
	 * Without a mapped GROUP column, the legend label is the only value. Otherwise the unique
	 * group values are returned, with sort argument 1 or 2 passed along when groupOrder asks for
	 * ordering.
	 */
	public String[] getGroupValues() {
		if ((model == null) || (model.getSrcMap() == null) || model.getSrcMap().getColumn(Roles.GROUP) < 0)
			return new String[] { getLegendLabel() };
		if ((groupOrder == 1) || (groupOrder == 2))
			return getUniqueGroupValues(Roles.GROUP, (groupOrder == 1) ? 1 : 2);
		else
			return getUniqueGroupValues(Roles.GROUP);
	}

	/**
	 * Line colors and line patterns are both keyed by the same group values.
	 */
	public String[] getLineColorValues() {
		return getGroupValues();
	}


	public String[] getLinePatternValues() {
		return getGroupValues();
	}

	/**
	 * Sets the width on each live ellipse and on each group style. In the setModel branches
	 * without a group column, groupLineStyles holds the palette's own LineAttrs objects, so this
	 * change also reaches those lStyles entries.
	 */
	public void setLineWidths(int width) {
		for (int i = 0; i < numEllipses; i++) {
			ellipses[i].getLineStyle().setWidth(width);
			ellipses[i].needConnect = true;
		}
		if (groupLineStyles != null)
			for (int i = 0; i < nGroups; i++)
				groupLineStyles[i].setWidth(width);
	} // setLineWidths

	public int[] getLineWidths() {
		if (isEdgeOn()) {
			int[] lw = new int[nGroups];
			for (int i = 0; i < nGroups; i++)
				lw[i] = groupLineStyles[i].getWidth();
			return lw;
		}
		return new int[0];
	}

  /**
   * Line-style counterpart of setFillColors; setModel reads lStyles both for indexed styles and
   * for the fixed outline pattern.
   */
  public void setLineStyles(int cnt, LineAttrs[] styles) {
  	lCnt = cnt;
    lStyles = styles;
    if (ellipses == null)
    	return;
    for (int i = 0; i < numEllipses; i++)
    	ellipses[i].needConnect = true;
  }

  public void addRangeChangeListener(RangeChangeListener l) {
  	for (int i = 0; i < numEllipses; i++)
	    ellipses[i].addRangeChangeListener(l);
  }

  /**
   * A single ellipse reports its own range directly; otherwise the ranges of all live ellipses are
   * merged.
   */
  public DataRange getDataRange(byte dimension) {
  	if (numEllipses == 1)
  		return ellipses[0].getDataRange(dimension);
    RangeMerger rm = new RangeMerger();
    for (int i = 0; i < numEllipses; i++)
      rm.addInputRange(ellipses[i].getDataRange(dimension));
    return rm.getOutputRange();
  }

	public void setChannel(Channel channel) {
		for (int i = 0; i < numEllipses; i++)
    	ellipses[i].setChannel(channel);
	} // setChannel

	/**
	 * Always reports success; the ellipses are created in setModel rather than here.
	 */
	public boolean build() {
		return true;
	} // build

	public void draw(Graphics g) {
		for (int i = 0; i < numEllipses; i++)
			ellipses[i].draw(g);
	} // draw

	public void select() {
		for (int i = 0; i < numEllipses; i++)
			ellipses[i].select();
	}

	public void setEncoder(byte dimension, Encoder encoder) {
		for (int i = 0; i < numEllipses; i++) {
			ellipses[i].setEncoder(dimension, encoder);
		}
	} // setEncoder

  /**
   * Column indexes below are negative for roles that are not mapped, and such roles fall back to
   * the constant* values.
   */
  public void setModel(CRD aModel) {
    super.setModel(aModel);

    if ((aModel != null) && (aModel.getSrcMap() != null)) {
    	CRD crd = aModel;
    	DataModel srcModel = crd.getSrcModel();
	    RoleColumnMap  map = crd.getSrcMap();
			int gcol = map.getColumn(Roles.GROUP);
	    int xcol = map.getColumn(Roles.XORIGIN);
	    int ycol = map.getColumn(Roles.YORIGIN);
	    int acol = map.getColumn(Roles.SEMIMAJOR);
	    int bcol = map.getColumn(Roles.SEMIMINOR);
	    int scol = map.getColumn(Roles.SLOPE);
	    String idLabel = null;

			Variable gVar = null;
			StringVectorVariable gcVar = null;
	    int missingGroupIndex = -1;
		VariableProcessor vp = null;

	    // Both the raw and the category forms of the group column are connected. With groupOrder 1
	    // or 2, both are sorted together: by the raw variable when it is numeric, otherwise by the
	    // category one. The unique value positions then follow the requested order.
	    if (gcol >= 0) {
				boolean numeric = crd.getColumnClass(Roles.GROUP) == Double.class;

		    gVar = connectRaw(Roles.GROUP);
		    gcVar = (StringVectorVariable)connectCategory(Roles.GROUP, true);
			
			if ((groupOrder == 1) || (groupOrder == 2)) {
				vp = new VariableProcessor();
				vp.addVariable(gVar);
				vp.addVariable(gcVar);
				int sort = (groupOrder == 1) ? 1 : 2;
				if (gVar instanceof NumericVariable)
					vp.setSort(gVar, sort);
				else
					vp.setSort(gcVar, sort);
			}

			gcVar.getUniqueValueCount();
			
			// The group count comes from the raw variable, so missing values are counted as well.
			nGroups = gVar.getUniqueValueCount();

			ColumnMetadata gcmd = (ColumnMetadata)srcModel.getColumnLabel(gcol);
	    idLabel = gcmd.getLabel();

			// The arrays are sized for every unique value, including a missing one. n counts
			// filled slots and is not advanced for a skipped missing group, so the filled slots
			// stay packed at the front.
			groupFillColors = new Color[nGroups];
			groupLineColors = new Color[nGroups];
			groupLineStyles = new LineAttrs[nGroups];
			groupFillStyles = new FillAttrs[nGroups];
			
			groupFillPatternColors = new Color[nGroups];
			groupFillPatterns = new int[nGroups];
			int n = 0,i;
			
			DiscreteAttrMapper groupAttrMapper = null;
			if(hasAttrVar("GROUP"))
			{
				groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
			}
			// gIdx is the palette position. It advances only for non-missing groups, so a missing
			// group does not use up a palette entry.
			int gIdx = 0;
			for (i = 0; i < nGroups; i++) 
			{
				String gVal = null;

				boolean missing = false;
				try 
				{
					gVal = gcVar.uniqueValue.getValue(i);
					// The raw lookup's result is not kept. The call is made so that a missing raw
					// unique value raises MissingValueException, as a missing category value does.
					if(gVar instanceof StringVariable)
					{
						((StringVariable)gVar).uniqueValue.getValue(i);
					}
					else
					{
						((NumericVariable)gVar).uniqueValue.getValue(i);
					}
				} 
				catch (MissingValueException mve) 
				{
					// When missing groups are hidden, the missing group is remembered and skipped.
					// Otherwise it is kept, flagged, and styled with the missing attributes.
					if (!missingGroupOn) 
					{
						missingGroupIndex = i;
						continue;
					}
					missing = true;
				}

				// idx is the first row holding the i-th unique group value. It is used as the row into
				// colorIndex and the other optional index arrays.
				int idx = getFirstOccurringValueIndex(gVar, i);
				
				// Attribute-map path: each aspect takes palette entry 0 when fixed, else the
				// mapped value, else the missing attributes for a missing group, else the indexed
				// palette entry.
				if(groupAttrMapper != null)
				{				
					
					if(fixedFillColor)
					{
						groupFillColors[n] = fColors[0];
					}
					else
					{
						Color c = groupAttrMapper.getFillColor(gVal);
						
						if(c != null)
							groupFillColors[n] = c;
						else if(missing)
							groupFillColors[n] = missingFillAttrs.getColor();
						else
						{	groupFillColors[n] = getIndexedFillColor(idx, gIdx);
						}
					}
					// Records the mapped transparency per group; getFillColors and the ellipse
					// fill styles read it under the same condition.
					if(!useFillTransparency)
					{
						groupFillStyles[n] = new FillAttrs();
						double tr = groupAttrMapper.getFillTransparency(gVal);// GroupFill Transparency
						groupFillStyles[n].setTransparency(tr);
					}
					if(fixedOutlineColor)
					{
						groupLineColors[n] = lColors[0];
					}
					else
					{
						Color c = groupAttrMapper.getLineColor(gVal);
						
						if(c != null)
							groupLineColors[n] = c;
						else if(missing)
							groupLineColors[n] = missingLineAttrs.getColor();
						else
							groupLineColors[n] = getIndexedColor(idx, gIdx);
					}
					LineAttrs la = getIndexedStyle(idx, gIdx);
					
					int p, lt;
					if(fixedOutlinePattern)
					{
						p = lStyles[0].getLinePattern();
					}
					else
					{
						// A negative mapped pattern means none was mapped, so the pattern comes
						// from the missing attributes or from the indexed style instead.
						p = groupAttrMapper.getLinePattern(gVal);
						if(p < 0)
						{
							if(missing)
								p = missingLineAttrs.getLinePattern();
							else
								p = la.getLinePattern();
						}
					}
					
					// With useLineThickness set, the overlay's current line width wins. A negative
					// mapped thickness also falls back to that width, which comes from the first
					// ellipse present before this rebuild.
					lt = useLineThickness ? getLineStyle().getWidth() : groupAttrMapper.getLineThickness(gVal);
					if(lt < 0)
							lt = getLineStyle().getWidth();
					groupLineStyles[n] = new LineAttrs();
					groupLineStyles[n].setColor(groupLineColors[n]);
					groupLineStyles[n].setLinePattern(p);
					groupLineStyles[n].setWidth(lt);
					
					if(fixedFillPatternColor)
					{
						groupFillPatternColors[n] = fpColors[0];
					}
					else
					{
						Color c = groupAttrMapper.getLineColor(gVal);
			
						if(c != null)
							groupFillPatternColors[n] = c;
						else if(missing)
							groupFillPatternColors[n] = missingFillPatternAttrs.getColor();
						else
							groupFillPatternColors[n] = getIndexedFillPatternColor(idx, gIdx);
					}
					if(fixedFillPattern)
					{
						groupFillPatterns[n] = fPatterns[0];
					}
					else
					{
						if(missing)
							groupFillPatterns[n] = missingFillPatternAttrs.getPattern();
						else
							groupFillPatterns[n] = getIndexedFillPattern(idx, gIdx);
					}
					if(!missing)
						gIdx++;
			
				}
				else if(LayoutOverlayParser.isMissing(gVal, gVar instanceof NumericVariable))
				{
					// No attribute map and a missing group value: the missing attributes apply,
					// except where a fixed flag selects palette entry 0.
					if(fixedFillColor)
					{
						groupFillColors[n] = fColors[0];
					}
					else
					{
						groupFillColors[n] = missingFillAttrs.getColor();
					} 
					if(fixedOutlineColor)
					{
						groupLineColors[n] = lColors[0];
					}
					else
					{
						groupLineColors[n] = missingLineAttrs.getColor();
					} 
					
					groupLineStyles[n] = new LineAttrs();
					groupLineStyles[n].setColor(groupLineColors[n]);
					if(fixedOutlinePattern)
					{
						groupLineStyles[n].setLinePattern(lStyles[0].getLinePattern());
					}
					else
					{
						groupLineStyles[n].setLinePattern(missingLineAttrs.getLinePattern());
					}
					if(useLineThickness)
						groupLineStyles[n].setWidth(getLineStyle().getWidth());
					else
						groupLineStyles[n].setWidth(missingLineAttrs.getWidth());
					
					if(fixedFillPatternColor)
					{
						groupFillPatternColors[n] = fpColors[0];
					}
					else
					{
						groupFillPatternColors[n] = missingFillPatternAttrs.getColor();
					}
			
					if(fixedFillPattern)
					{
						groupFillPatterns[n] = fPatterns[0];
					}
					else
					{
						groupFillPatterns[n] = missingFillPatternAttrs.getPattern();
					}
				}
				else
				{
			
					// No attribute map and a present value: indexed palette entries are used. The
					// fixed outline pattern and useLineThickness then override the indexed pattern
					// and width.
					if(fixedFillColor)
					{
						groupFillColors[n] = fColors[0];
					}
					else
					{
						groupFillColors[n] = getIndexedFillColor(idx, gIdx);
					}
					if(fixedOutlineColor)
					{
						groupLineColors[n] = lColors[0];
					}
					else
					{
						groupLineColors[n] = getIndexedColor(idx, gIdx);
					}
					LineAttrs la = getIndexedStyle(idx, gIdx);
					groupLineStyles[n] = new LineAttrs();
					groupLineStyles[n].setColor(groupLineColors[n]);
					groupLineStyles[n].setLinePattern(la.getLinePattern());
					groupLineStyles[n].setWidth(la.getWidth());
					if(fixedOutlinePattern)
					{
						groupLineStyles[n].setLinePattern(lStyles[0].getLinePattern());
					}
					if(useLineThickness)
						groupLineStyles[n].setWidth(getLineStyle().getWidth());
					
					if(fixedFillPatternColor)
					{
						groupFillPatternColors[n] = fpColors[0];
					}
					else
					{
						groupFillPatternColors[n] = getIndexedFillPatternColor(idx, gIdx);
					}
					if(fixedFillPattern)
					{
						groupFillPatterns[n] = fPatterns[0];
					}
					else
					{
						groupFillPatterns[n] = getIndexedFillPattern(idx, gIdx);
					}
					gIdx++;
				}
				n++;
			} // for


			// The skipped missing group left no slot, so the count drops to match the packed
			// arrays. Example: values missing, A and B with missing groups hidden give n = 2, and
			// nGroups goes from 3 to 2.
			if(missingGroupIndex >= 0)
			{
					nGroups--;
			}
			

		} // if group is present
		else
		{
			// A model without a GROUP column is treated as one group, styled from each palette at
			// its offset.
			nGroups = 1;
			groupFillColors = new Color[] { getIndexedFillColor(0,0) };
			groupLineColors = new Color[] { getIndexedColor(0, 0) };
			groupLineStyles = new LineAttrs[] { getIndexedStyle(0, 0) };
			
			groupFillPatternColors = new Color[] { getIndexedFillPatternColor(0, 0) };
			groupFillPatterns = new int[] { getIndexedFillPattern(0, 0) };
		}
	
      // When groupOrder asks for sorting, every column is fetched sorted by GROUP so its rows line
      // up with the sorted group values. Otherwise sortRole -1 keeps source order.
      boolean numericGroup = false;
      int sortOrder = -1;
      short sortRole = -1;
      if ((gVar != null) && ((groupOrder == 1)
         || (groupOrder == 2))) {
        sortRole = Roles.GROUP;
        sortOrder = (groupOrder == 1) ? 1 : 2;
        numericGroup = gVar instanceof NumericVariable;
      }
	    double[] as = (acol >= 0)
	    	? getSubsettedDoubleColumn(Roles.SEMIMAJOR, sortRole, numericGroup, sortOrder) : null;
	    double[] bs = (bcol >= 0)
	    	? getSubsettedDoubleColumn(Roles.SEMIMINOR, sortRole, numericGroup, sortOrder) : null;
	    double[] xs = (xcol >= 0)
	    	? getSubsettedDoubleColumn(Roles.XORIGIN, sortRole, numericGroup, sortOrder) : null;
	    double[] ys = (ycol >= 0)
	    	? getSubsettedDoubleColumn(Roles.YORIGIN, sortRole, numericGroup, sortOrder) : null;
	    double[] slopes = (scol >= 0)
	    	? getSubsettedDoubleColumn(Roles.SLOPE, sortRole, numericGroup, sortOrder) : null;
	    String[] sgs = ((gcol >= 0) && (gVar instanceof StringVariable))
	      ? getSubsettedStringColumn(Roles.GROUP, sortRole, numericGroup, sortOrder) : null;
	    double[] ngs = ((gcol >= 0) && (gVar instanceof NumericVariable))
	      ? getSubsettedDoubleColumn(Roles.GROUP, sortRole, numericGroup, sortOrder) : null;

	    // The row count comes from the first mapped column among semimajor, semiminor, x origin, y
	    // origin and slope, and the same index i is then read from each mapped column.
	    int num;
	    if (as != null)
	    	num = as.length;
	    else if (bs != null)
	    	num = bs.length;
	    else if (xs != null)
	    	num = xs.length;
	    else if (ys != null)
	    	num = ys.length;
	    else
	    	num = slopes.length;
	    ArrayList al = new ArrayList(num);
	    // Serves as the toArray template. When no row qualifies, toArray returns this array with
	    // its single slot set to null, numEllipses stays 0, and the later transparency loop skips
	    // the null slot.
	    ellipses = new EllipseOverlay[1];

	    Object g = null;
	    numEllipses = 0;
	    for (int i = 0; i < num; i++) 
	    {
				// A numeric group is boxed as a Double so getGroupIndex can compare it with the
				// unique values. A NaN group becomes null, and rows with a null group are dropped
				// unless missing groups are shown.
				if (gVar != null) 
				{
					if (gVar instanceof StringVariable)
						g = sgs[i];
					else
					{
						if (!Double.isNaN(ngs[i]))
							g = new Double(ngs[i]);
						else
							g = null;
					}
					if ((g == null) && !missingGroupOn)
						continue;
				}
	      double s = (scol >= 0) ? slopes[i] : constantSlope;
	      double xr = (acol >= 0) ? as[i] : constantXRadius;
	      double yr = (bcol >= 0) ? bs[i] : constantYRadius;
	      double xo = (xcol >= 0) ? xs[i] : constantXOrigin;
	      double yo = (ycol >= 0) ? ys[i] : constantYOrigin;

	      // Rows with a missing or negative radius produce no ellipse. Missing origins become 0,
	      // and the slope is passed on as is, NaN included.
	      if (Double.isNaN(xr) || Double.isNaN(yr))
	      	continue;
	      if (xr < 0 || yr < 0)
	      	continue;

				numEllipses++;

	      EllipseOverlay ellipse = new EllipseOverlay();
	      ellipse.setXRadius(xr);
	      ellipse.setYRadius(yr);
	      if (!Double.isNaN(xo))
	        ellipse.setXOrigin(xo);
	      else
	      	ellipse.setXOrigin(0);
	      if (!Double.isNaN(yo))
	        ellipse.setYOrigin(yo);
	      else
	      	ellipse.setYOrigin(0);
	      ellipse.setSlope(s);
	      // The probe ID and legend label are set only when a group column is mapped, since
	      // idLabel is otherwise null.
	      if (idLabel != null) 
	      {
	        ellipse.setProbeIDLabel(idLabel);
	        ellipse.setProbeID(getGroupLabel(g));
	         ellipse.setLegendLabel(getGroupLabel(g));
				}
	      // Example of the adjustment below: with unique values missing, A and B and
	      // missingGroupIndex 0, group B comes back as 2 and is shifted to 1, its packed slot.
	      int gidx = getGroupIndex(gVar, g);

	      // Adjust gidx when the missing value group is excluded from the chart.
				if ((missingGroupIndex >= 0) && (missingGroupIndex < gidx))
					gidx--;


				// The fill transparency source follows the same rule as getFillColors.
				if(!useFillTransparency && hasAttrVar("GROUP"))
					ellipse.setFillStyle(new FillAttrs(groupFillColors[gidx], groupFillStyles[gidx].getTransparency()));
				else
	      	ellipse.setFillStyle(new FillAttrs(groupFillColors[gidx], fillTransparency));
	      ellipse.getLineStyle().setColor(groupLineColors[gidx]);
	      ellipse.getLineStyle().setLinePattern(groupLineStyles[gidx].getLinePattern());
	      ellipse.getLineStyle().setWidth(groupLineStyles[gidx].getWidth());
	      ellipse.getFillPatternStyle().setColor(groupFillPatternColors[gidx]);
	      ellipse.getFillPatternStyle().setPattern(groupFillPatterns[gidx]);

	      al.add(ellipse);
	    } // for i

	    ellipses = (EllipseOverlay[])al.toArray(ellipses);
	    
	} else {
		// No model or no source map: a single group is taken from each palette at its offset. The
		// existing ellipses[0] is restyled, and it is created only if the array is null.
		nGroups = 1;
		groupFillColors = new Color[] { fColors[fCnt % fColors.length] }; 
		groupLineColors = new Color[] { lColors[cCnt % lColors.length] };
		groupLineStyles = new LineAttrs[] { lStyles[lCnt % lStyles.length] };
		
		groupFillPatternColors = new Color[] { fpColors[fpcCnt % fpColors.length] };
		groupFillPatterns = new int[] { fPatterns[fpCnt % fPatterns.length] };
		
	  	if (ellipses == null) {
	  		ellipses = new EllipseOverlay[1];
	  		ellipses[0] = new EllipseOverlay();
  		}

	  	ellipses[0].setFillStyle(new FillAttrs(fColors[fCnt % fColors.length], fillTransparency));
	  	ellipses[0].getLineStyle().setColor(lColors[cCnt % lColors.length]);
	  	LineAttrs lstyle = lStyles[lCnt % lStyles.length];
	  	ellipses[0].getLineStyle().setLinePattern(lstyle.getLinePattern());
	  	ellipses[0].getLineStyle().setWidth(lstyle.width);
	  	ellipses[0].getFillPatternStyle().setColor(fpColors[fpcCnt % fpColors.length]);
	  	ellipses[0].getFillPatternStyle().setPattern(fPatterns[fpCnt % fPatterns.length]);
    }

    // Data transparency is pushed to every non-null slot, since the ellipses may have just been
    // created. A value of zero pushes nothing.
    if(getDataTransparency() != 0)
    {
    	for (int i = 0; i < ellipses.length; i++)
    		 if (ellipses[i] != null)
    		 	ellipses[i].setDataTransparency(getDataTransparency());
    }
	} // setModel

	/**
	 * Returns the largest preferred offset of any live ellipse, or 0 when there are none.
	 */
	public double getPreferredOffset(byte dimension) {
		double offset = 0.0;
		for (int i = 0; i < numEllipses; i++)
			offset = Math.max(offset, ellipses[i].getPreferredOffset(dimension));
		return offset;
	}

	/**
	 * setModel calls this while building group styles, before new ellipses are made, so at that
	 * point it returns the previous first ellipse's style.
	 */
	public LineAttrs getLineStyle() {
		return ellipses[0].getLineStyle();
	}

	/**
	 * Pushes the style to each live ellipse and marks it to reconnect; the per-group styles are
	 * left unchanged.
	 */
	public void setLineStyle(LineAttrs style) {
  	for (int i = 0; i < numEllipses; i++) {
  		ellipses[i].setLineStyle(style);
  		ellipses[i].needConnect = true;
  	}
	}

	public FillAttrs getFillStyle() {
		return ellipses[0].getFillStyle();
	}

	/**
	 * Pushes the style to each live ellipse and marks it to reconnect; group fill colors and
	 * transparencies are left unchanged.
	 */
	public void setFillStyle(FillAttrs style) {
  	for (int i = 0; i < numEllipses; i++) {
  		ellipses[i].setFillStyle(style);
  		ellipses[i].needConnect = true;
  	}
	}
	
  /**
   * This and the next four setters change only the live ellipses; the next setModel call replaces
   * them from the data columns or constants.
   */
  public void setXOrigin(double origin) {
  	for (int i = 0; i < numEllipses; i++)
    	ellipses[i].setXOrigin(origin);
  }

  public void setYOrigin(double origin) {
  	for (int i = 0; i < numEllipses; i++)
    	ellipses[i].setYOrigin(origin);
  }

  public void setXRadius(double radius) {
  	for (int i = 0; i < numEllipses; i++)
    	ellipses[i].setXRadius(radius);
  }

  public void setYRadius(double radius) {
  	for (int i = 0; i < numEllipses; i++)
    	ellipses[i].setYRadius(radius);
  }

  public void setSlope(double slope) {
  	for (int i = 0; i < numEllipses; i++)
    	ellipses[i].setSlope(slope);
  }

	/**
	 * Stores the value in the base class, then forwards it to each live ellipse if the array
	 * exists.
	 */
	public void setDataTransparency(double d) {
		super.setDataTransparency(d);
		if(ellipses == null)
			return;
	  for (int i = 0; i < numEllipses; i++)
    	ellipses[i].setDataTransparency(d);
  }

	/**
	 * With no ellipses the stored flag answers; otherwise the first ellipse's state does.
	 */
	public boolean isFillOn() {
		if (numEllipses == 0)
			return fillOn;
		return ellipses[0].isFillOn();
	}

	/**
	 * Stores the flag for the empty case and the legend methods, then pushes it to each live
	 * ellipse, marking it to reconnect.
	 */
	public void setFillOn(boolean b) {
		fillOn = b;
  	for (int i = 0; i < numEllipses; i++) {
			ellipses[i].setFillOn(b);
			ellipses[i].needConnect = true;
		}
	}

	public boolean isEdgeOn() {
		if (numEllipses == 0)
			return edgeOn;
		return ellipses[0].isEdgeOn();
	}

	public void setEdgeOn(boolean b) {
		edgeOn = b;
  	for (int i = 0; i < numEllipses; i++) {
			ellipses[i].setEdgeOn(b);
			ellipses[i].needConnect = true;
		}
	}

	public boolean isFillPatternOn() {
		if (numEllipses == 0)
			return fillPatternOn;
		return ellipses[0].isFillPatternOn();
	}

	public void setFillPatternOn(boolean b) {
		fillPatternOn = b;
  	for (int i = 0; i < numEllipses; i++) {
			ellipses[i].setFillPatternOn(b);
			ellipses[i].needConnect = true;
		}
	}

	/**
	 * Reconnects the base overlay before each live ellipse.
	 */
	public void reconnect() {
		super.reconnect();
  	for (int i = 0; i < numEllipses; i++)
			ellipses[i].reconnect();
	}

	/**
	 * Reads the first ellipse only; setMaxPoints keeps all live ellipses equal.
	 */
	public int getMaxPoints() {
		return ellipses[0].getMaxPoints();
  }

  public void setMaxPoints(int aInt) {
  	for (int i = 0; i < numEllipses; i++)
    	ellipses[i].setMaxPoints(aInt);
  }

	public void setClipping(boolean b) {
  	for (int i = 0; i < numEllipses; i++)
    	ellipses[i].setClipping(b);
	}

  /**
   * Takes the largest margin on each side over all live ellipses. Insets takes its values in the
   * order top, left, bottom, right.
   */
  public Insets getPreferredOuterMargin() {
  	int left = 0, right = 0, top = 0, bottom = 0;
  	for (int i = 0; i < numEllipses; i++) {
	    Insets ext = ellipses[i].getPreferredOuterMargin();
	    left = Math.max(left, ext.left);
	    right = Math.max(right, ext.right);
	    top = Math.max(top, ext.top);
	    bottom = Math.max(bottom, ext.bottom);
	  }
		return new Insets(top, left, bottom, right);
	}

  /**
   * The constants are read only by setModel, so they must be set before it runs. A NaN radius, the
   * default, yields no ellipses when its column is absent.
   */
  public void setConstantXRadius(double r) {
  	constantXRadius = r;
  }

  public void setConstantYRadius(double r) {
  	constantYRadius = r;
  }

  public void setConstantXOrigin(double o) {
  	constantXOrigin = o;
  }

  public void setConstantYOrigin(double o) {
  	constantYOrigin = o;
  }

  public void setConstantSlope(double s) {
  	constantSlope = s;
  }

  public int getNumberOfGroups() {
  	return nGroups;
  }

  /**
   * Finds a value's position among the group variable's unique values by comparing formatted
   * forms, so values that format alike match the first such position. Returns 0 without a group
   * variable and -1 when nothing matches.
   */
  private int getGroupIndex(Variable gvar, Object value) {
	if (gvar == null)
	  return 0;

	SASFormat format = getFormat(Roles.GROUP);
	int num = gvar.getUniqueValueCount();
	int index = -1;
	for (int i=0; i<num; i++) {
	  try {
		Object obj = (gvar instanceof StringVariable)
			? (Object)((StringVariable)gvar).uniqueValue.getValue(i)
			: (Object)new Double(((NumericVariable)gvar).uniqueValue.getValue(i));

		// Without a format, a numeric value matches only as a Double, which is why setModel boxes
		// numeric groups that way.
		Object fmtObj = (format != null) ? format.format(obj) : obj;
		Object fmtValue = (format == null)
			? value : ((value == null) ? null : format.format(value));

		if (fmtObj.equals(fmtValue)) {
		  index = i;
		  break;
		}
	  }
	  catch (MissingValueException mve) {
		// A missing unique value matches a null or blank group value.
		if (value == null)
		  return i;
		if ((value instanceof String) && ((String)value).trim().equals(""))
		  return i;
	  }
	}
	return index;
  }

	/**
	 * Returns the row where the unique value first occurs, or 0 without a group variable; setModel
	 * uses that row to read the per-row index arrays.
	 */
	private int getFirstOccurringValueIndex(Variable var, int uniqueValueIndex)
	{
		if(var == null)
			return (0);
	
		int index;
		if(var instanceof StringVariable)
		{
			index = ((StringVariable)var).getFirstOccurringValueIndex(uniqueValueIndex);
		}
		else
		{
			index = ((NumericVariable)var).getFirstOccurringValueIndex(uniqueValueIndex);
		}
		return (index);
	}

  /**
   * A null value becomes the missing option for a numeric GROUP column or the missing character
   * otherwise. Any other value is formatted when a format exists, else shown with toString.
   */
  private String getGroupLabel(Object value) {
	if (value == null)
	  return model.getColumnClass(Roles.GROUP) == Double.class
		? StatGraph.missingOption : StatGraph.missingCharacter;
	SASFormat format = getFormat(Roles.GROUP);
	return (format == null) ? value.toString() : format.format(value);
  }

  
  /**
   * Ellipses become label obstacles only when they are protected and their edges are drawn; fill
   * alone never blocks labels.
   */
  public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {
	  if (labelProtected && edgeOn) {
		  for (int i = 0; i < numEllipses; i++) {
			  ellipses[i].addObstacles(lp, l, yOutputRange);
		  }
	  }
  }
  
	// Supports EDGE and FILL legends separately (independent of the default type used).
	public boolean hasLegend(int attrType) {
		// Type 0 always reports a legend. The other listed types follow the edge or fill flag, and
		// any unlisted type reports none.
		switch (attrType) {
			case 0:
				return true;
			case 4:      // deliberate drop thru case
			case 5:
			case 6:
			case 10:
				return edgeOn;
			case 7:      // deliberate drop thru case
			case 11:
				return fillOn;
		}
		return false;
	}

	/**
	 * Resolves type 0 from the flags: fill off gives 10, fill with edge gives 11, and fill alone
	 * gives 7. Any other type passes through unchanged.
	 */
	protected int fixDefaultAttrType(int attrType) {
		if (attrType != 0)
			return attrType;
		if (!fillOn)
			return 10;
		return edgeOn
			? 11
			: 7;
	}
	
	/**
	 * When fill transparency is forced and fill is on, each legend symbol becomes a new FillAttrs
	 * with its old color and the first ellipse's fill transparency.
	 */
	protected void applyFillTransparency(LegendItem[] items)
	{
		if( fillOn && useFillTransparency)
		{
			for(int i = 0; i < items.length; i++)
			{
				FillAttrs fa = new FillAttrs();
				fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), getFillStyle().getTransparency()));
				items[i].setSymbolAttrs(fa);
			}

		}
	}
	
	/**
	 * Applies only to edge-only ellipses with data transparency. Each item's symbol must be a
	 * LineAttrs, and it is replaced by a copy whose color carries the data transparency.
	 */
	protected void applyLineTransparency(LegendItem[] items)
	{
		if(edgeOn && !fillOn && useDataTransparency)
		{
			for(int i = 0; i < items.length; i++)
			{
				LineAttrs old = (LineAttrs)items[i].getSymbolAttrs();
				LineAttrs la = new LineAttrs();
				la.setColor(applyDataTransparency(old.getColor()));
				la.setLinePattern(old.getLinePattern());
				la.setWidth(old.getWidth());
				items[i].setSymbolAttrs(la);
			}
		}

	}
	
	/**
	 * When the GROUP attribute map supplies the entries, type 0 is resolved first; otherwise the
	 * base class builds the items.
	 */
	public LegendItem[] getLegendItems(int attrType) {
		if(isLegendEntryFromAttrMap("GROUP"))
		{
			return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));	
		}
		else
		{
			return super.getLegendItems(attrType);
		}
	}

	
	/**
	 * Reports whether legend entries for a type should merge the attribute map. Each listed type
	 * needs its aspect on and not fixed, and the color and pattern types also need group arrays
	 * built by setModel. Unlisted types return false.
	 */
	protected boolean isMargeAttrMapRequired(int type)
			{ 
				switch(type)
				{
					case 3:
						return (edgeOn && !fixedOutlinePattern);
					case 4:
						return (edgeOn && !useLineThickness);
					case 5:
						return(fillPatternOn && groupFillPatterns != null && !fixedFillPattern);
					case 11:
						return (edgeOn && groupLineColors != null && !fixedOutlineColor);
					case 12:
						return (fillOn && groupFillColors != null && !fixedFillColor);
					case 14:
						return(fillPatternOn && groupFillPatternColors != null && !fixedFillPatternColor);
				}
				return false; 
			}
	
	protected FillAttrs getAttrMapDefaultFillAttrs() {
		return defaultFillAttrs;
	}

	protected LineAttrs getAttrMapDefaultLineAttrs() {
		return defaultLineAttrs;
	}

	protected FillPatternAttrs getAttrMapDefaultFillPatternAttrs() {
		return defaultFillPatternAttrs;
	}

	public LineAttrs getMissingLineAttrs() {
		return missingLineAttrs;
	}

	public void setMissingLineAttrs(LineAttrs missingLineAttrs) {
		this.missingLineAttrs = missingLineAttrs;
	}

	public FillAttrs getMissingFillAttrs() {
		return missingFillAttrs;
	}

	public void setMissingFillAttrs(FillAttrs missingFillAttrs) {
		this.missingFillAttrs = missingFillAttrs;
	}

	public FillPatternAttrs getMissingFillPatternAttrs() {
		return missingFillPatternAttrs;
	}

	public void setMissingFillPatternAttrs(
			FillPatternAttrs missingFillPatternAttrs) {
		this.missingFillPatternAttrs = missingFillPatternAttrs;
	}

	public void setDefaultFillAttrs(FillAttrs defaultAttrs) {
		this.defaultFillAttrs = defaultAttrs;
	}

	public void setDefaultLineAttrs(LineAttrs defaultAttrs) {
		this.defaultLineAttrs = defaultAttrs;
	}

	public void setDefaultFillPatternAttrs(FillPatternAttrs defaultAttrs) {
		this.defaultFillPatternAttrs = defaultAttrs;
	}
	/**
	 * Lets LegendCompilation know if this contributor is a legitimate candidate
	 * or not. A user of this contributor may have set properties that cause no
	 * updating within the model of the owning layout, thus nothing results on
	 * the graph but the contributor by default has a skeletal legend
	 * contribution possibility. Claim that this is degenerated in which case
	 * participation in the overall legend composition is not permitted.
	 * 
	 * @return true - for participation degenerated (meaning a skeletal legend
	 *         title is being used) false - for participation permitted.
	 */
	public boolean isDegeneratedLegendContributor() 
	{
		// True when no GROUP column is mapped, which is the same test getGroupValues uses.
		return (model == null) || (model.getSrcMap() == null) || (model.getSrcMap().getColumn(Roles.GROUP) < 0);
	}
	
	/**
	 * Returns the GROUP column's trimmed label, or its name when there is no label.
	 */
	public String getDefaultLegendTitle() {
		if (isDegeneratedLegendContributor())
			return null;

		int col = model.getSrcMap().getColumn(Roles.GROUP);
		ColumnMetadata cmd = (ColumnMetadata) model.getSrcModel().getColumnLabel(col);
		return (cmd.getLabel() != null) ? cmd.getLabel().trim() 
				                        : cmd.getName();
	}
} // EllipseParmOverlay
