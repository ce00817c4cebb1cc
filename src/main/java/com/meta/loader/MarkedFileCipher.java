/*
 * Restores plain files from ones that may be XOR-scrambled and marked with a fixed trailer, either
 * directly or from an entry inside a zip archive. decryptFile checks the file's last bytes for the
 * trailer. If it is there, decryptFile runs xorFile and then cuts the trailer's length off the
 * output; otherwise it copies the file unchanged. decryptZipEntry first extracts the entry to a
 * temporary file beside the output. The key stream in xorStream never depends on the data, so the
 * same transform both scrambles and unscrambles.
 */
package com.meta.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MarkedFileCipher {
    private static final byte[] TRAILER_MARK = new byte[]{115, 105, 103, 110, 97, 116, 117, 114, 101, 45, 109, 101, 116, 97, 45, 101, 110, 99};
    private static final byte[] DEFAULT_KEY = "DEFAULT_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
    /**
     * A no-op callback used by decryptFile, which has nothing to write to the output stream before
     * it closes.
     */
    private static OnCipherComplete EMPTY_CALLBACK_ON_COMPLETE = new OnCipherComplete() {
        @Override
        public void on(FileOutputStream stream) {}
    };

    // True when the file ends with TRAILER_MARK, i.e. it is XOR-encrypted.
    private static boolean hasTrailer(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            if (raf.length() < TRAILER_MARK.length) {
                return false;
            }
            // Only the final TRAILER_MARK.length bytes are compared, and files shorter than that
            // were already rejected.
            raf.seek(raf.length() - TRAILER_MARK.length);
            byte[] tail = new byte[TRAILER_MARK.length];
            raf.read(tail);

            for(int i = 0; i < TRAILER_MARK.length; ++i) {
                if (TRAILER_MARK[i] != tail[i]) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Truncates the file in place by trailerLength bytes. decryptFile relies on the XOR output
     * being exactly as long as its input, so this drops the scrambled copy of the trailer.
     */
    private static void cullingEnd(File file, long trailerLength) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long length = raf.length() - trailerLength;
            raf.setLength(length);
        }
    }

    public static boolean decryptZipEntry(File zipFile, String innerPath, File outputFile) throws IOException {
        return decryptZipEntry(zipFile, innerPath, outputFile, DEFAULT_KEY);
    }

    public static boolean decryptZipEntry(File zipFile, String innerPath, File outputFile, byte[] key) throws IOException {
        // The temporary file is the output's path with ".temp" appended. The finally block deletes
        // it whether decryption returns or throws.
        File tmp = new File(outputFile.getAbsoluteFile() + ".temp");
        try (ZipFile zip = new ZipFile(zipFile)) {
            ZipEntry entry = zip.getEntry(innerPath);
            if (entry == null) {
                throw new IOException("local file '" + innerPath + "' not exists from " + zipFile);
            }

            byte[] cache = new byte[16384];
            LoaderUtilsKt.writeBytesForJava(zip.getInputStream(entry), tmp, cache, false);
            return decryptFile(tmp, outputFile, key);
        } finally {
            tmp.delete();
        }
    }

    public static boolean decryptFile(File inputFile, File outputFile, String key) {
        return decryptFile(inputFile, outputFile, key.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * IOExceptions are caught and reported as false, as is a failed XOR or copy step.
     */
    public static boolean decryptFile(File inputFile, File outputFile, byte[] key) {
        try {
            if (hasTrailer(inputFile)) {
                if (xorFile(inputFile, outputFile, key, EMPTY_CALLBACK_ON_COMPLETE)) {
                    cullingEnd(outputFile, TRAILER_MARK.length);
                    return true;
                }
            } else {
                if (LoaderUtilsKt.copy(inputFile, outputFile)) {
                    return true;
                }
            }
        } catch (IOException e) {
        }

        return false;
    }

    public static boolean xorFile(File inputFile, File outputFile, byte[] key, OnCipherComplete onComplete) {
        if (!inputFile.exists()) {
            return false;
        } else {
            // Prepares the output location with LoaderUtilsKt.preFolder before the stream opens
            // it. A missing input returns false earlier, without touching the output.
            LoaderUtilsKt.preFolder(outputFile);

            try (FileInputStream in = new FileInputStream(inputFile);
                 FileOutputStream out = new FileOutputStream(outputFile)) {
                return xorStream(in, out, key, onComplete);
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * The state v starts from a fixed seed, and offset carries the key position from one read to
     * the next. An empty key makes the modulo throw ArithmeticException, which this method does
     * not catch.
     */
    public static boolean xorStream(FileInputStream in, FileOutputStream out, byte[] key, OnCipherComplete onComplete) {
        try {
            byte[] bytes = new byte[16384];
            int offset = 0;
            int v = 195930811;

            while (true) {
                int len = in.read(bytes);
                if (len == -1) {
                    break;
                }

                // The key stream advances over the whole buffer, not only the bytes read.
                for(int i = 0; i < bytes.length; ++i) {
                    // Mixes the low byte of v with the position and the XOR of v's upper three
                    // bytes, so each key byte depends on every earlier position in the stream.
                    v = (v & 255) + offset + i ^ (v >>> 8 & 255 ^ v >>> 16 & 255 ^ v >>> 24 & 255);
                    byte keyByte = (byte)(v ^ key[(offset + i) % key.length]);
                    bytes[i] ^= keyByte;
                }

                // Only len moves the key position, reduced modulo the key length, while v carries
                // on unchanged into the next read.
                offset = (offset + len) % key.length;
                out.write(bytes, 0, len);
            }

            // The callback runs before xorFile's try-with-resources closes the stream. An
            // IOException thrown from it makes this method return false.
            onComplete.on(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    interface OnCipherComplete {
        void on(FileOutputStream stream) throws IOException;
    }
}
