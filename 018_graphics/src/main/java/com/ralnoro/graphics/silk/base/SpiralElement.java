package com.ralnoro.graphics.silk.base;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.data.AbstractDataFilter;
import com.ralnoro.graphics.silk.event.LayerChangedEvent;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.LegendPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.ScatterPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.SpiralPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.StyleElementPropertyInterface;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.MarkerRenderer;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.util.Extract;
import com.ralnoro.graphics.util.RangeInfoModel;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The SpiralElement class
 *
 * This class produces a Spiral (horizon) Chart.  It is useful for viewing dense
 * data over long periods of time.
 *
 * There are two numeric roles for this layer:
 * <UL>
 * <LI>TIME: This variable must support date/time formatting.
 * <LI>RESPONSE: The variable that will be shown in the needles
 * </UL>
 * Each layer is governed by several properties:
 * <UL>
 * <LI>Data Period The period of time represented by each revolution of the
 * spiral.</LI>
 * <LI>Data Bucket The period of time represented by each needle on the spiral.</LI>
 * <LI>Response Math operation on the response variable.</LI>
 * <LI>Plot Style Needles or points.</LI>
 * <LI>Response Baseline How the response is scaled onto the needle length.</LI>
 * <LI>Revolution Angle Angle (in degrees) covered by each revolution.</LI>
 * </UL>
 **/

public class SpiralElement extends BaseElement implements SpiralPropertyInterface {

    protected TabPanelInterface spiralPanel = null;
    protected static final int[] supportedSpiralProps = {SpiralPropertyInterface.DRAW_AXES, SpiralPropertyInterface.DRAW_SPIRAL, SpiralPropertyInterface.DRAW_SPIRAL_LABELS, SpiralPropertyInterface.DRAW_AXIS_LABELS, SpiralPropertyInterface.NUMBER_OF_AXES, SpiralPropertyInterface.PLOT_STYLE, SpiralPropertyInterface.RADIUS_BASE, SpiralPropertyInterface.RADIUS_DELTA_MAX, SpiralPropertyInterface.RADIUS_SPACING, SpiralPropertyInterface.RESPONSE_BASELINE_RULE,
            SpiralPropertyInterface.REVOLUTION_ANGLE, SpiralPropertyInterface.PERIOD, SpiralPropertyInterface.BUCKET, SpiralPropertyInterface.MATH_OP, GraphPropertyInterface.GRAPH_LEGEND_NAMES, GraphPropertyInterface.GRAPH_LEGEND_DISPLAY_NAMES, GraphPropertyInterface.GRAPH_CURRENT_LEGEND, LegendPropertyInterface.LEGEND_ENTRIES, LegendPropertyInterface.LEGEND_TITLE_TEXT, LegendPropertyInterface.LEGEND_VARIABLE, LegendPropertyInterface.LEGEND_CONTINUOUS, StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT, StyleElementPropertyInterface.STYLE_ELEMENT_SELECTOR_ENABLED, StyleElementPropertyInterface.PREFFERED_STYLE_ELEMENTS, SpiralPropertyInterface.NEEDLE_AA, SpiralPropertyInterface.NEEDLE_WIDTH};
    protected SILKNumber timeRole;
    protected SILKNumber respRole;
    protected int timeINDEX, respINDEX, numberOfPeriods;
    /**
     * timeDATA holds min and max time. respDATA holds min, max, midpoint and mean of the bucket
     * totals.
     */
    protected double timeDATA[] = new double[2], respDATA[] = new double[4];
    protected double[] data = new double[8], oldData = new double[8], array1 = new double[8], array2 = new double[8];
    int periodData[], bucketData[], period, bucket, NUMBER_OF_OBS;
    protected Object[] revolutions;
    protected int[] variableFormats;
    protected boolean needToAnalyze = true;
    protected double axisRange, radiusBase, radiusSpacing, radiusDeltaMax;
    protected int mathOp, revolutionAngle, revolutionAngleMin, revolutionAngleMax,
            numberOfBuckets;
    protected double bucketAngle;
    protected int needleWidth;
    protected boolean drawSpiral, drawAxes, drawConnectMarkerLines, drawSpiralLabels, drawAxisLabels, needleAA;
    protected boolean markersFilled = true;
    protected boolean markersOutlined = true;
    protected int markerSize = 5;
    /**
     * Computed once from the initial markerSize: 5 / 2 = 2.
     */
    protected int halfMarkerSize = markerSize / 2;
    protected int markerOutlineWidth = 1;
    /**
     * Resolved once when the object is built; applyStyleElement does not refresh them.
     */
    private Color referenceLineColor = style.getLineStyleElement("GridLines").getLineColor();
    private Color positiveValueColor = style.getLineStyleElement("GraphDataStyle1").getLineColor();
    private Color negativeValueColor = style.getLineStyleElement("GraphDataStyle2").getLineColor();
    private Color selectedValueColor = style.getLineStyleElement("Selection").getLineColor();
    private double pointsInReferenceSpiral = 1000;
    protected int responseBaselineRule, spiralRule, plotStyle;
    protected double responseAbsoluteMaximum;
    protected int numberOfAxes;
    private boolean debug;

    /**
     * Initializes the spiral object, giving it one time role and one response
     * role.
     */
    public SpiralElement() {
        Roles r = Roles.getInstance(null);
        timeRole = r.getRoleObject("ROLE_X");
        roles.newRole(timeRole, "TIME", 1);
        roles.setRoleType(timeRole, RoleManager.ROLE_TYPE_CONTINUOUS);
        respRole = r.getRoleObject("ROLE_Y");
        roles.newRole(respRole, "RESPONSE", 1);
        roles.setRoleType(respRole, RoleManager.ROLE_TYPE_CONTINUOUS);

        if (!userSetProperties.get(GraphPropertyInterface.GRAPH_COLOR_SCHEME)) {
            markersFilled = true;
            markersOutlined = true;
        }
        // Registers the ids so the base class routes them to getPropertyValue and applyChange
        // here.
        setSupportedProperties(supportedSpiralProps);
        userSetProperties.appendProperties(supportedSpiralProps);
        addChartTabInfo("com.ralnoro.graphics.silk.ui.SpiralPanel",
                ResourceLoader.getResourceString("com.ralnoro.graphics.silk.base.silk_base_NLS",
                "__Spiral.txt.key.WhichDoesNotExist__", "Spiral"));

        // Defaults: year periods with day buckets, needles, summed responses, baseline scaled by
        // the absolute maximum, four axes.
        period = SpiralPropertyInterface.PERIOD_YEAR;
        bucket = SpiralPropertyInterface.BUCKET_DAY;
        revolutionAngle = 360;
        plotStyle = SpiralPropertyInterface.NEEDLE;
        responseBaselineRule = SpiralPropertyInterface.ZERO_BASELINE;
        mathOp = SpiralPropertyInterface.SUM;
        numberOfAxes = 4;
        drawSpiral = true;
        drawAxes = true;
        drawConnectMarkerLines = false;
        drawSpiralLabels = true;
        drawAxisLabels = true;
        debug = false;
        radiusBase = 0;
        radiusSpacing = 1;
        radiusDeltaMax = 0.9;
        needleWidth = 1;
        needleAA = true;

        needToAnalyze = true;
    }

