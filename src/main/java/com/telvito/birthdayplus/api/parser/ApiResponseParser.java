package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ApiResponse;

/**
 * Keeps the whole body; ApiResponse reads fields from it on demand.
 */
public class ApiResponseParser extends ResponseParser<ApiResponse> {
    @Override
    public ApiResponse parse(String data) {
        return new ApiResponse(data);
    }
}
