/*
 * Declares a BaseIPC subclass that adds no members of its own.
 */
package com.meta.shadow.library.ipc.bridge

import com.meta.shadow.library.ipc.core.BaseIPC

class HostIPC : BaseIPC()
