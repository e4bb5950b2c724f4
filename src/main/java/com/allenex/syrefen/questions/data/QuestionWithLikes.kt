package com.allenex.syrefen.questions.data

/** A question with its like count and the id of the viewer's own like, if any. */
data class QuestionWithLikes(val question: Question?, val likesCount: Int, val likeId: Long?)
