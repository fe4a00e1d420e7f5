package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisPlot;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.EntryComponent;
import com.ralnoro.graphics.sgdesigner.components.ExternalAxis;
import com.ralnoro.graphics.sgdesigner.components.HistogramComponent;
import com.ralnoro.graphics.sgdesigner.components.InternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PanelComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.TrellisComponent;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds automatic graph icons for variables of the current data set, reusing icons cached per
 * data set in autoGraphs.
 */
public class AutoGraphsPanel extends JPanel implements ActionListener 
{
    public static final String RB_CONTINUOUS = RB.getStringResource("Continuous.txt");
    public static final String RB_DISCRETE = RB.getStringResource("Discrete.txt");
    /**
     * Public and not final, so changing it affects every panel. The histogram-box graph is counted
     * only up to this many observations.
     */
    public static int UVC_CUTOFF = 10000;
    // icons already created, keyed by data set and then by graph key
    public static HashMap<String, HashMap<String, Icon>> autoGraphs = new HashMap<String, HashMap<String, Icon>>();
    /**
     * Column identifiers of dataTable. Identifier "1" locates the column whose cells are JLabels
     * holding variable names.
     */
    static final Object[] identifiers = new String[]{"0", "1", "2", "3", "4"};

    protected SGDesigner designer;
    AutoDataPanel dataPanel;
    JTable dataTable;
    HashMap<String, JLabel> currentGraphs = new HashMap<String, JLabel>();
    /**
     * Graph keys already counted but not yet added.
     */
    private HashSet<String> newKeys = new HashSet<String>();
    int[] uvc;

    /**
     * Values are compared by reference with RB_CONTINUOUS and RB_DISCRETE.
     */
    HashMap<String, Object> nameToType = new HashMap<String, Object>();
    HashMap<String, String> nameToLabel = new HashMap<String, String>();

    private int numOfObs = 0;

    int[] contVars = null;

    private int getScatterHistogramCount(int[] contVars, int numCV) {

        if (numCV < 2) {return 0;} 

        int count = 0;
        String dataset = dataPanel.getDataSet(); 

        int name = dataTable.getColumn(identifiers[1]).getModelIndex(); 
        TableModel tableModel = dataTable.getModel();
        String xName = ((JLabel) tableModel.getValueAt(contVars[0], name)).getText();
        String yName = ((JLabel) tableModel.getValueAt(contVars[1], name)).getText();

        // With data set "D" and variables "A" and "B" this gives "DGRAPH_SCATTER_HISTOGRAM_A_B",
        // and key2 is the swapped form "DGRAPH_SCATTER_HISTOGRAM_B_A".
        String key = dataset + "GRAPH_SCATTER_HISTOGRAM_" + xName + "_" + yName;
        String key2 = dataset + "GRAPH_SCATTER_HISTOGRAM_" + yName + "_" + xName;

        // The key is reserved in newKeys so that counting again before the graph is added does not
        // count the same pair twice. Either order of the two names blocks it. Returns 0 or 1, and
        // only the first two entries of contVars are read.
        if (!currentGraphs.containsKey(key) && !newKeys.contains(key) && 
            !currentGraphs.containsKey(key2) && !newKeys.contains(key2)) {
            newKeys.add(key);
            count = count + 1;
        }

        return count;
    }
    
    /**
     * Only currentGraphs is checked, not newKeys, so a pair reserved by getScatterHistogramCount
     * is still built here. Both name orders are checked, so A against B and B against A give one
     * graph.
     */
    private boolean addScatterHistogram(int[] contVars, int numCV) {

        if (numCV < 2) {return false;} 

        String dataset = dataPanel.getDataSet(); 

        int name = dataTable.getColumn(identifiers[1]).getModelIndex(); 
        TableModel tableModel = dataTable.getModel();
        String xName = ((JLabel) tableModel.getValueAt(contVars[0], name)).getText();
        String yName = ((JLabel) tableModel.getValueAt(contVars[1], name)).getText();

        String key = dataset + "GRAPH_SCATTER_HISTOGRAM_" + xName + "_" + yName;
        String key2 = dataset + "GRAPH_SCATTER_HISTOGRAM_" + yName + "_" + xName;

        if (!currentGraphs.containsKey(key) && !currentGraphs.containsKey(key2)) {
            // This is a new key, so create a new scatter-histogram and add it under its key.
            return addIcon(getScatterHistogram(xName, yName, key, true, true), key);
        } else {
             return false;
        }
    } 

