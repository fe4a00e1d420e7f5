/*
 * Converts between calendar dates and reporting-period labels (months such as NOV1997, quarters or
 * halves such as 2Q1997, and plain years) under a fiscal year that may start in any month.
 * SetFiscalStart checks the start month and builds a table mapping each month to its quarter or
 * half, counted from that start. SetFiscalLabel chooses how the year is numbered. dateToPeriod and
 * periodToDate both shift the year through adjustYear, so the logger, fiscal start and label must
 * be set before either is called.
 */
package com.ralnoro.svhist;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class SVHistPeriodHelper
{
    SVLogger myLogger;
    boolean trace = false;
    Locale USLocale = new Locale("en", "US");   // Constructs a locale from a language code and a country code.
    SimpleDateFormat logTimestampFormatter;
    SimpleDateFormat USDailyFormatter;
    SimpleDateFormat USMonthlyFormatter;
    SimpleDateFormat USAnnuallyFormatter;
    String[] internal_months = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
    /**
     * Index i is the i-th month counted from the fiscal start, not from January: quarters[4] is
     * the fifth fiscal month's quarter, 2Q.
     */
    String[] quarters = {"1Q", "1Q", "1Q", "2Q", "2Q", "2Q", "3Q", "3Q", "3Q", "4Q", "4Q", "4Q"};
    String[] halfs = { "1H", "1H", "1H", "1H", "1H", "1H", "2H", "2H", "2H", "2H", "2H", "2H" };
    /**
     * Default start month, also restored when SetFiscalStart receives an unknown month.
     */
    String fiscal_start = "JAN";
    /**
     * Null until SetFiscalLabel is called; adjustYear compares it with "F", so it must be set
     * before any conversion.
     */
    String fiscalYearLabel = null;
    boolean displayFiscalMonthLabels = false;
    /**
     * Built by buildPrefixTable: prefixTable maps a month name to its quarter or half label, and
     * monthOrdTable maps a month name to its 0-based calendar index.
     */
    Hashtable prefixTable = null;
    Hashtable monthOrdTable = null;
    String[] month_ords = {"0","1","2","3","4","5","6","7","8","9","10","11"};

    //============================== SVHistPeriodHelper ==============================

    public SVHistPeriodHelper() // Constructor
    {
        myLogger = null;
        logTimestampFormatter = new SimpleDateFormat("MM/dd/yyyy:HH:mm:ss", USLocale);

        USDailyFormatter = new SimpleDateFormat("ddMMMyyyy", USLocale );
        USMonthlyFormatter = new SimpleDateFormat("MMMyyyy", USLocale );
        USAnnuallyFormatter = new SimpleDateFormat("yyyy", USLocale );

        // Non-lenient parsing rejects out-of-range input, such as an unknown month name, instead
        // of rolling it over.
        logTimestampFormatter.setLenient(false); // Specify whether or not date/time parsing is to be lenient
        USDailyFormatter.setLenient(false); // Specify whether or not date/time parsing is to be lenient
        USMonthlyFormatter.setLenient(false); // Specify whether or not date/time parsing is to be lenient
        USAnnuallyFormatter.setLenient(false); // Specify whether or not date/time parsing is to be lenient
        //-------------------------------------------
        if (trace)
            addToLog(getClass().getName() + " CTOR");
    }
    //============================== addToLog ==============================
    public void addToLog(String outThis)    // write to log file if it exists, otherwise standard output
    {
        if (myLogger != null)
            myLogger.DumpMessage( outThis );
        else
        {   // if no logger, write to standard output
            String s1 =  "[" + logTimestampFormatter.format(new Date()) + "] ";
            System.out.println( s1 +  "addToLog: [" + outThis + "]" );
        }
    }
    //============================== getStackTrace ==============================
    public static String getStackTrace(Exception sysEx)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        sysEx.printStackTrace(new PrintWriter(baos, true));
        return baos.toString();
    }
    //============================== setLogger ==============================
    public void setLogger(SVLogger logger)
    {
        myLogger = logger;
        addToLog(getClass().getName() + ".setLogger()");
    }
    //============================== ordinalToMonth ==============================
    public String ordinalToMonth( int ordinal )
    {
        addToLog(getClass().getName() + ".ordinalToMonth(" + ordinal + ")");

        // ordinal must be 0 to 11, with 0 for JAN; other values throw
        // ArrayIndexOutOfBoundsException.
        return internal_months[ordinal];
    }
    //============================== GetFiscalStart ==============================
    public String GetFiscalStart()
    {
        return this.fiscal_start;
    }
    //============================== SetFiscalStart ==============================
    public boolean SetFiscalStart( String p_fiscal_start, String frequency )
    {
        if (trace) myLogger.DumpMessage(getClass().getName() + ".SetFiscalStart(" + p_fiscal_start + ")");

        if (p_fiscal_start == null)
        {
            myLogger.DumpMessage("Null start date - ignored");
            return false;
        }

        // Matching is case-insensitive because the input is upper-cased first, e.g. apr is stored
        // as APR.
        fiscal_start = p_fiscal_start.toUpperCase();
        int i;
        for (i=0; i<12; i++)
            if (fiscal_start.equals(internal_months[i])) break;
        if (i<12)
        {   // We have a valid month
            // The prefix table is rebuilt only for a valid month; an invalid one resets the start
            // to JAN and leaves any earlier table as it was.
            buildPrefixTable( frequency );
            return true;
        }
        else
        {   // Error; it wasn't a month value
            myLogger.DumpMessage("ERROR: Invalid start date: " + p_fiscal_start + " - ignored");
            fiscal_start = "JAN";
            return false;
        }
    }
    //============================== buildPrefixTable ==============================
    public void buildPrefixTable( String frequency )
    {
        if (trace) myLogger.DumpMessage(getClass().getName() + ".buildPrefixTable(" + frequency + ")");

        prefixTable = new Hashtable();
        monthOrdTable = new Hashtable();

        String key = this.fiscal_start;
        // myLogger is used directly here and in the conversion methods, so setLogger must have
        // been called first.
        myLogger.DumpMessage("Fiscal year starts: " + this.fiscal_start);

        String[] prefixSeq = null;

        if (frequency.equals("quarterly"))
            prefixSeq = this.quarters;
        else if (frequency.equals("semiannually"))
            prefixSeq = this.halfs;
        else  // monthly, annually
        {
            // Monthly and annual periods need no prefix, but the table is still filled from
            // quarters so later lookups find an entry.
            myLogger.DumpMessage("NOTE: frequency does not require prefix table.");
            prefixSeq = this.quarters;
        }

        // Use the corresponding quarter or half as a lookup value based on the fiscal start month
        for (int i=0; i<12; i++)
        {
            // Walks twelve months from the fiscal start; with APR and quarterly, APR to JUN map to
            // 1Q, JUL to SEP to 2Q, OCT to DEC to 3Q and JAN to MAR to 4Q.
            prefixTable.put(key, prefixSeq[i]);
            key = nextMonth(key);
        }

        for (int i=0; i<12; i++)
        {
           myLogger.DumpMessage(internal_months[i] + " = " + prefixTable.get(internal_months[i]));
        }

        // Use the zero-offset ordinal value of the month as a lookup value
        for (int i=0; i<12; i++)
        {
            monthOrdTable.put(internal_months[i], Integer.valueOf(month_ords[i]));
        }
    }
    //============================== nextMonth ==============================
    public String nextMonth( String key )
    {
        // The loop stops at index 10, so DEC, and any unrecognised name, wraps to JAN.
        for (int i=0; i<11; i++)
        {
            if (key.equals(this.internal_months[i]))
                return  internal_months[i+1];
        }
        return internal_months[0];
    }
    //============================== dateToPeriod ==============================
    public String dateToPeriod(String oldDate, String frequency)
    {
        if (trace) myLogger.DumpMessage(getClass().getName() + ".dateToPeriod(" + oldDate + ")");

        // Expects ddMMMyyyy text at least nine characters long; the month is characters 2 to 4 and
        // the year 5 to 8, e.g. 04NOV1996 gives NOV and 1996.
        String month = oldDate.substring(2,5);   // eg: "04NOV1996"
        String year = oldDate.substring(5,9);
        String returnedDate = null;

        // Frequency names are compared case-sensitively; any value other than monthly or annually
        // reads prefixTable. With start APR and label F, 04FEB1997 gives FEB1996 monthly and
        // 4Q1996 quarterly, since FEB precedes APR.
        if (frequency.equals("monthly"))
            returnedDate = month + adjustYear(month, year, false);
        else if (frequency.equals("annually"))
            returnedDate = adjustYear(month, year, false);
        else
            returnedDate = (String)(prefixTable.get(month)) + adjustYear(month, year, false);

        myLogger.DumpMessage(oldDate + " maps to period: [" + returnedDate + "]");
        return returnedDate;
    }
    //============================== periodToDate ==============================
    public Date periodToDate(String oldPeriod, String frequency)
    {
        if (trace) myLogger.DumpMessage(getClass().getName() + ".periodToDate(" + oldPeriod + ")");

        // Annual periods resolve to the fiscal start month, and the whole period string is taken
        // as the year.
        String targetMonth = fiscal_start;
        String year = oldPeriod;

        if (frequency.equals("monthly"))
        {
            targetMonth = oldPeriod.substring(0,3);  // e.g., "NOV1997" - will always have 3-character month prefix and 4-character year suffix
            year = oldPeriod.substring(3,7);
        }
        else if (frequency.equals("annually"))
        {
            // defaults set above
        }
        else
        {
            String prefix = oldPeriod.substring(0,2);   // eg: "2Q1997" - will always have 2-character quarter/half prefix and 4-character year suffix
            year = oldPeriod.substring(2,6);

            int i;
            // Searches forward from the fiscal start for the first month whose label equals the
            // prefix, giving the first month of that quarter or half: with APR, 2Q finds JUL. An
            // unmatched prefix ends back at the start month after twelve steps.
            for (i=0; i<12; i++)
            {
                if (prefix.equals((String)(prefixTable.get(targetMonth))))
                    break;

                targetMonth = nextMonth(targetMonth);
            }
        }

        ParsePosition pp = new ParsePosition(0);    // 0 is the beginning
        // adjustYear runs forward here, undoing the shift made by dateToPeriod: with APR and a
        // non-F label, 2Q1997 becomes JUL1996. Parsing with a ParsePosition returns null instead
        // of throwing when the text does not parse.
        Date newDate = USMonthlyFormatter.parse( targetMonth + adjustYear(targetMonth, year, true), pp );
        myLogger.DumpMessage( oldPeriod + " maps to date: [" + newDate + "] for period: [" + frequency + "]");

        return newDate;
    }
    //============================== adjustYear ==============================
    public String adjustYear(String month, String year, boolean forward)
    {
        ParsePosition pp = new ParsePosition(0);   // 0 is the beginning
        // Both dates are pinned to the 1st of the same year, so only the months take part in the
        // comparison.
        Date fiscalDate = USDailyFormatter.parse( "01" + fiscal_start + "2000", pp );

        pp = new ParsePosition(0);   // 0 is the beginning
        Date dataDate = USDailyFormatter.parse( "01" + month + "2000", pp );

        // With label F, months before the fiscal start lose a year going back and gain it going
        // forward; with any other label, the start month and later gain a year going back. For
        // start APR, F maps FEB1997 to 1996 and another label maps MAY1997 to 1998; with a JAN
        // start, F never shifts and any other label always adds one.
        if (fiscalYearLabel.equalsIgnoreCase("F"))
        {
            if ( dataDate.compareTo( fiscalDate ) < 0 )                     // earlier in date
                year = forward ? Integer.toString(Integer.parseInt(year) + 1) : Integer.toString(Integer.parseInt(year) - 1);
        }
        else
        {
            if ( dataDate.compareTo( fiscalDate ) >= 0 )                    // same month or later
                year = forward ? Integer.toString(Integer.parseInt(year) - 1) : Integer.toString(Integer.parseInt(year) + 1);
        }

        return year;
    }
    //============================== SetFiscalLabel ==============================
    public boolean SetFiscalLabel( String fiscalLabel )
    {
        // Any string is accepted; adjustYear only checks whether it equals F in any case.
        this.fiscalYearLabel = fiscalLabel;
        return true;
    }
    //============================== GetFiscalLabel ==============================
    public String GetFiscalLabel()
    {
        return this.fiscalYearLabel;
    }
    //============================== SetFiscalMonthDisplay ==============================
    public boolean SetFiscalMonthDisplay( boolean fiscalMonthFlag )
    {
        this.displayFiscalMonthLabels = fiscalMonthFlag;
        return true;
    }
    //============================== GetFiscalMonthDisplay ==============================
    public boolean GetFiscalMonthDisplay()
    {
        return displayFiscalMonthLabels;
    }
}
