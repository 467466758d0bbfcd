/*
 * Standalone top-level helpers that share no state: JSON readers that rewrap JSONException as
 * ConsentException, Moshi-style reflection on Type, SQLDelight query and transaction wrappers,
 * grid spacing arithmetic, form validation that sets TextInputLayout errors, orientation checks
 * and device and network probes. Some helpers build on each other: getSpacing picks an axis and
 * defers to getHorizontalSize or getVerticalSize, which use getItemOffset, and
 * getCollectionElementType resolves through getSupertype. getAdvertisingIdInfo and sendGetRequest
 * block on I/O.
 */
@file:JvmName("AppUtils")

package unnamed

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.util.TypedValue
import android.widget.EditText
import android.widget.TextView

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.BlockingServiceConnection
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import com.prismaconnect.android.model.SignupService
import com.telsanex.gala.fr.R
import com.smaato.sdk.core.util.fi.Function
import com.smaato.sdk.core.util.fi.Supplier
import com.squareup.moshi.internal.Util
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransactionWithoutReturn
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement
import com.squareup.sqldelight.runtime.rx.asObservable as toQueryObservable
import io.reactivex.Observable
import io.reactivex.Scheduler

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Arrays
import java.util.Queue

import kotlin.math.min

import org.json.JSONException
import org.json.JSONObject

// Throws NullPointerException when the value is JSON null.
fun getInt(key: String, json: JSONObject): Int = try {
  (if (!json.isNull(key)) {
    // Android's JSONObject coerces numeric strings such as "12" to int; a value that can't be
    // coerced raises JSONException, rewrapped below.
    json.getInt(key)
  } else {
    // isNull is also true for an absent key, so a missing key ends here and fails at the !! rather
    // than as ConsentException.
    null
  })!!
} catch (e: JSONException) {
  throw ConsentException(e, "$key missing from JSONObject")
}

/**
 * Fails with ConsentException when the key is absent or its value is not a JSONObject.
 */
fun getJSONObject(key: String, json: JSONObject): JSONObject = try {
  json.getJSONObject(key)
} catch (e: JSONException) {
  throw ConsentException(e, "$key missing from JSONObject")
}

/**
 * Keys are cast to String, so a non-String key fails with an uncaught ClassCastException; only
 * put's JSONException, for example on a NaN double, becomes ConsentException.
 */
fun Map<*, *>.toJsonObject(): JSONObject = try {
  JSONObject().apply {
    entries.forEach { (name, value) ->
      put(name as String, value)
    }
  }
} catch (e: JSONException) {
  throw ConsentException(e, "Error parsing Map to JSONObject")
}

/**
 * Nonzero only when hasNavigationBar is true and DeviceHelper reports a landscape smartphone; an
 * identifier of 0 means the system dimension is absent, which also gives 0.
 */
fun Context.getNavigationBarWidth(): Int {
  val res = resources
  if (!res.hasNavigationBar()) {
    return 0
  }
  if (DeviceHelper.isLandscape(this) && DeviceHelper.isSmartphone(this)) {
    val id = res.getIdentifier("navigation_bar_width", "dimen", "android")
    return if (id > 0) res.getDimensionPixelSize(id) else 0
  }
  return 0
}

/**
 * Renders a path from the first size entries of parallel stacks. Example: size 2, scopes [1, 3],
 * indices [4, _], names [_, "user"] gives "$[4].user"; a null name leaves a bare dot.
 */
fun buildJsonPath(
  size: Int,
  stackScopes: IntArray,
  stackPathNames: Array<String?>,
  stackPathIndices: IntArray
): String {
  val result = StringBuilder()
  result.append('$')
  for (i in 0 until size) {
    // Scopes 1 and 2 are arrays, 3 to 5 are objects; any other scope adds nothing.
    when (stackScopes[i]) {
      1, 2 -> {
        result.append('[').append(stackPathIndices[i]).append(']')
      }

      3, 4, 5 -> {
        result.append('.')
        if (stackPathNames[i] != null) {
          result.append(stackPathNames[i])
        }
      }
    }
  }
  return result.toString()
}

