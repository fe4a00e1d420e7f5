package com.ralnoro.graphics.parser.report.models.promptoverride.iq;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeType;
import com.ralnoro.entities.AttributeTypeInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.BooleanPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.DatePromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.Log;
import com.ralnoro.graphics.parser.report.models.promptoverride.MultiLineTextPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.NumberPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;
import com.ralnoro.graphics.parser.report.models.promptoverride.TextPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.TimePromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.TimestampPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.entities.EntityBasedPromptFactory;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.expr.ExpressionUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static factory that builds IQ metadata Prompts for data items and wraps them in typed
 * IQPromptInterface adapters.
 */
public class IQBasedPromptFactory
{
  /**
   * Every AttributeType made here shares this name; only the JDBC type number differs from prompt
   * to prompt.
   */
  private static final String _DEFAULT_ATTRIBUTE_TYPE_NAME = "IQ_PARAMETER_TYPE";

  /**
   * Creates a native IQPrompt based on the expression type of the given
   * dataItem.
   * 
   * @param dataItem The DataItem to be used as the source for determining the
   *                 type (ie. number, text, date, etc) of the prompt to be
   *                 created.
   * @param locale The locale associated with this request for calculating
   *               prompt info
   * @return a valid IQPrompt instance that can be added to the DataItem
   *         specified.
   * @throws com.ralnoro.graphics.parser.report.models.promptoverride.PromptException
   *         if anything goes wrong generating a prompt
   */
  static Prompt newNativePrompt( DataItem dataItem,
                                 Locale locale )
      throws PromptException
  {
    // Always treats the data item as formatted. The public newPrompt(DataItem, smgr) defaults to
    // unformatted instead.
    return newNativeIQPrompt( dataItem, true, locale);
  }
  
  /**
   * Creates a native IQPrompt based on the expression type of the given
   * dataItem.
   * 
   * @param dataItem The DataItem to be used as the source for determining the
   *                 type (ie. number, text, date, etc) of the prompt to be
   *                 created.
   *@param isFormatted indicates whether or not the dataItem is formatted.
   *@param locale The locale associated with this request for calculating
   *              prompt info                          
   * @return a valid IQPrompt instance that can be added to the DataItem
   *         specified.
   * @throws com.ralnoro.graphics.parser.report.models.promptoverride.PromptException
   *         if anything goes wrong generating a prompt
   */
  static Prompt newNativeIQPrompt( DataItem dataItem,
                                   boolean isFormatted,
                                   Locale locale)
      throws PromptException
  {
    BusinessModel businessModel = dataItem.getBusinessModel();
    // The model is cast to BusinessQuery here, outside any try. A model of another type fails with
    // ClassCastException rather than PromptException.
    EntityInterface valueStoreEntity =
      IQPromptUtil.getPromptsEntity( (BusinessQuery) businessModel);
    return newNativeIQPrompt( dataItem, isFormatted, businessModel, locale,
                              valueStoreEntity);
  }

  /**
   * Creates an IQPrompt using the data type of the referenced data item.
   * 
   * @param dataItem The DataItem used to determine the type of the
   *                 PromptInterface to be created.
   * @param businessModel A BusinessModel to use to obtain information from in
   *                      determining the type (ie. number, text, date, etc) of
   *                      the prompt to be created. Most frequently this may be
   *                      the business model which holds the dataItem. Note: the
   *                      prompt is not added to this business model; if
   *                      successful the caller must do that.
   * @param locale The locale associated with this request for calculating
   *               prompt info
   * @param valueStoreEntity the entity which contains the value store for
   *                         prompts in this business model chain
   * @return a valid IQPrompt instance that can be added to the DataItem
   *         specified.
   * @throws com.ralnoro.graphics.parser.report.models.promptoverride.PromptException
   *         if anything goes wrong generating a prompt
   */
  static Prompt newNativeIQPrompt( DataItem dataItem,
                                   BusinessModel businessModel,
                                   Locale locale,
                                   EntityInterface valueStoreEntity )
      throws PromptException
  {
    // Defaults isFormatted to true, so the data item's own expression type is not consulted.
    return newNativeIQPrompt( dataItem, true, businessModel, locale,
                              valueStoreEntity);
  }

