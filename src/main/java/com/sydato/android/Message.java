/*
 * Holds one inbox message row for MessageDao. fromJson builds it from the server's JSON, mapping
 * subject to title and text to message.
 */
package com.sydato.android;

import org.json.JSONObject;

/**
 * Entity mapped to table "message".
 */
public class Message {

    private Long id;
    private Integer inboxId;
    private String title;
    private String message;
    private String createdAt;

    public Message() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getInboxId() {
        return inboxId;
    }

    public void setInboxId(Integer inboxId) {
        this.inboxId = inboxId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /** Reads one message of the server's inbox JSON: {id, inbox_id, subject, text, created_at, ...}. */
    public static Message fromJson(JSONObject json) {
        Message message = new Message();
        // optLong and optInt yield 0 when the key is absent or not a number. A message without id
        // therefore gets id 0 rather than null, and MessageDao binds 0 instead of letting SQLite
        // choose the row id.
        message.setId(json.optLong("id"));
        message.setInboxId(json.optInt("inbox_id"));
        // The null fallback keeps missing text fields null, which MessageDao leaves unbound so
        // they are stored as SQL NULL.
        message.setTitle(json.optString("subject", null));
        message.setMessage(json.optString("text", null));
        message.setCreatedAt(json.optString("created_at", null));
        return message;
    }
}
