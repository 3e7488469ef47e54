package com.tallano.location.toolkit.task;

    /**
     * Plain holder for a response status code, JSON body and message.
     */
    public class HttpResponse {
        public int code;
        public String jsonData;
        public String message;
    }