    /**
     * Returns early with needToAnalyze still true when either role variable has no index, and
     * drawChart then draws nothing.
     */
    private void analyzeData() {
        timeINDEX = filter.getVariableIndex(roles.getVariable(timeRole, 0));
        respINDEX = filter.getVariableIndex(roles.getVariable(respRole, 0));
        if (timeINDEX < 0 || respINDEX < 0) { // Time role or variable should always exist but check just in case.
            return;
        }
        variableFormats = new int[]{SILKUtilities.getFormatType(
            (SASFormat) filter.getFormat(roles.getVariable(timeRole, 0), SASFormat.class)),
            SILKUtilities.getFormatType((SASFormat) filter.getFormat(roles.getVariable(respRole, 0), SASFormat.class))};

        RangeInfoModel rangeInfoModel = (RangeInfoModel) filter.getAdapter(RangeInfoModel.class);

        // Min starts at the largest double and max at the smallest, so the first bucket total
        // replaces both.
        respDATA[0] = Double.MAX_VALUE;
        respDATA[1] = -Double.MAX_VALUE;
        respDATA[3] = 0;

        // The time range must be set before buildMetaDataTables, since the period count is derived
        // from it.
        timeDATA[0] = rangeInfoModel.getMinimum(roles.getVariable(timeRole, 0));
        timeDATA[1] = rangeInfoModel.getMaximum(roles.getVariable(timeRole, 0));
        buildMetaDataTables();

        if (debug) {
            for (int i = 0; i < NUMBER_OF_OBS; i++) {
                System.out.println("time: " + filter.getNumericValue(timeINDEX, i) + ", resp: " + filter.getNumericValue(respINDEX, i));
            }
            System.out.println();
            System.out.println("respMin:" + respDATA[0] + ", respMax:" + respDATA[1] + ", respMed:" + respDATA[2]);
            System.out.println("timeMin:" + timeDATA[0] + ", timeMax:" + timeDATA[1]);
            System.out.println("axisRange:" + axisRange + ", BucketAngleInDegrees:" + bucketAngle + ", numberOfPeriods:" + numberOfPeriods);
            System.out.println();
        }

        // Cleared only after a complete pass, so a failed pass is retried on the next draw.
        needToAnalyze = false;
    }

    Vector bucketList = new Vector();

    /*
     * This function performs some meta analysis of the data observations and response. Through
     * calls to private functions, it groups each observation into a period (the name description
     * for each full revolution of the spiral). It also groups each observation into a bucket
     * (the description for each needle in a revolution).
     */
    Object[] bucketDataByPeriod;

    private void buildMetaDataTables() {
        NUMBER_OF_OBS = filter.getNumberObservations(-1);

        // makePeriodData must run first: makeBucketData calls getPeriod and getNumberOfBuckets,
        // which read periodData.
        makePeriodData(); // Stores the last observation of each period
        makeBucketData();
        // axisRange covers all revolutions plus a margin of two spacings
        axisRange = radiusBase + radiusSpacing * (numberOfPeriods + 2);

        double timeTotal, theta, respTotal, currentTheta, currentB, bucketIndex, bucketCount;
        int min, i, periodIndex, currentP;

        currentB = 0;
        bucketIndex = 0;
        currentP = 0;
        periodIndex = 0;
        respTotal = 0;
        timeTotal = 0;
        theta = 0;
        currentTheta = 0;
        bucketCount = 0;
        i = 0;
        min = 0;

        bucketList.clear();

        responseAbsoluteMaximum = 0;
        // Groups each run of consecutive observations that share a period and a bucket into one
        // row of bucketList, so observations must be sorted by time.
        while (i < NUMBER_OF_OBS) { // For every observation (raw observation)
            periodIndex = getPeriod(i);
            bucketIndex = getBucketFromTable(i, periodIndex);
            // Angle of the bucket within its revolution. For year periods with day buckets, bucket
            // 183 of 366 at 360 degrees gives 180 degrees.
            theta = bucketIndex * revolutionAngle / getNumberOfBuckets(periodIndex);
            if ((periodIndex == currentP) && (bucketIndex == currentB)) { // Same period and same bucket, so we keep looking.
                respTotal = bucketCount == 0 ? filter.getNumericValue(respINDEX, i) : mathOperation(filter.getNumericValue(respINDEX, i), respTotal);
                timeTotal += filter.getNumericValue(timeINDEX, i);
                currentTheta = theta;
                bucketCount++;
                i++;
                continue;
            }
            // The first observation never matches the initial zeros by design. The pair is reset
            // to its period and bucket and i is not advanced, so the branch above counts it.
            if (i == 0) { // If this is the first observation
                respTotal = 0;
                timeTotal = 0;
                bucketCount = 0;
                currentB = bucketIndex;
                currentP = periodIndex;
                continue;
            }

            // bucketCount is at least 1 here, because a flush always adopts the current
            // observation's period and bucket, and the next pass then counts it.
            timeTotal /= bucketCount;
            // Calculate the mean if requested
            if (mathOp == 1504) {
                respTotal /= bucketCount;
            }

            // Row layout: 1-based revolution number, mean time, response total, angle in degrees,
            // bucket index, first observation (inclusive), end observation (exclusive).
            // selectInLayer reads slots 5 and 6 as that range.
            bucketList.add(new double[]{currentP + 1, timeTotal, respTotal, currentTheta, currentB, min, i}); // Add all gathered data to a growing table.
            respDATA[0] = Math.min(respTotal, respDATA[0]);
            respDATA[1] = Math.max(respTotal, respDATA[1]);
            respDATA[3] += respTotal;
            min = i;
            respTotal = 0;
            timeTotal = 0;
            bucketCount = 0;
            currentB = bucketIndex;
            currentP = periodIndex;
        }
        timeTotal /= bucketCount;
        if (mathOp == 1504) {
            respTotal /= bucketCount;
        }
        // The final run is never flushed inside the loop, so it is added here.
        bucketList.add(new double[]{periodIndex + 1, timeTotal, respTotal, theta, bucketIndex, min, i});
        respDATA[0] = Math.min(respTotal, respDATA[0]);
        respDATA[1] = Math.max(respTotal, respDATA[1]);
        respDATA[3] += respTotal;
        // Slot 2 is the midpoint of min and max, not a median. For totals -4 and 10 it is 3, and
        // the absolute maximum below is 10.
        respDATA[2] = (respDATA[0] + respDATA[1]) / 2;
        respDATA[3] /= bucketList.size();
        responseAbsoluteMaximum = Math.max(Math.abs(respDATA[0]), Math.abs(respDATA[1]));
    }

