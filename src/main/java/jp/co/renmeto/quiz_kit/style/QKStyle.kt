package jp.co.renmeto.quiz_kit.style

import jp.co.renmeto.quiz_kit.R

/**
 * A colour scheme for a subject or category: the action bar colour, the cell name colour (a colour
 * value, not a resource) and the cell background.
 */
enum class QKStyle(val primaryColorResID: Int, val textColor: Int, val cellBackgroundResID: Int) {
    BLUE(R.color.qk_style_blue_primary, 0xFF0D47A1.toInt(), R.drawable.qk_style_blue_cell_background),
    GREEN(R.color.qk_style_green_primary, 0xFF1B5E20.toInt(), R.drawable.qk_style_green_cell_background),
    ORANGE(R.color.qk_style_orange_primary, 0xFFE65100.toInt(), R.drawable.qk_style_orange_cell_background),
    PURPLE(R.color.qk_style_purple_primary, 0xFF4A148C.toInt(), R.drawable.qk_style_purple_cell_background);

    companion object {
        /**
         * The style named in the content data, case-insensitive. A blank or unknown name gives
         * BLUE.
         */
        fun fromName(name: String): QKStyle = values().firstOrNull { it.name.equals(name.trim(), true) } ?: BLUE
    }
}
