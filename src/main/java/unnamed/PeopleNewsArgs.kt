package unnamed

/**
 * What a star's news tab component is built from: its host, the list it shows the news in, the
 * tab ([tabIndex]: 0 news, 1 videos, 2 photos) and the star's id.
 */
class PeopleNewsArgs(
  screen: ScreenHost,
  view: PeopleNewsView,
  @JvmField val tabIndex: Int,
  @JvmField val peopleId: String
) : DataContext(screen, view)
