package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.QuizCategory

/**
 * A kanji-writing question: the answer is the kanji, with its readings, stroke count, radical and
 * compounds for the gallery.
 */
class KanjiKakiQuestion(
    id: String,
    quizCategory: QuizCategory,
    type: QuestionType,
    answer: String,
    playerTitle: String,
    playerSubtitle: String,
    playerTitleSoundPath: String,
    description2: String,
    extraDescription: String,
    extraSoundPath: String,
    val onyomi: String,
    val kunyomi: String,
    val kakusu: Int,
    val busyu: String,
    val jyukugo: String
) : Question(
    id, quizCategory, type, answer, playerTitle, playerSubtitle, playerTitleSoundPath,
    description2, extraDescription, extraSoundPath
)
