/*
 * Wraps a device identifier string as its own inline type.
 */
package app.android

inline class DeviceId(val value: String)