/**
 * A null row emits nothing for that emission instead of a null item; executeAsOneOrNull throws
 * when more than one row comes back.
 */
fun <T : Any> Observable<Query<T>>.mapToOneNonNull(): Observable<T> = flatMap({ query: Query<T> ->
  query.executeAsOneOrNull()?.let { Observable.just(it) } ?: Observable.empty()
}, false, Int.MAX_VALUE)
/**
 * Re-executes the query on each emission, so each change yields a fresh full list.
 */
fun <T : Any> Observable<Query<T>>.mapToList(): Observable<List<T>> = map { it.executeAsList() }

/**
 * Erases a Type to a Class. Examples: List<String> gives List; List<String>[] gives the List[]
 * class, taken from a zero-length array; ? extends Number gives Number; any type variable gives
 * Object whatever its bounds. null and other Type implementations throw IllegalArgumentException.
 */
fun Type?.getRawClass(): Class<*> = when (this) {
  is Class<*> -> this
  is ParameterizedType -> rawType as Class<*>
  is GenericArrayType -> {
    val elementRawClass = genericComponentType.getRawClass()
    java.lang.reflect.Array.newInstance(elementRawClass, 0).javaClass
  }
  is TypeVariable<*> -> Any::class.java
  is WildcardType -> upperBounds[0].getRawClass()
  else -> {
    val className = if (this == null) "null" else this.javaClass.name
    throw IllegalArgumentException(
      "Expected a Class, ParameterizedType, or GenericArrayType, but <$this> is of type $className"
    )
  }
}

/**
 * Returns null for JSON null and for an absent key alike, since isNull covers both; getString
 * turns non-string values into their string form.
 */
fun getString2(key: String, json: JSONObject): String? = try {
  if (json.isNull(key)) {
    null
  } else {
    json.getString(key)
  }
} catch (e: JSONException) {
  throw ConsentException(e, "$key missing from JSONObject")
}

/**
 * Resolves how contextRawType extends supertype against this type. Example: ArrayList<String>,
 * context ArrayList, supertype Collection gives Collection<String>. A non-assignable supertype
 * throws IllegalArgumentException without a message.
 */
fun Type.getSupertype(contextRawType: Class<*>, supertype: Class<*>): Type {
  if (!supertype.isAssignableFrom(contextRawType)) throw IllegalArgumentException()
  return Util.resolve(
    this, contextRawType,
    Util.getGenericSupertype(this, contextRawType, supertype)
  )
}

/**
 * For a horizontal grid this is the item offset; otherwise edgeSize, tripled under DROP.
 * horizontalMargin is added either way, so a vertical DROP grid with edgeSize 10 and margin 4
 * gives 34.
 */
internal fun GridSpacing?.getHorizontalSize(childIndex: Int): Int = when (this) {
  null -> 0
  else -> when (orientation()) {
    GridOrientation.HORIZONTAL ->
      getItemOffset(childIndex)
    else ->
      edgeSize * when (alignment()) {
        GridAlignment.DROP -> 3
        else -> 1
      }
  } + horizontalMargin
}

/**
 * Mirror of getHorizontalSize: horizontal grids get edgeSize (tripled under DROP) on this axis,
 * others the item offset, plus verticalMargin.
 */
internal fun GridSpacing?.getVerticalSize(childIndex: Int): Int = when (this) {
  null -> 0
  else -> (when (orientation()) {
    GridOrientation.HORIZONTAL -> edgeSize * when (alignment()) {
      GridAlignment.DROP -> 3
      else -> 1
    }
    else ->
      getItemOffset(childIndex)
  }) + verticalMargin
}

/**
 * Emulator builds, whose fingerprint starts with generic, always count as having a bar; otherwise
 * the system bool decides, and an absent resource means false.
 */
fun Resources.hasNavigationBar(): Boolean {
  val hasEmulator = Build.FINGERPRINT.startsWith("generic")
  if (hasEmulator) {
    return true
  }
  val id = getIdentifier("config_showNavigationBar", "bool", "android")
  return id > 0 && getBoolean(id)
}

