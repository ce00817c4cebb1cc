/*
 * Supplies Retrofit with its converters. A response declared as String is read as raw text, and
 * any other response type is decoded with one shared Gson instance, passing along an optional
 * transform hook that sees the raw body first. Request bodies are encoded with the Gson adapter
 * for their declared type. One lazily created instance is shared, so a hook set through
 * setBeanConvertFactory reaches only converters created after it is set.
 */
package com.meta.shadow.library.net.http.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class HttpConverterFactory extends Converter.Factory {

    private static HttpConverterFactory instance;
    private Gson gson = new Gson();
    private ResponseTransformFactory mBeanConvertFactory;

    public static Converter.Factory create() {
        if (instance == null) {
            synchronized (HttpConverterFactory.class) {
                if (instance == null)
                    instance = new HttpConverterFactory();
            }
        }
        return instance;
    }

    private HttpConverterFactory() {

    }

    public void setBeanConvertFactory(ResponseTransformFactory mBeanConvertFactory) {
        this.mBeanConvertFactory = mBeanConvertFactory;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String.class takes the raw-text path; CharSequence and every other type
        // go through Gson.
        if (type == String.class) {
            return new HttpStringConvert();
        } else {
            return new HttpJsonConvert(gson, type, gson.getAdapter(TypeToken.get(type)), mBeanConvertFactory);
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new HttpRequestConvert(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
