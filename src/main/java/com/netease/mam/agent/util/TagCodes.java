/*
 * Four string constants, each a single upper-case letter.
 */
package com.netease.mam.agent.util;

public interface TagCodes {
  String CODE_H = "H";
  String CODE_I = "I";
  String CODE_D = "D";
  String CODE_L = "L";
}
