/*
 * Static helpers that read and change how a Graph is drawn: whether it is 2D or 3D, which axis
 * gridlines are visible, and whether gridlines are drawn in front. Each public method checks the
 * graph's runtime type with instanceof and passes it to a private helper for that type, which
 * writes straight into the graph's model. Bar, bar-line and line charts work through their
 * category and response axis models, while scatter and line plots use their X and Y axis models.
 * Axis choice travels as the int codes VERTICAL, HORIZONTAL and BOTH, and types a method does not
 * handle are ignored by setters and get a default from getters.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;

/**
* The util class for handling and setting the graph values such as
* (-2D/3D, and indicating a state of Grid, etc.)
*/

public class GraphPropertiesInfo {

    /**
     * Axis-selection codes used both as the boton argument and as the result of
     * getGridlinesVisible; VERTICAL picks the category or X axis model, HORIZONTAL the response or
     * Y axis model, and BOTH picks both of them.
     */
    public final static int VERTICAL = 0;
    public final static int HORIZONTAL = 1;
    public final static int BOTH = 2;
    
    /**
     * The private constructor blocks instances, since every member is static and the class holds
     * no state.
     */
    private GraphPropertiesInfo(){}

    /**
     * Writes DIMENSION_2D when dim2d is true and DIMENSION_3D otherwise into the graph model, but
     * only for bar, pie and bar-line charts; for example, a scatter plot passed with dim2d false
     * is left unchanged and no error is raised.
     */
    public static void setDimension(Graph g, boolean dim2d) {

        // 10100 = 2D dimension, 10101 = 3D dimension
        int gDim =  GraphConstants.DIMENSION_2D;
        // gDim starts at the 2D constant, so only a false flag needs to replace it.
        if(!dim2d)
            gDim = GraphConstants.DIMENSION_3D;

        // Only the first instanceof branch that matches runs, so a graph that is an instance of
        // more than one listed type gets the handling of the earliest branch.
        if(g instanceof BarChart) {
            BarChart bc = (BarChart) g;
            setBarChartDimension(bc, gDim);
        } else if(g instanceof PieChart) {
            PieChart pc = (PieChart) g;
            setPieChartDimension(pc, gDim);
        } else if(g instanceof BarLineChart) {
            BarLineChart blc = (BarLineChart) g;
            setBarLineChartDimension(blc, gDim);
        }
    }

    /**
     * Returns true only when the model's dimension equals DIMENSION_2D; a 3D value, any other
     * value, or an unhandled graph type all give false, so a caller cannot tell an unhandled type
     * from a 3D chart.
     */
    public static boolean isDepth2D(Graph g) {

        if(g instanceof BarChart) {
            BarChart bc = (BarChart) g;
            return isBarChartDepth2D(bc);
        } else if(g instanceof PieChart) {
            PieChart pc = (PieChart) g;
            return isPieChartDepth2D(pc);
        } else if(g instanceof BarLineChart) {
            BarLineChart blc = (BarLineChart) g;
            return isBarLineChartDepth2D(blc);
        }
        // Reached for every type other than bar, pie and bar-line charts.
        return false;
    }

    /**
     * Each of these three readers compares the stored dimension with the 2D constant and does
     * nothing else.
     */
    private static boolean isBarChartDepth2D(BarChart bc) {

        int dim = bc.getGraphModel().getDimension();
        return (GraphConstants.DIMENSION_2D == dim);
    }

    private static boolean isPieChartDepth2D(PieChart pc) {

        int dim = pc.getGraphModel().getDimension();
        return (GraphConstants.DIMENSION_2D == dim);
    }

    private static boolean isBarLineChartDepth2D(BarLineChart blc) {

        int dim = blc.getGraphModel().getDimension();
        return (GraphConstants.DIMENSION_2D == dim);
    }

