/*
 * Holds one historical data point read from XML: table, row, column and view keys, a value, a
 * timestamp and a from/to date range. PopulateFromXML passes each element to PopulateXMLValue,
 * then VerifyRecord checks the required fields and adjustRecord reshapes the keys.
 * PopulateDerivedValues later parses the date strings into Date fields and builds uniqueName. The
 * period methods convert between date9 strings such as "15MAR2005", period labels such as
 * "MAR2005", "1Q2005", "2H2005" or "2005", and Dates, and hand non-January fiscal cases to the
 * period helper. The logger and period helper must be set before most methods run, because they
 * are used without null checks.
 */
package com.ralnoro.svhist;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Records sort in ascending order of sortableDate, through the raw Comparable interface.
 */
public class SVHistRecord implements Comparable
{
   
   //logging
   private boolean trace = false;

   //values
   String table = null;
   String table_key = null;
   String view_key = null;
   String row = null;
   String row_key = null;
   String column = null;
   String col_key = null;
   String value = null;
   String label = null;
   String datetimestamp = null;
   String from_date = null;
   String to_date = null;
   /**
    * Period label for from_date. It is set by createPeriodStrings or SetMonYear and read by
    * SetSortableRange.
    */
   String monYear = null;
   /**
    * Period label for to_date, set by createPeriodStrings.
    */
   String monYear2 = null;
   /**
    * Parsed from datetimestamp by PopulateSortableDates; compareTo orders records by this field.
    */
   Date sortableDate = null;   
   /**
    * Set to midnight of from_date by PopulateSortableDates, and reset to the start of the monYear
    * period by SetSortableRange.
    */
   Date sortableFromDate = null;
   /**
    * Set to 23:59:59 of to_date by PopulateSortableDates, and reset to one second before the next
    * period by SetSortableRange.
    */
   Date sortableToDate = null;
   /**
    * Built by PopulateUniqueName from table_key and the tail of row_key.
    */
   String uniqueName = null;

   //ancillary objects
   SVLogger myLogger = null;
   Locale USLocale = new Locale("en", "US");
   /**
    * Matches timestamps such as "15MAR2005:13:45:00". The daily, monthly and annual formatters
    * below read "15MAR2005", "MAR2005" and "2005".
    */
   SimpleDateFormat USDateTimeFormatter = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", USLocale);
   SimpleDateFormat USDailyFormatter = new SimpleDateFormat("ddMMMyyyy", USLocale);
   SimpleDateFormat USMonthlyFormatter = new SimpleDateFormat("MMMyyyy", USLocale);
   SimpleDateFormat USAnnuallyFormatter = new SimpleDateFormat("yyyy", USLocale);
   /**
    * Shared by GetNextPeriodDate and SetSortableRange. Each use calls setTime first, so no earlier
    * date carries over.
    */
   Calendar myCalendar = Calendar.getInstance(USLocale);

   int [] daysInMonth = {31,28,31,30,31,30,31,31,30,31,30,31};
   //month lookup tables, indexed by zero-based month
   String [] internal_months = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
   /**
    * getPeriodString matches input against internal_months and emits the entry at the same index
    * here. Changing this array changes the output labels without changing which months are
    * recognised.
    */
   String [] months = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
   /**
    * Maps a zero-based month index to its calendar quarter, e.g. index 4 (MAY) gives "2Q". halfs
    * does the same for half-years, e.g. index 7 (AUG) gives "2H".
    */
   String [] quarters = {"1Q","1Q","1Q","2Q","2Q","2Q","3Q","3Q","3Q","4Q","4Q","4Q"};
   String [] halfs = {"1H","1H","1H","1H","1H","1H","2H","2H","2H","2H","2H","2H"};

   //fiscal period specific
   SVHistPeriodHelper myPeriodHelper = null;

   /**
    * Constructor
    * 
    */
   public SVHistRecord()
   {
      // Both constructors call initialize so the formatters reject impossible dates.
      initialize();
   }
   
   /**
    * Constructor
    * 
    */
   public SVHistRecord(String in_table_key, String in_row_key, String in_view_key)
   {
      table_key = in_table_key;
      row_key = in_row_key;
      view_key = in_view_key;
      
      initialize();
   }
   
