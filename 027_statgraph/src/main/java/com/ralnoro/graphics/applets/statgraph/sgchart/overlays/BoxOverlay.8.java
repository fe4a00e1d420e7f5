package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Overlay that draws box plots.
 */
public class BoxOverlay extends Overlay {

    // seven values per box: min, q1, median, q3, max, mean, n
    private   double[]   tukeyY;

    /**
     * Laid out like tukeyY. False marks a missing statistic that is not drawn.
     */
    private   boolean[]  graphed;

    /**
     * One entry per box. These widen the range that is checked against dataMin and dataMax.
     */
    private   double[]   extremeMin;
    private   double[]   extremeMax;

    /**
     * One entry per box, used only to validate boxes.
     */
    private   double[] dataMin;
    private   double[] dataMax;
    private   double[] sumWgt;

    /**
     * Returned and set through getBoxWidth and setBoxWidth.
     */
    private   double     boxScale = .40;

    //box width for interval axes
    private   double     intervalBoxWidth = -1; //-1 is flag not set

    //whether the user has set the boxscale
    private   boolean userSetBoxScale = false;

    NumericVector        minWhisker   = new NumericVector();
    NumericVector        quartile1    = new NumericVector();
    NumericVector        median       = new NumericVector();
    NumericVector        quartile3    = new NumericVector();
    NumericVector        maxWhisker   = new NumericVector();
    NumericVector        mean         = new NumericVector();
    StringVector         nob          = new StringVector();
    NumericVector        std          = new NumericVector();
    NumericVector        sumWgtPipe    = new NumericVector();
    NumericVector        dataMinPipe  = new NumericVector();
    NumericVector        dataMaxPipe  = new NumericVector();

    private   boolean    extreme    = false;
    private   boolean    notched    = false;

    private   int        capShape   = 1;
    private   LineAttrs  capStyle   = new LineAttrs(1);
    private   boolean    capOn      = true;

    private   Color      medianColor  = Color.black;
    private   int        medianSymbol = -1;
    private   int        medianSize   = 1;
    private   LineAttrs  medianStyle  = new LineAttrs();
    private   boolean    medianOn     = true;

    private   Color      meanColor    = Color.red;
    private   int        meanSymbol   = 6;
    private   int        meanSize     = 9;
    private   int        meanWeight   = 0;
    private   boolean    meanOn       = true;

    private   Color      markerColor  = Color.black;
    private   int        markerSymbol = 0;
    private   int        markerSize   = 7;
    private   int        markerWeight = 0;
    private   boolean    markersOn    = true;

    private   boolean    fillOn     = true;
    private   FillAttrs  fillStyle  = new FillAttrs();
    private   LineAttrs  outlineStyle = new LineAttrs();

    private   LineAttrs  whiskerStyle = new LineAttrs();

    private   boolean    whiskersOn = true;

    private   int        orientation = 0;
    private   int        connectBy    = 6;

    private   LineAttrs  lineStyle    = new LineAttrs();
    private   boolean    connectOn    = false;

    private   boolean    discreteX         = true;

    private   boolean    labelFar         = false;
    private   TextStyle  labelStyle       = new TextStyle();
    private   SASFormat  labelFormat      = null;

    private   boolean    fillPatternOn    = false;
    private   FillPatternAttrs
                         fillPatternStyle = new FillPatternAttrs();


    protected DataRange  xRange = null;

    private boolean[] hide;

    private boolean spread = false;

    protected PositionEncoder xEncoder, yEncoder;

    private   boolean numericX = true;

    private   Variable xvalueVar;

