/*
 * Grades one spoken attempt at a question's player title. The title is simplified and split into a
 * set of keywords once, at construction. updateText stores each new recognizer text, normalized,
 * until finish is called. finish grades once by counting how many keywords appear among the
 * simplified tokens of the last text, compared against thresholds from the recognition level. The
 * result then maps to a correct or wrong AnswerKind.
 */
package jp.co.valmera.quiz_kit.question_text_speech

import java.util.Locale

import jp.co.renmeto.quiz_kit.text.WordTokenizer
import jp.co.renmeto.quiz_kit.model.TextSpeechRecognitionLevel
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question

class QuestionTextSpeechChallenge(private val question: Question, private val textSpeechRecognitionLevel: TextSpeechRecognitionLevel, private val locale: String) {
    private val keywords: Set<String>
    private val excellentCount: Int
    private val goodCount: Int
    private var finished: Boolean
    /** Offset computed against the previous recognized text on each update.  */
    private var inputOffset: Int
    /** The currently recognized text, maybe a partial.  */
    var recognizedText: String = ""
        private set
    var result: Result
        private set

    init {
        // A set, so a word repeated in the title counts once; empty tokens from repeated spaces
        // are dropped.
        keywords = simplify(question.playerTitle.trim()).tokenize().filter { s -> !s.isEmpty() }.toSet()
        // Thresholds are floored but kept at least 1. With 5 keywords, an excellentRate of 0.8
        // gives 4 and a goodRate of 0.5 gives 2 (2.5 floored). A title with no keywords still
        // needs 1 match, so it can only end as NICETRY.
        excellentCount = Math.max(1, (keywords.size * this.textSpeechRecognitionLevel.excellentRate).toInt())
        goodCount = Math.max(1, (keywords.size * this.textSpeechRecognitionLevel.goodRate).toInt())
        finished = false
        inputOffset = 0
        result = Result.NICETRY
    }

    val answerKind: AnswerKind
        get() = if (result == Result.NICETRY) AnswerKind.BATSU else AnswerKind.MARU

    /**
     * Grades only on the first call; later calls leave result unchanged.
     */
    fun finish() {
        if (!finished) {
            finished = true
            evaluate()
        }
        finished = true
    }

    private fun evaluate() {
        result = compute()
        // On EXCELLENT the shown text becomes the exact title in place of what was heard.
        if (result == Result.EXCELLENT) recognizedText = question.playerTitle
    }

    private fun compute(): Result {
        if (recognizedText.isEmpty()) return Result.NICETRY
        val recognizedKeywords = simplify(recognizedText).tokenize().toSet()
        // Each distinct keyword counts once, however often it was spoken.
        val matchedKeywords = keywords.count { keyword -> keyword in recognizedKeywords }
        return if (matchedKeywords >= excellentCount) Result.EXCELLENT else if (matchedKeywords >= goodCount) Result.GOOD else Result.NICETRY
    }

    fun isFinished(): Boolean {
        return finished
    }

    /**
     * Ignored once finished. Otherwise the new text replaces the old one rather than being
     * appended: it is capitalized, then dollar amounts and "smartphone" are rewritten.
     */
    fun updateText(text: String) {
        if (finished) return
        this.inputOffset =
            if (text.startsWith(recognizedText)) text.length - recognizedText.length else recognizedText.length
        recognizedText = normalizeText(capitalizeFirst(text))
    }

    private fun replaceDollars(s: String): String {
        // "$5 off" becomes "5 dollars off".
        return s.replace("(\\$)([0-9]+)".toRegex(), "\$2 dollars")
    }

    private fun normalizeText(s: String): String {
        return replaceDollars(s).replaceSmartphone()
    }

    private fun simplify(s: String): String {
        // Applied to both the title and the recognized text so they compare on equal terms. It
        // lowercases, removes number words wherever they occur, rewrites "&" as "and", and strips
        // digits and the listed punctuation.
        return s.lowercase()
            .replace("one", "")
            .replace("two", "")
            .replace("three", "")
            .replace("four", "")
            .replace("five", "")
            .replace("six", "")
            .replace("seven", "")
            .replace("eight", "")
            .replace("nine", "")
            .replace("ten", "")
            .replace(" o ", "")
            .replace("＆", "and") // zenkaku ＆
            .replace("&", "and")
            .replace("[\\d\\.\\?\\!\\,。、！？“”]".toRegex(), "")
            .trim()
    }

    private fun String.replaceSmartphone(): String {
        return replace("smartphone".toRegex(RegexOption.IGNORE_CASE), "smart phone")
    }

    private fun String.tokenize(): List<String> {
        // Only locale "en" splits on single spaces; every other locale goes through WordTokenizer.
        return if (locale == "en") split(" ") else WordTokenizer.tokenize(this)
    }

    private fun capitalizeFirst(s: String): String {
        // Uppercases only the first character, using the default locale.
        return if (s.isEmpty()) s else s[0].toString().uppercase(Locale.getDefault()) + s.substring(1)
    }

    enum class Result {
        NICETRY, GOOD, EXCELLENT
    }
}
