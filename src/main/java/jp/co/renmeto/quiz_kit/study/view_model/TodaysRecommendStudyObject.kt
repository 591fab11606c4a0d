/*
 * StudyObject for the today's-recommended cell. It has a fixed id, a name from string resources
 * and the questions of the first quiz TodaysRecommendFeature returns. The quiz is picked once, in
 * create; with no quiz the question list is empty.
 */
package jp.co.renmeto.quiz_kit.study.view_model

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.feature.TodaysRecommendFeature
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * 今日のおすすめクイズのセルの StudyObject。今日のクイズの問題を数える。
 */
class TodaysRecommendStudyObject private constructor(private val quiz: Quiz?) : StudyObject() {

    override val id: String
        get() = "todays_recommend"

    /**
     * Read from resources on each access, so it follows the app's current strings.
     */
    override val name: String
        get() = QuizApplication.instance().getString(R.string.qk_study_todays_recommended_quiz_title)

    /**
     * The list is taken from the quiz on each access; nothing is cached here.
     */
    override val studyQuestions: List<Question>
        get() = quiz?.questions ?: emptyList()

    /**
     * The private constructor leaves create as the only way to make one, so the quiz is always
     * taken from the feature.
     */
    companion object {
        /** Made on today's recommended quiz; counts nothing when there is none */
        fun create(): TodaysRecommendStudyObject =
                TodaysRecommendStudyObject(TodaysRecommendFeature.quizzes(QuizApplication.instance()).firstOrNull())
    }
}
