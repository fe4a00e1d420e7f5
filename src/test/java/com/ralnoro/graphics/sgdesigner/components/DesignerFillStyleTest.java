package com.ralnoro.graphics.sgdesigner.components;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;

import org.junit.Test;

public class DesignerFillStyleTest {

    /** With no color set in the bundle, a newly chosen style element gives its own fill color. */
    @Test
    public void newStyleElementGivesItsFillColor() {
        StatGraphContext graph = new StatGraphContext();
        FillAttrs fa = new FillAttrs();
        DesignerFillStyle dfs = new DesignerFillStyle(() -> {}, graph, fa,
                graph.gdd.getDOM().createElement("BlockPlot"), "fillAttrs");
        dfs.setFillStyleElement("GraphWalls");
        assertEquals(dfs.getDefaultFillColor(), fa.getColor());
        dfs.setFillStyleElement("GraphLegendBackground");
        assertEquals(dfs.getDefaultFillColor(), fa.getColor());
    }
}
