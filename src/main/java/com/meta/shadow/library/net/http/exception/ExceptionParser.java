/*
 * Maps any throwable to an HttpBaseException that holds the original, an error type and a user
 * message taken from ErrorMessage's static strings. The checks run in order, so a
 * DataParserException whose message contains "timeout" is classed as a timeout, not a parse error.
 */
package com.meta.shadow.library.net.http.exception;

import com.meta.shadow.library.net.http.core.ErrorMessage;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * <异常解析器，将任意异常包装成自定义网络异常>
 */
public final class ExceptionParser {

    /**
     * 将任意异常转换为自定义异常
     *
     * @param ex 任意异常
     */
    public static HttpBaseException parser(Throwable ex) {
        HttpBaseException exception = new HttpBaseException(ex);
        // ConnectException also counts as a timeout. The message match ignores case, so "Read
        // Timeout" matches, and a null message skips this check.
        if (ex instanceof TimeoutException || ex instanceof SocketTimeoutException
                || ex instanceof ConnectException
                || (ex.getMessage() != null
                && contains(ex.getMessage().toLowerCase(), "timeout"))) { // 网络请求超时
            exception.setErrorType(HttpBaseException.ERROR_TYPE_TIMEOUT);
            exception.setErrorMsg(ErrorMessage.MESSAGE_NET_ERROR);
        } else if (ex instanceof DataParserException) { // 解析错误
            exception.setErrorType(HttpBaseException.ERROR_TYPE_PARSE);
            exception.setErrorMsg(ErrorMessage.MESSAGE_SYSTEM_ERROR_AND_CODE + "-1");
            DataParserException dataEx = (DataParserException) ex;
            // Passes the raw text on so callers can see what failed to parse.
            exception.setData(dataEx.getParserData());
        } else { // 其它异常统一处理
            exception.setErrorType(HttpBaseException.ERROR_TYPE_OTHER);
            exception.setErrorMsg(ErrorMessage.MESSAGE_SYSTEM_ERROR);
        }
        return exception;
    }

    /**
     * 判断字符x中是否包含字符串y
     *
     * @param x 数据x
     * @param y 数据y
     */
    private static boolean contains(String x, String y) {
        if (x == null || y == null || x.length() < y.length()) return false;
        return x.contains(y);
    }
}
