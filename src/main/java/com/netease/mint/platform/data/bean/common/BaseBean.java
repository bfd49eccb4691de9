package com.netease.mint.platform.data.bean.common;

/**
 * Base of every answer bean: the envelope's code and msg. ApiClient keeps the inner bean's own
 * code and msg in data_bean_code and data_bean_msg before the envelope's replace them.
 */
public class BaseBean {
    private int code;
    private String msg;
    public int data_bean_code;
    public String data_bean_msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Code 200 is the server's success.
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
