/*
 * Hosts the session detail list as a full-size frame holding a RecyclerView, whose adapter renders
 * speaker, meeting, location, duration, text and attachment rows. Row clicks go to the two
 * presenters, both lateinit, so they must be assigned before the view attaches to a window or
 * receives a click. Attaching to the window attaches the main presenter to this view, which then
 * receives rows through showItems. Detaching releases both presenters.
 */
package com.allenex.syrefen.schedule.ui.details.info

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrefen.view.hideKeyboard
import com.google.android.material.appbar.AppBarLayout
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentsModule
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentsPresenter
import com.allenex.syrefen.schedule.ui.details.info.items.DurationModule
import com.allenex.syrefen.schedule.ui.details.info.items.LocationModule
import com.allenex.syrefen.schedule.ui.details.info.items.MeetingModule
import com.allenex.syrefen.schedule.ui.details.info.items.SpeakerModule
import com.allenex.syrefen.ui.common.adapter.SectionSpacingDecoration
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.ui.common.adapter.items.TextModule
import com.allenex.syrefen.ui.common.behaviour.ScrollEnabledView
import com.allenex.syrefen.ui.common.behaviour.setScrollEnabled as applyScrollEnabled
import com.allenex.syrefen.ui.resources.ViewLifecycle
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import org.koin.core.KoinComponent

/**
 * The theme wrapper applies the session details style to the context before the superclass
 * receives it, so inflated children use that theme.
 */
class SessionInfoView constructor(context: Context,
                                  attrs: AttributeSet? = null,
                                  defStyleAttr: Int = 0
) : FrameLayout(ContextThemeWrapper(context, R.style.Syrefen_Theme_Session_Details), attrs, defStyleAttr),
  SessionInfoDisplay, ScrollEnabledView, ViewLifecycle, KoinComponent {

  /**
   * Holds the current rows. The RecyclerView's adapter is built around it, so items submitted here
   * are what the list shows.
   */
  private val adapter = DiffDataSource<ModularItem>()

  /**
   * Accessing either presenter before it is assigned throws, because both are lateinit.
   */
  lateinit var presenter: SessionInfoPresenter
  lateinit var attachmentsPresenter: AttachmentsPresenter

  init {
    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    // Inflating with this frame as the root adds the layout's children to it, which is why
    // session_details can be found next.
    inflate(getContext(), R.layout.v_session_info, this)

    findViewById<RecyclerView>(R.id.session_details).run {
      layoutManager = linearLayoutManager(context)
      addItemDecoration(SectionSpacingDecoration())
      // Each lambda reads its presenter only when a click happens, so the presenters may still be
      // unassigned while init runs.
      adapter = ModularAdapter.create(this@SessionInfoView.adapter, SpeakerModule { item, _ -> presenter.onSpeakerClick(item) },
                             MeetingModule { item, _ -> presenter.onMeetingClick(item) },
                             LocationModule { item, _ -> presenter.onLocationClick(item) },
                             DurationModule(),
                             TextModule(),
                             AttachmentsModule({ attachment, _ -> attachmentsPresenter.onAttachmentClick(attachment) }, { view, attachment -> attachmentsPresenter.onAttachmentAction(view, attachment) }))
    }
  }

  override fun showItems(items: List<ModularItem>) = adapter.submitItems(items)

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // From here on, the presenter can push rows through showItems.
    presenter.attach(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Both presenters are released when the view leaves the window.
    presenter.detach()
    attachmentsPresenter.detach()
  }

  /**
   * Hides the soft keyboard each time the view is reported as appeared.
   */
  override fun onViewAppeared() = hideKeyboard(this)

  // Scrolling of the app bar stays enabled whatever is requested
  override fun setScrollEnabled(appBar: AppBarLayout, enabled: Boolean) = appBar.applyScrollEnabled(true)
}
