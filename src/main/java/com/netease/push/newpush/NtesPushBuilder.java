/*
 * Fluent holder for the values the push controllers need: buildHY and buildXM each store one
 * interface implementation in a public field and return this, so calls can be chained.
 * NtesPushManager.init then hands the whole builder to every controller it creates.
 */
package com.netease.push.newpush;

public class NtesPushBuilder {

    public IHYBuilder mIHYBuilder;
    public IXMBuilder mIXMBuilder;

    public NtesPushBuilder() {
    }

    public NtesPushBuilder buildHY(IHYBuilder IBuilder) {

        this.mIHYBuilder = IBuilder;
        return this;
    }

    public NtesPushBuilder buildXM(IXMBuilder builder) {

        this.mIXMBuilder = builder;
        return this;
    }



    /**
     * 获取 HY config builder
     */
    public interface IHYBuilder {
        /**
         * 获取设备 id
         *
         * @return
         */
        String getDeviceId();

    }

    /**
     * 获取小米 config builder
     */
    public interface IXMBuilder {

        /**
         * 获取appId
         *
         * @return
         */
        String getAppId();

        /**
         * 获取appKey
         *
         * @return
         */
        String getAppKey();

    }
}
