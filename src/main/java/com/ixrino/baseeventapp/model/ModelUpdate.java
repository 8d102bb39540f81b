/*
 * Plain holder filled through setters; forced is false and url and version are null until their
 * setters are called.
 */
package com.ixrino.baseeventapp.model;

/**
 * The latest build the update server offers.
 */
public class ModelUpdate {

    private String url;
    private String version;
    private boolean forced;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
