/*
 * Holds an ordered list of transaction states, one per redirect hop, and merges it into a single
 * nested result. toJSONObject nests each hop's JSON under the previous hop's redirection key.
 * linkRedirections instead links the states themselves through setRedirectionState and returns the
 * first one.
 */
package com.netease.mam.agent.tracer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedirectChain implements JsonConvertible {
  private List<TransactionState> states;

  public RedirectChain(List<TransactionState> states) {
    // Copies the given list, so the caller may clear its own list afterwards, as reportState in
    // the tracer does.
    this.states = new ArrayList<TransactionState>(states);
  }

  public RedirectChain() {
    this.states = new ArrayList<TransactionState>();
  }

  void addState(TransactionState state) {
    states.add(state);
  }

  public List<TransactionState> getStates() {
    return states;
  }

  @Override
  public JSONObject toJSONObject() throws JSONException {
    JSONObject root = null;
    // An empty chain yields null. States A, B and C become A, with B under A's redirection key and
    // C under B's.
    if (!states.isEmpty()) {
      root = states.get(0).toJSONObject();

      if (states.size() > 1) {
        JSONObject currentObject = root;
        for (int i = 1; i < states.size(); i++) {
          JSONObject nextObject = states.get(i).toJSONObject();

          if (nextObject == null) {
            return root;
          }

          currentObject.put(TransactionState.getJsonKey("redirection"), nextObject);

          currentObject = nextObject;
        }
      }
    }

    return root;
  }

  /**
   * Needs at least one state, because get(0) throws on an empty list.
   */
  TransactionState linkRedirections() {
    TransactionState root = states.get(0);
    TransactionState lastState = states.get(states.size() - 1);

    if (states.size() > 1) {
      TransactionState currentState = root;

      for (int i = 1; i < states.size(); i++) {
        TransactionState nextState = states.get(i);

        if (nextState == null) {
          return root;
        }

        // A chain that still ends in a redirect is not linked further
        if (i == states.size() - 1) {
          int lastStatusCode = lastState.getStatusCode();
          // For hops A, B and C where C has status 302, A is linked to B, and the loop returns
          // before B is linked to C.
          if (lastStatusCode == 301 || lastStatusCode == 302) {
            return root;
          }
        }

        currentState.setRedirectionState(nextState);
        currentState = nextState;
      }
    }

    return root;
  }
}
