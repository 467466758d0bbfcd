// A stand-in for the Brightcove player's video (com.brightcove.player.model), not the real SDK,
// which is not served here.
package com.brightcove.player.model

class Video(val id: String, val url: String?)
