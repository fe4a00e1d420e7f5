package com.ralnoro.graphics.parser.report.models.promptoverride;

import java.text.DateFormat;
import java.util.Locale;

/**
 * A timestamp prompt that supplies a locale-specific entry hint and the DateFormat used for
 * combined date and time responses.
 */
public interface TimestampPromptInterface
    extends PromptInterface
{
    /**
     * A hint to the user as to the timestamp format they should use when responding to a prompt.
     * 
     * @param locale the locale for which the hint text should be generated.
     * @return the hint text.
     */
    String getHintText(Locale locale);


    /**
     * A convenience method that returns a java DateFormat used to format timestamp responses for use at runtime.
     * 
     * @return a DateFormat to convert between localized string representations of timestamps and java.util.Date objects.
     */
    DateFormat getTimestampFormat();
}
