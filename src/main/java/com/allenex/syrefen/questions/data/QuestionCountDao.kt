package com.allenex.syrefen.questions.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import java.util.Date

interface QuestionCountDao {
    fun insertQuestion(question: Question): Completable

    fun insertLike(like: QuestionLike): Completable

    fun insertCount(count: QuestionCount): Completable

    /** Marks the question deleted; the row stays. */
    fun deleteQuestion(id: Long): Completable

    /** Marks the like deleted; the row stays. */
    fun deleteLike(id: Long): Completable

    fun getQuestionsCount(eventId: Long, sessionId: Long): Observable<Int>

    /** Accepted questions of the session, unsynced first; likes of [filterAttendee] count as the viewer's. */
    fun getQuestions(eventId: Long, sessionId: Long, filterAttendee: Long?): Observable<List<QuestionWithLikes>>

    fun getLatestAcceptedDate(eventId: Long, sessionId: Long): Maybe<Date>
}