    /**
     * The three dimension writers pass the chosen constant to the model unchanged; the choice
     * between 2D and 3D was already made in setDimension.
     */
    private static void setBarChartDimension(BarChart bc, int dim) {

        bc.getGraphModel().setDimension(dim);
    }

    private static void setPieChartDimension(PieChart pc, int dim) {

        pc.getGraphModel().setDimension(dim);
    }

    private static void setBarLineChartDimension(BarLineChart blc, int dim) {

        blc.getGraphModel().setDimension(dim);
    }

    /**
     * Sets the visibility policy of the gridlines on the axes picked by boton, with visible mapped
     * to GraphConstants.TRUE or FALSE; only bar, scatter, bar-line, line chart and line plot
     * graphs are handled, so a pie chart is left as it was.
     */
    public static void setGridlinesVisible(Graph g, int boton, boolean visible) {

        int visibilityPolicy;

        // 10201 = always visible, 10202 = never visible
        visibilityPolicy = visible ? GraphConstants.TRUE :
                            GraphConstants.FALSE;
        // The per-type setters have no default case, so a boton value other than 0, 1 or 2 changes
        // nothing.
        if(g instanceof BarChart)
        {
            BarChart bc = (BarChart) g;
            setBarChartGridlinesVisible(bc, boton, visibilityPolicy);
        } else if(g instanceof ScatterPlot) {
            ScatterPlot sp = (ScatterPlot) g;
            setScatterPlotGridlinesVisible(sp, boton, visibilityPolicy);
        } else if(g instanceof BarLineChart) {
            BarLineChart blc = (BarLineChart) g;
            setBarLineChartGridlinesVisible(blc, boton, visibilityPolicy);
        } else if(g instanceof LineChart) {
            LineChart lc = (LineChart) g;
            setLineChartGridlinesVisible(lc, boton, visibilityPolicy);
        } else if(g instanceof LinePlot) {
            LinePlot lp = (LinePlot) g;
            setLinePlotGridlinesVisible(lp, boton, visibilityPolicy);
        } //only for the above 5 classes
    }

    /**
     * Turns the two axis visibility policies into one code: both visible gives BOTH, only the
     * category/X axis gives VERTICAL, only the response/Y axis gives HORIZONTAL, and neither gives
     * -1. A result from this can be passed back as the boton of setGridlinesVisible or
     * setGridlinesInFront.
     */
    public static int getGridlinesVisible(Graph g) {

        if(g instanceof BarChart) {
            BarChart bc = (BarChart) g;
            return getBarChartGridlinesVisible(bc);
        } else if(g instanceof ScatterPlot) {
            ScatterPlot sp = (ScatterPlot) g;
            return getScatterPlotGridlinesVisible(sp);
        } else if(g instanceof LinePlot) {
            LinePlot lp = (LinePlot) g;
            return getLinePlotGridlinesVisible(lp);
        } else if(g instanceof BarLineChart) {
            BarLineChart blc = (BarLineChart) g;
            return getBarLineChartGridlinesVisible(blc);
        } else if(g instanceof LineChart) {
            LineChart lc = (LineChart) g;
            return getLineChartGridlinesVisible(lc);
        } //only for the above 5 classes
        // Also -1 for unhandled types, the same value used when no gridlines are visible, so the
        // two cases look alike to the caller.
        return -1;
    }

    /**
     * Scatter plots keep their gridlines on the X and Y axis models; a policy counts as visible
     * only when it equals GraphConstants.TRUE, and any other value is treated as hidden.
     */
    private static int getScatterPlotGridlinesVisible(ScatterPlot sp) {

        boolean xvisible, yvisible;
        boolean visible[] = new boolean[2];

        visible[0] = (sp.getGraphModel().getXAxisModel().getGridLineStyle().getVisibilityPolicy() ==
                    GraphConstants.TRUE);

        visible[1] = (sp.getGraphModel().getYAxisModel().getGridLineStyle().getVisibilityPolicy() ==
                    GraphConstants.TRUE);

        xvisible = visible[0];
        yvisible = visible[1];

        // Both-visible must be tested first, since either single test would also be true then; for
        // example, X and Y both TRUE returns BOTH (2), not VERTICAL (0).
        if(xvisible && yvisible)
            return BOTH;
        else if(xvisible)
            return VERTICAL;
        else if(yvisible)
            return HORIZONTAL;

        // Neither axis has the TRUE policy.
        return -1;
    }

