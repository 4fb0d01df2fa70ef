package app.dropbox;

import java.lang.reflect.InvocationHandler;

/** Guava's invocation handler behind an artificial TypeVariable proxy; it answers from its SettingsHelper (kind 0). */
public abstract class TypeVariableHandler implements InvocationHandler {
    public SettingsHelper typeVariableImpl;
}
