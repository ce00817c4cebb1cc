/*
 * Holds the global switches that Logger reads on every call and the shared constants it returns or
 * consults. Config fields are volatile, so a change on one thread is seen by later log calls on
 * others. Const supplies the default tag, a no-op Tracer, the closed logger and the class names
 * skipped when scanning a stack.
 */
package com.meta.p4n.trace;

import com.meta.p4n.trace.interfaces.ILog;
import com.meta.p4n.trace.interfaces.ILogOutput;
import com.meta.p4n.trace.interfaces.Tracer;

public class LoggerManager {

    /**
     * OPEN starts false, so nothing prints until it is set, and SHOW_FIRST_STACK adds a call-site
     * suffix to each line. Setting LOG_OUTPUT to null just skips that extra output, because Logger
     * checks for null.
     */
    @SuppressWarnings("FieldMayBeFinal")
    public static class Config {
        //日志输出开关
        public static volatile boolean OPEN;
        //打印调用链
        public static volatile boolean OPEN_TRACE;
        //附带调用处的第一个栈
        public static volatile boolean SHOW_FIRST_STACK = true;
        //使用 System.out/err 输出
        public static volatile boolean USE_SYSTEM_PRINT = false;
        //额外的日志输出
        @SuppressWarnings("DataFlowIssue")
        public static volatile ILogOutput LOG_OUTPUT = (level, tag, msg) -> {
        };
    }

    /**
     * SKIP_TRACE_CLASSES entries are compared with full class names by equality, so nested classes
     * of the listed ones are not skipped.
     */
    public static class Const {

        public static final String DEFAULT_TAG = "--L--";

        /**
         * Returned whenever tracing is off; running it does nothing.
         */
        public static final Tracer EMPTY_TRACER = () -> {
        };

        /**
         * No-op logger returned by close(); t still runs its code. It ignores setTag, stays closed on
         * a further close, and reports the tag "none".
         */
        public static final ILog CLOSED_LOGGER = new ILog() {
            @Override
            public Tracer v(Object... msg) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer d(Object... msg) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer i(Object... msg) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer w(Object... msg) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer e(Object... msg) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer a(Object... msg) {
                return EMPTY_TRACER;
            }

            @Override
            public Tracer t(String s, Runnable code) {
                code.run();
                return EMPTY_TRACER;
            }

            @Override
            public ILog close() {
                return this;
            }

            @Override
            public String getTag() {
                return "none";
            }

            @Override
            public ILog setTag(String tag) {
                return this;
            }
        };

        /**
         * 查找调用栈时需要跳过的类
         */
        public static final String[] SKIP_TRACE_CLASSES = {
                Logger.class.getName(),
                Thread.class.getName(),
                L.class.getName(),
                "dalvik.system.VMStack"
        };
    }
}
