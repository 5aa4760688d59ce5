/*
 * Describes one sort choice: the title and drawable name that SortAdapter shows, and a column and
 * order to sort by.
 */
package com.ixlatra.arabicchinesetranslator.data;

public class SortOption {
    private String column;
    private String order;
    private String title;
    /**
     * Drawable resource name, resolved to an id by SortAdapter through getIdentifier.
     */
    private String imageName;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
