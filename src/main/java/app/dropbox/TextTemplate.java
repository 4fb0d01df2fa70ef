package app.dropbox;

/**
 * A localized text with {key} placeholders ("Your {cloud_name} storage is full"), filled with put
 * and read with format.
 */
public final class TextTemplate {
    private String text;

    public TextTemplate(String template) {
        this.text = template;
    }

    /** Puts value in place of every {key}. */
    public TextTemplate put(CharSequence value, String key) {
        text = text.replace("{" + key + "}", value);
        return this;
    }

    public String format() {
        return text;
    }
}
