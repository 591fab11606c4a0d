package jp.co.renmeto.quiz_kit.service

import android.app.Activity
import android.content.Intent

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.AwardCertificateActivity
import jp.co.renmeto.quiz_kit.model.QuizProgress
import jp.co.renmeto.quiz_kit.model.challenge.Challenge

/**
 * 出題を終えたときの処理。カテゴリの全問をクリアしたときは賞状を出す。
 * 正解の記録は、その前に ChallengeService.save が済ませている。
 */
class ChallengeResultHandler {

    fun onChallengeResult(activity: Activity, challenge: Challenge) {
        val result = challenge.result ?: return
        if (!activity.resources.getBoolean(R.bool.qk_award_certificate_enabled)) return
        // この出題で新たにクリアした問題のカテゴリのどれかが全問クリアになったときだけ賞状を出す
        val newlyCleared = result.newlyClearedQuestionIDs.toSet()
        val categories = challenge.questions.filter { it.id in newlyCleared }.map { it.quizCategory }.distinct()
        val completed = categories.any { category ->
            category.questions.loadedQuestions.all { QuizProgress.isCleared(it.id) }
        }
        if (completed) {
            val certificate = AppComponents.appConfig().appType.createModelAwardCertificate(activity)
            activity.startActivity(
                Intent(activity, AwardCertificateActivity::class.java)
                    .putExtra(EXTRA_AWARD_CERTIFICATE, certificate)
                    .putExtra(EXTRA_AWARD_CERTIFICATE_HAS_MESSAGE, true)
            )
        }
    }

    companion object {
        const val EXTRA_AWARD_CERTIFICATE = "jp.co.renmeto.quiz_kit.award_certificate"
        const val EXTRA_AWARD_CERTIFICATE_HAS_MESSAGE = "jp.co.renmeto.quiz_kit.award_certificate_has_message"
    }
}