    /**
     * Builds a 2x2 lattice: the X histogram at row 0 column 0, the scatter at row 1 column 0, the
     * horizontal Y histogram at row 1 column 1, and cell (0,1) left empty. A graph already cached
     * in autoGraphs for this data set and key is returned without building anything.
     */
    private Icon getScatterHistogram(String xName, String yName, String key, boolean normal, boolean kernel) {
        String dataset = dataPanel.getDataSet();

        HashMap<String, Icon> map = autoGraphs.get(dataset);
        if (map != null && map.containsKey(key)) {
             return map.get(key);
        }

        LayoutFrame saveLF = designer.currentLayout;
        HashMap<String, String> varList = new HashMap<String, String>();
        HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();

        // do name to varList map for these cells
        varList.put("X", xName);
        // Both variables get FALSE, the flag getBoxPlot gives its Y variable; there the X, group,
        // row and column variables get TRUE.
        varTypes.put(xName, Boolean.FALSE);
        varList.put("Y", yName);
        varTypes.put(yName, Boolean.FALSE);

        // Strips the data set prefix, so key must begin with the data set name:
        // "DGRAPH_SCATTER_HISTOGRAM_A_B" for data set "D" becomes
        // "GRAPH_SCATTER_HISTOGRAM_A_B.sgd".
        String gname = key.substring(dataset.length()) + ".sgd";
        LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");

        TrellisComponent trellis = null;
        Container contentPane = lf.getGraphPane();
        // The graph pane must hold a TrellisPlot; the first one found is used, and the code below
        // requires one.
        for (int j = 0; j < contentPane.getComponentCount(); j++)      {
            if (contentPane.getComponent(j) instanceof TrellisPlot) {
                trellis = (TrellisComponent)(contentPane.getComponent(j));
                break;
            }
        }

        trellis.addColumn();
        Element latticeElem = trellis.getSyntaxElement();
        // The component and its syntax element are kept in step by hand: after addColumn the
        // element's column count is set to 2, and the weights go both to the live layout and to
        // the element.
        latticeElem.setAttribute("columns", Integer.toString(2));

        String[] cwts = new String[2];
        // Weights 0.74 and 0.26 give the scatter column about three quarters of the width and the
        // horizontal histogram the rest. The row weights 0.3 and 0.7 below split the height the
        // same way between the top histogram and the scatter row.
        cwts[0] = Double.toString(0.74);
        cwts[1] = Double.toString(0.26);
        TrellisLayout tl = (TrellisLayout)trellis.getLayout();
        tl.setColumnWeights2(cwts);
        String str = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"), cwts[0], cwts[1]);
        latticeElem.setAttribute("columnWeights", str);

        Element innerLayout = lf.getGDD().addGTLLayout(latticeElem, 0);
        JComponent ol = LayoutFactory.newOverlayLayout(designer, lf.getGDD(), innerLayout);
        ol = LayoutFactory.newOverlayLayout(designer, lf.getGDD(), innerLayout);
        trellis.addCellItem(0, 1, ol);

        trellis.addRow();
        latticeElem = trellis.getSyntaxElement();
        latticeElem.setAttribute("rows", Integer.toString(2));

        String[] rwts = new String[2];
        rwts[0] = Double.toString(0.3);
        rwts[1] = Double.toString(0.7);
        tl = (TrellisLayout)trellis.getLayout();
        tl.setRowWeights2(rwts);
        str = Message.format(RB.getStringResource("AppendWithSpace.fmt.txt"), rwts[0], rwts[1]);
        latticeElem.setAttribute("rowWeights", str);

        innerLayout = lf.getGDD().addGTLLayout(latticeElem, 0);
        ol = LayoutFactory.newOverlayLayout(designer, lf.getGDD(), innerLayout);
        trellis.addCellItem(1, 0, ol);

        innerLayout = lf.getGDD().addGTLLayout(latticeElem, 0);
        ol = LayoutFactory.newOverlayLayout(designer, lf.getGDD(), innerLayout);
        trellis.addCellItem(1, 1, ol);

        //SCATTER 
        OverlayComponent oc = (OverlayComponent)(trellis.getCellItem(1, 0));
        ScatterComponent scatter = (ScatterComponent)(getNamedPlot(lf, "SCATTER", dataset, varList, varTypes, null));
        scatter.setElementName("scatter");
        Element ee = oc.getSyntaxElement();
        NodeList nl = ee.getElementsByTagName("Entry");
        // Only the first Entry element under the overlay is removed before the plot's element is
        // appended.
        if (nl.getLength() > 0) {ee.removeChild(nl.item(0));}
        ee.appendChild(scatter.getSyntaxElement());
        addNewPlot2OverlayComponent(oc, scatter);

        //HISTOGRAM
        varList.remove("Y");
        oc = (OverlayComponent)(trellis.getCellItem(0, 0));
        HistogramComponent hist = (HistogramComponent)(getNamedPlot(lf, "HISTOGRAM", dataset, varList, varTypes, null));
        hist.setElementName("histogram");
        ee = oc.getSyntaxElement();
        nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0) {ee.removeChild(nl.item(0));}
        ee.appendChild(hist.getSyntaxElement());
        addNewPlot2OverlayComponent(oc, hist);

