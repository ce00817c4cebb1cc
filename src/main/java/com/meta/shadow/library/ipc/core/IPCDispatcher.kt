/*
 * Runs an incoming IPC call by reflection. The extras Bundle names the implementation class, the
 * number of arguments sent and the target method's parameter count. dispatch picks the first
 * declared method that matches both the name and the parameter count, then waits a bounded time
 * for IPC initialization. It then reads each argument from the Bundle according to that method's
 * declared parameter type and invokes the method with no receiver. Lookup failures and exceptions
 * thrown by the invocation produce an empty string, and a null return value also becomes empty.
 */
package com.meta.shadow.library.ipc.core

import android.os.Bundle

import com.meta.p4n.trace.L
import com.meta.shadow.library.ipc.IPC
import com.meta.shadow.library.ipc.IPCConstants
import com.meta.shadow.library.ipc.utils.Utils

class IPCDispatcher : IDispatch {

    override fun dispatch(methodName: String, extras: Bundle?): String {
        // A null or empty Bundle cannot name the implementation class, so the call ends early with
        // an empty result.
        if (extras == null || extras.isEmpty) {
            L.e("anxin_ipc", "参数是空的")
            return ""
        }
        val implClazz = extras.getSerializable(IPCConstants.IMPL_CLAZZ) as Class<*>
        val argumentCount = extras.getInt(IPCConstants.ARGUMENT_COUNT)
        val methodParamSize = extras.getInt(IPCConstants.METHOD_PARAMS_SIZE)
        L.d("anxin_ipc", "dispatch", argumentCount, methodParamSize, implClazz)
        val methods = implClazz.declaredMethods
        if (methods.isNullOrEmpty() || methodName.isEmpty()) {
            L.e("anxin_ipc", "实现类中没有方法(${methods?.size})或者方法名是空的($methodName)")
            return ""
        }
        // Overloads are told apart only by parameter count, so two same-named methods of equal
        // arity resolve to whichever declaredMethods lists first.
        val method = methods.firstOrNull { it.name == methodName && it.parameterTypes.size == methodParamSize }
        if (method == null) {
            L.e("anxin_ipc", "实现类中没有找到方法" + methodName)
            return ""
        }
        // Wait for the app to finish initializing, polling a bounded number of times
        var count = 200
        // The pre-decrement allows at most 199 sleeps of 32 ms, about 6.4 seconds, after which the
        // call proceeds even if initialization has not finished.
        while (!IPC.isInit() && --count > 0) {
            L.d("anxin_ipc", "等待app初始化完成", count)
            Thread.sleep(32)
        }
        // Clamping a negative count to zero gives methods with no arguments an empty array.
        val args = arrayOfNulls<Any>(if (argumentCount > 0) argumentCount else 0)
        if (argumentCount > 0) {
            val methodParameters = method.parameterTypes
            for (index in 0 until argumentCount) {
                val clz = methodParameters[index]
                // Positions are read in parallel from parameterTypes and PARAMETER_KEYS, so both
                // must cover argumentCount entries.
                val key = IPCConstants.PARAMETER_KEYS[index]
                L.d("anxin_ipc", "param", "index", index, "clz", clz)
                // Typed primitive getters return their zero default, for example 0 or false, when
                // a key is absent.
                if (Utils.isClassEquals(clz, ArrayList::class.java)) {
                    args[index] = extras.getSerializable(key) as ArrayList<*>
                } else if (Utils.isClassEquals(clz, HashMap::class.java)) {
                    args[index] = extras.getSerializable(key) as HashMap<*, *>
                } else if (Utils.isClassEquals(clz, Char::class.javaPrimitiveType)) {
                    args[index] = extras.getChar(key)
                } else if (Utils.isClassEquals(clz, Short::class.javaPrimitiveType)) {
                    args[index] = extras.getShort(key)
                } else if (Utils.isClassEquals(clz, Byte::class.javaPrimitiveType)) {
                    args[index] = extras.getByte(key)
                } else if (Utils.isClassEquals(clz, String::class.java)) {
                    args[index] = extras.getString(key)
                } else if (Utils.isClassEquals(clz, Boolean::class.javaPrimitiveType)) {
                    args[index] = extras.getBoolean(key)
                } else if (Utils.isClassEquals(clz, Int::class.javaPrimitiveType)) {
                    args[index] = extras.getInt(key)
                } else if (Utils.isClassEquals(clz, Long::class.javaPrimitiveType)) {
                    args[index] = extras.getLong(key)
                } else if (Utils.isClassEquals(clz, Float::class.javaPrimitiveType)) {
                    args[index] = extras.getFloat(key)
                } else if (Utils.isClassEquals(clz, Double::class.javaPrimitiveType)) {
                    args[index] = extras.getDouble(key)
                } else {
                    // A String passed to a parameter of another type makes invoke throw, and the
                    // catch below turns that into an empty result.
                    L.e("anxin_ipc","这个类型暂时不支持解析，请使用string")
                    args[index] = extras.getString(key)
                }
            }
        }
        L.d("anxin_ipc","args", args.contentToString())

        var result = ""
        try {
            // With a null receiver, only static methods can run, because an instance method makes
            // invoke throw.
            result = method.invoke(null, *args)?.toString() ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            L.e("anxin_ipc", "最后执行invoke报错了")
        }
        L.d("anxin_ipc", "result=$result")
        return result
    }
}
