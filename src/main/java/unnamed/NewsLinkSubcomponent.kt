package unnamed

/**
 * The component of a link followed from an article: it holds the screen it was opened from and
 * its router.
 */
interface NewsLinkSubcomponent {
    interface Builder
}
