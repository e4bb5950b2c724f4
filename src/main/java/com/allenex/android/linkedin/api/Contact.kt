package com.allenex.android.linkedin.api

import com.google.gson.annotations.SerializedName

/** The member's contact handles (`clientAwareMemberHandles`); an "EMAIL" one holds the address. */
data class Contact(val elements: List<Element> = emptyList()) {

    data class Element(val type: String? = null, @SerializedName("handle~") val handle: Handle? = null)

    data class Handle(val emailAddress: String? = null)
}