   /**
    * Must be called before getPeriodString(String, String) or GetPeriodDate, which read the fiscal
    * start and display flag from this helper.
    */
   public void setPeriodHelper(SVHistPeriodHelper in_myPeriodHelper)
   {
	 if (trace) {
		   myLogger.DumpMessage(getClass().getName()+".setPeriodHelper()");
	}
	   
      myPeriodHelper = in_myPeriodHelper;
   }
   

   
   /**
    * setup
    * 
    */
   public boolean initialize()
   {
      // With lenient parsing off, a date such as "31FEB2005" fails to parse and yields null,
      // instead of rolling over into March.
      USDateTimeFormatter.setLenient(false);
      USDailyFormatter.setLenient(false);
      USMonthlyFormatter.setLenient(false);
      USAnnuallyFormatter.setLenient(false);
      return true;
   }
   
   /**
    * main()
    * 
    */
   public static void main(String in_arguments[])
   {
      System.out.println("SVHistRecord.main()");

      
      // Exits with status 3 after printing its name.
      System.exit(3);

   }
   
   /**
    * toString()
    * 
    */
   public String toString()
   {
      // GetSiblingReturnString lets a subclass insert its own text at the start of the dump;
      // SVHistRow uses it to add its series values.
      return "{"+GetSiblingReturnString()+"\r\n"+
             "   from/to_date    : "+from_date+";"+to_date+"\r\n"+
             "   datetimestamp   : "+datetimestamp+"\r\n"+
             "   sortabledate\t   : "+sortableDate+"\r\n"+
             "   sortablefromdate: "+sortableFromDate+"\r\n"+
             "   sortabletodate  : "+sortableToDate+"\r\n"+
             "   monYear         : "+monYear+"\r\n"+
             "   monYear2        : "+monYear2+"\r\n"+
             "}";
   }
   
   /**
    * The base record adds nothing; subclasses override this.
    */
   public String GetSiblingReturnString()
   {
      return "";
   }
   
   /**
    * SetLogger()
    * 
    */
   public void SetLogger(SVLogger in_logger)
   {
      myLogger = in_logger;
   }
   
   /**
    * PopulateFromXML()
    * 
    */
   public boolean PopulateFromXML(SVXmlParserWrapper in_xp)
   { 
      // Reads elements until the parser is exhausted and maps each one by name. It then verifies
      // the record and runs adjustRecord only when verification passed. Returns false only
      // when a required field is missing.
      if (trace) {
         myLogger.DumpMessage(getClass().getName()+".PopulateFromXML()");
      }
      
      boolean error_found = false;
      int field_count = 0;
      int min_field_count = 1;
      String my_element = null;
      String element_value = null;
      
            
      //begin to populate row from XML source
      while (in_xp.GetNextElement())
      {
         my_element = in_xp.GetElemName();
         element_value = in_xp.GetElemValue();
         
         if (trace) {
            myLogger.Add("  element: "+my_element+"; value: "+element_value);
         }
         
         //treat empty values as missing
         if (element_value.equals(""))
         {
            // A null here, unlike an empty string, makes VerifyRecord reject a required element.
            // toElement also writes it as an empty element.
            element_value = null;
            
         }
         
         //use the alias name map values to their attributes
         PopulateXMLValue(my_element, element_value);
      }
 
      //verify record
      if (!VerifyRecord())
      {
         // When verification fails, adjustRecord is skipped, so it never calls indexOf on a null
         // row_key or table_key.
         error_found = true;
         
      }
      
      //adjust as necessary
      if (!error_found)
      {
         adjustRecord();
      }
      
      return !error_found;
   }
   