    /**
     * Same decoding as the scatter plot reader, using the line plot's X and Y axis models.
     */
    private static int getLinePlotGridlinesVisible(LinePlot lp) {

        boolean xvisible, yvisible;
        boolean visible[] = new boolean[2];

        visible[0] = (lp.getGraphModel().getXAxisModel().getGridLineStyle().getVisibilityPolicy() ==
                    GraphConstants.TRUE);

        visible[1] = (lp.getGraphModel().getYAxisModel().getGridLineStyle().getVisibilityPolicy() ==
                    GraphConstants.TRUE);

        xvisible = visible[0];
        yvisible = visible[1];

        if(xvisible && yvisible)
            return BOTH;
        else if(xvisible)
            return VERTICAL;
        else if(yvisible)
            return HORIZONTAL;

        return -1;
    }

    /**
     * For bar charts the category axis model stands for VERTICAL and the response axis model for
     * HORIZONTAL, matching setBarChartGridlinesVisible.
     */
    private static int getBarChartGridlinesVisible(BarChart bc) {

        boolean xvisible, yvisible;
        boolean visible[] = new boolean[2];

        visible[0] = (bc.getGraphModel().getCategoryAxisModel().getGridLineStyle().getVisibilityPolicy() ==
                    GraphConstants.TRUE);

        visible[1] = (bc.getGraphModel().getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() ==
                    GraphConstants.TRUE);

        xvisible = visible[0];
        yvisible = visible[1];

        if(xvisible && yvisible)
            return BOTH;
        else if(xvisible)
            return VERTICAL;
        else if(yvisible)
            return HORIZONTAL;

        return -1;
    }

    /**
     * Same decoding over the bar-line chart's category and response axis models.
     */
    private static int getBarLineChartGridlinesVisible(BarLineChart blc) {

        boolean xvisible, yvisible;
        boolean visible[] = new boolean[2];

        visible[0] = (blc.getGraphModel().getCategoryAxisModel().getGridLineStyle().getVisibilityPolicy() ==
                    GraphConstants.TRUE);

        visible[1] = (blc.getGraphModel().getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() ==
                    GraphConstants.TRUE);

        xvisible = visible[0];
        yvisible = visible[1];

        if(xvisible && yvisible)
            return BOTH;
        else if(xvisible)
            return VERTICAL;
        else if(yvisible)
            return HORIZONTAL;

        return -1;
    }

    /**
     * Same decoding over the line chart's category and response axis models.
     */
    private static int getLineChartGridlinesVisible(LineChart lc) {
        boolean xvisible, yvisible;
        boolean visible[] = new boolean[2];

        visible[0] = (lc.getGraphModel().getCategoryAxisModel().getGridLineStyle().getVisibilityPolicy() ==
                    GraphConstants.TRUE);

        visible[1] = (lc.getGraphModel().getResponseAxisModel().getGridLineStyle().getVisibilityPolicy() ==
                    GraphConstants.TRUE);

        xvisible = visible[0];
        yvisible = visible[1];

        if(xvisible && yvisible)
            return BOTH;
        else if(xvisible)
            return VERTICAL;
        else if(yvisible)
            return HORIZONTAL;

        return -1;
    }

