/*
 * Plain holder for one history table row, filled column by column by HistoryDbHelper's query
 * methods. id and createdDate can be set but have no getters here.
 */
package com.ixlatra.arabicchinesetranslator.data;

/**
 * One row of the history table; historyType 1 marks a history entry and 2 a favorite.
 */
public class HistoryItem {

    /**
     * Primary key copied from the id column.
     */
    private int id;
    private String inputText;
    private String translateText;
    /**
     * The created_date value, which saveHistoryItem stores from its currentTime argument.
     */
    private long createdDate;
    private int historyType;
    private String fromLanguage;
    private String toLanguage;

    public String getInputText() {
        return inputText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public String getTranslateText() {
        return translateText;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public int getHistoryType() {
        return historyType;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public String getToLanguage() {
        return toLanguage;
    }
}
