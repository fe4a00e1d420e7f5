/*
 * Drives advanced plot option panels directly, with no window, and checks the attributes that
 * setPlotProperties writes onto a bare DOM element. Each test gets a fresh owning document through
 * plotElement, so attributes can be read back with getAttribute and hasAttribute.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The advanced plot options as the designer writes them onto a plot element. */
public class AdvancedCustomizerPanelTest {

    /**
     * Makes the element the document's root, so it has an owner document and a parent, as a plot
     * element in a real graph tree would.
     */
    private static Element plotElement(String tag) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element e = doc.createElement(tag);
        doc.appendChild(e);
        return e;
    }

    @Test
    public void loessCubicInterpolationIsWritten() throws Exception {
        AdvancedCustomizerPanel.Loess panel = new AdvancedCustomizerPanel.Loess(null);
        panel.interpolation.setSelectedIndex(1); // Cubic
        Element elem = plotElement("LoessPlot");
        panel.setPlotProperties(20, elem);
        assertEquals("cubic", elem.getAttribute("interpolation"));
    }

    /** Bin width and start ticked with no number typed drop the old values instead of writing NaN. */
    @Test
    public void histogramBinWidthAndStartWithoutANumberAreDropped() throws Exception {
        AdvancedCustomizerPanel.Histogram panel = new AdvancedCustomizerPanel.Histogram(null);
        // doClick ticks each check box as a user would and fires its listeners, while the matching
        // number fields stay empty.
        panel.useBinwidth.doClick();
        panel.useBinstart.doClick();
        Element elem = plotElement("HistogramParm");
        // Old values are put on first, so the assertions show that setPlotProperties removes them,
        // not merely that it skips writing them.
        elem.setAttribute("binWidth", "5.0");
        elem.setAttribute("binStart", "2.0");
        panel.setPlotProperties(7, elem);
        // The failure message is the leftover attribute value, so a written NaN or a kept old
        // number shows up in the report.
        assertFalse(elem.getAttribute("binWidth"), elem.hasAttribute("binWidth"));
        assertFalse(elem.getAttribute("binStart"), elem.hasAttribute("binStart"));
    }
}
