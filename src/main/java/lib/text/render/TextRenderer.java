/*
 * from wraps a string, and into writes it to a TextView. When the string holds any '<' it is
 * parsed as HTML in legacy mode; otherwise it is set unchanged, null included.
 */
package lib.text.render;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * Puts a server text into a TextView: HTML markup is rendered, plain text is shown as it is.
 */
public final class TextRenderer {

    private final String text;

    private TextRenderer(String text) {
        this.text = text;
    }

    public static TextRenderer from(String text) {
        return new TextRenderer(text);
    }

    public void into(TextView view) {
        // One '<' is enough, so plain text such as "a < b" is also parsed as HTML.
        if (text != null && text.contains("<")) {
            view.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            view.setText(text);
        }
    }
}
