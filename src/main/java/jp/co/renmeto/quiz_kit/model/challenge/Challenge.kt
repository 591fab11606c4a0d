/*
 * Models one round of questions and the user's progress through it, and builds rounds from a study
 * object or from a string id. The companion's create chooses a Kind and an id from the study
 * object's type; build then restores a saved state stored under that id in QuizProgress, or draws
 * fresh questions from studyQuestions, shuffling and trimming them by Kind. During play the caller
 * records answers with addUserChoice or replaceLastUserChoice, moves on with goNext and checks
 * isFinish, and then calculateResult or pauseChallenge fills result. encodeState and restore share
 * the JSON keys "questions", "index", "choices" and "times". fromID reads the same ids that create
 * writes, so both must agree on prefixes and owner keys.
 */
package jp.co.renmeto.quiz_kit.model.challenge

import android.content.Context

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import jp.co.renmeto.quiz_kit.AppComponents
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.ChallengeQuiz
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.QuizChallengeFrom
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.QuizStudyObject
import jp.co.renmeto.quiz_kit.component.challenge.quiz.model.TestQuiz
import jp.co.renmeto.quiz_kit.model.Bookmarks
import jp.co.renmeto.quiz_kit.model.Quiz
import jp.co.renmeto.quiz_kit.model.QuizCategory
import jp.co.renmeto.quiz_kit.model.QuizCategoryParams
import jp.co.renmeto.quiz_kit.model.QuizProgress
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserChoice
import jp.co.renmeto.quiz_kit.service.ChallengeService

/**
 * 1 回の出題：出題元 [studyObject] から選んだ問題の並びと、その回答の進み具合。
 *
 * [challengeID] は出題の種類と出題元の id からなり（例 "quiz:k1"）、 Intent で渡す値と、
 * 途中経過を QuizProgress に保存するキーを兼ねる。
 */
