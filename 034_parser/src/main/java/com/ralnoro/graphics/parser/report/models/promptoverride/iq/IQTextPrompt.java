/*
 * Text-typed wrapper created for TextPromptInterface delegates, and the base of the multi-line
 * variant. Case sensitivity and response-length bounds are read and written on the delegate only.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.TextPromptInterface;
import com.ralnoro.iquery.metadata.business.Prompt;

/**
 * IQTextPrompt
 */
class IQTextPrompt extends IQPrompt implements TextPromptInterface
{

  IQTextPrompt( TextPromptInterface delegate, Prompt iqPrompt)
  {
    super( delegate, iqPrompt );
  }
  
  /**
   * The cast also holds for IQMultiLineTextPrompt, whose delegate is a subtype of
   * TextPromptInterface.
   */
  private TextPromptInterface _getTextDelegate()
  {
    return (TextPromptInterface) getDelegate();
    
  }

  public boolean isCaseSensitive()
  {
    return _getTextDelegate().isCaseSensitive();
  }
  /**
   * Changes reach the delegate alone; the wrapped IQ Prompt is not updated here, unlike the label
   * and details setters in IQPrompt.
   */
  public void setCaseSensitive( boolean isCaseSensitive )
      throws PromptException
  {
    _getTextDelegate().setCaseSensitive( isCaseSensitive );
  }
  public int getMaximumResponseLength()
  {
    return _getTextDelegate().getMaximumResponseLength();
  }
  public void setMaximumResponseLength( int responseLength ) throws PromptException
  {
    _getTextDelegate().setMaximumResponseLength( responseLength );
  }
  public int getMinimumResponseLength()
  {
    return _getTextDelegate().getMinimumResponseLength();
  }
  public void setMinimumResponseLength( int responseLength ) throws PromptException
  {
    _getTextDelegate().setMinimumResponseLength( responseLength );
  }

}
