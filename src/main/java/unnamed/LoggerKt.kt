/*
 * Forwards messages and errors with arguments to AdLogger under one fixed tag.
 */
package unnamed

fun log(message : String, vararg args : Any?) = AdLogger.tag("PrismaConnect").log(message, *args)

fun logError(t: Throwable?, message : String, vararg args : Any?) =  AdLogger.tag("PrismaConnect").error(t, message, *args)
