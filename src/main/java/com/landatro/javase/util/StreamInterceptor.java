package com.landatro.javase.util;

/**
 * Watches a stream copy: told the length before it starts, and each block of bytes as it is
 * copied (e.g. to show progress).
 *
 */
public interface StreamInterceptor {

    /**
     * Called before the copy with the number of bytes expected; returning false refuses the
     * transfer.
     */
    boolean begin(long length);

    /**
     * Called with each block of bytes as StreamUtil.streamCopy writes it.
     */
    void process(byte[] buffer, int offset, int length);
}
