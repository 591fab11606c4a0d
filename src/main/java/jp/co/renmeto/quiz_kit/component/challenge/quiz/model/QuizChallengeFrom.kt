package jp.co.renmeto.quiz_kit.component.challenge.quiz.model

import jp.co.renmeto.quiz_kit.model.Quiz

/**
 * クイズ [quiz] の出題のしかた。 AppType.buildQuizChallengeFrom が作る。
 *
 * @param isQuestionOrdered true ならデータの順、 false なら混ぜて出す
 */
class QuizChallengeFrom(val quiz: Quiz, val isQuestionOrdered: Boolean)
