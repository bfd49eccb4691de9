package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * 视频分类bean
 */
public class CategoryBean extends JsonBase {


    /**
     * sensitive : 0
     * ename : All
     * cname : 全部
     */

    //全局：no 专区：yes
    public String sensitive;

    //服务端返回数据IOS,Android
    public String ename;

    //简体
    public String cname;

    /**
     * categorys has no sample value above and is kept as a raw string.
     */
    public String categorys;

}
