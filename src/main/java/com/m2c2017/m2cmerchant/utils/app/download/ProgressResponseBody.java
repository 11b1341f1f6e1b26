package com.m2c2017.m2cmerchant.utils.app.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Response body that reports to a DownloadProgressListener while it is read: bytes read so far,
 * the content length (-1 when unknown) and whether the end was reached. With a known length it
 * reports only when the whole percentage changes, and at the end.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody mBody;
    private final DownloadProgressListener mListener;
    private BufferedSource mSource;

    public ProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
        mBody = body;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() {
        return mBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (mSource == null) {
            mSource = Okio.buffer(progressSource(mBody.source()));
        }
        return mSource;
    }

    private Source progressSource(Source source) {
        return new ForwardingSource(source) {
            private long mRead = 0;
            private long mLastPercent = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                boolean done = read == -1;
                if (!done) {
                    mRead += read;
                }
                if (mListener != null) {
                    long length = contentLength();
                    if (length > 0 && !done) {
                        long percent = mRead * 100 / length;
                        if (percent != mLastPercent) {
                            mLastPercent = percent;
                            mListener.update(mRead, length, false);
                        }
                    } else {
                        mListener.update(mRead, length, done);
                    }
                }
                return read;
            }
        };
    }
}
