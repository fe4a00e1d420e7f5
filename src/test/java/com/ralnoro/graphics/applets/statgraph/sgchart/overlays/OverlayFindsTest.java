package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.StatGraphParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.CompositeComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class OverlayFindsTest {

    private static final String EX = "027_statgraph/src/main/resources/com/ralnoro/graphics/applets/statgraph/examples/";

    private static Object find(Container c, Class<?> k) {
        for (Component o : c.getComponents()) {
            if (o instanceof CompositeComponent)
                for (Object v : ((CompositeComponent) o).getComposite().getOverlays())
                    if (k.isInstance(v))
                        return v;
            if (o instanceof Container) {
                Object v = find((Container) o, k);
                if (v != null)
                    return v;
            }
        }
        return null;
    }

    private static void layoutTree(Container c) {
        c.doLayout();
        for (Component k : c.getComponents())
            if (k instanceof Container)
                layoutTree((Container) k);
    }

    @Test
    public void collisionAvoidedLabelsWithoutLabelColumnShowYValues() throws Exception {
        StatGraphPanel p = new StatGraphParser(new File(EX + "data.xml"), new File(EX + "scatter.xml")).getGraphComponents()[0];
        ScatterOverlay scatter = (ScatterOverlay) find(p, ScatterOverlay.class);
        assertNotNull(scatter);
        scatter.setLabelVisible(true);
        p.setSize(500, 400);
        layoutTree(p);
        Graphics2D g = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
        p.paint(g); // connects the overlay
        g.dispose();
        assertEquals("69", scatter.getPointLabelLayout().label.getValue(0).trim());
    }
}
