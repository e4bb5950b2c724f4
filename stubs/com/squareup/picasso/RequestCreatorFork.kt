// Stand-in for the request options of the Picasso build the app used (not in the served Picasso
// 2.71828): fade, small and gif. The served Picasso fades by default and decodes what it is given, so
// the request goes on as it is.
package com.squareup.picasso

fun RequestCreator.fade(): RequestCreator = this

fun RequestCreator.small(): RequestCreator = this

fun RequestCreator.gif(): RequestCreator = this
