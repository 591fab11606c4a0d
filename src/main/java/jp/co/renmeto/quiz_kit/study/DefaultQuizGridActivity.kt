/*
 * Grid form of the category's question list: each quiz cell comes from the app type's
 * challenge-list builder and shares the screen's click lock.
 */
package jp.co.renmeto.quiz_kit.study

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.study.view_model.QuizListViewModel

/**
 * 問題カテゴリの問題一覧のグリッド版。問題のセルはそのクイズを始める。
 */
class DefaultQuizGridActivity : QuizGridActivity() {

    override fun createViewModel(quiz: Quiz): QuizListViewModel<Quiz> =
            AppComponents.appConfig().appType.buildChallengeListQuizViewModel(quiz, clickLocker)
}
