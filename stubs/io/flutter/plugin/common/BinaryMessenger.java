package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Stand-in for Flutter's binary messenger, as the Flutter engine can't be had here: it carries
 * channel messages between Java and the Dart side in this process, as Java objects with no codec.
 * Messages sent to the Dart side before it listens wait for it, as in Flutter's channel buffers.
 */
public final class BinaryMessenger {
    private final Map<String, BiConsumer<Object, Consumer<Object>>> handlers = new HashMap<>();
    private final List<Runnable> pending = new ArrayList<>();
    private BiConsumer<String, Object> dart;

    /** Java side: handles what the Dart side sends on the channel, replying through the consumer. */
    public void setMessageHandler(String channel, BiConsumer<Object, Consumer<Object>> handler) {
        handlers.put(channel, handler);
    }

    /** Java side: sends a message to the Dart side. */
    public void send(String channel, Object message) {
        if (dart != null) {
            dart.accept(channel, message);
        } else {
            pending.add(() -> dart.accept(channel, message));
        }
    }

    /** Dart side: listens for what Java sends on any channel. */
    public void setDartListener(BiConsumer<String, Object> listener) {
        dart = listener;
        pending.forEach(Runnable::run);
        pending.clear();
    }

    /** Dart side: sends a message to the channel's handler; the reply is null where none is set. */
    public void sendFromDart(String channel, Object message, Consumer<Object> reply) {
        BiConsumer<Object, Consumer<Object>> handler = handlers.get(channel);
        if (handler == null) {
            reply.accept(null);
        } else {
            handler.accept(message, reply);
        }
    }
}