    /**
     * Checks the seven values of each box and returns one flag per box, true where the box must be
     * hidden. tukeyY must hold at least numBox*7 values, and stdVal, sumWgt, dataMin, dataMax,
     * extremeMin and extremeMax at least numBox each. A missing optional statistic does not hide
     * the box: it is set to 0 and marked false in graphed.
     */
    private boolean[] validateTukeyBoxData(int numBox, double[] stdVal)
    {
        boolean[] hide = new boolean[numBox];

        double boxMin = Double.MAX_VALUE;
        double boxMax = -Double.MAX_VALUE;

        boolean logOn = false;

        // Box i owns tukeyY[i*7] to tukeyY[i*7+6]. For example, box 2 starts at 14 and its median
        // is at 16.
        for (int i=0; i<numBox; i++)
            {
            double min = tukeyY[i*7];
            double q1  = tukeyY[i*7+1];
            double med = tukeyY[i*7+2];
            double q3  = tukeyY[i*7+3];
            double max = tukeyY[i*7+4];
            double mean = tukeyY[i*7+5];
            double n = tukeyY[i*7+6];

            // idx points at the q1 slot, so a failed quartile check turns q1 into NaN.
            int idx = i*7+1;

            //quartiles must be present and q1 must not exceed q3
            if ((Double.isNaN(q1) || Double.isNaN(q3)) ||
                 !(Double.isNaN(q1) || Double.isNaN(q1) || ((q1 <= q3))))
                {
                    // Once a box is hidden, continue skips its remaining checks, and the value
                    // that failed is set to NaN.
                    hide[i] = true;
                    tukeyY[idx] = Double.NaN;
                    logOn = true;
                    continue;
                }


            // The range is reset to the quartiles for every box. It is then widened by the whisker
            // ends, the mean and the extremes, and finally compared against dataMin and dataMax.
            boxMin = q1;
            boxMax = q3;

            idx = i*7; //min value

            // A missing min becomes 0 in tukeyY, but the local min stays NaN. This means the later
            // max < min test is false and passes.
            if (Double.isNaN(min))
                {
                    //not graphed, but simple, fine
                    tukeyY[idx] = 0;
                    graphed[idx] = false;
                }
            else
                {
                    boxMin = Math.min(boxMin, min);
                    boxMax = Math.max(boxMax, min);
                }

            idx = i*7 + 2; //median value

            if (!Double.isNaN(med))
                {
                    // The median must lie within [q1, q3]. For example, with q1=2 and q3=5, a
                    // median of 6 hides the box.
                    if ((med > q3) || (med < q1))
                        {
                            hide[i] = true;
                            tukeyY[idx] = Double.NaN;
                            logOn = true;
                            continue;
                        }
                }
            else
                {
                    tukeyY[idx] = 0;
                    graphed[idx] = false;
                }

            idx = i*7 + 4; //max value

            if (!Double.isNaN(max))
                {
                    // Comparing with a NaN min is always false, so a box with no min whisker never
                    // fails here.
                    if (max < min)
                        {
                            hide[i] = true;
                            tukeyY[idx] = Double.NaN;
                            logOn = true;
                            continue;
                        }
                    boxMin = Math.min(boxMin, max);
                    boxMax = Math.max(boxMax, max);
                }
            else
                {
                    //not drawn but fine
                    tukeyY[idx] = 0;
                    graphed[idx] = false;
                }

            idx = i*7 + 5; //mean value

            if (!Double.isNaN(mean))
                {
                    //the mean may lie outside the box
                    boxMin = Math.min(boxMin, mean);
                    boxMax = Math.max(boxMax, mean);
                }
            else
                {
                    tukeyY[idx] = 0;
                    graphed[idx] = false;
                }

            // Math.min and Math.max return NaN if either argument is NaN. A NaN extreme makes the
            // range NaN, and the dataMin and dataMax tests below then pass.
            boxMin = Math.min(boxMin, extremeMin[i]);
            boxMax = Math.max(boxMax, extremeMax[i]);


            idx = i*7 + 6; //count value

           if (!Double.isNaN(n))
                {
                    // A count of zero or less hides the box. A missing count is allowed.
                    if (n <= 0)
                        {
                            hide[i] = true;
                            tukeyY[idx] = Double.NaN;
                            logOn = true;
                            continue;
                        }
                }
            else
                {
                    tukeyY[idx] = 0;
                    graphed[idx] = false;
                }

            //if std missing, ignored or not being graphed, ok
            if (!Double.isNaN(stdVal[i]) && stdVal[i] < 0.0)
                {
                    hide[i] = true;
                    tukeyY[idx] = Double.NaN;
                    logOn = true;
                }
            //must have positive sum of weights
            else if (!Double.isNaN(sumWgt[i]) && sumWgt[i] <= 0.0)
                {
                    hide[i] = true;
                    tukeyY[idx] = Double.NaN;
                    logOn = true;
                }
            //data min - the min of the data - must be <= whisker
            else if (!Double.isNaN(dataMin[i]) && dataMin[i] > boxMin)
                {
                    hide[i] = true;
                    tukeyY[idx] = Double.NaN;
                    logOn = true;
                }
            //data max - the max of the data - must be >= whisker
            else if (!Double.isNaN(dataMax[i]) && dataMax[i] < boxMax)
                {
                    hide[i] = true;
                    tukeyY[idx] = Double.NaN;
                    logOn = true;
                }
            }

        // One warning is printed per call, however many boxes are hidden. A single-box plot gets
        // the singular message.
        if (logOn)
            {
            if (numBox == 1)
                {
                 StatGraph.printWarning(RB.getStringResource("BoxOverlay.", "missingbox.txt") );
                }
            else
                {
                 StatGraph.printWarning(RB.getStringResource("BoxOverlay.", "missingboxes.txt") );
                }
            }

        return hide;
    }



