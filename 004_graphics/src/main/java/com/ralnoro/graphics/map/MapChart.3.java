package com.ralnoro.graphics.map;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericMissingValueReplacement;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.gl.Box;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.Cone;
import com.ralnoro.graphics.util.gtk.gl.Cylinder;
import com.ralnoro.graphics.util.gtk.gl.IndexedFaceSet;
import com.ralnoro.graphics.util.gtk.gl.JLegend;
import com.ralnoro.graphics.util.gtk.gl.Legend;
import com.ralnoro.graphics.util.gtk.gl.SpatialDataMap;
import com.ralnoro.graphics.util.ods.GradFill;
import com.ralnoro.graphics.util.ods.ILegend;
import com.ralnoro.graphics.util.ods.ISASFill;
import com.ralnoro.graphics.util.ods.ISASMapChart;
import com.ralnoro.graphics.util.ods.Unit;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class MapChart extends JPanel implements ISASMapChart, ILegend,
		MouseListener {

	// Categorization type 0 interpolates between ranges, 1 uses one category
	// per value.
	public int mapCategorizationType = 0;
	/**
	 * Unused for a variable until its values array is initialized on first assignment.
	 */
	public int mapCategorizationSize = 2;
	public double[] mapCategorizationValues = null;
	public int markerCategorizationType = 0;
	public int markerCategorizationSize = 2;
	public double[] markerCategorizationValues = null;

	// Flags set when the legends or the map need to be synced once building
	// is done.
	protected boolean refreshLegends = false;
	protected boolean refreshMap = false;

	protected boolean validateFlag = false;
	protected boolean resizeImageFlag = false;

	protected boolean extrusionsOn = false;
	// Min and max heights of markers and map extrusions, as fractions of
	// getMarkerHeight().
	protected double minMarkerSize = 0.1;
	protected double maxMarkerSize = 0.5;
	protected double minMapHeight = 0.1;
	protected double maxMapHeight = 0.5;
	protected Color defaultMarkerColor;

	// Map extrusions are fed through mapHeightNmvr, which replaces missing
	// heights with zero.
	NumericMissingValueReplacement mapHeightNmvr = null;

	double mapTransparency = 0.2;

	// True when the map panel is an OpenStreetMap panel.
	boolean mapPanelIsOSM = false;

	// Used to enable rendering of missing responses to values.
	protected boolean mapMissingEnabled = false;
	protected boolean markerMissingEnabled = false;

	// Map and marker colors. NOTE: Default map markers are set when the
	// map or marker color variables are undefined (null).
	protected Color defaultRegionColor; // Base color of map regions.
	protected Color selectedRegionColor; // Selected color of map regions.
	protected Color edgeColor; // Edge color of map regions.

	// Map and marker legends
	protected Legend mapColorLegend = null;
	protected String mapColorLegendTitle = null;
	protected boolean mapColorLegendTitleSpecified = false;
	protected Legend markerColorLegend = null;
	protected String markerColorLegendTitle = null;
	protected boolean markerColorLegendTitleSpecified = false;

	// Min and max values to filter data
	protected double minFilterValue = 0.0;
	protected double maxFilterValue = 1.0;
	// This boolean determines whether or not filters should be used.
	protected boolean useFiltering = false;

	// Bound variables from MapVariable
	protected StaticMapVariable idVariable = null;
	protected StaticMapVariable mapHeightVariable = null;
	protected StaticMapVariable markerHeightVariable = null;
	protected StaticMapVariable mapColorVariable = null;
	protected StaticMapVariable markerColorVariable = null;
	protected MapPanelInterface mapArea = null;
	protected LegendContainer legendContainer = null;
	protected JLegend mapColorLegendComponent = null;
	protected JLegend markerColorLegendComponent = null;

	// We also handle boolean flags through the 'map' reference.
	protected SpatialDataMap map;
	protected Cylinder cylinder;
	protected Box box;
	protected Cone cone;
	protected IndexedFaceSet prismIFS;
	protected IndexedFaceSet starIFS;
	protected IndexedFaceSet hexagonIFS;
	protected Composite mapComposite = null;
	protected Composite markerComposite = null;

	// Used to map the heights of markers and map extrusions.
	protected ContinuousRangeToNumericMapper markerHeightMapper = null;
	protected ContinuousRangeToNumericMapper mapHeightMapper = null;

	/**
	 * Starts true, so build methods only set the refresh flags until this is cleared.
	 */
	protected boolean holdBuildFlag = true;
	protected int edgeWidth = 1;

	boolean showBackgroundImage = true;
	Image backgroundImage = null;
	/**
	 * Fit code 2 is the same code used for centered fill images.
	 */
	int backgroundImageFit = 2;
	int backgroundImageX = 0;
	int backgroundImageY = 0;

	ISASFill backFill = null;

	protected void resizeImage() {
		if (showBackgroundImage && backgroundImage != null) {

			// Fills are reapplied so their positions are recomputed for the current component
			// size. A plain image is re-sent with its stored position.
			if (backFill != null && backFill.GetType() != null) {
				if (backFill.GetType().indexOf("Gradient") > -1)
					this.setGradientFill(backFill);
				else if (backFill.GetType().startsWith("Image"))
					this.setBackFill(backFill);

			} else {
				mapArea.setImage(backgroundImage, backgroundImageFit,
						backgroundImageX, backgroundImageY);
			}

		}
	}

	public void setBackFill(ISASFill fill) {
		backFill = fill;
		if (fill != null && fill.GetType() != null
				&& fill.GetType().startsWith("Image")) {
			String imageFit = backFill.GetImageFitStyle();
			Image tempImage = loadImage(backFill.GetFile());
			// Positions below depend on the current size of mapArea. They go stale when it
			// resizes, which is why resizeImage reapplies the fill.
			int compWidth = ((Component) mapArea).getWidth();
			int compHeight = ((Component) mapArea).getHeight();
			int imageH;
			int imageW;

			if (tempImage != null) {
				imageH = tempImage.getHeight(this);
				imageW = tempImage.getWidth(this);
			} else
				return;

			// AWT reports -1 while an image's size is not yet known. Such an image, or one that
			// failed to load, leaves the background unchanged, although backFill is already
			// stored.
			if (imageH < 1 || imageW < 1)
				return;

			// Fit codes passed to SetImage are 0 for scale, 1 for tile, 2 for center and 3 for an
			// explicit position. An unrecognized fit name stays at 0 with position (0,0).
			int jxdFit = 0;
			int posX = 0;
			int posY = 0;
			// With no fit style given, the image is tiled.
			if (imageFit == null)
				imageFit = "Tile";

			if (imageFit.equalsIgnoreCase("Scale")
					|| imageFit.equalsIgnoreCase("Fit"))
				jxdFit = 0;

			else if (imageFit.equalsIgnoreCase("Tile")
					|| imageFit.equalsIgnoreCase("Repeat"))
				jxdFit = 1;

			else if (imageFit.equalsIgnoreCase("Center")) {
				jxdFit = 2;

			} else if (imageFit.equalsIgnoreCase("Position")) {
				// Only pixel units are used. Any other unit type leaves that coordinate at 0.
				jxdFit = 3;
				Unit xUnit = (Unit) backFill.GetX();
				if (xUnit.GetUnitType().equalsIgnoreCase("Pixels"))
					posX = (int) (xUnit.GetValue());
				Unit yUnit = (Unit) backFill.GetY();
				if (yUnit.GetUnitType().equalsIgnoreCase("Pixels"))
					posY = (int) (yUnit.GetValue());

			} else if (imageFit.equalsIgnoreCase("Top")) {
				// Centered horizontally. With a component 800 wide and an image 200 wide, posX =
				// 300. An image wider than the component gives a negative offset.
				jxdFit = 3;
				posY = 0;
				if (imageW > 0)
					posX = (compWidth - imageW) / 2;
				else
					posX = 0;

			} else if (imageFit.equalsIgnoreCase("Bottom")) {
				jxdFit = 3;
				posX = (compWidth - imageW) / 2;

				if (imageH > 0)
					posY = compHeight - imageH;
				else
					posY = 0;

			} else if (imageFit.equalsIgnoreCase("Left")) {
				jxdFit = 3;
				posX = 0;
				// Each half is truncated separately. With compHeight 600 and imageH 101, posY =
				// 300 - 50 = 250.
				posY = compHeight / 2 - imageH / 2;

			} else if (imageFit.equalsIgnoreCase("Right")) {
				jxdFit = 3;
				posX = compWidth - imageW;
				posY = compHeight / 2 - imageH / 2;

			} else if (imageFit.equalsIgnoreCase("TopLeft")) {
				jxdFit = 3;
				posX = 0;
				posY = 0;

			} else if (imageFit.equalsIgnoreCase("TopRight")) {
				jxdFit = 3;
				posX = compWidth - imageW;
				posY = 0;

			} else if (imageFit.equalsIgnoreCase("BottomLeft")) {
				jxdFit = 3;
				posX = 0;

				if (imageH > 0)
					posY = compHeight - imageH;
				else
					posY = 0;

			} else if (imageFit.equalsIgnoreCase("BottomRight")) {
				jxdFit = 3;

				if (imageH > 0)
					posY = compHeight - imageH;
				else
					posY = 0;

				if (imageW > 0)
					posX = compWidth - imageW;
				else
					posX = 0;
			}
			SetImage(tempImage, jxdFit, posX, posY, false);
			this.setShowBackgroundImage(true);
		}
	}

	public void setGradientFill(ISASFill fill) {
		backFill = fill;

		if (fill != null && fill.GetType() != null
				&& fill.GetType().equalsIgnoreCase("Gradient")) {

			Color beginColor = fill.GetJavaGradientStartColor();
			Color endColor = fill.GetJavaGradientEndColor();
			String type = fill.GetGradientType();
			if (beginColor != null && endColor != null) {
				int direction = 0;
				// Only "XAXIS" selects direction 1. Any other or null type gives direction 0.
				if (type != null && type.equalsIgnoreCase("XAXIS"))
					direction = 1;
				Image img = GradFill.BuildImage((Component) mapArea, direction,
						0, 0, endColor, beginColor);
				if (img != null) {
					// The gradient image is always placed with fit code 2 at (0,0).
					this.SetImage(img, 2, 0, 0, false);
					this.setShowBackgroundImage(true);
				}
			}
		}
	}

	/**
	 * This method redraws all objects in the map.
	 */
	public void buildMap() {
		// While holdBuildFlag is set, nothing is rebuilt and only refreshMap is raised. The OSM
		// settings below are still pushed either way.
		if (!holdBuildFlag && map != null) {
			// Finds the world-space size of one screen pixel. The world origin is projected to get
			// its depth, then screen points (0,0) and (1,1) at that same depth are unprojected. If
			// the unprojected x values are 2.0 and 2.5, then w = 0.5 world units per pixel.
			double[] screen1 = new double[] { 0, 0, 0 };
			double[] screen2 = new double[] { 1, 1, 0 };

			double[] world1 = new double[] { 0, 0, 0 };
			double[] world2 = new double[3];

			mapArea.applyTransformations();
			mapArea.getMapChannel().gluProject(world1, screen1);
			screen1[0] = 0;
			screen1[1] = 0;
			// Both screen points must share the depth of the projected origin. Otherwise the
			// unprojected distance would not measure a pixel at the map's plane.
			screen2[2] = screen1[2];
			mapArea.getMapChannel().gluUnProject(screen1, world1);
			mapArea.getMapChannel().gluUnProject(screen2, world2);

			double w = Math.abs(world2[0] - world1[0]);
			double h = Math.abs(world2[1] - world1[1]);
			map.setWorldPixelWidth(w);
			map.setWorldPixelHeight(h);
			map.setVertexCullingEnabled(false);
			mapArea.buildMap(mapComposite);
		}
		refreshMap = true;
		if (mapPanelIsOSM) {
			mapArea.setMapTransparency(mapTransparency);
			mapArea.setEdgeColor(edgeColor);
			mapArea.setEdgesOn(map.edgeOn.getValue());
			mapArea.setSelectionColor(selectedRegionColor);
			((Component) mapArea).repaint();
		}
	}

	/**
	 * This method redraws all marker objects.
	 */
	public void buildMarkers() {
		if (!holdBuildFlag)
			mapArea.buildMarkers(markerComposite);
		refreshMap = true;
	}

	/**
	 * This method redraws all legends.
	 */
	protected void buildLegends() {
		if (!holdBuildFlag) {
			mapColorLegendComponent.invalidate();
			markerColorLegendComponent.invalidate();
			legendContainer.invalidate();
		}
		refreshLegends = true;
	}

	/**
	 * Set the background image with its fit style and position.
	 */
	public boolean SetImage(Image img, int imgFit, int x, int y,
			boolean repaintFlag) {
		// State is stored even when the image is hidden, so a later setShowBackgroundImage(true)
		// can restore it. This method always returns true.
		this.backgroundImage = img;
		this.backgroundImageX = x;
		this.backgroundImageY = y;
		this.backgroundImageFit = imgFit;
		if (showBackgroundImage) {
			mapArea.setImage(img, imgFit, x, y);
		} else {
			mapArea.removeBackgroundImage();
		}

		if (repaintFlag) {
			this.repaint();
		}

		return true;
	}

	/**
	 * Get map region missing value rendering option.
	 */
	public boolean getMapMissingEnabled() {
		return mapMissingEnabled;
	}

	/**
	 * Set map region missing value rendering option.
	 */
	public void setMapMissingEnabled(boolean val) {
		mapMissingEnabled = val;
	}

	/**
	 * Get marker missing value rendering option.
	 */
	public boolean getMarkerMissingEnabled() {
		return markerMissingEnabled;
	}

	/**
	 * Set marker missing value rendering option.
	 */
	public void setMarkerMissingEnabled(boolean val) {
		markerMissingEnabled = val;
		// The marker height mapper is reset so the new missing-value option takes effect.
		resetMarkerHeightMapper();
	}

	/**
	 * Set the width of the map edges and borders.
	 */
	public void setLineWidth(int val) {
		// The edge width is kept both on the map node and in edgeWidth.
		map.edgeWidth.setValue(val);
		edgeWidth = val;
	}

	/**
	 * Get the background image visibility.
	 */
	public boolean getShowBackgroundImage() {
		return showBackgroundImage;
	}

	/**
	 * Set the background image visibility.
	 */
	public void setShowBackgroundImage(boolean val) {
		showBackgroundImage = val;
		if (showBackgroundImage) {
			mapArea.setImage(backgroundImage, backgroundImageFit,
					backgroundImageX, backgroundImageY);
		} else {
			mapArea.removeBackgroundImage();
		}
	}

	/**
	 * Set the spatial data. An example might be a list of US States
	 */
	public void setSpatialData(StaticMapVariable variable) {
		map.spatialData.connectFrom(variable.stringOutputPipe());
		map.readSpatialData();
		resetMarkerSize();
		if (mapPanelIsOSM) {
			mapArea.setSpatialData(variable.stringVariable);
		}
	}

	/**
	 * Set the ID variable.
	 */
	public void setIdVariable(StaticMapVariable variable) {
		idVariable = variable;
		if (mapPanelIsOSM) {
			if (variable.isNumeric()) {
				mapArea.setNumericIDVariable(variable.numericVariable);
				mapArea.setNumericResponseIDVariable(variable.numericVariable);
			} else {
				mapArea.setStringIDVariable(variable.stringVariable);
				mapArea.setStringResponseIDVariable(variable.stringVariable);
			}
		}
	}

	/**
	 * Get the name of the ID variable. An example might be US States.
	 */
	public String getIdVariableName() {
		return idVariable.getName();
	}

	/**
	 * Set the map color variable.
	 */
	public void setMapColorVariable(StaticMapVariable variable) {
		boolean syncMarkers = false;
		// This is decided before mapColorVariable is overwritten. Markers are resynced only when a
		// connected marker color variable exists and the map color variable is being set or
		// cleared.
		if (markerColorVariable != null && markerColorVariable.isConnected()
				&& (variable == null || mapColorVariable == null)) {
			syncMarkers = true;
		}

		mapColorVariable = variable;
		if (variable != null) {
			if (mapCategorizationValues == null) {
				initMapCategorizationValues();
			}
			// Non-numeric variables are forced to one category per value, whatever type was set
			// before.
			if (!mapColorVariable.isNumeric()) {
				mapCategorizationType = 1;
			}
			syncMapColorMapper();
		} else {
			// With no variable, regions fall back to defaultRegionColor. The legend shows one
			// entry with an empty label in that color.
			map.color.disconnect();
			map.color.setValue(defaultRegionColor);
			if (!mapColorLegendTitleSpecified)
				mapColorLegendTitle = "";
			mapColorLegend.title.setValue(mapColorLegendTitle);
			StringVector stringVec = new StringVector();
			stringVec.addValue("");
			ColorVector colorVec = new ColorVector();
			colorVec.addValue(defaultRegionColor);
			mapColorLegend.labels.connectFrom(stringVec);
			mapColorLegend.colors.connectFrom(colorVec);
			syncMapColorMapper();
		}
		if (syncMarkers) {
			syncMarkerColorMapper();
			buildMarkers();
		}
		resetMapEdges();
		buildMap();
		buildLegends();
		invalidate();
		validateFlag = true;
		resizeImageFlag = true;
		repaint();
	}

	/**
	 * Get the map color variable.
	 */
	public MapVariable getMapColorVariable() {
		return mapColorVariable;
	}

	/**
	 * Set the map extrusion height variable.
	 */
	public void setMapHeightVariable(StaticMapVariable variable) {
		mapHeightVariable = variable;
		resetMapHeight();
		buildMap();
		repaint();
	}

	/**
	 * Get the map extrusion height variable.
	 */
	public MapVariable getMapHeightVariable() {
		return mapHeightVariable;
	}

	/**
	 * Set the marker color variable.
	 */
	public void setMarkerColorVariable(StaticMapVariable variable) {
		markerColorVariable = variable;
		if (variable != null) {
			if (markerCategorizationValues == null) {
				initMarkerCategorizationValues();
			}
			// Non-numeric variables are forced to one category per value.
			if (!markerColorVariable.isNumeric())
				markerCategorizationType = 1;
			syncMarkerColorMapper();
		} else {
			// With no variable, every marker primitive is detached from the color mapper and set
			// to defaultMarkerColor.
			box.color.disconnect();
			cone.color.disconnect();
			cylinder.color.disconnect();
			hexagonIFS.color.disconnect();
			prismIFS.color.disconnect();
			starIFS.color.disconnect();

			box.color.setValue(defaultMarkerColor);
			cone.color.setValue(defaultMarkerColor);
			cylinder.color.setValue(defaultMarkerColor);
			hexagonIFS.color.setValue(defaultMarkerColor);
			prismIFS.color.setValue(defaultMarkerColor);
			starIFS.color.setValue(defaultMarkerColor);

			if (!markerColorLegendTitleSpecified)
				markerColorLegendTitle = "";
			markerColorLegend.title.setValue(markerColorLegendTitle);
			StringVector stringVec = new StringVector();
			stringVec.addValue("");
			ColorVector colorVec = new ColorVector();
			colorVec.addValue(defaultMarkerColor);
			markerColorLegend.labels.connectFrom(stringVec);
			markerColorLegend.colors.connectFrom(colorVec);

		}
		buildMarkers();
		buildLegends();
		invalidate();
		validateFlag = true;
		resizeImageFlag = true;
		repaint();
	}

	/**
	 * Get the marker color variable.
	 */
	public MapVariable getMarkerColorVariable() {
		return markerColorVariable;
	}

	/**
	 * Set the marker height variable.
	 */
	public void setMarkerHeightVariable(StaticMapVariable variable) {
		markerHeightVariable = variable;
		resetMarkerHeight();
		buildMarkers();
		buildLegends();
		repaint();
	}

	/**
	 * Get the marker height variable.
	 */
	public MapVariable getMarkerHeightVariable() {
		return markerHeightVariable;
	}

	/**
	 * Get the categorization information used for map region color. Without a
	 * map color variable, a default two-range categorization is returned.
	 */
	public Categorization getMapCategorization() {
		// The default categorization is a fresh two-range array each call, so callers may modify
		// it. With a variable set, the stored array itself is returned.
		Categorization cat = new Categorization();
		if (mapColorVariable != null) {
			cat.categoryType = mapCategorizationType;
			cat.categorySize = mapCategorizationSize;
			cat.categoryRanges = mapCategorizationValues;
		} else {
			cat.categoryType = 0;
			cat.categorySize = 2;
			double[] ranges = new double[2];
			ranges[0] = 0.0;
			ranges[1] = 1.0;
			cat.categoryRanges = ranges;
		}
		return cat;
	}

	/**
	 * Get the categorization information used for marker color. Without a
	 * marker color variable, a default two-range categorization is returned.
	 */
	public Categorization getMarkerCategorization() {
		Categorization cat = new Categorization();
		if (markerColorVariable != null) {
			cat.categoryType = markerCategorizationType;
			cat.categorySize = markerCategorizationSize;
			cat.categoryRanges = markerCategorizationValues;
		} else {
			cat.categoryType = 0;
			cat.categorySize = 2;
			double[] ranges = new double[2];
			ranges[0] = 0.0;
			ranges[1] = 1.0;
			cat.categoryRanges = ranges;
		}
		return cat;
	}

	/**
	 * Reset the marker height. We must re-map the height since we are not
	 * rendering to the 'true' heights read.
	 */
	protected void resetMarkerHeight() {
		// Marker heights are mapped into [minMarkerSize, maxMarkerSize] times getMarkerHeight(),
		// not drawn at their raw values. With getMarkerHeight() = 10, the output range is 1.0 to
		// 5.0.
		if (markerHeightVariable != null && markerHeightVariable.isConnected()) {
			NumericPipe pipe = null;

			pipe = markerHeightMapper;

			// Connect to each type of primitive.
			box.sizeY.connectFrom(pipe);
			cone.height.connectFrom(pipe);
			cylinder.height.connectFrom(pipe);
			hexagonIFS.extrudeThickness.connectFrom(pipe);
			prismIFS.extrudeThickness.connectFrom(pipe);
			starIFS.extrudeThickness.connectFrom(pipe);
			markerHeightMapper.setOutputMax(maxMarkerSize * getMarkerHeight());
			markerHeightMapper.setOutputMin(minMarkerSize * getMarkerHeight());
			if (!useFiltering) {
				markerHeightMapper.setInputMin(markerHeightVariable.getMin());
				markerHeightMapper.setInputMax(markerHeightVariable.getMax());
				markerHeightMapper.input.connectFrom(markerHeightVariable
						.numericOutputPipe());
			} else {
				// With filtering on, the mapper's input range is the filter bounds rather than the
				// variable's data min and max.
				markerHeightMapper.setInputMin(minFilterValue);
				markerHeightMapper.setInputMax(maxFilterValue);
				Calculator c = new Calculator();
				c.inA.connectFrom(markerHeightVariable.numericOutputPipe());
				c.setExpression("((inA<" + minFilterValue + ")?"
						+ minFilterValue + ":((inA>" + maxFilterValue + ")?"
						+ maxFilterValue + ":inA)");
				markerHeightMapper.input.connectFrom(c.value);
			}
		} else {
			// Without a connected height variable, every marker primitive gets the fixed maximum
			// height. The mapper input is detached.
			box.sizeY.disconnect();
			cone.height.disconnect();
			cylinder.height.disconnect();
			hexagonIFS.extrudeThickness.disconnect();
			prismIFS.extrudeThickness.disconnect();
			starIFS.extrudeThickness.disconnect();
			box.sizeY.setValue(maxMarkerSize * getMarkerHeight());
			cone.height.setValue(maxMarkerSize * getMarkerHeight());
			cylinder.height.setValue(maxMarkerSize * getMarkerHeight());
			hexagonIFS.extrudeThickness.setValue(maxMarkerSize
					* getMarkerHeight());
			prismIFS.extrudeThickness.setValue(maxMarkerSize
					* getMarkerHeight());
			starIFS.extrudeThickness.setValue(maxMarkerSize * getMarkerHeight());
			markerHeightMapper.input.disconnect();
		}
	}

	/**
	 * Reset the map extrusion height.
	 */
	protected void resetMapHeight() {
		if (mapHeightVariable != null && mapHeightVariable.isConnected()) {
			// The extrusion flag is kept in step on this field, mapArea and map.heightOn.
			extrusionsOn = true;
			mapArea.setExtrusionsOn(extrusionsOn);
			map.heightOn.setValue(extrusionsOn);
			if (useFiltering) {
				mapHeightMapper.setInputMin(minFilterValue);
				mapHeightMapper.setInputMax(maxFilterValue);
				Calculator c = new Calculator();
				c.inA.connectFrom(mapHeightVariable.numericOutputPipe());
				c.setExpression("((inA<" + minFilterValue + ")?"
						+ minFilterValue + ":((inA>" + maxFilterValue + ")?"
						+ maxFilterValue + ":inA)");
				mapHeightMapper.input.connectFrom(c.value);
			} else {
				mapHeightMapper.setInputMin(mapHeightVariable.getMin());
				mapHeightMapper.setInputMax(mapHeightVariable.getMax());
				mapHeightMapper.input.connectFrom(mapHeightVariable
						.numericOutputPipe());
			}
			mapHeightMapper.setOutputMin(minMapHeight * getMarkerHeight());
			mapHeightMapper.setOutputMax(maxMapHeight * getMarkerHeight());
			// Missing values are replaced after mapping, so a region with no height gets 0.0
			// rather than the minimum mapped height. The mapper output range is
			// minMapHeight..maxMapHeight times getMarkerHeight().
			mapHeightNmvr.input.connectFrom(mapHeightMapper);
			mapHeightNmvr.setReplacementValue(0.0);
			map.height.connectFrom(mapHeightNmvr);
		} else {
			extrusionsOn = false;
			mapArea.setExtrusionsOn(extrusionsOn);
			map.heightOn.setValue(extrusionsOn);
			map.height.disconnect();
		}
	}
}
