package com.landatro.javase.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 *
 */
public class StreamUtil {

    /**
     * Each read takes at most this many bytes.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Closes each stream in the order given; null streams are skipped and close failures are
     * ignored.
     */
    public static void close(Closeable... streams) {
        // One close failing does not stop the remaining streams from being closed.
        for (Closeable stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // nothing more can be done with a stream that fails to close
                }
            }
        }
    }

    /**
     * Copies the input to the output until the end of the input; neither stream is closed.
     *
     * @return the number of bytes copied
     */
    public static long streamCopy(InputStream input, OutputStream output) throws IOException {
        return streamCopy(input, output, null);
    }

    /**
     * Copies the input to the output until the end of the input, telling the interceptor (when
     * not null) of each block written; neither stream is closed. A null input (a refused
     * transfer) copies nothing.
     *
     * @return the number of bytes copied
     */
    public static long streamCopy(InputStream input, OutputStream output,
        StreamInterceptor interceptor) throws IOException {
        long count = 0;
        // begin is never called here; a null input returns 0 without touching the output.
        if (input == null) {
            return count;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = input.read(buffer)) != -1) {
            // The interceptor sees each block after it is written. The next read refills the
            // buffer, so a block's bytes hold only until process returns.
            output.write(buffer, 0, n);
            if (interceptor != null) {
                interceptor.process(buffer, 0, n);
            }
            count += n;
        }
        // Flushed once at the end, not after each block; both streams stay open.
        output.flush();
        return count;
    }
}
