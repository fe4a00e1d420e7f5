/*
 * Maps date and datetime values onto a continuous axis whose ticks fall on calendar boundaries
 * such as months, quarters or hours. adjustMinMax picks a target tick count. ztaxis then starts
 * from a day or second interval chosen by the format, and taxis keeps replacing that interval with
 * the next coarser one from the static table (through outer and zintstr) until the
 * floored-to-ceiled data range holds few enough ticks. The chosen interval, first and last tick
 * and tick count are kept in fields that getMappedValue, getIncVecList and getValueLabels read,
 * each calling adjustMinMax first when it has not yet run. All interval arithmetic goes through
 * INTNX, INTCK and INTCEIL, which dispatch to second-based, day/week, weekday or month-based
 * routines over day numbers where 0 is 1 January 1960 and datetimes are seconds.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.text.SASFormat;

/**
 * Extends the continuous mapper so that the mapped range runs from the lower of vMin and the first
 * tick to the higher of vMax and the last tick, which keeps the calendar-aligned end ticks on the
 * axis.
 */
class TidyDateMapper extends TidyContinuousMapper {

    /**
     * Its name decides in ztaxis whether values are day numbers or seconds; null is treated as day
     * numbers.
     */
    private SASFormat format    = null;
    /**
     * Set by the last ztaxis run and null until then; while it is null the tick walkers step
     * evenly by (vMax-vMin)/intervals instead.
     */
    private Interval  tickintvl = null;
    private double    tickstart = 0.0;
    /**
     * Number of ticks from ztaxis; intervals is always set back to tickn - 1, including when the
     * cached result is reused.
     */
    private int       tickn     = 0;
    /**
     * tickMax is reached by stepping INTNX from tickMin once per interval, not by arithmetic.
     */
    private double    tickMin   = 0.0, tickMax = 0.0;
    /**
     * vMinOld, vMaxOld, maxticksOld and formatOld hold the inputs of the last full tick
     * computation; when all four match, adjustMinMax reuses tickn instead of calling ztaxis again.
     */
    private double    vMinOld   = 0.0, vMaxOld = 0.0;
    private int       maxticksOld = 0;
    private SASFormat formatOld = null;

    // units
    private static final char IU_SECONDS      = 's';   /* DT time units */
    /**
     * These codes are stored in Interval.units, but the routines below test the literal characters
     * 's', 'd' and 'o'; a units value still at '\0' is read by zintstr as not yet set.
     */
    private static final char IU_DAYS         = 'd';   /* Date units */
    private static final char IU_OBS          = 'o';   /* Observation    */
    private static final char IU_UNDEF        = 'u';   /* Undefined units */

    // intcodes
    private static final int IC_NONE      = 0;
    /**
     * The codes are ordered by coarseness and the order is relied on: codes below IC_DAY go to the
     * second-based routines, IC_DAY through IC_WEEK to daybase or weekday, and codes above IC_WEEK
     * to the month-based yearbase; outer also scans the table assuming ascending codes.
     */
    private static final int IC_OBS       = 1;
    private static final int IC_SECOND    = 10;
    private static final int IC_MINUTE    = 15;    
    private static final int IC_HOUR      = 20;    /* largest DT value */
    private static final int IC_DAY       = 25;    /* smallest Date value */    
    private static final int IC_WEEKDAY   = 27;    
    private static final int IC_BUSDAY    = 28; 
    private static final int IC_BUSWEEK   = 29;    
    private static final int IC_WEEK      = 30;
    private static final int IC_TENDAY    = 35;    
    private static final int IC_BUSSEMIMON= 38;    
    private static final int IC_SEMIMON   = 40;      
    private static final int IC_BUSMONTH  = 43;    
    private static final int IC_MONTH     = 45; 
    private static final int IC_BUSQTR    = 48;    
    private static final int IC_QTR       = 50;    
    private static final int IC_BUSSEMIYR = 53;    
    private static final int IC_SEMIYEAR  = 55;    
    private static final int IC_BUSYEAR   = 58;    
    private static final int IC_YEAR      = 60;    /* largest Date value */

    /**
     * Shares the value 0 with IC_NONE, the code a new Interval starts with, which ztaxis reads as
     * a request to choose the base unit from the format.
     */
    private static final int IC_CONTINUOUS = IC_NONE;

    // valid range of day numbers
    private static final double MINDATE = -138061.0;
    /**
     * Day numbers outside MINDATE..MAXDATE make dateck and datenx return NaN, both for the input
     * and for the stepped result.
     */
    private static final double MAXDATE = 6.589335E06;

    /**
     * Guards the one-time filling of lookup, which happens in the first Interval constructor.
     */
    private static boolean IntInit = false;

    /**
     * Names indexed by interval code, read only by Interval.toString; codes without a name read
     * "???".
     */
    private static String []lookup = null;

    /**
     * One parsed interval spec: a unit kind, a code, a period of how many base units make one
     * interval, and a zero-based shift of where periods start. Instances are mutable, and taxis
     * reparses new specs into the same instance.
     */
    class Interval {

        char units;         /* datetime, date, or observations, etc. */
        int  intcode;       /* interval code */
        /**
         * A period of 2 with IC_MONTH means two-month intervals; the arithmetic routines treat
         * values below 1 as 1.
         */
        short intper;       /* interval period */
        /**
         * Stored by zintstr as the parsed one-based shift minus 1, so "WEEK2.3" gives shiftper 2.
         */
        short shiftper;     /* phase shift */
        char nweekday;      /* number of weekdays */
        /**
         * Indexed 0 = Sunday to 6 = Saturday; nweekday counts the false entries and is filled only
         * for WEEKDAY specs.
         */
        boolean weekend[];  /* weekend array */
        String token;       /* string token which specified the interval */

        /**
         * Starts as one unit of IC_NONE with units '\0' and no weekend days.
         */
        Interval() {
            doIntInit();
            intper = 1;
            weekend = new boolean[7];
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("{units:");sb.append(units);
            sb.append(" code:");sb.append(lookup[intcode]);
            sb.append(" per:");sb.append(intper);
            sb.append(" shift:");sb.append(shiftper);
            sb.append(" token:");sb.append(token);
            sb.append("}");
            return(sb.toString());
        }    

    }
    /**
     * One row of the coarsening table: intervals of code intcode with a period up to maxper step
     * to the coarser spec intname. maxper -1 accepts every remaining period of that code and -2
     * marks the end row; fmt, fmtw1 and fmtw2 hold a suggested format name and widths.
     */
    class Table {


        Table(int code, int per, String nam, String f, int w1, int w2) {
            intcode = (short) code;
            maxper = (short) per;
            intname = nam;
            fmt = f;
            fmtw1 = (short) w1;
            fmtw2 = (short) w2;
        }

        short intcode;     /* Corresponding table specifications */
        short maxper;
        String intname;    /* next coarser interval name */
        String fmt;        /* suggested format of the interval */
        short  fmtw1, fmtw2; /* minimum w and d for the format. */

    }

    /**
     * The shorter constructors forward with the value range 0..1.
     */
    protected TidyDateMapper() {
        this(1,0.0,1.0);
    }

    protected TidyDateMapper(int intervals) { 
        this(intervals,0.0,1.0);
    }

    /**
     * Both full constructors clear adjusted so that the first mapping or label call runs
     * adjustMinMax, and clear fixedIntervals so that adjustMinMax may choose the tick count.
     */
    protected TidyDateMapper(int intervals, double vMin, double vMax) { 
        super(intervals,vMin,vMax);
        adjusted = false;
        fixedIntervals = false;
    }

    protected TidyDateMapper(int intervals, double vMin, double vMax, 
        double mappedMin, double mappedMax) { 
        super(intervals, vMin,vMax, mappedMin, mappedMax);
        adjusted = false;
        fixedIntervals = false;
    }

    /**
     * Trims both strings and ignores case, so padded table names such as "DATE    " match "date".
     */
    private static boolean sameText(String s1, String s2) {
        return (s1.trim().equalsIgnoreCase(s2.trim()) == true);
    }

    /**
     * Returns t unchanged when it lies on an interval boundary and the next boundary otherwise.
     */
    private static double INTCEIL(Interval interval, double t) {
        double ret = zintcl(interval,t);
        return ret;
    }

    private static double INTCK(Interval interval, double t1, double t2) {
        return zintck2(interval,t1,t2);
    }

    /**
     * Advancing by zero intervals truncates to the start of the interval; every floor in this
     * class works this way.
     */
    private static double INTFLOOR(Interval interval, double t) {
        return INTNX(interval,t,0.0);
    }

