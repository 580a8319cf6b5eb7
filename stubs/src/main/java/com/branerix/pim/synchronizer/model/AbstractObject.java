// Stand-in for the synchronizer engine's base of every synchronized object.
package com.branerix.pim.synchronizer.model;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.joda.time.DateTime;

public abstract class AbstractObject {

    private String key;
    private String id;
    private DateTime lastModified;
    private Object sourceObject;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DateTime getLastModified() {
        return lastModified;
    }

    public void setLastModified(DateTime lastModified) {
        this.lastModified = lastModified;
    }

    public Object getSourceObject() {
        return sourceObject;
    }

    public void setSourceObject(Object sourceObject) {
        this.sourceObject = sourceObject;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }
}
