package com.meta.box.initialize

import android.content.Context
import com.meta.p4n.tags.enums.initialize.PhaseType

/**
 * Each hook runs the start-up handlers of its phase over the generated __I_n_i_t__ lists:
 * environment injection and value delegates first (Env must be started before), the component
 * delegates once the engine proxy is started, and the @Initialize methods of each phase. Subclasses
 * do their own work first and then call super.
 */
open class MyAppLifeBase{
    open fun onAttachBaseContextBegin(base: Context){
        EnvironmentHandler().handle()
        ValueDelegatesHandler().handle()
        InitializeHandler(PhaseType.ATTACH_BEGIN).handle()
    }
    open fun onAttachBaseContextEnd(base: Context){
        PluginDelegatesHandler().handle()
        InitializeHandler(PhaseType.ATTACH_END).handle()
    }
    open fun onCreateBegin(app: Context){
        InitializeHandler(PhaseType.CREATE_BEGIN).handle()
    }
    open fun onCreateEnd(app: Context){
        InitializeHandler(PhaseType.CREATE_END).handle()
    }
}
