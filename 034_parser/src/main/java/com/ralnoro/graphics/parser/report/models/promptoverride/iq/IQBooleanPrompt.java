/*
 * Marks a prompt as boolean so callers can test for BooleanPromptInterface; it adds no members and
 * inherits all behavior from IQPrompt.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.graphics.parser.report.models.promptoverride.BooleanPromptInterface;
import com.ralnoro.iquery.metadata.business.Prompt;

/**
 * IQBooleanPrompt
 */
class IQBooleanPrompt extends IQPrompt implements BooleanPromptInterface
{
  IQBooleanPrompt( BooleanPromptInterface delegate, Prompt iqPrompt)
  {
    super( delegate, iqPrompt );
  }

}
