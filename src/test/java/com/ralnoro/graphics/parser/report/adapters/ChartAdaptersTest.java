/*
 * Tests the adapters between report XML and chart components. A small report is built around one
 * graph whose chart data reads three embedded rows. ReportView turns it into chart components, and
 * the tests check the chart models. GraphToROMAdapter, and the map and pie model adapters, turn
 * charts or models back into report elements, which are then read. Every test that builds a chart
 * component from a report runs its body on the Swing event thread through onEventThread, and
 * failures come back to JUnit as thrown.
 */
package com.ralnoro.graphics.parser.report.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.areabarchart.AreaBarChart;
import com.ralnoro.graphics.components.kpichart.KPIChart;
import com.ralnoro.graphics.components.mapchart.MapChartModel;
import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.graphics.parser.report.components.ReportView;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.graph.BorderStyle;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.ColorRamp;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.KPI;
import com.ralnoro.graphics.parser.report.models.graph.Map;
import com.ralnoro.graphics.parser.report.models.graph.Pie;
import com.ralnoro.graphics.parser.report.models.graph.Tile;
import com.ralnoro.graphics.parser.report.models.xml.XML;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

public class ChartAdaptersTest {

    /**
     * Embedded data D: String variables Region and Product, numeric Sales and Units, and three
     * rows. The column order is the one the query test reads by index.
     */
    private static final String DATA = "<Data><IQData name='D' type='2DEmbedded'><EmbeddedData><Variables>"
            + "<Variable name='Region' type='String'/><Variable name='Product' type='String'/>"
            + "<Variable name='Sales' type='Numeric'/><Variable name='Units' type='Numeric'/></Variables><ValuesList>"
            + "<Values><Value>East</Value><Value>Pens</Value><Value>120</Value><Value>30</Value></Values>"
            + "<Values><Value>East</Value><Value>Ink</Value><Value>60</Value><Value>12</Value></Values>"
            + "<Values><Value>West</Value><Value>Pens</Value><Value>95</Value><Value>40</Value></Values>"
            + "</ValuesList></EmbeddedData></IQData></Data>";

    /** A report of one graph whose chart data CD reads the embedded data D with the given roles. */
    private static String report(String roles, String chartArea) {
        // Splices the roles into chart data CD and the chart area into graph G. The data block
        // follows the view, inside the same SASReport.
        return "<SASReport name='R' version='1.2'><View><Section><Body><Graph name='G'><ChartDataList>"
                + "<ChartData name='CD' data='D'><Roles>" + roles + "</Roles></ChartData></ChartDataList>"
                + "<ChartAreas>" + chartArea + "</ChartAreas></Graph></Body></Section></View>" + DATA
                + "</SASReport>";
    }

    /**
     * The report holds one graph, so its first view element is the chart component.
     */
    private static Object chartOf(String xml) throws Exception {
        return new ReportView(xml).getElements().get(0);
    }

    /**
     * Walks from the report to the first visual element of the first section's body, which
     * report() always makes graph G.
     */
    private static Graph graphOf(SASReport report) {
        return (Graph) ((Section) report.getView().getSections().get(0)).getBody().getVisualElements().get(0);
    }

    /**
     * The first chart of the graph's chart area, the one element report() puts there.
     */
    private static Object firstChart(Graph graph) {
        return graph.getChartAreaList().getChartArea().getChartList().getCharts().get(0);
    }

    /**
     * A tile chart's layout, label level, level outlines and legend range go from the report to the
     * chart model, and back to a Tile element when the chart is turned into a report.
     */
    @Test
    public void tileChartSettingsGoToTheChartAndBack() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                // Layout Flow, label level 2, a red 2px border at level index 0 and a legend range
                // of 0 to 60.
                TileChart chart = (TileChart) chartOf(report(
                        "<Role variable='Region' type='Category'/><Role variable='Sales' type='Size' statistic='Sum'/>"
                                + "<Role variable='Units' type='Color' statistic='Sum'/>",
                        "<ChartArea><Charts><Tile chartData='CD' layout='Flow' labelLevel='2' minLegendValue='0'"
                                + " maxLegendValue='60'><BorderStyles><BorderStyle levelIndex='0'>"
                                + "<Line lineColor='#ff0000' lineThickness='2px'/></BorderStyle></BorderStyles>"
                                + "</Tile></Charts></ChartArea>"));
                TileChartModel model = chart.getGraphModel();
                assertEquals(TileChartModel.LAYOUT_FLOW, model.getLayoutType());
                assertEquals(2, model.getDataLabelLevel());
                assertTrue(model.getTileLabelStyle(2).isVisible());
                // Only the chosen label level gets a label style, so level 1 has none.
                assertNull(model.getTileLabelStyle(1));
                // The border style at level index 0 sets the outline style the model keeps at
                // level 1.
                assertEquals(Color.red, model.getOutlineLineStyle(1).getColor());
                assertEquals(60.0, model.getLegendModel().getMaximum(), 0.0);

