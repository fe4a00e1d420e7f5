package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.MutableContainerInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.services.security.PermissionInterface;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI stub for a remote resource folder. It extends RemoteStub and implements every
 * interface whose methods it forwards, so callers can hold it as ResourceInterface,
 * MMFolderInterface, FolderInterface, PublicObjectInterface or MetadataInterface. The class is
 * final, and each remote method has one static Method field, filled once in the static initializer
 * below.
 */
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface,
        PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Every $method_ field is static and assigned exactly once, during class initialization, so
     * all instances share the same Method objects. The numeric suffix is a running index in name
     * order that keeps overloads apart. Inserting a method in the middle renumbers every later
     * field, so the declarations, the lookups and every reference to them must be renumbered
     * together.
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
     * Two fields for the overloaded addObjectProperty. Index 17 takes a PropertyInterface and
     * index 18 takes four Strings. Swapping them would bind a call to the wrong signature.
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
     * getChildren is overloaded as well. Index 56 takes no parameters and index 57 takes a String.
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

    private static Method $method_getDatasourceDeviationDataset_66;

    private static Method $method_getDatasourceSummaryDataset_67;

    private static Method $method_getDescription_68;

    private static Method $method_getDocuments_69;

    private static Method $method_getEntityKey_70;

    private static Method $method_getEntityURL_71;

    private static Method $method_getExtensions_72;

    private static Method $method_getFolderTemplate_73;

    private static Method $method_getFolderType_74;

    private static Method $method_getGUID_75;

    private static Method $method_getGeneralProperties_76;

    private static Method $method_getGroups_77;

    private static Method $method_getHistory_78;

    private static Method $method_getHistoryAsString_79;

    private static Method $method_getIdentifier_80;

    private static Method $method_getIdentities_81;

    private static Method $method_getImplementors_82;

    private static Method $method_getIndicatorDefined_83;

    private static Method $method_getItem_84;

    private static Method $method_getItemByClass_85;

    private static Method $method_getItemByType_86;

    /**
     * Two overloads of getItemSublist. Index 87 takes (int, int) and index 88 adds a String as a
     * third parameter.
     */
    private static Method $method_getItemSublist_87;

    private static Method $method_getItemSublist_88;

    private static Method $method_getItems_89;

    private static Method $method_getItemsByClass_90;

    private static Method $method_getItemsByType_91;

    private static Method $method_getKSDataset_92;

    private static Method $method_getKeywords_93;

    private static Method $method_getLiftDataset_94;

    private static Method $method_getLockedBy_95;

    private static Method $method_getMMAttribute_96;

    private static Method $method_getMMAttributes_97;

    /**
     * getMMPath index 98 has no parameters and index 99 takes a String.
     */
    private static Method $method_getMMPath_98;

    private static Method $method_getMMPath_99;

    private static Method $method_getMMUserAttributes_100;

    private static Method $method_getModifyDate_101;

    private static Method $method_getName_102;

    private static Method $method_getNote_103;

    private static Method $method_getNoteAsString_104;

    private static Method $method_getObjectProperties_105;

    private static Method $method_getObjectURI_106;

    private static Method $method_getOwner_107;

    private static Method $method_getParent_108;

    private static Method $method_getParentPath_109;

    private static Method $method_getParents_110;

    /**
     * This is the no-argument getPath from FolderInterface. The String overload is looked up
     * separately from MetadataInterface.
     */
    private static Method $method_getPath_111;

    // Looks up the reflective Method objects for the remote methods of the stub.
    static {
        // A single try block covers all lookups. One missing or changed signature aborts
        // initialization of the whole class, not just that one method.
        try {
            // An empty Class array selects the no-argument overload. getMethod matches parameter
            // types exactly, with no widening, boxing or subtype matching.
            $method_add_0 = MetadataInterface.class.getMethod("add", new Class[0]);
            $method_addAccessControl_1 = MetadataInterface.class.getMethod("addAccessControl", new Class[] {AccessControlEntryInterface.class});
            // This is looked up on MMFolderInterface, not MetadataInterface. The interface named
            // in each lookup must declare or inherit the method with exactly these parameter
            // types, or getMethod throws NoSuchMethodException.
            $method_addAssociation_2 = MMFolderInterface.class.getMethod("addAssociation", new Class[] {MetadataInterface.class});
            $method_addAttribute_3 = MetadataInterface.class.getMethod("addAttribute", new Class[] {String.class, String.class});
            // Generic type arguments are erased, so the raw Map.class matches whatever Map
            // parameterization the interface declares.
            $method_addAttributes_4 = MetadataInterface.class.getMethod("addAttributes", new Class[] {Map.class});
            $method_addBinaryAttachment_5 = MMFolderInterface.class.getMethod("addBinaryAttachment", new Class[] {InputStream.class, String.class, Map.class});
            // boolean.class is the primitive type. If the interface declared a Boolean parameter
            // instead, this lookup would fail.
            $method_addBinaryFile_6 = MMFolderInterface.class.getMethod("addBinaryFile", new Class[] {InputStream.class, String.class, boolean.class});
            $method_addChild_7 = MutableContainerInterface.class.getMethod("addChild", new Class[] {PublicObjectInterface.class});
            $method_addDocument_8 = MetadataInterface.class.getMethod("addDocument", new Class[] {DocumentInterface.class});
            $method_addExtension_9 = MetadataInterface.class.getMethod("addExtension", new Class[] {String.class, String.class, String.class});
            $method_addGroup_10 = MetadataInterface.class.getMethod("addGroup", new Class[] {GroupInterface.class});
            $method_addHistory_11 = MMFolderInterface.class.getMethod("addHistory", new Class[] {String.class, String.class});
            $method_addImplementor_12 = MetadataInterface.class.getMethod("addImplementor", new Class[] {SoftwareComponentInterface.class});
            $method_addItem_13 = FolderInterface.class.getMethod("addItem", new Class[] {MetadataInterface.class});
            $method_addKeyword_14 = MetadataInterface.class.getMethod("addKeyword", new Class[] {String.class});
            $method_addNewItem_15 = FolderInterface.class.getMethod("addNewItem", new Class[] {String.class, String.class});
            $method_addNote_16 = MMFolderInterface.class.getMethod("addNote", new Class[] {String.class});
            $method_addObjectProperty_17 = MetadataInterface.class.getMethod("addObjectProperty", new Class[] {PropertyInterface.class});
            // This has the same name as the previous lookup. The four-String parameter list alone
            // selects this overload.
            $method_addObjectProperty_18 = MetadataInterface.class.getMethod("addObjectProperty", new Class[] {String.class, String.class, String.class, String.class});
            // Both parameters are looked up as the raw List type, whatever element types the
            // interface declares.
            $method_addPermissions_19 = MetadataInterface.class.getMethod("addPermissions", new Class[] {List.class, List.class});
            $method_addProcessorInterface_20 = PublicObjectInterface.class.getMethod("addProcessorInterface", new Class[] {String.class, ProcessorInterface.class});
            $method_addPrompt_21 = MetadataInterface.class.getMethod("addPrompt", new Class[] {BaseOMRPromptInterface.class});
            $method_addPropertySet_22 = MetadataInterface.class.getMethod("addPropertySet", new Class[] {PropertySetInterface.class});
            $method_addRemark_23 = MetadataInterface.class.getMethod("addRemark", new Class[] {RemarksInterface.class});
            $method_addResponsibleParty_24 = MetadataInterface.class.getMethod("addResponsibleParty", new Class[] {Responsibility.class});
            // The parameter type is the interface FolderInterface itself, so the declared
            // signature must use that exact type.
            $method_addSubfolder_25 = FolderInterface.class.getMethod("addSubfolder", new Class[] {FolderInterface.class});
            $method_addTextAttachment_26 = MMFolderInterface.class.getMethod("addTextAttachment", new Class[] {ReaderAdapter.class, String.class, Map.class});
            $method_addTextFile_27 = MMFolderInterface.class.getMethod("addTextFile", new Class[] {ReaderAdapter.class, String.class, boolean.class});
            $method_addTransactionListener_28 = MetadataInterface.class.getMethod("addTransactionListener", new Class[] {MetadataInterface.class});
            $method_addUsedByPrototype_29 = MetadataInterface.class.getMethod("addUsedByPrototype", new Class[] {MetadataInterface.class});
            $method_checkin_30 = MetadataInterface.class.getMethod("checkin", new Class[0]);
            $method_checkout_31 = MetadataInterface.class.getMethod("checkout", new Class[0]);
            $method_commit_32 = MetadataInterface.class.getMethod("commit", new Class[0]);
            $method_copyTo_33 = MetadataInterface.class.getMethod("copyTo", new Class[] {FolderInterface.class, String.class});
            $method_countAssociatedObjects_34 = MetadataInterface.class.getMethod("countAssociatedObjects", new Class[] {String.class});
            $method_delete_35 = MetadataInterface.class.getMethod("delete", new Class[0]);
            $method_deleteAttribute_36 = MetadataInterface.class.getMethod("deleteAttribute", new Class[] {String.class});
            $method_deleteAttributes_37 = MetadataInterface.class.getMethod("deleteAttributes", new Class[] {List.class});
            $method_deleteItem_38 = FolderInterface.class.getMethod("deleteItem", new Class[] {MetadataInterface.class});
            $method_deleteSubfolder_39 = FolderInterface.class.getMethod("deleteSubfolder", new Class[] {String.class});
            $method_destroy_40 = MetadataInterface.class.getMethod("destroy", new Class[0]);
            $method_findParentLifecycle_41 = MMFolderInterface.class.getMethod("findParentLifecycle", new Class[0]);
            $method_findParentObject_42 = MMFolderInterface.class.getMethod("findParentObject", new Class[0]);
            $method_findParentProject_43 = MMFolderInterface.class.getMethod("findParentProject", new Class[0]);
            $method_findParentVersion_44 = MMFolderInterface.class.getMethod("findParentVersion", new Class[0]);
            $method_getAccessControls_45 = MetadataInterface.class.getMethod("getAccessControls", new Class[0]);
            // This is resolved through MMMetadataInterface, which is not in this class's
            // implements list. getMethod only needs the method to exist on the Class it is called
            // on.
            $method_getAllPropertiesMap_46 = MMMetadataInterface.class.getMethod("getAllPropertiesMap", new Class[0]);
            $method_getAssociatedObjects_47 = MMFolderInterface.class.getMethod("getAssociatedObjects", new Class[] {String.class});
            $method_getAttachmentContent_48 = MMFolderInterface.class.getMethod("getAttachmentContent", new Class[] {String.class});
            $method_getAttribute_49 = MetadataInterface.class.getMethod("getAttribute", new Class[] {String.class});
            $method_getAttributes_50 = MetadataInterface.class.getMethod("getAttributes", new Class[0]);
            $method_getAuthorizationUtil_51 = MetadataInterface.class.getMethod("getAuthorizationUtil", new Class[0]);
            $method_getBinaryAttachment_52 = MMFolderInterface.class.getMethod("getBinaryAttachment", new Class[] {String.class});
            $method_getBinaryFile_53 = MMFolderInterface.class.getMethod("getBinaryFile", new Class[] {String.class});
            // getChildAt takes a primitive int index, so int.class must match. Integer.class would
            // not.
            $method_getChildAt_54 = PublicObjectContainerInterface.class.getMethod("getChildAt", new Class[] {int.class});
            $method_getChildCount_55 = PublicObjectContainerInterface.class.getMethod("getChildCount", new Class[0]);
            $method_getChildren_56 = PublicObjectContainerInterface.class.getMethod("getChildren", new Class[0]);
            // This is the second getChildren overload, distinguished only by its String parameter.
            $method_getChildren_57 = PublicObjectContainerInterface.class.getMethod("getChildren", new Class[] {String.class});
            $method_getComparator_58 = MMMetadataInterface.class.getMethod("getComparator", new Class[0]);
            $method_getContainer_59 = PublicObjectInterface.class.getMethod("getContainer", new Class[0]);
            $method_getContent_60 = MMFolderInterface.class.getMethod("getContent", new Class[] {String.class});
            $method_getContentCreateDate_61 = FolderInterface.class.getMethod("getContentCreateDate", new Class[0]);
            $method_getContentInfo_62 = FolderInterface.class.getMethod("getContentInfo", new Class[0]);
            $method_getContentItems_63 = MMFolderInterface.class.getMethod("getContentItems", new Class[] {boolean.class});
            $method_getContentModifyDate_64 = FolderInterface.class.getMethod("getContentModifyDate", new Class[0]);
            $method_getCreateDate_65 = MetadataInterface.class.getMethod("getCreateDate", new Class[0]);
            $method_getDatasourceDeviationDataset_66 = ResourceInterface.class.getMethod("getDatasourceDeviationDataset", new Class[0]);
            $method_getDatasourceSummaryDataset_67 = ResourceInterface.class.getMethod("getDatasourceSummaryDataset", new Class[0]);
            $method_getDescription_68 = MetadataInterface.class.getMethod("getDescription", new Class[0]);
            $method_getDocuments_69 = MetadataInterface.class.getMethod("getDocuments", new Class[0]);
            $method_getEntityKey_70 = MetadataInterface.class.getMethod("getEntityKey", new Class[0]);
            $method_getEntityURL_71 = MetadataInterface.class.getMethod("getEntityURL", new Class[0]);
            $method_getExtensions_72 = MetadataInterface.class.getMethod("getExtensions", new Class[0]);
            $method_getFolderTemplate_73 = MMFolderInterface.class.getMethod("getFolderTemplate", new Class[0]);
            $method_getFolderType_74 = FolderInterface.class.getMethod("getFolderType", new Class[0]);
            $method_getGUID_75 = MetadataInterface.class.getMethod("getGUID", new Class[0]);
            $method_getGeneralProperties_76 = MMMetadataInterface.class.getMethod("getGeneralProperties", new Class[0]);
            $method_getGroups_77 = MetadataInterface.class.getMethod("getGroups", new Class[0]);
            $method_getHistory_78 = MMFolderInterface.class.getMethod("getHistory", new Class[0]);
            $method_getHistoryAsString_79 = MMFolderInterface.class.getMethod("getHistoryAsString", new Class[0]);
            $method_getIdentifier_80 = PublicObjectInterface.class.getMethod("getIdentifier", new Class[0]);
            $method_getIdentities_81 = MetadataInterface.class.getMethod("getIdentities", new Class[0]);
            $method_getImplementors_82 = MetadataInterface.class.getMethod("getImplementors", new Class[0]);
            $method_getIndicatorDefined_83 = MMFolderInterface.class.getMethod("getIndicatorDefined", new Class[0]);
            $method_getItem_84 = FolderInterface.class.getMethod("getItem", new Class[] {String.class});
            // Class.class is the parameter type java.lang.Class, meaning the method takes a Class
            // argument alongside the String.
            $method_getItemByClass_85 = FolderInterface.class.getMethod("getItemByClass", new Class[] {String.class, Class.class});
            $method_getItemByType_86 = FolderInterface.class.getMethod("getItemByType", new Class[] {String.class, String.class});
            $method_getItemSublist_87 = FolderInterface.class.getMethod("getItemSublist", new Class[] {int.class, int.class});
            // This has the same name as the previous lookup, and the trailing String parameter
            // selects this overload.
            $method_getItemSublist_88 = FolderInterface.class.getMethod("getItemSublist", new Class[] {int.class, int.class, String.class});
            $method_getItems_89 = FolderInterface.class.getMethod("getItems", new Class[0]);
            $method_getItemsByClass_90 = FolderInterface.class.getMethod("getItemsByClass", new Class[] {Class.class});
            $method_getItemsByType_91 = FolderInterface.class.getMethod("getItemsByType", new Class[] {String.class});
            $method_getKSDataset_92 = ResourceInterface.class.getMethod("getKSDataset", new Class[0]);
            $method_getKeywords_93 = MetadataInterface.class.getMethod("getKeywords", new Class[0]);
            $method_getLiftDataset_94 = ResourceInterface.class.getMethod("getLiftDataset", new Class[0]);
            $method_getLockedBy_95 = MetadataInterface.class.getMethod("getLockedBy", new Class[0]);
            $method_getMMAttribute_96 = MMFolderInterface.class.getMethod("getMMAttribute", new Class[] {String.class});
            $method_getMMAttributes_97 = MMFolderInterface.class.getMethod("getMMAttributes", new Class[0]);
            $method_getMMPath_98 = MMFolderInterface.class.getMethod("getMMPath", new Class[0]);
            // This is the String overload of getMMPath. The no-argument form is the lookup just
            // above.
            $method_getMMPath_99 = MMFolderInterface.class.getMethod("getMMPath", new Class[] {String.class});
            $method_getMMUserAttributes_100 = MMFolderInterface.class.getMethod("getMMUserAttributes", new Class[0]);
            $method_getModifyDate_101 = MetadataInterface.class.getMethod("getModifyDate", new Class[0]);
            $method_getName_102 = PublicObjectInterface.class.getMethod("getName", new Class[0]);
            $method_getNote_103 = MMFolderInterface.class.getMethod("getNote", new Class[0]);
            $method_getNoteAsString_104 = MMFolderInterface.class.getMethod("getNoteAsString", new Class[0]);
            $method_getObjectProperties_105 = MetadataInterface.class.getMethod("getObjectProperties", new Class[0]);
            $method_getObjectURI_106 = PublicObjectInterface.class.getMethod("getObjectURI", new Class[0]);
            $method_getOwner_107 = MMFolderInterface.class.getMethod("getOwner", new Class[0]);
            $method_getParent_108 = MetadataInterface.class.getMethod("getParent", new Class[0]);
            $method_getParentPath_109 = MetadataInterface.class.getMethod("getParentPath", new Class[] {String.class});
            $method_getParents_110 = MetadataInterface.class.getMethod("getParents", new Class[0]);
            $method_getPath_111 = FolderInterface.class.getMethod("getPath", new Class[0]);
            // getPath comes from two interfaces: the no-argument form on FolderInterface and the
            // String form on MetadataInterface. Each lookup names the interface its overload is
            // taken from.
            $method_getPath_112 = MetadataInterface.class.getMethod("getPath", new Class[] {String.class});
            $method_getPathUrl_113 = PublicObjectInterface.class.getMethod("getPathUrl", new Class[0]);
            $method_getPaths_114 = MetadataInterface.class.getMethod("getPaths", new Class[] {String.class});
            $method_getPermission_115 = MetadataInterface.class.getMethod("getPermission", new Class[] {IdentityInterface.class, PermissionInterface.class});
            $method_getPermissions_116 = MetadataInterface.class.getMethod("getPermissions", new Class[] {IdentityInterface.class});
            // String[].class matches a String array parameter. A String... varargs parameter has
            // the same runtime type, so it matches too.
            $method_getPermissions_117 = MetadataInterface.class.getMethod("getPermissions", new Class[] {IdentityInterface.class, String[].class});
            $method_getPreviousVersionNames_118 = MetadataInterface.class.getMethod("getPreviousVersionNames", new Class[0]);
            $method_getPrimaryPropertyGroup_119 = MetadataInterface.class.getMethod("getPrimaryPropertyGroup", new Class[0]);
            $method_getProcessorInterface_120 = PublicObjectInterface.class.getMethod("getProcessorInterface", new Class[] {String.class});
            $method_getPrompt_121 = MetadataInterface.class.getMethod("getPrompt", new Class[0]);
            $method_getPrompts_122 = MetadataInterface.class.getMethod("getPrompts", new Class[0]);
            $method_getProperties_123 = MMFolderInterface.class.getMethod("getProperties", new Class[0]);
            $method_getPropertyBag_124 = MetadataInterface.class.getMethod("getPropertyBag", new Class[0]);
            $method_getPropertySets_125 = MetadataInterface.class.getMethod("getPropertySets", new Class[0]);
            $method_getPropertyTemplateName_126 = MMFolderInterface.class.getMethod("getPropertyTemplateName", new Class[0]);
            $method_getROCDataset_127 = ResourceInterface.class.getMethod("getROCDataset", new Class[0]);
            $method_getReadableUrl_128 = MMFolderInterface.class.getMethod("getReadableUrl", new Class[0]);
            $method_getRemarksList_129 = MetadataInterface.class.getMethod("getRemarksList", new Class[0]);
            $method_getReposId_130 = MetadataInterface.class.getMethod("getReposId", new Class[0]);
            $method_getReposKey_131 = MetadataInterface.class.getMethod("getReposKey", new Class[0]);
            $method_getRepository_132 = MetadataInterface.class.getMethod("getRepository", new Class[0]);
            $method_getRepositoryEntity_133 = MetadataInterface.class.getMethod("getRepositoryEntity", new Class[0]);
            $method_getRepositoryName_134 = MetadataInterface.class.getMethod("getRepositoryName", new Class[0]);
            $method_getResourceFolder_135 = MMFolderInterface.class.getMethod("getResourceFolder", new Class[0]);
            $method_getResponsibleParties_136 = MetadataInterface.class.getMethod("getResponsibleParties", new Class[0]);
            $method_getStabilityDeviationDataset_137 = ResourceInterface.class.getMethod("getStabilityDeviationDataset", new Class[0]);
            $method_getStabilitySummaryDataset_138 = ResourceInterface.class.getMethod("getStabilitySummaryDataset", new Class[0]);
            $method_getState_139 = MetadataInterface.class.getMethod("getState", new Class[0]);
            $method_getSubfolder_140 = FolderInterface.class.getMethod("getSubfolder", new Class[] {String.class});
            $method_getSubfolders_141 = FolderInterface.class.getMethod("getSubfolders", new Class[0]);
            // getSubfolders is split across interfaces: the no-argument form on FolderInterface
            // and the boolean form on MMFolderInterface.
            $method_getSubfolders_142 = MMFolderInterface.class.getMethod("getSubfolders", new Class[] {boolean.class});
            $method_getTextAttachment_143 = MMFolderInterface.class.getMethod("getTextAttachment", new Class[] {String.class});
            $method_getTextFile_144 = MMFolderInterface.class.getMethod("getTextFile", new Class[] {String.class});
            $method_getTotalNumberOfItems_145 = FolderInterface.class.getMethod("getTotalNumberOfItems", new Class[0]);
            $method_getTrackingId_146 = MetadataInterface.class.getMethod("getTrackingId", new Class[0]);
            $method_getTrainingDataSummaryDataset_147 = ResourceInterface.class.getMethod("getTrainingDataSummaryDataset", new Class[0]);
            $method_getType_148 = MetadataInterface.class.getMethod("getType", new Class[0]);
            $method_getTypeDescriptor_149 = PublicObjectInterface.class.getMethod("getTypeDescriptor", new Class[0]);
            $method_getUsageVersion_150 = MetadataInterface.class.getMethod("getUsageVersion", new Class[0]);
            $method_getUsedByPrototypes_151 = MetadataInterface.class.getMethod("getUsedByPrototypes", new Class[0]);
            $method_getUserProperties_152 = MMFolderInterface.class.getMethod("getUserProperties", new Class[0]);
            $method_getUsingPrototype_153 = MetadataInterface.class.getMethod("getUsingPrototype", new Class[0]);
            $method_getVersion_154 = MetadataInterface.class.getMethod("getVersion", new Class[] {String.class});
            $method_hasDuplicate_155 = FolderInterface.class.getMethod("hasDuplicate", new Class[] {String.class, String.class});
            $method_hasDuplicateSubfolder_156 = FolderInterface.class.getMethod("hasDuplicateSubfolder", new Class[] {String.class});
            // Parameter order matters for an exact match. The child comes first and the int
            // position second.
            $method_insertChild_157 = MutableContainerInterface.class.getMethod("insertChild", new Class[] {PublicObjectInterface.class, int.class});
            $method_isAuthorized_158 = MetadataInterface.class.getMethod("isAuthorized", new Class[] {String.class});
            $method_isCompatible_159 = MetadataInterface.class.getMethod("isCompatible", new Class[0]);
            $method_isDeleted_160 = MetadataInterface.class.getMethod("isDeleted", new Class[0]);
            $method_isDestroyed_161 = MetadataInterface.class.getMethod("isDestroyed", new Class[0]);
            $method_isEmpty_162 = FolderInterface.class.getMethod("isEmpty", new Class[0]);
            $method_isItemNameUnique_163 = FolderInterface.class.getMethod("isItemNameUnique", new Class[] {MetadataInterface.class});
            // The int parameter is primitive. An Integer parameter on the interface would not
            // match.
            $method_isLoggingEnabled_164 = MetadataInterface.class.getMethod("isLoggingEnabled", new Class[] {int.class, String.class});
            $method_isObjectAlive_165 = MetadataInterface.class.getMethod("isObjectAlive", new Class[0]);
            $method_isReadCompatible_166 = MetadataInterface.class.getMethod("isReadCompatible", new Class[0]);
            // All four parameter types must match exactly, including Throwable as the declared
            // type of the last one. A narrower exception type in the interface would not be found.
            $method_logMessage_167 = MetadataInterface.class.getMethod("logMessage", new Class[] {int.class, String.class, String.class, Throwable.class});
            $method_makeSubfolder_168 = FolderInterface.class.getMethod("makeSubfolder", new Class[] {String.class});
            // This has the same name as the previous lookup. Two Strings select this overload, and
            // one String selects the other.
            $method_makeSubfolder_169 = FolderInterface.class.getMethod("makeSubfolder", new Class[] {String.class, String.class});
            $method_mapNameToFilesystem_170 = MetadataInterface.class.getMethod("mapNameToFilesystem", new Class[] {int.class, String.class, String.class});
            $method_mapUrlToFilesystem_171 = MetadataInterface.class.getMethod("mapUrlToFilesystem", new Class[] {int.class, String.class, String.class});
            $method_moveMembersOnOverflow_172 = FolderInterface.class.getMethod("moveMembersOnOverflow", new Class[0]);
            $method_moveTo_173 = MetadataInterface.class.getMethod("moveTo", new Class[] {FolderInterface.class});
            // newChild is resolved on PublicObjectContainerInterface, while addChild, insertChild
            // and removeChild come from MutableContainerInterface.
            $method_newChild_174 = PublicObjectContainerInterface.class.getMethod("newChild", new Class[] {String.class, String.class});
            $method_newServiceObject_175 = MetadataInterface.class.getMethod("newServiceObject", new Class[0]);
            $method_refresh_176 = MetadataInterface.class.getMethod("refresh", new Class[0]);
            $method_removeAccessControl_177 = MetadataInterface.class.getMethod("removeAccessControl", new Class[] {AccessControlEntryInterface.class});
            $method_removeAssociation_178 = MMFolderInterface.class.getMethod("removeAssociation", new Class[] {MetadataInterface.class});
            $method_removeChild_179 = MutableContainerInterface.class.getMethod("removeChild", new Class[] {PublicObjectInterface.class});
            $method_removeDocument_180 = MetadataInterface.class.getMethod("removeDocument", new Class[] {DocumentInterface.class});
            $method_removeExtension_181 = MetadataInterface.class.getMethod("removeExtension", new Class[] {String.class});
            $method_removeGroup_182 = MetadataInterface.class.getMethod("removeGroup", new Class[] {GroupInterface.class});
            $method_removeImplementor_183 = MetadataInterface.class.getMethod("removeImplementor", new Class[] {SoftwareComponentInterface.class});
            $method_removeItem_184 = FolderInterface.class.getMethod("removeItem", new Class[] {MetadataInterface.class});
            $method_removeKeyword_185 = MetadataInterface.class.getMethod("removeKeyword", new Class[] {String.class});
            $method_removeObjectProperty_186 = MetadataInterface.class.getMethod("removeObjectProperty", new Class[] {PropertyInterface.class});
            $method_removePermissions_187 = MetadataInterface.class.getMethod("removePermissions", new Class[] {List.class, List.class});
            $method_removePrompt_188 = MetadataInterface.class.getMethod("removePrompt", new Class[] {BaseOMRPromptInterface.class});
            $method_removePropertySet_189 = MetadataInterface.class.getMethod("removePropertySet", new Class[] {PropertySetInterface.class});
            $method_removeResponsibleParty_190 = MetadataInterface.class.getMethod("removeResponsibleParty", new Class[] {Responsibility.class});
            $method_removeSubfolder_191 = FolderInterface.class.getMethod("removeSubfolder", new Class[] {String.class});
            $method_removeUsedByPrototype_192 = MetadataInterface.class.getMethod("removeUsedByPrototype", new Class[] {MetadataInterface.class});
            $method_removeUserAttribute_193 = MMFolderInterface.class.getMethod("removeUserAttribute", new Class[] {String.class});
            $method_rollback_194 = MetadataInterface.class.getMethod("rollback", new Class[0]);
            $method_setAttribute_195 = MetadataInterface.class.getMethod("setAttribute", new Class[] {String.class, String.class});
            $method_setAttributes_196 = MetadataInterface.class.getMethod("setAttributes", new Class[] {Map.class});
            // The imported Date is java.util.Date, so the interface parameter must be that type
            // and not a subclass such as java.sql.Date.
            $method_setContentCreateDate_197 = FolderInterface.class.getMethod("setContentCreateDate", new Class[] {Date.class});
            $method_setContentModifyDate_198 = FolderInterface.class.getMethod("setContentModifyDate", new Class[] {Date.class});
            $method_setDeleted_199 = MetadataInterface.class.getMethod("setDeleted", new Class[0]);
            $method_setDescription_200 = MetadataInterface.class.getMethod("setDescription", new Class[] {String.class});
            $method_setDocuments_201 = MetadataInterface.class.getMethod("setDocuments", new Class[] {List.class});
            $method_setExtensions_202 = MetadataInterface.class.getMethod("setExtensions", new Class[] {List.class});
            $method_setFolderType_203 = FolderInterface.class.getMethod("setFolderType", new Class[] {String.class});
            $method_setGUID_204 = MetadataInterface.class.getMethod("setGUID", new Class[] {String.class});
            $method_setGeneralProperties_205 = MMMetadataInterface.class.getMethod("setGeneralProperties", new Class[] {Map.class});
            $method_setGroups_206 = MetadataInterface.class.getMethod("setGroups", new Class[] {List.class});
            $method_setIndicatorDefined_207 = MMFolderInterface.class.getMethod("setIndicatorDefined", new Class[] {String.class});
            $method_setKeywords_208 = MetadataInterface.class.getMethod("setKeywords", new Class[] {List.class});
            $method_setMMAttribute_209 = MMFolderInterface.class.getMethod("setMMAttribute", new Class[] {String.class, String.class});
            $method_setMMAttributes_210 = MMFolderInterface.class.getMethod("setMMAttributes", new Class[] {Map.class});
            $method_setMMUserAttributes_211 = MMFolderInterface.class.getMethod("setMMUserAttributes", new Class[] {Map.class});
            $method_setName_212 = MetadataInterface.class.getMethod("setName", new Class[] {String.class});
            $method_setObjectProperties_213 = MetadataInterface.class.getMethod("setObjectProperties", new Class[] {List.class});
            $method_setOwner_214 = MMFolderInterface.class.getMethod("setOwner", new Class[] {String.class});
            $method_setPermission_215 = MetadataInterface.class.getMethod("setPermission", new Class[] {IdentityInterface.class, PermissionInterface.class});
            $method_setPrimaryPropertyGroup_216 = MetadataInterface.class.getMethod("setPrimaryPropertyGroup", new Class[] {PropertyGroupInterface.class});
            $method_setPrompt_217 = MetadataInterface.class.getMethod("setPrompt", new Class[] {BaseOMRPromptInterface.class});
            $method_setPrompts_218 = MetadataInterface.class.getMethod("setPrompts", new Class[] {List.class});
            $method_setProperties_219 = MMFolderInterface.class.getMethod("setProperties", new Class[] {Map.class});
            $method_setRemarksList_220 = MetadataInterface.class.getMethod("setRemarksList", new Class[] {List.class});
            $method_setRepository_221 = MetadataInterface.class.getMethod("setRepository", new Class[] {RepositoryInterface.class});
            $method_setUserProperties_222 = MMFolderInterface.class.getMethod("setUserProperties", new Class[] {Map.class});
            $method_setUsingPrototype_223 = MetadataInterface.class.getMethod("setUsingPrototype", new Class[] {MetadataInterface.class});
            $method_startTransaction_224 = MetadataInterface.class.getMethod("startTransaction", new Class[0]);
            $method_toByteArray_225 = MetadataInterface.class.getMethod("toByteArray", new Class[0]);
            $method_transactionEvent_226 = MetadataInterface.class.getMethod("transactionEvent", new Class[] {MetadataInterface.class});
            $method_uncheckout_227 = MetadataInterface.class.getMethod("uncheckout", new Class[0]);
            $method_update_228 = MetadataInterface.class.getMethod("update", new Class[0]);
            $method_updateFromBag_229 = MetadataInterface.class.getMethod("updateFromBag", new Class[] {PropertyBagInterface.class});
            $method_version_230 = MetadataInterface.class.getMethod("version", new Class[0]);
        } catch (NoSuchMethodException e) {
            // NoSuchMethodException is checked and cannot leave a static initializer, so it is
            // rethrown as NoSuchMethodError. Because that is an Error, the JVM propagates it
            // unwrapped from the first use of the class. The class is then marked unusable, and
            // every later attempt to use it fails with NoClassDefFoundError. Only the fixed
            // message is carried; the failing method's name is not.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
