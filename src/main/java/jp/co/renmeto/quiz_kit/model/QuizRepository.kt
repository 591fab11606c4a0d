/*
 * Builds the whole content tree from the CSV tables and keeps it for the repository's life. load
 * reads parents before children (groups, subjects, categories, questions) and makes quizzes last,
 * since each Quiz takes a finished question list. Children are appended to their parents' internal
 * lists, so order follows row order in each file. An unknown subject, category or quiz id, or a
 * missing required column, throws out of load.
 */
package jp.co.renmeto.quiz_kit.model

import android.content.Context

import jp.co.renmeto.quiz_kit.model.question.KanjiKakiQuestion
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.study.content.builder.HtmlStudyContentManager
import jp.co.renmeto.quiz_kit.study.content.builder.NullStudyContentManager
import jp.co.renmeto.quiz_kit.style.QKStyle

/**
 * The app's content, read once from the CSV files in assets/[DIR]: catalog.csv (name,
 * has_study_app), subject_groups.csv, subjects.csv (part is "catalog" or "study_app"),
 * quiz_categories.csv, quizzes.csv and questions.csv. Rows refer to their parent by id.
 */
class QuizRepository(private val context: Context) {
    companion object {
        const val DIR = "qk_content"
    }

    private class Content(val catalog: Catalog, val studyApp: StudyApp)

    /**
     * Loads on the first read of catalog or studyApp; a load that throws is not stored, so the
     * next read tries again.
     */
    private val content: Content by lazy { load() }

    val catalog: Catalog
        get() = content.catalog

    val studyApp: StudyApp
        get() = content.studyApp

    /**
     * count quizzes of the catalog that have questions, in random order. When there are fewer,
     * the shuffled list repeats to reach count; with none it is empty.
     */
    fun getRandomQuizzes(count: Int): List<Quiz> {
        // Only catalog subjects count, not the study app's; quizzes without questions are dropped
        // before shuffling.
        val quizzes = catalog.subjects.flatMap { it.quizCategories }.flatMap { it.quizzes.loadedQuizzes }
            .filter { it.questions.isNotEmpty() }.shuffled()
        if (quizzes.isEmpty()) return emptyList()
        // Index modulo size repeats the shuffled order: shuffled [B, C, A] and count 5 give B, C,
        // A, B, C.
        return List(count) { quizzes[it % quizzes.size] }
    }

    private fun table(name: String): List<Map<String, String>> =
        CsvTable(context.assets.open("$DIR/$name").bufferedReader(Charsets.UTF_8).use { it.readText() }).rows

    /**
     * An empty name skips the lookup; an unknown name also gives 0 from getIdentifier, which means
     * no image.
     */
    private fun drawable(name: String): Int =
        if (name.isEmpty()) 0 else context.resources.getIdentifier(name, "drawable", context.packageName)

    /**
     * Only "1" or "true" in any case are true; null, empty or other text is false.
     */
    private fun flag(value: String?): Boolean = value == "1" || value.equals("true", true)

    /**
     * A type column holds either the type's CSV name ("Word") or its stored int ("1").
     */
    private fun questionType(value: String): QuestionType =
        value.trim().toIntOrNull()?.let { QuestionType.valueOf(it) } ?: QuestionType.createFromCSVString(value.trim())

