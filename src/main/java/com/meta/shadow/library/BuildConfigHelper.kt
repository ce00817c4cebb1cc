package com.meta.shadow.library

import com.meta.box.initialize.Env
import com.meta.shadow.library.config.LibBuildConfig
import java.lang.reflect.Modifier

/**
 * Fills LibBuildConfig at startup. Each static field takes the value that Env.onConfig or, failing
 * that, the manifest meta-data holds under the field's own name (for example BASE_URL_NEW); fields
 * with no value keep what they hold. APPLICATION_ID and APP_PACKAGE_NAME default to the app's
 * package name, which the IPC authorities and HostLib.isHostGame build on.
 */
internal object BuildConfigHelper {

    fun init() {
        LibBuildConfig::class.java.declaredFields.forEach { field ->
            if (!Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) return@forEach
            val value = Env.onConfig(field.name) ?: Env.metadata.get(field.name) ?: return@forEach
            when (field.type) {
                String::class.java -> field.set(null, value.toString())
                Int::class.javaPrimitiveType ->
                    ((value as? Number)?.toInt() ?: value.toString().toIntOrNull())?.let { field.setInt(null, it) }
                Boolean::class.javaPrimitiveType -> field.setBoolean(null, value.toString().toBoolean())
            }
        }
        val packageName = Env.context.packageName
        if (LibBuildConfig.APPLICATION_ID == null) LibBuildConfig.APPLICATION_ID = packageName
        if (LibBuildConfig.APP_PACKAGE_NAME == null) LibBuildConfig.APP_PACKAGE_NAME = packageName
    }
}