    /**
     * Returns the position of d among the unique x values, or -1. Without a format, raw doubles
     * are compared exactly. With a format, formatted strings are compared, so values that format
     * alike match the first such entry. A missing unique value ends the search with -1. xvalueVar
     * must be a NumericVariable, or the cast throws.
     */
    private int getValueIndex(double d)
    {
        int num = xvalueVar.getUniqueValueCount();

        int index = -1;
        int i;

        String formattedValue;

        if (((NumericVariable)xvalueVar).getFormat() == null)
            {
            NumericPipe np = ((NumericVariable)xvalueVar).uniqueValue;
            try
                {
                for (i=0; i<num; i++)
                    {
                    if (d == np.getValue(i))
                        return i;
                    }
                }
            catch (MissingValueException mve)
                {
                }
            return index;
            }
        else
            {
            formattedValue = ((NumericVariable)xvalueVar).getFormat().format(new Double(d));

                StringPipe sp = ((NumericVariable)xvalueVar).formattedUniqueValue;
                try
                    {
                    for (i=0; i<num; i++)
                        {
                        if (formattedValue.equals(sp.getValue(i)) )
                            return i;
                        }
                    }
                catch (MissingValueException mve)
                    {
                    }
            }

        return index;
    }


    /**
     * Matches after trimming both sides, so "A " finds "A". A missing unique value ends the search
     * with -1. xvalueVar must be a StringVariable.
     */
    private int getValueIndex(String s)
    {
        StringPipe sp = ((StringVariable)xvalueVar).uniqueValue;
        int num = xvalueVar.getUniqueValueCount();
        int i;

        int index = -1;

        try
            {
            for (i=0; i<num; i++)
                {
                if (s.trim().equals (sp.getValue(i).trim()))
                    return i;
                }
            }
        catch (MissingValueException mve)
            {
            }

        return index;
    }


    protected void makeElements()
    {
    }


    /**
     * Aesthetic 1 selects the x encoder and 2 the y encoder. Any other code returns null.
     */
    @Override
    public Encoder getEncoder(byte aesthetic)
    {
        switch (aesthetic)
            {
            case 1: return xEncoder;
            case 2: return yEncoder;
            default:    return null;
            }
    }

    public boolean isExtreme()
    {
        return extreme;
    }

    public void setExtreme(boolean b)
    {
        this.extreme = b;
    }

