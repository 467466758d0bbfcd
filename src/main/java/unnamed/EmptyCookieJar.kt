package unnamed

/**
 * Sends no cookies and drops every received cookie, so requests carry none.
 */
class EmptyCookieJar : CookieStorage {
    override fun loadForRequest(url: WebUrl): List<WebCookie> {
        return emptyList()
    }

    override fun saveFromResponse(url: WebUrl, cookies: List<WebCookie>) {
    }
}
