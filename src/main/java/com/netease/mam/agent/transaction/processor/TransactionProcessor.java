package com.netease.mam.agent.transaction.processor;

import com.netease.mam.agent.tracer.TransactionState;

/**
 * One step of TransactionManager's chain: returns the state for the next step, or null to end
 * the chain there.
 */
public interface TransactionProcessor {
    TransactionState process(TransactionState state);
}
