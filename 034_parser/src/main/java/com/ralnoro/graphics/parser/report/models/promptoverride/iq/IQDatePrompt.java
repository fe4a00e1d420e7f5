/*
 * Date-typed wrapper that IQBasedPromptFactory builds for a DatePromptInterface delegate; it
 * forwards hint text and date format to that delegate, while label and details still pass through
 * IQPrompt.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.graphics.parser.report.models.promptoverride.DatePromptInterface;
import com.ralnoro.iquery.metadata.business.Prompt;

import java.text.DateFormat;
import java.util.Locale;

/**
 * IQDatePrompt
 */
class IQDatePrompt extends IQPrompt implements DatePromptInterface
{
  IQDatePrompt( DatePromptInterface delegate, Prompt iqPrompt)
  {
    super( delegate, iqPrompt );
  }
  
  /**
   * The cast holds as long as the delegate is the one the constructor set.
   */
  private DatePromptInterface _getDateDelegate()
  {
    return (DatePromptInterface) getDelegate();
  }

  public String getHintText( Locale locale )
  {
    return _getDateDelegate().getHintText( locale );
  }

  public DateFormat getDateFormat()
  {
    return _getDateDelegate().getDateFormat();
  }

}
