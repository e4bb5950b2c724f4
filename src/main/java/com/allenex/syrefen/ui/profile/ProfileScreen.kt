package com.allenex.syrefen.ui.profile

import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditorScopeModel
import flow.FlowModelScope

/**
 * The scope of the profile screens: the photo editor's state ("photo-editor-scope").
 */
class ProfileScreen : FlowModelScope() {

    override fun createModel(): Any = PhotoEditorScopeModel()
}
