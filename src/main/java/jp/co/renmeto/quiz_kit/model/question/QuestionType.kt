/*
 * Defines the kinds of question text a quiz can hold. Each kind carries an integer code, a CSV
 * spelling and Android resource IDs for text size, gravity, text quota percent and choice text
 * size. The companion converts stored CSV strings or integers back into a kind. The two lookups
 * fall back differently: an unknown string gives DESCRIPTION, and an unknown integer gives NONE.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.R

/**
 * The resource IDs are the R.dimen and R.integer references themselves, not resolved values, so
 * callers must resolve them against a Context.
 */
enum class QuestionType(
    val intValue: Int,
    val romajiValue: String,
    val romajiLowerValue: String,
    val textSizeResID: Int,
    val textGravityResID: Int,
    val textQuotaResID: Int,
    val choiceViewTextSizeResID: Int,
    val isChoiceViewTextSizeEaualToLineHeight: Boolean,
    val isDescription: Boolean
) {
    /**
     * NONE points at the same description resources as DESCRIPTION, but its isDescription is
     * false.
     */
    NONE(
        0,
        "none",
        "none",
        R.dimen.qk_question_type_description_textSize,
        R.integer.qk_question_type_description_textGravity,
        R.integer.qk_question_type_description_text_quota_percent,
        R.dimen.qk_question_type_description_user_input_choice_textSize,
        isChoiceViewTextSizeEaualToLineHeight = false,
        isDescription = false
    ),
    WORD(
        1,
        "Word",
        "word",
        R.dimen.qk_question_type_word_textSize,
        R.integer.qk_question_type_word_textGravity,
        R.integer.qk_question_type_word_text_quota_percent,
        R.dimen.qk_question_type_word_user_input_choice_textSize,
        isChoiceViewTextSizeEaualToLineHeight = false,
        isDescription = false
    ),
    WORD_DESCRIPTON(
        2,
        "WordDescription",
        "word_description",
        R.dimen.qk_question_type_word_description_textSize,
        R.integer.qk_question_type_word_description_textGravity,
        R.integer.qk_question_type_word_description_text_quota_percent,
        R.dimen.qk_question_type_word_description_user_input_choice_textSize,
        isChoiceViewTextSizeEaualToLineHeight = false,
        isDescription = false
    ),
    FORMULA(
        3,
        "Formula",
        "formula",
        R.dimen.qk_question_type_formula_textSize,
        R.integer.qk_question_type_formula_textGravity,
        R.integer.qk_question_type_formula_text_quota_percent,
        R.dimen.qk_question_type_formula_user_input_choice_textSize,
        isChoiceViewTextSizeEaualToLineHeight = false,
        isDescription = false
    ),
    DESCRIPTION(
        4,
        "Description",
        "description",
        R.dimen.qk_question_type_description_textSize,
        R.integer.qk_question_type_description_textGravity,
        R.integer.qk_question_type_description_text_quota_percent,
        R.dimen.qk_question_type_description_user_input_choice_textSize,
        isChoiceViewTextSizeEaualToLineHeight = false,
        isDescription = true
    ),
    /**
     * DESCRIPTION_L is the only kind whose choice-view text size is flagged as equal to the line
     * height.
     */
    DESCRIPTION_L(
        5,
        "DescriptionL",
        "description_l",
        R.dimen.qk_question_type_description_l_textSize,
        R.integer.qk_question_type_description_l_textGravity,
        R.integer.qk_question_type_description_l_text_quota_percent,
        R.dimen.qk_question_type_description_l_user_input_choice_textSize,
        isChoiceViewTextSizeEaualToLineHeight = true,
        isDescription = true
    );

    companion object {
        @JvmStatic
        fun createFromCSVString(str: String): QuestionType {
            // The match is exact and case-sensitive against romajiValue, not romajiLowerValue. For
            // example, "Word" gives WORD, but "word" or an empty string falls through to
            // DESCRIPTION.
            val result: QuestionType = if (str == WORD.romajiValue) {
                WORD
            } else if (str == WORD_DESCRIPTON.romajiValue) {
                WORD_DESCRIPTON
            } else if (str == FORMULA.romajiValue) {
                FORMULA
            } else if (str == NONE.romajiValue) {
                NONE
            } else if (str == DESCRIPTION_L.romajiValue) {
                DESCRIPTION_L
            } else {
                DESCRIPTION
            }
            return result
        }

        /**
         * This overloads the enum's built-in valueOf(String) by taking an integer instead. Codes 1
         * to 5 map to their kinds, and any other value, such as 0 or 7, gives NONE.
         */
        fun valueOf(value: Int): QuestionType {
            val result: QuestionType = if (value == WORD.intValue) {
                WORD
            } else if (value == WORD_DESCRIPTON.intValue) {
                WORD_DESCRIPTON
            } else if (value == FORMULA.intValue) {
                FORMULA
            } else if (value == DESCRIPTION.intValue) {
                DESCRIPTION
            } else if (value == DESCRIPTION_L.intValue) {
                DESCRIPTION_L
            } else {
                NONE
            }
            return result
        }
    }
}
