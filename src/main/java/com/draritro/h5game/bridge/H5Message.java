/*
 * Plain holder for one bridge message: an int type and a JSON data object, reached only through
 * getters and setters.
 */
package com.draritro.h5game.bridge;

import org.json.JSONObject;

/**
 * 页面与客户端之间的一条消息：{"type":N,"data":{...}}
 */
public class H5Message {
    private int type;
    private JSONObject data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
