package app.util

import android.text.Spannable
import android.text.style.CharacterStyle
import android.widget.TextView

object SpanUtils {

    /**
     * Takes the character spans (clickable links, images, colours) off the view's text, so that
     * the listeners and drawables they hold are let go with the view.
     */
    fun clearSpan(textView: TextView?) {
        val text = textView?.text as? Spannable ?: return
        for (span in text.getSpans(0, text.length, CharacterStyle::class.java)) {
            text.removeSpan(span)
        }
    }
}