    private fun load(): Content {
        // first throws when catalog.csv has no data row.
        val catalogRow = table("catalog.csv").first()

        // Optional columns use ?: "" because a column absent from the header is absent from the
        // row map, while getValue on a required one throws.
        val groups = table("subject_groups.csv").map {
            SubjectGroup(it.getValue("id"), it.getValue("name"), drawable(it["image"] ?: ""))
        }
        val groupsById = groups.associateBy { it.id }

        val catalogSubjects = mutableListOf<Subject>()
        val studyAppSubjects = mutableListOf<Subject>()
        val subjectsById = HashMap<String, Subject>()
        for (row in table("subjects.csv")) {
            val subject = Subject(
                row.getValue("id"), row.getValue("name"), row["short_name"] ?: "",
                drawable(row["image"] ?: ""), QKStyle.fromName(row["style"] ?: ""), flag(row["is_daimon"])
            )
            subjectsById[subject.id] = subject
            // Any other part, empty included, puts the subject in the catalog.
            if (row["part"] == "study_app") {
                studyAppSubjects.add(subject)
            } else {
                catalogSubjects.add(subject)
                // A group_id matching no group leaves the subject in the catalog but in no group.
                groupsById[row["group_id"]]?.subjectList?.add(subject)
            }
        }

        val categoriesById = HashMap<String, QuizCategory>()
        val kanjiKakiIds = HashSet<String>()
        for (row in table("quiz_categories.csv")) {
            val subject = subjectsById.getValue(row.getValue("subject_id"))
            val url = row["study_content_url"] ?: ""
            val category = QuizCategory(
                row.getValue("id"), row.getValue("name"), row["short_name"] ?: "",
                (row["description"] ?: "").ifEmpty { row.getValue("name") }, subject,
                QKStyle.fromName(row["style"] ?: ""), flag(row["is_daimon"]), flag(row["gallery"]),
                if (url.isEmpty()) NullStudyContentManager else HtmlStudyContentManager(row.getValue("name"), url)
            )
            // Marks the category so the question loop builds KanjiKakiQuestion, with its extra
            // columns, for each of its questions.
            if (flag(row["kanji_kaki"])) kanjiKakiIds.add(category.id)
            subject.categoryList.add(category)
            categoriesById[category.id] = category
        }

        val quizRows = table("quizzes.csv")
        val questionsByQuiz = HashMap<String, MutableList<Question>>()
        // Built before questions so each question reaches its category through its quiz_id; with a
        // repeated quiz id the last row wins.
        val quizCategoryIds = quizRows.associate { it.getValue("id") to it.getValue("category_id") }
        for (row in table("questions.csv")) {
            val quizId = row.getValue("quiz_id")
            val category = categoriesById.getValue(quizCategoryIds.getValue(quizId))
            val question = if (category.id in kanjiKakiIds) {
                KanjiKakiQuestion(
                    row.getValue("id"), category, questionType(row["type"] ?: ""), row["answer"] ?: "",
                    row["player_title"] ?: "", row["player_subtitle"] ?: "", row["player_title_sound"] ?: "",
                    row["description2"] ?: "", row["extra_description"] ?: "", row["extra_sound"] ?: "",
                    row["onyomi"] ?: "", row["kunyomi"] ?: "", (row["kakusu"] ?: "").toIntOrNull() ?: 0,
                    row["busyu"] ?: "", row["jyukugo"] ?: ""
                )
            } else {
                Question(
                    row.getValue("id"), category, questionType(row["type"] ?: ""), row["answer"] ?: "",
                    row["player_title"] ?: "", row["player_subtitle"] ?: "", row["player_title_sound"] ?: "",
                    row["description2"] ?: "", row["extra_description"] ?: "", row["extra_sound"] ?: ""
                )
            }
            // The category list keeps questions.csv order; the per-quiz list waits for the quiz
            // loop below.
            category.questionList.add(question)
            questionsByQuiz.getOrPut(quizId) { mutableListOf() }.add(question)
        }

        // A quiz with no question rows gets an empty list.
        for (row in quizRows) {
            val category = categoriesById.getValue(row.getValue("category_id"))
            val id = row.getValue("id")
            category.quizList.add(Quiz(id, row.getValue("name"), category, questionsByQuiz[id] ?: emptyList()))
        }

        // study_app_name is optional; without that column the study app's name is empty.
        return Content(
            Catalog(catalogRow.getValue("name"), flag(catalogRow["has_study_app"]), groups, catalogSubjects),
            StudyApp(catalogRow["study_app_name"] ?: "", studyAppSubjects)
        )
    }
}
