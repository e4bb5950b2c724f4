package com.allenex.syrefen.profile.ui.edit.photo

/**
 * The photo editor's state that outlives its view, kept in the profile screen's scope.
 */
class PhotoEditorScopeModel : PhotoEditorScope {
    override var cameraFile: String? = null
}
