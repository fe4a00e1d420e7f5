/*
 * Timestamp-typed wrapper the factory makes for a TimestampPromptInterface delegate; it exposes
 * the delegate's hint text and timestamp format, while changes to the label and details still also
 * reach the IQ Prompt through IQPrompt.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.graphics.parser.report.models.promptoverride.TimestampPromptInterface;
import com.ralnoro.iquery.metadata.business.Prompt;

import java.text.DateFormat;
import java.util.Locale;

/**
 * IQTimestampPrompt
 */
class IQTimestampPrompt extends IQPrompt implements TimestampPromptInterface
{
  IQTimestampPrompt( TimestampPromptInterface delegate, Prompt iqPrompt )
  {
    super(delegate, iqPrompt);
  }
  
  /**
   * The cast is valid while the delegate set by the constructor is still in place.
   */
  private TimestampPromptInterface _getTimestampDelegate()
  {
    return (TimestampPromptInterface) getDelegate();
  }

  public String getHintText( Locale locale )
  {
    return _getTimestampDelegate().getHintText( locale );
  }

  public DateFormat getTimestampFormat()
  {
    return _getTimestampDelegate().getTimestampFormat();
  }

}
