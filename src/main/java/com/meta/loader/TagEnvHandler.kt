/*
 * Runs in the constructor: it reads a list of class names from the zip entry assets/api/e9t and
 * fills each class's static fields annotated with Environment. Depending on the field type and the
 * annotation, a field gets the host or plugin Context, Resources, the process type, an apk path,
 * or a tagged value. The listed classes must be loadable by Class.forName at that point. Hotfix
 * and the loader must already hold the values being copied.
 */
package com.meta.loader

import android.content.Context
import android.content.res.Resources
import com.meta.p4n.tags.Environment
import com.meta.p4n.tags.enums.initialize.EnvType
import com.meta.p4n.tags.enums.initialize.ProcessType
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.zip.ZipFile

class TagEnvHandler(
	private val loader:SubLoader,
	zf:ZipFile,
) : TagHandlerBase() {
	companion object{
		private val log= getLog("@e9t")
	}
	
	init {
		zf.getInputStream(zf.getEntry("assets/api/e9t")).use {
			handle(JSONObject(it.asString(false)))
		}
	}
	
	private fun handle(json:JSONObject){

		// Accepts only File, String or CharSequence fields. String and CharSequence fields get the
		// canonical path, whose lookup can throw IOException.
		fun setPathFrom(f:Field,file:File){
			val tp = f.type
			when{
				tp===File::class.java -> {
					f.set(null,file)
				}
				tp===String::class.java -> {
					f.set(null,file.canonicalPath)
				}
				tp===CharSequence::class.java -> {
					f.set(null,file.canonicalPath)
				}
				else -> {
					warning("${f.name} is not a File or a String")
				}
			}
		}

		fun Class<*>.handle(field:Field) {
			field.getAnnotation(Environment::class.java)?.let {

				if(field.type == Context::class.java) {
					log.i(it.env, "context to:", this,field.name)
					// An env other than HOST or PLUGIN only warns; that throws in debug mode and
					// otherwise leaves the field untouched.
					when(it.env) {
						EnvType.HOST   -> field.set(null,Hotfix.context)
						EnvType.PLUGIN -> field.set(null,loader.context)
						else           -> warning("@e9t handle Context must set value of 'env'")
					}
				} else if(field.type == Resources::class.java) {
					log.i(it.env, "resources to:", this,field.name)
					when(it.env) {
						EnvType.HOST   -> field.set(null,Hotfix.context.resources)
						EnvType.PLUGIN -> field.set(null,loader.res)
						else           -> warning("@e9t handle Resources must set value of 'env'")
					}
				} else if(field.type == ProcessType::class.java) {
					log.i(it.env, "process type to:", this,field.name)
					field.set(null,Hotfix.processType)
				} else if(it.apk) {
					log.i(it.env, "apk to:",this,field.name)
					when(it.env) {
						EnvType.HOST   -> setPathFrom(field,Hotfix.hostApk)
						EnvType.PLUGIN -> setPathFrom(field,loader.pluginApk)
						else           -> warning("@e9t handle apk must set value of 'env'")
					}
				}

				// The tag is checked independently of the branches above, so a field set there can
				// be overwritten here.
				if(it.tag.isNotEmpty()) {
					log.i(it.tag,"to:",this,field.name)
					if(it.tag=="MY_SO"){
						val soFiles = loader.currPluginInfo.getPluginSoFiles()
						log.i("so file",soFiles)
						field.set(null,soFiles.toTypedArray())
					}else if(it.tag=="IS_DEBUG_MODE"){
						field.set(null,Hotfix.debugMode)
					}else{
						// Init callback first, then the host metadata
						val value:Any? = Hotfix.onInitEnv.invoke(it.tag) ?: try{
							Hotfix.metadata.getString(it.tag)
						}catch(e:Throwable){
							null
						}

						if(value == null) {
							warning("@e9t with ${it.tag} get null")
							// A nonNull field keeps its current value when no value is found.
							if(!it.nonNull) field.set(null, value)
						}else{
							field.set(null, value)
						}
					}
				}
			}
		}

		val envs = json.getJSONArray("env")
		log.i("env:'${loader.pluginApk}'",envs)

		for(i in 0 until envs.length()){
			val clzName = envs.getString(i)
			// An unknown class name throws ClassNotFoundException, which stops the remaining
			// entries.
			val cls = Class.forName(clzName)
			cls.declaredFields.forEach {
				// Only static fields are handled, since every set call passes null as the
				// receiver.
				if(Modifier.isStatic(it.modifiers)) {
					it.isAccessible = true
					cls.handle(it)
				}
			}
		}
	}
}