    public boolean isNotched()
    {
        return notched;
    }

    public void setNotched(boolean b)
    {
        this.notched = b;
    }

    public boolean isMarkersOn()
    {
        return markersOn;
    }

    public void setMarkersOn(boolean b)
    {
        this.markersOn = b;
    }

    public boolean isSpread()
    {
        return spread;
    }

    public void setSpread(boolean b)
    {
        this.spread = b;
    }

    public double getBoxWidth()
    {
        return this.boxScale;
    }

    public void setBoxWidth(double w)
    {
        this.boxScale = w;
    }

    public void setUserBoxScale(boolean b)
    {
        this.userSetBoxScale = b;
    }

    public double getIntervalBoxWidth()
    {
        return this.intervalBoxWidth;
    }
    /**
     * The stored value is w times both StatGraph scale factors, so the getter returns the scaled
     * width rather than w. The -1 "not set" flag is reproduced only if the factors multiply to 1.
     */
    public void setIntervalBoxWidth(double w)
    {
        this.intervalBoxWidth = w * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor ; //already in proper coordinates of data space.
    }




    public int getCapShape()
    {
        return capShape;
    }

    public void setCapShape(int shape)
    {
        this.capShape = shape;
    }

    public boolean isCapOn()
    {
        return this.capOn;
    }

    public void setCapOn(boolean on)
    {
        this.capOn = on;
    }

    public Color getMedianColor()
    {
        return medianColor;
    }

    public void setMedianColor(Color c)
    {
        this.medianColor = c;
    }

    public int getMedianSymbol()
    {
        return medianSymbol;
    }

    public void setMedianSymbol(int s)
    {
        this.medianSymbol = s;
    }

    public int getMedianSize()
    {
        return medianSize;
    }

    public void setMedianSize(int s)
    {
        this.medianSize = s;
    }

    public LineAttrs getMedianStyle()
    {
        return medianStyle;
    }

    public void setMedianStyle(LineAttrs ls)
    {
        this.medianStyle = ls;
    }

    public boolean isMedianOn()
    {
        return medianOn;
    }

    public void setMedianOn(boolean on)
    {
        this.medianOn = on;
    }

    public Color getMeanColor()
    {
        return meanColor;
    }

    public void setMeanColor(Color c)
    {
        this.meanColor = c;
    }

    public int getMeanSymbol()
    {
        return meanSymbol;
    }

    public void setMeanSymbol(int s)
    {
        this.meanSymbol = s;
    }

    public int getMeanSize()
    {
        return meanSize;
    }

    public void setMeanSize(int s)
    {
        this.meanSize = s;
    }

    public int getMeanWeight()
    {
        return meanWeight;
    }

    public void setMeanWeight(int w)
    {
        this.meanWeight = w;
    }

    public boolean isMeanOn()
    {
        return meanOn;
    }

    public void setMeanOn(boolean on)
    {
        this.meanOn = on;
    }


    public Color getMarkerColor()
    {
        return markerColor;
    }

    public void setMarkerColor(Color c)
    {
        this.markerColor = c;
    }

    public int getMarkerSymbol()
    {
        return markerSymbol;
    }

    public void setMarkerSymbol(int s)
    {
        this.markerSymbol = s;
    }

    public int getMarkerSize()
    {
        return markerSize;
    }

    public void setMarkerSize(int s)
    {
        this.markerSize = s;
    }

    public int getMarkerWeight()
    {
        return markerWeight;
    }

    public void setMarkerWeight(int w)
    {
        this.markerWeight = w;
    }

    public boolean isFillPatternOn()
    {
        return fillPatternOn;
    }

    public void setFillPatternOn(boolean b)
    {
        this.fillPatternOn = b;
    }

    public void setFillPatternStyle(FillPatternAttrs fps)
    {
        this.fillPatternStyle = fps;
    }


    public FillPatternAttrs getFillPatternStyle()
    {
        return fillPatternStyle;
    }