   /**
    * PopulateXMLValue()
    * 
    */
     boolean PopulateXMLValue(String in_element, String in_value)
     {
        // Element names match case-insensitively, and some fields accept two names. If the same
        // field appears twice, the later value overwrites the earlier one.
        if (in_element.equalsIgnoreCase("CARDLABEL"))
        {
           table = in_value;
           return true;
        }
        
        if (in_element.equalsIgnoreCase("TKEY") || in_element.equalsIgnoreCase("CARDNAME"))
        {
           table_key = in_value;
           return true;
        }
       
       if (in_element.equalsIgnoreCase("VIEW"))
        {
           view_key = in_value;
           return true;
        }
        
        if (in_element.equalsIgnoreCase("ROWLABEL"))
        {
           row = in_value;
           return true;
        }
        
        if (in_element.equalsIgnoreCase("RKEY") || in_element.equalsIgnoreCase("ROWKEY"))
        {
           row_key = in_value;
           return true;
        }
        
        if (in_element.equalsIgnoreCase("COLUMNLABEL"))
        {
           column = in_value;
           return true;
        }
        
        if (in_element.equalsIgnoreCase("CKEY") || in_element.equalsIgnoreCase("COLUMNKEY"))
        {
           col_key = in_value;
           return true;
        }
        
        if (in_element.equalsIgnoreCase("VAL") || in_element.equalsIgnoreCase("VALUE"))
        {
           value = in_value;
           return true;
        }
        
        if (in_element.equalsIgnoreCase("LABEL"))
        {
           label = in_value;
           return true;
        }
        
        if (in_element.equalsIgnoreCase("TSTAMP"))
        {
           datetimestamp = in_value;
           return true;
        }
        
        if (in_element.equalsIgnoreCase("FROM") || in_element.equalsIgnoreCase("START"))
        {
           from_date = in_value;
           return true;
        }

        if (in_element.equalsIgnoreCase("TO") || in_element.equalsIgnoreCase("END"))
        {
           // The literal is on the left, so a null value falls through to the else branch. Only
           // "31DEC2038", in any case, is replaced with "17JAN2038".
           if ("31DEC2038".equalsIgnoreCase(in_value))
           {
              to_date = "17JAN2038";
           }
           else
           {
              to_date = in_value;
           }
           return true;
        }
        
        //unknown
        myLogger.Add("  ***Unknown element: "+in_element+" -- ignored");
        // PopulateFromXML ignores this result, so an unknown element is only logged.
        return false;
     }
    
   /**
    * PopulateDerivedValues()
    * 
    */
     boolean PopulateDerivedValues()
     {
        //upper case trendline date values prior to parsing
        datetimestamp = datetimestamp.toUpperCase();
        // Needs non-null dates, which VerifyRecord guarantees. Upper case matters because
        // getPeriodString compares the month part with "JAN".."DEC" using case-sensitive equals.
        from_date = from_date.toUpperCase();
        to_date = to_date.toUpperCase();
        
        // uniqueName is built only when all three dates parsed and from_date is not after to_date.
        boolean success = PopulateSortableDates();
        
        if (success)
        {
           success = PopulateUniqueName();
        }

        return success; 
     }
     
   /**
    * PopulateSortableDates()
    * 
    */
     boolean PopulateSortableDates()
     {
        if (trace) {
           myLogger.DumpMessage(getClass().getName()+".PopulateSortableDates()");
        }
        
        //test datetimestamp
        ParsePosition my_position = new ParsePosition(0);      
        // The ParsePosition form returns null on failure instead of throwing. Any text after the
        // seconds is not checked.
        sortableDate  = USDateTimeFormatter.parse(datetimestamp, my_position);
        if (sortableDate == null)
        {
           myLogger.DumpMessage("*** ERROR: invalid datetimestamp");
           return false;
        }
             
        //slight adjustment if sentinel value found for from_date
        if (from_date.equalsIgnoreCase("01JAN1970"))
        {
           // Takes the date part of the timestamp, e.g. "15MAR2005:13:45:00" gives "15MAR2005".
           from_date = datetimestamp.substring(0,9);
           myLogger.Add("*** NOTE: from_date adjusted from 01JAN1970 to "+from_date);
        }
        
        //test from_date
        String my_string = from_date+":00:00:00";
        ParsePosition my_position2 = new ParsePosition(0);      
        // Pads from_date to midnight, e.g. "01MAR2005" becomes "01MAR2005:00:00:00".
        sortableFromDate  = USDateTimeFormatter.parse(my_string, my_position2);
        if (sortableFromDate == null)
        {
           myLogger.DumpMessage("*** ERROR: invalid from_date");
           return false;
        }
        
        //test to_date
        my_string = to_date+":23:59:59"; 
        ParsePosition my_position3 = new ParsePosition(0);      
        // Pads to_date to the last second of its day. A record whose from and to fall on the same
        // day therefore passes the order check below and covers that whole day.
        sortableToDate  = USDateTimeFormatter.parse(my_string, my_position3);
        if (sortableToDate == null)
        {
           myLogger.DumpMessage("*** ERROR: invalid to_date");
           return false;
        }
        
        
        //test from / to_dates 
        if (sortableFromDate.compareTo(sortableToDate) > 0)
        {
           myLogger.DumpMessage("*** ERROR: from_date is greater than to_date");
           return false;
        }

        return true;   
     }
    
