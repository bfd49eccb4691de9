/*
 * Stand-in for the URS login SDK's API names (com.netease.loginapi.expose), which aren't served.
 */
package com.netease.loginapi.expose;

public enum URSAPI {
    SDK_INIT, LOGIN, LOGOUT, AUTH_QQ, AUTH_SINA_WEIBO, AUTH_WX, AQUIRE_WEB_TICKET
}