    public boolean isFillOn()
    {
        return this.fillOn;
    }

    public void setFillOn(boolean b)
    {
        this.fillOn = b;
    }

    public void setFillStyle(FillAttrs fs)
    {
        this.fillStyle = fs;
    }

    public FillAttrs getFillStyle()
    {
        return fillStyle;
    }

    public LineAttrs getOutlineStyle()
    {
        return this.outlineStyle;
    }

    public void setOutlineStyle(LineAttrs ls)
    {
        this.outlineStyle = ls;
    }

    public LineAttrs getWhiskerStyle()
    {
        return whiskerStyle;
    }

    public void setWhiskerStyle(LineAttrs ls)
    {
        this.whiskerStyle = ls;
    }

    public boolean isWhiskersOn()
    {
        return this.whiskersOn;
    }

    public void setWhiskersOn(boolean b)
    {
        this.whiskersOn = b;
    }

    public LineAttrs getCapStyle()
    {
        return capStyle;
    }

    public void setCapStyle(LineAttrs ls)
    {
        this.capStyle = ls;
    }


    public int getOrientation()
    {
        return orientation;
    }

    public void setOrientation(int orient)
    {
        orientation = orient;
    }


    public int getConnectBy()
    {
        return this.connectBy;
    }

    public void setConnectBy(int by)
    {
        this.connectBy = by;
    }

    public LineAttrs getLineStyle()
    {
        return lineStyle;
    }

    public void setLineStyle(LineAttrs ls)
    {
        this.lineStyle = ls;
    }

    public boolean isConnectOn()
    {
        return this.connectOn;
    }

    public void setConnectOn(boolean on)
    {
        this.connectOn = on;
    }


    @Override
    public boolean isDiscreteX()
    {
        return discreteX;
    }

    @Override
    public void setDiscreteX(boolean b)
    {
        discreteX = b;
    }



    public boolean isLabelFar()
    {
        return labelFar;
    }

    public void setLabelFar(boolean far)
    {
        this.labelFar = far;
    }

    public TextStyle getLabelStyle()
    {
        return labelStyle;
    }

    public void setLabelStyle(TextStyle ts)
    {
        this.labelStyle = ts;
    }

    public SASFormat getLabelFormat()
    {
        return labelFormat;
    }

    public void setLabelFormat(SASFormat format)
    {
        this.labelFormat = format;
    }


    /**
     * With no x variable there is one box, labelled by a single placeholder. Numeric x reads
     * formatted values and string x reads unique values. A missing value stops the loop, so that
     * entry and every later one stay null.
     */
    public String[] getXValues()
    {
        if (xvalueVar == null)
            {
            String[] data = { "a"};
            return data;
            }

        int num = numericX ? ((NumericVariable)xvalueVar).getUniqueValueCount() :
                              ((StringVariable)xvalueVar).getUniqueValueCount();
        String values[] = new String[num];

        StringPipe uniqueValues = numericX ? ((NumericVariable)xvalueVar).formattedValue :
                                             ((StringVariable)xvalueVar).uniqueValue;
        int i;

        try
        {
           for (i=0; i<num; i++)
             {
               values[i] = uniqueValues.getValue(i);
             }
        }
        catch (MissingValueException mve)
        {
          // missing values are left null
        }

        return values;
    }

    /**
     * xvalueVar must be numeric. Reading stops at the first missing value, so the array can be
     * shorter than the unique count. For example, with 5 unique values and the third missing, the
     * length is 2.
     */
    public double[] getDoubleXValues()
    {
        int num = ((NumericVariable)xvalueVar).getUniqueValueCount();

        ArrayList al = new ArrayList();
        try
            {
            for (int i=0; i<num; i++)
                {
                al.add(Double.valueOf( ((NumericVariable)xvalueVar).uniqueValue.getValue(i)  ) );
                }
            }
        catch (MissingValueException mve)
            {
            }

        num = al.size();
        double[] values = new double[num];
        for (int i=0; i<num; i++)
            values[i] =  ((Double)al.get(i)).doubleValue();

        return values;
    }

