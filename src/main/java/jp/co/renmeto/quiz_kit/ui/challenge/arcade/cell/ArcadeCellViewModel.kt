package jp.co.renmeto.quiz_kit.ui.challenge.arcade.cell

import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.QuizStartViewModel

/**
 * The arcade cell of the practice list; tapping it starts the category's arcade challenge.
 */
class ArcadeCellViewModel(arcade: StudyObject, clickLocker: ClickLocker) : QuizStartViewModel(arcade, clickLocker)
