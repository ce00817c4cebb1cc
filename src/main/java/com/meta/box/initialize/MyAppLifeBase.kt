package com.meta.box.initialize

import android.content.Context

/**
 * All hooks are empty, so subclasses override only the ones they need.
 */
open class MyAppLifeBase{
    open fun onAttachBaseContextBegin(base: Context){

    }
    open fun onAttachBaseContextEnd(base: Context){

    }
    open fun onCreateBegin(app: Context){

    }
    open fun onCreateEnd(app: Context){

    }
}
