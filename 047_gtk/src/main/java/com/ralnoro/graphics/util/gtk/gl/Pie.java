/*
 * Builds and draws a pie chart, or one concentric ring per subgroup value, through a Channel
 * drawing interface. init reads the optional property counts and calls buildPie. For each
 * subgroup, buildPie sums the positive responses, makes one Slice per positive row with formatted
 * labels, orders the slices, folds small ones into an other slice and turns them into angle ranges
 * collected in displaySlices. calculateRadius then fits the radius and font sizes to the cell.
 * render needs that state: it draws the title, subgroup labels, 2D or extruded 3D wedges,
 * highlights and slice labels, and pushes picking names. The processed pipes expose displaySlices
 * as rows.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ALabel;
import com.ralnoro.graphics.util.gtk.APie;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringProperty;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * A chart node whose per-subgroup scratch lists, slices and visibleSlices, are refilled for each
 * subgroup, while displaySlices keeps the positioned result of every subgroup until the next full
 * build.
 */
public class Pie extends APie {

	/*
	 Last name pushed for mouse picking of a slice. The name stack holds:
		[0] the slice's value indices
		[1] the slice's segment index
		[2] this integer.
	*/
	private static final Integer sliceDetail = new Integer(0);

	/*
	   Required Response variables
	*/
	public final StringProperty category = new StringProperty(this,false);
	/**
	 * When this property is not connected, buildPie uses its single value as the only subgroup, so
	 * the chart is one pie instead of a set of rings.
	 */
	public final StringProperty subgroup = new StringProperty(this,false);
	/**
	 * Negative responses are clamped to zero when slices are built, and rows whose clamped value
	 * is zero produce no slice at all.
	 */
	public final NumericProperty response = new NumericProperty(this,false);
	/**
	 * The preferred radius; when positive and smaller than the radius that fits the cell, the pie
	 * is drawn with it.
	 */
	public final NumericProperty radius = new NumericProperty(this,false);

	/* optional variables */
	public final ColorProperty color = new ColorProperty(this,false);
	public final StringProperty explode = new StringProperty(this,false);
	public final StringProperty visible = new StringProperty(this,false);

	private int order;

	/**
	 * Slices built for the subgroup currently being processed; cleared right after being copied
	 * into visibleSlices.
	 */
	private ArrayList slices;
	/**
	 * Working list for one subgroup: it is ordered, may have small slices replaced by one other
	 * slice, is positioned into displaySlices and is then cleared.
	 */
	private ArrayList visibleSlices;

	/**
	 * Positioned slices of all subgroups, appended subgroup by subgroup so each subgroup's slices
	 * are contiguous; render, the processed pipes and getDisplaySliceIndex read it by position.
	 */
	private ArrayList displaySlices;
	/**
	 * Sum of the positive responses of the subgroup being built; it is reset per subgroup, so
	 * extents and percentages are relative to that subgroup alone.
	 */
	private double totalValue;

	/**
	 * Exposes the built slices as category rows; its init triggers buildPie, the other two pipes
	 * only read displaySlices.
	 */
	public final StringPipe processedCategory = new ProcessedCategory(this);
	public final StringPipe processedSubgroup = new ProcessedSubgroup();
	public final NumericPipe processedResponse= new ProcessedResponse();

	private int colorCount;
	private int explodeCount;
	private int visibleCount;
	/**
	 * Number of data rows reported by the response initialization; every row loop in buildPie runs
	 * over this count.
	 */
	private int valueCount;
	/**
	 * Number of distinct subgroup values, or 1 when the subgroup is not connected; render splits
	 * the ring width by it.
	 */
	private int subgroupCount;

	/**
	 * Outer radius in drawing units, set at the end of buildPie; render derives ring widths, depth
	 * and label positions from it.
	 */
	private double fullRadius;
	/**
	 * Height of the stacked subgroup label column; calculateRadius sets a first value and render
	 * recomputes and may cap it.
	 */
	private double subLabelBoxHeight = 0.0;
	private boolean showSubLabels = false;

	private static final double DEFAULT_SUBGROUP_LINE_SPACE = 1.0;
	/**
	 * Multiplier applied to one text height between subgroup label lines; render resets it to 1.0
	 * in 2D or 1.5 in 3D and may shrink it to fit the capped column.
	 */
	private double lineSpace = DEFAULT_SUBGROUP_LINE_SPACE;
	
	/**
	 * Drawing interface of the latest init or render; truncateString and the overhang helpers use
	 * it, so calculateRadius and render set it before calling them.
	 */
	private Channel channel = null;
	private IntegerPipe categoryCategoriesPipe;
	private IntegerPipe subgroupCategoriesPipe;
	private StringVector categoryUniqueValues;
	private StringVector subgroupUniqueValues;
	/**
	 * Only the first image is used, as the texture for the wedges.
	 */
	private BufferedImage[] texImage;
   /**
    * Scratch vectors reused while drawing labels; wayOutZ is overwritten with (0, 0, 0.5) before
    * each use, so its initial value is never added.
    */
   private Vec3d labelPosition	= new Vec3d();
   private Vec3d wayOutZ = new Vec3d(0,0,500);
   private Vec3d axisOfRotation = new Vec3d(1,0,0);
   
   /* For determining how much to scale the fonts. */
	private int actualSliceLabelFontSize = 12;		// start at 12 point
	/**
	 * Font sizes chosen by calculateRadius; a size of 0 marks that kind of label as suppressed
	 * because it does not fit.
	 */
	private int actualResponseLabelFontSize = 12;
	private int actualSubgroupLabelFontSize = 12;
	private int actualSubgroupTitleFontSize = 14;
	private String actualResponseLabel ="";		
	/**
	 * Maps a trimmed subgroup value to a format name; when present for the subgroup, that format
	 * replaces the response formatter for its labels.
	 */
	private HashMap subToFmtHash = null;
		/**
		 * Cap on the subgroup label column height; calculateRadius replaces this starting value
		 * with a share of the cell height.
		 */
		double maxSubLabelBoxHeight = 200.0;	
	   
	// For determining what fits inside the outer radius.
	private String wideLabel = "W";
	private double wideLabelWidthOverhang = 0.0;
	private double wideLabelHeight = 0.0;
	private double wideLabelProportion = 0.0;
	
	/**
	 * Small offset added to z coordinates and highlight sizes so text and highlight outlines sit
	 * just in front of the faces they overlap.
	 */
	private static final double WEE_HAIR = 0.5;
	/**
	 * The font shrinking loops stop once a size drops below this.
	 */
	private static final double MIN_FONT_SIZE = 9;
	private static final int TITLE_MARKER_WIDTH_ADD = 12;
	private static final int TITLE_MARKER_HEIGHT = 12;
	/**
	 * Lower bound for radii and gutters; three times this value is the limit below which labels
	 * are dropped.
	 */
	private static final int MINIMUM_RADIUS = 8;
	private static final int ARROW_SPACE = 3;
	/**
	 * Formats a fraction as a whole percent, for example 0.375 becomes "38%" under half-even
	 * rounding.
	 */
	private static DecimalFormat pctf = new DecimalFormat("##0%");

	/**
	 * Margin for cells whose shorter side is at least 200; smaller cells use a twentieth of that
	 * side.
	 */
	static final int MARGIN = 10;
		
   public Pie() {				  
   	super(new Transform());

	/* Default values so the properties are set before any data is attached. */
		category.setValue("category");	
		subgroup.setValue("subgroup");
		response.setValue(1.0);
		explode.setValue("");
		visible.setValue("");
	}

	public void setTextureImage(BufferedImage[] texImage) 
	{
		this.texImage = texImage;
	}
	
	public BufferedImage[] getTextureImage() 
	{
	    return this.texImage;
	}
	
	/**
	 * Counts positioned slices across all subgroups, other slices included; 0 before the first
	 * build.
	 */
	public int getVisibleSliceCount() {
		return (displaySlices!= null) ? displaySlices.size() : 0;
	}

	/**
	 * Each optional property is initialized inside its own push and pop so its value count can be
	 * read without changing the action's outer count.
	 */
	public void init(final AInitAction action) {
		action.pushValueCount();
		explode.init(action);
		explodeCount = action.getValueCount();
		action.popValueCount();

		action.pushValueCount();
		visible.init(action);
		visibleCount = action.getValueCount();
		action.popValueCount();

		action.pushValueCount();
		color.init(action);
		colorCount = action.getValueCount();
		action.popValueCount();

		// Must run before the color loop, since it fills displaySlices.
		buildPie(action);

		ListIterator cursor = displaySlices.listIterator();
		Slice slice;
		while (cursor.hasNext()) {
			slice = (Slice)cursor.next();

			// Colors are looked up by trimmed category name and replace the fill copied into the
			// display slice, so an other slice also takes its color from the map under its label.
			String key = slice.categoryName.trim();

			slice.fill = colorMap.getValue(key);
		}
	}

	/**
	 * Must be set before init whenever any slice is built, because init reads it for every display
	 * slice.
	 */
	StringToColorMap colorMap;

	public void setColorMap(StringToColorMap colorMap) {
		this.colorMap = colorMap;
	}

