package com.meta.shadow.library.net.http.exception;

import java.io.IOException;

/**
 * Thrown by a ResponseTransformFactory.OnBusinessTransform when a response's business content is
 * not acceptable; it aborts that response's conversion like any other IOException.
 */
public class BusinessException extends IOException {

    public BusinessException(String message) {
        super(message);
    }
}
