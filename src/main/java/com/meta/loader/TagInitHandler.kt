/*
 * Reads a JSON object from assets/api/i8e that maps class names to lists of method names. It
 * invokes each static no-argument method annotated with Initialize, scheduled through executeOn
 * for the annotation's process. With async set, a call made on the main thread goes through async;
 * otherwise a call made off the main thread is posted to Hotfix.handler. Parse failures and
 * failures of each call are printed rather than thrown.
 */
package com.meta.loader

import android.os.Looper
import com.meta.p4n.tags.Initialize
import com.meta.p4n.trace.Logger
import org.json.JSONObject
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.zip.ZipFile

class TagInitHandler(
	zf:ZipFile,
) : TagHandlerBase() {
	companion object {
		val log = Logger.get("@i8e")
	}
	
	init {
		zf.getInputStream(zf.getEntry("assets/api/i8e")).use {
			kotlin.runCatching {
				handle(JSONObject(it.asString(false)))
			}.onFailure {
				it.printStackTrace()
			}
		}
	}
	
	fun Method.tryInvoke(){
		runCatching {
			invoke(null)
		}.onFailure {
			it.printStackTrace()
		}
	}
	
	private fun handle(json:JSONObject){
		
		for(className in json.keys()) {
			val methods = json.getJSONArray(className)
			log.i(methods)
			
			for(i in 0 until methods.length()) {
				val methodName = methods.getString(i)
				val c = Class.forName(className)!!
				
				// A missing method goes through throwWhenDebug and is then skipped.
				val m = try {
					c.getDeclaredMethod(methodName)!!
				}catch(e:Throwable){
					e.throwWhenDebug()
					continue
				}
				
				// Methods without Initialize, or that are not static, are skipped silently.
				m.getAnnotation(Initialize::class.java)
					?.let { initialize ->
						if(Modifier.isStatic(m.modifiers)) {
							m.isAccessible = true
							executeOn(initialize.process) {
								if(initialize.async) {
									log.i("async:",c,m.name)
									if(Looper.getMainLooper() == Looper.myLooper()){
										async {
											m.tryInvoke()
										}
									}else{
										m.tryInvoke()
									}
								}else{
									log.i("sync:",c,m.name)
									
									if(Looper.getMainLooper() == Looper.myLooper()){
										m.tryInvoke()
									}else{
										Hotfix.handler.post {
											m.tryInvoke()
										}
									}
								}
							}
						}
					}
			}
		}
	}
}
