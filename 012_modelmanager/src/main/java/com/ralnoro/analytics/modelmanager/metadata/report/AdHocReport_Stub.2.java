package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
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

/**
 * RMI client stub; each method forwards its call through the remote reference,
 * identified by the operation's method hash.
 */

public final class AdHocReport_Stub
    extends RemoteStub
    implements AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Each field names the remote operation handed to ref.invoke. The numeric suffix only keeps
     * the field names apart; the long hash passed alongside selects the method on the server side.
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
     * The two addObjectProperty overloads need separate fields and separate hashes, because an RMI
     * method hash covers the whole signature, including parameter types.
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

    // constructors
    public AdHocReport_Stub(RemoteRef remoteRef)
    {
        // RemoteStub keeps this reference as the inherited ref field, which every method below
        // sends through. The stub holds no other per-instance state.
        super(remoteRef);
    }

    // methods
    public void add()
        throws ServiceException, RemoteException
    {
        try
        {
            // A no-argument operation passes null instead of an empty array. The long must be the
            // hash of this exact signature on the remote interface. If a parameter type or name
            // changes on one side only, the server can no longer match the call.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
            return;
        }
        catch (RuntimeException e)
        {
            // Unchecked exceptions, including ones raised remotely and unmarshalled here, are
            // rethrown unchanged. This clause must stay ahead of the final Exception clause, or
            // they would be wrapped as undeclared checked exceptions.
            throw e;
        }
        catch (RemoteException e)
        {
            // RemoteException covers transport and marshalling failures as well as remote ones,
            // and callers must already handle it.
            throw e;
        }
        catch (ServiceException e)
        {
            // ServiceException is declared by this method, so it reaches the caller as the server
            // threw it.
            throw e;
        }
        catch (Exception e)
        {
            // Any other checked exception would break the declared throws clause. It is wrapped,
            // with the original kept as the cause, so callers can still inspect it.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAccessControl(AccessControlEntryInterface entry)
        throws ServiceException, RemoteException
    {
        try
        {
            // The array order must match the remote method's parameter order. The server
            // unmarshals arguments by position, not by name.
            ref.invoke(this, $method_addAccessControl_1, new Object[]{entry}, -1959013048160515739L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAssociation(MetadataInterface association)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addAssociation_2, new Object[]{association}, 2885151860097553276L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAttribute(String name, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            // Name goes first and value second, matching the parameter order the hash was computed
            // for. Swapping them would go unnoticed, since both are strings.
            ref.invoke(this, $method_addAttribute_3, new Object[]{name, value}, 761079132610767109L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAttributes(Map attributes)
        throws ServiceException, RemoteException
    {
        try
        {
            // The map is marshalled as a whole. Changes the caller makes to it afterwards are not
            // seen remotely.
            ref.invoke(this, $method_addAttributes_4, new Object[]{attributes}, 7593328259419364732L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addBinaryAttachment(InputStream stream, String name, Map attributes)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            // The stream, name and attribute map travel together in one call, in parameter order.
            Object result = ref.invoke(this, $method_addBinaryAttachment_5,
                    new Object[]{stream, name, attributes}, 4499547475465171979L);
            // The cast runs inside the try block. A result of the wrong type raises
            // ClassCastException, which the RuntimeException clause rethrows unchanged. A null
            // result passes the cast as null.
            return ((ContentInterface)result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addBinaryFile(InputStream stream, String name, boolean flag)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            // An Object array cannot hold a primitive, so the flag is boxed. Using the two shared
            // Boolean constants avoids allocating a new wrapper on each call.
            Object result = ref.invoke(this, $method_addBinaryFile_6,
                    new Object[]{stream, name, flag ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
            // The same rules as for addBinaryAttachment apply: a wrong result type fails with
            // ClassCastException, and null is returned as null.
            return ((ContentInterface)result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addChild(PublicObjectInterface child)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addChild_7, new Object[]{child}, 8733002581666919890L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addDocument(DocumentInterface document)
        throws ServiceException, RemoteException
    {
        try
        {
            // Each add operation here sends one call carrying one argument. Nothing is batched or
            // cached on the client, so every call costs a round trip.
            ref.invoke(this, $method_addDocument_8, new Object[]{document}, -8602279291696268165L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addExtension(String name, String value, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            // All three strings are passed positionally as name, value, type. Their order must
            // match the remote signature.
            ref.invoke(this, $method_addExtension_9, new Object[]{name, value, type}, -8576251689251054743L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addGroup(GroupInterface group)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addGroup_10, new Object[]{group}, -4510615404322099249L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addHistory(String key, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            // The key comes before the value in the argument array, matching the parameter order.
            ref.invoke(this, $method_addHistory_11, new Object[]{key, value}, 1291587196713431389L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addImplementor(SoftwareComponentInterface component)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addImplementor_12, new Object[]{component}, 3671917689200591261L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try
        {
            // The item is marshalled and sent as an argument. This stub does not check or convert
            // its type.
            ref.invoke(this, $method_addItem_13, new Object[]{item}, 1318004444555907147L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addKeyword(String keyword)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addKeyword_14, new Object[]{keyword}, 4441610229541387665L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface addNewItem(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            // The created item comes back as the call's result and is cast to MetadataInterface. A
            // mismatch fails with ClassCastException rather than being wrapped.
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[]{name, type},
                    -4082275052932016335L);
            return ((MetadataInterface)result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addNote(String note)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addNote_16, new Object[]{note}, 7712534430750563219L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addObjectProperty(PropertyInterface property)
        throws ServiceException, RemoteException
    {
        try
        {
            // This overload takes a single PropertyInterface and uses its own method field and
            // hash, distinct from the four-string version below.
            ref.invoke(this, $method_addObjectProperty_17, new Object[]{property},
                    -201275909706460916L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addObjectProperty(String first, String second, String third, String fourth)
        throws ServiceException, RemoteException
    {
        try
        {
            // All four strings go in declaration order. Only the hash tells this call apart from
            // the single-property overload.
            ref.invoke(this, $method_addObjectProperty_18,
                      new Object[]{first, second, third, fourth}, -623876053988348648L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addPermissions(List identities, List permissions)
        throws ServiceException, RemoteException
    {
        try
        {
            // Both lists travel in the same call, so the server receives them together in one
            // request.
            ref.invoke(this, $method_addPermissions_19, new Object[]{identities, permissions}, 4266949707165814556L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addProcessorInterface(String name, ProcessorInterface processor)
        throws ServiceException, RemoteException
    {
        try
        {
            // The name comes first and the processor second, as in the method's parameter list.
            ref.invoke(this, $method_addProcessorInterface_20, new Object[]{name, processor},
                    765618523448401727L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addPrompt(BaseOMRPromptInterface prompt)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addPrompt_21, new Object[]{prompt}, 2387313239210872053L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addPropertySet(PropertySetInterface propertySet)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addPropertySet_22, new Object[]{propertySet}, -5307732752993837446L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addRemark(RemarksInterface remark)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addRemark_23, new Object[]{remark}, 1300461909816599354L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addResponsibleParty(Responsibility responsibility)
        throws ServiceException, RemoteException
    {
        try
        {
            // The Responsibility value is marshalled as an argument like any other object.
            ref.invoke(this, $method_addResponsibleParty_24, new Object[]{responsibility}, -4792776271873261033L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addSubfolder(FolderInterface folder)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addSubfolder_25, new Object[]{folder}, -2299804324852573816L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map attributes)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            // The reader, name and attribute map are sent in parameter order. The result cast
            // follows the same rules as the other content-returning methods.
            Object result = ref.invoke(this, $method_addTextAttachment_26,
                    new Object[]{reader, name, attributes}, 7153395595760515994L);
            return ((ContentInterface)result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            // The flag is boxed to a shared Boolean constant because the argument array holds only
            // objects.
            Object result = ref.invoke(this, $method_addTextFile_27,
                    new Object[]{reader, name, flag ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
            // The cast sits inside the try, so a wrong result type surfaces as ClassCastException,
            // unwrapped.
            return ((ContentInterface)result);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This method declares only RemoteException. It is the one method here with no
     * ServiceException clause.
     */
    public void addTransactionListener(MetadataInterface listener)
        throws RemoteException
    {
        try
        {
            // The listener is sent as an argument in the same way as every other operation.
            ref.invoke(this, $method_addTransactionListener_28, new Object[]{listener},
                    -6511777332369908940L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // With no ServiceException clause, any checked exception other than RemoteException
            // lands here. That includes a ServiceException from the server, which reaches the
            // caller wrapped in UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addUsedByPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[]{prototype}, -56984416780417172L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void checkin()
        throws ServiceException, RemoteException
    {
        try
        {
            // The checkin, checkout and commit operations take no arguments, so each passes null
            // and relies only on its hash.
            ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void checkout()
        throws ServiceException, RemoteException
    {
        try
        {
            // The checkout call carries no arguments; the remote object alone decides what it acts
            // on.
            ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void commit()
        throws ServiceException, RemoteException
    {
        try
        {
            // The commit call follows the same null-argument form. Any failure reaches the caller
            // through the same three exception clauses.
            ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Looks a class up by name without making the caller handle a checked exception, so it can be
     * used where ClassNotFoundException may not propagate, such as a static initializer.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class surfaces as NoClassDefFoundError, which is an Error. Only the
            // message is carried over, not the original exception as cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
