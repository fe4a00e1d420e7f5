/*
 * Gives a settings UI one place to read and change a graph's legend without knowing the chart
 * type. getLegendModel maps each supported chart to its legend model through an instanceof chain.
 * For scatter plots, radar charts and line plots it takes the color legend model, and for any
 * other graph it returns null. Every getter and setter goes through that lookup, so for a graph
 * without a legend the setters do nothing and the getters fall back to null, false or -1.
 * isLegendValid adds a per-chart check on the current data model that decides whether the data
 * gives the legend something to show.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.PlotVariable;
import com.ralnoro.graphics.components.PlotVariableList;
import com.ralnoro.graphics.components.ShadowStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartDataModel;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartDataModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;

/**
 * A helper class that captures all the logical and state information associated
 * with a graph legend model. This class interacts with each Graph
 * component to obtain the correct legend model.
 * 
 * Usage: In order to read or write into the legend model of a particular graph,
 * the GraphLegendPropertiesInfo class contains a set of static methods that
 * interrogate the target graph generically. Once the object reference of the
 * particular graph is passed, the static methods figure out whether such graph
 * can have a legend, and derive the correct legend model. Subsequent read or
 * write operations on that legend model are reflected on the graph.
 */
public class GraphLegendPropertiesInfo {

    // constructor is private as there is no need to instantiate this class
    private GraphLegendPropertiesInfo() {
    }

    /**
     * Get legend model from the graph object. If the graph object does not have
     * a LegendModel, returns null.
     * 
     * @return Legend model.
     */
    public static LegendModel getLegendModel(Graph gObject) {
        // The first branch whose type matches wins, so a graph that is an instance of more than
        // one listed type gets the legend of the earlier branch.
        if (gObject instanceof BarChart) {
            return ((BarChart) gObject).getGraphModel().getLegendModel();
        } else if (gObject instanceof PieChart) {
            return ((PieChart) gObject).getGraphModel().getLegendModel();
        } else if (gObject instanceof ScatterPlot) {
            // Scatter plots, radar charts and line plots expose a color legend model rather than a
            // plain legend model, and that is the one the legend settings here act on.
            return ((ScatterPlot) gObject).getGraphModel().getColorLegendModel();
        } else if (gObject instanceof RadarChart) {
            return ((RadarChart) gObject).getGraphModel().getColorLegendModel();
        } else if (gObject instanceof LineChart) {
            return ((LineChart) gObject).getGraphModel().getLegendModel();
        } else if (gObject instanceof BarLineChart) {
            return ((BarLineChart) gObject).getGraphModel().getLegendModel();
        } else if (gObject instanceof LinePlot) {
            return ((LinePlot) gObject).getGraphModel().getColorLegendModel();
        }
        // Null tells every method below that the graph has no legend, and each of them checks for
        // it before touching the model.
        return null;
    }
    