    /**
     * Moves from the start of the interval containing d1; zintnx2 drops any fraction of i.
     */
    private static double INTNX(Interval interval, double d1, double i) {
        double ret = zintnx2(interval, d1, i);
        return ret;
    }

    /* This metod returns 1 if year is a leap year, 0 otherwise */
    private static int LEAPYEAR(int year) {
        // Years divisible by 4 are leap, except those divisible by 100 but not by 400 and those
        // divisible by 4000: 1900 gives 0, 2000 gives 1, 4000 gives 0.
        int leap;
        if(year % 4 == 0) { // years div by 4 are leap
            leap = 1;
            if( year % 100 == 0)  { // unless div by 100
                if ( year % 4000 == 0) { // unless div by 4000
                    leap = 0;
                } else if ( year % 400 == 0) { // unless div by 400
                    leap = 1;
                } else {         // div by 100 but not by 400
                    leap = 0;
                }
            }
        } else {
            leap = 0;
        }
        return leap;
    }


    /**
     * dpm and dpml are indexed 0 = January; zidmdyd walks one of them to split a day of the year
     * into month and day.
     */
    private static int[] dpm = {  /* non leap days per month */
        31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };

    private static int[] dpml = {  /* leap days per month */
        31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };


    /**
     * Filled cumulatively from the non-leap lengths, so dbm[2] is 59 (January plus February);
     * ziddmdy adds the leap day itself for months after February.
     */
    private static  int[] dbm =  new int[12];  /* Days before start of month */
    static {
        dbm[1]=dpm[0];
        dbm[2]=dbm[1]+dpm[1];
        dbm[3]=dbm[2]+dpm[2];
        dbm[4]=dbm[3]+dpm[3];
        dbm[5]=dbm[4]+dpm[4];
        dbm[6]=dbm[5]+dpm[5];
        dbm[7]=dbm[6]+dpm[6];
        dbm[8]=dbm[7]+dpm[7];
        dbm[9]=dbm[8]+dpm[8];
        dbm[10]=dbm[9]+dpm[9];
        dbm[11]=dbm[10]+dpm[10];
    }

    /*
    ** Return the number of leap years up through a given year
    */
    private static int NLEAP(int y) {
        // Counts leap years strictly before y with the same rules as LEAPYEAR; y = 1960 works from
        // 1959 and gives 489 - 19 + 4 - 0 = 474.
        y--;                         /* compute leaps up through previous year */
        int cent = y / 100;
        return y / 4 - cent  + cent / 4 - y / 4000;
    }


    /**
     * Picks the tick interval, first and last tick and tick count for the current range. Example
     * with vMin 0, vMax 365 and no format: 11 ticks are allowed, day intervals give 366, so the
     * table coarsens DAY to DAY2, SEMIMONTH, MONTH and MONTH2, whose floor 0 and ceiling 366 give
     * 7 ticks; intervals becomes 6 and tickMax 366.
     */
    protected synchronized void adjustMinMax() {

        // Returns before adjusted is set, so each later query calls again, and tickintvl stays as
        // it was, possibly null, leaving callers on even steps.
        if (fixedIntervals) {
            return;
        }

        // Set before the lock check so a locked range is not examined on every call; the tick
        // fields then keep their earlier values.
        adjusted = true;

        if (vMinMaxLocked) return;

        // The range is in day numbers or seconds, so more than 10 days or seconds asks for ten
        // intervals.
        if (vMax - vMin > 10.0) {
            intervals = 10;
        } else {
            intervals = 5; 
        }

        Interval interval  = new Interval();
        // n is the largest allowed tick count, one more than intervals.
        int n = intervals + 1;

        // Cache hit on the same range, tick target and format; the format is compared by
        // reference, and only intervals needs restoring.
        if (vMin == vMinOld && vMax == vMaxOld &&
            n == maxticksOld && format == formatOld) {
            intervals = tickn - 1;
            return;
        }

        Object []o;
        // A zero-width range is widened by one unit each side so the floor and ceiling differ.
        if (vMin == vMax) {
            // The fill fraction 0.2 is raised to the lower clamp 0.25 inside ztaxis.
            o = ztaxis(interval, vMin - 1.0, vMax + 1.0, n, 0.2, format);
        } else {
            o = ztaxis(interval, vMin, vMax, n, 0.2, format);
        }
        // ztaxis returns an Object array of the interval, the first tick as a Double and the tick
        // count as an Integer.
        tickintvl = (Interval) o[0];
        tickstart = ((Double)o[1]).doubleValue();
        tickn     = ((Integer) o[2]).intValue();
        tickMin   = tickstart;

        // get max tick
        intervals = tickn - 1;
        // Stepping, rather than multiplying, is needed because months and years differ in length
        // in days.
        double d = tickMin;
        for (int i = 0; i < intervals; i++) {
            d = INTNX(tickintvl, d, 1.0);
        }
        tickMax = d;

        // The cache key is recorded only after a full computation.
        vMinOld = vMin;
        vMaxOld = vMax;
        maxticksOld = n;
        formatOld = format;
    }


    /**
     * Returns true when a shift must be rejected. Shifts below 1 are let through; any other shift
     * is rejected when it exceeds the period times 7 for weeks, 3 for quarters, 6 for half years,
     * 12 for years and 1 otherwise. QTR with period 1 accepts shifts 1 to 3 and rejects 4.
     */
    static boolean checkshift(int intcode, int mx, int shift ) {

        if (shift < 1)
            return false;

        int mult;
        switch (intcode) {
          case IC_WEEK:
                mult = 7;
                break;
          case IC_QTR:
                 mult = 3;
                 break;
          case IC_SEMIYEAR:
                 mult = 6;
                 break;
          case IC_YEAR:
                 mult = 12;
                 break;
          default:
                 mult = 1;
        }
        // The long cast keeps the product from overflowing int.
        return( shift > ( (long) mult * mx ) );
    }

    /*
    ** zzdateck - count date intervals between two dates
    */
    private static double dateck(Interval interval, double t1, double t2)
    {
        // Datetime inputs are reduced to whole days; other non-day units give NaN, as does either
        // date outside the valid range. Codes above IC_WEEK count months through yearbase, the
        // rest count days, weeks or weekdays through daybase2.
        long per;

        /* Get the date as a day number instead of a datetime */
        if( interval.units == 's' ) { /* datetime units */
            t1 = Math.floor( t1 / 86400 );
            t2 = Math.floor( t2 / 86400 );
        } else if( interval.units != 'd' ) { /* not date units */
            return( Double.NaN );
        }

        if( t1 < MINDATE || t1 > MAXDATE )
            return( Double.NaN );
        if( t2 < MINDATE || t2 > MAXDATE )
            return( Double.NaN );
        per = interval.intper;
        if( per < 1 ) per = 1;

        return( interval.intcode > IC_WEEK ? 
                yearbase( interval.intcode, t1, t2, per, interval.shiftper ) :
                daybase2( interval, (long)t1, (long)t2, per, interval.shiftper ) );

    }

    /*
    ** Date next - advance a date by a number of intervals.
    */
    private static double datenx(Interval interval, double t1, double i)
    {
        // Datetime inputs are reduced to whole days and the result is multiplied back by 86400, so
        // the time of day is dropped: 90000 seconds advanced by 0 day intervals gives 86400.
        double t2;
        long count, per;
        boolean inSeconds = false;

        if( interval.units == 's' ) {   /* datetime units */
            t1 = Math.floor( t1 / 86400 );
            inSeconds = true;
        } else if( interval.units != 'd' ) {
            return( Double.NaN );   /* not date units */
        }
        if( t1 < MINDATE || t1 > MAXDATE )
            return( Double.NaN );
        // The count is truncated to a whole number; zintnx2 has already floored it.
        count = (long) i;

        per = interval.intper;
        if( per < 1 )
            per = 1;

        // Split by code as in dateck; here the long count selects the yearbase overload that
        // advances rather than counts.
        t2 = ( interval.intcode > IC_WEEK ) ?
            yearbase( interval.intcode, t1, count, per, interval.shiftper ) :
            daybase( interval, (long)t1, count, per, interval.shiftper );

        // The result is range-checked as well, so stepping past either limit gives NaN.
        if( t2 < MINDATE || t2 > MAXDATE )
            return( Double.NaN );
        return ( inSeconds ? (t2 * 86400.0) : t2 );
    }

    /**
     * Floor division for positive d: ldiv(-3, 7) is -1, where Java's / gives 0.
     */
    static  private long ldiv(long n, long d) {
       return( n >= 0 ? n / d : -(-n / d + (-n % d != 0 ? 1: 0 ) ) );
    }

