package messaging;

import java.util.Map;

/**
 * A method call on a channel: the method's name and its arguments, a map keyed by name or null.
 */
public final class MethodInvocation {
    public final String method;
    private final Object arguments;

    public MethodInvocation(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key, as the type the caller takes it as. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Null arguments give null for every key. Arguments that are not a Map throw
        // ClassCastException here.
        return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
    }

    @Override
    public String toString() {
        return method + " " + arguments;
    }
}
