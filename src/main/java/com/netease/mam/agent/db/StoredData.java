package com.netease.mam.agent.db;

/**
 * A record of the agent's database: its row id, its type (TagCodes: H a traced request, D a
 * diagnosis, I traces, L a log) and its JSON content. A batch loaded for upload holds the ids of
 * all its rows, comma-separated.
 */
public class StoredData {

    private int id;
    private String type;
    private String content;
    private String idStr = "";

    public StoredData() {
    }

    public StoredData(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }
}
