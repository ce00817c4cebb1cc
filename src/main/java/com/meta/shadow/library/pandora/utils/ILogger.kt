package com.meta.shadow.library.pandora.utils

/**
 * The utils Logger takes the same log output as the pandora Logger.
 */
typealias ILogger = com.meta.shadow.library.pandora.log.ILogger
