/*
 * Builds a multipart/form-data request body in memory and exposes it as an Apache HttpEntity. Text
 * and stream parts are encoded straight into a byte buffer as they are added, each as a boundary
 * line, headers, a blank line, the body and a CRLF. writeTo sends that buffer, then any entries in
 * fileParts (read from disk only at write time), then one closing boundary. getContentLength must
 * sum exactly those same pieces, so the two methods change together. The entity reports itself as
 * non-chunked, non-streaming and not repeatable.
 */
package com.telvito.birthdayplus.volley;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

class SyncManager implements HttpEntity {
    //分割线
    private static final char[] boundaryChars = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final byte[] CRLF = "\r\n".getBytes();
    private static final byte[] binaryEncodingHeader = "Content-Transfer-Encoding: binary\r\n".getBytes();
    private String boundary;
    private byte[] boundaryLine;
    private byte[] closingBoundaryLine;
    /**
     * Holds every text and stream part already fully encoded, in the order added; writeTo sends it
     * first and getContentLength counts its size directly.
     */
    private ByteArrayOutputStream buffer;
    /**
     * Parts whose file bytes are read only when the entity is written; each one goes after the
     * buffered parts and before the closing boundary.
     */
    private List<FilePart> fileParts;

    public SyncManager() {
        fileParts = new ArrayList<FilePart>();
        buffer = new ByteArrayOutputStream();
        final StringBuilder buf = new StringBuilder(30);
        // With a 30-character boundary, boundaryLine is 2 + 30 + 2 = 34 bytes and
        // closingBoundaryLine is 2 + 30 + 2 + 2 = 36 bytes.
        for (final Random rand = new Random(); buf.length() < 30; ) {
            buf.append(boundaryChars[rand.nextInt(boundaryChars.length)]);
        }
        boundary = buf.toString();
        // Each part starts with boundaryLine; closingBoundaryLine, with the extra trailing --,
        // ends the body exactly once, after all parts.
        boundaryLine = ("--" + boundary + "\r\n").getBytes();
        closingBoundaryLine = ("--" + boundary + "--\r\n").getBytes();
    }

    private byte[] formFieldHeader(String name) {
        return String.format("Content-Disposition: form-data; name=\"%s\"\r\n", name).getBytes();
    }

    private byte[] fileFieldHeader(String name, String fileName) {
        return String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n",
                name, fileName).getBytes();
    }

    private byte[] contentTypeHeader(String contentType) {
        return ("Content-Type: " + contentType + "\r\n").getBytes();
    }

    public void addTextPart(String key, String value) {
        addTextPartWithType(key, value, "text/plain; charset=UTF-8");
    }

    public void addFilePart(String key, String fileName, InputStream fin) {
        addStreamPart(key, fileName, fin, "application/octet-stream");
    }

    @Override
    public void consumeContent() throws IOException, UnsupportedOperationException{
        if (isStreaming()) {
            throw new UnsupportedOperationException(
                    "Streaming entity does not implement #consumeContent()");
        }
    }

    /**
     * Copies the whole stream into memory right away in 4096-byte reads, so the entity grows by
     * the stream's full size; a null type falls back to application/octet-stream.
     */
    public void addStreamPart(String key, String fileName, InputStream fin, String type) {
        // mark is the buffer size before this part, so a failed read can roll back to exactly the
        // earlier parts.
        final int mark = buffer.size();
        try {
            type = (type == null) ? "application/octet-stream" : type;
            buffer.write(boundaryLine);
            buffer.write(fileFieldHeader(key, fileName));
            buffer.write(contentTypeHeader(type));
            buffer.write(binaryEncodingHeader);
            // This empty line separates the part headers from the body, as the multipart format
            // requires.
            buffer.write(CRLF);

            byte[] tmp = new byte[4096];
            int len = 0;
            while ((len = fin.read(tmp)) != -1) {
                buffer.write(tmp, 0, len);
            }
            buffer.write(CRLF);
            buffer.flush();
        } catch (IOException e) {
            Log.w("SimpleMultipartEntity", "Cannot read input stream, part dropped", e);
            // ByteArrayOutputStream cannot shrink in place, so the bytes are copied, the buffer
            // cleared and only the first mark bytes written back; with 500 bytes before the part
            // and 800 after a failed read, the 300 partial bytes are discarded.
            byte[] kept = buffer.toByteArray();
            buffer.reset();
            buffer.write(kept, 0, mark);
        } finally {
            try {
                // The caller's stream is closed here, whether or not it was fully read.
                fin.close();
            } catch (IOException e) {
                Log.w("SimpleMultipartEntity", "Cannot close input stream", e);
            }
        }
    }

    /**
     * The value is encoded with String.getBytes, which uses the platform default charset whatever
     * charset type names; a ByteArrayOutputStream write does not fail in practice, so the empty
     * catch only satisfies the checked IOException.
     */
    public void addTextPartWithType(String key, String value, String type) {
        try {
            buffer.write(boundaryLine);
            buffer.write(formFieldHeader(key));
            buffer.write(contentTypeHeader(type));
            buffer.write(CRLF);
            buffer.write(value.getBytes());
            buffer.write(CRLF);
        } catch (IOException e) {
        }
    }

    @Override
    public InputStream getContent() throws IOException, UnsupportedOperationException {
        // Renders the complete body into a fresh byte array on each call; the buffer itself is
        // left unchanged.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public long getContentLength() {
        // Counts what writeTo emits: buffered bytes, each file part, then the closing line; with
        // 120 buffered bytes and no file parts this returns 120 + 36 = 156. A negative file-part
        // length makes the total unknown and is reported as -1.
        long len = buffer.size();
        for (FilePart fp : fileParts) {
            long fpLen = fp.getPartLength();
            if (fpLen < 0) return -1;
            len += fpLen;
        }
        return len + closingBoundaryLine.length;
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        getContentLength();
        // Order matters for a valid body: buffered parts, then file parts, then the closing
        // boundary; the buffer is written without being cleared.
        buffer.writeTo(out);
        for (FilePart fp : fileParts) {
            fp.writePart(out);
        }
        out.write(closingBoundaryLine);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    /**
     * header holds the part's boundary line and headers already encoded; the file is opened only
     * inside writePart, so its length is read at call time.
     */
    private class FilePart {
        public File file;
        public byte[] header;

        public long getPartLength() {
            return file.length() + header.length;
        }

        public void writePart(OutputStream out) throws IOException {
            out.write(header);
            // The file is opened anew on every write and closed after its bytes and the trailing
            // CRLF are sent.
            FileInputStream fileIn = new FileInputStream(file);
            byte[] tmp = new byte[4096];
            int len;
            while ((len = fileIn.read(tmp)) != -1) {
                out.write(tmp, 0, len);
            }
            out.write(CRLF);
            out.flush();
            try {
                fileIn.close();
            } catch (IOException e) {
                Log.w("SimpleMultipartEntity", "Cannot close input stream", e);
            }
        }
    }
}
