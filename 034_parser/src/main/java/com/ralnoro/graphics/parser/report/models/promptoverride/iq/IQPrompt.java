package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptWrapper;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;
import com.ralnoro.graphics.parser.report.models.promptoverride.entities.EntityBasedPromptFactory;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.Prompt;

/**
 * IQPrompt represents a PromptInterface wrapping an IQ Prompt object.  Since
 * most prompt functionality can be handled solely via the attribute descriptor
 * held by the prompt object, this is implementation is very light.
 */
class IQPrompt extends PromptWrapper implements IQPromptInterface
{
  /**
   * The IQ metadata prompt kept alongside the delegate. Label and details changes are copied to
   * it.
   */
  Prompt _iqPrompt = null;

  /**
   * Builds the delegate from the prompt's descriptor and value store, as extractPromptAdapter
   * does, but always yields a plain IQPrompt.
   */
  IQPrompt( Prompt iqPrompt, SessionScopeManagerStub smgr )
      throws PromptException
  {
    this( EntityBasedPromptFactory.newPrompt(
              iqPrompt.getAttributeDescriptor(),
              IQPromptUtil.getPromptsEntity( iqPrompt), smgr), iqPrompt);
  }
  /**
   * Neither argument is checked for null.
   */
  IQPrompt( PromptInterface delegate, Prompt iqPrompt)
  {
    _iqPrompt = iqPrompt;
    setDelegate( delegate );
  }
  
  public Prompt getIQPrompt()
  {
    return _iqPrompt;
  }
  
  public void setDetails( String details ) throws PromptException
  {
    // The delegate is updated first. If writing the description to the IQ prompt fails, the change
    // stays on the delegate only and no exception reaches the caller.
    super.setDetails( details );
    try
    {
      getIQPrompt().setDescription( details );
    }
    catch ( MetadataException mExc )
    {
      // Ignored: the wrapped prompt has already been updated
    }
  }
  public void setLabel( String label ) throws PromptException
  {
    super.setLabel( label );
    try
    {
      getIQPrompt().setLabel( label );
    }
    catch ( MetadataException mExc )
    {
      // Ignored: the wrapped prompt has already been updated
    }
  }

}
