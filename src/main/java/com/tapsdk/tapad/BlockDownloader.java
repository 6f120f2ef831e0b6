/*
 * Worker for one block of a multi-part download. It requests only the missing tail of its
 * inclusive range and writes it at the matching file offset. Byte counts go to the listener as
 * they are written. The shared task supplies the URL, the target file and the cancel flag, which
 * is checked between reads.
 */
package com.tapsdk.tapad;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one byte range of a file over HTTP ({@code Range: bytes=a-b}, answered 206) into its
 * place in the target file, reporting the bytes read and, on failure, the block's error (the HTTP
 * status, or -1 for an I/O error).
 */
public final class BlockDownloader implements Runnable {
    public interface Listener {
        void onBlockError(String message, int blockId, int errorCode);

        void onBytesRead(long bytes);
    }

    public final MultiThreadDownloadTask task;
    public final int blockId;
    public final long start;
    public final long end;
    /** Bytes of this block already in the file. */
    public volatile long done;
    public final Listener listener;

    public BlockDownloader(MultiThreadDownloadTask task, int blockId, long start, long end, long done, Listener listener) {
        this.task = task;
        this.blockId = blockId;
        this.start = start;
        this.end = end;
        this.done = done;
        this.listener = listener;
    }

    public boolean isComplete() {
        // end is inclusive, e.g. start 0 and end 999 cover 1000 bytes, and the block is complete
        // once done reaches 1000.
        return start + done > end;
    }

    @Override
    public void run() {
        if (isComplete() || task.cancelled) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Range", "bytes=" + (start + done) + "-" + end);
            int code = connection.getResponseCode();
            // Anything but 206 means the range was not honoured, e.g. 200 with the whole file, so
            // the status becomes the error code.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                listener.onBlockError("HTTP " + code, blockId, code);
                return;
            }
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(task.tempFile, "rw")) {
                out.seek(start + done);
                byte[] buffer = new byte[8192];
                int n;
                // Each read is capped at the bytes left, e.g. 5 when done is 995 in a 0-999 block,
                // so nothing is written past end.
                while (!task.cancelled && !isComplete() && (n = in.read(buffer, 0, (int) Math.min(buffer.length, end - start - done + 1))) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onBytesRead(n);
                }
            }
            // A cancelled task ends without an error; otherwise stopping short means the stream
            // ended early.
            if (!task.cancelled && !isComplete()) {
                listener.onBlockError("connection closed early", blockId, -1);
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text null rather than
            // throwing.
            listener.onBlockError(String.valueOf(e.getMessage()), blockId, -1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
