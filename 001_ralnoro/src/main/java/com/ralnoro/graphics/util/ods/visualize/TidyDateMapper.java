/*
 * Maps numeric date, time or datetime values onto an output range and picks axis ticks that fall
 * on calendar boundaries. Values collected by addValue feed InitTimeDataInterval, which infers the
 * data's spacing through zintget, date, datetime, test and zintdcv. adjustMinMax then has ztaxis
 * and taxis climb the static tick table until the tick count fits, and caches the tick interval,
 * first tick and last tick for the mapping, label and vector methods. Calendar arithmetic runs
 * through INTNX, INTCK, INTFLOOR and INTCEIL on Interval objects that zintstr parses from
 * specifications such as MONTH3.2 or WEEKDAY17W.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.text.SASFormat;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/*
 * Maps SAS date and datetime values onto an axis with ticks aligned to calendar intervals.
 */
class TidyDateMapper extends TidyContinuousMapper {

    /**
     * Format of the values. ztaxis uses it to choose days or seconds when no interval was
     * inferred, and adjustMinMax compares it by reference with formatOld.
     */
    private SASFormat format;
    /**
     * Spacing between adjacent ticks as chosen by ztaxis. While it is null, labels and increment
     * vectors step by equal fractions of vMax - vMin instead.
     */
    private Interval tickintvl;
    /**
     * First tick position reported by ztaxis, copied into tickMin.
     */
    private double tickstart;
    /**
     * Number of ticks from ztaxis; intervals is set to one less than this.
     */
    private int tickn;
    /**
     * Position of the first tick. getMappedValue uses the lower of this and vMin as the bottom of
     * the scale.
     */
    private double tickMin;
    /**
     * Position reached by stepping tickintvl intervals times from tickMin. getMappedValue uses the
     * higher of this and vMax as the top of the scale.
     */
    private double tickMax;
    /**
     * vMinOld, vMaxOld, maxticksOld and formatOld hold the inputs of the last tick computation, so
     * adjustMinMax can reuse the ticks when none of them changed.
     */
    private double vMinOld;
    private double vMaxOld;
    private int maxticksOld;
    private SASFormat formatOld;
    /**
     * Every added value, parsed to Double, in arrival order. Interval inference walks this list
     * and expects the values to rise strictly.
     */
    private Vector dateValueList;

    /* interval units */
    private static final char IU_SECONDS = 's';
    /**
     * Unit characters for Interval.units: seconds for time and datetime values, days for dates,
     * observation numbers for OBS, and undefined when no spacing was inferred. A fresh Interval
     * has units 0 until zintstr sets them.
     */
    private static final char IU_DAYS = 'd';
    private static final char IU_OBS = 'o';
    private static final char IU_UNDEF = 'u';

    /* interval codes */
    private static final int IC_NONE = 0;
    /**
     * Interval codes are ordered by length, and the code depends on that order. Codes from IC_DAY
     * up go to the date routines, codes above IC_WEEK go to the month-based ones, and outer scans
     * the tick table by rising code. IC_CONTINUOUS shares 0 with IC_NONE.
     */
    private static final int IC_OBS = 1;
    private static final int IC_SECOND = 10;
    private static final int IC_MINUTE = 15;
    private static final int IC_HOUR = 20;
    private static final int IC_DAY = 25;
    private static final int IC_WEEKDAY = 27;
    private static final int IC_BUSDAY = 28;
    private static final int IC_BUSWEEK = 29;
    private static final int IC_WEEK = 30;
    private static final int IC_TENDAY = 35;
    private static final int IC_BUSSEMIMON = 38;
    private static final int IC_SEMIMON = 40;
    private static final int IC_BUSMONTH = 43;
    private static final int IC_MONTH = 45;
    private static final int IC_BUSQTR = 48;
    private static final int IC_QTR = 50;
    private static final int IC_BUSSEMIYR = 53;
    private static final int IC_SEMIYEAR = 55;
    private static final int IC_BUSYEAR = 58;
    private static final int IC_YEAR = 60;
    private static final int IC_CONTINUOUS = 0;

    /**
     * One interval, mapped onto the range 0 to 1.
     */
    protected TidyDateMapper() {
        this(1, 0, 1);
    }

    protected TidyDateMapper(int intervalCount) {
        this(intervalCount, 0, 1);
    }

    /**
     * Tick state starts empty and adjusted starts false, so the first mapping, label or vector
     * request runs adjustMinMax.
     */
    protected TidyDateMapper(int intervalCount, double mappedMinIn, double mappedMaxIn) {
        super(intervalCount, mappedMinIn, mappedMaxIn);
        format = null;
        tickintvl = null;
        tickstart = 0;
        tickn = 0;
        tickMin = 0;
        tickMax = 0;
        vMinOld = 0;
        vMaxOld = 0;
        dateValueList = new Vector();
        maxticksOld = 0;
        formatOld = null;
        adjusted = false;
        fixedIntervals = false;
    }

    /**
     * Same start state as above, with the initial value range handed to the superclass.
     */
    protected TidyDateMapper(int intervalCount, double vMinIn, double vMaxIn, double mappedMinIn, double mappedMaxIn) {
        super(intervalCount, vMinIn, vMaxIn, mappedMinIn, mappedMaxIn);
        format = null;
        tickintvl = null;
        tickstart = 0;
        tickn = 0;
        tickMin = 0;
        tickMax = 0;
        vMinOld = 0;
        vMaxOld = 0;
        dateValueList = new Vector();
        maxticksOld = 0;
        formatOld = null;
        adjusted = false;
        fixedIntervals = false;
    }

    /**
     * Besides the superclass bookkeeping, keeps the parsed value in dateValueList so that interval
     * inference can later see every value in the order it was added.
     */
    protected void addValue(String valueString) {
        super.addValue(valueString);
        if (dateValueList == null) {
            dateValueList = new Vector();
        }
        dateValueList.addElement(new Double(DoubleData.valueOf(valueString)));
    }

    protected void setFormat(SASFormat fmt) {
        format = fmt;
    }

    protected SASFormat getFormat() {
        return format;
    }

    /**
     * A value that parses to NaN maps to 0, not to mappedMin.
     */
    protected double getMappedValue(String valueString) {
        if (!adjusted) {
            adjustMinMax();
        }
        Double value = new Double(DoubleData.valueOf(valueString));
        if (value.isNaN()) {
            return 0;
        }
        return getMappedValue(value.doubleValue());
    }

    /**
     * Linear map from the scale spanned by both the data and the ticks onto mappedMin..mappedMax,
     * clamped at both ends. Example: vMin 10, vMax 20, tickMin 8, tickMax 22, range 0..1 and v 15
     * give (15 - 8) / 14 = 0.5.
     */
    protected double getMappedValue(double v) {
        if (!adjusted) {
            adjustMinMax();
        }
 	    // Ticks are floored and ceiled to calendar boundaries, so they can lie outside the data
 	    // range. Widening the scale keeps every tick inside mappedMin..mappedMax.
 	    double sMin = Math.min(vMin,tickMin);
        double sMax = Math.max(vMax,tickMax);
	    if (v <= sMin)
            return mappedMin;
	    if (v >= sMax)
            return mappedMax;
        // A zero-width scale would make the division below divide by zero.
        if (sMax == sMin)
            return mappedMin;
	    double normalizedValue = (v - sMin) / (sMax - sMin);
	    double mappedValue = mappedMin + (mappedMax - mappedMin) * normalizedValue;
	    return mappedValue;
    }

    /**
     * Produces intervals + 1 labels, starting at tickMin and advancing one tick interval per
     * label. Label i therefore belongs to the position that getIncVecList reaches after i steps.
     */
    protected String[] getValueLabels() {
        if (!adjusted) {
            adjustMinMax();
        }
        String[] labels = new String[intervals + 1];
        double value = tickMin;
        for (int i = 0; i <= intervals; i++) {
            labels[i] = DoubleData.toString(value);
            if (tickintvl != null) {
                value = zintnx2(tickintvl, value, 1);
            } else {
                // Without a tick interval, each step is an equal fraction of the value range.
                value += (vMax - vMin) / intervals;
            }
        }
        return labels;
    }

    /**
     * Splits vec into one piece per tick interval. Each piece is as long as that interval's share
     * of the mapped range times the length of vec. Example: mapped range 0..1, length 10 and ticks
     * at mapped 0, 0.25 and 0.5 give two pieces of length 2.5.
     */
    protected Vec3d[] getIncVecList(Vec3d vec) {
        if (!adjusted) {
            adjustMinMax();
        }
        Vec3d[] list = new Vec3d[intervals];
        double size = vec.length();
        // normalize is called on the caller's own object, so whatever it changes is visible to the
        // caller after return.
        vec.normalize();
        double value = tickMin;
        // Only differences of these ratios are used, so the mappedMin offset they still contain
        // cancels out.
        double mapped = getMappedValue(value) / (mappedMax - mappedMin);
        double prev = mapped;
        for (int i = 0; i < intervals; i++) {
            if (tickintvl != null) {
                value = zintnx2(tickintvl, value, 1);
            } else {
                value += (vMax - vMin) / intervals;
            }
            mapped = getMappedValue(value) / (mappedMax - mappedMin);
            list[i] = new Vec3d(vec);
            list[i].scale(mapped - prev);
            list[i].scale(size);
            prev = mapped;
        }
        return list;
    }

    /**
     * Chooses tick marks for the current value range and stores them in tickintvl, tickMin,
     * tickMax and intervals. It sets adjusted, so the mapping methods do not call it again while
     * that flag stays true.
     */
    protected synchronized void adjustMinMax() {

        // With fixed intervals the method returns before setting adjusted, so each mapping call
        // comes back here and returns at once.
        if (fixedIntervals){
            return;  /* minmax and intervals are fixed, don't adjust */
        }        
        adjusted = true;
        // With locked bounds no tick computation is done, and intervals keeps the value the
        // superclass already had.
        if (vMinMaxLocked) {
            return;
        } // min and max are locked

        // Initial tick budget: ten intervals for a value span wider than 10, five otherwise.
        // maxticks below is one more than this.
        if (vMax - vMin > 10) {
            intervals = 10;
        } else {
            intervals = 5;
        }

		Interval intervalIn = new Interval();
	    Object[] rco = new Object[2];
        // Infers the spacing of the added values. Element 0 of the result is a return code and
        // element 1 the interval.
        rco = InitTimeDataInterval(intervalIn);
        intervalIn = (Interval) rco[1];
        
        // Codes above 1 mean no usable spacing was found. The interval is then reset to the
        // continuous code, and ztaxis chooses days or seconds from the format instead.
        if (((Integer) rco[0]).intValue() > 1) {
            intervalIn.units=IU_UNDEF;
            intervalIn.intcode = IC_NONE;
            intervalIn.intper = 1;
        }
        int maxticks = intervals + 1;
        // Ticks are recomputed only when an input changed. format is compared by reference, so a
        // new but equal format object still forces a recomputation.
        if (vMin != vMinOld || vMax != vMaxOld || maxticks != maxticksOld || format != formatOld ) {
            Object[] val = null;
            // A single value would give an empty range, so the range is widened by one unit on
            // each side.
            if (vMin==vMax) {
                val = ztaxis(intervalIn, vMin-1, vMax+1, maxticks, 0.2, format);
            } else {
                val = ztaxis(intervalIn, vMin, vMax, maxticks, 0.2, format);
            }
            tickintvl = (Interval) val[0];
            tickstart = ((Double) val[1]).doubleValue();
            tickn = ((Integer) val[2]).intValue();
            tickMin = tickstart;
            // ztaxis may return more or fewer ticks than were asked for; the interval count
            // follows its result.
            intervals = tickn - 1;
            double value = tickMin;
            // Steps by calendar intervals rather than a fixed width, because months and years
            // differ in length. The last position reached becomes tickMax.
            for (int i=0; i<intervals; i++) {
                value = zintnx2(tickintvl, value, 1);
            }
            tickMax = value;
            vMinOld = vMin;
            vMaxOld = vMax;
            maxticksOld = maxticks;
            formatOld = format;
        } else {
            // With unchanged inputs, intervals is restored from the cached tick count, since the
            // budget step above overwrote it.
            intervals = tickn - 1;
        }
    }

    /**
     * One row of the tick table. For an interval code and a period up to maxper, it gives the
     * interval specification to move to when there are too many ticks, plus a format name and two
     * widths. maxper -1 accepts any larger period, and -2 marks the end row.
     */
    class Table {

        short intcode;
        short maxper;
        String intname;
        String fmt;
        short fmtw1;
        short fmtw2;

        Table(int ic, int m, String in, String f, int w1, int w2) {
            intcode = (short) ic;
            maxper = (short) m;
            intname = in;
            fmt = f;
            fmtw1 = (short) w1;
            fmtw2 = (short) w2;
        }
    }

    /**
     * Parsed interval specification: code, unit, period, zero-based shift and, for weekday
     * intervals, which days count as weekend days.
     */
    class Interval {

        char units; // one of the IU_ characters
        int intcode; // one of the IC_ values
        short intper; // interval period
        short shiftper; // shift period, if any
        char nweekday; // # of week days per week for weekday intervals
        boolean weekend[]; // days that are not week days
        // offsets: Sunday = 0 ... Saturday = 6
        String token; // interval specification text

        /**
         * Period 1, no shift and no weekend days. The first construction also fills the static
         * name table.
         */
        Interval() {
            doIntInit();
            intper = 1;
            weekend = new boolean[7];
        };

