// A stand-in for the Criteo publisher SDK's banner size (com.criteo.publisher.model), not the real
// SDK.
package com.criteo.publisher.model

data class AdSize(val width: Int, val height: Int)