/**
 * Compares contents via TextUtils.equals; a null confirm field differs from any non-null text.
 * Both layouts get the same error or are both cleared.
 */
fun EditText.hasSameContent(
  layout: TextInputLayout?,
  fieldConfirm: EditText?,
  layoutConfirm: TextInputLayout?
): Boolean {
  val areEquals = TextUtils.equals(text, fieldConfirm?.text)
  if (areEquals) {
    layout?.error = null
    layoutConfirm?.error = null
  } else {
    val message = context.getString(R.string.pmc_error_not_the_same)
    layout?.error = message
    layoutConfirm?.error = message
  }
  return areEquals
}

/**
 * Emptiness is checked before the pattern, each with its own error; the error is cleared only on
 * success. Example: "a@b" fails because the pattern needs a dot in the domain.
 */
fun EditText.isEmailValid(layout: TextInputLayout?): Boolean {
  val emailText = text
  var valid = !TextUtils.isEmpty(emailText)
  if (valid) {
    valid = Patterns.EMAIL_ADDRESS.matcher(emailText).matches()
    if (!valid) {
      layout?.error = context.getText(R.string.pmc_error_invalid_email)
    }
  } else {
    layout?.error = context.getText(R.string.pmc_error_empty_email)
  }
  if (valid) {
    layout?.error = null
  }
  return valid
}

/**
 * Uses the empty-password message for any empty field; isPasswordValid relies on it as its first
 * check.
 */
fun EditText.isNotEmpty(layout: TextInputLayout?): Boolean {
  var valid = !TextUtils.isEmpty(text)
  if (!valid) {
    layout?.error = context.getText(R.string.pmc_error_empty_password)
  }
  if (valid) {
    layout?.error = null
  }
  return valid
}

/**
 * isNotEmpty runs first and sets its own error; only then does length count. Example: 7 characters
 * get the too-small error, 8 pass and clear it.
 */
fun EditText.isPasswordValid(layout: TextInputLayout?): Boolean {
  val password = text
  val valid = when {
    isNotEmpty(layout).not() -> false
    password.length >= 8 -> true
    else -> {
      layout?.error = context.getString(R.string.pmc_error_password_too_small)
      false
    }
  }
  if (valid) {
    layout?.error = null
  }
  return valid
}

// Sizes the map so that `capacity` entries fit under the default load factor.
fun <K, V> linkedHashMap(capacity: Int) = LinkedHashMap<K, V>(
  if (capacity < 3) {
    // Example: 2 gives 3; 12 gives 12 / 0.75 + 1 = 17.
    capacity + 1
  } else if (capacity < 1073741824) { // 2^30
    (capacity / 0.75f + 1.0f).toInt()
  } else {
    // Capacities of 2^30 or more request Int.MAX_VALUE without the float division.
    Int.MAX_VALUE
  }
)

/**
 * At least one type argument is required; the result has no owner type.
 */
fun newParameterizedType(rawType: Type, vararg typeArguments: Type): ParameterizedType {
  return if (typeArguments.isEmpty()) {
    throw IllegalArgumentException("Missing type arguments for $rawType")
  } else {
    Util.ParameterizedTypeImpl(null, rawType, *typeArguments)
  }
}

/**
 * Nested Bundles become nested JSONObjects; a null value leaves no key, because JSONObject.put
 * removes the mapping for null.
 */
fun Bundle.toJson(): JSONObject = JSONObject().apply {
  keySet().forEach {
    val value = get(it)
    put(it, if (value is Bundle) value.toJson() else value)
  }
}

/**
 * Emits the query on subscription and after each change notification, on the given scheduler;
 * chain mapToList or mapToOneNonNull to read rows.
 */
fun <T : Any> Query<out T>.asObservable(
  scheduler: Scheduler
): Observable<Query<T>> {
  return toQueryObservable(scheduler)
}

