package com.allenex.syrefen.web.js

import androidx.core.content.FileProvider

/**
 * The file provider under the app package's authority (the "app.package" property), through which a
 * camera app writes the photo that [JsImagePicker] or the profile's photo editor asks for, and a viewer app reads a
 * session attachment's downloaded file;
 * FileProvider takes one authority per class.
 */
class PhotoFileProvider : FileProvider()
