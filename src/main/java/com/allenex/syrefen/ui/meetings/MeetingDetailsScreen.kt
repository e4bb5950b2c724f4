package com.allenex.syrefen.ui.meetings

import android.os.Bundle
import flow.FlowModelScope

/**
 * The scope of the meetings screens' shared state, saved and restored with the main activity.
 */
class MeetingDetailsScreen : FlowModelScope() {

    override fun createModel(): Any = Bundle()
}
