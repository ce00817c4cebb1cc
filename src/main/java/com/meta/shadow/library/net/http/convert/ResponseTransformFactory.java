/*
 * Hook contract for inspecting raw JSON before it is parsed. onConvert receives each body together
 * with its target type, and a registered business transform can throw BusinessException to reject
 * a body before conversion.
 */
package com.meta.shadow.library.net.http.convert;

import com.google.gson.Gson;
import com.meta.shadow.library.net.http.exception.BusinessException;

import java.io.IOException;
import java.lang.reflect.Type;

public interface ResponseTransformFactory {

    interface OnBusinessTransform {
        void onTransform(Gson gson, String json) throws BusinessException;
    }

    void onConvert(Gson gson, String json, Type type) throws IOException;

    void registerBusinessTransform(OnBusinessTransform businessTransform);
}
