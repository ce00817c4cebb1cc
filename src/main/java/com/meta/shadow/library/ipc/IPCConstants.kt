/*
 * Holds the Bundle keys and provider URIs that the IPC proxy and the provider side must agree on.
 * Both URIs embed the application id, so each app build addresses its own provider authorities.
 */
package com.meta.shadow.library.ipc

import com.meta.shadow.library.config.LibBuildConfig

object IPCConstants {
    const val CALL_RETURN_VALUE = "ipc_call_return_value"
    const val IMPL_CLAZZ = "impl_clazz"
    const val METHOD_PARAMS_SIZE = "method_params_size"
    const val ARGUMENT_COUNT = "argument_count"
    /**
     * The proxy indexes this array by argument position, which limits calls to ten arguments.
     */
    val PARAMETER_KEYS = arrayOf(
        "parameter0",
        "parameter1",
        "parameter2",
        "parameter3",
        "parameter4",
        "parameter5",
        "parameter6",
        "parameter7",
        "parameter8",
        "parameter9"
    )
    val HOST_URI = "content://${LibBuildConfig.APPLICATION_ID}.com.meta.shadow.library.ipc.bridge.HostIPC"
    val XIPC_URI = "content://${LibBuildConfig.APPLICATION_ID}.com.meta.shadow.library.ipc.bridge.XIPC"
}
