package com.netease.cm.core.lifecycle.node;

/**
 * The node of the application-wide scope, which has no parent or children.
 */
public class DefaultScopeNode implements ScopeNode {
}