// Passes false as the first argument when bit 0 of the mask is set.
fun transactionWithDefaults(transacter: Transacter, flag: Boolean, body: TransactionWithoutReturn.() -> Unit, mask: Int, unused: Any?) {
  // Example: mask 1 forces noEnclosing false whatever flag says; mask 0 or 2 passes flag. The last
  // parameter is ignored.
  transacter.transaction(if ((mask and 1) != 0) false else flag, body)
}

const val __EMAIL = "email"
const val __SIGNUP_SERVICE = "signupService"

fun GraphQLRequest.Builder.withEmail(email: String): GraphQLRequest.Builder = apply {
  putVariable(__EMAIL, email)
}

fun GraphQLRequest.Builder.withSignUpService(
  signUpService: SignupService?
): GraphQLRequest.Builder = apply {
  // Added only for a non-null service whose isNotEmpty() is true, stored as its toString().
  if (signUpService != null) {
    if (signUpService.isNotEmpty()) {
      putVariable(__SIGNUP_SERVICE, signUpService.toString())
    }
  }
}

/** Create a query with the given SQL. */
internal fun <RowType : Any> createQuery(
  identifier: Int,
  queries: MutableList<Query<*>>,
  driver: SqlDriver,
  fileName: String,
  label: String,
  query: String,
  mapper: (SqlCursor) -> RowType
): Query<RowType> {
  // queries is the list the Query adds itself to while it has listeners, so it must be the list
  // notified after writes.
  return Query(identifier, queries, driver, fileName, label, query, mapper)
}

@Throws(IOException::class)
fun sendGetRequest(targetedUrl: String, method: String, headers: Map<*, *>): HttpResponse {
  var connection: HttpURLConnection? = null
  var `is`: InputStream? = null

  TagLog.log(2, "Make request : $targetedUrl")
  run {
    val url = URL(targetedUrl)
    // instrument wraps the connection so Firebase Performance Monitoring records it.
    connection = (FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection).apply {
      doInput = true
      doOutput = false

      useCaches = false
      requestMethod = method

      // Caller headers are set after these two, so the map can override User-Agent or Connection.
      setRequestProperty("User-Agent", System.getProperty("http.agent") + " " + TagManager.instance.packageName)
      setRequestProperty("Connection", "close")
      headers.forEach { (key, value) ->
        setRequestProperty(key.toString(), value.toString())
      }
    }

    // Reading responseCode sends the request; a missing or unparsable Date header gives 0.
    val status = connection!!.responseCode
    val responseDate = connection!!.getHeaderFieldDate("Date", 0)

    // Only 200 reads inputStream; any other status, other 2xx included, reads errorStream, which
    // can be null. The stream is handed to the caller open.
    `is` = if (status == HttpURLConnection.HTTP_OK) {
      connection!!.inputStream
    } else {
      connection!!.errorStream
    }
    return HttpResponse(`is`, status, responseDate)
  }
}

/**
 * Builds but does not throw; the message carries the queue size.
 */
inline fun Queue<*>.createBackpressureException(): Exception {
  return IllegalStateException("Backpressure! Queue{size=${this.size}}")
}

/**
 * Decodes UTF-8 in 4096-char chunks until end of stream; closing stays with the caller.
 */
@Throws(IOException::class)
fun InputStream.readStream(): String {
  val inReader = InputStreamReader(this, "UTF-8")
  val sBuilder = StringBuilder()
  val chars = CharArray(4096)
  while (true) {
    val rsz = inReader.read(chars)
    if (rsz == -1) break
    sBuilder.append(chars, 0, rsz)
  }
  return sBuilder.toString()
}

/**
 * Rethrows only VirtualMachineError, ThreadDeath and LinkageError; anything else returns normally
 * for the caller to handle.
 */
fun rethrowFatal(e: Throwable) {
  if (e is VirtualMachineError) throw e
  if (e is ThreadDeath) throw e
  if (e is LinkageError) throw e
}

/**
 * USER_LANDSCAPE, USER_PORTRAIT and LOCKED are allowed here; other values go to
 * isAllowedOrientation.
 */
