/*
 * Returns the response body as text, decoded by OkHttp, for service methods whose declared type is
 * String.
 */
package com.meta.shadow.library.net.http.convert;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class HttpStringConvert implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
