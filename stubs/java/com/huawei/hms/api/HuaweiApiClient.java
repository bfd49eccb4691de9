/*
 * Stand-in for the Huawei Mobile Services client (com.huawei.hms.api), which isn't served: it
 * connects when the HMS app (com.huawei.hwid) is installed, and fails as HMS does when it is
 * missing.
 */
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final HuaweiApiClient client;

        public Builder(Context context) {
            client = new HuaweiApiClient(context.getApplicationContext());
        }

        /**
         * The api argument is ignored in this stub, while HMS records each added API as one the
         * client must connect.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return client;
        }
    }

    private final Context context;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private boolean connected;

    private HuaweiApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * In this stub connect() reports at once on the calling thread, and only by whether the
     * com.huawei.hwid package is installed; HMS connects asynchronously.
     */
    public void connect() {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            connected = true;
            if (callbacks != null) {
                callbacks.onConnected();
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (failedListener != null) {
                failedListener.onConnectionFailed(new ConnectionResult());
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
