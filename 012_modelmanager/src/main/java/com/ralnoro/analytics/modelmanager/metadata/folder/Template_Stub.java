/*
 * Client-side RMI stub for a remote object reached through TemplateInterface and the folder,
 * metadata and public-object interfaces it lists. Each public method packs its arguments into an
 * Object array, boxing primitives, and passes that array to the inherited RemoteRef together with
 * a cached reflective Method and a fixed long hash. It then casts or unboxes the reply to the
 * declared return type. The static block near the end resolves every Method field once, and the
 * class cannot load if any lookup fails. Apart from the inherited ref the stub keeps no state, so
 * it enforces no call order and every call is an independent round trip.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.services.information.metadata.PathUrl;
import java.net.URI;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * The class is final and is not abstract, so it must implement every method of every interface it
 * lists. Each of those methods needs a forwarding body below and a Method field that the static
 * block can resolve; a method added to one of those interfaces breaks compilation here until both
 * are supplied.
 */
public final class Template_Stub extends RemoteStub
  implements TemplateInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each static Method field names one remote method for the RemoteRef. The numeric suffix only
   * keeps overloads apart. Every field is assigned once in the static block and read by exactly
   * one forwarding method, so a field left unassigned would reach invoke as null.
   */
  private static Method $method_add_0;
  private static Method $method_addAccessControl_1;
  private static Method $method_addAssociation_2;
  private static Method $method_addAttribute_3;
  private static Method $method_addAttributes_4;
  private static Method $method_addBinaryAttachment_5;
  private static Method $method_addBinaryFile_6;
  private static Method $method_addChild_7;
  private static Method $method_addDocument_8;
  private static Method $method_addExtension_9;
  private static Method $method_addGroup_10;
  private static Method $method_addHistory_11;
  private static Method $method_addImplementor_12;
  private static Method $method_addItem_13;
  private static Method $method_addKeyword_14;
  private static Method $method_addNewItem_15;
  private static Method $method_addNote_16;
  /**
   * addObjectProperty is overloaded, so it needs two fields. The static block tells them apart by
   * parameter list: this one takes a single PropertyInterface and the next takes four Strings.
   * Each field is paired with its own hash.
   */
  private static Method $method_addObjectProperty_17;
  private static Method $method_addObjectProperty_18;
  private static Method $method_addPermissions_19;
  private static Method $method_addProcessorInterface_20;
  private static Method $method_addPrompt_21;
  private static Method $method_addPropertySet_22;
  private static Method $method_addRemark_23;
  private static Method $method_addResponsibleParty_24;
  private static Method $method_addSubfolder_25;
  private static Method $method_addTextAttachment_26;
  private static Method $method_addTextFile_27;
  private static Method $method_addTransactionListener_28;
  private static Method $method_addUsedByPrototype_29;
  private static Method $method_checkin_30;
  private static Method $method_checkout_31;
  private static Method $method_commit_32;
  private static Method $method_copyTo_33;

  /**
   * RemoteStub keeps the RemoteRef given here in the inherited ref field, and every forwarding
   * method sends its call through it. No other instance field exists, so two stubs built on equal
   * references behave the same.
   */
  public Template_Stub(RemoteRef paramRemoteRef)
  {
    super(paramRemoteRef);
  }

  /**
   * Forwards add with a null argument array, since there is nothing to marshal, and discards the
   * void reply. Its catch chain sets the pattern the whole class repeats: unchecked and remote
   * failures pass through unchanged, declared service failures keep their type, and anything else
   * is wrapped.
   */
  public void add()
    throws ServiceException, RemoteException
  {
    try
    {
      // The long is the method hash that the reference sends with the call so the remote side can
      // pick the method. It must stay paired with $method_add_0; if the two drift apart, the
      // remote side cannot match the call to this method.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
    }
    catch (RuntimeException localRuntimeException)
    {
      // Runtime exceptions are caught first and rethrown untouched. Without this catch, the final
      // catch for Exception would capture them too and turn them into UnexpectedException.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      // RemoteException passes through as itself. This covers transport failures and any
      // UnexpectedException raised inside the reference, because UnexpectedException is itself a
      // RemoteException.
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      // ServiceException is listed in the throws clause, so it is rethrown with its own type
      // instead of falling through to the wrapping catch below.
      throw localServiceException;
    }
    catch (Exception localException)
    {
      // A checked exception that is not in the throws clause cannot leave the method as it is. It
      // is wrapped with the original as cause, and because UnexpectedException extends
      // RemoteException, a caller that handles RemoteException handles this case as well.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Sends a single AccessControlEntryInterface to the method resolved from MetadataInterface. The
   * array has exactly one slot to match that one parameter, and a null entry is sent as a null
   * element rather than rejected here.
   */
  public void addAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      // A fresh array is built on every call, so concurrent callers never share argument storage.
      // The only things they share are the static Method fields, which are written only during
      // class initialisation, and the inherited ref.
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = entry;
      this.ref.invoke(this, $method_addAccessControl_1, arrayOfObject, -1959013048160515739L);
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
   * The Method for this call comes from MMFolderInterface, not MetadataInterface. The associated
   * object travels as the only array element, and the void reply is ignored, so success shows only
   * as the absence of an exception.
   */
  public void addAssociation(MetadataInterface objectToAssociate)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = objectToAssociate;
      this.ref.invoke(this, $method_addAssociation_2, arrayOfObject, 2885151860097553276L);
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
   * The two Strings are sent by position only: slot 0 is paramString1 and slot 1 is paramString2.
   * For example, addAttribute("k", "v") sends {"k", "v"}, and swapping the two assignments would
   * swap what the remote method receives.
   */
  public void addAttribute(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = paramString1;
      arrayOfObject[1] = paramString2;
      this.ref.invoke(this, $method_addAttribute_3, arrayOfObject, 761079132610767109L);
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
   * The whole attribute Map is sent as one argument in a single round trip instead of one call per
   * entry. The stub does not inspect the Map, so an empty or null Map is forwarded unchanged.
   */
  public void addAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = attributes;
      this.ref.invoke(this, $method_addAttributes_4, arrayOfObject, 7593328259419364732L);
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
   * Forwards the stream, the attachment name and the content-type Map in parameter order, then
   * casts the reply to ContentInterface. A null reply stays null. A reply of any other type fails
   * the cast with a ClassCastException, which the first catch rethrows.
   */
  public ContentInterface addBinaryAttachment(InputStream is, String targetAttachmentName, Map contentType)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = is;
      arrayOfObject[1] = targetAttachmentName;
      arrayOfObject[2] = contentType;
      Object result = this.ref.invoke(this, $method_addBinaryAttachment_5, arrayOfObject, 4499547475465171979L);
      return (ContentInterface)result;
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
   * The boolean is boxed to one of the two shared Boolean constants because the argument array
   * holds objects. For example, addBinaryFile(in, "x.bin", true) sends {in, "x.bin",
   * Boolean.TRUE}, which matches the boolean.class parameter that the static block looks up.
   */
  public ContentInterface addBinaryFile(InputStream is, String targetFileName, boolean overwriteIfExists)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = is;
      arrayOfObject[1] = targetFileName;
      arrayOfObject[2] = (overwriteIfExists ? Boolean.TRUE : Boolean.FALSE);
      Object result = this.ref.invoke(this, $method_addBinaryFile_6, arrayOfObject, 8776158346438676333L);
      return (ContentInterface)result;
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
   * Forwards to addChild as resolved from MutableContainerInterface, an interface the class
   * declaration does not list directly. The child is the only argument, and no value comes back.
   */
  public void addChild(PublicObjectInterface child)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = child;
      this.ref.invoke(this, $method_addChild_7, arrayOfObject, 8733002581666919890L);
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
   * DocumentInterface is written fully qualified because no import names it. The object is sent as
   * the only argument to the MetadataInterface method of the same name.
   */
  public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface paramDocumentInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramDocumentInterface;
      this.ref.invoke(this, $method_addDocument_8, arrayOfObject, -8602279291696268165L);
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
   * Three Strings go into slots 0, 1 and 2, matching the three String.class parameters in the
   * static block. Reordering the assignments would reorder the remote arguments without any
   * compile error, since all three have the same type.
   */
  public void addExtension(String paramString1, String paramString2, String paramString3)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = paramString1;
      arrayOfObject[1] = paramString2;
      arrayOfObject[2] = paramString3;
      this.ref.invoke(this, $method_addExtension_9, arrayOfObject, -8576251689251054743L);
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
   * Passes one GroupInterface to the remote object with no local checks. A null group is sent as
   * null, and the void reply is discarded.
   */
  public void addGroup(GroupInterface paramGroupInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramGroupInterface;
      this.ref.invoke(this, $method_addGroup_10, arrayOfObject, -4510615404322099249L);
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
   * Both the date and the history text travel as Strings, date first. The stub neither parses nor
   * checks the date, so whatever text the caller supplies reaches the MMFolderInterface method
   * unchanged.
   */
  public void addHistory(String date, String historyText)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = date;
      arrayOfObject[1] = historyText;
      this.ref.invoke(this, $method_addHistory_11, arrayOfObject, 1291587196713431389L);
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
   * Forwards one SoftwareComponentInterface to MetadataInterface.addImplementor. Beyond packing
   * the argument and the exception mapping shared by every method, the stub adds nothing.
   */
  public void addImplementor(SoftwareComponentInterface paramSoftwareComponentInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramSoftwareComponentInterface;
      this.ref.invoke(this, $method_addImplementor_12, arrayOfObject, 3671917689200591261L);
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
   * Sends the item to the addItem declared by FolderInterface. As with every void call here, the
   * reply from invoke is dropped, so only an exception reports a problem.
   */
  public void addItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = item;

      this.ref.invoke(this, $method_addItem_13, arrayOfObject, 1318004444555907147L);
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
   * Sends one keyword String. Duplicates, empty strings and null are not filtered here; each is
   * forwarded in a fresh one-element array.
   */
  public void addKeyword(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramString;

      this.ref.invoke(this, $method_addKeyword_14, arrayOfObject, 4441610229541387665L);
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
   * Sends the name and then the type, and casts the reply to MetadataInterface, which is the
   * object the caller goes on to use. A null reply comes back as null because casting null never
   * fails.
   */
  public MetadataInterface addNewItem(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = name;
      arrayOfObject[1] = type;

      Object result = this.ref.invoke(this, $method_addNewItem_15, arrayOfObject, -4082275052932016335L);
      return (MetadataInterface)result;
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
   * Sends one String to the addNote method resolved from MMFolderInterface. The stub does not
   * trim, check or copy the text.
   */
  public void addNote(String noteText)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = noteText;
      this.ref.invoke(this, $method_addNote_16, arrayOfObject, 7712534430750563219L);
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
   * This overload is bound to $method_addObjectProperty_17 and its hash. Its single
   * PropertyInterface parameter is what keeps it apart from the four-String form below.
   */
  public void addObjectProperty(PropertyInterface paramPropertyInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramPropertyInterface;

      this.ref.invoke(this, $method_addObjectProperty_17, arrayOfObject, -201275909706460916L);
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
   * This four-String overload uses $method_addObjectProperty_18 and its own hash. The Strings fill
   * slots 0 to 3 in parameter order, so the remote side receives them in exactly the order the
   * caller passed them.
   */
  public void addObjectProperty(String paramString1, String paramString2, String paramString3, String paramString4)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[4];
      arrayOfObject[0] = paramString1;
      arrayOfObject[1] = paramString2;
      arrayOfObject[2] = paramString3;
      arrayOfObject[3] = paramString4;
      this.ref.invoke(this, $method_addObjectProperty_18, arrayOfObject, -623876053988348648L);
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
   * The two Lists are sent as separate arguments, the first in slot 0 and the second in slot 1.
   * The stub checks neither their sizes nor their element types.
   */
  public void addPermissions(List paramList1, List paramList2)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = paramList1;
      arrayOfObject[1] = paramList2;
      this.ref.invoke(this, $method_addPermissions_19, arrayOfObject, 4266949707165814556L);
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
   * Resolved from PublicObjectInterface. The name String goes in slot 0 and the ProcessorInterface
   * in slot 1, matching the parameter order in the static block.
   */
  public void addProcessorInterface(String paramString, ProcessorInterface paramProcessorInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = paramString;
      arrayOfObject[1] = paramProcessorInterface;
      this.ref.invoke(this, $method_addProcessorInterface_20, arrayOfObject, 765618523448401727L);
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
   * Forwards one BaseOMRPromptInterface to the MetadataInterface method. removePrompt and
   * setPrompt further down take the same type but each uses its own Method field and hash.
   */
  public void addPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramBaseOMRPromptInterface;

      this.ref.invoke(this, $method_addPrompt_21, arrayOfObject, 2387313239210872053L);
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
   * Sends one PropertySetInterface as the only argument. The stub keeps no copy of what was added;
   * getPropertySets asks the remote object again.
   */
  public void addPropertySet(PropertySetInterface paramPropertySetInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramPropertySetInterface;

      this.ref.invoke(this, $method_addPropertySet_22, arrayOfObject, -5307732752993837446L);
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
   * Sends one RemarksInterface. setRemarksList and getRemarksList deal with a whole List, each in
   * its own separate round trip.
   */
  public void addRemark(RemarksInterface remark)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = remark;
      this.ref.invoke(this, $method_addRemark_23, arrayOfObject, 1300461909816599354L);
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
   * Forwards a Responsibility object to the method resolved from MetadataInterface.
   * removeResponsibleParty takes the same type through a different Method and hash.
   */
  public void addResponsibleParty(Responsibility paramResponsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramResponsibility;

      this.ref.invoke(this, $method_addResponsibleParty_24, arrayOfObject, -4792776271873261033L);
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
   * Sends an existing FolderInterface to FolderInterface.addSubfolder. By contrast, makeSubfolder
   * takes only a name and returns a FolderInterface built from the reply.
   */
  public void addSubfolder(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = folder;
      this.ref.invoke(this, $method_addSubfolder_25, arrayOfObject, -2299804324852573816L);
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
   * This method has the same shape as addBinaryAttachment, with a ReaderAdapter in place of the
   * InputStream. The name and content-type Map follow in slots 1 and 2, and the reply is cast to
   * ContentInterface.
   */
  public ContentInterface addTextAttachment(ReaderAdapter ra, String targetAttachmentName, Map contentType)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = ra;
      arrayOfObject[1] = targetAttachmentName;
      arrayOfObject[2] = contentType;
      Object result = this.ref.invoke(this, $method_addTextAttachment_26, arrayOfObject, 7153395595760515994L);
      return (ContentInterface)result;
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
   * The overwrite flag is boxed in the same way as in addBinaryFile. For example, addTextFile(r,
   * "a.txt", false) sends {r, "a.txt", Boolean.FALSE}, and the reply is cast to ContentInterface.
   */
  public ContentInterface addTextFile(ReaderAdapter ra, String targetFileName, boolean overwriteIfExists)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = ra;
      arrayOfObject[1] = targetFileName;
      arrayOfObject[2] = (overwriteIfExists ? Boolean.TRUE : Boolean.FALSE);
      Object result = this.ref.invoke(this, $method_addTextFile_27, arrayOfObject, 6254390870076034583L);
      return (ContentInterface)result;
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
   * Only RemoteException is in the throws clause, so this method has no ServiceException catch.
   * Any checked exception that is not a RemoteException reaches the final catch and comes back
   * wrapped in UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface paramMetadataInterface)
    throws RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramMetadataInterface;
      this.ref.invoke(this, $method_addTransactionListener_28, arrayOfObject, -6511777332369908940L);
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
   * Sends one MetadataInterface to addUsedByPrototype. Its counterpart, removeUsedByPrototype,
   * sits near the end of the class with its own field and hash.
   */
  public void addUsedByPrototype(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = paramMetadataInterface;
      this.ref.invoke(this, $method_addUsedByPrototype_29, arrayOfObject, -56984416780417172L);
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
   * No arguments, so null is sent as the array, and the void reply is discarded. The stub records
   * nothing, so what checkin changes can be seen only by querying the remote object.
   */
  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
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
   * The stub keeps no checked-out flag. Calling this twice sends two independent calls, and
   * whether the second one fails is decided remotely.
   */
  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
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
   * Forwards commit with no arguments. The stub holds no transaction state, so startTransaction,
   * commit and rollback are each a separate round trip that it does not link together.
   */
  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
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
   * Sends the target folder and the new name, then casts the reply to MetadataInterface. This stub
   * still refers to the source object; the reply is the only handle to the result.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException
  {
    try
    {
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = folder;
      arrayOfObject[1] = name;
      Object result = this.ref.invoke(this, $method_copyTo_33, arrayOfObject, -8693026299199155888L);
      return (MetadataInterface)result;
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
    * This second block of Method fields follows the same rule as the first: no initializers, one
    * assignment each in the static block, and one reader each.
    */
   private static Method $method_countAssociatedObjects_34;
   private static Method $method_delete_35;
   private static Method $method_deleteAttribute_36;
   private static Method $method_deleteAttributes_37;
   private static Method $method_deleteItem_38;
   private static Method $method_deleteSubfolder_39;
   private static Method $method_destroy_40;
   private static Method $method_findParentLifecycle_41;
   private static Method $method_findParentObject_42;
   private static Method $method_findParentProject_43;
   private static Method $method_findParentVersion_44;
   private static Method $method_getAccessControls_45;
   private static Method $method_getAllPropertiesMap_46;
   private static Method $method_getAssociatedObjects_47;
   private static Method $method_getAttachmentContent_48;
   private static Method $method_getAttribute_49;
   private static Method $method_getAttributes_50;
   private static Method $method_getAuthorizationUtil_51;
   private static Method $method_getBinaryAttachment_52;
   private static Method $method_getBinaryFile_53;
   private static Method $method_getChildAt_54;
   private static Method $method_getChildCount_55;
   /**
    * Two fields for the getChildren overloads. The one with no parameters and the one taking a
    * String are looked up separately, so each keeps its own hash.
    */
   private static Method $method_getChildren_56;
   private static Method $method_getChildren_57;
   private static Method $method_getComparator_58;
   private static Method $method_getContainer_59;
   private static Method $method_getContent_60;
   private static Method $method_getContentCreateDate_61;
   private static Method $method_getContentInfo_62;
   private static Method $method_getContentItems_63;
   private static Method $method_getContentModifyDate_64;
   private static Method $method_getCreateDate_65;
   private static Method $method_getDescription_66;
   private static Method $method_getDocuments_67;
   private static Method $method_getEntityKey_68;
   private static Method $method_getEntityURL_69;
   private static Method $method_getExtensions_70;
   private static Method $method_getFolderTemplate_71;

   /**
    * The reply is cast to Integer and auto-unboxed to int, so a reply of Integer 4 returns 4. A
    * null reply would make the unboxing throw NullPointerException, which the RuntimeException
    * catch passes on.
    */
   public int countAssociatedObjects(String association) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_countAssociatedObjects_34, new Object[]{association}, -8632884651968850056L);
         return (Integer)object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Void and without arguments. Nothing local is marked as deleted, so isDeleted still has to ask
    * the remote object.
    */
   public void delete() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Sends the name as the only element of an inline array. deleteAttributes below sends a whole
    * List of names in one call instead.
    */
   public void deleteAttribute(String attributeName) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttribute_36, new Object[]{attributeName}, -7430859456983296692L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The List of names goes as a single argument. An empty List still costs a full round trip,
    * because the stub never looks at its size.
    */
   public void deleteAttributes(List attributeNames) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttributes_37, new Object[]{attributeNames}, 5911159917882062437L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Sends the item object to FolderInterface.deleteItem. removeItem further on takes the same
    * argument type but is a different remote method with its own hash.
    */
   public void deleteItem(MetadataInterface item) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteItem_38, new Object[]{item}, -237655255180519283L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Names the subfolder by String rather than by object. removeSubfolder also takes a String name
    * but uses a separate Method field and hash.
    */
   public void deleteSubfolder(String folderName) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteSubfolder_39, new Object[]{folderName}, 6688590737044009946L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Only RemoteException is declared, so any checked exception of another type from this call is
    * wrapped in UnexpectedException by the last catch.
    */
   public void destroy() throws RemoteException {
      try {
         this.ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Resolved from MMFolderInterface. The reply is cast to LifecycleInterface, and a null reply is
    * returned as null because the cast lets null through.
    */
   public LifecycleInterface findParentLifecycle() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
         return (LifecycleInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The reply is cast to FolderInterface and not to a more specific type. Callers that need
    * MMFolderInterface methods on the result must cast again.
    */
   public FolderInterface findParentObject() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
         return (FolderInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * ProjectInterface is used without an import, so it resolves to this class's own package. The
    * reply is cast to it, and null passes through.
    */
   public ProjectInterface findParentProject() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
         return (ProjectInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Same shape as the other findParent calls, apart from the Method field, the hash and the cast
    * to VersionInterface, which also resolves to this package.
    */
   public VersionInterface findParentVersion() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
         return (VersionInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The reply is cast to a raw List whose elements are not checked. A wrong element type shows up
    * only when the caller casts an element.
    */
   public List getAccessControls() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Resolved from MMMetadataInterface rather than from one of the interfaces in the class
    * declaration. The reply is cast to a raw Map.
    */
   public Map getAllPropertiesMap() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);
         return (Map) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Sends the association name and casts the reply to List. countAssociatedObjects takes the same
    * kind of String but returns only an int.
    */
   public List getAssociatedObjects(String association) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAssociatedObjects_47, new Object[]{association}, -8148529290345755162L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * A FileNotFoundException catch follows the ServiceException catch, so this declared checked
    * exception reaches the caller as itself instead of being wrapped in UnexpectedException.
    */
   public ContentInterface getAttachmentContent(String attachmentName) throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAttachmentContent_48, new Object[]{attachmentName}, -1960948503673154861L);
         return (ContentInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (FileNotFoundException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Bound to MetadataInterface.getAttribute. getMMAttribute further on is a separate remote
    * method with its own Method and hash, even though both take a name and return a String.
    */
   public String getAttribute(String attributeName) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAttribute_49, new Object[]{attributeName}, 2963675235010960570L);
         return (String) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The reply is cast to a raw Map, and a null reply returns null. No copy or cache is kept, so
    * every call makes a new round trip.
    */
   public Map getAttributes() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);
         return (Map) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The reply is cast to AuthorizationUtilInterface and is not cached. Calling this twice makes
    * two round trips.
    */
   public AuthorizationUtilInterface getAuthorizationUtil() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);
         return (AuthorizationUtilInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Returns whatever InputStream the reference hands back from the call. Like
    * getAttachmentContent, it rethrows FileNotFoundException unchanged.
    */
   public InputStream getBinaryAttachment(String attachmentName) throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getBinaryAttachment_52, new Object[]{attachmentName}, -4434508598421637295L);
         return (InputStream) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (FileNotFoundException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * File form of getBinaryAttachment, with the same FileNotFoundException catch and the same cast
    * to InputStream, but its own Method field and hash.
    */
   public InputStream getBinaryFile(String fileName) throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getBinaryFile_53, new Object[]{fileName}, 827945639094940671L);
         return (InputStream) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (FileNotFoundException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The int index is boxed with new Integer, so getChildAt(2) sends {Integer 2}. No bounds check
    * is made here, so an index such as -1, or one at or past getChildCount, is sent as it is.
    */
   public PublicObjectInterface getChildAt(int index) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getChildAt_54, new Object[]{new Integer(index)}, -5303568000893013556L);
         return (PublicObjectInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The Integer reply is unboxed to int. This count and a later getChildren reply come from
    * separate round trips and need not agree if the remote object changes in between.
    */
   public int getChildCount() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);
         return (Integer)object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * No-argument overload bound to $method_getChildren_56. The type-filtered form uses _57 and a
    * different hash.
    */
   public List getChildren() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Sends the type String as the only argument. A null type is still sent to this overload,
    * because the Method field is fixed and does not depend on the argument.
    */
   public List getChildren(String type) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getChildren_57, new Object[]{type}, -7516628806672210400L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Only RemoteException is declared, so no ServiceException catch appears. The reply is cast to
    * Comparator, so the caller uses whatever object came back from the call.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);
         return (Comparator) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Resolved from PublicObjectInterface. The reply is cast to PublicObjectContainerInterface, and
    * null passes through unchanged.
    */
   public PublicObjectContainerInterface getContainer() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);
         return (PublicObjectContainerInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Sends the content name and rethrows FileNotFoundException as itself. The cast to
    * ContentInterface matches the return type of the add methods for attachments and files.
    */
   public ContentInterface getContent(String contentName) throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContent_60, new Object[]{contentName}, 2866950258644469729L);
         return (ContentInterface) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (FileNotFoundException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The reply is cast to Date. setContentCreateDate is the setter resolved from the same
    * FolderInterface, but it is a separate call.
    */
   public Date getContentCreateDate() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);
         return (Date) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Resolved from FolderInterface. The reply is cast to ContentInfo, and a null reply returns
    * null.
    */
   public ContentInfo getContentInfo() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);
         return (ContentInfo) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The recursive flag is boxed to one of the shared Boolean constants; for example,
    * getContentItems(true) sends {Boolean.TRUE}. The reply is cast to a raw List.
    */
   public List getContentItems(boolean recursive) throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContentItems_63, new Object[]{recursive ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The reply is cast to Date. This comes from FolderInterface, just like the content create
    * date, while getModifyDate comes from MetadataInterface.
    */
   public Date getContentModifyDate() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);
         return (Date) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Resolved from MetadataInterface, whereas the two content dates above come from
    * FolderInterface. The reply is cast to Date.
    */
   public Date getCreateDate() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);
         return (Date) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Only RemoteException is declared, so this method has three catches instead of four.
    * setDescription has the same shape.
    */
   public String getDescription() throws RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getDescription_66, null, 6422245352532609268L);
         return (String) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The reply is cast to a raw List. setDocuments sends a List of the same kind in a separate
    * call.
    */
   public List getDocuments() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getDocuments_67, null, 9220837545405194418L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * IllegalStateException in the throws clause is unchecked. It needs no catch of its own because
    * the RuntimeException catch already rethrows it unchanged.
    */
   public String getEntityKey() throws com.ralnoro.services.ServiceException, IllegalStateException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);
         return (String) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The reply is cast to String, and null passes through. Each call is a fresh round trip with no
    * local caching.
    */
   public String getEntityURL() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);
         return (String) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * The reply is cast to a raw List without checking its elements. setExtensions takes a List in
    * the opposite direction.
    */
   public List getExtensions() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);
         return (List) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Resolved from MMFolderInterface. The reply is cast to FolderTemplate, the only return type
    * here imported from the core template package.
    */
   public FolderTemplate getFolderTemplate() throws com.ralnoro.services.ServiceException, RemoteException {
      try {
         Object object = this.ref.invoke(this, $method_getFolderTemplate_71, null, 6119382647453025159L);
         return (FolderTemplate) object;
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (com.ralnoro.services.ServiceException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }


    /**
     * This third block of Method fields holds its own pair of overloads, getItemSublist and
     * getMMPath and getPath. Each overload is looked up with a distinct parameter list.
     */
    private static Method $method_getFolderType_72;
    private static Method $method_getGUID_73;
    private static Method $method_getGeneralProperties_74;
    private static Method $method_getGroups_75;
    private static Method $method_getHistory_76;
    private static Method $method_getHistoryAsString_77;
    private static Method $method_getIdentifier_78;
    private static Method $method_getIdentities_79;
    private static Method $method_getImplementors_80;
    private static Method $method_getIndicatorDefined_81;
    private static Method $method_getItem_82;
    private static Method $method_getItemByClass_83;
    private static Method $method_getItemByType_84;
    private static Method $method_getItemSublist_85;
    private static Method $method_getItemSublist_86;
    private static Method $method_getItems_87;
    private static Method $method_getItemsByClass_88;
    private static Method $method_getItemsByType_89;
    private static Method $method_getKeywords_90;
    private static Method $method_getLifecycleTemplates_91;
    private static Method $method_getLockedBy_92;
    private static Method $method_getMMAttribute_93;
    private static Method $method_getMMAttributes_94;
    private static Method $method_getMMPath_95;
    private static Method $method_getMMPath_96;
    private static Method $method_getMMUserAttributes_97;
    private static Method $method_getModifyDate_98;
    private static Method $method_getName_99;
    private static Method $method_getNote_100;
    private static Method $method_getNoteAsString_101;
    private static Method $method_getObjectProperties_102;
    private static Method $method_getObjectURI_103;
    private static Method $method_getOwner_104;
    private static Method $method_getParent_105;
    private static Method $method_getParentPath_106;
    private static Method $method_getParents_107;
    private static Method $method_getPath_108;
    private static Method $method_getPath_109;
    private static Method $method_getPathUrl_110;
    private static Method $method_getPaths_111;

    /**
     * Returns the type of folder.
     * 
     * @return The type of the folder.
     */
    public String getFolderType() throws ServiceException, RemoteException
    {
        // Resolved from FolderInterface. setFolderType sends a new value through a separate Method
        // and hash.
        try {
            Object result = ref.invoke( this, $method_getFolderType_72, null, 82485119353721794L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the GUID associated with this object.
     * 
     * @return The GUID associated with this object.
     */
    public String getGUID() throws RemoteException
    {
        // No ServiceException catch, because only RemoteException is declared. Any other checked
        // exception from the call comes back as UnexpectedException.
        try {
            Object result = ref.invoke( this, $method_getGUID_73, null, 3260985488095191836L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the general properties of this object.
     * 
     * @return The general properties of this object.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException
    {
        // Resolved from MMMetadataInterface, like getAllPropertiesMap and getComparator. The reply
        // is cast to a raw Map.
        try {
            Object result = ref.invoke( this, $method_getGeneralProperties_74, null, -7399677858684942998L );
            return ( Map ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the groups associated with this object.
     * 
     * @return The groups associated with this object.
     */
    public List getGroups() throws ServiceException, RemoteException
    {
        // The reply is cast to a raw List without any check on its elements, and null passes
        // through.
        try {
            Object result = ref.invoke( this, $method_getGroups_75, null, -563451600141922064L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the history associated with this object.
     * 
     * @return The history associated with this object.
     */
    public List getHistory() throws ServiceException, RemoteException
    {
        // The List form, resolved from MMFolderInterface. getHistoryAsString is a separate call
        // that returns a String.
        try {
            Object result = ref.invoke( this, $method_getHistory_76, null, -4171200044995156183L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the history of this object as a string.
     * 
     * @return The history of this object as a string.
     */
    public String getHistoryAsString() throws ServiceException, RemoteException
    {
        // Returns the String form of the same remote method family as getHistory, but as its own
        // round trip, so the two replies are not fetched together.
        try {
            Object result = ref.invoke( this, $method_getHistoryAsString_77, null, 6644789292711526358L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the identifier of this object.
     * 
     * @return The identifier of this object.
     */
    public String getIdentifier() throws ServiceException, RemoteException
    {
        // Resolved from PublicObjectInterface rather than MetadataInterface. The reply is cast to
        // String.
        try {
            Object result = ref.invoke( this, $method_getIdentifier_78, null, -8978735495292764410L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the identities associated with this object.
     * 
     * @return The identities associated with this object.
     */
    public List getIdentities() throws ServiceException, RemoteException
    {
        // The reply is cast to a raw List. Its elements are not checked here.
        try {
            Object result = ref.invoke( this, $method_getIdentities_79, null, 3284329200960785564L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the implementors of this object.
     * 
     * @return The implementors of this object.
     */
    public List getImplementors() throws ServiceException, RemoteException
    {
        // The reply is cast to a raw List. addImplementor and removeImplementor take single
        // SoftwareComponentInterface arguments.
        try {
            Object result = ref.invoke( this, $method_getImplementors_80, null, -1342738320897971246L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the IndicatorDefined associated with this object.
     * 
     * @return The IndicatorDefined associated with this object.
     */
    public String getIndicatorDefined() throws RemoteException
    {
        // Only RemoteException is declared. setIndicatorDefined, in contrast, also declares
        // ServiceException.
        try {
            Object result = ref.invoke( this, $method_getIndicatorDefined_81, null, 8773190400344571600L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns a MetadataInterface object.
     * 
     * @param uri The item to look up.
     * @return A MetadataInterface object.
     */
    public MetadataInterface getItem( String uri ) throws ServiceException, RemoteException
    {
        // The String is sent as the only argument. The reply is cast to MetadataInterface, and a
        // null reply returns null.
        try {
            Object result = ref.invoke( this, $method_getItem_82, new Object[] { uri }, 4163538316302492373L );
            return ( MetadataInterface ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the named item of the given metadata class.
     * 
     * @param name The item name.
     * @param metadataClass The metadata class of the item.
     * @return The matching item.
     */
    public MetadataInterface getItemByClass( String name, Class metadataClass ) throws ServiceException, RemoteException
    {
        // The Class object is sent as an ordinary argument. The static block matches this overload
        // by java.lang.Class.class, so the second parameter has to be a Class for this form.
        try {
            Object result = ref.invoke( this, $method_getItemByClass_83, new Object[] { name, metadataClass },
                    1826641818706392452L );
            return ( MetadataInterface ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the named item of the given type.
     * 
     * @param name The item name.
     * @param uri The type of the item.
     * @return The matching item.
     */
    public MetadataInterface getItemByType( String name, String uri ) throws ServiceException, RemoteException
    {
        // Two Strings go in by position, name first and then the type parameter named uri.
        // Swapping them would swap the remote arguments.
        try {
            Object result = ref.invoke( this, $method_getItemByType_84, new Object[] { name, uri },
                    -3051022734743352874L );
            return ( MetadataInterface ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns a sublist of the items of this object.
     * 
     * @param skip Number of items to skip.
     * @param maximum Maximum number of items to return.
     * @return A sublist of the items of this object.
     */
    public List getItemSublist( int skip, int maximum ) throws ServiceException, RemoteException
    {
        // Both ints are boxed with new Integer; for example, getItemSublist(20, 10) sends {Integer
        // 20, Integer 10}. Negative or very large values are not checked and reach the remote side
        // unchanged.
        try {
            Object result = ref.invoke( this, $method_getItemSublist_85,
                    new Object[] { new Integer( skip ), new Integer( maximum ) }, -7077934152128504106L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns a sublist of the items of this object for a given type.
     * 
     * @param skip Number of items to skip.
     * @param maximum Maximum number of items to return.
     * @param uri The type of the items.
     * @return A sublist of the items of this object.
     */
    public List getItemSublist( int skip, int maximum, String uri ) throws ServiceException, RemoteException
    {
        // Uses the same boxing as the two-argument form, plus the type String in slot 2. It is
        // bound to $method_getItemSublist_86 and its own hash.
        try {
            Object result = ref.invoke( this, $method_getItemSublist_86,
                    new Object[] { new Integer( skip ), new Integer( maximum ), uri }, 2883209696978963991L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the items of this object.
     * 
     * @return The items of this object.
     */
    public List getItems() throws ServiceException, RemoteException
    {
        // The reply is cast to a raw List. getTotalNumberOfItems returns a count in a separate
        // round trip.
        try {
            Object result = ref.invoke( this, $method_getItems_87, null, -5479756850677035350L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the items of this object for a given class.
     * 
     * @param metadataClass The metadata class of the items.
     * @return The matching items.
     */
    public List getItemsByClass( Class metadataClass ) throws ServiceException, RemoteException
    {
        // Sends the Class as the only argument, matched by java.lang.Class.class in the static
        // block. The reply is cast to a raw List.
        try {
            Object result = ref.invoke( this, $method_getItemsByClass_88, new Object[] { metadataClass },
                    -8715157264329806954L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the items of this object for a given type.
     * 
     * @param uri The type of the items.
     * @return The matching items.
     */
    public List getItemsByType( String uri ) throws ServiceException, RemoteException
    {
        // Sends the type String and casts the reply to a raw List. A null type is sent as null.
        try {
            Object result = ref.invoke( this, $method_getItemsByType_89, new Object[] { uri },
                    6864106479745156699L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the keywords of this object.
     * 
     * @return The keywords of this object.
     */
    public List getKeywords() throws RemoteException
    {
        // Only RemoteException is declared. The reply is cast to a raw List.
        try {
            Object result = ref.invoke( this, $method_getKeywords_90, null, -232382517811083357L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the lifecycle templates of this object.
     * 
     * @return The lifecycle templates of this object.
     */
    public List getLifecycleTemplates() throws ServiceException, RemoteException
    {
        // The only method whose Method is resolved from TemplateInterface itself. Every other
        // method comes from the folder, metadata, public-object or container interfaces.
        try {
            Object result = ref.invoke( this, $method_getLifecycleTemplates_91, null, -1020667790375177562L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns who has locked the object.
     * 
     * @return Who has locked the object.
     */
    public String getLockedBy() throws ServiceException, RemoteException
    {
        // The reply is cast to String. The stub keeps no lock state, so each call asks the remote
        // object afresh.
        try {
            Object result = ref.invoke( this, $method_getLockedBy_92, null, 5286113507560349541L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns a named attribute.
     * 
     * @param name Name of the attribute.
     * @return The named attribute.
     */
    public String getMMAttribute( String name ) throws ServiceException, RemoteException
    {
        // Sends the name as the only argument, bound to MMFolderInterface. It is separate from
        // getAttribute, which has its own field and hash.
        try {
            Object result = ref.invoke( this, $method_getMMAttribute_93, new Object[] { name },
                    8535787158898804190L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns all the attributes of this object.
     * 
     * @return All the attributes of this object.
     */
    public Map getMMAttributes() throws ServiceException, RemoteException
    {
        // The reply is cast to a raw Map. setMMAttributes sends a Map back through a different
        // Method.
        try {
            Object result = ref.invoke( this, $method_getMMAttributes_94, null, 8995795646770976036L );
            return ( Map ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path of this object.
     * 
     * @return The path of this object.
     */
    public String getMMPath() throws ServiceException, RemoteException
    {
        // No-argument overload bound to $method_getMMPath_95. It declares ServiceException, while
        // the String overload does not.
        try {
            Object result = ref.invoke( this, $method_getMMPath_95, null, 7160793460500681065L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path of this object for the given name.
     * 
     * @param name A name for the object.
     * @return The path of this object for the given name.
     */
    public String getMMPath( String name ) throws RemoteException
    {
        // Unlike the no-argument form, this overload declares only RemoteException and has no
        // ServiceException catch. Checked exceptions of other types come back wrapped in
        // UnexpectedException.
        try {
            Object result = ref.invoke( this, $method_getMMPath_96, new Object[] { name }, 2975879766245060420L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the user attributes of this object.
     * 
     * @return The user attributes of this object.
     */
    public Map getMMUserAttributes() throws ServiceException, RemoteException
    {
        // The reply is cast to a raw Map. setMMUserAttributes and removeUserAttribute are separate
        // calls.
        try {
            Object result = ref.invoke( this, $method_getMMUserAttributes_97, null, 7167995970191445370L );
            return ( Map ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the modification date of this object.
     * 
     * @return The modification date of this object.
     */
    public Date getModifyDate() throws ServiceException, RemoteException
    {
        // Resolved from MetadataInterface. The reply is cast to Date, and null passes through.
        try {
            Object result = ref.invoke( this, $method_getModifyDate_98, null, -6340275859991883193L );
            return ( Date ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the name of this object.
     * 
     * @return The name of this object.
     */
    public String getName() throws RemoteException
    {
        // Resolved from PublicObjectInterface and declaring only RemoteException, so there is no
        // ServiceException catch. setName, however, is resolved from MetadataInterface.
        try {
            Object result = ref.invoke( this, $method_getName_99, null, 6317137956467216454L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the notes of this object.
     * 
     * @return The notes of this object.
     */
    public List getNote() throws ServiceException, RemoteException
    {
        // The reply is cast to a raw List. getNoteAsString is a separate call that returns a
        // String.
        try {
            Object result = ref.invoke( this, $method_getNote_100, null, 5211786214878768372L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the note of this object as a string.
     * 
     * @return The note of this object as a string.
     */
    public String getNoteAsString() throws ServiceException, RemoteException
    {
        // The reply is cast to String. This is a separate round trip from getNote.
        try {
            Object result = ref.invoke( this, $method_getNoteAsString_101, null, -2232222822509168669L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the object properties of this object.
     * 
     * @return The object properties of this object.
     */
    public List getObjectProperties() throws ServiceException, RemoteException
    {
        // The reply is cast to a raw List. setObjectProperties sends a List through its own
        // Method.
        try {
            Object result = ref.invoke( this, $method_getObjectProperties_102, null, 3790727268128200946L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the URI of this object.
     * 
     * @return The URI of this object.
     */
    public URI getObjectURI() throws ServiceException, RemoteException
    {
        // The reply is cast to java.net.URI, which is resolved from PublicObjectInterface.
        try {
            Object result = ref.invoke( this, $method_getObjectURI_103, null, -3389451203774971578L );
            return ( URI ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the owner of this object.
     * 
     * @return The owner of this object.
     */
    public String getOwner() throws RemoteException
    {
        // Resolved from MMFolderInterface and declaring only RemoteException. setOwner also
        // declares ServiceException.
        try {
            Object result = ref.invoke( this, $method_getOwner_104, null, 6336215406482676905L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the parent folder of this object.
     * 
     * @return The parent folder of this object.
     */
    public FolderInterface getParent() throws ServiceException, RemoteException
    {
        // Resolved from MetadataInterface, with the reply cast to FolderInterface.
        // findParentObject is a different remote method that has the same return type.
        try {
            Object result = ref.invoke( this, $method_getParent_105, null, -2900055588143422843L );
            return ( FolderInterface ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path to the parent of this object.
     * 
     * @param associationName An association name.
     * @return The path to the parent of this object.
     */
    public String getParentPath( String associationName ) throws ServiceException, RemoteException
    {
        // Sends the association name as the only argument and casts the reply to String.
        try {
            Object result = ref.invoke( this, $method_getParentPath_106, new Object[] { associationName },
                    7561765735949755548L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the parents of this object.
     * 
     * @return The parents of this object.
     */
    public List getParents() throws ServiceException, RemoteException
    {
        // The reply is cast to a raw List. getParent returns a single FolderInterface.
        try {
            Object result = ref.invoke( this, $method_getParents_107, null, -571488120429575443L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path of this object.
     * 
     * @return The path of this object.
     */
    public String getPath() throws RemoteException
    {
        // Resolved from FolderInterface and declaring only RemoteException. getPath(String) below
        // comes from MetadataInterface and also declares ServiceException.
        try {
            Object result = ref.invoke( this, $method_getPath_108, null, -5251162632552855607L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path of this object for the given name.
     * 
     * @param name A name for this object.
     * @return The path of this object for the given name.
     */
    public String getPath( String name ) throws ServiceException, RemoteException
    {
        // Sends the name String and casts the reply to String. Its field _109 is kept apart from
        // the no-argument form, _108.
        try {
            Object result = ref.invoke( this, $method_getPath_109, new Object[] { name }, -7796083542636641799L );
            return ( String ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the path URL of this object.
     * 
     * @return The path URL of this object.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException
    {
        // IllegalStateException is unchecked, so the RuntimeException catch covers it. The reply
        // is cast to PathUrl.
        try {
            Object result = ref.invoke( this, $method_getPathUrl_110, null, -5852690016123371910L );
            return ( PathUrl ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Returns the paths of this object for the given name.
     * 
     * @param newname A name for this object.
     * @return The paths of this object for the given name.
     */
    public List getPaths( String newname ) throws ServiceException, RemoteException
    {
        // Sends the name and casts the reply to a raw List. getPath(String) returns a single
        // String instead.
        try {
            Object result = ref.invoke( this, $method_getPaths_111, new Object[] { newname }, 4691299650759510396L );
            return ( List ) result;
        } catch ( RuntimeException e ) {
            throw e;
        } catch ( RemoteException e ) {
            throw e;
        } catch ( ServiceException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }



	/**
	 * This fourth block of Method fields holds two overloads: getPermissions (_113 and _114) and
	 * getSubfolders (_135 and _136).
	 */
	private static Method $method_getPermission_112;

	private static Method $method_getPermissions_113;

	private static Method $method_getPermissions_114;

	private static Method $method_getPreviousVersionNames_115;

	private static Method $method_getPrimaryPropertyGroup_116;

	private static Method $method_getProcessorInterface_117;

	private static Method $method_getPrompt_118;

	private static Method $method_getPrompts_119;

	private static Method $method_getProperties_120;

	private static Method $method_getPropertyBag_121;

	private static Method $method_getPropertySets_122;

	private static Method $method_getPropertyTemplateName_123;

	private static Method $method_getReadableUrl_124;

	private static Method $method_getRemarksList_125;

	private static Method $method_getReposId_126;

	private static Method $method_getReposKey_127;

	private static Method $method_getRepository_128;

	private static Method $method_getRepositoryEntity_129;

	private static Method $method_getRepositoryName_130;

	private static Method $method_getResourceFolder_131;

	private static Method $method_getResponsibleParties_132;

	private static Method $method_getState_133;

	private static Method $method_getSubfolder_134;

	private static Method $method_getSubfolders_135;

	private static Method $method_getSubfolders_136;

	private static Method $method_getTextAttachment_137;

	private static Method $method_getTextFile_138;

	private static Method $method_getTotalNumberOfItems_139;

	private static Method $method_getTrackingId_140;

	private static Method $method_getType_141;

	private static Method $method_getTypeDescriptor_142;

	private static Method $method_getUsageVersion_143;

	private static Method $method_getUsedByPrototypes_144;

	private static Method $method_getUserProperties_145;

	private static Method $method_getUsingPrototype_146;

	private static Method $method_getVersion_147;

	private static Method $method_hasDuplicate_148;

	/**
	 * Sends the identity in slot 0 and the permission in slot 1. The reply is cast to
	 * PermissionInterface.
	 */
	public PermissionInterface getPermission(IdentityInterface identity,
			PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermission_112, new Object[] { identity, permission },
					-3552837499407280324L);

			return (PermissionInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Single-argument overload bound to _113. The reply is cast to a raw List.
	 */
	public List getPermissions(IdentityInterface identity) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_113, new Object[] { identity }, -1111078348527248939L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The String[] becomes one element of the explicit Object array. It therefore reaches the
	 * remote method as a single array argument matching String[].class, instead of being spread
	 * into separate arguments.
	 */
	public List getPermissions(IdentityInterface identity, String[] permissionNames)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_114, new Object[] { identity, permissionNames },
					2644692351012011472L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to a raw List. getVersion takes one of these names in a separate call.
	 */
	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreviousVersionNames_115, null, 7204703858847556635L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to PropertyGroupInterface. setPrimaryPropertyGroup takes the same type.
	 */
	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_116, null, 2631389917080472673L);

			return (PropertyGroupInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved from PublicObjectInterface. Sends the name and casts the reply to
	 * ProcessorInterface.
	 */
	public ProcessorInterface getProcessorInterface(String processorName) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getProcessorInterface_117, new Object[] { processorName }, -7455685152787409860L);

			return (ProcessorInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to BaseOMRPromptInterface. getPrompts returns a List through another
	 * Method.
	 */
	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompt_118, null, -8198014781657294358L);

			return (BaseOMRPromptInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to a raw List. setPrompts sends a List back.
	 */
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompts_119, null, -1197915598759181214L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved from MMFolderInterface. The reply is cast to a raw Map.
	 */
	public Map getProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getProperties_120, null, -1106738996309419255L);

			return (Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to PropertyBagInterface. updateFromBag takes that same type as its
	 * argument.
	 */
	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyBag_121, null, -8497447935041176273L);

			return (PropertyBagInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to a raw List. addPropertySet and removePropertySet each take a single
	 * set.
	 */
	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertySets_122, null, -8924469251878218100L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved from MMFolderInterface and declaring only RemoteException. The reply is cast to
	 * String.
	 */
	public String getPropertyTemplateName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyTemplateName_123, null, -362215203901184215L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved from MMFolderInterface. The reply is cast to String.
	 */
	public String getReadableUrl() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReadableUrl_124, null, -8380096090967485018L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to a raw List. addRemark sends a single RemarksInterface.
	 */
	public List getRemarksList() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRemarksList_125, null, -2226885436011130726L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared. getReposKey, just below, also declares ServiceException.
	 */
	public String getReposId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposId_126, null, -6821354962582609225L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares ServiceException as well, unlike getReposId. The reply is cast to String.
	 */
	public String getReposKey() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposKey_127, null, -129831054376263649L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared. The reply is cast to RepositoryInterface, the same type
	 * that setRepository takes.
	 */
	public RepositoryInterface getRepository() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepository_128, null, -111660984176700213L);

			return (RepositoryInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No cast is applied: the reply is returned as a plain Object. Any type, including null,
	 * reaches the caller unchecked.
	 */
	public Object getRepositoryEntity() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepositoryEntity_129, null, 7600504658432399519L);

			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared. The reply is cast to String.
	 */
	public String getRepositoryName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepositoryName_130, null, -3871187540895422399L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * ResourceInterface has no import, so it resolves to this class's package. The reply is cast
	 * to it.
	 */
	public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getResourceFolder_131, null, -1093216812260779546L);

			return (ResourceInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to a raw List. addResponsibleParty and removeResponsibleParty each change
	 * one entry.
	 */
	public List getResponsibleParties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getResponsibleParties_132, null, -2103850685834747036L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared. The Integer reply is unboxed with intValue, so a reply of
	 * Integer 3 returns 3, and a null reply throws NullPointerException.
	 */
	public int getState() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getState_133, null, 905183520575560769L);

			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the name and casts the reply to FolderInterface. hasDuplicateSubfolder takes a name in
	 * the same way.
	 */
	public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolder_134, new Object[] { name }, 311806701885225692L);

			return (FolderInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No-argument form resolved from FolderInterface. The boolean overload below comes from
	 * MMFolderInterface.
	 */
	public List getSubfolders() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolders_135, null, -137746283044323391L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The flag is boxed to a shared Boolean; for example, getSubfolders(false) sends
	 * {Boolean.FALSE}. The call is bound to _136 and its own hash.
	 */
	public List getSubfolders(boolean flag) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolders_136, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Two extra catches keep FileNotFoundException and UnsupportedEncodingException as themselves.
	 * Both are declared, so neither is wrapped in UnexpectedException.
	 */
	public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextAttachment_137, new Object[] { name }, 7208091939597851572L);

			return (Reader) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * File form of getTextAttachment, with the same two extra catches and the same cast to Reader,
	 * but its own Method and hash.
	 */
	public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextFile_138, new Object[] { name }, 7376027017139659472L);

			return (Reader) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The Integer reply is unboxed with intValue. A count of 0 returns 0, while a null reply
	 * throws NullPointerException.
	 */
	public int getTotalNumberOfItems() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTotalNumberOfItems_139, null, -7302201203350212350L);

			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared. The Integer reply is unboxed with intValue.
	 */
	public int getTrackingId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTrackingId_140, null, -525969323502907592L);

			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared. The reply is cast to String.
	 */
	public String getType() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getType_141, null, 6339767745089472097L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved from PublicObjectInterface. The reply is cast to TypeDescriptorInterface.
	 */
	public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTypeDescriptor_142, null, -976193137741915495L);

			return (TypeDescriptorInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared. The reply is cast to UsageVersion.
	 */
	public UsageVersion getUsageVersion() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsageVersion_143, null, 2479627007455517193L);

			return (UsageVersion) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to a raw List. addUsedByPrototype and removeUsedByPrototype change single
	 * entries.
	 */
	public List getUsedByPrototypes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsedByPrototypes_144, null, -871703469105856936L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved from MMFolderInterface. The reply is cast to a raw Map, and setUserProperties sends
	 * one back.
	 */
	public Map getUserProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUserProperties_145, null, -3820836364472106488L);

			return (Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to MetadataInterface. setUsingPrototype takes the same type.
	 */
	public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsingPrototype_146, null, 5007665736335369826L);

			return (MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the version name and casts the reply to MetadataInterface, and null passes through.
	 */
	public MetadataInterface getVersion(String versionName)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getVersion_147, new Object[] { versionName }, -7387317183264214761L);

			return (MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends two Strings in order. The Boolean reply is unboxed, so a null reply would throw
	 * NullPointerException.
	 */
	public boolean hasDuplicate(String first, String second) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_hasDuplicate_148, new Object[] { first, second }, -2389882877093995115L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}



	    /**
	     * From here on, each Method field is declared just above the method that reads it. All of
	     * them still sit before the static block, which assigns them.
	     */
	    private static Method $method_hasDuplicateSubfolder_149;
	    /**
	     * Sends the name and unboxes the Boolean reply. Resolved from FolderInterface.
	     */
	    public boolean hasDuplicateSubfolder(String name) throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_hasDuplicateSubfolder_149, new Object[] { name }, -5634004295841982079L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_insertChild_150;
	    /**
	     * Sends the child and a boxed index; for example, insertChild(c, 0) sends {c, Integer 0}.
	     * The index is not range-checked, and the explicit return has no effect.
	     */
	    public void insertChild(PublicObjectInterface child, int index) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_insertChild_150,new Object[] { child, new Integer(index) }, -1596181210257402746L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isAuthorized_151;
	    /**
	     * Sends the permission name. A Boolean.FALSE reply returns false, and a null reply throws
	     * NullPointerException on unboxing.
	     */
	    public boolean isAuthorized(String permission) throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isAuthorized_151, new Object[] { permission }, -7458754144697034750L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isCompatible_152;
	        /**
	         * Only RemoteException is declared. The Boolean reply is unboxed.
	         */
	        public boolean isCompatible() throws java.rmi.RemoteException {
		        try {
	                Object $result = ref.invoke(this, $method_isCompatible_152, null, 4396838762240044315L);
	                return ((Boolean) $result).booleanValue();
	            }
	            catch (RuntimeException ex) {throw ex;}
	            catch (RemoteException ex) {throw ex;}
	            catch (Exception ex) {throw new UnexpectedException("undeclared checked exception", ex);}
            }
        
	    private static Method $method_isDeleted_153;
	    /**
	     * Only RemoteException is declared. The answer comes from the remote object, because
	     * delete and setDeleted store nothing locally.
	     */
	    public boolean isDeleted() throws java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isDeleted_153, null, 8099807911319441201L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isDestroyed_154;
	    /**
	     * Only RemoteException is declared. Each call asks again, because destroy records nothing
	     * locally.
	     */
	    public boolean isDestroyed() throws java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isDestroyed_154, null, -1148092397092838689L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isEmpty_155;
	    /**
	     * Resolved from FolderInterface. The Boolean reply is unboxed.
	     */
	    public boolean isEmpty() throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isEmpty_155, null, 9136275027625107786L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isItemNameUnique_156;
	    /**
	     * Sends the item and unboxes the Boolean reply. It is resolved from FolderInterface.
	     */
	    public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isItemNameUnique_156, new Object[] { item }, -3120174108419834345L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isLoggingEnabled_157;
	    /**
	     * The level is boxed with new Integer and sent before the category; for example,
	     * isLoggingEnabled(3, "x") sends {Integer 3, "x"}.
	     */
	    public boolean isLoggingEnabled(int level, String category) throws java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isLoggingEnabled_157, new Object[] { new Integer(level), category }, 2969419144513885340L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
	    private static Method $method_isObjectAlive_158;
	    /**
	     * The Boolean reply is unboxed. A RemoteException from an unreachable peer propagates
	     * instead of producing false.
	     */
	    public boolean isObjectAlive() throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_isObjectAlive_158, null, 8154455009868232890L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }
	
		    private static Method $method_isReadCompatible_159;
		        /**
		         * Only RemoteException is declared. The Boolean reply is unboxed.
		         */
		        public boolean isReadCompatible() throws java.rmi.RemoteException {
		            try {
		                Object $result = ref.invoke(this, $method_isReadCompatible_159, null, -5239268838906397000L);
		                return ((Boolean) $result).booleanValue();
		            }
		            catch (RuntimeException ex) {throw ex;}
		            catch (RemoteException ex) {throw ex;}
	                catch (Exception ex) {throw new UnexpectedException("undeclared checked exception", ex);}
	            }
	
        private static Method $method_logMessage_160;
        /**
         * Sends four arguments: the boxed level, the category, the message and the Throwable. The
         * Throwable travels as an ordinary argument.
         */
        public void logMessage(int level, String category, String m, Throwable t) throws java.rmi.RemoteException {
            try {ref.invoke(this, $method_logMessage_160, new Object[] { new Integer(level), category, m, t }, 906756488655417102L);
                return;
            }
            catch (RuntimeException ex) { throw ex;
            }
            catch (RemoteException ex) { throw ex;
            }
            catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
            }
        }

        private static Method $method_makeSubfolder_161;
        /**
         * Sends the name and casts the reply to FolderInterface. This one-argument overload uses
         * _161.
         */
        public FolderInterface makeSubfolder(String name) throws ServiceException, java.rmi.RemoteException {
            try {Object $result = ref.invoke(this, $method_makeSubfolder_161, new Object[] { name }, -1592719522784438389L);
                return ((FolderInterface) $result);
            }
            catch (RuntimeException ex) { throw ex;
            }
            catch (RemoteException ex) { throw ex;
            }
            catch (ServiceException ex) { throw ex;
            }
            catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
            }
        }

        private static Method $method_makeSubfolder_162;
        /**
         * Two-String overload bound to _162. The name goes first, and the reply is cast to
         * FolderInterface.
         */
        public FolderInterface makeSubfolder(String name, String s) throws ServiceException, java.rmi.RemoteException {
	        try {
	            Object $result = ref.invoke(this, $method_makeSubfolder_162, new Object[] { name, s }, 9205646082851431090L);
	            return ((FolderInterface) $result);
	        }
	        catch (RuntimeException ex) { throw ex;}
            catch (RemoteException ex) { throw ex;}
            catch (ServiceException ex) { throw ex;}
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);}
	    }

	    private static Method $method_mapNameToFilesystem_163;
	    /**
	     * IllegalArgumentException is unchecked, so the RuntimeException catch covers it. The kind
	     * is boxed with new Integer.
	     */
	    public String mapNameToFilesystem(int kind, String name, String directory) throws java.lang.IllegalArgumentException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_mapNameToFilesystem_163, new Object[] { new Integer(kind), name, directory }, -2603739859729675193L);
	            return ((String) $result);
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_mapUrlToFilesystem_164;
	    /**
	     * The same argument layout as mapNameToFilesystem, but it also declares ServiceException
	     * and uses its own Method and hash.
	     */
	    public String mapUrlToFilesystem(int kind, String s, String directory) throws ServiceException, java.lang.IllegalArgumentException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_mapUrlToFilesystem_164, new Object[] { new Integer(kind), s, directory }, 6144668774629123352L);
	            return ((String) $result);
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_moveMembersOnOverflow_165;
	    /**
	     * Resolved from FolderInterface. The Boolean reply is unboxed.
	     */
	    public boolean moveMembersOnOverflow() throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_moveMembersOnOverflow_165, null, -3017997695512880933L);
	            return ((Boolean) $result).booleanValue();
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_moveTo_166;
	    /**
	     * Sends the target folder as the only argument. This stub keeps referring to the same
	     * remote object afterwards.
	     */
	    public void moveTo(FolderInterface target) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_moveTo_166, new Object[] { target }, 7580459055171175779L);
	            return;
	        }
	        catch (RuntimeException ex) {throw ex;}
	        catch (RemoteException ex) {throw ex;}
	        catch (ServiceException ex) {throw ex;}
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);}
	    }

		private static Method $method_newChild_167;
		/**
		 * Sends the type and then the String s, and casts the reply to PublicObjectInterface. It
		 * is resolved from PublicObjectContainerInterface.
		 */
		public PublicObjectInterface newChild(String type, String s) throws ServiceException, java.rmi.RemoteException {
	        try {Object $result = ref.invoke(this, $method_newChild_167, new Object[] { type, s }, -8642708394687445570L);
	            return ((PublicObjectInterface) $result);
	        }
	        catch (RuntimeException ex) {throw ex;}
	        catch (RemoteException ex) {throw ex;}
	        catch (ServiceException ex) {throw ex;}
	        catch (Exception ex) {throw new UnexpectedException("undeclared checked exception", ex);}
	    }

	    private static Method $method_newServiceObject_168;
	    /**
	     * No cast is applied: the reply is returned as a plain Object, so the caller must cast it.
	     */
	    public Object newServiceObject() throws ServiceException, java.rmi.RemoteException {
	        try {
	            Object $result = ref.invoke(this, $method_newServiceObject_168, null, -1437652691020425890L);
	            return $result;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_refresh_169;
	    /**
	     * No arguments. There is no local state to reload, so all of its effect is on the remote
	     * object.
	     */
	    public void refresh() throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_refresh_169, null, -1839555486148286050L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeAccessControl_170;
	    /**
	     * Sends one AccessControlEntryInterface. getAccessControls reads the result in a separate
	     * call.
	     */
	    public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeAccessControl_170, new Object[] { entry }, -1862049023385373997L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeAssociation_171;
	    /**
	     * Resolved from MMFolderInterface, like addAssociation. The association object is the only
	     * argument.
	     */
	    public void removeAssociation(MetadataInterface association) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeAssociation_171, new Object[] { association }, -8758338492709473604L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeChild_172;
	    /**
	     * Resolved from MutableContainerInterface, like addChild and insertChild. The child is the
	     * only argument.
	     */
	    public void removeChild(PublicObjectInterface child) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeChild_172, new Object[] { child }, -8864067691836523255L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeDocument_173;
	    /**
	     * DocumentInterface is fully qualified here as well. The document is the only argument.
	     */
	    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeDocument_173, new Object[] { document }, -626157738803042824L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeExtension_174;
	    /**
	     * Sends the extension name as a String, whereas addExtension takes three Strings.
	     */
	    public void removeExtension(String extensionName) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeExtension_174, new Object[] { extensionName }, -2243322018182452874L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeGroup_175;
	    /**
	     * Sends one GroupInterface to removeGroup. The void reply is discarded.
	     */
	    public void removeGroup(GroupInterface group) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeGroup_175, new Object[] { group }, -3683212088916611931L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeImplementor_176;
	    /**
	     * Sends one SoftwareComponentInterface, the same type that addImplementor takes.
	     */
	    public void removeImplementor(SoftwareComponentInterface component) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeImplementor_176, new Object[] { component }, -4242807329324674108L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeItem_177;
	    /**
	     * Resolved from FolderInterface. It is separate from deleteItem, which has its own hash.
	     */
	    public void removeItem(MetadataInterface item) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeItem_177, new Object[] { item }, 6453807741325920756L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeKeyword_178;
	    /**
	     * Only RemoteException is declared. Sends the keyword String.
	     */
	    public void removeKeyword(String keyword) throws java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeKeyword_178, new Object[] { keyword }, -2945422562335956220L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeObjectProperty_179;
	    /**
	     * Sends one PropertyInterface, the type that the first addObjectProperty overload takes.
	     */
	    public void removeObjectProperty(PropertyInterface property) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeObjectProperty_179, new Object[] { property }, 8562020026125038827L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removePermissions_180;
	    /**
	     * Sends identities in slot 0 and permissions in slot 1, the same layout as addPermissions.
	     */
	    public void removePermissions(List identities, List permissions) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removePermissions_180, new Object[] { identities, permissions }, -1430451686368349931L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removePrompt_181;
	    /**
	     * Sends one BaseOMRPromptInterface, resolved from MetadataInterface.
	     */
	    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removePrompt_181, new Object[] { prompt }, 4878571439251676625L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removePropertySet_182;
	    /**
	     * Sends one PropertySetInterface. The void reply is discarded.
	     */
	    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removePropertySet_182, new Object[] { propertySet }, -1762761268643204279L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeResponsibleParty_183;
	    /**
	     * Sends one Responsibility object, resolved from MetadataInterface.
	     */
	    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeResponsibleParty_183, new Object[] { responsibility }, 4830765569045425021L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }

	    private static Method $method_removeSubfolder_184;
	    /**
	     * Resolved from FolderInterface. Sends the name and is separate from deleteSubfolder.
	     */
	    public void removeSubfolder(String name) throws ServiceException, java.rmi.RemoteException {
	        try {ref.invoke(this, $method_removeSubfolder_184, new Object[] { name }, -740700155480035133L);
	            return;
	        }
	        catch (RuntimeException ex) { throw ex;
	        }
	        catch (RemoteException ex) { throw ex;
	        }
	        catch (ServiceException ex) { throw ex;
	        }
	        catch (Exception ex) { throw new UnexpectedException("undeclared checked exception", ex);
	        }
	    }


  /**
   * The last Method fields are declared here. Static initializers run in textual order, so a
   * Method field declared after the static block with an explicit initializer would have the
   * block's assignment overwritten.
   */
  private static Method $method_removeUsedByPrototype_185;
  private static Method $method_removeUserAttribute_186;
  private static Method $method_rollback_187;
  private static Method $method_setAttribute_188;
  private static Method $method_setAttributes_189;
  private static Method $method_setContentCreateDate_190;
  private static Method $method_setContentModifyDate_191;
  private static Method $method_setDeleted_192;
  private static Method $method_setDescription_193;
  private static Method $method_setDocuments_194;
  private static Method $method_setExtensions_195;
  private static Method $method_setFolderType_196;
  private static Method $method_setGUID_197;
  private static Method $method_setGeneralProperties_198;
  private static Method $method_setGroups_199;
  private static Method $method_setIndicatorDefined_200;
  private static Method $method_setKeywords_201;
  private static Method $method_setMMAttribute_202;
  private static Method $method_setMMAttributes_203;
  private static Method $method_setMMUserAttributes_204;
  private static Method $method_setName_205;
  private static Method $method_setObjectProperties_206;
  private static Method $method_setOwner_207;
  private static Method $method_setPermission_208;
  private static Method $method_setPrimaryPropertyGroup_209;
  private static Method $method_setPrompt_210;
  private static Method $method_setPrompts_211;
  private static Method $method_setProperties_212;
  private static Method $method_setRemarksList_213;
  private static Method $method_setRepository_214;
  private static Method $method_setUserProperties_215;
  private static Method $method_setUsingPrototype_216;
  private static Method $method_startTransaction_217;
  private static Method $method_toByteArray_218;
  private static Method $method_transactionEvent_219;
  private static Method $method_uncheckout_220;
  private static Method $method_update_221;
  private static Method $method_updateFromBag_222;
  private static Method $method_version_223;

  // Resolves every remote interface method once, so the stub can invoke it by reference.
  static {
    // Each lookup calls getMethod on the declaring interface with the exact parameter types,
    // including int.class and boolean.class for primitives. Using a boxed type such as
    // Integer.class there would find nothing.
    try {
      $method_add_0 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("add", new Class[0]);
      $method_addAccessControl_1 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAccessControl", new Class[] { com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
      $method_addAssociation_2 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addAssociation", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_addAttribute_3 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_addAttributes_4 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttributes", new Class[] { java.util.Map.class });
      $method_addBinaryAttachment_5 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryAttachment", new Class[] { java.io.InputStream.class, java.lang.String.class, java.util.Map.class });
      $method_addBinaryFile_6 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryFile", new Class[] { java.io.InputStream.class, java.lang.String.class, boolean.class });
      // addChild is looked up on MutableContainerInterface, which the class declaration does not
      // list. getMethod only needs that interface to declare a public addChild with this
      // signature.
      $method_addChild_7 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("addChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
      $method_addDocument_8 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addDocument", new Class[] { com.ralnoro.services.information.metadata.DocumentInterface.class });
      $method_addExtension_9 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addExtension", new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class });
      $method_addGroup_10 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addGroup", new Class[] { com.ralnoro.services.information.metadata.GroupInterface.class });
      $method_addHistory_11 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addHistory", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_addImplementor_12 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addImplementor", new Class[] { com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
      $method_addItem_13 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_addKeyword_14 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addKeyword", new Class[] { java.lang.String.class });
      $method_addNewItem_15 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addNewItem", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_addNote_16 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addNote", new Class[] { java.lang.String.class });
      $method_addObjectProperty_17 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] { com.ralnoro.services.information.metadata.PropertyInterface.class });
      $method_addObjectProperty_18 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class });
      $method_addPermissions_19 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPermissions", new Class[] { java.util.List.class, java.util.List.class });
      $method_addProcessorInterface_20 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("addProcessorInterface", new Class[] { java.lang.String.class, com.ralnoro.services.information.publicobject.ProcessorInterface.class });
      $method_addPrompt_21 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
      $method_addPropertySet_22 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPropertySet", new Class[] { com.ralnoro.services.information.metadata.PropertySetInterface.class });
      $method_addRemark_23 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addRemark", new Class[] { com.ralnoro.services.information.metadata.RemarksInterface.class });
      $method_addResponsibleParty_24 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addResponsibleParty", new Class[] { com.ralnoro.services.information.publicobject.Responsibility.class });
      $method_addSubfolder_25 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addSubfolder", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class });
      $method_addTextAttachment_26 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextAttachment", new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, java.util.Map.class });
      $method_addTextFile_27 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextFile", new Class[] { com.ralnoro.io.ReaderAdapter.class, java.lang.String.class, boolean.class });
      $method_addTransactionListener_28 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addTransactionListener", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_addUsedByPrototype_29 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addUsedByPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_checkin_30 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkin", new Class[0]);
      $method_checkout_31 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkout", new Class[0]);
      $method_commit_32 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("commit", new Class[0]);
      $method_copyTo_33 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("copyTo", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class, java.lang.String.class });
      $method_countAssociatedObjects_34 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("countAssociatedObjects", new Class[] { java.lang.String.class });
      $method_delete_35 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("delete", new Class[0]);
      $method_deleteAttribute_36 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttribute", new Class[] { java.lang.String.class });
      $method_deleteAttributes_37 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttributes", new Class[] { java.util.List.class });
      $method_deleteItem_38 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_deleteSubfolder_39 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteSubfolder", new Class[] { java.lang.String.class });
      $method_destroy_40 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("destroy", new Class[0]);
      $method_findParentLifecycle_41 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentLifecycle", new Class[0]);
      $method_findParentObject_42 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentObject", new Class[0]);
      $method_findParentProject_43 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentProject", new Class[0]);
      $method_findParentVersion_44 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentVersion", new Class[0]);
      $method_getAccessControls_45 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAccessControls", new Class[0]);
      // getAllPropertiesMap, getComparator, getGeneralProperties and setGeneralProperties are all
      // resolved from MMMetadataInterface.
      $method_getAllPropertiesMap_46 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getAllPropertiesMap", new Class[0]);
      $method_getAssociatedObjects_47 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAssociatedObjects", new Class[] { java.lang.String.class });
      $method_getAttachmentContent_48 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAttachmentContent", new Class[] { java.lang.String.class });
      $method_getAttribute_49 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttribute", new Class[] { java.lang.String.class });
      $method_getAttributes_50 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttributes", new Class[0]);
      $method_getAuthorizationUtil_51 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAuthorizationUtil", new Class[0]);
      $method_getBinaryAttachment_52 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryAttachment", new Class[] { java.lang.String.class });
      $method_getBinaryFile_53 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryFile", new Class[] { java.lang.String.class });
      $method_getChildAt_54 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildAt", new Class[] { int.class });
      $method_getChildCount_55 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildCount", new Class[0]);
      $method_getChildren_56 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[0]);
      $method_getChildren_57 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", new Class[] { java.lang.String.class });
      $method_getComparator_58 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getComparator", new Class[0]);
      $method_getContainer_59 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getContainer", new Class[0]);
      $method_getContent_60 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContent", new Class[] { java.lang.String.class });
      $method_getContentCreateDate_61 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentCreateDate", new Class[0]);
      $method_getContentInfo_62 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentInfo", new Class[0]);
      $method_getContentItems_63 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContentItems", new Class[] { boolean.class });
      $method_getContentModifyDate_64 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentModifyDate", new Class[0]);
      $method_getCreateDate_65 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getCreateDate", new Class[0]);
      $method_getDescription_66 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDescription", new Class[0]);
      $method_getDocuments_67 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDocuments", new Class[0]);
      $method_getEntityKey_68 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityKey", new Class[0]);
      $method_getEntityURL_69 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityURL", new Class[0]);
      $method_getExtensions_70 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getExtensions", new Class[0]);
      $method_getFolderTemplate_71 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getFolderTemplate", new Class[0]);
      $method_getFolderType_72 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getFolderType", new Class[0]);
      $method_getGUID_73 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGUID", new Class[0]);
      $method_getGeneralProperties_74 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getGeneralProperties", new Class[0]);
      $method_getGroups_75 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGroups", new Class[0]);
      $method_getHistory_76 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistory", new Class[0]);
      $method_getHistoryAsString_77 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistoryAsString", new Class[0]);
      $method_getIdentifier_78 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getIdentifier", new Class[0]);
      $method_getIdentities_79 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getIdentities", new Class[0]);
      $method_getImplementors_80 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getImplementors", new Class[0]);
      $method_getIndicatorDefined_81 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getIndicatorDefined", new Class[0]);
      $method_getItem_82 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItem", new Class[] { java.lang.String.class });
      $method_getItemByClass_83 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByClass", new Class[] { java.lang.String.class, java.lang.Class.class });
      $method_getItemByType_84 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByType", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_getItemSublist_85 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] { int.class, int.class });
      $method_getItemSublist_86 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", new Class[] { int.class, int.class, java.lang.String.class });
      $method_getItems_87 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItems", new Class[0]);
      $method_getItemsByClass_88 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByClass", new Class[] { java.lang.Class.class });
      $method_getItemsByType_89 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByType", new Class[] { java.lang.String.class });
      $method_getKeywords_90 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getKeywords", new Class[0]);
      // getLifecycleTemplates is the only method looked up on TemplateInterface.
      $method_getLifecycleTemplates_91 = (com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface.class).getMethod("getLifecycleTemplates", new Class[0]);
      $method_getLockedBy_92 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getLockedBy", new Class[0]);
      $method_getMMAttribute_93 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttribute", new Class[] { java.lang.String.class });
      $method_getMMAttributes_94 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttributes", new Class[0]);
      $method_getMMPath_95 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[0]);
      $method_getMMPath_96 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", new Class[] { java.lang.String.class });
      $method_getMMUserAttributes_97 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMUserAttributes", new Class[0]);
      $method_getModifyDate_98 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getModifyDate", new Class[0]);
      $method_getName_99 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getName", new Class[0]);
      $method_getNote_100 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNote", new Class[0]);
      $method_getNoteAsString_101 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNoteAsString", new Class[0]);
      $method_getObjectProperties_102 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getObjectProperties", new Class[0]);
      $method_getObjectURI_103 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getObjectURI", new Class[0]);
      $method_getOwner_104 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getOwner", new Class[0]);
      $method_getParent_105 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParent", new Class[0]);
      $method_getParentPath_106 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParentPath", new Class[] { java.lang.String.class });
      $method_getParents_107 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParents", new Class[0]);
      // The two getPath overloads are resolved from different interfaces: the no-argument form
      // from FolderInterface and the String form from MetadataInterface.
      $method_getPath_108 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getPath", new Class[0]);
      $method_getPath_109 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPath", new Class[] { java.lang.String.class });
      $method_getPathUrl_110 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getPathUrl", new Class[0]);
      $method_getPaths_111 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPaths", new Class[] { java.lang.String.class });
      $method_getPermission_112 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermission", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class });
      $method_getPermissions_113 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class });
      // String[].class selects the overload that takes an identity and a String array.
      $method_getPermissions_114 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, java.lang.String[].class });
      $method_getPreviousVersionNames_115 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPreviousVersionNames", new Class[0]);
      $method_getPrimaryPropertyGroup_116 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrimaryPropertyGroup", new Class[0]);
      $method_getProcessorInterface_117 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getProcessorInterface", new Class[] { java.lang.String.class });
      $method_getPrompt_118 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompt", new Class[0]);
      $method_getPrompts_119 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompts", new Class[0]);
      $method_getProperties_120 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getProperties", new Class[0]);
      $method_getPropertyBag_121 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertyBag", new Class[0]);
      $method_getPropertySets_122 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertySets", new Class[0]);
      $method_getPropertyTemplateName_123 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getPropertyTemplateName", new Class[0]);
      $method_getReadableUrl_124 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getReadableUrl", new Class[0]);
      $method_getRemarksList_125 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRemarksList", new Class[0]);
      $method_getReposId_126 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposId", new Class[0]);
      $method_getReposKey_127 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposKey", new Class[0]);
      $method_getRepository_128 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepository", new Class[0]);
      $method_getRepositoryEntity_129 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryEntity", new Class[0]);
      $method_getRepositoryName_130 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryName", new Class[0]);
      $method_getResourceFolder_131 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getResourceFolder", new Class[0]);
      $method_getResponsibleParties_132 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getResponsibleParties", new Class[0]);
      $method_getState_133 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getState", new Class[0]);
      $method_getSubfolder_134 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolder", new Class[] { java.lang.String.class });
      $method_getSubfolders_135 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolders", new Class[0]);
      $method_getSubfolders_136 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getSubfolders", new Class[] { boolean.class });
      $method_getTextAttachment_137 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextAttachment", new Class[] { java.lang.String.class });
      $method_getTextFile_138 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextFile", new Class[] { java.lang.String.class });
      $method_getTotalNumberOfItems_139 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getTotalNumberOfItems", new Class[0]);
      $method_getTrackingId_140 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getTrackingId", new Class[0]);
      $method_getType_141 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getType", new Class[0]);
      $method_getTypeDescriptor_142 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getTypeDescriptor", new Class[0]);
      $method_getUsageVersion_143 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsageVersion", new Class[0]);
      $method_getUsedByPrototypes_144 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsedByPrototypes", new Class[0]);
      $method_getUserProperties_145 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getUserProperties", new Class[0]);
      $method_getUsingPrototype_146 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsingPrototype", new Class[0]);
      $method_getVersion_147 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getVersion", new Class[] { java.lang.String.class });
      $method_hasDuplicate_148 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicate", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_hasDuplicateSubfolder_149 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicateSubfolder", new Class[] { java.lang.String.class });
      $method_insertChild_150 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("insertChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class, int.class });
      $method_isAuthorized_151 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isAuthorized", new Class[] { java.lang.String.class });
      $method_isCompatible_152 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isCompatible", new Class[0]);
      $method_isDeleted_153 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDeleted", new Class[0]);
      $method_isDestroyed_154 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDestroyed", new Class[0]);
      $method_isEmpty_155 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isEmpty", new Class[0]);
      $method_isItemNameUnique_156 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isItemNameUnique", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_isLoggingEnabled_157 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isLoggingEnabled", new Class[] { int.class, java.lang.String.class });
      $method_isObjectAlive_158 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isObjectAlive", new Class[0]);
      $method_isReadCompatible_159 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isReadCompatible", new Class[0]);
      $method_logMessage_160 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("logMessage", new Class[] { int.class, java.lang.String.class, java.lang.String.class, java.lang.Throwable.class });
      $method_makeSubfolder_161 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] { java.lang.String.class });
      $method_makeSubfolder_162 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_mapNameToFilesystem_163 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapNameToFilesystem", new Class[] { int.class, java.lang.String.class, java.lang.String.class });
      $method_mapUrlToFilesystem_164 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapUrlToFilesystem", new Class[] { int.class, java.lang.String.class, java.lang.String.class });
      $method_moveMembersOnOverflow_165 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("moveMembersOnOverflow", new Class[0]);
      $method_moveTo_166 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("moveTo", new Class[] { com.ralnoro.services.information.metadata.FolderInterface.class });
      $method_newChild_167 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("newChild", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_newServiceObject_168 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("newServiceObject", new Class[0]);
      $method_refresh_169 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("refresh", new Class[0]);
      $method_removeAccessControl_170 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeAccessControl", new Class[] { com.ralnoro.services.information.metadata.AccessControlEntryInterface.class });
      $method_removeAssociation_171 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeAssociation", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_removeChild_172 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("removeChild", new Class[] { com.ralnoro.services.information.publicobject.PublicObjectInterface.class });
      $method_removeDocument_173 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeDocument", new Class[] { com.ralnoro.services.information.metadata.DocumentInterface.class });
      $method_removeExtension_174 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeExtension", new Class[] { java.lang.String.class });
      $method_removeGroup_175 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeGroup", new Class[] { com.ralnoro.services.information.metadata.GroupInterface.class });
      $method_removeImplementor_176 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeImplementor", new Class[] { com.ralnoro.services.information.metadata.SoftwareComponentInterface.class });
      $method_removeItem_177 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeItem", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_removeKeyword_178 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeKeyword", new Class[] { java.lang.String.class });
      $method_removeObjectProperty_179 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeObjectProperty", new Class[] { com.ralnoro.services.information.metadata.PropertyInterface.class });
      $method_removePermissions_180 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePermissions", new Class[] { java.util.List.class, java.util.List.class });
      $method_removePrompt_181 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
      $method_removePropertySet_182 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePropertySet", new Class[] { com.ralnoro.services.information.metadata.PropertySetInterface.class });
      $method_removeResponsibleParty_183 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeResponsibleParty", new Class[] { com.ralnoro.services.information.publicobject.Responsibility.class });
      $method_removeSubfolder_184 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeSubfolder", new Class[] { java.lang.String.class });
      $method_removeUsedByPrototype_185 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeUsedByPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_removeUserAttribute_186 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeUserAttribute", new Class[] { java.lang.String.class });
      $method_rollback_187 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("rollback", new Class[0]);
      $method_setAttribute_188 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_setAttributes_189 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttributes", new Class[] { java.util.Map.class });
      $method_setContentCreateDate_190 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentCreateDate", new Class[] { java.util.Date.class });
      $method_setContentModifyDate_191 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentModifyDate", new Class[] { java.util.Date.class });
      $method_setDeleted_192 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDeleted", new Class[0]);
      $method_setDescription_193 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDescription", new Class[] { java.lang.String.class });
      $method_setDocuments_194 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDocuments", new Class[] { java.util.List.class });
      $method_setExtensions_195 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setExtensions", new Class[] { java.util.List.class });
      $method_setFolderType_196 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setFolderType", new Class[] { java.lang.String.class });
      $method_setGUID_197 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGUID", new Class[] { java.lang.String.class });
      $method_setGeneralProperties_198 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("setGeneralProperties", new Class[] { java.util.Map.class });
      $method_setGroups_199 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGroups", new Class[] { java.util.List.class });
      $method_setIndicatorDefined_200 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setIndicatorDefined", new Class[] { java.lang.String.class });
      $method_setKeywords_201 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setKeywords", new Class[] { java.util.List.class });
      $method_setMMAttribute_202 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttribute", new Class[] { java.lang.String.class, java.lang.String.class });
      $method_setMMAttributes_203 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttributes", new Class[] { java.util.Map.class });
      $method_setMMUserAttributes_204 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMUserAttributes", new Class[] { java.util.Map.class });
      $method_setName_205 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setName", new Class[] { java.lang.String.class });
      $method_setObjectProperties_206 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setObjectProperties", new Class[] { java.util.List.class });
      $method_setOwner_207 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setOwner", new Class[] { java.lang.String.class });
      $method_setPermission_208 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPermission", new Class[] { com.ralnoro.services.information.metadata.IdentityInterface.class, com.ralnoro.services.security.PermissionInterface.class });
      $method_setPrimaryPropertyGroup_209 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrimaryPropertyGroup", new Class[] { com.ralnoro.services.information.metadata.PropertyGroupInterface.class });
      $method_setPrompt_210 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompt", new Class[] { com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class });
      $method_setPrompts_211 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompts", new Class[] { java.util.List.class });
      $method_setProperties_212 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setProperties", new Class[] { java.util.Map.class });
      $method_setRemarksList_213 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRemarksList", new Class[] { java.util.List.class });
      $method_setRepository_214 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRepository", new Class[] { com.ralnoro.services.information.RepositoryInterface.class });
      $method_setUserProperties_215 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setUserProperties", new Class[] { java.util.Map.class });
      $method_setUsingPrototype_216 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setUsingPrototype", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_startTransaction_217 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("startTransaction", new Class[0]);
      $method_toByteArray_218 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("toByteArray", new Class[0]);
      $method_transactionEvent_219 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("transactionEvent", new Class[] { com.ralnoro.services.information.metadata.MetadataInterface.class });
      $method_uncheckout_220 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("uncheckout", new Class[0]);
      $method_update_221 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("update", new Class[0]);
      $method_updateFromBag_222 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("updateFromBag", new Class[] { com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface.class });
      $method_version_223 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("version", new Class[0]);
    } catch (NoSuchMethodException e) {
      // NoSuchMethodError is an Error, so it leaves the static initializer without being wrapped.
      // The class is then left unusable, and later attempts to use it fail with
      // NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  /**
   * Sends one MetadataInterface, the counterpart of addUsedByPrototype. The void reply is
   * discarded.
   */
  public void removeUsedByPrototype(MetadataInterface $param_MetadataInterface_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUsedByPrototype_185, new Object[] { $param_MetadataInterface_1 }, -4720865520760467769L);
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
   * Resolved from MMFolderInterface. Sends the attribute name as the only argument.
   */
  public void removeUserAttribute(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_186, new Object[] { $param_String_1 }, 8882137528149707820L);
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
   * No arguments. Like commit, it is a separate round trip that the stub does not link to
   * startTransaction.
   */
  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_rollback_187, null, -2202008398766919932L);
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
   * The two Strings are sent by position, so setAttribute("k", "v") sends {"k", "v"}. It is bound
   * to MetadataInterface and not to setMMAttribute.
   */
  public void setAttribute(String $param_String_1, String $param_String_2)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttribute_188, new Object[] { $param_String_1, $param_String_2 }, -2458388572954640062L);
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
   * Sends the whole Map as one argument in a single round trip.
   */
  public void setAttributes(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttributes_189, new Object[] { $param_Map_1 }, 8200640145628384533L);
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
   * Sends the Date as the only argument. Resolved from FolderInterface.
   */
  public void setContentCreateDate(Date $param_Date_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentCreateDate_190, new Object[] { $param_Date_1 }, -3026614709938785542L);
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
   * Sends the Date as the only argument. It is paired with getContentModifyDate.
   */
  public void setContentModifyDate(Date $param_Date_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentModifyDate_191, new Object[] { $param_Date_1 }, -5147168707197780719L);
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
   * Only RemoteException is declared, and there are no arguments.
   */
  public void setDeleted()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDeleted_192, null, -5004225688189518098L);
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
   * Only RemoteException is declared. Sends the description String.
   */
  public void setDescription(String $param_String_1)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDescription_193, new Object[] { $param_String_1 }, 1187524813690193809L);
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
   * Sends the List as one argument. getDocuments reads the result in a separate call.
   */
  public void setDocuments(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDocuments_194, new Object[] { $param_List_1 }, 4887713659993296414L);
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
   * Sends the List as one argument, resolved from MetadataInterface.
   */
  public void setExtensions(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setExtensions_195, new Object[] { $param_List_1 }, -8569115626697169622L);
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
   * Resolved from FolderInterface. Sends the type String.
   */
  public void setFolderType(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setFolderType_196, new Object[] { $param_String_1 }, -7787676360753664499L);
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
   * IllegalStateException is unchecked, so the RuntimeException catch covers it. Only
   * RemoteException is declared.
   */
  public void setGUID(String $param_String_1)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGUID_197, new Object[] { $param_String_1 }, -8022097097633271269L);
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
   * Resolved from MMMetadataInterface. Sends the Map as one argument.
   */
  public void setGeneralProperties(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGeneralProperties_198, new Object[] { $param_Map_1 }, -2076829255794239846L);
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
   * Sends the List as one argument, resolved from MetadataInterface.
   */
  public void setGroups(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGroups_199, new Object[] { $param_List_1 }, -9212897321217132214L);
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
   * Resolved from MMFolderInterface. It declares ServiceException, unlike getIndicatorDefined.
   */
  public void setIndicatorDefined(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setIndicatorDefined_200, new Object[] { $param_String_1 }, -7479003955409908987L);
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
   * Sends the List as one argument. addKeyword and removeKeyword each change a single entry.
   */
  public void setKeywords(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setKeywords_201, new Object[] { $param_List_1 }, -1309350114524522354L);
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
   * Sends the name and value Strings by position. It is bound to MMFolderInterface and not to
   * setAttribute.
   */
  public void setMMAttribute(String $param_String_1, String $param_String_2)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttribute_202, new Object[] { $param_String_1, $param_String_2 }, 1997335002187127042L);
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
   * Sends the Map as one argument, resolved from MMFolderInterface.
   */
  public void setMMAttributes(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttributes_203, new Object[] { $param_Map_1 }, -3453512166758049412L);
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
   * Sends the Map as one argument. removeUserAttribute removes single entries.
   */
  public void setMMUserAttributes(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMUserAttributes_204, new Object[] { $param_Map_1 }, -6103154828678073158L);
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
   * Only RemoteException is declared. It is resolved from MetadataInterface, while getName comes
   * from PublicObjectInterface.
   */
  public void setName(String $param_String_1)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setName_205, new Object[] { $param_String_1 }, 1344297395548290975L);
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
   * Sends the List as one argument, resolved from MetadataInterface.
   */
  public void setObjectProperties(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setObjectProperties_206, new Object[] { $param_List_1 }, 1537039905971296981L);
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
   * Resolved from MMFolderInterface. It declares ServiceException, unlike getOwner.
   */
  public void setOwner(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setOwner_207, new Object[] { $param_String_1 }, -5252102759142200383L);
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
   * Sends the identity and the permission in that order, the same layout as getPermission.
   */
  public void setPermission(IdentityInterface $param_IdentityInterface_1, PermissionInterface $param_PermissionInterface_2)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPermission_208, new Object[] { $param_IdentityInterface_1, $param_PermissionInterface_2 }, 3407969378909405818L);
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
   * Sends one PropertyGroupInterface, resolved from MetadataInterface.
   */
  public void setPrimaryPropertyGroup(PropertyGroupInterface $param_PropertyGroupInterface_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrimaryPropertyGroup_209, new Object[] { $param_PropertyGroupInterface_1 }, 6416565585152718577L);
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
   * Sends one BaseOMRPromptInterface. getPrompt reads the result in a separate call.
   */
  public void setPrompt(BaseOMRPromptInterface $param_BaseOMRPromptInterface_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompt_210, new Object[] { $param_BaseOMRPromptInterface_1 }, -3546965409003434592L);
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
   * Sends the List as one argument. It is paired with getPrompts.
   */
  public void setPrompts(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompts_211, new Object[] { $param_List_1 }, -2684518266735598211L);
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
   * Resolved from MMFolderInterface. Sends the Map as one argument.
   */
  public void setProperties(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setProperties_212, new Object[] { $param_Map_1 }, -4406590306618415332L);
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
   * Sends the List as one argument. addRemark sends single entries.
   */
  public void setRemarksList(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRemarksList_213, new Object[] { $param_List_1 }, 3751382643998809091L);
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
   * IllegalStateException is unchecked, and only RemoteException is declared. Sends the
   * RepositoryInterface.
   */
  public void setRepository(RepositoryInterface $param_RepositoryInterface_1)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRepository_214, new Object[] { $param_RepositoryInterface_1 }, -590793409437549854L);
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
   * Resolved from MMFolderInterface. Sends the Map as one argument.
   */
  public void setUserProperties(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUserProperties_215, new Object[] { $param_Map_1 }, -2239297007928827940L);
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
   * Sends one MetadataInterface, the type that getUsingPrototype returns.
   */
  public void setUsingPrototype(MetadataInterface $param_MetadataInterface_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUsingPrototype_216, new Object[] { $param_MetadataInterface_1 }, -8365965686737243589L);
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
   * The reply is cast to MetadataInterface and is the object handed back for the transaction. The
   * stub keeps no reference to it.
   */
  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_startTransaction_217, null, -689457942801763159L);
      return ((MetadataInterface)result);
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
   * Only RemoteException is declared. The reply is cast to byte[], and a null reply returns null.
   */
  public byte[] toByteArray()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_toByteArray_218, null, 8118768722891900725L);
      return ((byte[])result);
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
   * Only RemoteException is declared. Sends one MetadataInterface.
   */
  public void transactionEvent(MetadataInterface $param_MetadataInterface_1)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_transactionEvent_219, new Object[] { $param_MetadataInterface_1 }, 8887735454357848532L);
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
   * No arguments. Because the stub keeps no checkout state, the call is sent whatever came before
   * it.
   */
  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_uncheckout_220, null, -5716341387863267811L);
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
   * No arguments, and the void reply is discarded.
   */
  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_update_221, null, 1280084423979775606L);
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
   * Sends one PropertyBagInterface, the type that getPropertyBag returns.
   */
  public void updateFromBag(PropertyBagInterface $param_PropertyBagInterface_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_updateFromBag_222, new Object[] { $param_PropertyBagInterface_1 }, 662849026219986492L);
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
   * No arguments, and the void reply is discarded. It is the last of the Method fields assigned in
   * the static block.
   */
  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_version_223, null, 8832550225779068552L);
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