        // HISTOGRAM_H
        varList.put("X", yName);
        oc = (OverlayComponent)(trellis.getCellItem(1, 1));
        hist = (HistogramComponent)(getNamedPlot(lf, "HISTOGRAM_H", dataset, varList, varTypes, null));
        hist.setElementName("histogram(h)");
        ee = oc.getSyntaxElement();
        nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0) {ee.removeChild(nl.item(0));}
        ee.appendChild(hist.getSyntaxElement());
        addNewPlot2OverlayComponent(oc, hist);

        // remove entry for empty cell
        oc = (OverlayComponent)(trellis.getCellItem(0, 1));
        ee = oc.getSyntaxElement();
        nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {
                ee.removeChild(nl.item(i));
            }
        }

        // externalize the axes
        trellis.externalizeAxes(lf.graph, (byte) 1);
        trellis.externalizeAxes(lf.graph, (byte) 2);

        // set title of the graph
        EntryComponent title = new EntryComponent(lf.graph, true);
        title.setType(1);

        String titleStr;
        String xlabel = nameToLabel.get(xName);
        // A missing or empty label falls back to the variable name.
        if (xlabel == null || xlabel.length() == 0) {
            xlabel = xName;
        }
        String ylabel = nameToLabel.get(yName);
        if (ylabel == null || ylabel.length() == 0) {
            ylabel = yName;
        }
        // The Y label is passed first and the X label second.
        titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), ylabel, xlabel);

        title.setText(titleStr);
        title.addAttrListener(designer);
        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
        title.setFont(ts.getFont());
        title.setForeground(ts.getColor());
        Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
        designer.updateTemplateCode();
        title.setSyntaxElement(titleELem);
        lf.addTitle(title);

        // For each grid row without an external axis, a RowAxisOpts element is appended to the
        // lattice only when none exists yet, so it appears at most once whatever the row count.
        for (int i = 0; i < tl.getGridRows(); i++) {
            ExternalAxis raxis = (ExternalAxis)(trellis.getRowAxis(i, true));
            Element ae;
            if (raxis != null) {
                ae = raxis.getAxisOpts("Row");
            } else {
                String bundle = "RowAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
        }


        for (int i = 0; i < tl.getGridColumns(); i++) {
            ExternalAxis caxis = (ExternalAxis)(trellis.getColumnAxis(i, true));
            Element ae;
            if (caxis != null) {
                ae = caxis.getAxisOpts("Column");
            } else {
                String bundle = "ColumnAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
        }

        // saveLF, the layout that was current before this frame was made, is passed along with the
        // new frame.
        return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
    }

    /**
     * Counts 1 only when uvc is set, the observation count is at most UVC_CUTOFF, and no graph
     * with this key is showing. With the default cutoff, 10000 observations still count and 10001
     * do not. Unlike the scatter count, nothing is reserved in newKeys, and only contVars[0] is
     * read.
     */
    private int getHistogramBoxCount(int[] contVars, int numCV) {
        if (uvc != null && numOfObs <= UVC_CUTOFF) {
            String dataset = dataPanel.getDataSet();
            int name = dataTable.getColumn(identifiers[1]).getModelIndex();
            TableModel tableModel = dataTable.getModel();

            String cName = ((JLabel) tableModel.getValueAt(contVars[0], name)).getText();
            String key = dataset + "GRAPH_HISTOGRAM_BOX_" + cName;

            if (!currentGraphs.containsKey(key)) { 
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }

    /**
     * yName is required; xName, gName, rowVar and colVar may each be null. Any row or column
     * variable makes this a paneled graph. A graph cached for the key is returned without building
     * anything.
     */
    private Icon getBoxPlot(String xName, String yName, 
                            String gName, String rowVar, String colVar, boolean vertical, String key) {
        String dataset = dataPanel.getDataSet();

        HashMap<String, Icon> map = autoGraphs.get(dataset);
        if (map != null && map.containsKey(key)) {
             return map.get(key);
        }

        LayoutFrame saveLF = designer.currentLayout;
        HashMap<String, String> varList = new HashMap<String, String>();
        HashMap<String, Boolean> varTypes = new HashMap<String, Boolean>();

        // do name to varList map for these cells
        if (xName != null) {
            varList.put("X", xName);
            varTypes.put(xName, Boolean.TRUE);
        }

        if (gName != null) {
            varList.put("GROUP", gName);
            varTypes.put(gName, Boolean.TRUE);
        }

        varList.put("Y", yName);
        varTypes.put(yName, Boolean.FALSE);

        boolean panel = rowVar != null || colVar != null;
        if (rowVar != null) {
            varList.put("ROW", rowVar);
            varTypes.put(rowVar, Boolean.TRUE);
        }

        if (colVar != null) {
            varList.put("COLUMN", colVar);
            varTypes.put(colVar, Boolean.TRUE);
        }

        String gname = key.substring(dataset.length()) + ".sgd";
        LayoutFrame lf = newStaticPlotFrame(gname, "sgdesign");

        TrellisComponent trellis = null;
        Container contentPane = lf.getGraphPane();
        for (int j = 0; j < contentPane.getComponentCount(); j++)      {
            if (contentPane.getComponent(j) instanceof TrellisPlot) {
                trellis = (TrellisComponent)(contentPane.getComponent(j));
                break;
            }
        }

        OverlayComponent oc = (OverlayComponent)(trellis.getCellItem(0, 0));
        //Just add the box 
        String name;
        BoxComponent box;
        if (vertical) {
            name = "box";
            box = (BoxComponent)(getNamedPlot(lf, "BOX", dataset, 
                                          varList, varTypes, null));
        } else {
            name = "box(h)";
            box = (BoxComponent)(getNamedPlot(lf, "BOX_H", dataset, 
                                          varList, varTypes, null));
        }
        box.setElementName(name);

        Element ee = oc.getSyntaxElement();
        NodeList nl = ee.getElementsByTagName("Entry");
        if (nl.getLength() > 0) {ee.removeChild(nl.item(0));}

        // With a group variable, a bordered, opaque legend is added. Its GraphNames list holds the
        // same name given to the box element, which links the legend to the box. The legend
        // element goes into a bottom SideBar of the outermost layout.
        if (gName != null) {
            box.setGroupDisplayType((byte) 0);

            DiscreteLegendComponent legend = new DiscreteLegendComponent(lf.graph);
            legend.setOpaque(true);
            GraphDefinitionDocument gdd = lf.getGDD();
            Element elem = gdd.createGTLDiscreteLegend(legend);
            legend.setSyntaxElement(elem);
            elem.setAttribute("border", "true");
            elem.setAttribute("opaque", "true");
            trellis.addGridBorderAnnotation(legend, 3);
            trellis.setGridAnnotationFilled(false, 3);
            String[] names = {name};
            
            GTMLDocument.addNameListElement(gdd.getDOM(), 
                elem, "GraphNames", "Value", names);

            legend.setGraphNames(names);

            Element latticeLayout = gdd.getOuterMostLayoutElement();
            Element sidebar = gdd.gtml.dom.createElement("SideBar");
            sidebar.setAttribute("align", "bottom");
            sidebar.setAttribute("spaceFill", "false");
            latticeLayout.appendChild(sidebar);
            sidebar.appendChild(legend.getSyntaxElement());
        }

        ee.appendChild(box.getSyntaxElement());
        addNewPlot2OverlayComponent(oc,  box);

        if (panel) { 
            addClassVars2ComputedPlot(lf, oc, rowVar, colVar); 

            // the trellis must now be redefined 
            trellis = null;
            for (int j = 0; j < contentPane.getComponentCount(); j++)      {
                if (contentPane.getComponent(j) instanceof TrellisPlot) {
                    trellis = (TrellisComponent)(contentPane.getComponent(j));
                    break;
                }
            }
        }

        // set title of the graph
        EntryComponent title = new EntryComponent(lf.graph, true);
        title.setType(1);

        String xlabel = null;
        if (xName != null) {
            xlabel = nameToLabel.get(xName);
            if (xlabel == null || xlabel.length() == 0) {
                xlabel = xName;
            }
        }

        String glabel = null;
        if (gName != null) {
            glabel = nameToLabel.get(gName);
            if (glabel == null || glabel.length() == 0) {
                glabel = gName;
            }
        }

        String ylabel = nameToLabel.get(yName);
        if (ylabel == null || ylabel.length() == 0) {
            ylabel = yName;
        }

        String titleStr;
        // Without X, the group label takes the X slot in the two-name formats. With no X, no group
        // and no panel, the title is the plain Y variable name.
        if (xName == null) {
            if (panel) {
                if (gName != null) {
                    titleStr = Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), ylabel, glabel);
                } else {
                    titleStr = Message.format(RB.getStringResource("CreatePanelXTitle.fmt.txt"), ylabel, glabel);
                }
            } else if (gName != null) {
                titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), ylabel, glabel);
            } else {
                titleStr = yName; 
            }
        } else if (panel && gName != null) { 
            // Message: Autographs title with x, y and group vars from panel
            titleStr = Message.format(RB.getStringResource("CreatePanelXYGroupTitle.fmt.txt"),
                                      ylabel, xlabel, glabel);
        } else if (panel) {
            titleStr = Message.format(RB.getStringResource("CreatePanelXYTitle.fmt.txt"), ylabel, xlabel);
        } else if (gName != null) {
            // Message: Autographs title with x, y and group var
            titleStr = Message.format(RB.getStringResource("CreateXYGroupTitle.fmt.txt"), 
                                      ylabel, xlabel, glabel);
        } else { 
            titleStr = Message.format(RB.getStringResource("CreateXYTitle.fmt.txt"), ylabel, xlabel);
        }
        title.setText(titleStr);
        title.addAttrListener(designer);
        TextStyle ts = new TextStyle();
        GraphStyle.setDefaultTextStyle(lf.graph, "TitleText", ts, "ValueText");
        title.setFont(ts.getFont());
        title.setForeground(ts.getColor());
        Element titleELem = lf.getGDD().addGTLEntry(lf.getGDD().getRootElement(), title);
        designer.updateTemplateCode();
        title.setSyntaxElement(titleELem);
        lf.addTitle(title);

        // set axis labels
        boolean xLabelOn = !vertical ? true: xName != null && nameToType.get(xName) != RB_DISCRETE; 
        boolean yLabelOn = vertical ? true: xName != null && nameToType.get(xName) != RB_DISCRETE; 
        if (panel) {
            Element ae;
            ExternalAxis raxis = (ExternalAxis)(trellis.getRowAxis(0, true));
            if (raxis != null) {
                raxis.removeAttrListener((PanelComponent)trellis);
                raxis.setLabelOn(yLabelOn);
                ae = raxis.getAxisOpts("Row");
                // Applies only with a group, a Y type that is not RB_CONTINUOUS (a name with no
                // entry also qualifies), and vertical boxes. The column axis below has the same
                // test for horizontal boxes.
                if (gName != null && nameToType.get(yName) != RB_CONTINUOUS && vertical) {
                    if (raxis.getType() != 3) {
                        raxis.setType(3);
                    }
                    raxis.setColorBands(1);
                    raxis.getColorBandsStyle().setFillTrans(50);
                    box.setGroupDisplayType((byte) 0);
                    box.setClusterWidth(0.7);
                }
            } else {
                String bundle = "RowAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
            // Leaves the label out of the axis display when the label is off.
            if (!yLabelOn) {ae.setAttribute("display", "TICKS TICKVALUES LINE");}

            // A new DiscreteOpts element is appended on each call. Row tick values use the "none"
            // fit policy and column tick values use "splitrotate".
            Element discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts);
            discreteOpts.setAttribute("tickValueFitPolicy",  "none");

            ExternalAxis caxis = (ExternalAxis)(trellis.getColumnAxis(0, true));
            if (caxis != null) {
                caxis.removeAttrListener((PanelComponent)trellis);
                caxis.setLabelOn(xLabelOn);
                ae = caxis.getAxisOpts("Column");
                if (gName != null && nameToType.get(yName) != RB_CONTINUOUS && !vertical) {
                    if (caxis.getType() != 3) {
                        caxis.setType(3);
                    }
                    box.setGroupDisplayType((byte) 0);
                    box.setClusterWidth(0.7);
                }
            } else {
                String bundle = "ColumnAxisOpts";
                ae = StatGraph.getOptionAttrsElement(trellis.getSyntaxElement(), bundle);
                if (ae == null) {
                    ae = lf.getGDD().getDOM().createElement(bundle);
                    trellis.getSyntaxElement().appendChild(ae);
                }
            }
            if (!xLabelOn) {ae.setAttribute("display", "TICKS TICKVALUES LINE");}

            discreteOpts = lf.getGDD().getDOM().createElement("DiscreteOpts");
            ae.appendChild(discreteOpts);
            discreteOpts.setAttribute("tickValueFitPolicy",  "splitrotate");

        } else {
            InternalAxis[] axes = oc.getAllInternalAxes();
            for (int i = 0; i < axes.length; i++) {
                // Axes of type 2 take the Y label setting and axes of type 0 the X one.
                if (axes[i].getAxisType() == 2) {
                    axes[i].setLabelOn(yLabelOn);
                }
                if (axes[i].getAxisType() == 0) {
                    axes[i].setLabelOn(xLabelOn);
                }
                // Unlike the paneled branch, this test uses the X variable's type and acts on type
                // 2 axes of horizontal boxes.
                if (gName != null && nameToType.get(xName) == RB_DISCRETE && !vertical && 
                    axes[i].getAxisType() == 2) {
                    if (axes[i].getType() != 3) {
                        axes[i].setType(3);
                    }
                    axes[i].setColorBands(1);
                    axes[i].getColorBandsStyle().setFillTrans(50);
                }
            }
            if (!yLabelOn) {oc.updateAxisOpts("Y", "display", "TICKS TICKVALUES LINE");}
            if (!xLabelOn) {oc.updateAxisOpts("X", "display", "TICKS TICKVALUES LINE");}
            oc.updateAxisOpts(1, true, "DiscreteOpts", "tickValueFitPolicy", "splitrotate");
            oc.updateAxisOpts(2, true, "DiscreteOpts", "tickValueFitPolicy", "none");
        }
        return extractIconFromFrame(dataset, gname, key, lf, trellis, saveLF);
    }
}
