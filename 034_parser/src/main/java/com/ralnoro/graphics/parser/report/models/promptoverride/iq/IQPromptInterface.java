package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.graphics.parser.report.models.promptoverride.PromptInterface;
import com.ralnoro.iquery.metadata.business.Prompt;

/**
 * IQPromptInterface represents the public interface to a prompt which is scoped
 * within IQ. This is to be used for any Prompt acquired by a call to
 * {@link IQBasedPromptFactory#newPrompt(com.ralnoro.iquery.metadata.business.DataItem,SessionScopeManagerStub)}
 * or
 * {@link IQBasedPromptFactory#newPrompt(com.ralnoro.iquery.metadata.business.DataItem, boolean, SessionScopeManagerStub)}
 * and then added to the associated BusinessModel. <br>
 * It is usual to cast the interface a more specific interface of type
 * descending from this interface, but also wrapping a data type of a similar
 * name.
 */
public interface IQPromptInterface extends PromptInterface
{

  /**
   * Gives access to the underlying IQ metadata Prompt. The factory never adds it to a
   * BusinessModel, so callers use this to do that.
   */
  Prompt getIQPrompt();
}
