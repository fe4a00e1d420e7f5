/*
 * Holds one navigation tab: its code, its display text and the URL it targets, as built by
 * UserPreferencesUtil.getUserTabList.
 */
package com.ralnoro.aml.util;

public class UserTab {
    private String tabCode = null;
    /**
     * Holds text ready for display, such as a resource bundle lookup result, rather than a
     * resource key.
     */
    private String tabLocalTxt = null;
    private String tabUrl = null;

    public UserTab (String tabCode, String tabLocalTxt, String tabUrl){
        this.tabCode = tabCode;
        this.tabLocalTxt = tabLocalTxt;
        this.tabUrl = tabUrl;
    }

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public String getTabLocalTxt() {
        return tabLocalTxt;
    }

    public void setTabLocalTxt(String tabLocalTxt) {
        this.tabLocalTxt = tabLocalTxt;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }
    
}
