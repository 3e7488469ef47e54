/*
 * Collects request parameters (plain strings, multi-valued strings, file streams or a raw body)
 * and renders them either as a URL query string or as an HttpEntity. getEntity picks one body
 * format by priority: the raw body first, then multipart when any file is present, else a
 * URL-encoded form. It also updates contentType to match, so getContentType is accurate only after
 * getEntity has run. All params are kept in ConcurrentHashMaps, so their output order is not the
 * order they were added.
 */
package com.telvito.birthdayplus.volley;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

import app.device.CompressUtil;

/**
 * A set of request parameters to be sent along with the HTTP Request. Allows
 * setting of strings and input streams.
 */
public class RequestParams {

    private static String CHARSET = "UTF-8";
    // Contenttype
    private String contentType = String.format("application/json; charset=%s", CHARSET);
    // Raw message body to upload
    protected String bodyContent = null;
    /**
     * When true, getEntity gzips bodyContent into an octet-stream entity instead of sending it as
     * JSON text. No code here sets it to true.
     */
    protected boolean bytesBody = false;

    /**
     * Holds one upload: a stream this object owns until it is sent or replaced, plus an optional
     * file name and content type.
     */
    private static class FileParam {
        public InputStream stream;
        public String fileName;
        public String contentType;

        public FileParam(InputStream stream, String fileName, String contentType) {
            this.stream = stream;
            this.fileName = fileName;
            this.contentType = contentType;
        }

        public String getFileName() {
            if (fileName != null) {
                return fileName;
            } else {
                // Used when no file name was given, so every multipart part still has a filename.
                return "nofilename";
            }
        }
    }

    /**
     * Keys map to one value each; adding an existing key again replaces the old value.
     */
    protected ConcurrentHashMap<String, String> stringParams;
    protected ConcurrentHashMap<String, FileParam> fileParams;
    protected ConcurrentHashMap<String, ArrayList<String>> arrayParams;

    public RequestParams() {
        initMaps();
    }
    
    public RequestParams(String bodyContent) {
        initMaps();
        this.bodyContent = bodyContent;
        bytesBody = false;
    }

    public RequestParams(String key, String value) {
        initMaps();
        addStringParam(key, value);
    }

    private void initMaps() {
        stringParams = new ConcurrentHashMap<String, String>();
        fileParams = new ConcurrentHashMap<String, FileParam>();
        arrayParams = new ConcurrentHashMap<String, ArrayList<String>>();
    }
    
