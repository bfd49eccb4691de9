package com.netease.cm.core.lifecycle.node;

/**
 * A node of the scope tree that a ComponentScope belongs to.
 */
public interface ScopeNode {
}
