/*
 * Plain holder, not a Throwable, for a classified network failure: an int type from the constants
 * below, a message, optional extra data and the original throwable. ExceptionParser creates one
 * from a throwable and then sets type, message and data through the setters. toString joins the
 * four parts with "|" for logging.
 */
package com.meta.shadow.library.net.http.exception;

/**
 * <h1>自定义异常基类</h1>
 * <li/>将各种网络引发的第三方异常统一处理成为自定义异常，然后统一处理和提示
 */
public class HttpBaseException {
    public final static int ERROR_TYPE_NETWORK = 0x00; // 网络错误
    public final static int ERROR_TYPE_PARSE = 0x01; // 解析错误
    public final static int ERROR_TYPE_OTHER = 0x02; // 其它错误
    public final static int ERROR_TYPE_HTTP = 0x03; // Http错误
    public final static int ERROR_TYPE_TIMEOUT = 0x04; // 网络超时

    /**
     * Defaults to 0, which equals ERROR_TYPE_NETWORK, so constructors that take no type yield a
     * network-type error.
     */
    private int errorType; // 异常类型
    /**
     * Starts empty rather than null; toString prints "null" for both an empty and a null message.
     */
    private String errorMsg = ""; // 异常描述
    private Object data = null; // 异常下伴随的数据

    private Throwable throwable = null; // 异常原始对象

    public HttpBaseException() {
    }

    public HttpBaseException(int type) {
        this.errorType = type;
    }

    public HttpBaseException(int type, String message) {
        this.errorType = type;
        this.errorMsg = message;
    }

    /**
     * Leaves the type at 0 and the message empty; ExceptionParser fills them in afterwards.
     */
    public HttpBaseException(Throwable throwable) {
        this.throwable = throwable;
    }

    public HttpBaseException(Throwable throwable, int type) {
        this.throwable = throwable;
        this.errorType = type;
    }

    public HttpBaseException(Throwable throwable, int type, String message) {
        this.throwable = throwable;
        this.errorType = type;
        this.errorMsg = message;
    }

    /** 设置异常类型 */
    public void setErrorType(int type) {
        this.errorType = type;
    }

    /** 设置异常描述 */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /** 设置异常数据 */
    public void setData(Object data) {
        this.data = data;
    }

    /** 获取异常类型 */
    public int getErrorType() {
        return errorType;
    }

    /** 获取异常描述 */
    public String getErrorMsg() {
        return errorMsg;
    }

    /** 获取异常数据 */
    public Object getData() {
        return data;
    }

    /** 获取异常原因 */
    public synchronized Throwable getCause() {
        return this.throwable;
    }

    /**
     * Example: type 1, message "x", String data "raw" and no throwable give
     * "errorType:1(ERROR_TYPE_PARSE)|errorMsg:x|data:raw|Throwable:null".
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        // 异常类型
        builder.append("errorType:").append(getErrorTypeName());

        // 异常提示消息
        builder.append("|errorMsg:").append(isEmpty(errorMsg) ? "null" : errorMsg);

        // 异常数据
        builder.append(getDataString());

        // 异常原因
        builder.append(getThrowableString());

        return builder.toString();
    }

    /** 获取异常数据,该数据是字符串类型 */
    private String getDataString() {
        final StringBuilder builder = new StringBuilder();

        // Only String data is printed in full; any other object shows as its class name, e.g.
        // "Data Type Is [java.lang.Integer]".
        if (this.data != null) {

            builder.append("|data:")
                    .append(this.data instanceof String ? this.data
                            : ("Data Type Is [" + this.data.getClass().getName() + "]"));

        } else {

            builder.append("|data:null");

        }

        return builder.toString();
    }

    /** 获取异常原因 */
    private String getThrowableString() {
        final StringBuilder builder = new StringBuilder();

        if (this.throwable != null) {

            // Uses the throwable's own toString, which gives its class name and message but not
            // the stack trace.
            builder.append("|Throwable:").append(this.throwable.toString());

        } else {

            builder.append("|Throwable:null");
        }

        return builder.toString();
    }

    /**
     * 获取异常描述
     * <li/>0:ERROR_TYPE_NETWORK
     * <li/>1:ERROR_TYPE_PARSE
     * <li/>4:ERROR_TYPE_TIMEOUT
     */
    private String getErrorTypeName() {
        // Only types 0, 1 and 4 get a label; ERROR_TYPE_OTHER, ERROR_TYPE_HTTP and any unknown
        // value print as the bare number, e.g. "2".
        switch (errorType) {
            case ERROR_TYPE_NETWORK:
                return errorType + "(ERROR_TYPE_NETWORK)";
            case ERROR_TYPE_PARSE:
                return errorType + "(ERROR_TYPE_PARSE)";
            case ERROR_TYPE_TIMEOUT:
                return errorType + "(ERROR_TYPE_TIMEOUT)";
        }

        return String.valueOf(errorType);
    }

    /**
     * 判断一个字符是否为空
     *
     * @param str 字符串
     */
    private static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