   /**
    * PopulateUniqueName()
    * 
    */
     boolean PopulateUniqueName()
     {
        if (trace) {
           myLogger.DumpMessage(getClass().getName()+".PopulateUniqueName()");
        }
        
        // For example, table_key "T1" and row_key "ABCDEFGHIXYZ" give "T1XYZ". A row_key shorter
        // than nine characters makes substring(9) throw StringIndexOutOfBoundsException.
        uniqueName = table_key;
        
        uniqueName.replace('/','-');
        uniqueName = uniqueName+row_key.substring(9);
        return true;   
     }
     
   /**
    * VerifyRecord()
    * 
    */
     boolean VerifyRecord()
     {
        if (trace) {
           myLogger.DumpMessage(getClass().getName()+".VerifyRecord()");
        }
        
        // Checks run in a fixed order, and only the first missing field is logged. Table, row and
        // column keys, value, timestamp, from_date and to_date are required. View, label and the
        // row and column labels may be null.
        if (table_key == null)
        {
           myLogger.DumpMessage("*** ERROR: table key missing");
           return false;
        }
        if (row_key == null)
        {
           myLogger.DumpMessage("*** ERROR: row key missing");
           return false;
        }
        if (col_key == null)
        {
           myLogger.DumpMessage("*** ERROR: column key missing");
           return false;
        }
        if (value == null)
        {
           myLogger.DumpMessage("*** ERROR: value missing");
           return false;
        }
   
        if (datetimestamp == null)
        {
           myLogger.DumpMessage("*** ERROR: datetimestamp key missing");
           return false;
        }
        if (from_date == null)
        {
           myLogger.DumpMessage("*** ERROR: from_date key missing");
           return false;
        }
        if (to_date == null)
        {
           myLogger.DumpMessage("*** ERROR: to_date key missing");
           return false;
        }
         return true;
     }
    
     /**
      * public GetMethods
      */

     
     public void SetMonYear(String in_monYear)
     {
        // Lets a caller set the period label directly, for example before SetSortableRange.
        monYear = in_monYear;
     }
     
     
     public String GetTableKey()
     {
        return table_key;
     }

     public String GetRowKey()
     {
        return row_key;
     }

     public String GetColKey()
     {
        return col_key;
     }
   
     public String GetView()
     {
        return view_key;
     }

     
     public String GetValue()
     {
        return value;
     }

     public String GetLabel()
     {
        return label;
     }

     public Date GetSortableDate()
     {
        return sortableDate;
     }

     public Date GetSortableFromDate()
     {
        return sortableFromDate;
     }

     public Date GetSortableToDate()
     {
        return sortableToDate;
     }

     public String GetDateTimeStamp()
     {
        return datetimestamp;
     }
     public String GetFrom_date()
     {
        return from_date;
     }
     public String GetTo_date()
     {
        return to_date;
     }

     public String GetMonYear()
     {
        return monYear;
     }
     
     /**
      * compareTo(), for the Comparable interface
      * sort on sortableDate
      */
    public int compareTo(Object in_object)
    {  
       // The cast throws ClassCastException if the argument is not an SVHistRecord.
       Date second_date = ((SVHistRecord)in_object).GetSortableDate();
       
       if (sortableDate == null || second_date == null)
       {
          myLogger.Add("<SVHistRecord::compareTo -- null date found, returning 1 to bubble to top");
          // Returns 1 if either date is null, whichever side holds the null.
          return 1;
          
       }
       // Otherwise orders chronologically by Date.compareTo.
       return sortableDate.compareTo(((SVHistRecord)in_object).GetSortableDate());
    }
    
    
       
    
   /**
    * createPeriodStrings()
    *
    * @param in_frequency .
    * @return boolean:  OK
    */
public boolean createPeriodStrings(String in_frequency)
   {
      if (trace) {
         myLogger.DumpMessage(getClass().getName()+".createPeriodStrings(): "+in_frequency);
      }
      
      // Needs upper-case date9 strings, as left by PopulateDerivedValues, and a period helper
      // already set.
      monYear = getPeriodString(from_date, in_frequency);
      monYear2 = getPeriodString(to_date, in_frequency);
      
      return true;
   }
    
