package com.meta.shadow.library.net.http.core;

/**
 * Texts of the errors handed to OnRequestCallback.onFailed. HttpResource.init replaces them with
 * the app's string resources; these defaults hold until then.
 */
public class ErrorMessage {
    public static String MESSAGE_NET_NOT_AVAILABLE = "当前网络不可用，请您检查网络!";
    public static String MESSAGE_NET_ERROR = "网络连接超时，请稍后重试";
    public static String MESSAGE_SYSTEM_ERROR = "系统错误，请稍后重试";
    /**
     * A prefix: the HTTP code, or -1 for a parse failure, is appended to it.
     */
    public static String MESSAGE_SYSTEM_ERROR_AND_CODE = "系统错误，错误码：";
}
