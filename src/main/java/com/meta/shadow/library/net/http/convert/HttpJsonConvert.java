/*
 * Turns a response body into the declared type. It reads the whole body as one string and lets the
 * optional transform hook inspect it, and the hook may throw to reject the response. It then
 * parses the same text with the Gson adapter in the response's charset. Parse IOExceptions are
 * wrapped together with the raw text, so callers can see what failed to decode.
 */
package com.meta.shadow.library.net.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.meta.shadow.library.net.http.exception.DataParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Converter;

class HttpJsonConvert<T> implements Converter<ResponseBody, T> {
    private Gson gson;
    private TypeAdapter<T> adapter;
    private ResponseTransformFactory mBeanConvertFactory;
    private Type type;

    HttpJsonConvert(Gson gson, Type type, TypeAdapter<T> adapter, ResponseTransformFactory beanConvertFactory) {
        this.gson = gson;
        this.type = type;
        this.adapter = adapter;
        this.mBeanConvertFactory = beanConvertFactory;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {

        // The body stream can be consumed only once, so it is read into a string here, and both
        // the hook and the parser work from that single copy.
        final String responseBodyString = responseBody.string();
        if (mBeanConvertFactory != null) {
            // This call sits outside the try, so an exception from the hook reaches the caller as
            // thrown and is not wrapped in DataParserException.
            mBeanConvertFactory.onConvert(gson, responseBodyString, type);
        }

        try {
            Charset charset;
            MediaType mediaType = responseBody.contentType();
            if (mediaType != null) {
                // Takes the charset parameter of the content type, or UTF-8 when there is none;
                // for example, "application/json; charset=ISO-8859-1" gives ISO-8859-1.
                charset = mediaType.charset(Util.UTF_8);
            } else {
                charset = Util.UTF_8;
            }

            if (charset == null) {
                charset = Util.UTF_8;
            }
            // The text is encoded back to bytes and decoded again with the same charset, so the
            // JSON reader sees the characters that string() produced.
            InputStream inputStream = new ByteArrayInputStream(responseBodyString.getBytes(charset));
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            return adapter.read(jsonReader);
        } catch (IOException e) {
            // Only IOException is wrapped; unchecked exceptions thrown by the adapter pass through
            // unchanged.
            throw new DataParserException(e, responseBodyString);
        } finally {
            responseBody.close();
        }
    }

}
