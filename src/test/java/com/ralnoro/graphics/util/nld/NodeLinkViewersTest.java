/*
 * Checks node-link model loading and layout. XML text with Node and Link elements reaches an
 * XMLModel either through setXMLData followed by a viewer's load, or through XML2NLD reading a
 * parsed DOM; the tests then inspect the model's node and link vectors. The viewer test paints
 * onto a white image and counts changed pixels to prove something was drawn. The remaining tests
 * cover delete marks, duplicate checking across two loads into one model, laying out a lone node,
 * and sizing a node whose icon images cannot be loaded.
 */
package com.ralnoro.graphics.util.nld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.silk.constchart.ConstViewer;
import com.ralnoro.graphics.silk.treeview.TreeViewer;
import com.ralnoro.graphics.util.j2d.ChannelLite;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class NodeLinkViewersTest {

    /**
     * The document has six nodes A to F and eight links. The last link names node X, which is
     * never defined, and has no value element, so only seven links are expected after loading.
     */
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
        // Each viewer gets its own model built from the same inline XML, so the counts checked in
        // check apply to one load each.
        NLDModel m1 = new XMLModel();
        m1.setXMLData(XML);
        ConstViewer constViewer = new ConstViewer(m1);
        check(constViewer, m1, false);

        NLDModel m2 = new XMLModel();
        m2.setXMLData(XML);
        check(new TreeViewer(m2), m2, true);
    }

    private static void check(NLDViewer viewer, NLDModel model, boolean tree) {
        // This is called before load, which reads the inline XML when the viewer is outside an
        // applet. The bounds give the viewer the same 400 by 300 area as the image it paints into
        // below.
        viewer.setInApplet(false);
        viewer.setBounds(0, 0, 400, 300);
        if (tree) {
            ((TreeViewer) viewer).load();
        } else {
            ((ConstViewer) viewer).load();
        }
        // There are six nodes and seven links because the link F->X is dropped when X turns out to
        // be undefined.
        assertEquals(6, model.getNumNodes());
        assertEquals(7, model.getNumLinks());

        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 300);
        viewer.paint(g);
        g.dispose();
        // The top-right pixel serves as the background colour. Every pixel that differs from it
        // counts as drawn, and more than 300 such pixels means the model was painted, not just a
        // stray mark.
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

    /**
     * Loads xml into m through x2n. The model is set first and then the parsed document, and only
     * then is load called. Reusing one x2n lets a later call apply a second document on top of
     * what an earlier call loaded.
     */
    private static void load(XML2NLD x2n, NLDModel m, String xml) throws Exception {
        x2n.setNLDModel(m);
        x2n.setDoc(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml))));
        x2n.load();
    }

    /** A node marked deleted in a plain load is hidden; the load goes on to read the other nodes and links. */
    @Test
    public void deletedNodeDoesNotAbortLoad() throws Exception {
        XMLModel m = new XMLModel();
        load(new XML2NLD(), m, "<NLD><Node><ID>A</ID><delete>true</delete></Node>"
            + "<Node><ID>B</ID></Node><Node><ID>C</ID></Node>"
            + "<Link><fromNode>B</fromNode><toNode>C</toNode></Link></NLD>");
        // All three nodes stay in the vector, with A only flagged hidden, and the B->C link that
        // follows A in the document is still read.
        assertEquals(3, m.nodes.size());
        assertTrue(((NLDNode) m.nodes.elementAt(0)).hide);
        assertEquals(1, m.links.size());
    }

    /** With duplicate checking, deleting a node in a later load removes its links and keeps the others. */
    @Test
    public void deletedNodeLosesItsLinks() throws Exception {
        XMLModel m = new XMLModel();
        // Duplicate checking is switched on before the first load and stays on for both loads
        // below.
        m.setDuplicateCheck(true);
        XML2NLD x2n = new XML2NLD();
        load(x2n, m, "<NLD><Node><ID>A</ID></Node><Node><ID>B</ID></Node><Node><ID>C</ID></Node>"
            + "<Node><ID>D</ID></Node>"
            + "<Link><fromNode>A</fromNode><toNode>B</toNode></Link>"
            + "<Link><fromNode>B</fromNode><toNode>C</toNode></Link>"
            + "<Link><fromNode>C</fromNode><toNode>D</toNode></Link></NLD>");
        assertEquals(3, m.links.size());
        // The second document deletes B and adds D->A. This removes A->B and B->C and keeps C->D,
        // leaving two links.
        load(x2n, m, "<NLD><Node><ID>B</ID><delete>true</delete></Node>"
            + "<Link><fromNode>D</fromNode><toNode>A</toNode></Link></NLD>");
        assertEquals(2, m.links.size());
        NLDLink l0 = (NLDLink) m.links.elementAt(0), l1 = (NLDLink) m.links.elementAt(1);
        // Links hold node indexes in the order the nodes were first loaded: A is 0, C is 2 and D
        // is 3, so C->D reads "2->3" and D->A reads "3->0".
        assertEquals("C->D", l0.from + "->" + l0.to, "2->3");
        assertEquals("D->A", l1.from + "->" + l1.to, "3->0");
    }

    /** With duplicate checking, a link to an undefined node is ignored, as its warning says. */
    @Test
    public void dupLinkToUndefinedNodeIsIgnored() throws Exception {
        XMLModel m = new XMLModel();
        m.setDuplicateCheck(true);
        load(new XML2NLD(), m, "<NLD><Node><ID>A</ID></Node><Node><ID>B</ID></Node>"
            + "<Link><fromNode>A</fromNode><toNode>B</toNode></Link>"
            + "<Link><fromNode>A</fromNode><toNode>X</toNode></Link></NLD>");
        // Only A->B remains, because A->X names a node that was never defined.
        assertEquals(1, m.links.size());
    }

    /** Laying out a lone node (zero span in x and y) leaves it at a real position, not NaN. */
    @Test
    public void singleNodeGetsARealPosition() throws Exception {
        XMLModel m = new XMLModel();
        load(new XML2NLD(), m, "<NLD><Node><ID>A</ID></Node></NLD>");
        // With a single node, both the x and the y extent are zero. The asserts show that arrange
        // still leaves finite coordinates.
        new NLDLayoutStrategy(m).arrange();
        NLDNode n = (NLDNode) m.nodes.elementAt(0);
        assertFalse("x " + n.xpos, Double.isNaN(n.xpos));
        assertFalse("y " + n.ypos, Double.isNaN(n.ypos));
    }

    /**
     * Sizing a node whose icon and expand icon files cannot be loaded returns (with text-sized
     * icons) instead of polling forever.
     */
    @Test(timeout = 20000)
    public void brokenIconsDoNotHangSizing() {
        // The file name is unique under the temp directory and the file does not exist, so both
        // images created from it fail to load.
        String missing = new File(System.getProperty("java.io.tmpdir"), "no-such-nld-icon-" + System.nanoTime() + ".png").getPath();
        NLDNode n = new NLDNode(0., 0.);
        n.label = "A";
        n.setIcon(Toolkit.getDefaultToolkit().createImage(missing));
        n.setExpandIcon(Toolkit.getDefaultToolkit().createImage(missing));
        ChannelLite channel = new ChannelLite(new Canvas());
        channel.setBackbuffer(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB));
        // The test timeout fails the run if getSize waits on the broken images without end. A
        // positive width shows that sizing fell back to the text-sized path.
        double[] s = n.getSize(channel, 1, 1);
        assertTrue("width " + s[0], s[0] > 0);
    }
}