    /**
     * Never negative for positive m: lmod(-3, 7) is 4, and ldiv(n, m) * m + lmod(n, m) equals n
     * (-7 + 4 = -3).
     */
    static private long lmod(long n, long m) {
      return((n < 0 ? m - (-n % m) : n) % m);
    }


    /* zzdaybase : Day and week interval calculation */
    /* General routine: interval next - count = 0 gives truncation */
    private static double daybase(Interval interval, long dt1, long count, long per, long shift)
    {
        // Aligns dt1 to the start of its period and moves count periods. For weeks the period
        // becomes 7 and the shift -5, turned into 12 below: day 0, a Friday, gives ldiv(12, 7) * 7
        // - 12 = -5, the Sunday before. With a period of 1 the day is just offset by count.
        long date;

        if ( interval.intcode == IC_WEEK ) { /* Weekly intervals */
            per = per * 7;          /* 7 day week */
            shift = shift - 5;      /* align the week start */
        } else if( interval.intcode == IC_WEEKDAY ) {
            return( weekday( interval, dt1, count, per, shift ) );
        }

        if( per == 1 ) return( (double) (dt1 + count) );

        // Using per - shift makes period starts fall on days congruent to shift modulo per; for
        // weeks, -5 is congruent to 2, and day 2 is a Sunday.
        if( shift != 0 ) shift = per - shift;

        date = (ldiv( dt1+shift, per ) + count ) * per - shift;

        return( (double) date );
    }

    /**
     * Counting counterpart of daybase: with the same week and shift handling it subtracts the
     * floored period indices of t1 and t2, so a t1 after t2 gives a negative count.
     */
    private static double daybase2(Interval interval, long t1, long t2, long per, long shift) {
        long d1, d2;

        if( interval.intcode == IC_WEEK ) { /* Weekly intervals */
            per = per * 7;  /* 7 day week */
            shift = shift - 5;      /* align the week start */
        } else if( interval.intcode == IC_WEEKDAY ) {
            return( weekday2( interval, t1, t2, per, shift ) );
        }

        if( per == 1 ) return( (double) (t2-t1) );

        if( shift != 0 ) shift = per - shift;

        d1 = ldiv( t1 + shift, per );
        d2 = ldiv( t2 + shift, per );
        return( (double) (d2 - d1 ) );

    }

    /**
     * Every code without a name reads "???"; the last assignment writes index 0, which IC_NONE and
     * IC_CONTINUOUS share.
     */
    static private void doIntInit() { 
        if (IntInit) return;
        IntInit = true;
        lookup = new String[IC_YEAR+1];
        for (int i = 0; i <= IC_YEAR; i++) {
           lookup[i] = "???";
        }
        lookup[IC_OBS]        = "IC_OBS";
        lookup[IC_SECOND]     = "IC_SECOND";
        lookup[IC_MINUTE]     = "IC_MINUTE";
        lookup[IC_HOUR]       = "IC_HOUR";
        lookup[IC_DAY]        = "IC_DAY";
        lookup[IC_WEEKDAY]    = "IC_WEEKDAY";
        lookup[IC_BUSDAY]     = "IC_BUSDAY";
        lookup[IC_BUSWEEK]    = "IC_BUSWEEK";
        lookup[IC_WEEK]       = "IC_WEEK";

        lookup[IC_TENDAY]     = "IC_TENDAY";
        lookup[IC_BUSSEMIMON] = "IC_BUSSEMIMON";
        lookup[IC_SEMIMON]     = "IC_SEMIMON";
        lookup[IC_BUSMONTH]   = "IC_BUSMONTH";
        lookup[IC_MONTH]      = "IC_MONTH";

        lookup[IC_BUSQTR]     = "IC_BUSQTR";
        lookup[IC_QTR]        = "IC_QTR";
        lookup[IC_BUSSEMIYR]  = "IC_BUSSEMIYR";
        lookup[IC_SEMIYEAR]   = "IC_SEMIYEAR";
        lookup[IC_BUSYEAR]    = "IC_BUSYEAR";
        lookup[IC_YEAR]       = "IC_YEAR";

        lookup[IC_CONTINUOUS] = "IC_CONTINUOUS=IC_NONE";

    }

    protected SASFormat getFormat() {
        return format;
    }

    /**
     * Builds one vector per tick interval along dir, each as long as that interval's share of the
     * mapped range, so with monthly ticks February comes out shorter than March.
     */
    protected Vec3d[] getIncVecList( Vec3d dir ) {

        if (!adjusted) adjustMinMax();

        Vec3d [] out = new Vec3d[intervals];

        // The length is read before normalizing so each step can be scaled back to the original
        // size.
        double len = dir.length();
        dir.normalize();
        double val  = tickMin;

        // Fractions divide by the mapped span without subtracting mappedMin, but only differences
        // of consecutive fractions are used, so the offset cancels.
        double valPct0 = ((double)getMappedValue(val)) / (mappedMax - mappedMin);
        for (int i = 0; i < intervals; i++) {
            {
                // Steps by the calendar interval when one was chosen, otherwise by equal parts of
                // the data range.
                if (tickintvl!= null) {
                    val = INTNX(tickintvl, val, 1.0);
                } else {
                    val += (vMax-vMin)/intervals;
                }
                double valPct  = ((double)getMappedValue(val)) / (mappedMax - mappedMin);
                out[i] = new Vec3d(dir);;
                // The unit direction is scaled by the share of the axis this interval covers, then
                // by the axis length.
                out[i].scale(valPct - valPct0);
                out[i].scale(len);
                valPct0 = valPct;
            }
        }
        return out;
    }

    /**
     * Linear map over the union of the data range and the tick range, clamped at both ends. With
     * vMin 0, vMax 365, ticks 0 to 366 and a mapped range of 0 to 1, d = 183 maps to 0.5.
     */
    protected double getMappedValue(double d) {

        if (!adjusted) adjustMinMax();

        double xvMin = Math.min(vMin, tickMin);
        double xvMax = Math.max(vMax, tickMax);

        if (d <= xvMin) {
            return mappedMin;
        } else if ( d >= xvMax) {
            return mappedMax;
        } else if (xvMax == xvMin) {
            // A zero-width range cannot be divided, so every value maps to the low end.
            return mappedMin;
        } else {
            return mappedMin + 
               (mappedMax - mappedMin)*((d-xvMin)/(xvMax-xvMin));
        }
    }

    /**
     * Text that parses to NaN maps to 0.0 rather than to mappedMin.
     */
    protected double getMappedValue(String nominalValue) {

        if (!adjusted) adjustMinMax();

        Double d = new Double(DoubleData.valueOf(nominalValue));
        if (d.isNaN()) {
            // return error value
            return 0.0;
        } else {
            return getMappedValue(d.doubleValue());
        }
    }

    protected String [] getValueLabels() {

        if (!adjusted) adjustMinMax();

        // One label per tick, intervals + 1 in all; labels are the raw day or second numbers from
        // DoubleData.toString, not formatted dates.
        String out[] = new String[intervals + 1];

        double val  = tickMin;

        for (int i = 0; i <= intervals; i++) {
            out[i] = DoubleData.toString(val);
            if (tickintvl!= null) {
               val = INTNX(tickintvl, val, 1);
            } else {
               val += (vMax-vMin)/intervals;
            }
        }
        return out;
    }

