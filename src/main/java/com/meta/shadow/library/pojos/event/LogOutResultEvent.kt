/*
 * Wraps a single flag that says whether logging out succeeded.
 */
package com.meta.shadow.library.pojos.event

class LogOutResultEvent(val isLogoutSuccess: Boolean)
