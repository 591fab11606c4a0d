package jp.co.renmeto.quiz_kit.text

import android.app.Activity
import android.icu.text.BreakIterator
import android.view.View
import android.view.ViewGroup

/**
 * Splits text into words for languages that do not separate words with spaces.
 */
object WordTokenizer {
    /**
     * Words in order; spaces and punctuation between them are dropped.
     */
    fun tokenize(text: String): List<String> {
        val iterator = BreakIterator.getWordInstance()
        iterator.setText(text)
        val words = mutableListOf<String>()
        var start = iterator.first()
        var end = iterator.next()
        while (end != BreakIterator.DONE) {
            val word = text.substring(start, end)
            if (word.any { Character.isLetterOrDigit(it) }) words.add(word)
            start = end
            end = iterator.next()
        }
        return words
    }

    /**
     * Shows the view over the whole screen of the activity it was inflated for.
     */
    fun attach(view: View) {
        val activity = view.context as Activity
        activity.addContentView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }
}
