package com.ralnoro.aml.velocity.email;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.servlet.http.HttpServletRequest;

/**
 * Currency amount formatter provided for use with Velocity templates in emails.
 * Formats amounts in the request's locale with two fraction digits.
 */
public class VelocityCurrencyFormat {

    private NumberFormat nf = null;

    
    private static final int MAX_FRACTION_DIGITS = 2;
    private static final int MIN_FRACTION_DIGITS = 2;

    /**
     * Create the VelocityCurrencyFormat and initialize certain attributes.
     * 
     */
    public VelocityCurrencyFormat(HttpServletRequest request) {
        super();

        // A plain number instance adds no currency symbol; the caller supplies it. The request
        // locale is fixed for this object's lifetime.
        nf = DecimalFormat.getNumberInstance(request.getLocale());
        nf.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
        // Equal minimum and maximum always give two decimals: 1234.5 in a US locale gives
        // "1,234.50", and 0.125 rounds half-even to "0.12".
        nf.setMinimumFractionDigits(MIN_FRACTION_DIGITS);
    }

    /**
     * Format the Amount to the user's locale allong with a prefix for 
     * a currency symbol or Code. 
     * 
     * @param the_currencySymbol the currency symbol or code prefix.
     * @param the_amount the amount to format.
     * @return String, the formatted amount
     */
    public String format(String the_currencySymbol, double the_amount) {
      StringBuffer sb = new StringBuffer();
      sb.append(the_currencySymbol);
      sb.append(" ");
      sb.append(nf.format(the_amount));

      return sb.toString();

    }
    
    /**
     * Format the Amount to the user's locale allong with a prefix for 
     * a currency symbol or Code. 
     * 
     * @param the_currencySymbol the currency symbol or code prefix.
     * @param the_amountText the amount to format, as text.
     * @return String, the formatted amount
     */
    public String format(String the_currencySymbol, String the_amountText) {
      StringBuffer sb = new StringBuffer();
      // Parsed in Java syntax, not the locale, so "1,234.5" throws NumberFormatException.
      Double the_amount = new Double(the_amountText);
      
      sb.append(the_currencySymbol);
      sb.append(" ");
      sb.append(nf.format(the_amount.doubleValue()));

      return sb.toString();

    }
    
}
