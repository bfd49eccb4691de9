/*
 * Event value with no setters, carrying a numeric id, a string tag and an arbitrary payload, so a
 * bus can route it by id, by tag or by both.
 */
package com.netease.cm.core.module.event;

public class Event2 {

    private int id;
    private String tag;
    private Object obj;

    public Event2(int id, String tag, Object obj) {
        this.id = id;
        this.tag = tag;
        this.obj = obj;
    }


    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public Object getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "id : " + id + ", tag : " + tag + ", obj : " + obj;
    }

}
