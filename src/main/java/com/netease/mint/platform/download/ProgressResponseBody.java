/*
 * Response body that passes type, length and bytes through from the wrapped response's body, and
 * posts a DownloadProgress on RxBus after every read of its source with the content length and the
 * running byte count.
 */
package com.netease.mint.platform.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {
    Response response;
    public ProgressResponseBody(Response response){
        this.response=response;
    }
    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public BufferedSource source() {

        return Okio.buffer(new ForwardingSource(response.body().source()) {

            //累计已读取的字节数
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // End of stream adds 0, so the last event repeats the final count; reads of 2048
                // then -1 post 2048 twice.
                bytesRead = (read == -1 ? 0 : read) + bytesRead;
                RxBus.getInstance().post(new DownloadProgress(contentLength(),bytesRead));

                return read;
            }
        });

    }
}