    /**
     * Maps the letters of an interval spec to a code by first letter and remainder, ignoring case,
     * so MONTH, MONTHS, MONTHLY and MON all give IC_MONTH. Unknown names fall through to IC_NONE
     * (0), which zintstr treats as failure.
     */
    private static int getname(String value, int size) {

        int i = 0;
        size--;

        // value is never empty here: zintstr calls this only with at least two letters left.
        char c = value.charAt(i++);
        String sub = value.substring(1);

        switch(c) {
        case 'A':
            if (sameText(sub,"NNUAL"))  return IC_YEAR;
            if (sameText(sub,"NNUALLY"))return IC_YEAR;
            if (sameText(sub,"NNUALS")) return IC_YEAR;
            break;
        case 'D':
            if (sameText(sub,"AY"))     return IC_DAY;
            if (sameText(sub,"AILY"))   return IC_DAY;
            if (sameText(sub,"AYS"))    return IC_DAY;
            break;
        case 'H':
            if (sameText(sub,"OUR"))    return IC_HOUR;
            if (sameText(sub,"OURLY"))  return IC_HOUR;
            if (sameText(sub,"OURS"))   return IC_HOUR;
            if (sameText(sub,"R"))      return IC_HOUR;
            break;
        case 'M':
            if (sameText(sub,"ONTH"))    return IC_MONTH;
            if (sameText(sub,"INUTE"))   return IC_MINUTE;
            if (sameText(sub,"ONTHLY"))  return IC_MONTH;
            if (sameText(sub,"ONTHS"))   return IC_MONTH;
            if (sameText(sub,"ON"))      return IC_MONTH;
            if (sameText(sub,"INUTES"))  return IC_MINUTE;
            if (sameText(sub,"IN"))      return IC_MINUTE;
            break;
        case 'N':
            if (sameText(sub,"ONE"))if(size == 0)return IC_NONE;
            break;
        case 'O':
            if(sameText(sub,"BS"))return IC_OBS;
            break;
        case 'Q':
            if (sameText(sub,"TR"))      return IC_QTR;
            if (sameText(sub,"UARTER"))  return IC_QTR;
            if (sameText(sub,"UARTERLY"))return IC_QTR;
            if (sameText(sub,"UARTERS")) return IC_QTR;
            if (sameText(sub,"TRLY"))    return IC_QTR;
            if (sameText(sub,"TRS"))     return IC_QTR;
            break;
        case 'S':
            if (sameText(sub,"ECOND"))     return IC_SECOND;
            if (sameText(sub,"EMIMONTH"))  return IC_SEMIMON;
            if (sameText(sub,"EMIYEAR"))   return IC_SEMIYEAR;
            if (sameText(sub,"ECONDS"))    return IC_SECOND;
            if (sameText(sub,"EC"))        return IC_SECOND;
            if (sameText(sub,"EMIMONTHLY"))return IC_SEMIMON;
            if (sameText(sub,"EMIMONTHS")) return IC_SEMIMON;
            if (sameText(sub,"EMIMON"))    return IC_SEMIMON;
            if (sameText(sub,"EMIYEARLY")) return IC_SEMIYEAR;
            if (sameText(sub,"EMIYEARS"))  return IC_SEMIYEAR;
            if (sameText(sub,"EMIYR"))     return IC_SEMIYEAR;
            if (sameText(sub,"EMIANNUAL")) return IC_SEMIYEAR;
            if (sameText(sub,"EMIANN"))    return IC_SEMIYEAR;
            break;
        case 'T':
            if (sameText(sub,"ENDAY")) return IC_TENDAY;
            break;
        case 'W':
            if (sameText(sub,"EEK"))    return IC_WEEK;
            if (sameText(sub,"EEKDAY")) return IC_WEEKDAY;
            if (sameText(sub,"EEKLY"))  return IC_WEEK;
            if (sameText(sub,"EEKS"))   return IC_WEEK;
            if (sameText(sub,"EEKDAYS")) return IC_WEEKDAY;
            break;

        case 'Y':
            if (sameText(sub,"EAR"))   return IC_YEAR;
            if (sameText(sub,"EARS"))  return IC_YEAR;
            if (sameText(sub,"EARLY")) return IC_YEAR;
            if (sameText(sub,"R"))     return IC_YEAR;
            break;
        }

        // default return value
        return IC_NONE;
    }

    /*
    **  getnum
    **
    **  Parse an "x" or "x.y" number: x is the period, y the 1-based shift.
    **  Returns {period, shift}, shift 0 if none given, or null on error.
    **  nd is the position of the decimal point, or negative if none.
    */
    private static int[] getnum(String s, int n, int nd) { 

        // Starts as period 1 with no shift, so an empty number part still yields {1, 0}. "2.3"
        // with n 3 and nd 1 gives {2, 3}.
        int []retval = new int[]{1,0};
        int i;
        // does not handle negative numbers ...
        int mx = (nd >= 0) ? nd : n;

        /* All the chars need to be digits */
        for( i=0; i<mx; i++ )
         if( !Character.isDigit(s.charAt(i)) )
        return null;
        if( mx > 0 ) {
           retval[0] = new Integer(s.substring(0,mx)).intValue();
        }

        /* no decimal point, just return */
        if( nd < 0)
            return retval;

        // Moves past the point; n becomes the number of digits after it.
        nd++;
        n -= nd;    /* number of shift digits */

        /* nothing after the point, just return */
        if( n <= 0 )
            return retval;

        /* Again, all chars must be digits */
        for( i=0; i<n; i++ )
            if( !Character.isDigit(s.charAt(nd+i)) )
                return null;

        i = new Integer(s.substring(nd,nd+n)).intValue();

        // Shifts are one-based, so 0 is refused.
        if( i < 1 )
            return null;     /* the shift must be 1 based */

        retval[1] = i;
        return retval;
    }

    /**
     * Filled by initZT; rows are grouped by ascending intcode and, within a code, by ascending
     * maxper, which outer relies on while scanning.
     */
    static Table []table;
    static int TABLE_LEN = 35;

    /**
     * Builds the shared table once. Every code except YEAR ends its rows with a maxper -1 row
     * naming a coarser code, and the last row is the -2 sentinel. HOUR periods up to 1, 2, 3 and 6
     * step to HOUR2, HOUR3, HOUR6 and HOUR12, and any larger HOUR period steps to DAY.
     */
    private void initZT() {

        if (zt_init) return;

        zt_init = true;

        table = new Table[TABLE_LEN];

        /*               intcode   maxper   intname     fmt       w   d  */

        table[0] = new Table( IC_SECOND, 1, "SECOND5", "DATETIME", 17, 15 ); 
        table[1] = new Table( IC_SECOND, 5, "SECOND10", "DATETIME", 17, 15 );     
        table[2] = new Table( IC_SECOND, -1, "MINUTE", "DATETIME", 15, 13 ); 
        table[3] = new Table( IC_MINUTE, 1, "MINUTE5", "DATETIME", 15, 13 );        
        table[4] = new Table( IC_MINUTE, 5, "MINUTE10", "DATETIME", 15, 13 );          
        table[5] = new Table( IC_MINUTE, -1, "HOUR", "DATETIME", 12, 10 );         
        table[6] = new Table( IC_HOUR, 1, "HOUR2", "DATETIME", 12, 10 ); 
        table[7] = new Table( IC_HOUR, 2, "HOUR3", "DATETIME", 12, 10 );             
        table[8] = new Table( IC_HOUR, 3, "HOUR6", "DATETIME", 12, 10 );   
        table[9] = new Table( IC_HOUR, 6, "HOUR12", "DATETIME", 12, 10 );    
        table[10] = new Table( IC_HOUR, -1, "DAY", "DATETIME", 12, 10 );     
        table[11] = new Table( IC_DAY, 1, "DAY2", "DATE    ", 9, 7 );   
        table[12] = new Table( IC_DAY, -1, "SEMIMONTH", "DATE    ", 9, 7 ); 
        table[13] = new Table( IC_WEEKDAY, 1, "WEEK", "DATE    ", 9, 7 );   
        table[14] = new Table( IC_WEEKDAY, -1, "SEMIMONTH", "DATE    ", 9, 7 );    
        table[15] = new Table( IC_WEEK, 1, "WEEK2", "WEEKDATX", 17, 15 );   
        table[16] = new Table( IC_WEEK, 2, "WEEK4", "WEEKDATX", 17, 15 );  
        table[17] = new Table( IC_WEEK, -1, "MONTH2", "WEEKDATX", 17, 15 );   
        table[18] = new Table( IC_TENDAY, -1, "MONTH", "MONYY   ", 7, 5 );   
        table[19] = new Table( IC_SEMIMON, -1, "MONTH", "MONYY   ", 7, 5 );    
        table[20] = new Table( IC_MONTH, 1, "MONTH2", "MONYY   ", 7, 5 ); 
        table[21] = new Table( IC_MONTH, 2, "MONTH3", "MONYY   ", 7, 5 );          
        table[22] = new Table( IC_MONTH, 3, "MONTH4", "MONYY   ", 7, 5 );    
        table[23] = new Table( IC_MONTH, 4, "MONTH6", "MONYY   ", 7, 5 ); 
        table[24] = new Table( IC_MONTH, -1, "YEAR", "YEAR    ", 4, 2 );  
        table[25] = new Table( IC_QTR, 1, "QTR2", "YYQC    ", 8, 6 );     
        table[26] = new Table( IC_QTR, -1, "YEAR", "YEAR    ", 4, 2 );        
        table[27] = new Table( IC_SEMIYEAR, -1, "YEAR", "YEAR    ", 4, 2 ); 
        table[28] = new Table( IC_YEAR, 1, "YEAR2", "YEAR    ", 4, 2 );      
        table[29] = new Table( IC_YEAR, 2, "YEAR5", "YEAR    ", 4, 2 );
        table[30] = new Table( IC_YEAR, 5, "YEAR10", "YEAR    ", 4, 2 );       
        table[31] = new Table( IC_YEAR, 10, "YEAR20", "YEAR    ", 4, 2 );  
        table[32] = new Table( IC_YEAR, 20, "YEAR50", "YEAR    ", 4, 4 );      
        table[33] = new Table( IC_YEAR, 99, "YEAR100", "YEAR    ", 4, 4 );

        /* END OF TABLE */
        table[34] = new Table( IC_YEAR, -2, "**end**", "        ", 0, 0 );
    }