    /**
     * Throws ClassCastException unless xRange is null or a ContinuousRange.
     */
    public ContinuousRange getDoubleXValueRange()
    {
        return (ContinuousRange)xRange;
    }

    /**
     * True only for a numeric x variable. A null variable or a string variable gives false.
     */
    public boolean isContinuousBox()
    {
        return xvalueVar != null && xvalueVar instanceof NumericVariable;
    }


    /**
     * One entry per unique x value, or one entry when there is no x variable. Unlike getXValues, a
     * missing count becomes "." and the loop goes on.
     */
    public String[] getNumberOfObservations()
    {
        int num = (xvalueVar == null) ? 1 : (numericX ? ((NumericVariable)xvalueVar).getUniqueValueCount() :
                                                        ((StringVariable)xvalueVar).getUniqueValueCount() );
        StringPipe sp = nob;

        String[] values = new String[num];
        for (int i=0; i<num; i++)
            {
            try
                {
                values[i] =  sp.getValue(i);
                }
            catch (MissingValueException mve)
                {
                values[i] = ".";
                }
            }

        return values;
    }


    /**
     * Statistic names are matched ignoring case, and an unknown name returns null. The result
     * length follows the x unique count, not the pipe size, and missing values become NaN.
     */
    public double[] getStatistics(String statName)
    {
        NumericPipe np=null;

        if (statName.equalsIgnoreCase("MIN"))
            np = minWhisker;
        else if (statName.equalsIgnoreCase("Q1"))
            np = quartile1;
        else if (statName.equalsIgnoreCase("MEDIAN"))
            np = median;
        else if (statName.equalsIgnoreCase("Q3"))
            np = quartile3;
        else if (statName.equalsIgnoreCase("MAX"))
            np = maxWhisker;
        else if (statName.equalsIgnoreCase("MEAN"))
            np = mean;
        else if (statName.equalsIgnoreCase("STD"))
            np = std;
        else if (statName.equalsIgnoreCase("SUMWGT"))
            np = sumWgtPipe;
        else if (statName.equalsIgnoreCase("DATAMIN"))
            np = dataMinPipe;
        else if (statName.equalsIgnoreCase("DATAMAX"))
            np = dataMaxPipe;
        else if (statName.equalsIgnoreCase("RANGE"))
            {
            // RANGE is built fresh on each call as max whisker minus min whisker. For example, 9 -
            // 2 = 7. If either end is missing, that box gets NaN.
            np = new NumericVector();
            for (int i=0; i<minWhisker.size(); i++)
                {
                double r;
                try
                    {
                    r = maxWhisker.getValue(i) - minWhisker.getValue(i);
                    }
                catch (MissingValueException mve)
                    {
                    r = Double.NaN;
                    }
                ((NumericVector)np).addValue(r);
                }
            }
        else if (statName.equalsIgnoreCase("IQR"))
            {
            // IQR is q3 minus q1, for example 7 - 4 = 3. If either quartile is missing, that box
            // gets NaN.
            np = new NumericVector();
            for (int i=0; i<quartile1.size(); i++)
                {
                double r;
                try
                    {
                    r = quartile3.getValue(i) - quartile1.getValue(i);
                    }
                catch (MissingValueException mve)
                    {
                    r = Double.NaN;
                    }
                ((NumericVector)np).addValue(r);
                }
            }
        else
            {
            return null;
            }


        int num = (xvalueVar == null) ? 1 : (numericX ? ((NumericVariable)xvalueVar).getUniqueValueCount() :
                                                        ((StringVariable)xvalueVar).getUniqueValueCount() );
        double[] values = new double[num];

        for (int i=0; i<num; i++)
            {
            try
                {
                values[i] =  np.getValue(i);
                }
            catch (MissingValueException mve)
                {
                values[i] = Double.NaN;
                }
            }

        return values;

    }
}