    /**
     * BOTH is the last case, so its missing break has no effect; an unknown boton matches no case
     * and leaves both axes unchanged.
     */
    private static void setBarChartGridlinesVisible(BarChart bc, int boton, int visibilityPolicy) {

        // The same policy value is written to every selected axis, so BOTH cannot show one axis
        // and hide the other; that takes two calls with VERTICAL and HORIZONTAL.
        switch(boton) {

            case VERTICAL: 
                bc.getGraphModel().getCategoryAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                break;
            case HORIZONTAL:
                bc.getGraphModel().getResponseAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                break;
            case BOTH: 
                bc.getGraphModel().getCategoryAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                bc.getGraphModel().getResponseAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
        }
    }

    /**
     * Same axis mapping as the bar chart setter: category axis for VERTICAL, response axis for
     * HORIZONTAL.
     */
    private static void setBarLineChartGridlinesVisible(BarLineChart blc, int boton, int visibilityPolicy) {

        switch(boton) {

            case VERTICAL: 
                blc.getGraphModel().getCategoryAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                break;
            case HORIZONTAL:
                blc.getGraphModel().getResponseAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                break;
            case BOTH: 
                blc.getGraphModel().getCategoryAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                blc.getGraphModel().getResponseAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
        }
    }

    /**
     * Same axis mapping as the bar chart setter, applied to the line chart's model.
     */
    private static void setLineChartGridlinesVisible(LineChart lc, int boton, int visibilityPolicy) {

        switch(boton) {

            case VERTICAL: 
                lc.getGraphModel().getCategoryAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                break;
            case HORIZONTAL:
                lc.getGraphModel().getResponseAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                break;
            case BOTH: 
                lc.getGraphModel().getCategoryAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                lc.getGraphModel().getResponseAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
        }
    }

    /**
     * Scatter plots map VERTICAL to the X axis model and HORIZONTAL to the Y axis model; BOTH
     * writes the same policy to each.
     */
    private static void setScatterPlotGridlinesVisible(ScatterPlot sp, int boton, int visibilityPolicy) {

        switch(boton) {

            case VERTICAL: 
                sp.getGraphModel().getXAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                break;
            case HORIZONTAL:
                sp.getGraphModel().getYAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                break;
            case BOTH: 
                sp.getGraphModel().getYAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                sp.getGraphModel().getXAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
        }
    }

    /**
     * Same X/Y mapping as the scatter plot setter, applied to the line plot's model.
     */
    private static void setLinePlotGridlinesVisible(LinePlot lp, int boton, int visibilityPolicy) {

        switch(boton) {

            case VERTICAL: 
                lp.getGraphModel().getXAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                break;
            case HORIZONTAL:
                lp.getGraphModel().getYAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                break;
            case BOTH: 
                lp.getGraphModel().getYAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
                lp.getGraphModel().getXAxisModel().getGridLineStyle().setVisibilityPolicy(visibilityPolicy);
        }
    }

    /**
     * Sets whether gridlines are drawn in front for the axes picked by boton, for the same five
     * graph types as the visibility methods; other types and boton values outside 0 to 2 change
     * nothing.
     */
    public static void setGridlinesInFront(Graph g, int boton, boolean gridInFront) {

        if(g instanceof BarChart) {
            BarChart bc = (BarChart) g;
            setBarChartGridlinesInFront(bc, boton, gridInFront);
        } else if(g instanceof ScatterPlot) {
            ScatterPlot sp = (ScatterPlot) g;
            setScatterPlotGridlinesInFront(sp, boton, gridInFront);
        } else if(g instanceof LinePlot) {
            LinePlot lp = (LinePlot) g;
            setLinePlotGridlinesInFront(lp, boton, gridInFront);
        } else if(g instanceof BarLineChart) {
            BarLineChart blc = (BarLineChart) g;
            setBarLineChartGridlinesInFront(blc, boton, gridInFront);
        } else if(g instanceof LineChart) {
            LineChart lc = (LineChart) g;
            setLineChartGridlinesInFront(lc, boton, gridInFront);
        }
    }