internal fun isOrientationAllowed(orientation: Int, autoRotateOn: Supplier<Boolean>): Boolean = when (orientation) {
  ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
  ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT,
  ActivityInfo.SCREEN_ORIENTATION_LOCKED -> true
  else -> isAllowedOrientation(orientation, autoRotateOn)
}

fun Activity.canRotateActivity(): Boolean {
  val activityInfo: ActivityInfo = try {
    // When the package manager does not know this activity class, rotation is treated as allowed.
    packageManager.getActivityInfo(ComponentName(this, this.javaClass), 0)
  } catch (e: PackageManager.NameNotFoundException) {
    return true
  }
  return isOrientationAllowed(activityInfo.screenOrientation, ActivityOrientationSupplier(this))
}

/**
 * False for a top-level activity; for a child activity the predicate decides on its parent.
 */
fun Activity.checkParentActivity(function: Function<Activity, Boolean>): Boolean = when {
  !isChild -> false
  else -> function.apply(parent)
}

internal inline fun <R> (() -> () -> R).invokeNested() = invoke()()

/**
 * Both phrases become clickable, each dispatching its own URL through hrefLinkDispatcher.
 * LinkMovementMethod is what routes taps to ClickableSpans.
 */
fun TextView.applyLegalsSpan(hrefLinkDispatcher: LinkDispatcher) {
  val view = rootView
  val context = view.context
  val spannable: Spannable = Spannable.Factory.getInstance().newSpannable(context.getString(R.string.pmc_valid_cgu_and_cdd_usage))

  setSpanOnText(spannable, HrefClickableSpan(hrefLinkDispatcher, context.getString(R.string.pmc_prisma_cgu_url)),
      context.getString(R.string.pmc_cgu_span))

  setSpanOnText(spannable, HrefClickableSpan(hrefLinkDispatcher, context.getString(R.string.pmc_prisma_cdd_url)),
      context.getString(R.string.pmc_cdd))
  movementMethod = LinkMovementMethod()
  setText(spannable, TextView.BufferType.SPANNABLE)
}

/**
 * Spans the first case-sensitive occurrence; text must occur in the string, since indexOf returns
 * -1 otherwise. INCLUSIVE_INCLUSIVE lets characters typed at either edge join the span.
 */
