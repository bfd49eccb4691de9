package com.netease.mam.agent.tracer;

import java.util.ArrayList;
import java.util.List;

/**
 * The transaction that runs on this thread, and the redirect hops it went through before it
 * (TransactionTracer keeps them until the final hop is reported).
 */
class TransactionContext {
  private static final ThreadLocal<TransactionState> CURRENT = new ThreadLocal<>();

  private static final ThreadLocal<List<TransactionState>> PENDING = new ThreadLocal<List<TransactionState>>() {
    @Override
    protected List<TransactionState> initialValue() {
      return new ArrayList<>();
    }
  };

  static TransactionState current() {
    return CURRENT.get();
  }

  static void create() {
    CURRENT.set(new TransactionState());
  }

  static void remove() {
    CURRENT.remove();
  }

  static List<TransactionState> pendingStates() {
    return PENDING.get();
  }

  static void resetPendingStates() {
    PENDING.remove();
  }
}