class Challenge private constructor(
    val kind: Kind,
    val studyObject: StudyObject,
    val challengeID: String,
    val questions: List<Question>
) {
    /**
     * 出題の種類。問題の選び方と、次の出題・終了の決まりが違う。
     *
     * @param questionLimit 選ぶ問題の最大数。 0 は全問
     * @param shuffled 問題を混ぜるか
     */
    enum class Kind(val prefix: String, val questionLimit: Int, val shuffled: Boolean) {
        /** クイズ 1 つの問題。次の出題はカテゴリの次のクイズ */
        QUIZ("quiz", 0, false),
        /** カテゴリの全問。最初の不正解で終わる */
        SURVIVAL("survival", 0, true),
        /** カテゴリから選んだ問題を時間と競う */
        ARCADE("arcade", ARCADE_QUESTIONS_COUNT, true),
        /** 科目またはカテゴリから選んだ問題のテスト */
        TEST("test", TestQuiz.QUESTIONS_COUNT, true),
        /** ブックマークした問題。次の出題はない */
        BOOKMARKS("bookmarks", 0, false),
        /** 全体から選んだ問題ですぐに始める */
        QUICK_START("quick_start", ChallengeQuiz.QUESTIONS_COUNT, true)
    }

    /** 回答の進み具合 */
    class Status {
        /** 今の問題の位置。全問を終えると問題数に等しい */
        var index: Int = 0
            /**
             * Only goNext and restore inside this module move the index; other code can only read
             * it.
             */
            internal set
    }

    /**
     * 出題の結果（途中で止めたときは、そこまでの結果）。
     *
     * @param statusChanged 保存すべき変化（新たな正解か、保存済みの途中経過）があるか
     */
    class Result(
        val questionsCount: Int,
        val correctCount: Int,
        val statusChanged: Boolean
    )

    /**
     * Each Challenge has its own status, so the new object from retryChallenge starts again at
     * index 0.
     */
    val status = Status()

    /** [calculateResult] / [pauseChallenge] で設定される。それまでは null */
    var result: Result? = null
        /**
         * Only buildResult's value is stored here, through calculateResult or pauseChallenge.
         */
        private set

    /**
     * Choices are kept in answer order. choiceFor searches from the end, so a later answer to the
     * same question replaces an earlier one for judging.
     */
    private val choices = ArrayList<UserChoice>()

    /**
     * Each addAnsweringMillTime call appends one value, with no link to any question. The values
     * are saved as "times" and read back in the same order.
     */
    private val answeringMillTimes = ArrayList<Long>()

    /** 記録した回答（1 問に複数あることもある） */
    val userChoices: List<UserChoice>
        get() = choices

    /** 問題が 1 つもなければ出題できない */
    val canChallenge: Boolean
        get() = questions.isNotEmpty()

    /** 今の問題。全問を終えた後は最後の問題 */
    val currentQuestion: Question
        get() = questions[status.index.coerceAtMost(questions.size - 1)]

    /** 出題の属するカテゴリ。問題のカテゴリ、問題がなければ出題元のカテゴリ */
    val quizCategory: QuizCategory
        get() = questions.firstOrNull()?.quizCategory ?: categoryOf(studyObject)

    /** 結果画面を記録するときの id 。出題 id と正解数 */
    val challengeResultID: String
        get() = "$challengeID,${result?.correctCount ?: 0}"

    /**
     * The name comes from the study object alone.
     */
    fun getName(context: Context): String = studyObject.name

    /**
     * Each call makes a new service that holds only this challenge.
     */
    fun buildChallengeService(): ChallengeService = ChallengeService(this)

    fun addUserChoice(choice: UserChoice) {
        // A question may get several choices; isFinish and clearedQuestionIDs look only at the
        // last one for each question.
        choices.add(choice)
    }

    /** 最後の回答を [choice] に置き換える。回答がなければ加える */
    fun replaceLastUserChoice(choice: UserChoice) {
        if (choices.isEmpty()) {
            choices.add(choice)
        } else {
            // The last entry is replaced whichever question it belongs to.
            choices[choices.size - 1] = choice
        }
    }

    fun addAnsweringMillTime(millTime: Long) {
        answeringMillTimes.add(millTime)
    }

    /** 次の問題へ進む */
    fun goNext() {
        // The guard stops the index at questions.size. With 3 questions it goes 0, 1, 2, 3 and
        // then stays at 3, and currentQuestion clamps that to the last question.
        if (status.index < questions.size) {
            status.index++
        }
    }

    /**
     * 全問を終えたか。サバイバルは、答えた問題が正解でなければそこで終わる。
     */
    fun isFinish(): Boolean {
        // An index at or past the size means every question has been passed.
        if (status.index >= questions.size) return true
        // Survival looks only at the question just left. At index 2 it checks questions[1], and
        // any last choice other than MARU, or no choice at all, ends the round. At index 0 nothing
        // has been answered yet.
        if (kind == Kind.SURVIVAL && status.index > 0) {
            return choiceFor(questions[status.index - 1])?.answerKind != AnswerKind.MARU
        }
        return false
    }

    /** 出題を終えたときの結果を [result] に求める */
    fun calculateResult() {
        // The result is rebuilt on every call from the current choices and what QuizProgress holds
        // at that moment.
        result = buildResult()
    }

    /** 出題を途中で止める。そこまでの結果を [result] に求め、保存すべきかを示す */
    fun pauseChallenge() {
        // Works the same way as calculateResult. The caller reads statusChanged to decide whether
        // saving is worth doing.
        result = buildResult()
    }

    /**
     * 次の出題。クイズはカテゴリの次のクイズ（最後なら null ）、ブックマークは null 、
     * ほかは同じ出題元から選び直した出題。
     */
    fun nextChallenge(): Challenge? = when (kind) {
        Kind.QUIZ -> {
            // Kind.QUIZ is built only from a Quiz in create, so this cast holds.
            val quiz = studyObject as Quiz
            val quizzes = quiz.quizCategory.quizzes.loadedQuizzes
            // Quizzes after this one are searched in order, and empty ones are skipped. With [A,
            // B, C] and quiz A, drop(1) gives [B, C], and B is chosen if it has questions. If the
            // quiz is missing from the list, indexOf gives -1, so the search starts at the first
            // quiz.
            val next = quizzes.drop(quizzes.indexOf(quiz) + 1).firstOrNull { it.questions.isNotEmpty() }
            // create may restore a saved state for the next quiz.
            next?.let { create(it) }
        }
        // Other kinds rebuild from the same source with restore set to false, so a new shuffle and
        // draw are made and any saved state is ignored.
        Kind.BOOKMARKS -> null
        else -> build(kind, studyObject, challengeID, false)
    }

    /** 同じ問題を最初からやり直す出題 */
    fun retryChallenge(): Challenge? = Challenge(kind, studyObject, challengeID, questions)

    /** 問題 [question] への最後の回答 */
    private fun choiceFor(question: Question): UserChoice? = choices.lastOrNull { it.question === question }

    /** 最後の回答が正解の問題 */
    internal fun clearedQuestionIDs(): List<String> =
        questions.filter { choiceFor(it)?.answerKind == AnswerKind.MARU }.map { it.id }

    private fun buildResult(): Result {
        // The ids whose last choice is MARU.
        val cleared = clearedQuestionIDs()
        // Ids that QuizProgress does not yet mark as cleared.
        val newlyCleared = cleared.filter { !QuizProgress.isCleared(it) }
        // A stored state for this id also counts as a change, so save gets the chance to overwrite
        // it or pass null for it.
        val hasSavedState = QuizProgress.loadState(challengeID) != null
        // Survival counts only the questions reached. With 10 questions and a miss on the 3rd, the
        // index is 3, so the count is 3. Other kinds count every question, even ones not reached
        // before a pause.
        val count = if (kind == Kind.SURVIVAL) status.index else questions.size
        return Result(count, cleared.size, newlyCleared.isNotEmpty() || hasSavedState)
    }

    /** 途中経過を保存する文字列。 [restore] で読む */
    internal fun encodeState(): String {
        val json = JSONObject()
        // Ids are stored in play order, so restore brings back the same shuffled order.
        json.put("questions", JSONArray(questions.map { it.id }))
        json.put("index", status.index)
        val array = JSONArray()
        // Each choice keeps its question id, the kind's intValue (which AnswerKind.valueOf reads
        // back) and its text.
        for (choice in choices) {
            array.put(
                JSONObject().put("question", choice.question.id)
                    .put("kind", choice.answerKind.intValue)
                    .put("text", choice.text)
            )
        }
        json.put("choices", array)
        // The times are stored as they were recorded.
        json.put("times", JSONArray(answeringMillTimes))
        return json.toString()
    }

    companion object {
        /** アーケードの問題数 */
        const val ARCADE_QUESTIONS_COUNT = 10

        /**
         * [studyObject] の出題。保存した途中経過があればそこから再開する。
         */
        fun create(studyObject: StudyObject): Challenge = when (studyObject) {
            is QuizStudyObject -> create(studyObject.quiz)
            is Quiz -> build(Kind.QUIZ, studyObject, "quiz:${studyObject.id}", true)
            is QuizCategoryParams.ModeParam -> {
                // Any mode other than SURVIVAL gives an arcade round.
                val kind = if (studyObject.mode == QuizCategoryParams.Mode.SURVIVAL) Kind.SURVIVAL else Kind.ARCADE
                // Gives ids such as "survival:" or "arcade:" followed by the category id.
                build(kind, studyObject, "${kind.prefix}:${studyObject.quizCategory.id}", true)
            }
            is TestQuiz -> build(Kind.TEST, studyObject, "test:${ownerKey(studyObject.owner)}", true)
            is Bookmarks -> build(Kind.BOOKMARKS, studyObject, "bookmarks:${ownerKey(studyObject.owner)}", true)
            is ChallengeQuiz -> build(Kind.QUICK_START, studyObject, Kind.QUICK_START.prefix, true)
            else -> throw IllegalArgumentException("no challenge for ${studyObject.javaClass.name}")
        }

        /**
         * [challengeID] から出題を作り直す（ Activity が Intent の id から作るとき）。
         */
        fun fromID(challengeID: String): Challenge {
            // The id is split at the first ':'. "test:subject/s1" gives prefix "test" and key
            // "subject/s1". With no ':', both calls return the whole string, so "quick_start"
            // matches its prefix.
            val prefix = challengeID.substringBefore(':')
            val key = challengeID.substringAfter(':')
            val studyObject: StudyObject? = when (prefix) {
                // Searches the loaded quizzes of every category of both subject sources.
                Kind.QUIZ.prefix -> categories().flatMap { it.quizzes.loadedQuizzes }.firstOrNull { it.id == key }
                // The category's survival or arcade ModeParam; a missing category gives null.
                Kind.SURVIVAL.prefix -> categories().firstOrNull { it.id == key }?.params?.survival
                Kind.ARCADE.prefix -> categories().firstOrNull { it.id == key }?.params?.arcade
                // The owner key decides whether the test comes from a subject or from a category's
                // quiz list.
                Kind.TEST.prefix -> when (val owner = ownerOf(key)) {
                    is Subject -> owner.testQuiz
                    is QuizCategory -> owner.quizzes.testQuiz
                    else -> null
                }
                // Bookmarks are resolved by owner in the same way as tests.
                Kind.BOOKMARKS.prefix -> when (val owner = ownerOf(key)) {
                    is Subject -> owner.bookmarks
                    is QuizCategory -> owner.bookmarks
                    else -> null
                }
                // Quick start has no key; a new ChallengeQuiz is made.
                Kind.QUICK_START.prefix -> ChallengeQuiz()
                else -> null
            }
            // An unknown prefix, or an object that cannot be found, throws. Otherwise create runs,
            // so any saved state is restored.
            return create(studyObject ?: throw IllegalArgumentException("unknown challenge $challengeID"))
        }

        /**
         * Catalog subjects come first, so when ids are the same the catalog's subject is found
         * first.
         */
        private fun subjects(): List<Subject> =
            AppComponents.catalog().subjects + AppComponents.studyApp().subjects

        private fun categories(): List<QuizCategory> = subjects().flatMap { it.quizCategories }

        /**
         * Gives keys such as "subject/s1" or "category/c2", which ownerOf parses.
         */
        private fun ownerKey(owner: StudyObject): String = when (owner) {
            is Subject -> "subject/${owner.id}"
            is QuizCategory -> "category/${owner.id}"
            else -> throw IllegalArgumentException("no owner key for ${owner.javaClass.name}")
        }

        private fun ownerOf(key: String): StudyObject? {
            // Gives the part after '/', and the part before it selects what is searched.
            val id = key.substringAfter('/')
            return when (key.substringBefore('/')) {
                "subject" -> subjects().firstOrNull { it.id == id }
                "category" -> categories().firstOrNull { it.id == id }
                else -> null
            }
        }

        /** 問題のない出題の属するカテゴリ */
        private fun categoryOf(studyObject: StudyObject): QuizCategory = when (studyObject) {
            is Quiz -> studyObject.quizCategory
            is QuizCategoryParams.ModeParam -> studyObject.quizCategory
            is TestQuiz -> categoryOf(studyObject.owner)
            is QuizCategory -> studyObject
            is Subject -> studyObject.quizCategories.first()
            else -> categories().first()
        }

        /**
         * 出題元の問題を選んで出題を作る。 [restore] なら保存した途中経過を戻す。
         */
        private fun build(kind: Kind, studyObject: StudyObject, challengeID: String, restore: Boolean): Challenge {
            val pool = studyObject.studyQuestions
            if (restore) {
                // If restore gives null, the method goes on to a fresh draw below.
                QuizProgress.loadState(challengeID)?.let { state ->
                    restore(kind, studyObject, challengeID, pool, state)?.let { return it }
                }
            }
            var questions = pool
            // For a Quiz, the app type's QuizChallengeFrom decides and kind.shuffled is not used.
            // A null QuizChallengeFrom, or an ordered one, keeps data order.
            val shuffled = if (studyObject is Quiz) {
                val from: QuizChallengeFrom? = AppComponents.appConfig().appType.buildQuizChallengeFrom(studyObject)
                from != null && !from.isQuestionOrdered
            } else {
                kind.shuffled
            }
            // Shuffling comes before the limit, so the limit picks a random subset. An arcade
            // round drawn from 40 questions gets 10 random ones.
            if (shuffled) questions = questions.shuffled()
            // A limit of 0 keeps every question.
            if (kind.questionLimit > 0) questions = questions.take(kind.questionLimit)
            return Challenge(kind, studyObject, challengeID, questions)
        }

        /**
         * 保存した途中経過 [state] から出題を戻す。問題が今の出題元に無いなど、戻せなければ null 。
         */
        private fun restore(
            kind: Kind,
            studyObject: StudyObject,
            challengeID: String,
            pool: List<Question>,
            state: String
        ): Challenge? {
            return try {
                // Saved ids are looked up only in the current pool.
                val byID = pool.associateBy { it.id }
                val json = JSONObject(state)
                val ids = json.getJSONArray("questions")
                // The return inside the map leaves restore at once when any saved question is no
                // longer in the pool.
                val questions = (0 until ids.length()).map { byID[ids.getString(it)] ?: return null }
                val challenge = Challenge(kind, studyObject, challengeID, questions)
                // A saved index outside 0..size is clamped into it.
                challenge.status.index = json.getInt("index").coerceIn(0, questions.size)
                val choices = json.getJSONArray("choices")
                for (i in 0 until choices.length()) {
                    val c = choices.getJSONObject(i)
                    val question = byID[c.getString("question")] ?: return null
                    // An unknown kind value makes the whole state unusable.
                    val answerKind = AnswerKind.valueOf(c.getInt("kind")) ?: return null
                    challenge.choices.add(UserChoice(question, answerKind, c.getString("text")))
                }
                val times = json.getJSONArray("times")
                for (i in 0 until times.length()) {
                    challenge.answeringMillTimes.add(times.getLong(i))
                }
                // An empty or already finished state gives null, so build draws a fresh round.
                if (challenge.questions.isEmpty() || challenge.isFinish()) null else challenge
            } catch (e: JSONException) {
                // Bad JSON or a missing key also falls back to a fresh draw.
                null
            }
        }
    }
}