    /*
     * Perform the math operation requested by the user
     */
    private double mathOperation(double value, double total) {
        // 1501 and 1504 both sum; buildMetaDataTables divides the 1504 sum by the bucket count to
        // get a mean. The first value of a bucket is taken as its total, so 1502 and 1503 compare
        // only values of the bucket. For example, values -3 and -5 under 1502 give -3.
        switch (mathOp) {
            case SpiralPropertyInterface.SUM:
                return value + total;
            case SpiralPropertyInterface.MAX:
                return Math.max(value, total);
            case SpiralPropertyInterface.MIN:
                return Math.min(value, total);
            case SpiralPropertyInterface.MEAN:
                return value + total;
            default:
                return -1; // shouldn't happen in normal circumstances
        }
    }

    /*
     * Find out how many revolutions the spiral chart will be. This depends on the time period picked
     * by the user (year, month, week, day) and the length of the data (i.e. the number of years,
     * months, weeks, days)
     */
    private void getNumberOfPeriods() {
        int startYear = getYear(timeDATA[0]), endYear = getYear(timeDATA[1]);
        numberOfPeriods = 0;
        Calendar c = Calendar.getInstance();
        int n, last, first;
        switch (period) {
            case SpiralPropertyInterface.PERIOD_YEAR:
                numberOfPeriods = endYear - startYear + 1;
                break;
            // MONTH is 0-based. Start month 10 and end month 1 in the next year give n 2 and 24 -
            // 10 - 10 = 4 periods.
            case SpiralPropertyInterface.PERIOD_MONTH:
                n = (endYear - startYear) + 1;
                if (n == 0) {
                    numberOfPeriods = 11 - getMonth(timeDATA[0]) + getMonth(timeDATA[1]) + 1;
                } else {
                    numberOfPeriods = (n) * 12 - (11 - getMonth(timeDATA[1])) - getMonth(timeDATA[0]);
                }
                break;
            case SpiralPropertyInterface.PERIOD_WEEK:
                if (endYear != startYear) {
                    for (int year = startYear; year < endYear; year++) {
                        c.set(Calendar.YEAR, year);
                        numberOfPeriods += c.getActualMaximum(Calendar.WEEK_OF_YEAR);
                    }
                } else {
                    c.setTimeInMillis(getJavaTime(timeDATA[0]));
                    first = c.get(Calendar.WEEK_OF_YEAR);
                    c.setTimeInMillis(getJavaTime(timeDATA[1]));
                    last = c.get(Calendar.WEEK_OF_YEAR);
                    numberOfPeriods = last - first + 1;
                }
                break;
            case SpiralPropertyInterface.PERIOD_DAY:
                if (endYear != startYear) {
                    for (int year = startYear; year < endYear; year++) {
                        c.set(Calendar.YEAR, year);
                        numberOfPeriods += c.getActualMaximum(Calendar.WEEK_OF_YEAR);
                    }
                } else {
                    c.setTimeInMillis(getJavaTime(timeDATA[0]));
                    first = c.get(Calendar.DAY_OF_YEAR);
                    c.setTimeInMillis(getJavaTime(timeDATA[1]));
                    last = c.get(Calendar.DAY_OF_YEAR);
                    numberOfPeriods = last - first + 1;
                }
                break;
        }
    }

    /*
     * Find out how many buckets are needed for the specified period. Buckets
     * depends on the period and bucket requested by the user.
     */
    private int getNumberOfBuckets(int whichPeriod) {
        switch (bucket) {
            case SpiralPropertyInterface.BUCKET_MONTH:
            case SpiralPropertyInterface.BUCKET_WEEK:
            case SpiralPropertyInterface.BUCKET_DAY: {
                Calendar c = Calendar.getInstance();
                if (periodData[whichPeriod] == 0) {
                    c.setTimeInMillis(getJavaTime(filter.getNumericValue(timeINDEX, periodData[whichPeriod] - 1)));
                } else {
                    c.setTimeInMillis(getJavaTime(filter.getNumericValue(timeINDEX, periodData[whichPeriod])));
                }
                return getMaxValue(c);
            }
            default:
                return -1;
        }
    }

    /*
     * Compute the observation number where periods start/end
     */
    private void makePeriodData() {
        // periodData[k] ends up as the index of the last observation in period k. A change of
        // year, month or week advances the index without advancing i, so that observation is
        // tested again. numberOfPeriods must cover every change.
        getNumberOfPeriods();
        periodData = new int[numberOfPeriods];
        int i = 0, index = 0, currentYear, nextYear, currentMonth, nextMonth, currentWeek, nextWeek;
        switch (period) {
            case SpiralPropertyInterface.PERIOD_YEAR:
                currentYear = getYear(timeDATA[0]);
                nextYear = 0;
                while (i < NUMBER_OF_OBS) {
                    nextYear = getYear(filter.getNumericValue(timeINDEX, i));
                    if (nextYear == currentYear) {
                        periodData[index] = i;
                        i++;
                        continue;
                    }
                    index++;
                    currentYear = nextYear;
                }
                break;
            case SpiralPropertyInterface.PERIOD_MONTH:
                currentMonth = getMonth(timeDATA[0]);
                nextMonth = 0;
                while (i < NUMBER_OF_OBS) {
                    nextMonth = getMonth(filter.getNumericValue(timeINDEX, i));
                    if (nextMonth == currentMonth) {
                        periodData[index] = i;
                        i++;
                        continue;
                    }
                    index++;
                    currentMonth = nextMonth;
                }
                break;
            case SpiralPropertyInterface.PERIOD_WEEK:
                currentWeek = getWeek(timeDATA[0]);
                nextWeek = 0;
                while (i < NUMBER_OF_OBS) {
                    nextWeek = getWeek(filter.getNumericValue(timeINDEX, i));
                    if (nextWeek == currentWeek) {
                        periodData[index] = i;
                        i++;
                        continue;
                    }
                    index++;
                    currentWeek = nextWeek;
                }
                break;
        }
    }

