package com.meta.loader

/** A byte range [begin, end) of a file. */
data class Seg(val begin: Long, val end: Long)
