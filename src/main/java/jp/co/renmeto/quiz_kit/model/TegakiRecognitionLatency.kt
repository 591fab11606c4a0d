package jp.co.renmeto.quiz_kit.model

/**
 * How long handwriting recognition waits after the last stroke before judging.
 */
enum class TegakiRecognitionLatency {
    SHORT,
    NORMAL,
    LONG
}