    /**
     * Builds, for each period, an int array of bucket end bounds: entry b holds the first
     * observation index past bucket b, and empty buckets repeat the bound of the previous one. For
     * buckets 0,0,2,2 on observations 0 to 3 in one period, the array starts 2,2,5. Observations
     * must arrive sorted by time.
     */
    private void makeBucketData() {
        bucketDataByPeriod = new Object[numberOfPeriods];
        int[] bucketData = new int[getNumberOfBuckets(0)];
        int currentPeriod = 0, thisPeriod = 0, currentBucket = 0, thisBucket = 0, i = 0;

        while (i < NUMBER_OF_OBS) {

            thisPeriod = getPeriod(i);
            thisBucket = getBucket(filter.getNumericValue(timeINDEX, i));

            if ((thisBucket == currentBucket) && (thisPeriod == currentPeriod)) {
                i++;
                continue;
            }

            // Same period but a later bucket: the current bucket is closed at i and the loop steps
            // one bucket at a time, without advancing i, until the bucket numbers match.
            if (thisPeriod == currentPeriod) {
                bucketData[currentBucket] = i;
                currentBucket++;
                continue;
            }
            bucketData[currentBucket] = i;
            bucketDataByPeriod[currentPeriod] = bucketData;
            currentPeriod++;
            bucketData = new int[getNumberOfBuckets(currentPeriod)];
            currentBucket = 0;
        }
        // Closes the last bucket one past the final observation index, so getBucketFromTable finds
        // every remaining observation.
        bucketData[currentBucket] = i + 1;
        bucketDataByPeriod[currentPeriod] = bucketData;
    }

    private int getPeriod(int obs) {
        for (int i = 0; i < periodData.length; i++) {
            if (obs <= periodData[i]) {
                return i;
            }
        }
        System.out.println("Could not compute obs number " + obs);
        return -1;
    }

    private int getBucketFromTable(int obs, int whichPeriod) {
        int[] bucketData = (int[]) bucketDataByPeriod[whichPeriod];
        for (int i = 0; i < bucketData.length; i++) {
            if (obs < bucketData[i]) {
                return i;
            }
        }
        return -1;
    }
    protected int oldId = Integer.MAX_VALUE;

    /**
     * oldId keys the previous selection's period and bucket pair, so consecutive selections in the
     * same bucket draw only once. drawSelected resets it before each pass.
     */
    private int getBucketFromObs(int obs) {
        int p = getPeriod(obs);
        int b = getBucketFromTable(obs, p);

        if (((p - 1985) * (b - 9999)) == oldId) {
            return -1;
        }

        oldId = (p - 1985) * (b - 9999);
        // Empty buckets leave no rows, so the search runs forward from the first row. Slot 0 is
        // stored 1-based, hence the - 1 below.
        int bucketNumber = 0;
        for (; bucketNumber < bucketList.size(); bucketNumber++) {
            aBucket = (double[]) bucketList.get(bucketNumber);
            if (aBucket[0] - 1 == p) {
                if (aBucket[4] == b) {
                    return bucketNumber;
                }
            }
        }
        return -1;
    }
    protected double[] aBucket;

    /**
     * Bucket numbers are 0-based so they line up with the bucket arrays. MONTH is already 0-based,
     * while week and day numbers start at 1.
     */
    private int getBucket(double sasDate) {
        switch (bucket) {
            case SpiralPropertyInterface.BUCKET_MONTH:
                return getMonth(sasDate);
            case SpiralPropertyInterface.BUCKET_WEEK:
                return getWeek(sasDate) - 1;
            case SpiralPropertyInterface.BUCKET_DAY:
                return getDay(sasDate) - 1;
            default:
                return -1;
        }
    }

    /**
     * Buckets per period: a year has 12 months, 53 weeks or 366 days, a month has 6 weeks or 31
     * days, and a week has 7 days. Any other pairing gives 0.
     */
    private int getMaxValue(Calendar c) {
        switch (period) {
            case SpiralPropertyInterface.PERIOD_YEAR:
                switch (bucket) {
                    case SpiralPropertyInterface.BUCKET_MONTH:
                        return 12;
                    case SpiralPropertyInterface.BUCKET_WEEK:
                        return 53;
                    case SpiralPropertyInterface.BUCKET_DAY:
                        return 366;
                }
                break;
            case SpiralPropertyInterface.PERIOD_MONTH:
                switch (bucket) {
                    case SpiralPropertyInterface.BUCKET_WEEK:
                        return 6;
                    case SpiralPropertyInterface.BUCKET_DAY:
                        return 31;
                }
                break;
            case SpiralPropertyInterface.PERIOD_WEEK:
                switch (bucket) {
                    case SpiralPropertyInterface.BUCKET_DAY:
                        return 7;
                }
                break;
        }
        return 0;
    }

    /**
     * variableFormats must already be set by analyzeData. Format 1 converts from a SAS date, 2
     * from a SAS datetime, and any other format maps every value to Java time 0.
     */
    private long getJavaTime(double sasDate) {
        switch (variableFormats[0]) {
            case 1:
                return SASDateTimeFormat.SASDateToJavaDate(sasDate);
            case 2:
                return SASDateTimeFormat.SASDateTimeToJavaDate(sasDate);
            default:
                return 0;
        }
    }

