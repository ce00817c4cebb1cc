package com.meta.core.proxy.interfaces.bridge;

/**
 * A callback handed to the engine through the proxy; MetaCoreproxyhelper wraps it as the engine's
 * BridgeCallback. The engine calls it with a message name and that message's arguments.
 */
public interface XBridgeCallback {
    Object on(String name, Object... args);
}
