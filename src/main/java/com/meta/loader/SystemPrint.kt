/*
 * Writes log lines to System.out and System.err, prefixing each with the logger name and current
 * time. Info, formatted, timed and stack calls go to System.out, while e, ef and stackErr go to
 * System.err.
 */
package com.meta.loader

import java.io.PrintStream

class SystemPrint(name:String) : LoggerBase(name){
	
	private fun print0(printer:PrintStream,content: Any?) {
		printer.println("<${myName()} | ${currTimeFmt()}> $content")
	}
	
	private fun stack0(printer:PrintStream,vararg args:Any?){
		print0(printer,stackBuilder(*args))
	}
	
	override fun f(fmt:String, vararg args:Any?) {
		// Uses String.format rules, so too few args for the placeholders throws.
		print0(System.out,fmt.format(*args))
	}
	
	override fun i(vararg args:Any?) {
		print0(System.out,joinText(args))
	}
	
	override fun time(start:Long, vararg args:Any?) {
		print0(System.out,joinFromBuilder(timeHead(start), args))
	}
	
	override fun e(vararg args:Any?) {
		print0(System.err,joinText(args))
	}
	
	override fun ef(fmt:String, vararg args:Any?) {
		print0(System.err,fmt.format(*args))
	}
	
	override fun stack(vararg args:Any?) {
		stack0(System.out,*args)
	}
	
	override fun stackErr(vararg args:Any?) {
		stack0(System.err,*args)
	}
	
	/**
	 * Nothing is released; the caller gets CLOSED_LOGGER back in place of this logger.
	 */
	override fun close(): ILogger = CLOSED_LOGGER
	
}