    /**
     * Copies only the single-valued string params into template and overwrites keys that are
     * already there. Array and file params are not copied.
     */
    public void copyStringParams(Map<String, String> template) {
        for (Map.Entry<String, String> param : stringParams.entrySet()) {
            template.put(param.getKey(), param.getValue());
        }
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Returns null if encoding the body fails, since those exceptions are only printed.
     */
    public HttpEntity getEntity() {
        HttpEntity entity = null;
        if (bodyContent != null) {
            try {
                // With a raw string body, the entity is marked plain application/json and the
                // contentType field keeps its JSON-with-charset default.
                if (!bytesBody) {
                    entity = new StringEntity(bodyContent, CHARSET);
                    ((StringEntity) entity).setContentType("application/json");
                } else {
                    final byte[] bytes = CompressUtil
                            .gzipCompress(bodyContent);
                    final ByteArrayInputStream bais = new ByteArrayInputStream(
                            bytes);
                    entity = new InputStreamEntity(bais, bytes.length);
                    contentType = String.format("application/octet-stream");
                    ((InputStreamEntity) entity)
                            .setContentType("application/octet-stream");
                }
            } catch (UnsupportedEncodingException e) {
            	e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!fileParams.isEmpty()) {
            MultipartEntity multipartEntity = new MultipartEntity();
            entity = multipartEntity;

            // Add string params
            for (ConcurrentHashMap.Entry<String, String> entry : stringParams
                    .entrySet()) {
                multipartEntity
                        .addTextPart(entry.getKey(), entry.getValue());
            }

            // Add dupe params
            for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : arrayParams
                    .entrySet()) {
                ArrayList<String> values = entry.getValue();
                for (String value : values)
                    multipartEntity.addTextPart(entry.getKey(), value);
            }

            // Add files
            fileParams.entrySet().size();
            for (ConcurrentHashMap.Entry<String, FileParam> entry : fileParams
                    .entrySet()) {
                FileParam file = entry.getValue();
                if (file.stream != null) {
                    // Parts with a given content type use addStreamPart; the others use
                    // addFilePart with only the name and stream.
                    if (file.contentType != null) {
                        multipartEntity.addStreamPart(entry.getKey(),
                                file.getFileName(), file.stream,
                                file.contentType);
                    } else {
                        multipartEntity.addFilePart(entry.getKey(),
                                file.getFileName(), file.stream);
                    }
                }
            }
            // Multipart content types carry a boundary, so the value comes from the entity itself.
            contentType = multipartEntity.getContentType().getValue();
        } else {
            try {
                entity = new UrlEncodedFormEntity(buildNameValuePairs(),
                        CHARSET);
                // With no body and no files, all string and array params go into the form body.
                contentType = "application/x-www-form-urlencoded";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Uses the same pairs as the form body, so a query string and a form body built from one
     * object hold the same fields. With no params this returns an empty string.
     */
    public String toUrlEncodedString() {
        return URLEncodedUtils.format(buildNameValuePairs(), CHARSET);
    }

    /**
     * Array params give one pair per value under the same key; for example, k to [a, b] gives k=a
     * and k=b.
     */
    protected List<BasicNameValuePair> buildNameValuePairs() {
        List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
        for (ConcurrentHashMap.Entry<String, String> entry : stringParams
                .entrySet()) {
            lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : arrayParams
                .entrySet()) {
            ArrayList<String> values = entry.getValue();
            for (String value : values)
                lparams.add(new BasicNameValuePair(entry.getKey(), value));
        }
        return lparams;
    }

    /**
     * Adds a file to the request.
     * 
     * @param key the key name for the new param.
     * @param file the file to add.
     */
    public void addFile(String key, File file) throws FileNotFoundException {
        // The opened FileInputStream belongs to this object; replacing the key closes it.
        addStream(key, new FileInputStream(file), file.getName());
    }
    
    public void addFileWithName(String key, File file, String contentType) throws FileNotFoundException {
        addStreamWithType(key, new FileInputStream(file), file.getName(),contentType);
    }

    /**
     * Adds a file to the request stream.
     * 
     * @param key the key name for the new param.
     * @param stream the InputStream of the file
     * @param fileName the name of the file
     */
    public void addStream(String key, InputStream stream, String fileName) {
        addStreamWithType(key, stream, fileName, null);
    }
    
    public void addStreamWithType(String key, InputStream stream, String fileName, String contentType) {
        // A null key or stream is ignored, so every stored FileParam has a stream.
        if (key != null && stream != null) {
            FileParam previous = fileParams.put(key, new FileParam(stream, fileName, contentType));
            // The replaced stream is closed unless it is the same object, so reusing a stream
            // under the same key does not close it.
            if (previous != null && previous.stream != null && previous.stream != stream) {
                try {
                    previous.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds a key/value string pair to the request.
     * 
     * @param key the key name for the new param.
     * @param value the value string for the new param.
     */
    public void addStringParam(String key, String value) {
        // Null keys or values are skipped, because ConcurrentHashMap throws on nulls.
        if (key != null && value != null) {
            stringParams.put(key, value);
        }
    }

    /**
     * Alias of addStringParam with the same null handling.
     */
    public void put(String key, String value) {
        addStringParam(key, value);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (ConcurrentHashMap.Entry<String, String> entry : stringParams
                .entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }

        for (ConcurrentHashMap.Entry<String, FileParam> entry : fileParams
                .entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }

        for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : arrayParams
                .entrySet()) {
            if (result.length() > 0)
                result.append("&");

            ArrayList<String> values = entry.getValue();
            for (String value : values) {
                if (values.indexOf(value) != 0)
                    result.append("&");
                result.append(entry.getKey());
                result.append("=");
                result.append(value);
            }
        }

        return result.toString();
    }
}
