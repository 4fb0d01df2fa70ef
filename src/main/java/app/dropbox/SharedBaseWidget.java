package app.dropbox;

/**
 * Declares nothing of its own; it only joins WidgetBase with three interfaces.
 */
public abstract class SharedBaseWidget extends WidgetBase implements FirstWidgetInterface, SecondWidgetInterface, ThirdWidgetInterface {
}