    /**
     * Set by initZT; the table is static although an instance method builds it.
     */
    static boolean zt_init = false;

    static int level = 0;

    /**
     * Returns inInterval when its ticks over t1d..t2d number at most maxticks. Otherwise outer
     * writes the next coarser spec into minInterval and taxis recurses with minInterval as both
     * input and output, so each level reparses the same object and the coarsest spec reached stays
     * in it. The top call returns null when yearly ticks are too many and fewer than two are
     * wanted, or when the table has no coarser row.
     */
    private static Interval taxis(Interval inInterval, double t1d, double t2d, int maxticks, Interval minInterval)
    {
        double t2;  /* right end of the range */
        int naut;
        double [] t;

        /* left end, right end, and count of ticks */
        double t1rawf;
        int nrt;

        // Ticks run from the boundary at or below t1d to the one at or above t2d and both ends
        // count: days 0 to 365 with day intervals give 366.
        t1rawf = INTFLOOR(inInterval, t1d);
        t2 = INTCEIL(inInterval, t2d);
        nrt = (int) INTCK(inInterval, t1rawf, t2) + 1;

        t = new double[4];
        t[0] = t2;
        for (int i = 1; i <= 3; i++) {
            t[i] = INTNX(inInterval, t2, -i);
        }

        naut = maxticks;
        if( nrt <= naut )
            return( inInterval );    /* few enough ticks */

        /* fewer than two ticks wanted and already at yearly intervals */
        if( naut < 2 && inInterval.intcode >= IC_YEAR )
            return( null );

        /* move on to the next coarser interval */
        if( outer( inInterval, minInterval ) != 0) {
            return( null );
        }
        Interval inInt2 = minInterval;
        level++;
        taxis(inInt2,t1d,t2d,maxticks,minInterval);
        level--;

        return( minInterval );
    }

    /**
     * Resolves the base interval, truncates both ends, lets taxis coarsen the interval, and
     * returns {interval, first tick, tick count}. The interval passed in is changed when its code
     * is IC_NONE.
     */
    private Object[] ztaxis(Interval interval, double t1d, double t2d,
        int maxvals, double cminintfrac, SASFormat format) {

        Interval TaxisInterval  = new Interval();

        initZT();

        double t1, t2, t3;  /* range and minimum fill fraction */

        Interval maxint;

        /* set up the initial interval */

        maxint  = new Interval();

        Interval ztautint;
        double ztstart;
        int ztn;

        // A fresh Interval has code IC_NONE, so the unit comes from the format: none or a date
        // format means days, a datetime or time format means seconds, and any other name throws an
        // Error.
        if (interval.intcode == IC_NONE) {
            int fmttype = -1;
            String nam = "";
            if (format == null) {
                fmttype = 1;
            } else {
                nam = format.getName();
                fmttype = zintfmx(nam);
            }
            if (fmttype == 1) {
                interval.intcode = IC_DAY;
                interval.units = IU_DAYS;
            } else if (fmttype == 2) {
                interval.intcode = IC_SECOND;
                interval.units = IU_SECONDS;
            } else {
                System.out.println("TidyDateMapper : "+nam+" not recognized as a DateTime format.");
                throw(new Error("Bad DateTime format"));
            }
        }

        // Both ends are truncated to the base unit first, so seconds 90000.7 become 90000.
        t1  = INTNX(interval, t1d, 0.0);

        t2  = INTNX(interval, t2d, 0.0);

        // A non-positive fraction defaults to 0.7; t3 is then the fraction clamped to 0.25..0.95.
        if( cminintfrac <= 0.0 ) cminintfrac = 0.7;

        t3  = Math.min( Math.max( cminintfrac, 0.25 ), 0.95 );

        // TaxisInterval receives the coarsened spec; the result is either the original interval or
        // that object.
        Interval o1 = taxis(interval,t1,t2,maxvals,TaxisInterval);

        // shift the interval when the data fill too little of it
        ztautint = o1;

        // For multi-unit periods, measures how much of the covering span the data fill; below t3,
        // shiftper is set to the INTCK count from the span's left edge to t1.
        if (ztautint.intper > 1) {
             double ztleft  = INTFLOOR(ztautint,t1);
             double ztright = INTCEIL(ztautint,t2);
             double ztautof = (t2-t1)/(ztright-ztleft);
             if( ztautof < t3 ) {
                  ztautint.shiftper =  (short) INTCK(ztautint, ztleft, t1);
             }
        }

        Interval intp = ztautint;
        double base   = INTFLOOR(intp, t1);

        double onetim = INTCEIL(intp, t2);
        ztstart = base;
        // The tick count includes both ends, as in taxis.
        ztn = (int) INTCK(intp, base, onetim) + 1;

        Object []o = new Object[3];
        o[0] = ztautint;
        o[1] = new Double(ztstart);
        o[2] = new Integer(ztn);
        return(o);
    } 


    /**
     * Finds the table row for inInterval's code and period and parses that row's coarser spec into
     * maxInterval, keeping the unit kind; returns 1 when no row fits. MONTH with period 3 passes
     * the rows with maxper 1 and 2, stops at maxper 3 and gives MONTH4; period 5 reaches the -1
     * row and gives YEAR.
     */
    private static int outer(Interval inInterval, Interval maxInterval)
    {
        int icd, per;
        Table dp;

        icd = inInterval.intcode;
        per = inInterval.intper;

        dp = null;
        int i = 0;
        for( i=0; i < TABLE_LEN; i++) {
            dp = table[i];
            if( dp.intcode < icd )
                continue;
            if( dp.intcode > icd )
                return( 1 );
            // A -1 or -2 row accepts any period; a -2 row then fails the check below.
            if( dp.maxper < 0 )
                break;
            if(per <= dp.maxper )
                break;
        }
        if( dp.maxper == -2 || i >= TABLE_LEN )
            return( 1 );

        zintstr( dp.intname, maxInterval );
        // Copied after parsing so a seconds-based HOUR axis stepping to DAY keeps seconds units,
        // and its DAY ticks are handled by datenx on whole days.
        maxInterval.units = inInterval.units;
        return( 0 );
    }

    /*
    ** Count second, minute or hour intervals between two datetimes
    */
    static double timeck(Interval intr, double t1, double t2) {
        // Minute and hour periods are turned into seconds, and the stored shift in whole units
        // becomes per - scale * shift seconds. Only a one-second period takes the plain
        // difference; otherwise both values are floored to period indices, so 3599 and 3600 with
        // hourly intervals count 1.
        long per;

        if( intr.units != 's' ) /* datetime units */
            return( Double.NaN );
        per = intr.intper;
        if( per < 1 )
            per = 1;
        long shift = intr.shiftper;
        int scale;
        switch(intr.intcode) {
        case IC_SECOND:
            scale = 1;
            break;
        case IC_MINUTE:
            scale = 60;
            per *= scale;
            break;
        case IC_HOUR:
            scale = 3600;
            per *= scale;
            break;
        default:
            System.out.println("zintck2: bad intcode="+intr.intcode);
            return( Double.NaN );
        }
        if ( per == 1 )
            return( t2 - t1 );

        if( shift != 0 )
            shift = per - scale * shift;
        t1 = Math.floor( (t1 + shift) / per );
        t2 = Math.floor( (t2 + shift) / per );
        return( t2 - t1 );
    }

