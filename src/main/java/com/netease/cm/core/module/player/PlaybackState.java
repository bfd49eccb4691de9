/*
 * Playback source holding one or more URIs, an index into them, a ready flag and a position.
 * Nothing here changes the index, so the current URI is always the first one, and with no URIs
 * getCurrentUri and toString throw. equals and hashCode keep Object's identity semantics.
 */
package com.netease.cm.core.module.player;

import android.net.Uri;

public class PlaybackState {

    private int index;  // index of the current uri
    private boolean ready;
    private long position; // the position in the playback
    private Uri[] uris; // may contain multiple uris

    public PlaybackState(Uri... uris) {
        this.uris = uris;
    }

    public boolean isReady() {
        return ready;
    }

    public long getPosition() {
        return position;
    }

    public Uri getCurrentUri() {
        return uris[index];
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return uris[index].toString();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
