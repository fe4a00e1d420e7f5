package com.ralnoro.graphics.util.nld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.silk.constchart.ConstViewer;
import com.ralnoro.graphics.silk.treeview.TreeViewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class NodeLinkViewersTest {

    static final String XML = "<NLD>"
        + "<Node><ID>A</ID><label>Alpha</label></Node><Node><ID>B</ID><label>Beta</label></Node>"
        + "<Node><ID>C</ID><label>Gamma</label></Node><Node><ID>D</ID><label>Delta</label></Node>"
        + "<Node><ID>E</ID><label>Epsilon</label></Node><Node><ID>F</ID><label>Zeta</label></Node>"
        + "<Link><fromNode>A</fromNode><toNode>B</toNode><value>30</value></Link>"
        + "<Link><fromNode>A</fromNode><toNode>C</toNode><value>25</value></Link>"
        + "<Link><fromNode>A</fromNode><toNode>D</toNode><value>20</value></Link>"
        + "<Link><fromNode>B</fromNode><toNode>E</toNode><value>15</value></Link>"
        + "<Link><fromNode>C</fromNode><toNode>F</toNode><value>10</value></Link>"
        + "<Link><fromNode>D</fromNode><toNode>E</toNode><value>5</value></Link>"
        + "<Link><fromNode>E</fromNode><toNode>F</toNode><value>2</value></Link>"
        + "<Link><fromNode>F</fromNode><toNode>X</toNode></Link>"
        + "</NLD>";

    /**
     * Outside an applet, new ConstViewer(model) and new TreeViewer(model) load inline XML and
     * draw it; a link to an undefined node is dropped.
     */
    @Test
    public void viewersLoadAndDrawTheModel() {
        NLDModel m1 = new XMLModel();
        m1.setXMLData(XML);
        ConstViewer constViewer = new ConstViewer(m1);
        check(constViewer, m1, false);

        NLDModel m2 = new XMLModel();
        m2.setXMLData(XML);
        check(new TreeViewer(m2), m2, true);
    }

    private static void check(NLDViewer viewer, NLDModel model, boolean tree) {
        viewer.setInApplet(false);
        viewer.setBounds(0, 0, 400, 300);
        if (tree) {
            ((TreeViewer) viewer).load();
        } else {
            ((ConstViewer) viewer).load();
        }
        assertEquals(6, model.getNumNodes());
        assertEquals(7, model.getNumLinks());

        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 300);
        viewer.paint(g);
        g.dispose();
        int back = img.getRGB(399, 0), drawn = 0;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                if (img.getRGB(x, y) != back) {
                    drawn++;
                }
            }
        }
        assertTrue(viewer.getClass().getSimpleName() + " drew " + drawn, drawn > 300);
    }
}
