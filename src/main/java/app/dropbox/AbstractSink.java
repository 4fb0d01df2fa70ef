/*
 * Abstract base for Sink implementations that declares nothing of its own.
 */
package app.dropbox;

public abstract class AbstractSink implements Sink {}
