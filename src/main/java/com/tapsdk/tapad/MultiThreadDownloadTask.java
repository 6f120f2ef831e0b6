/*
 * Runs a resumable parallel HTTP download. download() first tries to rebuild the blocks from the
 * progress file; otherwise it learns the length with a HEAD request and splits a preallocated temp
 * file into up to three byte ranges. Each BlockDownloader runs on the background executor and
 * reports through a DownloadProgressListener tied to this task, sharing downloadedBytes,
 * failedBlockCount and the timing fields. The calling thread waits on a latch for all blocks, then
 * renames the file, saves progress and throws, or returns false when cancelled. cancel may come
 * from any thread; the monitor on this and the running flag decide who cleans up.
 */
package com.tapsdk.tapad;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads a file in byte-range blocks run in parallel by BlockDownloaders into {@code <file>.tmp}.
 * Progress is kept in {@code <file>.progress} (the total, then one "start end done" line per block),
 * so a paused or failed download resumes from the bytes already saved. The finished file is renamed
 * into place.
 */
public class MultiThreadDownloadTask {
    /**
     * The upper bound on ranges; a total below this many bytes gets one range per byte.
     */
    public static final int BLOCK_COUNT = 3;

    public final String url;
    public final File file;
    public final File tempFile;
    public final File progressFile;
    public final DownloadProgressAdapter progressListener;
    public final List<BlockDownloader> blocks = new ArrayList<>();
    /**
     * Non-zero once the latch opens makes download save progress and throw instead of renaming.
     */
    public final AtomicInteger failedBlockCount = new AtomicInteger();
    /**
     * Seeded with the saved done counts on resume; startBytes keeps its value at the moment the
     * blocks start.
     */
    public final AtomicLong downloadedBytes = new AtomicLong();
    public volatile long totalBytes;
    public volatile long startBytes;
    public volatile long startTime;
    public volatile long speed;
    public volatile long lastProgressTime;
    public volatile long lastSaveTime;
    public volatile boolean cancelled;
    /**
     * discard and running are guarded by the monitor of this. running is true from download's
     * start until its finally, which tells cancel whether to clear now or leave cleanup to
     * download.
     */
    private boolean discard;
    private boolean running;

    public MultiThreadDownloadTask(String url, File file, DownloadProgressAdapter progressListener) {
        this.url = url;
        this.file = file;
        this.tempFile = new File(file.getPath() + ".tmp");
        this.progressFile = new File(file.getPath() + ".progress");
        this.progressListener = progressListener;
    }

    /**
     * Runs the download on the calling thread. Returns true when the file is complete, false when it
     * was cancelled first (its progress saved, or its files removed when discarded). Throws when the
     * size cannot be learned or blocks failed; the bytes read so far stay saved.
     */
    public boolean download() throws IOException {
        // Checking cancelled and setting running under one lock means a cancel either lands first,
        // so download returns false, or sees running and defers cleanup to the finally below.
        synchronized (this) {
            if (cancelled) {
                return false;
            }
            running = true;
        }
        try {
            // A loaded progress file means resuming; otherwise the size is fetched and fresh
            // blocks are made.
            if (!loadProgress()) {
                split(fetchLength());
            }
            startBytes = downloadedBytes.get();
            startTime = System.currentTimeMillis();
            // One count per block; countDown sits in finally so a block that throws still releases
            // the wait.
            CountDownLatch latch = new CountDownLatch(blocks.size());
            for (BlockDownloader block : blocks) {
                TaskRunner.BACKGROUND_EXECUTOR.execute(() -> {
                    try {
                        block.run();
                    } finally {
                        latch.countDown();
                    }
                });
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                // An interrupted wait is treated as a cancel, so the finally below saves progress
                // or clears the files.
                cancelled = true;
            }
            if (cancelled) {
                return false;
            }
            if (failedBlockCount.get() > 0) {
                // Progress is saved before throwing, so a later download() resumes each block from
                // its done count.
                saveProgress();
                throw new IOException(failedBlockCount.get() + " of " + blocks.size() + " blocks failed");
            }
            // Any old file at the target is removed first so it does not block the rename.
            file.delete();
            if (!tempFile.renameTo(file)) {
                throw new IOException("cannot move " + tempFile + " to " + file);
            }
            progressFile.delete();
            // The final report passes 1 and the total for both byte counts, with the last computed
            // speed.
            progressListener.onProgress(1f, totalBytes, totalBytes, speed);
            return true;
        } finally {
            // This runs on every exit, including exceptions. Only a cancelled task cleans up: a
            // discarded one deletes both files, any other saves its progress.
            synchronized (this) {
                running = false;
                if (cancelled) {
                    if (discard) {
                        clear();
                    } else {
                        saveProgress();
                    }
                }
            }
        }
    }

