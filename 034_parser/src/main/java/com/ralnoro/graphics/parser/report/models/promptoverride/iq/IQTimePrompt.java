/*
 * Time-typed wrapper the factory makes for a TimePromptInterface delegate; both the hint text and
 * the time format come from that delegate.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.graphics.parser.report.models.promptoverride.TimePromptInterface;
import com.ralnoro.iquery.metadata.business.Prompt;

import java.text.DateFormat;
import java.util.Locale;

/**
 * IQTimePrompt
 */
class IQTimePrompt extends IQPrompt implements TimePromptInterface
{
  IQTimePrompt( TimePromptInterface delegate, Prompt iqPrompt)
  {
    super( delegate, iqPrompt );
  }
  
  private TimePromptInterface _getTimeDelegate()
  {
    return (TimePromptInterface) getDelegate();
  }

  /**
   * The locale is passed through unchanged, so the delegate alone decides the hint wording.
   */
  public String getHintText( Locale locale )
  {
    return _getTimeDelegate().getHintText( locale );
  }

  public DateFormat getTimeFormat()
  {
    return _getTimeDelegate().getTimeFormat();
  }

}
