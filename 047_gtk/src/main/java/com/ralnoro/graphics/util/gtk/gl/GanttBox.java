/*
 * Draws one Gantt chart task per value index onto a Channel, using GL-style begin, vertex and end
 * calls. render reads the per-index values from inherited properties and turns missing optional
 * ones into NaN, null or 0. It then passes them to the static drawElement. drawElement either
 * draws a highlight band and stops, or draws a bar split into early, intermediate and late
 * polygons, or a zero-duration milestone, followed by an optional target marker. Polygons go
 * through drawBoxes, which sets the fill and edge style for each one and swaps x and y for
 * vertical orientation. The static point arrays and the task map are shared by every instance and
 * every call.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.SASColors;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AGanttBox;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;
import java.util.HashMap;

public class GanttBox extends AGanttBox {
	private static final int BAR_TYPE_CRITICAL = 0;
	private static final int BAR_TYPE_NORMAL = 1;
	private static final int BAR_TYPE_EXTENDED = 2;
	/**
	 * Scratch polygons reused by every drawElement call. Their contents are overwritten on each
	 * call and consumed by drawBoxes before drawElement returns. This one has six slots, so where
	 * the early shape has only five corners the last corner is sent twice.
	 */
	static Vec3d[] earlyArray = new Vec3d[]{
		new Vec3d(),
		new Vec3d(),
		new Vec3d(),
		new Vec3d(),
		new Vec3d(),
		new Vec3d(),};
	/**
	 * A four-corner scratch polygon shared by the highlight band and the intermediate connecting
	 * box.
	 */
	static Vec3d[] interumArray = new Vec3d[]{
		new Vec3d(),
		new Vec3d(),
		new Vec3d(),
		new Vec3d(),
		};

	static Vec3d[] lateArray = new Vec3d[]{
		new Vec3d(),
		new Vec3d(),
		new Vec3d(),
		new Vec3d(),
		new Vec3d(),
		};
	/**
	 * Static, so it is shared by all GanttBox instances and records which task names already got a
	 * highlight band. It is created lazily on the first highlighted call with boxStyle 3.
	 */
	private static HashMap taskValueHashMap = null;
	/**
	 * Clears the shared map for every instance, so each task's highlight band can be drawn again.
	 */
	public void clearTaskValueHashMap()
		{
			if (taskValueHashMap != null)
				taskValueHashMap.clear();
		}
	public GanttBox(){
		super(new Transform());
	}


	/**
	 * Coordinates are in the bar's own frame: x runs along time and y runs from 0 to boxThickness
	 * across the bar. NaN in lateStart, lateFinish or targetDate means that value is absent. An
	 * orientation of exactly 1.0 draws vertically, and any other value draws horizontally.
	 */
	public static void drawElement(
			Channel channel,
			double earlyStart,
			double earlyFinish,
			double lateStart,
			double lateFinish,
			double duration,
			double targetDate,
			int boxStyle,
			int boxConnectionStyle,
			double orientation,
			double boxThickness,
			double boxSizeAdjustment,
			double fangThickness,
			boolean fangWidthAdjust,
			boolean fangThicknessAdjust,
			Color normalColor,
			Color slackColor,
			Color criticalColor,
			Color outlineColor,
			int criticalFillStyle,
			int normalFillStyle,
			int slackFillStyle,
			Color milestoneFillColor,
			int milestoneSymbol,
			double milestoneSymbolSize,
			boolean milestoneVisible,
			Color targetShape,
			int targetShapeType,
			double targetShapeSize,
			boolean targetVisible,
			String colorName,
			boolean highlightOn,
			Color highlightFillColor,
			Color highlightEdgeColor,
			double drawBar,
			String task,
			int xEnd){
		
		int bt; // The type of box being drawn.
		Vec3d[][] points = null;
		int[] modes = null;
		Color[] colors = null;
		double tempBoxThickness = boxThickness;
		double tempFangThickness  = 0;
		boolean horizontal = orientation != 1.0;

		// boxStyle 3 draws only a highlight band, once per task name until the map is cleared, and
		// never the bar or the target.
		if (boxStyle == 3)
		{
			if (highlightOn)
			{
				if (taskValueHashMap == null)
				{
					taskValueHashMap = new HashMap();
				}
				if ((String)taskValueHashMap.get(task) == null)
				{
					taskValueHashMap.put(task, task);

					Color fillColor = null; // The fill color of the element.
					Color edgeColor; // The edge color of the element.

					// The band is shifted by the adjustment fraction of the thickness and spans x
					// from 0 to xEnd. For example, thickness 10 with adjustment 0.2 gives y from
					// -2 to 8.
					double offsetAmount = boxThickness * boxSizeAdjustment;
					double y1 = 0-offsetAmount;

					double y2 = boxThickness-offsetAmount;
					
					double x1 = 0;
					double x2 = xEnd;
					
					Vec3d[] avec3d = interumArray;
					avec3d[0].x = x1;
					avec3d[0].y = y1;
					avec3d[1].x = x1;
					avec3d[1].y = y2;
					avec3d[2].x = x2;
					avec3d[2].y = y2;
					avec3d[3].x = x2;
					avec3d[3].y = y1;

					// bt serves here as fill style 1, which drawBoxes maps to polygon mode 3.
					// Using the fill color as the edge color means fill and outline share one
					// color.
					bt = 1;
					edgeColor = highlightFillColor;
					drawBoxes(channel, new Vec3d[][]{
						avec3d
					}, new int[]{
						bt
					}, (new Color[]{
						highlightFillColor
					}), edgeColor,horizontal);
				}
			}
			return;
		}

		// A drawBar of exactly 0 suppresses the bar, the milestone and the target marker.
		if (drawBar == 0.0D)
		{
			return;
		}

		
		// Any non-zero duration takes the bar path, including NaN from a missing value. Only a
		// duration of exactly 0 draws a milestone.
		if (duration != 0.0D)
		{
			double y2 = boxThickness; // The top y-position of the box element.
			double xOffset = 0; // The inset of the top corners from the early start and late finish.
			double y1 = 0; // The bottom y-position of the box element.
			double x1; // The early start x-position of the top edge.
			double x2; // The late finish x-position of the top edge.
			Vec3d[] earlyPoints = null; // the points that describe the early (critical) box.
			Vec3d[] intermediatePoints = null; // The points that describe the connecting (noncritical) box.
			Vec3d[] latePoints = null; // the points that describe the late (noncritical) box.
			Color boxColor1 = normalColor; // The early box color.
			Color boxColor2 = slackColor; // The connecting/late (noncritical) box color.
			int fillStyle1 = normalFillStyle; // The fillstyle of the early box.
			int fillStyle2 = slackFillStyle; // The fillstyle of the connecting/late box.

			// xOffset is 0, so x1 equals earlyStart and x2 equals lateFinish, or 0 when lateFinish
			// is absent.
			x1 = earlyStart + xOffset;
			if (!Double.isNaN(lateFinish))
				x2 = lateFinish - xOffset;
			else
				x2 = 0;

			bt = 1;
			// Classifies the bar as 0 when early and late finish match, and 2 when the late window
			// lies wholly after or wholly before earlyFinish; otherwise it is 1. Example: ES 0, EF
			// 5, LS 8, LF 13 gives 2, while LS 3, LF 8 gives 1 because lateStart falls before
			// earlyFinish. When only lateFinish is NaN, every comparison is false and bt is also
			// 1.
			if (!Double.isNaN(lateFinish) || !Double.isNaN(lateStart))
			{
				bt = (earlyFinish == lateFinish) ? 0 : (lateFinish > earlyFinish && lateStart > earlyFinish) || (lateFinish < earlyFinish && lateStart < earlyFinish) ? 2 : 1;
			}
			switch (bt)
			{
			case 0: // early=late=any
				earlyPoints = earlyArray;
				earlyArray[0].x = earlyStart;
				earlyArray[0].y = 0.0D;
				earlyArray[1].x = earlyStart;
				earlyArray[1].y = boxThickness;
				earlyArray[2].x = x1;
				earlyArray[2].y = y2;
				earlyArray[3].x = x2;
				earlyArray[3].y = y2;
				earlyArray[4].x = earlyFinish;
				earlyArray[4].y = boxThickness;
				earlyArray[5].x = earlyFinish;
				earlyArray[5].y = 0.0D;
				// Critical bars draw the whole early polygon in the critical color and fill.
				// Because EF equals LF here, x2 sits at earlyFinish.
				fillStyle1 = criticalFillStyle;
				boxColor1 = criticalColor;
				break;
			
			case 1: // early!=late=slack
				
				earlyPoints = earlyArray;
				earlyArray[0].x = earlyStart;
				earlyArray[0].y = 0.0D;
				earlyArray[1].x = earlyStart;
				earlyArray[1].y = boxThickness;
				earlyArray[2].x = x1;
				earlyArray[2].y = y2;
				earlyArray[3].x = earlyFinish;
				earlyArray[3].y = y2;
				earlyArray[4].x = earlyFinish;
				earlyArray[4].y = 0.0D;
				earlyArray[5].x = earlyFinish;
				earlyArray[5].y = 0.0D;
				// The late box runs from earlyFinish to lateFinish. Without lateFinish only the
				// early box is drawn.
				if (!Double.isNaN(lateFinish))
				{
					latePoints = lateArray;
					lateArray[0].x = earlyFinish;
					lateArray[0].y = 0.0D;
					lateArray[1].x = earlyFinish;
					lateArray[1].y = y2;
					lateArray[2].x = x2;
					lateArray[2].y = y2;
					lateArray[3].x = lateFinish;
					lateArray[3].y = boxThickness;
					lateArray[4].x = lateFinish;
					lateArray[4].y = 0.0D;
				}
				break;

			case 2: //early!=late!=slack
				
				earlyPoints = earlyArray;
				earlyArray[0].x = earlyStart;
				earlyArray[0].y = 0.0D;
				earlyArray[1].x = earlyStart;
				earlyArray[1].y = boxThickness;
				earlyArray[2].x = x1;
				earlyArray[2].y = y2;
				earlyArray[3].x = earlyFinish;
				earlyArray[3].y = y2;
				earlyArray[4].x = earlyFinish;
				earlyArray[4].y = 0.0D;
				earlyArray[5].x = earlyFinish;
				earlyArray[5].y = 0.0D;
				
				// The fang narrows the connecting box depending on the connection style.
				switch(boxConnectionStyle){
					case 1:
						tempFangThickness = (y2 / 4.0D);
						break;
					case 2:
						tempFangThickness = y2 / 2;
						break;
					default:
						tempFangThickness = 0;
						break;
				}
				if (!Double.isNaN(lateStart))
				{
					// The connecting box fills the gap from earlyFinish to lateStart and is drawn
					// with the slack style and color.
					intermediatePoints = interumArray;
					interumArray[0].x = earlyFinish;
					interumArray[0].y = tempFangThickness;
					interumArray[1].x = earlyFinish;
					interumArray[1].y = y2-tempFangThickness;
					interumArray[2].x = lateStart;
					interumArray[2].y = y2-tempFangThickness;
					interumArray[3].x = lateStart;
					interumArray[3].y = tempFangThickness;
				}
				
				if (!Double.isNaN(lateFinish))
				{
					// Here the late box starts at lateStart rather than at earlyFinish, leaving
					// room for the connecting box.
					latePoints = lateArray;
					lateArray[0].x = lateStart;
					lateArray[0].y = 0.0D;
					lateArray[1].x = lateStart;
					lateArray[1].y = y2;
					lateArray[2].x = x2;
					lateArray[2].y = y2;
					lateArray[3].x = lateFinish;
					lateArray[3].y = boxThickness;
					lateArray[4].x = lateFinish;
					lateArray[4].y = 0.0D;
				}
				break;
			}
			// A name that SASColors resolves replaces both the early and slack colors, including a
			// critical color chosen above. An unknown name leaves the colors unchanged.
			if (colorName != null)
			{
				SASColors sascolormap = SASColors.getInstance();
				Color color1 = sascolormap.getColor(colorName.trim());
				if (color1 != null)
				{
					boxColor1 = color1;
					boxColor2 = color1;
				}
			}
			
			// Draw the Gantt box elements.
			drawBoxes(channel, new Vec3d[][]{
				earlyPoints, intermediatePoints, latePoints
				// Boxes to draw.
			}, new int[]{
				fillStyle1, fillStyle2, fillStyle2
				// Box fill styles.
			}, (new Color[]{
				boxColor1, boxColor2, boxColor2
				// Box fill colors.
			}), outlineColor, horizontal);
		}
		else
		{
			// The bar's midline, used for marker placement; thickness 10 gives 5.
			double y1 = boxThickness-(boxThickness / 2);
			Vec3d[][] vec3d;
			// With lateFinish present, the slack-styled outline spans earlyStart to lateFinish.
			// Without it, only a two-point edge across the bar at earlyStart is sent.
			if (!Double.isNaN(lateFinish))
			{
				vec3d = new Vec3d[][] { new Vec3d[]{new Vec3d(earlyStart, 0.0, 0.0), new Vec3d(earlyStart, boxThickness,0.0), new Vec3d(lateFinish, boxThickness, 0.0),new Vec3d(lateFinish, 0.0, 0.0) }};
			}else{
				vec3d = new Vec3d[][] { new Vec3d[]{ new Vec3d(earlyStart, 0.0, 0.0), new Vec3d(earlyStart, boxThickness, 0.0) }};
			}
			drawBoxes(channel, vec3d, new int[] { slackFillStyle }, new Color[] { slackColor }, outlineColor, horizontal);

			if (milestoneVisible){
				channel.setMarkerType(milestoneSymbol);
				channel.glColor(milestoneFillColor);
				channel.glEdgeColor(outlineColor);
				// A size of -1 means automatic: 1.25 times the thickness, truncated to an int, so
				// thickness 10 gives 12.
				if (milestoneSymbolSize == -1){
					channel.setMarkerSize((int)(boxThickness + boxThickness * .25));
				}else{
					channel.setMarkerSize((int)milestoneSymbolSize);
				}
				channel.glBegin(4);
				channel.glVertex(horizontal ? earlyStart : y1, horizontal ? y1 : earlyStart);
				// A second marker is placed at lateStart when that value is present.
				if (!Double.isNaN(lateStart)){
					channel.glVertex(horizontal ? lateStart : y1, horizontal ? y1 : lateStart);
				}
				channel.glEnd();
			}
	
		}
		// Draw target marker
		if (!Double.isNaN(targetDate))
		{
			// Targets of 0 and -99 are treated like a missing target.
			if (targetDate != 0.0D && targetDate != -99D)
			{
				if (targetVisible)
				{
					// Highlighting overrides the marker's fill and edge colors only for this call,
					// since the parameters are local copies.
					if (highlightOn)
					{
						targetShape = highlightFillColor;
						outlineColor = highlightEdgeColor;
					}
					channel.setMarkerType(targetShapeType);
					channel.glColor(targetShape);
					channel.glEdgeColor(outlineColor);
					if (targetShapeSize == -1)
					{
						channel.setMarkerSize((int)(boxThickness + boxThickness * .25));
					}else{
						channel.setMarkerSize((int)targetShapeSize);
					}
					channel.glBegin(4);
					// The target sits on the bar's top edge, at y equal to boxThickness.
					channel.glVertex(horizontal ? targetDate : boxThickness, horizontal ? boxThickness : targetDate);
					channel.glEnd();
				}
				
			}
		} 
	}

	/**
	 * Draws each non-null polygon with the matching entries of fill and fillColors, so both arrays
	 * must be at least as long as vec3d. Fill style 0 replaces the fill color with the edge color,
	 * and styles 1, 2 and -1 select polygon modes 3, 4 and 5. Any other value leaves the channel's
	 * polygon mode as the previous draw set it.
	 */
	private static void drawBoxes(Channel channel, Vec3d[][] vec3d, int[] fill, Color[] fillColors, Color edgeColor, boolean horizontal)
	{
		for (int i = 0; i < vec3d.length; i++)
		{
			// Draw box elements.
			if (vec3d[i] != null)
			{
				channel.glColor(fillColors[i]);
				channel.glEdgeColor(edgeColor);
				switch (fill[i]){
					case 0:
						channel.glColor(edgeColor);
						channel.glPolygonMode(2);
						break;
					case 1:
						channel.glPolygonMode(3);
						break;
					case 2:
						channel.glPolygonMode(4);
						break;
					case -1:
						channel.glPolygonMode(5);
						break;
				}
				
				channel.glBegin(2);
				channel.glNormal(0.0, 0.0, 1.0);
				int pointCount = vec3d[i].length;
				for (int p = 0; p < pointCount; p++)
				{
					Vec3d vec = vec3d[i][p];
					// Vertical orientation swaps the axes, so time runs along y.
					if (horizontal){
						channel.glVertex(vec.x, vec.y);
					}else{
						channel.glVertex(vec.y, vec.x);
					}
				}
				channel.glEnd();
			}
		}
	}

	/**
	 * Optional values (target, duration, the late dates, color, task and xEnd) fall back to NaN,
	 * null or 0 when missing. Every other property, including earlyStart and earlyFinish, is read
	 * unguarded. A missing one therefore throws MissingValueException out of render before
	 * drawElement is called, and nothing is drawn.
	 */
	public void render(ABuildAction action) throws MissingValueException{
		BuildAction a = BuildAction.castBuildAction(action);
		Channel channel = a.getChannel();
		final int i = a.getValueIndex();
		double tgt = Double.NaN;
		try {
			tgt = target.getValue(i);
		} catch (MissingValueException e) {
		}
		double duration = Double.NaN;
		try {
			duration = this.duration.getValue(i);
		} catch (MissingValueException e) {
		}
		
		double lateStart = Double.NaN;
		try {
			lateStart = this.lateStart.getValue(i);
		} catch (MissingValueException e) {
		}

		double lateFinish = Double.NaN;
		try {
			lateFinish = this.lateFinish.getValue(i);
		} catch (MissingValueException e) {
		}
		

		String colorName = null;
		try {
			colorName = color.getValue(i);
		} catch (MissingValueException e) {
		}

		String task = null;
		try {
			task = this.task.getValue(i);
		} catch (MissingValueException e) {
		}
		
		// A missing xEnd leaves it at 0, giving a highlight band of zero width.
		int xEnd = 0;
		try {
			xEnd = this.xEnd.getValue(i);
		} catch (MissingValueException e) {
		}

		drawElement(channel, 
			earlyStart.getValue(i), 
			earlyFinish.getValue(i), 
			lateStart, 
			lateFinish, 
			duration,
			tgt, 
			boxStyle.getValue(i), 
			boxConnectionStyle.getValue(i), 
			orientation.getValue(i), 
			boxThickness.getValue(i), 
			boxSizeAdjustment.getValue(i), 
			fangThickness.getValue(i), 
			fangWidthAdjust.getValue(i), 
			fangThicknessAdjust.getValue(i), 
			normalColor.getValue(i), 
			slackColor.getValue(i), 
			criticalColor.getValue(i), 
			outlineColor.getValue(i),
			criticalFillStyle.getValue(i), 
			normalFillStyle.getValue(i), 
			slackFillStyle.getValue(i), 
			milestoneColor.getValue(i), 
			milestoneSymbol.getValue(i), 
			milestoneSize.getValue(i), 
			milestoneVisible.getValue(i), 
			targetColor.getValue(i), 
			targetSymbol.getValue(i), 
			targetSize.getValue(i), 
			targetVisible.getValue(i), 
			colorName, 
			highlightOn.getValue(i), 
			highlightFillColor.getValue(i), 
			highlightEdgeColor.getValue(i), 
			drawBar.getValue(i), 
			task,
			xEnd);		
		
	}

	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
	}
}
