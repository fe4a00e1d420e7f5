// Stand-in for the maker's action provider library: an HTTP action provider is the named source of
// the request parameters that its web components (sort dialogs, charts) write; the name prefixes
// every parameter (e.g. "aml_ap_sortByChoiceBox").
package com.ralnoro.actionprovider;

public class HttpActionProvider {

    private String name = "ap";

    public HttpActionProvider() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
