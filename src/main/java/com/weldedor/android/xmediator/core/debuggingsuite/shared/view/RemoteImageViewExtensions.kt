/*
 * Loads into a RemoteImageView the PNG file named after the network.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.view

fun RemoteImageView.setNetworkImageUrlByName(name: String) =
    setImageUrl(String.format("https://debugging-suite-assets.example/networks/%s.png", name))
