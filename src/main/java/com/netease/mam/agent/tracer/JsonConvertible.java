package com.netease.mam.agent.tracer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the agent writes into its records as a JSON object.
 */
public interface JsonConvertible {
  JSONObject toJSONObject() throws JSONException;
}
