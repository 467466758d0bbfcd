package unnamed

/**
 * What a star's related-stars component is built from: its host, the view it lists them in, and
 * the star's id.
 */
class AssociatedPeopleArgs(
  screen: ScreenHost,
  view: AssociatedPeopleListener,
  @JvmField val peopleId: String
) : DataContext(screen, view)