   /**
    * getPeriodString(date9)
    * 
    */
   public String getPeriodString(String in_date9, String in_frequency)
   {

	  if (trace) {
         myLogger.DumpMessage(getClass().getName()+".getPeriodString(Date9)");
      }
      
      String period_name = null;
      
      //implementation of fiscal period interface methods
      boolean fiscal_flag = false;

  	  // Only the monthly frequency can turn on the fiscal month display.
  	  if (myPeriodHelper.GetFiscalMonthDisplay() && in_frequency.equals("monthly"))
	  {
  		  fiscal_flag = true;
	  }
      
     //conditionalized
     if (myPeriodHelper.GetFiscalStart().equals("JAN") || 
    		 (!fiscal_flag && 
    		 !in_frequency.equals("quarterly") &&
    		 !in_frequency.equals("semiannually") &&
    		 !in_frequency.equals("annually") ))
     {
    	 // Reached when the fiscal year starts in JAN, or when the frequency is not quarterly,
    	 // semiannually or annually and the fiscal monthly display is off. For example, with
    	 // fiscal start "JUL", "quarterly" goes to the helper while "daily" stays here.
    	 String month3 = null;
    	 
    	 if (in_frequency.equals("daily"))
         {
            // The first nine characters are the whole date9 value, e.g. "15MAR2005".
            period_name = in_date9.substring(0, 9);    
         }
         
         if (in_frequency.equals("monthly"))
         {
            // Characters 2 to 4 hold the month and 5 to 8 the year, e.g. "15MAR2005" gives "MAR"
            // at index 2, and then "MAR2005". An unrecognised month gives "???2005".
            String myMonth = in_date9.substring(2, 5);
            month3 = "???";
            for (int ii = 0; ii < 12; ii++)
            {
               if (myMonth.equals(internal_months[ii]))
               {
                  month3 = months[ii];  
                  break;
               }
            }
            period_name = month3+in_date9.substring(5, 9);    
         }
         
         if (in_frequency.equals("quarterly"))
         {   
            // For example, "15MAY2005" gives index 4 and then "2Q2005". An unrecognised month
            // gives "??2005".
            String myMonth = in_date9.substring(2, 5);
            month3 = "??";
            for (int ii = 0; ii < 12; ii++)
            {
               if (myMonth.equals(internal_months[ii]))
               {
                  month3= quarters[ii];  
                  break;
               }
            }
            period_name = month3+in_date9.substring(5, 9);    
         }

         if (in_frequency.equals("semiannually"))
         {
            // For example, "15AUG2005" gives index 7 and then "2H2005".
            String myMonth = in_date9.substring(2, 5);
            month3 = "??";
            for (int ii = 0; ii < 12; ii++)
            {
               if (myMonth.equals(internal_months[ii]))
               {
                  month3= halfs[ii];  
                  break;
               }
            }
            period_name = month3+in_date9.substring(5, 9);    
         }
         
         if (in_frequency.equals("annually"))
         {
            // Only the year is kept, e.g. "15AUG2005" gives "2005".
            period_name = in_date9.substring(5, 9);    
         }
     }
     else
     {
    	myLogger.DumpMessage("Activating fiscal year support"); 
    	// The helper's result is returned as it is, without upper-casing or the mapping log.
    	return myPeriodHelper.dateToPeriod(in_date9, in_frequency);
     }
     
     
      //to upper case by default now
      period_name = period_name.toUpperCase();
      
      //debug
      myLogger.Add("getPeriodString(Date9): date: ["+in_date9+
                                     "] maps to ["+
                                     period_name+
                                     "] for period: ["+in_frequency+"]");
      
      
      
      return period_name;
   }
 

