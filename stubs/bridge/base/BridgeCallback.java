// Stand-in for the virtual-app engine's callback type: how the engine calls back into the host.
package bridge.base;

public interface BridgeCallback {
    Object on(String message, Object... args);
}
