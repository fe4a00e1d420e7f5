package com.ralnoro.graphics.parser.report.models.graph;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class GraphElementsTest {

    /** A spectrum chart's label text and outline line are its children, labels first. */
    @Test
    public void spectrumChildrenAreItsLabelsAndOutline() {
        Spectrum spectrum = new Spectrum();
        Text labels = new Text();
        Line outline = new Line();
        spectrum.setLabels(labels);
        spectrum.setOutline(outline);
        assertEquals(Arrays.asList(labels, outline), spectrum.getChildren());
    }
}