   /**
    * getPeriodString(dateDate)
    * 
    */
   public String getPeriodString(Date in_date, String in_frequency)
   {
      if (trace) {
         myLogger.DumpMessage(getClass().getName()+".getPeriodString(Date)");
      }
      
      String period_name = null;
      
      if (in_frequency.equals("daily"))
      {
         // In the US locale, MMM formats as "Mar", so the upper-casing further down turns the
         // result into "15MAR2005".
         period_name = USDailyFormatter.format(in_date);
      }
      
      if (in_frequency.equals("quarterly") ||
          in_frequency.equals("monthly") ||
          in_frequency.equals("semiannually") ||
          in_frequency.equals("annually"))
      {
         // The date is turned into an upper-case date9 string because the String overload compares
         // months case-sensitively with upper-case names.
         String my_month = USDailyFormatter.format(in_date).toUpperCase();
         period_name = getPeriodString(my_month, in_frequency);  
      }
      
      //defense
      if (period_name != null)
      {
         period_name = period_name.toUpperCase();
      }
      
      //debug
      myLogger.Add("getPeriodString(Date): date: ["+in_date+
                                     "] maps to ["+
                                     period_name+
                                     "] for period: ["+in_frequency+"]");
      
      return period_name;
   }
     
  /**
   * getPeriodDate()
   * 
   */
   
   public Date GetPeriodDate(String in_periodString, String in_frequency)
   {
      if (trace) {
         myLogger.DumpMessage(getClass().getName()+".getPeriodDate("+in_periodString+","+in_frequency+")");
      }
	  // Logs the fiscal start on every call, not only when tracing.
	  myLogger.DumpMessage("fiscal_start = "+myPeriodHelper.GetFiscalStart());
	  
	  //implementation of fiscal period interface methods
      boolean fiscal_flag = false;

  	  if (myPeriodHelper.GetFiscalMonthDisplay() && in_frequency.equals("monthly"))
	  {
  		  fiscal_flag = true;
	  }
      
     //conditionalized
     if (myPeriodHelper.GetFiscalStart().equals("JAN") || 
    		 (!fiscal_flag && 
    		 !in_frequency.equals("quarterly") &&
    		 !in_frequency.equals("semiannually") &&
    		 !in_frequency.equals("annually") ))
     {
	  
      // Uses the same branch condition as getPeriodString(String, String), so on this path each
      // label parses back to the start of its period.
      if (in_frequency.equals("daily"))
      {
         ParsePosition my_position = new ParsePosition(0);      
         return USDailyFormatter.parse(in_periodString, my_position);
         
      }
      
      if (in_frequency.equals("monthly"))
      {
         ParsePosition my_position = new ParsePosition(0);      
         // For example, "MAR2005" parses to 1 March 2005 at 00:00:00.
         return USMonthlyFormatter.parse(in_periodString, my_position);
      }
      
      //map Q values to MMMYYYY
      if (in_frequency.equals("quarterly"))
      {
         //1Q2005    
         //012345678
         String qPart = in_periodString.substring(0, 2);
         // The label needs at least six characters, or substring throws. For example, "1Q2005"
         // gives "1Q" and "2005", and then "JAN2005".
         String yPart = in_periodString.substring(2, 6);
         String mmmPart = null;
         if (trace) {
            myLogger.DumpMessage("GetPeriodDate(): qPart="+qPart+"; yearPart="+yPart);
         }
         
         if (qPart.equals("1Q")) mmmPart = "JAN";
         if (qPart.equals("2Q")) mmmPart = "APR";
         if (qPart.equals("3Q")) mmmPart = "JUL";
         if (qPart.equals("4Q")) mmmPart = "OCT";
         
         if (mmmPart == null)
         {
            //don't die
            myLogger.DumpMessage("*** ERROR: GetPeriodDate(): bad qPart // periodString="+in_periodString+"; frequency="+in_frequency);
            // GetNextPeriod and SetSortableRange treat a null date as failure.
            return null;
         }
         else
         {
            String my_date = mmmPart + yPart;
            ParsePosition my_position = new ParsePosition(0);      
            return USMonthlyFormatter.parse(my_date, my_position);  
         }
       }
   
      //map H values to MMMYYYY
      if (in_frequency.equals("semiannually"))
      {
         //1H2005    
         //012345678
         String qPart = in_periodString.substring(0, 2);
         // For example, "2H2005" gives "JUL2005", which is 1 July 2005.
         String yPart = in_periodString.substring(2, 6);
         String mmmPart = null;
         if (trace) {
            myLogger.DumpMessage("GetPeriodDate(): hPart="+qPart+"; yearPart="+yPart);
         }
         
         if (qPart.equals("1H")) mmmPart = "JAN";
         if (qPart.equals("2H")) mmmPart = "JUL";
         
         if (mmmPart == null)
         {
            //don't die
            myLogger.DumpMessage("*** ERROR: GetPeriodDate(): bad hPart // periodString="+in_periodString+"; frequency="+in_frequency);
            return null;
         }
         else
         {
            String my_date = mmmPart + yPart;
            ParsePosition my_position = new ParsePosition(0);      
            return USMonthlyFormatter.parse(my_date, my_position);   
         }
       }
      
      if (in_frequency.equals("annually"))
      {
         ParsePosition my_position = new ParsePosition(0);      
         // For example, "2005" parses to 1 January 2005.
         return USAnnuallyFormatter.parse(in_periodString, my_position);
         
      }
     }
     else
     {
    	 myLogger.DumpMessage("Activating fiscal year support");
    	 return myPeriodHelper.periodToDate(in_periodString, in_frequency);
     }
     
     // An unrecognised frequency on the calendar path returns null.
     return null;
   }
   
