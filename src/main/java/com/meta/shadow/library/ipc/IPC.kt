/*
 * Turns calls on an interface annotated with IPCService into ContentProvider calls. getProxy
 * builds a dynamic proxy whose handler packs the implementation class, the counts and the
 * positional arguments into a Bundle. realCall then sends that Bundle through
 * ContentResolver.call, using the method name and the provider URI from the annotation. The reply
 * carries one string, which realCall converts to the method's primitive return type or passes back
 * unchanged. init only sets the isInit flag, and getProxy does not read it.
 */
package com.meta.shadow.library.ipc

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.meta.p4n.trace.L
import com.meta.shadow.library.ipc.annotation.IPCService
import com.meta.shadow.library.ipc.utils.Utils
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.HashMap

object IPC {

    /**
     * Volatile so that a flag set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var isInit: Boolean = false

    fun isInit() = isInit

    fun init() {
        isInit = true
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getProxy(context: Context, clazz: Class<T>): T {
        return Proxy.newProxyInstance(
            clazz.classLoader,
            arrayOf(clazz),
            object : InvocationHandler {
                // Returns null when proxy or method is null, and also when the interface has no
                // IPCService annotation.
                override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
                    if (proxy != null && method != null) {
                        // toString hashCode等等会走这里
                        if (method.declaringClass == Any::class.java) {
                            // Object methods such as toString, hashCode and equals run on this
                            // handler object and never cross the process boundary.
                            return method.invoke(this, *(args ?: arrayOf()))
                        }
                        // 首先获取返回类型
                        val returnType = method.returnType
                        // The annotation is looked up again on every call, on the interface passed
                        // to getProxy, and is not cached.
                        val ipcService: IPCService? = clazz.getAnnotation(
                            IPCService::class.java
                        )
                        if (ipcService == null) {
                            L.e(
                                "anxin_ipc",
                                clazz.simpleName + "接口必须使用IPCService注解"
                            )
                            return null
                        }
                        L.d("anxin_ipc", clazz.simpleName, ipcService)
                        val uri = ipcService.provider.uri
                        val implClazz = ipcService.implClazz.java
                        L.d(
                            "anxin_ipc",
                            "interface=$clazz",
                            "implClazz=$implClazz"
                        )
                        val argument = Bundle()
                        val parameterTypes = method.parameterTypes
                        // The provider side receives the implementation class, the declared
                        // parameter count and the actual argument count, so it can check the
                        // call's shape.
                        argument.putSerializable(IPCConstants.IMPL_CLAZZ, implClazz)
                        argument.putInt(IPCConstants.METHOD_PARAMS_SIZE, parameterTypes.size)
                        // A null args array is how a proxy call with no parameters arrives.
                        if (args == null || args.isEmpty()) {
                            // 无参数
                            argument.putInt(IPCConstants.ARGUMENT_COUNT, 0)
                        } else {
                            // 有参数
                            argument.putInt(IPCConstants.ARGUMENT_COUNT, args.size)
                            L.d(
                                "anxin_ipc",
                                "args",
                                args.contentToString(),
                                "parameterTypes",
                                parameterTypes.contentToString()
                            )
                            // Each argument goes under the key for its position, and the put
                            // method is chosen by the declared parameter type, not the runtime
                            // value. PARAMETER_KEYS holds ten keys, so only positions 0 to 9 have
                            // one.
                            args.forEachIndexed { index, arg ->
                                val clz = parameterTypes[index]
                                L.d(
                                    "anxin_ipc",
                                    "param",
                                    "index",
                                    index,
                                    "value",
                                    arg,
                                    "clz",
                                    clz
                                )
                                // For each supported type, a null value is replaced with an empty
                                // list or map, a zero, false or an empty string, so the key always
                                // holds a usable value. For example, a null String argument
                                // arrives as "".
                                if (Utils.isClassEquals(clz, ArrayList::class.java)) {
                                    argument.putSerializable(
                                        IPCConstants.PARAMETER_KEYS[index],
                                        arg as ArrayList<*>? ?: arrayListOf<Any?>()
                                    )
                                } else if (Utils.isClassEquals(clz, HashMap::class.java)) {
                                    argument.putSerializable(
                                        IPCConstants.PARAMETER_KEYS[index],
                                        arg as HashMap<*, *>? ?: hashMapOf<Any, Any?>()
                                    )
                                } else if (Utils.isClassEquals(clz, Char::class.javaPrimitiveType)) {
                                    argument.putChar(
                                        IPCConstants.PARAMETER_KEYS[index], arg as Char? ?: 0.toChar()
                                    )
                                } else if (Utils.isClassEquals(clz, Short::class.javaPrimitiveType)) {
                                    argument.putShort(
                                        IPCConstants.PARAMETER_KEYS[index], arg as Short? ?: 0
                                    )
                                } else if (Utils.isClassEquals(clz, Byte::class.javaPrimitiveType)) {
                                    argument.putByte(
                                        IPCConstants.PARAMETER_KEYS[index], arg as Byte? ?: 0
                                    )
                                } else if (Utils.isClassEquals(clz, String::class.java)) {
                                    argument.putString(
                                        IPCConstants.PARAMETER_KEYS[index], arg as String? ?: ""
                                    )
                                } else if (Utils.isClassEquals(clz, Boolean::class.javaPrimitiveType)) {
                                    argument.putBoolean(
                                        IPCConstants.PARAMETER_KEYS[index],
                                        arg as Boolean? ?: false
                                    )
                                } else if (Utils.isClassEquals(clz, Int::class.javaPrimitiveType)) {
                                    argument.putInt(
                                        IPCConstants.PARAMETER_KEYS[index],
                                        arg as Int? ?: 0
                                    )
                                } else if (Utils.isClassEquals(clz, Long::class.javaPrimitiveType)) {
                                    argument.putLong(
                                        IPCConstants.PARAMETER_KEYS[index],
                                        arg as Long? ?: 0
                                    )
                                } else if (Utils.isClassEquals(clz, Float::class.javaPrimitiveType)) {
                                    argument.putFloat(
                                        IPCConstants.PARAMETER_KEYS[index],
                                        arg as Float? ?: 0f
                                    )
                                } else if (Utils.isClassEquals(
                                        clz,
                                        Double::class.javaPrimitiveType
                                    )
                                ) {
                                    argument.putDouble(
                                        IPCConstants.PARAMETER_KEYS[index],
                                        arg as Double? ?: 0.0
                                    )
                                } else {
                                    // Any declared type outside this list is sent as a null string
                                    // under its key, so its value never reaches the provider.
                                    L.e("anxin_ipc", "这个方法参数类型暂时不支持解析，请使用string")
                                    argument.putString(
                                        IPCConstants.PARAMETER_KEYS[index], null
                                    )
                                }
                            }

                        }
                        // The method name alone becomes the provider call's method string, so
                        // overloads that share a name send the same string and differ only in the
                        // argument fields.
                        val methodName = method.name
                        // 发起调用
                        return realCall(context, uri, methodName, argument, returnType)
                    }
                    return null
                }
            }) as T
    }

    /**
     * Performs the cross-process call and converts the string reply to returnType. A failed call
     * still produces a value: Unit, false, a numeric zero or null, depending on the return type.
     */
    private fun realCall(
        context: Context,
        uri: String,
        methodName: String,
        argument: Bundle,
        returnType: Class<*>,
    ): Any? {
        L.d("anxin_ipc", "realCall", methodName, returnType, uri)
        // Shared zero that each numeric branch converts to its own type.
        val fallback = 0
        // 发起真实调用
        val resultBundle = try {
            context.applicationContext.contentResolver
                .call(Uri.parse(uri), methodName, null, argument)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
        // The reply is read only as a string under CALL_RETURN_VALUE, so every return value
        // travels as text.
        val result = resultBundle?.getString(IPCConstants.CALL_RETURN_VALUE)
        // Checked before any parsing, so a void method returns Unit even when the call failed.
        if (Utils.isVoidType(returnType)) {
            L.d("anxin_ipc", "return void")
            return Unit
        }
        if (Utils.isClassEquals(returnType, Boolean::class.javaPrimitiveType)) {
            L.d("anxin_ipc", "return Boolean")
            // toBoolean gives true only for "true", ignoring case. Replies such as "1", "yes" or a
            // missing reply give false.
            return result?.toBoolean() ?: false
        }
        if (Utils.isClassEquals(returnType, Int::class.javaPrimitiveType)) {
            L.d("anxin_ipc", "return Int")
            // A missing or unparsable reply falls back to 0. For example, "12" gives 12 and "abc"
            // gives 0.
            return kotlin.runCatching { result?.toInt() }.getOrNull() ?: fallback
        }
        if (Utils.isClassEquals(returnType, Long::class.javaPrimitiveType)) {
            L.d("anxin_ipc", "return Long")
            // For example, "9000000000" gives 9000000000L, while a missing or malformed reply
            // gives 0L.
            return kotlin.runCatching { result?.toLong() }.getOrNull() ?: fallback.toLong()
        }
        if (Utils.isClassEquals(returnType, Float::class.javaPrimitiveType)) {
            L.d("anxin_ipc", "return Float")
            // For example, "1.5" gives 1.5f, and "abc" or a missing reply gives 0f. Double below
            // follows the same rule.
            return kotlin.runCatching { result?.toFloat() }.getOrNull() ?: fallback.toFloat()
        }
        if (Utils.isClassEquals(returnType, Double::class.javaPrimitiveType)) {
            L.d("anxin_ipc", "return Double")
            return kotlin.runCatching { result?.toDouble() }.getOrNull() ?: fallback.toDouble()
        }
        // Every other return type receives the raw reply string, or null if the call failed or the
        // key was absent.
        return result
    }

}