	private void buildPie(final AInitAction action) {
		/* initialize required variables */
		action.pushValueCount();
			/* need request formatted to utilize hashmap */
			action.setCategoryRequest(true);
			// With a category request, the action hands back the category pipe and the vector of
			// unique category values.
			category.init(action);
			categoryCategoriesPipe = action.getCategoryPipe();
			categoryUniqueValues = (StringVector)action.getUniqueValueVector();

			/* test if subgroup variable is assigned */
			if (subgroup.isConnected()) {
				/* need request formatted to utilize hashmap */
				action.setCategoryRequest(true);
				subgroup.init(action);
				subgroupCategoriesPipe = action.getCategoryPipe();
				subgroupUniqueValues = (StringVector)action.getUniqueValueVector();
			} else {
				// Without a connected subgroup, a one-element vector holding the property's own
				// value makes the subgroup loop run once.
				subgroupUniqueValues = new StringVector();				
				subgroupUniqueValues.addValue(subgroup.getValue());
			}

			// Turned off again so the response initialization reports the plain row count.
			action.setCategoryRequest(false);
			response.init(action);
			// Read while the pushed count is active, before popValueCount restores the outer
			// count.
			valueCount = action.getValueCount();

			/* Initialize highlight variables. */
			this.highlightFillColor.init(action);
			this.highlightEdgeColor.init(action);

			this.highlightOn.init(action);
			this.highlightPercentage.init(action);		
		action.popValueCount();

		// On an action that has already initialized this pie, properties are refreshed but
		// displaySlices, totals and the radius from the earlier build are kept.
		if (action.beenInitialized(this)) {
			return;
		}

		int value_index = 0;
		totalValue = 0.;
		String sub="";
		subgroupCount = subgroupUniqueValues.size();
		displaySlices = new ArrayList();		
		
		categoryUniqueValues.size();
		final boolean debug = false;

		for (int subIndex=0; subIndex<subgroupCount; subIndex++) {
			// Each subgroup is scaled against its own total.
			totalValue=0.0;

			try {
				// A missing subgroup value is replaced by the default missing label, so rows with
				// a missing subgroup still match the subgroup shown under that label.
				sub = subgroupUniqueValues.getValue(subIndex).trim();
			} catch (MissingValueException e) {
				sub = ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
			}

			/* sum the positive responses of this subgroup */
			for (value_index=0;value_index<valueCount;value_index++) {
				String subgroupname = null;

				try {
					subgroupname = subgroup.getValue(value_index).trim();
				} catch (MissingValueException e) {
					subgroupname = ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
				}
				// Only rows of the current subgroup count; for responses 3, -2 and 5 the total is
				// 8, since the negative row is skipped.
				if (subgroupname.equals(sub)) {
					double current = 0.0;
					try {
						// A missing response leaves current at 0, so that row adds nothing.
						current = response.getValue(value_index);
					} catch ( MissingValueException ex) {};
					if(current > 0)
						totalValue+=current;					
				}				
			}

			if (debug) {
				System.out.println("=======================================================");
			}

			if (debug) {
				System.out.println("total: " + totalValue);	
			}
			
			slices = new ArrayList();
			// Label content codes select which of category, response and percent go into each
			// label.
			int catlab = getInsideLabelContent();
			int catlab_out = getOutsideLabelContent();
			String info = "";
			String info_out = "";

			for (value_index=0;value_index<valueCount;value_index++) {
				String subgroupname;
				String category;
				
				try {
					subgroupname = subgroup.getValue(value_index).trim();
				} catch (MissingValueException e) {
					subgroupname = ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
				}
				
				try {
					category = this.category.getValue(value_index).trim();
				} catch (MissingValueException e) {
					category = ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
				}

				try {
					double value = response.getValue(value_index);
					Formatter responseFormatter = response.getFormatter();

					// A per-subgroup format name overrides the response formatter for every label
					// of this subgroup.
					if(subToFmtHash != null && !subToFmtHash.isEmpty() && subToFmtHash.containsKey(sub) ) 
					{
						GTKFormat gtkFmt = new GTKFormat(SASFormat.getInstance((String)(subToFmtHash.get(sub))));
						responseFormatter = new Formatter(gtkFmt);
					}

					// Clamped before the labels are made, so a negative row shows 0 and then fails
					// the positive test below.
					value = Math.max(0.0,value);
					if (subgroupname.equals(sub)) {		
						
						info=""; info_out="";		
						
						// Parts are joined with line breaks; with category, response and percent,
						// category "A", value 3 and total 8 yield "A", the formatted 3 and "38%"
						// on three lines.
						if((catlab==GraphConstants.DATA_LABEL_CATEGORY)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_PERCENT)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT))
							info+=category.trim();	
						
						if((catlab==GraphConstants.DATA_LABEL_RESPONSE)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE)||(catlab==GraphConstants.DATA_LABEL_RESPONSE_PERCENT)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT))
							info+=((info.length()==0)? "": "\n")+responseFormatter.format(new Double(value)).trim();	

						if((catlab==GraphConstants.DATA_LABEL_PERCENT)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_PERCENT)||(catlab==GraphConstants.DATA_LABEL_RESPONSE_PERCENT)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT))
							info+=((info.length()==0)? "": "\n")+pctf.format(new Double(value/totalValue)) ;	


						// The outside label is assembled the same way from its own content code.
						if((catlab_out==GraphConstants.DATA_LABEL_CATEGORY)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_PERCENT)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT))
							info_out+=category.trim();	

						if((catlab_out==GraphConstants.DATA_LABEL_RESPONSE)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE)||(catlab_out==GraphConstants.DATA_LABEL_RESPONSE_PERCENT)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT))
							info_out+=((info_out.length()==0)? "": "\n")+responseFormatter.format(new Double(value)).trim();	

						if((catlab_out==GraphConstants.DATA_LABEL_PERCENT)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_PERCENT)||(catlab_out==GraphConstants.DATA_LABEL_RESPONSE_PERCENT)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT))
							info_out+=((info_out.length()==0)? "": "\n")+ pctf.format(new Double(value/totalValue));


						// Zero values make no slice; the extent becomes value / total of a full
						// circle, so 3 of 8 covers 0.75 pi radians.
						if(value > 0.0) {

							// The row index travels with the slice so highlight values and picking
							// names can be traced back to the data row.
							Slice slice = new Slice(value,totalValue,category,info,info_out,subgroupname,null,highlightOn.getValue(value_index),highlightPercentage.getValue(value_index),value_index);
							slices.add(slice);								
						}
					}
				} catch (MissingValueException e) {
				}
			}

			if (debug) {
				System.out.println("Before ordering");
				System.out.println(slices);
			}
			
			// A shallow copy: the Slice objects are shared, only the list is new, so clearing
			// slices does not affect them.
			visibleSlices = (ArrayList) slices.clone();
			slices.clear();

			int orderType = getSliceOrder();
			int direction = getSliceDirection();			
			// Sorts visibleSlices in place by the selected order code.
			orderSlices(orderType);	
			
			if (debug) {
				System.out.println("After ordering calcs");
				System.out.println(visibleSlices);
			}

			double thresholdPct = getOtherThresholdPct();
			
			int thresholdNum = getOtherThresholdNum();

			// May remove slices from visibleSlices and append one combined other slice.
			createOtherSlice(thresholdPct,thresholdNum);

			if (debug) {
				System.out.println("After other calcs");
				System.out.println(visibleSlices);
			}

			// Appends this subgroup's display slices to displaySlices; render detects a new ring
			// when the subgroup value changes, which relies on this contiguous order.
			positionSlices(direction, subIndex);						
			visibleSlices.clear();
		}
			
		if (debug) {
			System.out.println("After positioning -- all subgroups");
			System.out.println(displaySlices);
		}		
		double r = 0.0;

		// Computed after all subgroups, because the outside label measurement walks the finished
		// displaySlices.
		fullRadius = calculateRadius(action);	
		// An explicit radius wins only when positive and smaller: with a fitted 120, a radius of
		// 80 gives 80 while 150 keeps 120.
		if (radius.getValue() > 0 && radius.getValue() < fullRadius)
			fullRadius = radius.getValue();
	}
	/*
		Based on graph size and the contents of outside labels determine how big the Pie radius will be.
	*/
	private double calculateRadius(AInitAction action){
		// Reset so the measurements below start fresh for this cell.
		wideLabelWidthOverhang = 0.0;
		wideLabelProportion = 0.0;
		wideLabelHeight = 0.0;

		// Text measurement needs the channel, so it is taken from the init action before any width
		// or height is read.
		channel = InitAction.castInitAction(action).getChannel();

		Dimension cellActualSize = this.getSize();
		// A zero or negative cell size yields radius 0 and leaves every font size as it was.
		if ((cellActualSize.width <= 0) || (cellActualSize.height <= 0)) {
			return 0.0; 
		}
		int margin = MARGIN;
		int cellSideMin = Math.min(cellActualSize.width, cellActualSize.height);
		// Small cells scale the margin; a 150-unit side gives 150 / 20 = 7 with integer division.
		if (cellSideMin < 200) {	
			margin = cellSideMin / 20;
		}

      final Dimension gridLayout = this.getGridLayout();
		final double usableWidth = cellActualSize.width - margin*2;
		final double usableHeight = cellActualSize.height - margin*2;
		// Per grid cell sizes; a 400 by 300 cell with margin 10 and a 2 by 1 grid gives 190 by
		// 280, a half side of 95 and a base radius of 95 - 8 = 87.
		final double radiiCellWidth = usableWidth / gridLayout.width;
		final double radiiCellHeight = usableHeight / gridLayout.height;
		
		double cellHalfSide = Math.min(radiiCellWidth, radiiCellHeight) / 2.0;
		double baseRadius = cellHalfSide - Math.min(MINIMUM_RADIUS, cellHalfSide * 0.25);

		/* Shrink the response title font until the title fits the cell. */
		int responseFontSize = getResponseTitleStyle().getFont().getSize();
		// Shrinks the response title one point at a time until it is narrower than a grid column
		// and shorter than an eighth of a grid row, or until shrinking is off or the size falls
		// below the minimum.
		while (true) {
			channel.glSelect2DFont(getResponseTitleStyle().getFont().deriveFont((float)responseFontSize));
			wideLabelWidthOverhang = channel.glGetTextWidth(getResponseLabel());
			wideLabelHeight = channel.glGetTextHeight(getResponseLabel());
			if (!isShrinkableFonts() || responseFontSize < MIN_FONT_SIZE
					|| (wideLabelWidthOverhang < radiiCellWidth
						&& wideLabelHeight < cellActualSize.height / gridLayout.height / 8)) {
				break;
			}
			responseFontSize--;
			// If the title is still taller than a fifth of the cell once below the minimum size,
			// size 0 is chosen; the next pass then stops because 0 is below the minimum.
			if (responseFontSize < MIN_FONT_SIZE && wideLabelHeight > cellActualSize.height / 5) {
				responseFontSize = 0;
			}
		}
		actualResponseLabelFontSize = responseFontSize;
		// Truncation uses the font selected last in the loop, so the title is fitted in its final
		// size to a column width minus 2.
		actualResponseLabel = truncateString(getResponseLabel(), cellActualSize.width / gridLayout.width - 2);
		
		// With several subgroups the radius comes from the label column; this branch always
		// returns, so outside slice labels are never measured for rings.
		if ((this.subgroupCount > 1)) {
			String subgroupName = "";
			channel.glSelect2DFont(getSubgroupTitleStyle().getFont());
			double subgroupTitleTextSize = channel.glGetTextWidth(getSubgroupTitle());
			String widestLabel = getSubgroupTitle();
			double subgroupTitleHeight = channel.glGetTextHeight(getSubgroupTitle());
			
			/* Get width of widest sub label. */
			channel.glSelect2DFont(getSubgroupLabelStyle().getFont());
			// The widest of the title and all subgroup labels is kept; the title is measured in
			// the title font and the labels in the label font.
			for (int subIndex=0;subIndex<this.subgroupCount;subIndex++) {
				
				try {
					subgroupName = subgroupUniqueValues.getValue(subIndex).trim();
				} catch (MissingValueException e) {
					subgroupName = ValueMap.getDefaultMissingValueLabel(e.getMissingValue());
				}
				double textSize = channel.glGetTextWidth(subgroupName);
				if (textSize > subgroupTitleTextSize) {
					subgroupTitleTextSize = Math.max(subgroupTitleTextSize,textSize);
					widestLabel = subgroupName;
				}
			}

			int subgroupFontSize = getSubgroupLabelStyle().getFont().getSize();		
			// The label column may take 80% of a grid row in 2D and 75% in 3D.
			this.maxSubLabelBoxHeight = ( (radiiCellHeight) * (isTwoD()? 0.80: 0.75));						
			channel.glSelect2DFont(getSubgroupLabelStyle().getFont().deriveFont(((float)actualResponseLabelFontSize)));	

			double fixedVertBox = subgroupTitleTextSize + TITLE_MARKER_WIDTH_ADD;
			// Gutter beside the label column: half the width left after the column, at least
			// MINIMUM_RADIUS.
			double gutterWidth = Math.max((radiiCellWidth - fixedVertBox) / 2, MINIMUM_RADIUS);

			/* Shrink the subgroup label font until the widest label and the label box fit. */
			double labelWidth;
			// Shrinks the label font until the widest label is under 40% of a column and the label
			// lines plus two extra lines fit the column; with 3 subgroups and a text height of 10,
			// 15 * 5 = 75 must be under the cap.
			while (true) {
				channel.glSelect2DFont(getSubgroupLabelStyle().getFont().deriveFont((float)subgroupFontSize));
				labelWidth = channel.glGetTextWidth(widestLabel);
				this.wideLabelHeight = channel.glGetTextHeight(widestLabel) * 1.5;
				if (!isShrinkableFonts() || subgroupFontSize < MIN_FONT_SIZE
						|| (labelWidth < radiiCellWidth / 2.5
							&& this.wideLabelHeight * lineSpace * (subgroupCount + 2) < this.maxSubLabelBoxHeight)) {
					break;
				}
				subgroupFontSize--;
			}

			actualSubgroupLabelFontSize = subgroupFontSize;
			// The subgroup title follows the label font only when the label font had to shrink.
			if (getSubgroupLabelStyle().getFont().getSize() > actualSubgroupLabelFontSize) {
				actualSubgroupTitleFontSize = actualSubgroupLabelFontSize;
			}

			if (this.isTitleMarkerVisible()) {
				double markerBoxWidth = labelWidth + TITLE_MARKER_WIDTH_ADD;
				Math.max(subgroupTitleHeight, TITLE_MARKER_HEIGHT);
			}

			double lineHeight = channel.glGetTextHeight(subgroupName);
			// One line height plus one spaced line per further subgroup: 3 subgroups at height 12
			// and spacing 1.0 give 36.
			subLabelBoxHeight = lineHeight + lineHeight * lineSpace * (subgroupCount - 1);

			double radiiSubgroupHalfSize = Math.min(radiiCellHeight, this.maxSubLabelBoxHeight / 2.0);
			double boxRadius = Math.max(Math.min(gutterWidth, radiiSubgroupHalfSize), MINIMUM_RADIUS);
			// Labels are dropped when the scaled line height exceeds the box radius or the box
			// radius is under 24.
			if (wideLabelHeight > boxRadius || boxRadius < 3 * MINIMUM_RADIUS) {
				subgroupFontSize = 0;
				wideLabelHeight = 0.0;
			}
			actualSubgroupLabelFontSize = subgroupFontSize;
			actualSubgroupTitleFontSize = subgroupFontSize;
			if (subgroupFontSize == 0) {
				// Without labels, the ring width is based on most of the usable width instead of
				// the gutter.
				boxRadius = usableWidth / 2.1;
			}

			double fullRadiusCandidate;
			// With labels suppressed the radius is the smaller of the two limits; otherwise the
			// smaller limit is widened by the grid width.
			if (actualSubgroupLabelFontSize == 0 && actualSubgroupTitleFontSize == 0) {
				fullRadiusCandidate = Math.max(Math.min(boxRadius, radiiSubgroupHalfSize), MINIMUM_RADIUS);
			} else if (boxRadius < radiiSubgroupHalfSize) {
				fullRadiusCandidate = boxRadius * gridLayout.width;
			} else {
				fullRadiusCandidate = radiiSubgroupHalfSize * gridLayout.width;
			}
			// The result never drops below MINIMUM_RADIUS.
			return Math.max(fullRadiusCandidate, MINIMUM_RADIUS);
		}

		// Outside labels are measured when outside content is set, or when inside labels use
		// placement 5, which render may move outside the pie.
		if (getOutsideLabelContent() != APie.LABEL_CONTENT_NONE || (getInsideLabelContent() != APie.LABEL_CONTENT_NONE && getInsideLabelPlacement() == 5)) 
		{
			// Starts from the outside label font when outside content is set, otherwise from the
			// inside label font.
			int whichLabFont = ((getOutsideLabelContent() != APie.LABEL_CONTENT_NONE)? getOutsideLabelStyle().getFont(): getInsideLabelStyle().getFont()).getSize();
			
			/* Based on outside label content establish initial radius. */
			wideLabelWidthOverhang = outsideLabelOverhang(baseRadius,whichLabFont);
			// Room for the radius in half a column after the widest overhang; the total overhang
			// adds 5 units of padding.
			double radiusRoom = radiiCellWidth / 2.0 - wideLabelWidthOverhang;
			double labelTotalOverhang = wideLabelWidthOverhang + 5.0;
			// Placement 1 draws leader lines in render, so extra space is kept for them.
			if( getOutsideLabelPlacement() == 1)
			{		
				labelTotalOverhang +=  ARROW_SPACE;
				radiusRoom -= ARROW_SPACE;
			}

			/* See if something reasonable will fit. */
			double radiusCandidate;
			double overhangLimit;
			// With too little room the radius takes half the column and font 0 suppresses the
			// slice labels.
			if( radiusRoom < Math.max(MINIMUM_RADIUS,labelTotalOverhang / 3) ) 
			{
				radiusCandidate = radiiCellWidth / 2.0;
				overhangLimit = 0.0;
				whichLabFont = 0;
			}
			else
			{
				radiusCandidate = radiusRoom;
				overhangLimit = labelTotalOverhang;
			}

			/* Find the font size that makes the labels fit. */
			while (true) 
			{
				// Each pass re-measures the overhang at the current font; the loop ends when it is
				// within the limit, the label height is under a fifth of the usable height,
				// shrinking is off or the font is below the minimum.
				wideLabelWidthOverhang = outsideLabelOverhang(radiusCandidate,whichLabFont);
				wideLabelHeight = channel.glGetTextHeight(wideLabel);
				if (!isShrinkableFonts() || whichLabFont < MIN_FONT_SIZE
						|| wideLabelWidthOverhang <= overhangLimit || wideLabelHeight < usableHeight / 5.0) {
					break;
				}
				whichLabFont -= 1;
				// Dropping below the minimum forces size 0, which ends the loop on its next test.
				if(whichLabFont < MIN_FONT_SIZE) {
					whichLabFont = 0;
				}						
			}
			
			// A suppressed font or a radius under 24 falls back to half the column with no slice
			// labels.
			if( (whichLabFont == 0) || ( Math.min(radiusCandidate, radiusRoom) < (MINIMUM_RADIUS * 3) ) )		{
				radiusCandidate = radiiCellWidth / 2.0;
				whichLabFont = 0;
			}

			double cellDepth = 0.0;
			if (gridLayout.getWidth() > 1.0 || gridLayout.getHeight() > 1.0) {
				// In a grid, room for two label heights, at least 2 units each, is taken off each
				// cell.
				cellDepth = Math.max(wideLabelHeight, 2.0) * 2.0;
			}
			double boxHeightCandidate = radiiCellHeight - cellDepth;
			
			if (gridLayout.getWidth() == 1.0 && gridLayout.getHeight() == 1.0) 
			{				
				// In a single cell the height limit halves and loses one label height, which is
				// given back when labels are suppressed or the result is too small.
				boxHeightCandidate = boxHeightCandidate / 2.0 - wideLabelHeight;
				if( (whichLabFont == 0) || (Math.min(radiusCandidate, boxHeightCandidate) < (MINIMUM_RADIUS * 3)) )		{
					boxHeightCandidate += wideLabelHeight;
				}
			}
			
			// The 3D view tilts the pie, so its height limit is reduced to three quarters.
			if (false == isTwoD()) boxHeightCandidate  *= .75;

			double fullRadiusCandidate;
			// The tighter of the width and height limits wins, scaled by the grid width or height
			// respectively.
			if (radiusCandidate < boxHeightCandidate) {
				fullRadiusCandidate = radiusCandidate * gridLayout.width;
			}
			else {
				fullRadiusCandidate = boxHeightCandidate * gridLayout.height;
			}

			// The height here is compared with the scaled candidate, not with the unscaled limits
			// above.
			if(wideLabelHeight > fullRadiusCandidate || fullRadiusCandidate < (MINIMUM_RADIUS * 3)) 
			{
				// Not enough room for the slice labels: suppress them.
				whichLabFont = 0;
				wideLabelHeight = 0.0;
			} 
			actualSliceLabelFontSize = whichLabFont;
			// The result is capped by the height limit even when the width limit was chosen.
			return Math.min(fullRadiusCandidate,boxHeightCandidate);
		}
		// No slice labels and one subgroup: the base radius scaled by the grid width, for example
		// 87 * 2 = 174.
		return baseRadius * gridLayout.width;
   }
	
	/* outside label width overhang */
	private double outsideLabelOverhang(double cand, int whichLabFont) {
		
		// Returns the largest width by which a slice label sticks out of a pie of radius cand, and
		// records that label in wideLabel.
		ListIterator sliceItr = displaySlices.listIterator();
		DisplaySlice slice = null;
		double labwid, labheig;
		String lab = "";
		
		// With no slices the candidate radius itself is returned.
		if(!sliceItr.hasNext()) {
			return cand;
		}


		wideLabelWidthOverhang = 0.0;
		Font font = (getOutsideLabelContent() != APie.LABEL_CONTENT_NONE)?	getOutsideLabelStyle().getFont():getInsideLabelStyle().getFont();
		// Measurements use the requested size of whichever label style the calling code uses.
		channel.glSelect2DFont(font.deriveFont((float)whichLabFont));
		
		/* calculate max size and size based on category labels */
		while (sliceItr.hasNext())
		{
			// Get the slice coords
			slice = (DisplaySlice)sliceItr.next();
			// Get the current slice label width and height             
			lab = (getOutsideLabelContent() != APie.LABEL_CONTENT_NONE)	? slice.outsideLabel.trim():slice.insideLabel.trim();                                          
			labwid = channel.glGetTextWidth(lab);
			labheig = channel.glGetTextHeight(lab);
			// The part of the label that lies over the pie is subtracted, so only the overhang
			// competes for the widest.
			double deflate = labelInPieArea(cand,slice,labwid);
			if(labwid - deflate > wideLabelWidthOverhang ) 
			{
				wideLabel = lab;
				wideLabelWidthOverhang = labwid - deflate;
				// Proportion of the widest label that lies outside the pie.
				wideLabelProportion = wideLabelWidthOverhang / labwid;				
			}			
			// Not reset here, so the height accumulates across calls until calculateRadius resets
			// it; 1.4 adds line room.
			wideLabelHeight = Math.max(wideLabelHeight,labheig * 1.4);
		}
		return wideLabelWidthOverhang;
	}
		
	/**
	 * Estimates how much of a label of width labwid, placed at the slice's mid angle, lies over a
	 * pie of radius cand; the rest is overhang.
	 */
	private double labelInPieArea(double cand, DisplaySlice slice, double labwid) {
			
		double startAngle,midAngle,endAngle;
		int justify[] = new int[2];
		startAngle = slice.startAngle;
		endAngle = slice.endAngle;
		midAngle = startAngle + (endAngle - startAngle)/2;
		// Normalizes the mid angle into 0 to 2 pi before choosing a justification.
		while (midAngle < 0.0) {
			midAngle += 2.0 * Math.PI;
		}

		while (midAngle > 2 * Math.PI) {
			midAngle -= 2.0 * Math.PI;
		}
		ALabel.getJustificationByAngle(midAngle,justify);

		double val;
		// Horizontal code 1 counts the whole label as inside, up to the pie's diameter.
		if (justify[0] == 1){
			val = (labwid < cand * 2)? labwid: cand * 2;	/* 100% of label width fits inside pie */
		}
		else if( justify[1] == 1)
		{
			// Vertical code 1 counts none of it as inside.
			val = 0.0;
		}
		else {			
			// Otherwise the inside part shrinks toward the sides: radius 100 at mid angle pi/3
			// gives 100 - 100 * 0.5 = 50.
			val = cand - cand * Math.abs(Math.cos(midAngle));
		}
		return val;
	}	
	/**
	 * Fits s into targetLength using the currently selected font; a string that fits is returned
	 * unchanged.
	 */
	private String truncateString(String s, double targetLength) {
		String tentative = s; 
		double dotWidth =  channel.glGetTextWidth("...");
		double trimWidth = channel.glGetTextWidth(tentative);

		if (trimWidth <= targetLength) {
			return tentative;
		}

		// Drops one trailing character at a time until the text plus "..." fits or the text is
		// empty; an empty result still returns "...".
		while (tentative.length() > 0 && (trimWidth + dotWidth) > targetLength) {
			tentative = tentative.substring(0,(tentative.length() - 1 ));
			trimWidth = channel.glGetTextWidth(tentative);
		} 
		return new StringBuffer().append(tentative).append("...").toString();
	}
	
	public void render(final ABuildAction action) throws MissingValueException {

		// With no slices nothing is drawn, including the title and donut label.
		ListIterator cursor = displaySlices.listIterator();
		if(!cursor.hasNext()) {
			return;
		}
		BuildAction _action = BuildAction.castBuildAction(action);
		int value_index = _action.getValueIndex();
		channel = _action.getChannel();
		// Saves the channel's attribute state, restored by the pop at the end of this method.
		channel.glPushAttrib(0);

		// Texturing starts only when the first image exists.
		boolean tex = (texImage!=null)&&(texImage.length>0)&&(texImage[0]!=null);
	
		if (tex) 
		{
				channel.glEnable(10);		
				channel.glTexImage2D(texImage[0]);	
				channel.glTexEnv(10,1,3);
				channel.glTexEnv(10,2,5);
		}
		// 3D mode tilts the scene 40 degrees about the x axis and sets up the channel's depth and
		// light state.
		if (false == isTwoD()) {
			channel.glRotate(-40,1,0,0);
			channel.glEnable(1);
			channel.glEnable(4);
			channel.setDepthTestAlgorithm(2);
			channel.glEnable(3);
			channel.glEnable(19);
			channel.glLight(19,3,new double[] {0.0,-0.85,1.0});
			channel.glLight(19,0, new double[] {0.5,0.5,0.5});
			channel.glLight(19,1, new double[] {1.0,1.0,1.0,1.0});
			channel.glLight(19,2, new double[] {0.0,0.0,0.0});
		}

		channel.glEdgeColor(edgeColor.getValue(value_index));
		channel.glPolygonMode(BuildAction.getGLFillStyle(fillOn.getValue(value_index),edgeOn.getValue(value_index)));
		int count = 0;
		
		/* use donutSize value to get effective radius */
		double outerRad = fullRadius * getDonutSize() / 100;
		
		// Each subgroup ring gets an equal share of the band between the full radius and the donut
		// hole: radius 100, donut 40 and 3 subgroups give rings 20 wide.
		double ad = (fullRadius - outerRad) / subgroupCount;
		
		double radiiXsectionMax = fullRadius;
		double radiiXsectionMin = radiiXsectionMax * getDonutSize() / 100;

      double labelHorizontalPlacement = 0.0;
      double labelVerticalPlacement = 0.0;

      /* scale the depth to subgroup and radius dimensions. */
		double depth = (isTwoD())? 0.0: fullRadius * 0.25;
		// Integer division: the depth is divided by 2 only from 5 subgroups on, so radius 100 with
		// 7 subgroups gives 25 / 2 = 12.5.
		depth /= (1 + subgroupCount / 5);
		// Caps the stacked depth of all rings plus two so the stack fits the cell height.
		if ((depth * (this.subgroupCount + 2)) > this.getSize().height) {
			depth = this.getSize().height / (subgroupCount + 2);
		}

		channel.glSelect2DFont(getSubgroupTitleStyle().getFont());
		double maxSubGroupLabelWidth = channel.glGetTextWidth(getSubgroupTitle());
		channel.glSelect2DFont(getSubgroupLabelStyle().getFont().deriveFont((float)actualSubgroupLabelFontSize));

		// Placement 6 hides the subgroup labels; a single subgroup never shows them.
		this.showSubLabels = ((subgroupCount > 1) && (this.getSubgroupLabelPlacement() != 6));
		/* Suppress labels if not enough room for font size. */
		if ((actualSubgroupLabelFontSize == 0) && (actualSubgroupTitleFontSize == 0)) {
			showSubLabels = false;
		}

		// Height of one subgroup label line in its fitted font; label rows and the column height
		// are measured in it.
		double boxRadius = channel.glGetTextHeight();
		lineSpace = 1.0 * (isTwoD()? 1.0 : 1.5);
		subLabelBoxHeight = boxRadius * lineSpace *(subgroupCount );
			
		String lastSubgroup = "";
		boolean leftTitleJustify = false;
		int segmentID = 0;	
		// First pass only measures: it finds the widest subgroup label and caps the column height
		// before anything is drawn.
		while (cursor.hasNext()) 
		{
			DisplaySlice slice = (DisplaySlice)cursor.next();			
			++segmentID;
			
			if(subgroupCount > 1 && slice.subgroup != null && !slice.subgroup.equals(lastSubgroup) ) 
			{
				
				/* Determine max width of sub label string */
				double aLabelWidth = channel.glGetTextWidth(slice.subgroup );
				if (aLabelWidth > maxSubGroupLabelWidth) {
					maxSubGroupLabelWidth = aLabelWidth;
				}		

				/* Cap the label box height and squeeze the line spacing to match. */
				if (subLabelBoxHeight >= maxSubLabelBoxHeight){
					subLabelBoxHeight = maxSubLabelBoxHeight;
					// Squeezes the line spacing to fit the cap: 5 subgroups at height 12 with a
					// cap of 48 give 48 / (4 * 12) = 1.0; under 0.78 the labels are hidden.
					this.lineSpace = subLabelBoxHeight / ((this.subgroupCount - 1) * boxRadius);

					if(lineSpace < 0.78)
					{	
						showSubLabels = false;
					}
				}
			}
		}

		double titleSpace = 1.2;
		// Top of the label column: half its height plus 1.2 spaced lines, lowered by the depth in
		// 3D.
		double sideSubTopY0 = (  ( subLabelBoxHeight / 2) - (-titleSpace * boxRadius * lineSpace));
		sideSubTopY0 -= ((isTwoD())? 0.0: depth);

		if(showSubLabels)
		{				
			double labelHoriz = maxSubGroupLabelWidth + (fullRadius * 0.1);		
			// Placement 3 shifts the chart left to make room for labels on the right; placement 2
			// shifts it right.
			if( getSubgroupLabelPlacement() == 3 ) 	/* left align */
			{
				leftTitleJustify = true;
				channel.glTranslate(-labelHoriz / 2, 0, 0);
			}
			else if ( getSubgroupLabelPlacement() == 2 ) /* right align */
			{
				channel.glTranslate(maxSubGroupLabelWidth / 2, 0, 0);
			}
		}
	
		/* XSectional reset to full */
		ListIterator innerCursor = displaySlices.listIterator();
		// Starts at a marker string so that the first real subgroup value counts as a change.
		String subVal = "&";
		int sliceSubId = -1;
		segmentID = 0;

		final double o3d[] = new double[3];
		// World position of screen origin; it is used to keep labels from running past the left
		// edge and to detect a title above the label column.
		channel.gluUnProject(new double[] {0.0, 0.0, 0.0}, o3d);
		// The title is drawn before the wedges with picking name 3.
		if(getResponseLabel()!="")
		{
			if (getResponseTitleStyle().getShadowColor() != null) {
				channel.glEnable(11);
				channel.setShadowColor(getResponseTitleStyle().getShadowColor());
				channel.setShadowOffset(getResponseTitleStyle().getShadowOffsetX(),getResponseTitleStyle().getShadowOffsetY());
			}
			channel.glTextAlign(0,0);
			channel.setRasterBackgroundColor(getResponseTitleStyle().getBackgroundColor());				
			channel.glSelect2DFont(getResponseTitleStyle().getFont().deriveFont((float)actualResponseLabelFontSize));
		
			channel.glTranslate(0,-channel.glGetTextHeight()/2, 0);
			channel.glColor(getResponseTitleStyle().getColor());				
			channel.glLoadName(new String(getResponseLabel()));
			channel.glPushName(new Integer(3));
			Point2D.Double titleAdjustment = getResponseTitleAdjustment();
			double[] titlePosition = new double[3];
			// The title is placed 4 screen units right of its adjustment point, converted to world
			// coordinates.
			channel.gluUnProject(new double[] {titleAdjustment.x + 4.0, titleAdjustment.y, 0.0}, titlePosition);
			if (isTwoD()) {
				channel.gl2DText(actualResponseLabel,titlePosition[0],titlePosition[1],WEE_HAIR);
			} else {
				channel.gl2DText(actualResponseLabel,titlePosition[0],titlePosition[1] + WEE_HAIR,titlePosition[2]);
			}
			channel.glPopName();
			channel.glLoadName(null);
		}
		
		if(!isTwoD())	{
			channel.glTranslate(0,-depth * subgroupCount / 4,0);
		}

		// Starts one depth back so the first ring, after its increment, sits at z 0.
		double zOffset = -depth;
		
		while (innerCursor.hasNext()) 
		{				
			DisplaySlice slice = (DisplaySlice)innerCursor.next();	
			++segmentID;
		
			// A new subgroup steps the ring inward by one ring width and back by one depth: with
			// radius 100 and width 20, ring 0 spans 100 to 80 and ring 1 spans 80 to 60.
			if (subgroupCount > 1 && slice.subgroup != null && !slice.subgroup.equals(subVal) ) {
				subVal = slice.subgroup;
				sliceSubId ++;
				radiiXsectionMax = fullRadius - ((double) sliceSubId * ad);		
				radiiXsectionMin = fullRadius -((double) (sliceSubId+1) * ad);
				zOffset += depth;

				if(showSubLabels)			
				{
					double radiusDimensionPad = 3.0;
					labelHorizontalPlacement = fullRadius + radiusDimensionPad * 3.0;
					// Angle spread over which the leader lines fan out, from the column half
					// height and the label distance.
					double bottomAngle = Math.atan( (subLabelBoxHeight/2 ) / (labelHorizontalPlacement));
					if (isTwoD()) {
						labelVerticalPlacement = (subLabelBoxHeight/2 ) - ((sliceSubId * (boxRadius * lineSpace)));							
					} else {
						// In 3D the rows run upward and are raised by a share of the stacked
						// depth.
						labelVerticalPlacement = -( subLabelBoxHeight/2 ) + ((sliceSubId * (boxRadius * lineSpace))) + (depth / 2.3) * subgroupCount;
					}
					
					// When the column would collide with the response title near the top of the
					// view, every row moves down one line.
					if( (getResponseLabel()!="") && (sideSubTopY0 > o3d[1] - (boxRadius * 2.5)) )
					{
						labelVerticalPlacement -= boxRadius;
					}	
					double forwardLabelOffset;
					
					if(isTwoD()) 
					{
						// Spreads leader line ends evenly across the angle range; subgroupCount is
						// above 1 here, so the division is defined.
						forwardLabelOffset = bottomAngle - ((sliceSubId ) * ((bottomAngle * 2) / (subgroupCount-1)));	
					}
					else
					{
						forwardLabelOffset = (-bottomAngle) + ((sliceSubId ) * ((bottomAngle * 2) / (subgroupCount-1)));						
					}
					double forwardLabelExtensionX = radiiXsectionMax * Math.cos(forwardLabelOffset);
					double forwardLabelExtensionY = radiiXsectionMax * Math.sin(forwardLabelOffset);
					double wid = 0.0;
								
					if(leftTitleJustify == true)
					{
						channel.glTextAlign(0,1);
					}
					else 
					{
						// Labels go to the left of the pie, right-aligned, and are kept inside the
						// left edge of the view.
						labelHorizontalPlacement = Math.max(labelHorizontalPlacement * -1, o3d[0]);
						forwardLabelExtensionX *= -1.0;
						radiusDimensionPad *= -1;
						channel.glTextAlign(2,1);
						channel.glSelect2DFont(getSubgroupTitleStyle().getFont());
						
					}
					
					if (getSubgroupLabelStyle().getShadowColor() != null) {
						channel.glEnable(11);
						channel.setShadowColor(getSubgroupLabelStyle().getShadowColor());
						channel.setShadowOffset(getSubgroupLabelStyle().getShadowOffsetX(),getSubgroupLabelStyle().getShadowOffsetY());
					}					
					channel.setRasterBackgroundColor(getSubgroupLabelStyle().getBackgroundColor());
					channel.glSelect2DFont(getSubgroupLabelStyle().getFont().deriveFont((float)actualSubgroupLabelFontSize));
					channel.glColor(getSubgroupLabelStyle().getColor());
					channel.glLoadName(new String(slice.subgroup));	
					// Subgroup labels carry picking name 4 below the subgroup value.
					channel.glPushName(new Integer(4));
					channel.gl2DText(slice.subgroup.trim(),labelHorizontalPlacement,labelVerticalPlacement,depth+WEE_HAIR);
					channel.glPopName();
					channel.glLoadName(null);			
					channel.glLineWidth(1);					
					// Leader line from the label to the ring's outer edge at the fanned angle.
					channel.glBegin(1);
						channel.glVertex(labelHorizontalPlacement - radiusDimensionPad,labelVerticalPlacement,depth+WEE_HAIR);
						channel.glVertex(forwardLabelExtensionX,forwardLabelExtensionY,zOffset+depth+WEE_HAIR);
					channel.glEnd();


					// The first ring also draws the subgroup title above its label, with picking
					// name 2 and an optional marker with name 1.
					if(sliceSubId == 0)
					{
						if( (getResponseLabel()!="") && (sideSubTopY0 > o3d[1] - (boxRadius * 2.5)) ) 
						{
								labelVerticalPlacement = sideSubTopY0 + depth - boxRadius;
						} 
						
						if(!isTwoD())
							labelVerticalPlacement += subLabelBoxHeight;		
						else 
							labelVerticalPlacement += boxRadius * 1.5;
							
						if (getSubgroupTitleStyle().getShadowColor() != null) {
							channel.glEnable(11);
							channel.setShadowColor(getSubgroupTitleStyle().getShadowColor());
							channel.setShadowOffset(getSubgroupTitleStyle().getShadowOffsetX(),getSubgroupTitleStyle().getShadowOffsetY());
						}
						channel.glSelect2DFont(getSubgroupTitleStyle().getFont().deriveFont((float)actualSubgroupTitleFontSize));
						channel.glColor(getSubgroupTitleStyle().getColor());
						channel.setRasterBackgroundColor(getSubgroupTitleStyle().getBackgroundColor());
						channel.glLoadName(new Integer(2));		
						channel.gl2DText(getSubgroupTitle(),labelHorizontalPlacement,labelVerticalPlacement,depth + WEE_HAIR);
						
						if(leftTitleJustify == false) 
						{
							// With right-aligned text the marker is placed left of the title's
							// measured width.
							wid = channel.glGetTextWidth(getSubgroupTitle());
						}
					
						if(this.isTitleMarkerVisible()) 
						{
							channel.glLoadName(new Integer(1));
							channel.setMarkerType(this.getTitleMarkerId());
							channel.glBegin(4);
							channel.glVertex(labelHorizontalPlacement - wid - this.getTitleMarkerSize() / 2 - 4.0,labelVerticalPlacement + 2.0 + depth);
							channel.glEnd();

						}
					}
				}		
				count = 0;
			}
			
			channel.glLineWidth(outlineWidth);
			// Hidden categories are skipped but keep their angle, so the gap stays empty.
			if(isVisible(slice.categoryName)){

				Color color = slice.fill;		
				if (null == color) {
					color = Color.WHITE;					
				}

				pushSliceNames(slice, segmentID);
				if (isTwoD()) {
					// The returned shape is kept on the slice; the label pass tests whether label
					// boxes fit inside it.
					slice.shape = drawWedge(	channel,slice.endAngle - slice.startAngle,slice.startAngle,
													radiiXsectionMin,
													radiiXsectionMax,
													color,
													edgeColor.getValue(value_index),
													outlineWidth > 0,
													fillOn.getValue(value_index),
													isExploded(slice.categoryName),false);
				} else {
					
					slice.shape = drawWedge3D(channel,slice.endAngle - slice.startAngle,slice.startAngle,zOffset,depth,radiiXsectionMin, radiiXsectionMax,color,edgeColor.getValue(value_index),outlineWidth > 0,fillOn.getValue(value_index),isExploded(slice.categoryName), false);
				}
				popSliceNames();
			}
			
			++count;
		}
		
		// Third pass draws highlights and labels over the wedges so they are not covered by later
		// wedges.
		ListIterator cursor2 = displaySlices.listIterator();
		if(!cursor2.hasNext()) {
			return;
		}
		
		// Ring state is replayed from the start so each slice gets the same radii and z as in the
		// wedge pass.
		sliceSubId = -1;
		zOffset = -depth;
		segmentID = 0;
		
		while (cursor2.hasNext()) 
		{
			DisplaySlice slice = (DisplaySlice)cursor2.next();
			++segmentID;
			boolean inside = isVisible(slice.categoryName);
		
			if (subgroupCount > 1 && slice.subgroup != null && !slice.subgroup.equals(subVal) ) 
			{
				subVal = slice.subgroup;
				sliceSubId ++;
				radiiXsectionMax = fullRadius -((double)sliceSubId * ad);
				radiiXsectionMin = fullRadius -((double)(sliceSubId+1) * ad);
				zOffset += depth;
			}

			if(inside) 
			{

				double midAngle = slice.startAngle + (slice.endAngle - slice.startAngle)/2;

				while (midAngle < 0.0) {
					midAngle += 2.0 * Math.PI;
				}

				while (midAngle > 2 * Math.PI) {
					midAngle -= 2.0 * Math.PI;
				}

				// Exploded slices shift outward along their mid angle by explodeAmount times the
				// outer radius; isExploded is false whenever there are several subgroups.
				double xoffset = isExploded(slice.categoryName) ? explodeAmount * radiiXsectionMax * Math.cos(midAngle) : 0.0;
				double yoffset = isExploded(slice.categoryName) ? explodeAmount * radiiXsectionMax * Math.sin(midAngle) : 0.0;

				// The highlight outline covers the given share of the ring width from the outer
				// edge: ring 100 to 80 with 0.5 starts at 90.
				if (slice.isHighlightOn()) {
					Color color = highlightFillColor.getValue();
					double pct = slice.getHighlightedPercentage();
					
					pushSliceNames(slice, segmentID);
					if (isTwoD()) {
						drawWedge(	channel,
										slice.endAngle - slice.startAngle,
										slice.startAngle,
										radiiXsectionMax - (radiiXsectionMax - radiiXsectionMin) * pct,
										radiiXsectionMax,
										color,
										color,
										true,
										false,
										isExploded(slice.categoryName),
										true);
					} else {
						drawWedge3D(channel,slice.endAngle - slice.startAngle,slice.startAngle,zOffset,depth,radiiXsectionMax - (radiiXsectionMax - radiiXsectionMin) * pct, radiiXsectionMax,color,color,true,false,isExploded(slice.categoryName),true);
					}
					popSliceNames();
				}
				
				if(slice.insideLabel != "") 
				{
					double lrad;
					double insetRad;
					// A full pie puts the label at 70% of the radius with a fallback point at 57%;
					// a ring uses its middle and a point 1/1.8 of the way out.
					if ( radiiXsectionMin == 0 ) 
					{
						lrad = radiiXsectionMax * 0.7;
						insetRad = radiiXsectionMax * 0.57;
					} else {
						lrad = radiiXsectionMin + (radiiXsectionMax - radiiXsectionMin)/2;
						insetRad = radiiXsectionMin + (radiiXsectionMax - radiiXsectionMin)/1.8;
					}                                                                                                          
					labelHorizontalPlacement = xoffset + lrad * Math.cos(midAngle);
					labelVerticalPlacement = yoffset + lrad * Math.sin(midAngle) - depth;

					double insetX = 0.0;
					double insetY = 0.0;
					if (insetRad > 0.0)
					{
						// The mid point does not always land inside the wedge, so make a second point
						// inset towards the wedge's own sector.
						double val1Angle;
						// The fallback angle moves a quarter of the extent toward the wedge in the
						// right half and a tenth on the left side.
						if(midAngle > 0.0  && midAngle <  Math.PI/2.0)
						{	
							 val1Angle = midAngle - (slice.endAngle - slice.startAngle)/4;
						} 
						else if ( midAngle> Math.PI/2.0  && midAngle <  3*Math.PI/2.0)
						{
							if(midAngle < Math.PI)	{
								val1Angle = midAngle + (slice.endAngle - slice.startAngle)/10;
							}	else {
								val1Angle = midAngle - (slice.endAngle - slice.startAngle)/10;
							}
						} 
						else
						{
							val1Angle = midAngle + (slice.endAngle - slice.startAngle)/4;
						}
						insetX = xoffset + insetRad * Math.cos(val1Angle);
						insetY = yoffset + insetRad * Math.sin(val1Angle) - depth;
					}

					channel.glTextAlign(1,1);					
					channel.glSelect2DFont(getInsideLabelStyle().getFont().deriveFont((float)actualSliceLabelFontSize));
					Bbox box = new Bbox();
					// The label's bounding box is projected to screen space and shrunk by one unit
					// so it can be tested against the wedge shape.
					channel.glGetText2DBbox(slice.insideLabel,labelHorizontalPlacement,labelVerticalPlacement,depth,0,box);
					double[] minCorner = new double[3];
					channel.gluProject(new double[] 	{box.xmin,box.ymin,box.zmin},minCorner);
					double[] maxCorner = new double[3];
					channel.gluProject(new double[] 	{box.xmax,box.ymax,box.zmax},maxCorner);
					Rectangle centerRect = new Rectangle((int)Math.min(minCorner[0],maxCorner[0])-1,(int)Math.min(minCorner[1],maxCorner[1])-1,(int)Math.abs(minCorner[0]-maxCorner[0])-1,(int)Math.abs(minCorner[1]-maxCorner[1])-1);
					Rectangle centerRect1 = new Rectangle();
					
					if (insetRad > 0.0) 
					{
						Bbox box2 = new Bbox();
						channel.glGetText2DBbox(slice.insideLabel,insetX,insetY,depth,0,box2);
						double[] minCorner2 = new double[3];
						channel.gluProject(new double[]{box2.xmin,box2.ymin,box2.zmin},minCorner2);
						double[] maxCorner2 = new double[3];
						channel.gluProject(new double[]{box2.xmax,box2.ymax,box2.zmax},maxCorner2);
						centerRect1 = new Rectangle((int)Math.min(minCorner2[0],maxCorner2[0])-1,(int)Math.min(minCorner2[1],maxCorner2[1])-1,(int)Math.abs(minCorner2[0]-maxCorner2[0])-1,(int)Math.abs(minCorner2[1]-maxCorner2[1])-1);
					}
					
					// Without a wedge shape, placement is switched to 0 for this and later slices,
					// which skips the containment tests.
					if(slice.shape == null) {
						setInsideLabelPlacement(0);
					}
					boolean lDraw = true;	
					int justify[] = new int[2];
					switch (getInsideLabelPlacement()) 
					{
						case 4:
								// Placement 4 hides the label when neither the main nor the
								// fallback box fits inside the wedge.
								if (!slice.shape.contains(centerRect) && !slice.shape.contains(centerRect1)) 
								{
									lDraw = false;
								}
								break;
						case 5:
								if (!slice.shape.contains(centerRect) && !slice.shape.contains(centerRect1)) 
								/* Try the outside position, else bail out on inside label. */
								{
									// Placement 5 moves a label that fits nowhere to 1.05 times
									// the radius, but only for a single pie without outside
									// labels; otherwise it is hidden.
									if ((getOutsideLabelContent() == APie.LABEL_CONTENT_NONE) && !this.subgroup.isConnected()) 
									{
										labelHorizontalPlacement = xoffset + radiiXsectionMax * (1.05) * Math.cos(midAngle);
										labelVerticalPlacement = yoffset + radiiXsectionMax * (1.05) * Math.sin(midAngle) - depth;								
										ALabel.getJustificationByAngle(midAngle,justify);
										channel.glTextAlign(justify[0],justify[1]);
										if (justify[1] == 0) 
										{
											labelVerticalPlacement -= depth;
										}
									}
									else
									{
										lDraw = false;
									}
								}
		
								// When only the fallback box fits, the label moves to the fallback
								// point.
								if (!slice.shape.contains(centerRect) && slice.shape.contains(centerRect1)) 
								{
									labelHorizontalPlacement = insetX;
									labelVerticalPlacement = insetY;
								}								
								break;
						default:
								break;
					}
					
					if (lDraw == true) {
						// justify is set only by the outside fallback; right-aligned labels are
						// then kept inside the left edge of the view.
						if(justify[0] == 2  && (labelHorizontalPlacement - box.getSizeX() < o3d[0])) {
							labelHorizontalPlacement = o3d[0] + box.getSizeX();
						} 
						labelPosition.set(labelHorizontalPlacement, labelVerticalPlacement, depth);
						// In 3D the label is moved 0.5 toward the viewer so it is not hidden by
						// the top face.
						if(isTwoD() == false) {
							channel.glGetTextHeight();
							wayOutZ.set(0, 0, 0.5);
							labelPosition.add(wayOutZ);
						}
						channel.glColor(getInsideLabelStyle().getColor());
						channel.setRasterBackgroundColor(getInsideLabelStyle().getBackgroundColor());	
						channel.gl2DText(slice.insideLabel,labelPosition.x,labelPosition.y,labelPosition.z);
					}
				}
				
				// Outside labels appear only for an ungrouped pie whose slice label font was not
				// suppressed.
				if(!subgroup.isConnected() && slice.outsideLabel != "" && actualSliceLabelFontSize > 0) 
				{								
					String s = slice.outsideLabel.trim();					
					// Placement 0 writes the label just past the rim at 1.05 times the radius,
					// aligned by its mid angle.
					if( getOutsideLabelPlacement() == 0) 
					{
						labelHorizontalPlacement = xoffset + radiiXsectionMax * (1.05) * Math.cos(midAngle);
						labelVerticalPlacement = yoffset + radiiXsectionMax * (1.05) * Math.sin(midAngle) - depth;								
						int justify[] = new int[2];
						ALabel.getJustificationByAngle(midAngle,justify);
						channel.glTextAlign(justify[0],justify[1]);
						if (justify[1] == 0) 
						{
							labelVerticalPlacement -= depth;
						}
					}
					else if ( getOutsideLabelPlacement() == 1 ) 
					{
						double dBulb_X = xoffset + radiiXsectionMax * Math.cos(midAngle);
						double dBulb_Y = yoffset + radiiXsectionMax * Math.sin(midAngle);
						double dTail_X = xoffset + radiiXsectionMax * (1.05) * Math.cos(midAngle);
						double dTail_Y = yoffset + radiiXsectionMax * (1.05) * Math.sin(midAngle);
												
						// Placement 1 puts labels in a column at the smaller of 1.2 r and r + 12,
						// so r = 100 gives 112, mirrored on the left half.
						labelHorizontalPlacement = Math.min(radiiXsectionMax * (1.2), radiiXsectionMax + 12.0);
						labelVerticalPlacement = dTail_Y;
						double hPad2 = labelHorizontalPlacement - (boxRadius / 2);
						double vPad2 = labelVerticalPlacement;						
						if (midAngle > (Math.PI/2) && midAngle <= ((3 * Math.PI)/2)) 
						{
							labelHorizontalPlacement *= -1;
							hPad2 *= -1;
							channel.glTextAlign(2,1);
						} 
						else 
						{
							channel.glTextAlign(0,1);
						}						
						channel.glColor(getOutsideLabelStyle().getColor());
						// Leader polyline from the column to a point just outside the rim and back
						// to the rim.
						channel.glBegin(1);	
						channel.glVertex(hPad2,vPad2,depth);
						channel.glVertex(dTail_X,dTail_Y,depth);
						channel.glVertex(dBulb_X,dBulb_Y,depth);
						channel.glEnd();
					}

					if (getOutsideLabelStyle().getShadowColor() != null) {
						channel.glEnable(11);
						channel.setShadowColor(getOutsideLabelStyle().getShadowColor());
						channel.setShadowOffset(getOutsideLabelStyle().getShadowOffsetX(),getOutsideLabelStyle().getShadowOffsetY());
					}
					channel.glSelect2DFont(getOutsideLabelStyle().getFont().deriveFont((float)actualSliceLabelFontSize));
					channel.glColor(getOutsideLabelStyle().getColor());					
					channel.setRasterBackgroundColor(getOutsideLabelStyle().getBackgroundColor());
					channel.gl2DText(s,labelHorizontalPlacement,labelVerticalPlacement,depth);								                                                 
				}
			}
		}
						
		channel.glSelect2DFont(getDonutLabelStyle().getFont());
		channel.glColor(getDonutLabelStyle().getColor());
		channel.setRasterBackgroundColor(getDonutLabelStyle().getBackgroundColor());	
		channel.glTextAlign(1,1);
		// The donut label is centered at the pie's center just above the top surface.
		channel.gl2DText(getDonutLabel(),0.0,0.0,depth+WEE_HAIR);
		
		channel.glPopAttrib();
	}

	/**
	 * Pushes three names for picking a slice: its value indices, its zero-based position among
	 * drawn slices, and the shared detail marker; pair each call with popSliceNames.
	 */
	private void pushSliceNames(Slice slice, int segmentID) {
		channel.glLoadName(slice.valueIndices);
		channel.glPushName(new Integer(segmentID-1));
		channel.glPushName(Pie.sliceDetail);
	}

	/**
	 * The position among the drawn slices of the slice with these value indices (as pushed on the
	 * name stack when it was drawn), or -1.
	 */
	protected int getDisplaySliceIndex(int[] valueIndices) {
		// Matches by array identity, so only the exact valueIndices array pushed when the slice
		// was drawn is found; an equal copy is not.
		if (displaySlices == null)
			return -1;
		for (int i = 0; i < displaySlices.size(); i++) {
			if (((Slice) displaySlices.get(i)).valueIndices == valueIndices)
				return i;
		}
		return -1;
	}

	/**
	 * Pops the two names pushed by pushSliceNames and clears the loaded one.
	 */
	private void popSliceNames() {
		channel.glPopName();
		channel.glPopName();
		channel.glLoadName(null);
	}

	/**
	 * Draws a flat wedge or ring segment and returns the channel's shape for it; angles arrive in
	 * radians and are passed on in degrees.
	 */
	private Shape drawWedge(Channel channel, double extent,double startAngle,
		double radiiXsectionMin, double radiiXsectionMax, 
		Color fillColor,Color edgeColor,boolean drawEdges,boolean doFill,  
		boolean explode, boolean hightlighted) 
	{
		channel.glColor(fillColor);
		channel.glEdgeColor(edgeColor);
		/* Use center point for exploding vector. */
		double midAngle = startAngle + extent / 2;

		double exchgX = (explode == true)? explodeAmount * radiiXsectionMax * Math.cos(midAngle):0.0;
		double exchgY = (explode == true)? explodeAmount * radiiXsectionMax * Math.sin(midAngle):0.0;
		// Converted to degrees: an extent of pi/2 becomes 90.
		startAngle = (startAngle / (Math.PI * 2)) * 360;
		extent = (extent / (Math.PI * 2)) * 360;
		// Extents within 0.01 degree of a full turn are set to exactly 360.
		if (extent > 359.99 || extent < -359.99) {
			extent = 360;
		}
		
		if (hightlighted) {
			// we are showing highlight values - outline only.
			channel.glPolygonMode(6);
			channel.glLineWidth(2);
		} else if (drawEdges && doFill) {
			// Filled wedges with edges, filled only, and otherwise outline only in the fill color
			// each use their own polygon mode.
			channel.glPolygonMode(4);
		} else if(doFill) {
			channel.glPolygonMode(3);
		} else {
			channel.glPolygonMode(2);
			channel.glEdgeColor(fillColor);
		}
		Shape shape = channel.glWedge(exchgX, exchgY,radiiXsectionMin, radiiXsectionMax,startAngle,extent);
		channel.glLineWidth(1);		
		
		return shape;
	}

	/**
	 * Draws an extruded wedge or ring segment in 3D and returns the projected top face as a screen
	 * polygon, used as the hit shape for labels.
	 */
	private Shape drawWedge3D(	Channel channel,
								   double extent,
								   double startAngle,
								   double z,
								   double depth,
	                           double radiiXsectionMin, double radiiXsectionMax,
								   Color fillColor, 
								   Color edgeColor,
	                           boolean drawWalls, 
	                           boolean doFill,
								   boolean explode,
								   boolean highlighted) 
	{
		
		final int maxArcSegments = 70;
		Polygon shape = new Polygon();
		double worldcoord[] = new double[3];
		double xEndFace[], yEndFace[];
		double xInnerFace[], yInnerFace[];

		double minRad = Math.abs(radiiXsectionMin);
		double maxRad = Math.abs(radiiXsectionMax);
		// The radii are swapped when given in reverse order so the inner radius is always the
		// smaller.
		if (minRad>maxRad) {
			double temp = minRad;
			minRad = maxRad;
			maxRad = temp;
		}

		// Highlights grow slightly so their outline sits outside the wedge it marks.
		if (highlighted) {
			maxRad += WEE_HAIR/2;
			depth += WEE_HAIR/2;
		}
		
		// A full circle is split into 70 steps; an extent of pi/2 gives round(17.5) + 2 = 20
		// points.
		double radInc = (2 * Math.PI / maxArcSegments);

		int segs = 3;
		if(Math.abs(extent) > radInc) {
			segs = ((int)Math.round(Math.abs(extent) / radInc)) + 2;
		}
		
		// Stepping follows the sign of the extent, so clockwise wedges walk backwards.
		double anglePadd = extent > 0 ? radInc : -radInc;
		
		xEndFace = new double[segs];
		yEndFace = new double[segs];		
		yInnerFace = new double[segs];
		xInnerFace = new double[segs];		
		
		// Index 0 holds the wedge center, moved outward when exploded; indices 1 onward lie on the
		// arcs.
		xEndFace[0] = (explode == true)? explodeAmount * maxRad * Math.cos(startAngle + extent / 2):0.0;
		yEndFace[0] = (explode == true)? explodeAmount * maxRad * Math.sin(startAngle + extent / 2):0.0;
		
		double angle = startAngle;
		
		int i;
		// Points 1 to segs - 2 step from the start angle; the last point is set exactly at the end
		// angle so rounding leaves no gap.
		for (i=1; i<=segs-2; i++, angle += anglePadd) {
			xEndFace[i] = xEndFace[0]+Math.cos(angle)*maxRad;
			yEndFace[i] = yEndFace[0]+Math.sin(angle)*maxRad;
		}
		
		xEndFace[i] = xEndFace[0] + Math.cos(startAngle + extent) * maxRad;
		yEndFace[i] = yEndFace[0] + Math.sin(startAngle + extent) * maxRad;
		
		xInnerFace[0] = xEndFace[0];
		yInnerFace[0] = yEndFace[0];
		
		angle = startAngle;
		
		for (i=1; i<=segs-2; i++, angle += anglePadd) {
			xInnerFace[i] = xInnerFace[0] + Math.cos(angle) * minRad;
			yInnerFace[i] = yInnerFace[0] + Math.sin(angle) * minRad;
		}

		xInnerFace[i] = xInnerFace[0] + Math.cos(startAngle + extent) * minRad;
		yInnerFace[i] = yInnerFace[0] + Math.sin(startAngle + extent) * minRad;
		
		channel.glColor(fillColor);
		channel.glEdgeColor(edgeColor);
		channel.glPolygonMode(BuildAction.getGLFillStyle(doFill,drawWalls));
		
		// Faces span from the lower of 0 and depth up by its absolute value, offset by z.
		double zmin = (depth < 0.0) ? depth : 0.0;
		double deltaz = Math.abs(depth);		

		Vec3d normalVect = new Vec3d (0,0,deltaz);		
		Vec3d temp1 = new Vec3d(0,0,0);				
		Vec3d normalVectCopy = new Vec3d(normalVect);
		double node = zmin + z;
		
		if(drawWalls) {
			if(doFill)	{
				channel.glPolygonMode(4);
			}
			else	{
				channel.glPolygonMode(5);
			}
		}
		
		if(highlighted)	{
			channel.glPolygonMode(6);
		}
				
		channel.glDisable(0);		
				
		// Side walls
		for (int endSegment=1;endSegment<=segs-2;endSegment++) {
			channel.glBegin(2);
				normalVect.set(0,0,deltaz);
				// Wall normals are the cross product of the up vector with the edge direction,
				// flipped for clockwise wedges so they point outward.
				temp1.set(xEndFace[endSegment]-xEndFace[endSegment+1],yEndFace[endSegment]-yEndFace[endSegment+1],0);
				Vec3d wallNormal = normalVect.cross(temp1);
				if(anglePadd < 0) 	{
					wallNormal.scale(-1);
				}		
				channel.glNormal(wallNormal.x,wallNormal.y,wallNormal.z);					
				// Edge flags mark only the vertical and outer edges, leaving seams between
				// neighbouring wall quads undrawn.
				channel.glEdgeFlag(true);
				channel.glVertex(xEndFace[endSegment],yEndFace[endSegment],node);
				channel.glEdgeFlag(false);
				channel.glVertex(xEndFace[endSegment+1],yEndFace[endSegment+1],node);				

				channel.glEdgeFlag(true);
				channel.glVertex(xEndFace[endSegment+1],yEndFace[endSegment+1],node + deltaz);
				channel.glEdgeFlag(false);
				channel.glVertex(xEndFace[endSegment],yEndFace[endSegment],node + deltaz);
				channel.glEdgeFlag(true);
			channel.glEnd();	
		}				
		
		// Inner walls are only visible through a translucent fill.
		if(minRad > 0 && fillColor.getAlpha() < 255) {
			for (int endSegment=1;endSegment<=segs-2;endSegment++) {				
				channel.glBegin(2);
					normalVect.set(normalVectCopy);					
					temp1.set(xInnerFace[endSegment+1]-xInnerFace[endSegment],yInnerFace[endSegment+1]-yInnerFace[endSegment],0);
					Vec3d wallNormal = normalVect.cross(temp1);
					if(anglePadd < 0) 	{
						wallNormal.scale(-1);
					}		
					channel.glNormal(wallNormal.x,wallNormal.y,wallNormal.z);					
					channel.glEdgeFlag(true);
					channel.glVertex(xInnerFace[endSegment],yInnerFace[endSegment],node);
					channel.glEdgeFlag(false);
					channel.glVertex(xInnerFace[endSegment+1],yInnerFace[endSegment+1],node);				

					channel.glEdgeFlag(true);
					channel.glVertex(xInnerFace[endSegment+1],yInnerFace[endSegment+1],node + deltaz);
					channel.glEdgeFlag(false);
					channel.glVertex(xInnerFace[endSegment],yInnerFace[endSegment],node + deltaz);
					channel.glEdgeFlag(true);
				channel.glEnd();	
			}
		}
		
		if(drawWalls) {
			if(doFill)	{
				channel.glPolygonMode(4);
			}
			else	{
				channel.glPolygonMode(2);
			}
		}

		if(highlighted)	{
			channel.glPolygonMode(6);
		}
		
		// Top 
		channel.glBegin(2);
		channel.glNormal(0.0,0.0,1.0);
		
		// For a ring the top face walks the inner arc backwards, then the outer arc forwards,
		// forming one closed outline; each point is also projected into the returned polygon.
		if(minRad > 0)	{
			for (int endSegment=segs-1;endSegment>=1;endSegment--) {		
				if ((endSegment == 1) && ( Math.abs(extent) >= 6.282556988648868)) {
					channel.glEdgeFlag(false);
				}
				channel.glVertex(xInnerFace[endSegment],yInnerFace[endSegment],node + deltaz);
				channel.gluProject(new double[]{xInnerFace[endSegment], 	yInnerFace[endSegment], 	node + deltaz},worldcoord);
				shape.addPoint((int)worldcoord[0],(int)worldcoord[1]);
			}
		}
		else 	{
			if(extent >= 6.282556988648868) {
				channel.glEdgeFlag(false);
			}		

			// A full wedge starts its top face at the center point instead.
			channel.glVertex(xEndFace[0],yEndFace[0],node + deltaz);
			channel.gluProject(new double[] 	{xInnerFace[0],yInnerFace[0], 	node + deltaz},worldcoord);
			shape.addPoint((int)worldcoord[0],(int)worldcoord[1]);
		}
		
		for (int endSegment=1;endSegment<segs;endSegment++) {			
			if ( ( Math.abs(extent) >= 6.282556988648868) && endSegment == segs - 1) {
				channel.glEdgeFlag(false);			
			}			
			if ( ( Math.abs(extent) >= 6.282556988648868) && endSegment == 1) {
				channel.glEdgeFlag(true);			
			}					
			channel.glVertex(xEndFace[endSegment],yEndFace[endSegment],node + deltaz);
			channel.gluProject(new double[]{xEndFace[endSegment],yEndFace[endSegment], 	node + deltaz},worldcoord);
			shape.addPoint((int)worldcoord[0],(int)worldcoord[1]);
		}

		channel.glEnd();		
			
		// Bottom
		channel.glBegin(2);		
		channel.glNormal(0.0,0.0,-1.0);
		
		// The bottom face uses the same outline in reverse order so it faces downward.
		if(minRad > 0)	{
			for (int endSegment=1;endSegment<segs;endSegment++) {
				channel.glVertex(xInnerFace[endSegment],yInnerFace[endSegment],node);
			}
		}
		else	{
			channel.glVertex(xEndFace[0],yEndFace[0],node);
		}
		for (int endSegment=segs-1;endSegment>=1;endSegment--) {
			channel.glVertex(xEndFace[endSegment],yEndFace[endSegment],node);
		}
		channel.glEnd();
		
		// Start and end faces are drawn when either the explode list or the invisible list is
		// non-empty.
		if( (getExplodeArray().length > 0) ||  (getInvisibleArray().length > 0)) {
					
			// Start edge face.
			channel.glBegin(2);
				normalVect.set(normalVectCopy);
				temp1.set(xEndFace[1]-xEndFace[0],yEndFace[1]-yEndFace[0],0);
				// The start face normal is the reverse cross product of the end face's, so both
				// face away from the wedge.
				Vec3d startNormal = temp1.cross(normalVect);
				if(anglePadd < 0) 	{
					startNormal.scale(-1);
				}		
				channel.glNormal(startNormal.x,startNormal.y,startNormal.z);	
				
				channel.glVertex(xEndFace[1],yEndFace[1],node + deltaz);
				channel.glVertex(xEndFace[1],yEndFace[1],node);				
				
				if (	minRad > 0 ) {
					channel.glVertex(xInnerFace[1],yInnerFace[1],node);
					channel.glVertex(xInnerFace[1],yInnerFace[1],node + deltaz);					
				}
				else
				{
					channel.glVertex(xEndFace[0],yEndFace[0],node);
					channel.glVertex(xEndFace[0],yEndFace[0],node + deltaz);
				}

			channel.glEnd();		

			// End edge face.
			channel.glBegin(2);
				normalVect.set(normalVectCopy);
				temp1.set(xEndFace[segs-1]-xEndFace[0], yEndFace[segs-1]-yEndFace[0],0);
				Vec3d endNormal = normalVect.cross(temp1);
				if(anglePadd < 0) 	{
					endNormal.scale(-1);
				}		
				channel.glNormal(endNormal.x,endNormal.y,endNormal.z);	

				channel.glVertex(xEndFace[segs-1],yEndFace[segs-1],node + deltaz);
				channel.glVertex(xEndFace[segs-1],yEndFace[segs-1],node);				
				
				if (	minRad > 0 ) {
					channel.glVertex(xInnerFace[segs-1],yInnerFace[segs-1],node);
					channel.glVertex(xInnerFace[segs-1],yInnerFace[segs-1],node + deltaz);					
				}
				else
				{
					channel.glVertex(xEndFace[0],yEndFace[0],node);
					channel.glVertex(xEndFace[0],yEndFace[0],node + deltaz);
				}

			channel.glEnd();
		}						
		
		return shape;
	}

	/**
	*Method to order slices based on user selection
	*/
	private int orderSlices(int order){
		// Sorts visibleSlices in place: 1 by name, 2 by name reversed, 3 by extent ascending, 4 by
		// extent descending, anything else keeps row order; always returns 0.
		switch (order) {
			case 1:  // by category name
				final Comparator byName = new Comparator() {
					public int compare(Object o1, Object o2) {
						Slice s1 = (Slice)o1;
						Slice s2 = (Slice)o2;
						return s1.categoryName.compareTo(s2.categoryName);
					}
				};

				ArrayList list = visibleSlices;
				Collections.sort(list,byName);
				visibleSlices = list;
				break;
							
			case 2:  // by category name, reversed
				final Comparator byNameReversed = new Comparator() {
					public int compare(Object o1, Object o2) {
						Slice s1 = (Slice)o1;
						Slice s2 = (Slice)o2;
						return s2.categoryName.compareTo(s1.categoryName);
					}
				};

				list = visibleSlices;
				Collections.sort(list,byNameReversed);
				visibleSlices = list;
				break;
				
			case 3:  // by extent, smallest first
				list = visibleSlices;
				Collections.sort(list);
				visibleSlices = list;
				break;
				
			case 4:  // by extent, largest first
				list = visibleSlices;
				Collections.sort(list,Collections.reverseOrder()); 
				visibleSlices = list;
				break;
				
			default:  // No Sort
				break;
		}
		return 0;
	}

	/**
	*Method for creating Others slice with its value based on thresholds
	@param thresholdPct - fraction of the full circle below which slices are combined
	@param thresholdNum - slices not larger than the slice at this rank are combined
	@return status - return 1 if others slice has a valid value otherwise 0
	*/
	private int createOtherSlice(double thresholdPct, int thresholdNum){
		// Folds slices at or below an angle threshold into one other slice appended to
		// visibleSlices.
		String info = "", info_out = "";
		ArrayList backupSlice = (ArrayList) visibleSlices.clone();	
		
		List indices = new ArrayList();
		double otherSliceValue = 0.0;
		boolean highlight = false;
		int count = 0;
		double pctSum = 0.0;
		
		// Do nothing if there is no percentage threshold and the count threshold covers all slices
		if(thresholdPct == 0.0 && thresholdNum >= visibleSlices.size()) 	{
			return 0;
		}
		
		ListIterator cursor = visibleSlices.listIterator();
		
		// A percentage threshold of 0.1 folds slices covering at most 10% of the circle.
		double radThreshold = 2 * Math.PI * thresholdPct;
		
		if(cursor.hasNext())
		{
			Slice slice = (Slice) visibleSlices.get(0);

			/* Calculate Radian Threshold if the # of slices has been set */
			if ( thresholdNum > 0 && thresholdNum <= visibleSlices.size() ) {			
				ArrayList list = visibleSlices;

				// Sorting in place leaves visibleSlices in descending extent order; the threshold
				// becomes the extent at the given rank, so that slice and all ties are folded too.
				Collections.sort(list,Collections.reverseOrder()); 			
				radThreshold = ((Slice) list.get(thresholdNum-1)).extent;
			}
			
			if(cursor.hasNext()) 	{
				cursor = visibleSlices.listIterator();				
			}
			else return 0;
			
			/* Creates Others Slice (when there are slices smaller than the threshold value) */
			while(cursor.hasNext())
			{
				slice = (Slice) cursor.next();

				if (slice.extent <= radThreshold) 
				{
					otherSliceValue += slice.value;
					cursor.remove();
					count++;
					indices.add(new Integer(slice.valueIndex));
					highlight |= slice.highlight;
					pctSum += slice.hPercentage;
				}
			}

			// When nothing is folded count is 0 and this is not a number, but then no other slice
			// is made.
			double avgPct = pctSum / count;
			
			// If the other slice would hold only one slice, keep the original slices
			if (count == 1) 	{				
				visibleSlices = backupSlice;
				otherSliceValue = 0.0;
			}
			
			if (otherSliceValue > 0) 
			{
				String s = getOtherLabel();
				String info1 = "", info_out1 = "";
				Formatter format = response.getFormatter();
				int catlab = insideLabelContent;
				int catlab_out = outsideLabelContent;

				if((catlab==GraphConstants.DATA_LABEL_CATEGORY)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_PERCENT)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT)) info1+=s.trim();
				if((catlab==GraphConstants.DATA_LABEL_RESPONSE)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE)||(catlab==GraphConstants.DATA_LABEL_RESPONSE_PERCENT)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT))	info1+=((info1.length()==0)? "": "\n")+ format.format(new Double(otherSliceValue)).trim();
				if((catlab==GraphConstants.DATA_LABEL_PERCENT)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_PERCENT)||(catlab==GraphConstants.DATA_LABEL_RESPONSE_PERCENT)||(catlab==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT))	info1+=((info1.length()==0)? "": "\n")+ (otherSliceValue == 100.0 ? "100%":pctf.format(new Double(otherSliceValue/totalValue)));
				info = info1;
				if((catlab_out==GraphConstants.DATA_LABEL_CATEGORY)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_PERCENT)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT)) info_out1+=s.trim();
				if((catlab_out==GraphConstants.DATA_LABEL_RESPONSE)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE)||(catlab_out==GraphConstants.DATA_LABEL_RESPONSE_PERCENT)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT))	info_out1+=((info_out1.length()==0)? "": "\n")+ format.format(new Double(otherSliceValue)).trim();
				if((catlab_out==GraphConstants.DATA_LABEL_PERCENT)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_PERCENT)||(catlab_out==GraphConstants.DATA_LABEL_RESPONSE_PERCENT)||(catlab_out==GraphConstants.DATA_LABEL_CATEGORY_RESPONSE_PERCENT))	info_out1+=((info_out1.length()==0)? "": "\n") + (otherSliceValue == 100.0 ? "100%":pctf.format(new Double(otherSliceValue/totalValue)));
				info_out = info_out1;
				// The other slice takes the subgroup of the last slice visited, which belongs to
				// the same subgroup; its valueIndices list every folded row.
				Slice other = new Slice(otherSliceValue,totalValue,getOtherLabel(),info,info_out, slice.subgroup, getOtherColor(), highlight, avgPct,0);
				int size = indices.size();
				int[] index = new int[size];
				for(int i=0;i<size;i++){
					index[i] = ((Integer)indices.get(i)).intValue();					
				}
				other.valueIndices = index;
				
				visibleSlices.add(other);

				return 1;	
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Converts each visible slice into a display slice whose angles run on from the previous one,
	 * starting at the start angle; direction -1 increases the angle, any other value decreases it.
	 */
	private void positionSlices(int direction, int subgroup){
		double last_position = getStartAngle();
		ListIterator tmplist = visibleSlices.listIterator();
		while(tmplist.hasNext()) 
		{			
			Slice slice = (Slice) tmplist.next();
			DisplaySlice _slice = new DisplaySlice();
			_slice.value = slice.value;
			_slice.valueIndex = slice.valueIndex;
			_slice.valueIndices = slice.valueIndices;
			_slice.extent = slice.extent;
			_slice.categoryName = slice.categoryName;
			_slice.insideLabel = slice.insideLabel;
			_slice.outsideLabel = slice.outsideLabel;			
			_slice.subgroup = slice.subgroup;			
			_slice.fill = slice.fill;
			_slice.highlight = slice.highlight;
			_slice.hPercentage = slice.hPercentage;
			_slice.startAngle = last_position;
				
			if (direction == -1) 
			{				
				last_position += slice.extent;
				
				// round to 6 decimals
				BigDecimal temp = new BigDecimal(last_position).setScale(6,BigDecimal.ROUND_HALF_UP);
				last_position = temp.doubleValue();
			} 
			else 
			{
				last_position -= slice.extent;

				// round to 6 decimals
				BigDecimal temp = new BigDecimal(last_position).setScale(6,BigDecimal.ROUND_HALF_UP);
				last_position = temp.doubleValue();				
			}
			_slice.endAngle = last_position;
			displaySlices.add(_slice);
		}
	}
	
	/**
	 * Category names are compared exactly, so the invisible list must use the trimmed names stored
	 * on the slices.
	 */
	private boolean isVisible(String s) {
		String[] vis =getInvisibleArray();
		for(int i=0; i<vis.length; i++)
			if(s.equals(vis[i]))
				return false;
		return true;
	}
	
	/**
	 * Exploding applies only to a single pie; with several subgroup values no slice is exploded.
	 */
	private boolean isExploded(String s) {
		if(subgroupUniqueValues.size()>1)
			return false;
		String[] vis =getExplodeArray();
		for(int i=0; i<vis.length; i++)
			if(s.equals(vis[i]))
				return true;		
				
		return false;
	}

	/**
	 * Must be set before the slices are built to affect their labels.
	 */
	public void setUniqueSubgroupFormats(HashMap hash)
	{
		this.subToFmtHash = hash;
	}
	
	/**
	 * Row view over the built slices: rows are display slices, not data rows.
	 */
	class ProcessedCategory implements StringPipe {
		private Pie container;

		public ProcessedCategory(Pie container) {
			this.container = container;
		}

		public void init(final AInitAction action) {
			container.buildPie(action);
			// Reports the number of display slices as the row count and clears category data so
			// later consumers see plain values.
			action.setValueCount(container.displaySlices.size());
			action.setCategoryPipe(null);
			action.setUniqueValueVector(null);
		}

		public void reset(final AResetAction action) {
		}

		public Formatter getFormatter() {
			return Formatter.defaultFormatter;
		}

		public String getValue(final int i) throws MissingValueException {
			return ((Slice) container.displaySlices.get(i)).categoryName;
		}
	}
	
	/**
	 * Has no build step of its own; valid only after displaySlices has been built.
	 */
	class ProcessedSubgroup implements StringPipe {
		public void init(final AInitAction action) {
		}

		public void reset(final AResetAction action) {
		}

		public Formatter getFormatter() {
			return Formatter.defaultFormatter;
		}

		public String getValue(final int i) throws MissingValueException {
			return ((Slice) displaySlices.get(i)).subgroup;
		}
	}
	
	class ProcessedResponse implements NumericPipe {
		public void init(final AInitAction action) {
		}

		public void reset(final AResetAction action) {
		}

		public Formatter getFormatter() {
			return response.getFormatter();			
		}

		public double getValue(final int i) throws MissingValueException {
			return ((Slice) displaySlices.get(i)).value;
		}
	}

	/**
	 * A positioned slice with its angle range and the shape drawn for it.
	 */
	class DisplaySlice extends Slice {
		protected Shape shape;
		
		protected int labelOverhang;
		protected double startAngle,endAngle,radius,inRadius;	
			
		DisplaySlice() {
			super();
		}
		public String toString() {
			String str = "";
			str += "C=" + this.categoryName + "S=" + this.startAngle + ":" + "E=" + this.endAngle;
			return str;
		}
		/**
		 * True when any of the slice's data rows is highlighted; rows with a missing value are
		 * ignored.
		 */
		public boolean isHighlightOn() {			
			boolean result = false;
			for (int i = 0; i < this.valueIndices.length; i++) {
				try {
					result |= Pie.this.highlightOn.getValue(this.valueIndices[i]);
				} catch (MissingValueException e) {
					/* do nothing */
				}
			}	
			return result;
		}		
		
		/**
		 * Averages over all rows, counting rows without a highlight as 0: rows at 0.6 and off give
		 * 0.3.
		 */
		public double getHighlightedPercentage() {
			double total = 0.0;
			
			for (int i = 0; i < this.valueIndices.length; i++) {
				try {
					if (Pie.this.highlightOn.getValue(this.valueIndices[i])) {
						total += Pie.this.highlightPercentage.getValue(this.valueIndices[i]);
					}
				} catch (MissingValueException e) {
					/* do nothing */
				}
			}
			
			return total/this.valueIndices.length;
		}
	}
	/**
	 * One slice of data before positioning; value indices list the rows it stands for, more than
	 * one only for an other slice.
	 */
	class Slice implements Comparable {
		int valueIndex;
		int[] valueIndices;
		
		protected double value;
		protected double extent;
		String categoryName;
		String insideLabel,outsideLabel;
		String subgroup;	
		Color fill;
		boolean highlight = false;
		boolean invisible = false;
		boolean explode = false;
		boolean inOther = false;
		double hPercentage;
		/*
		* Constructs a slice with no data
		*/
		public Slice() 
		{ 
			this.value = 0.0;
			this.extent = 0.0;			
			this.categoryName = "";
			this.insideLabel = "";
			this.outsideLabel = "";			
			this.fill = Color.blue;
		}
		/*
		* Constructs a slice with the following given parameters
		@param value value used to calculate the extent
		@param totalVal sum of values of all slices used in calculating tot extent
		@param sliceName name of the slice
		@param sliceLabel inside label of the slice
		@param sliceOutLabel outside label of the slice
		*/
		public Slice(double value,double totalVal, String sliceName,String sliceLabel,String sliceOutLabel, String sliceSubgroup,Color clr, boolean highlight, double hPercentage, int valueIndex) {
			// The extent is the share of a full circle, so value 2 of total 8 gives pi/2; a zero
			// total gives 0.
			this.value = value;
			if(totalVal == 0)
				this.extent = 0.0;
			else
				this.extent = ((value)/totalVal)*2*Math.PI;
			this.categoryName = sliceName;			
			this.insideLabel = sliceLabel;
			this.outsideLabel = sliceOutLabel;			
			this.subgroup = sliceSubgroup;			
			this.fill = clr;
			this.highlight = highlight;
			this.hPercentage = hPercentage;
			this.valueIndex = valueIndex;
			this.valueIndices = new int[] {valueIndex};
		}

		public String toString() {
			String str = "";
			str += "L=" + this.insideLabel + ":" + this.outsideLabel +":"+ "V=" + this.value + ":" + "X=" + this.extent;
			return str;
		}
				
		/*
		*Method for comparing two slices depending on the extent. Used by the Collections sorting
		*/
		public int compareTo(Object slice){	
			// Orders slices by extent alone, so slices with equal extents compare equal whatever
			// their names.
			Slice s = (Slice)slice;
			if (extent < s.extent)
				return -1;
			else if (extent > s.extent)
				return 1;		
			else
				return 0;
		}
	}
}
