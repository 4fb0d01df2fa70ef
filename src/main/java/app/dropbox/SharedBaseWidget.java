package app.dropbox;

/**
 * Declares nothing of its own; it only joins vk0 with three interfaces.
 */
public abstract class SharedBaseWidget extends vk0 implements uy2, e70, au1 {
}
