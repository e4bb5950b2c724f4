/*
 * Exposes a TextView's text as an RxJava Observable. Each subscriber gets its own TextWatcher,
 * which also serves as that subscription's Disposable, and disposing it removes the watcher on the
 * main thread.
 */
package com.allenex.syrefen.ui.common.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class TextViewTextObservable(
	private val textView: TextView
) : Observable<CharSequence>() {

	private fun subscribeListener(observer: Observer<in CharSequence>) {
		val listener = TextChangeListener(textView, observer)
		observer.onSubscribe(listener)
		textView.addTextChangedListener(listener)
	}

	override fun subscribeActual(observer: Observer<in CharSequence>) {
		// The watcher is attached before the current text is emitted, so no edit falls between the
		// two; when editableText is null, as for a TextView whose text is not Editable, no initial
		// value is sent.
		subscribeListener(observer)
		textView.editableText?.toString()?.let { observer.onNext(it) }
	}

	private class TextChangeListener(
		private val textView: TextView,
		private val observer: Observer<in CharSequence>
	) : MainThreadDisposable(), TextWatcher {
		// Called on dispose: stops listening for text changes
		override fun onDispose() = textView.removeTextChangedListener(this)

		/**
		 * Emits once per completed change, as a String copy rather than the live Editable.
		 */
		override fun afterTextChanged(s: Editable) = observer.onNext(s.toString())

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			// nothing
		}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			// nothing
		}
	}
}
