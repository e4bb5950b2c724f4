// Stand-in for React Native's permission listener (the React Native engine is not rebuilt): told of
// the result of a permission request that a native module asked for.
package com.facebook.react.modules.core

interface PermissionListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
