// A stand-in for the Batch SDK's in-app message (com.batch.android), not the real SDK.
package com.batch.android

class BatchMessage(val text: String)
