/*
 * Client-side proxy that turns each call on the folder, metadata and public-object interfaces into
 * a remote invocation through the RemoteRef kept by RemoteStub. A static initializer resolves one
 * java.lang.reflect.Method per remote operation, looked up on the interface that declares it, and
 * stores each in a private static field. Every public method packs its arguments into an Object
 * array (null when there are none, primitives boxed), calls ref.invoke with that Method and a
 * fixed long hash, and casts or unboxes the returned Object. Runtime exceptions and
 * RemoteException always pass through unchanged, as do ServiceException and the file or encoding
 * exceptions in the methods that catch them; any other checked exception is wrapped in
 * java.rmi.UnexpectedException. The stub holds no state beyond that reference, so it imposes no
 * call order of its own; every result and every ordering rule comes from the remote object.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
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
 * Declared final and extending RemoteStub, so an instance carries a RemoteRef and nothing else of
 * its own; listing several interfaces lets a caller hold the same proxy as a folder, a metadata
 * object or a public object, while every call still reaches one remote object.
 */
public final class CustomizedDocument_Stub extends RemoteStub implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Holds the reflective Method for the no-argument add operation; this field, like every other
     * $method_ field, is written only by the static block and then handed unchanged to ref.invoke,
     * so all instances share one Method per operation.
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
     * First of two Method fields for addObjectProperty; this one is bound to the PropertyInterface
     * overload and the next to the four-String overload, and each public overload must pass its
     * own field.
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
     * The getChildren name has two Method fields, this one for the no-argument lookup and the next
     * for the String form; passing the wrong one would send an argument count the remote method
     * does not expect.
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

    private static Method $method_getLockedBy_91;

    private static Method $method_getMMAttribute_92;

    private static Method $method_getMMAttributes_93;

    /**
     * Pair of fields for getMMPath: the first resolves the no-argument form, the second the form
     * taking one String.
     */
    private static Method $method_getMMPath_94;

    private static Method $method_getMMPath_95;

    private static Method $method_getMMUserAttributes_96;

    private static Method $method_getModifyDate_97;

    private static Method $method_getName_98;

    private static Method $method_getNote_99;

    private static Method $method_getNoteAsString_100;

    private static Method $method_getObjectProperties_101;

    private static Method $method_getObjectURI_102;

    private static Method $method_getOwner_103;

    private static Method $method_getParent_104;

    private static Method $method_getParentPath_105;

    private static Method $method_getParents_106;

    /**
     * getPath_107 resolves the no-argument getPath on FolderInterface, while getPath_108 below
     * resolves the String form on MetadataInterface.
     */
    private static Method $method_getPath_107;

    private static Method $method_getPath_108;

    private static Method $method_getPathUrl_109;

    private static Method $method_getPaths_110;

    private static Method $method_getPermission_111;

    private static Method $method_getPermissions_112;

    /**
     * Declared here, apart from the other fields numbered above 112 that sit lower in the class;
     * its position has no effect because the static block assigns every field by name.
     */
    private static Method $method_getState_132;

    static {
        // Runs once when the class is initialized, before any instance can make a call; each
        // lookup names the interface that holds the method and the exact parameter classes, so a
        // signature change in one of those interfaces must be mirrored here or initialization
        // fails.
        try {
            // An empty Class array selects the overload with no parameters; the same pattern
            // serves every no-argument operation below.
            $method_add_0 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("add", new Class[] {});
            $method_addAccessControl_1 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addAccessControl", new Class[] {(com.ralnoro.services.information.metadata.AccessControlEntryInterface.class )});
            // Looked up on MMFolderInterface rather than MetadataInterface; getMethod on an
            // interface also finds methods its superinterfaces declare, so the named interface
            // only has to declare or inherit the method.
            $method_addAssociation_2 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("addAssociation", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            $method_addAttribute_3 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addAttribute", new Class[] {(java.lang.String.class ), (java.lang.String.class )});
            $method_addAttributes_4 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addAttributes", new Class[] {(java.util.Map.class )});
            // Three parameter classes in the order stream, name, attributes; the public
            // addBinaryAttachment builds its argument array in this same order.
            $method_addBinaryAttachment_5 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("addBinaryAttachment", new Class[] {(java.io.InputStream.class ), (java.lang.String.class ), (java.util.Map.class )});
            // Boolean.TYPE is the class of the primitive boolean; naming Boolean.class instead
            // would not match a boolean parameter, getMethod would throw NoSuchMethodException and
            // class initialization would fail.
            $method_addBinaryFile_6 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("addBinaryFile", new Class[] {(java.io.InputStream.class ), (java.lang.String.class ), Boolean.TYPE});
            // MutableContainerInterface is not among the interfaces named on the class
            // declaration, so this lookup depends on that interface declaring or inheriting
            // addChild with a PublicObjectInterface parameter.
            $method_addChild_7 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class ).getMethod("addChild", new Class[] {(com.ralnoro.services.information.publicobject.PublicObjectInterface.class )});
            $method_addDocument_8 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addDocument", new Class[] {(com.ralnoro.services.information.metadata.DocumentInterface.class )});
            $method_addExtension_9 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addExtension", new Class[] {(java.lang.String.class ), (java.lang.String.class ), (java.lang.String.class )});
            $method_addGroup_10 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addGroup", new Class[] {(com.ralnoro.services.information.metadata.GroupInterface.class )});
            $method_addHistory_11 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("addHistory", new Class[] {(java.lang.String.class ), (java.lang.String.class )});
            $method_addImplementor_12 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addImplementor", new Class[] {(com.ralnoro.services.information.metadata.SoftwareComponentInterface.class )});
            $method_addItem_13 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("addItem", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            $method_addKeyword_14 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addKeyword", new Class[] {(java.lang.String.class )});
            $method_addNewItem_15 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("addNewItem", new Class[] {(java.lang.String.class ), (java.lang.String.class )});
            $method_addNote_16 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("addNote", new Class[] {(java.lang.String.class )});
            // Two lookups share the name addObjectProperty: this one takes a PropertyInterface,
            // the next takes four Strings, and only the parameter arrays keep the overloads apart.
            $method_addObjectProperty_17 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addObjectProperty", new Class[] {(com.ralnoro.services.information.metadata.PropertyInterface.class )});
            $method_addObjectProperty_18 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addObjectProperty", new Class[] {(java.lang.String.class ), (java.lang.String.class ), (java.lang.String.class ), (java.lang.String.class )});
            $method_addPermissions_19 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addPermissions", new Class[] {(java.util.List.class ), (java.util.List.class )});
            // Resolved on PublicObjectInterface with a String followed by a ProcessorInterface,
            // the order the public method uses for its argument array.
            $method_addProcessorInterface_20 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class ).getMethod("addProcessorInterface", new Class[] {(java.lang.String.class ), (com.ralnoro.services.information.publicobject.ProcessorInterface.class )});
            $method_addPrompt_21 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addPrompt", new Class[] {(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class )});
            $method_addPropertySet_22 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addPropertySet", new Class[] {(com.ralnoro.services.information.metadata.PropertySetInterface.class )});
            $method_addRemark_23 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addRemark", new Class[] {(com.ralnoro.services.information.metadata.RemarksInterface.class )});
            $method_addResponsibleParty_24 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addResponsibleParty", new Class[] {(com.ralnoro.services.information.publicobject.Responsibility.class )});
            $method_addSubfolder_25 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("addSubfolder", new Class[] {(com.ralnoro.services.information.metadata.FolderInterface.class )});
            // The text operations name ReaderAdapter, not java.io.Reader, as the first parameter
            // class, matching the parameter type of the public addTextAttachment and addTextFile.
            $method_addTextAttachment_26 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("addTextAttachment", new Class[] {(com.ralnoro.io.ReaderAdapter.class ), (java.lang.String.class ), (java.util.Map.class )});
            $method_addTextFile_27 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("addTextFile", new Class[] {(com.ralnoro.io.ReaderAdapter.class ), (java.lang.String.class ), Boolean.TYPE});
            $method_addTransactionListener_28 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addTransactionListener", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            $method_addUsedByPrototype_29 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("addUsedByPrototype", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            $method_checkin_30 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("checkin", new Class[] {});
            $method_checkout_31 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("checkout", new Class[] {});
            $method_commit_32 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("commit", new Class[] {});
            $method_copyTo_33 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("copyTo", new Class[] {(com.ralnoro.services.information.metadata.FolderInterface.class ), (java.lang.String.class )});
            $method_countAssociatedObjects_34 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("countAssociatedObjects", new Class[] {(java.lang.String.class )});
            $method_delete_35 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("delete", new Class[] {});
            $method_deleteAttribute_36 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("deleteAttribute", new Class[] {(java.lang.String.class )});
            $method_deleteAttributes_37 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("deleteAttributes", new Class[] {(java.util.List.class )});
            $method_deleteItem_38 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("deleteItem", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            $method_deleteSubfolder_39 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("deleteSubfolder", new Class[] {(java.lang.String.class )});
            $method_destroy_40 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("destroy", new Class[] {});
            $method_findParentLifecycle_41 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("findParentLifecycle", new Class[] {});
            $method_findParentObject_42 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("findParentObject", new Class[] {});
            $method_findParentProject_43 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("findParentProject", new Class[] {});
            $method_findParentVersion_44 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("findParentVersion", new Class[] {});
            $method_getAccessControls_45 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getAccessControls", new Class[] {});
            // MMMetadataInterface is named here and for getComparator, getGeneralProperties and
            // setGeneralProperties; each of those lookups fails unless that interface declares or
            // inherits the method.
            $method_getAllPropertiesMap_46 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class ).getMethod("getAllPropertiesMap", new Class[] {});
            $method_getAssociatedObjects_47 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getAssociatedObjects", new Class[] {(java.lang.String.class )});
            $method_getAttachmentContent_48 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getAttachmentContent", new Class[] {(java.lang.String.class )});
            $method_getAttribute_49 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getAttribute", new Class[] {(java.lang.String.class )});
            $method_getAttributes_50 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getAttributes", new Class[] {});
            $method_getAuthorizationUtil_51 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getAuthorizationUtil", new Class[] {});
            $method_getBinaryAttachment_52 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getBinaryAttachment", new Class[] {(java.lang.String.class )});
            $method_getBinaryFile_53 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getBinaryFile", new Class[] {(java.lang.String.class )});
            // Integer.TYPE stands for a primitive int parameter; the public getChildAt boxes its
            // index to an Integer to match.
            $method_getChildAt_54 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class ).getMethod("getChildAt", new Class[] {Integer.TYPE});
            $method_getChildCount_55 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class ).getMethod("getChildCount", new Class[] {});
            // getChildren is looked up twice, with no parameters here and one String on the next
            // line; the public overloads call _56 and _57 respectively.
            $method_getChildren_56 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class ).getMethod("getChildren", new Class[] {});
            $method_getChildren_57 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class ).getMethod("getChildren", new Class[] {(java.lang.String.class )});
            $method_getComparator_58 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class ).getMethod("getComparator", new Class[] {});
            $method_getContainer_59 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class ).getMethod("getContainer", new Class[] {});
            $method_getContent_60 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getContent", new Class[] {(java.lang.String.class )});
            $method_getContentCreateDate_61 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getContentCreateDate", new Class[] {});
            $method_getContentInfo_62 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getContentInfo", new Class[] {});
            $method_getContentItems_63 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getContentItems", new Class[] {Boolean.TYPE});
            $method_getContentModifyDate_64 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getContentModifyDate", new Class[] {});
            $method_getCreateDate_65 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getCreateDate", new Class[] {});
            $method_getDescription_66 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getDescription", new Class[] {});
            $method_getDocuments_67 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getDocuments", new Class[] {});
            $method_getEntityKey_68 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getEntityKey", new Class[] {});
            $method_getEntityURL_69 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getEntityURL", new Class[] {});
            $method_getExtensions_70 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getExtensions", new Class[] {});
            $method_getFolderTemplate_71 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getFolderTemplate", new Class[] {});
            $method_getFolderType_72 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getFolderType", new Class[] {});
            $method_getGUID_73 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getGUID", new Class[] {});
            $method_getGeneralProperties_74 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class ).getMethod("getGeneralProperties", new Class[] {});
            $method_getGroups_75 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getGroups", new Class[] {});
            $method_getHistory_76 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getHistory", new Class[] {});
            $method_getHistoryAsString_77 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getHistoryAsString", new Class[] {});
            $method_getIdentifier_78 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class ).getMethod("getIdentifier", new Class[] {});
            $method_getIdentities_79 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getIdentities", new Class[] {});
            $method_getImplementors_80 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getImplementors", new Class[] {});
            $method_getIndicatorDefined_81 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getIndicatorDefined", new Class[] {});
            $method_getItem_82 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getItem", new Class[] {(java.lang.String.class )});
            // Class.class as a parameter type means the caller sends a Class object, which RMI
            // serializes as a class description, so the named class must be loadable where the
            // call is received.
            $method_getItemByClass_83 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getItemByClass", new Class[] {(java.lang.String.class ), (java.lang.Class.class )});
            $method_getItemByType_84 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getItemByType", new Class[] {(java.lang.String.class ), (java.lang.String.class )});
            // Two int parameters for the first getItemSublist, two ints plus a String for the
            // second; both come from FolderInterface.
            $method_getItemSublist_85 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getItemSublist", new Class[] {Integer.TYPE, Integer.TYPE});
            $method_getItemSublist_86 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getItemSublist", new Class[] {Integer.TYPE, Integer.TYPE, (java.lang.String.class )});
            $method_getItems_87 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getItems", new Class[] {});
            $method_getItemsByClass_88 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getItemsByClass", new Class[] {(java.lang.Class.class )});
            $method_getItemsByType_89 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getItemsByType", new Class[] {(java.lang.String.class )});
            $method_getKeywords_90 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getKeywords", new Class[] {});
            $method_getLockedBy_91 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getLockedBy", new Class[] {});
            $method_getMMAttribute_92 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getMMAttribute", new Class[] {(java.lang.String.class )});
            $method_getMMAttributes_93 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getMMAttributes", new Class[] {});
            // getMMPath has a no-argument form and a String form, both resolved on
            // MMFolderInterface.
            $method_getMMPath_94 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getMMPath", new Class[] {});
            $method_getMMPath_95 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getMMPath", new Class[] {(java.lang.String.class )});
            $method_getMMUserAttributes_96 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getMMUserAttributes", new Class[] {});
            $method_getModifyDate_97 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getModifyDate", new Class[] {});
            $method_getName_98 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class ).getMethod("getName", new Class[] {});
            $method_getNote_99 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getNote", new Class[] {});
            $method_getNoteAsString_100 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getNoteAsString", new Class[] {});
            $method_getObjectProperties_101 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getObjectProperties", new Class[] {});
            $method_getObjectURI_102 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class ).getMethod("getObjectURI", new Class[] {});
            $method_getOwner_103 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getOwner", new Class[] {});
            $method_getParent_104 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getParent", new Class[] {});
            $method_getParentPath_105 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getParentPath", new Class[] {(java.lang.String.class )});
            $method_getParents_106 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getParents", new Class[] {});
            // The no-argument getPath comes from FolderInterface and the String form on the next
            // line from MetadataInterface.
            $method_getPath_107 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getPath", new Class[] {});
            $method_getPath_108 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPath", new Class[] {(java.lang.String.class )});
            $method_getPathUrl_109 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class ).getMethod("getPathUrl", new Class[] {});
            $method_getPaths_110 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPaths", new Class[] {(java.lang.String.class )});
            // Two parameters, IdentityInterface then PermissionInterface, the same pair
            // setPermission resolves further down.
            $method_getPermission_111 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPermission", new Class[] {(com.ralnoro.services.information.metadata.IdentityInterface.class ), (com.ralnoro.services.security.PermissionInterface.class )});
            $method_getPermissions_112 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPermissions", new Class[] {(com.ralnoro.services.information.metadata.IdentityInterface.class )});
            // String[].class matches an array parameter; the whole array is marshalled as one
            // argument, not spread into several.
            $method_getPermissions_113 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPermissions", new Class[] {(com.ralnoro.services.information.metadata.IdentityInterface.class ), (java.lang.String[].class )});
            $method_getPreviousVersionNames_114 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPreviousVersionNames", new Class[] {});
            $method_getPrimaryPropertyGroup_115 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPrimaryPropertyGroup", new Class[] {});
            $method_getProcessorInterface_116 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class ).getMethod("getProcessorInterface", new Class[] {(java.lang.String.class )});
            $method_getPrompt_117 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPrompt", new Class[] {});
            $method_getPrompts_118 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPrompts", new Class[] {});
            $method_getProperties_119 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getProperties", new Class[] {});
            $method_getPropertyBag_120 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPropertyBag", new Class[] {});
            $method_getPropertySets_121 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getPropertySets", new Class[] {});
            $method_getPropertyTemplateName_122 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getPropertyTemplateName", new Class[] {});
            $method_getReadableUrl_123 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getReadableUrl", new Class[] {});
            $method_getRemarksList_124 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getRemarksList", new Class[] {});
            $method_getReposId_125 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getReposId", new Class[] {});
            $method_getReposKey_126 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getReposKey", new Class[] {});
            $method_getRepository_127 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getRepository", new Class[] {});
            $method_getRepositoryEntity_128 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getRepositoryEntity", new Class[] {});
            $method_getRepositoryName_129 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getRepositoryName", new Class[] {});
            $method_getResourceFolder_130 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getResourceFolder", new Class[] {});
            $method_getResponsibleParties_131 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getResponsibleParties", new Class[] {});
            // Assigns the getState field that is declared apart from its neighbours; assignment by
            // simple name works whether the field is declared before or after this block.
            $method_getState_132 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getState", new Class[] {});
            $method_getSubfolder_133 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getSubfolder", new Class[] {(java.lang.String.class )});
            $method_getSubfolders_134 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getSubfolders", new Class[] {});
            // The boolean getSubfolders overload is found on MMFolderInterface, while the
            // no-argument one on the previous line comes from FolderInterface.
            $method_getSubfolders_135 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getSubfolders", new Class[] {Boolean.TYPE});
            $method_getTextAttachment_136 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getTextAttachment", new Class[] {(java.lang.String.class )});
            $method_getTextFile_137 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getTextFile", new Class[] {(java.lang.String.class )});
            $method_getTotalNumberOfItems_138 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("getTotalNumberOfItems", new Class[] {});
            $method_getTrackingId_139 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getTrackingId", new Class[] {});
            $method_getType_140 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getType", new Class[] {});
            $method_getTypeDescriptor_141 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class ).getMethod("getTypeDescriptor", new Class[] {});
            $method_getUsageVersion_142 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getUsageVersion", new Class[] {});
            $method_getUsedByPrototypes_143 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getUsedByPrototypes", new Class[] {});
            $method_getUserProperties_144 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("getUserProperties", new Class[] {});
            $method_getUsingPrototype_145 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getUsingPrototype", new Class[] {});
            $method_getVersion_146 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("getVersion", new Class[] {(java.lang.String.class )});
            $method_hasDuplicate_147 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("hasDuplicate", new Class[] {(java.lang.String.class ), (java.lang.String.class )});
            $method_hasDuplicateSubfolder_148 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("hasDuplicateSubfolder", new Class[] {(java.lang.String.class )});
            // insertChild takes a PublicObjectInterface then a primitive int and, like addChild
            // and removeChild, is resolved on MutableContainerInterface.
            $method_insertChild_149 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class ).getMethod("insertChild", new Class[] {(com.ralnoro.services.information.publicobject.PublicObjectInterface.class ), Integer.TYPE});
            $method_isAuthorized_150 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("isAuthorized", new Class[] {(java.lang.String.class )});
            $method_isCompatible_151 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("isCompatible", new Class[] {});
            $method_isDeleted_152 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("isDeleted", new Class[] {});
            $method_isDestroyed_153 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("isDestroyed", new Class[] {});
            $method_isEmpty_154 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("isEmpty", new Class[] {});
            $method_isItemNameUnique_155 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("isItemNameUnique", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            // A primitive int level followed by a String category; logMessage a few lookups later
            // adds a message String and a Throwable.
            $method_isLoggingEnabled_156 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("isLoggingEnabled", new Class[] {Integer.TYPE, (java.lang.String.class )});
            $method_isObjectAlive_157 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("isObjectAlive", new Class[] {});
            $method_isReadCompatible_158 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("isReadCompatible", new Class[] {});
            // Throwable.class as a parameter type means the exception object itself is marshalled,
            // so its class and anything it references must be serializable for logMessage to go
            // through.
            $method_logMessage_159 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("logMessage", new Class[] {Integer.TYPE, (java.lang.String.class ), (java.lang.String.class ), (java.lang.Throwable.class )});
            // makeSubfolder is resolved twice, one String parameter here and two on the next line.
            $method_makeSubfolder_160 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("makeSubfolder", new Class[] {(java.lang.String.class )});
            $method_makeSubfolder_161 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("makeSubfolder", new Class[] {(java.lang.String.class ), (java.lang.String.class )});
            $method_mapNameToFilesystem_162 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("mapNameToFilesystem", new Class[] {Integer.TYPE, (java.lang.String.class ), (java.lang.String.class )});
            $method_mapUrlToFilesystem_163 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("mapUrlToFilesystem", new Class[] {Integer.TYPE, (java.lang.String.class ), (java.lang.String.class )});
            $method_moveMembersOnOverflow_164 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("moveMembersOnOverflow", new Class[] {});
            $method_moveTo_165 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("moveTo", new Class[] {(com.ralnoro.services.information.metadata.FolderInterface.class )});
            // newChild belongs to PublicObjectContainerInterface, as do getChildAt, getChildCount
            // and both getChildren forms.
            $method_newChild_166 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class ).getMethod("newChild", new Class[] {(java.lang.String.class ), (java.lang.String.class )});
            $method_newServiceObject_167 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("newServiceObject", new Class[] {});
            $method_refresh_168 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("refresh", new Class[] {});
            $method_removeAccessControl_169 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removeAccessControl", new Class[] {(com.ralnoro.services.information.metadata.AccessControlEntryInterface.class )});
            $method_removeAssociation_170 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("removeAssociation", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            $method_removeChild_171 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class ).getMethod("removeChild", new Class[] {(com.ralnoro.services.information.publicobject.PublicObjectInterface.class )});
            $method_removeDocument_172 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removeDocument", new Class[] {(com.ralnoro.services.information.metadata.DocumentInterface.class )});
            $method_removeExtension_173 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removeExtension", new Class[] {(java.lang.String.class )});
            $method_removeGroup_174 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removeGroup", new Class[] {(com.ralnoro.services.information.metadata.GroupInterface.class )});
            $method_removeImplementor_175 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removeImplementor", new Class[] {(com.ralnoro.services.information.metadata.SoftwareComponentInterface.class )});
            $method_removeItem_176 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("removeItem", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            $method_removeKeyword_177 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removeKeyword", new Class[] {(java.lang.String.class )});
            $method_removeObjectProperty_178 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removeObjectProperty", new Class[] {(com.ralnoro.services.information.metadata.PropertyInterface.class )});
            $method_removePermissions_179 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removePermissions", new Class[] {(java.util.List.class ), (java.util.List.class )});
            $method_removePrompt_180 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removePrompt", new Class[] {(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class )});
            $method_removePropertySet_181 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removePropertySet", new Class[] {(com.ralnoro.services.information.metadata.PropertySetInterface.class )});
            $method_removeResponsibleParty_182 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removeResponsibleParty", new Class[] {(com.ralnoro.services.information.publicobject.Responsibility.class )});
            $method_removeSubfolder_183 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("removeSubfolder", new Class[] {(java.lang.String.class )});
            $method_removeUsedByPrototype_184 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("removeUsedByPrototype", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            $method_removeUserAttribute_185 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("removeUserAttribute", new Class[] {(java.lang.String.class )});
            $method_rollback_186 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("rollback", new Class[] {});
            $method_setAttribute_187 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setAttribute", new Class[] {(java.lang.String.class ), (java.lang.String.class )});
            $method_setAttributes_188 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setAttributes", new Class[] {(java.util.Map.class )});
            $method_setContentCreateDate_189 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("setContentCreateDate", new Class[] {(java.util.Date.class )});
            $method_setContentModifyDate_190 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("setContentModifyDate", new Class[] {(java.util.Date.class )});
            $method_setDeleted_191 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setDeleted", new Class[] {});
            $method_setDescription_192 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setDescription", new Class[] {(java.lang.String.class )});
            $method_setDocuments_193 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setDocuments", new Class[] {(java.util.List.class )});
            $method_setExtensions_194 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setExtensions", new Class[] {(java.util.List.class )});
            $method_setFolderType_195 = (com.ralnoro.services.information.metadata.FolderInterface.class ).getMethod("setFolderType", new Class[] {(java.lang.String.class )});
            $method_setGUID_196 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setGUID", new Class[] {(java.lang.String.class )});
            $method_setGeneralProperties_197 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class ).getMethod("setGeneralProperties", new Class[] {(java.util.Map.class )});
            $method_setGroups_198 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setGroups", new Class[] {(java.util.List.class )});
            $method_setIndicatorDefined_199 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("setIndicatorDefined", new Class[] {(java.lang.String.class )});
            $method_setKeywords_200 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setKeywords", new Class[] {(java.util.List.class )});
            $method_setMMAttribute_201 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("setMMAttribute", new Class[] {(java.lang.String.class ), (java.lang.String.class )});
            $method_setMMAttributes_202 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("setMMAttributes", new Class[] {(java.util.Map.class )});
            $method_setMMUserAttributes_203 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("setMMUserAttributes", new Class[] {(java.util.Map.class )});
            $method_setName_204 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setName", new Class[] {(java.lang.String.class )});
            $method_setObjectProperties_205 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setObjectProperties", new Class[] {(java.util.List.class )});
            $method_setOwner_206 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("setOwner", new Class[] {(java.lang.String.class )});
            $method_setPermission_207 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setPermission", new Class[] {(com.ralnoro.services.information.metadata.IdentityInterface.class ), (com.ralnoro.services.security.PermissionInterface.class )});
            $method_setPrimaryPropertyGroup_208 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setPrimaryPropertyGroup", new Class[] {(com.ralnoro.services.information.metadata.PropertyGroupInterface.class )});
            $method_setPrompt_209 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setPrompt", new Class[] {(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class )});
            $method_setPrompts_210 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setPrompts", new Class[] {(java.util.List.class )});
            $method_setProperties_211 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("setProperties", new Class[] {(java.util.Map.class )});
            $method_setRemarksList_212 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setRemarksList", new Class[] {(java.util.List.class )});
            $method_setRepository_213 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setRepository", new Class[] {(com.ralnoro.services.information.RepositoryInterface.class )});
            $method_setUserProperties_214 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class ).getMethod("setUserProperties", new Class[] {(java.util.Map.class )});
            $method_setUsingPrototype_215 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("setUsingPrototype", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            $method_startTransaction_216 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("startTransaction", new Class[] {});
            $method_toByteArray_217 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("toByteArray", new Class[] {});
            $method_transactionEvent_218 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("transactionEvent", new Class[] {(com.ralnoro.services.information.metadata.MetadataInterface.class )});
            $method_uncheckout_219 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("uncheckout", new Class[] {});
            $method_update_220 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("update", new Class[] {});
            $method_updateFromBag_221 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("updateFromBag", new Class[] {(com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface.class )});
            // Last lookup; once the block finishes without an exception, every $method_ field read
            // by the public methods holds a Method.
            $method_version_222 = (com.ralnoro.services.information.metadata.MetadataInterface.class ).getMethod("version", new Class[] {});
        } catch (NoSuchMethodException ex) {
            // Any missing method becomes NoSuchMethodError; because it is an Error, it leaves
            // class initialization unwrapped, and later attempts to use the class fail with
            // NoClassDefFoundError, so no instance can exist with an unresolved Method field.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }



    /**
     * Hands the remote reference to RemoteStub, which keeps it in the inherited ref field that
     * every method reads; nothing is checked here, so a null reference only shows up as a
     * NullPointerException on the first call.
     */
    public CustomizedDocument_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Sends the no-argument add call; the argument array is null because the Method takes no
     * parameters, and the invoke result is discarded because the method is void.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // The long is the operation hash passed to RemoteRef.invoke, which the remote side
            // matches against its own hash for this method; it has to stay in step with the add()
            // signature.
            this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // Runtime exceptions are caught ahead of the generic Exception handler so they reach
            // the caller as they are, not wrapped.
            throw e;
        } catch (RemoteException e) {
            // RemoteException covers transport and marshalling failures as well as remote ones,
            // and passes through unchanged.
            throw e;
        } catch (ServiceException e) {
            // ServiceException is in the throws clause of add, so it is rethrown rather than
            // wrapped.
            throw e;
        } catch (Exception e) {
            // Any remaining checked exception is one add does not declare; wrapping it in
            // UnexpectedException, itself a RemoteException, lets it leave through the declared
            // throws clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards one access-control entry as a single-element argument array; the entry goes through
     * RMI marshalling, so it must be serializable or an exported remote object.
     */
    public void addAccessControl(AccessControlEntryInterface accessControlEntry) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAccessControl_1, new Object[]{accessControlEntry}, -1959013048160515739L);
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
     * Sends the given metadata object to the remote addAssociation, resolved on MMFolderInterface,
     * and returns nothing.
     */
    public void addAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAssociation_2, new Object[]{metadata}, 2885151860097553276L);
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
     * Packs name and value in declaration order; both are Strings, so an array built as value then
     * name would still marshal but the remote side would receive the two swapped.
     */
    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAttribute_3, new Object[]{name, value}, 761079132610767109L);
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
     * Sends the whole attribute map in one call; unless the map is itself a remote object, RMI
     * sends a serialized copy, so later changes to the caller's map reach the remote object only
     * through another call.
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAttributes_4, new Object[]{attributes}, 7593328259419364732L);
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
     * Uploads the stream with its name and attribute map and returns the ContentInterface the
     * remote side hands back.
     */
    public ContentInterface addBinaryAttachment(InputStream stream, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[]{stream, name, attributes}, 4499547475465171979L);
            // A result of any other type fails here with ClassCastException, which the
            // RuntimeException handler passes on unchanged; a null result casts cleanly and is
            // returned as null.
            return (ContentInterface)result;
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
     * Same shape as addBinaryAttachment, but the third argument is a primitive replace flag
     * instead of an attribute map.
     */
    public ContentInterface addBinaryFile(InputStream stream, String name, boolean replace) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The argument array holds only objects, so replace travels as the shared Boolean.TRUE
            // or Boolean.FALSE constant, for example true becomes Boolean.TRUE.
            Object result = this.ref.invoke(this, $method_addBinaryFile_6, new Object[]{stream, name, replace ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
            return (ContentInterface)result;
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
     * Sends one child object to the addChild resolved on MutableContainerInterface; nothing is
     * returned.
     */
    public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addChild_7, new Object[]{child}, 8733002581666919890L);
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
     * Uses the fully qualified DocumentInterface from the metadata package, the same class the
     * static lookup names as the parameter type.
     */
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addDocument_8, new Object[]{document}, -8602279291696268165L);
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
     * Sends three Strings in the order name, value, type, matching the three String parameter
     * classes of the lookup.
     */
    public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addExtension_9, new Object[]{name, value, type}, -8576251689251054743L);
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
     * Forwards a single GroupInterface argument; groups are read back through getGroups and
     * replaced in bulk through setGroups.
     */
    public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addGroup_10, new Object[]{group}, -4510615404322099249L);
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
     * Sends name then description to the addHistory resolved on MMFolderInterface; the entries
     * come back through getHistory and getHistoryAsString.
     */
    public void addHistory(String name, String description) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addHistory_11, new Object[]{name, description}, 1291587196713431389L);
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
     * Forwards one SoftwareComponentInterface; removeImplementor and getImplementors use the same
     * remote object for the matching removal and listing.
     */
    public void addImplementor(SoftwareComponentInterface softwareComponent) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addImplementor_12, new Object[]{softwareComponent}, 3671917689200591261L);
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
     * Sends an existing metadata object to the folder's addItem; to have the remote side create
     * the item instead, addNewItem takes a name and type.
     */
    public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addItem_13, new Object[]{item}, 1318004444555907147L);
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
     * Forwards one keyword String; unlike removeKeyword, this method declares ServiceException, so
     * a remote ServiceException arrives unwrapped here.
     */
    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addKeyword_14, new Object[]{keyword}, 4441610229541387665L);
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
     * Sends name and type and returns the MetadataInterface the remote addNewItem produces; a null
     * reply is returned as null because casting null succeeds.
     */
    public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_addNewItem_15, new Object[]{name, type}, -4082275052932016335L);
            return (MetadataInterface)result;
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
     * Forwards a single note String to the remote addNote; notes are read back as a List by
     * getNote or as one String by getNoteAsString.
     */
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addNote_16, new Object[]{note}, 7712534430750563219L);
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
     * The PropertyInterface overload, bound to $method_addObjectProperty_17 whose lookup names a
     * single PropertyInterface parameter.
     */
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addObjectProperty_17, new Object[]{property}, -201275909706460916L);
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
     * The four-String overload, bound to $method_addObjectProperty_18; its array order name,
     * value, type, role must match the parameter order the lookup resolved.
     */
    public void addObjectProperty(String name, String value, String type, String role) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addObjectProperty_18, new Object[]{name, value, type, role}, -623876053988348648L);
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
     * Sends the identities list and the permissions list as two separate arguments, in that order;
     * removePermissions uses the same pair of lists.
     */
    public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addPermissions_19, new Object[]{identities, permissions}, 4266949707165814556L);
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
     * Sends a processor name together with the ProcessorInterface; getProcessorInterface takes a
     * name and returns a ProcessorInterface from the same remote object.
     */
    public void addProcessorInterface(String name, ProcessorInterface processor) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addProcessorInterface_20, new Object[]{name, processor}, 765618523448401727L);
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
     * Forwards one prompt object to the remote addPrompt; the method is void and returns nothing.
     */
    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addPrompt_21, new Object[]{prompt}, 2387313239210872053L);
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
     * Forwards one PropertySetInterface to the remote addPropertySet; the remote object's property
     * sets are listed by getPropertySets.
     */
    public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addPropertySet_22, new Object[]{propertySet}, -5307732752993837446L);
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
     * Forwards one RemarksInterface to the remote addRemark; the remote object's remarks are read
     * in bulk through getRemarksList.
     */
    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addRemark_23, new Object[]{remark}, 1300461909816599354L);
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
     * Forwards one Responsibility object to the remote addResponsibleParty; removeResponsibleParty
     * and getResponsibleParties work on the same remote object.
     */
    public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addResponsibleParty_24, new Object[]{responsibility}, -4792776271873261033L);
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
     * Sends an existing FolderInterface to the remote addSubfolder; makeSubfolder instead takes
     * only a name and returns the folder the remote side made.
     */
    public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addSubfolder_25, new Object[]{folder}, -2299804324852573816L);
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
     * Text counterpart of addBinaryAttachment: the content comes from a ReaderAdapter, and the
     * ContentInterface the remote side returns is cast and handed back.
     */
    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_addTextAttachment_26, new Object[]{reader, name, attributes}, 7153395595760515994L);
            return (ContentInterface)result;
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
     * Text counterpart of addBinaryFile, with the replace flag boxed the same way and the returned
     * ContentInterface cast for the caller.
     */
    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean replace) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_addTextFile_27, new Object[]{reader, name, replace ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
            return (ContentInterface)result;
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
     * Declares only RemoteException, so there is no ServiceException handler; a ServiceException
     * raised remotely would reach the caller wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            this.ref.invoke(this, $method_addTransactionListener_28, new Object[]{listener}, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards a prototype MetadataInterface to the remote addUsedByPrototype;
     * removeUsedByPrototype and getUsedByPrototypes act on the same remote object.
     */
    public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addUsedByPrototype_29, new Object[]{prototype}, -56984416780417172L);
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
     * No-argument, void call to the remote checkin, with the usual pass-through of runtime, remote
     * and service exceptions.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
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
     * No-argument, void call to the remote checkout; uncheckout and getLockedBy talk to the same
     * remote object.
     */
    public void checkout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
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
     * No-argument, void call to the remote commit; rollback and startTransaction are separate
     * remote calls on the same object.
     */
    public void commit() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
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
     * Sends the target folder and the new name and returns the MetadataInterface the remote copyTo
     * produces.
     */
    public MetadataInterface copyTo(FolderInterface folder, String newName) throws ServiceException, RemoteException
    {
        try
        {
            // The two arguments go in the order folder, newName, matching the FolderInterface and
            // String parameter classes of the lookup.
            Object obj = ref.invoke(this, $method_copyTo_33, new Object[] {folder, newName}, -8693026299199155888L);

            return (MetadataInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the relationship name and turns the remote reply into a primitive int.
     */
    public int countAssociatedObjects(String relationshipName) throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_countAssociatedObjects_34, new Object[] {relationshipName}, -8632884651968850056L);

            // The reply arrives as an Integer; a null reply would throw NullPointerException on
            // intValue(), which the RuntimeException handler rethrows unchanged.
            return ((Integer)obj).intValue();
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No-argument, void call to the remote delete; isDeleted, setDeleted and destroy are separate
     * remote operations.
     */
    public void delete() throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Forwards one key String to the remote deleteAttribute; deleteAttributes takes a List of keys
     * in a single call instead.
     */
    public void deleteAttribute(String key) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteAttribute_36, new Object[] {key}, -7430859456983296692L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the whole list of keys as one argument, so a ten-key list costs one remote call rather
     * than ten deleteAttribute calls.
     */
    public void deleteAttributes(List keys) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteAttributes_37, new Object[] {keys}, 5911159917882062437L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the item object to the folder's remote deleteItem; removeItem takes the same argument
     * type but is a different remote operation.
     */
    public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteItem_38, new Object[] {item}, -237655255180519283L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends only a subfolder name to the remote deleteSubfolder; removeSubfolder also takes a name
     * and is a separate remote call.
     */
    public void deleteSubfolder(String name) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteSubfolder_39, new Object[] {name}, 6688590737044009946L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException from the remote side would arrive
     * inside UnexpectedException rather than as itself.
     */
    public void destroy() throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No-argument call whose reply is cast to LifecycleInterface; a reply of another type fails
     * the cast with ClassCastException.
     */
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);

            return (LifecycleInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to FolderInterface; a null reply comes back as null.
     */
    public FolderInterface findParentObject() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);

            return (FolderInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to ProjectInterface; like the other findParent calls, it sends no arguments.
     */
    public ProjectInterface findParentProject() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);

            return (ProjectInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to VersionInterface; the reply is whatever object the remote
     * findParentVersion returned.
     */
    public VersionInterface findParentVersion() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);

            return (VersionInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the reply as a raw List; element types are not checked here, so a wrong element type
     * only surfaces when the caller reads it.
     */
    public List getAccessControls() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on MMMetadataInterface; the reply is cast to a raw Map.
     */
    public Map getAllPropertiesMap() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);

            return (Map)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the relationship name and returns the raw List reply; countAssociatedObjects takes the
     * same argument and returns only a count.
     */
    public List getAssociatedObjects(String relationshipName) throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAssociatedObjects_47, new Object[] {relationshipName}, -8148529290345755162L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the attachment name and casts the reply to ContentInterface; this method also lets
     * FileNotFoundException through.
     */
    public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAttachmentContent_48, new Object[] {name}, -1960948503673154861L);

            return (ContentInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (FileNotFoundException ex)
        {
            // FileNotFoundException and RemoteException are both IOException subclasses, so each
            // needs its own handler; any other IOException would fall to the generic handler and
            // be wrapped.
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the key and casts the reply to String; a missing attribute reply of null is returned
     * as null.
     */
    public String getAttribute(String key) throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAttribute_49, new Object[] {key}, 2963675235010960570L);

            return (String)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No-argument call returning the raw Map reply; setAttributes, addAttributes and
     * deleteAttributes change the same attributes remotely.
     */
    public Map getAttributes() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);

            return (Map)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to AuthorizationUtilInterface; no argument is sent.
     */
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);

            return (AuthorizationUtilInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the attachment name and casts the reply to InputStream; FileNotFoundException is
     * rethrown as itself, as in getAttachmentContent.
     */
    public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getBinaryAttachment_52, new Object[] {name}, -4434508598421637295L);

            return (InputStream)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (FileNotFoundException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a path rather than a name and casts the reply to InputStream, with the same
     * FileNotFoundException pass-through.
     */
    public InputStream getBinaryFile(String path) throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getBinaryFile_53, new Object[] {path}, 827945639094940671L);

            return (InputStream)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (FileNotFoundException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a primitive index and casts the reply to PublicObjectInterface.
     */
    public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException
    {
        try
        {
            // The int is boxed with new Integer so it can sit in the Object array; for example
            // index 3 is sent as Integer 3.
            Object obj = ref.invoke(this, $method_getChildAt_54, new Object[] {new Integer(index)}, -5303568000893013556L);

            return (PublicObjectInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No-argument call whose Integer reply is unboxed; a null reply would raise
     * NullPointerException here.
     */
    public int getChildCount() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);

            return ((Integer)obj).intValue();
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The no-argument getChildren, bound to $method_getChildren_56; the reply is returned as a raw
     * List.
     */
    public List getChildren() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The String overload, bound to $method_getChildren_57; it sends the relationship name as its
     * only argument.
     */
    public List getChildren(String relationshipName) throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getChildren_57, new Object[] {relationshipName}, -7516628806672210400L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, so a remote ServiceException would reach the caller wrapped
     * in UnexpectedException; the reply is cast to Comparator.
     */
    public Comparator getComparator() throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);

            return (Comparator)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to PublicObjectContainerInterface; no argument is sent.
     */
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);

            return (PublicObjectContainerInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a name, casts the reply to ContentInterface and passes FileNotFoundException through
     * unchanged.
     */
    public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getContent_60, new Object[] {name}, 2866950258644469729L);

            return (ContentInterface)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (FileNotFoundException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No-argument call whose reply is cast to java.util.Date; setContentCreateDate sends a Date
     * back the other way.
     */
    public Date getContentCreateDate() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);

            return (Date)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to ContentInfo; this lookup is resolved on FolderInterface.
     */
    public ContentInfo getContentInfo() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);

            return (ContentInfo)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the recursive flag and returns the raw List reply; the flag's meaning is up to the
     * remote side.
     */
    public List getContentItems(boolean recursive) throws ServiceException, RemoteException
    {
        try
        {
            // The ternary is written the other way round from the other boolean methods but gives
            // the same mapping: false becomes Boolean.FALSE, true becomes Boolean.TRUE.
            Object obj = ref.invoke(this, $method_getContentItems_63, new Object[] {(recursive == false) ? Boolean.FALSE : Boolean.TRUE}, -7352497924146843144L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No-argument call whose reply is cast to Date; setContentModifyDate is the matching setter.
     */
    public Date getContentModifyDate() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);

            return (Date)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to Date; unlike the content dates, this comes from the MetadataInterface
     * lookup.
     */
    public Date getCreateDate() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);

            return (Date)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, so there is no ServiceException handler; the reply is cast to
     * String.
     */
    public String getDescription() throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getDescription_66, null, 6422245352532609268L);

            return (String)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No-argument call returning the raw List reply; setDocuments replaces the whole list in one
     * remote call.
     */
    public List getDocuments() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getDocuments_67, null, 9220837545405194418L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * IllegalStateException is listed in the throws clause but is a RuntimeException, so it
     * reaches the caller through the RuntimeException handler without a catch of its own.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);

            return (String)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No-argument call whose reply is cast to String.
     */
    public String getEntityURL() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);

            return (String)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the raw List reply; addExtension, removeExtension and setExtensions change the same
     * list remotely.
     */
    public List getExtensions() throws ServiceException, RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);

            return (List)obj;
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (ServiceException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }



    /**
     * Casts the invoke result inline inside the return; the effect is the same as the two-step
     * form used elsewhere.
     */
    public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
        try {
            return ((FolderTemplate) ref.invoke(this, $method_getFolderTemplate_71, null, 6119382647453025159L));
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
     * Casts the reply to String; setFolderType sends a String the other way.
     */
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getFolderType_72, null, 82485119353721794L));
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
     * Declares only RemoteException, so a remote ServiceException would be wrapped in
     * UnexpectedException.
     */
    public String getGUID() throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getGUID_73, null, 3260985488095191836L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MMMetadataInterface; the reply is returned as a raw Map.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            return ((Map) ref.invoke(this, $method_getGeneralProperties_74, null, -7399677858684942998L));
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
     * No-argument call returning the raw List of groups; setGroups replaces them as a list.
     */
    public List getGroups() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getGroups_75, null, -563451600141922064L));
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
     * Returns the history as a raw List; getHistoryAsString asks the remote side for a single
     * String instead.
     */
    public List getHistory() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getHistory_76, null, -4171200044995156183L));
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
     * Separate remote call from getHistory; each call is its own round trip and may reflect a
     * different moment of the remote state.
     */
    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getHistoryAsString_77, null, 6644789292711526358L));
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
     * Resolved on PublicObjectInterface; the reply is cast to String.
     */
    public String getIdentifier() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getIdentifier_78, null, -8978735495292764410L));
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
     * No-argument call returning the raw List reply.
     */
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getIdentities_79, null, 3284329200960785564L));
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
     * Returns the raw List reply; addImplementor and removeImplementor change it remotely.
     */
    public List getImplementors() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getImplementors_80, null, -1342738320897971246L));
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
     * Declares only RemoteException; the reply is cast to String, and setIndicatorDefined sends a
     * String back.
     */
    public String getIndicatorDefined() throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getIndicatorDefined_81, null, 8773190400344571600L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one String and casts the reply to MetadataInterface; a null reply is returned as null.
     */
    public MetadataInterface getItem(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((MetadataInterface) ref.invoke(this, $method_getItem_82, new Object[]{$param_String_1}, 4163538316302492373L));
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
     * Sends a String and a Class object; the Class is marshalled with the call, so it must be
     * loadable on the remote side.
     */
    public MetadataInterface getItemByClass(String $param_String_1, Class $param_Class_2) throws ServiceException, RemoteException {
        try {
            return ((MetadataInterface) ref.invoke(this, $method_getItemByClass_83, new Object[]{$param_String_1, $param_Class_2}, 1826641818706392452L));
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
     * Sends two Strings in order and casts the reply to MetadataInterface.
     */
    public MetadataInterface getItemByType(String $param_String_1, String $param_String_2) throws ServiceException, RemoteException {
        try {
            return ((MetadataInterface) ref.invoke(this, $method_getItemByType_84, new Object[]{$param_String_1, $param_String_2}, -3051022734743352874L));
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
     * Boxes both ints and sends them in order; for example getItemSublist(0, 10) sends Integer 0
     * then Integer 10, and the raw List reply is returned.
     */
    public List getItemSublist(int $param_int_1, int $param_int_2) throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getItemSublist_85, new Object[]{new Integer($param_int_1), new Integer($param_int_2)}, -7077934152128504106L));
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
     * Same as the two-int form plus a trailing String, bound to $method_getItemSublist_86.
     */
    public List getItemSublist(int $param_int_1, int $param_int_2, String $param_String_3) throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getItemSublist_86, new Object[]{new Integer($param_int_1), new Integer($param_int_2), $param_String_3}, 2883209696978963991L));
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
     * No-argument call returning the raw List reply; getTotalNumberOfItems asks only for a count.
     */
    public List getItems() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getItems_87, null, -5479756850677035350L));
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
     * Sends a Class object, marshalled with the call, and returns the raw List reply.
     */
    public List getItemsByClass(Class $param_Class_1) throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getItemsByClass_88, new Object[]{$param_Class_1}, -8715157264329806954L));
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
     * Sends one String and returns the raw List reply.
     */
    public List getItemsByType(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getItemsByType_89, new Object[]{$param_String_1}, 6864106479745156699L));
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
     * Declares only RemoteException; the reply is cast to a raw List.
     */
    public List getKeywords() throws RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getKeywords_90, null, -232382517811083357L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the reply to String; a null reply is returned as null.
     */
    public String getLockedBy() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getLockedBy_91, null, 5286113507560349541L));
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
     * Sends one String key and casts the reply to String.
     */
    public String getMMAttribute(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getMMAttribute_92, new Object[]{$param_String_1}, 8535787158898804190L));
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
     * No-argument call returning the raw Map reply; setMMAttributes sends a Map back.
     */
    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            return ((Map) ref.invoke(this, $method_getMMAttributes_93, null, 8995795646770976036L));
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
     * The no-argument getMMPath, bound to $method_getMMPath_94, which may throw ServiceException.
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getMMPath_94, null, 7160793460500681065L));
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
     * The String overload declares only RemoteException, unlike the no-argument form, so a remote
     * ServiceException here arrives wrapped in UnexpectedException.
     */
    public String getMMPath(String $param_String_1) throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getMMPath_95, new Object[]{$param_String_1}, 2975879766245060420L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the raw Map reply; setMMUserAttributes and removeUserAttribute change the same data
     * remotely.
     */
    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            return ((Map) ref.invoke(this, $method_getMMUserAttributes_96, null, 7167995970191445370L));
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
     * Casts the reply to Date.
     */
    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            return ((Date) ref.invoke(this, $method_getModifyDate_97, null, -6340275859991883193L));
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
     * Declares only RemoteException; the reply is cast to String, and setName sends a String back.
     */
    public String getName() throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getName_98, null, 6317137956467216454L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the notes as a raw List; getNoteAsString is a separate round trip that yields one
     * String.
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getNote_99, null, 5211786214878768372L));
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
     * No-argument call whose reply is cast to String.
     */
    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getNoteAsString_100, null, -2232222822509168669L));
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
     * Returns the raw List reply; setObjectProperties replaces the whole list remotely.
     */
    public List getObjectProperties() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getObjectProperties_101, null, 3790727268128200946L));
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
     * Casts the reply to java.net.URI; the lookup is resolved on PublicObjectInterface.
     */
    public URI getObjectURI() throws ServiceException, RemoteException {
        try {
            return ((URI) ref.invoke(this, $method_getObjectURI_102, null, -3389451203774971578L));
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
     * Declares only RemoteException; setOwner, by contrast, declares ServiceException too.
     */
    public String getOwner() throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getOwner_103, null, 6336215406482676905L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the reply to FolderInterface; getParents returns a list instead.
     */
    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            return ((FolderInterface) ref.invoke(this, $method_getParent_104, null, -2900055588143422843L));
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
     * Sends one String and casts the reply to String.
     */
    public String getParentPath(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getParentPath_105, new Object[]{$param_String_1}, 7561765735949755548L));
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
     * No-argument call returning the raw List reply.
     */
    public List getParents() throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getParents_106, null, -571488120429575443L));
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
     * The no-argument getPath, bound to $method_getPath_107 from FolderInterface, and declares
     * only RemoteException.
     */
    public String getPath() throws RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getPath_107, null, -5251162632552855607L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The String overload, bound to $method_getPath_108 from MetadataInterface, which also lets
     * ServiceException through.
     */
    public String getPath(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((String) ref.invoke(this, $method_getPath_108, new Object[]{$param_String_1}, -7796083542636641799L));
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
     * Casts the reply to PathUrl; IllegalStateException in the throws clause is unchecked and
     * passes through the RuntimeException handler.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            return ((PathUrl) ref.invoke(this, $method_getPathUrl_109, null, -5852690016123371910L));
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
     * Sends one String and returns the raw List reply.
     */
    public List getPaths(String $param_String_1) throws ServiceException, RemoteException {
        try {
            return ((List) ref.invoke(this, $method_getPaths_110, new Object[]{$param_String_1}, 4691299650759510396L));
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
	 * These fields are declared after the static block that assigns them; Java allows assignment
	 * to a later-declared static field by simple name, and because they have no initializer the
	 * values stored by the block survive. An initializer such as = null would run after the block,
	 * reset the Method and make ref.invoke receive null.
	 */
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

	/**
	 * Sends the identity and the permission in that order and casts the reply to
	 * PermissionInterface.
	 */
	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermission_111, new Object[]{identity, permission}, -3552837499407280324L);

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
	 * One-argument overload bound to $method_getPermissions_112; the reply is returned as a raw
	 * List.
	 */
	public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_112, new Object[]{identity}, -1111078348527248939L);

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
	 * Two-argument overload bound to $method_getPermissions_113; the String array is one element
	 * of the argument array, so a two-name array still yields a two-element array: the identity
	 * and the array.
	 */
	public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_113, new Object[]{identity, permissionNames}, 2644692351012011472L);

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
	 * No-argument call returning the raw List reply.
	 */
	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreviousVersionNames_114, null, 7204703858847556635L);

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
	 * Casts the reply to PropertyGroupInterface; setPrimaryPropertyGroup sends one back.
	 */
	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_115, null, 2631389917080472673L);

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
	 * Sends the processor name and casts the reply to ProcessorInterface.
	 */
	public ProcessorInterface getProcessorInterface(String processorName) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getProcessorInterface_116, new Object[]{processorName}, -7455685152787409860L);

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
	 * Casts the reply to BaseOMRPromptInterface; getPrompts returns all of them as a list.
	 */
	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompt_117, null, -8198014781657294358L);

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
	 * No-argument call returning the raw List reply.
	 */
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompts_118, null, -1197915598759181214L);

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
	 * The throws clause lists RemoteException before ServiceException; that order has no effect on
	 * which handler catches what.
	 */
	public Map getProperties() throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getProperties_119, null, -1106738996309419255L);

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
	 * Casts the reply to PropertyBagInterface; updateFromBag sends one back.
	 */
	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyBag_120, null, -8497447935041176273L);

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
	 * No-argument call returning the raw List reply.
	 */
	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertySets_121, null, -8924469251878218100L);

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
	 * Declares only RemoteException; the reply is cast to String.
	 */
	public String getPropertyTemplateName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyTemplateName_122, null, -362215203901184215L);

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
	 * Casts the reply to String.
	 */
	public String getReadableUrl() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReadableUrl_123, null, -8380096090967485018L);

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
	 * Returns the raw List reply; setRemarksList replaces it remotely.
	 */
	public List getRemarksList() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRemarksList_124, null, -2226885436011130726L);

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
	 * Declares only RemoteException; the reply is cast to String.
	 */
	public String getReposId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposId_125, null, -6821354962582609225L);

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
	 * Unlike getReposId, this one also lets ServiceException through; the reply is cast to String.
	 */
	public String getReposKey() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposKey_126, null, -129831054376263649L);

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
	 * Declares only RemoteException; the reply is cast to RepositoryInterface.
	 */
	public RepositoryInterface getRepository() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepository_127, null, -111660984176700213L);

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
	 * Returns the reply with no cast at all, so the caller receives whatever object type the
	 * remote side sent.
	 */
	public Object getRepositoryEntity() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepositoryEntity_128, null, 7600504658432399519L);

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
	 * Declares only RemoteException; the reply is cast to String.
	 */
	public String getRepositoryName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepositoryName_129, null, -3871187540895422399L);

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
	 * Casts the reply to ResourceInterface.
	 */
	public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getResourceFolder_130, null, -1093216812260779546L);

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
	 * No-argument call returning the raw List reply.
	 */
	public List getResponsibleParties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getResponsibleParties_131, null, -2103850685834747036L);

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
	 * Unboxes the Integer reply into an int; a null reply would raise NullPointerException, passed
	 * on by the RuntimeException handler.
	 */
	public int getState() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getState_132, null, 905183520575560769L);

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
	 * Sends one folder name and casts the reply to FolderInterface.
	 */
	public FolderInterface getSubfolder(String folderName) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolder_133, new Object[]{folderName}, 311806701885225692L);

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
	 * The no-argument overload, bound to $method_getSubfolders_134 from FolderInterface.
	 */
	public List getSubfolders() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolders_134, null, -137746283044323391L);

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
	 * The boolean overload, bound to $method_getSubfolders_135 from MMFolderInterface; the flag is
	 * sent as Boolean.TRUE or Boolean.FALSE.
	 */
	public List getSubfolders(boolean flag) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolders_135, new Object[]{flag ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);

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
	 * Sends the attachment name and casts the reply to java.io.Reader; FileNotFoundException and
	 * UnsupportedEncodingException each have a handler and pass through unchanged.
	 */
	public Reader getTextAttachment(String attachmentName) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextAttachment_136, new Object[]{attachmentName}, 7208091939597851572L);

			return (Reader) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			// Both this and the next handler catch IOException subclasses that are not related to
			// each other, so their order does not matter.
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same handling as getTextAttachment, but resolved as getTextFile and sending a file name.
	 */
	public Reader getTextFile(String fileName) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextFile_137, new Object[]{fileName}, 7376027017139659472L);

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
	 * Unboxes the Integer reply; a null reply would throw NullPointerException.
	 */
	public int getTotalNumberOfItems() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTotalNumberOfItems_138, null, -7302201203350212350L);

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
	 * Declares only RemoteException; the Integer reply is unboxed into an int.
	 */
	public int getTrackingId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTrackingId_139, null, -525969323502907592L);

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
	 * Declares only RemoteException; the reply is cast to String.
	 */
	public String getType() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getType_140, null, 6339767745089472097L);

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
	 * Casts the reply to TypeDescriptorInterface.
	 */
	public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTypeDescriptor_141, null, -976193137741915495L);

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
	 * Declares only RemoteException; the reply is cast to UsageVersion.
	 */
	public UsageVersion getUsageVersion() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsageVersion_142, null, 2479627007455517193L);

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
	 * Returns the raw List reply.
	 */
	public List getUsedByPrototypes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsedByPrototypes_143, null, -871703469105856936L);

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
	 * Returns the raw Map reply; setUserProperties sends one back.
	 */
	public Map getUserProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUserProperties_144, null, -3820836364472106488L);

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
	 * Casts the reply to MetadataInterface; setUsingPrototype is the matching setter.
	 */
	public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsingPrototype_145, null, 5007665736335369826L);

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
	 * Sends the version name and casts the reply to MetadataInterface.
	 */
	public MetadataInterface getVersion(String versionName) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getVersion_146, new Object[]{versionName}, -7387317183264214761L);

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
	 * Sends name and type and unboxes the Boolean reply; a null reply would throw
	 * NullPointerException.
	 */
	public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_hasDuplicate_147, new Object[]{name, type}, -2389882877093995115L);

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
     * Another group declared after the static block; the same no-initializer rule applies, since
     * an initializer here would overwrite the Method stored by the block.
     */
    private static Method $method_hasDuplicateSubfolder_148;

    private static Method $method_insertChild_149;

    private static Method $method_isAuthorized_150;

    private static Method $method_isCompatible_151;

    private static Method $method_isDeleted_152;

    private static Method $method_isDestroyed_153;

    private static Method $method_isEmpty_154;

    private static Method $method_isItemNameUnique_155;

    private static Method $method_isLoggingEnabled_156;

    private static Method $method_isObjectAlive_157;

    private static Method $method_isReadCompatible_158;

    private static Method $method_logMessage_159;

    private static Method $method_makeSubfolder_160;

    private static Method $method_makeSubfolder_161;

    private static Method $method_mapNameToFilesystem_162;

    private static Method $method_mapUrlToFilesystem_163;

    private static Method $method_moveMembersOnOverflow_164;

    private static Method $method_moveTo_165;

    private static Method $method_newChild_166;

    private static Method $method_newServiceObject_167;

    private static Method $method_refresh_168;

    private static Method $method_removeAccessControl_169;

    private static Method $method_removeAssociation_170;

    private static Method $method_removeChild_171;

    private static Method $method_removeDocument_172;

    private static Method $method_removeExtension_173;

    private static Method $method_removeGroup_174;

    private static Method $method_removeImplementor_175;

    private static Method $method_removeItem_176;

    private static Method $method_removeKeyword_177;

    private static Method $method_removeObjectProperty_178;

    private static Method $method_removePermissions_179;

    private static Method $method_removePrompt_180;

    private static Method $method_removePropertySet_181;

    private static Method $method_removeResponsibleParty_182;

    private static Method $method_removeSubfolder_183;

    /**
     * Sends one name and unboxes the Boolean reply into a primitive boolean.
     */
    public boolean hasDuplicateSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_hasDuplicateSubfolder_148, new Object[] {
                name
            }, -5634004295841982079L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the child first and the boxed index second; for example index 0 goes as Integer 0
     * after the child.
     */
    public void insertChild(PublicObjectInterface publicobjectinterface, int index)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_insertChild_149, new Object[] {
                publicobjectinterface, new Integer(index)
            }, -1596181210257402746L);
            // The explicit return has no effect; a void invoke simply ends here.
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the action String and unboxes the Boolean reply.
     */
    public boolean isAuthorized(String action)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isAuthorized_150, new Object[] {
                action
            }, -7458754144697034750L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException; the Boolean reply is unboxed.
     */
    public boolean isCompatible()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isCompatible_151, null, 4396838762240044315L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException; the Boolean reply is unboxed.
     */
    public boolean isDeleted()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isDeleted_152, null, 8099807911319441201L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException; the Boolean reply is unboxed.
     */
    public boolean isDestroyed()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isDestroyed_153, null, -1148092397092838689L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Lets ServiceException through and unboxes the Boolean reply.
     */
    public boolean isEmpty()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isEmpty_154, null, 9136275027625107786L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the candidate item and unboxes the Boolean reply.
     */
    public boolean isItemNameUnique(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isItemNameUnique_155, new Object[] {
                metadatainterface
            }, -3120174108419834345L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Boxes the int level, sends it with the category, and unboxes the Boolean reply; only
     * RemoteException is declared.
     */
    public boolean isLoggingEnabled(int level, String category)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isLoggingEnabled_156, new Object[] {
                new Integer(level), category
            }, 2969419144513885340L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isObjectAlive()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isObjectAlive_157, null, 8154455009868232890L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isReadCompatible()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_isReadCompatible_158, null, -5239268838906397000L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends four arguments in order: the boxed level, the category, the message and the Throwable,
     * which is marshalled as an object.
     */
    public void logMessage(int level, String category, String message, Throwable throwable)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_logMessage_159, new Object[] {
                new Integer(level), category, message, throwable
            }, 906756488655417102L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * One-String overload, bound to $method_makeSubfolder_160; the reply is cast to
     * FolderInterface.
     */
    public FolderInterface makeSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_makeSubfolder_160, new Object[] {
                name
            }, -1592719522784438389L);
            return (FolderInterface) result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Two-String overload, bound to $method_makeSubfolder_161; name goes before description.
     */
    public FolderInterface makeSubfolder(String name, String description)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_makeSubfolder_161, new Object[] {
                name, description
            }, 9205646082851431090L);
            return (FolderInterface) result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalArgumentException is unchecked, so this method effectively declares only
     * RemoteException and has no ServiceException handler.
     */
    public String mapNameToFilesystem(int mode, String name, String path)
        throws IllegalArgumentException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_mapNameToFilesystem_162, new Object[] {
                new Integer(mode), name, path
            }, -2603739859729675193L);
            return (String) result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like mapNameToFilesystem but also lets ServiceException through; the mode is boxed and sent
     * before url and path.
     */
    public String mapUrlToFilesystem(int mode, String url, String path)
        throws ServiceException, IllegalArgumentException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_mapUrlToFilesystem_163, new Object[] {
                new Integer(mode), url, path
            }, 6144668774629123352L);
            return (String) result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument call whose Boolean reply is unboxed.
     */
    public boolean moveMembersOnOverflow()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_164, null, -3017997695512880933L);
            return ((Boolean) result).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the target folder and returns nothing; copyTo takes a folder too but also a new name
     * and returns a result.
     */
    public void moveTo(FolderInterface folderinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_moveTo_165, new Object[] {
                folderinterface
            }, 7580459055171175779L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends name and type and casts the reply to PublicObjectInterface.
     */
    public PublicObjectInterface newChild(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_newChild_166, new Object[] {
                name, type
            }, -8642708394687445570L);
            return (PublicObjectInterface) result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the reply as a bare Object with no cast.
     */
    public Object newServiceObject()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_newServiceObject_167, null, -1437652691020425890L);
            return result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument, void call to the remote refresh.
     */
    public void refresh()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_refresh_168, null, -1839555486148286050L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one AccessControlEntryInterface to the remote removeAccessControl.
     */
    public void removeAccessControl(AccessControlEntryInterface accesscontrolentryinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeAccessControl_169, new Object[] {
                accesscontrolentryinterface
            }, -1862049023385373997L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one MetadataInterface to the remote removeAssociation, resolved on MMFolderInterface.
     */
    public void removeAssociation(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeAssociation_170, new Object[] {
                metadatainterface
            }, -8758338492709473604L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one child to the remote removeChild, resolved on MutableContainerInterface.
     */
    public void removeChild(PublicObjectInterface publicobjectinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeChild_171, new Object[] {
                publicobjectinterface
            }, -8864067691836523255L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one DocumentInterface from the metadata package to the remote removeDocument.
     */
    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface documentinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeDocument_172, new Object[] {
                documentinterface
            }, -626157738803042824L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the extension name to the remote removeExtension.
     */
    public void removeExtension(String extensionName)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeExtension_173, new Object[] {
                extensionName
            }, -2243322018182452874L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one GroupInterface to the remote removeGroup.
     */
    public void removeGroup(GroupInterface groupinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeGroup_174, new Object[] {
                groupinterface
            }, -3683212088916611931L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one SoftwareComponentInterface to the remote removeImplementor.
     */
    public void removeImplementor(SoftwareComponentInterface softwarecomponentinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeImplementor_175, new Object[] {
                softwarecomponentinterface
            }, -4242807329324674108L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one MetadataInterface to the folder's remote removeItem.
     */
    public void removeItem(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeItem_176, new Object[] {
                metadatainterface
            }, 6453807741325920756L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, unlike addKeyword; a remote ServiceException here would
     * arrive wrapped in UnexpectedException.
     */
    public void removeKeyword(String keyword)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeKeyword_177, new Object[] {
                keyword
            }, -2945422562335956220L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one PropertyInterface to the remote removeObjectProperty.
     */
    public void removeObjectProperty(PropertyInterface propertyinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeObjectProperty_178, new Object[] {
                propertyinterface
            }, 8562020026125038827L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends identities then permissions, in the same order addPermissions uses.
     */
    public void removePermissions(List identities, List permissions)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removePermissions_179, new Object[] {
                identities, permissions
            }, -1430451686368349931L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one prompt object to the remote removePrompt.
     */
    public void removePrompt(BaseOMRPromptInterface baseomrpromptinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removePrompt_180, new Object[] {
                baseomrpromptinterface
            }, 4878571439251676625L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one PropertySetInterface to the remote removePropertySet.
     */
    public void removePropertySet(PropertySetInterface propertysetinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removePropertySet_181, new Object[] {
                propertysetinterface
            }, -1762761268643204279L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one Responsibility to the remote removeResponsibleParty.
     */
    public void removeResponsibleParty(Responsibility responsibility)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeResponsibleParty_182, new Object[] {
                responsibility
            }, 4830765569045425021L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a subfolder name to the remote removeSubfolder.
     */
    public void removeSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeSubfolder_183, new Object[] {
                name
            }, -740700155480035133L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }


    /**
     * Last group of Method fields, again assigned by the static block before their declaration;
     * they must stay without initializers so the stored Methods are not reset.
     */
    private static Method $method_removeUsedByPrototype_184;
    private static Method $method_removeUserAttribute_185;
    private static Method $method_rollback_186;
    private static Method $method_setAttribute_187;
    private static Method $method_setAttributes_188;
    private static Method $method_setContentCreateDate_189;
    private static Method $method_setContentModifyDate_190;
    private static Method $method_setDeleted_191;
    private static Method $method_setDescription_192;
    private static Method $method_setDocuments_193;
    private static Method $method_setExtensions_194;
    private static Method $method_setFolderType_195;
    private static Method $method_setGUID_196;
    private static Method $method_setGeneralProperties_197;
    private static Method $method_setGroups_198;
    private static Method $method_setIndicatorDefined_199;
    private static Method $method_setKeywords_200;
    private static Method $method_setMMAttribute_201;
    private static Method $method_setMMAttributes_202;
    private static Method $method_setMMUserAttributes_203;
    private static Method $method_setName_204;
    private static Method $method_setObjectProperties_205;
    private static Method $method_setOwner_206;
    private static Method $method_setPermission_207;
    private static Method $method_setPrimaryPropertyGroup_208;
    private static Method $method_setPrompt_209;
    private static Method $method_setPrompts_210;
    private static Method $method_setProperties_211;
    private static Method $method_setRemarksList_212;
    private static Method $method_setRepository_213;
    private static Method $method_setUserProperties_214;
    private static Method $method_setUsingPrototype_215;
    private static Method $method_startTransaction_216;
    private static Method $method_toByteArray_217;
    private static Method $method_transactionEvent_218;
    private static Method $method_uncheckout_219;
    private static Method $method_update_220;
    private static Method $method_updateFromBag_221;
    private static Method $method_version_222;
    
    /**
     * Sends one MetadataInterface to the remote removeUsedByPrototype.
     */
    public void removeUsedByPrototype(MetadataInterface paramMetadataInterface)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_removeUsedByPrototype_184, new Object[] {paramMetadataInterface}, -4720865520760467769L);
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
     * Sends one key String to the remote removeUserAttribute, resolved on MMFolderInterface.
     */
    public void removeUserAttribute(String key)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_removeUserAttribute_185, new Object[] {key}, 8882137528149707820L);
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
     * No-argument, void call to the remote rollback.
     */
    public void rollback()
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_rollback_186, null, -2202008398766919932L);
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
     * Sends name then value; both are Strings, so the order in the array alone decides which is
     * which.
     */
    public void setAttribute(String name, String value)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setAttribute_187, new Object[] {name, value}, -2458388572954640062L);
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
     * Sends the whole Map as one argument to the remote setAttributes.
     */
    public void setAttributes(Map attributes)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setAttributes_188, new Object[] {attributes}, 8200640145628384533L);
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
     * Sends one Date to the remote setContentCreateDate.
     */
    public void setContentCreateDate(Date date)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setContentCreateDate_189, new Object[] {date}, -3026614709938785542L);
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
     * Sends one Date to the remote setContentModifyDate.
     */
    public void setContentModifyDate(Date date)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setContentModifyDate_190, new Object[] {date}, -5147168707197780719L);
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
     * Declares only RemoteException; the call carries no arguments.
     */
    public void setDeleted()
        throws RemoteException
    {
        try {
            this.ref.invoke(this, $method_setDeleted_191, null, -5004225688189518098L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Declares only RemoteException; the description String is the only argument.
     */
    public void setDescription(String description)
        throws RemoteException
    {
        try {
            this.ref.invoke(this, $method_setDescription_192, new Object[] {description}, 1187524813690193809L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends the whole List as one argument to the remote setDocuments.
     */
    public void setDocuments(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setDocuments_193, new Object[] {paramList}, 4887713659993296414L);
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
     * Sends the whole List as one argument to the remote setExtensions.
     */
    public void setExtensions(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setExtensions_194, new Object[] {paramList}, -8569115626697169622L);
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
     * Sends one String to the remote setFolderType.
     */
    public void setFolderType(String folderType)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setFolderType_195, new Object[] {folderType}, -7787676360753664499L);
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
     * IllegalStateException is unchecked, so only RemoteException is really declared; there is no
     * ServiceException handler.
     */
    public void setGUID(String guid)
        throws IllegalStateException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setGUID_196, new Object[] {guid}, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Resolved on MMMetadataInterface; sends the Map as one argument.
     */
    public void setGeneralProperties(Map props)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setGeneralProperties_197, new Object[] {props}, -2076829255794239846L);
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
     * Sends the List of groups as one argument to the remote setGroups.
     */
    public void setGroups(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setGroups_198, new Object[] {paramList}, -9212897321217132214L);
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
     * Sends one String to the remote setIndicatorDefined.
     */
    public void setIndicatorDefined(String indicatorDefined)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setIndicatorDefined_199, new Object[] {indicatorDefined}, -7479003955409908987L);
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
     * Sends the List of keywords as one argument to the remote setKeywords.
     */
    public void setKeywords(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setKeywords_200, new Object[] {paramList}, -1309350114524522354L);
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
     * Sends sName then value, both Strings, to the remote setMMAttribute.
     */
    public void setMMAttribute(String sName, String value)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setMMAttribute_201, new Object[] {sName, value}, 1997335002187127042L);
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
     * Sends the Map as one argument to the remote setMMAttributes.
     */
    public void setMMAttributes(Map attributes)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setMMAttributes_202, new Object[] {attributes}, -3453512166758049412L);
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
     * Sends the Map as one argument to the remote setMMUserAttributes.
     */
    public void setMMUserAttributes(Map userAttributes)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setMMUserAttributes_203, new Object[] {userAttributes}, -6103154828678073158L);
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
     * Declares only RemoteException; the name String is the only argument.
     */
    public void setName(String name)
        throws RemoteException
    {
        try {
            this.ref.invoke(this, $method_setName_204, new Object[] {name}, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends the List as one argument to the remote setObjectProperties.
     */
    public void setObjectProperties(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setObjectProperties_205, new Object[] {paramList}, 1537039905971296981L);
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
     * Sends one String to the remote setOwner.
     */
    public void setOwner(String owner)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setOwner_206, new Object[] {owner}, -5252102759142200383L);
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
     * Sends identity then permission, the same order as getPermission.
     */
    public void setPermission(IdentityInterface paramIdentityInterface, PermissionInterface paramPermissionInterface)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setPermission_207, new Object[] {paramIdentityInterface, paramPermissionInterface}, 3407969378909405818L);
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
     * Sends one PropertyGroupInterface to the remote setPrimaryPropertyGroup.
     */
    public void setPrimaryPropertyGroup(PropertyGroupInterface paramPropertyGroupInterface)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setPrimaryPropertyGroup_208, new Object[] {paramPropertyGroupInterface}, 6416565585152718577L);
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
     * Sends one prompt to the remote setPrompt; setPrompts takes a List instead.
     */
    public void setPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setPrompt_209, new Object[] {paramBaseOMRPromptInterface}, -3546965409003434592L);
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
     * Sends the List as one argument to the remote setPrompts.
     */
    public void setPrompts(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setPrompts_210, new Object[] {paramList}, -2684518266735598211L);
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
     * The throws clause lists RemoteException before ServiceException; the order has no effect.
     */
    public void setProperties(Map properties)
        throws RemoteException, ServiceException
    {
        try {
            this.ref.invoke(this, $method_setProperties_211, new Object[] {properties}, -4406590306618415332L);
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
     * Sends the List as one argument to the remote setRemarksList.
     */
    public void setRemarksList(List paramList)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setRemarksList_212, new Object[] {paramList}, 3751382643998809091L);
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
     * IllegalStateException is unchecked, so only RemoteException is really declared.
     */
    public void setRepository(RepositoryInterface paramRepositoryInterface)
        throws IllegalStateException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setRepository_213, new Object[] {paramRepositoryInterface}, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends the Map as one argument to the remote setUserProperties.
     */
    public void setUserProperties(Map userProperties)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setUserProperties_214, new Object[] {userProperties}, -2239297007928827940L);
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
     * Sends one MetadataInterface to the remote setUsingPrototype.
     */
    public void setUsingPrototype(MetadataInterface paramMetadataInterface)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_setUsingPrototype_215, new Object[] {paramMetadataInterface}, -8365965686737243589L);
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
     * No-argument call whose reply is cast to MetadataInterface.
     */
    public MetadataInterface startTransaction()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = this.ref.invoke(this, $method_startTransaction_216, null, -689457942801763159L);
            return (MetadataInterface)$result;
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
     * Declares only RemoteException; the reply is cast to a byte array.
     */
    public byte[] toByteArray()
        throws RemoteException
    {
        try {
            Object $result = this.ref.invoke(this, $method_toByteArray_217, null, 8118768722891900725L);
            return (byte[])$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Declares only RemoteException; it sends one MetadataInterface.
     */
    public void transactionEvent(MetadataInterface paramMetadataInterface)
        throws RemoteException
    {
        try {
            this.ref.invoke(this, $method_transactionEvent_218, new Object[] {paramMetadataInterface}, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * No-argument, void call to the remote uncheckout.
     */
    public void uncheckout()
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_uncheckout_219, null, -5716341387863267811L);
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
     * No-argument, void call to the remote update.
     */
    public void update()
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_update_220, null, 1280084423979775606L);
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
     * Sends one PropertyBagInterface to the remote updateFromBag.
     */
    public void updateFromBag(PropertyBagInterface paramPropertyBagInterface)
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_updateFromBag_221, new Object[] {paramPropertyBagInterface}, 662849026219986492L);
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
     * No-argument, void call to the remote version.
     */
    public void version()
        throws ServiceException, RemoteException
    {
        try {
            this.ref.invoke(this, $method_version_222, null, 8832550225779068552L);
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
}
