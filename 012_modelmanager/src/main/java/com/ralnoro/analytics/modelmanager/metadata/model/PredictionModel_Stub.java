/*
 * Acts as the client-side RMI proxy for one remote object that exposes the model, folder, metadata
 * and public-object interfaces this class implements. Each public method turns a local call into
 * RemoteRef.invoke on the ref field inherited from RemoteStub, and the object behind that
 * reference does the actual work. Before any call can run, class initialisation must succeed in
 * resolving one java.lang.reflect.Method per remote operation. Those static Method fields are the
 * only state shared between instances; the inherited ref is the only per-instance state. Every
 * method packs its arguments into an Object array (null when there are none, with primitives
 * boxed), hands invoke the matching Method and a fixed long literal, then casts or unboxes the
 * Object it gets back. Exceptions are sorted the same way throughout: unchecked exceptions,
 * RemoteException and the checked exceptions a method declares are rethrown as they are, and any
 * other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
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
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import com.ralnoro.analytics.modelmanager.core.InformationException;

/*
 * Caches reflective Method handles for the remote interface methods and resolves them once
 * in the static initializer.
 */
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Every $method_ field is private and static and is assigned only inside the static block, so
     * all stub instances read the same Method objects. The numeric suffix follows the order of the
     * lookups in that block, which keeps overloads of one name apart.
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

    /**
     * This field and the next one hold the two addFileElement overloads, which differ only in
     * their second parameter type; each overload of the stub must pass its own field to invoke.
     */
    private static Method $method_addFileElement_10;

    private static Method $method_addFileElement_11;

    private static Method $method_addGroup_12;

    private static Method $method_addHistory_13;

    private static Method $method_addImplementor_14;

    private static Method $method_addItem_15;

    private static Method $method_addKeyword_16;

    private static Method $method_addModelBinaryDoc_17;

    private static Method $method_addModelInput_18;

    private static Method $method_addModelOutput_19;

    private static Method $method_addModelTarget_20;

    private static Method $method_addModelTextDoc_21;

    private static Method $method_addNewItem_22;

    private static Method $method_addNote_23;

    /**
     * The two addObjectProperty handles are also overloads: _24 takes a single PropertyInterface
     * and _25 takes four Strings.
     */
    private static Method $method_addObjectProperty_24;

    private static Method $method_addObjectProperty_25;

    private static Method $method_addPermissions_26;

    private static Method $method_addProcessorInterface_27;

    private static Method $method_addPrompt_28;

    private static Method $method_addPropertySet_29;

    private static Method $method_addRemark_30;

    private static Method $method_addResponsibleParty_31;

    private static Method $method_addScoreCode_32;

    private static Method $method_addSubfolder_33;

    private static Method $method_addTextAttachment_34;

    private static Method $method_addTextFile_35;

    private static Method $method_addTransactionListener_36;

    private static Method $method_addUsedByPrototype_37;

    private static Method $method_addUserBinaryDoc_38;

    private static Method $method_addUserTextDoc_39;

    private static Method $method_checkin_40;

    private static Method $method_checkout_41;

    private static Method $method_commit_42;

    private static Method $method_copyTo_43;

    private static Method $method_countAssociatedObjects_44;

    private static Method $method_delete_45;

    private static Method $method_deleteAttribute_46;

    private static Method $method_deleteAttributes_47;

    private static Method $method_deleteItem_48;

    private static Method $method_deleteSubfolder_49;

    private static Method $method_destroy_50;

    private static Method $method_findParentLifecycle_51;

    private static Method $method_findParentObject_52;

    private static Method $method_findParentProject_53;

    private static Method $method_findParentVersion_54;

    private static Method $method_generatePostCode_55;

    private static Method $method_generatePreCode_56;

    private static Method $method_generateResultPackage_57;

    private static Method $method_generateScoreCode_58;

    /**
     * Fields _58 to _63 are six generateScoreCode overloads that differ only in their parameter
     * lists, so the suffix is the only thing that tells them apart in the invoke calls below.
     */
    private static Method $method_generateScoreCode_59;

    private static Method $method_generateScoreCode_60;

    private static Method $method_generateScoreCode_61;

    private static Method $method_generateScoreCode_62;

    private static Method $method_generateScoreCode_63;

    private static Method $method_getAccessControls_64;

    private static Method $method_getAllPropertiesMap_65;

    private static Method $method_getAssociatedObjects_66;

    private static Method $method_getAttachmentContent_67;

    private static Method $method_getAttribute_68;

    private static Method $method_getAttributes_69;

    private static Method $method_getAuthorizationUtil_70;

    private static Method $method_getBinaryAttachment_71;

    private static Method $method_getBinaryFile_72;

    private static Method $method_getChildAt_73;

    private static Method $method_getChildCount_74;

    /**
     * _75 is the no-argument getChildren and _76 is the overload that takes a String; mixing them
     * up would send an argument list that does not fit the Method handed to invoke.
     */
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

    private static Method $method_getHistoryAsString_103;

    private static Method $method_getIdentifier_104;

    private static Method $method_getIdentities_105;

    private static Method $method_getImplementors_106;

    private static Method $method_getIndicatorDefined_107;

    private static Method $method_getItem_108;

    static {
        // The lookups fail as a group: the first NoSuchMethodException skips every remaining
        // assignment and goes to the catch below. Renaming a remote method, or changing a
        // parameter type, in any of the named interfaces therefore stops the whole class from
        // initialising, instead of failing later on a single call.
        try {
            // Each lookup names its declaring interface and parameter types as class literals.
            $method_add_0 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("add");
            // getMethod matches the name together with the exact parameter list, so this lookup
            // only finds addAccessControl if it is declared with AccessControlEntryInterface
            // itself, not with a subtype or supertype of it.
            $method_addAccessControl_1 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAccessControl", (com.ralnoro.services.information.metadata.AccessControlEntryInterface.class));
            // This lookup resolves against MMFolderInterface, while many neighbouring lookups use
            // MetadataInterface. The interface named by the class literal only has to expose,
            // among its public member methods, one with this exact signature.
            $method_addAssociation_2 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addAssociation", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_addAttribute_3 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttribute", (java.lang.String.class), (java.lang.String.class));
            $method_addAttributes_4 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addAttributes", (java.util.Map.class));
            $method_addBinaryAttachment_5 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryAttachment", (java.io.InputStream.class), (java.lang.String.class), (java.util.Map.class));
            // Boolean.TYPE stands for the primitive boolean parameter. Boolean.class would match
            // only a parameter declared as the wrapper type, so this lookup would fail and take
            // class initialisation down with it.
            $method_addBinaryFile_6 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addBinaryFile", (java.io.InputStream.class), (java.lang.String.class), Boolean.TYPE);
            // MutableContainerInterface is not among the interfaces listed on the class
            // declaration. getMethod only needs it to expose a public
            // addChild(PublicObjectInterface), whether declared there or inherited from a
            // superinterface.
            $method_addChild_7 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("addChild", (com.ralnoro.services.information.publicobject.PublicObjectInterface.class));
            $method_addDocument_8 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addDocument", (com.ralnoro.services.information.metadata.DocumentInterface.class));
            $method_addExtension_9 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addExtension", (java.lang.String.class), (java.lang.String.class), (java.lang.String.class));
            // This lookup and the next differ only in ReaderAdapter versus InputStream as the
            // second parameter. Because parameter types are part of the match, each resolves to a
            // different Method even though both share the name addFileElement.
            $method_addFileElement_10 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addFileElement", (com.ralnoro.analytics.modelmanager.core.FileDescriptor.class), (com.ralnoro.io.ReaderAdapter.class), Boolean.TYPE);
            $method_addFileElement_11 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addFileElement", (com.ralnoro.analytics.modelmanager.core.FileDescriptor.class), (java.io.InputStream.class), Boolean.TYPE);
            $method_addGroup_12 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addGroup", (com.ralnoro.services.information.metadata.GroupInterface.class));
            $method_addHistory_13 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addHistory", (java.lang.String.class), (java.lang.String.class));
            $method_addImplementor_14 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addImplementor", (com.ralnoro.services.information.metadata.SoftwareComponentInterface.class));
            $method_addItem_15 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addItem", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_addKeyword_16 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addKeyword", (java.lang.String.class));
            // InputStreamAdapter and ReaderAdapter are distinct parameter types, so the binary and
            // text document lookups (_17 and _21) cannot be swapped without the lookup failing.
            $method_addModelBinaryDoc_17 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addModelBinaryDoc", (com.ralnoro.io.InputStreamAdapter.class), (java.lang.String.class));
            $method_addModelInput_18 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addModelInput", (java.io.InputStream.class));
            $method_addModelOutput_19 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addModelOutput", (java.io.InputStream.class));
            $method_addModelTarget_20 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addModelTarget", (java.io.InputStream.class));
            $method_addModelTextDoc_21 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addModelTextDoc", (com.ralnoro.io.ReaderAdapter.class), (java.lang.String.class));
            $method_addNewItem_22 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addNewItem", (java.lang.String.class), (java.lang.String.class));
            $method_addNote_23 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addNote", (java.lang.String.class));
            $method_addObjectProperty_24 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", (com.ralnoro.services.information.metadata.PropertyInterface.class));
            // The four-String overload of addObjectProperty is resolved separately from the
            // PropertyInterface overload on the previous line; the number of String.class literals
            // must equal the parameter count exactly.
            $method_addObjectProperty_25 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addObjectProperty", (java.lang.String.class), (java.lang.String.class), (java.lang.String.class), (java.lang.String.class));
            $method_addPermissions_26 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPermissions", (java.util.List.class), (java.util.List.class));
            $method_addProcessorInterface_27 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("addProcessorInterface", (java.lang.String.class), (com.ralnoro.services.information.publicobject.ProcessorInterface.class));
            $method_addPrompt_28 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPrompt", (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class));
            $method_addPropertySet_29 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addPropertySet", (com.ralnoro.services.information.metadata.PropertySetInterface.class));
            $method_addRemark_30 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addRemark", (com.ralnoro.services.information.metadata.RemarksInterface.class));
            // Responsibility is in the publicobject package, not metadata.
            $method_addResponsibleParty_31 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addResponsibleParty", (com.ralnoro.services.information.publicobject.Responsibility.class));
            $method_addScoreCode_32 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addScoreCode", (com.ralnoro.io.ReaderAdapter.class));
            $method_addSubfolder_33 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("addSubfolder", (com.ralnoro.services.information.metadata.FolderInterface.class));
            $method_addTextAttachment_34 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextAttachment", (com.ralnoro.io.ReaderAdapter.class), (java.lang.String.class), (java.util.Map.class));
            $method_addTextFile_35 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("addTextFile", (com.ralnoro.io.ReaderAdapter.class), (java.lang.String.class), Boolean.TYPE);
            $method_addTransactionListener_36 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addTransactionListener", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_addUsedByPrototype_37 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("addUsedByPrototype", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_addUserBinaryDoc_38 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addUserBinaryDoc", (com.ralnoro.io.InputStreamAdapter.class), (java.lang.String.class));
            $method_addUserTextDoc_39 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("addUserTextDoc", (com.ralnoro.io.ReaderAdapter.class), (java.lang.String.class));
            $method_checkin_40 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkin");
            $method_checkout_41 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("checkout");
            $method_commit_42 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("commit");
            $method_copyTo_43 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("copyTo", (com.ralnoro.services.information.metadata.FolderInterface.class), (java.lang.String.class));
            $method_countAssociatedObjects_44 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("countAssociatedObjects", (java.lang.String.class));
            $method_delete_45 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("delete");
            $method_deleteAttribute_46 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttribute", (java.lang.String.class));
            $method_deleteAttributes_47 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("deleteAttributes", (java.util.List.class));
            $method_deleteItem_48 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteItem", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_deleteSubfolder_49 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("deleteSubfolder", (java.lang.String.class));
            $method_destroy_50 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("destroy");
            $method_findParentLifecycle_51 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentLifecycle");
            $method_findParentObject_52 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentObject");
            $method_findParentProject_53 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentProject");
            $method_findParentVersion_54 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("findParentVersion");
            $method_generatePostCode_55 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generatePostCode");
            $method_generatePreCode_56 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generatePreCode");
            $method_generateResultPackage_57 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateResultPackage");
            // This line and the five after it resolve the six generateScoreCode overloads. Their
            // parameter lists are (table), (table, table), (table, library), (table, Map), (table,
            // Map, table, Map) and (table, Map, Map). Only those lists tell the six Method objects
            // apart.
            $method_generateScoreCode_58 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", (com.ralnoro.services.information.metadata.PhysicalTableInterface.class));
            $method_generateScoreCode_59 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", (com.ralnoro.services.information.metadata.PhysicalTableInterface.class), (com.ralnoro.services.information.metadata.PhysicalTableInterface.class));
            $method_generateScoreCode_60 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", (com.ralnoro.services.information.metadata.PhysicalTableInterface.class), (com.ralnoro.services.information.metadata.SASLibraryInterface.class));
            $method_generateScoreCode_61 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", (com.ralnoro.services.information.metadata.PhysicalTableInterface.class), (java.util.Map.class));
            $method_generateScoreCode_62 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", (com.ralnoro.services.information.metadata.PhysicalTableInterface.class), (java.util.Map.class), (com.ralnoro.services.information.metadata.PhysicalTableInterface.class), (java.util.Map.class));
            $method_generateScoreCode_63 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("generateScoreCode", (com.ralnoro.services.information.metadata.PhysicalTableInterface.class), (java.util.Map.class), (java.util.Map.class));
            $method_getAccessControls_64 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAccessControls");
            // MMMetadataInterface, like MutableContainerInterface above, is named only for the
            // lookup; getAllPropertiesMap, getComparator, getGeneralProperties and
            // setGeneralProperties are all resolved through it.
            $method_getAllPropertiesMap_65 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getAllPropertiesMap");
            $method_getAssociatedObjects_66 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAssociatedObjects", (java.lang.String.class));
            $method_getAttachmentContent_67 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getAttachmentContent", (java.lang.String.class));
            $method_getAttribute_68 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttribute", (java.lang.String.class));
            $method_getAttributes_69 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAttributes");
            $method_getAuthorizationUtil_70 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getAuthorizationUtil");
            $method_getBinaryAttachment_71 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryAttachment", (java.lang.String.class));
            $method_getBinaryFile_72 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getBinaryFile", (java.lang.String.class));
            // Integer.TYPE denotes the primitive int parameter of getChildAt. The stub later boxes
            // the int argument, but the Method itself must still be looked up with the primitive
            // type.
            $method_getChildAt_73 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildAt", Integer.TYPE);
            $method_getChildCount_74 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildCount");
            $method_getChildren_75 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren");
            // The second getChildren lookup adds a String parameter. Together with the no-argument
            // lookup on the previous line it gives two separate handles for one overloaded name.
            $method_getChildren_76 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("getChildren", (java.lang.String.class));
            $method_getComparator_77 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getComparator");
            $method_getContainer_78 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getContainer");
            $method_getContent_79 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContent", (java.lang.String.class));
            $method_getContentCreateDate_80 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentCreateDate");
            $method_getContentInfo_81 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentInfo");
            $method_getContentItems_82 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getContentItems", Boolean.TYPE);
            $method_getContentModifyDate_83 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getContentModifyDate");
            $method_getCopyFrom_84 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getCopyFrom");
            $method_getCreateDate_85 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getCreateDate");
            $method_getDefaultPerformanceTable_86 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getDefaultPerformanceTable", Boolean.TYPE);
            $method_getDefaultScoringTaskInputTable_87 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getDefaultScoringTaskInputTable", Boolean.TYPE);
            $method_getDefaultScoringTaskOutputTable_88 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getDefaultScoringTaskOutputTable", Boolean.TYPE);
            $method_getDefaultTestTable_89 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getDefaultTestTable", Boolean.TYPE);
            $method_getDefaultTrainTable_90 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getDefaultTrainTable", Boolean.TYPE);
            $method_getDescription_91 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDescription");
            $method_getDocuments_92 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getDocuments");
            $method_getEntityKey_93 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityKey");
            $method_getEntityURL_94 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getEntityURL");
            $method_getExpirationDate_95 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getExpirationDate");
            $method_getExtensions_96 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getExtensions");
            $method_getFolderTemplate_97 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getFolderTemplate");
            $method_getFolderType_98 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getFolderType");
            $method_getGUID_99 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGUID");
            $method_getGeneralProperties_100 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("getGeneralProperties");
            $method_getGroups_101 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getGroups");
            $method_getHistory_102 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistory");
            $method_getHistoryAsString_103 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getHistoryAsString");
            $method_getIdentifier_104 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getIdentifier");
            $method_getIdentities_105 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getIdentities");
            $method_getImplementors_106 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getImplementors");
            $method_getIndicatorDefined_107 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getIndicatorDefined");
            $method_getItem_108 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItem", (java.lang.String.class));
            // java.lang.Class.class is the parameter type here, because getItemByClass receives a
            // Class object as an ordinary argument.
            $method_getItemByClass_109 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByClass", (java.lang.String.class), (java.lang.Class.class));
            $method_getItemByType_110 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemByType", (java.lang.String.class), (java.lang.String.class));
            // The two getItemSublist lookups differ only by the trailing String; both start with
            // two primitive int parameters written as Integer.TYPE.
            $method_getItemSublist_111 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", Integer.TYPE, Integer.TYPE);
            $method_getItemSublist_112 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemSublist", Integer.TYPE, Integer.TYPE, (java.lang.String.class));
            $method_getItems_113 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItems");
            $method_getItemsByClass_114 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByClass", (java.lang.Class.class));
            $method_getItemsByType_115 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getItemsByType", (java.lang.String.class));
            $method_getKeywords_116 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getKeywords");
            $method_getLibRef_117 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getLibRef");
            $method_getLockedBy_118 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getLockedBy");
            $method_getMMAttribute_119 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttribute", (java.lang.String.class));
            $method_getMMAttributes_120 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMAttributes");
            // getMMPath is resolved twice, once with no parameters (_121) and once with a String
            // (_122); the stub methods for the two overloads use different fields.
            $method_getMMPath_121 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath");
            $method_getMMPath_122 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMPath", (java.lang.String.class));
            $method_getMMUserAttributes_123 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getMMUserAttributes");
            $method_getModelAlgorithm_124 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelAlgorithm");
            $method_getModelDocument_125 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelDocument", (java.lang.String.class));
            $method_getModelFunction_126 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelFunction");
            $method_getModelInput_127 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelInput");
            $method_getModelInputAsStream_128 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelInputAsStream");
            $method_getModelLabel_129 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelLabel");
            $method_getModelOutput_130 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelOutput");
            $method_getModelOutputAsStream_131 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelOutputAsStream");
            $method_getModelPostCodeAsStream_132 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelPostCodeAsStream");
            $method_getModelProjectVarMap_133 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelProjectVarMap");
            $method_getModelTarget_134 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelTarget");
            $method_getModelTargetAsStream_135 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelTargetAsStream");
            $method_getModelTemplateName_136 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelTemplateName");
            $method_getModelTool_137 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelTool");
            $method_getModelTypeDisplayName_138 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModelTypeDisplayName");
            $method_getModeler_139 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getModeler");
            $method_getModifyDate_140 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getModifyDate");
            $method_getName_141 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getName");
            $method_getNote_142 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNote");
            $method_getNoteAsString_143 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getNoteAsString");
            $method_getObjectProperties_144 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getObjectProperties");
            $method_getObjectURI_145 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getObjectURI");
            $method_getOwner_146 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getOwner");
            $method_getParent_147 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParent");
            $method_getParentPath_148 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParentPath", (java.lang.String.class));
            $method_getParents_149 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getParents");
            // The two getPath handles come from different interfaces: the no-argument form from
            // FolderInterface and the String form from MetadataInterface. getMethod is called on
            // whichever interface the class literal names.
            $method_getPath_150 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getPath");
            $method_getPath_151 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPath", (java.lang.String.class));
            $method_getPathUrl_152 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getPathUrl");
            $method_getPaths_153 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPaths", (java.lang.String.class));
            $method_getPermission_154 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermission", (com.ralnoro.services.information.metadata.IdentityInterface.class), (com.ralnoro.services.security.PermissionInterface.class));
            $method_getPermissions_155 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", (com.ralnoro.services.information.metadata.IdentityInterface.class));
            // String[].class names the array parameter type. The matching stub method later puts
            // the whole array into a single slot of its argument array.
            $method_getPermissions_156 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPermissions", (com.ralnoro.services.information.metadata.IdentityInterface.class), (java.lang.String[].class));
            $method_getPreviousVersionNames_157 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPreviousVersionNames");
            $method_getPrimaryPropertyGroup_158 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrimaryPropertyGroup");
            $method_getProcessorInterface_159 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getProcessorInterface", (java.lang.String.class));
            $method_getPrompt_160 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompt");
            $method_getPrompts_161 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPrompts");
            $method_getProperties_162 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getProperties");
            $method_getPropertyBag_163 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertyBag");
            $method_getPropertySets_164 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getPropertySets");
            $method_getPropertyTemplateName_165 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getPropertyTemplateName");
            $method_getPublishedDate_166 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getPublishedDate");
            $method_getReadableUrl_167 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getReadableUrl");
            $method_getRemarksList_168 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRemarksList");
            $method_getReposId_169 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposId");
            $method_getReposKey_170 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getReposKey");
            $method_getRepository_171 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepository");
            $method_getRepositoryEntity_172 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryEntity");
            $method_getRepositoryName_173 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getRepositoryName");
            $method_getResourceFolder_174 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getResourceFolder");
            $method_getResponsibleParties_175 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getResponsibleParties");
            $method_getScoreCode_176 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getScoreCode");
            $method_getScoreCodeType_177 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getScoreCodeType");
            $method_getScoringTaskInfo_178 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getScoringTaskInfo");
            $method_getSourceCodeAsString_179 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getSourceCodeAsString");
            $method_getStatbilityDataset_180 = (com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface.class).getMethod("getStatbilityDataset");
            $method_getStatbilityDeviationDataset_181 = (com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface.class).getMethod("getStatbilityDeviationDataset");
            $method_getState_182 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getState");
            $method_getSubfolder_183 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolder", (java.lang.String.class));
            // getSubfolders without parameters is resolved on FolderInterface, and the boolean
            // variant on MMFolderInterface with Boolean.TYPE.
            $method_getSubfolders_184 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getSubfolders");
            $method_getSubfolders_185 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getSubfolders", Boolean.TYPE);
            $method_getTarget_186 = (com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface.class).getMethod("getTarget");
            $method_getTextAttachment_187 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextAttachment", (java.lang.String.class));
            $method_getTextFile_188 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getTextFile", (java.lang.String.class));
            $method_getTotalNumberOfItems_189 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("getTotalNumberOfItems");
            $method_getTrackingId_190 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getTrackingId");
            $method_getType_191 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getType");
            $method_getTypeDescriptor_192 = (com.ralnoro.services.information.publicobject.PublicObjectInterface.class).getMethod("getTypeDescriptor");
            $method_getUsageVersion_193 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsageVersion");
            $method_getUsedByPrototypes_194 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsedByPrototypes");
            $method_getUserDocument_195 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("getUserDocument", (java.lang.String.class));
            $method_getUserProperties_196 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("getUserProperties");
            $method_getUsingPrototype_197 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getUsingPrototype");
            $method_getVersion_198 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("getVersion", (java.lang.String.class));
            $method_hasDuplicate_199 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicate", (java.lang.String.class), (java.lang.String.class));
            $method_hasDuplicateSubfolder_200 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("hasDuplicateSubfolder", (java.lang.String.class));
            // insertChild takes an object and a primitive int, so the lookup mixes a class literal
            // with Integer.TYPE in declaration order.
            $method_insertChild_201 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("insertChild", (com.ralnoro.services.information.publicobject.PublicObjectInterface.class), Integer.TYPE);
            $method_isAuthorized_202 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isAuthorized", (java.lang.String.class));
            $method_isChallenger_203 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("isChallenger");
            $method_isChampion_204 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("isChampion");
            $method_isCompatible_205 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isCompatible");
            $method_isComplete_206 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("isComplete");
            $method_isDeleted_207 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDeleted");
            $method_isDestroyed_208 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isDestroyed");
            $method_isEmpty_209 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isEmpty");
            $method_isItemNameUnique_210 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("isItemNameUnique", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_isLoggingEnabled_211 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isLoggingEnabled", Integer.TYPE, (java.lang.String.class));
            $method_isObjectAlive_212 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isObjectAlive");
            $method_isPublished_213 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("isPublished");
            $method_isReadCompatible_214 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("isReadCompatible");
            // logMessage has four parameters: int, String, String and Throwable. The order of
            // these literals must follow the declaration order exactly, or the lookup fails.
            $method_logMessage_215 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("logMessage", Integer.TYPE, (java.lang.String.class), (java.lang.String.class), (java.lang.Throwable.class));
            $method_makeSubfolder_216 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", (java.lang.String.class));
            $method_makeSubfolder_217 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("makeSubfolder", (java.lang.String.class), (java.lang.String.class));
            $method_mapModelVarToProjectVar_218 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("mapModelVarToProjectVar");
            $method_mapNameToFilesystem_219 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapNameToFilesystem", Integer.TYPE, (java.lang.String.class), (java.lang.String.class));
            $method_mapUrlToFilesystem_220 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("mapUrlToFilesystem", Integer.TYPE, (java.lang.String.class), (java.lang.String.class));
            $method_modelHasValidInput_221 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("modelHasValidInput", (com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface.class));
            $method_modelHasValidOutput_222 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("modelHasValidOutput", (com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface.class));
            $method_moveMembersOnOverflow_223 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("moveMembersOnOverflow");
            $method_moveTo_224 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("moveTo", (com.ralnoro.services.information.metadata.FolderInterface.class));
            $method_newChild_225 = (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface.class).getMethod("newChild", (java.lang.String.class), (java.lang.String.class));
            $method_newServiceObject_226 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("newServiceObject");
            $method_refresh_227 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("refresh");
            $method_refreshModelMeta_228 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("refreshModelMeta");
            $method_removeAccessControl_229 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeAccessControl", (com.ralnoro.services.information.metadata.AccessControlEntryInterface.class));
            $method_removeAssociation_230 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeAssociation", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_removeChild_231 = (com.ralnoro.services.information.publicobject.MutableContainerInterface.class).getMethod("removeChild", (com.ralnoro.services.information.publicobject.PublicObjectInterface.class));
            $method_removeDocument_232 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeDocument", (com.ralnoro.services.information.metadata.DocumentInterface.class));
            $method_removeExtension_233 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeExtension", (java.lang.String.class));
            $method_removeGroup_234 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeGroup", (com.ralnoro.services.information.metadata.GroupInterface.class));
            $method_removeImplementor_235 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeImplementor", (com.ralnoro.services.information.metadata.SoftwareComponentInterface.class));
            $method_removeItem_236 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeItem", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_removeKeyword_237 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeKeyword", (java.lang.String.class));
            $method_removeObjectProperty_238 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeObjectProperty", (com.ralnoro.services.information.metadata.PropertyInterface.class));
            $method_removePermissions_239 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePermissions", (java.util.List.class), (java.util.List.class));
            $method_removePrompt_240 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePrompt", (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class));
            $method_removePropertySet_241 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removePropertySet", (com.ralnoro.services.information.metadata.PropertySetInterface.class));
            $method_removeResponsibleParty_242 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeResponsibleParty", (com.ralnoro.services.information.publicobject.Responsibility.class));
            $method_removeSubfolder_243 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("removeSubfolder", (java.lang.String.class));
            $method_removeUsedByPrototype_244 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("removeUsedByPrototype", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_removeUserAttribute_245 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("removeUserAttribute", (java.lang.String.class));
            $method_rollback_246 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("rollback");
            $method_setAttribute_247 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttribute", (java.lang.String.class), (java.lang.String.class));
            $method_setAttributes_248 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setAttributes", (java.util.Map.class));
            $method_setContentCreateDate_249 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentCreateDate", (java.util.Date.class));
            $method_setContentModifyDate_250 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setContentModifyDate", (java.util.Date.class));
            $method_setCopyFrom_251 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setCopyFrom", (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class));
            $method_setDeleted_252 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDeleted");
            $method_setDescription_253 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDescription", (java.lang.String.class));
            $method_setDocuments_254 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setDocuments", (java.util.List.class));
            $method_setExtensions_255 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setExtensions", (java.util.List.class));
            $method_setFolderType_256 = (com.ralnoro.services.information.metadata.FolderInterface.class).getMethod("setFolderType", (java.lang.String.class));
            $method_setGUID_257 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGUID", (java.lang.String.class));
            $method_setGeneralProperties_258 = (com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface.class).getMethod("setGeneralProperties", (java.util.Map.class));
            $method_setGroups_259 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setGroups", (java.util.List.class));
            $method_setIndicatorDefined_260 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setIndicatorDefined", (java.lang.String.class));
            $method_setKeywords_261 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setKeywords", (java.util.List.class));
            $method_setMMAttribute_262 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttribute", (java.lang.String.class), (java.lang.String.class));
            $method_setMMAttributes_263 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMAttributes", (java.util.Map.class));
            $method_setMMUserAttributes_264 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setMMUserAttributes", (java.util.Map.class));
            $method_setModelAlgorithm_265 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setModelAlgorithm", (java.lang.String.class));
            $method_setModelFunction_266 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setModelFunction", (java.lang.String.class));
            $method_setModelProjectVarMap_267 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setModelProjectVarMap", (java.util.Map.class));
            $method_setModelTool_268 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setModelTool", (java.lang.String.class));
            $method_setName_269 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setName", (java.lang.String.class));
            $method_setObjectProperties_270 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setObjectProperties", (java.util.List.class));
            $method_setOwner_271 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setOwner", (java.lang.String.class));
            $method_setPermission_272 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPermission", (com.ralnoro.services.information.metadata.IdentityInterface.class), (com.ralnoro.services.security.PermissionInterface.class));
            $method_setPrimaryPropertyGroup_273 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrimaryPropertyGroup", (com.ralnoro.services.information.metadata.PropertyGroupInterface.class));
            $method_setPrompt_274 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompt", (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface.class));
            $method_setPrompts_275 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setPrompts", (java.util.List.class));
            $method_setProperties_276 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setProperties", (java.util.Map.class));
            $method_setPublishedDate_277 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setPublishedDate", (java.util.Date.class));
            $method_setRemarksList_278 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRemarksList", (java.util.List.class));
            // RepositoryInterface sits in com.ralnoro.services.information, one package above
            // metadata.
            $method_setRepository_279 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setRepository", (com.ralnoro.services.information.RepositoryInterface.class));
            $method_setScorecode_280 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("setScorecode", (java.lang.String.class));
            $method_setUserProperties_281 = (com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface.class).getMethod("setUserProperties", (java.util.Map.class));
            $method_setUsingPrototype_282 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("setUsingPrototype", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_startTransaction_283 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("startTransaction");
            $method_toByteArray_284 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("toByteArray");
            $method_transactionEvent_285 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("transactionEvent", (com.ralnoro.services.information.metadata.MetadataInterface.class));
            $method_uncheckout_286 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("uncheckout");
            $method_update_287 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("update");
            $method_updateFromBag_288 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("updateFromBag", (com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface.class));
            $method_validateModelForProject_289 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("validateModelForProject", (com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface.class));
            // Variable[].class names the array parameter of verifyModelInputVar. The array travels
            // as one argument and not as a list of Variables.
            $method_verifyModelInputVar_290 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("verifyModelInputVar", (com.ralnoro.analytics.modelmanager.metadata.Variable[].class));
            // verifyModelMapping takes a Map followed by a Variable array, and both are required
            // for the lookup to succeed.
            $method_verifyModelMapping_291 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("verifyModelMapping", (java.util.Map.class), (com.ralnoro.analytics.modelmanager.metadata.Variable[].class));
            $method_verifyModelOutput_292 = (com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.class).getMethod("verifyModelOutput", (com.ralnoro.analytics.modelmanager.metadata.Variable[].class));
            $method_version_293 = (com.ralnoro.services.information.metadata.MetadataInterface.class).getMethod("version");
        } catch (NoSuchMethodException e) {
            // The NoSuchMethodException is dropped and replaced by an Error that has a fixed
            // message and no cause. Because NoSuchMethodError is an Error, class initialisation
            // rethrows it directly instead of wrapping it in ExceptionInInitializerError. The
            // class is then marked unusable, and later attempts to use it raise
            // NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }



    /**
     * The only constructor takes the RemoteRef that every method below calls invoke on. super(ref)
     * stores it in the protected ref field declared by RemoteObject, the superclass of RemoteStub.
     */
    public PredictionModel_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * No arguments are sent, so null stands in for the parameter array. The void result of invoke
     * is discarded: success means only that invoke returned without throwing.
     */
    public void add() throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            // The long literal fills the method-hash parameter of RemoteRef.invoke and is paired
            // with $method_add_0. When editing, a Method field and its literal must stay together,
            // because each operation and each overload has its own.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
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
     * The entry object is the single element of the parameter array. The stub neither checks it
     * for null nor inspects it before invoke, so any check of its value does not happen in this
     * class.
     */
    public void addAccessControl(AccessControlEntryInterface accessControlEntry)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[]{accessControlEntry},
                    -1959013048160515739L);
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
     * Resolved on MMFolderInterface, but the call path is the same as for the MetadataInterface
     * mutators: a one-element array, a discarded void result and the same four-way exception
     * sorting.
     */
    public void addAssociation(MetadataInterface metadata)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[]{metadata},
                    2885151860097553276L);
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
     * Both strings go into the array in declaration order, name then value. Since the two have the
     * same type, a swapped pair at a call site compiles silently and reaches the remote parameters
     * by position.
     */
    public void addAttribute(String name, String value)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[]{name, value},
                    761079132610767109L);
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
     * The Map is passed straight to invoke as the only argument. The stub does not iterate it, so
     * no key or value is checked locally.
     */
    public void addAttributes(Map attributes)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[]{attributes},
                    7593328259419364732L);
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
     * Returns the ContentInterface produced by invoke. The cast sits inside the try, so a result
     * of another type raises ClassCastException, which the RuntimeException clause rethrows; a
     * null result casts to null without error.
     */
    public ContentInterface addBinaryAttachment(InputStream content, String name,
            Map properties) throws com.ralnoro.services.ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5,
                    new Object[]{content, name, properties}, 4499547475465171979L);
            return (ContentInterface) result;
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
     * The primitive replace flag has to be boxed before it can sit in an Object array.
     * Boolean.TRUE and Boolean.FALSE are the shared wrapper constants, so addBinaryFile(in,
     * "a.bin", true) sends {in, "a.bin", Boolean.TRUE}.
     */
    public ContentInterface addBinaryFile(InputStream content, String name,
            boolean replace) throws com.ralnoro.services.ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryFile_6,
                    new Object[]{content, name, replace ? Boolean.TRUE : Boolean.FALSE},
                    8776158346438676333L);
            return (ContentInterface) result;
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
     * The lookup for this method names MutableContainerInterface, but the caller sees an ordinary
     * void call, with the child passed unchanged as the sole argument.
     */
    public void addChild(PublicObjectInterface child)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[]{child}, 8733002581666919890L);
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
     * Sends the document as the only argument and returns nothing. Failures arrive as
     * ServiceException, RemoteException, an unchecked exception or an UnexpectedException, because
     * the stub swallows none of them.
     */
    public void addDocument(DocumentInterface document)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[]{document},
                    -8602279291696268165L);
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
     * Three strings travel in declaration order: name, value, type. All share the String type, so
     * the compiler cannot catch a reordering at the call site.
     */
    public void addExtension(String name, String value, String type)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[]{name, value, type},
                    -8576251689251054743L);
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
     * This overload is tied to $method_addFileElement_10, the ReaderAdapter variant. Java picks it
     * at compile time from the static type of the second argument, and the field used here must be
     * the one looked up with ReaderAdapter.class.
     */
    public ContentInterface addFileElement(FileDescriptor descriptor, ReaderAdapter reader,
            boolean replace) throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addFileElement_10,
                    new Object[]{descriptor, reader, replace ? Boolean.TRUE : Boolean.FALSE},
                    -2933494607390848069L);
            return (ContentInterface) result;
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
     * The InputStream variant uses $method_addFileElement_11. As with the reader overload, replace
     * is boxed, so replace false becomes Boolean.FALSE in the third array slot.
     */
    public ContentInterface addFileElement(FileDescriptor descriptor, InputStream stream,
            boolean replace) throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addFileElement_11,
                    new Object[]{descriptor, stream, replace ? Boolean.TRUE : Boolean.FALSE},
                    6986783703123169186L);
            return (ContentInterface) result;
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
     * Takes a single group argument and returns nothing. ServiceException is declared, so it is
     * rethrown as itself rather than wrapped.
     */
    public void addGroup(GroupInterface group)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_12, new Object[]{group}, -4510615404322099249L);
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
     * Two strings, name then description, are passed by position; the method was resolved on
     * MMFolderInterface.
     */
    public void addHistory(String name, String description)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_13, new Object[]{name, description},
                    1291587196713431389L);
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
     * The implementor is the single argument. Nothing comes back, so a caller who wants to see the
     * result afterwards has to make a separate call such as getImplementors.
     */
    public void addImplementor(SoftwareComponentInterface implementor)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_14, new Object[]{implementor},
                    3671917689200591261L);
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
     * Resolved on FolderInterface. The item reference the caller holds is placed in the array
     * unchanged, and no result is returned.
     */
    public void addItem(MetadataInterface item)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_15, new Object[]{item}, 1318004444555907147L);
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
     * Only the keyword string is sent. The stub does not trim it, test it for null or check for
     * duplicates.
     */
    public void addKeyword(String keyword)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_16, new Object[]{keyword}, 4441610229541387665L);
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
     * This signature lists RemoteException before ServiceException. The order of a throws clause
     * has no effect: the catch clauses follow the same order as everywhere else.
     */
    public ContentInterface addModelBinaryDoc(InputStreamAdapter stream, String name)
            throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            // The stream adapter and the item name make a two-element array. The returned Object
            // is cast to ContentInterface before it leaves the try.
            Object result = ref.invoke(this, $method_addModelBinaryDoc_17,
                    new Object[]{stream, name}, -5553019964787213152L);
            return (ContentInterface) result;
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
     * The stream object itself goes to invoke. The stub reads no bytes from it and does not close
     * it, so within this code the stream stays the caller's to manage.
     */
    public ContentInterface addModelInput(InputStream stream)
            throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addModelInput_18, new Object[]{stream},
                    -6940943575924055546L);
            return (ContentInterface) result;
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
     * Takes the same path as addModelInput, but with $method_addModelOutput_19 and its own
     * literal. Sending the wrong field would call a different remote operation with the same
     * argument shape.
     */
    public ContentInterface addModelOutput(InputStream stream)
            throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addModelOutput_19, new Object[]{stream},
                    -3538310863927541757L);
            return (ContentInterface) result;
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
     * The third InputStream-only adder. The input, output and target variants have identical
     * signatures and differ only in the Method and literal handed to invoke.
     */
    public ContentInterface addModelTarget(InputStream stream)
            throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addModelTarget_20, new Object[]{stream},
                    1341744049035837507L);
            return (ContentInterface) result;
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
     * The text counterpart of addModelBinaryDoc. A ReaderAdapter replaces the InputStreamAdapter,
     * and the result is again cast to ContentInterface.
     */
    public ContentInterface addModelTextDoc(ReaderAdapter reader, String name)
            throws RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_addModelTextDoc_21,
                    new Object[]{reader, name}, 3337415115568373962L);
            return (ContentInterface) result;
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
     * Sends name and type and returns the MetadataInterface that invoke yields. A null result
     * passes through as null, and a result of another type fails the cast with ClassCastException.
     */
    public MetadataInterface addNewItem(String name, String type)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_22, new Object[]{name, type},
                    -4082275052932016335L);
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
     * A single note string is sent and the void result is discarded.
     */
    public void addNote(String note)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_23, new Object[]{note}, 7712534430750563219L);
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
     * The PropertyInterface overload, bound to $method_addObjectProperty_24. The four-String
     * overload below uses _25.
     */
    public void addObjectProperty(PropertyInterface property)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_24, new Object[]{property},
                    -201275909706460916L);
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
     * The four strings are sent in declaration order: name, value, type, extra. Each is a separate
     * array element, and none is checked here.
     */
    public void addObjectProperty(String name, String value, String type,
            String extra) throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_25,
                    new Object[]{name, value, type, extra}, -623876053988348648L);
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
     * The two lists travel side by side. The stub does not compare their sizes or element types,
     * so any pairing rule between users and permissions is not enforced in this class.
     */
    public void addPermissions(List users, List permissions)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_26, new Object[]{users, permissions},
                    4266949707165814556L);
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
     * A String name and a processor object form the argument array; the lookup used
     * PublicObjectInterface.
     */
    public void addProcessorInterface(String name, ProcessorInterface processor)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_27, new Object[]{name, processor},
                    765618523448401727L);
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
     * The prompt's static type must match BaseOMRPromptInterface.class, the type named in the
     * lookup. The stub passes it through without looking at it.
     */
    public void addPrompt(BaseOMRPromptInterface prompt)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_28, new Object[]{prompt}, 2387313239210872053L);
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
     * Sends one property set and returns nothing. Any of the four exception paths can end the
     * call.
     */
    public void addPropertySet(PropertySetInterface propertySet)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_29, new Object[]{propertySet},
                    -5307732752993837446L);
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
     * The remark object is the only argument, and nothing is returned.
     */
    public void addRemark(RemarksInterface remark)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_30, new Object[]{remark}, 1300461909816599354L);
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
     * The parameter type here has to be the Responsibility class the static block names. A
     * different class with the same simple name would not fit the resolved Method.
     */
    public void addResponsibleParty(Responsibility responsibility)
            throws com.ralnoro.services.ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_31, new Object[]{responsibility},
                    -4792776271873261033L);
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
   * The ReaderAdapter holding the score-file contents is the only argument. The Object returned by
   * invoke is cast to ContentInterface.
   */
  public ContentInterface addScoreCode(ReaderAdapter scoreFileContents)
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addScoreCode_32, new Object[] { scoreFileContents }, 777169203333688277L);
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
   * The explicit return after invoke changes nothing; control would leave the try at that point
   * anyway.
   */
  public void addSubfolder(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addSubfolder_33, new Object[] { folder }, -2299804324852573816L);
      return;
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
   * Three arguments are sent in order: contents, item name, item properties. The returned
   * ContentInterface is whatever invoke produced, after a cast.
   */
  public ContentInterface addTextAttachment(ReaderAdapter attachmentFileContents, String itemName, Map itemProperties)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addTextAttachment_34, new Object[] { attachmentFileContents, itemName, itemProperties }, 7153395595760515994L);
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
   * makeScoredFile is boxed into the third slot. For example, addTextFile(r, "x.txt", false) sends
   * {r, "x.txt", Boolean.FALSE}.
   */
  public ContentInterface addTextFile(ReaderAdapter fileReader, String itemName, boolean makeScoredFile)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addTextFile_35, new Object[] { fileReader, itemName, makeScoredFile ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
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
   * Only RemoteException is declared, so there is no ServiceException clause. Any checked
   * exception other than RemoteException coming out of invoke is wrapped in UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface transactionListener)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addTransactionListener_36, new Object[] { transactionListener }, -6511777332369908940L);
      return;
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
   * A single MetadataInterface argument is sent. Unlike addTransactionListener, which has the same
   * parameter type, this method declares ServiceException and rethrows it unwrapped.
   */
  public void addUsedByPrototype(MetadataInterface prototypeObject)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addUsedByPrototype_37, new Object[] { prototypeObject }, -56984416780417172L);
      return;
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
   * The binary adapter and item name go out, and a ContentInterface comes back. The stub neither
   * reads from nor closes the adapter.
   */
  public ContentInterface addUserBinaryDoc(InputStreamAdapter theAdapter, String itemName)
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addUserBinaryDoc_38, new Object[] { theAdapter, itemName }, -6521436758570503462L);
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
   * The text twin of addUserBinaryDoc, with the same two-slot argument layout and the same cast of
   * the result.
   */
  public ContentInterface addUserTextDoc(ReaderAdapter theAdapter, String itemName)
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addUserTextDoc_39, new Object[] { theAdapter, itemName }, 3003759647225106942L);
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
   * A no-argument call: null replaces the parameter array and the result is ignored.
   */
  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkin_40, null, -8833240841754761330L);
      return;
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
   * Same shape as checkin, but bound to $method_checkout_41 and its own literal. Only those two
   * values decide which remote operation runs.
   */
  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_41, null, 6153307880765361497L);
      return;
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

  // Loads a class by name; a missing class is rethrown as an error.

  public void commit()
    throws ServiceException, RemoteException
  {
    // The body of commit: a no-argument, void invoke bound to $method_commit_42, with
    // ServiceException passed through.
    try
    {
      this.ref.invoke(this, $method_commit_42, null, 8461082169793485964L);
      return;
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
   * The target folder and new name are sent in that order. The copy comes back as the
   * MetadataInterface returned by invoke, so the caller receives whatever reference the RMI layer
   * produced.
   */
  public MetadataInterface copyTo(FolderInterface targetFolder, String newName)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_copyTo_43, new Object[] { targetFolder, newName }, -8693026299199155888L);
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
   * The int result arrives boxed. If invoke returns Integer(5), intValue() yields 5. A null result
   * throws NullPointerException inside the try, and the RuntimeException clause rethrows it.
   */
  public int countAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_countAssociatedObjects_44, new Object[] { association }, -8632884651968850056L);
      return ((Integer)result).intValue();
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
   * A void, no-argument call. Whatever happens remotely, the stub reports it only through
   * exceptions.
   */
  public void delete()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_delete_45, null, 5524676105212060426L);
      return;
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
   * Sends one attribute name and discards the result.
   */
  public void deleteAttribute(String attributeName)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_46, new Object[] { attributeName }, -7430859456983296692L);
      return;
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
   * The List of names is sent whole as a single argument; the stub does not loop over it or issue
   * one call per name.
   */
  public void deleteAttributes(List attributeNames)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttributes_47, new Object[] { attributeNames }, 5911159917882062437L);
      return;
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
   * The item reference is sent as is to the FolderInterface operation resolved in the static
   * block.
   */
  public void deleteItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteItem_48, new Object[] { item }, -237655255180519283L);
      return;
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
   * Takes a folder name string, unlike addSubfolder, which takes a FolderInterface.
   */
  public void deleteSubfolder(String folderName)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteSubfolder_49, new Object[] { folderName }, 6688590737044009946L);
      return;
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
   * Declares only RemoteException, so a checked exception other than RemoteException from invoke
   * is rethrown as UnexpectedException.
   */
  public void destroy()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_destroy_50, null, 6818594404755407126L);
      return;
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
   * No arguments are sent. The result is cast to LifecycleInterface, and a null result is returned
   * as null.
   */
  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentLifecycle_51, null, 7437220525979490569L);
      return (LifecycleInterface)result;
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
   * Returns a FolderInterface. Like the other findParent methods, it has no parameters and relies
   * entirely on invoke.
   */
  public FolderInterface findParentObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentObject_52, null, 3393133954005604187L);
      return (FolderInterface)result;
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
   * The result is cast to ProjectInterface. A result of another type fails the cast and leaves
   * through the RuntimeException clause.
   */
  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentProject_53, null, -5669489369252394491L);
      return (ProjectInterface)result;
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
   * The last of the four findParent calls. Each has its own Method field and literal and differs
   * only in the cast applied to the result.
   */
  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentVersion_54, null, 365826195154797513L);
      return (VersionInterface)result;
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
   * Returns the String produced by invoke. The stub does not post-process it.
   */
  public String generatePostCode()
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_generatePostCode_55, null, 1159071026722736862L);
      return (String)result;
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
   * The pre-code counterpart of generatePostCode, with the same empty argument list and String
   * cast.
   */
  public String generatePreCode()
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_generatePreCode_56, null, -5286630120294998088L);
      return (String)result;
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
   * The result is cast to ResultPackageInterface, a type from a separate publish package.
   */
  public ResultPackageInterface generateResultPackage()
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_generateResultPackage_57, null, 80140551560539586L);
      return (ResultPackageInterface)result;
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
   * The single-table overload of generateScoreCode, bound to $method_generateScoreCode_58.
   */
  public String generateScoreCode(PhysicalTableInterface table1)
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_generateScoreCode_58, new Object[] { table1 }, -865134694765349354L);
      return (String)result;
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
   * Two tables, bound to _59. Overload resolution at the call site is decided by the static types
   * of both arguments.
   */
  public String generateScoreCode(PhysicalTableInterface table1, PhysicalTableInterface table2)
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_generateScoreCode_59, new Object[] { table1, table2 }, 363013169666995195L);
      return (String)result;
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
   * The second argument is a library interface rather than a table, which separates this overload
   * (_60) from the two-table one.
   */
  public String generateScoreCode(PhysicalTableInterface table, SASLibraryInterface defaultLibrary)
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_generateScoreCode_60, new Object[] { table, defaultLibrary }, -1147130695201568328L);
      return (String)result;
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
   * A table plus an options Map, bound to _61. The Map goes to invoke uninspected.
   */
  public String generateScoreCode(PhysicalTableInterface table, Map options)
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_generateScoreCode_61, new Object[] { table, options }, -918789587032214528L);
      return (String)result;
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
   * The four-argument overload (_62) sends table1, options1, table2, options2 in that order.
   */
  public String generateScoreCode(PhysicalTableInterface table1, Map options1, PhysicalTableInterface table2, Map options2)
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_generateScoreCode_62, new Object[] { table1, options1, table2, options2 }, 6438989867950336599L);
      return (String)result;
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
   * A table and two Maps, bound to _63. Swapping options1 and options2 compiles without complaint,
   * because they share a type.
   */
  public String generateScoreCode(PhysicalTableInterface table, Map options1, Map options2)
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_generateScoreCode_63, new Object[] { table, options1, options2 }, -6074129400584951369L);
      return (String)result;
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
   * Returns the List produced by invoke after a cast. A null result is returned as null; the stub
   * substitutes no empty list.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAccessControls_64, null, 2025869076689622458L);
      return (List)result;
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
   * Resolved on MMMetadataInterface and cast to a raw Map.
   */
  public Map getAllPropertiesMap()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAllPropertiesMap_65, null, 8491287821672854026L);
      return (Map)result;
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
   * The association string is the only argument. The result is a raw List cast from the invoke
   * result.
   */
  public List getAssociatedObjects(String association) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getAssociatedObjects_66, new Object[] { association }, -8148529290345755162L);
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
   * FileNotFoundException is declared here and gets its own catch clause, so it is rethrown as
   * itself instead of being wrapped.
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
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
 
  /**
   * Sends one name and casts the reply to String.
   */
  public String getAttribute(String name) throws ServiceException, RemoteException {
    try {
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
 
  /**
   * No arguments are sent, and a raw Map comes back.
   */
  public Map getAttributes() throws ServiceException, RemoteException {
    try {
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
 
  /**
   * The result is cast to AuthorizationUtilInterface; the stub makes no use of the object itself.
   */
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
   * Returns the Object from invoke cast to InputStream. The stub neither opens nor closes it, so
   * closing is up to the caller.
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
 
  /**
   * Same shape as getBinaryAttachment, including the separate FileNotFoundException clause, but
   * bound to $method_getBinaryFile_72.
   */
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
 
  /**
   * new Integer(index) boxes the int, so getChildAt(3) sends {Integer(3)}. No range check happens
   * here: a negative index is sent as it is.
   */
  public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
    try {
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
 
  /**
   * The count arrives boxed: Integer(4) becomes 4. A null reply causes NullPointerException inside
   * the try, which is rethrown unchanged.
   */
  public int getChildCount() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getChildCount_74, null, -4047708983218406137L);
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
   * The no-argument getChildren overload (_75); null stands in for the argument array.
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
 
  /**
   * The typed overload (_76) sends the type string as its only argument.
   */
  public List getChildren(String type) throws ServiceException, RemoteException {
    try {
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
   * Declares only RemoteException, so it has no ServiceException clause. The result is cast to a
   * raw Comparator.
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
 
  /**
   * The result is cast to PublicObjectContainerInterface. A null reply is returned as null.
   */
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
 
  /**
   * Looks up content by name, with FileNotFoundException passed through alongside ServiceException
   * and RemoteException.
   */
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
 
  /**
   * Returns a Date cast from the invoke result.
   */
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
 
  /**
   * The result is cast to ContentInfo, a class from the information package rather than an
   * interface.
   */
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
 
  /**
   * The boolean flag is boxed, so getContentItems(true) sends {Boolean.TRUE}.
   */
  public List getContentItems(boolean flag) throws ServiceException, RemoteException {
    try {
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
 
  /**
   * The modify-date counterpart of getContentCreateDate, with the same Date cast.
   */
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
   * Returns a String. Contrast setCopyFrom, which takes an AnalyticalModelInterface rather than a
   * String.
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
 
  /**
   * The creation date comes back as a Date. Null passes through unchanged.
   */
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
   * The first of five getDefault...Table methods, each taking one boolean that is boxed before the
   * call and returning a String.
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
 
  /**
   * Sends the flag as Boolean.TRUE or Boolean.FALSE and returns the String reply.
   */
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
 
  /**
   * Identical in shape to the input-table call, but bound to
   * $method_getDefaultScoringTaskOutputTable_88.
   */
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
 
  /**
   * The boxed flag and the String cast follow the same pattern; only the Method field and literal
   * differ.
   */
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
 
  /**
   * The last of the default-table getters. Its literal and Method field are the only things that
   * set it apart.
   */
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
   * Declares only RemoteException. The description is returned as the String cast from invoke.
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
 
  /**
   * The documents come back as a raw List.
   */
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
   * IllegalStateException is unchecked, so listing it changes nothing for the compiler. If invoke
   * throws it, it leaves through the RuntimeException clause.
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
 
  /**
   * Returns the String from invoke with no local formatting.
   */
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
 
  /**
   * Returns a Date, which may be null if invoke returns null.
   */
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
 
  /**
   * The extensions come back as a raw List.
   */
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
 
  /**
   * The result is cast to FolderTemplate, which comes from a template package.
   */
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
 
  /**
   * Returns a String reply; setFolderType is the matching setter.
   */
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
   * Declares only RemoteException, so a checked exception other than RemoteException from invoke
   * is wrapped.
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
 
  /**
   * Returns a raw Map from the MMMetadataInterface operation.
   */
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
 
  /**
   * Returns a raw List; setGroups is the matching setter.
   */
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
 
  /**
   * The history comes back as a raw List; getHistoryAsString is the String form.
   */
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


    /**
     * Returns a String. Whatever invoke returns is cast, and null is allowed.
     */
    public String getHistoryAsString()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getHistoryAsString_103, null, 6644789292711526358L);
            return ((String) result);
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
     * Resolved on PublicObjectInterface. The identifier is returned as a String.
     */
    public String getIdentifier()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIdentifier_104, null, -8978735495292764410L);
            return ((String) result);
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
     * Uses the fully qualified java.util.List, which is the same type as the imported List.
     */
    public java.util.List getIdentities()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIdentities_105, null, 3284329200960785564L);
            return ((java.util.List) result);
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
     * Returns the implementors as a raw List; addImplementor and removeImplementor change that
     * set.
     */
    public java.util.List getImplementors()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getImplementors_106, null, -1342738320897971246L);
            return ((java.util.List) result);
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
     * Declares only RemoteException. Its setter, setIndicatorDefined, declares ServiceException as
     * well.
     */
    public String getIndicatorDefined()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIndicatorDefined_107, null, 8773190400344571600L);
            return ((String) result);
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

    /**
     * The argument array is built over several lines but holds just the name; the result is cast
     * to MetadataInterface.
     */
    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItem_108, new java.lang.Object[] {
                    name
                } , 4163538316302492373L);
            return ((MetadataInterface) result);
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
     * The Class object is sent as an ordinary argument next to the name. It is not used locally to
     * check the returned item's type.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemByClass_109, new java.lang.Object[] {
                    name, 
                    itemClass
                } , 1826641818706392452L);
            return ((MetadataInterface) result);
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
     * Both name and type are Strings, sent in that order.
     */
    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemByType_110, new java.lang.Object[] {
                    name, 
                    type
                } , -3051022734743352874L);
            return ((MetadataInterface) result);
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
     * Both ints are boxed, so getItemSublist(0, 10) sends {Integer(0), Integer(10)}. No check here
     * that start is at most end.
     */
    public java.util.List getItemSublist(int start, int end)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemSublist_111, new java.lang.Object[] {
                    new Integer(start), 
                    new Integer(end)
                } , -7077934152128504106L);
            return ((java.util.List) result);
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
     * The sorted overload (_112) appends the sort string as a third element after the two boxed
     * ints.
     */
    public java.util.List getItemSublist(int start, int end, String sort)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemSublist_112, new java.lang.Object[] {
                    new Integer(start), 
                    new Integer(end), 
                    sort
                } , 2883209696978963991L);
            return ((java.util.List) result);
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
     * Returns every item as a raw List, with no paging in the stub.
     */
    public java.util.List getItems()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItems_113, null, -5479756850677035350L);
            return ((java.util.List) result);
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

    public java.util.List getItemsByClass(Class itemClass)
        throws ServiceException, RemoteException {
        try {
            // The Class argument is the only element of the array.
            Object result = ref.invoke(this, $method_getItemsByClass_114, new java.lang.Object[] {
                    itemClass
                } , -8715157264329806954L);
            return ((java.util.List) result);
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
     * The type string is sent alone, and the result is cast to List.
     */
    public java.util.List getItemsByType(String type)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemsByType_115, new java.lang.Object[] {
                    type
                } , 6864106479745156699L);
            return ((java.util.List) result);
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
     * Declares only RemoteException, and returns a raw List.
     */
    public java.util.List getKeywords()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getKeywords_116, null, -232382517811083357L);
            return ((java.util.List) result);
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

    /**
     * Returns the String reply of the AnalyticalModelInterface operation.
     */
    public String getLibRef()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getLibRef_117, null, 3449589805752783367L);
            return ((String) result);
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
     * Returns a String; null is passed through as it is.
     */
    public String getLockedBy()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLockedBy_118, null, 5286113507560349541L);
            return ((String) result);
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
     * Sends one attribute name and returns a String.
     */
    public String getMMAttribute(String attrib)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMAttribute_119, new java.lang.Object[] {
                    attrib
                } , 8535787158898804190L);
            return ((String) result);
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
     * Returns a raw Map; setMMAttributes is the matching setter.
     */
    public java.util.Map getMMAttributes()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMAttributes_120, null, 8995795646770976036L);
            return ((java.util.Map) result);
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
     * The no-argument getMMPath (_121) declares ServiceException.
     */
    public String getMMPath()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMPath_121, null, 7160793460500681065L);
            return ((String) result);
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
     * The separator overload (_122) declares only RemoteException, so its exception handling has
     * no ServiceException clause, unlike the no-argument form.
     */
    public String getMMPath(String separator)
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMPath_122, new java.lang.Object[] {
                    separator
                } , 2975879766245060420L);
            return ((String) result);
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

    /**
     * Returns a raw Map of user attributes.
     */
    public java.util.Map getMMUserAttributes()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMUserAttributes_123, null, 7167995970191445370L);
            return ((java.util.Map) result);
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
     * Returns a String. setModelAlgorithm is the matching setter.
     */
    public String getModelAlgorithm()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelAlgorithm_124, null, -823008012224967346L);
            return ((String) result);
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
     * Sends the document name and casts the reply to ContentInterface.
     */
    public ContentInterface getModelDocument(String documentName)
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelDocument_125, new java.lang.Object[] {
                    documentName
                } , -3178513794015771472L);
            return ((ContentInterface) result);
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
     * Returns a String; its setter is setModelFunction.
     */
    public String getModelFunction()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelFunction_126, null, -1769092503041683747L);
            return ((String) result);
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
     * The cast requires a Variable[] at run time. An Object[] holding Variables would still fail
     * with ClassCastException, which the RuntimeException clause rethrows.
     */
    public Variable[] getModelInput()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelInput_127, null, 5872510977844201076L);
            return ((Variable[]) result);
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
     * Despite its name, this returns a ContentInterface, not an InputStream.
     */
    public ContentInterface getModelInputAsStream()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelInputAsStream_128, null, -6710061827015141304L);
            return ((ContentInterface) result);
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
     * Returns a String; the stub does no formatting.
     */
    public String getModelLabel()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelLabel_129, null, -3274188449698550854L);
            return ((String) result);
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
     * Another Variable[] cast, with the same run-time type requirement as getModelInput.
     */
    public Variable[] getModelOutput()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelOutput_130, null, -4056775558926285443L);
            return ((Variable[]) result);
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
     * Returns ContentInterface, like the other AsStream getters.
     */
    public ContentInterface getModelOutputAsStream()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelOutputAsStream_131, null, 7783446306815510533L);
            return ((ContentInterface) result);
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
     * The post-code content comes back as a ContentInterface.
     */
    public ContentInterface getModelPostCodeAsStream()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelPostCodeAsStream_132, null, -7147865230098065376L);
            return ((ContentInterface) result);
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
     * Returns a raw Map. setModelProjectVarMap sends one back.
     */
    public java.util.Map getModelProjectVarMap()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelProjectVarMap_133, null, -6197808757791968332L);
            return ((java.util.Map) result);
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
     * The model target comes back as a Variable[]. PredictionModelInterface also has getTarget
     * with the same return type.
     */
    public Variable[] getModelTarget()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelTarget_134, null, -5480018002530428221L);
            return ((Variable[]) result);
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
     * Returns ContentInterface, matching the other stream getters.
     */
    public ContentInterface getModelTargetAsStream()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelTargetAsStream_135, null, 2079298310300108234L);
            return ((ContentInterface) result);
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
     * Returns a String.
     */
    public String getModelTemplateName()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelTemplateName_136, null, 1407803963507238139L);
            return ((String) result);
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
     * Returns a String; setModelTool is the matching setter.
     */
    public String getModelTool()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelTool_137, null, 4430262513379038140L);
            return ((String) result);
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
     * Returns a String display name as received.
     */
    public String getModelTypeDisplayName()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelTypeDisplayName_138, null, -632906224797770008L);
            return ((String) result);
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
     * Returns a String.
     */
    public String getModeler()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModeler_139, null, 4420399015583848720L);
            return ((String) result);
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
     * Uses the fully qualified java.util.Date, the same type as the imported Date.
     */
    public java.util.Date getModifyDate()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getModifyDate_140, null, -6340275859991883193L);
            return ((java.util.Date) result);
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
     * Declares only RemoteException; the name comes back as a String.
     */
    public String getName()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getName_141, null, 6317137956467216454L);
            return ((String) result);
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

    /**
     * Returns the notes as a raw List; getNoteAsString returns them as a String.
     */
    public java.util.List getNote()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getNote_142, null, 5211786214878768372L);
            return ((java.util.List) result);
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
     * These fields are declared after the static block that assigns them. Java allows a static
     * initializer to assign a later-declared static field by simple name, and because these
     * declarations have no initializer, nothing resets the values afterwards. Adding "= null" here
     * would wipe them, because static initializers run in textual order.
     */
    private static java.lang.reflect.Method $method_getItemByClass_109;

    private static java.lang.reflect.Method $method_getItemByType_110;

    private static java.lang.reflect.Method $method_getItemSublist_111;

    private static java.lang.reflect.Method $method_getItemSublist_112;

    private static java.lang.reflect.Method $method_getItems_113;

    private static java.lang.reflect.Method $method_getItemsByClass_114;

    private static java.lang.reflect.Method $method_getItemsByType_115;

    private static java.lang.reflect.Method $method_getKeywords_116;

    private static java.lang.reflect.Method $method_getLibRef_117;

    private static java.lang.reflect.Method $method_getLockedBy_118;

    private static java.lang.reflect.Method $method_getMMAttribute_119;

    private static java.lang.reflect.Method $method_getMMAttributes_120;

    private static java.lang.reflect.Method $method_getMMPath_121;

    private static java.lang.reflect.Method $method_getMMPath_122;

    private static java.lang.reflect.Method $method_getMMUserAttributes_123;

    private static java.lang.reflect.Method $method_getModelAlgorithm_124;

    private static java.lang.reflect.Method $method_getModelDocument_125;

    private static java.lang.reflect.Method $method_getModelFunction_126;

    private static java.lang.reflect.Method $method_getModelInput_127;

    private static java.lang.reflect.Method $method_getModelInputAsStream_128;

    private static java.lang.reflect.Method $method_getModelLabel_129;

    private static java.lang.reflect.Method $method_getModelOutput_130;

    private static java.lang.reflect.Method $method_getModelOutputAsStream_131;

    private static java.lang.reflect.Method $method_getModelPostCodeAsStream_132;

    private static java.lang.reflect.Method $method_getModelProjectVarMap_133;

    private static java.lang.reflect.Method $method_getModelTarget_134;

    private static java.lang.reflect.Method $method_getModelTargetAsStream_135;

    private static java.lang.reflect.Method $method_getModelTemplateName_136;

    private static java.lang.reflect.Method $method_getModelTool_137;

    private static java.lang.reflect.Method $method_getModelTypeDisplayName_138;

    private static java.lang.reflect.Method $method_getModeler_139;

    private static java.lang.reflect.Method $method_getModifyDate_140;

    private static java.lang.reflect.Method $method_getName_141;

    private static java.lang.reflect.Method $method_getNote_142;



    /**
     * The same ordering rule applies to this group. An initializer on any of these declarations
     * would run after the static block and overwrite the resolved Method.
     */
    private static Method $method_getNoteAsString_143;
    private static Method $method_getObjectProperties_144;
    private static Method $method_getObjectURI_145;
    private static Method $method_getOwner_146;
    private static Method $method_getParent_147;
    private static Method $method_getParentPath_148;
    private static Method $method_getParents_149;
    private static Method $method_getPath_150;
    private static Method $method_getPath_151;
    private static Method $method_getPathUrl_152;
    private static Method $method_getPaths_153;
    private static Method $method_getPermission_154;
    private static Method $method_getPermissions_155;
    private static Method $method_getPermissions_156;
    private static Method $method_getPreviousVersionNames_157;
    private static Method $method_getPrimaryPropertyGroup_158;
    private static Method $method_getProcessorInterface_159;
    private static Method $method_getPrompt_160;
    private static Method $method_getPrompts_161;
    private static Method $method_getProperties_162;
    private static Method $method_getPropertyBag_163;
    private static Method $method_getPropertySets_164;
    private static Method $method_getPropertyTemplateName_165;
    private static Method $method_getPublishedDate_166;
    private static Method $method_getReadableUrl_167;
    private static Method $method_getRemarksList_168;
    private static Method $method_getReposId_169;
    private static Method $method_getReposKey_170;
    private static Method $method_getRepository_171;
    private static Method $method_getRepositoryEntity_172;
    private static Method $method_getRepositoryName_173;
    private static Method $method_getResourceFolder_174;
    private static Method $method_getResponsibleParties_175;
    private static Method $method_getScoreCode_176;
    private static Method $method_getScoreCodeType_177;
    private static Method $method_getScoringTaskInfo_178;
    private static Method $method_getSourceCodeAsString_179;
    private static Method $method_getStatbilityDataset_180;
    private static Method $method_getStatbilityDeviationDataset_181;
    
    /**
     * Returns a String. $result is only a local name; the dollar sign has no special meaning.
     */
    public String getNoteAsString()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getNoteAsString_143, null, -2232222822509168669L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a raw List of object properties.
     */
    public List getObjectProperties()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getObjectProperties_144, null, 3790727268128200946L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The result is cast to java.net.URI.
     */
    public URI getObjectURI()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getObjectURI_145, null, -3389451203774971578L);
            return ((URI) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Declares only java.rmi.RemoteException, so a checked exception other than RemoteException
     * from invoke is wrapped.
     */
    public String getOwner()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getOwner_146, null, 6336215406482676905L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns the parent as FolderInterface. getParents returns all of them as a List.
     */
    public FolderInterface getParent()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getParent_147, null, -2900055588143422843L);
            return ((FolderInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends a path string and returns a String.
     */
    public String getParentPath(String path)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getParentPath_148, new Object[]{path}, 7561765735949755548L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a raw List; getParent returns a single FolderInterface.
     */
    public List getParents()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getParents_149, null, -571488120429575443L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The no-argument getPath (_150, from FolderInterface) declares only RemoteException.
     */
    public String getPath()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPath_150, null, -5251162632552855607L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The String overload (_151, from MetadataInterface) also declares ServiceException and
     * catches it separately.
     */
    public String getPath(String path)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPath_151, new Object[]{path}, -7796083542636641799L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * IllegalStateException appears in the throws clause, but as an unchecked exception it leaves
     * through the RuntimeException clause.
     */
    public PathUrl getPathUrl()
        throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPathUrl_152, null, -5852690016123371910L);
            return ((PathUrl) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends one path and returns a raw List.
     */
    public List getPaths(String path)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPaths_153, new Object[]{path}, 4691299650759510396L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The identity and permission objects are sent in order. The reply is cast to
     * PermissionInterface.
     */
    public PermissionInterface getPermission(IdentityInterface owner, PermissionInterface permission)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPermission_154, new Object[]{owner, permission}, -3552837499407280324L);
            return ((PermissionInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The single-identity overload (_155) of getPermissions.
     */
    public List getPermissions(IdentityInterface owner)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPermissions_155, new Object[]{owner}, -1111078348527248939L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The names array sits in the second slot of a two-element array, so it arrives as one
     * String[] argument and not as separate names.
     */
    public List getPermissions(IdentityInterface owner, String[] names)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPermissions_156, new Object[]{owner, names}, 2644692351012011472L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a raw List.
     */
    public List getPreviousVersionNames()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPreviousVersionNames_157, null, 7204703858847556635L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The result is cast to PropertyGroupInterface; setPrimaryPropertyGroup is the matching
     * setter.
     */
    public PropertyGroupInterface getPrimaryPropertyGroup()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPrimaryPropertyGroup_158, null, 2631389917080472673L);
            return ((PropertyGroupInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends a type string and casts the reply to ProcessorInterface.
     */
    public ProcessorInterface getProcessorInterface(String type)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getProcessorInterface_159, new Object[]{type}, -7455685152787409860L);
            return ((ProcessorInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a single BaseOMRPromptInterface; getPrompts returns the List form.
     */
    public BaseOMRPromptInterface getPrompt()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPrompt_160, null, -8198014781657294358L);
            return ((BaseOMRPromptInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a raw List of prompts.
     */
    public List getPrompts()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPrompts_161, null, -1197915598759181214L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a raw Map; setProperties is the matching setter.
     */
    public Map getProperties()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getProperties_162, null, -1106738996309419255L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The result is cast to PropertyBagInterface; updateFromBag takes the same type.
     */
    public PropertyBagInterface getPropertyBag()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPropertyBag_163, null, -8497447935041176273L);
            return ((PropertyBagInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a raw List of property sets.
     */
    public List getPropertySets()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPropertySets_164, null, -8924469251878218100L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Declares only RemoteException and returns a String.
     */
    public String getPropertyTemplateName()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPropertyTemplateName_165, null, -362215203901184215L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a Date; setPublishedDate is the matching setter.
     */
    public Date getPublishedDate()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getPublishedDate_166, null, 1005326632443990464L);
            return ((Date) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a String as received.
     */
    public String getReadableUrl()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReadableUrl_167, null, -8380096090967485018L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a raw List; setRemarksList replaces the whole list.
     */
    public List getRemarksList()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRemarksList_168, null, -2226885436011130726L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Declares only RemoteException and returns a String.
     */
    public String getReposId()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReposId_169, null, -6821354962582609225L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Declares ServiceException, unlike getReposId above.
     */
    public String getReposKey()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReposKey_170, null, -129831054376263649L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The result is cast to RepositoryInterface; setRepository is the matching setter.
     */
    public RepositoryInterface getRepository()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepository_171, null, -111660984176700213L);
            return ((RepositoryInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns the invoke result without a cast, so any type is accepted and the caller must check
     * it.
     */
    public Object getRepositoryEntity()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepositoryEntity_172, null, 7600504658432399519L);
            return ($result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Declares only RemoteException and returns a String.
     */
    public String getRepositoryName()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepositoryName_173, null, -3871187540895422399L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The result is cast to ResourceInterface from the folder package.
     */
    public ResourceInterface getResourceFolder()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getResourceFolder_174, null, -1093216812260779546L);
            return ((ResourceInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a raw List.
     */
    public List getResponsibleParties()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getResponsibleParties_175, null, -2103850685834747036L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The result is cast to MMContentInterface rather than ContentInterface.
     */
    public MMContentInterface getScoreCode()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getScoreCode_176, null, 7973309541448555528L);
            return ((MMContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a String.
     */
    public String getScoreCodeType()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getScoreCodeType_177, null, 144727739726982940L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a raw List.
     */
    public List getScoringTaskInfo()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getScoringTaskInfo_178, null, -3514951048467773580L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a String.
     */
    public String getSourceCodeAsString()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getSourceCodeAsString_179, null, -3197128203461736306L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Resolved on PredictionModelInterface. The name is used as it stands, and the result is cast
     * to ContentInterface.
     */
    public ContentInterface getStatbilityDataset()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getStatbilityDataset_180, null, -1542825606362091367L);
            return ((ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The second PredictionModelInterface getter. It follows the same pattern with its own Method
     * field and literal.
     */
    public ContentInterface getStatbilityDeviationDataset()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getStatbilityDeviationDataset_181, null, 7314870586361215153L);
            return ((ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


   /**
    * Another group of fields declared after the static block. Leaving them without initializers
    * keeps the Method objects assigned there.
    */
   private static Method $method_getState_182;
   private static Method $method_getSubfolder_183;
   private static Method $method_getSubfolders_184;
   private static Method $method_getSubfolders_185;
   private static Method $method_getTarget_186;
   private static Method $method_getTextAttachment_187;
   private static Method $method_getTextFile_188;
   private static Method $method_getTotalNumberOfItems_189;
   private static Method $method_getTrackingId_190;
   private static Method $method_getType_191;
   private static Method $method_getTypeDescriptor_192;
   private static Method $method_getUsageVersion_193;
   private static Method $method_getUsedByPrototypes_194;
   private static Method $method_getUserDocument_195;
   private static Method $method_getUserProperties_196;
   private static Method $method_getUsingPrototype_197;
   private static Method $method_getVersion_198;
   private static Method $method_hasDuplicate_199;
   private static Method $method_hasDuplicateSubfolder_200;
   private static Method $method_insertChild_201;
   private static Method $method_isAuthorized_202;
   private static Method $method_isChallenger_203;
   private static Method $method_isChampion_204;
   private static Method $method_isCompatible_205;
   private static Method $method_isComplete_206;
   private static Method $method_isDeleted_207;
   private static Method $method_isDestroyed_208;
   private static Method $method_isEmpty_209;
   private static Method $method_isItemNameUnique_210;
   private static Method $method_isLoggingEnabled_211;
   private static Method $method_isObjectAlive_212;
   private static Method $method_isPublished_213;
   private static Method $method_isReadCompatible_214;
   private static Method $method_logMessage_215;
   private static Method $method_makeSubfolder_216;
   private static Method $method_makeSubfolder_217;
   private static Method $method_mapModelVarToProjectVar_218;
   private static Method $method_mapNameToFilesystem_219;
   
       
   /**
    * Declares only RemoteException. The int arrives boxed, so Integer(2) becomes 2 and a null
    * reply raises NullPointerException.
    */
   public int getState()
      throws RemoteException
   {
      try {
      	  Object result = 
      	      ref.invoke(this, $method_getState_182, null, 905183520575560769L);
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
    * Sends the subfolder name and casts the reply to FolderInterface.
    */
   public FolderInterface getSubfolder(java.lang.String $param_String_1)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getSubfolder_183, new Object[]{$param_String_1}, 311806701885225692L);
          return ((FolderInterface) result);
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
    * The no-argument FolderInterface overload (_184).
    */
   public List getSubfolders()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getSubfolders_184, null, -137746283044323391L);
          return ((List) result);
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
    * The parameter is named "and". It is boxed, so getSubfolders(true) sends {Boolean.TRUE}
    * through the MMFolderInterface overload (_185).
    */
   public List getSubfolders(boolean and)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getSubfolders_185, new Object[] {(and ? Boolean.TRUE : Boolean.FALSE)}, -4451292950316998623L);
          return ((List) result);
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
    * Returns a Variable[]. The cast needs that exact array type at run time.
    */
   public Variable[] getTarget()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getTarget_186, null, -5811322487869128460L);
          return ((Variable[]) result);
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
    * Two IOException subclasses, FileNotFoundException and UnsupportedEncodingException, have
    * their own clauses and are rethrown unwrapped.
    */
   public java.io.Reader getTextAttachment(java.lang.String $param_String_1)
      throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getTextAttachment_187, new Object[]{$param_String_1}, 7208091939597851572L);
          // The Reader is returned as it came from invoke. The stub does not wrap, buffer or close
          // it.
          return ((java.io.Reader) result);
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
    * Same exception set as getTextAttachment, but bound to $method_getTextFile_188.
    */
   public java.io.Reader getTextFile(java.lang.String $param_String_1)
      throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
   {
       try {
    	   Object result = 
    		   ref.invoke(this, $method_getTextFile_188, new Object[]{$param_String_1}, 7376027017139659472L);
    	   return ((java.io.Reader) result);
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
    * Unboxes an Integer reply: Integer(12) becomes 12.
    */
   public int getTotalNumberOfItems()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getTotalNumberOfItems_189, null, -7302201203350212350L);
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
    * Declares only RemoteException and returns an unboxed int.
    */
   public int getTrackingId()
      throws RemoteException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_getTrackingId_190, null, -525969323502907592L);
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
    * Returns a String.
    */
   public java.lang.String getType()
      throws RemoteException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_getType_191, null, 6339767745089472097L);
         return ((java.lang.String) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The result is cast to TypeDescriptorInterface.
    */
   public TypeDescriptorInterface getTypeDescriptor()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_getTypeDescriptor_192, null, -976193137741915495L);
         return ((TypeDescriptorInterface) result);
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
    * The result is cast to UsageVersion, a class from a util package.
    */
   public UsageVersion getUsageVersion()
      throws RemoteException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_getUsageVersion_193, null, 2479627007455517193L);
         return ((UsageVersion) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a raw List.
    */
   public List getUsedByPrototypes()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getUsedByPrototypes_194, null, -871703469105856936L);
          return ((List) result);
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
    * Sends one name and casts the reply to ContentInterface.
    */
   public ContentInterface getUserDocument(java.lang.String $param_String_1)
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_getUserDocument_195, new Object[]{$param_String_1}, 8708045658166172302L);
         return ((ContentInterface) result);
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
    * Returns a raw Map; setUserProperties is the matching setter.
    */
   public Map getUserProperties()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getUserProperties_196, null, -3820836364472106488L);
          return ((Map) result);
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
    * Returns a MetadataInterface; setUsingPrototype is the matching setter.
    */
   public MetadataInterface getUsingPrototype()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getUsingPrototype_197, null, 5007665736335369826L);
          return ((MetadataInterface) result);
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
    * The parameter is named "string"; the reply is cast to MetadataInterface.
    */
   public MetadataInterface getVersion(java.lang.String string)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_getVersion_198, new Object[]{string}, -7387317183264214761L);
          return ((MetadataInterface) result);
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
    * Two strings go out and a boxed Boolean comes back. Boolean.TRUE yields true, and null raises
    * NullPointerException.
    */
   public boolean hasDuplicate(java.lang.String $param_String_1, java.lang.String $param_String_2)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_hasDuplicate_199, new Object[]{$param_String_1, $param_String_2}, -2389882877093995115L);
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
    * Sends one name and unboxes the Boolean reply.
    */
   public boolean hasDuplicateSubfolder(java.lang.String $param_String_1)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_hasDuplicateSubfolder_200, new Object[]{$param_String_1}, -5634004295841982079L);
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
    * The int position is boxed, so insertChild(child, 0) sends {child, Integer(0)}. No range check
    * happens here.
    */
   public void insertChild(PublicObjectInterface $param_PublicObject_1, int $param_int_2)
      throws ServiceException, RemoteException
   {
      try {
      	  ref.invoke(this, $method_insertChild_201, new Object[]{$param_PublicObject_1, new Integer($param_int_2)}, -1596181210257402746L);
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
    * Sends one string and unboxes the Boolean reply.
    */
   public boolean isAuthorized(java.lang.String $param_String_1)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isAuthorized_202, new Object[]{$param_String_1}, -7458754144697034750L);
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
    * No arguments are sent, and a Boolean comes back and is unboxed.
    */
   public boolean isChallenger()
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isChallenger_203, null, 8816455020977366726L);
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
    * Same shape as isChallenger, with its own Method field and literal.
    */
   public boolean isChampion()
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isChampion_204, null, 16720221959079269L);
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
    * Declares only RemoteException, and the Boolean reply is unboxed.
    */
   public boolean isCompatible()
      throws RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isCompatible_205, null, 4396838762240044315L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the Boolean reply is unboxed.
    */
   public boolean isComplete()
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isComplete_206, null, -1556684322884218357L);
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
    * Declares only RemoteException. setDeleted is the matching mutator.
    */
   public boolean isDeleted()
      throws RemoteException
   {
      try {
      	  Object result = 
        ref.invoke(this, $method_isDeleted_207, null, 8099807911319441201L);
        return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException, and the Boolean reply is unboxed.
    */
   public boolean isDestroyed()
      throws RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isDestroyed_208, null, -1148092397092838689L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares ServiceException and returns an unboxed boolean.
    */
   public boolean isEmpty()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isEmpty_209, null, 9136275027625107786L);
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
    * The parameter is named $param_PublicObject_1 but has type MetadataInterface, matching the
    * lookup.
    */
   public boolean isItemNameUnique(MetadataInterface $param_PublicObject_1)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isItemNameUnique_210, new Object[]{$param_PublicObject_1}, -3120174108419834345L);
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
    * The int level is boxed, so isLoggingEnabled(3, "x") sends {Integer(3), "x"}.
    */
   public boolean isLoggingEnabled(int $param_int_1, java.lang.String $param_String_2)
      throws RemoteException
   {
      try {
      	  Object result = 
         ref.invoke(this, $method_isLoggingEnabled_211, new Object[]{new Integer($param_int_1), $param_String_2}, 2969419144513885340L);
         return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares ServiceException, unlike isDeleted and isDestroyed.
    */
   public boolean isObjectAlive()
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isObjectAlive_212, null, 8154455009868232890L);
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
    * Unboxes a Boolean reply; setPublishedDate is a related setter.
    */
   public boolean isPublished()
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isPublished_213, null, 7687117702155801302L);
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
    * Declares only RemoteException and returns an unboxed boolean.
    */
   public boolean isReadCompatible()
      throws RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_isReadCompatible_214, null, -5239268838906397000L);
          return ((Boolean) result).booleanValue();
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Four arguments, including a Throwable, are sent as a single array, and the void result is
    * discarded.
    */
   public void logMessage(int $param_int_1, java.lang.String $param_String_2, java.lang.String $param_String_3, java.lang.Throwable $param_Throwable_4)
      throws RemoteException
   {
      try {
      	  ref.invoke(this, $method_logMessage_215, new Object[]{new Integer($param_int_1), $param_String_2, $param_String_3, $param_Throwable_4}, 906756488655417102L);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one name and casts the reply to FolderInterface.
    */
   public FolderInterface makeSubfolder(java.lang.String $param_String_1)
      throws ServiceException, RemoteException
   {
      try {
          Object result = 
          	  ref.invoke(this, $method_makeSubfolder_216, new Object[]{$param_String_1}, -1592719522784438389L);
          	  return ((FolderInterface) result);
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
    * The two-string overload (_217) sends both strings in declaration order.
    */
   public FolderInterface makeSubfolder(java.lang.String $param_String_1, java.lang.String $param_String_2)
      throws ServiceException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_makeSubfolder_217, new Object[]{$param_String_1, $param_String_2}, 9205646082851431090L);
          return ((FolderInterface) result);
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
    * Returns a raw Map.
    */
   public Map mapModelVarToProjectVar()
      throws RemoteException, ServiceException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_mapModelVarToProjectVar_218, null, 6800026891525885894L);
          return ((Map) result);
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
    * IllegalArgumentException is unchecked, so it leaves through the RuntimeException clause; the
    * int is boxed.
    */
   public java.lang.String mapNameToFilesystem(int $param_int_1, java.lang.String $param_String_2, java.lang.String $param_String_3)
      throws IllegalArgumentException, RemoteException
   {
      try {
      	  Object result = 
          ref.invoke(this, $method_mapNameToFilesystem_219, new Object[]{new Integer($param_int_1), $param_String_2, $param_String_3}, -2603739859729675193L);
          return ((java.lang.String) result);
      } catch (RuntimeException e) {
      	  throw e;
      } catch (RemoteException e) {
      	  throw e;
      } catch (Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
   }


    /**
     * The last ordering rule applies here too: these declarations have no initializers, so the
     * Methods assigned in the static block survive.
     */
    private static Method $method_mapUrlToFilesystem_220;
    private static Method $method_modelHasValidInput_221;
    private static Method $method_modelHasValidOutput_222;
    private static Method $method_moveMembersOnOverflow_223;
    private static Method $method_moveTo_224;
    private static Method $method_newChild_225;
    private static Method $method_newServiceObject_226;
    private static Method $method_refresh_227;
    private static Method $method_refreshModelMeta_228;
    private static Method $method_removeAccessControl_229;
    private static Method $method_removeAssociation_230;
    private static Method $method_removeChild_231;
    private static Method $method_removeDocument_232;
    private static Method $method_removeExtension_233;
    private static Method $method_removeGroup_234;
    private static Method $method_removeImplementor_235;
    private static Method $method_removeItem_236;
    private static Method $method_removeKeyword_237;
    private static Method $method_removeObjectProperty_238;
    private static Method $method_removePermissions_239;
    private static Method $method_removePrompt_240;
    private static Method $method_removePropertySet_241;
    private static Method $method_removeResponsibleParty_242;
    private static Method $method_removeSubfolder_243;
    private static Method $method_removeUsedByPrototype_244;
    private static Method $method_removeUserAttribute_245;
    private static Method $method_rollback_246;
    private static Method $method_setAttribute_247;
    private static Method $method_setAttributes_248;
    private static Method $method_setContentCreateDate_249;
    private static Method $method_setContentModifyDate_250;
    private static Method $method_setCopyFrom_251;
    private static Method $method_setDeleted_252;
    private static Method $method_setDescription_253;
    private static Method $method_setDocuments_254;
    private static Method $method_setExtensions_255;

    /**
     * The int is boxed first, followed by the two strings in declaration order.
     */
    public String mapUrlToFilesystem(int rootFilesystemProperty, String relativePath, String rootFilesystem) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_220, new Object[]{new Integer(rootFilesystemProperty), relativePath, rootFilesystem}, 6144668774629123352L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * (Boolean)result is auto-unboxed on return. A null reply raises NullPointerException inside
     * the try, which is rethrown unchanged.
     */
    public boolean modelHasValidInput(ProjectInterface project) throws RemoteException, ServiceException, InformationException {
        try {
            Object result = this.ref.invoke(this, $method_modelHasValidInput_221, new Object[]{project}, -1748630082606849767L);
            return (Boolean)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same unboxing as modelHasValidInput, bound to $method_modelHasValidOutput_222.
     */
    public boolean modelHasValidOutput(ProjectInterface project) throws RemoteException, ServiceException, InformationException {
        try {
            Object result = this.ref.invoke(this, $method_modelHasValidOutput_222, new Object[]{project}, 8651113894612504808L);
            return (Boolean)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments; the Boolean reply is auto-unboxed.
     */
    public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_223, null, -3017997695512880933L);
            return (Boolean)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the target folder and returns nothing. copyTo, by contrast, returns a
     * MetadataInterface.
     */
    public void moveTo(FolderInterface targetFolder) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_moveTo_224, new Object[]{targetFolder}, 7580459055171175779L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends childName and childType in order and casts the reply to PublicObjectInterface.
     */
    public PublicObjectInterface newChild(String childName, String childType) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_newChild_225, new Object[]{childName, childType}, -8642708394687445570L);
            return (PublicObjectInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the raw Object from invoke without a cast.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_newServiceObject_226, null, -1437652691020425890L);
            return result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A no-argument void call.
     */
    public void refresh() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_refresh_227, null, -1839555486148286050L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A no-argument void call bound to $method_refreshModelMeta_228.
     */
    public void refreshModelMeta() throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_refreshModelMeta_228, null, -3857884837210301388L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one entry; this is the inverse of addAccessControl.
     */
    public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeAccessControl_229, new Object[]{entry}, -1862049023385373997L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one MetadataInterface, resolved on MMFolderInterface.
     */
    public void removeAssociation(MetadataInterface association) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeAssociation_230, new Object[]{association}, -8758338492709473604L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on MutableContainerInterface, like addChild and insertChild.
     */
    public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeChild_231, new Object[]{child}, -8864067691836523255L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one document and returns nothing.
     */
    public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeDocument_232, new Object[]{document}, -626157738803042824L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the extension name as a String.
     */
    public void removeExtension(String extensionName) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeExtension_233, new Object[]{extensionName}, -2243322018182452874L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one group and returns nothing.
     */
    public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeGroup_234, new Object[]{group}, -3683212088916611931L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one implementor; this is the inverse of addImplementor.
     */
    public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeImplementor_235, new Object[]{implementor}, -4242807329324674108L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one item, resolved on FolderInterface.
     */
    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeItem_236, new Object[]{item}, 6453807741325920756L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, although addKeyword declares ServiceException too.
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            this.ref.invoke(this, $method_removeKeyword_237, new Object[]{keyword}, -2945422562335956220L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one property object.
     */
    public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeObjectProperty_238, new Object[]{property}, 8562020026125038827L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Two lists are sent side by side, and their sizes are not compared here.
     */
    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removePermissions_239, new Object[]{identities, permissions}, -1430451686368349931L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one prompt and returns nothing.
     */
    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removePrompt_240, new Object[]{prompt}, 4878571439251676625L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one property set and returns nothing.
     */
    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removePropertySet_241, new Object[]{propertySet}, -1762761268643204279L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Uses the same Responsibility class that the static block names.
     */
    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeResponsibleParty_242, new Object[]{responsibility}, 4830765569045425021L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the subfolder name as a String.
     */
    public void removeSubfolder(String subfolderName) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeSubfolder_243, new Object[]{subfolderName}, -740700155480035133L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one MetadataInterface; this is the inverse of addUsedByPrototype.
     */
    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeUsedByPrototype_244, new Object[]{prototype}, -4720865520760467769L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one attribute name, resolved on MMFolderInterface.
     */
    public void removeUserAttribute(String attributeName) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeUserAttribute_245, new Object[]{attributeName}, 8882137528149707820L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A no-argument void call.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_rollback_246, null, -2202008398766919932L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends name then value, both Strings.
     */
    public void setAttribute(String attributeName, String attributeValue) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttribute_247, new Object[]{attributeName, attributeValue}, -2458388572954640062L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Map is passed whole as a single argument.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttributes_248, new Object[]{attributes}, 8200640145628384533L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Date as received.
     */
    public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setContentCreateDate_249, new Object[]{date}, -3026614709938785542L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The same pattern as setContentCreateDate, bound to its own Method field and literal.
     */
    public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setContentModifyDate_250, new Object[]{date}, -5147168707197780719L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Takes an AnalyticalModelInterface, while getCopyFrom returns a String.
     */
    public void setCopyFrom(AnalyticalModelInterface sourceModel) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_setCopyFrom_251, new Object[]{sourceModel}, -5580636247050860919L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A no-argument call that declares only RemoteException.
     */
    public void setDeleted() throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDeleted_252, null, -5004225688189518098L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDescription_253, new Object[]{description}, 1187524813690193809L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one List.
     */
    public void setDocuments(List documents) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setDocuments_254, new Object[]{documents}, 4887713659993296414L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one List.
     */
    public void setExtensions(List extensions) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setExtensions_255, new Object[]{extensions}, -8569115626697169622L);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }


    // Remote method handles passed to ref.invoke
    private static Method $method_setFolderType_256;
    /**
     * The final group of later-declared fields; the same rule holds: no initializer, or the
     * assigned Method would be lost.
     */
    private static Method $method_setGUID_257;
    private static Method $method_setGeneralProperties_258;
    private static Method $method_setGroups_259;
    private static Method $method_setIndicatorDefined_260;
    private static Method $method_setKeywords_261;
    private static Method $method_setMMAttribute_262;
    private static Method $method_setMMAttributes_263;
    private static Method $method_setMMUserAttributes_264;
    private static Method $method_setModelAlgorithm_265;
    private static Method $method_setModelFunction_266;
    private static Method $method_setModelProjectVarMap_267;
    private static Method $method_setModelTool_268;
    private static Method $method_setName_269;
    private static Method $method_setObjectProperties_270;
    private static Method $method_setOwner_271;
    private static Method $method_setPermission_272;
    private static Method $method_setPrimaryPropertyGroup_273;
    private static Method $method_setPrompt_274;
    private static Method $method_setPrompts_275;
    private static Method $method_setProperties_276;
    private static Method $method_setPublishedDate_277;
    private static Method $method_setRemarksList_278;
    private static Method $method_setRepository_279;
    private static Method $method_setScorecode_280;
    private static Method $method_setUserProperties_281;
    private static Method $method_setUsingPrototype_282;
    private static Method $method_startTransaction_283;
    private static Method $method_toByteArray_284;
    private static Method $method_transactionEvent_285;
    private static Method $method_uncheckout_286;
    private static Method $method_update_287;
    private static Method $method_updateFromBag_288;
    private static Method $method_validateModelForProject_289;
    private static Method $method_verifyModelInputVar_290;
    private static Method $method_verifyModelMapping_291;
    private static Method $method_verifyModelOutput_292;
    private static Method $method_version_293;
  
  /**
   * The compact layout keeps the same catch order as the longer methods above.
   */
  public void setFolderType(String folderType) throws ServiceException, RemoteException { try { this.ref.invoke(this, $method_setFolderType_256, new Object[] { folderType }, -7787676360753664499L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * IllegalStateException is unchecked; any checked exception other than RemoteException is
   * wrapped.
   */
  public void setGUID(String guid) throws IllegalStateException, RemoteException {
    try { this.ref.invoke(this, $method_setGUID_257, new Object[] { guid }, -8022097097633271269L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one Map through the MMMetadataInterface operation.
   */
  public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setGeneralProperties_258, new Object[] { properties }, -2076829255794239846L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one List.
   */
  public void setGroups(List groups) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setGroups_259, new Object[] { groups }, -9212897321217132214L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one String.
   */
  public void setIndicatorDefined(String indicatorDefined) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setIndicatorDefined_260, new Object[] { indicatorDefined }, -7479003955409908987L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one List, replacing what addKeyword would add one keyword at a time.
   */
  public void setKeywords(List keywords) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setKeywords_261, new Object[] { keywords }, -1309350114524522354L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends name then value.
   */
  public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setMMAttribute_262, new Object[] { name, value }, 1997335002187127042L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one Map.
   */
  public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setMMAttributes_263, new Object[] { attributes }, -3453512166758049412L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one Map.
   */
  public void setMMUserAttributes(Map userAttributes) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setMMUserAttributes_264, new Object[] { userAttributes }, -6103154828678073158L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one String.
   */
  public void setModelAlgorithm(String algorithm) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setModelAlgorithm_265, new Object[] { algorithm }, -7458125299325738408L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one String.
   */
  public void setModelFunction(String function) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setModelFunction_266, new Object[] { function }, -808264258430679601L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one Map.
   */
  public void setModelProjectVarMap(Map varMap) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setModelProjectVarMap_267, new Object[] { varMap }, 3578100104315615462L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one String.
   */
  public void setModelTool(String tool) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setModelTool_268, new Object[] { tool }, 835629781681201917L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Declares only RemoteException.
   */
  public void setName(String name) throws RemoteException {
    try { this.ref.invoke(this, $method_setName_269, new Object[] { name }, 1344297395548290975L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one List.
   */
  public void setObjectProperties(List objectProperties) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setObjectProperties_270, new Object[] { objectProperties }, 1537039905971296981L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one String.
   */
  public void setOwner(String owner) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setOwner_271, new Object[] { owner }, -5252102759142200383L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends identity then permission.
   */
  public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setPermission_272, new Object[] { identity, permission }, 3407969378909405818L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one PropertyGroupInterface.
   */
  public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setPrimaryPropertyGroup_273, new Object[] { propertyGroup }, 6416565585152718577L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one prompt.
   */
  public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setPrompt_274, new Object[] { prompt }, -3546965409003434592L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one List.
   */
  public void setPrompts(List prompts) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setPrompts_275, new Object[] { prompts }, -2684518266735598211L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one Map.
   */
  public void setProperties(Map properties) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setProperties_276, new Object[] { properties }, -4406590306618415332L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one Date.
   */
  public void setPublishedDate(Date publishedDate) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setPublishedDate_277, new Object[] { publishedDate }, 2217682910737367650L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one List.
   */
  public void setRemarksList(List remarks) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setRemarksList_278, new Object[] { remarks }, 3751382643998809091L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Declares IllegalStateException, which is unchecked, and RemoteException.
   */
  public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
    try { this.ref.invoke(this, $method_setRepository_279, new Object[] { repository }, -590793409437549854L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one String.
   */
  public void setScorecode(String scorecode) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setScorecode_280, new Object[] { scorecode }, 3309530902329721816L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one Map.
   */
  public void setUserProperties(Map userProperties) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setUserProperties_281, new Object[] { userProperties }, -2239297007928827940L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one MetadataInterface.
   */
  public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setUsingPrototype_282, new Object[] { prototype }, -8365965686737243589L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Returns a MetadataInterface cast from the invoke result.
   */
  public MetadataInterface startTransaction() throws ServiceException, RemoteException {
    try { Object result = this.ref.invoke(this, $method_startTransaction_283, null, -689457942801763159L);
      return (MetadataInterface)result;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * The reply is cast to byte[]; a null reply is returned as null.
   */
  public byte[] toByteArray() throws RemoteException { try { Object result = this.ref.invoke(this, $method_toByteArray_284, null, 8118768722891900725L);
      return (byte[])result; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Declares only RemoteException.
   */
  public void transactionEvent(MetadataInterface metadata) throws RemoteException {
    try { this.ref.invoke(this, $method_transactionEvent_285, new Object[] { metadata }, 8887735454357848532L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * A no-argument void call.
   */
  public void uncheckout() throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_uncheckout_286, null, -5716341387863267811L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * A no-argument void call.
   */
  public void update() throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_update_287, null, 1280084423979775606L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends one PropertyBagInterface.
   */
  public void updateFromBag(PropertyBagInterface propertyBag) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_updateFromBag_288, new Object[] { propertyBag }, 662849026219986492L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Unboxes a Boolean reply.
   */
  public boolean validateModelForProject(ProjectInterface project) throws RemoteException, ServiceException {
    try { Object result = this.ref.invoke(this, $method_validateModelForProject_289, new Object[] { project }, 1195319193485884770L);
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * The array is wrapped as one element. Passing inputVariables itself as the parameter array
   * would compile, because of array covariance, and would send each Variable as a separate
   * argument.
   */
  public boolean verifyModelInputVar(Variable[] inputVariables) throws RemoteException, ServiceException {
    try { Object result = this.ref.invoke(this, $method_verifyModelInputVar_290, new Object[] { inputVariables }, 7966484684411519407L);
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends the mapping and the variables array as two slots.
   */
  public boolean verifyModelMapping(Map mapping, Variable[] variables) throws RemoteException, ServiceException {
    try { Object result = this.ref.invoke(this, $method_verifyModelMapping_291, new Object[] { mapping, variables }, 8457447379306813099L);
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Wraps the array as a single element, for the same reason as verifyModelInputVar.
   */
  public boolean verifyModelOutput(Variable[] outputVariables) throws RemoteException, ServiceException {
    try { Object result = this.ref.invoke(this, $method_verifyModelOutput_292, new Object[] { outputVariables }, 5962490190670396840L);
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * A no-argument void call.
   */
  public void version() throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_version_293, null, 8832550225779068552L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
}
