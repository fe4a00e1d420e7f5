/*
 * Declares the operations a map display panel offers its callers: a hold flag, redraw and bounds,
 * three bounding-box areas, placing data values along a dimension, image loading and background
 * images, and view state such as render mode, spin, tilt, lighting and extrusions. It also covers
 * binding the data: spatial, ID, color and response variables, plus the color, value, category and
 * transparency settings. Map and marker geometry is built into Composite objects, and the list
 * names for both are set as longs. The interface holds no state itself, so each implementation
 * defines how these calls interact and in what order they must come.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;

import java.awt.Color;
import java.awt.Image;

public interface MapPanelInterface {

    public abstract boolean isHolding();

    public abstract void setHolding(boolean holding);

    public abstract void setSelectionColor(Color color);

    public abstract void redraw();

    public abstract void setBounds(int x, int y, int w, int h);

    public abstract Bbox getDataArea();

    public abstract Bbox getGraphicsArea();

    public abstract Bbox getProcedureArea();

    public abstract double getDataValueLocation(Object value, int dimension);

    /**
     * Places a value from a midpoint, group and subgroup instead of a single value; like the
     * one-value form, it returns a double location along the given dimension.
     */
    public abstract double getDataValueLocation(Object midpoint, Object group,
	    Object subgroup, int dimension);

    /**
     * Shares the value and dimension parameters of the one-value getDataValueLocation, but its
     * name marks the result as relative rather than absolute.
     */
    public abstract double getRelativeDataValue(Object value, int dimension);

    public abstract Image loadImage(String filename);

    public abstract boolean setAnnotationList(Object list);

    public abstract void setMapChart(MapChart mapchart);

    public abstract void setRenderMode(int renderMode);

    public abstract int getRenderMode();

    public abstract String getDefaultMouseAction();

    public abstract void setDefaultMouseAction(String action);

    public abstract void setHoldDisplayFlag(boolean flag);

    public abstract void adjustProjection();

    public abstract void setShowAnnotation(boolean showAnnotation);

    public abstract void setLightingOn(boolean on);

    public abstract boolean getLightingOn();

    public abstract void setLightingIntensity(double intensity);

    public abstract double getLightingIntensity();

    public abstract void setExtrusionsOn(boolean on);

    public abstract boolean getExtrusionsOn();

    public abstract double getSpin();

    public abstract void setSpin(double spinAngle);

    public abstract double getTilt();

    public abstract void setTilt(double tiltAngle);

    /**
     * Sets both angles in one call, alongside the separate setSpin and setTilt; resetView takes
     * the same pair of angles.
     */
    public abstract void setSpinTilt(double spinAngle, double tiltAngle);

    public abstract void resetView(double spinAngle, double tiltAngle);

    /**
     * Returns a boolean, so callers can tell whether the image was taken; the fit mode and
     * position are plain ints with no range fixed here.
     */
    public abstract boolean setImage(Image image, int imageFit, int x, int y);

    public abstract void removeBackgroundImage();

    public abstract void setMinMaxes(double x1, double y1, double x2, double y2);

    public abstract void applyTransformations();

    public abstract void setProbe(Probe probe);

    /**
     * Takes the map and marker composites together, while buildMap and buildMarkers each receive a
     * single composite.
     */
    public abstract void setComposites(Composite mapComposite, Composite markerComposite);

    public abstract void setMapListName(long mapListName);

    public abstract void setMarkerListName(long markerListName);

    public abstract void setMapPicked(boolean picked);

    public abstract void setDefaultRegionColor(Color color);

    public abstract void setEdgeColor(Color color);

    public abstract void setEdgesOn(boolean on);

    public abstract void setSpatialData(StringVariable stringvariable);

    public abstract void setNumericIDVariable(Variable variable);

    public abstract void setColorVariable(Variable variable);

    public abstract void setNumericResponseIDVariable(Variable variable);

    public abstract void setStringIDVariable(Variable variable);

    public abstract void setStringColorVariable(Variable variable);

    public abstract void setStringResponseIDVariable(Variable variable);

    public abstract void setColors(Color colors[]);

    public abstract void setValues(double values[]);

    public abstract void setCategorizationType(int type);

    public abstract void setDiscreteStrings(String discreteStrings[]);

    public abstract void setMapTransparency(double transparency);

    public abstract Channel getMapChannel();

    public abstract void buildMap(Composite composite);

    public abstract void buildMarkers(Composite composite);

    public abstract void setAutoProject(boolean autoProject);

    public abstract void setUseSSL(boolean useSSL);

}
