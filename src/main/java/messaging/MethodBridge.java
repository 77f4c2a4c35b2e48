package messaging;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Arrays;
import java.util.Collections;

/**
 * A named method channel on the messenger. Replies reach the Dart side as an envelope: a
 * one-element list holding the result for a success, a list of code, message and details for an
 * error, and null for notImplemented.
 */
public class MethodBridge {
    public interface Reply {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    public interface CallHandler {
        void onMethodCall(MethodInvocation call, Reply result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodBridge(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Replaces any handler already on this channel name. Each message is cast to MethodInvocation,
     * so whatever is sent here must be one.
     */
    public void setCallHandler(CallHandler handler) {
        messenger.setMessageHandler(name, (message, reply) -> handler.onMethodCall((MethodInvocation) message, new Reply() {
            @Override
            public void success(Object result) {
                // Wrapping the result in a list lets the Dart side tell a null success, [null],
                // apart from notImplemented, which is a bare null.
                reply.accept(Collections.singletonList(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                reply.accept(Arrays.asList(code, message, details));
            }

            @Override
            public void notImplemented() {
                reply.accept(null);
            }
        }));
    }

    public void invokeMethod(String method, Object arguments) {
        // No reply is awaited here, and none is passed to the messenger.
        messenger.send(name, new MethodInvocation(method, arguments));
    }
}
