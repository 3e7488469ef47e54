package com.telvito.birthdayplus.volley;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data body of text fields and file parts, built in memory as the parts are
 * added.
 */
public class MultipartEntity extends AbstractHttpEntity {

    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

    public MultipartEntity() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addTextPart(String key, String value) {
        write("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + key + "\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        write(value);
        write("\r\n");
    }

    public void addFilePart(String key, String fileName, InputStream stream) {
        addStreamPart(key, fileName, stream, "application/octet-stream");
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public void addStreamPart(String key, String fileName, InputStream stream, String contentType) {
        write("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: " + contentType + "\r\n\r\n");
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = stream.read(buf)) > 0) {
                parts.write(buf, 0, n);
            }
            stream.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        write("\r\n");
    }

    private void write(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        parts.write(bytes, 0, bytes.length);
    }

    private byte[] body() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = parts.toByteArray();
        out.write(head, 0, head.length);
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        out.write(end, 0, end.length);
        return out.toByteArray();
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        return body().length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(body());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(body());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
