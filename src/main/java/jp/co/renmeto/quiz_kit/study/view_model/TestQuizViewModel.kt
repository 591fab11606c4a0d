package jp.co.renmeto.quiz_kit.study.view_model

import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * 教科のテストのセル。
 */
class TestQuizViewModel(testQuiz: StudyObject, clickLocker: ClickLocker) : QuizStartViewModel(testQuiz, clickLocker)
