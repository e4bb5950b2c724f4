package com.allenex.syrefen.profile.ui.edit.photo

/** What the photo editor keeps while the camera app runs: the file it asked the camera to write. */
interface PhotoEditorScope {
    var cameraFile: String?
}
