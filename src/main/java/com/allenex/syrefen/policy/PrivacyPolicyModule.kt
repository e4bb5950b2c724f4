/*
 * Registers the privacy policy logic and its view in Koin as singletons, so each is built once and
 * shared by every injection.
 */
package com.allenex.syrefen.policy

import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.policy.domain.PrivacyPolicyProvider
import com.allenex.syrefen.policy.ui.PrivacyPolicyView
import com.allenex.syrefen.policy.ui.PrivacyPolicyViewImpl
import org.koin.dsl.module

@Suppress("unused")
val koinModulePrivacyPolicy = module {
    // Koin resolves the four get() calls from the constructor's parameter types.
    single<PrivacyPolicy> { PrivacyPolicyProvider(get(), get(), get(), get()) }
    single<PrivacyPolicyView> { PrivacyPolicyViewImpl() }
}
