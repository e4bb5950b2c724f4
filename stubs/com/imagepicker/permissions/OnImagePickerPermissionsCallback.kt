// Stand-in for the React Native image picker's hook into the activity (the React Native engine is not
// rebuilt): the picker hands the activity the listener for its permission request.
package com.imagepicker.permissions

import com.facebook.react.modules.core.PermissionListener

interface OnImagePickerPermissionsCallback {
    fun setPermissionListener(listener: PermissionListener)
}
