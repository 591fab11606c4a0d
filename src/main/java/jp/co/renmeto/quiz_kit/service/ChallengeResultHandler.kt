/*
 * After a round ends, looks at each distinct category among the round's questions. Any category
 * whose loaded questions are all cleared in QuizProgress, and which has not yet been awarded, is
 * marked awarded, and one certificate screen is opened for all such categories. It depends on
 * result having been set and on ChallengeService.save having recorded cleared questions first.
 */
package jp.co.renmeto.quiz_kit.service

import android.app.Activity
import android.content.Intent

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.activity.AwardCertificateActivity
import jp.co.renmeto.quiz_kit.model.QuizProgress
import jp.co.renmeto.quiz_kit.model.challenge.Challenge

/**
 * 出題を終えたときの処理。カテゴリの全問をクリアしたときは、カテゴリごとに 1 度だけ賞状を出す。
 * 正解の記録は、その前に ChallengeService.save が済ませている。
 */
class ChallengeResultHandler {

    fun onChallengeResult(activity: Activity, challenge: Challenge) {
        // With no result yet (neither calculateResult nor pauseChallenge has run), nothing is
        // done.
        challenge.result ?: return
        // A resource flag turns the certificate off completely.
        if (!activity.resources.getBoolean(R.bool.qk_award_certificate_enabled)) return
        // 出題の問題のカテゴリのうち、全問クリアで賞状をまだ出していないものがあれば賞状を出す。
        // クリアは中断のたびに保存されるので、この出題で新たにクリアした問題には頼らない
        val completed = challenge.questions.map { it.quizCategory }.distinct().filter { category ->
            !QuizProgress.isAwarded(category.id) &&
                category.questions.loadedQuestions.all { QuizProgress.isCleared(it.id) }
        }
        if (completed.isNotEmpty()) {
            // Categories are marked before the screen starts, so later rounds skip them. Several
            // categories completed together share one certificate.
            QuizProgress.markAwarded(completed.map { it.id })
            // The app type builds the certificate's content.
            val certificate = AppComponents.appConfig().appType.createModelAwardCertificate(activity)
            activity.startActivity(
                Intent(activity, AwardCertificateActivity::class.java)
                    .putExtra(EXTRA_AWARD_CERTIFICATE, certificate)
                    .putExtra(EXTRA_AWARD_CERTIFICATE_HAS_MESSAGE, true)
            )
        }
    }

    /**
     * Extra keys that the certificate Intent carries.
     */
    companion object {
        const val EXTRA_AWARD_CERTIFICATE = "jp.co.renmeto.quiz_kit.award_certificate"
        const val EXTRA_AWARD_CERTIFICATE_HAS_MESSAGE = "jp.co.renmeto.quiz_kit.award_certificate_has_message"
    }
}
