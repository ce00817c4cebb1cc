/*
 * Injects start-up values into static fields by reflection. The handler reads a JSON list of class
 * names. For each class it takes the static fields carrying @Environment, and also the fields
 * named by methods carrying @Environment. A field gets the host Context, Resources, process type
 * or APK path according to its type, and then a tag value if it has a tag. All values come from
 * Env, so Env.startup must have run.
 */
package com.meta.box.initialize

import android.content.Context
import android.content.res.Resources
import com.meta.p4n.tags.Environment
import com.meta.p4n.tags.enums.initialize.EnvType
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.Logger
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class EnvironmentHandler : BaseHandler() {
    companion object {
        private val log = Logger.get("@EnvHandler")
    }

    internal fun handle() {
        val envJson = getJsonFrom("e9t")
        val envJsonArray = envJson.getJSONArray("env")
        val length = envJsonArray.length()
        for (i in 0 until length) {
            val className = envJsonArray.getString(i)
            val clz = Class.forName(className)
            clz.declaredFields.forEach { field ->
                if (Modifier.isStatic(field.modifiers)) {
                    val annotation = field.getAnnotation(Environment::class.java)
                    if (annotation != null) {
                        // Non-static fields are skipped, because every set below passes null as
                        // the receiver.
                        handle(clz, field, annotation)
                    }
                }
            }
            clz.declaredMethods.forEach { method ->
                val annotation = method.getAnnotation(Environment::class.java)
                if (annotation != null) {
                    // The field name is the text before the first "$", so a method named "foo$bar"
                    // targets field "foo". getDeclaredField throws if no such field exists.
                    val methodName = method.name.split("$")[0]
                    val field = clz.getDeclaredField(methodName)
                    handle(clz, field, annotation)
                }
            }
        }
    }

    /**
     * 设置apk或file位置
     */
    private fun setPathFrom(field: Field, file: File) {
        // File fields get the File itself; String or CharSequence fields get its canonical path.
        // Any other type only warns, and in debug mode that throws.
        when (field.type) {
            File::class.java -> field.set(null, file)
            String::class.java -> field.set(null, file.canonicalPath)
            CharSequence::class.java -> field.set(null, file.canonicalPath)
            else -> warning("${field.name} is not a File or a String")
        }
    }

    private fun handle(cls: Class<*>, field: Field, environment: Environment) {
        // This is needed for private fields, because every branch below writes through field.set.
        field.isAccessible = true
        when (field.type) {
            Context::class.java -> {
                log.i(environment.env, "context to:", cls, field.name)
                when (environment.env) {
                    EnvType.HOST -> field.set(null, Env.context)
                    else -> warning("host handle Context only host Context supported")
                }
            }

            Resources::class.java -> {
                log.i(environment.env, "resources to:", cls, field.name)
                when (environment.env) {
                    EnvType.HOST -> field.set(null, Env.context.resources)
                    else -> warning("host handle Resources only host Resources supported")
                }
            }

            ProcessType::class.java -> {
                log.i(environment.env, "process type to:", cls, field.name)
                // Unlike Context and Resources, this is set whatever env says and may wait in the
                // retry loop of Env.processType.
                field.set(null, Env.processType)
            }

            else -> if (environment.apk) {
                log.i(environment.env, "apk to:", cls, field.name)
                when (environment.env) {
                    EnvType.HOST -> setPathFrom(field, Env.hostApk)
                    else -> warning("@e9t handle apk must set value of 'env'")
                }
            }
        }
        // The tag step runs after the type step, so a tag can overwrite a value that was set by
        // type.
        if (environment.tag.isNotEmpty()) {
            log.i(environment.tag, "to:", cls, field.name)
            // This reserved tag takes the debug flag and returns early, skipping the config and
            // metadata lookups.
            if (environment.tag == "IS_DEBUG_MODE") {
                field.set(null, Env.debugMode)
                return
            }
            // The onConfig callback wins; manifest metadata is the fallback only when the callback
            // returns null. A non-string or failing metadata read becomes null.
            val useValue = Env.onConfig(environment.tag)
                ?: try {
                    Env.metadata.getString(environment.tag)
                } catch (e: Throwable) {
                    null
                }
            when (useValue) {
                null -> {
                    warning("@e9t with ${environment.tag} get null")
                    // A null value always warns. A nonNull field keeps its current value; other
                    // fields are cleared to null.
                    if (!environment.nonNull) {
                        field.set(null, useValue)
                    }
                }
                else -> field.set(null, useValue)
            }
        }
    }
}
