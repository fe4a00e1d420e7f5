package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote user-defined folder. Every method sends its call through the
 * inherited RemoteRef (this.ref) to the server object and returns the server's result. It holds no
 * folder state of its own, so two calls may return different data if the server object changed in
 * between.
 */
public final class UserDefined_Stub extends RemoteStub implements UserDefinedInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * One reflective Method per remote operation. The Method field and the long constant passed
   * beside it in each invoke call together identify the server operation, so a method's Method
   * field and its hash must always be changed as a pair.
   */
  private static Method $method_getPermission_111;
  private static Method $method_getPermissions_112;
  private static Method $method_getPermissions_113;
  private static Method $method_getPreviousVersionNames_114;
  private static Method $method_getPrimaryPropertyGroup_115;
  private static Method $method_getProcessorInterface_116;
  private static Method $method_getPrompt_117;
  private static Method $method_getPrompts_118;
  private static Method $method_getProperties_119;
  private static Method $method_getPropertyBag_120;
  private static Method $method_getPropertySets_121;
  private static Method $method_getPropertyTemplateName_122;
  private static Method $method_getReadableUrl_123;
  private static Method $method_getRemarksList_124;
  private static Method $method_getReposId_125;
  private static Method $method_getReposKey_126;
  private static Method $method_getRepository_127;
  private static Method $method_getRepositoryEntity_128;
  private static Method $method_getRepositoryName_129;
  private static Method $method_getResourceFolder_130;
  private static Method $method_getResponsibleParties_131;
  private static Method $method_getState_132;
  private static Method $method_getSubfolder_133;
  private static Method $method_getSubfolders_134;
  private static Method $method_getSubfolders_135;
  private static Method $method_getTextAttachment_136;
  private static Method $method_getTextFile_137;
  private static Method $method_getTotalNumberOfItems_138;
  private static Method $method_getTrackingId_139;
  private static Method $method_getType_140;
  private static Method $method_getTypeDescriptor_141;
  private static Method $method_getUsageVersion_142;
  private static Method $method_getUsedByPrototypes_143;
  private static Method $method_getUserProperties_144;
  private static Method $method_getUsingPrototype_145;
  private static Method $method_getVersion_146;
  private static Method $method_hasDuplicate_147;
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
     // The long argument is the operation hash the server uses to pick the method to run. It has
     // to match the server's signature for this method exactly, or the call fails remotely instead
     // of running the wrong method.
     try { Object result = this.ref.invoke(this, $method_getPermission_111, new Object[] { identity, permission }, -3552837499407280324L);
      // The casts sit inside the try. If the server returns a value of an unexpected type, the
      // ClassCastException is caught as a RuntimeException and rethrown unchanged, not wrapped.
      return (PermissionInterface)result; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }  
  }

  public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
     try { Object result = this.ref.invoke(this, $method_getPermissions_112, new Object[] { identity }, -1111078348527248939L);
     return (List)result; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }  
  }

  /**
   * The names array goes to the server as given, including null or an empty array. How either case
   * is treated is decided remotely.
   */
  public List getPermissions(IdentityInterface identity, String[] names) throws ServiceException, RemoteException {
     try { Object result = this.ref.invoke(this, $method_getPermissions_113, new Object[] { identity, names }, 2644692351012011472L);
     return (List)result; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }  
  }

  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try {
      // The argument array is null rather than empty because the operation takes no parameters.
      // RemoteRef.invoke accepts null for a call with no arguments.
      Object result = this.ref.invoke(this, $method_getPreviousVersionNames_114, null, 7204703858847556635L);
      // The order of the catch clauses matters. RuntimeException and RemoteException are rethrown
      // as they are, then each checked exception the method declares. Only after those does the
      // broad Exception clause run. Moving it earlier would hide declared exceptions and would not
      // compile.
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      // Any checked exception the method does not declare is wrapped in
      // java.rmi.UnexpectedException, which is itself a RemoteException. Callers therefore only
      // ever see declared types or unchecked exceptions.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public PropertyGroupInterface getPrimaryPropertyGroup()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_115, null, 2631389917080472673L);
      return (PropertyGroupInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public ProcessorInterface getProcessorInterface(String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getProcessorInterface_116, new Object[] { name }, -7455685152787409860L);
      return (ProcessorInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public BaseOMRPromptInterface getPrompt()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPrompt_117, null, -8198014781657294358L);
      return (BaseOMRPromptInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getPrompts()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPrompts_118, null, -1197915598759181214L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try {
      Object result = this.ref.invoke(this, $method_getProperties_119, null, -1106738996309419255L);
      return (Map)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public PropertyBagInterface getPropertyBag()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPropertyBag_120, null, -8497447935041176273L);
      return (PropertyBagInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getPropertySets()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPropertySets_121, null, -8924469251878218100L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This method declares only RemoteException. A ServiceException raised on the server therefore
   * reaches the caller wrapped in UnexpectedException, not as a ServiceException. The same applies
   * to getReposId, getRepository, getRepositoryEntity, getRepositoryName, getState, getTrackingId,
   * getType and getUsageVersion.
   */
  public String getPropertyTemplateName()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getPropertyTemplateName_122, null, -362215203901184215L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getReadableUrl()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getReadableUrl_123, null, -8380096090967485018L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getRemarksList()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getRemarksList_124, null, -2226885436011130726L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getReposId()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getReposId_125, null, -6821354962582609225L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getReposKey()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getReposKey_126, null, -129831054376263649L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public RepositoryInterface getRepository()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getRepository_127, null, -111660984176700213L);
      return (RepositoryInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Object getRepositoryEntity()
    throws RemoteException
  {
    try {
      // The result is returned with no cast because the declared return type is Object. Whatever
      // type the server sends comes back unchanged.
      Object result = this.ref.invoke(this, $method_getRepositoryEntity_128, null, 7600504658432399519L);
      return result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getRepositoryName()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getRepositoryName_129, null, -3871187540895422399L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The result is cast to ResourceInterface without an import, so the name must resolve within
   * this package.
   */
  public ResourceInterface getResourceFolder()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getResourceFolder_130, null, -1093216812260779546L);
      return (ResourceInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getResponsibleParties()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getResponsibleParties_131, null, -2103850685834747036L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public int getState()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getState_132, null, 905183520575560769L);
      // The int travels as an Integer and is unboxed here. The same pattern applies to
      // getTotalNumberOfItems, and hasDuplicate does the same with Boolean.
      return ((Integer)result).intValue(); } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface getSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getSubfolder_133, new Object[] { name }, 311806701885225692L);
      return (FolderInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getSubfolders()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getSubfolders_134, null, -137746283044323391L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This overload and the no-argument getSubfolders are separate remote operations with different
   * hashes. The flag is only interpreted on the server.
   */
  public List getSubfolders(boolean flag)
    throws ServiceException, RemoteException
  {
    try {
      // The boolean has to be boxed because invoke takes an Object[]. Passing the shared
      // Boolean.TRUE or Boolean.FALSE avoids creating a new wrapper on each call.
      Object result = this.ref.invoke(this, $method_getSubfolders_135, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This method adds FileNotFoundException and UnsupportedEncodingException to its throws clause.
   * Each one has its own catch, so it reaches the caller as declared and is not wrapped in
   * UnexpectedException.
   */
  public Reader getTextAttachment(String name)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      // The name is the only argument sent. The text is read on the server side, and the caller
      // gets back whatever Reader the server returns.
      Object result = this.ref.invoke(this, $method_getTextAttachment_136, new Object[] { name }, 7208091939597851572L);
      return (Reader)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (FileNotFoundException e) {
      throw e; } catch (UnsupportedEncodingException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This uses the same exception handling as getTextAttachment but a different operation hash. The
   * two methods must not share a Method field or a hash.
   */
  public Reader getTextFile(String name)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTextFile_137, new Object[] { name }, 7376027017139659472L);
      return (Reader)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (FileNotFoundException e) {
      throw e; } catch (UnsupportedEncodingException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public int getTotalNumberOfItems()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getTotalNumberOfItems_138, null, -7302201203350212350L);
      return ((Integer)result).intValue(); } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public int getTrackingId()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getTrackingId_139, null, -525969323502907592L);
      return ((Integer)result).intValue(); } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getType()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getType_140, null, 6339767745089472097L);
      return (String)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public TypeDescriptorInterface getTypeDescriptor()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getTypeDescriptor_141, null, -976193137741915495L);
      return (TypeDescriptorInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public UsageVersion getUsageVersion()
    throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getUsageVersion_142, null, 2479627007455517193L);
      return (UsageVersion)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getUsedByPrototypes()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getUsedByPrototypes_143, null, -871703469105856936L);
      return (List)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Map getUserProperties()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getUserProperties_144, null, -3820836364472106488L);
      return (Map)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public MetadataInterface getUsingPrototype()
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getUsingPrototype_145, null, 5007665736335369826L);
      return (MetadataInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The versionName goes to the server unchecked. Whether an unknown or null name produces null,
   * an exception or something else is decided remotely.
   */
  public MetadataInterface getVersion(String versionName)
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getVersion_146, new Object[] { versionName }, -7387317183264214761L);
      return (MetadataInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Both strings are sent in this order: first, then second. Swapping them at a call site changes
   * what the server is asked.
   */
  public boolean hasDuplicate(String first, String second)
    throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_hasDuplicate_147, new Object[] { first, second }, -2389882877093995115L);
      return ((Boolean)result).booleanValue(); } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
