/*
 * Verifies a transfer token off the main thread and hands a numeric status to a callback.
 * verifyToken, run from doInBackground, creates a FlvKeyFetcher on the player and parses the token
 * fields. It then fetches the key into the player and checks the media source with that key.
 * onPostExecute parses the returned string and passes the number to the callback. The fetcher and
 * key are written into the player's shared fields, so a later verification replaces them.
 */
package com.netease.neliveplayer;

import android.os.AsyncTask;
import android.util.Log;

final class TokenVerifyTask extends AsyncTask {
    final NEMediaPlayer player;
    final String token;
    final String appId;
    final String userId;
    final String sign;
    final NELivePlayer.Callback callback;

    TokenVerifyTask(NEMediaPlayer player, String token, String appId, String userId, String sign, NELivePlayer.Callback callback) {
        super();
        this.player = player;
        this.token = token;
        this.appId = appId;
        this.userId = userId;
        this.sign = sign;
        this.callback = callback;
    }

    /**
     * Returns "4" for a token missing a field or a 727 response, and "5" when key fetching timed
     * out. It returns "6" for a null key. Otherwise it returns the checkSource result, with 7 and
     * 8 folded into 3.
     */
    private String verifyToken() {
        NEMediaPlayer player = this.player;
        // The fetcher is given the player's log path, level and listener before it parses or
        // fetches anything, so its own logging follows the player's settings.
        player.mMediaDecryption = new FlvKeyFetcher();
        if(player.mMediaDecryption != null) {
            player.mMediaDecryption.reservedE = player.mLogPath;
            FlvKeyFetcher.logLevel = player.mLogLevel;
            player.mMediaDecryption.logListener = player.mNELogUtil;
        }

        String keyStatus;
        String keySeed = null;
        if(player.mMediaDecryption != null) {
            FlvKeyFetcher flvKeyFetcher = player.mMediaDecryption;
            flvKeyFetcher.transferToken = this.token;
            // every field of the transfer token has to be present
            flvKeyFetcher.shiftSeed = flvKeyFetcher.extractParam("time=");
            if(flvKeyFetcher.shiftSeed != null) {
                flvKeyFetcher.keySeed = flvKeyFetcher.extractParam("nonce=");
                if(flvKeyFetcher.keySeed != null) {
                    flvKeyFetcher.reservedB = flvKeyFetcher.extractParam("algo=");
                    if(flvKeyFetcher.reservedB != null) {
                        flvKeyFetcher.reservedA = flvKeyFetcher.extractParam("checksum=");
                        if(flvKeyFetcher.reservedA != null) {
                            flvKeyFetcher.reservedC = flvKeyFetcher.extractParam("tag=");
                            if(flvKeyFetcher.reservedC != null) {
                                flvKeyFetcher.reservedD = flvKeyFetcher.extractParam("expire=");
                                if(flvKeyFetcher.reservedD != null) {
                                    // keySeed receives the time= value only when all six fields
                                    // were found, and serves as the success flag checked below.
                                    keySeed = flvKeyFetcher.shiftSeed;
                                }
                            }
                        }
                    }
                }
            }

            if(keySeed == null) {
                if(player.mLogLevel <= 6 && player.mNELogUtil != null) {
                    player.mNELogUtil.log(6, "the input transferToken is invalid, please check and try again!", "error");
                }

                keyStatus = "4";
                return keyStatus;
            }

            player.mKey = flvKeyFetcher.fetchKey(this.appId, this.userId, this.sign);
            // The timeout flag is checked before the key itself, so a timed-out fetch reports 5
            // whatever mKey holds.
            if(flvKeyFetcher.keyTimedOut) {
                keyStatus = "5";
                return keyStatus;
            }

            if(player.mKey == null) {
                if(flvKeyFetcher.responseCode == 727) {
                    keyStatus = "4";
                    return keyStatus;
                }

                if(player.mLogLevel <= 6 && player.mNELogUtil != null) {
                    player.mNELogUtil.log(6, "key is null, please check the input parameters!", "error");
                }

                keyStatus = "6";
                return keyStatus;
            }

            int code = flvKeyFetcher.checkSource(this.player.mMediaFileName, this.player.mKey);
            if(player.mLogLevel <= 3 && player.mNELogUtil != null) {
                player.mNELogUtil.log(3, "result = " + code, "debug");
            }

            // results 7 and 8 are reported as 3
            if(code != 7 && code != 8) {
                keyStatus = String.valueOf(code);
                return keyStatus;
            }

            keyStatus = String.valueOf(3);
            return keyStatus;
        }

        keyStatus = "6";
        return keyStatus;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.verifyToken();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread; the string always comes from verifyToken and is numeric, so
        // parseInt succeeds, for example turning "3" into 3.
        String code = (String)result;
        this.callback.result(Integer.parseInt(code));
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Log.e("aa", "progress: " + ((Integer[])values)[0]);
    }
}