  /**
   * Creates an IQPrompt using the data type of the referenced data item.
   * 
   * @param dataItem The DataItem used to determine the type of the
   *                 PromptInterface to be created.
   * @param isFormatted indicates if this dataItem is formatted.                 
   * @param businessModel A BusinessModel to use to obtain information from in
   *                      determining the type (ie. number, text, date, etc) of
   *                      the prompt to be created. Most frequently this may be
   *                      the business model which holds the dataItem. Note: the
   *                      prompt is not added to this business model; if
   *                      successful the caller must do that.
   * @param locale The locale associated with this request for calculating
   *               prompt info
   * @param valueStoreEntity the entity which contains the value store for
   *                         prompts in this business model chain
   * @return a valid IQPrompt instance that can be added to the DataItem
   *         specified.
   * @throws com.ralnoro.graphics.parser.report.models.promptoverride.PromptException
   *         if anything goes wrong generating a prompt
   */
  static Prompt newNativeIQPrompt( DataItem dataItem,
                                   boolean isFormatted,
                                   BusinessModel businessModel,
                                   Locale locale,
                                   EntityInterface valueStoreEntity )
      throws PromptException
  {
    try
    {
      Prompt outPrompt = businessModel.newPrompt();
      
      // A formatted item always uses the fixed code 3. Otherwise the item's type ignoring forced
      // formatting is used.
      int diExpressionType = isFormatted? 3: dataItem.getExpressionTypeIgnoringFormattingForced();
      List jdbcTypes = ExpressionUtil.getJdbcTypes(diExpressionType);
      // The last JDBC type in the list is taken, and it must be an Integer. An empty list throws,
      // and the catch below turns that into PromptException.
      int expressionType = ((Integer) jdbcTypes.get( jdbcTypes.size() - 1))
          .intValue();
      AttributeTypeInterface descriptorType =
        new AttributeType( _DEFAULT_ATTRIBUTE_TYPE_NAME, expressionType );
      AttributeDescriptorInterface promptDescriptor =
        EntityBasedPromptFactory.newPromptDescriptor( descriptorType );
      // Default all dataItems to required prompts:
      promptDescriptor.setRequired( true );

      // Maps every descriptor name already in use, so the new prompt can be given an unused name.
      // Only the keys matter, so duplicate names overwrite harmlessly.
      Map idMap = new HashMap();
      List promptsInBusChain =
        businessModel.getObjects( true, Prompt.class );
      // A null result is treated as no existing prompts.
      if ( promptsInBusChain != null )
      {
        Iterator prompts = promptsInBusChain.iterator();
        while ( prompts.hasNext() )
        {
          Prompt p = (Prompt) prompts.next();
          AttributeDescriptorInterface pDesc = p.getAttributeDescriptor();
          // Prompts without a descriptor reserve no name.
          if ( pDesc != null )
          {
            idMap.put( pDesc.getName(), pDesc );
          }
        }
      }
      // Names in the value store entity are reserved too, so a new name cannot clash with a
      // descriptor already held there.
      if ( valueStoreEntity != null )
      {
        AttributeDescriptorInterface [] pDescriptors = 
          valueStoreEntity.getAttributeDescriptors();
        if ( pDescriptors != null )
        {
          for (int i = 0; i < pDescriptors.length ; i ++)
          {
            AttributeDescriptorInterface pDesc = pDescriptors[i];
            idMap.put( pDesc.getName(), pDesc );
          }// for (int i = 0; i < pDescriptors.length; i++)
        }// if ( pDescriptors != null )
      }// if ( valueStoreEntity != null )
      
      Date now = null;
      DateFormat idFmt = null;
      String baseId = null;
      int idLoopCount = 0;
      String id = null;
      // If the ID cannot be read, id stays null and is checked against the map like any other
      // candidate.
      try
      {
        id = outPrompt.getID();
      }
      catch ( MetadataException mExc )
      {
        // Ignore, just use the default assigned IDs
      }
      // On a clash, candidates are "PARM." plus a 14-digit GMT timestamp. Attempt n formats now +
      // (n-1) * 1000 ms, so the third attempt uses now + 2000 ms. Each pass moves one second on,
      // so the loop ends once a free second is reached.
      while ( idMap.containsKey( id ) )
      {
        // The formatter and base time are created only on the first clash. Now is captured once,
        // so candidates step forward from one fixed instant rather than the clock.
        if ( idFmt == null )
        {
          idFmt = _newPromptIdFmt();
          now = new Date();
          baseId = "PARM.";
        }
        int msToAdd = idLoopCount * 1000;
        Date dateToFmt = idLoopCount > 0 ? new Date( now.getTime() + msToAdd )
            : now;
        String suffix = idFmt.format( dateToFmt );
        id = baseId + suffix;
        idLoopCount++;
      }// while ( idMap.containsKey( id ) )
      // Only the descriptor name takes the unique value. The prompt's own ID is left as assigned.
      promptDescriptor.setName( id );

      // The prompt is not added to businessModel here; the caller must do that.
      outPrompt.setAttributeDescriptor( promptDescriptor );

      return outPrompt;
    }
    catch ( Exception exc )
    {
      // Every failure in the body, including runtime exceptions such as a null model, ends up as
      // this single code. The cause is not attached.
      throw new PromptException( 11 );
    }
  }

  /**
   * Builds a new formatter on each call rather than sharing one. US locale and GMT make the suffix
   * independent of the server's locale and zone. hh is the 12-hour clock, so times twelve hours
   * apart give the same digits, and the clash loop still catches that.
   */
  private static DateFormat _newPromptIdFmt()
  {
    String pattern = "MMddyyyyhhmmss";
    SimpleDateFormat idFmt = new SimpleDateFormat( pattern, Locale.US );
    idFmt.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
    return idFmt;
  }
  
