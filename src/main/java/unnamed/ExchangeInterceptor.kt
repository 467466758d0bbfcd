/*
 * Connects an okhttp call before the rest of the chain runs. It checks that the call is still
 * accepting exchanges with no body open, finds a healthy connection and builds a codec, then
 * stores the resulting Exchange on the call and marks both bodies open. Finally it proceeds with a
 * copy of the chain that carries that exchange.
 */
package unnamed

import java.io.IOException

/** Opens a connection to the target server and proceeds to the next interceptor. */
object ExchangeInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val realChain = chain as RealInterceptorChain
    val call = realChain.call
    synchronized(call) {
      check(call.expectMoreExchanges) { "released" }
      // Both body flags must be clear, so a new exchange is never opened while an earlier one is
      // still in use.
      check(!call.responseBodyOpen)
      check(!call.requestBodyOpen)
    }
    val exchangeFinder = call.exchangeFinder!!
    val client = call.client
    val codec = try {
      exchangeFinder.findHealthyConnection(
          realChain.connectTimeoutMillis,
          realChain.readTimeoutMillis,
          realChain.writeTimeoutMillis,
          client.pingIntervalMillis,
          client.retryOnConnectionFailure,
          realChain.request.method != "GET"
      ).newCodec(client, realChain)
    } catch (e: RouteException) {
      exchangeFinder.trackFailure(e.lastConnectException)
      throw e
    } catch (e: IOException) {
      exchangeFinder.trackFailure(e)
      throw RouteException(e)
    }
    val exchange = Exchange(call, call.eventListener, exchangeFinder, codec)
    call.interceptorScopedExchange = exchange
    call.exchange = exchange
    synchronized(call) {
      call.requestBodyOpen = true
      call.responseBodyOpen = true
    }
    if (call.canceled) throw IOException("Canceled")
    val connectedChain = realChain.copy(exchange = exchange)
    return connectedChain.proceed(realChain.request)
  }
}
