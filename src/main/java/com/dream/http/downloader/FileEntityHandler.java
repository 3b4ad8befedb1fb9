/*
 * Writes an HTTP entity's body to a file in 1 KB chunks and reports progress after each chunk. It
 * stops early once the stop flag is set. With isResume, the existing file length counts as already
 * downloaded and writing continues after it; otherwise the file is truncated first.
 */
package com.dream.http.downloader;

import com.dream.util.LfileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;

public class FileEntityHandler {
    private boolean mStop = false;

    public boolean isStop() {
        return mStop;
    }

    public void setStop(boolean stop) {
        mStop = stop;
    }

    public File handleEntity(HttpEntity entity,
                             SimpleDownloader.DownloadProgress callback,
                             File save,
                             boolean isResume)
            throws IOException {
        long current = 0;

        // Opened read-write: a resumed download appends after the existing bytes, any other
        // starts from an empty file.
        RandomAccessFile file = new RandomAccessFile(save, "rw");

        // 断点续传
        if (isResume) {
            current = file.length();
        } else {
            file.setLength(0);
        }

        InputStream input = entity.getContent();
        // The total is the remaining content length plus the bytes already on disk, e.g. 4096
        // saved and 6000 sent gives 10096.
        long count = entity.getContentLength() + current;

        // If stopped before starting, the file is only closed; for a fresh download it has already
        // been emptied.
        if (!mStop) {
            // Skips current bytes of the stream and seeks the file to the number the stream
            // actually skipped.
            file.seek(input.skip(current));

            byte[] buffer = new byte[1024];
            int readLen;

            while ((readLen = input.read(buffer, 0, 1024)) != -1 && !mStop) {
                file.write(buffer, 0, readLen);
                current += readLen;

                callback.onProgress(count, current);
            }

            callback.onProgress(count, current);

            // A stop that leaves fewer than count bytes closes the file and reaches the caller as
            // an IOException.
            if (mStop && current < count) {
                LfileUtils.closeIO(file);
                throw new IOException("user stop download thread");
            }
            LfileUtils.closeIO(file);
            return save;
        } else {
            LfileUtils.closeIO(file);
        }

        return save;
    }
}
