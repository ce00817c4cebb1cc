/*
 * Wraps an object behind a dynamic proxy and forwards each call to the object's method of the same
 * name through reflection. Both factory methods install the same handler, which sends every call
 * with a non-null proxy and method into beforeInvoke. For names in targetMethods, beforeInvoke
 * first adapts XBridgeCallback arguments into BridgeCallback, then finds and invokes the matching
 * method. Any failure to find or invoke the method is swallowed and replaced by the zero-like
 * value from getDefaultResult, so the caller never sees the exception.
 */
package com.meta.core.proxy

import bridge.base.BridgeCallback
import com.meta.core.proxy.interfaces.bridge.XBridgeCallback
import com.meta.core.proxy.util.BasicDataTypeUtils
import com.meta.p4n.trace.L
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object MetaCoreproxyhelper {
  /**
   * The proxy implements c.interfaces, the interfaces that c declares directly, not c itself, and
   * is cast to T without a check. A call with a null proxy or method returns plain null, not a
   * default value.
   */
  fun <T> getProxy0(c: Class<T>, obj: Any): T = Proxy.newProxyInstance(c.classLoader, c.interfaces, object : InvocationHandler {
      override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? = if((proxy != null) && (method != null)) {
        beforeInvoke(method, args, obj)
      } else {
        ignoreFailure("getProxy0 proxy == null : ${proxy == null} ,method == null : ${method == null}")
        null
      }
    }) as T

  /**
   * Uses the same handler as getProxy0 but wraps the proxy in CoreResult.success; no path here
   * builds any other kind of result.
   */
  fun <T> getProxy(c: Class<T>, obj: Any): CoreResult<T> {
    val o = Proxy.newProxyInstance(c.classLoader, c.interfaces, object: InvocationHandler {
      override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? = if((proxy == null) || (method == null)) {
        ignoreFailure("getProxy proxy == null : ${proxy == null} ,method == null : ${method == null}")
        null
      } else {
        beforeInvoke(method, args,obj)
      }
    })
    return CoreResult.success(o as T)
  }

  /**
   * 在执行方法之前的处理
   * @param method Method
   * @param args Array<out Any?>?
   * @param obj Any
   * @return Any?
   */
  private fun beforeInvoke(method: Method, args: Array<out Any?>?, obj: Any): Any? {
    val returnType = method.returnType
    var target: Method? = null
    // No arguments: getMethod finds public methods, inherited ones included; getDeclaredMethod is
    // the fallback for non-public methods declared on the object's own class.
    if ((args != null && args.isEmpty()) || args == null) {  //不付参数
      try {
        target = obj.javaClass.getMethod(method.name)
      } catch (e: Exception) {
        try {
          target = obj.javaClass.getDeclaredMethod(method.name)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      if(target == null){
        ignoreFailure("beforeInvoke get ${method.name} result is null")
        return getDefaultResult(method.name,returnType)
      }
      return try {
        // Needed so that a non-public method found by getDeclaredMethod can be invoked.
        target.isAccessible = true
        target.invoke(obj)
      } catch (e: Exception) {
        e.printStackTrace()
        ignoreFailure("beforeInvoke invoke ${method.name} failed $e")
        getDefaultResult(method.name,returnType)
      }
    } else {
      // For these names the target is expected to take BridgeCallback wherever the interface takes
      // XBridgeCallback. For example, an interface method (String, XBridgeCallback) is looked up
      // as (String, BridgeCallback), and the argument at that position is wrapped in an adapter.
      if(targetMethods.contains(method.name)){  //比较特殊的api  修改了基本数据类型中的接口
        val applyParams = arrayOfNulls<Any>(method.parameterTypes.size)
        val applyParameterTypes = method.parameterTypes
        // Indexes parameterTypes by argument position, so it relies on the proxy passing exactly
        // one argument per declared parameter.
        for ((index, param) in args.withIndex()) {
          val parameterType = method.parameterTypes[index]
          // The check is an exact class match: a parameter declared as any other type is passed
          // through as it is.
          if (parameterType == XBridgeCallback::class.java) {  //这里是参数类型中包含xxx类型, 也就是需要给外层工程做一层包装
            val finalParam: XBridgeCallback = param as XBridgeCallback
            val callback = object : BridgeCallback {
                // The adapter forwards each on call, message and varargs included, to the caller's
                // callback and returns that callback's result.
                override fun on(message: String?, vararg args: Any?): Any? = finalParam.on(message, *args)
              }
            applyParameterTypes[index] = BridgeCallback::class.java
            applyParams[index] = callback
          } else {
            applyParams[index] = param
            applyParameterTypes[index] = parameterType
          }
        }
        try {
          target = obj.javaClass.getMethod(method.name, *applyParameterTypes)
        } catch (e: Exception) {
          e.printStackTrace()
          try {
            target = obj.javaClass.getDeclaredMethod(method.name, *applyParameterTypes)
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
        if(target == null){
          ignoreFailure("beforeInvoke get ${method.name} result is null")
          return getDefaultResult(method.name,returnType)
        }
        return try {
          target.isAccessible = true
          target.invoke(obj, *applyParams)
        } catch (e: Exception) {
          e.printStackTrace()
          ignoreFailure("beforeInvoke invoke ${method.name} failed $e")
          getDefaultResult(method.name,returnType)
        }
      }else {  //通用的方法没有修改输入参数类型
        // Other names are looked up with the interface's exact parameter types, and args are
        // passed on unchanged.
        try {
          target = obj.javaClass.getMethod(method.name, *method.parameterTypes)
        } catch (e: Exception) {
          e.printStackTrace()
          try {
            target = obj.javaClass.getDeclaredMethod(method.name, *method.parameterTypes)
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
        if(target == null){
          ignoreFailure("beforeInvoke get ${method.name}  result is null")
          return getDefaultResult(method.name,returnType)
        }
        return try {
          target.isAccessible = true
          target.invoke(obj, *args)
        } catch (e: Exception) {
          e.printStackTrace()
          ignoreFailure("beforeInvoke invoke ${method.name} failed $e")
          getDefaultResult(method.name,returnType)
        }
      }

    }
  }

  /**
   * Matched by name only, so every overload that carries one of these names takes the adapting
   * path.
   */
  private val targetMethods = mutableSetOf(
    "prepareApp",
    "prepareAppFromAssets",
    "addComponentDelegate",
    "createShortcut",
    "removeShortcut"
  )

  // Failures are swallowed; callers fall back to a default result.
  private fun ignoreFailure(message: String) {
  }

  /**
   * Maps the interface return type to a zero-like value. It gives 0 for char, short, byte, int,
   * long, float and double, false for boolean, and "" for String. Any other type, void included,
   * gets null.
   */
  private fun getDefaultResult(methodName: String, returnType: Class<*>) : Any? {
    var result: Any? = null
    if (BasicDataTypeUtils.isClassEquals(returnType, Char::class.java)) {
      result = 0.toChar()
    } else if (BasicDataTypeUtils.isClassEquals(returnType, Short::class.java)) {
      result = 0.toShort()
    } else if (BasicDataTypeUtils.isClassEquals(returnType, Byte::class.java)) {
      result = 0.toByte()
    } else if (BasicDataTypeUtils.isClassEquals(returnType, String::class.java)) {
      result = ""
    } else if (BasicDataTypeUtils.isClassEquals(returnType, Boolean::class.java)) {
      result = false
    } else if (BasicDataTypeUtils.isClassEquals(returnType, Int::class.java)) {
      result = 0
    } else if (BasicDataTypeUtils.isClassEquals(returnType, Long::class.java)) {
      result = 0L
    } else if (BasicDataTypeUtils.isClassEquals(returnType, Float::class.java)) {
      result = 0F
    } else if (BasicDataTypeUtils.isClassEquals(returnType, Double::class.java)) {
      result = 0.0
    }
    // Each fallback is logged together with the value it chose, null included.
    L.e("erbao-core-MetaCoreProxy", "$methodName result : $result ")
    return result
  }
}