    /*
    ** zzdechrs -- interval calculations for DATETIME and TIME formats
    */
    static double timenx(Interval interval, double t1, double i) {
        // Floors t1 to its period index, adds i and multiplies back: hourly from 5000 seconds by 1
        // gives (1 + 1) * 3600 = 7200.
        long per;
        double t2;

        if( interval.units != 's' )     /* datetime units */
            return( Double.NaN );
        per = interval.intper;
        if( per < 1 )
            per = 1;
        long shift = interval.shiftper;
        long scale;
        switch(interval.intcode) { 
        case IC_SECOND:
            scale = 1;
            break;
        case IC_MINUTE:
            scale = 60;
            per *= scale;
            break;
        case IC_HOUR:
            scale = 3600;
            per *= scale;
            break;
        default:
            System.out.println("zintnx2: bad intcode="+interval.intcode);
            return( Double.NaN );
        }
        // Shift handling mirrors timeck so both agree on where periods start.
        if( shift != 0 )
            shift = per - scale * shift;
        t1 = Math.floor( (t1 + shift) / per );
        t2 = i + t1;
        t2 = t2 * per - shift;
        return( t2 );
    }

    /**
     * Advances dt1 by count working days, with the weekend flags deciding which days are skipped.
     * A date on a weekend is first moved back to the previous working day. For periods above 1,
     * the working days before the date are counted so it can be walked back to its period start;
     * then each whole group of nweekday working days adds 7 calendar days and the remainder is
     * stepped singly, skipping weekend days.
     */
    static  double weekday(Interval interval, long dt1, long count, long per, long shift)
    {
        long days, wd;
        int i, j;
        char nwkday;

        nwkday = interval.nweekday;
        boolean [] wday = interval.weekend;
        
        /* day of week index: 0 = Sunday ... 6 = Saturday */
        i = (int) lmod( (dt1+5), 7 );
        /* step back off weekend days */
        while( wday[i] ) {
            dt1--;
            if( --i < 0 )
                i = 6;
        }

        // count is scaled to working days, so a period of 2 moves 2 * count working days.
        if( per > 1 ) {
            count = count * per;
            if( shift != 0 )
                shift = per - shift;
            /* weekdays in the complete weeks before the date */
            days = ( ldiv(dt1, (long)7) ) * nwkday;
            // Days past the last multiple of 7 are counted by walking the flags from index 6 and
            // wrapping to 0.
            wd = lmod(dt1,(long)7);/* extra days */
            j = 6;
            while( wd > 0 ) {
                if( !wday[j] )
                    days += 1;
                if( ++j > 6 )
                    j = 0;
                --wd;
            }
            /* weekdays since the start of the interval */
            days = days - ( (ldiv(days + shift, per)) * per - shift ); 
            /* step back to the start of the interval */
            while( days > 0 ) {
                dt1--;      /* back one day from current date */
                if( --i < 0 )
                i = 6;
                while( wday[i] ) {
                    dt1--;  /* back one day */
                    if( --i < 0 )
                    i = 6;
                }
                --days;
            }
        }

        /* whole weeks, then the remaining weekdays */

        days  = dt1 + (long) 7 * ldiv((long)count, nwkday);

        // With a Saturday and Sunday weekend, count 7 gives one week of 7 days and then 2 working
        // days stepped singly.
        wd = lmod((long) count, nwkday);
        while( wd > 0 ) {
            days++;
            if( ++i > 6 )
                i = 0;
            while( wday[i] ) {
                days++;
                if( ++i > 6 )
                i = 0;
            }
            --wd;
        }

        return( (double) days );
    }

    /**
     * Parses the weekend list of a WEEKDAY spec and returns 0 on success, 1 on error. With no list
     * (wlen negative) Sunday and Saturday are the weekend and nweekday is 5; otherwise each digit
     * marks one weekend day, so "17" gives the same result. Errors are an empty list, more than
     * six digits, or a digit outside 1..7.
     */
    static int weekday(Interval interval, String p, int wlen)
    {
        int i, n;

        /* simple case: no list */
        if( wlen<0 ) {
            interval.nweekday = 5;
            interval.weekend[0] = true;
            interval.weekend[6] = true;
            return 0;
        }

        /* no digits, or 7 or more digits in list - error */
        if( wlen == 0 || wlen > 6 )
            return( 1 );

        /* digits '1'..'7' mark the weekend days */
        while( wlen > 0 ) {
            // '1' maps to index 0 (Sunday) and '7' to 6 (Saturday).
            i = p.charAt(0) - '1';
            if( i >= 7 || i < 0 )
            return( 1 );
            interval.weekend[i] = true;
            --wlen;
            p = p.substring(1);

        }
        n = 0;
        for( i=0; i<7; i++ )
            if( !interval.weekend[i])
            ++n;
        if( n == 0 )
            return( 1 );
        interval.nweekday = (char) n;
        return 0;
    }

    /**
     * Moves both dates back off the weekend, turns each into a count of working days before it
     * (complete weeks times nweekday plus working days among the leftover days), and subtracts.
     * For periods above 1 both counts are shifted and floor-divided by the period, so the result
     * counts period boundaries.
     */
    private static double weekday2(Interval interval, long dt1, long dt2, long per, long shift)
    {
        int i;
        long days1, days2, t2, wd;
        char nwkday;


        nwkday = interval.nweekday;
        boolean [] wday = interval.weekend;

        /*
        ** Day of week index: 0 = Sunday ... 6 = Saturday.
        ** Step both dates back off weekend days.
        */
        i = (int) (lmod((dt1+5),(long)7));
        while( wday[i] ) {
            dt1--;
            if( --i < 0 )
                i = 6;
        }

        i = (int) (lmod((dt2+5),(long)7));
        while( wday[i] ) {
            dt2--;
            if( --i < 0 )
                i = 6;
        }

        /* Count the weekdays before each date */
        wd   = (long) lmod(dt1,(long)7);  /* extra days */
        days1 = (long)ldiv(dt1,(long)7) * (long)nwkday;/* complete weeks */
        i = 6;
        while( wd > 0 ) {
            if( !wday[i] )
                days1 += 1;
            if( ++i > 6 )
                i = 0;
            --wd;
        }

        wd   = (long) lmod(dt2,(long)7);  /* extra days */
        days2 = (long)ldiv(dt2,(long)7) * (long)nwkday;/* complete weeks */
        i = 6;
        while( wd > 0 ) {
            if( !wday[i] )
                days2 += 1;
            if( ++i > 6 )
                i = 0;
            --wd;
        }

        if( per == 1 )
            return( (double) (days2 - days1 ) );

        /* shift the time, if needed, to match interval cycle */
        if( shift != 0 )
            shift = per - shift;

        /* return the number of periods between the two days */
        t2 =  days2 + shift;
        days2 = (long) ldiv(t2,per);
        t2 =  days1 + shift;
        days1 = (long) ldiv(t2,per);

        return( (double) (days2 - days1 ) );

    }

    /*
    ** zzyearbase - Get the year intervals.
    */
    private static double yearbase(int intcode, double dt1, double dt2, long per, long shift)
    {
        // Counts month-based intervals between two day numbers. Each date becomes months since
        // January 1960, tripled plus the ten-day part for TENDAY or doubled plus the half for
        // SEMIMON; quarter, half-year and year periods become months, and both indexes are
        // floor-divided by the period. Quarters from 15 May 1960 to 1 January 1961: indexes 4 and
        // 12, ldiv(12, 3) - ldiv(4, 3) = 3.
        int []info;
        int m1, d1, y1, m2, d2, y2;
        long months1;
        long months2;
        switch(intcode) {
        case IC_TENDAY:
            break;
        case IC_SEMIMON:
            break;
        case IC_MONTH:
            break;
        case IC_QTR:
            per = per * 3;
            break;
        case IC_SEMIYEAR:
            per = per * 6;
            break;
        case IC_YEAR:
            per = per * 12;
            break;
        default:
            System.out.println("zintck2: invalid intcode="+intcode);
            return( Double.NaN );
        }

        info = zidmdyd( dt1 );    /* integer date to month day year */
        if( info == null )
            return( Double.NaN );
        m1 = info[0];
        d1 = info[1];
        y1 = info[2];
        info = zidmdyd( dt2 );    /* integer date to month day year */
        if( info== null )
            return( Double.NaN );
        m2 = info[0];
        d2 = info[1];
        y2 = info[2];

        y1 = y1 - 1960 ;        /* start with 1960 */
        y2 = y2 - 1960 ;
        m1--;                   /* make Jan a 0 */
        m2--;

        // months1 comes from dt2 and months2 from dt1, so the result is positive when dt2 is
        // later.
        months1 = (long) 12 * y2 + m2;     /* number of months before the current month */
        months2 = (long) 12 * y1 + m1;

        switch(intcode ) {
        case IC_TENDAY:/* count months, three TENDAYS to a month */
            /* number of 10 day before the current month */
            months1 = months1 * 3 + (d2 > 10 ? 1 : 0) + (d2 > 20 ? 1 : 0);
            months2 = months2 * 3 + (d1 > 10 ? 1 : 0) + (d1 > 20 ? 1 : 0);
            break;
        case IC_SEMIMON:/* count months, two half months to a month */
            // SEMIMON falls through to the empty cases below, which need no change.
            months1 = months1 * 2 + (d2 > 15 ? 1 : 0);
            months2 = months2 * 2 + (d1 > 15 ? 1 : 0);
        case IC_MONTH:
        case IC_QTR:
        case IC_SEMIYEAR:
        case IC_YEAR:
        }

        /* return quickly without the more general calculation */
        if( per == 1 )
            return( (double) (months1 - months2) );

        if( shift != 0 )
            shift = per - shift;

        months1 =  months1 + shift;
        months1 = (long) ldiv(months1,per);

        months2 =  months2 + (long) shift;
        months2 = (long) ldiv(months2,per);

        return( (double) (months1 - months2) );
    }

