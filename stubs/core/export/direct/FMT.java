// Stand-in for the virtual-app engine's method hooking: a JVM can't hook methods, so no hook is made.
package core.export.direct;

import android.content.Context;

import java.lang.reflect.Method;

public class FMT {
    public static Method makeH(Context ctx, String clazzName, String srcName, Class[] params, String hookClazzName,
                               Class<?> returnClass, Class[] exceptions, String superClazzName, boolean define) {
        return null;
    }
}
