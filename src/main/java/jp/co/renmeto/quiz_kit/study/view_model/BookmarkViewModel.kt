package jp.co.renmeto.quiz_kit.study.view_model

import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker

/**
 * ブックマークした問題のクイズのセル。
 */
class BookmarkViewModel(bookmarks: StudyObject, clickLocker: ClickLocker) : QuizStartViewModel(bookmarks, clickLocker)