  /**
   * Creates an instance of a prompt of the type described by the given 
   * dataItem, using the given SessionScopeManager as the scope of operations.
   * @param dataItem the DataItem to be used to determine the type of 
   *                 IQPromptInterface to instantiate.
   * @param smgr the SessionScopeManager to be used as the scope of operation
   *             (i.e. where the prompt's value(s) will be retained)
   * @return an instance of IQPromptInterface as requested
   */
  public static IQPromptInterface newPrompt( DataItem dataItem,
                                             SessionScopeManagerStub smgr) 
      throws PromptException
  {
    // Defaults to unformatted, unlike newNativePrompt, which defaults to formatted.
    return newPrompt(dataItem, false, smgr);
  }
  /**
   * Creates an instance of a prompt of the type described by the given 
   * dataItem, using the given SessionScopeManager as the scope of operations.
   * @param dataItem the DataItem to be used to determine the type of 
   *                 IQPromptInterface to instantiate.
   * @param isFormatted indicates is the dataitem is formatted
   * @param smgr the SessionScopeManager to be used as the scope of operation
   *             (i.e. where the prompt's value(s) will be retained)
   * @return an instance of IQPromptInterface as requested
   */
  public static IQPromptInterface newPrompt( DataItem dataItem,
                                             boolean isFormatted,
                                             SessionScopeManagerStub smgr) 
      throws PromptException
  {
    // The returned prompt is not yet part of any business model.
    Prompt iqPrompt = newNativeIQPrompt( dataItem, isFormatted, smgr.getLocale());
    return extractPromptAdapter( iqPrompt, smgr);
  }
  
  /**
   * Extracts the correct wrapper for a Prompt and returns it.  Used by this
   * class internally and also available to related classes.
   * @param promptItem the Prompt instance to extract and wrap
   * @param smgr the SessionScopeManagerStub where the prompt is scoped
   * @throws PromptException
   */
  public static IQPromptInterface extractPromptAdapter(Prompt promptItem,
                                                       SessionScopeManagerStub smgr)
      throws PromptException
  {
    // getPromptsEntity throws IllegalArgumentException unless the prompt's model is a
    // DataSelection.
    PromptInterface delegatePrompt = EntityBasedPromptFactory.newPrompt(
         promptItem.getAttributeDescriptor(),
         IQPromptUtil.getPromptsEntity( promptItem), smgr);
    
    IQPromptInterface outPrompt = null;
    // MultiLineTextPromptInterface extends TextPromptInterface, so it must be tested first or the
    // plain-text branch would take it.
    if ( delegatePrompt instanceof MultiLineTextPromptInterface )
    {
      outPrompt = new IQMultiLineTextPrompt(
          (MultiLineTextPromptInterface) delegatePrompt, promptItem);
    }
    else if ( delegatePrompt instanceof TextPromptInterface )
    {
      outPrompt = new IQTextPrompt( (TextPromptInterface) delegatePrompt,
                                    promptItem);
    }
    else if ( delegatePrompt instanceof NumberPromptInterface )
    {
      outPrompt = new IQNumberPrompt( (NumberPromptInterface) delegatePrompt,
                                      promptItem);
    }
    else if ( delegatePrompt instanceof DatePromptInterface )
    {
      outPrompt = new IQDatePrompt( (DatePromptInterface) delegatePrompt,
                                    promptItem);
    }
    else if ( delegatePrompt instanceof TimePromptInterface )
    {
      outPrompt = new IQTimePrompt( (TimePromptInterface) delegatePrompt,
                                    promptItem);
    }
    else if ( delegatePrompt instanceof TimestampPromptInterface )
    {
      outPrompt = new IQTimestampPrompt( 
          (TimestampPromptInterface) delegatePrompt, promptItem);
    }
    else if ( delegatePrompt instanceof BooleanPromptInterface )
    {
      outPrompt = new IQBooleanPrompt( (BooleanPromptInterface) delegatePrompt,
                                       promptItem);
    }
    else
    {
      // An unknown delegate type is logged and still wrapped in a generic IQPrompt; no exception
      // is raised.
      SessionScopeManagerStub.getLog().log( Log.WARN,
          "Unrecognized prompt type detected. Continuing but not all prompt "
          + "information may be available." );
      outPrompt = new IQPrompt( delegatePrompt, promptItem );
    }
    return outPrompt;
  }
  
  /**
   * Provides the prompt list or values of a single prompt in a long String
   * representation.
   * @param prompt the Prompt to render
   * @param smgr the SessionScopeManagerStub where the prompt is scoped
   * @return a String representation of the given prompt, or null
   */
  public static String getValuesAsString(Prompt prompt,
                                         SessionScopeManagerStub smgr)
  {
    return EntityBasedPromptFactory.getValuesAsString(
        prompt.getAttributeDescriptor(),
        IQPromptUtil.getPromptsEntity( prompt), smgr);
  }
}
