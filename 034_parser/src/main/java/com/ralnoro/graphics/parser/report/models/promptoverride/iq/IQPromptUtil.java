package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.LookThroughDataSelection;
import com.ralnoro.iquery.metadata.business.Prompt;

/**
 * Utility class to gather up functions used to obtain extended information
 * regarding IQ prompts/values at an IQ level, rather than at a more
 * general ARM level.
 */
public class IQPromptUtil
{
  /**
   * Gets the entity holding the AttributeDescriptors known to have been 
   * used to create a Prompt and to hold the values which have so far been
   * supplied.  This may or may not include entries for prompts created but
   * added to a copy of the BusinessModel which holds the value store.  
   * This is provided as an API call since the Prompt (IQ) class does not
   * provide a means to get this directly from the Prompt.
   *
   * @param iqPrompt the Prompt whose entity should be found.
   * @return the EntityInterface holding the AttributeDescriptors and
   *         prompt values used by the irPrompt instance
   * @exception IllegalArgumentException if the Prompt's BusinessModel is not
   *                                     a DataSelection.
   */
  public static EntityInterface getPromptsEntity( Prompt iqPrompt )
      throws IllegalArgumentException
  {
    BusinessModel bm = iqPrompt.getBusinessModel();
    // Only DataSelection models are accepted. A null model is rejected too, since instanceof is
    // false for null.
    if ( !(bm instanceof DataSelection) )
    {
      throw new IllegalArgumentException(
        "iqPrompt BusinessModel must be a DataSelection" );
    }
    // The cast to DataSelection selects the BusinessQuery overload below.
    return getPromptsEntity( (DataSelection) bm );
  }

  /**
   * Gets the entity holding the AttributeDescriptors known to have been used
   * to create a Prompt and to hold the values which have so far been
   * supplied. This may or may not include entries for prompts created but
   * added to a copy of the BusinessModel which holds the value store. This
   * method gets this from the BusinessQuery itself instead of having to pass
   * in a Prompt.
   * 
   * @param bq the BusinessQuery whose entity should be found.
   * @return the EntityInterface holding the AttributeDescriptors and
   *         prompt values used by the BusinessQuery
   */
  public static EntityInterface
      getPromptsEntity( BusinessQuery bq )
  {
    // A null bq fails both instanceof tests, so the result is null rather than an exception.
    EntityInterface valueStore = null;
    // LookThroughDataSelection is tested before the general case. Its non-inherited entity is
    // returned instead of the one getEntity gives.
    if ( bq instanceof LookThroughDataSelection )
    {
      valueStore =
        ( (LookThroughDataSelection) bq ).getNonInheritedEntity();
    }
    else if ( bq instanceof BusinessQuery )
    {
      valueStore = bq.getEntity();
    }
    return valueStore;
  }

}