    /**
     * Reads the in-front flag for the axes picked by boton; with BOTH it is true only when both
     * axes are set in front, and unhandled types or unknown boton values give false.
     */
    public static boolean isGridlinesInFront(Graph g, int boton) {

        if(g instanceof BarChart) {
            BarChart bc = (BarChart) g;
            return isBarChartGridlinesInFront(bc, boton);
        } else if(g instanceof ScatterPlot) {
            ScatterPlot sp = (ScatterPlot) g;
            return isScatterPlotGridlinesInFront(sp, boton);
        } else if(g instanceof LinePlot) {
            LinePlot lp = (LinePlot) g;
            return isLinePlotGridlinesInFront(lp, boton);
        } else if(g instanceof BarLineChart) {
            BarLineChart blc = (BarLineChart) g;
            return isBarLineChartGridlinesInFront(blc, boton);
        } else if(g instanceof LineChart) {
            LineChart lc = (LineChart) g;
            return isLineChartGridlinesInFront(lc, boton);
        }
        return false;
    }

    /**
     * Unlike getGridlinesVisible, this needs boton from the caller, because a mixed state, one
     * axis in front and one behind, cannot be shown as a single boolean.
     */
    private static boolean isBarChartGridlinesInFront(BarChart bc, int boton) {

        if(boton == VERTICAL)
            return bc.getGraphModel().getCategoryAxisModel().isGridInFront();
        else if(boton == HORIZONTAL)
            return bc.getGraphModel().getResponseAxisModel().isGridInFront();
        else if(boton == BOTH)
            return (bc.getGraphModel().getResponseAxisModel().isGridInFront()) &&
                (bc.getGraphModel().getCategoryAxisModel().isGridInFront());
        // Reached only when boton is not one of the three codes.
        return false;
    }

    /**
     * Same logic as the bar chart reader, over the bar-line chart's category and response axis
     * models.
     */
    private static boolean isBarLineChartGridlinesInFront(BarLineChart blc, int boton) {

        if(boton == VERTICAL)
            return blc.getGraphModel().getCategoryAxisModel().isGridInFront();
        else if(boton == HORIZONTAL)
            return blc.getGraphModel().getResponseAxisModel().isGridInFront();
        else if(boton == BOTH)
            return (blc.getGraphModel().getResponseAxisModel().isGridInFront()) &&
                (blc.getGraphModel().getCategoryAxisModel().isGridInFront());
        return false;
    }

    /**
     * Same logic as the bar chart reader, over the line chart's category and response axis models.
     */
    private static boolean isLineChartGridlinesInFront(LineChart lc, int boton) {

        if(boton == VERTICAL)
            return lc.getGraphModel().getCategoryAxisModel().isGridInFront();
        else if(boton == HORIZONTAL)
            return lc.getGraphModel().getResponseAxisModel().isGridInFront();
        else if(boton == BOTH)
            return (lc.getGraphModel().getResponseAxisModel().isGridInFront()) &&
                (lc.getGraphModel().getCategoryAxisModel().isGridInFront());
        return false;
    }

    /**
     * Scatter plots read the X axis model for VERTICAL and the Y axis model for HORIZONTAL; BOTH
     * uses && so the Y axis is read only when the X axis is in front.
     */
    private static boolean isScatterPlotGridlinesInFront(ScatterPlot sp, int boton) {

        if(boton == VERTICAL)
            return sp.getGraphModel().getXAxisModel().isGridInFront();
        else if(boton == HORIZONTAL)
            return sp.getGraphModel().getYAxisModel().isGridInFront();
        else if(boton == BOTH)
            return (sp.getGraphModel().getXAxisModel().isGridInFront()) &&
                (sp.getGraphModel().getYAxisModel().isGridInFront());
        return false;
    }

