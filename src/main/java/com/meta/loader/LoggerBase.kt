/*
 * Supplies shared parts for ILogger implementations: the name, an elapsed-time prefix, a no-op
 * save, and a builder that joins arguments with a stack dump.
 */
package com.meta.loader

abstract class LoggerBase(val name:String):ILogger{
	
	companion object {
		/**
		 * Each frame is preceded by a newline and a tab, so every frame sits on its own indented
		 * line.
		 */
		private val stackNewLine = charArrayOf('\n', '\t')
	}
	
	override fun myName() = name
	
	internal fun timeHead(start:Long) = StringBuilder().apply {
		append("[et: ")
		append(timeDisplay(System.currentTimeMillis() - start))
		append(']')
	}
	
	/**
	 * Does nothing here, so subclasses that keep output must override it.
	 */
	override fun save(tag:String, vararg args:Any?) {
	}
	
	// Uses the stack of the first Throwable argument, else the current thread's stack
	protected fun stackBuilder(vararg args:Any?):StringBuilder {
		val localStack = args.firstNotNullOfOrNull {
			(it as? Throwable)?.let { e ->
				e.stackTrace.also {
					// Printing the throwable's trace is a side effect on top of the text built
					// below.
					e.printStackTrace()
				}
			}
		} ?: Thread.currentThread().stackTrace
		
		return joinBuilder(args).apply {
			for(e in localStack) {
				append(stackNewLine).append(e)
			}
		}
	}

}
