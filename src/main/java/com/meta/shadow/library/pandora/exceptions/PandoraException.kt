/*
 * Unchecked exception, constructed only within this module, that wraps a failure cause with a
 * message.
 */
package com.meta.shadow.library.pandora.exceptions

class PandoraException internal constructor(msg: String, cause: Throwable) :
    IllegalStateException(msg, cause)