        /**
         * Copies every field. The weekend array is shared with the source rather than duplicated,
         * so weekend changes through either object show in both.
         */
        Interval(Interval intervalIn) {
            units = intervalIn.units;
            intcode = intervalIn.intcode;
            intper = intervalIn.intper;
            shiftper = intervalIn.shiftper;
            nweekday = intervalIn.nweekday;
            weekend = intervalIn.weekend;
            token = intervalIn.token;
        }

        /**
         * Text for diagnostics. intcode indexes the lookup table, which covers codes 0 through
         * IC_YEAR.
         */
        public String toString() {
            String out = "{units:" + units + " code:" + lookup[intcode] + " per:" + intper + " shift:" + shiftper
                    + " token:" + token + "}";
            return out;
        }
    }

    /**
     * Side results of interval inference: the season interval and season count, plus the format
     * name with its length and width.
     */
    class INTINFO {

        Interval sinterval;
        int nseasons;
        int formatw;
        int formatl;
        String format = new String("         ");
    }

    /* names of the interval codes, used by Interval.toString */
    private static boolean IntInit = false;
    /**
     * Display names of the interval codes, indexed by code; codes without a name read ???.
     */
    private static String[] lookup;

    /**
     * Fills lookup once; later calls return at once because IntInit is already set.
     */
    private static void doIntInit() {
        if (IntInit)
            return;
        IntInit = true;
        lookup = new String[IC_YEAR + 1];
        for (int i = 0; i < IC_YEAR + 1; i++)
            lookup[i] = "???";

        lookup[IC_OBS] = "IC_OBS";
        lookup[IC_SECOND] = "IC_SECOND";
        lookup[IC_MINUTE] = "IC_MINUTE";
        lookup[IC_HOUR] = "IC_HOUR";
        lookup[IC_DAY] = "IC_DAY";
        lookup[IC_WEEKDAY] = "IC_WEEKDAY";
        lookup[IC_BUSDAY] = "IC_BUSDAY";
        lookup[IC_BUSWEEK] = "IC_BUSWEEK";
        lookup[IC_WEEK] = "IC_WEEK";
        lookup[IC_TENDAY] = "IC_TENDAY";
        lookup[IC_BUSSEMIMON] = "IC_BUSSEMIMON";
        lookup[IC_SEMIMON] = "IC_SEMIMON";
        lookup[IC_BUSMONTH] = "IC_BUSMONTH";
        lookup[IC_MONTH] = "IC_MONTH";
        lookup[IC_BUSQTR] = "IC_BUSQTR";
        lookup[IC_QTR] = "IC_QTR";
        lookup[IC_BUSSEMIYR] = "IC_BUSSEMIYR";
        lookup[IC_SEMIYEAR] = "IC_SEMIYEAR";
        lookup[IC_BUSYEAR] = "IC_BUSYEAR";
        lookup[IC_YEAR] = "IC_YEAR";
        // Code 0 is both IC_CONTINUOUS and IC_NONE, so one entry names both.
        lookup[IC_CONTINUOUS] = "IC_CONTINUOUS=IC_NONE";
    }

    /****************************************************************
     * INTNX tick table to catch "prettier" intervals for tick
     * marks/labels
     ****************************************************************/
    static int TABLE_LEN = 35;
    /**
     * zt_init and table are shared by every instance; initZT builds the table once while holding
     * tableLock.
     */
    static boolean zt_init = false;
    static Table[] table;
    private static Object tableLock = new Object();

    /**
     * Builds the 35-row tick table on first use. Rows are grouped by interval code in rising
     * order, and within a group maxper rises to a last row with maxper -1. outer relies on this
     * layout when it scans for the first matching row.
     */
    private void initZT() {
        synchronized (tableLock) {
            if (zt_init)
                return;
            zt_init = true;
            table = new Table[TABLE_LEN];
            /* intcode, maxper, next interval name, fmt, fmtw1, fmtw2 */
            table[0] = new Table(IC_SECOND, 1, "SECOND5", "DATETIME", 17, 15);
            // Reading one group: SECOND with period 1 moves to SECOND5, periods 2 to 5 move to
            // SECOND10, and any larger period moves to MINUTE.
            table[1] = new Table(IC_SECOND, 5, "SECOND10", "DATETIME", 17, 15);
            table[2] = new Table(IC_SECOND, -1, "MINUTE", "DATETIME", 15, 13);
            table[3] = new Table(IC_MINUTE, 1, "MINUTE5", "DATETIME", 15, 13);
            table[4] = new Table(IC_MINUTE, 5, "MINUTE10", "DATETIME", 15, 13);
            table[5] = new Table(IC_MINUTE, -1, "HOUR", "DATETIME", 12, 10);
            table[6] = new Table(IC_HOUR, 1, "HOUR2", "DATETIME", 12, 10);
            table[7] = new Table(IC_HOUR, 2, "HOUR3", "DATETIME", 12, 10);
            table[8] = new Table(IC_HOUR, 3, "HOUR6", "DATETIME", 12, 10);
            table[9] = new Table(IC_HOUR, 6, "HOUR12", "DATETIME", 12, 10);
            table[10] = new Table(IC_HOUR, -1, "DAY", "DATETIME", 12, 10);
            table[11] = new Table(IC_DAY, 1, "DAY2", "DATE    ", 9, 7);
            table[12] = new Table(IC_DAY, -1, "SEMIMONTH", "DATE    ", 9, 7);
            table[13] = new Table(IC_WEEKDAY, 1, "WEEK", "DATE    ", 9, 7);
            table[14] = new Table(IC_WEEKDAY, -1, "SEMIMONTH", "DATE    ", 9, 7);
            table[15] = new Table(IC_WEEK, 1, "WEEK2", "WEEKDATX", 17, 15);
            table[16] = new Table(IC_WEEK, 2, "WEEK4", "WEEKDATX", 17, 15);
            table[17] = new Table(IC_WEEK, -1, "MONTH2", "WEEKDATX", 17, 15);
            table[18] = new Table(IC_TENDAY, -1, "MONTH", "MONYY   ", 7, 5);
            table[19] = new Table(IC_SEMIMON, -1, "MONTH", "MONYY   ", 7, 5);
            table[20] = new Table(IC_MONTH, 1, "MONTH2", "MONYY   ", 7, 5);
            table[21] = new Table(IC_MONTH, 2, "MONTH3", "MONYY   ", 7, 5);
            table[22] = new Table(IC_MONTH, 3, "MONTH4", "MONYY   ", 7, 5);
            table[23] = new Table(IC_MONTH, 4, "MONTH6", "MONYY   ", 7, 5);
            table[24] = new Table(IC_MONTH, -1, "YEAR", "YEAR    ", 4, 2);
            table[25] = new Table(IC_QTR, 1, "QTR2", "YYQC    ", 8, 6);
            table[26] = new Table(IC_QTR, -1, "YEAR", "YEAR    ", 4, 2);
            table[27] = new Table(IC_SEMIYEAR, -1, "YEAR", "YEAR    ", 4, 2);
            table[28] = new Table(IC_YEAR, 1, "YEAR2", "YEAR    ", 4, 2);
            table[29] = new Table(IC_YEAR, 2, "YEAR5", "YEAR    ", 4, 2);
            table[30] = new Table(IC_YEAR, 5, "YEAR10", "YEAR    ", 4, 2);
            table[31] = new Table(IC_YEAR, 10, "YEAR20", "YEAR    ", 4, 2);
            table[32] = new Table(IC_YEAR, 20, "YEAR50", "YEAR    ", 4, 4);
            table[33] = new Table(IC_YEAR, 99, "YEAR100", "YEAR    ", 4, 4);
            // End row: YEAR with a period above 99 has nowhere to go, so outer reports failure
            // when it reaches this row.
            table[34] = new Table(IC_YEAR, -2, "**end**", "        ", 0, 0);
        }
    }

    /**
     * Moves n intervals from the start of the interval containing t; n = 0 gives that start
     * itself.
     */
    private static double INTNX(Interval i, double t, double n) {
        return zintnx2(i, t, n);
    }

    /**
     * Smallest interval start at or after t.
     */
    private static double INTCEIL(Interval i, double t) {
        return zintcl(i, t);
    }

    /**
     * Largest interval start at or before t.
     */
    private static double INTFLOOR(Interval i, double t) {
        return INTNX(i, t, 0);
    }

    /**
     * Number of interval boundaries crossed going from f to t; the result is negative when t is
     * before f.
     */
    private static double INTCK(Interval i, double f, double t) {
        return zintck2(i, f, t);
    }

    /**
     * Chooses the tick interval for the range xmin..xmax and returns {tick interval, first tick as
     * Double, tick count as Integer}. The passed interval may be changed: a continuous one gets
     * the day or second code written into it.
     */
    private Object[] ztaxis(Interval interval, double xmin, double xmax, int maxticks, double mincover,
            SASFormat fmt) {
        initZT();
        Object[] rc = null;
        /*
         * Given an input axis interval, calculate a set of "prettier" tick marks. Without an interval, the format decides
         * between days and seconds.
         */
        Interval tickintvl = new Interval();
        Interval temp_intvl = new Interval();

        // With no inferred spacing, the format decides. A null format means days; otherwise
        // zintfmx classifies the name, and the format's own date and time tests decide when
        // zintfmx does not.
        if (interval.intcode == IC_CONTINUOUS) {
            String fmtname = "";
            int flag;
            if (fmt == null) {
                flag = 1;
            } else {
                fmtname = fmt.getName();
                flag = zintfmx(fmtname);
                if (flag != 1 && flag != 2) {
                    flag = fmt.isDateFormat() ? 1 : fmt.isTimeFormat() ? 2 : 0;
                }
            }
            if (flag == 1) {
                interval.intcode = IC_DAY;
                interval.units = IU_DAYS;
            } else if (flag == 2) {
                interval.intcode = IC_SECOND;
                interval.units = IU_SECONDS;
            } else {
                // A format that is neither date nor time is reported on standard output, and the
                // call ends with an Error, so such values cannot be mapped.
                ResourceBundle rb = ResourceBundle.getBundle("graphapp");
                String format = ResourceLoader.getResourceString(rb, "TidyDateMapper.UnrecognizedFormat.fmt.txt",
                        "TidyDateMapper: {0} not recognized as a DateTime format.");
                MessageFormat message = new MessageFormat(format);
                System.out.println(message.format(new Object[] { fmtname }));
                throw new Error(ResourceLoader.getResourceString(rb, "TidyDateMapper.BadDateTimeFormat.txt",
                        "Bad DateTime format"));
            }
        }

        // Both ends snap to the start of their interval, so the tick search works on whole
        // intervals.
        double newMin = INTNX(interval, xmin, 0);
        double newMax = INTNX(interval, xmax, 0);
        // If both ends fall in the same interval, each end is moved one unit outward before
        // flooring again.
        if (newMin == newMax) {
            newMin = INTNX(interval, xmin - 1, 0);
            newMax = INTNX(interval, xmax + 1, 0);
        }
        xmin = newMin;
        xmax = newMax;

        // Minimum share of the axis that the data must cover. Zero or less means 0.7; other values
        // are clamped to 0.25..0.95, so the 0.2 passed by adjustMinMax becomes 0.25.
        if (mincover <= 0.0) {
            mincover = 0.7; // normal case: >= 70% coverage
        } else {
            mincover = Math.min(Math.max(mincover, 0.25), 0.95); // clamp coverage to 0.25-0.95
        }

        Interval axis_intvl = interval;
        // taxis returns the given interval when its tick count fits maxticks, or otherwise the
        // larger interval it climbed to.
        axis_intvl = taxis(axis_intvl, xmin, xmax, maxticks, temp_intvl);
        // Applies only to a multi-period interval such as YEAR5. Coverage is the data span over
        // the floored-to-ceiled range; for example, data spanning 20 inside a range of 0..100
        // covers 0.2, below 0.25. When coverage is too low, shiftper is set from the interval
        // count between low and xmin.
        if (axis_intvl.intper > 1) {
            /*
             * With a multi-period interval, shift it when the data covers too little of the axis range.
             */
            double low = INTFLOOR(axis_intvl, xmin);
            double high = INTCEIL(axis_intvl, xmax);
            double cover = (xmax - xmin) / (high - low);
            if (cover < mincover) {
                axis_intvl.shiftper = (short) INTCK(axis_intvl, low, xmin);
            }
        }
        tickintvl = axis_intvl;
        /*
         * Floor both ends and count the tick marks.
         */
        double low = INTFLOOR(tickintvl, xmin);
        double high = INTCEIL(tickintvl, xmax);
        double tickstart = low;
        // Ticks sit on every boundary from low to high inclusive, hence one more than the boundary
        // count. Example: MONTH from 1 Jan to 1 Apr gives 3 + 1 = 4 ticks.
        int tickn = (int) INTCK(tickintvl, low, high) + 1;
        rc = new Object[3];
        rc[0] = tickintvl;
        rc[1] = new Double(tickstart);
        rc[2] = new Integer(tickn);

        return rc;
    }

