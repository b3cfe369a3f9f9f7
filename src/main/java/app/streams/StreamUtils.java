/*
 * Reads an InputStream to its end into one byte array. readStreamBytes fills new chunks of growing
 * size, queues them and counts the bytes; concatChunks then joins them into an array of exactly
 * that count.
 */
package app.streams;

import app.util.NumberCompare;
import app.math.MathUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public final class StreamUtils {

    public static final int EMPTY = 0;

    static {
        // Builds a stream that discards every write; the instance is not kept.
        new OutputStream() {
            public final String toString() {
                return "ByteStreams.nullOutputStream()";
            }

            @Override
            public final void write(int b) {}

            @Override
            public final void write(byte[] b) {
                b.getClass();
            }

            @Override
            public final void write(byte[] b, int off, int len) {
                b.getClass();
                NumberCompare.checkRange(off, off + len, b.length);
            }
        };
    }

    /**
     * Consumes the deque. An empty deque gives an empty array whatever size is, and the chunks
     * must hold at least size bytes or remove throws. For example, size 300 with chunks of 128 and
     * 512 copies 128 bytes, then 172 from the second at offset 128.
     */
    public static byte[] concatChunks(int size, ArrayDeque<byte[]> deque) {
        if (deque.isEmpty()) {
            return new byte[0];
        }

        byte[] buffer = deque.remove();
        if (buffer.length == size) {
            return buffer;
        }

        int remaining = size - buffer.length;
        buffer = Arrays.copyOf(buffer, size);
        while (remaining > 0) {
            byte[] array = deque.remove();
            int bytesToCopy = Math.min(remaining, array.length);
            int startCopyPos = size - remaining;
            System.arraycopy(array, 0, buffer, startCopyPos, bytesToCopy);
            remaining -= bytesToCopy;
        }
        return buffer;
    }

    public static final byte[] readStreamBytes(InputStream input) throws IOException {
        input.getClass();
        ArrayDeque<byte[]> arrayDeque = new ArrayDeque(20);
        // highestOneBit(0) is 0, so the first chunk is 128 bytes.
        int size = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int totalRead = 0;
        int bytesToRead;
        while (true) {
            while (totalRead < 2147483639) {
                bytesToRead = Math.min(size, 2147483639 - totalRead);
                byte[] array = new byte[bytesToRead];
                arrayDeque.add(array);
                // read may return fewer bytes than asked, so this loops until the chunk is full;
                // on -1, concatChunks trims the partly filled last chunk.
                for (int localRead = 0; localRead < bytesToRead;) {
                    int count = input.read(array, localRead, bytesToRead - localRead);
                    if (count == -1) {
                        return concatChunks(totalRead, arrayDeque);
                    }
                    localRead += count;
                    totalRead += count;
                }

                // Chunks quadruple below 4096 bytes and then double: 128, 512, 2048, 8192, 16384,
                // with each product computed in long.
                size = MathUtils.clampToInt((long) size * (size < 4096 ? 4 : 2));
            }

            // At the cap of Integer.MAX_VALUE minus 8 bytes, one more read shows whether the
            // stream ended exactly there; any further byte throws OutOfMemoryError.
            if (input.read() == -1) break;
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }

        return concatChunks(2147483639, arrayDeque);
    }
}
