package unnamed

import com.prismaconnect.android.model.SignupService
import java.util.Locale

/**
 * Defines app default values for the [SignupService].
 */
public object SignupServiceDefaults {

  /**
    Provides the default [SignupService] for the app.
   */
  @JvmField
  public val defaultSignupService =
    SignupService(
      "gal".uppercase(Locale.FRENCH),
      "",
      null,
      null,
      null
    )

}
