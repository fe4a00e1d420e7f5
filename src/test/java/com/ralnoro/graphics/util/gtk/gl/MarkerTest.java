package com.ralnoro.graphics.util.gtk.gl;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.NumericVector;

import org.junit.Test;

public class MarkerTest {

    /** A fast marker leaves the value count its siblings set on the outer action. */
    @Test
    public void fastInitKeepsTheOuterValueCount() {
        NumericVector x = new NumericVector();
        x.addValue(0);
        x.addValue(1);
        Marker marker = new Marker();
        marker.coordX.connectFrom(x);
        marker.coordY.connectFrom(x);
        AInitAction action = new AInitAction();
        action.setValueCount(3);
        marker.init(action);
        assertEquals(3, action.getValueCount());
    }
}