    /**
     * Returns interval itself when the boundaries from floor(min) to ceil(max) give at most
     * maxticks ticks. Otherwise it asks outer for the next larger interval and repeats. Example:
     * 100 days with maxticks 11 go from DAY (101 ticks) to DAY2 (51), then to SEMIMONTH, which
     * fits.
     */
    private static Interval taxis(Interval interval, double min, double max, int maxticks, Interval tempintvl) {

        double x[] = new double[4];
        double low = INTFLOOR(interval, min);
        double hi = INTCEIL(interval, max);
        double _double_ticks = INTCK(interval, low, hi) + 1;
        int n_ticks;
        // The count can exceed the int range for tiny intervals over long spans, so it is clamped
        // before the cast.
        if (_double_ticks > Integer.MAX_VALUE)
            n_ticks = Integer.MAX_VALUE;
        else if (_double_ticks < Integer.MIN_VALUE)
            n_ticks = Integer.MIN_VALUE;
        else n_ticks = (int) _double_ticks;

        /* n tick marks between interval endpoints */
        x[0] = hi;
        for (int i = 1; i <= 3; i++) {
            x[i] = INTNX(interval, hi, -i);
        }

        int max_ticks = maxticks;

        if (n_ticks <= max_ticks) {
            return interval;
        }
        // A budget under two ticks at YEAR or above gives up with null.
        if (max_ticks < 2 && interval.intcode >= IC_YEAR) {
            return null;
        }

        /*
         * Too many ticks: move on to the next larger interval.
         */
        int rc2 = outer(interval, tempintvl);
        if (rc2 != 0) {
            return null;
        }
        /* Check larger interval choice */
        interval = tempintvl;
        // tempintvl is both input and output of the deeper call. outer reads the code and period
        // into locals before rewriting that same object, so the interval is upgraded in place. The
        // outermost call returns that object once a level fits or no larger interval exists.
        level++;
        taxis(interval, min, max, maxticks, tempintvl);
        level--;
        return tempintvl;
    }

    /**
     * Recursion depth of taxis, raised and lowered around each nested call.
     */
    static int level = 0;

    /**
     * Finds the first table row with the same code whose maxper is -1 or at least the current
     * period, and parses that row's successor name into outer_intvl. Example: MONTH3 skips the
     * rows with maxper 1 and 2 and matches maxper 3, giving MONTH4. Returns 1 when the code has no
     * rows, such as OBS or the business codes, or when the end row matches.
     */
    private static int outer(Interval interval, Interval outer_intvl) {

        /* Finds the next larger interval in the tick table; returns 1 if there is none */
        Table t = null;

        int intcode = interval.intcode;
        int intper = interval.intper;
        int i;
        for (i = 0; i < TABLE_LEN; i++) {
            t = table[i];

            // Rows are sorted by code, so reaching a larger code means this code has no rows.
            if (t.intcode >= intcode) {
                if (t.intcode > intcode)
                    return 1;
                if (t.maxper < 0 || intper <= t.maxper)
                    break;
            }
        }
        if (t.maxper == -2 || i >= TABLE_LEN)
            return 1;
        zintstr(t.intname, outer_intvl);
        // The successor keeps the caller's unit, so a seconds-based HOUR moves to a seconds-based
        // DAY rather than to a date interval.
        outer_intvl.units = interval.units;
        return 0;
    }

    /* Date formats */
    private static String dnames[] = { "DATE    ", "DAY     ", "DDMMYY  ", "DOWNAME ", "JULDAY  ", "JULIAN  ", "MMDDYY  ", "MMYY    ", "MMYYC   ", "MMYYD   ",
            "MMYYP   ", "MMYYS   ", "MMYYN   ", "MONNAME ", "MONTH   ", "MONYY   ", "QTR     ", "QTRR    ", "NENGO   ", "WEEKDATE", "WEEKDATX", "WEEKDAY ",
            "WORDDATE", "WORDDATX", "YEAR    ", "YYMM    ", "YYMMC   ", "YYMMD   ", "YYMMP   ", "YYMMS   ", "YYMMN   ", "YYMON   ", "YYMMDD  ",
            "YYQ     ", "YYQC    ", "YYQD    ", "YYQP    ", "YYQS    ", "YYQN    ", "YYQR    ", "YYQRC   ", "YYQRD   ",
            "YYQRP   ", "YYQRS   ", "YYQRN   ", "NLDATE  ", "NLDATEMN", "NLDATEW ", "NLDATEWN", "NLDATEYM", "NLDATEMD",
            "WEEKU   ", "WEEKV   ", "WEEKW   ", "EURDFDD ", "EURDFDE ", "EURDFWDX", "EURDFWKX", "EURDFMN ", "EURDFMY ", "EURDFDWN",
            "ENGDFDD ", "ENGDFDE ", "ENGDFWDX", "ENGDFWKX", "ENGDFMN ", "ENGDFMY ", "ENGDFDWN", "FRADFDD ", "FRADFDE ", "FRADFWDX",
            "FRADFWKX", "FRADFMN ", "FRADFMY ", "FRADFDWN", "ITADFDD ", "ITADFDE ", "ITADFWDX", "ITADFWKX", "ITADFMN ", "ITADFMY ",
            "ITADFDWN", "DEUDFDD ", "DEUDFDE ", "DEUDFWDX", "DEUDFWKX", "DEUDFMN ", "DEUDFMY ", "DEUDFDWN", "DANDFDD ", "DANDFDE ",
            "DANDFWDX", "DANDFWKX", "DANDFMN ", "DANDFMY ", "DANDFDWN", "FINDFDD ", "FINDFDE ", "FINDFWDX", "FINDFWKX", "FINDFMN ",
            "FINDFMY ", "FINDFDWN", "ESPDFDD ", "ESPDFDE ", "ESPDFWDX", "ESPDFWKX", "ESPDFMN ", "ESPDFMY ", "ESPDFDWN", "SVEDFDD ",
            "SVEDFDE ", "SVEDFWDX", "SVEDFWKX", "SVEDFMN ", "SVEDFMY ", "SVEDFDWN", "NORDFDD ", "NORDFDE ", "NORDFWDX", "NORDFWKX",
            "NORDFMN ", "NORDFMY ", "NORDFDWN", "NLDDFDD ", "NLDDFDE ", "NLDDFWDX", "NLDDFWKX", "NLDDFMN ", "NLDDFMY ", "NLDDFDWN",
            "PTGDFDD ", "PTGDFDE ", "PTGDFWDX", "PTGDFWKX", "PTGDFMN ", "PTGDFMY ", "PTGDFDWN", "DESDFDD ", "DESDFDE ", "DESDFWDX",
            "DESDFWKX", "DESDFMN ", "DESDFMY ", "DESDFDWN", "FRSDFDD ", "FRSDFDE ", "FRSDFWDX", "FRSDFWKX", "FRSDFMN ", "FRSDFMY ",
            "FRSDFDWN", "AFRDFDD ", "AFRDFDE ", "AFRDFWDX", "AFRDFWKX", "AFRDFMN ", "AFRDFMY ", "AFRDFDWN", "CATDFDD ", "CATDFDE ",
            "CATDFWDX", "CATDFWKX", "CATDFMN ", "CATDFMY ", "CATDFDWN", "HUNDFDD ", "HUNDFDE ", "HUNDFWDX", "HUNDFWKX", "HUNDFMN ", "HUNDFMY ",
            "HUNDFDWN", "POLDFDD ", "POLDFDE ", "POLDFWDX", "POLDFWKX", "POLDFMN ", "POLDFMY ", "POLDFDWN", "CSYDFDD ", "CSYDFDE ", "CSYDFWDX",
            "CSYDFWKX", "CSYDFMN ", "CSYDFMY ", "CSYDFDWN", "SLODFDD ", "SLODFDE ", "SLODFWDX", "SLODFWKX", "SLODFMN ", "SLODFMY ",
            "SLODFDWN", "CRODFDD ", "CRODFDE ", "CRODFWDX", "CRODFWKX", "CRODFMN ", "CRODFMY ", "CRODFDWN", "MACDFDD ", "MACDFDE ",
            "MACDFWDX", "MACDFWKX", "MACDFMN ", "MACDFMY ", "MACDFDWN", "RUSDFDD ", "RUSDFDE ", "RUSDFWDX", "RUSDFWKX", "RUSDFMN ", "RUSDFMY ",
            "RUSDFDWN", "JDATEMD ", "JDATEMDW", "JDATEMNW", "JDATEMON", "JDATEQTR", "JDATESEM", "JDATESMW", "JDATEWK ", "JDATEYDW", "JDATEYM ",
            "JDATEYMD", "JDATEYMW", "JNENGO  ", "JNENGOW " };

    /* Time and datetime formats */
    private static String tnames[] = { "DATETIME", "HHMM    ", "HOUR    ", "MMSS    ", "TIME    ", "TOD     ", "DTYEAR  ", "DTYYQC  ", "DTMONYY ", "DTWKDATX",
            "NLDATM  ", "NLDATMAP", "NLDATMTM", "NLDATMW ", "NLTIMAP ", "NLTIME  ", "EURDFDT ", "ENGDFDT ", "FRADFDT ", "ITADFDT ", "DEUDFDT ",
            "DANDFDT ", "FINDFDT ", "ESPDFDT ", "SVEDFDT ", "NORDFDT ", "NLDDFDT ", "PTGDFDT ", "DESDFDT ", "FRSDFDT ", "AFRDFDT ", "CATDFDT ",
            "HUNDFDT ", "POLDFDT ", "CSYDFDT ", "SLODFDT ", "CRODFDT ", "MACDFDT ", "RUSDFDT ", "JDATEYT ", "JDATEYTW", "JNENGOT ", "JNENGOTW",
            "JTIMEH  ", "JTIMEHM ", "JTIMEHMS", "JTIMEHW ", "JTIMEHW ", "JTIMESW " };

    /* Weekday intervals */
    private static String weekdays[] = { "WEEKDAY", "WEEKDAY56W", "WEEKDAY1W" };

    /**
     * Largest int value held as a long. yearbase uses the gap between it and LMAXDATE to reject
     * step counts that could overflow.
     */
    private static final long MACLONG = Integer.MAX_VALUE;

    /**
     * Bounds on the day counts the date routines accept; any input or result outside them gives
     * NaN.
     */
    private static final double MINDATE = -138061.0;
    private static final double MAXDATE = 6589335.0;
    private static final long LMAXDATE = 6589335L;

    private static final double MACMISSING = Double.NaN;