    /**
     * Same X/Y logic as the scatter plot reader, applied to the line plot.
     */
    private static boolean isLinePlotGridlinesInFront(LinePlot lp, int boton) {

        if(boton == VERTICAL)
            return lp.getGraphModel().getXAxisModel().isGridInFront();
        else if(boton == HORIZONTAL)
            return lp.getGraphModel().getYAxisModel().isGridInFront();
        else if(boton == BOTH)
            return (lp.getGraphModel().getXAxisModel().isGridInFront()) &&
                (lp.getGraphModel().getYAxisModel().isGridInFront());
        return false;
    }

    /**
     * Writes the same flag to the category axis for VERTICAL, the response axis for HORIZONTAL, or
     * both; an unknown boton writes nothing.
     */
    private static void setBarChartGridlinesInFront(BarChart bc, int boton, boolean gridInFront) {
        switch(boton) {
            case VERTICAL: 
                bc.getGraphModel().getCategoryAxisModel().setGridInFront(gridInFront);
                break;
            case HORIZONTAL:
                bc.getGraphModel().getResponseAxisModel().setGridInFront(gridInFront);
                break;
            case BOTH: 
                bc.getGraphModel().getCategoryAxisModel().setGridInFront(gridInFront);
                bc.getGraphModel().getResponseAxisModel().setGridInFront(gridInFront);
        }
    }

    /**
     * Same mapping as the bar chart writer, applied to the bar-line chart's model.
     */
    private static void setBarLineChartGridlinesInFront(BarLineChart blc, int boton, boolean gridInFront) {
        switch(boton) {
            case VERTICAL: 
                blc.getGraphModel().getCategoryAxisModel().setGridInFront(gridInFront);
                break;
            case HORIZONTAL:
                blc.getGraphModel().getResponseAxisModel().setGridInFront(gridInFront);
                break;
            case BOTH: 
                blc.getGraphModel().getCategoryAxisModel().setGridInFront(gridInFront);
                blc.getGraphModel().getResponseAxisModel().setGridInFront(gridInFront);
        }
    }

    /**
     * Same mapping as the bar chart writer, applied to the line chart's model.
     */
    private static void setLineChartGridlinesInFront(LineChart lc, int boton, boolean gridInFront) {
        switch(boton) {
            case VERTICAL: 
                lc.getGraphModel().getCategoryAxisModel().setGridInFront(gridInFront);
                break;
            case HORIZONTAL:
                lc.getGraphModel().getResponseAxisModel().setGridInFront(gridInFront);
                break;
            case BOTH: 
                lc.getGraphModel().getCategoryAxisModel().setGridInFront(gridInFront);
                lc.getGraphModel().getResponseAxisModel().setGridInFront(gridInFront);
        }
    }

    /**
     * X axis for VERTICAL, Y axis for HORIZONTAL, both for BOTH; the missing break after the last
     * case has no effect.
     */
    private static void setScatterPlotGridlinesInFront(ScatterPlot sp, int boton, boolean gridInFront) {
        switch(boton) {
            case VERTICAL: 
                sp.getGraphModel().getXAxisModel().setGridInFront(gridInFront);
                break;
            case HORIZONTAL:
                sp.getGraphModel().getYAxisModel().setGridInFront(gridInFront);
                break;
            case BOTH: 
                sp.getGraphModel().getXAxisModel().setGridInFront(gridInFront);
                sp.getGraphModel().getYAxisModel().setGridInFront(gridInFront);
        }
    }

    /**
     * Same X/Y mapping as the scatter plot writer, applied to the line plot's model.
     */
    private static void setLinePlotGridlinesInFront(LinePlot lp, int boton, boolean gridInFront) {
        switch(boton) {
            case VERTICAL: 
                lp.getGraphModel().getXAxisModel().setGridInFront(gridInFront);
                break;
            case HORIZONTAL:
                lp.getGraphModel().getYAxisModel().setGridInFront(gridInFront);
                break;
            case BOTH: 
                lp.getGraphModel().getXAxisModel().setGridInFront(gridInFront);
                lp.getGraphModel().getYAxisModel().setGridInFront(gridInFront);
        }
    }
}