    /**
     * Set legend visibility.
     * @param gObject
     * @param val
     */
    public static void setLegendVisible(Graph gObject, boolean val) {
        // The model is looked up on every call rather than cached, so the change lands on whatever
        // legend model the graph holds at that moment.
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            legend.setVisible(val);
        }
    }

    /**
     * Checks if the legend is visible on the graph.
     * 
     * @return boolean value.
     */
    public static boolean isLegendVisible(Graph gObject) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            return legend.isVisible();
        }
        // A graph without a legend model reports its legend as hidden instead of failing.
        return false;
    }


    /**
     * Checks if the legend is valid for the graph's current data model.
     */
    public static boolean isLegendValid(Graph gObject) {
        // A missing legend model rules the legend out before any data-model check, so the type
        // branches below only see graphs that have a legend.
        if (getLegendModel(gObject) == null) {
            return false;
        }
        else if(gObject instanceof RadarChart) {
            // Each branch hands off to a rule for that chart's data model, and every one of those
            // rules returns false when the data model is null.
            return isRadarChartLegendValid((RadarChart)gObject);
        } else if (gObject instanceof ScatterPlot) {
            return isScatterPlotLegendValid((ScatterPlot)gObject);
        } else if (gObject instanceof LinePlot) {
            return isLinePlotLegendValid((LinePlot)gObject);
        } else if (gObject instanceof BarChart) {
            return isBarChartLegendValid((BarChart)gObject);
        } else if (gObject instanceof PieChart) {
            return isPieChartLegendValid((PieChart)gObject);
        } else if (gObject instanceof LineChart) {
            return isLineChartLegendValid((LineChart)gObject);
        } else if (gObject instanceof BarLineChart) {
            return isBarLineChartLegendValid((BarLineChart)gObject);
        } 
        return true;
    }

    /**
     * A pie chart needs only a data model, and any non-null model makes its legend valid.
     */
    private static boolean isPieChartLegendValid(PieChart pChart) {
        if (pChart.getDataModel() == null) {
            return false;
        }
        return true;
    }

    /**
     * With a table data model and no subgroup variable, the legend is valid only when both
     * responses are set or either response is a list of two or more variables. Any other data
     * model, or a set subgroup variable, gives true. Example: a response list of three variables
     * with response2 null returns true, while a single response with response2 null returns false.
     */
    private static boolean isLineChartLegendValid(LineChart lChart) {
        LineChartDataModel dataModel = lChart.getDataModel();
        if (dataModel == null) {
            return false;
        }
        if (dataModel instanceof LineChartTableDataModel) {
            LineChartTableDataModel lineTableModel = (LineChartTableDataModel) dataModel;

            // When a subgroup variable is set the method falls through to true, and the responses
            // are counted only when it is absent.
            if(lineTableModel.getSubgroupVariable() == null) {
                AnalysisVariable responseVar = lineTableModel.getResponseVariable();
                AnalysisVariable response2Var = lineTableModel.getResponse2Variable();

                // Having both responses set is enough on its own, whether or not either of them is
                // a list.
                if(responseVar != null && response2Var != null)
                    return true;
                
                // A response counts as several only if it is an AnalysisVariableList with more
                // than one element, so a one-element list counts like a single variable.
                if(responseVar instanceof AnalysisVariableList) {
                    AnalysisVariableList variables = (AnalysisVariableList) responseVar;
                    if(variables.asArray().length > 1)
                        return true;
                }
                
                if(response2Var instanceof AnalysisVariableList) {
                    AnalysisVariableList variables = (AnalysisVariableList) response2Var;
                    if(variables.asArray().length > 1)
                        return true;
                }
                
                // Reached with at most one response, and that one is not a multi-variable list,
                // for example responseVar a single variable and response2Var null.
                return false;
            }
        }
        return true;
    }
    
   

    /**
     * Applies the line chart rule across four responses, two for bars and two for lines. The rule
     * is used only when both the subgroup variable and the style-by variable are unset.
     */
    private static boolean isBarLineChartLegendValid(BarLineChart blChart) {
        BarLineChartDataModel dataModel = blChart.getDataModel();
        if (dataModel == null) {
            return false;
        }
        if (dataModel instanceof BarLineChartTableDataModel) {
            BarLineChartTableDataModel table = (BarLineChartTableDataModel) dataModel;
            if (table.getSubgroupVariable() == null && table.getStyleByVariable() == null) {
                AnalysisVariable barResponseVar = table.getBarResponseVariable();
                AnalysisVariable barResponse2Var = table.getBarResponse2Variable();

                AnalysisVariable lineResponseVar = table.getLineResponseVariable();
                AnalysisVariable lineResponse2Var = table.getLineResponse2Variable();

                // Tests all six pairs of the four responses, so any two non-null responses make
                // the legend valid, for example the bar response together with line response2.
                if((barResponseVar != null && barResponse2Var != null) ||
                        (barResponseVar != null && lineResponseVar != null) ||
                        (barResponseVar != null && lineResponse2Var != null) ||
                        (barResponse2Var != null && lineResponseVar != null) ||
                        (barResponse2Var != null && lineResponse2Var != null) ||
                        (lineResponseVar != null && lineResponse2Var != null))
                    return true;

                // Past the pair test at most one response is set, and it passes only if it is a
                // list of two or more variables.
                if(barResponseVar instanceof AnalysisVariableList) {
                    AnalysisVariableList variables = (AnalysisVariableList) barResponseVar;
                    if(variables.asArray().length > 1)
                        return true;
                }
                if(barResponse2Var instanceof AnalysisVariableList) {
                    AnalysisVariableList variables = (AnalysisVariableList) barResponse2Var;
                    if(variables.asArray().length > 1)
                        return true;
                }
                if(lineResponseVar instanceof AnalysisVariableList) {
                    AnalysisVariableList variables = (AnalysisVariableList) lineResponseVar;
                    if(variables.asArray().length > 1)
                        return true;
                }
                if(lineResponse2Var instanceof AnalysisVariableList) {
                    AnalysisVariableList variables = (AnalysisVariableList) lineResponse2Var;
                    if(variables.asArray().length > 1)
                        return true;
                }
                // Example: only lineResponseVar set, as a single variable or as a one-element
                // list, ends here with false.
                return false;
            }
        }
        return true;
    }

    /**
     * Follows the line chart rule, but responses are counted only when both the subgroup variable
     * and the style-by variable are absent.
     */
    private static boolean isBarChartLegendValid(BarChart bChart) {
        BarChartDataModel dataModel = bChart.getDataModel();
        if (dataModel == null) {
            return false;
        }
        if (dataModel instanceof BarChartTableDataModel) {
            BarChartTableDataModel table = (BarChartTableDataModel) dataModel;
            if(table.getSubgroupVariable() == null && table.getStyleByVariable() == null) {
                AnalysisVariable responseVar = table.getResponseVariable();
                if(responseVar instanceof AnalysisVariableList) {
                    AnalysisVariableList variables = (AnalysisVariableList) responseVar;
                    if(variables.asArray().length > 1)
                        return true;
                }
                AnalysisVariable response2Var = table.getResponse2Variable();
                if(response2Var instanceof AnalysisVariableList) {
                    AnalysisVariableList variables = (AnalysisVariableList) response2Var;
                    if(variables.asArray().length > 1)
                        return true;
                }
                // This pair test comes after the list tests. The order does not change the
                // outcome, because each test can only return true and none of them excludes a
                // later one.
                if(responseVar != null && response2Var != null)
                    return true;

                return false;
            }

        }
        return true;
    }

    /**
     * Series are counted only when the group, color and shape variables are all absent. Then y and
     * y2 both set, or any one of y, y2 or x being a list of two or more plot variables, makes the
     * legend valid.
     */
    private static boolean isScatterPlotLegendValid(ScatterPlot sPlot) {
        ScatterPlotDataModel dataModel = sPlot.getDataModel();
        if (dataModel == null) {
            return false;
        }
        if (dataModel instanceof ScatterPlotTableDataModel) {
            ScatterPlotTableDataModel table = (ScatterPlotTableDataModel) dataModel;
            if (table.getGroupVariable() == null && table.getColorVariable() == null && table.getShapeVariable() == null) {
                PlotVariable yVar = table.getYVariable();
                PlotVariable y2Var = table.getY2Variable();
                PlotVariable xVar = table.getXVariable();

                if(yVar != null && y2Var != null)
                    return true;

                if(yVar instanceof PlotVariableList) {
                    PlotVariableList variables = (PlotVariableList) yVar;
                    if(variables.asArray().length > 1)
                        return true;
                }

                if(y2Var instanceof PlotVariableList) {
                    PlotVariableList variables = (PlotVariableList) y2Var;
                    if(variables.asArray().length > 1)
                        return true;
                }

                // Unlike the chart rules, a multi-variable x list also counts. Example: x as a
                // list of two variables with a single y and no y2 returns true here.
                if(xVar instanceof PlotVariableList) {
                    PlotVariableList variables = (PlotVariableList) xVar;
                    if(variables.asArray().length > 1)
                        return true;
                }

                return false;
            }

        }
        return true;
    }

    /**
     * Mirrors the scatter plot rule, with the style variable taking the place of the shape
     * variable in the absence test.
     */
    private static boolean isLinePlotLegendValid(LinePlot lPlot) {
        LinePlotDataModel dataModel = lPlot.getDataModel();
        if (dataModel == null) {
            return false;
        }
        if (dataModel instanceof LinePlotTableDataModel) {
            LinePlotTableDataModel table = (LinePlotTableDataModel) dataModel;
            if (table.getGroupVariable() == null && table.getColorVariable() == null && table.getStyleVariable() == null) {
                PlotVariable yVar = table.getYVariable();
                PlotVariable y2Var = table.getY2Variable();
                PlotVariable xVar = table.getXVariable();

                if(yVar != null && y2Var != null)
                    return true;

                if(yVar instanceof PlotVariableList) {
                    PlotVariableList variables = (PlotVariableList) yVar;
                    if(variables.asArray().length > 1)
                        return true;
                }

                if(y2Var instanceof PlotVariableList) {
                    PlotVariableList variables = (PlotVariableList) y2Var;
                    if(variables.asArray().length > 1)
                        return true;
                }

                if(xVar instanceof PlotVariableList) {
                    PlotVariableList variables = (PlotVariableList) xVar;
                    if(variables.asArray().length > 1)
                        return true;
                }

                return false;
            }
        }
        return true;
    }

    /**
     * Reverses the usual default. With a table data model the legend is valid only when a subgroup
     * variable is set, and any other non-null data model passes.
     */
    private static boolean isRadarChartLegendValid(RadarChart rChart) {
        RadarChartDataModel dataModel = rChart.getDataModel();
        if (dataModel == null) {
            return false;
        }
        if (dataModel instanceof RadarChartTableDataModel) {
            RadarChartTableDataModel table = (RadarChartTableDataModel) dataModel;
            if(table.getSubgroupVariable() == null)
                return false;
        }
        return true;
    }
    
    /**
     * Set position for the legend.
     * @param gObject Graph
     * @param val Position
     */
    public static void setLegendPosition(Graph gObject, int val) {
        // The placement is passed through as an int with no range check here, so the meaning of
        // the values is left to LegendModel.
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            legend.setPlacement(val);
        }
    }
    
    /**
     * Get position of the legend.
     * @param gObject
     * @return position 
     */
    public static int getLegendPosition(Graph gObject) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            return legend.getPlacement();
        }
        // -1 is returned when the graph has no legend model, so a caller should check for it
        // before using the value as a placement.
        return -1;
    }

    /**
     * Set background fill style for the legend.
     * @param gObject Graph
     * @param val FillStyle
     */
    public static void setLegendBackground(Graph gObject, FillStyle val) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            // The style is handed to the legend model as given, null included, and this method
            // makes no check or copy of it.
            legend.setBackgroundFillStyle(val);
        }
    }

    /**
     * Get background fill style for the legend.
     * @param gObject Graph
     * @return FillStyle
     */
    public static FillStyle getLegendBackground(Graph gObject) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            return legend.getBackgroundFillStyle();
        }
        // Null here means no legend model, and a caller cannot tell that apart from a null style
        // returned by the legend itself.
        return null;
    }
    
    /**
     * Set border line style of the legend.
     * @param gObject Graph
     * @param val line style
     */
    public static void setLegendBorder(Graph gObject, LineStyle val) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            // The legend's frame line style is what this class calls the border.
            legend.setFrameLineStyle(val);
        }
    }
    
    /**
     * Get border line style of the legend.
     * @param gObject Graph
     * @return line style
     */
    public static LineStyle getLegendBorder(Graph gObject) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            return legend.getFrameLineStyle();
        }
        return null;
    }
    
    /**
     * Set the shadow style of the legend.
     * @param gObject Graph
     * @param val shadow style
     */
    public static void setLegendShadow(Graph gObject, ShadowStyle val) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            // As with the other setters, a graph without a legend silently ignores the shadow
            // style.
            legend.setShadowStyle(val);
        }
    }
    
    /**
     * Get the shadow style of the legend.
     * @param gObject Graph
     * @return shadow style
     */
    public static ShadowStyle getLegendShadow(Graph gObject) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            return legend.getShadowStyle();
        }
        return null;
    }
    
    /**
     * Set legend title.
     * @param gObject Graph
     * @param val String
     */
    public static void setLegendTitle(Graph gObject, String val) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            // The legend's label is what this class calls the title.
            legend.setLabel(val);
        }
    }
    
    /**
     * Get legend title.
     * @param gObject Graph
     * @return String
     */
    public static String getLegendTitle(Graph gObject) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            return legend.getLabel();
        }
        return null;
    }
    
    /**
     * Set legend title text style.
     * @param gObject Graph
     * @param val TextStyle
     */
    public static void setLegendTitleTextStyle(Graph gObject, TextStyle val) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            // Styles the same label that setLegendTitle writes.
            legend.setLabelTextStyle(val);
        }
    }
    
    /**
     * Get legend title text style.
     * @param gObject Graph
     * @return TextStyle
     */
    public static TextStyle getLegendTitleTextStyle(Graph gObject) {
        LegendModel legend = getLegendModel(gObject);
        if (legend != null) {
            return legend.getLabelTextStyle();
        }
        return null;
    }

    //Legend Layout - Layout direction
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    /**
     * BOTH is a third code of its own rather than a combination of the other two, since VERTICAL |
     * HORIZONTAL is 0 | 1 = 1, not 2.
     */
    public static final int BOTH = 2;
}
