/*
 * Number-typed wrapper that IQBasedPromptFactory creates when the delegate is a
 * NumberPromptInterface. Every range and response-count accessor forwards straight to that
 * delegate, so the limits are read from and written to the delegate rather than the wrapped IQ
 * Prompt.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.graphics.parser.report.models.promptoverride.NumberPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.iquery.metadata.business.Prompt;

/**
 * IQNumberPrompt
 */
class IQNumberPrompt extends IQPrompt implements NumberPromptInterface
{
  IQNumberPrompt( NumberPromptInterface delegate, Prompt iqPrompt)
  {
    super( delegate, iqPrompt );
  }
  
  /**
   * The cast holds because the constructor only accepts a NumberPromptInterface delegate, as long
   * as that delegate has not since been replaced.
   */
  private NumberPromptInterface _getNumberDelegate()
  {
    return (NumberPromptInterface) getDelegate();
  }

  public Number getMaximumResponseValue()
  {
    return _getNumberDelegate().getMaximumResponseValue();
  }

  /**
   * Unlike setLabel and setDetails in IQPrompt, these setters update only the delegate and leave
   * the IQ Prompt unchanged; any PromptException from the delegate passes through to the caller.
   */
  public void setMaximumResponseValue( Number value ) throws PromptException
  {
    _getNumberDelegate().setMaximumResponseValue( value );
  }

  public boolean isMaximumInclusive()
  {
    return _getNumberDelegate().isMaximumInclusive();
  }

  public void setMaximumInclusive( boolean maxInclusive )
      throws PromptException
  {
    _getNumberDelegate().setMaximumInclusive( maxInclusive );
  }

  public Number getMinimumResponseValue()
  {
    return _getNumberDelegate().getMinimumResponseValue();
  }

  public void setMinimumResponseValue( Number value ) throws PromptException
  {
    _getNumberDelegate().setMinimumResponseValue( value );
  }

  public boolean isMinimumInclusive()
  {
    return _getNumberDelegate().isMinimumInclusive();
  }

  public void setMinimumInclusive( boolean minInclusive )
      throws PromptException
  {
    _getNumberDelegate().setMinimumInclusive( minInclusive );
  }

  public int getMaximumResponses()
  {
    return _getNumberDelegate().getMaximumResponses();
  }

  public void setMaximumResponses( int maxResponses ) throws PromptException
  {
    _getNumberDelegate().setMaximumResponses( maxResponses );
  }

  public int getMinimumResponses()
  {
    return _getNumberDelegate().getMinimumResponses();
  }

  public void setMinimumResponses( int minResponses ) throws PromptException
  {
    _getNumberDelegate().setMinimumResponses( minResponses );
  }

}
