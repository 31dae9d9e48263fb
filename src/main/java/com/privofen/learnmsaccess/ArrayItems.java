package com.privofen.learnmsaccess;

/**
 * One lesson row of tblContent: its name, its icon's file name in assets/icon and its
 * Base64-encoded HTML.
 */
public class ArrayItems {

    private String name;
    private String icon;
    private String content;

    public ArrayItems(String name, String icon, String content) {
        this.name = name;
        this.icon = icon;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }
}
