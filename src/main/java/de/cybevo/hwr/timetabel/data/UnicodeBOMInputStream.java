/*
 * Wraps a stream in a four-byte pushback buffer. skipBOM reads ahead up to four bytes, drops a
 * matching byte order mark and pushes the remaining bytes back. After that, every read goes
 * straight through to the buffer. Call skipBOM before reading, because it checks the current
 * position.
 */
package de.cybevo.hwr.timetabel.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * An InputStream over another one that can drop a leading Unicode byte order mark.
 */
public class UnicodeBOMInputStream extends InputStream {

    /**
     * Known marks, the longer ones first: UTF-32 LE starts like UTF-16 LE.
     */
    private static final int[][] BOMS = {
            {0x00, 0x00, 0xFE, 0xFF}, // UTF-32 BE
            {0xFF, 0xFE, 0x00, 0x00}, // UTF-32 LE
            {0xEF, 0xBB, 0xBF},       // UTF-8
            {0xFE, 0xFF},             // UTF-16 BE
            {0xFF, 0xFE}              // UTF-16 LE
    };

    private final PushbackInputStream in;

    public UnicodeBOMInputStream(InputStream in) {
        this.in = new PushbackInputStream(in, 4);
    }

    /**
     * Skips the byte order mark at the current position if there is one.
     */
    public void skipBOM() throws IOException {
        byte[] head = new byte[4];
        int length = 0;
        int read;
        // Loops because one read may return fewer bytes than asked for; it stops early at end of
        // stream, which leaves length below four.
        while (length < head.length && (read = in.read(head, length, head.length - length)) != -1) {
            length += read;
        }

        int bomLength = 0;
        for (int[] bom : BOMS) {
            if (startsWith(head, length, bom)) {
                bomLength = bom.length;
                break;
            }
        }
        // Example: a three-byte UTF-8 mark followed by one text byte gives length 4 and bomLength
        // 3, so only head[3] goes back. With no match, everything read goes back.
        in.unread(head, bomLength, length - bomLength);
    }

    private static boolean startsWith(byte[] head, int length, int[] bom) {
        if (length < bom.length) {
            return false;
        }
        for (int i = 0; i < bom.length; i++) {
            // The & 0xFF turns the signed byte into 0..255 so it can be compared with the table.
            if ((head[i] & 0xFF) != bom[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
