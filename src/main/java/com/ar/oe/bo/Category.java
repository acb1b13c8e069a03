/*
 * Plain bean that JSONFilesManager reads from the categories asset and filters on type and
 * language; Gson uses the no-argument constructor, and the name-only one builds headers.
 */
package com.ar.oe.bo;

/**
 * A game, website or tweet language that the settings switch on or off. Its name is the
 * preference key; a header has only a name, the name of its string resource, and a null id.
 */
public class Category {
    private String id;
    private String name;
    private String type;
    private String language;

    public Category() {
    }

    public Category(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * There is no setter: language is filled only when the JSON is read, and it stays null for
     * headers.
     */
    public String getLanguage() {
        return language;
    }
}
