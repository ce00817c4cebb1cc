/*
 * In debug mode a warning throws; otherwise it is silently ignored.
 */
package com.meta.loader

abstract class TagHandlerBase{

	protected fun warning(message:String){
		if(Hotfix.debugMode) {
			throw RuntimeException(message)
		}
	}
}
