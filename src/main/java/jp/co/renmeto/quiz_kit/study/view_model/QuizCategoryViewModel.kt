package jp.co.renmeto.quiz_kit.study.view_model

import android.content.Context
import android.content.Intent
import jp.co.renmeto.quiz_kit.activity.ActivityArgs.CategoryArgs
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.study.DefaultQuizGridActivity
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * 問題カテゴリのセル。タップでそのカテゴリの問題一覧 (グリッド) を開く。
 */
class QuizCategoryViewModel(quizCategory: QuizCategory, context: Context, clickLocker: ClickLocker)
    : OpenActivityViewModel(
        quizCategory,
        CategoryArgs.write(Intent(context, DefaultQuizGridActivity::class.java), quizCategory),
        clickLocker
)
