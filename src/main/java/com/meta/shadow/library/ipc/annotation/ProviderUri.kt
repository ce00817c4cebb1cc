/*
 * Pairs each enum constant with a provider URI string from IPCConstants.
 */
package com.meta.shadow.library.ipc.annotation

import com.meta.shadow.library.ipc.IPCConstants

enum class ProviderUri(val uri: String) {
    H(IPCConstants.HOST_URI),
    X(IPCConstants.XIPC_URI);
}