    /**
     * All Calendar lookups use the default time zone and locale. For week periods, day bucket 0 is
     * Calendar.SUNDAY.
     */
    private int getDay(double sasDate) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getJavaTime(sasDate));
        switch (period) {
            case SpiralPropertyInterface.PERIOD_YEAR:
                return c.get(Calendar.DAY_OF_YEAR);
            case SpiralPropertyInterface.PERIOD_MONTH:
                return c.get(Calendar.DAY_OF_MONTH);
            case SpiralPropertyInterface.PERIOD_WEEK:
                return c.get(Calendar.DAY_OF_WEEK);
            default:
                return -1;
        }
    }

    private int getWeek(double sasDate) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getJavaTime(sasDate));
        switch (period) {
            case SpiralPropertyInterface.PERIOD_YEAR: {
                int simple = c.get(Calendar.WEEK_OF_YEAR);
                if (simple == 1 && c.get(Calendar.MONTH) == 11) //Make sure that there are 53 weeks in December in case the week
                // of year is 1 because the week is in January of the next year
                // and then we miss the 53th week
                {
                    return 53;
                }
                return simple;
            }
            case SpiralPropertyInterface.PERIOD_MONTH:
                return c.get(Calendar.WEEK_OF_MONTH);
            case SpiralPropertyInterface.PERIOD_WEEK:
                return c.get(Calendar.WEEK_OF_YEAR);
            default:
                return -1;
        }
    }

    private int getMonth(double sasDate) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getJavaTime(sasDate));
        return c.get(Calendar.MONTH);
    }

    private int getYear(double sasDate) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getJavaTime(sasDate));
        return c.get(Calendar.YEAR);
    }

    /**
     * Returns the shared data array, overwritten on each call: slots 0 and 1 hold clamped screen x
     * and y, 2 time, 3 response, 4 angle, 5 spiral radius and 6 needle end (both normalized), 7
     * sign (1 positive, -1 zero or negative).
     */
    private double[] getCoordinateData(double revolutionNumber, double timeValue, double respValue, double thetaDeg) {
        if (filter == null) {
            return null;
        }

        if (!Double.isNaN(respValue)) {
            // Projected coordinates are clamped to plus or minus 32668 (2^15 - 100).
            int maxValue = (int) Math.pow(2, 15) - 100;
            int minValue = -maxValue;

            //transform the response value into a offset value that will be added to the needle length
            data[6] = getResponseOffset(respValue);
            // Assign if the response value is less or greater than zero
            data[7] = (data[6] > 0) ? 1 : -1;
            // Now that we know if the response is negative, it is safe to take the absolute value of the offset
            // so that we can use it as is to calculate to radius of the final point
            data[6] = Math.abs(data[6]);

            // In the case where the  base radius values is larger or smaller then 0, the first thing to do is
            // to take into account the information given initially by the data
            data[5] = radiusBase + radiusSpacing * revolutionNumber + thetaDeg * radiusSpacing / revolutionAngle;
            // now we finish the calculation of the end of the line that starts at the beginning of the ring data
            data[6] = data[5] + data[6];

            // convert both radii to 0..1 range
            data[5] = data[5] / axisRange;
            // Normalization example: base 0, spacing 1 and 3 periods give axisRange 5. Revolution
            // 2 at 90 of 360 degrees is radius 2.25, and an offset of 0.5 ends at 2.75, so 0.45
            // and 0.55.
            data[6] = data[6] / axisRange;

            data[0] = data[6] * Math.cos(Math.toRadians(thetaDeg));
            data[1] = data[6] * Math.sin(Math.toRadians(thetaDeg));

            data = transformObject.project(data[0], data[1], 0, data);

            data[0] = Math.max(minValue, Math.min(maxValue, data[0]));
            data[1] = Math.max(minValue, Math.min(maxValue, data[1]));
            // Slots 2 to 4 are filled after projection, because project writes its result into the
            // same array.
            data[2] = timeValue;
            data[3] = respValue;
            data[4] = thetaDeg;
        }
        if (debug) {
            System.out.println();
            System.out.println("screenX:" + data[0]);
            System.out.println("screenY:" + data[1]);
            System.out.println("timeValue:" + data[2]);
            System.out.println("respValue:" + data[3]);
            System.out.println("thetaDeg:" + data[4]);
            System.out.println("spiralRadius:" + data[5]);
            System.out.println("dataRadius:" + data[6]);
            System.out.println("isResponseNegative:" + data[7]);
            System.out.println();
        }
        return data;
    }

    private double getResponseOffset(double respValue) {
        switch (responseBaselineRule) {
            // With radiusDeltaMax 0.9 and an absolute maximum of 10, a response of -4 gives an
            // offset of -0.36. When every total is 0, the division gives NaN, which is returned as
            // 0.
            case SpiralPropertyInterface.ZERO_BASELINE:
                // Scale the response by the largest absolute response
                array2[0] = radiusDeltaMax / responseAbsoluteMaximum * respValue;
                return Double.isNaN(array2[0]) ? 0 : array2[0];
            // The midpoint terms cancel, leaving 2*d/(max-min)*(resp-min) - d. With min -4, max 10
            // and d 0.9, a response of 3 maps to 0 and 10 maps to 0.9. When every total is equal,
            // the result is NaN and is returned as 0.
            case SpiralPropertyInterface.MEDIAN_BASELINE:
                // Map the response range onto [-radiusDeltaMax, radiusDeltaMax]
                array2[0] = (2 * radiusDeltaMax / (respDATA[1] - respDATA[0])) * (-(respDATA[2] - respValue) - -(respDATA[2] - respDATA[0])) - radiusDeltaMax;
                return Double.isNaN(array2[0]) ? 0 : array2[0];
            // The mean terms cancel in the same way as for 1202.
            case SpiralPropertyInterface.MEAN_BASELINE:
                // Map the response range onto [-radiusDeltaMax, radiusDeltaMax]
                array2[0] = (2 * radiusDeltaMax / (respDATA[1] - respDATA[0])) * (-(respDATA[3] - respValue) - -(respDATA[3] - respDATA[0])) - radiusDeltaMax;
                return Double.isNaN(array2[0]) ? 0 : array2[0];
        }
        return 0;
    }

    /**
     * Style 1101 draws a marker at the point, and 1102 a needle from the spiral radius to the
     * point. Other styles draw nothing and return false.
     */
    private boolean plotPoint(Graphics g, MarkerAttrib ma, double[] data, double[] oldData, boolean isSelected) {

        switch (plotStyle) {
            case SpiralPropertyInterface.MARKER:
                if (isSelected) {
                    g.setColor(selectedValueColor);
                } else {
                    if (data[7] > 0) {
                        g.setColor(positiveValueColor);
                    } else {
                        g.setColor(negativeValueColor);
                    }
                }
                MarkerRenderer.drawStandardMarker(g, (int) data[0], (int) data[1], g.getColor(), ma.getOutline().getColor(), ma.getShapeInt(), markersOutlined, markerSize, halfMarkerSize, markerOutlineWidth);
                if (drawConnectMarkerLines) {
                    // A previous point with x or y exactly 0 counts as absent. Markers chain in
                    // bucketList order because oldData is updated after each one.
                    if ((oldData[0] != 0) && (oldData[1] != 0)) {
                        g.drawLine((int) oldData[0], (int) oldData[1], (int) data[0], (int) data[1]);
                    }
                    oldData[0] = data[0];
                    oldData[1] = data[1];
                }
                return true;
            case SpiralPropertyInterface.NEEDLE:
                array1[0] = data[5] * Math.cos(Math.toRadians(data[4]));
                array1[1] = data[5] * Math.sin(Math.toRadians(data[4]));
                array1 = transformObject.project(array1[0], array1[1], 0, array1);

                if (isSelected) {
                    g.setColor(selectedValueColor);
                } else {
                    if (data[7] > 0) {
                        g.setColor(positiveValueColor);
                    } else {
                        g.setColor(negativeValueColor);
                    }
                }
                g.drawLine((int) array1[0], (int) array1[1], (int) data[0], (int) data[1]);

                return true;
        }
        return false;
    }

    /**
     * Get the range preferred for the limits of this roles variables
     *
     * @param which role or variable key
     * @return the range
     */
    public DataRange getPreferredRange(Object which) {
        // Limits are in normalized units. Up to 90 degrees the spiral stays in the first quadrant
        // and up to 180 degrees in the upper half, so only a -0.2 margin is kept on that side. The
        // last matching element wins, and other keys give null.
        if (filter == null) {
            return null;
        }

        DataRange range = null;
        for (Enumeration e = Extract.elements(which); e.hasMoreElements();) {
            Object element = e.nextElement();
            if (timeRole.equals(element)) {
                if (revolutionAngle <= 90) {
                    range = new ContinuousRange(-0.2, 1);
                } else {
                    range = new ContinuousRange(-1, 1);
                }
            } else if (respRole.equals(element)) {
                if (revolutionAngle <= 180) {
                    range = new ContinuousRange(-0.2, 1);
                } else {
                    range = new ContinuousRange(-1, 1);
                }
            }

        }
        return range;
    }

    /*
     * This function draws the spiral or horizon plot based on the data analyzed by
     * analyzeData()
     */
    protected void drawChart(Graphics g) {
        if (needToAnalyze) {
            analyzeData();
            if (needToAnalyze) {
                return;
            }
        }
        MarkerAttrib ma = new MarkerAttrib();

        oldData = transformObject.project(radiusBase + radiusSpacing, 0, 0, oldData);
        Graphics2D g2 = (Graphics2D) g;
        Color oldC = g2.getColor();
        g2.setColor(referenceLineColor);
        if (drawSpiral) {
            drawSpiral(g2, ma);
        }
        if (drawAxes) {
            drawAxes(g2, ma);
        }
        g2.setColor(oldC);

        Stroke oldS = g2.getStroke();
        g2.setStroke(new BasicStroke(needleWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        if (needleAA) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        for (int i = 0; i < bucketList.size(); i++) {
            aBucket = (double[]) bucketList.get(i);

            data = getCoordinateData(aBucket[0], aBucket[1], aBucket[2], aBucket[3]);

            plotPoint(g2, ma, data, oldData, false);

        }
        g2.setStroke(oldS);
    }

    /*
     * This function draws the reference spiral, one revolution per period
     */
    protected void drawSpiral(Graphics2D g, MarkerAttrib ma) {
        // Each revolution starts at radius base + n * spacing and grows by one spacing over
        // revolutionAngle, drawn as 1000 quadratic steps (0.36 degrees each at 360). The loop
        // stops before reaching revolutionAngle.
        double thetaRadius, thetaMidRadius, thetaDeg;
        double thetaMid, thetaIncrement =
                revolutionAngle / pointsInReferenceSpiral;
        double startPoint = 0;

        for (int revolutionNumber = 1; revolutionNumber <= numberOfPeriods; revolutionNumber++) {
            startPoint = radiusBase + revolutionNumber * radiusSpacing;
            startPoint = startPoint / axisRange;
            oldData = transformObject.project(startPoint, 0, 0, oldData);

            // The path for where the arc goes
            GeneralPath spiral = new GeneralPath();

            //Start the path with the first point of the circle
            spiral.moveTo((float) oldData[0], (float) oldData[1]);

            // for every angle:
            for (thetaDeg = thetaIncrement; thetaDeg < revolutionAngle; thetaDeg += thetaIncrement) {
                // (1) the angle halfway back to the previous point
                thetaMid = thetaDeg - thetaIncrement / 2;

                // (2) now we transform the raw value
                thetaRadius = radiusBase + radiusSpacing * revolutionNumber + thetaDeg * radiusSpacing / revolutionAngle;

                thetaMidRadius =
                        radiusBase + radiusSpacing * revolutionNumber + thetaMid * radiusSpacing / revolutionAngle;
                // (3) and now we normalize the transformed value
                thetaRadius /= axisRange;
                thetaMidRadius /= axisRange;
                // (4) project both 2D points to screen coordinates
                array1 = transformObject.project(thetaRadius * Math.cos(Math.toRadians(thetaDeg)), thetaRadius * Math.sin(Math.toRadians(thetaDeg)), 0, array1);
                array2 = transformObject.project(thetaMidRadius * Math.cos(Math.toRadians(thetaMid)), thetaMidRadius * Math.sin(Math.toRadians(thetaMid)), 0, array2);
                // Now we add a point to the path that will be the spiral
                spiral.quadTo((float) array2[0], (float) array2[1], (float) array1[0], (float) array1[1]);
            }
            // After all the points in the spiral were gathered we draw it
            g.draw(spiral);
        }

    }

    /*
     * This function draws the axes that go from the center of the
     * spiral to the end of the last revolution (the last performed revolution)
     */
    protected void drawAxes(Graphics2D g, MarkerAttrib ma) {
        // Draws numberOfAxes + 1 spokes to normalized radius 1. At 360 degrees with 4 axes the
        // angles are 0, 90, 180, 270 and 360, so the first and last coincide.
        oldData = transformObject.project(0, 0, 0, oldData);
        double axisAngle = (double) revolutionAngle / numberOfAxes;
        for (int i = 0; i <= numberOfAxes; i++) {
            data = transformObject.project(Math.cos(Math.toRadians(i * axisAngle)), Math.sin(Math.toRadians(i * axisAngle)), 0, data);
            GeneralPath line = new GeneralPath();
            line.moveTo((int) oldData[0], (int) oldData[1]);
            line.lineTo((int) data[0], (int) data[1]);
            g.draw(line);
        }
    }

    /**
     * Draw if selected
     */
    protected void drawSelected(Graphics g) {
        MarkerAttrib ma = new MarkerAttrib();
        // Reset so the first selection is never taken for a repeat.
        oldId = Integer.MAX_VALUE;

        Graphics2D g2 = (Graphics2D) g;
        Stroke oldS = g2.getStroke();
        g2.setStroke(new BasicStroke(needleWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        if (needleAA) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        int bucketNumber;
        while (selections.hasMoreSelections()) {
            bucketNumber = getBucketFromObs(selections.nextSelectedIndex());
            if (bucketNumber != -1) {
                aBucket = (double[]) bucketList.get(bucketNumber);

                data = getCoordinateData(aBucket[0], aBucket[1], aBucket[2], aBucket[3]);

                plotPoint(g2, ma, data, oldData, true);
            }
        }
        g2.setStroke(oldS);
    }

    /**
     * Get the tool tip text for this element.
     *
     * @param screenX the x postion of the mouse.
     * @param screenY the y position of the mouse.
     * @return tool tip text
     */
    public String getTipText(int screenX, int screenY) {
        // A hit is within 5 pixels on both axes, a square test, and the first row in list order
        // wins. MONTH is 0-based, hence the + 1.
        double error = 5;
        for (int i = 0; i < bucketList.size(); i++) {
            aBucket = (double[]) bucketList.get(i);
            data = getCoordinateData(aBucket[0], aBucket[1], aBucket[2], aBucket[3]);
            if ((Math.abs(screenX - data[0]) < error) && (Math.abs(screenY - data[1]) < error)) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(getJavaTime(data[2]));
                String out = roles.getVariable(timeRole, 0).toString() + " = " + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR) + "\n" + roles.getVariable(respRole, 0).toString() + " = " + data[3];
                return out;
            }
        }
        return null;
    }

    /**
     * Select all values that fall within the specified region.
     *
     *
     * @param select if true then select otherwise deselect.
     * @param selectRegion a shape defining the region to be selected.
     * @param event - the event
     * @return always false
     */
    public boolean selectInLayer(boolean select, Object selectRegion, MouseEvent event) {
        Rectangle selectArea = null;

        if (selectRegion instanceof Rectangle) {
            selectArea = (Rectangle) selectRegion;
        } else { // selectRegion is not a Rectangle. Return false to indicate that we could not handle it.
            return false;
        }

        // selectRect should not be null here.
        if (filter == null) {
            return false;
        }
        int[] sel = new int[1];
        for (int i = 0; i < bucketList.size(); i++) {
            aBucket = (double[]) bucketList.get(i);
            data = getCoordinateData(aBucket[0], aBucket[1], aBucket[2], aBucket[3]);
            // A hit is judged on the needle end or marker point, and it selects every observation
            // of that bucket.
            if (selectArea.contains(data[0], data[1])) {

                for (int j = (int) aBucket[5]; j < aBucket[6]; j++) {
                    if (filter instanceof AbstractDataFilter && isExtendedSelectMode(event)) {
                        sel[0] = j;
                        ((AbstractDataFilter) filter).setSelected(sel, 3, null);
                    } else {
                        filter.setSelected(j, select);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Return the property specified by <code>id</code>
     *
     * @param id The property identifier.
     * @return The value of the property as an object or primitive wrapper.
     */
    public Object getPropertyValue(int id) {
        Object rc = null;
        switch (id) {
            case SpiralPropertyInterface.PERIOD:
                rc = new Integer(period);
                break;
            case SpiralPropertyInterface.PLOT_STYLE:
                rc = new Integer(plotStyle);
                break;
            case SpiralPropertyInterface.RESPONSE_BASELINE_RULE:
                rc = new Integer(responseBaselineRule);
                break;
            case SpiralPropertyInterface.DRAW_SPIRAL:
                rc = drawSpiral;
                break;
            case SpiralPropertyInterface.DRAW_AXES:
                rc = drawAxes;
                break;
            case SpiralPropertyInterface.NUMBER_OF_AXES:
                rc = new Integer(numberOfAxes);
                break;
            case SpiralPropertyInterface.RADIUS_BASE:
                // Base and spacing are reported truncated to int, so a spacing of 1.5 reads back
                // as 1.
                rc = new Integer((int) radiusBase);
                break;
            case SpiralPropertyInterface.RADIUS_SPACING:
                rc = new Integer((int) radiusSpacing);
                break;
            case SpiralPropertyInterface.RADIUS_DELTA_MAX:
                rc = new Double(radiusDeltaMax);
                break;
            case SpiralPropertyInterface.REVOLUTION_ANGLE:
                rc = new Integer(revolutionAngle);
                break;
            case SpiralPropertyInterface.DRAW_SPIRAL_LABELS:
                rc = drawSpiralLabels;
                break;
            case SpiralPropertyInterface.DRAW_AXIS_LABELS:
                rc = drawAxisLabels;
                break;
            case SpiralPropertyInterface.NEEDLE_AA:
                rc = needleAA;
                break;
            case SpiralPropertyInterface.NEEDLE_WIDTH:
                rc = new Integer(needleWidth);
                break;

            case SpiralPropertyInterface.BUCKET:
                rc = new Integer(bucket);
                break;
            case SpiralPropertyInterface.MATH_OP:
                rc = new Integer(mathOp);
                break;
            // These ids always report false for this layer.
            case AxisPropertyInterface.AXIS_SHOULD_AUTOCALCULATE_X:
            case AxisPropertyInterface.AXIS_SHOULD_AUTOCALCULATE_Y:
            case BaseElementPropertyInterface.X_AXIS_GRIDLINES_VISIBLE:
            case BaseElementPropertyInterface.Y_AXIS_GRIDLINES_VISIBLE:
            case BaseElementPropertyInterface.Y_AXIS_VISIBLE:
            case BaseElementPropertyInterface.X_AXIS_VISIBLE:
                rc = Boolean.FALSE;
                break;
            default:
                rc = super.getPropertyValue(id);
                break;
        }
        return rc;
    }

    /**
     * Apply change to a single property.
     *
     * @param key The property identifier
     * @param value The property
     */
    protected void applyChange(int key, Object value) {
        // Every key marks the data for reanalysis, including pure drawing settings. Keys that
        // change the layout also notify listeners.
        needToAnalyze = true;
        switch (key) {
            case SpiralPropertyInterface.PERIOD:
                if (value != null) {
                    period = ((Number) value).intValue();
                    lce.setAction(LayerChangedEvent.RESET_RANGES);
                    fireLayerListenerChanged(lce);
                }
                break;
            case SpiralPropertyInterface.PLOT_STYLE:
                if (value != null) {
                    plotStyle = ((Number) value).intValue();
                }
                break;
            case SpiralPropertyInterface.RESPONSE_BASELINE_RULE:
                if (value != null) {
                    responseBaselineRule = ((Number) value).intValue();
                    lce.setAction(LayerChangedEvent.RESET_RANGES);
                    fireLayerListenerChanged(lce);
                }
                break;
            case SpiralPropertyInterface.DRAW_SPIRAL:
                if (value != null) {
                    drawSpiral = (Boolean) value;
                }
                break;
            case SpiralPropertyInterface.DRAW_AXES:
                if (value != null) {
                    drawAxes = (Boolean) value;
                }
                break;
            case SpiralPropertyInterface.NUMBER_OF_AXES:
                if (value != null) {
                    numberOfAxes = ((Number) value).intValue();
                    lce.setAction(LayerChangedEvent.RESET_RANGES);
                    fireLayerListenerChanged(lce);
                }
                break;
            case SpiralPropertyInterface.RADIUS_BASE:
                if (value != null) {
                    // Stored through intValue, so a fractional base is truncated.
                    radiusBase = ((Number) value).intValue();
                    lce.setAction(LayerChangedEvent.RESET_RANGES);
                    fireLayerListenerChanged(lce);
                }
                break;
            case SpiralPropertyInterface.RADIUS_SPACING:
                if (value != null) {
                    radiusSpacing = ((Number) value).doubleValue();
                    lce.setAction(LayerChangedEvent.RESET_RANGES);
                    fireLayerListenerChanged(lce);
                }
                break;
            case SpiralPropertyInterface.RADIUS_DELTA_MAX:
                if (value != null) {
                    // The stored value is the product with radiusSpacing, clamped to [0, 1].
                    // Spacing 2 with value 0.3 gives 0.6, and with 0.8 gives 1. Reading 1305 back
                    // returns the product.
                    double request = radiusSpacing * ((Number) value).doubleValue();
                    if (request > 1) {
                        radiusDeltaMax = 1;
                    } else {
                        if (request < 0) {
                            radiusDeltaMax = 0;
                        } else {
                            radiusDeltaMax = request;
                        }
                    }
                    lce.setAction(LayerChangedEvent.RESET_RANGES);
                    fireLayerListenerChanged(lce);
                }
                break;
            case SpiralPropertyInterface.REVOLUTION_ANGLE:
                if (value != null) {
                    revolutionAngle = ((Number) value).intValue();
                    lce.setAction(LayerChangedEvent.RESET_RANGES);
                    fireLayerListenerChanged(lce);
                }
                break;
            case SpiralPropertyInterface.DRAW_SPIRAL_LABELS:
                if (value != null) {
                    drawSpiralLabels = (Boolean) value;
                }
                break;
            case SpiralPropertyInterface.DRAW_AXIS_LABELS:
                if (value != null) {
                    drawAxisLabels = (Boolean) value;
                }
                break;
            case SpiralPropertyInterface.NEEDLE_AA:
                if (value != null) {
                    needleAA = (Boolean) value;
                }
                break;
            case SpiralPropertyInterface.NEEDLE_WIDTH:
                if (value != null) {
                    needleWidth = ((Number) value).intValue();
                    lce.setAction(LayerChangedEvent.RESET_RANGES);
                    fireLayerListenerChanged(lce);
                }
                break;
            case SpiralPropertyInterface.BUCKET:
                if (value != null) {
                    bucket = ((Number) value).intValue();
                    lce.setAction(LayerChangedEvent.RESET_RANGES);
                    fireLayerListenerChanged(lce);
                }
                break;
            case SpiralPropertyInterface.MATH_OP:
                if (value != null) {
                    mathOp = ((Number) value).intValue();
                    lce.setAction(LayerChangedEvent.RESET_RANGES);
                    fireLayerListenerChanged(lce);
                }
                break;
            case StyleElementPropertyInterface.CURRENT_STYLE_ELEMENT:
                if (value != null) {
                    applyStyleElement();
                }
                break;
            default:
                super.applyChange(key, value);
                break;
        }
    }

    /**
     * Set the style and reapply the style element if it changed.
     *
     * @param name the new style
     * @return true if the style was set.
     */
    public boolean setStyle(Object name) {
        boolean rc = super.setStyle(name);
        if (rc) {
            applyStyleElement();
        }
        return rc;
    }

    /**
     * Pull the appropriate properties from the style element. Does nothing
     * in this class.
     */
    protected void applyStyleElement() {
    }

    /**
     * @return true if marker outlines are turned on, false otherwise.
     */
    public boolean areMarkerOutlinesOn() {
        return markersOutlined;
    }

    /**
     * @return true if markers are filled, false otherwise.
     */
    public boolean isMarkerFilled() {
        return markersFilled;
    }

    /**
     * Turn on or off the fill of this layer's markers.
     *
     * @param fill true for filled otherwise false.
     */
    public void setMarkerFilled(boolean fill) {
        // The user-set flag is recorded only on a real change.
        if (markersFilled == fill) {
            return;
        }
        markersFilled = fill;
        userSetProperties.set(ScatterPropertyInterface.SCATTER_FILL_MARKER);
    }

    /**
     * Turn the marker outlines on for this layer.
     *
     * @param on true for marker outlines to be on otherwise false.
     */
    public void setMarkerOutlinesOn(boolean on) {
        if (markersOutlined == on) {
            return;
        }
        markersOutlined = on;
        userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKER_OUTLINE_ON);
    }

    /**
     * Set the attributes by name
     *
     * @param shape the shape of the marker
     * @return true if the shape could be set.
     */
    public boolean setMarkerShape(Object shape) {
        if (shape instanceof Number) {
            userSetProperties.set(ScatterPropertyInterface.SCATTER_MARKER_SHAPE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Callback method for roles that have changed.
     *
     * @param e an event indicating the role that changed.
     */
    public void roleChanged(RoleEvent e) {
        super.roleChanged(e);
        // A new variable invalidates the cached indices and tables.
        needToAnalyze = true;
    }
}
