/*
 * Declares a read-only user UUID string for implementers to supply.
 */
package com.meta

interface OnHotfixInitialize {
    val userUUID: String
}
