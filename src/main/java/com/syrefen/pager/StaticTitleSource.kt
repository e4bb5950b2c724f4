/*
 * Title source that emits one fixed string and then completes.
 */
package com.syrefen.pager

import io.reactivex.Observable

class StaticTitleSource(private val title: String) : TabItem.TitleSource {
    override fun value(): Observable<CharSequence> = Observable.just(title)
}
