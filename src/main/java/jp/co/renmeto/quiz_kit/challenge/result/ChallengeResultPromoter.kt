/*
 * Offers a review dialog at the end of a challenge answered entirely correctly, but only when the
 * app type enables it. The positive button opens the app's store page, built from its package
 * name.
 */
package jp.co.renmeto.quiz_kit.challenge.result

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.challenge.ChallengeActivity

/**
 * 出題結果で、全問正解したユーザーにアプリのレビューを頼む。
 * AppType の isRequestReviewOnChallengeResult が true のときだけ。
 */
open class ChallengeResultPromoter {

    open fun promote(activity: ChallengeActivity) {
        if (!AppComponents.appConfig().appType.isRequestReviewOnChallengeResult) return
        val result = activity.challenge.result ?: return
        // Skips empty challenges, since 0 correct of 0 would otherwise pass as a perfect score; 9
        // of 10 also returns here.
        if (result.questionsCount == 0 || result.correctCount < result.questionsCount) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.qk_challenge_result_review_title)
            .setMessage(R.string.qk_challenge_result_review_message)
            .setPositiveButton(R.string.qk_challenge_result_review_ok) { _, _ ->
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"))
                )
            }
            .setNegativeButton(R.string.qk_cancel, null)
            .show()
    }
}
