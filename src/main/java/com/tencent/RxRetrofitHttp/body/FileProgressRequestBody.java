/*
 * A RequestBody that streams a file to OkHttp in 8 KiB reads and reports progress to a
 * UIProgressResponseCallBack, which forwards it to the main thread. PostRequest builds one of
 * these for each file part.
 */
package com.tencent.RxRetrofitHttp.body;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The content of one file part. While it is written, the callback hears each new whole percent,
 * so a large file gives at most 101 reports. An empty file gives none.
 */
public class FileProgressRequestBody extends RequestBody {

    private static final long CHUNK_SIZE = 8 * 1024;

    private final File file;
    private final MediaType contentType;
    private final UIProgressResponseCallBack callBack;

    public FileProgressRequestBody(File file, MediaType contentType, UIProgressResponseCallBack callBack) {
        this.file = file;
        this.contentType = contentType;
        this.callBack = callBack;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // By File.length, a missing file gives 0 here.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        // -1 lies below every real percent, so the first chunk of a non-empty file always reports.
        long lastPercent = -1;
        try (Source source = Okio.source(file)) {
            Buffer buffer = new Buffer();
            long read;
            while ((read = source.read(buffer, CHUNK_SIZE)) != -1) {
                sink.write(buffer, read);
                written += read;
                // total > 0 guards the division below, and it is also why an empty file never
                // reports.
                if (callBack != null && total > 0) {
                    // Integer division rounds down. For a 1,000,000-byte file, one 8192-byte chunk
                    // gives 0 and two chunks give 1.
                    long percent = written * 100 / total;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // done is true only for the chunk that reaches total.
                        callBack.onResponseProgress(written, total, written >= total);
                    }
                }
            }
        }
    }
}
