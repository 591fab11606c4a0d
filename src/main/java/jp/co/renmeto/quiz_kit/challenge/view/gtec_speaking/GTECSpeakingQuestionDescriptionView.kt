/*
 * Renders a question's extra description as HTML whose answer example stays hidden until the
 * reader taps a reveal link. createExtraDescriptionView loads the scroll-hint stylesheet and
 * script and defines two functions in the content view. getExtraDescriptionScript returns script
 * that calls setupExtraDescriptionAnswer, which inserts the link before the answer element and
 * hides that element. A scroll hint is created after a 500 ms timeout, and only when the
 * description contains the qk_horizontal_scrollable class.
 */
package jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking

import android.content.Context
import android.util.AttributeSet

import jp.co.renmeto.quiz_kit.challenge.html.HTMLContentView
import jp.co.renmeto.quiz_kit.challenge.html.HTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.model.question.Question

class GTECSpeakingQuestionDescriptionView(
    context: Context,
    attrs: AttributeSet?
) :
    HTMLQuestionDescriptionView(context, attrs) {

    // 付加解説の初期化スクリプト。横スクロール要素があればスクロールヒントも表示する
    override fun getExtraDescriptionScript(question: Question) =
            if (question.extraDescription?.contains("qk_horizontal_scrollable") == true) {
                "setupExtraDescriptionAnswer();" +
                        "setTimeout(function() {" +
                        "new ScrollHint('.qk_horizontal_scrollable',{" +
                        "i18n: {scrollable: 'スクロールできます'}" +
                        "});" +
                        "}, 500);"
            } else {
                "setupExtraDescriptionAnswer();"
            }

    override fun createExtraDescriptionView(context: Context): HTMLContentView {
        val extraDescriptionView = HTMLContentView(context)
        // Hides the reveal link, shows the answer block and smoothly scrolls it to the top of the
        // view; the inserted link's onclick reaches this through showExtraDescriptionAnswer.
        val onclickJS = "\n  document.getElementById('qk_show_extra_description_answer').style.display = 'none';" +
                "\n  document.getElementById('qk_extra_description_answer').style.display = 'block';" +
                "\n  document.getElementById('qk_extra_description_answer').scrollIntoView({behavior: 'smooth', block: 'start', inline: 'nearest'});"
        // setupExtraDescriptionAnswer returns early when no element has the id
        // qk_extra_description_answer, so descriptions without an answer example get no reveal
        // link.
        val scriptText = "function showExtraDescriptionAnswer() {" +
                onclickJS +
                "}\n" +
                "function setupExtraDescriptionAnswer() {\n" +
                "  var answerTag = document.getElementById('qk_extra_description_answer');\n" +
                "  if( answerTag == null) { return;}" +
                "  answerTag.insertAdjacentHTML('beforebegin'," +
                "'<a id=\"qk_show_extra_description_answer\" class=\"btn-flat-border\" href=\"#qk_extra_description_answer\" onclick=\"showExtraDescriptionAnswer();\">＋ 回答例を表示する</a>');\n" +
                "  answerTag.style.display = 'none';\n" +
                "}"

        // The second argument to setExtraHTML is passed as an empty string.
        extraDescriptionView.setExtraHTML(
            "<link rel=\"stylesheet\" href=\"file:///android_asset/data_html/scroll-hint.css\">\n" +
                    "<script src=\"file:///android_asset/data_html/scroll-hint.js\"></script>\n" +
                    "<script>\n" +
                    scriptText +
                    "</script>",
            ""
        )
        return extraDescriptionView
    }

    /**
     * Only the extra description goes into the content div, not the main question text; a null
     * description yields an empty div.
     */
    override fun buildQuestionHtml(question: Question): String {
        return String.format(
            "<div class=\"qk_question_content\">%s</div>", question.extraDescription ?: ""
        )
    }
}