    /** Stops the blocks; a discarded download also loses its saved bytes. */
    public synchronized void cancel(boolean discard) {
        cancelled = true;
        // The OR keeps discard sticky, so a later cancel(false) cannot undo an earlier
        // cancel(true).
        this.discard |= discard;
        // When download is not running, nothing else will clean up, so the files go now. A
        // non-discarding idle cancel only marks the task, and the next download() returns false at
        // once.
        if (!running && discard) {
            clear();
        }
    }

    /**
     * Rewrites the whole progress file each time. With no blocks, before a split or after a failed
     * load, nothing is written and any old file stays.
     */
    public synchronized void saveProgress() {
        if (blocks.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder().append(totalBytes).append('\n');
        for (BlockDownloader block : blocks) {
            text.append(block.start).append(' ').append(block.end).append(' ').append(block.done).append('\n');
        }
        try (FileWriter out = new FileWriter(progressFile)) {
            out.write(text.toString());
        } catch (IOException e) {
            // A failed save is only logged; the caller's download goes on.
            com.tapsdk.tapad.log.TapADLogger.e("MultiThreadDownloadTask: cannot save progress", e);
        }
    }

    private void clear() {
        tempFile.delete();
        progressFile.delete();
    }

    private boolean loadProgress() {
        // Both files are needed to resume; saved counts without their temp file would point at
        // missing bytes.
        if (!progressFile.exists() || !tempFile.exists()) {
            return false;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(progressFile))) {
            // A missing or malformed line throws here or below and lands in the catch. Lines are
            // read until the end or the first blank line.
            long total = Long.parseLong(in.readLine().trim());
            String line;
            while ((line = in.readLine()) != null && !line.trim().isEmpty()) {
                String[] parts = line.trim().split(" ");
                long done = Long.parseLong(parts[2]);
                blocks.add(new BlockDownloader(this, blocks.size(), Long.parseLong(parts[0]), Long.parseLong(parts[1]), done,
                        new DownloadProgressListener(this)));
                // Saved done counts are added to the total so progress restarts from the bytes
                // already written.
                downloadedBytes.addAndGet(done);
            }
            totalBytes = total;
            return !blocks.isEmpty();
        } catch (Exception e) {
            // Any parse failure resets blocks and the byte count, so download falls back to a
            // fresh split.
            blocks.clear();
            downloadedBytes.set(0);
            return false;
        }
    }

    private long fetchLength() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // HEAD asks for headers only; connect and read each time out after 15 s.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            long length = connection.getContentLengthLong();
            // A non-200 answer or an unknown (-1) or zero length is rejected, so split always gets
            // a positive total.
            if (code != HttpURLConnection.HTTP_OK || length <= 0) {
                throw new IOException("HTTP " + code + ", length " + length);
            }
            return length;
        } finally {
            connection.disconnect();
        }
    }

    private void split(long total) throws IOException {
        File dir = file.getParentFile();
        // The parent directory is created first, because RandomAccessFile cannot create missing
        // directories.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (RandomAccessFile out = new RandomAccessFile(tempFile, "rw")) {
            // Preallocating the full length lets each block write at its own offset in any order.
            out.setLength(total);
        }
        totalBytes = total;
        // For a total of 10: count 3 and size 3, giving ranges 0-2, 3-5 and 6-9. The last range
        // takes the remainder of the integer division.
        int count = (int) Math.min(BLOCK_COUNT, total);
        long size = total / count;
        for (int i = 0; i < count; i++) {
            long start = i * size;
            long end = i == count - 1 ? total - 1 : start + size - 1;
            blocks.add(new BlockDownloader(this, i, start, end, 0, new DownloadProgressListener(this)));
        }
    }
}