    /*
     * Classifies a format name: 1 for a date format, 2 for a time or datetime format, 0 otherwise.
     */
    private static int zintfmx(String iname) {
        /* keep only the leading letters of the name */
        int e = -1;
        // Keeps only the leading letters, so a name like DATE9 is looked up as DATE.
        for (int c = 0; c < iname.length(); c++) {
            if (!Character.isLetter(iname.charAt(c))) {
                e = c;
                break;
            }
        }
        if (e != -1) {
            iname = iname.substring(0, e);
        }

        int i = -1;
        // Date test: the trimmed name only has to occur inside a date name, so MONYY and WEEKDATX
        // both count as dates.
        for (int s = 0; s < dnames.length; s++) {
            i = dnames[s].trim().indexOf(iname.trim());
            if (i != -1) {
                return 1;
            }
        }

        i = -1;
        // The time test runs the other way: a time name has to occur inside the format name, so
        // DATETIME, or any name containing TIME, counts.
        for (int s = 0; s < tnames.length; s++) {
            i = iname.trim().indexOf(tnames[s].trim());
            if (i != -1) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Leading letters name the interval, digits give the period, digits after a dot give the
     * one-based shift, and for WEEKDAY the digits before a W name the weekend days. A malformed
     * spec returns early, and beyond token and period 1 istr keeps whatever it already held.
     * Example: MONTH3.2 gives code IC_MONTH, units days, period 3 and stored shift 1.
     */
    static private void zintstr(String spec, Interval istr) {

        /* Parses an interval specification such as MONTH2.2 or WEEKDAY17W into istr */

        String nam = new String();
        int wi;
        int c;
        int nl, l;
        int i;

        // Null arguments leave istr untouched.
        if (istr == null || spec == null)
            return;

        l = spec.length();
        istr.token = spec;
        istr.intper = 1;
        nl = 0;

        /*
         * get alphabetic name. If the name is followed by digits, they become the period, then .digits is the shift.
         */
        for (i = 0; i < l; i++) {
            if (!Character.isLetter(spec.charAt(i)))
                break;
        }
        // nl is the length of the alphabetic name; i now points at the first character after it.
        nl = i;

        nam = spec.substring(0, nl);
        /* check: any or all digits, or W, followed by . */
        wi = -1;
        int di = -1;
        // After the name only digits are accepted, plus at most one dot and at most one W, which
        // must come before any dot.
        for (; i < l; i++) {
            c = spec.charAt(i);
            switch (c) {

            case '.':
                if (di != -1)
                    return;
                di = i;
                break;

            case 'W':
            case 'w':
                if (wi != -1 || di != -1)
                    return;
                wi = i;
                break;

            default:
                if (!Character.isDigit((char) c))
                    return;
                break;
            }
        }
        /* Check form N.M */
        if (nl == 0) {
            // With no letters, a plain number such as 5 means OBS with that period; a W or a shift
            // makes it invalid.
            if (wi >= 0)
                return;
            /*
             * Pure number, which must be the same as OBS.
             */
            int ps[] = getnum(spec, l, di);
            if (ps == null)
                return;
            if (ps[1] != 0)
                return;
            istr.units = IU_OBS;
            istr.intcode = IC_OBS;
            istr.intper = (short) ps[0];
            return;
        }

        // From here, spec, l, di and wi refer to the text after the name, with positions shifted
        // to match; absent markers become negative.
        spec = spec.substring(nl);
        l = l - nl;
        /* length of the interval spec */
        di = di - nl;
        wi = wi - nl;

        /* A DT prefix, or a T prefix other than in TENDAY, selects seconds as the unit. */
        String n = nam;
        // DT in front, as in DTMONTH, marks datetime units in seconds. A lone T prefix does too,
        // except TE, so that TENDAY keeps its name.
        if (n.charAt(0) == 'D') {
            if (nl > 1 && n.charAt(1) == 'T') {
                n = n.substring(2);
                nl -= 2;
                istr.units = IU_SECONDS;
            }
        } else if (n.charAt(0) == 'T' && nl > 1 && n.charAt(1) != 'E') {
            n = n.substring(1);
            nl--;
            istr.units = IU_SECONDS;
        }
        // After a prefix is removed, the name needs at least two letters for getname.
        if (nl < 2)
            return;

        // An unknown name leaves intcode unset and returns.
        int code = getname(n, nl);
        if (code == IC_CONTINUOUS) {
            /* Unrecognized name */
            return;
        }

        istr.intcode = code;
        // Units come from the code only when no prefix or earlier parse set them: OBS counts
        // observations, codes below IC_DAY count seconds, and the rest count days.
        if (istr.units == 0) {
            if (istr.intcode == IC_CONTINUOUS || istr.intcode == IC_OBS) {
                istr.units = IU_OBS;
            } else {
                istr.units = (code < IC_DAY) ? IU_SECONDS : IU_DAYS;
            }
        }

        // Only WEEKDAY may carry a W part, and any W on another name rejects the spec. weekday
        // fills in the named weekend days, or Saturday and Sunday when no W is given.
        if (code == IC_WEEKDAY) {
            if (weekday(istr, spec, wi) != 0)
                return;
        } else if (wi >= 0) {
            /* weekdays only on explicit weekdays */
            return;
        }

        // Skips past the W so only the period and shift remain. Example: for WEEKDAY17W nothing
        // remains, and the period stays 1.
        if (wi >= 0) {
            wi = wi + 1;
            spec = spec.substring(wi);
            l = l - wi;
            di = di - wi;
        }
        if (l == 0)
            /* no period given */
            return;

        // The period defaults to 1 when only a shift is given, as in MONTH.4.
        int[] ps = getnum(spec, l, di);
        if (ps == null)
            return;

        istr.intper = (short) ps[0];
        // A shift too large for the period leaves the period set but no shift. An accepted shift
        // is stored minus one, so MONTH3.2 keeps shiftper 1.
        if (ps[1] != 0) {
            /* Check shift range */
            if (checkshift(code, ps[0], ps[1]))
                return;
            istr.shiftper = (short) (ps[1] - 1); /* stored zero-based */
        }
        return;
    }

    /**
     * Case-insensitive comparison after trimming both sides.
     */
    private static boolean nameEquals(String s, String name) {
        return s.trim().equalsIgnoreCase(name.trim());
    }

    /**
     * Maps a name to its interval code by its first letter and the rest. The first letter must be
     * upper case, while the rest matches in any case. Unknown names and NONE give IC_CONTINUOUS,
     * which zintstr treats as not recognized.
     */
    private static int getname(String name, int l) {

        l--;
        char c = name.charAt(0);
        name = name.substring(1);
        switch (c) {
        default:
            return IC_CONTINUOUS;

        case 'A':
            if (nameEquals(name, "NNUAL"))
                return IC_YEAR;
            if (nameEquals(name, "NNUALLY"))
                return IC_YEAR;
            if (nameEquals(name, "NNUALS"))
                return IC_YEAR;
            return IC_CONTINUOUS;

        case 'D':
            if (nameEquals(name, "AY"))
                return IC_DAY;
            if (nameEquals(name, "AILY"))
                return IC_DAY;
            if (nameEquals(name, "AYS"))
                return IC_DAY;
            return IC_CONTINUOUS;

        case 'H':
            if (nameEquals(name, "OUR"))
                return IC_HOUR;
            if (nameEquals(name, "OURLY"))
                return IC_HOUR;
            if (nameEquals(name, "OURS"))
                return IC_HOUR;
            if (nameEquals(name, "R"))
                return IC_HOUR;
            return IC_CONTINUOUS;

        case 'M':
            if (nameEquals(name, "ONTH"))
                return IC_MONTH;
            if (nameEquals(name, "INUTE"))
                return IC_MINUTE;
            if (nameEquals(name, "ONTHLY"))
                return IC_MONTH;
            if (nameEquals(name, "ONTHS"))
                return IC_MONTH;
            if (nameEquals(name, "ON"))
                return IC_MONTH;
            if (nameEquals(name, "INUTES"))
                return IC_MINUTE;
            if (nameEquals(name, "IN"))
                return IC_MINUTE;
            return IC_CONTINUOUS;

        case 'N':
            if (nameEquals(name, "ONE"))
                return IC_CONTINUOUS;
            return IC_CONTINUOUS;

        case 'O':
            if (nameEquals(name, "BS"))
                return IC_OBS;
            return IC_CONTINUOUS;

        case 'Q':
            if (nameEquals(name, "TR"))
                return IC_QTR;
            if (nameEquals(name, "UARTER"))
                return IC_QTR;
            if (nameEquals(name, "UARTERLY"))
                return IC_QTR;
            if (nameEquals(name, "UARTERS"))
                return IC_QTR;
            if (nameEquals(name, "TRLY"))
                return IC_QTR;
            if (nameEquals(name, "TRS"))
                return IC_QTR;
            return IC_CONTINUOUS;

        case 'S':
            if (nameEquals(name, "ECOND"))
                return IC_SECOND;
            if (nameEquals(name, "EMIMONTH"))
                return IC_SEMIMON;
            if (nameEquals(name, "EMIYEAR"))
                return IC_SEMIYEAR;
            if (nameEquals(name, "ECONDS"))
                return IC_SECOND;
            if (nameEquals(name, "EC"))
                return IC_SECOND;
            if (nameEquals(name, "EMIMONTHLY"))
                return IC_SEMIMON;
            if (nameEquals(name, "EMIMONTHS"))
                return IC_SEMIMON;
            if (nameEquals(name, "EMIMON"))
                return IC_SEMIMON;
            if (nameEquals(name, "EMIYEARLY"))
                return IC_SEMIYEAR;
            if (nameEquals(name, "EMIYEARS"))
                return IC_SEMIYEAR;
            if (nameEquals(name, "EMIYR"))
                return IC_SEMIYEAR;
            if (nameEquals(name, "EMIANNUAL"))
                return IC_SEMIYEAR;
            if (nameEquals(name, "EMIANN"))
                return IC_SEMIYEAR;
            return IC_CONTINUOUS;

        case 'T':
            if (nameEquals(name, "ENDAY"))
                return IC_TENDAY;
            return IC_CONTINUOUS;

        case 'W':
            if (nameEquals(name, "EEK"))
                return IC_WEEK;
            if (nameEquals(name, "EEKDAY"))
                return IC_WEEKDAY;
            if (nameEquals(name, "EEKLY"))
                return IC_WEEK;
            if (nameEquals(name, "EEKS"))
                return IC_WEEK;
            if (nameEquals(name, "EEKDAYS"))
                return IC_WEEKDAY;
            return IC_CONTINUOUS;

        case 'Y':
            if (nameEquals(name, "EAR"))
                return IC_YEAR;
            if (nameEquals(name, "EARS"))
                return IC_YEAR;
            if (nameEquals(name, "EARLY"))
                return IC_YEAR;
            if (nameEquals(name, "R"))
                return IC_YEAR;
            return IC_CONTINUOUS;
        }

    }

    /**
     * Reads period and shift from text such as 3.2, giving {3, 2}. Missing period digits give 1
     * and a missing shift gives 0; null means a non-digit or a shift below 1.
     */
    private static int[] getnum(String s, int l, int di) {
        /* maybe decimal point in here */
        /* get period and shift number */
        int i, k, c;
        int[] ps = new int[2];
        ps[0] = 1;
        ps[1] = 0;
        // Period digits end at the dot, or at the end of the text when there is no dot.
        k = (di >= 0) ? di : l;
        for (i = 0; i < k; i++) {
            if (!Character.isDigit(s.charAt(i)))
                return null;
        }
        if (k > 0) {
            // A run of digits too long for int makes the Integer constructor throw
            // NumberFormatException.
            ps[0] = (new Integer(s.substring(0, k))).intValue();
        }
        if (di < 0)
            return ps; /* no shift */
        /* Some shift spec: check for shift magnitude */
        di = di + 1;
        // Digits after the dot. A trailing dot with nothing after it counts as no shift.
        k = l - di;
        if (k <= 0)
            return ps;

        for (i = 0, c = di; i < k; c += 1, i++) {
            if (!Character.isDigit(s.charAt(c)))
                return null; /* Bad shift number */
        }
        Integer tobj = new Integer(s.substring(di, di + k));
        int t = tobj.intValue();
        if (t < 1) {
            return null; /* #SHIFT < 1 */
        }
        ps[1] = t;
        return ps;
    }

    /**
     * The shift counts base units: days for WEEK, months for QTR, SEMIYEAR and YEAR, and the
     * interval itself otherwise. It may not exceed base units per interval times the period.
     * Example: YEAR2 allows shifts up to 24, MONTH3 up to 3.
     */
    static boolean checkshift(int code, int intper, int shift) {

        /* Returns true if the shift is larger than the interval allows */
        if (shift < 1)
            return false; /* #SHIFT < 1 */
        int f = 1;
        switch (code) {
        case IC_WEEK:
            f = 7;
            break;
        case IC_QTR:
            f = 3;
            break;
        case IC_SEMIYEAR:
            f = 6;
            break;
        case IC_YEAR:
            f = 12;
            break;
        default:
            break;
        }
        // The product is widened to long so a large period cannot overflow it.
        return (shift > (long) f * (long) intper);
    }

    /**
     * Sets the weekend days of a WEEKDAY interval from the wi digits at the start of s, where 1 is
     * Sunday and 7 is Saturday, then counts the remaining week days. Returns 1 on a bad day digit
     * or when no week day is left. Example: 17 marks Sunday and Saturday, leaving 5.
     */
    static int weekday(Interval istr, String s, int wi) {

        int k;

        // No W part means the usual Saturday and Sunday weekend.
        if (wi < 0) {
            istr.nweekday = 5;
            istr.weekend[0] = true; /* Sunday */
            istr.weekend[6] = true; /* Saturday */
            return 0;
        }
        // Between one and six weekend digits are accepted.
        if (wi == 0 || wi > 6)
            return 1;

        /* Each digit names a weekend day, '1' being Sunday */
        while (wi > 0) {
            // Each digit is read from the front and then dropped; a repeated digit marks the same
            // day twice.
            k = s.charAt(0) - '1'; // '1'..'7' => 0..6
            if (k >= 7 || k < 0) {
                return 1; /* Offset outside of [0,6] */
            }
            istr.weekend[k] = true;
            wi--;
            s = s.substring(1);
        }
        k = 0;
        // nweekday is the count of unmarked days; the stepping code moves by whole weeks of this
        // many week days.
        for (int i = 0; i < 7; i++) {
            if (!istr.weekend[i])
                k++;
        } // makes count of week days.
        if (k == 0) { /* all days weekend */
            return 1;
        }
        istr.nweekday = (char) k;
        return 0;
    }

    /*
     * Rounds x up to the start of an interval.
     */
    private static double zintcl(Interval istr, double x) {
        // Rounding up: a value already on a boundary is kept, and anything else moves to the next
        // boundary. Example: with MONTH, 15 Mar gives 1 Apr, while 1 Mar stays.
        double t = INTNX(istr, x, 0.0);
        if (t == x)
            return x;
        return INTNX(istr, t, 1.0);
    }

    /*
     * Advance by some number of interval steps. The increment can be negative. Return NaN if the interval is bad or if the result is out of
     * range.
     */
    private static double zintnx2(Interval istr, double x, double n) {
        // Both inputs are floored after a tiny nudge, so a value that lands just below a whole
        // number through rounding, such as 2.9999999999999, counts as that whole number.
        x = Math.floor(x + 1.0e-12);
        n = Math.floor(n + 1.0e-12);
        if (istr.intcode == IC_OBS) {
            if (istr.units != IU_OBS)
                return Double.NaN;
            if (istr.intper == 1) {
                x = x + n;
                return x;
            }
            // OBS with a period: floor to a multiple of the period, then add whole periods.
            // Example: period 5, x 12 and n 1 give 10 + 5 = 15.
            x = istr.intper * Math.floor(x / istr.intper);
            x = x + n * istr.intper;
            return x;
        }
        // Codes of a day or longer go to the date routine, and shorter ones go to the time
        // routine.
        if (istr.intcode >= IC_DAY) {
            return datenx(istr, x, n);
        }
        return timenx(istr, x, n);
    }

    /**
     * Date stepping in days. Datetime values in seconds are first floored to whole days, stepped,
     * then turned back into seconds at midnight. Values outside MINDATE..MAXDATE give NaN.
     */
    private static double datenx(Interval istr, double d, double k) {

        double r;
        boolean converted = false;

        if (istr.units == IU_SECONDS) {
            /*
             * Convert seconds to whole days.
             */
            d = Math.floor(d / (24 * 60 * 60));
            converted = true;
        } else if (istr.units != IU_DAYS) {
            return Double.NaN;
        }

        if (d < MINDATE || d > MAXDATE)
            return Double.NaN;
        long n = (long) k;

        long f = istr.intper;
        if (f < 1)
            f = 1; /* period at least 1 */
        long s = istr.shiftper;

        // Codes above WEEK (TENDAY through YEAR) count in months; the rest count in days.
        if (istr.intcode > IC_WEEK) {
            r = yearbase(istr.intcode, d, n, f, s);
        } else {
            r = daybase(istr, (long) d, n, f, s);
        }
        if (r < MINDATE || r > MAXDATE)
            return Double.NaN;
        if (converted)
            r *= (24 * 60 * 60);
        return r;
    }

    /*
     * Advances a datetime value by n SECOND, MINUTE or HOUR intervals.
     */
    static double timenx(Interval istr, double x, double n) {

        // Steps in seconds: f is the period in seconds and k the seconds per base unit. A shift of
        // s units moves each boundary to f - k*s past a multiple of f. Example: HOUR2 with stored
        // shift 1 has f 7200 and s 3600, so x 10000 floors to 3600.
        long f, s, k;

        if (istr.units != IU_SECONDS)
            return Double.NaN;

        f = istr.intper;
        if (f < 1)
            f = 1; /* period at least 1 */
        s = istr.shiftper;
        // Only SECOND, MINUTE and HOUR are handled; any other code is reported on standard output
        // and gives NaN.
        switch (istr.intcode) {
        case IC_SECOND:
            k = 1;
            break;
        case IC_MINUTE:
            k = 60;
            f = f * k;
            break;
        case IC_HOUR:
            k = 60 * 60;
            f = f * k;
            break;
        default:
            System.out.println("zintnx2: bad intcode=" + istr.intcode);
            return Double.NaN;
        }

        if (s != 0) {
            /*
             * caution: keep the dividend positive
             */
            s = f - k * s;
        }
        double ss = s, ff = f;
        // Floors to the period containing x, then moves n periods.
        x = Math.floor((x + ss) / ff);
        double r = (x + n) * ff - ss;
        return r;
    }

    /*
     * Advances a date by n month-based intervals (TENDAY, SEMIMONTH, MONTH, QTR, SEMIYEAR, YEAR).
     */
    private static double yearbase(int intcode, double date, long n, long f, long s) {

        // Counts months since January 1960, refines the count to half or third months for
        // SEMIMONTH and TENDAY, steps in that unit, and turns the count back into a date. Example:
        // QTR from 15 May 1961 gives month count 16, floored to 15, which is 1 Apr 1961.
        int m, d, y;

        int[] mdy = zidmdyd(date);
        if (mdy == null)
            return Double.NaN;
        m = mdy[0];
        d = mdy[1];
        y = mdy[2];

        y = y - 1960;
        m = m - 1;
        long r = (long)12 * (long)y + (long)m;
        /* months since 1960 */

        long k = 31;
        // k is the longest span in days of one base unit, and nperyr the units per year; SEMIMONTH
        // and TENDAY override both.
        long nperyr = 12;

        // Half months split after day 15 and thirds after days 10 and 20; longer codes scale the
        // period to months.
        switch (intcode) {
        case IC_SEMIMON:
            nperyr = 24;
            k = 16;
            r = 2 * r + ((d > 15) ? 1 : 0);
            break;

        case IC_TENDAY:
            nperyr = 36;
            k = 11;
            r = 3 * r + ((d > 20) ? 1 : 0) + ((d > 10) ? 1 : 0);
            break;

        case IC_MONTH:
            break;

        case IC_QTR:
            f = f * 3;
            break;

        case IC_SEMIYEAR:
            f = f * 6;
            break;

        case IC_YEAR:
            f = f * 12;
            break;

        default:
            System.out.println("zintnx2: yearbase: bad intcode=" + intcode);
            return Double.NaN;
        }

        // Converting the shift to f - s turns it into an offset added before the floor division.
        if (s != 0) {
            s = f - s; /* caution: maintain positive */
        }
        // Refuses a step count so large that n periods of up to f*k days each could pass the int
        // limit beyond the largest date.
        if (n != 0) {
            if ((MACLONG - LMAXDATE) / Math.abs(n) < f * k)
                return Double.NaN;
        }
        long x;
        // floor((r + s) / f) * f - s is the start of the shifted period, and n periods are added
        // before scaling back.
        if (f != 1) {
            x = (ldiv(r + s, f) + n) * f - s;
        } else {
            x = r + n;
        }
        // ldiv and lmod keep dates before 1960, whose counts are negative, in the right year and
        // month.
        y = (int) ldiv(x, nperyr) + 1960;

        // Month-based codes land on the 1st; half months land on the 1st or 16th, and thirds on
        // the 1st, 11th or 21st.
        switch (intcode) {
        default:
            m = (int) lmod(x, 12) + 1; /* month 1-12 */
            d = 1;
            break;
        case IC_SEMIMON:
            m = (int) ldiv(lmod(x, 24), 2) + 1;
            d = (lmod(x, 2) == 0) ? 1 : 16;
            break;
        case IC_TENDAY:
            m = (int) ldiv(lmod(x, 36), 3) + 1;
            d = (int) lmod(x, 3);
            d = (d == 0) ? 1 : ((d == 1) ? 11 : 21);
            break;
        }

        double z = ziddmdy(m, d, y);
        return z;
    }

    /*
     * Advances a date by n day-based intervals (DAY, WEEKDAY, WEEK).
     */

    private static double daybase(Interval istr, long x, long n, long f, long s) {

        // Day stepping: DAY uses period 1 directly, WEEK uses a 7-day period aligned to Sunday,
        // and WEEKDAY goes to the weekday routine. Example: WEEK from day 0 gives s 12 after the
        // adjustments, and (floor(12 / 7) + 0) * 7 - 12 = -5, a Sunday.
        int intcode = istr.intcode;

        if (intcode == IC_WEEK) {
            f = f * 7; /* period in days */
            s = s - 5; /* weeks start on Sunday */
        } else if (intcode == IC_WEEKDAY) {
            return weekday(istr, x, n, f, s);
        }

        // A period of one day needs no flooring, so any shift is ignored.
        if (f == 1)
            return x + n;
        if (s != 0) {
            s = f - s; /* caution: maintain positive */
        }
        long r = (ldiv(x + s, f) + n) * f - s;
        return r;
    }

    /**
     * Steps by week days. The value is first moved back onto a week day. For a period above one,
     * it is then moved back to the start of its period by counting week days since day 0. Finally
     * n week days are added, whole weeks at a time and then singly, skipping weekend days.
     */
    static double weekday(Interval istr, long x, long n, long f, long s) {
        long nweekday = istr.nweekday;
        boolean weekend[] = istr.weekend;
        long j, k;
        int d;

        /* day of week, Sunday = 0 */
        d = (int) lmod(x + 5, 7);

        // d is the day of week with Sunday as 0; lmod(x + 5, 7) makes day 0 a Friday.
        while (weekend[d]) {
            /* If landed on weekend, move back to a week day */
            x--;
            if (--d < 0)
                d = 6; /* before Sunday comes Saturday */
        }

        if (f > 1) {
            n = n * f;
            if (s != 0)
                s = f - s;
            /* compute the number of weekdays offset of X, call it K */
            k = ldiv(x, 7) * nweekday;
            // k counts week days from day 0 up to x: nweekday per full 7-day block, plus the week
            // days among the leading days of the last partial block.
            j = lmod(x, 7);
            int d2 = 6;
            /* week days in the partial week */
            for (; j > 0; j--) {
                if (!weekend[d2++])
                    k++;
                if (d2 > 6)
                    d2 = 0;
            }
            /* week days past the start of the period */
            k = k - (ldiv(k + s, f) * f - s);
            /* Roll back that many week days */
            for (; k > 0; k--) {
                // Rolling back k week days lands on the start of the period.
                x = x - 1;
                if (--d < 0)
                    d = 6;
                /* skip weekend days */
                while (weekend[d]) {
                    x = x - 1;
                    if (--d < 0)
                        d = 6;
                }
            }
        }
        /* Increment x by n weekdays */
        k = ldiv(n, nweekday);
        // n splits into whole weeks, each nweekday week days long, plus a remainder stepped day by
        // day. Example: with a 5-day week, n 7 moves one week and then two week days.
        x = x + 7 * k;
        k = lmod(n, nweekday);
        /* For each added weekday, step ahead */
        for (; k > 0; k--) {
            x = x + 1;
            if (++d > 6)
                d = 0;
            /* skip weekend days */
            while (weekend[d]) {
                x = x + 1;
                if (++d > 6)
                    d = 0;
            }
        }
        return x;
    }

    /*
     * Modulus that is never negative for a positive m.
     */
    private static long lmod(long a, long m) {
        // Example: lmod(-3, 7) is 4 and lmod(-7, 7) is 0, so negative day counts map to the right
        // day of the week.
        if (a < 0)
            a = m - (-a % m);
        return a % m;
    }

    /*
     * Floor division. Divisor should always be positive.
     */
    private static long ldiv(long n, long d) {
        // Rounds toward minus infinity, so ldiv(-3, 7) is -1 where Java division gives 0. This
        // keeps dates before the base on the correct side of a boundary.
        if (n >= 0)
            return n / d;
        n = -n;
        return -(n / d + ((n % d) != 0 ? 1 : 0));
    }

    /**
     * Counts boundaries between x1 and x2 after flooring both, dispatching the same way zintnx2
     * does; OBS divides by the period. Example: OBS period 5 from 12 to 23 gives 4 - 2 = 2.
     */
    private static double zintck2(Interval istr, double x1, double x2) {

        x1 = Math.floor(x1);
        x2 = Math.floor(x2);
        if (istr.intcode == IC_OBS) {
            if (istr.units != IU_OBS)
                return Double.NaN;
            return Math.floor(x2 / istr.intper) - Math.floor(x1 / istr.intper);
        }
        if (istr.intcode >= IC_DAY) {
            return dateck(istr, x1, x2);
        }
        return timeck(istr, x1, x2);
    }

    /**
     * Same unit handling and range checks as datenx, with both ends validated.
     */
    private static double dateck(Interval istr, double x1, double x2) {

        if (istr.units == IU_SECONDS) {
            x1 = Math.floor(x1 / (24 * 60 * 60));
            x2 = Math.floor(x2 / (24 * 60 * 60));
        } else if (istr.units != IU_DAYS) {
            return Double.NaN;
        }

        if (x1 < MINDATE || x1 > MAXDATE)
            return Double.NaN;
        if (x2 < MINDATE || x2 > MAXDATE)
            return Double.NaN;

        long f = istr.intper;
        if (f < 1)
            f = 1; /* period at least 1 */
        long s = istr.shiftper;

        int intcode = istr.intcode;
        double r;
        // x2 is a double here, so Java picks the counting overload of yearbase; datenx passes a
        // long step count and reaches the stepping overload.
        if (intcode > IC_WEEK) {
            r = yearbase(intcode, x1, x2, f, s);
        } else {
            r = daybase2(istr, (long) x1, (long) x2, f, s);
        }
        return r;
    }

    /**
     * Both dates become month counts since 1960, or half-month or third-month counts, and the
     * result is the difference of their period indexes. Example: YEAR from Dec 1960 to Jan 1961
     * gives counts 11 and 12, indexes 0 and 1, so the result is 1.
     */
    private static double yearbase(int intcode, double date1, double date2, long f, long s) {
        long x2, x1;
        int m1, d1, y1, m2, d2, y2;

        int[] mdy = zidmdyd(date1);
        if (mdy == null)
            return Double.NaN;
        m1 = mdy[0];
        d1 = mdy[1];
        y1 = mdy[2];
        mdy = zidmdyd(date2);
        if (mdy == null)
            return Double.NaN;
        m2 = mdy[0];
        d2 = mdy[1];
        y2 = mdy[2];

        y1 = y1 - 1960;
        y2 = y2 - 1960;
        m1 = m1 - 1;
        m2 = m2 - 1; /* align month base */

        x2 = 12L * y2 + m2;
        x1 = 12L * y1 + m1;
        switch (intcode) {
        case IC_MONTH:

            break;

        case IC_SEMIMON:
            x2 = 2 * x2 + ((d2 > 15) ? 1 : 0);
            x1 = 2 * x1 + ((d1 > 15) ? 1 : 0);
            break;

        case IC_TENDAY:
            x2 = 3 * x2 + ((d2 > 10) ? 1 : 0) + ((d2 > 20) ? 1 : 0);
            x1 = 3 * x1 + ((d1 > 10) ? 1 : 0) + ((d1 > 20) ? 1 : 0);
            break;

        case IC_QTR:
            f = f * 3;
            break;

        case IC_SEMIYEAR:
            f = f * 6;
            break;

        case IC_YEAR:
            f = f * 12;
            break;

        default:
            System.out.println("zintck2: invalid intcode=" + intcode);
            return Double.NaN;
        }

        // With a period of one unit, the result is the plain difference of the counts and the
        // shift is ignored.
        if (f == 1)
            return x2 - x1;
        if (s != 0) {
            s = f - s; /* caution: maintain positive */
        }
        x2 = ldiv(x2 + s, f);
        x1 = ldiv(x1 + s, f);
        return x2 - x1;
    }

    /**
     * Day counting, with the same WEEK and WEEKDAY handling as daybase.
     */
    private static double daybase2(Interval istr, long x1, long x2, long f, long s) {

        int intcode = istr.intcode;

        if (intcode == IC_WEEK) {
            f = f * 7; // period in days
            s = s - 5; // weeks start on Sunday
        } else if (intcode == IC_WEEKDAY) {
            return weekday2(istr, x1, x2, f, s);
        }

        if (f == 1)
            return x2 - x1;

        if (s != 0) {
            s = f - s; // caution: maintain positive
        }

        x2 = ldiv(x2 + s, f);
        x1 = ldiv(x1 + s, f);

        return (x2 - x1);
    }

    /**
     * Counts week-day periods between x1 and x2. Both ends are moved back onto a week day, each is
     * turned into the number of week days from day 0 up to it, and those numbers are divided by
     * the period.
     */
    private static double weekday2(Interval istr, long x1, long x2, long f, long s) {

        long nweekday = istr.nweekday;
        boolean[] weekend = istr.weekend;

        int dow1 = (int) lmod(x1 + 5, (long) 7);
        int dow2 = (int) lmod(x2 + 5, 7);

        /* Day of week offsets are 0 at Sunday */
        /* If landed on weekend, move down to floor */
        while (weekend[dow1]) {
            // A value on a weekend counts as the week day before it.
            x1--;
            if (--dow1 < 0) /* before Sunday comes Saturday */
                dow1 = 6;
        }
        while (weekend[dow2]) {
            x2--;
            if (--dow2 < 0)
                dow2 = 6;
        }

        /* count weekdays between zero and x1 */
        /* full weeks: nweekday per week */
        long j = lmod(x1, 7);
        // Each full 7-day block contributes nweekday. The partial block is scanned from Saturday,
        // the day after day 0, counting only days not marked as weekend.
        x1 = ldiv(x1, 7) * nweekday;
        int d = 6;
        /* plus the week days of the partial week */
        for (; j > 0; j--) {
            if (weekend[d]) {
                if (++d > 6)
                    d = 0;
                continue;
            }
            x1++;
            if (++d > 6)
                d = 0;
        }

        /* count weekdays between zero and x2 */
        /* full weeks: nweekday per week */
        j = lmod(x2, 7);
        x2 = ldiv(x2, 7) * nweekday;
        d = 6;
        /* plus the week days of the partial week */
        for (; j > 0; j--) {
            if (weekend[d]) {
                if (++d > 6)
                    d = 0;
                continue;
            }
            x2++;
            if (++d > 6)
                d = 0;
        }
        // Period 1 returns the raw week-day difference; otherwise the shifted floor division gives
        // period indexes.
        if (f == 1)
            return x2 - x1;
        if (s != 0)
            s = f - s; /* Caution: maintain positive */
        x1 = ldiv(x1 + s, f);
        x2 = ldiv(x2 + s, f);
        return x2 - x1;
    }

    /**
     * Counting counterpart of timenx: both ends are floored to their shifted period, then
     * subtracted.
     */
    static double timeck(Interval istr, double x1, double x2) {
        long f;
        long s, k;

        if (istr.units != IU_SECONDS) {
            return Double.NaN;
        }
        f = istr.intper;
        if (f < 1)
            f = 1; // period at least 1
        s = istr.shiftper;
        switch (istr.intcode) {
        case IC_SECOND:
            k = 1;
            break;
        case IC_MINUTE:
            k = 60;
            f *= k;
            break;
        case IC_HOUR:
            k = 60 * 60;
            f *= k;
            break;
        default:
            System.out.println("zintck2: bad intcode=" + istr.intcode);
            return Double.NaN;
        }

        // Plain SECOND with period 1 needs no division.
        if (f == 1)
            return x2 - x1;

        if (s != 0)
            s = f - k * s; // caution: maintain positive on leading end
        double ss = s, ff = f;
        x2 = Math.floor((x2 + ss) / ff);
        x1 = Math.floor((x1 + ss) / ff);
        return x2 - x1;
    }

    /* Number of days in each month for a 365 or 366 day year, and days before each month */
    private static int dpm[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    /**
     * dpm and dpml give the days of each month in common and leap years. dbm gives the days before
     * each month in a common year, and ziddmdy adds one after February in a leap year.
     */
    private static int dpml[] = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    private static int dbm[] = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };

    /*
     * Valid SAS date range and the first year of the two-digit year window.
     */
    private static final double DMINDATE = -138061.0;
    private static final double DMAXDATE = 6589335.0;
    /**
     * Two-digit years are read as falling within the hundred years that start at this year.
     */
    private static final int YEARCUTOFF = 1920;

    /*
     * Return 1 if the year is a leap year, otherwise 0.
     */
    private static int LEAPYEAR(int year) {
        // Every fourth year is a leap year except centuries; a century is one only when it is
        // divisible by 400 and not by 4000. Example: 1900 gives 0, 2000 gives 1.
        int leapday;
        if (year % 4 == 0) {
            leapday = 1;
            if (year % 100 == 0) {
                if (year % (4 * 1000) == 0)
                    leapday = 0;
                else if (year % (4 * 100) == 0)
                    leapday = 1;
                else leapday = 0;
            }
        } else {
            leapday = 0;
        }

        return leapday;
    }

    /*
     * Count the number of leap years before the given year.
     */
    private static int NLEAP(int year) {
        // Leap years before year under the same rule: y/4 - y/100 + y/400 - y/4000 with y = year -
        // 1. Example: 1960 gives 489 - 19 + 4 - 0 = 474.
        int y = year - 1;
        int numleap = y / 100;
        numleap = y / 4 - numleap + numleap / 4 - y / 4000;
        return numleap;
    }

    /*
     * Convert the date into the number of days since January 1, 1960. Two-digit years fall into the hundred years starting at
     * YEARCUTOFF.
     */
    private static double ziddmdy(final int month, final int day, int year) {

        long sasdate;

        // Example: 45 becomes 1945 and 15 becomes 2015, since years below 20 move to the next
        // century.
        if (year <= 99) {
            int epoch = YEARCUTOFF;
            int baseyr = epoch % 100;
            year += epoch - baseyr + (((baseyr > year) ? 1 : 0) * 100);
        }

        int leapday = LEAPYEAR(year);
        int serial = dbm[month - 1];
        if (month > 2)
            serial = serial + leapday;
        /* Add days for Jan, Feb */

        int numleap = NLEAP(year);

        // Days since year 0, minus a constant that makes 1 Jan 1960 day 0: 1960 * 365 + 474 leap
        // days + 0 + 1 = 715875.
        sasdate = (long) year * 365L + numleap + (long) serial + day - 715875L;
        return (sasdate);
    }

    /*
     * Convert a date measured in days since January 1, 1960 to the three separate month, day and year fields which it represents.
     */
    private static int[] zidmdyd(double sasdate) {
        // Inverse of ziddmdy: estimates the year by removing leap days before dividing by 365,
        // then walks the month lengths. Example: day 0 gives year 1960 and day of year 1, so the
        // result is {1, 1, 1960}.
        long idate;

        idate = (long) sasdate;

        // baseyr0 is the day count from the same origin ziddmdy uses; invleap approximates the
        // leap days it contains, term by term for the 4, 100, 400 and 4000 year rules.
        long baseyr0 = idate + 715875L;
        /* leap days to remove before dividing by 365 */
        long invleap = baseyr0 / (4 * 365 + 1) - baseyr0 / (100 * 365 + 25) + (baseyr0 / (400 * 365 + 100)) - baseyr0 / (4000 * 365 + 1000) + 1;

        int year = (int) ((baseyr0 - invleap) / 365);
        int numleap = NLEAP(year);

        // Day of the year, counted from 1, found by subtracting the start of the estimated year.
        int serial = (int) (idate - ((long) year * 365L - 715875L + numleap)); /* day of the year */
        int leapday = LEAPYEAR(year);
        int month = 1;
        int p[] = leapday == 1 ? dpml : dpm;

        int pi = 0;
        // Subtracts whole months until the remaining day fits; the leap-year table keeps February
        // at 29 when needed.
        while (serial > p[pi]) {
            serial = serial - p[pi++];
            month++;
        }

        int[] rc = new int[3];
        rc[0] = month;
        rc[1] = serial;
        rc[2] = year;
        return rc;
    }

    /*
     * Infers the interval of the time values from the data. Returns {return code, interval}; a code above 1 means no interval
     * could be determined.
     */

    protected Object[] InitTimeDataInterval(Interval intervalIn) {
	    // The values must rise strictly. The three consecutive values with the smallest two-step
	    // span go to zintget, and zintdcv then checks that spacing against every gap. Codes 10, 20
	    // and 21 report missing, falling or repeated values, while 0 and 1 come from zintdcv.
	    double mingap;
	    double gap;
	    double lag2id;
	    double lagid;
	    double d1;
	    double d2;
	    double d3;
	    double id;
	    int w2;
	    String fmtname = new String("                                 ");
	    int nam_len;
	    Object[] rcarray = new Object[2];
        rcarray[0] = new Integer(0);
        rcarray[1] = intervalIn;
        // No list means nothing to learn from; this is reported as code 2.
        if (dateValueList==null) {
            rcarray[0] = new Integer(2);
            return rcarray;
        }
	    Interval interval = intervalIn;
	    Interval tinterval = new Interval();
	    INTINFO info = new INTINFO();
        mingap = Double.MAX_VALUE;
	    lag2id = Double.NaN;
	    lagid = Double.NaN;
	    d3 = Double.NaN;
        d2 = Double.NaN;
        d1 = Double.NaN;
	
	    int rc = 0;
	    long i = 0;

        Enumeration e = dateValueList.elements();
        while (e.hasMoreElements()) {
            Double curValue = (Double) e.nextElement();

            if (curValue == null) {
                rc =10;
                break;
            }

            id = curValue.doubleValue();
            // Values must rise strictly: a drop is code 20 and a repeat is code 21.
            if (i > 0 && id < lagid) {
	    	    rc=20;
                break;
            } else if (i > 0 && id == lagid) {
    	        rc=21;
                break;
            }
            // The smallest span over two steps marks the densest spot, which is taken as the true
            // frequency. Example: 1, 2, 4, 5 give spans 3 and 3, and the strict comparison keeps
            // the first triple 1, 2, 4.
            if (i >= 2 && (gap = (id - lag2id)) < mingap) {
                /* find the minimum gap between obs, thats the actual freq */
                d1 = lag2id;
                d2 = lagid;
                d3 = id;
                mingap = gap;
            }
            lag2id = lagid;
            lagid = id;
            i++;
	    }

        if (rc!=0) {
            rcarray[0] = new Integer(rc);
            rcarray[1] = interval;
            return rcarray;
        }
        Object[] val = null;
        // With fewer than three values, d1..d3 stay NaN; zintget then fails with a nonzero code,
        // reported here as 2.
        val = zintget(d1, d2, d3);
        rc = ((Integer) val[0]).intValue();
        interval = ((Interval) val[1]);
        info = ((INTINFO) val[2]);
        if (rc != 0) {
            rcarray[0] = new Integer(2);
            rcarray[1] = interval;
            return rcarray;
        }

        // zintdcv returns 0 when every gap is one interval, 1 when some gaps are larger, and more
        // for failures.
        rc = zintdcv(interval);
        if (rc > 1) {
            rcarray[0] = new Integer(2);
            rcarray[1] = interval;
            return rcarray;
        }
        if (rc == 1) {
            // Daily or observation data with period 1 and larger gaps may be business days. The
            // three weekday specifications are tried in turn; the first whose check passes
            // replaces the interval, and the format and season data are refreshed.
            if (interval.intcode == IC_DAY || interval.intcode == IC_OBS) {
                if (interval.intper != 1) {
                    rcarray[0] = new Integer(rc);
                    rcarray[1] = interval; 
                    return rcarray;
                }
                /* daily data with gaps: try the weekday intervals */
                for (int j = 0; j < 3; j++) {
                    // Order of tries: WEEKDAY (Saturday and Sunday off), WEEKDAY56W (Thursday and
                    // Friday off), then WEEKDAY1W (only Sunday off).
                    zintstr(weekdays[j], tinterval);
                    int rc2 = zintdcv(tinterval); /* do the check again */
                    if (rc2 > 1)
                        continue;
                    interval = tinterval;
                    if(info != null) {
                        info.nseasons = interval.nweekday;
                    }
                    if(info != null) {
                        Object[] val2 = null;
                        val2 = zintfmt(interval);
                        fmtname = (String) val2[0]; 
                        nam_len = ((Integer) val2[1]).intValue();
                        info.formatw = ((Integer) val2[2]).intValue();
                        w2 = ((Integer) val2[3]).intValue();

                        info.formatl = (short) Math.min(nam_len, 9);
                        info.format = fmtname;
                        /* Set the seasons of this new interval */
                        val2 = null;
                        val2 = zintsea(interval, d1);
                        rc = ((Integer) val2[0]).intValue();
                        info.sinterval  = ((Interval) val2[1]);
                        info.nseasons  = ((Integer) val2[2]).intValue();
                    }
                    // The weekday check's code replaces the season code computed above.
                    rc = rc2;
                    break;
                }
            }
        }
        rcarray[0] = new Integer(rc);
        rcarray[1] = interval;
        return rcarray;
    }

    /*
     * Determines the season interval of an interval and the number of intervals per season.
     * Returns {rc, season interval, number of seasons}: rc 0 ok, 1 no seasons, 2 bad interval.
     */
    private Object[] zintsea(Interval interval, double widestart) {
    
        // Season interval: DTDAY for sub-day codes, WEEK for days and week days, and YEAR for WEEK
        // through SEMIYEAR, each with the DT prefix when units are seconds. Other codes, YEAR
        // among them, have no seasons.
        boolean dt;
        String sint_name;
        Object[] rc = new Object[3];
        Interval sinterval = new Interval();
        int nseasons = 0;
        rc[0] = new Integer(0);
        rc[1] = sinterval;
        rc[2] = new Integer(nseasons);
    
        // A missing or continuous interval has no seasons and gets code 2.
        if(interval==null || interval.intcode==IC_CONTINUOUS ) {
            // early termination
            rc[0] = new Integer(2);
            return rc; 
        }
    
        dt = false;
        if (interval.units==IU_SECONDS) {
            dt = true; // datetime values
        }
        switch ( interval.intcode) {
    
            case IC_SECOND:
            case IC_MINUTE:
            case IC_HOUR:
                sint_name = "DTDAY";
                break;
    
            case IC_DAY:
            case IC_WEEKDAY:
                sint_name = dt ? "DTWEEK" : "WEEK";
                break;
    
            case IC_WEEK:
            case IC_TENDAY:
            case IC_SEMIMON:
            case IC_MONTH:
            case IC_QTR:
            case IC_SEMIYEAR:
                sint_name = dt ? "DTYEAR" : "YEAR";
                break;
    
            default:
                rc[0] = new Integer(1);
                rc[1] = sinterval;
                rc[2] = new Integer(nseasons);
                return rc; 
        }
    
        zintstr(sint_name, sinterval);
    
        // Week days have one season per week day, so WEEKDAY gives 5.
        if (interval.intcode==IC_WEEKDAY) {
            // the week days per week are the seasons
            nseasons = interval.nweekday;
            rc[0] = new Integer(0);
            rc[1] = sinterval;
            rc[2] = new Integer(nseasons);
            return rc; 
        }
    
        // Weeks per year, rounded to the nearest whole number from 52: WEEK gives 52, WEEK2 gives
        // 26, and WEEK3 gives floor(17.33 + 0.5) = 17.
        if (interval.intcode==IC_WEEK) {
            // weeks per year
            nseasons = (int) Math.floor(52.0 / interval.intper + 0.49999); /* .nearest */
            rc[0] = new Integer(0);
            rc[1] = sinterval;
            rc[2] = new Integer(nseasons);
            return rc; 
        }
    
        // Other codes must divide the season evenly: the start of the season around widestart and
        // the start of the next season must both be interval boundaries, and the count between
        // them is the season length. Example: MONTH in YEAR gives 12, QTR gives 4, and HOUR in
        // DTDAY gives 24.
        double ds0  = INTNX(sinterval, widestart, 0.0);
        if(Double.isNaN(ds0)) ds0 = 0.0;

        double ds1 = INTNX(sinterval, ds0,  1.0);
    
        double dx0 = INTNX(interval,   ds0, 0.0 );
        double dx1 = INTNX(interval,   ds1, 0.0 );
        if(ds0 != dx0 || ds1 != dx1) {
            sinterval = null;
            rc[0] = new Integer(1);
            rc[1] = sinterval;
            rc[2] = new Integer(nseasons);
            return rc; 
        }
        nseasons = (int) INTCK(interval, ds0, ds1);
        // More than 100 intervals per season, as with SECOND in DTDAY (86400), counts as no
        // seasons.
        if(nseasons <= 0 || nseasons > 100) {
            sinterval = null;
            nseasons = 0;
            rc[0] = new Integer(1);
            rc[1] = sinterval;
            rc[2] = new Integer(nseasons);
            return rc; 
        }

        rc[0] = new Integer(0);
        rc[1] = sinterval;
        rc[2] = new Integer(nseasons);
        return rc; 
    } // end zintsea
    
    /*
     * Checks the values against the interval: 0 if every gap is one interval, 1 if some gaps are larger,
     * 2 if a gap is smaller, 10 for missing values, 20/21 for unsorted or repeated values.
     */
    private int zintdcv(Interval testInterval) {
        // Gaps are counted in testInterval units with INTCK, so a calendar interval like MONTH
        // sees exactly one unit between 1 Jan and 1 Feb despite the 31 days.
        Interval interval = testInterval;
        double id = Double.NaN;
        double lagid = Double.NaN;
        int rc = 0;
        long i = 0;

        Enumeration e = dateValueList.elements();
        while (e.hasMoreElements()) {
            Double curValue = (Double) e.nextElement();

            if (curValue == null) {
                rc =10;
                break;
            }

            id = curValue.doubleValue();
            if (Double.isNaN(id)) {
                rc = 10;
                break;
            }
            // Order and gap checks apply from the third value on, since i counts the values
            // already seen.
            if (i > 1 && id < lagid) {
                rc=20;
                break;
            } else if (i > 1 && id == lagid) {
                rc=21;
                break;
            }

            if (i >= 2) {
                double gap = INTCK(interval, lagid, id);
                if (Double.isNaN(gap)) {
                    rc = 10;
                    return rc;
                }
                // A gap under one interval proves the interval too coarse and stops the scan; a
                // larger gap only marks missing periods, and the scan goes on.
                if (gap < 1.0) {
                    rc = 2; /* "fails" test */
                    return rc;
                } else if (gap > 1.0) {
                    rc = 1;
                }
            }
            lagid = id;
            i += 1;
        }
        return rc;
    }
    
    /**
     * Date units give date names, and second units give their DT or DATETIME forms. Shifted QTR
     * and YEAR intervals, whose periods need not start on a quarter or year boundary, use
     * month-year formats.
     */
    private Object[] zintfmt(Interval istr) {
    /*
     * Determines the format name and widths for an interval.
     * Returns {format name, name length, width, short width}.
     */

    Object[] rc = null;
    String fname = null;
    int fmtlen_w, fmtflt_w;
    int nam_len = 0;
    // No interval: the plain date format D with widths 9 and 7.
    if(istr == null || istr.intcode == IC_CONTINUOUS) {
        fmtlen_w = 9;
        fmtflt_w = 7;
        nam_len = 1;
        String fmtname = "D";

        rc = new Object[4];
        rc[0] = new String(fmtname);
        rc[1] = new Integer(nam_len);
        rc[2] = new Integer(fmtlen_w);
        rc[3] = new Integer(fmtflt_w);
        return rc;
    }

    int shiftper = istr.shiftper;

    boolean days;
    if (istr.units==IU_DAYS) {
      days = true; // are we dealing with dates or datetimes?
    } else {
        days = false;
    }

    // Observation and undefined units are plain numbers with format F.
    if (istr.units == IU_OBS || istr.units == IU_UNDEF) {
        fname = "F";
        fmtlen_w = 6;
        fmtflt_w = 4;
    } else {
        switch (istr.intcode) {

            case IC_SECOND:
                fname = "DATETIME";
                fmtlen_w = 16;
                fmtflt_w = 16;
                break;

            case IC_MINUTE:
                fname = "DATETIME";
                fmtlen_w = (shiftper > 0) ? 16 : 13;
                fmtflt_w = fmtlen_w;
                break;

            case IC_HOUR:
                fname = "DATETIME";
                fmtlen_w = (shiftper > 0) ? 13 : 10;
                fmtflt_w = fmtlen_w;
                break;

            case IC_DAY:
            case IC_WEEKDAY:
                fname = days ? "DATE" : "DTDATE";
                fmtlen_w = 9;
                fmtflt_w = 7;
                break;

            case IC_WEEK:
                fname = days ? "WEEKDATX" : "DTWKDATX";
                fmtlen_w = 17;
                fmtflt_w = 15;
                break;

            case IC_TENDAY:
            case IC_SEMIMON:
                fname = days ? "DATE" : "DTDATE";
                fmtlen_w = 9;
                fmtflt_w = 7;
                break;

            case IC_MONTH:
                fname = days ? "MONYY" : "DTMONYY";
                fmtlen_w = 7;
                fmtflt_w = 5;
                break;

            case IC_QTR:
                if (shiftper > 0) {
                    fname = days ? "MONYY" : "DTMONYY";
                    fmtlen_w = 7;
                    fmtflt_w = 5;
                } else {
                    fname = days ? "YYQC" : "DTYYQC";
                    fmtlen_w = 6;
                    fmtflt_w = 4;
                }
                break;

            case IC_SEMIYEAR:
                fname = days ? "MONYY" : "DTMONYY";
                fmtlen_w = 7;
                fmtflt_w = 5;
                break;

            case IC_YEAR:
                if (shiftper > 0) {
                    fname = days ? "MONYY" : "DTMONYY";
                    fmtlen_w = 7;
                    fmtflt_w = 5;
                } else {
                    fname = days ? "YEAR" : "DTYEAR";
                    fmtlen_w = 4;
                    fmtflt_w = 2;
                }
                break;

            default:
                fname = days ? "DATE" : "DATETIME";
                fmtlen_w = days ? 9 : 16;
                fmtflt_w = days ? 7 : 16;
                break;
        }
    }
    nam_len = (short) fname.length();
    String fmtname = fname;

    rc = new Object[4];
    rc[0] = new String(fmtname);
    rc[1] = new Integer(nam_len);
    rc[2] = new Integer(fmtlen_w);
    rc[3] = new Integer(fmtflt_w);
    return rc;
  }

    /**
     * Decides between datetime seconds and date days, then tries calendar intervals through
     * datetime or date. On failure the interval becomes continuous with undefined units; on
     * success info receives the season and format data.
     */
    private Object[] zintget(final double frobsp, final double secobsp, final double thiobsp) {
    /*

     Learn the interval from three consecutive values.

     Return values: {rc, interval, info}

     0       interval found (or left undefined)
     2       missing values
     3       values too close together or out of range

    */
        int w2 = 0;
        Interval interval = new Interval();
        INTINFO info = new INTINFO();

        Object[] rc  = new Object[3];
        rc[0] = new Integer(0);
        rc[1] = interval;
        rc[2] = info;
        Object[] val = null;

        if (Double.isNaN(frobsp) || Double.isNaN(secobsp) || Double.isNaN(thiobsp)) {
            rc[0] = new Integer(2);
            return rc;
        }
        double i1 = Math.floor(secobsp) - Math.floor(frobsp);
        double i2 = Math.floor(thiobsp) - Math.floor(secobsp);

        // Values less than one unit apart after flooring cannot be dated, giving code 3.
        if (i1 < 1.0 || i2 < 1.0) {
            rc[0] = new Integer(3);
            return rc;
        }
        // Seconds are assumed when the values reach one day in seconds away from zero, or when the
        // smaller gap is at least an hour and a whole number of hours. Example: 0, 3600, 7200 have
        // a gap of exactly one hour, so they are datetimes; 0, 1, 2 are dates.
        boolean dt = ((thiobsp >= 24 * 60 * 60.0) || (frobsp <= -24 * 60 * 60.0));
        if (!dt) {
            double x = Math.min(i1, i2);
            if (x >= 60 * 60.0) {
                x = x / (60 * 60.0) + 1.0e-9;
                dt = ((x - Math.floor(x)) < 1.0e-6);
            }
        }
        double x = dt ? 24 * 60 * 60.0 : 1.0;
        // Range check in days: seconds are divided by one day before being compared with MINDATE
        // and MAXDATE.
        if (frobsp / x < MINDATE || thiobsp / x > MAXDATE) {
            rc[0] = new Integer(3);
            return rc;
        }
        if (dt) {
            val = datetime(frobsp, secobsp, thiobsp, interval);
            rc[0] = (Integer) val[0];
            interval = (Interval) val[1];
        } else {
            val = date(false, frobsp, secobsp, thiobsp, interval);
            rc[0] = (Integer) val[0];
            interval = (Interval) val[1];
        }

        // No fitting interval: continuous code with undefined units and period 1.
        if (((Integer) rc[0]).intValue() > 0) {
                interval = new Interval();
                interval.units = IU_UNDEF;
                interval.intcode = IC_CONTINUOUS;
                interval.intper = 1;
        }

        if (info != null && ((Integer) rc[0]).intValue()==0 ) {
            val = null;
            val = zintsea(interval, frobsp);
            rc[0] = (Integer) val[0];
            info.sinterval = (Interval) val[1];
            info.nseasons = (Integer) val[2];

            val = null;
            val = zintfmt(interval);
            info.format = (String) val[0];
            info.formatl = (Integer) val[1];
            info.formatw = (Integer) val[2];
            w2 = ((Integer) val[3]).intValue();
        }

        // Past the early exits, the code returned is 0 whatever the search found; a failed search
        // shows only as the continuous interval.
        rc[0] = new Integer(0);
        rc[1] = interval;
        rc[2] = info;

        return rc;
    }

    /**
     * Tries date-based intervals on three values, coarsest first. Month-aligned values test YEAR,
     * SEMIYEAR, QTR and MONTH; then come SEMIMONTH, TENDAY, WEEK, DAY and the weekday variants. dt
     * selects the DT forms for values in seconds, and element 0 of the result is 0 on success and
     * 1 when nothing fits.
     */
    private Object[] date(boolean dt, double d1, double d2, double d3, Interval interval) {

        int rc = 0;
        Interval shift_interval = new Interval();
        Interval sub_interval = new Interval();
        Object[] rcarray = new Object[2];
        rcarray[0] =  new Integer(0);
        rcarray[1] = interval;

        zintstr(dt ? "DTMONTH" : "MONTH", shift_interval);
        zintstr(dt ? "DTDAY" : "DAY", sub_interval);
        // Month-aligned means each value is a month start, or all three sit the same whole number
        // of days, under 28, into their months.
        if (check2(shift_interval, sub_interval, 28, d1, d2, d3) > 0) {
            /*
             * Month-aligned values: try YEAR, SEMIYEAR, QTR and MONTH.
             */
            zintstr(dt ? "DTYEAR" : "YEAR", interval);
            // The factor converts month counts into the candidate's unit: 12 months per year, 6
            // per half year, 3 per quarter.
            rc = test(interval, shift_interval, 12, d1, d2, d3);
            if (rc > 0)
                return rcarray;
        
            zintstr(dt ? "DTSEMIYEAR" : "SEMIYEAR", interval);
            rc = test(interval, shift_interval, 6, d1, d2, d3);
            if (rc > 0)
                return rcarray;
        
            zintstr(dt ? "DTQTR" : "QTR", interval);
            rc = test(interval, shift_interval, 3, d1, d2, d3);
            if (rc > 0)
                return rcarray;
        
            interval = new Interval(shift_interval);
            rcarray[1] = interval;
            rc = test(interval, shift_interval, 1, d1, d2, d3);
            if (rc > 0)
                return rcarray;
        }
    
        // Half months and thirds use the same alignment test, with offsets under 14 and 10 days.
        zintstr(dt ? "DTSEMIMONTH" : "SEMIMONTH", shift_interval);
        /* 15 days */
        if (check2(shift_interval, sub_interval, 14, d1, d2, d3) > 0) {
            interval = shift_interval;
            rc = test(interval, shift_interval, 1, d1, d2,d3);
            if (rc > 0)
                return rcarray;
        }
    
        zintstr(dt ? "DTTENDAY" : "TENDAY", shift_interval);
        /* 10 days */
        if (check2(shift_interval, sub_interval, 10, d1, d2, d3) > 0) {
            interval = shift_interval;
            rc = test(interval, shift_interval, 1, d1, d2, d3);
            if (rc > 0)
                return rcarray;
        }
    
        // With HOUR as the sub-interval, datetimes must be day starts or the same whole number of
        // hours past them, while dates only need to be whole days; otherwise nothing fits.
        zintstr("HOUR", sub_interval);
        /* The values must fall on day boundaries */
        if (dt) {
            zintstr("DTDAY", shift_interval); /* seconds */
            rc = check2(shift_interval, sub_interval, 24, d1, d2, d3);
        } else {
            zintstr("DAY", shift_interval); /* days */
            rc = check(shift_interval, d1, d2, d3);
        }
        if (rc == 0) {
            rcarray[0] = new Integer(1);
            return rcarray;
        }

        // WEEK is tested on day counts, seven days per week.
        zintstr(dt ? "DTWEEK" : "WEEK", interval);
        rc = test(interval, shift_interval, 7, d1, d2, d3);
        if (rc > 0) {
            rcarray[0] = new Integer(0);
            return rcarray;
        }

        interval = shift_interval;
        rcarray[1] = interval;
        rc = test(interval, shift_interval, 1, d1, d2, d3);
        if (rc > 0) {
            // Small positive day values that fit DAY may be observation numbers instead, so obsno
            // rewrites the interval as OBS.
            if (d1 > 0 && d1 < 1000) {
                /*
                 * Small values may be observation numbers.
                 */
                obsno(interval, d1, d2, d3);
                return rcarray;
            }
            return rcarray;
        }

        // Week-day variants for data that skips weekends: Saturday and Sunday off, then Thursday
        // and Friday off, then Saturday only.
        zintstr(dt ? "DTWEEKDAY" : "WEEKDAY", interval);
        rc = test(interval, shift_interval, 1, d1, d2, d3);
        if (rc > 0) {
            return rcarray; /* WEEKDAY fits */
        }

        zintstr(dt ? "DTWEEKDAY56W" : "WEEKDAY56W", interval);
        rc = test(interval, shift_interval, 1, d1, d2, d3);
        if (rc > 0) {
            return rcarray; /* WEEKDAY56W fits */
        }

        zintstr(dt ? "DTWEEKDAY7W" : "WEEKDAY7W", interval);
        rc = test(interval, shift_interval, 1, d1, d2, d3);
        if (rc > 0) {
            return rcarray; /* WEEKDAY7W fits */
        }

        rcarray[0] = new Integer(1);
        rcarray[1] = interval;
        return rcarray;
    }

    /**
     * Makes interval an OBS interval whose period is the smaller gap when the larger gap is a
     * multiple of it, and 1 otherwise. Example: gaps 5 and 10 give period 5; gaps 4 and 6 give
     * period 1. Returns 1 for a gap of zero or of a million or more, leaving the caller's interval
     * untouched.
     */
    private int obsno(Interval interval, double d1, double d2, double d3) {
        double p;
        double q;
        double i1;
        double i2;
    
        i1 = Math.floor(d2) - Math.floor(d1);
        i2 = Math.floor(d3) - Math.floor(d2);
    
        /*
         * Use an OBS interval with the smaller gap as period, or 1 if the larger gap is not a multiple of it.
         */
        q = Math.min(i1,i2);
        if((q <= 0) || (q >= 1000*1000)) {
            interval = new Interval();
            return 1;
        }
    
        interval.units = IU_OBS;
        interval.intcode = IC_OBS;
    
        p = Math.max(i1, i2);
        if((p % q) != 0) {
            q = 1;
        }
    
        interval.intper = (short) q;
        interval.token = interval.token + q;
        return 0;
    }

    /**
     * Tries intervals for values in seconds. Whole-day gaps go through date with DT names first.
     * Then HOUR and MINUTE are tried, each needing the values aligned to it or offset by the same
     * whole number, under 60, of the next smaller unit; SECOND is tried last and needs plain
     * alignment.
     */
    private Object[] datetime(double d1, double d2, double d3, Interval interval) {
        double q;
        int rc = 0;
        Interval shift_interval = new Interval();
        Interval sub_interval = new Interval();
        Object[] rcarray = new Object[2];
        rcarray[0] = new Integer(0);
        rcarray[1] = interval;
        Object[] val = null;
    
        // First gap in days, nudged so that rounding just below a whole number counts as whole.
        q = (Math.floor(d2) - Math.floor(d1)) / (double) (24 * 60 * 60) + 1.0e-9;
        if((q - Math.floor(q)) < 1.0e-6) {
            /*
             * Whole days apart: try the date intervals.
             */
            val = date(true, d1, d2, d3, interval);
            rc = ((Integer) val[0]).intValue();
            interval = (Interval) val[1];
            rcarray[1] = interval;
            if (rc==0) {
                return rcarray;
            }
        }
    
        zintstr("HOUR", shift_interval);
        zintstr("MINUTE", sub_interval);
        /* HOUR check */
        if(check2(shift_interval, sub_interval, 60, d1, d2, d3) > 0) {
            interval = shift_interval;
            rcarray[1] = interval;
            rc = test(interval, shift_interval, 1, d1, d2, d3);
            if(rc > 0) {
                return rcarray;
            }
        }
    
        /* MINUTE check */
        shift_interval = sub_interval;
        zintstr("SECOND", sub_interval);
        if(check2(shift_interval, sub_interval, 60, d1, d2, d3) > 0) {
            interval = shift_interval;
            rcarray[1] = interval;
            rc = test(interval, shift_interval, 1, d1, d2, d3);
            if(rc > 0) {
                return rcarray;
            }
        }
    
        /* SECOND check */
        shift_interval = sub_interval;
        if(check(shift_interval, d1, d2, d3) > 0) {
            interval = shift_interval;
            rcarray[1] = interval;
            rc = test(interval, shift_interval, 1, d1, d2, d3);
            if(rc > 0) {
                return rcarray;
            }
        }
    
        // Nothing fitted, giving code 1.
        rc = 1;     /* no interval found */
        rcarray[0] = new Integer(rc);
        rcarray[1] = interval;
        return rcarray;
    }

    /*
     * Returns 1 if all three values fall on interval boundaries, otherwise 0.
     */
    private int check(Interval shift_interval, double d1, double d2, double d3) {

        // Stepping zero intervals floors each value to its interval start; a value equal to its
        // start lies on a boundary.
        double d10, d20, d30;
        d10 = INTNX(shift_interval, d1, 0.0);
        d20 = INTNX(shift_interval, d2, 0.0);
        d30 = INTNX(shift_interval, d3, 0.0);
        if((d10 == d1) && (d20 == d2) && (d30 == d3)) {
            return 1;
        }
        return 0;
        }

    /*
     * Returns 1 if the values fall on interval boundaries or all lie the same whole number (below n) of
     * subintervals past them, otherwise 0.
     */
    private int check2(Interval shift_interval, Interval sub_interval, int n, double d1, double d2, double d3) {

        // Example with MONTH, DAY and n 28: 5 Jan, 5 Feb and 5 Mar lie in different months, each 4
        // days past the start, so the result is 1. 5 Jan, 6 Feb and 5 Mar give offsets 4, 5 and 4,
        // so the result is 0.
        double d10, d20, d30;
        int i1, i2, i3;
        double s;
        d10 = INTNX(shift_interval, d1, 0.0);
        d20 = INTNX(shift_interval, d2, 0.0);
        d30 = INTNX(shift_interval, d3, 0.0);
        if((d10 == d1) && (d20 == d2) && (d30 == d3)) {
            return 1;
        }
        if((d10 >= d20) || (d20 >= d30)) {
            /*
             * the values must lie in different intervals
             */
            return 0;
        }
        /* The remainder of sub-intervals should be less than n */
        s = INTCK(sub_interval, d10, d1);
        // An offset of n or more sub-intervals, or one that cannot be counted, is rejected.
        if(Double.isNaN(s) || (s >= n)) {
            return 0;
        }
        // Same nudge as elsewhere, so an offset like 3.9999999999 counts as 4.
        s = s + 1.0e-9;
        i1 = (int) Math.floor(s);
        if(s - (double) i1 > 1.0e-6) {
        /*
         * The offset is not a whole number of sub-intervals.
         */
        return 0;
        }
    
        s = INTCK(sub_interval, d20, d2);
        if (Double.isNaN(s) || (s >= n)) {
            return 0;
        }
        s = s + 1.0e-9;
        i2 = (int) Math.floor(s);
        if (s - (double)i2 > 1.0e-6) {
            /*
             * The offset is not a whole number of sub-intervals.
             */
            return 0;
        }

        s = INTCK(sub_interval, d30, d3);
        if(Double.isNaN(s) || (s >= n)) {
            return 0;
        }
        s = s + 1.0e-9;
        i3 = (int) Math.floor(s);
        if((s - (double)i3) > 1.0e-6) {
            /*
             * The offset is not a whole number of sub-intervals.
             */
            return 0;
        }
    
        if((i1 == i2) && (i2 == i3)) {
            /*
             * The same offset for all three values.
             */
            return 1;
        }
        return 0;
    }

    /**
     * Accepts interval when the shift_interval counts between consecutive values, divided by
     * factor, are whole numbers and the larger is a whole multiple of the smaller. It then sets
     * the period to the smaller count of interval and tries a shift for values off its boundaries.
     * Example: quarterly data give month counts 3 and 3, so YEAR fails (0.25) and QTR passes.
     */
    private int test(Interval interval, Interval shift_interval, int factor, double d1, double d2, double d3) {

        double n1, n2;
        n1 = INTCK(shift_interval, d1, d2) / (double) factor;
        n2 = INTCK(shift_interval, d2, d3) / (double) factor;
    
        double check  = n1 + 1.0e-9;
        if((check - Math.floor(check)) > 1.0e-6) {
            return 0;
        }
    
        check = n2 + 1.0e-9;
        if((check - Math.floor(check)) > 1.0e-6) {
            return 0;
        }
    
        double p = Math.max(n1, n2);
        double q = Math.min(n1, n2);
        check = p / q + 1.0e-9;
        if((check - Math.floor(check)) > 1.0e-6) {
            return 0;
        }
    
        // The period becomes the smaller gap in interval units, and the token gets the period
        // appended, as in YEAR2.
        n1 = INTCK(interval, d1, d2);
        n2 = INTCK(interval, d2, d3);
        q = Math.min(n1, n2);
    
        if(q > 1) {
            interval.intper =  (short) q;
            interval.token = interval.token + interval.intper;
        }
    
        // Values not on the interval's start need a shift; if no common shift exists, the interval
        // is rejected.
        if(d1 != INTNX(interval, d1, 0.0)) {
            /* The values are not aligned with the interval: try a shifted interval */
            int rc = shift(interval, shift_interval, d1, d2, d3);
            if(rc > 0) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Example: July 1960, 1961 and 1962 with YEAR and MONTH lie 6 months past their year starts,
     * so shiftper becomes 6 and the token gains .7, the one-based form that zintstr reads back.
     */
    private int shift(Interval interval, Interval shift_interval, double d1, double d2, double d3) {
        /*
         * Sets the interval's shift when all three values lie the same number of shift intervals past the
         * start of their interval; returns 1 if they don't.
         */

        double s1, s2, s3;
        double d10, d20, d30;
        d10 = INTNX(interval, d1, 0.0);
        d20 = INTNX(interval, d2, 0.0);
        d30 = INTNX(interval, d3, 0.0);
        
        s1 = INTCK(shift_interval, d10, d1);
        s2 = INTCK(shift_interval, d20, d2);
        s3 = INTCK(shift_interval, d30, d3);
        
        if((s1 == s2) && (s2 == s3)) {
            interval.shiftper = (short) s1;
        } else {
            return 1;
        }
    
        // Aligned values get no shift suffix.
        if(interval.shiftper == 0) {
            return 0;
        }
      
        interval.token = interval.token.concat(".");
        interval.token = interval.token + (interval.shiftper + 1);
        return 0;
    }
}
