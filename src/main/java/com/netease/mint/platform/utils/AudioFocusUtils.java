/*
 * Requests transient audio focus on the music stream and later gives it up. The AudioManager and
 * the focus listener live in static fields that both methods share. requestAudioFocus creates each
 * one lazily on first use and reuses it after that. abandonAudioFocus releases focus with that
 * same listener and then clears both fields, so the next request builds new ones. The listener
 * takes no action on any focus change.
 */
package com.netease.mint.platform.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusUtils {
    private static AudioManager audioManager;
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * 获取音频焦点
     * @param context 用于获取AudioManager
     * @return 请求结果, AudioManager.AUDIOFOCUS_REQUEST_GRANTED 或 AudioManager.AUDIOFOCUS_REQUEST_FAILED, 低于API 8时返回0
     */
    public static int requestAudioFocus(Context context) {
        // Below API 8 the method returns 0 at once and leaves both static fields unset.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return 0;
        }
        // These fields are created once and reused, so later calls do not use the context passed
        // to them.
        if(audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if(focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            //doNothing
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            //doNothing
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            //doNothing
                            break;
                        default:
                            break;
                    }

                }
            };
        }
        /**
         * AudioManager.AUDIOFOCUS_GAIN_TRANSIENT: 请求短暂获得焦点
         * AudioManager.STREAM_MUSIC: 多媒体音频流
         */
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * 释放音频焦点资源
     */
    public static void abandonAudioFocus() {
        // Focus can only be abandoned with the listener instance that requested it. If no request
        // was made since the last release, both fields are null and nothing happens.
        if(audioManager != null && focusListener!=null) {
            audioManager.abandonAudioFocus(focusListener);
            focusListener = null;
            audioManager = null;
        }
    }
}
