package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote classification model. Every method has the same shape: it
 * forwards the call through the remote reference held by RemoteStub, casts the reply to the
 * declared return type, and rethrows failures so that only the exceptions each method declares can
 * leave it. The stub keeps no state of its own beyond the reference, so each getter makes one
 * round trip and the reply is never cached.
 */
public final class ClassificationModel_Stub extends RemoteStub
    implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface,
               MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface,
               Remote
{
  /**
   * Each field is the reflective handle passed to invoke for one remote method. The numeric suffix
   * keeps overloads apart, so each field must stay with the method and hash that use it. The two
   * getPath fields, for example, serve getPath() and getPath(String).
   */
  private static Method $method_getNoteAsString_146;
  private static Method $method_getObjectProperties_147;
  private static Method $method_getObjectURI_148;
  private static Method $method_getOwner_149;
  private static Method $method_getParent_150;
  private static Method $method_getParentPath_151;
  private static Method $method_getParents_152;
  private static Method $method_getPath_153;
  /**
   * Used only by getPath(String). Swapping it with the field above would send the wrong method
   * identity for both overloads.
   */
  private static Method $method_getPath_154;
  private static Method $method_getPathUrl_155;
  private static Method $method_getPaths_156;
  private static Method $method_getPermission_157;
  private static Method $method_getPermissions_158;
  /**
   * Used only by the two-argument getPermissions overload. The one-argument overload uses the
   * field above.
   */
  private static Method $method_getPermissions_159;
  private static Method $method_getPreviousVersionNames_160;
  private static Method $method_getPrimaryPropertyGroup_161;
  private static Method $method_getProcessorInterface_162;
  private static Method $method_getPrompt_163;
  private static Method $method_getPrompts_164;
  private static Method $method_getProperties_165;
  private static Method $method_getPropertyBag_166;
  private static Method $method_getPropertySets_167;
  private static Method $method_getPropertyTemplateName_168;
  private static Method $method_getPublishedDate_169;
  private static Method $method_getReadableUrl_170;
  private static Method $method_getRemarksList_171;
  private static Method $method_getReposId_172;
  private static Method $method_getReposKey_173;
  private static Method $method_getRepository_174;
  private static Method $method_getRepositoryEntity_175;
  private static Method $method_getRepositoryName_176;
  private static Method $method_getResourceFolder_177;
  private static Method $method_getResponsibleParties_178;
  private static Method $method_getRocDataset_179;
  private static Method $method_getScoreCode_180;
  private static Method $method_getScoreCodeType_181;
  private static Method $method_getScoringTaskInfo_182;
  private static Method $method_getSourceCodeAsString_183;
  private static Method $method_getStatbilityDataset_184;

  /**
   * Returns the note text as a String. A null reply comes back as null, because casting null never
   * fails.
   */
  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      // The long value is the method hash that RemoteRef.invoke sends so the server can pick the
      // target method. It must match the server side's hash for this exact signature. If it is
      // changed, or the remote signature changes while it stays the same, the server cannot match
      // the call. A null argument array is passed for methods that take no parameters.
      Object localObject = this.ref.invoke(this, $method_getNoteAsString_146, null, -2232222822509168669L);
      // If the server returns an object of another type, this cast throws ClassCastException. That
      // exception passes through the RuntimeException clause below unchanged.
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      // This clause comes first so that unchecked failures reach the caller as they are. Otherwise
      // the final Exception clause would wrap them.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      // Transport and remote failures are already declared, so they pass through without wrapping.
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      // ServiceException is declared by this method and is rethrown as is. If this clause were
      // removed, the clause below would turn it into an UnexpectedException.
      throw localServiceException;
    }
    catch (Exception localException)
    {
      // Any checked exception the method does not declare is wrapped here. UnexpectedException is
      // a RemoteException, so the throws clause still holds, and the original stays available as
      // the cause. This clause must stay last, because it would otherwise catch the narrower types
      // above it.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getObjectProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getObjectProperties_147, null, 3790727268128200946L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public URI getObjectURI()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getObjectURI_148, null, -3389451203774971578L);
      return (URI)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * This method declares only RemoteException, so it has no ServiceException clause. A
   * ServiceException from the server ends up wrapped in UnexpectedException.
   */
  public String getOwner()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getOwner_149, null, 6336215406482676905L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      // Wrapping any other checked exception keeps the narrow throws clause intact.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getParent_150, null, -2900055588143422843L);
      return (FolderInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Returns the parent path for the given string argument. The argument is sent in position zero
   * of the argument array.
   */
  public String getParentPath(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      // Arguments are sent in the order of the remote method's parameters, so this array must
      // match that order exactly.
      Object localObject = this.ref.invoke(this, $method_getParentPath_151, new Object[] { paramString }, 7561765735949755548L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Returns the parents as a raw List. The element type is not checked on this side.
   */
  public List getParents()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getParents_152, null, -571488120429575443L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * This is the no-argument overload. Unlike getPath(String), it does not declare
   * ServiceException, so a ServiceException raised remotely arrives wrapped in
   * UnexpectedException.
   */
  public String getPath()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPath_153, null, -5251162632552855607L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String getPath(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPath_154, new Object[] { paramString }, -7796083542636641799L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * IllegalStateException is unchecked. It reaches the caller through the RuntimeException clause,
   * not through the wrapping at the end.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPathUrl_155, null, -5852690016123371910L);
      return (PathUrl)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getPaths(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPaths_156, new Object[] { paramString }, 4691299650759510396L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Both arguments are sent together in one call. The identity comes first and the permission
   * second, matching the parameter order.
   */
  public PermissionInterface getPermission(IdentityInterface paramIdentityInterface, PermissionInterface paramPermissionInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPermission_157, new Object[] { paramIdentityInterface, paramPermissionInterface }, -3552837499407280324L);
      return (PermissionInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * This one-argument overload is separate from the one taking a String array. Each has its own
   * Method field and hash, so neither can stand in for the other.
   */
  public List getPermissions(IdentityInterface paramIdentityInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPermissions_158, new Object[] { paramIdentityInterface }, -1111078348527248939L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The String array is sent as a single element of the argument array, not spread out as separate
   * arguments.
   */
  public List getPermissions(IdentityInterface paramIdentityInterface, String[] paramArrayOfString)
    throws ServiceException, RemoteException
  {
    try
    {
      // The array holds two entries, the identity and then the String array. Its length and order
      // must match the two-parameter signature.
      Object localObject = this.ref.invoke(this, $method_getPermissions_159, new Object[] { paramIdentityInterface, paramArrayOfString }, 2644692351012011472L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Returns previous version names as a raw List. Callers cast the elements themselves.
   */
  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPreviousVersionNames_160, null, 7204703858847556635L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public PropertyGroupInterface getPrimaryPropertyGroup()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPrimaryPropertyGroup_161, null, 2631389917080472673L);
      return (PropertyGroupInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The String argument is forwarded unchanged. Any checks on it happen only on the remote side.
   */
  public ProcessorInterface getProcessorInterface(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getProcessorInterface_162, new Object[] { paramString }, -7455685152787409860L);
      return (ProcessorInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public BaseOMRPromptInterface getPrompt()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPrompt_163, null, -8198014781657294358L);
      return (BaseOMRPromptInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getPrompts()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPrompts_164, null, -1197915598759181214L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Returns a raw Map. Key and value types are not checked here. Declaring RemoteException before
   * ServiceException has no effect on how failures are handled.
   */
  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getProperties_165, null, -1106738996309419255L);
      return (Map)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public PropertyBagInterface getPropertyBag()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPropertyBag_166, null, -8497447935041176273L);
      return (PropertyBagInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getPropertySets()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPropertySets_167, null, -8924469251878218100L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Like getOwner, this declares only RemoteException, so any ServiceException is wrapped.
   */
  public String getPropertyTemplateName()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPropertyTemplateName_168, null, -362215203901184215L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public Date getPublishedDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPublishedDate_169, null, 1005326632443990464L);
      return (Date)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String getReadableUrl()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getReadableUrl_170, null, -8380096090967485018L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getRemarksList()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getRemarksList_171, null, -2226885436011130726L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Declares only RemoteException. Compare getReposKey below, which also lets ServiceException
   * through unwrapped.
   */
  public String getReposId()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getReposId_172, null, -6821354962582609225L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String getReposKey()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getReposKey_173, null, -129831054376263649L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Declares only RemoteException, so a remote ServiceException reaches the caller as
   * UnexpectedException.
   */
  public RepositoryInterface getRepository()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getRepository_174, null, -111660984176700213L);
      return (RepositoryInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * This is the only method here whose reply is returned without a cast. No ClassCastException can
   * come from this stub, whatever type the server sends.
   */
  public Object getRepositoryEntity()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getRepositoryEntity_175, null, 7600504658432399519L);
      return localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Declares only RemoteException. Any other checked exception, ServiceException included, is
   * wrapped.
   */
  public String getRepositoryName()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getRepositoryName_176, null, -3871187540895422399L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The reply is cast to ResourceInterface, which comes from the model manager folder package
   * rather than the metadata package.
   */
  public ResourceInterface getResourceFolder()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getResourceFolder_177, null, -1093216812260779546L);
      return (ResourceInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getResponsibleParties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getResponsibleParties_178, null, -2103850685834747036L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Returns a ContentInterface. The reply is cast but never inspected, so a null reply passes
   * through as null.
   */
  public ContentInterface getRocDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getRocDataset_179, null, -5491797825972397571L);
      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The reply is cast to MMContentInterface, the model manager's own content type, not the general
   * ContentInterface used by getRocDataset.
   */
  public MMContentInterface getScoreCode()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getScoreCode_180, null, 7973309541448555528L);
      return (MMContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String getScoreCodeType()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getScoreCodeType_181, null, 144727739726982940L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getScoringTaskInfo()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getScoringTaskInfo_182, null, -3514951048467773580L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String getSourceCodeAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getSourceCodeAsString_183, null, -3197128203461736306L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Keep this method name and its Method field as they are. The hash is tied to the remote
   * signature, and renaming one side alone would break the match.
   */
  public ContentInterface getStatbilityDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getStatbilityDataset_184, null, -1542825606362091367L);
      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
}
