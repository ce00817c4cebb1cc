/*
 * Declares the logging contract: formatted, joined, timed, error and stack-trace output, tagged
 * saves, and closing.
 */
package com.meta.loader

interface ILogger{
	fun myName():String
	
	fun f(fmt:String, vararg args:Any?)
	
	fun i(vararg args:Any?)
	fun time(start:Long, vararg args:Any?)
	
	fun e(vararg args:Any?)
	fun ef(fmt:String, vararg args:Any?)
	fun stack(vararg args:Any?)
	fun stackErr(vararg args:Any?)
	fun save(tag:String, vararg args:Any?)
	fun close():ILogger
}
