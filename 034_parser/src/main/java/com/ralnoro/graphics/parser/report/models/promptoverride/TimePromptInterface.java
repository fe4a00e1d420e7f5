package com.ralnoro.graphics.parser.report.models.promptoverride;

import java.text.DateFormat;
import java.util.Locale;

/**
 * A time prompt that supplies a locale-specific entry hint and the DateFormat used to read and
 * write time responses.
 */
public interface TimePromptInterface
    extends PromptInterface
{

    /**
     * A hint to the user as to the time format they should use when responding to a prompt.
     * 
     * @param locale the locale for which the hint text should be generated.
     * @return the hint text.
     */
    String getHintText(Locale locale);


    /**
     * A convenience method that returns a java DateFormat used to format time responses for use at runtime.
     * 
     * @return a DateFormat to convert between localized string representations of times and java.util.Date objects.
     */
    DateFormat getTimeFormat();
}
