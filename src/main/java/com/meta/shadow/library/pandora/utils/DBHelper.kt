package com.meta.shadow.library.pandora.utils

/**
 * Empty singleton object that declares no members and holds no state.
 */
object DBHelper
