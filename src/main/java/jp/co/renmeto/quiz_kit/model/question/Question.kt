package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.QuizCategory

/**
 * One question of the content data. The player fields drive the listen-through player and the
 * speaking screens: the title is the phrase to say, the subtitle its (possibly HTML-marked)
 * translation, and the sound path names a raw resource.
 */
open class Question(
    val id: String,
    val quizCategory: QuizCategory,
    val type: QuestionType,
    val answer: String,
    val playerTitle: String,
    val playerSubtitle: String,
    val playerTitleSoundPath: String,
    val description2: String,
    val extraDescription: String,
    val extraSoundPath: String
) {
    val hasExtraSound: Boolean
        get() = extraSoundPath.isNotEmpty()

    /**
     * The subtitle as plain text: <br> made a space, other tags dropped and runs of whitespace
     * made one space. "また<b>明日</b>。" gives "また明日。".
     */
    fun normalizedPlayerSubtitle(): String = playerSubtitle
        .replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), " ")
        .replace(Regex("<[^>]*>"), "")
        .replace(Regex("\\s+"), " ")
        .trim()
}
