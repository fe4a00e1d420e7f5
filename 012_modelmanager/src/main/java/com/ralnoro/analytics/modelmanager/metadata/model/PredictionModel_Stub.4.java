package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * RMI stub for the prediction model. Each method forwards the call through the
 * inherited remote reference and rethrows declared exceptions unchanged.
 */
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * Each field is passed as it is to ref.invoke, so it must hold the matching interface method
   * when a call is made. The numeric suffix keeps overloads apart, as with the two getChildren
   * entries.
   */
  private static Method $method_getAssociatedObjects_66;
  private static Method $method_getAttachmentContent_67;
  private static Method $method_getAttribute_68;
  private static Method $method_getAttributes_69;
  private static Method $method_getAuthorizationUtil_70;
  private static Method $method_getBinaryAttachment_71;
  private static Method $method_getBinaryFile_72;
  private static Method $method_getChildAt_73;
  private static Method $method_getChildCount_74;
  private static Method $method_getChildren_75;
  private static Method $method_getChildren_76;
  private static Method $method_getComparator_77;
  private static Method $method_getContainer_78;
  private static Method $method_getContent_79;
  private static Method $method_getContentCreateDate_80;
  private static Method $method_getContentInfo_81;
  private static Method $method_getContentItems_82;
  private static Method $method_getContentModifyDate_83;
  private static Method $method_getCopyFrom_84;
  private static Method $method_getCreateDate_85;
  private static Method $method_getDefaultPerformanceTable_86;
  private static Method $method_getDefaultScoringTaskInputTable_87;
  private static Method $method_getDefaultScoringTaskOutputTable_88;
  private static Method $method_getDefaultTestTable_89;
  private static Method $method_getDefaultTrainTable_90;
  private static Method $method_getDescription_91;
  private static Method $method_getDocuments_92;
  private static Method $method_getEntityKey_93;
  private static Method $method_getEntityURL_94;
  private static Method $method_getExpirationDate_95;
  private static Method $method_getExtensions_96;
  private static Method $method_getFolderTemplate_97;
  private static Method $method_getFolderType_98;
  private static Method $method_getGUID_99;
  private static Method $method_getGeneralProperties_100;
  private static Method $method_getGroups_101;
  private static Method $method_getHistory_102;
 
  /**
   * Forwards the association name unchanged. The result is cast to a raw List, so its element
   * types are not checked here.
   */
  public List getAssociatedObjects(String association) throws ServiceException, RemoteException {
    try {
      // The long argument is the method hash that the remote reference sends so the server can
      // pick the target method. It must belong to this exact method name and parameter list. A
      // changed signature with an old hash reaches no method or the wrong one. The cast below sits
      // inside the try, so a ClassCastException from a result of another type leaves through the
      // RuntimeException branch unchanged.
      Object result = this.ref.invoke(this, $method_getAssociatedObjects_66, new Object[] { association }, -8148529290345755162L);
      return (List)result;
    }
    catch (RuntimeException e) {
      // RuntimeException is caught first so unchecked failures, raised remotely or locally, reach
      // the caller as they are. Otherwise the final catch would wrap them in UnexpectedException.
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      // Only checked exceptions that this method does not declare reach this branch.
      // UnexpectedException is itself a RemoteException, so the throws clause still covers it.
      // This catch must stay last, because any branch placed after it would be unreachable and
      // fail to compile.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  /**
   * Declares FileNotFoundException as well, so that exception gets its own rethrow branch before
   * the final catch.
   */
  public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getAttachmentContent_67, new Object[] { name }, -1960948503673154861L);
      return (ContentInterface)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (FileNotFoundException e) {
      // FileNotFoundException is declared by this method, so it is rethrown rather than wrapped.
      // Its place relative to the RemoteException branch does not matter, since neither class is a
      // subclass of the other.
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public String getAttribute(String name) throws ServiceException, RemoteException {
    try {
      // A null result casts to null without error, so a null from the server reaches the caller as
      // null.
      Object result = this.ref.invoke(this, $method_getAttribute_68, new Object[] { name }, 2963675235010960570L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public Map getAttributes() throws ServiceException, RemoteException {
    try {
      // Methods without parameters pass null rather than an empty array as the argument list.
      Object result = this.ref.invoke(this, $method_getAttributes_69, null, 763275660637133954L);
      return (Map)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getAuthorizationUtil_70, null, -999185121169981046L);
      return (AuthorizationUtilInterface)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  /**
   * Same forwarding and exception handling as getAttachmentContent, with the result cast to
   * InputStream.
   */
  public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getBinaryAttachment_71, new Object[] { name }, -4434508598421637295L);
      return (InputStream)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (FileNotFoundException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getBinaryFile_72, new Object[] { name }, 827945639094940671L);
      return (InputStream)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (FileNotFoundException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
    try {
      // Arguments travel as an Object array, so the primitive index is boxed before the call.
      Object result = this.ref.invoke(this, $method_getChildAt_73, new Object[] { new Integer(index) }, -5303568000893013556L);
      return (PublicObjectInterface)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public int getChildCount() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getChildCount_74, null, -4047708983218406137L);
      // The result arrives as an Integer and is unboxed here. A null result ends in a
      // NullPointerException, which passes through the RuntimeException branch.
      return ((Integer)result).intValue();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  /**
   * Pairs with getChildren(String). The two differ in Method field and hash, not only in
   * arguments.
   */
  public List getChildren() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getChildren_75, null, -959599642688700452L);
      return (List)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public List getChildren(String type) throws ServiceException, RemoteException {
    try {
      // This overload has its own Method field and hash. Swapping either with those of the
      // no-argument getChildren would route calls to the wrong remote method.
      Object result = this.ref.invoke(this, $method_getChildren_76, new Object[] { type }, -7516628806672210400L);
      return (List)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  /**
   * This method declares only RemoteException. Any checked exception thrown by the server, a
   * ServiceException included, therefore reaches the caller as UnexpectedException.
   */
  public Comparator getComparator() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getComparator_77, null, -2334929987352635315L);
      return (Comparator)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getContainer_78, null, 3548151657593238510L);
      return (PublicObjectContainerInterface)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getContent_79, new Object[] { name }, 2866950258644469729L);
      return (ContentInterface)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (FileNotFoundException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public Date getContentCreateDate() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getContentCreateDate_80, null, -6786159478504750201L);
      return (Date)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public ContentInfo getContentInfo() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getContentInfo_81, null, 8273143324107921735L);
      return (ContentInfo)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public List getContentItems(boolean flag) throws ServiceException, RemoteException {
    try {
      // Booleans are sent as the shared Boolean constants, so no new wrapper is created per call.
      Object result = this.ref.invoke(this, $method_getContentItems_82, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -7352497924146843144L);
      return (List)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public Date getContentModifyDate() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getContentModifyDate_83, null, -2539239537873965391L);
      return (Date)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  /**
   * The throws clause lists RemoteException before ServiceException. That order has no effect, and
   * both are rethrown unchanged below.
   */
  public String getCopyFrom() throws RemoteException, ServiceException {
    try {
      Object result = this.ref.invoke(this, $method_getCopyFrom_84, null, -7362876929429826229L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public Date getCreateDate() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getCreateDate_85, null, 8951706297049082161L);
      return (Date)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  /**
   * The flag is forwarded unchanged as the only argument. Its meaning lies with the remote object.
   */
  public String getDefaultPerformanceTable(boolean flag) throws RemoteException, ServiceException {
    try {
      Object result = this.ref.invoke(this, $method_getDefaultPerformanceTable_86, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 6975475425026811934L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public String getDefaultScoringTaskInputTable(boolean flag) throws RemoteException, ServiceException {
    try {
      Object result = this.ref.invoke(this, $method_getDefaultScoringTaskInputTable_87, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -4763147833257306257L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public String getDefaultScoringTaskOutputTable(boolean flag) throws RemoteException, ServiceException {
    try {
      Object result = this.ref.invoke(this, $method_getDefaultScoringTaskOutputTable_88, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -5941773803811146752L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public String getDefaultTestTable(boolean flag) throws RemoteException, ServiceException {
    try {
      Object result = this.ref.invoke(this, $method_getDefaultTestTable_89, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 8211752555124919417L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public String getDefaultTrainTable(boolean flag) throws RemoteException, ServiceException {
    try {
      Object result = this.ref.invoke(this, $method_getDefaultTrainTable_90, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 7717956896189041993L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  /**
   * As with getComparator, only RemoteException is declared, so a checked failure on the server
   * arrives wrapped in UnexpectedException.
   */
  public String getDescription() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getDescription_91, null, 6422245352532609268L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public List getDocuments() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getDocuments_92, null, 9220837545405194418L);
      return (List)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  /**
   * IllegalStateException is unchecked, so listing it only informs callers. At run time it leaves
   * through the RuntimeException branch like any other unchecked exception.
   */
  public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getEntityKey_93, null, -4451258846044427579L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public String getEntityURL() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getEntityURL_94, null, -7922427105319074282L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public Date getExpirationDate() throws RemoteException, ServiceException {
    try {
      Object result = this.ref.invoke(this, $method_getExpirationDate_95, null, -3923721967570229055L);
      return (Date)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public List getExtensions() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getExtensions_96, null, -6484744825045916060L);
      return (List)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getFolderTemplate_97, null, 6119382647453025159L);
      return (FolderTemplate)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public String getFolderType() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getFolderType_98, null, 82485119353721794L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  /**
   * Only RemoteException is declared, so any other checked failure arrives wrapped in
   * UnexpectedException.
   */
  public String getGUID() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getGUID_99, null, 3260985488095191836L);
      return (String)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public Map getGeneralProperties() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getGeneralProperties_100, null, -7399677858684942998L);
      return (Map)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public List getGroups() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getGroups_101, null, -563451600141922064L);
      return (List)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  public List getHistory() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getHistory_102, null, -4171200044995156183L);
      return (List)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
