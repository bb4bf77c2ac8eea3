/*
 * Wraps a stream so that after mark(readLimit) at most readLimit bytes can be read or skipped
 * until reset. remaining holds the bytes left, and Integer.MIN_VALUE means no limit; reads and
 * skips are shortened by clampToRemaining and counted by consume.
 */
package com.privanix.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    private int remaining = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    private void consume(long count) {
        int remaining = this.remaining;
        // An end-of-stream result of -1 is not subtracted.
        if(remaining != Integer.MIN_VALUE && count != -1L) {
            this.remaining = (int)((long)remaining - count);
        }

    }

    /**
     * Returns -1 when the limit is used up, and otherwise count capped at what remains. Example:
     * after mark(100) and 60 bytes read, a 64-byte request becomes 40, and the request after that
     * gets -1.
     */
    private long clampToRemaining(long count) {
        int remaining = this.remaining;
        return remaining == 0?-1L:(remaining != Integer.MIN_VALUE && count > (long)remaining?(long)remaining:count);
    }

    @Override
    public int available() throws IOException {
        int remaining = this.remaining;
        return remaining == Integer.MIN_VALUE?super.available():Math.min(remaining, super.available());
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.remaining = readLimit;
    }

    @Override
    public int read() throws IOException {
        if((long)this.clampToRemaining(1L) == -1L) {
            return -1;
        } else {
            int result = super.read();
            this.consume(1L);
            return result;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        length = (int)this.clampToRemaining((long)length);
        if(length == -1) {
            return -1;
        } else {
            int read = super.read(buffer, offset, length);
            this.consume((long)read);
            return read;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // Reset lifts the limit until the next mark.
        this.remaining = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long count) throws IOException {
        count = this.clampToRemaining(count);
        if(count == -1L) {
            // At the limit, skip reports 0 bytes rather than -1.
            return 0L;
        } else {
            long skipped = super.skip(count);
            this.consume(skipped);
            return skipped;
        }
    }
}