internal fun setSpanOnText(spannable: Spannable, span: ClickableSpan, text: String) {
  val index = spannable.indexOf(text, ignoreCase = false)
  spannable.setSpan(span, index, index + text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
}

/**
 * BEHIND defers to the auto-rotate supplier; unlisted values such as UNSPECIFIED, SENSOR or USER
 * return false.
 */
@SuppressLint("SwitchIntDef") internal fun isAllowedOrientation(orientation: Int, autoRotateOn: Supplier<Boolean>): Boolean = when(orientation) {
  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> true

  ActivityInfo.SCREEN_ORIENTATION_BEHIND -> autoRotateOn.get()

  ActivityInfo.SCREEN_ORIENTATION_NOSENSOR,
  ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
  ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
  ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
  ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> true

  else -> false
}

/**
 * Accepts 0 through 360 inclusive; -1 or 361 raises IllegalArgumentException.
 */
internal fun validateAngle(angle: Int) {
  require(!(angle < 0 || angle > 360)) {
    String.format("Illegal angle %d: must be >=0 and <= 360", angle)
  }
}

/**
 * Example message for a null receiver: java.lang.String must be set.
 */
internal fun <T> T?.checkNotNull(clazz: Class<T>) {
  if (null == this)
    throw IllegalStateException(clazz.canonicalName + " must be set")
}

/**
 * Example: ArrayList<String> with context ArrayList gives String; a raw collection, or anything
 * not resolving to a ParameterizedType, gives Object.
 */
internal fun Type.getCollectionElementType(context: Class<*>): Type {
  val collectionType = getSupertype(context, Collection::class.java)

  val typeArgument = if (collectionType is WildcardType) {
    collectionType.upperBounds[0]
  } else collectionType

  return if (typeArgument is ParameterizedType) typeArgument.actualTypeArguments[0] else Any::class.java
}

/**
 * Uses system display metrics, not a Context, and truncates: 3 dp at density 2.625 is 7.875,
 * returned as 7.
 */
internal fun Int.dpToPx(): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

/**
 * Structural equality across Type implementations, so a Moshi-built ParameterizedType can equal a
 * reflective one.
 */
internal fun typesEqual(a: Type?, b: Type?): Boolean {
  if (a === b) {
    return true
  }

  if (a is Class<*>) {
    // A non-array class has a null component type, so it matches no GenericArrayType.
    if (b is GenericArrayType) return typesEqual( a.componentType, b.genericComponentType)
    return a == b // Class already specifies equals().
  }

  if (a is ParameterizedType) {
    if (b !is ParameterizedType) return false
    // For Util.ParameterizedTypeImpl the arguments are read from its field typeArguments instead of through actualTypeArguments.
    val atainguments = when(a) {
      is Util.ParameterizedTypeImpl -> a.typeArguments
      else -> a.actualTypeArguments
    }
    val btainguments = when(b) {
      is Util.ParameterizedTypeImpl -> b.typeArguments
      else -> b.actualTypeArguments
    }
    // Owner types recurse through typesEqual, but arguments use Arrays.equals, so each argument's
    // own equals decides.
    return typesEqual(a.ownerType, b.ownerType)
        && a.rawType == b.rawType
        && Arrays.equals(atainguments, btainguments)
  }

  if (a is GenericArrayType) {
    if (b is Class<*>) return typesEqual(b.componentType, a.genericComponentType)
    if (b !is GenericArrayType) return false
    return typesEqual(a.genericComponentType, b.genericComponentType)
  }

  if (a is WildcardType) {
    if (b !is WildcardType) return false
    return (Arrays.equals(a.upperBounds, b.upperBounds) && Arrays.equals(a.lowerBounds, b.lowerBounds))
  }

  if (a is TypeVariable<*>) {
    if (b !is TypeVariable<*>) return false
    // Equal only for the same declaration, by identity, and the same name.
    return a.genericDeclaration === b.genericDeclaration && a.name == b.name
  }

  return false
}

// Passes null as the binder when bit 3 of the mask is set, else the given callback.
fun executeWithDefaults(
  driver: SqlDriver,
  identifier: Int?,
  statement: String,
  parameterCount: Int,
  callback: Function1<*, *>?,
  mask: Int,
  unused: Any?
) {
  // Example: mask 8 or 9 gives a null binder, mask 1 keeps callback; the cast is unchecked, so
  // callback must take a SqlPreparedStatement receiver.
  val callbackDefaulted = mask and 8
  @Suppress("UNCHECKED_CAST")
  driver.execute(identifier, statement, parameterCount, if (callbackDefaulted != 0) null else callback as (SqlPreparedStatement.() -> Unit)?)
}

internal fun Context.getAdvertisingIdInfo(): AdvertisingIdClient.Info {
  // Reading service from BlockingServiceConnection waits for the binding to connect.
  if (Looper.myLooper() == Looper.getMainLooper()) {
    throw IllegalStateException("Cannot be called from the main thread")
  }

  // Throws PackageManager.NameNotFoundException when this package is not installed, before
  // anything is bound.
  packageManager.getPackageInfo("com.android.vending", 0)

  val adServiceConnection = BlockingServiceConnection()
  val intent = Intent("com.google.android.gms.ads.identifier.service.START")
  intent.setPackage("com.google.android.gms")

  try {
    if (bindService(intent, adServiceConnection, Context.BIND_AUTO_CREATE)) {
      val binder = adServiceConnection.service

      val idData = Parcel.obtain()
      val idReply = Parcel.obtain()
      // Transaction 1 sends only the interface token and reads back the ID string; readException
      // rethrows an exception the service reported.
      val id = try {
        idData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
        binder.transact(1, idData, idReply, 0)
        idReply.readException()
        idReply.readString()
      } finally {
        // Recycled in finally so the parcels return to the pool even when transact throws.
        idReply.recycle()
        idData.recycle()
      }

      val latData = Parcel.obtain()
      val latReply = Parcel.obtain()
      // Transaction 2 also writes the int 1; a nonzero reply int is read as limit-ad-tracking
      // enabled.
      val isLimitAdTrackingEnabled = try {
        latData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
        latData.writeInt(1)
        binder.transact(2, latData, latReply, 0)
        latReply.readException()
        latReply.readInt() != 0
      } finally {
        latReply.recycle()
        latData.recycle()
      }

      return AdvertisingIdClient.Info(id, isLimitAdTrackingEnabled)
    } else {
      throw IOException("Google Play connection failed")
    }
  } finally {
    // Runs for every outcome, including a failed bind or a throwing transaction.
    unbindService(adServiceConnection)
  }
}

internal fun ValueAnimator.getInterpolatedFraction(): Float {
  // Example: 150 ms into a 300 ms animation gives 0.5 before the interpolator; zero duration gives
  // 0.
  val animatedFraction = min(if (duration > 0L) currentPlayTime.toFloat() / duration else 0F, 1F)
  return interpolator.getInterpolation(animatedFraction)
}

// Throws NullPointerException when the value is JSON null.
fun getBoolean(key: String, json: JSONObject): Boolean = try {
  (if (!json.isNull(key)) {
    json.getBoolean(key)
  } else {
    null
  })!!
} catch (e: JSONException) {
  throw ConsentException(e, "$key missing from JSONObject")
}

/**
 * Each orientation lands on its main axis, so the result is getItemOffset plus horizontalMargin
 * for horizontal grids and plus verticalMargin otherwise.
 */
fun GridSpacing?.getSpacing(childIndex: Int): Int = when (this) {
  null -> 0
  else -> when (orientation()) {
    GridOrientation.HORIZONTAL ->
      getHorizontalSize(childIndex)
    else ->
      getVerticalSize(childIndex)
  }
}

/**
 * Nested objects and arrays stay as JSONObject and JSONArray, and JSON null stays JSONObject.NULL.
 * The result is a plain HashMap whatever T is.
 */
@Suppress("UNCHECKED_CAST")
fun <T : HashMap<*, *>> JSONObject.toMap(): T {
  val hashMap = HashMap<String, Any>()
  val names = names()
  if (names != null) {
    for (i in 0 until names.length()) {
      val key = try {
        names.getString(i)
      } catch (e: JSONException) {
        throw ConsentException(e, "Error trying to get action obj from JSONObject")
      }
      val value = try {
        this[key]
      } catch (e: JSONException) {
        throw ConsentException(e, "$key missing from JSONObject")
      }
      hashMap[key] = value
    }
  }
  return hashMap as T
}

/**
 * Each position is edge + spacing / 2 + the running offset, which then grows by edge + padding +
 * spacing / 2 + that position. Example: edge 10, spacing 4, padding 2 gives 12, 38, 64; a
 * childIndex at or past mCount gets 78, or 98 under DROP.
 */
internal fun GridSpacing.getItemOffset(childIndex: Int): Int {
  val count = mCount
  val edge = edgeSize
  val spacing = itemSpacing
  val padding = itemPadding
  var offset = 0
  for (index in 0 until count) {
    val halfSpacing = spacing / 2
    val position = edge + halfSpacing + offset
    if (childIndex == index) {
      return position
    }
    offset = edge + padding + halfSpacing + position
  }
  return if (alignment() == GridAlignment.DROP) offset + edge * 2 else offset
}

/**
 * URLEncoder form-encodes type, so a space becomes +.
 */
internal fun buildAuthUrl(type: String): String {
  return String.format("https://auths.estat.com/%s", URLEncoder.encode(type))
}

internal fun Context?.isNetworkConnected(): Boolean {
  // A null context counts as connected; no active network counts as offline.
  if (this == null) return true

  val activeNetworkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
      .activeNetworkInfo
  return activeNetworkInfo != null && activeNetworkInfo.isConnected
}