   /**
    * GetNextPeriodDate()
    * 
    */
   public Date GetNextPeriodDate(Date in_date, String in_frequency)
   {
      if (trace) {
         myLogger.DumpMessage(getClass().getName()+".GetNextPeriodDate("+in_date+","+in_frequency+")");
      }
   
      if (in_frequency.equals("daily"))
      {
         myCalendar.setTime(in_date);               
         myCalendar.add(Calendar.DAY_OF_MONTH, 1);
         return myCalendar.getTime();
      }
      
      if (in_frequency.equals("monthly"))
      {
         myCalendar.setTime(in_date);               
         // Calendar clamps the day, so 31 January plus one month is the last day of February.
         // Dates from GetPeriodDate fall on the first of the month, so this does not arise for
         // them.
         myCalendar.add(Calendar.MONTH, 1);
         return myCalendar.getTime();
      }
      
     
      if (in_frequency.equals("quarterly"))
      {
         myCalendar.setTime(in_date);
         myCalendar.add(Calendar.MONTH, 3);
         myLogger.DumpMessage(getClass().getName()+".GetNextPeriodDate(): "+myCalendar.getTime());
         return myCalendar.getTime();
      }
      
      if (in_frequency.equals("semiannually"))
         {
            myCalendar.setTime(in_date);
            myCalendar.add(Calendar.MONTH, 6);
            return myCalendar.getTime();
         }
      
      if (in_frequency.equals("annually"))
      {
         myCalendar.setTime(in_date);               
         myCalendar.add(Calendar.YEAR, 1);
         return myCalendar.getTime();
      }
      
      // An unrecognised frequency returns null.
      return null;
   }

   /**
    * GetNextPeriod()
    * 
    */
   public String GetNextPeriod(String in_periodString, String in_frequency)
   {
      if (trace) {
         myLogger.DumpMessage(getClass().getName()+".GetNextPeriod("+in_periodString+","+in_frequency+")");
      }
   
      //get current period date
      Date my_date = GetPeriodDate(in_periodString, in_frequency);
      
      //bail
      if (my_date == null)
      {
         // On success, for example, "4Q2005" quarterly gives 1 October 2005, then 1 January 2006,
         // then "1Q2006".
         myLogger.DumpMessage("*** ERROR: GetNextPeriod(): periodString="+in_periodString+"; frequency="+in_frequency);
         return null;
      }
      
      //add 1
      Date next_date = GetNextPeriodDate(my_date, in_frequency); 
      
      //extract
      String next_periodString = getPeriodString(next_date, in_frequency);
      myLogger.DumpMessage("GetNextPeriod(): next period = "+next_periodString+"; frequency="+in_frequency);
      
      return next_periodString.toUpperCase();
   }
   
