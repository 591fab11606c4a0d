package jp.co.renmeto.quiz_kit.model

/**
 * How strictly handwriting is judged. intValue is what the tracker reports.
 */
enum class TegakiRecognitionLevel(val intValue: Int) {
    EASY(0),
    NORMAL(1),
    HARD(2)
}
