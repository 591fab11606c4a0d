package jp.co.renmeto.quiz_kit.model

/**
 * How long handwriting recognition waits after the last stroke before judging.
 */
enum class TegakiRecognitionLatency(val millis: Long) {
    SHORT(300),
    NORMAL(600),
    LONG(1000)
}
