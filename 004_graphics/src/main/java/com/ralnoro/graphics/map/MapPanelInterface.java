package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Composite;

import java.awt.Color;
import java.awt.Image;

/**
 * Contract for a map panel. Every method is abstract, so an implementation must supply all of
 * them, including the matching getter and setter pairs.
 */
public interface MapPanelInterface {

    public abstract boolean isHolding();

    public abstract void setHolding(boolean flag);

    public abstract void setSelectionColor(Color color);

    public abstract void redraw();

    public abstract void setBounds(int i, int j, int k, int l);

    public abstract Bbox getDataArea();

    public abstract Bbox getGraphicsArea();

    public abstract Bbox getProcedureArea();

    public abstract double getDataValueLocation(Object obj, int i);

    /**
     * Overload of the two-argument form that takes three keys instead of one.
     */
    public abstract double getDataValueLocation(Object obj, Object obj1,
	    Object obj2, int i);

    public abstract double getRelativeDataValue(Object obj, int i);

    public abstract Image loadImage(String s);

    public abstract boolean setAnnotationList(Object obj);

    public abstract void setMapChart(MapChart mapchart);

    public abstract void setRenderMode(int i);

    public abstract int getRenderMode();

    public abstract String getDefaultMouseAction();

    public abstract void setDefaultMouseAction(String s);

    public abstract void setHoldDisplayFlag(boolean flag);

    public abstract void adjustProjection();

    public abstract void setShowAnnotation(boolean flag);

    public abstract void setLightingOn(boolean flag);

    public abstract boolean getLightingOn();

    public abstract void setLightingIntensity(double d);

    public abstract double getLightingIntensity();

    public abstract void setExtrusionsOn(boolean flag);

    public abstract boolean getExtrusionsOn();

    public abstract double getSpin();

    public abstract void setSpin(double d);

    public abstract double getTilt();

    public abstract void setTilt(double d);

    /**
     * Sets spin and tilt in one call, as an alternative to calling setSpin and then setTilt.
     */
    public abstract void setSpinTilt(double d, double d1);

    public abstract void resetView(double d, double d1);

    public abstract boolean setImage(Image image, int i, int j, int k);

    public abstract void removeBackgroundImage();

    public abstract void setMinMaxes(double d, double d1, double d2, double d3);

    public abstract void applyTransformations();

    public abstract void setProbe(Probe probe);

    public abstract void setComposites(Composite composite, Composite composite1);

    /**
     * Map and marker lists are named by a long, not by a String.
     */
    public abstract void setMapListName(long l);

    public abstract void setMarkerListName(long l);

    public abstract void setMapPicked(boolean flag);

    public abstract void setDefaultRegionColor(Color color);

    public abstract void setEdgeColor(Color color);

    public abstract void setEdgesOn(boolean flag);

    public abstract void setSpatialData(StringVariable stringvariable);

    public abstract void setNumericIDVariable(Variable variable);

    public abstract void setColorVariable(Variable variable);

    public abstract void setNumericResponseIDVariable(Variable variable);

    public abstract void setStringIDVariable(Variable variable);

    public abstract void setStringColorVariable(Variable variable);

    public abstract void setStringResponseIDVariable(Variable variable);

    public abstract void setColors(Color acolor[]);

    public abstract void setValues(double ad[]);

    public abstract void setCategorizationType(int i);

    public abstract void setDiscreteStrings(String as[]);

    public abstract void setMapTransparency(double d);

    public abstract Channel getMapChannel();

    public abstract void buildMap(Composite composite);

    public abstract void buildMarkers(Composite composite);

    public abstract void setAutoProject(boolean flag);

    public abstract void setUseSSL(boolean flag);

}
