package jp.co.renmeto.quiz_kit.ui.challenge.survival.cell

import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QuizStartViewModel

/**
 * The survival cell of the practice list; tapping it starts the category's survival challenge.
 */
class SurvivalCellViewModel(survival: StudyObject, clickLocker: ClickLocker) : QuizStartViewModel(survival, clickLocker)
