/*
 * Supplies the shared parameter map that Pandora keeps via setCommonParams.
 */
package com.meta.shadow.library.pandora

interface ICommonParams {
    fun get():Map<String,Any>
}