    /**
     * Advances a day number by count month-based intervals and returns the first day of the target
     * interval. The date becomes an index of months, or thirds or halves of months, since January
     * 1960; the index is aligned to the period, moved by count and split back into year and
     * position. Quarters from 15 May 1960 by 0: index 4, ldiv(4, 3) * 3 = 3, so 1 April 1960.
     */
    private static double yearbase(int intcode, double dt1, long count, long per, long shift)
    {
        int m1, d1, y1;
        long d = 31, i1;
        // inic is the number of index steps in a year and d the largest span in days of one step,
        // used only in the overflow test.
        int inic = 12;  /* number of things in one year */
        int []info;

        switch(intcode ) {
        case IC_TENDAY:
            break;
        case IC_SEMIMON:
            break;
        case IC_MONTH:
            break;
        case IC_QTR:
            per = per * 3;
            break;
        case IC_SEMIYEAR:
            per = per * 6;
            break;
        case IC_YEAR:
                per = per * 12;
            break;
        default:
            System.out.println("zintnx2: yearbase: bad intcode="+intcode);
            return( Double.NaN );
        }

        /* Translate the date to intervals since 1960 */

        info = zidmdyd( dt1 );    /* integer date to month day year */
        if( info == null )
            return( Double.NaN );
        m1 = info[0];
        d1 = info[1];
        y1 = info[2];

        y1 = y1 - 1960 ;        /* start with 1960 */
        m1--;                   /* make Jan a 0 */

        i1 = ( (long) 12) * y1 + m1;     /* number of months before the current month */
        switch(intcode) {
        case IC_TENDAY:/* count months, three TENDAYS to a month */
            /* number of 10 day before the current month */
            i1 = i1 * 3 + (d1 > 20 ? 1 : 0) + (d1 > 10 ? 1 : 0);
            inic = 36;
            d    = 11;
            break;
        case IC_SEMIMON:/* count months, two half months to a month */
            i1 = i1 * 2 + (d1 > 15 ? 1 : 0);
            inic = 24;
            d    = 16;
            break;
        case IC_MONTH:
            inic = 12;
            d    = 31;
            break;
        case IC_QTR:
        case IC_SEMIYEAR:
        case IC_YEAR:
            d =    31;
        }


        if( shift != 0 )
            shift = per - shift;

        /* check for overflow */
        if( count != 0 && 2140894312L / Math.abs(count) < (per * d) )
            return( Double.NaN );

        // After the overflow test, the index is aligned by the same per - shift rule as daybase
        // and moved by whole periods; a period of 1 needs no alignment.
        if( per != 1 )
            i1 = ( count + (long) ldiv(i1 + shift,per) ) * per - shift;
        else
            i1 = i1 + count;

        /* back to normal time */
        y1 =  (int) ldiv(i1,(long) ((long) inic)) + 1960; /* the exact year */
        // The residue is the step within the year: for TENDAY a residue of 5 gives month 5 / 3 + 1
        // = 2 and the third part, day 21.
        d1 = (int) lmod(i1,inic );                /* the residue this year */

        switch( intcode ) {
        case IC_TENDAY:
            m1 = (int) ldiv(d1,(long) 3) + 1;
            d1 = (int) lmod(d1,(long) 3);
            d1 = (d1 == 0 ? 1 : (d1 == 1 ? 11 : 21));
            break;
        case IC_SEMIMON:
            m1 = (int) ldiv(d1,(long) 2) + 1;
            d1 = (int) lmod(d1,(long) 2);
            d1 = ( d1 == 0 ? 1 : 16 );
            break;
        case IC_MONTH:
        case IC_QTR:
        case IC_SEMIYEAR:
        case IC_YEAR:
            m1 = d1 + 1;
            d1 = 1;
        }

        // The result is the day number of the interval's first day.
        return( ziddmdy( m1, d1, y1 ) );
    }

    /*
    ** Convert month, day of the month and year
    ** into a day number.
    */
    private static double ziddmdy(int m, int d, int y)
    {
        // Returns the day number with 1 January 1960 as 0: 365 * 1960 + 474 leap days + day 1 -
        // 715875 = 0.
        long d1;
        int ll;

        // Years up to 99 are placed in the hundred years from 1920: 20 to 99 become 1920 to 1999,
        // and 0 to 19 become 2000 to 2019.
        if( y <= 99 ) {             /* 2-digit year given */
            int yrcut=1920;           /* default year cutoff */
            int c=yrcut/100;
            int ce=yrcut%100;
            y += c*100 + (ce > y ? 1 : 0) * 100; /* century year cutoff */
        }

        ll = LEAPYEAR( y );          /* this year a leap year? */

        // m is 1-based while dbm is indexed from 0.
        d1 = dbm[m-1] + (m>2 ? ll : 0);  /* get days before given month */

        /* New day number */
        d1 +=  ( 365 * (long) y + NLEAP(y) + d + -715875);

        return( d1 );
    }

    /*
    ** Convert a day number into month,
    ** day of the month and year.
    */
    private static int[]zidmdyd(double julian)
    {
        // Inverse of ziddmdy, returning {month, day, year}. The year is estimated by removing leap
        // days from the shifted count and dividing by 365, the day of the year is measured from
        // that year's start, and months are subtracted one by one. Day 0 gives (715875 - 475) /
        // 365 = 1960 and then 0 - (715400 - 715875 + 474) = day 1 of January.
        long j = (long)julian;
        long j1 = j + 715875;
        int y, m, day;

        /* the year, after removing the leap days */
        y = (int) ((j1 - (j1 / 1461 - j1 / 36525 + j1 / 146100 - j1 / 1461000 + 1)) / 365);

        /* the day of the year */
        day = (int) (j - (y * 365L - 715875 + NLEAP(y)));

        /* Leap year or non-leap year? */
        int []dpy = ( LEAPYEAR(y) == 1 ? dpml : dpm );

        /* Subtract day-of-month values, month by month */
        m = 1;
        int idx=0; 
        // day is 1-based, so the walk stops as soon as it fits in the current month.
        while( day > dpy[idx] ) {
            day -= dpy[idx++];
            m++;
        }

        int []vals = new int[3]; 
        vals[0] = m;
        vals[1] = day;
        vals[2] = y;
        return( vals );
    }


    private static double  zintck2(Interval interval, double t1r, double t2r)
    {
        double t1, t2;
        double intck;

        // Both ends are floored, then observation intervals count whole groups of intper, date
        // codes go to dateck and time codes to timeck. OBS with period 3 from 2 to 7 gives
        // floor(7/3) - floor(2/3) = 2.
        t1 = Math.floor(t1r);
        t2 = Math.floor(t2r);

        /* Case: observation intervals */
        if( interval.intcode == IC_OBS ) {
            // An OBS code with any other units gives NaN.
            if( interval.units != 'o' ) return( Double.NaN );
            return(  Math.floor((t2/interval.intper)) - Math.floor((t1/interval.intper)) );
        }
        /*
        ** Function call for case: date units
        */
        if( interval.intcode >= IC_DAY )
            intck = dateck(interval, t1, t2);
        else
            intck = timeck(interval,t1,t2);

        return( intck );
    }

    static private double zintcl(Interval interval, double t1)
    {

        double t1i;

        // Values on a boundary stay unchanged and anything else goes to the next boundary, so day
        // 365 with monthly intervals truncates to 1 December and becomes day 366.
        t1i = INTNX(interval, t1, 0.0);    /* truncate itself */

        if( t1i == t1 )
            return( t1 );
        else
            return( INTNX(interval, t1i, 1.0) );
    }

