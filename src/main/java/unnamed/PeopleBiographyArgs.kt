package unnamed

/**
 * What a star's biography component is built from: its host, the view it shows the star in, and
 * the star's id.
 */
class PeopleBiographyArgs(
  screen: ScreenHost,
  view: PeopleBiographyListener,
  @JvmField val peopleId: String
) : DataContext(screen, view)
