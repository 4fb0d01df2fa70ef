package app.dropbox;

/** Stand-in for kotlinx's thread-local context element: the thread local and the value it takes. */
public class ThreadLocalEntry implements ChainNode {
    public ThreadLocal threadLocal;
    public Object value;
}
