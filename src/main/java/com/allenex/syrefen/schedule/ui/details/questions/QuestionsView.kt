package com.allenex.syrefen.schedule.ui.details.questions

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.questions.data.Question
import com.allenex.syrefen.questions.data.QuestionLike
import com.allenex.syrefen.questions.data.QuestionWithLikes
import com.allenex.syrefen.questions.data.QuestionsDatabase
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.details.AuthServiceProvider
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import com.allenex.syrefen.api.mobile.entities.Question as ApiQuestion
import com.allenex.syrefen.api.mobile.entities.QuestionLike as ApiQuestionLike

/**
 * A session's questions: those the server lets the viewer see (the moderated ones and the viewer's
 * own) kept on the device, asked and liked through the server by a signed-in attendee.
 */
class QuestionsModel(private val eventId: Long, private val sessionId: Long, private val deviceId: String) : KoinComponent {

    private val database by inject<QuestionsDatabase>()
    private val api by inject<UserApi>()
    private val auth by inject<AuthRepository>()
    private val dao get() = database.getQuestionDao()

    private fun attendee(): Maybe<Long> = auth.getCurrentCredentials2(eventId).filter { it.isTokenNotEmpty }.map { it.profileId }

    fun signedIn(): Single<Boolean> = attendee().isEmpty.map { !it }.subscribeOn(Schedulers.io())

    /** The stored questions, after those the server lists now are stored; a failed fetch keeps what is stored. */
    fun questions(): Observable<List<QuestionWithLikes>> = api.getQuestions(eventId, sessionId)
        .flatMapCompletable(::store).onErrorComplete()
        .andThen(attendee().defaultIfEmpty(NONE).flatMapObservable { dao.getQuestions(eventId, sessionId, it.takeIf { id -> id != NONE }) })
        .subscribeOn(Schedulers.io())

    fun ask(text: String): Completable = api.askQuestion(eventId, sessionId, ApiQuestion(deviceId = deviceId, body = text))
        .flatMapCompletable { store(listOf(it)) }.subscribeOn(Schedulers.io())

    /** Likes the question or takes the like back, on the server first; a failure leaves it as it was. */
    fun setLiked(item: QuestionWithLikes, liked: Boolean): Completable = attendee().flatMapCompletable { attendeeId ->
        val question = item.question!!
        api.likeQuestion(eventId, sessionId, question.serverId!!, ApiQuestionLike(eventId = eventId, sessionId = sessionId,
            questionId = question.serverId, deviceId = deviceId, attendeeId = attendeeId, deleted = !liked)).flatMapCompletable {
            if (liked) dao.insertLike(QuestionLike(0, it.id, question.id, question.serverId, eventId, sessionId, attendeeId, deviceId, false))
            else item.likeId?.let(dao::deleteLike) ?: Completable.complete()
        }
    }.subscribeOn(Schedulers.io())

    /** Stores the server's questions, each over its stored row when there is one. */
    private fun store(questions: List<ApiQuestion>): Completable = Completable.defer {
        val stored = dao.getQuestions(eventId, sessionId, null).blockingFirst().mapNotNull { it.question }.associate { it.serverId to it.id }
        Completable.concat(questions.map {
            dao.insertQuestion(Question(stored[it.id] ?: 0, it.id, eventId, sessionId, it.attendeeId, it.deviceId, it.body,
                it.createdAt, it.updatedAt, it.moderatedAt, it.anonymous, true, it.deleted, true))
        })
    }

    private companion object {
        const val NONE = -1L
    }
}

/** The questions under a session's details: each with its like count, and a field to ask one. */
class QuestionsView(context: Context, private val model: QuestionsModel, private val auth: AuthServiceProvider) : LinearLayout(context) {

    private val disposables = CompositeDisposable()
    private val list = LinearLayout(context).apply { orientation = VERTICAL }
    private val input = EditText(context).apply { setHint(R.string.session_question_hint) }
    private val status = TextView(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.session_questions) })
        addView(list)
        addView(input)
        addView(status)
        addView(Button(context).apply {
            setText(R.string.session_question_ask)
            setOnClickListener {
                val text = input.text.toString()
                signedIn { model.ask(text).observeOn(AndroidSchedulers.mainThread()).doOnComplete { input.setText("") } }
            }
        })
    }

    /** Runs [action] for a signed-in attendee, else asks to sign in first; a failure is told. */
    private fun signedIn(action: () -> Completable) {
        status.visibility = View.GONE
        disposables.add(model.signedIn().observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { if (it) action() else auth.createAuthService(AuthSource.QUESTIONS).authorize() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { status.setText(R.string.session_question_failed); status.visibility = View.VISIBLE }))
    }

    private fun show(questions: List<QuestionWithLikes>) {
        list.removeAllViews()
        questions.forEach { item ->
            list.addView(LinearLayout(context).apply {
                addView(TextView(context).apply { text = item.question?.body }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                addView(CheckBox(context).apply {
                    text = item.likesCount.toString()
                    isChecked = item.likeId != null
                    setOnClickListener {
                        val liked = isChecked
                        isChecked = item.likeId != null
                        signedIn { model.setLiked(item, liked) }
                    }
                })
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.add(model.questions().observeOn(AndroidSchedulers.mainThread()).subscribe(::show, {}))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