   /**
    * SetSortableRange()
    *    
    */
   boolean SetSortableRange(String in_frequency)
   {
      if (trace) {
         myLogger.DumpMessage(getClass().getName()+".SetSortableRange(): "+in_frequency);
      }
      
      //clear
      sortableFromDate = null;
      // Both dates are cleared first, so a failed lookup leaves a null behind and the method
      // returns false, instead of keeping the dates set by PopulateSortableDates.
      sortableToDate = null;
      
      //range runs from the start of the period to one second before the next period
      sortableFromDate = this.GetPeriodDate(monYear, in_frequency);
      //add 1 time period 
      Date next_date = (sortableFromDate == null) ? null : GetNextPeriodDate(sortableFromDate, in_frequency);
      if (next_date != null)
      {
         myCalendar.setTime(next_date);
         // For example, monYear "MAR2005" at monthly frequency gives a range from 01MAR2005
         // 00:00:00 to 31MAR2005 23:59:59.
         myCalendar.add(Calendar.SECOND, -1);
         sortableToDate = myCalendar.getTime();
      }
      
      //debug
      myLogger.DumpMessage(monYear+" range: from "+sortableFromDate+" to "+sortableToDate);
      
      // False if the period label did not parse or the frequency is unrecognised.
      if (sortableFromDate == null || sortableToDate == null)
      {
         myLogger.DumpMessage("*** ERROR setting ranges: monYear="+monYear+"; frequency="+in_frequency);
         return false;
      }
      
      return true;
   }
   
        
   /**
    * toXML
    * 
    */
   public String toXML()
   {
      // TKEY, VIEW and LABEL go through toElement, so null or empty values become empty elements.
      // The other fields are concatenated directly, so a null prints as "null".
      return "<TREND>\r\n   "+
             toElement("TKEY",table_key)+"\r\n"+
             "   "+toElement("VIEW",view_key)+"\r\n"+
      			 "   <RKEY>"+row_key+"</RKEY>"+"\r\n"+
             "   <CKEY>"+col_key+"</CKEY>"+"\r\n"+
             "   <VAL>"+value+"</VAL>"+"\r\n"+
             "   "+toElement("LABEL",label)+"\r\n"+
             "   <TSTAMP>"+datetimestamp+"</TSTAMP>"+"\r\n"+
             "   <FROM>"+from_date+"</FROM>"+"\r\n"+
             "   <TO>"+to_date+"</TO>"+"\r\n"+
             "</TREND>"+"\r\n";
   }
   
   public String toElement(String in_element, String in_value)
   {
      String out_string = null;
      
      //return empty element for null values
      if (in_value == null || in_value.equals(""))
      {
         out_string = "<"+in_element+"/>";
      }
      else
      {
         out_string = "<"+in_element+">"+in_value+"</"+in_element+">";
      }
      
      return out_string;
   }
   
   /**
    * adjustRecord, command instead of query ;-)
    * 
    */
   public void adjustRecord()
   {
      // split row_key at "*" into table_key and row_key
      int splitterIndex = -1;
      
      // Only the first "*" splits the key. For example, "SALES*R12" gives table_key "SALES" and
      // row_key "R12".
      splitterIndex = row_key.indexOf("*");
      if (splitterIndex >= 0)
      { 
           myLogger.DumpMessage("***Wierd stuff found: "+row_key);
           myLogger.DumpMessage("Before: table_key="+table_key+";row_key="+row_key);
           table_key = row_key.substring(0,splitterIndex);
           row_key = row_key.substring(splitterIndex+1);
           myLogger.DumpMessage("After: table_key="+table_key+";row_key="+row_key);
      } // end splitterIndex != -1

      //keep only the part of table_key after the last "/"
      int folderIndex = -1;
      // This runs after the split, so a table part taken from row_key is trimmed too. For example,
      // "/reports/SALES" becomes "SALES".
      folderIndex = table_key.lastIndexOf("/");
      if (folderIndex >= 0)
      { 
           myLogger.DumpMessage("***More wierd stuff found: "+table_key);
           myLogger.DumpMessage("Before: table_key="+table_key);
           table_key = table_key.substring(folderIndex+1);
           myLogger.DumpMessage("After: table_key="+table_key);
      } // end FolderIndex != -1

   }
      
}
