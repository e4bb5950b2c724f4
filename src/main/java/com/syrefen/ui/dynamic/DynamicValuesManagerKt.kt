/*
 * No-op placeholder at level 0; applyValues skips it by identity.
 */
package com.syrefen.ui.dynamic

internal val emptyValue = ProviderTransformer<Unit>({ }, { _, _ -> })
