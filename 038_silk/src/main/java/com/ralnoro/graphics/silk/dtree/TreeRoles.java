package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKNumber;

import java.util.ResourceBundle;

/**
 * The Class TreeRoles.
 */
public class TreeRoles {
    /**
     * Node state role IDs
     */
    public SILKNumber COLLAPSED_ROLE;
    /** The flagged role. */
    public SILKNumber FLAGGED_ROLE;
    /** The selected role. */
    public SILKNumber SELECTED_ROLE;

    /**
     * Tree data roles
     */
    public SILKNumber ID_ROLE;
    /** The parent role. */
    public SILKNumber PARENT_ROLE;
    /** The node text role. */
    public SILKNumber NODE_TEXT_ROLE;
    /** The node size role. */
    public SILKNumber NODE_SIZE_ROLE;
    /** The node color role. */
    public SILKNumber NODE_COLOR_ROLE;
    /** The link width role. */
    public SILKNumber LINK_WIDTH_ROLE;
    /** The above text role. */
    public SILKNumber ABOVE_TEXT_ROLE;
    /** The below text role. */
    public SILKNumber BELOW_TEXT_ROLE;

    /**
     * The surrogate role.
     */
    public SILKNumber SURROGATE_ROLE;
    /** The tooltip text role. */
    public SILKNumber TOOLTIP_TEXT_ROLE;

    /**
     * Graph Reference roles
     */
    public SILKNumber GRAPH_VAR_ROLE;
    /** The graph id role. */
    public SILKNumber GRAPH_ID_ROLE;

    /** The role index. */
    private Roles roleIndex = Roles.getInstance(null);

    /**
     * Instantiates a new tree roles.
     */
    public TreeRoles() {
        // Role labels come from this bundle, and the third argument is the fallback text when a
        // key is absent.
        ResourceBundle bundle = ResourceLoader.loadBundle("com.ralnoro.graphics.data.Resources_SGCommon");
        // The three node state roles are created here with fixed ids. Each pairs a localized
        // display label with a constant internal name.
        COLLAPSED_ROLE = new SILKNumber(60, ResourceLoader.getResourceString(bundle, "TreeModel.Collapsed.txt", "Collapsed"), "Collapsed");
        FLAGGED_ROLE   = new SILKNumber(61, ResourceLoader.getResourceString(bundle, "TreeModel.Flagged.txt", "Flagged"), "Flagged");
        SELECTED_ROLE  = new SILKNumber(62, ResourceLoader.getResourceString(bundle, "TreeModel.Selected.txt", "Selected"), "Selected");
        // The data roles are looked up by key in the shared Roles instance, so their ids and
        // labels come from that registry rather than from this class.
        ID_ROLE        = roleIndex.getRoleObject("ROLE_ID");
        PARENT_ROLE    = roleIndex.getRoleObject("ROLE_PARENT");
        NODE_TEXT_ROLE = roleIndex.getRoleObject("ROLE_NODE_TEXT");
        NODE_SIZE_ROLE = roleIndex.getRoleObject("ROLE_NODE_SIZE");
        NODE_COLOR_ROLE= roleIndex.getRoleObject("ROLE_NODE_COLOR");
        LINK_WIDTH_ROLE= roleIndex.getRoleObject("ROLE_LINK_WIDTH");
        ABOVE_TEXT_ROLE= roleIndex.getRoleObject("ROLE_ABOVE_TEXT");
        BELOW_TEXT_ROLE= roleIndex.getRoleObject("ROLE_BELOW_TEXT");
        SURROGATE_ROLE = roleIndex.getRoleObject("ROLE_SURROGATE");
        TOOLTIP_TEXT_ROLE = roleIndex.getRoleObject("ROLE_TOOLTIP_TEXT");
        GRAPH_VAR_ROLE = roleIndex.getRoleObject("ROLE_GRAPH_VAR");
        GRAPH_ID_ROLE  = roleIndex.getRoleObject("ROLE_GRAPH_ID");
    }
}
