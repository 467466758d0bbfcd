package unnamed

class ResponseForwarder(private val continuation: ContinuationChannel<ApiResponse2>) :
    Callback<ApiResponse2> {
    override fun onFailure(call: Call, t: Throwable) {
        // Both outcomes go to one channel, and failures pass through createFailure.
        continuation.send(createFailure(t))
    }

    override fun onResponse(call: Call, response: ApiResponse2) {
        continuation.send(response)
    }
}
