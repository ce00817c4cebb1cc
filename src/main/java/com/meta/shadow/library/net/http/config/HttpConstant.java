package com.meta.shadow.library.net.http.config;

/**
 * <pre>
 *     desc   : 定义网络框架使用属性变量
 * </pre>
 */
public final class HttpConstant {

    /**
     * Written by HttpInitialize from Builder.setDebug; false until initialisation runs.
     */
    public static boolean DEBUG;
    /**
     * 10 * 1000 = 10000; all four defaults share this value.
     */
    public static final long HTTP_CALL_TIME_OUT = 10 * 1000; // 用来包裹 连接 读写阶段，超时，就会触发超时异常
    public static final long HTTP_CONNECT_TIME_OUT = 10 * 1000; // 用来表示建立连接（RealConnection）过程的超时时间
    public static final long HTTP_READ_TIME_OUT = 10 * 1000; // 用来表示读的(Source)超时时间
    public static final long HTTP_WRITE_TIME_OUT = 10 * 1000; // 用来表示写的（Sink）过程的超时时间

}
