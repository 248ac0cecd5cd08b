/*
 * Reads the given stream to its end in the constructor, collecting the bytes in memory;
 * toByteArray then returns a copy of everything read. The stream is not closed here.
 */
package de.seltatia.snap2life.ws;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream into memory.
 */
public class ByteBuffer {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public ByteBuffer(InputStream stream) throws IOException {
        byte[] chunk = new byte[4096];
        int read;
        while ((read = stream.read(chunk)) != -1) {
            bytes.write(chunk, 0, read);
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