                Tile tile = (Tile) firstChart(graphOf(GraphToROMAdapter.toSASReport(chart)));
                assertEquals("Flow", tile.getLayout());
                assertEquals("0", tile.getMinLegendValue());
                BorderStyle border = (BorderStyle) tile.getBorderStyles().getBorderStyleList().get(0);
                // On the way back the outline becomes a border style at index 0 again.
                assertEquals(0, border.getLevelIndex());
                // Lower-cased so the check does not depend on the hex letter case that is written.
                assertEquals("#ff0000", border.getLine().getLineColor().toLowerCase());
            }
        });
    }

    /**
     * An area bar chart takes the chart area's orientation; a radar chart the wind rose preset; a
     * KPI a render type that is no appearance as its skin, and the KPI chart goes back to a KPI
     * element.
     */
    @Test
    public void areaBarRadarAndKPIChartsTakeTheirSettings() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                AreaBarChart areaBar = (AreaBarChart) chartOf(report(
                        "<Role variable='Region' type='Category'/><Role variable='Sales' type='Height' statistic='Sum'/>",
                        "<ChartArea orientation='Horizontal'><Charts><AreaBar chartData='CD'/></Charts></ChartArea>"));
                // A Horizontal chart area orientation is stored in the model as 0, and is written
                // back as Horizontal.
                assertEquals(0, areaBar.getGraphModel().getOrientation());
                assertEquals("Horizontal",
                        graphOf(GraphToROMAdapter.toSASReport(areaBar)).getChartAreaList().getChartArea().getOrientation());

                RadarChart radar = (RadarChart) chartOf(report(
                        "<Role variable='Region' type='Category'/><Role variable='Sales' type='Response' statistic='Sum'/>",
                        "<ChartArea><Charts><Radar chartData='CD' circularGraphType='Windrose'/></Charts></ChartArea>"));
                // The Windrose preset selects the radial radar type without fill.
                assertEquals(GraphConstants.RADAR_TYPE_RADIAL, radar.getGraphModel().getRadarType());
                assertFalse(radar.getGraphModel().isFilledRadar());

                KPIChart kpi = (KPIChart) chartOf(report("<Role variable='Sales' type='Response'/>",
                        "<ChartArea><Charts><KPI chartData='CD' type='Bullet' renderType='Satin' actualValue='530'>"
                                + "<RangeValues><RangeValue>0</RangeValue><RangeValue>600</RangeValue></RangeValues>"
                                + "<RangeColors><RangeColor>#ff0000</RangeColor></RangeColors></KPI></Charts></ChartArea>"));
                // The Satin render type becomes the model's skin.
                assertEquals(GraphConstants.SKIN_SATIN, kpi.getGraphModel().getSkin());
                KPI back = (KPI) firstChart(graphOf(GraphToROMAdapter.toSASReport(kpi)));
                // The actual value goes back as its text, "530".
                assertEquals("530", back.getActualValue());
            }
        });
    }

    /**
     * A chart over data that is only a query (here the query of D under the name Q) reads it as a
     * table that gives each value in its data item's format; the chart's variables take the raw values.
     */
    @Test
    public void chartOverAQueryGetsFormattedValues() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                // The chart data now points at Q, which is not in the report's data until it is
                // added below. Sales gains a dollar format so formatted values can be seen.
                String xml = report("<Role variable='Region' type='Category'/><Role variable='Sales' type='Size' statistic='Sum'/>",
                        "<ChartArea><Charts><Tile chartData='CD'/></Charts></ChartArea>").replace("data='D'", "data='Q'")
                        .replace("'Sales' type='Numeric'", "'Sales' type='Numeric' SASFormat='DOLLAR10.2'");
                // Read as a report model and not through ReportView, so that Q can be added before
                // the chart is built.
                SASReport report = (SASReport) XML.readReport(new ByteArrayInputStream(xml.getBytes("UTF-8")));
                IQData query = new IQData();
                query.setName("Q");
                // Q takes business query 0 of D, so it reads the same variables and rows.
                query.setBusinessQuery(((IQData) report.getData().getIQDataList().get(0)).getBusinessQuery(0), 0);
                report.getData().getIQDataList().add(query);

                TileChart chart = TileChartAdapter.adapt(graphOf(report));
                TableModel table = ((TileChartTableDataModel) chart.getDataModel()).getModel();
                // Column 2 is Sales, shown in its DOLLAR10.2 format: 120 becomes "$120.00".
                assertEquals("$120.00", table.getValueAt(0, 2));
                assertEquals("East", table.getValueAt(0, 0));
                // Units has no format, so column 3 keeps the raw Double.
                assertEquals(Double.valueOf(30), table.getValueAt(0, 3));
            }
        });
    }

    /** A tile chart's colour ramp goes back to the report as the same colours, written in six digits. */
    @Test
    public void tileChartColorRampGoesBackAsTheSameColors() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                // The first colour has leading zeros, so the six-digit form can be checked on the
                // way back.
                TileChart chart = (TileChart) chartOf(report(
                        "<Role variable='Region' type='Category'/><Role variable='Sales' type='Size' statistic='Sum'/>"
                                + "<Role variable='Units' type='Color' statistic='Sum'/>",
                        "<ChartArea><Charts><Tile chartData='CD'><ColorRamps>"
                                + "<ColorRamp color='#000abc' normalizedValue='0'/><ColorRamp color='#ffffff' normalizedValue='1'/>"
                                + "</ColorRamps></Tile></Charts></ChartArea>"));
                Tile tile = (Tile) firstChart(graphOf(GraphToROMAdapter.toSASReport(chart)));
                List ramps = tile.getColorRamps().getColorRampList();
                assertEquals("#000abc", ((ColorRamp) ramps.get(0)).getColor());
                assertEquals("#ffffff", ((ColorRamp) ramps.get(ramps.size() - 1)).getColor());
            }
        });
    }

    /** A chart data list holding one chart data named CD. */
    private static ChartDataList oneChartData() {
        // A map or pie model can be turned into a graph element only together with a chart data
        // list like this one.
        ChartDataList list = new ChartDataList();
        ChartData data = new ChartData();
        data.setName("CD");
        list.getChartDataElementList().add(data);
        return list;
    }

    /**
     * A map model's empty-region outline and fill colours go to the map's EmptyOutline and
     * NoDataFill, and back to the model's empty styles.
     */
    @Test
    public void mapChartEmptyOutlineAndFillGoToTheReportAndBack() {
        MapChartModel model = new MapChartModel();
        // Sets non-default colours so the round trip can be told apart from the defaults.
        model.getEmptyOutlineLineStyle().setColor(Color.red);
        model.getEmptyFillStyle().setSolidFillColor(Color.blue);
        Map map = (Map) firstChart(MapChartToROMAdapter.toGraphElement(model, "G", oneChartData()));
        // The colours are written as six-digit lower-case hex.
        assertEquals("#ff0000", map.getEmptyOutline().getLineColor());
        assertEquals("#0000ff", map.getNoDataFill().getFillColor());

        MapChartModel back = new MapChartModel();
        // Reads the map element back into a fresh model, so the colours can come only from the
        // element.
        MapChartAdapter.setMapChartModel(back, map, 1);
        assertEquals(Color.red, back.getEmptyOutlineLineStyle().getColor());
        assertEquals(Color.blue, back.getEmptyFillStyle().getSolidFillColor());
    }

    /** A pie model's donut hole label goes to the pie as its DonutLabel text. */
    @Test
    public void pieChartDonutHoleLabelGoesToThePie() {
        PieChartModel model = new PieChartModel();
        model.setDonutHoleLabel("Total");
        // The hole label is written as the DonutLabel's string.
        Pie pie = (Pie) firstChart(PieChartToROMAdapter.toGraphElement(model, "G", oneChartData()));
        assertEquals("Total", pie.getDonutLabel().getString());
    }

    /**
     * Unlike Runnable, lets a test body throw checked exceptions.
     */
    interface Body {
        void run() throws Exception;
    }

    /** Runs the body on the event thread and rethrows what it throws. */
    static void onEventThread(final Body body) throws Exception {
        // A one-slot array, because the anonymous Runnable can only capture final locals and must
        // hand the failure back.
        final Throwable[] failure = new Throwable[1];
        // invokeAndWait blocks until the body has run on the event thread, so the checks below see
        // its outcome.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    body.run();
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        });
        // Exceptions are rethrown as they are, and this method declares Exception.
        if (failure[0] instanceof Exception) {
            throw (Exception) failure[0];
        }
        // An assertion failure is an Error and is rethrown here.
        if (failure[0] != null) {
            throw (Error) failure[0];
        }
    }
}
