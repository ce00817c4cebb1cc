/*
 * Gson type token for parsing JSON into a Map<String,String>.
 */
package com.meta.shadow.library.lock.controller

import com.google.gson.reflect.TypeToken

internal class LockParamsTypeToken:TypeToken<Map<String,String>>()
