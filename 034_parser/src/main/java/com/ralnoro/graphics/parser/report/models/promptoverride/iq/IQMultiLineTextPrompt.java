/*
 * Multi-line text wrapper; the factory tests for it before plain text, because its delegate also
 * satisfies TextPromptInterface and would otherwise become an IQTextPrompt.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.graphics.parser.report.models.promptoverride.MultiLineTextPromptInterface;
import com.ralnoro.iquery.metadata.business.Prompt;

/**
 * IQMultiLineTextPrompt
 */
class IQMultiLineTextPrompt extends IQTextPrompt
    implements MultiLineTextPromptInterface
{
  IQMultiLineTextPrompt( MultiLineTextPromptInterface delegate, Prompt iqPrompt )
  {
    super(delegate, iqPrompt);
  }

}
