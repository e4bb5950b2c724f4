// Stand-in for the RecyclerViewFastScroller library (xyz.danoz, not served): the view that shows the
// section under the fast scroller's handle.
package xyz.danoz.recyclerviewfastscroller.sectionindicator

interface SectionIndicator<T> {
    fun setProgress(progress: Float)
    fun setSection(section: T)
}