    /**
     * Classifies a format name by its leading letters: 1 for a date name, 2 for a datetime or time
     * name, 0 otherwise. "DATETIME20." is cut to DATETIME and gives 2, "DATE9." gives 1.
     */
    private static int zintfmx(String f)
    {
        int i;
        int id, it;      /* indexes into dnames, tnames */

        int flen = -1;
        for (i = 0; i < f.length(); i++) {
            if (!Character.isLetter(f.charAt(i))) {
                flen = i;
                break;
            }
        }
        if (flen != -1) {
            f = f.substring(0,flen);
        }

     /* Scan for valid names */
        /* Is the format one of the date names or the datetime/time names? */
        id = -1;        /* flag */
        for( i=0; i<dnames.length; i++ ) {
            if( sameText(f,dnames[i]) ) {
                id = i;
                break;
            }
        }

        if( id != -1)
            return( 1 );

        it = -1;        /* flag */
        for( i=0; i<tnames.length; i++ ) {
            if( sameText(f,tnames[i]) ) {
                it = i;
                break;
            }
        }
        if( it != -1)
            return( 2 );

        return( 0 );                /* not eligible */
    }
    /**
     * Names are padded to eight characters; sameText trims, so padding does not affect matches.
     */
    private static String []dnames = {
        "DATE    ", /* date based */
        "DAY     ", "DDMMYY  ", "DOWNAME ", "JULDAY  ", "JULIAN  ", "MMDDYY  ", "MMYY    ",
        "MMYYC   ", "MMYYD   ", "MMYYP   ", "MMYYS   ", "MMYYN   ", "MONNAME ", "MONTH   ",
        "MONYY   ", "QTR     ", "QTRR    ", "NENGO   ", "WEEKDATE", "WEEKDATX", "WEEKDAY ",
        "WORDDATE", "WORDDATX", "YEAR    ", "YYMM    ", "YYMMC   ", "YYMMD   ", "YYMMP   ",
        "YYMMS   ", "YYMMN   ", "YYMON   ", "YYMMDD  ", "YYQ     ", "YYQC    ", "YYQD    ",
        "YYQP    ", "YYQS    ", "YYQN    ", "YYQR    ", "YYQRC   ", "YYQRD   ", "YYQRP   ",
        "YYQRS   ", "YYQRN   ",
    };

    private static String []tnames = {
        "DATETIME", /* datetime and time based */
        "HHMM    ", "HOUR    ", "MMSS    ", "TIME    ", "TOD     ", "DTYEAR  ", "DTYYQC  ",
        "DTMONYY ", "DTWKDATX",
    };



    /*
    ** INTNX - advance a value by a number of intervals;
    ** a count of 0 truncates to the start of the interval.
    */
    private static double zintnx2(Interval interval, double t1r, double i)
    {

        // Floors the value and the count with a 1e-12 nudge, so 2.9999999999999 gives 3, then
        // dispatches: observation intervals by multiplying, date codes to datenx, time codes to
        // timenx. OBS with period 3 from 7 by 1 gives 3 * 2 + 1 * 3 = 9.
        double t2;

        double t1, di;

        /* truncate the day, just to make sure */
        t1 = Math.floor( t1r + 1e-12 );
        di = Math.floor( i   + 1e-12);

        /* Special case: observation intervals */
        if( interval.intcode == IC_OBS ) {
            if( interval.units != 'o' )
                return( Double.NaN );
            if (interval.intper==1) return(t1+di);
            else return( interval.intper * Math.floor(t1/interval.intper) + di * interval.intper);
        }

        if( interval.intcode >= IC_DAY ) { /* calendar date */
            t2 = datenx(interval, t1, di);
        } else {                           /* time units */
            t2 = timenx(interval,t1,di);
        }

        return( t2 );
    }

    /*
    ** Parse an interval name into an Interval.
    ** String format is:
    **      n | n.s | NAME | NAMEn | NAMEn.s
    **      n period, s shift, optional DT or T prefix for datetime units
    */
    static private void zintstr(String inputString, Interval interval)
    {
        // Parses a spec such as MONTH2, DTHOUR, WEEK2.3 or WEEKDAY17W into interval. Any malformed
        // part returns early, leaving whatever fields were already set.
        int  strlen, num2len;
        String MIXED, MIXED2;

        if( interval==null || inputString==null ) return;

        strlen = inputString.length();
        // The period is reset to 1, so a name without digits such as YEAR means one unit.
        interval.token = inputString;
        interval.intper = 1;

        /* the leading alphabetic part */
        int strpos;
        // strpos ends at the first non-letter and is the length of the name part.
        for( strpos=0; strpos<strlen && Character.isLetter(inputString.charAt(strpos)); strpos++ ) {
        }

        /*
        ** The rest must be digits, with an optional decimal point
        ** and an optional 'w' before the point.
        */
        int wpos, period, j;
        // period and wpos hold the positions of '.' and 'w', or -1; a second point, a repeated 'w'
        // or a 'w' after the point ends parsing.
        for( j=strpos, period=-1, wpos=-1; j<strlen; j++ ) {
            switch( inputString.charAt(j)) {
            case '.':
                if(period != -1)
                    return;
                period = j;
                break;
            case 'w':
            case 'W':
                if( wpos != -1 || period != -1)
                    return;
                wpos = j;
                break;
            default:
                if( !Character.isDigit(inputString.charAt(j)) )
                    return;
            }
        }

        int []np;
        int []np2;
        // A spec with no letters is an observation interval: "3" means groups of 3 observations,
        // and a shift such as "3.1" is refused.
        if( strpos==0 ) {
            if ( wpos >= 0 )
                return;
            if ( (np = getnum(inputString,strlen, period)) == null)
                return;
            if( np[1] != 0 ) /* cannot have a shift */
                return;
            interval.units = IU_OBS;
            interval.intcode = IC_OBS;
            interval.intper = (short) np[0];
            return;
        }
        /* Copy the part which is all alpha */
        MIXED = inputString.substring(0,strpos);
        /* Turn the rest of the string into a NUMBER */
        MIXED2 = inputString.substring(strpos);
        num2len = strlen-strpos;

        // Positions become relative to MIXED2; a missing point or 'w' stays negative.
        period -= strpos;
        wpos -= strpos;

     /* A DT or T prefix means datetime units */
        if( MIXED.charAt(0) == 'D' ) {
            // DT strips two letters and T one, both setting seconds; T followed by E is kept, so
            // TENDAY is not read as a time prefix.
            if( strpos > 1 && MIXED.charAt(1) == 'T' ) {
                MIXED = MIXED.substring(2);
                strpos -= 2;
                interval.units = IU_SECONDS;
            }
        } else if( MIXED.charAt(0) == 'T' && strpos > 1 && MIXED.charAt(1) != 'E' ) {
            MIXED = MIXED.substring(1);
            strpos--;
            interval.units = IU_SECONDS;
        }

        // At least two letters must remain for getname.
        if( strpos < 2 )
            return;
        /*
        ** function getname gets the interval code from the name
        */
        int code = getname( MIXED, strpos);
        if( code == 0 )
            return;
        interval.intcode = code;

        // When no prefix set the units, codes below IC_DAY take seconds, date codes take days, and
        // NONE or OBS take observations.
        if( interval.units == '\0') { /* no DT info - use code to decide */
            interval.units = ( interval.intcode==IC_NONE ||
                               interval.intcode==IC_OBS) ? IU_OBS :
                ( interval.intcode < IC_DAY ? IU_SECONDS : IU_DAYS );
        }

        // Only WEEKDAY may carry a 'w' weekend list; a 'w' on any other name ends parsing.
        if( interval.intcode == IC_WEEKDAY) {
            if( weekday(interval,MIXED2,wpos) != 0 )
                return;
        } else if( wpos >= 0 )
            return;

        /* if weekday, the period follows "w" */
        if( wpos >= 0) {
            wpos++;
            MIXED2 = MIXED2 + (String.valueOf(wpos).toString());
            num2len = num2len - wpos;
            period = period - wpos;
        }
        // With no digits the period stays 1.
        if( num2len == 0 ) return;  /* numbers are needed */

        if( (np2 = getnum( MIXED2, num2len, period ))==null) return;

        // MONTH2 gives period 2; WEEK2.3 gives period 2 and, since 3 does not exceed 2 * 7,
        // shiftper 2.
        interval.intper = (short) np2[0];
        if( np2[1] != 0) {
            if( checkshift( interval.intcode,np2[0],np2[1] ))
            return;
        interval.shiftper = (short) (np2[1] - 1);
        }
        return;

    }

    /**
     * Takes effect when adjustMinMax next runs, where it is compared with formatOld by reference.
     */
    protected void setFormat(SASFormat format) {
        this.format=format;
    }

}
