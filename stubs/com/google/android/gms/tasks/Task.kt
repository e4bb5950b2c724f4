// Stand-in for Google Play services tasks (part of the device's Play services, not rebuilt): a task
// that is complete when it is made; each listener hears its result or failure as it is added.
package com.google.android.gms.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

class Task<T> private constructor(private val result: T?, private val error: Exception?) {

    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> = apply {
        if (error == null) listener.onSuccess(result as T)
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> = apply {
        error?.let(listener::onFailure)
    }

    companion object {
        fun <T> done(result: T) = Task(result, null)

        fun <T> failed(error: Exception) = Task<T>(null, error)
    }
}
