/*
 * Finds the profile component of an event and decides from it whether authorization is needed.
 * profileMaybe takes only the first event and its first component list. requiresAuthMaybe drops
 * events with id -1. If a profile exists for the event id, it emits false. Otherwise it looks at
 * the first ProfileComponent: it emits true if that component is required or if registration was
 * not skipped for this event. It emits false if there is no ProfileComponent. For example, if
 * there is no profile, the component is not required and registration was skipped, the result is
 * false.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.auth.data.RegistrationSkipStore
import com.allenex.syrefen.profile.data.ProfilesRepository
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Completes empty if the first event has no ProfileComponent in its first list; later list updates
 * are ignored.
 */
fun Observable<Event>.profileMaybe(): Maybe<ProfileComponent> = this
        .firstElement()
        .flatMap { event ->
            event.getComponents()
                    .firstElement()
                    .flatMap { components ->
                        components.firstComponent()?.let { Maybe.just(it) } ?: Maybe.empty<ProfileComponent>()
                    }
        }

/**
 * Emits whether the event requires an authorization.
 * Events without an id are skipped.
 */
internal fun Maybe<Event>.requiresAuthMaybe(preferences: RegistrationSkipStore,
                                           profiles: ProfilesRepository): Maybe<Boolean> = this
        .filter(ValidEventPredicate)
        .flatMap { event ->
            profiles.getProfile(event.getId())
                    .map { false }
                    .switchIfEmpty(event.getComponents()
                            .firstElement()
                            .flatMap { components ->
                                components.firstComponent()?.let { Maybe.just(it) } ?: Maybe.empty<ProfileComponent>()
                            }
                            .flatMap { component ->
                                Maybe.just(component.isRequired() || !preferences.isRegistrationSkipped(event.getId()))
                            }
                            .defaultIfEmpty(false))
        }

/**
 * The type check before the cast makes it hold; returns null for an empty list or one without a
 * ProfileComponent.
 */
private fun List<EventComponent<*>>.firstComponent(): ProfileComponent? =
        firstOrNull { it is ProfileComponent } as ProfileComponent?
