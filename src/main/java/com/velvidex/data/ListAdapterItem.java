package com.velvidex.data;

/**
 * One row of the message and news lists: the message or news id, its text, its date as shown, and
 * whether it has been read.
 */
public class ListAdapterItem {
    private int id;
    private String content;
    /**
     * Text as shown, not parsed.
     */
    private String date;
    /**
     * Defaults to false, so an item built without setRead counts as unread.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
